/*
 * Shows a one-off message with an icon as a full-screen overlay added straight to the
 * WindowManager. The message text is parsed as HTML. After duration milliseconds a ToastRemoveTask
 * fades the content out and removes the root view. A touch outside the content does the same
 * earlier through ToastTouchListener. fadeOutView is the shared fade step, and both removal paths
 * reach WindowManager.removeView through AnimEndListener callbacks.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.PixelFormat;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.tile2.R;
import com.ixvotec.util.Commons;

public class TipsToast {
	public static final int TIPS_LAYOUT_CENTER = 1;
	public static final int TIPS_LAYOUT_BOTTOM = 2;

	public static void showMessageToast(CharSequence charSequence, int duration, int imgResId, int topOrBottom) {
		final Context context = GameApp.mContext;
		// A missing application context or an empty message shows nothing and posts no removal.
		if (context == null || TextUtils.isEmpty(charSequence))
			return;
		LayoutInflater inflater = LayoutInflater.from(context);
		final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
		final View mRootView = inflater.inflate(R.layout.tips_toast_layout, null);
		final LinearLayout layout = (LinearLayout) mRootView.findViewById(R.id.tips_toast_content);
		TextView textView = (TextView) layout.findViewById(R.id.tips_toast_info_title);
		ImageView icon = (ImageView) layout.findViewById(R.id.tips_toast_img);
		icon.setImageResource(imgResId);
        textView.setText(Html.fromHtml(charSequence.toString()));

        int screenH = Commons.getScreenHeight(context);

        Configuration configuration = context.getResources().getConfiguration();
        // A null configuration counts as portrait. Centre layout keeps y at 0; bottom layout
        // offsets the window by a quarter of the screen height, e.g. 1920 / 4 = 480 pixels.
        final WindowManager.LayoutParams mParams = getLayoutParams(context,
                configuration == null || configuration.orientation != Configuration.ORIENTATION_LANDSCAPE,
        		topOrBottom == TIPS_LAYOUT_CENTER ? 0 : (screenH / 4));
        mRootView.setOnTouchListener(new ToastTouchListener(layout, wm, mRootView));
        layout.setBackgroundResource(R.drawable.bg_green);
        // A failed addView is ignored; the delayed removal below is posted either way.
        try {
        	wm.addView(mRootView, mParams);
        } catch (Exception e) {
        }

        mRootView.postDelayed(new ToastRemoveTask(layout, wm, mRootView), duration);
    }

    public static WindowManager.LayoutParams getLayoutParams(Context context,
    		boolean isPortrait, int topMargin) {
    	final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
		// -1 is MATCH_PARENT in both directions, so the overlay spans the screen and the visible
		// content is placed by gravity and y.
		mParams.width = -1;
		mParams.height = -1;
		mParams.format = PixelFormat.RGBA_8888;
		mParams.dimAmount = 0f;
		if (isPortrait) {
			mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
		} else {
			mParams.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
		}
		mParams.type = WindowManager.LayoutParams.TYPE_TOAST;
		mParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE;
        mParams.packageName = context.getPackageName();
        mParams.gravity = Gravity.CENTER;
        mParams.y = topMargin;
        return mParams;
    }

    static void fadeOutView(View v, int duration, final AnimEndListener listener) {
    	// A null view or negative duration returns without animating, so the listener never runs
    	// and any removal it would do does not happen.
    	if (v == null || duration < 0)
    		return;

		final AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
    	alphaAnimation.setDuration(duration);
    	// fillAfter keeps the view transparent after the fade until the listener removes the
    	// window.
    	alphaAnimation.setFillAfter(true);
    	alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
    	    @Override
    	    public void onAnimationStart(Animation animation) {
    	    }
    	    @Override
    	    public void onAnimationRepeat(Animation animation) {
    	    }
    	    @Override
    	    public void onAnimationEnd(Animation animation) {
				if (listener != null) {
					listener.onAnimEnd();
				}
    	    }
    	});
    	v.startAnimation(alphaAnimation);
    }

	public interface AnimEndListener {
    	void onAnimEnd();
    }
}
