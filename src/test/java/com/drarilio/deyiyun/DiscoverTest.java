/*
 * Drives the discover screens end to end under Robolectric against a test server reached over
 * HTTP, whose in-memory state the tests both seed and read back. Each test builds its own users,
 * posts, comments and circle requests through the server's paths with the helpers below (doctor,
 * post, postPictures, call, manage), then signs in, clicks through the screens and checks both the
 * rows shown and the stored records. Screens change only after their server answers arrive, so
 * every check goes through await, which advances the main looper 20 ms a round between polls. tap
 * also waits out the app's real-time double-tap guard, and firstLoad and one test read private
 * loading flags by reflection to know when a page's load has landed.
 */
package com.drarilio.deyiyun;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.activity.AddDiscoverActivity;
import com.drarilio.deyiyun.activity.DiscoverCommentDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverDetailActivity;
import com.drarilio.deyiyun.activity.DiscoverMsgActivity;
import com.drarilio.deyiyun.activity.DiscoverMyActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MyCircleActivity;
import com.drarilio.deyiyun.activity.SelectVideoActivity;
import com.drarilio.deyiyun.activity.SendSelectVideoActivity;
import com.drarilio.deyiyun.common.BaseRxLazyFragment;
import com.drarilio.deyiyun.fragment.CommentFragment;
import com.drarilio.deyiyun.fragment.DiscoverAllFragment;
import com.drarilio.deyiyun.fragment.DiscoverFragment;
import com.drarilio.deyiyun.fragment.LikeFragment;
import com.drarilio.deyiyun.ui.InputDialog;
import com.drarilio.deyiyun.ui.MyDialogHit;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.drarilio.deyiyun.utils.MyUtil;
import com.flyco.tablayout.SlidingTabLayout;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs C1-C4: the discover feeds, posting, a post's detail and my posts with discover messages. */
public class DiscoverTest extends AppTestBase {

    /** C1: the recommended feed shows the server's posts; a like and an unlike change the count there. */
    @Test
    public void feedLikeAndUnlike() throws Exception {
        // The author and the post exist before the viewer signs in, so the first load of the feed
        // already carries the post.
        Map<String, Object> author = doctor("李医生");
        // dtid is the stored post's id; likes(dtid) counts the postLikes rows whose zpid matches
        // it.
        String dtid = post(author, "今天的心衰病例讨论");
        MainActivity main = signIn(phone(doctor("王医生")), PASSWORD);

        main.findViewById(R.id.discover_rb).performClick();
        // Page 0 of the discover tab is the recommended feed; feed waits until that child fragment
        // exists.
        RecyclerView list = feed(main, 0);
        // row only looks at rows currently laid out, so the post has to land among the first rows
        // the list draws.
        await("the recommended feed", () -> row(list, "今天的心衰病例讨论") != null);
        // Looked up again because the awaited lambda's result is not kept.
        View row = row(list, "今天的心衰病例讨论");
        assertEquals("李医生", text(row, R.id.name_tv));

        // Each click on like_ll toggles the like, so the server count goes 0, 1, 0 and checks both
        // directions.
        row.findViewById(R.id.like_ll).performClick();
        await("the like on the server", () -> likes(dtid) == 1);
        // The row view held since the first lookup must show the new count, so the list is
        // expected to update this same view.
        assertEquals("1", text(row, R.id.like_tv));
        row.findViewById(R.id.like_ll).performClick();
        await("the unlike on the server", () -> likes(dtid) == 0);
        assertEquals("0", text(row, R.id.like_tv));

        // A comment, written on the detail screen that the row opens.
        tap(row.findViewById(R.id.content_tv));
        // The tap on the content opened the detail screen; next hands back that started activity.
        DiscoverDetailActivity detail = next(main, DiscoverDetailActivity.class);
        RecyclerView comments = pageList(detail, 0);
        // Waiting here keeps the new comment from being lost: the page drops a load asked for
        // while one is out, and a late first answer would replace the list.
        firstLoad("the first load of the comments", detail.getSupportFragmentManager(), CommentFragment.class);
        detail.findViewById(R.id.comment_write_rl).performClick();
        // The comment box exists only after the write area is clicked.
        await("the comment box", () -> detail.findViewById(R.id.comment_write_et) != null);
        ((EditText) detail.findViewById(R.id.comment_write_et)).setText("同意，值得随访");
        detail.findViewById(R.id.send_tv).performClick();
        // Exactly one row, the new comment, must be shown.
        await("the comment in the list", () -> comments.getChildCount() == 1
                && "同意，值得随访".equals(text(comments.getChildAt(0), R.id.content_tv)));
        // One stored comment, so the send went to the server once.
        assertEquals(1, server.state.where("postComments", "zpid", dtid).size());
        // The comment's name is the signed-in viewer's.
        assertEquals("王医生", text(comments.getChildAt(0), R.id.name_tv));
    }

