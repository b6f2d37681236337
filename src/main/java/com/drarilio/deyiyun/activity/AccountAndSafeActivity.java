/*
 * Shows the account's phone number and opens ChangePwdActivity from the change-password row; the
 * back image finishes the screen. Views are found and listeners set once in onCreate. The number
 * is filled in onResume, so it is read again from MyConfig each time the screen comes to the
 * front, for example on return from the password screen. Exceptions in each step are reported
 * rather than thrown.
 */
package com.drarilio.deyiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;

/**
 * 账号与安全：显示绑定的手机号，进入修改密码
 */
public class AccountAndSafeActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Found in onCreate and used in onResume; if onCreate failed before finding it, the null use
     * in onResume is caught and reported.
     */
    private TextView mPhoneTv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_accountandsafe);
            RelativeLayout title = findViewById(R.id.title);
            TextView mToolbarTitle = findViewById(R.id.toolbar_title);
            ImageView mBackImg = findViewById(R.id.back_img);
            mPhoneTv = findViewById(R.id.phone_tv);
            title.setBackgroundColor(getColorById(R.color.white));
            mToolbarTitle.setText(getString(R.string.accountandsafe));
            mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
            mBackImg.setVisibility(View.VISIBLE);
            mBackImg.setImageResource(R.drawable.icon_back2);
            mBackImg.setOnClickListener(this);
            findViewById(R.id.changePwd_rl).setOnClickListener(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // The phone from the user's profile; the login account when the profile has none.
            String phone = MyConfig.userInfo == null ? "" : MyUtil.nullToEmpty(MyConfig.userInfo.getYhdh());
            if ("".equals(phone)) {
                phone = MyUtil.nullToEmpty(MyConfig.userIdentity);
            }
            mPhoneTv.setText(phone);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onClick(View view) {
        try {
            // Clicks from any other view fall through the switch and do nothing.
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.changePwd_rl:
                    openActivity(ChangePwdActivity.class);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
