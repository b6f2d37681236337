/*
 * Shows the signed-in user's wallet amounts and opens related screens. Setup runs through
 * onDestroy2, which starts a GET to pay/getJexx with the stored token and then styles the toolbar.
 * On SUCCESS the response callback parses the reply with Gson and writes zje, ktxje and bktxje
 * into three text views with two decimals; on FAILED it toasts the first server message. Taps on
 * the back icon, the click_tv link and the three setting rows each open one activity or finish.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.WalletModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.DecimalFormat;
import java.util.List;

import okhttp3.Call;

/**
 * 钱包
 */
public class WalletActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.totalMoney_tv)
    TextView totalMoney_tv;
    @BindView(R.id.money_tv)
    TextView money_tv;
    @BindView(R.id.people_tv)
    TextView people_tv;
    @BindView(R.id.accountMsg_rl)
    RelativeLayout mAccountMsgRl;
    @BindView(R.id.drawout_rl)
    RelativeLayout mDrawoutRl;
    @BindView(R.id.paySet_ll)
    RelativeLayout mPaySetLl;
    @BindView(R.id.click_tv)
    TextView mClickTv;

    private LiveService liveService;
    /**
     * Pattern ######0.00 always prints two decimals and at least one integer digit, with no
     * grouping: 1234.5 gives "1234.50" and 0 gives "0.00".
     */
    private DecimalFormat decimalFormat;
    private Context context;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mine_wallet);
        ButterKnife.bind(this);
        // Created before onDestroy2 starts the request, because the response callback formats
        // amounts with it.
        decimalFormat=new DecimalFormat("######0.00");
        context=this;
        onDestroy2();
         } catch (Exception e) {
             MyApplication.reportError(e);
         }

    }

    /**
     * Reapplies the transparent status bar each time the screen becomes visible.
     */
    @Override
    protected void onStart() {
        super.onStart();
        StatusBarUtil.setTransparentStatusBar(this);
    }

    /**
     * Starts the wallet request first, then creates liveService and sets the title, the
     * wallet-coloured toolbar, the back icon and click_tv.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        onGalleryClick();
        liveService= HttpManager.create(LiveService.class);
        mToolbarTitle.setText(getString(R.string.mywallet));
        title.setBackgroundColor(getColorById(R.color.mine_wallet_top));
        mBackImg.setVisibility(View.VISIBLE);
        mClickTv.setVisibility(View.VISIBLE);
    }


    /**
     * Each id opens one screen, except back_img, which closes this one.
     */
    @OnClick({R.id.back_img, R.id.accountMsg_rl, R.id.drawout_rl, R.id.paySet_ll, R.id.click_tv})
    public void onClick(View view) {
        try {
        switch (view.getId()) {
            case R.id.back_img:
                finish();
                break;
            case R.id.click_tv:
                openActivity(BillDetailActivity.class);
                break;
            case R.id.accountMsg_rl:
                openActivity(AccountMsgActivity.class);
                break;
            case R.id.drawout_rl:
                openActivity(WithdrawActivity.class);
                break;
            case R.id.paySet_ll:
                openActivity(SetSavePasswordActivity.class);
                break;
        }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the amounts asynchronously with the Authorization header set to MyConfig.token; a
     * transport error only shows the connection toast.
     */
    private void onGalleryClick() {
        try {
        String url_url = MyConfig.apiBaseUrl + "pay/getJexx";
        OkHttpUtils
                .get()
                .url(url_url)
                .addHeader("Authorization", MyConfig.token)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    }

                @Override
                public void onResponse(String response, int id) {
                    try {
                    // If Gson yields null for the body, getStatus throws; the catch below reports
                    // it and the amounts keep their layout text.
                    WalletModel walletModel=new Gson().fromJson(response,WalletModel.class);
                    String status = walletModel.getStatus();
                    if("SUCCESS".equals(status)){
                    WalletModel.TransferBean transfer = walletModel.getTransfer();
                    // A missing transfer or zdxxDTO leaves the amounts unchanged and shows no
                    // message.
                    if(transfer==null)
                        return;
                    WalletModel.TransferBean.ZdxxDTOBean zdxxDTO = transfer.getZdxxDTO();
                    if(zdxxDTO==null)
                        return;
                    String zje = zdxxDTO.getZje();
                    String ktxje = zdxxDTO.getKtxje();
                    String bktxje = zdxxDTO.getBktxje();
                    // A non-numeric amount makes Double.valueOf throw NumberFormatException. The
                    // three views are set in order, so a bad zje leaves all three unset, and the
                    // catch below reports the error.
                    totalMoney_tv.setText(decimalFormat.format(Double.valueOf(MyUtil.nullToEmpty(zje))));
                    money_tv.setText(decimalFormat.format(Double.valueOf(MyUtil.nullToEmpty(ktxje))));
                    people_tv.setText(decimalFormat.format(Double.valueOf(MyUtil.nullToEmpty(bktxje))));
                    }
                    // On FAILED only the first message's value is shown; any status other than
                    // SUCCESS or FAILED does nothing.
                    if ("FAILED".equals(status)) {
                        List<MessageListBean> messageList = walletModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String message1 = messageList.get(0).getValue();
                            if (message1 != null) {
                                MyApplication.showToast(message1);
                            }
                        }
                        return;}
                    } catch (Exception e) {
                        MyApplication.reportError(e);
            }
        }});
        } catch (Exception e) {
            MyApplication.reportError(e);
    }
    }
}
