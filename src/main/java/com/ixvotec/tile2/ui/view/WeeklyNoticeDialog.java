/*
 * Builds a transparent notice dialog that outside touches do not close; only its close image does.
 * Its text is HTML from cloud config, and its width follows the current activity's display.
 */
package com.ixvotec.tile2.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Display;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;

public class WeeklyNoticeDialog  extends Dialog{

    public WeeklyNoticeDialog(Activity context) {
        super(context, R.style.transparent_dialog);
        getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);

        this.setContentView(R.layout.dialog_weekly_notice);
        this.setCanceledOnTouchOutside(false);
        initViews();

        Window dialogWindow = getWindow();
        // Without a live activity reference the width stays as the layout and style give it; with
        // one, a 1080-pixel-wide display yields 972.
        Activity activity = AppActivity.getActivityRef();
        if(activity!=null) {
            Display d = activity.getWindowManager().getDefaultDisplay(); // 获取屏幕宽、高用
            WindowManager.LayoutParams p = dialogWindow.getAttributes(); // 获取对话框当前的参数值
            p.width = (int) (d.getWidth() * 0.9); // 宽度设置为屏幕的0.9
            dialogWindow.setAttributes(p);
        }
    }

    private void initViews() {
        TextView checkInInfo = (TextView)this.findViewById(R.id.weekly_info);
        String data = CloudConfigManager.getInstance().getData(2, "section_weekly_notice");
        Log.d("devlog","data:"+data);
        // Null or empty config data leaves whatever text the layout defines.
        if (!TextUtils.isEmpty(data)) {
            checkInInfo.setText(Html.fromHtml(data));
        }

        ImageView close = (ImageView) findViewById(R.id.weekly_notice_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                WeeklyNoticeDialog.this.dismiss();
            }
        });
    }
}
