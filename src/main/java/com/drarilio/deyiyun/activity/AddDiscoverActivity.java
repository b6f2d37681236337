/*
 * Lets the user compose and publish a post of one of four kinds, chosen by the launching intent's
 * "type" extra: text with up to 18 images, a link, a linked video, or a linked live session.
 * onCreate sets up TakePhoto and permissions, then onDestroy2 configures the views for the type
 * and builds the image grid and the category tag grid. Picked images collect in imagePaths.
 * submit() either compresses them on a worker thread and hands multipart parts to upload() through
 * the handler, or calls upload() directly with a JSON body. Result screens return code 15 to
 * supply a circle, video or live session, and isSubmitting blocks repeat submits until a response,
 * failure or validation error clears it.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.annotation.SuppressLint;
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
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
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
import com.drarilio.deyiyun.model.CircleClassifyModel;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.ImageListShowActivity;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.google.gson.Gson;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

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
import org.devio.takephoto.compress.CompressConfig;
import org.devio.takephoto.model.InvokeParam;
import org.devio.takephoto.model.TContextWrap;
import org.devio.takephoto.model.TImage;
import org.devio.takephoto.model.TResult;
import org.devio.takephoto.model.TakePhotoOptions;
import org.devio.takephoto.permission.InvokeListener;
import org.devio.takephoto.permission.PermissionManager;
import org.devio.takephoto.permission.TakePhotoInvocationHandler;

import retrofit2.Call;
import retrofit2.Response;

import top.zibin.luban.Luban;

/**
 * 发表发现
 */
public class AddDiscoverActivity extends BaseActivity implements TakePhoto.TakeResultListener, InvokeListener {

    /**
     * Set to this activity in onCreate and used as the Context for layout managers, adapters,
     * Glide and intents built inside the anonymous classes below.
     */
    private Context activityContext;

    //添加方式(1，图文，2 链接，3 视频，4 直播)
    private int type;
    /**
     * Post text: read into content by submit(), and filled with the chosen video or live title
     * when it is blank.
     */
    @BindView(R.id.input_et)
    EditText input_et;
    /**
     * Grid of picked images plus the add tiles; hidden for types 3 and 4.
     */
    @BindView(R.id.recyclerview_bottom)
    RecyclerView recyclerview_bottom;
    private RecyclerView.Adapter adapter;
    /**
     * Local paths of the picked images in display order, shared by the grid adapter, takeSuccess,
     * compressAndUpload and the full-screen viewer intent. The add tiles stop adding once it holds
     * 18.
     */
    private ArrayList<String> imagePaths = new ArrayList<>();
    @BindView(R.id.cancel_tv)
    TextView cancel_tv;
    @BindView(R.id.click_tv)
    TextView click_tv;
    @BindView(R.id.title)
    RelativeLayout title;
    // 增加图片
    private TakePhoto takePhoto;
    /**
     * Kept by invoke() while TakePhoto waits on a permission, so onRequestPermissionsResult can
     * resume that pending call.
     */
    private InvokeParam invokeParam;
    /**
     * Target file for a camera capture; set just before onPickFromCapture and read back in
     * takeSuccess.
     */
    private File cameraFile;
    /**
     * Re-encoded copy of the camera image; its path, not cameraFile's, is what goes into
     * imagePaths.
     */
    private File compressedFile;
    /**
     * Tells takeSuccess whether the result came from the camera tile (true) or the gallery tile
     * (false).
     */
    private boolean fromCamera = false;
    /**
     * Guard against repeat submits: set in submit() and cleared on each validation stop,
     * compression error, response and failure.
     */
    private boolean isSubmitting = false;
    private int pendingCount = 0;
    // 上传图片
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                // Message 4 is the only one acted on; others are ignored.
                if (msg.what == 4) {
                    bodyParts = (Map<String, RequestBody>) msg.obj;
                    upload();
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }

