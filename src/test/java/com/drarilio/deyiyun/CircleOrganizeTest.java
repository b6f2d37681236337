/*
 * Drives the circle and organization screens end to end. Each test signs in a user, seeds the
 * server's tables (circles, circleMembers, orgMembers, orgUnits, organizations, discoverMessages,
 * users), opens a screen with Robolectric, clicks its views and then checks both the screen and
 * the server's rows. Since the screens fetch over the network, every check of fetched data goes
 * through AppTestBase.waitFor. find walks a view tree for a TextView with a given id and text and
 * returns the row it sits in; row first scrolls a RecyclerView through its positions. field and
 * value read the server's state under its lock.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.drarilio.deyiyun.activity.*;
import com.drarilio.deyiyun.fragment.*;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.ui.MyDialogHit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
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

/**
 * Jobs D1-D3 (circles) and E1-E3 (organizations), run through their screens against the stand-in server,
 * on a tall screen so that a list lays out all its rows under the screen's header.
 */
@Config(qualifiers = "w400dp-h3000dp")
public class CircleOrganizeTest extends AppTestBase {

    /**
     * Names held in the server's seed data, used both to find rows on screen and as the expected
     * text.
     */
    private static final String ORG1 = "德医云心血管专科联盟", ORG2 = "基层全科医生协作网", XSH = "心衰规范化管理", UNIT2 = "介入治疗组", UNIT3 = "心衰管理组",
            CIRCLE3 = "全科医生学习圈", POST = "新版心衰指南要点整理，欢迎讨论。";

    /** D1: a circle's home shows its header, categories and posts; join, invite and leave change its members. */
    @Test
    public void circleHomeJoinInviteLeave() throws Exception {
        // user signs in and closes the main screen, leaving the login in MyConfig for the screens
        // opened next.
        String me = user("13914000001");
        CircleActivity home = open(CircleActivity.class, "qzid", "201");
        RecyclerView list = home.findViewById(R.id.swipe_target);
        waitFor("the circle's header and posts", () -> find(list, R.id.title_tv, "心血管病例讨论") != null
                && find(list, R.id.content_tv, POST) != null);
        // On this tall screen the list's first child is the header row; its type_rv holds the
        // categories.
        RecyclerView types = list.getChildAt(0).findViewById(R.id.type_rv);
        waitFor("the categories", () -> find(types, R.id.name_tv, "指南解读") != null);

        // apply_cb in the header sends the join; the membership row for 201 then has cyzt YTG.
        list.getChildAt(0).findViewById(R.id.apply_cb).performClick();
        waitFor("the join", () -> home.getString(R.string.circle_addsuccess).equals(toast()));
        assertEquals("YTG", field("circleMembers", "201", me, "cyzt"));

        home.findViewById(R.id.more_img).performClick();
        // Cleared before sharing, so logged() only sees the share link.
        ShadowLog.clear();
        ShadowDialog.getLatestDialog().findViewById(R.id.wechat_tv).performClick();
        // The shared link must carry the token the server saved for this user in shareTokens.
        waitFor("the shared invitation", () -> logged("lx=circle&token=" + value("shareTokens", "yhdm", me, "token")));
        // The saved token's target is the circle's id, 201.
        assertEquals("201", value("shareTokens", "yhdm", me, "target"));

        find(types, R.id.name_tv, "指南解读").performClick();
        CircleClassifyActivity category = next(home, CircleClassifyActivity.class);
        RecyclerView posts = category.findViewById(R.id.swipe_target);
        waitFor("the category's posts", () -> find(posts, R.id.content_tv, POST) != null);

        // leave goes through the more menu and confirms; the home finishes and the membership row
        // is gone, so field returns null.
        leave(home);
        waitFor("the circle home to close", home::isFinishing);
        assertNull(field("circleMembers", "201", me, "cyzt"));
    }

