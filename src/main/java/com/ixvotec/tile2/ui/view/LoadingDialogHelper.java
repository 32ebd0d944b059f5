/*
 * Builds a cancelable dialog that shows the loading layout, with its image already running the
 * rotate animation from R.anim.loading_anim; the caller must show and dismiss it.
 */
package com.ixvotec.tile2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.ixvotec.tile2.R;

public class LoadingDialogHelper {
  public static Dialog createLoadingDialog(Context context) {
    View view = LayoutInflater.from(context).inflate(R.layout.loading_dialog, null);// 得到加载view
    ImageView animView = (ImageView) view.findViewById(R.id.home_loading_animation);
    // 加载动画
    Animation rotateAnim = AnimationUtils.loadAnimation(context, R.anim.loading_anim);
    // The animation starts before the dialog exists, so it is running when the caller shows the
    // dialog.
    animView.startAnimation(rotateAnim);
    // 创建自定义样式dialog
    Dialog loadingDialog = new Dialog(context, R.style.DiaogTheme);
    // Unlike the phone-login variant, this dialog can be closed with the back key.
    loadingDialog.setCancelable(true);
    loadingDialog.setContentView(view, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));// 设置布局
    return loadingDialog;
  }
}
