/*
 * Shows a list of help documents fetched page by page from a remote service, with pull-to-refresh
 * and paging on scroll, and opens a document's web page when its row is tapped. onCreate binds the
 * views and then calls onDestroy2, which builds the service, the adapter and the scroll listener.
 * docList is the one store behind the adapter. pageIndex and isLoading are shared by onRefresh,
 * the scroll listener and loadDocs. loadDocs is the only method that calls the service, and on
 * most failure or empty-page paths it moves pageIndex back one so the same page is asked for
 * again.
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
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.HelpModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class HelpDocumentActivity extends BaseActivity implements  OnLoadMoreListener, OnRefreshListener{

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    private boolean isFirst = true;
    private String filter="";
    private String docType="0";
    private Context activityContext;
    private LiveService liveService;
    /**
     * Zero-based page number sent to the server; it is raised before a scroll load and lowered
     * again when that page brings nothing, but it never goes below 0.
     */
    private long pageIndex = 0;
    /**
     * The scroll rule below needs more than 9 items before paging starts, which fits one full page
     * of 10.
     */
    private long pageSize = 10;

    private LinearLayoutManager layoutManager;
    private RecyclerView.Adapter adapter;
    /**
     * Cleared only when page 0 brings results or comes back empty; later pages are appended to it.
     */
    private ArrayList<HelpModel.TransferBean.XjnrBean> docList = new ArrayList<>();
    /**
     * Stops requests from overlapping: loadDocs sets it, and both callbacks clear it.
     */
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported through MyApplication instead of crashing the
        // activity.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_help);
            ButterKnife.bind(this);

            activityContext = this;
            // Must run after ButterKnife.bind, because it uses the bound view fields.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // Only the refresh listener is registered; paging comes from the scroll listener below,
        // since onLoadMore is empty.
        swipeToLoadLayout.setOnRefreshListener(this);
        liveService = HttpManager.create(LiveService.class);
        swipeToLoadLayout.setRefreshing(true);

        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.helpDocument));
        mToolbarTitle.setTextColor(getColorById( R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        //设置RecycleView
        layoutManager = new LinearLayoutManager(activityContext);
        mMeetingRv.setLayoutManager(layoutManager);
        // The adapter reads docList directly, so each change to docList must be followed by
        // notifyDataSetChanged to show up.
        adapter = new RecyclerView.Adapter() {
            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
                View itemView = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.help_item, viewGroup, false);
                // A plain holder keeps no view references, so onBindViewHolder looks up name_tv on
                // every bind.
                return new RecyclerView.ViewHolder(itemView) {
                    @NonNull
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
                try {
                    View view = viewHolder.itemView;
                    TextView name_tv = view.findViewById(R.id.name_tv);
                    final HelpModel.TransferBean.XjnrBean item = docList.get(position);

                    name_tv.setText(MyUtil.nullToEmpty(item.getDocName()));

                    // Each bind sets a new listener that replaces the old one and captures the
                    // item now at this position.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                Intent intent=new Intent(activityContext, ADDetailActivity.class);
                                final String docId=item.getDocId();
                                // A row without a docId does nothing when tapped.
                                if(docId==null)return;
                                // The page address is webAppUrl + "en/help/" + docId, so docId
                                // "12" gives webAppUrl + "en/help/12", which is passed to
                                // ADDetailActivity as the "url" extra.
                                intent.putExtra("url", MyConfig.webAppUrl +"en/help/" + docId);
                                activityContext.startActivity(intent);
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

                return docList.size();
            }
        };
        mMeetingRv.setAdapter(adapter);

        mMeetingRv.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                try {
                    int lastVisibleItem = layoutManager.findLastVisibleItemPosition();
                    // The next page is requested when the visible position reaches size - 4. For
                    // example, with 10 items this is position 6 or later. Lists of fewer than 10
                    // items never page.
                    if (lastVisibleItem >= docList.size() - 4 && docList.size() > 9) {
                        // This check comes before the increment so that pageIndex is not moved
                        // forward while a request is still running; the check inside loadDocs
                        // alone would come too late.
                        if (isLoading) {
                            return;
                        }
                        pageIndex++;
                        // Any mode other than "refresh" leaves the refresh spinner alone.
                        loadDocs("0");
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Shows or hides the empty-state image and text together.
     */
    private void setEmptyVisibility(int vis) {
        nothing_img.setVisibility(vis);
        nothing_tv.setVisibility(vis);
    }

    @OnClick({R.id.back_img })
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img://返回，销毁当前页面
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Requests page pageIndex of size pageSize with MyConfig.token and two empty strings, then
     * applies the result to docList on the callback. The "refresh" mode only adds the step of
     * stopping the refresh spinner.
     */
    private void loadDocs(final String mode) {
        try {
            if (isLoading) return;
            isLoading = true;
            final Call<HelpModel> call = liveService.getHelpDocList(MyConfig.token, "", "", pageIndex, pageSize);
            call.enqueue(new Callback<HelpModel>() {
                @Override
                public void onResponse(Call<HelpModel> call, Response<HelpModel> response) {
                    try {
                        // Cleared first, so none of the early returns below can leave loading
                        // stuck on.
                        isLoading = false;
                        if (mode.equals("refresh")) {
                            if (swipeToLoadLayout != null)
                                swipeToLoadLayout.setRefreshing(false);
                        }
                        // A missing body gets the same page rollback as a failure. For example, if
                        // page 3 fails, pageIndex goes back to 2 and the next scroll asks for 3
                        // again.
                        HelpModel res = response.body();
                        if (res == null) {
                            if (pageIndex != 0) pageIndex--;
                            return;
                        }

                        HelpModel.TransferBean transferBean = res.getTransfer();
                        // A "FAILED" status shows the first server message as a toast.
                        if ("FAILED".equals(res.getStatus())) {
                            List<MessageListBean> messageList = res.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;
                            String msgContent = messageList.get(0).getValue();
                            if (msgContent == null) return;
                            MyApplication.showToast(msgContent);
                            if (pageIndex != 0) pageIndex--;
                            return;
                        }
                        if (transferBean == null) {
                            if (pageIndex != 0) pageIndex--;
                            return;
                        }
                        List<HelpModel.TransferBean.XjnrBean> docItems = transferBean.getXjnr();
                        // A null list counts as no results; the empty view is shown only if
                        // nothing was loaded before.
                        if (docItems == null) {
                            if (pageIndex != 0) pageIndex--;

                            if (docList != null && docList.size() != 0) {
                                setEmptyVisibility(View.GONE);
                            } else {
                                setEmptyVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        // An empty page after page 0 means the end of the list, so the index is
                        // rolled back. An empty page 0 means there are no documents at all, so the
                        // list is cleared.
                        if (docItems.size() == 0) {
                            if (pageIndex != 0) {
                                pageIndex--;
                            } else {
                                docList.clear();
                                adapter.notifyDataSetChanged();
                            }

                            if (docList != null && docList.size() != 0) {
                                setEmptyVisibility(View.GONE);
                            } else {
                                setEmptyVisibility(View.VISIBLE);
                            }


                            return;
                        }

                        // Page 0 replaces the list; every later page is added after the items
                        // already there.
                        if (pageIndex == 0) {
                            docList.clear();
                        }

                        docList.addAll(docItems);
                        if (docList.size() == 0) {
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
                public void onFailure(Call<HelpModel> call, Throwable t) {
                    // Network or parsing failures clear the loading flag, stop the spinner when
                    // refreshing, roll back the page and show a connection error.
                    isLoading = false;
                    if (mode.equals("refresh") && swipeToLoadLayout != null)
                        swipeToLoadLayout.setRefreshing(false);
                    if (pageIndex != 0) pageIndex--;
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onRefresh() {
        // Refresh restarts from the first page unless a request is still in flight.
        if (isLoading) {
            swipeToLoadLayout.setRefreshing(false);
            return;
        }
        // Starts again from the first page with the default size; page 0 results replace docList
        // in loadDocs.
        pageIndex = 0;
        pageSize = 10;
        loadDocs("refresh");
    }

    @Override
    public void onLoadMore() {

    }

    private void showRefreshing() {

        swipeToLoadLayout.setRefreshing(true);
    }


}
