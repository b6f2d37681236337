package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import android.widget.EditText;

import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.utils.MD5Utils;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.net.BindException;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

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

    /** Starts, the way Android would, the screen that the given screen started last. */
    protected static <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen was started by " + from.getClass().getSimpleName(), intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(expected, intent);
        return controller.setup().get();
    }

    /**
     * Signs a user in the way the app does: creates the user on the stand-in server if the phone
     * is not known yet (through the server's register path, login/appRegister, with the code that
     * login/verificationCodeForApp sends and the password as the app sends it, MD5), then opens
     * LoginActivity as WelcomeActivity does, types phone and password into its views, waits for
     * its update check and clicks login. Returns the MainActivity that the app opens; by then
     * the app's own code has set MyConfig.token and MyConfig.userInfo and saved the login
     * ("user" preferences: authorization, ysdm, name, password).
     */
    protected static MainActivity signIn(String phone, String password) throws Exception {
        if (server.state.first("users", "yhdh", phone) == null) {
            post("login/verificationCodeForApp", "{\"yhdh\":\"" + phone + "\"}");
            Map<String, Object> code = server.state.first("codes", "account", phone);
            post("login/appRegister?yhdh=" + phone + "&dxyzm=" + code.get("code")
                    + "&yhmm=" + MD5Utils.md5(password), "");
            assertNotNull("the stand-in server did not register " + phone,
                    server.state.first("users", "yhdh", phone));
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
        waitFor("MainActivity after login", () -> shadowOf(login).peekNextStartedActivity() != null);
        return next(login, MainActivity.class);
    }

    /** Posts a JSON body to a path of the stand-in server, as the app's calls do. */
    private static void post(String path, String json) throws Exception {
        Request request = new Request.Builder().url(MyConfig.BASE_URL + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        new OkHttpClient().newCall(request).execute().close();
    }
}
