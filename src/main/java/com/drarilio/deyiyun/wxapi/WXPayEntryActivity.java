/*
 * Receives WeChat Pay callbacks. onCreate shows the pay_result layout and sets the status-bar
 * flags. It then builds its own IWXAPI from the APPID string resource and passes the launch intent
 * to handleIntent. onNewIntent sends later intents through the same wxApi, so onCreate must have
 * set it first. Every lifecycle and callback body catches exceptions and hands them to
 * MyApplication.reportError.
 */
package com.drarilio.deyiyun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * Receives WeChat Pay results. Only COMMAND_PAY_BY_WX responses are used: the error code goes to
 * MyConfig.payResult and the activity finishes. Other types leave it open.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = "MicroMsg.SDKSample.WXPayEntryActivity";

    private IWXAPI wxApi;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.pay_result);
            setStatusBarFlags();
            wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.APPID));
            wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            setIntent(intent);
            wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setStatusBarFlags() {
        // On KitKat and above the status bar becomes translucent; older versions get the whole
        // window set to fullscreen instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        } else {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    @Override
    public void onResp(BaseResp resp) {
        try {
            if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
                // The raw SDK error code is stored unchanged, for example ERR_OK or
                // ERR_USER_CANCEL.
                MyConfig.payResult = resp.errCode;
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Incoming requests are ignored.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }

}
