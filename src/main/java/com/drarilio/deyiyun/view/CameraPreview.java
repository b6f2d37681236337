/*
 * SurfaceView that shows a live preview from a given legacy Camera. The constructor registers the
 * view as its own holder callback and starts the preview at once through surfaceCreated.
 * surfaceChanged stops the preview, picks the supported preview size whose aspect ratio is closest
 * to the surface, records surface and preview sizes in public fields, and restarts it.
 * surfaceDestroyed stops the preview and releases the camera, so the same Camera object cannot be
 * used afterwards.
 */
package com.drarilio.deyiyun.view;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.util.Log;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import java.io.IOException;

public class CameraPreview extends SurfaceView implements SurfaceHolder.Callback {
    private static final String TAG = "CameraPreview";
    public Camera camera;
    private final SurfaceHolder holder;
    private Context context;
    /**
     * Only surfaceChanged writes these sizes; they stay 0 until the first size change arrives.
     */
    public int surfaceWidth;
    public int surfaceHeight;
    public int previewWidth;
    public int previewHeight;

    public CameraPreview(Context context, Camera camera) {
        super(context);
        this.context = context;
        this.camera = camera;
        holder = getHolder();
        holder.addCallback(this);
        holder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        surfaceCreated(holder);
    }

    public void restartPreview() {
        surfaceCreated(holder);
    }

    public void stopPreview() {
        if (camera != null) {
            camera.stopPreview();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // 这个方法在surface被创建时调用
        try {
            // The orientation lookup always uses camera id 0.
            setCameraDisplayOrientation((Activity) context, 0, camera);
            camera.setPreviewDisplay(holder);
            camera.startPreview();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // 这个方法在surface被销毁时调用
        stopPreview();
        camera.release();   //释放相机资源
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        // 当Surface改变时，SurfaceView会调用这个方法
        // 在这里可以处理Surface的变化，比如调整预览大小等
        if (this.holder.getSurface() == null) {
            //如果无法预览，则返回
            return;
        }
        // 停止预览before making changes
        try {
            // The preview is stopped before its parameters change; a failure here is only printed,
            // so reconfiguration still goes ahead.
            camera.stopPreview();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // 设置camera parameters
        try {
            setCameraDisplayOrientation((Activity) context, 0, camera);
            camera.setPreviewDisplay(this.holder);

            Camera.Parameters parameters = camera.getParameters();
            // 选择与surface宽高比最接近的预览尺寸
            this.surfaceWidth = width;
            this.surfaceHeight = height;
            // If the camera lists no preview sizes this is null, and the resulting exception is
            // caught below and only logged, which leaves the preview stopped.
            Camera.Size size = getOptimalPreviewSize(width, height);
            this.previewWidth = size.width;
            this.previewHeight = size.height;
            parameters.setPreviewSize(size.width, size.height);
            camera.setParameters(parameters);

            // 开始预览with updated parameters
            camera.startPreview();
        } catch (Exception e) {
            Log.d(TAG, "Error starting camera preview: " + e.getMessage());
        }
    }

    public static void setCameraDisplayOrientation(Activity activity, int cameraId, Camera camera) {
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
        Log.e(TAG, "setCameraDisplayOrientation: " + rotation);
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }
        int result;
        // Front camera: add the display rotation to the sensor orientation, then mirror it, e.g.
        // sensor 270 at rotation 0 gives 270, then (360 - 270) % 360 = 90.
        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            // 前置摄像头
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;
        } else {  // 后置摄像头
            // Back camera: subtract the display rotation, adding 360 to keep the result
            // non-negative, e.g. sensor 90 at ROTATION_90 gives (90 - 90 + 360) % 360 = 0.
            result = (info.orientation - degrees + 360) % 360;
        }
        camera.setDisplayOrientation(result);
    }

    private Camera.Size getOptimalPreviewSize(int width, int height) {
        Camera.Parameters params = camera.getParameters();
        // Long side divided by short side, so portrait and landscape sizes compare alike, e.g. a
        // 1080x1920 surface gives about 1.78.
        float aspectMax = (float) Math.max(width, height) / (float) Math.min(width, height);
        float aspectDiff = -1.0f;
        Camera.Size opPreviewSize = null;
        for (Camera.Size size : params.getSupportedPreviewSizes()) {
            float s_aspectMax = (float) Math.max(size.width, size.height) / (float) Math.min(size.width, size.height);
            float mDiff = Math.abs(s_aspectMax - aspectMax);

            // The first size seeds the best match. After that only a strictly smaller difference
            // replaces it, so ties keep the earlier size, e.g. 1280x720 (diff 0) beats 640x480
            // (diff about 0.44).
            if (aspectDiff < 0.0f) {
                opPreviewSize = size;
                aspectDiff = mDiff;
            }

            if (mDiff < aspectDiff) {
                opPreviewSize = size;
                aspectDiff = mDiff;
            }
        }
        return opPreviewSize;
    }
}
