/*
 * Exercises the app's background paths against the server: push registration and the badge count,
 * JPush and Huawei notification-open routing, the screen-off service that opens a one-pixel
 * screen, and the uncaught-exception handler with its crash dialog. Tests that need a user sign
 * one in through newUserSignedIn, then send broadcasts to the application and idle the main looper
 * so the receivers run. started and lastBadge read back what the app did from Robolectric's record
 * of started activities and sent broadcasts. exitStatus installs a SecurityManager so that
 * System.exit calls can be observed without ending the JVM.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.RadioButton;

import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.OnLiveAppActivity;
import com.drarilio.deyiyun.activity.WelcomeActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.common.ScreenManager;
import com.drarilio.deyiyun.receiver.HuaweiPushRevicer;
import com.drarilio.deyiyun.receiver.OnLiveService;
import com.drarilio.deyiyun.utils.CrashDialog;
import com.drarilio.deyiyun.utils.CrashHanlder;
import com.drarilio.deyiyun.utils.MyFileUtil;
import com.huawei.hms.support.api.push.PushReceiver;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.security.Permission;
import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import cn.jpush.android.api.JPushInterface;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs K1-K3: push messages and the badge, the screen on/off service, the crash dialog. */
public class BackgroundTest extends AppTestBase {

    /**
     * The action of the badge broadcast; lastBadge reads its badge_count extra.
     */
    private static final String BADGE = "android.intent.action.BADGE_COUNT_UPDATE";

    /**
     * Taken for each test instance, since Robolectric gives each test a new application.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /** A new process: no screens left from other tests, no screen manager bound yet. */
    @Before
    public void freshProcess() {
        if (BaseActivity.activityStack == null) {
            BaseActivity.activityStack = new ArrayList<>();
        }
        BaseActivity.activityStack.clear();
        // The instance is static; clearing it keeps one made for an earlier test's application out
        // of this one.
        ScreenManager.instance = null;
        // Earlier log entries are dropped, so logged() only sees this test's crash report.
        ShadowLog.clear();
    }

    /** An opened notification leaves its flag for MainActivity's next resume; other tests start without. */
    @After
    public void noOpenedNotification() {
        // The flag is static in MyConfig, so without this reset the push forwarded in k1PushRules
        // would carry into later tests.
        MyConfig.openedFromNotification = false;
    }

    private MainActivity newUserSignedIn() throws Exception {
        // 100000000 plus nextInt(899999999) gives nine digits, from 100000000 to 999999998, so
        // with the 13 prefix every run registers an 11-digit number that is most likely new.
        MainActivity main = signIn("13" + (100000000 + new Random().nextInt(899999999)), "pass1234");
        // Android destroys the screens that finished (the login screen); Robolectric leaves that to us.
        BaseActivity.activityStack.removeIf(Activity::isFinishing);
        // MainActivity starts its push registration about 700 ms after it opens.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        // Drops the screens started so far, so started() in the test sees only what the push
        // opens.
        shadowOf(app).clearNextStartedActivities();
        return main;
    }

    private Map<String, Object> user() {
        // Finds the signed-in user's server row by the token the app holds, so it shows what the
        // app has uploaded, such as regid and cjregid.
        return server.state.userByToken(MyConfig.token);
    }

