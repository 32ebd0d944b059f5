/*
 * Queues pay records and syncs them one at a time with a server over signed GET requests, then
 * adds the returned balance to a locally stored diamond count. pay builds a PayInfo and posts to a
 * main-thread handler, which either starts a sync or appends the record to mPayInfoList while
 * mSyncing is set. startSync runs an AsyncTask: doInBackground builds the URL with generateUrl and
 * polls until it gets a 200 response with res_code 0. onPostExecute then reports the outcome,
 * records whether the last sync succeeded, and starts the next queued record or clears mSyncing.
 * The flag and the queue change only on the main thread, so two syncs never run at once.
 */
package com.ixvotec.pay.ipc;

import android.os.AsyncTask;
import android.os.Looper;
import android.text.TextUtils;

import com.ixvotec.pay.IPay;
import com.ixvotec.sig.SignatureUtil;
import com.ixvotec.util.PreferenceStore;
import com.ixvotec.util.report.DiamondReport;
import com.ixvotec.util.thread.BackgroundThread;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class PayServiceLogic implements IPay {
    /**
     * Holds the seven strings of one pay call until its sync runs; any of them may be null, and
     * generateUrl turns null or empty into "".
     */
    private class PayInfo {
        public String sessionId;
        public String sessionType;
        public String openId;
        public String openKey;
        public String payToken;
        public String pf;
        public String pfKey;
    }

    /**
     * Result codes passed from doInBackground to onPostExecute.
     */
    private static final int SYNC_RESULT_SUCCESS = 0;
    private static final int SYNC_RESULT_FAIL = 1;
    private static PayServiceLogic sInstance = null;
    /**
     * FIFO of records that arrived while a sync was running; the head is taken in onPostExecute.
     */
    private List<PayInfo> mPayInfoList;
    private android.os.Handler mHandler;
    /**
     * Stays true from startSync until onPostExecute finds the queue empty; pay checks it to choose
     * between starting a sync and queueing.
     */
    private boolean mSyncing = false;
    /**
     * Multiplier applied to the stored supply count before the given-away count is subtracted.
     */
    private static final int DIAMOND_RATE = 2;
    /**
     * Creates the single instance lazily under the class lock, checking again inside the lock so
     * two racing first calls don't build two.
     */
    public static PayServiceLogic getInstance() {
        if (null == sInstance) {
            synchronized (PayServiceLogic.class) {
                if (null == sInstance) {
                    sInstance = new PayServiceLogic();
                }
            }
        }
        return sInstance;
    }

    private PayServiceLogic() {
        // The handler is bound to the main looper, so pay may be called from any thread while
        // queue and flag changes still happen on the main thread.
        mHandler = new android.os.Handler(Looper.getMainLooper());
        mPayInfoList = Collections.synchronizedList(new ArrayList<PayInfo>());
    }

    /**
     * Maps null and "" to "", so neither the signature map nor URLEncoder.encode ever receives
     * null.
     */
    private String getRealStr(String s) {
        return TextUtils.isEmpty(s) ? "" : s;
    }

    /**
     * Signs the seven fields as a map with SignatureUtil.makeSig, then appends them in a fixed
     * order as UTF-8-encoded query parameters, with sig last. Returns null for a null info or when
     * signing or encoding throws; new URL then fails and the task ends with SYNC_RESULT_FAIL.
     */
    private String generateUrl(PayInfo info) {
        if (null == info) {
            return null;
        }
        String sig = null;
        StringBuilder sb = new StringBuilder();
        HashMap<String, String> paramsMap = new HashMap<String, String>();
        paramsMap.put("session_id", getRealStr(info.sessionId));
        paramsMap.put("session_type", getRealStr(info.sessionType));
        paramsMap.put("openid", getRealStr(info.openId));
        paramsMap.put("openkey", getRealStr(info.openKey));
        paramsMap.put("pay_token", getRealStr(info.payToken));
        paramsMap.put("pf", getRealStr(info.pf));
        paramsMap.put("pfkey", getRealStr(info.pfKey));
        try {
            sig = SignatureUtil.makeSig("GET", "/msdk/pay/pay_m", paramsMap, "YOUR_APP_KEY&");
            // The host is read from the system property ixvotec.pay.host, with a built-in
            // fallback.
            sb.append(System.getProperty("ixvotec.pay.host", "http://api.example")).append("/msdk/pay/pay_m")
                    .append("?").append("session_id").append("=").append(URLEncoder.encode(getRealStr(info.sessionId), "UTF-8"))
                    .append("&").append("session_type").append("=").append(URLEncoder.encode(getRealStr(info.sessionType), "UTF-8"))
                    .append("&").append("openid").append("=").append(URLEncoder.encode(getRealStr(info.openId), "UTF-8"))
                    .append("&").append("openkey").append("=").append(URLEncoder.encode(getRealStr(info.openKey), "UTF-8"))
                    .append("&").append("pay_token").append("=").append(URLEncoder.encode(getRealStr(info.payToken), "UTF-8"))
                    .append("&").append("pf").append("=").append(URLEncoder.encode(getRealStr(info.pf), "UTF-8"))
                    .append("&").append("pfkey").append("=").append(URLEncoder.encode(getRealStr(info.pfKey), "UTF-8"))
                    .append("&").append("sig").append("=").append(URLEncoder.encode(getRealStr(sig), "UTF-8"));
        } catch (Exception e) {
            return null;
        }

        return sb.toString();
    }

    /**
     * Reads the given-away count that PayUILogic raises on each successful purchase, and clamps a
     * negative value to 0.
     */
    private int getGaveDiamondNum() {
        int gaveDiamondNum = PreferenceStore.getInt("key_diamond_store_last_sell_diamond_had_gave");
        if (gaveDiamondNum < 0) {
            return 0;
        } else {
            return gaveDiamondNum;
        }
    }

    /**
     * Sets the flag and clears the last-success preference before any work, so an interrupted sync
     * leaves the preference false; info reaches the task as params[0].
     */
    private void startSync(PayInfo info) {
        mSyncing = true;
        PreferenceStore.setBoolean("key_diamond_store_last_sync_succ", false);
        new AsyncTask() {
            @Override
            protected Object doInBackground(Object[] params) {
                InputStream in = null;
                int ret = SYNC_RESULT_SUCCESS;

                // The AsyncTask is raw, so params arrive as Object[] and are type-checked before
                // the cast.
                if (!(params[0] instanceof PayInfo)) {
                    return SYNC_RESULT_FAIL;
                }

                PayInfo info = (PayInfo) params[0];
                if (null == info) {
                    return SYNC_RESULT_FAIL;
                }

                URL url = null;
                try {
                    // A null URL string from generateUrl makes this throw, which ends the task
                    // before any network attempt.
                    url = new URL(generateUrl(info));
                } catch (Exception e) {
                    return SYNC_RESULT_FAIL;
                }

                // retry until the server confirms the sync
                while (true) {
                    // A non-200 status, a network or parse error, or a missing or nonzero res_code
                    // all fall through to the 10 second sleep, and the same URL is tried again.
                    // Only a confirmed response leaves the loop, so once the URL is built the task
                    // can only return SYNC_RESULT_SUCCESS.
                    try {
                        HttpURLConnection con = (HttpURLConnection) url.openConnection();
                        // The 20 second connect and read timeouts bound the length of each
                        // attempt.
                        con.setConnectTimeout(20000);
                        con.setReadTimeout(20000);
                        con.setUseCaches(false);
                        con.setRequestMethod("GET");
                        con.connect();

                        int statusCode = con.getResponseCode();
                        if (statusCode == HttpURLConnection.HTTP_OK) {
                            StringBuilder result = new StringBuilder();
                            in = con.getInputStream();
                            byte[] buf = new byte[1024];
                            int len = -1;
                            // Appends the body in chunks of up to 1024 bytes until read returns
                            // -1.
                            while (true) {
                                len = in.read(buf, 0, buf.length);
                                if (len == -1) {
                                    break;
                                } else {
                                    String res = new String(buf, 0, len, "UTF-8");
                                    result.append(res);
                                }
                            }

                            JSONObject jsonObject = new JSONObject(result.toString());
                            // A missing, null or nonzero res_code is thrown into the catch below,
                            // so the attempt counts as failed and is retried.
                            if (jsonObject.isNull("res_code")) {
                                throw new Exception();
                            } else {
                                if (jsonObject.getInt("res_code") != 0) {
                                    throw new Exception();
                                }
                            }

                            // balance is optional, and a zero or negative balance leaves the
                            // stored count unchanged.
                            if (!jsonObject.isNull("balance")) {
                                int diamond = jsonObject.getInt("balance");
                                if (diamond > 0) {
                                    // Example: stored supply 3, balance 5 and given-away count 4
                                    // give (3 + 5) * 2 - 4 = 12, which is written back.
                                    int supplyStoreDiamondNum = PreferenceStore
                                            .getInt("key_diamond_store_supply_diamond_num", 0) + diamond;
                                    //计算剩余钻石:总钻石乘以2 减去已赠送的即可
                                    supplyStoreDiamondNum = supplyStoreDiamondNum * DIAMOND_RATE - getGaveDiamondNum();
                                    PreferenceStore.setInt("key_diamond_store_supply_diamond_num", supplyStoreDiamondNum);
                                }
                            }

                            return ret;
                        }
                    } catch (Exception e) {
                    } finally {
                        // Runs after each attempt, whether it returned or threw; errors from close
                        // are ignored.
                        if (null != in) {
                            try {
                                in.close();
                            } catch (Exception e1) {
                            }
                        }
                    }

                    try {
                        // Waits 10 seconds between attempts; an interrupt is swallowed and the
                        // loop carries on.
                        Thread.sleep(10 * 1000);
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            protected void onPostExecute(Object o) {
                super.onPostExecute(o);
                // The outcome is reported on the background thread, with a different last argument
                // for success and failure.
                if (o instanceof Integer) {
                    int ret = ((Integer) o).intValue();
                    if (ret == SYNC_RESULT_SUCCESS) {
                        BackgroundThread.post(new Runnable() {
                            @Override
                            public void run() {
                                new DiamondReport().report(5, 5, 8);
                            }
                        });

                    } else {
                        BackgroundThread.post(new Runnable() {
                            @Override
                            public void run() {
                                new DiamondReport().report(5, 5, 9);
                            }
                        });
                    }

                    // The last-success flag is set true only when this sync succeeded and nothing
                    // is queued, so it stays false while records are still waiting.
                    if (ret == SYNC_RESULT_SUCCESS && 0 == mPayInfoList.size()) {
                        PreferenceStore.setBoolean("key_diamond_store_last_sync_succ", true);
                    } else {
                        PreferenceStore.setBoolean("key_diamond_store_last_sync_succ", false);
                    }
                }

                // Starts the oldest queued record and leaves mSyncing true; with an empty queue it
                // clears the flag, so the next pay starts a sync directly.
                if (mPayInfoList.size() > 0) {
                    PayInfo info = mPayInfoList.get(0);
                    mPayInfoList.remove(0);
                    startSync(info);
                } else {
                    mSyncing = false;
                }
            }
        }.execute(info);
    }

    @Override
    public void pay(String sessionId, String sessionType, String openId, String openKey,
                    String payToken, String pf, String pfKey) {
        final PayInfo payInfo = new PayInfo();
        payInfo.sessionId = sessionId;
        payInfo.sessionType = sessionType;
        payInfo.openId = openId;
        payInfo.openKey = openKey;
        payInfo.payToken = payToken;
        payInfo.pf = pf;
        payInfo.pfKey = pfKey;

        // Checking the flag on the main thread, the same thread onPostExecute uses, stops a record
        // from being queued after the last onPostExecute has already found the queue empty.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mSyncing) {
                    startSync(payInfo);
                } else {
                    mPayInfoList.add(payInfo);
                }
            }
        });
    }


}
