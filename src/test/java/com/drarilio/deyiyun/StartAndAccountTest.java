/*
 * Robolectric tests that drive the app's start, login, WeChat sign-in, registration, password,
 * update and settings screens against the inherited server object, whose state tables they read
 * and write directly. Each test opens a screen, types into its fields, clicks, idles the main
 * looper and checks the toast, the next started screen, the preferences or the server rows that
 * result. Login state is shared through PreferencesUtil's "user" entries and MyConfig's static
 * token and userInfo, so newProcess is called between phases that must start cold. Every test that
 * inserts an appVersions row removes it in a finally block, so later tests don't see a newer
 * version.
 */
package com.drarilio.deyiyun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.AboutUsActivity;
import com.drarilio.deyiyun.activity.AccountAndSafeActivity;
import com.drarilio.deyiyun.activity.AdvanceSettingActivity;
import com.drarilio.deyiyun.activity.ChangeLanguageActivity;
import com.drarilio.deyiyun.activity.ChangePwdActivity;
import com.drarilio.deyiyun.activity.ErrorUpAppActivity;
import com.drarilio.deyiyun.activity.ForgetActivity;
import com.drarilio.deyiyun.activity.LeadActivity;
import com.drarilio.deyiyun.activity.LoginActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.RegistActivity;
import com.drarilio.deyiyun.activity.SettingActivity;
import com.drarilio.deyiyun.activity.UpdateAppActivity;
import com.drarilio.deyiyun.activity.UserAgreementActivity;
import com.drarilio.deyiyun.activity.WXBindingActivity;
import com.drarilio.deyiyun.activity.WelcomeActivity;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.CodeUtils;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.drarilio.deyiyun.utils.PreferencesUtil;
import com.drarilio.deyiyun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import java.util.Map;

import standin.Req;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs A1-A9: start, login, WeChat, register, passwords, update, settings. */
public class StartAndAccountTest extends AppTestBase {

