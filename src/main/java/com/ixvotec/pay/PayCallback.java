package com.ixvotec.pay;

/**
 * Receives the result of one purchase. platformId names the pay platform that answered; exts
 * carries any extra values the platform hands back.
 */
public interface PayCallback {
	public void onPayCancel(IProduct product, int platformId, String... exts);
	public void onPayFailed(IProduct product, int platformId, String... exts);
	public void onPaySuccess(IProduct product, int platformId, String... exts);
	/**
	 * The platform accepted the payment; the order info goes on to the game.
	 */
	public void onSendOrderInfo(IProduct product, int platformId);
}
