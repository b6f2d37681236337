/*
 * Drives the app's meeting screens under Robolectric and checks both what the screens show and the
 * rows in the server's state tables. Each test signs in through the base class, then moves between
 * screens by clicking views found by id or by their shown text. Helpers in this class collect
 * visible texts from view trees, find fragments nested inside pagers, follow activity starts, wait
 * out the app's click throttle, and hand results from finished screens back to their callers.
 * Changes made outside the app go through post, using the token from otherUser or MyConfig.token.
 * Asynchronous work is awaited with waitFor, or with waitTicking when the screens post delayed
 * work on the main looper.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.AddDiscoverActivity;
import com.drarilio.deyiyun.activity.ApplyActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.CommentDetailActivity;
import com.drarilio.deyiyun.activity.DialogActivity;
import com.drarilio.deyiyun.activity.IntroductionActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MyMeetActivity;
import com.drarilio.deyiyun.activity.MyVideoActivity;
import com.drarilio.deyiyun.activity.SearchExpertActivity;
import com.drarilio.deyiyun.activity.SearchMeetActivity;
import com.drarilio.deyiyun.activity.SelectVideoActivity;
import com.drarilio.deyiyun.activity.SendSelectVideoActivity;
import com.drarilio.deyiyun.activity.SpeakDetailActivity;
import com.drarilio.deyiyun.activity.VideoMsgActivity;
import com.drarilio.deyiyun.activity.WatchRecordActivity;
import com.drarilio.deyiyun.fragment.AppointmentFragment;
import com.drarilio.deyiyun.fragment.DocumentFragment;
import com.drarilio.deyiyun.fragment.ExpertFragment;
import com.drarilio.deyiyun.fragment.HomeFragment;
import com.drarilio.deyiyun.fragment.LiveFragment;
import com.drarilio.deyiyun.fragment.LookBackFragment;
import com.drarilio.deyiyun.fragment.MainFragment;
import com.drarilio.deyiyun.fragment.MeFragment;
import com.drarilio.deyiyun.fragment.QuestionsFragment;
import com.drarilio.deyiyun.fragment.QuestionsNoManageFragment;
import com.drarilio.deyiyun.model.GetCommentModel;
import com.drarilio.deyiyun.ui.ChatInput;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.rtmp.TXLivePlayer;
import com.tencent.rtmp.TXVodPlayer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B8: the home page, live meetings, replays, experts, the live room and my meetings. */
@Config(qualifiers = "w400dp-h3000dp")
public class LiveMeetingTest extends AppTestBase {

    /** The texts that a view and its visible children show. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        // Walks the tree depth-first, so the list keeps tree order: a parent's text comes before
        // its children's, and children come in index order. Duplicates are kept, which is what
        // lets tests use indexOf and subList on the result.
        collect(view, out);
        return out;
    }

    /**
     * Fills into by recursion. A TextView is never a ViewGroup, so each view adds at most its own
     * text before its children are visited.
     */
    private static void collect(View view, List<String> into) {
        // INVISIBLE and GONE both stop the walk here, so nothing under a hidden container is
        // collected, even if those children are visible themselves.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Empty texts are skipped, so an EditText with no input adds nothing. Buttons and
        // CheckBoxes are TextViews, so their labels are collected too.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        // Only the rows a RecyclerView or list has bound are its children. The tall 3000dp screen
        // from the class's @Config lets long lists bind more of their rows.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    private static List<String> screen(Activity a) {
        // The decor view holds the whole activity window. Dialogs have windows of their own, so
        // their texts are not part of this list.
        return texts(a.getWindow().getDecorView());
    }

