/*
 * Collects an employee's name, sex, birth date and company, plus three identity photos. It then
 * sends them all as one multipart request and, on a success code, opens ApproveStepThreeActivity.
 * Tapping an image records a title and opens a camera-or-gallery dialog; TakePhoto hands the
 * result to takeSuccess, which uses that title to fill slot 0, 1 or 2 of imageFiles and the
 * matching preview. The confirm button validates the fields and slots, then a background thread
 * checks extensions, compresses and renames the images, fills requestParams and posts message 4 to
 * handler. The handler calls submitApproval, and the submitting flag blocks a second submission
 * until a response, a failure or an early exit clears it.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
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
 * Acts as its own photo-dialog listener (camera, gallery, cancel), TakePhoto result listener
 * (success, fail, cancel) and TakePhoto permission listener (invoke), so all three callback paths
 * come back to this one object.
 */
public class CompanyApproveActivity extends BaseActivity implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Set to this activity in onCreate; used to build the sex dialog and as the context for Luban
     * compression on the worker thread.
     */
    private Context activityContext;


    /**
     * Created in onCreate through HttpManager and used only by submitApproval.
     */
    private LiveService liveService;

    /**
     * Each branch runs inside one try block, so an exception from any branch is reported instead
     * of crashing the activity.
     */
    @OnClick({R.id.back_img, R.id.IDCardFront_img, R.id.IDCardNegative_img,
            R.id.professionCard_img, R.id.sure_btn, R.id.sex_et, R.id.year_et})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.IDCardFront_img:
                    photoType = "SFZZM";
                    // The title, not the type, is what takeSuccess compares against these same
                    // string resources to decide which slot and preview the picked image fills.
                    photoTitle = getString(R.string.idcard_oneface);
                    showPhotoDialog();
                    break;
                case R.id.IDCardNegative_img:
                    photoType = "SFZFM";
                    photoTitle = getString(R.string.idcard_otherface);
                    showPhotoDialog();
                    break;
                case R.id.professionCard_img:
                    photoType = "ZYZGZ";
                    photoTitle = getString(R.string.dutycard);
                    showPhotoDialog();
                    break;
                case R.id.sex_et:
                    // The option list is cleared and refilled on every open, so repeated taps
                    // never stack duplicate entries; onItemSelected acts only while
                    // currentSelectType is "sex".
                    currentSelectType = "sex";
                    sexOptions.clear();
                    sexOptions.add(getString(R.string.man));
                    sexOptions.add(getString(R.string.woman));
                    sexDialog.setItems(sexOptions);
                    sexDialog.show();
                    break;
                case R.id.year_et:
                    timePicker.show();
                    break;
                case R.id.sure_btn:
                    // The press is ignored unless MyUtil.isFastClick() returns true; the
                    // submitting flag below then stops overlapping submissions.
                    if (!MyUtil.isFastClick()) {
                        return;
                    }
                    if (submitting) {
                        return;
                    }
                    // The flag is raised before validation, so every early return below must lower
                    // it again, or the button would stay dead.
                    submitting = true;

                    String name = mNameEt.getText().toString();
                    // Only an exact empty string is rejected here; a name made only of spaces
                    // passes.
                    if("".equals(name)){
                        MyApplication.showToast(getString(R.string.hint_name));
                        submitting = false;
                        return;
                    }
                    // sexCode stays empty until the picker stores a code for position 0 or 1, so
                    // this check also catches a picker that was opened and dismissed.
                    if("".equals(sexCode)){
                        MyApplication.showToast(getString(R.string.hint_sex));
                        submitting = false;
                        return;
                    }
                    String birthdate = mYearEt.getText().toString();
                    if("".equals(birthdate)){
                        MyApplication.showToast(getString(R.string.hint_birthdate));
                        submitting = false;
                        return;
                    }
                    String companyName = company_et.getText().toString();
                    if("".equals(companyName)){
                        MyApplication.showToast(getString(R.string.realname_hint_companyname));
                        submitting = false;
                        return;
                    }

                    if(imageFiles == null){
                        submitting = false;
                        return;
                    }
                    // Slots are checked in order and the first empty one gives its own hint. For
                    // example, with slots [file, null, file], slot 0 passes and slot 1 shows
                    // hint_idcardother and returns.
                    for (int i = 0; i < imageFiles.size(); i++) {
                        File file = imageFiles.get(i);

                        if (file == null && i == 0) {
                            MyApplication.showToast(getString(R.string.hint_idcardone));
                            allPhotosReady = false;
                            submitting = false;
                            return;
                        } else if (file == null && i == 1) {
                            MyApplication.showToast(getString(R.string.hint_idcardother));
                            allPhotosReady = false;
                            submitting = false;
                            return;
                        } else if (file == null && i == 2) {
                            MyApplication.showToast(getString(R.string.hint_professionalphoto));
                            allPhotosReady = false;
                            submitting = false;
                            return;
                        }
                        // The flag becomes true only when slot 2 is reached and is non-null, which
                        // means slots 0 and 1 already passed.
                        if (i == 2) allPhotosReady = true;
                    }

                    if (allPhotosReady) {
                        waitDialog = getWaitDialog();
                        clearErrors();
                        waitDialog.showDescribe("", View.VISIBLE);
                        // The path list is rebuilt on each submission, so a retry does not append
                        // to the paths of an earlier attempt; the order still matches slots 0 to
                        // 2.
                        imagePaths.clear();
                        for (int i = 0; i < imageFiles.size(); i++) {
                            imagePaths.add(imageFiles.get(i).getAbsolutePath());
                        }
                        // Returns at once; checking, compression and request building happen on a
                        // new thread, and the network call is made later from the handler.
                        uploadIdentityPhotos(imagePaths, name, birthdate,
                                companyName);
                    }
                    break;
            }
        } catch (Exception e) {
            // Catches exceptions from this method's own steps only; failures on the upload thread
            // are handled inside that thread.
            MyApplication.reportError(e);
        }
    }


    /**
     * Obtained from getWaitDialog when a submission starts; hideLoading is what closes the loading
     * state on every exit path.
     */
    private WaitDialog waitDialog;
    /**
     * The raw camera output file; takeSuccess decodes it and writes a re-encoded copy to a
     * separate file.
     */
    private File tempFile;
    @BindView(R.id.company_et)
    EditText company_et;
    private StringSelectDialog sexDialog;
    private MyDialog photoDialog;

    @BindView(R.id.IDCardFront_img)
    ImageView mIDCardFrontImg;
    @BindView(R.id.IDCardFront_tv)
    TextView mIDCardFrontTv;
    @BindView(R.id.IDCardNegative_img)
    ImageView mIDCardNegativeImg;
    @BindView(R.id.IDCardNegative_tv)
    TextView mIDCardNegativeTv;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.name_et)
    EditText mNameEt;
    @BindView(R.id.sex_et)
    TextView mSexEt;
    @BindView(R.id.year_et)
    TextView mYearEt;
    @BindView(R.id.professionCard_img)
    ImageView mProfessionCardImg;
    @BindView(R.id.professionCard_tv)
    TextView mProfessionCardTv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;

    private String currentSelectType;
    private TimePickerView timePicker;


    private int step = 1;
    /**
     * Always holds three entries, seeded with nulls in onCreate: index 0 and 1 for the two ID card
     * sides and index 2 for the work card. A null entry means that photo is still missing.
     */
    private ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * Absolute paths copied from imageFiles in slot order just before upload; uploadIdentityPhotos
     * maps index to file name by this order.
     */
    private ArrayList<String> imagePaths = new ArrayList<String>();
    private String photoType = "";
    private String photoTitle = "";
    /**
     * Tells takeSuccess whether to read the camera temp file (true) or the TakePhoto compressed
     * path (false); it is reset after a camera result.
     */
    private boolean fromCamera = false;
    /**
     * Receives message 4 from the upload thread and runs submitApproval. The map in msg.obj is the
     * same requestParams object, so the assignment keeps the same instance.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @SuppressWarnings("unchecked")
        @Override
        public boolean handleMessage(Message msg) {
            try {
                if (msg.what == 4) {//上传文件
                    requestParams = (Map<String, RequestBody>) msg.obj;
                    submitApproval();
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    private File currentFile;
    /**
     * Set true only by the validation loop in onClick; a missing slot sets it false.
     */
    private boolean allPhotosReady = false;
    /**
     * Holds the code "M", "F" or empty, and sexText holds the matching label; both are sent in the
     * request.
     */
    private String sexCode = "";
    private String sexText = "";
    private ArrayList<String> sexOptions = new ArrayList<String>();


    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // TakePhoto saves its own pending state first, so an in-progress capture can resume
            // after the activity is recreated.
            restartApp().onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Creating TakePhoto here, before anything else, lets it restore saved state, and
            // ensures the takePhoto field is set before any dialog button uses it directly.
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_company_approve);
            ButterKnife.bind(this);
            activityContext = this;
            getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            // The three null placeholders let takeSuccess replace by index and let validation spot
            // missing photos; without them remove(0) would throw.
            imageFiles.add(null);//身份证正面
            imageFiles.add(null);//身份证反面
            imageFiles.add(null);//工作证

            liveService = HttpManager.create(LiveService.class);
            // Called after ButterKnife.bind because onDestroy2 writes to the bound toolbar and
            // back views.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        sexDialog = new StringSelectDialog(activityContext);
        sexDialog.setOnButtonClickListener(new StringSelectDialog.OnButtonClickListener() {

            @Override
            public void onItemSelected(String selectItem, int position) {
                try {
                    if ("sex".equals(currentSelectType)) {
                        // Position 0 maps to "M" and position 1 to "F", each with its label; any
                        // other position clears both, so the form fails the sex check.
                        if (position == 0) {
                            sexCode = "M";
                            sexText = "男";
                        } else if (position == 1) {
                            sexCode = "F";
                            sexText = "女";
                        } else {
                            sexCode = "";
                            sexText = "";
                        }
                        mSexEt.setText(sexText);
                    }
                    // The dialog is dismissed even when currentSelectType is not "sex", so a tap
                    // always closes it.
                    sexDialog.dismiss();
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });
        photoDialog = new MyDialog(this);
        photoDialog.setOnButtonClickListener(this);
        View v = getLayoutInflater().inflate(R.layout.layout_select_photo, null);


        initTimePicker();
    }


    /**
     * Builds a year-month-day picker whose latest allowed date is the moment of construction. The
     * start of the range is left null, and the chosen date is written to mYearEt.
     */
    private void initTimePicker() {
        Date date = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);

        timePicker = new TimePickerView.Builder(this, new TimePickerView.OnTimeSelectListener() {
            @Override
            public void onTimeSelect(Date date, View v) {//选中事件回调
                try {
                    // Formats with a four-digit year and two-digit month and day, and that text is
                    // what onClick sends as the birth date.
                    SimpleDateFormat sf = new SimpleDateFormat("yyyy-MM-dd");
                    mYearEt.setText(sf.format(date));

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        })
                .setType(new boolean[]{true, true, true, false, false, false})
                .setCancelText(getString(R.string.cancel))
                .setSubmitText(getString(R.string.confirm))
                .setRangDate(null, calendar)
                .isCenterLabel(false)
                .build();


    }

    private void showPhotoDialog() {
        // Requests camera and storage permissions if any one is missing. The dialog is still shown
        // right away without waiting, and TakePhoto's own check in invoke covers calls made before
        // permission is granted.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(CompanyApproveActivity.this,
                    new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        // Shown whether or not permissions were just requested; the user's answer arrives later in
        // onRequestPermissionsResult.
        photoDialog.show();
    }



    /**
     * 压缩配置
     */
    private void configCompress(TakePhoto takePhoto) {
        // Enables TakePhoto compression with a max size of 2024000 and without keeping the raw
        // file; the false argument hides the compress progress dialog.
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(2024000).enableReserveRaw(false).create(), false);
    }


    /**
     * Applies compression and options on each gallery pick so that takeSuccess can read
     * result.getImage().getCompressPath(). It uses the takePhoto field, which restartApp has
     * already set in onCreate.
     */
    @Override
    public void onGalleryClick() {
        File photoFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
        if (!photoFile.getParentFile().exists()) photoFile.getParentFile().mkdirs();
        Uri imageUri = Uri.fromFile(photoFile);
        fromCamera = false;
        configCompress(takePhoto);
        configTakePhoto(takePhoto);
        takePhoto.onPickFromGallery();
        photoDialog.cancel();
    }

    /**
     * Uses the system gallery instead of TakePhoto's own picker and turns on image correction.
     */
    private void configTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }


    @Override
    public void onCancelClick() {
        try {
            // Closing the dialog is the only action; the recorded photo title stays until the next
            // image tap overwrites it.
            photoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onCameraClick() {
        try {
            // Marks the camera path so takeSuccess reads tempFile rather than the compressed path
            // from the result.
            fromCamera = true;
            // The file is named by the current time in milliseconds under the appTag folder in the
            // app's own files on external storage. Parent folders are created first so the camera
            // can write there.
            tempFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!tempFile.getParentFile().exists()) tempFile.getParentFile().mkdirs();
            Uri imageUri = Uri.fromFile(tempFile);
            takePhoto.onPickFromCapture(imageUri);
            photoDialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @Override
    public void takeSuccess(TResult result) {
        try {
            if (fromCamera) {
                if (tempFile != null) {
                    // The camera image is decoded and saved to a new time-stamped file through
                    // MyUtil.saveBitmap with 20 as its third argument; that new file, not
                    // tempFile, goes into the slot.
                    currentFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    MyUtil.saveBitmap(BitmapFactory.decodeFile(tempFile.getPath()), currentFile, 20);
                }
                fromCamera = false;
            } else {
                // Gallery results depend on compression having been enabled in onGalleryClick; the
                // compressed file becomes the slot image.
                currentFile = new File(result.getImage().getCompressPath());
            }
            Log.i("", "takeSuccess：" + currentFile.length());
            // The title set in onClick picks the slot. A title that matches none of the three
            // resources leaves all slots unchanged.
            if (getString(R.string.idcard_oneface).equals(photoTitle)) {
                // Removing and then inserting at the same index keeps the list at three entries in
                // slot order.
                imageFiles.remove(0);
                imageFiles.add(0, currentFile);
                Glide.with(context).load(currentFile).into(mIDCardFrontImg);
                mIDCardFrontTv.setVisibility(View.GONE);
            } else if (getString(R.string.idcard_otherface).equals(photoTitle)) {
                imageFiles.remove(1);
                imageFiles.add(1, currentFile);
                Glide.with(context).load(currentFile).into(mIDCardNegativeImg);
                mIDCardNegativeTv.setVisibility(View.GONE);
            } else if (getString(R.string.dutycard).equals(photoTitle)) {
                imageFiles.remove(2);
                imageFiles.add(2, currentFile);
                Glide.with(context).load(currentFile).into(mProfessionCardImg);
                mProfessionCardTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Only logs; the slot and preview keep their previous image.
     */
    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    /**
     * Only logs, with the same tag as takeFail; the slot keeps its previous image.
     */
    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }

    /*--------------------------下面是TakePhoto调用相册所需要的方法-----------------------------*/
    private InvokeParam invokeParam;
    private TakePhoto takePhoto;

    /**
     * TakePhoto calls this before each operation. When the permission check answers WAIT, the call
     * is kept so that onRequestPermissionsResult can resume it once the user answers.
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

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // Hands the answer to PermissionManager together with the saved invokeParam, which
            // lets a TakePhoto call that was waiting go ahead.
            PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Creates TakePhoto once and wraps it in TakePhotoInvocationHandler, so calls pass through
     * invoke for permission checks; later calls return the same instance.
     */
    public TakePhoto restartApp() {
        if (takePhoto == null) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        try {
            // The activity result is forwarded to TakePhoto so it can deliver the picked or
            // captured image to takeSuccess(TResult).
            restartApp().onActivityResult(requestCode, resultCode, intent);
            super.onActivityResult(requestCode, resultCode, intent);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    /*--------------------------上面是调用相册所需要的方法-----------------------------*/

    private boolean submitting = false;

    /**
     * Runs on a new thread because Luban's get() compresses synchronously. Every early exit lowers
     * submitting and hides the loading dialog; success ends by posting to handler instead.
     */
    private void uploadIdentityPhotos(final ArrayList<String> imagePathList,
                                      String name,
                                      String birthdate,
                                      String company) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < imagePathList.size(); i++) {
                        String s = imagePathList.get(i).toString();
                        // The check is case-sensitive: only all-lowercase or all-uppercase png,
                        // jpg and jpeg pass. For example, a path ending in ".Jpg" is rejected with
                        // a toast naming image 2 when it sits at index 1.
                        if (!(s.endsWith(".png") || s.endsWith(".jpg") || s.endsWith(".jpeg") || s.endsWith(".PNG") || s.endsWith(".JPG") || s.endsWith(".JPEG"))) {
                            MyApplication.showToast("暂不支持第" + (i + 1) + "张图片的格式");
                            submitting = false;
                            hideLoading();
                            return;
                        }
                    }

                    // Clearing drops the parts of an earlier attempt, so a retry sends only the
                    // current files and fields.
                    requestParams.clear();
                    // Compresses the three paths in order; the returned list is read by index, so
                    // index 0 to 2 is assumed to match the ID front, ID back and work card.
                    List<File> imgFile = Luban
                            .with(activityContext)
                            .ignoreBy(30)
                            .putGear(2)
                            .load(imagePathList)
                            .get();
                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    for (int i = 0; i < imgFile.size(); i++) {
                        File imgf = imgFile.get(i);
                        File f = null;
                        // Each compressed file is renamed to a fixed name chosen by its index, so
                        // the filename sent for each part tells the three photos apart.
                        if (i == 0) {//身份证正面
                            f = new File(imgf.getParent(), "SFZZM" + ".jpg");
                            imgf.renameTo(f);
                        } else if (i == 1) {//身份证反面
                            f = new File(imgf.getParent(), "SFZFM" + ".jpg");
                            imgf.renameTo(f);
                        } else if (i == 2) {//工作证
                            f = new File(imgf.getParent(), "GZP" + ".jpg");
                            imgf.renameTo(f);
                        }
                        RequestBody reBody = RequestBody.create(mediaType, f);
                        // The key embeds quote characters so that, when it is used as a multipart
                        // part name, the header reads name files with this file name as the
                        // filename.
                        requestParams.put("files\";" + "filename=\"" + f.getName(), reBody);
                    }

                    // Each text field is sent as its own part. The sex code and label come from
                    // the activity's current fields at the time this thread runs.
                    RequestBody reBody = RequestBody.create(mediaType, name);
                    requestParams.put("xm", reBody);
                     reBody = RequestBody.create(mediaType, sexCode);
                    requestParams.put("xbdm", reBody);
                     reBody = RequestBody.create(mediaType, sexText);
                    requestParams.put("xbmc", reBody);
                     reBody = RequestBody.create(mediaType, birthdate);
                    requestParams.put("csrq", reBody);

                     // Fixed authentication type code and label, sent with every request from this
                     // screen.
                     reBody = RequestBody.create(mediaType, "QYYGRZ");
                    requestParams.put("rzlxdm", reBody);
                     reBody = RequestBody.create(mediaType, "企业员工认证");
                    requestParams.put("rzlxmc", reBody);
                     reBody = RequestBody.create(mediaType, company);
                    requestParams.put("dwmc", reBody);

                    // Hands the finished map back through handler, which calls submitApproval on
                    // the handler's thread.
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = requestParams;
                    handler.sendMessage(message);


                } catch (Exception e) {
                    // Any failure during compression or building the request shows
                    // hint_failedcommit and releases the submit lock.
                    MyApplication.reportError(e);
                    MyApplication.showToast(getString(R.string.hint_failedcommit));
                    submitting = false;
                    hideLoading();
                }
            }
        }).start();

    }

    //上传文件
    private Map<String, RequestBody> requestParams = new HashMap<>();

    /**
     * Enqueues the upload and then registers a progress listener for the user/fbdt URL that drives
     * the wait dialog text.
     */
    private void submitApproval() {


        // Retrofit delivers this callback on the Android main thread, so updating views and
        // starting activities here is done on the UI thread.
        liveService.submitEnterpriseRealName(MyConfig.token, requestParams).enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    // The lock is released and loading hidden before any body check, so every
                    // response, even an empty one, re-enables the button.
                    submitting = false;
                    hideLoading();
                    EmptyModel emptyModel = response.body();
                    if (emptyModel == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // A body without a transfer object is treated like a missing body and shows
                    // connect_error.
                    if (emptyModel.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    String status = emptyModel.getStatus();
                    // On FAILED, only the first message's value is shown; an empty list or null
                    // value shows nothing.
                    if ("FAILED".equals(status)) {
                        List<MessageListBean> messageList = emptyModel.getMessageList();
                        if (messageList != null && messageList.size() >= 1) {
                            String message = messageList.get(0).getValue();

                            if (message != null) {
                                MyApplication.showToast(message);
                            }
                        }
                    } else if ("SUCCESS".equals(status)) {
                        List<MessageListBean> messageList = emptyModel.getMessageList();

                        if (messageList != null && messageList.size() >= 1) {
                            String code = messageList.get(0).getCode();

                            // Only this first-message code counts as success; a SUCCESS status
                            // with any other code leaves the screen as it is.
                            if ("XTXX_CZCG".equals(code)) {

                                // Finishes any open ApproveStepThreeActivity or RealNameActivity
                                // in activityStack, so the new step-three screen started below is
                                // the only one left.
                                for (int j = 0; j < activityStack.size(); j++) {
                                    Activity ac = activityStack.get(j);
                                    if (ac instanceof ApproveStepThreeActivity || ac instanceof RealNameActivity) {

                                        ac.finish();
                                    }
                                }
                                // realNameState is set to "SHZ" before the next screen opens.
                                MyConfig.realNameState = "SHZ";
                                MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                Intent it = new Intent(context, ApproveStepThreeActivity.class);
                                // The flag is passed as the string "false", not a boolean.
                                it.putExtra("isshow", "false");
                                startActivity(it);
                                finish();
                            }
                        }
                    }

                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable t) {
                try {
                    submitting = false;
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });



        // The listener keys on the user/fbdt URL; only progress reported for that URL updates the
        // dialog.
        ProgressManager.getInstance().addRequestListener(MyConfig.apiBaseUrl + "user/fbdt", new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                Log.e("", "onProgress: " + progressInfo.getSpeed() + "   " + progressInfo.getPercent() + "   " + progressInfo.getContentLength());
                int percent = progressInfo.getPercent();

                // At 100 the percent text is cleared and the description shown again; otherwise
                // the text shows the value, such as "42 %", and the description is hidden.
                if (percent == 100) {
                    getWaitDialog().setWaitMessage("");
                    getWaitDialog().showDescribe("", View.VISIBLE);
                } else {
                    getWaitDialog().setWaitMessage(percent + " %");
                    getWaitDialog().showDescribe("", View.GONE);
                }
            }
            @Override
            public void onError(long id, Exception e) {
                Log.e("", "onError: " + id + "   " + e);
            }
        });



    }

}
