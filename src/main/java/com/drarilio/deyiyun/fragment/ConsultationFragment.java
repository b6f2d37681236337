/*
 * Fetches the consultation list from LiveService, groups it into rows and shows them in a
 * RecyclerView; tapping a row opens a screen for that person, and tapping "more" opens a screen
 * for that group. loadConsultations sends one asynchronous request at a time, guarded by the
 * loading flag. Its callback rebuilds the shared consultations list and stores serverTime, and the
 * adapter built in initRecyclerView reads both when it draws rows. Pull-to-refresh and load-more
 * both run the same full reload, which clears and refills the list, so load-more does not add
 * pages. onCreateView binds the views before it calls initToolbar, initRecyclerView and the first
 * load, and onDestroyView releases those bindings.
 */
package com.drarilio.deyiyun.fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ConsultationDetailActivity;
import com.drarilio.deyiyun.activity.ConsultationPersonActivity;
import com.drarilio.deyiyun.activity.QRCodeActivity;
import com.drarilio.deyiyun.model.ConsultationListModel;
import com.drarilio.deyiyun.model.ConsultationModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 复诊
 */
public class ConsultationFragment extends Fragment implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Taken from the container in onCreateView and used for the layout manager, Glide and every
     * Intent built here.
     */
    private Context context;
    /**
     * Returned by ButterKnife.bind in onCreateView; onDestroyView calls unbind on it to clear the
     * bound view fields.
     */
    Unbinder unbinder;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.back_img)
    ImageView back_img;

    @BindView(R.id.click_btn)
    Button mClickBtn;
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    /**
     * The list inside swipeToLoadLayout; its adapter is built in initRecyclerView.
     */
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    /**
     * Shown and hidden together with nothing_tv through setNothingVisibility when the response has
     * no rows.
     */
    @BindView(R.id.nothing_img)
    ImageView nothing_img;

    @BindView(R.id.nothing_tv)
    TextView nothing_tv;


    /**
     * Its pattern is 14 characters long, which is why onBindViewHolder parses a timestamp only
     * after checking for length 14.
     */
    private SimpleDateFormat dateFormat;

    /**
     * Server clock from the last successful response, read by each content row to work out age and
     * elapsed time; while it is null or not 14 characters long, rows leave age_tv and time_tv as
     * they were.
     */
    private String serverTime;

    /**
     * Flat list of header and entry rows that the adapter reads by position; it is created once,
     * never reassigned, and cleared and refilled on each response.
     */
    private List<ConsultationModel> consultations = new ArrayList<>();

    /**
     * True while a request is in flight; any call to loadConsultations during that time only stops
     * its own spinner and returns.
     */
    private boolean loading = false;

    /**
     * Created in onCreateView; loadConsultations returns early while it is still null.
     */
    private LiveService liveService;

    /**
     * Built in initRecyclerView; the response callback notifies it twice, once right after
     * clearing the list and once after refilling it.
     */
    private RecyclerView.Adapter adapter;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.consultation_fragment, container, false);
        // If any step throws, the error is reported, the steps after it are skipped, and the
        // inflated view is still returned.
        try {
            unbinder = ButterKnife.bind(this, v);
            context = container.getContext();
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            liveService = HttpManager.create(LiveService.class);

            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);

            initToolbar();
            initRecyclerView();
            // The first load passes an empty refresh type because no spinner is running that would
            // need to be stopped.
            loadConsultations("");
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
        return v;
    }

    /**
     * 加载数据
     *
     * @param refreshType "refresh"、"loadMore" 或空串
     */
    public void loadConsultations(String refreshType) {
        try {
            // This guard makes a call that comes before onCreateView has created the service do
            // nothing.
            if (liveService == null) return;
            // The request already in flight wins; the new call only clears the refresh or
            // load-more spinner that started it, so that gesture does not stay stuck. refreshType
            // must not be null, because equals is called on it.
            if (loading) {
                if (refreshType.equals("refresh")) {
                    swipeToLoadLayout.setRefreshing(false);
                } else if (refreshType.equals("loadMore")) {
                    swipeToLoadLayout.setLoadingMore(false);
                }
                return;
            }
            loading = true;
            // Sends the token from MyConfig; the list is rebuilt only in the callbacks below.
            liveService.getConsultationList(MyConfig.token).enqueue(new Callback<ConsultationListModel>() {
                @Override
                public void onResponse(Call<ConsultationListModel> call, Response<ConsultationListModel> response) {
                    try {
                        // The flag is cleared first, so a later load can still start even if
                        // parsing below throws.
                        loading = false;
                        if (refreshType.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (refreshType.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        // Clearing before the body is checked means that a null body, a FAILED
                        // status or a missing transfer or DTO all leave the list empty.
                        consultations.clear();
                        adapter.notifyDataSetChanged();
                        ConsultationListModel body = response.body();
                        if (body == null) {
                            // Only a null body shows the empty hint; the early returns below leave
                            // the list empty but do not change the hint.
                            setNothingVisibility(View.VISIBLE);
                            return;
                        }
                        // When the status is FAILED, the value of the first message, if there is
                        // one, is shown as a toast.
                        if ("FAILED".equals(body.getStatus())) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList == null || messageList.size() < 1) return;
                            String messageValue = messageList.get(0).getValue();
                            if (messageValue != null) MyApplication.showToast(messageValue);
                            return;
                        }

                        ConsultationListModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) return;
                        ConsultationListModel.TransferBean.ZxxxDTOBean zxxxDTO = transfer.getZxxxDTO();
                        if (zxxxDTO == null) return;

                        List<ConsultationModel> wzxList = zxxxDTO.getWzxList();
                        List<ConsultationModel> yzxList = zxxxDTO.getYzxList();
                        List<ConsultationModel> zxzList = zxxxDTO.getZxzList();
                        // Saved for onBindViewHolder, which compares row timestamps against it.
                        serverTime = zxxxDTO.getXtsj();
                        int yzxrs = zxxxDTO.getYzxrs();  //已咨询人数

                        //---------------------------显示数据----------------------------
                        int size = zxzList.size();
                        // Groups go in a fixed order: zxzList as title1 and content1, then wzxList
                        // as title2 and content2, then yzxList as title3 and content3. Each header
                        // carries a count, and because the loop breaks after index 1, at most two
                        // entries follow it. For example, five entries give a header with count 5
                        // and then entries 0 and 1, which is three rows.
                        if (size != 0) {
                            consultations.add(new ConsultationModel("title1", size));
                            for (int i = 0; i < zxzList.size(); i++) {
                                ConsultationModel consultation = zxzList.get(i);
                                // The type set here on the returned model is what the adapter and
                                // both click handlers later branch on.
                                consultation.setType("content1");
                                consultations.add(consultation);
                                if (i == 1) break;
                            }
                        }

                        size = wzxList.size();
                        if (size != 0) {
                            consultations.add(new ConsultationModel("title2", size));
                            for (int i = 0; i < wzxList.size(); i++) {
                                ConsultationModel consultation = wzxList.get(i);
                                consultation.setType("content2");
                                consultations.add(consultation);
                                if (i == 1) break;
                            }
                        }

                        if (yzxList.size() != 0) {
                            // Unlike the first two headers, this count comes from yzxrs and not
                            // from the list size, so it can differ from the number of entries in
                            // yzxList.
                            consultations.add(new ConsultationModel("title3", yzxrs));
                            for (int i = 0; i < yzxList.size(); i++) {
                                ConsultationModel consultation = yzxList.get(i);
                                consultation.setType("content3");
                                consultations.add(consultation);
                                if (i == 1) break;
                            }
                        }

                        // The hint shows only when all three lists were empty.
                        if (consultations == null || consultations.size() == 0) {
                            setNothingVisibility(View.VISIBLE);
                        } else {
                            setNothingVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    } catch (Exception ex) {
                        MyApplication.reportError(ex);
                    }
                }

                @Override
                public void onFailure(Call<ConsultationListModel> call, Throwable t) {
                    try {
                        // On failure the list is not cleared, so rows from the last successful
                        // load stay on screen behind the toast.
                        loading = false;
                        if (refreshType.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else if (refreshType.equals("loadMore")) {
                            swipeToLoadLayout.setLoadingMore(false);
                        }

                        MyApplication.showToast(getString(R.string.connect_error));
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
     * 初始化RecyclerView，并设置适配器
     */
    private void initRecyclerView() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(context));
        // A single item layout serves both header and entry rows: each bind shows either title_rl
        // or content_rl, and viewType is not used.
        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.fragment_consultation, parent, false);
                // The anonymous holder adds nothing; its toString only calls the superclass.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                try {
                    View viewMy = holder.itemView;

                    RelativeLayout titleRl = viewMy.findViewById(R.id.title_rl);
                    RelativeLayout contentRl = viewMy.findViewById(R.id.content_rl);
                    ImageView msg_img = viewMy.findViewById(R.id.msg_img);
                    TextView msg_tv = viewMy.findViewById(R.id.msg_tv);
                    TextView number2_tv = viewMy.findViewById(R.id.number2_tv);
                    TextView more_tv = viewMy.findViewById(R.id.more_tv);

                    ImageView head_img = viewMy.findViewById(R.id.head_img);
                    TextView name_tv = viewMy.findViewById(R.id.name_tv);
                    TextView sex_tv = viewMy.findViewById(R.id.sex_tv);
                    TextView age_tv = viewMy.findViewById(R.id.age_tv);
                    TextView time_tv = viewMy.findViewById(R.id.time_tv);

                    View view = viewMy.findViewById(R.id.view);

                    // The type decides which half of the layout is shown; the size is read only by
                    // the header branches.
                    ConsultationModel consultation = consultations.get(position);

                    int size = consultation.getSize();
                    String type = consultation.getType();
                    // Each header branch sets its own icon, label text, count and count colour.
                    if ("title1".equals(type)) {
                        titleRl.setVisibility(View.VISIBLE);
                        contentRl.setVisibility(View.GONE);

                        msg_img.setImageResource(R.drawable.icon_consulting);
                        msg_tv.setText("咨询中");
                        number2_tv.setText("" + size);
                        number2_tv.setTextColor(getResources().getColor(R.color.consultation_title1_text));
                    } else if ("title2".equals(type)) {
                        titleRl.setVisibility(View.VISIBLE);
                        contentRl.setVisibility(View.GONE);

                        msg_img.setImageResource(R.drawable.icon_no_consult);
                        msg_tv.setText("未咨询");
                        number2_tv.setText("" + size);
                        number2_tv.setTextColor(getResources().getColor(R.color.consultation_title2_text));
                    } else if ("title3".equals(type)) {
                        titleRl.setVisibility(View.VISIBLE);
                        contentRl.setVisibility(View.GONE);
                        msg_img.setImageResource(R.drawable.icon_consulted);
                        msg_tv.setText("已咨询");
                        number2_tv.setText("" + size);
                        number2_tv.setTextColor(getResources().getColor(R.color.consultation_gray_text));
                    } else {
                        titleRl.setVisibility(View.GONE);
                        contentRl.setVisibility(View.VISIBLE);

                        name_tv.setText(MyUtil.nullToEmpty(consultation.getZxrmc()));
                        // Loads the avatar from getTxtpdz into head_img, passing the patient
                        // drawable as both arguments of MyUtil.createGlideOptions.
                        Glide.with(context).load(consultation.getTxtpdz())
                                .apply(MyUtil.createGlideOptions(R.drawable.patient, R.drawable.patient))
                                .into(head_img);

                        sex_tv.setText(MyUtil.nullToEmpty(consultation.getXbmc()));

                        String csrq = consultation.getCsrq();

                        //获取服务器当前时间
                        if (serverTime != null && serverTime.length() == 14) {
                            String yearServer = serverTime.substring(0, 4);
                            String monthServer = serverTime.substring(4, 6);
                            String dayServer = serverTime.substring(6, 8);
                            String hourServer = serverTime.substring(8, 10);
                            String minuteServer = serverTime.substring(10, 12);
                            String secondServer = serverTime.substring(12);

                            //根据出生日期，判断年龄
                            if (csrq != null && csrq.length() == 10) {
                                String year = csrq.substring(0, 4);
                                String month = csrq.substring(5, 7);
                                String day = csrq.substring(8);
                                int age = Integer.valueOf(yearServer) - Integer.valueOf(year);
                                int monthAge = Integer.valueOf(monthServer) - Integer.valueOf(month);
                                int dayAge = Integer.valueOf(dayServer) - Integer.valueOf(day);
                                if (monthAge == 0) {
                                    if (dayAge < 0) {
                                        age--;
                                    }
                                } else if (monthAge < 0) {
                                    age--;
                                }
                                age_tv.setText("" + age);
                            } else {
                                age_tv.setText("");
                            }

                                //时间处理：优先用更新时间，无效时用创建时间
                                String gxsj = consultation.getGxsj();
                                String cjsj = consultation.getCjsj();
                                String time;
                                if (gxsj != null && gxsj.length() == 14)
                                    time = gxsj;
                                else if (gxsj == null || gxsj.length() != 14)
                                    time = cjsj;
                                else {
                                    time = gxsj;
                                }

                                // If the chosen time is null or not 14 characters long, the row
                                // shows "--" in place of an elapsed time.
                                if (time != null && time.length() == 14) {
                                    //判断距离服务器当前时间多久
                                    try {
                                        // If parsing fails, the error is logged and time_tv keeps
                                        // its earlier text.
                                        Date serverDate = dateFormat.parse(serverTime);
                                        Date createdDate = dateFormat.parse(time);
                                        // The difference in milliseconds is split into whole days,
                                        // then the hours left over, then the minutes left over.
                                        // For example, 90 minutes gives day1 0, hour 1 and minute
                                        // 30, so the row shows the hours-ago text with 1.
                                        long diff = serverDate.getTime() - createdDate.getTime();//毫秒
                                        long day1 = diff / (1000 * 60 * 60 * 24);
                                        long hour = (diff - day1 * (1000 * 60 * 60 * 24)) / (1000 * 60 * 60);
                                        long minute = (diff - day1 * (1000 * 60 * 60 * 24) - hour * (1000 * 60 * 60)) / (1000 * 60);

                                        // Only more than seven days shows the date, taken from the
                                        // first eight characters with dashes; exactly seven days
                                        // shows the days-ago text. The minute count must be
                                        // greater than 1, so anything under two minutes, and any
                                        // negative difference where the row time is later than the
                                        // server time, shows just_now.
                                        if (day1 > 7) {
                                            time_tv.setText(time.substring(0, 4) + "-" + time.substring(4, 6) + "-" + time.substring(6, 8));
                                        } else if (day1 >= 1) {
                                            time_tv.setText(day1 + getString(R.string.days_ago));
                                        } else if (hour >= 1) {
                                            time_tv.setText(hour + getString(R.string.hour_before));
                                        } else if (minute > 1) {
                                            time_tv.setText(minute + getString(R.string.minutes_ago));
                                        } else {
                                            time_tv.setText(getString(R.string.just_now));
                                        }
                                    } catch (Exception e) {
                                        Log.e("", "onBindViewHolder: " + e);
                                    }
                                } else {
                                    time_tv.setText("--");
                                }
                        }
                    }

                    // The divider is hidden only under the last row.
                    if (position == consultations.size() - 1) {
                        view.setVisibility(View.GONE);
                    } else {
                        view.setVisibility(View.VISIBLE);
                    }

                    // The listener is set on every row, but the title and type extras are filled
                    // only for header rows; for entry rows they are empty strings. The row is read
                    // again from consultations at click time, using the position captured when the
                    // row was bound.
                    more_tv.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ConsultationModel consultation = consultations.get(position);
                                String type = consultation.getType();
                                String zxid = consultation.getZxid();
                                String zxrdm = consultation.getZxrdm();
                                int size = consultation.getSize();
                                String title = "";  //页面title显示
                                String typeReal = "";

                                if ("title1".equals(type)) {
                                    title = "咨询中  (" + size + "人)";
                                    typeReal = "咨询中";
                                } else if ("title2".equals(type)) {
                                    title = "未咨询  (" + size + "人)";
                                    typeReal = "未咨询";

                                } else if ("title3".equals(type)) {
                                    title = "已咨询  (" + size + "人)";
                                    typeReal = "已咨询";
                                }

                                // The person fields are read from the header model, so the avatar,
                                // peer, code and id extras are empty unless the server filled them
                                // on that model.
                                Intent i = new Intent(context, ConsultationDetailActivity.class);
                                i.putExtra("title", title);
                                i.putExtra("type", typeReal);
                                i.putExtra("txtpdz", MyUtil.nullToEmpty(consultation.getTxtpdz()));
                                i.putExtra("peer", MyUtil.nullToEmpty(consultation.getZxrzh()));
                                i.putExtra("consultDm", MyUtil.nullToEmpty(zxrdm));
                                i.putExtra("consultId", MyUtil.nullToEmpty(zxid));
                                // Starts the screen through the host activity with request code 9,
                                // so the result is delivered to that activity.
                                getActivity().startActivityForResult(i, 9);
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });

                    // A click on the whole row navigates only for content rows; header rows return
                    // without doing anything.
                    viewMy.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ConsultationModel consultation = consultations.get(position);
                                String type = consultation.getType();
                                String zxrdm = consultation.getZxrdm();
                                String zxid = consultation.getZxid();
                                String typeRe = "";

                                if ("content1".equals(type)) {
                                    typeRe = "咨询中";
                                } else if ("content2".equals(type)) {
                                    typeRe = "未咨询";
                                } else if ("content3".equals(type)) {
                                    typeRe = "已咨询";
                                } else {
                                    return;
                                }

                                Intent i = new Intent(context, ConsultationPersonActivity.class);
                                // Sets the global chatType before the person screen starts.
                                MyConfig.chatType = "c2c";
                                i.putExtra("title", MyUtil.nullToEmpty(consultation.getZxrmc()));
                                i.putExtra("type", typeRe);
                                i.putExtra("zxzt", MyUtil.nullToEmpty(consultation.getZxzt()));
                                i.putExtra("txtpdz", MyUtil.nullToEmpty(consultation.getTxtpdz()));
                                i.putExtra("peer", MyUtil.nullToEmpty(consultation.getZxrzh()));
                                i.putExtra("consultDm", MyUtil.nullToEmpty(zxrdm));
                                i.putExtra("consultId", MyUtil.nullToEmpty(zxid));
                                getActivity().startActivityForResult(i, 9);
                            } catch (Exception ex) {
                                MyApplication.reportError(ex);
                            }
                        }
                    });
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public int getItemCount() {
                return consultations.size();
            }
        };


        mMeetingRv.setAdapter(adapter);
    }

    /**
     * The layout params are cast to RelativeLayout.LayoutParams, so click_btn must sit in a
     * RelativeLayout. Otherwise the cast throws, and onCreateView's catch then skips
     * initRecyclerView and the first load.
     */
    private void initToolbar() {
        mToolbarTitle.setText("复诊");

        mClickBtn.setVisibility(View.VISIBLE);

        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mClickBtn.getLayoutParams();
        // Only the right margin is set, and the other three margins are reset to 0.
        params.setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dm015), 0);
        mClickBtn.setLayoutParams(params);
        mClickBtn.setText("我的二维码");
        // Puts the QR icon above the button text.
        mClickBtn.setCompoundDrawablesWithIntrinsicBounds(
                null, getResources().getDrawable(R.drawable.icon_nav_quickmark), null, null);

    }

    /**
     * ButterKnife routes both ids here, but back_img has no case, so a click on it does nothing.
     */
    @OnClick({R.id.back_img, R.id.click_btn})
    public void onClick(View v) {
        try {
            switch (v.getId()) {
                case R.id.click_btn:
                    // realNameState must be non-null, or equals throws and the catch reports it
                    // instead of showing a toast.
                    if (MyConfig.realNameState.equals("YSH")) {  //需要已实名认证才能查看我的二维码
                        startActivity(new Intent(context, QRCodeActivity.class));
                    } else {
                        MyApplication.showToast("未实名认证！");
                    }
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clears the bound view fields; this must run once for each onCreateView, because a second
        // unbind on the same binder throws.
        unbinder.unbind();
    }


    @Override
    public void onRefresh() {
        // Stops the refresh spinner when the load completes, or at once if a load is already
        // running.
        loadConsultations("refresh");
    }

    @Override
    public void onLoadMore() { //加载更多
        // Reloads the whole list in the same way as a refresh; only the spinner that gets stopped
        // is different.
        loadConsultations("loadMore");
    }

    //设置没有内容时提示图和提示文字
    private void setNothingVisibility(int visibility) {
        // The image and text always share the same visibility.
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void startRefreshing() {
        swipeToLoadLayout.setRefreshing(true);
    }

    /**
     * 通过代码方式,动态触发刷新操作
     */
    public void triggerRefresh() {
        // Only sets the refreshing state on the layout; no load is started from here.
        swipeToLoadLayout.setRefreshing(true);
    }

    public void reload() {
        // Reloads without touching any spinner, and does nothing while a load is already in
        // flight.
        loadConsultations("");
    }

    @Override
    public void onResume() {
        super.onResume();
    }


}
