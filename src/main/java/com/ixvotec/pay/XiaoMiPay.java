/*
 * Payment agent for the Mi game SDK (MiCommplatform). onCreate loads the catalogue, remembers the
 * Activity and starts login. pay resolves the product and, once login has set the user id,
 * launches a Mi payment and reports the result through the caller's PayCallback. Every failed
 * login shows a dialog whose only button ends the process, and exitGame asks the SDK to confirm
 * exit. The state is held in one lazily created instance returned by getInstance, with the
 * Activity kept both weakly (mActRef) and strongly (m_activity).
 */
package com.ixvotec.pay;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.ixvotec.PlatformManager;
import com.xiaomi.gamecenter.sdk.MiCommplatform;
import com.xiaomi.gamecenter.sdk.OnExitListner;
import com.xiaomi.gamecenter.sdk.OnLoginProcessListener;
import com.xiaomi.gamecenter.sdk.OnPayProcessListener;
import com.xiaomi.gamecenter.sdk.entry.MiAccountInfo;
import com.xiaomi.gamecenter.sdk.entry.MiBuyInfo;

import java.lang.ref.WeakReference;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/*
 * 小米支付
 */
public class XiaoMiPay extends PayAgent implements OnExitListner {
    /**
     * Read by ShowPanel and set only in onCreate, so ShowPanel must not run before onCreate.
     */
    public  Activity  m_activity;  

    public String m_orderId ="";
    
    public static final String APP_ID = "YOUR_XIAOMI_APP_ID";
	public static final String APP_KEY = "YOUR_XIAOMI_APP_KEY";
	public static final String TEST_PRODUCT_ID = "tecom.ixvotec.tiles2_cn.mi.diamondtest";
	/**
	 * Static, so every instance shares it. getRef returns null before onCreate or once the
	 * Activity has been collected.
	 */
	private static WeakReference<Activity> mActRef;
	private static XiaoMiPay sInstance;

	private LOGIN_STATUS mStatus = LOGIN_STATUS.MI_XIAOMI_PAYMENT_NONE;
	private String mUid;
	private String mSession;
	private String mProductId;
	private int mCount;
	private String mCpOrderId = "";
	private PayCallback mCallback;
	private Context mContext;
	private Toast mToast;
	/**
	 * Set from a successful login. reCharge puts it into the order id, and payXiaoMi treats the
	 * empty value as not logged in.
	 */
	private static String userID="";
	/**
	 * Becomes true only on login result code 0; every other code resets it to false.
	 */
	private boolean islogin=false;
	public enum LOGIN_STATUS{
		MI_XIAOMI_PAYMENT_NONE,
		MI_XIAOMI_PAYMENT_SUCCESS,
		MI_XIAOMI_PAYMENT_ERROR_ACTION_EXECUTED,
		MI_XIAOMI_PAYMENT_FAILURE
	}
	
	private String orderId;
	
	public static XiaoMiPay getInstance() {
		if (sInstance == null) {
			synchronized (XiaoMiPay.class) {
				if (sInstance == null) {
					sInstance = new XiaoMiPay();
				}
			}
		}
		return sInstance;
	}
	public XiaoMiPay() {
	}
	
