/*
 * Drives the app's contact, friend, chat, group and QR-card screens under Robolectric and checks
 * both what the screens show and what ends up in the server.state tables and in TIMManager's group
 * and message records. Helpers insert user and friend rows straight into server.state, sign users
 * in through the app, open activities with Robolectric controllers, and then drive views by
 * clicks, typed text and editor actions. Server replies and IM events arrive asynchronously, so
 * most steps wait with waitFor on a condition over a view or a table before asserting. MyConfig
 * holds the signed-in user's code and name, so each signIn switches whose view every later screen
 * and helper sees, and the tests switch sides by signing in again.
 */
package com.drarilio.deyiyun;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.drarilio.deyiyun.activity.AddFriendActivity;
import com.drarilio.deyiyun.activity.AddressBookActivity;
import com.drarilio.deyiyun.activity.CreateGroupActivity;
import com.drarilio.deyiyun.activity.EditGroupNameActivity;
import com.drarilio.deyiyun.activity.FriendRequestActivity;
import com.drarilio.deyiyun.activity.GroupChatActivity;
import com.drarilio.deyiyun.activity.GroupChatListActivity;
import com.drarilio.deyiyun.activity.GroupLookActivity;
import com.drarilio.deyiyun.activity.MainActivity;
import com.drarilio.deyiyun.activity.MyCodeActivity;
import com.drarilio.deyiyun.activity.OrganizeDialogActivity;
import com.drarilio.deyiyun.activity.PersonDetailActivity;
import com.drarilio.deyiyun.activity.QRCodeActivity;
import com.drarilio.deyiyun.activity.SearchPersonActivity;
import com.drarilio.deyiyun.activity.WeChatCaptureActivity;
import com.drarilio.deyiyun.fragment.AddressBookFragment;
import com.drarilio.deyiyun.fragment.MsgFragment;
import com.drarilio.deyiyun.model.Message;
import com.drarilio.deyiyun.model.MessageModel;
import com.drarilio.deyiyun.model.SortModel;
import com.drarilio.deyiyun.model.TextMessage;
import com.drarilio.deyiyun.ui.ChatInputGroup;
import com.drarilio.deyiyun.utils.MD5Utils;
import com.drarilio.deyiyun.view.SideBar;
import com.drarilio.deyiyun.yunwu.VideoSDKHelper;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.qualerex.cloudroomvideosdk.QualerexVideoMeeting;
import com.qualerex.cloudroomvideosdk.QualerexVideoMgr;
import com.qualerex.cloudroomvideosdk.QualerexVideoSDK;
import com.qualerex.cloudroomvideosdk.model.CRVIDEOSDK_ERR_DEF;
import com.tencent.TIMConversationType;
import com.tencent.TIMManager;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Jobs F1-F5: contacts, friends, chat, group chats and QR cards, against the stand-in server and
 * the IM stand-in (com.tencent.TIMManager).
 */
public class ContactsChatTest extends AppTestBase {

