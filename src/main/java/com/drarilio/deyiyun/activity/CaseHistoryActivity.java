/*
 * Shows a patient's visit records in a pull-to-refresh list and opens a detail screen for the
 * tapped record. onCreate reads the patient id, code, name, age and sex from the launching intent.
 * It then calls onDestroy2, which sets up the title, the swipe listeners, the service and the list
 * adapter, and finally puts the layout into the refreshing state. Both refresh and load-more go
 * through loadCases. That method fetches the whole record list with the token, consultDm and
 * consultId, replaces caseList and redraws the list. The adapter reads caseList and the patient
 * fields directly, and picks colours, icons and the next screen from each record's visit type.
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
import com.drarilio.deyiyun.model.CaseModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 就诊记录
 */
public class CaseHistoryActivity extends BaseActivity implements OnLoadMoreListener, OnRefreshListener {

    /**
     * Retrofit service created in onDestroy2; loadCases needs it set before any refresh runs.
     */
    private LiveService liveService;
    private Context activityContext;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    // 下拉刷新控件
    @BindView(R.id.swipeToLoadLayout)
    SwipeToLoadLayout swipeToLoadLayout;
    @BindView(R.id.swipe_target)
    RecyclerView mMeetingRv;
    @BindView(R.id.nothing_img)
    ImageView nothing_img;
    @BindView(R.id.nothing_tv)
    TextView nothing_tv;

