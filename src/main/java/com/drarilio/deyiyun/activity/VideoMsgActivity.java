/*
 * Shows a paged list of the user's meeting messages, fetched through LiveService, with
 * pull-to-refresh and load-more from SwipeToLoadLayout. onCreate binds the views and then calls
 * onDestroy2, which styles the toolbar, installs an adapter over the messages list and starts the
 * first load. Every load goes through loadMessages. It uses the loading flag to keep one request
 * in flight. It moves pageOffset back by one after null bodies, missing data, empty pages and
 * failed load-more calls. Tapping a row opens MyMeetActivity for that message's meeting.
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
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MeetingMsgModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as its own refresh and load-more listener; both are registered on swipeToLoadLayout in
 * onCreate.
 */
public class VideoMsgActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private long savedOffset = 0;//用于暂存偏移量
    private long savedPageSize = 10;//用于暂存每页条数
    private long pageOffset = 0;//偏移量
    private long pageSize = 10;//每页条数

    /**
     * True from the moment a request is sent until its callback runs. While it is set,
     * loadMessages rejects new requests.
     */
    private boolean loading = false;
    /**
     * Holds the activity itself, set in onCreate. The adapter uses it for inflation and for Glide.
     */
    private Context context;
    /**
     * Backing list of the adapter. A page fetched at offset 0 replaces it, and later pages are
     * appended.
     */
    private List<MeetingMsgModel.TransferBean.WdplxxBean> messages = new ArrayList<>();
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.swipe_target)
    RecyclerView discover_msg_rv;
    /**
     * Created in onDestroy2 before the first load, because every successful response calls
     * notifyDataSetChanged on it.
     */
    private RecyclerView.Adapter adapter;

    @OnClick(R.id.back_img)
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    /**
     * Created in onCreate. loadMessages returns at once while it is still null.
     */
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_video_msg);
            // Binding must come before the listener calls and onDestroy2, which all use the bound
            // views.
            ButterKnife.bind(this);
            context = this;
            liveService = HttpManager.create(LiveService.class);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            // Performs the screen setup and the first load. Any exception during creation is
            // reported and swallowed, so the screen can stay partly set up.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.discover_msg));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // 初始化Recycledriver
        discover_msg_rv.setLayoutManager(new LinearLayoutManager(context));

        // Row views are looked up with findViewById on every bind instead of being cached in a
        // holder.
        adapter = new RecyclerView.Adapter() {

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

                View view = LayoutInflater.from(context).inflate(R.layout.video_msg_item, parent, false);

                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass wraps the
                // inflated row.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

                try {

                    View view = holder.itemView;

                    ImageView head_img = view.findViewById(R.id.head_img);
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    TextView other_tv = view.findViewById(R.id.other_tv);
                    ImageView like_img = view.findViewById(R.id.like_img);
                    ImageView item_img = view.findViewById(R.id.item_img);

                    // getItemCount returns messages.size(), so positions stay valid as long as
                    // every change to messages is followed by notifyDataSetChanged.
                    MeetingMsgModel.TransferBean.WdplxxBean model = messages.get(position);
                    // If getZbjl() returns null, the call to getFmtplj below throws. The catch
                    // reports it, and the row is left partly bound.
                    MeetingListModel meeting = model.getZbjl();

                    // Visibilities are reset on each bind because a recycled row may still carry
                    // the state of an earlier item.
                    item_img.setVisibility(View.VISIBLE);
                    other_tv.setVisibility(View.GONE);
                    String fmtplj = meeting.getFmtplj();
                    // A null or empty cover URL skips the Glide load, and item_img shows the
                    // default background.
                    if (fmtplj != null && !"".equals(fmtplj)) {
                        Glide.with(context)
                                .load(fmtplj)
                                .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                                .into(item_img);
                    } else {
                        // Clearing cancels any pending Glide load into this recycled view, so an
                        // earlier item's cover cannot replace the default image later.
                        Glide.with(context).clear(item_img);
                        item_img.setImageResource(R.drawable.bg);
                    }
                    Glide.with(context)
                            .load(model.getPlrtx())
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                            .into(head_img);
                    name_tv.setText(MyUtil.nullToEmpty(model.getPlrmc()));
                    String plnr = MyUtil.nullToEmpty(model.getPlnr());
                    content_tv.setVisibility(View.VISIBLE);
                    like_img.setVisibility(View.GONE);
                    content_tv.setText(plnr);
                    time_tv.setText(MyUtil.formatRelativeTime(model.getPlsj()));
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent =new Intent(context, MyMeetActivity.class);
                                // The meeting captured from this bind is passed through the static
                                // MyConfig.currentMeeting, set before startActivity, not as an
                                // intent extra.
                                MyConfig.currentMeeting =meeting;
                                startActivity(intent);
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
                return messages.size();
            }
        };

        discover_msg_rv.setAdapter(adapter);

        // The empty action resets pageOffset to 0 and touches neither swipe indicator.
        loadMessages("");
    }

    /**
     * Fetches one page at pageOffset and pageSize and merges it into messages. action is "",
     * "refresh", "loadMore" or "refreshAll". It must not be null, because the callbacks call
     * action.equals, and a null would only surface as a reported exception.
     */
    public void loadMessages(String action) {

        try {
            if ("".equals(action)) {
                pageOffset = 0;
            }
            if (liveService == null) {
                return;
            }
            // A second gesture while a request is pending only stops its own indicator. For
            // loadMore it also undoes onLoadMore's increment: with offset 3 pending, a pull-up
            // makes it 4, and this sets it back to 3.
            if (loading) {
                if ("refresh".equals(action)) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if ("loadMore".equals(action)) {
                    swipeToLoadLayout.setLoadingMore(false);
                    if (pageOffset != 0) {
                        pageOffset--;
                    }
                }
                return;
            }
            loading = true;
            // Example: with 25 items loaded at offset 2, one request asks for 25 items from offset
            // 0, and the success path restores size 10 and offset 2. With 10 or fewer items, the
            // current page is fetched as usual.
            if ("refreshAll".equals(action) && messages.size() > 10) {
                savedPageSize = pageSize;//暂存页面大小
                pageSize = messages.size();//刷新所有页面的时候调整条数
                savedOffset = pageOffset;//暂存偏移量
                pageOffset = 0;//刷新所有页面的时候重置偏移量
            }

            // Retrofit on Android delivers these callbacks on the main thread, so they may touch
            // views and messages directly.
            liveService.getMeetingMsg(MyConfig.token, pageOffset,
                    pageSize).enqueue(new Callback<MeetingMsgModel>() {
                @Override
                public void onResponse(Call<MeetingMsgModel> call, Response<MeetingMsgModel> response) {
                    try {

                        // Cleared first so that none of the early returns below can leave loading
                        // stuck at true.
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        MeetingMsgModel model = response.body();
                        // Retrofit gives a null body for unsuccessful responses. The page step is
                        // undone so the same page is asked for again.
                        if (model == null) {
                            if (pageOffset != 0) {
                                pageOffset--;
                            }
                            return;
                        }
                        // On a FAILED status, the first message's value is shown as a toast and
                        // the page step is undone.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                                if (pageOffset != 0) {
                                    pageOffset--;
                                }
                            }
                            return;
                        }

                        MeetingMsgModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            if (pageOffset != 0) {
                                pageOffset--;
                            }
                            return;
                        }
                        List<MeetingMsgModel.TransferBean.WdplxxBean> wdplxx = transfer.getWdplxx();
                        if (wdplxx == null) {
                            if (pageOffset != 0) {
                                pageOffset--;
                            }
                            return;
                        }
                        // An empty page beyond the first means the end of the data: offset 2 goes
                        // back to 1, a "nomore" toast appears, and the list is kept. An empty
                        // first page clears the list.
                        if (wdplxx.size() == 0) {

                            if (pageOffset != 0) {
                                pageOffset--;
                                MyApplication.showToast(getString(R.string.nomore));
                            } else {
                                messages.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (messages == null || messages.size() == 0) {
                                setEmptyViewVisibility(View.VISIBLE);
                            } else {
                                setEmptyViewVisibility(View.GONE);
                            }
                            return;
                        }
                        // Offset 0 means a fresh start, so the new page replaces the list rather
                        // than being appended.
                        if (pageOffset == 0) {
                            messages.clear();
                        }
                        messages.addAll(wdplxx);
                        if (messages == null || messages.size() == 0) {
                            setEmptyViewVisibility(View.VISIBLE);
                        } else {
                            setEmptyViewVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();

                        // pageSize differs from 10 only after refreshAll enlarged it, so the saved
                        // size and offset are put back here.
                        if (pageSize != 10) {
                            pageSize = savedPageSize;//刷新所有页面的时候调整条数之后在这里恢复
                            pageOffset = savedOffset;//刷新所有页面的时候调整条数之后在这里恢复
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<MeetingMsgModel> call, Throwable t) {
                    try {
                        loading = false;
                        // Only load-more undoes its page step on a network failure. A failed
                        // refresh leaves pageOffset at 0.
                        if ("loadMore".equals(action) && pageOffset != 0) {
                            pageOffset--;
                        }
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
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

    @Override
    public void onRefresh() {
        try {
            // Restarts from page 0 at the default size, which also ends any leftover "refreshAll"
            // size. While a request is pending the refresh is dropped and paging is kept.
            if (!loading) {
                pageOffset = 0;
                pageSize = 10;
            }
            loadMessages("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        try {
            // The page is advanced before the request. loadMessages or its callbacks move it back
            // if no page arrives.
            pageOffset++;
            loadMessages("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setEmptyViewVisibility(int emptyViewVisibility) {
        // The views are null once the bindings are cleared, so a response arriving late returns
        // here quietly.
        if (nothing_img == null || nothing_tv == null) {
            return;
        }
        nothing_img.setVisibility(emptyViewVisibility);
        nothing_tv.setVisibility(emptyViewVisibility);
    }
}
