/*
 * Runs a feedback screen where the user types text and attaches up to three images, taken with the
 * camera or picked from the gallery, shown in a three-column grid that ends with an add tile. On
 * submit, the code requires text or at least one image and shows the wait dialog. A background
 * thread then checks file extensions, compresses the images with Luban and builds multipart parts.
 * It passes them to the main thread through WeakHandler message 4, which enqueues the Retrofit
 * upload and shows upload progress in the dialog. State shared across these steps is imagePaths
 * (the grid and upload source), submitting (blocks a second submit until an outcome), and
 * takingPhoto (tells camera results from gallery picks). The TakePhoto instance is built lazily by
 * restartApp and is fed onCreate, onSaveInstanceState, onActivityResult and the permission
 * results.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.jessyan.progressmanager.ProgressListener;
import me.jessyan.progressmanager.ProgressManager;
import me.jessyan.progressmanager.body.ProgressInfo;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.devio.takephoto.app.TakePhoto;
import org.devio.takephoto.app.TakePhotoImpl;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import top.zibin.luban.Luban;

public class FeedbackActivity extends BaseActivity implements MyDialog.OnButtonClickListener, TakePhoto.TakeResultListener, InvokeListener {

    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.click_tv)
    TextView click_tv;
    @BindView(R.id.money_img)
    ImageView mMoneyImg;

    @BindView(R.id.redpoint_img)
    ImageView redpoint_img;
    @BindView(R.id.feedback_tv)
    EditText mFeedbackTv;
    @BindView(R.id.textsize_tv)
    TextView mTextsizeTv;
    @BindView(R.id.sure_btn)
    Button mSureBtn;
    @BindView(R.id.recyclerview_bottom)
    RecyclerView recyclerview_bottom;
    private Context context;

    /**
     * Kept as a field so the delete listener and takeSuccess can call notifyDataSetChanged after
     * changing imagePaths.
     */
    private RecyclerView.Adapter adapter;
    /**
     * Saved by invoke when the permission check answers WAIT, and handed back to PermissionManager
     * in onRequestPermissionsResult so the pending TakePhoto call can resume.
     */
    private InvokeParam invokeParam;
    private MyDialog dialog;
    private TakePhoto takePhoto;

    /**
     * File the camera writes into. takeSuccess reads it only while takingPhoto is set.
     */
    private File photoFile;
    private File compressedFile;
    /**
     * Ordered local paths of the attached images. onGalleryClick and onCameraClick refuse to add
     * past three, and the grid and the upload both read from this list.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    private boolean takingPhoto = false;
    /**
     * Set by submitFeedback and cleared on every end of a submit: validation refusal,
     * prepareUpload failure, and either Retrofit callback.
     */
    private boolean submitting = false;
    private String content;
    /**
     * Both collections are cleared and refilled on the worker thread for each submit, then read by
     * uploadFeedback on the main thread.
     */
    private Map<String, RequestBody> requestBodies = new HashMap<>();
    private List<MultipartBody.Part> partList = new ArrayList<>();
    private LiveService liveService;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // TakePhoto keeps its own pending-capture state in the bundle, so it is given outState
        // before the activity saves.
        restartApp().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    /**
     * Runs on the main thread, so message 4 from prepareUpload's worker thread can start the
     * Retrofit call and touch the dialog. Returning false reports the message as not consumed by
     * this callback.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                int what = msg.what;
                if (what == 4) {
                    Map<String, RequestBody> maps = (Map<String, RequestBody>) msg.obj;
                    // This is the same map object the worker filled, stored back into the field
                    // uploadFeedback reads.
                    requestBodies = maps;
                    uploadFeedback();
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Creating TakePhoto here also sets the field that configTakePhoto and the dialog
            // callbacks use directly.
            restartApp().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_mine_feedback);
            ButterKnife.bind(this);
            context = this;

            liveService = HttpManager.create(LiveService.class);

            // Sets up the toolbar, the character counter and the picker dialog. It runs after
            // ButterKnife.bind because it touches bound views.
            onDestroy2();

            initRecyclerView();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void initRecyclerView() {
        recyclerview_bottom.setLayoutManager(new GridLayoutManager(context, 3));

        adapter = new RecyclerView.Adapter() {

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_discover_item, parent, false);
                return new RecyclerView.ViewHolder(view) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                try {
                    View itemView = holder.itemView;
                    ImageView contentImg = itemView.findViewById(R.id.content_img);
                    ImageView deleteImg = itemView.findViewById(R.id.delete_img);

                    // Each tile's height is a third of the screen width minus the dm082 dimension.
                    // For example, a 1080px screen with dm082 at 90px gives (1080 - 90) / 3 =
                    // 330px.
                    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                            RelativeLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() -
                            getResources().getDimensionPixelOffset(R.dimen.dm082)) / 3);
                    params.setMargins(
                            0,
                            0,
                            getResources().getDimensionPixelOffset(R.dimen.dm018),
                            getResources().getDimensionPixelOffset(R.dimen.dm018)
                    );


                    contentImg.setLayoutParams(params);
                    deleteImg.setImageResource(R.drawable.button_delete1);
                    // A position equal to the list size is the trailing add tile, which exists
                    // only while fewer than three images are attached.
                    if (position == imagePaths.size()) {
                        Glide.with(context).load(R.drawable.photo_add).into(contentImg);
                        contentImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    showPhotoDialog();
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
                        deleteImg.setVisibility(View.GONE);
                    } else {
                        deleteImg.setVisibility(View.VISIBLE);
                        String path = imagePaths.get(position);
                        Glide.with(context).load(path).into(contentImg);

                        deleteImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Removes the image at the position captured when this tile
                                    // was bound. notifyDataSetChanged then rebinds every tile, so
                                    // the listeners get fresh positions.
                                    imagePaths.remove(position);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });

                        contentImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the viewer at the tapped index with the whole path
                                    // list.
                                    Intent intent = new Intent(context, ImageListShowActivity.class);
                                    intent.putExtra("currentItem", position);
                                    intent.putStringArrayListExtra("imageList", imagePaths);
                                    startActivity(intent);
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                // One extra item holds the add tile until the limit is reached. Two images give 3
                // items (2 images plus the add tile), and three images give 3 items with no add
                // tile.
                return imagePaths.size() == 3 ? imagePaths.size() : imagePaths.size() + 1;
            }
        };
        recyclerview_bottom.setAdapter(adapter);
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        mToolbarTitle.setText(getString(R.string.feedback_title));
        mToolbarTitle.setTextColor(getColorById(R.color.mine_msg_text));

        mBackImg.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back2);

        click_tv.setVisibility(View.VISIBLE);
        click_tv.setText(getString(R.string.official_response));
        click_tv.setTextColor(getColorById(R.color.mine_setting_realname_already1));

        // The "msg" extra is passed straight to setVisibility on the red dot. It is -1 when the
        // extra is absent.
        int msg = getIntent().getIntExtra("msg", -1);
        redpoint_img.setVisibility(msg);

        mFeedbackTv.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // After every edit the counter shows the full character count of the text.
                try {
                    String str = mFeedbackTv.getText().toString();
                    int length = str.length();
                    mTextsizeTv.setText(length + "");
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }

            }
        });

        // The dialog's buttons call back into onGalleryClick, onCameraClick and onCancelClick on
        // this activity.
        dialog = new MyDialog(this);
        dialog.setOnButtonClickListener(this);
    }

    @OnClick({R.id.back_img, R.id.sure_btn, R.id.click_tv})
    public void onClick(View view) {
        try {
            // A tap is ignored whenever MyUtil.isFastClick returns false.
            if (!MyUtil.isFastClick())
                return;
            switch (view.getId()) {
                case R.id.back_img:
                    finish();
                    break;
                case R.id.click_tv:
                    startActivity(new Intent(getApplicationContext(), HistroyFeedbackActivity.class));
                    // The red dot is hidden as soon as the history screen is opened.
                    redpoint_img.setVisibility(View.GONE);
                    break;
                case R.id.sure_btn://提交
                    submitFeedback();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 提交反馈
     */
    private void submitFeedback() {
        // Drops a second tap while a submit is still in progress.
        if (submitting)
            return;
        submitting = true;
        content = mFeedbackTv.getText().toString();
        // Whitespace-only text with no images is refused. The flag is reset so the user can edit
        // and try again.
        if ("".equals(content.trim()) && imagePaths.size() == 0) {
            submitting = false;
            MyApplication.showToast(getString(R.string.add_discover_hint));
            return;
        }
        clearErrors();
        // Shows the wait dialog with a blank message. Upload progress fills it in later.
        getWaitDialog().setWaitMessage("");
        getWaitDialog().showDescribe("", View.VISIBLE);

        // The wait dialog stays up until uploadFeedback's callback hides it, or until
        // prepareUpload refuses a picture or fails.
        prepareUpload(imagePaths, content);
    }


    /**
     * Builds TakePhoto only once, wrapped by TakePhotoInvocationHandler so that its calls pass
     * through invoke for the permission check. The method returns null if construction throws.
     */
    public TakePhoto restartApp() {
        try {
            if (takePhoto == null) {
                takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return takePhoto;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // TakePhoto handles the camera and gallery results and reports back through takeSuccess,
        // takeFail or takeCancel.
        restartApp().onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void prepareUpload(final ArrayList<String> paths, final String content) {
        // Compression does file I/O, so this work runs off the main thread. Every failure path
        // here resets submitting and hides the dialog.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The extension check is case-sensitive across six spellings, so "a.Png" is
                    // refused. If the third path ends in ".gif", the toast names picture 3 and no
                    // upload starts.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        String str = imagePaths.get(i).toString();
                        if (!str.endsWith(".png") && !str.endsWith(".jpg") && !str.endsWith(".jpeg") &&
                                !str.endsWith(".PNG") && !str.endsWith(".JPG") && !str.endsWith(".JPEG")) {
                            MyApplication.showToast("暂不支持第" + (i + 1) + "张图片的格式");
                            submitting = false;
                            hideLoading();
                            return;
                        }
                    }

                    requestBodies.clear();
                    partList.clear();
                    // get() compresses synchronously and returns one file per input in input
                    // order. That is why fileList.get(i) pairs with index i below.
                    List<File> fileList = Luban.with(context)
                            .ignoreBy(30)
                            .putGear(1)
                            .load(imagePaths)
                            .get();

                    MediaType multipartTypeFile = MediaType.parse("multipart/form-data");
                    for (int i = 0; i < paths.size(); i++) {
                        File file = fileList.get(i);
                        RequestBody requestFile = RequestBody.create(MediaType.parse("image/*"), file);
                        partList.add(MultipartBody.Part.createFormData("files", file.getName(), requestFile));
                    }
                    // The text goes into the request map under the key "fknr".
                    requestBodies.put("fknr", RequestBody.create(multipartTypeFile, content));

                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = requestBodies;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                    // Any exception, including one from compression, shows the commit-failed toast
                    // and unlocks the button.
                    MyApplication.showToast(getString(R.string.hint_failedcommit));
                    submitting = false;
                    hideLoading();
                }
            }
        }).start();
    }


    private void uploadFeedback() {

        // Authenticates with MyConfig.token and sends the text map plus the image parts in a
        // single multipart request.
        liveService.submitFeedbackWithImages(MyConfig.token, requestBodies, partList).enqueue(new Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    // The flag and dialog are cleared before the body is examined, so every
                    // response ends the wait whatever it contains.
                    submitting = false;
                    hideLoading();
                    EmptyModel model = response.body();
                    // A missing body or a missing transfer object is reported as a connection
                    // error.
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // On FAILED, the code shows the first message's value if one exists; otherwise
                    // it says nothing.
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> list_message = model.getMessageList();
                        if (list_message == null || list_message.size() < 1) {
                            return;
                        }
                        String value = list_message.get(0).getValue();
                        if (value != null) {
                            MyApplication.showToast(value);
                        }
                    } else if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> list_code = model.getMessageList();
                        if (list_code != null && list_code.size() >= 1) {
                            // On SUCCESS, the screen closes only when the first message code
                            // equals "XTXX_CZCG". setResult(1) lets the caller see the submit.
                            // SUCCESS with no messages leaves the screen open.
                            if (!"XTXX_CZCG".equals(list_code.get(0).getCode())) {//返回参数错误
                                return;
                            }
                            MyApplication.showToast(getString(R.string.hint_commitsuccess));
                            setResult(1);
                            finish();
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


        // The listener is keyed by the user/fbdt URL and is added after enqueue. At 100 percent
        // the dialog returns to its describe view; otherwise it shows text such as "45 %".
        ProgressManager.getInstance().addRequestListener(MyConfig.apiBaseUrl + "user/fbdt", new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                Log.e("", "onProgress: " + progressInfo.getSpeed() + "   " + progressInfo.getPercent() + "   " + progressInfo.getContentLength());
                int percent = progressInfo.getPercent();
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

    @Override
    public void takeSuccess(TResult result) {
        try {
            // takingPhoto is set by onCameraClick and cleared by onGalleryClick, so it tells a
            // camera result apart from a gallery pick.
            if (takingPhoto) {
                if (photoFile != null) {
                    // The camera shot is decoded and saved again as a new timestamped jpg through
                    // MyUtil.saveBitmap with argument 20. The new file's path, not the raw
                    // capture, is what gets attached.
                    compressedFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    MyUtil.saveBitmap(BitmapFactory.decodeFile(photoFile.getPath()), compressedFile, 20);
                    imagePaths.add(compressedFile.getPath());
                    adapter.notifyDataSetChanged();
                }
                // Cleared so the next result counts as a gallery pick unless onCameraClick sets it
                // again.
                takingPhoto = false;
            } else {
                ArrayList<TImage> images = result.getImages();
                for (int i = 0; i < images.size(); i++) {
                    String imagePath = images.get(i).getOriginalPath();
                    File file = new File(imagePath);
                    // Gallery picks that are missing or zero-length are skipped with a toast. The
                    // remaining picks are appended in the order returned.
                    if (!file.exists() || file.length() <= 0) {
                        Toast.makeText(context, getString(R.string.hint_imagenotexist), Toast.LENGTH_SHORT).show();
                        continue;
                    }
                    imagePaths.add(imagePath);
                    adapter.notifyDataSetChanged();
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void takeFail(TResult result, String msg) {
        Log.i("", "takeFail:" + msg);
    }

    @Override
    public void takeCancel() {
        Log.i("", "takeFail:");
    }


    @Override
    public PermissionManager.TPermissionType invoke(InvokeParam invokeParam) {
        // If the answer is WAIT, permissions are being requested, so the invocation is kept for
        // onRequestPermissionsResult to resume.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.TPermissionType tPermissionType = PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
        PermissionManager.handlePermissionsResult(this, tPermissionType, invokeParam, this);
    }

    private void configTakePhoto(TakePhoto takePhoto) {
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        // Makes TakePhoto use the system gallery instead of its own picker.
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    private void showPhotoDialog() {
        // If any one of the three permissions is missing, all three are requested with request
        // code 1. The dialog is shown either way.
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
        dialog.show();
    }

    @Override
    public void onGalleryClick() {
        try {
            if (!MyUtil.isFastClick())
                return;
            if (imagePaths.size() == 3) {
                MyApplication.showToast(getString(R.string.feedback_maximage));
                return;
            }
            configTakePhoto(takePhoto);
            // For example, with one image already attached the user may pick up to 2 more.
            int selectSize = 3 - imagePaths.size();
            // A camera shot that was cancelled or failed left the flag set.
            takingPhoto = false;
            takePhoto.onPickMultiple(selectSize);
            dialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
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
            if (!MyUtil.isFastClick())
                return;
            if (imagePaths.size() == 3) {
                MyApplication.showToast(getString(R.string.feedback_maximage));
                return;
            }
            takingPhoto = true;
            // Each shot gets a file under the appTag folder on external storage, named by the
            // current milliseconds. Missing parent folders are created first.
            photoFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
            if (!photoFile.getParentFile().exists())
                photoFile.getParentFile().mkdirs();
            Uri fileUri = Uri.fromFile(photoFile);
            takePhoto.onPickFromCapture(fileUri);
            dialog.cancel();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
