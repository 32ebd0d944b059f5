package com.renberix.vivagd;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.qq.e.comm.compliance.DownloadConfirmCallBack;

/**
 * Asks the user to confirm an app download that an ad started. Confirming tells the network to
 * go on; cancelling, or leaving the dialog, tells it to stop. infoUrl is the app's details page.
 */
public class GDTDownloadDialog {
    private Activity activity;
    private String infoUrl;
    private DownloadConfirmCallBack callBack;
    private boolean installTip = false;

    public GDTDownloadDialog(Activity activity, String infoUrl, DownloadConfirmCallBack callBack) {
        this.activity = activity;
        this.infoUrl = infoUrl;
        this.callBack = callBack;
    }

    /**
     * The download installs at once when it ends, so the dialog says so.
     */
    public void setInstallTip() {
        installTip = true;
    }

    public void show() {
        String message = "应用详情: " + infoUrl;
        if (installTip) {
            message += "\n下载完成后将立即安装";
        }
        new AlertDialog.Builder(activity)
                .setTitle("确认下载应用")
                .setMessage(message)
                .setPositiveButton("立即下载", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (callBack != null) callBack.onConfirm();
                    }
                })
                .setNegativeButton("取消", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public void onCancel(DialogInterface dialog) {
                        if (callBack != null) callBack.onCancel();
                    }
                })
                .show();
    }
}