    /** D2: the circle's detail shows its info and members from the server; leaving there removes the member. */
    @Test
    public void circleDetailMembersAndLeave() throws Exception {
        String me = user("13914000002");
        // Inserted directly, so the user is already a member of 203 when the detail opens.
        insert("circleMembers", "qzid", "203", "yhdm", me, "cyzt", "YTG", "yhlx", "PTCY");
        CircleDetailActivity detail = open(CircleDetailActivity.class, "qzid", "203");
        RecyclerView grid = detail.findViewById(R.id.circle_content_rv);
        // The grid must hold all three of this circle's items before the check goes on.
        waitFor("the detail and its members", () -> find(grid, R.id.organize_content_tv, ORG2) != null
                && find(grid, R.id.name_tv, "李医生") != null && grid.getAdapter().getItemCount() == 3);
        assertNotNull(find(grid, R.id.title_tv, CIRCLE3));

        leave(detail);
        waitFor("the detail to close", detail::isFinishing);
        assertNull(field("circleMembers", "203", me, "cyzt"));
        assertEquals(detail.getString(R.string.exitsuccess), toast());
    }

    /** D3: an invitation is accepted or refused; my circles then list the joined circle, which opens its home. */
    @Test
    public void invitesAndMyCircles() throws Exception {
        String me = user("13914000003");
        invite("203", me);
        invite("202", me);
        DiscoverMsgActivity msgs = open(DiscoverMsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.swipe_target);
        waitFor("the invitations", () -> find(list, R.id.name_tv, CIRCLE3) != null
                && find(list, R.id.name_tv, XSH) != null);
        // agree_btn in the row found by the circle's name accepts; the server's row changes to
        // YTG.
        find(list, R.id.name_tv, CIRCLE3).findViewById(R.id.agree_btn).performClick();
        waitFor("the accepted invitation", () -> "YTG".equals(field("circleMembers", "203", me, "cyzt")));
        find(list, R.id.name_tv, XSH).findViewById(R.id.refuse_btn).performClick();
        // A refused invitation leaves the list, while its server row stays with cyzt JJYQ.
        waitFor("the refused invitation", () -> find(list, R.id.name_tv, XSH) == null);
        assertEquals("JJYQ", field("circleMembers", "202", me, "cyzt"));
        assertEquals(msgs.getString(R.string.hint_commitsuccess), toast());

        // clickskip is passed as a boolean extra, since open uses the boolean overload for Boolean
        // values.
        MyCircleActivity mine = open(MyCircleActivity.class, "clickskip", true);
        RecyclerView circles = mine.findViewById(R.id.swipe_target);
        waitFor("my circles", () -> find(circles, R.id.name_tv, CIRCLE3) != null);
        // Only 203 has been joined, so the list holds one circle.
        assertEquals(1, circles.getAdapter().getItemCount());
        find(circles, R.id.name_tv, CIRCLE3).performClick();
        assertEquals("203", next(mine, CircleActivity.class).getIntent().getStringExtra("qzid"));
    }

    /** D3: a search lists the server's matches, and joining a circle that needs approval only applies; an organization lists its circles. */
    @Test
    public void searchCirclesAndOrganizationCircles() throws Exception {
        String me = user("13914000004");
        SearchCircleActivity search = open(SearchCircleActivity.class);
        RecyclerView hot = search.findViewById(R.id.circlehot_rv);
        waitFor("the recommended circles", () -> find(hot, R.id.content_tv, CIRCLE3) != null);
        search.findViewById(R.id.search_img).performClick();
        // An empty search field only shows a toast.
        assertEquals(search.getString(R.string.searchnotempty), toast());

        shadowOf(Looper.getMainLooper()).idle(); // ButterKnife takes one click a frame
        ((EditText) search.findViewById(R.id.search_et)).setText("心衰");
        search.findViewById(R.id.search_img).performClick();
        RecyclerView found = search.findViewById(R.id.hospitalSearch_rv);
        waitFor("the search results", () -> find(found, R.id.content_tv, XSH) != null);
        // Only one circle in the seed data matches the keyword.
        assertEquals(1, found.getAdapter().getItemCount());
        find(found, R.id.content_tv, XSH).findViewById(R.id.apply_cb).performClick();
        waitFor("the application", () -> search.getString(R.string.circle_submit).equals(toast()));
        // The membership row for 202 reads YSQ rather than YTG.
        assertEquals("YSQ", field("circleMembers", "202", me, "cyzt"));

        OrganizeCircleActivity orgCircles = open(OrganizeCircleActivity.class, "zzid", "301");
        RecyclerView rows = orgCircles.findViewById(R.id.swipe_target);
        waitFor("the organization's circles", () -> find(rows, R.id.content_tv, "心血管病例讨论") != null
                && find(rows, R.id.content_tv, XSH) != null);
        // The organization's two circles, and no more.
        assertEquals(2, rows.getAdapter().getItemCount());
    }

