package com.ixvotec.webview.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.text.TextUtils;

import java.lang.ref.WeakReference;

/**
 * The screen that shows an H5 page (activities, feedback, the H5 ad) in a {@link WebViewLayout}.
 */
public class WebViewActivity extends Activity implements SensorEventListener {
    public static final String EXTRA_URL = "url";
    public static final String EXTRA_WEB_TYPE = "web_type";
    public static final String EXTRA_HIDE_TOP_BUTTON = "hide_top_button";

    /**
     * The shown screen, for the broadcasts that answer the page.
     */
    public static WeakReference<WebViewActivity> sWebViewActivity;

    private WebViewLayout mLayout;
    private SensorManager mSensorManager;
    private SensorEvent mSensorEvent;

    public static void StartWebViewActivity(Context context, String url, int webType) {
        StartWebViewActivity(context, url, webType, false);
    }

    public static void StartWebViewActivity(Context context, String url, int webType, boolean hideTopButton) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(EXTRA_URL, url);
        intent.putExtra(EXTRA_WEB_TYPE, webType);
        intent.putExtra(EXTRA_HIDE_TOP_BUTTON, hideTopButton);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        sWebViewActivity = new WeakReference<WebViewActivity>(this);
        Intent intent = getIntent();
        mLayout = new WebViewLayout(this, intent.getBooleanExtra(EXTRA_HIDE_TOP_BUTTON, false));
        setContentView(mLayout);
        String url = intent.getStringExtra(EXTRA_URL);
        if (TextUtils.isEmpty(url)) {
            finish();
            return;
        }
        mLayout.loadUrl(url);
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        Sensor sensor = mSensorManager == null ? null : mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        if (sensor != null) {
            mSensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    protected void onDestroy() {
        if (sWebViewActivity != null && sWebViewActivity.get() == this) {
            sWebViewActivity = null;
        }
        if (mLayout != null) {
            mLayout.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        if (mLayout != null && mLayout.onBackPressed()) {
            return;
        }
        super.onBackPressed();
    }

    public WebViewLayout getLayout() {
        return mLayout;
    }

    public SensorEvent getAccelerometorSensorEvent() {
        return mSensorEvent;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        mSensorEvent = event;
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
