/*
 * Opens an invisible one-pixel screen pinned to the top-left corner through start, then registers
 * it with ScreenManager so that class can close it later.
 */
package com.drarilio.deyiyun.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.Gravity;
import android.view.Window;
import android.view.WindowManager;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.common.BaseActivityForDialog;
import com.drarilio.deyiyun.common.ScreenManager;

/**
 * 锁屏时打开的 1 像素界面，让应用在锁屏期间保持在前台；开屏时 ScreenManager.finishActivity 关闭它。
 */
public class OnLiveAppActivity extends BaseActivityForDialog {

    public static void start(Context context) {
        Intent intent = new Intent(context, OnLiveAppActivity.class);
        // The new-task flag lets start be called with any Context, such as a service or receiver,
        // not only an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            // 左上角 1 像素的窗口，没有内容
            Window window = getWindow();
            window.setGravity(Gravity.START | Gravity.TOP);
            WindowManager.LayoutParams params = window.getAttributes();
            params.x = 0;
            params.y = 0;
            params.width = 1;
            params.height = 1;
            window.setAttributes(params);
            // Binding happens after the window is sized; an exception in either step is only
            // reported, and the screen stays open.
            ScreenManager.getInstance(this).bindActivity(this);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
}