            return false;
        }
    });
    /**
     * Text fields of the multipart image post (wznr, mkid, qzid), rebuilt by compressAndUpload on
     * each attempt.
     */
    private Map<String, RequestBody> bodyParts = new HashMap<>();
    /**
     * Checked flag for each circleList entry at the same index. loadCircleClassify sets only the
     * first to true, and the tag click handler keeps a single true.
     */
    private ArrayList<Boolean> checkedStates = new ArrayList<>();

    /**
     * One "files" part per compressed image, in imagePaths order.
     */
    private List<MultipartBody.Part> fileParts = new ArrayList<>();
    /**
     * Retrofit service for the publish and category calls, created once in onCreate.
     */
    private LiveService liveService;
    @BindView(R.id.linkInput_et)
    EditText linkInput_et;

    // 选圈
    @BindView(R.id.selectCircle_rl)
    RelativeLayout selectCircle_rl;
    /**
     * Category tags of the chosen circle, one check box each, acting as a single choice.
     */
    @BindView(R.id.tag_rv)
    RecyclerView tag_rv;
    private CommonAdapter tagAdapter;
    @BindView(R.id.tag_tv)
    TextView tag_tv;
    /**
     * Divider shown with the circle picker row and hidden along with it.
     */
    @BindView(R.id.view4)
    View circleDivider;
    /**
     * Shows the name of the circle picked through request 10.
     */
    @BindView(R.id.total_tv)
    TextView total_tv;
    /**
     * Categories returned for the current qzid; backs tagAdapter.
     */
    private List<CircleClassifyModel.TransferBean.ZmkxxlbBean> circleList = new ArrayList<>();

    // 选关联视频
    @BindView(R.id.content_img)
    ImageView content_img;
    @BindView(R.id.content_rl)
    RelativeLayout content_rl;
    @BindView(R.id.title_tv)
    TextView title_tv;

    /**
     * Category id sent as mkid. Empty until categories load, then set to the first category and
     * changed by tag taps.
     */
    private String selectedMkid = "";
    /**
     * Empty means no circle. A value supplied by the intent hides the circle picker row.
     */
    private String qzid = "";// 圈子ID
    /**
     * Live session id from request 12; sent as zbid for type 4.
     */
    private String hyid = "";
    /**
     * Video id from request 11; sent as spkid for type 3.
     */
    private String spid = "";
    /**
     * Text captured in submit() and reused by upload() as wznr for types 2 to 4.
     */
    private String content;
    private String jsonBody = "";
    /**
     * Reused map serialized with Gson into the JSON body. It is cleared on each upload, so fields
     * from an earlier attempt do not linger.
     */
    private HashMap<String, Object> requestParams;

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Hands the bundle to TakePhoto first, so its state is kept with the activity's.
        onGalleryClick().onSaveInstanceState(outState);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            // Creates the TakePhoto proxy and restores its state before super.onCreate, so it
            // exists before any click or result callback can use it.
            onGalleryClick().onCreate(savedInstanceState);
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_adddiscover);
            ButterKnife.bind(this);
            //申请相机和存储权限
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                // Requests camera and both storage permissions with request code 1 if any one is
                // missing. The answer arrives in onRequestPermissionsResult, which also forwards
                // it to PermissionManager.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
            }
            activityContext = this;
            liveService = HttpManager.create(LiveService.class);

            // onDestroy2 does the view setup here. It must run after ButterKnife.bind,
            // activityContext and liveService are set, since it uses all three (liveService
            // through loadCircleClassify).
            onDestroy2();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onDestroy2() {
        super.onDestroy2();
        Intent startIntent = getIntent();
        // type defaults to 1 (text with images) when the extra is absent.
        type = startIntent.getIntExtra("type", 1);
        qzid = MyUtil.nullToEmpty(startIntent.getStringExtra("qzid"));
        // A circle given by the caller fixes the target: the picker row and its divider are hidden
        // and that circle's categories load at once.
        if (!"".equals(qzid)) {
            selectCircle_rl.setVisibility(View.GONE);
            circleDivider.setVisibility(View.GONE);
            tag_tv.setVisibility(View.VISIBLE);
            loadCircleClassify();
        } else {
            circleDivider.setVisibility(View.VISIBLE);
            tag_tv.setVisibility(View.GONE);
        }
        content_rl.setVisibility(View.GONE);
        cancel_tv.setVisibility(View.VISIBLE);
        cancel_tv.setTextColor(getResources().getColor(R.color.black));

        click_tv.setVisibility(View.VISIBLE);
        click_tv.setTextColor(getResources().getColor(R.color.baseColor));
        click_tv.setText(getString(R.string.publish));
        title.setBackgroundColor(getColorById(R.color.white));
        input_et.setHint(getString(R.string.add_discover_hintinput));
        // Type 1 keeps the grid, type 2 shows the link field, and types 3 and 4 swap the grid for
        // the video/live row. Other values change nothing here.
        switch (type) {
            case 1://发图文
            case 3:
            case 4:
                linkInput_et.setVisibility(View.GONE);
                if (type == 3 || type == 4) {//选视频
                    content_rl.setVisibility(View.VISIBLE);
                    recyclerview_bottom.setVisibility(View.GONE);
                }
                break;
            case 2://发链接
                linkInput_et.setVisibility(View.VISIBLE);
                break;
        }

        // Four columns, matching the divide-by-4 tile size below.
        recyclerview_bottom.setLayoutManager(new GridLayoutManager(activityContext, 4));

        // With n = imagePaths.size(), cells 0 to n-1 are the picked images, cell n is the gallery
        // tile and cell n+1 is the camera tile.
        adapter = new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.add_discover_item, parent, false);
                return new RecyclerView.ViewHolder(itemView) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @SuppressLint({"ResourceAsColor", "SetTextI18n"})
            @Override
            public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
                try {
                    View view = holder.itemView;
                    ImageView thumbnailImg = view.findViewById(R.id.content_img);//缩略图
                    ImageView delete_img = view.findViewById(R.id.delete_img);//删除按钮

                    // Each tile's height is a quarter of the screen width less the dm082 inset,
                    // with dm018 margins on the right and bottom.
                    thumbnailImg.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, (ScreenUtils.getScreenWidth() - getResources().getDimensionPixelOffset(R.dimen.dm082)) / 4));
                    ((RelativeLayout.LayoutParams) thumbnailImg.getLayoutParams()).setMargins(0, 0, getResources().getDimensionPixelOffset(R.dimen.dm018), getResources().getDimensionPixelOffset(R.dimen.dm018));
                    delete_img.setImageResource(R.drawable.button_delete1);

                    // The cell just after the last image is the gallery tile; it has no delete
                    // button.
                    if (position == imagePaths.size()) {//加号
                        Glide.with(activityContext).load(R.drawable.photo_add).into(thumbnailImg);
                        thumbnailImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Gated by MyUtil.isFastClick(); a false result drops the tap.
                                    if (!MyUtil.isFastClick()) {
                                        return;
                                    }

                                    // Gallery picking only happens for type 1, the only type whose
                                    // grid is visible.
                                    if (type == 1) {
                                        if (imagePaths.size() == 18) {
                                            MyApplication.showToast(getString(R.string.adddiscover_maximage));
                                            return;
                                        }
                                        fromCamera = false;
                                        configureOptions(takePhoto);
                                        // Asks for no more than the remaining slots: with 5 images
                                        // already picked, limit is 13.
                                        int limit = 18 - imagePaths.size();
                                        takePhoto.onPickMultiple(limit);
                                    }
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
                        delete_img.setVisibility(View.GONE);
                    } else if (position == imagePaths.size() + 1) {
                        delete_img.setVisibility(View.GONE);
                        Glide.with(activityContext).load(R.drawable.photograph_add).into(thumbnailImg);
                        thumbnailImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    if (!MyUtil.isFastClick()) {
                                        return;
                                    }
                                    // Same 18-image cap as the gallery tile; a capture adds
                                    // exactly one image.
                                    if (imagePaths.size() == 18) {
                                        MyApplication.showToast(getString(R.string.adddiscover_maximage));
                                        return;
                                    }
                                    fromCamera = true;
                                    // Each capture gets a new file named by timestamp, under
                                    // MyConfig.appTag on external storage; the folder is created
                                    // on first use.
                                    cameraFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                                    if (!cameraFile.getParentFile().exists()) {
                                        cameraFile.getParentFile().mkdirs();
                                    }
                                    Uri imageUri = Uri.fromFile(cameraFile);

                                    // The camera writes to imageUri, and takeSuccess reads
                                    // cameraFile because fromCamera is now true.
                                    takePhoto.onPickFromCapture(imageUri);//跳转拍照并存储
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });
                    } else {
                        // Image cell: shows the picture with a delete button.
                        delete_img.setVisibility(View.VISIBLE);
                        String url = imagePaths.get(position);
                        Glide.with(activityContext).load(url).into(thumbnailImg);

                        delete_img.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Removes by the position bound to this cell.
                                    // notifyDataSetChanged then rebinds every cell, so later cells
                                    // pick up their shifted positions.
                                    imagePaths.remove(position);
                                    adapter.notifyDataSetChanged();
                                } catch (Exception e) {
                                    MyApplication.reportError(e);
                                }
                            }
                        });

                        thumbnailImg.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                try {
                                    // Opens the full-screen viewer at this image with the whole
                                    // path list.
                                    Intent intent = new Intent(activityContext, ImageListShowActivity.class);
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
                // Type 1 and any unlisted type show the images plus the two add tiles, so 3 images
                // give 5 cells. Type 2 shows none. Types 3 and 4 count one extra, though their
                // grid is hidden.
                int size = 0;
                switch (type) {
                    case 1:
                        size = imagePaths.size() + 2;
                        break;
                    case 2:
                        size = 0;
                        break;
                    case 3:
                    case 4:
                        size = imagePaths.size() + 1;
                        break;
                    default:
                        size = imagePaths.size() + 2;
                        break;
                }
                return size;
            }
        };
        recyclerview_bottom.setAdapter(adapter);

        initTagList();
    }

    /**
     * Builds the category grid over circleList and checkedStates. Both start empty, and
     * loadCircleClassify fills them before refreshing the adapter.
     */
    private void initTagList() {
        tag_rv.setLayoutManager(new GridLayoutManager(activityContext, 4));

        tagAdapter = new CommonAdapter(activityContext, R.layout.circle_tag_item, circleList) {
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
                final CheckBox checkBox = holder.itemView.findViewById(R.id.radio1_rbt);
                final CircleClassifyModel.TransferBean.ZmkxxlbBean item = circleList.get(position);
                checkBox.setText(MyUtil.nullToEmpty(item.getMkmc()));

                // Needs an entry in checkedStates for every circleList index, which
                // loadCircleClassify ensures by filling both together.
                checkBox.setChecked(checkedStates.get(position));// 设置单选按钮的选中状态
                checkBox.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // A CheckBox toggles itself before onClick runs, so checked is the state
                        // after the tap, and the next line flips it back. Tapping an unchecked box
                        // selects it and clears all others through the refresh. Tapping the
                        // checked box only restores it, so the selected category cannot be cleared
                        // by tapping it.
                        Boolean checked = checkBox.isChecked();
                        checkBox.setChecked(!checked);
                        // 重置所有单选按钮的状态
                        if (checked) {
                            // Only a newly selected box changes selectedMkid.
                            selectedMkid = MyUtil.nullToEmpty(item.getMkid());
                            for (int i = 0; i < checkedStates.size(); i++) {
                                if (i != position) {
                                    checkedStates.set(i, false);
                                }
                            }
                            // 将当前单选按钮置为选中状态
                            checkedStates.set(position, checked);
                            // 刷新列表
                            tagAdapter.notifyDataSetChanged();
                        }
                    }
                });
            }

            @Override
            protected void convert(ViewHolder holder, Object item, int position) {
            }
        };
        tag_rv.setAdapter(tagAdapter);
    }

    /**
     * Shared handler for the title buttons, the video/live row and the circle row. Requests 10, 11
     * and 12 are matched in onActivityResult.
     */
    @OnClick({R.id.cancel_tv, R.id.click_tv, R.id.content_img, R.id.selectCircle_rl})
    public void onClick(View v) {
        try {
            if (!MyUtil.isFastClick()) {
                return;
            }
            switch (v.getId()) {
                case R.id.cancel_tv:
                    finish();
                    break;
                case R.id.click_tv://发表动态和图片
                    submit();
                    break;
                case R.id.content_img:
                    // Opens the video picker for type 3 or the live session picker for type 4;
                    // other types ignore the tap.
                    if (type == 3) {//发视频
                        startActivityForResult(new Intent(activityContext, SendSelectVideoActivity.class), 11);
                    } else if (type == 4) {//发直播
                        startActivityForResult(new Intent(activityContext, MyVideoActivity.class), 12);
                    }
                    break;
                case R.id.selectCircle_rl:
                    // The circle picker answers with result 15, carrying qzid and qzmc.
                    startActivityForResult(new Intent(activityContext, MyCircleActivity.class).putExtra("clickskip", false), 10);
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Text-and-image posts go through compression first. The other types go straight to upload(),
     * which runs its own per-type checks.
     */
    private void submit() {
        if (isSubmitting) return;
        isSubmitting = true;

        content = input_et.getText().toString();
        if (type == 1) {//图文
            // A type 1 post needs non-blank text or at least one image; for example, empty text
            // with 2 images passes.
            if ("".equals(content.trim()) && imagePaths.size() == 0) {
                isSubmitting = false;
                MyApplication.showToast(getString(R.string.add_discover_hint));
                return;
            }
            // The wait dialog opens before any work starts; each exit path later calls hideLoading
            // to close it.
            clearErrors();
            getWaitDialog().setWaitMessage("");
            getWaitDialog().showDescribe("", 0);

            compressAndUpload(imagePaths, content);
        } else {
            clearErrors();
            getWaitDialog().setWaitMessage("");
            getWaitDialog().showDescribe("", 0);
            upload();//开始上传
        }
    }

    /**
     * Creates the TakePhoto instance on first use, wrapped by TakePhotoInvocationHandler so its
     * calls pass through invoke() for permission checks; later calls return the same instance. If
     * creation throws, the error is reported and the field stays null.
     */
    public TakePhoto onGalleryClick() {
        try {
            if (takePhoto == null) {
                takePhoto = (TakePhoto) TakePhotoInvocationHandler.of(this).bind(new TakePhotoImpl(this, this));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
        return takePhoto;
    }

    //处理回调结果
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // TakePhoto sees every result first so it can finish picks and captures. The request codes
        // checked below belong to this activity.
        onGalleryClick().onActivityResult(requestCode, resultCode, intent);
        super.onActivityResult(requestCode, resultCode, intent);

        // A circle picked under request 10 shows the tag row with the circle name and reloads its
        // categories, which sets selectedMkid to the first one returned.
        if (requestCode == 10 && resultCode == 15) {//选圈
            tag_tv.setVisibility(View.VISIBLE);
            tag_rv.setVisibility(View.VISIBLE);
            qzid = MyUtil.nullToEmpty(intent.getStringExtra("qzid"));//得到qzid
            String qzmc = MyUtil.nullToEmpty(intent.getStringExtra("qzmc"));//得到qzmc
            total_tv.setText(qzmc);
            loadCircleClassify();
        } else if (requestCode == 11 && resultCode == 15) {//关联视频
            // A chosen video shows a fixed icon rather than a thumbnail. Its name fills the title
            // and, if the text box is blank, the post text.
            Glide.with(context).load(R.drawable.icon_choosevideo).apply(MyUtil.createGlideOptions(R.drawable.icon_choosevideo, R.drawable.icon_choosevideo)).into(content_img);
            spid = intent.getStringExtra("spid");
            title_tv.setText(MyUtil.nullToEmpty(intent.getStringExtra("spmc")));
            if ("".equals(input_et.getText().toString().trim())) {
                input_et.setText(title_tv.getText());
            }
        } else if (requestCode == 12 && resultCode == 15) {//关联直播
            // A chosen live session shows the image at hytx, loaded with options built from the
            // video icon. Blank post text is filled from its name.
            hyid = intent.getStringExtra("hyid");
            title_tv.setText(MyUtil.nullToEmpty(intent.getStringExtra("hymc")));
            Glide.with(context).load(MyUtil.nullToEmpty(intent.getStringExtra("hytx"))).apply(MyUtil.createGlideOptions(R.drawable.icon_choosevideo, R.drawable.icon_choosevideo)).into(content_img);
            if ("".equals(input_et.getText().toString().trim())) {
                input_et.setText(title_tv.getText());
            }
        }
    }

    // 压缩图片并上传
    private void compressAndUpload(final ArrayList<String> imagePaths, final String content) {
        // Runs on a new thread because Luban's get() compresses synchronously. It checks every
        // path's extension first, then compresses all images, builds one files part per output
        // plus the text parts, and posts message 4 so upload() continues through the handler.
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    for (int i = 0; i < AddDiscoverActivity.this.imagePaths.size(); i++) {
                        String src = AddDiscoverActivity.this.imagePaths.get(i).toString();
                        // Only .png, .jpg and .jpeg in all-lowercase or all-uppercase pass. The
                        // first other path stops the submit and reports its 1-based index; for
                        // example, a .gif as the third image reports 3.
                        if (src.endsWith(".png") || src.endsWith(".jpg") || src.endsWith(".jpeg") || src.endsWith(".PNG") || src.endsWith(".JPG") || src.endsWith(".JPEG")) {

                        } else {
                            {
                                MyApplication.showToast("暂不支持第" + (i+1) + "张图片的格式");
                                isSubmitting = false;
                                hideLoading();
                                return;
                            }
                        }
                    }

                    // Cleared so parts from an earlier failed attempt are not sent again.
                    bodyParts.clear();
                    fileParts.clear();

                    // Compresses every image in list order, so outfiles lines up index by index
                    // with imagePaths below.
                    List<File> outfiles = Luban.with(activityContext).load(AddDiscoverActivity.this.imagePaths).ignoreBy(30).putGear(1).get();

                    MediaType mediaType = MediaType.parse("multipart/form-data");
                    List<File> files = new ArrayList<>();

                    // The parameter and the field are the same list here, since submit passes
                    // imagePaths.
                    for (int i = 0; i < imagePaths.size(); i++) {
                        File file = outfiles.get(i);

                        RequestBody fileRequestBody = RequestBody.create(MediaType.parse("image/*"), file);
                        MultipartBody.Part filePart = MultipartBody.Part.createFormData("files", file.getName(), fileRequestBody);
                        fileParts.add(filePart);
                    }

                    // wznr carries the text, mkid the selected category (empty if none) and qzid
                    // the circle.
                    bodyParts.put("wznr", RequestBody.create(mediaType, content));
                    bodyParts.put("mkid", RequestBody.create(mediaType, MyUtil.nullToEmpty(selectedMkid)));
                    bodyParts.put("qzid", RequestBody.create(mediaType, qzid));
                    Message message = Message.obtain();
                    message.what = 4;
                    message.obj = bodyParts;
                    handler.sendMessage(message);
                } catch (Exception e) {
                    // Any error during compression or part building resets the guard and the
                    // dialog, so the user can submit again.
                    MyApplication.reportError(e);
                    MyApplication.showToast(getString(R.string.hint_failedcommit));
                    isSubmitting = false;
                    hideLoading();
                }
            }
        }).start();
    }

    //上传接口
    private void upload() {
        // Builds the request for the current type. Type 1 sends the prepared multipart parts;
        // types 2 to 4 send a JSON body of mkid, qzid and wznr plus one type-specific link or id.
        Call<EmptyModel> call = null;
        if (type == 1) {//图文
            call = liveService.publishImageDynamic(MyConfig.token, bodyParts, fileParts);
        } else {
            if (requestParams == null) requestParams = new HashMap<>();
            else requestParams.clear();

            requestParams.put("mkid", MyUtil.nullToEmpty(selectedMkid));
            requestParams.put("qzid", qzid);

            requestParams.put("wznr", content);
            switch (type) {
                case 2://发链接
                    // A blank link stops here before any request, with the guard and dialog reset.
                    String ljdz = linkInput_et.getText().toString().trim();
                    if ("".equals(ljdz)) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.circle_nolinkhint));
                        isSubmitting = false;
                        return;
                    }
                    requestParams.put("ljdz", ljdz);

                    jsonBody = new Gson().toJson(requestParams);

                    call = liveService.publishLinkDynamic(MyConfig.token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody));
                    break;
                case 3://发视频
                    // A type 3 post without a chosen video stops the same way.
                    if ("".equals(spid) || spid == null) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.circle_novideohint));
                        isSubmitting = false;
                        return;
                    }
                    // The video id goes out under the key spkid.
                    requestParams.put("spkid", spid);

                    jsonBody = new Gson().toJson(requestParams);

                    call = liveService.publishVideoDynamic(MyConfig.token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody));
                    break;
                case 4://发直播
                    // A type 4 post without a chosen live session stops the same way.
                    if ("".equals(hyid) || hyid == null) {
                        hideLoading();
                        MyApplication.showToast(getString(R.string.circle_nomeetinghint));
                        isSubmitting = false;
                        return;
                    }
                    // hyid goes out under the key zbid.
                    requestParams.put("zbid", hyid);

                    jsonBody = new Gson().toJson(requestParams);

                    call = liveService.publishLiveDynamic(MyConfig.token, RequestBody.create(MediaType.parse("application/json; charset=utf-8"), jsonBody));
                    break;
            }
        }
        // Only types 1 to 4 produce a call; other values return here without a request.
        if (call == null) return;
        call.enqueue(new retrofit2.Callback<EmptyModel>() {
            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    // Both callbacks clear the guard and close the dialog first, whatever the
                    // outcome.
                    isSubmitting = false;
                    hideLoading();
                    EmptyModel infoBean = response.body();
                    // A missing body or missing transfer is reported as a connection error.
                    if (infoBean == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (infoBean.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // FAILED shows the first message's value, if there is one. SUCCESS closes the
                    // screen only when the first message's code is XTXX_CZCG, returning result 1
                    // to the caller. Any other status or code leaves the screen open with no
                    // toast.
                    if ("FAILED".equals(infoBean.getStatus())) {
                        List<MessageListBean> messageList = infoBean.getMessageList();

                        // 错误信息
                        if (messageList == null) {
                        } else {
                            if (messageList.size() < 1) {
                            } else {
                                String value = messageList.get(0).getValue();
                                if (value != null) {
                                    MyApplication.showToast(value);
                                }
                            }
                        }
                    } else if ("SUCCESS".equals(infoBean.getStatus())) {
                        List<MessageListBean> messageList = infoBean.getMessageList();
                        if (messageList == null) {
                        } else {
                            if (messageList.size() < 1) {
                            } else {
                                String status = messageList.get(0).getCode();
                                if ("XTXX_CZCG".equals(status)) {
                                    MyApplication.showToast(getString(R.string.hint_commitsuccess));
                                    setResult(1);
                                    finish();
                                }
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
                    isSubmitting = false;
                    hideLoading();
                    MyApplication.showToast(getString(R.string.connect_error));// 弹出提示信息
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }
        });

        // Listens for progress on the user/fbdt URL. Below 100 the dialog shows the percentage,
        // for example "42 %", and at 100 it returns to the plain waiting state.
        ProgressManager.getInstance().addRequestListener(MyConfig.apiBaseUrl + "user/fbdt", new ProgressListener() {
            @Override
            public void onProgress(ProgressInfo progressInfo) {
                Log.e("", "onProgress: " + progressInfo.getSpeed() + "   " + progressInfo.getPercent() + "   " + progressInfo.getContentLength());
                int percent = progressInfo.getPercent();
                if (percent == 100) {
                    getWaitDialog().setWaitMessage("");
                    getWaitDialog().showDescribe("", 0);
                } else {
                    getWaitDialog().setWaitMessage(percent + " %");
                    getWaitDialog().showDescribe("", View.GONE);
                }
            }

            @Override
            public void onError(long l, Exception e) {
                Log.e("", "onError: " + l + "   " + e);
            }
        });
    }

    @Override
    public void takeSuccess(TResult result) {
        try {
            // Camera results are decoded from cameraFile and saved into a new timestamp file
            // through MyUtil.saveBitmap with 20. That copy is the one added to the grid.
            if (fromCamera) {
                if (cameraFile != null) {
                    compressedFile = new File(Environment.getExternalStorageDirectory(), "/" + MyConfig.appTag + "/" + System.currentTimeMillis() + ".jpg");
                    Bitmap bitmap = BitmapFactory.decodeFile(cameraFile.getPath());
                    MyUtil.saveBitmap(bitmap, compressedFile, 20);

                    imagePaths.add(compressedFile.getPath());
                    adapter.notifyDataSetChanged();
                }
                // Reset so the next result is treated as a gallery pick.
                fromCamera = false;
            } else {
                List<TImage> imageList = result.getImages();//获取拍照或者从相册中获取的照片集合
                for (int i = 0; i < imageList.size(); i++) {
                    // Gallery results are added by their original paths. Files that are missing or
                    // empty are skipped with a toast, while the rest of the batch is still added.
                    String compressPath = imageList.get(i).getOriginalPath();
                    File file = new File(compressPath);
                    if (file.exists() && file.length() > 0) {//文件存在
                        imagePaths.add(compressPath);
                        adapter.notifyDataSetChanged();
                    } else {//文件不存在
                        Toast.makeText(activityContext, getString(R.string.hint_imagenotexist), Toast.LENGTH_SHORT).show();
                    }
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
        // Called by the TakePhoto proxy before a pick or capture. When PermissionManager answers
        // WAIT, the pending call is kept for onRequestPermissionsResult.
        PermissionManager.TPermissionType type = PermissionManager.checkPermission(TContextWrap.of(this), invokeParam.getMethod());
        if (PermissionManager.TPermissionType.WAIT.equals(type)) {
            this.invokeParam = invokeParam;
        }
        return type;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Passes the grant result and the stored invokeParam to PermissionManager, which decides
        // whether the pending TakePhoto call goes ahead.
        PermissionManager.handlePermissionsResult(this, PermissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults), invokeParam, this);
    }

    /**
     * 设置拍照或相册选择的配置参数
     */
    private void configureOptions(TakePhoto takePhoto) {
        // Tells TakePhoto not to use its own gallery; applied before each gallery pick.
        TakePhotoOptions.Builder builder = new TakePhotoOptions.Builder();
        builder.setWithOwnGallery(false);
        takePhoto.setTakePhotoOptions(builder.create());
    }

    /**
     * 设置压缩配置
     */
    private void configureCompress(TakePhoto takePhoto) {
        int maxSize = 600 * 1004;
        takePhoto.onEnableCompress(new CompressConfig.Builder().setMaxSize(maxSize).enableReserveRaw(false).create(), false);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Fetches the categories of qzid and replaces circleList and checkedStates together, checking
     * only the first. For example, 3 categories give [true, false, false] and selectedMkid becomes
     * the first one's mkid. An empty list leaves selectedMkid unchanged.
     */
    private void loadCircleClassify() {
        try {
            Call<CircleClassifyModel> call = liveService.getCircleClassify(MyConfig.token, qzid);
            call.enqueue(new retrofit2.Callback<CircleClassifyModel>() {
                @Override
                public void onResponse(Call<CircleClassifyModel> call, Response<CircleClassifyModel> response) {
                    try {
                        CircleClassifyModel circleClassifyModel = response.body();
                        if (circleClassifyModel == null)
                            return;
                        CircleClassifyModel.TransferBean transfer = circleClassifyModel.getTransfer();
                        if (transfer == null)
                            return;
                        if ("SUCCESS".equals(circleClassifyModel.getStatus())) {
                            List<CircleClassifyModel.TransferBean.ZmkxxlbBean> zmkxxlb = transfer.getZmkxxlb();
                            circleList.clear();
                            checkedStates.clear();
                            circleList.addAll(zmkxxlb);
                            for (int i = 0; i < circleList.size(); i++) {
                                if (i == 0) {
                                    checkedStates.add(true);
                                    selectedMkid = MyUtil.nullToEmpty(circleList.get(i).getMkid());
                                } else {
                                    checkedStates.add(false);
                                }
                            }
                            tagAdapter.notifyDataSetChanged();

                        } else if ("FAILED".equals(circleClassifyModel.getStatus())) {
                            // On FAILED, shows the first message's value.
                            MyApplication.showToast(circleClassifyModel.getMessageList().get(0).getValue());
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                    }
                }

                @Override
                public void onFailure(Call<CircleClassifyModel> call, Throwable t) {
                    // A network failure only shows a toast; the tag list keeps its previous
                    // contents.
                    MyApplication.showToast(getString(R.string.connect_error));// 弹出提示信息
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
