/*
 * Plain Activity base for dialog-style screens. It applies the chosen locale, refuses to set any
 * layout while MyConfig.token is null and restarts the app instead, and provides one lazily
 * created MyDialogHit per activity.
 */
package com.drarilio.deyiyun.common;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresApi;

import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.LocalManageUtil;

/**
 * 弹出层框架类
 */
public class BaseActivityForDialog extends Activity {

    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(LocalManageUtil.updateLocale(newBase));
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setContentView(@LayoutRes int layoutResID) {
        // With no token the layout is never set, so the subclass's views will not be found after
        // this call.
        if (MyConfig.token == null) {
            restartApp();
        } else {
            super.setContentView(layoutResID);
        }
    }


    private MyDialogHit dialogHit;

    public MyDialogHit getDialogHit() {
        if (dialogHit == null) {
            dialogHit = new MyDialogHit(this, R.style.MyDialog);
        }
        return dialogHit;
    }


    /**
     * Relaunches the package's launch intent with FLAG_ACTIVITY_CLEAR_TOP, then finishes this
     * screen.
     */
    private void restartApp() {
        /**
         * 重启整个APP
         */
        Intent intent = getBaseContext().getPackageManager().getLaunchIntentForPackage(getBaseContext().getPackageName());
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(intent);
        finish();
    }
}
