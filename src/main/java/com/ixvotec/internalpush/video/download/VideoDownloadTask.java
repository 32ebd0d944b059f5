package com.ixvotec.internalpush.video.download;

import com.ixvotec.internalpush.Globals;
import com.ixvotec.util.NetworkUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Fetches one video into the video cache. Result codes: 0 fetched, 1000 already cached, -1 no
 * url, 1 the server refused, 2 the transfer broke, 3 the file could not be kept, 8 no network.
 */
public class VideoDownloadTask implements Runnable {
    public static final int RESULT_OK = 0;
    public static final int RESULT_CACHED = 1000;
    public static final int RESULT_NO_URL = -1;
    public static final int RESULT_HTTP_ERROR = 1;
    public static final int RESULT_IO_ERROR = 2;
    public static final int RESULT_SAVE_ERROR = 3;
    public static final int RESULT_NO_NETWORK = 8;

    public interface DownloadCompleteListener {
        void onComplete(int errorCode, String savePath);
    }

    private final String url;
    private final File target;
    private final DownloadCompleteListener listener;

    public VideoDownloadTask(String url, File target, DownloadCompleteListener listener) {
        this.url = url;
        this.target = target;
        this.listener = listener;
    }

    @Override
    public void run() {
        int code = download();
        if (listener != null) {
            listener.onComplete(code, code == RESULT_OK || code == RESULT_CACHED ? target.getAbsolutePath() : "");
        }
    }

    private int download() {
        if (url == null || url.isEmpty()) {
            return RESULT_NO_URL;
        }
        if (target.exists() && target.length() > 0) {
            return RESULT_CACHED;
        }
        if (Globals.mContext != null && !NetworkUtil.isNetworkAvailable(Globals.mContext)) {
            return RESULT_NO_NETWORK;
        }
        File tmp = new File(target.getPath() + ".tmp");
        HttpURLConnection conn = null;
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(30000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return RESULT_HTTP_ERROR;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[16384];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(target) ? RESULT_OK : RESULT_SAVE_ERROR;
        } catch (IOException e) {
            tmp.delete();
            return RESULT_IO_ERROR;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
