package com.ixvotec.pay;

/**
 * The seven-argument pay request that PayManager runs in the service process or sends there over
 * IPC (see PayManager.isVaildData).
 */
public interface IPay {
	public void pay(String payNameId, String method, String showGold, String price, String chargeName, String orderId, String orderName);
}
