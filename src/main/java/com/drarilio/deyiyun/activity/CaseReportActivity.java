/*
 * Shows a treatment report for one case record. The patient and visit fields come straight from
 * intent extras, while the suggestion text is fetched by record id. onCreate creates the service
 * before calling onDestroy2, which fills the labels and starts loadReport; the response writes
 * only suggest_input_tv. Leaving through the toolbar or back finishes this screen and reopens
 * CaseHistoryActivity with the patient extras and list it received.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.BiliDataModel;
import com.drarilio.deyiyun.model.CaseModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.io.Serializable;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class CaseReportActivity extends BaseActivity {

    private LiveService liveService;

    private Context context;

    @BindView(R.id.back_img)
    ImageView mBackImg;

    @BindView(R.id.title)
    RelativeLayout title;

    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;

    @BindView(R.id.suggest_input_tv)
    TextView suggest_input_tv;

    @BindView(R.id.name_input_tv)
    TextView mNameInputTv;

    @BindView(R.id.age_input_tv)
    TextView mAgeInputTv;

    @BindView(R.id.sex_input_tv)
    TextView mSexInputTv;

    @BindView(R.id.desk_input_tv)
    TextView mDeskInputTv;

    @BindView(R.id.doctor_input_tv)
    TextView mDoctorInputTv;

    @BindView(R.id.date_input_tv)
    TextView mDateInputTv;

    @BindView(R.id.chapter_tv)
    TextView chapter_tv;

    /**
     * Department, visit date and doctor come from the "mJzks", "mJzsj" and "mYsmc" extras and are
     * only displayed.
     */
    private String deskName;
    private String doctorName;
    private String visitDate;
    private String limit = "300";

    /**
     * These values, together with caseList and consultId, are kept so they can be forwarded when
     * returning to CaseHistoryActivity.
     */
    private String patientName, patientAge, patientSex;
    private String blId;
    private List<CaseModel.TransferBean.HlRvJkdaBljlsBean> caseList;
    private String consultId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_casereport);
            ButterKnife.bind(this);
            context = this;
            // Created before onDestroy2 because that method ends by calling loadReport, which uses
            // this service.
            liveService = HttpManager.create(LiveService.class);

            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();

        mToolbarTitle.setText("诊疗报告");
        mBackImg.setVisibility(View.VISIBLE);

        // A missing extra leaves its field null; the labels below turn null into an empty string
        // through MyUtil.nullToEmpty.
        Intent intent = getIntent();

        patientAge = intent.getStringExtra("patientAge");
        blId = intent.getStringExtra("blid");
        patientName = intent.getStringExtra("patientNameInput");
        patientSex = intent.getStringExtra("patientSexInput");
        deskName = intent.getStringExtra("mJzks");
        visitDate = intent.getStringExtra("mJzsj");
        doctorName = intent.getStringExtra("mYsmc");
        consultId = intent.getStringExtra("consultId");
        caseList = (List<CaseModel.TransferBean.HlRvJkdaBljlsBean>) intent.getSerializableExtra("list");

        mNameInputTv.setText(MyUtil.nullToEmpty(patientName));
        mAgeInputTv.setText(MyUtil.nullToEmpty(patientAge));
        mSexInputTv.setText(MyUtil.nullToEmpty(patientSex));
        mDeskInputTv.setText(MyUtil.nullToEmpty(deskName));
        mDateInputTv.setText(MyUtil.nullToEmpty(visitDate));
        mDoctorInputTv.setText(MyUtil.nullToEmpty(doctorName));
        // The doctor name fills both the doctor field and chapter_tv.
        chapter_tv.setText(MyUtil.nullToEmpty(doctorName));

        loadReport(MyUtil.nullToEmpty(blId));
    }

    private void loadReport(String blId) {
        try {
            // Uses getCaseRecordInfo, which returns BiliDataModel, not the V2 call used by the
            // detail screen.
            liveService.getCaseRecordInfo(MyConfig.token, blId).enqueue(new Callback<BiliDataModel>() {
                @Override
                public void onResponse(Call<BiliDataModel> call, Response<BiliDataModel> response) {
                    try {
                        final BiliDataModel mResult = response.body();
                        // A null body or transfer returns without any message. The FAILED check
                        // comes after these checks, so a failed response with no transfer shows no
                        // toast.
                        if (mResult == null) return;
                        final BiliDataModel.TransferBean mTransfer = mResult.getTransfer();
                        if (mTransfer == null) return;
                        if ("FAILED".equals(mResult.getStatus())) {
                            MyApplication.showToast("获取数据失败！");
                            return;
                        }
                        // Only the zlyj value of this bean is read; a null value shows as empty
                        // text.
                        final BiliDataModel.TransferBean.HlRvBlzlyjsBean mBean = mTransfer.getHlRvBlzlyjs();
                        if (mBean == null) return;
                        final String zlyj = mBean.getZlyj();
                        suggest_input_tv.setText(MyUtil.nullToEmpty(zlyj));

                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<BiliDataModel> call, Throwable t) {
                    // On a network failure only a toast appears, and the suggestion text keeps its
                    // layout default.
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @OnClick({
            R.id.back_img,
    })
    public void onClick(View view) {
        try {
            switch (view.getId()) {

                case R.id.back_img:
                    openWirelessSettings();
                    break;

            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        openWirelessSettings();
    }

    /**
     * The activity finishes, then CaseHistoryActivity starts with the list, consult id and patient
     * fields. The record id and the visit fields are not forwarded.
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

    private void onGalleryClick() {

    }
}