    /** E1: the work tab lists the organizations joined, from the server; a row opens its detail, the bell the requests. */
    @Test
    public void workTabListsJoinedOrganizations() throws Exception {
        MainActivity main = signIn("13914000005", "123456");
        // The membership is added before the work tab opens, so the tab's list fetch sees it.
        orgMember("301", MyConfig.userInfo.getYhdm(), "311", "PTYH");
        main.findViewById(R.id.work_rb).performClick();
        // tab finds the fragment at any depth, waiting until its view exists.
        RecyclerView list = tab(main, OrganizeNewFragment.class).findViewById(R.id.swipe_target);
        waitFor("the joined organization", () -> row(list, R.id.content_tv, ORG1) != null);
        // ORG2 is not joined, so it is not listed.
        assertNull(row(list, R.id.content_tv, ORG2));
        row(list, R.id.content_tv, ORG1).performClick();
        assertEquals("301", next(main, OrganizeDetailActivity.class).getIntent().getStringExtra("zzid"));
        tab(main, OrganizeNewFragment.class).findViewById(R.id.msg_cb).performClick();
        next(main, OrganizeRequestActivity.class);
    }

    /** E1: the organization and messages fragment (of another version) recommends the organizations not joined, where one applies to join, and lists the joined ones. */
    @Test
    public void organizationAndMessagesTab() throws Exception {
        MainActivity main = signIn("13914000006", "123456");
        String me = MyConfig.userInfo.getYhdm();
        orgMember("301", me, "311", "PTYH");
        // No tab of this version holds this fragment: it is put in the tab container as a tab would hold it.
        OrganizeAndMsgFragment tab = new OrganizeAndMsgFragment();
        tab.setMainActivity(main);
        main.getSupportFragmentManager().beginTransaction().add(R.id.replace_fl, tab).commitNow();
        tab.onResume();  // as MainActivity.switchTab does for the tab it shows
        View host = tab(main, OrganizeAndMsgFragment.class);
        // The pager exists only once the fragment's views are made.
        waitFor("the tab's pages", () -> host.findViewById(R.id.vp) != null);
        host.findViewById(R.id.radio2_rbt).performClick();
        // radio2_rbt shows the child fragment that recommends organizations.
        View recommended = tab(main, OrganizeChildFragment.class);
        waitFor("the recommended organizations", () -> find(recommended, R.id.content_tv, ORG2) != null);
        assertNull(find(recommended, R.id.content_tv, ORG1));
        find(recommended, R.id.content_tv, ORG2).findViewById(R.id.apply_cb).performClick();
        waitFor("the application", () -> main.getString(R.string.organize_applysuccess).equals(toast()));
        // Applying to ORG2 leaves a row for 302 with ryzt YSQ.
        assertEquals("YSQ", field("orgMembers", "302", me, "ryzt"));

        ((ViewPager) host.findViewById(R.id.vp)).setCurrentItem(1);
        View joined = tab(main, OrganizeChild2Fragment.class);
        waitFor("the joined organizations", () -> find(joined, R.id.content_tv, ORG1) != null);
        assertNull(find(joined, R.id.content_tv, ORG2));
    }

