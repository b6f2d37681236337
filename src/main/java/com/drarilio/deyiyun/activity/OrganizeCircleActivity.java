/*
 * Shows the circles of one organization, identified by the zzid extra, in a pull-to-refresh list,
 * and lets the user join or apply to them. onCreate binds the views and calls onDestroy2, which
 * reads the id and sets the toolbar. openWirelessSettings then registers the swipe listeners and
 * starts loadCircles, and onCancelClick installs an adapter over circleList. Refresh and load-more
 * both fetch the whole list again and replace circleList, guarded by the loading flag. bindItem
 * styles each row from its rqsh and cyzt codes; tapping the join box calls joinCircle, which on
 * success updates that row's cyzt and redraws the list.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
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
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.OrganizeCircleModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 组织圈
 */
public class OrganizeCircleActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {
    @BindView(R.id.back_img)
    ImageView mBackImg;//返回按钮
    @BindView(R.id.title)
    RelativeLayout title;//title
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;//title
    @BindView(R.id.swipe_target)
    RecyclerView discover_rv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.nothing_rl)
    RelativeLayout nothing_rl;// 无数据
    private LiveService liveService;
    private Context mContext;
    private RecyclerView.Adapter adapter;
    /**
     * Rows shown by the adapter; replaced as a whole by each successful loadCircles and edited in
     * place by joinCircle.
     */
    private List<OrganizeCircleModel.TransferBean.QzjbxxlbBean> circleList = new ArrayList<>();
    /**
     * Allows one list request at a time. While one is pending, a refresh or load-more returns
     * after stopping its own swipe indicator.
     */
    private boolean loading = false;
    /**
     * Organization id taken from the zzid extra and sent with every list request.
     */
    private String circleId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mycircle);
            ButterKnife.bind(this);
            mContext = this;
            liveService = HttpManager.create(LiveService.class);
            // Must come after ButterKnife.bind, since onDestroy2 uses the bound views.
            onDestroy2();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        //获取从上一个个页面传过来的值
        circleId = getIntent().getStringExtra("zzid");
        //标题、背景
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.organize_circle));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        //下拉刷新
        openWirelessSettings();
        // The request started by openWirelessSettings is asynchronous, and Retrofit delivers its
        // callback later on the main thread, so the adapter created here exists before onResponse
        // calls notifyDataSetChanged.
        onCancelClick();
    }

    /**
     * 重新加载
     */
    protected void openWirelessSettings() {
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        // An empty action marks the initial load, which stops no swipe indicator when it finishes.
        loadCircles("");
    }

    protected void onCancelClick() {
        try {
            discover_rv.setLayoutManager(new LinearLayoutManager(mContext));
            // An anonymous adapter that reads circleList directly. Every row uses
            // searchcircler_item_layout and a plain ViewHolder, and bindItem looks up the child
            // views on each bind.
            adapter = new RecyclerView.Adapter() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

                    View itemView = LayoutInflater.from(parent.getContext()).inflate(
                            R.layout.searchcircler_item_layout,
                            parent,
                            false
                    );
                    return new RecyclerView.ViewHolder(itemView) {
                        @Override
                        public String toString() {
                            return super.toString();
                        }
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                    // Every row is bound with type "search", the value joinCircle checks before
                    // updating a row.
                    String state = "search";
                    OrganizeCircleModel.TransferBean.QzjbxxlbBean circleModelBean = circleList.get(position);
                    bindItem(holder, position, state, circleModelBean);
                }

                @Override
                public int getItemCount() {
                    return circleList.size();
                }
            };
            discover_rv.setAdapter(adapter);
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onLoadMore() {
        try {
            loadCircles("loadMore");
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onRefresh() {
        try {
            loadCircles("refresh");
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 从网络中加载数据
     */
    public void loadCircles(final String action) {
        try {
            if (loading) {
                if ("refresh".equals(action)) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if ("loadMore".equals(action)) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            loading = true;
            // No page or offset is sent, so load-more fetches the same full list as refresh.
            Call<OrganizeCircleModel> discoverCircleModelCall = liveService.getOrganizeCircles(
                    MyConfig.token,
                    circleId
            );
            discoverCircleModelCall.enqueue(new Callback<OrganizeCircleModel>() {
                @Override
                public void onResponse(
                        Call<OrganizeCircleModel> call,
                        Response<OrganizeCircleModel> response
                ) {
                    try {
                        // Cleared first, so an exception later in this method still leaves new
                        // requests possible.
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // A null body, as Retrofit returns for an HTTP error status, returns
                        // without a message and leaves the previous rows in place.
                        OrganizeCircleModel circleModel = response.body();
                        if (circleModel == null) {
                            return;
                        }
                        String status = circleModel.getStatus();
                        //有错误信息
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> list = circleModel.getMessageList();
                            if (list != null && list.size() >= 1) {
                                MessageListBean listBean = list.get(0);
                                String message = listBean.getValue();
                                if (message != null) {
                                    MyApplication.showToast(message);
                                }
                            }
                            return;
                        }
                        //成功
                        OrganizeCircleModel.TransferBean transferBean = circleModel.getTransfer();
                        if (transferBean == null) {
                            return;
                        }
                        List<OrganizeCircleModel.TransferBean.QzjbxxlbBean> qzjbxxlbBeanList = transferBean.getQzjbxxlb();
                        // The list is replaced rather than appended to, so a load-more gives the
                        // same rows as a refresh. Example: 3 rows shown and 5 returned leaves 5
                        // rows.
                        circleList.clear();
                        circleList.addAll(qzjbxxlbBeanList);
                        // An empty result shows nothing_rl and returns after
                        // notifyDataSetChanged.
                        if (circleList == null || circleList.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                            adapter.notifyDataSetChanged();
                            return;
                        }
                        setEmptyVisibility(View.GONE);
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(
                        Call<OrganizeCircleModel> call,
                        Throwable t
                ) {
                    try {
                        // On failure only the flag and the indicator are reset; the rows and the
                        // empty view stay as they were, and no message is shown.
                        loading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * 如果有数据时，重新检索消失，反之显示重新检索
     */
    private void setEmptyVisibility(int visibility) {
        nothing_rl.setVisibility(visibility);
    }

    /**
     * 控制itemView
     */
    private void bindItem(
            RecyclerView.ViewHolder holder,
            final int position,
            String type,
            final OrganizeCircleModel.TransferBean.QzjbxxlbBean circleModelBean
    ) {
        try {
            View view = holder.itemView;
            ImageView head_img = view.findViewById(R.id.head_img);
            TextView content_tv = view.findViewById(R.id.content_tv);
            TextView member_tv = view.findViewById(R.id.member_tv);
            final CheckBox apply_cb = view.findViewById(R.id.apply_cb);
            //申请状态
            final String joinType = circleModelBean.getRqsh();
            // rqsh decides the status label and its colors: KJR and XSH show the join box, and
            // BKJR hides it. Any other code changes neither the label nor the box.
            if ("KJR".equals(joinType)) {//可加入
                apply_cb.setVisibility(View.VISIBLE);
                member_tv.setText(getString(R.string.circle_allowjoin));
                member_tv.setTextColor(getResources().getColor(R.color.baseColor));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_green_circlesquare));
            } else if ("BKJR".equals(joinType)) {//不可加入
                apply_cb.setVisibility(View.GONE);
                member_tv.setText(getString(R.string.circle_notjoin));
                member_tv.setTextColor(getResources().getColor(R.color.circle_highlight));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_blue_circlesquare));
            } else if ("XSH".equals(joinType)) {//需验证审核
                apply_cb.setVisibility(View.VISIBLE);
                member_tv.setText(getString(R.string.circle_needverification));
                member_tv.setTextColor(getResources().getColor(R.color.organize_shape_org));
                member_tv.setBackground(mContext.getResources().getDrawable(R.drawable.shape_orange_circlesquare));
            }
            //赋值
            Glide.with(mContext)
                    .load(circleModelBean.getQztx())
                    .apply(MyUtil.createGlideOptions(R.drawable.circle_default, R.drawable.circle_default))
                    .into(head_img);
            content_tv.setText(MyUtil.nullToEmpty(circleModelBean.getQzmc()));
            //已加入/已提交申请
            if ("YSQ".equals(circleModelBean.getCyzt())) {
                apply_cb.setChecked(true);
                apply_cb.setText(context.getString(R.string.organize_applyed));
                apply_cb.setEnabled(true);
            } else if ("YJJ".equals(circleModelBean.getCyzt())) {
                apply_cb.setChecked(false);
                apply_cb.setText(context.getString(R.string.organize_applyagain));
                apply_cb.setEnabled(true);
            } else if ("YTG".equals(circleModelBean.getCyzt())) {
                apply_cb.setVisibility(View.VISIBLE);
                apply_cb.setChecked(true);
                apply_cb.setText(context.getString(R.string.circle_joined));
                apply_cb.setEnabled(false);
            } else {
                // For any other cyzt the row shows an unchecked, enabled join box.
                apply_cb.setChecked(false);
                apply_cb.setText(context.getString(R.string.circle_join));
                apply_cb.setEnabled(true);
            }
            apply_cb.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A CheckBox toggles itself before this listener runs, so this line restores
                    // the previous state; the box only changes look when joinCircle updates the
                    // row. Trace: an unchecked join box is tapped, toggles to checked and is
                    // restored to unchecked, so joinCircle runs. A checked YSQ box is restored to
                    // checked, and the click returns.
                    apply_cb.setChecked(!apply_cb.isChecked());
                    if (apply_cb.isChecked()) {
                        return;
                    }
                    // position and type are captured at bind time; joinCircle uses them to find
                    // the row to update.
                    joinCircle(circleModelBean.getQzid(),
                            joinType, position, type);
                }
            });
            //点击item
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Opens the circle only when its nrqx is GK or its cyzt is YTG; otherwise
                        // it shows the private-circle hint.
                        if ("GK".equals(circleModelBean.getNrqx()) || "YTG".equals(circleModelBean.getCyzt())) {
                            Intent intent = new Intent(mContext, CircleActivity.class);
                            intent.putExtra("qzid", circleModelBean.getQzid());
                            mContext.startActivity(intent);
                        } else {
                            MyApplication.showToast(getString(R.string.circle_privatehint));
                        }

                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private void joinCircle(
            String circleId,
            final String joinState,
            final int position,
            final String type
    ) {
        try {
            // Creates a new service and stores it in the shared liveService field, which
            // loadCircles also uses.
            liveService = HttpManager.create(LiveService.class);
            Call<EmptyModel> emptyModelCall = liveService.joinCircle(MyConfig.token, circleId);
            emptyModelCall.enqueue(new Callback<EmptyModel>() {
                @Override
                public void onResponse(
                        Call<EmptyModel> call,
                        Response<EmptyModel> response
                ) {
                    try {
                        EmptyModel emptyModel = response.body();
                        // Returns without a message when the body or its transfer part is null,
                        // whatever the status says.
                        if (emptyModel == null) return;
                        if (emptyModel.getTransfer() == null) return;
                        String status = emptyModel.getStatus();
                        if ("SUCCESS".equals(status)) {
                            // Success handling depends on the rqsh captured at bind time. KJR
                            // shows a toast and marks the row YTG; XSH shows a toast and marks it
                            // YSQ. Any other value changes nothing.
                            if ("KJR".equals(joinState)) {
                                MyApplication.showToast(getString(R.string.circle_addsuccess));
                                if ("search".equals(type)) {
                                    //更新列表中该圈的参与状态
                                    OrganizeCircleModel.TransferBean.QzjbxxlbBean circleModelBean = circleList.get(position);
                                    // The same bean is changed and set back at its index, and the
                                    // full redraw makes bindItem restyle the row as YTG: a
                                    // checked, disabled box.
                                    circleModelBean.setCyzt("YTG");
                                    circleList.remove(position);
                                    circleList.add(position, circleModelBean);
                                    adapter.notifyDataSetChanged();
                                }
                            } else if ("XSH".equals(joinState)) {
                                if ("search".equals(type)) {
                                    MyApplication.showToast(getString(R.string.circle_submit));
                                    OrganizeCircleModel.TransferBean.QzjbxxlbBean circleModelBean = circleList.get(position);
                                    circleModelBean.setCyzt("YSQ");
                                    circleList.remove(position);
                                    circleList.add(position, circleModelBean);
                                    adapter.notifyDataSetChanged();
                                }
                            }
                            return;
                        }
                        if ("FAILED".equals(status)) {
                            // Shows the first server message, or the generic operation error when
                            // the list is empty or null.
                            if (emptyModel.getMessageList() != null && emptyModel.getMessageList().size() != 0) {
                                MessageListBean listBean = emptyModel.getMessageList().get(0);
                                MyApplication.showToast(listBean.getValue());
                            } else {
                                MyApplication.showToast(getString(R.string.oprate_error));
                            }
                        }
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<EmptyModel> call, Throwable t) {
                    // A connection failure only shows a toast; the row keeps its state, so the
                    // user can tap again.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }
}
