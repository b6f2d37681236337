/*
 * Shows a tip dialog where the user types or picks an amount, asks the server for a prepay order,
 * and passes the returned parameters to the WXAPI payment SDK to start payment. A text watcher
 * keeps the typed amount in the money field, with an integer part of at most 9999999 and at most
 * two decimals. The tip button runs checkAndPay, then startPayment, then requestPrepay. The
 * outcome comes back through the shared MyConfig.payResult, which onResume reads to set result
 * code 1 with either the paid amount or an empty string. onPause and onResume also pause and
 * resume the player of any ChatActivity on the activity stack.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.PayParmasModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DialogActivity extends BaseActivityForDialog {
    @BindView(R.id.reword_btn)
    Button mRewordBtn;
    @BindView(R.id.bg_img)
    ImageView mBgImg;
    @BindView(R.id.close_view)
    View mCloseView;
    @BindView(R.id.left_tv)
    TextView mLeftTv;
    @BindView(R.id.center_tv)
    TextView mCenterTv;
    @BindView(R.id.right_tv)
    TextView mRightTv;
    @BindView(R.id.money_et)
    EditText mMoneyEt;

    /**
     * Member id read from the launching intent's "hyid" extra and sent unchanged in the prepay
     * request.
     */
    private String hyid;
    private LiveService liveService;// 与服务器交互
    /**
     * Last trimmed text seen by the watcher, including any shortened text it writes back;
     * checkAndPay validates it, requestPrepay sends it, and onResume returns it on success.
     */
    private String money;
    private IWXAPI wxApi;// 微信支付api

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_dialog);
            ButterKnife.bind(this);
            Window window = this.getWindow();
            // Stretch the window to the full screen width; the height stays as the window
            // attributes already give it.
            WindowManager.LayoutParams lp= window.getAttributes();
            lp.width=WindowManager.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            hyid = getIntent().getStringExtra("hyid");
            liveService = HttpManager.create(LiveService.class);
            // Registered with the same APPID that requestPrepay puts into each PayReq.
            wxApi = WXAPIFactory.createWXAPI(this, getString(R.string.APPID));
            wxApi.registerApp(getString(R.string.APPID));
            mMoneyEt.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    try {
                        // Each setText call below fires this listener again with the shortened
                        // text, so money ends up holding the text that stays in the field.
                        money = s.toString().trim();
                        // Clearing the field leaves money empty, which checkAndPay refuses.
                        if ("".equals(money)) {
                            return;
                        }
                        // A lone "." becomes "0."; on the re-fired call "0." splits to ["0"]
                        // because trailing empty parts are dropped, and it passes every check.
                        if (".".equals(money)) {
                            money = "0.";
                            mMoneyEt.setText(money);
                            mMoneyEt.setSelection(mMoneyEt.getText().length());
                            return;
                        }
                        // Splits on a literal dot, e.g. "12.34" gives ["12","34"] and "12." gives
                        // ["12"].
                        String[] moneys = money.split("\\.");
                        // The integer part may not exceed 9999999; e.g. typing an eighth 9 shows
                        // the toast and cuts the text back to substring(0, start), the part before
                        // the edit point.
                        if(Double.valueOf(moneys[0])>9999999){
                            MyApplication.showToast("已超出限额！最大为9999999元");
                            mMoneyEt.setText(money.substring(0, start));
                            mMoneyEt.setSelection(mMoneyEt.getText()
                                    .length());
                            return;
                        }
                        // Three cases are cut back to the text before the edit point: a second dot
                        // after decimals ("12.3." splits to ["12","3"] and ends in "."), two dots
                        // in a row ("1.." splits to ["1"]), and a third decimal ("0.555" typed at
                        // the end becomes substring(0,4) = "0.55"). Anything after the edit point
                        // is dropped as well.
                        String lastNum=money.substring(money.length()-1);
                        // 算法实现方式一：判断点的个数。
                        if (moneys.length==2&&lastNum.equals(".")) {
                            // 这是去除末尾的小数点的情况 截取从0到当前的字符串
                            mMoneyEt.setText(money.substring(0, start));
                            mMoneyEt.setSelection(mMoneyEt.getText()
                                    .length());
                        }else if((moneys.length==1)&&money.contains("..")){
                            mMoneyEt.setText(money.substring(0, start));
                            mMoneyEt.setSelection(mMoneyEt.getText()
                                    .length());
                        } else if (moneys.length==2&&moneys[1].length() > 2) {
                            // 这是截取小数点后两位的情况 截取从0到当前的字符串
                            mMoneyEt.setText(money.substring(0, start));
                            mMoneyEt.setSelection(mMoneyEt.getText()
                                    .length());
                        }
                    } catch (Exception e) {
                        // If Double.valueOf cannot parse the integer part, the error is reported
                        // and the text is left as typed.
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 开始支付请求
     */
    private void startPayment() {
        // Only delegates; checkAndPay has already checked the amount and SDK support.
        requestPrepay();
    }

    // 请求预支付信息
    private void requestPrepay() {
        try {
            // The body is a JSON object of four strings: the member id, pay scene "ZBDS", the
            // amount text exactly as typed (e.g. "0.5") and the terminal type from MyConfig.
            HashMap<String, String> map = new HashMap<>();
            map.put("hyid", hyid);
            map.put("zfcj", "ZBDS");// 支付场景：直播打赏
            map.put("zfje", money);
            map.put("zfzdxt", MyConfig.payTerminal);
            Gson gson = new Gson();
            String jsonStr = gson.toJson(map);// 序列化
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonStr);
            // enqueue returns at once, and the callbacks below arrive later; the dialog stays
            // usable meanwhile.
            Call<ResponseBody> body = liveService.createWeChatOrder(requestBody, MyConfig.token);
            body.enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        ResponseBody responseBody = response.body();
                        if (response == null || responseBody == null) {
                            return;
                        }
                        // string() consumes the body, which is then parsed once into
                        // PayParmasModel.
                        String jsonString = responseBody.string();
                        if (jsonString == null || "".equals(jsonString)) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        Gson gson = new Gson();// 反序列化
                        PayParmasModel payParmasModel = gson.fromJson(jsonString, PayParmasModel.class);
                        if (payParmasModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status = payParmasModel.getStatus();

                        // FAILED shows only the first server message, if it has one; a status
                        // other than FAILED or SUCCESS does nothing.
                        if ("FAILED".equals(payParmasModel.getStatus())) {
                            List<MessageListBean> messageList = payParmasModel.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        if ("SUCCESS".equals(status)) {
                            PayParmasModel.TransferBean transfer = payParmasModel.getTransfer();
                            if (transfer != null) {
                                String timeStamp = transfer.getTimeStamp();
                                String packageX = transfer.getPackageX();
                                // packageX is split on "="; e.g. "prepay_id=abc" gives
                                // ["prepay_id","abc"], and "abc" becomes prepayId. Without an "=",
                                // split[1] throws, and the error is reported below.
                                String[] split = packageX.split("=");// 取等号后面的 prepay_id
                                PayReq req = new PayReq();
                                req.appId = getString(R.string.APPID);
                                req.partnerId = getString(R.string.StoreId);
                                req.prepayId = split[1].toString().trim();
                                // packageValue is the fixed "Sign=WXPay", not packageX; nonce,
                                // time stamp and sign come from the server's transfer data.
                                req.packageValue = "Sign=WXPay";
                                req.nonceStr = MyUtil.nullToEmpty(transfer.getNonceStr());
                                req.timeStamp = timeStamp;
                                req.sign = MyUtil.nullToEmpty(transfer.getSign());
                                // sendReq hands control to the payment app; the result reaches
                                // this dialog only through MyConfig.payResult, checked in
                                // onResume.
                                wxApi.sendReq(req);
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    // A network failure only shows a toast; the amount and the dialog stay as they
                    // were.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 监听点击
     *
     * @param view 视图
     */
    @OnClick({R.id.reword_btn, R.id.close_view, R.id.left_tv, R.id.center_tv, R.id.right_tv})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.reword_btn:
                    checkAndPay();
                    break;
                case R.id.close_view:
                    // Closing returns result code 1 with an empty "money" extra, the same shape
                    // onResume uses after a failed or cancelled payment.
                    Intent intent = new Intent();
                    intent.putExtra("money", "");
                    setResult(1, intent);
                    finish();
                    break;
                case R.id.left_tv:
                    // A preset amount is copied into the field, which runs the text watcher and so
                    // updates money.
                    mMoneyEt.setText(mLeftTv.getText().toString());
                    break;
                case R.id.center_tv:
                    mMoneyEt.setText(mCenterTv.getText().toString());
                    break;
                case R.id.right_tv:
                    mMoneyEt.setText(mRightTv.getText().toString());
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 返回当前时间戳（秒）
     *
     * @return 返回当前时间戳
     */
    public String restartApp() {
        // Integer division drops the milliseconds, e.g. 12345678 ms gives "12345".
        return String.valueOf(System.currentTimeMillis() / 1000);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * 检查支付信息，未填写或者没填写完整不能进行支付
     */
    private void checkAndPay() {
        // "0.", which the watcher allows, parses to 0.0 and is refused here as not positive.
        if (money == null || money.equals("") || Double.valueOf(money) <= 0) {
            MyApplication.showToast(getString(R.string.moneynotempty));
            return;
        } else {// 检测手机上的微信版本是否支持支付
            // Compares the SDK's support level with a fixed minimum; below it the user is told
            // payment is unsupported.
            boolean isPaySupported = wxApi.getWXAppSupportAPI() >= 570425345;
            if (!isPaySupported) {
                MyApplication.showToast(getString(R.string.nonsupport));
                return;
            }
            startPayment();// 金额不为空，开始支付
        }
    }

    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Walks the shared stack only when another activity is on it, pausing the player of
            // each ChatActivity found; onResume mirrors this.
            if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 1) {
                for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                    Activity activity = BaseActivity.activityStack.get(i);
                    if (activity instanceof ChatActivity) {
                        ChatActivity chatActivity = (ChatActivity) activity;
                        chatActivity.pausePlayer();
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (BaseActivity.activityStack != null && BaseActivity.activityStack.size() > 1) {
                for (int i = 0; i < BaseActivity.activityStack.size(); i++) {
                    Activity activity = BaseActivity.activityStack.get(i);
                    if (activity instanceof ChatActivity) {
                        ChatActivity chatActivity = (ChatActivity) activity;
                        chatActivity.resumePlayer();
                    }
                }
            }
            // payResult is shared state read on every resume: 0 returns the amount and finishes,
            // -1 shows an error, -2 returns quietly, and each case resets it to 1 so a later
            // resume does not handle it again. Any other value does nothing.
            if (MyConfig.payResult == 0) {// 支付成功
                Intent intent = new Intent();
                intent.putExtra("money", money);
                setResult(1, intent);
                MyConfig.payResult = 1;
                finish();
                return;
            }
            // For -1 and -2 the dialog stays open with an empty-money result already set, so
            // leaving by the back button returns that result.
            if (MyConfig.payResult == -1) {
                Intent intent = new Intent();
                intent.putExtra("money", "");
                setResult(1, intent);
                MyConfig.payResult = 1;
                MyApplication.showToast(getString(R.string.unknownerrorpay));
                return;
            }
            if (MyConfig.payResult == -2) {
                Intent intent = new Intent();
                intent.putExtra("money", "");
                setResult(1, intent);
                MyConfig.payResult = 1;
                return;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
