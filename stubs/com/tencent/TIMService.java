/*
 * Keeps all IM state in static maps guarded by one lock. A user record, and each of that user's
 * conversations keyed as type, a slash and the peer, is created the first time any call names it.
 * The TIM classes call in here: most send, friend and group methods check the actor with
 * TIMManager.canAct, change the maps under the lock, and then queue the answer on the main-looper
 * Handler through ok, value or fail, so callbacks run only after the call returns. Delivered
 * copies and group changes go to TIMManager's dispatch and group hooks while the lock is still
 * held, and only for the user TIMManager reports as logged in.
 */
package com.tencent;

import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Part of the Tencent IM stand-in (not an SDK class): the in-process IM service. It keeps every
 * account's profile, friends, pending friend requests and conversations (messages, unread count,
 * draft), the groups with their members, and the uploaded pictures. Messages are delivered as
 * copies into each recipient's conversation; those for the logged-in user also go to
 * TIMManager's listeners. Every answer and notice reaches the app on the main thread.
 * Accounts exist once named; one that never set a friend rule accepts anyone (as every app user
 * sets at login).
 */
final class TIMService {
    static final int ERR_INVALID_PARAMS = 6017;
    static final int ERR_NOT_LOGGED_IN = 6014;
    static final int ERR_FILE_NOT_FOUND = 6004;
    static final int ERR_IO = 6005;
    static final int ERR_USER_SIG = 70001;
    static final int ERR_PERMISSION = 10004;
    static final int ERR_NOT_GROUP_MEMBER = 10007;
    static final int ERR_GROUP_NOT_FOUND = 10010;
    static final int ERR_GROUP_ID_IN_USE = 10025;
    static final String SYSTEM_SENDER = "@TIM#SYSTEM";

    private static class User {
        final String id;
        String nickName = "";
        String faceUrl = "";
        TIMFriendAllowType allowType = TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY;
        final Set<String> friends = new LinkedHashSet<>();
        final Set<String> requestsFrom = new LinkedHashSet<>();
        final Map<String, Conv> convs = new LinkedHashMap<>();

        User(String id) {
            this.id = id;
        }
    }

    private static class Conv {
        final List<TIMMessage> messages = new ArrayList<>();
        TIMMessageDraft draft;
        long unread;
    }

    private static class Group {
        final String id;
        final String type;
        final String owner;
        String name;
        final Set<String> members = new LinkedHashSet<>();

        Group(String id, String type, String name, String owner) {
            this.id = id;
            this.type = type;
            this.name = name;
            this.owner = owner;
        }

        TIMGroupBaseInfo info() {
            return new TIMGroupBaseInfo(id, name, type);
        }
    }

    private static final Object lock = new Object();
    private static final Map<String, User> users = new HashMap<>();
    private static final Map<String, Group> groups = new LinkedHashMap<>();
    private static final Map<String, byte[]> files = new HashMap<>();
    private static long nextId = 1;
    private static Handler mainHandler;

    private TIMService() {
    }

    static void reset() {
        synchronized (lock) {
            users.clear();
            groups.clear();
            files.clear();
        }
    }

    static String nextMsgId() {
        synchronized (lock) {
            return "msg" + (nextId++);
        }
    }

    // ---- delivery to the app ----