    private boolean firstLoad = true;
    private String text = "";
    private String pageIndex = "0";
    private boolean isLoading = false;
    /**
     * Backing list for the adapter; loadCases clears and refills it, and a click passes the whole
     * list to the detail screen as a Serializable extra.
     */
    private List<CaseModel.TransferBean.HlRvJkdaBljlsBean> caseList = new ArrayList<>();
    private RecyclerView.Adapter adapter;
    private String consultId;
    private String consultDm;
    /**
     * Shared by onBindViewHolder and the row click handler, each overwriting it with the type of
     * the row it handles, so it holds the type of the last bound or clicked record.
     */
    private String caseType;
    private String patientAge;
    private String patientName;
    private String patientSex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Any exception during setup, including a view id missing during binding, is caught and
        // reported through MyApplication.
        try {
            super.onCreate(savedInstanceState);
            //设置界面
            setContentView(R.layout.activity_casehistory);
            // Binding must come after setContentView so the layout's views exist; the extras read
            // below come from getStringExtra and are null when the caller did not supply them.
            ButterKnife.bind(this);
            activityContext = CaseHistoryActivity.this;
            //获取跳转数据
            Intent intent = getIntent();
            consultId = intent.getStringExtra("consultId");
            consultDm = intent.getStringExtra("consultDm");
            patientAge = intent.getStringExtra("patientAge");
            patientName = intent.getStringExtra("patientNameInput");
            patientSex = intent.getStringExtra("patientSexInput");

            // Runs the view and adapter setup, which uses the bound views and the extras read
            // above, so it has to stay last.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        // These listeners connect the swipe layout to loadCases, so they are set before the
        // refresh started at the end of this method.
        swipeToLoadLayout.setOnRefreshListener(this);
        swipeToLoadLayout.setOnLoadMoreListener(this);
        liveService = HttpManager.create(LiveService.class);

        //初始化标题
        mToolbarTitle.setText("病例详情");
        //初始化左上角返回按钮
        mBackImg.setVisibility(View.VISIBLE);
        //列表初始化
        mMeetingRv.setLayoutManager(new LinearLayoutManager(activityContext));
        // Anonymous adapter over caseList that keeps no copy of its own, so after the list changes
        // notifyDataSetChanged must be called, as loadCases does.
        adapter = new RecyclerView.Adapter() {
            //创建 ViewHolder
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View item = LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.casehistory_item_layout, parent, false);
                // A bare ViewHolder is enough because onBindViewHolder looks up every child view
                // again on each bind.
                return new RecyclerView.ViewHolder(item) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            //填充View
            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder,
                                         final int position) {
                try {
                    //控件获取
                    View holderView = holder.itemView;
                    //设置item布局背景
                    RelativeLayout mLeftRl = (RelativeLayout) holderView.findViewById(R.id.left_rl);
                    TextView mMonthDayTv = (TextView) holderView.findViewById(R.id.monthDay_tv);
                    TextView mYearTv = (TextView) holderView.findViewById(R.id.year_tv);
                    TextView mTypeTv = (TextView) holderView.findViewById(R.id.type_tv);
                    TextView mDiseaseNameInputTv = (TextView) holderView.findViewById(R.id.diseaseName_input_tv);
                    TextView mDiseaseName2InputTv = (TextView) holderView.findViewById(R.id.diseaseName2_input_tv);
                    TextView mDiseaseNameTv = (TextView) holderView.findViewById(R.id.diseaseName_tv);
                    ImageView mDiseaseImg = (ImageView) holderView.findViewById(R.id.disease_img);
                    ImageView mDisease2Img = (ImageView) holderView.findViewById(R.id.disease2_img);

                    //根据position获取病例信息类
                    CaseModel.TransferBean.HlRvJkdaBljlsBean caseTemp = caseList.get(position);

                    //病种名称
                    String exJbmc = caseTemp.getJbmc();
                    mDiseaseNameTv.setText(MyUtil.nullToEmpty(exJbmc));
                    //就诊时间
                    String exJzsj = caseTemp.getJzsj();
                    // Only a ten-character value is split. For text shaped YYYY-MM-DD,
                    // substring(0,4) gives YYYY for the year view, and substring(5,7) plus "/"
                    // plus substring(8) gives MM/DD. A null value or any other length leaves both
                    // date views as they were.
                    if(exJzsj != null && exJzsj.length() == 10){
                        String year = exJzsj.substring(0,4);//截取年份
                        String monthDay = exJzsj.substring(5,7) + "/" + exJzsj.substring(8);//截取月份日期
                        mMonthDayTv.setText(MyUtil.nullToEmpty(monthDay));
                        mYearTv.setText(MyUtil.nullToEmpty(year));
                    }
                    //就诊原因
                    String exJzyy = caseTemp.getJzyy();
                    mDiseaseNameInputTv.setText(MyUtil.nullToEmpty(exJzyy));
                    //就诊科室
                    String exJzks = caseTemp.getJzks();
                    //医生名
                    String exYsmc = caseTemp.getYsmc();
                    // Department and doctor share one line, separated by two spaces; a missing
                    // part becomes empty text.
                    mDiseaseName2InputTv.setText(MyUtil.nullToEmpty(exJzks) + "  " + MyUtil.nullToEmpty(exYsmc));
                    //就诊类型
                    caseType = caseTemp.getJzlx();
                    mTypeTv.setText(MyUtil.nullToEmpty(caseType));
                    // Each of the three known visit types sets its own background, text colour and
                    // icon pair and rewrites the type label. Any other type keeps the raw label
                    // and whatever styling the view already had.
                    if("门诊".equals(caseType)){
                        mLeftRl.setBackground(getResources().getDrawable(R.drawable.casehistory_item_green_shape));
                        mMonthDayTv.setTextColor(getColorById(R.color.mine_setting_realname_already));
                        mYearTv.setTextColor(getColorById(R.color.mine_setting_realname_already));
                        mTypeTv.setTextColor(getColorById(R.color.mine_setting_realname_already));
                        mDiseaseImg.setImageResource(R.drawable.icon_hospital);
                        mDisease2Img.setImageResource(R.drawable.icon_doctor_name);
                        mTypeTv.setText("门诊");
                    }else if("住院".equals(caseType)){
                        mLeftRl.setBackground(getResources().getDrawable(R.drawable.casehistory_item_orange_shape));
                        mMonthDayTv.setTextColor(getColorById(R.color.consultation_personcase_orange_text));
                        mYearTv.setTextColor(getColorById(R.color.consultation_personcase_orange_text));
                        mTypeTv.setTextColor(getColorById(R.color.consultation_personcase_orange_text));
                        mDiseaseImg.setImageResource(R.drawable.icon_hospital2);
                        mDisease2Img.setImageResource(R.drawable.icon_doctor_name2);
                        mTypeTv.setText("住院");
                    }else if("线上复诊".equals(caseType)){
                        mLeftRl.setBackground(getResources().getDrawable(R.drawable.casehistory_item_blue_shape));
                        mMonthDayTv.setTextColor(getColorById(R.color.consultation_personcase_blue_text));
                        mYearTv.setTextColor(getColorById(R.color.consultation_personcase_blue_text));
                        mTypeTv.setTextColor(getColorById(R.color.consultation_personcase_blue_text));
                        mDiseaseImg.setImageResource(R.drawable.icon_hospital3);
                        mDisease2Img.setImageResource(R.drawable.icon_doctor_name3);
                        mTypeTv.setText("线上复诊");
                    }

                    //列表设置item监听事件，点击进入其它界面
                    holderView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            try {
                                //得到点击的item对象
                                CaseModel.TransferBean.HlRvJkdaBljlsBean caseListMsg = caseList.get(position);
                                caseType = caseListMsg.getJzlx();
                                String mBlid = caseListMsg.getBlid();
                                String mJzks = caseListMsg.getJzks();
                                String mJzsj = caseListMsg.getJzsj();
                                String mYsmc = caseListMsg.getYsmc();
                                // Outpatient and inpatient records open the same detail screen
                                // with the full list and the patient data. Online follow-up
                                // records open the report screen with the department, visit time
                                // and doctor instead of the list and patient id. Other types do
                                // nothing.
                                if ("门诊".equals(caseType)) {
                                    Intent intent = new Intent(activityContext, CaseHistoryDetailActivity.class);
                                    intent.putExtra("list", (Serializable) caseList);
                                    intent.putExtra("consultId", consultId);//就诊人ID
                                    intent.putExtra("patientAge", patientAge);//就诊人年龄
                                    intent.putExtra("patientNameInput", patientName);//就诊人名字
                                    intent.putExtra("patientSexInput", patientSex);//就诊人性别
                                    intent.putExtra("blid", mBlid); //病例编码
                                    startActivity(intent);

                                } else if ("住院".equals(caseType)) {
                                    Intent intent = new Intent(activityContext, CaseHistoryDetailActivity.class);
                                    intent.putExtra("list", (Serializable) caseList);
                                    intent.putExtra("consultId", consultId);//就诊人ID
                                    intent.putExtra("patientAge", patientAge);//就诊人年龄
                                    intent.putExtra("patientNameInput", patientName);//就诊人名字
                                    intent.putExtra("patientSexInput", patientSex);//就诊人性别
                                    intent.putExtra("blid", mBlid); //病例编码
                                    startActivity(intent);
                                } else if ("线上复诊".equals(caseType)) {
                                    Intent intent = new Intent(activityContext, CaseReportActivity.class);
                                    intent.putExtra("patientAge", patientAge);//就诊人年龄
                                    intent.putExtra("blid", mBlid); //病例编码
                                    intent.putExtra("mJzks", mJzks);
                                    intent.putExtra("mJzsj", mJzsj);
                                    intent.putExtra("mYsmc", mYsmc);
                                    intent.putExtra("patientNameInput", patientName);//就诊人名字
                                    intent.putExtra("patientSexInput", patientSex);//就诊人性别
                                    startActivity(intent);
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

            //返回list的数量
            @Override
            public int getItemCount() {
                return caseList.size();
            }
        };
        mMeetingRv.setAdapter(adapter);

        //加载网络数据
        swipeToLoadLayout.setRefreshing(true);

    }

    //显示或隐藏空数据提示
    private void setEmptyVisibility(int visibility) {
        // Both empty-state views always change together.
        nothing_img.setVisibility(visibility);
        nothing_tv.setVisibility(visibility);
    }

    //左上角返回事件 R.id.back_img
    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            // Only the back image is routed here, and it closes this screen.
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //下拉刷新 AND 加载更多更 根据onRefresh和onLoadMore
    private void loadCases(final String type) {
        try {
            Call<CaseModel> caseModelCall = liveService.getCaseRecords(MyConfig.token,consultDm,consultId);
            caseModelCall.enqueue(new Callback<CaseModel>() {
                @Override
                public void onResponse(Call<CaseModel> call, Response<CaseModel> response) {
                    try {
                        // The indicator is stopped before any of the early returns below, so it
                        // ends even when the body is empty or rejected.
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        CaseModel caseModel = response.body();
                        if (caseModel == null) {
                            return;
                        }
                        CaseModel.TransferBean transferBean = caseModel.getTransfer();
                        // A response without transfer returns here, before the status is checked,
                        // so neither the list nor the empty hint changes.
                        if (transferBean == null) {
                            return;
                        }
                        String status = caseModel.getStatus();
                        // On FAILED only the first message is inspected. The BLTS_NOT_FOUND code
                        // shows the empty hint; any other code returns and leaves the earlier list
                        // on screen.
                        if ("FAILED".equals(status)) {
                            List<CaseModel.MessageListBean> messageList = caseModel.getMessageList();
                            if (messageList == null) {
                                return;
                            }
                            if (messageList.size() == 0) {
                                return;
                            }
                            CaseModel.MessageListBean messageListBean = messageList.get(0);
                            String code = messageListBean.getCode();
                            if ("BLTS_NOT_FOUND".equals(code)) {
                                setEmptyVisibility(View.VISIBLE);
                            }
                            return;
                        }

                        List<CaseModel.TransferBean.HlRvJkdaBljlsBean> hlRvJkdaBljls = transferBean.getHlRvJkdaBljls();
                        // A null record list leaves the previous list untouched, unlike an empty
                        // one, which clears it.
                        if (hlRvJkdaBljls == null) {
                            return;
                        }
                        // Clearing before adding means each response replaces the list rather than
                        // appending to it, for load-more as well.
                        caseList.clear();
                        if (hlRvJkdaBljls.size() > 0) {
                            caseList.addAll(hlRvJkdaBljls);
                        }
                        // With zero records the list goes blank and the empty hint shows;
                        // otherwise the hint is hidden.
                        if (caseList == null || caseList.size() == 0) {
                            setEmptyVisibility(View.VISIBLE);
                        } else {
                            setEmptyVisibility(View.GONE);
                        }
                        // Needed because the adapter reads caseList directly and has no other way
                        // to learn of the change.
                        adapter.notifyDataSetChanged();
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CaseModel> call, Throwable t) {
                    try {
                        // On a network failure the matching indicator stops and a connection-error
                        // toast is shown, while caseList keeps its earlier contents.
                        if (type.equals("refresh")) {
                            swipeToLoadLayout.setRefreshing(false);
                        } else {
                            swipeToLoadLayout.setLoadingMore(false);
                        }
                        MyApplication.showToast(getString(R.string.connect_error));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //上拉加载
    @Override
    public void onLoadMore() {
        // Any string other than "refresh" makes loadCases stop the load-more indicator.
        loadCases("loadMore");
    }

    //下拉刷新
    @Override
    public void onRefresh() {
        // The string "refresh" makes loadCases stop the refresh indicator when the request ends.
        loadCases("refresh");
    }
}
