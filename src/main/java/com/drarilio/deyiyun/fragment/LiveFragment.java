/*
 * Shows a list of meetings from liveService.getLiveGoingList in a RecyclerView inside a
 * SwipeToLoadLayout, and sends a tapped meeting on to a chat, invite, playback or appointment
 * screen. lazyLoad builds the view and adapter, then initData attaches the refresh and load-more
 * listeners and calls loadMeetings, which replaces meetingList with the response and refreshes the
 * adapter. The tapped or shared meeting reaches the next activity through the static
 * MyConfig.currentMeeting. Meetings whose hylx is "MM" are first matched against invite codes
 * stored under "invitecode" and checked by checkInviteCode. The loading flag makes a new list
 * request return early while one is pending.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.ShareDialogActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.InviteCodeModel;
import com.drarilio.deyiyun.model.LiveGoingListModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.SpUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lazily initialized fragment that serves as both the refresh and the load-more listener of
 * swipeToLoadLayout.
 */
public class LiveFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener {

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    /**
     * nothing_img and nothing_tv form the empty state and are always shown or hidden together by
     * setEmptyVisibility.
     */
    @BindView(R. id.nothing_img)
    ImageView nothing_img;
    @BindView(R. id.nothing_tv)
    TextView nothing_tv;


    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Stays null until initView runs; loadMeetings returns early while it is null.
     */
    private RecyclerView.Adapter adapter;
    /**
     * offset is reset to 0 by loadMeetings("") and onRefresh, and pageSize is reset to 10 by
     * onRefresh.
     */
    private long offset = 0;
    private int pageSize = 10;
    /**
     * True from the moment a list request is enqueued until either of its callbacks runs.
     */
    private boolean loading = false;
    /**
     * Rows of the adapter; loadMeetings refills it in place with clear and addAll, so the adapter
     * keeps the same list object.
     */
    private ArrayList<MeetingListModel> meetingList = new ArrayList<>();
    /**
     * Reset on each tap; set when a stored invite code matches the tapped meeting's hyid, which
     * stops the invite dialog from opening.
     */
    private boolean inviteMatched = false;
    /**
     * Position of the last tapped row.
     */
    private int clickedPosition;

    @Override
    public int getLayoutId() {
        return R.layout.live_fragment;
    }


