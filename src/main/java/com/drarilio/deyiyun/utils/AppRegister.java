/*
 * A broadcast receiver that, for any intent it receives, creates an IWXAPI for the receiving
 * context and registers the app id from the APPID string resource with it.
 */
package com.drarilio.deyiyun.utils;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.R;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        final IWXAPI msgApi = WXAPIFactory.createWXAPI(context, null);
        // The id is read through the application context's resources, not the receiver's context.
        final Resources resources = MyApplication.getAppContext().getResources();
        msgApi.registerApp(resources.getString(R.string.APPID));
    }
}
