package com.drarilio.deyiyun;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.activity.BillDetailActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MineMsgActivity;
import com.drarilio.deyiyun.activity.NicknameActivity;
import com.drarilio.deyiyun.activity.SetSavePasswordActivity;
import com.drarilio.deyiyun.activity.WalletActivity;
import com.drarilio.deyiyun.activity.WithdrawActivity;
import com.drarilio.deyiyun.activity.ApproveActivity;
import com.drarilio.deyiyun.activity.ApproveStepThreeActivity;
import com.drarilio.deyiyun.activity.ApproveStepTwoActivity;
import com.drarilio.deyiyun.activity.CompanyApproveActivity;
import com.drarilio.deyiyun.activity.FacilityActivity;
import com.drarilio.deyiyun.activity.FeedbackActivity;
import com.drarilio.deyiyun.activity.HelpDocumentActivity;
import com.drarilio.deyiyun.activity.HistroyFeedbackActivity;
import com.drarilio.deyiyun.activity.HospitalSelectActivity;
import com.drarilio.deyiyun.activity.WeChatAccountActivity;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.drarilio.deyiyun.activity.RealNameActivity;
import com.drarilio.deyiyun.activity.RealnamePositionActivity;
import com.drarilio.deyiyun.activity.SchoolApproveActivity;
import com.drarilio.deyiyun.model.ProvinceSortModel;
import com.drarilio.deyiyun.utils.ImageListActivity;
import com.drarilio.deyiyun.utils.ImagePreviewActivity;
import com.drarilio.deyiyun.utils.ImageViewActivity;
import com.drarilio.deyiyun.utils.MyDialog;
import com.drarilio.deyiyun.utils.SheetDialog;
import com.drarilio.deyiyun.utils.ViewPagerActivity;
import com.drarilio.deyiyun.utils.StringSelectDialog;
import com.drarilio.deyiyun.fragment.MeFragment;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.Req;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H6: the me tab, profile, real-name verification, wallet, feedback and picture viewers. */
public class MeTest extends AppTestBase {

    private static final String PASSWORD = "abc12345";
    private String phone;
    private MainActivity main;
    private static long lastTap;

