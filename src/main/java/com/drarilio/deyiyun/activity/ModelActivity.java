/*
 * Shows a mostly static screen. onCreate binds the layout's views, creates a LiveService client
 * and calls onDestroy2, which gives the bar a white background, titles it with the feedback string
 * and shows the back arrow. Clicks on back_img and sure_btn both reach onClick, where back_img
 * closes the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

public class ModelActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    private Context mContext;
    private LiveService mLiveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_model);
            ButterKnife.bind(this);
            mContext = this;
            mLiveService = HttpManager.create(LiveService.class);
            // Runs inside the try, so a failure in view setup is reported instead of crashing
            // onCreate. It needs the views bound three lines above.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.feedback));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
    }

    @OnClick({R.id.back_img, R.id.sure_btn})
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.back_img) {
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
