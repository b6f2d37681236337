/*
 * Shows the signed-in user's profile page and sends its menu taps to other screens. When the page
 * is visible, initData calls refreshUserInfo. That method fills the name, avatar and identity
 * labels from static MyConfig values, then starts two Retrofit requests whose callbacks update
 * MyConfig.realNameState, MyConfig.userName and the rapid_rl row. updateIdentityStatus maps
 * MyConfig.realNameState onto the two status labels, and those callbacks run it again. The meeting
 * red-dot value is kept in a field so a value set before the views are bound is applied on
 * refresh. The system-notice icon fetches a notice list, shows the first notice in a reused dialog
 * when the current time is inside its window, and saves that notice as JSON in preferences.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.onekeyshare.OnekeyShare;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ApplyActivity;
import com.drarilio.deyiyun.activity.ApplySomeActivity;
import com.drarilio.deyiyun.activity.ApproveActivity;
import com.drarilio.deyiyun.activity.ApproveStepThreeActivity;
import com.drarilio.deyiyun.activity.FacilityActivity;
import com.drarilio.deyiyun.activity.FeedbackActivity;
import com.drarilio.deyiyun.activity.HelpDocumentActivity;
import com.drarilio.deyiyun.activity.MineGuideActivity;
import com.drarilio.deyiyun.activity.MineMsgActivity;
import com.drarilio.deyiyun.activity.MyCodeActivity;
import com.drarilio.deyiyun.activity.OrganizeDialogActivity;
import com.drarilio.deyiyun.activity.RapidMedicActivity;
import com.drarilio.deyiyun.activity.RealNameActivity;
import com.drarilio.deyiyun.activity.SettingActivity;
import com.drarilio.deyiyun.activity.WalletActivity;
import com.drarilio.deyiyun.activity.WatchRecordActivity;
import com.drarilio.deyiyun.activity.WeChatCaptureActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.LookRealNameModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.ServiceBoardModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.ui.CircleImageView;
import com.drarilio.deyiyun.ui.MyDialogSystem;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MeFragment extends BaseRxLazyFragment {

    /**
     * ButterKnife fills these view fields from R.layout.me_fragment. They stay null until binding,
     * which is why the setters and callbacks below check some of them before use.
     */
    @BindView(R.id.head_img)
    CircleImageView mHeadImg;
    @BindView(R.id.name_tv)
    TextView mNameTv;
    @BindView(R.id.top_rl)
    RelativeLayout mTopRl;
    @BindView(R.id.identification_tv)
    TextView mIdentificationTv;
    @BindView(R.id.approveState_tv)
    TextView mApproveStateTv;
    @BindView(R.id.next_img)
    ImageView mNextImg;
    @BindView(R.id.meeting_ll)
    RelativeLayout mMeetingLl;
    @BindView(R.id.iconMeeting_img)
    ImageView mIconMeetingImg;
    @BindView(R.id.meeting_tv)
    TextView mMeetingTv;
    @BindView(R.id.meeting_img)
    ImageView mMeetingImg;
    @BindView(R.id.view1)
    View mView1;
    @BindView(R.id.approve_ll)
    RelativeLayout mApproveLl;
    @BindView(R.id.iconApprove_img)
    ImageView mIconApproveImg;
    @BindView(R.id.approve_tv)
    TextView mApproveTv;
    @BindView(R.id.approve_img)
    ImageView mApproveImg;
    @BindView(R.id.view2)
    View mView2;
    @BindView(R.id.money_ll)
    RelativeLayout mMoneyLl;
    @BindView(R.id.iconMoney_img)
    ImageView mIconMoneyImg;
    @BindView(R.id.money_tv)
    TextView mMoneyTv;
    @BindView(R.id.view3)
    View mView3;
    @BindView(R.id.seeRecord_ll)
    RelativeLayout mSeeRecordLl;
    @BindView(R.id.iconSeeRecord_img)
    ImageView mIconSeeRecordImg;
    @BindView(R.id.seeRecord_tv)
    TextView mSeeRecordTv;
    @BindView(R.id.seeRecord_img)
    ImageView mSeeRecordImg;
    @BindView(R.id.view5)
    View mView5;
    @BindView(R.id.feedback_ll)
    RelativeLayout mFeedbackLl;
    @BindView(R.id.iconFeedback_img)
    ImageView mIconFeedbackImg;
    @BindView(R.id.feedback_tv)
    TextView mFeedbackTv;
    @BindView(R.id.feedback_img)
    ImageView mFeedbackImg;
    @BindView(R.id.view6)
    View mView6;
    @BindView(R.id.set_ll)
    RelativeLayout mSetLl;
    @BindView(R.id.iconSet_img)
    ImageView mIconSetImg;
    @BindView(R.id.set_tv)
    TextView mSetTv;
    @BindView(R.id.set_img)
    ImageView mSetImg;
    /**
     * Red dots on the meeting and feedback rows. Their visibility comes from
     * setMeetingRedVisibility and setFeedbackRedVisibility, not from this class's own requests.
     */
    @BindView(R.id.meeting_red)
    ImageView meeting_red;
    @BindView(R.id.feedback_red)
    ImageView feedback_red;
    @BindView(R.id.guide_ll)
    RelativeLayout guide_ll;
    @BindView(R.id.view4)
    View mView4;
    @BindView(R.id.myScan_img)
    ImageView myScan_img;
    @BindView(R.id.shareApp_ll)
    RelativeLayout shareApp_ll;
    @BindView(R.id.minemsg_rl)
    RelativeLayout minemsg_rl;
    @BindView(R.id.msg_img)
    ImageView mMsgImg;
    @BindView(R.id.system_img)
    ImageView system_img;
    /**
     * Hidden or shown by loadRapidMedicEntry according to the permission check result.
     */
    @BindView(R.id.rapid_rl)
    RelativeLayout rapid_rl;
    @BindView(R.id.facility_rl)
    RelativeLayout facility_rl;

    /**
     * Created on the first notice and reused after that, so at most one notice dialog instance
     * exists per fragment.
     */
    private MyDialogSystem systemDialog;

    /**
     * Set while a notice-list request is in flight so repeated taps do not start overlapping
     * requests. Both callbacks clear it.
     */
    private boolean serviceBoardLoading = false;

    /**
     * Holds a View visibility constant (GONE until set). refreshUserInfo re-applies it to
     * meeting_red, and the meeting row passes it to ApplyActivity as the "msg" extra.
     */
    private int meetingRedVisibility = View.GONE;

    /**
     * True only until the first onResume, which therefore skips the setUserVisibleHint call that
     * later resumes make.
     */
    private boolean skipFirstResume = true;
    /**
     * Passed to FeedbackActivity as the "msg" extra. It is applied to feedback_red only when the
     * setter runs with the view bound.
     */
    private int feedbackRedVisibility = View.GONE;

    @Override
    public void initData() {
        try {
            // userVisible and viewCreated come from the base class. If the page is hidden, nothing
            // happens. If it is visible with a non-empty name label, it refreshes every time. If
            // it is visible with an empty name label, it refreshes only while viewCreated is true.
            if (!userVisible || "".equals(mNameTv.getText().toString().trim())) {
                if (!viewCreated || !userVisible) {
                    return;
                } else {
                    refreshUserInfo();
                    // Clearing viewCreated makes the empty-name path refresh once. For example, a
                    // second visible call with the name still blank and viewCreated now false
                    // returns without a request.
                    viewCreated = false;
                }
            } else {
                refreshUserInfo();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    private void refreshUserInfo() {
        // Without a token there is no signed-in session, so the labels keep their current text and
        // no request is sent.
        if (MyConfig.token == null)
            return;
        updateIdentityStatus();
        loadHeadImage();
        if (MyConfig.userInfo != null) {
            YhxxBean user = MyConfig.userInfo;
            // Falls back to getYhzh when getYhmc is null. A null userInfo leaves the label as it
            // was.
            mNameTv.setText(user.getYhmc() == null ? user.getYhzh() : user.getYhmc());
        }
        // This runs after the userInfo name, so userName wins when both are set.
        // loadRealNameStatus sets it to the real name on a YSH result.
        if (MyConfig.userName != null) {
            mNameTv.setText(MyConfig.userName);
        }
        // Re-applies the stored dot value, covering a setMeetingRedVisibility call made while
        // meeting_red was still unbound.
        meeting_red.setVisibility(meetingRedVisibility);
        // Both requests run in parallel. Their results arrive later on the callbacks and may
        // overwrite the name and labels set above.
        loadRealNameStatus();
        loadRapidMedicEntry();
    }


    /**
     * Sets both identity labels from MyConfig.realNameState. It is called directly on refresh and
     * again from loadRealNameStatus after the state changes.
     */
    private void updateIdentityStatus() {
        try {
            if (hostContext == null)
                return;
            // A null state is filled once from userInfo.getRzzt(), so later calls use the cached
            // value until loadRealNameStatus replaces it. If both are null, the labels are left
            // alone.
            if (MyConfig.realNameState == null) {
                if (MyConfig.userInfo == null)
                    return;
                MyConfig.realNameState = MyConfig.userInfo.getRzzt();
            }
            // WSH, WTG and SRZ all produce the same not-checked texts. Only YSH shows checked and
            // SHZ shows checking. Any other value, including the empty string that
            // loadRealNameStatus can store, leaves the labels unchanged.
            if ("WSH".equals(MyConfig.realNameState)) {
                mIdentificationTv.setText(hostContext.getString(R.string.identitynotchecked));
                mApproveStateTv.setText(hostContext.getString(R.string.nocheck));
            } else if ("YSH".equals(MyConfig.realNameState)) {
                mIdentificationTv.setText(hostContext.getString(R.string.identitychecked));
                mApproveStateTv.setText(hostContext.getString(R.string.checked));
            } else if ("WTG".equals(MyConfig.realNameState)) {
                mIdentificationTv.setText(hostContext.getString(R.string.identitynotchecked));
                mApproveStateTv.setText(hostContext.getString(R.string.nocheck));
            } else if ("SRZ".equals(MyConfig.realNameState)) {
                mIdentificationTv.setText(hostContext.getString(R.string.identitynotchecked));
                mApproveStateTv.setText(hostContext.getString(R.string.nocheck));
            } else if ("SHZ".equals(MyConfig.realNameState)) {
                mIdentificationTv.setText(hostContext.getString(R.string.checking));
                mApproveStateTv.setText(hostContext.getString(R.string.checkon));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @OnClick({R.id.minemsg_rl,
            R.id.meeting_ll,
            R.id.approve_ll,
            R.id.money_ll,
            R.id.seeRecord_ll,
            R.id.feedback_ll,
            R.id.set_ll,
            R.id.guide_ll,
            R.id.help_rl,
            R.id.myScan_img,
            R.id.shareApp_ll,
            R.id.scan_ll,
            R.id.system_img,
            R.id.rapid_rl,
            R.id.facility_rl,
            R.id.applySomeButton_tv,
            2131296909
    })
    public void onClick(View view) {
        Intent intent;
        try {
            // Each guarded case continues only when MyUtil.isFastClick() returns true; otherwise
            // the method returns at once. The help, facility and share rows have no such guard.
            // Any exception from starting a screen is caught and reported below.
            switch (view.getId()) {
                case R.id.minemsg_rl:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, MineMsgActivity.class);
                    // Started through the host activity with request code 10, so the result goes
                    // to the activity rather than to this fragment's onActivityResult.
                    getActivity().startActivityForResult(intent, 10);
                    break;
                case R.id.meeting_ll:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, ApplyActivity.class);
                    // Passes the current dot visibility as an int, for example View.GONE when no
                    // dot is shown.
                    intent.putExtra("msg", meetingRedVisibility);
                    startActivity(intent);
                    break;
                case R.id.approve_ll:
                    if (!MyUtil.isFastClick()) return;
                    // Routing by state. SHZ, YSH and WTG open the step-three screen with an empty
                    // "isshow" extra. SRZ opens ApproveActivity. WSH, null and any other value
                    // open RealNameActivity.
                    if ("SHZ".equals(MyConfig.realNameState) ||
                            "YSH".equals(MyConfig.realNameState) ||
                            "WTG".equals(MyConfig.realNameState)) {
                        intent = new Intent(hostContext, ApproveStepThreeActivity.class);
                        intent.putExtra("isshow", "");
                        startActivity(intent);
                    } else {
                        if ("SRZ".equals(MyConfig.realNameState)) {
                            startActivity(new Intent(hostContext, ApproveActivity.class));
                        } else {
                            startActivity(new Intent(hostContext, RealNameActivity.class));
                        }
                    }
                    break;
                case R.id.money_ll:
                    if (!MyUtil.isFastClick()) return;
                    startActivity(new Intent(hostContext, WalletActivity.class));
                    break;
                case R.id.seeRecord_ll:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, WatchRecordActivity.class);
                    startActivity(intent);
                    break;
                case R.id.feedback_ll:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, FeedbackActivity.class);
                    intent.putExtra("msg", feedbackRedVisibility);
                    startActivity(intent);
                    break;
                case R.id.set_ll:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, SettingActivity.class);
                    getActivity().startActivityForResult(intent, 10);
                    break;
                case R.id.guide_ll:
                    if (!MyUtil.isFastClick()) return;
                    intent = new Intent(hostContext, MineGuideActivity.class);
                    startActivity(intent);
                    break;
                case R.id.help_rl:
                    startActivity(new Intent(hostContext, HelpDocumentActivity.class));
                    break;
                case R.id.myScan_img:
                    if (!MyUtil.isFastClick()) return;
                    // The extras come from MyConfig: value is userCode, name is userName, and
                    // img is userAvatarUrl, the same source as the head image.
                    Intent codeIntent = new Intent(hostContext, MyCodeActivity.class);
                    // The "grmp" type string is passed through unchanged for MyCodeActivity to
                    // read.
                    codeIntent.putExtra("type", "grmp");
                    codeIntent.putExtra("value", MyConfig.userCode);
                    codeIntent.putExtra("name", MyConfig.userName);
                    codeIntent.putExtra("img", MyConfig.userAvatarUrl);
                    getActivity().startActivity(codeIntent);
                    break;
                case R.id.shareApp_ll:
                    shareApp();
                    break;
                case R.id.scan_ll:
                    if (!MyUtil.isFastClick()) return;
                    // Started from the fragment itself with request code 16, so the scan result
                    // comes back to onActivityResult here.
                    startActivityForResult(new Intent(hostContext, WeChatCaptureActivity.class), 16);
                    break;
                case R.id.system_img:
                    if (!MyUtil.isFastClick()) return;
                    // May return without a request if one is already in flight.
                    loadServiceBoard();
                    break;
                case R.id.rapid_rl:
                    if (!MyUtil.isFastClick()) return;
                    startActivity(new Intent(hostContext, RapidMedicActivity.class));
                    break;
                case R.id.facility_rl:
                    startActivity(new Intent(hostContext, FacilityActivity.class));
                    break;
                case R.id.applySomeButton_tv:
                    if (!MyUtil.isFastClick()) return;
                    startActivity(new Intent(hostContext, ApplySomeActivity.class));
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Called on every refresh. Glide loads asynchronously, so the avatar appears after this method
     * returns. It assumes hostContext and mHeadImg are set.
     */
    public void loadHeadImage() {
        // MyConfig.userAvatarUrl is the image source. The doctor drawable is passed for both option
        // slots.
        Glide.with(hostContext)
                .load(MyConfig.userAvatarUrl)
                .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                .into(mHeadImg);
    }

    /**
     * Builds a fresh OnekeyShare each time with text from string resources and an image decoded
     * from R.drawable.logo_share, then opens the share panel.
     */
    public void shareApp() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.setTitle(getString(R.string.shareapp_title));
        // The same MyConfig.shareUrl value is used as both the title link and the shared URL.
        oks.setTitleUrl(MyConfig.shareUrl);
        // text是分享文本
        oks.setText(getString(R.string.shareapp_content));
        // Decodes the logo bitmap from resources on every share tap; nothing is cached.
        oks.setImageData(BitmapFactory.decodeResource(getResources(), R.drawable.logo_share));
        oks.setUrl(MyConfig.shareUrl);
        // 启动分享GUI
        oks.show(hostContext);
    }

    @Override
    public void onResume() {
        try {
            // super.onResume runs first so the base lifecycle is complete before the visibility
            // hint is sent.
            super.onResume();
            if (skipFirstResume) {
                skipFirstResume = false;
            } else {
                // Every resume after the first reports the fragment as visible again, for example
                // when returning from a screen opened here.
                setUserVisibleHint(true);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.me_fragment;
    }

    /**
     * Fetches the real-name record for the current token and updates MyConfig.realNameState,
     * MyConfig.userName, the name label and the identity labels from it.
     */
    private void loadRealNameStatus() {
        try {
            Call<LookRealNameModel> call = liveService.getRealNameStatus(MyConfig.token);
            call.enqueue(new Callback<LookRealNameModel>() {
                @Override
                public void onResponse(Call<LookRealNameModel> call, Response<LookRealNameModel> response) {
                    try {
                        LookRealNameModel body = response.body();
                        // A null body or transfer ends the callback silently, so the state cached
                        // in MyConfig is kept.
                        if (body == null) return;
                        LookRealNameModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) return;

                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            // On FAILED, only the first message is shown, and only if it has a
                            // value. The cached state is not changed.
                            if (messageList == null || messageList.size() < 1) return;
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                        } else {
                            LookRealNameModel.TransferBean.HlYhfwSmrzxxBean hl_yhfw_smrzxx = transfer.getHl_yhfw_smrzxx();
                            if (hl_yhfw_smrzxx == null) {
                                // No record at all is treated as the WSH state, so the labels
                                // switch to not checked.
                                MyConfig.realNameState = "WSH";
                                updateIdentityStatus();
                                return;
                            }
                            // A null status is stored as an empty string, which matches none of
                            // the cases in updateIdentityStatus and leaves the labels as they
                            // were.
                            MyConfig.realNameState = MyUtil.nullToEmpty(hl_yhfw_smrzxx.getShzt());
                            if (MyConfig.realNameState.equals("YSH")) {
                                MyConfig.userName = MyUtil.nullToEmpty(hl_yhfw_smrzxx.getYhxm());
                                // Returning here also skips updateIdentityStatus. MyConfig still
                                // holds the new state and name for the next refresh.
                                if (mNameTv == null)
                                    return;
                                mNameTv.setText(MyConfig.userName);
                            }
                            updateIdentityStatus();

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LookRealNameModel> call, Throwable t) {
                    // Only a toast is shown on a network failure; the labels keep their previous
                    // values.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Asks the server whether the token may use the "v1/user/xzsmrzForApp" path and shows or hides
     * the rapid_rl row from the answer.
     */
    private void loadRapidMedicEntry() {
        try {
            Call<EmptyModel> call = liveService.checkPermission(MyConfig.token, "v1/user/xzsmrzForApp");
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel body = response.body();
                        // A null body or transfer leaves rapid_rl at whatever visibility it
                        // already had, such as the layout default.
                        if (body == null) return;
                        if (body.getTransfer() == null) return;

                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                messageList.get(0).getValue();
                            }
                            // FAILED hides the row. Any other status, including a null one, shows
                            // it.
                            rapid_rl.setVisibility(View.GONE);
                        } else {
                            rapid_rl.setVisibility(View.VISIBLE);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    try {
                        // A failure shows a toast and leaves the row's visibility unchanged.
                        MyApplication.showToast(getString(R.string.connect_error));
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
     * Fetches the notice list for MyConfig.channelCode. A notice is shown only for a SUCCESS
     * status whose first message code is "XTXX_CZCG" and whose first notice is inside its display
     * window.
     */
    private void loadServiceBoard() {
        if (serviceBoardLoading)
            return;
        serviceBoardLoading = true;
        Call<ServiceBoardModel> call = liveService.getNoticeList(MyConfig.channelCode);
        call.enqueue(new Callback<ServiceBoardModel>() {
            @Override
            public void onResponse(Call<ServiceBoardModel> call, Response<ServiceBoardModel> response) {
                // Cleared before any early return so a later tap can retry.
                serviceBoardLoading = false;
                ServiceBoardModel body = response.body();
                if (body == null) return;
                ServiceBoardModel.TransferBean transfer = body.getTransfer();
                // A body without transfer is reported as a connection error, but a null body
                // returns silently.
                if (transfer == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }

                if ("FAILED".equals(body.getStatus())) {
                    List<MessageListBean> messageList = body.getMessageList();
                    if (messageList == null || messageList.size() < 1) return;
                    String value = messageList.get(0).getValue();
                    if (value != null) {
                        MyApplication.showToast(value);
                    }
                    return;
                } else if (!"SUCCESS".equals(body.getStatus())) {
                    return;
                }

                List<MessageListBean> messageList = body.getMessageList();
                if (messageList == null || messageList.size() < 1) {
                    return;
                }
                if (!"XTXX_CZCG".equals(messageList.get(0).getCode())) {
                    return;
                }

                // Only the first notice in the list is considered. An empty list shows the hint
                // toast instead.
                List<ServiceBoardModel.TransferBean.XtggsBean> xtggs = transfer.getXtggs();
                if (xtggs == null || xtggs.size() == 0) {
                    MyApplication.showToast(getString(R.string.hint_me_systemnotice));
                    return;
                }
                ServiceBoardModel.TransferBean.XtggsBean ggbean = xtggs.get(0);
                if (ggbean == null)
                    return;
                // The saved notice is removed before the window check and written again at the
                // end, whether or not the dialog was shown.
                PreferencesUtil.remove(MyApplication.getAppContext(), "user", "ggbean");
                Date date = new Date();
                // Both bounds and the current time become numbers in yyyyMMddHHmmss digit order,
                // so numeric order matches time order. This relies on normalizeTimestamp returning
                // digits in the same layout. A non-numeric result makes Long.valueOf throw
                // NumberFormatException in this callback.
                String nowTime = new SimpleDateFormat("yyyyMMddHHmmss").format(date);
                String ksrq = MyUtil.normalizeTimestamp(ggbean.getXskssj());
                String jsrq = MyUtil.normalizeTimestamp(ggbean.getXsjssj());
                Long nowT = Long.valueOf(nowTime);
                Long ksT = Long.valueOf(ksrq);
                Long jsT = Long.valueOf(jsrq);
                // ksHour is end minus now and jsHour is now minus start.
                Long ksHour = jsT - nowT;
                Long jsHour = nowT - ksT;
                // the notice is shown only between its start and end time
                if (ksHour > 0 && jsHour > 0) {
                    showSystemNotice(ggbean.getGgbt(), ggbean.getGgnr());
                } else {
                    MyApplication.showToast(getString(R.string.hint_me_systemnotice));
                }
                Gson gson = new Gson();
                String json = gson.toJson(ggbean);
                // The notice is stored as Gson JSON under "user"/"ggbean" for other code to read.
                PreferencesUtil.putString(hostContext, "user", "ggbean", json);
            }

            @Override
            public void onFailure(Call<ServiceBoardModel> call, Throwable t) {
                try {
                    serviceBoardLoading = false;
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Reuses one dialog. show() comes before the text setters, and null title or content are shown
     * as empty strings.
     */
    private void showSystemNotice(String title, String content) {
        if (systemDialog == null)
            systemDialog = new MyDialogSystem(hostContext, R.style.MyDialog);
        systemDialog.show();
        systemDialog.setTitleText(MyUtil.nullToEmpty(title));
        systemDialog.setContentText(MyUtil.nullToEmpty(content));
        // The listener is replaced on each call; it only dismisses the dialog.
        systemDialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                systemDialog.dismiss();
            }
        });
    }

    /**
     * Public so other code can drive the meeting dot. The value is kept even when meeting_red is
     * not yet bound and is re-applied by refreshUserInfo.
     */
    public void setMeetingRedVisibility(int meetingRedVisibility) {
        this.meetingRedVisibility = meetingRedVisibility;
        if (meeting_red != null) {
            meeting_red.setVisibility(this.meetingRedVisibility);
        }
    }

    /**
     * Stores the value for the feedback row's "msg" extra and updates feedback_red only when it is
     * already bound.
     */
    public void setFeedbackRedVisibility(int feedbackRedVisibility) {
        this.feedbackRedVisibility = feedbackRedVisibility;
        if (feedback_red != null) {
            feedback_red.setVisibility(feedbackRedVisibility);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the scan screen started with request code 16 and returning result code 10 is
        // handled. It expects the returned Intent to carry a "zzid" extra, which is forwarded to
        // OrganizeDialogActivity under request code 18.
        if (requestCode == 16 && resultCode == 10) {
            Intent ids = new Intent(hostContext, OrganizeDialogActivity.class);
            String zzid = data.getStringExtra("zzid");
            ids.putExtra("zzid", zzid);
            startActivityForResult(ids, 18);
        }
    }
}
