/*
 * Shows the home "handpick" tab as a pull-to-refresh list whose sections are rebuilt from three
 * chained network calls: banners, then the live meeting lists, then recommended videos. Every
 * request enters through load(), which onCreateView, onRefresh and onLoadMore call, and the shared
 * loading flag drops a new request while a chain is still in flight. Each successful step writes
 * the shared items list in order (banner, meeting sections, recommended section) and notifies the
 * adapter. The first successful live-list response also starts a once-per-second timer that
 * advances the static server time in AppConfig until onDestroy cancels it.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.AppConfig;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.adapter.HomeAdapter;
import com.drarilio.deyiyun.api.CallApi;
import com.drarilio.deyiyun.model.BannerListModel;
import com.drarilio.deyiyun.model.LiveListModel;
import com.drarilio.deyiyun.model.LiveTypeModel;
import com.drarilio.deyiyun.model.MainRecommendModel;
import com.drarilio.deyiyun.model.MeetingListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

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
 * 用于显示标签页“精选”页面
 * 此模块用于显示首页的板块，可以是点播列表、直播列表或者其他广告图片
 */
public class HandpickFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {
    /**
     * Set by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it, which nulls the
     * three bound view fields.
     */
    Unbinder unbinder;


    //构建API接口数据操作
    private CallApi liveApi;
    /**
     * The hosting activity, taken in onCreateView before initRecycler, which builds the layout
     * manager and adapter with it.
     */
    private Context context;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    /**
     * Built once per view in initRecycler around the items list; items is only cleared and
     * appended to, never reassigned, so the list object handed to the adapter stays the one the
     * response handlers change before each notifyDataSetChanged.
     */
    private HomeAdapter homeAdapter;

    /**
     * Read only when the adapter is constructed in initRecycler, so setMainFragment reaches the
     * adapter only if it is called before onCreateView.
     */
    private MainFragment mainFragment;
    private LinearLayoutManager layoutManager;


    /**
     * The "no data" image and text, switched together by setEmptyVisibility; unbind sets both to
     * null.
     */
    @BindView(R.id.nothing_img)//没有数据
            ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    /**
     * Looked up with findViewById instead of being bound, so unbind does not clear it and
     * callbacks arriving after onDestroyView can still reach it.
     */
    private SwipeToLoadLayout swipeToLoadLayout;

    private boolean loaded = false;
    //顺序渲染的item，每一项代表一个模块
    private List<LiveTypeModel> items = new ArrayList<>();
    //存储首页模块中banner滚动图模块中的列表
    private List<BannerListModel.TransferBean.SylbsBean> banners = new ArrayList<>();
    //计时器是否启动
    private boolean timerStarted = false;
    private boolean pending = false;
    private boolean hasMore = true;
    //直播列表是否在加载中
    private boolean loading = false;
    //进行中和已结束会议模块在列表中的位置
    private int onGoingIndex = 1;
    /**
     * Index of the ended-meetings content entry in items, set only when a first-page live-list
     * response has ended meetings.
     */
    private int endIndex = 1;
    private boolean firstPage = true;
    /**
     * Paging offset sent with the live-list request; this class only ever assigns it 0, and only 0
     * makes the live-list handler add the meeting sections.
     */
    private long offset;
    /**
     * Page size sent with the live-list request; onRefresh sets it back to 10.
     */
    private int pageSize = 10;
    //结束的会议信息列表
    private List<MeetingListModel> endMeetingList;

