/*
 * Shows the user's guide services in a pull-to-refresh list, checks entry permission before
 * opening one as a video meeting, and can end a listed service. onCreate binds the views and calls
 * onDestroy2, which wires the refresh and load-more listeners, creates the LiveService client,
 * reads "type" and "title" from the intent and attaches OnGuideAdapter to mGuideList.
 * loadGuideList, enterMeeting and finishGuide each send one request and handle the reply in its
 * callback. The first two share the mLoading flag, so only one of them is in flight at a time.
 * mGuideList is shared with the adapter and is refilled in place on each successful load.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.OnGuideAdapter;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OverGuideModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class MineOnGuideActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener, OnGuideAdapter.IonSlidingViewClickListener {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    private Context mContext;
    private OnGuideAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;
    private boolean mFirstLoad = true;
    private LiveService mLiveService;
    private String mSearchKey = "";
    private String mDefaultStatus = "0";
    /**
     * Single busy flag shared by loadGuideList and enterMeeting. It is set before a request is
     * sent and cleared first in either callback, so a list load is refused while a permission
     * check is pending, and the other way round.
     */
    private boolean mLoading = false;
    /**
     * This is the same list object the adapter holds, so it is cleared and refilled in place
     * rather than replaced, and notifyDataSetChanged then redraws from it.
     */
    private List<GuideListModel.TransferBean.CyrylbsBean> mGuideList = new ArrayList<>();
    /**
     * The intent's "type" extra, with null turned into "". It is sent with every list request and
     * decides whether "NCOV" rows are filtered out.
     */
    private String mType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_guide);
            ButterKnife.bind(this);
            mContext = this;
            // Setup runs inside the try, so a failure while configuring views is reported instead
            // of crashing onCreate. It needs the views bound two lines above.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // The activity itself answers pull-to-refresh and load-more, and both end in loadGuideList
        // with the matching action string.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        mLiveService = HttpManager.create(LiveService.class);
        // Starts in the refreshing state; loadGuideList("refresh") turns the indicator off when
        // its request returns or fails.
        swipeToLoadLayout.setRefreshing(true);
        title.setBackgroundColor(getColorById(R.color.white));
        final Intent intent = getIntent();
        String str_type = intent.getStringExtra("type");
        mType = MyUtil.nullToEmpty(str_type);
        String str_title = intent.getStringExtra("title");
        mToolbarTitle.setText(MyUtil.nullToEmpty(str_title));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        mLayoutManager = new LinearLayoutManager(mContext);
        mLayoutManager.setInitialPrefetchItemCount(4);
        mMeetingRv.setLayoutManager(mLayoutManager);
        mMeetingRv.setItemViewCacheSize(12);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMeetingRv.setHasFixedSize(true);
        mMeetingRv.setLayoutManager(new LinearLayoutManager(mContext));
        mAdapter = new OnGuideAdapter(this, mGuideList);
        mMeetingRv.setAdapter(mAdapter);
        mMeetingRv.setItemAnimator(new DefaultItemAnimator());
        //给RecyclerView设置适配器
        mMeetingRv.setAdapter(mAdapter);
    }

    /**
     * Asks the server whether the user may join the given row's service. If so, it configures the
     * video SDK and opens MeetingCopyActivity. It returns silently when setup has not run or
     * another request holds mLoading, and nothing is queued for later.
     */
    public void enterMeeting(GuideListModel.TransferBean.CyrylbsBean meeting) {
        try {
            if (mLiveService == null) {
                return;
            }
            if (swipeToLoadLayout == null) {
                return;
            }
            if (mAdapter == null) {
                return;
            }
            if (mLoading) {
                return;
            }
            // Set only after every guard has passed, so an early return never leaves the flag
            // stuck.
            mLoading = true;
            mLiveService.checkIntoPermission(MyConfig.token, meeting.getFwid()).enqueue(new Callback<CheckIntoPermissionModel>() {
                @Override
                public void onResponse(Call<CheckIntoPermissionModel> call, Response<CheckIntoPermissionModel> response) {
                    try {
                        // Cleared before any check, so every return path below, an empty body
                        // included, frees the flag.
                        mLoading = false;
                        CheckIntoPermissionModel upDateModel = response.body();
                        if (upDateModel == null) {
                            return;
                        }

                        CheckIntoPermissionModel.TransferBean transfer = upDateModel.getTransfer();
                        // Checked before status, so a reply with no transfer shows the generic
                        // connection error even if it also says FAILED.
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        // On FAILED only the first message's value is shown, and an empty message
                        // list ends silently.
                        if ("FAILED".equals(upDateModel.getStatus())) {
                            List<MessageListBean> messageList = upDateModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean listBean = messageList.get(0);
                            String value = listBean.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                            return;
                        }
                        String sfyqx = transfer.getSfyqx();
                        // Only the exact string "Y" enters. Any other value, null included, shows
                        // an ended notice chosen by service type code: "YCZD" picks guideover and
                        // every other code picks teachover.
                        if ("Y".equals(sfyqx)) {
                            QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
                            // MyConfig.userName is the fallback only when the preference lookup
                            // returns null; an empty stored name is kept as is.
                            String peopleName = PreferencesUtil.getString(mContext, "user", "gudienickname");
                            if (peopleName == null) {
                                peopleName = MyConfig.userName;
                            }
                            VideoSDKHelper.getInstance().setNickName(peopleName);
                            VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
                            Intent mainIntent = new Intent(mContext, MeetingCopyActivity.class);
                            // These static fields are assigned before startActivity. fjhm must
                            // parse as an int; otherwise the NumberFormatException goes to the
                            // catch below and no meeting opens.
                            MeetingCopyActivity.isHost = false;
                            MeetingCopyActivity.meetingId = Integer.valueOf(meeting.getFjhm());
                            mainIntent.putExtra("peerName", meeting.getYcfwmc());
                            mainIntent.putExtra("fwid", meeting.getFwid());
                            startActivity(mainIntent);
                        } else {
                            if ("YCZD".equals(meeting.getFwlxdm())) {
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
                public void onFailure(Call<CheckIntoPermissionModel> call, Throwable t) {
                    try {
                        // A network failure frees the flag too, so the user can try again.
                        mLoading = false;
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

    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * Only back_img is bound here, and it closes the screen.
     */
    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            int id = v.getId();
            if (id == R.id.back_img) {
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the full guide list for mType and replaces mGuideList with it. The action says which
     * swipe indicator to stop: "refresh" or "loadMore". Any other value, such as the "" used after
     * ending a service, stops neither. Both actions send the same request with no paging, so
     * load-more also reloads everything.
     */
    public void loadGuideList(String action) {
        try {
            if (mLiveService == null) {
                return;
            }
            if (swipeToLoadLayout == null) {
                return;
            }
            // While busy, the request is dropped, but the caller's indicator is still stopped so
            // the layout does not keep spinning.
            if (mLoading) {
                if (action.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (action.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            mLoading = true;
            mLiveService.getGuideServiceList(MyConfig.token, mType).enqueue(new Callback<GuideListModel>() {
                @Override
                public void onResponse(Call<GuideListModel> call, Response<GuideListModel> response) {
                    try {
                        mLoading = false;

                        // The indicator is stopped before the body checks, so it ends even when
                        // the reply is empty or FAILED.
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        GuideListModel selectModel = response.body();
                        if (selectModel == null) {
                            return;
                        }
                        GuideListModel.TransferBean transfer = selectModel.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(selectModel.getStatus())) {
                            List<MessageListBean> messageList = selectModel.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            MessageListBean listBean = messageList.get(0);
                            String value = listBean.getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                            }
                            return;
                        }

                        // A null cyrylbs list throws at the loop or addAll below. The catch
                        // reports it after the old items were cleared but before the adapter is
                        // notified.
                        List<GuideListModel.TransferBean.CyrylbsBean> newList = transfer.getCyrylbs();
                        if (mGuideList != null) {
                            mGuideList.clear();
                        }

                        // Without a type filter, "NCOV" services are left out
                        if ("".equals(mType)) {
                            // For example, with mType "" and replies coded A, NCOV, B, the list
                            // ends up holding the A and B rows in that order.
                            for (int i = 0; i < newList.size(); i++) {
                                GuideListModel.TransferBean.CyrylbsBean cyrylbsBean = newList.get(i);
                                if (!"NCOV".equals(cyrylbsBean.getFwlxdm())) {
                                    mGuideList.add(cyrylbsBean);
                                }
                            }
                        } else {
                            mGuideList.addAll(newList);
                        }
                        // The empty-state layout is shown when nothing is left after filtering, so
                        // a reply containing only NCOV rows also shows it.
                        if (mGuideList.size() > 0) {
                            nothing_rl.setVisibility(View.GONE);
                        } else {
                            nothing_rl.setVisibility(View.VISIBLE);
                        }
                        mAdapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GuideListModel> call, Throwable t) {
                    try {
                        mLoading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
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

    @Override
    public void onLoadMore() {
        loadGuideList("loadMore");
    }

    @Override
    public void onRefresh() {
        loadGuideList("refresh");
    }

    private void openWirelessSettings() {
        swipeToLoadLayout.setRefreshing(true);
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    /**
     * Receives an adapter position, closes the swipe menu first, then ends the service of the row
     * at that index in mGuideList. A position outside the list throws and is only reported.
     */
    @Override
    public void onDelete(int position) {
        try {
            mAdapter.closeMenu();
            GuideListModel.TransferBean.CyrylbsBean cyrylbsBean = mGuideList.get(position);
            finishGuide(cyrylbsBean.getFwid());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends the end request for one service id while BaseActivity's loading indicator is shown;
     * both callbacks hide the indicator first. It does not touch mLoading, so it can run alongside
     * a list load.
     */
    private void finishGuide(String fwid) {
        showLoading();
        mLiveService.getOverGuideService(MyConfig.token, fwid).enqueue(new Callback<OverGuideModel>() {
            @Override
            public void onResponse(Call<OverGuideModel> call, Response<OverGuideModel> response) {
                hideLoading();
                OverGuideModel model = response.body();
                if (model == null) {
                    return;
                }
                com.drarilio.deyiyun.model.OverGuideModel.TransferBean transfer = model.getTransfer();
                if (transfer == null) {
                    MyApplication.showToast(getString(R.string.connect_error));
                    return;
                }
                if ("FAILED".equals(model.getStatus())) {
                    List<MessageListBean> messageList = model.getMessageList();
                    if (messageList == null || messageList.size() < 1) {
                        return;
                    }
                    MessageListBean listBean = messageList.get(0);
                    String value = listBean.getValue();
                    if (value != null) {
                        MyApplication.showToast(value);
                    }
                    return;
                }
                // Success counts only when the first message has code "XTXX_CZCG"; any other
                // SUCCESS reply changes nothing.
                if ("SUCCESS".equals(model.getStatus())) {
                    List<MessageListBean> messageList = model.getMessageList();
                    if (messageList == null || messageList.size() < 1) {
                        return;
                    }
                    MessageListBean listBean = messageList.get(0);
                    String code = listBean.getCode();
                    if ("XTXX_CZCG".equals(code)) {
                        // Reloads with action "", so no swipe indicator is touched. If another
                        // request already holds mLoading, this reload is skipped.
                        loadGuideList("");
                        Intent intent = getIntent();
                        // Result code 10 is set only after a confirmed end. It reaches the
                        // starting activity when this one finishes, if that activity started it
                        // for a result.
                        setResult(10, intent);
                    }
                }
            }

            @Override
            public void onFailure(Call<OverGuideModel> call, Throwable t) {
                hideLoading();
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

}
