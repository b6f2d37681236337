/*
 * Shows a paged list of meetings fetched from LiveService, grouped into a live-and-booked section
 * and a replay section, and sends taps to chat, appointment, replay, share or invite-code screens.
 * loadMeetings is the single fetch path: the pull-to-refresh and load-more listeners call it with
 * "refresh" or "loadMore", and its callback rebuilds or extends meetingItems, which the anonymous
 * RecyclerView adapter reads by position. The first successful response stores the server time in
 * MyConfig.serverTime and starts a one-second timer that advances it until onDestroy cancels it.
 * The tapped meeting is handed to other screens through MyConfig.currentMeeting, and onResume puts
 * it back into the list when MyConfig.reminderChanged is set.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ApplyActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.SearchMeetActivity;
import com.drarilio.deyiyun.activity.ShareDialogActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LiveListModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.SpUtil;
import com.drarilio.deyiyun.utils.StrokeTextView;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * usecase:直播和应用首页界面
 */
public class LiveMeetingFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    private Context context;
    private LiveService liveService;
    /**
     * Reset to false on every row tap and set true once a stored code with the tapped meeting's
     * hyid is found, so the invite dialog opens only when no stored code matched.
     */
    private boolean inviteMatched = false;   //本地是否缓存了该会议的邀请码
    private RecyclerView.Adapter adapter;
    /**
     * Flat list that mixes header rows ("title1", "title2") with content rows; adapter positions
     * index straight into it, so the header indices below must describe this exact layout.
     */
    private ArrayList<MeetingListModel> meetingItems = new ArrayList<>();
    /**
     * Replay list from the most recent response; on later pages it is the only list that is
     * appended.
     */
    private List<MeetingListModel> endMeetingList;
    /**
     * Guards the single schedule call, because java.util.Timer throws IllegalStateException when
     * the same TimerTask is scheduled a second time.
     */
    private boolean timerStarted = false;

    private boolean pendingFlag = false;
    private boolean refreshFlag = true;
    /**
     * True while a getAllMeetings call is in flight; a second loadMeetings during that time is
     * dropped after its spinner is stopped.
     */
    private boolean loading = false;
    /**
     * Adapter position of the first row under the "title1" header; that row hides its top
     * connector line.
     */
    private int onGoingTitleIndex = 1;
    /**
     * Adapter position of the first replay row, the one right after the "title2" header.
     */
    private int endTitleIndex = 1;
    private boolean resetFlag = true;
    /**
     * Page number sent to the server; 0 rebuilds the whole list, any higher value only appends
     * replays.
     */
    private long pageOffset = 0;
    private int pageSize = 10;

    /**
     * 点击某一个直播或者回顾对应的item，需要记录当前item的位置，回到本界面时更新该item。
     */
    private int selectedPosition;

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    @BindView(R.id.click_btn)
    Button mClickBtn;

    @BindView(R.id.search_ll)
    RelativeLayout search_ll;
    
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    
    /**
     * Not bound by ButterKnife; looked up in onCreateView before showRefreshing uses it.
     */
    private SwipeToLoadLayout refreshLayout;
    Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.livemeeting_fragment, container, false);
        // Binding has to happen before initViews, which uses mClickBtn and mMeetingRv; the
        // Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        // The host activity serves as the context for Glide, the layout manager and every
        // startActivity call in the adapter.
        context = getActivity();
        initViews();
        // The listeners are registered before showRefreshing so the refresh spinner is shown on a
        // fully wired layout.
        refreshLayout = rootView.findViewById(R.id.swipeToLoadLayout);
        refreshLayout.setOnRefreshListener(this);
        refreshLayout.setOnLoadMoreListener(this);
        // Created after the views; loadMeetings returns without a request while this is still
        // null.
        liveService = HttpManager.create(LiveService.class);
        showRefreshing();
        return rootView;
    }

    /**
     * One Timer per fragment instance; onDestroy cancels it and sets it to null, so it cannot be
     * scheduled again afterwards.
     */
    Timer timer = new Timer();
    /**
     * Runs on the Timer's background thread, not the UI thread, and moves MyConfig.serverTime
     * forward by one second per tick so it keeps pace with the server time captured in
     * loadMeetings. The value must stay in yyyyMMddHHmmss form. Calendar handles the carry across
     * minute, hour, day and month boundaries. If parsing fails, including when no server time has
     * been stored yet, the exception is logged and the value is left unchanged.
     */
    TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // Same 14-digit layout as the hykssj values split apart in onBindViewHolder.
                SimpleDateFormat formatter = new SimpleDateFormat("yyyyMMddHHmmss");
                Date d = formatter.parse(MyConfig.serverTime);
                Calendar c = Calendar.getInstance();
                c.setTime(d);
                c.add(Calendar.SECOND, 1);
                MyConfig.serverTime = formatter.format(c.getTime());

            } catch (Exception e) {
                // Errors are reported rather than thrown so the timer thread keeps running and
                // later ticks still fire.
                MyApplication.reportError(e);
            }
        }
    };

    /**
     * Fetches page pageOffset of size pageSize. The type argument picks which spinner to stop
     * ("refresh" or "loadMore") and, for "loadMore", whether a dropped or failed request steps
     * pageOffset back; an empty type first resets to page 0.
     */
    public void loadMeetings(final String type) {

        if ("".equals(type)) {
            pageOffset = 0;
        }

        if (liveService == null) return;

        // Only one request runs at a time. A load-more dropped here undoes the increment from
        // onLoadMore: offset 2 goes back to 1, so the next load-more asks for page 2 again.
        if (loading) {
            if (type.equals("refresh")) {
                refreshLayout.setRefreshing(false);
            } else if (type.equals("loadMore")) {
                refreshLayout.setLoadingMore(false);
                if (pageOffset != 0) {
                    pageOffset = pageOffset-1;
                }
            }
            return;
        }

        // Cleared at the start of both callbacks, so every path, including the early returns, lets
        // the next request through.
        loading = true;

        liveService.getAllMeetings(MyConfig.token, pageOffset, pageSize).enqueue(new Callback<LiveListModel>() {
            @Override
            public void onResponse(Call<LiveListModel> call, Response<LiveListModel> response) {
                // Spinners are stopped before any validation so that a null or failed body still
                // ends the loading animation.
                loading = false;
                if (type.equals("refresh")) {
                    refreshLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    refreshLayout.setLoadingMore(false);
                }

                // A null body leaves the list untouched; for a load-more the page number stays
                // advanced in this case.
                LiveListModel liveListModel = response.body();
                if (liveListModel == null) return;

                // On a "FAILED" status only the first server message is shown as a toast, and the
                // list is left as it was.
                if ("FAILED".equals(liveListModel.getStatus())) {
                    List<MessageListBean> messageListBeans = liveListModel.getMessageList();
                    if (messageListBeans == null || messageListBeans.size() < 1) return;
                    String infoMessage = messageListBeans.get(0).getValue();
                    if (infoMessage != null) {
                        MyApplication.showToast(infoMessage);
                    }
                    return;
                }

                // The three section lists come from all_hyjl_dto; when that part is absent nothing
                // is changed, including the server time.
                LiveListModel.TransferBean transfer = liveListModel.getTransfer();
                LiveListModel.TransferBean.AllHyjlDtoBean allHyjlDtoBean = transfer.getAll_hyjl_dto();
                if (allHyjlDtoBean == null) return;

                // Every successful response overwrites the clock value, so the ticking timer is
                // brought back in line with the server on each load.
                MyConfig.serverTime = transfer.getXtsj();
                //获取到时间戳之后启动一个定时器
                if (!timerStarted) {
                    // First tick one second after the first response, then one tick every second
                    // on the timer thread.
                    timer.schedule(clockTask, 1000, 1000);
                    timerStarted = true;
                }

                endMeetingList = allHyjlDtoBean.getEndMeetingList();
                List<MeetingListModel> onGoingMeetingList = allHyjlDtoBean.getOnGoingMeetingList(); //直播
                List<MeetingListModel> orderMeetingList = allHyjlDtoBean.getOrderMeetingList();  //预约
                // Page 0 rebuilds the list: a "title1" header, live rows (type_skip "1"), booked
                // rows (type_skip "2") under the same header, then a "title2" header and replay
                // rows (type_skip "3").
                if (pageOffset == 0) {
                    meetingItems.clear();
                    //处理直播
                    if (onGoingMeetingList.size() != 0) {
                        meetingItems.add(new MeetingListModel("title1", ""));
                        onGoingTitleIndex = 1;
                        for (int i = 0; i < onGoingMeetingList.size(); i++) {
                            MeetingListModel model = onGoingMeetingList.get(i);
                            model.setType("title1_content");
                            model.setType_skip("1");
                            meetingItems.add(model);
                        }
                    }
                    //处理预约
                    if (orderMeetingList.size() != 0) {
                        // Booked rows share the live header; the header is added here only when no
                        // live rows were added before, that is, when the list is still empty.
                        if (meetingItems.size() == 0) {
                            meetingItems.add(new MeetingListModel("title1", ""));
                        }
                        for (int i = 0; i < orderMeetingList.size(); i++) {
                            MeetingListModel model = orderMeetingList.get(i);
                            model.setType("title1_content");
                            model.setType_skip("2");
                            meetingItems.add(model);
                        }
                    }
                    //处理回放
                    if (endMeetingList.size() != 0) {
                        meetingItems.add(new MeetingListModel("title2", ""));
                        // Read after the header is added, so it is the position of the first
                        // replay row. Example: header 0, two live rows 1 and 2, one booked row 3,
                        // "title2" at 4, size 5, so endTitleIndex is 5.
                        endTitleIndex = meetingItems.size();
                        for (int i = 0; i < endMeetingList.size(); i++) {
                            MeetingListModel model = endMeetingList.get(i);
                            model.setType("title2_content");
                            model.setType_skip("3");
                            meetingItems.add(model);
                        }
                    }
                } else {
                    //加载更多时仅进行回放积累
                    if (endMeetingList.size() != 0) {
                        // Later pages append replay rows only, with no new header; the live and
                        // booked lists in those responses are ignored.
                        for (int i = 0; i < endMeetingList.size(); i++) {
                            MeetingListModel model = endMeetingList.get(i);
                            model.setType("title2_content");
                            model.setType_skip("3");
                            meetingItems.add(model);
                        }
                    } else {
                        //没有更多数据时回退页码
                        if (pageOffset != 0) {
                            // An empty replay page means the end was reached, so the offset steps
                            // back: offset 3 with no rows becomes 2 and the next load-more asks
                            // for page 3 again.
                            pageOffset = pageOffset-1;
                        }
                    }
                }

               
                // The empty placeholder shows only when the rebuilt list has no rows at all,
                // headers included.
                if(meetingItems == null || meetingItems.size() == 0){
                	setEmptyVisibility(View.VISIBLE);
                }else {
                	setEmptyVisibility(View.GONE);
                }

                // A full rebind is used because header positions and the last-row check depend on
                // the whole list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void onFailure(Call<LiveListModel> call, Throwable t) {
                // Same spinner handling as a dropped request; a failed load-more undoes the
                // increment made in onLoadMore.
                loading = false;
                if (type.equals("refresh")) {
                    refreshLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    refreshLayout.setLoadingMore(false);
                    if (pageOffset != 0) {
                        pageOffset = pageOffset-1;
                    }
                }
                Log.e("", "onFailure: " + t.toString());
            }
        });

    }

    /**
     * Requires the ButterKnife views to be bound. Sets up the apply button and an adapter that
     * uses one item layout for headers and content rows alike, showing or hiding parts of it per
     * row type.
     */
    private void initViews() {
        mClickBtn.setVisibility(View.VISIBLE);
        mClickBtn.setText("申请直播");
        //创建默认的线性LayoutManager
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));

        //RecyclerView 中可以添加任意你所需要的 view,具体看下面代码
        adapter = new RecyclerView.Adapter() {
            //创建新View，被LayoutManager所调用
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
                // Every row type shares this layout, and views are recycled, so each branch in
                // onBindViewHolder must set every view it could have changed on an earlier bind.
                View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.meeting_item_layout, viewGroup, false);
                // RecyclerView.ViewHolder is abstract, so an empty subclass is created; it caches
                // no child views, so each bind looks them up again.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            //将数据与界面进行绑定的操作
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                View itemView = viewHolder.itemView;
                View view = itemView.findViewById(R.id.view);
                View viewBottom = itemView.findViewById(R.id.viewBottom);
                View viewTop = itemView.findViewById(R.id.viewTop);
                LinearLayout tilte_ll = itemView.findViewById(R.id.tilte_ll);
                RelativeLayout live_rl = itemView.findViewById(R.id.live_rl);
                //标题图标
                ImageView icon_title_img = itemView.findViewById(R.id.title_icon_img);
                //精彩回放背景图片
                ImageView backImg = itemView.findViewById(R.id.back_img);
                //直播回放锁图片
                ImageView lock_img = itemView.findViewById(R.id.lock_img);
                //分享图标
                ImageView share_img = itemView.findViewById(R.id.share_img);
                ImageView time_img = itemView.findViewById(R.id.time_img);
                ImageView status_img = itemView.findViewById(R.id.status_img);
                TextView title_text_tv = itemView.findViewById(R.id.title_text_tv);  //精彩回放或者直播
                StrokeTextView time_tv = itemView.findViewById(R.id.time_tv);
                TextView pepole_tv = itemView.findViewById(R.id.pepole_tv);   //观看人数，分享等
                TextView status_tv = itemView.findViewById(R.id.status_tv);     //直播准备中
                TextView name_tv = itemView.findViewById(R.id.name_tv);
                TextView content_tv = itemView.findViewById(R.id.content_tv);
                // The row data comes straight from meetingItems, so the position here must match
                // the layout built in loadMeetings.
                MeetingListModel model = meetingItems.get(position);

                //初始化viewBottom和viewTop
                viewBottom.setVisibility(View.GONE);
                // Both connector lines start hidden and each content branch shows them again where
                // they apply.
                viewTop.setVisibility(View.GONE);

                //处理直播或者回顾项目的背景,如果有背景就加载
                String fmtplj = model.getFmtplj();
                // With a cover URL, Glide loads it with bg as placeholder and error image; without
                // one, clearing first stops a pending load for an earlier row from landing on this
                // recycled view.
                if (fmtplj != null && !"".equals(fmtplj)) {
                    Glide.with(context).load(fmtplj).apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg)).into(backImg);
                } else {
                    Glide.with(context).clear(backImg);
                    backImg.setImageResource(R.drawable.bg);
                }

                //处理分享
                share_img.setVisibility(View.VISIBLE);

                //处理锁的显示
                if ("MM".equals(model.getHylx())) {
                    // The lock is shown for hylx "MM"; the same value sends a tap through the
                    // invite-code check.
                    lock_img.setVisibility(View.VISIBLE);
                } else {
                    lock_img.setVisibility(View.GONE);
                }

                // Header rows hide the content block; only the "title2" header shows the grey bar
                // that separates it from the section above.
                if ("title1".equals(model.getType())) {
                    view.setVisibility(View.GONE);//椭圆灰色条
                    tilte_ll.setVisibility(View.VISIBLE);  //精彩直播
                    live_rl.setVisibility(View.GONE);   //直播或者回顾
                    icon_title_img.setImageResource(R.drawable.icon_live);
                    title_text_tv.setText("精彩直播");
                    content_tv.setVisibility(View.GONE);
                    name_tv.setVisibility(View.GONE);

                    //副标题行不显示分享
                    share_img.setVisibility(View.GONE);

                } else if ("title2".equals(model.getType())) {
                    view.setVisibility(View.VISIBLE);//椭圆灰色条
                    tilte_ll.setVisibility(View.VISIBLE);  //精彩直播
                    live_rl.setVisibility(View.GONE);   //直播或者回顾
                    icon_title_img.setImageResource(R.drawable.icon_lookback);
                    title_text_tv.setText("精彩回顾");
                    content_tv.setVisibility(View.GONE);
                    name_tv.setVisibility(View.GONE);

                    //副标题行不显示分享
                    share_img.setVisibility(View.GONE);

                } else if ("title1_content".equals(model.getType())) {

                    // The first live row under the header hides its top connector; every later row
                    // shows it so that the rows look linked.
                    if (onGoingTitleIndex == position) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                    view.setVisibility(View.GONE);// 椭圆灰色条
                    tilte_ll.setVisibility(View.GONE);  //精彩直播
                    live_rl.setVisibility(View.VISIBLE);   //直播或者回顾
                    content_tv.setVisibility(View.VISIBLE);
                    name_tv.setVisibility(View.VISIBLE);
                    // type_skip "1" marks a live meeting and "2" a booked one, as set in
                    // loadMeetings.
                    if ("1".equals(model.getType_skip())) {
                        //直播
                        if (position == meetingItems.size() - 1) {
                            // The last row in the whole list hides its bottom connector.
                            viewBottom.setVisibility(View.GONE);
                        } else {
                            viewBottom.setVisibility(View.VISIBLE);
                        }
                        time_img.setVisibility(View.VISIBLE);
                        // Live rows get the animated icon through Glide; the booked and replay
                        // branches set a static image resource instead.
                        Glide.with(context).load(R.drawable.icon_gif).into(status_img);
                        status_tv.setBackgroundResource(R.drawable.bg_live);
                        status_tv.setText("直播");

                        String timeStr = MyUtil.nullToEmpty(model.getHykssj());
                        // A 14-character yyyyMMddHHmmss value is split 4-2-2-2-2-2 and shown as
                        // year.month.day  hour:minute with the seconds left out; any other length
                        // shows an empty time.
                        if (!"".equals(timeStr) && timeStr.length()==14) {
                            String year = timeStr.substring(0, 4);
                            String month = timeStr.substring(4, 6);
                            String day = timeStr.substring(6, 8);
                            String hour = timeStr.substring(8, 10);
                            String minute = timeStr.substring(10, 12);
                            String second = timeStr.substring(12);
                            time_tv.setText(year + "." + month + "." + day + "  " + hour + ":" + minute);
                        } else {
                            time_tv.setText("");
                        }
                        // The live viewer count gkrs is shown as given, while replay rows pass djl
                        // through MyUtil.formatCount.
                        pepole_tv.setText(model.getGkrs() + "人观看");
                        name_tv.setText(MyUtil.nullToEmpty(model.getZcr()));
                        content_tv.setText(MyUtil.nullToEmpty(model.getHymc()));

                    } else if ("2".equals(model.getType_skip())) {
                        //预约
                        if (position == meetingItems.size() - 1) {
                            viewBottom.setVisibility(View.GONE);
                        } else {
                            viewBottom.setVisibility(View.VISIBLE);
                        }
                        time_img.setVisibility(View.GONE);
                        status_img.setImageResource(R.drawable.icon_circle);
                        status_tv.setBackgroundResource(R.drawable.bg_appointment);
                        status_tv.setText("预约");

                        String timeStr = MyUtil.nullToEmpty(model.getHykssj());
                        if (timeStr != null && timeStr.length()==14) {
                            String year = timeStr.substring(0, 4);
                            String month = timeStr.substring(4, 6);
                            String day = timeStr.substring(6, 8);
                            String hour = timeStr.substring(8, 10);
                            String minute = timeStr.substring(10, 12);
                            String second = timeStr.substring(12);
                            time_tv.setText("开播时间: " + year + "." + month + "." + day + "  " + hour + ":" + minute);
                        } else {
                            time_tv.setText("");
                        }

                        // Booked rows show the booking count yycs followed by the
                        // alreadyappointment string resource.
                        pepole_tv.setText(model.getYycs() + getString(R.string.alreadyappointment));
                        name_tv.setText(MyUtil.nullToEmpty(model.getZcr()));
                        content_tv.setText(MyUtil.nullToEmpty(model.getHymc()));
                    }
                } else if ("title2_content".equals(model.getType())) {

                    //回放不显示分享
                    share_img.setVisibility(View.GONE);

                    // The first replay row after the "title2" header hides its top connector, as
                    // the first live row does.
                    if (endTitleIndex == position) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                    if (position == meetingItems.size() - 1) {
                        viewBottom.setVisibility(View.GONE);
                    } else {
                        viewBottom.setVisibility(View.VISIBLE);
                    }
                    view.setVisibility(View.GONE);//椭圆灰色条
                    tilte_ll.setVisibility(View.GONE);  //精彩直播
                    live_rl.setVisibility(View.VISIBLE);   //直播或者回顾
                    content_tv.setVisibility(View.VISIBLE);
                    name_tv.setVisibility(View.VISIBLE);
                    time_img.setVisibility(View.GONE);
                    status_img.setImageResource(R.drawable.icon_triangle);
                    status_tv.setBackgroundResource(R.drawable.bg_lookback);
                    status_tv.setText("回放");

                    String timeStr = MyUtil.nullToEmpty(model.getHykssj());
                    if (!"".equals(timeStr) && timeStr.length()==14) {
                        String year = timeStr.substring(0, 4);
                        String month = timeStr.substring(4, 6);
                        String day = timeStr.substring(6, 8);
                        String hour = timeStr.substring(8, 10);
                        String minute = timeStr.substring(10, 12);
                        String second = timeStr.substring(12);
                        time_tv.setText("开播时间:" + year + "." + month + "." + day + "  " + hour + ":" + minute);
                    } else {
                        time_tv.setText("");
                    }

                    // The replay click count is formatted by MyUtil.formatCount before the viewer
                    // suffix is added.
                    pepole_tv.setText(MyUtil.formatCount(model.getDjl()) + "人观看");
                    name_tv.setText(MyUtil.nullToEmpty(model.getZcr()));
                    content_tv.setText(MyUtil.nullToEmpty(model.getHymc()));
                }


                //处理分享
                share_img.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The position captured at bind time selects the meeting; no extras are
                        // passed, so the share screen gets the meeting only through
                        // MyConfig.currentMeeting.
                        MyConfig.currentMeeting = meetingItems.get(position);
                        context.startActivity(new Intent(context, ShareDialogActivity.class));
                    }
                });

                //处理直播或者回顾条目的点击事件
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Cleared on each tap so a match found for an earlier meeting does not
                        // skip the dialog.
                        inviteMatched = false;
                        //记录点击的是哪一条
                        selectedPosition = position;
                        // Both the position and the model are kept: onResume uses selectedPosition
                        // to put an updated MyConfig.currentMeeting back in the same row.
                        MeetingListModel selectModel = meetingItems.get(position);
                        MyConfig.currentMeeting = selectModel;
                        //将当前的会议保存为全局变量，并分享的时需要使用。
                        if ("MM".equals(selectModel.getHylx())) {
                            //需要从缓存中查询存储的邀请码信息
                            List<InviteCodeModel> inviteCodeList = SpUtil.getList(context, "invitecode");
                            // Stored codes are read from SpUtil under "invitecode" and matched on
                            // hyid; the first match is sent to checkInviteCode, which continues
                            // the navigation after the server answers, and with no match the
                            // invite dialog opens.
                            if (inviteCodeList != null) {
                                for (int k = 0; k < inviteCodeList.size(); k++) {
                                    InviteCodeModel inviteCodeModel = inviteCodeList.get(k);
                                    String hyid = inviteCodeModel.getHyid();
                                    String inviteCode = inviteCodeModel.getYqm();
                                    if (MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())) {
                                        checkInviteCode(inviteCode);
                                        inviteMatched = true;
                                        break;
                                    }
                                }
                            } else {
                                // When nothing is stored yet, an empty list is saved under the
                                // key, and the dialog opens because no match was possible.
                                List<InviteCodeModel> list = new ArrayList<>();
                                SpUtil.putList(context, "invitecode", list);
                            }
                            if (!inviteMatched) {
                                //弹出确认邀请码弹窗
                                context.startActivity(new Intent(context, InviteDialogActivity.class));
                            }

                        } else {
                            //不是密码会议
                            if ("title1_content".equals(selectModel.getType())) {
                                // Without "MM", the row's type and type_skip decide the screen; in
                                // this branch, types other than the two content types start
                                // nothing.
                                if ("1".equals(selectModel.getType_skip())) {
                                    //跳转直播界面并传递参数: 群组
                                    MyConfig.chatType = "group";
                                    // chatType is set to "group" before ChatActivity starts on
                                    // this path.
                                    context.startActivity(new Intent(context, ChatActivity.class));
                                } else if ("2".equals(selectModel.getType_skip())) {
                                    //跳转预约界面并传递参数
                                    context.startActivity(new Intent(context, AppointmentActivity.class));
                                }
                            } else if ("title2_content".equals(selectModel.getType())) {
                                //点击了精彩回顾的条目
                                //跳转精彩回顾界面并传递参数
                                context.startActivity(new Intent(context, LookBackActivity.class));
                            }
                        }
                    }
                });
            }

            //获取数据的数量
            @Override
            public int getItemCount() {
                // Header rows count as items, so the count is the full flat list size.
                return meetingItems.size();
            }

        };
        //设置Adapter
        mMeetingRv.setAdapter(adapter);
    }


    /**
     * 向服务端校验当前选中会议的邀请码
     */
    private void checkInviteCode(final String inviteCode) {
        // A new service instance replaces the field before each check.
        liveService = HttpManager.create(LiveService.class);
        // Sends the token, the stored code and the current meeting's hyid, with a null hyid sent
        // as an empty string.
        liveService.checkInviteCode(MyConfig.token, inviteCode, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                // A null body or missing transfer ends the check with no navigation and no
                // message.
                EmptyModel emptyModel = response.body();
                if (emptyModel == null) return;
                if (emptyModel.getTransfer() == null) return;
                // "SUCCESS" opens the same screen a non-"MM" tap would open, chosen from
                // MyConfig.currentMeeting; "FAILED" reopens the invite dialog; other statuses do
                // nothing.
                if ("SUCCESS".equals(emptyModel.getStatus())) {
                    if ("title1_content".equals(MyConfig.currentMeeting.getType())) {
                        if ("1".equals(MyConfig.currentMeeting.getType_skip())) {
                            //跳转直播界面并传递参数
                            context.startActivity(new Intent(context, ChatActivity.class));
                        } else if ("2".equals(MyConfig.currentMeeting.getType_skip())) {
                            //跳转预约界面并传递参数
                            context.startActivity(new Intent(context, AppointmentActivity.class));
                        }
                    } else if ("title2_content".equals(MyConfig.currentMeeting.getType())) {
                        //点击了精彩回顾的条目
                        //跳转精彩回顾界面并传递参数
                        context.startActivity(new Intent(context, LookBackActivity.class));
                    }
                } else if ("FAILED".equals(emptyModel.getStatus())) {
                    //弹出错误提示框，要求重新输入
                    context.startActivity(new Intent(context, InviteDialogActivity.class));
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                // Only network or conversion failures reach here, and the user gets a short toast.
                Toast.makeText(context, "验证失败！", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * One handler for both bound views, told apart by view id.
     */
    @OnClick({R.id.click_btn, R.id.search_ll})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.search_ll:
                startActivity(new Intent(context, SearchMeetActivity.class));
                break;
            case R.id.click_btn:
                //跳转申请界面
                startActivity(new Intent(context, ApplyActivity.class));
                break;
        }
    }

    @Override
    public void onResume() {
        // When another screen sets reminderChanged, the row at selectedPosition is replaced by
        // MyConfig.currentMeeting; this relies on the list keeping its layout since the tap.
        super.onResume();
        //需要更新时，用全局保存的会议替换之前点击的条目
        if (MyConfig.reminderChanged) {
            //更新类对象
            meetingItems.remove(selectedPosition);
            meetingItems.add(selectedPosition, MyConfig.currentMeeting);
            // Cleared after use so the replacement happens once per change.
            MyConfig.reminderChanged = false;
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the ButterKnife bindings, which are set again on the next onCreateView.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        //下拉刷新数据的接口，网络请求。。。
        pageOffset = 0;
        // Back to page 0 with 10 rows, so the response rebuilds the whole list with its headers.
        pageSize = 10;
        refreshFlag = true;
        resetFlag = true;
        loadMeetings("refresh");
    }

    @Override
    public void onLoadMore() {
        // The page advances before the request; loadMeetings steps it back when the request is
        // dropped, fails, or returns an empty page.
        pageOffset++;
        loadMeetings("loadMore");
    }

    private void showRefreshing() {
        // Shows the pull-down spinner; loadMeetings stops it when it is called with "refresh".
        refreshLayout.setRefreshing(true);
    }
    
    private void setEmptyVisibility(int visibility) {
        // Skipped when ButterKnife has released the views, as happens when a response arrives
        // after onDestroyView.
        if (nothing_img == null || nothing_tv == null) return;
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
	}

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Cancelling the timer stops clockTask from moving MyConfig.serverTime forward once the
        // fragment is destroyed.
        if(timer != null){
        	timer.cancel();
        }
        if(clockTask != null){
        	clockTask.cancel();
        }
        // Both are set to null, so this fragment instance can no longer start the clock again.
        timer = null;
        clockTask = null;
    }
}
