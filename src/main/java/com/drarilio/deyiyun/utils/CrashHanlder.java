/*
 * Call init once with a Context before any crash: it remembers the previous default handler and
 * installs this one for all threads. On an uncaught exception, uncaughtException calls
 * handleException, which writes the formatted trace through saveCrashInfo. It then starts
 * CrashDialog in a new task and exits the process.
 */
package com.drarilio.deyiyun.utils;

import android.content.Context;
import android.content.Intent;
import android.os.Environment;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Singleton that saves the trace of an uncaught exception under "drarilio", then opens CrashDialog
 * and exits.
 */
public class CrashHanlder implements Thread.UncaughtExceptionHandler {
    /**
     * Created eagerly when the class loads, so getInstance never returns null.
     */
    private static CrashHanlder instance = new CrashHanlder();
    private Context context;
    private Thread.UncaughtExceptionHandler defaultHandler;

    private CrashHanlder() {
    }
    public static CrashHanlder getInstance() {
        return instance;
    }
    public void init(Context context) {
        this.context = context;
        // 获取系统默认的UncaughtException处理器
        defaultHandler = Thread.getDefaultUncaughtExceptionHandler();
        // 设置该CrashHandler为程序的默认处理器
        Thread.setDefaultUncaughtExceptionHandler(this);
    }
    /**
     * 当UncaughtException发生时会转入该函数来处理
     */
    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        // The previous handler is used only when ex is null. A null ex with no previous handler
        // still falls through to opening CrashDialog.
        if (!handleException(ex) && defaultHandler != null) {
            // 如果用户没有处理则让系统默认的异常处理器来处理
            defaultHandler.uncaughtException(thread, ex);
        } else {
            //由于是在子线程中启动的Activity,所以需要使用FLAG_ACTIVITY_NEW_TASK启动一个新的栈
            //否则报错为：android.util.AndroidRuntimeException: Calling startActivity from outside of an Activity  context requires the FLAG_ACTIVITY_NEW_TASK flag. Is this really what you want?
            Intent intent = new Intent(context, CrashDialog.class);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            System.exit(0);
        }
    }
    /**
     * 自定义错误处理，收集错误信息
     */
    private boolean handleException(Throwable ex) {
        if (ex == null) {
            return false;
        }
        saveCrashInfo(ex);
        return true;
    }
    /**
     * 保存错误信息到文件中
     *
     */
    private void saveCrashInfo(Throwable ex) {
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw);
        ex.printStackTrace(pw);
        // Appends each nested cause's trace after the top-level one, walking getCause until it
        // reaches null.
        Throwable cause = ex.getCause();
        while (cause != null) {
            cause.printStackTrace(pw);
            cause = cause.getCause();
        }
        pw.close();
        String result = sw.toString();
        Log.e("", "getCrashInfo: " + result);

        //输出到SD卡
        if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            // "drarilio" is the same folder name CrashDialog later reads and deletes; when storage
            // is not mounted, the trace is only logged.
            MyFileUtil.writeFile(result, "drarilio");
        } else {
            Log.i("", "哦豁，说好的SD呢...");
        }
    }
}
