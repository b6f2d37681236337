/*
 * Shows the friend requests the server returns for the current token and lets the user accept or
 * reject each one. requestList, handledStates and refusedStates are parallel lists of equal
 * length: a successful load refills all three, the adapter reads them by position, and accept or
 * reject flips flags at the row found by friend id. Loads run on every resume and on both swipe
 * gestures, and the isLoading flag keeps only one load in flight. Accepting calls the server and
 * then the IM friendship service; rejecting calls only the server.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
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
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.FriendRequestModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.tencent.TIMAddFriendRequest;
import com.tencent.TIMFriendResult;
import com.tencent.TIMFriendshipManager;
import com.tencent.TIMValueCallBack;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Registers itself as both swipe listeners in onDestroy2, so pull-down and pull-up gestures arrive
 * in onRefresh and onLoadMore.
 */
public class FriendRequestActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {


    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    /**
     * Set in onCreate before onDestroy2 runs; the layout manager and the Glide loads use it.
     */
    private Context activityContext;

    private LiveService liveService;
    private SwipeToLoadLayout swipeToLoadLayout;
    /**
     * Created in openWirelessSettings; every network callback calls notifyDataSetChanged on it, so
     * it must exist before the first load.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Row data; index i here, in handledStates and in refusedStates all describe the same request.
     * Only a non-FAILED load replaces it.
     */
    private ArrayList<FriendRequestModel.TransferBean.YhtxlListBean> requestList = new ArrayList<>();
    private ArrayList<Boolean> handledStates = new ArrayList<>();//与request集合条目对应，是否处理了请求，同意或拒绝为true,未处理为false
    private ArrayList<Boolean> refusedStates = new ArrayList<>();//与handledStates条目对应，拒绝为true,未拒绝为false,当handledStates为true时判断
    /**
     * Set just before getFriendRequests is enqueued and cleared in both of its callbacks.
     */
    private boolean isLoading = false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including one from super.onCreate, is passed to
        // MyApplication.reportError instead of propagating.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_friendrequest);

            // Must follow setContentView, because onDestroy2 uses the bound toolbar and list views
            // right after.
            ButterKnife.bind(this);

            //获取上下文
            activityContext = this;
            //定义接口
            liveService = HttpManager.create(LiveService.class);

            //页面初始化
            onDestroy2();

