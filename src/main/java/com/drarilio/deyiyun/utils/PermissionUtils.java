/*
 * Requests runtime permissions through a chained, one-shot object. create expands each name
 * through PermissionConstants.getPermissions, keeps only permissions the app's manifest declares,
 * and stores the object in a static field; the setters attach callbacks. request splits the set
 * into granted and still-needed permissions. When nothing is needed, or below Android 6.0, the
 * callbacks fire at once. Otherwise the transparent PermissionActivity reads the static instance,
 * applies the theme callback, lets the rationale listener intervene, asks the system, and reports
 * back through classifyDeniedPermissions and notifyResult. A create call made before an earlier
 * request finishes replaces the pending request.
 */
package com.drarilio.deyiyun.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.MotionEvent;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RequiresApi;
import androidx.core.content.ContextCompat;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.constant.PermissionConstants;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

/**
 * utils about permission
 */
public final class PermissionUtils {

    /**
     * The permissions used in application.
     */
    private static final List<String> dangerousPermissions = getAppPermissions();
    private SimpleCallback simpleCallback;
    private FullCallback fullCallback;
    private OnRationaleListener rationaleListener;
    private ThemeCallback themeCallback;

    /**
     * Permissions from the set that were not granted when request ran; PermissionActivity asks the
     * system for exactly these.
     */
    private List<String> permissionsToRequest;
    /**
     * Filled by request and again by classifyDeniedPermissions; notifyResult reports success when
     * its size equals the requested set's size.
     */
    private List<String> grantedPermissions;
    /**
     * Created only in requestByActivity, so it is null when request finishes without the activity;
     * notifyResult reads it only on the denial branch, which that path never reaches.
     */
    private List<String> deniedPermissions;
    /**
     * The part of deniedPermissions for which the system no longer offers a rationale.
     */
    private List<String> alwaysDeniedPermissions;
    /**
     * Static so that the separately launched PermissionActivity can reach the pending request;
     * each constructor call overwrites it, and nothing here clears it.
     */
    private static PermissionUtils instance;
    /**
     * 待申请的权限，LinkedHashSet 按照添加顺序保存且不含重复元素
     */
    private Set<String> requestedPermissionSet = new LinkedHashSet<>();
    /**
     * The LinkedHashSet collapses duplicates across groups, and undeclared permissions are dropped
     * without notice. A request for only undeclared ones ends with an empty set, which request
     * reports as granted.
     */
    private PermissionUtils(final String... permissions) {
        for (String permission : permissions) {
            for (String aPermission : PermissionConstants.getPermissions(permission)) {
                //只保留应用中声明过的权限
                if (dangerousPermissions.contains(aPermission)) {
                    requestedPermissionSet.add(aPermission);
                }
            }
        }
        instance = this;
    }
    public static List<String> getAppPermissions() {
        return getPackagePermissions(MyApplication.getAppContext().getPackageName());
    }