    /** E2: an organization's detail shows it from the server and opens its structure and circles; leaving there removes the member. */
    @Test
    public void organizationDetailAndLeave() throws Exception {
        String me = user("13914000007");
        orgMember("302", me, "322", "PTYH");
        OrganizeDetailActivity detail = open(OrganizeDetailActivity.class, "zzid", "302");
        waitFor("the organization", () -> ORG2.equals(text(detail, R.id.name_tv)));
        assertEquals("基层医生的病例讨论与远程会诊", text(detail, R.id.intraduce_tv));
        // The count text is the number followed by the people string, 2 for 302 here.
        assertEquals("2" + detail.getString(R.string.people), text(detail, R.id.number_tv));
        // click idles the looper after clicking, since ButterKnife's listeners take one click a
        // frame.
        click(detail.findViewById(R.id.layout1_rl));
        assertEquals("302", next(detail, OrganizeStructureActivity.class).getIntent().getStringExtra("zzid"));
        click(detail.findViewById(R.id.layout2_rl));
        assertEquals("302", next(detail, OrganizeCircleActivity.class).getIntent().getStringExtra("zzid"));

        leave(detail);
        waitFor("the detail to close", detail::isFinishing);
        assertNull(field("orgMembers", "302", me, "ryzt"));
        // On leaving, the detail sets a result intent with ryzt YTC for the screen that opened it.
        assertEquals("YTC", shadowOf(detail).getResultIntent().getStringExtra("ryzt"));
    }

    /** E2: a search lists the server's matches; an organization not joined opens its card, where applying asks to join, and a second application is refused. */
    @Test
    public void searchAndApplyToOrganization() throws Exception {
        String me = user("13914000008");
        SearchOrganizeActivity search = open(SearchOrganizeActivity.class);
        click(search.findViewById(R.id.search_img));
        assertEquals(search.getString(R.string.searchnotempty), toast());
        ((EditText) search.findViewById(R.id.search_et)).setText("全科");
        click(search.findViewById(R.id.search_img));
        RecyclerView found = search.findViewById(R.id.hospitalSearch_rv);
        waitFor("the search results", () -> find(found, R.id.content_tv, ORG2) != null);
        // Only one organization matches the keyword.
        assertEquals(1, found.getAdapter().getItemCount());

        find(found, R.id.content_tv, ORG2).performClick();
        OrganizeDialogActivity card = next(search, OrganizeDialogActivity.class);
        waitFor("the card", () -> ORG2.equals(text(card, R.id.name_tv)));
        card.findViewById(R.id.apply_cb).performClick();
        waitFor("the application", () -> card.getString(R.string.organize_applysuccess).equals(toast()));
        assertEquals("YSQ", field("orgMembers", "302", me, "ryzt"));
        // After the application the card's button shows the applied text.
        assertEquals(card.getString(R.string.organize_applyed), text(card, R.id.apply_cb));

        // Applying again from the search row is refused by the server, which the toast shows.
        find(found, R.id.content_tv, ORG2).findViewById(R.id.apply_cb).performClick();
        waitFor("the refusal", () -> "您已申请，请等待审核".equals(toast()));
    }

