/*
 * Screen that renames a chat group named by the "qlid" extra, starting from the "name" extra.
 * onCreate binds the views and creates the LiveService client, then runs onDestroy2, which fills
 * in the toolbar and the text field. Saving first renames the group through TIMGroupManager. Only
 * when that succeeds does changeGroupName send the new name to the server. A successful server
 * reply rewrites the cached entry in MyConfig.messageList, saves that list to preferences and
 * closes the screen.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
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
import com.drarilio.deyiyun.model.GroupMsgModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.tencent.TIMCallBack;
import com.tencent.TIMGroupManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EditGroupNameActivity extends BaseActivity {
    /**
     * Service created in onCreate through HttpManager; changeGroupName needs it, so onCreate must
     * run first.
     */
    private LiveService liveService;
    private String maxLength = "30";
    /**
     * Group id read from the "qlid" extra through MyUtil.nullToEmpty. It is used for the IM
     * rename, for the server call and for matching cached messages.
     */
    private String groupId;
    /**
     * Kept so that the server callback, which runs later, can write preferences with this activity
     * as context.
     */
    private Context context;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.feedback_tv)
    EditText mFeedbackTv;
    @BindView(R.id.textsize_tv)
    TextView mTextsizeTv;
    @BindView(R.id.click_tv)
    TextView click_tv;
    @BindView(R.id.title)
    RelativeLayout title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to MyApplication.reportError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_editgroupname);
            ButterKnife.bind(this);
            context=this;
            liveService = HttpManager.create(LiveService.class);
            // Runs after ButterKnife.bind, because onDestroy2 writes to the bound views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.changegroupname));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        click_tv.setVisibility(View.VISIBLE);
        click_tv.setTextColor(getResources().getColor(R.color.black));
        click_tv.setText(getString(R.string.finish));

        Intent intent = getIntent();
        groupId = MyUtil.nullToEmpty(intent.getStringExtra("qlid"));
        String name = MyUtil.nullToEmpty(intent.getStringExtra("name"));
        // The text is set before the watcher is attached, so the character counter keeps its
        // layout value until the first edit.
        mFeedbackTv.setText(name);
        mFeedbackTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // The counter shows the full length with spaces included; for "Team A" it
                    // shows 6.
                    int len = mFeedbackTv.getText().toString().length();
                    mTextsizeTv.setText(len + "");
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }


    @OnClick({R.id.back_img, R.id.click_tv})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.click_tv:
                    // The name is sent untrimmed, because trimming only decides whether it is
                    // empty. So "  A " is sent with its spaces, while "   " is refused.
                    final String groupName = mFeedbackTv.getText().toString();
                    if (groupName.trim().length() == 0) {
                        MyApplication.showToast(getString(R.string.groupnamenotempty));
                        return;
                    }
                    // Only onSuccess continues, so the server update runs after the IM rename
                    // succeeds and never otherwise.
                    TIMCallBack callBack = new TIMCallBack() {
                        @Override
                        public void onError(int code, String desc) {
                        }

                        @Override
                        public void onSuccess() {
                            changeGroupName(groupName);//修改群名称
                        }
                    };
                    //修改群名称
                    TIMGroupManager.getInstance().modifyGroupName(groupId, groupName, callBack);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends the confirmed name to the server with the current token and groupId. A loading
     * indicator shows until the reply or the failure arrives.
     */
    private void changeGroupName(String groupName) {
        try {
            showLoading();
            Call<GroupMsgModel> call = liveService.updateGroupName(MyConfig.token, groupId, groupName);
            call.enqueue(new Callback<GroupMsgModel>() {
                @Override
                public void onResponse(Call<GroupMsgModel> call, Response<GroupMsgModel> response) {
                    try {
                        hideLoading();
                        // A missing body, or a missing transfer section, is treated as a
                        // connection error.
                        GroupMsgModel rtn = response.body();
                        if (rtn == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        GroupMsgModel.TransferBean transfer = rtn.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        String status = rtn.getStatus();
                        // On FAILED the value of the first message is shown when present, and the
                        // screen stays open for another try.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = rtn.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }
                        // Any other status, or SUCCESS with a different first code or with no
                        // qlxx, ends silently and leaves the screen open.
                        if ("SUCCESS".equals(status)) {
                            List<MessageListBean> messageList = rtn.getMessageList();
                            if (!(messageList == null || messageList.size() < 1)) {
                                String code = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(code)) {
                                    if (transfer.getQlxx() != null) {
                                        // Replaces the first cached entry whose group id equals
                                        // this screen's. Removing it and adding it back at index i
                                        // keeps the list order, so a match at index 2 is still at
                                        // index 2 after the rename.
                                        for (int i = 0; i < MyConfig.messageList.size(); i++) {
                                            MessageModel messageModel = MyConfig.messageList.get(i);
                                            String groupId = MyUtil.nullToEmpty(messageModel.getGroupId());
                                            if (EditGroupNameActivity.this.groupId.equals(groupId)) {
                                                MyConfig.messageList.remove(i);
                                                messageModel.setGroupName(groupName);
                                                MyConfig.messageList.add(i, messageModel);
                                                break;
                                            }
                                        }
                                        // The whole list is stored as JSON under "messagelist" for
                                        // the current user name. If serializing fails, the error
                                        // is printed and the success path still goes on.
                                        Gson gson = new Gson();
                                        try {
                                            String rstr = gson.toJson(MyConfig.messageList);
                                            PreferencesUtil.putString(context, getUserName(), "messagelist", rstr);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }

                                        MyApplication.showToast(getString(R.string.hint_changesuccess));
                                        EditGroupNameActivity.this.finish();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GroupMsgModel> call, Throwable t) {
                    // On a network failure the loading indicator is hidden and the screen stays
                    // open.
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }
}
