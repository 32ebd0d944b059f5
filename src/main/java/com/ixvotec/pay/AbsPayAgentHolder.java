/*
 * Fans Activity lifecycle and purchase events out to up to three payment agents kept in a fixed
 * array. A subclass supplies the agents through the get...Pay factory methods. init() must run
 * before any forwarding call, because until then every slot is null and each loop skips it. Each
 * forwarding method visits the slots in order: SMS, third-party, WeChat. onCreate also starts the
 * extra agent returned by the platform's getChinaMobileAgent.
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import com.ixvotec.PlatformManager;

public abstract class AbsPayAgentHolder {
	/**
	 * Fixed slots: index 0 is SMS, 1 is third-party and 2 is WeChat. A null slot means that
	 * channel is absent.
	 */
	private PayAgent[] agents;
	
	public AbsPayAgentHolder() {
		agents = new PayAgent[3];//短信、第三方、微信
	}
	
	/**
	 * Calls each factory method once to fill the slots. Forwarding calls made before this do
	 * nothing.
	 */
	public void init() {
		agents[0] = getSMSPay();
		agents[1] = getThirdPartyPay();
		agents[2] = getXMWechatPay();
	}
	
	public abstract PayAgent getSMSPay();
	public abstract PayAgent getThirdPartyPay();
	/**
	 * Default has no WeChat agent, so slot 2 stays null unless a subclass overrides this.
	 */
	public PayAgent getXMWechatPay(){
		return null;
	};
	public void onCreate(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onCreate(activity);
			}
		}
		// Runs after the array agents, so the platform's extra agent receives onCreate last.
		initChinaMobileApp(activity);
	}
	
	public void onStart(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onStart(activity);
			}
		}
	}
	
	public void onStop(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onStop(activity);
			}
		}
	}
	
	public void exitGame(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent .exitGame(activity);
			}
		}
	}
	
	public void exitBaidu(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent .exitBaidu(activity);
			}
		}
	}
	
	public void onResume(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onResume(activity);
			}
		}
	}
	
	public void onPause(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onPause(activity);
			}
		}
	}
	
	public void onRestart(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onRestart(activity);
			}
		}
	}
	
	public void onDestroy(Activity activity){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onDestroy(activity);
			}
		}
	}

	public void onNewIntent(Intent intent) {
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onNewIntent(intent);
			}
		}
	}
	
	public void onActivityResult(int requestCode, int resultCode, Intent intent){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onActivityResult(requestCode, resultCode, intent);
			}
		}
	}
	
	public void onPlayState(boolean isPlaying){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onPlayState(isPlaying);
			}
		}
	}
	
	public void onConsume(boolean isN7, String skuInfo,int type){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.onConsume(isN7, skuInfo, type);
			}
		}
	}
	
	public void queryAllPurchases(){
		for (PayAgent agent : agents) {
			if (agent != null) {
				agent.queryAllPurchases();
			}
		}
	}
	
	/**
	 * Calls getThirdPartyPay() again instead of reading slot 1, so this works even before init().
	 * Returns null when there is no third-party agent.
	 */
	public String[] getSyncReqArgs(){
		PayAgent thirdParty = getThirdPartyPay();
		if (thirdParty != null) {
			return thirdParty.getSyncReqArgs();
		}
		return null;
	}

	public abstract void generateProductInfo();
	
	/**
	 * 初始化移动基地应用
	 */
	public void initChinaMobileApp(Activity activity) {
		// This agent is not stored in the agents array, so of all the lifecycle calls only
		// onCreate reaches it.
		PayAgent chinamobile= PlatformManager.getInst().getiPublicMethod().getChinaMobileAgent();
		if(chinamobile != null) {
			Log.d("chengfeng", "agent name "+chinamobile.getClass().getSimpleName()+",");
			chinamobile.onCreate(activity);
		}
	}
}