    static synchronized void post(Runnable r) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(r);
    }

    static void ok(final TIMCallBack cb) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess();
                }
            }
        });
    }

    static void fail(final TIMCallBack cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onError(code, desc);
                }
            }
        });
    }

    static <T> void value(final TIMValueCallBack<T> cb, final T value) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onSuccess(value);
                }
            }
        });
    }

    static <T> void fail(final TIMValueCallBack<T> cb, final int code, final String desc) {
        post(new Runnable() {
            @Override
            public void run() {
                if (cb != null) {
                    cb.onError(code, desc);
                }
            }
        });
    }

    // ---- accounts and conversations (call with lock held) ----

    private static User user(String id) {
        User u = users.get(id);
        if (u == null) {
            u = new User(id);
            users.put(id, u);
        }
        return u;
    }

    private static Conv conv(String owner, TIMConversationType type, String peer) {
        User u = user(owner);
        // conversations() splits this key at the first slash, which works because enum names hold
        // no slash, so a peer that contains one still comes back whole.
        String key = type + "/" + peer;
        Conv c = u.convs.get(key);
        if (c == null) {
            c = new Conv();
            u.convs.put(key, c);
        }
        return c;
    }

    private static boolean isSession(String id) {
        return id != null && id.equals(TIMManager.getInstance().getLoginUser());
    }

    /** Stores a copy of msg in recipient's conversation and hands it to the app if it is theirs. */
    private static void deliver(String recipient, TIMConversationType type, String peer, TIMMessage msg) {
        TIMMessage copy = new TIMMessage(msg, new TIMConversation(recipient, type, peer));
        copy.status = TIMMessageStatus.SendSucc;
        Conv c = conv(recipient, type, peer);
        c.messages.add(copy);
        c.unread++;
        if (isSession(recipient)) {
            TIMManager.getInstance().dispatchMessage(copy);
        }
    }

    private static void notice(String recipient, TIMElem elem) {
        TIMMessage msg = new TIMMessage();
        msg.addElement(elem);
        msg.sender = SYSTEM_SENDER;
        deliver(recipient, TIMConversationType.System, "", msg);
    }

    private static void snsNotice(String recipient, TIMSNSSystemType type, String about) {
        List<TIMSNSChangeInfo> list = new ArrayList<>();
        list.add(new TIMSNSChangeInfo(about));
        notice(recipient, new TIMSNSSystemElem(type, list));
    }

    static TIMUserProfile profile(String id) {
        synchronized (lock) {
            User u = user(id);
            return new TIMUserProfile(u.id, u.nickName, u.faceUrl, u.allowType);
        }
    }

    static List<TIMConversation> conversations(String owner) {
        List<TIMConversation> list = new ArrayList<>();
        synchronized (lock) {
            for (String key : user(owner).convs.keySet()) {
                int slash = key.indexOf('/');
                list.add(new TIMConversation(owner, TIMConversationType.valueOf(key.substring(0, slash)),
                        key.substring(slash + 1)));
            }
        }
        return list;
    }

    static byte[] file(String uuid) {
        synchronized (lock) {
            return files.get(uuid);
        }
    }

    // ---- messages ----

    static void send(TIMConversation conversation, TIMMessage msg, TIMValueCallBack<TIMMessage> cb) {
        String actor = conversation.owner;
        TIMConversationType type = conversation.getType();
        String peer = conversation.getPeer();
        if (!TIMManager.canAct(actor)) {
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        if (msg == null || msg.getElementCount() == 0 || peer.length() == 0
                || (type != TIMConversationType.C2C && type != TIMConversationType.Group)) {
            fail(cb, ERR_INVALID_PARAMS, "invalid message or conversation");
            return;
        }
        synchronized (lock) {
            Group g = null;
            if (type == TIMConversationType.Group) {
                g = groups.get(peer);
                if (g == null) {
                    fail(cb, ERR_GROUP_NOT_FOUND, "group not found: " + peer);
                    return;
                }
                if (!g.members.contains(actor)) {
                    fail(cb, ERR_NOT_GROUP_MEMBER, "not a member of " + peer);
                    return;
                }
            }
            msg.sender = actor;
            msg.conversation = conversation;
            msg.timestamp = System.currentTimeMillis() / 1000;
            Conv mine = conv(actor, type, peer);
            if (!mine.messages.contains(msg)) {
                mine.messages.add(msg);
            }
            String uploadError = upload(msg);
            if (uploadError != null) {
                msg.status = TIMMessageStatus.SendFail;
                fail(cb, ERR_FILE_NOT_FOUND, uploadError);
                return;
            }
            msg.status = TIMMessageStatus.SendSucc;
            if (g == null) {
                if (!peer.equals(actor)) {
                    deliver(peer, type, actor, msg);
                }
            } else {
                for (String member : g.members) {
                    if (!member.equals(actor)) {
                        deliver(member, type, peer, msg);
                    }
                }
            }
        }
        value(cb, msg);
    }

    /** Uploads the pictures of msg's image elements; returns an error text or null. */
    private static String upload(TIMMessage msg) {
        for (TIMElem elem : msg.elems()) {
            if (!(elem instanceof TIMImageElem)) {
                continue;
            }
            TIMImageElem image = (TIMImageElem) elem;
            if (!image.getImageList().isEmpty()) {
                continue;
            }
            File f = new File(image.getPath() == null ? "" : image.getPath());
            byte[] data;
            try {
                data = readFile(f);
            } catch (IOException e) {
                return "cannot read image " + f + ": " + e;
            }
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeByteArray(data, 0, data.length, bounds);
            long id = nextId++;
            ArrayList<TIMImage> list = new ArrayList<>();
            for (TIMImageType t : TIMImageType.values()) {
                String uuid = "img" + id + "_" + t.name().toLowerCase();
                // Each of the three sizes gets the same bytes and the same decoded width and
                // height, so thumb and large are plain copies of the original here, unlike the
                // SDK's service, which scales them.
                files.put(uuid, data);
                list.add(new TIMImage(uuid, t, data.length, Math.max(bounds.outWidth, 0),
                        Math.max(bounds.outHeight, 0)));
            }
            image.setUploaded((int) id, list);
        }
        return null;
    }

    private static byte[] readFile(File f) throws IOException {
        FileInputStream in = new FileInputStream(f);
        try {
            byte[] data = new byte[(int) f.length()];
            int off = 0;
            while (off < data.length) {
                int n = in.read(data, off, data.length - off);
                if (n < 0) {
                    break;
                }
                off += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    static void history(TIMConversation conversation, int count, TIMMessage lastMsg,
                        TIMValueCallBack<List<TIMMessage>> cb) {
        if (conversation.owner == null) {
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        List<TIMMessage> result = new ArrayList<>();
        synchronized (lock) {
            List<TIMMessage> all = conv(conversation.owner, conversation.getType(), conversation.getPeer()).messages;
            int end = all.size();
            if (lastMsg != null) {
                for (int i = 0; i < all.size(); i++) {
                    if (all.get(i).getMsgId().equals(lastMsg.getMsgId())) {
                        end = i;
                        break;
                    }
                }
            }
            for (int i = end - 1; i >= 0 && result.size() < count; i--) {
                result.add(all.get(i));
            }
        }
        value(cb, result);
    }

    static void removeMessage(TIMConversation conversation, TIMMessage msg) {
        if (conversation.owner == null) {
            return;
        }
        synchronized (lock) {
            conv(conversation.owner, conversation.getType(), conversation.getPeer()).messages.remove(msg);
        }
    }

    static void setDraft(TIMConversation conversation, TIMMessageDraft draft) {
        if (conversation.owner == null) {
            return;
        }
        synchronized (lock) {
            conv(conversation.owner, conversation.getType(), conversation.getPeer()).draft = draft;
        }
    }

    static TIMMessageDraft getDraft(TIMConversation conversation) {
        if (conversation.owner == null) {
            return null;
        }
        synchronized (lock) {
            return conv(conversation.owner, conversation.getType(), conversation.getPeer()).draft;
        }
    }

    static long unread(TIMConversation conversation) {
        if (conversation.owner == null) {
            return 0;
        }
        synchronized (lock) {
            return conv(conversation.owner, conversation.getType(), conversation.getPeer()).unread;
        }
    }

    static void markRead(TIMConversation conversation) {
        if (conversation.owner == null) {
            return;
        }
        synchronized (lock) {
            conv(conversation.owner, conversation.getType(), conversation.getPeer()).unread = 0;
        }
    }

    // ---- profile and friends (for the acting user) ----

    static void setProfile(String actor, String nickName, String faceUrl, TIMFriendAllowType allowType,
                           TIMCallBack cb) {
        if (!TIMManager.canAct(actor)) {
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (lock) {
            User u = user(actor);
            if (nickName != null) {
                u.nickName = nickName;
            }
            if (faceUrl != null) {
                u.faceUrl = faceUrl;
            }
            if (allowType != null) {
                u.allowType = allowType;
            }
        }
        ok(cb);
    }

    static List<TIMUserProfile> profiles(List<String> ids) {
        List<TIMUserProfile> list = new ArrayList<>();
        for (String id : ids) {
            if (id != null && id.length() > 0) {
                list.add(profile(id));
            }
        }
        return list;
    }

    static List<TIMUserProfile> friends(String actor) {
        List<String> ids;
        synchronized (lock) {
            ids = new ArrayList<>(user(actor).friends);
        }
        return profiles(ids);
    }

    static List<TIMFriendResult> addFriends(String actor, List<TIMAddFriendRequest> requests) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (lock) {
            User me = user(actor);
            for (TIMAddFriendRequest req : requests) {
                String id = req.getIdentifier();
                if (id == null || id.length() == 0 || id.equals(actor)) {
                    results.add(new TIMFriendResult(id, TIMFriendResult.STATUS_DENIED));
                    continue;
                }
                User other = user(id);
                int status;
                if (me.friends.contains(id)) {
                    status = TIMFriendResult.STATUS_ALREADY_FRIEND;
                } else if (me.requestsFrom.contains(id)
                        || other.allowType == TIMFriendAllowType.TIM_FRIEND_ALLOW_ANY) {
                    me.friends.add(id);
                    other.friends.add(actor);
                    me.requestsFrom.remove(id);
                    other.requestsFrom.remove(actor);
                    snsNotice(actor, TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, id);
                    snsNotice(id, TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND, actor);
                    status = TIMFriendResult.STATUS_SUCC;
                } else if (other.allowType == TIMFriendAllowType.TIM_FRIEND_DENY_ANY) {
                    status = TIMFriendResult.STATUS_DENIED;
                } else {
                    other.requestsFrom.add(actor);
                    snsNotice(id, TIMSNSSystemType.TIM_SNS_SYSTEM_ADD_FRIEND_REQ, actor);
                    status = TIMFriendResult.STATUS_PENDING;
                }
                results.add(new TIMFriendResult(id, status));
            }
        }
        return results;
    }

    static List<TIMFriendResult> delFriends(String actor, TIMDelFriendType type, List<TIMAddFriendRequest> requests) {
        List<TIMFriendResult> results = new ArrayList<>();
        synchronized (lock) {
            User me = user(actor);
            for (TIMAddFriendRequest req : requests) {
                String id = req.getIdentifier();
                if (id == null || !me.friends.remove(id)) {
                    results.add(new TIMFriendResult(id, TIMFriendResult.STATUS_NOT_FRIEND));
                    continue;
                }
                snsNotice(actor, TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, id);
                if (type == TIMDelFriendType.TIM_FRIEND_DEL_BOTH && user(id).friends.remove(actor)) {
                    snsNotice(id, TIMSNSSystemType.TIM_SNS_SYSTEM_DEL_FRIEND, actor);
                }
                results.add(new TIMFriendResult(id, TIMFriendResult.STATUS_SUCC));
            }
        }
        return results;
    }

    /** Who asked actor to be friends and waits for an answer (addFriend back accepts). */
    static List<String> friendRequests(String actor) {
        synchronized (lock) {
            return new ArrayList<>(user(actor).requestsFrom);
        }
    }

    // ---- groups (for the acting user) ----

    static void createGroup(String actor, String type, List<String> members, String name, String groupId,
                            TIMValueCallBack<String> cb) {
        if (!TIMManager.canAct(actor)) {
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        String id;
        synchronized (lock) {
            id = groupId == null || groupId.length() == 0 ? "@TGS#" + (nextId++) : groupId;
            if (groups.containsKey(id)) {
                fail(cb, ERR_GROUP_ID_IN_USE, "group id in use: " + id);
                return;
            }
            Group g = new Group(id, type, name == null ? "" : name, actor);
            groups.put(id, g);
            g.members.add(actor);
            if (members != null) {
                g.members.addAll(members);
            }
            for (String m : g.members) {
                joined(g, m, actor);
            }
        }
        value(cb, id);
    }

    /** Tells m of joining g (a notice when someone else added them, onGroupAdd for the app). */
    private static void joined(Group g, String m, String actor) {
        if (!m.equals(actor)) {
            notice(m, new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_INVITED_TO_GROUP_TYPE, g.id, actor));
        }
        if (isSession(m)) {
            TIMManager.getInstance().groupAdded(g.info());
        }
    }

    private static Group memberGroup(String actor, String groupId, TIMCallBack cb, TIMValueCallBack<?> vcb) {
        Group g = groups.get(groupId);
        if (g == null) {
            if (cb != null) {
                fail(cb, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
            } else {
                fail(vcb, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
            }
            return null;
        }
        if (!g.members.contains(actor)) {
            if (cb != null) {
                fail(cb, ERR_NOT_GROUP_MEMBER, "not a member of " + groupId);
            } else {
                fail(vcb, ERR_NOT_GROUP_MEMBER, "not a member of " + groupId);
            }
            return null;
        }
        return g;
    }

    static void inviteMembers(String actor, String groupId, List<String> ids,
                              TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (lock) {
            Group g = memberGroup(actor, groupId, null, cb);
            if (g == null) {
                return;
            }
            List<String> added = new ArrayList<>();
            for (String id : ids) {
                if (g.members.contains(id)) {
                    results.add(new TIMGroupMemberResult(id, TIMGroupMemberResult.RESULT_ALREADY_MEMBER));
                } else {
                    g.members.add(id);
                    added.add(id);
                    results.add(new TIMGroupMemberResult(id, TIMGroupMemberResult.RESULT_SUCC));
                }
            }
            membersJoined(g, added, actor);
        }
        value(cb, results);
    }

    private static void membersJoined(Group g, List<String> added, String actor) {
        for (String id : added) {
            joined(g, id, actor);
        }
        String session = TIMManager.getInstance().getLoginUser();
        if (!added.isEmpty() && g.members.contains(session) && !added.contains(session)) {
            TIMManager.getInstance().membersJoined(g.id, added);
        }
    }

    static void deleteMembers(String actor, String groupId, List<String> ids,
                              TIMValueCallBack<List<TIMGroupMemberResult>> cb) {
        List<TIMGroupMemberResult> results = new ArrayList<>();
        synchronized (lock) {
            Group g = memberGroup(actor, groupId, null, cb);
            if (g == null) {
                return;
            }
            if (!actor.equals(g.owner)) {
                fail(cb, ERR_PERMISSION, "only the owner removes members");
                return;
            }
            List<String> removed = new ArrayList<>();
            for (String id : ids) {
                if (g.members.remove(id)) {
                    removed.add(id);
                    notice(id, new TIMGroupSystemElem(TIMGroupSystemElemType.TIM_GROUP_SYSTEM_KICK_OFF_FROM_GROUP_TYPE, g.id, actor));
                    results.add(new TIMGroupMemberResult(id, TIMGroupMemberResult.RESULT_SUCC));
                } else {
                    results.add(new TIMGroupMemberResult(id, TIMGroupMemberResult.RESULT_FAIL));
                }
            }
            membersLeft(g, removed);
        }
        value(cb, results);
    }

    private static void membersLeft(Group g, List<String> removed) {
        if (removed.isEmpty()) {
            return;
        }
        String session = TIMManager.getInstance().getLoginUser();
        if (removed.contains(session)) {
            TIMManager.getInstance().groupDeleted(g.id);
        } else if (g.members.contains(session)) {
            TIMManager.getInstance().membersQuit(g.id, removed);
        }
        if (g.members.isEmpty()) {
            groups.remove(g.id);
        }
    }

    static void applyJoin(String actor, String groupId, TIMCallBack cb) {
        if (!TIMManager.canAct(actor)) {
            fail(cb, ERR_NOT_LOGGED_IN, "not logged in");
            return;
        }
        synchronized (lock) {
            Group g = groups.get(groupId);
            if (g == null) {
                fail(cb, ERR_GROUP_NOT_FOUND, "group not found: " + groupId);
                return;
            }
            if (!g.members.contains(actor)) {
                if ("Private".equals(g.type)) {
                    fail(cb, ERR_PERMISSION, "private groups take members by invitation");
                    return;
                }
                g.members.add(actor);
                membersJoined(g, Collections.singletonList(actor), actor);
            }
        }
        ok(cb);
    }

    static void quit(String actor, String groupId, TIMCallBack cb) {
        synchronized (lock) {
            Group g = memberGroup(actor, groupId, cb, null);
            if (g == null) {
                return;
            }
            g.members.remove(actor);
            membersLeft(g, Collections.singletonList(actor));
        }
        ok(cb);
    }

    static void rename(String actor, String groupId, String name, TIMCallBack cb) {
        synchronized (lock) {
            Group g = memberGroup(actor, groupId, cb, null);
            if (g == null) {
                return;
            }
            g.name = name == null ? "" : name;
            if (g.members.contains(TIMManager.getInstance().getLoginUser())) {
                TIMManager.getInstance().groupUpdated(g.info());
            }
        }
        ok(cb);
    }

    static List<TIMGroupBaseInfo> groupList(String actor) {
        List<TIMGroupBaseInfo> list = new ArrayList<>();
        synchronized (lock) {
            for (Group g : groups.values()) {
                if (g.members.contains(actor)) {
                    list.add(g.info());
                }
            }
        }
        return list;
    }

    static List<String> groupMembers(String groupId) {
        synchronized (lock) {
            Group g = groups.get(groupId);
            return g == null ? new ArrayList<String>() : new ArrayList<>(g.members);
        }
    }
}
