/*
 * Shows the signed-in user's circles in a pull-to-refresh list, and either opens a tapped circle
 * or hands it back to the caller. onCreate binds the views and creates liveService, then calls
 * onDestroy2. onDestroy2 reads the "clickskip" extra, styles the toolbar, calls
 * openWirelessSettings to attach the swipe listeners and start the first load, and then calls
 * onCancelClick to build the adapter over circleList. loadCircles is the single fetch path for the
 * first load, refresh and load-more. The loading flag it shares with its callbacks keeps one
 * request in flight, and each usable response replaces circleList before the adapter is notified.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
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
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.MyCircleModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 我的圈子
 */

public class MyCircleActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    /**
     * activityContext is this activity; it is set in onCreate before any view or adapter that uses it is
     * built.
     */
    private Context activityContext;
    /**
     * Retrofit service from HttpManager, used only by loadCircles to call getMyCircles.
     */
    private LiveService liveService;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipe_target)
    RecyclerView discover_rv;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * Assigned in onCancelClick; the response callback in loadCircles calls notifyDataSetChanged
     * on it.
     */
    private CommonAdapter adapter;
    /**
     * Backing list shared with the adapter, which reads rows by position; it is changed only in
     * the response callback, and each change is followed by notifyDataSetChanged.
     */
    private List<MyCircleModel.TransferBean.QzjbxxlbBean> circleList = new ArrayList<>();
    /**
     * True while a getMyCircles request is outstanding. It is set in loadCircles and cleared in
     * both callbacks, so a refresh or load-more that arrives meanwhile only stops its own spinner.
     */
    private boolean loading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mycircle);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        clickSkip = getIntent().getBooleanExtra("clickskip", false);
        mToolbarTitle.setText(getString(R.string.discover_mycircle));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // The request started here is enqueued, and its callback uses adapter. Retrofit delivers
        // the callback later on the main thread, so onCancelClick has assigned adapter by the time
        // it runs.
        openWirelessSettings();

        onCancelClick();
    }

    // true: 点击圈子进入圈子详情；false: 将选中的圈子返回给调用方
    private boolean clickSkip;

    /**
     * 设置刷新、加载监听并加载圈子列表
     */
    protected void openWirelessSettings() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        loadCircles("");
    }


    protected void onCancelClick() {
        try {
            discover_rv.setLayoutManager(new LinearLayoutManager(activityContext));
            adapter = new CommonAdapter<MyCircleModel.TransferBean.QzjbxxlbBean>(activityContext, R.layout.mycircle_item, circleList) {
                @Override
                protected void convert(ViewHolder holder, MyCircleModel.TransferBean.QzjbxxlbBean item, int position) {

                }


                // convert is left empty and rows are bound here instead, by looking up head_img
                // and name_tv in each row and filling them from circleList at the same position.
                @Override
                public void onBindViewHolder(ViewHolder holder, int position) {
                    View itemView = holder.itemView;
                    final MyCircleModel.TransferBean.QzjbxxlbBean model = circleList.get(position);
                    ImageView head_img = (ImageView) itemView.findViewById(R.id.head_img);
                    TextView name_tv = (TextView) itemView.findViewById(R.id.name_tv);

                    // Passes circle_default as both drawables to MyUtil.createGlideOptions for the
                    // avatar loaded from getQztx.
                    Glide.with(activityContext)
                            .load(model.getQztx())
                            .apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default))
                            .into(head_img);
                    name_tv.setText(MyUtil.nullToEmpty(model.getQzmc()));

                }
            };
            discover_rv.setAdapter(adapter);

            adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                    MyCircleModel.TransferBean.QzjbxxlbBean circleModel = circleList.get(position);
                    // With clickSkip the tap opens CircleActivity for this qzid. Otherwise the
                    // circle's name and id go back to the caller with result code 15, and this
                    // screen closes.
                    if (clickSkip) {
                        Intent mycircleIntent = new Intent(activityContext, CircleActivity.class);
                        mycircleIntent.putExtra("qzid", circleModel.getQzid());

                        activityContext.startActivity(mycircleIntent);
                    } else {
                        // Reuses the launching intent, so any extras the caller sent come back
                        // along with qzmc and qzid.
                        Intent resultIntent = getIntent();
                        resultIntent.putExtra("qzmc", circleModel.getQzmc());
                        resultIntent.putExtra("qzid", circleModel.getQzid());
                        setResult(15, resultIntent);
                        finish();
                    }
                }

                @Override
                public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                    return false;
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * The only bound click is the back arrow, which closes the screen.
     */
    @OnClick({R.id.back_img})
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
     * Calls the same full-list fetch as refresh, so a load-more replaces circleList rather than
     * appending a page.
     */
    @Override
    public void onLoadMore() {
        try {
            loadCircles("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * "refresh" tells loadCircles which spinner to stop when the request ends.
     */
    @Override
    public void onRefresh() {
        try {
            loadCircles("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * dir is "" for the first load, or "refresh" or "loadMore". Any other value stops no spinner
     * but still fetches.
     */
    public void loadCircles(final String dir) {


        try {

            // A request is already running, so this call only stops the spinner that triggered it
            // and sends nothing.
            if (loading) {
                if (dir.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (dir.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            // Set before enqueueing, so a second pull that fires before the response arrives is
            // turned away by the check above.
            loading = true;

            liveService.getMyCircles(MyConfig.token).enqueue(new Callback<MyCircleModel>() {
                @Override
                public void onResponse(Call<MyCircleModel> call, Response<MyCircleModel> response) {
                    try {
                        // Cleared first, so every early return below still allows the next fetch.
                        loading = false;
                        if (dir.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (dir.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        MyCircleModel model = response.body();
                        // A missing body leaves the list and the empty view as they were.
                        if (model == null) {
                            return;
                        }

                        // On FAILED, the first server message is toasted if there is one, and the
                        // current list is kept.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> liveMessageList = model.getMessageList();
                            if (liveMessageList == null || liveMessageList.size() < 1) {
                                return;
                            }

                            String msg = liveMessageList.get(0).getValue();
                            if (msg != null) {
                                MyApplication.showToast(msg);
                            }
                            return;
                        }
                        MyCircleModel.TransferBean transferBean = model.getTransfer();

                        if (transferBean == null) {
                            return;
                        }

                        List<MyCircleModel.TransferBean.QzjbxxlbBean> qzjbxxlbBeanList = transferBean.getQzjbxxlb();

                        // Cleared before addAll so the list matches the latest response exactly; a
                        // null qzjbxxlb therefore empties the list.
                        circleList.clear();

                        if (qzjbxxlbBeanList != null) {
                            circleList.addAll(qzjbxxlbBeanList);
                        }


                        // circleList is never null here. When it is empty, nothing_rl is shown and
                        // the adapter is still notified so old rows disappear.
                        if (circleList == null || circleList.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            return;
                        } else {
                            setEmptyVisibility(View.GONE);
                        }


                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<MyCircleModel> call, Throwable t) {
                    try {
                        // On a network failure only the spinners are stopped; the list stays as it
                        // was and no message is shown.
                        loading = false;
                        if (dir.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (dir.equals("loadMore")) {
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
     * Toggles only nothing_rl; the RecyclerView's own visibility is never changed.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_rl.setVisibility(visibility);


    }

}
