/*
 * Phone-number login dialog: the player requests a verification code, then submits the phone
 * number with a four-digit code. Both requests go to NativeUtil on the GL thread through
 * ShareHelper, and each dismiss also notifies native code. Code requests are capped at five per
 * local day by a "day#count" string in PreferenceStore, which isCodeLimitReached and
 * recordCodeSent share. Each request starts a countdown on a daemon Timer that keeps the send
 * button disabled while it runs; the Timer is created in initViews and cancelled in onStop.
 */
package com.ixvotec.tile2.ui.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.ixvotec.tile2.R;
import com.ixvotec.tile2.ui.AppActivity;
import com.ixvotec.util.NativeUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.ShareHelper;

import java.util.TimeZone;
import java.util.Timer;
import java.util.TimerTask;

public class PhoneLoginDialog extends Dialog {
    /**
     * Used for toasts and to move countdown ticks from the timer thread to the UI thread.
     */
    private final Activity activity;
    /**
     * A daemon timer, so it does not keep the process alive; set to null in onStop.
     */
    private Timer countdownTimer;
    Button sendCodeButton;
    /**
     * Remaining countdown steps; set in startCountdown and decremented only on the UI thread.
     */
    private int countdown;
    /**
     * The loading dialog from the most recent login click; closeLoading dismisses only this one.
     */
    private Dialog loadingDialog;

    public PhoneLoginDialog(Activity context) {
        super(context, R.style.DiaogTheme);
        activity = context;
        getWindow().getDecorView().getRootView().setBackgroundResource(android.R.color.transparent);
        setContentView(R.layout.dialog_phone_login);
        setCanceledOnTouchOutside(false);
        initViews();
        Window dialogWindow = getWindow();
        // This local variable shadows the activity field; the width is set to 90% only when the
        // app activity reference exists.
        Activity activity = AppActivity.getActivityRef();
        if (activity != null) {
            Display d = activity.getWindowManager().getDefaultDisplay();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            lp.width = (int) (d.getWidth() * 0.9);
            dialogWindow.setAttributes(lp);
        }
    }

