/*
 * Part of the stand-in server (see StandInServer): the paths of the social jobs. Discover posts
 * with their comments, replies and likes; circles with their categories and members; organizations
 * with their structure and join requests; friends and friend requests; group chats; QR cards.
 *
 * Tables (rows as the app's models name their fields, plus the keys that join them):
 *   posts (id = dtid), postComments (id = plid), postReplies (id = hfid), postLikes, discoverMessages,
 *   circles (id = qzid), circleCategories (mkid), circleMembers (qzid, yhdm, cyzt, yhlx),
 *   organizations (id = zzjcxxid), orgUnits (id = zzjgid, sjzzid the parent unit),
 *   orgMembers (zzjcxxid, zzjgid, yhdm, yhlx, ryzt), friends (yhdm asks hydm, zt SQ/TY/JJ),
 *   groupChats (id = qlid), groupMembers (qlid, yhdm), lastMessages, shareTokens, readMarks.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

final class SocialRoutes {

    /** The fields of model/YhxxBean that a user row gives out (the password stays in). */
    private static final String[] USER_FIELDS = {"id", "yhdm", "yhzh", "yhmc", "yhdh", "yhyx", "yhcsqr",
            "yhxbdm", "yhxbmc", "yhlxdm", "yhlxmc", "yhjgdm", "yhjgmc", "yhzcdm", "yhzcmc", "yhjbdm", "yhjbmc",
            "sdzt", "yxqx", "cjsj", "gxsj", "txtpdz", "jwd", "sheng", "shi", "quxian", "sfyzgqz", "rzzt"};

    private static State st;

    private SocialRoutes() {
    }

    static void register(StandInServer s) {
        st = s.state;
        discover(s);
        circles(s);
        organizations(s);
        friends(s);
        groupChats(s);
        cards(s);
    }

    // ------------------------------------------------------------------ helpers

    /** Success that the screens accept: SUCCESS, messageList[0].code XTXX_CZCG, a transfer. */
    private static Map<String, Object> done(Object transfer) {
        Map<String, Object> m = StandInServer.ok(transfer == null ? new LinkedHashMap<String, Object>() : transfer);
        m.put("messageList", Collections.singletonList(msg("XTXX_CZCG", "操作成功")));
        return m;
    }

    /** A refusal that the screens show: FAILED with a message, and an empty transfer (most check it). */
    private static Map<String, Object> no(String message) {
        Map<String, Object> m = StandInServer.failed("XTXX_CZSB", message);
        m.put("transfer", new LinkedHashMap<String, Object>());
        return m;
    }

    private static Map<String, Object> msg(String code, String value) {
        return map("code", code, "value", value);
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    private static String str(Object o) {
        return o == null ? null : String.valueOf(o);
    }

    private static boolean eq(Object a, Object b) {
        return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
    }

    private static String now() {
        return new SimpleDateFormat("yyyyMMddHHmmss").format(new Date());
    }

    private static String me(Req req) {
        return str(req.user().get("yhdm"));
    }

    /** One page of a list: pageNumber counts from 0; without pageSize the whole list. */
    private static <T> List<T> page(List<T> all, Req req) {
        String size = req.p("pageSize");
        if (size == null || size.isEmpty()) {
            return all;
        }
        int n = Integer.parseInt(size);
        int from = (req.p("pageNumber") == null ? 0 : Integer.parseInt(req.p("pageNumber"))) * n;
        if (n <= 0 || from >= all.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + n)));
    }

    /** Newest first, by a yyyyMMddHHmmss time field, then by id. */
    private static List<Map<String, Object>> newestFirst(List<Map<String, Object>> rows, String timeField) {
        List<Map<String, Object>> out = new ArrayList<>(rows);
        Collections.sort(out, new Comparator<Map<String, Object>>() {
            @Override
            public int compare(Map<String, Object> a, Map<String, Object> b) {
                int c = String.valueOf(b.get(timeField)).compareTo(String.valueOf(a.get(timeField)));
                return c != 0 ? c : Long.compare(num(b.get("id")), num(a.get("id")));
            }
        });
        return out;
    }

    private static long num(Object id) {
        try {
            return Long.parseLong(String.valueOf(id));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** The values of a list parameter (yhdms come joined by '&' or ','). */
    private static List<String> list(String value) {
        List<String> out = new ArrayList<>();
        if (value != null) {
            for (String v : value.split("[&,;]")) {
                if (!v.trim().isEmpty() && !out.contains(v.trim())) {
                    out.add(v.trim());
                }
            }
        }
        return out;
    }

    private static Map<String, Object> user(String yhdm) {
        return yhdm == null ? null : st.first("users", "yhdm", yhdm);
    }

    private static String userName(String yhdm) {
        Map<String, Object> u = user(yhdm);
        return u == null ? null : str(u.get("yhmc"));
    }

    private static String userAvatar(String yhdm) {
        Map<String, Object> u = user(yhdm);
        return u == null ? null : str(u.get("txtpdz"));
    }

    /** A user as model/YhxxBean (and the address-book rows) read it. */
    private static Map<String, Object> userView(Map<String, Object> u) {
        Map<String, Object> v = new LinkedHashMap<>();
        for (String f : USER_FIELDS) {
            if (u.containsKey(f)) {
                v.put(f, u.get(f));
            }
        }
        return v;
    }

    /** Every file part of a multipart body, in order (Req keeps only the last of a repeated name). */
    private static List<Req.Upload> allFiles(Req req, String field) {
        List<Req.Upload> out = new ArrayList<>();
        byte[] body = req.body;
        if (body == null || body.length < 4 || body[0] != '-' || body[1] != '-') {
            Req.Upload one = req.files.get(field);
            if (one != null) {
                out.add(one);
            }
            return out;
        }
        String text = new String(body, java.nio.charset.StandardCharsets.ISO_8859_1);
        String sep = text.substring(0, text.indexOf("\r\n"));
        int pos = 0;
        while ((pos = text.indexOf(sep, pos)) >= 0) {
            int start = pos + sep.length() + 2;
            int next = text.indexOf(sep, start);
            if (next < 0) {
                break;
            }
            int headerEnd = text.indexOf("\r\n\r\n", start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, java.nio.charset.StandardCharsets.UTF_8);
                java.util.regex.Matcher name = java.util.regex.Pattern.compile("[; ]name=\"([^\"]*)\"").matcher(headers);
                java.util.regex.Matcher file = java.util.regex.Pattern.compile("filename=\"([^\"]*)\"").matcher(headers);
                if (name.find() && field.equals(name.group(1)) && file.find()) {
                    java.util.regex.Matcher type = java.util.regex.Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]*)").matcher(headers);
                    byte[] data = Arrays.copyOfRange(body, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                    out.add(new Req.Upload(field, file.group(1), type.find() ? type.group(1) : "application/octet-stream", data));
                }
            }
            pos = next;
        }
        return out;
    }

    // ------------------------------------------------------------------ discover (C1-C4)

    private static void discover(StandInServer s) {
        // 推荐动态: every shown post, newest first
        s.on("POST", "user/tjdt", req -> {
            String me = me(req);
            List<Map<String, Object>> posts = newestFirst(st.where("posts", p -> !"N".equals(p.get("sfxs"))), "cjsj");
            return done(map("tjdtlb", postViews(page(posts, req), me), "zddtlb", new ArrayList<>()));
        });
        // 我的动态
        s.on("POST", "user/wddt", req -> {
            String me = me(req);
            List<Map<String, Object>> posts = newestFirst(st.where("posts", "yhdm", me), "cjsj");
            return done(map("wddtlb", postViews(page(posts, req), me), "zddtlb", new ArrayList<>()));
        });
        // a person's posts (DiscoverMyActivity)
        s.on("POST", "user/qzgrzydt", req -> {
            String me = me(req);
            List<Map<String, Object>> posts = newestFirst(st.where("posts", p -> eq(p.get("yhdm"), req.p("yhdm"))
                    && (!"N".equals(p.get("sfxs")) || eq(p.get("yhdm"), me))), "cjsj");
            return done(map("tjdtlb", postViews(page(posts, req), me), "zddtlb", new ArrayList<>()));
        });
        s.on("GET", "user/selectMyDtxx", req -> {
            String me = me(req);
            String who = req.p("yhdm") == null ? me : req.p("yhdm");
            List<Map<String, Object>> posts = newestFirst(st.where("posts", "yhdm", who), "cjsj");
            return done(map("myDtxxs", postViews(page(posts, req), me)));
        });
        s.on("POST", "user/qzgrzyxx", req -> {
            req.user();
            Map<String, Object> u = user(req.need("yhdm"));
            if (u == null) {
                return no("用户不存在");
            }
            Map<String, Object> r = new LinkedHashMap<>();
            r.put("yhdm", u.get("yhdm"));
            r.put("txtpdz", u.get("txtpdz"));
            r.put("yhxm", u.get("yhxm") != null ? u.get("yhxm") : u.get("yhmc"));
            for (String f : new String[]{"zyyydm", "zyyymc", "yjksdm", "yjks", "yhzcdm", "yhzcmc", "shzt", "dwmc", "rzlxdm", "rzlxmc"}) {
                r.put(f, u.get(f));
            }
            r.put("lxfs", u.get("yhdh"));
            return done(map("resDTO", r));
        });

        // publishing: image/text (multipart), link, video, live
        s.on("POST", "user/fbdttw", req -> {
            String me = me(req);
            List<Map<String, Object>> items = new ArrayList<>();
            for (Req.Upload f : allFiles(req, "files")) {
                String url = req.baseUrl + st.store(f);
                items.add(map("dtlx", "TW", "ytpdz", url, "ytpsltdz", url, "ytptdz", url));
            }
            return publish(req, me, items);
        });
        s.on("POST", "user/fbdt", req -> publish(req, me(req), new ArrayList<Map<String, Object>>()));
        s.on("POST", "user/fbdtlj", req -> {
            String me = me(req);
            String ljdz = req.need("ljdz");
            return publish(req, me, new ArrayList<>(Collections.singletonList(map("dtlx", "LJ", "wzdz", ljdz, "wzbt", ljdz))));
        });
        s.on("POST", "user/fbdtsp", req -> {
            String me = me(req);
            String spkid = req.need("spkid");
            Map<String, Object> video = st.first("videos", "spid", spkid);
            Map<String, Object> item = map("dtlx", "SP", "spljdz", video == null ? null : video.get("wjljurl"));
            if (video != null) {
                item.put("wzbt", video.get("spmc"));
            }
            return publish(req, me, new ArrayList<>(Collections.singletonList(item)));
        });
        s.on("POST", "user/fbdtzb", req -> {
            String me = me(req);
            String zbid = req.need("zbid");
            Map<String, Object> meeting = st.byId("meetings", zbid);
            Map<String, Object> item = map("dtlx", "ZB", "zbid", zbid);
            if (meeting != null) {
                item.put("zbfmdz", meeting.get("fmtplj"));
                item.put("wzbt", meeting.get("hymc"));
            }
            return publish(req, me, new ArrayList<>(Collections.singletonList(item)));
        });

        s.on("GET", "user/deleteDtxxByDtid", req -> {
            String me = me(req);
            Map<String, Object> p = st.byId("posts", req.need("dtid"));
            if (p == null) {
                return no("动态不存在");
            }
            if (!eq(p.get("yhdm"), me) && !isCircleManager(str(p.get("qzid")), me)) {
                return no("无权删除该动态");
            }
            String dtid = str(p.get("id"));
            st.delete("posts", r -> eq(r.get("id"), dtid));
            for (Map<String, Object> c : st.where("postComments", "zpid", dtid)) {
                st.delete("postReplies", r -> eq(r.get("plid"), c.get("id")));
            }
            st.delete("postComments", r -> eq(r.get("zpid"), dtid));
            st.delete("postLikes", r -> eq(r.get("zpid"), dtid));
            st.delete("discoverMessages", r -> eq(r.get("dtid"), dtid));
            return done(null);
        });
        // 置顶或取消置顶 (circle managers)
        s.on("POST", "user/zthqxzd", req -> {
            String me = me(req);
            Map<String, Object> p = st.byId("posts", req.need("dtid"));
            if (p == null) {
                return no("动态不存在");
            }
            if (!isCircleManager(str(p.get("qzid")), me)) {
                return no("只有圈子管理员可以置顶");
            }
            p.put("sfzd", "Y".equals(p.get("sfzd")) ? "N" : "Y");
            p.put("gxsj", now());
            return done(null);
        });

        // likes
        s.on("POST", "user/dzBySsidForQzdt", req -> {
            String me = me(req);
            Map<String, Object> p = st.byId("posts", req.need("zpid"));
            if (p == null) {
                return no("动态不存在");
            }
            if (st.where("postLikes", r -> eq(r.get("zpid"), p.get("id")) && eq(r.get("yhdm"), me)).isEmpty()) {
                Map<String, Object> like = st.insert("postLikes", map("zpid", str(p.get("id")),
                        "dzzplx", req.p("zplx") == null ? "GRDT" : req.p("zplx"), "yhdm", me, "dzzt", "DZ", "dzsj", now()));
                like.put("dzid", like.get("id"));
                notifyAuthor(p, me, "dzxx", "赞了你的动态");
            }
            return done(null);
        });
        s.on("POST", "user/qxdzBySsidForQzdt", req -> {
            String me = me(req);
            String zpid = req.need("zpid");
            st.delete("postLikes", r -> eq(r.get("zpid"), zpid) && eq(r.get("yhdm"), me));
            return done(null);
        });
        s.on("GET", "user/hqdzlbByZpid", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> l : page(newestFirst(st.where("postLikes", "zpid", req.need("zpid")), "dzsj"), req)) {
                Map<String, Object> v = new LinkedHashMap<>(l);
                v.put("yhmc", userName(str(l.get("yhdm"))));
                v.put("yhtx", userAvatar(str(l.get("yhdm"))));
                out.add(v);
            }
            return done(map("dztjs", out));
        });

        // comments and replies
        s.on("GET", "user/hqpllbByZpid", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> c : page(newestFirst(st.where("postComments", "zpid", req.need("zpid")), "plsj"), req)) {
                Map<String, Object> v = commentView(c);
                List<Map<String, Object>> replies = new ArrayList<>();
                for (Map<String, Object> r : oldestFirst(st.where("postReplies", "plid", c.get("id")), "hfsj")) {
                    replies.add(replyView(r));
                }
                v.put("plhfs", replies);
                out.add(v);
            }
            return done(map("plxxes", out));
        });
        s.on("POST", "user/plByZpidAndZplxForQzdz", req -> {
            String me = me(req);
            Map<String, Object> p = st.byId("posts", req.need("zpid"));
            if (p == null) {
                return no("动态不存在");
            }
            String plnr = req.need("plnr");
            Map<String, Object> c = st.insert("postComments", map("zplx", req.p("zplx") == null ? "GRDT" : req.p("zplx"),
                    "zpid", str(p.get("id")), "plrdm", me, "plnr", plnr, "plsj", now()));
            c.put("plid", c.get("id"));
            notifyAuthor(p, me, "plxx", plnr);
            return done(map("plxx", commentView(c)));
        });
        s.on("GET", "user/deletePlxxByPlid", req -> {
            String me = me(req);
            Map<String, Object> c = st.byId("postComments", req.need("plid"));
            if (c == null) {
                return no("评论不存在");
            }
            Map<String, Object> p = st.byId("posts", c.get("zpid"));
            if (!eq(c.get("plrdm"), me) && (p == null || !eq(p.get("yhdm"), me))) {
                return no("无权删除该评论");
            }
            st.delete("postComments", r -> eq(r.get("id"), c.get("id")));
            st.delete("postReplies", r -> eq(r.get("plid"), c.get("id")));
            return done(null);
        });
        s.on("POST", "user/insertHfjl", req -> {
            String me = me(req);
            Map<String, Object> c = st.byId("postComments", req.need("plid"));
            if (c == null) {
                return no("评论不存在");
            }
            String hfnr = req.need("hfnr");
            Map<String, Object> to = req.p("hfid") == null || req.p("hfid").isEmpty() ? null : st.byId("postReplies", req.p("hfid"));
            String bhfrdm = to == null ? str(c.get("plrdm")) : str(to.get("hfrdm"));
            Map<String, Object> r = st.insert("postReplies", map("plid", str(c.get("id")), "hflx", to == null ? "PL" : "HF",
                    "hfrdm", me, "bhfrdm", bhfrdm, "hfnr", hfnr, "hfsj", now()));
            r.put("hfid", r.get("id"));
            return done(map("plhf", replyView(r)));
        });
        s.on("GET", "user/selectHfxxByPlid", req -> {
            req.user();
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> r : page(oldestFirst(st.where("postReplies", "plid", req.need("plid")), "hfsj"), req)) {
                out.add(replyView(r));
            }
            return done(map("plhfs", out));
        });

        // discover messages: likes, comments, circle applications and invitations
        s.on("GET", "user/selectMyXxlbForApp", req -> {
            String me = me(req);
            markRead(me, "discoverMessages");
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : page(newestFirst(st.where("discoverMessages", "to", me), "xxsj"), req)) {
                out.add(messageView(m, me));
            }
            return done(map("grxx_views", out));
        });
        // 同意入圈申请 (circle managers)
        s.on("GET", "user/thsqjrqz", req -> {
            String me = me(req);
            String qzid = req.need("qzid");
            String yhdm = req.need("yhdm");
            if (!isCircleManager(qzid, me)) {
                return no("只有圈子管理员可以审核");
            }
            Map<String, Object> m = member(qzid, yhdm);
            if (m == null || !"YSQ".equals(m.get("cyzt"))) {
                return no("该申请已处理");
            }
            m.put("cyzt", "YTG");
            m.put("yhlx", "PTCY");
            m.put("gxsj", now());
            addMessage(yhdm, "GRXGXX", map("qzid", qzid, "sqrdm", yhdm, "cyzt", "YTG", "rqfs", "SQJR", "xxnr", "", "from", me));
            return done(null);
        });
        s.on("POST", "user/jjqzsq", req -> {
            String me = me(req);
            String qzid = req.need("qzid");
            String yhdm = req.need("yhdm");
            if (!isCircleManager(qzid, me)) {
                return no("只有圈子管理员可以审核");
            }
            Map<String, Object> m = member(qzid, yhdm);
            if (m == null || !"YSQ".equals(m.get("cyzt"))) {
                return no("该申请已处理");
            }
            String jjyy = req.p("jjyy") == null ? "" : req.p("jjyy");
            m.put("cyzt", "YJJ");
            m.put("jjyy", jjyy);
            m.put("gxsj", now());
            addMessage(yhdm, "GRXGXX", map("qzid", qzid, "sqrdm", yhdm, "cyzt", "YJJ", "rqfs", "SQJR", "xxnr", jjyy, "from", me));
            return done(null);
        });
        // 接受 / 拒绝圈子邀请
        s.on("GET", "user/tyyqByQzid", req -> answerInvite(me(req), req.need("qzid"), "YTG"));
        s.on("GET", "user/jjyqByQzid", req -> answerInvite(me(req), req.need("qzid"), "JJYQ"));

        // 消息提醒: discover messages and organization requests not seen yet
        s.on("POST", "user/cxsfyxxtx", req -> {
            String me = me(req);
            String seenMsg = readMark(me, "discoverMessages");
            String seenOrg = readMark(me, "orgRequests");
            boolean msgs = !st.where("discoverMessages", m -> eq(m.get("to"), me)
                    && String.valueOf(m.get("xxsj")).compareTo(seenMsg) > 0).isEmpty();
            boolean orgs = false;
            for (Map<String, Object> r : orgRequests(me)) {
                if (String.valueOf(r.get("gxsj")).compareTo(seenOrg) > 0) {
                    orgs = true;
                }
            }
            // A feedback answer (AccountRoutes' feedback table) not yet seen in the history.
            boolean answers = !st.where("feedback", f -> eq(f.get("fkrdm"), me) && f.get("clnr") != null
                    && !"Y".equals(f.get("sfyd"))).isEmpty();
            // Comments on this user's meetings not yet read (LiveRoutes' comments).
            boolean comments = LiveRoutes.newComments(st, req.user());
            return done(map("spplsftx", String.valueOf(comments), "ssxxsftx", String.valueOf(msgs), "zzxxtx", String.valueOf(orgs),
                    "yjfkxxtx", String.valueOf(answers)));
        });
    }

    private static List<Map<String, Object>> oldestFirst(List<Map<String, Object>> rows, String timeField) {
        List<Map<String, Object>> out = newestFirst(rows, timeField);
        Collections.reverse(out);
        return out;
    }

    private static Map<String, Object> publish(Req req, String me, List<Map<String, Object>> items) {
        String qzid = req.p("qzid") == null ? "" : req.p("qzid");
        if (!qzid.isEmpty()) {
            if (st.byId("circles", qzid) == null) {
                return no("圈子不存在");
            }
            Map<String, Object> m = member(qzid, me);
            if (m == null || !"YTG".equals(m.get("cyzt"))) {
                return no("加入圈子后才能发布动态");
            }
        }
        String wznr = req.p("wznr") == null ? "" : req.p("wznr");
        if (wznr.isEmpty() && items.isEmpty()) {
            return no("请输入内容");
        }
        String time = now();
        Map<String, Object> p = st.insert("posts", map("yhdm", me, "qzid", qzid, "mkid", req.p("mkid"),
                "wznr", wznr, "sfxs", "Y", "sfzd", "N", "sfrq", qzid.isEmpty() ? "N" : "Y", "cjsj", time, "gxsj", time));
        String dtid = str(p.get("id"));
        p.put("dtid", dtid);
        for (Map<String, Object> item : items) {
            item.put("id", st.newId());
            item.put("dtid", dtid);
            item.put("cjsj", time);
            item.put("gxsj", time);
        }
        p.put("qzdtnrmxlb", items);
        return done(null);
    }

    private static List<Map<String, Object>> postViews(List<Map<String, Object>> posts, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            out.add(postView(p, me));
        }
        return out;
    }

    /** A post as model/TjdtlbBean reads it, with counts and the viewer's like and circle state. */
    private static Map<String, Object> postView(Map<String, Object> p, String me) {
        Map<String, Object> v = new LinkedHashMap<>(p);
        String dtid = str(p.get("id"));
        v.put("yhmc", userName(str(p.get("yhdm"))));
        v.put("yhtxdz", userAvatar(str(p.get("yhdm"))));
        Map<String, Object> c = st.byId("circles", p.get("qzid"));
        if (c != null) {
            v.put("qzmc", c.get("qzmc"));
            v.put("rqsh", c.get("rqsh"));
            Map<String, Object> m = member(str(c.get("id")), me);
            v.put("cyzt", m == null ? null : m.get("cyzt"));
        }
        v.put("plsl", String.valueOf(st.where("postComments", "zpid", dtid).size()));
        v.put("dzsl", String.valueOf(st.where("postLikes", "zpid", dtid).size()));
        v.put("dzzt", st.where("postLikes", r -> eq(r.get("zpid"), dtid) && eq(r.get("yhdm"), me)).isEmpty() ? "QX" : "DZ");
        return v;
    }

    private static Map<String, Object> commentView(Map<String, Object> c) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.put("plrmc", userName(str(c.get("plrdm"))));
        v.put("plrtx", userAvatar(str(c.get("plrdm"))));
        return v;
    }

    private static Map<String, Object> replyView(Map<String, Object> r) {
        Map<String, Object> v = new LinkedHashMap<>(r);
        v.put("hfrmc", userName(str(r.get("hfrdm"))));
        v.put("hfrtx", userAvatar(str(r.get("hfrdm"))));
        v.put("bhfrmc", userName(str(r.get("bhfrdm"))));
        return v;
    }

    /** A like or comment on someone else's post tells its author (xxlx dzxx / plxx). */
    private static void notifyAuthor(Map<String, Object> post, String me, String xxlx, String xxnr) {
        if (!eq(post.get("yhdm"), me)) {
            addMessage(str(post.get("yhdm")), xxlx, map("dtid", str(post.get("id")), "qzid", post.get("qzid"),
                    "xxnr", xxnr, "from", me));
        }
    }

    private static void addMessage(String to, String xxlx, Map<String, Object> fields) {
        Map<String, Object> m = map("to", to, "xxlx", xxlx, "xxsj", now());
        m.putAll(fields);
        st.insert("discoverMessages", m);
    }

    /** A message as DiscoverMsgModel.GrxxViewsBean reads it. */
    private static Map<String, Object> messageView(Map<String, Object> m, String me) {
        Map<String, Object> v = new LinkedHashMap<>();
        String xxlx = str(m.get("xxlx"));
        v.put("xxlx", xxlx);
        v.put("xxnr", m.get("xxnr"));
        v.put("xxsj", m.get("xxsj"));
        v.put("yhmc", userName(str(m.get("from"))));
        v.put("yhtx", userAvatar(str(m.get("from"))));
        String qzid = str(m.get("qzid"));
        Map<String, Object> c = st.byId("circles", qzid);
        v.put("qzid", qzid);
        if (c != null) {
            v.put("qzmc", c.get("qzmc"));
            v.put("qztx", c.get("qztx"));
        }
        String sqrdm = str(m.get("sqrdm"));
        v.put("sqrdm", sqrdm);
        v.put("sqrmc", userName(sqrdm));
        v.put("sqrtx", userAvatar(sqrdm));
        v.put("rqfs", m.get("rqfs"));
        String cyzt = str(m.get("cyzt"));
        // Applications (to managers) and invitations follow the membership as it is now.
        if ("XYSHXX".equals(xxlx) || "BDYQ".equals(m.get("rqfs"))) {
            Map<String, Object> mem = member(qzid, "XYSHXX".equals(xxlx) ? sqrdm : me);
            cyzt = mem == null ? cyzt : str(mem.get("cyzt"));
        }
        v.put("cyzt", cyzt);
        Map<String, Object> p = m.get("dtid") == null ? null : st.byId("posts", m.get("dtid"));
        v.put("qzdtResponseDTO", p == null ? null : postView(p, me));
        return v;
    }

    private static Map<String, Object> answerInvite(String me, String qzid, String cyzt) {
        Map<String, Object> m = member(qzid, me);
        if (m == null || !"YYQ".equals(m.get("cyzt"))) {
            return no("没有待处理的邀请");
        }
        m.put("cyzt", cyzt);
        m.put("yhlx", "YTG".equals(cyzt) ? "PTCY" : null);
        m.put("gxsj", now());
        return done(null);
    }

    private static void markRead(String me, String what) {
        Map<String, Object> mark = null;
        for (Map<String, Object> r : st.where("readMarks", "yhdm", me)) {
            if (eq(r.get("what"), what)) {
                mark = r;
            }
        }
        if (mark == null) {
            mark = st.insert("readMarks", map("yhdm", me, "what", what));
        }
        mark.put("time", now());
    }

    private static String readMark(String me, String what) {
        for (Map<String, Object> r : st.where("readMarks", "yhdm", me)) {
            if (eq(r.get("what"), what)) {
                return String.valueOf(r.get("time"));
            }
        }
        return "";
    }

    // ------------------------------------------------------------------ circles (D1-D3)

    private static Map<String, Object> member(String qzid, String yhdm) {
        for (Map<String, Object> m : st.where("circleMembers", "qzid", qzid)) {
            if (eq(m.get("yhdm"), yhdm)) {
                return m;
            }
        }
        return null;
    }

    private static boolean isCircleManager(String qzid, String yhdm) {
        Map<String, Object> m = member(qzid, yhdm);
        return m != null && "YTG".equals(m.get("cyzt")) && ("CJZ".equals(m.get("yhlx")) || "GLY".equals(m.get("yhlx")));
    }

    private static List<Map<String, Object>> joined(String qzid) {
        return st.where("circleMembers", m -> eq(m.get("qzid"), qzid) && "YTG".equals(m.get("cyzt")));
    }

    /** A circle's basic row (QzjbxxBean and the list beans), with its organization's name. */
    private static Map<String, Object> circleView(Map<String, Object> c, String me) {
        Map<String, Object> v = new LinkedHashMap<>(c);
        v.put("qzid", str(c.get("id")));
        Map<String, Object> org = st.byId("organizations", c.get("sszzid"));
        v.put("zzmc", org == null ? null : org.get("zzmc"));
        Map<String, Object> m = member(str(c.get("id")), me);
        v.put("cyzt", m == null ? null : m.get("cyzt"));
        v.put("qzrs", joined(str(c.get("id"))).size());
        return v;
    }

    private static List<Map<String, Object>> circleViews(List<Map<String, Object>> circles, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> c : circles) {
            out.add(circleView(c, me));
        }
        return out;
    }

    private static Map<String, Object> circleFeed(Req req, String qzid, String mkid) {
        String me = me(req);
        List<Map<String, Object>> posts = newestFirst(st.where("posts", p -> eq(p.get("qzid"), qzid)
                && (mkid == null || eq(p.get("mkid"), mkid)) && !"N".equals(p.get("sfxs"))), "cjsj");
        List<Map<String, Object>> pinned = new ArrayList<>();
        List<Map<String, Object>> rest = new ArrayList<>();
        for (Map<String, Object> p : posts) {
            ("Y".equals(p.get("sfzd")) ? pinned : rest).add(p);
        }
        boolean first = req.p("pageNumber") == null || "0".equals(req.p("pageNumber"));
        return done(map("dtlb", postViews(page(rest, req), me), "zddtlb", first ? postViews(pinned, me) : new ArrayList<>()));
    }

    private static void circles(StandInServer s) {
        s.on("POST", "user/qzzy", req -> {
            String me = me(req);
            Map<String, Object> c = st.byId("circles", req.need("qzid"));
            if (c == null) {
                return no("圈子不存在");
            }
            String qzid = str(c.get("id"));
            Map<String, Object> m = member(qzid, me);
            boolean in = m != null && "YTG".equals(m.get("cyzt"));
            return done(map("qzxx", map("qzcysl", joined(qzid).size(),
                    "qzdtsl", st.where("posts", "qzid", qzid).size(),
                    "yhlx", in ? m.get("yhlx") : null,
                    "qzjbxx", circleView(c, me),
                    "cyzt", m == null ? null : m.get("cyzt"))));
        });
        s.on("POST", "user/qzzmk", req -> {
            req.user();
            List<Map<String, Object>> cats = st.where("circleCategories", "qzid", req.need("qzid"));
            Collections.sort(cats, (a, b) -> Long.compare(num(a.get("px")), num(b.get("px"))));
            return done(map("zmkxxlb", cats));
        });
        s.on("POST", "user/qzzydt", req -> circleFeed(req, req.need("qzid"), null));
        s.on("POST", "user/qzzydtByMkid", req -> circleFeed(req, req.need("qzid"), req.need("mkid")));
        s.on("POST", "user/qzcylb", req -> {
            req.user();
            List<Map<String, Object>> members = joined(req.need("qzid"));
            Collections.sort(members, (a, b) -> Integer.compare(rank(a.get("yhlx")), rank(b.get("yhlx"))));
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : page(members, req)) {
                out.add(map("yhdm", m.get("yhdm"), "yhmc", userName(str(m.get("yhdm"))),
                        "yhtx", userAvatar(str(m.get("yhdm"))), "yhlx", m.get("yhlx")));
            }
            return done(map("qzcylb", out));
        });
        s.on("POST", "user/jrqz", req -> {
            String me = me(req);
            Map<String, Object> c = st.byId("circles", req.need("qzid"));
            if (c == null) {
                return no("圈子不存在");
            }
            String qzid = str(c.get("id"));
            if ("BKJR".equals(c.get("rqsh"))) {
                return no("该圈子不允许加入");
            }
            Map<String, Object> m = member(qzid, me);
            if (m != null && "YTG".equals(m.get("cyzt"))) {
                return no("您已加入该圈子");
            }
            if (m == null) {
                m = st.insert("circleMembers", map("qzid", qzid, "yhdm", me, "cjsj", now()));
            }
            m.put("rqfs", "SQJR");
            m.put("gxsj", now());
            if ("XSH".equals(c.get("rqsh"))) {
                m.put("cyzt", "YSQ");
                m.put("yhlx", null);
                for (Map<String, Object> mgr : joined(qzid)) {
                    if ("CJZ".equals(mgr.get("yhlx")) || "GLY".equals(mgr.get("yhlx"))) {
                        addMessage(str(mgr.get("yhdm")), "XYSHXX", map("qzid", qzid, "sqrdm", me, "rqfs", "SQJR",
                                "cyzt", "YSQ", "xxnr", "", "from", me));
                    }
                }
            } else {
                m.put("cyzt", "YTG");
                m.put("yhlx", "PTCY");
            }
            return done(null);
        });
        s.on("POST", "user/txqz", req -> {
            String me = me(req);
            String qzid = req.need("qzid");
            Map<String, Object> m = member(qzid, me);
            if (m == null || !"YTG".equals(m.get("cyzt"))) {
                return no("您不是该圈子成员");
            }
            if ("CJZ".equals(m.get("yhlx"))) {
                return no("圈主不能退出圈子");
            }
            st.delete("circleMembers", r -> r == m);
            return done(null);
        });
        s.on("GET", "user/wdqz", req -> {
            String me = me(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.where("circleMembers", r -> eq(r.get("yhdm"), me) && "YTG".equals(r.get("cyzt")))) {
                Map<String, Object> c = st.byId("circles", m.get("qzid"));
                if (c != null) {
                    out.add(circleView(c, me));
                }
            }
            return done(map("qzjbxxlb", out));
        });
        s.on("GET", "user/tjqz", req -> {
            String me = me(req);
            List<Map<String, Object>> circles = st.where("circles", c -> !"N".equals(c.get("tj")));
            return done(map("tjjbxxlb", circleViews(circles, me)));
        });
        s.on("GET", "user/ssqz", req -> {
            String me = me(req);
            String key = req.p("ssgjc") == null ? "" : req.p("ssgjc").trim();
            List<Map<String, Object>> circles = st.where("circles", c -> String.valueOf(c.get("qzmc")).contains(key)
                    || String.valueOf(c.get("qzgjc")).contains(key) || String.valueOf(c.get("qzjj")).contains(key));
            return done(map("qzjbxxlb", circleViews(circles, me)));
        });
        s.on("GET", "user/cxzzqz", req -> {
            String me = me(req);
            return done(map("qzjbxxlb", circleViews(st.where("circles", "sszzid", req.need("zzid")), me)));
        });
        s.on("GET", "user/qzwyyqdqlp", req -> shareToken(me(req), "circle", req.need("qzid")));
    }

    private static int rank(Object yhlx) {
        return "CJZ".equals(yhlx) || "ZGLY".equals(yhlx) ? 0 : "GLY".equals(yhlx) || "PTGL".equals(yhlx) ? 1 : 2;
    }

    /** A short token standing for an invitation to a circle or organization, for the share link. */
    private static Map<String, Object> shareToken(String me, String lx, String id) {
        String token = UUID.randomUUID().toString().replace("-", "").substring(0, 12);
        st.insert("shareTokens", map("token", token, "lx", lx, "target", id, "yhdm", me, "cjsj", now()));
        return done(map("token", token));
    }

    // ------------------------------------------------------------------ organizations (E1-E3)

    private static Map<String, Object> orgMember(String zzjcxxid, String yhdm) {
        for (Map<String, Object> m : st.where("orgMembers", "zzjcxxid", zzjcxxid)) {
            if (eq(m.get("yhdm"), yhdm)) {
                return m;
            }
        }
        return null;
    }

    private static boolean isOrgManager(String zzjcxxid, String yhdm) {
        Map<String, Object> m = orgMember(zzjcxxid, yhdm);
        return m != null && "YTG".equals(m.get("ryzt")) && ("ZGLY".equals(m.get("yhlx")) || "PTGL".equals(m.get("yhlx")));
    }

    /** An organization as RecommendOrganizeModel.ZzlbBean reads it, with the viewer's state. */
    private static Map<String, Object> orgView(Map<String, Object> o, String me) {
        Map<String, Object> v = new LinkedHashMap<>(o);
        String id = str(o.get("id"));
        v.put("zzjcxxid", id);
        v.put("cysl", st.where("orgMembers", m -> eq(m.get("zzjcxxid"), id) && "YTG".equals(m.get("ryzt"))).size());
        Map<String, Object> m = orgMember(id, me);
        v.put("ryzt", m == null ? null : m.get("ryzt"));
        v.put("yhlx", m != null && "YTG".equals(m.get("ryzt")) ? m.get("yhlx") : null);
        v.put("sfsq", m != null && "YSQ".equals(m.get("ryzt")) ? "Y" : "N");
        return v;
    }

    private static List<Map<String, Object>> orgViews(List<Map<String, Object>> orgs, String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> o : orgs) {
            out.add(orgView(o, me));
        }
        return out;
    }

    /** The root unit of an organization: the unit without a parent. */
    private static Map<String, Object> rootUnit(String zzjcxxid) {
        for (Map<String, Object> u : st.where("orgUnits", "zzjcxxid", zzjcxxid)) {
            if (u.get("sjzzid") == null || "".equals(u.get("sjzzid"))) {
                return u;
            }
        }
        return null;
    }

    /** Join requests that the user handles (czlx SH) and the user's own applications (czlx SQ). */
    private static List<Map<String, Object>> orgRequests(String me) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Map<String, Object> m : st.table("orgMembers")) {
            String zzjcxxid = str(m.get("zzjcxxid"));
            Map<String, Object> o = st.byId("organizations", zzjcxxid);
            if (o == null || m.get("sqsj") == null) {
                continue;
            }
            String czlx = eq(m.get("yhdm"), me) ? "SQ" : isOrgManager(zzjcxxid, me) ? "SH" : null;
            if (czlx == null) {
                continue;
            }
            Map<String, Object> v = new LinkedHashMap<>(m);
            v.put("czlx", czlx);
            v.put("yhmc", userName(str(m.get("yhdm"))));
            v.put("yhtx", userAvatar(str(m.get("yhdm"))));
            Map<String, Object> u = user(str(m.get("yhdm")));
            v.put("yhdh", u == null ? null : u.get("yhdh"));
            v.put("zzmc", o.get("zzmc"));
            v.put("zztx", o.get("zztx"));
            out.add(v);
        }
        return newestFirst(out, "gxsj");
    }

    private static void organizations(StandInServer s) {
        // 为你推荐: organizations the user has not joined
        s.on("POST", "user/wntj", req -> {
            String me = me(req);
            List<Map<String, Object>> orgs = st.where("organizations", o -> {
                Map<String, Object> m = orgMember(str(o.get("id")), me);
                return m == null || !"YTG".equals(m.get("ryzt"));
            });
            return done(map("zzlb", orgViews(orgs, me)));
        });
        // 我加入的组织
        s.on("POST", "user/wjrdzz", req -> {
            String me = me(req);
            List<Map<String, Object>> orgs = st.where("organizations", o -> {
                Map<String, Object> m = orgMember(str(o.get("id")), me);
                return m != null && "YTG".equals(m.get("ryzt"));
            });
            return done(map("zzlb", orgViews(orgs, me)));
        });
        s.on("GET", "user/zzjcxx", req -> {
            String me = me(req);
            Map<String, Object> o = st.byId("organizations", req.need("zzjcxxid"));
            if (o == null) {
                return no("组织不存在");
            }
            return done(map("zzjcxx", orgView(o, me)));
        });
        s.on("POST", "user/cxzzlb", req -> {
            String me = me(req);
            String key = req.p("zzmc") == null ? "" : req.p("zzmc").trim();
            return done(map("zzjcxxList", orgViews(st.where("organizations",
                    o -> String.valueOf(o.get("zzmc")).contains(key)), me)));
        });
        s.on("POST", "user/sqjrzz", req -> {
            String me = me(req);
            Map<String, Object> o = st.byId("organizations", req.need("zzjcxxid"));
            if (o == null) {
                return no("组织不存在");
            }
            String id = str(o.get("id"));
            Map<String, Object> m = orgMember(id, me);
            if (m != null && "YTG".equals(m.get("ryzt"))) {
                return no("您已加入该组织");
            }
            if (m != null && "YSQ".equals(m.get("ryzt"))) {
                return no("您已申请，请等待审核");
            }
            if (m == null) {
                m = st.insert("orgMembers", map("zzjcxxid", id, "yhdm", me, "cjsj", now()));
            }
            m.put("ryzt", "YSQ");
            m.put("yhlx", "PTYH");
            m.put("shsm", null);
            m.put("sqsj", now());
            m.put("gxsj", now());
            return done(null);
        });
        s.on("GET", "user/tczz", req -> {
            String me = me(req);
            String id = req.need("zzjcxxid");
            Map<String, Object> m = orgMember(id, me);
            if (m == null || !"YTG".equals(m.get("ryzt"))) {
                return no("您不是该组织成员");
            }
            if ("ZGLY".equals(m.get("yhlx"))) {
                return no("主管理员不能退出组织");
            }
            st.delete("orgMembers", r -> r == m);
            return done(null);
        });
        s.on("GET", "user/zzryczxxtx", req -> {
            String me = me(req);
            List<Map<String, Object>> rows = orgRequests(me);
            markRead(me, "orgRequests");
            return done(map("ytxdrylb", rows));
        });
        s.on("POST", "user/tgsqjrzz", req -> {
            String me = me(req);
            String id = req.need("zzjcxxid");
            if (!isOrgManager(id, me)) {
                return no("只有组织管理员可以审核");
            }
            Map<String, Object> m = orgMember(id, req.need("yhdm"));
            if (m == null || !"YSQ".equals(m.get("ryzt"))) {
                return no("该申请已处理");
            }
            Map<String, Object> root = rootUnit(id);
            m.put("ryzt", "YTG");
            m.put("yhlx", "PTYH");
            m.put("zzjgid", root == null ? id : root.get("id"));
            m.put("shrydm", me);
            m.put("shrymc", userName(me));
            m.put("shsj", now());
            m.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/jjsq", req -> {
            String me = me(req);
            String id = req.need("zzjcxxid");
            if (!isOrgManager(id, me)) {
                return no("只有组织管理员可以审核");
            }
            Map<String, Object> m = orgMember(id, req.need("yhdm"));
            if (m == null || !"YSQ".equals(m.get("ryzt"))) {
                return no("该申请已处理");
            }
            m.put("ryzt", "YJJ");
            m.put("shsm", req.p("jjyy") == null ? "" : req.p("jjyy"));
            m.put("shrydm", me);
            m.put("shrymc", userName(me));
            m.put("shsj", now());
            m.put("gxsj", now());
            return done(null);
        });
        // 组织架构: a unit's sub-units and people; an organization id stands for its root unit
        s.on("GET", "user/ckzzjg", req -> {
            String me = me(req);
            String id = req.need("zzjgid");
            Map<String, Object> unit = st.byId("orgUnits", id);
            if (unit == null && st.byId("organizations", id) != null) {
                unit = rootUnit(id);
            }
            if (unit == null) {
                return no("组织架构不存在");
            }
            String zzjgid = str(unit.get("id"));
            String zzjcxxid = str(unit.get("zzjcxxid"));
            Map<String, Object> o = st.byId("organizations", zzjcxxid);
            List<Map<String, Object>> units = new ArrayList<>();
            for (Map<String, Object> u : st.where("orgUnits", "sjzzid", zzjgid)) {
                Map<String, Object> v = new LinkedHashMap<>(u);
                v.put("zzjgid", str(u.get("id")));
                v.put("cysl", unitCount(str(u.get("id"))));
                units.add(v);
            }
            List<Map<String, Object>> people = new ArrayList<>();
            for (Map<String, Object> m : st.where("orgMembers", r -> eq(r.get("zzjgid"), zzjgid) && "YTG".equals(r.get("ryzt")))) {
                Map<String, Object> v = new LinkedHashMap<>(m);
                Map<String, Object> u = user(str(m.get("yhdm")));
                v.put("yhmc", u == null ? null : u.get("yhmc"));
                v.put("yhtx", u == null ? null : u.get("txtpdz"));
                v.put("yhdh", u == null ? null : u.get("yhdh"));
                v.put("zzmc", o == null ? null : o.get("zzmc"));
                people.add(v);
            }
            Collections.sort(people, (a, b) -> Integer.compare(rank(a.get("yhlx")), rank(b.get("yhlx"))));
            Map<String, Object> mine = orgMember(zzjcxxid, me);
            return done(map("zzjgid", zzjgid, "zzjgmc", unit.get("zzjgmc"),
                    "yhlx", mine != null && "YTG".equals(mine.get("ryzt")) ? mine.get("yhlx") : null,
                    "zzmklb", units, "zzrylb", people));
        });
        s.on("POST", "user/moveCyForApp", req -> {
            String me = me(req);
            Map<String, Object> to = st.byId("orgUnits", req.need("zzjgidTo"));
            if (to == null) {
                return no("目标部门不存在");
            }
            String zzjcxxid = str(to.get("zzjcxxid"));
            if (!isOrgManager(zzjcxxid, me)) {
                return no("只有组织管理员可以移动成员");
            }
            Map<String, Object> m = orgMember(zzjcxxid, req.need("yhdm"));
            if (m == null || !"YTG".equals(m.get("ryzt"))) {
                return no("该成员不在组织中");
            }
            m.put("zzjgid", str(to.get("id")));
            m.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/deleteCyForApp", req -> {
            String me = me(req);
            String id = req.need("zzjcxxid");
            if (!isOrgManager(id, me)) {
                return no("只有组织管理员可以删除成员");
            }
            Map<String, Object> m = orgMember(id, req.need("yhdm"));
            if (m == null) {
                return no("该成员不在组织中");
            }
            if ("ZGLY".equals(m.get("yhlx"))) {
                return no("不能删除主管理员");
            }
            st.delete("orgMembers", r -> r == m);
            return done(null);
        });
        // 修改组织名称: the organization and its root unit take the new name
        s.on("POST", "user/xgzzmc", req -> {
            String me = me(req);
            Map<String, Object> o = st.byId("organizations", req.need("zzjcxxid"));
            if (o == null) {
                return no("组织不存在");
            }
            if (!isOrgManager(str(o.get("id")), me)) {
                return no("只有组织管理员可以修改组织名称");
            }
            String zzmc = req.p("zzmc") == null ? "" : req.p("zzmc").trim();
            if (zzmc.isEmpty()) {
                return no("组织名称不能为空");
            }
            o.put("zzmc", zzmc);
            Map<String, Object> root = rootUnit(str(o.get("id")));
            if (root != null) {
                root.put("zzjgmc", zzmc);
            }
            return done(null);
        });
        s.on("GET", "user/zzwyyqdqlp", req -> shareToken(me(req), "organization", req.need("zzid")));
    }

    /** People in a unit and in all the units under it. */
    private static int unitCount(String zzjgid) {
        int n = st.where("orgMembers", r -> eq(r.get("zzjgid"), zzjgid) && "YTG".equals(r.get("ryzt"))).size();
        for (Map<String, Object> u : st.where("orgUnits", "sjzzid", zzjgid)) {
            n += unitCount(str(u.get("id")));
        }
        return n;
    }

    // ------------------------------------------------------------------ friends (F1, F2)

    private static boolean isFriend(String a, String b) {
        return !st.where("friends", f -> "TY".equals(f.get("zt")) && ((eq(f.get("yhdm"), a) && eq(f.get("hydm"), b))
                || (eq(f.get("yhdm"), b) && eq(f.get("hydm"), a)))).isEmpty();
    }

    private static List<String> friendsOf(String me) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> f : st.where("friends", "zt", "TY")) {
            String other = eq(f.get("yhdm"), me) ? str(f.get("hydm")) : eq(f.get("hydm"), me) ? str(f.get("yhdm")) : null;
            if (other != null && !out.contains(other)) {
                out.add(other);
            }
        }
        return out;
    }

    private static List<Map<String, Object>> userViews(List<String> codes) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String yhdm : codes) {
            Map<String, Object> u = user(yhdm);
            if (u != null) {
                out.add(userView(u));
            }
        }
        return out;
    }

    private static Map<String, Object> pendingRequest(String from, String to) {
        for (Map<String, Object> f : st.where("friends", "zt", "SQ")) {
            if (eq(f.get("yhdm"), from) && eq(f.get("hydm"), to)) {
                return f;
            }
        }
        return null;
    }

    private static void friends(StandInServer s) {
        // 通讯录: the user's friends
        s.on("POST", "user/ytjhyrylbForApp", req -> done(map("txlyhxxList", userViews(friendsOf(me(req))))));
        s.on("GET", "user/xssddhysqtz", req -> {
            String me = me(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> f : newestFirst(st.where("friends", r -> "SQ".equals(r.get("zt")) && eq(r.get("hydm"), me)), "cjsj")) {
                String from = str(f.get("yhdm"));
                out.add(map("hydm", from, "hymc", userName(from), "txtpdz", userAvatar(from), "bz", f.get("bz")));
            }
            return done(map("yhtxlList", out));
        });
        s.on("POST", "user/sqtxlhy", req -> {
            String me = me(req);
            String hydm = req.need("hydm");
            if (user(hydm) == null) {
                return no("用户不存在");
            }
            if (eq(hydm, me)) {
                return no("不能添加自己为好友");
            }
            if (isFriend(me, hydm)) {
                return no("对方已是您的好友");
            }
            Map<String, Object> f = pendingRequest(me, hydm);
            if (f == null) {
                f = st.insert("friends", map("yhdm", me, "hydm", hydm, "zt", "SQ"));
            }
            f.put("bz", req.p("bz"));
            f.put("cjsj", now());
            return done(null);
        });
        s.on("POST", "user/tyhysq", req -> {
            String me = me(req);
            Map<String, Object> f = pendingRequest(req.need("hydm"), me);
            if (f == null) {
                return no("好友申请不存在");
            }
            f.put("zt", "TY");
            f.put("gxsj", now());
            // a request the other way round is answered too
            Map<String, Object> back = pendingRequest(me, req.p("hydm"));
            if (back != null) {
                st.delete("friends", r -> r == back);
            }
            return done(null);
        });
        s.on("POST", "user/jjhysq", req -> {
            String me = me(req);
            Map<String, Object> f = pendingRequest(req.need("hydm"), me);
            if (f == null) {
                return no("好友申请不存在");
            }
            f.put("zt", "JJ");
            f.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/schygx", req -> {
            String me = me(req);
            String hydm = req.need("hydm");
            if (!isFriend(me, hydm)) {
                return no("对方不是您的好友");
            }
            st.delete("friends", f -> "TY".equals(f.get("zt")) && ((eq(f.get("yhdm"), me) && eq(f.get("hydm"), hydm))
                    || (eq(f.get("yhdm"), hydm) && eq(f.get("hydm"), me))));
            return done(null);
        });
        s.on("POST", "user/cxsfswdhy", req -> done(map("sfhy", isFriend(me(req), req.need("yhdm")) ? "YES" : "NO")));
        // find a person by phone, account, e-mail or user code
        s.on("POST", "user/queryYhxxByYhdh", req -> {
            req.user();
            String key = req.need("yhdh").trim();
            for (Map<String, Object> u : st.table("users")) {
                if (eq(u.get("yhdh"), key) || eq(u.get("yhzh"), key) || eq(u.get("yhyx"), key) || eq(u.get("yhdm"), key)) {
                    return done(map("yhxx", userView(u)));
                }
            }
            return no("该用户不存在");
        });
        s.on("POST", "user/queryYhxxByYhdmForApp", req -> {
            req.user();
            Map<String, Object> u = user(req.need("yhdm"));
            if (u == null) {
                return no("该用户不存在");
            }
            return done(map("yhxx", userView(u)));
        });
    }

    // ------------------------------------------------------------------ group chats (F3, F4)

    private static Map<String, Object> group(String qlid) {
        Map<String, Object> g = st.byId("groupChats", qlid);
        return g == null || "Y".equals(g.get("sfjs")) ? null : g;
    }

    private static List<String> groupMembers(String qlid) {
        List<String> out = new ArrayList<>();
        for (Map<String, Object> m : st.where("groupMembers", "qlid", qlid)) {
            out.add(str(m.get("yhdm")));
        }
        return out;
    }

    private static Map<String, Object> groupView(Map<String, Object> g) {
        Map<String, Object> v = new LinkedHashMap<>(g);
        v.put("qlid", str(g.get("id")));
        v.put("cjzmc", userName(str(g.get("cjzdm"))));
        v.put("qcysm", String.valueOf(groupMembers(str(g.get("id"))).size()));
        return v;
    }

    private static void groupChats(StandInServer s) {
        s.on("POST", "user/cjql", req -> {
            String me = me(req);
            List<String> codes = list(req.need("yhdms"));
            codes.remove(me);
            codes.add(0, me);
            List<String> names = new ArrayList<>();
            for (String c : codes) {
                if (user(c) == null) {
                    return no("用户不存在: " + c);
                }
                if (names.size() < 4) {
                    names.add(userName(c));
                }
            }
            String time = now();
            Map<String, Object> g = st.insert("groupChats", map("qlmc", String.join("、", names), "cjzdm", me,
                    "sfjs", "N", "cjsj", time, "gxsj", time));
            g.put("qlid", str(g.get("id")));
            for (String c : codes) {
                st.insert("groupMembers", map("qlid", g.get("qlid"), "yhdm", c, "cjsj", time));
            }
            return done(map("qlxx", groupView(g)));
        });
        s.on("POST", "user/yjrqllb", req -> {
            String me = me(req);
            List<Map<String, Object>> out = new ArrayList<>();
            for (Map<String, Object> m : st.where("groupMembers", "yhdm", me)) {
                Map<String, Object> g = group(str(m.get("qlid")));
                if (g != null) {
                    out.add(groupView(g));
                }
            }
            return done(map("qlxxs", newestFirst(out, "gxsj")));
        });
        s.on("POST", "user/gjqlidcxqxx", req -> {
            req.user();
            Map<String, Object> g = group(req.need("qlid"));
            return g == null ? no("群聊不存在或已解散") : done(map("qlxx", groupView(g)));
        });
        s.on("POST", "user/gjqlidcxqcy", req -> {
            req.user();
            Map<String, Object> g = group(req.need("qlid"));
            return g == null ? no("群聊不存在或已解散") : done(map("txlyhxxList", userViews(groupMembers(str(g.get("id"))))));
        });
        // members that the creator may remove: everyone but the creator
        s.on("POST", "user/sqyqcylb", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            List<String> codes = groupMembers(str(g.get("id")));
            codes.remove(me);
            return done(map("txlyhxxList", userViews(codes)));
        });
        // friends not yet in the group
        s.on("POST", "user/yqxcyqhqhylb", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            List<String> codes = friendsOf(me);
            codes.removeAll(groupMembers(str(g.get("id"))));
            return done(map("txlyhxxList", userViews(codes)));
        });
        s.on("POST", "user/yqxcy", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            String qlid = str(g.get("id"));
            List<String> in = groupMembers(qlid);
            if (!in.contains(me)) {
                return no("您不在该群聊中");
            }
            for (String c : list(req.need("yhdms"))) {
                if (user(c) != null && !in.contains(c)) {
                    st.insert("groupMembers", map("qlid", qlid, "yhdm", c, "cjsj", now()));
                    in.add(c);
                }
            }
            g.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/scqcy", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            if (!eq(g.get("cjzdm"), me)) {
                return no("只有群主可以移除成员");
            }
            List<String> out = list(req.need("yhdms"));
            out.remove(me);
            String qlid = str(g.get("id"));
            st.delete("groupMembers", m -> eq(m.get("qlid"), qlid) && out.contains(str(m.get("yhdm"))));
            g.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/glyxgqmc", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            if (!eq(g.get("cjzdm"), me)) {
                return no("只有群主可以修改群名称");
            }
            g.put("qlmc", req.need("qlmc"));
            g.put("gxsj", now());
            return done(map("qlxx", groupView(g)));
        });
        // the creator leaving dissolves the group; a member leaving only leaves
        s.on("POST", "user/glyyhtcq", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            if (!eq(g.get("cjzdm"), me)) {
                return no("只有群主可以解散群聊");
            }
            g.put("sfjs", "Y");
            g.put("gxsj", now());
            st.delete("groupMembers", m -> eq(m.get("qlid"), g.get("id")));
            return done(null);
        });
        s.on("POST", "user/ptyhtcq", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            st.delete("groupMembers", m -> eq(m.get("qlid"), g.get("id")) && eq(m.get("yhdm"), me));
            return done(null);
        });
        // last-message reports (the messages themselves go through the chat SDK)
        s.on("POST", "user/yhfsqxxsfts", req -> {
            String me = me(req);
            Map<String, Object> g = group(req.need("qlid"));
            if (g == null) {
                return no("群聊不存在或已解散");
            }
            lastMessage(me, str(g.get("id")), "QL", req.p("xxnr"));
            g.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "user/yhfsxxsfts", req -> {
            String me = me(req);
            String yhdm = req.need("yhdm");
            if (user(yhdm) == null) {
                return no("用户不存在");
            }
            lastMessage(me, yhdm, "C2C", req.p("xxnr"));
            return done(null);
        });
        // the chat SDK's login signature for this user
        s.on("POST", "live/getTlsSignature", req -> {
            String me = me(req);
            String username = req.p("username") == null ? me : req.p("username");
            Map<String, Object> sig = st.insert("chatSignatures", map("username", username,
                    "urlSig", UUID.randomUUID().toString().replace("-", ""), "initTime", System.currentTimeMillis() / 1000));
            return map("errMessage", "", "urlSig", sig.get("urlSig"), "expireTime", 180 * 24 * 3600,
                    "initTime", sig.get("initTime"));
        });
    }

    private static void lastMessage(String from, String to, String lx, String xxnr) {
        Map<String, Object> row = null;
        for (Map<String, Object> r : st.where("lastMessages", "to", to)) {
            if ("QL".equals(lx) || eq(r.get("from"), from)) {
                row = r;
            }
        }
        if (row == null) {
            row = st.insert("lastMessages", map("to", to, "lx", lx));
        }
        row.put("from", from);
        row.put("xxnr", xxnr);
        row.put("xxsj", now());
    }

    // ------------------------------------------------------------------ QR cards (F5)

    private static void cards(StandInServer s) {
        // the text that a card's QR code holds: a link with the id that a scan reads back
        s.on("GET", "user/scewmmp", req -> {
            String me = me(req);
            String type = req.p("type") == null ? "grmp" : req.p("type");
            String value = req.p("value") == null || req.p("value").isEmpty() ? me : req.p("value");
            String key = "organization".equals(type) ? "zzid" : "circle".equals(type) ? "qzid" : "yhdm";
            return done(map("ewm", req.baseUrl + "qrcode?lx=" + type + "&" + key + "=" + value));
        });
        // the doctor's card for patients
        s.on("GET", "user/scysewmmp", req -> done(map("ysewm", req.baseUrl + "qrcode?lx=ys&ysdm=" + me(req))));
        s.on("POST", "returnvisit/queryYsxxByYsdm", req -> {
            req.user();
            Map<String, Object> u = user(req.need("ysdm"));
            if (u == null) {
                return no("医生不存在");
            }
            return done(map("ysxxdto", map("ysdm", u.get("yhdm"), "ysxm", u.get("yhxm") != null ? u.get("yhxm") : u.get("yhmc"),
                    "lxfs", u.get("yhdh"), "ksmc", u.get("yjks"), "zcmc", u.get("yhzcmc"), "yymc", u.get("zyyymc"),
                    "scly", u.get("scly"), "txptdz", u.get("txtpdz"), "zxzt", null, "zxid", null)));
        });
    }
}