    /**
     * Return the permissions requested by the package.
     *
     * @return the permissions requested by the package
     */
    public static List<String> getPackagePermissions(String packageName) {
        // With the permissions flag, requestedPermissions lists the package's declared permission
        // requests; an unknown package name yields an empty list.
        PackageManager pm = MyApplication.getAppContext().getPackageManager();
        try {
            //  1 << 12 即 PackageManager.GET_PERMISSIONS，用于获取 requestedPermissions
            PackageInfo packageInfo = pm.getPackageInfo(packageName, 1 << 12);
            return Arrays.asList(packageInfo.requestedPermissions);
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return Collections.emptyList();
    }

    /**
     * Return whether <em>you</em> have been granted the permissions.
     *
     *  <ul>
     * <li>{@link android.Manifest.permission#READ_CALENDAR}</li>
     * <li>{@link android.Manifest.permission#WRITE_CALENDAR}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#CAMERA}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#READ_CONTACTS}</li>
     * <li>{@link android.Manifest.permission#WRITE_CONTACTS}</li>
     * <li>{@link android.Manifest.permission#GET_ACCOUNTS}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#ACCESS_FINE_LOCATION}</li>
     * <li>{@link android.Manifest.permission#ACCESS_COARSE_LOCATION}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#RECORD_AUDIO}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#READ_PHONE_STATE}</li>
     * <li>{@link android.Manifest.permission#CALL_PHONE}</li>
     * <li>{@link android.Manifest.permission#READ_CALL_LOG}</li>
     * <li>{@link android.Manifest.permission#WRITE_CALL_LOG}</li>
     * <li>{@link android.Manifest.permission#ADD_VOICEMAIL}</li>
     * <li>{@link android.Manifest.permission#USE_SIP}</li>
     * <li>{@link android.Manifest.permission#PROCESS_OUTGOING_CALLS}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#BODY_SENSORS}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#SEND_SMS}</li>
     * <li>{@link android.Manifest.permission#RECEIVE_SMS}</li>
     * <li>{@link android.Manifest.permission#READ_SMS}</li>
     * <li>{@link android.Manifest.permission#RECEIVE_WAP_PUSH}</li>
     * <li>{@link android.Manifest.permission#RECEIVE_MMS}</li>
     * </ul>
     * <ul>
     * <li>{@link android.Manifest.permission#READ_EXTERNAL_STORAGE}</li>
     * <li>{@link android.Manifest.permission#WRITE_EXTERNAL_STORAGE}</li>
     * </ul>
     *
     * @param permissions The permissions.
     * @return {@code true}: yes<br>{@code false}: no
     */
    public static boolean isGranted(final String... permissions) {
        // Passing no permissions returns true, and below Android 6.0 every permission counts as
        // granted.
        for (String permission : permissions) {
            if (!isPermissionGranted(permission)) return false;
        }
        return true;
    }

    private static boolean isPermissionGranted(String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || PackageManager.PERMISSION_GRANTED
                == ContextCompat.checkSelfPermission(MyApplication.getAppContext(), permission);
    }

    /**
     * Open the settings of app.
     */
    public static void openAppSettings() {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.parse("package:" + MyApplication.getAppContext().getPackageName()));
        // NEW_TASK is needed because the settings screen is started from the application context
        // rather than from an activity.
        MyApplication.getAppContext().startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    /**
     * 前期配置申请权限信息
     *
     * @param permissions 所要申请的权限
     */
    public static PermissionUtils create(final String... permissions) {
        return new PermissionUtils(permissions);
    }

    public PermissionUtils setRationaleListener(OnRationaleListener listener) {
        this.rationaleListener = listener;
        return this;
    }

    /**
     * 简单的回调
     *
     * @param callback 回调接口
     */
    public PermissionUtils setSimpleCallback(SimpleCallback callback) {
        this.simpleCallback = callback;
        return this;
    }

    /**
     * 全回调
     *
     * @param callback 回调接口
     */
    public PermissionUtils setFullCallback(FullCallback callback) {
        this.fullCallback = callback;
        return this;
    }

    /**
     * 设置主题回调
     *
     * @param callback 主题回调接口
     */
    public PermissionUtils setThemeCallback(ThemeCallback callback) {
        this.themeCallback = callback;
        return this;
    }

    /**
     * 根据版本信息和权限判断结果，判断是否需要开启Activity
     */
    public void request() {

        // Both lists are rebuilt on each call, so an object can be requested again, although
        // callbacks cleared by an earlier notifyResult are gone.
        grantedPermissions = new ArrayList<>();
        permissionsToRequest = new ArrayList<>();

        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            // 低于安卓6.0时不需要动态申请，全部视为已授权
            grantedPermissions.addAll(requestedPermissionSet);
            notifyResult();
        } else {

            //区分已授权和待申请的权限
            for (String permission : requestedPermissionSet) {
                if (isPermissionGranted(permission)) {
                    grantedPermissions.add(permission);
                } else {
                    permissionsToRequest.add(permission);
                }
            }

            if (permissionsToRequest.isEmpty()) {
                //返回回调的结果
                notifyResult();
            } else {
                //请求权限
                requestByActivity();
            }
        }
    }

