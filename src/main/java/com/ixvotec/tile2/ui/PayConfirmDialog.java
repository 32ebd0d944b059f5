/*
 * Shows a confirmation dialog where the player chooses SMS or third-party payment for one product,
 * or backs out. startPayConfirmDialog builds the dialog on the activity from
 * AppActivity.getActivityRef and shows it. The constructor inflates the layout, binds the views,
 * fills in the title and message, and registers the click and key listeners. A payment choice
 * hands the stored product id and callback to the matching pay agent and closes the dialog. The
 * close icon and the back key report a cancel to the callback instead.
 */
package com.ixvotec.tile2.ui;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.pay.PayCallback;
import com.ixvotec.tiles2_cn_new.mi.R;

public class PayConfirmDialog extends Dialog implements View.OnClickListener {
	private LinearLayout thirdPartyLayout;
	private Button smsPayButton;
	private ImageView closeIcon;
	private PayCallback callback;
	private String productId;
	private TextView titleView;
	private TextView messageView;
	private String titleText;
	private String messageText;

	public PayConfirmDialog(Activity activity, String id, String titleText,
							String messageText, PayCallback callback) {
		// The transparent style, together with clearing the decor view's background below, leaves
		// only the inflated layout visible.
		super(activity, R.style.Transparent_Dialog);
		this.callback = callback;
		productId = id;
		this.titleText = titleText;
		this.messageText = messageText;
		Window window = getWindow();
		View dialogRootView = window.getDecorView().getRootView();
		dialogRootView.setBackgroundResource(android.R.color.transparent);
		setContentView(R.layout.pay_confirm_dialog);
		// Touches outside the dialog do not dismiss it, so the player has to leave through one of
		// the buttons or the back key.
		setCanceledOnTouchOutside(false);
		findViews();
		setupViews();
		showButtons();
		// keyListener is a field initializer, so it has already been assigned before this
		// constructor body runs and is never null here.
		setOnKeyListener(keyListener);
	}

	DialogInterface.OnKeyListener keyListener = new DialogInterface.OnKeyListener() {
		@Override
		public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
			// Back reports a cancel, and returning false lets the dialog's normal back handling
			// close it. Returning true for every other key consumes those keys, so they do
			// nothing.
			if (keyCode == KeyEvent.KEYCODE_BACK) {
				callback.onPayCancel(null, 0);
				return false;
			}
			return true;
		}
	};

	private void setupViews() {
		thirdPartyLayout.setOnClickListener(this);
		smsPayButton.setOnClickListener(this);
		closeIcon.setOnClickListener(this);
		titleView.setOnClickListener(this);
		titleView.setText(titleText);
		messageView.setText(messageText);
	}

	private void showButtons() {
		thirdPartyLayout.setVisibility(View.VISIBLE);
		smsPayButton.setVisibility(View.VISIBLE);
	}

	/**
	 * If no activity reference is available, no dialog is shown and the callback is never called.
	 */
	public static void startPayConfirmDialog(String productId, String titleText,
											 String messageText, PayCallback callback) {
		Activity activity = AppActivity.getActivityRef();
		if (activity != null) {
			PayConfirmDialog dialog = new PayConfirmDialog(activity, productId,
					titleText, messageText, callback);
			dialog.show();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			// The SMS button's id is sms_pay_layout. The agent receives the callback, so the
			// payment result is reported through it after the dialog has been dismissed.
			case R.id.sms_pay_layout:
				PayAgentHolder.createInstance().getSMSPay()
						.pay(productId, 1, callback);
				this.dismiss();
				break;
			case R.id.third_party_layout:
				PayAgentHolder.createInstance().getThirdPartyPay()
						.pay(productId, 1, callback);
				this.dismiss();
				break;
			case R.id.close_icon:
				callback.onPayCancel(null, 0);
				this.dismiss();
				break;
			default:
				break;
		}

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}

	private void findViews() {
		thirdPartyLayout = (LinearLayout) this
				.findViewById(R.id.third_party_layout);
		smsPayButton = (Button) this.findViewById(R.id.sms_pay_layout);
		closeIcon = (ImageView) this.findViewById(R.id.close_icon);
		titleView = (TextView) findViewById(R.id.title_text);
		messageView = (TextView) findViewById(R.id.message_text);
	}
}