    /** A new user, registered and signed in through the app; returns the user's server row. */
    private Map<String, Object> newUser() throws Exception {
        phone = "13" + (100000000 + new Random().nextInt(899999999));
        main = signIn(phone, PASSWORD);
        while (shadowOf(main).getNextStartedActivity() != null) {
            // screens that the start opened on its own
        }
        return server.state.first("users", "yhdh", phone);
    }

    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return Robolectric.buildActivity(type, new Intent(RuntimeEnvironment.getApplication(), type)).setup();
    }

    @After
    public void settle() throws InterruptedException {
        // Runs what the last tap posted (ButterKnife lets taps through again only then).
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Lets time pass, so that the screens' guards against double taps take the next tap:
     * ButterKnife's (main looper) and MyUtil.isFastClick's (wall clock, 500 ms).
     */
    private static void pause() throws InterruptedException {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        lastTap = System.currentTimeMillis();
    }

    /** Taps a view of the screen (after the screens' guards against double taps let it through). */
    private static void tap(Activity screen, int id) throws InterruptedException {
        pause();
        screen.findViewById(id).performClick();
    }

    private static void tap(View root, int id) throws InterruptedException {
        pause();
        root.findViewById(id).performClick();
    }

    /** The screen that the given screen opened, past the permission requests it made. */
    private static <T extends Activity> T screen(Activity from, Class<T> type) {
        Intent i = shadowOf(from).peekNextStartedActivity();
        while (i != null && i.getComponent() == null) {
            shadowOf(from).getNextStartedActivity();
            i = shadowOf(from).peekNextStartedActivity();
        }
        return next(from, type);
    }

    /** Waits for the server's answer to open the next screen, then starts it. */
    private static <T extends Activity> T awaitScreen(Activity from, Class<T> type) throws Exception {
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        return screen(from, type);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.getWindow().getDecorView(), id);
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The list's rows, laid out as on a phone screen. */
    private static List<View> rows(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.AT_MOST));
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        List<String> out = new ArrayList<>();
        for (View v : rows(rv)) {
            out.add(text(v, id));
        }
        return out;
    }

    /** A small picture file, as a camera or the gallery would give. */
    private static File picture(String name, int color) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Picks "from the gallery": the picture dialog's gallery button, then the picker's answer. */
    private static void pickFromGallery(Activity screen, File... files) throws Exception {
        pause();
        showing(MyDialog.class).findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        Intent answer = new Intent().setData(Uri.fromFile(files[0]));
        if (files.length > 1) {
            android.content.ClipData clip = android.content.ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new android.content.ClipData.Item(Uri.fromFile(files[i])));
            }
            answer.setClipData(clip);
        }
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, answer);
    }

    private static void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.READ_EXTERNAL_STORAGE, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }


    /** The dialog of that kind that shows last, or null (the start may show its own dialogs meanwhile). */
    private static <T extends Dialog> T showing(Class<T> type) {
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Chooses the item at index in the list dialog that the screen just opened. */
    private static void choose(int index) {
        Dialog d = showing(StringSelectDialog.class);
        ListView list = (ListView) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
        list.performItemClick(null, index, index);
    }

    /** Confirms today's date in the date picker that the screen just opened. */
    private static void confirmDate() {
        showing(android.app.AlertDialog.class).getButton(android.app.AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** Puts a picture from the gallery into each of the three card photo slots. */
    private static void cardPhotos(Activity screen) throws Exception {
        int[] slots = {R.id.IDCardFront_img, R.id.IDCardNegative_img, R.id.professionCard_img};
        for (int i = 0; i < slots.length; i++) {
            pause();
            screen.findViewById(slots[i]).performClick();
            pickFromGallery(screen, picture("card" + i + ".jpg", 0xff00ff00 + i * 40));
        }
    }

    /** Fills the company or school form (name, sex, birth date, unit, photos) and submits it. */
    private static void fillApproval(Activity screen, int unitField, String unit) throws Exception {
        ((EditText) screen.findViewById(R.id.name_et)).setText("赵老师");
        tap(screen, R.id.sex_et);
        choose(1);
        tap(screen, R.id.year_et);
        confirmDate();
        ((EditText) screen.findViewById(unitField)).setText(unit);
        cardPhotos(screen);
        tap(screen, R.id.sure_btn);
    }

    private static View meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    // ---------------------------------------------------------------- H1

    @Test
    public void meTabShowsUserStateAndOpensRows() throws Exception {
        Map<String, Object> me = newUser();
        server.state.insert("realnames", row("yhdm", me.get("yhdm"), "shzt", "YSH", "yhxm", "王医生"));
        me.put("rzzt", "YSH");
        tap(main, R.id.me_rb);
        final View tab = meTab(main);
        waitFor("the real-name state", () -> str(R.string.identitychecked).equals(text(tab, R.id.identification_tv)));
        assertEquals("王医生", text(tab, R.id.name_tv));
        assertEquals(str(R.string.checked), text(tab, R.id.approveState_tv));
        // The rapid row is hidden once the server's permission check answers.
        waitFor("the rapid row hidden", () -> tab.findViewById(R.id.rapid_rl).getVisibility() == View.GONE);

        tap(tab, R.id.money_ll);
        screen(main, WalletActivity.class);
        tap(tab, R.id.approve_ll);
        screen(main, ApproveStepThreeActivity.class);
    }

    // ---------------------------------------------------------------- H2



    // ---------------------------------------------------------------- H3

    @Test
    public void hospitalRealNameWithPickersAndCardPhotos() throws Exception {
        final Map<String, Object> me = newUser();
        grantCameraAndStorage();
        RealNameActivity realName = open(RealNameActivity.class).get();
        tap(realName, R.id.hospital_rl);
        ApproveActivity form = screen(realName, ApproveActivity.class);
        tap(form, R.id.sure_btn);
        assertEquals(str(R.string.hint_name), toast());

        ((EditText) form.findViewById(R.id.name_et)).setText("李医生");
        tap(form, R.id.sex_et);
        choose(0);
        tap(form, R.id.year_et);
        confirmDate();
        tap(form, R.id.hospital_et);
        final RealnamePositionActivity position = screen(form, RealnamePositionActivity.class);
        final ListView provinces = position.findViewById(R.id.country_lvcountry);
        waitFor("the provinces", () -> provinces.getAdapter().getCount() == 3);
        int guangdong = -1;
        for (int i = 0; i < 3; i++) {
            if ("广东省".equals(((ProvinceSortModel) provinces.getAdapter().getItem(i)).getName())) {
                guangdong = i;
            }
        }
        provinces.performItemClick(null, guangdong, guangdong);
        final RecyclerView cities = position.findViewById(R.id.city_rv);
        waitFor("the cities", () -> rows(cities).size() == 2);
        assertEquals("[广州市, 深圳市]", texts(cities, R.id.city_tv).toString());
        rows(cities).get(1).performClick();
        Intent toHospitals = shadowOf(position).peekNextStartedActivityForResult().intent;
        final HospitalSelectActivity hospitals = screen(position, HospitalSelectActivity.class);
        final RecyclerView list = hospitals.findViewById(R.id.hospital_rv);
        waitFor("the hospitals", () -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        assertTrue(hospitals.isFinishing());
        shadowOf(position).receiveResult(toHospitals, 12, shadowOf(hospitals).getResultIntent());
        assertTrue(position.isFinishing());
        shadowOf(form).receiveResult(new Intent(form, RealnamePositionActivity.class), 12, shadowOf(position).getResultIntent());
        assertEquals("深圳市人民医院", text(form, R.id.hospital_et));

        tap(form, R.id.oneOffice_tv1);
        waitFor("the departments", () -> showing(StringSelectDialog.class) != null);
        choose(1);
        tap(form, R.id.profession_et);
        waitFor("the titles", () -> showing(StringSelectDialog.class) != null);
        choose(0);
        ((EditText) form.findViewById(R.id.expertise_et)).setText("心血管介入");
        tap(form, R.id.sure_btn);
        final ApproveStepTwoActivity photos = awaitScreen(form, ApproveStepTwoActivity.class);
        Map<String, Object> record = server.state.first("realnames", "yhdm", me.get("yhdm"));
        assertEquals("李医生|M|H440301|深圳市人民医院|外科|ZRYS|SRZ", record.get("yhxm") + "|" + record.get("yhxbdm") + "|"
                + record.get("zyyydm") + "|" + record.get("zyyymc") + "|" + record.get("yjks") + "|"
                + record.get("yhzcdm") + "|" + record.get("shzt"));

        cardPhotos(photos);
        tap(photos, R.id.sure_btn);
        ApproveStepThreeActivity result = awaitScreen(photos, ApproveStepThreeActivity.class);
        assertEquals("SHZ", record.get("shzt"));
        assertEquals(3, server.state.where("realnamePhotos", "yhdm", me.get("yhdm")).size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.topLayout_rl).getVisibility());
    }


    // ---------------------------------------------------------------- H5

    @Test
    public void feedbackWithPicturesHistoryHelpDevicesAndAccount() throws Exception {
        Map<String, Object> me = newUser();
        grantCameraAndStorage();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FeedbackActivity.class).putExtra("msg", View.GONE);
        FeedbackActivity feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        tap(feedback, R.id.sure_btn);
        assertEquals(str(R.string.add_discover_hint), toast());
        ((EditText) feedback.findViewById(R.id.feedback_tv)).setText("直播画面卡顿");
        RecyclerView pictures = feedback.findViewById(R.id.recyclerview_bottom);
        rows(pictures).get(0).findViewById(R.id.content_img).performClick();
        pickFromGallery(feedback, picture("f1.jpg", 0xff112233), picture("f2.jpg", 0xff445566));
        assertEquals(3, rows(pictures).size());
        tap(feedback, R.id.sure_btn);
        waitFor("the feedback", feedback::isFinishing);
        assertEquals(str(R.string.hint_commitsuccess), toast());
        Map<String, Object> row = server.state.first("feedback", "fkrdm", me.get("yhdm"));
        assertEquals("直播画面卡顿", row.get("fknr"));
        assertEquals(2, ((List<?>) row.get("yjfktps")).size());

        // The answer that the service staff give shows in the history.
        row.put("clnr", "已优化线路");
        row.put("clsj", "20240305120000");
        feedback = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        tap(feedback, R.id.click_tv);
        HistroyFeedbackActivity history = screen(feedback, HistroyFeedbackActivity.class);
        final RecyclerView list = history.findViewById(R.id.history_rv);
        waitFor("the history", () -> rows(list).size() == 1);
        View item = rows(list).get(0);
        assertEquals("直播画面卡顿", text(item, R.id.question_tv));
        assertEquals("已优化线路", ((ExpandableTextView) item.findViewById(R.id.expand_text_view)).getText().toString());
        assertEquals("2024-03-05", text(item, R.id.responseTime_tv));
        ViewGroup thumbs = item.findViewById(R.id.l_pictures);
        int shown = 0;
        for (int i = 0; i < thumbs.getChildCount(); i++) {
            shown += thumbs.getChildAt(i).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(2, shown);

        HelpDocumentActivity help = open(HelpDocumentActivity.class).get();
        final RecyclerView docs = help.findViewById(R.id.swipe_target);
        waitFor("the help documents", () -> rows(docs).size() == server.state.table("helpDocs").size());
        assertEquals(server.state.table("helpDocs").get(0).get("docName"), text(rows(docs).get(0), R.id.name_tv));
        rows(docs).get(0).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        assertEquals(MyConfig.webAppUrl + "en/help/" + server.state.table("helpDocs").get(0).get("docId"), page.getStringExtra("url"));

        FacilityActivity devices = open(FacilityActivity.class).get();
        List<String> states = texts((RecyclerView) devices.findViewById(R.id.swipe_target), R.id.status_tv);
        assertEquals(4, states.size());
        assertEquals(str(R.string.onLine), states.get(0));
        assertEquals(str(R.string.offLine), states.get(1));

        WeChatAccountActivity account = open(WeChatAccountActivity.class).get();
        tap(account, R.id.click_btn);
        pause();
        assertEquals(str(R.string.alreadysaveimage), toast());
        File[] saved = new File(android.os.Environment.getExternalStorageDirectory(), MyConfig.appTag).listFiles();
        assertTrue(saved != null && saved.length > 0 && saved[saved.length - 1].length() > 0);
    }


    // ---------------------------------------------------------------- H6

    /** A picture kept by the server, as an upload leaves it; returns its address. */
    private static String served(File f) throws Exception {
        return server.baseUrl() + server.state.store(new Req.Upload("files", f.getName(), "image/jpeg",
                Files.readAllBytes(f.toPath())));
    }

    @Test
    public void pictureViewersShowSwipeAndSave() throws Exception {
        newUser();
        File first = picture("v1.jpg", 0xff0000ff);
        File second = picture("v2.jpg", 0xffff0000);
        ArrayList<String> urls = new ArrayList<>();
        urls.add(served(first));
        urls.add(served(second));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ImageListActivity.class)
                .putStringArrayListExtra("imageList", urls).putExtra("currentItem", 1);
        ImageListActivity list = Robolectric.buildActivity(ImageListActivity.class, intent).setup().get();
        assertEquals("2/2", text(list, R.id.showNumber_tv));
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.view_pager);
        pager.setCurrentItem(0);
        assertEquals("1/2", text(list, R.id.showNumber_tv));
        pager.getChildAt(0).performLongClick();
        ((ViewGroup) showing(SheetDialog.class).findViewById(android.R.id.content)).getChildAt(0);
        ViewGroup sheet = (ViewGroup) ((ViewGroup) showing(SheetDialog.class).findViewById(android.R.id.content)).getChildAt(0);
        File downloads = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_DOWNLOADS);
        int before = downloads.exists() ? downloads.listFiles().length : 0;
        sheet.getChildAt(0).performClick();
        waitFor("the saved picture", () -> str(R.string.save_succ).equals(toast()));
        File[] saved = downloads.listFiles();
        assertEquals(before + 1, saved.length);
        long newest = 0;
        File savedFile = null;
        for (File f : saved) {
            if (f.lastModified() >= newest) {
                newest = f.lastModified();
                savedFile = f;
            }
        }
        assertTrue(java.util.Arrays.equals(Files.readAllBytes(first.toPath()), Files.readAllBytes(savedFile.toPath())));

        intent = new Intent(RuntimeEnvironment.getApplication(), ViewPagerActivity.class)
                .putStringArrayListExtra("mList", urls).putExtra("position", 0);
        ViewPagerActivity pages = Robolectric.buildActivity(ViewPagerActivity.class, intent).setup().get();
        assertEquals("1/2", text(pages, R.id.showNumber_tv));
        ((androidx.viewpager.widget.ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", text(pages, R.id.showNumber_tv));

        intent = new Intent(RuntimeEnvironment.getApplication(), ImagePreviewActivity.class).putExtra("path", second.getPath());
        ImagePreviewActivity preview = Robolectric.buildActivity(ImagePreviewActivity.class, intent).setup().get();
        assertNotNull(((android.widget.ImageView) preview.findViewById(R.id.image)).getDrawable());
        assertTrue(text(preview, R.id.isOri).endsWith("(" + second.length() + "B)"));
        preview.findViewById(R.id.back_img).performClick();
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(second.getPath(), shadowOf(preview).getResultIntent().getStringExtra("path"));

        Files.copy(first.toPath(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat1").toPath(),
                java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        intent = new Intent(RuntimeEnvironment.getApplication(), ImageViewActivity.class).putExtra("filename", "chat1");
        ImageViewActivity view = Robolectric.buildActivity(ImageViewActivity.class, intent).setup().get();
        assertNotNull(((android.widget.ImageView) view.findViewById(R.id.image)).getDrawable());
        view.findViewById(R.id.root).performClick();
        assertTrue(view.isFinishing());
    }

    // ---------------------------------------------------------------- H4

    @Test
    public void walletBalanceBillsWithdrawAndPassword() throws Exception {
        Map<String, Object> me = newUser();
        Object yhdm = me.get("yhdm");
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "SR", "dcje", "100.5", "cjms", "讲课收入", "cjsj", "20240301100000"));
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "SR", "dcje", "20", "zdzt", "DJS", "cjms", "会诊收入", "cjsj", "20240302100000"));
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "ZC", "dcje", "30", "cjms", "提现", "cjsj", "20240303100000"));
        final WalletActivity wallet = open(WalletActivity.class).get();
        waitFor("the balance", () -> "90.50".equals(text(wallet, R.id.totalMoney_tv)));
        assertEquals("70.50", text(wallet, R.id.money_tv));
        assertEquals("20.00", text(wallet, R.id.people_tv));

        tap(wallet, R.id.click_tv);
        final BillDetailActivity bills = screen(wallet, BillDetailActivity.class);
        ((androidx.viewpager.widget.ViewPager) bills.findViewById(R.id.vp)).setCurrentItem(2);
        final List<Fragment> pages = bills.getSupportFragmentManager().getFragments();
        waitFor("three bill lists", () -> pages.size() == 3
                && rows((RecyclerView) pages.get(2).getView().findViewById(R.id.swipe_target)).size() == 1);
        waitFor("all bills", () -> rows((RecyclerView) pages.get(0).getView().findViewById(R.id.swipe_target)).size() == 3);
        assertEquals("[-30.00, +20.00, +100.50]", texts((RecyclerView) pages.get(0).getView().findViewById(R.id.swipe_target), R.id.money_tv).toString());
        assertEquals("[+20.00, +100.50]", texts((RecyclerView) pages.get(1).getView().findViewById(R.id.swipe_target), R.id.money_tv).toString());
        assertEquals("[提现]", texts((RecyclerView) pages.get(2).getView().findViewById(R.id.swipe_target), R.id.drawout_tv).toString());

        tap(wallet, R.id.drawout_rl);
        WithdrawActivity withdraw = screen(wallet, WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.withdraw_et);
        for (char ch : "12.345".toCharArray()) {
            amount.getText().append(ch);
        }
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        for (char ch : "32001".toCharArray()) {
            amount.getText().append(ch);
        }
        assertEquals("已超出可提现金额！", toast());
        assertEquals("3200", amount.getText().toString());

        tap(wallet, R.id.paySet_ll);
        SetSavePasswordActivity pay = screen(wallet, SetSavePasswordActivity.class);
        RecyclerView keys = pay.findViewById(R.id.recycler_view);
        keyIn(keys, "123456");
        pause();
        keyIn(keys, "123455");
        assertEquals("两次输入的密码不一致！", toast());
        rows(keys).get(11).performClick();
        keyIn(keys, "6");
        assertEquals("安全密码设置成功！", toast());
        assertTrue(pay.isFinishing());
    }

    /** Taps the digits on the screen's own keypad (1-9 in the first rows, 0 in the last). */
    private static void keyIn(RecyclerView keys, String digits) {
        for (char ch : digits.toCharArray()) {
            rows(keys).get(ch == '0' ? 10 : ch - '1').performClick();
        }
    }
}
