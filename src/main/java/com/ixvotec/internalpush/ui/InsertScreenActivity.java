package com.ixvotec.internalpush.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.internalpush.InsertScreenPush;
import com.ixvotec.internalpush.data.InsertScreenInfo;

/**
 * The insert screen: a product's image over the game with its button and a close button. A click
 * jumps to the product; close and back return to the game.
 */
public class InsertScreenActivity extends Activity {
    private static final String EXTRA_DATA = "insert_screen_data";
    private InsertScreenInfo info;

    public static void invokeActivity(Context context, String json) {
        Intent intent = new Intent(context, InsertScreenActivity.class);
        intent.putExtra(EXTRA_DATA, json);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        info = new InsertScreenInfo(getIntent().getStringExtra(EXTRA_DATA));

        FrameLayout root = new FrameLayout(this);
        root.setBackgroundColor(Color.argb(0xB0, 0, 0, 0));
        FrameLayout.LayoutParams imageLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
        imageLp.setMargins(48, 48, 48, 48);
        ImageView image = new ImageView(this);
        image.setAdjustViewBounds(true);
        if (!TextUtils.isEmpty(info.getBgImagePath())) {
            image.setImageBitmap(BitmapFactory.decodeFile(info.getBgImagePath()));
        }
        View.OnClickListener clickAd = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsertScreenPush.getInst().onClickAd(InsertScreenActivity.this, info);
                finish();
            }
        };
        image.setOnClickListener(clickAd);
        root.addView(image, imageLp);

        Button action = new Button(this);
        action.setText(TextUtils.isEmpty(info.getButtonTxt()) ? "Open" : info.getButtonTxt());
        action.setOnClickListener(clickAd);
        FrameLayout.LayoutParams actionLp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        actionLp.bottomMargin = 96;
        root.addView(action, actionLp);

        Button close = new Button(this);
        close.setText("Close");
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                InsertScreenPush.getInst().onClickClose(InsertScreenActivity.this, info);
                finish();
            }
        });
        root.addView(close, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(root);
    }

    @Override
    public void onBackPressed() {
        InsertScreenPush.getInst().onBackPressed(this, info);
        finish();
    }
}
