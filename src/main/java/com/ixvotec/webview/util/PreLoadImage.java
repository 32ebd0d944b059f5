/*
 * Prefetches the images named in a cloud-config JSON string into a local folder on a background
 * thread. startLoadImageAll reads the config, checks its time window with isTimeNeedDown, pulls
 * the URLs with getNeedDownLoadImageUrl, and fetches each URL with no local file through
 * getImageStream and downLoadImage, which decodes a Bitmap and hands it to saveFile. The
 * "key_load_over_image" preference is shared state: setting it to true makes later runs skip, and
 * isTimeNeedDown sets it to false whenever the current time falls outside the window.
 */
package com.ixvotec.webview.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.util.CMLog;
import com.ixvotec.util.IoUtils;
import com.ixvotec.util.PreferenceStore;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PreLoadImage {
    private String mPath;
    private static PreLoadImage mInstance = null;
    public static final String H5_DOWN_FOLDER_NAME = "/h5_down/";
    public static final int TIME_OUT = 10000;

    /**
     * The method is synchronized and the body also locks the class, so both null checks run under
     * the same lock and only one instance is created.
     */
    public static synchronized PreLoadImage getInst() {
        PreLoadImage preLoadImage;
        synchronized (PreLoadImage.class) {
            if (mInstance == null) {
                synchronized (PreLoadImage.class) {
                    if (mInstance == null) {
                        mInstance = new PreLoadImage();
                    }
                }
            }
            preLoadImage = mInstance;
        }
        return preLoadImage;
    }

    public PreLoadImage() {
        // saveFile appends file names directly to mPath, and both downloading and saving stop when
        // mPath is empty.
        this.mPath = FileUtil.openFileInFilesDir(H5_DOWN_FOLDER_NAME, ".nomedia");
        CMLog.info("ly", "PreLoadImage mPath = " + this.mPath);
    }

    /**
     * Expects a shape like {"all_url":[{"url":"..."}]}; it returns null for empty input, a missing
     * array or unparseable JSON, and an element without "url" yields an empty string.
     */
    public String[] getNeedDownLoadImageUrl(String jsonStr) {
        String[] downurl = null;
        if (!TextUtils.isEmpty(jsonStr)) {
            try {
                JSONObject jsonObject = new JSONObject(jsonStr);
                JSONArray jsonArray = jsonObject.optJSONArray("all_url");
                if (jsonArray == null) {
                    return null;
                }
                downurl = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    downurl[i] = ((JSONObject) jsonArray.get(i))
                            .optString("url");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return downurl;
    }

    /**
     * Times are compared in seconds; optLong gives 0 for a missing key. For example, with
     * startTime 100, endTime 200 and now 250, this returns false and clears the done flag, while
     * invalid JSON only returns false.
     */
    public boolean isTimeNeedDown(String jsonStr) {
        try {
            JSONObject jsonObject = new JSONObject(jsonStr);
            long startTime = jsonObject.optLong("startTime");
            long endTime = jsonObject.optLong("endTime");
            long nowTime = System.currentTimeMillis() / 1000;
            if (nowTime < startTime || nowTime > endTime) {
                PreferenceStore.setBoolean("key_load_over_image", false);
                return false;
            }
            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            return false;
        }
    }

    public void startLoadImageAll() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String json = CloudConfigManager.getInstance().getStringValue(2, "section_common", "cloud_key_h5_down_load_image", "");
                boolean isNeed = PreLoadImage.this.isTimeNeedDown(json);
                CMLog.info("ly", "startLoadImageAll json = " + json + " isTimeNeedDown(json) = " + isNeed + " SharePreferenceHelper = " + PreferenceStore.getBoolean("key_load_over_image", false));
                // The done flag keeps a completed batch from being fetched again while the window
                // stays open.
                if (!TextUtils.isEmpty(json) && PreLoadImage.this.isTimeNeedDown(json) && !PreferenceStore.getBoolean("key_load_over_image", false)) {
                    String[] urls = PreLoadImage.this.getNeedDownLoadImageUrl(json);
                    // Returning here leaves the flag unset, so a later call checks again.
                    if ((urls == null || urls.length < 1) || TextUtils.isEmpty(PreLoadImage.this.mPath)) {
                        return;
                    }
                    for (int i = 0; i < urls.length; i++) {
                        String url = urls[i];
                        if (!FileUtil.isExistsUrlFile(PreLoadImage.this.mPath, url)) {
                            String filename = FileUtil.getUrlFileName(url);
                            PreLoadImage.this.downLoadImage(url, filename);
                        }
                    }
                    // The flag is set even if some downloads failed, because downLoadImage returns
                    // silently on errors.
                    PreferenceStore.setBoolean("key_load_over_image", true);
                }
            }
        }).start();
    }

    private void downLoadImage(String url, String filename) {
        // A null stream means a non-200 reply or a connection error, so nothing is written.
        InputStream is = getImageStream(url);
        if (is == null) {
            return;
        }
        Bitmap bitmap;
        try {
            // The stream is closed before saving whether or not decoding succeeds; an undecodable
            // body gives a null bitmap, which saveFile ignores.
            bitmap = BitmapFactory.decodeStream(is);
        } finally {
            IoUtils.close(is);
        }
        saveFile(bitmap, filename);
        if (bitmap != null) {
            bitmap.recycle();
        }
    }

    private InputStream getImageStream(String path) {
        try {
            URL url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setConnectTimeout(TIME_OUT);
            conn.setReadTimeout(TIME_OUT);
            conn.setUseCaches(false);
            conn.setRequestMethod("GET");
            // Only HTTP 200 returns a stream; any other code or exception gives null.
            if (conn.getResponseCode() == 200) {
                return conn.getInputStream();
            }
            return null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private void saveFile(Bitmap bm, String filename) {
        // z is true when there is no bitmap or it was recycled, so nothing is written.
        boolean z = false;
        if (bm == null || bm.isRecycled()) {
            z = true;
        }
        if (!(z || TextUtils.isEmpty(this.mPath))) {
            try {
                File myCaptureFile = new File(this.mPath + filename);
                BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(myCaptureFile));
                try {
                    // Every image is re-encoded as JPEG at quality 100 whatever its source format,
                    // replacing any file with the same name.
                    bm.compress(Bitmap.CompressFormat.JPEG, 100, bos);
                    bos.flush();
                } finally {
                    bos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