    /**
     * Walks a fresh install from the splash through the four guide pages to login, then checks
     * that a second start skips the guide.
     */
    @Test
    public void a1NewInstallShowsGuideThenLogin() throws Exception {
        WelcomeActivity welcome = open(WelcomeActivity.class);
        LeadActivity lead = next(welcome, LeadActivity.class);
        ViewPager pager = lead.findViewById(R.id.viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        // Index 3 is the last of the four pages the adapter reports; idling afterwards lets the
        // pager lay out and attach that page's views.
        pager.setCurrentItem(3, false);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Only the last page shows the start button.
        View start = null;
        // Each attached page has its own start_btn, so the loop checks that exactly one is
        // visible: assertNull fails if a second visible button turns up.
        for (int i = 0; i < pager.getChildCount(); i++) {
            View button = pager.getChildAt(i).findViewById(R.id.start_btn);
            if (button.getVisibility() == View.VISIBLE) {
                assertNull(start);
                start = button;
            }
        }
        start.performClick();
        next(lead, LoginActivity.class);
        // Pressing start stores the current version name under isfirst, which is the marker the
        // splash reads to skip the guide next time.
        assertEquals(MyUtil.getVersionName(lead), PreferencesUtil.getString(lead, "user", "isfirst"));
        // Guide seen, no saved login: the next start shows login at once.
        newProcess();
        next(open(WelcomeActivity.class), LoginActivity.class);
    }

    /**
     * Checks three splash outcomes for a saved login: accepted by the server, refused by it, and
     * left unanswered because the user skipped the wait.
     */
    @Test
    public void a1SavedLoginGoesToMainARefusedOneToLogin() throws Exception {
        // A login saved the way the app saves it, by a user that the server knows.
        Map<String, Object> user = register("13800000011", "pw11");
        // The token and yhdm come from the server's own registration row, so the splash's login
        // check is answered as for a real user.
        saveLogin((String) user.get("token"), (String) user.get("yhdm"));
        final WelcomeActivity welcome = open(WelcomeActivity.class);
        waitForNext(welcome);
        next(welcome, MainActivity.class);
        assertEquals(user.get("yhdm"), MyConfig.userInfo.getYhdm());
        assertEquals(user.get("token"), MyConfig.token);

        // Keeps the same yhdm but a token the server doesn't hold, so the check comes back
        // refused.
        saveLogin("Bearer refused", (String) user.get("yhdm"));
        newProcess();
        // Started again in this process, the splash waits its full time from its own start, so
        // the server's refusal, not the wait, decides.
        MyApplication.splashPending = false;
        long start = System.currentTimeMillis();
        final WelcomeActivity again = open(WelcomeActivity.class);
        waitForNext(again);
        next(again, LoginActivity.class);
        // The elapsed time must stay under splashDelay, which shows the refusal, not the timer,
        // opened login.
        assertTrue(System.currentTimeMillis() - start < WelcomeActivity.splashDelay);

        // The wait skipped before the saved login is checked: its late answer leaves login alone.
        saveLogin((String) user.get("token"), (String) user.get("yhdm"));
        newProcess();
        // Reset again so this third splash also runs its own full wait instead of taking over a
        // pending state.
        MyApplication.splashPending = false;
        WelcomeActivity skipped = open(WelcomeActivity.class);
        // time_tv is the skip control; clicking it goes to login before the saved-login check has
        // answered.
        skipped.findViewById(R.id.time_tv).performClick();
        next(skipped, LoginActivity.class);
        // settleCalls lets the late answer arrive; nextStarted then confirms it opened nothing
        // after login.
        settleCalls();
        assertNull(nextStarted(skipped));
    }

    /**
     * Checks that a splash started over a signed-in main screen neither logs out nor opens a
     * second main screen.
     */
    @Test
    public void a1SplashOverTheMainScreenOpensItOnce() throws Exception {
        MainActivity main = signIn("13800000012", "pw12");
        // A splash brought to the front closes at once and leaves the login alone.
        String token = MyConfig.token;
        // Only create() is run with the FLAG_ACTIVITY_BROUGHT_TO_FRONT intent; the splash must
        // finish right there and keep MyConfig.token as it was.
        WelcomeActivity front = Robolectric.buildActivity(WelcomeActivity.class,
                new Intent(main, WelcomeActivity.class).addFlags(Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT)).create().get();
        assertTrue(front.isFinishing());
        assertEquals(token, MyConfig.token);

        // Marks the guide as seen so this splash goes to the main screen, not to the guide pages.
        PreferencesUtil.putString(main, "user", "isfirst", MyUtil.getVersionName(main));
        WelcomeActivity welcome = open(WelcomeActivity.class);
        // Each getNextStartedActivity call removes one recorded intent, so the empty loop drains
        // whatever the splash started so far.
        while (shadowOf(welcome).getNextStartedActivity() != null) {
            // what the splash's own timer or login check opened
        }
        // After skipping, exactly one MainActivity intent must follow: the second
        // getNextStartedActivity returns null.
        welcome.findViewById(R.id.time_tv).performClick();
        assertEquals(MainActivity.class.getName(), shadowOf(welcome).getNextStartedActivity().getComponent().getClassName());
        assertNull(shadowOf(welcome).getNextStartedActivity());
    }

    /**
     * Covers a password login in the default English locale: the wrong-password refusal, the
     * empty-phone check and a successful login.
     */
    @Test
    public void a2LoginWithPassword() throws Exception {
        Map<String, Object> user = register("13800000021", "pw21");
        final LoginActivity login = open(LoginActivity.class);
        // In English, without WeChat, only the password login is offered.
        assertEquals(View.GONE, login.findViewById(R.id.msglogin_tv).getVisibility());
        assertEquals(View.GONE, login.findViewById(R.id.wechatlogin_img).getVisibility());
        // Without this wait, the login button would only rerun the update check.
        waitForUpdateCheck(login);
        type(login, R.id.name_et, "13800000021");
        type(login, R.id.password_et, "wrong");
        click(login, R.id.login_btn);
        // The refusal toast comes from the server's answer, so the test polls for its text instead
        // of checking it right after the click.
        waitFor("the server's refusal", () -> "密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());

        type(login, R.id.name_et, "");
        click(login, R.id.login_btn);
        // An empty phone is rejected before any request, so the input_phone toast is there right
        // after the click.
        assertEquals(login.getString(R.string.input_phone), ShadowToast.getTextOfLatestToast());

        type(login, R.id.name_et, "13800000021");
        type(login, R.id.password_et, "pw21");
        click(login, R.id.login_btn);
        waitForNext(login);
        next(login, MainActivity.class);
        // The token saved under authorization must equal MyConfig.token and map on the server to
        // the user's id; the ysdm entry holds the user's yhdm.
        String token = PreferencesUtil.getString(login, "user", "authorization");
        assertEquals(token, MyConfig.token);
        assertEquals(user.get("id"), server.state.tokens.get(token));
        assertEquals(user.get("yhdm"), PreferencesUtil.getString(login, "user", "ysdm"));
        assertEquals("13800000021", MyConfig.userInfo.getYhdh());
    }

    /**
     * In the Chinese locale, covers the SMS-code login: the countdown, a wrong code and the right
     * one.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void a3LoginWithSmsCode() throws Exception {
        register("13800000031", "pw31");
        final LoginActivity login = open(LoginActivity.class);
        waitForUpdateCheck(login);
        // After msglogin_tv is clicked, forget_tv serves as the get-code button, which is why its
        // text is checked against getcode.
        final TextView getCode = login.findViewById(R.id.forget_tv);
        click(login, R.id.msglogin_tv);
        assertEquals(login.getString(R.string.getcode), getCode.getText().toString());
        type(login, R.id.name_et, "13800000031");
        type(login, R.id.password_et, "");
        click(login, R.id.forget_tv);
        // The countdown shows 60s at once after the click; waiting for 59s proves the timer ticks.
        assertEquals("60s", getCode.getText().toString());
        String code = sentCode("13800000031");
        waitFor("the countdown", () -> "59s".equals(getCode.getText().toString()));

        // Picks a code certain to differ from the real one: if the sent code is 000000 the wrong
        // one is 111111, otherwise it is 000000.
        type(login, R.id.password_et, code.equals("000000") ? "111111" : "000000");
        click(login, R.id.login_btn);
        waitFor("the server's refusal", () -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(login, R.id.password_et, code);
        click(login, R.id.login_btn);
        waitForNext(login);
        next(login, MainActivity.class);
        assertEquals("13800000031", MyConfig.userInfo.getYhdh());
    }

    /**
     * Covers WeChat sign-in for an unknown account, binding it to a phone, and a second WeChat
     * sign-in that goes straight to the main screen.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void a4WeChatSignInBindsAPhone() throws Exception {
        LoginActivity login = open(LoginActivity.class);
        assertEquals(View.VISIBLE, login.findViewById(R.id.wechatlogin_img).getVisibility());
        click(login, R.id.wechatlogin_img);
        // Clicking the WeChat icon only shows the hint_nowechat toast here; the sign-in itself is
        // driven by weChatReturns.
        assertEquals(login.getString(R.string.hint_nowechat), ShadowToast.getTextOfLatestToast());

        // WeChat's callback: a SendAuth.Resp with its code, delivered to WXEntryActivity.
        WXEntryActivity entry = weChatReturns("wxcode41");
        WXBindingActivity binding = next(entry, WXBindingActivity.class);
        // For the code wxcode41 the binding screen receives openid owxcode41, the value later
        // stored on the new user row.
        assertEquals("owxcode41", binding.getIntent().getStringExtra("openid"));
        type(binding, R.id.name_et, "13800000041");
        click(binding, R.id.regist_btn);
        // Registering before any code was sent is refused with the hint_code toast.
        assertEquals(binding.getString(R.string.hint_code), ShadowToast.getTextOfLatestToast());
        // A code is sent only for the picture's characters.
        String shown = CodeUtils.getInstance().getCode();
        // Same wrong-value trick as with SMS codes, on four characters: 0000 unless the picture
        // shows 0000, then 1111.
        type(binding, R.id.msgVerify_et, shown.equals("0000") ? "1111" : "0000");
        click(binding, R.id.imgVerify_tv);
        assertEquals(binding.getString(R.string.input_codeeerror), ShadowToast.getTextOfLatestToast());
        // After a wrong picture code the button still reads getcode, so no countdown started and
        // no code was sent.
        assertEquals(binding.getString(R.string.getcode), text(binding, R.id.imgVerify_tv));
        type(binding, R.id.msgVerify_et, CodeUtils.getInstance().getCode());
        // The right picture code sends the SMS code that sentCode then reads from the server.
        click(binding, R.id.imgVerify_tv);
        type(binding, R.id.imgVerify_et, sentCode("13800000041"));
        click(binding, R.id.regist_btn);
        waitForNext(binding);
        next(binding, MainActivity.class);
        Map<String, Object> user = server.state.first("users", "yhdh", "13800000041");
        assertEquals("owxcode41", user.get("openid"));
        assertEquals(user.get("yhdm"), MyConfig.userInfo.getYhdm());
        assertEquals("13800000041", PreferencesUtil.getString(binding, "user", "name"));

        // The same WeChat account later signs in at once.
        newProcess();
        open(LoginActivity.class);
        WXEntryActivity again = weChatReturns("wxcode41");
        next(again, MainActivity.class);
        assertEquals(user.get("yhdm"), MyConfig.userInfo.getYhdm());
    }

    /**
     * Covers registering by phone in Chinese: the agreement screen, the required code, the
     * agreement tick and the duplicate-phone refusal.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void a5RegisterByPhoneAfterTheAgreement() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        click(regist, R.id.agree2_tv);
        UserAgreementActivity agreement = next(regist, UserAgreementActivity.class);
        assertEquals(agreement.getString(R.string.userprotocol), text(agreement, R.id.toolbar_title));

        type(regist, R.id.name_et, "13800000051");
        // On this screen msgVerify_et takes the password: the server row later holds MD5 of pw51.
        type(regist, R.id.msgVerify_et, "pw51");
        click(regist, R.id.regist_btn);
        // Registering before requesting a code gives the hint_checkisright toast.
        assertEquals(regist.getString(R.string.hint_checkisright), ShadowToast.getTextOfLatestToast());
        click(regist, R.id.imgVerify_tv);
        waitFor("the countdown", () -> "60s".equals(text(regist, R.id.imgVerify_tv)));
        type(regist, R.id.imgVerify_et, sentCode("13800000051"));
        // agree_img toggles; the first click unticks the agreement so the refusal can be checked,
        // the second ticks it again.
        click(regist, R.id.agree_img);
        click(regist, R.id.regist_btn);
        assertEquals(regist.getString(R.string.hint_agreeprotocol), ShadowToast.getTextOfLatestToast());
        click(regist, R.id.agree_img);
        click(regist, R.id.regist_btn);
        waitForNext(regist);
        next(regist, MainActivity.class);
        assertEquals(regist.getString(R.string.registsuccess), ShadowToast.getTextOfLatestToast());
        Map<String, Object> user = server.state.first("users", "yhdh", "13800000051");
        // The server stores only the MD5 of the password in yhmm.
        assertEquals(MD5Utils.md5("pw51"), user.get("yhmm"));

        // The new user logs in; the phone cannot be registered twice.
        newProcess();
        signIn("13800000051", "pw51");
        assertEquals(user.get("yhdm"), MyConfig.userInfo.getYhdm());
        RegistActivity twice = open(RegistActivity.class);
        type(twice, R.id.name_et, "13800000051");
        type(twice, R.id.msgVerify_et, "other");
        // Asking for a code for a phone that is already registered is refused with
        // usernamealreadyexist; no code is needed to see it.
        click(twice, R.id.imgVerify_tv);
        waitFor("the refusal", () -> twice.getString(R.string.usernamealreadyexist).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * Covers registering and signing in with an e-mail address in the default locale; the address
     * ends up in yhyx.
     */
    @Test
    public void a5RegisterByEmail() throws Exception {
        RegistActivity regist = open(RegistActivity.class);
        type(regist, R.id.name_et, "doctor52@example.org");
        type(regist, R.id.msgVerify_et, "pw52");
        click(regist, R.id.imgVerify_tv);
        type(regist, R.id.imgVerify_et, sentCode("doctor52@example.org"));
        click(regist, R.id.regist_btn);
        waitForNext(regist);
        next(regist, MainActivity.class);
        assertEquals("doctor52@example.org", MyConfig.userInfo.getYhyx());

        newProcess();
        signIn("doctor52@example.org", "pw52");
        assertEquals("doctor52@example.org", MyConfig.userInfo.getYhyx());
    }

    /**
     * Covers the two-step forgotten-password flow by phone: picture code, then SMS code with a new
     * password typed twice.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void a6ForgotPasswordByPhone() throws Exception {
        register("13800000061", "old61");
        LoginActivity login = open(LoginActivity.class);
        click(login, R.id.forget_tv);
        ForgetActivity forget = next(login, ForgetActivity.class);
        type(forget, R.id.name_et, "13800000061");
        String shown = CodeUtils.getInstance().getCode();
        // A wrong picture code is refused and the screen stays on step one.
        type(forget, R.id.msgVerify_et, shown.equals("0000") ? "1111" : "0000");
        click(forget, R.id.regist_btn);
        assertEquals(forget.getString(R.string.input_codeeerror), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.msgVerify_et, CodeUtils.getInstance().getCode());
        // The right picture code moves to step two, whose title is findpasswordtwo and whose
        // new-password field becomes visible.
        click(forget, R.id.regist_btn);
        sentCode("13800000061");
        assertEquals(forget.getString(R.string.findpasswordtwo), text(forget, R.id.toolbar_title));
        assertEquals(View.VISIBLE, forget.findViewById(R.id.setPassword_et).getVisibility());

        // sentCode reads the first codes row for the phone, so this call returns the same code the
        // earlier call waited for.
        type(forget, R.id.imgVerify_et, sentCode("13800000061"));
        type(forget, R.id.setPassword_et, "new61");
        // new6 differs from new61, so the mismatch toast hint_inconformity is expected.
        type(forget, R.id.confirmPassword_et, "new6");
        click(forget, R.id.regist_btn);
        assertEquals(forget.getString(R.string.hint_inconformity), ShadowToast.getTextOfLatestToast());
        type(forget, R.id.confirmPassword_et, "new61");
        click(forget, R.id.regist_btn);
        waitForNext(forget);
        next(forget, LoginActivity.class);
        assertEquals(forget.getString(R.string.changepasswordsuccess), ShadowToast.getTextOfLatestToast());
        // The new password's MD5 replaces the old one in yhmm, and a fresh login with it must
        // succeed.
        assertEquals(MD5Utils.md5("new61"), server.state.first("users", "yhdh", "13800000061").get("yhmm"));
        newProcess();
        signIn("13800000061", "new61");
    }

    /**
     * Covers changing the password of an e-mail account from account settings, with the code sent
     * to that address.
     */
    @Test
    public void a7ChangePasswordByEmail() throws Exception {
        MainActivity main = signIn("doctor71@example.org", "old71");
        SettingActivity setting = openSettings(main);
        click(setting, R.id.account_rl);
        AccountAndSafeActivity account = next(setting, AccountAndSafeActivity.class);
        assertEquals("doctor71@example.org", text(account, R.id.phone_tv));
        click(account, R.id.changePwd_rl);
        ChangePwdActivity change = next(account, ChangePwdActivity.class);
        assertEquals("doctor71@example.org", text(change, R.id.account_tv));
        // Confirming before a code was requested gives the getcode_first toast.
        click(change, R.id.sure_btn);
        assertEquals(change.getString(R.string.getcode_first), ShadowToast.getTextOfLatestToast());
        click(change, R.id.imgVerify_tv);
        type(change, R.id.msgVerify_et, sentCode("doctor71@example.org"));
        type(change, R.id.newPwd_et, "new71");
        click(change, R.id.sure_btn);
        // The change screen finishes itself once the server accepts the change.
        waitFor("the change", () -> change.isFinishing());
        assertEquals(change.getString(R.string.changepasswordsuccess), ShadowToast.getTextOfLatestToast());
        assertEquals(MD5Utils.md5("new71"), server.state.first("users", "yhyx", "doctor71@example.org").get("yhmm"));
        newProcess();
        signIn("doctor71@example.org", "new71");
    }

    /**
     * Puts a newer, optional version on the server and checks the update screen's title, notes,
     * close control and download.
     */
    @Test
    public void a8NewerVersionOpensTheUpdateAndDownloadsIt() throws Exception {
        byte[] apk = "the new app".getBytes("UTF-8");
        // The notes hold two parts joined by ';', which the screen shows as two rows: row 1 is the
        // part after the semicolon.
        Map<String, Object> version = newVersion("v9.1", "N", "更快的直播;新的设置", apk);
        try {
            LoginActivity login = open(LoginActivity.class);
            waitForNext(login);
            UpdateAppActivity update = next(login, UpdateAppActivity.class);
            assertEquals(update.getString(R.string.newversionup) + " (v9.1)", text(update, R.id.title_tv));
            RecyclerView notes = update.findViewById(R.id.updateDetail_rv);
            assertEquals(2, notes.getAdapter().getItemCount());
            assertEquals("新的设置", ((TextView) notes.getChildAt(1).findViewById(R.id.content_tv)).getText().toString());
            // close_view is visible because the forced flag here is N; the forced test expects it
            // GONE.
            assertEquals(View.VISIBLE, update.findViewById(R.id.close_view).getVisibility());

            // Storage permissions are granted first so the download button can write to external
            // storage.
            shadowOf(update.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
            click(update, R.id.reword_btn);
            final File file = new File(Environment.getExternalStorageDirectory(), "appUpdate.apk");
            // Polls until the file on disk has as many bytes as the uploaded file, then compares
            // the contents byte for byte.
            waitFor("the download", () -> file.length() == apk.length);
            assertTrue(java.util.Arrays.equals(apk, java.nio.file.Files.readAllBytes(file.toPath())));
        } finally {
            // Removing the row keeps this newer version from sending later tests' login screens to
            // the update screen.
            server.state.table("appVersions").remove(version);
        }
    }

    /**
     * With the forced flag Y, the update screen has no close control and a login attempt opens the
     * update screen again.
     */
    @Test
    public void a8ForcedUpdateCannotBeSkipped() throws Exception {
        Map<String, Object> version = newVersion("v9.2", "Y", "必须更新", "forced".getBytes("UTF-8"));
        try {
            register("13800000082", "pw82");
            LoginActivity login = open(LoginActivity.class);
            waitForNext(login);
            UpdateAppActivity update = next(login, UpdateAppActivity.class);
            assertEquals(View.GONE, update.findViewById(R.id.close_view).getVisibility());
            type(login, R.id.name_et, "13800000082");
            type(login, R.id.password_et, "pw82");
            click(login, R.id.login_btn);
            waitForNext(login);
            next(login, UpdateAppActivity.class);
        } finally {
            server.state.table("appVersions").remove(version);
        }
    }

    /**
     * Checks ErrorUpAppActivity: it asks before downloading, waits for storage permission,
     * downloads the newest version, and reports a write failure.
     */
    @Test
    public void a8ErrorUpdateCheckDownloadsTheNewestVersion() throws Exception {
        byte[] apk = "newest".getBytes("UTF-8");
        Map<String, Object> version = newVersion("v9.3", "N", "修复", apk);
        try {
            // Nothing is fetched before the storage permission is answered; granted, it downloads.
            final File file = new File(Environment.getExternalStorageDirectory(), "test.log");
            final ErrorUpAppActivity check = open(ErrorUpAppActivity.class);
            waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            android.app.AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
            // The dialog's message names the version number 9.3 taken from the bbh value v9.3.
            assertTrue(shadowOf(question).getMessage().toString().contains("9.3"));
            question.getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            settleCalls();
            // Confirming only requests permission, with request code 1; no ProgressDialog may be
            // showing yet.
            assertEquals(1, shadowOf(check).getLastRequestedPermission().requestCode);
            assertFalse(ShadowDialog.getLatestDialog() instanceof android.app.ProgressDialog);
            shadowOf(check.getApplication()).grantPermissions(MyConfig.requiredPermissions);
            // The permission result is delivered by hand with request code 1 and both permissions
            // granted, which starts the download into test.log.
            check.onRequestPermissionsResult(1, MyConfig.requiredPermissions,
                    new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_GRANTED});
            waitFor("the download", () -> file.length() == apk.length);
            waitFor("the screen to close", () -> check.isFinishing());

            // Where the download can't be written, the wait ends and the screen says so.
            assertTrue(file.delete());
            assertTrue(file.mkdirs());
            ShadowAlertDialog.reset();
            open(ErrorUpAppActivity.class);
            waitFor("the question", () -> ShadowAlertDialog.getLatestAlertDialog() != null);
            ShadowAlertDialog.getLatestAlertDialog().getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
            // The latest dialog right after the confirm click is taken as the download's progress
            // dialog.
            final android.app.Dialog progress = ShadowDialog.getLatestDialog();
            final String failed = RuntimeEnvironment.getApplication().getString(R.string.download_failed);
            // The failure case counts as done only once the progress dialog is hidden and the
            // download_failed toast is shown.
            waitFor("the failure", () -> !progress.isShowing() && failed.equals(ShadowToast.getTextOfLatestToast()));
            // Removes the directory so the path is clear again.
            assertTrue(file.delete());
        } finally {
            server.state.table("appVersions").remove(version);
        }
    }

    /**
     * Covers the settings, about and account screens, then signing out, which must clear the token
     * locally and on the server.
     */
    @Test
    public void a9SignOutAndTheAboutAndAccountScreens() throws Exception {
        MainActivity main = signIn("13800000091", "pw91");
        String token = MyConfig.token;
        SettingActivity setting = openSettings(main);
        assertEquals("13800000091", text(setting, R.id.name_tv));
        click(setting, R.id.aboutUs_rl);
        AboutUsActivity about = next(setting, AboutUsActivity.class);
        // The about screen's version text ends in a space, V and the app's version name.
        assertTrue(text(about, R.id.version_tv).endsWith(" V" + MyUtil.getVersionName(about)));
        click(setting, R.id.account_rl);
        AccountAndSafeActivity account = next(setting, AccountAndSafeActivity.class);
        assertEquals("13800000091", text(account, R.id.phone_tv));

        click(setting, R.id.exitAccount_rl);
        waitForNext(setting);
        next(setting, LoginActivity.class);
        // showedToast checks all toasts shown, not just the latest, since the login screen may
        // show its own afterwards.
        assertTrue(ShadowToast.showedToast(setting.getString(R.string.exitsuccess)));
        assertTrue(main.isFinishing());
        // Signing out leaves an empty authorization entry, and the server no longer maps the old
        // token.
        assertEquals("", PreferencesUtil.getString(setting, "user", "authorization"));
        assertTrue(!server.state.tokens.containsKey(token));
    }

    /**
     * Checks that an empty offset is refused and that an entered offset is shown and kept when the
     * screen is opened again.
     */
    @Test
    public void a9AdvancedSettingsAreKept() throws Exception {
        SettingActivity setting = openSettings(signIn("13800000092", "pw92"));
        click(setting, R.id.advance_rl);
        AdvanceSettingActivity advance = next(setting, AdvanceSettingActivity.class);
        assertEquals("0", text(advance, R.id.seekSetting_offset_content));
        click(advance, R.id.seekSetting_offset_rl);
        InputDialog dialog = (InputDialog) ShadowDialog.getLatestDialog();
        // An empty offset is refused by keeping the dialog open with hint_offset as its title.
        dialog.setInputText("");
        dialog.getConfirmView().performClick();
        assertEquals(advance.getString(R.string.hint_offset), dialog.getTitleView().getText().toString());
        dialog.setInputText("-0.5");
        dialog.getConfirmView().performClick();
        assertEquals("-0.5", text(advance, R.id.seekSetting_offset_content));

        // A new AdvanceSettingActivity must show -0.5, so the value was stored, not just shown.
        click(setting, R.id.advance_rl);
        AdvanceSettingActivity again = next(setting, AdvanceSettingActivity.class);
        assertEquals("-0.5", text(again, R.id.seekSetting_offset_content));
    }

    /**
     * Starts in Chinese, switches to the second language in the list, and checks that the
     * restarted main screen shows English settings.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void a9EnglishAfterTheRestart() throws Exception {
        SettingActivity setting = openSettings(signIn("13800000093", "pw93"));
        assertEquals("设置", text(setting, R.id.toolbar_title));
        click(setting, R.id.language_rl);
        ChangeLanguageActivity change = next(setting, ChangeLanguageActivity.class);
        click(change, R.id.click_tv);
        // Confirming before choosing gives the hint_changeto toast followed by the current
        // language's name.
        assertEquals(change.getString(R.string.hint_changeto) + "简体中文", ShadowToast.getTextOfLatestToast());
        RecyclerView languages = change.findViewById(R.id.swipe_target);
        // Row 1 of the list is the language chosen here; the confirm dialog then restarts into
        // MainActivity.
        languages.getChildAt(1).performClick();
        click(change, R.id.click_tv);
        MyDialogHit question = (MyDialogHit) ShadowDialog.getLatestDialog();
        question.getConfirmButton().performClick();
        MainActivity restarted = next(change, MainActivity.class);
        assertEquals("Settings", text(openSettings(restarted), R.id.toolbar_title));
    }

    // ---------------------------------------------------------------- helpers

    /** Saves a login as the app does, on a device that has seen the guide pages. */
    private static void saveLogin(String token, String yhdm) {
        // The isfirst entry is set as well, so a splash using this login goes to the login check
        // rather than the guide pages.
        android.content.Context app = RuntimeEnvironment.getApplication();
        PreferencesUtil.putString(app, "user", "isfirst", MyUtil.getVersionName(app));
        PreferencesUtil.putString(app, "user", "authorization", token);
        PreferencesUtil.putString(app, "user", "ysdm", yhdm);
    }

    /**
     * Hands WXEntryActivity an authorization response the way the OpenSDK delivers it (its
     * MMessageActV2 channel, WeChat's token extra), and waits for what it starts.
     */
    private static WXEntryActivity weChatReturns(String code) throws Exception {
        // The response is serialized with toBundle, and the token extra is added, so the intent
        // the channel builds can be read back by WXEntryActivity.
        android.app.Application app = RuntimeEnvironment.getApplication();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = BaseResp.ErrCode.ERR_OK;
        resp.code = code;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp?appid=" + app.getString(R.string.APPID);
        args.bundle = bundle;
        // Clearing first makes the intent read after send the one the channel started.
        shadowOf(app).clearNextStartedActivities();
        assertTrue(MMessageActV2.send(app, args));
        // The intent the channel started is fed to a newly built WXEntryActivity, which then runs
        // through setup.
        Intent delivered = shadowOf(app).getNextStartedActivity();
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, delivered).setup().get();
        waitForNext(entry);
        return entry;
    }

    /** Waits for the code that the server sent to the phone or e-mail, and gives it. */
    private static String sentCode(final String account) throws Exception {
        // Polls the server's codes table until a row for the account exists, then returns the code
        // from the first such row.
        waitFor("the code for " + account, () -> server.state.first("codes", "account", account) != null);
        return (String) server.state.first("codes", "account", account).get("code");
    }

    /**
     * Reads a view's text as a String; the view must be a TextView or the cast throws.
     */
    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    /** Puts a newer app version, with its file, on the server. */
    private static Map<String, Object> newVersion(String bbh, String forced, String notes, byte[] apk) {
        // The apk bytes are stored as an upload first, and the returned path goes into gxdz so the
        // app downloads exactly these bytes.
        String path = server.state.store(new Req.Upload("file", "deyiyun.apk",
                "application/vnd.android.package-archive", apk));
        Map<String, Object> row = new java.util.LinkedHashMap<>();
        row.put("bbh", bbh);
        // The forced argument, Y or N in these tests, is stored as qzgx.
        row.put("qzgx", forced);
        row.put("gxnr", notes);
        row.put("gxdz", path);
        // xtdm is set to the app's own channelCode.
        row.put("xtdm", MyConfig.channelCode);
        return server.state.insert("appVersions", row);
    }

    /** Opens the settings from the Me tab of the main screen. */
    private static SettingActivity openSettings(MainActivity main) throws Exception {
        // Clicking the Me tab first shows the set_ll row that opens the settings.
        click(main, R.id.me_rb);
        click(main, R.id.set_ll);
        return next(main, SettingActivity.class);
    }

    /**
     * Builds the screen with an explicit intent and runs it through setup, so it is created,
     * started and resumed before the test uses it.
     */
    private static <T extends Activity> T open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Sets the text directly without key events; the view must be a TextView.
     */
    private static void type(Activity screen, int id, String text) {
        ((TextView) screen.findViewById(id)).setText(text);
    }

    /**
     * Idling the main looper after the click runs the work the click posted, so its effects can be
     * checked right away.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Until the login screen's update check has answered, its login button only repeats it. */
    private static void waitForUpdateCheck(final LoginActivity login) throws Exception {
        // updateFlag is private, so it is read by reflection; the wait ends once it is no longer
        // the empty string.
        final java.lang.reflect.Field flag = LoginActivity.class.getDeclaredField("updateFlag");
        flag.setAccessible(true);
        waitFor("the update check", () -> !"".equals(flag.get(login)));
        // Clears what the update check started, so later started-activity checks see only what the
        // test's own actions open.
        shadowOf(login).clearNextStartedActivities();
    }
}
