package com.ixvotec.cache;

import android.content.Context;

import com.ixvotec.util.IoUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

/**
 * A string cache on disk: each key is one file in the app's cache directory, so values outlive
 * the process. One store per directory.
 */
public class KeyValueStore {
    private static final String DIR_NAME = "KeyValueStore";
    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final Map<String, KeyValueStore> sInstances = new HashMap<String, KeyValueStore>();

    private final File mDir;

    private KeyValueStore(File dir) {
        mDir = dir;
    }

    public static synchronized KeyValueStore get(Context context) {
        File dir = new File(context.getCacheDir(), DIR_NAME);
        KeyValueStore store = sInstances.get(dir.getAbsolutePath());
        if (store == null) {
            dir.mkdirs();
            store = new KeyValueStore(dir);
            sInstances.put(dir.getAbsolutePath(), store);
        }
        return store;
    }

    public synchronized void put(String key, String value) {
        File file = fileFor(key);
        if (value == null) {
            file.delete();
            return;
        }
        OutputStream out = null;
        try {
            mDir.mkdirs();
            out = new FileOutputStream(file);
            out.write(value.getBytes(UTF8));
        } catch (IOException e) {
            file.delete();
        } finally {
            IoUtils.close(out);
        }
    }

    /** @return the stored value, or null when there is none. */
    public synchronized String getAsString(String key) {
        File file = fileFor(key);
        if (!file.exists()) {
            return null;
        }
        InputStream in = null;
        try {
            in = new FileInputStream(file);
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) break;
                read += n;
            }
            return new String(data, 0, read, UTF8);
        } catch (IOException e) {
            return null;
        } finally {
            IoUtils.close(in);
        }
    }

    private File fileFor(String key) {
        try {
            return new File(mDir, URLEncoder.encode(key, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            return new File(mDir, String.valueOf(key.hashCode()));
        }
    }
}
