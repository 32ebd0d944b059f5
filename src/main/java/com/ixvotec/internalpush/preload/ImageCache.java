package com.ixvotec.internalpush.preload;

import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.internalpush.Globals;
import com.ixvotec.internalpush.ipc.IpcSpHelper;
import com.ixvotec.internalpush.openscreen.PushJumper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Reads the placements' cloud sections, keeps their images on the device (one folder per section)
 * and tells the registered placements to load again.
 */
public class ImageCache {
    private static final ImageCache sInstance = new ImageCache();
    private final List<ImagePreloader> preloaders = new CopyOnWriteArrayList<>();
    private final ExecutorService executor = Executors.newSingleThreadExecutor();

    public static ImageCache getInstance() {
        return sInstance;
    }

    public void addImgPathObject(ImagePreloader preloader) {
        if (!preloaders.contains(preloader)) {
            preloaders.add(preloader);
        }
    }

    /**
     * Every registered placement parses its section again and fetches its images.
     */
    public void preloadAll() {
        for (ImagePreloader preloader : preloaders) {
            preloader.startAsynPreLoadImg();
        }
    }

    public String getCloudData(String funcType, String section) {
        return CloudConfigManager.getInstance().getData(Integer.parseInt(funcType), section);
    }

    /**
     * Where the image of url is kept; "" for no url.
     */
    public static String getImgLocalPath(Context context, String section, String url) {
        if (TextUtils.isEmpty(url) || context == null) {
            return "";
        }
        File dir = new File(context.getFilesDir(), "innerpush_img/" + section);
        return new File(dir, PushJumper.getFileName(url, section)).getAbsolutePath();
    }

    /**
     * Fetches the images not yet on the device, in the background. Whether all arrived is kept as
     * the section's flag in IpcSpHelper; done, if given, runs afterwards.
     */
    public void runLoadImageList(final String section, final List<String> urls, final Runnable done) {
        final Context context = Globals.mContext;
        executor.execute(new Runnable() {
            @Override
            public void run() {
                boolean allLoaded = true;
                for (String url : urls) {
                    if (TextUtils.isEmpty(url)) {
                        continue;
                    }
                    File file = new File(getImgLocalPath(context, section, url));
                    if (!file.exists() && !download(url, file)) {
                        allLoaded = false;
                    }
                }
                IpcSpHelper.getInstance().sp_setBooleanValue(section, allLoaded);
                if (done != null) {
                    done.run();
                }
            }
        });
    }

    /**
     * Writes to a temporary file first, so a broken download never counts as present.
     */
    static boolean download(String url, File target) {
        HttpURLConnection conn = null;
        File tmp = new File(target.getPath() + ".tmp");
        try {
            target.getParentFile().mkdirs();
            conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                return false;
            }
            try (InputStream in = conn.getInputStream(); OutputStream out = new FileOutputStream(tmp)) {
                byte[] buf = new byte[8192];
                for (int n; (n = in.read(buf)) > 0; ) {
                    out.write(buf, 0, n);
                }
            }
            return tmp.renameTo(target);
        } catch (Exception e) {
            LogUtil.d("internal_push", "ImageCache download failed " + url + " " + e);
            tmp.delete();
            return false;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }
}
