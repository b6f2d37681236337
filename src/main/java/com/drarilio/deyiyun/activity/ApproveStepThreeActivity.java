/*
 * Displays the result of a real-name check. onCreate binds the views and calls onDestroy2, which
 * styles the toolbar and shows or hides the top layout from the "isshow" extra. It then maps
 * MyConfig.realNameState to approveState and passes that to showApproveState. In state 3 it also
 * asks LiveService for the status and fills reason_tv with the reason that comes back. Both back
 * paths go through onGalleryClick, which finishes this page and may also finish an ApproveActivity
 * or RealNameActivity below it. The confirm button opens RealNameActivity only in states 1 and 3.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.drarilio.deyiyun.model.LookRealNameModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Shows the outcome of a real-name check; the mode comes from MyConfig.realNameState (1 = WSH, 2 =
 * YSH, 3 = WTG).
 */
public class ApproveStepThreeActivity extends BaseActivity {

    private Context activityContext;
    private LiveService liveService;
    /**
     * Defaults to 1, so a realNameState that matches none of the three codes leaves the page in
     * mode 1.
     */
    private int approveState = 1;  //WSH=待审核   YSH=审核通过  WTG=未通过

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.money_img)
    ImageView mMoneyImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.topLayout_rl)
    RelativeLayout topLayout_rl;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.reason_tv)
    TextView reason_tv;
    @BindView(R.id.result_tv)
    TextView result_tv;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_approve3);
            // Binding has to come before onDestroy2 and showApproveState, because both write to
            // the bound views.
            ButterKnife.bind(this);
            activityContext = this;

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // Created here so that openWirelessSettings, reached through showApproveState below,
            // has a service to call.
            liveService = HttpManager.create(LiveService.class);

            // Applies the shared toolbar and top-layout setup before the state-specific content is
            // set.
            onDestroy2();

            // A null realNameState throws here; the catch below reports it, and showApproveState
            // is then not called.
            if (MyConfig.realNameState.equals("WSH")) {
                //待审核
                approveState = 1;
            } else if (MyConfig.realNameState.equals("YSH")) {
                //审核通过
                approveState = 2;
            } else if (MyConfig.realNameState.equals("WTG")) {
                //不通过
                approveState = 3;
            }
            // Mode 1 matches neither branch in showApproveState, so the layout's own defaults stay
            // on screen.
            showApproveState(approveState);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        //UI
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        String  isShow = getIntent().getStringExtra("isshow");
        // Only the exact string "true" shows topLayout_rl; a missing extra or any other value
        // hides it.
        if(isShow!=null&&"true".equals(isShow)){
            topLayout_rl.setVisibility(View.VISIBLE);
        }else {
            topLayout_rl.setVisibility(View.GONE);
        }

    }

    @OnClick({R.id.back_img, R.id.sure_btn})
    public void onClick(View v) {
        try {
            // When MyUtil.isFastClick returns false, the click is dropped.
            if (!MyUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.back_img:
                    onGalleryClick();
                    break;
                case R.id.sure_btn:
                    // In mode 2 the button is hidden, and a click here does nothing.
                    if (approveState == 1 || approveState == 3)
                        openActivity(RealNameActivity.class);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Mode 2 shows the success icon and hides the button and reason. Mode 3 shows the failure
     * icon, a recheck button and the reason view, then loads the reason from the server.
     */
    private void showApproveState(int approveState) {

        if (approveState == 2) {
            mMoneyImg.setImageResource(R.drawable.icon_succeed);
            mSureBtn.setVisibility(View.GONE);
            result_tv.setText(getString(R.string.hint_checked));
            result_tv.setTextColor(getColorById(R.color.mine_setting_realname_already));
            reason_tv.setVisibility(View.GONE);
        }
        else if (approveState == 3) {
            mMoneyImg.setImageResource(R.drawable.icon_not_pass);
            mSureBtn.setVisibility(View.VISIBLE);
            mSureBtn.setText(getString(R.string.recheck));
            result_tv.setText(getString(R.string.checkedalready));
            result_tv.setTextColor(getColorById(R.color.mine_setting_realname));
            reason_tv.setVisibility(View.VISIBLE);
            // reason_tv is visible at this point, but its text is set only when the request
            // answers.
            openWirelessSettings();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            super.onBackPressed();
            // Runs after the default back handling so that the earlier real-name page can be
            // closed as well.
            onGalleryClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //关闭当前页面，并关闭之前的实名认证页面
    private void onGalleryClick() {
        Activity prevActivity = null;
        // The check looks at index size-2 of activityStack. With three entries, index 1 is
        // checked, and it is finished only if it is an ApproveActivity or RealNameActivity. With
        // fewer than two entries, only this page is finished.
        if (activityStack != null && (activityStack.size() >= 2)) {
            //关闭上上个Activity
            prevActivity = activityStack.get(activityStack.size() - 2);
            if (prevActivity instanceof ApproveActivity || prevActivity instanceof RealNameActivity) {
                prevActivity.finish();
            }
            //关闭当前Activity
            finish();
        } else {
            //关闭当前Activity
            finish();
        }
    }


    /**
     * 刷新数据
     */
    private void openWirelessSettings() {
        try {
            // The call is asynchronous, so reason_tv is filled in later, inside the callback.
            liveService.getRealNameStatus(MyConfig.token).enqueue(new Callback<LookRealNameModel>() {
                @Override
                public void onResponse(Call<LookRealNameModel> call, Response<LookRealNameModel> response) {
                    try {
                        hideLoading();
                        LookRealNameModel temp = response.body();
                        // An empty body, a missing transfer, a FAILED status or a missing
                        // hl_yhfw_smrzxx each end the callback without changing reason_tv.
                        if (temp == null) {
                            return;
                        }

                        //获取认证信息对象
                        LookRealNameModel.TransferBean transfer = temp.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        //获取实名认证状态
                        String status = temp.getStatus();
                        if ("FAILED".equals(status)) {
                            //错误返回
                            List<MessageListBean> messageList = temp.getMessageList();
                            // Only the first message is shown as a toast, and only when its value
                            // is non-null.
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean messageListBean = messageList.get(0);
                                String msgStr = messageListBean.getValue();
                                if (msgStr != null)
                                    MyApplication.showToast(msgStr);
                            }
                            return;
                        }
                        //获取实名认证信息
                        LookRealNameModel.TransferBean.HlYhfwSmrzxxBean hl_yhfw_smrzxx = transfer.getHl_yhfw_smrzxx();
                        if (hl_yhfw_smrzxx == null) {
                            return;
                        }
                        //获取未通过原因
                        String wgtyy = MyUtil.nullToEmpty(hl_yhfw_smrzxx.getWtgyy());
                        // An empty reason clears the text; otherwise the R.string.reason label is
                        // placed in front of it.
                        reason_tv.setText("".equals(wgtyy) ? "" : getString(R.string.reason) + wgtyy);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LookRealNameModel> call, Throwable t) {
                    // A network failure shows a connection-error toast and leaves reason_tv as it
                    // was.
                    hideLoading();
                    MyApplication.showToast(ApproveStepThreeActivity.this.getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
