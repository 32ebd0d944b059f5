package app.config;

import android.content.Context;

/**
 * The config SDK: the reporting parts read their settings through the ConfigProvider given at
 * startup, under the function type set before it.
 */
public class ConfigSdk {
    private static final ConfigSdk sInstance = new ConfigSdk();
    private int mFuncType;
    private int mEnv;
    private Context mContext;
    private ConfigProvider mProvider;

    public static ConfigSdk getInstance() {
        return sInstance;
    }

    public void setFuncType(int funcType) {
        mFuncType = funcType;
    }

    public synchronized void startup(Context context, int env, ConfigProvider provider) {
        mContext = context.getApplicationContext();
        mEnv = env;
        mProvider = provider;
    }
}
