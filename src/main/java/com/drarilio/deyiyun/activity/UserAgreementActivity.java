/*
 * Shows the user agreement as a web page inside meetingDetail_ll using AgentWeb. onCreate inflates
 * the layout, binds the views and calls onDestroy2, which styles the toolbar white with the back
 * icon and loads the page. Tapping back_img closes the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.just.agentweb.AgentWeb;

/**
 * 用户协议模块
 */
public class UserAgreementActivity extends BaseActivity {

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.meetingDetail_ll)
    LinearLayout meetingDetail_ll;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.back_img)
    ImageView mBackImg;

    private Context context;
    private AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_useraccount);

            ButterKnife.bind(this);
            this.context = this;
            // Called after binding, because onDestroy2 uses the bound title, toolbar text and back
            // image.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);

        }
    }

    /**
     * Runs the base class's onDestroy2 first, then sets up the toolbar and the embedded web view.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(this.getColorById(R.color.white));
        mToolbarTitle.setText(this.getString(R.string.userprotocol));
        mToolbarTitle.setTextColor(this.getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // The -1, -1 layout params are MATCH_PARENT, so the web view fills meetingDetail_ll; the
        // default indicator adds a progress bar while the page loads.
        agentWeb = AgentWeb.with(this)
                .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))
                //传入AgentWeb 的父控件。
                .useDefaultIndicator()// 使用默认进度条
                .createAgentWeb()
                .ready()
                .go("https://agreement.example/download/yhxyy.html");
    }

    /**
     * Only back_img is wired here; tapping it closes the screen.
     */
    @OnClick(R.id.back_img)
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
