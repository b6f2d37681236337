/*
 * Fills the field with the current name in onDestroy2, which onCreate calls after binding the
 * views and creating the LiveService client. On save it sends the typed text, the token and the
 * "zzid" extra to updateOrganizeName. The reply decides whether the screen closes or shows the
 * server's first message.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MyUtil;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Renames the organization of the "zzid" extra; the field starts with the "name" extra. Cancel
 * closes it; a saved name closes it with RESULT_OK.
 */
public class EditOrgNameActivity extends BaseActivity{
    /**
     * Created in onCreate; onClick needs it before a save can be sent.
     */
    private LiveService liveService;
    private Context context;
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.search_tv)
    EditText search_tv;
    @BindView(R.id.click_tv)
    TextView click_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_editorgname);
            ButterKnife.bind(this);
            context=this;
            liveService = HttpManager.create(LiveService.class);
            // Runs after ButterKnife.bind, because it writes into the bound views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.organize_name));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        search_tv.setText(MyUtil.nullToEmpty(getIntent().getStringExtra("name")));
    }
    @OnClick({R.id.cancel_tv, R.id.click_tv})
    public void onClick(View view) {
        try {
            int id = view.getId();
            if (id == R.id.cancel_tv) {
                finish();
            } else if (id == R.id.click_tv) {
                // No emptiness check or trim is made, so an empty or space-only name is sent as
                // typed.
                String stringName =search_tv.getText().toString();
                // The "zzid" extra is read at click time, and no loading indicator is shown while
                // the reply is awaited.
                liveService.updateOrganizeName(MyConfig.token, getIntent().getStringExtra("zzid"), stringName).enqueue(new Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            EmptyModel model = response.body();
                            // A reply without a body is ignored: no message is shown and the
                            // screen stays open.
                            if (model == null) return;
                            if ("SUCCESS".equals(model.getStatus())) {
                                setResult(RESULT_OK);
                                finish();
                            } else if (model.getMessageList() != null && model.getMessageList().size() > 0) {
                                MyApplication.showToast(model.getMessageList().get(0).getValue());
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable t) {
                        // A network failure shows a connection error and leaves the screen open.
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
