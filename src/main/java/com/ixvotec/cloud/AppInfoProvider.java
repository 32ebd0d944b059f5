/*
 * Supplies app identity and locale details through the AppInfoCallback interface. The GAID, IMEI
 * and picks version are null and the package name is a constant, while the APK version and channel
 * come from NativeUtil. getLanParams builds a lowercase language_country tag from saved
 * preferences and falls back to the device locale only when the saved language is empty.
 * reportInfoc passes its arguments unchanged to ReportManager.
 */
package com.ixvotec.cloud;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import app.callback.AppInfoCallback;
import com.ixvotec.internalpush.ReportManager;
import com.ixvotec.tile2.GameApp;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

/**
 * 提供应用信息的回调实现
 */
public class AppInfoProvider implements AppInfoCallback {

    @Override
    public String getGaid() {
        return null;
    }

    @Override
    public String getImei() {
        return null;
    }

    @Override
    public String getPkgName() {
        return "com.ixvotec.tiles2_cn";
    }

    @Override
    public String getPicksVersion() {
        return null;
    }

    @Override
    public String getApkVersion() {
        return NativeUtil.getVersionCode();
    }

    @Override
    public String getLanParams() {
        // The "zh"/"CN" defaults apply only when a key is absent; a stored empty language sends
        // control to the locale fallback below. For example, stored "en" and "US" give "en_us".
        String language = PreferenceStore.getString("key_language_selected", "zh");
        String country = PreferenceStore.getString("key_country_selected", "CN");

        if(TextUtils.isEmpty(language)){
            final Locale locale = getLocale(GameApp.mContext);
            language = resolveLanguage(locale);
            // The country always comes from the locale, even when the language was replaced, so a
            // device locale nl_NL yields "en" plus "NL", which becomes "en_nl".
            country = locale.getCountry();
        }

        StringBuilder sb = new StringBuilder();
        sb.append(language.toLowerCase());
        // An empty country leaves the language alone, for example "zh" instead of "zh_cn".
        if (!TextUtils.isEmpty(country)) {
            sb.append("_");
            sb.append(country.toLowerCase());
        }
        return sb.toString();
    }

    /**
     * Reads the configuration locale and uses Locale.getDefault() when the resources, the
     * configuration or the locale is null, so it never returns null.
     */
    private Locale getLocale(Context context) {
        Locale locale = null;
        Resources resources = context.getResources();
        if (resources != null) {
            Configuration configuration = resources.getConfiguration();
            if (configuration != null) {
                locale = configuration.locale;
            }
        }
        if (locale == null) {
            locale = Locale.getDefault();
        }
        return locale;
    }

    private String resolveLanguage(Locale locale) {
        String[] languages = {"en", "zh", "tw", "ar", "de", "fr", "pt", "es", "ko", "ja", "ru", "it"};
        List<String> languageList = Arrays.asList(languages);
        String language = locale.getLanguage();
        // The match is case-insensitive but returns the locale's own spelling; getLanParams
        // lowercases it anyway. Any language outside the twelve listed becomes "en".
        if (languageList.contains(language.toLowerCase())) {
            return language;
        }
        return "en";
    }

    @Override
    public String getChannelId() {
        return NativeUtil.getChildChannel();
    }

    @Override
    public void reportInfoc(String tableName, int seq, String sceneId, String data) {
        ReportManager.getInst().reportMagicInfoc(tableName, seq, sceneId, data);
    }
}
