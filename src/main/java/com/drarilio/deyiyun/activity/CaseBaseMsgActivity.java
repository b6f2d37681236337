/*
 * Shows one record fetched by consultDm as read-only text. onCreate binds the views and creates
 * the LiveService client before calling onDestroy2. onDestroy2 sets the toolbar, reads the
 * "consultDm" extra and starts loadCaseBaseInfo, which needs both the client and the extra. The
 * response's getHlRvJkdaGrzl record fills seven text views from its getters, plus an age view
 * computed from the device date. A FAILED status shows a fixed toast, a network failure shows a
 * connect_error toast, and exceptions go to MyApplication.reportError.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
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
import com.drarilio.deyiyun.model.CaseBaseMsgModel;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;

import java.text.SimpleDateFormat;
import java.util.Date;

import retrofit2.Call;
import retrofit2.Response;

public class CaseBaseMsgActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.sex_input_tv)
    TextView mSexInputTv;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.familyHistory_input_tv)
    TextView mFamilyHistoryInputTv;
    @BindView(R.id.medicineAllergy_input_tv)
    TextView mMedicineAllergyInputTv;
    @BindView(R.id.birthStatus_input_tv)
    TextView mBirthStatusInputTv;
    @BindView(R.id.name_input_tv)
    TextView mNameInputTv;
    @BindView(R.id.foodAllergy_input_tv)
    TextView mFoodAllergyInputTv;
    @BindView(R.id.marriage_input_tv)
    TextView mMarriageInputTv;
    @BindView(R.id.age_input_tv)
    TextView mAgeInputTv;

    private Context activityContext;

    /**
     * Created in onDestroy2 before the request starts, so it is set by the time the callback
     * formats today's date.
     */
    private SimpleDateFormat dateFormat;
    private String consultDm;
    private String defaultValue="500";

    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_casebasemsg);
            ButterKnife.bind(this);
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);
            // onDestroy2 runs inside this try, so an exception from setup or from starting the
            // request is reported here.
            onDestroy2();



        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }




    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText("患者信息");
        mBackImg.setVisibility(View.VISIBLE);

        // The pattern puts year, month and day first, at character positions 0-4, 4-6 and 6-8, and
        // the age code in the callback slices them out by those positions.
        dateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
        // Read before loadCaseBaseInfo, which sends it with the request.
        consultDm=getIntent().getStringExtra("consultDm");
        loadCaseBaseInfo();
    }




    @OnClick({R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {


                case R.id.back_img:
                    // The back image is the only bound click, and it closes the screen.
                    finish();
                    break;
               
                    
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private void loadCaseBaseInfo(){
        try{
            // The callback runs on the main thread, which is Retrofit's Android default, so it
            // writes to the views directly.
            liveService.getCaseBaseInfo(MyConfig.token,consultDm)
                    .enqueue(new retrofit2.Callback<CaseBaseMsgModel>() {
                        @Override
                        public void onResponse(Call<CaseBaseMsgModel> call, Response<CaseBaseMsgModel> response) {
                            try{
                                CaseBaseMsgModel caseBaseMsgModel=response.body();
                                if(caseBaseMsgModel==null) return;
                                CaseBaseMsgModel.TransferBean transferBean=caseBaseMsgModel.getTransfer();
                                // A missing body or transfer returns silently. This check comes
                                // before the status test, so a FAILED reply without a transfer
                                // shows no toast.
                                if(transferBean==null) return;
                                if("FAILED".equals(caseBaseMsgModel.getStatus())){
                                    // A FAILED status shows a fixed toast and fills nothing.
                                    MyApplication.showToast("获取数据失败！");
                                    return;
                                }
                                CaseBaseMsgModel.TransferBean.HlRvJkdaGrzlBean hlRvJkdaGrzlBean=  transferBean.getHlRvJkdaGrzl();
                                // Without the record nothing is filled, and the views keep their
                                // layout text.
                                if(hlRvJkdaGrzlBean==null) return;
                                // Today's date comes from the device clock in the default time
                                // zone and is cut into year, month and day strings at fixed
                                // positions.
                                Date date=new Date();
                                String dateTime=dateFormat.format(date);
                                String year=dateTime.substring(0,4);
                                String month=dateTime.substring(4,6);
                                String day=dateTime.substring(6,8);
                                String birthDay=hlRvJkdaGrzlBean.getCsny();
                                // age in full years from a "yyyy-MM-dd" birth date
                                if(birthDay!=null&&birthDay.length()==10){
                                 // The parts are taken by position only, so the characters at
                                 // indexes 4 and 7 are skipped without checking what they are.
                                 String   birYear=birthDay.substring(0,4);
                                 String   birMonth=birthDay.substring(5,7);
                                 String   birDay=birthDay.substring(8);
                                 // Integer.valueOf throws NumberFormatException on a part that is
                                 // not a number. The catch below reports it, and the name and the
                                 // other fields after this point stay unfilled.
                                 int ages=Integer.valueOf(year)-Integer.valueOf(birYear);
                                 int monthSub=Integer.valueOf(month)-Integer.valueOf(birMonth);
                                 int daySub=Integer.valueOf(day)-Integer.valueOf(birDay);
                                    // Subtract one year when the birthday has not yet come this
                                    // year. Example: 30 years apart, same month, today day 19 and
                                    // birth day 20 gives monthSub 0, daySub -1, so 29. An earlier
                                    // current month gives 29 regardless of day.
                                    if(monthSub>=0){
                                        if(monthSub==0&&daySub<0){
                                            ages--;
                                        }
                                    }else{
                                        ages--;
                                    }
                                    // The age view is written only for a 10-character birth date;
                                    // otherwise it keeps its previous text.
                                    mAgeInputTv.setText(ages+"岁");
                                }
                             String hzxm=hlRvJkdaGrzlBean.getHzxm();
                                // Each remaining field goes through MyUtil.nullToEmpty before
                                // setText, and each is set whether or not the age branch ran.
                                mNameInputTv.setText(MyUtil.nullToEmpty(hzxm));
                             String xbmc=hlRvJkdaGrzlBean.getXbmc();
                                mSexInputTv.setText(MyUtil.nullToEmpty(xbmc));
                            String hyzk=hlRvJkdaGrzlBean.getHyzk();
                                mMarriageInputTv.setText(MyUtil.nullToEmpty(hyzk));
                             String syzz=hlRvJkdaGrzlBean.getSyzz();
                                mBirthStatusInputTv.setText(MyUtil.nullToEmpty(syzz));
                            String jzbs=hlRvJkdaGrzlBean.getJzbs();
                                mFamilyHistoryInputTv.setText(MyUtil.nullToEmpty(jzbs));
                             String ywgms=hlRvJkdaGrzlBean.getYwgms();
                                mMedicineAllergyInputTv.setText(MyUtil.nullToEmpty(ywgms));

                             String swjcwgms=hlRvJkdaGrzlBean.getSwjcwgms();
                                mFoodAllergyInputTv.setText(MyUtil.nullToEmpty(swjcwgms));




                            }catch (Exception ex){
                                MyApplication.reportError(ex);
                            }
                        }

                        @Override
                        public void onFailure(Call<CaseBaseMsgModel> call, Throwable t) {
                            // A network failure leaves every field as it was and only toasts
                            // connect_error.
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        }catch (Exception ex){
            MyApplication.reportError(ex);
        }

    }

}
