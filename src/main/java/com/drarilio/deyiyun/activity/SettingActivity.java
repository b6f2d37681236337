/*
 * An activity that shows the user's name and avatar from MyConfig and sends taps on its rows to
 * other activities. onCreate binds the views and calls onDestroy2 to style the toolbar and fill in
 * the user details. onResume refreshes the name, and onActivityResult reloads the avatar when the
 * activity started with request 10 returns. Sign-out clears the stored authorization and calls
 * liveService.logout with MyConfig.token. On a null body or a success code it clears the stored
 * password, finishes the activity below if that is MainActivity, and opens LoginActivity.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CircleImageView;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SettingActivity extends BaseActivity {
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.head_img)
    CircleImageView mHeadImg;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.minemsg_rl)
    RelativeLayout mMinemsgRl;
    @BindView(R.id.account_rl)
    RelativeLayout mAccountRl;
    @BindView(R.id.advance_rl)
    RelativeLayout advance_rl;
    @BindView(R.id.language_rl)
    RelativeLayout language_rl;
    @BindView(R.id.clearCache_rl)
    RelativeLayout mClearCacheRl;
    @BindView(R.id.cache_tv)
    TextView mCacheTv;
    @BindView(R.id.aboutUs_rl)
    RelativeLayout mAboutUsRl;
    @BindView(R.id.exitAccount_rl)
    RelativeLayout mExitAccountRl;

    /**
     * Used for Toast and PreferencesUtil calls made from inside callbacks.
     */
    private Context mContext;
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_setting);
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Runs after ButterKnife.bind, since onDestroy2 writes to the bound views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.setting));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // A non-null MyConfig.userName replaces the name taken from userInfo.
        if (MyConfig.userInfo != null) {
            final YhxxBean detail = MyConfig.userInfo;
            mNameTv.setText(MyUtil.nullToEmpty(detail.getYhmc()));
        }
        if (MyConfig.userName != null) {
            mNameTv.setText(MyConfig.userName);
        }
        // Loads MyConfig.userAvatarUrl into the round head image, passing R.drawable.doctor for
        // both drawable options.
        Glide.with(context).load(MyConfig.userAvatarUrl).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(mHeadImg);
    }

    @OnClick({R.id.back_img, R.id.minemsg_rl, R.id.account_rl, R.id.clearCache_rl, R.id.aboutUs_rl,
            R.id.exitAccount_rl, R.id.advance_rl, R.id.language_rl})
    public void onClick(View view) {
        try {
            // When MyUtil.isFastClick() returns false, the tap is dropped before any navigation.
            if (!MyUtil.isFastClick()) {
                return;
            }
            switch (view.getId()) {
                case R.id.back_img:
                    onCancelClick();
                    break;
                case R.id.minemsg_rl:
                    // Request code 10 is matched in onActivityResult to reload the avatar when
                    // that activity returns.
                    startActivityForResult(new Intent(context, MineMsgActivity.class), 10);
                    break;
                case R.id.account_rl:
                    startActivity(new Intent(context, AccountAndSafeActivity.class));
                    break;
                case R.id.advance_rl:
                    startActivity(new Intent(context, AdvanceSettingActivity.class));
                    break;
                case R.id.language_rl:
                    startActivity(new Intent(context, ChangeLanguageActivity.class));
                    break;
                case R.id.aboutUs_rl:
                    startActivity(new Intent(context, AboutUsActivity.class));
                    break;
                case R.id.exitAccount_rl:
                    openWirelessSettings();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 退出用户
     */
    private void onGalleryClick() {
        // Needs at least two entries on activityStack and reads the one just below this activity;
        // with fewer, get throws and the caller's catch reports it.
        Activity lastActivity = activityStack.get(activityStack.size() - 2);
        // The MyConfig user fields are cleared only when that activity is MainActivity; the stored
        // password is cleared and LoginActivity opened either way.
        if(lastActivity instanceof MainActivity){
            lastActivity.finish();
            MyConfig.userName = "";
            MyConfig.userIdentity = "";
            MyConfig.userAvatarUrl ="";
            MyConfig.userInfo = null;
        }
        PreferencesUtil.putString(mContext, "user", "password", "");
        openActivity(LoginActivity.class);
        finish();
    }

    /**
     * 退出登陆
     */
    private void openWirelessSettings() {
        try {
            // Cleared before the request is sent, so it stays cleared even if the call fails and
            // onFailure only shows a toast.
            PreferencesUtil.putString(mContext, "user", "authorization", "");
            liveService.logout(MyConfig.token).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel result = response.body();
                        // An empty response body still signs the user out locally.
                        if (result == null) {
                            onGalleryClick();
                            return;
                        }
                        // Only status SUCCESS with first message code XTXX_CZCG signs out. Any
                        // other status or code leaves the user on this activity with no message.
                        if ("SUCCESS".equals(result.getStatus())) {
                            List<MessageListBean> messageList = result.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String code = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(code)) {
                                    Toast.makeText(mContext, getString(R.string.exitsuccess), Toast.LENGTH_SHORT).show();
                                    onGalleryClick();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        onCancelClick();
        super.onBackPressed();
    }

    /**
     * 后退键
     */
    private void onCancelClick() {
        try {
            // Result code 10 with an empty Intent tells the caller that this activity closed
            // through a back path.
            setResult(10, new Intent());
            finish();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Reloads for any result code, as long as the request is the one started for
            // minemsg_rl.
            if (requestCode == 10) {
                onCameraClick();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 加载用户头像
     */
    private void onCameraClick() {
        // Uses the same placeholder options as onDestroy2, so a changed MyConfig.userAvatarUrl
        // shows after returning.
        Glide.with(context).load(MyConfig.userAvatarUrl).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(mHeadImg);
    }

    @Override
    public void onResume() {
        try {
            super.onResume();
            // Refreshes the name on every return to this screen, with the same userName override
            // as the initial setup.
            if (MyConfig.userInfo != null) {
                final YhxxBean detail = MyConfig.userInfo;
                mNameTv.setText(MyUtil.nullToEmpty(detail.getYhmc()));
            }
            if (MyConfig.userName != null) {
                mNameTv.setText(MyConfig.userName);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


}
