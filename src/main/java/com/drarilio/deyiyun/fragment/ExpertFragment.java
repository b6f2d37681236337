/*
 * Shows a paged list of experts fetched from liveService.getExpertList, with pull-to-refresh,
 * load-more and scroll prefetch all going through loadData. initData runs initView and onReload
 * once the inherited flags show the view exists and is visible. initView builds the adapter over
 * expertList and the scroll listener, then onReload registers the swipe listeners and requests
 * page 0. Callers move pageIndex before calling loadData, and the callbacks step it back when a
 * page brings nothing or fails. The shared loading flag allows one request at a time, and the
 * empty-state views follow whether expertList is empty.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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
import com.drarilio.deyiyun.activity.SpeakDetailActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.model.ExpertModel;
import com.drarilio.deyiyun.model.LookBackListModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.utils.MyUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpertFragment extends BaseRxLazyFragment implements OnLoadMoreListener,
        OnRefreshListener {
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    private RecyclerView.Adapter adapter;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private Map extras;
    private LinearLayoutManager layoutManager;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    /**
     * Zero-based page sent to the server; onLoadMore and the scroll prefetch increment it before
     * calling loadData, and empty or failed responses decrement it again, never below 0.
     */
    private long pageIndex = 0;
    /**
     * Normally 10; it differs only while a refreshAll reload is in flight, and the callbacks treat
     * any value other than 10 as the signal to restore the saved page and size.
     */
    private long pageSize = 10;
    /**
     * Set when a request is enqueued and cleared in onResponse or onFailure; every entry point
     * returns early while it is true, so a second request is not started.
     */
    private boolean loading = false;
    /**
     * Backing list of the adapter: a page 0 response replaces its contents and later pages are
     * appended.
     */
    private ArrayList<ExpertModel.TransferBean.ZjrxxListBean> expertList = new ArrayList<>();

    /**
     * Page index and size put back after a refreshAll reload finishes.
     */
    private long savedPageIndex = 0;
    private long savedPageSize = 10;
    private int pendingIndex = 0;
    private ArrayList<LookBackListModel.TransferBean.KsdmmcsBean> departmentList = new ArrayList<>();

    @Override
    public void initData() {
        try {
            // Both flags come from the base class. Until the view exists and the fragment is
            // visible nothing is set up, and clearing viewCreated afterwards makes later calls
            // return here, so setup runs once per created view.
            if (!viewCreated || !userVisible) {
                return;
            }

            initView();
            onReload();
            viewCreated = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onReload() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // An empty type marks a first load, so loadData resets pageIndex to 0.
        loadData("");
    }

    @Override
    protected void initView() {
        layoutManager = new LinearLayoutManager(hostContext);
        mMeetingRv.setLayoutManager(layoutManager);
        mMeetingRv.setItemViewCacheSize(15);
        mMeetingRv.setDrawingCacheEnabled(true);
        mMeetingRv.setDrawingCacheQuality(View.DRAWING_CACHE_QUALITY_HIGH);
        mMeetingRv.setHasFixedSize(true);

        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                // attachToRoot is false because RecyclerView attaches item views itself.
                View itemview = LayoutInflater.from(parent.getContext()).inflate(R.layout.expert_item_layout, parent, false);
                return new RecyclerView.ViewHolder(itemview) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View itemView = holder.itemView;
                    // Views are looked up on every bind because the holder is a plain ViewHolder
                    // with no cached fields.
                    ImageView head_img = itemView.findViewById((R.id.head_img));
                    TextView name_tv = itemView.findViewById(R.id.name_tv);
                    TextView professional_tv = itemView.findViewById(R.id.professional_tv);
                    TextView hospital_tv = itemView.findViewById(R.id.hospital_tv);
                    TextView adept_tv = itemView.findViewById(R.id.adept_tv);

                    ExpertModel.TransferBean.ZjrxxListBean expert = expertList.get(position);

                    name_tv.setText(MyUtil.nullToEmpty(expert.getYhmc()));
                    hospital_tv.setText(MyUtil.nullToEmpty(expert.getYljgmc()));
                    // When getZcmc is empty only getKsmc is shown; otherwise getZcmc follows in
                    // parentheses, so values A and B give the text A(B).
                    if ("".equals(MyUtil.nullToEmpty(expert.getZcmc())))
                        professional_tv.setText(MyUtil.nullToEmpty(expert.getKsmc()));
                    else
                        professional_tv.setText(MyUtil.nullToEmpty(expert.getKsmc()) + "(" + MyUtil.nullToEmpty(expert.getZcmc()) + ")");

                    Glide.with(hostContext).load(MyUtil.nullToEmpty(expert.getZjrtx())).into(head_img);

                    // A new listener is set on each bind, replacing the one from the row's
                    // previous item, so a recycled row opens the expert now bound to it.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //跳到演讲者主页
                                Intent intent = new Intent(hostContext, SpeakDetailActivity.class);
                                intent.putExtra("yhdm", MyUtil.nullToEmpty(expert.getYhdm()));
                                hostContext.startActivity(intent);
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
                return expertList.size();
            }

        };
        mMeetingRv.setAdapter(adapter);
        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                try {
                    // Prefetch fires when the last visible row is four or fewer from the end and at
                    // least 10 items are loaded. For example, with 10 items it fires when row 6 or
                    // later is the last visible.
                    if (layoutManager.findLastVisibleItemPosition() >= expertList.size() - 4 && expertList.size() > 9) {
                        // While a request is running, prefetch stops here; without this check
                        // every scroll event would increment pageIndex again.
                        if (loading) {
                            return;
                        }
                        pageIndex++;
                        // Type 0 is neither refresh nor loadMore, so the callbacks stop no swipe
                        // indicator, and it is not empty, so the incremented pageIndex is kept.
                        loadData("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

    }

    /**
     * 加载数据（刷新，加载更多）
     */
    public void loadData(final String type) {
        try {
            // Nothing is requested before initView has built the adapter.
            if (adapter == null) return;

            //如果type等于空，表明是第一次加载数据
            if ("".equals(type)) {
                pageIndex = 0;
            }

            // liveService comes from the base class; if it is absent the call is dropped before
            // loading is set.
            if (liveService == null) return;

            if (loading) return;

            loading = true;

            // With more than 10 items, "refreshAll" reloads everything in one request. For
            // example, 25 loaded items become page 0 of size 25. The old page and size are
            // restored once the response has been handled.
            if ("refreshAll".equals(type) && expertList.size() > 10) {
                savedPageSize = pageSize;
                pageSize = expertList.size();
                savedPageIndex = pageIndex;
                pageIndex = 0;
            }

            // Retrofit runs the request asynchronously and delivers the callbacks on the main
            // thread, where they share pageIndex, pageSize and loading with any calls made in the
            // meantime.
            liveService.getExpertList(MyConfig.token, pageIndex, pageSize, "").enqueue(new Callback<ExpertModel>() {

                @Override
                public void onResponse(Call<ExpertModel> call, Response<ExpertModel> response) {
                    try {
                        // Cleared first so that early returns or an exception further down cannot
                        // keep the fragment from loading again.
                        loading = false;
                        // Only refresh and loadMore were started by a swipe indicator, so only
                        // they stop one.
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (type.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        ExpertModel model = response.body();
                        // Retrofit gives a null body for unsuccessful HTTP responses; the page the
                        // caller advanced to is handed back by decrementing pageIndex.
                        if (model == null) {
                            if (pageIndex != 0) --pageIndex;
                            return;
                        }

                        // A FAILED status shows the first message as a toast and steps the page
                        // back; when there is no message text, it returns before doing either.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;

                            String message = messageList.get(0).getValue();
                            if (message == null) return;

                            MyApplication.showToast(message);

                            if (pageIndex != 0) --pageIndex;

                            return;
                        }

                        ExpertModel.TransferBean transferBean = model.getTransfer();
                        if (transferBean == null) {
                            if (pageIndex != 0) --pageIndex;
                            return;
                        }

                        List<ExpertModel.TransferBean.ZjrxxListBean> expertListTemp = transferBean.getZjrxxList();
                        // A missing list steps the page back and leaves expertList unchanged, only
                        // updating the empty-state views.
                        if (expertListTemp == null) {
                            if (pageIndex != 0) --pageIndex;
                            if (expertList == null || expertList.size() == 0)
                                setEmptyVisibility(View.VISIBLE);
                            else setEmptyVisibility(View.GONE);
                            return;
                        }
                        // An empty page past 0 means the end of the list, so the index steps back
                        // and the next load-more asks for the same page again. An empty page 0
                        // means there are no experts, so the shown list is cleared.
                        if (expertListTemp.size() == 0) {
                            if (pageIndex != 0) --pageIndex;
                            else {
                                expertList.clear();
                                adapter.notifyDataSetChanged();
                            }
                            if (expertList == null || expertList.size() == 0)
                                setEmptyVisibility(View.VISIBLE);
                            else setEmptyVisibility(View.GONE);
                            return;
                        }

                        // Page 0 replaces what is shown, which is how refresh and refreshAll drop
                        // stale rows.
                        if (pageIndex == 0) {
                            expertList.clear();
                        }
                        expertList.addAll(expertListTemp);
                        if (expertList == null || expertList.size() == 0)
                            setEmptyVisibility(View.VISIBLE);
                        else setEmptyVisibility(View.GONE);

                        // The clear and append are not reported as ranges, so every row is
                        // redrawn.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    } finally {
                        // Runs on every outcome, early returns included. After a refreshAll of 25
                        // items, pageSize goes from 25 back to the saved 10, and pageIndex goes
                        // back to the page held before, for example 2.
                        if (pageSize != 10) {
                            pageSize = savedPageSize;
                            pageIndex = savedPageIndex;
                        }
                    }
                }

                @Override
                public void onFailure(Call<ExpertModel> call, Throwable t) {
                    try {
                        loading = false;
                        // The decrement comes before the restore, so after a failed refreshAll the
                        // restored saved index wins.
                        if (pageIndex != 0) --pageIndex;
                        if (pageSize != 10) {
                            pageSize = savedPageSize;
                            pageIndex = savedPageIndex;
                        }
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

    @Override
    public void onRefresh() {
        try {
            // A pull during a running load is cancelled at once so the spinner does not wait for a
            // refresh that was never sent.
            if (loading) {
                swipeToLoadLayout.setRefreshing(false);
                return;
            }
            // Page 0 with size 10 asks for a normal first page, which replaces the list in
            // onResponse.
            pageIndex = 0;
            pageSize = 10;
            loadData("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.expert_fragment;
    }


    /**
     * Entry point for outside callers: refreshAll reloads every loaded row in one request, an
     * empty type starts from page 0, and other values fetch the current pageIndex.
     */
    public void reloadData(String type) {
        loadData(type);
    }

    @Override
    public void onLoadMore() {
        try {
            // Checked before the increment so that a blocked load-more leaves pageIndex unchanged.
            if (loading) {
                swipeToLoadLayout.setLoadingMore(false);
                return;
            }
            ++pageIndex;
            loadData("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setEmptyVisibility(int visibility) {
        // The binding's unbind nulls these views, and a response can arrive after that, so the
        // call does nothing then.
        if (nothing_img == null || nothing_tv == null) return;

        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }


}
