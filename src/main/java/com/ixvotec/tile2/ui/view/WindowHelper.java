/*
 * Helpers for floating content: window parameters for a centered, non-focusable toast-type window
 * that fits its content, and a long centered toast announcing a diamond reward.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;

public class WindowHelper {
    public static WindowManager.LayoutParams getLayoutParams(Context context, boolean isVerticalScreen
            , int tileGridWidth) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.format = PixelFormat.RGBA_8888;
        params.dimAmount = 0f;
        // The flag picks portrait or landscape orientation for the window.
        if (isVerticalScreen) {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        params.type = WindowManager.LayoutParams.TYPE_TOAST;
        // The window never takes input focus, so key input stays with the window beneath.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        params.packageName = context.getPackageName();
        params.gravity = Gravity.CENTER;

        return params;
    }

    public static void showLoginReward(int rewardCount) {
        // Uses the static application context, so no activity is needed; as with any Toast, it
        // must run on a thread with a Looper.
        Context context = GameApp.mContext;
        Toast toast = new Toast(context);
        LayoutInflater inflate = LayoutInflater.from(context);
        View v = inflate.inflate(R.layout.toast_common, null);
        TextView tv = (TextView) v.findViewById(R.id.toast_text);
        // The reward_diamond string is used as a format pattern with the count as its only
        // argument.
        String rewardHint= String.format(context.getString(R.string.reward_diamond), rewardCount);
        tv.setText(rewardHint);
        toast.setView(v);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.setDuration(Toast.LENGTH_LONG);
        toast.show();
    }
}
