/*
 * Runs the two-step forgot-password screen. Step one checks the account (a phone number under the
 * simplified-Chinese locale, otherwise an email address) and an on-screen image captcha. It then
 * asks the server whether the user exists, sends a verification code and starts a 60-second resend
 * countdown. Step two collects that code and a new password twice, hashes both with MD5 and posts
 * a reset request; on success it stores the account name, blanks the saved password and opens
 * LoginActivity. The current step is not kept in a field; every handler reads it back from the
 * toolbar title's text.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarilio.deyiyun.utils.CodeUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.IOException;
import java.security.SecureRandom;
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

/**
 * The step is encoded in mToolbarTitle: the findpassword string means step one, anything else
 * (findpasswordtwo) means step two, so onClick, onGalleryClick and checkUserExists must keep the
 * title and the visible views in sync.
 */
public class ForgetActivity extends BaseActivity {

    @BindView(R.id.regist_btn)
    Button mRegistBtn;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.name_et)
    EditText mNameEt;

    @BindView(R.id.imgVerify_tv)
    TextView mImgVerifyTv;
    @BindView(R.id.hint_tv)
    TextView hint_tv;
    @BindView(R.id.imgVerify_ll)
    LinearLayout imgVerify_ll;
    @BindView(R.id.verify_ll)
    LinearLayout verify_ll;
    /**
     * Holds the text typed against the captcha image; openWirelessSettings compares it with
     * codeUtils.getCode().
     */
    @BindView(R.id.msgVerify_et)
    EditText mMsgVerifyEt;
    @BindView(R.id.setPassword_et)
    EditText setPassword_et;
    @BindView(R.id.confirmPassword_et)
    EditText confirmPassword_et;

    @BindView(R.id.title)
    RelativeLayout mTopTitleLayout;
    /**
     * Holds the verification code received by the user; step two sends its text as "yzm" in the
     * reset request.
     */
    @BindView(R.id.imgVerify_et)
    EditText mImgVerifyEt;
    /**
     * An ImageView showing the captcha bitmap from CodeUtils; tapping it draws a new captcha.
     */
    @BindView(R.id.msgVerify_tv)
    ImageView mMsgVerifyTv;

    private String verifyCode;
    private CodeUtils codeUtils;
    /**
     * Set true only when a user-exists check is triggered by a captcha match or a resend tap; it
     * decides whether checkUserExists moves the screen to step two.
     */
    private boolean codeRequested = false;
    /**
     * 60 means no countdown is running; step one uses any other value to skip straight to step two
     * without requesting another code.
     */
    private int countdown = 60;
    private Context context;
    private LiveService liveService;
    private String account;
    /**
     * Recreated on each successful user-exists check and cancelled when the countdown reaches zero
     * or the activity is destroyed.
     */
    Timer timer;
    private MyTimerTask timerTask;

    /**
     * Receives message 1 once per second from MyTimerTask and updates the resend label, e.g. 60
     * becomes "59…", "58…" down to "0…"; the next tick after that sees 0.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {

        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // At zero the label switches to the resend text, which is the exact string
                        // the imgVerify_tv case checks before allowing another request. Resetting
                        // to 60 also marks the countdown as idle for step one.
                        if (countdown == 0) {
                            mImgVerifyTv.setText(getString(R.string.againgetmessage));
                            countdown = 60;
                            if (timer != null) {
                                timer.cancel();
                            }
                            if (timerTask != null) {
                                timerTask.cancel();
                            }
                        } else {
                            // Pre-decrement, so the label shows the value after this tick.
                            mImgVerifyTv.setText((--countdown) + getString(R.string.anewcode));
                        }
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * Builds the number sent as "yzm" by onCancelClick: each character's code plus its index
     * modulo 10, summed. For "ab": (97+0)+(98+1)=196. A null account throws NullPointerException,
     * which the caller's catch reports.
     */
    public static long hashAccount(String account) {
        long hash = 0;
        for (int i=0; i<account.length(); i++) {
            int key = i % 10;
            hash += (int) account.charAt(i) + key;
        }
        // The XOR applies to hash*17 before the modulo, keeping the result in 0..65535 for
        // non-negative sums. Tracing "ab": 196*17=3332, 3332 ^ 0x3559 = 14429, 14429 % 65536 =
        // 14429.
        return (hash * 17  ^ 0x3559) % 65536;
    }

    /**
     * Timer runs this on its own background thread, so it only posts a message and leaves the view
     * updates to the handler callback.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Shared by the reset, code-sending requests; each clears it before filling, so keys from an
     * earlier request never leak into the next body.
     */
    private HashMap<String, Object> params = new HashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_forget);
            ButterKnife.bind(this);

            context = this;

            // Retrofit service used by every request here except the user-exists check, which goes
            // through OkHttpUtils.
            liveService = HttpManager.create(LiveService.class);

            // Called after binding because it sets up the title bar and the first captcha through
            // the bound views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mTopTitleLayout.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.findpassword));
        mToolbarTitle.setTextColor(getColorById(R.color.gray_title));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // Captcha must be drawn before openWirelessSettings calls codeUtils.getCode() to compare
        // against it.
        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        mMsgVerifyTv.setImageBitmap(bitmap);

    }

    /**
     * msgVerify_et is bound here but has no case below, so its clicks do nothing.
     */
    @OnClick({R.id.back_img, R.id.regist_btn, R.id.imgVerify_tv, R.id.msgVerify_et, R.id.msgVerify_tv})
    public void onClick(View view) {
        try {
            String text;
            switch (view.getId()) {
                case R.id.regist_btn:
                    // Step one. A running countdown means a code was already sent, so the button
                    // just reveals step two.
                    if (getString(R.string.findpassword).equals(mToolbarTitle.getText().toString())) {
                        if (countdown != 60) {
                            setViewsVisibility(View.GONE);
                            mToolbarTitle.setText(getString(R.string.findpasswordtwo));
                            mRegistBtn.setText(getString(R.string.setpassword));
                            break;
                        }

                        account = mNameEt.getText().toString();
                        // Under the simplified-Chinese locale the account must be a phone number;
                        // under any other locale it only needs to contain '@'.
                        if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                            if (!MyUtil.isPhoneNumber(account)) {
                                MyApplication.showToast(getString(R.string.hint_inputphone));
                                return;
                            }
                        } else {
                            if (!account.contains("@")) {
                                MyApplication.showToast(getString(R.string.right_email));
                                return;
                            }
                        }

                        // Continues with the captcha check, which leads on to the user-exists
                        // request and the code sending.
                        openWirelessSettings();
                        break;
                    }
                    // Step two: the received code, then the new password and its confirmation,
                    // must all be non-empty and the two passwords equal before any request is
                    // sent.
                    String code = mImgVerifyEt.getText().toString();
                    if ("".equals(code)){
                        Toast.makeText(getApplication(), getString(R.string.hint_code), Toast.LENGTH_SHORT).show();
                        return;
                    }

                    String password = setPassword_et.getText().toString().trim();
                    String confirm = confirmPassword_et.getText().toString().trim();
                    if ("".equals(password)){
                        Toast.makeText(getApplication(), getString(R.string.resetpassword), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if ("".equals(confirm)){
                        Toast.makeText(getApplication(), getString(R.string.confirmpassword), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    if (!password.equals(confirm)){
                        Toast.makeText(getApplication(), getString(R.string.hint_inconformity), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    // Same locale test as step one, so a phone account is reset by phone and an
                    // email account by email. account is the value captured in step one.
                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                        resetPasswordByPhone(password, confirm, code, account);
                    } else {
                        resetPasswordByEmail(password, confirm, code, account);
                    }
                    break;
                case R.id.back_img:
                    onGalleryClick();
                    break;
                case R.id.imgVerify_tv:
                    text = mImgVerifyTv.getText().toString().trim();

                    // Only allowed once the countdown has finished and the label shows the resend
                    // text; taps during the countdown are ignored.
                    if (getString(R.string.againgetmessage).equals(text)) {
                        codeRequested = true;
                        onCameraClick();
                    }
                    break;
                case R.id.msgVerify_tv:
                    // Replaces the captcha so a typed answer must match the new code.
                    codeUtils = CodeUtils.getInstance();
                    Bitmap bitmap = codeUtils.createBitmap();
                    mMsgVerifyTv.setImageBitmap(bitmap);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        try {
            // Repeat count 0 handles only the first key-down, so holding back does not skip
            // several steps.
            if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
                onGalleryClick();
                return true;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return super.onKeyDown(keyCode, event);
    }

    private void onGalleryClick() {
        // Back from step one closes the screen; back from step two restores step one's views and
        // button text without resetting the countdown.
        if (getString(R.string.findpassword).equals(mToolbarTitle.getText().toString())) {
            finish();
        } else {
            mToolbarTitle.setText(getString(R.string.findpassword));
            mRegistBtn.setText(getString(R.string.next));
            setViewsVisibility(View.VISIBLE);
        }
    }

    // The password-reset views take the opposite visibility of the account views
    private void setViewsVisibility(int visibility) {
        // The account field and captcha row take the given visibility. The reset fields get the
        // opposite for VISIBLE or GONE; any other value such as INVISIBLE is applied to both
        // groups unchanged.
        mNameEt.setVisibility(visibility);
        imgVerify_ll.setVisibility(visibility);
        if (visibility == View.VISIBLE) {
            visibility = View.GONE;
        } else if (visibility == View.GONE) {
            visibility = View.VISIBLE;
        }
        hint_tv.setVisibility(visibility);
        mImgVerifyTv.setVisibility(visibility);
        verify_ll.setVisibility(visibility);
        setPassword_et.setVisibility(visibility);
        confirmPassword_et.setVisibility(visibility);
    }

    private void resetPasswordByPhone(String password, String confirm, String code, String account) {
        clearErrors();
        params.clear();
        // Both password fields are MD5-hashed before sending; the plain text never enters the
        // request body.
        params.put("newPassWord", MD5Utils.md5(password));
        params.put("newPassWordConfirm", MD5Utils.md5(confirm));
        // The phone variant sends the account under "yhdh"; the email variant uses "yhyx"; the
        // other keys are the same.
        params.put("yhdh", account);
        params.put("yzm", code);

        Gson gson = new Gson();
        String strEntity = gson.toJson(params);
        // Gson turns the map into JSON, posted with the token from MyConfig.
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);

        Call<ResponseBody> call = liveService.resetPasswordByPhone(body, MyConfig.token);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                ResponseBody responseBody = response.body();
                if (response == null || responseBody == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }

                try {
                    String json = responseBody.string();
                    EmptyModel emptyModel = gson.fromJson(json, EmptyModel.class);
                    String status = emptyModel.getStatus();
                    // A FAILED reply shows only the first message's value, and only when one is
                    // present; other statuses are ignored.
                    if ("FAILED".equals(emptyModel.getStatus())) {
                        List<MessageListBean> messageListQuery = emptyModel.getMessageList();
                        if (messageListQuery != null && messageListQuery.size() >= 1) {
                            String value = messageListQuery.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                    } else if ("SUCCESS".equals(status)) {
                        Toast.makeText(getApplication(), getString(R.string.changepasswordsuccess), Toast.LENGTH_SHORT).show();
                        // The field is used, not the parameter, though they carry the same
                        // account. The saved password is blanked so the login screen does not hold
                        // the old one.
                        PreferencesUtil.putString(context, "user", "name", ForgetActivity.this.account);
                        PreferencesUtil.putString(context, "user", "password", "");
                        openActivity(LoginActivity.class);
                    }
                } catch (IOException e) { e.printStackTrace(); }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    private void resetPasswordByEmail(String password, String confirm, String code, String account) {
        clearErrors();
        params.clear();
        params.put("newPassWord", MD5Utils.md5(password));
        params.put("newPassWordConfirm", MD5Utils.md5(confirm));
        // Email counterpart of resetPasswordByPhone; response handling is the same line for line.
        params.put("yhyx", account);
        params.put("yzm", code);

        Gson gson = new Gson();
        String strEntity = gson.toJson(params);
        RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);

        Call<ResponseBody> call = liveService.resetPasswordByEmail(body, MyConfig.token);
        call.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                hideLoading();
                ResponseBody responseBody = response.body();
                if (response == null || responseBody == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }

                try {
                    String json = responseBody.string();
                    EmptyModel emptyModel = gson.fromJson(json, EmptyModel.class);
                    String status = emptyModel.getStatus();
                    if ("FAILED".equals(emptyModel.getStatus())) {
                        List<MessageListBean> messageListQuery = emptyModel.getMessageList();
                        if (messageListQuery != null && messageListQuery.size() >= 1) {
                            String value = messageListQuery.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                    } else if ("SUCCESS".equals(status)) {
                        Toast.makeText(getApplication(), getString(R.string.changepasswordsuccess), Toast.LENGTH_SHORT).show();
                        PreferencesUtil.putString(context, "user", "name", ForgetActivity.this.account);
                        PreferencesUtil.putString(context, "user", "password", "");
                        openActivity(LoginActivity.class);
                    }
                } catch (IOException e) { e.printStackTrace(); }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    // Checks the image captcha before asking for a verification code
    private void openWirelessSettings() {
        mImgVerifyTv.getText().toString();
        // The account is re-read here, so an empty field is caught even though onClick checked the
        // format first.
        account = mNameEt.getText().toString();
        if ("".equals(account)) {
            MyApplication.showToast(getString(R.string.input_phone));
            return;
        }
        verifyCode = mMsgVerifyEt.getText().toString().trim();
        // An empty answer is rejected before comparing; the comparison ignores case, so "aB3x"
        // matches "AB3X".
        if (null!=verifyCode&&!TextUtils.isEmpty(verifyCode)){
            String code = codeUtils.getCode();
            Log.e("code",code);
            if (code.equalsIgnoreCase(verifyCode)) {
                codeRequested = true;
                onCameraClick();
            }else {
                MyApplication.showToast(getString(R.string.input_codeeerror));
                // A wrong answer always draws a fresh captcha and clears codeRequested, so the
                // next attempt must match the new image.
                codeUtils = CodeUtils.getInstance();
                Bitmap bitmap = codeUtils.createBitmap();
                mMsgVerifyTv.setImageBitmap(bitmap);
                codeRequested = false;
            }
        }else {
            MyApplication.showToast(getString(R.string.input_code));
        }
    }

    /**
     * Sends the phone verification-code request, using hashAccount(account) as "yzm". On success
     * only a log line is written; a failure shows the connection error toast.
     */
    private void onCancelClick() {
        try {
            params.clear();
            params.put("yhdh", account);
            long code = hashAccount(account);
            params.put("yzm", code);

            Gson gson = new Gson();
            String strEntity = gson.toJson(params);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), strEntity);

            Call<ResponseBody> call = liveService.sendVerificationCode(body, MyConfig.token);
            call.enqueue(new retrofit2.Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody responseBody = response.body();
                        // An empty body ends silently; no toast is shown for it.
                        if (response == null || responseBody == null) {
                            return;
                        }

                        String json = responseBody.string();
                        EmptyModel emptyModel = gson.fromJson(json, EmptyModel.class);
                        String status = emptyModel.getStatus();

                        if ("SUCCESS".equals(status)) {
                            Log.e("", "onResponse: " + status);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Asks the server whether the account exists before any code is sent. The account goes into
     * the URL path, and the same token header is used as in the Retrofit calls.
     */
    private void onCameraClick() {
        try {
            OkHttpUtils.post()
                    .url(MyConfig.apiBaseUrl + "login/userExists/" + account)
                    .addHeader("Authorization", MyConfig.token)
                    .build()
                    .execute(new StringCallback() {
                        @Override
                        public void onError(okhttp3.Call call, Exception e, int i) {
                            Toast.makeText(getApplication(), R.string.connect_error, Toast.LENGTH_SHORT).show();
                        }

                        @Override
                        public void onResponse(String o, int i) {
                            checkUserExists(o, i);
                        }

                        public void checkUserExists(String s, int i) {
                            try {
                                JSONObject object = new JSONObject(s);
                                String status = object.getString("status");

                                // Any status other than FAILED, including a missing one, counts as
                                // existing. A reply with no "status" key throws in getString and
                                // is only reported.
                                if ("FAILED".equals(status)) {
                                    Toast.makeText(getApplication(), getString(R.string.usernamenotexist), Toast.LENGTH_SHORT).show();
                                } else {
                                    // Moves to step two only for requests triggered by a captcha
                                    // match or a resend tap; otherwise the code is still sent and
                                    // the countdown still starts.
                                    if (codeRequested) {
                                        setViewsVisibility(View.GONE);
                                        mToolbarTitle.setText(getString(R.string.findpasswordtwo));
                                        mRegistBtn.setText(getString(R.string.setpassword));
                                    }

                                    // The phone code goes through onCancelClick and the email code
                                    // through restartApp, matching the locale rule used for
                                    // account validation.
                                    if (Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                                        onCancelClick();
                                    } else {
                                        restartApp();
                                    }

                                    // The countdown starts as soon as the send request is queued,
                                    // not when it succeeds. The first tick comes one second later
                                    // and then one per second.
                                    mImgVerifyTv.setText(countdown + getString(R.string.anewcode));
                                    timer = new Timer();
                                    timerTask = new MyTimerTask();
                                    timer.schedule(timerTask, 1000, 1000);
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
     * Requests the email verification code for account. A null body or null transfer shows the
     * connection error, and FAILED shows the first message value. On SUCCESS nothing visible
     * happens, because the countdown is already running.
     */
    private void restartApp() {
        try {
            Call<EmptyModel> call = liveService.getEmailVerifyCode(account);
            call.enqueue(new retrofit2.Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    hideLoading();
                    EmptyModel emptyModel = response.body();
                    if (emptyModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }

                    List<MessageListBean> messageListQuery;
                    if (emptyModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    } else if ("FAILED".equals(emptyModel.getStatus())) {
                        messageListQuery = emptyModel.getMessageList();
                        if (messageListQuery != null && messageListQuery.size() >= 1) {
                            String value = messageListQuery.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        }
                    } else {
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            messageListQuery = emptyModel.getMessageList();
                            if (messageListQuery != null && messageListQuery.size() >= 1) {
                                String code = messageListQuery.get(0).getCode();
                                if ("XTXX_CZCG".equals(code)) {
                                }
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
        }
        if (timerTask != null) {
            timerTask.cancel();
        }
        timer = null;
        timerTask = null;
    }
}
