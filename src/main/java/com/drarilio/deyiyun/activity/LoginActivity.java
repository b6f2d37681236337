/*
 * Runs the login screen. On creation it starts a version check, watches the phone and password
 * fields, reads a rough location, and picks which login controls to show by locale and by whether
 * WeChat is installed. The login button is held back until the version check has set updateFlag.
 * After that it sends either a phone-plus-code request or an account-plus-MD5-password request,
 * chosen by the text mForgetTv currently shows. A successful response is saved to MyConfig and
 * preferences on a worker thread, and then the handler opens MainActivity. The same handler drives
 * the 60-second code countdown, fed by a Timer whose task only posts messages, so every view
 * change happens in the handler callback.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LoginModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.UpdateAppModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.receiver.OnLiveService;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 登录界面
 */
public class LoginActivity extends BaseActivity {
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.password_et)
    EditText mPasswordEt;
    @BindView(R.id.login_btn)
    Button mLoginBtn;
    @BindView(R.id.forget_tv)
    TextView mForgetTv;
    @BindView(R.id.register_tv)
    TextView mRegisterTv;
    @BindView(R.id.msglogin_tv)
    TextView mMsgloginTv;
    @BindView(R.id.wechatlogin_img)
    ImageView mWechatloginImg;
    @BindView(R.id.freeLogin_btn)
    Button freeLogin_btn;
    @BindView(R.id.otherlogin_ll)
    LinearLayout otherlogin_ll;

    private WaitDialog waitDialog;

    private Context activityContext;

    private LiveService liveService;

    private String phone;

    private String password;

    /**
     * true shows the password layout, where mForgetTv reads forgetpassword; false shows the
     * verification-code layout. The msglogin_tv tap flips it.
     */
    private boolean msgLoginMode = true;

    /**
     * A new Timer is created for each countdown and cancelled when the countdown reaches zero or
     * in onDestroy; a cancelled Timer cannot schedule again, which is why each countdown needs a
     * fresh instance.
     */
    Timer countdownTimer;

    private MyTimerTask countdownTask;

    /**
     * false while a countdown runs, so switching layouts shows the remaining seconds instead of
     * the getcode label.
     */
    private boolean canGetCode = true;

    /**
     * Seconds left in the code countdown; reset to 60 once a tick finds it at 0.
     */
    private int countdownSeconds = 60;

    /**
     * Set before a login request is sent and cleared on every response and failure path, so a
     * second tap while a request is pending sends nothing.
     */
    private boolean loginInProgress = false;

    /**
     * Filled by a successful login response and read afterwards by the worker thread that message
     * 2 starts.
     */
    private LoginModel.TransferBean transfer;

    /**
     * Created on the first message 2 and reused afterwards.
     */
    private Thread loginThread;

    /**
     * Message 1 is a countdown tick, message 2 starts saving the login result off the UI thread,
     * and message 3 opens MainActivity once saving is done.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1: {
                        // Ticks are ignored in the password layout, so countdownSeconds does not
                        // change while msgLoginMode is true.
                        if (!msgLoginMode) {
                            // Trace: the tap shows 60s, tick 1 shows 59s, and tick 60 shows 0s.
                            // Tick 61 lands here: it restores the getcode label, stops the timer,
                            // and re-arms the button with 60 seconds.
                            if (countdownSeconds == 0) {
                                mForgetTv.setText(LoginActivity.this.getString(R.string.getcode));
                                if (countdownTimer != null)
                                    countdownTimer.cancel();
                                if (countdownTask != null)
                                    countdownTask.cancel();
                                countdownSeconds = 60;
                                canGetCode = true;
                            } else {
                                mForgetTv.setText((--countdownSeconds) + "s");
                            }
                        }
                        break;
                    }
                    case 2: {
                        if (loginThread == null) {
                            loginThread = new Thread() {
                                @Override
                                public void run() {
                                    // Runs on the worker thread; transfer was set by the login
                                    // response before message 2 was sent.
                                    saveLoginInfo(transfer.getAuthorization(), transfer.getYhxx());
                                    // Hands control back to the handler rather than starting an
                                    // activity or touching the dialog from this thread.
                                    handler.sendEmptyMessage(3);
                                }
                            };
                        }
                        loginThread.start();
                        break;
                    }
                    case 3: {
                        // finish() removes the login screen once MainActivity is opened.
                        openActivity(MainActivity.class);
                        hideLoading();
                        finish();
                        break;
                    }
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
            return false;
        }
    });

    private String appVersion;

    private String updateFlag = "";

    private Location lastLocation;
    private LocationManager locationManager;
    private String locationProvider;
    private String coordinates;

    private boolean clickEnabled = true;

    /**
     * Order matters here. Views must be bound before onDestroy2 touches mNameEt and mPasswordEt,
     * and liveService must exist before onGalleryClick sends the version check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_login);
            ButterKnife.bind(this);
            // Camera permission is requested, with request code 1, only when it is not already
            // granted.
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED) {
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.CAMERA}, 1);
            }
            activityContext = this;
            removeOtherActivities(this);
            OnLiveService.start(activityContext);
            liveService = HttpManager.create(LiveService.class);
            initLocation();
            onDestroy2();
            onGalleryClick();

            // Only the Simplified Chinese locale offers the text-message login switch. Other
            // locales get the WeChat entry instead, shown only when the WeChat app is installed.
            // In Simplified Chinese, otherlogin_ll keeps whatever visibility the layout gives it.
            if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                mMsgloginTv.setVisibility(View.VISIBLE);
            } else {
                mMsgloginTv.setVisibility(View.GONE);
                if (MyApplication.wxApi.isWXAppInstalled()) {
                    otherlogin_ll.setVisibility(View.VISIBLE);
                    mWechatloginImg.setVisibility(View.VISIBLE);
                } else {
                    otherlogin_ll.setVisibility(View.GONE);
                    mWechatloginImg.setVisibility(View.GONE);
                }

            }

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }


    /**
     * Asks the server whether this version needs an update, sending the installed version name
     * prefixed with v (2.1.0 becomes v2.1.0). The outcome is recorded in updateFlag, which gates
     * the login button.
     */
    private void onGalleryClick() {// 检查应用版本更新
        try {
            appVersion = MyUtil.getVersionName(activityContext);
            liveService.checkAppVersion(MyConfig.token,
                    MyConfig.channelCode, "v" + appVersion).enqueue(new Callback<UpdateAppModel>() {
                @Override
                public void onResponse(Call<UpdateAppModel> call, Response<UpdateAppModel> response) {
                    try {
                        hideLoading();
                        UpdateAppModel updateAppModel = response.body();
                        // A missing body or transfer, or a FAILED status, leaves updateFlag
                        // unchanged. While it is still empty, the next login tap repeats this
                        // check.
                        if (updateAppModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        UpdateAppModel.TransferBean transferBean = updateAppModel.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(updateAppModel.getStatus())) {
                            List<MessageListBean> messageList = updateAppModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String txt = messageList.get(0).getValue();
                                if (txt != null) {
                                    MyApplication.showToast(txt);
                                }
                            }
                            return;
                        }

                        UpdateAppModel.TransferBean.YzbbhDTOBean yzbbhDTOBean =
                                transferBean.getYzbbhDTO();
                        // No version info counts as no update: updateFlag becomes next, which lets
                        // login proceed.
                        if (yzbbhDTOBean == null) {
                            updateFlag = "next";
                            return;
                        }
                        String bbhh = yzbbhDTOBean.getNew_bbh();
                        // The server's Qzgx value is stored first, then replaced by next or N on
                        // the two early exits below. It therefore survives only when the update
                        // screen is opened, and a Y there makes later login taps repeat the check.
                        updateFlag = yzbbhDTOBean.getQzgx();
                        if (bbhh == null || bbhh.length() == 0) {
                            updateFlag = "next";
                            return;
                        }
                        List<UpdateAppModel.TransferBean.YzbbhDTOBean.HlSysGxrzsBean> hlSysGxrzs =
                                yzbbhDTOBean.getHlSysGxrzs();
                        // A new version number with no change-log entry is treated as no update,
                        // recorded as N.
                        if (hlSysGxrzs == null || hlSysGxrzs.size() == 0) {
                            updateFlag = "N";
                            return;
                        }

                        // Only the first change-log entry supplies the download address, the notes
                        // and the update mode passed to UpdateAppActivity.
                        UpdateAppModel.TransferBean.YzbbhDTOBean.HlSysGxrzsBean hlSysGxrzsBean =
                                hlSysGxrzs.get(0);
                        String downloadUrl = hlSysGxrzsBean.getGxdz();
                        //弹出升级界面
                        Intent intent = new Intent(getApplicationContext(), UpdateAppActivity.class);
                        intent.putExtra("title", MyUtil.nullToEmpty(bbhh));//设置升级标题
                        intent.putExtra("updateUrl", downloadUrl);//设置下载url
                        intent.putExtra("content", MyUtil.nullToEmpty(hlSysGxrzsBean.getGxnr()));//设置更新内容
                        intent.putExtra("isMustUpdate", MyUtil.nullToEmpty(hlSysGxrzsBean.getQzgx()));//处理方式
                        startActivity(intent);
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<UpdateAppModel> call, Throwable t) {
                    hideLoading();
                    // A network failure hides freeLogin_btn and leaves updateFlag as it was, so a
                    // login tap retries the check.
                    freeLogin_btn.setVisibility(View.GONE);
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }


    /**
     * Sends a WeChat authorization request for the snsapi_userinfo scope when the API object
     * exists and the app is installed; otherwise it shows a hint. No reply is handled in this
     * class.
     */
    private void openWirelessSettings() {
        try {
            if ((MyApplication.wxApi != null) && MyApplication.wxApi.isWXAppInstalled()) {
                SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "wechat_sdk_demo_test_neng";
                MyApplication.wxApi.sendReq(req);

            } else {
                Toast.makeText(LoginActivity.this, getString(R.string.hint_nowechat),
                        Toast.LENGTH_SHORT).show();
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Every tap is ignored once clickEnabled is false, which happens after a successful login so
     * the login cannot start twice.
     */
    @OnClick({R.id.login_btn, R.id.forget_tv, R.id.register_tv, R.id.msglogin_tv,
            R.id.wechatlogin_img})
    public void onClick(View view) {
        try {
            if (!clickEnabled) {
                return;
            }
            switch (view.getId()) {
                case R.id.login_btn:
                    onCancelClick();
                    break;
                // mForgetTv's text decides the action. The getcode label starts a code request,
                // and the forgetpassword label opens ForgetActivity. A countdown text such as 42s
                // matches neither, so taps during a countdown do nothing.
                case R.id.forget_tv: {
                    String txt = mForgetTv.getText().toString();
                    if (getString(R.string.getcode).equals(txt)) {
                        // phone comes from the name field's watcher; the field is not read here.
                        if (!MyUtil.isPhoneNumber(phone)) {
                            MyApplication.showToast(getString(R.string.hint_inputphone));
                            return;
                        }
                        mForgetTv.setText(countdownSeconds + "s");
                        countdownTimer = new Timer();
                        countdownTask = new MyTimerTask();
                        canGetCode = false;
                        // The first tick fires one second after the tap and then every second,
                        // each one posting message 1.
                        countdownTimer.schedule(countdownTask, 1000, 1000);
                        // The code request is sent after the countdown has started, so a failed
                        // request does not stop the countdown.
                        onCameraClick();
                    } else if (getString(R.string.forgetpassword).equals(txt)) {
                        openActivity(ForgetActivity.class);
                    }

                    break;
                }
                case R.id.register_tv:
                    openActivity(RegistActivity.class);
                    break;

                case R.id.msglogin_tv:
                    msgLoginMode = !msgLoginMode;
                    // Switching layouts keeps a running countdown: with canGetCode false, the
                    // current seconds are shown instead of the getcode label.
                    if (msgLoginMode) {
                        mMsgloginTv.setText(getString(R.string.messagecode_login));
                        mNameEt.setHint(getString(R.string.phonenumber));
                        mPasswordEt.setHint(getString(R.string.code));
                        mForgetTv.setText(getString(R.string.forgetpassword));
                        mForgetTv.setTextColor(getColorById(R.color.gray_title));
                    } else {
                        mMsgloginTv.setText(getString(R.string.logintype));
                        mNameEt.setHint(getString(R.string.phonenumber));
                        mPasswordEt.setHint(getString(R.string.authcode));
                        if (canGetCode)
                            mForgetTv.setText(getString(R.string.getcode));
                        else
                            mForgetTv.setText(countdownSeconds + "s");
                        mForgetTv.setTextColor(getColorById(R.color.baseColor));
                    }
                    break;
                case R.id.wechatlogin_img://微信登录
                    openWirelessSettings();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private void onCancelClick() {
        // Login is refused while updateFlag is null, empty or Y, and the version check runs again
        // so a pending or required update can appear first. For example, before the first check
        // returns, updateFlag is still empty, so the tap only repeats the check.
        if (updateFlag==null || "Y".equals(updateFlag) || "".equals(updateFlag)) {
            clearErrors();
            onGalleryClick();
            return;
        }

        String txt;
        // An empty phone or password only shows a toast. Which password hint appears depends on
        // whether mForgetTv shows getcode (code layout) or forgetpassword (password layout).
        if ("".equals(phone)) {
            Toast.makeText(getApplication(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
        } else if ("".equals(password)) {
            txt = mForgetTv.getText().toString();
            if (getString(R.string.getcode).equals(txt)) {
                Toast.makeText(getApplication(), getString(R.string.input_code), Toast.LENGTH_SHORT).show();
            } else if (getString(R.string.forgetpassword).equals(txt)) {
                Toast.makeText(getApplication(), getString(R.string.input_password), Toast.LENGTH_SHORT).show();
            }
        } else {
            // With both fields filled, restartApp sends the actual login request.
            restartApp();
        }
    }

    /**
     * Posts a JSON body with the phone under yhdh and hashPhone(phone) under yzm, together with
     * the stored token, to request a text-message code. For phone 12 the body carries yhdh 12 and
     * yzm 13309.
     */
    private void onCameraClick() {
        try {
            if ("".equals(phone)) {
                Toast.makeText(getApplication(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
                return;
            }

            Map<String, Object> param = new HashMap<>();
            param.put("yhdh", phone);
            param.put("yzm", hashPhone(phone));

            String strEntity = new Gson().toJson(param);

            RequestBody body = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), strEntity);
            liveService.sendVerificationCode(body, MyConfig.token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody responseBody = response.body();
                        if ((response == null) || (responseBody == null)) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String result = responseBody.string();
                        EmptyModel emptyModel = new Gson().fromJson(result, EmptyModel.class);
                        boolean isOk = "SUCCESS".equals(emptyModel.getStatus());
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A failed request only shows a toast; the countdown that was already started
                    // keeps running.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    // 根据手机号计算校验码
    public static long hashPhone(String phone) {
        // Adds each character's code plus its index mod 10, multiplies the total by 17, XORs it
        // with 0x3559, and keeps the remainder mod 65536. Trace for 12: (49+0)+(50+1)=100, times
        // 17 gives 1700, and XOR 0x3559 gives 13309, already below 65536. phone must not be null.
        long code = 0;
        for (int i = 0; i < phone.length(); ++i)
            code += (phone.charAt(i) + i % 10);
        code *= 17;
        code ^= 0x3559;
        // With a non-negative total, this keeps the result within 0 to 65535.
        code %= 65536;
        return code;
    }

    /**
     * Sends the login request. loginInProgress stops a second request while one is pending, and
     * every response and failure path below clears it again.
     */
    private void restartApp() {
        try {
            if (loginInProgress) {
                return;
            }
            loginInProgress = true;
            clearErrors();
            String forgetTxt = mForgetTv.getText().toString().trim();
            // Falls back to MyConfig.location when initLocation produced no coordinates.
            if (coordinates == null) {
                coordinates = MyConfig.location;
            }
            // The endpoint follows mForgetTv. The getcode label, or a countdown text of at most
            // three characters (60s down to 0s), means the code layout, so phone and code go to
            // loginByPhone. The forgetpassword label means the password layout, so the password is
            // MD5-hashed and sent to loginByAccount.
            if (getString(R.string.getcode).equals(forgetTxt) || (forgetTxt.length() <= 3)) {
                liveService.loginByPhone(phone, password, MyConfig.channelCode, coordinates)
                        .enqueue(new Callback<LoginModel>() {
                            @Override
                            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                                try {
                                    // Cleared before any checks so the user can retry after an
                                    // error response.
                                    loginInProgress = false;
                                    LoginModel loginModel = response.body();

                                    if (loginModel == null) {
                                        hideLoading();
                                        MyApplication.showToast(getString(R.string.connect_error));
                                        return;
                                    }

                                    transfer = loginModel.getTransfer();
                                    if (transfer == null) {
                                        hideLoading();
                                        MyApplication.showToast(getString(R.string.connect_error));
                                        return;
                                    }

                                    // On FAILED, the server's first message text is shown and
                                    // nothing is saved.
                                    if ("FAILED".equals(loginModel.getStatus())) {
                                        List<MessageListBean> messageList = loginModel.getMessageList();
                                        if (messageList != null && messageList.size() >= 1) {
                                            String txt = messageList.get(0).getValue();
                                            if (txt != null) {
                                                hideLoading();
                                                MyApplication.showToast(txt);
                                            }
                                        }
                                        return;
                                    }

                                    // Blocks further taps before the save starts, because the
                                    // login thread can be started only once.
                                    clickEnabled = false;
                                    // 在工作线程中保存登录信息
                                    handler.sendEmptyMessage(2);

                                } catch (Exception ex) {
                                    MyApplication.reportError(ex);
                                }
                            }

                            @Override
                            public void onFailure(Call<LoginModel> call, Throwable t) {
                                loginInProgress = false;
                                hideLoading();
                                MyApplication.showToast(getString(R.string.connect_error));
                            }
                        });
            } else if (getString(R.string.forgetpassword).equals(forgetTxt)) {
                // Only the account path hashes the password; the code path sends the entered code
                // as typed.
                String encryptedPassword = MD5Utils.md5(password);
                liveService.loginByAccount(phone, encryptedPassword, MyConfig.channelCode, coordinates)
                        .enqueue(new Callback<LoginModel>() {
                            @Override
                            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                                try {
                                    loginInProgress = false;
                                    LoginModel loginModel = response.body();
                                    if (loginModel == null) {
                                        hideLoading();
                                        MyApplication.showToast(getString(R.string.connect_error));
                                        return;
                                    }
                                    transfer = loginModel.getTransfer();
                                    if (transfer == null) {
                                        hideLoading();
                                        MyApplication.showToast(getString(R.string.connect_error));
                                        return;
                                    }

                                    if ("FAILED".equals(loginModel.getStatus())) {
                                        List<MessageListBean> messageList = loginModel.getMessageList();
                                        if (messageList != null && messageList.size() >= 1) {
                                            String txt = messageList.get(0).getValue();
                                            if (txt != null) {
                                                hideLoading();
                                                MyApplication.showToast(txt);
                                            }
                                        }
                                        return;
                                    }

                                    // Same success handling as the code path: block taps, then
                                    // save on the worker thread.
                                    clickEnabled = false;
                                    // 在工作线程中保存登录信息
                                    handler.sendEmptyMessage(2);
                                } catch (Exception ex) {
                                    MyApplication.reportError(ex);
                                }

                            }

                            @Override
                            public void onFailure(Call<LoginModel> call, Throwable t) {
                                loginInProgress = false;
                                hideLoading();
                                MyApplication.showToast(getString(R.string.connect_error));
                            }
                        });
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Runs on the login worker thread. It copies the user record into MyConfig, saves the token
     * and user code to the user preferences, and then publishes the token in MyConfig. yhxx must
     * not be null.
     */
    private void saveLoginInfo(String token, YhxxBean yhxx) {
        MyConfig.userInfo = yhxx;
        String yhmc = yhxx.getYhmc();
        // The display name falls back to the account Yhzh when Yhmc is null or empty.
        if (yhmc == null || "".equals(yhmc)) {
            MyConfig.userName = yhxx.getYhzh();
        } else {
            MyConfig.userName = yhmc;
        }

        MyConfig.userCode = yhxx.getYhdm();
        MyConfig.realNameState = yhxx.getRzzt();

        PreferencesUtil.putString(activityContext, "user", "authorization", token);
        String ysdm = MyConfig.userCode;
        PreferencesUtil.putString(activityContext, "user", "ysdm", ysdm);
        MyConfig.token = token;
        MyConfig.userAvatarUrl = MyUtil.nullToEmpty(yhxx.getTxtpdz());
        // userIdentity takes the phone as entered in the name field, with spaces removed.
        MyConfig.userIdentity = phone;
    }

    @Override
    protected void onResume() {
        try {
            super.onResume();
            if (mNameEt == null || mPasswordEt == null)
                return;
            // The watchers are already attached by now, so this setText also sets phone and
            // password from the restored text.
            mNameEt.setText(getUserName() == null ? "" : "" + getUserName());
            mPasswordEt.setText(getUserPassword() == null ? "" : "" + getUserPassword());
            // Puts the cursor before the last character; for a six-character entry that is index
            // 5.
            if (mPasswordEt.getText().length() != 0) {
                mPasswordEt.setSelection(mPasswordEt.getText().length() - 1);
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onDestroy2() {
        // Called from onCreate after binding. It fills the fields and then attaches watchers that
        // keep phone and password in step with the fields. This first setText runs before the
        // watchers exist, so phone and password stay unset until onResume or typing changes the
        // text.
        super.onDestroy2();
        mNameEt.setText(getUserName() == null ? "" : "" + getUserName());
        mPasswordEt.setText(getUserPassword() == null ? "" : "" + getUserPassword());
        //监听输入框账号内容的变化
        mNameEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Spaces are stripped, so 1 2 3 becomes 123. Non-empty values are saved under
                    // name in the user preferences, and clearing the field keeps the last saved
                    // value.
                    phone = s.toString().replace(" ", "");
                    if (!"".equals(phone)) {
                        PreferencesUtil.putString(activityContext, "user", "name", phone);
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
        //监听输入框密码内容的变化
        mPasswordEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {
                    // Kept as typed and saved under password when non-empty; clearing the field
                    // leaves the saved value in place.
                    password = s.toString();
                    if (!"".equals(password)) {
                        PreferencesUtil.putString(activityContext, "user", "password", password);
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @Override
    protected void onDestroy() {
        // Stops the countdown so the timer thread posts no more ticks to a destroyed screen.
        super.onDestroy();
        if (countdownTimer != null)
            countdownTimer.cancel();
        if (countdownTask != null)
            countdownTask.cancel();
        countdownTimer = null;
        countdownTask = null;
    }

    /**
     * Gets a coarse starting position for the login request, preferring GPS over network; with
     * neither enabled, coordinates falls back to MyConfig.location. Without location permission it
     * returns early, leaving coordinates null for restartApp's fallback.
     */
    private void initLocation() {
        try {
            if(!MyUtil.checkLocationPermission(this)){
                return;
            }

            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

            List<String> providerList = locationManager.getProviders(true);
            if (providerList.contains(LocationManager.GPS_PROVIDER)) {
                this.locationProvider = LocationManager.GPS_PROVIDER;
            } else if (providerList.contains(LocationManager.NETWORK_PROVIDER)) {
                this.locationProvider = LocationManager.NETWORK_PROVIDER;
            } else {
                coordinates = MyConfig.location;
                return;
            }

            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED &&
                    ActivityCompat.checkSelfPermission(this,
                            Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                return;
            }
            // Only the cached last fix is read; no location updates are requested. If the chosen
            // provider has no fix, the network provider's cached fix is tried.
            lastLocation = locationManager.getLastKnownLocation(this.locationProvider);
            if (lastLocation == null) {
                lastLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            formatCoordinates();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Writes longitude first, then latitude, each with at least two integer digits and exactly six
     * decimals. For example, longitude 116.4 and latitude 9.5 give 116.400000,09.500000. A null
     * fix leaves coordinates unchanged.
     */
    private void formatCoordinates() {
        DecimalFormat df = new DecimalFormat("00.000000");
        if (lastLocation == null) {
            return;
        }
        double latitude = lastLocation.getLatitude();
        double longitude = lastLocation.getLongitude();

        coordinates = df.format(longitude) + "," + df.format(latitude);

    }


    /**
     * Runs on the Timer's own thread, so it only posts message 1 and leaves view updates to the
     * handler.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }
    }
}
