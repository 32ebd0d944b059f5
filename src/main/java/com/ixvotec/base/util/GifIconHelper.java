package com.ixvotec.base.util;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.ixvotec.webview.ui.WebViewActivity;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Shows the gift icon over the activity: a small image view at the place the game gives, whose
 * tap opens the link in the web view. One icon at a time; call on the UI thread.
 */
public class GifIconHelper {
    private static final String ICON_TAG = "gif_icon";

    /**
     * x is the icon's horizontal centre and y its margin from the bottom edge, both in pixels.
     * The image is fetched in the background and set once it arrives.
     */
    public static void show(final Activity activity, int x, int y, int width, int height,
                            final String imageUrl, final String linkUrl) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        hide(activity);
        final ImageView icon = new ImageView(activity);
        icon.setTag(ICON_TAG);
        icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                WebViewActivity.StartWebViewActivity(activity, linkUrl, 0);
            }
        });
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height, Gravity.LEFT | Gravity.BOTTOM);
        params.leftMargin = Math.max(0, x - width / 2);
        params.bottomMargin = Math.max(0, y);
        ((ViewGroup) activity.findViewById(android.R.id.content)).addView(icon, params);

        new Thread(new Runnable() {
            @Override
            public void run() {
                final Bitmap bitmap = loadBitmap(imageUrl);
                if (bitmap == null) {
                    return;
                }
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        icon.setImageBitmap(bitmap);
                    }
                });
            }
        }).start();
    }

    public static void hide(Activity activity) {
        if (activity == null) {
            return;
        }
        ViewGroup content = activity.findViewById(android.R.id.content);
        View icon = content != null ? content.findViewWithTag(ICON_TAG) : null;
        if (icon != null) {
            content.removeView(icon);
        }
    }

    private static Bitmap loadBitmap(String imageUrl) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(imageUrl).openConnection();
            connection.setConnectTimeout(5000);
            connection.setReadTimeout(5000);
            InputStream in = connection.getInputStream();
            return BitmapFactory.decodeStream(in);
        } catch (Exception e) {
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }
}
