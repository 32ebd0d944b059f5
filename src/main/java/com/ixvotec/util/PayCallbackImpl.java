/*
 * Relays payment outcomes for one product to native code. Each outcome is queued on GlTaskQueue as
 * a NativeUtil.payCallback status, -1 for cancel, 0 for failure and 1 for success, with the
 * platform id. onSendOrderInfo also posts a DiamondReport on BackgroundThread. On the queued task,
 * it records the platform and sends the product id as JSON to native code.
 */
package com.ixvotec.util;

import com.ixvotec.PlatformManager;
import com.ixvotec.pay.IProduct;
import com.ixvotec.pay.PayAgentHolder;
import com.ixvotec.pay.PayCallback;
import com.ixvotec.util.report.DiamondReport;
import com.ixvotec.util.thread.BackgroundThread;

import org.json.JSONException;
import org.json.JSONObject;

public class PayCallbackImpl implements PayCallback {
	/**
	 * Set once by the constructor and read by onSendOrderInfo. The IProduct arguments the
	 * callbacks receive are not used.
	 */
	private String productId;
	public PayCallbackImpl(String goodId) {
		productId = goodId;
	}

	@Override
	public void onPayCancel(IProduct product, final int platformId, String... exts) {
		GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
			@Override
			public void execute() {
				NativeUtil.payCallback(-1, platformId);
			}
		});
	}

	@Override
	public void onPayFailed(IProduct product, final int platformId, String... exts) {
		GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
			@Override
			public void execute() {
				NativeUtil.payCallback(0, platformId);
			}
		});
	}

	@Override
	public void onPaySuccess(IProduct product, final int platformId, String... exts) {
		GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
			@Override
			public void execute() {
				NativeUtil.payCallback(1, platformId);
			}
		});
	}

	@Override
	public void onSendOrderInfo(IProduct product, final int platformId) {
		System.out.println("huawei_pay onSendOrderInfo---"+productId);
		// The report runs on BackgroundThread and the native call in the queued task, so nothing
		// orders the two.
		BackgroundThread.post(new Runnable() {
			@Override
			public void run() {
				DiamondReport diamondReport = new DiamondReport();
				diamondReport.report(0,productId,15);
			}
		});

		GlTaskQueue.addTask(new GlTaskQueue.GlTask() {
			@Override
			public void execute() {
				JSONObject jsonObject = new JSONObject();
				try {
					System.out.println("vivo_pay huawei_pay sendOrderInfo  myId:" + productId+"  platformId:"+platformId);
					if (ZenvaRioKit.isBoolZenvaRio()) {
						// The price amount must be an integer string, since Integer.parseInt
						// rejects decimals. A value of 6 becomes 600 cents.
						int price = Integer.parseInt(PayAgentHolder.createInstance().getThirdPartyPay().getByProductId(productId).getPriceAmount());
						int priceCent = price * 100;
						ZenvaRioKit.paySuccess(priceCent);
					}
					//记录支付平台
					PlatformManager.getInst().setCurrentPlatform(platformId);
					// The JSON carries only the product id. platformId goes to native code as a
					// separate argument.
					jsonObject.put("productId", productId);
					System.out.println("vivo_pay huawei_pay sendOrderInfo  jsonObject:"+jsonObject.toString());
					NativeUtil.sendOrderInfo(productId, jsonObject.toString(), platformId);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
		});

	}

}
