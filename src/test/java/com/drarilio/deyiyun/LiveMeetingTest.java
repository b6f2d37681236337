package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.drarilio.deyiyun.activity.MainActivity;

import android.widget.AbsListView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.test.platform.app.InstrumentationRegistry;
import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.ChatActivity;
import com.drarilio.deyiyun.activity.InviteDialogActivity;
import com.drarilio.deyiyun.activity.AppointmentActivity;
import com.drarilio.deyiyun.activity.IntroductionActivity;
import com.drarilio.deyiyun.activity.LookBackActivity;
import com.drarilio.deyiyun.fragment.AppointmentFragment;
import com.drarilio.deyiyun.fragment.LookBackFragment;
import com.tencent.rtmp.TXVodPlayer;
import com.drarilio.deyiyun.fragment.HomeFragment;
import com.drarilio.deyiyun.fragment.MainFragment;
import com.drarilio.deyiyun.fragment.MeFragment;
import com.drarilio.deyiyun.fragment.LiveFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs B1-B8: the home page, live meetings, replays, experts, the live room and my meetings. */
@Config(qualifiers = "w400dp-h3000dp")
public class LiveMeetingTest extends AppTestBase {

    @org.junit.Before
    public void debugLog() {
        ShadowLog.stream = System.out;
    }

