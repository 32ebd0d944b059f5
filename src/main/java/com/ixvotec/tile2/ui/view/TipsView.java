/*
 * Shows a short message with an icon as a full-screen overlay window added straight to the
 * WindowManager, not as a Toast. showMessageToast inflates the layout, builds window parameters
 * through getLayoutParams and adds the window. It then fades the inner box out with
 * setHideAnimation and removes the window from the OnAnimEnd callback. Removal starts either after
 * the given duration or when the user touches outside the box.
 */
package com.ixvotec.tile2.ui.view;

import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.text.Html;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotec.tile2.GameApp;
import com.ixvotec.tiles2.R;
import com.ixvotec.util.Commons;

public class TipsView {

    private static boolean isShown = false;
    public final static int TIPS_LAYOUT_CENTER = 1;
    public final static int TIPS_LAYOUT_BOTTOM = 2;

    /**
     * duration is in milliseconds and used as the postDelayed delay. icon is a drawable resource
     * id. layoutType picks a centred box or one pushed down a quarter of the screen.
     */
    public static void showMessageToast(CharSequence msg, int duration, final int icon, int layoutType) {
        int message_tips_show = R.layout.message_tag_tips_show;
        int message_tag_tips_bg_default = R.drawable.message_tag_tips_bg;
        // Uses the application-wide context. If it is not set, or msg is null or empty, nothing is
        // shown and nothing is scheduled.
        final Context context = GameApp.mContext;
        if (null == context ||
                TextUtils.isEmpty(msg)) {
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(context);
        int height = Commons.getScreenHeight(context);
        Configuration configuration = context.getResources().getConfiguration();
        boolean toPortrait = true;

        if (configuration != null) {
            // Only an explicit landscape configuration gives landscape; undefined orientation or a
            // null configuration keeps portrait.
            toPortrait = configuration.orientation != Configuration.ORIENTATION_LANDSCAPE;
        }

        final View layout = inflater.inflate(message_tips_show, null);
        final LinearLayout tipsLayout = (LinearLayout) layout.findViewById(R.id.lay_tips);
        TextView tvContent = (TextView) tipsLayout
                .findViewById(R.id.msg_toast_text);
        ImageView tvIcon = (ImageView) tipsLayout
                .findViewById(R.id.msg_toast_image);

        tvIcon.setImageResource(icon);
        // msg is parsed as HTML, so tags such as bold are rendered and a literal '<' in plain text
        // may be treated as markup.
        tvContent.setText(Html.fromHtml(msg.toString()));
        // TIPS_LAYOUT_CENTER gives offset 0. Any other type gives height / 4: on a 1920 px tall
        // screen y is 480, so the centred box sits 480 px lower.
        final WindowManager.LayoutParams params = getLayoutParams(context, toPortrait, (layoutType == TIPS_LAYOUT_CENTER) ? 0 : height / 4);

        final WindowManager wm = (WindowManager)context.getSystemService(Context.WINDOW_SERVICE);
        // The overlay covers the whole screen, so this listener sees touches outside the visible
        // box too.
        layout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                int x=(int)event.getX();
                int y=(int)event.getY();
                Rect frame=new Rect();
                tipsLayout.getGlobalVisibleRect(frame);
                // A touch outside the box bounds fades it out over 300 ms and then removes the
                // whole overlay window. Touches inside leave it alone.
                if(!frame.contains(x, y)){
                    setHideAnimation(tipsLayout, 300, new OnAnimEnd() {
                        @Override
                        public void onAnimEnd() {
                            wm.removeView(layout);
                        }
                    });
                }
                // Returning false does not consume the event, so child views can still handle it.
                return false;
            }
        });

        tipsLayout.setBackgroundResource(message_tag_tips_bg_default);
        try {
            // A failed addView is swallowed, so the caller gets no signal that nothing was shown;
            // the delayed hide below is still posted.
            wm.addView(layout, params);
        } catch (Exception e) {

        }

        // The timed dismissal runs on the view's handler after duration ms and uses the same
        // fade-then-remove path as the outside touch.
        layout.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    setHideAnimation(tipsLayout, 300, new OnAnimEnd() {
                        @Override
                        public void onAnimEnd() {
                            wm.removeView(layout);
                        }
                    });
                } catch (Exception e) {
                }
            }
        }, duration);
    }

    /**
     * Builds parameters for a full-screen overlay window: MATCH_PARENT in both directions, no
     * dimming behind it, orientation locked to the given value, and centred with a vertical offset
     * y.
     */
    public static WindowManager.LayoutParams getLayoutParams(Context context, boolean toPortrait, int y) {
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.MATCH_PARENT;
        params.format = 1;
        params.dimAmount = 0.0F;

        if (toPortrait) {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        } else {
            params.screenOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
        }
        params.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        // FLAG_NOT_FOCUSABLE keeps key input with the window underneath. FLAG_LAYOUT_NO_LIMITS
        // lets the window extend past the screen decorations.
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS;
        params.packageName = context.getPackageName();
        params.gravity = Gravity.CENTER;
        // With CENTER gravity, y shifts the window down from the centre by that many pixels; 0
        // keeps it exactly centred.
        params.y = y;

        return params;
    }

    /**
     * 让视图由不透明到透明
     *
     * @param v
     * @param durationMillis
     * @param onAnimEnd
     */
    private static void setHideAnimation(View v, int durationMillis,
                                         final OnAnimEnd onAnimEnd) {
        // On a null view or negative duration no animation runs and the callback is never called,
        // so a caller relying on it to remove a window leaves that window in place.
        if (null == v || durationMillis < 0) {
            return;
        }
        AlphaAnimation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(durationMillis);
        // fillAfter holds the final transparent state, so the box stays invisible between the end
        // of the animation and the window removal.
        animation.setFillAfter(true);
        animation.setAnimationListener(new Animation.AnimationListener() {

            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (onAnimEnd != null) {
                    // This callback is where showMessageToast removes its overlay window, so
                    // removal happens only after the fade completes.
                    onAnimEnd.onAnimEnd();
                }
            }
        });
        v.startAnimation(animation);
    }

    /**
     * Single-method callback fired once when the hide animation ends.
     */
    public static interface OnAnimEnd {
        public void onAnimEnd();
    };
}
