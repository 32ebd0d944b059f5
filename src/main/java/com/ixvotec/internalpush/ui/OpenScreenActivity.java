package com.ixvotec.internalpush.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.base.util.CloudUtil;
import com.ixvotec.internalpush.CloudConfig2;
import com.ixvotec.internalpush.OpenScreenPromotion;
import com.ixvotec.internalpush.data.InsertScreenInfo;
import com.ixvotec.util.GlTaskQueue;
import com.ixvotec.util.NativeUtil;

import java.lang.ref.WeakReference;

/**
 * The open screen: a product's background image over the whole screen with its button and a skip
 * button. It closes on a click, on skip, on back, after its show time, or when the game calls
 * closeOpenScreen; the game is then told through onOpenScreenClose.
 */
public class OpenScreenActivity extends Activity {
    private static final String EXTRA_DATA = "open_screen_data";
    private static WeakReference<Activity> sActivityRef;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private InsertScreenInfo info;
    private boolean closed;

    public static void invokeActivity(Context context, String json) {
        Intent intent = new Intent(context, OpenScreenActivity.class);
        intent.putExtra(EXTRA_DATA, json);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static Activity getActivityRef() {
        return sActivityRef == null ? null : sActivityRef.get();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new InsertScreenInfo(getIntent().getStringExtra(EXTRA_DATA));
        sActivityRef = new WeakReference<Activity>(this);

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.BLACK);
        ImageView bg = new ImageView(this);
        bg.setScaleType(ImageView.ScaleType.CENTER_CROP);
        if (!TextUtils.isEmpty(info.getBgImagePath())) {
            bg.setImageBitmap(BitmapFactory.decodeFile(info.getBgImagePath()));
        }
        View.OnClickListener clickAd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreenPromotion.getInst().onClickAd(OpenScreenActivity.this, info);
                closeOpenScreen();
            }
        };
        bg.setOnClickListener(clickAd);
        root.addView(bg, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        Button action = new Button(this);
        action.setText(TextUtils.isEmpty(info.getButtonTxt()) ? "Open" : info.getButtonTxt());
        action.setOnClickListener(clickAd);
        FrameLayout.LayoutParams actionLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        actionLp.bottomMargin = 120;
        root.addView(action, actionLp);

        Button skip = new Button(this);
        skip.setText("Skip");
        skip.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OpenScreenPromotion.getInst().onClickClose(OpenScreenActivity.this, info);
                closeOpenScreen();
            }
        });
        root.addView(skip, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);

        int showSeconds = CloudConfig2.getIntValue(CloudUtil.getCloudFunctionType(), "inner_push_common_section",
                "open_screen_show_time", 5);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                closeOpenScreen();
            }
        }, showSeconds * 1000L);
    }

    public void closeOpenScreen() {
        if (closed) {
            return;
        }
        closed = true;
        handler.removeCallbacksAndMessages(null);
        finish();
    }

    @Override
    public void onBackPressed() {
        OpenScreenPromotion.getInst().onBackPressed(this, info);
        closeOpenScreen();
    }

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        if (getActivityRef() == this) {
            sActivityRef = null;
        }
        super.onDestroy();
        GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
            @Override
            public void execute() {
                NativeUtil.onOpenScreenClose();
            }
        });
    }
}
