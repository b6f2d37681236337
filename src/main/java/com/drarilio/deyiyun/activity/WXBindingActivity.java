/*
 * Binds a phone number to a WeChat openid passed in the launching intent, then logs the user in.
 * On creation it tries to read a last known location and draws a local image captcha. Tapping the
 * get-code label checks the phone number and captcha, starts a 60-second countdown and asks the
 * server to send an SMS code. The countdown is driven by a Timer whose ticks reach the UI thread
 * through a handler. Tapping the register button posts the code, phone, coordinates and openid; on
 * success it stores the token and user details in MyConfig and preferences and opens MainActivity.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.location.Location;
import android.location.LocationManager;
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
import com.drarilio.deyiyun.model.LoginModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.CodeUtils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 注册
 */
public class WXBindingActivity extends BaseActivity {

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
    @BindView(R.id.msgVerify_tv)
    ImageView mMsgVerifyTv;

    /**
     * Toggled by the agreement icon, which swaps the icon and shows or hides the hint text.
     */
    private boolean agreed=false;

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
    private Context context ;

    private boolean codeSent=false;
    /**
     * Seconds left before a new SMS code may be requested; the handler counts it down and resets
     * it to 60 when it reaches zero.
     */
    private int countdown=60;

    Timer timer;
    private MyTimerTask timerTask;
    private LiveService liveService;
    private String phone;
    private CodeUtils codeUtils;
    private String msgCode;

