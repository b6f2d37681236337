/*
 * Builds the home screen list through a chain of server calls: banners, then guide services, then
 * the meeting page, then recommendations. Each step appends typed HomeModel rows to homeItems, and
 * showItems then copies them into the list the adapter displays. An isLoading flag keeps only one
 * chain running at a time, and finishLoading clears it and stops whichever spinner is showing. The
 * meeting response also sets the shared server time, which a one-second timer then advances.
 * Separate calls load a dictionary into MyConfig.dictMap, check permission to join a guide's video
 * meeting, and end a guide service and then reload.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.OnClick;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MeetingCopyActivity;
import com.drarilio.deyiyun.activity.MineOnGuideActivity;
import com.drarilio.deyiyun.adapter.HomeFragmentAdapter;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.common.NpaGridLayoutManager;
import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.CheckIntoPermissionModel;
import com.drarilio.deyiyun.model.GuideListModel;
import com.drarilio.deyiyun.model.HomeModel;
import com.drarilio.deyiyun.model.HospitalModel;
import com.drarilio.deyiyun.model.LiveListModel;
import com.drarilio.deyiyun.model.MainRecommendModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OverGuideModel;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.view.ClassicLoadMoreFooterView;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;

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
 * As the swipe layout's refresh and load-more listener and the adapter's sliding-row listener, it
 * receives both gestures and row deletes.
 */
public class HomeFragment extends BaseRxLazyFragment implements OnLoadMoreListener, OnRefreshListener, HomeFragmentAdapter.IonSlidingViewClickListener {

