/*
 * Base type for one payment channel. Subclasses must start purchases and handle each Activity
 * lifecycle call. The game-state, consume, purchase-query, sync and exit hooks default to doing
 * nothing. It also carries a settable callback slot that no code here reads.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.content.Intent;

public abstract class PayAgent {
	private PayCallback mPayCallBack;
	
	public abstract void pay(String productId,int channelId,PayCallback payCallback);
	public abstract void onCreate(Activity activity);
	public abstract void onStart(Activity activity);
	public abstract void onResume(Activity activity);
	public abstract void onPause(Activity activity);
	public abstract void onStop(Activity activity);
	public abstract void onRestart(Activity activity);
	public abstract void onDestroy(Activity activity);
	public abstract void onNewIntent(Intent intent);
	public abstract void onActivityResult(int requestCode, int resultCode, Intent intent);
	public void onPlayState(boolean isPlaying){ }
	public void onConsume(boolean isN7, String skuInfo,int type){};
	public void queryAllPurchases(){}
	/**
	 * Null by default, and AbsPayAgentHolder.getSyncReqArgs passes that null through to its
	 * caller.
	 */
	public String[] getSyncReqArgs(){ return null; }	
	public void exitBaidu(Activity activity){
		
	}
	public void exitGame(Activity activity) {
		
	}
	
	public PayCallback getPayCallBack() {
		return mPayCallBack;
	}
	
	public void setPayCallBack(PayCallback callback) {
		this.mPayCallBack = callback;
	}
	
	/**
	 * Null by default; an agent that keeps a product catalogue overrides this.
	 */
	public ProductInfo getByProductId(String productId) {
		return null;
	}
	
}
