/*
 * Routes a request from any process to a handler in the process that hosts this provider, using
 * insert as the transport. The static invoke puts the request id into the values, inserts them
 * through a newly acquired client and then releases it. On the provider side, insert builds the
 * handler for that id from HandlerFactory, gives it this provider's Context, and appends the
 * handler's string to the incoming Uri after a slash. invoke then cuts off the provider Uri and
 * slash to get that string back.
 */
package com.ixvotec.ipc;

import android.content.ContentProvider;
import android.content.ContentProviderClient;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.DeadObjectException;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Log;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.tile2.GameApp;

/**
 * 基于Android ContentProvider的跨进程调用.
 */
public class IpcProvider extends ContentProvider {
    private static Uri providerUri = Uri.parse("content://com.ixvotec.tiles2_cn_new.mi.ipc_provider");
    /**
     * 返回的Uri格式为: "providerUri/结果"，这里是结果之前前缀的长度
     */
    private static int prefixLength = providerUri.toString().length() + 1;

    /**
     * Holds the client from the latest acquireClient call; invoke releases it after every insert,
     * and the next call acquires a new one.
     */
    private static ContentProviderClient cachedClient = null;

    private static ContentProviderClient acquireClient() {
        // From API 16 an unstable client is acquired, so if the provider process dies, invoke gets
        // a DeadObjectException instead of the calling process being ended too.
        if(Build.VERSION.SDK_INT >= 16) {
            cachedClient = getResolver().acquireUnstableContentProviderClient(providerUri);
        } else {
            cachedClient = getResolver().acquireContentProviderClient(providerUri);
        }
        return cachedClient;
    }

    private static ContentResolver getResolver() {
        return GameApp.mContext.getContentResolver();
    }

    /**
     * Returns "" when the request is null, when no client is acquired, when the insert throws one
     * of the caught exceptions, or when the handler's result is empty.
     */
    public static String invoke(ContentValues contentValues, IpcRequest request) {
        if (request == null) {
            return "";
        }
        if (contentValues == null) {
            contentValues = new ContentValues();
        }
        contentValues.put(IpcRequest.IPC_ID, request.getIPDId()); // B端通过这个参数找到具体的Handler处理
        Uri insert = null;
        ContentProviderClient client = null;
        try {
            client = acquireClient();
            if (client != null) {
                insert = client.insert(providerUri, contentValues);
            }
        } catch (IllegalStateException e) {
        } catch (IllegalArgumentException e){
        } catch (DeadObjectException e) {
            Log.d("mys", "IpcProvider invoke exception = " + e.toString());
        } catch (RemoteException e) {
            Log.d("mys", "IpcProvider invoke exception = " + e.toString());
        } finally {
            if (client != null) {
                client.release();
            }
        }
        String ext = insert != null ? insert.toString() : null;
        // Dropping results this short handles an empty result: "" from the handler makes the Uri
        // providerUri plus "/", exactly prefixLength long, while "ok" makes it two characters
        // longer, and substring then yields "ok".
        if (!TextUtils.isEmpty(ext) && ext.length() > prefixLength) {
            return ext.substring(prefixLength);
        }
        return "";
    }

    /**
     * 处理结果附加在传入的Uri之后返回.
     */
    @Override
    public Uri insert(Uri uri, ContentValues contentValues) {
        RuntimeCheck.CheckServiceProcess();
        String res = "";
        if(contentValues != null) {
            int ipdid = contentValues.getAsInteger(IpcRequest.IPC_ID);
            String e = dispatchRequest(ipdid, contentValues);
            if (e != null) {
                res = e;
            }
        }
        return Uri.parse(new StringBuilder(uri.toString()).append("/").append(res).toString());
    }

    @Override
    public boolean onCreate() {
        RuntimeCheck.init(getContext());
        return true;
    }

    private String dispatchRequest(int handlerType, ContentValues values) {
        IpcHandler handler = HandlerFactory.createHandler(handlerType);
        if (handler != null) {
            handler.setContext(getContext());
        }
        // An id with no handler in HandlerFactory gives "", which invoke then returns as "".
        return handler != null ? handler.handleRequest(values) : "";
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public int update(Uri uri, ContentValues contentValues, String selection, String[] selectionArgs) {
        return 0;
    }
}
