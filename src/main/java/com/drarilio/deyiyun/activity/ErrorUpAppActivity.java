package com.drarilio.deyiyun.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;

import androidx.core.content.ContextCompat;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.http.HttpException;
import com.drarilio.deyiyun.model.EmptyEvent;
import com.drarilio.deyiyun.model.UpAppModel;
import com.drarilio.deyiyun.presenter.UpAppPresenter;
import com.drarilio.deyiyun.utils.UpAppUtil;
import com.drarilio.deyiyun.utils.WaitDialog;
import com.drarilio.deyiyun.view.UpAppView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Transparent screen that only runs an update check. It closes when the wait dialog is cancelled
 * or dismissed, when an EmptyEvent arrives, or when the storage permission for the download is
 * refused.
 */
public class ErrorUpAppActivity extends BaseActivity implements UpAppView {

    @BindView(R.id.errorupapp_ll)
    LinearLayout mErrorupappLl;

    private WaitDialog waitDialog;
    private static final String TAG = "ErrorUpAppActivity";
    private Context context;
    /** The version that UpAppUtil downloads once the storage permission is answered. */
    private UpAppModel upAppModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_error_up_app);
            // Registered here and unregistered in onDestroy. Both calls must stay paired, or
            // EventBus keeps a reference to the closed screen.
            EventBus.getDefault().register(this);
            ButterKnife.bind(this);
            Window window = getWindow();
            View decorView = window.getDecorView();
            // Colour 0 is fully transparent, so only the dialog is visible.
            decorView.setBackgroundColor(0);
            context=this;
            waitDialog = new WaitDialog(context, R.style.ActionSheetDialogStyle);
            UpAppPresenter upAppPresenter=new UpAppPresenter(this);
            waitDialog.show();
            upAppPresenter.checkUpdate();
            // Every dismissal, including those in onUpAppLoaded and onLoadError, finishes the
            // activity.
            waitDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
                @Override
                public void onCancel(DialogInterface dialog) {
                    finish();
                }
            });
            waitDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    finish();
                }
            });
            addPresenters(upAppPresenter);
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @Override
    public void onUpAppLoaded(UpAppModel mode) {
        try {
            // A null model means there is nothing to install. Dismissing the dialog also closes
            // the screen.
            if (mode == null) {
                waitDialog.dismiss();
                return;
            }
            // forceUpdate stays true while this screen is alive and is reset to false in onDestroy.
            MyConfig.forceUpdate = true;
            upAppModel = mode;
            UpAppUtil.checkUpdate(mode,context);

        } catch (Exception e) {
            MyApplication.reportError(e);

        }
    }

    /**
     * UpAppUtil asks for storage with request 1 before it downloads. Granted, the download starts;
     * refused, the download failure is shown, as for a failed download, and the screen closes. A
     * screen made again meanwhile has no version yet: it drops the answer and asks its own question.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        try {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            if (requestCode != 1 || upAppModel == null) {
                return;
            }
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                UpAppUtil.download(upAppModel, context);
            } else {
                MyApplication.showToast(getString(R.string.download_failed));
                finish();
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(EmptyEvent event) {
        finish();
    }

    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // A dialog still showing when its activity is destroyed leaks its window, so it is
            // dismissed first.
            if (waitDialog.isShowing()){
                waitDialog.dismiss();
            }
            EventBus.getDefault().unregister(this);
            MyConfig.forceUpdate = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    @Override
    public void onLoadError(HttpException e) {
        try {
            // The base error handling runs first. The dismissal then closes the screen through the
            // dismiss listener.
            super.onLoadError(e);
            waitDialog.dismiss();
        } catch (Exception e2) {
            MyApplication.reportError(e2);
        }
    }
}