    // Initializes once, after the view exists and the fragment is visible
    @Override
    public void lazyLoad() {
        try {
            // viewCreated and userVisible are inherited flags; both must be true before any setup
            // runs.
            if (!viewCreated || !userVisible) return;
            // initView must come first, because loadMeetings, called from initData, does nothing
            // while adapter is null.
            initView();
            initData();
            // Clearing viewCreated makes later calls return at the guard, so a second adapter and
            // second listeners are not created until the flag is set again.
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void initData() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // An empty type resets offset and leaves both spinners untouched, since neither was
        // started by a gesture.
        loadMeetings("");
    }

    @Override
    protected void initView() {
        mMeetingRv.setItemViewCacheSize(15);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        // Changes to the items do not change the RecyclerView's own size.
        mMeetingRv.setHasFixedSize(true);
        mMeetingRv.setLayoutManager(new LinearLayoutManager(hostContext));
        // Binds each row from meetingList; views are looked up by id on every bind because the
        // holder keeps no references.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
                View item = LayoutInflater.from(viewGroup.getContext())
                        .inflate(R.layout.live_item_layout, viewGroup, false);

                return new RecyclerView.ViewHolder(item) {

                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                try {
                    final View itemView = viewHolder.itemView;
                    final View bottomView = itemView.findViewById(R.id.viewBottom);
                    final View topView = itemView.findViewById(R.id.viewTop);
                    RelativeLayout live_rl = itemView.findViewById(R.id.live_rl);
                    RelativeLayout showName_rl = itemView.findViewById(R.id.showName_rl);
                    ImageView back_img = itemView.findViewById(R.id.back_img);
                    ImageView lock_img = itemView.findViewById(R.id.lock_img);
                    ImageView share_img = itemView.findViewById(R.id.share_img);
                    ImageView line_img = itemView.findViewById(R.id.like_img);
                    TextView line_tv = itemView.findViewById(R.id.like_tv);
                    ImageView time_img = itemView.findViewById(R.id.time_img);
                    TextView time_tv = itemView.findViewById(R.id.time_tv);
                    TextView people_tv = itemView.findViewById(R.id.pepole_tv);
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    TextView content_tv = itemView.findViewById(R.id.content_tv);

                    final MeetingListModel model = meetingList.get(position);

                    // Set again further down once the row's position is known.
                    bottomView.setVisibility(View.GONE);

                    String fmtplj = MyUtil.nullToEmpty(model.getFmtplj());

                    Glide.with(hostContext)
                            .load(fmtplj)
                            .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                            .into(back_img);

                    // The name overlay appears only when fmtplj equals this fixed image address.
                    if(fmtplj.equals("https://static.example/imgs/hyzb_mrfm.png")){
                        showName_rl.setVisibility(View.VISIBLE);
                    }else{
                        showName_rl.setVisibility(View.GONE);
                    }

                    share_img.setVisibility(View.VISIBLE);

                    // The lock icon marks the same "MM" type that requires an invite code when
                    // tapped.
                    if("MM".equals(model.getHylx())){
                        lock_img.setVisibility(View.VISIBLE);
                    }else{
                        lock_img.setVisibility(View.GONE);
                    }


                    // The top divider is hidden on the first row and the bottom one on the last;
                    // with 3 rows, row 0 shows only the bottom, row 1 both and row 2 only the top,
                    // and a single row shows neither.
                    if(position == 0){
                        topView.setVisibility(View.GONE);
                    }else{
                        topView.setVisibility(View.VISIBLE);
                    }

                    if(position == meetingList.size()-1){
                        bottomView.setVisibility(View.GONE);
                    }else{
                        bottomView.setVisibility(View.VISIBLE);
                    }

                    time_img.setVisibility(View.VISIBLE);

                    String time = MyUtil.nullToEmpty(MyUtil.normalizeTimestamp(model.getHykssj()));
                    String year, month, day, hour, min, sec;

                    // A 14-character value is read as yyyyMMddHHmmss and shown as "yyyy.MM.dd
                    // HH:mm" with seconds dropped; any other length leaves the time blank.
                    if(!"".equals(time) && time.length() == 14){
                        year = time.substring(0, 4);
                        month = time.substring(4, 6);
                        day = time.substring(6, 8);
                        hour = time.substring(8, 10);
                        min = time.substring(10, 12);
                        sec = time.substring(12);
                        time_tv.setText(year + "."+  month +"." +day + "  "+hour + ":" + min);

                    }else{
                        time_tv.setText("");
                    }

                    // When the meeting stored in MyConfig.currentMeeting is this row, its djl is
                    // copied onto the row's model before display, and currentMeeting is cleared so
                    // the copy is applied once.
                    if(MyConfig.currentMeeting != null && MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid()).equals(model.getHyid())){
                        model.setDjl(MyConfig.currentMeeting.getDjl());
                        meetingList.remove(position);
                        meetingList.add(position, model);
                        MyConfig.currentMeeting = null;
                    }

                    people_tv.setText(MyUtil.formatCount(model.getDjl()));
                    name_tv.setText(MyUtil.nullToEmpty(model.getZcr()));
                    content_tv.setText(MyUtil.nullToEmpty(model.getHymc()));

                    String dzcs = model.getDzcs();

                    // Likes are hidden when dzcs is null or "0"; any other value is parsed as an
                    // integer and formatted.
                    if(dzcs == null || "0".equals(dzcs)){
                        line_img.setVisibility(View.GONE);
                        line_tv.setVisibility(View.GONE);
                    }else{
                        line_img.setVisibility(View.VISIBLE);
                        line_tv.setVisibility(View.VISIBLE);
                        line_tv.setText(MyUtil.formatCount(Integer.valueOf(dzcs)));
                    }

                    // Passes the row to ShareDialogActivity through MyConfig.currentMeeting.
                    share_img.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                MyConfig.currentMeeting = meetingList.get(position);
                                hostContext.startActivity(new Intent(hostContext, ShareDialogActivity.class));
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });

                    // Meetings of type "MM" need an invite code: the first stored code whose hyid
                    // matches is checked by checkInviteCode, and with no match the invite dialog
                    // opens. Other meetings go straight to group chat.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                clickedPosition = position;
                                inviteMatched = false;
                                MyConfig.currentMeeting = meetingList.get(position);
                                if("MM".equals(MyConfig.currentMeeting.getHylx())){
                                    List<InviteCodeModel> inviteList = SpUtil.getList(hostContext, "invitecode");
                                    if(inviteList != null){
                                        for(int i = 0;i < inviteList.size(); i++){
                                            InviteCodeModel inviteModel = inviteList.get(i);
                                            String hyid = inviteModel.getHyid();
                                            String yqm = inviteModel.getYqm();
                                            if(MyUtil.nullToEmpty(hyid).equals(MyConfig.currentMeeting.getHyid())){
                                                // checkInviteCode runs asynchronously and picks the
                                                // next screen itself; setting inviteMatched right
                                                // away keeps the dialog below from also opening.
                                                checkInviteCode(yqm);
                                                inviteMatched = true;
                                                break;
                                            }
                                        }
                                    }else{
                                        // With nothing stored yet, an empty list is saved;
                                        // inviteMatched stays false, so the invite dialog opens.
                                        ArrayList<InviteCodeModel> inviteList1 = new ArrayList<>();
                                        SpUtil.putList(hostContext, "invitecode", inviteList1);
                                    }

                                    if(!inviteMatched){
                                        hostContext.startActivity(new Intent(hostContext, InviteDialogActivity.class));
                                    }
                                }else{
                                    MyConfig.chatType = "group";
                                    hostContext.startActivity(new Intent(hostContext, ChatActivity.class));
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });
                }catch (Exception e){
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
     * Sends the code with the token and the current meeting's hyid. On SUCCESS it routes by hyzt:
     * "02" and "06" go to group chat, "03" and "04" to their own screens, and other values open
     * nothing. FAILED reopens the invite dialog, and a network failure shows a toast.
     * MyConfig.currentMeeting is read again when the response arrives.
     */
    private void checkInviteCode(String invite_code) {
        try {
            liveService.checkInviteCode(MyConfig.token, invite_code, MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyid())).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        EmptyModel emptyModel = response.body();

                        if(emptyModel == null) return;

                        // A response without transfer is ignored even if its status is SUCCESS.
                        if(emptyModel.getTransfer() == null) return;

                        if("SUCCESS".equals(emptyModel.getStatus())){
                            String hyzt = MyUtil.nullToEmpty(MyConfig.currentMeeting.getHyzt());

                            if("02".equals(hyzt)){
                                MyConfig.chatType = "group";
                                hostContext.startActivity(new Intent(hostContext, ChatActivity.class));
                            }else if("03".equals(hyzt)){ //会议回放
                                hostContext.startActivity(new Intent(hostContext, LookBackActivity.class));
                            }else if("04".equals(hyzt)){ //会议预约
                                hostContext.startActivity(new Intent(hostContext, AppointmentActivity.class));
                            }else if("06".equals(hyzt)){
                                MyConfig.chatType = "group";
                                hostContext.startActivity(new Intent(hostContext, ChatActivity.class));
                            }
                        }else if ("FAILED".equals(emptyModel.getStatus())){
                            hostContext.startActivity(new Intent(hostContext, InviteDialogActivity.class));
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
     * type is "" for the first load, "refresh" or "loadMore"; it selects which spinner to stop.
     * The request carries only the token, so each successful call replaces the whole list.
     */
    public void loadMeetings(String type) {
        try {
            if(adapter == null){
                return;
            }

            if("".equals(type)) {
                offset = 0;
            }

            if(liveService == null){
                return;
            }

            // When a request is already pending, the spinner started by this gesture is stopped at
            // once so it does not keep spinning.
            if(loading){
                if("refresh".equals(type)){
                    swipeToLoadLayout.setRefreshing(false);
                }else if("loadMore".equals(type)){
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }

            loading = true;

            liveService.getLiveGoingList(MyConfig.token).enqueue(new Callback<LiveGoingListModel>() {
                @Override
                public void onResponse(Call<LiveGoingListModel> call, Response<LiveGoingListModel> response) {
                    try {
                        loading = false;

                        // type is compared with equals here, so it must not be null; every caller
                        // passes a literal.
                        if(type.equals("refresh")){
                            swipeToLoadLayout.setRefreshing(false);
                        }else if(type.equals("loadMore")){
                            // A load-more never appends rows; it shows the R.string.nomore toast,
                            // while the list below is still replaced from the response.
                            MyApplication.showToast(getString(R.string.nomore));
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        LiveGoingListModel goingListModel = response.body();
                        if(goingListModel == null) return;

                        // On FAILED only the first message's value is shown, and the list stays as
                        // it was.
                        if("FAILED".equals(goingListModel.getStatus())) {
                            List<MessageListBean> list = goingListModel.getMessageList();
                            if (list == null || list.size() < 1) {
                                return;
                            }

                            String msg = list.get(0).getValue();
                            if (msg != null) {
                                MyApplication.showToast(msg);
                            }
                        }else{
                            List<MeetingListModel> myMeetings = goingListModel.getTransfer().getZbzHyjl();

                            // With no list in the response, the existing rows stay and only the
                            // empty state is updated from their count.
                            if (myMeetings == null) {
                                if(meetingList == null || meetingList.size() == 0){
                                    setEmptyVisibility(View.VISIBLE);
                                }else{
                                    setEmptyVisibility(View.GONE);
                                }
                                return;
                            }

                            meetingList.clear();
                            meetingList.addAll(myMeetings);
                            // Empty state shown for 0 rows, hidden otherwise, before the adapter
                            // redraws.
                            if(meetingList == null || meetingList.size() == 0){
                                setEmptyVisibility(View.VISIBLE);
                            }else{
                                setEmptyVisibility(View.GONE);
                            }

                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LiveGoingListModel> call, Throwable t) {
                    try {
                        loading = false;
                        if(type.equals("refresh")){
                            swipeToLoadLayout.setRefreshing(false);
                        }else if(type.equals("loadMore")){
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
            // Resets paging fields and reloads; loadMeetings stops the refresh spinner when the
            // request ends or is skipped.
            offset = 0;
            pageSize = 10;
            loadMeetings("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        // Always goes through loadMeetings, which stops the load-more spinner in every path.
        loadMeetings("loadMore");
    }

    /**
     * Returns without effect once the bound views have been cleared to null by unbind, so a late
     * network callback does nothing.
     */
    private void setEmptyVisibility(int visiblity){
        if(nothing_img == null){
            return;
        }
        nothing_img.setVisibility(visiblity);
        nothing_tv.setVisibility(visiblity);
    }
}