    /** E3: the structure tree walks down and back; a manager moves a member to another unit, which the tree then shows. */
    @Test
    public void structureTreeAndMoveMember() throws Exception {
        String me = user("13914000009");
        // The user is a PTGL member of the root unit, which the move and delete tools need.
        orgMember("301", me, "311", "PTGL");
        String zhao = person("赵医生");
        orgMember("301", zhao, "313", "PTYH");
        OrganizeStructureActivity tree = open(OrganizeStructureActivity.class, "zzid", "301");
        RecyclerView rows = tree.findViewById(R.id.content_rv);
        RecyclerView path = tree.findViewById(R.id.index_rv);
        // unit builds the row's text, so the wait also checks the member count shown, 2 for UNIT3.
        waitFor("the root unit", () -> row(rows, R.id.name_tv, unit(tree, UNIT3, 2)) != null
                && find(path, R.id.name_tv, ORG1) != null);
        row(rows, R.id.name_tv, unit(tree, UNIT2, 0)).performClick();
        waitFor("the unit below", () -> row(rows, R.id.name_tv, unit(tree, "冠脉介入小组", 0)) != null
                && find(path, R.id.name_tv, UNIT2) != null);
        // BACK goes up one level instead of closing the screen.
        tree.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        waitFor("the root again", () -> row(rows, R.id.name_tv, unit(tree, UNIT3, 2)) != null);
        // The path row no longer shows the unit just left.
        assertNull(find(path, R.id.name_tv, UNIT2));

        row(rows, R.id.name_tv, unit(tree, UNIT3, 2)).performClick();
        waitFor("the unit's members", () -> row(rows, R.id.name_tv, "赵医生") != null);
        // tv_move in the member's row opens the move screen for that member.
        row(rows, R.id.name_tv, "赵医生").findViewById(R.id.tv_move).performClick();
        OrganizeMoveActivity move = next(tree, OrganizeMoveActivity.class);
        RecyclerView targets = move.findViewById(R.id.content_rv);
        waitFor("the move targets", () -> row(targets, R.id.name_tv, unit(move, UNIT2, 0)) != null);
        assertNotNull("the root unit's member", row(targets, R.id.name_tv, "王主任"));
        row(targets, R.id.name_tv, unit(move, UNIT2, 0)).performClick();
        waitFor("the target unit", () -> row(targets, R.id.name_tv, unit(move, "冠脉介入小组", 0)) != null);
        // click_tv moves the member into the unit now open in the move screen.
        click(move.findViewById(R.id.click_tv));
        waitFor("the move", move::isFinishing);
        // The member's zzjgid is now 312, the unit opened in the move screen.
        assertEquals("312", field("orgMembers", "301", zhao, "zzjgid"));

        // The tree is given the move screen's result by hand, with result code 1, as Android would
        // deliver it; the wait below expects it to reload the unit.
        shadowOf(tree).receiveResult(move.getIntent(), 1, null);
        waitFor("the tree without the member", () -> row(rows, R.id.name_tv, "李医生") != null
                && row(rows, R.id.name_tv, "赵医生") == null);
    }

