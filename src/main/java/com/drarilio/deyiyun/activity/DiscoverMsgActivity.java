/*
 * Shows the discover message list, a paged RecyclerView filled from
 * LiveService.getDiscoverMsgList, with pull to refresh and load more handled by SwipeToLoadLayout.
 * onCreate binds the views and hands setup to onDestroy2, which builds a two-type adapter over the
 * shared items list and starts the first load. loadData keeps the paging state in pageNum,
 * pageSize and isLoading; it replaces or appends rows, and steps pageNum back when a page brings
 * nothing. Tapping a row opens a detail screen chosen by its content type. The second delegate's
 * agree and refuse buttons send approval or rejection calls and then patch the affected row.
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
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.adapter.DiscoverMsgItem1Delagate;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.DiscoverMsgItem2Delagate;
import com.drarilio.deyiyun.model.DiscoverMsgModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.TjdtlbBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ItemViewDelegate;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Response;

/**
 * @Description: 发现消息列表页
 */
public class DiscoverMsgActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    private Context mContext;
    private LiveService liveService;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipe_target)
    RecyclerView discover_msg_rv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.title)
    RelativeLayout title;

    private InputDialog inputDialog;//拒绝申请时的弹框

    /**
     * Each field holds the delegate registered for its view type; item2Delegate is kept so that
     * its agree/refuse listener can be attached after the adapter exists.
     */
    private DiscoverMsgItem1Delagate item1Delegate;
    private DiscoverMsgItem2Delagate item2Delegate;
    private MultiItemTypeAdapter adapter;
    /**
     * These hold the normal paging position while a "refreshAll" request temporarily uses one
     * large page, and are restored after that request succeeds.
     */
    private long savedPageNum = 0;
    private long savedPageSize = 10;
    /**
     * pageNum is zero-based: page 0 replaces the list, and any higher page appends to it. Paths
     * that produce no rows step it back by one.
     */
    private long pageNum = 0;
    private long pageSize = 10;
    /**
     * Lets only one list request run at a time. It is set before enqueueing and cleared first
     * thing in both callbacks.
     */
    private boolean isLoading = false;

    /**
     * The adapter is built over this same list object, so edits here only reach the screen after
     * notifyDataSetChanged (see openWirelessSettings).
     */
    private ArrayList<DiscoverMsgModel.TransferBean.GrxxViewsBean> items = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_discover_msg);
            ButterKnife.bind(this);
            mContext = DiscoverMsgActivity.this;
            liveService = HttpManager.create(LiveService.class);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);

            // The toolbar, adapter, listeners and the first data load are all set up inside
            // onDestroy2, so it must run after ButterKnife.bind has filled the view fields.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.discover_msg));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        discover_msg_rv.setLayoutManager(new LinearLayoutManager(mContext));
        // Rows whose xxlx is "plxx" or "dzxx" get view type 1 (DiscoverMsgItem1Delagate). Every
        // other value, including null, gets type 2 (DiscoverMsgItem2Delagate), which carries the
        // agree/refuse buttons.
        adapter = new MultiItemTypeAdapter(this, items) {
            @Override
            public int getItemViewType(int position) {
                String xxlx = items.get(position).getXxlx();
                if("plxx".equals(xxlx) || "dzxx".equals(xxlx)){
                    return 1;
                }
                return 2;
            }

            @Override
            public void convert(ViewHolder holder, Object o) {
                super.convert(holder, o);
            }

            @Override
            public MultiItemTypeAdapter addItemViewDelegate(int viewType, ItemViewDelegate itemViewDelegate) {
                return super.addItemViewDelegate(viewType, itemViewDelegate);
            }
        };
        // The type numbers used here must match the values returned by getItemViewType above.
        adapter.addItemViewDelegate(1, item1Delegate = new DiscoverMsgItem1Delagate(mContext));
        adapter.addItemViewDelegate(2, item2Delegate = new DiscoverMsgItem2Delagate(mContext));
        adapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                try {
                    // Rows without a qzdtResponseDTO are not clickable; the method returns before
                    // any Intent is built.
                    TjdtlbBean qzdtResponseDTO = items.get(position).getQzdtResponseDTO();
                    if (qzdtResponseDTO == null) {
                        return;
                    }
                    List<TjdtlbBean.QzdtnrmxlbBean> qzdtnrmxlb = qzdtResponseDTO.getQzdtnrmxlb();
                    Intent intent = null;
                    // The dtlx of the first entry in qzdtnrmxlb picks the target. No entries or
                    // "TW" opens DiscoverDetailActivity as "imageOrText", "LJ" opens it as "link",
                    // "ZB" opens it as "live", and "SP" opens DiscoverVideoDetailActivity as
                    // "video".
                    if (qzdtnrmxlb == null || qzdtnrmxlb.size() == 0) {
                        intent = new Intent(mContext, DiscoverDetailActivity.class);
                        intent.putExtra("type", "imageOrText");
                    } else {
                        if ("TW".equals(qzdtnrmxlb.get(0).getDtlx())) {
                            intent = new Intent(mContext, DiscoverDetailActivity.class);
                            intent.putExtra("type", "imageOrText");
                        } else if ("LJ".equals(qzdtnrmxlb.get(0).getDtlx())) {
                            intent = new Intent(mContext, DiscoverDetailActivity.class);
                            intent.putExtra("type", "link");
                        } else if ("ZB".equals(qzdtnrmxlb.get(0).getDtlx())) {
                            intent = new Intent(mContext, DiscoverDetailActivity.class);
                            intent.putExtra("type", "live");
                        } else if ("SP".equals(qzdtnrmxlb.get(0).getDtlx())) {
                            intent = new Intent(mContext, DiscoverVideoDetailActivity.class);
                            intent.putExtra("type", "video");
                        }
                    }
                    // The whole TjdtlbBean is passed under "data", so the detail screen receives
                    // the post itself rather than an id.
                    intent.putExtra("data", qzdtResponseDTO);
                    startActivityForResult(intent, 13);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                return false;
            }
        });
        discover_msg_rv.setAdapter(adapter);
        // The refuse button branches by message kind. "XYSHXX" first asks for a reason in a
        // dialog. "GRXGXX" submits at once with an empty reason, because that branch of
        // submitRefuse sends only qzid. Other kinds do nothing.
        item2Delegate.setOnClickListener(new DiscoverMsgItem2Delagate.onClickListener() {
            @Override
            public void onRefuseClick(int position, DiscoverMsgModel.TransferBean.GrxxViewsBean bean) {//拒绝
                if ("XYSHXX".equals(bean.getXxlx())) {//协助审核消息
                    showRefuseDialog(bean, position);
                } else if ("GRXGXX".equals(bean.getXxlx())) {//个人相关消息
                    submitRefuse("", bean, position);
                }
            }

            @Override
            public void onAgreeClick(int position, DiscoverMsgModel.TransferBean.GrxxViewsBean bean) {//同意
                agreeApply(bean, position);
            }
        });
        // An empty action resets pageNum to 0 and shows no spinner, so the first load replaces the
        // list.
        loadData("");
    }

    @OnClick(R.id.back_img)
    public void onClick(View view) {
        try {
            if (view.getId() == R.id.back_img) {
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * action selects the behaviour. "" is the initial load from page 0, "refresh" and "loadMore"
     * also stop the matching SwipeToLoadLayout indicator, and "refreshAll" reloads every shown row
     * in one request.
     */
    public void loadData(final String action) {
        try {
            // The reset happens before the isLoading check, so an ignored call with "" still moves
            // pageNum back to 0.
            if("".equals(action)){
                pageNum = 0;
            }
            if (liveService == null) {
                return;
            }
            if (isLoading) {
                return;
            }
            isLoading = true;
            // Example: with 25 rows shown and pageNum 2, this saves 10 and 2, then asks for page 0
            // with size 25. The whole visible list is refetched at once and replaces items. With
            // 10 rows or fewer, the current page settings are sent unchanged.
            if ("refreshAll".equals(action)) {
                if (items.size() > 10) {
                    savedPageSize = pageSize;
                    pageSize = items.size();
                    savedPageNum = pageNum;
                    pageNum = 0;
                }
            }
            // The call is asynchronous. Both callbacks run later on the main thread through
            // Retrofit's Android executor, so they may touch views and items directly.
            liveService.getDiscoverMsgList(MyConfig.token, pageNum, pageSize).enqueue(new retrofit2.Callback<DiscoverMsgModel>() {
                @Override
                public void onResponse(Call<DiscoverMsgModel> call, Response<DiscoverMsgModel> response) {
                    try {
                        // isLoading is cleared before any early return below, so a bad response
                        // never blocks later loads.
                        isLoading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // No body, no transfer, or a null list means the requested page was not
                        // obtained. pageNum is stepped back (for example from 3 to 2) so the next
                        // load more asks for the same page again.
                        DiscoverMsgModel model = response.body();
                        if (model == null) {
                            if (pageNum != 0) {
                                pageNum -= 1;
                            }
                            return;
                        }
                        // A "FAILED" status shows the server's first message as a toast. The list
                        // is left unchanged.
                        if ("FAILED".equals(model.getStatus())) {
                            List<MessageListBean> messageList = model.getMessageList();
                            if (messageList == null || messageList.size() < 1) {
                                return;
                            }
                            String value = messageList.get(0).getValue();
                            if (value != null) {
                                MyApplication.showToast(value);
                                if (pageNum != 0) {
                                    pageNum -= 1;
                                }
                            }
                            return;
                        }
                        DiscoverMsgModel.TransferBean transfer = model.getTransfer();
                        if (transfer == null) {
                            if (pageNum != 0) {
                                pageNum -= 1;
                            }
                            return;
                        }
                        List<DiscoverMsgModel.TransferBean.GrxxViewsBean> grxx_views = transfer.getGrxx_views();
                        // A null list shows the empty placeholder but keeps the existing rows and
                        // does not refresh the adapter.
                        if (grxx_views == null) {
                            setEmptyVisibility(View.VISIBLE);
                            if (pageNum != 0) {
                                pageNum -= 1;
                            }
                            return;
                        }
                        // An empty page beyond the first means the end was reached: pageNum goes
                        // back and a "no more" toast appears. An empty page 0 clears the list, so
                        // the placeholder shows.
                        if (grxx_views.size() == 0) {
                            if (pageNum != 0) {
                                pageNum -= 1;
                                MyApplication.showToast(getString(R.string.nomore));
                            } else {
                                items.clear();
                            }
                            openWirelessSettings();
                            return;
                        }
                        // Page 0 replaces the current rows; later pages append after them.
                        if (pageNum == 0) {
                            items.clear();
                        }
                        items.addAll(grxx_views);
                        openWirelessSettings();
                        // pageSize differs from 10 only after a "refreshAll" enlarged it. This
                        // restores the saved size and page so that the next load more continues
                        // from where paging stood before.
                        if (pageSize != 10) {
                            pageSize = savedPageSize;
                            pageNum = savedPageNum;
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<DiscoverMsgModel> call, Throwable e) {
                    try {
                        isLoading = false;
                        if (action.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (action.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                    } catch (Exception e2) {
                        MyApplication.reportError(e2);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Shows the empty placeholder when items is empty, hides it otherwise, then redraws the whole
     * list. Every path that edits items calls it afterwards.
     */
    private void openWirelessSettings() {
        if (items == null || items.size() == 0) {
            setEmptyVisibility(View.VISIBLE);
        } else {
            setEmptyVisibility(View.GONE);
        }
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onRefresh() {
        try {
            // A pull while a request is running is dropped, and the indicator is stopped at once
            // so it does not spin with no request of its own.
            if (isLoading) {
                swipeToLoadLayout.setRefreshing(false);
                return;
            }
            // Resets to the first page at the default size, so the reply replaces the whole list.
            pageNum = 0;
            pageSize = 10;
            loadData("refresh");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadMore() {
        try {
            if (isLoading) {
                swipeToLoadLayout.setLoadingMore(false);
                return;
            }
            // The page is advanced before the request. loadData steps it back if the page comes
            // back empty or unusable, so a failed load more does not skip a page.
            pageNum += 1;
            loadData("loadMore");
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void setEmptyVisibility(int visibility) {
        // Returns quietly when the placeholder views are not bound, for example after the
        // binding's unbind set them to null.
        if (nothing_img == null || nothing_tv == null) {
            return;
        }
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    /**
     * 显示拒绝申请的对话框
     */
    private void showRefuseDialog(final DiscoverMsgModel.TransferBean.GrxxViewsBean bean, final int position) {
        try {
            // The dialog is created once and reused for later refusals.
            if (inputDialog == null) {
                inputDialog = new InputDialog(DiscoverMsgActivity.this, R.style.MyDialog);
            }
            inputDialog.show();
            inputDialog.getTitleView().setText(getString(R.string.organize_refusehint));
            inputDialog.prepare();
            // The confirm listener is replaced on every call, so confirming always submits for the
            // bean and position of the latest refuse tap.
            inputDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String s = inputDialog.getInputText();
                    // A blank reason keeps the dialog open and shows a hint toast instead of
                    // submitting.
                    if ("".equals(s)) {
                        MyApplication.showToast(getString(R.string.circle_refusehint));
                        return;
                    }
                    submitRefuse(s, bean, position);
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 同意申请
     */
    private void agreeApply(final DiscoverMsgModel.TransferBean.GrxxViewsBean bean, final int position) {
        try {
            // "XYSHXX" rows approve through agreeAudit with the qzid and the applicant's sqrdm.
            // "GRXGXX" rows use agreePersonal with qzid only. Any other kind does nothing and
            // shows no loading indicator.
            if ("XYSHXX".equals(bean.getXxlx())) {//协助审核消息
                showLoading();
                liveService.agreeAudit(MyConfig.token, bean.getQzid(), bean.getSqrdm()).enqueue(new retrofit2.Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            // The loading indicator is hidden before any check, so every response
                            // path removes it.
                            hideLoading();
                            EmptyModel model = response.body();
                            // A missing body or a null transfer ends handling silently, even when
                            // the status is "SUCCESS".
                            if (model == null) {
                                return;
                            }
                            if (model.getTransfer() == null) {
                                return;
                            }
                            // On "FAILED", the server's first message is shown and the whole list
                            // is reloaded through onRefresh, so the row reflects the server's
                            // state.
                            if ("FAILED".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                    onRefresh();
                                }
                                return;
                            }
                            // Success counts only when the first message code is "XTXX_CZCG". The
                            // row's cyzt becomes "YTG", and the same object is put back at its
                            // position before the list is redrawn.
                            if ("SUCCESS".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1 || !"XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                    return;
                                }
                                MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                bean.setCyzt("YTG");
                                items.remove(position);
                                items.add(position, bean);
                                openWirelessSettings();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable e) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            } else if ("GRXGXX".equals(bean.getXxlx())) {//个人相关消息
                showLoading();
                liveService.agreePersonal(MyConfig.token, bean.getQzid()).enqueue(new retrofit2.Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            hideLoading();
                            EmptyModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            if (model.getTransfer() == null) {
                                return;
                            }
                            if ("FAILED".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                    onRefresh();
                                }
                                return;
                            }
                            if ("SUCCESS".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1 || !"XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                    return;
                                }
                                MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                bean.setCyzt("YTG");
                                items.remove(position);
                                items.add(position, bean);
                                openWirelessSettings();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable e) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 拒绝申请
     */
    private void submitRefuse(String reason, final DiscoverMsgModel.TransferBean.GrxxViewsBean
            bean, final int position) {
        try {
            // An "XYSHXX" refusal posts a JSON body. jjyy carries the typed reason, and yhdm
            // carries the applicant's sqrdm. Gson turns the map into a string, which is sent as
            // application/json in UTF-8.
            if ("XYSHXX".equals(bean.getXxlx())) {//协助审核消息
                showLoading();
                HashMap map = new HashMap<>();
                map.put("jjyy", reason);
                map.put("qzid", bean.getQzid());
                map.put("yhdm", bean.getSqrdm());
                String s = new Gson().toJson(map);
                RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), s);
                liveService.refuseAudit(MyConfig.token, requestBody).enqueue(new retrofit2.Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            hideLoading();
                            EmptyModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            if (model.getTransfer() == null) {
                                return;
                            }
                            if ("FAILED".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                    // The reason dialog is closed only once a "FAILED" response
                                    // carrying a message or a confirmed success arrives. On other
                                    // outcomes it stays open, so the user can retry.
                                    if (inputDialog != null) {
                                        inputDialog.dismiss();
                                    }
                                    onRefresh();
                                }
                                return;
                            }
                            if ("SUCCESS".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1 || !"XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                    return;
                                }
                                MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                if (inputDialog != null) {
                                    inputDialog.dismiss();
                                }
                                // A confirmed refusal marks the row's cyzt as "YJJ" and puts it
                                // back at the same position.
                                bean.setCyzt("YJJ");
                                items.remove(position);
                                items.add(position, bean);
                                openWirelessSettings();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable e) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            } else if ("GRXGXX".equals(bean.getXxlx())) {
                showLoading();
                liveService.refusePersonal(MyConfig.token, bean.getQzid()).enqueue(new retrofit2.Callback<EmptyModel>() {
                    @Override
                    public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                        try {
                            hideLoading();
                            EmptyModel model = response.body();
                            if (model == null) {
                                return;
                            }
                            if (model.getTransfer() == null) {
                                return;
                            }
                            if ("FAILED".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1) {
                                    return;
                                }
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                    onRefresh();
                                }
                                return;
                            }
                            if ("SUCCESS".equals(model.getStatus())) {
                                List<MessageListBean> messageList = model.getMessageList();
                                if (messageList == null || messageList.size() < 1 || !"XTXX_CZCG".equals(messageList.get(0).getCode())) {
                                    return;
                                }
                                MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                // Here the row's cyzt is set to "YJJ", but the row is then removed
                                // from items instead of being put back.
                                bean.setCyzt("YJJ");
                                items.remove(position);
                                openWirelessSettings();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<EmptyModel> call, Throwable e) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.connect_error));
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
