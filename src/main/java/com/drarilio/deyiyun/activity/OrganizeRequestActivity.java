/*
 * Shows the organization join records that LiveService returns and lets the user approve or reject
 * pending ones. onCreate binds the views and calls onDestroy2, which sets up the toolbar, the
 * swipe layout listeners and the RecyclerView adapter. onResume, onRefresh and onLoadMore all go
 * through loadData, which refills memberList from the server unless a fetch is already in flight.
 * An agree or refuse click stores the row index in currentPosition and starts agreeJoin, or
 * showRefuseDialog followed by submitRefusal. On success their callbacks change the ryzt of the
 * bean at currentPosition and redraw the list, while a FAILED reply triggers a full reload.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.drarilio.deyiyun.model.OrganizeRequestModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Both swipe callbacks reload the whole list through the same request, which carries no page or
 * offset, so load-more fetches the same data a refresh does.
 */
public class OrganizeRequestActivity extends BaseActivity implements
        OnLoadMoreListener, OnRefreshListener {

    /**
     * Made by HttpManager in onCreate and made again in onDestroy2. The list, approve and reject
     * calls all go through it and pass MyConfig.token.
     */
    private LiveService liveService;

    private Context context;

    private SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.title)
    RelativeLayout title;

    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;


    /**
     * Rows backing the adapter, read by position in onBindViewHolder and getItemCount. A
     * successful fetch replaces its contents, and approve or reject responses patch a single entry
     * in place.
     */
    private ArrayList<OrganizeRequestModel.TransferBean.YtxdrylbBean> memberList = new ArrayList<>();

    private RecyclerView.Adapter adapter;

    private ArrayList<String> tags = new ArrayList<>();
    private ArrayList<Boolean> flags = new ArrayList<>();

    /**
     * Set when a fetch is enqueued and cleared by either of its callbacks. While it is true,
     * loadData drops new requests.
     */
    private boolean loading = false;

    /**
     * Parses server timestamps as 14 digits, year through second. It is assigned in onDestroy2 and
     * must exist before any row binds, since every bind parses with it.
     */
    private SimpleDateFormat dateFormat;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The order matters: onDestroy2 reads title, mToolbarTitle and mBackImg, which stay
            // null until ButterKnife.bind has run.
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_organizerequest);
            ButterKnife.bind(this);
            context = OrganizeRequestActivity.this;
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
            MyConfig.openedFromNotification = false;
        } catch (Exception e) {
            // Setup errors are reported and swallowed, so the activity stays open with whatever
            // setup finished before the failure.
            MyApplication.reportError(e);
        }
    }

    /**
     * Here this sets up the toolbar look, the date parser, the swipe listeners and the list
     * adapter. It is called once from onCreate after binding.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.organize_msg));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        // Created before initRequestList so the parser exists by the time the adapter binds its
        // first row.
        dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");

        // 刷新
        swipeToLoadLayout = (SwipeToLoadLayout) findViewById(R.id.swipeToLoadLayout);
        // Registering this activity for both callbacks sends a pull-down and a pull-up through
        // loadData, each with its own type string.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);

        liveService = HttpManager.create(LiveService.class);

        initRequestList();
    }

    /**
     * Installs an anonymous adapter over memberList. Its holders are plain ViewHolders with no
     * cached child views, so each bind finds the row's views again with findViewById.
     */
    private void initRequestList() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent,
                                                              int viewType) {
                // attachToRoot is false because RecyclerView attaches the item view itself.
                // Passing the parent still lets the item's layout params resolve against it.
                View convertView = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.requstorganize_item, parent, false);
                RecyclerView.ViewHolder holder = new RecyclerView.ViewHolder(
                        convertView) {

                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
                return holder;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
                try {
                    View v = holder.itemView;
                    ImageView avatar_iv = (ImageView) v
                            .findViewById(R.id.iv_user_item_icon);
                    ImageView refusedImg = (ImageView) v.findViewById(R.id.refused_img);
                    TextView name_tv = (TextView) v.findViewById(R.id.name_tv);
                    TextView content_tv = (TextView) v.findViewById(R.id.content_tv);
                    TextView timeTv = (TextView) v.findViewById(R.id.time_tv);
                    TextView hintTv = (TextView) v.findViewById(R.id.hint_tv);
                    TextView refuseTv = (TextView) v.findViewById(R.id.refuse_tv);
                    Button agreeBtn = (Button) v.findViewById(R.id.agree_btn);
                    Button refuseBtn = (Button) v.findViewById(R.id.refuse_btn);
                    LinearLayout agreeLl = (LinearLayout) v.findViewById(R.id.agree_ll);
                    View divider = v.findViewById(R.id.view1);
                    View lastDivider = v.findViewById(R.id.view2);
                    // Reset on each bind because a recycled row may still show lastDivider from
                    // the position it held before.
                    lastDivider.setVisibility(View.GONE);

                    // divider is hidden above the first row. lastDivider appears only under the
                    // last row when there are at least two rows. With a single row, position 0
                    // takes the first branch and lastDivider stays hidden.
                    if (position == 0) {
                        divider.setVisibility(View.GONE);
                    } else {
                        divider.setVisibility(View.VISIBLE);
                        if (memberList.size() - 1 == position)
                            lastDivider.setVisibility(View.VISIBLE);
                    }

                    // Declared final so the click listeners below capture this exact bean for the
                    // request they send.
                    final OrganizeRequestModel.TransferBean.YtxdrylbBean bean = memberList.get(position);

                    String time;
                    // gxsj is used when it is non-null and non-empty; otherwise cjsj is used. If
                    // the chosen string does not match the 14-digit pattern, parse throws
                    // ParseException. The catch at the end of this method reports it, and the
                    // views after this point keep what the recycled row already showed.
                    if (bean.getGxsj() == null || "".equals(bean.getGxsj())) {
                        time = MyUtil.nullToEmpty(bean.getCjsj());
                    } else {
                        time = MyUtil.nullToEmpty(bean.getGxsj());
                    }
                    String timeStr = (String) DateFormat.format("yyyy-MM-dd  kk:mm", dateFormat.parse(time));
                    timeTv.setText(timeStr);

                    // czlx decides which side of the record the row shows. SH rows show the user
                    // (avatar yhtx, name yhmc), and SQ rows show the organization (zztx, zzmc).
                    // For any other value, this bind only sets the dividers and the time.
                    String czlx = bean.getCzlx();
                    String ryzt = bean.getRyzt();
                    if ("SH".equals(czlx)) {
                        Glide.with(context)
                                .load(MyUtil.nullToEmpty(bean.getYhtx()))
                                .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default))
                                .into(avatar_iv);
                        name_tv.setText(MyUtil.nullToEmpty(bean.getYhmc()));

                        // Only YSQ shows the agree and refuse buttons. YJJ and YTG show a colored
                        // hint instead. Any other ryzt leaves the status views unchanged.
                        if ("YSQ".equals(ryzt)) {
                            agreeLl.setVisibility(View.VISIBLE);
                            refuseTv.setVisibility(View.GONE);
                            hintTv.setVisibility(View.GONE);
                            refusedImg.setVisibility(View.GONE);
                            content_tv.setText(getString(R.string.organize_applyfor) + getString(R.string.address_space) + getString(R.string.address_space) + MyUtil.nullToEmpty(bean.getZzmc()));
                            // Listeners are set again on every bind, so a recycled row acts on its
                            // current bean. The position goes into the shared currentPosition
                            // field, which the response handlers later use to find the row to
                            // patch.
                            refuseBtn.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    currentPosition = position;
                                    showRefuseDialog(bean);
                                }
                            });
                            agreeBtn.setOnClickListener(
                                    new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            currentPosition = position;
                                            agreeJoin(bean);
                                        }
                                    });
                        } else if ("YJJ".equals(ryzt)) {
                            // YJJ here shows the refused hint in organize_refuse color and no
                            // reason text. The reason (shsm) appears only on SQ rows.
                            agreeLl.setVisibility(View.GONE);
                            refuseTv.setVisibility(View.GONE);
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(getString(R.string.organize_refuse));
                            hintTv.setTextColor(getResources().getColor(R.color.organize_refuse));
                            refusedImg.setVisibility(View.GONE);
                            content_tv.setText(getString(R.string.organize_applyfor) + getString(R.string.address_space) + getString(R.string.address_space) + MyUtil.nullToEmpty(bean.getZzmc()));
                        } else if ("YTG".equals(ryzt)) {
                            agreeLl.setVisibility(View.GONE);
                            refuseTv.setVisibility(View.GONE);
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(getString(R.string.organize_agree));
                            hintTv.setTextColor(getResources().getColor(R.color.baseColor));
                            refusedImg.setVisibility(View.GONE);
                            content_tv.setText(getString(R.string.organize_apply) + getString(R.string.address_space) + getString(R.string.address_space) + MyUtil.nullToEmpty(bean.getZzmc()));
                        }
                    } else if ("SQ".equals(czlx)) {
                        Glide.with(context)
                                .load(MyUtil.nullToEmpty(bean.getZztx()))
                                .apply(MyUtil.createGlideOptions(R.drawable.organize_default, R.drawable.organize_default))
                                .into(avatar_iv);
                        name_tv.setText(MyUtil.nullToEmpty(bean.getZzmc()));
                        if ("YJJ".equals(ryzt)) {
                            // This row is filled in only when MyConfig.userCode equals the
                            // row's yhdm. Otherwise the row-dependent views are reset.
                            if (MyUtil.nullToEmpty(MyConfig.userCode).equals(bean.getYhdm())) {
                                agreeLl.setVisibility(View.GONE);
                                hintTv.setVisibility(View.GONE);
                                refuseTv.setVisibility(View.VISIBLE);
                                refusedImg.setVisibility(View.VISIBLE);
                                content_tv.setText(getString(R.string.organize_refused));
                                refuseTv.setText(getString(R.string.organize_refusereason) + getString(R.string.address_space) + getString(R.string.address_space) + MyUtil.nullToEmpty(bean.getShsm()));
                            } else {
                                agreeLl.setVisibility(View.GONE);
                                hintTv.setVisibility(View.GONE);
                                refuseTv.setVisibility(View.GONE);
                                refusedImg.setVisibility(View.GONE);
                                content_tv.setText("");
                            }
                        } else if ("YTG".equals(ryzt)) {
                            // SQ with YTG shows the same agreed hint as SH with YTG, but a
                            // joined-successfully message instead of the organization name line.
                            agreeLl.setVisibility(View.GONE);
                            refuseTv.setVisibility(View.GONE);
                            hintTv.setVisibility(View.VISIBLE);
                            hintTv.setText(getString(R.string.organize_agree));
                            hintTv.setTextColor(getResources().getColor(R.color.baseColor));
                            refusedImg.setVisibility(View.GONE);
                            content_tv.setText(getString(R.string.organize_joinsuccess));

                        }
                    }
                } catch (Exception e) {
                    // Any exception while binding, including the date parse, is reported. The row
                    // keeps whatever was set before the failure.
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return memberList.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
    }

    /**
     * Row index of the most recent agree or refuse click, starting at 0. The success handlers read
     * it to choose which memberList entry to update, so it has to point at the clicked row when
     * the response arrives.
     */
    private int currentPosition = 0;

    /**
     * One InputDialog is made on first use and reused afterwards. The dialog is shown first, then
     * titled and prepared. The confirm listener is replaced on every call, so it always submits
     * for the bean from the latest refuse click.
     */
    private void showRefuseDialog(final OrganizeRequestModel.TransferBean.YtxdrylbBean bean) {
        try {
            if (inputDialog == null) {
                inputDialog = new InputDialog(OrganizeRequestActivity.this, R.style.MyDialog);
            }

            inputDialog.show();
            inputDialog.getTitleView().setText(getString(R.string.organize_refusehint));
            inputDialog.prepare();
            inputDialog.getConfirmView().setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    String titleStr = inputDialog.getInputText();
                    // Only an exactly empty string is rejected, with a toast, and the dialog stays
                    // open. Input made only of spaces is sent as the reason.
                    if ("".equals(titleStr)) {
                        MyApplication.showToast(getString(R.string.hint_refuseorg_empty));
                        return;
                    }
                    submitRefusal(titleStr, bean);
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * 点击事件
     *
     * @param v
     */
    @OnClick({R.id.back_img})
    public void onClick(View v) {
        try {
            // back_img is the only view routed here, through the generated binding's debounced
            // listener, and it closes the screen.
            switch (v.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                default:
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Created lazily by showRefuseDialog. submitRefusal's response handler dismisses it on a
     * FAILED message or a successful reply.
     */
    private InputDialog inputDialog;

    /**
     * Posts the reason as jjyy along with the bean's yhdm and zzjcxxid as a JSON body to
     * rejectApply. showLoading is paired with hideLoading in both callbacks.
     */
    private void submitRefusal(String reason, OrganizeRequestModel.TransferBean.YtxdrylbBean bean) {
        try {
            showLoading();

            Map<String, Object> params = new HashMap<>();
            params.put("jjyy", reason);
            params.put("yhdm", bean.getYhdm());
            params.put("zzjcxxid", bean.getZzjcxxid());

            // Gson leaves out map entries whose value is null by default. A bean without yhdm or
            // zzjcxxid therefore produces a body that lacks that key.
            Gson gson = new Gson();
            String json = gson.toJson(params);
            RequestBody requestBody = RequestBody.create(
                    MediaType.parse("application/json; charset=utf-8"), json);

            liveService.rejectApply(MyConfig.token, requestBody).enqueue(
                    new Callback<EmptyModel>() {
                        @Override
                        public void onResponse(
                                Call<EmptyModel> call, Response<EmptyModel> response) {
                            try {
                                // Called first so the loading indicator clears even when one of
                                // the early returns below is taken.
                                hideLoading();

                                EmptyModel userBox = response.body();
                                if (userBox == null)
                                    return;

                                // A null body or null transfer ends handling with no toast, and
                                // the refusal dialog stays open.
                                Object empty = userBox.getTransfer();
                                if (empty == null)
                                    return;

                                String status = userBox.getStatus();
                                // FAILED shows the first message's value, closes the dialog and
                                // reloads the list. If that value is null, nothing else happens.
                                if ("FAILED".equals(status)) {
                                    List<MessageListBean> messages = userBox
                                            .getMessageList();
                                    if (messages == null || messages.size() < 1)
                                        return;
                                    String message = messages.get(0).getValue();
                                    if (message != null) {
                                        MyApplication
                                                .showToast(message);
                                        inputDialog.dismiss();
                                        onRefresh();
                                    }
                                } else if ("SUCCESS".equals(status)) {
                                    List<MessageListBean> messages = userBox.getMessageList();
                                    if (messages == null || messages.size() < 1)
                                        return;
                                    // Success counts only when the first message code is
                                    // XTXX_CZCG. Other codes leave the dialog open and the row
                                    // unchanged.
                                    if ("XTXX_CZCG".equals(messages.get(0).getCode())) {
                                        MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                        inputDialog.dismiss();

                                        // The bean is read again at currentPosition, not taken
                                        // from the parameter. Its ryzt becomes YJJ, so on the next
                                        // bind an SH row shows the refused hint in place of the
                                        // buttons. Removing and re-adding at the same index keeps
                                        // the list order unchanged.
                                        OrganizeRequestModel.TransferBean.YtxdrylbBean bean = memberList.get(currentPosition);

                                        bean.setRyzt("YJJ");
                                        memberList.remove(currentPosition);
                                        memberList.add(currentPosition, bean);
                                        adapter.notifyDataSetChanged();
                                    }
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<EmptyModel> call,
                                              Throwable t) {
                            // On a network failure the dialog is not dismissed and the row is not
                            // changed.
                            hideLoading();
                            MyApplication
                                    .showToast(getString(R.string.connect_error));
                        }
                    });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Sends yhdm and zzjcxxid as separate call arguments, not as a JSON body. The response
     * handling matches submitRefusal except that no dialog is involved and success sets ryzt to
     * YTG.
     */
    private void agreeJoin(final OrganizeRequestModel.TransferBean.YtxdrylbBean bean) {
        try {
            showLoading();
            liveService.approveOrganizeJoin(MyConfig.token, bean.getYhdm(), bean.getZzjcxxid())
                    .enqueue(
                            new Callback<EmptyModel>() {
                                @Override
                                public void onResponse(
                                        Call<EmptyModel> call, Response<EmptyModel> response) {
                                    try {
                                        hideLoading();

                                        EmptyModel userBox = response.body();
                                        if (userBox == null)
                                            return;

                                        Object empty = userBox.getTransfer();
                                        if (empty == null)
                                            return;

                                        String status = userBox.getStatus();
                                        if ("FAILED".equals(status)) {
                                            List<MessageListBean> messages = userBox
                                                    .getMessageList();
                                            if (messages == null || messages.size() < 1)
                                                return;
                                            String message = messages.get(0).getValue();
                                            if (message != null) {
                                                MyApplication
                                                        .showToast(message);
                                                // The reload goes through loadData, so it is dropped
                                                // if a fetch is already running.
                                                onRefresh();
                                            }
                                        } else if ("SUCCESS".equals(status)) {
                                            List<MessageListBean> messages = userBox.getMessageList();
                                            if (messages == null || messages.size() < 1)
                                                return;
                                            if ("XTXX_CZCG".equals(messages.get(0).getCode())) {
                                                MyApplication.showToast(getString(R.string.hint_commitsuccess));

                                                OrganizeRequestModel.TransferBean.YtxdrylbBean bean = memberList.get(currentPosition);

                                                // YTG makes the next bind show the agreed hint, and
                                                // the agree and refuse buttons disappear from that
                                                // row.
                                                bean.setRyzt("YTG");
                                                memberList.remove(currentPosition);
                                                memberList.add(currentPosition, bean);
                                                adapter.notifyDataSetChanged();
                                            }
                                        }
                                    } catch (Exception e) {
                                        MyApplication.reportError(e);
                                    }
                                }

                                @Override
                                public void onFailure(Call<EmptyModel> call,
                                                      Throwable t) {
                                    hideLoading();
                                    MyApplication
                                            .showToast(getString(R.string.connect_error));
                                }
                            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Only one fetch runs at a time. A call made while loading is true is dropped, and its swipe
     * indicator is stopped right away. The type only chooses which indicator to stop:
     * "refresh", "loadMore", or neither for any other value such as onResume's "".
     */
    private void loadData(final String type) {
        try {
            if (loading) {
                if (type.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (type.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }

            // Set before enqueueing so that any loadData call during the request is dropped. Both
            // callbacks clear it.
            loading = true;

            liveService.getOrganizeJoinRequests(MyConfig.token).enqueue(
                    new Callback<OrganizeRequestModel>() {
                        @Override
                        public void onResponse(
                                Call<OrganizeRequestModel> call,
                                Response<OrganizeRequestModel> response) {
                            try {
                                // Cleared before any early return below, so a null body or
                                // transfer does not block later fetches.
                                loading = false;

                                if (type.equals("refresh")) {
                                    swipeToLoadLayout.setRefreshing(false);
                                } else if (type.equals("loadMore")) {
                                    swipeToLoadLayout.setLoadingMore(false);
                                }

                                OrganizeRequestModel userBox = response.body();
                                // With a null body or transfer, memberList and the empty-state
                                // views stay as they were.
                                if (userBox == null)
                                    return;

                                OrganizeRequestModel.TransferBean empty = userBox.getTransfer();
                                if (empty == null)
                                    return;

                                String status = userBox.getStatus();
                                if ("FAILED".equals(status)) {
                                    List<MessageListBean> messages = userBox
                                            .getMessageList();
                                    if (messages != null && messages.size() >= 1) {
                                        String message = messages.get(0)
                                                .getValue();
                                        if (message != null) {
                                            MyApplication
                                                    .showToast(message);
                                        }
                                    }

                                    // On FAILED the current rows are kept, and the empty views
                                    // only reflect whether memberList already holds anything.
                                    if (memberList == null || memberList.size() == 0) {
                                        setEmptyVisibility(View.VISIBLE);
                                    } else {
                                        setEmptyVisibility(View.GONE);
                                    }

                                } else if ("SUCCESS".equals(status)) {
                                    List<OrganizeRequestModel.TransferBean.YtxdrylbBean> datas = empty.getYtxdrylb();

                                    // A null list keeps the previous rows. An empty list instead
                                    // clears memberList and shows the empty views.
                                    if (datas == null)
                                        return;

                                    memberList.clear();
                                    for (int i = 0; i < datas.size(); i++) {
                                        OrganizeRequestModel.TransferBean.YtxdrylbBean bean = datas.get(i);
                                        // Rows with czlx SQ and ryzt YSQ are dropped, and all
                                        // others are kept in server order. For example, server
                                        // rows SH/YSQ, SQ/YSQ, SQ/YTG become SH/YSQ, SQ/YTG.
                                        if ("SQ".equals(bean.getCzlx()) && ("YSQ".equals(bean.getRyzt()))) {

                                        } else {
                                            memberList.add(bean);
                                        }
                                    }

                                    if (memberList != null && memberList.size() > 0) {
                                        setEmptyVisibility(View.GONE);
                                    } else {
                                        setEmptyVisibility(View.VISIBLE);
                                    }

                                    // Rebinds every row, which also redraws the first-row and
                                    // last-row dividers for the new size.
                                    adapter.notifyDataSetChanged();
                                }
                            } catch (Exception e) {
                                MyApplication.reportError(e);
                            }
                        }

                        @Override
                        public void onFailure(Call<OrganizeRequestModel> call,
                                              Throwable t) {
                            try {
                                // On a network failure loading is cleared and the indicator is
                                // stopped, but memberList is left unchanged.
                                loading = false;

                                if (type.equals("refresh")) {
                                    swipeToLoadLayout.setRefreshing(false);
                                } else if (type.equals("loadMore")) {
                                    swipeToLoadLayout.setLoadingMore(false);
                                }
                                MyApplication
                                        .showToast(getString(R.string.connect_error));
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
     * Also called after a FAILED approve or reject reply, in which case it stops the
     * pull-to-refresh indicator that was not running.
     */
    @Override
    public void onRefresh() {

        loadData("refresh");

    }

    @Override
    public void onLoadMore() {
        // Makes the same request as refresh, so its rows replace memberList instead of being
        // appended to it.
        loadData("loadMore");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs every time the screen comes back to the foreground, including right after onCreate.
        // It is how the first load happens.
        loadData("");
    }

    /**
     * Shows or hides the empty-state image and text together. Callers pass VISIBLE when memberList
     * holds no rows.
     */
    private void setEmptyVisibility(int isVisible) {
        nothing_img.setVisibility(isVisible);
        nothing_tv.setVisibility(isVisible);
    }

}
