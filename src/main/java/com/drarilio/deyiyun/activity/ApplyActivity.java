/*
 * Shows the user's live-broadcast applications and lets them apply, cancel, or end one. onResume,
 * pull-to-refresh and load-more all call loadData, which fetches the full list with
 * MyConfig.token. It refills the shared meetings list that ApplyAdapter renders and switches the
 * apply panel between its applied and not-applied looks. The apply button runs applyLive and the
 * cancel image runs cancelLiveApply; on SUCCESS each sets the panel directly and then reloads. A
 * row action goes through onItemAction, a reusable confirm dialog and deleteMeeting, which
 * refreshes on success, while applyState blocks a second apply request while one is in flight.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.ApplyAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.ApplyGetModel;
import com.drarilio.deyiyun.model.ApplyModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.ui.SpaceItemDecoration;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as swipeToLoadLayout's refresh and load-more listener and as ApplyAdapter's row
 * callback, so list loading and row actions all come back to methods of this class.
 */
public class ApplyActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, ApplyAdapter.IonSlidingViewClickListener {
    /**
     * Assigned to this in onCreate before initView; used wherever a Context is needed for the
     * adapter, decorations, intents and toasts.
     */
    private Context activityContext;
    @BindView(R.id.back_img)        ImageView mBackImg;        //返回按钮
    @BindView(R.id.nothing_img)        ImageView nothing_img;        //无数据提示
    @BindView(R.id.nothing_tv)        TextView nothing_tv;        //无数据提示
    @BindView(R.id.cancel_img)        ImageView cancel_img;        //取消按钮
    @BindView(R.id.title)            RelativeLayout title;        //标题栏
    @BindView(R.id.toolbar_title)    TextView mToolbarTitle;        //标题栏
    @BindView(R.id.msg_cb)    CheckBox msg_cb;        //消息
    @BindView(R.id.setting_img)    ImageView setting_img;        //设置
    @BindView(R.id.view1)            View mApplyTopDivider;
    @BindView(R.id.apply_ll)        RelativeLayout mApplyLl;
    @BindView(R.id.view2)            View mApplyBottomDivider;
    @BindView(R.id.tvRefresh)        TextView mTvRefresh;
    @BindView(R.id.apply_tv)        TextView apply_tv;
    @BindView(R.id.apply_btn)        Button apply_btn;
    @BindView(R.id.swipe_target)    RecyclerView mMeetingRv;     //会议列表
    @BindView(R.id.swipeToLoadLayout)    SwipeToLoadLayout swipeToLoadLayout;
    private ApplyAdapter adapter;//会议列表适配器
    private LiveService liveService;
    /**
     * "0" initially, "1" from the moment applyLive sends its request, and "2" once the callback
     * reaches a null body, a null status, the end of onResponse, or onFailure. onClick refuses
     * apply_btn only while the value is "1".
     */
    private String applyState="0";
    /**
     * Handed to ApplyAdapter in initView and never reassigned afterwards; loadData clears and
     * refills this same object and then calls notifyDataSetChanged.
     */
    private     ArrayList<MeetingListModel> meetings =new ArrayList<>();
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_apply);
            ButterKnife.bind(this);
            activityContext=this;
            // Needs the ButterKnife-bound views and activityContext, so it must follow bind() and the
            // activityContext assignment.
            initView();//初始化控件
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            // Every network method dereferences liveService; onResume, the first caller of
            // loadData, runs after onCreate, so it is set by then unless onCreate threw earlier.
            liveService = HttpManager.create(LiveService.class);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }    private boolean hasApplied=false;
    /**
     * The request carries only the token, so "refresh" and "loadMore" fetch the same full list.
     * The flag only decides which indicator stops: "refresh" stops refreshing, and any other value
     * stops load-more, including "" from onResume and the apply, cancel and delete callbacks.
     */
    private void loadData(final String flag) {
        try {
            Call<ApplyModel> call;
           call = liveService.getMyMeetingApplications(MyConfig.token);
            call.enqueue(new Callback<ApplyModel>() {
                @Override
                public void onResponse(Call<ApplyModel> call, Response<ApplyModel> response) {
                    try {
                        // Clearing and showing the empty hint before the body is checked means a
                        // null body or null zbjl leaves an empty list with the hint visible, not
                        // stale rows. The panel keeps its previous look in that case.
                        meetings.clear();
                        adapter.notifyDataSetChanged();
                        setEmptyVisibility(View.VISIBLE);
                        if (flag.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        ApplyModel myMeeting = response.body();
                        if (myMeeting == null) return;
                        // getTransfer() is dereferenced directly; any exception here lands in the
                        // catch below and is passed to reportError with the list already cleared.
                        List<MeetingListModel> meetingList = myMeeting.getTransfer().getZbjl();
                        if (meetingList == null) return;
                        hasApplied = false;
                        for (int i = 0; i < meetingList.size(); i++) {
                            MeetingListModel meetingListModel = meetingList.get(i);
                            String hyzt = MyUtil.nullToEmpty(meetingListModel.getHyzt());
                            // Items with hyzt "02", "06", "03" or "04" are kept in server order.
                            // An "01" item is not listed but sets hasApplied. Any other code,
                            // including a null turned into "" by nullToEmpty, is dropped. Example:
                            // codes [01, 03, 05] give one row and the applied panel.
                            if( ("02".equals(hyzt)) ||
                                    "06".equals(hyzt)){
                                    meetings.add(meetingListModel);
                            }else if("03".equals(hyzt)) {
                                meetings.add(meetingListModel);
                            }else if("04".equals(hyzt)) {
                                meetings.add(meetingListModel);
                            }else if("01".equals(hyzt)) {
                                hasApplied = true;
                            }
                        }
                        if (meetings.size()==0){
                            setEmptyVisibility(View.VISIBLE);
                        }else{
                            setEmptyVisibility(View.GONE);
                        }
                        // These four settings are the two panel states that applyLive (applied)
                        // and cancelLiveApply (not applied) also set. Here they follow the server
                        // data, so a reload can undo what those methods set.
                        if(hasApplied) {
                            mApplyLl.setBackgroundResource(R.drawable.already);
                            apply_btn.setVisibility(View.GONE);
                            apply_tv.setVisibility(View.VISIBLE);
                            cancel_img.setVisibility(View.VISIBLE);
                        }else {
                            mApplyLl.setBackgroundResource(R.color.white);
                            apply_btn.setVisibility(View.VISIBLE);
                            apply_tv.setVisibility(View.GONE);
                            cancel_img.setVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ApplyModel> call, Throwable t) {
                    // On a network failure only the indicator stops; the list and panel keep
                    // whatever the last successful response produced.
                    if (flag.equals("refresh")) {
                        swipeToLoadLayout.setRefreshing(false);
                    } else {
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }
    /**
     * The empty-state image and text are always shown or hidden together.
     */
    private void setEmptyVisibility(int visibility){
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
    /** 取消直播申请 */
    private void cancelLiveApply() {
        try {
            // Each callback calls hideLoading first, so the indicator clears even when the body or
            // status turns out null.
            showLoading();
            Call<EmptyModel> call =liveService.cancelLiveApply(MyConfig.token);
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();//隐藏加载
                        EmptyModel model = response.body();
                        if (model == null) return;
                        String status = model.getStatus();
                        if (status==null) return;
                        // FAILED shows the first message's value, if there is one. SUCCESS resets
                        // the panel at once and then reloads. Any other status changes nothing on
                        // screen.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList==null || messageList.size()<1)return;
                            String message = messageList.get(0).getValue();
                            if (message==null)return;
                            MyApplication.showToast(message);
                        } else if ("SUCCESS".equals(status)) {
                            mApplyLl.setBackgroundResource(R.color.white);
                            apply_btn.setVisibility(View.VISIBLE);
                            apply_tv.setVisibility(View.GONE);
                            cancel_img.setVisibility(View.GONE);
                            hasApplied=false;
                            Toast.makeText(activityContext, getString(R.string.livecancelsuccess), Toast.LENGTH_SHORT).show();
                            // The reload confirms the not-applied state from the server; an "01"
                            // item still returned would switch the panel back.
                            loadData("");
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();//隐藏加载
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    private void applyLive() {
        try {
            showLoading();
            // Set before the request is queued, so a second tap on apply_btn during the round trip
            // only shows the waitapply toast.
            applyState="1";
            liveService.applyLive(MyConfig.token).enqueue(new Callback<ApplyGetModel>() {
                @Override
                public void onResponse(Call<ApplyGetModel> call, Response<ApplyGetModel> response) {
                    try {
                        hideLoading();//隐藏加载
                        ApplyGetModel model = response.body();
                        // Early returns still reset applyState to "2"; otherwise the apply button
                        // would refuse every later tap.
                        if (model == null) { applyState="2"; return; }
                        String status = model.getStatus();
                        if (status==null) { applyState="2"; return; }
                        if ("SUCCESS".equals(status)) {
                            MyApplication.showToast(getString(R.string.liveapplysuccess));
                            mApplyLl.setBackgroundResource(R.drawable.already);
                            apply_btn.setVisibility(View.GONE);
                            apply_tv.setVisibility(View.VISIBLE);
                            cancel_img.setVisibility(View.VISIBLE);
                            // The panel is set to applied before the reload, and loadData then
                            // recomputes it from the hyzt values returned.
                            loadData("");
                        } else if ("FAILED".equals(status)) {
                            // This uses ApplyGetModel's own nested MessageListBean, not the shared
                            // one used by the cancel and delete callbacks. Only the first message
                            // is shown.
                            List<ApplyGetModel.MessageListBean> messageList = model.getMessageList();
                            if (messageList!=null && messageList.size()>0) {
                                String message = messageList.get(0).getValue();
                                MyApplication.showToast(message);
                            }
                        }
                        applyState="2";
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ApplyGetModel> call, Throwable t) {
                    hideLoading();//隐藏加载
                    MyApplication.showToast(getString(R.string.connect_error));
                    applyState="2";
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Runs once per onCreate. It sets the toolbar title and colour, shows the back icon, builds
     * the list with a vertical LinearLayoutManager and the adapter over meetings, adds dm005
     * spacing in comment_reply_gray, and sets msg_cb from the intent.
     */
    private void initView() {
        mToolbarTitle.setText(getString(R.string.mylive));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        //列表数据
       mMeetingRv.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new ApplyAdapter(activityContext,meetings);
        mMeetingRv.setAdapter(adapter);
        mMeetingRv.addItemDecoration(new SpaceItemDecoration(activityContext).setSpace(getResources().getDimensionPixelOffset(R.dimen.dm005)).setSpaceColor(getResources().getColor(R.color.comment_reply_gray)));
        mMeetingRv.setItemAnimator(new DefaultItemAnimator());
        // The "msg" extra defaults to -1 when absent; only the exact value 0 checks msg_cb, and
        // any other value, such as 1 or the missing-extra -1, unchecks it.
        int msg = getIntent().getIntExtra("msg", -1);
        if (msg == 0) {
            msg_cb.setChecked(true);
        } else {
            msg_cb.setChecked(false);
        }
    }
    /**
     * Called through the debounced listeners set up in ApplyActivity_ViewBinding, one per id
     * listed here.
     */
    @OnClick({R.id.back_img, R.id.cancel_img,R.id.msg_cb,R.id.apply_btn,R.id.setting_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img://返回
                    finish();
                    break;
                case R.id.cancel_img://取消
                    cancelLiveApply();
                    break;
                case R.id.msg_cb://消息
                    // Whatever its state before, the box ends unchecked and VideoMsgActivity is
                    // opened.
                    msg_cb.setChecked(!msg_cb.isChecked());
                    Intent intent = new Intent(activityContext, VideoMsgActivity.class);
                    msg_cb.setChecked(false);
                    startActivity(intent);
                    break;
                case R.id.setting_img://设置
                    startActivity(new Intent(activityContext, LiveSettingActivity.class));
                    break;
                case R.id.apply_btn://申请直播
                    // Only the in-flight value "1" blocks; "0" and "2" both let a new application
                    // go out.
                    if("1".equals(applyState)) {
                        Toast.makeText(activityContext, getString(R.string.waitapply), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    applyLive();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        // Reloads whenever the screen returns to the foreground, for example after
        // LiveSettingActivity or VideoMsgActivity closes, so the list and panel reflect the
        // server.
        loadData("");
    }

    @Override
    public void onLoadMore() {
        // Sends the same request as onRefresh; the only difference is that this path stops the
        // load-more indicator.
        loadData("loadMore");
    }

    @Override
    public void onRefresh() {
        loadData("refresh");
    }


    @Override
    public void onItemClick(View view, int position) {

    }
    /**
     * Ends the meeting with the given hyid, which is "" if the row's id was null. A null body or
     * null transfer shows the generic connect_error toast, and the transfer check comes before the
     * status checks. FAILED shows the first message. SUCCESS acts only when the first message code
     * is "XTXX_CZCG".
     */
    private void deleteMeeting(String hyid){
        showLoading();
        liveService.endMeeting(MyConfig.token,hyid).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    hideLoading();
                    EmptyModel model = response.body();
                    if (model == null) {MyApplication.showToast(getString(R.string.connect_error));return;}
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                    }else if("FAILED".equals(model.getStatus())){
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList==null || messageList.size()<1)return;
                        String message = messageList.get(0).getValue();
                        if (message==null)return;
                        MyApplication.showToast(message);
                    }else if("SUCCESS".equals(model.getStatus())){
                        List<MessageListBean> messageList = model.getMessageList();
                        if (messageList==null || messageList.size()<1)return;
                        String messageCode = messageList.get(0).getCode();
                        if ("XTXX_CZCG".equals(messageCode)){
                            // The confirm dialog is dismissed only on this path; on errors it
                            // stays open so the user can retry or close it.
                            if (dialog!=null)dialog.dismiss();
                            adapter.closeMenu();
                            loadData("refresh");
                        }
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                try {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
    /**
     * Created lazily by getDialogHit on the first row action and reused afterwards.
     */
    private MyDialogHit dialog;//危险操作对话弹窗
    @Override
    public void onItemAction(final MeetingListModel meetingListModel, int action) {
        try {
            // A null row just closes the open swipe menu.
            if (meetingListModel==null){
                adapter.closeMenu();
                return;
            }
            String hyzt=MyUtil.nullToEmpty(meetingListModel.getHyzt());
            // Rows with hyzt "03" are refused with the meetingover toast and never reach the
            // confirm dialog; all other kept codes go on to confirmation.
            if ("03".equals(hyzt)){
                MyApplication.showToast(getString(R.string.meetingover));
                adapter.closeMenu();
                return;
            }
            if (dialog==null)dialog=getDialogHit();
            dialog.show();
            dialog.setTitle(getString(R.string.hint));
            dialog.setMessage(getString(R.string.overmeeting_comfirm));
            // The listener is replaced on every action, so the reused dialog always targets the
            // row captured in this call.
            dialog.getConfirmButton().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        deleteMeeting(MyUtil.nullToEmpty(meetingListModel.getHyid()));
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
