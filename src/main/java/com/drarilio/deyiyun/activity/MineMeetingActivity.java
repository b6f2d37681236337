/*
 * Lists the user's meetings with a cover image, name, content text, viewer count, start time and
 * status icon, and opens a different screen for each status on a tap. onCreate binds the views and
 * calls onDestroy2, which wires SwipeToLoadLayout, creates LiveService, starts a refresh and
 * builds the adapter over meetingList. loadMeetings fetches every application, keeps only statuses
 * 02, 03, 04 and 06, notes whether any 01 was seen, and shows or hides the empty image and text
 * together. Refresh, load more and each onResume call it, so the list is rebuilt whenever the
 * screen returns to the foreground.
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
import com.drarilio.deyiyun.model.ApplyModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class MineMeetingActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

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

    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;

    private Context context;
    private boolean enabled = true;
    private String keyword = "";
    private String pageNum = "0";
    /**
     * Holds only records whose status is 02, 03, 04 or 06, because loadMeetings is the only place
     * that adds to it; the bind and click code rely on that.
     */
    private ArrayList<MeetingListModel> meetingList = new ArrayList<>();
    private LiveService liveService;
    //返回的记录中存在状态为"01"的会议时置为true
    private boolean hasPendingMeeting = false;

    private RecyclerView.Adapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_meeting);
            ButterKnife.bind(this);
            context = this;
            // onDestroy2 performs the screen setup here and needs the bound views and context
            // already in place.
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
        // Created before the refresh starts, since loadMeetings uses it without a null check.
        liveService = HttpManager.create(LiveService.class);
        //设置刷新，里面会自动回调onRefresh
        swipeToLoadLayout.setRefreshing(true);

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.mylive));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.minemeeting_item_layout, parent, false);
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
                    ImageView icon = (ImageView) itemView.findViewById(R.id.bg_img);
                    ImageView meetingstatus_icon = (ImageView) itemView.findViewById(R.id.meetingStatus_img);
                    TextView time = (TextView) itemView.findViewById(R.id.time_tv);
                    TextView name = (TextView) itemView.findViewById(R.id.name_tv);
                    TextView number = (TextView) itemView.findViewById(R.id.number_tv);
                    TextView content = (TextView) itemView.findViewById(R.id.content_tv);

                    final MeetingListModel meetingListModel = meetingList.get(position);

                    // A non-empty getFmtplj is loaded as a URL with bg as placeholder and error
                    // image; otherwise Glide.clear cancels any load still pending for this
                    // recycled ImageView before bg is set, so an older image cannot land on it
                    // later.
                    String iconurl = meetingListModel.getFmtplj();
                    if (iconurl != null && !"".equals(iconurl)) {
                        Glide.with(context).load(iconurl).apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg)).into(icon);
                    } else {
                        Glide.with(context).clear(icon);
                        icon.setImageResource(R.drawable.bg);
                    }
                    name.setText(MyUtil.nullToEmpty(meetingListModel.getZcr()));//发起人名称
                    content.setText(MyUtil.nullToEmpty(meetingListModel.getHymc()));
                    number.setText(MyUtil.formatCount(meetingListModel.getGkrs()));
                    String meetingtime = MyUtil.nullToEmpty(meetingListModel.getHykssj());
                    // Exactly 14 characters are shown as date plus hour and minute, e.g.
                    // "12345678901234" gives "1234年56月78日  90:12", and the last two characters are
                    // dropped; other lengths clear the text.
                    if (!"".equals(meetingtime) && meetingtime.length() == 14) {
                        String year = meetingtime.substring(0, 4);
                        String month = meetingtime.substring(4, 6);
                        String date = meetingtime.substring(6, 8);
                        String hour = meetingtime.substring(8, 10);
                        String minute = meetingtime.substring(10, 12);
                        String second = meetingtime.substring(12);
                        time.setText(year + "年" + month + "月" + date + "日  " + hour + ":" + minute);
                    } else {
                        time.setText("");
                    }

                    // Because meetingList holds only 02, 03, 04 and 06, one of these branches sets
                    // the icon for every listed meeting, so a recycled row never keeps a stale
                    // status icon.
                    String status = MyUtil.nullToEmpty(meetingListModel.getHyzt());
                    if (status != null) {
                        if ("02".equals(status)
                                || "06".equals(status)) {
                            meetingstatus_icon.setImageResource(R.drawable.icon_ing);
                        } else if ("03".equals(status)) {
                            meetingstatus_icon.setImageResource(R.drawable.icon_over);
                        } else if ("04".equals(status)) {
                            meetingstatus_icon.setImageResource(R.drawable.icon_no_play);
                        }
                    }

                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MeetingListModel meetingListModel = meetingList.get(position);
                                // Set before the status check, so it holds the tapped meeting even
                                // when only a toast follows; none of the Intents below carries
                                // extras.
                                MyConfig.currentMeeting = meetingListModel;
                                String status = MyUtil.nullToEmpty(meetingListModel.getHyzt());
                                if (status != null) {
                                    if ("02".equals(status)
                                            || "06".equals(status)) {
                                        Intent intent = new Intent(context, ChatActivity.class);
                                        startActivity(intent);
                                    } else if ("03".equals(status)) {
                                        // A status 03 meeting opens MyMeetActivity only when
                                        // hyssrdm equals MyConfig.userCode. Otherwise a notice
                                        // is shown.
                                        String hyssrdm = MyUtil.nullToEmpty(meetingList.get(position).getHyssrdm());
                                        if (hyssrdm.equals(MyConfig.userCode)) {
                                            Intent intent = new Intent(context, MyMeetActivity.class);
                                            startActivity(intent);
                                        } else {
                                            MyApplication.showToast(getString(R.string.nomeetingdescription));
                                        }
                                    } else if ("04".equals(status)) {
                                        Intent intent = new Intent(context, AppointmentActivity.class);
                                        startActivity(intent);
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

            @Override
            public int getItemCount() {
                return meetingList.size();
            }
        };

        mMeetingRv.setAdapter(adapter);
    }

    /**
     * Keeps the empty image and text in step; callers pass View.VISIBLE or View.GONE.
     */
    private void setEmptyViewVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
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
     * 加载我的会议记录
     */
    private void loadMeetings(final String client) {//"refresh", "loadMore"
        try {
            // Sends only the token, so every call fetches the full application list and rebuilds
            // meetingList from it.
            liveService.getMyMeetingApplications(MyConfig.token).enqueue(new retrofit2.Callback<ApplyModel>() {
                @Override
                public void onResponse(@NonNull Call<ApplyModel> call, @NonNull Response<ApplyModel> response) {
                    try {
                        // Cleared first; each exit path below then calls notifyDataSetChanged so
                        // the adapter sees the new contents.
                        meetingList.clear();//清空会议列表，在加载完服务端数据后重新填充列表
                        // Only "refresh" stops the refresh spinner; load more and the empty string
                        // from onResume both stop the load-more state.
                        if (client.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        ApplyModel applyModel = response.body();
                        // A missing body or transfer is treated as an empty result: the empty
                        // views show and the cleared list is published.
                        if (applyModel == null || applyModel.getTransfer() == null) {//网络或服务器有问题
                            setEmptyViewVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        List<MeetingListModel> meetingListModels = applyModel.getTransfer().getZbjl();
                        if (meetingListModels == null) {
                            setEmptyViewVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        // Records keep server order: 02, 06, 03 and 04 are listed, 01 is left out
                        // but sets hasPendingMeeting, and any other status, empty included, is
                        // dropped; e.g. statuses 01, 02 and 05 list one meeting and set the flag.
                        for (int i = 0; i < meetingListModels.size(); i++) {
                            MeetingListModel meetingListModel = meetingListModels.get(i);
                            String status = MyUtil.nullToEmpty(meetingListModel.getHyzt());
                            if (status != null) {
                                if ("02".equals(status)
                                        || "06".equals(status)) {
                                    meetingList.add(meetingListModel);
                                } else if ("03".equals(status)) {
                                    meetingList.add(meetingListModel);
                                } else if ("04".equals(status)) {
                                    meetingList.add(meetingListModel);
                                } else if ("01".equals(status)) {
                                    hasPendingMeeting = true;
                                }
                            }
                        }
                        if (meetingList.size() == 0) {
                            setEmptyViewVisibility(View.VISIBLE);
                        } else {
                            setEmptyViewVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(@NonNull Call<ApplyModel> call, @NonNull Throwable t) {
                    // On failure meetingList and the empty views keep their previous state; only
                    // the spinner is stopped, with no try/catch around it.
                    if (client.equals("refresh")) {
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
        loadMeetings("loadMore");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs on every return to the foreground, including right after onCreate while the refresh
        // started in onDestroy2 may still be loading; each reply rebuilds the whole list, so
        // whichever arrives last decides what is shown.
        loadMeetings("");
    }

    @Override
    public void onRefresh() {
        loadMeetings("refresh");
    }

    private void startRefresh() {
        //启动刷新动画，并回调网络请求数据
        swipeToLoadLayout.setRefreshing(true);
    }
}
