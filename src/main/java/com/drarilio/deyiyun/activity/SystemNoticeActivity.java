/*
 * Sets up a screen built on BaseActivityForDialog: onCreate binds mContentTv and mAllRl and
 * creates a LiveService client, reporting any exception instead of throwing it. The empty @OnClick
 * list binds no view, so the binding class attaches no listener and onClick is reached only if
 * called directly; it only reads the view's id.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;

public class SystemNoticeActivity extends BaseActivityForDialog {

    @BindView(R.id.content_tv)
    TextView mContentTv;
    @BindView(R.id.all_rl)
    RelativeLayout mAllRl;
    private Context context;
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Binding must follow setContentView so the content_tv and all_rl views already exist.
            setContentView(R.layout.activity_systemnotice);
            ButterKnife.bind(this);
            /** 上下文 **/
            context = this;
            /** 链接服务 **/
            liveService = HttpManager.create(LiveService.class);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @OnClick({})
    public void onClick(View view) {
        try {
            view.getId();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
