/*
 * Forwards CloudConfigSource calls to another process. Each client method packs a function code
 * and up to four arguments into ContentValues and passes them to IpcProvider.invoke with itself as
 * the request. IpcProviderHandler receives those values, switches on the code, calls
 * CloudConfigManager and returns the result as a String. The client then parses that String back
 * into the declared type, or uses the default. Both sides share the same TYPE_ and key constants,
 * so a code added on one side needs a matching case on the other.
 */
package com.ixvotec.cloud.ipc;

import android.content.ContentValues;
import android.content.Context;
import android.text.TextUtils;

import com.ixvotec.cloud.CloudConfigManager;
import com.ixvotec.cloud.CloudConfigSource;
import com.ixvotec.ipc.BaseIpcHandler;
import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.ipc.IpcProvider;

import java.util.ArrayList;
import java.util.List;

public class CloudCfgGetterIPCInvoker implements CloudConfigSource, IpcRequest {

    /**
     * The codes are matched by value in the handler's switch. TYPE_BASE has no client method and
     * returns null.
     */
    private static final int TYPE_BASE = 0;
    private static final int TYPE_GET_DATA = 1;
    private static final int TYPE_GET_DATAS = 2;
    private static final int TYPE_GET_STRING_VALUE = 3;
    private static final int TYPE_GET_INT_VALUE = 4;
    private static final int TYPE_GET_LONG_VALUE = 5;
    private static final int TYPE_GET_BOOLEAN_VALUE = 6;
    private static final int TYPE_GET_DOUBLE_VALUE = 7;
    private static final int TYPE_REFRESH_DATA = 8;
    private static final int TYPE_FORCE_REFRESH_DATA = 9;

    private static final String KEY_FUNC_TYPE = "func_type";
    private static final String ARG1 = "arg1";
    private static final String ARG2 = "arg2";
    private static final String ARG3 = "arg3";
    private static final String ARG4 = "arg4";

