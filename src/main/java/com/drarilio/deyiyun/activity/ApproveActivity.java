/*
 * Collects a practitioner's real-name details (name, sex, birth date, practice hospital, first-
 * and second-level department, title and area of expertise) and submits them as JSON to the
 * server. onCreate binds the views, creates the service and calls onDestroy2, which builds the
 * shared pick-list dialog and, when MyConfig.realNameState is "SRZ", pre-fills the form from the
 * server. Sex, department and title picks all go through one dialog whose callback routes by
 * selectedField, while the hospital comes back from RealnamePositionActivity through
 * onActivityResult. Submitting checks the fields in a fixed order, posts them, and on success
 * moves on to ApproveStepTwoActivity.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.HospitalModel;
import com.drarilio.deyiyun.model.LookRealNameModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StringSelectDialog;
import com.google.gson.Gson;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApproveActivity extends BaseActivity {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.textsize_tv)
    TextView mTextsizeTv;
    @BindView(R.id.expertise_et)
    EditText expertise_et;

    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.sex_et)
    TextView mSexEt;

    @BindView(R.id.year_et)
    TextView mYearEt;

    @BindView(R.id.hospital_et)
    TextView mHospitalEt;

    @BindView(R.id.oneOffice_tv1)
    TextView mOneOfficeTv;

    @BindView(R.id.twoOffice_et)
    EditText mTwoOfficeEt;

    @BindView(R.id.profession_et)
    TextView mProfessionEt;

    @BindView(R.id.sure_btn)
    Button mSureBtn;

    /**
     * Built once in initTimePicker; clicking the birth-date field only shows it.
     */
    private TimePickerView timePicker;
    private Context context;
    private LiveService liveService;
    private StringSelectDialog selectDialog;
    /**
     * Holds the last dictionary list loaded by either loadHospitalList or loadProfessionList; both
     * write here, so a dialog index resolves against whichever list was fetched last.
     */
    private List<HospitalModel.TransferBean.HlSysXtzdsBean> hospitalItems;
    /**
     * Sex code and display name; the code stays empty until a choice is made or loaded, and the
     * submit check tests the code, not the text shown.
     */
    private String sexCode = "", sexName = "";
    private int mode = 1;

    /**
     * Code/name pairs filled from the picker, from onActivityResult or from the saved record;
     * these are what submitRealName sends, not the view text.
     */
    private String hospitalCode = "", hospitalName = "";
    private String professionCode = "", professionName = "";
    private String oneOfficeCode = "", oneOfficeName = "";

    /**
     * Reused item list for the dialog; it is cleared and refilled before each show, so it always
     * matches the current pick.
     */
    private ArrayList<String> tempList = new ArrayList<>();
    /**
     * One of "sex", "oneDesk" or "profession", set by onClick just before the dialog opens and
     * read by the dialog callback to decide which field gets the chosen item.
     */
    private String selectedField;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup is reported instead of crashing, which can leave the screen
        // only partly set up.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_approve);
            ButterKnife.bind(this);
            // context and liveService must be set before onDestroy2, which builds the dialog with
            // context and may start a network load.
            context = this;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            AndroidBugsSolution.assistActivity(this, null);
            liveService = HttpManager.create(LiveService.class);
            onDestroy2();
            // The picker is only used on a user click, so building it after onDestroy2 is early
            // enough.
            initTimePicker();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Limits the picker to dates up to the current day: calendar is set to now and passed as the
     * upper bound, with no lower bound.
     */
    private void initTimePicker() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();

        calendar.setTime(date);

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {
                try {
                    // Formats the chosen day as year-month-day, e.g. 5 March 1990 becomes
                    // "1990-03-05"; this text is sent unchanged as the birth date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mYearEt.setText(sdf.format(date));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setRangDate(null, calendar)
                .isCenterLabel(false)
                .build();
    }

    /**
     * Called once from onCreate here: sets up the toolbar, may start loading a saved record, then
     * wires the dialog callback and the character counter.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // "SRZ" is the state submitRealName stores on success, so coming back to this screen after
        // a submission fetches and pre-fills the saved data.
        if ("SRZ".equals(MyConfig.realNameState)) {
            clearErrors();
            loadRealNameInfo();
        }
        // 初始化对话框
        selectDialog = new StringSelectDialog(context);
        selectDialog.setOnButtonClickListener(new StringSelectDialog.OnButtonClickListener() {
            @Override
            public void onItemSelected(String item, int index) {
                try {
                    // The index is the row position in tempList, which was built from
                    // hospitalItems in the same order, so hospitalItems.get(index) gives the
                    // matching code.
                    if ("profession".equals(selectedField)) {
                        mProfessionEt.setText(item);
                        professionName = item;
                        professionCode = hospitalItems.get(index).getDm();
                    } else if ("oneDesk".equals(selectedField)) {
                        mOneOfficeTv.setText(item);
                        oneOfficeName = item;
                        oneOfficeCode = hospitalItems.get(index).getDm();
                    } else if ("sex".equals(selectedField)) {
                        // onClick builds the sex list with exactly two entries, so only index 0 or
                        // 1 is expected; any other index clears both values, which then blocks
                        // submission.
                        if (index == 0) {
                            sexCode = "M";
                            sexName = "\u7537";
                        } else if (index == 1) {
                            sexCode = "F";
                            sexName = "\u5973";
                        } else {
                            sexCode = "";
                            sexName = "";
                        }
                        mSexEt.setText(sexName);
                    }
                    // dismiss runs only if the branch above didn't throw; on an exception the
                    // dialog stays open and the error is reported.
                    selectDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        //监听输入内容多少
        expertise_et.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                try {
                    // Shows the current character count, e.g. typing "abc" shows 3; the watcher is
                    // added before any loaded record arrives, so setting the saved expertise text
                    // also updates the count.
                    int editstart = expertise_et.getText().toString().length();
                    mTextsizeTv.setText("" + editstart);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }


    /**
     * Fetches the saved record with the token and copies each value into both the views and the
     * code/name fields, turning nulls into empty strings, so a later submit resends unchanged
     * values without new picks.
     */
    private void loadRealNameInfo() {
        liveService.getRealNameStatus(MyConfig.token).enqueue(new Callback<LookRealNameModel>() {
            @Override
            public void onResponse(Call<LookRealNameModel> call, Response<LookRealNameModel> response) {
                try {
                    // Called before any check so every reply path clears the loading indicator.
                    hideLoading();
                    LookRealNameModel model = response.body();
                    if (model == null) return;
                    LookRealNameModel.TransferBean transfer = model.getTransfer();
                    // A reply without a transfer block returns before its status is checked, so
                    // nothing is shown for it.
                    if (transfer == null) return;
                    // On "FAILED" only the first server message is shown, and the form is left as
                    // it was.
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messages = model.getMessageList();
                        if (messages == null || messages.size() < 1) return;
                        String reason = messages.get(0).getValue();
                        if (reason != null) MyApplication.showToast(reason);
                        return;
                    }
                    LookRealNameModel.TransferBean.HlYhfwSmrzxxBean realNameInfo = transfer.getHl_yhfw_smrzxx();
                    if (realNameInfo == null) return;
                    mNameEt.setText(MyUtil.nullToEmpty(realNameInfo.getYhxm()));
                    sexName = MyUtil.nullToEmpty(realNameInfo.getYhxbmc());
                    sexCode = MyUtil.nullToEmpty(realNameInfo.getYhxbdm());
                    mSexEt.setText(sexName);
                    mYearEt.setText(MyUtil.nullToEmpty(realNameInfo.getYhcsqr()));
                    hospitalCode = MyUtil.nullToEmpty(realNameInfo.getZyyydm());
                    hospitalName = MyUtil.nullToEmpty(realNameInfo.getZyyymc());
                    mHospitalEt.setText(hospitalName);
                    oneOfficeCode = MyUtil.nullToEmpty(realNameInfo.getYjksdm());
                    oneOfficeName = MyUtil.nullToEmpty(realNameInfo.getYjks());
                    mOneOfficeTv.setText(oneOfficeName);
                    mTwoOfficeEt.setText(MyUtil.nullToEmpty(realNameInfo.getEjks()));
                    professionCode = MyUtil.nullToEmpty(realNameInfo.getYhzcdm());
                    professionName = MyUtil.nullToEmpty(realNameInfo.getYhzcmc());
                    mProfessionEt.setText(professionName);
                    // Setting this text fires the counter watcher added in onDestroy2.
                    expertise_et.setText(MyUtil.nullToEmpty(realNameInfo.getScly()));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LookRealNameModel> call, Throwable t) {
                hideLoading();
                // A network failure clears the loader and shows a generic error; the form keeps
                // whatever it had.
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }


    /**
     * One handler for all clickable views; the list pickers set selectedField before opening,
     * while the date and hospital fields use their own screens.
     */
    @OnClick({R.id.back_img, R.id.sex_et, R.id.year_et, R.id.hospital_et, R.id.oneOffice_tv1, R.id.profession_et, R.id.sure_btn})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.sex_et:
                    selectedField = "sex";
                    tempList.clear();
                    tempList.add(getString(R.string.man));
                    tempList.add(getString(R.string.woman));
                    selectDialog.setItems(tempList);
                    selectDialog.show();
                    break;
                case R.id.year_et:
                    timePicker.show();
                    break;
                case R.id.hospital_et:
                    // Request code 10 is the one onActivityResult checks for.
                    startActivityForResult(new Intent(context, RealnamePositionActivity.class), 10);
                    break;
                case R.id.oneOffice_tv1:
                    selectedField = "oneDesk";
                    // Department and title lists are fetched again on every click; the dialog
                    // opens only after the reply arrives.
                    loadHospitalList();
                    break;
                case R.id.profession_et:
                    selectedField = "profession";
                    loadProfessionList();
                    break;
                case R.id.sure_btn:
                    // Submission goes on only when MyUtil.isFastClick() returns true; otherwise
                    // the click is dropped silently.
                    if (!MyUtil.isFastClick()) return;
                    // Checks run in this order and stop at the first empty value with its own
                    // hint, e.g. a filled name with no sex shows only the sex hint.
                    String name = mNameEt.getText().toString();
                    if ("".equals(name)) {
                        MyApplication.showToast(getString(R.string.hint_name));
                        return;
                    }
                    if ("".equals(sexCode)) {
                        MyApplication.showToast(getString(R.string.hint_sex));
                        return;
                    }
                    String birthdate = mYearEt.getText().toString();
                    if ("".equals(birthdate)) {
                        MyApplication.showToast(getString(R.string.hint_birthdate));
                        return;
                    }
                    if ("".equals(hospitalCode)) {
                        MyApplication.showToast(getString(R.string.hint_opratehospital));
                        return;
                    }
                    // Unlike hospital and title, the first-level department is checked by its
                    // shown text, so a department loaded with a name but no code still passes.
                    String oneOfficeText=mOneOfficeTv.getText().toString();
                    if ("".equals(oneOfficeText)) {
                        MyApplication.showToast(getString(R.string.hint_oneleveldesk));
                        return;
                    }
                    // The second-level department is optional: it is read but never checked.
                    String twoOffice = mTwoOfficeEt.getText().toString();
                    if ("".equals(professionCode)) {
                        MyApplication.showToast(getString(R.string.hint_professional));
                        return;
                    }
                    String expertise = expertise_et.getText().toString();
                    if ("".equals(expertise)) {
                        MyApplication.showToast(getString(R.string.hint_skillfield));
                        return;
                    }
                    clearErrors();
                    // Arguments match by position, so sexCode fills the parameter named sex and
                    // professionCode fills positionName; submitRealName's keys follow from that.
                    submitRealName(name, sexCode, sexName, birthdate, hospitalCode, hospitalName, oneOfficeCode, oneOfficeName, twoOffice, professionCode, professionName, expertise);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Only request 10 with result code 12 and a non-empty "hospital" extra changes the form;
     * anything else keeps the earlier hospital. A null data intent throws inside the try and is
     * reported.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == 10) {
                if (resultCode == 12) {
                    String hospitalCode_tmp = data.getStringExtra("hospital");
                    if (hospitalCode_tmp == null || "".equals(hospitalCode_tmp)) return;
                    String hospitalName_tmp = data.getStringExtra("hospitalname");
                    hospitalCode = hospitalCode_tmp;
                    // The name is taken as given, even when the "hospitalname" extra is missing.
                    hospitalName = hospitalName_tmp;
                    mHospitalEt.setText(hospitalName);
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Loads dictionary item "YLJGKSDM" for the first-level department pick; a missing body or
     * transfer shows the connection error, and a "FAILED" status shows the first server message.
     */
    private void loadHospitalList() {
        liveService.getSystemDictByItem(MyConfig.token, "YLJGKSDM").enqueue(new Callback<HospitalModel>() {
            @Override
            public void onResponse(Call<HospitalModel> call, Response<HospitalModel> response) {
                try {
                    HospitalModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    HospitalModel.TransferBean transfer = model.getTransfer();
                    if (transfer == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messages = model.getMessageList();
                        if (messages == null || messages.size() < 1) return;
                        String reason = messages.get(0).getValue();
                        if (reason != null) MyApplication.showToast(reason);
                        return;
                    }
                    tempList.clear();
                    // Replaces the shared list; a null list throws at size() and is reported
                    // without opening the dialog.
                    hospitalItems = transfer.getHl_sys_xtzds();
                    for (int i = 0; i < hospitalItems.size(); i++) {
                        tempList.add(hospitalItems.get(i).getMc());
                    }
                    selectDialog.setItems(tempList);
                    selectDialog.show();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<HospitalModel> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }

    /**
     * Same flow as loadHospitalList but for dictionary item "ZCDM", the title pick; both overwrite
     * hospitalItems and tempList.
     */
    private void loadProfessionList() {
        liveService.getSystemDictByItem(MyConfig.token, "ZCDM").enqueue(new Callback<HospitalModel>() {
            @Override
            public void onResponse(Call<HospitalModel> call, Response<HospitalModel> response) {
                try {
                    HospitalModel model = response.body();
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    HospitalModel.TransferBean transfer = model.getTransfer();
                    if (transfer == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messages = model.getMessageList();
                        if (messages == null || messages.size() < 1) return;
                        String reason = messages.get(0).getValue();
                        if (reason != null) MyApplication.showToast(reason);
                        return;
                    }
                    tempList.clear();
                    hospitalItems = transfer.getHl_sys_xtzds();
                    for (int i = 0; i < hospitalItems.size(); i++) {
                        tempList.add(hospitalItems.get(i).getMc());
                    }
                    selectDialog.setItems(tempList);
                    selectDialog.show();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<HospitalModel> call, Throwable t) {
                MyApplication.showToast(getString(R.string.connect_error));
            }
        });
    }


    /**
     * Sends the form as a flat JSON object of strings along with the token, then on "SUCCESS"
     * records state "SRZ" and opens the next step.
     */
    private void submitRealName(String name, String sex, String sexCode, String birthday, String hospital, String hospitalname,
                                String departmentCode, String departmentName, String minorDepartment, String positionName,
                                String positionCode, String skillfield) {
        try {
            clearErrors();
            Map<String, String> map = new HashMap<>();
            map.put("yhxm", name);
            // Given the caller's order, "yhxbdm" receives the sex code and "yhxbmc" the display
            // name, the same keys loadRealNameInfo reads them from.
            map.put("yhxbdm", sex);
            map.put("yhxbmc", sexCode);
            map.put("yhcsqr", birthday);
            map.put("zyyydm", hospital);
            map.put("zyyymc", hospitalname);
            map.put("yjks", departmentName);
            map.put("yjksdm", departmentCode);
            map.put("ejks", minorDepartment);
            // Likewise "yhzcdm" receives the title code and "yhzcmc" its name, matching
            // loadRealNameInfo, so a saved record round-trips.
            map.put("yhzcdm", positionName);
            map.put("yhzcmc", positionCode);
            map.put("scly", skillfield);
            // Gson writes the map as one JSON object such as {"yhxm":"...","scly":"..."}, with key
            // order following the HashMap.
            String postString = new Gson().toJson(map);
            RequestBody body = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), postString);
            liveService.getRealNameBaseInfo(body, MyConfig.token).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                    try {
                        hideLoading();
                        ResponseBody resp = response.body();
                        // The raw body is read as a string and parsed into EmptyModel only for its
                        // status; an empty body parses to null and the exception that follows is
                        // reported.
                        if (response == null || resp == null) return;
                        String respString = resp.string();
                        EmptyModel emptyModel = new Gson().fromJson(respString, EmptyModel.class);
                        if ("SUCCESS".equals(emptyModel.getStatus())) {
                            MyConfig.realNameState = "SRZ";
                            openActivity(ApproveStepTwoActivity.class);
                            // Finishes any RealNameActivity or ApproveStepThreeActivity still on
                            // activityStack; this screen itself is not finished here.
                            for (int x = 0; x < activityStack.size(); x++) {
                                Activity activity = activityStack.get(x);
                                if (activity instanceof RealNameActivity || activity instanceof ApproveStepThreeActivity) {
                                    activity.finish();
                                }
                            }
                        } else {
                            // Any other status shows a generic failure hint; server messages are
                            // not shown on this path.
                            MyApplication.showToast(getString(R.string.hint_failed));
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<ResponseBody> call, Throwable t) {
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

}
