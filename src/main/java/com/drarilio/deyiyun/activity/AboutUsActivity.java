/*
 * Shows a white title bar with dark title text, a back image that finishes the screen, and one
 * line with the app name and version. The version comes from MyUtil.getVersionName, so a version
 * name of 2.1 appears as the app name followed by " V2.1". Any exception during setup is reported,
 * and the screen stays as far as it got.
 */
package com.drarilio.deyiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.utils.MyUtil;

/**
 * 关于我们：显示当前版本
 */
public class AboutUsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_aboutus);
            RelativeLayout title = findViewById(R.id.title);
            TextView mToolbarTitle = findViewById(R.id.toolbar_title);
            ImageView mBackImg = findViewById(R.id.back_img);
            TextView mVersionTv = findViewById(R.id.version_tv);
            title.setBackgroundColor(getColorById(R.color.white));
            mToolbarTitle.setText(getString(R.string.aboutus));
            mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
            mBackImg.setVisibility(View.VISIBLE);
            mBackImg.setImageResource(R.drawable.icon_back2);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            mVersionTv.setText(getString(R.string.app_name) + " V" + MyUtil.getVersionName(this));
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
