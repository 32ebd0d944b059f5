package com.ixvotec.internalpush;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.ixvotec.internalpush.data.InnerPushModel;
import com.ixvotec.internalpush.data.SmallVideoSettingParseCloudData.VideoProgressStatusReceiver;
import com.ixvotec.internalpush.openscreen.PushJumper;

/**
 * The small video overlay: a view laid over the activity's content at x, y (w by h pixels; 0 or
 * less fills that side) that plays a downloaded product video. A tap jumps to the product. How
 * it plays is broadcast inside the app to VideoProgressStatusReceiver.
 */
public class InnerPushDisplay {
    private static final InnerPushDisplay sInstance = new InnerPushDisplay();
    private FrameLayout overlay;
    private VideoView videoView;
    private boolean completed;
    private boolean hide;
    private float size;

    public static InnerPushDisplay getInstance() {
        return sInstance;
    }

    public void setHide(boolean hide) {
        this.hide = hide;
    }

    /**
     * size is the video width the game uses when it gives none; the ids name the game's video
     * slots (game over, setting, in game).
     */
    public void setAttributes(float size, String gameOverVideoId, String settingVideoId, String ingameVideoId) {
        this.size = size;
    }

    /**
     * The game may call from its GL thread; the views change on the UI thread.
     */
    public void show(final Activity activity, final int x, final int y, final int w, final int h,
                     final String dataJson, final int reportType) {
        if (activity == null || TextUtils.isEmpty(dataJson)) {
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                showOnUiThread(activity, x, y, w, h, dataJson, reportType);
            }
        });
    }

    private void showOnUiThread(final Activity activity, int x, int y, int w, int h, String dataJson, final int reportType) {
        hideOnUiThread(activity);
        hide = false;
        final InnerPushModel model = new InnerPushModel(dataJson);
        ViewGroup content = (ViewGroup) activity.findViewById(android.R.id.content);
        if (content == null || TextUtils.isEmpty(model.getVideoPath())) {
            sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_SHOW_FAIL, false, "no view or video");
            return;
        }
        if (w <= 0 && size > 0) {
            w = (int) size;
        }
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(w > 0 ? w : ViewGroup.LayoutParams.MATCH_PARENT,
                h > 0 ? h : ViewGroup.LayoutParams.MATCH_PARENT);
        lp.leftMargin = x;
        lp.topMargin = y;
        FrameLayout frame = new FrameLayout(activity);
        final VideoView video = new VideoView(activity);
        completed = false;
        video.setVideoPath(model.getVideoPath());
        video.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                completed = true;
                sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_COMPLETE, true, null);
            }
        });
        video.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_SHOW_FAIL, false, "error " + what + "/" + extra);
                hideOnUiThread(activity);
                return true;
            }
        });
        frame.addView(video, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        View clickCover = new View(activity);
        clickCover.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PushJumper.JumpByType(activity, model, null);
                sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_CLICK, false, null);
                ReportManager.getInst().reportNeituiApp(reportType, 2, model.getPkgName(), model.getProId(), "",
                        model.getScene(), 0, model.getPriority());
            }
        });
        frame.addView(clickCover, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        content.addView(frame, lp);
        overlay = frame;
        videoView = video;
        video.start();
        sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_SHOW, false, null);
    }

    /**
     * Removes the overlay; a video stopped before its end is reported as not completed.
     */
    public void hide(final Activity activity) {
        if (activity == null) {
            if (Looper.myLooper() == Looper.getMainLooper()) {
                hideOnUiThread(null);
            } else {
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        hideOnUiThread(null);
                    }
                });
            }
            return;
        }
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                hideOnUiThread(activity);
            }
        });
    }

    private synchronized void hideOnUiThread(Activity activity) {
        if (overlay == null) {
            return;
        }
        if (videoView != null) {
            videoView.stopPlayback();
        }
        ViewGroup parent = (ViewGroup) overlay.getParent();
        if (parent != null) {
            parent.removeView(overlay);
        }
        overlay = null;
        videoView = null;
        if (!completed && activity != null) {
            sendStatus(activity, VideoProgressStatusReceiver.STATUS_ON_VIDEO_COMPLETE, false, null);
        }
    }

    private void sendStatus(Activity activity, int status, boolean complete, String error) {
        Intent intent = new Intent(VideoProgressStatusReceiver.ACTION_SMALL_VIDEO_SETTING_PLAY_STATUS);
        intent.setPackage(activity.getPackageName());
        intent.putExtra(VideoProgressStatusReceiver.KEY_VIDEO_PROGRESS_STATUS, status);
        intent.putExtra(VideoProgressStatusReceiver.KEY_IS_COMPLETE_VIEW, complete);
        if (error != null) {
            intent.putExtra(VideoProgressStatusReceiver.KEY_ERROR_INFO, error);
        }
        activity.sendBroadcast(intent);
    }
}
