/*
 * Runs the splash screen: it waits a minimum time while a background login check decides whether
 * to open the guide, login or main screen, then finishes itself. onCreate starts a 200 ms Timer
 * whose ticks post message 1 to a handler, and then calls onCancelClick. onCancelClick reads the
 * stored authorization and, when one exists, chains a version check into a user-info request. A
 * successful user lookup calls goToMain and a failed one calls restartApp; if neither has finished
 * the activity, the handler runs openWirelessSettings once the wait has passed. The flags
 * navigating and mainShown are shared by the timer path and the network callbacks, so later
 * arrivals can tell that a screen has already been chosen.
 */
package com.drarilio.deyiyun.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.drarilio.deyiyun.MyApplication;
import com.drarilio.deyiyun.MyConfig;
import com.drarilio.deyiyun.R;
import com.drarilio.deyiyun.android.hms.agent.HMSAgent;
import com.drarilio.deyiyun.android.hms.agent.common.handler.ConnectHandler;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.base.WeakHandler;
import com.drarilio.deyiyun.model.MessageListBean;
import com.drarilio.deyiyun.model.QueryUserMsgLModel;
import com.drarilio.deyiyun.model.UpdateAppModel;
import com.drarilio.deyiyun.model.YhxxBean;
import com.drarilio.deyiyun.service.LiveService;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.StatusBarUtil;
import com.just.agentweb.AgentWebConfig;

import java.util.Calendar;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import retrofit2.Call;
import retrofit2.Response;

public class WelcomeActivity extends BaseActivity {


    @BindView(R.id.time_tv)
    TextView mTimeTv;

    private Context context;

    private String authorization;
    private String userCode;
    private LiveService liveService;
    /**
     * Version name saved under user/isfirst; when it is null, empty or differs from
     * currentVersion, the guide screen is shown instead of login or main.
     */
    private String isFirst;
    private String currentVersion;
    /**
     * startTime is set in each onStart and is the reference for the 3500 ms wait when
     * splashPending is false; currentTime is rewritten on each tick.
     */
    private long startTime, currentTime;
    /**
     * The task and timer are cancelled by goToMain, restartApp, onDestroy and the tick that ends
     * the wait; onDestroy also sets both to null.
     */
    private MyTimerTask timerTask;
    Timer timer;

