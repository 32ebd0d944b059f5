/*
 * Shows a bottom-anchored dialog of share buttons. Which buttons it shows is fixed at construction
 * from ShareHelper's WeChat and Sina support flags. show() collects the same visible buttons in
 * display order and starts one BottomMarginAnimator per button. dismiss() tears those animators
 * down and wraps the real dismissal in the listener's beforeDismiss and onDismiss calls. A button
 * tap dismisses the dialog first and then hands the tapped view to the caller's click listener,
 * which tells the buttons apart.
 */
package com.ixvotec.tile2.ui.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.ixvotec.share.ShareHelper;
import com.ixvotec.tile2.R;
import com.ixvotec.util.BottomMarginAnimator;

import java.util.ArrayList;
import java.util.List;

public class ShareDialog extends Dialog {

    private ImageView wechatButton;
    private ImageView wechatTimelineButton;
    private ImageView sinaButton;
    private ImageView moreButton;

    private DismissListener dismissListener;

    private View.OnClickListener clickListener = null;
    /**
     * Filled on the first show() and reused on later ones; it stays null until then, which
     * dismiss() checks before tearing down.
     */
    BottomMarginAnimator[] animators = null;
    /**
     * Field initialisers run before the constructor body, so both flags are already set when
     * initViews() reads them.
     */
    private boolean supportWechat = ShareHelper.getInstance().isSupportWechat();
    private boolean supportSina = ShareHelper.getInstance().isSupportSina();

    public ShareDialog(Context context, View.OnClickListener clickListener) {
        super(context, R.style.share_dialog);
        this.setContentView(R.layout.dialog_share);

        this.clickListener = clickListener;

        getWindow().setGravity(Gravity.BOTTOM | Gravity.CENTER);
        initViews();

        setCanceledOnTouchOutside(true);
    }

    /**
     * Keeps the order wechat, timeline, sina, more and skips the buttons initViews() hid; with
     * neither platform supported the result is just the more button.
     */
    private ImageView[] getVisibleButtons() {
        List<ImageView> list = new ArrayList<>();

        if (supportWechat) {
            list.add(wechatButton);
            list.add(wechatTimelineButton);
        }
        if (supportSina) {
            list.add(sinaButton);
        }
        list.add(moreButton);

        ImageView[] img = new ImageView[list.size()];
        for (int i = 0; i < list.size(); i++) {
            img[i] = list.get(i);
        }
        return img;
    }

    @Override
    public void dismiss() {
        if (dismissListener != null) {
            dismissListener.beforeDismiss();
        }
        super.dismiss();
        if(animators != null){
            for (BottomMarginAnimator animator : animators) {
                animator.teardown();
            }
        }
        if (dismissListener != null) {
            dismissListener.onDismiss();
        }
    }

    public void setOnDialogDismissListener(DismissListener Listener) {
        this.dismissListener = Listener;
    }

    @Override
    public void show() {
        super.show();
        startAnimations(getVisibleButtons());
    }

    void initViews() {
        wechatButton =  (ImageView)this.findViewById(R.id.img_wechat);
        wechatTimelineButton = (ImageView)this.findViewById(R.id.img_wechat_timeline);
        sinaButton = (ImageView)this.findViewById(R.id.img_sina);
        moreButton = (ImageView)this.findViewById(R.id.img_more);


        if (! supportWechat) {
            wechatButton.setVisibility(View.GONE);
            wechatTimelineButton.setVisibility(View.GONE);
        }
        if (! supportSina) {
            sinaButton.setVisibility(View.GONE);
        }

        wechatButton.setOnClickListener(buttonClickHandler);
        wechatTimelineButton.setOnClickListener(buttonClickHandler);
        sinaButton.setOnClickListener(buttonClickHandler);
        moreButton.setOnClickListener(buttonClickHandler);
    }

    /**
     * Built by its field initialiser before the constructor calls initViews(), so it is non-null
     * when attached. With no caller listener a tap does nothing, not even dismiss the dialog.
     */
    private View.OnClickListener buttonClickHandler = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if(clickListener != null) {
                dismiss();
                clickListener.onClick(v);
            }
        }
    };

    private void startAnimations(ImageView[] buttons) {

        if (Build.VERSION.SDK_INT < 11) {
            return;
        }

        int duration = 1500;
        // Divides the duration by the gaps between buttons. Four buttons give 3 gaps and 1500 / (3
        // * 3) = 166 by integer division; one button counts as one gap, giving 500.
        int fpar = buttons.length > 1 ? buttons.length - 1 : 1;
        fpar = duration / (3 * fpar) ;

        if (animators == null)
            animators = new BottomMarginAnimator[buttons.length];
        for (int i = 0; i < buttons.length; i++) {
            animators[i] = new BottomMarginAnimator(buttons[i], duration, i, fpar, 0.5f);
        }

        for (BottomMarginAnimator animator : animators) {
            animator.initIfNecessary();
        }
    }

    public interface DismissListener{
        public void beforeDismiss();
        public void onDismiss();
    }
}
