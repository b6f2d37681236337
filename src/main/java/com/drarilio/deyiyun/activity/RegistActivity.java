/*
 * Runs the registration screen: it reads an account (a phone number when the app locale is
 * simplified Chinese, otherwise an e-mail address) and a code-field value, and registers the user
 * through the shared LiveService client. The flow has a required order. Tapping the "get code"
 * label checks the input and asks the server whether the account exists. Only if the server
 * answers "FAILED" does it send a verification code and start a countdown driven by a Timer and a
 * message handler. The register button works only after that step has set inputValid, and a
 * successful registration stores the session in MyConfig and preferences before MainActivity
 * opens.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.RegistModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.CodeUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Response;

public class RegistActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout mTopTitleLayout;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.imgVerify_et)
    EditText mImgVerifyEt;
    @BindView(R.id.imgVerify_tv)
    TextView mImgVerifyTv;
    @BindView(R.id.msgVerify_et)
    EditText mMsgVerifyEt;
    @BindView(R.id.agree_img)
    ImageView mAgreeImg;
    @BindView(R.id.agree1_tv)
    TextView mAgree1Tv;
    @BindView(R.id.agree2_tv)
    TextView mAgree2Tv;
    @BindView(R.id.hint_tv)
    TextView mHintTv;
    @BindView(R.id.regist_btn)
    Button mRegistBtn;
    /**
     * Starts true, so the agreement counts as accepted until the user taps the agree icon; each
     * tap flips it and swaps the icon and hint.
     */
    private boolean agreed = true;
    /**
     * Set to true only by onCancelClick once the account passes the locale check and the code
     * field is non-empty; nothing in this class sets it back to false.
     */
    private boolean inputValid = false;

    private CodeUtils codeUtils;
    /**
     * The account text captured when the code was requested; it is reused by onCameraClick,
     * sendEmailCode and the success branches that save the user name.
     */
    private String account;
    /**
     * The trimmed value of mMsgVerifyEt, captured in onCancelClick; registration sends its MD5
     * rather than the raw text.
     */
    private String verifyCode;
    private Context activityContext;
    private LiveService liveService;
    /**
     * Set to "longitude,latitude" by openWirelessSettings; it stays null if no location was read,
     * and both register methods then substitute MyConfig.location.
     */
    private String coordinates;
    /**
     * Kept together with timer so that both the countdown's end and onDestroy can cancel them.
     */
    private MyTimerTask countdownTask;

    // timer
    Timer timer;
    // 倒计时秒数
    private int countdown = 60;

    /**
     * Receives what=1 once per second from MyTimerTask, so the label changes happen here rather
     * than on the Timer thread. Trace from 60: the first tick shows "59s", and the tick at 1 shows
     * "0s". The next tick restores the getcode text, resets the counter to 60 and cancels the
     * timer, so the label is locked for about 61 seconds.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    // Restoring the exact getcode string matters, because onCancelClick accepts a
                    // tap only when the label equals it.
                    if (countdown == 0) {
                        mImgVerifyTv.setText(getString(R.string.getcode));
                        countdown = 60;
                        if (timer != null) {
                            timer.cancel();
                        }
                        if (countdownTask != null) {
                            countdownTask.cancel();
                        }
                    } else {
                        countdown = countdown - 1;
                        mImgVerifyTv.setText(countdown + "s");
                    }
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Exceptions in setup go to MyApplication.reportError instead of crashing the activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_regist);
            ButterKnife.bind(this);
            activityContext = this;

            // The service client must exist before any click handler runs, because every network
            // step apart from the userExists check goes through it.
            liveService = HttpManager.create(LiveService.class);

            // 获取定位坐标
            onGalleryClick();
            // 标题栏处理
            onDestroy2();

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    // 定位 -仅坐标
    private LocationManager locationManager;
    /**
     * Chosen in onGalleryClick: GPS when it is enabled, else network.
     */
    private String provider;
    private Location location;

    /**
     * Reads a one-off last known position and does not subscribe to updates. If neither GPS nor
     * the network provider is enabled, coordinates falls back to MyConfig.location straight away.
     * If the utility permission check fails, nothing is set and the register methods fill in the
     * fallback later.
     */
    private void onGalleryClick() {
        if (MyUtil.checkLocationPermission(this)) {
            locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            List<String> providers = locationManager.getProviders(true);
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                //如果是GPS
                provider = LocationManager.GPS_PROVIDER;
            } else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                //如果是Network
                provider = LocationManager.NETWORK_PROVIDER;
            } else {
                coordinates = MyConfig.location;
                return;
            }
            //noinspection MissingPermission
            if (ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
                // Runs when neither fine nor coarse location is granted; location stays null and
                // no coordinates are produced.
                return;
            }
            location = locationManager.getLastKnownLocation(provider);
            // The preferred provider may have no cached fix, so the network provider's last fix is
            // tried next; either lookup can still return null.
            if (location == null) {
                location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            this.openWirelessSettings();
        }
    }

    /**
     * Formats the fix into coordinates, putting longitude first. The pattern keeps at least two
     * integer digits and exactly six decimals: longitude 116.4 and latitude 39.9 give
     * "116.400000,39.900000", and 5.25 gives "05.250000".
     */
    private void openWirelessSettings() {
        DecimalFormat df = new DecimalFormat("00.000000");

        if (location == null) {
            return;
        }

        double latitude = location.getLatitude();    // 纬度
        double longitude = location.getLongitude();    // 经度

        coordinates = df.format(longitude) + "," + df.format(latitude);
    }

    /**
     * Called from onCreate to style the shared title bar with a white background, the registration
     * title and a visible back icon.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        this.mTopTitleLayout.setBackgroundColor(getColorById(R.color.white));
        this.mToolbarTitle.setText(getString(R.string.regist_title));
        this.mToolbarTitle.setTextColor(getColorById(R.color.gray_title));

        this.mBackImg.setVisibility(View.VISIBLE);
        this.mBackImg.setImageResource(R.drawable.icon_back2);
    }

    /**
     * Clicks on msgVerify_et are routed here but match no case.
     */
    @OnClick({R.id.back_img, R.id.imgVerify_tv
            , R.id.msgVerify_et, R.id.agree_img, R.id.agree2_tv, R.id.regist_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img://返回
                    finish();
                    break;

                case R.id.imgVerify_tv://获取验证码
                    onCancelClick();
                    break;

                case R.id.agree_img:
                    // The same flag is checked again on submit, so unticking here blocks
                    // registration with the agree-protocol toast.
                    agreed = !agreed;
                    if (agreed) {
                        mAgreeImg.setImageResource(R.drawable.icon_agree);
                        mHintTv.setVisibility(View.GONE);
                    } else {
                        mAgreeImg.setImageResource(R.drawable.icon_agree2);
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                    break;

                case R.id.agree2_tv://用户协议
                    startActivity(new Intent(context, UserAgreementActivity.class));
                    break;

                case R.id.regist_btn:
                    // The checks run in order: the code must have been requested successfully
                    // (inputValid), then the agreement must be ticked, then the imgVerify field
                    // must be non-empty.
                    if (inputValid) {
                        if (agreed) {
                            String imgVerified = mImgVerifyEt.getText().toString();
                            String name = mNameEt.getText().toString();

                            if ("".equals(imgVerified)) {
                                Toast.makeText(getApplication(), getString(R.string.hint_code), Toast.LENGTH_SHORT).show();
                                return;
                            }
                            // The locale picks the endpoint, matching how onCancelClick validated
                            // the account: the phone registration for simplified Chinese, the
                            // e-mail registration otherwise.
                            if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                                this.registByCode(imgVerified, name);
                            } else {
                                this.registByName(imgVerified, name);
                            }
                        } else {
                            Toast.makeText(getApplication(), getString(R.string.hint_agreeprotocol), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplication(), getString(R.string.hint_checkisright), Toast.LENGTH_SHORT).show();
                    }
                    break;
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    // 注册
    private void registByCode(String imgVerified, String name) {

        showLoading();

        // This is a late fallback for the case where location lookup produced nothing.
        if (coordinates == null) {
            coordinates = MyConfig.location;
        }

        // Sends the current token, the name field, the imgVerify value, the coordinates, the MD5
        // of the stored code field and the channel code; the request runs asynchronously.
        liveService.registerByPhone(MyConfig.token, name, imgVerified, coordinates, MD5Utils.md5(verifyCode), MyConfig.channelCode).enqueue(new retrofit2.Callback<RegistModel>() {
            @Override
            public void onResponse(Call<RegistModel> call, Response<RegistModel> response) {
                try {
                    hideLoading();
                    RegistModel body = response.body();
                    if (body == null) {
                        return;
                    }
                    RegistModel.TransferBean transfer = body.getTransfer();
                    // A non-FAILED reply without transfer data is dropped silently. A FAILED reply
                    // continues even without transfer, because only its message list is read.
                    if (transfer == null && !"FAILED".equals(body.getStatus())) {
                        return;
                    }
                    // Only the first message's value is shown; an empty list or a null value gives
                    // no feedback.
                    if ("FAILED".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            MessageListBean messageListBean = messageList.get(0);
                            String failedMessage = messageListBean.getValue();
                            if (failedMessage != null) {
                                MyApplication.showToast(failedMessage);
                            }
                        }
                    } else {
                        Toast.makeText(getApplication(), getString(R.string.registsuccess), Toast.LENGTH_SHORT).show();
                        // Saves the account and the raw code-field text under the "user"
                        // preferences.
                        PreferencesUtil.putString(activityContext, "user", "name", account);
                        PreferencesUtil.putString(activityContext, "user", "password", verifyCode);

                        // Runs before MainActivity is opened, so MyConfig already holds the new
                        // token and user data when the next screen starts.
                        saveLoginInfo(transfer.getAuthorization(), transfer.getYhxx());

                        // 跳转主页面
                        openActivity(MainActivity.class);
                        finish();
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<RegistModel> call, Throwable t) {
                hideLoading();
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });

    }

    // 保存登录信息
    private void saveLoginInfo(String authorization, YhxxBean yhxxBean) {
        // login success
        MyConfig.userInfo = yhxxBean;
        // The display name falls back to getYhzh when getYhmc is null or empty.
        String yhmc = yhxxBean.getYhmc();
        if (yhmc == null || "".equals(yhmc)) {
            MyConfig.userName = yhxxBean.getYhzh();
        } else {
            MyConfig.userName = yhmc;
        }
        MyConfig.userCode = yhxxBean.getYhdm();
        MyConfig.realNameState = yhxxBean.getRzzt();

        // Persists the authorization and the user code. Setting MyConfig.token afterwards replaces
        // the token that was sent with the registration and check requests.
        PreferencesUtil.putString(activityContext, "user", "authorization", authorization);
        PreferencesUtil.putString(activityContext, "user", "ysdm", MyConfig.userCode);

        MyConfig.token = authorization;
        MyConfig.userAvatarUrl = MyUtil.nullToEmpty(yhxxBean.getTxtpdz());
    }

    // 用户名 注册
    private void registByName(String imgVerified, String name) {
        showLoading();

        if (coordinates == null) {
            coordinates = MyConfig.location;
        }

        // Same flow as registByCode, except that no token is sent and the e-mail endpoint is
        // called.
        liveService.registerByEmail(name, imgVerified, coordinates, MD5Utils.md5(verifyCode), MyConfig.channelCode).enqueue(new retrofit2.Callback<RegistModel>() {
            @Override
            public void onResponse(Call<RegistModel> call, Response<RegistModel> response) {
                try {
                    hideLoading();
                    RegistModel body = response.body();
                    if (body == null) {
                        return;
                    }
                    RegistModel.TransferBean transfer = body.getTransfer();
                    if (transfer == null && !"FAILED".equals(body.getStatus())) {
                        return;
                    }
                    if ("FAILED".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            MessageListBean messageListBean = messageList.get(0);
                            String failedMessage = messageListBean.getValue();
                            if (failedMessage != null) {
                                MyApplication.showToast(failedMessage);
                            }
                        }
                    } else {
                        Toast.makeText(getApplication(), getString(R.string.registsuccess), Toast.LENGTH_SHORT).show();
                        PreferencesUtil.putString(activityContext, "user", "name", account);
                        // This path stores an empty password, unlike the phone path.
                        PreferencesUtil.putString(activityContext, "user", "password", "");

                        saveLoginInfo(transfer.getAuthorization(), transfer.getYhxx());

                        // 跳转主页面
                        openActivity(MainActivity.class);
                        finish();
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<RegistModel> call, Throwable t) {
                hideLoading();
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    /*点击获取验证码*/
    private void onCancelClick() {

        // Ignores taps while the countdown is running: during that time the label shows a number
        // of seconds, not the getcode text.
        String timerStr = mImgVerifyTv.getText().toString();
        if (!getString(R.string.getcode).equals(timerStr)) {
            return;
        }

        String account = mNameEt.getText().toString();
        this.account = account;
        if ("".equals(account)) {
            Toast.makeText(getApplication(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
        }

        // In the e-mail path the only check is that "@" is present; in the phone path
        // MyUtil.isPhoneNumber decides. Either failure shows a toast and stops here.
        if (!Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
            if (!account.contains("@")) {
                MyApplication.showToast(getString(R.string.right_email));
                return;
            }
        } else {
            boolean phoneNumber = MyUtil.isPhoneNumber(account);
            if (!phoneNumber) {
                MyApplication.showToast(getString(R.string.hint_inputphone));
                return;
            }
        }

        // Only a non-empty value lets the flow continue. An empty field shows the steps hint, and
        // inputValid stays as it was.
        String nickName = mMsgVerifyEt.getText().toString().trim();
        this.verifyCode = nickName;
        if (nickName == null || TextUtils.isEmpty(nickName)) {
            Toast.makeText(activityContext, getString(R.string.hint_regist_setps), Toast.LENGTH_SHORT).show();
        } else {
            this.inputValid = true;
            this.restartApp();
        }
    }

    /**
     * Builds the "yzm" value sent with the phone code request. Each character's code is added
     * together with its index modulo 10, the sum is multiplied by 17, XORed with the constant and
     * reduced mod 65536. For "12": 49+0 + 50+1 = 100, 100*17 = 1700, 0x3559 ^ 1700 = 13309, so the
     * result is 13309. A null phone throws.
     */
    public static long computeVerifyCode(String phone) {
        long sum = 0;
        for (int i = 0; i < phone.length(); i++) {
            // The % binds before +, so each step adds charAt(i) + (i % 10).
            sum += phone.charAt(i) + i % 10;
        }

        long number = 0x3559;
        // Both operands are non-negative for ordinary input, so the result lies between 0 and
        // 65535.
        long ret = (number ^ (sum * 17)) % 65536;
        return ret;
    }

    // 发送验证码
    private void onCameraClick() {
        try {
            // The JSON body is {"yhdh": account, "yzm": computed value}, posted as UTF-8 along
            // with the current token.
            HashMap<String, Object> map = new HashMap<>();
            map.put("yhdh", this.account);
            map.put("yzm", computeVerifyCode(account));

            Gson gson = new Gson();
            String jsonString = gson.toJson(map);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonString);

            // The outcome never reaches the user: the reply is parsed into EmptyModel and nothing
            // else, and a failure is ignored, while the countdown started by the caller keeps
            // running.
            liveService.sendVerificationCode(requestBody, MyConfig.token).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {

                    try {
                        ResponseBody body = response.body();
                        // The response has already been dereferenced on the line above, so only
                        // the body check can actually return here.
                        if (response == null || body == null) {
                            return;
                        }
                        String str = body.string();
                        Gson gson = new Gson();
                        EmptyModel emptyModel = gson.fromJson(str, EmptyModel.class);

                        // 发送结果不做处理
                        "SUCCESS".equals(emptyModel.getStatus());
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 检查用户名是否已存在，未存在则发送验证码并开始倒计时
     */
    private void restartApp() {
        // The account is read again from the field, so it may differ from the text that
        // onCancelClick validated if the user edited it in between.
        try {
            String account = mNameEt.getText().toString();
            this.account = account;
            if ("".equals(account)) {
                Toast.makeText(getApplication(), getString(R.string.input_phone), Toast.LENGTH_SHORT).show();
            }

            // Checks the account with a POST to apiBaseUrl + "login/userExists/" + account,
            // sending the token as the Authorization header.
            OkHttpUtils.post()
                    .url(MyConfig.apiBaseUrl + "login/userExists/" + account)
                    .addHeader("Authorization", MyConfig.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int id) {
                            Toast.makeText(getApplication(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String response, int id) {
                            try {
                                JSONObject object = new JSONObject(response);
                                String status = object.getString("status");

                                // Here "FAILED" means the account is not registered yet, so a code
                                // is sent; any other status shows the already-exists toast.
                                if ("FAILED".equals(status)) {
                                    // 可以使用
                                    // 发送验证码
                                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                                        onCameraClick();
                                    } else {
                                        sendEmailCode();
                                    }

                                    // The countdown starts as soon as the send is requested,
                                    // without waiting for its result. The first tick comes after
                                    // one second and later ticks follow every second.
                                    mImgVerifyTv.setText(countdown + "s");
                                    // TimerTask
                                    timer = new Timer();
                                    countdownTask = new MyTimerTask();
                                    timer.schedule(countdownTask, 1000, 1000);
                                } else {
                                    Toast.makeText(getApplication(), getString(R.string.usernamealreadyexist), Toast.LENGTH_SHORT).show();
                                }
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
     * Cancelling both the timer and the task stops further what=1 messages from reaching views of
     * a destroyed activity.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (this.timer != null) {
            this.timer.cancel();
        }
        if (this.countdownTask != null) {
            this.countdownTask.cancel();
        }
        this.timer = null;
        this.countdownTask = null;
    }

    // 定时器
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                // Only posts a message, leaving all view updates to the handler callback.
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /*
     * 发送邮箱验证码
     *
     * */
    private void sendEmailCode() {
        try {
            // Requests an e-mail code for the stored account. A null body or a null transfer both
            // show the connection-error toast, and a FAILED status shows the first server message.
            liveService.getEmailVerifyCode(account).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    hideLoading();
                    EmptyModel body = response.body();
                    if (body == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (body.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // A SUCCESS reply produces no visible change; the countdown started by
                    // restartApp is the only feedback.
                    if ("FAILED".equals(body.getStatus())) {
                        List<MessageListBean> messageList = body.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            MessageListBean messageListBean = messageList.get(0);
                            String failedMessage = messageListBean.getValue();
                            if (failedMessage != null) {
                                MyApplication.showToast(failedMessage);
                            }
                        }
                    } else {
                        if ("SUCCESS".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                "XTXX_CZCG".equals(messageList.get(0).getCode());
                            }
                        }
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
