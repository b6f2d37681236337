/*
 * Exercises the me tab and the screens it opens in Robolectric, against a server whose tables the
 * tests seed with rows and read back afterwards. Each test signs up a fresh user through newUser,
 * then drives screens by tapping views. Every tap goes through pause, which lets the main looper's
 * clock and the wall clock move on so the apps' double-tap guards accept it. The screen that a tap
 * opens is built from the intent it recorded. Pickers, camera and gallery answers are fed back as
 * activity results. The tests then check text on screen, toasts and the server's rows.
 */
package com.drarilio.deyiyun;

import android.Manifest;
import android.app.*;
import android.content.*;
import android.graphics.Bitmap;
import android.location.*;
import android.net.Uri;
import android.os.*;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.aspsine.swipetoloadlayout.SwipeToLoadLayout;
import com.drarilio.deyiyun.activity.*;
import com.drarilio.deyiyun.fragment.MeFragment;
import com.drarilio.deyiyun.model.*;
import com.drarilio.deyiyun.ui.MyDialogSystem;
import com.drarilio.deyiyun.utils.*;
import com.ms.square.android.expandabletextview.ExpandableTextView;
import com.tencent.*;

import org.junit.*;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.*;

import standin.Req;

import java.io.*;
import java.nio.file.*;
import java.time.Duration;
import java.util.*;
import java.util.stream.Collectors;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

/** Jobs H1-H6: the me tab, profile, real-name verification, wallet, feedback and picture viewers. */
public class MeTest extends AppTestBase {

    /**
     * Sign-in password for every user that newUser creates.
     */
    private static final String PASSWORD = "abc12345";
    /**
     * Phone number of the user that the latest newUser call created; profile checks compare the
     * screen against it.
     */
    private String phone;
    /**
     * Main screen of the signed-in user, set by newUser; the me tab and its rows are reached
     * through it.
     */
    private MainActivity main;
    /**
     * Wall-clock time of the last tap, shared by all taps in the run, so pause can keep at least
     * 510 ms between two taps.
     */
    private static long lastTap;

    /** A new user, registered and signed in through the app; returns the user's server row. */
    private Map<String, Object> newUser() throws Exception {
        // Random 11-digit number starting with 13. For example, if nextInt gives 5, the number is
        // "13100000005". The added part ranges from 100000000 to 999999998, so it is always nine
        // digits long.
        phone = "13" + (100000000 + new Random().nextInt(899999999));
        // signIn returns the main screen; sign-up may have started other screens.
        main = signIn(phone, PASSWORD);
        // Those starts are dropped, so started() and screen() only see screens opened by the
        // test's own taps.
        shadowOf(main).clearNextStartedActivities();
        // The map comes from the server's users table, looked up by phone. Tests read it again
        // later, expecting the server's updates to show in it.
        return server.state.first("users", "yhdh", phone);
    }

    /**
     * Builds a row from alternating keys and values; keys become strings and insertion order is
     * kept.
     */
    private static Map<String, Object> row(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        // i + 1 < length stops before an unpaired last key. For example, row("a", 1, "b") gives
        // {a=1}.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    /**
     * Explicit intent for the given screen class, created in the test application's context.
     */
    private static Intent intent(Class<?> type) {
        return new Intent(RuntimeEnvironment.getApplication(), type);
    }

    /**
     * Builds the screen and runs it through setup (create, start, resume, visible) with its plain
     * intent.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type) {
        return open(type, intent(type));
    }

    /**
     * Same as the other open, with extras such as list positions or file paths already on the
     * intent.
     */
    private static <T extends Activity> ActivityController<T> open(Class<T> type, Intent intent) {
        return Robolectric.buildActivity(type, intent).setup();
    }

    /**
     * Lets time pass, so that the screens' guards against double taps take the next tap:
     * ButterKnife's (main looper) and MyUtil.isFastClick's (wall clock, 500 ms).
     */
    private static void pause() throws InterruptedException {
        // Idling 600 ms runs the posted work and moves the looper clock past ButterKnife's guard.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        // Time still missing to 510 ms since the last tap. For example, if the last tap was 200 ms
        // ago, the wait is 310 ms. If the last tap was longer ago, the wait is negative and
        // nothing sleeps.
        long wait = lastTap + 510 - System.currentTimeMillis();
        if (wait > 0) {
            Thread.sleep(wait);
        }
        // Taken after sleeping, so the next pause measures from this tap.
        lastTap = System.currentTimeMillis();
    }

    /** Taps once the guards against double taps let it through. */
    private static void tap(Activity screen, int id) throws InterruptedException {
        // Searches the whole window, so views in the activity's own layout and in the decor are
        // found.
        tap(screen.getWindow().getDecorView(), id);
    }

    private static void tap(View root, int id) throws InterruptedException {
        // Every tap waits first, so two taps in a row never fall inside a guard's window.
        pause();
        root.findViewById(id).performClick();
    }

    /** Starts the screen that from opens (past its permission requests). */
    private static <T extends Activity> T screen(Activity from, Class<T> type) throws Exception {
        // started skips intents without a component before returning one.
        Intent i = started(from);
        // Fails fast when the tap opened a different screen than the test expects.
        assertEquals(type.getName(), i.getComponent().getClassName());
        // A fresh instance is built from the recorded intent, so extras the app put on it reach
        // the new screen.
        return Robolectric.buildActivity(type, i).setup().get();
    }

    private static Intent started(Activity from) throws Exception {
        // The condition has a side effect: an intent without a component is popped by
        // getNextStartedActivity. The non-null result makes the check false, and the next peek
        // sees the following intent. For a queue of [implicit, explicit], the first check drops
        // the implicit one and the second accepts the explicit one.
        waitFor("a screen", () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            return i != null && (i.getComponent() != null || shadowOf(from).getNextStartedActivity() == null);
        });
        // Pops the accepted intent, so the next started() call sees only later starts.
        return shadowOf(from).getNextStartedActivity();
    }

    private static String text(View root, int id) {
        return text(root.findViewById(id));
    }

    private static String text(View v) {
        // Works for EditText too, since it is a TextView.
        return ((TextView) v).getText().toString();
    }

    private static String text(Activity a, int id) {
        return text(a.findViewById(id));
    }

    /**
     * Latest toast across the whole run, so tests call ShadowToast.reset before a check whose
     * message could repeat an earlier one.
     */
    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    private static String str(int id) {
        return RuntimeEnvironment.getApplication().getString(id);
    }

    /** The list's rows, laid out as on a phone screen (at most h high). */
    private static List<View> rows(RecyclerView rv) {
        // A height of 20000 is large enough that these short test lists lay out all their rows.
        return rows(rv, 20000);
    }

