/*
 * Shows one web page, the intent's "url" extra, in an AgentWeb view placed inside meetingDetail_ll
 * under a fixed title. Both the back image and the system back key go through goBack, which steps
 * back in the page's history before closing the screen. With no url the screen stays empty and
 * agentWeb stays null, so back simply finishes. Any exception while building the screen is passed
 * to MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.just.agentweb.AgentWeb;

/**
 * 广告、文章、帮助文档等网页详情：打开 intent 中 "url" 的页面
 */
public class ADDetailActivity extends BaseActivity {

    private TextView mToolbarTitle;
    private ImageView mBackImg;
    private LinearLayout meetingDetail_ll;
    private AgentWeb agentWeb;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_addetail);
            mToolbarTitle = findViewById(R.id.toolbar_title);
            mBackImg = findViewById(R.id.back_img);
            meetingDetail_ll = findViewById(R.id.meetingDetail_ll);
            mToolbarTitle.setText(getString(R.string.detail));
            mBackImg.setVisibility(View.VISIBLE);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    goBack();
                }
            });
            String url = getIntent().getStringExtra("url");
            // Without a url there is nothing to show.
            if (url == null || "".equals(url)) {
                return;
            }
            // -1 is LayoutParams.MATCH_PARENT, so the web view fills meetingDetail_ll in both
            // directions.
            agentWeb = AgentWeb.with(this)
                    .setAgentWebParent(meetingDetail_ll, new LinearLayout.LayoutParams(-1, -1))
                    .useDefaultIndicator()
                    .createAgentWeb()
                    .ready()
                    .go(url);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Back goes back in the page's history first, and leaves the screen from its first page.
     */
    private void goBack() {
        // agentWeb is null when no url was given, so this check makes back finish instead of
        // throwing.
        if (agentWeb != null && agentWeb.getWebCreator().getWebView().canGoBack()) {
            agentWeb.getWebCreator().getWebView().goBack();
        } else {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        try {
            goBack();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
