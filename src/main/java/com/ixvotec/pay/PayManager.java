/*
 * Entry point for payment requests that takes the running process into account. A single shared
 * instance hands a request straight to PayServiceLogic when running in the service process, and
 * otherwise forwards it through an IPC invoker.
 */
package com.ixvotec.pay;

import com.ixvotec.system.RuntimeCheck;
import com.ixvotec.pay.ipc.PayManagerIPCInvoker;
import com.ixvotec.pay.ipc.PayServiceLogic;

public class PayManager implements IPay {

	private static PayManager sInstance;
	
	private IPay mIPCInvoker;
	
	private PayManager () {
		mIPCInvoker = new PayManagerIPCInvoker();
	}
	
	/**
	 * Creates the instance on first use and takes the lock only while it is still null.
	 */
	public static PayManager getInstance() {
		if (sInstance == null) {
			synchronized (PayManager.class) {
				if (sInstance == null) {
					sInstance = new PayManager();
				}
			}
		}
		return sInstance;
	}

	/**
	 * True only for a non-null array of exactly seven arguments, matching pay's seven parameters.
	 * The values are not inspected, so seven nulls also pass.
	 */
	public static boolean isVaildData(String ... args){
		if (args != null && args.length == 7) {
			return true;
		}
		return false;
	}


    // 在服务进程中直接支付，否则通过 IPC 转发到服务进程
    @Override
    public void pay(String payNameId, String method, String showGold, String price, String chargeName, String orderId, String orderName) {
    	// The invoker built in the constructor is used only when this check says we are outside
    	// the service process.
    	if (RuntimeCheck.IsServiceProcess()) {
    		PayServiceLogic.getInstance().pay(payNameId, method, showGold, price, chargeName, orderId, orderName);
		} else {
			mIPCInvoker.pay(payNameId, method, showGold, price, chargeName, orderId, orderName);
		}
    }
    
  //判断当前渠道是否是应用宝
    public static boolean isYingyongbao() {
        // Fixed to false here.
        return false;
    }

}
