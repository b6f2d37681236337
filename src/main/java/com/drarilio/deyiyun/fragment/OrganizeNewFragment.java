/*
 * Shows a lazily initialised list screen that combines a guide-service list, the user's
 * organisations and, when the user has none, recommended organisations, with a header row of
 * category shortcuts above them. A load starts in loadGuideList. Only a successful response chains
 * to loadJoinedOrganizes, whose empty result in turn chains to loadRecommendOrganizes, and each
 * step ends in refreshAdapters. The three data lists are handed once to OrganizeNewAdapter and are
 * only cleared and refilled in place, so the adapter always reads the current contents. Child
 * screens are started for results with request codes 17, 18 and 19, and onActivityResult uses
 * selectedPosition, set just before launch, to update or reload the matching row.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MeetingCopyActivity;
import com.drarilio.deyiyun.activity.MineOnGuideActivity;
import com.drarilio.deyiyun.activity.OrganizeDetailActivity;
import com.drarilio.deyiyun.activity.OrganizeDialogActivity;
import com.drarilio.deyiyun.activity.OrganizeRequestActivity;
import com.drarilio.deyiyun.activity.SearchOrganizeActivity;
import com.drarilio.deyiyun.adapter.OrganizeNewAdapter;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.GuideClassifyModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrganizeRequestModel;
import com.drarilio.deyiyun.model.OverGuideModel;
import com.drarilio.deyiyun.model.RecommendOrganizeModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;
import com.google.gson.Gson;
import com.zaaach.toprightmenu.TopRightMenu;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;
import com.zhy.adapter.recyclerview.wrapper.HeaderAndFooterWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Acts as the pull-to-refresh and load-more listener for swipeToLoadLayout and as the sliding-item
 * listener for OrganizeNewAdapter, so swipe gestures and row actions both come back into the
 * methods below.
 */
public class OrganizeNewFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener, OrganizeNewAdapter.IonSlidingViewClickListener {
    /**
     * These views are injected through the BindView annotations and stay null until that binding
     * has run, which is why loadGuideList and checkIntoGuide check swipeToLoadLayout before doing
     * anything.
     */
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView content_rv;
    /**
     * Serves as an indicator of pending join requests: setMsgChecked drives its checked state, and
     * onClick undoes the toggle that a user tap causes.
     */
    @BindView(R.id.msg_cb)
    CheckBox msg_cb;
    @BindView(R.id.search_ll)
    LinearLayout search_ll;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;

    private MainActivity mainActivity;
    /**
     * Obtained in initPage and used only by showFragment to switch the children held in fragments.
     */
    private FragmentManager fragmentManager;

    private TopRightMenu topRightMenu;
    private MsgFragment msgFragment;//通知消息
    private OrganizeFragment organizeFragment;//组织群组
    /**
     * Children switched by showFragment; position i in this list is what showFragment shows or
     * hides for index i.
     */
    private List<Fragment> fragments = new ArrayList<>();

    /**
     * Lets onResume skip the first resume and treat every later one as the fragment becoming
     * visible again.
     */
    private boolean isFirstResume = true;

    /**
     * Retrofit service created in initPage; it stays null before that, and loadGuideList and
     * checkIntoGuide return early while it is null.
     */
    private LiveService organizeService;
    private CommonAdapter classifyAdapter;
    private OrganizeNewAdapter organizeAdapter;
    private LinearLayoutManager layoutManager;
    private HeaderAndFooterWrapper headerFooterWrapper;

    /**
     * Backs the horizontal header list; refreshAdapters clears and refills it with either zero or
     * two entries.
     */
    private List<GuideClassifyModel> classifyList = new ArrayList<>();//分类类表

