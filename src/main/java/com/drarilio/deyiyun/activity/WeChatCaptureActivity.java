/*
 * Scans QR codes from the camera preview and acts on the first one it decodes. The camera opens
 * only when the permission is granted and the preview surface exists. onResume, surfaceCreated and
 * the permission callback each try openCamera, and whichever comes last succeeds; onPause and
 * surfaceDestroyed close it. Preview frames go one at a time to a single background thread for
 * decoding, and a hit is posted back to the main thread for onScanned. The decoding and finished
 * flags are shared by the main and decoder threads.
 */
package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 扫一扫：用相机扫描二维码。
 * 组织二维码（内容里带 zzid 参数）以结果码 RESULT_ORGANIZE 和 "zzid" 返回给调用者（MainFragment、
 * MeFragment 打开 OrganizeDialogActivity）；网址在 ADDetailActivity 中打开；其他内容提示出来。
 */
public class WeChatCaptureActivity extends BaseActivity implements SurfaceHolder.Callback, Camera.PreviewCallback {

    /** 扫到组织二维码时的结果码 */
    public static final int RESULT_ORGANIZE = 10;
    private static final int REQUEST_CAMERA = 1;

    private SurfaceView mPreview;
    private Camera camera;
    /**
     * The surface callbacks set this flag. openCamera does nothing until it is true, because the
     * preview needs the holder's surface.
     */
    private boolean surfaceReady;
    /** A frame is being decoded; frames arriving meanwhile are skipped. */
    private volatile boolean decoding;
    /**
     * Set once a code has been handled or the screen is destroyed. After that, frames are ignored
     * and onScanned does nothing.
     */
    private volatile boolean finished;
    private final MultiFormatReader reader = new MultiFormatReader();
    /**
     * With one worker thread, the reader, which keeps state between calls, is only ever used by
     * one thread at a time.
     */
    private final ExecutorService decoder = Executors.newSingleThreadExecutor();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_wechatcapture);
            TextView mToolbarTitle = findViewById(R.id.toolbar_title);
            ImageView mBackImg = findViewById(R.id.back_img);
            mPreview = findViewById(R.id.capture_preview);
            mToolbarTitle.setText(getString(R.string.scan));
            mBackImg.setVisibility(View.VISIBLE);
            mBackImg.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
            hints.put(DecodeHintType.POSSIBLE_FORMATS, Collections.singletonList(BarcodeFormat.QR_CODE));
            hints.put(DecodeHintType.CHARACTER_SET, "UTF-8");
            reader.setHints(hints);
            mPreview.getHolder().addCallback(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // Returns here; openCamera then runs from onRequestPermissionsResult if the user
                // grants access.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
                return;
            }
            openCamera();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        } else {
            MyApplication.showToast(getString(R.string.camera_nopermission));
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        closeCamera();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        finished = true;
        decoder.shutdownNow();
    }

    private void openCamera() {
        // Example: onResume runs before the surface exists, so this returns; surfaceCreated then
        // finds the permission granted and opens the camera. The camera != null test stops a
        // second open when both paths fire.
        if (camera != null || !surfaceReady) {
            return;
        }
        try {
            // Camera.open() opens the first back-facing camera and returns null when the device
            // has none, which leaves the screen without a preview.
            camera = Camera.open();
            if (camera == null) {
                return;
            }
            // This rotates only what is shown on screen. Frames handed to onPreviewFrame keep the
            // sensor orientation, and a QR code decodes in any orientation.
            camera.setDisplayOrientation(90);
            camera.setPreviewDisplay(mPreview.getHolder());
            camera.setPreviewCallback(this);
            camera.startPreview();
        } catch (Exception e) {
            MyApplication.reportError(e);
            closeCamera();
        }
    }

    private void closeCamera() {
        if (camera == null) {
            return;
        }
        // The callback is cleared before release so that no frame arrives for a released camera.
        camera.setPreviewCallback(null);
        camera.stopPreview();
        camera.release();
        camera = null;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            openCamera();
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
        closeCamera();
    }

    /**
     * Preview frames are NV21: their first width x height bytes are the luminance that the reader
     * needs.
     */
    @Override
    public void onPreviewFrame(final byte[] data, Camera cam) {
        // Frames that arrive while one is in the decoder are dropped, not queued, so at most one
        // decode task is pending.
        if (decoding || finished || data == null) {
            return;
        }
        Camera.Size size = cam.getParameters().getPreviewSize();
        final int width = size.width;
        final int height = size.height;
        // Example: a 1280x720 preview needs at least 921,600 bytes of luminance; a shorter buffer
        // is skipped before the luminance source is built on it.
        if (data.length < width * height) {
            return;
        }
        decoding = true;
        decoder.execute(new Runnable() {
            @Override
            public void run() {
                try {
                    final Result result = decode(data, width, height);
                    if (result != null) {
                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                onScanned(result.getText());
                            }
                        });
                        // On a hit, decoding stays true, so no more frames are sent while
                        // onScanned runs. When there is no hit or an error, it is reset so the
                        // next frame gets through.
                        return;
                    }
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
                decoding = false;
            }
        });
    }

    /** The code in the frame, or null when there is none. */
    private Result decode(byte[] data, int width, int height) {
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
        try {
            return reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException e) {
            return null;
        } finally {
            // reset clears the reader's state after every attempt; the hints set in onCreate stay
            // in force.
            reader.reset();
        }
    }

    private void onScanned(String text) {
        try {
            // The posted result can run after the screen has been destroyed or backed out of, and
            // this check keeps it from acting then.
            if (finished || isFinishing()) {
                return;
            }
            finished = true;
            closeCamera();
            String zzid = null;
            Uri uri = Uri.parse(text);
            // getQueryParameter throws on opaque URIs, so only hierarchical ones are asked for
            // zzid.
            if (uri.isHierarchical()) {
                zzid = uri.getQueryParameter("zzid");
            }
            // zzid is tested first, so a web address carrying a non-empty zzid returns
            // RESULT_ORGANIZE instead of opening the page. An empty zzid falls through to the URL
            // test.
            if (zzid != null && !"".equals(zzid)) {
                setResult(RESULT_ORGANIZE, new Intent().putExtra("zzid", zzid));
            } else if (text.startsWith("http://") || text.startsWith("https://")) {
                startActivity(new Intent(this, ADDetailActivity.class).putExtra("url", text));
            } else {
                MyApplication.showToast(text);
            }
            // Every branch ends the screen, so the scanner handles only one code. A result that
            // was set reaches the caller when the screen finishes.
            finish();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
