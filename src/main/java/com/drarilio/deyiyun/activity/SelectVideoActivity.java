/*
 * Shows a paged list of videos for one category, fetched from the server through LiveService, and
 * returns the chosen video's id and name to the caller. onCreate binds the views and hooks up
 * swipe refresh and load-more. It then calls onDestroy2, which reads the category from the "title"
 * extra and builds the adapter, before loadVideos("") asks for the first page. loadVideos is the
 * one path for every request: the loading flag allows one request at a time, and the response
 * handler replaces or appends rows, steps pageNumber back when a page brings nothing, and toggles
 * the empty-state views. Tapping a row sets result code 11 on the launching intent and finishes.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.View;
import android.widget.ImageView;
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
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.VideoSelectModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SelectVideoActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.swipe_target)
    RecyclerView group_rv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    private Context context;
    private CommonAdapter adapter;
    private LiveService liveService;
    /**
     * Backs the adapter. It is cleared when page 0 arrives and appended to for later pages, so
     * rows keep the order in which pages were received.
     */
    private List<VideoSelectModel.TransferBean.SpzylbBean> videoList = new ArrayList<>();

    private String category;

    /**
     * True while a request is in flight. It is set before enqueueing and reset by both callbacks,
     * and onRefresh and onLoadMore ignore gestures while it is set.
     */
    private boolean loading = false;
    /**
     * Hold the paging that was in force before a "refreshAll" request widened the page, so the
     * success handler can put it back.
     */
    private long previousPageNumber = 0;
    private long previousPageSize = 10;
    /**
     * Zero-based page index. onLoadMore increments it before requesting, and a response that
     * brings no rows decrements it again, so it stays on the last page that actually loaded.
     */
    private long pageNumber = 0;
    private long pageSize = 10;

    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_selectvideo);

            ButterKnife.bind(this);

            context = this;

            liveService = HttpManager.create(LiveService.class);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            // Parses the server's creation time, which is expected as a 14-digit string running
            // from year to second with no separators.
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

            // Runs the toolbar and list setup held in onDestroy2. It must come before loadVideos,
            // because the request reads category at once and the response needs the adapter.
            onDestroy2();
            loadVideos("");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        // A missing extra becomes an empty string, which is then sent as the flmc filter.
        category = MyUtil.nullToEmpty(getIntent().getStringExtra("title"));
        // The toolbar shows the title before it is mapped, so the screen keeps the localized text
        // while the request uses the fixed name.
        mToolbarTitle.setText(category);
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        // the localized "all" title is sent to the server as the fixed category name
        if (category.equals(getString(R.string.bill_all))) {
            category = "全部";
        }
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        openWirelessSettings();
    }

    private void openWirelessSettings() {
        group_rv.setLayoutManager(new LinearLayoutManager(context));
        // Rows are bound in onBindViewHolder, reading videoList by position; convert is left
        // empty.
        adapter = new CommonAdapter(context, R.layout.selectvideo_item, videoList) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                try {
                    View view = holder.itemView;
                    final VideoSelectModel.TransferBean.SpzylbBean bean = videoList.get(position);
                    ImageView bg_img = view.findViewById(R.id.bg_img);
                    TextView content_tv = view.findViewById(R.id.content_tv);
                    TextView time_tv = view.findViewById(R.id.time_tv);
                    content_tv.setText(MyUtil.nullToEmpty(bean.getSpmc()));
                    final String cjsj = bean.getCjsj();
                    // A null time shows as blank. An unparsable time throws ParseException, which
                    // is reported, and the rest of the row, including its click listener, is then
                    // not set.
                    String time = cjsj == null ? "" : (String) DateFormat.format("yyyy年MM月dd日  kk:mm", dateFormat.parse(cjsj));
                    time_tv.setText(time);

                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Reuses the intent that started this activity as the result, so any
                            // extras it already carries, such as "title", go back along with spid
                            // and spmc.
                            final Intent intent = getIntent();
                            intent.putExtra("spid", bean.getSpid());
                            intent.putExtra("spmc", bean.getSpmc());

                            // Result code 11 is what SendSelectVideoActivity checks for request 10
                            // before passing the data on to its own caller.
                            SelectVideoActivity.this.setResult(11, intent);
                            finish();
                        }
                    });
                } catch (ParseException e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            protected void convert(ViewHolder holder, Object item, int position) {
            }
        };
        group_rv.setAdapter(adapter);
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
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
     * action decides how the request is prepared and finished. "" resets to the first page,
     * "refresh" and "loadMore" also stop the matching swipe indicator, and "refreshAll" reloads
     * every shown row as one page.
     */
    public void loadVideos(final String action) {
        try {
            // The reset happens before the busy check, so an initial load made during a request
            // still moves pageNumber to 0.
            if ("".equals(action)) {
                pageNumber = 0;
            }

            if (liveService == null) {
                return;
            }
            // Only one request runs at a time; later calls are dropped, not queued.
            if (loading) {
                return;
            }
            loading = true;

            // reload everything already shown in a single page, restoring the paging afterwards
            if ("refreshAll".equals(action) && videoList.size() > 10) {
                // Example: with 25 rows shown and pageNumber at 2, the request asks for page 0
                // with size 25, and the saved values 10 and 2 are restored after a successful
                // response.
                previousPageSize = pageSize;
                pageSize = videoList.size();

                previousPageNumber = pageNumber;
                pageNumber = 0;
            }

            HashMap<String, Object> params = new HashMap<>();
            params.put("flmc", category);
            params.put("pageNumber", pageNumber);
            params.put("pageSize", pageSize);
            // Gson writes the map as a JSON object with the three keys, with pageNumber and
            // pageSize as numbers.
            String json = new Gson().toJson(params);
            RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json);

            showLoading();
            liveService.getVideoList(MyConfig.token, requestBody).enqueue(
                    new Callback<VideoSelectModel>() {
                        @Override
                        public void onResponse(Call<VideoSelectModel> call,
                                      Response<VideoSelectModel> response) {
                            try {
                                hideLoading();
                                loading = false;
                                // Only these two actions start a swipe indicator, so only they
                                // need it stopped.
                                if (action.equals("refresh")) {
                                    swipeToLoadLayout.setRefreshing(false);
                                } else if (action.equals("loadMore")) {
                                    swipeToLoadLayout.setLoadingMore(false);
                                }

                                VideoSelectModel videoSelectModel = response.body();
                                if (videoSelectModel == null) {
                                    // A missing body counts as an empty page. Stepping back undoes
                                    // onLoadMore's increment, so the next load-more asks for the
                                    // same page again.
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                    return;
                                }
                                // For a FAILED status, the first server message is shown as a
                                // toast and the page is stepped back. If there is no message, the
                                // handler returns before the page is stepped back.
                                if ("FAILED".equals(videoSelectModel.getStatus())) {
                                    List<MessageListBean> messageList = videoSelectModel.getMessageList();
                                    if (messageList == null || messageList.size() < 1) {
                                        return;
                                    }
                                    String msg = messageList.get(0).getValue();
                                    if (msg == null) {
                                        return;
                                    } else {
                                        MyApplication.showToast(msg);
                                    }
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                    return;
                                }

                                VideoSelectModel.TransferBean transfer = videoSelectModel.getTransfer();
                                if (transfer == null) {
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }
                                    return;
                                }
                                List<VideoSelectModel.TransferBean.SpzylbBean> list = transfer.getSpzylb();
                                if (list == null) {
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                    }

                                    if (videoList == null || videoList.size() == 0) {
                                        setEmptyState(View.VISIBLE);
                                    } else {
                                        setEmptyState(View.GONE);
                                    }
                                    return;
                                }
                                // An empty page after the first means the end was reached. An
                                // empty first page means the category has no videos, so the shown
                                // list is cleared.
                                if (list.size() == 0) {
                                    if (pageNumber != 0) {
                                        pageNumber--;
                                        MyApplication.showToast(getString(R.string.nomore));
                                    } else {
                                        videoList.clear();
                                        adapter.notifyDataSetChanged();
                                    }

                                    if (videoList == null || videoList.size() == 0) {
                                        setEmptyState(View.VISIBLE);
                                    } else {
                                        setEmptyState(View.GONE);
                                    }
                                    return;
                                }

                                // Page 0 replaces the list and any later page appends to it; after
                                // pages 0 and 1 of size 10, videoList holds 20 rows.
                                if (pageNumber == 0) {
                                    videoList.clear();
                                }
                                videoList.addAll(list);
                                if (videoList == null || videoList.size() == 0) {
                                    setEmptyState(View.VISIBLE);
                                } else {
                                    setEmptyState(View.GONE);
                                }
                                adapter.notifyDataSetChanged();

                                // Only "refreshAll" sets a page size other than 10, so this puts
                                // paging back where it was; in the example above, size 25 and page
                                // 0 go back to 10 and 2.
                                if (pageSize != 10) {
                                    pageSize = previousPageSize;
                                    pageNumber = previousPageNumber;
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<VideoSelectModel> call, Throwable t) {
                            try {
                                loading = false;
                                hideLoading();
                                // A failed request counts like an empty one and steps the page
                                // back, so the same load-more can be retried.
                                if (pageNumber != 0) {
                                    pageNumber--;
                                }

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
    public void onLoadMore() {
        try {
            if (loading) {
                // No request will start, so the indicator is stopped at once and pageNumber is
                // left as it was.
                swipeToLoadLayout.setLoadingMore(false);
                return;
            }
            pageNumber++;
            loadVideos("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onRefresh() {
        try {
            if (loading) {
                swipeToLoadLayout.setRefreshing(false);
                return;
            }
            // Setting pageSize back to 10 also cancels any widening left by "refreshAll".
            pageNumber = 0;
            pageSize = 10;
            loadVideos("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shows or hides the empty-state image and text together, and does nothing while either view
     * is unbound.
     */
    private void setEmptyState(int state){
        if(nothing_img == null || nothing_tv == null){
            return;
        }
        nothing_img.setVisibility(state);
        nothing_tv.setVisibility(state);
    }
}