    private static List<View> rows(RecyclerView rv, int h) {
        // A RecyclerView only creates child views after measure and layout. The width is fixed at
        // 1080 and the height is capped at h, so only rows that fit inside h become children.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
        // Lays out at the measured height, so the child count reflects what fits on screen.
        rv.layout(0, 0, 1080, rv.getMeasuredHeight());
        List<View> out = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            out.add(rv.getChildAt(i));
        }
        return out;
    }

    private static List<String> texts(RecyclerView rv, int id) {
        // Reads the same text view from each laid-out row, in screen order.
        return rows(rv).stream().map(v -> text(v, id)).collect(Collectors.toList());
    }

    /** A small picture file, as a camera or the gallery would give. */
    private static File picture(String name, int color) throws Exception {
        // Written to the external cache directory, as a camera or gallery would hand over a file
        // path.
        File f = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), name);
        // A 40 by 30 picture filled with one colour; different colours give files with different
        // bytes.
        Bitmap b = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        b.eraseColor(color);
        FileOutputStream out = new FileOutputStream(f);
        // JPEG at quality 90, so the file has a .jpg-compatible body even when named .gif by a
        // test.
        b.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return f;
    }

    /** Picks "from the gallery": the picture dialog's gallery button, then the picker's answer. */
    private static void pickFromGallery(Activity screen, File... files) throws Exception {
        // The tap that opened the picture dialog happened just before, so the guards need time
        // again.
        pause();
        // showing returns the newest visible MyDialog, which is the one the slot tap just opened.
        showing(MyDialog.class).findViewById(R.id.btn_gallery).performClick();
        // The pick request must be answered with the same intent, so receiveResult can match it to
        // its request.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // With one file, only the data URI carries the answer.
        Intent answer = new Intent().setData(Uri.fromFile(files[0]));
        // With several files, a ClipData holds them all, the first as its first item and the rest
        // added in order. For example, two files give a clip of two items.
        if (files.length > 1) {
            ClipData clip = ClipData.newRawUri("", Uri.fromFile(files[0]));
            for (int i = 1; i < files.length; i++) {
                clip.addItem(new ClipData.Item(Uri.fromFile(files[i])));
            }
            answer.setClipData(clip);
        }
        // Delivers the pick as a successful result, as the gallery would.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, answer);
    }

    /**
     * Takes a photo "with the camera": the picture dialog's camera button, then the camera writes
     * the shot where the screen told it to. Returns that file.
     */
    private static File photograph(Activity screen, File shot) throws Exception {
        // The dialog was opened by the preceding tap, so the guards must let this button click
        // through.
        pause();
        showing(MyDialog.class).findViewById(R.id.btn_camera).performClick();
        Intent capture = shadowOf(screen).getNextStartedActivityForResult().intent;
        // The screen chose where the camera must write; that file path is read back from
        // EXTRA_OUTPUT.
        File target = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        // Files.copy fails if the target already exists, so each photograph call needs a path the
        // screen has not used yet.
        Files.copy(shot.toPath(), target.toPath());
        // The result carries no data, since the picture is already in the target file.
        shadowOf(screen).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return target;
    }

    /**
     * Runs before each test, so the picture dialogs' camera and storage checks pass without a
     * prompt.
     */
    @Before
    public void grantCameraAndStorage() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** The last shown dialog of that kind, or null. */
    private static <T extends Dialog> T showing(Class<T> type) {
        // Every dialog shown in this run, oldest first.
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Walks from newest to oldest, so the latest showing instance of the type wins. Dismissed
        // dialogs are skipped.
        for (int i = shown.size() - 1; i >= 0; i--) {
            if (type.isInstance(shown.get(i)) && shown.get(i).isShowing()) {
                return type.cast(shown.get(i));
            }
        }
        return null;
    }

    /** Chooses an item of the list dialog just opened. */
    private static void choose(int index) {
        ((ListView) content(showing(StringSelectDialog.class))).performItemClick(null, index, index);
    }

    /**
     * The dialog's own layout is the first child under android.R.id.content.
     */
    private static ViewGroup content(Dialog d) {
        // Casting to ViewGroup assumes the dialog's layout root is a container.
        return (ViewGroup) ((ViewGroup) d.findViewById(android.R.id.content)).getChildAt(0);
    }

    /** Confirms today in the date picker just opened. */
    private static void confirmDate() {
        // The positive button confirms whatever date the picker opened on.
        showing(AlertDialog.class).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
    }

    /** A gallery picture into each photo slot (the three card photos by default). */
    private static void cardPhotos(Activity screen, int... slots) throws Exception {
        // Empty slots means the three card slots: front, back and profession card.
        if (slots.length == 0) {
            slots = new int[]{R.id.IDCardFront_img, R.id.IDCardNegative_img, R.id.professionCard_img};
        }
        // Each slot gets a tap, which opens the picture dialog, then a gallery answer.
        for (int i = 0; i < slots.length; i++) {
            tap(screen, slots[i]);
            // Colours differ by 40 per slot. i = 0 gives 0xff00ff00, i = 1 gives 0xff00ff28 and i
            // = 2 gives 0xff00ff50, so each file has its own bytes.
            pickFromGallery(screen, picture("card" + i + ".jpg", 0xff00ff00 + i * 40));
        }
    }

    /** Fills a company, school or rapid form (name, sex, birth date, unit, photos) and submits it. */
    private static void fillApproval(Activity screen, int unitField, String unit, int... photos) throws Exception {
        ((EditText) screen.findViewById(R.id.name_et)).setText("赵老师");
        // Opens the sex list dialog.
        tap(screen, R.id.sex_et);
        // Item 1; the approval checks expect it to be stored as F.
        choose(1);
        tap(screen, R.id.year_et);
        // Takes the date the picker opened on.
        confirmDate();
        ((EditText) screen.findViewById(unitField)).setText(unit);
        // When photos is empty, cardPhotos fills all three card slots.
        cardPhotos(screen, photos);
        tap(screen, R.id.sure_btn);
    }

    /**
     * Finds the me tab's view among the main screen's fragments. If none is attached yet, it fails
     * with an AssertionError.
     */
    private static View meTab(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no me tab");
    }

    /**
     * Covers the me tab's badges and status texts, every row's target screen, and the system
     * notice.
     */
    @Test
    public void meTabShowsUserStateAndOpensRows() throws Exception {
        // A verified real-name record is added and the user's row gets the same status, so the tab
        // can show both texts.
        Map<String, Object> me = newUser();
        server.state.insert("realnames", row("yhdm", me.get("yhdm"), "shzt", "YSH", "yhxm", "王医生"));
        // Edits the server's own user row in place.
        me.put("rzzt", "YSH");
        // A feedback item that has a reply, which the tab shows as a badge.
        server.state.insert("feedback", row("fkrdm", me.get("yhdm"), "fknr", "问题", "clnr", "答复", "cjsj", "20240101000000"));
        // Someone's comment on a meeting that the user holds.
        Object held = server.state.insert("meetings", row("sqr", me.get("yhdm"))).get("id");
        // The comment's author differs from the user, which makes it someone else's comment on the
        // user's meeting.
        server.state.insert("comments", row("hyid", held, "plrdm", "U1", "plsj", "20240101000000"));
        // me_rb switches the main screen to the me tab.
        tap(main, R.id.me_rb);
        final View tab = meTab(main);
        waitFor("the meeting badge", () -> tab.findViewById(R.id.meeting_red).getVisibility() == View.VISIBLE);
        // The meeting and its comment are removed once the badge has shown.
        server.state.delete("meetings", m -> held.equals(m.get("id")));
        server.state.delete("comments", c -> held.equals(c.get("hyid")));
        // These values come from the same server answers, so they are waited for one by one.
        waitFor("the real-name state", () -> str(R.string.identitychecked).equals(text(tab, R.id.identification_tv)));
        waitFor("the feedback badge", () -> tab.findViewById(R.id.feedback_red).getVisibility() == View.VISIBLE);
        assertEquals("王医生", text(tab, R.id.name_tv));
        assertEquals(str(R.string.checked), text(tab, R.id.approveState_tv));
        // The rapid row is hidden once the server's permission check answers.
        waitFor("the rapid row hidden", () -> tab.findViewById(R.id.rapid_rl).getVisibility() == View.GONE);

        // The feedback screen must open with its red point, matching the badge on the tab.
        tap(tab, R.id.feedback_ll);
        FeedbackActivity feedback = screen(main, FeedbackActivity.class);
        assertEquals(View.VISIBLE, feedback.findViewById(R.id.redpoint_img).getVisibility());
        // Pairs of row id and expected screen class, walked two at a time.
        Object[] to = {R.id.money_ll, WalletActivity.class, R.id.approve_ll, ApproveStepThreeActivity.class,
                R.id.minemsg_rl, MineMsgActivity.class, R.id.meeting_ll, ApplyActivity.class, R.id.seeRecord_ll,
                WatchRecordActivity.class, R.id.set_ll, SettingActivity.class, R.id.guide_ll, MineGuideActivity.class,
                R.id.help_rl, HelpDocumentActivity.class, R.id.myScan_img, MyCodeActivity.class, R.id.scan_ll,
                WeChatCaptureActivity.class, R.id.facility_rl, FacilityActivity.class, R.id.applySomeButton_tv, ApplySomeActivity.class};
        // For each pair, the tap must start exactly that screen. started() pops the intent, so the
        // next pair starts from an empty queue.
        for (int i = 0; i < to.length; i += 2) {
            tap(tab, (Integer) to[i]);
            assertEquals(((Class<?>) to[i + 1]).getName(), started(main).getComponent().getClassName());
        }
        // The device screen is opened for real this time, to wait until its first load has
        // finished.
        tap(tab, R.id.facility_rl);
        final FacilityActivity devices = screen(main, FacilityActivity.class);
        // The device list's refresh is left to finish before the next step runs.
        waitFor("the device list's refresh to stop", () -> !((SwipeToLoadLayout) devices.findViewById(R.id.swipeToLoadLayout)).isRefreshing());
        // The bell shows the server's current notice.
        Dialog before = showing(MyDialogSystem.class);
        // The current notice dialog is kept before the tap, so a new instance can be told from the
        // old one.
        tap(tab, R.id.system_img);
        waitFor("the notice", () -> showing(MyDialogSystem.class) != before);
        // Child 1 of the notice dialog's layout holds the notice text.
        assertEquals("欢迎使用德医云，祝您使用愉快。", text(content(showing(MyDialogSystem.class)).getChildAt(1)));
    }

    /**
     * Covers the avatar from the gallery and from the camera, and the nickname change with its
     * empty-name check.
     */
    @Test
    public void profileAvatarAndNickname() throws Exception {
        final Map<String, Object> me = newUser();
        // The controller is kept for the pause and resume at the end.
        ActivityController<MineMsgActivity> c = open(MineMsgActivity.class);
        final MineMsgActivity mine = c.get();
        // This field shows the user's phone until a nickname is set.
        assertEquals(phone, text(mine, R.id.approveState_tv));

        // A picture from the gallery becomes the avatar.
        File picked = picture("picked.jpg", 0xff3366cc);
        // Opens the picture dialog for the avatar.
        tap(mine, R.id.mine_rl);
        pickFromGallery(mine, picked);
        // Done once the server row's avatar address is non-empty and the app's cached avatar
        // address matches it.
        waitFor("the avatar shown", () -> !"".equals(me.get("txtpdz")) && me.get("txtpdz").equals(MyConfig.userAvatarUrl));
        String first = MyConfig.userAvatarUrl;
        // The upload id is the path part right after "files/". For example,
        // ".../files/abc/picked.jpg" gives "abc".
        String id = first.replaceFirst(".*files/", "").split("/")[0];
        // The server must hold as many bytes as the picked file has.
        assertEquals(picked.length(), server.state.uploads.get(id).data.length);

        // A photo from the camera replaces it.
        tap(mine, R.id.mine_rl);
        // The avatar must change from the first address to a new one.
        photograph(mine, picture("shot.jpg", 0xffcc3333));
        waitFor("the photo shown", () -> !first.equals(me.get("txtpdz")) && me.get("txtpdz").equals(MyConfig.userAvatarUrl));

        // A new nickname is stored and shows.
        tap(mine, R.id.nickname_rl);
        NicknameActivity nick = screen(mine, NicknameActivity.class);
        EditText name = nick.findViewById(R.id.approveState_tv);
        // An empty name must be refused with the nickname hint.
        name.setText("");
        tap(nick, R.id.sure_btn);
        assertEquals(str(R.string.hint_nickname), toast());
        name.setText("小王医生");
        tap(nick, R.id.sure_btn);
        // The nickname screen closes itself after the server accepts the new name.
        waitFor("the new nickname", nick::isFinishing);
        assertEquals("小王医生", me.get("yhmc"));
        assertEquals(str(R.string.hint_changesuccess), toast());
        // Pausing and resuming makes the profile screen reload, and it must show the new nickname.
        c.pause().resume();
        assertEquals("小王医生", text(mine, R.id.approveState_tv));
    }

    /**
     * Covers the hospital form's empty check, the sex and date pickers, the province, city and
     * hospital chain, the department and title lists, and the card photos.
     */
    @Test
    public void hospitalRealNameWithPickersAndCardPhotos() throws Exception {
        final Map<String, Object> me = newUser();
        // Only the object is kept; the screen stays alive as the source of the form's start.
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
        // The server's province list has three entries.
        waitFor("the provinces", () -> provinces.getAdapter().getCount() == 3);
        // Finds the index of that province by name, scanning the adapter's items.
        int guangdong = 0;
        while (!"广东省".equals(((ProvinceSortModel) provinces.getAdapter().getItem(guangdong)).getName())) {
            guangdong++;
        }
        // performItemClick fires the list's listener, which loads that province's cities.
        provinces.performItemClick(null, guangdong, guangdong);
        final RecyclerView cities = position.findViewById(R.id.city_rv);
        // Two cities are expected; row 1 is the second in that order.
        waitFor("the cities", () -> rows(cities).size() == 2);
        assertEquals("[广州市, 深圳市]", texts(cities, R.id.city_tv).toString());
        // The city tap starts the hospital screen for a result.
        rows(cities).get(1).performClick();
        // This request intent is kept to answer it later.
        Intent toHospitals = shadowOf(position).peekNextStartedActivityForResult().intent;
        final HospitalSelectActivity hospitals = screen(position, HospitalSelectActivity.class);
        final RecyclerView list = hospitals.findViewById(R.id.hospital_rv);
        waitFor("the hospitals", () -> rows(list).size() == 1);
        rows(list).get(0).performClick();
        assertTrue(hospitals.isFinishing());
        // Result code 12 and the hospital screen's result intent are passed back to the position
        // screen, which relays them and finishes.
        shadowOf(position).receiveResult(toHospitals, 12, shadowOf(hospitals).getResultIntent());
        assertTrue(position.isFinishing());
        // The form receives the position screen's result under code 12; an intent naming the
        // position screen matches the form's request.
        shadowOf(form).receiveResult(new Intent(form, RealnamePositionActivity.class), 12, shadowOf(position).getResultIntent());
        assertEquals("深圳市人民医院", text(form, R.id.hospital_et));

        // Opens the department list, which loads from the server before it shows.
        tap(form, R.id.oneOffice_tv1);
        waitFor("the departments", () -> showing(StringSelectDialog.class) != null);
        choose(1);
        tap(form, R.id.profession_et);
        waitFor("the titles", () -> showing(StringSelectDialog.class) != null);
        choose(0);
        ((EditText) form.findViewById(R.id.expertise_et)).setText("心血管介入");
        // A complete form submits, writes the record and opens the photo step.
        tap(form, R.id.sure_btn);
        final ApproveStepTwoActivity photos = screen(form, ApproveStepTwoActivity.class);
        // The real-name record is read once; later assertions read the same map to see updates.
        Map<String, Object> record = server.state.first("realnames", "yhdm", me.get("yhdm"));
        // Expected values in order: name, sex code, hospital code, hospital name, department,
        // title code and status. Index 0 of the sex list is expected to be stored as M.
        assertEquals("李医生|M|H440301|深圳市人民医院|外科|ZRYS|SRZ", record.get("yhxm") + "|" + record.get("yhxbdm") + "|"
                + record.get("zyyydm") + "|" + record.get("zyyymc") + "|" + record.get("yjks") + "|"
                + record.get("yhzcdm") + "|" + record.get("shzt"));

        // With no slots given, all three card slots are filled.
        cardPhotos(photos);
        tap(photos, R.id.sure_btn);
        ApproveStepThreeActivity result = screen(photos, ApproveStepThreeActivity.class);
        // Sending the photos must move the record to the next status and store three photo rows.
        assertEquals("SHZ", record.get("shzt"));
        assertEquals(3, server.state.where("realnamePhotos", "yhdm", me.get("yhdm")).size());
        assertEquals(View.VISIBLE, result.findViewById(R.id.topLayout_rl).getVisibility());
    }

    /**
     * Covers company and school approval, a refused picture format, and a camera photo replacing
     * it.
     */
    @Test
    public void companyAndSchoolApproval() throws Exception {
        Map<String, Object> me = newUser();
        RealNameActivity realName = open(RealNameActivity.class).get();
        tap(realName, R.id.company_rl);
        CompanyApproveActivity company = screen(realName, CompanyApproveActivity.class);
        // A picture of a kind that the upload does not take is refused, and the form stays usable.
        tap(company, R.id.IDCardFront_img);
        // The picture is a JPEG body saved under a .gif name; the format check goes by the name.
        pickFromGallery(company, picture("card.gif", 0xff00ff00));
        // Fills the rest of the form with only the other two slots, keeping the refused front
        // slot.
        fillApproval(company, R.id.company_et, "德医科技", R.id.IDCardNegative_img, R.id.professionCard_img);
        // The refusal names picture 1, and no wait dialog may be left open.
        waitFor("the refusal", () -> "暂不支持第1张图片的格式".equals(toast()));
        assertNull(showing(WaitDialog.class));
        // The card photographed instead: the camera writes into the app's own folder.
        tap(company, R.id.IDCardFront_img);
        // A camera shot replaces the refused picture in the front slot.
        File shot = photograph(company, picture("shot.jpg", 0xffcc3333));
        // The camera target must lie inside the app's external files directory.
        assertTrue(shot.getPath().startsWith(company.getExternalFilesDir(null).getPath()));
        tap(company, R.id.sure_btn);
        ApproveStepThreeActivity result = screen(company, ApproveStepThreeActivity.class);
        // The result screen for this route hides its top layout, unlike the hospital route.
        assertEquals(View.GONE, result.findViewById(R.id.topLayout_rl).getVisibility());
        assertEquals("赵老师|F|QYYGRZ|德医科技|SHZ", approval(me));
        // The stored photo names are fixed by type, not by the picked file names.
        assertEquals("[GZP.jpg, SFZFM.jpg, SFZZM.jpg]", photoNames(me));

        // A second user is signed up for the school form; newUser replaces main and phone.
        me = newUser();
        realName = open(RealNameActivity.class).get();
        tap(realName, R.id.school_rl);
        SchoolApproveActivity school = screen(realName, SchoolApproveActivity.class);
        // No slots given, so all three card photos go in.
        fillApproval(school, R.id.school_et, "医科大学");
        screen(school, ApproveStepThreeActivity.class);
        assertEquals("赵老师|F|GDYXRZ|医科大学|SHZ", approval(me));
        assertEquals("[JSZGZ.jpg, SFZFM.jpg, SFZZM.jpg]", photoNames(me));
    }

    /**
     * Name, sex, approval type, unit and status of the user's real-name record, joined with "|".
     */
    private static String approval(Map<String, Object> user) {
        Map<String, Object> r = server.state.first("realnames", "yhdm", user.get("yhdm"));
        return r.get("yhxm") + "|" + r.get("yhxbdm") + "|" + r.get("rzlxdm") + "|" + r.get("dwmc") + "|" + r.get("shzt");
    }

    /**
     * Names of the stored photos: the text after the last "/" of each address, sorted so the order
     * does not depend on the upload order.
     */
    private static String photoNames(Map<String, Object> user) {
        return server.state.where("realnamePhotos", "yhdm", user.get("yhdm")).stream()
                .map(p -> String.valueOf(p.get("tpdz")).replaceFirst(".*/", "")).sorted().collect(Collectors.toList()).toString();
    }

    /**
     * Covers rapid verification done for another user, where a mistyped number is corrected before
     * submitting.
     */
    @Test
    public void rapidVerificationOfAnotherUser() throws Exception {
        // Two other users are inserted straight into the server with the same starting status;
        // only the one whose number is finally entered may change.
        String id = server.state.newId();
        String other = "13" + (100000000 + new Random().nextInt(899999999));
        Map<String, Object> doctor = server.state.insert("users", row("id", id, "yhdm", "U" + id, "yhzh", other,
                "yhdh", other, "rzzt", "WSH"));
        String firstId = server.state.newId();
        String first = "13" + (100000000 + new Random().nextInt(899999999));
        Map<String, Object> mistaken = server.state.insert("users", row("id", firstId, "yhdm", "U" + firstId, "yhzh", first,
                "yhdh", first, "rzzt", "WSH"));
        // The signed-in user gets the permission row for the rapid route, which makes the rapid
        // row appear on the me tab.
        Map<String, Object> me = newUser();
        server.state.insert("permissions", row("yhdm", me.get("yhdm"), "url", "v1/user/xzsmrzForApp"));
        tap(main, R.id.me_rb);
        final View tab = meTab(main);
        waitFor("the rapid row", () -> tab.findViewById(R.id.rapid_rl).getVisibility() == View.VISIBLE);
        tap(tab, R.id.rapid_rl);
        final RapidMedicActivity rapid = screen(main, RapidMedicActivity.class);
        EditText phoneField = rapid.findViewById(R.id.phone_et);
        // Typing, then moving focus to the name field, triggers the lookup for that number.
        phoneField.setText(first);
        phoneField.requestFocus();
        rapid.findViewById(R.id.name_et).requestFocus();
        // The status icon shows from the start, so the lookup's own answer is waited for.
        settleCalls();
        // The user corrects the number to the other doctor's; leaving the field looks it up again.
        phoneField.setText(other);
        phoneField.requestFocus();
        rapid.findViewById(R.id.name_et).requestFocus();
        // settleCalls lets the lookup for the corrected number finish before the form is filled.
        settleCalls();
        tap(rapid, R.id.typeContent_tv);
        // Item 2 of the type list; the approval check expects this to give QYYGRZ.
        choose(2);
        // Only the front card photo is given.
        fillApproval(rapid, R.id.company_et, "德医科技", R.id.IDCardFront_img);
        waitFor("the verification", rapid::isFinishing);
        assertEquals(str(R.string.hint_oprate_success), toast());
        // The other doctor's record changes, while the mistaken user must keep its starting
        // status.
        assertEquals("YSH", doctor.get("rzzt"));
        assertEquals("赵老师|F|QYYGRZ|德医科技|YSH", approval(doctor));
        assertEquals("WSH", mistaken.get("rzzt"));
    }

    /**
     * Covers the location-based province, the hospital search, step two's photo check, and a
     * refused verification being sent again.
     */
    @Test
    public void realNameRulesLocationRejectionAndMissingPhotos() throws Exception {
        Map<String, Object> me = newUser();
        // The position picker asks the (stand-in) geocoder where the phone is and opens that province.
        System.setProperty("deyiyun.geocoderUrl", server.baseUrl());
        // Permission and location must be in place before setup, so the screen finds them on
        // create.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // Built without setup, so its LocationManager can be prepared first.
        ActivityController<RealnamePositionActivity> c = Robolectric.buildActivity(RealnamePositionActivity.class);
        LocationManager lm = (LocationManager) c.get().getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2);
        here.setLongitude(121.5);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // Each listener and the last known location then report this point.
        shadowOf(lm).simulateLocation(here);
        // setup runs the screen's start, which asks for the location.
        RealnamePositionActivity position = c.setup().get();
        final RecyclerView cities = position.findViewById(R.id.city_rv);
        // One city is expected for the located province.
        waitFor("the cities where the phone is", () -> rows(cities).size() == 1);
        assertEquals("上海市", text(rows(cities).get(0), R.id.city_tv));
        // The hospital list filters by name as the user types.
        server.state.insert("hospitals", row("yydm", "H310002", "yymc", "上海市第六人民医院", "sheng", "上海市", "shi", "上海市"));
        // The hospital is inserted before the city tap, so the list loads with it included.
        rows(cities).get(0).performClick();
        HospitalSelectActivity hospitals = screen(position, HospitalSelectActivity.class);
        final RecyclerView list = hospitals.findViewById(R.id.hospital_rv);
        // Two hospitals are listed for that city.
        waitFor("the hospitals", () -> rows(list).size() == 2);
        ((EditText) hospitals.findViewById(R.id.search_et)).setText("瑞金");
        // Typing filters the list at once, with no server call waited for.
        assertEquals("[上海瑞金医院]", texts(list, R.id.hospital_tv).toString());
        // This button restores the full list.
        tap(hospitals, R.id.nickname_img);
        assertEquals(2, rows(list).size());

        // Step two refuses to submit without the card photos.
        ApproveStepTwoActivity photos = open(ApproveStepTwoActivity.class).get();
        // Without card photos, step two shows the first-card hint instead of sending.
        tap(photos, R.id.sure_btn);
        assertEquals(str(R.string.hint_idcardone), toast());

        // A refused verification shows the server's reason, and may be sent again.
        server.state.insert("realnames", row("yhdm", me.get("yhdm"), "shzt", "WTG", "wtgyy", "照片不清晰"));
        // Opening the tab again reloads the user's state, including the refused record.
        tap(main, R.id.me_rb);
        final View tab = meTab(main);
        // The app's cached real-name state is the signal that the refusal has loaded.
        waitFor("the refusal", () -> "WTG".equals(MyConfig.realNameState));
        assertEquals(str(R.string.identitynotchecked), text(tab, R.id.identification_tv));
        tap(tab, R.id.approve_ll);
        final ApproveStepThreeActivity result = screen(main, ApproveStepThreeActivity.class);
        // The reason line is the reason label followed by the server's wtgyy text.
        waitFor("the reason", () -> (str(R.string.reason) + "照片不清晰").equals(text(result, R.id.reason_tv)));
        // Sending again starts the real-name choice screen from the result screen.
        tap(result, R.id.sure_btn);
        RealNameActivity again = screen(result, RealNameActivity.class);
        tap(again, R.id.hospital_rl);
        screen(again, ApproveActivity.class);
    }

    /**
     * Covers feedback sending and its failure paths, reply history, picture saving, paged help
     * documents, devices, and saving the account picture.
     */
    @Test
    public void feedbackWithPicturesHistoryHelpDevicesAndAccount() throws Exception {
        Map<String, Object> me = newUser();
        // msg carries View.GONE, an int; the screens built from this intent share it.
        Intent intent = intent(FeedbackActivity.class).putExtra("msg", View.GONE);
        FeedbackActivity feedback = open(FeedbackActivity.class, intent).get();
        // Empty text must be refused before anything is sent.
        tap(feedback, R.id.sure_btn);
        assertEquals(str(R.string.add_discover_hint), toast());
        ((EditText) feedback.findViewById(R.id.feedback_tv)).setText("直播画面卡顿");
        RecyclerView pictures = feedback.findViewById(R.id.recyclerview_bottom);
        // A separate feedback screen for the refused-format case, leaving the main one's picture
        // list untouched.
        FeedbackActivity refused = open(FeedbackActivity.class, intent).get();
        ((EditText) refused.findViewById(R.id.feedback_tv)).setText("动图");
        // Row 0 of the picture list is the add cell; its image opens the picture dialog.
        rows(refused.findViewById(R.id.recyclerview_bottom)).get(0).findViewById(R.id.content_img).performClick();
        pickFromGallery(refused, picture("f0.gif", 0xff112233));
        // Both tries must end with the format message and no wait dialog.
        sendsNothingTwice(refused, "暂不支持第1张图片的格式");
        // A large picture whose smaller copy can't be written: the screen says that the feedback
        // was not sent, and can send again.
        FeedbackActivity large = open(FeedbackActivity.class, intent).get();
        ((EditText) large.findViewById(R.id.feedback_tv)).setText("大图");
        rows(large.findViewById(R.id.recyclerview_bottom)).get(0).findViewById(R.id.content_img).performClick();
        // 40 KB of zero bytes named .jpg, used as the large picture.
        File big = new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "f5.jpg");
        // Not valid picture data, only a size.
        Files.write(big.toPath(), new byte[40 * 1024]);
        pickFromGallery(large, big);
        // A plain file is created where the compressed-copy folder would go, so that folder cannot
        // be made.
        File copies = new File(RuntimeEnvironment.getApplication().getCacheDir(), "luban_disk_cache");
        // createNewFile returns false if the name already exists, so this also checks that no such
        // folder was left behind.
        assertTrue(copies.createNewFile());
        // Both tries must show the failed-commit message.
        sendsNothingTwice(large, str(R.string.hint_failedcommit));
        // Removing it lets later sends write their compressed copies.
        assertTrue(copies.delete());
        // A photo given up in the camera, then a pick from the gallery: the picked ones are added.
        rows(pictures).get(0).findViewById(R.id.content_img).performClick();
        pause();
        // The camera is chosen and then cancelled; the list must stay as it was.
        showing(MyDialog.class).findViewById(R.id.btn_camera).performClick();
        // RESULT_CANCELED with an empty intent, as a camera closed without a shot gives.
        shadowOf(feedback).receiveResult(shadowOf(feedback).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, new Intent());
        rows(pictures).get(0).findViewById(R.id.content_img).performClick();
        // Two pictures picked at once, through the ClipData path.
        pickFromGallery(feedback, picture("f1.jpg", 0xff112233), picture("f2.jpg", 0xff445566));
        // The last cell adds more, up to three pictures.
        tap(rows(pictures).get(2), R.id.content_img);
        // Two more from the last cell, yet only three rows remain, with a delete icon on the
        // third.
        pickFromGallery(feedback, picture("f3.jpg", 0xff778899), picture("f4.jpg", 0xff000000));
        // Three is the picture limit shown by the list.
        assertEquals(3, rows(pictures).size());
        assertEquals(View.VISIBLE, rows(pictures).get(2).findViewById(R.id.delete_img).getVisibility());
        tap(feedback, R.id.sure_btn);
        waitFor("the feedback", feedback::isFinishing);
        assertEquals(str(R.string.hint_commitsuccess), toast());
        Map<String, Object> row = server.state.first("feedback", "fkrdm", me.get("yhdm"));
        assertEquals("直播画面卡顿", row.get("fknr"));
        // The server row must hold the three pictures.
        assertEquals(3, ((List<?>) row.get("yjfktps")).size());

        // The answer that the service staff give shows in the history.
        row.put("clnr", "已优化线路");
        // The history shows this value's date part with dashes.
        row.put("clsj", "20240305120000");
        // The first picture is one that the server no longer has.
        ((Map<String, Object>) ((List<?>) row.get("yjfktps")).get(0)).put("fktpdz", server.baseUrl() + "gone.jpg");
        // A new screen is opened, since the previous one finished after sending.
        feedback = open(FeedbackActivity.class, intent).get();
        tap(feedback, R.id.click_tv);
        HistroyFeedbackActivity history = screen(feedback, HistroyFeedbackActivity.class);
        final RecyclerView list = history.findViewById(R.id.history_rv);
        // One history item for this user.
        waitFor("the history", () -> rows(list).size() == 1);
        View item = rows(list).get(0);
        assertEquals("直播画面卡顿", text(item, R.id.question_tv));
        assertEquals("已优化线路", ((ExpandableTextView) item.findViewById(R.id.expand_text_view)).getText().toString());
        // The reply time text is the first eight digits of clsj, split as year-month-day with
        // dashes.
        assertEquals("2024-03-05", text(item, R.id.responseTime_tv));
        ViewGroup thumbs = item.findViewById(R.id.l_pictures);
        // A third thumbnail is shown for the three stored pictures.
        assertEquals(View.VISIBLE, thumbs.getChildAt(2).getVisibility());
        // Saving the picture that the server no longer has says that it failed.
        thumbs.getChildAt(0).performClick();
        // Lets the picture watcher open over the history screen.
        pause();
        // The watcher is added as the decor's last child, above the screen's content.
        ViewGroup decor = (ViewGroup) history.getWindow().getDecorView();
        // Inside it, the pager's first page holds the picture view that takes the long press.
        ViewGroup watcher = (ViewGroup) decor.getChildAt(decor.getChildCount() - 1);
        ((ViewGroup) ((ViewPager) watcher.getChildAt(0)).getChildAt(0)).getChildAt(0).performLongClick();
        // Reset so the check below sees only this save's toast.
        ShadowToast.reset();
        // The sheet's first entry is the save action.
        content(showing(SheetDialog.class)).getChildAt(0).performClick();
        // A missing picture must end in the save-failed toast with no wait dialog left.
        waitFor("the failure", () -> str(R.string.save_fail).equals(toast()));
        assertNull(showing(WaitDialog.class));

        // Help documents come ten a page; the next page is asked for as the list scrolls.
        List<Map<String, Object>> all = server.state.table("helpDocs");
        // Pads the help table to 13 entries, so one full page of 10 and a second page of 3 exist.
        while (all.size() < 13) {
            server.state.insert("helpDocs", row("docId", "d" + all.size(), "docName", "文档" + all.size()));
        }
        // Opened after padding, so its first request sees all 13 entries.
        HelpDocumentActivity help = open(HelpDocumentActivity.class).get();
        final RecyclerView docs = help.findViewById(R.id.swipe_target);
        // The first page holds exactly 10.
        waitFor("the first page", () -> rows(docs).size() == 10);
        // A second layout at seven rows' height, shorter than the ten loaded rows, after which the
        // next page is expected.
        rows(docs, 7 * rows(docs).get(0).getHeight());
        // The adapter then holds every entry in the table.
        waitFor("the next page", () -> docs.getAdapter().getItemCount() == all.size());
        assertEquals(all.get(0).get("docName"), text(rows(docs).get(0), R.id.name_tv));
        rows(docs).get(0).performClick();
        Intent page = shadowOf(help).getNextStartedActivity();
        // A help page opens the web page address plus the document's docId under "en/help/".
        assertEquals(MyConfig.webAppUrl + "en/help/" + all.get(0).get("docId"), page.getStringExtra("url"));

        // Opened straight away, without waiting for a load, and its status texts are read at once.
        FacilityActivity devices = open(FacilityActivity.class).get();
        List<String> states = texts((RecyclerView) devices.findViewById(R.id.swipe_target), R.id.status_tv);
        // The first two states are expected to be online then offline, with four devices in all.
        assertEquals(Arrays.asList(str(R.string.onLine), str(R.string.offLine)), states.subList(0, 2));
        assertEquals(4, states.size());

        WeChatAccountActivity account = open(WeChatAccountActivity.class).get();
        // Saved pictures land in a folder named after the app tag under external storage.
        File folder = new File(Environment.getExternalStorageDirectory(), MyConfig.appTag);
        // Files already there are noted, so only a new one counts.
        List<File> saved = files(folder);
        // The save button.
        tap(account, R.id.click_btn);
        pause();
        assertEquals(str(R.string.alreadysaveimage), toast());
        assertTrue(files(folder).stream().anyMatch(f -> !saved.contains(f) && f.length() > 0));
        // Where the folder can't be made, the picture is not saved, and the screen says so.
        for (File f : files(folder)) {
            f.delete();
        }
        // The folder is replaced by a plain file of the same name, so it cannot be made as a
        // directory.
        assertTrue(folder.delete() && folder.createNewFile());
        // Saving again must fail, with the save-failed toast.
        tap(account, R.id.click_btn);
        pause();
        assertEquals(str(R.string.save_fail), toast());
    }

    /** Sends the feedback twice: each try ends with that message and no wait dialog left open. */
    private static void sendsNothingTwice(FeedbackActivity feedback, String message) throws Exception {
        // Two rounds show that the first failure left the screen able to send again.
        for (int i = 0; i < 2; i++) {
            // Reset so a toast from the earlier round cannot pass this round's check.
            ShadowToast.reset();
            tap(feedback, R.id.sure_btn);
            waitFor(message, () -> message.equals(toast()));
            // The wait dialog must be closed after each failure.
            assertNull(showing(WaitDialog.class));
        }
    }

    /**
     * Lists a folder's files in a mutable list. A missing folder or a non-directory gives an empty
     * list, since listFiles returns null then.
     */
    private static List<File> files(File folder) {
        File[] all = folder.listFiles();
        // A modifiable copy, so callers can removeAll.
        return all == null ? new ArrayList<File>() : new ArrayList<>(Arrays.asList(all));
    }

    private static byte[] bytes(File f) throws Exception {
        return Files.readAllBytes(f.toPath());
    }

    /** Saves the picture through its long-press sheet; returns what Downloads gained. */
    private static byte[] save(View picture) throws Exception {
        // Saved pictures are expected in the public Downloads folder.
        File downloads = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DOWNLOADS);
        // Files already there are noted before the save.
        List<File> saved = files(downloads);
        // The long press opens the sheet with the save action.
        picture.performLongClick();
        // Reset so only this save's success toast is checked.
        ShadowToast.reset();
        content(showing(SheetDialog.class)).getChildAt(0).performClick();
        waitFor("the saved picture", () -> ShadowToast.showedToast(str(R.string.save_succ)));
        List<File> now = files(downloads);
        // What remains are the files added by this save; the first of them is read.
        now.removeAll(saved);
        return bytes(now.get(0));
    }

    /** A picture kept by the server, as an upload leaves it; returns its address. */
    private static String served(File f) throws Exception {
        // Stores the file's bytes as an uploaded JPEG under "files". The returned path, joined to
        // the server's base address, gives a fetchable address.
        return server.baseUrl() + server.state.store(new Req.Upload("files", f.getName(), "image/jpeg",
                bytes(f)));
    }

    /**
     * Covers every picture viewer: page counters, swiping, saving, closing on tap, chat pictures
     * with their originals, preview and the file view.
     */
    @Test
    public void pictureViewersShowSwipeAndSave() throws Exception {
        File first = picture("v1.jpg", 0xff0000ff);
        File second = picture("v2.jpg", 0xffff0000);
        ArrayList<String> urls = new ArrayList<>();
        // Served in order, so the first address holds the blue picture and the second the red one.
        urls.add(served(first));
        urls.add(served(second));

        // currentItem 1 opens on the second picture.
        Intent intent = intent(ImageListActivity.class)
                .putStringArrayListExtra("imageList", urls).putExtra("currentItem", 1);
        ImageListActivity list = open(ImageListActivity.class, intent).get();
        // The counter is position plus one over the count: index 1 of 2 gives "2/2".
        assertEquals("2/2", text(list, R.id.showNumber_tv));
        ViewPager pager = list.findViewById(R.id.view_pager);
        // Moving to page 0 must update the counter to "1/2".
        pager.setCurrentItem(0);
        assertEquals("1/2", text(list, R.id.showNumber_tv));
        // Saving from page 0 must write exactly the first file's bytes.
        assertTrue(Arrays.equals(bytes(first), save(pager.getChildAt(0))));

        // This viewer reads its list under mList and its start under position.
        intent = intent(ViewPagerActivity.class)
                .putStringArrayListExtra("mList", urls).putExtra("position", 0);
        ViewPagerActivity pages = open(ViewPagerActivity.class, intent).get();
        assertEquals("1/2", text(pages, R.id.showNumber_tv));
        ((ViewPager) pages.findViewById(R.id.view_pager)).setCurrentItem(1);
        assertEquals("2/2", text(pages, R.id.showNumber_tv));

        // This viewer opens on index 1 too.
        intent = intent(ImageListShowActivity.class).putStringArrayListExtra("imageList", urls).putExtra("currentItem", 1);
        ImageListShowActivity show = open(ImageListShowActivity.class, intent).get();
        // Its pager sits inside the image watcher view; the first page's picture view is taken.
        ViewGroup watcher = show.findViewById(R.id.view_image_watcher);
        // The same child path as in the feedback history's watcher.
        View picture = ((ViewGroup) ((ViewPager) watcher.getChildAt(0)).getChildAt(0)).getChildAt(0);
        assertTrue(Arrays.equals(bytes(second), save(picture)));
        // A single tap closes this viewer.
        picture.performClick();
        assertTrue(show.isFinishing());

        // Chat pictures: the group chat passes the uuid and task of the tapped one.
        MyConfig.chatImages.clear();
        // Each file is sent as a chat picture from one account to another, then parsed, which is
        // expected to add its picture element to chatImages.
        for (File f : new File[]{first, second}) {
            // true is passed with the path for each picture message.
            TIMMessage m = new ImageMessage(f.getPath(), true).getMessage();
            // Sent while acting as the first account, so the message has a sender.
            TIMManager.runAs("h6a", () -> TIMManager.getInstance().getConversation(TIMConversationType.C2C, "h6b")
                    .sendMessage(m, null));
            // Parsing the sent message is the step that fills chatImages.
            MessageFactory.getMessage(m);
        }
        // Entry 1's original is compared below with the first file's bytes.
        TIMImageElem elem = MyConfig.chatImages.get(1);
        // Its first image entry's uuid names the file that the original is cached under.
        String uuid = elem.getImageList().get(0).getUuid();
        // The chat viewer gets the tapped picture's uuid and task.
        intent = intent(ChatImageActivity.class).putExtra("uuid", uuid).putExtra("taskId", elem.getTaskId());
        ChatImageActivity chat = open(ChatImageActivity.class, intent).get();
        assertEquals("2/2", text(chat, R.id.showNumber_tv));
        // The original is cached under a path derived from the uuid.
        File original = new File(FileUtil.getCacheFilePath(uuid));
        // Downloads run in the background, so the file's existence is waited for.
        waitFor("the original", original::exists);
        assertTrue(Arrays.equals(bytes(first), bytes(original)));
        // The neighbouring page's original is fetched as well, under its own uuid.
        File beside = new File(FileUtil.getCacheFilePath(MyConfig.chatImages.get(0).getImageList().get(0).getUuid()));
        waitFor("the original of the page beside it", beside::exists);
        ((ViewPager) chat.findViewById(R.id.view_pager)).setCurrentItem(0);
        assertEquals("1/2", text(chat, R.id.showNumber_tv));

        // The preview gets a local file path.
        ImagePreviewActivity preview = open(ImagePreviewActivity.class,
                intent(ImagePreviewActivity.class).putExtra("path", second.getPath())).get();
        assertNotNull(((ImageView) preview.findViewById(R.id.image)).getDrawable());
        // The label ends with the file's size in bytes in brackets, for example "(1234B)" for a
        // 1234-byte file.
        assertTrue(text(preview, R.id.isOri).endsWith("(" + second.length() + "B)"));
        preview.findViewById(R.id.back_img).performClick();
        // Going back returns RESULT_OK and hands the same path back.
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
        assertEquals(second.getPath(), shadowOf(preview).getResultIntent().getStringExtra("path"));

        // REPLACE_EXISTING lets the copy succeed even when chat1 is left from an earlier run.
        Files.copy(first.toPath(), new File(RuntimeEnvironment.getApplication().getCacheDir(), "chat1").toPath(),
                StandardCopyOption.REPLACE_EXISTING);
        // This viewer takes a file name relative to the cache directory.
        ImageViewActivity view = open(ImageViewActivity.class, intent(ImageViewActivity.class).putExtra("filename", "chat1")).get();
        assertNotNull(((ImageView) view.findViewById(R.id.image)).getDrawable());
        // Tapping the root closes it.
        view.findViewById(R.id.root).performClick();
        assertTrue(view.isFinishing());
    }

    /**
     * Covers balance totals, the three bill lists, account info, withdrawal limits and the safety
     * password with its repeat check.
     */
    @Test
    public void walletBalanceBillsWithdrawAndPassword() throws Exception {
        Map<String, Object> me = newUser();
        Object yhdm = me.get("yhdm");
        // Three bills: income of 100.5, income of 20 in DJS status, and an expense of 30.
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "SR", "dcje", "100.5", "cjms", "讲课收入", "cjsj", "20240301100000"));
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "SR", "dcje", "20", "zdzt", "DJS", "cjms", "会诊收入", "cjsj", "20240302100000"));
        server.state.insert("bills", row("zdssr", yhdm, "zdlx", "ZC", "dcje", "30", "cjms", "提现", "cjsj", "20240303100000"));
        final WalletActivity wallet = open(WalletActivity.class).get();
        // Total 90.50 = 100.5 + 20 - 30.
        waitFor("the balance", () -> "90.50".equals(text(wallet, R.id.totalMoney_tv)));
        // Withdrawable 70.50 = 90.50 minus the 20 in DJS status, which is shown as 20.00 in the
        // next field.
        assertEquals("70.50", text(wallet, R.id.money_tv));
        assertEquals("20.00", text(wallet, R.id.people_tv));

        // Opens the bill detail screen; the pager is moved to its last page so all three lists
        // load.
        tap(wallet, R.id.click_tv);
        final BillDetailActivity bills = screen(wallet, BillDetailActivity.class);
        ((ViewPager) bills.findViewById(R.id.vp)).setCurrentItem(2);
        // The fragment list is live, so the wait can see pages as they attach.
        final List<Fragment> pages = bills.getSupportFragmentManager().getFragments();
        // Page 0 lists all three bills, page 1 the two incomes and page 2 the one expense.
        waitFor("three bill lists", () -> pages.size() == 3 && rows(bills(pages, 2)).size() == 1
                && rows(bills(pages, 1)).size() == 2 && rows(bills(pages, 0)).size() == 3);
        // Newest first, signed, with two decimals: the expense as -30.00.
        assertEquals("[-30.00, +20.00, +100.50]", texts(bills(pages, 0), R.id.money_tv).toString());
        assertEquals("[+20.00, +100.50]", texts(bills(pages, 1), R.id.money_tv).toString());
        // The withdrawal page shows the bill's description.
        assertEquals("[提现]", texts(bills(pages, 2), R.id.drawout_tv).toString());

        // Account info lists the withdrawal method stored for the user.
        tap(wallet, R.id.accountMsg_rl);
        AccountMsgActivity account = screen(wallet, AccountMsgActivity.class);
        assertEquals("微信", text(rows((RecyclerView) account.findViewById(R.id.withdraw_rv)).get(0), R.id.drawMethod_center_tv));

        // The withdrawal screen is started from the wallet.
        tap(wallet, R.id.drawout_rl);
        WithdrawActivity withdraw = screen(wallet, WithdrawActivity.class);
        EditText amount = withdraw.findViewById(R.id.withdraw_et);
        // Typed key by key, the third decimal is dropped: "12.345" stays "12.34".
        type(amount, "12.345");
        // At most two decimals remain.
        assertEquals("12.34", amount.getText().toString());
        amount.setText("");
        // Typing "32001" stops at "3200", and the last key brings the over-limit toast.
        type(amount, "32001");
        assertEquals("已超出可提现金额！", toast());
        // Over 70.50 but not over the screen's own cap, so the field keeps 3200.
        assertEquals("3200", amount.getText().toString());
        // Counts toasts so far, since the server's refusal shows the same text as the local one.
        final int shown = ShadowToast.shownToastCount();
        tap(withdraw, R.id.sure_btn);
        // A new toast means the server answered.
        waitFor("the server's refusal", () -> ShadowToast.shownToastCount() > shown);
        assertEquals("已超出可提现金额！", toast());
        amount.setText("");
        // The full withdrawable amount, which the server accepts.
        type(amount, "70.5");
        tap(withdraw, R.id.sure_btn);
        waitFor("the withdrawal", withdraw::isFinishing);
        // Exactly one expense bill of 70.50 with the account's method must be stored.
        assertEquals(1, server.state.where("bills", r -> "ZC".equals(r.get("zdlx")) && "70.50".equals(r.get("dcje"))
                && "微信".equals(r.get("txfs"))).size());

        // Opens the safety password screen.
        tap(wallet, R.id.paySet_ll);
        SetSavePasswordActivity pay = screen(wallet, SetSavePasswordActivity.class);
        RecyclerView keys = pay.findViewById(R.id.recycler_view);
        // First entry of six digits.
        keyIn(keys, "012345");
        pause();
        // A different repeat must bring the mismatch toast.
        keyIn(keys, "012344");
        assertEquals("两次输入的密码不一致！", toast());
        // The twelfth keypad cell, followed by 5, must make the repeat match 012345; the success
        // toast and the closing check confirm it.
        rows(keys).get(11).performClick();
        keyIn(keys, "5");
        assertEquals("安全密码设置成功！", toast());
        assertTrue(pay.isFinishing());
    }

    /**
     * Bill list i of the detail screen's pages, by its swipe_target id.
     */
    private static RecyclerView bills(List<Fragment> pages, int i) {
        return pages.get(i).getView().findViewById(R.id.swipe_target);
    }

    /** Types key by key, as the watcher of the field sees it. */
    private static void type(EditText field, String keys) {
        // Appending one character at a time fires the field's text watcher for each key, as typing
        // would.
        for (char ch : keys.toCharArray()) {
            // Appends to the Editable in place, which is what the watcher sees.
            field.getText().append(ch);
        }
    }

    /** Taps the digits on the screen's own keypad (1-9 in the first rows, 0 in the last). */
    private static void keyIn(RecyclerView keys, String digits) {
        // Maps each digit to a keypad cell: '1' to '9' go to cells 0 to 8 and '0' to cell 10. For
        // example, "012" taps cells 10, 0 and 1.
        for (char ch : digits.toCharArray()) {
            // Rows are laid out again before each tap, so the cell views are current.
            rows(keys).get(ch == '0' ? 10 : ch - '1').performClick();
        }
    }
}
