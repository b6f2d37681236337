package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.CircleActivity;
import com.drarilio.deyiyun.activity.CircleClassifyActivity;
import com.drarilio.deyiyun.activity.CircleDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverMsgActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MyCircleActivity;
import com.drarilio.deyiyun.activity.OrganizeCircleActivity;
import com.drarilio.deyiyun.activity.SearchCircleActivity;
import com.drarilio.deyiyun.activity.OrganizeDetailActivity;
import com.drarilio.deyiyun.activity.OrganizeRequestActivity;
import com.drarilio.deyiyun.fragment.OrganizeAndMsgFragment;
import com.drarilio.deyiyun.fragment.OrganizeChild2Fragment;
import com.drarilio.deyiyun.fragment.OrganizeChildFragment;
import com.drarilio.deyiyun.fragment.OrganizeNewFragment;
import com.drarilio.deyiyun.ui.MyDialogHit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.LinkedHashMap;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs D1-D3 (circles) and E1-E3 (organizations), run through their screens against the stand-in server. */
public class CircleOrganizeTest extends AppTestBase {

    /** D1: a circle's home shows its header, categories and posts; join, invite and leave change its members. */
    @Test
    public void circleHomeJoinInviteLeave() throws Exception {
        String me = user("13914000001");
        CircleActivity home = open(CircleActivity.class, "qzid", "201");
        RecyclerView list = home.findViewById(R.id.swipe_target);
        try { waitFor("the circle's header and posts", () -> find(list, R.id.title_tv, "心血管病例讨论") != null
                && find(list, R.id.content_tv, "新版心衰指南要点整理，欢迎讨论。") != null); } catch (AssertionError e) { dump(home.getWindow().getDecorView(), ""); throw e; }
        RecyclerView types = list.getChildAt(0).findViewById(R.id.type_rv);
        try { waitFor("the categories", () -> find(types, R.id.name_tv, "指南解读") != null); } catch (AssertionError e) { dump(list, ""); throw e; }

        list.getChildAt(0).findViewById(R.id.apply_cb).performClick();
        waitFor("the join", () -> home.getString(R.string.circle_addsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("YTG", field("circleMembers", "201", me, "cyzt"));

        home.findViewById(R.id.more_img).performClick();
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_tv).performClick();
        waitFor("the invitation token", () -> server.state.first("shareTokens", "yhdm", me) != null);
        Map<String, Object> token = server.state.first("shareTokens", "yhdm", me);
        assertEquals("201", token.get("target"));
        assertTrue(logged("lx=circle&token=" + token.get("token")));

        find(types, R.id.name_tv, "指南解读").performClick();
        CircleClassifyActivity category = next(home, CircleClassifyActivity.class);
        RecyclerView posts = category.findViewById(R.id.swipe_target);
        waitFor("the category's posts", () -> find(posts, R.id.content_tv, "新版心衰指南要点整理，欢迎讨论。") != null);

        home.findViewById(R.id.more_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_tv).performClick();
        confirm();
        waitFor("the circle home to close", home::isFinishing);
        assertNull(field("circleMembers", "201", me, "cyzt"));
    }

    /** D2: the circle's detail shows its info and members from the server; leaving there removes the member. */
    @Test
    public void circleDetailMembersAndLeave() throws Exception {
        String me = user("13914000002");
        member("203", me);
        CircleDetailActivity detail = open(CircleDetailActivity.class, "qzid", "203");
        RecyclerView grid = detail.findViewById(R.id.circle_content_rv);
        try { waitFor("the detail and its members", () -> find(grid, R.id.organize_content_tv, "基层全科医生协作网") != null
                && find(grid, R.id.name_tv, "李医生") != null && grid.getAdapter().getItemCount() == 3); } catch (AssertionError e) { dump(grid, ""); throw e; }
        assertNotNull(find(grid, R.id.title_tv, "全科医生学习圈"));

        detail.findViewById(R.id.more_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_tv).performClick();
        confirm();
        waitFor("the detail to close", detail::isFinishing);
        assertNull(field("circleMembers", "203", me, "cyzt"));
        assertEquals(detail.getString(R.string.exitsuccess), ShadowToast.getTextOfLatestToast());
    }


    /** D3: an invitation is accepted or refused; my circles then list the joined circle, which opens its home. */
    @Test
    public void invitesAndMyCircles() throws Exception {
        String me = user("13914000003");
        invite("203", me);
        invite("202", me);
        DiscoverMsgActivity msgs = open(DiscoverMsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.swipe_target);
        waitFor("the invitations", () -> find(list, R.id.name_tv, "全科医生学习圈") != null
                && find(list, R.id.name_tv, "心衰规范化管理") != null);
        find(list, R.id.name_tv, "全科医生学习圈").findViewById(R.id.agree_btn).performClick();
        waitFor("the accepted invitation", () -> "YTG".equals(field("circleMembers", "203", me, "cyzt")));
        find(list, R.id.name_tv, "心衰规范化管理").findViewById(R.id.refuse_btn).performClick();
        waitFor("the refused invitation", () -> find(list, R.id.name_tv, "心衰规范化管理") == null);
        assertEquals("JJYQ", field("circleMembers", "202", me, "cyzt"));
        assertEquals(msgs.getString(R.string.hint_commitsuccess), ShadowToast.getTextOfLatestToast());

        MyCircleActivity mine = open(MyCircleActivity.class, "clickskip", true);
        RecyclerView circles = mine.findViewById(R.id.swipe_target);
        waitFor("my circles", () -> find(circles, R.id.name_tv, "全科医生学习圈") != null);
        assertEquals(1, circles.getAdapter().getItemCount());
        find(circles, R.id.name_tv, "全科医生学习圈").performClick();
        assertEquals("203", next(mine, CircleActivity.class).getIntent().getStringExtra("qzid"));
    }

    /** D3: a search lists the server's matches, and joining a circle that needs approval only applies; an organization lists its circles. */
    @Test
    public void searchCirclesAndOrganizationCircles() throws Exception {
        String me = user("13914000004");
        SearchCircleActivity search = open(SearchCircleActivity.class);
        RecyclerView hot = search.findViewById(R.id.circlehot_rv);
        waitFor("the recommended circles", () -> find(hot, R.id.content_tv, "全科医生学习圈") != null);
        search.findViewById(R.id.search_img).performClick();
        assertEquals(search.getString(R.string.searchnotempty), ShadowToast.getTextOfLatestToast());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        ((EditText) search.findViewById(R.id.search_et)).setText("心衰");
        search.findViewById(R.id.search_img).performClick();
        RecyclerView found = search.findViewById(R.id.hospitalSearch_rv);
        try { waitFor("the search results", () -> find(found, R.id.content_tv, "心衰规范化管理") != null); } catch (AssertionError e) { dump(search.getWindow().getDecorView(), ""); throw e; }
        assertEquals(1, found.getAdapter().getItemCount());
        find(found, R.id.content_tv, "心衰规范化管理").findViewById(R.id.apply_cb).performClick();
        waitFor("the application", () -> search.getString(R.string.circle_submit).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("YSQ", field("circleMembers", "202", me, "cyzt"));

        OrganizeCircleActivity orgCircles = open(OrganizeCircleActivity.class, "zzid", "301");
        RecyclerView rows = orgCircles.findViewById(R.id.swipe_target);
        waitFor("the organization's circles", () -> find(rows, R.id.content_tv, "心血管病例讨论") != null
                && find(rows, R.id.content_tv, "心衰规范化管理") != null);
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** E1: the work tab lists the organizations joined, from the server; a row opens its detail, the bell the requests. */
    @Test
    public void workTabListsJoinedOrganizations() throws Exception {
        MainActivity main = signIn("13914000005", "123456");
        orgMember("301", MyConfig.userInfo.getYhdm(), "312", "PTYH");
        main.findViewById(R.id.work_rb).performClick();
        RecyclerView list = tab(main, OrganizeNewFragment.class).findViewById(R.id.swipe_target);
        waitFor("the joined organization", () -> row(list, R.id.content_tv, "德医云心血管专科联盟") != null);
        assertNull(row(list, R.id.content_tv, "基层全科医生协作网"));
        row(list, R.id.content_tv, "德医云心血管专科联盟").performClick();
        assertEquals("301", next(main, OrganizeDetailActivity.class).getIntent().getStringExtra("zzid"));
        tab(main, OrganizeNewFragment.class).findViewById(R.id.msg_cb).performClick();
        next(main, OrganizeRequestActivity.class);
    }

    /** E1: the organization and messages tab recommends the organizations not joined, where one applies to join, and lists the joined ones. */
    @Test
    public void organizationAndMessagesTab() throws Exception {
        MainActivity main = signIn("13914000006", "123456");
        String me = MyConfig.userInfo.getYhdm();
        orgMember("301", me, "312", "PTYH");
        main.findViewById(R.id.organize_rb).performClick();
        View host = tab(main, OrganizeAndMsgFragment.class);
        waitFor("the tab's pages", () -> host.findViewById(R.id.vp) != null);
        host.findViewById(R.id.radio2_rbt).performClick();
        View recommended = tab(main, OrganizeChildFragment.class);
        waitFor("the recommended organizations", () -> find(recommended, R.id.content_tv, "基层全科医生协作网") != null);
        assertNull(find(recommended, R.id.content_tv, "德医云心血管专科联盟"));
        find(recommended, R.id.content_tv, "基层全科医生协作网").findViewById(R.id.apply_cb).performClick();
        waitFor("the application", () -> main.getString(R.string.organize_applysuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("YSQ", field("orgMembers", "302", me, "ryzt"));

        ((ViewPager) host.findViewById(R.id.vp)).setCurrentItem(1);
        View joined = tab(main, OrganizeChild2Fragment.class);
        waitFor("the joined organizations", () -> find(joined, R.id.content_tv, "德医云心血管专科联盟") != null);
        assertNull(find(joined, R.id.content_tv, "基层全科医生协作网"));
    }

    static { ShadowLog.stream = System.out; } // DEBUG

    // ------------------------------------------------------------------ helpers

    /** Signs a new user in through the app's login; returns the user's code. */
    private static String user(String phone) throws Exception {
        signIn(phone, "123456").finish();
        return MyConfig.userInfo.getYhdm();
    }

    private static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Makes the user a member of the circle, as a test's starting data. */
    private static void member(String qzid, String yhdm) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("qzid", qzid);
        row.put("yhdm", yhdm);
        row.put("cyzt", "YTG");
        row.put("yhlx", "PTCY");
        row.put("rqfs", "SQJR");
        synchronized (server.state) {
            server.state.insert("circleMembers", row);
        }
    }

    /** Like find, scrolling the list through its rows. */
    private static View row(RecyclerView list, int id, String text) {
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View v = find(list, id, text);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** The view of the fragment of the given class in the screen, at any depth. */
    private static View tab(MainActivity main, Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), () -> fragmentView(main.getSupportFragmentManager(), type) != null);
        return fragmentView(main.getSupportFragmentManager(), type);
    }

    private static View fragmentView(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            View v = type.isInstance(f) ? f.getView() : fragmentView(f.getChildFragmentManager(), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Makes the user a member of the organization in the given unit, as a test's starting data. */
    private static void orgMember(String zzjcxxid, String yhdm, String zzjgid, String yhlx) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("zzjcxxid", zzjcxxid);
        row.put("zzjgid", zzjgid);
        row.put("yhdm", yhdm);
        row.put("yhlx", yhlx);
        row.put("ryzt", "YTG");
        synchronized (server.state) {
            server.state.insert("orgMembers", row);
        }
    }

    /** An invitation to a circle as the outside share page leaves it: a membership row and a message. */
    private static void invite(String qzid, String yhdm) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("qzid", qzid);
        row.put("yhdm", yhdm);
        row.put("cyzt", "YYQ");
        row.put("rqfs", "BDYQ");
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("to", yhdm);
        msg.put("xxlx", "GRXGXX");
        msg.put("xxsj", "20240401090000");
        msg.put("qzid", qzid);
        msg.put("rqfs", "BDYQ");
        msg.put("cyzt", "YYQ");
        msg.put("sqrdm", "U102");
        msg.put("from", "U102");
        synchronized (server.state) {
            server.state.insert("circleMembers", row);
            server.state.insert("discoverMessages", msg);
        }
    }

    /** A field of the user's row in a membership table keyed by qzid or zzjcxxid, or null. */
    private static Object field(String table, String id, String yhdm, String name) {
        synchronized (server.state) {
            for (Map<String, Object> r : server.state.where(table, "yhdm", yhdm)) {
                if (id.equals(String.valueOf(r.get("qzid"))) || id.equals(String.valueOf(r.get("zzjcxxid")))) {
                    return r.get(name);
                }
            }
        }
        return null;
    }

    /** The first view under root (rows included) whose TextView of the given id shows the text. */
    private static View find(View root, int id, String text) {
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    return root instanceof RecyclerView ? ((ViewGroup) root).getChildAt(i) : v;
                }
            }
        }
        return null;
    }

    /** Confirms the app's question dialog that shows last. */
    private static void confirm() {
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    }

    static void dump(View v, String ind) {
        System.out.println("DUMP" + ind + v.getClass().getSimpleName() + " id=" + (v.getId() > 0 ? v.getResources().getResourceEntryName(v.getId()) : "-") + " " + v.getWidth() + "x" + v.getHeight() + (v instanceof TextView ? " '" + ((TextView) v).getText() + "'" : "") + (v instanceof RecyclerView && ((RecyclerView) v).getAdapter() != null ? " items=" + ((RecyclerView) v).getAdapter().getItemCount() : "") + (v.getVisibility() != View.VISIBLE ? " HIDDEN" : ""));
        if (v instanceof ViewGroup) for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i), ind + "  ");
    }

    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
