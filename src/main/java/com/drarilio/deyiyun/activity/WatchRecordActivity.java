/*
 * Shows the user's watch history as a paged list in a RecyclerView inside a pull-to-refresh
 * layout, with an empty-state image and text when there are no rows. onCreate binds the views and
 * calls onDestroy2, which creates liveService, styles the toolbar and installs the adapter and
 * scroll listener. Only then does it start the first "refresh" load. loadRecords sends one
 * getWatchHistory request at a time for pageIndex and pageSize. Its callback replaces the rows
 * when the reply is for page 0 and appends them otherwise. Pull-to-refresh resets paging to page
 * 0, and scrolling near the end of the list requests the next page. Tapping a row stores its
 * meeting in MyConfig.currentMeeting and opens LookBackActivity, unless its sfcc value is "N".
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.WatchRecordModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class WatchRecordActivity extends BaseActivity implements OnRefreshListener{

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    private Context mContext;
    private RecyclerView.Adapter adapter;
    private LinearLayoutManager layoutManager;
    private LiveService liveService;
    /**
     * True while a request is in flight. Both loadRecords and the scroll listener check it. A
     * refresh supersedes a pending request, whose reply is then ignored.
     */
    private boolean loading = false;
    /** Identifies the latest request; replies from older requests are ignored. */
    private int requestSeq = 0;
    private String placeholderText = "";
    /**
     * Backing list for the adapter. Inside the request callback a local variable has the same
     * name, so this field is reached there as WatchRecordActivity.this.meetingList.
     */
    private ArrayList<MeetingListModel> meetingList = new ArrayList<>();
    private boolean unusedFlag = false;
    /**
     * Zero-based page to request. It is advanced before a load-more and stepped back when the
     * reply has no body, has no rows, is FAILED with a message, or the load-more fails.
     */
    private long pageIndex = 0;

    /**
     * Rows asked for per request, passed to getWatchHistory together with pageIndex.
     */
    private int pageSize = 10;

    @Override
    protected void onCreate(Bundle savedInstanceState ) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_watchrecord);
            ButterKnife.bind(this);
            mContext = this;
            // Must run before loadRecords, because it creates liveService, which loadRecords uses.
            onDestroy2();

            loadRecords("refresh");
        } catch(Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * The empty-state image and text are always shown or hidden together.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }


    @Override
    public void onDestroy2() {
        super.onDestroy2();
        swipeToLoadLayout.setOnRefreshListener(this);
        this.liveService = HttpManager.create(LiveService.class);
        this.swipeToLoadLayout.setRefreshing(true);
        this.swipeToLoadLayout.setLoadMoreEnabled(false);
        this.title.setBackgroundColor(this.getColorById(R.color.white));
        mToolbarTitle.setText(this.getString(R.string.record));
        mToolbarTitle.setTextColor(this.getColorById(R.color.mine_msg_text));

        this.mBackImg.setVisibility(View.VISIBLE);
        this.mBackImg.setImageResource(R.drawable.icon_back2);

        this.layoutManager = new LinearLayoutManager(this.mContext);
        mMeetingRv.setLayoutManager(this.layoutManager);

        // The adapter reads meetingList directly. Every change to that list is followed by
        // notifyDataSetChanged in the request callback.
        this.adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int type) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.minemeeting_item_layout, parent, false);

                RecyclerView.ViewHolder viewHolder = new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };

                return viewHolder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    View divider=   view.findViewById(R.id.view2);
                    final ImageView bgImg = view.findViewById(R.id.bg_img);
                    final ImageView statusImg = view.findViewById(R.id.meetingStatus_img);
                    ImageView peopleImg = view.findViewById(R.id.people_img);
                    TextView timeTv = view.findViewById(R.id.time_tv);
                    TextView numberTv = view.findViewById(R.id.number_tv);
                    TextView nameTv = view.findViewById(R.id.name_tv);
                    TextView contentTv = view.findViewById(R.id.content_tv);
                    final MeetingListModel meeting = meetingList.get(position);
                    String fmtplj = meeting.getFmtplj();
                    // With no cover URL, any pending Glide load on this recycled ImageView is
                    // cleared first, so an image from a row bound earlier cannot arrive late and
                    // replace the default background.
                    if(fmtplj != null && !"".equals(fmtplj)) {
                        Glide.with(mContext)
                                .load(fmtplj)
                                .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                                .into(bgImg);
                    } else {
                        Glide.with(mContext).clear(bgImg);
                        bgImg.setImageResource(R.drawable.bg);
                    }
                    peopleImg.setImageDrawable(getResources().getDrawable(R.drawable.eyes));
                    String lkzcr = MyUtil.nullToEmpty(meeting.getZcr());
                    nameTv.setText(lkzcr);
                    String title = MyUtil.nullToEmpty(meeting.getHymc());
                    contentTv.setText(title);
                    // start time comes as yyyyMMddHHmmss
                    String sttime = MyUtil.nullToEmpty(meeting.getHykssj());
                    // A value that is not exactly 14 characters leaves the time blank. Otherwise
                    // the 4-2-2-2-2-2 pieces are shown as year年month月day日, two spaces, then
                    // hour:minute. The seconds are not displayed.
                    if("".equals(sttime) || sttime.length()!= 14){
                        timeTv.setText("");
                    } else {
                        String year = sttime.substring(0,4);
                        String month = sttime.substring(4,6);
                        String day = sttime.substring(6,8);
                        String hour = sttime.substring(8,10);
                        String minute = sttime.substring(10,12);
                        String second = sttime.substring(12);
                        timeTv.setText(year + "年" + month + "月" + day + "日" + "  " + hour + ":" + minute);
                    }
                    String usercount = MyUtil.formatCount(meeting.getDjl());
                    numberTv.setText(usercount);
                    String status = MyUtil.nullToEmpty(meeting.getSfcc());
                    if(status != null) {
                        // Only the exact value "N" shows the no-record icon. Any other value,
                        // including an empty one, shows the recorded icon.
                        if("N".equals(status)) {
                            statusImg.setImageResource(R.drawable.icon_no_record1);
                        } else {
                            statusImg.setImageResource(R.drawable.icon_record1);
                        }
                    }
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                // The row is looked up again by the position captured at bind
                                // time. It is stored in MyConfig.currentMeeting even when only the
                                // not-recorded toast is shown.
                                MyConfig.currentMeeting = meetingList.get(position);
                                String status = MyUtil.nullToEmpty(MyConfig.currentMeeting.getSfcc());
                                if(status != null) {
                                    if("N".equals(status)) {
                                        Toast.makeText(mContext, getString(R.string.hint_notrecord), Toast.LENGTH_SHORT).show();
                                    } else {
                                        openActivity(LookBackActivity.class);
                                    }
                                }
                            } catch(Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });

                } catch(Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public int getItemCount() {
                return meetingList.size();
            }

        };
        mMeetingRv.setAdapter(adapter);
        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView rv, int state) {
                super.onScrollStateChanged(rv, state);
            }

            @Override
            public void onScrolled(RecyclerView rv, int dx, int dy) {
                super.onScrolled(rv, dx, dy);
                try {
                    // It fires when the last visible item is at or past the fourth item from the
                    // end, and only once at least pageSize items are loaded. With 10 items, that
                    // is position 6 or later.
                    int index = layoutManager.findLastVisibleItemPosition();
                    if(index >= meetingList.size() - 4 && meetingList.size() > pageSize - 1) {
                        // Also checked here, and not only in loadRecords, so that pageIndex is not
                        // advanced for a load that loadRecords would then refuse.
                        if(loading) {
                            return;
                        }
                        pageIndex++;
                        loadRecords("loadMore");
                    }
                } catch(Exception ex) {
                    MyApplication.reportError(ex);
                }
            }
        });
    }



    @OnClick({ R.id.back_img})
    public void onClick(View view) {
        try {
            int id = view.getId();
            switch(id) {
                case R.id.back_img:

                    finish();
                    break;

            }
        } catch(Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private void loadRecords(final String type) {
        // type is either "refresh" or "loadMore". It decides which spinner the reply stops and
        // whether a failure steps pageIndex back.
        try {
            if(loading) {
                return;
            }
            loading = true;
            // Each request takes a new sequence number. For example, if a load-more with seq 3 is
            // pending and a pull-to-refresh sends seq 4, then the reply to 3 returns at once and
            // leaves loading for 4 to clear.
            final int seq = ++requestSeq;

            liveService.getWatchHistory(MyConfig.token, pageIndex, pageSize)
                  .enqueue(new Callback<WatchRecordModel> () {

                @Override
                public void onResponse(Call<WatchRecordModel> call, Response<WatchRecordModel> response) {
                    try {
                        if(seq != requestSeq) {
                            return;
                        }
                        // loading is cleared before the body is checked, so each early return
                        // below still lets the next request start.
                        loading = false;
                        if(type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if(type.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        WatchRecordModel watchRecordModel = response.body();
                        // Retrofit gives a null body for an unsuccessful HTTP response. The page
                        // is stepped back, and the rows and empty state stay as they were.
                        if(watchRecordModel == null) {
                            if(pageIndex != 0) {
                                --pageIndex;
                            }
                            return;
                        }
                        String status = watchRecordModel.getStatus();
                        // A FAILED reply never changes the rows. The first message's value is
                        // shown as a toast, and pageIndex steps back only when that value exists.
                        if("FAILED".equals(status)) {
                            List<MessageListBean> list = watchRecordModel.getMessageList();
                            if(list !=  null && list.size() >= 1) {
                                String errorText = list.get(0).getValue();
                                if(errorText != null) {
                                    MyApplication.showToast(errorText);
                                    if(pageIndex != 0) {
                                        --pageIndex;
                                    }
                                }
                            }
                            return;
                        }


                        // This local list shadows the field. Only the field feeds the adapter.
                        List<MeetingListModel> meetingList = watchRecordModel.getTransfer().getHlLiveZbjls();
                        if(meetingList  == null) {
                            if(pageIndex != 0) {
                                --pageIndex;
                            }
                            if(WatchRecordActivity.this.meetingList != null && WatchRecordActivity.this.meetingList.size() != 0) {
                                setEmptyVisibility(View.GONE);
                            } else {
                                setEmptyVisibility(View.VISIBLE);
                            }
                            return;
                        }
                        // An empty page 0 (a refresh) clears the rows so the empty state can
                        // appear. An empty later page keeps the rows and steps back, so that after
                        // page 2 comes back empty the next scroll asks for page 2 again.
                        if(meetingList.size() == 0) {
                            if(pageIndex != 0) {
                                --pageIndex;
                            } else {
                                WatchRecordActivity.this.meetingList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if(WatchRecordActivity.this.meetingList != null && WatchRecordActivity.this.meetingList.size() != 0) {
                                setEmptyVisibility(View.GONE);
                            } else {
                                setEmptyVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        // Page 0 replaces the shown rows. Any later page is appended to them.
                        if(pageIndex == 0) {
                            WatchRecordActivity.this.meetingList.clear();
                        }

                        WatchRecordActivity.this.meetingList.addAll(meetingList);
                        // The local now points at the field, so the emptiness check below looks at
                        // all loaded rows and not just this page.
                        meetingList = WatchRecordActivity.this.meetingList;

                        if(meetingList != null && meetingList.size() != 0) {
                            setEmptyVisibility(View.GONE);
                        } else {
                            setEmptyVisibility(View.VISIBLE);
                        }
                        adapter.notifyDataSetChanged();

                    } catch(Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
                @Override
                public void onFailure(Call<WatchRecordModel> call, Throwable ex) {
                    // Stale failures are ignored just like stale replies, so they cannot stop the
                    // spinner or change the paging of a newer request.
                    if(seq != requestSeq) {
                        return;
                    }
                    // Loading and the spinner are reset, and a load-more steps pageIndex back. The
                    // list is left as it is.
                    loading = false;
                    if(type.equals("refresh")) {
                        swipeToLoadLayout.setRefreshing(false);
                    } else if(type.equals("loadMore")) {
                        swipeToLoadLayout.setLoadingMore(false);
                        if(pageIndex != 0) {
                            --pageIndex;
                        }
                    }
                }

            });
        } catch(Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }



    @Override
    public void onRefresh() {

        pageIndex = 0;
        loading = false;
        loadRecords("refresh");
    }

    private void startRefreshing() {
        // Only sets the layout's refreshing state. It does not call loadRecords.
        this.swipeToLoadLayout.setRefreshing(true);
    }


}
