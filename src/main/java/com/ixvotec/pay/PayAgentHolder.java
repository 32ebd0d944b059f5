/*
 * Concrete holder that wires in only the XiaoMiPay singleton, as the third-party agent, and leaves
 * SMS and WeChat empty. It exposes one shared instance through a lazily loaded nested holder
 * class.
 */
package com.ixvotec.pay;

public class PayAgentHolder extends AbsPayAgentHolder {
	
	/**
	 * The class is not loaded until createInstance first touches it, and class initialisation runs
	 * the constructor exactly once.
	 */
	static final class Holder {
		public static final AbsPayAgentHolder Instance = new PayAgentHolder();
	}
	
	public static AbsPayAgentHolder createInstance() {
		return Holder.Instance;
	}

	public static boolean isSupportThirdPartyPay() {
		return true;
	}

	public static boolean isSupportMobilePay() {
		return false;
	}
	
	@Override
	public PayAgent getSMSPay() {
		// 运营商支付
		return null;
	}

	/**
	 * The only non-null agent this holder supplies.
	 */
	@Override
	public PayAgent getThirdPartyPay() {
		// 小米支付
		return XiaoMiPay.getInstance();
	}

	@Override
	public void generateProductInfo() {
		ProductInfoGenerator.generateProductInfo();
	}
	
	@Override
	public PayAgent getXMWechatPay() {
		return null;
	}

}