    /** The first fragment of that type that the screen holds, also inside a tab's pager. */
    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        // Turns a missing fragment into an AssertionError that names the type, so a failure reads
        // clearly rather than as a NullPointerException inside page.
        Fragment found = fragment(a.getSupportFragmentManager(), type);
        if (found == null) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return found;
    }

    /**
     * Searches depth-first: each added fragment is tested, then its child manager is searched
     * before the next sibling, so the first match in that order wins.
     */
    private static Fragment fragment(FragmentManager fm, Class<? extends Fragment> type) {
        for (Fragment f : fm.getFragments()) {
            // getFragments returns the fragments that are added, hidden ones included. This is how
            // a fragment held by MainFragment's pager is reached through MainFragment's child
            // manager.
            Fragment found = type.isInstance(f) ? f : fragment(f.getChildFragmentManager(), type);
            if (found != null) {
                return found;
            }
        }
        // null means there was no match at any depth. The FragmentActivity overload turns this
        // into a failure.
        return null;
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        // getView is null while the fragment has no view, so this can return null.
        return fragment(a, type).getView();
    }

    /**
     * Returns the first TextView in depth-first order whose whole text equals text, with no
     * trimming and no substring match.
     */
    private static TextView find(View root, String text) {
        // Unlike collect, this does not check visibility, so a hidden view that shows the text can
        // still be returned.
        if (root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = find(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** Waits for the screen to start another (passing over permission requests), then starts it. */
    private static <T extends Activity> T await(Activity from, Class<T> type) throws Exception {
        // peekNextStartedActivity only looks at the queue. Intents with no component are taken off
        // here, so the first explicit start is at the head of the queue when next reads it.
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            // True once an explicit start is queued. Its target class is not compared with type
            // here.
            return i != null;
        });
        return next(from, type);
    }

    /** A private field of a screen, as the screen holds it now. */
    private static Object field(Object screen, String name) throws Exception {
        // getDeclaredField looks only at the runtime class itself, so a field declared in a
        // superclass throws NoSuchFieldException.
        java.lang.reflect.Field f = screen.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // Read afresh on each call, so inside a waitFor condition it tracks the field as it
        // changes.
        return f.get(screen);
    }

    /** Like waitFor, with the clock running: what the screens post for later comes too. */
    private static void waitTicking(String what, Callable<Boolean> condition) throws Exception {
        waitFor(what, () -> {
            // Each poll moves the main looper's clock 500 ms and runs what falls due. For example,
            // a runnable posted with a 2000 ms delay runs by the fourth poll.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            return condition.call();
        });
    }

    /** Another user, logged in on the server; returns the user's token. */
    private static String otherUser(String phone) {
        // Builds the row that the server's users table receives. A LinkedHashMap keeps the columns
        // in insertion order.
        Map<String, Object> u = new LinkedHashMap<>();
        u.put("yhzh", phone);
        u.put("yhdh", phone);
        // For an 11-digit phone such as 13800000118, substring(7) is 0118, which ends the display
        // name. A phone shorter than 7 characters throws.
        u.put("yhmc", "同事" + phone.substring(7));
        // The row that insert returns carries the id that the next line reads.
        u = server.state.insert("users", u);
        // The user code is derived from that id: an id of 42 gives U42. It is set before login
        // reads the row.
        u.put("yhdm", "U" + u.get("id"));
        // The returned token is what post sends as the Authorization header.
        return server.state.login(u);
    }

    /** Calls a path of the server as the app does (JSON body), with that user's token. */
    private static String post(String token, String path, String json) throws Exception {
        // The token goes into the header as-is, with no scheme. Every call is a POST with a JSON
        // media type, even when the body is empty, as in the approve calls.
        Request request = new Request.Builder().url(MyConfig.BASE_URL + path).header("Authorization", token)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json)).build();
        // Runs synchronously on the test thread with a client separate from the app's.
        // Try-with-resources closes the response. The status code is not checked, so any response
        // body is returned.
        try (okhttp3.Response response = new OkHttpClient().newCall(request).execute()) {
            return response.body().string();
        }
    }

    /** Comes back to a screen that another one covered (it is paused, then resumed). */
    private static void returnTo(Activity a) {
        // Pause and resume are called directly, without stop and start. Idling afterwards runs
        // whatever onResume posted, such as a list reload.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then lets the screen settle (ButterKnife takes one tap per frame). */
    private static void click(Activity a, int id) {
        // The listener runs inside performClick. The idle then runs the work it posted to the main
        // looper.
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the field as a keyboard does, a key at a time; \b deletes the last one. */
    private static void type(EditText field, String keys) {
        // Edits the Editable in place, so text watchers see one change per key. For example,
        // "\b\b\b\b\b654321" on "12345" deletes five characters down to empty, then appends six. A
        // \b on an empty field would throw, because end - 1 is -1.
        for (char c : keys.toCharArray()) {
            int end = field.getText().length();
            if (c == '\b') {
                field.getText().delete(end - 1, end);
            } else {
                field.getText().append(c);
            }
        }
    }

    /** Clicks the list row that shows the text (the part of it that takes clicks). */
    private static void clickRow(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row shows " + text, v);
        // Climbs to the first ancestor that has a click listener, or that is a direct child of a
        // RecyclerView or AbsListView. If no such ancestor exists, the climb reaches a parent that
        // is not a View.
        while (!v.hasOnClickListeners() && !(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        // For an AbsListView row, the list's item click listener needs the row's position, so
        // performItemClick is used. A RecyclerView has no such list-level listener, so the row's
        // own click runs.
        if (v.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) v.getParent();
            // The item id is passed as 0.
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
    }

    /** Taps a view once MyUtil.isFastClick (500 ms, real time) takes taps again. */
    private static void tap(View v) throws Exception {
        // lastClickTime is read by reflection with a null receiver, as a static field.
        java.lang.reflect.Field last = com.drarilio.deyiyun.utils.MyUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The wait uses the wall clock, not the looper's clock, because the throttle compares real
        // times. It happens before the click so the click is not dropped.
        waitFor("the app to take taps again", () -> System.currentTimeMillis() - last.getLong(null) >= 500);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Hands the result that a screen finished with back to the screen that started it. */
    private static void result(Activity caller, Activity done) {
        // receiveResult uses the intent that done was started with to find the request that caller
        // made for it. Idling lets onActivityResult's follow-up work run.
        assertTrue(done.isFinishing());
        shadowOf(caller).receiveResult(done.getIntent(), shadowOf(done).getResultCode(), shadowOf(done).getResultIntent());
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Opens the live room of 9001 as the live list does. */
    private static ChatActivity room(MainActivity main) throws Exception {
        // The home list is waited for first. The live tab is then opened through MainFragment's
        // title tab, and the row with meeting 9001's title is clicked.
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        click(main, R.id.title2_tv);
        waitFor("the live list", () -> texts(page(main, LiveFragment.class)).contains("心血管介入新进展"));
        clickRow(page(main, LiveFragment.class), "心血管介入新进展");
        // The room is started from main itself, so next reads main's queue.
        return next(main, ChatActivity.class);
    }

    /**
     * A private meeting asks for an invitation code. A short code is rejected on the device, a
     * wrong code is rejected by the server, and the right code opens room 9004, where another
     * user's message must reach an idle viewer.
     */
    @Test
    public void privateMeetingAsksInviteCode() throws Exception {
        MainActivity main = signIn("13800000102", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("疑难病例闭门讨论"));
        click(main, R.id.title2_tv);
        waitFor("the live list", () -> texts(page(main, LiveFragment.class)).contains("疑难病例闭门讨论"));
        clickRow(page(main, LiveFragment.class), "疑难病例闭门讨论");
        InviteDialogActivity dialog = next(main, InviteDialogActivity.class);
        EditText code = dialog.findViewById(R.id.edit_et);
        // Five digits are caught before any request is made, so the hint toast can be asserted at
        // once.
        type(code, "12345");
        click(dialog, R.id.reword_btn);
        assertEquals(dialog.getString(R.string.hint_invitecode), ShadowToast.getTextOfLatestToast());
        // Five deletes empty the field, then six digits are typed. This code reaches the server,
        // so its toast arrives later and is waited for.
        type(code, "\b\b\b\b\b654321");
        click(dialog, R.id.reword_btn);
        waitFor("the wrong code's message", () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        // Six deletes clear 654321 before the accepted code is typed.
        type(code, "\b\b\b\b\b\b123456");
        click(dialog, R.id.reword_btn);
        // The dialog, not main, starts the room, so the dialog's queue is the one followed.
        ChatActivity room = await(dialog, ChatActivity.class);
        // The room works on the meeting that currentMeeting holds.
        assertEquals("9004", MyConfig.currentMeeting.getHyid());
        // the room's chat is empty and this viewer writes nothing: another viewer's message still arrives
        waitTicking("the room's chat loaded", () -> !(Boolean) field(room, "firstLoad"));
        // Sent straight to the server's send path with another user's token. The group id is QL
        // followed by the meeting id.
        post(otherUser("13800000118"), "user/drarilioIm/fsxx", "{\"dhlx\":\"GROUP\",\"dhwybs\":\"QL9004\",\"xxlx\":\"TEXT\",\"xxnr\":\"讨论开始了\"}");
        // waitTicking advances the clock so the room's delayed polling can fetch the message.
        waitTicking("the other viewer's message", () -> texts(room.findViewById(R.id.list)).contains("讨论开始了"));
    }

    /**
     * The home page's three blocks list the server's meetings in order, a banner opens an expert,
     * and both the top tabs and the bottom tabs switch content.
     */
    @Test
    public void homeShowsServerBlocksAndTabsSwitch() throws Exception {
        MainActivity main = signIn("13800000101", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        // A single snapshot, so all the index checks below read the same list.
        List<String> home = texts(page(main, HomeFragment.class));
        // live now, upcoming and recommended blocks, each with the server's meetings
        int live = home.indexOf(main.getString(R.string.handpick_live));
        int upcoming = home.indexOf(main.getString(R.string.handpick_subscribe));
        int recommended = home.indexOf(main.getString(R.string.handpick_recomand));
        // indexOf returns the first occurrence, or -1. Requiring live >= 0 and a strict order also
        // proves that the other two headings exist.
        assertTrue(home.toString(), live >= 0 && live < upcoming && upcoming < recommended);
        // Each block runs from its heading up to the next heading, so a meeting listed under the
        // wrong heading fails its check.
        assertTrue(home.subList(live, upcoming).containsAll(Arrays.asList("心血管介入新进展", "疑难病例闭门讨论")));
        assertTrue(home.subList(upcoming, recommended).contains("儿童哮喘规范化诊疗"));
        assertTrue(home.subList(recommended, home.size()).containsAll(Arrays.asList("腹腔镜手术技巧回顾", "产科急症处理")));
        // the banners are the server's; the expert's one opens the expert's introduction
        ViewPager banner = (ViewPager) ((ViewGroup) page(main, HomeFragment.class).findViewById(R.id.banner)).getChildAt(0);
        // The pager holds exactly one page per row of the banners table.
        assertEquals(server.state.table("banners").size(), banner.getAdapter().getCount());
        // This is the pager's second child view, which is not necessarily adapter position 1.
        banner.getChildAt(1).performClick();
        IntroductionActivity expert = next(main, IntroductionActivity.class);
        // The banner passes the expert's code as the yhdm extra.
        assertEquals("ZJ001", expert.getIntent().getStringExtra("yhdm"));
        // the tabs of MainFragment page through its fragments; the bottom tabs switch the screens
        ViewPager pages = main.findViewById(R.id.vp);
        click(main, R.id.title4_tv);
        // The pager positions count from zero: title4_tv selects page 3, and title5_tv selects
        // page 4.
        assertEquals(3, pages.getCurrentItem());
        click(main, R.id.title5_tv);
        assertEquals(4, pages.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        // Idling lets the fragment transaction that the radio button triggers commit before
        // visibility is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MeFragment.class).isVisible());
        // Switching hides one fragment and shows the other, and both stay added, which is why
        // fragment() can still find the hidden one.
        assertTrue(fragment(main, MainFragment.class).isHidden());
        ((RadioButton) main.findViewById(R.id.meeting_rb)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MainFragment.class).isVisible());
        assertTrue(fragment(main, MeFragment.class).isHidden());
    }

    /**
     * Booking meeting 9002 creates one booking row and relabels the list entry. Cancelling removes
     * that row again.
     */
    @Test
    public void bookAndCancelReminder() throws Exception {
        MainActivity main = signIn("13800000103", "secret1");
        // The user's code is looked up by phone, so the booking rows below can be matched to this
        // user.
        String me = (String) server.state.first("users", "yhdh", "13800000103").get("yhdm");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        click(main, R.id.title3_tv);
        waitFor("the upcoming list", () -> texts(page(main, AppointmentFragment.class)).contains("儿童哮喘规范化诊疗"));
        // Before booking, the list shows the label for not yet booked.
        assertTrue(texts(page(main, AppointmentFragment.class)).contains(main.getString(R.string.appointment_subscribe)));
        clickRow(page(main, AppointmentFragment.class), "儿童哮喘规范化诊疗");
        AppointmentActivity meeting = next(main, AppointmentActivity.class);
        CheckBox book = meeting.findViewById(R.id.order_cb);
        // The CheckBox label changes only after the server answers, so the waitFor below is what
        // confirms the booking.
        click(meeting, R.id.order_cb);
        waitFor("the booking", () -> book.getText().toString().equals(meeting.getString(R.string.cancelappointment)));
        // Exactly one row must exist, so booking twice or not at all both fail.
        assertEquals(1, server.state.where("bookings", r -> "9002".equals(r.get("hyid")) && me.equals(r.get("yhdm"))).size());
        meeting.finish();
        // The meeting screen is finished and main is resumed, so the list reloads and shows the
        // booked label.
        returnTo(main);
        waitFor("the list shows it booked", () -> texts(page(main, AppointmentFragment.class)).contains(main.getString(R.string.appointment_subscribeyes)));
        // cancelling undoes it
        clickRow(page(main, AppointmentFragment.class), "儿童哮喘规范化诊疗");
        AppointmentActivity again = next(main, AppointmentActivity.class);
        CheckBox booked = again.findViewById(R.id.order_cb);
        // The checked state comes back from the server when the screen reopens.
        assertTrue(booked.isChecked());
        click(again, R.id.order_cb);
        waitFor("the cancel", () -> booked.getText().toString().equals(again.getString(R.string.appointment)));
        // Cancelling deletes the booking row rather than marking it.
        assertEquals(0, server.state.where("bookings", r -> "9002".equals(r.get("hyid")) && me.equals(r.get("yhdm"))).size());
    }

    /**
     * Replays can be filtered by department. A replay shows its parts and recommendations, plays,
     * and restores its cover when playback ends.
     */
    @Test
    public void replaysByCategoryAndPlay() throws Exception {
        MainActivity main = signIn("13800000104", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        click(main, R.id.title4_tv);
        waitFor("the replays", () -> texts(page(main, LookBackFragment.class)).containsAll(Arrays.asList("腹腔镜手术技巧回顾", "产科急症处理")));
        // the categories are the departments of the ended meetings (those with an English name here)
        clickRow(page(main, LookBackFragment.class).findViewById(R.id.classify_rv), "Gynecology");
        // Filtering goes through a request, so the wait is for the other meeting to leave the
        // list.
        waitFor("one category", () -> !texts(page(main, LookBackFragment.class)).contains("腹腔镜手术技巧回顾"));
        assertTrue(texts(page(main, LookBackFragment.class)).contains("产科急症处理"));
        clickRow(page(main, LookBackFragment.class), "产科急症处理");
        LookBackActivity replay = next(main, LookBackActivity.class);
        String url = (String) server.state.byId("meetings", "9005").get("ccbfdz");
        // Sets the length the player reports for this replay's URL. The 2 set here shows as
        // 00:00:02 below.
        TXVodPlayer.setMediaDuration(url, 2);
        // The part list numbers its items, so a single part shows as 1.
        waitFor("the replay's parts", () -> texts(replay.findViewById(R.id.select_rv)).contains("1"));
        // waitTicking is needed because the recommendations arrive through delayed work.
        waitTicking("the other replays recommended", () -> texts(replay.findViewById(R.id.swipe_target)).contains("腹腔镜手术技巧回顾"));
        click(replay, R.id.imgPlay);
        waitFor("the play", () -> replay.findViewById(R.id.bg_img).getVisibility() == View.GONE);
        // Three seconds is longer than the two-second media, so the player's end of playback is
        // reached inside this idle.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals("00:00:02", ((TextView) replay.findViewById(R.id.tvTotalTime)).getText().toString());
        // played to its end: the cover and the play button come back
        assertEquals(View.VISIBLE, replay.findViewById(R.id.bg_img).getVisibility());
    }

    /**
     * The experts page lists experts and opens a speaker, its search box searches experts, and an
     * expert's introduction lists only that expert's meetings.
     */
    @Test
    public void expertsListSearchAndIntroduction() throws Exception {
        MainActivity main = signIn("13800000105", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        click(main, R.id.title5_tv);
        waitFor("the experts", () -> texts(page(main, ExpertFragment.class)).containsAll(Arrays.asList("王明", "李华")));
        clickRow(page(main, ExpertFragment.class), "王明");
        SpeakDetailActivity speaker = next(main, SpeakDetailActivity.class);
        // The row passes the expert's code to the speaker screen.
        assertEquals("ZJ001", speaker.getIntent().getStringExtra("yhdm"));
        // searching on the experts' page searches experts
        click(main, R.id.search_ll);
        SearchExpertActivity search = next(main, SearchExpertActivity.class);
        click(search, R.id.search_img);
        // An empty query is refused on the device, so the toast can be checked at once.
        assertEquals(search.getString(R.string.searchnotempty), ShadowToast.getTextOfLatestToast());
        type(search.findViewById(R.id.search_et), "妇幼");
        click(search, R.id.search_img);
        // The search goes through a request, so the match is waited for. The other expert's
        // absence is checked only after that.
        waitFor("the match", () -> texts(search.findViewById(R.id.swipe_target)).contains("李华"));
        assertFalse(texts(search.findViewById(R.id.swipe_target)).contains("王明"));
        // an expert's introduction lists the meetings the expert holds
        Intent intent = new Intent(main, IntroductionActivity.class).putExtra("yhdm", "ZJ002");
        // Built directly with the expert's code. setup runs create, start and resume.
        IntroductionActivity intro = Robolectric.buildActivity(IntroductionActivity.class, intent).setup().get();
        waitFor("the expert's meetings", () -> screen(intro).containsAll(Arrays.asList("儿童哮喘规范化诊疗", "产科急症处理")));
        // A meeting held by another expert must not appear.
        assertFalse(screen(intro).contains("心血管介入新进展"));
        clickRow(intro.findViewById(R.id.recyclerview), "产科急症处理");
        // A replay opens LookBackActivity and sets currentMeeting to that meeting.
        next(intro, LookBackActivity.class);
        assertEquals("9005", MyConfig.currentMeeting.getHyid());
    }

    /**
     * Meeting search by hot department, by hot hospital and by typed word, the share link of a
     * result, and the empty and no-match messages.
     */
    @Test
    public void meetingSearchByWordAndHotWords() throws Exception {
        MainActivity main = signIn("13800000106", "secret1");
        // On the home tab, the search bar opens the meeting search.
        click(main, R.id.search_ll);
        SearchMeetActivity search = next(main, SearchMeetActivity.class);
        // the hot departments and hospitals are counted from the server's meetings
        waitFor("the hot words", () -> screen(search).containsAll(Arrays.asList("内科", "儿科", "第一人民医院", "妇幼保健院")));
        // All three kinds of search fill this one list, so each check reads the results of the
        // latest search.
        View results = search.findViewById(R.id.hospitalSearch_rv);
        // A hot word is a TextView with its own listener, so it is clicked directly instead of
        // through clickRow.
        find(search.findViewById(R.id.hot_flowLayout), "儿科").performClick();
        waitFor("the department's meetings", () -> texts(results).contains("儿童哮喘规范化诊疗"));
        assertFalse(texts(results).contains("心血管介入新进展"));
        // The hot hospitals sit in a RecyclerView, so clickRow climbs to the row.
        clickRow(search.findViewById(R.id.hospitalhot_rv), "妇幼保健院");
        waitFor("the hospital's meetings", () -> texts(results).contains("产科急症处理"));
        // a typed word, searched from the keyboard
        EditText word = search.findViewById(R.id.search_et);
        word.setText("腹腔镜");
        // Calling onEditorAction with IME_ACTION_SEARCH stands for pressing search on the
        // keyboard.
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        waitFor("the word's meetings", () -> texts(results).contains("腹腔镜手术技巧回顾"));
        assertFalse(texts(results).contains("产科急症处理"));
        clickRow(results, "腹腔镜手术技巧回顾");
        // Opening the replay leaves the search screen in place, so its list is still there for the
        // share check.
        next(search, LookBackActivity.class);
        // its share carries the download link of the system settings
        View shown = find(results, "腹腔镜手术技巧回顾");
        // Climbs from the title to the row, the RecyclerView's direct child, which holds
        // share_img.
        while (!(shown.getParent() instanceof RecyclerView)) {
            shown = (View) shown.getParent();
        }
        // Clearing the log makes entry 0 of the OnekeyShare tag the one this click writes.
        ShadowLog.clear();
        shown.findViewById(R.id.share_img).performClick();
        // The space after download means the logged titleUrl has to end at download.
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("titleUrl=" + server.baseUrl() + "web/zh/download "));
        word.setText("");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An empty word is refused on the device, with no request made.
        assertEquals(search.getString(R.string.searchnotempty), ShadowToast.getTextOfLatestToast());
        word.setText("没有这个会议");
        word.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // An unknown word goes to the server, and the nothing-found toast arrives later.
        waitFor("no match", () -> search.getString(R.string.nothing).equals(ShadowToast.getTextOfLatestToast()));
    }

    /**
     * In live room 9001 the stream plays, chat messages go both ways, a like is counted, and a
     * reward runs through WeChat Pay's result into a red-packet message.
     */
    @Test
    public void liveRoomStreamChatLikeAndReward() throws Exception {
        MainActivity main = signIn("13800000107", "secret1");
        // This user's code, used to match the chat and pay rows below.
        String me = (String) server.state.first("users", "yhdh", "13800000107").get("yhdm");
        ChatActivity room = room(main);
        // the meeting's stream plays on the player
        waitFor("the stream", () -> field(room, "mLivePlayer") != null && ((TXLivePlayer) field(room, "mLivePlayer")).isPlaying());
        // The player plays meeting 9001's hylllj URL.
        assertEquals(server.state.byId("meetings", "9001").get("hylllj"), ((TXLivePlayer) field(room, "mLivePlayer")).getPlayUrl());
        // a chat message shows in the room and is kept by the server
        ChatInput input = room.findViewById(R.id.input_panel);
        // Sending with an empty input gives a toast at once, with no request.
        input.findViewById(R.id.btn_send).performClick();
        assertEquals(room.getString(R.string.hint_sendempty), ShadowToast.getTextOfLatestToast());
        input.setText("大家好");
        input.findViewById(R.id.btn_send).performClick();
        // The message is first checked on the server by group id, text and sender code.
        waitFor("the message on the server", () -> !server.state.where("liveChat", r -> "QL9001".equals(r.get("dhwybs"))
                && "大家好".equals(((Map) r.get("msg")).get("xxnr")) && me.equals(((Map) r.get("msg")).get("fsrdm"))).isEmpty());
        // Showing the message in the room needs ticking, because the room's list is fed by delayed
        // work.
        waitTicking("the message in the room", () -> texts(room.findViewById(R.id.list)).contains("大家好"));
        // one that another viewer sends arrives by the room's polling
        post(otherUser("13800000117"), "user/drarilioIm/fsxx", "{\"dhlx\":\"GROUP\",\"dhwybs\":\"QL9001\",\"xxlx\":\"TEXT\",\"xxnr\":\"来自同事的问候\"}");
        // This message comes only from the server, so it shows only once the room's polling has
        // run.
        waitTicking("the other viewer's message", () -> texts(room.findViewById(R.id.list)).contains("来自同事的问候"));
        // a like counts on the server and shows its count
        int likes = server.state.where("likes", "hyid", "9001").size();
        click(room, R.id.like_btn);
        waitFor("the like", () -> server.state.where("likes", "hyid", "9001").size() == likes + 1);
        // The label must equal 8 plus the earlier count plus one. For example, with 2 likes
        // before, it reads 11.
        waitFor("the like count", () -> ((TextView) room.findViewById(R.id.like_btn)).getText().toString().equals(String.valueOf(8 + likes + 1)));
        // the reward asks for an amount and for WeChat Pay, which this machine does not have
        click(room, R.id.redpacket_btn);
        // The reward dialog is started from the room and carries the meeting id.
        DialogActivity reward = next(room, DialogActivity.class);
        assertEquals("9001", reward.getIntent().getStringExtra("hyid"));
        click(reward, R.id.reword_btn);
        // Sending with no amount is refused at once.
        assertEquals(reward.getString(R.string.moneynotempty), ShadowToast.getTextOfLatestToast());
        ((EditText) reward.findViewById(R.id.money_et)).setText("6.6");
        click(reward, R.id.reword_btn);
        // With an amount filled in, the check for WeChat Pay support fails and no order is made,
        // as the next line confirms.
        assertEquals(reward.getString(R.string.nonsupport), ShadowToast.getTextOfLatestToast());
        assertTrue(server.state.where("payOrders", "yhdm", me).isEmpty());
        // a pay result, as WeChat hands it to the app, ends the reward: the room posts its red packet
        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // Builds the message that WeChat's SDK sends to the app's pay entry screen, with a
        // successful PayResp packed into its bundle.
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = room.getPackageName();
        args.targetClassName = WXPayEntryActivity.class.getName();
        args.bundle = new Bundle();
        paid.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        // Sending it starts WXPayEntryActivity from the room.
        MMessageActV2.send(room, args);
        // await skips any component-less starts ahead of it in the room's queue.
        WXPayEntryActivity entry = await(room, WXPayEntryActivity.class);
        // The entry screen handles the result and finishes itself.
        assertTrue(entry.isFinishing());
        // Resuming the reward screen makes it act on the pay result and finish.
        returnTo(reward);
        assertTrue(reward.isFinishing());
        // The reward's result is passed to the room by hand, and the room then posts its
        // red-packet message.
        shadowOf(room).receiveResult(reward.getIntent(), shadowOf(reward).getResultCode(), shadowOf(reward).getResultIntent());
        waitFor("the red packet message", () -> !server.state.where("liveChat", r -> "QL9001".equals(r.get("dhwybs"))
                && "RED".equals(((Map) r.get("msg")).get("xxlx")) && me.equals(((Map) r.get("msg")).get("fsrdm"))).isEmpty());
    }

    /**
     * Applying for a live creates one meeting row, a second application is refused while the first
     * is pending, and a cancel deletes the row. After approval, the live is listed and opens its
     * room page.
     */
    @Test
    public void applyForLiveAndCancel() throws Exception {
        MainActivity main = signIn("13800000108", "secret1");
        String me = (String) server.state.first("users", "yhdh", "13800000108").get("yhdm");
        click(main, R.id.click_btn);
        ApplyActivity apply = next(main, ApplyActivity.class);
        // The apply button posts the application, which is confirmed by the success toast.
        click(apply, R.id.apply_btn);
        waitFor("the application", () -> apply.getString(R.string.liveapplysuccess).equals(ShadowToast.getTextOfLatestToast()));
        List<Map<String, Object>> mine = server.state.where("meetings", "sqr", me);
        // Exactly one meeting must have this user as applicant.
        assertEquals(1, mine.size());
        assertEquals("01", mine.get(0).get("hyzt"));
        waitFor("the applied panel", () -> apply.findViewById(R.id.cancel_img).getVisibility() == View.VISIBLE);
        settleCalls(); // the list that the application reloads lands before the cancel
        // a second application waits for the first
        post(MyConfig.token, "live/applyMeetingForApp", "{}");
        assertEquals(1, server.state.where("meetings", "sqr", me).size());
        click(apply, R.id.cancel_img);
        waitFor("the cancel", () -> apply.getString(R.string.livecancelsuccess).equals(ShadowToast.getTextOfLatestToast()));
        // The cancel deletes the row rather than changing its state.
        assertTrue(server.state.where("meetings", "sqr", me).isEmpty());
        waitFor("the apply button", () -> apply.findViewById(R.id.apply_btn).getVisibility() == View.VISIBLE);
        // an approved live is listed in my lives and opens its room page
        click(apply, R.id.apply_btn);
        // The second application is waited for through the server's table.
        waitFor("the second application", () -> server.state.where("meetings", "sqr", me).size() == 1);
        settleCalls(); // and the list that it reloads, before the approval
        // The only row for this user, whose id the approval call passes back.
        Map<String, Object> live = server.state.where("meetings", "sqr", me).get(0);
        // Sets the state, name and start of the application. The name is percent-encoded in the
        // query and shows as B8直播 in the list.
        post(MyConfig.token, "standin/live/approve?hyid=" + live.get("id") + "&hyzt=04&hymc=B8%E7%9B%B4%E6%92%AD&hykssj=20300801190000", "");
        // Resuming reloads the apply screen's list, so the approved live appears there.
        returnTo(apply);
        waitTicking("my approved live", () -> texts(apply.findViewById(R.id.swipe_target)).contains("B8直播"));
        clickRow(apply.findViewById(R.id.swipe_target), "B8直播");
        next(apply, AppointmentActivity.class);
        // The id stored in the row must equal the String that hyid returns.
        assertEquals(live.get("id"), MyConfig.currentMeeting.getHyid());
    }

    /**
     * Opening a replay records a viewing, and the watch records list it. A post's live is picked
     * from my meetings, and a post's video is picked by category, each coming back to the post.
     */
    @Test
    public void watchRecordsMyMeetingsAndVideoPickers() throws Exception {
        MainActivity main = signIn("13800000109", "secret1");
        // a replay watched: opening it reports the viewing to the server
        click(main, R.id.title4_tv);
        // Replays are listed under the fourth top tab.
        waitFor("the replays", () -> texts(page(main, LookBackFragment.class)).contains("产科急症处理"));
        clickRow(page(main, LookBackFragment.class), "产科急症处理");
        next(main, LookBackActivity.class);
        // Opening the replay alone must leave exactly one viewing row for meeting 9005 and this
        // user.
        waitFor("the watch record", () -> server.state.where("watchRecords",
                r -> "9005".equals(r.get("hyid")) && MyConfig.userCode.equals(r.get("yhdm"))).size() == 1);
        // starting data: an approved live of this user's
        post(MyConfig.token, "live/applyMeetingForApp", "{}");
        // The application just made is this user's only meeting row.
        Object mine = server.state.where("meetings", "sqr", MyConfig.userCode).get(0).get("id");
        // Approves it under a new name, which is percent-encoded and later shown as B8我的直播.
        post(MyConfig.token, "standin/live/approve?hyid=" + mine + "&hymc=B8%E6%88%91%E7%9A%84%E7%9B%B4%E6%92%AD", "");
        // the watch records list the server's and open the replay
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        // Idling lets the switch to the Me fragment take place before its view is tapped.
        shadowOf(Looper.getMainLooper()).idle();
        // tap waits until 500 ms of real time have passed since the app last took a click, then
        // clicks.
        tap(main.findViewById(R.id.seeRecord_ll));
        WatchRecordActivity records = next(main, WatchRecordActivity.class);
        waitFor("the watch records", () -> texts(records.findViewById(R.id.swipe_target)).contains("产科急症处理"));
        clickRow(records.findViewById(R.id.swipe_target), "产科急症处理");
        next(records, LookBackActivity.class);
        assertEquals("9005", MyConfig.currentMeeting.getHyid());
        // a post's live is picked from my meetings and comes back to the post
        AddDiscoverActivity live = Robolectric.buildActivity(AddDiscoverActivity.class,
                new Intent(main, AddDiscoverActivity.class).putExtra("type", 4)).setup().get();
        // Type 4 makes the post screen pick a live from MyVideoActivity.
        tap(live.findViewById(R.id.content_img));
        MyVideoActivity meetings = next(live, MyVideoActivity.class);
        waitFor("my meetings", () -> texts(meetings.findViewById(R.id.swipe_target)).contains("B8我的直播"));
        clickRow(meetings.findViewById(R.id.swipe_target), "B8我的直播");
        // The picker finished with its result, which the post screen takes as its title.
        result(live, meetings);
        assertEquals("B8我的直播", ((TextView) live.findViewById(R.id.title_tv)).getText().toString());
        // a post's video is picked by category from the server's videos
        AddDiscoverActivity video = Robolectric.buildActivity(AddDiscoverActivity.class,
                new Intent(main, AddDiscoverActivity.class).putExtra("type", 3)).setup().get();
        // Type 3 makes the post screen pick a video through the category list.
        tap(video.findViewById(R.id.content_img));
        SendSelectVideoActivity catalogs = next(video, SendSelectVideoActivity.class);
        waitFor("the video categories", () -> texts(catalogs.findViewById(R.id.group_rv)).contains("手术视频"));
        clickRow(catalogs.findViewById(R.id.group_rv), "手术视频");
        // The category opens the video list from the catalog screen.
        SelectVideoActivity videos = next(catalogs, SelectVideoActivity.class);
        waitFor("the category's videos", () -> texts(videos.findViewById(R.id.swipe_target)).contains("腹腔镜胆囊切除"));
        clickRow(videos.findViewById(R.id.swipe_target), "腹腔镜胆囊切除");
        // The results are passed on from the inside out: first the video list's to the catalog
        // screen, which then finishes with its own result, and then that result to the post
        // screen.
        result(catalogs, videos);
        result(video, catalogs);
        assertEquals("腹腔镜胆囊切除", ((TextView) video.findViewById(R.id.title_tv)).getText().toString());
    }

    /**
     * Comments on my own ended live appear among my messages and can be written and deleted. Late
     * answers from a reply screen torn down mid-request do no harm, and back from the replies of a
     * comment that no longer exists still returns that comment.
     */
    @Test
    public void meetingCommentsAddAndDelete() throws Exception {
        MainActivity main = signIn("13800000110", "secret1");
        // The code that this sign-in set, matched against the plrdm column below.
        String me = MyConfig.userCode;
        // starting data: an ended live of this user's, that another user commented on
        post(MyConfig.token, "live/applyMeetingForApp", "{}");
        // The application just made, by this user.
        Object mine = server.state.where("meetings", "sqr", me).get(0).get("id");
        // Gives that meeting state 03 and a percent-encoded name.
        post(MyConfig.token, "standin/live/approve?hyid=" + mine + "&hyzt=03&hymc=B8%E8%AF%84%E8%AE%BA", "");
        // Another user comments on it through the same path the app uses.
        post(otherUser("13800000120"), "live/insertIntoHypl", "{\"hyid\":\"" + mine + "\",\"plnr\":\"期待回放\"}");
        // my videos' messages list the comments on my meetings and open the meeting
        click(main, R.id.click_btn);
        ApplyActivity apply = next(main, ApplyActivity.class);
        // msg_cb opens the messages on my videos.
        click(apply, R.id.msg_cb);
        VideoMsgActivity msgs = next(apply, VideoMsgActivity.class);
        waitFor("the comments on my meetings", () -> screen(msgs).contains("期待回放"));
        // The message is found anywhere in the window, because its list has no id used here.
        clickRow(msgs.getWindow().getDecorView(), "期待回放");
        MyMeetActivity meet = next(msgs, MyMeetActivity.class);
        // The comment opens the meeting it belongs to.
        assertEquals(mine, MyConfig.currentMeeting.getHyid());
        View list = meet.findViewById(R.id.comment_rv);
        ((RadioButton) meet.findViewById(R.id.radio2_rbt)).setChecked(true);
        // the screen loads one page at a time and drops a reload asked for meanwhile
        waitFor("the meeting's comments", () -> !(Boolean) field(meet, "loadingComments") && texts(list).contains("期待回放"));
        // a comment written on the meeting is kept by the server and listed
        click(meet, R.id.comment_write_rl);
        // An empty comment is refused at once, with no request.
        click(meet, R.id.send_tv);
        assertEquals(meet.getString(R.string.hint_comment_empty), ShadowToast.getTextOfLatestToast());
        ((EditText) meet.findViewById(R.id.comment_write_et)).setText("欢迎提问");
        click(meet, R.id.send_tv);
        waitFor("my comment listed", () -> texts(list).contains("欢迎提问"));
        // Exactly one row with this meeting, author and text.
        assertEquals(1, server.state.where("comments", r -> mine.equals(r.get("hyid")) && me.equals(r.get("plrdm"))
                && "欢迎提问".equals(r.get("plnr"))).size());
        // its replies, left while the reload that closing the reply panel asks for is out: the late answer does no harm
        GetCommentModel.TransferBean.SpplsBean written = new GetCommentModel.TransferBean().new SpplsBean();
        // The reply screen receives the stored comment's id as a String.
        written.setPlid(String.valueOf(server.state.first("comments", "plnr", "欢迎提问").get("id")));
        written.setPlhfs(new ArrayList<>());
        // The controller is kept so the screen can be taken through pause, stop and destroy by
        // hand.
        ActivityController<CommentDetailActivity> left = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(meet, CommentDetailActivity.class).putExtra("comment", written)).setup();
        settleCalls();
        // The first click settles the looper. The second, made without idling, leaves its work
        // outstanding when the screen is destroyed.
        click(left.get(), R.id.top_rl);
        left.get().findViewById(R.id.top_rl).performClick();
        left.pause().stop().destroy();
        // Lets any answers to the destroyed screen's requests land, which must not break the
        // meeting screen.
        settleCalls();
        // the meeting's holder deletes the other user's comment
        settleCalls(); // the next page that the list asks for lands first: a reload asked for meanwhile is dropped
        // The other user's comment is found by its text, then the climb reaches the list's direct
        // child, which holds its delete button.
        View row = find(list, "期待回放");
        while (row.getParent() != list) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.delete_tv).performClick();
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitFor("the comment gone", () -> !texts(list).contains("期待回放"));
        assertEquals(meet.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
        // The row is deleted on the server, not only removed from the list.
        assertTrue(server.state.where("comments", r -> "期待回放".equals(r.get("plnr"))).isEmpty());
        // then the meeting's last comment: the list is left empty
        settleCalls();
        View last = find(list, "欢迎提问");
        while (last.getParent() != list) {
            last = (View) last.getParent();
        }
        last.findViewById(R.id.delete_tv).performClick();
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        waitFor("the last comment gone", () -> !texts(list).contains("欢迎提问"));
        // No comments remain for the meeting, so the list must cope with being empty.
        assertTrue(server.state.where("comments", r -> mine.equals(r.get("hyid"))).isEmpty());
        // the replies of a comment deleted meanwhile: back still leaves, with the comment it was given
        GetCommentModel.TransferBean.SpplsBean gone = new GetCommentModel.TransferBean().new SpplsBean();
        // An id that matches no comment row.
        gone.setPlid("gone");
        gone.setPlhfs(new ArrayList<>());
        CommentDetailActivity replies = Robolectric.buildActivity(CommentDetailActivity.class,
                new Intent(meet, CommentDetailActivity.class).putExtra("comment", gone)).setup().get();
        // Settles the replies screen's request for a comment that does not exist before back is
        // pressed.
        settleCalls();
        click(replies, R.id.back_img);
        assertTrue(replies.isFinishing());
        // The result carries the same comment the screen was started with.
        assertEquals(gone, shadowOf(replies).getResultIntent().getSerializableExtra("comment"));
    }

    /**
     * In live room 9001 a manager sees an empty questions panel, a viewer asks a question that
     * starts unapproved, and the manager approves it. The manager's documents list the meeting's
     * documents and take a gallery upload, and viewers then see the approved question.
     */
    @Test
    public void liveRoomQuestionsAndDocuments() throws Exception {
        // The question text is used both to find the question's row and to check what the screens
        // show.
        String question = "支架术后如何随访？";
        // the meeting's manager opens the room before anyone asks: the empty panel
        server.state.table("questions").removeIf(q -> "9001".equals(String.valueOf(q.get("hyid"))));
        // Signs in as the manager and opens the same room.
        ChatActivity managed = room(signIn("13800138000", "secret1"));
        // Clicking the video view brings up the questions panel.
        click(managed, R.id.video_view);
        View list = page(managed, QuestionsFragment.class);
        // With no questions, the panel shows its nothing view.
        waitFor("the empty panel", () -> list.findViewById(R.id.nothing_rl).getVisibility() == View.VISIBLE);
        // a viewer asks from the room's questions
        ChatActivity room = room(signIn("13800000111", "secret1"));
        click(room, R.id.video_view); // the questions
        // The fragment has loaded for this meeting once sessionId is 9001, and only then is the
        // question button checked.
        waitFor("the room's questions", () -> "9001".equals(field(fragment(room, QuestionsFragment.class), "sessionId")));
        assertEquals(View.VISIBLE, room.findViewById(R.id.question_btn).getVisibility());
        click(room, R.id.question_btn);
        // The viewer's asking form is a separate fragment, which becomes visible here.
        assertTrue(fragment(room, QuestionsNoManageFragment.class).isVisible());
        click(room, R.id.commit_btn);
        // An empty question is refused at once.
        assertEquals(room.getString(R.string.hint_questionempty), ShadowToast.getTextOfLatestToast());
        ((EditText) room.findViewById(R.id.questionInput_et)).setText(question);
        click(room, R.id.commit_btn);
        waitFor("the question sent", () -> room.getString(R.string.hint_commitsuccess).equals(ShadowToast.getTextOfLatestToast()));
        Map<String, Object> asked = server.state.first("questions", "twnr", question);
        // A new question starts in state N.
        assertEquals("N", asked.get("shzt"));
        // After sending, the questions list is shown again.
        assertTrue(fragment(room, QuestionsFragment.class).isVisible());
        // the manager, signed in again, finds it in the same room's list and lets everyone see it
        signIn("13800138000", "secret1");
        click(managed, R.id.video_view);
        // The manager's list shows unapproved questions too.
        waitFor("the managers' list", () -> texts(list).contains(question));
        View row = find(list, question);
        // Climbs to the RecyclerView row that holds the approval CheckBox.
        while (!(row.getParent() instanceof RecyclerView)) {
            row = (View) row.getParent();
        }
        CheckBox open = row.findViewById(R.id.checkStatus_cb);
        open.performClick();
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // The box is checked once the server has answered.
        waitFor("the approval", () -> open.isChecked());
        // The row fetched before approval is read again and must now hold Y.
        assertEquals("Y", asked.get("shzt"));
        // the manager's documents: the meeting's, and a picture uploaded from the gallery
        click(managed, R.id.document_ll);
        RecyclerView docs = page(managed, DocumentFragment.class).findViewById(R.id.recyclerview_bottom);
        int had = server.state.where("documents", "hyid", "9001").size();
        // The list shows one child more than the meeting has documents, and the child at index
        // had, after all the documents, is the one that adds. For example, 2 documents give 3
        // children, and index 2 is clicked.
        waitTicking("the documents", () -> docs.getChildCount() == had + 1);
        docs.getChildAt(had).findViewById(R.id.content_img).performClick();
        // The gallery choice starts a picker activity for a result, whose intent is taken here to
        // match the result below.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_gallery).performClick();
        Intent toGallery = shadowOf(managed).getNextStartedActivityForResult().intent;
        // An 8x8 JPEG is written to the cache directory to stand in for the picked picture.
        File picture = new File(managed.getCacheDir(), "slide.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The file's Uri comes back as the gallery's result, which starts the upload.
        shadowOf(managed).receiveResult(toGallery, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        waitFor("the upload", () -> server.state.where("documents", "hyid", "9001").size() == had + 1);
        // The adapter must then count had + 1 documents plus the adding item, which is had + 2.
        waitFor("the new document listed", () -> docs.getAdapter().getItemCount() == had + 2);
        // the viewers' list shows the approved question
        ChatActivity again = room(signIn("13800000111", "secret1"));
        // The viewer opens a fresh room and its questions panel.
        click(again, R.id.video_view);
        // The viewer's list shows only approved questions, and this one now appears.
        waitFor("the approved question", () -> texts(page(again, QuestionsFragment.class)).contains(question));
    }
}
