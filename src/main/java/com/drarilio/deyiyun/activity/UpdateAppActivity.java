/*
 * Dialog that offers a new app version, downloads its APK and hands it to the system installer.
 * onCreate fills the title and a list of change notes from intent extras. The update button checks
 * the storage permissions, then startDownload writes "appUpdate.apk" to external storage while a
 * progress dialog runs. When the download finishes, checkInstallPermission either launches the
 * installer or, on Android O and above, sends the user to the unknown-sources settings, and
 * onActivityResult repeats the check. lastResultCode remembers that settings round trip so a later
 * tap goes straight to the install check.
 */
package com.drarilio.deyiyun.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.http.HttpManager;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.FileCallBack;

import java.io.File;

import okhttp3.Call;

public class UpdateAppActivity extends BaseActivityForDialog {

    @BindView(R.id.reword_btn)
    Button mRewordBtn;
    @BindView(R.id.bg_img)
    ImageView mBgImg;
    @BindView(R.id.close_view)
    ImageView mCloseView;
    @BindView(R.id.title_tv)
    TextView mTitleTv;
    @BindView(R.id.updateDetail_rv)
    RecyclerView mUpdateDetailRv;

    private Context context;
    private ProgressDialog progressDialog;
    private boolean mustUpdate;
    private String downloadUrl, detailText;
    /**
     * One entry per line of the change list; the adapter reads it by position.
     */
    private String[] updateDetails;
    /**
     * Set only when the download completes, and read by launchInstaller to build the install Uri.
     */
    private File apkFile;
    /**
     * Sent with the unknown-sources settings request and matched in onActivityResult.
     */
    private int installRequestCode = 5;
    /**
     * Starts at 1, which is neither RESULT_OK (-1) nor RESULT_CANCELED (0). After any return from
     * the install settings screen it holds one of those, so onClick stops re-downloading and calls
     * checkInstallPermission with the file already saved.
     */
    private int lastResultCode = 1;
    private LiveService liveService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_updateapp_dialog);
            ButterKnife.bind(this);
            this.context = this;
            liveService = HttpManager.create(LiveService.class);

            Intent intent = getIntent();
            String title = intent.getStringExtra("title");
            String versionContent = intent.getStringExtra("content");
            String isMustUpdate = intent.getStringExtra("isMustUpdate");
            downloadUrl = intent.getStringExtra("updateUrl");
            // Drops the first character of the version extra; for example "V2.1.0" is shown as
            // "(v2.1.0)". A null or empty title throws here, and the catch reports it, leaving the
            // list and the close button unset.
            title = title.substring(1);
            mTitleTv.setText(getString(R.string.newversionup) + " (v" + title + ")");

            // Splits the notes on semicolons; "fix a;add b" becomes two rows. A null content extra
            // throws here and is reported.
            updateDetails = versionContent.split(";");
            // Only the exact value "N" shows the close button; null or any other value hides it,
            // leaving the dialog with no close button.
            if ("N".equals(isMustUpdate)) {//非强制更新
                mCloseView.setVisibility(View.VISIBLE);
            } else {
                mCloseView.setVisibility(View.GONE);
            }

            initDetailList();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Simple inline adapter that inflates update_dialog_layout for each row and shows
     * updateDetails[position] in its content_tv, with the row count equal to the array length.
     */
    private void initDetailList() {
        mUpdateDetailRv.setLayoutManager(new LinearLayoutManager(this));
        mUpdateDetailRv.setAdapter(new RecyclerView.Adapter() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.update_dialog_layout, parent, false)) {
                    @Override
                    public String toString() {
                        return super.toString();
                    }
                };
            }

            @Override
            public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
                try {
                    TextView content_tv = holder.itemView.findViewById(R.id.content_tv);
                    content_tv.setText(updateDetails[position]);
                } catch (Exception e) {
                    MyApplication.reportError(e);
                }
            }

            @Override
            public int getItemCount() {
                return updateDetails.length;
            }
        });
    }

    /**
     * An empty url is rejected before any permission prompt. On the first tap the download path
     * runs; after a return from the install settings screen, only the install check runs.
     */
    @OnClick({R.id.reword_btn, R.id.close_view})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.reword_btn:
                    //立即更新
                    if (downloadUrl == null || "".equals(downloadUrl)) {
                        MyApplication.showToast(getString(R.string.downloaderror));
                        return;
                    }
                    if (lastResultCode == 1) {
                        checkPermissionsAndDownload();  //动态获取权限并开始下载
                    } else {
                        checkInstallPermission();
                    }

                    break;
                case R.id.close_view:
                    closeActivity();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }

    }

    /**
     * Re-reads both permissions instead of grantResults, and ignores the request code, so any
     * permission result starts the download once both are granted.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            // 读和写的权限都已开启才下载，否则提示下载失败
            if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
                startDownload();
            } else {
                //读写sd的权限未获得，不再重复请求
                MyApplication.showToast(getString(R.string.downloaderror));
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Downloads at once when both storage permissions are held; otherwise it asks for both, with
     * request code 2, and onRequestPermissionsResult continues.
     */
    private void checkPermissionsAndDownload() {
        // 只要读和写的权限一个未开启，就动态获取
        if (ContextCompat.checkSelfPermission(this, "android.permission.READ_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            startDownload();
        } else {
            //动态获取读写sd的权限
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE"}, 2);
        }
    }

    /**
     * The dialog is not cancelable while downloading. A url without "http" closes it and shows the
     * error toast. Otherwise the file is written to the external storage root as appUpdate.apk,
     * replacing any earlier copy of that name through the callback.
     */
    private void startDownload() {
        try {
            progressDialog = new ProgressDialog(context);
            progressDialog.setCancelable(false);
            progressDialog.setMessage(getString(R.string.downloading));
            progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
            progressDialog.show();

            if (downloadUrl == null || !downloadUrl.contains("http")) {
                progressDialog.dismiss();
                MyApplication.showToast(getString(R.string.downloaderror));
            } else {
                OkHttpUtils.get().url(downloadUrl).build().execute(new FileCallBack(Environment.getExternalStorageDirectory().getAbsolutePath(), "appUpdate" + ".apk") {
                    @Override
                    public void onResponse(File response, int id) {
                        onDownloadComplete(response, id);
                    }

                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            // The error text is shown in the same dialog, which becomes cancelable
                            // so the user can dismiss it.
                            progressDialog.setMessage(getString(R.string.downloaderror));
                            progressDialog.setCancelable(true);
                        } catch (Exception ex) {
                            MyApplication.reportError(ex);
                        }
                    }

                    @Override
                    public void inProgress(float progress, long total, int id) {
                        try {
                            super.inProgress(progress, total, id);
                            // The callback reports a fraction from 0 to 1, scaled to the dialog's
                            // default 0–100 range; 0.42 becomes 42.
                            progressDialog.setProgress((int) (progress * 100));
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    // Closes the dialog and stores the file before the install check, because
                    // launchInstaller reads apkFile.
                    public void onDownloadComplete(File file, int id) {
                        try {
                            progressDialog.dismiss();
                            UpdateAppActivity.this.apkFile = file;
                            checkInstallPermission();//在这里安装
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

    /**
     * Only replies for installRequestCode are recorded. A RESULT_OK reply runs the permission
     * check again at once, while a cancel only updates lastResultCode for the next tap.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            super.onActivityResult(requestCode, resultCode, data);
            if (requestCode == installRequestCode) {
                lastResultCode = resultCode;
                if (resultCode == RESULT_OK) {
                    checkInstallPermission();
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * 检查是否允许安装未知来源应用.
     */
    private void checkInstallPermission() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean hasInstallPermission = getPackageManager().canRequestPackageInstalls();
            if (hasInstallPermission) {
                launchInstaller();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, Uri.parse("package:" + getPackageName()));
                startActivityForResult(intent, installRequestCode);
                // 在Activity的 onActivityResult() 处重新触发检查.
            }
        } else {
            launchInstaller();
        }
    }

    /**
     * From Android N up, the APK is exposed through the FileProvider authority packageName +
     * ".fileprovider" with a read grant; below that a plain file Uri is used.
     */
    private void launchInstaller() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) { //判读版本是否在7.0以上
            //provider authorities
            Uri apkUri = FileProvider.getUriForFile(context, getPackageName() + ".fileprovider", apkFile);

            Intent install = new Intent(Intent.ACTION_VIEW);

            // setFlags replaces all flags, so the read-grant flag has to be added after it, not
            // before.
            install.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            //利用intent一些参数
            install.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            install.setDataAndType(apkUri, "application/vnd.android.package-archive");
            startActivity(install);
        } else {
            Intent intent = new Intent();
            intent.setAction(Intent.ACTION_VIEW);

            //调用系统安装工具
            intent.setDataAndType(Uri.fromFile(apkFile), "application/vnd.android.package-archive");
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            startActivity(intent);
        }
    }

    /**
     * Back closes the dialog even when the close button is hidden.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void closeActivity() {
        finish();
    }
}
