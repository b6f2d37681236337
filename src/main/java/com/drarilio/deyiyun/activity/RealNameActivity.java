/*
 * Shows the real-name verification menu and opens one of three verification screens, but only
 * while the verification status allows it. onCreate binds the views, sets up the toolbar, and
 * converts the string MyConfig.realNameState into an integer status once. onClick then checks that
 * status before opening the hospital, company or school screen. Exceptions in both methods are
 * passed to MyApplication.reportError instead of propagating.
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
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

/**
 * Tapping a row opens its screen only for status 1 or 3; status 2 blocks all three rows.
 */
public class RealNameActivity extends BaseActivity {
    private Context context;
    private LiveService liveService;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.result_tv)
    TextView result_tv;
    @BindView(R.id.money_img)
    ImageView mMoneyImg;
    @BindView(R.id.hospital_rl)
    RelativeLayout mHospitalRl;
    @BindView(R.id.company_rl)
    RelativeLayout mCompanyRl;
    @BindView(R.id.school_rl)
    RelativeLayout mSchoolRl;

    /**
     * Stays 1 when realNameState matches none of the three codes.
     */
    private int approveStatus = 1;// 认证状态

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup, including a missing view, is reported and swallowed, so the
        // activity can stay open partly initialised.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_realname);

            // Must come before onDestroy2, which writes to mToolbarTitle and mBackImg and would
            // fail on null fields.
            ButterKnife.bind(this);

            context = this;
            // 获取接口
            liveService = HttpManager.create(LiveService.class);
            // Styles the toolbar: title text, title colour, and a visible back icon.
            onDestroy2();

            //认证状态: WSH -> 1, YSH -> 2, WTG -> 3
            if ("WSH".equals(MyConfig.realNameState)){
                approveStatus = 1;
            } else if ("YSH".equals(MyConfig.realNameState)){
                approveStatus = 2;
            } else if ("WTG".equals(MyConfig.realNameState)){
                approveStatus = 3;
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        // Runs the base class's version first, then overrides the toolbar appearance.
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
    }

    /**
     * The four ids here are the views whose taps reach this method.
     */
    @OnClick({R.id.back_img, R.id.hospital_rl, R.id.company_rl, R.id.school_rl})
    public void onClick(View v) {
        try {

            // Example: realNameState "YSH" gives approveStatus 2, so the three row cases do
            // nothing and only back_img still acts.
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.hospital_rl://医院认证
                    // Status 1 (including any unrecognised state, since 1 is the default) or 3
                    // opens the screen.
                    if (approveStatus == 1 || approveStatus == 3){
                        openActivity(ApproveActivity.class);
                    }

                    break;
                case R.id.company_rl://企业认证
                    if (approveStatus == 1 || approveStatus == 3){
                        openActivity(CompanyApproveActivity.class);
                    }

                    break;
                case R.id.school_rl://学校认证
                    if (approveStatus == 1 || approveStatus == 3){
                        openActivity(SchoolApproveActivity.class);
                    }
                    break;

                default:
                    break;
            }
        } catch (Exception e) {
            // Errors from opening a screen are reported rather than crashing the tap handler.
            MyApplication.reportError(e);
        }
    }
}