    private GuideClassifyModel classifyItem;//分类项
    private GuideClassifyModel thirdClassifyItem;
    /**
     * Created once in refreshAdapters and reused afterwards, so the header click handler can
     * recognise this entry by reference equality.
     */
    private GuideClassifyModel remoteConsultItem;//远程会诊
    /**
     * Cached the same way as remoteConsultItem, for the same reference check in the header click
     * handler.
     */
    private GuideClassifyModel patientRoundsItem;//病人查房
    /**
     * Same list instance given to OrganizeNewAdapter in initView; it is refreshed with clear and
     * addAll and never reassigned, so the adapter keeps seeing its contents.
     */
    private List<RecommendOrganizeModel.TransferBean.ZzlbBean> joinedOrgList = new ArrayList<>();//已加入组织
    /**
     * Filled only after loadJoinedOrganizes finds no joined organisations; applyOrganize and
     * onActivityResult change single rows of it by index.
     */
    private List<RecommendOrganizeModel.TransferBean.ZzlbBean> recommendOrgList = new ArrayList<>();//推荐的组织
    /**
     * Guide entries left after loadGuideList filters out NCOV items; onOperationConfirmed reads it
     * by index.
     */
    private List<GuideListModel.TransferBean.CyrylbsBean> guideList = new ArrayList<>();
    /**
     * Shared busy flag of loadGuideList and checkIntoGuide: while either request is in flight, a
     * second call of either method is dropped, and each callback clears the flag first.
     */
    private boolean isLoading = false;//网络请求标志
    /**
     * Busy flag of loadOrganizeRequests alone, so overlapping calls send only one request.
     */
    private boolean isRequestingOrganize;
    /**
     * Host activity cast in initPage; finishGuide and applyOrganize use it to show and hide the
     * loading overlay.
     */
    private MainActivity activity;
    /**
     * Row index recorded by the RecommendClick and OrganizeClick callbacks just before launching a
     * child screen and read back in onActivityResult; only the latest click is kept.
     */
    private int selectedPosition;//选中的对象
    /**
     * 被调用时初始化资源
     */
    @Override
    public void initData() {
        // Runs the setup at most once per view: it waits until the view exists and the fragment is
        // visible, and clearing viewCreated afterwards makes later calls return at this check.
        try {
            if (!viewCreated || !userVisible)
                return;

            initPage();

            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Order matters here: activity must be set before initView passes it to OrganizeNewAdapter,
     * and organizeService must exist before loadGuideList, which otherwise returns without loading
     * anything.
     */
    private void initPage() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        activity = (MainActivity) getActivity();
        fragmentManager = getFragmentManager();

        organizeService = HttpManager.create(LiveService.class);
        initView();
        // "other" is neither "refresh" nor "loadMore", so this first load leaves both swipe
        // indicators alone.
        loadGuideList("other");//加载指导数据
    }

    @Override
    protected void initView() {
        super.initView();
        layoutManager = new LinearLayoutManager(hostContext);
        layoutManager.setInitialPrefetchItemCount(4);
        content_rv.setItemViewCacheSize(12);
        content_rv.setDrawingCacheEnabled(true);
        content_rv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        content_rv.setHasFixedSize(true);
        content_rv.setLayoutManager(new LinearLayoutManager(hostContext));
        // Passes the three field lists by reference, so every later change to them reaches the
        // rows after a notify.
        organizeAdapter = new OrganizeNewAdapter(this, activity, guideList, joinedOrgList, recommendOrgList);

        // The RecyclerView is attached to this wrapper, not to organizeAdapter directly, so the
        // header takes the first position and wrapper notifications redraw header and rows
        // together.
        headerFooterWrapper = new HeaderAndFooterWrapper(organizeAdapter);//增加头布局与脚布局

        // Inflated without a parent; initClassifyRecyclerView wires the horizontal category list
        // inside it before it becomes the header.
        View view = View.inflate(hostContext, R.layout.guide_classify_item, null);
        initClassifyRecyclerView(view);
        headerFooterWrapper.addHeaderView(view);
        content_rv.setAdapter(headerFooterWrapper);
        content_rv.setItemAnimator(new DefaultItemAnimator());//动画

        // Each callback launches a screen for a result; the request codes 17, 18 and 19 are the
        // ones onActivityResult tells apart.
        organizeAdapter.setOnItemClick(new OrganizeNewAdapter.OnItemClick() {
            @Override
            public void OnAllGuideClick(View itemView) {//全部指导
                Intent intent = new Intent(hostContext, MineOnGuideActivity.class);
                intent.putExtra("title", getString(R.string.organize_guide));
                // With request code 17, a result code of 10 makes onActivityResult reload the
                // whole list.
                startActivityForResult(intent, 17);
            }

            @Override
            public void ApplyOrgClick(String id, int position) {
                applyOrganize(id, position);
            }

            @Override
            public void RecommendClick(String zzid, int position) {
                try {
                    // Stored before launching so that, when the screen returns to request code 18,
                    // onActivityResult marks the same recommendation row.
                    selectedPosition = position;
                    startActivityForResult(new Intent(hostContext, OrganizeDialogActivity.class).putExtra("zzid", zzid), 18);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void OrganizeClick(String zzid, int position) {
                try {
                    selectedPosition = position;
                    // With request code 19, a returned status of YTC removes the row at
                    // selectedPosition from joinedOrgList.
                    startActivityForResult(new Intent(hostContext, OrganizeDetailActivity.class).putExtra("zzid", zzid), 19);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }
    /**
     * Sets up the header's horizontal list over classifyList. Binding is done directly in
     * onBindViewHolder, which reads classifyList by position, fills the recycled item view and
     * sets a new click listener on each bind.
     */
    private void initClassifyRecyclerView(View topView) {
        RecyclerView classify_rv = topView.findViewById(R.id.classify_rv);
        classify_rv.setLayoutManager(new LinearLayoutManager(hostContext, LinearLayoutManager.HORIZONTAL, false));
        classifyAdapter = new CommonAdapter<GuideClassifyModel>(hostContext, R.layout.guideclassify_item, classifyList) {
            @Override
            public void onBindViewHolder(ViewHolder holder, int position) {
                try {
                    View itemView = holder.itemView;
                    GuideClassifyModel item = classifyList.get(position);
                    // A null entry leaves the recycled view showing its previous content.
                    if (item == null)
                        return;

                    LinearLayout all_ll = itemView.findViewById(R.id.all_ll);
                    ImageView head_img = itemView.findViewById(R.id.head_img);
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    // Loads the image resource stored in the entry, passing circle_default for
                    // both arguments of createGlideOptions.
                    Glide.with(mContext).load(item.getImgId()).apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default)).into(head_img);
                    name_tv.setText(MyUtil.nullToEmpty(item.getName()));
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Matches by reference against the cached entries kept by
                            // refreshAdapters. The two branches differ only in the type extra,
                            // YCZD or YCCF, and the title, and an entry matching neither does
                            // nothing on click.
                            if (item == remoteConsultItem) {//远程会诊
                                Intent intent = new Intent(mContext, MineOnGuideActivity.class);
                                intent.putExtra("type", "YCZD");
                                intent.putExtra("title", getString(R.string.remoteConsultation));
                                startActivityForResult(intent, 17);
                            } else if (item == patientRoundsItem) {//病人查房
                                Intent intent = new Intent(mContext, MineOnGuideActivity.class);
                                intent.putExtra("type", "YCCF");
                                intent.putExtra("title", getString(R.string.patientrounds));
                                startActivityForResult(intent, 17);
                            }
                        }
                    });
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            protected void convert(ViewHolder holder, GuideClassifyModel item, int position) {
            }
        };
        classify_rv.setAdapter(classifyAdapter);
    }

    /**
     * Builds one transaction that shows the child at index and hides every other child; an index
     * outside the list hides them all. The changes apply when the committed transaction runs, not
     * immediately.
     */
    private void showFragment(int index) {
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        for (int i = 0; i < fragments.size(); i++) {
            if (i == index) {
                fragmentTransaction.show(fragments.get(i));
            } else {
                fragmentTransaction.hide(fragments.get(i));
            }
        }
        fragmentTransaction.commit();
    }

    @OnClick({R.id.msg_cb, R.id.search_ll})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.msg_cb://组织申请通知
                    // Tapping a CheckBox flips its checked state before this listener runs, so
                    // flipping it again restores the value set by setMsgChecked; the tap only
                    // opens the request list.
                    msg_cb.setChecked(!msg_cb.isChecked());
                    startActivity(new Intent(hostContext, OrganizeRequestActivity.class));
                    break;
                case R.id.search_ll://搜索
                    startActivity(new Intent(hostContext, SearchOrganizeActivity.class));
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    public void setMainActivity(MainActivity mainActivity) {
        this.mainActivity = mainActivity;
    }

    @Override
    public int getLayoutId() {
        return R.layout.organizenew_fragment;
    }

    /**
     * The first resume is left alone; each later resume calls setUserVisibleHint(true), so coming
     * back from another screen is reported as the fragment being visible again.
     */
    @Override
    public void onResume() {
        try {
            super.onResume();

            if (isFirstResume) {
                isFirstResume = false;
            } else {
                setUserVisibleHint(true);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * 加载组织数据
     */
    private void loadJoinedOrganizes() {
        // Fetches through getUnjoinedOrganizations and stores the result in joinedOrgList, which
        // drives both the header entries and the organisation rows. A null body or transfer ends
        // silently, status FAILED shows the first server message, and any other status counts as
        // success.
        try {
            organizeService.getUnjoinedOrganizations(MyConfig.token).enqueue(new Callback<RecommendOrganizeModel>() {
                @Override
                public void onResponse(Call<RecommendOrganizeModel> call, Response<RecommendOrganizeModel> response) {
                    try {
                        RecommendOrganizeModel model = response.body();
                        if (model == null)
                            return;

                        RecommendOrganizeModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null)
                            return;

                        if ("FAILED".equals(model.getStatus())) {//总体结果为失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else {//总体结果为成功
                            List<RecommendOrganizeModel.TransferBean.ZzlbBean> zzlb = transfer.getZzlb();
                            joinedOrgList.clear();
                            // Replaced in place so the adapter's reference stays valid;
                            // refreshAdapters runs before any recommendation request, so the
                            // header reflects the new count at once.
                            joinedOrgList.addAll(zzlb);
                            refreshAdapters();

                            // Recommendations are fetched only when the list comes back empty;
                            // when it has entries, recommendOrgList keeps whatever it held before.
                            if (joinedOrgList.size() == 0) {//未加入任何组织，则加载推荐数据
                                loadRecommendOrganizes();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<RecommendOrganizeModel> call, Throwable throwable) {
                    try {
                        // A network failure leaves joinedOrgList unchanged.
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }//loadJoinedOrganizes end

    private void loadRecommendOrganizes() {
        // Called only from loadJoinedOrganizes when no organisation is joined; it replaces
        // recommendOrgList in place, with the same null, FAILED and success handling as that
        // method.
        try {
            organizeService.getRecommendOrganizations(MyConfig.token).enqueue(new Callback<RecommendOrganizeModel>() {
                @Override
                public void onResponse(Call<RecommendOrganizeModel> call, Response<RecommendOrganizeModel> response) {
                    try {
                        RecommendOrganizeModel model = response.body();
                        if (model == null)
                            return;

                        RecommendOrganizeModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null)
                            return;

                        if ("FAILED".equals(model.getStatus())) {//总体结果为失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else {//总体结果为成功
                            List<RecommendOrganizeModel.TransferBean.ZzlbBean> zzlb = transfer.getZzlb();
                            recommendOrgList.clear();
                            recommendOrgList.addAll(zzlb);
                            refreshAdapters();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<RecommendOrganizeModel> call, Throwable throwable) {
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
    }//loadRecommendOrganizes end

    /**
     * 进入指导
     *
     * @param item 项数据
     */
    public void checkIntoGuide(final GuideListModel.TransferBean.CyrylbsBean item) {
        // Asks the server whether the user may enter the selected guide session and, if allowed,
        // opens the meeting screen. The guard returns without a message when setup has not run,
        // and isLoading also blocks it while a guide list load is pending.
        try {
            if (organizeService == null || swipeToLoadLayout == null || organizeAdapter == null)
                return;

            if (isLoading)
                return;

            // Set before enqueueing and cleared at the start of both callbacks, so even the early
            // returns below leave the flag free.
            isLoading = true;
            organizeService.checkIntoPermission(MyConfig.token, item.getFwid()).enqueue(new Callback<CheckIntoPermissionModel>() {
                @Override
                public void onResponse(Call<CheckIntoPermissionModel> call, Response<CheckIntoPermissionModel> response) {
                    try {
                        isLoading = false;

                        CheckIntoPermissionModel model = response.body();
                        if (model == null)
                            return;

                        CheckIntoPermissionModel.TransferBean transfer = model.getTransfer();
                        // Unlike the organisation loaders, a missing transfer here is reported to
                        // the user as a connection error.
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(model.getStatus())) {//请求失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else {//成功
                            String isAuthorized = transfer.getSfyqx();//是否有权限
                            // Only the exact value "Y" grants entry; null or any other value takes
                            // the no-permission branch.
                            if ("Y".equals(isAuthorized)) {
                                //初始化视频通讯组件
                                QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
                                String name = PreferencesUtil.getString(hostContext, "user", "gudienickname");
                                // The nickname stored in preferences takes precedence;
                                // MyConfig.userName is used only when that lookup returns null.
                                VideoSDKHelper.getInstance().setNickName(name != null ? name : MyConfig.userName);//设置用户昵称
                                VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);

                                Intent intent = new Intent(hostContext, MeetingCopyActivity.class);
                                // The meeting screen receives its role and room number through
                                // static fields, set before startActivity, while the peer name and
                                // fwid travel as extras.
                                MeetingCopyActivity.isHost = false;
                                // Integer.valueOf throws on a non-numeric fjhm; the catch below
                                // reports it and the meeting screen is not started.
                                MeetingCopyActivity.meetingId = Integer.valueOf(item.getFjhm());
                                intent.putExtra("peerName", item.getYcfwmc());
                                intent.putExtra("fwid", item.getFwid());
                                startActivity(intent);
                            } else {//没有权限
                                // Any type code other than YCZD, including null, gets the
                                // teachover message.
                                String fwlxdm = item.getFwlxdm();//服务类型代码
                                if ("YCZD".equals(fwlxdm)) {//远程指导
                                    MyApplication.showToast(getString(R.string.guideover));
                                } else {//远程教学
                                    MyApplication.showToast(getString(R.string.teachover));
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CheckIntoPermissionModel> call, Throwable throwable) {
                    try {
                        // Clearing the flag on failure too keeps later loads and entry checks from
                        // being blocked.
                        isLoading = false;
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
     * 加载指导数据
     *
     * @param type 刷新方式 refresh：下拉；loadMore：上拉；other：其它
     */
    public void loadGuideList(final String type) {
        // Reloads the guide list and, on success, the organisation data behind it. type only
        // decides which swipe indicator to stop: "refresh" and "loadMore" stop their own
        // indicator, and any other value, such as "other" or "", touches neither.
        try {
            if (organizeService == null || swipeToLoadLayout == null)
                return;

            // A request already running makes this call a no-op, but the indicator the gesture
            // just started is stopped so it does not keep spinning.
            if (isLoading) {
                if (type.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }

            isLoading = true;

            organizeService.getGuideServiceList(MyConfig.token, "").enqueue(new Callback<GuideListModel>() {
                @Override
                public void onResponse(Call<GuideListModel> call, Response<GuideListModel> response) {
                    try {
                        isLoading = false;

                        // Indicators are stopped before the body is checked, so they end even when
                        // the response is empty or failed.
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        GuideListModel model = response.body();
                        if (model == null)
                            return;

                        GuideListModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(model.getStatus())) {//请求失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else {//成功
                            // Example: three entries with type codes YCZD, NCOV and YCCF leave two
                            // rows in guideList, in their original order.
                            List<GuideListModel.TransferBean.CyrylbsBean> cyrylbs = transfer.getCyrylbs();//参与人列表
                            if (guideList != null) {
                                guideList.clear();
                            }
                            for (int i = 0; i < cyrylbs.size(); i++) {//遍历参与人列表，过滤掉NCOV服务类型
                                GuideListModel.TransferBean.CyrylbsBean bean = cyrylbs.get(i);
                                if (!"NCOV".equals(bean.getFwlxdm())) {
                                    guideList.add(bean);
                                }
                            }
                            refreshAdapters();
                            // The organisation request starts only after a successful guide
                            // response; a failed or empty one leaves the organisation lists as
                            // they were.
                            loadJoinedOrganizes();

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GuideListModel> call, Throwable throwable) {
                    try {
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

    /**
     * 刷新适配器
     */
    private void refreshAdapters() {
        // Returns until initView has created the adapters. The header list is rebuilt from scratch
        // on each call: no joined organisations give an empty header, and one or more give the two
        // cached entries, remote consultation then patient rounds, with images looked up in
        // MyConfig.dictMap.
        if (organizeAdapter == null) return;
        classifyList.clear();//更新分类数据

        if (joinedOrgList.size() > 0) {//有已加入组织
            if (remoteConsultItem == null) {
                remoteConsultItem = new GuideClassifyModel(MyConfig.dictMap.get("YCZD"), hostContext.getString(R.string.remoteConsultation));
            }
            classifyList.add(remoteConsultItem);
            if (patientRoundsItem == null) {
                patientRoundsItem = new GuideClassifyModel(MyConfig.dictMap.get("YCCF"), hostContext.getString(R.string.patientrounds));
            }
            classifyList.add(patientRoundsItem);
        }

        // classifyAdapter is created inside initView, so this method must not run before
        // it; organizeAdapter being non-null is taken as the sign that setup is done.
        classifyAdapter.notifyDataSetChanged();
        // Row counts are recomputed and any open sliding menu is closed before the wrapper redraws
        // header and rows together.
        organizeAdapter.refreshCounts();
        organizeAdapter.closeMenu();
        headerFooterWrapper.notifyDataSetChanged();
    }//refreshAdapters end

    /**
     * 加载组织申请信息
     */
    public void loadOrganizeRequests() {
        // Shows whether join requests are pending by checking msg_cb. Only status SUCCESS updates
        // the box: a null or empty request list unchecks it and one or more entries check it.
        // FAILED shows the first message, and any other status leaves the box unchanged.
        try {
            if (isRequestingOrganize)
                return;
            // Cleared at the start of both callbacks, so the next call can send a new request.
            isRequestingOrganize = true;
            organizeService.getOrganizeJoinRequests(MyConfig.token).enqueue(new Callback<OrganizeRequestModel>() {
                @Override
                public void onResponse(Call<OrganizeRequestModel> call, Response<OrganizeRequestModel> response) {
                    try {
                        isRequestingOrganize = false;
                        OrganizeRequestModel model = response.body();
                        if (model == null)
                            return;

                        OrganizeRequestModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null)
                            return;

                        if ("FAILED".equals(model.getStatus())) {//总体结果为失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else if ("SUCCESS".equals(model.getStatus())) {//总体结果为成功
                            List<OrganizeRequestModel.TransferBean.YtxdrylbBean> ytxdrylb = transfer.getYtxdrylb();
                            if (ytxdrylb == null) {//没有
                                // A missing list is treated the same as an empty one.
                                setMsgChecked(View.GONE);
                                return;
                            }

                            if (ytxdrylb.size() > 0) {//有
                                setMsgChecked(View.VISIBLE);
                            } else {//没有
                                setMsgChecked(View.GONE);
                            }

                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<OrganizeRequestModel> call, Throwable throwable) {
                    try {
                        isRequestingOrganize = false;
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
    public void onItemClick(View view, int postion) {

    }

    /**
     * The confirmed row's type value is mapped to guideList by subtracting two; for example, type
     * 2 finishes the first guide entry and type 5 the fourth. The sliding menu is closed before
     * the request goes out.
     */
    @Override
    public void onOperationConfirmed(int type, String guid) {//完成
        organizeAdapter.closeMenu();
        GuideListModel.TransferBean.CyrylbsBean bean = guideList.get(type - 2);
        finishGuide(bean.getFwid());
    }

    @Override
    public void onRefresh() {
        loadGuideList("refresh");
    }

    /**
     * Load-more reloads the whole list just like refresh; only the indicator stopped afterwards
     * differs.
     */
    @Override
    public void onLoadMore() {
        loadGuideList("loadMore");
    }

    /**
     * Ends the guide session fwid on the server behind a loading overlay, which is hidden first in
     * both callbacks. Only a SUCCESS whose first message code is XTXX_CZCG triggers a reload, with
     * an empty type so no swipe indicator is touched; that reload is dropped if isLoading is still
     * set.
     */
    private void finishGuide(String fwid) {
        try {
            activity.showLoading();
            organizeService.getOverGuideService(MyConfig.token, fwid).enqueue(new Callback<OverGuideModel>() {
                @Override
                public void onResponse(Call<OverGuideModel> call, Response<OverGuideModel> response) {
                    try {
                        activity.hideLoading();
                        OverGuideModel model = response.body();
                        if (model == null)
                            return;

                        if (model.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }

                        if ("FAILED".equals(model.getStatus())) {//请求失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else if ("SUCCESS".equals(model.getStatus())) {//成功
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String code = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(code))
                                    loadGuideList("");
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<OverGuideModel> call, Throwable throwable) {
                    try {
                        activity.hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }//finishGuide end

    /**
     * 申请组织
     * @param id 组织id
     * @param position 列表选中的位置
     */
    private void applyOrganize(String id, final int position) {
        // Sends a join request for organisation id as a JSON body with the single key zzjcxxid;
        // for example, id "42" gives {"zzjcxxid":"42"}. A null body or transfer ends silently
        // after the overlay is hidden.
        try {
            activity.showLoading();
            HashMap<String, String> map = new HashMap<>();
            map.put("zzjcxxid", id);
            String json = new Gson().toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);
            organizeService.applyJoinOrganize(MyConfig.token, body).enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                    try {
                        activity.hideLoading();
                        EmptyModel model = response.body();
                        if (model == null)
                            return;

                        if (model.getTransfer() == null)
                            return;

                        if ("FAILED".equals(model.getStatus())) {//请求失败
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String msg = messageList.get(0).getValue();
                                if (msg != null)
                                    MyApplication.showToast(msg);
                            }
                        } else if ("SUCCESS".equals(model.getStatus())) {//成功
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                String code = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(code)) {//成功
                                    MyApplication.showToast(getString(R.string.organize_applysuccess));
                                    // position indexes recommendOrgList as reported by the
                                    // adapter's ApplyOrgClick. The entry is marked YSQ and put
                                    // back at the same index, so the order stays and the row
                                    // redraws as applied.
                                    RecommendOrganizeModel.TransferBean.ZzlbBean item = recommendOrgList.get(position);
                                    item.setRyzt("YSQ");//已申请
                                    recommendOrgList.remove(position);
                                    recommendOrgList.add(position, item);
                                    refreshAdapters();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable throwable) {
                    try {
                        activity.hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }//applyOrganize end

    /**
     * Only result code 10 is acted on; any other result from the three child screens leaves the
     * lists untouched.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Request code 18 with status YSQ marks the recommendation at selectedPosition the
            // same way applyOrganize does after a direct join request.
            if (requestCode == 18 && resultCode == 10) {//在组织介绍界面申请了组织
                String ryzt = data.getStringExtra("ryzt");
                if ("YSQ".equals(ryzt)) {
                    RecommendOrganizeModel.TransferBean.ZzlbBean item = recommendOrgList.get(selectedPosition);
                    item.setRyzt("YSQ");//已申请
                    recommendOrgList.remove(selectedPosition);
                    recommendOrgList.add(selectedPosition, item);
                    refreshAdapters();
                }
            } else if (requestCode == 19 && resultCode == 10) {//在组织详情界面退出了组织
                String ryzt = data.getStringExtra("ryzt");
                if ("YTC".equals(ryzt)) {
                    // Example: leaving the last joined organisation empties the list, so
                    // loadGuideList reloads everything and the empty joined result then brings in
                    // recommendations. With organisations left, only the header and rows are
                    // redrawn.
                    joinedOrgList.remove(selectedPosition);
                    if (joinedOrgList.size() == 0) {//没有已加入组织
                        loadGuideList("");//刷新组织数据
                    } else {//有已加入组织
                        refreshAdapters();
                    }
                }
            } else if (requestCode == 17 && resultCode == 10) {//查房、会诊
                // Request code 17 covers the guide, consultation and rounds screens and always
                // triggers a full reload.
                loadGuideList("");//刷新组织数据
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 设置消息通知选中状态
     */
    public void setMsgChecked(int value) {
        // Takes a View visibility constant as input: VISIBLE checks msg_cb, and any other value,
        // GONE included, unchecks it.
        try {
            if (value == View.VISIBLE) {
                msg_cb.setChecked(true);
            } else {
                msg_cb.setChecked(false);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
