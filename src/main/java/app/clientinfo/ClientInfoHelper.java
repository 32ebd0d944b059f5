/*
 * Builds three JSON objects that describe the calling app, the device, and the user's locale,
 * network and identifiers. Each builder creates a new object and fills it key by key from static
 * helpers. If any step throws, the exception is logged and the object is returned holding only the
 * keys put before the failure. The device and user builders branch on
 * DeviceIdentity.isInternational(), so the set of keys depends on region. No state is kept between
 * calls.
 */
package app.clientinfo;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.miui.zeus.mimo.sdk.utils.clientinfo.AdvertisingIdHelper;

import app.ads.sdk.core.common.utils.DeviceIdentity;
import app.ads.sdk.core.common.utils.Logger;
import app.ads.sdk.core.common.utils.SdkConfig;
import app.ads.sdk.core.common.utils.TraceIdHelper;
import app.ads.sdk.core.common.utils.network.NetworkInfo2;
import app.ads.sdk.core.common.utils.system.SystemInfo;

import java.util.Locale;

import org.json.JSONObject;

public final class ClientInfoHelper {

    /**
     * Returns null for a null context; otherwise it reports on the context's own package.
     */
    public static JSONObject buildApplicationInfo(Context context) {
        if (context == null) {
            return null;
        }
        return buildApplicationInfoForPackage(context, context.getPackageName());
    }

    /**
     * Returns null when the context is null or the package name is null or empty, so callers must
     * handle a null result as well as a partly filled one.
     */
    public static JSONObject buildApplicationInfoForPackage(Context context, String packageName) {
        if (context == null || TextUtils.isEmpty(packageName)) {
            return null;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("platform", SystemInfo.getPlatform());
            jsonObject.put("packageName", packageName);
            jsonObject.put("version", SystemInfo.getAppVersion(context, packageName));
        } catch (Exception e) {
            Logger.error("ClientInfoHelper", "buildCommonApplicationInfo exception", e);
        }
        return jsonObject;
    }

    public static JSONObject buildDeviceInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("screenWidth", SystemInfo.getScreenWidth(context));
            jsonObject.put("screenHeight", SystemInfo.getScreenHeight(context));
            // The cast drops the fraction, so a density of 2.75 is sent as 2.
            jsonObject.put("screenDensity", (int) SystemInfo.getScreenDensity(context));
            jsonObject.put("model", Build.MODEL);
            jsonObject.put("device", Build.DEVICE);
            jsonObject.put("androidVersion", SystemInfo.getAndroidVersion(context));
            jsonObject.put("miuiVersion", SystemInfo.getMiuiVersion());
            jsonObject.put("miuiVersionName", SystemInfo.getMiuiVersionName());
            jsonObject.put("bc", DeviceIdentity.getBc());
            // Lower-casing with Locale.US keeps the value the same whatever the device's default
            // locale is.
            jsonObject.put("make", Build.MANUFACTURER.toLowerCase(Locale.US));
            jsonObject.put("isInter", DeviceIdentity.isInternational());
            jsonObject.put("os", "android");
            // The region-specific keys are added only on international devices.
            if (DeviceIdentity.isInternational()) {
                jsonObject.put("modDevice", SystemInfo.getModDevice());
                jsonObject.put("customizedRegion", SystemInfo.getCustomizedRegion());
            }
        } catch (Exception e) {
            Logger.error("ClientInfoHelper", "buildDeviceInfo exception", e);
        }
        return jsonObject;
    }

    public static JSONObject buildCommonUserInfo(Context context) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("locale", SystemInfo.getLocale());
            jsonObject.put("language", SystemInfo.getLanguage());
            jsonObject.put("country", SystemInfo.getCountry());
            jsonObject.put("customization", SystemInfo.getCustomization());
            jsonObject.put("networkType", NetworkInfo2.getNetworkType(context));
            jsonObject.put("connectionType", NetworkInfo2.getConnectionType(context));
            jsonObject.put("serviceProvider", NetworkInfo2.getServiceProvider(context));
            jsonObject.put("triggerId", TraceIdHelper.getTriggerId());
            // This value is a default. On international devices the put below replaces it, because
            // JSONObject.put overwrites an existing key.
            jsonObject.put("isPersonalizedAdEnabled", SdkConfig.isPersonalizedAdEnabled());
            if (DeviceIdentity.isInternational()) {
                jsonObject.put("gaid", AdvertisingIdHelper.getInstance().getAdvertisingId());
                jsonObject.put("isPersonalizedAdEnabled", DeviceIdentity.isPersonalizedAdEnabled(context));
            } else {
                jsonObject.put("imei", SystemInfo.getImei(context));
                jsonObject.put("mac", SystemInfo.getMac(context));
                jsonObject.put("aaid", DeviceIdentity.getAaid(context));
                jsonObject.put("androidId", SystemInfo.getAndroidId(context));
                jsonObject.put("ip", NetworkInfo2.getIpAddress());
                jsonObject.put("udId", DeviceIdentity.getUdId(context));
                jsonObject.put("oaId", DeviceIdentity.getOaId(context));
                jsonObject.put("vaId", DeviceIdentity.getVaId(context));
            }
            // Put after the branch, so the user agent is present in both cases unless an earlier
            // put threw.
            jsonObject.put("ua", SystemInfo.getUserAgent());
        } catch (Exception e) {
            Logger.error("ClientInfoHelper", "buildCommonUserInfo exception", e);
        }
        return jsonObject;
    }
}
