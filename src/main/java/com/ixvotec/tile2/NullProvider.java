package com.ixvotec.tile2;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

/**
 * Provider with no data: every operation is a no-op that returns null or 0. It exists to be
 * acquired and released through the static helpers.
 */
public class NullProvider extends ContentProvider {

    private static Uri providerUri = Uri.parse("content://com.ixvotec.tiles2_cn_new.mi.null_provider");
    private static ContentProviderClient providerClient = null;
    private static Object lock = new Object();

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public boolean onCreate() {
        // Returning false reports that the provider did not load successfully.
        return false;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private static ContentProviderClient acquireProviderClient(Context context) {

        // From API 16 on, an unstable client is used, so the death of the provider's process does
        // not take the caller down with it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            providerClient = context.getApplicationContext().getContentResolver()
                    .acquireUnstableContentProviderClient(providerUri);
        } else {
            providerClient = context.getApplicationContext().getContentResolver()
                    .acquireContentProviderClient(providerUri);
        }
        // The client is kept in a static field until release.
        return providerClient;
    }

    /**
     * Acquires the client and inserts empty values into it. Any exception is only logged.
     */
    public static void acquire(Context context) {
        try {
            ContentProviderClient client = acquireProviderClient(context);
            ContentValues values = new ContentValues();
            if (client != null) {
                client.insert(providerUri, values);
            }
        } catch (Exception e) {
            Log.d("mys", "NullProvider exception = " + e.toString());
        }


    }

    /**
     * Releases the stored client and clears the field, so a second call does nothing.
     */
    public static void release(Context context) {
        synchronized (lock) {
            try {
                if (providerClient != null) {
                    providerClient.release();
                    providerClient = null;
                }
            } catch (Exception e) {

            }

        }

    }

}