    /** E3: a manager approves one join request and rejects another with a reason, which the code asks for. */
    @Test
    public void approveAndRejectJoinRequests() throws Exception {
        String me = user("13914000010");
        orgMember("302", me, "321", "PTGL");
        String qian = person("钱医生");
        String sun = person("孙医生");
        // Two applications with ryzt YSQ; sqsj and gxsj share one fixed time.
        for (String applicant : new String[]{qian, sun}) {
            insert("orgMembers", "zzjcxxid", "302", "yhdm", applicant, "yhlx", "PTYH", "ryzt", "YSQ",
                    "sqsj", "20240401090000", "gxsj", "20240401090000");
        }
        OrganizeRequestActivity requests = open(OrganizeRequestActivity.class);
        RecyclerView list = requests.findViewById(R.id.swipe_target);
        waitFor("the requests", () -> row(list, R.id.name_tv, "钱医生") != null && row(list, R.id.name_tv, "孙医生") != null);

        row(list, R.id.name_tv, "钱医生").findViewById(R.id.agree_btn).performClick();
        // The approved row stays in the list, its hint text changing to the agree string.
        waitFor("the approval", () -> requests.getString(R.string.organize_agree).equals(text(row(list, R.id.name_tv, "钱医生"), R.id.hint_tv)));
        assertEquals("YTG", field("orgMembers", "302", qian, "ryzt"));

        row(list, R.id.name_tv, "孙医生").findViewById(R.id.refuse_btn).performClick();
        InputDialog reason = (InputDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason only shows a toast and leaves the dialog open for the
        // second try.
        reason.getConfirmView().performClick();
        assertEquals(requests.getString(R.string.hint_refuseorg_empty), toast());
        reason.setInputText("资料不全");
        reason.getConfirmView().performClick();
        waitFor("the rejection", () -> requests.getString(R.string.organize_refuse).equals(text(row(list, R.id.name_tv, "孙医生"), R.id.hint_tv)));
        assertEquals("YJJ", field("orgMembers", "302", sun, "ryzt"));
        // The reason is stored in the member row's shsm.
        assertEquals("资料不全", field("orgMembers", "302", sun, "shsm"));
    }

    /** D1, D3: an owner may not leave the circle; a closed circle offers no join, and a private one does not open. */
    @Test
    public void circleOwnerAndClosedCircles() throws Exception {
        String me = user("13914000011");
        // 205 and 206 are added with different rqsh and nrqx values, both under organization 302.
        insert("circles", "id", "205", "sszzid", "302", "qzmc", "罕见病会诊组", "qzgjc", "罕见病", "rqsh", "BKJR", "nrqx", "SM", "tj", "N");
        insert("circles", "id", "206", "sszzid", "302", "qzmc", "基层影像读片", "rqsh", "KJR", "nrqx", "GK", "tj", "N");
        // A CJZ membership of 206 gives this user the owner's tools checked below.
        insert("circleMembers", "qzid", "206", "yhdm", me, "cyzt", "YTG", "yhlx", "CJZ");
        CircleActivity own = open(CircleActivity.class, "qzid", "206");
        // more_img becomes visible only after the circle's data has loaded.
        waitFor("the owner's tools", () -> own.findViewById(R.id.more_img).getVisibility() == View.VISIBLE);
        leave(own);
        waitFor("the refusal", () -> "圈主不能退出圈子".equals(toast()));
        assertEquals("YTG", field("circleMembers", "206", me, "cyzt"));

        SearchCircleActivity search = open(SearchCircleActivity.class);
        ((EditText) search.findViewById(R.id.search_et)).setText("罕见病");
        click(search.findViewById(R.id.search_img));
        RecyclerView found = search.findViewById(R.id.hospitalSearch_rv);
        waitFor("the private circle", () -> find(found, R.id.content_tv, "罕见病会诊组") != null);
        View row = find(found, R.id.content_tv, "罕见病会诊组");
        // The row shows the not-joined text and hides apply_cb for 205.
        assertEquals(search.getString(R.string.circle_notjoin), text(row, R.id.member_tv));
        assertEquals(View.GONE, row.findViewById(R.id.apply_cb).getVisibility());
        // Clicking the row only shows a toast; no screen opens.
        row.performClick();
        assertEquals(search.getString(R.string.circle_privatehint), toast());
    }

    /** E2, E3: the main manager may not leave; the name row renames, which the detail and the tree show; a manager removes a member from the tree, but not the main manager. */
    @Test
    public void organizationManagerRules() throws Exception {
        String me = user("13914000012");
        insert("organizations", "id", "303", "zzmc", "远程影像协作组", "zzjj", "影像科医生的远程读片");
        // A root unit has an empty sjzzid.
        insert("orgUnits", "id", "331", "zzjcxxid", "303", "zzjgmc", "远程影像协作组", "sjzzid", "");
        // A ZGLY member is the main manager whom the code refuses to let leave or be deleted.
        orgMember("303", me, "331", "ZGLY");
        String zhou = person("周医生");
        orgMember("303", zhou, "331", "PTYH");
        OrganizeDetailActivity detail = open(OrganizeDetailActivity.class, "zzid", "303");
        waitFor("the organization", () -> "远程影像协作组".equals(text(detail, R.id.name_tv)));
        leave(detail);
        waitFor("the refusal", () -> "主管理员不能退出组织".equals(toast()));
        assertEquals("YTG", field("orgMembers", "303", me, "ryzt"));

        click(detail.findViewById(R.id.name_ll));
        EditOrgNameActivity edit = next(detail, EditOrgNameActivity.class);
        EditText name = edit.findViewById(R.id.search_tv);
        assertEquals("远程影像协作组", name.getText().toString());
        // A name of a single space is refused as empty.
        name.setText(" ");
        click(edit.findViewById(R.id.click_tv));
        waitFor("the refusal", () -> "组织名称不能为空".equals(toast()));
        name.setText("远程影像会诊组");
        click(edit.findViewById(R.id.click_tv));
        waitFor("the rename", edit::isFinishing);
        assertEquals("远程影像会诊组", value("organizations", "id", "303", "zzmc"));
        // The detail receives the edit screen's result code by hand; it then shows the name
        // fetched again.
        shadowOf(detail).receiveResult(edit.getIntent(), shadowOf(edit).getResultCode(), null);
        waitFor("the new name", () -> "远程影像会诊组".equals(text(detail, R.id.name_tv)));

        OrganizeStructureActivity tree = open(OrganizeStructureActivity.class, "zzid", "303");
        RecyclerView rows = tree.findViewById(R.id.content_rv);
        // The path row shows the organization's new name as well.
        waitFor("the members", () -> row(rows, R.id.name_tv, "周医生") != null
                && find(tree.findViewById(R.id.index_rv), R.id.name_tv, "远程影像会诊组") != null);
        row(rows, R.id.name_tv, "周医生").findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor("the removal", () -> row(rows, R.id.name_tv, "周医生") == null);
        assertNull(field("orgMembers", "303", zhou, "ryzt"));
        assertEquals(tree.getString(R.string.deletesuccess), toast());
        // The user's own row is found by its phone number.
        row(rows, R.id.phone_tv, "13914000012").findViewById(R.id.tv_delete).performClick();
        confirm();
        waitFor("the refusal", () -> "不能删除主管理员".equals(toast()));
        assertEquals("YTG", field("orgMembers", "303", me, "ryzt"));
    }

    // ------------------------------------------------------------------ helpers

    /** Signs a new user in through the app's login; returns the user's code. */
    private static String user(String phone) throws Exception {
        // finish closes the main screen; the login stays in MyConfig.
        signIn(phone, "123456").finish();
        return MyConfig.userInfo.getYhdm();
    }

    private static <T extends Activity> T open(Class<T> screen, Object... extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
        // extras come as key, value pairs; a trailing key with no value is ignored, and a value
        // that is not a Boolean must be a String.
        for (int i = 0; i + 1 < extras.length; i += 2) {
            if (extras[i + 1] instanceof Boolean) {
                intent.putExtra((String) extras[i], (Boolean) extras[i + 1]);
            } else {
                intent.putExtra((String) extras[i], (String) extras[i + 1]);
            }
        }
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /** Like find, scrolling the list through its rows. */
    private static View row(RecyclerView list, int id, String text) {
        // scrollToPosition and then idle lay out the rows around i; the search covers every row
        // laid out, so a match can be found before its own turn.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            list.scrollToPosition(i);
            shadowOf(Looper.getMainLooper()).idle();
            View v = find(list, id, text);
            if (v != null) {
                return v;
            }
        }
        // null when no row, at any position, shows the text.
        return null;
    }

    /** The view of the fragment of the given class in the screen, at any depth. */
    private static View tab(MainActivity main, Class<?> type) throws Exception {
        waitFor(type.getSimpleName(), () -> fragmentView(main.getSupportFragmentManager(), type) != null);
        return fragmentView(main.getSupportFragmentManager(), type);
    }

    private static View fragmentView(FragmentManager fm, Class<?> type) {
        for (Fragment f : fm.getFragments()) {
            // A fragment of the type returns its view, which is null until its views are made; any
            // other fragment is searched through its child fragments.
            View v = type.isInstance(f) ? f.getView() : fragmentView(f.getChildFragmentManager(), type);
            if (v != null) {
                return v;
            }
        }
        return null;
    }

    /** Puts a row into a table of the stand-in server, as a test's starting data. */
    private static void insert(String table, String... kv) {
        Map<String, Object> row = new LinkedHashMap<>();
        // kv holds key, value pairs; a trailing key with no value is dropped, and the
        // LinkedHashMap keeps the given order.
        for (int i = 0; i + 1 < kv.length; i += 2) {
            row.put(kv[i], kv[i + 1]);
        }
        server.state.insert(table, row);
    }

    private static void orgMember(String zzjcxxid, String yhdm, String zzjgid, String yhlx) {
        // Every membership seeded this way already has ryzt YTG.
        insert("orgMembers", "zzjcxxid", zzjcxxid, "zzjgid", zzjgid, "yhdm", yhdm, "yhlx", yhlx, "ryzt", "YTG");
    }

    /** An invitation to a circle as the outside share page leaves it: a membership and a message. */
    private static void invite(String qzid, String yhdm) {
        insert("circleMembers", "qzid", qzid, "yhdm", yhdm, "cyzt", "YYQ", "rqfs", "BDYQ");
        insert("discoverMessages", "to", yhdm, "xxlx", "GRXGXX", "xxsj", "20240401090000", "qzid", qzid,
                "rqfs", "BDYQ", "cyzt", "YYQ", "sqrdm", "U102", "from", "U102");
    }

    /** Another user, as a test's starting data; returns the user's code. */
    private static String person(String name) {
        // Locked on server.state, as field and value are, so newId and insert run as one step.
        synchronized (server.state) {
            String id = server.state.newId();
            Map<String, Object> u = new LinkedHashMap<>();
            u.put("id", id);
            // yhdm is U followed by the id and yhdh is 139 followed by it; id 57 gives U57 and
            // 13957.
            u.put("yhdm", "U" + id);
            u.put("yhdh", "139" + id);
            u.put("yhmc", name);
            server.state.insert("users", u);
            return "U" + id;
        }
    }

    /** A unit row's text: its name and, in brackets, its member count. */
    private static String unit(Activity screen, String name, int count) {
        // UNIT3 with count 2, for example, gives the name, the address_space string, the left
        // bracket string, 2 and the right bracket string.
        return name + screen.getString(R.string.address_space) + screen.getString(R.string.organize_bracketleft)
                + count + screen.getString(R.string.organize_bracketright);
    }

    /** A field of the user's row in a membership table keyed by qzid or zzjcxxid, or null. */
    private static Object field(String table, String id, String yhdm, String name) {
        synchronized (server.state) {
            // Rows are matched by yhdm, then by qzid or zzjcxxid equal to id, so one helper serves
            // both circleMembers and orgMembers; String.valueOf turns a missing key into "null",
            // which matches no id.
            for (Map<String, Object> r : server.state.where(table, "yhdm", yhdm)) {
                if (id.equals(String.valueOf(r.get("qzid"))) || id.equals(String.valueOf(r.get("zzjcxxid")))) {
                    return r.get(name);
                }
            }
        }
        return null;
    }

    /** A field of the first row of a server table whose key field has the value, or null. */
    private static Object value(String table, String key, String v, String name) {
        synchronized (server.state) {
            Map<String, Object> r = server.state.first(table, key, v);
            return r == null ? null : r.get(name);
        }
    }

    /** The first view under root (rows included) whose TextView of the given id shows the text. */
    private static View find(View root, int id, String text) {
        // Matches only a TextView that has exactly this id and shows exactly this text.
        if (root.getId() == id && root instanceof TextView && text.equals(((TextView) root).getText().toString())) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View v = find(((ViewGroup) root).getChildAt(i), id, text);
                if (v != null) {
                    // Inside a RecyclerView the direct child, the whole row, is returned instead
                    // of the TextView, so callers can reach the row's buttons.
                    return root instanceof RecyclerView ? ((ViewGroup) root).getChildAt(i) : v;
                }
            }
        }
        return null;
    }

    /** Clicks a view that ButterKnife binds, which takes one click a frame. */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity screen, int id) {
        return ((TextView) screen.findViewById(id)).getText().toString();
    }

    private static String text(View row, int id) {
        // A null row gives null, so a wait that compares the text of a missing row simply stays
        // false.
        return row == null ? null : ((TextView) row.findViewById(id)).getText().toString();
    }

    private static String toast() {
        // The text of the latest toast, or null if none has been shown.
        return ShadowToast.getTextOfLatestToast();
    }

    /** Leaves through the screen's more menu and confirms. */
    private static void leave(Activity screen) {
        click(screen.findViewById(R.id.more_img));
        // exit_tv in the menu dialog opens the question that confirm answers.
        ShadowDialog.getLatestDialog().findViewById(R.id.exit_tv).performClick();
        confirm();
    }

    /** Confirms the app's question dialog that shows last. */
    private static void confirm() {
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
    }

    private static boolean logged(String part) {
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            // Entries with a null message are skipped; entries under any tag count.
            if (item.msg != null && item.msg.contains(part)) {
                return true;
            }
        }
        return false;
    }
}