    /** C3: a post's detail shows its pictures, comments and likes; a reply shows in the comment's detail. */
    @Test
    public void detailCommentsLikesAndReply() throws Exception {
        Map<String, Object> author = doctor("孙医生");
        Map<String, Object> other = doctor("周医生");
        // Three pictures, checked later through the adapter count of image_rv.
        String dtid = postPictures(author, "术后复查片", 3);
        // The other doctor likes the post through a query path with an empty body; that gives the
        // likes page its one row.
        call("user/dzBySsidForQzdt?zplx=GRDT&zpid=" + dtid, other, "");
        call("user/plByZpidAndZplxForQzdz", other, "{\"zpid\":\"" + dtid + "\",\"plnr\":\"恢复得不错\",\"zplx\":\"GRDT\"}");
        // plid is the id of that first comment on the post, the key of the replies stored in
        // postReplies.
        String plid = String.valueOf(server.state.first("postComments", "zpid", dtid).get("id"));
        // Five replies by the author: with five the link to the whole thread stays hidden, and the
        // reply written in the screen makes the sixth.
        for (int i = 1; i <= 5; i++) {
            call("user/insertHfjl", author, "{\"plid\":\"" + plid + "\",\"hfnr\":\"谢谢" + i + "\",\"hfid\":\"\"}");
        }
        MainActivity main = signIn(phone(doctor("吴医生")), PASSWORD);
        main.findViewById(R.id.discover_rb).performClick();
        RecyclerView feed = feed(main, 0);
        await("the post in the feed", () -> row(feed, "术后复查片") != null);
        tap(row(feed, "术后复查片").findViewById(R.id.content_tv));
        DiscoverDetailActivity detail = next(main, DiscoverDetailActivity.class);

        // findViewById on the decor view returns the first name_tv in tree order, expected here to
        // be the post's header.
        assertEquals("孙医生", text(detail.getWindow().getDecorView(), R.id.name_tv));
        assertEquals(3, ((RecyclerView) detail.findViewById(R.id.image_rv)).getAdapter().getItemCount());
        RecyclerView comments = pageList(detail, 0);
        await("the comment", () -> comments.getChildCount() == 1);
        assertEquals("恢复得不错", text(comments.getChildAt(0), R.id.content_tv));
        // At five replies the link to all replies is GONE.
        assertEquals(View.GONE, comments.getChildAt(0).findViewById(R.id.more_reply_tv).getVisibility());
        ((View) ((SlidingTabLayout) detail.findViewById(R.id.tl_7)).getTitleView(1).getParent()).performClick();
        // Clicking the tab title's parent switches to page 1; pageList then waits until the likes
        // page has its view.
        RecyclerView likes = pageList(detail, 1);
        await("the like", () -> likes.getChildCount() == 1);
        assertEquals("周医生", text(likes.getChildAt(0), R.id.name_tv));

        // A reply to the comment: the sixth, so the link to the whole thread shows.
        ((View) ((SlidingTabLayout) detail.findViewById(R.id.tl_7)).getTitleView(0).getParent()).performClick();
        // Clicking a comment row opens the reply box for that comment.
        comments.getChildAt(0).performClick();
        await("the reply box", () -> detail.findViewById(R.id.comment_write_et) != null);
        ((EditText) detail.findViewById(R.id.comment_write_et)).setText("请问用药方案？");
        detail.findViewById(R.id.send_tv).performClick();
        // The view is taken once; await then polls its visibility.
        View more = comments.getChildAt(0).findViewById(R.id.more_reply_tv);
        await("the link to all replies", () -> more.getVisibility() == View.VISIBLE);
        // Six stored replies: the five seeded plus the one just sent.
        assertEquals(6, server.state.where("postReplies", "plid", plid).size());
        more.performClick();
        DiscoverCommentDetailActivity thread = next(detail, DiscoverCommentDetailActivity.class);
        RecyclerView replies = thread.findViewById(R.id.swipe_target);
        // The adapter count is awaited rather than children, since not every row needs to be laid
        // out.
        await("the replies", () -> replies.getAdapter().getItemCount() == 6);
        // The new reply is the last, at position 5 of six.
        View mine = shown(replies, 5);
        assertEquals("请问用药方案？", text(mine, R.id.content_tv));
        // The name line joins the replier and the author of the comment replied to.
        assertEquals("吴医生 回复 周医生", text(mine, R.id.name_tv));
    }

