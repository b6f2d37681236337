/*
 * Shows a screen for sending a friend request. The toolbar is set up, a remark box is prefilled
 * with a greeting plus the current user name, and the code of the user to add comes from the
 * launching intent. Pressing click_tv posts the remark with the stored token through
 * LiveService.applyMeetingPrivilege. The asynchronous callback turns the server reply into toasts,
 * and a success reply coded XTXX_CZCG can also finish the non-MainActivity entries of
 * activityStack. Exceptions in onCreate, onClick and the request handling are caught and passed to
 * MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddFriendActivity extends BaseActivity{
    private Context mContext;
    private LiveService liveService;
    /**
     * Read from the intent extra "yhdm" in onDestroy2 and passed unchanged as the request's target
     * user.
     */
    private String userCode;

    @BindView(R.id.back_img) ImageView mBackImg;
    @BindView(R.id.title) RelativeLayout title;
    @BindView(R.id.toolbar_title) TextView mToolbarTitle;
    @BindView(R.id.click_tv) TextView click_tv;
    @BindView(R.id.contentRemark_tv) EditText contentRemark_tv;

    @Override
    protected void onCreate(Bundle savedInstanceState){
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_addfriend);
            ButterKnife.bind(this);
            this.mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Runs after ButterKnife.bind because onDestroy2 writes to the bound views. If any
            // earlier step throws, the views stay unconfigured and the error is only reported.
            onDestroy2();
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }

    }

    @Override
    public void onDestroy2(){
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.addfriend_add));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        click_tv.setText(getString(R.string.send));
        click_tv.setTextColor(getResources().getColor(R.color.baseColor));
        click_tv.setVisibility(View.VISIBLE);

        userCode = getIntent().getStringExtra("yhdm");

        // The user name goes through MyUtil.nullToEmpty before being appended to the greeting,
        // giving an editable default remark.
        contentRemark_tv.setText(getString(R.string.iam) + MyUtil.nullToEmpty(MyConfig.userName));
    }

    @OnClick({R.id.back_img, R.id.click_tv})
    public void onClick(View v){
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.click_tv:
                    onGalleryClick();
                    break;
            }
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }

    }

    /**
     * 发送申请操作
     */
    private void onGalleryClick(){
        try {
            // The remark is read when the button is pressed, so any edits made after the prefill
            // in onDestroy2 are what gets sent.
            String applyReason_e = contentRemark_tv.getText().toString();

            clearErrors();
            // Retrofit's enqueue sends the request asynchronously and on Android delivers the
            // callbacks on the main thread, which lets them show toasts and finish activities.
            liveService.applyMeetingPrivilege(MyConfig.token,userCode,applyReason_e).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();

                        // A missing body, or a body without a transfer object, is treated like a
                        // network failure and ends with the generic connect_error toast.
                        EmptyModel result = response.body();
                        if(result == null){
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }else if(result.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // Only FAILED and SUCCESS are handled. Any other status, or a reply with
                        // an empty message list, gives the user no feedback.
                        if("FAILED".equals(result.getStatus())){
                            List<MessageListBean> messageList = result.getMessageList();
                            if(messageList != null && messageList.size() >= 1){
                                String msg = messageList.get(0).getValue();
                                if(msg != null){
                                    MyApplication.showToast(msg);
                                }
                            }
                        }else if("SUCCESS".equals(result.getStatus())){
                            List<MessageListBean> messageList = result.getMessageList();
                            if(messageList != null && messageList.size() >= 1){
                                String msg = messageList.get(0).getCode();
                                if("XTXX_CZCG".equals(msg)){
                                    Toast.makeText(mContext, "添加请求已发送！", Toast.LENGTH_SHORT).show();
                                    // For example, with MainActivity and two other activities in
                                    // the stack, both others are finished and MainActivity stays.
                                    // With a single entry the loop is skipped and nothing is
                                    // finished.
                                    if(activityStack != null && activityStack.size() > 1){
                                        for(int i = 0;i < activityStack.size();i++){
                                            Activity act = activityStack.get(i);
                                            if(!(act instanceof MainActivity)){
                                                act.finish();
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }catch (Exception ex){
                        MyApplication.reportError(ex);
                    }

                }
                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }
    }
}
