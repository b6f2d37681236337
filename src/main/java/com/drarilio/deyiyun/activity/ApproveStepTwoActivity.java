/*
 * Collects three certificate photos for real-name verification (ID card front, ID card back and
 * professional certificate) and uploads them one after another. Tapping a photo slot records which
 * slot is pending, checks permissions and opens a dialog offering camera or gallery. The TakePhoto
 * library then delivers the picked image to takeSuccess, which stores it in the matching index of
 * three parallel lists. Submitting validates that all three slots are filled and uploads index 0.
 * Each successful response goes through the handler, which starts the next upload or, after the
 * last one, opens the step-three screen and closes this one.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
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
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import okhttp3.Call;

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
import org.json.JSONObject;

public class ApproveStepTwoActivity extends BaseActivity implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {
    private Context mContext;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.name_et)
    TextView name_et;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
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

    private int count = 1;
    //3张图片上传类型和名字，cardtype,cardname
    private ArrayList<File> imageFiles = new ArrayList<File>();
    /**
     * All three lists hold exactly three entries from onCreate on, and takeSuccess replaces
     * entries in place, so index 0 is always the ID front, index 1 the ID back and index 2 the
     * professional certificate.
     */
    private ArrayList<String> imageTypes = new ArrayList<String>();
    private ArrayList<String> imageNames = new ArrayList<String>();
    //当前图片上传的类型和名字，cardtype,cardname
    private String imageCode = "";
    private String imageLabel = "";
    private WaitDialog waitDialog;
    private MyDialog dialog;
    private Uri imageUri;
    /**
     * Camera target file, written by the capture in onCameraClick and decoded again in
     * takeSuccess.
     */
    private File cameraFile;
    private File compressedFile;//转码后压缩图片地址
    private LiveService liveService;
    private TakePhoto takePhoto;
    private InvokeParam invokeParam;
    /**
     * Chooses the takeSuccess branch: true means recompress cameraFile locally, false means use
     * the library's compressed gallery path.
     */
    private boolean fromCamera = false;

    /**
     * Drives the sequential upload chain: message 1 comes from a successful response and message 2
     * from any failure; uploadCertificate posts these messages and never touches the UI itself.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        //请求成功
                        waitDialog.setWaitMessage((uploadIndex + 1) + "/" + imageFiles.size());
                        uploadIndex++;

                        // Only one request is in flight at a time, because the next upload is
                        // started here and only after the previous one succeeded.
                        if (uploadIndex < imageFiles.size()) {
                            uploadCertificate(imageFiles.get(uploadIndex), imageTypes.get(uploadIndex), imageNames.get(uploadIndex));
                        } else {
                            //退出一个页面
                            hideLoading();

                            MyConfig.realNameState = "SHZ";
                            Intent intent = new Intent(context, ApproveStepThreeActivity.class);
                            intent.putExtra("isshow", "true");
                            startActivity(intent);
                            finish();
                        }
                        break;
                    case 2:
                        //请求失败
                        hideLoading();
                        // A failure stops the chain; the remaining files are not sent, and the
                        // next submit restarts from index 0.
                        MyApplication.showToast(getString(R.string.hint_failedcommit));
                        break;
                    default:
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    //上传图片顺序索引
    private int uploadIndex = 0;
    /**
     * Set only when the check loop reaches index 2 with a file present; reset to false whenever a
     * slot is empty.
     */
    private boolean allSelected = false;

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        try {
            // The TakePhoto instance is created lazily by restartApp(), so it exists before it
            // saves its own state, and onCreate restores it the same way.
            restartApp().onSaveInstanceState(outState);
            super.onSaveInstanceState(outState);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_approve2);
            ButterKnife.bind(this);
            mContext = this;
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);

            //3张图片，初始化添加空白到队列中
            imageFiles.add(null);
            imageFiles.add(null);
            imageFiles.add(null);

            imageTypes.add(null);
            imageTypes.add(null);
            imageTypes.add(null);

            imageNames.add(null);
            imageNames.add(null);
            imageNames.add(null);

            liveService = HttpManager.create(LiveService.class);

            // onDestroy2 builds the toolbar and the source-choice dialog; checkPermissions later
            // calls dialog.show(), so this has to run during creation.
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        title.setBackgroundColor(getColorById(R.color.white));
        mToolbarTitle.setText(getString(R.string.realnemecheck));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));
        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        dialog = new MyDialog(this);
        dialog.setOnButtonClickListener(this);
        getLayoutInflater().inflate(R.layout.layout_select_photo, null);
    }

    @OnClick({R.id.back_img, R.id.name_et, R.id.sure_btn, R.id.IDCardFront_img, R.id.IDCardNegative_img, R.id.professionCard_img})
    public void onClick(View view) {
        try {
            // MyUtil.isFastClick() gates every click; when it returns false, the tap is ignored.
            if (!MyUtil.isFastClick()) return;
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.IDCardFront_img://身份证正面
                    // imageCode and imageLabel hold the pending slot until a photo result arrives
                    // in takeSuccess(TResult).
                    imageCode = "SFZZM";
                    imageLabel = "身份证正面";
                    checkPermissions();
                    break;
                case R.id.IDCardNegative_img://身份证反面
                    imageCode = "SFZFM";
                    imageLabel = "身份证反面";
                    checkPermissions();
                    break;
                case R.id.professionCard_img://执业证书
                    imageCode = "ZYZGZ";
                    imageLabel = "执业证书";
                    checkPermissions();
                    break;
                case R.id.sure_btn://提交认证
                    if (imageFiles == null) return;
                    // The first empty slot found decides the message: for example, with only the
                    // back photo missing, index 0 passes, index 1 is null, the ID-back hint is
                    // shown and the method returns without uploading.
                    for (int i = 0; i < imageFiles.size(); i++) {
                        File f = imageFiles.get(i);
                        if (f == null && i == 0) {
                            MyApplication.showToast(getString(R.string.hint_idcardone));
                            allSelected = false;
                            return;
                        } else if (f == null && i == 1) {
                            MyApplication.showToast(getString(R.string.hint_idcardother));
                            allSelected = false;
                            return;
                        } else if (f == null && i == 2) {
                            MyApplication.showToast(getString(R.string.hint_professionalphoto));
                            allSelected = false;
                            return;
                        } else if (i == 2) {
                            allSelected = true;
                        }
                    }

                    if (allSelected) {
                        waitDialog = getWaitDialog();

                        clearErrors();

                        // The upload always restarts from the first slot, so a retry after a
                        // failure sends all three files again.
                        uploadIndex = 0;
                        waitDialog.setWaitMessage(uploadIndex + 1 + "/" + imageFiles.size());
                        uploadCertificate(imageFiles.get(uploadIndex), imageTypes.get(uploadIndex), imageNames.get(uploadIndex));
                    }

                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 检查权限
     */
    private void checkPermissions() {


        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED ||
                ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
        ) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }

        dialog.show();

    }

    /**
     * 检查外部存储器是否可用
     *
     * @return
     */
    private boolean isExternalStorageMounted() {
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return true;
        } else
            return false;
    }

    /**
     * Resolves a content Uri to a file path by reading the MediaStore DATA column of the first row
     * of the query result.
     */
    private String getRealPathFromUri(Uri uri) {
        Cursor cursor = managedQuery(uri, new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        int column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
        cursor.moveToFirst();
        return cursor.getString(column_index);
    }

    /**
     * 上传
     * 提交后端cardType:SFZZM（身份证正面）,SFZFM（身份证反面）,ZYZGZ（执业证书）
     */
    private void uploadCertificate(File imagefile, String label, String name) {
        //name转码
        String nameCode = name;
        try {
            // The display label may contain non-ASCII text, so it is URL-encoded as UTF-8 before
            // it goes into the path; if encoding throws, the raw label is used instead.
            nameCode = URLEncoder.encode(name, "utf-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }

        String filePath = imagefile.getName();
        OkHttpUtils
                .post()
                .url(MyConfig.apiBaseUrl + "user/user/smrzZjxx/" + label + "/" + nameCode)
                .addHeader("Authorization", MyConfig.token)
                .addFile("multipartFile", filePath, imagefile)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onResponse(String response, int id) {
                        try {

                            JSONObject obj = new JSONObject(response);
                            String status = obj.getString("status");
                            // Only a JSON body whose "status" equals "SUCCESS" advances the chain;
                            // any other status, a body that cannot be parsed and a transport error
                            // all send message 2.
                            if ("SUCCESS".equals(status)) {
                                handler.sendEmptyMessage(1);
                            } else {
                                handler.sendEmptyMessage(2);
                                MyApplication.showToast(getString(R.string.hint_paperphoto));
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                            handler.sendEmptyMessage(2);
                        }
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        handler.sendEmptyMessage(2);
                    }
                });
    }

    /**
     * Turns off the library's own gallery and turns on image correction for the next pick or
     * capture.
     */
    private void setTakePhotoOptions(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();

        builder.setWithOwnGallery(false);//设置是否启用takephoto自带的相册
        builder.setCorrectImage(true);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 拍照或者相册 压缩配置
     *
     * @param takePhoto
     */
    private void setCompressConfig(TakePhoto takePhoto) {
        // Compression keeps no raw copy and disables quality compression; the gallery branch of
        // takeSuccess reads the resulting compressed path.
        CompressConfig config = new CompressConfig.Builder().setMaxSize(2024000).enableReserveRaw(false).enableQualityCompress(false).create();
        takePhoto.onEnableCompress(config, false);

    }

    /**
     * Gallery picks rely on the library's compression, so setCompressConfig and
     * setTakePhotoOptions are applied before onPickFromGallery and fromCamera is cleared.
     */
    @Override
    public void onGalleryClick() {
        fromCamera = false;
        File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
        if (!file.getParentFile().exists()) file.getParentFile().mkdirs();
        Uri.fromFile(file);
        setCompressConfig(takePhoto);
        setTakePhotoOptions(takePhoto);
        takePhoto.onPickFromGallery();
        dialog.cancel();
    }

    @Override
    public void onCancelClick() {
        try {
            dialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onCameraClick() {
        try {
            fromCamera = true;
            // The capture target sits in the app's external files directory under the appTag
            // folder and is named after the current time in milliseconds; its parent folder is
            // created if missing.
            cameraFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!cameraFile.getParentFile().exists()) cameraFile.getParentFile().mkdirs();
            Uri uri = Uri.fromFile(cameraFile);

            // fromCamera is set first so that takeSuccess(TResult) recompresses this file itself
            // instead of using the library's compress path.
            takePhoto.onPickFromCapture(uri);
            dialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Maps the EXIF orientation tag to clockwise degrees: ROTATE_90 gives 90, ROTATE_180 gives 180
     * and ROTATE_270 gives 270, while a missing tag (read as -1), any other value or a file
     * ExifInterface cannot open gives 0.
     */
    public static int getPhotoDegree(String filepath) {
        ExifInterface ei = null;
        try {
            ei = new ExifInterface(filepath);
        } catch (IOException e) {
        }

        if (ei == null) return 0;

        // 读取图片中相机方向信息
        int ori = ei.getAttributeInt(ExifInterface.TAG_ORIENTATION, -1);

        int degree;
        switch (ori) {
            case ExifInterface.ORIENTATION_ROTATE_90:
                degree = 90;
                break;
            case ExifInterface.ORIENTATION_ROTATE_180:
                degree = 180;
                break;
            case ExifInterface.ORIENTATION_ROTATE_270:
                degree = 270;
                break;
            default:
                degree = 0;
                break;
        }
        return degree;
    }


    @Override
    public void takeSuccess(TResult result) {
        try {
            //相片文件
            if (fromCamera) {
                if (cameraFile != null) {
                    //压缩处理
                    compressedFile = new File(getExternalFilesDir(null), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getPath());

                    MyUtil.saveBitmap(bitmap, compressedFile, 20);
                }

                fromCamera = false;
            } else {
                compressedFile = new File(result.getImage().getCompressPath());
            }

            Log.i("", "takeSuccess：" + compressedFile.length());
            //先移除，再添加
            if ("SFZZM".equals(imageCode)) {
                imageFiles.remove(0);
                imageTypes.remove(0);
                imageNames.remove(0);

                imageFiles.add(0, compressedFile);
                imageTypes.add(0, imageCode);
                imageNames.add(0, imageLabel);

                // The preview is loaded into the tapped slot's ImageView, and the slot's
                // placeholder text is hidden.
                Glide.with(context).load(compressedFile).into(mIDCardFrontImg);
                mIDCardFrontTv.setVisibility(View.GONE);
            } else if ("SFZFM".equals(imageCode)) {
                imageFiles.remove(1);
                imageTypes.remove(1);
                imageNames.remove(1);

                imageFiles.add(1, compressedFile);
                imageTypes.add(1, imageCode);
                imageNames.add(1, imageLabel);

                Glide.with(context).load(compressedFile).into(mIDCardNegativeImg);
                mIDCardNegativeTv.setVisibility(View.GONE);
            } else if ("ZYZGZ".equals(imageCode)) {
                imageFiles.remove(2);
                imageTypes.remove(2);
                imageNames.remove(2);

                imageFiles.add(2, compressedFile);
                imageTypes.add(2, imageCode);
                imageNames.add(2, imageLabel);

                Glide.with(context).load(compressedFile).into(mProfessionCardImg);
                mProfessionCardTv.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Bitmap -->  file
     *
     * @param bitmap
     */
    public File saveBitmapToFile(Bitmap bitmap) {
        File file = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
        try {
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();
            return file;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * 把图片旋转到正确方向
     *
     * @param bitmap
     * @param degree
     * @return
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, int degree) {

        if (degree != 0) {
            Matrix m = new Matrix();
            m.postRotate(degree);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
            return bitmap;
        }
        return bitmap;
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }

    /**
     * The TakePhoto proxy asks this method before each operation; when the result is WAIT, the
     * call is kept in invokeParam so that onRequestPermissionsResult can resume it once the user
     * answers.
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
            // Hands the permission answers and the stored invokeParam back to the library, which
            // continues or cancels the waiting TakePhoto call.
            PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Creates the TakePhoto instance only on the first call and reuses it afterwards. It wraps
     * TakePhotoImpl in the library's invocation handler with this activity as listener, so
     * permission checks pass through invoke(InvokeParam).
     */
    public TakePhoto restartApp() {
        if (null == takePhoto) {
            takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this)
                    .bind(new TakePhotoImpl(this, this));
        }

        return takePhoto;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // The library handles the camera or gallery result first, which is what triggers
            // takeSuccess, takeFail or takeCancel.
            restartApp().onActivityResult(requestCode, resultCode, data);
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
