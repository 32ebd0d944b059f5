/*
 * Host-supplied contract that AppInfoBridge calls to read app identity and device values and to
 * report events.
 */
package app.callback;

public interface AppInfoCallback {

    public String getApkVersion();

    public String getPicksVersion();

    public String getChannelId();

    public String getImei();

    public String getGaid();

    public String getLanParams();

    public String getPkgName();

    public void reportInfoc(String event, int product, String deviceid, String param);
}
