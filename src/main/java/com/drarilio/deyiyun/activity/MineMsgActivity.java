/*
 * Runs the personal profile screen: it shows the user's avatar and display name from MyConfig,
 * opens the nickname editor, and replaces the avatar. An avatar change starts with a tap on
 * mine_rl, which asks for permissions and shows MyDialog. onCameraClick or onGalleryClick then
 * starts a TakePhoto capture or gallery pick with crop and compression. TakePhoto receives its
 * results through onActivityResult and calls takeSuccess, which passes the compressed file to
 * uploadImage. A successful upload stores the new path in MyConfig.userAvatarUrl and reloads the
 * image. restartApp creates takePhoto lazily and onCreate calls it first, and leaving the screen
 * returns result code 10.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.model.HeadModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.ui.CircleImageView;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.io.IOException;
import java.util.List;

import okhttp3.Call;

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

/**
 * The activity serves as its own dialog listener, TakePhoto result listener and TakePhoto
 * permission hook, so the whole avatar flow reports back into this instance.
 */
public class MineMsgActivity extends BaseActivity implements MyDialog.OnButtonClickListener,
        TakePhoto.TakeResultListener, InvokeListener{
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.head_img)
    CircleImageView mHeadImg;
    @BindView(R.id.approveState_tv)
    TextView mApproveStateTv;
    @BindView(R.id.nickname_img)
    ImageView mNicknameImg;
    @BindView(R.id.nickname_tv)
    TextView mNicknameTv;
    @BindView(R.id.nickname_rl)
    RelativeLayout mNicknameRl;
    @BindView(R.id.mine_img)
    ImageView mMineImg;
    @BindView(R.id.mine_tv)
    TextView mMineTv;
    @BindView(R.id.mine_rl)
    RelativeLayout mMineRl;

    public static final int TYPE_NONE = 0;
    public static final int TYPE_CAMERA = 1;
    public static final int TYPE_GALLERY = 2;
    /**
     * TYPE_CROP (3) is the request code that cropImage starts its crop activity with.
     */
    public static final int TYPE_CROP = 3;
    public static final String IMAGE_MIME_TYPE = "image/*";
    private final int requestCode = 4;
    private MyDialog dialog;
    private TakePhoto takePhoto;
    private LiveService liveService;
    private Uri cropUri;
    /**
     * Holds a TakePhoto call that invoke paused while waiting for permission, so
     * onRequestPermissionsResult can hand it back to PermissionManager.
     */
    private InvokeParam invokeParam;
    @Override
    protected void onSaveInstanceState(    Bundle outState) {
        // TakePhoto writes its own state into the bundle before the activity's state is saved.
        restartApp().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // restartApp runs before super.onCreate so that takePhoto exists and can restore its
            // state. Every later use of the takePhoto field depends on this call having happened.
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            setContentView(R.layout.activity_mine_msg);
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            // onDestroy2 uses the views bound above, so it must come after ButterKnife.bind.
            onDestroy2();
        } catch (Exception error) {
            MyApplication.reportError(error);
        }
    }
    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.personmsg));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);
        // The avatar path lives in MyConfig.userAvatarUrl and is updated after a successful upload.
        Glide.with(context)
                .load(MyConfig.userAvatarUrl)
                .apply(MyUtil.createGlideOptions(R.drawable.doctor, R.drawable.doctor))
                .into(mHeadImg);

        YhxxBean bean = MyConfig.userInfo;
        if(bean != null){
            // getYhmc is shown unless it is null, in which case getYhzh is shown instead.
            mApproveStateTv.setText(bean.getYhmc() == null ? bean.getYhzh() : bean.getYhmc());
        }
        // A non-null MyConfig.userName replaces the name. onResume repeats this so that a value
        // set while away shows up on return.
        if(MyConfig.userName != null){
            mApproveStateTv.setText(MyConfig.userName);
        }
        // The dialog is rebuilt on each setup and registers this activity, whose onCameraClick,
        // onGalleryClick and onCancelClick methods implement its listener.
        dialog = new MyDialog(this);
        dialog.setOnButtonClickListener(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialogLayoutView = inflater.inflate(R.layout.layout_select_photo, null);
    }

    @OnClick({R.id.mine_rl,R.id.nickname_rl,R.id.back_img})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.mine_rl:
                    // If any one of the camera, read-storage or write-storage permissions is
                    // missing, all three are requested with request code 1. The dialog is shown
                    // right away either way, and the user's answer arrives in
                    // onRequestPermissionsResult.
                    if (ContextCompat.checkSelfPermission(MineMsgActivity.this, Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MineMsgActivity.this, Manifest.permission.READ_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED
                            || ContextCompat.checkSelfPermission(MineMsgActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                            != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(this, new String[]{
                                Manifest.permission.CAMERA,
                                Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                    dialog.show();
                    break;
                case R.id.nickname_rl:
                    // A realNameState of "YSH" blocks editing with a hint toast. Any other value,
                    // null included, opens NicknameActivity with request code 10.
                    if("YSH".equals(MyConfig.realNameState)){
                        MyApplication.showToast(getString(R.string.hint_realnameconfirm));
                    }else{
                        Intent nicknameIntent = new Intent(getApplicationContext(), NicknameActivity.class);
                        startActivityForResult(nicknameIntent, 10);
                    }
                    break;
                case R.id.back_img:
                    finishWithResult();
                    break;
            }
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }

    @Override
    public void onBackPressed() {
        // finishWithResult sets result 10 and finishes before the default back handling runs.
        finishWithResult();
        super.onBackPressed();
    }

    private void finishWithResult() {
        try {
            Intent data = new Intent();
            // The caller receives result code 10 and an Intent with no extras.
            setResult(10, data);
            finish();
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }

    private void uploadImage(File file) {
        try {
            clearErrors();
            // The file's own name is sent as the multipart filename under the part name
            // multipartFile, with the token in the Authorization header.
            String _base64image = file.getName();
            Log.e("", "upImage: " + file.length());
            OkHttpUtils
                    .post()
                    .url(MyConfig.apiBaseUrl + "user/user/uploadImg")
                    .addHeader("Authorization", MyConfig.token)
                    .addFile("multipartFile", _base64image, file)
                    .build()
                    .execute(new StringCallback() {

                        public void onResponse(String response, int id) {
                            handleUploadResult(response, id);
                        }

                        private void handleUploadResult(String response, int id) {
                            try {
                                Gson gson = new Gson();
                                HeadModel model = gson.fromJson(response, HeadModel.class);

                                // Loading is hidden before any status check, so every parsed
                                // response ends the loading state, including ones that return
                                // early.
                                hideLoading();
                                if(model == null){
                                    return;
                                }
                                String status = model.getStatus();
                                // On FAILED, only the first message's value is toasted, and only
                                // when both the list and the value are present. A status that is
                                // neither FAILED nor SUCCESS does nothing.
                                if("FAILED".equals(model.getStatus())){
                                    List<MessageListBean> msgList = model.getMessageList();
                                    if(msgList != null && msgList.size() >= 1){
                                        String message = msgList.get(0).getValue();
                                        if(message != null){
                                            MyApplication.showToast(message);
                                        }
                                    }
                                    return;
                                }
                                if ("SUCCESS".equals(status)) {
                                    // The returned path becomes the shared avatar URL, which
                                    // onDestroy2 also loads from. A null transfer throws here and
                                    // is only reported, so the old avatar stays.
                                    MyConfig.userAvatarUrl = model.getTransfer()
                                            .getImgPath();
                                    Glide.with(context).load(MyConfig.userAvatarUrl)
                                            .apply(MyUtil.createGlideOptions(R.drawable.doctor,R.drawable.doctor))
                                            .into(mHeadImg);
                                }
                            }catch (Exception error){
                                MyApplication.reportError(error);
                            }
                        }
                        // A network error also ends the loading state and shows a connection
                        // toast.
                        public void onError(Call call, Exception e, int id) {
                            Log.e("", "onError: "+e);
                            hideLoading();
                            MyApplication.showToast(getString(R.string.connect_error));
                        }
                    });
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }

    /**
     * The crop output is 250 by 250 pixels, and TakePhoto's own crop tool is turned off.
     */
    private CropOptions buildCropOptions() {
        CropOptions.Builder builder = new CropOptions.Builder();
        builder.setOutputX(250).setOutputY(250);
        builder.setWithOwnCrop(false);
        return builder.create();
    }
    @Override
    public void onCameraClick() {
        try {
            // The target file goes in an appTag folder on external storage and is named by the
            // current millisecond time, so each capture gets a new file. The folder is created
            // when it is missing.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);

            // Compression and options are applied to takePhoto before every pick, so each capture
            // runs with the same settings.
            configureCompress(takePhoto);
            configureOptions(takePhoto);
            takePhoto.onPickFromCaptureWithCrop(imageUri, buildCropOptions());

            // The dialog closes once the capture has been started.
            dialog.cancel();
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    private void configureOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }
    private void configureCompress(TakePhoto takePhoto) {
        // The limits are a size of 100 * 1024 = 102400 and a largest pixel dimension of 400. The
        // false second argument shows no compression dialog.
        int maxSize = 100 * 1024;
        int width = 400;
        CompressConfig config;
        config = new CompressConfig.Builder().setMaxSize(maxSize).setMaxPixel(width).enableReserveRaw(false).create();
        takePhoto.onEnableCompress(config, false);
    }
    @Override
    public void onGalleryClick() {
        try {
            // This builds the same kind of target file as the camera path, and the picked image is
            // cropped into it.
            File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!file.getParentFile().exists()) {
                file.getParentFile().mkdirs();
            }
            Uri imageUri = Uri.fromFile(file);
            configureCompress(takePhoto);
            configureOptions(takePhoto);
            takePhoto.onPickFromGalleryWithCrop(imageUri, buildCropOptions());

            dialog.cancel();
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    @Override
    public void onCancelClick() {
        try {
            dialog.cancel();
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    /**
     * Starts an activity for the com.android.camera.action.CROP action on originalUri, with a 1:1
     * aspect and 300 by 300 output. The JPEG is written to crop.jpg in the external cache
     * directory, which is deleted and recreated on each call. The result returns under TYPE_CROP.
     */
    public void cropImage(Uri originalUri) {
        File fileCacheDir = getExternalCacheDir();
        File file = new File(fileCacheDir, "crop.jpg");
        try {
            if (file.exists()) {
                file.delete();
            }
            // An IOException here is only printed, and cropUri is still set to the file.
            file.createNewFile();
        } catch (IOException e) {
            e.printStackTrace();
        }
        cropUri = Uri.fromFile(file);
        Intent intent = new Intent("com.android.camera.action.CROP");
        intent.setDataAndType(originalUri, IMAGE_MIME_TYPE);
        // From Android N on, the crop activity is granted read access to the source URI.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        intent.putExtra("crop", "true");
        intent.putExtra("scale", true);
        intent.putExtra("aspectX", 1);
        intent.putExtra("aspectY", 1);
        intent.putExtra("outputX", 300);
        intent.putExtra("outputY", 300);
        // With return-data false, the crop writes to EXTRA_OUTPUT instead of putting a bitmap in
        // the result.
        intent.putExtra("return-data", false);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cropUri);
        intent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
        intent.putExtra("noFaceDetection", true);
        startActivityForResult(intent, TYPE_CROP);
    }
    @Override
    public void takeSuccess(TResult result) {
        try {
            // The compressed path is set because configureCompress ran before the pick, and that
            // file, not the original, is what gets uploaded.
            File file = new File(result.getImage().getCompressPath());
            uploadImage(file);
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    @Override
    public void takeFail(TResult result, String msg) {
        // Failures and cancels are only logged, and no other state changes.
        Log.i("", "takeFail:" + msg);
    }
    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }
    /**
     * TakePhoto's proxy calls this before a take method runs. On WAIT, the call is saved so it can
     * resume once the user answers the permission prompt.
     */
    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if(PermissionManager.TPermissionType.WAIT.equals(type)){
            this.invokeParam = invokeParam;
        }
        return type;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // PermissionManager turns the answer into a type and, using the saved invokeParam,
            // lets TakePhoto go on with or drop the waiting call.
            PermissionManager.TPermissionType type = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
            PermissionManager.handlePermissionsResult(this, type, invokeParam, this);
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
    public TakePhoto restartApp() {
        if (takePhoto == null) {
            // TakePhotoImpl is wrapped by the invocation handler so its calls pass through invoke
            // above. The wrapper is created once and reused afterwards.
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
        }
        return takePhoto;
    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // TakePhoto sees every result first, and that is how capture, gallery and crop results
            // reach takeSuccess, takeFail or takeCancel.
            restartApp().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if(MyConfig.userName != null){
                mApproveStateTv.setText(MyConfig.userName);
            }
        }catch (Exception error){
            MyApplication.reportError(error);
        }
    }
}
