/*
 * Provides a typed key-value store over one named SharedPreferences file that can be used from any
 * process. When RuntimeCheck.IsServiceProcess is true, each getter and setter reads or writes
 * SharedPreferences directly. In other processes each call goes to RemotePrefs, which packs the
 * pref name, action, type, key and value into ContentValues and sends them through
 * IpcProvider.invoke. PrefsIpcHandler, which requires the service process, unpacks the request and
 * dispatches it to a cached PreferenceStore for that name. It returns the result as a String,
 * which RemotePrefs parses back to the requested type. Action 1 is get and action 2 is set; types
 * 1 to 5 are boolean, int, long, string and float.
 */
package com.ixvotec.util.config;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.text.TextUtils;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.ipc.BaseIpcHandler;
import com.ixvotec.ipc.IpcProvider;
import com.ixvotec.ipc.IpcRequest;
import com.ixvotec.util.KeyValueStore;

import java.util.HashMap;
import java.util.Map;

public class PreferenceStore implements KeyValueStore {
    private String prefName;
    private SharedPreferences prefs;

    private Context context;
    private RemotePrefs remote = null;

    /**
     * These are the ContentValues keys of a request. RemotePrefs writes them and PrefsIpcHandler
     * reads them, so both sides must use the same names.
     */
    private static String PREF_NAME_KEY = "pref_name";
    private static String ACTION_KEY = "action";
    private static String TYPE_KEY = "type";
    private static String KEY_KEY = "key";
    private static String VALUE_KEY = "value";

    public PreferenceStore(Context context, String prefName) {
        // A null or empty name is rejected before anything is opened.
        if (TextUtils.isEmpty(prefName)) throw new IllegalArgumentException();
        // Keeping the application context means the store never holds an Activity's context.
        this.context = context.getApplicationContext();
        this.prefName = prefName;
        remote = new RemotePrefs(this.prefName);

        // Only the service process opens the file eagerly. Elsewhere prefs stays null and every
        // call goes through remote.
        if (RuntimeCheck.IsServiceProcess()) {
            prefs = this.context.getSharedPreferences(this.prefName, Context.MODE_PRIVATE);
        }
    }

    /**
     * Opens the file lazily if the constructor did not, after calling
     * RuntimeCheck.CheckServiceProcess. Only the service-process branches call it.
     */
    private SharedPreferences getPrefs() {
        RuntimeCheck.CheckServiceProcess();

        if (null == prefs) {
            prefs = context.getSharedPreferences(
                prefName, Context.MODE_PRIVATE);
        }

        return prefs;
    }