    /**
     * Invisible helper activity that hosts the system permission dialog. It finishes on any touch
     * it receives and after delivering the result, so it does not stay on screen.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    public static class PermissionActivity extends Activity {

        public static void start(Context context) {
            Intent starter = new Intent(context, PermissionActivity.class);
            starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(starter);
        }

        @Override
        protected void onCreate(@Nullable Bundle savedInstanceState) {
            // FLAG_NOT_TOUCHABLE lets touches pass to the window below while the dialog is
            // pending.
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
                    | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH);

            // Without the static instance there is nothing to request; super.onCreate must still
            // run before finishing.
            if (PermissionUtils.instance == null) {
                super.onCreate(savedInstanceState);
                Log.e("PermissionUtils", "request permissions failed");
                finish();
                return;
            }
            // The theme callback runs before super.onCreate, so a theme it sets applies when the
            // window is created.
            if (PermissionUtils.instance.themeCallback != null) {
                PermissionUtils.instance.themeCallback.onThemeApplied(this);
            }
            super.onCreate(savedInstanceState);
            // When the rationale listener takes over, this activity closes at once; the listener's
            // decision later either starts a new PermissionActivity or reports the result.
            if (PermissionUtils.instance.handleRationale(this)) {
                finish();
                return;
            }
            if (PermissionUtils.instance.permissionsToRequest != null) {
                int size = PermissionUtils.instance.permissionsToRequest.size();
                if (size <= 0) {
                    finish();
                    return;
                }
                // Request code 1 is not checked in onRequestPermissionsResult, which re-queries
                // each permission instead of reading grantResults.
                requestPermissions(PermissionUtils.instance.permissionsToRequest.toArray(new String[size]), 1);
            }
        }

        @Override
        public void onRequestPermissionsResult(int requestCode,
                                               @NonNull String[] permissions,
                                               @NonNull int[] grantResults) {
            PermissionUtils.instance.onPermissionResult(this);
            finish();
        }

        @Override
        public boolean dispatchTouchEvent(MotionEvent ev) {
            finish();
            return true;
        }
    }

    /**
     * 请求权限
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private void requestByActivity() {
        // The denial lists are reset here rather than in request, so a second pass after a
        // rationale starts with empty denial lists while grantedPermissions keeps its entries.
        deniedPermissions = new ArrayList<>();
        alwaysDeniedPermissions = new ArrayList<>();
        PermissionActivity.start(MyApplication.getAppContext());
    }

    /**
     * 处理权限说明的展示逻辑
     *
     * @param activity 当前请求权限的Activity
     * @return {@code true}: 已展示权限说明<br>{@code false}: 未展示权限说明
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    private boolean handleRationale(final Activity activity) {

        // Without a listener the system dialog is shown directly. Otherwise the first still-needed
        // permission for which the system recommends a rationale triggers the listener. The
        // pending permissions are classified first, so that a decision not to request can report
        // them as denied.
        if (null != rationaleListener) {

            for (String permission : permissionsToRequest) {

                if (activity.shouldShowRequestPermissionRationale(permission)) {

                    classifyDeniedPermissions(activity);

                    rationaleListener.showRationale(new OnRationaleListener.ShouldRequest() {
                        @Override
                        public void onDecision(boolean shouldRequest) {
                            if (shouldRequest) {
                                requestByActivity();
                            } else {
                                // 如果不需要申请，就直接返回回调结果
                                notifyResult();
                            }
                        }
                    });

                    // The listener is cleared on both paths, so the rationale appears at most once
                    // per request. The PermissionActivity started by onDecision(true) therefore
                    // goes straight to the system dialog.
                    rationaleListener = null;
                    return true;
                }
            }

            rationaleListener = null;
        }
        return false;
    }

    private void classifyDeniedPermissions(final Activity activity) {

        // Re-checks each permission that was asked for. Granted ones are appended to
        // grantedPermissions and the rest to deniedPermissions; denied ones the system offers no
        // rationale for also go to alwaysDeniedPermissions.
        for (String permission : permissionsToRequest) {
            if (isPermissionGranted(permission)) {
                grantedPermissions.add(permission);
            } else {
                deniedPermissions.add(permission);
                if (!activity.shouldShowRequestPermissionRationale(permission)) {
                    alwaysDeniedPermissions.add(permission);
                }
            }
        }
    }

    /**
     * 返回回调结果
     */
    private void notifyResult() {

        if (simpleCallback != null) {
            // Success means nothing had to be requested or every permission in the set ended up
            // granted. Example: CAMERA already granted and RECORD_AUDIO denied gives 1 granted of
            // 2, so onDenied runs with RECORD_AUDIO in the denied list. If deniedPermissions is
            // empty here, neither method runs.
            if (permissionsToRequest.size() == 0
                    || requestedPermissionSet.size() == grantedPermissions.size()) {
                simpleCallback.onGranted();
            } else {
                if (!deniedPermissions.isEmpty()) {
                    simpleCallback.onDenied();
                }
            }
            // Each callback is dropped after use, so a result is delivered at most once.
            simpleCallback = null;
        }

        if (fullCallback != null) {
            if (permissionsToRequest.size() == 0
                    || requestedPermissionSet.size() == grantedPermissions.size()) {
                fullCallback.onGranted(grantedPermissions);
            } else {
                if (!deniedPermissions.isEmpty()) {
                    fullCallback.onDenied(alwaysDeniedPermissions, deniedPermissions);
                }
            }
            fullCallback = null;
        }
        rationaleListener = null;
        themeCallback = null;
    }

    /**
     * 授权回调
     *
     * @param activity 当前的Activity
     */
    private void onPermissionResult(final Activity activity) {

        // Classification must come first, because notifyResult decides from the lists it fills.
        classifyDeniedPermissions(activity);
        notifyResult();
    }

    /**
     * The listener must eventually call onDecision on the object it receives; until it does, no
     * callback reports the request.
     */
    public interface OnRationaleListener {
        void showRationale(ShouldRequest shouldRequest);

        interface ShouldRequest {
            void onDecision(boolean shouldRequest);
        }
    }

    /**
     * The simple callback.
     */
    public interface SimpleCallback {

        /**
         * 授权
         */
        void onGranted();

        /**
         * 拒绝
         */
        void onDenied();
    }

    /**
     * The full callback.
     */
    public interface FullCallback {
        void onGranted(List<String> permissionsGranted);

        /**
         * Each entry of permissionsDeniedForever also appears in permissionsDenied; both lists are
         * built during classification.
         */
        void onDenied(List<String> permissionsDeniedForever,
                      List<String> permissionsDenied);
    }

    /**
     * Called with PermissionActivity before its super.onCreate, so the app can set that activity's
     * theme.
     */
    public interface ThemeCallback {
        void onThemeApplied(Activity activity);
    }
}
