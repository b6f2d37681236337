/*
 * Shows one consultation's patient case: basic patient details, the first case record and the
 * treatment suggestion. Each is loaded asynchronously from LiveService and written straight into
 * ButterKnife-bound views. setCaseParams must supply consultDm, consultId and consultStatus before
 * loads run, because every request and every launched screen reads them. loadData runs on each
 * resume and starts the basic-info request and the case request, each guarded by its own loading
 * flag; the case request then chains into the suggestion request. RefreshCaseModel events rerun
 * only the case chain, and a result from the edit screen updates the suggestion views without a
 * reload.
 */
package com.drarilio.deyiyun.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.CaseBaseMsgActivity;
import com.drarilio.deyiyun.activity.CaseHistoryActivity;
import com.drarilio.deyiyun.activity.SuggestEditActivity;
import com.drarilio.deyiyun.model.CaseBaseMsgModel;
import com.drarilio.deyiyun.model.CaseModel;
import com.drarilio.deyiyun.model.CaseRecordModel;
import com.drarilio.deyiyun.model.RefreshCaseModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.ViewPagerActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class PersonCaseFragment extends Fragment {

    /**
     * Built in onCreateView, so it is null until then; none of the load methods may run before the
     * view has been created.
     */
    private LiveService liveService;
    /**
     * consultId and consultDm are written only by setCaseParams and are used both as request
     * parameters and as intent extras.
     */
    private String consultId;
    private String consultDm;
    @BindView(R.id.left_rl)
    RelativeLayout mLeftRl;
    @BindView(R.id.monthDay_tv)
    TextView mMonthDayTv;
    @BindView(R.id.year_tv)
    TextView mYearTv;

    @BindView(R.id.disease_img)
    ImageView mDiseaseImg;
    @BindView(R.id.view1)
    View mView1;
    @BindView(R.id.type_tv)
    TextView mTypeTv;
    @BindView(R.id.diseaseName_tv)
    TextView mDiseaseNameTv;
    @BindView(R.id.lookImage_ll)
    LinearLayout lookImage_ll;
    @BindView(R.id.diseaseImage_rl)
    RelativeLayout mDiseaseImageRl;
    @BindView(R.id.diseaseName_input_tv)
    TextView mDiseaseNameInputTv;

    @BindView(R.id.disease2_img)
    ImageView mDisease2Img;
    @BindView(R.id.point_img)
    ImageView mPointImg;
    @BindView(R.id.diseaseName1_tv)
    TextView mDiseaseName1Tv;
    @BindView(R.id.diseaseName1_input_tv)
    TextView mDiseaseName1InputTv;
    @BindView(R.id.case_rl)
    RelativeLayout case_rl;

    @BindView(R.id.diseaseName2_input_tv)
    TextView mDiseaseName2InputTv;
    @BindView(R.id.lookImage1_ll)
    LinearLayout mLookImage1Ll;
    @BindView(R.id.baseMsg_rl)
    RelativeLayout mBaseMsgRl;
    @BindView(R.id.view3)
    View mView3;
    @BindView(R.id.name_input_tv)
    TextView mNameInputTv;
    @BindView(R.id.sex_input_tv)
    TextView mSexInputTv;
    @BindView(R.id.age_input_tv)
    TextView mAgeInputTv;
    @BindView(R.id.suggest_input_tv)
    TextView mSuggestInputTv;
    @BindView(R.id.sure_btn)
    Button sure_btn;
    @BindView(R.id.suggest_rl)
    RelativeLayout suggest_rl;
    @BindView(R.id.suggest_tv)
    TextView mSuggestTv;
    @BindView(R.id.noEditSuggest_rl)
    RelativeLayout noEditSuggest_rl;
    @BindView(R.id.time_ll)
    RelativeLayout time_ll;
    @BindView(R.id.suggestTime_tv)
    TextView suggestTime_tv;
    @BindView(R.id.suggestEdit_ll)
    LinearLayout suggestEdit_ll;
    @BindView(R.id.lookBaseMsg_ll)
    LinearLayout lookBaseMsg_ll;

    private ArrayList<String> imageUrls = new ArrayList<>();
    Unbinder unbinder;
    private Activity activity;
    /**
     * caseLoading and baseMsgLoading guard against in-flight requests, so repeated resumes or
     * refresh events don't stack duplicate calls.
     */
    private boolean caseLoading = false;
    private boolean baseMsgLoading = false;
    private String caseType;
    private String department;
    private String doctorName;
    private String visitDate;
    /**
     * Null until a case response passes the null and FAILED checks; the case_rl and lookImage_ll
     * clicks refuse while it is null. An empty list from the server is stored as is, so those
     * clicks then go through.
     */
    private List<CaseModel.TransferBean.HlRvJkdaBljlsBean> caseList;
    private String patientSex;
    private String patientName;
    private String patientAge;
    private SimpleDateFormat dateFormat;
    /**
     * Starts as "" so the edit screen receives an empty id when no suggestion has loaded yet; it
     * is replaced by loadSuggestRecord or updateSuggest.
     */
    private String suggestId = "";
    private String consultStatus;
    /**
     * Taken from the first case record; openSuggestEdit refuses while this is null or blank.
     */
    private String diseaseName;
    private String caseId;

    /**
     * Binding, EventBus registration, the service and the formatter are all set up inside one try.
     * If any step throws, the error is reported and the view is still returned, with the later
     * steps left unset.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View convertView = inflater.inflate(R.layout.personcase_fragment, container, false);
        try {
            unbinder = ButterKnife.bind(this, convertView);
            activity = getActivity();
            EventBus.getDefault().register(this);
            liveService = HttpManager.create(LiveService.class);
            // The fixed-width pattern lets loadBaseMsg cut out the current year, month and day by
            // character position: 0-4, 4-6 and 6-8.
            dateFormat = new SimpleDateFormat("yyyyMMddHHmmss");
            initData();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return convertView;
    }

    private void initData() {
    }

    /**
     * Fetches basic info for consultDm and fills the name, sex and age views. baseMsgLoading is
     * cleared first thing in both callbacks, so the next loadData can request again.
     */
    private void loadBaseMsg() {//获取基本信息
        try {
            baseMsgLoading =true;
            liveService.getCaseBaseInfo(MyConfig.token, consultDm).enqueue(new Callback<CaseBaseMsgModel>(){
                @Override
                public void onResponse(Call<CaseBaseMsgModel> call, Response<CaseBaseMsgModel> response) {
                    try {
                        baseMsgLoading = false;
                        CaseBaseMsgModel body = response.body();
                        // A null body gets a toast, while a null transfer or grzl returns
                        // silently. The transfer check comes before the status check, so a FAILED
                        // response without a transfer shows no toast.
                        if (body == null) {
                            MyApplication.showToast("连接服务器错误！");
                            return;
                        }
                        CaseBaseMsgModel.TransferBean transferBean = body.getTransfer();
                        if (transferBean == null) return;
                        if ("FAILED".equals(body.getStatus())) {
                            MyApplication.showToast("获取数据失败！");
                            return;
                        }
                        CaseBaseMsgModel.TransferBean.HlRvJkdaGrzlBean grzl = transferBean.getHlRvJkdaGrzl();
                        if (grzl == null) return;
                        Date now = new Date();
                        String nowStr = dateFormat.format(now);
                        String nowYear = nowStr.substring(0, 4);
                        String nowMonth = nowStr.substring(4, 6);
                        String nowDay = nowStr.substring(6, 8);
                        String birthDateStr = grzl.getCsny();
                        // Only a 10-character value is parsed: year at 0-4, month at 5-7 and day
                        // from 8, skipping the separators at 4 and 7. Other lengths leave the age
                        // view unchanged, and non-numeric parts throw NumberFormatException into
                        // the catch below.
                        if (birthDateStr != null && birthDateStr.length() == 10) {
                            String birthYear = birthDateStr.substring(0, 4);
                            String birthMoth = birthDateStr.substring(5, 7);
                            String birthDay = birthDateStr.substring(8);
                            // Age starts as the year difference and drops by one if this year's
                            // birthday is still ahead. Example: a year difference of 34 with
                            // current month 3 and birth month 5 gives monthSub -2, so the age is
                            // 33. In the same month, day 10 against day 20 gives daySub -10, also
                            // 33.
                            int age = Integer.valueOf(nowYear) - Integer.valueOf(birthYear);
                            int monthSub = Integer.valueOf(nowMonth) - Integer.valueOf(birthMoth);
                            int daySub = Integer.valueOf(nowDay) - Integer.valueOf(birthDay);
                            if (monthSub < 0) {
                                age -= 1;
                            } else {
                                if (monthSub == 0 && daySub < 0) age -= 1;
                            }
                            patientAge = age + "岁";
                            mAgeInputTv.setText(patientAge);
                        }
                        // Name and sex go into fields exactly as received, possibly null, for the
                        // history intent; only the views get nullToEmpty.
                        String hzxm = grzl.getHzxm();
                        patientName = hzxm;
                        mNameInputTv.setText(MyUtil.nullToEmpty(hzxm));
                        String xbmc = grzl.getXbmc();
                        patientSex = xbmc;
                        mSexInputTv.setText(MyUtil.nullToEmpty(xbmc));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CaseBaseMsgModel> call, Throwable t) {
                    try {
                        baseMsgLoading = false;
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

    /**
     * Fetches case records for consultDm and consultId and shows the first record. Every parsed
     * response ends in loadSuggestRecord, so the suggestion always loads after the case. Each
     * no-data path resets the case views through showNoCaseState.
     */
    private void loadCase() {//获取病案资料
        try {
            caseLoading = true;
            // caseLoading is cleared only in this call's onFailure, in its exception handler or in
            // loadSuggestRecord's callbacks. For that reason, every return in onResponse below first calls
            // loadSuggestRecord. A new early return without that call would leave the flag set,
            // and loadData and refresh events would then stop reloading the case.
            liveService.getCaseRecords(MyConfig.token, consultDm, consultId).enqueue(new Callback<CaseModel>() {
                @Override
                public void onResponse(Call<CaseModel> call, Response<CaseModel> response) {
                    try {
                        CaseModel body = response.body();
                        if (body == null) {
                            showNoCaseState();
                            loadSuggestRecord();
                            return;
                        }
                        CaseModel.TransferBean transferBean = body.getTransfer();
                        if (transferBean == null) {
                            showNoCaseState();
                            loadSuggestRecord();
                            return;
                        }
                        // On FAILED status the case views are reset first. A first message code of
                        // BLTS_NOT_FOUND then also makes lookImage_ll unclickable; any other code
                        // keeps only the reset.
                        if ("FAILED".equals(body.getStatus())) {
                            showNoCaseState();
                            List<CaseModel.MessageListBean> list = body.getMessageList();
                            if (list == null || list.size() == 0) {
                                loadSuggestRecord();
                                return;
                            }
                            if ("BLTS_NOT_FOUND".equals(list.get(0).getCode())) {
                                mDiseaseNameInputTv.setText("患者暂未推送病历");
                                case_rl.setVisibility(View.GONE);
                                lookImage_ll.setClickable(false);
                            }
                            loadSuggestRecord();
                            return;
                        }
                        // Re-shows case_rl, which an earlier showNoCaseState may have hidden,
                        // before the list is checked.
                        case_rl.setVisibility(View.VISIBLE);
                        caseList = transferBean.getHlRvJkdaBljls();
                        if (caseList == null || caseList.size() == 0) {
                            showNoCaseState();
                            loadSuggestRecord();
                            return;
                        }
                        // Only element 0 feeds the views and the fields; the full list stays in
                        // caseList.
                        if (caseList.size() > 0) {
                            CaseModel.TransferBean.HlRvJkdaBljlsBean caseBean = caseList.get(0);
                            String jbmc = caseBean.getJbmc();
                            diseaseName = MyUtil.nullToEmpty(jbmc);
                            // A null or empty name shows the no-case placeholder in both views.
                            // diseaseName is then "", which later blocks openSuggestEdit.
                            mDiseaseNameInputTv.setText(diseaseName.equals("") ? "患者暂未推送病历" : diseaseName);
                            mDiseaseName1Tv.setText(diseaseName.equals("") ? "患者暂未推送病历" : diseaseName);
                            visitDate = caseBean.getJzsj();
                            // Uses the same 10-character layout as the age parsing and shows
                            // month/day plus the year; other lengths leave the date views
                            // unchanged.
                            if (visitDate != null && visitDate.length() == 10) {
                                String year = visitDate.substring(0, 4);
                                String month = visitDate.substring(5, 7);
                                String day = visitDate.substring(8);
                                mMonthDayTv.setText(MyUtil.nullToEmpty(month+"/"+day));
                                mYearTv.setText(MyUtil.nullToEmpty(year));
                            }
                            caseType = caseBean.getJzlx();
                            mTypeTv.setText(MyUtil.nullToEmpty(caseType));

                            String jzyy = caseBean.getJzyy();
                            mDiseaseName1InputTv.setText(MyUtil.nullToEmpty(jzyy));
                            department = caseBean.getJzks();
                            doctorName = caseBean.getYsmc();
                            // Department and doctor are joined by two spaces, and nulls become
                            // empty, so a missing value leaves the spaces in place.
                            mDiseaseName2InputTv.setText(MyUtil.nullToEmpty(department) + "  " + MyUtil.nullToEmpty(doctorName));

                            caseId = caseBean.getBlid();
                        }
                        loadSuggestRecord();
                    } catch (Exception e) {
                        caseLoading = false;
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CaseModel> call, Throwable t) {
                    try {
                        caseLoading = false;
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

    /**
     * Shared reset for every no-case path: the placeholder on the main disease view, "无" on the
     * second and case_rl hidden. diseaseName is not touched, so a name from an earlier successful
     * load remains and still passes the openSuggestEdit check.
     */
    private void showNoCaseState() {
        mDiseaseNameInputTv.setText("患者暂未推送病历");
        mDiseaseName1Tv.setText("无");
        case_rl.setVisibility(View.GONE);
    }

    /**
     * Fetches the suggestion for consultId. As the last step of the case chain, it clears
     * caseLoading on entry to onResponse and in onFailure, whatever the body holds. No suggestion
     * or empty text shows the no-suggestion panel and hides the time row; otherwise the reverse.
     */
    private void loadSuggestRecord() {//获取诊疗建议
        try {
            liveService.getCaseSuggest(MyConfig.token, consultId).enqueue(new Callback<CaseRecordModel>() {
                @Override
                public void onResponse(Call<CaseRecordModel> call, Response<CaseRecordModel> response) {
                    try {
                        caseLoading = false;
                        CaseRecordModel body = response.body();
                        if (body == null) return;
                        CaseRecordModel.TransferBean bczljyBeanList = body.getTransfer();
                        if (bczljyBeanList == null) return;
                        if ("FAILED".equals(body.getStatus())) {
                            MyApplication.showToast("获取数据失败！");
                            return;
                        }
                        CaseRecordModel.TransferBean.BczljyBean bczljy = bczljyBeanList.getBczljy();//获取诊疗建议的详情
                        // When bczljy is null, the text view and suggestId keep their values from
                        // the previous load.
                        if (bczljy == null) {
                            noEditSuggest_rl.setVisibility(View.VISIBLE);
                            time_ll.setVisibility(View.GONE);
                            return;
                        }
                        String zlyj = bczljy.getZlyj();
                        // Kept for the edit screen; a missing id becomes "" rather than null.
                        suggestId = MyUtil.nullToEmpty(bczljy.getYjid());
                        String suggestText = MyUtil.nullToEmpty(zlyj);
                        if ("".equals(suggestText)) {
                            noEditSuggest_rl.setVisibility(View.VISIBLE);
                            time_ll.setVisibility(View.GONE);
                        } else {
                            noEditSuggest_rl.setVisibility(View.GONE);
                            time_ll.setVisibility(View.VISIBLE);
                        }
                        mSuggestInputTv.setText(suggestText);
                        String adviceTime = bczljy.getZlsj();
                        suggestTime_tv.setText(MyUtil.nullToEmpty(adviceTime));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CaseRecordModel> call, Throwable t) {
                    try {
                        caseLoading = false;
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

    /**
     * Uses the application context, so Glide ties the request to the application lifecycle, not to
     * this fragment's.
     */
    private void loadImage(ImageView iv, String url) {
        Glide.with(MyApplication.getAppContext()).load(url).into(iv);
    }

    /**
     * Reloads on every resume, so returning from the history, basic-info or edit screens refreshes
     * the data, subject to the guards in loadData.
     */
    @Override
    public void onResume() {
        super.onResume();
        try {
            loadData();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Each request starts only if its own flag is clear, so one in-flight request never blocks the
     * other.
     */
    public void loadData() {
        if (!baseMsgLoading) {
            loadBaseMsg();
        }
        if (!caseLoading) {
            loadCase();
        }
    }

    /**
     * Reloads only the case chain (case plus suggestion), not the basic info, and ignores the
     * event while a case load is running.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshCaseModel refreshCaseModel) {
        try {
            if (!caseLoading) {
                loadCase();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * case_rl and lookImage_ll open CaseHistoryActivity with the same extras and differ only in
     * the toast shown when caseList is null. Three ids lead to openSuggestEdit. The patient extras
     * are null if basic info hasn't loaded yet.
     */
    @OnClick({R.id.case_rl,R.id.suggest_rl, R.id.lookBaseMsg_ll, R.id.suggestEdit_ll,R.id.lookImage_ll,R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.suggestEdit_ll:
                    openSuggestEdit();
                    break;
                case R.id.lookBaseMsg_ll:
                    Intent baseMsgIntent = new Intent(activity, CaseBaseMsgActivity.class);
                    baseMsgIntent.putExtra("consultDm", consultDm);
                    startActivity(baseMsgIntent);
                    break;
                case R.id.case_rl:
                    if (caseList == null) {
                        MyApplication.showToast("数据加载中！");
                        return;
                    }
                    Intent historyIntent = new Intent(activity, CaseHistoryActivity.class);
                    historyIntent.putExtra("consultId", consultId);
                    historyIntent.putExtra("consultDm", consultDm);
                    historyIntent.putExtra("patientAge", patientAge);
                    historyIntent.putExtra("patientNameInput", patientName);
                    historyIntent.putExtra("patientSexInput", patientSex);
                    startActivity(historyIntent);
                    break;
                case R.id.lookImage_ll:
                    if (caseList == null) {
                        MyApplication.showToast("患者还没有推送病历！");
                        return;
                    }
                    Intent intent = new Intent(activity, CaseHistoryActivity.class);
                    intent.putExtra("consultId", consultId);
                    intent.putExtra("consultDm", consultDm);
                    intent.putExtra("patientAge", patientAge);
                    intent.putExtra("patientNameInput", patientName);
                    intent.putExtra("patientSexInput", patientSex);
                    startActivity(intent);
                    break;
                case R.id.suggest_rl:
                    openSuggestEdit();
                    break;
                case R.id.sure_btn:
                    openSuggestEdit();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Passes the list under "mList" and the starting index under "position" to ViewPagerActivity.
     */
    private void openImageViewer(ArrayList<String> imageList, int position) {
        Intent intent = new Intent(activity, ViewPagerActivity.class);
        intent.putStringArrayListExtra("mList", imageList);
        intent.putExtra("position", position);
        startActivity(intent);
    }

    /**
     * 开启诊疗建议编辑
     */
    public void openSuggestEdit() {
        try {
            // The checks run in order: a consultStatus of "YZX" refuses first, then a null, blank
            // or "无" disease name.
            if (consultStatus != null && consultStatus.equals("YZX")) {
                MyApplication.showToast("复诊已结束！");
                return;
            }
            if (diseaseName == null || "无".equals(diseaseName.trim()) || "".equals(diseaseName.trim())) {
                MyApplication.showToast("患者还没有推送病历！");
                return;
            }
            // Read back from the view, so it holds the last loaded or edited suggestion, or "" if
            // neither has happened.
            String suggestText = getSuggestText();
            Intent intent = new Intent(activity, SuggestEditActivity.class);
            intent.putExtra("suggest", suggestText);
            intent.putExtra("mJbmc", diseaseName);
            intent.putExtra("consultId", consultId);
            intent.putExtra("mYjid", suggestId);
            // Request code 10 must match the check in onActivityResult, or the edited suggestion
            // is never applied.
            startActivityForResult(intent, 10);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            // Only request 10 with result code 5 is applied. Any other result, such as
            // RESULT_CANCELED (0) from a back press, leaves the views unchanged.
            if (requestCode == 10 && resultCode == 5) {
                String suggest = data.getStringExtra("suggest");
                String yjid = data.getStringExtra("yjid");
                updateSuggest(suggest,yjid);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Returns the displayed text rather than a stored copy, so it always matches what the user
     * sees.
     */
    public String getSuggestText() {
        return mSuggestInputTv.getText().toString();
    }

    /**
     * ButterKnife's unbind nulls the bound view fields. The network callbacks wrap their view
     * writes in try blocks, so a late response ends in reportError.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * Only stores the identifiers and starts no request; new values take effect at the next
     * loadData, resume or refresh event.
     */
    public void setCaseParams(String consultDm, String consultId, String consultStatus) {
        try {
            this.consultDm = consultDm;
            this.consultId = consultId;
            this.consultStatus = consultStatus;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /**
     * Applies the edit screen's result locally with the same visibility rule as loadSuggestRecord.
     * Only exactly "" shows the no-suggestion panel, and a null suggest takes the else branch.
     * suggestTime_tv isn't updated, so it keeps the previous time, and suggestId takes yjid as
     * given, even if null.
     */
    public void updateSuggest(String suggest, String yjid){
        if ("".equals(suggest)){
            noEditSuggest_rl.setVisibility(View.VISIBLE);
            time_ll.setVisibility(View.GONE);
        }else {
            noEditSuggest_rl.setVisibility(View.GONE);
            time_ll.setVisibility(View.VISIBLE);
        }
        mSuggestInputTv.setText(suggest);
        suggestId = yjid;
    }

    /**
     * Registration lasts until here, past onDestroyView, so refresh events that arrive between the
     * two still call loadCase.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            EventBus.getDefault().unregister(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