    @Override
    public boolean getBooleanValue(String key, boolean defValue) {
        // Every getter follows this shape: a direct read with defValue as the fallback in the
        // service process, otherwise an IPC round trip through remote.
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            return (null == prefs) ? defValue : prefs.getBoolean(key, defValue);
        } else {
            return remote.getBooleanValue(key, defValue);
        }
    }

    @Override
    public float getFloatValue(String key, float defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            return (null == prefs) ? defValue : prefs.getFloat(key, defValue);
        } else {
            return remote.getFloatValue(key, defValue);
        }
    }

    @Override
    public int getIntValue(String key, int defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            return (null == prefs) ? defValue : prefs.getInt(key, defValue);
        } else {
            return remote.getIntValue(key, defValue);
        }
    }

    @Override
    public long getLongValue(String key, long defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            return (null == prefs) ? defValue : prefs.getLong(key, defValue);
        } else {
            return remote.getLongValue(key, defValue);
        }
    }

    @Override
    public String getStringValue(String key, String defValue) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            return (null == prefs) ? defValue : prefs.getString(key, defValue);
        } else {
            return remote.getStringValue(key, defValue);
        }
    }

    @Override
    public void setBooleanValue(String key, boolean value) {
        // Every setter follows this shape: edit and save in the service process, otherwise forward
        // to remote, which returns nothing.
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            if (null == prefs) return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putBoolean(key, value);
            commitEditor(editor);
        } else {
            remote.setBooleanValue(key, value);
        }
    }

    @Override
    public void setFloatValue(String key, float value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            if (null == prefs) return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putFloat(key, value);
            commitEditor(editor);
        } else {
            remote.setFloatValue(key, value);
        }
    }

    @Override
    public void setIntValue(String key, int value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            if (null == prefs) return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putInt(key, value);
            commitEditor(editor);
        } else {
            remote.setIntValue(key, value);
        }
    }

    @Override
    public void setLongValue(String key, long value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            if (null == prefs) return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putLong(key, value);
            commitEditor(editor);
        } else {
            remote.setLongValue(key, value);
        }
    }

    @Override
    public void setStringValue(String key, String value) {
        if (RuntimeCheck.IsServiceProcess()) {
            SharedPreferences prefs = getPrefs();
            if (null == prefs) return;
            SharedPreferences.Editor editor = prefs.edit();
            editor.putString(key, value);
            commitEditor(editor);
        } else {
            remote.setStringValue(key, value);
        }
    }

    private void commitEditor(SharedPreferences.Editor editor) {
        // apply, available from API 9, updates the in-memory values at once and writes to disk
        // asynchronously. commit writes synchronously and is used on older devices.
        if (Build.VERSION.SDK_INT >= 9) {
            editor.apply();
        } else {
            editor.commit();
        }
    }

    /**
     * A client-side proxy used in the non-service branches. It holds only the file name and builds
     * a fresh request for each call.
     */
    private static class RemotePrefs implements KeyValueStore, IpcRequest {
        private String prefName = null;

        public RemotePrefs(String prefName) {
            // Null is rejected here; the outer constructor has already rejected empty names.
            if (null == prefName) throw new IllegalArgumentException();
            this.prefName = prefName;
        }

        @Override
        public int getIPDId() {
            return 5;
        }

        @Override
        public boolean getBooleanValue(String key, boolean defValue) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            // Action 1 and type 1 tell PrefsIpcHandler to call getBooleanValue on its store for
            // this file.
            values.put(ACTION_KEY, 1);  // get
            values.put(TYPE_KEY, 1);    // boolean
            values.put(KEY_KEY, key);
            // The default travels with the request so the service side can fall back to it. It is
            // also kept locally in result in case the call or the parse fails.
            values.put(VALUE_KEY, defValue);

            boolean result = defValue;

            try {
                String str = IpcProvider.invoke(values, this);
                // The service replies with text such as "true", which is parsed back here. Any
                // exception from invoke or the parse leaves result at defValue.
                result = Boolean.valueOf(str);
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        public float getFloatValue(String key, float defValue) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 1);  // get
            values.put(TYPE_KEY, 5);    // float
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, defValue);

            float result = defValue;

            try {
                String str = IpcProvider.invoke(values, this);
                // A reply that Float.valueOf cannot parse, such as null, throws, so defValue is
                // kept.
                result = Float.valueOf(str);
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        public int getIntValue(String key, int defValue) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 1);  // get
            values.put(TYPE_KEY, 2);    // int
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, defValue);

            int result = defValue;

            try {
                String str = IpcProvider.invoke(values, this);
                // Integer.valueOf("42") gives 42. A null or non-numeric reply throws
                // NumberFormatException, and defValue is returned.
                result = Integer.valueOf(str);
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        public long getLongValue(String key, long defValue) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 1);  // get
            values.put(TYPE_KEY, 3);    // long
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, defValue);

            long result = defValue;

            try {
                String str = IpcProvider.invoke(values, this);
                // Follows the same pattern as the int getter, with a long parse.
                result = Long.valueOf(str);
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        public String getStringValue(String key, String defValue) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 1);  // get
            values.put(TYPE_KEY, 4);    // string
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, defValue);

            String result = defValue;

            try {
                // No parse is needed, so whatever invoke returns, including null, is passed
                // through. Only an exception keeps defValue.
                result = IpcProvider.invoke(values, this);
            } catch (Exception ex) {
            }

            return result;
        }

        @Override
        public void setBooleanValue(String key, boolean value) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 2);  // set
            // Action 2 marks a set. The value is sent under VALUE_KEY with the same type code as
            // the matching getter.
            values.put(TYPE_KEY, 1);    // boolean
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, value);

            // Unlike the getters, the setters do not catch exceptions from invoke, so they reach
            // the caller.
            IpcProvider.invoke(values, this);
        }

        @Override
        public void setFloatValue(String key, float value) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 2);  // set
            values.put(TYPE_KEY, 5);    // float
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, value);

            IpcProvider.invoke(values, this);
        }

        @Override
        public void setIntValue(String key, int value) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 2);  // set
            values.put(TYPE_KEY, 2);    // int
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, value);

            IpcProvider.invoke(values, this);
        }

        @Override
        public void setLongValue(String key, long value) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 2);  // set
            values.put(TYPE_KEY, 3);    // long
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, value);

            IpcProvider.invoke(values, this);
        }

        @Override
        public void setStringValue(String key, String value) {
            ContentValues values = new ContentValues();
            values.put(PREF_NAME_KEY, prefName);
            values.put(ACTION_KEY, 2);  // set
            values.put(TYPE_KEY, 4);    // string
            values.put(KEY_KEY, key);
            values.put(VALUE_KEY, value);

            IpcProvider.invoke(values, this);
        }
    }

    /**
     * Receives RemotePrefs requests on the service side. It keeps one PreferenceStore per file
     * name in stores for the handler's lifetime.
     */
    public static class PrefsIpcHandler extends BaseIpcHandler {
        private Map<String, KeyValueStore> stores =
            new HashMap<String, KeyValueStore>();

        /**
         * Returns null for an empty name. Otherwise it creates the store on first use and reuses
         * it, so two requests for "settings" share one instance.
         */
        private KeyValueStore getStore(Context context, String prefName) {
            if (TextUtils.isEmpty(prefName)) return null;

            KeyValueStore store = stores.get(prefName);

            if (null == store) {
                store = new PreferenceStore(context, prefName);
                stores.put(prefName, store);
            }

            return store;
        }

        @Override
        public String handleRequest(ContentValues values) {
            RuntimeCheck.CheckServiceProcess();

            String prefName = values.getAsString(PREF_NAME_KEY);

            // A missing or empty pref name ends the request with null.
            KeyValueStore store = getStore(getContext(), prefName);
            if (null == store) return null;

            // Action and type are read as Integer and unboxed, so each request must carry both
            // keys.
            int action = values.getAsInteger(ACTION_KEY);
            int type = values.getAsInteger(TYPE_KEY);

            // Get results are returned as strings for RemotePrefs to parse. An int get of 42
            // returns "42", while a string get returns the stored value as is, possibly null.
            if (1 == action) {  // get
                if (1 == type) {    // boolean
                    boolean value = store.getBooleanValue(
                        values.getAsString(KEY_KEY),
                        values.getAsBoolean(VALUE_KEY));
                    // String.valueOf(true) gives "true", which Boolean.valueOf on the client turns
                    // back into true.
                    return  String.valueOf(value);
                } else if (2 == type) { // int
                    int value = store.getIntValue(
                        values.getAsString(KEY_KEY),
                        values.getAsInteger(VALUE_KEY));
                    return String.valueOf(value);
                } else if (3 == type) { // long
                    long value = store.getLongValue(
                        values.getAsString(KEY_KEY),
                        values.getAsLong(VALUE_KEY));
                    return String.valueOf(value);
                } else if (4 == type) { // string
                    String value = store.getStringValue(
                        values.getAsString(KEY_KEY),
                        values.getAsString(VALUE_KEY));
                    return value;
                } else if (5 == type) { // float
                    float value = store.getFloatValue(
                        values.getAsString(KEY_KEY),
                        values.getAsFloat(VALUE_KEY));
                    return String.valueOf(value);
                }
            } else if (2 == action) {   // set
                // Each set calls the cached store's setter of the same type, using the key and
                // value from the request.
                if (1 == type) {    // boolean
                    store.setBooleanValue(
                        values.getAsString(KEY_KEY),
                        values.getAsBoolean(VALUE_KEY));
                } else if (2 == type) { // int
                    store.setIntValue(
                        values.getAsString(KEY_KEY),
                        values.getAsInteger(VALUE_KEY));
                } else if (3 == type) { // long
                    store.setLongValue(
                        values.getAsString(KEY_KEY),
                        values.getAsLong(VALUE_KEY));
                } else if (4 == type) { // string
                    store.setStringValue(
                        values.getAsString(KEY_KEY),
                        values.getAsString(VALUE_KEY));
                } else if (5 == type) { // float
                    store.setFloatValue(
                        values.getAsString(KEY_KEY),
                        values.getAsFloat(VALUE_KEY));
                }
            }

            // This is reached after any set and for unknown action or type codes. RemotePrefs does
            // not read the result of a set.
            return null;
        }
    }
}