	private Activity getRef() {
		if (mActRef != null && mActRef.get() != null) {
			return mActRef.get();
		} 
		return null;
	}
/**
 * Returns the errcode field, or -1 when that field is missing or the text is not valid JSON.
 */
private int parseLoginJson(String resultStr){
		
		JSONObject jInfo;
		int resultcode=-1;
		try {
			jInfo = new JSONObject(resultStr);
			resultcode  =jInfo.optInt("errcode", -1);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return resultcode;
	}

	@Override
	public void onCreate(Activity activity) {
		mActRef = new WeakReference<Activity>(activity);
		// Column 6 of each CSV row becomes the raw product id for this channel.
		ProductInfoGenerator.setInfodataFromAsset(activity, 6);
		// Application context, which login() hands to onUserAgreed.
		mContext = activity.getApplication();
		m_activity=activity;
		// Login starts immediately, so the fields above must already be set; getRef() supplies the
		// Activity passed to miLogin.
		login();
			
	} 

	/**
	 * Posted to the UI thread through m_activity. setCancelable(false) leaves the button as the
	 * only way to close the dialog. The button exits the process when isExit is true and only
	 * dismisses the dialog otherwise; every call here passes true.
	 */
	public void ShowPanel(final Boolean isExit) {
		m_activity.runOnUiThread(new Runnable()
		{
			public void run()
			{
				AlertDialog.Builder builder=new AlertDialog.Builder(m_activity); //先得到构造器  
				builder.setTitle("登录失败"); //设置标题  
				builder.setMessage("请您检查网络连接和账号是否正确"); //设置内容  
				builder.setNeutralButton("知道了", new DialogInterface.OnClickListener() {  
					public void onClick(DialogInterface dialog, int which) {  
						if(isExit)
						System.exit(0);
						else
						dialog.dismiss();			
					}  
				});
				 builder.setCancelable(false);//返回键不响应
				builder.show(); //显示对话框   
			}	
		});
	}
	/**
	 * Looks the id up in the catalogue that onCreate loaded; null when it is not there.
	 */
	@Override
	public ProductInfo getByProductId(String productId) {
		return ProductInfoGenerator.getProductInfo(productId);
	}

	/**
	 * Stores the callback first, because payXiaoMi and the listener in reCharge report through
	 * mCallback. channelId is passed on as count.
	 */
	@Override
	public void pay(String productId, int channelId, PayCallback payCallback) {
		mCallback = payCallback;
		mProductId = ProductInfoGenerator.getRawProductId(productId);
		mCount = channelId;
		payXiaoMi(productId,channelId);
	}
	public void XiaomiLogin()
	{
		// Only result code 0 records the user id and marks login as done. Every other code clears
		// islogin and shows the exit dialog.
		MiCommplatform.getInstance().miLogin(getRef(), new OnLoginProcessListener() {
			
			@Override
			public void finishLoginProcess(int code, MiAccountInfo accountInfo) {
				System.out.println("XiaomiPay==finishLoginProcess============="+code);
				switch (code) {
				case 0:
					userID=accountInfo.getUid();
					PlatformManager.getInst().getiPublicMethod().saveOrderId(m_orderId);
					String session = accountInfo.getSessionId();
					islogin=true;
					break;
				case -12:
					islogin=false;
					ShowPanel(true);
					break;
				case -102:
					ShowPanel(true);
					islogin=false;
					break;
				case -18006:
					islogin=false;
					ShowPanel(true);
					break;
				default:
					islogin=false;
					ShowPanel(true);	
					break;
				}
				
			}
		} );
	}
	
	 /**
	  * This lifecycle forward and the ones below, up to onActivityResult, do nothing for this
	  * channel.
	  */
	 @Override
	    public void onStart(Activity activity) {

	    }

	    @Override
	    public void onStop(Activity activity) {

	    }

	    @Override
	    public void onPause(Activity activity) {
	    }
	    @Override
	    public void onResume(Activity activity) {

	    }

	    @Override
	    public void onRestart(Activity activity) {

	    }

	    @Override
	    public void onDestroy(Activity activity) {
	    }

	    @Override
	    public void onNewIntent(Intent intent) {

	    }
	 @Override
	    public void onActivityResult(int requestCode, int resultCode, Intent data) {
	    }
	 /**
	  * Only code 10001 ends the process; other codes are ignored.
	  */
	 @Override
	 public void onExit(int code) {
	 	switch (code) {
             case 10001:
                 android.os.Process.killProcess(android.os.Process.myPid());
                 break;
         }
	 }
	
	/**
	 * onUserAgreed runs before miLogin every time, including the login retries that payXiaoMi
	 * triggers.
	 */
	public void login()
	{
		MiCommplatform.getInstance().onUserAgreed(mContext);
		XiaomiLogin();
	}
	
	/**
	 * The SDK exit call is posted to the UI thread. closeLogic uses getRef() rather than the
	 * activity argument.
	 */
	@Override
	public void exitGame(Activity activity) {
		super.exitGame(activity);
		activity.runOnUiThread(new Runnable() {
			
			@Override
			public void run() {
				closeLogic();
			}
		});
	}
	
	public void closeLogic(){
		MiCommplatform.getInstance().miAppExit(getRef(), new OnExitListner() {
			
			@Override
			public void onExit(int code) {
				switch (code){  
                case 10001:  
                	android.os.Process.killProcess(android.os.Process.myPid());
                    break;		//游戏完全退出，结束整个游戏
				}
			}
		} );
	}
	/**
	 * 发起小米支付
	 */
	private void reCharge(final String productId, int price, String productTitle) {
		// The order id is "rs", then the user id, then the current millis; user 123 at 1000 ms
		// gives rs1231000. The amount charged is the integer price taken from the catalogue.
		MiBuyInfo miBuyInfo = new MiBuyInfo();
		orderId =  "rs" +userID +System.currentTimeMillis();
		miBuyInfo.setCpOrderId(orderId);
		miBuyInfo.setCpUserInfo("cpUserInfo");
		miBuyInfo.setAmount(price);
		// Code 0 reports success through onSendOrderInfo, with an IProduct wrapping the game-side
		// productId and channel 4. Codes -18004 and -18003 call onPayFailed with a null product.
		// Any other code produces no callback.
		MiCommplatform.getInstance().miUniPay(getRef(), miBuyInfo, new OnPayProcessListener() {
			
			@Override
			public void finishPayProcess(int code) {
				switch (code) {
                    case 0:
                    	mCallback.onSendOrderInfo(new IProduct() {
    						
    						@Override
    						public String getProductId() {
    							return productId + "";
    						}
    					}, 4);
                        break;
                    case -18004:
                        mCallback.onPayFailed(null, 4);
                        break;
                    case -18003:
                        mCallback.onPayFailed(null, 4);
                        break;
                }
            }

		});
	
	}
	
	/**
	 * Guards run in this order. No live Activity or an empty id returns silently with no callback.
	 * If not logged in, it shows a toast and restarts login, also without a callback, so the
	 * caller has to retry. fragment_015 fails at once.
	 */
	public void payXiaoMi(String productId,int count) {
		if (getRef() == null) {
			return;
		}
		
		if (TextUtils.isEmpty(productId)) {
			return;
		}
		if (userID==""||!islogin) {
			showToast("正在登录中,请稍候");
			login();
			return;
		}
		
		// mCpOrderId is regenerated for each attempt that gets past the login check.
		ProductInfo info = ProductInfoGenerator.getProductInfo(productId);
		mCpOrderId = UUID.randomUUID().toString();
		if(productId.equals("fragment_015")){
			showToast("当前活动暂未开启，请静候佳音");
			mCallback.onPayFailed(null, 4);
			return;
		}
		// info must exist and its price amount must parse as an int; "600" gives 600. An id
		// missing from the catalogue, or a non-integer amount, throws here.
		reCharge(productId, Integer.parseInt(info.getPriceAmount()), info.getTitle());
	} 
	
	/**
	 * Reuses a single Toast and only updates its text, so rapid calls replace the message instead
	 * of stacking. Skipped silently when the Activity is gone.
	 */
	public void showToast(final String text) {
		
		final Activity activity = getRef();
		if (activity == null) {
			return;
		}
		activity.runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (mToast == null) {
					mToast = Toast.makeText(activity, text, Toast.LENGTH_SHORT);
				} else {
					mToast.setText(text);
				}
				mToast.show();
			}
		});
	}
}