    /** C2: a post with text and two gallery pictures, tagged with a circle, is stored and shows first. */
    @Test
    public void postPicturesInCircle() throws Exception {
        Map<String, Object> me = doctor("赵医生");
        // Joining circle 201 before sign-in makes the circle list hold exactly one row.
        call("user/jrqz?qzid=201", me, "");
        MainActivity main = signIn(phone(me), PASSWORD);
        main.findViewById(R.id.discover_rb).performClick();
        RecyclerView recommended = feed(main, 0);
        // discoverTab is used because the other tabs carry views with the same ids.
        discoverTab(main).findViewById(R.id.add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageOrText_ll).performClick();
        // peek leaves the intent queued so next still finds it; toAdd is kept to hand main the
        // result later.
        Intent toAdd = shadowOf(main).peekNextStartedActivity();
        AddDiscoverActivity add = next(main, AddDiscoverActivity.class);

        ((EditText) add.findViewById(R.id.input_et)).setText("两张心电图");
        tap(add.findViewById(R.id.selectCircle_rl));
        // Kept so the circle screen's result can be routed back to add by hand.
        Intent toCircles = shadowOf(add).peekNextStartedActivity();
        MyCircleActivity circles = next(add, MyCircleActivity.class);
        RecyclerView circleList = circles.findViewById(R.id.swipe_target);
        await("my circles", () -> circleList.getChildCount() == 1);
        // Clicking the circle sets the circle screen's result; Robolectric does not deliver it, so
        // receiveResult passes it to add.
        circleList.getChildAt(0).performClick();
        shadowOf(add).receiveResult(toCircles, shadowOf(circles).getResultCode(), shadowOf(circles).getResultIntent());
        RecyclerView tags = add.findViewById(R.id.tag_rv);

        // Choosing the circle fills tag_rv with two rows.
        await("the circle's categories", () -> tags.getChildCount() == 2);

        // The gallery hands back two pictures.
        tap(((RecyclerView) add.findViewById(R.id.recyclerview_bottom)).getChildAt(0).findViewById(R.id.content_img));
        // Unlike peek, this takes the started intent off the queue.
        Intent toGallery = shadowOf(add).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, toGallery.getAction());
        Intent picked = new Intent();
        // Several pictures travel as items of one ClipData; its label is left empty.
        picked.setClipData(ClipData.newRawUri("", Uri.fromFile(picture(add, "a.jpg"))));
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(add, "b.jpg"))));
        // and a third of a kind that the upload does not take: it is refused, and the screen stays usable.
        picked.getClipData().addItem(new ClipData.Item(Uri.fromFile(picture(add, "c.gif"))));
        // The gallery answer holds three items: two JPEGs and one GIF.
        shadowOf(add).receiveResult(toGallery, Activity.RESULT_OK, picked);
        RecyclerView bottom = add.findViewById(R.id.recyclerview_bottom);
        // The first send meets the GIF at position 3 and is refused by a toast naming it.
        tap(add.findViewById(R.id.click_tv));
        await("the refusal", () -> "暂不支持第3张图片的格式".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.getWaitDialog().isShowing());
        // After the refusal the bottom list lays out five rows.
        await("the pictures shown", () -> bottom.getChildCount() == 5);
        // Deleting one row drops the adapter count from five to four.
        tap(bottom.getChildAt(2).findViewById(R.id.delete_img));
        assertEquals(4, bottom.getAdapter().getItemCount());
        // A large picture whose smaller copy can't be written: the post is not sent, the screen
        // says so and stays usable.
        File b = new File(add.getCacheDir(), "b.jpg");
        // The original bytes are kept so the file can be restored after this case.
        byte[] small = Files.readAllBytes(b.toPath());
        // The picture becomes 40 * 1024 = 40960 zero bytes.
        Files.write(b.toPath(), new byte[40 * 1024]);
        // A plain file at the path luban_disk_cache blocks a directory of that name from being
        // made there, so the smaller copy can't be written.
        File copies = new File(add.getCacheDir(), "luban_disk_cache");
        assertTrue(copies.createNewFile());
        tap(add.findViewById(R.id.click_tv));
        // The send fails with the hint_failedcommit toast and the wait dialog is closed again.
        await("the failure", () -> add.getString(R.string.hint_failedcommit).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(add.getWaitDialog().isShowing());
        // Removing the blocker and restoring the picture lets the third send succeed.
        assertTrue(copies.delete());
        Files.write(b.toPath(), small);

        tap(add.findViewById(R.id.click_tv));
        // The screen finishes once the post is accepted.
        await("the post to be published", add::isFinishing);
        // Result code 1 is what main receives when the post is sent.
        assertEquals(1, shadowOf(add).getResultCode());
        // The stored post carries the chosen circle, mkid 211 and exactly two picture items in
        // qzdtnrmxlb.
        Map<String, Object> stored = server.state.first("posts", "wznr", "两张心电图");
        assertEquals("201", stored.get("qzid"));
        assertEquals("211", stored.get("mkid"));
        assertEquals(2, ((List<?>) stored.get("qzdtnrmxlb")).size());

        // The feed's first load must land before the result comes, or the refresh it starts could
        // be dropped or overwritten.
        firstLoad("the first load of the feed", discoverFragment(main).getChildFragmentManager(), DiscoverFragment.class);
        // The result add returned is handed to main by hand, as Robolectric does not route it.
        shadowOf(main).receiveResult(toAdd, 1, null);
        await("the new post first in the feed", () -> recommended.getChildCount() > 0
                && "两张心电图".equals(text(recommended.getChildAt(0), R.id.content_tv)));
        // original_tv of the new row shows the circle's name.
        assertEquals("心血管病例讨论", text(recommended.getChildAt(0), R.id.original_tv));
        // The post also appears in the mine page.
        RecyclerView mine = mineFeed(main);
        await("the new post in my feed", () -> mine.getChildCount() == 1
                && "两张心电图".equals(text(mine.getChildAt(0), R.id.content_tv)));
    }

    /** C4: my posts can be deleted; a circle's join request in the discover messages is accepted on the server. */
    @Test
    public void myPostsAndAcceptRequest() throws Exception {
        Map<String, Object> me = doctor("郑主任");
        // The user is seeded as the manager of circle 202, so its join requests reach them.
        manage("202", me);
        // Two posts in order, so the older one is stored first.
        post(me, "旧的随访记录");
        post(me, "新的随访记录");
        Map<String, Object> applicant = doctor("冯医生");
        // The applicant's join call creates the request shown in the messages.
        call("user/jrqz?qzid=202", applicant, "");
        MainActivity main = signIn(phone(me), PASSWORD);
        tap(main.findViewById(R.id.discover_rb));
        // The list is not used; the call waits until the discover pages exist before the tab's
        // views are clicked.
        feed(main, 0);

        tap(discoverTab(main).findViewById(R.id.head_img));
        DiscoverMyActivity my = next(main, DiscoverMyActivity.class);
        RecyclerView posts = my.findViewById(R.id.recyclerview);
        // The private loading flag shows whether a load of my posts is still out.
        Field loading = DiscoverMyActivity.class.getDeclaredField("loading");
        loading.setAccessible(true);
        // Two posts give three items: the older post sits at position 2 and the newer at 1, so
        // position 0 is not a post.
        await("my posts", () -> posts.getAdapter().getItemCount() == 3);
        View old = shown(posts, 2);
        // Showing the last row asks for page 0 again; its answer is awaited before the delete.
        await("no reload of my posts on its way", () -> !loading.getBoolean(my));
        assertEquals("旧的随访记录", text(old, R.id.content_tv));
        tap(old.findViewById(R.id.delete_tv));
        await("the post to be deleted", () -> posts.getAdapter().getItemCount() == 2);
        // The post is gone from the server's posts.
        assertNull(server.state.first("posts", "wznr", "旧的随访记录"));
        assertEquals("新的随访记录", text(shown(posts, 1), R.id.content_tv));
        // My posts screen is closed before the messages screen is opened from main.
        my.finish();

        tap(discoverTab(main).findViewById(R.id.msg_cb));
        DiscoverMsgActivity msgs = next(main, DiscoverMsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.swipe_target);
        await("the join request", () -> list.getChildCount() == 1);
        View request = list.getChildAt(0);
        assertEquals("冯医生", text(request, R.id.name_tv));
        tap(request.findViewById(R.id.agree_btn));
        // After the tap, the row's hint_tv shows the organize_agree text.
        await("the request shown accepted", () -> msgs.getString(R.string.organize_agree).equals(text(list.getChildAt(0), R.id.hint_tv)));
        // The applicant's stored cyzt becomes YTG, the same status manage gives the creator.
        assertEquals("YTG", membership("202", applicant));
        // The agree buttons are hidden once the request is accepted.
        assertEquals(View.GONE, list.getChildAt(0).findViewById(R.id.agree_ll).getVisibility());
    }

    /** C2 rules: an empty post, a link post without a link and a video post without a video are refused; a link and a video are posted. */
    @Test
    public void postLinkAndVideo() throws Exception {
        signIn(phone(doctor("钱医生")), PASSWORD);
        // Built straight with type 1 and no text, so the send is refused with add_discover_hint.
        AddDiscoverActivity text = Robolectric.buildActivity(AddDiscoverActivity.class, new Intent().putExtra("type", 1)).setup().get();
        tap(text.findViewById(R.id.click_tv));
        assertEquals(text.getString(R.string.add_discover_hint), ShadowToast.getTextOfLatestToast());

        // Type 2 has text but no link yet, so circle_nolinkhint is shown first.
        AddDiscoverActivity link = Robolectric.buildActivity(AddDiscoverActivity.class, new Intent().putExtra("type", 2)).setup().get();
        ((EditText) link.findViewById(R.id.input_et)).setText("心衰指南全文");
        tap(link.findViewById(R.id.click_tv));
        assertEquals(link.getString(R.string.circle_nolinkhint), ShadowToast.getTextOfLatestToast());
        ((EditText) link.findViewById(R.id.linkInput_et)).setText("https://example.org/guide");
        tap(link.findViewById(R.id.click_tv));
        await("the link post", link::isFinishing);
        // The link is stored as wzdz of the first item in qzdtnrmxlb.
        List<?> items = (List<?>) server.state.first("posts", "wznr", "心衰指南全文").get("qzdtnrmxlb");
        assertEquals("https://example.org/guide", ((Map<?, ?>) items.get(0)).get("wzdz"));

        // Type 3 with no video chosen is refused with circle_novideohint.
        AddDiscoverActivity video = Robolectric.buildActivity(AddDiscoverActivity.class, new Intent().putExtra("type", 3)).setup().get();
        tap(video.findViewById(R.id.click_tv));
        assertEquals(video.getString(R.string.circle_novideohint), ShadowToast.getTextOfLatestToast());
        // The content image opens the video catalog.
        tap(video.findViewById(R.id.content_img));
        Intent toCatalog = shadowOf(video).peekNextStartedActivity();
        SendSelectVideoActivity catalog = next(video, SendSelectVideoActivity.class);
        RecyclerView groups = catalog.findViewById(R.id.group_rv);
        await("the video categories", () -> groups.getChildCount() > 0);
        // The first category opens its list of videos.
        tap(groups.getChildAt(0));
        Intent toVideos = shadowOf(catalog).peekNextStartedActivity();
        SelectVideoActivity videos = next(catalog, SelectVideoActivity.class);
        RecyclerView videoList = videos.findViewById(R.id.swipe_target);
        await("the videos", () -> row(videoList, "腹腔镜胆囊切除") != null);
        tap(row(videoList, "腹腔镜胆囊切除"));
        // Results travel back innermost first, videos to catalog and then catalog to video, so the
        // catalog's result is read after it has received the chosen video.
        shadowOf(catalog).receiveResult(toVideos, shadowOf(videos).getResultCode(), shadowOf(videos).getResultIntent());
        shadowOf(video).receiveResult(toCatalog, shadowOf(catalog).getResultCode(), shadowOf(catalog).getResultIntent());
        // The chosen video's title fills the text box.
        assertEquals("腹腔镜胆囊切除", ((EditText) video.findViewById(R.id.input_et)).getText().toString());
        tap(video.findViewById(R.id.click_tv));
        await("the video post", video::isFinishing);
        items = (List<?>) server.state.first("posts", "wznr", "腹腔镜胆囊切除").get("qzdtnrmxlb");
        // The stored item's dtlx is SP.
        assertEquals("SP", ((Map<?, ?>) items.get(0)).get("dtlx"));
    }

    /** C1 rules: my feed pages from the server ten at a time; without real-name approval the discover tab refuses. */
    @Test
    public void minePagesAndRealNameRule() throws Exception {
        Map<String, Object> me = doctor("陈医生");
        // Twelve posts, two more than a page of ten.
        for (int i = 1; i <= 12; i++) {
            post(me, "随访第" + i + "天");
        }
        MainActivity main = signIn(phone(me), PASSWORD);
        main.findViewById(R.id.discover_rb).performClick();
        RecyclerView mine = mineFeed(main);
        // The first page holds ten, newest first.
        await("the first page", () -> mine.getAdapter().getItemCount() == 10);
        assertEquals("随访第12天", text(shown(mine, 0), R.id.content_tv));
        // Showing position 9, the last of page one, asks for the next page.
        mine.scrollToPosition(9);
        await("the second page", () -> mine.getAdapter().getItemCount() == 12);
        // The oldest post lands last, at position 11.
        assertEquals("随访第1天", text(shown(mine, 11), R.id.content_tv));

        Map<String, Object> unapproved = doctor("新医生");
        // doctor returned the row found in the server state, and this put is relied on to change
        // the stored user before sign-in.
        unapproved.put("rzzt", "WSH");
        main = signIn(phone(unapproved), PASSWORD);
        main.findViewById(R.id.discover_rb).performClick();
        feed(main, 0);
        // Without approval the discover tab shows its real-name banner.
        assertEquals(View.VISIBLE, discoverTab(main).findViewById(R.id.realNameLeader_rl).getVisibility());
        discoverTab(main).findViewById(R.id.add_img).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.imageOrText_ll).performClick();
        // Choosing a picture post gives the adddiscover_realname toast instead of opening the add
        // screen.
        assertEquals(main.getString(R.string.adddiscover_realname), ShadowToast.getTextOfLatestToast());
        // The loop drains every intent main started; none may name a component, so no screen of
        // the app was opened by class.
        for (Intent started = shadowOf(main).getNextStartedActivity(); started != null; started = shadowOf(main).getNextStartedActivity()) {
            assertNull(started.getComponent());
        }
    }

    /** C3 rules: an empty comment is refused; the post's author deletes a comment. */
    @Test
    public void emptyCommentAndDelete() throws Exception {
        Map<String, Object> me = doctor("褚医生");
        String dtid = post(me, "请教一个病例");
        // A comment by another doctor on this user's post.
        call("user/plByZpidAndZplxForQzdz", doctor("卫医生"), "{\"zpid\":\"" + dtid + "\",\"plnr\":\"广告\",\"zplx\":\"GRDT\"}");
        MainActivity main = signIn(phone(me), PASSWORD);
        main.findViewById(R.id.discover_rb).performClick();
        RecyclerView feed = feed(main, 0);
        await("the post", () -> row(feed, "请教一个病例") != null);
        tap(row(feed, "请教一个病例").findViewById(R.id.content_tv));
        DiscoverDetailActivity detail = next(main, DiscoverDetailActivity.class);
        RecyclerView comments = pageList(detail, 0);
        await("the comment", () -> comments.getChildCount() == 1);

        detail.findViewById(R.id.comment_write_rl).performClick();
        await("the comment box", () -> detail.findViewById(R.id.send_tv) != null);
        // Sending with the box still empty is refused with hint_comment_empty.
        detail.findViewById(R.id.send_tv).performClick();
        assertEquals(detail.getString(R.string.hint_comment_empty), ShadowToast.getTextOfLatestToast());

        // Delete asks first in a MyDialogHit; only its confirm button sends the delete.
        comments.getChildAt(0).findViewById(R.id.delete_tv).performClick();
        ((MyDialogHit) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        // The list empties, the stored comments for dtid are gone and deletesuccess is shown.
        await("the comment to be deleted", () -> comments.getAdapter().getItemCount() == 0);
        assertEquals(0, server.state.where("postComments", "zpid", dtid).size());
        assertEquals(detail.getString(R.string.deletesuccess), ShadowToast.getTextOfLatestToast());
    }

    /** C4 rules: refusing a join request needs a reason; the refusal is stored with it. */
    @Test
    public void refuseRequestNeedsReason() throws Exception {
        Map<String, Object> me = doctor("蒋主任");
        manage("202", me);
        Map<String, Object> applicant = doctor("沈医生");
        call("user/jrqz?qzid=202", applicant, "");
        signIn(phone(me), PASSWORD);
        // Built straight rather than opened from main.
        DiscoverMsgActivity msgs = Robolectric.buildActivity(DiscoverMsgActivity.class).setup().get();
        RecyclerView list = msgs.findViewById(R.id.swipe_target);
        await("the join request", () -> list.getChildCount() == 1);
        list.getChildAt(0).findViewById(R.id.refuse_btn).performClick();
        InputDialog reason = (InputDialog) ShadowDialog.getLatestDialog();
        // Confirming with an empty reason is refused with circle_refusehint and leaves the
        // membership at YSQ.
        reason.getConfirmView().performClick();
        assertEquals(msgs.getString(R.string.circle_refusehint), ShadowToast.getTextOfLatestToast());
        assertEquals("YSQ", membership("202", applicant));

        // The same dialog stays open, so the reason is typed into it and confirmed again.
        reason.setInputText("暂不接收外院医生");
        reason.getConfirmView().performClick();
        await("the request shown refused", () -> msgs.getString(R.string.organize_refuse).equals(text(list.getChildAt(0), R.id.hint_tv)));
        // The membership becomes YJJ with the reason kept in jjyy.
        assertEquals("YJJ", membership("202", applicant));
        assertEquals("暂不接收外院医生", member("202", applicant).get("jjyy"));
    }

    // ------------------------------------------------------------------ helpers

    private static final OkHttpClient HTTP = new OkHttpClient();
    /**
     * Used both when registering, as its MD5, and when signing in.
     */
    private static final String PASSWORD = "secret1";

    /** A real-name-approved user, registered through the server's own paths; the row. */
    private static Map<String, Object> doctor(String name) throws Exception {
        // An eleven-digit phone: 139 and the new id zero-padded to eight digits, so id 42 gives
        // 13900000042; a non-numeric id makes parseLong throw.
        String phone;
        // newId is read under the state's lock, as the other reads and writes of the state here
        // are.
        synchronized (server.state) {
            phone = "139" + String.format("%08d", Long.parseLong(server.state.newId()));
        }
        // The server stores the code it sends in codes under the phone, where the next line reads
        // it.
        call("login/verificationCodeForApp", null, "{\"yhdh\":\"" + phone + "\"}");
        Map<String, Object> code = server.state.first("codes", "account", phone);
        // Registration goes through the server's own path with the code and the MD5 of PASSWORD.
        call("login/appRegister?yhdh=" + phone + "&dxyzm=" + code.get("code") + "&yhmm=" + MD5Utils.md5(PASSWORD), null, "");
        // The name, the approved status and a login token are set on the stored row; call sends
        // this token as the Authorization header.
        synchronized (server.state) {
            Map<String, Object> u = server.state.first("users", "yhdh", phone);
            u.put("yhmc", name);
            u.put("rzzt", "YSH");
            u.put("token", server.state.login(u));
            return u;
        }
    }

    private static String phone(Map<String, Object> u) {
        return (String) u.get("yhdh");
    }

    /** Calls a path of the server as the given user (null: none) with a JSON body; the reply. */
    private static String call(String path, Map<String, Object> as, String json) throws Exception {
        // Every call is a POST with a JSON body, even query-style paths, which pass an empty
        // string.
        Request.Builder r = new Request.Builder().url(server.baseUrl() + path)
                .post(RequestBody.create(MediaType.parse("application/json; charset=utf-8"), json));
        // With no user the request carries no Authorization header.
        if (as != null) {
            r.header("Authorization", (String) as.get("token"));
        }
        // try-with-resources closes the response after its body is read in full.
        try (okhttp3.Response reply = HTTP.newCall(r.build()).execute()) {
            return reply.body().string();
        }
    }

    /** Publishes a post with pictures through the server's own path (multipart); returns its dtid. */
    private static String postPictures(Map<String, Object> author, String wznr, int pictures) throws Exception {
        // qzid and mkid are sent empty, so the post belongs to no circle.
        MultipartBody.Builder body = new MultipartBody.Builder().setType(MultipartBody.FORM)
                .addFormDataPart("wznr", wznr).addFormDataPart("qzid", "").addFormDataPart("mkid", "");
        for (int i = 0; i < pictures; i++) {
            // Each picture is a three-byte part named by its index, 0.jpg, 1.jpg and so on.
            body.addFormDataPart("files", i + ".jpg", RequestBody.create(MediaType.parse("image/jpeg"), new byte[]{1, 2, 3}));
        }
        // The reply is closed unread; the post is then looked up by its text.
        HTTP.newCall(new Request.Builder().url(server.baseUrl() + "user/fbdttw")
                .header("Authorization", (String) author.get("token")).post(body.build()).build()).execute().close();
        // The first post with that text is taken, so the text must be unique among posts.
        return String.valueOf(server.state.first("posts", "wznr", wznr).get("id"));
    }

    /** The list of page 0 (comments) or 1 (likes) of a post's detail. */
    private static RecyclerView pageList(FragmentActivity detail, int page) throws Exception {
        List<Fragment> pages = new ArrayList<>();
        await("the detail's pages", () -> {
            // The pages are collected afresh each round, as fragments can be added between polls.
            pages.clear();
            for (Fragment f : detail.getSupportFragmentManager().getFragments()) {
                if (f instanceof CommentFragment || f instanceof LikeFragment) {
                    pages.add(f);
                }
            }
            // The page index counts CommentFragment and LikeFragment instances in the manager's
            // order.
            return pages.size() > page && pages.get(page).getView() != null;
        });
        return (RecyclerView) pages.get(page).getView().findViewById(R.id.swipe_target);
    }

    /**
     * Waits, as a user would before acting on a page, for its first load to land: the page drops a
     * load asked for while one is out, and a late answer replaces what the page shows.
     */
    private static void firstLoad(String what, FragmentManager in, Class<? extends Fragment> type) throws Exception {
        // viewCreated lives on the base fragment class, loading on the given type.
        Field sent = BaseRxLazyFragment.class.getDeclaredField("viewCreated");
        Field loading = type.getDeclaredField("loading");
        sent.setAccessible(true);
        loading.setAccessible(true);
        await(what, () -> {
            for (Fragment f : in.getFragments()) {
                if (type.isInstance(f)) {
                    // Only the first fragment of the type is checked; both flags false means the
                    // first load is sent and answered.
                    return !sent.getBoolean(f) && !loading.getBoolean(f);
                }
            }
            // No fragment of the type yet keeps the wait going.
            return false;
        });
    }

    /** Publishes a text post through the server's own path; returns its dtid. */
    private static String post(Map<String, Object> author, String wznr) throws Exception {
        // Posts go through the link path with a fixed link.
        call("user/fbdtlj", author, "{\"wznr\":\"" + wznr + "\",\"ljdz\":\"https://example.org/\"}");
        synchronized (server.state) {
            // The last stored row with that text is the newest, so a repeated text returns the
            // latest post.
            List<Map<String, Object>> mine = server.state.where("posts", "wznr", wznr);
            return String.valueOf(mine.get(mine.size() - 1).get("id"));
        }
    }

    /** A small picture file, as a gallery would hand it. */
    private static File picture(Activity in, String name) throws Exception {
        // Written to the activity's cache directory, where the tests later rewrite and restore it.
        File f = new File(in.getCacheDir(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            // An 8 by 8 bitmap compressed as JPEG at quality 90.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f;
    }

    /**
     * Waits as AppTestBase.waitFor does, letting time pass on the main thread meanwhile (20 ms a
     * round), so that the screens draw the frames that a device would between two looks.
     */
    private static void await(String what, Callable<Boolean> condition) throws Exception {
        // Each round first lets 20 ms pass on the paused main looper, running the tasks due, then
        // polls the condition.
        waitFor(what, () -> {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return condition.call();
        });
    }

    /** Taps a view as a user does: MyUtil.isFastClick drops a tap within 500 ms (real time) of the last. */
    private static void tap(View v) throws Exception {
        // lastClickTime is static, so it is read with a null receiver.
        Field last = MyUtil.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // The gap is measured on the real clock, so this can wait up to 500 ms real time.
        await("the app to take taps again", () -> System.currentTimeMillis() - last.getLong(null) >= 500);
        // performClick runs only once the guard would take the tap.
        v.performClick();
    }

    /** Makes the user a manager (creator) of the circle: starting data. */
    private static void manage(String qzid, Map<String, Object> u) {
        // Inserted straight into circleMembers, not through a server path.
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("qzid", qzid);
        m.put("yhdm", u.get("yhdm"));
        m.put("cyzt", "YTG");
        m.put("yhlx", "CJZ");
        server.state.insert("circleMembers", m);
    }

    private static String membership(String qzid, Map<String, Object> u) {
        // A missing member row makes this throw a NullPointerException.
        return (String) member(qzid, u).get("cyzt");
    }

    private static Map<String, Object> member(String qzid, Map<String, Object> u) {
        synchronized (server.state) {
            for (Map<String, Object> m : server.state.where("circleMembers", "qzid", qzid)) {
                // Matched on yhdm; a user row without yhdm makes equals throw.
                if (u.get("yhdm").equals(m.get("yhdm"))) {
                    return m;
                }
            }
            return null;
        }
    }

    private static int likes(String dtid) {
        return server.state.where("postLikes", "zpid", dtid).size();
    }

    private static DiscoverAllFragment discoverFragment(MainActivity main) {
        // Null when the discover tab's fragment has not been created.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof DiscoverAllFragment) {
                return (DiscoverAllFragment) f;
            }
        }
        return null;
    }

    /** The discover tab's view (the other tabs have views of the same ids). */
    private static View discoverTab(MainActivity main) {
        return discoverFragment(main).getView();
    }

    /** The list of page 0 (recommended) or 1 (mine) of the discover tab. */
    private static RecyclerView feed(MainActivity main, int page) throws Exception {
        final DiscoverAllFragment host = discoverFragment(main);
        // Waits until the child manager holds more fragments than the page index.
        await("the discover pages", () -> host.getChildFragmentManager().getFragments().size() > page);
        // The page is chosen by its order in the child manager's list.
        DiscoverFragment frag = (DiscoverFragment) host.getChildFragmentManager().getFragments().get(page);
        return (RecyclerView) frag.getView().findViewById(R.id.swipe_target);
    }

    /** Opens the "mine" tab of the discover page; its list. */
    private static RecyclerView mineFeed(MainActivity main) throws Exception {
        // The list is found first; the click on the title of page 1 then shows it.
        RecyclerView list = feed(main, 1);
        ((View) ((SlidingTabLayout) discoverTab(main).findViewById(R.id.tl_7)).getTitleView(1).getParent()).performClick();
        return list;
    }

    /** Scrolls the list to the row at the position; the row. */
    private static View shown(RecyclerView list, int position) throws Exception {
        // scrollToPosition lays the row out only on a later frame, hence the await.
        list.scrollToPosition(position);
        await("row " + position, () -> list.getLayoutManager().findViewByPosition(position) != null);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The shown row whose text is the given one, or null. */
    private static View row(RecyclerView list, String content) {
        // Only rows already laid out are searched.
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            if (content.equals(text(row, R.id.content_tv))) {
                return row;
            }
        }
        return null;
    }

    private static String text(View in, int id) {
        TextView tv = in.findViewById(id);
        // Null when the row has no view of that id.
        return tv == null ? null : tv.getText().toString();
    }
}
