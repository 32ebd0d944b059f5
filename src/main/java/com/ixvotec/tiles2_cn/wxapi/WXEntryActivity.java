package com.ixvotec.tiles2_cn.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ixvotec.sharebase.AppConfig;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

/**
 * The activity WeChat answers through; the manifest names it <package>.wxapi.WXEntryActivity.
 * Each response (login code or share result) goes to WechatHelper.onResp, then it closes.
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        handleResponse(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        handleResponse(intent);
    }

    private void handleResponse(Intent intent) {
        IWXAPI api = WXAPIFactory.createWXAPI(this, AppConfig.getAppId(getPackageName()), true);
        api.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq req) {
    }

    @Override
    public void onResp(BaseResp resp) {
        WechatHelper.getInstance().onResp(resp);
    }
}
