package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.common.BaseActivity;
import com.drarilio.deyiyun.http.HttpManager;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import standin.StandInServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app under Robolectric against the stand-in server, which listens on the loopback port
 * that the build reserves (standin.port); the app reads the same address from deyiyun.baseUrl.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    protected static StandInServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        if (server == null) {
            try {
                server = StandInServer.start(Integer.getInteger("standin.port"));
            } catch (BindException alreadyRunning) {
                // Started by another Robolectric sandbox in this JVM; its answers are the same.
            }
        }
    }

    /**
     * Each test is a new start of the app. Robolectric gives each a new application and new
     * preferences, but the app's static state stays in the JVM: the list of open screens and the
     * login held in MyConfig are reset as a new process would have them.
     */
    @Before
    public void newProcess() {
        BaseActivity.activityStack = new ArrayList<>();
        MyConfig.token = "";
        MyConfig.userInfo = null;
        MyConfig.shareUrl = "";
        MyApplication.splashPending = true;
    }

    /**
     * The screens' timers that send requests stop, as the screens' onDestroy stops them: a request
     * sent in the next test before its sign-in would go without a login, and its answer would open
     * the login screen there.
     */
    @After
    public void stopScreenTimers() throws Exception {
        if (BaseActivity.activityStack != null) {
            for (Activity screen : new ArrayList<>(BaseActivity.activityStack)) {
                if (screen instanceof MainActivity) {
                    ((MainActivity) screen).restartApp();
                } else if (screen instanceof ChatActivity) {
                    for (String timer : new String[]{"statusTimer", "pushTimer", "timeTimer"}) {
                        Field f = ChatActivity.class.getDeclaredField(timer);
                        f.setAccessible(true);
                        Timer running = (Timer) f.get(screen);
                        if (running != null) {
                            running.cancel();
                        }
                    }
                }
            }
        }
    }

    /**
     * Lets the answers that are still on their way land while the test's application is there:
     * what they post after the test has ended would run without one.
     */
    @After
    public void settle() throws InterruptedException {
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
    }

    /** Runs the main looper until the condition holds, waiting for the server for up to 10 s. */
    protected static void waitFor(String what, Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (Boolean.TRUE.equals(condition.call())) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                fail("timed out waiting for " + what);
            }
            Thread.sleep(20);
        }
    }

    /** Waits until the app's calls are all answered and their answers taken. */
    protected static void settleCalls() throws Exception {
        Field f = HttpManager.class.getDeclaredField("retrofit");
        f.setAccessible(true);
        okhttp3.Dispatcher calls = ((OkHttpClient) ((retrofit2.Retrofit) f.get(null)).callFactory()).dispatcher();
        waitFor("the app's calls answered", () -> calls.runningCallsCount() == 0 && shadowOf(Looper.getMainLooper()).isIdle());
    }

    /**
     * Starts, the way Android would, the screen that the given screen started last. Permission
     * requests (the system's dialog, not a screen of the app) are passed over.
     */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = nextStarted(from);
        assertNotNull("no screen was started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /** What the given screen started next, past its permission requests; null if nothing. */
    protected static Intent nextStarted(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null
                && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction())) {
            intent = shadowOf(from).getNextStartedActivity();
        }
        return intent;
    }

    /**
     * Signs a user in the way the app does: creates the user on the stand-in server if the phone
     * (or e-mail) is not known yet (register), then opens LoginActivity as WelcomeActivity does, types phone
     * and password into its views, waits for its update check and clicks login. Returns the
     * MainActivity that the app opens; by then the app's own code has set MyConfig.token and
     * MyConfig.userInfo and saved the login ("user" preferences: authorization, ysdm, name,
     * password).
     */
    protected static MainActivity signIn(String phone, String password) throws Exception {
        if (server.state.first("users", phone.contains("@") ? "yhyx" : "yhdh", phone) == null) {
            register(phone, password);
        }
        final LoginActivity login = Robolectric.buildActivity(LoginActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)).setup().get();
        ((EditText) login.findViewById(R.id.name_et)).setText(phone);
        ((EditText) login.findViewById(R.id.password_et)).setText(password);
        // Before the update check has answered, the login button only repeats the check.
        final Field updateFlag = LoginActivity.class.getDeclaredField("updateFlag");
        updateFlag.setAccessible(true);
        waitFor("the update check", () -> !"".equals(updateFlag.get(login)));
        login.findViewById(R.id.login_btn).performClick();
        waitForNext(login);
        MainActivity main = next(login, MainActivity.class);
        // The calls that the main screen sends as it opens (the reminders, the IM login) land before
        // the test goes on: a late answer would undo a later one, or act as the user signed in before.
        settleCalls();
        return main;
    }

    /**
     * Registers a user by phone or e-mail through the stand-in server's own paths (the code that
     * it sends, then login/appRegister or user/freelogin/mailRegisterNew with the password as the
     * app sends it, MD5). Returns a copy of the user's row with the login's "token" added.
     */
    protected static Map<String, Object> register(String account, String password) throws Exception {
        boolean mail = account.contains("@");
        post(mail ? "user/freelogin/hqyxyzm?yhyx=" + account : "login/verificationCodeForApp",
                "{\"yhdh\":\"" + account + "\"}");
        Object code = server.state.first("codes", "account", account).get("code");
        Map<?, ?> reply = new Gson().fromJson(post((mail ? "user/freelogin/mailRegisterNew?yhyx="
                + account + "&yxyzm=" : "login/appRegister?yhdh=" + account + "&dxyzm=") + code
                + "&yhmm=" + MD5Utils.md5(password), ""), Map.class);
        Map<String, Object> row = server.state.first("users", mail ? "yhyx" : "yhdh", account);
        assertNotNull("the stand-in server did not register " + account + ": " + reply, row);
        Map<String, Object> user = new HashMap<>(row);
        user.put("token", ((Map<?, ?>) reply.get("transfer")).get("Authorization"));
        return user;
    }

    /** Waits until the screen starts another one (permission requests are dropped). */
    protected static void waitForNext(final Activity screen) throws Exception {
        waitFor("the next screen", () -> {
            Intent started = shadowOf(screen).peekNextStartedActivity();
            if (started != null && started.getComponent() == null) {
                shadowOf(screen).getNextStartedActivity();
                return false;
            }
            return started != null;
        });
    }

    /** Posts a JSON body to a path of the stand-in server, as the app's calls do. */
    private static String post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(MyConfig.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }
}
