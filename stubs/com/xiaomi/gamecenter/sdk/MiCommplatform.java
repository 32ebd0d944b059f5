/*
 * Stand-in for the Xiaomi game center SDK (com.xiaomi.gamecenter.sdk), a sign-in and billing
 * service that is not rebuilt here. Sign-in answers a signed-in test account once the user has
 * agreed; pay answers unpaid (cancelled) unless a test's own call to setPayResult says otherwise;
 * exit answers that the player chose to leave.
 */
package com.xiaomi.gamecenter.sdk;

import android.app.Activity;
import android.content.Context;

import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.util.UUID;

public class MiCommplatform {
    public static final String TEST_ACCOUNT_UID = "mi_test_account";

    private static final int LOGIN_SUCCESS = 0;
    private static final int LOGIN_FAILED = -102;
    private static final int PAY_FAILURE = -18003;
    private static final int PAY_CANCEL = -18004;
    private static final int EXIT = 10001;

    private static MiCommplatform sInstance;
    private static int sLoginResult = LOGIN_SUCCESS;
    private static int sPayResult = PAY_CANCEL;

    private boolean mUserAgreed;
    private MiAccountInfo mAccount;

    public static synchronized MiCommplatform getInstance() {
        if (sInstance == null) {
            sInstance = new MiCommplatform();
        }
        return sInstance;
    }

    /** For tests only: the code the next sign-ins answer (0 signs in). */
    public static void setLoginResult(int code) {
        sLoginResult = code;
    }

    /** For tests only: the code the next payments answer (0 paid). The default is unpaid. */
    public static void setPayResult(int code) {
        sPayResult = code;
    }

    /** For tests only: back to the defaults, a signed-in account that answers unpaid. */
    public static void reset() {
        sLoginResult = LOGIN_SUCCESS;
        sPayResult = PAY_CANCEL;
    }

    public void onUserAgreed(Context context) {
        mUserAgreed = true;
    }

    /** Sign-in needs the user's agreement first. */
    public void miLogin(Activity activity, OnLoginProcessListener listener) {
        int code = mUserAgreed ? sLoginResult : LOGIN_FAILED;
        mAccount = code == LOGIN_SUCCESS
                ? new MiAccountInfo(TEST_ACCOUNT_UID, UUID.randomUUID().toString()) : null;
        listener.finishLoginProcess(code, mAccount);
    }

    /** A payment needs a signed-in account and a positive amount; then it answers sPayResult. */
    public void miUniPay(Activity activity, MiBuyInfo buyInfo, OnPayProcessListener listener) {
        if (mAccount == null || buyInfo == null || buyInfo.getAmount() <= 0) {
            listener.finishPayProcess(PAY_FAILURE);
            return;
        }
        listener.finishPayProcess(sPayResult);
    }

    /** The exit dialog: the player confirms leaving. */
    public void miAppExit(Activity activity, OnExitListner listener) {
        listener.onExit(EXIT);
    }
}