    @Override
    public List<String> getDatas(int groupType, String key) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_DATAS);
        values.put(ARG1, groupType);
        values.put(ARG2, key);
        String datas = (String) IpcProvider.invoke(values, this);
        if (datas != null) {
            // The handler joins entries with "**", and the pattern splits on that literal.
            // Example: ["a","b"] becomes "a**b" and then ["a","b"] again. An entry containing "**"
            // comes back as several entries, and split drops trailing empty entries, so "a**"
            // yields ["a"].
            String[] ds = datas.split("\\*\\*");
            if (ds!=null && ds.length>0) {
                List<String> strings = new ArrayList<>(ds.length);
                for (String s : ds) {
                    strings.add(s);
                }
                return strings;
            }
        }
        // A null reply, which the handler gives for a null or empty list, returns null rather than
        // an empty list.
        return null;
    }

    @Override
    public String getData(int groupType, String key) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_DATA);
        values.put(ARG1, groupType);
        values.put(ARG2, key);
        return (String) IpcProvider.invoke(values, this);
    }

    @Override
    public String getStringValue(int groupType, String cfgKey, String id, String defaultValue) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_STRING_VALUE);
        values.put(ARG1, groupType);
        values.put(ARG2, cfgKey);
        values.put(ARG3, id);
        // The default is sent so the handler can apply it. It is also applied here when the reply
        // is null or empty.
        values.put(ARG4, defaultValue);
        String value = (String) IpcProvider.invoke(values, this);
        if (TextUtils.isEmpty(value)) {
            value = defaultValue;
        }
        return value;
    }

    @Override
    public int getIntValue(int groupType, String cfgKey, String id, int defaultValue) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_INT_VALUE);
        values.put(ARG1, groupType);
        values.put(ARG2, cfgKey);
        values.put(ARG3, id);
        values.put(ARG4, defaultValue);
        String value = (String) IpcProvider.invoke(values, this);
        if (!TextUtils.isEmpty(value)) {
            // The handler sends String.valueOf of an int. Text that is not an integer would throw
            // NumberFormatException here.
            defaultValue = Integer.valueOf(value);
        }
        return defaultValue;
    }

    @Override
    public long getLongValue(int groupType, String cfgKey, String id, long defaultValue) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_LONG_VALUE);
        values.put(ARG1, groupType);
        values.put(ARG2, cfgKey);
        values.put(ARG3, id);
        values.put(ARG4, defaultValue);
        String value = (String) IpcProvider.invoke(values, this);
        if (!TextUtils.isEmpty(value)) {
            defaultValue = Long.valueOf(value);
        }
        return defaultValue;
    }

    @Override
    public boolean getBooleanValue(int groupType, String cfgKey, String id, boolean defaultValue) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_BOOLEAN_VALUE);
        values.put(ARG1, groupType);
        values.put(ARG2, cfgKey);
        values.put(ARG3, id);
        values.put(ARG4, defaultValue);
        String value = (String) IpcProvider.invoke(values, this);
        if (!TextUtils.isEmpty(value)) {
            // Boolean.valueOf gives true only for "true" in any case. Any other non-empty text
            // gives false.
            defaultValue = Boolean.valueOf(value);
        }
        return defaultValue;
    }

    @Override
    public double getDoubleValue(int groupType, String cfgKey, String id, double defaultValue) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_GET_DOUBLE_VALUE);
        values.put(ARG1, groupType);
        values.put(ARG2, cfgKey);
        values.put(ARG3, id);
        values.put(ARG4, defaultValue);
        String value = (String) IpcProvider.invoke(values, this);
        if (!TextUtils.isEmpty(value)) {
            defaultValue = Double.valueOf(value);
        }
        return defaultValue;
    }

    @Override
    public void refreshData(Context context, boolean needPull) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_REFRESH_DATA);
        // The reply is ignored, because the handler returns null for both refresh codes.
        values.put(ARG1, needPull);
        IpcProvider.invoke(values, this);
    }

    @Override
    public int getIPDId() {
        // Fixed id reported by this request to IpcProvider.
        return 1;
    }

    @Override
    public void forceRefreshData(Context context) {
        ContentValues values = new ContentValues();
        values.put(KEY_FUNC_TYPE, TYPE_FORCE_REFRESH_DATA);
        IpcProvider.invoke(values, this);
    }

    public static class IpcProviderHandler extends BaseIpcHandler {
        @Override
        public String handleRequest(ContentValues args) {
            // The code is unboxed from getAsInteger, so every request must include func_type. A
            // missing key would throw NullPointerException here.
            switch (args.getAsInteger(KEY_FUNC_TYPE)) {
                case TYPE_BASE:
                    break;

                case TYPE_GET_DATA:
                    return CloudConfigManager.getInstance().getData(args.getAsInteger(ARG1),
                            args.getAsString(ARG2));

                case TYPE_GET_DATAS:
                    List<String> datas = CloudConfigManager.getInstance().getDatas(
                            args.getAsInteger(ARG1), args.getAsString(ARG2));
                    // A null or empty list falls through to return null, which the client turns
                    // into null.
                    if (datas != null && datas.size() > 0) {
                        StringBuilder sb = new StringBuilder(datas.get(0));
                        for (int i = 1; i < datas.size(); i++) {
                            sb.append("**");
                            sb.append(datas.get(i));
                        }
                        return sb.toString();
                    }
                    break;
                case TYPE_GET_INT_VALUE:
                    int intValue = CloudConfigManager.getInstance().getIntValue(args.getAsInteger(ARG1),
                            args.getAsString(ARG2), args.getAsString(ARG3), args.getAsInteger(ARG4));
                    return String.valueOf(intValue);

                case TYPE_GET_STRING_VALUE:
                    return CloudConfigManager.getInstance().getStringValue(args.getAsInteger(ARG1),
                            args.getAsString(ARG2), args.getAsString(ARG3), args.getAsString(
                                    ARG4));

                case TYPE_GET_BOOLEAN_VALUE:
                    boolean boolValue = CloudConfigManager.getInstance().getBooleanValue(args.getAsInteger(ARG1),
                            args.getAsString(ARG2), args.getAsString(ARG3), args.getAsBoolean(ARG4));
                    return String.valueOf(boolValue);

                case TYPE_GET_DOUBLE_VALUE:
                    double doubleValue = CloudConfigManager.getInstance().getDoubleValue(args.getAsInteger(ARG1),
                            args.getAsString(ARG2), args.getAsString(ARG3), args.getAsDouble(ARG4));
                    return String.valueOf(doubleValue);

                case TYPE_GET_LONG_VALUE:
                    long longValue = CloudConfigManager.getInstance().getLongValue(args.getAsInteger(ARG1),
                            args.getAsString(ARG2), args.getAsString(ARG3), args.getAsLong(ARG4));
                    return String.valueOf(longValue);

                case TYPE_REFRESH_DATA:
                    boolean needPull = args.getAsBoolean(ARG1);
                    // Uses the handler's own context, because the caller's Context is not sent
                    // across.
                    CloudConfigManager.getInstance().refreshData(getContext(), needPull);
                    break;
                case TYPE_FORCE_REFRESH_DATA:
                    CloudConfigManager.getInstance().forceRefreshData(getContext());
                    break;
            }
            return null;
        }
    }
}