    public void closeLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Same construction as LoadingDialogHelper but with its own layout and setCancelable(false),
     * so the back key cannot close it; closeLoading must.
     */
    public Dialog createLoadingDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog_phone_login, null);// 得到加载view

        ImageView animView = (ImageView) view.findViewById(R.id.home_loading_animation);
        // 加载动画
        Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
        animView.startAnimation(rotateAnim);
        // 创建自定义样式dialog

        Dialog loadingDialog2 = new Dialog(context, R.style.DiaogTheme);
        loadingDialog2.setCancelable(false);
        loadingDialog2.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
        return loadingDialog2;
    }

    @Override
    public void dismiss() {
        // Native code is told after every dismiss, including one from the cancel view.
        super.dismiss();
        ShareHelper.runOnGLThread(new Runnable() {
            @Override
            public void run() {
                NativeUtil.mobileLoginDialogClose();
            }
        });
    }

    @Override
    protected void onStop() {
        // Stops pending countdown ticks after the dialog stops, so none post to a dialog that is
        // gone.
        super.onStop();
        if (countdownTimer != null) {
            countdownTimer.cancel();
            countdownTimer.purge();
            countdownTimer = null;
        }
    }

    /**
     * Switches the field to 14 sp while empty and to 18 sp once it holds text; setTextSize with a
     * number uses sp.
     */
    class TextSizeWatcher implements TextWatcher {
        private EditText editText;

        TextSizeWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (s.length() == 0) {
                this.editText.setTextSize(14);
            } else {
                this.editText.setTextSize(18);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * True only when the stored day equals today and its count is at least 5. For today's day
     * number N, "N#5" gives true, while "N#4", an earlier day, a missing "#" or a non-numeric
     * count gives false.
     */
    private boolean isCodeLimitReached() {
        String infoString = PreferenceStore.getString("key_day_phone_message_count", null);
        if (TextUtils.isEmpty(infoString)) {
            return false;
        }
        // Days since the epoch, shifted by the zone's raw offset so the count rolls over at local
        // midnight; daylight saving is not included.
        long day = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24);
        if (infoString.contains("#")) {
            String[] data = infoString.split("#");
            if (data.length == 2) {
                if (data[0].equals(String.valueOf(day))) {
                    try {
                        int times = Integer.parseInt(data[1]);
                        if (times >= 5) {
                            return true;
                        }
                    } catch (NumberFormatException e) {
                        Log.d("LoginDialog", "error int data");
                    }
                }
            }
        }
        return false;
    }

    /**
     * Adds one to today's count, or writes today's day with a count of 1 when the stored day
     * differs or its count cannot be parsed. For example, "N#2" becomes "N#3", and "M#4" from
     * another day becomes "N#1".
     */
    private void recordCodeSent() {
        String infoString = PreferenceStore.getString("key_day_phone_message_count", null);
        long day = (System.currentTimeMillis() + TimeZone.getDefault().getRawOffset()) / (1000 * 60 * 60 * 24);
        if (!TextUtils.isEmpty(infoString) && infoString.contains("#")) {
            String[] data = infoString.split("#");
            if (data.length == 2) {
                if (data[0].equals(String.valueOf(day))) {
                    try {
                        int times = Integer.parseInt(data[1]);
                        times += 1;
                        PreferenceStore.setString("key_day_phone_message_count", String.valueOf(day) + '#' + String.valueOf(times));
                        return;
                    } catch (NumberFormatException e) {
                        Log.d("LoginDialog", "error int data");
                    }
                }
            }
        }
        PreferenceStore.setString("key_day_phone_message_count", String.valueOf(day) + '#' + "1");
    }

    private void initViews() {
        final EditText phoneInput = (EditText) findViewById(R.id.phone_input);
        final EditText codeInput = (EditText) findViewById(R.id.code_input);
        // Created once for the dialog; each startCountdown adds another task to it.
        countdownTimer = new Timer(true);

        sendCodeButton = (Button) findViewById(R.id.send_code_btn);

        // The button stays disabled on open when today's five requests are already used.
        if (isCodeLimitReached()) {
            sendCodeButton.setEnabled(false);
        }

        sendCodeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!isValidPhone(phone)) {
                    Toast.makeText(activity, "您输入的手机号格式有误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // The request is recorded before the limit is checked again, so the fifth send
                    // disables the button at once and shows the daily-limit toast.
                    recordCodeSent();
                    startCountdown();
                    ShareHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeUtil.getPhoneCode(phone);
                        }
                    });

                    if (isCodeLimitReached()) {
                        sendCodeButton.setEnabled(false);
                        Toast.makeText(activity, "今日验证已达上限", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        Button loginButton = (Button) findViewById(R.id.diaoge_btn);
        loginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String code = codeInput.getText().toString();
                final String phone = phoneInput.getText().toString();
                if (TextUtils.isEmpty(code)) {
                    Toast.makeText(activity, "请输入验证码", Toast.LENGTH_SHORT).show();
                    return;
                }  else if (code.length() != 4) {
                    Toast.makeText(activity, "请输入四位验证码", Toast.LENGTH_SHORT).show();
                    return;
                } else if (TextUtils.isEmpty(phone)) {
                    Toast.makeText(activity, "请输入手机号", Toast.LENGTH_SHORT).show();
                    return;
                } else if (!isValidPhone(phone)) {
                    Toast.makeText(activity, "您输入的手机号格式有误", Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    final String finalCode = code;
                    // Stored in the field so closeLoading can hide it once the login result
                    // arrives.
                    loadingDialog = createLoadingDialog(activity);
                    loadingDialog.show();
                    ShareHelper.runOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            NativeUtil.mobileLogin(phone, finalCode);
                        }
                    });
                }
            }
        });

        findViewById(R.id.diaoge_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PhoneLoginDialog.this.dismiss();
            }
        });

        codeInput.addTextChangedListener(new TextSizeWatcher(codeInput));
        phoneInput.addTextChangedListener(new TextSizeWatcher(phoneInput));
    }

    /**
     * Accepts 1 followed by exactly ten digits: "12345678901" matches, and a 10-digit or 12-digit
     * string does not.
     */
    private boolean isValidPhone(String input) {
        String pattern = "^1\\d{10}$";
        return input.matches(pattern);
    }

    private void setSendEnabled(boolean enabled) {
        if (enabled) {
            sendCodeButton.setEnabled(true);
        } else {
            sendCodeButton.setEnabled(false);
        }
    }

    private void startCountdown() {
        // The first tick runs at once and shows 59, and ticks follow every second down to 1. The
        // next tick resets the button, about 59 seconds after the click.
        countdown = 60;
        countdownTimer.schedule(new CodeCountdownTask(), 0, 1000);
    }

    /**
     * Each tick does its work on the UI thread because the Timer thread may not touch views.
     */
    class CodeCountdownTask extends TimerTask {
        @Override
        public void run() {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (countdown > 1) {
                        setSendEnabled(false);
                        sendCodeButton.setText("再次获取(" + --countdown + ")");
                    } else {
                        // Re-enabled only if today's limit was not reached meanwhile.
                        setSendEnabled(!isCodeLimitReached());
                        sendCodeButton.setText("获取验证码");
                        // Inside the Runnable this cancels the enclosing CodeCountdownTask, so no
                        // further ticks run.
                        cancel();
                    }
                }
            });
        }
    }
}
