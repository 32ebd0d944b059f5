package com.ixvotec.game;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.ixvotec.tile2.GameApp;

import java.util.Locale;

/**
 * Game texts by text id (tid): the string resource named by the tid, in the language and country
 * chosen in the game. Before init, the app's context and locale are used.
 */
public class GameManager {
    private static final GameManager sInstance = new GameManager();
    private Context mContext;

    public static GameManager getInstance() {
        return sInstance;
    }

    public synchronized void init(Context context, String language, String country) {
        Configuration config = new Configuration(context.getResources().getConfiguration());
        config.setLocale(new Locale(language, country));
        mContext = context.getApplicationContext().createConfigurationContext(config);
    }

    /**
     * The text for the tid, or "" when there is none.
     */
    public synchronized String getStringByTid(String tid) {
        Context context = mContext != null ? mContext : GameApp.mContext;
        if (context == null || TextUtils.isEmpty(tid)) {
            return "";
        }
        Resources res = context.getResources();
        int id = res.getIdentifier(tid, "string", context.getPackageName());
        return id != 0 ? res.getString(id) : "";
    }
}
