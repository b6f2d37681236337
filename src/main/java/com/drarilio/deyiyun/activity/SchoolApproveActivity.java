/*
 * Collects a real-name check form and submits it as one multipart request. The form holds a name,
 * a sex, a birth date, a unit name, a certificate type and three photos. Photos come from the
 * camera or the gallery through a TakePhoto proxy, and takeSuccess stores each one in one of three
 * fixed slots of photoFiles (ID front, ID back, certificate), picked by the photoLabel that was
 * set when the image view was tapped. On the sure button the form is checked field by field.
 * uploadPhotos then compresses and renames the photos on a worker thread, builds paramsMap and
 * posts it as message 4 to the handler, which calls submitApprove. The submitting flag is set when
 * a submit starts and cleared on every early exit and on each network outcome, so repeated taps
 * are ignored while a submit is in progress.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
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
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StringSelectDialog;
import com.drarilio.deyiyun.utils.WaitDialog;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;

/**
 * Serves as its own MyDialog listener (gallery, camera and cancel choices), its own TakePhoto
 * result listener, and the InvokeListener that the TakePhoto proxy asks before each
 * permission-guarded call.
 */
public class SchoolApproveActivity extends BaseActivity implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private Context activityContext;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.sex_et)
    TextView mSexEt;
    @BindView(R.id.year_et)
    TextView mYearEt;
    @BindView(R.id.IDCardFront_tv)
    TextView mIDCardFrontTv;
    @BindView(R.id.IDCardFront_img)
    ImageView mIDCardFrontImg;
    @BindView(R.id.IDCardNegative_tv)
    TextView mIDCardNegativeTv;
    @BindView(R.id.IDCardNegative_img)
    ImageView mIDCardNegativeImg;
    @BindView(R.id.professionCard_tv)
    TextView mProfessionCardTv;
    @BindView(R.id.professionCard_img)
    ImageView mProfessionCardImg;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    private LiveService liveService;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    private MyDialog selectPhotoDialog;
    private File compressedFile;  //压缩文件
    private TimePickerView timePicker;
    private StringSelectDialog selectDialog;

    private WaitDialog waitDialog9;
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;
    private boolean fromCamera = false;
    private File cameraFile;  //照相的文件
    @BindView(R.id.title)
    RelativeLayout title;
    private String selectType;
    @BindView(R.id.school_et)
    TextView school_et;

    @BindView(R.id.radiogroup)
    RadioGroup radiogroup;
    @BindView(R.id.radio1_rbt)
    RadioButton radio1_rbt;

    private int stepIndex = 1;

    /**
     * Slot 0 is the ID front, 1 the ID back and 2 the certificate. Slots start as null so that the
     * submit check can tell which photo is still missing, and takeSuccess replaces a slot by
     * index.
     */
    private ArrayList<File> photoFiles = new ArrayList<>();
    private String photoType = "";
    /**
     * Holds the label resource string of the slot last tapped. takeSuccess compares it with the
     * same three resources to choose the slot, so the strings set in onClick and the ones checked
     * there must stay the same.
     */
    private String photoLabel = "";

    /**
     * Receives the finished parameter map from the upload thread. Only what 4 is handled: it
     * replaces paramsMap with the message object before submitApprove reads that field.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message message) {
            try {
                if (message.what == 4) {
                    paramsMap = (Map<String, RequestBody>) message.obj;
                    submitApprove();
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    /**
     * Becomes true only when the slot loop reaches index 2 with every slot filled. Each missing
     * slot sets it back to false before returning.
     */
    private boolean photosReady = false;
    /**
     * An empty string means no sex was chosen yet, and the submit check rejects it.
     */
    private String sexCode = "";
    private String sexName = "";
    /**
     * Filled by the radio group listener. It also becomes the upload file name of the third photo.
     */
    private String certType = "";
    private ArrayList<String> sexOptions = new ArrayList<>();
    private ArrayList<String> photoPaths = new ArrayList<>();
    /**
     * Written on the upload thread and then read by submitApprove after the handler hands it back.
     */
    private Map<String, RequestBody> paramsMap = new HashMap<>();
    /**
     * Guards against a second submit while one is running. Every return path before the request,
     * and both request callbacks, set it back to false.
     */
    private boolean submitting = false;

    /**
     * The TakePhoto instance saves its own state first, so a capture that is still pending
     * survives the activity being recreated.
     */
    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            restartApp().onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // The proxy is created and given the saved state before anything else runs, so it
            // already exists when later callbacks or onActivityResult reach it.
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_school_approve);
            ButterKnife.bind(this);
            activityContext = this;

            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            //拍照、选择照片
            photoFiles.add(null);
            // Together with the add just above, these give the list its three slots. takeSuccess
            // removes and re-adds at index 0 to 2, and that needs those indexes to exist.
            photoFiles.add(null);
            photoFiles.add(null);

            liveService = HttpManager.create(LiveService.class);

            // Finishes the setup: toolbar, radio and sex listeners, the photo dialog and the date
            // picker.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Depends on ButterKnife binding and activityContext being set in onCreate before it is
     * called, because it uses both the bound views and the context.
     */
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);


        // Maps the checked button to a certificate code and to the label under the third photo.
        // Ids other than the two radio buttons leave both unchanged.
        radiogroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.radio1_rbt:
                        certType = "JSZGZ";
                        mProfessionCardTv.setText(getString(R.string.realname_teachercertification));
                        break;
                    case R.id.radio2_rbt:
                        certType = "XSZ";
                        mProfessionCardTv.setText(getString(R.string.realname_studentid));
                        break;
                }
            }
        });
        // Checking the first button after the listener is registered makes the listener run once.
        // That sets certType to JSZGZ and the matching label, so a form submitted without touching
        // the radios still has a type.
        radio1_rbt.setChecked(true);

        selectDialog = new StringSelectDialog(activityContext);

        // The index follows the order of sexOptions built in onClick, with man first and woman
        // second. So index 0 gives M and index 1 gives F, and any other index clears both the code
        // and the name.
        selectDialog.setOnButtonClickListener(new StringSelectDialog.OnButtonClickListener() {
            @Override
            public void onItemSelected(String selectedStr, int index) {
                try {
                    if ("sex".equals(selectType)) {  //性别
                        if (index == 0) {
                            sexCode = "M";
                            sexName = "男";
                        } else if (index == 1) {
                            sexCode = "F";
                            sexName = "女";
                        } else {
                            sexCode = "";
                            sexName = "";
                        }
                        mSexEt.setText(sexName);
                    }
                    // The dialog is dismissed for every selectType, not only for the sex list.
                    selectDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        selectPhotoDialog = new MyDialog(this);
        selectPhotoDialog.setOnButtonClickListener(this);
        LayoutInflater inflater = getLayoutInflater();
        View layout = inflater.inflate(R.layout.layout_select_photo, null);

        initTimePicker();
    }

    /**
     * Only year, month and day can be picked. The range ends at the moment this method runs and
     * has no start, so a birth date can't be later than today.
     */
    private void initTimePicker() {
        Date date = new Date();
        Calendar selectedDate = Calendar.getInstance();
        selectedDate.setTime(date);

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // A pick of the third day of May 1990 is shown as 1990-05-03. The upload sends
                    // this text unchanged as the birth date.
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    mYearEt.setText(sdf.format(date));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        }).setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))//取消按钮文字
                .setSubmitText(getString(R.string.confirm))//确认按钮文字
                .setRangDate(null, selectedDate)
                .isCenterLabel(false).build();
    }

    @OnClick({2131296355, 2131297468, 2131297193, 2131297268, 2131296263, 2131296265, 2131297018, 2131296913})
    public void onClick(View view) {
        try {
            // The three image branches only record which slot the next photo belongs to. The photo
            // itself arrives later through takeSuccess.
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.year_et:  //日期
                    timePicker.show();
                    break;
                case R.id.IDCardFront_img: //身份证正面
                    photoType = "SFZZM";
                    photoLabel = getString(R.string.idcard_oneface);
                    showPhotoDialog();
                    break;
                case R.id.IDCardNegative_img:  //身份证反面
                    photoType = "SFZFM";
                    photoLabel = getString(R.string.idcard_otherface);
                    showPhotoDialog();
                    break;
                case R.id.professionCard_img:  //资格证
                    photoType = "ZYZGZ";
                    photoLabel = getString(R.string.dutycard);
                    showPhotoDialog();
                    break;
                case R.id.sex_et:
                    selectType = "sex";
                    // The list is rebuilt on every tap, so the item order always matches the index
                    // mapping in the select dialog listener.
                    sexOptions.clear();
                    sexOptions.add(getString(R.string.man));
                    sexOptions.add(getString(R.string.woman));
                    selectDialog.setItems(sexOptions);
                    selectDialog.show();
                    break;
                case R.id.sure_btn:
                    // When MyUtil.isFastClick returns false the tap is dropped before submitting
                    // is touched.
                    if (!MyUtil.isFastClick()) {
                        return;
                    }
                    if (submitting) {
                        return;
                    }
                    submitting = true;
                    // Fields are checked in order: name, sex, birth date, unit, then photos. The
                    // first empty one shows its hint and clears submitting, so the user can fix it
                    // and tap again.
                    String name = mNameEt.getText().toString();
                    if ("".equals(name)) {
                        MyApplication.showToast(getString(R.string.hint_name));
                        submitting = false;
                        return;
                    }
                    if ("".equals(sexCode)) {
                        MyApplication.showToast(getString(R.string.hint_sex));
                        submitting = false;
                        return;
                    }
                    String birthday = mYearEt.getText().toString();
                    if ("".equals(birthday)) {
                        MyApplication.showToast(getString(R.string.hint_birthdate));
                        submitting = false;
                        return;
                    }
                    String unit = school_et.getText().toString();
                    if ("".equals(unit)) {
                        MyApplication.showToast(getString(R.string.realname_hint_university));
                        submitting = false;
                        return;
                    }
                    if (photoFiles == null) {
                        submitting = false;
                        return;
                    }
                    //图片
                    for (int i = 0; i < photoFiles.size(); i++) {
                        // The first empty slot in order decides the message. For example, with the
                        // front filled and the back empty, the back hint is shown and the
                        // certificate slot is never checked.
                        File file = photoFiles.get(i);
                        if (file == null && i == 0) {
                            MyApplication.showToast(getString(R.string.hint_idcardone));
                            photosReady = false;
                            submitting = false;
                            return;
                        } else if (file == null && i == 1) {
                            MyApplication.showToast(getString(R.string.hint_idcardother));
                            photosReady = false;
                            submitting = false;
                            return;
                        } else if (file == null && i == 2) {
                            MyApplication.showToast(getString(R.string.hint_professionalphoto));
                            photosReady = false;
                            submitting = false;
                            return;
                        }
                        if (i == 2) {
                            photosReady = true;
                        }
                    }
                    // Paths are collected in slot order, and uploadPhotos relies on that order to
                    // name each file.
                    if (photosReady) {
                        waitDialog9 = getWaitDialog();
                        clearErrors();
                        waitDialog9.showDescribe("", View.VISIBLE);
                        photoPaths.clear();
                        for (int i = 0; i < photoFiles.size(); i++) {
                            photoPaths.add(photoFiles.get(i).getAbsolutePath());
                        }
                        // The work runs on a new thread and onClick returns at once. submitting
                        // stays true until the upload fails or the request ends.
                        uploadPhotos(photoPaths, name, birthday, unit);
                    }
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * When any of the camera, read-storage or write-storage permissions is missing, all three are
     * requested with request code 1.
     */
    private void showPhotoDialog() {
        //android 6.0动态权限处理
        if (ContextCompat.checkSelfPermission(this,
                Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this,
                Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,
                    new String[]{Manifest.permission.CAMERA,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // The dialog is shown whether or not permissions were requested. The chosen action still
        // goes through the TakePhoto proxy, which checks permission through invoke.
        selectPhotoDialog.show();
    }

    /**
     * No built-in gallery of TakePhoto is used, and photo rotation correction is turned on.
     */
    private void configTakePhotoOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void configCompress(TakePhoto takePhoto) {
//实例化压缩配置
        int maxSize = 2024000;
        CompressConfig config = new CompressConfig.Builder()
                .setMaxSize(maxSize)
                .enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);//是否显示进度条
    }

    @Override
    public void onGalleryClick() {
        File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) {
            file.getParentFile().mkdirs();
        }
        Uri imageUri = Uri.fromFile(file);
        // Setting this to false makes takeSuccess take the compressed path from the result instead
        // of re-encoding cameraFile. Compression and options are set again before each pick.
        fromCamera = false;
        configCompress(takePhoto);
        configTakePhotoOptions(takePhoto);
        takePhoto.onPickFromGallery();
        selectPhotoDialog.cancel();
    }

    @Override
    public void onCancelClick() {
        try {
            selectPhotoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onCameraClick() {
        try {
            // Marks the result as a camera shot, so takeSuccess re-encodes cameraFile itself.
            fromCamera = true;
            // The file is named by the current millisecond count under the app's external files
            // directory. Its parent folder is created first because the capture writes straight to
            // this Uri.
            cameraFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!cameraFile.getParentFile().exists()) {
                cameraFile.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(cameraFile);
            takePhoto.onPickFromCapture(imageUri);
            selectPhotoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            // Camera shots are decoded from cameraFile and written to a new file through
            // MyUtil.saveBitmap with the value 20. fromCamera is then reset so the next gallery
            // pick takes the other branch.
            if (fromCamera) {
                if (cameraFile != null) {
                    compressedFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getPath());
                    MyUtil.saveBitmap(bitmap, compressedFile, 20);
                }
                fromCamera = false;
            } else {
                // For gallery picks, TakePhoto has already compressed the image under the settings
                // from configCompress.
                compressedFile = new File(result.getImage().getCompressPath());
            }
            Log.i("", "takeSuccess：" + compressedFile.length());

            // The slot comes from photoLabel. A label that matches none of the three resources
            // leaves every slot and image unchanged.
            if (getString(R.string.idcard_oneface).equals(photoLabel)) {//身份证正面
                // Removing and then re-adding at the same index keeps the list at three entries,
                // with the new file in the tapped slot. The preview replaces the placeholder text,
                // which is then hidden.
                photoFiles.remove(0);
                photoFiles.add(0, compressedFile);
                Glide.with(context).load(compressedFile).into(mIDCardFrontImg);
                mIDCardFrontTv.setVisibility(View.GONE);
            } else if (getString(R.string.idcard_otherface).equals(photoLabel)) {//身份证反面
                photoFiles.remove(1);
                photoFiles.add(1, compressedFile);
                Glide.with(context).load(compressedFile).into(mIDCardNegativeImg);
                mIDCardNegativeTv.setVisibility(View.GONE);
            } else if (getString(R.string.dutycard).equals(photoLabel)) {  //执业证
                photoFiles.remove(2);
                photoFiles.add(2, compressedFile);
                Glide.with(context).load(compressedFile).into(mProfessionCardImg);
                mProfessionCardTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Only logged. The slot keeps its earlier photo, or null.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    /**
     * A cancelled pick is only logged and leaves the slots as they were.
     */
    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }

    /**
     * Called by the TakePhoto proxy before each guarded call. When the answer is WAIT, the call is
     * stored so onRequestPermissionsResult can resume it after the system dialog.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = null;
        try {
            type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
            if (PermissionManager.TPermissionType.WAIT.equals(type)) {
                this.invokeParam = invokeParam;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return type;
    }

    /**
     * Hands the grant results and the stored invokeParam to PermissionManager, which continues or
     * drops the waiting TakePhoto call.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Builds the proxy once and returns the same instance afterwards. The proxy reports results
     * back to this activity and sends its permission checks to invoke.
     */
    public TakePhoto restartApp() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TakePhoto has to see the result of the capture or gallery intent, because it is what
            // calls takeSuccess, takeFail or takeCancel.
            restartApp().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    //上传图片
    private void uploadPhotos(final ArrayList<String> photoPaths, final String name, final String birthday, final String unit) {
        // Compression and file work run off the main thread. The result comes back only through
        // the handler, and every failure path clears submitting and hides the loading dialog
        // itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < photoPaths.size(); i++) {
                        String photoPath = photoPaths.get(i).toString();
                        // Only png, jpg and jpeg in all-lower or all-upper case are accepted, so a
                        // name ending in .Jpg is rejected. The toast gives the position as i + 1,
                        // so the certificate photo is reported as number 3.
                        if (!photoPath.endsWith(".png") && !photoPath.endsWith(".jpg") && !photoPath.endsWith(".jpeg") && !photoPath.endsWith(".PNG") && !photoPath.endsWith(".JPG") && !photoPath.endsWith(".JPEG")) {
                            MyApplication.showToast("暂不支持第" + (i + 1) + "张图片的格式");
                            submitting = false;
                            hideLoading();
                            return;
                        }
                    }

                    // Clearing the map keeps entries from an earlier try out of this request.
                    paramsMap.clear();
                    // get() compresses all the files before it returns, which is why this runs on
                    // the worker thread. Files under 30 KB are skipped. Result index i is treated
                    // as slot i.
                    List<File> files = Luban.with(activityContext)
                            .ignoreBy(30)
                            .putGear(2)
                            .load(photoPaths)
                            .get();
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    for (int i = 0; i < files.size(); i++) {
                        File file = files.get(i);
                        File newfile = null;
                        // Each compressed file is renamed in its own folder by slot. With certType
                        // XSZ, for example, the third photo becomes XSZ.jpg.
                        if (i == 0) {
                            newfile = new File(file.getParent(), "SFZZM" + ".jpg");
                            file.renameTo(newfile);
                        } else if (i == 1) {
                            newfile = new File(file.getParent(), "SFZFM" + ".jpg");
                            file.renameTo(newfile);
                        } else if (i == 2) {
                            newfile = new File(file.getParent(), certType + ".jpg");
                            file.renameTo(newfile);
                        }
                        // With SFZZM.jpg the key reads files";filename="SFZZM.jpg. The embedded
                        // quotes are placed so that a form-data header that puts the key inside
                        // name="..." names the field files and carries the file name.
                        paramsMap.put("files\";filename=\"" + newfile.getName(), RequestBody.create(mediaType, newfile));
                    }

                    //添加其他参数
                    paramsMap.put("xm", RequestBody.create(mediaType, name));
                    // The text fields are sent as bodies with the same multipart media type. The
                    // sex code and name come from the fields set by the select dialog.
                    paramsMap.put("xbdm", RequestBody.create(mediaType, sexCode));
                    paramsMap.put("xbmc", RequestBody.create(mediaType, sexName));
                    paramsMap.put("csrq", RequestBody.create(mediaType, birthday));
                    paramsMap.put("rzlxdm", RequestBody.create(mediaType, "GDYXRZ"));
                    paramsMap.put("rzlxmc", RequestBody.create(mediaType, "高等院校认证"));
                    paramsMap.put("dwmc", RequestBody.create(mediaType, unit));

                    Message message = Message.obtain();
                    // The value 4 must match the check in the handler, or the map is never
                    // submitted.
                    message.what = 4;
                    message.obj = paramsMap;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any failure in the checks, compression or map building shows a failure toast
                    // and unlocks the form for another try.
                    MyApplication.reportError(e);
                    MyApplication.showToast(getString(R.string.hint_failedcommit));
                    submitting = false;
                    hideLoading();
                }
            }
        }).start();
    }


    /**
     * Sends paramsMap with the current token. The response decides whether the flow moves on to
     * ApproveStepThreeActivity or stays on this screen.
     */
    private void submitApprove() {
        Call<EmptyModel> call = liveService.submitEnterpriseRealName(MyConfig.token, paramsMap);
        call.enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    submitting = false;
                    hideLoading();
                    EmptyModel emptyModel = response.body();

                    // A missing body or a missing transfer value is both treated as a connection
                    // error.
                    if (emptyModel == null) {
                        MyApplication.showToast(SchoolApproveActivity.this.getString(R.string.connect_error));
                    } else {
                        if (null == emptyModel.getTransfer()) {
                            MyApplication.showToast(SchoolApproveActivity.this.getString(R.string.connect_error));
                            return;
                        }
                        // On FAILED, the value of the first message is shown when it is present.
                        // Otherwise nothing is shown.
                        if ("FAILED".equals(emptyModel.getStatus())) {
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            String codeType;
                            if (null != messageList && messageList.size() >= 1) {
                                codeType = messageList.get(0).getValue();
                                if (codeType != null) {
                                    MyApplication.showToast(codeType);
                                }
                            }
                        } else if ("SUCCESS".equals(emptyModel.getStatus())) {//成功
                            // On SUCCESS the flow moves on only when the first message code is
                            // XTXX_CZCG. Other codes and statuses end with the loading dialog
                            // hidden and nothing else.
                            List<MessageListBean> messageList = emptyModel.getMessageList();
                            if (null != messageList && messageList.size() >= 1) {
                                String codeType = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(codeType)) {
                                    // Finishes the older ApproveStepThreeActivity and
                                    // RealNameActivity instances on the stack before a new one is
                                    // opened, so the back button doesn't return to them.
                                    for (int i = 0; i < activityStack.size(); i++) {
                                        Activity activityTmp = activityStack.get(i);
                                        if (activityTmp instanceof ApproveStepThreeActivity || activityTmp instanceof RealNameActivity) {
                                            activityTmp.finish();
                                        }
                                    }
                                    // Records the new state in MyConfig before the next screen
                                    // opens, so later screens can read it.
                                    MyConfig.realNameState = "SHZ";
                                    MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                    Intent intent = new Intent(SchoolApproveActivity.this.context, ApproveStepThreeActivity.class);
                                    intent.putExtra("isshow", "false");
                                    startActivity(intent);
                                    SchoolApproveActivity.this.finish();
                                }
                            }
                        }

                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            // A network failure unlocks the form and shows the same connection error as an empty
            // response.
            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                try {
                    submitting = false;
                    hideLoading();
                    MyApplication.showToast(SchoolApproveActivity.this.getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        //添加全局进度监听
        ProgressManager.getInstance().addRequestListener(MyConfig.apiBaseUrl + "user/fbdt", new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                Log.e("", "onProgress: " + progressInfo.getSpeed() + "   " + progressInfo.getPercent() + "   " + progressInfo.getContentLength());

                // Progress is reported against the user/fbdt address. At 45 the dialog shows 45 %
                // with the description hidden, and at 100 the text is cleared and the description
                // comes back.
                int percent = progressInfo.getPercent();
                if (percent == 100) {
                    getWaitDialog().setWaitMessage("");
                    getWaitDialog().showDescribe("", View.VISIBLE);
                } else {
                    getWaitDialog().setWaitMessage(percent + " %");
                    getWaitDialog().showDescribe("", View.GONE);
                }

            }

            // Progress errors are only logged. The request outcome is still handled in the call
            // callbacks above.
            @Override
            public void onError(long id, Exception e) {

                Log.e("", "onError: " + id + "   " + e);

            }
        });
    }

}
