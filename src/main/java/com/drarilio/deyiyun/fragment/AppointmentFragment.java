/*
 * Shows the user's booked meetings in a pull-to-refresh list and opens the share dialog or the
 * appointment screen when a row is tapped. The first load waits until the view exists and the
 * fragment is visible. initView then builds the list and its adapter, and onReload attaches the
 * swipe listeners and calls loadAppointments. Every load, whether initial, refresh or load more,
 * fetches the whole list with the user token, replaces meetings and redraws the list. The adapter
 * and the click handlers share the meetings list, and a tapped row is passed on through the static
 * MyConfig.currentMeeting. A loading flag stops a second request from starting while one is
 * pending.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.RecyclerView.Adapter;
import androidx.recyclerview.widget.RecyclerView.ViewHolder;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.ShareDialogActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.AppointmentListModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AppointmentFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Paging fields reset by loadAppointments and onRefresh; the list request itself sends only
     * the token, so they do not change what is fetched.
     */
    private long pageOffset = 0;
    private int pageSize = 10;

    /**
     * True while a list request is pending; it is set before enqueueing and cleared first in both
     * callbacks, so a refresh or load more that overlaps it is dropped.
     */
    private boolean loading = false;

    /**
     * Rows shown by the adapter; each successful load replaces the whole list, and the click
     * handlers read it at tap time.
     */
    private ArrayList<MeetingListModel> meetings = new ArrayList<>();

    private boolean flag = false;

    /**
     * Created in initView; loadAppointments returns without a request while it is null, so
     * initView must run before any load.
     */
    private Adapter adapter;

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment;
    }

    @Override
    public void initData() {
        try {
            // Both flags are kept by the base class; setup waits until the view exists and the
            // fragment is visible to the user.
            if (!viewCreated || !userVisible)
                return;
            //初始化视图
            initView();//加载数据前的设置
            onReload();//请求网络
            // Clearing viewCreated makes later visibility changes skip setup, so the adapter and
            // listeners are created once per created view.
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Registers this fragment for pull-down refresh and pull-up load more, then starts the first
     * load; the empty action resets pageOffset and stops no indicator.
     */
    @Override
    protected void onReload() {
        //设置下拉刷新，上拉加载
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        loadAppointments("");
    }

    @Override
    protected void initView() {
        // Keeps up to 15 off-screen rows ready for reuse and declares that item changes do not
        // alter the list's own size.
        mMeetingRv.setItemViewCacheSize(15);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMeetingRv.setHasFixedSize(true);
        mMeetingRv.setLayoutManager(new LinearLayoutManager(hostContext));
        //创建recycleviewAdapter
        adapter = new Adapter() {
            @NonNull
            @Override
            public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemLayout = LayoutInflater.from(parent.getContext()).inflate(R.layout.appointment_item_layout, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is needed to
                // create one.
                ViewHolder viewHolder = new ViewHolder(itemLayout) {
                    @NonNull
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return viewHolder;
            }

            @Override
            public void onBindViewHolder(@NonNull ViewHolder holder, final int position) {
                try {
                    View view = holder.itemView;
                    View viewBottom = (View) view.findViewById(R.id.viewBottom);
                    View viewTop = (View) view.findViewById(R.id.viewTop);
                    RelativeLayout showName_rl = (RelativeLayout) view.findViewById(R.id.showName_rl);
                    RelativeLayout live_rl = (RelativeLayout) view.findViewById(R.id.live_rl);
                    ImageView back_img = (ImageView) view.findViewById(R.id.back_img);
                    ImageView lock_img = (ImageView) view.findViewById(R.id.lock_img);
                    ImageView share_img = (ImageView) view.findViewById(R.id.share_img);
                    ImageView time_img = (ImageView) view.findViewById(R.id.time_img);
                    ImageView status_img = (ImageView) view.findViewById(R.id.status_img);
                    TextView time_tv = (TextView) view.findViewById(R.id.time_tv);
                    TextView status_tv = (TextView) view.findViewById(R.id.status_tv);
                    TextView pepole_tv = (TextView) view.findViewById(R.id.pepole_tv);
                    TextView name_tv = (TextView) view.findViewById(R.id.name_tv);
                    TextView content_tv = (TextView) view.findViewById(R.id.content_tv);

                    MeetingListModel meeting = meetings.get(position);

                    //最后一条不显示直线
                    viewBottom.setVisibility(View.GONE);
                    String tplj = MyUtil.nullToEmpty(meeting.getFmtplj());
                    // The bg drawable is both the placeholder while the cover loads and the image
                    // shown if loading fails.
                    RequestOptions requestOptions = MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg);
                    Glide.with(hostContext).load(tplj).apply(requestOptions).into(back_img);
                    // The name overlay is shown only when the cover equals this one fixed address;
                    // a null cover becomes an empty string and hides it.
                    if (tplj.equals("https://cdn.example/imgs/hyzb_mrfm.png")) {
                        showName_rl.setVisibility(View.VISIBLE);
                    } else {
                        showName_rl.setVisibility(View.GONE);
                    }
                    share_img.setVisibility(View.VISIBLE);
                    // The lock icon appears only for meeting type MM; null and any other value
                    // hide it.
                    if ("MM".equals(meeting.getHylx())) {
                        lock_img.setVisibility(View.VISIBLE);
                    } else {
                        lock_img.setVisibility(View.GONE);
                    }
                    // Connector lines: the first row has no top line and the last row has no
                    // bottom line, so a list with a single row shows neither.
                    if (position == 0) {
                        viewTop.setVisibility(View.GONE);
                    } else {
                        viewTop.setVisibility(View.VISIBLE);
                    }
                    if (position == meetings.size() - 1) {
                        viewBottom.setVisibility(View.GONE);
                    } else {
                        viewBottom.setVisibility(View.VISIBLE);
                    }

                    //新建和预约
                    time_img.setVisibility(View.VISIBLE);
                    status_img.setImageResource(R.drawable.icon_circle);
                    status_tv.setBackgroundResource(R.drawable.bg_appointment);
                    status_tv.setText(getString(R.string.appointment));
                    // The lines above give the default appointment label and style; the status
                    // code then picks the final label.
                    String yyzt = meeting.getYyzt();

                    // 02, empty or null show the subscribe label with no tint; 01 shows the
                    // subscribed label tinted gray; any other code keeps the default label set
                    // above.
                    if ("02".equals(yyzt) || "".equals(yyzt) || yyzt == null) {
                        status_tv.setText(MyApplication.getAppContext().getString(R.string.appointment_subscribe));
                        ViewCompat.setBackgroundTintList(status_tv, null);
                    } else if ("01".equals(yyzt)) {
                        status_tv.setText(MyApplication.getAppContext().getString(R.string.appointment_subscribeyes));
                        ViewCompat.setBackgroundTintList(status_tv, hostContext.getResources().getColorStateList(R.color.bill_detail_item_gray));
                    }
                    // Expects a 14-character timestamp; any other length blanks the field. For
                    // example 12345678901234 is shown after the start-time label as 1234.56.78
                    // 90:12, and the last two characters are not shown.
                    String time = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(meeting.getHykssj()));
                    if (time == null || time.length() != 14) {
                        time_tv.setText("");
                    } else {
                        String year = time.substring(0, 4);
                        String month = time.substring(4, 6);
                        String day = time.substring(6, 8);
                        String hour = time.substring(8, 10);
                        String minute = time.substring(10, 12);
                        String second = time.substring(12);
                        time_tv.setText(getString(R.string.livestarttime) + year + "." + month + "." + day + "  " + hour + ":" + minute);
                    }
                    // A null booking count is shown as 0 before formatting and before the
                    // already-booked suffix is added.
                    int yycs = 0;
                    if (meeting.getYycs() != null) {

                        yycs = Integer.valueOf(meeting.getYycs());
                    }
                    pepole_tv.setText(MyUtil.formatCount(yycs) + getString(R.string.alreadyappointment));
                    name_tv.setText(MyUtil.nullToEmpty(meeting.getZcr()));
                    content_tv.setText(MyUtil.nullToEmpty(meeting.getHymc()));
                    // position is the value captured at bind time, so the tapped row's meeting is
                    // stored in MyConfig.currentMeeting before the share dialog starts.
                    share_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                MyConfig.currentMeeting = meetings.get(position);
                                Intent mainIntent = new Intent(hostContext, ShareDialogActivity.class);
                                hostContext.startActivity(mainIntent);
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });

                    // A tap anywhere else on the row stores that meeting the same way and opens
                    // AppointmentActivity.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {

                                MyConfig.currentMeeting = meetings.get(position);
                                Intent mainIntent = new Intent(hostContext, AppointmentActivity.class);
                                hostContext.startActivity(mainIntent);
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
                return meetings.size();
            }
        };
        mMeetingRv.setAdapter(adapter);

    }

    /**
     * Checks an invite code against MyConfig.currentMeeting, which must be set before the call,
     * and routes on the reply. On SUCCESS it opens ChatActivity for title1_content with type_skip
     * 1, AppointmentActivity for type_skip 2 and LookBackActivity for title2_content; any other
     * pair opens nothing. On FAILED it opens the invite-code dialog. A missing body or transfer
     * does nothing, and a network failure shows the connection-error toast.
     */
    private void enterMeeting(String inviteCode) {
        try {
            // Replaces the service instance that loadAppointments also uses for its list request.
            liveService = HttpManager.create(LiveService.class);
            Call<EmptyModel> call = liveService.checkInviteCode(MyConfig.token, inviteCode, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()));
            call.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel model = response.body();
                        if (model == null) {
                            return;
                        }
                        if (model.getTransfer() == null) {
                            return;
                        }
                        String status = model.getStatus();
                        if ("SUCCESS".equals(status)) {
                            if ("title1_content".equals(MyConfig.currentMeeting.getType())) {
                                if ("1".equals(MyConfig.currentMeeting.getType_skip())) {
                                    Intent mainIntent = new Intent(hostContext, ChatActivity.class);
                                    hostContext.startActivity(mainIntent);
                                } else if ("2".equals(MyConfig.currentMeeting.getType_skip())) {
                                    Intent mainIntent = new Intent(hostContext, AppointmentActivity.class);
                                    hostContext.startActivity(mainIntent);
                                }
                            } else if ("title2_content".equals(MyConfig.currentMeeting.getType())) {
                                Intent mainIntent = new Intent(hostContext, LookBackActivity.class);
                                hostContext.startActivity(mainIntent);
                            }
                            return;
                        }
                        if ("FAILED".equals(status)) {// 失败
                            // 跳转到邀请码模态层
                            Intent mainIntent = new Intent(hostContext, InviteDialogActivity.class);
                            hostContext.startActivity(mainIntent);

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    try {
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
     * action is empty for the first load, or refresh or loadMore from the swipe gestures, and it
     * decides which indicator to stop. The method needs both the adapter and liveService and
     * returns quietly without either.
     */
    public void loadAppointments(final String action) {
        try {
            if (adapter == null)
                return;
            // Only the first load resets pageOffset here; onRefresh resets it on its own.
            if ("".equals(action))
                pageOffset = 0;
            if (this.liveService == null) {
                return;
            }
            // While a request is pending, the new gesture's indicator is stopped at once so it
            // does not spin with no request behind it.
            if (loading) {
                if (action.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (action.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            loading = true;
            // Only the token is sent, so refresh and load more both fetch the full list.
            Call<AppointmentListModel> call = this.liveService.getAppointmentList(MyConfig.token);
            call.enqueue(new Callback<AppointmentListModel>() {
                @Override
                public void onResponse(Call<AppointmentListModel> call, Response<AppointmentListModel> response) {
                    try {
                        // The flag and the indicator are cleared before the body is checked, so an
                        // empty or failed reply still ends the loading state. Load more always
                        // shows the no-more toast, since the full list is fetched again.
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            MyApplication.showToast(getString(R.string.nomore));
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        AppointmentListModel appointmentListModel = response.body();
                        if (appointmentListModel == null) {
                            return;
                        }
                        String status = appointmentListModel.getStatus();
                        // On FAILED only the first message is shown as a toast, and meetings keep
                        // their previous rows.
                        if ("FAILED".equals(status)) {//加载错误
                            List<MessageListBean> messageListModels = appointmentListModel.getMessageList();
                            if (messageListModels != null && messageListModels.size() >= 1) {
                                String message = messageListModels.get(0).getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }
                        // A null transfer throws and is reported by the catch; a null list leaves
                        // the rows as they were.
                        final List<MeetingListModel> list = appointmentListModel.getTransfer().getOrderHyjl();
                        if (list == null) {
                            return;
                        }
                        // Clearing and then adding replaces the rows; the empty placeholder shows
                        // when the server sent no meetings.
                        meetings.clear();
                        meetings.addAll(list);
                        if (meetings == null || meetings.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<AppointmentListModel> call, Throwable t) {
                    try {
                        loading = false;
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
        // Resets both paging fields before the refresh request.
        pageOffset = 0;
        pageSize = 10;
        loadAppointments("refresh");
    }

    @Override
    public void onLoadMore() {
        // Reloads the whole list; the reply then shows the no-more toast and stops the load-more
        // indicator.
        loadAppointments("loadMore");
    }

    /**
     * nothing_img is null once the bindings are cleared, so a reply that arrives after the view is
     * gone changes nothing.
     */
    private void setEmptyVisibility(int visibility) {
        if (nothing_img == null) {
            return;
        }
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
}
