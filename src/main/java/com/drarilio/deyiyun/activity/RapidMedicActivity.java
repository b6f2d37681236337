/*
 * Runs a form for verifying a different user's account: the phone number typed here is first
 * looked up on the server, and only an accepted number supplies the account code that a submission
 * needs. After that the user picks one of three verification types. Each type shows its own group
 * of fields. A single selection dialog serves the type, sex, office and profession pickers, and
 * the activeType field tells its callback which fields to fill. TakePhoto callbacks store the
 * chosen image in photoFile. The submit click checks every required value, builds the multipart
 * text fields and the image part, and posts them through submitForm. The type-specific checks
 * apply only once the type picker has been opened and has filled typeitems.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bigkoo.pickerview.TimePickerView;
import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.HospitalModel;
import com.drarilio.deyiyun.model.LookRealNameModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.AndroidBugsSolution;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StringSelectDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.CropOptions;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Takes the photo dialog's button callbacks, TakePhoto's result callbacks and TakePhoto's
 * permission checks, so all of that flow ends up in this activity.
 */
public class RapidMedicActivity extends BaseActivity implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {
    /**
     * Account code (getYhdm) of the number the lookup accepted. It is null until a lookup accepts
     * a number, and it is reset before every new lookup. Submit refuses to run while it is null.
     */
    private String UserCode;
    /**
     * Target file for a camera capture, read back and re-encoded in takeSuccess.
     */
    private File cameraFile;
    private Context context;
    private LiveService liveService;
    /**
     * Date picker built by initTimePicker and opened by a click on year_et.
     */
    private TimePickerView pvTime;
    private HashMap<String, Object> queryparams;
    private RequestBody requestBody;
    /**
     * An empty sexcode means no sex has been chosen, and submit rejects it. Both values come
     * either from the sex picker (position 0 gives "M", position 1 gives "F") or stay empty.
     */
    private String sexcode = "";
    private String sexname = "";
    /**
     * Kept when TakePhoto's permission check answers WAIT, then handed back in
     * onRequestPermissionsResult.
     */
    private InvokeParam invokeParam;
    private int intID = 1;
    /**
     * Code and display name of the hospital returned by RealnamePositionActivity (request code
     * 10). The code must be non-empty to submit the first verification type.
     */
    private String hospitalcode = "";
    private String hospitalname = "";
    /**
     * Code and name taken from the profession dictionary entry picked in the selection dialog.
     * ZCdm is required for the first verification type.
     */
    private String ZCdm = "";
    private String ZCmc = "";
    /**
     * Code and name of the chosen first-level office, taken from the entry picked in the office
     * dictionary.
     */
    private String oneOfficeCode = "";
    private String oneOfficeName = "";
    /**
     * Display strings for selectDialog. Each picker clears and rebuilds this list before it shows
     * the dialog, so a position in the dialog always indexes the list that was set last.
     */
    private ArrayList<String> items = new ArrayList<>();
    /**
     * Type codes, filled once on the first opening of the type picker, in the order YHRYRZ,
     * GDYXRZ, QYYGRZ. Until then its size is 0, and submit skips all three type-specific checks.
     */
    private ArrayList<String> typeitems = new ArrayList<>();
    /**
     * True only after a lookup accepted the number. While true, focus loss does not look the
     * same number up again.
     */
    private boolean isPhoneChecked = false;
    /**
     * The number that was last accepted. The focus listener compares the current field text with
     * it to avoid a repeat lookup.
     */
    private String realAccount = "";
    /**
     * Organisation name that is sent as "dwmc". Only the second and third types write it, and
     * otherwise it keeps whatever value it had last ("" at first).
     */
    private String dwmc = "";
    private File compressedFile;
    /**
     * Set while a phone lookup is in flight so that a second lookup is not started. Both lookup
     * callbacks clear it.
     */
    private boolean isLoading = false;
    private List<MultipartBody.Part> lstResidents = new ArrayList<>();
    /**
     * type holds the very String element taken from typeitems; it stays null until a type is
     * picked, and submit requires it. typename is the matching display text.
     */
    private String type;
    private String typename;
    /**
     * Text parts of the upload, keyed by form field name. They are cleared and refilled on every
     * submit.
     */
    private Map<String, RequestBody> params = new HashMap<>();
    /**
     * Records which source the pending pick came from, so that takeSuccess can handle a camera
     * capture differently from a gallery pick.
     */
    private boolean isFromCamera = false;
    /**
     * The image that will be uploaded. While it is null, submit stops with the photo hint.
     */
    private File photoFile;
    /**
     * This image both opens the photo dialog when clicked and shows the chosen photo afterwards.
     */
    @BindView(R.id.IDCardFront_img)
    ImageView IDCardFront_img;
    @BindView(R.id.company_et)
    EditText company_et;
    @BindView(R.id.company_rl)
    RelativeLayout company_rl;
    @BindView(R.id.hint_tv)
    TextView hint_tv;
    @BindView(R.id.hospital_rl)
    RelativeLayout hospital_rl;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.hospital_et)
    TextView mHospitalEt;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.oneOffice_tv1)
    TextView mOneOfficeTv;
    @BindView(R.id.profession_et)
    TextView mProfessionEt;
    @BindView(R.id.sex_et)
    TextView mSexEt;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.twoOffice_et)
    EditText mTwoOfficeEt;
    @BindView(R.id.year_et)
    TextView mYearEt;
    @BindView(R.id.oneOffice_rl)
    RelativeLayout oneOffice_rl;
    /**
     * Shows the correct or wrong icon after a phone lookup. It stays hidden until a lookup
     * succeeds at the network level.
     */
    @BindView(R.id.phoneStatus_img)
    ImageView phoneStatus_img;
    @BindView(R.id.phone_et)
    EditText phone_et;
    @BindView(R.id.profession_rl)
    RelativeLayout profession_rl;
    @BindView(R.id.radio1_rbt)
    RadioButton radio1_rbt;
    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.school_et)
    EditText school_et;
    @BindView(R.id.school_rl)
    RelativeLayout school_rl;
    @BindView(R.id.school_type_rl)
    RelativeLayout school_type_rl;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.twoOffice_rl)
    RelativeLayout twoOffice_rl;
    @BindView(R.id.typeContent_tv)
    TextView typeContent_tv;
    /**
     * One dialog is shared by four pickers. The activeType value, set just before the dialog is
     * shown, chooses which fields a selection writes.
     */
    private StringSelectDialog selectDialog;
    private MyDialog photoDialog;
    /**
     * Entries from the dictionary that was loaded last. Both the office load and the profession
     * load replace this list, and a dialog position indexes it to find the code (getDm).
     */
    private List<HospitalModel.TransferBean.HlSysXtzdsBean> hlSysXtzds;
    /**
     * One of "profession", "oneDesk", "sex" or "type", set by onClick before the matching list is
     * shown.
     */
    private String activeType;
    /**
     * Created lazily by restartApp. Every TakePhoto call in this class uses this instance.
     */
    private TakePhoto takePhoto;
    /**
     * Certificate code and name sent as "zjlxdm"/"zjlxmc". For the school type they come from the
     * radio group. Submit overwrites them for the first and third types. The code also names the
     * uploaded file.
     */
    private String certCode = "";
    private String certName = "";

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto gets the bundle before super saves, and restartApp creates the instance first
        // if it is still missing.
        restartApp().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Builds the TakePhoto instance on first use and returns the same one afterwards. The instance
     * is wrapped by TakePhotoInvocationHandler with this activity as its InvokeListener, so
     * TakePhoto calls go through invoke below for the permission check. If creation throws, the
     * error is reported and null is returned while the field stays null.
     */
    public TakePhoto restartApp() {
        try {
            if (this.takePhoto == null) {
                this.takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return this.takePhoto;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // TakePhoto receives the saved state before super.onCreate, so a pick that was in
            // progress can be restored along with the activity.
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_rapidmedic);
            // Views must be bound before onDestroy2 below, because it sets text and listeners on
            // them.
            ButterKnife.bind(this);
            this.context = this;
            getWindow().setSoftInputMode(16);
            AndroidBugsSolution.assistActivity(this, null);
            // The service is created before any listener that makes network calls can fire.
            this.liveService = HttpManager.create(LiveService.class);
            // onDestroy2 here performs the setup of the toolbar, dialogs and listeners, not any
            // teardown.
            onDestroy2();
            initTimePicker();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TakePhoto reads camera and gallery results from this callback first, so it has to
            // run for every request code.
            restartApp().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
            // Request code 10 is the one started by the hospital click. Only result code 12 with a
            // non-empty "hospital" extra replaces the stored hospital, so an empty or missing
            // extra keeps the previous choice.
            if (requestCode == 10 && resultCode == 12) {
                String Rank = data.getStringExtra("hospital");
                if (Rank == null || "".equals(Rank)) {
                    return;
                }
                String Name = data.getStringExtra("hospitalname");
                this.hospitalcode = Rank;
                this.hospitalname = Name;
                this.mHospitalEt.setText(this.hospitalname);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Builds the birth-date picker with year, month and day columns only (the three true flags).
     * The range ends at today, so a future date cannot be chosen. A pick of 5 March 1990 is
     * written to year_et as "1990-03-05".
     */
    private void initTimePicker() {
        Date date = new Date();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);
        this.pvTime = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date2, View v) {
                try {
                    String pattern = "yyyy-MM-dd";
                    SimpleDateFormat sdf = new SimpleDateFormat(pattern);
                    RapidMedicActivity.this.mYearEt.setText(sdf.format(date2));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false}).setCancelText(getString(R.string.cancel)).setSubmitText(getString(R.string.confirm)).setRangDate(null, selectedDate).isCenterLabel(false).build();
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        this.mToolbarTitle.setText(getString(R.string.helpcheck));
        this.mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        // 0 is View.VISIBLE, so the back icon is shown.
        this.mBackImg.setVisibility(0);
        this.mBackImg.setImageResource(R.drawable.icon_back2);
        this.photoDialog = new MyDialog(this);
        // The dialog's camera, gallery and cancel buttons call back into onCameraClick,
        // onGalleryClick and onCancelClick.
        this.photoDialog.setOnButtonClickListener(this);
        // Verifies the number when the field loses focus, unless it is the number already
        // confirmed. Spaces are stripped, so "12 34 5" is sent as "12345".
        this.phone_et.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (!hasFocus) {
                    String account = RapidMedicActivity.this.phone_et.getText().toString().trim().replace(" ", "");
                    if (RapidMedicActivity.this.isPhoneChecked && account.equals(RapidMedicActivity.this.realAccount)) {
                        return;
                    }
                    // Clearing the flag and UserCode before the new lookup means an edited number
                    // cannot be submitted with the old account code while its own lookup is still
                    // pending or has been refused.
                    RapidMedicActivity.this.isPhoneChecked = false;
                    RapidMedicActivity.this.UserCode = null;
                    // An empty field sends no request and only shows the "enter phone" toast.
                    if (!account.isEmpty()) {
                        RapidMedicActivity.this.checkPhone(account);
                    } else {
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.input_phone_rapid));
                    }
                }
            }
        });
        this.selectDialog = new StringSelectDialog(this.context);
        this.selectDialog.setOnButtonClickListener(new StringSelectDialog.OnButtonClickListener() {
            // Called with the picked display string and its index. The activeType branch that runs
            // is the one for the picker that filled the dialog.
            @Override
            public void onItemSelected(String value, int position) {
                try {
                    if ("profession".equals(RapidMedicActivity.this.activeType)) {
                        RapidMedicActivity.this.mProfessionEt.setText(value);
                        RapidMedicActivity.this.ZCmc = value;
                        // items were built from hlSysXtzds in the same order, so the same position
                        // gives the matching code.
                        RapidMedicActivity.this.ZCdm = RapidMedicActivity.this.hlSysXtzds.get(position).getDm();
                    } else if ("oneDesk".equals(RapidMedicActivity.this.activeType)) {
                        RapidMedicActivity.this.mOneOfficeTv.setText(value);
                        RapidMedicActivity.this.oneOfficeName = value;
                        RapidMedicActivity.this.oneOfficeCode = RapidMedicActivity.this.hlSysXtzds.get(position).getDm();
                    } else if ("sex".equals(RapidMedicActivity.this.activeType)) {
                        // Positions follow the order of the items added in the sex_et click, man
                        // first and then woman.
                        switch (position) {
                            case 0:
                                RapidMedicActivity.this.sexcode = "M";
                                RapidMedicActivity.this.sexname = "男";
                                break;
                            case 1:
                                RapidMedicActivity.this.sexcode = "F";
                                RapidMedicActivity.this.sexname = "女";
                                break;
                            default:
                                RapidMedicActivity.this.sexcode = "";
                                RapidMedicActivity.this.sexname = "";
                                break;
                        }
                        RapidMedicActivity.this.mSexEt.setText(RapidMedicActivity.this.sexname);
                    } else if ("type".equals(RapidMedicActivity.this.activeType)) {
                        // typeitems and the display list are filled in the same order. For
                        // example, position 1 gives type "GDYXRZ" with the second display name.
                        RapidMedicActivity.this.type = RapidMedicActivity.this.typeitems.get(position);
                        RapidMedicActivity.this.typename = value;
                        RapidMedicActivity.this.typeContent_tv.setText(value);
                        // Switches which group of fields is visible for the chosen type.
                        RapidMedicActivity.this.getPosition(position);
                    }
                    // The dialog is closed only after the fields have been updated. If an update
                    // throws, the error is reported and the dialog stays open.
                    RapidMedicActivity.this.selectDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        // Only the school type uses this choice. For the other two types, submit overwrites
        // certCode and certName. Any other checked id leaves the values unchanged.
        this.radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio1_rbt:
                        RapidMedicActivity.this.certCode = "JSZGZ";
                        RapidMedicActivity.this.certName = "教师资格证";
                        return;
                    case R.id.radio2_rbt:
                        RapidMedicActivity.this.certCode = "XSZ";
                        RapidMedicActivity.this.certName = "学生证";
                        return;
                    default:
                        return;
                }
            }
        });
    }

    /**
     * Shows the field group for a type position and hides the others: 0 shows the hospital, office
     * and profession rows, 1 shows the school rows, and 2 shows the company row. Here 0 is
     * View.VISIBLE and 8 is View.GONE. Any other position changes nothing.
     */
    private void getPosition(int position) {
        if (position == 0) {
            this.hospital_rl.setVisibility(0);
            this.oneOffice_rl.setVisibility(0);
            this.twoOffice_rl.setVisibility(0);
            this.profession_rl.setVisibility(0);
            this.school_rl.setVisibility(8);
            this.school_type_rl.setVisibility(8);
            this.company_rl.setVisibility(8);
        } else if (position == 1) {
            // If radio1 was not already checked, checking it fires the group listener, which
            // presets the school certificate values.
            this.radio1_rbt.setChecked(true);
            this.hospital_rl.setVisibility(8);
            this.oneOffice_rl.setVisibility(8);
            this.twoOffice_rl.setVisibility(8);
            this.profession_rl.setVisibility(8);
            this.school_rl.setVisibility(0);
            this.school_type_rl.setVisibility(0);
            this.company_rl.setVisibility(8);
        } else if (position == 2) {
            this.hospital_rl.setVisibility(8);
            this.oneOffice_rl.setVisibility(8);
            this.twoOffice_rl.setVisibility(8);
            this.profession_rl.setVisibility(8);
            this.school_rl.setVisibility(8);
            this.school_type_rl.setVisibility(8);
            this.company_rl.setVisibility(0);
        }
    }

    /**
     * Looks up the account behind a phone number. A null body or a null transfer changes nothing.
     * A FAILED status shows the first server message. A user record with status "YSH" is refused
     * with the already-registered hint. Any other user record is accepted and supplies UserCode. A
     * response with no user record is refused with the not-registered hint. Submit later reuses
     * hint_tv's text as its toast when UserCode is null.
     */
    private void checkPhone(String strMobile) {
        try {
            // A lookup asked for while another is in flight is dropped, not queued, so the newer
            // number is checked only on a later focus loss.
            if (this.isLoading) {
                return;
            }
            this.isLoading = true;
            // clearErrors runs before every lookup and again before each submit.
            clearErrors();
            this.liveService.getUserInfoByAccount(MyConfig.token, strMobile).enqueue(new retrofit2.Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        // The flag is reset before the body is examined, so an exception further
                        // down does not block later lookups.
                        RapidMedicActivity.this.isLoading = false;
                        RapidMedicActivity.this.hideLoading();
                        QueryUserMsgLModel uInfo = response.body();
                        if (uInfo == null) {
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transfer = uInfo.getTransfer();
                        if (transfer == null) {
                            return;
                        }
                        if ("FAILED".equals(uInfo.getStatus())) {
                            List<MessageListBean> message = uInfo.getMessageList();
                            if (message == null || message.size() < 1) {
                                return;
                            }
                            MessageListBean messageListBean = message.get(0);
                            String errormsg = messageListBean.getValue();
                            if (errormsg != null) {
                                MyApplication.showToast(errormsg);
                            }
                            return;
                        }
                        YhxxBean yhxxBean = transfer.getYhxx();
                        // The status icon appears for every outcome that carries a transfer,
                        // whether accepted or refused.
                        RapidMedicActivity.this.phoneStatus_img.setVisibility(0);
                        if (yhxxBean != null) {
                            String RZZT = MyUtil.nullToEmpty(yhxxBean.getRzzt());
                            // A user whose rzzt is "YSH" is refused, and realAccount is emptied so
                            // the same number is looked up again on the next focus loss.
                            if (RZZT.equals("YSH")) {
                                RapidMedicActivity.this.isPhoneChecked = false;
                                RapidMedicActivity.this.realAccount = "";
                                Glide.with(RapidMedicActivity.this.context).load(Integer.valueOf(R.drawable.icon_wrong)).into(RapidMedicActivity.this.phoneStatus_img);
                                RapidMedicActivity.this.hint_tv.setVisibility(0);
                                RapidMedicActivity.this.hint_tv.setText(RapidMedicActivity.this.getString(R.string.rapid_alreadyRegist));
                                return;
                            }
                            // The accepted number is stored, so the focus listener skips this same
                            // number until the text changes.
                            RapidMedicActivity.this.realAccount = strMobile;
                            RapidMedicActivity.this.UserCode = yhxxBean.getYhdm();
                            RapidMedicActivity.this.isPhoneChecked = true;
                            RapidMedicActivity.this.hint_tv.setVisibility(8);
                            Glide.with(RapidMedicActivity.this.context).load(Integer.valueOf(R.drawable.icon_correct)).into(RapidMedicActivity.this.phoneStatus_img);
                            return;
                        }
                        // No user record came back, so the number is refused with the
                        // not-registered hint.
                        RapidMedicActivity.this.isPhoneChecked = false;
                        RapidMedicActivity.this.realAccount = "";
                        Glide.with(RapidMedicActivity.this.context).load(Integer.valueOf(R.drawable.icon_wrong)).into(RapidMedicActivity.this.phoneStatus_img);
                        RapidMedicActivity.this.hint_tv.setVisibility(0);
                        RapidMedicActivity.this.hint_tv.setText(RapidMedicActivity.this.getString(R.string.rapid_noregist));
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    // On a network failure the flag is cleared and the connection-error toast is
                    // shown. The status icon and the hint stay as they were.
                    RapidMedicActivity.this.isLoading = false;
                    RapidMedicActivity.this.hideLoading();
                    MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void getPersonMsg() {
        this.liveService.getRealNameStatus(MyConfig.token).enqueue(new retrofit2.Callback<LookRealNameModel>() {
            @Override
            public void onResponse(Call<LookRealNameModel> call, Response<LookRealNameModel> response) {
                LookRealNameModel.TransferBean transferBean;
                try {
                    RapidMedicActivity.this.hideLoading();
                    LookRealNameModel imModel = response.body();
                    if (imModel == null || (transferBean = imModel.getTransfer()) == null) {
                        return;
                    }
                    if ("FAILED".equals(imModel.getStatus())) {
                        List<MessageListBean> message = imModel.getMessageList();
                        if (message == null || message.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = message.get(0);
                        String errormsg = messageListBean.getValue();
                        if (errormsg != null) {
                            MyApplication.showToast(errormsg);
                        }
                        return;
                    }
                    LookRealNameModel.TransferBean.HlYhfwSmrzxxBean hlYhfwSmrzxxBean = transferBean.getHl_yhfw_smrzxx();
                    if (hlYhfwSmrzxxBean == null) {
                        return;
                    }
                    RapidMedicActivity.this.mNameEt.setText(MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhxm()));
                    RapidMedicActivity.this.sexname = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhxbmc());
                    RapidMedicActivity.this.sexcode = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhxbdm());
                    RapidMedicActivity.this.mSexEt.setText(RapidMedicActivity.this.sexname);
                    RapidMedicActivity.this.mYearEt.setText(MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhcsqr()));
                    RapidMedicActivity.this.hospitalcode = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getZyyydm());
                    RapidMedicActivity.this.hospitalname = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getZyyymc());
                    RapidMedicActivity.this.mHospitalEt.setText(RapidMedicActivity.this.hospitalname);
                    RapidMedicActivity.this.oneOfficeCode = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYjksdm());
                    RapidMedicActivity.this.oneOfficeName = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYjks());
                    RapidMedicActivity.this.mOneOfficeTv.setText(RapidMedicActivity.this.oneOfficeName);
                    RapidMedicActivity.this.mTwoOfficeEt.setText(MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getEjks()));
                    RapidMedicActivity.this.ZCdm = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhzcdm());
                    RapidMedicActivity.this.ZCmc = MyUtil.nullToEmpty(hlYhfwSmrzxxBean.getYhzcmc());
                    RapidMedicActivity.this.mProfessionEt.setText(RapidMedicActivity.this.ZCmc);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<LookRealNameModel> call, Throwable t) {
                RapidMedicActivity.this.hideLoading();
                MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
            }
        });
    }

    @OnClick({R.id.IDCardFront_img, R.id.year_et, R.id.sex_et, R.id.hospital_et, R.id.profession_et, R.id.back_img, R.id.sure_btn, R.id.oneOffice_tv1, R.id.typeContent_tv})
    public void onClick(View v) {
        try {
            // If the phone field had focus, clearing it fires the focus listener, so an edited
            // number starts its lookup before the clicked action runs.
            this.phone_et.clearFocus();
            // Every action except going back is refused while no number has been accepted and the
            // field is empty. A non-empty number that has not yet been accepted passes this check,
            // and submit stops it later through UserCode.
            if (!this.isPhoneChecked && v.getId() != R.id.back_img && this.phone_et.getText().toString().trim().replace(" ", "").isEmpty()) {
                MyApplication.showToast(getString(R.string.input_phone_rapid));
                return;
            }
            switch (v.getId()) {
                case R.id.IDCardFront_img:
                    // A value other than 0 (PERMISSION_GRANTED) for any of the three permissions
                    // triggers one request for all three. The dialog is shown either way, without
                    // waiting for the answer.
                    if (ContextCompat.checkSelfPermission(this, "android.permission.CAMERA") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") != 0 || ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
                        ActivityCompat.requestPermissions(this, new String[]{"android.permission.CAMERA", "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
                    }
                    this.photoDialog.show();
                    break;
                case R.id.back_img:
                    finish();
                    break;
                case R.id.hospital_et:
                    Intent toRealname = new Intent(this.context, RealnamePositionActivity.class);
                    // Request code 10 is matched in onActivityResult, which fills the hospital
                    // fields.
                    startActivityForResult(toRealname, 10);
                    break;
                case R.id.oneOffice_tv1:
                    // activeType is set before the dictionary request. The dialog opens only when
                    // the response arrives, and the selection callback then writes the office
                    // fields.
                    this.activeType = "oneDesk";
                    loadOneOfficeList();
                    break;
                case R.id.profession_et:
                    this.activeType = "profession";
                    loadProfessionList();
                    break;
                case R.id.sex_et:
                    this.activeType = "sex";
                    this.items.clear();
                    this.items.add(getString(R.string.man));
                    this.items.add(getString(R.string.woman));
                    this.selectDialog.setItems(this.items);
                    this.selectDialog.show();
                    break;
                case R.id.sure_btn:
                    // Submit goes on only when MyUtil.isFastClick() returns true.
                    if (!MyUtil.isFastClick()) {
                        return;
                    }
                    if (this.UserCode == null) {
                        // hint_tv holds the text of the last refused lookup, so the toast repeats
                        // the reason the number was not accepted.
                        MyApplication.showToast(this.hint_tv.getText().toString());
                        return;
                    }
                    if (this.type == null) {
                        MyApplication.showToast(getString(R.string.hint_rapid_type));
                        return;
                    }
                    final String userName = this.mNameEt.getText().toString();
                    if ("".equals(userName)) {
                        MyApplication.showToast(getString(R.string.hint_name));
                        return;
                    }
                    if ("".equals(this.sexcode)) {
                        MyApplication.showToast(getString(R.string.hint_sex));
                        return;
                    }
                    final String birth = this.mYearEt.getText().toString();
                    if ("".equals(birth)) {
                        MyApplication.showToast(getString(R.string.hint_birthdate));
                        return;
                    }
                    final String twoOffice = this.mTwoOfficeEt.getText().toString();
                    // type is the same String object that was taken from typeitems, so the
                    // reference comparison picks the branch for the chosen position. The size
                    // check keeps get() inside the three filled slots.
                    if (this.typeitems.size() == 3 && this.type == this.typeitems.get(0)) {
                        if ("".equals(this.hospitalcode)) {
                            MyApplication.showToast(getString(R.string.hint_opratehospital));
                            return;
                        }
                        if ("".equals(this.mOneOfficeTv.getText().toString())) {
                            MyApplication.showToast(getString(R.string.hint_oneleveldesk));
                            return;
                        }
                        if ("".equals(this.ZCdm)) {
                            MyApplication.showToast(getString(R.string.hint_professional));
                            return;
                        }
                        // The first type always sends this certificate code and name, whatever the
                        // radio group holds.
                        this.certCode = "ZYZGZ";
                        this.certName = "执业证书";
                    } else if (this.typeitems.size() == 3 && this.type == this.typeitems.get(1)) {
                        String dwmc_school = this.school_et.getText().toString();
                        if ("".equals(dwmc_school)) {
                            MyApplication.showToast(getString(R.string.realname_hint_university));
                            this.isLoading = false;
                            return;
                        }
                        // The school type keeps the certificate values that the radio group set.
                        this.dwmc = dwmc_school;
                    } else if (this.typeitems.size() == 3 && this.type == this.typeitems.get(2)) {
                        String dwmc_company = this.company_et.getText().toString();
                        if ("".equals(dwmc_company)) {
                            MyApplication.showToast(getString(R.string.realname_hint_companyname));
                            this.isLoading = false;
                            return;
                        } else {
                            this.dwmc = dwmc_company;
                            this.certCode = "GZP";
                            this.certName = "工作牌";
                        }
                    }
                    // The photo is checked last, so any missing text field is reported before it.
                    if (this.photoFile == null) {
                        MyApplication.showToast(getString(R.string.hint_photo));
                        return;
                    }
                    clearErrors();
                    // Clearing first ensures that no value from an earlier attempt is left in the
                    // map.
                    this.params.clear();
                    MediaType typeText = MediaType.parse("multipart/form-data");
                    // All 18 text fields are sent whatever the type. Fields hidden for the chosen
                    // type carry their last values, or "" if they were never set; for example, a
                    // company verification still sends the hospital code.
                    this.params.put("yhdm", RequestBody.create(typeText, this.UserCode));
                    this.params.put("yhxm", RequestBody.create(typeText, userName));
                    this.params.put("yhxbdm", RequestBody.create(typeText, this.sexcode));
                    this.params.put("yhxbmc", RequestBody.create(typeText, this.sexname));
                    this.params.put("yhcsqr", RequestBody.create(typeText, birth));
                    this.params.put("rzlxdm", RequestBody.create(typeText, this.type));
                    this.params.put("rzlxmc", RequestBody.create(typeText, this.typename));
                    this.params.put("zyyydm", RequestBody.create(typeText, this.hospitalcode));
                    this.params.put("zyyymc", RequestBody.create(typeText, this.hospitalname));
                    this.params.put("yjksdm", RequestBody.create(typeText, this.oneOfficeCode));
                    this.params.put("yjks", RequestBody.create(typeText, this.oneOfficeName));
                    this.params.put("ejks", RequestBody.create(typeText, twoOffice));
                    this.params.put("yhzcdm", RequestBody.create(typeText, this.ZCdm));
                    this.params.put("yhzcmc", RequestBody.create(typeText, this.ZCmc));
                    // "scly" is always sent as an empty string.
                    this.params.put("scly", RequestBody.create(typeText, ""));
                    this.params.put("dwmc", RequestBody.create(typeText, this.dwmc));
                    this.params.put("zjlxdm", RequestBody.create(typeText, this.certCode));
                    this.params.put("zjlxmc", RequestBody.create(typeText, this.certName));
                    String string = this.certCode;
                    RequestBody mFileBodyIDcardA = RequestBody.create(MediaType.parse("image/*"), this.photoFile);
                    // The image goes in the form field "file", named after the certificate code.
                    // The third type, for example, uploads "GZP.jpg".
                    MultipartBody.Part body = MultipartBody.Part.createFormData("file", string + ".jpg", mFileBodyIDcardA);
                    submitForm(body);
                    break;
                case R.id.typeContent_tv:
                    // The keyboard is hidden so that it does not cover the dialog.
                    MyUtil.hideKeyboard(this);
                    this.activeType = "type";
                    this.items.clear();
                    // The type codes are only added once; the display names are rebuilt each time
                    for (int i = 0; i < 3; i++) {
                        if (this.typeitems.size() == 3) {
                            if (i == 0) {
                                this.items.add("医护人员认证");
                            } else if (i == 1) {
                                this.items.add("高等院校认证");
                            } else if (i == 2) {
                                this.items.add("企业员工认证");
                            }
                        } else if (i == 0) {
                            this.typeitems.add("YHRYRZ");
                            this.items.add("医护人员认证");
                        } else if (i == 1) {
                            this.typeitems.add("GDYXRZ");
                            this.items.add("高等院校认证");
                        } else if (i == 2) {
                            this.typeitems.add("QYYGRZ");
                            this.items.add("企业员工认证");
                        }
                    }
                    // Positions 0, 1 and 2 in the dialog match YHRYRZ, GDYXRZ and QYYGRZ in
                    // typeitems.
                    this.selectDialog.setItems(this.items);
                    this.selectDialog.show();
                    break;
                case R.id.year_et:
                    // Opens the birth-date picker, which writes its result into year_et.
                    this.pvTime.show();
                    break;
            }
        } catch (Exception e) {
            hideLoading();
            MyApplication.reportError(e);
        }
    }

    /**
     * Posts the image part and the params map. A null body or a null transfer shows the
     * connection-error toast. A FAILED status shows the first server message, if there is one.
     * Only a SUCCESS status whose first message has the code "XTXX_CZCG" shows the success toast
     * and closes the activity.
     */
    private void submitForm(MultipartBody.Part body) {
        this.liveService.uploadRealNameAuth(MyConfig.token, body, this.params).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    RapidMedicActivity.this.isLoading = false;
                    EmptyModel postModel = response.body();
                    if (postModel == null) {
                        RapidMedicActivity.this.hideLoading();
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                    } else if (postModel.getTransfer() == null) {
                        RapidMedicActivity.this.hideLoading();
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                    } else if ("FAILED".equals(postModel.getStatus())) {
                        List<MessageListBean> message = postModel.getMessageList();
                        if (message != null && message.size() >= 1) {
                            MessageListBean messageListBean = message.get(0);
                            String errormsg = messageListBean.getValue();
                            if (errormsg != null) {
                                RapidMedicActivity.this.hideLoading();
                                MyApplication.showToast(errormsg);
                            }
                        }
                    } else if ("SUCCESS".equals(postModel.getStatus())) {
                        List<MessageListBean> message2 = postModel.getMessageList();
                        if (message2 != null && message2.size() >= 1 && "XTXX_CZCG".equals(message2.get(0).getCode())) {
                            RapidMedicActivity.this.isLoading = false;
                            RapidMedicActivity.this.hideLoading();
                            MyApplication.showToast(RapidMedicActivity.this.getString(R.string.hint_oprate_success));
                            RapidMedicActivity.this.finish();
                        }
                    }
                } catch (Exception e) {
                    RapidMedicActivity.this.hideLoading();
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                // On a network failure the form stays open with all its values, so it can be
                // submitted again.
                try {
                    RapidMedicActivity.this.isLoading = false;
                    RapidMedicActivity.this.hideLoading();
                    MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
    }

    /**
     * Loads the dictionary "YLJGKSDM" and fills the selection dialog with each entry's name
     * (getMc), in the server's order. It replaces hlSysXtzds so that the picked position finds the
     * matching code. An empty list opens a dialog with no choices.
     */
    private void loadOneOfficeList() {
        String item = "YLJGKSDM";
        this.liveService.getSystemDictByItem(MyConfig.token, item).enqueue(new retrofit2.Callback<HospitalModel>() {
            @Override
            public void onResponse(Call<HospitalModel> call, Response<HospitalModel> response) {
                try {
                    HospitalModel hospitalModel = response.body();
                    if (hospitalModel == null) {
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    HospitalModel.TransferBean transferBean = hospitalModel.getTransfer();
                    if (transferBean == null) {
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(hospitalModel.getStatus())) {
                        List<MessageListBean> message = hospitalModel.getMessageList();
                        if (message == null || message.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = message.get(0);
                        String errormsg = messageListBean.getValue();
                        if (errormsg != null) {
                            MyApplication.showToast(errormsg);
                        }
                        return;
                    }
                    RapidMedicActivity.this.items.clear();
                    // This call overwrites the entries left by a profession load, which is why the
                    // office and profession pickers must each reload before they open.
                    RapidMedicActivity.this.hlSysXtzds = transferBean.getHl_sys_xtzds();
                    for (int i = 0; i < RapidMedicActivity.this.hlSysXtzds.size(); i++) {
                        String name = RapidMedicActivity.this.hlSysXtzds.get(i).getMc();
                        RapidMedicActivity.this.items.add(name);
                    }
                    RapidMedicActivity.this.selectDialog.setItems(RapidMedicActivity.this.items);
                    RapidMedicActivity.this.selectDialog.show();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<HospitalModel> call, Throwable t) {
                MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
            }
        });
    }

    /**
     * Same flow as the office list, but for the dictionary "ZCDM". Because it also replaces
     * hlSysXtzds, a selection reads codes from whichever dictionary response was handled last.
     */
    private void loadProfessionList() {
        String item = "ZCDM";
        this.liveService.getSystemDictByItem(MyConfig.token, item).enqueue(new retrofit2.Callback<HospitalModel>() {
            @Override
            public void onResponse(Call<HospitalModel> call, Response<HospitalModel> response) {
                try {
                    HospitalModel hospitalModel = response.body();
                    if (hospitalModel == null) {
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    HospitalModel.TransferBean transferBean = hospitalModel.getTransfer();
                    if (transferBean == null) {
                        MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
                        return;
                    }
                    if ("FAILED".equals(hospitalModel.getStatus())) {
                        List<MessageListBean> message = hospitalModel.getMessageList();
                        if (message == null || message.size() < 1) {
                            return;
                        }
                        MessageListBean messageListBean = message.get(0);
                        String errormsg = messageListBean.getValue();
                        if (errormsg != null) {
                            MyApplication.showToast(errormsg);
                        }
                        return;
                    }
                    RapidMedicActivity.this.items.clear();
                    RapidMedicActivity.this.hlSysXtzds = transferBean.getHl_sys_xtzds();
                    for (int i = 0; i < RapidMedicActivity.this.hlSysXtzds.size(); i++) {
                        String name = RapidMedicActivity.this.hlSysXtzds.get(i).getMc();
                        RapidMedicActivity.this.items.add(name);
                    }
                    RapidMedicActivity.this.selectDialog.setItems(RapidMedicActivity.this.items);
                    RapidMedicActivity.this.selectDialog.show();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<HospitalModel> call, Throwable t) {
                MyApplication.showToast(RapidMedicActivity.this.getString(R.string.connect_error));
            }
        });
    }

    @Override
    public void onCameraClick() {
        try {
            this.cameraFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            // The parent folder has to exist before the camera can write the file there.
            if (!this.cameraFile.getParentFile().exists()) {
                this.cameraFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(this.cameraFile);
            this.takePhoto.onPickFromCapture(imageUri);
            this.isFromCamera = true;
            this.photoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onGalleryClick() {
        try {
            configureCompressConfig(this.takePhoto);
            configureTakePhotoOptions(this.takePhoto);
            this.takePhoto.onPickFromGallery();
            this.isFromCamera = false;
            this.photoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onCancelClick() {
        try {
            this.photoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            if (this.isFromCamera) {
                // If cameraFile is null, the flag is still reset but photoFile keeps its previous
                // image.
                if (this.cameraFile != null) {
                    this.compressedFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    Bitmap bm = BitmapFactory.decodeFile(this.cameraFile.getPath());
                    MyUtil.saveBitmap(bm, this.compressedFile, 20);
                    this.photoFile = this.compressedFile;
                    loadImageUrl(this.IDCardFront_img, this.photoFile.getPath());
                }
                // The flag is reset so that the next pick is read as a gallery pick unless the
                // camera is chosen again.
                this.isFromCamera = false;
                return;
            }
            this.photoFile = new File(result.getImage().getCompressPath());
            loadImageUrl(this.IDCardFront_img, this.photoFile.getPath());
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        if (this.isFromCamera) {
            this.isFromCamera = false;
        }
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        if (this.isFromCamera) {
            this.isFromCamera = false;
        }
        Log.i("", "takeFail:");
    }

    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), this.invokeParam, this);
    }

    /**
     * Turns off TakePhoto's own gallery, so a gallery pick uses the system picker.
     */
    private void configureTakePhotoOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * Turns on TakePhoto compression with a limit of 602400 passed to setMaxSize, without keeping
     * the raw file.
     */
    private void configureCompressConfig(TakePhoto takePhoto) {
        int maxSize = 602400;
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(maxSize).enableReserveRaw(false).create(), false);
    }

    private CropOptions createCropOptions() {
        int height = 9 * 1;
        int width = 16 * 1;
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setAspectX(width).setAspectY(height);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
}