    /** The texts that a view and its visible children show. */
    private static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    private static void collect(View view, List<String> into) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            into.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), into);
            }
        }
    }

    static String name(View v) { try { return v.getResources().getResourceEntryName(v.getId()); } catch (Exception e) { return ""; } }
    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " " + name(v) + " vis=" + v.getVisibility() + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static List<String> screen(Activity a) {
        return texts(a.getWindow().getDecorView());
    }

    /** The first fragment of that type that the screen holds. */
    private static Fragment fragment(FragmentActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    private static View page(FragmentActivity a, Class<? extends Fragment> type) {
        return fragment(a, type).getView();
    }

    private static TextView find(View root, String text) {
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
        waitFor(type.getSimpleName(), () -> {
            Intent i = shadowOf(from).peekNextStartedActivity();
            while (i != null && i.getComponent() == null) {
                shadowOf(from).getNextStartedActivity();
                i = shadowOf(from).peekNextStartedActivity();
            }
            return i != null;
        });
        return next(from, type);
    }

    /** Comes back to a screen that another one covered (it is paused, then resumed). */
    private static void returnTo(Activity a) {
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(a);
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(a);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Taps a view, then lets the screen settle (ButterKnife takes one tap per frame). */
    private static void click(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Types into the field as a keyboard does, a key at a time; \b deletes the last one. */
    private static void type(EditText field, String keys) {
        for (char c : keys.toCharArray()) {
            int end = field.getText().length();
            if (c == '\b') {
                field.getText().delete(end - 1, end);
            } else {
                field.getText().append(c);
            }
        }
    }

    /** Clicks the list row that shows the text. */
    private static void clickRow(View root, String text) {
        View v = find(root, text);
        assertNotNull("no row shows " + text, v);
        while (!(v.getParent() instanceof RecyclerView) && !(v.getParent() instanceof AbsListView)) {
            v = (View) v.getParent();
        }
        if (v.getParent() instanceof AbsListView) {
            AbsListView list = (AbsListView) v.getParent();
            list.performItemClick(v, list.getPositionForView(v), 0);
        } else {
            v.performClick();
        }
    }

    @Test
    public void privateMeetingAsksInviteCode() throws Exception {
        MainActivity main = signIn("13800000102", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("疑难病例闭门讨论"));
        click(main, R.id.title2_tv);
        waitFor("the live list", () -> texts(page(main, LiveFragment.class)).contains("疑难病例闭门讨论"));
        clickRow(page(main, LiveFragment.class), "疑难病例闭门讨论");
        InviteDialogActivity dialog = next(main, InviteDialogActivity.class);
        EditText code = dialog.findViewById(R.id.edit_et);
        type(code, "12345");
        click(dialog, R.id.reword_btn);
        assertEquals(dialog.getString(R.string.hint_invitecode), ShadowToast.getTextOfLatestToast());
        type(code, "\b\b\b\b\b654321");
        click(dialog, R.id.reword_btn);
        waitFor("the wrong code's message", () -> "邀请码错误".equals(ShadowToast.getTextOfLatestToast()));
        type(code, "\b\b\b\b\b\b123456");
        click(dialog, R.id.reword_btn);
        ChatActivity room = await(dialog, ChatActivity.class);
        assertEquals("9004", MyConfig.currentMeeting.getHyid());
    }

    @Test
    public void homeShowsServerBlocksAndTabsSwitch() throws Exception {
        MainActivity main = signIn("13800000101", "secret1");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        List<String> home = texts(page(main, HomeFragment.class));
        // live now, upcoming and recommended blocks, each with the server's meetings
        int live = home.indexOf(main.getString(R.string.handpick_live));
        int upcoming = home.indexOf(main.getString(R.string.handpick_subscribe));
        int recommended = home.indexOf(main.getString(R.string.handpick_recomand));
        assertTrue(home.toString(), live >= 0 && live < upcoming && upcoming < recommended);
        assertTrue(home.subList(live, upcoming).containsAll(Arrays.asList("心血管介入新进展", "疑难病例闭门讨论")));
        assertTrue(home.subList(upcoming, recommended).contains("儿童哮喘规范化诊疗"));
        assertTrue(home.subList(recommended, home.size()).containsAll(Arrays.asList("腹腔镜手术技巧回顾", "产科急症处理")));
        // the banners are the server's; the expert's one opens the expert's introduction
        ViewPager banner = (ViewPager) ((ViewGroup) page(main, HomeFragment.class).findViewById(R.id.banner)).getChildAt(0);
        assertEquals(server.state.table("banners").size(), banner.getAdapter().getCount());
        banner.getChildAt(1).performClick();
        IntroductionActivity expert = next(main, IntroductionActivity.class);
        assertEquals("ZJ001", expert.getIntent().getStringExtra("yhdm"));
        // the tabs of MainFragment page through its fragments; the bottom tabs switch the screens
        ViewPager pages = main.findViewById(R.id.vp);
        click(main, R.id.title4_tv);
        assertEquals(3, pages.getCurrentItem());
        click(main, R.id.title5_tv);
        assertEquals(4, pages.getCurrentItem());
        ((RadioButton) main.findViewById(R.id.me_rb)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MeFragment.class).isVisible());
        assertTrue(fragment(main, MainFragment.class).isHidden());
        ((RadioButton) main.findViewById(R.id.meeting_rb)).setChecked(true);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(fragment(main, MainFragment.class).isVisible());
        assertTrue(fragment(main, MeFragment.class).isHidden());
    }

    @Test
    public void bookAndCancelReminder() throws Exception {
        MainActivity main = signIn("13800000103", "secret1");
        String me = (String) server.state.first("users", "yhdh", "13800000103").get("yhdm");
        waitFor("the home list", () -> texts(page(main, HomeFragment.class)).contains("儿童哮喘规范化诊疗"));
        click(main, R.id.title3_tv);
        waitFor("the upcoming list", () -> texts(page(main, AppointmentFragment.class)).contains("儿童哮喘规范化诊疗"));
        assertTrue(texts(page(main, AppointmentFragment.class)).contains(main.getString(R.string.appointment_subscribe)));
        clickRow(page(main, AppointmentFragment.class), "儿童哮喘规范化诊疗");
        AppointmentActivity meeting = next(main, AppointmentActivity.class);
        CheckBox book = meeting.findViewById(R.id.order_cb);
        click(meeting, R.id.order_cb);
        waitFor("the booking", () -> book.getText().toString().equals(meeting.getString(R.string.cancelappointment)));
        assertEquals(1, server.state.where("bookings", r -> "9002".equals(r.get("hyid")) && me.equals(r.get("yhdm"))).size());
        meeting.finish();
        returnTo(main);
        waitFor("the list shows it booked", () -> texts(page(main, AppointmentFragment.class)).contains(main.getString(R.string.appointment_subscribeyes)));
        // cancelling undoes it
        clickRow(page(main, AppointmentFragment.class), "儿童哮喘规范化诊疗");
        AppointmentActivity again = next(main, AppointmentActivity.class);
        CheckBox booked = again.findViewById(R.id.order_cb);
        assertTrue(booked.isChecked());
        click(again, R.id.order_cb);
        waitFor("the cancel", () -> booked.getText().toString().equals(again.getString(R.string.appointment)));
        assertEquals(0, server.state.where("bookings", r -> "9002".equals(r.get("hyid")) && me.equals(r.get("yhdm"))).size());
    }

}
