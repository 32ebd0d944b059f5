/*
 * Classifies the active connection into the int codes declared below and sets an Apache
 * HttpClient's proxy to match it. setHttpProxy is the entry point. It asks getNetworkState for the
 * type. On Wi-Fi, applyProxy clears every proxy setting. On any other state, applyProxy either
 * copies the proxy, port and login from the preferred APN row (SDK below 17) or picks a fixed
 * carrier proxy from the active network's extra info (SDK 17 and up). Every clearing path also
 * strips the process-wide proxy system properties, so a call reaches beyond the one client. The
 * other methods are separate lookups of host names, addresses, country codes and connectivity
 * flags.
 */
package com.ixvotec.util;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.ixvotec.base.util.LogUtil;
import com.ixvotec.tile2.GameApp;

import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.Properties;

import org.apache.http.HttpHost;
import org.apache.http.auth.AuthScope;
import org.apache.http.auth.UsernamePasswordCredentials;
import org.apache.http.client.HttpClient;
import org.apache.http.conn.params.ConnRoutePNames;
import org.apache.http.impl.client.AbstractHttpClient;
import org.apache.http.params.HttpParams;

public class NetworkUtil {

    /**
     * Content URI of the telephony provider's preferred-APN row, parsed once in the static block
     * and read only by queryPreferApn.
     */
    private static Uri preferApnUri;
    /**
     * Codes returned by getNetworkState. Compare them for equality, not by size, since NONE (4)
     * sits between WIFI (3) and 4G (5), and UNKNOWN is 0.
     */
    public static final int NETWORK_TYPE_NONE = 4;
    public static final int NETWORK_TYPE_2G = 1;
    public static final int NETWORK_TYPE_3G = 2;
    public static final int NETWORK_TYPE_UNKNOWN = 0;
    public static final int NETWORK_TYPE_WIFI = 3;
    public static final int NETWORK_TYPE_4G = 5;
    static {
        preferApnUri = Uri.parse("content://telephony/carriers/preferapn");
    }

