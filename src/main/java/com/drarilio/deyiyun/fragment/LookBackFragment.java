/*
 * Shows a paged list of past meetings, filterable by a row of department chips, and lets the user
 * open a meeting in LookBackActivity or share it. initData runs initView and then onReload once
 * the base fragment reports its view created and visible, and onReload starts the first unfiltered
 * load. Both loaders share pageIndex, pageSize, one loading flag and pendingCall: selectedIndex 0
 * calls the full-list endpoint, any other value the department endpoint. Chip taps,
 * pull-to-refresh, load-more and a scroll prefetch all go through these loaders. The meeting that
 * is opened or shared is handed over through MyConfig.currentMeeting.
 */
package com.drarilio.deyiyun.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.OnekeyShareTheme;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.LookBackListModel;
import com.drarilio.deyiyun.model.LookDeskModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 回播
 */
public class LookBackFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.swipeToLoadLayout)     SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)          RecyclerView mMeetingRv;
    @BindView(R.id.classify_rv)           RecyclerView classify_rv;
    @BindView(R.id.nothing_img)           ImageView nothing_img;
    @BindView(R.id.nothing_tv)            TextView nothing_tv;

    private LinearLayoutManager meetingLayoutManager;
    private RecyclerView.Adapter meetingAdapter;
    private RecyclerView.Adapter classifyAdapter;

    /**
     * Zero-based page number and page size sent with each request; a request that yields no usable
     * rows steps pageIndex back by one, but never below 0.
     */
    private long pageIndex = 0, pageSize = 10;
    /**
     * Paging saved by a "refreshAll" load, which fetches every loaded row as one page; a
     * successful response restores these whenever pageSize is no longer 10.
     */
    private long savedPageIndex = 0, savedPageSize = 10;
    /**
     * True from the moment a request is enqueued until its callback clears it, so at most one page
     * request is accepted at a time.
     */
    private boolean loading = false;
    /**
     * Most recently enqueued request of either loader, kept so cancelPendingLoad can abort it.
     */
    private Call<?> pendingCall;

    /**
     * Rows bound by meetingAdapter; page 0 replaces the contents and later pages append to them.
     */
    private ArrayList<MeetingListModel> meetings = new ArrayList<>();
    /**
     * One entry per chip: index 0 is the "all" chip and index i maps to departments.get(i - 1);
     * exactly one entry is true after a tap, and its size is the chip count.
     */
    private ArrayList<Boolean> checkedStates = new ArrayList<>();
    /**
     * English chip labels, parallel to departments, filled only when the app locale is not
     * simplified Chinese.
     */
    private ArrayList<String> classifyNames = new ArrayList<>();
    /**
     * Department entries from the first full-list response that carries them; the department
     * loader reads the selected one by selectedIndex - 1.
     */
    private ArrayList<LookBackListModel.TransferBean.KsdmmcsBean> departments = new ArrayList<>();
    /**
     * Lazily built lookup from the Chinese department name to its English label, used only outside
     * the simplified Chinese locale.
     */
    private Map departmentNames;

    /**
     * Chip position in effect: 0 routes loads to loadMeetings, any other value routes them to
     * loadDepartmentMeetings.
     */
    private int selectedIndex = 0;

    /**
     * Wires the swipe layout's refresh and load-more callbacks to this fragment, then requests the
     * unfiltered list; the empty action resets pageIndex to 0 inside loadMeetings.
     */
    @Override
    protected void onReload() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        loadMeetings("");
    }

    /**
     * Builds both lists: a horizontal chip row and the vertical meeting list with its prefetching
     * scroll listener. It must run before any load, because loadMeetings returns early while
     * meetingAdapter is null.
     */
    @Override
    protected void initView() {
        LinearLayoutManager classifyLayoutManage = new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false );
        classify_rv.setLayoutManager(classifyLayoutManage);

        // Chip adapter; its item count follows checkedStates, so chips appear only after a
        // full-list response adds their states.
        classifyAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.lookback_classify_item, parent, false);
                return new RecyclerView.ViewHolder(root) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                try {
                    View itemView = holder.itemView;
                    CheckBox checkStatus_cb = itemView.findViewById(R.id.checkStatus_cb);
                    // Position 0 is always the "all" chip; every other position is labelled from
                    // the department at position - 1.
                    if (0 == position) {
                        String all = getString(R.string.bill_all);
                        checkStatus_cb.setText(all);
                    } else {
                        // Leaves the chip unbound when no department backs the position.
                        if(position - 1 >= departments.size()) {
                            return;
                        }
                        // Outside simplified Chinese the translated label is shown; otherwise the
                        // name in the department entry is used directly.
                        if(!Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                            String classify = classifyNames.get(position-1);
                            checkStatus_cb.setText(classify);
                        } else {
                            String classify = departments.get(position-1).getYljgksmc();
                            checkStatus_cb.setText(classify);
                        }
                    }

                    // The checked state is reapplied on every bind because recycled views keep the
                    // state of the chip they last showed.
                    boolean checkStatus = checkedStates.get(position);
                    checkStatus_cb.setChecked(checkStatus);

                    // The listener captures this bind's position, which stays correct because
                    // every tap rebinds all chips through notifyDataSetChanged.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                boolean checkStatus = checkedStates.get(position);

                                // Tapping the chip that is already checked does nothing, so the
                                // same filter is never reloaded by a tap.
                                if (!checkStatus) {
                                    // Replaces each state in place (remove then insert at the same
                                    // index), so the list size stays the same while only the
                                    // tapped chip becomes true.
                                    for (int i = 0; i < checkedStates.size(); i++) {
                                        checkedStates.remove(i);
                                        if(i == position) {
                                            checkedStates.add(i, true);
                                            selectedIndex = position;
                                        } else {
                                            checkedStates.add(i, false);
                                        }
                                    }
                                    // Resets paging and drops any request still running, so the
                                    // new filter starts from page 0 and is not turned away by the
                                    // loading guard.
                                    notifyDataSetChanged();
                                    pageIndex = 0;
                                    pageSize = 10;
                                    savedPageIndex = 0;
                                    savedPageSize = 10;
                                    cancelPendingLoad();
                                    // The "0" action leaves pageIndex alone inside the loader and
                                    // touches neither swipe indicator in the callbacks.
                                    if(0 == selectedIndex) {
                                        loadMeetings("0");
                                    } else {
                                        loadDepartmentMeetings("0");
                                    }
                                }
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });

                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            // Chip count equals the number of check states: zero until the chips are built, then
            // one plus the number of departments.
            @Override
            public int getItemCount() {
                return checkedStates.size();
            }
        };

        classify_rv.setAdapter(classifyAdapter);
        // Chip states and departments are cleared so that the next full-list response rebuilds the
        // chips from scratch.
        checkedStates.clear();
        departments.clear();

        meetingLayoutManager = new LinearLayoutManager(hostContext);
        mMeetingRv.setLayoutManager(meetingLayoutManager);
        // Keeps up to 15 off-screen rows bound and caches their drawing to make scrolling
        // smoother.
        mMeetingRv.setItemViewCacheSize(15);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMeetingRv.setHasFixedSize(true);

        // Meeting row adapter binding each MeetingListModel in meetings to a row with cover,
        // badges, time, counts and click handlers.
        meetingAdapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View root = LayoutInflater.from(parent.getContext()).inflate(R.layout.lookback_item_layout, parent, false);
                return new RecyclerView.ViewHolder(root) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, @SuppressLint("RecyclerView") int position) {
                try {
                    View itemView = holder.itemView;

                    final View viewBottom = itemView.findViewById(R.id.viewBottom);
                    final View viewTop = itemView.findViewById(R.id.viewTop);
                    final RelativeLayout live_rl = (RelativeLayout) itemView.findViewById(R.id.live_rl);
                    final ImageView back_img = (ImageView) itemView.findViewById(R.id.back_img);
                    final ImageView lock_img = (ImageView) itemView.findViewById(R.id.lock_img);
                    final ImageView share_img = (ImageView) itemView.findViewById(R.id.share_img);
                    final ImageView time_img = (ImageView) itemView.findViewById(R.id.time_img);
                    final TextView time_tv = (TextView) itemView.findViewById(R.id.time_tv);
                    final ImageView like_img = (ImageView) itemView.findViewById(R.id.like_img);
                    final TextView like_tv = (TextView) itemView.findViewById(R.id.like_tv);
                    final TextView pepole_tv = (TextView) itemView.findViewById(R.id.pepole_tv);
                    final TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);
                    final TextView content_tv = (TextView) itemView.findViewById(R.id.content_tv);

                    // Any failure while binding a row, including a bad position, is caught below
                    // and reported through MyApplication.reportError.
                    final MeetingListModel meeting = meetings.get(position);

                    final RelativeLayout showName_rl = (RelativeLayout) itemView.findViewById(R.id.showName_rl);

                    viewBottom.setVisibility(View.GONE);

                    // Cover loaded by Glide with R.drawable.bg as both placeholder and error
                    // image; a null cover becomes an empty string.
                    String img = MyUtil.nullToEmpty(meeting.getFmtplj());
                    Glide.with(hostContext).load(img)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg)).into(back_img);
                    // The name overlay is shown only when the cover address equals one fixed
                    // default-cover address.
                    if(img.equals("https://publicstatic.example/imgs/hyzb_mrfm.png")) {
                        showName_rl.setVisibility(View.VISIBLE);
                    } else {
                        showName_rl.setVisibility(View.GONE);
                    }


                    // share button
                    share_img.setVisibility(View.VISIBLE);

                    // The lock badge is shown only when getHylx returns "MM".
                    if("MM".equals(meeting.getHylx())) {
                        lock_img.setVisibility(View.VISIBLE);
                    } else {
                        lock_img.setVisibility(View.GONE);
                    }

                    // viewTop is hidden on the first row and viewBottom on the last row; this
                    // overrides the GONE set on viewBottom above.
                    if(position == 0) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }


                    if(position == meetings.size() - 1) {
                        viewBottom.setVisibility(View.GONE);
                    } else {
                        viewBottom.setVisibility(View.VISIBLE);
                    }

                    time_img.setVisibility(View.VISIBLE);

                    // A normalized 14-character stamp is split 4/2/2/2/2/2, so "YYYYMMDDhhmmss" is
                    // shown as "YYYY.MM.DD  hh:mm" with the seconds dropped; any other length
                    // shows an empty time.
                    String timeText = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(meeting.getHykssj()));
                    if(! "".equals(timeText) && timeText.length() == 14) {
                        String year = timeText.substring(0, 4);
                        String month = timeText.substring(4, 6);
                        String day = timeText.substring(6, 8);
                        String hour = timeText.substring(8, 10);
                        String minute = timeText.substring(10, 12);
                        String remaining = timeText.substring(12);
                        timeText = year + "." + month + "." + day + "  " + hour + ":" + minute;
                        time_tv.setText(timeText);
                    }  else{
                        time_tv.setText("");
                    }
                    // The view count and the like count below are both formatted by
                    // MyUtil.formatCount.
                    pepole_tv.setText(MyUtil.formatCount(meeting.getDjl()));

                    String name = MyUtil.nullToEmpty(meeting.getZcr());
                    name_tv.setText(name);

                    String subject = MyUtil.nullToEmpty(meeting.getHymc());
                    content_tv.setText(subject);

                    String likeCount = meeting.getDzcs();
                    // The like icon and count are hidden when the count is null or exactly "0"; a
                    // non-numeric count makes Integer.valueOf throw, and the outer catch reports
                    // it.
                    if(null == likeCount || "0".equals(likeCount)) {
                        like_img.setVisibility(View.GONE);
                        like_tv.setVisibility(View.GONE);
                    } else {
                        like_img.setVisibility(View.VISIBLE);
                        like_tv.setVisibility(View.VISIBLE);
                        like_tv.setText(MyUtil.formatCount(Integer.valueOf(likeCount)));
                    }

                    // Publishes this row's meeting in MyConfig.currentMeeting before share() runs,
                    // because share() reads every field from it.
                    share_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MyConfig.currentMeeting = meetings.get(position);
                                share();
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });

                    // Sets the shared current meeting and opens LookBackActivity for it; the
                    // intent carries no extras.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MyConfig.currentMeeting = meetings.get(position);
                                Intent intent = new Intent(hostContext, LookBackActivity.class);
                                hostContext.startActivity(intent);
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public int getItemCount() {
                return meetings.size();
            }
        };
        mMeetingRv.setAdapter(meetingAdapter);

        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged( RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled( RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    // Checked on every scroll callback; the loading flag keeps repeated callbacks
                    // from advancing pageIndex while a page is in flight.
                    final int lastCompletelyVisibleItemPosition = meetingLayoutManager.findLastVisibleItemPosition();
                    // Prefetch when the last visible row reaches the fourth from the end and more
                    // than 9 rows are loaded. With 10 rows that is position 6 or later.
                    if(lastCompletelyVisibleItemPosition >= meetings.size() - 4 && meetings.size() > 9) {
                        if(loading) {
                            return;
                        }
                        pageIndex++;
                        if(0 == selectedIndex) {
                            loadMeetings("0");
                        } else {
                            loadDepartmentMeetings("0");
                        }
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }
        });

    }

    /**
     * Opens the share dialog for MyConfig.currentMeeting, which must be set first, as both row
     * listeners do. The title is getHymc, the text is getZcr and getHyssdwmc on two lines, the
     * image is the cover, and MyConfig.shareUrl serves as both the title link and the link.
     */
    public void share() {
        OnekeyShare oks = new OnekeyShare();
        oks.disableSSOWhenAuthorize();

        // Classic theme in dialog mode; single sign-on is turned off during authorization.
        oks.setTheme(OnekeyShareTheme.CLASSIC);
        oks.setDialogMode(true);

        //分享标题
        oks.setTitle(MyUtil.nullToEmpty(MyConfig.currentMeeting.getHymc()));
        //分享链接
        oks.setTitleUrl(MyConfig.shareUrl);
        //分享文本
        String content = MyUtil.nullToEmpty(MyConfig.currentMeeting.getZcr()) + "\n" + MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyssdwmc());

        // Null fields are turned into empty strings so a missing value never shows as "null".
        oks.setText(content);

        oks.setImageUrl(MyUtil.nullToEmpty(MyConfig.currentMeeting.getFmtplj()));

        oks.setUrl(MyConfig.shareUrl);
        oks.setComment("");

        //启动分享GUI
        oks.show(hostContext);
    }

    /**
     * Loads one page of the unfiltered list. The action controls the flow: "" resets to page 0,
     * "refresh" and "loadMore" stop the matching swipe indicator, and "refreshAll" reloads every
     * loaded row at once. The first response that carries department entries also builds the
     * chips.
     */
    public void loadMeetings(String action) {
        try {
            // The adapter exists only after initView, so a load requested before the views are
            // set up is ignored.
            if(meetingAdapter == null) {
                return;
            }

            // The empty action always begins at page 0; other actions keep the page chosen by the
            // caller.
            if ("".equals(action)) {
                pageIndex = 0;
            }

            // Returns before the loading flag is set, so a missing service leaves no request
            // marked as running.
            if (liveService == null) {
                return;
            }

            // Only one request runs at a time. A call that arrives while one is pending is
            // dropped unless a chip tap or a refresh cancelled the pending one first. The flag is
            // cleared in onResponse and in onFailure of a call that was not cancelled.
            if (loading) {
                return;
            } else {
                loading = true;
            }
            // Example: 25 rows loaded with pageIndex 2 and pageSize 10 leads to a request for page
            // 0 with size 25; afterwards pageSize 10 and pageIndex 2 are restored. With 10 or
            // fewer rows it reloads the current page as usual.
            if ("refreshAll".equals(action)) {
                if (meetings.size() > 10) {
                    savedPageSize = pageSize;
                    pageSize = meetings.size();
                    savedPageIndex = pageIndex;
                    pageIndex = 0;
                }
            }

            Call<LookBackListModel> call = liveService.getLookBackList(MyConfig.token, pageIndex, pageSize);
            // Kept so a chip tap or a refresh can cancel this request.
            pendingCall = call;

            call.enqueue(new Callback<LookBackListModel>() {
                @Override
                public void onResponse(Call<LookBackListModel> call, Response<LookBackListModel> response) {
                    try {
                        // Cleared first so that every return below leaves the fragment ready for
                        // the next request.
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        // Each early return below that gets no rows undoes the page step taken by
                        // load-more or the scroll prefetch.
                        LookBackListModel mar = response.body();
                        if (mar == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }

                            return;
                        }

                        // A "FAILED" status shows the server's first message as a toast and keeps
                        // the list unchanged; with no message at all it returns before stepping
                        // the page back.
                        String status = mar.getStatus();
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> mls = mar.getMessageList();
                            if (null == mls || mls.size() < 1)
                                return;
                            String err = mls.get(0).getValue();
                            if (err != null) {
                                // 只要服务器有返回错误信息，都直接显示
                                MyApplication.showToast(err);
                                if (0 != pageIndex) {
                                    pageIndex--;
                                }
                            }
                            return;
                        }

                        LookBackListModel.TransferBean bean = mar.getTransfer();
                        if (bean == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }
                            return;
                        }

                        // A null meeting list leaves the rows unchanged and only updates the
                        // empty-state views to match them.
                        List<MeetingListModel> meetingModels = bean.getEndHyjl();
                        if (meetingModels == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }
                            if(null == meetings || meetings.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }

                        // An empty page 0 clears the list and shows the empty state; an empty
                        // later page means the end was reached, so the page number is stepped
                        // back.
                        if (meetingModels.size() == 0) {
                            if (0 != pageIndex) {
                                // 翻页场景下返回空，则恢复原页号
                                pageIndex--;
                            } else {
                                meetings.clear();
                            }

                            if(null == meetings || meetings.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }

                            meetingAdapter.notifyDataSetChanged();
                            return;
                        }

                        // Page 0 replaces the rows, which also applies to a refresh or a chip
                        // change; any later page appends.
                        if(pageIndex == 0) {
                            meetings.clear();
                        }

                        meetings.addAll(meetingModels);

                        if (null == meetings || meetings.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }

                        meetingAdapter.notifyDataSetChanged();

                        // Only a "refreshAll" load changes pageSize from 10, so this restores the
                        // paging saved when it began.
                        if (10 != pageSize) {
                            pageSize = savedPageSize;
                            pageIndex = savedPageIndex;
                        }

                        // keshi
                        List<LookBackListModel.TransferBean.KsdmmcsBean> classifyStatuses = bean.getKsdmmcs();

                        // Chips are built once: only when no chip state exists yet and the
                        // response carries department entries. The "all" chip is added checked and
                        // selected first.
                        if(null != classifyStatuses && 0 == checkedStates.size()) {
                            selectedIndex = 0;
                            checkedStates.add(true);

                            // Departments left over from an earlier build stop the rebuild after
                            // the "all" state; initView clears them so a new view rebuilds.
                            if(departments.size() !=0) {
                                return;
                            }

                            classifyNames.clear();

                            // Walks backwards so that removing untranslated entries keeps the
                            // remaining indices valid, and inserting each label at the front keeps
                            // classifyNames in response order. Example: entries [A, B, C] with no
                            // translation for B give classifyNames [A', C'] and departments [A,
                            // C].
                            for (int i = classifyStatuses.size() - 1; i >= 0; i--) {
                                if (!Locale.SIMPLIFIED_CHINESE.equals(MyApplication.locale)) {
                                    if (null == departmentNames) {
                                        departmentNames = new HashMap();
                                        departmentNames.put("其他", "Others");
                                        departmentNames.put("骨科", "Orthopedics");
                                        departmentNames.put("泌尿外科", "Urology");
                                        departmentNames.put("普外科", "General Surgery");
                                        departmentNames.put("呼吸内科", "Respiratory Medicine");
                                        departmentNames.put("口腔科", "Stomatology");
                                        departmentNames.put("耳鼻咽喉科", "ENT");
                                        departmentNames.put("心脏外科", "Cardiosurgery");
                                        departmentNames.put("皮肤科", "Dermatology");
                                        departmentNames.put("妇产科", "Gynecology");
                                        departmentNames.put("神经外科", "Neurosurgery");
                                        departmentNames.put("神经内科", "Neurology");
                                        departmentNames.put("心血管内科", "Cardiovasology");
                                        departmentNames.put("肾脏内科", "Nephrology");
                                        departmentNames.put("消化内科", "Gastroenterology");
                                        departmentNames.put("心脏大血管外科", "Cardiac vascular surgery");
                                        departmentNames.put("普胸外科", "Thoracic surgery");
                                        departmentNames.put("麻醉医学科", "Anesthesiology");
                                    }

                                    String departmentName = MyUtil.nullToEmpty(classifyStatuses.get(i).getYljgksmc());
                                    String translated = (String) departmentNames.get(departmentName);
                                    // Departments without an English label are removed from the
                                    // response list, so they get no chip outside simplified
                                    // Chinese.
                                    if (translated == null || "".equals(translated)) {
                                        classifyStatuses.remove(i);
                                    } else {
                                        classifyNames.add(0, translated);
                                    }
                                }
                            }

                            // In the simplified Chinese locale every entry is kept and
                            // classifyNames stays empty.
                            departments.addAll(classifyStatuses);

                            // One unchecked state per department follows the checked "all" state,
                            // keeping checkedStates one longer than departments.
                            for (int i = 0; i < departments.size(); i++) {
                                checkedStates.add(false);
                            }
                            classifyAdapter.notifyDataSetChanged();
                        }

                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                // Stops the swipe indicator for the action; a call that was not cancelled clears
                // the flag and undoes the page step.
                @Override
                public void onFailure(Call<LookBackListModel> call, Throwable t) {
                    try {
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // A cancelled call was replaced by a newer request, which owns the
                        // loading flag and the page number.
                        if (call.isCanceled()) {
                            return;
                        }
                        loading = false;
                        if (0 != pageIndex) {
                            pageIndex--;
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
            });

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Loads one page of the meetings for the department at selectedIndex - 1, so it requires
     * selectedIndex ≥ 1 and within range, as a chip tap ensures. It follows loadMeetings with
     * three differences: it never builds chips, a null list leaves the empty state alone, and an
     * empty later page shows a "no more" toast.
     */
    public void loadDepartmentMeetings(String action) {
        try {
            // Unlike loadMeetings, this path has no meetingAdapter guard; all of its callers run
            // after initView.
            if ("".equals(action)) {
                pageIndex = 0;
            }

            if (liveService == null) {
                return;
            }

            // Shares the loading flag with loadMeetings, so a full-list request that is still
            // running also blocks a department load.
            if (loading) {
                return;
            } else {
                loading = true;
            }
            if ("refreshAll".equals(action)) {
                if (meetings.size() > 10) {
                    savedPageSize = pageSize;
                    pageSize = meetings.size();
                    savedPageIndex = pageIndex;
                    pageIndex = 0;
                }
            }
            // Fetched after the loading flag is set; selectedIndex 0 would make this index -1.
            LookBackListModel.TransferBean.KsdmmcsBean bean = departments.get(selectedIndex - 1);

            // Both the department code and its name are sent, each turned into an empty string
            // when null.
            Call<LookDeskModel> call = liveService.getDepartmentLookBackList(
                MyConfig.token,
                pageIndex,
                pageSize,
                MyUtil.nullToEmpty(bean.getYljgksdm()),
                MyUtil.nullToEmpty( bean.getYljgksmc())
            );
            pendingCall = call;

            call.enqueue(new Callback<LookDeskModel>() {
                @Override
                public void onResponse(Call<LookDeskModel> call, Response<LookDeskModel> response) {
                    try {
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        LookDeskModel mar = response.body();
                        if (mar == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }

                            return;
                        }

                        String status = mar.getStatus();
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> mls = mar.getMessageList();
                            if (null == mls || mls.size() < 1)
                                return;
                            String err = mls.get(0).getValue();
                            if (err != null) {
                                // 只要服务器有返回错误信息，都直接显示
                                MyApplication.showToast(err);
                                if (0 != pageIndex) {
                                    pageIndex--;
                                }
                            }
                            return;
                        }

                        LookDeskModel.TransferBean lbm = mar.getTransfer();
                        if (lbm == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }
                            return;
                        }

                        List<MeetingListModel> meetingModels = lbm.getEndHyjl();
                        // A null list only steps the page back; the rows and empty-state views are
                        // left as they are.
                        if (meetingModels == null) {
                            if (0 != pageIndex) {
                                pageIndex--;
                            }

                            return;
                        }

                        // The end of the department's list is reported with a toast only when
                        // paging; an empty page 0 clears the rows and shows the empty state.
                        if (meetingModels.size() == 0) {
                            if (0 != pageIndex) {
                                // 翻页场景下返回空，则恢复原页号
                                pageIndex--;
                                MyApplication.showToast(getString(R.string.nomore));
                            } else {
                                meetings.clear();
                                if (null == meetings || meetings.size() == 0) {
                                    setEmptyVisibility(View.VISIBLE);
                                } else {
                                    setEmptyVisibility(View.GONE);
                                }
                                meetingAdapter.notifyDataSetChanged();
                            }

                            return;
                        }

                        if(pageIndex == 0) {
                            meetings.clear();
                        }

                        meetings.addAll(meetingModels);

                        if (null == meetings || meetings.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }
                        meetingAdapter.notifyDataSetChanged();

                        // Restores the paging saved by a "refreshAll" load, as in loadMeetings.
                        if (10 != pageSize) {
                            pageSize = savedPageSize;
                            pageIndex = savedPageIndex;
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                // Same cancellation handling as the full-list loader: a cancelled call leaves the
                // flag and page number to the request that replaced it.
                @Override
                public void onFailure(Call<LookDeskModel> call, Throwable t) {
                    try {
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // A cancelled call was replaced by a newer request, which owns the
                        // loading flag and the page number.
                        if (call.isCanceled()) {
                            return;
                        }
                        loading = false;
                        if (0 != pageIndex) {
                            pageIndex--;
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
            });

        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }


    /**
     * Lazy-load entry point: sets up the views and the first load only while viewCreated and
     * userVisible are both true, then clears viewCreated so later calls do nothing until those
     * base-class fields are set again.
     */
    @Override
    public void initData() {
        try {
            if(! viewCreated) {
                return;
            }
            if (!userVisible) {
                return;
            }

            initView();
            onReload();
            this.viewCreated = false;
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Pull-to-refresh: resets to the first 10 rows of the current filter and cancels any request
     * in flight, so the refresh is not dropped by the loading guard. The "refresh" action lets the
     * callback stop the spinner.
     */
    @Override
    public void onRefresh() {
        try {
            pageIndex = 0;
            pageSize = 10;
            cancelPendingLoad();
            if(0 == selectedIndex) {
                loadMeetings("refresh");
            } else {
                loadDepartmentMeetings("refresh");
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Loads through the endpoint that matches the current chip, passing the action through
     * unchanged, for example "refreshAll" to reload every row already shown.
     */
    public void loadCurrent(String action) {
        if(0 == selectedIndex) {
            loadMeetings(action);
        } else {
            loadDepartmentMeetings(action);
        }
    }

    /**
     * Load-more from the swipe layout: advances one page for the current filter, and the callbacks
     * step it back when nothing usable comes back.
     */
    @Override
    public void onLoadMore() {
        try {
            // The indicator is stopped at once here because the running request has a different
            // action and would never stop the load-more spinner.
            if (loading) {
                swipeToLoadLayout.setLoadingMore(false);
                return;
            }
            pageIndex++;
            if(0 == selectedIndex) {
                loadMeetings("loadMore");
            } else {
                loadDepartmentMeetings("loadMore");
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Cancels the request in progress so that a newly selected category or a refresh can load.
     */
    private void cancelPendingLoad() {
        if (loading && null != pendingCall) {
            // Cancelling makes the old call's onFailure see isCanceled and return early. Clearing
            // the flag here lets the caller's next load pass the loading guard.
            pendingCall.cancel();
            loading = false;
        }
    }

    /**
     * Shows or hides the empty-state image and text together, and does nothing unless both views
     * are bound.
     */
    private void setEmptyVisibility(int visibility) {
        if(null != nothing_img && null != nothing_tv) {
            this.nothing_img.setVisibility(visibility);
            this.nothing_tv.setVisibility(visibility);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.lookback_fragment;
    }
}
