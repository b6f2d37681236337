/*
 * Compares the version the server reports with the installed version name and, when they differ,
 * downloads the package and opens the system installer. checkUpdate either downloads at once, when
 * the must-update flag is "Y", or asks the user first. download fetches the file with a shared
 * OkHttp client, writes it to external storage and shows progress in a static dialog, which the
 * static handler also updates. When the flow ends (download failure, install launch or caught
 * error, declined prompt, or matching version), a set MyConfig.forceUpdate flag is cleared and an
 * EmptyEvent is posted on the default EventBus.
 */
package com.drarilio.deyiyun.utils;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.FileProvider;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.EmptyEvent;
import com.drarilio.deyiyun.model.UpAppModel;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class UpAppUtil {

    /**
     * Shared by download and the handler. Each download replaces it with a new dialog for its
     * context, and the handler updates whichever dialog is current.
     */
    private static ProgressDialog progressDialog;
    /**
     * One client is reused for every download request.
     */
    private static OkHttpClient httpClient;
    private static WeakHandler handler;

    static {
        httpClient = new OkHttpClient();
        // Messages with what 3 carry a percentage in arg1 and move the dialog's bar. Other codes
        // are ignored, and returning false tells the Handler that the callback did not consume the
        // message.
        handler = new WeakHandler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 3:
                            int progress = msg.arg1;
                            progressDialog.setProgress(progress);
                            break;
                        default:
                            break;
                    }
                } catch (Exception e) {
                    // Any failure while updating the dialog is reported rather than thrown out of
                    // the handler.
                    MyApplication.reportError(e);
                }
                return false;
            }
        });
    }

    /**
     * Precondition: on API 23+ without storage write permission, context must be an Activity
     * because it is cast for the permission request. The method then returns without downloading.
     */
    public static void download(final UpAppModel upAppModel, final Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions((Activity) context,
                    MyConfig.requiredPermissions,
                    1);
            // The screen's answer to request 1 calls download again.
            return;
        }

        // A non-cancelable horizontal dialog keeps the user from dismissing it while bytes arrive.
        // onFailure later makes it cancelable so the error can be read and closed.
        progressDialog = new ProgressDialog(context);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(context.getString(R.string.download_hint));
        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        progressDialog.show();

        // The download path from the version info is appended to the API base URL, so it is taken
        // as relative to that base.
        Request request = new Request.Builder().url(MyConfig.apiBaseUrl + upAppModel.getVersionInfovo().getDownloadUrl()).build();
        // enqueue returns at once, and both callbacks below run on OkHttp's worker thread.
        httpClient.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                // This runs on the network thread; the dialog is changed on the main thread.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.setMessage(context.getString(R.string.download_failed));
                        progressDialog.setCancelable(true);
                    }
                });

                // The flag is cleared before posting, so one set flag yields one event.
                if (MyConfig.forceUpdate) {
                    MyConfig.forceUpdate = false;
                    EventBus.getDefault().post(new EmptyEvent());
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                byte[] buf = new byte[2048];
                int len = 0;
                long current = 0;
                long max = 0;
                int progress = 0;
                InputStream is = null;
                String savePath = Environment.getExternalStorageDirectory().getAbsolutePath();
                File file = null;
                FileOutputStream fos = null;
                try {
                    is = response.body().byteStream();
                    // The body length the server reports is the denominator of the percentage
                    // computed in the loop.
                    max = response.body().contentLength();
                    file = new File(savePath, "test.log");
                    fos = new FileOutputStream(file);
                    while ((len = is.read(buf)) != -1) {
                        fos.write(buf, 0, len);
                        current += len;
                        // Worked example: with max 10240 and 4096 bytes read so far, 4096 / 10240
                        // = 0.4, so progress is 40. The float math keeps integer division from
                        // truncating the ratio to 0.
                        progress = (int) ((current * 1.0f / max) * 100);
                        Log.d("h_bl", "progress=" + progress);
                        progressDialog.setProgress(progress);
                        // The same percentage is also sent as a what-3 message, so the static
                        // handler applies it to the dialog.
                        Message message = Message.obtain();
                        message.what = 3;
                        message.arg1 = progress;
                        handler.sendMessage(message);
                    }
                    // Flushed before the installer opens, so the written bytes reach the file
                    // first.
                    fos.flush();
                    progressDialog.dismiss();

                    // 下载完成后启动安装界面
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                        Uri photoURI = FileProvider.getUriForFile(context, "com.drarilio.deyiyun.fileprovider", file);
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        // NEW_TASK lets the installer start from a context that need not be an
                        // Activity.
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                        intent.setDataAndType(photoURI, "application/vnd.android.package-archive");
                        context.startActivity(intent);
                    } else {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                } catch (Exception e) {
                    // A failure in reading, writing or launching the installer closes the dialog
                    // and shows a toast. The flow still reaches the forced-update check below.
                    MyApplication.reportError(e);
                    progressDialog.dismiss();
                    MyApplication.showToast(context.getString(R.string.download_failed));
                } finally {
                    // Both streams are closed whether or not the download succeeded, and a close
                    // failure is reported rather than rethrown.
                    try {
                        if (is != null) {
                            is.close();
                        }
                        if (fos != null) {
                            fos.close();
                        }
                    } catch (IOException e) {
                        MyApplication.reportError(e);
                    }
                }

                // Reached after both success and a caught failure, so a forced update ends with
                // the event either way.
                if (MyConfig.forceUpdate) {
                    MyConfig.forceUpdate = false;
                    EventBus.getDefault().post(new EmptyEvent());
                }
            }
        });
    }

    /**
     * Versions are compared by exact string equality, so any difference, older or newer, counts as
     * an update.
     */
    public static void checkUpdate(final UpAppModel upAppModel, final Context context) {
        String newVersion = upAppModel.getVersionInfovo().getVersion();
        // Only the exact value "Y" downloads without asking; any other value shows the prompt.
        String fl = upAppModel.getVersionInfovo().getIsMustUpdate();
        String oldVersion = "";
        try {
            // If reading fails, the error is printed and oldVersion keeps its initial value for
            // the comparison.
            oldVersion = getVersionName(context);
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!newVersion.equals(oldVersion)) {
            if (fl.equals("Y")) {
                download(upAppModel, context);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                // The message shows the new version and then the installed one, each preceded by
                // the address_space string.
                builder.setTitle(context.getString(R.string.download_undatetitle)).setIcon(R.mipmap.ic_launcher).setMessage(
                        context.getString(R.string.download_undatecontent1) + context.getString(R.string.address_space) + newVersion + context.getString(R.string.download_undatecontent2) + context.getString(R.string.address_space) + oldVersion).setPositiveButton(context.getString(R.string.confirm), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Confirming starts the same download path that a forced update takes.
                        download(upAppModel, context);
                    }
                }).setNegativeButton(context.getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        // Declining ends the flow, so a pending forced-update flag is released
                        // here.
                        if (MyConfig.forceUpdate) {
                            MyConfig.forceUpdate = false;
                            EventBus.getDefault().post(new EmptyEvent());
                        }
                    }
                }).show();
            }
        } else {
            // The versions match, so nothing is downloaded, but the flow still signals completion
            // if the flag was set.
            if (MyConfig.forceUpdate) {
                MyConfig.forceUpdate = false;
                EventBus.getDefault().post(new EmptyEvent());
            }
        }
    }

    /**
     * Returns the installed package's versionName. A failed lookup, such as
     * PackageManager.NameNotFoundException, propagates to the caller.
     */
    public static String getVersionName(Context context) throws Exception {
        // 获取packageManager的实例
        PackageManager packageManager = context.getPackageManager();
        // getPackageName()是应用的包名，0表示不附加额外标志
        PackageInfo packInfo = packageManager.getPackageInfo(context.getPackageName(), 0);
        String version = packInfo.versionName;
        return version;
    }
}
