/*
 * A three-button dialog. Next dismisses it, opens GdprHelper's policy-and-ad dialog with the same
 * listener and source, and reports the click. Close and exit both dismiss it, call the listener's
 * onNegativeClick and report. Back press also calls onNegativeClick. show does nothing while the
 * activity is finishing and reports each time it does show. dismiss acts only while the dialog is
 * attached to a window, which the attach and detach callbacks track.
 */
package com.ixvotec.policy.gdpr;

import android.app.Activity;
import android.app.Dialog;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.ixvotec.commondialog.R;

public class GdprCancelDialog extends Dialog implements View.OnClickListener{
    private Activity mActivity;
    private View mNextBtn;
    private View mExitBtn;
    private View mCloseBtn;
    private GdprDialogListener mListener;
    private boolean mAttached = false;
    /**
     * Passed on unchanged to the dialog that the next button opens.
     */
    private int mSource = 100;
    private View mRootView;

    /**
     * initViews runs in the constructor, so the views, width and click handlers are ready before
     * show.
     */
    public GdprCancelDialog(@NonNull Activity activity, int source) {
        super(activity);
        mActivity = activity;
        mSource = source;
        initViews();
    }

    private void adjustWidth(){
        int width = ScreenUtil.getScreenWidth(mActivity.getApplicationContext());

        //0.设置宽度
        ViewGroup.LayoutParams params = mRootView.getLayoutParams();
        // Width is the screen width minus 48dp, leaving that margin in total between the dialog
        // and the screen edges.
        params.width = width - ScreenUtil.dp2px(mActivity.getApplicationContext(),48.0F);
        mRootView.setLayoutParams(params);
    }

    private void initViews() {
        //0.设置透明background,隐藏title
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.sdkds_dialog_gdpr_cancel_main_layout);
        this.setCanceledOnTouchOutside(false);
        Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawableResource(android.R.color.transparent);
            WindowManager.LayoutParams attrs = window.getAttributes();
            window.setGravity(Gravity.CENTER);
            window.setAttributes(attrs);
        }

        //1.找组件
        mRootView = findViewById(R.id.root);
        mCloseBtn = findViewById(R.id.close_btn);
        // The button ids are replaced with 1, 2 and 3 so onClick can switch on plain constants;
        // after this, findViewById can no longer find the buttons by their resource ids.
        mCloseBtn.setId(1);
        mNextBtn = findViewById(R.id.next_btn);
        mNextBtn.setId(2);
        mExitBtn = findViewById(R.id.exit_btn);
        mExitBtn.setId(3);

        //2.调整宽
        adjustWidth();

        //3.设置监听
        mCloseBtn.setOnClickListener(this);
        mNextBtn.setOnClickListener(this);
        mExitBtn.setOnClickListener(this);
    }

    @Override
    public void dismiss() {
        // Skips the call while the dialog is not attached, such as a second dismiss after the
        // window has already gone.
        if(mAttached){
            super.dismiss();
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        mAttached = true;
    }

    @Override
    public void onBackPressed() {
        // The superclass call closes the dialog first, and then the listener hears a negative
        // choice.
        super.onBackPressed();
        if(mListener != null){
            mListener.onNegativeClick();
        }
    }

    @Override
    public void onClick(View v) {
        if(v == null){
            return;
        }

        int id = v.getId();

        switch(id){
            case 2:{
                //展示隐私政策弹窗
                dismiss();
                GdprHelper.showGDPRPolicyAndAdStayInformedDialog(mActivity, mListener, mSource);
                //上报点击
                new GdprReporter().report(mActivity, 2, 3);
                break;
            }

            // Close and exit are handled the same way and report the same click code.
            case 3:
            case 1:{
                dismiss();
                if(null != mListener){
                    mListener.onNegativeClick();
                }
                //上报点击
                new GdprReporter().report(mActivity, 2, 4);
                break;
            }

            default:
                break;
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mAttached = false;
    }

    public void setDialogListener(GdprDialogListener listener) {
        mListener = listener;
    }

    @Override
    public void show() {
        // A null activity does not block show; only a finishing activity does.
        if (mActivity != null && mActivity.isFinishing()) {
            return;
        }
        super.show();
        //上报
        new GdprReporter().report(mActivity, 2, 10);
    }
}
