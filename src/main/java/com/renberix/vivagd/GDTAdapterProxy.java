/*
 * Connects the ad network SDK to the TBViva custom-adapter framework. initializeADN reads the
 * appId from server extras, applies the personalization setting and then calls GDTAdSdk.init,
 * reporting the result through the framework's init callbacks. getBiddingToken reads a buyer id
 * and SDK info from GDTAdSdk's ad manager. The static download-confirm listener and getDetailCode
 * are also used by the banner adapter: it installs the listener on received ads and uses
 * getDetailCode to pull a numeric code out of SDK error messages.
 */
package com.renberix.vivagd;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.egrows.sdk.sdk.logger.SGVivaLog;
import com.qq.e.comm.compliance.DownloadConfirmCallBack;
import com.qq.e.comm.compliance.DownloadConfirmListener;
import com.qq.e.comm.managers.GDTAdSdk;
import com.qq.e.comm.managers.setting.GlobalSetting;
import com.qq.e.comm.managers.status.SDKStatus;
import com.renberix.sdk.TBVivaAd;
import com.renberix.sdk.TBVivaError;
import com.renberix.sdk.custom.TBVivaCustomAdapterProxy;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class GDTAdapterProxy extends TBVivaCustomAdapterProxy {

    /**
     * 下载弹窗
     */
    public static final DownloadConfirmListener DOWNLOAD_CONFIRM_LISTENER = new DownloadConfirmListener() {
        @Override
        public void onDownloadConfirm(Activity activity, int securityType, String infoUrl, final DownloadConfirmCallBack callBack) {
            try {
                GDTDownloadDialog dialog = new GDTDownloadDialog(activity, infoUrl, callBack);
                // When bit 0x100 of securityType is set, the dialog also shows its install tip;
                // for example 0x101 sets it and 0x001 does not.
                if ((securityType & 0x100) != 0) {
                    dialog.setInstallTip();
                }

                dialog.show();
            } catch (Throwable throwable) {
                SGVivaLog.e(" show DownloadApkConfirmDialogWebView fail", throwable);
            }
        }
    };

    /**
     * Return sdk version
     */
    @Override
    public String getNetworkSdkVersion() {
        return SDKStatus.getSDKVersion();
    }

    @Override
    public int getAdapterSdkVersion() {
        return 20000;
    }

    @Override
    public void initializeADN(Context context, Map<String, Object> serverExtras) {
        try {
            // The SDK value is the inverse of the framework flag: 1 when personalized advertising
            // is off, 0 when it is on. It is applied before GDTAdSdk.init.
            GlobalSetting.setPersonalizedState(!TBVivaAd.sharedAds().isPersonalizedAdvertisingOn() ? 1 : 0);

            String appId = (String) serverExtras.get("appId");
            SGVivaLog.i(this.getClass().getSimpleName() + " initializeADN:" + appId);

            // An absent or empty appId fails the init without touching the SDK. A non-String value
            // throws ClassCastException, which the catch below also reports as an init failure.
            if (!TextUtils.isEmpty(appId)) {
                GDTAdSdk.init(context, appId);
                callInitSuccess();
            } else {
                callInitFail(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "appId is null");
            }
        } catch (Throwable e) {
            callInitFail(TBVivaError.ERROR_AD_ADAPTER_LOAD.getErrorCode(), "init vivagd fail " + e.getMessage());
        }
    }

    @Override
    public void notifyPrivacyStatusChange() {
        // Re-applies the same inverted mapping as initializeADN whenever the framework's privacy
        // flag changes.
        GlobalSetting.setPersonalizedState(!TBVivaAd.sharedAds().isPersonalizedAdvertisingOn() ? 1 : 0);
    }

    @Override
    public int baseOnToBidCustomAdapterVersion() {
        return 1;
    }

    /**
     * Map keys under which getBiddingToken returns the two token parts.
     */
    private String BUYER_ID = "buyer_id";
    private String SDK_INFO = "sdk_info";

    @Override
    public Map<String, String> getBiddingToken(Context context, Map<String, Object> localServer, Map<String, Object> serverExtras) {
        Map<String, String> map = null;
        try {
            // Reads the placementId extra; that value is what getSDKInfo receives.
            String appId = (String) serverExtras.get("placementId");
            SGVivaLog.i(this.getClass().getSimpleName() + " getBiddingToken:" + appId);

            String buyer = GDTAdSdk.getGDTAdManger().getBuyerId(null);
            String sdkInfo = GDTAdSdk.getGDTAdManger().getSDKInfo(appId);
            // Both parts must be non-empty. Otherwise, or if an Exception is thrown, the method
            // returns null rather than a partial map.
            if (!TextUtils.isEmpty(buyer) && !TextUtils.isEmpty(sdkInfo)) {
                map = new HashMap<>();
                map.put(BUYER_ID, buyer);
                map.put(SDK_INFO, sdkInfo);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return map;
    }

    /**
     * Returns the digit run after the pattern's label, allowing spaces in between; for example
     * "...详细码： 4011" gives "4011". Null or empty input, no match, or an exception all give an
     * empty string.
     */
    public static String getDetailCode(String errorMsg) {
        try {
            if (!TextUtils.isEmpty(errorMsg)) {
                Pattern pattern = Pattern.compile("详细码：[\\ ]*(\\d+)");

                Matcher matcher = pattern.matcher(errorMsg);
                if (matcher.find()) {
                    return matcher.group(1);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }
}