    /**
     * Inflates the layout, binds views, creates the API client and adapter, then wires the swipe
     * layout. A kept fragment instance whose view is recreated still holds its items, so it
     * reloads at once; a fresh one with no items only opens the refresh header.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.handpick_fragment, container, false);

        // An exception anywhere in setup is reported and the inflated view is still returned, so a
        // failure part way through can leave the list without adapter or listeners.
        try {
            unbinder = ButterKnife.bind(this, view);
            context = getActivity();
            //初始化接口
            liveApi = HttpManager.create(CallApi.class);

            // Must follow ButterKnife.bind and the liveApi assignment, since it uses mMeetingRv
            // and passes liveApi to the adapter.
            initRecycler();

            swipeToLoadLayout = (SwipeToLoadLayout) view.findViewById(R.id.swipeToLoadLayout);
            //监听刷新动作
            swipeToLoadLayout.setOnRefreshListener(this);
            //监听上拉加载动作
            swipeToLoadLayout.setOnLoadMoreListener(this);

            //已有数据时直接加载，否则打开刷新头
            if (items.size() > 0) {
                // The empty string resets offset to 0 and, in loadBanners, matches neither the
                // refresh nor the load-more branch, so the full chain runs without touching the
                // swipe headers.
                load("");
            } else {
                //打开刷新头
                swipeToLoadLayout.setRefreshing(true);
            }

        } catch (Exception e) {
            MyApplication.reportError(e);
        }

        return view;
    }

    /**
     * 加载轮播图数据
     *
     * @param str：用于判断是刷新还是上拉加载
     */
    private void loadBanners(final String str) {

        try {

            //刷新时收起刷新头
            if (str.equals("refresh")) {
                // For "refresh" the header is collapsed when the request is sent, not when its
                // response arrives.
                swipeToLoadLayout.setRefreshing(false);
            } else if (str.equals("loadMore")) {
                //上拉加载时没有更多数据
                swipeToLoadLayout.setLoadingMore(false);
                // Load-more never sends a request; the flag load() raised is cleared here because
                // no callback would clear it otherwise.
                loading = false;
                MyApplication.showToast(getString(R.string.nomore));
                return;
            }

            // First step of the chain banners, then live list, then recommend. Each step starts
            // the next only on success. loading is cleared by each response that ends the chain
            // or by a failure callback.
            Call<BannerListModel> call = liveApi.getBannerList(MyConfig.token);
            //异步获取轮播图数据
            call.enqueue(new Callback<BannerListModel>() {

                @Override
                public void onResponse(Call<BannerListModel> call, Response<BannerListModel> response) {

                    try {
                        // Cleared first so that every early return below leaves load() free to
                        // start a new chain; only the full success path raises it again before
                        // loadLiveList.
                        loading = false;
                        //检查响应
                        MyUtil.handleResponseError(response);
                        BannerListModel body = response.body();
                        if (body != null) {
                            BannerListModel.TransferBean transfer = body.getTransfer();
                            //是否传递体为空
                            if (transfer == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                            } else {
                                //判断是否返回失败信息
                                if ("FAILED".equals(body.getStatus())) {
                                    //错误信息提醒
                                    List<MessageListBean> messageListBeans = body.getMessageList();
                                    // A FAILED status without any message is dropped silently,
                                    // with no toast.
                                    if (messageListBeans == null || messageListBeans.size() < 1) {
                                        return;
                                    }
                                    MessageListBean messageListBean = messageListBeans.get(0);
                                    String value = messageListBean.getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                } else if ("SUCCESS".equals(body.getStatus())) {
                                    //请求成功
                                    List<MessageListBean> messageListBeans = body.getMessageList();
                                    if (messageListBeans == null || messageListBeans.size() < 1) {
                                        return;
                                    }
                                    MessageListBean messageListBean = messageListBeans.get(0);
                                    // Success also needs the first message code to be XTXX_CZCG;
                                    // another code, an empty message list or a null banner list
                                    // ends the chain with banners and items unchanged.
                                    if (!"XTXX_CZCG".equals(messageListBean.getCode())) {
                                        return;
                                    }
                                    List<BannerListModel.TransferBean.SylbsBean> list = transfer.getSylbs();
                                    if (list == null) {
                                        return;
                                    }
                                    //清除
                                    banners.clear();
                                    banners.addAll(list);
                                    //开始加载直播列表
                                    loading = true;
                                    // str is passed on so the live-list failure handler can
                                    // collapse the header matching the request.
                                    loadLiveList(str);
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }


                }

                @Override
                public void onFailure(Call<BannerListModel> call, Throwable throwable) {

                    try {
                        loading = false;
                        //获取失败提示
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
     * 加载首页推荐视频
     */
    private void loadRecommend() {
        try {
            Call<MainRecommendModel> call = liveApi.getMainRecommend(MyConfig.token);
            //异步获取推荐数据
            call.enqueue(new Callback<MainRecommendModel>() {
                @Override
                public void onResponse(Call<MainRecommendModel> call, Response<MainRecommendModel> response) {
                    try {
                        // Last step of the chain, so clearing the flag here lets the next load()
                        // proceed whatever the outcome below.
                        loading = false;
                        //检查响应
                        MyUtil.handleResponseError(response);
                        MainRecommendModel body = response.body();
                        if (body != null) {
                            MainRecommendModel.TransferBean transfer = body.getTransfer();
                            //是否传递体为空
                            if (transfer == null) {
                                MyApplication.showToast(getString(R.string.connect_error));
                            } else {
                                //判断是否返回失败信息
                                if ("FAILED".equals(body.getStatus())) {
                                    //错误信息提醒
                                    List<MessageListBean> messageListBeans = body.getMessageList();
                                    if (messageListBeans == null || messageListBeans.size() < 1) {
                                        return;
                                    }
                                    MessageListBean messageListBean = messageListBeans.get(0);
                                    String value = messageListBean.getValue();
                                    if (value != null) {
                                        MyApplication.showToast(value);
                                    }
                                } else if ("SUCCESS".equals(body.getStatus())) {
                                    //请求成功
                                    List<MessageListBean> messageListBeans = body.getMessageList();
                                    if (messageListBeans == null || messageListBeans.size() < 1) {
                                        return;
                                    }
                                    MessageListBean messageListBean = messageListBeans.get(0);
                                    if (!"XTXX_CZCG".equals(messageListBean.getCode())) {
                                        return;
                                    }
                                    List<MeetingListModel> wntjsp = transfer.getWntjsp();
                                    // Appended after the sections loadLiveList built, so the
                                    // recommended title and content always come last; a null or
                                    // empty list adds nothing and the earlier sections stay as
                                    // they are.
                                    if (wntjsp != null && wntjsp.size() > 0) {
                                        items.add(new LiveTypeModel("title4", null, null));
                                        items.add(new LiveTypeModel("title4_content", null, wntjsp));
                                    }
                                    //填充数据结束处理
                                    //对当前是否有结果进行判断
                                    if (items == null || items.size() == 0) {
                                        setEmptyVisibility(View.VISIBLE);
                                    } else {
                                        setEmptyVisibility(View.GONE);
                                    }
                                    // The adapter is notified again here, once every section of
                                    // this round is in items.
                                    homeAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<MainRecommendModel> call, Throwable throwable) {
                    try {
                        loading = false;
                        //获取结果失败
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
     * 加载视频列表
     *
     */
    public void load(String str) {
        try {
            //空字符串表示从第一页重新加载
            if ("".equals(str)) {
                offset = 0;
            }
            // Drops the call while a chain is running or before onCreateView has created liveApi.
            if (liveApi != null && !loading) {
                loading = true;
                loadBanners(str);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * 开始加载直播列表
     */
    private void loadLiveList(final String type) {
        try {
            Call<LiveListModel> call = liveApi.getLiveList(MyConfig.token, offset, pageSize);
            //对网络请求加载数据
            call.enqueue(new Callback<LiveListModel>() {
                @Override
                public void onResponse(Call<LiveListModel> call, Response<LiveListModel> response) {
                    try {
                        // Cleared first so early returns and the FAILED branch end the chain; it
                        // is raised again only before loadRecommend.
                        loading = false;
                        //检查响应
                        MyUtil.handleResponseError(response);
                        LiveListModel body = response.body();
                        if (body != null) {
                            //判断是否返回失败信息
                            if ("FAILED".equals(body.getStatus())) {
                                //错误信息提醒
                                List<MessageListBean> messageListBeans = body.getMessageList();
                                if (messageListBeans == null || messageListBeans.size() < 1) {
                                    return;
                                }
                                MessageListBean messageListBean = messageListBeans.get(0);
                                String value = messageListBean.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            } else {
                                // Any status other than FAILED, including a missing one, is
                                // handled as success here.
                                LiveListModel.TransferBean.AllHyjlDtoBean all_hyjl_dto = body.getTransfer().getAll_hyjl_dto();
                                if (all_hyjl_dto == null) {
                                    return;
                                }
                                //获得服务器时间
                                AppConfig.serverTime = body.getTransfer().getXtsj();
                                // The guard makes schedule run once per fragment, because Timer
                                // rejects scheduling the same TimerTask twice; the first tick
                                // comes one second after the first successful response.
                                if (!timerStarted) {
                                    timer.schedule(timerTask, 1000, 1000);
                                    timerStarted = true;
                                }

                                endMeetingList = all_hyjl_dto.getEndMeetingList();
                                List<MeetingListModel> onGoingMeetingList = all_hyjl_dto.getOnGoingMeetingList();
                                List<MeetingListModel> orderMeetingList = all_hyjl_dto.getOrderMeetingList();
                                // Rebuilt from scratch on each response, so the banner entry
                                // always sits at index 0 and the previous round's sections,
                                // recommended ones included, are gone until loadRecommend appends
                                // them again.
                                items.clear();
                                items.add(new LiveTypeModel("banner", banners, null));
                                //第一页
                                if (offset == 0) {
                                    if (onGoingMeetingList.size() != 0) {
                                        items.add(new LiveTypeModel("title1", null, null));
                                        // Always 1, the position of title1 directly after the
                                        // banner entry.
                                        onGoingIndex = 1;
                                        items.add(new LiveTypeModel("title1_content", null, onGoingMeetingList));
                                    }
                                    if (orderMeetingList.size() != 0) {
                                        items.add(new LiveTypeModel("title2", null, null));
                                        items.add(new LiveTypeModel("title2_content", null, orderMeetingList));
                                    }
                                    if (endMeetingList.size() != 0) {
                                        items.add(new LiveTypeModel("title3", null, null));
                                        // Taken after title3 is added, so it is the index
                                        // title3_content lands at: with banner, title1, its
                                        // content, title2 and its content before it, title3 is at
                                        // 5 and endIndex becomes 6.
                                        endIndex = items.size();
                                        items.add(new LiveTypeModel("title3_content", null, endMeetingList));
                                    }
                                }
                                //填充数据结束处理
                                //对当前是否有结果进行判断
                                if (items == null || items.size() == 0) {
                                    setEmptyVisibility(View.VISIBLE);
                                } else {
                                    // items always holds at least the banner entry at this point,
                                    // so this branch is the one taken and the empty views are
                                    // hidden.
                                    setEmptyVisibility(View.GONE);
                                }
                                homeAdapter.notifyDataSetChanged();
                                // Raised again so that a load() arriving before the recommendation
                                // response is dropped.
                                loading = true;
                                loadRecommend();
                            }
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<LiveListModel> call, Throwable throwable) {
                    // A failure here also ends the chain: loadRecommend is not called and items
                    // keep what the last successful round built.
                    try {
                        loading = false;
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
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

    /**
     * 初始化Recycle
     */
    private void initRecycler() {
        //设置布局管理器
        layoutManager = new LinearLayoutManager(context);
        mMeetingRv.setLayoutManager(layoutManager);

        //设置Adapter以及数据
        homeAdapter = new HomeAdapter(this, context, items, mainFragment,liveApi);
        // The adapter receives this fragment, the items list, mainFragment and liveApi as they are
        // at this moment.
        mMeetingRv.setAdapter(homeAdapter);

    }

    @OnClick({

    })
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
    public void onDestroyView() {
        super.onDestroyView();
        // After this the three bound views are null; a second unbind throws, as
        // HandpickFragment_ViewBinding.unbind shows.
        unbinder.unbind();
    }

    @Override
    public void onRefresh() {
        try {
            offset = 0;
            pageSize = 10;
            hasMore = true;
            firstPage = true;
            // Goes through load(), so a refresh started while a chain is running is dropped there.
            load("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        // Reaches loadBanners only when no chain is running, and there it ends at the "no more"
        // toast without a request.
        load("loadMore");
    }

    //设置没有结果框是否可见
    private void setEmptyVisibility(int isVisible) {
        // nothing_img and nothing_tv are bound and unbound together, so checking one covers both
        // after onDestroyView.
        if (nothing_img != null) {
            nothing_img.setVisibility(isVisible);
            nothing_tv.setVisibility(isVisible);
        }
    }
    
    @Override
    public void onDestroy() {

        super.onDestroy();
        try {

            // Stops the tick task; the Timer exists from construction, so cancel also runs when
            // nothing was ever scheduled.
            timer.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }



    public void setMainFragment(MainFragment mainFragment) {
        try {
            this.mainFragment = mainFragment;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    //计时器，每秒推进一次服务器时间
    Timer timer = new Timer();
    /**
     * Runs on the Timer's own background thread and rewrites the static AppConfig.serverTime that
     * live-list responses also set from Retrofit callbacks.
     */
    TimerTask timerTask = new TimerTask() {

        @Override
        public void run() {
            try {
                //服务器返回的时间每隔一秒加一秒
                SimpleDateFormat format = new SimpleDateFormat("yyyyMMddHHmmss");
                // A value that does not parse throws here; the error is reported, serverTime keeps
                // its value and the same thing repeats every second.
                Date date = format.parse(AppConfig.serverTime);
                Calendar calendar = Calendar.getInstance();
                calendar.setTime(date);
                // Calendar carries the added second through minute, hour, day, month and year, so
                // a time at 59 seconds rolls into the next minute.
                calendar.add(Calendar.SECOND, 1);

                AppConfig.serverTime = format.format(calendar.getTime());
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    };

}
