/*
 * Shows one category of consultation records in a pull-to-refresh list; the category comes from
 * the "type" intent extra. Refresh and load-more both branch on that type. "已咨询" goes to
 * loadDetails, which pages through the server ten records at a time using pageIndex. Any other
 * type goes to loadConsultations, which fetches one unpaged response and keeps the entries
 * matching the type. Both loaders fill the shared consultations list and store the server's clock
 * in serverTime, which the adapter reads to compute ages and relative times. Tapping a row opens
 * ConsultationPersonActivity with request code 9, and a result of 9 from it closes this screen
 * with the same result.
 */
package com.drarilio.deyiyun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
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
import butterknife.Unbinder;

import com.aspsine.swipetoloadlayout.OnLoadMoreListener;
import com.aspsine.swipetoloadlayout.OnRefreshListener;
import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.ConsultationDetialModel;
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

public class ConsultationDetailActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener{
    //变量
    @BindView(R.id.back_img)
    ImageView back_img;
    Unbinder			unbinder;
    /**
     * Category label from the intent; onRefresh, onLoadMore and loadConsultations compare it with
     * fixed labels, so a null extra makes those calls throw into their catch blocks and nothing
     * loads.
     */
    private String type;
    private Context activityContext;
    private RecyclerView.Adapter adapter;
    /**
     * Backing list for the adapter, changed only by the two loaders when a response arrives; each
     * item's type is rewritten to "content1", "content2" or "content3" so a row click can tell its
     * category.
     */
    private List<ConsultationModel> consultations=new ArrayList<>();
    private LiveService liveService;
    /**
     * Zero-based page that loadDetails requests; onRefresh resets it to 0, onLoadMore increments
     * it before the request, and loadDetails steps it back when a later page is empty or the
     * request fails.
     */
    private long pageIndex=0;
    /**
     * Server clock string from the latest response, expected as 14 characters in yyyyMMddHHmmss
     * form; ages and elapsed times are measured against it, not against the device clock.
     */
    private String serverTime;
    /**
     * The pattern matches serverTime and the 14-character timestamps on each record, so both parse
     * into comparable Date values.
     */
    private SimpleDateFormat dateFormat;

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.consultation_detail_activity);
            ButterKnife.bind(this);
            liveService=HttpManager.create(LiveService.class);
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            activityContext = ConsultationDetailActivity.this;
            Intent intent=getIntent();
            String title = intent.getStringExtra("title");
            String zxid = intent.getStringExtra("zxid");
            type = intent.getStringExtra("type");
            mToolbarTitle.setText(title);
            swipeToLoadLayout.setOnRefreshListener(this);
            swipeToLoadLayout.setOnLoadMoreListener(this);
            showBackButton();
            initList();
            // Starts the initial refresh; onCreate never calls a loader directly, so the first
            // request comes from onRefresh.
            swipeToLoadLayout.setRefreshing(true);
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    //设置列表
    private void initList() {
        mMeetingRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // The adapter reads consultations directly, so every change to that list has to be
        // followed by a notify call, as the loaders do.
        adapter = new RecyclerView.Adapter(){

            @NonNull
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View view= LayoutInflater.from(parent.getContext()).inflate(R.layout.fragment_consultation,parent,false);


                // Plain holder with no cached views, so onBindViewHolder looks up each child again
                // on every bind.
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                try {
                    View itemView = holder.itemView;
                    RelativeLayout title_rl=itemView.findViewById(R.id.title_rl);
                    RelativeLayout content_rl=itemView.findViewById(R.id.content_rl);
                    ImageView msg_img=itemView.findViewById(R.id.msg_img);
                    TextView msg_tv=itemView.findViewById(R.id.msg_tv);
                    TextView number2_tv=itemView.findViewById(R.id.number2_tv);
                    TextView more_tv=itemView.findViewById(R.id.more_tv);
                    ImageView head_img=itemView.findViewById(R.id.head_img);
                    TextView name_tv=itemView.findViewById(R.id.name_tv);
                    TextView sex_tv=itemView.findViewById(R.id.sex_tv);
                    TextView age_tv=itemView.findViewById(R.id.age_tv);
                    TextView time_tv=itemView.findViewById(R.id.time_tv);
                    View view=itemView.findViewById(R.id.view);
                    ConsultationModel consultation=consultations.get(position);
                    String type = consultation.getType();
                    // Every row is shown as a content row, and the title section of the shared
                    // item layout stays hidden.
                    title_rl.setVisibility(View.GONE);
                    //显示内容
                    content_rl.setVisibility(View.VISIBLE);
                    name_tv.setText(MyUtil.nullToEmpty(consultation.getZxrmc()));
                    String txtpdz = consultation.getTxtpdz();

                    Glide.with(activityContext).load(txtpdz).apply(MyUtil.createGlideOptions(R.drawable.patient,R.drawable.patient)).into(head_img);
                    sex_tv.setText(MyUtil.nullToEmpty(consultation.getXbmc()));
                    String csrq = consultation.getCsrq();
                    // Age and time are filled only when serverTime has the full 14-character form;
                    // otherwise this block never touches age_tv or time_tv.
                    if(serverTime!=null&&serverTime.length()==14){
                        String year = serverTime.substring(0, 4);
                        String month=serverTime.substring(4,6);
                        String day=serverTime.substring(6,8);
                        String hour = serverTime.substring(8, 10);
                        String minute=serverTime.substring(10,12);
                        String second=serverTime.substring(12);
                        // csrq must be exactly 10 characters long; its year is read from 0-4, its
                        // month from 5-7 and its day from 8 onward, skipping positions 4 and 7.
                        if(csrq!=null&&csrq.length()==10){
                            String csrq_year = csrq.substring(0, 4);
                            String csrq_month=csrq.substring(5,7);
                            String csrq_day=csrq.substring(8);
                            // Age is the year difference, lowered by one when the server's month
                            // is earlier than csrq's, or when the months match and the server's
                            // day is earlier. Example: a year difference of 30 with server month 3
                            // and csrq month 5 gives monthDiff -2 and age 29. With both months at
                            // 5 and days 10 against 12, dayDiff is -2, so age is also 29.
                            // Non-digit characters make Integer.valueOf throw, and the outer catch
                            // reports it.
                            int age = Integer.valueOf(year) - Integer.valueOf(csrq_year);
                            int monthDiff = Integer.valueOf(month) - Integer.valueOf(csrq_month);
                            int dayDiff = Integer.valueOf(day) - Integer.valueOf(csrq_day);
                            if(monthDiff<0){
                                age=age-1;
                            }else if(monthDiff==0){
                                if(dayDiff<0){
                                    age=age-1;
                                }
                            }
                            age_tv.setText(""+age);
                        }else{
                            age_tv.setText("");
                        }

                            // Picks the timestamp to measure from: gxsj when it is 14 characters
                            // long, otherwise cjsj, whose form is only checked by the length test
                            // below.
                            String gxsj = consultation.getGxsj();
                            String cjsj = consultation.getCjsj();
                            String sj=null;
                            if(gxsj!=null){
                                if(gxsj.length()==14){
                                    sj=gxsj;
                                }else{
                                    sj=cjsj;
                                }
                            }else{
                                sj=cjsj;
                            }
                            // Relative time needs sj in the same 14-character form; anything else
                            // shows "--".
                            if(sj!=null&&sj.length()==14){
                                try {
                                    Date serverDate = dateFormat.parse(serverTime);
                                    Date timeDate = dateFormat.parse(sj);
                                    long elapsed = serverDate.getTime() - timeDate.getTime();
                                    // The difference is split into whole days, then the remaining
                                    // hours, then the remaining minutes. For example, 3 days 5
                                    // hours 20 minutes gives days=3, hours=5, minutes=20. The
                                    // 86,400,000 ms constant fits in int arithmetic.
                                    long days = elapsed / (24 * 60 * 60 * 1000);
                                    long hours = (elapsed-days*24*60*60*1000) / (60 * 60 * 1000);
                                    // Whole elapsed minutes minus those already counted in days
                                    // and hours; for 90 minutes elapsed, days is 0, hours is 1 and
                                    // minutes is 90 - 0 - 60 = 30.
                                    long minutes = ((elapsed / (60 * 1000)) - days * 24 * 60 - hours * 60);
                                    // More than 7 days shows sj's date as year-month-day. From 1
                                    // to 7 days shows the day count, at least an hour shows hours,
                                    // more than 1 minute shows minutes, and anything else shows
                                    // the just-now string. Example: exactly 7 days gives "7" plus
                                    // days_ago, while 8 days gives the date. A timestamp later
                                    // than serverTime makes every part zero or negative and also
                                    // falls through to just-now.
                                    if(days>7){
                                        String timeYear = sj.substring(0, 4);
                                        String timeMonth=sj.substring(4,6);
                                        String timeDay=sj.substring(6,8);
                                        time_tv.setText(timeYear+"-"+timeMonth+"-"+timeDay);
                                    }else if(days>=1){
                                        time_tv.setText(days+getString(R.string.days_ago));
                                    }else if(hours>=1){
                                        time_tv.setText(hours+getString(R.string.hour_before));
                                    }else if(minutes>1){
                                        time_tv.setText(minutes+getString(R.string.minutes_ago));
                                    }else{
                                        time_tv.setText(getString(R.string.just_now));
                                    }
                                }catch (Exception e){
                                    // A parse failure is only logged, so time_tv keeps its earlier
                                    // text.
                                    Log.e("", "onBindViewHolder: "+e);
                                }
                            }else{
                                time_tv.setText("--");
                            }
                    }
                    // Each bind sets a new listener that replaces the one from the row's previous
                    // use and captures this bind's position.
                    itemView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            try {
                                ConsultationModel consultation=consultations.get(position);
                                String type = consultation.getType();
                                String zxrdm = consultation.getZxrdm();
                                String zxid = consultation.getZxid();
                                // Maps the tag set by the loaders back to the label the next
                                // screen expects; a row with any other tag ignores the click.
                                if("content1".equals(type)){
                                    type="咨询中";
                                }else if("content2".equals(type)){
                                    type="未咨询";
                                }else if("content3".equals(type)){
                                    type="已咨询";
                                }else{
                                    return;
                                }
                                Intent intent=new Intent(activityContext,ConsultationPersonActivity.class);
                                // MyConfig.chatType is a static shared value, so this mode stays
                                // set after the next screen closes.
                                MyConfig.chatType="c2c";
                                intent.putExtra("title", MyUtil.nullToEmpty(consultation.getZxrmc()));
                                intent.putExtra("type", type);
                                intent.putExtra("zxzt", MyUtil.nullToEmpty(consultation.getZxzt()));
                                intent.putExtra("txtpdz", MyUtil.nullToEmpty(consultation.getTxtpdz()));
                                intent.putExtra("peer", MyUtil.nullToEmpty(consultation.getZxrzh()));
                                intent.putExtra("consultDm", MyUtil.nullToEmpty(zxrdm));
                                intent.putExtra("consultId", MyUtil.nullToEmpty(zxid));

                                // onActivityResult matches request code 9 and closes this screen
                                // when the child also answers 9.
                                startActivityForResult(intent,9);
                            }catch (Exception e){
                                MyApplication.reportError(e);
                            }
                        }
                    });
                }catch (Exception e){
                    MyApplication.reportError(e);
                }

            }

            @Override
            public int getItemCount() {
                return consultations.size();
            }
        };
        mMeetingRv.setAdapter(adapter);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request 9 with result 9 is handled: this screen passes 9 on to its own caller and
        // finishes, so the result moves one level further up.
        if(requestCode==9){
            if(resultCode==9){
                try {
                    setResult(9);
                    finish();
                }catch (Exception e){
                    MyApplication.reportError(e);
                }

            }
        }
        // The superclass still receives every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }

    // 点击事件
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            // Only back_img is bound to this handler, so any other id falls through without
            // action.
            switch (view.getId()) {
                // 标题栏
                case R.id.back_img:
                    finish();
                    break;
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;

    @BindView(R.id.nothing_img)
    ImageView nothing_img;

    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    /**
     * Fetches the whole consultation overview in one unpaged request. status is "refresh" or
     * "loadMore" and only decides which indicator to stop, so a load-more fetches again and
     * rebuilds the same list.
     */
    private void loadConsultations(final String status){
        try {
            liveService.getConsultationList(MyConfig.token).enqueue(new Callback<ConsultationListModel>() {
                @Override
                public void onResponse(Call<ConsultationListModel> call, Response<ConsultationListModel> response) {
                    try {
                        // The list is emptied before the body is checked. A null body, missing
                        // transfer, FAILED status or missing zxxxDTO therefore all leave an empty
                        // list, and none of those paths update the empty-state views.
                        consultations.clear();
                        adapter.notifyDataSetChanged();
                        if(status.equals("refresh")){
                            swipeToLoadLayout.setRefreshing(false);
                        }else{
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        ConsultationListModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        ConsultationListModel.TransferBean transfer = body.getTransfer();
                        if(transfer==null){
                            return;
                        }
                        String resultStatus = body.getStatus();
                        // On a FAILED status, only the first message's value is shown as a toast.
                        if ("FAILED".equals(resultStatus)) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean messageListBean = messageList.get(0);
                                String value = messageListBean.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        ConsultationListModel.TransferBean.ZxxxDTOBean zxxxDTO = transfer.getZxxxDTO();
                        if(zxxxDTO==null){
                            return;
                        }
                        List<ConsultationModel> wzxList = zxxxDTO.getWzxList();
                        List<ConsultationModel> yzxList = zxxxDTO.getYzxList();
                        List<ConsultationModel> zxzList = zxxxDTO.getZxzList();
                        // serverTime is stored before the adapter is notified, so the rows bound
                        // next compute age and time against this response's clock.
                        serverTime=zxxxDTO.getXtsj();
                        int yzxrs = zxxxDTO.getYzxrs();
                        //加载未咨询和咨询中的数据
                        int zxzSize=zxzList.size();
                        // Only the list matching type is copied in: "咨询中" entries are tagged
                        // "content1" and "未咨询" entries "content2". Any other type leaves the list
                        // empty and shows the empty state. The lists are read without null checks,
                        // so a null list throws and the catch reports it.
                        if(type.equals("咨询中")&&zxzSize!=0){
                            for (int i = 0; i < zxzList.size(); i++) {
                                ConsultationModel consultation=zxzList.get(i);
                                consultation.setType("content1");
                                consultations.add(consultation);
                            }
                        }

                        if(type.equals("未咨询")&&wzxList.size()!=0){
                            for(int i=0;i<wzxList.size();i++){
                                ConsultationModel consultation=wzxList.get(i);
                                consultation.setType("content2");
                                consultations.add(consultation);
                            }
                        }
                        // consultations is never null, so this check only decides whether the
                        // empty-state views are shown.
                        if(consultations==null||consultations.size()==0){
                            //设置状态
                            setNothingVisibility(View.VISIBLE);
                        }else{
                            setNothingVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();

                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ConsultationListModel> call, Throwable t) {
                    if(status.equals("refresh")){
                        swipeToLoadLayout.setRefreshing(false);
                    }else{
                        swipeToLoadLayout.setLoadingMore(false);
                    }
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }


    }

    /**
     * Requests page pageIndex of the "YZX" records with a page size of 10; page 0 replaces the
     * list and later pages append to it.
     */
    private void loadDetails(final String status){
        try {
            liveService.getMoreConsultations(MyConfig.token,pageIndex,10L,"YZX").enqueue(new Callback<ConsultationDetialModel>() {
                @Override
                public void onResponse(Call<ConsultationDetialModel> call, Response<ConsultationDetialModel> response) {
                    try {
                        if(status.equals("refresh")){
                            swipeToLoadLayout.setRefreshing(false);
                        }else{
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        ConsultationDetialModel body = response.body();
                        if (body == null) {
                            return;
                        }
                        ConsultationDetialModel.TransferBean transfer = body.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        // This local status holds the server's result status and hides the
                        // parameter, which was already used above to stop the right indicator.
                        String status = body.getStatus();
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageList = body.getMessageList();
                            if (messageList != null && messageList.size() >= 1) {
                                MessageListBean messageListBean = messageList.get(0);
                                String value = messageListBean.getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                            return;
                        }
                        int totalSize = transfer.getTotalSize();
                        // Replaces the toolbar title with the server's total count, overriding the
                        // title passed in the intent.
                        mToolbarTitle.setText("已咨询  ("+totalSize+"人)");
                        List<ConsultationModel> hlRvZxjls = transfer.getHlRvZxjls();
                        serverTime=transfer.getXtsj();
                        if(hlRvZxjls.size()!=0){
                            // The list is cleared only when page 0 returns rows; page 0 with no
                            // rows keeps the current contents.
                            if(pageIndex==0){
                                consultations.clear();
                            }
                            for (int i = 0; i < hlRvZxjls.size(); i++) {
                                ConsultationModel detial=hlRvZxjls.get(i);
                                detial.setType("content3");
                                consultations.add(detial);
                            }
                        }else{
                            // An empty later page steps pageIndex back so the next load-more asks
                            // for the same page again; if page 3 comes back empty, pageIndex
                            // returns to 2 and the next onLoadMore requests 3 again.
                            if(pageIndex!=0){
                                pageIndex=pageIndex-1;
                            }
                        }
                        if(consultations==null||consultations.size()==0){
                            //设置状态
                            setNothingVisibility(View.VISIBLE);
                        }else{
                            setNothingVisibility(View.GONE);
                        }
                        adapter.notifyDataSetChanged();
                    }catch (Exception e){
                        MyApplication.reportError(e);
                    }

                }

                @Override
                public void onFailure(Call<ConsultationDetialModel> call, Throwable t) {
                    if(status.equals("refresh")){
                        swipeToLoadLayout.setRefreshing(false);
                    }else{
                        swipeToLoadLayout.setLoadingMore(false);
                        // A failed load-more also steps pageIndex back so the page is retried next
                        // time; a failed refresh needs no change because onRefresh already set it
                        // to 0.
                        if(pageIndex!=0){
                            pageIndex=pageIndex-1;
                        }
                    }
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    private void showBackButton() {
        back_img.setVisibility(View.VISIBLE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    //刷新事件
    @Override
    public void onRefresh() {
        try {
            // "已咨询" is the only paged type, and a refresh restarts it at page 0.
            if(type.equals("已咨询")){
                pageIndex=0;
                loadDetails("refresh");
            }else{
                loadConsultations("refresh");
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }
    }

    //加载更多
    @Override
    public void onLoadMore() {
        try {
            if(type.equals("已咨询")){
                // pageIndex is advanced before the call, and loadDetails undoes this on an empty
                // page or a failure.
                pageIndex=pageIndex+1;
                loadDetails("loadMore");
            }else{
                // Other types have no pages, so load-more repeats the full fetch.
                loadConsultations("loadMore");
            }
        }catch (Exception e){
            MyApplication.reportError(e);
        }

    }

    /**
     * Applies the same flag to both empty-state views so they show or hide together.
     */
    private void setNothingVisibility(int flag){
        nothing_img.setVisibility(flag);
        nothing_tv.setVisibility(flag);
    }
}
