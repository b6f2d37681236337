/*
 * Shows another user's profile, filled first from Intent extras and then from a server lookup, and
 * lets the current user remove that user. onCreate binds the views and creates the LiveService
 * client, then calls onDestroy2. onDestroy2 styles the toolbar, reads the name, avatar URL and
 * user code from the Intent, fills the header and starts loadUserInfo, whose reply replaces the
 * name and avatar and adds the phone line. The sure button starts a two-stage removal: a server
 * call through removeMeetingMember, and then, only when that call reports the XTXX_CZCG code, an
 * IM friend deletion through TIMFriendshipManager. Both stages read userCode, which onDestroy2
 * sets.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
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
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMDelFriendType;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 个人资料
 */
public class PersonLookActivity extends BaseActivity {

    /**
     * Set to this activity in onCreate and used as the context for Glide and Toast.
     */
    private Context activityContext;

    /**
     * 接口类
     **/
    private LiveService liveService;
    /**
     * Phone value from the latest loadUserInfo reply; it stays null until a reply with user data
     * arrives.
     */
    private String phoneNumber;

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.iv_user_item_icon)
    ImageView iv_user_item_icon;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    /**
     * Code of the displayed user, read from the "yhdm" extra in onDestroy2; the profile lookup and
     * both removal stages send it.
     */
    private String userCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup goes to MyApplication.reportError instead of escaping
        // onCreate.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_personlook);
            // Binding has to come before onDestroy2, because that method writes to the bound views
            // straight away.
            ButterKnife.bind(this);
            this.activityContext = this;
            this.liveService = HttpManager.create(LiveService.class);

            // Runs the screen setup once the views and liveService exist.
            onDestroy2();

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Styles the toolbar, then shows the Intent data and asks the server for fresher data; each
     * extra goes through MyUtil.nullToEmpty before use.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.detail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        Intent intent = getIntent();
        // 获取数据
        String nameString = MyUtil.nullToEmpty(intent.getStringExtra("name"));
        String head_imgString = MyUtil.nullToEmpty(intent.getStringExtra("tpdz"));
        userCode = MyUtil.nullToEmpty(intent.getStringExtra("yhdm"));

        // The lookup starts before the header is filled from the extras. The extras show at once,
        // and the reply, delivered later on the main thread by Retrofit, overwrites the name and
        // avatar.
        loadUserInfo(userCode);

        name_tv.setText(nameString);
        Glide.with(activityContext).load(head_imgString).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(iv_user_item_icon);
    }

    /**
     * The generated binding routes clicks on both views here: the back image closes the screen and
     * the sure button starts the removal.
     */
    @OnClick({R.id.back_img, R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    // 返回
                    finish();
                    break;
                case R.id.sure_btn:
                    // 删除
                    onGalleryClick();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 删除好友
     */
    private void onGalleryClick() {
        // First removal stage. It asks the server to drop userCode and passes control to
        // openWirelessSettings only on a SUCCESS reply whose first message code is XTXX_CZCG. Any
        // other reply hides the loading view and stops here.
        try {
            // Loading stays shown only when the IM deletion starts. openWirelessSettings hides it
            // on both of its outcomes.
            showLoading();

            liveService.removeMeetingMember(MyConfig.token, userCode).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel qqwlzlLModel = response.body();

                        // A missing body or transfer part is reported with the same
                        // connection-error toast as a failed call.
                        if (qqwlzlLModel == null) {
                            hideLoading();

                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if (qqwlzlLModel.getTransfer() == null) {
                            hideLoading();

                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // On FAILED, the first message's value becomes the toast; with no messages
                        // the failure gives no toast.
                        if ("FAILED".equals(qqwlzlLModel.getStatus())) {
                            hideLoading();

                            List<MessageListBean> messageList = qqwlzlLModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }

                            String cwxx = messageList.get(0).getValue();
                            if (cwxx != null) {
                                MyApplication.showToast(cwxx);
                            }
                            return;
                        }

                        // Example: SUCCESS with first code XTXX_CZCG goes on to the IM deletion
                        // with loading still shown. SUCCESS with any other code, or any other
                        // status, falls through to the hideLoading below.
                        if ("SUCCESS".equals(qqwlzlLModel.getStatus())) {
                            List<MessageListBean> messageList = qqwlzlLModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                hideLoading();
                                return;
                            }

                            String code = messageList.get(0).getCode();
                            if ("XTXX_CZCG".equals(code)) {
                                openWirelessSettings();
                                return;
                            }
                        }
                        hideLoading();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 删除好友
     */
    private void openWirelessSettings() {
        // Second removal stage. It sends userCode as a one-element request list to
        // TIMFriendshipManager.delFriend with type TIM_FRIEND_DEL_BOTH. An error callback hides
        // loading and shows hint_deletefailed.
        try {
            List<TIMAddFriendRequest> reqList = new ArrayList<>();
            TIMAddFriendRequest req = new TIMAddFriendRequest();
            req.setIdentifier(userCode);
            reqList.add(req);
            TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, reqList, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onError(int i, String s) {
                    hideLoading();

                    MyApplication.showToast(getString(R.string.hint_deletefailed));
                }

                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    handleDeleteResult(timFriendResults);
                }

                // Hides loading, shows hint_deletealready, and then closes screens so that
                // MainActivity is left.
                public void handleDeleteResult(List<TIMFriendResult> timFriendResults) {
                    try {
                        for (TIMFriendResult result : timFriendResults) {

                        }
                        hideLoading();

                        Toast.makeText(activityContext, getString(R.string.hint_deletealready), Toast.LENGTH_SHORT).show();

                        // This runs only when activityStack holds more than one entry. Example:
                        // for [MainActivity, A, this screen], A and this screen are finished and
                        // MainActivity stays.
                        if (activityStack != null && activityStack.size() > 1) {
                            for (int i = 0; i < activityStack.size(); i++) {
                                Activity activity = activityStack.get(i);
                                if (!(activity instanceof MainActivity)) {
                                    activity.finish();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the profile for yhdm with MyConfig.token and fills the phone line, name and avatar.
     * Loading is hidden as soon as any response arrives. A missing body or transfer part returns
     * without a toast, unlike the removal call. A FAILED reply shows its first message's value.
     */
    private void loadUserInfo(String yhdm) {
        try {
            showLoading();

            liveService.getUserInfoByCode(MyConfig.token, yhdm).enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        hideLoading();

                        QueryUserMsgLModel biz = response.body();
                        if (biz == null) {
                            return;
                        }

                        QueryUserMsgLModel.TransferBean data = biz.getTransfer();
                        if (data == null) {
                            return;
                        }

                        if ("FAILED".equals(biz.getStatus())) {
                            List<MessageListBean> messageList = biz.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }

                            String cwxx = messageList.get(0).getValue();
                            if (cwxx != null) {
                                MyApplication.showToast(cwxx);
                            }
                            return;
                        }

                        // A reply without user data leaves the header as the Intent extras set it.
                        YhxxBean yhxx = data.getYhxx();
                        if (yhxx != null) {
                            phoneNumber = MyUtil.nullToEmpty(yhxx.getYhdh());
                            content_tv.setText(getString(R.string.phone) + phoneNumber);
                            name_tv.setText(MyUtil.nullToEmpty(yhxx.getYhmc()));

                            String txtpdz = MyUtil.nullToEmpty(yhxx.getTxtpdz());
                            Glide.with(activityContext).load(txtpdz).apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(iv_user_item_icon);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    hideLoading();

                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