    /**
     * Every step runs inside one try block, so any exception is passed to
     * MyApplication.reportError instead of crashing the activity.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wxbinding);
        ButterKnife.bind(this);
        context=this;
        liveService= HttpManager.create(LiveService.class);
        // The openid extra is sent unchanged in the register request body.
        openId=getIntent().getStringExtra("openid");
        onGalleryClick();
        // Runs after ButterKnife.bind because it writes to the bound toolbar views and the captcha
        // image view.
        onDestroy2();
         } catch (Exception e) {
             MyApplication.reportError(e);
         }
    }



    private LocationManager locationManager;
    private String coordinates;     //坐标
    private String provider;
    private Location location;
    private String openId;

    /**
     * Chooses a location provider and reads its last known fix into location. The permission
     * checks happen before any LocationManager call, and a return leaves coordinates null, which
     * register later replaces with MyConfig.location.
     */
    private void onGalleryClick() {
        if (!MyUtil.checkLocationPermission(this))
            return;
        //从系统服务中获取定位管理器
        locationManager = (LocationManager) this.getSystemService(Context.LOCATION_SERVICE);
        // 查找到服务信息
        List<String> providers = locationManager.getProviders(true);
        // GPS is preferred over network when both are enabled.
        if (providers.contains(LocationManager.GPS_PROVIDER)) {
            // 如果是GPS
            provider = LocationManager.GPS_PROVIDER;
        }else if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
            // 如果是Network
            provider = LocationManager.NETWORK_PROVIDER;
        }else {
            // With no enabled provider the configured default location is used directly.
            coordinates= MyConfig.location;
            return;
        }
        // Even after MyUtil's check, this returns when neither fine nor coarse location is
        // granted, so no location is read.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(this, Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return;
        }
        location = locationManager.getLastKnownLocation(provider);

        // When the chosen provider has no cached fix, the network provider is tried. If that also
        // gives null, openWirelessSettings returns early and coordinates stays unset.
        if(location==null)
        {
            //取不到时改用网络定位
            location = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
        }


        openWirelessSettings();
    }

    /**
     * Formats the fix as "longitude,latitude". The pattern keeps at least two integer digits and
     * exactly six decimals, so longitude 116.4 and latitude 3.5 become "116.400000,03.500000".
     */
    private void openWirelessSettings() {
        DecimalFormat decimalFormat = new DecimalFormat("00.000000");
        if(location==null)
            return;
        double lat=location.getLatitude();
        double longi=location.getLongitude();
        coordinates= decimalFormat.format(longi)+","+decimalFormat.format(lat);
    }

    /**
     * Sets the toolbar to a white background with the binding title and a visible back icon. It
     * also draws the first captcha image from the CodeUtils singleton, whose stored code
     * onCancelClick later checks against the user's input.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        //toolbar init
        mTopTitleLayout.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.banding));
        mToolbarTitle.setTextColor(getColorById(R.color.gray_title));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        codeUtils = CodeUtils.getInstance();
        Bitmap bitmap = codeUtils.createBitmap();
        mMsgVerifyTv.setImageBitmap(bitmap);
    }


    /**
     * All handling runs in one try block, so a failure in any branch is reported rather than
     * thrown.
     */
    @OnClick({R.id.msgVerify_et,R.id.back_img, R.id.imgVerify_tv, R.id.msgVerify_tv, R.id.agree_img, R.id.agree2_tv,R.id.regist_btn})
        public void onClick(View view) {
            try {
            switch (view.getId()) {

                case R.id.back_img:
                    finish();
                    break;
                case R.id.imgVerify_tv:
                    onCancelClick();
                    break;
                // Tapping the captcha image draws a new one, which replaces the code the next
                // get-code attempt is compared with.
                case R.id.msgVerify_tv:
                    codeUtils = CodeUtils.getInstance();
                    Bitmap bitmap = codeUtils.createBitmap();
                    mMsgVerifyTv.setImageBitmap(bitmap);
                    break;
                case R.id.agree_img:
                    agreed=!agreed;
                    if(agreed){
                        mAgreeImg.setImageResource(R.drawable.icon_agree);
                        mHintTv.setVisibility(View.GONE);
                    }else {
                        mAgreeImg.setImageResource(R.drawable.icon_agree2);
                        mHintTv.setVisibility(View.VISIBLE);
                    }
                    break;
                case R.id.agree2_tv:
                    startActivity(new Intent(context, UserAgreementActivity.class));
                    break;
                // The SMS code is read from the field bound to imgVerify_et. Only an empty code is
                // rejected here, and the phone number is sent as typed.
                case R.id.regist_btn:
                    String valnum = mImgVerifyEt.getText().toString();
                    String phone = mNameEt.getText().toString();
                    if ("".equals(valnum)) {
                        Toast.makeText(getApplication(),
                                getString(R.string.hint_code),
                                Toast.LENGTH_SHORT).show();
                        return;
                    }
                    register( valnum,phone);
                    break;
            }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
    }


    /**
     * Sends the binding request asynchronously. The loading indicator shown here is hidden in both
     * onResponse and onFailure.
     */
    private void register(String code, String sjh) {
        try {
        showLoading();
        // A null coordinates value means no location was obtained, so the configured default is
        // sent.
        if (coordinates == null)
            coordinates = MyConfig.location;

        HashMap<String,  Object> map = new HashMap<>();
        map.put("dxyzm", code);
        map.put("jwd", coordinates);
        map.put("xtdm",MyConfig.channelCode);
        map.put("yhdh", sjh);
        map.put("openid",openId);
        Gson gson = new Gson();
        String sloginInfo = gson.toJson(map);
        RequestBody rb = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                sloginInfo);
        Call<LoginModel> channelCall = liveService.wxBindingLogin(rb);
        channelCall.enqueue(new retrofit2.Callback<LoginModel>() {
            @Override
            public void onResponse(Call<LoginModel> call, Response<LoginModel> response) {
                try {
                hideLoading();
                LoginModel loginModel = response.body();
                // A null body returns without a toast, leaving the user on this screen.
                if (loginModel == null)
                    return;
                // For a FAILED status only the first server message is shown, and only when it is
                // non-null.
                if("FAILED".equals(loginModel.getStatus())){
                    List<MessageListBean> messageList = loginModel.getMessageList();
                    if(messageList!=null&&messageList.size()>=1){
                        String value = messageList.get(0).getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    }
                return;}
                LoginModel.TransferBean transfer = loginModel.getTransfer();
                // A success response without a transfer block does nothing further.
                if (transfer == null)
                    return;
                YhxxBean yhxx = transfer.getYhxx();
                String authorization = transfer.getAuthorization();
                saveUserInfo(authorization,yhxx);
                // Stored as WXEntryActivity stores it, for the next start to read the account.
                PreferencesUtil.putString(context, "user", "name", MyConfig.userIdentity);
                PreferencesUtil.putString(context, "user", "password", "");
                // The activity finishes after MainActivity opens, so back does not return to this
                // screen.
                openActivity(MainActivity.class);
                finish();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }

            @Override
            public void onFailure(Call<LoginModel> call, Throwable t) {
                hideLoading();
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
        } catch (Exception e) {
            MyApplication.reportError(e);
         }
    }

    /**
     * Copies the login result into MyConfig's static fields and saves the authorization token and
     * user code to the "user" preferences.
     */
    private void saveUserInfo(String authorization,YhxxBean yhxxBean) {
        MyConfig.userInfo=yhxxBean;
        String yhmc1 = yhxxBean.getYhmc();
        // When the display name is null or empty, the account name is shown instead.
        if(yhmc1==null||"".equals(yhmc1)){
            MyConfig.userName=yhxxBean.getYhzh();
        }else
            MyConfig.userName=yhmc1;
        MyConfig.userCode=yhxxBean.getYhdm();
        MyConfig.realNameState=yhxxBean.getRzzt();
        PreferencesUtil.putString(context, "user", "authorization", authorization);
        PreferencesUtil.putString(context, "user", "ysdm",  MyConfig.userCode);
        MyConfig.token=authorization;
        MyConfig.userAvatarUrl=MyUtil.nullToEmpty(yhxxBean.getTxtpdz());
        // Uses the phone field last set by onCancelClick or restartApp, not the number passed to
        // register.
        MyConfig.userIdentity=phone;
    }

    /**
     * Runs when the get-code label is tapped. It validates the phone number and the image captcha
     * before starting the countdown and the SMS request.
     */
    private void onCancelClick() {
        String str = mImgVerifyTv.getText().toString();
        // While the countdown runs the label shows a seconds value rather than the get-code text,
        // so taps are ignored until it is reset.
        if (!getString(R.string.getcode).equals(str))
            return;

        phone = mNameEt.getText().toString();
        // An empty number only raises a toast and does not return, so the format check below
        // decides whether to continue.
        if ("".equals(phone))
            Toast.makeText(getApplication(),
                    getString(R.string.input_phone),
                    Toast.LENGTH_SHORT).show();
        msgCode = mMsgVerifyEt.getText().toString().trim();
        if (!MyUtil.isPhoneNumber(phone)) {
            MyApplication.showToast(getString(R.string.hint_inputphone));
            return;

        }
        // The comparison ignores case. A wrong entry draws a fresh captcha, so the same guess
        // cannot simply be repeated.
        if (!codeUtils.getCode().equalsIgnoreCase(msgCode)) {
            MyApplication.showToast(getString(R.string.input_codeeerror));
            mMsgVerifyTv.setImageBitmap(codeUtils.createBitmap());
            return;
        }


        //开始发验证码
        codeSent=true;
        restartApp();
    }


    // 由手机号计算校验值
    public static long hashPhone(String phone) {
        // Each character's code plus its index mod 10 is summed, then multiplied by 17, XORed with
        // 0x3559 and reduced mod 65536. For "12": 49+0 plus 50+1 gives 100, then 1700, then 1700
        // XOR 0x3559 is 13309, which is also the result. A null phone throws here, and
        // onCameraClick's catch reports it.
        long hash = 0;
        for (int i = 0; i < phone.length(); i++) {
            char c = phone.charAt(i);
            hash+=c+(i%10);
        }
        return ((hash*17)^0x3559) % 65536;
    }

    // 提交手机号及其校验值
    private void onCameraClick() {
        try {
        HashMap<String,  Object> map = new HashMap<>();
        map.put("yhdh", phone);
        map.put("yzm",hashPhone(phone));
        Gson gson = new Gson();
        String sloginInfo = gson.toJson(map);
        RequestBody rb = RequestBody.create(
                MediaType.parse("application/json; charset=utf-8"),
                sloginInfo);
        Call<ResponseBody> channelCall = liveService.sendVerificationCode(rb,MyConfig.token);
        channelCall.enqueue(new retrofit2.Callback<ResponseBody>() {
            @Override
            public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                try {
                ResponseBody body = response.body();
                // A missing body ends handling silently, and the countdown keeps running.
                if(response==null||body==null)
                    return;
                String string = body.string();
                Gson gson = new Gson();
                EmptyModel model = gson.fromJson(string, EmptyModel.class);
                String status = model.getStatus();
                if ("SUCCESS".equals(status)) {
                }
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
     * Shows "60s", then schedules a tick every second starting one second from now, and sends the
     * SMS request. Each tap that passes the checks creates a new Timer.
     */
    private void restartApp() {
        phone = mNameEt.getText().toString();
        if ("".equals(phone))
            Toast.makeText(getApplication(),
                    getString(R.string.input_phone),
                    Toast.LENGTH_SHORT).show();
        mImgVerifyTv.setText(countdown+"s");
        timer=new Timer();
        timerTask=new MyTimerTask();
        timer.schedule(timerTask, 1000, 1000);
        onCameraClick();
    }

    /**
     * Handles tick messages on the thread that created the handler. Starting from 60, sixty ticks
     * bring the label to "0s", and the sixty-first restores the get-code text, resets the counter
     * and cancels the timer.
     */
    private WeakHandler handler= new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 1) {
                    if (countdown == 0) {
                        mImgVerifyTv.setText(getString(R.string.getcode));
                        countdown = 60;
                        if (timer != null)
                            timer.cancel();
                        if (timerTask != null)
                            timerTask.cancel();
                    } else {
                        countdown--;
                        mImgVerifyTv.setText(countdown + "s");
                    }
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    /**
     * Runs on the Timer's background thread, so it only posts message 1 and leaves all view
     * updates to the handler.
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
     * Cancels the timer and task so no ticks reach the handler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null)
            timer.cancel();
        if (timerTask != null)
            timerTask.cancel();
        timer=null;
        timerTask=null;
    }

}