    /**
     * Sets or removes the client's DEFAULT_PROXY parameter. When useProxy is false, it clears the
     * proxy, the credentials and the system properties. When it is true, the SDK level picks the
     * source: the APN table below 17, the active NetworkInfo from 17 on. The paths that touch
     * credentials cast to AbstractHttpClient, which throws ClassCastException for any other
     * HttpClient implementation.
     */
    private static void applyProxy(Context context, boolean useProxy, HttpClient httpClient) {
        if (useProxy) {
            if (getPhoneSDKByInt() < 17) {
                ContentValues contentValues = queryPreferApn(context);
                String proxy = null;
                // queryPreferApn returns an empty ContentValues when the provider gives no cursor
                // or no row. In that case proxy stays null and the clearing branch runs.
                if (contentValues != null && contentValues.get("proxy") != null) {
                    proxy = (String) contentValues.get("proxy");
                }
                // A blank or whitespace-only proxy counts as no proxy, so credentials and
                // DEFAULT_PROXY left by an earlier call are removed.
                if (proxy == null || ("".equals(proxy.trim()) ? true : false)) {
                    clearSystemProxy();

                    ((AbstractHttpClient) httpClient).getCredentialsProvider().clear();

                    HttpParams param = httpClient.getParams();
                    param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                } else {
                    // A missing user or password becomes an empty string, so the credentials
                    // object can still be built.
                    String user = contentValues.get("user") == null ? "" : (String) contentValues.get("user");
                    String password = contentValues.get("password") == null ? "" : (String) contentValues.get("password");
                    Integer port = null;
                    // getAsInteger converts the stored string value. A missing or non-numeric port
                    // gives null, and the port falls back to 80: a row with a proxy host and a
                    // blank port yields that host on port 80.
                    port = contentValues.getAsInteger("port");
                    if (port == null) {
                        port = Integer.valueOf(80);
                    }
                    ((AbstractHttpClient) httpClient).getCredentialsProvider().setCredentials(new AuthScope(proxy, port.intValue()), new UsernamePasswordCredentials(user, password));

                    HttpHost httpProxy = new HttpHost(proxy, port.intValue());

                    HttpParams param = httpClient.getParams();
                    param.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
                }

            } else {
                // Unlike the branch below 17, this branch never touches the credentials provider,
                // so credentials set by an earlier call stay in place.
                ConnectivityManager cmanager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                NetworkInfo network = cmanager.getActiveNetworkInfo();
                if (network != null) {
                    String extraInfo = network.getExtraInfo();
                    if (extraInfo != null) {
                        // The extra info holds the APN name. Three names share one fixed proxy on
                        // port 80, a fourth gets its own fixed proxy, and any other name removes
                        // the proxy.
                        if (extraInfo.equalsIgnoreCase("cmwap") || extraInfo.equalsIgnoreCase("3gwap") || extraInfo.equalsIgnoreCase("uniwap")) {
                            HttpHost httpProxy = new HttpHost("10.0.0.172", 80);
                            HttpParams param = httpClient.getParams();
                            param.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
                        } else {
                            if (extraInfo.equalsIgnoreCase("ctwap")) {
                                HttpHost httpProxy = new HttpHost("10.0.0.200", 80);
                                HttpParams param = httpClient.getParams();
                                param.setParameter(ConnRoutePNames.DEFAULT_PROXY, httpProxy);
                            } else {
                                clearSystemProxy();

                                HttpParams param = httpClient.getParams();
                                param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                            }
                        }
                    } else {
                        // Active network without extra info: the same clearing as an unrecognised
                        // APN name.
                        clearSystemProxy();

                        HttpParams param = httpClient.getParams();
                        param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                    }
                } else {

                    // No active network at all also removes the proxy. The credentials provider is
                    // still left as it was.
                    clearSystemProxy();

                    HttpParams param = httpClient.getParams();
                    param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);
                }
            }
        } else {
            clearSystemProxy();
            ((AbstractHttpClient) httpClient).getCredentialsProvider().clear();
            HttpParams param = httpClient.getParams();
            param.removeParameter(ConnRoutePNames.DEFAULT_PROXY);

        }

    }

    /**
     * Returns only the host part of an absolute URL: with host h and port 8080, the result is h.
     * Empty input gives null. A string with no known protocol throws MalformedURLException, which
     * is printed and also yields null.
     */
    public static String getHostNameByUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }

        String hostName = null;
        try {
            URL url2 = new URL(url);
            hostName = url2.getHost();
        } catch (MalformedURLException e) {
            e.printStackTrace();
        }

        return hostName;

    }

    /**
     * Returns the first three characters of the SIM operator string, the mobile country code that
     * precedes the network code: operator 12345 gives 123. A null context or an operator shorter
     * than three characters gives null.
     */
    public static String getMCC(Context context) {
        if (context == null) {
            return null;
        }
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String operator = telephonyManager.getSimOperator();
        if (operator != null && operator.length() >= 3) {
            return new StringBuilder().append(operator, 0, 3).toString();
        }
        return null;
    }

    /**
     * Disconnected or absent gives NONE. Wi-Fi is checked again through isWiFiActive. Mobile
     * subtypes are tested against the 2G, 3G and 4G tables in that order, and a subtype found in
     * none of them also gives NONE. UNKNOWN comes only from a null context or an exception before
     * a branch assigns, because the empty catch keeps the initial value.
     */
    public static int getNetworkState(Context context) {
        int netType = NETWORK_TYPE_UNKNOWN;
        if (context == null) {
            return netType;
        }
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            if (activeNetInfo == null || !activeNetInfo.isConnected()) {
                netType = NETWORK_TYPE_NONE;
            } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                if (isWiFiActive(context)) {
                    netType = NETWORK_TYPE_WIFI;
                } else {
                    netType = NETWORK_TYPE_NONE;
                }
            } else {
                int subType = activeNetInfo.getSubtype();
                if (is2GNetwork(subType)) {
                    netType = NETWORK_TYPE_2G;
                } else if (is3GNetwork(subType)) {
                    netType = NETWORK_TYPE_3G;
                } else if (is4GNetwork(subType)) {
                    netType = NETWORK_TYPE_4G;
                } else {
                    netType = NETWORK_TYPE_NONE;
                }
            }
        } catch (Exception ex) {
        }
        return netType;
    }

    /**
     * Callers compare the result against API levels, such as the 17 threshold in applyProxy. Any
     * exception gives 0, which falls below every threshold.
     */
    public static int getPhoneSDKByInt() {
        int version = 0;
        try {
            version = Build.VERSION.SDK_INT;
        } catch (Exception e) {
            version = 0;
        }
        return version;
    }

    /**
     * Resolves the argument with InetAddress.getByName and returns its textual address. It returns
     * null for empty input, when isNetworkAvailable fails on the app-wide GameApp.mContext, or
     * when the lookup fails. The argument must be a bare host name or literal, which
     * getHostNameByUrl can extract. The lookup is a blocking network call.
     */
    public static String getServerIP(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        String ip = null;
        if (isNetworkAvailable(GameApp.mContext)) {
            InetAddress ipAddr2 = null;
            try {
                ipAddr2 = InetAddress.getByName(url);
                if (ipAddr2 != null) {
                    ip = ipAddr2.getHostAddress();
                }

            } catch (UnknownHostException e2) {
                e2.printStackTrace();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        return ip;
    }

    /**
     * If the current network is available.
     * 
     * @return true if available
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager connectivityManager = null;
        try {
            if (context != null) {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
                if (connectivityManager != null) {
                    NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
                    // All three checks must hold. Every other outcome gives false: a null context
                    // or manager without logging, and an exception after its stack trace is
                    // printed.
                    if (networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected()) {
                        LogUtil.info("NetUtil", "isNetworkAvailable");
                        return true;
                    }
                    LogUtil.info("NetUtil", "isNetworkAvailable fail");
                    return false;
                }
            }
        } catch (Exception e) {
            LogUtil.printStackTrace("NetUtil", e);
        }
        return false;
    }

    /**
     * Return wifi enable or not.
     * 
     * @param context
     */
    public static boolean isWiFiActive(Context context) {
        if (context == null) {
            return false;
        }
        boolean wifiActive = false;
        try {
            ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo activeNetInfo = connectivity.getActiveNetworkInfo();
            // Only a connected active network of TYPE_WIFI counts. A Wi-Fi link that is not the
            // active network gives false.
            if (activeNetInfo != null && activeNetInfo.isConnected() && activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                wifiActive = true;
            }
        } catch (Exception e) {
            LogUtil.printStackTrace("NetUtil", e);
            return false;
        }
        return wifiActive;
    }

    /**
     * if wifi is up
     * 
     * @return true if wifi is up
     */
    public static boolean isWifiNetworkUp(Context context) {
        ConnectivityManager connManager;
        connManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] allNetworkInfo = connManager.getAllNetworkInfo();
        // Unlike isWiFiActive, this scans every network, so a connected Wi-Fi that is not the
        // active one still counts. A null context throws here.
        for (NetworkInfo networkInfo : allNetworkInfo) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI") && networkInfo.isConnected()) {
                return true;
            }
        }
        return false;
    }

    /**
     * Apply the carrier proxy, or clear it when on Wi-Fi.
     * 
     * @param httpClient the httpClient to apply
     */
    public static void setHttpProxy(Context context, HttpClient httpClient) {
        // Only the WIFI code clears everything. Every other code, including NONE and UNKNOWN, goes
        // through the carrier proxy logic.
        if (NETWORK_TYPE_WIFI == getNetworkState(context)) {
            applyProxy(context, false, httpClient);
        } else {
            applyProxy(context, true, httpClient);
        }
    }

    /**
     * These are process-wide system properties read by java.net URL connections, so removing them
     * affects more than the given HttpClient.
     */
    private static void clearSystemProxy() {
        Properties props = System.getProperties();
        props.remove("proxySet");
        props.remove("http.proxyHost");
        props.remove("http.proxyPort");
    }

    /**
     * Copies each column of the first preferred-APN row into ContentValues as a string. Being
     * static synchronized, it runs one query at a time across threads. The finally block closes
     * the cursor on every path, including the early return for a null cursor.
     */
    private static synchronized ContentValues queryPreferApn(Context context) {
        ContentValues contentValues = new ContentValues();
        Cursor cursor = null;
        try {
            ContentResolver contentResolver = context.getContentResolver();
            cursor = contentResolver.query(preferApnUri, null, null, null, null);
            if (cursor == null) {
                return contentValues;
            }
            int columeCount = cursor.getColumnCount();
            if (cursor.moveToFirst()) {
                for (int i = 0; i < columeCount; i++) {
                    String columnName = cursor.getColumnName(i);
                    String columnValue = cursor.getString(i);
                    contentValues.put(columnName, columnValue);
                }
            }
            return contentValues;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }

    /**
     * Subtype tables for getNetworkState. A subtype in none of the three is reported as NONE.
     */
    private static boolean is2GNetwork(int subType) {
        switch (subType) {
        case TelephonyManager.NETWORK_TYPE_GPRS:
        case TelephonyManager.NETWORK_TYPE_CDMA:
        case TelephonyManager.NETWORK_TYPE_EDGE:
        case TelephonyManager.NETWORK_TYPE_1xRTT:
        case TelephonyManager.NETWORK_TYPE_IDEN: {
            return true;
        }
        default: {
            return false;
        }
        }
    }

    /**
     * HSPAP and EHRPD are grouped with 3G here, not 4G.
     */
    private static boolean is3GNetwork(int subType) {
        switch (subType) {
        case TelephonyManager.NETWORK_TYPE_UMTS:
        case TelephonyManager.NETWORK_TYPE_EVDO_0:
        case TelephonyManager.NETWORK_TYPE_EVDO_A:
        case TelephonyManager.NETWORK_TYPE_HSDPA:
        case TelephonyManager.NETWORK_TYPE_HSUPA:
        case TelephonyManager.NETWORK_TYPE_HSPA:
        case TelephonyManager.NETWORK_TYPE_EVDO_B:
        case TelephonyManager.NETWORK_TYPE_EHRPD:
        case TelephonyManager.NETWORK_TYPE_HSPAP: {
            return true;
        }
        default: {
            return false;
        }
        }
    }

    /**
     * LTE is the only subtype mapped to 4G.
     */
    private static boolean is4GNetwork(int subType) {
        switch (subType) {
        case TelephonyManager.NETWORK_TYPE_LTE: {
            return true;
        }
        default: {
            return false;
        }
        }
    }
}