    /**
     * Runs the activity through Robolectric's setup (create, start, resume, visible) and returns
     * the instance only. The controller is dropped, so callers cannot later pause or destroy it;
     * chat() and createGroup() return controllers where that is needed.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Pairs each key at an even index with the value after it, e.g. fields("a", 1, "b", 2) gives
     * {a=1, b=2}. A repeated key keeps its last value. An odd count fails on kv[i + 1], and a
     * non-String key fails the cast.
     */
    private static Map<String, Object> fields(Object... kv) {
        Map<String, Object> m = new HashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** A user as the server keeps one (fixture). */
    private static Map<String, Object> user(String phone, String name) {
        // The id comes from newId, yhdm is "U" followed by that id, and the phone fills both yhzh
        // and yhdh. The map that insert returns is handed back so tests can read yhdm or add
        // fields.
        String id = server.state.newId();
        return server.state.insert("users", fields("id", id, "yhdm", "U" + id, "yhzh", phone, "yhdh", phone,
                "yhmc", name, "rzzt", "WSH", "txtpdz", ""));
    }

    /**
     * Writes one row only, from a to b's yhdm with zt "TY". friends() below accepts either
     * direction, so that check needs no reverse row.
     */
    private static void befriend(String a, Map<String, Object> b) {
        server.state.insert("friends", fields("yhdm", a, "hydm", b.get("yhdm"), "zt", "TY"));
    }

    /** The conversation list: no tab of this version holds it, so it is put in the tab container as a tab would hold it. */
    private static MsgFragment msgFragment(MainActivity main) {
        // commitNow attaches the tab synchronously, so its child fragments exist by the next line.
        // Taking child 0 relies on MsgFragment being the first child; any other fragment there
        // fails the cast. Each call adds another tab to R.id.replace_fl.
        AddressBookFragment tab = new AddressBookFragment();
        main.getSupportFragmentManager().beginTransaction().add(R.id.replace_fl, tab).commitNow();
        return (MsgFragment) tab.getChildFragmentManager().getFragments().get(0);
    }

    /**
     * Reads every adapter item as a SortModel and collects its name in list order, including the
     * group-chat entry that heads the contacts list.
     */
    private static List<String> names(ListView list) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            out.add(((SortModel) list.getAdapter().getItem(i)).getName());
        }
        return out;
    }

    /** Lays a list out as a screen would and returns its row at position i. */
    private static View row(RecyclerView list, int i) {
        // RecyclerView binds rows only during layout, so the list is measured and laid out at
        // exactly 480 by 2000 before the lookup. A position that does not fit in that height has
        // no view holder, and the lookup then returns null.
        list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 480, 2000);
        return list.findViewHolderForAdapterPosition(i).itemView;
    }

    private static String text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText().toString();
    }

    /**
     * Sets the key and fires the keyboard's search action, the same route the soft keyboard's
     * search key takes. An empty key is also sent this way, to check the screen's own guard.
     */
    private static void search(Activity screen, String key) {
        EditText et = screen.findViewById(R.id.search_et);
        et.setText(key);
        et.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
    }

    /**
     * True when some friends row with zt "TY" links a and b in either direction. Rows still at
     * "SQ" or "JJ" do not count. The inner parentheses keep the "TY" test applied to both
     * directions.
     */
    private static boolean friends(String a, String b) {
        return !server.state.where("friends", f -> "TY".equals(f.get("zt"))
                && (a.equals(f.get("yhdm")) && b.equals(f.get("hydm")) || b.equals(f.get("yhdm")) && a.equals(f.get("hydm")))).isEmpty();
    }

    /** A user of the given name, signed in through the app; returns the user's code. */
    private static String member(String phone, String name) throws Exception {
        // Stores the MD5 of "secret" as yhmm so that signIn with that password succeeds. The
        // user's code is read from MyConfig, which now belongs to this user, so callers sign in as
        // someone else afterwards.
        user(phone, name).put("yhmm", MD5Utils.md5("secret"));
        signIn(phone, "secret");
        return MyConfig.userCode;
    }

    /** Opens a chat as the contact list, the group list and the conversation list do. */
    private static ActivityController<GroupChatActivity> chat(String qlid, String name, String chatStatus) {
        // Sets the same extras the list screens pass: qlid, a title name, chatStatus ("C2C" or
        // "Group" in these tests) and an empty tpdz. The controller is returned so the caller can
        // pause, stop and destroy the chat.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupChatActivity.class)
                .putExtra("qlid", qlid).putExtra("name", name).putExtra("chatStatus", chatStatus).putExtra("tpdz", "");
        return Robolectric.buildActivity(GroupChatActivity.class, intent).setup();
    }

    private static void type(GroupChatActivity chat, String text) {
        ((ChatInputGroup) chat.findViewById(R.id.input_panel)).setText(text);
        chat.findViewById(R.id.btn_send).performClick();
    }

    /** Picks a picture in the gallery that the chat's picture button opens. */
    private static void sendPicture(GroupChatActivity chat) throws Exception {
        // The gallery button starts an activity for a result. Its intent is captured, a 16 by 16
        // PNG is written to the cache, and RESULT_OK with that file's Uri is handed back, as the
        // gallery would after a pick.
        chat.findViewById(R.id.btn_gallery).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        File file = new File(chat.getCacheDir(), "picked.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(file)));
    }

    /** The messages that a chat screen lists, as "me:" or "them:" and their summary. */
    private static String shown(GroupChatActivity chat) {
        // Builds a line such as "[me:你好, them:收到]" from List.toString, so callers can compare the
        // whole transcript and its order in one string.
        ListView list = chat.findViewById(R.id.list);
        List<String> out = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Message m = (Message) list.getAdapter().getItem(i);
            out.add((m.isSelf() ? "me:" : "them:") + m.getSummary());
        }
        return out.toString();
    }

    /** The other side sends a text through the IM stand-in. */
    private static void sendAs(String from, TIMConversationType type, String to, String text) {
        // runAs makes TIMManager act as the other user for the duration of the send. The null
        // callback means no send result is observed here.
        TIMManager.runAs(from, () -> TIMManager.getInstance().getConversation(type, to)
                .sendMessage(new TextMessage(text).getMessage(), null));
    }

    private static Object lastMessage(String to) {
        // Takes the first lastMessages row addressed to `to`: a user code for C2C or a qlid for
        // groups. It returns null when none exists yet, which keeps waitFor polling.
        Map<String, Object> row = server.state.first("lastMessages", "to", to);
        return row == null ? null : row.get("xxnr");
    }

    /** Ticks the named contacts in a CreateGroupActivity and presses finish. */
    private static void choose(final CreateGroupActivity screen, int count, String... names) throws Exception {
        // The list loads asynchronously, so it first waits for exactly `count` rows. Each name's
        // position in the shown order is then clicked to tick it, and finish is pressed.
        final ListView list = screen.findViewById(R.id.country_lvcountry);
        waitFor("the contacts to choose from", () -> list.getAdapter().getCount() == count);
        List<String> shown = names(list);
        for (String name : names) {
            int i = shown.indexOf(name);
            list.performItemClick(null, i, i);
        }
        screen.findViewById(R.id.click_tv).performClick();
    }

    private static List<String> groupMembers(String qlid) {
        // Keeps the order the rows have in groupMembers. The tests compare against Arrays.asList,
        // so that order matters, with the creator first.
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : server.state.where("groupMembers", "qlid", qlid)) {
            out.add((String) m.get("yhdm"));
        }
        return out;
    }

    /** Creates a group through CreateGroupActivity, as the contacts tab's menu opens it. */
    private static ActivityController<GroupChatActivity> createGroup(Activity from, int contacts, String... names) throws Exception {
        // "create" as type selects the new-group mode, as the contacts menu opens it. The screen's
        // first started activity is a permission request, so it is cleared to let the next started
        // activity be the group chat.
        Intent intent = new Intent(from, CreateGroupActivity.class).putExtra("type", "create");
        CreateGroupActivity create = open(CreateGroupActivity.class, intent);
        shadowOf(create).clearNextStartedActivities();  // a permission request
        choose(create, contacts, names);
        waitFor("the group chat opened", () -> shadowOf(create).peekNextStartedActivity() != null);
        Intent started = shadowOf(create).getNextStartedActivity();
        assertEquals(GroupChatActivity.class.getName(), started.getComponent().getClassName());
        // The chat is built from the exact intent CreateGroupActivity started, so its qlid and
        // other extras come from the app, not from the test.
        return Robolectric.buildActivity(GroupChatActivity.class, started).setup();
    }

    private static String memberNames(final RecyclerView grid) {
        // Lays the grid out once for each tile and reads its name_tv. The result includes the
        // trailing invite and remove tiles, e.g. "[Amy, Bob, Carl, invite, remove]" with the
        // string resources' text.
        List<String> out = new ArrayList<>();
        for (int i = 0; i < grid.getAdapter().getItemCount(); i++) {
            out.add(text(row(grid, i), R.id.name_tv));
        }
        return out.toString();
    }

    private static Bitmap shownBitmap(ImageView image) {
        // Returns null when the image has no drawable or the drawable is not a BitmapDrawable,
        // which the waits treat as "not shown yet".
        return image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
    }

    /** The text of the QR code that a bitmap shows (zxing, as a scanner reads it). */
    private static String decode(Bitmap b) throws Exception {
        // Copies the ARGB pixels, thresholds them with HybridBinarizer and decodes them with
        // zxing's QRCodeReader. When no code is found, the reader's exception propagates and fails
        // the test.
        int w = b.getWidth(), h = b.getHeight();
        int[] px = new int[w * h];
        b.getPixels(px, 0, w, 0, 0, w, h);
        return new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(w, h, px)))).getText();
    }

    /** A camera preview frame (NV21) that shows the bitmap. */
    private static byte[] frame(Bitmap b) {
        // NV21 holds a w*h luminance plane followed by w*h/2 chroma bytes, e.g. 200x200 gives
        // 40000 + 20000 = 60000 bytes. Only luminance is filled, from the pixel's low (blue) byte.
        // For a black-and-white code that is 0 or 255, and the chroma bytes stay zero.
        int w = b.getWidth(), h = b.getHeight();
        byte[] data = new byte[w * h * 3 / 2];
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                data[y * w + x] = (byte) (b.getPixel(x, y) & 0xff);
            }
        }
        return data;
    }

    private static MyCodeActivity card(Activity from, String type, String value) throws Exception {
        // Passes the signed-in user's name and avatar from MyConfig, as the app's own card entry
        // points would. It waits until the code bitmap is shown before returning.
        Intent intent = new Intent(from, MyCodeActivity.class).putExtra("type", type).putExtra("value", value)
                .putExtra("name", MyConfig.userName).putExtra("img", MyConfig.userAvatarUrl);
        final MyCodeActivity card = open(MyCodeActivity.class, intent);
        waitFor("the QR code", () -> shownBitmap(card.findViewById(R.id.shareMsg_img)) != null);
        return card;
    }

    /**
     * The three friends plus the group-chat entry give the four rows awaited below.
     */
    @Test
    public void contactsSortedByPinyinWithIndex() throws Exception {
        Map<String, Object> zhang = user("13915000102", "张三");
        Map<String, Object> li = user("13915000103", "李四");
        Map<String, Object> bob = user("13915000104", "Bob");
        signIn("13915000101", "secret1");
        String me = MyConfig.userCode;
        befriend(me, zhang);
        befriend(me, li);
        befriend(me, bob);

        AddressBookActivity main = open(AddressBookActivity.class, null);
        final ListView list = main.findViewById(R.id.country_lvcountry);
        waitFor("the contacts", () -> list.getAdapter().getCount() == 4);
        // The group-chat entry stays first. The contacts follow by initial: Bob (B), 李四 (Li) and
        // 张三 (Zhang).
        assertEquals("[" + main.getString(R.string.groupchat) + ", Bob, 李四, 张三]", names(list).toString());

        SideBar sideBar = main.findViewById(R.id.sidrbar);
        // With 27 equal slots, the 26th letter spans 25/27 to 26/27 of the height, so 25.5/27
        // touches its middle.
        float y = sideBar.getHeight() * 25.5f / 27;  // "Z", the 26th of 27 letters
        sideBar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 5, y, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the list's next layout
        // Row 3 is 张三, the only contact under Z, so touching Z selects it.
        assertEquals(3, list.getSelectedItemPosition());

        // A contact row opens a one-to-one chat whose qlid is the friend's yhdm. Row 0, the
        // group-chat entry, opens the group list instead.
        list.performItemClick(null, 3, 3);
        GroupChatActivity chat = next(main, GroupChatActivity.class);
        assertEquals(zhang.get("yhdm"), chat.getIntent().getStringExtra("qlid"));
        assertEquals("C2C", chat.getIntent().getStringExtra("chatStatus"));
        list.performItemClick(null, 0, 0);
        next(main, GroupChatListActivity.class);
    }

    @Test
    public void findAddAcceptAndDeleteFriend() throws Exception {
        // Signing in as the second phone first yields wang's code. The users row is then renamed
        // so the search result can be told apart.
        signIn("13915000202", "secret2");
        final String wang = MyConfig.userCode;
        server.state.first("users", "yhdh", "13915000202").put("yhmc", "王医生");
        signIn("13915000201", "secret1");
        final String me = MyConfig.userCode;

        final SearchPersonActivity search = open(SearchPersonActivity.class, null);
        search(search, "13915000202");
        final RecyclerView found = search.findViewById(R.id.hospitalSearch_rv);
        waitFor("the person found", () -> found.getAdapter().getItemCount() == 1);
        assertEquals("王医生", text(row(found, 0), R.id.tv_user_item_name));
        row(found, 0).performClick();
        final PersonDetailActivity detail = next(search, PersonDetailActivity.class);
        final Button add = detail.findViewById(R.id.sure_btn);
        waitFor("the profile", () -> "王医生".equals(text(detail.getWindow().getDecorView(), R.id.name_tv)));
        // A user who is not yet a friend is offered the add button.
        assertEquals(detail.getString(R.string.addfriend_add), add.getText().toString());
        add.performClick();
        AddFriendActivity apply = next(detail, AddFriendActivity.class);
        apply.findViewById(R.id.click_tv).performClick();
        waitFor("the request sent", () -> "添加请求已发送！".equals(ShadowToast.getTextOfLatestToast()));
        // After the request, the row from me has zt "SQ", which friends() does not count as a
        // friendship.
        assertEquals("SQ", server.state.first("friends", "yhdm", me).get("zt"));

        // The request is answered from the receiver's side, so the test signs in as wang.
        signIn("13915000202", "secret2");
        final FriendRequestActivity requests = open(FriendRequestActivity.class, null);
        final RecyclerView list = requests.findViewById(R.id.swipe_target);
        waitFor("the request", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.agree_btn).performClick();
        // Waits for both the server's "TY" row and the row's success hint, since the view and the
        // table update separately.
        waitFor("the request accepted", () -> friends(me, wang)
                && requests.getString(R.string.addsuccess).equals(text(row(list, 0), R.id.hint_tv)));

        // Viewed by wang, me is now a friend, so the same button offers delete instead of add.
        Intent intent = new Intent(requests, PersonDetailActivity.class).putExtra("yhdm", me);
        final PersonDetailActivity friend = open(PersonDetailActivity.class, intent);
        final Button delete = friend.findViewById(R.id.sure_btn);
        waitFor("the friend's profile", () -> friend.getString(R.string.delete).equals(delete.getText().toString()));
        delete.performClick();
        waitFor("the friend deleted", () -> !friends(me, wang));
    }

    @Test
    public void oneToOneChatAndConversationList() throws Exception {
        final String li = member("13915000302", "李医生");
        MainActivity main = signIn("13915000301", "secret1");
        final String me = MyConfig.userCode;
        // The IM login follows sign-in asynchronously; sending before it completes would not reach
        // TIMManager.
        waitFor("the IM login", () -> me.equals(TIMManager.getInstance().getLoginUser()));

        ActivityController<GroupChatActivity> open = chat(li, "李医生", "C2C");
        final GroupChatActivity chat = open.get();
        type(chat, "你好");
        // For one-to-one chats the last message is filed under the recipient's code.
        waitFor("the text sent", () -> "你好".equals(lastMessage(li)));
        sendPicture(chat);
        // A picture's summary is the R.string.image text, not a file name.
        waitFor("the picture sent", () -> chat.getString(R.string.image).equals(lastMessage(li)));
        sendAs(li, TIMConversationType.C2C, me, "收到");
        waitFor("the answer in the chat", () -> ("[me:你好, me:" + chat.getString(R.string.image) + ", them:收到]").equals(shown(chat)));
        // The chat is destroyed before the next message, so the conversation list is checked with
        // no chat screen open.
        open.pause().stop().destroy();

        sendAs(li, TIMConversationType.C2C, me, "再见");
        // The newest conversation is awaited at index 0, with the last text as its content.
        waitFor("the conversation listed", () -> !MyConfig.messageList.isEmpty()
                && "再见".equals(MyConfig.messageList.get(0).getContent()));
        MessageModel conversation = MyConfig.messageList.get(0);
        assertEquals(li, conversation.getYhdh());
        assertEquals("李医生", conversation.getNickName());
        assertFalse(conversation.isRead());

        final RecyclerView list = msgFragment(main).getView().findViewById(R.id.swipe_target);
        // Rows: the organization notice, the guide services, then the conversations.
        final int at = list.getAdapter().getItemCount() - MyConfig.messageList.size();
        View row = row(list, at);
        assertEquals("李医生", text(row, R.id.name_tv));
        assertEquals("再见", text(row, R.id.content_tv));
        // Opening the conversation from its row also marks it read, as the assertion after the
        // click checks.
        row.findViewById(R.id.layout_content).performClick();
        GroupChatActivity again = next(main, GroupChatActivity.class);
        assertEquals(li, again.getIntent().getStringExtra("qlid"));
        assertTrue(conversation.isRead());

        // The meeting service drops the line: the list logs in again, with the saved account.
        QualerexVideoMeeting.resetService();
        // The list is attached before the meeting login, so it is present when the line drops.
        MsgFragment messages = msgFragment(main);
        // The login uses the signed-in user's name and code, with the list's default server
        // address.
        QualerexVideoSDK.getInstance().setServerAddr(MsgFragment.DEFAULT_SERVER);
        VideoSDKHelper.getInstance().setNickName(MyConfig.userName);
        VideoSDKHelper.getInstance().setUserId(MyConfig.userCode);
        VideoSDKHelper.getInstance().login(main);
        final QualerexVideoMgr meetings = QualerexVideoMgr.getInstance();
        waitFor("the meeting login", meetings::isLogin);
        meetings.dropLine(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NETWORK_ERROR);
        waitFor("the login again", meetings::isLogin);
        // The repeated login must use the list's DEFAULT_ACCOUNT and DEFAULT_PASSWORD.
        assertEquals(MsgFragment.DEFAULT_ACCOUNT, meetings.getLoginDat().authAcnt);
        assertEquals(MsgFragment.DEFAULT_PASSWORD, meetings.getLoginDat().authPswd);
        // Once the list is gone, it no longer does.
        main.getSupportFragmentManager().beginTransaction().remove(messages.getParentFragment()).commitNow();
        meetings.dropLine(CRVIDEOSDK_ERR_DEF.CRVIDEOSDK_NETWORK_ERROR);
        // Pending calls are flushed first, so a login that did start would show before the
        // assertion.
        settleCalls();
        assertFalse(meetings.isLogin());
    }

    @Test
    public void createGroupInviteRemoveRename() throws Exception {
        Map<String, Object> bob = user("13915000402", "Bob");
        Map<String, Object> carl = user("13915000403", "Carl");
        Map<String, Object> dan = user("13915000404", "Dan");
        MainActivity main = signIn("13915000401", "secret1");
        final String me = MyConfig.userCode;
        // The creator is renamed to Amy because the default group name joins the members' names
        // with "、".
        server.state.first("users", "yhdm", me).put("yhmc", "Amy");
        befriend(me, bob);
        befriend(me, carl);
        befriend(me, dan);

        // Three friends, so three contacts are awaited before Bob and Carl are ticked.
        GroupChatActivity chat = createGroup(main, 3, "Bob", "Carl").get();
        final String qlid = chat.getIntent().getStringExtra("qlid");
        // The creator comes first, then the chosen friends in the order they were ticked.
        assertEquals(Arrays.asList(me, bob.get("yhdm"), carl.get("yhdm")), groupMembers(qlid));
        // The IM group and the server's member table must hold the same codes in the same order.
        assertEquals(groupMembers(qlid), TIMManager.getGroupMembers(qlid));
        assertEquals("Amy、Bob、Carl", server.state.byId("groupChats", qlid).get("qlmc"));

        GroupChatListActivity groups = open(GroupChatListActivity.class, null);
        final RecyclerView groupList = groups.findViewById(R.id.swipe_target);
        waitFor("the group listed", () -> groupList.getAdapter().getItemCount() == 1);
        assertEquals("Amy、Bob、Carl", text(row(groupList, 0), R.id.tv_user_item_name));

        // The chat's share_img opens the group's detail screen with its member grid.
        chat.findViewById(R.id.share_img).performClick();
        final GroupLookActivity look = next(chat, GroupLookActivity.class);
        final RecyclerView grid = look.findViewById(R.id.group_rv);
        final String invite = look.getString(R.string.invite), remove = look.getString(R.string.remove);
        // For the creator, the grid ends with an invite tile at index 3 and a remove tile at index
        // 4.
        waitFor("the members", () -> ("[Amy, Bob, Carl, " + invite + ", " + remove + "]").equals(memberNames(grid)));

        row(grid, 3).performClick();
        // Only Dan is a friend outside the group, so the invite picker lists one contact.
        choose(next(look, CreateGroupActivity.class), 1, "Dan");
        waitFor("Dan invited", () -> groupMembers(qlid).contains(dan.get("yhdm")));
        waitFor("the invite done", () -> look.getString(R.string.invitesuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(TIMManager.getGroupMembers(qlid).contains(dan.get("yhdm")));

        row(grid, 4).performClick();
        // The remove picker lists the three members other than the creator: Bob, Carl and Dan.
        choose(next(look, CreateGroupActivity.class), 3, "Bob");
        waitFor("Bob removed", () -> look.getString(R.string.deletesuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Arrays.asList(me, carl.get("yhdm"), dan.get("yhdm")), groupMembers(qlid));
        assertFalse(TIMManager.getGroupMembers(qlid).contains(bob.get("yhdm")));

        look.findViewById(R.id.edit_img).performClick();
        EditGroupNameActivity rename = next(look, EditGroupNameActivity.class);
        ((TextView) rename.findViewById(R.id.feedback_tv)).setText("会诊群");
        rename.findViewById(R.id.click_tv).performClick();
        // The rename screen finishing marks the server's reply; the name is then read from
        // groupChats.
        waitFor("the group renamed", rename::isFinishing);
        assertEquals("会诊群", server.state.byId("groupChats", qlid).get("qlmc"));

        // The chat SDK refuses the next group: the screen says so and the server's new group is dissolved.
        TIMManager.getInstance().logout(null);
        CreateGroupActivity refused = open(CreateGroupActivity.class, new Intent(main, CreateGroupActivity.class).putExtra("type", "create"));
        choose(refused, 3, "Carl", "Dan");
        waitFor("the failure shown", () -> refused.getString(R.string.oprate_error).equals(ShadowToast.getTextOfLatestToast()));
        settleCalls();
        // Only the first group stays undissolved; the refused one must carry sfjs "Y" after the
        // calls settle.
        assertEquals(1, server.state.where("groupChats", g -> me.equals(g.get("cjzdm")) && !"Y".equals(g.get("sfjs"))).size());
    }

    @Test
    public void createGroupKeepsContactsTickedBeforeSearch() throws Exception {
        Map<String, Object> bob = user("13915000902", "Bob");
        Map<String, Object> carl = user("13915000903", "Carl");
        MainActivity main = signIn("13915000901", "secret1");
        final String me = MyConfig.userCode;
        befriend(me, bob);
        befriend(me, carl);
        CreateGroupActivity create = open(CreateGroupActivity.class, new Intent(main, CreateGroupActivity.class).putExtra("type", "create"));
        shadowOf(create).clearNextStartedActivities();  // a permission request
        final ListView list = create.findViewById(R.id.country_lvcountry);
        waitFor("the contacts to choose from", () -> list.getAdapter().getCount() == 2);
        // Bob is ticked in the full list before any filter is applied.
        list.performItemClick(null, names(list).indexOf("Bob"), 0);
        // Bob, ticked, is hidden by the search for Carl.
        ((EditText) create.findViewById(R.id.search_et)).setText("Carl");
        // The search filters the list as text changes, with no editor action.
        assertEquals("[Carl]", names(list).toString());
        // After filtering, Carl is row 0.
        list.performItemClick(null, 0, 0);
        create.findViewById(R.id.click_tv).performClick();
        waitFor("the group chat opened", () -> shadowOf(create).peekNextStartedActivity() != null);
        final String qlid = shadowOf(create).getNextStartedActivity().getStringExtra("qlid");
        // Bob stays a member, although he was filtered out of view when finish was pressed.
        assertEquals(Arrays.asList(me, bob.get("yhdm"), carl.get("yhdm")), groupMembers(qlid));
        assertEquals(groupMembers(qlid), TIMManager.getGroupMembers(qlid));
    }

    @Test
    public void groupChatMessagesAndConversationList() throws Exception {
        Map<String, Object> bob = user("13915000502", "Bob");
        Map<String, Object> carl = user("13915000503", "Carl");
        MainActivity main = signIn("13915000501", "secret1");
        befriend(MyConfig.userCode, bob);
        befriend(MyConfig.userCode, carl);
        // Two friends, so two contacts are awaited in the picker.
        ActivityController<GroupChatActivity> open = createGroup(main, 2, "Bob", "Carl");
        final GroupChatActivity chat = open.get();
        final String qlid = chat.getIntent().getStringExtra("qlid");
        final String name = (String) server.state.byId("groupChats", qlid).get("qlmc");
        // The toolbar title must match the name the server gave the group.
        waitFor("the group's name", () -> name.equals(((TextView) chat.findViewById(R.id.toolbar_title)).getText().toString()));

        type(chat, "大家好");
        waitFor("the text sent", () -> "大家好".equals(lastMessage(qlid)));
        sendPicture(chat);
        waitFor("the picture sent", () -> chat.getString(R.string.image).equals(lastMessage(qlid)));
        // Bob sends to the group from his side, so the chat shows his text under "them:".
        sendAs((String) bob.get("yhdm"), TIMConversationType.Group, qlid, "收到");
        waitFor("Bob's answer in the chat", () -> ("[me:大家好, me:" + chat.getString(R.string.image) + ", them:收到]").equals(shown(chat)));
        open.pause().stop().destroy();

        // This message arrives after the chat is destroyed, so only the conversation list can show
        // it.
        sendAs((String) carl.get("yhdm"), TIMConversationType.Group, qlid, "开会");
        waitFor("the group conversation listed", () -> !MyConfig.messageList.isEmpty()
                && "开会".equals(MyConfig.messageList.get(0).getContent()));
        MessageModel conversation = MyConfig.messageList.get(0);
        // A group conversation carries the group's id and name instead of a user's.
        assertEquals(qlid, conversation.getGroupId());
        assertEquals(name, conversation.getGroupName());
        assertFalse(conversation.isRead());
    }

    @Test
    public void leaveAndDissolveGroup() throws Exception {
        final String bob = member("13915000602", "Bob");
        MainActivity main = signIn("13915000601", "secret1");
        // The users row is looked up by Bob's code, since member() returned the code only.
        befriend(MyConfig.userCode, server.state.first("users", "yhdm", bob));
        final String qlid = createGroup(main, 1, "Bob").get().getIntent().getStringExtra("qlid");
        // One intent serves both users' views of the group's detail screen.
        Intent intent = new Intent(main, GroupLookActivity.class).putExtra("qlid", qlid).putExtra("name", "");

        signIn("13915000602", "secret");
        final GroupLookActivity asMember = open(GroupLookActivity.class, intent);
        final RecyclerView grid = asMember.findViewById(R.id.group_rv);
        // A member who did not create the group sees no remove tile.
        waitFor("the members", () -> grid.getAdapter().getItemCount() == 3);  // two members and invite
        assertEquals(asMember.getString(R.string.invite), text(row(grid, 2), R.id.name_tv));
        // For a member, sure_btn leaves the group.
        asMember.findViewById(R.id.sure_btn).performClick();
        waitFor("Bob left", () -> asMember.getString(R.string.exitsuccess).equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(groupMembers(qlid).contains(bob));

        signIn("13915000601", "secret1");
        EditGroupNameActivity rename = Robolectric.buildActivity(EditGroupNameActivity.class,
                new Intent(main, EditGroupNameActivity.class).putExtra("qlid", qlid).putExtra("name", "")).setup().get();
        // An empty name is refused at once, before any server call, so no wait is needed.
        rename.findViewById(R.id.click_tv).performClick();
        assertEquals(rename.getString(R.string.groupnamenotempty), ShadowToast.getTextOfLatestToast());

        final GroupLookActivity asCreator = open(GroupLookActivity.class, intent);
        final Button dissolve = asCreator.findViewById(R.id.sure_btn);
        // For the creator, sure_btn reads as exit-and-dissolve once the group's data has loaded.
        waitFor("the creator's view", () -> asCreator.getString(R.string.exitanddissolve).equals(dissolve.getText().toString()));
        dissolve.performClick();
        waitFor("the group dissolved", () -> asCreator.getString(R.string.groupisdissolve).equals(ShadowToast.getTextOfLatestToast()));
        // Dissolving marks the group with sfjs "Y" in groupChats.
        assertEquals("Y", server.state.byId("groupChats", qlid).get("sfjs"));
        final GroupChatListActivity groups = open(GroupChatListActivity.class, null);
        // nothing_tv shows when the creator has no group left to list.
        waitFor("no group listed", () -> groups.findViewById(R.id.nothing_tv).getVisibility() == View.VISIBLE);
    }

    @Test
    public void qrCardSaveShareAndScan() throws Exception {
        MainActivity main = signIn("13915000701", "secret1");
        String me = MyConfig.userCode;
        // The back button of a doctor's code opened over the main screen closes it.
        final QRCodeActivity over = open(QRCodeActivity.class, null);
        waitFor("the doctor's code", () -> shownBitmap(over.findViewById(R.id.qrcode_img)) != null);
        over.findViewById(R.id.back_img).performClick();
        assertTrue(over.isFinishing());

        MyCodeActivity mine = card(main, "grmp", me);
        // A personal card encodes the server address with lx=grmp and the user's code as yhdm.
        assertEquals(server.baseUrl() + "qrcode?lx=grmp&yhdm=" + me, decode(shownBitmap(mine.findViewById(R.id.shareMsg_img))));
        // The log is cleared, so the first OnekeyShare entry belongs to this click.
        ShadowLog.clear();
        mine.findViewById(R.id.share_img).performClick();
        assertTrue(ShadowLog.getLogsForTag("OnekeyShare").get(0).msg.contains("image=true"));

        final QRCodeActivity doctor = open(QRCodeActivity.class, null);
        final ImageView qr = doctor.findViewById(R.id.qrcode_img);
        waitFor("the doctor's code", () -> shownBitmap(qr) != null);
        // The doctor's code encodes lx=ys with the user's code as ysdm.
        assertEquals(server.baseUrl() + "qrcode?lx=ys&ysdm=" + me, decode(shownBitmap(qr)));
        // The card needs one layout pass to have a height before it is saved.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));  // the card's layout
        // A long press on the card saves it as a picture.
        doctor.findViewById(R.id.all_rl).performLongClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        // The JPEG of the card is written; the gallery's own decoder does not run under Robolectric.
        File[] saved = new File(Environment.getExternalStorageDirectory(), "drarilio").listFiles();
        assertEquals(1, saved.length);
        // The saved image's height must equal the card view's height.
        assertEquals(doctor.findViewById(R.id.all_rl).getHeight(), BitmapFactory.decodeFile(saved[0].getPath()).getHeight());

        // an organization's card, scanned from the home page's scan button
        Bitmap orgCode = shownBitmap(card(main, "organization", "77").findViewById(R.id.shareMsg_img));
        // Camera permission is granted first, so the scan button goes straight to the capture
        // screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        main.findViewById(R.id.scan_btn).performClick();
        ShadowActivity.IntentForResult scan = shadowOf(main).getNextStartedActivityForResult();
        final WeChatCaptureActivity capture = open(WeChatCaptureActivity.class, scan.intent);
        SurfaceView preview = capture.findViewById(R.id.capture_preview);
        // Each surface callback's surfaceCreated is called by hand, as the system would do when
        // the preview surface appears.
        for (SurfaceHolder.Callback c : shadowOf(preview).getFakeSurfaceHolder().getCallbacks()) {
            c.surfaceCreated(preview.getHolder());
        }
        // The camera is held in a private field of the capture screen, so reflection reads it.
        Field field = WeChatCaptureActivity.class.getDeclaredField("camera");
        field.setAccessible(true);
        Camera camera = (Camera) field.get(capture);
        Camera.Parameters parameters = camera.getParameters();
        // The preview size must match the bitmap, or the frame's byte layout would not fit the
        // size the decoder reads.
        parameters.setPreviewSize(orgCode.getWidth(), orgCode.getHeight());
        camera.setParameters(parameters);
        // The scanner finishes once it reads a code from this frame.
        shadowOf(camera).invokePreviewCallback(frame(orgCode));
        waitFor("the code read", capture::isFinishing);
        // The capture screen's result is handed back to main, as the system does when a
        // started-for-result screen finishes.
        shadowOf(main).receiveResult(scan.intent, shadowOf(capture).getResultCode(), shadowOf(capture).getResultIntent());
        // The scanned organization card opens the organization dialog with zzid 77.
        assertEquals("77", next(main, OrganizeDialogActivity.class).getIntent().getStringExtra("zzid"));
    }

    @Test
    public void friendRulesAndImOffline() throws Exception {
        final String zhao = member("13915000802", "赵医生");
        signIn("13915000801", "secret1");
        final String me = MyConfig.userCode;
        SearchPersonActivity search = open(SearchPersonActivity.class, null);
        // An empty key is refused at once with a toast, before any server call.
        search(search, "");
        assertEquals(search.getString(R.string.searchnotempty), ShadowToast.getTextOfLatestToast());
        // An unknown phone number needs the server's answer, so the toast is awaited.
        search(search, "13915000899");
        waitFor("no such user", () -> "该用户不存在".equals(ShadowToast.getTextOfLatestToast()));

        Intent intent = new Intent(search, PersonDetailActivity.class).putExtra("yhdm", me);
        final PersonDetailActivity self = open(PersonDetailActivity.class, intent);
        // The button is visible on the user's own profile, but pressing it is refused.
        waitFor("the own profile", () -> self.findViewById(R.id.sure_btn).getVisibility() == View.VISIBLE);
        self.findViewById(R.id.sure_btn).performClick();
        assertEquals(self.getString(R.string.hint_addfriendself), ShadowToast.getTextOfLatestToast());

        // The request is sent straight from AddFriendActivity with zhao's code as yhdm.
        intent = new Intent(search, AddFriendActivity.class).putExtra("yhdm", zhao);
        open(AddFriendActivity.class, intent).findViewById(R.id.click_tv).performClick();
        // The request shows up as a friends row whose hydm is zhao.
        waitFor("the request sent", () -> server.state.first("friends", "hydm", zhao) != null);
        signIn("13915000802", "secret");
        final FriendRequestActivity requests = open(FriendRequestActivity.class, null);
        final RecyclerView list = requests.findViewById(R.id.swipe_target);
        waitFor("the request", () -> list.getAdapter().getItemCount() == 1);
        row(list, 0).findViewById(R.id.refuse_btn).performClick();
        waitFor("the request refused", () -> requests.getString(R.string.refuseadd).equals(text(row(list, 0), R.id.hint_tv)));
        // Refusing sets zt to "JJ", so friends() stays false.
        assertEquals("JJ", server.state.first("friends", "hydm", zhao).get("zt"));
        assertFalse(friends(me, zhao));

        // While the IM connection is down, nothing that needs it is sent.
        TIMManager.getInstance().setConnected(false);
        // MyApplication.imOffline follows the connection asynchronously.
        waitFor("the connection lost", () -> MyApplication.imOffline);
        intent = new Intent(search, CreateGroupActivity.class).putExtra("type", "create");
        // With IM offline, finish is refused at once with the login_offline toast.
        open(CreateGroupActivity.class, intent).findViewById(R.id.click_tv).performClick();
        assertEquals(search.getString(R.string.login_offline), ShadowToast.getTextOfLatestToast());
        // The connection is restored and the flag awaited, so the application-wide flag is left
        // cleared.
        TIMManager.getInstance().setConnected(true);
        waitFor("the connection back", () -> !MyApplication.imOffline);
    }
}
