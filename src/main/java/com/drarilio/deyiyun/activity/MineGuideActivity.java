/*
 * Shows the user's guide records in a pull-to-refresh list and, on a tap, asks the server whether
 * the user may enter before it opens the meeting screen. onCreate binds the views and then calls
 * onDestroy2, which wires the SwipeToLoadLayout listeners, creates the LiveService client, starts
 * a refresh and builds the RecyclerView adapter over guideList. Refresh and load more both go
 * through loadGuideRecords, which rebuilds guideList and notifies the adapter. A tap calls
 * enterGuide, which holds the requesting flag until its permission check answers, then either sets
 * up the video SDK and starts MeetingCopyActivity or shows a toast.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MyGuideRecordModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Implements both SwipeToLoadLayout listener interfaces itself, so the layout's pull and push
 * gestures call onRefresh and onLoadMore below.
 */
public class MineGuideActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Set to this in onCreate before onDestroy2 runs; Glide, the Intents and PreferencesUtil all
     * use it.
     */
    private Context context;
    @BindView(R.id.back_img)//返回
            ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    private boolean enabled = true;
    private String keyword = "";
    private String pageNum = "0";
    /**
     * Backing data for the adapter; the load callbacks clear and refill it on the main thread, and
     * binds and clicks index into it by adapter position.
     */
    private ArrayList<GuideListModel.TransferBean.CyrylbsBean> guideList = new ArrayList<>();
    private LiveService liveService;

    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_guide);
            // Must precede onDestroy2, which dereferences the bound fields; a missing view would
            // throw there and be reported by the catch below.
            ButterKnife.bind(this);
            context = this;
            // onDestroy2 performs the screen setup here, not teardown, so it has to run after
            // binding and after context is assigned.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        //设置刷新监听
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // Created before the refresh is started, because loadGuideRecords uses liveService without
        // a null check.
        liveService = HttpManager.create(LiveService.class);
        //设置刷新，里面会自动回调onRefresh
        swipeToLoadLayout.setRefreshing(true);

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.guiderecord));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));

        // Single view type; getItemCount follows guideList.size(), so an empty list shows no rows.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.guide_item, parent, false);
                // RecyclerView.ViewHolder is abstract, so an anonymous subclass is needed; the
                // toString override only defers to the parent.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, final int position) {
                try {
                    View itemView = holder.itemView;
                    View divider = itemView.findViewById(R.id.view2);
                    ImageView icon = itemView.findViewById(R.id.iv_user_item_icon);
                    ImageView roundimg = itemView.findViewById(R.id.circle_img);
                    TextView time = itemView.findViewById(R.id.time_tv);
                    TextView name = itemView.findViewById(R.id.name_tv);

                    GuideListModel.TransferBean.CyrylbsBean guideBean = guideList.get(position);

                    // Only the icon depends on getFwlxdm: exactly "YCCF" picks the patient icon,
                    // and any other value, including null, picks the consultation icon; both
                    // branches show circle_img only when getSfyx is exactly "Y".
                    if ("YCCF".equals(guideBean.getFwlxdm())) {//如果是患者会诊
                        Glide.with(context).load(R.drawable.icon_patient_round).into(icon);
                        if ("Y".equals(guideBean.getSfyx())) {
                            roundimg.setVisibility(View.VISIBLE);
                        } else {
                            roundimg.setVisibility(View.GONE);
                        }
                    } else {//其他会诊
                        Glide.with(context).load(R.drawable.icon_consultation_round).into(icon);
                        if ("Y".equals(guideBean.getSfyx())) {
                            roundimg.setVisibility(View.VISIBLE);
                        } else {
                            roundimg.setVisibility(View.GONE);
                        }
                    }

                    name.setText(MyUtil.nullToEmpty(guideBean.getYcfwmc()));//标题
                    String applydate = MyUtil.nullToEmpty(guideBean.getCjsj());//申请日期
                    // Only a value of exactly 14 characters is formatted, and only its first eight
                    // are shown, e.g. "12345678901234" becomes "1234-56-78"; any other length,
                    // empty included, clears the text so a recycled row does not keep an old date.
                    if (!"".equals(applydate) && applydate.length() == 14) {
                        String year = applydate.substring(0, 4);
                        String month = applydate.substring(4, 6);
                        String date = applydate.substring(6, 8);
                        String hour = applydate.substring(8, 10);
                        String minute = applydate.substring(10, 12);
                        String second = applydate.substring(12);
                        time.setText(year + "-" + month + "-" + date);
                    } else {
                        time.setText("");
                    }

                    // The tap re-reads guideList at the position captured when the row was bound;
                    // an out-of-range index throws inside the try and is only reported.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                GuideListModel.TransferBean.CyrylbsBean guideBean = guideList.get(position);
                                enterGuide(guideBean);
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return guideList.size();
            }
        };

        mMeetingRv.setAdapter(adapter);
    }

    /**
     * True while a checkIntoPermission call is in flight, so taps on any row start at most one
     * check at a time; both Retrofit callbacks clear it, and Retrofit on Android runs them on the
     * main thread, the same thread that sets it.
     */
    private boolean requesting = false;

    /**
     * 点击列表跳转到指南
     *
     * @param guideBean 列表项对应的指南记录
     */
    private void enterGuide(GuideListModel.TransferBean.CyrylbsBean guideBean) {
        try {
            // Any missing dependency, or a check already pending, makes the tap a silent no-op;
            // the tap is dropped, not queued.
            if (liveService == null) {
                return;
            }
            if (swipeToLoadLayout == null) {
                return;
            }
            if (adapter == null) {
                return;
            }
            if (requesting) {
                return;
            }
            //全局请求锁
            requesting = true;
            liveService.checkIntoPermission(MyConfig.token, guideBean.getFwid()).enqueue(new retrofit2.Callback<CheckIntoPermissionModel>() {
                @Override
                public void onResponse(@NonNull Call<CheckIntoPermissionModel> call, @NonNull Response<CheckIntoPermissionModel> response) {
                    try {
                        // Cleared before anything that can return early or throw, so every reply,
                        // including a malformed one, frees the lock.
                        requesting = false;
                        CheckIntoPermissionModel model = response.body();
                        if (model == null) {//网络或服务器有问题
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        CheckIntoPermissionModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // status is read only after transfer is known to exist, so a FAILED reply
                        // without transfer shows the generic connection error instead of the
                        // server text; with an empty message list or a null first value nothing is
                        // shown.
                        if ("FAILED".equals(model.getStatus())) {//失败时显示服务端返回的第一条消息
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String message = messageList.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }
                        // Entry needs getSfyqx to be exactly "Y"; null or any other value takes
                        // the toast branch.
                        if ("Y".equals(transferBean.getSfyqx())) {
                            //正常情况跳转指南
                            QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
                            // The stored nickname is used when present; MyConfig.userName is the
                            // fallback only when the preference lookup returns null.
                            String nickname = PreferencesUtil.getString(context, "user", "gudienickname");
                            if (nickname == null) {
                                nickname = MyConfig.userName;
                            }
                            VideoSDKHelper.getInstance().setNickName(nickname);
                            VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
                            Intent intent = new Intent(context, MeetingCopyActivity.class);
                            // The host flag and meeting id reach MeetingCopyActivity through
                            // static fields, so they are assigned before startActivity; the peer
                            // name and fwid travel as extras.
                            MeetingCopyActivity.isHost = false;
                            // Integer.valueOf throws NumberFormatException when getFjhm is null or
                            // not a decimal int; the catch reports it, no activity starts, the SDK
                            // settings made above stay in place, and requesting is already clear.
                            MeetingCopyActivity.meetingId = Integer.valueOf(guideBean.getFjhm());
                            intent.putExtra("peerName", guideBean.getYcfwmc());
                            intent.putExtra("fwid", guideBean.getFwid());
                            startActivity(intent);
                        } else {
                            //没有进入权限时不跳转，只做提示
                            if ("YCZD".equals(guideBean.getFwlxdm())) {
                                MyApplication.showToast(getString(R.string.guideover));
                            } else {
                                MyApplication.showToast(getString(R.string.teachover));
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<CheckIntoPermissionModel> call, @NonNull Throwable t) {
                    try {
                        // On a network or conversion failure the lock is released and a generic
                        // toast is shown, so the user can tap again.
                        requesting = false;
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
     * 返回按钮点击监听
     *
     * @param view 触发点击的视图对象
     */
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                //返回按钮点击，返回上一个活动
                case R.id.back_img:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 加载指南记录
     */
    private void loadGuideRecords(final String loadType) {//"refresh", "loadMore"
        try {
            // The request carries only the token, so refresh and load more fetch the same full
            // record list and replace guideList; nothing is appended.
            liveService.getGuideRecords(MyConfig.token).enqueue(new retrofit2.Callback<MyGuideRecordModel>() {
                @Override
                public void onResponse(@NonNull Call<MyGuideRecordModel> call, @NonNull Response<MyGuideRecordModel> response) {
                    try {
                        // The list is emptied and published before the body is checked, so a null
                        // body leaves an empty list while nothing_rl keeps its previous
                        // visibility.
                        guideList.clear();//清空指南记录列表，在加载完服务端数据后重新填充列表
                        adapter.notifyDataSetChanged();
                        // Any loadType other than "refresh" counts as load more and stops the
                        // load-more state.
                        if (loadType.equals("refresh")) {
                            //刷新数据完成后取消刷新状态
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            //取消加载更多状态
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        MyGuideRecordModel guideModel = response.body();
                        if (guideModel == null) {//网络或服务器有问题
                            return;
                        }
                        // getTransfer() is not null-checked; a reply without transfer throws here
                        // and is reported after the list was already cleared and the spinner
                        // stopped.
                        List<GuideListModel.TransferBean.CyrylbsBean> guideListModels = guideModel.getTransfer().getZdjls();
                        if (guideListModels == null) {
                            return;
                        }
                        guideList.clear();
                        guideList.addAll(guideListModels);
                        // nothing_rl appears only when the reply carries an empty record list; a
                        // null list returns above without touching it.
                        if (guideList.size() > 0) {
                            nothing_rl.setVisibility(View.GONE);
                        } else {
                            nothing_rl.setVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<MyGuideRecordModel> call, @NonNull Throwable t) {
                    // On failure guideList and nothing_rl stay as they were; only the spinner is
                    // stopped and a toast shown, with no try/catch around it.
                    if (loadType.equals("refresh")) {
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

    @Override
    public void onLoadMore() {
        loadGuideRecords("loadMore");
    }

    @Override
    public void onRefresh() {
        loadGuideRecords("refresh");
    }

    private void startRefreshing() {
        //启动刷新动画，并回调网络请求数据
        swipeToLoadLayout.setRefreshing(true);
    }
}
