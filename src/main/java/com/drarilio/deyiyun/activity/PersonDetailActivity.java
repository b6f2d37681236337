/*
 * Shows another user's profile and lets the current user add or remove them as a friend. Startup
 * binds the views, creates the LiveService client and styles the toolbar. onGalleryClick then asks
 * the server whether userCode is a friend; only a successful answer reveals sure_btn, sets
 * isFriend and chains into openWirelessSettings to load the name, phone and avatar. Pressing
 * sure_btn either opens AddFriendActivity or runs onCancelClick, whose server success leads
 * onCameraClick to delete the friend through the Tencent IM SDK and then finish every tracked
 * activity except MainActivity. userCode and isFriend are the state these steps share.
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
import com.drarilio.deyiyun.model.JudgeIsFriendModel;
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

public class PersonDetailActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.iv_user_item_icon)
    ImageView iv_user_item_icon;
    @BindView(R.id.name_tv)
    TextView name_tv;
    @BindView(R.id.content_tv)
    TextView content_tv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;

    /**
     * Holds this activity so the anonymous Retrofit and IM callbacks, where this is the callback
     * object, can still pass a Context to Intent, Glide and Toast.
     */
    private Context activity;
    private LiveService liveService;
    /**
     * Read from the "yhdm" extra in onDestroy2. It is sent with MyConfig.token in every server
     * request and is used as the IM identifier on delete.
     */
    private String userCode;//用户ID
    /**
     * Stays false until the friend check returns a XTXX_CZCG success. It alone decides whether
     * sure_btn adds or deletes.
     */
    private boolean isFriend = false;//是否为好友

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Everything, including super.onCreate, runs inside the try, so any failure during setup
        // is passed to MyApplication.reportError instead of crashing the screen.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_persondetail);
            // bind must run before onDestroy2, which writes to title, mToolbarTitle and mBackImg.
            // liveService must also exist before that call, because onDestroy2 ends by starting
            // the friend check.
            ButterKnife.bind(this);
            activity = this;
            liveService = HttpManager.create(LiveService.class);
            // Called directly here to run the toolbar setup and the first network request.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.detail));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        Intent intent = getIntent();
        intent.getStringExtra("name");
        intent.getStringExtra("tpdz");
        intent.getStringExtra("yhdh");
        // Only yhdm is kept, and it becomes userCode for all later requests. A missing extra
        // leaves userCode null.
        userCode = intent.getStringExtra("yhdm");
        // Starts the chain: the friend check runs first, and the profile load runs only after that
        // check succeeds.
        onGalleryClick();
    }

    @OnClick({R.id.back_img, R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.sure_btn:
                    // isFriend picks the action. When it is true the friendship is deleted; when
                    // it is false the add screen opens, unless the profile is the current user's
                    // own.
                    if (isFriend) {
                        onCancelClick();
                    } else {
                        // Compares against the logged-in MyConfig.userCode. A null userCode would
                        // throw here, and the catch below would report it.
                        if (userCode.equals(MyConfig.userCode)) {
                            MyApplication.showToast(getString(R.string.hint_addfriendself));
                            return;
                        }
                        Intent intent = new Intent(activity, AddFriendActivity.class);
                        // AddFriendActivity receives the target id under the same "yhdm" key that
                        // this activity was started with.
                        intent.putExtra("yhdm", userCode);
                        startActivity(intent);
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 判断是否为好友
     */
    private void onGalleryClick() {
        // The loading indicator is hidden at the start of both the response and the failure
        // callback, before any other branch runs. Retrofit runs these callbacks on the Android
        // main thread, so the views can be touched directly.
        showLoading();
        liveService.checkIsFriend(MyConfig.token, userCode).enqueue(new Callback<JudgeIsFriendModel>() {
            @Override
            public void onResponse(Call<JudgeIsFriendModel> call, Response<JudgeIsFriendModel> response) {
                hideLoading();
                // A missing body or a missing transfer block is treated as a connection error.
                JudgeIsFriendModel model = response.body();
                if (model == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                JudgeIsFriendModel.TransferBean transferBean = model.getTransfer();
                if (transferBean == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                // On FAILED, only the first message's value is shown, and nothing is shown if the
                // list is empty or the value is null. A status that is neither FAILED nor SUCCESS
                // changes nothing.
                if ("FAILED".equals(model.getStatus())) {
                    List<MessageListBean> msgLst = model.getMessageList();
                    if (msgLst != null && msgLst.size() >= 1) {
                        String msg = msgLst.get(0).getValue();
                        if (msg != null) {
                            MyApplication.showToast(msg);
                        }
                    }
                    return;
                } else if ("SUCCESS".equals(model.getStatus())) {
                    List<MessageListBean> msgLst = model.getMessageList();
                    if (msgLst != null && msgLst.size() >= 1) {
                        MessageListBean msg = msgLst.get(0);
                        String code = msg.getCode();
                        // The button is set up only when the first message code is XTXX_CZCG. Any
                        // other success code leaves isFriend false and the button untouched.
                        if ("XTXX_CZCG".equals(code)) {
                            // nullToEmpty turns a null flag into an empty string, so only an exact
                            // "NO" means not a friend. For example, a missing flag becomes "",
                            // which is not "NO", so isFriend becomes true and the red delete
                            // button is shown.
                            String sfhy = MyUtil.nullToEmpty(transferBean.getSfhy());
                            mSureBtn.setVisibility(View.VISIBLE);
                            if ("NO".equals(sfhy)) {
                                isFriend = false;
                                mSureBtn.setText(getString(R.string.addfriend_add));
                                mSureBtn.setBackground(getResources().getDrawable(R.drawable.login_shape));
                            } else {
                                isFriend = true;
                                mSureBtn.setText(getString(R.string.delete));
                                mSureBtn.setBackground(getResources().getDrawable(R.drawable.delete_red_shape));
                            }
                            // The profile request is sent only from here, so the name, phone and
                            // avatar stay empty whenever the friend check does not succeed.
                            openWirelessSettings();
                        }
                    }
                }
            }

            @Override
            public void onFailure(Call<JudgeIsFriendModel> call, Throwable t) {
                hideLoading();
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * 查询个人信息
     */
    private void openWirelessSettings() {
        // The outer try catches errors while building or sending the request. The inner try
        // catches errors while filling the views in the callback.
        try {
            showLoading();
            liveService.getUserInfoByCode(MyConfig.token, userCode).enqueue(new Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        hideLoading();
                        QueryUserMsgLModel model = response.body();
                        if (model == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // Unlike the friend check, any status other than FAILED, not only SUCCESS,
                        // goes on to fill the profile.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> msgLst = model.getMessageList();
                            if (msgLst != null && msgLst.size() >= 1) {
                                String msg = msgLst.get(0).getValue();
                                if (msg != null) {
                                    MyApplication.showToast(msg);
                                }
                            }
                            return;
                        }
                        YhxxBean yhxxBean = transferBean.getYhxx();
                        //用户信息
                        if (yhxxBean != null) {
                            // Null fields are shown as empty text. The phone line is the localized
                            // phone label followed by yhdh, so a null yhdh shows the label alone.
                            name_tv.setText(MyUtil.nullToEmpty(yhxxBean.getYhmc()));
                            content_tv.setText(getString(R.string.phone) + MyUtil.nullToEmpty(yhxxBean.getYhdh()));
                            // Glide loads the avatar address into iv_user_item_icon, using options
                            // built with R.drawable.doctor for both image arguments. An empty
                            // address is passed on as it is.
                            Glide.with(activity).load(MyUtil.nullToEmpty(yhxxBean.getTxtpdz())).apply(MyUtil.createGlideOptions(R.drawable.doctor,
                                    R.drawable.doctor)).into(iv_user_item_icon);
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

    /**
     * 删除好友关系
     */
    private void onCancelClick() {
        // Asks the server to remove the relation first. The IM-side delete in onCameraClick runs
        // only after a SUCCESS whose first message code is XTXX_CZCG.
        try {
            showLoading();
            liveService.removeMeetingMember(MyConfig.token, userCode).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        // Each early exit hides the loading indicator itself, because the success
                        // path leaves it shown until the IM delete reports back.
                        EmptyModel model = response.body();
                        if (model == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if (model.getTransfer() == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(model.getStatus())) {
                            hideLoading();
                            List<MessageListBean> msgLst = model.getMessageList();
                            if (msgLst != null && msgLst.size() >= 1) {
                                String msg = msgLst.get(0).getValue();
                                if (msg != null) {
                                    MyApplication.showToast(msg);
                                }
                            }
                            return;
                        } else if ("SUCCESS".equals(model.getStatus())) {
                            List<MessageListBean> msgLst = model.getMessageList();
                            if (msgLst != null && msgLst.size() >= 1) {
                                MessageListBean msg = msgLst.get(0);
                                String code = msg.getCode();
                                if ("XTXX_CZCG".equals(code)) {
                                    // The loading indicator stays visible here; onCameraClick's
                                    // onError or onDeleteSuccess hides it.
                                    onCameraClick();
                                }
                            }
                        }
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
    private void onCameraClick() {
        try {
            // The SDK call takes a list, so a one-element list carries the single request
            // identified by userCode.
            List<TIMAddFriendRequest> reqlist = new ArrayList<TIMAddFriendRequest>();
            TIMAddFriendRequest x = new TIMAddFriendRequest();
            x.setIdentifier(userCode);
            reqlist.add(x);
            // TIM_FRIEND_DEL_BOTH is passed as the delete type, and the results arrive
            // asynchronously in the callback below.
            TIMFriendshipManager.getInstance().delFriend(TIMDelFriendType.TIM_FRIEND_DEL_BOTH, reqlist, new TIMValueCallBack() {
                @Override
                public void onError(int code, String desc) {
                    hideLoading();
                    // On error the indicator is hidden and hint_deletefailed is shown, and the
                    // activity stays open.
                    MyApplication.showToast(getString(R.string.hint_deletefailed));
                }

                @Override
                public void onSuccess(Object data) {
                    // The callback is untyped, so data is cast to the list of per-friend results
                    // before it is handed on.
                    List<TIMFriendResult> lst = (List<TIMFriendResult>) data;
                    onDeleteSuccess(lst);
                }

                public void onDeleteSuccess(List<TIMFriendResult> lst) {
                    try {
                        for (TIMFriendResult res : lst) {

                        }
                        hideLoading();
                        // Uses the saved activity field, because this inside the callback is not a
                        // Context.
                        Toast.makeText(activity, getString(R.string.hint_deletealready), Toast.LENGTH_SHORT).show();
                        // 关闭除主界面外的所有界面
                        if (activityStack != null && activityStack.size() > 1) {
                            // Runs only when the inherited activityStack tracks more than one
                            // activity. Each entry that is not a MainActivity is finished,
                            // including this screen, so the user returns to a MainActivity if one
                            // is in the stack.
                            for (int i = 0; i < activityStack.size(); i++) {
                                Activity activity1 = activityStack.get(i);
                                if (activity1 instanceof MainActivity) {

                                } else {
                                    activity1.finish();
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
}
