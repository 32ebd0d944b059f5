/*
 * Handles a purchase result reported by the UI. A success adds the package's diamond count to the
 * stored given-away total and reports it in the background. Success, failure and cancel are then
 * all forwarded to PayManager.pay with the seven params. The call returns early unless
 * PayManager's isYingyongbao and isVaildData both pass and the result is 0, 1 or 2.
 */
package com.ixvotec.pay.ipc;

import com.ixvotec.pay.PayManager;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.report.DiamondReport;
import com.ixvotec.util.thread.BackgroundThread;

public class PayUILogic {
    /**
     * 购买成功
     */
    public final static int PAY_SUCCESS = 0;
    /**
     * 购买失败
     */
    public final static int PAY_FAIL = 1;
    /**
     * 购买取消
     */
    public final static int PAY_CANCEL = 2;

    /**
     * Created once by getInstance, using a lock and a second check inside it.
     */
    private static PayUILogic sInstance;

    public static PayUILogic getInstance(){
        if(sInstance == null){
            synchronized (PayUILogic.class){
                if(sInstance == null){
                    sInstance = new PayUILogic();
                }
            }
        }

        return sInstance;
    }

    /**
     * result 0成功 1失败 2用户取消
     */
    public void payResult(int result, final int packageId, String... params){
        // pay reads params[0] through params[6], so fewer than seven entries throw unless
        // isVaildData rejects them first.
        if(!PayManager.getInstance().isYingyongbao()) return;
        if(!PayManager.getInstance().isVaildData(params)) return;
        if(result < PAY_SUCCESS || result > PAY_CANCEL) return;
        if(result == PAY_SUCCESS){
            //计算当前供应商店充值的钻石并更新本地记录
            int diamondNum = PreferenceStore.
                    getInt("key_diamond_store_last_sell_diamond_had_gave");
            //增加待赠送钻石并更新配置
            diamondNum = diamondNum + calDiamondByPackageId(packageId);
            PreferenceStore.setInt("key_diamond_store_last_sell_diamond_had_gave",diamondNum);
            BackgroundThread.post(new Runnable() {
                @Override
                public void run() {
                    new DiamondReport().report(5, packageId, 4);
                }
            });
        }
        PayManager.getInstance().pay(params[0],params[1],params[2],params[3],params[4],params[5],params[6]);
    }

    /**
     * 根据礼包计算钻石
     */
    private int calDiamondByPackageId(int packageId){
        // Package 1 gives 2 diamonds, package 2 gives 10, package 3 gives 20, and any other id
        // gives 0.
        if(packageId == 1){
            return 2;
        }else if(packageId == 2){
            return 10;
        }else if(packageId == 3){
            return 20;
        }else{
            return 0;
        }
    }

}
