package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.view.ViewPager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;

import com.ixvotec.commondialog.R;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

/**
 * The privacy policy gate. The dialog shows until the user agrees to the current policy version;
 * the agreement is stored, so later launches pass at once.
 */
public class GdprHelper {

    public interface GdprAgreedListener {
        void onGDPRAgreed(boolean isAgreed);
    }

    /** Receives the dialog's report rows (table name, "key=value&..." data). */
    public interface GdprReport {
        void doReport(String tableName, String data);
    }

    public static GdprReport mReport = null;

    private static boolean sOpenUrlInWebview = false;

    /** EU and EEA members, the UK and Switzerland. */
    private static final Set<String> GDPR_COUNTRIES = new HashSet<String>(Arrays.asList(
            "AT", "BE", "BG", "HR", "CY", "CZ", "DK", "EE", "FI", "FR", "DE", "GR", "HU", "IE",
            "IT", "LV", "LT", "LU", "MT", "NL", "PL", "PT", "RO", "SK", "SI", "ES", "SE",
            "IS", "LI", "NO", "GB", "UK", "CH"));

    public static void setOpenUrlInWebview(boolean openUrlInWebview) {
        sOpenUrlInWebview = openUrlInWebview;
    }

    static boolean isOpenUrlInWebview() {
        return sOpenUrlInWebview;
    }

    /**
     * Answers at once with true when the current policy was agreed before; otherwise shows the
     * dialog and answers when the user agrees (true) or leaves from the cancel dialog (false).
     */
    public static void showGDPRDialog(final Activity activity, final GdprAgreedListener listener) {
        if (checkIfGDPRAgreedPolicyUpdates(activity)) {
            if (listener != null) {
                listener.onGDPRAgreed(true);
            }
            return;
        }
        showGDPRPolicyAndAdStayInformedDialog(activity, new GdprDialogListener() {
            @Override
            public void onPositiveClick() {
                if (listener != null) {
                    listener.onGDPRAgreed(true);
                }
            }

            @Override
            public void onNegativeClick() {
                if (listener != null) {
                    listener.onGDPRAgreed(false);
                }
            }
        }, GdprConstants.SOURCE_LAUNCH);
    }

    /**
     * The policy pages, plus the ad choice page in GDPR countries. Agreeing stores the policy
     * version and the ad choice; declining opens the cancel dialog, which can come back here.
     */
    public static void showGDPRPolicyAndAdStayInformedDialog(final Activity activity, final GdprDialogListener listener, final int source) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        final Dialog dialog = new Dialog(activity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sdkds_dialog_gdpr_main_layout);
        dialog.setCancelable(false);
        ViewPager pager = (ViewPager) dialog.findViewById(R.id.gdpr_view_pager);
        pager.setAdapter(new GDPRDialogViewPagerAdapter(activity));

        dialog.findViewById(R.id.agree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                getPrefs(activity).edit().putInt(GdprConstants.KEY_AGREED_POLICY_VERSION, GdprConstants.POLICY_VERSION).apply();
                setGDPRAgreedAdStayInformed(activity, true);
                new GdprReporter().report(activity, 1, 1);
                if (listener != null) {
                    listener.onPositiveClick();
                }
            }
        });
        dialog.findViewById(R.id.disagree_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                new GdprReporter().report(activity, 1, 2);
                GdprCancelDialog cancelDialog = new GdprCancelDialog(activity, source);
                cancelDialog.setDialogListener(listener);
                cancelDialog.show();
            }
        });
        dialog.show();
        new GdprReporter().report(activity, 1, 10);
    }

    public static void setGDPRAgreedAdStayInformed(Context context, boolean isAgreed) {
        getPrefs(context).edit().putBoolean(GdprConstants.KEY_AGREED_AD_STAY_INFORMED, isAgreed).apply();
    }

    /**
     * True when the stored agreement covers the current policy version.
     */
    public static boolean checkIfGDPRAgreedPolicyUpdates(Context context) {
        return getPrefs(context).getInt(GdprConstants.KEY_AGREED_POLICY_VERSION, 0) >= GdprConstants.POLICY_VERSION;
    }

    public static boolean checkIsGDPREnforcedCountry(Context context) {
        return GDPR_COUNTRIES.contains(getCountry(context));
    }

    public static boolean checkIsCN(Context context) {
        return "CN".equals(getCountry(context));
    }

    /**
     * The SIM's country when there is one, else the locale's. Upper case.
     */
    private static String getCountry(Context context) {
        String country = null;
        if (context != null) {
            try {
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                if (tm != null) {
                    country = tm.getSimCountryIso();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (TextUtils.isEmpty(country)) {
            country = Locale.getDefault().getCountry();
        }
        return country == null ? "" : country.toUpperCase(Locale.US);
    }

    private static SharedPreferences getPrefs(Context context) {
        return context.getApplicationContext().getSharedPreferences(GdprConstants.PREFS_NAME, Context.MODE_PRIVATE);
    }
}