    protected static final float SCROLL_THRESHOLD = 50.0F;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.swipe_load_more_footer)
    ClassicLoadMoreFooterView swipe_load_more_footer;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    private HomeFragmentAdapter adapter = null;
    /**
     * Working list that each refresh chain rebuilds. The adapter is given displayItems, not this
     * list, so rows added partway through a chain stay hidden until showItems copies them.
     */
    private List<HomeModel> homeItems = new ArrayList();
    private List<HomeModel> displayItems = new ArrayList();
    /**
     * Holds every NCOV guide from the last guide response, while homeItems shows at most two of
     * them; onItemDelete looks guides up here by adapter position.
     */
    private List<GuideListModel.TransferBean.CyrylbsBean> guideItems;
    private MainFragment mainFragment;
    private MainActivity mainActivity;

    /**
     * Refilled in place by loadBanners before the banner row is built from it.
     */
    private List<BannerListModel.TransferBean.SylbsBean> bannerItems = new ArrayList();

    /**
     * Set once the clock task is scheduled. A TimerTask can be scheduled only once, and this flag
     * also keeps loadLiveList from scheduling on the timer that onDestroy nulls.
     */
    private boolean clockStarted = false;
    /**
     * True while a refresh chain is running; refresh drops calls while it is set.
     */
    private boolean isLoading = false;
    private boolean isCheckingPermission = false;
    private boolean needReload = true;
    /**
     * Page start sent to getAllMeetings. refresh("") and onRefresh reset it to 0, and live and
     * booked rows are added only when it is 0.
     */
    private long pageCursor = 0;
    private int pageSize = 10;
    Timer clockTimer = new Timer();
    // advances the server time by one second on every tick
    TimerTask clockTask = new TimerTask() {
        @Override
        public void run() {
            try {
                // The pattern must match the time text stored in MyConfig.serverTime. Calendar
                // carries the added second, so second 59 rolls into the next minute; text that
                // does not parse is reported and left unchanged.
                SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
                Date date = sdf.parse(MyConfig.serverTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                calendar.add(Calendar.SECOND, 1);
                MyConfig.serverTime = sdf.format(calendar.getTime());
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.home_fragment;
    }

    @Override
    public void onItemClick(View view, int position) {

    }

    @Override
    public void lazyLoad() {
        try {
            // Runs only once the view exists and the fragment is visible. Clearing viewCreated
            // afterwards keeps later visibility changes from rebuilding the view and reloading
            // until viewCreated is set again.
            if (!viewCreated || !userVisible) {
                return;
            }
            hostContext = getActivity();
            initView();
            initData();
            loadDictionary();
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void loadDictionary() {
        try {
            // Runs independently of the list chain, and its result goes only into
            // MyConfig.dictMap.
            liveService.getDictionary(MyConfig.token, "YCZDLX").enqueue(new Callback<HospitalModel>() {
                @Override
                public void onResponse(Call<HospitalModel> call, Response<HospitalModel> response) {
                    try {
                        HospitalModel res = response.body();
                        // A null body or a null transfer is treated as a connection error, and the
                        // dictionary is left untouched.
                        if (res == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        } else {
                            HospitalModel.TransferBean transfer = res.getTransfer();
                            if (transfer == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                                return;
                            }
                        }
                        // Any status other than FAILED falls through, so the map is replaced. On
                        // FAILED, the old entries stay and the first server message, if any, is
                        // shown.
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        // The map is cleared only after the response passes the checks above, so a
                        // failed or empty call keeps the previous dictionary.
                        MyConfig.dictMap.clear();
                        List<HospitalModel.TransferBean.HlSysXtzdsBean> items = res.getTransfer().getHl_sys_xtzds();
                        for (int i = 0; i < items.size(); i++) {
                            HospitalModel.TransferBean.HlSysXtzdsBean item = items.get(i);
                            // Codes and default values go through nullToEmpty, so null fields
                            // become map entries rather than null keys or values.
                            MyConfig.dictMap.put(MyUtil.nullToEmpty(item.getDm()), MyUtil.nullToEmpty(item.getMrz()));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<HospitalModel> call, Throwable t) {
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

    @Override
    public void onItemDelete(int position, String code) {
        adapter.closeMenu();
        // Adapter position 0 is the banner row and position 1 is the guide title row. The first
        // guide row, at position 2, therefore maps to guideItems index 0, and position 3 maps to
        // index 1.
        overGuide(guideItems.get(position - 2).getFwid());
    }

    @Override
    protected void initView() {
        // The host must be MainActivity for this cast; overGuide uses it for the loading overlay.
        mainActivity = (MainActivity) getActivity();
        guideItems = new ArrayList();
        // Each row has twelve spans, and the adapter's getSpanSize sets how many spans each
        // position takes. For example, a span of 4 puts three items side by side.
        NpaGridLayoutManager layoutManager = new NpaGridLayoutManager(getActivity(), 12);
        layoutManager.setOrientation(GridLayoutManager.VERTICAL);
        layoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                return adapter.getSpanSize(position);
            }
        });
        mMeetingRv.setLayoutManager(layoutManager);
        mMeetingRv.setItemViewCacheSize(10);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMeetingRv.setHasFixedSize(true);
        RecyclerView.RecycledViewPool recycledViewPool = new RecyclerView.RecycledViewPool();
        // Keeps up to 15 recycled views of view type 0 in this list's own pool.
        recycledViewPool.setMaxRecycledViews(0, 15);
        mMeetingRv.setRecycledViewPool(recycledViewPool);
        // The adapter receives the value mainFragment has at this moment, so setMainFragment must
        // run before lazyLoad reaches initView.
        adapter = new HomeFragmentAdapter(this, hostContext, displayItems, mainFragment, liveService, guideItems);
        mMeetingRv.setAdapter(adapter);
        adapter.setOnClick(new HomeFragmentAdapter.OnClick() {
            @Override
            public void OnConsultClick(int position, String data) {
                Intent i = new Intent(hostContext, MineOnGuideActivity.class);
                i.putExtra("title", hostContext.getString(R.string.title_consult));
                i.putExtra("type", "NCOV");
                // "NCOV" is the same service type that loadGuides keeps, and 17 is the request
                // code for this screen's result.
                startActivityForResult(i, 17);
            }
        });
        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Running sum of vertical scroll deltas. It stands for the list's offset, and
                // showItems restores the list against it.
                scrollOffset = scrollOffset + dy;
            }
        });
    }

    private int scrollOffset = 0;
    private int savedScrollOffset = 0;

    @Override
    public void initData() {
        // Both listeners are registered before either branch below, so any refresh or load-more
        // the layout starts reaches this fragment.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // When rows exist from an earlier load, the chain runs directly from page zero; otherwise
        // the layout is put into its refreshing state.
        if (homeItems.size() > 0) {
            refresh("");
        } else {
            startRefreshing();
        }
    }

    /**
     * First link of the refresh chain. Only a SUCCESS response whose first message code is
     * XTXX_CZCG and whose banner list is non-null moves on to loadGuides; other outcomes end the
     * chain through finishLoading and leave homeItems as it was.
     */
    private void loadBanners(String action) {
        try {

            liveService.getBannerList(MyConfig.token).enqueue(new Callback<BannerListModel>() {
                @Override
                public void onResponse(Call<BannerListModel> call, Response<BannerListModel> response) {
                    try {
                        BannerListModel res = response.body();
                        if (res == null) {
                            finishLoading(action);
                            return;
                        } else {
                            BannerListModel.TransferBean transfer = res.getTransfer();
                            if (transfer == null) {
                                finishLoading(action);
                                return;
                            }
                        }
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            finishLoading(action);
                        } else if ("SUCCESS".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                if ("XTXX_CZCG".equals(message.getCode())) {
                                    List<BannerListModel.TransferBean.SylbsBean> banners = res.getTransfer().getSylbs();
                                    if (banners != null) {
                                        bannerItems.clear();
                                        bannerItems.addAll(banners);
                                        loadGuides(action);
                                        return;
                                    }
                                }
                            }
                        }
                        // The FAILED branch already called finishLoading. This check covers
                        // SUCCESS without the expected message or banners, and any other status,
                        // without calling it a second time on FAILED.
                        if (!"FAILED".equals(res.getStatus())) {
                            finishLoading(action);
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<BannerListModel> call, Throwable t) {
                    try {
                        finishLoading(action);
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
     * Ends a chain by clearing isLoading and stopping the refresh header if it is showing, or the
     * load-more footer otherwise. The null check covers callbacks that arrive after the view is
     * unbound.
     */
    private void finishLoading(String action) {
        isLoading = false;
        if (swipeToLoadLayout == null) {
            return;
        }
        if (swipeToLoadLayout.isRefreshing()) {
            swipeToLoadLayout.setRefreshing(false);
        } else {
            swipeToLoadLayout.setLoadingMore(false);
        }
    }

    /**
     * Fallback for missing guide data. It leaves only the type 0 banner row, and the meeting rows
     * are appended after it.
     */
    private void resetHomeItems() {
        homeItems.clear();
        homeItems.add(new HomeModel(0, null, null, bannerItems, null));
    }

    /**
     * Last link of the chain: appends recommended meetings and then shows the whole list.
     */
    private void loadRecommends(String action) {
        try {
            liveService.getRecommendList(MyConfig.token).enqueue(new Callback<MainRecommendModel>() {
                @Override
                public void onResponse(Call<MainRecommendModel> call, Response<MainRecommendModel> response) {
                    try {
                        // Cleared before any check, so the SUCCESS early returns below, which skip
                        // finishLoading, still let the next refresh start. The five-second timeout
                        // in onRefresh and onLoadMore then stops the spinner.
                        isLoading = false;
                        MainRecommendModel res = response.body();
                        if (res == null) {
                            finishLoading(action);
                            return;
                        } else {
                            MainRecommendModel.TransferBean transfer = res.getTransfer();
                            if (transfer == null) {
                                finishLoading(action);
                                return;
                            }
                        }
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            finishLoading(action);
                        } else if ("SUCCESS".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results == null || results.size() < 1) {
                                return;
                            }
                            MessageListBean message = results.get(0);
                            if (!"XTXX_CZCG".equals(message.getCode())) {
                                return;
                            }
                            List<MeetingListModel> meetings = res.getTransfer().getWntjsp();
                            // The "title4" header is added only before the first recommended
                            // meeting, so an empty list adds neither header nor rows. Three
                            // meetings give four rows: the header and three type 5 rows.
                            if (meetings != null && meetings.size() > 0) {
                                for (int i = 0; i < meetings.size(); i++) {
                                    if (i == 0) {
                                        homeItems.add(new HomeModel(1, "title4", null, null, null));
                                    }
                                    MeetingListModel meeting = meetings.get(i);
                                    homeItems.add(new HomeModel(5, null, meeting, null, null));
                                }
                            }
                            // The placeholder shows only when no rows at all were collected.
                            // Otherwise a blank type 1 row is appended after the last section and
                            // the placeholder is hidden.
                            if (homeItems == null || homeItems.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                homeItems.add(new HomeModel(1, "", null, null, null));
                                setEmptyVisibility(View.GONE);
                            }
                            // Stops the spinner first, because showItems returns early if the view
                            // is already gone.
                            finishLoading(action);
                            showItems();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<MainRecommendModel> call, Throwable t) {
                    try {
                        // On failure, the rows that the earlier links collected are still shown.
                        showItems();
                        finishLoading(action);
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
     * Copies homeItems into displayItems, the list handed to the adapter, by clearing and
     * refilling it in place, then redraws every row.
     */
    private void showItems() {
        if (mMeetingRv == null) {
            return;
        }
        displayItems.clear();
        displayItems.addAll(homeItems);
        adapter.notifyDataSetChanged();
        // restore the scroll position held before the reload
        mMeetingRv.post(new Runnable() {
            @Override
            public void run() {
                // For example, a saved offset of 300 and a current offset of 120 scroll the list
                // down 180 pixels, and onScrolled then brings scrollOffset to 300.
                int dy = savedScrollOffset - scrollOffset;
                mMeetingRv.scrollBy(0, dy);
            }
        });
    }

    /**
     * Entry point of the chain, also called from initData and overGuide. An empty action restarts
     * at page zero. "refresh" and "loadMore" leave pageCursor as it is, and onRefresh has already
     * reset it.
     */
    public void refresh(String action) {
        try {
            if ("".equals(action)) {
                pageCursor = 0;
            }
            // liveService comes from the base class. Without it, or while a chain is running, the
            // call does nothing, so a second pull during loading is dropped.
            if (liveService == null) {
                return;
            }
            if (isLoading) {
                return;
            }
            isLoading = true;
            loadBanners(action);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Second link of the chain: fetches the guide service list and turns NCOV guides into rows at
     * the top of homeItems.
     */
    private void loadGuides(String action) {
        try {
            liveService.getGuideServiceList(MyConfig.token, "").enqueue(new Callback<GuideListModel>() {
                @Override
                public void onResponse(Call<GuideListModel> call, Response<GuideListModel> response) {
                    try {
                        GuideListModel res = response.body();
                        if (res == null) {
                            resetHomeItems();
                            loadLiveList(action);
                            return;
                        } else {
                            GuideListModel.TransferBean transfer = res.getTransfer();
                            if (transfer == null) {
                                resetHomeItems();
                                loadLiveList(action);
                                return;
                            }
                        }
                        // Each refresh rebuilds the list here, and the later steps in the chain
                        // append to it. If the body or transfer is null, or the call fails, the
                        // list is reset to the banner row alone before the chain goes on to
                        // loadLiveList.
                        List<GuideListModel.TransferBean.CyrylbsBean> guides = res.getTransfer().getCyrylbs();
                        homeItems.clear();
                        guideItems.clear();
                        for (int i = 0; i < guides.size(); i++) {
                            GuideListModel.TransferBean.CyrylbsBean guide = guides.get(i);
                            // Only NCOV guides count. The first two become type 6 rows, and all of
                            // them go to guideItems for the position lookup in onItemDelete.
                            if ("NCOV".equals(guide.getFwlxdm())) {
                                if (homeItems.size() < 2) {
                                    homeItems.add(new HomeModel(6, "", null, null, guide));
                                }
                                guideItems.add(guide);
                            }
                        }
                        // Example with NCOV guides g0, g1 and g2: after the loop homeItems is [g0,
                        // g1]. Adding the title row at the front and a blank row at the end gives
                        // [title, g0, g1, blank], and adding the banner row at the front gives
                        // [banner, title, g0, g1, blank]. With no NCOV guide, only the banner row
                        // remains.
                        if (homeItems.size() != 0) {
                            homeItems.add(0, new HomeModel(1, MyUtil.nullToEmpty(homeItems.get(0).getMCyrylbsBean().getFwlxmc()), null, null, null));
                            homeItems.add(new HomeModel(1, "", null, null, null));
                        }
                        homeItems.add(0, new HomeModel(0, null, null, bannerItems, null));

                        loadLiveList(action);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<GuideListModel> call, Throwable t) {
                    try {
                        resetHomeItems();
                        loadLiveList(action);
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
     * Third link of the chain: requests pageSize meetings from pageCursor, records the server time
     * and appends live and booked meetings.
     */
    private void loadLiveList(String action) {
        try {

            liveService.getAllMeetings(MyConfig.token, pageCursor, pageSize).enqueue(new Callback<LiveListModel>() {
                @Override
                public void onResponse(Call<LiveListModel> call, Response<LiveListModel> response) {
                    try {
                        LiveListModel res = response.body();
                        if (res == null) {
                            finishLoading(action);
                            return;
                        }
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            finishLoading(action);
                            return;
                        }
                        LiveListModel.TransferBean.AllHyjlDtoBean all_hyjl_dto = res.getTransfer() == null ? null : res.getTransfer().getAll_hyjl_dto();
                        if (all_hyjl_dto == null) {
                            finishLoading(action);
                            return;
                        }
                        // Overwritten on every successful response, so each refresh resyncs the
                        // ticking clock to the server.
                        MyConfig.serverTime = res.getTransfer().getXtsj();
                        if (!clockStarted) {
                            // First tick after one second, then one tick every second.
                            clockTimer.schedule(clockTask, 1000, 1000);
                            clockStarted = true;
                        }
                        List<MeetingListModel> liveMeetings = all_hyjl_dto.getOnGoingMeetingList();
                        List<MeetingListModel> bookMeetings = all_hyjl_dto.getOrderMeetingList();
                        all_hyjl_dto.getEndMeetingList();
                        if (pageCursor == 0) {
                            // Every ongoing meeting becomes a type 2 row under a "title1" header,
                            // and the header appears only when there is at least one meeting.
                            for (int i = 0; i < liveMeetings.size(); i++) {
                                MeetingListModel liveMeeting = liveMeetings.get(i);
                                if (i == 0) {
                                    homeItems.add(new HomeModel(1, "title1", null, null, null));
                                }
                                homeItems.add(new HomeModel(2, null, liveMeeting, null, null));
                            }
                            for (int i = 0; i < bookMeetings.size(); i++) {
                                MeetingListModel bookMeeting = bookMeetings.get(i);
                                if (i == 0) {
                                    homeItems.add(new HomeModel(1, "title2", null, null, null));
                                }
                                // Booked meetings are capped at four type 3 rows. With six,
                                // indices 0 to 3 are added and the loop stops at 4; with three or
                                // four, all of them are added.
                                if (bookMeetings.size() > 3) {
                                    if (i == 4) {
                                        break;
                                    }
                                }
                                homeItems.add(new HomeModel(3, null, bookMeeting, null, null));
                            }
                        }
                        // Records the offset before the list changes, so showItems can scroll back
                        // to it.
                        savedScrollOffset = scrollOffset;
                        loadRecommends(action);
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<LiveListModel> call, Throwable t) {
                    try {
                        finishLoading(action);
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

    @OnClick({})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onRefresh() {
        try {
            // A pull resets paging and starts the chain with action "refresh".
            pageCursor = 0;
            pageSize = 10;
            needReload = true;
            refresh("refresh");
            // Hides the refresh header after five seconds even if the chain has not ended, for
            // example when the isLoading guard dropped the request.
            swipeToLoadLayout.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (swipeToLoadLayout != null) {
                        swipeToLoadLayout.setRefreshing(false);
                    }
                }
            }, 5000);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        // The action is not empty, so pageCursor is not reset, and meeting rows are added only
        // while it is 0.
        refresh("loadMore");
        // Same five-second fallback as onRefresh, here for the load-more footer.
        swipeToLoadLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (swipeToLoadLayout != null) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
            }
        }, 5000);
    }

    /**
     * The null check covers network callbacks that arrive after the view is unbound.
     */
    private void setEmptyVisibility(int visibility) {
        if (nothing_rl == null) {
            return;
        }
        nothing_rl.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // Stops the clock. clockStarted stays true, so loadLiveList will not try to schedule
            // on the nulled timer.
            if (clockTimer != null) {
                clockTimer.cancel();
            }
            if (clockTask != null) {
                clockTask.cancel();
            }
            clockTimer = null;
            clockTask = null;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void startRefreshing() {
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * Must be called before lazyLoad builds the adapter, because initView passes the current
     * value.
     */
    public void setMainFragment(MainFragment mainFragment) {
        try {
            this.mainFragment = mainFragment;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Asks the server whether the user may enter the guide's meeting and, if getSfyqx is "Y",
     * opens the meeting screen.
     */
    public void checkIntoMeeting(GuideListModel.TransferBean.CyrylbsBean guide) {
        try {
            if (liveService == null) {
                return;
            }
            // Guards against repeated taps. Both callbacks clear the flag before doing anything
            // else.
            if (isCheckingPermission) {
                return;
            }
            isCheckingPermission = true;
            liveService.checkIntoPermission(MyConfig.token, guide.getFwid()).enqueue(new Callback<CheckIntoPermissionModel>() {
                @Override
                public void onResponse(Call<CheckIntoPermissionModel> call, Response<CheckIntoPermissionModel> response) {
                    try {
                        isCheckingPermission = false;
                        CheckIntoPermissionModel res = response.body();
                        if (res == null) {
                            return;
                        } else {
                            CheckIntoPermissionModel.TransferBean transfer = res.getTransfer();
                            if (transfer == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                                return;
                            }
                        }
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        // Only "Y" grants entry. Any other value shows the guideover text for YCZD
                        // guides and the teachover text for the rest.
                        if ("Y".equals(res.getTransfer().getSfyqx())) {
                            // The video SDK gets its server, nickname and user ID before the
                            // meeting screen starts.
                            QualerexVideoSDK.getInstance().setServerAddr("www.qualerex.com");
                            // Uses the stored preference nickname first, and falls back to
                            // MyConfig.userName when none is stored.
                            String nick = PreferencesUtil.getString(hostContext, "user", "gudienickname");
                            if (nick == null) {
                                nick = MyConfig.userName;
                            }

                            VideoSDKHelper.getInstance().setNickName(nick);
                            VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
                            Intent i = new Intent(hostContext, MeetingCopyActivity.class);
                            // MeetingCopyActivity reads these static fields rather than extras, so
                            // they are set before startActivity. Integer.valueOf throws on a
                            // non-numeric getFjhm; the catch below reports it, and no screen
                            // opens.
                            MeetingCopyActivity.isHost = false;
                            MeetingCopyActivity.meetingId = Integer.valueOf(guide.getFjhm());
                            i.putExtra("peerName", guide.getYcfwmc());
                            i.putExtra("type", guide.getFwlxdm());
                            i.putExtra("fwid", guide.getFwid());
                            startActivity(i);
                        } else {
                            if ("YCZD".equals(guide.getFwlxdm())) {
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
                        isCheckingPermission = false;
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
     * Ends the guide service with the given fwid behind the activity's loading overlay, which both
     * callbacks hide.
     */
    private void overGuide(String fwid) {
        try {
            mainActivity.showLoading();
            liveService.getOverGuideService(MyConfig.token, fwid).enqueue(new Callback<OverGuideModel>() {
                @Override
                public void onResponse(Call<OverGuideModel> call, Response<OverGuideModel> response) {
                    try {
                        mainActivity.hideLoading();
                        OverGuideModel res = response.body();
                        if (res == null) {
                            return;
                        }
                        if (res.getTransfer() == null) {
                            MyApplication.showToast(getString(R.string.connect_error));
                            return;
                        }
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                String value = message.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        } else if ("SUCCESS".equals(res.getStatus())) {
                            List<MessageListBean> results = res.getMessageList();
                            if (results != null && results.size() >= 1) {
                                MessageListBean message = results.get(0);
                                // The home list is rebuilt from page zero only on the XTXX_CZCG
                                // success code, and the rebuild is dropped if a chain is already
                                // running.
                                if ("XTXX_CZCG".equals(message.getCode())) {
                                    refresh("");
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<OverGuideModel> call, Throwable t) {
                    try {
                        mainActivity.hideLoading();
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
}
