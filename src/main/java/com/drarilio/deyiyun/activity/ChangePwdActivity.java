/*
 * Changes the signed-in account's password using a verification code. The account comes from
 * MyConfig.userIdentity. When MyApplication.locale equals Locale.SIMPLIFIED_CHINESE it is treated
 * as a phone number; otherwise it is treated as an email. That same test chooses both the code
 * request (onCameraClick or onCancelClick) and the reset call (resetPasswordByPhone or
 * resetPasswordByEmail). Tapping imgVerify_tv validates the account, sets codeSent and starts a
 * countdown: a Timer runs MyTimerTask every second, which posts message 1 to handler. sure_btn
 * does nothing useful until codeSent is true. The reset methods post JSON with MyConfig.token and
 * finish the activity on SUCCESS.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.google.gson.Gson;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

public class ChangePwdActivity extends BaseActivity {
    private Context activityContext;

    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.imgVerify_tv)
    TextView mImgVerifyTv;
    @BindView(R.id.newPwd_et)
    EditText mNewPwdEt;
    @BindView(R.id.account_tv)
    TextView account_tv;
    private String savedPhone;
    private  String savedEmail;

    @BindView(R.id.msgVerify_et)
    EditText mMsgVerifyEt;

    private LiveService liveService;

    /**
     * Timer is created only in openWirelessSettings and cancelled when the countdown ends or in
     * onDestroy.
     */
    Timer countdownTimer;//验证码获取的倒计时
    private MyTimerTask timerTask;

    /**
     * Set true only in onGalleryClick after the account check passes, and never set back to false
     * in this class.
     */
    private boolean codeSent = false;

    /**
     * Seconds left in the countdown shown on mImgVerifyTv. The handler decrements it each tick and
     * restores it to 60 when it reaches 0.
     */
    private int countdownSeconds = 60;

    /**
     * Shared request map for both reset calls. Each call clears it first, so yhdh from a phone
     * reset cannot leak into an email request.
     */
    private HashMap<String, Object> params = new HashMap<String, Object>();
    private String account;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_setting_changepwd);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.change_password));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        // The account is read back from account_tv so that later checks, such as contains("@") and
        // isPhoneNumber, run on the displayed text.
        account = MyConfig.userIdentity;
        account_tv.setText(MyUtil.nullToEmpty(account));
        account = account_tv.getText().toString();


        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
    }



    @OnClick({R.id.back_img,R.id.imgVerify_tv, R.id.sure_btn})
    public void onClick(View view) {
        try {
        switch (view.getId()) {
            case R.id.sure_btn:
                // The code and new password are only validated after a code has been requested.
                // Before that, a toast asks the user to get a code first.
                if(codeSent){//页面发送验证码才可以点击确定按钮
                    String code = mMsgVerifyEt.getText().toString();
                    if ("".equals(code)) {
                        Toast.makeText(getApplication(), getString(R.string.hint_code),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // The new password is trimmed but the code is not. An empty code is checked
                    // before an empty password, so only one toast appears per tap.
                    String newPwd = mNewPwdEt.getText().toString().trim();
                    if ("".equals(newPwd)) {
                        Toast.makeText(getApplication(), getString(R.string.resetpassword),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }

                    //如果是中文，走手机修改密码
                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)){
                        // newPwd is passed as both the new and the confirm value, so the two
                        // request fields always match.
                        resetPasswordByPhone(newPwd, newPwd, code, account);
                    }else {//如果不是走邮箱修改密码
                        resetPasswordByEmail(newPwd, newPwd, code, account);
                    }

                }else{
                    MyApplication.showToast(getString(R.string.getcode_first));
                }
                break;
            case R.id.imgVerify_tv:
                //获取验证码
                onGalleryClick();
                break;
            case R.id.back_img:
                finish();
                break;
           }
        }catch (Exception e){
            MyApplication.reportError(e);
        }


    }

    //点击获取验证码
    private void onGalleryClick() {
        // Non-Chinese locales only require an "@" in the account. The Chinese locale requires
        // MyUtil.isPhoneNumber to accept it. On failure a toast appears and codeSent stays
        // unchanged.
        if (!Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)){
            if (!account.contains("@")){
                MyApplication.showToast(getString(R.string.right_email));
                return;
            }
        }else {
            if (!MyUtil.isPhoneNumber(account)) {
                MyApplication.showToast(getString(R.string.hint_inputphone));
                return;
            }
        }
        // Set before openWirelessSettings runs, so confirm becomes usable even if the countdown
        // guard below returns early.
        codeSent = true;
        openWirelessSettings();
    }

    /**
     * 修改验证码状态和获取验证码按钮状态，并开始倒计时
     */
    private void openWirelessSettings() {
        try {
            // The label equals the getcode text only when no countdown is running. While it shows
            // something like "42s", taps return here without sending another request.
            if (!getString(R.string.getcode).equals(mImgVerifyTv.getText().toString().trim())) {
                return;
            }

            if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)){
                onCameraClick();
            }else {
                onCancelClick();
            }
            // The label shows 60s immediately. The first tick comes after 1000 ms and then one
            // every 1000 ms.
            mImgVerifyTv.setText(countdownSeconds + "s");
            countdownTimer = new Timer();
            timerTask = new MyTimerTask();
            countdownTimer.schedule(timerTask, 1000, 1000);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    //重置密码-发送邮箱验证码
    private void onCancelClick() {
        try {
            // The email code request hides the loading indicator on both success and failure. It
            // shows an error toast when the body or its transfer field is null.
            liveService.getEmailVerifyCode(account).enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    hideLoading();

                    EmptyModel mb = response.body();

                    if (null == mb) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (null == mb.getTransfer()) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    String status = mb.getStatus();

                    // On FAILED, only the first message's value is shown, and only when it is
                    // non-null.
                    if ("FAILED".equals(status)) {
                        List<MessageListBean> messageList = mb.getMessageList();
                        if (null != messageList && messageList.size() >= 1) {
                            String value = messageList.get(0).getValue();
                            if (null != value) {
                                MyApplication.showToast(value);
                            }
                        }
                        return;
                    }
                    // On SUCCESS no toast or state change happens, whether or not the first
                    // message code is XTXX_CZCG.
                    if ("SUCCESS".equals(status)) {
                        List<MessageListBean> messageList = mb.getMessageList();
                        if (null != messageList && messageList.size() >= 1) {
                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                return;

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
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    //重置密码-发送手机验证码
    private void onCameraClick() {
        try {
            HashMap<String, Object> map = new HashMap<>();
            // The phone request carries the account as yhdh and a value from
            // RegistActivity.computeVerifyCode(account) as yzm, serialized by Gson as a UTF-8 JSON
            // body.
            map.put("yhdh", account);
            map.put("yzm", RegistActivity.computeVerifyCode(account));
            Gson gson = new Gson();
            String s = gson.toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
            liveService.sendVerificationCode(body, MyConfig.token).enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody body = response.body();
                        if (null == response || null == body) {

                            return;
                        }
                        Gson gson = new Gson();
                        // The raw body is parsed into EmptyModel. Neither SUCCESS nor any other
                        // status changes the screen, and network failures are ignored in
                        // onFailure.
                        String s = body.string();
                        EmptyModel jianyi = gson.fromJson(s, EmptyModel.class);
                        String status = jianyi.getStatus();
                        if ("SUCCESS".equals(status)) {
                            return;

                        }

                    }catch (Exception e){
                        MyApplication.reportError(e);

                    }


                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    //重置密码-手机
    private void resetPasswordByPhone(String newPwd, String confirmPwd, String code, String txtAccount) {
        clearErrors();
        // Clears leftovers from an earlier attempt before the fields for this request are added.
        params.clear();
        // Both password fields are sent as MD5Utils.md5 of the entered text.
        params.put("newPassWord", MD5Utils.md5(newPwd));
        params.put("newPassWordConfirm", MD5Utils.md5(confirmPwd));
        params.put("yhdh", txtAccount);
        params.put("yzm", code);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        liveService.resetPasswordByPhone(body, MyConfig.token).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                ResponseBody responseBody = response.body();
                if (null != response && null != responseBody) {
                    String json = null;
                    try {
                        // Reading the body can throw IOException. That case is only printed, and
                        // the return below still skips the connection-error toast.
                        json = responseBody.string();
                        Gson gson = new Gson();
                        EmptyModel mb = gson.fromJson(json, EmptyModel.class);
                        String status = mb.getStatus();
                        // FAILED shows the server's first message value and keeps the screen open
                        // so the user can retry.
                        if ("FAILED".equals(mb.getStatus())) {
                            List<MessageListBean> messageList = mb.getMessageList();
                            if (null != messageList && messageList.size() >= 1) {
                                String value = messageList.get(0).getValue();
                                if (null != value) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        // On SUCCESS a toast appears and the activity finishes. Any other status
                        // leaves the screen as it is with no message.
                        if ("SUCCESS".equals(status)) {
                            Toast.makeText(getApplication(), getString(R.string.changepasswordsuccess), Toast.LENGTH_SHORT).show();
                            PreferencesUtil.putString(activityContext, "user", "password",newPwd);
                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return;
                }
                // Reached only when there is no body, for example on an error response, so the
                // user sees a connection error.
                MyApplication.showToast(getString(R.string.connect_error));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    private void resetPasswordByEmail(String newPwd, String confirmPwd, String code, String txtAccount) {
        clearErrors();
        params.clear();
        params.put("newPassWord", MD5Utils.md5(newPwd));
        params.put("newPassWordConfirm", MD5Utils.md5(confirmPwd));
        // Same flow as the phone reset, except the account is sent as yhyx and the request goes to
        // resetPasswordByEmail.
        params.put("yhyx", txtAccount);
        params.put("yzm", code);
        Gson gson = new Gson();
        String s = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
        liveService.resetPasswordByEmail(body, MyConfig.token).enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                ResponseBody responseBody = response.body();
                if (null != response && null != responseBody) {
                    String json = null;
                    try {
                        json = responseBody.string();
                        Gson gson = new Gson();
                        EmptyModel mb = gson.fromJson(json, EmptyModel.class);
                        String status = mb.getStatus();
                        if ("FAILED".equals(mb.getStatus())) {
                            List<MessageListBean> messageList = mb.getMessageList();
                            if (null != messageList && messageList.size() >= 1) {
                                String value = messageList.get(0).getValue();
                                if (null != value) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(status)) {
                            Toast.makeText(getApplication(), getString(R.string.changepasswordsuccess), Toast.LENGTH_SHORT).show();
                            PreferencesUtil.putString(activityContext, "user", "password",newPwd);

                            finish();
                        }
                    } catch (IOException e) {
                        e.printStackTrace();
                    }

                    return;
                }
                MyApplication.showToast(getString(R.string.connect_error));
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * Receives the ticks posted by MyTimerTask. The label and countdownSeconds are therefore
     * changed in this callback, not on the Timer's own thread.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                switch (message.what) {
                    case 1:
                        // Trace from 60: the ticks show 59s down to 0s, and the 61st tick restores
                        // the getcode text, resets the counter to 60 and cancels the timer. That
                        // restored text is what lets openWirelessSettings send again.
                        if (countdownSeconds == 0) {
                            mImgVerifyTv.setText(getString(R.string.getcode));
                            countdownSeconds = 60;
                            if(countdownTimer != null){
                                countdownTimer.cancel();
                            }

                            if(timerTask != null){
                                timerTask.cancel();
                            }

                        } else {
                            countdownSeconds--;
                            mImgVerifyTv.setText(countdownSeconds + "s");
                        }
                        break;

                }
            }catch (Exception e){
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * Runs on the Timer thread and only posts message 1, leaving all view work to the handler.
     */
    class MyTimerTask extends TimerTask {

        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
            }catch (Exception e){
                MyApplication.reportError(e);
            }

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Cancelling both stops further ticks after the activity is destroyed, so the handler no
        // longer updates mImgVerifyTv.
        if(countdownTimer != null){
            countdownTimer.cancel();
        }

        if(timerTask != null){
            timerTask.cancel();
        }

        countdownTimer = null;
        timerTask = null;
    }
}
