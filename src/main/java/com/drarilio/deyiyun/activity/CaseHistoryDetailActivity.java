/*
 * Shows the pictures attached to one case record in a two-column grid and opens a full viewer when
 * one is tapped. onCreate reads the record id and the patient extras from the launching intent,
 * then calls onDestroy2, which creates the service and the adapter, and only then calls
 * loadDetail. loadDetail's callback refills imageUrls, which the adapter reads directly, and
 * redraws the grid. Pull-to-refresh and load-more only stop their indicators and redraw the
 * current list; neither sends a new request. Every back route finishes this screen and restarts
 * CaseHistoryActivity with the patient extras it was given.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.GridLayoutManager;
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
import com.drarilio.deyiyun.model.BiliDataModel2;
import com.drarilio.deyiyun.model.CaseModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.ViewPagerActivity;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseHistoryDetailActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private LiveService liveService;

    private Context context;

    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.title)
    RelativeLayout title;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;

    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    /**
     * Built in onDestroy2, so it is null until that runs; loadDetail's success path calls
     * notifyDataSetChanged on it.
     */
    private RecyclerView.Adapter adapter;
    private boolean firstLoad = true;
    private String lastAction = "";
    private String pageNum = "0";

    /**
     * Holds one URL per picture of the current record, in server order; the adapter's item count,
     * its binding and the image viewer all use this same list.
     */
    private ArrayList<String> imageUrls = new ArrayList<>();

    /**
     * These values and caseList are kept only so they can be handed back to CaseHistoryActivity
     * when the user leaves this screen.
     */
    private String consultId;
    private String patientName, patientAge, patientSex;
    private String blId;
    private List<CaseModel.TransferBean.HlRvJkdaBljlsBean> caseList;
    private boolean isLoading = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_casehistorydetail);
            ButterKnife.bind(this);
            context = this;

            Intent intent = getIntent();
            blId = intent.getStringExtra("blid");
            consultId = intent.getStringExtra("consultId");
            patientAge = intent.getStringExtra("patientAge");
            patientName = intent.getStringExtra("patientNameInput");
            patientSex = intent.getStringExtra("patientSexInput");
            // If the "list" extra is absent, caseList stays null and is forwarded as null.
            caseList = (List<CaseModel.TransferBean.HlRvJkdaBljlsBean>) intent.getSerializableExtra("list");

            // Has to run before loadDetail, because it assigns liveService and adapter, which the
            // request and its callback use.
            onDestroy2();

            // A missing "blid" extra goes through MyUtil.nullToEmpty, so the request never gets a
            // null id.
            loadDetail(MyUtil.nullToEmpty(blId));
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void loadDetail(String blId) {
        try {
            // The call is queued asynchronously with MyConfig.token; onResponse and onFailure
            // later run on the main thread, so they can touch views.
            liveService.getCaseRecordInfoV2(MyConfig.token, blId).enqueue(new Callback<BiliDataModel2>() {
                @Override
                public void onResponse(Call<BiliDataModel2> call, Response<BiliDataModel2> response) {
                    try {
                        // The list is cleared before any check, so each response replaces the
                        // previous pictures instead of adding to them.
                        imageUrls.clear();
                        // The indicator is stopped before the early returns below, so it also ends
                        // when the body or transfer is null.
                        swipeToLoadLayout.setRefreshing(false);
                        final BiliDataModel2 mResult = response.body();
                        if (mResult == null) return;
                        final BiliDataModel2.TransferBean mTransfer = mResult.getTransfer();
                        if (mTransfer == null) return;

                        // On a FAILED status, the first message's value is shown as a toast if it
                        // has one. imageUrls was just cleared, so this branch ends with the empty
                        // views visible.
                        if ("FAILED".equals(mResult.getStatus())) {
                            List<MessageListBean> list = mResult.getMessageList();
                            if (list != null && list.size() >= 1) {
                                final String content = list.get(0).getValue();
                                if (content != null) {
                                    MyApplication.showToast(content);
                                }
                            }
                            if (imageUrls == null || imageUrls.size() == 0) {
                                setEmptyVisibility(View.VISIBLE);
                            } else {
                                setEmptyVisibility(View.GONE);
                            }
                            return;
                        }


                        final List<BiliDataModel2.TransferBean.HlRvBltpsBean> mList = mTransfer.getHlRvBltps();
                        if (mList == null) return;

                        // Each picture adds one entry, and a null URL becomes an empty string that
                        // still fills a cell. For example, 5 pictures give 5 entries, which fill 3
                        // rows of the 2-column grid (2 + 2 + 1).
                        if (mList.size() > 0) {
                            for (int i = 0; i < mList.size(); i++) {
                                String originUrl = MyUtil.nullToEmpty(mList.get(i).getTpdzurl());
                                imageUrls.add(originUrl);
                            }
                        }

                        // The empty-state image and text are shown only when the record has no
                        // pictures.
                        if (imageUrls.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }
                        // The whole set is redrawn because the list contents were replaced, not
                        // edited in place.
                        adapter.notifyDataSetChanged();

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<BiliDataModel2> call, Throwable t) {
                    // A toast is shown and the indicator stopped; the grid and empty views keep
                    // their previous state.
                    swipeToLoadLayout.setRefreshing(false);
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        // Called once from onCreate, after ButterKnife has bound the views this method uses.
        super.onDestroy2();

        // Both listeners end up in finishRefresh, which only stops the gesture's indicator.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        liveService = HttpManager.create(LiveService.class);

        // The loadDetail callbacks clear this indicator, as does finishRefresh.
        swipeToLoadLayout.setRefreshing(true);
        mToolbarTitle.setText("病例详情");
        mBackImg.setVisibility(View.VISIBLE);

        mMeetingRv.setLayoutManager(new GridLayoutManager(context, 2));

        // The adapter keeps no data of its own; its count and its bindings read imageUrls at the
        // moment they run.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.casehistorydetail_item_layout, parent, false);
                // RecyclerView.ViewHolder is abstract, so an empty anonymous subclass is created
                // for each row.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
                try {
                    final View view = viewHolder.itemView;
                    final ImageView diseaseImg = view.findViewById(R.id.disease_img);
                    // position indexes straight into imageUrls, which is valid only while the list
                    // size matches the count last reported to the grid.
                    final String imageUrl = imageUrls.get(position);

                    loadImage(diseaseImg, imageUrl);

                    // The listener is set again on every bind, so a reused row opens the viewer at
                    // the position it was most recently bound to.
                    view.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                openImageViewer(imageUrls, position);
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
                return imageUrls.size();
            }
        };

        mMeetingRv.setAdapter(adapter);

    }

    /**
     * The viewer gets the whole URL list under "mList" and the tapped index under "position", so
     * it opens on the tapped picture.
     */
    private void openImageViewer(ArrayList<String> list, int position) {
        Intent intent = new Intent(context, ViewPagerActivity.class);
        intent.putStringArrayListExtra("mList", list);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * Glide is given the application context, so the load is not tied to this activity's
     * lifecycle; the same drawable is used while loading and on error.
     */
    private void loadImage(ImageView mImageView, String url) {
        Glide.with(MyApplication.getAppContext()).load(url)
                .apply(MyUtil.createGlideOptions(R.drawable.defaltloadingimage, R.drawable.defaltloadingimage)).into(mImageView);
    }

    /**
     * The empty-state image and text are always shown or hidden together.
     */
    private void setEmptyVisibility(int visibility) {
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    @OnClick({
            R.id.back_img
    })
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    // The toolbar back icon takes the same route as the hardware back key.
                    openWirelessSettings();
                    break;

            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * This activity is finished first, then CaseHistoryActivity is started with the same list,
     * consult id and patient fields; the record id is not passed on.
     */
    private void openWirelessSettings() {
        try {
            finish();

            Intent intent = new Intent(context, CaseHistoryActivity.class);
            intent.putExtra("list", (Serializable) caseList);
            intent.putExtra("consultId", consultId);
            intent.putExtra("patientAge", patientAge);
            intent.putExtra("patientNameInput", patientName);
            intent.putExtra("patientSexInput", patientSex);
            startActivity(intent);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Returning true marks the back key as handled here instead of leaving it to the default
        // key handling.
        if ((keyCode == KeyEvent.KEYCODE_BACK)) {
            openWirelessSettings();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openWirelessSettings();
    }

    /**
     * "refresh" stops the pull indicator, and any other action stops the load-more indicator.
     * Either way the current list is redrawn without a request; action must not be null.
     */
    private void finishRefresh(String action) {
        try {

            if (action.equals("refresh")) {
                swipeToLoadLayout.setRefreshing(false);
            } else {
                swipeToLoadLayout.setLoadingMore(false);
            }
            adapter.notifyDataSetChanged();

        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        finishRefresh("loadMore");
    }

    @Override
    public void onRefresh() {
        finishRefresh("refresh");
    }

    private void onCancelClick() {
        swipeToLoadLayout.setRefreshing(true);
    }
}
