/*
 * Receives WeChat SDK callbacks, which reach onResp through handleIntent in onCreate and
 * onNewIntent. On ERR_OK, if the last activity in BaseActivity.activityStack is one of the listed
 * screens, the response counts as a finished share. In that case the activity shows a toast,
 * finishes and runs a follow-up on that screen. Otherwise the response is treated as a SendAuth
 * reply, and its code is posted to checkWeChatUser while waitDialog is shown. The login status
 * then picks the next step: show an error, open WXBindingActivity, or save the user into MyConfig
 * and preferences and open MainActivity.
 */
package com.drarilio.deyiyun.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.CircleActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.OrganizeDetailActivity;
import com.drarilio.deyiyun.activity.QRCodeActivity;
import com.drarilio.deyiyun.activity.ShareDialogActivity;
import com.drarilio.deyiyun.activity.WXBindingActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.LoginModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Holds this activity; the Retrofit callback uses it for intents and preferences.
     */
    private Context context;
    private LiveService liveService;
    private WaitDialog waitDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            liveService = HttpManager.create(LiveService.class);
            context = this;
            waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);
            MyApplication.wxApi.handleIntent(getIntent(), this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        try {
            super.onNewIntent(intent);
            setIntent(intent);
            MyApplication.wxApi.handleIntent(intent, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    private static String tag;

    @Override
    public void onResp(BaseResp resp) {
        try {
            switch (resp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (BaseActivity.activityStack != null) {
                        // The last element of the stack is taken as the screen now on top.
                        Activity top = BaseActivity.activityStack.get(BaseActivity.activityStack.size() - 1);
                        if (top instanceof ChatActivity
                                || top instanceof AppointmentActivity
                                || top instanceof QRCodeActivity
                                || top instanceof ShareDialogActivity
                                || top instanceof MainActivity
                                || top instanceof CircleActivity
                                || top instanceof OrganizeDetailActivity) {
                            Toast.makeText(getApplication(), getString(R.string.sharesuccess), Toast.LENGTH_SHORT).show();
                            finish();
                            // The share dialog screen is closed together with this activity.
                            if (top instanceof ShareDialogActivity) {
                                top.finish();
                            }
                            if (top instanceof CircleActivity) {
                                ((CircleActivity) top).onCancelClick();
                            }
                            if (top instanceof OrganizeDetailActivity) {
                                ((OrganizeDetailActivity) top).openWirelessSettings();
                            }
                            return;
                        }
                    }
                    // A non-auth response throws ClassCastException on the cast; it is caught,
                    // sendResp stays null and the activity just finishes.
                    SendAuth.Resp sendResp = null;
                    try {
                        sendResp = (SendAuth.Resp) resp;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (sendResp != null) {
                        String code = sendResp.code;
                        // Shown before the request; both onResponse and onFailure dismiss it.
                        waitDialog.show();
                        login(code);
                    } else {
                        finish();
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                case BaseResp.ErrCode.ERR_UNSUPPORT:
                case BaseResp.ErrCode.ERR_SENT_FAILED:
                case BaseResp.ErrCode.ERR_COMM:
                // Every error code, known or not, just closes the activity with no message.
                default:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void login(String code) {
        try {
            Map<String, Object> params = new HashMap<>();
            params.put("code", code);
            params.put("xtdm", MyConfig.channelCode);
            // Gson turns the map into a JSON object with two keys, code and xtdm.
            String content = new Gson().toJson(params);
            RequestBody body_json = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), content);
            liveService.checkWeChatUser(body_json).enqueue(new Callback<LoginModel>() {
                @Override
                public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                    try {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        LoginModel data = response.body();
                        // A null body, or a missing transfer with any status but FAILED, returns
                        // without finishing, so this activity stays open.
                        if (data == null) return;
                        LoginModel.TransferBean transfer = data.getTransfer();
                        String status = data.getStatus();
                        if (transfer == null && !"FAILED".equals(status)) return;
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = data.getMessageList();
                            // An empty or missing message list returns without finishing or
                            // showing anything.
                            if (messageList == null || messageList.size() < 1) return;
                            String value = messageList.get(0).getValue();
                            // A null message value shows no toast and leaves the activity open.
                            if (value != null) {
                                MyApplication.showToast(value);
                                finish();
                            }
                        } else if ("WARNING".equals(status)) {
                            List<MessageListBean> messageList = data.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;
                            String code = messageList.get(0).getCode();
                            // Only this message code leads to binding; a WARNING with any other
                            // code returns and leaves the activity open.
                            if (code != null && "LOGIN_USER_WX_XYH".equals(code)) {
                                LoginModel.TransferBean transferBean = data.getTransfer();
                                if (transferBean != null) {
                                    String openid = transferBean.getOpenid();
                                    Intent intent = new Intent(context, WXBindingActivity.class);
                                    intent.putExtra("openid", MyUtil.nullToEmpty(openid));
                                    startActivity(intent);
                                    finish();
                                }
                            }
                        } else {
                            // transfer is non-null here, because a null transfer with a non-FAILED
                            // status returned earlier. Any status other than FAILED or WARNING
                            // lands here, including a null status: "FAILED".equals(null) is false,
                            // so a non-null transfer reaches this branch.
                            saveUserInfo(transfer.getAuthorization(), transfer.getYhxx());
                            // Must follow saveUserInfo, which sets MyConfig.userIdentity from
                            // getYhzh; the stored password is reset to an empty string.
                            PreferencesUtil.putString(getApplicationContext(), "user", "name", MyConfig.userIdentity);
                            PreferencesUtil.putString(getApplicationContext(), "user", "password", "");
                            startActivity(new Intent(context, MainActivity.class));
                            finish();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<LoginModel> call, Throwable t) {
                    try {
                        if (waitDialog.isShowing()) {
                            waitDialog.dismiss();
                        }
                        // Only a toast is shown; the activity is not finished, so it stays open
                        // after a network failure.
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Copies yhxx fields into MyConfig and stores the token in "user" preferences. yhxx must not
     * be null. userName takes yhmc, or yhzh when yhmc is null or empty.
     */
    private void saveUserInfo(String token, YhxxBean yhxx) {
        MyConfig.userInfo = yhxx;
        String yhmc = yhxx.getYhmc();
        if (yhmc == null || "".equals(yhmc)) {

            MyConfig.userName = yhxx.getYhzh();
        } else {
            MyConfig.userName = yhmc;
        }
        MyConfig.userCode = yhxx.getYhdm();
        MyConfig.realNameState = yhxx.getRzzt();
        PreferencesUtil.putString(context, "user", "authorization", token);
        // Stores userCode, which is set from getYhdm above, so the order matters.
        PreferencesUtil.putString(context, "user", "ysdm", MyConfig.userCode);
        MyConfig.token = token;
        MyConfig.userAvatarUrl = MyUtil.nullToEmpty(yhxx.getTxtpdz());
        // Read just after this call, when login stores the "name" preference.
        MyConfig.userIdentity = yhxx.getYhzh();
    }

    /**
     * Requests from WeChat are ignored; only responses are handled.
     */
    @Override
    public void onReq(BaseReq baseReq) {

    }
}