    /** A JPush broadcast as the SDK sends it to the app's receiver. */
    private void jpush(String action, String extra) {
        // Both the category and the package the receiver matches on are the app's own package
        // name; every broadcast also carries notification id 5.
        Intent intent = new Intent(action).addCategory(app.getPackageName()).setPackage(app.getPackageName());
        if (extra != null) {
            intent.putExtra(JPushInterface.EXTRA_EXTRA, extra);
        }
        intent.putExtra(JPushInterface.EXTRA_NOTIFICATION_ID, 5);
        app.sendBroadcast(intent);
        // 200 ms of looper time lets the receiver, and whatever it posts, run before the test
        // reads what was started.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private void huaweiPush(String action, Map<String, Object> extras) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        for (Map.Entry<String, Object> e : extras.entrySet()) {
            // Only Integer and String extras are handled; any other value fails the String cast.
            if (e.getValue() instanceof Integer) {
                intent.putExtra(e.getKey(), (Integer) e.getValue());
            } else {
                intent.putExtra(e.getKey(), (String) e.getValue());
            }
        }
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
    }

    private String started() {
        // Consumes the latest started intent from the application's record; null means nothing was
        // opened.
        Intent intent = shadowOf(app).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    private int lastBadge() {
        // -1 when no badge broadcast was sent; a later broadcast overwrites an earlier one, so the
        // count of the last one sent is returned.
        int count = -1;
        for (Intent i : shadowOf(app).getBroadcastIntents()) {
            if (BADGE.equals(i.getAction())) {
                count = i.getIntExtra("badge_count", -1);
            }
        }
        return count;
    }

    @Test
    public void k1PushRegistrationReachesServerAndBadgeCountsUnread() throws Exception {
        // The phone's launcher shows badges: it takes the badge broadcast.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.example.launcher";
        launcher.activityInfo.name = "com.example.launcher.BadgeReceiver";
        launcher.resolvePackageName = "com.example.launcher";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(BADGE), launcher);

        final MainActivity main = newUserSignedIn();
        String regId = JPushInterface.getRegistrationID(app);
        // The id must be non-empty, or the server check below would prove nothing.
        assertFalse(regId.isEmpty());
        // The app uploads the id after its delayed push registration; the wait ends when the row's
        // regid equals it.
        waitFor("the registration id on the server", () -> regId.equals(user().get("regid")));

        // Someone commented on the user's post: the discover tab's dot and the badge show it.
        Map<String, Object> msg = new LinkedHashMap<>();
        // A plxx message addressed to this user's yhdm, timed now in the same yyyyMMddHHmmss form
        // as the other seeded messages, goes straight into discoverMessages.
        msg.put("to", user().get("yhdm"));
        msg.put("xxlx", "plxx");
        msg.put("xxsj", new SimpleDateFormat("yyyyMMddHHmmss", Locale.CHINA).format(new Date()));
        server.state.insert("discoverMessages", msg);
        // The wait below runs after the tab switch; with exactly one such message the expected
        // badge count is 1.
        main.findViewById(R.id.work_rb).performClick();
        waitFor("the badge", () -> lastBadge() == 1);
        assertEquals(android.view.View.VISIBLE, main.findViewById(R.id.view2).getVisibility());
    }

    @Test
    public void k1NotificationOpenedLeadsToItsPage() throws Exception {
        MainActivity main = newUserSignedIn();
        // Starting from the me tab shows that the push moves the screen to another tab.
        main.findViewById(R.id.me_rb).performClick();
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"page\":\"HYYY\"}");
        // The meetings page: MainActivity comes forward on its meeting tab, third page.
        assertEquals(MainActivity.class.getName(), started());
        assertTrue(((RadioButton) main.findViewById(R.id.meeting_rb)).isChecked());
        assertEquals(2, ((ViewPager) main.findViewById(R.id.vp)).getCurrentItem());

        // A second page value, TXLXXTZ, leads to the friend requests screen instead.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"page\":\"TXLXXTZ\"}");
        assertEquals(FriendRequestActivity.class.getName(), started());
    }

    @Test
    public void k1PushRules() throws Exception {
        // No screen is open (the app's screens have all finished): a push leads to the login screen.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"page\":\"HYYY\"}");
        assertEquals(LoginActivity.class.getName(), started());
        // Nobody is logged in: the login screen is open, and a push leads there.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        // Drops the login screen's own start, so started() sees only the push's target.
        shadowOf(app).clearNextStartedActivities();
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"page\":\"HYYY\"}");
        assertEquals(LoginActivity.class.getName(), started());
        // Emptied again, so the login screen does not count as open for the signed-in part below.
        BaseActivity.activityStack.clear();

        MainActivity main = newUserSignedIn();
        // "page" only as a value: the receiver's JSON read fails, and nothing opens.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"to\":\"page\"}");
        // null: no screen was started for the unreadable extra.
        assertNull(started());
        // Without a page (a chat notification), MainActivity gets the push's extras.
        jpush(JPushInterface.ACTION_NOTIFICATION_OPENED, "{\"chatStatus\":\"C2C\",\"qlid\":\"U1\"}");
        // The intent is read directly to check its extra: the JSON goes on unchanged under
        // EXTRA_EXTRA.
        Intent forward = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), forward.getComponent().getClassName());
        assertEquals("{\"chatStatus\":\"C2C\",\"qlid\":\"U1\"}", forward.getStringExtra(JPushInterface.EXTRA_EXTRA));
        assertTrue(MyConfig.openedFromNotification);
        // Registration, messages and received notifications only log.
        jpush(JPushInterface.ACTION_MESSAGE_RECEIVED, null);
        jpush(JPushInterface.ACTION_NOTIFICATION_RECEIVED, null);
        assertNull(started());
        // These broadcasts leave the open MainActivity running.
        assertFalse(main.isFinishing());
    }

    @Test
    public void k1HuaweiTokenReachesServerAndNotificationOpensMeetings() throws Exception {
        // vendor is static, so it is saved here and restored in finally; the value huawei selects
        // the Huawei push path.
        String vendor = MyApplication.vendor;
        MyApplication.vendor = "huawei";
        MainActivity main = null;
        try {
            main = newUserSignedIn();
            Map<String, Object> token = new LinkedHashMap<>();
            // Both extras go as Strings; the app sends the token to the server, where it lands in
            // the row's cjregid.
            token.put(PushReceiver.EXTRA_TOKEN, "HW0001");
            token.put("belongId", "1");
            huaweiPush(PushReceiver.ACTION_TOKEN, token);
            waitFor("the Huawei token on the server", () -> "HW0001".equals(user().get("cjregid")));

            NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notification 7 is posted first, so the check can prove that the click cancels it.
            nm.notify(7, new Notification.Builder(app, "push").setSmallIcon(android.R.drawable.stat_notify_chat).build());
            main.findViewById(R.id.me_rb).performClick();
            Map<String, Object> click = new LinkedHashMap<>();
            click.put(PushReceiver.EXTRA_EVENT, "NOTIFICATION_OPENED");
            click.put("pushMsg", "page=HYYY");
            // pushNotifyId is an Integer extra naming the notification posted above; pushMsg
            // carries the page in key=value form.
            click.put("pushNotifyId", 7);
            huaweiPush(PushReceiver.ACTION_CLICK, click);
            assertEquals(MainActivity.class.getName(), started());
            assertTrue(((RadioButton) main.findViewById(R.id.meeting_rb)).isChecked());
            // null means the receiver cancelled notification 7 when the click came in.
            assertNull(shadowOf(nm).getNotification(7));
        } finally {
            MyApplication.vendor = vendor;
            if (main != null) {
                // The receiver holds a callback to the screen; it is removed so that it cannot
                // reach into later tests.
                HuaweiPushRevicer.removeCallback(main);
            }
        }
    }

    @Test
    public void k2ScreenOffOpensOnePixelScreenAndScreenOnClosesIt() throws Exception {
        // The login screen starts the service.
        Robolectric.buildActivity(LoginActivity.class, new Intent(app, LoginActivity.class)).setup();
        // Robolectric only records the service start; the service is built and started by hand on
        // the next lines, with startId 1.
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(OnLiveService.class.getName(), service.getComponent().getClassName());
        Robolectric.buildService(OnLiveService.class, service).create().startCommand(0, 1);
        shadowOf(app).clearNextStartedActivities();

        // The service's receiver for screen off and on runs when the looper is idled.
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(MyConfig.screenOn);
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(OnLiveAppActivity.class.getName(), opened.getComponent().getClassName());
        // The one-pixel screen is built from the recorded intent, so its window's width can be
        // read.
        OnLiveAppActivity onePixel = Robolectric.buildActivity(OnLiveAppActivity.class, opened).setup().get();
        assertEquals(1, onePixel.getWindow().getAttributes().width);

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(MyConfig.screenOn);
        // Turning the screen on makes the one-pixel screen finish itself.
        assertTrue(onePixel.isFinishing());
    }

    /** Runs what ends the process, which here only records the exit status it asked for. */
    private static Integer exitStatus(Runnable r) {
        // An array, so the anonymous SecurityManager can write the exit code it saw.
        final Integer[] status = {null};
        SecurityManager before = System.getSecurityManager();
        // Both checkPermission overrides are empty, so every other check passes; only checkExit
        // acts, recording the code and throwing so that System.exit returns instead of ending the
        // JVM.
        System.setSecurityManager(new SecurityManager() {
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkPermission(Permission perm, Object context) {
            }

            @Override
            public void checkExit(int code) {
                status[0] = code;
                throw new SecurityException("exit " + code);
            }
        });
        try {
            r.run();
        } catch (SecurityException exitStopped) {
            // the exit that the code asked for
        } finally {
            // The previous manager is put back in every case, so later code runs under the same
            // checks as before.
            System.setSecurityManager(before);
        }
        // null when the code never asked to exit.
        return status[0];
    }

    /** An exception that no code catches, on a thread of the app. */
    private static Integer crash(Throwable t) {
        return exitStatus(() -> {
            // The exception escapes a new thread's run, so the default uncaught handler takes it;
            // the cast means only RuntimeExceptions can be passed.
            Thread thread = new Thread(() -> {
                throw (RuntimeException) t;
            });
            thread.start();
            try {
                // join waits until the handler, including its exit request, has run, and makes
                // status[0], written on that thread, visible here.
                thread.join();
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        });
    }

    private static boolean logged(String text) {
        // Only INFO entries under the errorCrash tag count, which is where the crash dialog logs
        // its report.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("errorCrash")) {
            if (item.type == Log.INFO && item.msg.contains(text)) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void k3UncaughtExceptionIsSavedAndCrashDialogShowsIt() throws Exception {
        // With mounted storage the handler can save the trace to a file.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The handler is already in place as the default before the test starts.
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHanlder);
        shadowOf(app).clearNextStartedActivities();
        // A cause is given as well, so the saved file must hold the whole chain of exceptions.
        Integer status = crash(new IllegalStateException("crash-k3", new IllegalArgumentException("cause-k3")));
        // 0 is the code the handler passes to System.exit.
        assertEquals(Integer.valueOf(0), status);
        // readFile with the name drarilio returns the trace the handler saved.
        String saved = MyFileUtil.readFile("drarilio");
        assertTrue(saved, saved.contains("crash-k3") && saved.contains("cause-k3"));

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(CrashDialog.class.getName(), opened.getComponent().getClassName());
        CrashDialog dialog = Robolectric.buildActivity(CrashDialog.class, opened).setup().get();
        waitFor("the saved trace in the crash report", () -> logged("crash-k3"));

        // Restart: the app's start screen opens again, the report is deleted and the process ends.
        assertEquals(Integer.valueOf(0), exitStatus(() -> dialog.findViewById(R.id.dialog_button_ok).performClick()));
        assertEquals(WelcomeActivity.class.getName(), started());
        assertEquals("", MyFileUtil.readFile("drarilio"));
    }

    @Test
    public void k3CrashRules() throws Exception {
        // Without mounted storage nothing is saved, and the report says so.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_REMOVED);
        // The delete makes sure no report left by an earlier test is read back.
        MyFileUtil.deleteFile("drarilio");
        shadowOf(app).clearNextStartedActivities();
        assertEquals(Integer.valueOf(0), crash(new IllegalStateException("crash-unsaved")));
        assertEquals("", MyFileUtil.readFile("drarilio"));
        Intent opened = shadowOf(app).getNextStartedActivity();
        CrashDialog dialog = Robolectric.buildActivity(CrashDialog.class, opened).setup().get();
        // With nothing saved, the dialog logs its fallback text instead of a trace.
        waitFor("the crash report", () -> logged("未获取到错误信息"));

        // Leaving ends the process without a restart.
        assertEquals(Integer.valueOf(0), exitStatus(() -> dialog.findViewById(R.id.dialog_button_cancel).performClick()));
        // Cancel starts no screen before it exits.
        assertNull(started());
    }
}