            // Cleared as soon as this screen opens, whether or not the later load succeeds.
            MyConfig.hasNewFriendRequest = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.validationmessages));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // Looked up directly rather than through the binding, so it must exist in
        // activity_friendrequest.
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        liveService = HttpManager.create(LiveService.class);

        // Installs the adapter; onCreate finishes this before onResume starts the first load.
        openWirelessSettings();
    }

    /**
     * Attaches a vertical layout manager and the request adapter to mMeetingRv; nothing else
     * happens here.
     */
    private void openWirelessSettings() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(activityContext));
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.requstmsg_item, parent, false);

                // ViewHolder is abstract, so an empty subclass wraps the item view; the child
                // views are looked up again on each bind.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                try {

                    View view = holder.itemView;
                    ImageView iv_user_item_icon = (ImageView) view.findViewById(R.id.iv_user_item_icon);
                    TextView tv_user_item_name = (TextView) view.findViewById(R.id.name_tv);
                    TextView tv_user_item_content = (TextView) view.findViewById(R.id.content_tv);
                    TextView tv_user_item_time = (TextView) view.findViewById(R.id.time_tv);
                    final TextView hint_tv = (TextView) view.findViewById(R.id.hint_tv);
                    final Button agree_btn = (Button) view.findViewById(R.id.agree_btn);
                    Button refuse_btn = (Button) view.findViewById(R.id.refuse_btn);
                    final LinearLayout agree_ll = (LinearLayout) view.findViewById(R.id.agree_ll);
                    final View lineView = view.findViewById(R.id.view2);

                    // The row is read from the position given at bind time.
                    final FriendRequestModel.TransferBean.YhtxlListBean  userInfo = requestList.get(position);

                    // All three lists must hold an entry at this position; a load always fills
                    // them to the same length.
                    Boolean handled = handledStates.get(position);
                    final Boolean refused = refusedStates.get(position);
                    // refused is only consulted once handled is true; a fresh row is (false,
                    // false) and shows the two buttons.
                    if (handled){//已经处理完(包括同意和拒绝)，隐藏按钮，显示已添加好友/拒绝添加
                        hint_tv.setVisibility(View.VISIBLE);
                        agree_ll.setVisibility(View.GONE);
                        if (refused){//该条目为被拒绝
                            hint_tv.setText(getString(R.string.refuseadd));

                        }else {//该条目为已通过
                            hint_tv.setText(getString(R.string.addsuccess));

                        }
                    } else {
                        hint_tv.setVisibility(View.GONE);
                        agree_ll.setVisibility(View.VISIBLE);

                    }

                    //展示数据
                    Glide.with(activityContext).load(MyUtil.nullToEmpty(userInfo.getTxtpdz()))
                            .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor)).into(iv_user_item_icon);

                    tv_user_item_name.setText(MyUtil.nullToEmpty(userInfo.getHymc()));
                    tv_user_item_content.setText(MyUtil.nullToEmpty(userInfo.getBz()));



                    // Listeners are replaced on every bind, so a recycled view acts on the row it
                    // now shows.
                    agree_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                // When MyApplication.imOffline is set, only the offline-login
                                // toast is shown and no request is sent.
                                if (MyApplication.imOffline) {
                                    // Returns before showLoading, so no indicator appears while
                                    // offline.
                                    MyApplication.showToast(getString(R.string.login_offline));
                                    return;
                                }
                                FriendRequestModel.TransferBean.YhtxlListBean inner_userInfo = requestList.get(position);
                                // The friend id comes from the userInfo captured at bind time.
                                acceptRequest(MyUtil.nullToEmpty(userInfo.getHydm()));
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }
                    });

                    // Uses the same offline check as agree_btn, then starts the single-step server
                    // rejection.
                    refuse_btn.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                if (MyApplication.imOffline) {
                                    MyApplication.showToast(getString(R.string.login_offline));
                                    return;
                                }
                                rejectRequest(MyUtil.nullToEmpty(userInfo.getHydm()));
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
                // Counts handledStates, which every load sizes to match requestList.
                return handledStates.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
    }

    //==================================================
    //按钮的点击事件
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        // back_img is the only bound click target; it closes the screen.
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Accepting takes two steps: the server call here, then addImFriend on the IM side. The row is
     * marked handled only after both succeed. The loading indicator stays up across both steps and
     * is hidden by addImFriend's callbacks on the success path.
     */
    private void acceptRequest(final String hydm){
        try {
            // Shown once here; every exit path of the server or IM callbacks has to hide it.
            showLoading();
            liveService.agreeFriendRequest(MyConfig.token, hydm).enqueue(new Callback<EmptyModel>() {

                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        // A null body, as Retrofit gives for an unsuccessful HTTP status, is
                        // reported as a connection error.
                        EmptyModel dataModel = response.body();
                        if (dataModel == null) {
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if (dataModel.getTransfer() == null) {
                            //未查询到数据
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // FAILED shows the server's first message text, if there is one, and falls
                        // through to hideLoading below with the row unchanged.
                        if (("FAILED").equals(dataModel.getStatus())) {
                            List<MessageListBean> messageModelList = dataModel.getMessageList();
                            if (messageModelList != null && messageModelList.size() >= 1) {
                                String msgtxt = messageModelList.get(0).getValue();
                                if (msgtxt != null) {
                                    MyApplication.showToast(msgtxt);
                                }
                            }
                        } else if (("SUCCESS").equals(dataModel.getStatus())) {
                            //查询成功
                            List<MessageListBean> messageModelList = dataModel.getMessageList();
                            if (messageModelList != null && messageModelList.size() >= 1) {
                                //状态码
                                String msgCd = messageModelList.get(0).getCode();
                                // Only the code XTXX_CZCG continues to the IM step. Any other code
                                // on SUCCESS leaves the row as it is.
                                if (("XTXX_CZCG").equals(msgCd)) {
                                    addImFriend(hydm);
                                    return;
                                }
                            }
                        }
                        // Reached for FAILED, for any other status, or for SUCCESS without the
                        // expected code; the IM step is skipped in each case.
                        hideLoading();
                    } catch (Exception e) {
                        hideLoading();
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // Network or conversion failure; the row keeps its buttons, so the user can
                    // try again.
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends one TIMAddFriendRequest whose identifier is the same friend id that was used for the
     * server call.
     */
    private void addImFriend(final String uid) {
        try {

            List<TIMAddFriendRequest> friendRequests = new ArrayList<>();
            TIMAddFriendRequest request = new TIMAddFriendRequest();

            request.setIdentifier(uid);
            friendRequests.add(request);

            // The callback may run after the list has been reloaded, so the row is looked up
            // again by uid.
            TIMFriendshipManager.getInstance().addFriend(friendRequests, new TIMValueCallBack<List<TIMFriendResult>>() {
                @Override
                public void onSuccess(List<TIMFriendResult> timFriendResults) {
                    handleAddResult(timFriendResults);
                }

                @Override
                public void onError(int code, String msg) {
                    // The server step has already succeeded here, yet the row stays unhandled and
                    // keeps its buttons.
                    hideLoading();
                    Log.e("", "addFriend failed: " + code + " desc");
                    MyApplication.showToast(getString(R.string.addfailed));
                }

                // Hides the indicator and marks the row handled; refusedStates stays false, so the
                // row shows the addsuccess text.
                public void handleAddResult(List<TIMFriendResult> res) {
                    try {
                        for (TIMFriendResult r : res) {
                        }
                        hideLoading();
                        int current = indexOfHydm(uid);
                        if (current >= 0) {
                            // Removing then inserting at the same index replaces one value and
                            // keeps the length: [false, false, false] with current 1 becomes
                            // [false, true, false].
                            handledStates.remove(current);//状态未处理--->(同意、拒绝加好友)--->已处理
                            handledStates.add(current, true);
                        }
                        // Refreshes the list even when the id is no longer present.
                        adapter.notifyDataSetChanged();//更新列表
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
     * Linear search returning the first row whose id equals hydm, or -1 if none does; with
     * duplicate ids only the first row is ever updated. Example: ids [a, b, b] and hydm b give 1.
     */
    private int indexOfHydm(String hydm) {
        for (int i = 0; i < requestList.size(); i++) {
            if (hydm.equals(MyUtil.nullToEmpty(requestList.get(i).getHydm()))) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Unlike acceptRequest, one server call completes the rejection, so the indicator is hidden as
     * soon as any response arrives.
     */
    private void rejectRequest(final String hydm){
        try {
            showLoading();
            liveService.refuseFriendRequest(MyConfig.token, hydm).enqueue(new Callback<EmptyModel>() {

                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        hideLoading();
                        EmptyModel dataModel = response.body();
                        if (dataModel == null) {

                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if (dataModel.getTransfer() == null) {
                            //未查询到数据
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if (("FAILED").equals(dataModel.getStatus())) {

                            List<MessageListBean> messageModelList = dataModel.getMessageList();
                            if (messageModelList != null && messageModelList.size() >= 1) {
                                String msgtxt = messageModelList.get(0).getValue();
                                if (msgtxt != null) {
                                    MyApplication.showToast(msgtxt);
                                }
                            }
                        } else if (("SUCCESS").equals(dataModel.getStatus())) {
                            //查询成功
                            List<MessageListBean> messageModelList = dataModel.getMessageList();
                            if (messageModelList != null && messageModelList.size() >= 1) {
                                //状态码
                                String msgCd = messageModelList.get(0).getCode();
                                // Both flags are set at the found row, so it shows the refuseadd
                                // text and hides its buttons.
                                if (("XTXX_CZCG").equals(msgCd)) {
                                    int current = indexOfHydm(hydm);
                                    if (current >= 0) {
                                        handledStates.remove(current);//状态未处理--->(同意、拒绝加好友)--->已处理
                                        handledStates.add(current, true);
                                        refusedStates.remove(current);
                                        refusedStates.add(current, true);
                                    }
                                    adapter.notifyDataSetChanged();//更新列表
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Fetches the whole list again, just as onRefresh does; rows are replaced, not appended.
     */
    @Override
    /**
     * 上拉
     */
    public void onLoadMore() {
        loadFriendRequests("loadMore");
    }

    @Override
    /**
     * 下拉
     */
    public void onRefresh() {
        loadFriendRequests("refresh");
    }

    /**
     * type only picks which swipe indicator to stop, "refresh" or "loadMore"; the empty string
     * passed from onResume stops neither.
     */
    private void loadFriendRequests(final String type) {
        try {
            // A call already in flight wins. This request is dropped, not queued, and its
            // indicator is stopped.
            if (isLoading) {
                if (type.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            isLoading = true;
            liveService.getFriendRequests(MyConfig.token).enqueue(new Callback<FriendRequestModel>() {
                @Override

                public void onResponse(final Call<FriendRequestModel> call, final Response<FriendRequestModel> response) {
                    try {
                        // Cleared before any early return, so a bad response never blocks later
                        // loads.
                        isLoading = false;
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        FriendRequestModel dataModel = response.body();

                        if (dataModel == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        FriendRequestModel.TransferBean transferBean = dataModel.getTransfer();
                        if (transferBean == null) {
                            //未查询到数据
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        // On FAILED the current rows stay; only the empty-state views are updated
                        // to match them.
                        if (("FAILED").equals(dataModel.getStatus())) {


                            List<MessageListBean> messageModelList = dataModel.getMessageList();
                            if (messageModelList != null && messageModelList.size() >= 1) {
                                String msgtxt = messageModelList.get(0).getValue();
                                if (msgtxt != null) {
                                    MyApplication.showToast(msgtxt);
                                }
                            }
                            if (requestList == null || requestList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }
                        } else {
                            //获取查询到的数据
                            final List<FriendRequestModel.TransferBean.YhtxlListBean> yhtxlList = transferBean.getYhtxlList();


                            // Any status other than FAILED, including a missing one, replaces all
                            // rows. Example: 3 returned requests leave three rows, each with
                            // handled and refused set to false.
                            requestList.clear();
                            handledStates.clear();
                            refusedStates.clear();
                            if (yhtxlList == null || yhtxlList.size() <= 0) {

                            } else {
                                requestList.addAll(yhtxlList);
                                // One false per request in each state list keeps all three lists
                                // the same length.
                                for (int i = 0; i < yhtxlList.size(); i++) {//初始化状态（未处理、未拒绝）
                                    handledStates.add(false);
                                    refusedStates.add(false);
                                }
                            }

                            // An empty list shows nothing_img and nothing_tv; otherwise both are
                            // hidden.
                            if (requestList == null || requestList.size() == 0) {
                                setNothingVisibility(View.VISIBLE);
                            } else {
                                setNothingVisibility(View.GONE);
                            }

                            //更新列表
                            adapter.notifyDataSetChanged();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<FriendRequestModel> call, Throwable t) {
                    try {
                        // The same reset as in onResponse, so the next gesture or resume can load.
                        isLoading = false;
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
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
    protected void onResume() {
        // Reloads on every return to the screen; a load resets all flags to false, so rows the
        // server still returns show their buttons again.
        super.onResume();
        loadFriendRequests("");
    }

    /**
     * Shows or hides the empty-state image and text together.
     */
    private void setNothingVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }
}
