/*
 * Shows a crash screen after an uncaught exception, logs device memory figures and the saved crash
 * trace on a background thread, and lets the user restart or quit. onCreate checks whether
 * external storage is mounted; that sets the log folder name and decides whether logRunnable reads
 * the trace file through MyFileUtil. The two buttons and the back key all end in exitApp, which
 * passes the folder to MyFileUtil.deleteFile and terminates the process. The OK button first
 * starts the package's launch intent.
 */
package com.drarilio.deyiyun.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivityForDialog;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

public class CrashDialog extends BaseActivityForDialog{

    private String logFolder;
    private Boolean sdCardMounted = false;
    private TextView cancelButton, okButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crash);
        setFinishOnTouchOutside(false);
        // When storage is not mounted, logFolder stays null and sdCardMounted stays false, so
        // logRunnable logs a placeholder message instead of reading a file.
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            logFolder = "drarilio";
            sdCardMounted = true;
        }
        Log.i("error", "进入错误页面");
        // Memory probing and file reading run off the UI thread, started before the buttons are
        // wired up.
        new Thread(logRunnable).start();
        bindButtons();
    }

    private void bindButtons() {
        cancelButton = (TextView) findViewById(R.id.dialog_button_cancel);
        okButton = (TextView) findViewById(R.id.dialog_button_ok);
        cancelButton.setOnClickListener(buttonClickListener);
        okButton.setOnClickListener(buttonClickListener);
    }

    //退出应用
    private void exitApp() {
        MyFileUtil.deleteFile(logFolder);
        System.exit(0);
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    private void restartApp2() {
        // Starts the package's launcher activity as a new task before exitApp ends this process.
        Intent i = getBaseContext().getPackageManager()
                .getLaunchIntentForPackage(getBaseContext().getPackageName());
        i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(i);
        exitApp();
    }

    @Override
    public void onBackPressed() {
        // Finishes the activity normally, then still terminates the whole process rather than
        // returning to earlier screens.
        super.onBackPressed();
        exitApp();
    }

    View.OnClickListener buttonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            switch (view.getId()) {
                case R.id.dialog_button_ok:
                    restartApp2();
                    break;
                case R.id.dialog_button_cancel:
                    exitApp();
                    break;
            }
        }
    };

    //计算可用的内存
    public static long getAvailableMemory(Context context) {
        // availMem is in bytes, so dividing by 1024 gives kilobytes; logRunnable divides again to
        // get megabytes.
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
        am.getMemoryInfo(mi);
        // 将获取的内存大小规格化
        return mi.availMem / 1024;
    }

    //读取/proc/meminfo第一行中的总内存(kB)
    public static long restartApp() {
        String path = "/proc/meminfo";
        String firstLine = null;
        BufferedReader br = null;
        try {
            FileReader fileReader = new FileReader(path);
            br = new BufferedReader(fileReader, 8);
            firstLine = br.readLine();
        } catch (FileNotFoundException fe) {
            fe.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        // Takes the text between the first ':' and the first 'k'; e.g. "MemTotal:  3882456 kB"
        // yields "3882456" after trim. If the file could not be read, firstLine is null and this
        // throws, which logRunnable catches.
        return Integer.parseInt(firstLine.substring(firstLine.indexOf(":") + 1, firstLine.indexOf("k")).trim());
    }

    Runnable logRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String mobileInfo = Build.MODEL;
                // Both memory figures are in kB and are divided by 1024 to show whole megabytes,
                // e.g. 3882456 kB becomes "3791m".
                String maxMemory = (restartApp() / 1024) + "m";
                String nowMemory = (getAvailableMemory(CrashDialog.this) / 1024) + "m";
                // Single quotes are stripped from the trace text before it is logged.
                String eMessage = sdCardMounted ? MyFileUtil.readFile(logFolder).replace("'", "") : "未获取到错误信息";
                Log.i("errorCrash", "Mobile:" + mobileInfo + " | maxMemory:" + maxMemory + " |nowMemory:" + nowMemory
                        + " |eMessage:" + eMessage);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
}