    /**
     * Minimum splash time in ms. When MyApplication.splashPending is set, the wait is measured from
     * the app start time and shortened by 200 ms (3300 ms), one timer period.
     */
    public static final int splashDelay = 3500;
    /**
     * Only what 1 is acted on; an exception inside is reported and swallowed, so a bad tick does
     * not crash the splash.
     */
    private WeakHandler handler = new WeakHandler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1:
                        // Once the guide screen has been opened, ticks queued before the timer
                        // stopped do nothing.
                        if (navigating) {
                            break;
                        }
                        currentTime = Calendar.getInstance().getTimeInMillis();
                        long appStartTime = MyApplication.getStartTime();
                        // With splashPending set, elapsed time counts from the app's start: an app
                        // started 3400 ms ago passes the 3300 ms check on this tick. Otherwise it
                        // counts from onStart, so 3400 ms would wait for a later tick past 3500
                        // ms.
                        if (MyApplication.splashPending) {
                            if (currentTime - appStartTime > splashDelay - 200) {
                                // Stopping the timer first keeps further ticks from repeating the
                                // navigation.
                                if (timer != null) {
                                    timer.cancel();
                                }
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                onGalleryClick();
                            }
                        } else {
                            if (currentTime - startTime > splashDelay) {
                                if (timer != null) {
                                    timer.cancel();
                                }
                                if (timerTask != null) {
                                    timerTask.cancel();
                                }
                                onGalleryClick();
                            }
                        }
                        break;
                }
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
            return false;
        }
    });
    /**
     * Cleared in onCreate when a WelcomeActivity is already in activityStack, which ends setup
     * right after the HMS connect.
     */
    private boolean launchAllowed = true;
    /**
     * Set by goToMain; restartApp returns early while it is true, and openWirelessSettings uses it
     * to choose main over login when MainActivity is not in activityStack.
     */
    private boolean mainShown = false;
    /**
     * True after the guide screen has been started; it makes the timer handler ignore ticks.
     */
    private boolean navigating = false;

    @Override
    protected void onStart() {
        super.onStart();
        try {
            StatusBarUtil.setColorStatusBar(this);
            // Taken on every onStart, so returning to this screen restarts the 3500 ms wait when
            // splashPending is false.
            startTime = Calendar.getInstance().getTimeInMillis();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Runs on the Timer's own thread and only posts message 1, leaving the time check and the
     * navigation to the handler.
     */
    class MyTimerTask extends TimerTask {
        @Override
        public void run() {
            try {
                handler.sendEmptyMessage(1);
            } catch (Exception e) {
                MyApplication.reportError(e);
            }
        }
    }

    /**
     * Shared entry point for the tick that ends the wait and for a tap on time_tv.
     */
    private void onGalleryClick() {
        openWirelessSettings();
    }

    private void openWirelessSettings() {
        // First run or a changed version name: the guide screen opens and this one finishes
        // without touching login state. For example, a saved 1.0.0 with a current 1.1.0 goes here.
        if (isFirst == null || "".equals(isFirst) || !currentVersion.equals(isFirst)) {
            navigating = true;
            Intent intent = new Intent(getApplicationContext(), LeadActivity.class);
            startActivity(intent);
            overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
            finish();
        } else {
            navigating = false;
            // Scans activityStack for a MainActivity and brings up main as soon as one is found.
            // Only after the last entry has been checked without one does mainShown decide between
            // main and login. Example: the stack [Welcome] has no MainActivity, so at i 0, the
            // last index, the choice falls to mainShown.
            if (activityStack != null && activityStack.size() != 0) {
                for (int i = 0; i < activityStack.size(); i++) {
                    if (activityStack.get(i) instanceof MainActivity) {
                        goToMain();
                        break;
                    } else {
                        if (i == activityStack.size() - 1) {
                            if (mainShown) {
                                goToMain();
                                Log.e("welcome", "showLead: timer");
                            } else {
                                restartApp();
                            }
                        }
                    }
                }
            } else {
                // With an empty or null stack there is nothing to scan, so mainShown alone
                // decides.
                if (mainShown) {
                    goToMain();
                } else {
                    restartApp();
                }
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);

            // Read before anything else so that both onCancelClick and openWirelessSettings can
            // compare it with currentVersion.
            isFirst = PreferencesUtil.getString(this, "user", "isfirst");

            AgentWebConfig.clearDiskCache(this);

            currentVersion = MyUtil.getVersionName(this);

            // Any WelcomeActivity already in activityStack makes this instance close.
            for (int i = 0; i < activityStack.size(); i++) {
                if (activityStack.get(i) instanceof WelcomeActivity) {
                    launchAllowed = false;
                    this.finish();
                }
            }
            // The HMS connection is requested before the launchAllowed check, so it runs even when
            // this instance closes at once; its result is only logged.
            HMSAgent.connect(this, new ConnectHandler() {
                @Override
                public void onConnect(int rstCode) {
                    Log.e("", "HMS connect end:" + rstCode);
                }
            });
            if (!launchAllowed) {
                return;
            }
            if ((getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0) { //任务被带到前台时直接结束本界面
                this.finish();
                return;
            }
            // Token is cleared here, after the returns above, so that a splash that closes at once
            // leaves the running session's login alone. It is set again only by saveUser, so the
            // version check below is sent with an empty token.
            MyConfig.token = "";
            setContentView(R.layout.welcome_activity);
            context = this;
            ButterKnife.bind(this);
            liveService = HttpManager.create(LiveService.class);
            timer = new Timer();
            timerTask = new MyTimerTask();
            // The first tick runs at once and then every 200 ms, so the wait ends on the first
            // tick after the threshold passes, at most about 200 ms late.
            timer.schedule(timerTask, 0, 200);
            // Called last so that liveService, context and the timer exist before any callback can
            // use them.
            onCancelClick();
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    @Override
    protected void onDestroy() {
        try {
            super.onDestroy();
            // Cancelled here as well, because opening the guide screen does not stop the timer
            // itself.
            if (timerTask != null && timer != null) {
                timerTask.cancel();
                timer.cancel();
                timerTask = null;
                timer = null;
            }
            //从活动栈中移除该界面
            if (activityStack != null && activityStack.size() > 0) {
                // Only this instance's entry is removed. Returning right after the
                // removal avoids continuing to iterate a list that was just modified.
                for (Activity activity : activityStack) {
                    if (activity == this) {
                        activityStack.remove(activity);
                        return;
                    }
                }
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }
    @Override
    protected void onPause() {
        try {
            super.onPause();
            // Cleared once the splash leaves the foreground, so later ticks measure from startTime
            // with the full 3500 ms instead of from the app's start.
            MyApplication.splashPending = false;
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    /**
     * Posts a message through the same handler after delayMillis; only what 1 triggers any action
     * there.
     */
    private void sendDelayedMessage(int what, Object object, long delayMillis) {
        Message msg = new Message();
        msg.what = what;
        msg.obj = object;
        handler.sendMessageDelayed(msg, delayMillis);
    }


    @OnClick({R.id.time_tv})
    public void onClick(View view) {
        try {
            switch (view.getId()) {
                case R.id.time_tv:
                    // A tap skips the remaining wait and applies the same screen choice at once.
                    onGalleryClick();
                    break;
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    //如果已存储授权信息，则执行版本检查与登录校验
    private void onCancelClick() {
        try {
            authorization = PreferencesUtil.getString(this, "user", "authorization");
            userCode = PreferencesUtil.getString(this, "user", "ysdm");
            // No stored authorization: the guide opens for a first run or a new version, otherwise
            // login opens, and no request is sent.
            if (authorization == null || "".equals(authorization)) {
                if (isFirst == null || "".equals(isFirst) || !currentVersion.equals(isFirst)) {
                    navigating = true;
                    Intent intent = new Intent(getApplicationContext(), LeadActivity.class);
                    startActivity(intent);
                    overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
                    finish();
                } else {
                    restartApp();
                    mainShown = false;
                }
            } else {
                // The version is sent as v plus the version name, so 1.2.3 becomes v1.2.3. A
                // network failure does nothing and leaves the choice of screen to the timer.
                Call<UpdateAppModel> call = liveService.checkAppVersion(MyConfig.token, MyConfig.channelCode, "v" + MyUtil.getVersionName(context));
                call.enqueue(new retrofit2.Callback<UpdateAppModel>() {
                    @Override
                    public void onResponse(Call<UpdateAppModel> call, Response<UpdateAppModel> response) {
                        try {
                            UpdateAppModel responseObject = response.body();
                            // Any missing part of the answer falls through to the user lookup
                            // rather than blocking startup.
                            if (responseObject == null) {
                                onCameraClick();
                                return;
                            }
                            UpdateAppModel.TransferBean transferBean = responseObject.getTransfer();
                            if (transferBean == null) {
                                onCameraClick();
                                return;
                            }
                            String status = responseObject.getStatus();
                            // A FAILED status goes on to the user lookup only when its first
                            // message has a value; with no message the callback stops and the
                            // timer decides.
                            if ("FAILED".equals(status)) {
                                List<MessageListBean> messageBeans = responseObject.getMessageList();
                                if (messageBeans == null || messageBeans.size() < 1) {
                                    return;
                                }
                                MessageListBean bean = messageBeans.get(0);
                                if (bean.getValue() == null) {
                                    return;
                                }
                                onCameraClick();
                                return;
                            }
                            UpdateAppModel.TransferBean.YzbbhDTOBean yzbbhDTOBean = transferBean.getYzbbhDTO();
                            if (yzbbhDTOBean == null) {
                                onCameraClick();
                                return;
                            }
                            String new_bbh = yzbbhDTOBean.getNew_bbh();
                            if (new_bbh == null || new_bbh.length() == 0) {
                                onCameraClick();
                                return;
                            }
                            // A non-empty list sends no user lookup from here, so navigation is
                            // left to the timer.
                            List<UpdateAppModel.TransferBean.YzbbhDTOBean.HlSysGxrzsBean> hlSysGxrzsBeans = yzbbhDTOBean.getHlSysGxrzs();
                            if (hlSysGxrzsBeans == null || hlSysGxrzsBeans.size() == 0) {
                                onCameraClick();
                            }
                        } catch (Exception e) {
                            MyApplication.reportError(e);
                        }
                    }

                    @Override
                    public void onFailure(Call<UpdateAppModel> call, Throwable t) {
                    }
                });
            }
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }

    private void onCameraClick() {
        try {
            // Uses the stored authorization as the token rather than MyConfig.token, which
            // onCreate emptied.
            Call<QueryUserMsgLModel> call = liveService.getUserInfoByCode(authorization, userCode);
            call.enqueue(new retrofit2.Callback<QueryUserMsgLModel>() {
                @Override
                public void onResponse(Call<QueryUserMsgLModel> call, Response<QueryUserMsgLModel> response) {
                    try {
                        QueryUserMsgLModel responseObject = response.body();
                        // A missing body or transfer, a FAILED status with a message value, an
                        // exception and a network failure all go to login, and mainShown is set
                        // false after each call.
                        if (responseObject == null) {
                            restartApp();
                            mainShown = false;
                            return;
                        }
                        QueryUserMsgLModel.TransferBean transferBean = responseObject.getTransfer();
                        if (transferBean == null) {
                            restartApp();
                            mainShown = false;
                            return;
                        }
                        String status = responseObject.getStatus();
                        // A FAILED status with no message value returns without navigating, as
                        // does a transfer without yhxx.
                        if ("FAILED".equals(status)) {
                            List<MessageListBean> messageBeans = responseObject.getMessageList();
                            if (messageBeans == null || messageBeans.size() < 1) {
                                return;
                            }
                            MessageListBean bean = messageBeans.get(0);
                            if (bean.getValue() == null) {
                                return;
                            }
                            restartApp();
                            mainShown = false;
                            return;
                        }
                        // Only a present yhxx saves the user and opens the main screen.
                        YhxxBean yhxxBean = transferBean.getYhxx();
                        if (yhxxBean != null) {
                            saveUser(authorization, yhxxBean);
                            goToMain();
                        }
                    } catch (Exception e) {
                        MyApplication.reportError(e);
                        restartApp();
                        mainShown = false;
                    }
                }

                @Override
                public void onFailure(Call<QueryUserMsgLModel> call, Throwable t) {
                    restartApp();
                    mainShown = false;
                }
            });
        } catch (Exception e) {
            MyApplication.reportError(e);
        }
    }


    /**
     * Fills the shared MyConfig user fields, then stores the token and user code so the next
     * launch finds them. The display name falls back to yhzh when yhmc is null or empty.
     */
    private void saveUser(String token, YhxxBean yhxxBean) {
        MyConfig.userInfo = yhxxBean;
        String userName = yhxxBean.getYhmc();
        if (userName != null && !"".equals(userName)) {
            MyConfig.userName = userName;
        } else {
            MyConfig.userName = yhxxBean.getYhzh();
        }
        MyConfig.userCode = yhxxBean.getYhdm();
        MyConfig.realNameState = yhxxBean.getRzzt();
        PreferencesUtil.putString(context, "user", "authorization", token);
        PreferencesUtil.putString(context, "user", "ysdm", MyConfig.userCode);
        // Restores MyConfig.token, which onCreate had cleared.
        MyConfig.token = token;

        MyConfig.userAvatarUrl = MyUtil.nullToEmpty(yhxxBean.getTxtpdz());

        // userIdentity comes from the stored user/name preference, not from the server answer.
        MyConfig.userIdentity = PreferencesUtil.getString(context, "user", "name");
    }

    /**
     * Opens login and finishes, unless the main screen was already opened or login is already on
     * top of activityStack.
     */
    private void restartApp() {
        if (mainShown) {
            return;
        }
        // 栈顶已是登录页时不再重复打开
        if (activityStack != null
                && activityStack.size() > 0
                && activityStack.get(activityStack.size() - 1)
                instanceof LoginActivity) {
            return;
        }
        Intent intent = new Intent(getApplicationContext(), LoginActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
        // The timer is stopped so that no tick reruns the screen choice before finish takes
        // effect.
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
        finish();
    }

    private void goToMain() {
        // A late answer after the guide or login screen has been opened leaves that screen alone.
        if (isFinishing()) {
            return;
        }
        // Set before startActivity so that any later restartApp returns without opening login.
        mainShown = true;
        Intent intent = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(intent);
        overridePendingTransition(R.anim.start_anim, R.anim.out_anim);
        if (timerTask != null && timer != null) {
            timerTask.cancel();
            timer.cancel();
        }
        finish();
    }


}
