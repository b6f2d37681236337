/*
 * Base activity for screens that use presenters and the LoadDataView callbacks.
 * setContentView(int) checks MyConfig.token for every screen except the welcome, login, register
 * and lead screens, and restarts the app when the token is null. Otherwise it registers the
 * activity in the shared static activityStack and creates the wait dialog and the presenter list.
 * onResume compares a stored background timestamp with the current time, and after more than 30
 * minutes away it closes every registered activity and reopens the welcome screen. onDestroy
 * unsubscribes the presenters and unregisters the instance.
 */
package com.drarilio.deyiyun.common;

import android.app.Activity;
import android.content.ComponentCallbacks2;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.activity.ErrorUpAppActivity;
import com.drarilio.deyiyun.activity.LeadActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.RegistActivity;
import com.drarilio.deyiyun.activity.WelcomeActivity;
import com.drarilio.deyiyun.common.base.AbsPresenter;
import com.drarilio.deyiyun.common.base.LoadDataView;
import com.drarilio.deyiyun.http.HttpException;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.LocalManageUtil;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.utils.ScreenUtils;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.drarilio.deyiyun.utils.ToastUtil;
import com.drarilio.deyiyun.utils.WaitDialog;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public abstract class BaseActivity<T extends AbsPresenter> extends AppCompatActivity implements LoadDataView {
    /**
     * Static list shared by all BaseActivity instances: entries are added in setContentView(int)
     * and removed in onDestroy and removeActivity. exitApp sets it to null, after which the null
     * checks in setContentView(int), removeOtherActivities and removeActivity skip their work.
     */
    public static List<Activity> activityStack = new ArrayList<>();//活动集合
    public Toolbar toolbar;
    /**
     * 存储当前Activity所有Presenter
     */
    private List<T> presenters;
    /**
     * Assigned only by the setContentView overloads and null until one of them runs; showToast and
     * openWirelessSettings read it.
     */
    protected Context context;

    /**
     * The token check comes first: with no token, any screen other than the four entry screens
     * restarts the app and returns before registration, so waitDialog, presenters and context stay
     * null for it. addPresenters adds to the list created here, so this overload must run before
     * addPresenters is called.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public void setContentView(@LayoutRes int layoutResID) {
        if (MyConfig.token == null) {
            if (!(this instanceof WelcomeActivity) && !(this instanceof LoginActivity)
                    && !(this instanceof RegistActivity) && !(this instanceof LeadActivity)) {
                restartApp();
                return;
            } else {
                super.setContentView(layoutResID);
                Log.e("facilityId", "setContentView: " + this.getLocalClassName());
                initStatusBar();
            }
        } else {
            super.setContentView(layoutResID);
            Log.e("facilityId", "setContentView: " + this.getLocalClassName());
            initStatusBar();
        }
        // Every screen that passed the token check is registered here; the null check covers the
        // list having been set to null by exitApp.
        if (activityStack != null) {
            activityStack.add(this);
        }
        waitDialog = new WaitDialog(this, R.style.ActionSheetDialogStyle);
        presenters = new ArrayList<>();
        context = this;
        if (this instanceof ErrorUpAppActivity) {
            return;
        }
    }

    /**
     * Passes 0 and null to StatusBarUtil.setStatusBarColor; subclasses can override this to style
     * the status bar differently, since setContentView(int) calls it right after the layout is
     * set.
     */
    protected void initStatusBar() {
        StatusBarUtil.setStatusBarColor(this, 0, null);
    }

    /**
     * The base context is wrapped by LocalManageUtil.updateLocale before any resources are read,
     * so every string this activity loads uses the chosen language.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        //绑定语言
        super.attachBaseContext(LocalManageUtil.updateLocale(newBase));
    }

    /**
     * 获取登录用户名
     */
    public String getUserName() {
        // Read from the "user" preferences store, which also holds password, backgroundtime and
        // background.
        return PreferencesUtil.getString(this, "user", "name");
    }

    /**
     * 获取登录用户密码
     */
    public String getUserPassword() {
        return PreferencesUtil.getString(this, "user", "password");
    }


    /**
     * 创建无网络提示视图，点击时打开网络设置
     */
    private void onGalleryClick() {
        // Starts from the view with id title and walks up to the window's content frame. Any
        // missing step (no title view, no content frame, a failed inflate) returns early, possibly
        // leaving noNetView null, which onCancelClick checks before adding it.
        View rootView = findViewById(R.id.title);
        if (rootView == null) {
            return;
        }
        contentContainer = findContentContainer(rootView);
        if (contentContainer == null) {
            return;
        }
        // Inflated without a parent so that onCancelClick can attach it to contentContainer with
        // its own FrameLayout parameters.
        noNetView = LayoutInflater.from(rootView.getContext()).inflate(R.layout.no_net_layout, null, false);
        if (noNetView == null) {
            return;
        }
        noNetView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openWirelessSettings();
            }
        });
    }

    /**
     * 打开网络设置界面
     */
    private void openWirelessSettings() {
        Intent intent;
        // Above API 10 the standard wireless settings action is used; on older releases the
        // settings component is targeted by its explicit class name. context must already have
        // been set by a setContentView overload.
        if (android.os.Build.VERSION.SDK_INT > 10) {
            intent = new Intent(android.provider.Settings.ACTION_WIRELESS_SETTINGS);
        } else {
            intent = new Intent();
            ComponentName component = new ComponentName("com.android.settings",
                    "com.android.settings.WirelessSettings");
            intent.setComponent(component);
            intent.setAction("android.intent.action.VIEW");
        }
        this.context.startActivity(intent);
    }

    /**
     * Null or empty values show as "--", so a blank field stays visible; ids that don't resolve to
     * a TextView or one of its subclasses are ignored.
     */
    public void setTextById(int id, String value) {
        View view = findViewById(id);
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(value == null || "".equals(value) ? "--" : value);
    }

    /**
     * Unlike setTextById, a null or empty value shows as an empty string, and the view is passed
     * in rather than looked up by id.
     */
    public void setViewText(View view, String value) {
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(value == null || "".equals(value) ? "" : value);
    }

    public void setViewTextWithIndex(View view, String value, int index) {
        if (view == null || !(view instanceof TextView)) {
            return;
        }
        ((TextView) view).setText(value == null || "".equals(value) ? "" : value);
    }

    /**
     * 查找内容节点
     */
    private ViewGroup findContentContainer(View rootView) {
        // Walks from rootView through its ancestors to the FrameLayout with id
        // android.R.id.content, and returns null if the chain reaches a parent that is not a View
        // without finding it.
        View view = rootView;
        do {
            if ((view instanceof FrameLayout) && view.getId() == android.R.id.content) {
                return (ViewGroup) view;
            }
            if (view != null) {
                ViewParent parent = view.getParent();
                view = (parent instanceof View) ? (View) parent : null;
            }
        } while (view != null);

        return null;
    }

    /**
     * 在内容底部显示无网络提示
     */
    private void onCancelClick() {
        // Any earlier banner is detached first, because adding a view that still has a parent
        // throws IllegalStateException; the banner is built once and then re-added on each call.
        onCameraClick();
        if (noNetView == null) {
            onGalleryClick();
        }
        // The banner height is a tenth of the screen width: on a 1080 px wide screen that is 108
        // px, spanning the full width and pinned to the bottom of the content frame.
        int screenWidth = ScreenUtils.getScreenWidth();
        int height = screenWidth / 10;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                WindowManager.LayoutParams.MATCH_PARENT, height);
        params.gravity = Gravity.BOTTOM;
        if (noNetView != null) {
            contentContainer.addView(noNetView, params);
        }
    }

    /**
     * 移除无网络提示
     */
    private void onCameraClick() {
        // Removes the banner only when it is attached and the container was found, so calling this
        // before any banner exists does nothing.
        if (noNetView != null && noNetView.getParent() != null && contentContainer != null) {
            contentContainer.removeView(noNetView);
        }
    }

    /**
     * 子类Activity调用该方法可添加Presenter到当前Activity集合，
     * Activity生命周期销毁时回调Presenter的{@link AbsPresenter#unsubscribeAll()}方法
     *
     * @param presenter T
     */
    public void addPresenters(T... presenter) {
        // Null entries are skipped. Each presenter gets unsubscribeAll once, in onDestroy.
        if (presenter == null) {
            return;
        }
        for (T t : presenter) {
            if (t != null) {
                presenters.add(t);
            }
        }
    }

    /**
     * Each call builds a default Configuration (font scale 1) and applies it to the resources, so
     * the device font size setting does not enlarge or shrink text; this includes the call made by
     * getColorById.
     */
    @Override
    public Resources getResources() {
        //强制按系统字体大小显示
        Resources res = super.getResources();
        Configuration config = new Configuration();
        config.setToDefaults();
        res.updateConfiguration(config, res.getDisplayMetrics());
        return res;
    }

    /**
     * The View-based overloads bind ButterKnife and set context, but unlike setContentView(int)
     * they skip the token check, activity registration, the wait dialog and the presenter list.
     */
    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        ButterKnife.bind(this);
        context = this;
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        ButterKnife.bind(this);
        context = this;
    }

    protected String getTrimmedText(EditText editText) {
        if (editText == null) {
            return "";
        }
        return editText.getText().toString().trim();
    }

    protected String getTrimmedText(TextView textView) {
        if (textView == null) {
            return "";
        }
        return textView.getText().toString().trim();
    }

    protected void showToast(String message) {
        ToastUtil.showLong(context, message);
    }

    /**
     * 简单的activity跳转
     */
    public void openActivity(Class activity) {
        Intent intent = new Intent(this, activity);
        startActivity(intent);
    }

    /**
     * Each map entry becomes a String extra under its key; a null or empty map starts the activity
     * with no extras.
     */
    public void openActivityWithExtras(Class activity, Map<String, String> parasMap) {
        Intent intent = new Intent(this, activity);
        if (parasMap != null && parasMap.size() > 0) {
            Iterator it = parasMap.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                intent.putExtra(key, parasMap.get(key));
            }
        }
        startActivity(intent);
    }


    /**
     * 解析颜色值
     */
    protected int getColorById(int id) {
        return getResources().getColor(id);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Applied on every start, after initStatusBar has already run inside setContentView(int).
        StatusBarUtil.setColorStatusBar(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Runs only when MyApplication.inBackground is null or true, meaning the app is returning
        // from the background or its state is unknown.
        if (MyApplication.inBackground == null || MyApplication.inBackground) {

            String backgroundTime = PreferencesUtil.getString(context, "user", "backgroundtime");
            // The stored value is used only when it has exactly 10 characters, matching the
            // seconds-based time it is compared with. The background flag is cleared in memory and
            // in preferences before the elapsed time is checked.
            if (backgroundTime != null && backgroundTime.length() == 10) {

                MyApplication.inBackground = false;
                PreferencesUtil.putString(getApplicationContext(), "user", "background", "false");

                Long backTime = Long.valueOf(backgroundTime);//停止时间

                Long time = System.currentTimeMillis() / 1000;//当前时间

                // Elapsed seconds away. Example: backlong 1801 is above 30 * 60 = 1800, so every
                // registered activity is finished, the list is cleared and the welcome screen
                // opens; at exactly 1800 nothing happens.
                Long backlong = time - backTime;

                if (backlong > 30 * 60) {//30分钟
                    for (int i = 0; i < activityStack.size(); i++) {
                        if (activityStack.get(i) != null) {
                            activityStack.get(i).finish();
                        }
                    }
                    activityStack.clear();
                    openActivity(WelcomeActivity.class);
                }
            }
        }
    }

    /**
     * 结束与该activity类型不同的所有activity
     */
    public static void removeOtherActivities(Activity activity) {
        // Finishes each registered activity whose class differs from the argument's class;
        // instances of the same class keep running. Entries are not removed here, and each one
        // leaves the list in its own onDestroy.
        if (activityStack == null || activity == null) {
            return;
        }
        for (int i = 0; i < activityStack.size(); i++) {
            Activity other = activityStack.get(i);
            if (other != null) {
                if (!(activity.getClass().equals(other.getClass()))) {
                    activityStack.get(i).finish();
                }
            }
        }
    }

    /**
     * Finishes every registered activity, sets the shared list to null and then kills the app's
     * own process.
     */
    public static void exitApp() {
        for (int i = 0; i < activityStack.size(); i++) {
            if (null != activityStack.get(i)) {
                activityStack.get(i).finish();
            }
        }
        activityStack = null;
        android.os.Process.killProcess(android.os.Process.myPid());
    }

    /**
     * The activity is taken out of the list before it is finished, so its later onDestroy finds
     * nothing to remove; activities not in the list are left running.
     */
    public static void removeActivity(Activity activity) {
        if (activityStack == null || activityStack.size() <= 0) {
            return;
        }
        if (activityStack.contains(activity)) {
            activityStack.remove(activity);
            activity.finish();
        }

    }

    /**
     * Shows the wait dialog created in setContentView(int); hideLoading dismisses it again.
     */
    @Override
    public void clearErrors() {
        if (this.waitDialog != null) {
            this.waitDialog.show();
        }
    }

    @Override
    public void showErrors(String... string) {

    }

    @Override
    public void onLoadError(HttpException e) {

    }

    public WaitDialog getWaitDialog() {
        return waitDialog;
    }

    /**
     * Views that are not ImageViews are ignored. Remote URLs here pass R.drawable.bg for both
     * arguments of MyUtil.createGlideOptions, while the two methods below pass
     * R.drawable.errorimage.
     */
    public void loadImageUrl(View img2, String url) {
        if (img2 instanceof ImageView) {
            ImageView img = (ImageView) img2;
            Glide.with(this)
                    .load(url)
                    .apply(MyUtil.createGlideOptions(R.drawable.bg, R.drawable.bg))
                    .into(img);
        }
    }

    public void loadImageResId(View img2, int resId) {
        if (img2 instanceof ImageView) {
            ImageView img = (ImageView) img2;
            Glide.with(this)
                    .load(Integer.valueOf(resId))
                    .apply(MyUtil.createGlideOptions(R.drawable.errorimage, R.drawable.errorimage))
                    .into(img);
        }
    }

    public void loadErrorImageUrl(View img2, String url) {
        if (img2 instanceof ImageView) {
            ImageView img = (ImageView) img2;
            Glide.with(this)
                    .load(url)
                    .apply(MyUtil.createGlideOptions(R.drawable.errorimage, R.drawable.errorimage))
                    .into(img);
        }
    }


    @Override
    public void hideLoading() {
        // Dismisses only a dialog that is showing, so calling it again, or before any show, does
        // nothing.
        if (waitDialog != null && waitDialog.isShowing()) {
            waitDialog.dismiss();
        }
    }

    @Override
    public void showLoading() {

    }

    @Override
    public void onBackPressed() {
        // Any toast is cancelled through MyApplication before the default back handling runs.
        MyApplication.cancelToast();
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        MyApplication.cancelToast();
        super.onDestroy();
        // Every presenter added through addPresenters gets unsubscribeAll; the list is then
        // emptied, so a second pass would find nothing.
        if (presenters != null && presenters.size() > 0) {
            for (T t : presenters) {
                t.unsubscribeAll();
                Log.d("BaseActivity", "t.destory>>被调用");
            }
            presenters.clear();//销毁所有presenter并清空集合
        }
        // This instance is removed from the list if it is there. The loop stops right after
        // removing, because continuing a for-each over a
        // list just modified throws ConcurrentModificationException.
        if (activityStack != null && activityStack.size() > 0) {
            for (Activity activity : activityStack) {
                if (activity == this) {
                    activityStack.remove(activity);
                    break;
                }
            }
        }
    }

    @Override
    public void onDestroy2() {
    }

    /**
     * Created in setContentView(int) with the ActionSheetDialogStyle theme; it stays null on
     * screens that restarted the app at the token check.
     */
    private WaitDialog waitDialog;

    /**
     * The no-network banner: built on demand by onGalleryClick and kept for reuse by
     * onCancelClick.
     */
    private View noNetView;

    /**
     * The window's content FrameLayout found by findContentContainer; the banner is added to it
     * and removed from it.
     */
    private ViewGroup contentContainer;

    private MyDialogHit dialogHit;

    /**
     * Created on the first call with the MyDialog theme and reused for the life of the activity.
     */
    public MyDialogHit getDialogHit() {
        if (dialogHit == null) {
            dialogHit = new MyDialogHit(this, R.style.MyDialog);
        }
        return dialogHit;
    }

    /**
     * At TRIM_MEMORY_MODERATE the app is restarted; other levels get only the default handling.
     */
    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        //判断如果是因为 内存不足导致后台被回收
        if (level == ComponentCallbacks2.TRIM_MEMORY_MODERATE) {
            restartApp();
        }
    }

    /**
     * Starts the package's own launch intent with FLAG_ACTIVITY_CLEAR_TOP and finishes this
     * activity; setContentView(int) returns right after calling it, so that screen's layout is
     * never set.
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
