/*
 * Runs a fever-screening screen that shows a thermal camera feed beside an ordinary camera
 * preview, labels the hottest point of each thermal frame with a smoothed temperature, and raises
 * an alarm when that value exceeds a stored warning threshold. Thermal frames arrive through
 * onFrameAvailable and are posted to the shared handler, which does the view updates, smoothing
 * and alarm decisions by message code. An alarm plays a warning sound, saves the thermal image as
 * HW.jpg and takes a photo that a background task writes to ZRG_nature.jpg. Then, 750 ms later, it
 * uploads both files with the temperature and the device model and serial read in onStarted.
 * Threshold, offset and the panel that holds the ordinary preview come from preferences, read in
 * setupViews and again after the settings screen returns.
 */
package com.drarilio.deyiyun.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Point;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.media.MediaPlayer;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyModel;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.drarilio.deyiyun.view.CameraPreview;
import com.drarilio.deyiyun.view.DrawView;
import com.elbenex.seekware.SeekCamera;
import com.elbenex.seekware.SeekCameraManager;
import com.elbenex.seekware.SeekImage;
import com.elbenex.seekware.SeekImageView;
import com.elbenex.seekware.SeekUtility;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SeekActivity extends AppCompatActivity implements View.OnTouchListener, SeekImageView.OnFrameAvailableListener {
    /**
     * Multiplier from thermal sensor pixels to screen pixels, set by computeScale; first from an
     * assumed 206x156 frame, then from the size the camera reports in onStarted.
     */
    private float scale;
    private Context context;
    public boolean alarmTriggered; // 是否触发报警
    private int screenHeight;
    private int halfScreenWidth;

    /**
     * Next free slot in temperatureHistory; it runs from 0 to 9 and is reset on the frame after
     * the array fills.
     */
    private int historyIndex;
    /**
     * Temperature shown on screen; null until the first frame, which sets it directly, after which
     * only the trimmed average of collected readings can move it.
     */
    private Float stableTemperature;
    private float[] temperatureHistory;
    private Float temperatureOffset; // 温度偏移量
    private String deviceModel;
    private String deviceSeries;
    /**
     * Set by onActivityResult when the chosen panel changes, so resetCameraPreview moves the
     * preview instead of replacing it in place; cleared once handled.
     */
    private boolean cameraSwitched = false;

    private WaitDialog waitDialog; // 正在上传提示对话框

    /**
     * Panel that holds the ordinary camera preview: 1 for ll_1, 2 for ll_2; 0 only before
     * setupViews runs.
     */
    private int cameraSlot = 0;
    /**
     * Time of the previous frame above the warning threshold, used to require a 1.5 s gap before a
     * new alarm.
     */
    private Long lastAlarmTime;
    private int alarmCounter = 0;
    /**
     * Guards uploadTemperature so only one upload request is in flight at a time; cleared in both
     * Retrofit callbacks.
     */
    private boolean uploading = false;
    /**
     * Reused between uploads and cleared at the start of each one, so a new request never carries
     * fields or files from the previous one.
     */
    private Map<String, RequestBody> requestParams;
    private List<MultipartBody.Part> requestParts;
    private SensorManager sensorManager;
    private Sensor sensor;

    @BindView(R.id.click)
    Button click;
    @BindView(R.id.good)
    Button good;
    @BindView(R.id.toolbar_title)
    TextView mToolbarTitle;
    @BindView(R.id.share_img)
    ImageView share_img;
    @BindView(R.id.back_img)
    ImageView mBackImg;
    @BindView(R.id.seek_preview)
    SeekImageView seekPreview;
    @BindView(R.id.seek_rl)
    RelativeLayout seek_rl;
    @BindView(R.id.title)
    RelativeLayout title;
    @BindView(R.id.pattern_tv)
    TextView pattern_tv;
    /**
     * Set when the content area is tapped while the title is hidden; message 1 shows the title
     * only when this is set.
     */
    public boolean contentClicked;


    @BindView(R.id.ll_1)
    LinearLayout ll_1;
    @BindView(R.id.ll_2)
    LinearLayout ll_2;


    private CameraPreview cameraPreview;
    private LinearLayout.LayoutParams fullLayoutParams;
    private LinearLayout.LayoutParams hiddenLayoutParams;

    /**
     * When true, the next title-showing message is swallowed once and the flag is cleared.
     */
    public boolean suppressTitle;
    /**
     * Fits a width x height sensor frame into half the screen width and the full screen height,
     * keeping the aspect ratio by taking the smaller factor. For example, on a 1920x1080 screen
     * with 206x156: 960/206 ≈ 4.66 and 1080/156 ≈ 6.92, so scale is about 4.66.
     */
    private void computeScale(int width, int height) {
        screenHeight = ScreenUtils.getScreenHeight();
        halfScreenWidth = ScreenUtils.getScreenWidth() / 2;

        float verticalScale = (float) halfScreenWidth / (float) width;
        float horizontalScale = (float) screenHeight / (float) height;

        // Use the smaller scaling factor
        scale = Math.min(verticalScale, horizontalScale);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any failure during setup is reported rather than thrown, so the activity can stay open
        // with later steps not run.
        try {
            // requestWindowFeature must come before content is set, which is why it precedes
            // super.onCreate and setContentView.
            this.requestWindowFeature(Window.FEATURE_NO_TITLE);
            super.onCreate(savedInstanceState);
            Window window = this.getWindow();

            //设置全屏
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

            //设置屏幕常亮
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

            setContentView(R.layout.activity_seek);
            // Bindings must exist before the listener registration and setupViews below touch the
            // views.
            ButterKnife.bind(this);

            seekPreview.setOnFrameAvailableListener(this);
            // The manager reports camera lifecycle events to stateCallback; onOpened there
            // attaches the camera to seekPreview.
            cameraManager = new SeekCameraManager(this, null, stateCallback);
            // App-specific pictures folder that holds HW.jpg, ZRG_nature.jpg and ZRG.jpg, used by
            // both capture and upload.
            pictureDir = getExternalFilesDir(Environment.DIRECTORY_PICTURES);

            SeekUtility.PermissionHandler.requestStoragePermission(this);

            // context is assigned here, before setupViews reads preferences through it.
            context = this;
            liveService = HttpManager.create(LiveService.class);

            requestParams = new HashMap<>();
            requestParts = new ArrayList<>();
            waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);

            // Provisional scale until onStarted supplies the real sensor size.
            computeScale(206, 156);
            setupViews();
            // Message 2 hides the title bar two seconds after the screen opens.
            handler.sendEmptyMessageDelayed(2, 2000);
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    /**
     * Builds the static parts of the screen, loads threshold, offset and panel choice from
     * preferences, and places the first ordinary camera preview.
     */
    public void setupViews() {
        // Both panels use zero width with weights, so the weight-1 panel takes the whole row and
        // the weight-0 panel collapses to nothing.
        fullLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f);
        hiddenLayoutParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 0.0f);
        // Nine slots, though averaging runs once eight readings are in; see handler case 0.
        temperatureHistory = new float[9];

        title.setBackgroundColor(resolveColor(R.color.black_transparent));
        mToolbarTitle.setText(getString(R.string.temperature_monitoring));
        mToolbarTitle.setTextColor(resolveColor(R.color.white));
        mBackImg.setVisibility(View.VISIBLE);
        share_img.setVisibility(View.VISIBLE);
        mBackImg.setImageResource(R.drawable.icon_back);
        share_img.setImageResource(R.drawable.icon_set);

        String warning = PreferencesUtil.getString(context, "user", "warning");
        // Missing preferences fall back to 37.5 ℃ for the threshold and 0 for the offset; a stored
        // value that is not a number makes Float.valueOf throw, which onCreate catches.
        warning = warning == null ? "37.5" : warning;
        warningTemperature = Float.valueOf(warning); // 从sp获取预警温度值
        String offset = PreferencesUtil.getString(context, "user", "offset");
        offset = offset == null ? "0" : offset;
        temperatureOffset = Float.valueOf(offset); // 从sp获取温度偏移量
        // A zero offset shows the pattern_calibrated label; any other offset shows
        // pattern_animalHeat.
        if (temperatureOffset == 0F) {
            pattern_tv.setText(getString(R.string.pattern_calibrated));
        } else {
            pattern_tv.setText(getString(R.string.pattern_animalHeat));
        }

        String cameraPosition = PreferencesUtil.getString(context, "user", "cameraPosition");
        // Only the exact cameraposition_2 string selects panel 2; null or any other value selects
        // panel 1.
        if (cameraPosition != null && getString(R.string.cameraposition_2).equals(cameraPosition)) {
            cameraSlot = 2;
            ll_1.setLayoutParams(hiddenLayoutParams);
            ll_2.setLayoutParams(fullLayoutParams);
        } else {
            cameraSlot = 1;
            ll_1.setLayoutParams(fullLayoutParams);
            ll_2.setLayoutParams(hiddenLayoutParams);
        }
        // cameraSwitched is still false here, so this only opens a camera into the chosen panel.
        resetCameraPreview();

        // Both buttons post handler messages 5 and 6 instead of calling playSound directly, so
        // every sound change passes through the handler callback.
        click.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 手动播放预警音效
                handler.sendEmptyMessage(5);
            }
        });

        good.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // 手动播放正常音效
                handler.sendEmptyMessage(6);
            }
        });
    }

    /**
     * Places a fresh ordinary camera preview in the panel named by cameraSlot. After a switch it
     * removes the preview from the other panel and swaps the weights; otherwise it replaces any
     * existing preview in the same panel. Each call opens the camera anew with Camera.open(),
     * which gives the first back-facing camera.
     */
    private void resetCameraPreview() {
        if (cameraSwitched) {
            cameraSwitched = false;
            if (cameraSlot == 1) {
                ll_2.removeViewInLayout(cameraPreview);
                ll_1.setLayoutParams(fullLayoutParams);
                ll_2.setLayoutParams(hiddenLayoutParams);
                cameraPreview = new CameraPreview(this, Camera.open());
                ll_1.addView(cameraPreview);
            } else {
                ll_1.removeViewInLayout(cameraPreview);
                ll_1.setLayoutParams(hiddenLayoutParams);
                ll_2.setLayoutParams(fullLayoutParams);
                cameraPreview = new CameraPreview(this, Camera.open());
                ll_2.addView(cameraPreview);
            }
        } else {
            if (cameraSlot == 1) {
                if (cameraPreview != null) {
                    ll_1.removeViewInLayout(cameraPreview);
                }
                cameraPreview = new CameraPreview(this, Camera.open());
                ll_1.addView(cameraPreview);
            } else if (cameraSlot == 2) {
                if (cameraPreview != null) {
                    ll_2.removeViewInLayout(cameraPreview);
                }
                cameraPreview = new CameraPreview(this, Camera.open());
                ll_2.addView(cameraPreview);
            }
        }
    }

    /**
     * Takes a photo now or, if one is already in progress, records one more pending request;
     * onPictureTaken consumes these entries.
     */
    public void requestCapture() {
        if (capturing) {
            pendingCaptures.add(1);
        } else {
            takePicture();
        }
    }

    /**
     * capturing is set before the call so that requests arriving before the callback are queued
     * instead of starting a second capture.
     */
    private void takePicture() {
        capturing = true;
        // Only the JPEG callback is given; the shutter and raw callbacks are null.
        cameraPreview.camera.takePicture(null, null, pictureCallback);
    }

    /**
     * Writes JPEG bytes to a single fixed file name, so each photo replaces the previous one;
     * errors are only printed.
     */
    private void savePicture(byte[] data) {
        try {
            if (!pictureDir.exists()) {
                pictureDir.mkdirs();
            }
            File fileRGB = new File(pictureDir, "ZRG_nature.jpg");
            if (!fileRGB.exists()) {
                fileRGB.createNewFile();
            }
            FileOutputStream outputStream = new FileOutputStream(fileRGB);
            outputStream.write(data, 0, data.length);
            outputStream.flush();
            outputStream.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    protected int resolveColor(int color) {
        return getResources().getColor(color);
    }

    // 播放警示音效(0)或正常音效(1)
    private void playSound(int soundType) {
        // currentSound -1 means no player has been created yet. The same type replays the existing
        // player. A different type releases it and creates a new one for the other sound.
        if (currentSound == -1) {
            currentSound = soundType;
            if (soundType == 0) {
                mediaPlayer = MediaPlayer.create(SeekActivity.this, R.raw.warning);
            } else if (soundType == 1) {
                mediaPlayer = MediaPlayer.create(SeekActivity.this, R.raw.normal);
            }
            mediaPlayer.start();
        } else if (currentSound == soundType) {
            currentSound = soundType;
            if (mediaPlayer == null) {
                return;
            }
            mediaPlayer.start();
        } else if (currentSound != soundType) {
            currentSound = soundType;
            if (mediaPlayer == null) {
                return;
            }
            // The old player is released before a new one is created, so at most one player is
            // held.
            mediaPlayer.release();
            if (soundType == 0) {
                mediaPlayer = MediaPlayer.create(SeekActivity.this, R.raw.warning);
            } else if (soundType == 1) {
                mediaPlayer = MediaPlayer.create(SeekActivity.this, R.raw.normal);
            }
            mediaPlayer.start();
        }
    }

    /**
     * Sends the alarm temperature with location, device model and serial, plus any saved photos,
     * as one multipart request.
     */
    private void uploadTemperature(float temperature) {
        // Skips until onStarted has run, since that is where deviceModel and deviceSeries are
        // filled.
        if (activeCamera == null) {
            return;
        }
        if (uploading) {
            return;
        }
        uploading = true;
        requestParams.clear();
        requestParts.clear();

        MediaType mediaType = MediaType.parse("multipart/form-data");
        // A missing stored location is sent as an empty string through MyUtil.nullToEmpty.
        requestParams.put("jbxx", RequestBody.create(mediaType, MyUtil.nullToEmpty(PreferencesUtil.getString(context, "user", "seekposition")))); // 位置信息
        requestParams.put("tw", RequestBody.create(mediaType, String.valueOf(temperature))); // 体温
        requestParams.put("sbxh", RequestBody.create(mediaType, deviceModel)); // 设备型号
        requestParams.put("sbxlh", RequestBody.create(mediaType, deviceSeries)); // 设备序列号

        if (!pictureDir.exists()) {
            pictureDir.mkdirs();
        }
        File fileRGB = new File(pictureDir, "ZRG_nature.jpg");
        File fileHW = new File(pictureDir, "HW.jpg");
        // The visible-light photo is re-encoded to ZRG.jpg with the value 30 passed to
        // MyUtil.saveBitmap before upload, while the thermal HW.jpg is sent as saved; both parts
        // share the field name files.
        if (fileRGB.exists()) {
            File fileRGBCompress = new File(pictureDir, "ZRG.jpg");
            MyUtil.saveBitmap(BitmapFactory.decodeFile(fileRGB.getPath()), fileRGBCompress, 30);
            RequestBody rgb = RequestBody.create(MediaType.parse("image/*"), fileRGBCompress);
            requestParts.add(MultipartBody.Part.createFormData("files", fileRGBCompress.getName(), rgb));
        }
        if (fileHW.exists()) {
            RequestBody hw = RequestBody.create(MediaType.parse("image/*"), fileHW);
            requestParts.add(MultipartBody.Part.createFormData("files", fileHW.getName(), hw));
        }

        // enqueue runs the request asynchronously; uploading stays true until one of the callbacks
        // below resets it.
        liveService.uploadUserImages(requestParams, requestParts).enqueue(new Callback<EmptyModel>() {

            @Override
            public void onResponse(Call<EmptyModel> call, Response<EmptyModel> response) {
                try {
                    uploading = false;
                    hideWaitDialog();
                    EmptyModel model = response.body();
                    // An empty body, or a body without a transfer object, is treated as a
                    // connection error.
                    if (model == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    if (model.getTransfer() == null) {
                        MyApplication.showToast(getString(R.string.connect_error));
                        return;
                    }
                    // On FAILED the first message's value, when present, is shown as a toast; on
                    // SUCCESS nothing further is shown.
                    if ("FAILED".equals(model.getStatus())) {
                        List<MessageListBean> messageListBeans = model.getMessageList();
                        if (messageListBeans == null || messageListBeans.size() < 1) {
                            return;
                        }
                        String message = messageListBeans.get(0).getValue();
                        if (message != null) {
                            MyApplication.showToast(message);
                        }
                        return;
                    }
                    if ("SUCCESS".equals(model.getStatus())) {
                        List<MessageListBean> messageListBeans = model.getMessageList();
                        if (messageListBeans == null || messageListBeans.size() < 1) {
                            return;
                        }
                        String code = messageListBeans.get(0).getCode();
                        if ("XTXX_CZCG".equals(code)) {
                            // 上传成功
                        }
                    }
                } catch (Exception ex) {
                    MyApplication.reportError(ex);
                }
            }

            @Override
            public void onFailure(Call<EmptyModel> call, Throwable ex) {
                try {
                    uploading = false;
                    hideWaitDialog();
                    MyApplication.showToast(getString(R.string.connect_error));
                } catch (Exception ex2) {
                    MyApplication.reportError(ex2);
                }
            }
        });
    }

    /**
     * Writes the bitmap as a full-quality JPEG under external storage, registers it with the media
     * store so it appears in the gallery, then closes the wait dialog and confirms with a toast; a
     * null bitmap is ignored.
     */
    public void saveBitmap(Bitmap bitmap, String bitName) {
        if (bitmap == null) {
            return;
        }
        try {
            String fileName;
            File file;
            fileName = Environment.getExternalStorageDirectory().getAbsolutePath() + "/storage/emulated/0/drarilio";
            file = new File(fileName);

            if (!file.exists()) {
                file.mkdirs();
            }
            file = new File(file, bitName);
            if (!file.exists()) {
                file.createNewFile();
            }
            BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(file));
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
            bos.flush();
            bos.close();

            // 最后通知图库更新
            MediaStore.Images.Media.insertImage(context.getContentResolver(), file.getAbsolutePath(), bitName, null);

            hideWaitDialog();
            Toast.makeText(this, "已保存至图库!", Toast.LENGTH_SHORT).show();
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    public void showWaitDialog() {
        if (waitDialog != null) {
            waitDialog.show();
        }
    }

    /**
     * Dismisses only when showing, so calling it with no dialog open does nothing.
     */
    public void hideWaitDialog() {
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    /**
     * Handles the two toolbar icons and taps on the content area.
     */
    @OnClick({R.id.back_img, R.id.share_img, R.id.content_ll})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.share_img: // 阈值配置
                    // The ordinary preview is stopped while settings are open; message 4, posted
                    // from onActivityResult, rebuilds it.
                    actionType = 2;
                    cameraPreview.stopPreview();
                    // Request code 3, though onActivityResult re-reads the settings whatever the
                    // code.
                    startActivityForResult(new Intent(getApplicationContext(), AdvanceSettingActivity.class).putExtra("type", "seekset"), 3);
                    break;
                case R.id.back_img:
                    finish();
                    break;
                case R.id.content_ll:
                    // A tap while the title is already showing does nothing; otherwise message 1
                    // shows it 150 ms later and message 2 hides it again two seconds after that.
                    if (title.getVisibility() == View.VISIBLE) {
                        return;
                    } else {
                        contentClicked = true;
                        handler.sendEmptyMessageDelayed(1, 150);
                    }
                    break;
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
        }
        return true;
    }

    /**
     * Stores the palette index and applies it to the opened thermal camera when there is one.
     */
    private void applyColorLut(int index) {
        colorLutIndex = index;
        if (openedCamera != null)
            openedCamera.setColorLut(colorLuts[colorLutIndex]);
    }

    /**
     * Steps back one palette and wraps from the first to the last: with the five palettes in
     * colorLuts, index 0 goes to 4.
     */
    public void clickPrevPalette(View v) {
        if (colorLutIndex > 0)
            applyColorLut(colorLutIndex - 1);
        else
            applyColorLut(colorLuts.length - 1);
    }

    @Override
    public void onFrameAvailable(SeekImageView view, SeekImage image) {
        SeekUtility.Temperature spot = image.getThermography().getSpotTemp();
        if (spot != null) {
            Message msg = Message.obtain();
            msg.what = 0;
            msg.obj = image;
            handler.sendMessage(msg);
        }
    }

    /**
     * Message codes: 0 processes a thermal frame, 1 shows the title, 2 hides it, 3 uploads the
     * temperature in obj, 4 rebuilds the camera preview, 5 and 6 play the warning and normal
     * sounds. Exceptions are reported and every message returns false.
     */
    public WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(@NonNull Message message) {
            try {
                switch (message.what) {
                    case 0: // 在最高温度点显示温度值
                        SeekImage image = (SeekImage) message.obj;
                        if (image == null) {
                            return false;
                        }
                        Point point = image.getThermography().getMaxPoint();
                        SeekUtility.Temperature temperature = image.getThermography().getMaxTemp();

                        // Only one label exists at a time: the previous frame's label is removed
                        // before the new one is added.
                        if (tempLabel != null) {
                            seek_rl.removeViewInLayout(tempLabel);
                        }

                        // The stored offset is added to the raw maximum before smoothing.
                        float temp = temperature.getValue() + temperatureOffset;
                        if (stableTemperature == null) { // 首次进入，直接使用当前温度
                            stableTemperature = temp;
                        } else {
                            // Readings fill slots 0 to 8. When the eighth is stored, the trimmed
                            // average of the array replaces the stable value only if they differ
                            // by more than 1 ℃: with a stable 36.5, an average of 37.8 replaces it
                            // while 37.2 does not. After slot 8 is filled, the next frame resets
                            // the index without storing its reading.
                            if (historyIndex < 9) {
                                temperatureHistory[historyIndex++] = temp;
                                if (historyIndex == 8) { // 已收集8个值
                                    float avgTemperature = MyUtil.averageTrimmed(temperatureHistory);
                                    if (Math.abs(avgTemperature - stableTemperature) > 1) {
                                        stableTemperature = avgTemperature;
                                    }
                                }
                            } else {
                                historyIndex = 0;
                            }
                        }

                        // Format temperature value with 1 decimal place
                        float displayValue = Float.valueOf(String.format(Locale.US, "%.1f", stableTemperature));

                        // Sensor coordinates are mirrored on both axes: on the 1920x1080 example
                        // with scale 4.66, point (100, 50) gives x = 960 - 466 = 494 and y = 1080
                        // - 233 = 847.
                        tempLabel = new DrawView(context,
                                halfScreenWidth - Math.round(point.x * scale),
                                screenHeight - Math.round(point.y * scale),
                                displayValue + "℃");

                        seek_rl.addView(tempLabel);

                        // lastAlarmTime is updated on every hot frame, so an alarm fires on the
                        // first hot frame and afterwards only when the previous hot frame came
                        // more than 1.5 s earlier; hot frames 100 ms apart keep it silent.
                        if (displayValue > warningTemperature) { // 超过预警温度值
                            if (lastAlarmTime == null) {
                                alarmTriggered = true;
                                lastAlarmTime = System.currentTimeMillis();
                            } else {
                                long current = System.currentTimeMillis();
                                if (current - lastAlarmTime > 1500) { // 间隔超过1.5秒才处理预警
                                    alarmTriggered = true;
                                } else {
                                    alarmTriggered = false;
                                }
                                lastAlarmTime = current;
                            }

                            // An alarm plays the warning sound, saves the thermal frame as HW.jpg
                            // and requests a photo; the upload is posted 750 ms later so the photo
                            // callback and its background write have time to run before
                            // uploadTemperature reads the files.
                            if (alarmTriggered) {
                                playSound(0); // 预警音效
                                saveImage("HW", image.getColorBitmap());
                                requestCapture(); // 触发拍照上传

                                Message msg = Message.obtain();
                                msg.obj = displayValue;
                                msg.what = 3;
                                handler.sendMessageDelayed(msg, 750);
                            }
                        } else if (displayValue > warningTemperature - 4 && displayValue < warningTemperature) { // 差值4℃内播放提示声音
                            if ((mediaPlayer == null || !mediaPlayer.isPlaying()) && alarmCounter == 0) {
                                playSound(1); // 正常音效
                            }
                        }
                        break;
                    case 1:
                        // suppressTitle lets one queued show request be skipped.
                        if (contentClicked) {
                            if (suppressTitle) { // 需要忽略本次点击时不显示顶部标题
                                suppressTitle = false;
                                return false;
                            }
                            title.setVisibility(View.VISIBLE);
                            handler.sendEmptyMessageDelayed(2, 2000);
                        }
                        break;
                    case 2:
                        title.setVisibility(View.GONE);
                        break;
                    case 3:
                        float _temperature = (float) message.obj;
                        uploadTemperature(_temperature);
                        break;
                    case 4:
                        resetCameraPreview();
                        break;
                    case 5:
                        playSound(0); // 预警音效
                        break;
                    case 6:
                        playSound(1); // 正常音效
                        break;
                }
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
            return false;
        }
    }) {
    };
    /**
     * Threshold in ℃; 0 until setupViews reads it from preferences.
     */
    private float warningTemperature = 0F;
    private int mode = 1;
    private int actionType = 0;
    private boolean capturing = false;
    /**
     * One entry for each photo request made while a capture was in progress.
     */
    private List<Integer> pendingCaptures = new LinkedList<>();
    private int counter = 0;
    /**
     * -1 before any sound has played; afterwards the type last passed to playSound.
     */
    private int currentSound = -1;
    private DrawView tempLabel;

    /**
     * Saves the bitmap rotated 180 degrees as a full-quality JPEG in pictureDir under the given
     * name, overwriting any earlier file; errors are printed and the stream is closed in finally.
     */
    void saveImage(String fileName, Bitmap bitmap) {
        FileOutputStream out = null;
        try {
            String path = pictureDir + "/" + fileName + ".jpg";

            try {
                out = new FileOutputStream(path);
                Bitmap _bitmap = MyUtil.rotateBitmap(bitmap, 180F);
                _bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Releasing the player and clearing every queued handler message keeps delayed work such
        // as uploads, title toggles or preview rebuilds from running after destruction.
        super.onDestroy();
        try {
            if (mediaPlayer != null) {
                mediaPlayer.release();
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
            }
        } catch (Exception ex) {
            MyApplication.reportError(ex);
        }
    }

    private MediaPlayer mediaPlayer;
    /**
     * While queued requests remain, one is removed and capturing stays true; when none remain,
     * capturing clears so the next requestCapture takes a photo directly.
     */
    private Camera.PictureCallback pictureCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            if (pendingCaptures.size() > 0) {
                pendingCaptures.remove(0);
            } else {
                capturing = false;
            }
            new SavePictureTask().execute(data);
            // The Camera preview stops after takePicture, so it is restarted once the photo data
            // has arrived.
            cameraPreview.restartPreview();
        }
    };

    /**
     * Writes the JPEG bytes passed as the first argument through savePicture, keeping the file
     * write off the UI thread.
     */
    public class SavePictureTask extends AsyncTask {
        /**
         * Runs on a worker thread; the other callbacks are invoked on the UI thread.
         */
        @Override
        @SuppressLint("SimpleDateFormat")
        protected Object doInBackground(Object[] objects) {
            byte[] data = (byte[]) (objects[0]);
            savePicture(data);
            return null;
        }
    }

    /**
     * Created in onCreate through HttpManager and used by uploadTemperature.
     */
    private LiveService liveService;
    /**
     * onOpened starts a capture session into seekPreview; onStarted records the streaming camera,
     * resets the palette and reads model, serial and sensor size; the other events are ignored.
     */
    private SeekCamera.StateCallback stateCallback = new SeekCamera.StateCallback() {
        @Override
        public void onOpened(SeekCamera camera) {
            openedCamera = camera;
            camera.createSeekCameraCaptureSession(seekPreview);
        }

        @Override
        public void onInitialized(SeekCamera camera) {
        }

        @Override
        public void onMemoryAccess(SeekCamera camera, SeekCamera.MemoryRegion region, int progress) {
        }

        @Override
        public void onStarted(SeekCamera camera) {
            try {
                applyColorLut(0);
                activeCamera = camera;
                String[] part = camera.toString().split("\\n");
                deviceModel = part[0].split(":")[1].trim(); // 设备型号
                deviceSeries = part[1].split(":")[1].trim(); // 设备序列号
                String sensorSize = part[3].split(":")[1].trim();
                String[] sensorSizes = sensorSize.split("x");
                int sensorWidth = Integer.valueOf(sensorSizes[0]);
                int sensorHeight = Integer.valueOf(sensorSizes[1]);
                computeScale(sensorWidth, sensorHeight);
            } catch (Exception ex) {
                MyApplication.reportError(ex);
            }
        }

        @Override
        public void onStopped(SeekCamera camera) {
        }

        @Override
        public void onReboot(SeekCamera camera) {
        }

        @Override
        public void onClosed(SeekCamera camera) {
        }

        @Override
        public void onError(SeekCamera camera, Exception e) {
        }
    };
    private SeekCameraManager cameraManager;
    private File pictureDir;
    /**
     * Set when streaming starts and used to gate uploads, while openedCamera is set on open and
     * receives palette changes.
     */
    private SeekCamera activeCamera;
    private SeekCamera openedCamera;
    private int colorLutIndex = 0;

    /**
     * Palettes in index order for applyColorLut; index 0 is the one applied when streaming starts.
     */
    final SeekCamera.ColorLut[] colorLuts = {SeekCamera.ColorLut.TYRIAN, SeekCamera.ColorLut.IRON2, SeekCamera.ColorLut.RECON, SeekCamera.ColorLut.WHITEHOT, SeekCamera.ColorLut.BLACKHOT};

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        String warning = PreferencesUtil.getString(context, "user", "warning");
        warning = warning == null ? "37.5" : warning;
        warningTemperature = Float.valueOf(warning); // 从sp获取预警温度值
        String offset = PreferencesUtil.getString(context, "user", "offset");
        offset = offset == null ? "0" : offset;
        temperatureOffset = Float.valueOf(offset); // 从sp获取温度偏移量
        if (temperatureOffset == 0F) {
            pattern_tv.setText(getString(R.string.pattern_calibrated));
        } else {
            pattern_tv.setText(getString(R.string.pattern_animalHeat));
        }

        String cameraPosition = PreferencesUtil.getString(context, "user", "cameraPosition");
        if (cameraPosition != null && cameraPosition.equals(context.getString(R.string.cameraposition_2))) {
            if (cameraSlot != 2) {
                cameraSwitched = true;
            }
            cameraSlot = 2;
            handler.sendEmptyMessageDelayed(4, 600);
        } else {
            if (cameraSlot != 1) {
                cameraSwitched = true;
            }
            cameraSlot = 1;
            handler.sendEmptyMessageDelayed(4, 600);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
    }
}
