/*
 * Part of the stand-in server (see StandInServer): the paths of the live jobs (home page, live
 * list, bookings, replays, experts, meeting search, the live room, my meetings), of the
 * consultations and guide services, of the video calls' start and end records and of the device
 * binding and snapshot upload. Tables: meetings (id = hyid), experts, banners, liveAds, documents,
 * bookings, questions, likes, watchRecords, comments, commentReplies, liveChat, payOrders, videos,
 * consultations, patients, caseRecords, caseSuggestions, casePictures, callRecords, guides,
 * guideRecords, guideExits, circleBindings, snapshots.
 */
package standin;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;

final class LiveRoutes {

    private LiveRoutes() {
    }

    /** Success with the code that the screens check (操作成功). */
    static Map<String, Object> done(Object transfer) {
        Map<String, Object> m = StandInServer.ok(transfer == null ? new LinkedHashMap<String, Object>() : transfer);
        Map<String, Object> msg = new LinkedHashMap<>();
        msg.put("code", "XTXX_CZCG");
        msg.put("value", "操作成功");
        ((List<Object>) m.get("messageList")).add(msg);
        return m;
    }

    /** A failure that still carries an empty transfer (several screens return early without one). */
    static Map<String, Object> refuse(String code, String message) {
        Map<String, Object> m = StandInServer.failed(code, message);
        m.put("transfer", new LinkedHashMap<String, Object>());
        return m;
    }

    static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /** The server's time as the app reads it: yyyyMMddHHmmss in Asia/Shanghai. */
    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** A visit date as the case screens read it: yyyy-MM-dd. */
    static String day() {
        String t = now();
        return t.substring(0, 4) + "-" + t.substring(4, 6) + "-" + t.substring(6, 8);
    }

    static String s(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    static int num(Object o) {
        try {
            return o == null ? 0 : (int) Double.parseDouble(String.valueOf(o));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static long param(Req req, String name, long dflt) {
        String v = req.p(name);
        try {
            return v == null || v.isEmpty() ? dflt : (long) Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return dflt;
        }
    }

    /** One page (pageNumber counts from 0, as the screens send it). */
    static <T> List<T> page(Req req, List<T> all) {
        long size = param(req, "pageSize", 10);
        long from = param(req, "pageNumber", 0) * size;
        if (size <= 0 || from >= all.size()) {
            return from == 0 && size <= 0 ? all : new ArrayList<T>();
        }
        return new ArrayList<>(all.subList((int) from, (int) Math.min(all.size(), from + size)));
    }

    static String yhdm(Map<String, Object> user) {
        return user == null ? null : s(user.get("yhdm"));
    }

    static Map<String, Object> meeting(StandInServer s, String hyid) {
        Map<String, Object> m = s.state.byId("meetings", hyid);
        if (m == null) {
            throw new StandInServer.Fail(200, "HYXX_BCZ", "会议不存在");
        }
        return m;
    }

    /**
     * A meeting as the list and detail models read it: its row without the invite code, with this
     * user's booking (yyzt 01 booked / 02 not, hyyyid) and the counts that the state gives.
     */
    static Map<String, Object> out(StandInServer s, Map<String, Object> row, Map<String, Object> user) {
        Map<String, Object> m = new LinkedHashMap<>(row);
        m.remove("yqm");
        m.remove("hyglyzh");
        String hyid = s(row.get("id"));
        m.put("hyid", hyid);
        Map<String, Object> booking = null;
        if (user != null) {
            for (Map<String, Object> b : s.state.where("bookings", "hyid", hyid)) {
                if (yhdm(user).equals(s(b.get("yhdm")))) {
                    booking = b;
                }
            }
        }
        m.put("yyzt", booking == null ? "02" : "01");
        m.put("hyyyid", booking == null ? null : s(booking.get("id")));
        m.put("yycs", String.valueOf(s.state.where("bookings", "hyid", hyid).size()));
        List<Map<String, Object>> looks = s.state.where("watchRecords", "hyid", hyid);
        int inRoom = 0;
        for (Map<String, Object> w : looks) {
            if (w.get("tcsj") == null) {
                inRoom++;
            }
        }
        m.put("gkrs", num(row.get("gkrs")) + inRoom);
        m.put("djl", num(row.get("djl")) + looks.size());
        m.put("dzcs", String.valueOf(num(row.get("dzcs")) + s.state.where("likes", "hyid", hyid).size()));
        return m;
    }

    static List<Map<String, Object>> outAll(StandInServer s, List<Map<String, Object>> rows, Map<String, Object> user) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Map<String, Object> r : rows) {
            list.add(out(s, r, user));
        }
        return list;
    }

    /** Meetings in one of the states (02 live, 03 ended, 04 upcoming, 06 live too; 01 applied). */
    static List<Map<String, Object>> inState(StandInServer s, String... states) {
        List<String> want = java.util.Arrays.asList(states);
        List<Map<String, Object>> rows = s.state.where("meetings", r -> want.contains(s(r.get("hyzt"))) && !"Y".equals(r.get("sfzhy")));
        return rows;
    }

    /** Newest start first (hykssj is yyyyMMddHHmmss, so text order is time order). */
    static List<Map<String, Object>> byStartDesc(List<Map<String, Object>> rows) {
        List<Map<String, Object>> l = new ArrayList<>(rows);
        l.sort((a, b) -> s(b.get("hykssj")).compareTo(s(a.get("hykssj"))));
        return l;
    }

    /** The applicant, the manager, or the account that the meeting names as its manager (hyglyzh). */
    static boolean manages(Map<String, Object> meeting, Map<String, Object> user) {
        String code = yhdm(user);
        String account = s(meeting.get("hyglyzh"));
        return code.equals(s(meeting.get("sqr"))) || code.equals(s(meeting.get("hyglydm")))
                || !account.isEmpty() && (account.equals(s(user.get("yhzh"))) || account.equals(s(user.get("yhdh"))));
    }

    /** Whether others commented on the user's meetings since the user last read them (live/cxwdplxx). */
    static boolean newComments(State st, Map<String, Object> user) {
        String seen = s(user.get("plydsj"));
        for (Map<String, Object> c : st.table("comments")) {
            Map<String, Object> m = st.byId("meetings", c.get("hyid"));
            if (m != null && manages(m, user) && !yhdm(user).equals(s(c.get("plrdm"))) && s(c.get("plsj")).compareTo(seen) > 0) {
                return true;
            }
        }
        return false;
    }

    static Map<String, Object> upload(State st, Req req, String part) {
        Req.Upload u = req.files.get(part);
        if (u == null && !req.files.isEmpty()) {
            u = req.files.values().iterator().next();
        }
        if (u == null) {
            throw new StandInServer.Fail(200, "PARAM_MISSING", "缺少文件 " + part);
        }
        Map<String, Object> f = new LinkedHashMap<>();
        f.put("url", req.baseUrl + st.store(u));
        f.put("name", u.fileName);
        return f;
    }

    static void register(StandInServer s) {
        State st = s.state;

        // ---- home page -------------------------------------------------------------------
        s.on("GET", "live/selectBanner", req -> {
            req.user();
            List<Map<String, Object>> rows = st.where("banners", r -> !"N".equals(r.get("sfxs")));
            rows.sort((a, b) -> num(a.get("tjxh")) - num(b.get("tjxh")));
            return done(map("sylbs", rows));
        });
        s.on("GET", "live/appsywntjNew", req -> {
            Map<String, Object> u = req.user();
            // 为您推荐: the most watched meetings that are live, upcoming or have a replay.
            List<Map<String, Object>> all = outAll(s, inState(s, "02", "06", "04", "03"), u);
            all.sort((a, b) -> num(b.get("djl")) - num(a.get("djl")));
            return done(map("wntjsp", all.subList(0, Math.min(6, all.size()))));
        });

        // ---- live list, invite codes, bookings -------------------------------------------
        s.on("POST", "live/getAllMeeting", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> all = map(
                    "onGoingMeetingList", outAll(s, byStartDesc(inState(s, "02", "06")), u),
                    "endMeetingList", page(req, outAll(s, byStartDesc(inState(s, "03")), u)),
                    "orderMeetingList", outAll(s, byStartDesc(inState(s, "04")), u));
            return done(map("xtsj", now(), "all_hyjl_dto", all));
        });
        s.on("POST", "live/onGoingMeetingForApp", req ->
                done(map("zbzHyjl", outAll(s, byStartDesc(inState(s, "02", "06")), req.user()))));
        s.on("POST", "live/checkYqm", req -> {
            req.user();
            Map<String, Object> m = meeting(s, req.need("hyid"));
            String yqm = req.p("yqm");
            if (m.get("yqm") == null || s(m.get("yqm")).equals(yqm)) {
                return done(null);
            }
            return refuse("YQM_CW", "邀请码错误");
        });
        s.on("GET", "live/selectHyxxByHyid", req ->
                done(map("zbjlByHyid", out(s, meeting(s, req.need("hyid")), req.user()))));
        s.on("POST", "live/orderMeetingForApp", req ->
                done(map("orderHyjl", outAll(s, byStartDesc(inState(s, "04")), req.user()))));
        s.on("POST", "live/orderMeeting", req -> {
            Map<String, Object> u = req.user();
            List<Map<String, Object>> mine = new ArrayList<>();
            for (Map<String, Object> b : st.where("bookings", "yhdm", yhdm(u))) {
                Map<String, Object> m = st.byId("meetings", b.get("hyid"));
                if (m != null) {
                    mine.add(out(s, m, u));
                }
            }
            return done(map("xtsj", now(), "orderHyjl", mine));
        });
        StandInServer.Handler book = req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> m = meeting(s, req.rest);
            for (Map<String, Object> b : st.where("bookings", "hyid", req.rest)) {
                if (yhdm(u).equals(s(b.get("yhdm")))) {
                    return done(map("hyyyid", b.get("id")));
                }
            }
            if (!"04".equals(s(m.get("hyzt")))) {
                return refuse("HYYY_BKYY", "会议不在预约中");
            }
            Map<String, Object> b = st.insert("bookings", map("hyid", req.rest, "yhdm", yhdm(u), "yysj", now()));
            return done(map("hyyyid", b.get("id")));
        };
        s.onPrefix("live/orderMyMeetingForApp/", book);
        s.onPrefix("live/orderMyMeeting/", book);
        s.onPrefix("live/cencelMyMeeting/", req -> {
            Map<String, Object> u = req.user();
            boolean gone = st.delete("bookings", b -> req.rest.equals(s(b.get("id"))) && yhdm(u).equals(s(b.get("yhdm"))));
            return gone ? done(null) : refuse("HYYY_BCZ", "预约不存在");
        });

        // ---- replays ---------------------------------------------------------------------
        s.on("POST", "live/endMeetingForApp", req -> {
            Map<String, Object> u = req.user();
            List<Map<String, Object>> ended = byStartDesc(inState(s, "03"));
            Map<String, Map<String, Object>> depts = new LinkedHashMap<>();
            for (Map<String, Object> m : ended) {
                String dm = s(m.get("yljgksdm"));
                if (!dm.isEmpty() && !depts.containsKey(dm)) {
                    depts.put(dm, map("yljgksdm", dm, "yljgksmc", m.get("yljgksmc")));
                }
            }
            return done(map("endHyjl", page(req, outAll(s, ended, u)), "ksdmmcs", new ArrayList<>(depts.values())));
        });
        s.on("POST", "live/cxhyxxByYljgksdm", req -> {
            Map<String, Object> u = req.user();
            String dm = req.p("yljgksdm");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : byStartDesc(inState(s, "03"))) {
                if (dm == null || dm.isEmpty() || dm.equals(s(m.get("yljgksdm")))) {
                    rows.add(m);
                }
            }
            return done(map("endHyjl", page(req, outAll(s, rows, u))));
        });
        s.onPrefix("live/hyjlhkForApp/", req -> {
            req.user();
            Map<String, Object> m = meeting(s, req.rest);
            List<Object> parts = new ArrayList<>();
            if (!s(m.get("ccbfdz")).isEmpty()) {
                parts.add(map("wjljurl", m.get("ccbfdz")));
            }
            return done(map("hlLiveZbhks", parts));
        });
        // a replay's recommendations: the other ended meetings, those of its department first
        s.onPrefix("live/tjhy/", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> m = meeting(s, req.rest);
            List<Map<String, Object>> rows = new ArrayList<>();
            int sameDept = 0;
            for (Map<String, Object> r : byStartDesc(inState(s, "03"))) {
                if (r != m) {
                    rows.add(s(r.get("yljgksdm")).equals(s(m.get("yljgksdm"))) ? sameDept++ : rows.size(), r);
                }
            }
            return done(map("tjhyList", outAll(s, rows, u)));
        });

        // ---- experts and search ----------------------------------------------------------
        s.on("GET", "live/queryZjr", req -> {
            req.user();
            String parm = req.p("parm") == null ? "" : req.p("parm");
            List<Map<String, Object>> rows = st.where("experts", r -> parm.isEmpty()
                    || (s(r.get("yhmc")) + s(r.get("yljgmc")) + s(r.get("ksmc")) + s(r.get("zcmc"))).contains(parm));
            return done(map("zjrxxList", page(req, rows)));
        });
        s.on("GET", "live/selectZjrJbxxByYhdm", req -> {
            Map<String, Object> u = req.user();
            String code = req.need("yhdm");
            Map<String, Object> expert = st.first("experts", "yhdm", code);
            if (expert == null) {
                return refuse("ZJR_BCZ", "专家不存在");
            }
            List<Map<String, Object>> rows = st.where("meetings", r -> code.equals(s(r.get("zcrdm"))) && !"01".equals(r.get("hyzt")));
            return done(map("zjrxx", expert, "zjrxgsps", page(req, outAll(s, byStartDesc(rows), u))));
        });
        s.on("POST", "live/sshycsh", req -> {
            req.user();
            // 热门科室 and 热门医院: counted from the meetings that are held.
            Map<String, Integer> ks = new LinkedHashMap<>();
            Map<String, Integer> yy = new LinkedHashMap<>();
            for (Map<String, Object> m : inState(s, "02", "03", "04", "06")) {
                if (!s(m.get("yljgksmc")).isEmpty()) {
                    ks.merge(s(m.get("yljgksmc")), 1, Integer::sum);
                }
                if (!s(m.get("hyssdwmc")).isEmpty()) {
                    yy.merge(s(m.get("hyssdwmc")), 1, Integer::sum);
                }
            }
            List<Object> ksList = new ArrayList<>();
            ks.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> ksList.add(map("ksmc", e.getKey(), "sl", e.getValue())));
            List<Object> yyList = new ArrayList<>();
            yy.entrySet().stream().sorted((a, b) -> b.getValue() - a.getValue())
                    .forEach(e -> yyList.add(map("yymc", e.getKey(), "sl", e.getValue())));
            return done(map("rmksDTOS", ksList, "rmyyDTOS", yyList));
        });
        s.on("POST", "live/searchMeetingForApp", req -> {
            Map<String, Object> u = req.user();
            String parm = req.p("parm") == null ? "" : req.p("parm").trim();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> m : byStartDesc(inState(s, "02", "03", "04", "06"))) {
                String text = s(m.get("hymc")) + " " + s(m.get("zcr")) + " " + s(m.get("yljgksmc")) + " "
                        + s(m.get("hyssdwmc")) + " " + s(m.get("hyjj"));
                if (parm.isEmpty() || text.contains(parm)) {
                    rows.add(m);
                }
            }
            return done(map("all_hyjl_dto", page(req, outAll(s, rows, u))));
        });

        // ---- the live room ---------------------------------------------------------------
        s.on("POST", "live/checkGlyForApp", req -> {
            Map<String, Object> u = req.user();
            return done(map("HYGLY", manages(meeting(s, req.need("hyid")), u) ? "T" : "F"));
        });
        s.on("GET", "live/cxfhclbByHyidForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            return done(map("fhclbs", outAll(s, st.where("meetings", "zhyid", hyid), u)));
        });
        s.on("GET", "live/cxgglbByHyid", req -> {
            req.user();
            return done(map("ggtps", st.where("liveAds", "hyid", req.need("hyid"))));
        });
        s.onPrefix("live/gkrstjForApp/", req -> {
            Map<String, Object> u = req.user();
            return done(map("gkrs", out(s, meeting(s, req.rest), u).get("gkrs")));
        });
        s.on("POST", "live/ksdzForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            Map<String, Object> m = meeting(s, hyid);
            st.insert("likes", map("hyid", hyid, "yhdm", yhdm(u), "dzsj", now()));
            return done(map("sumDztj", num(out(s, m, u).get("dzcs"))));
        });

        // watch records: entering gives a record, leaving closes it
        StandInServer.Handler enter = req -> {
            Map<String, Object> u = req.user();
            String[] parts = req.rest.split("/", 2);
            Map<String, Object> m = meeting(s, parts[0]);
            Map<String, Object> open = null;
            for (Map<String, Object> w : st.where("watchRecords", "hyid", parts[0])) {
                if (yhdm(u).equals(s(w.get("yhdm"))) && w.get("tcsj") == null) {
                    open = w;
                }
            }
            if (open == null) {
                String id = st.newId();
                open = st.insert("watchRecords", map("id", id, "gkjlid", id, "hyid", parts[0], "yhxm", u.get("yhmc"),
                        "yhdm", yhdm(u), "jrsj", now(), "tcsj", null, "dcgksj", null,
                        "gkwz", parts.length > 1 ? parts[1] : null, "cjsj", now(), "gxsj", now(),
                        "gklx", "03".equals(m.get("hyzt")) ? "HF" : "ZB"));
            } else if (parts.length > 1) {
                open.put("gkwz", parts[1]);
                open.put("gxsj", now());
            }
            return done(map("hlLiveZbgkjl", open));
        };
        s.onPrefix("live/intoHistoryMeetingForApp/", enter);
        s.onPrefix("live/watchingLiveForApp/", enter);
        s.onPrefix("live/outMeetingForApp/", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> w = st.byId("watchRecords", req.rest);
            if (w == null || !yhdm(u).equals(s(w.get("yhdm")))) {
                return refuse("GKJL_BCZ", "观看记录不存在");
            }
            w.put("tcsj", now());
            w.put("gxsj", now());
            return done(null);
        });
        s.on("POST", "live/searchMeetingHistotyForAppNew", req -> {
            Map<String, Object> u = req.user();
            List<Map<String, Object>> records = st.where("watchRecords", "yhdm", yhdm(u));
            Collections.reverse(records);
            LinkedHashSet<String> seen = new LinkedHashSet<>();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> w : records) {
                Map<String, Object> m = st.byId("meetings", w.get("hyid"));
                if (m != null && seen.add(s(w.get("hyid")))) {
                    rows.add(out(s, m, u));
                }
            }
            return done(map("hlLiveZbjls", page(req, rows)));
        });

        // group chat of the room (dhwybs = the meeting's qlid); xxsy is the last seq seen
        s.on("POST", "user/drarilioIm/jsxx", req -> {
            req.user();
            String dh = req.need("dhwybs");
            long from = param(req, "xxsy", 0);
            List<String> mess = new ArrayList<>();
            List<String> recalls = new ArrayList<>();
            List<String> sys = new ArrayList<>();
            long last = from;
            for (Map<String, Object> e : st.where("liveChat", "dhwybs", dh)) {
                long seq = num(e.get("seq"));
                if (seq <= from) {
                    continue;
                }
                last = Math.max(last, seq);
                if (e.get("chxx") != null) {
                    recalls.add(s(e.get("chxx")));
                    continue;
                }
                String json = StandInServer.GSON.toJson(e.get("msg"));
                mess.add(json);
                if ("SYS".equals(((Map) e.get("msg")).get("xxlx"))) {
                    sys.add(json);
                }
            }
            return done(map("xxsy", last, "messlist", mess, "replayList", recalls, "syslist", sys));
        });
        s.on("POST", "user/drarilioIm/fsxx", req -> {
            Map<String, Object> u = req.user();
            String dh = req.need("dhwybs");
            Map<String, Object> msg = map("fsrmc", u.get("yhmc"), "fssj", now(), "xxlx", req.p("xxlx"),
                    "dhlx", req.p("dhlx"), "xxnr", req.p("xxnr"), "xxwybs", UUID.randomUUID().toString().replace("-", ""),
                    "fsrdm", yhdm(u), "fsrtx", u.get("txtpdz"), "dhwybs", dh);
            st.insert("liveChat", map("dhwybs", dh, "seq", Long.parseLong(st.newId()), "msg", msg));
            return done(map("message", StandInServer.GSON.toJson(msg)));
        });
        s.on("POST", "user/drarilioIm/chxx", req -> {
            Map<String, Object> u = req.user();
            String dh = req.need("dhwybs");
            String id = req.need("xxwybs");
            for (Map<String, Object> e : st.where("liveChat", "dhwybs", dh)) {
                Map msg = (Map) e.get("msg");
                if (msg != null && id.equals(msg.get("xxwybs"))) {
                    if (!yhdm(u).equals(msg.get("fsrdm"))) {
                        return refuse("XX_BNCH", "只能撤回自己的消息");
                    }
                    msg.put("xxlx", "CHXX");
                    st.insert("liveChat", map("dhwybs", dh, "seq", Long.parseLong(st.newId()), "chxx", id));
                    return done(null);
                }
            }
            return refuse("XX_BCZ", "消息不存在");
        });
        s.on("POST", "live/getImGroupMsgForApp", req -> {
            req.user();
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> e : st.where("liveChat", "dhwybs", req.need("qlid"))) {
                Map msg = (Map) e.get("msg");
                if (msg == null || "SYS".equals(msg.get("xxlx")) || "CHXX".equals(msg.get("xxlx"))) {
                    continue;
                }
                List<Object> body = new ArrayList<>();
                body.add(map("msgType", "TIMTextElem", "msgContent", map("text", msg.get("xxnr"))));
                list.add(map("yhdm", msg.get("fsrdm"), "yhmc", msg.get("fsrmc"), "msgBodyList", body));
            }
            return done(map("imGroupMsgList", list));
        });

        // questions: shzt N waits for a manager, Y is shown to everyone
        s.on("POST", "live/insertIntoZxtwForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            meeting(s, hyid);
            String id = st.newId();
            st.insert("questions", map("id", id, "twid", id, "hyid", hyid, "twnr", req.need("twnr"),
                    "twrdm", yhdm(u), "twrmc", u.get("yhmc"), "twsj", now(), "shzt", "N"));
            return done(null);
        });
        s.on("POST", "live/queryAllZxtwGlyhForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            if (!manages(meeting(s, hyid), u)) {
                return refuse("HYGLY_WQX", "不是会议管理员");
            }
            return done(map("zxtwGlyyh", st.where("questions", "hyid", hyid)));
        });
        s.on("POST", "live/queryAllZxtwPtyhForApp", req -> {
            req.user();
            String hyid = req.need("hyid");
            return done(map("zxtwPtyh", st.where("questions", r -> hyid.equals(s(r.get("hyid"))) && "Y".equals(r.get("shzt")))));
        });
        s.on("POST", "live/queryMyZxtwForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            return done(map("myZxtw", st.where("questions", r -> hyid.equals(s(r.get("hyid"))) && yhdm(u).equals(s(r.get("twrdm"))))));
        });
        s.on("POST", "live/updateZxtwForApp", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> q = st.byId("questions", req.need("twid"));
            if (q == null) {
                return refuse("ZXTW_BCZ", "问题不存在");
            }
            if (!manages(meeting(s, s(q.get("hyid"))), u)) {
                return refuse("HYGLY_WQX", "不是会议管理员");
            }
            q.put("shzt", req.need("shzt"));
            return done(map("zxtw", q));
        });

        // documents
        s.onPrefix("live/hywdlbForApp/", req -> {
            req.user();
            List<Map<String, Object>> rows = st.where("documents", r -> req.rest.equals(s(r.get("hyid"))) && !"N".equals(r.get("sfxs")));
            return done(map("wdlb", rows));
        });
        s.on("POST", "live/uploadZbzxwdForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            if (!manages(meeting(s, hyid), u)) {
                return refuse("HYGLY_WQX", "不是会议管理员");
            }
            Map<String, Object> f = upload(st, req, "multipartFile");
            String name = s(f.get("name"));
            String id = st.newId();
            Map<String, Object> doc = st.insert("documents", map("id", id, "wdid", id, "hyid", hyid,
                    "wdgs", name.contains(".") ? name.substring(name.lastIndexOf('.') + 1) : "",
                    "wdtdz", f.get("url"), "wddz", f.get("url"), "wdxh", st.where("documents", "hyid", hyid).size() + 1,
                    "wdsm", req.p("wdsm"), "cjsj", now(), "gxsj", now(), "sfxs", "Y", "tpdzurl", f.get("url")));
            return done(map("zbwd", doc));
        });
        s.on("POST", "live/delZbzxwdForApp", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> doc = st.byId("documents", req.need("wdid"));
            if (doc == null) {
                return refuse("WD_BCZ", "文档不存在");
            }
            if (!manages(meeting(s, s(doc.get("hyid"))), u)) {
                return refuse("HYGLY_WQX", "不是会议管理员");
            }
            st.delete("documents", r -> r == doc);
            return done(null);
        });

        // rewards: an order is made, and it stays unpaid; only a test's own call marks it paid
        s.on("POST", "pay/weChatUnifiedorderForApp", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            meeting(s, hyid);
            double amount;
            try {
                amount = Double.parseDouble(req.need("zfje"));
            } catch (NumberFormatException e) {
                return refuse("ZFJE_CW", "金额错误");
            }
            if (amount <= 0) {
                return refuse("ZFJE_CW", "金额错误");
            }
            // The prepay id is made up here from a random UUID after "wx", whereas WeChat Pay's
            // unified order issues the prepay id from its own service; the order stored with it
            // starts as WZF and only the standin/pay/markPaid path turns it to YZF, with no
            // payment notice from WeChat ever arriving.
            String prepay = "wx" + UUID.randomUUID().toString().replace("-", "");
            String nonce = UUID.randomUUID().toString().replace("-", "").substring(0, 16);
            String time = String.valueOf(System.currentTimeMillis() / 1000);
            st.insert("payOrders", map("prepayid", prepay, "hyid", hyid, "yhdm", yhdm(u), "zfcj", req.p("zfcj"),
                    "zfje", amount, "zfzdxt", req.p("zfzdxt"), "zfzt", "WZF", "cjsj", now()));
            // The sign here is the upper-case hex of the Java String hashCode of prepay id, nonce
            // and time joined together, unlike WeChat Pay, which signs the sorted request
            // parameters with the merchant key using MD5 or HMAC-SHA256, so a client that checks
            // the sign by WeChat's rule would not accept this one.
            return done(map("timeStamp", time, "nonceStr", nonce, "package", "prepay_id=" + prepay,
                    "sign", Integer.toHexString((prepay + nonce + time).hashCode()).toUpperCase()));
        });
        // Not an app path: a test marks an order paid (the WeChat payment itself is absent here).
        s.on("POST", "standin/pay/markPaid", req -> {
            Map<String, Object> o = st.first("payOrders", "prepayid", req.need("prepayid"));
            if (o == null) {
                return refuse("DD_BCZ", "订单不存在");
            }
            // This marks the order paid at once on a test's call, in place of the payment result
            // that WeChat Pay sends to the merchant server; it does not check the amount, the
            // payer or whether the order was already paid.
            o.put("zfzt", "YZF");
            return done(map("order", o));
        });

        // ---- my meetings ------------------------------------------------------------------
        s.on("POST", "live/applyMeetingForApp", req -> {
            Map<String, Object> u = req.user();
            if (!st.where("meetings", r -> yhdm(u).equals(s(r.get("sqr"))) && "01".equals(r.get("hyzt"))).isEmpty()) {
                return refuse("ZBSQ_YSQ", "已提交直播申请，请等待审核");
            }
            String id = st.newId();
            Map<String, Object> m = st.insert("meetings", map("id", id, "hyid", id, "sqr", yhdm(u),
                    "sqrmc", u.get("yhmc"), "sqrlxfs", u.get("yhdh"), "hyzt", "01", "hyztms", "申请中",
                    "qlid", "QL" + id, "cjsj", now(), "gxsj", now(), "sqsj", now(), "gkrs", 0, "hylx", "PT",
                    "hyglydm", yhdm(u), "fmtplj", "https://static.example/imgs/hyzb_mrfm.png"));
            return done(map("hlLiveZbjl", out(s, m, u)));
        });
        s.on("POST", "live/cancelApply", req -> {
            Map<String, Object> u = req.user();
            boolean gone = st.delete("meetings", r -> yhdm(u).equals(s(r.get("sqr"))) && "01".equals(r.get("hyzt")));
            return gone ? done(null) : refuse("ZBSQ_BCZ", "没有待审核的直播申请");
        });
        s.on("POST", "live/dismissMeetingStatusByhyidForSaas", req -> {
            Map<String, Object> u = req.user();
            for (String hyid : req.need("hyids").split(",")) {
                Map<String, Object> m = meeting(s, hyid.trim());
                if (!manages(m, u)) {
                    return refuse("HYGLY_WQX", "不是会议管理员");
                }
                m.put("hyzt", "03");
                m.put("hyztms", "直播结束");
                m.put("hyjssj", now());
                m.put("gxsj", now());
            }
            return done(null);
        });
        // Not an app path: a test approves an application as the platform's staff would (01 -> 04).
        s.on("POST", "standin/live/approve", req -> {
            Map<String, Object> m = meeting(s, req.need("hyid"));
            m.put("hyzt", req.p("hyzt") == null ? "04" : req.p("hyzt"));
            for (String f : new String[]{"hymc", "hykssj", "hyjssj", "zcr", "yljgksdm", "yljgksmc", "hyssdwmc", "hylllj", "ccbfdz"}) {
                if (req.p(f) != null) {
                    m.put(f, req.p(f));
                }
            }
            m.put("gxsj", now());
            return done(map("zbjl", m));
        });
        s.on("POST", "live/searchMyMeetingForApp", req -> {
            Map<String, Object> u = req.user();
            return done(map("zbjl", outAll(s, byStartDesc(st.where("meetings", r -> yhdm(u).equals(s(r.get("sqr"))))), u)));
        });
        s.onPrefix("live/uploadMeetingCoverForSaas/", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> m = meeting(s, req.rest);
            if (!manages(m, u)) {
                return refuse("HYGLY_WQX", "不是会议管理员");
            }
            Map<String, Object> f = upload(st, req, "multipartFile");
            m.put("fmtplj", f.get("url"));
            m.put("gxsj", now());
            return done(map("imgPath", f.get("url")));
        });
        s.onPrefix("live/yjshyMxForApp/", req -> {
            req.user();
            Map<String, Object> m = meeting(s, req.rest);
            // 观看人次, paid rewards, and the viewers by the hour they came in
            List<Map<String, Object>> looks = st.where("watchRecords", "hyid", req.rest);
            Map<String, Integer> byHour = new java.util.TreeMap<>();
            for (Map<String, Object> w : looks) {
                String t = s(w.get("jrsj"));
                if (t.length() >= 10) {
                    byHour.merge(t.substring(8, 10) + ":00", 1, Integer::sum);
                }
            }
            double paid = 0;
            for (Map<String, Object> o : st.where("payOrders", "hyid", req.rest)) {
                if ("YZF".equals(o.get("zfzt"))) {
                    paid += ((Number) o.get("zfje")).doubleValue();
                }
            }
            List<String> hours = new ArrayList<>(byHour.keySet());
            List<String> counts = new ArrayList<>();
            for (Integer c : byHour.values()) {
                counts.add(String.valueOf(c));
            }
            return done(map("yjshyMxxxDto", map("conut", num(m.get("djl")) + looks.size(), "dsje", String.format(java.util.Locale.ROOT, "%.2f", paid),
                    "sjjdList", hours, "gkrsList", counts)));
        });

        // comments on a meeting and their replies
        s.on("GET", "live/cxplxxByhyid", req -> {
            req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.where("comments", "hyid", req.need("hyid"))) {
                rows.add(comment(st, c));
            }
            Collections.reverse(rows);
            return done(map("totalSize", rows.size(), "sppls", page(req, rows)));
        });
        s.on("GET", "live/cxhfxxByplid", req -> {
            req.user();
            Map<String, Object> c = st.byId("comments", req.need("plid"));
            return c == null ? refuse("PL_BCZ", "评论不存在") : done(map("plxq", comment(st, c)));
        });
        s.on("POST", "live/detelePlxxByplid", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> c = st.byId("comments", req.need("plid"));
            if (c == null) {
                return refuse("PL_BCZ", "评论不存在");
            }
            Map<String, Object> m = st.byId("meetings", c.get("hyid"));
            if (!yhdm(u).equals(s(c.get("plrdm"))) && (m == null || !manages(m, u))) {
                return refuse("PL_WQX", "无权删除");
            }
            st.delete("comments", r -> r == c);
            st.delete("commentReplies", r -> s(c.get("id")).equals(s(r.get("plid"))));
            return done(null);
        });
        // a comment on a meeting (WriteCommentFragment), and a reply to one
        s.on("POST", "live/insertIntoHypl", req -> {
            Map<String, Object> u = req.user();
            String hyid = req.need("hyid");
            meeting(s, hyid);
            Map<String, Object> c = st.insert("comments", map("hyid", hyid, "plrdm", yhdm(u), "plrmc", u.get("yhmc"),
                    "plrtx", u.get("txtpdz"), "plnr", req.need("plnr"), "plsj", now(), "gxsj", null));
            return done(map("sppl", comment(st, c)));
        });
        s.on("POST", "live/plhf", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> c = st.byId("comments", req.need("plid"));
            if (c == null) {
                return refuse("PL_BCZ", "评论不存在");
            }
            String id = st.newId();
            Map<String, Object> r = st.insert("commentReplies", map("id", id, "hfid", id, "plid", s(c.get("id")),
                    "hfrdm", yhdm(u), "hfrmc", u.get("yhmc"), "hfrtx", u.get("txtpdz"), "hfnr", req.need("hfnr"), "hfsj", now(), "gxsj", null));
            return done(map("plhf", r));
        });
        s.on("POST", "live/cxwdplxx", req -> {
            Map<String, Object> u = req.user();
            // 我的视频的留言: the comments on the meetings that this user holds
            u.put("plydsj", now());
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : st.table("comments")) {
                Map<String, Object> m = st.byId("meetings", c.get("hyid"));
                if (m != null && manages(m, u)) {
                    Map<String, Object> one = comment(st, c);
                    one.put("zbjl", out(s, m, u));
                    rows.add(one);
                }
            }
            Collections.reverse(rows);
            return done(map("totalSize", rows.size(), "wdplxx", page(req, rows)));
        });

        // videos that a meeting or a post can pick
        s.on("POST", "user/hqspfllbForApp", req -> {
            req.user();
            LinkedHashSet<String> names = new LinkedHashSet<>();
            for (Map<String, Object> v : st.table("videos")) {
                names.add(s(v.get("spflmc")));
            }
            List<Object> rows = new ArrayList<>();
            for (String n : names) {
                rows.add(map("spflmc", n));
            }
            return done(map("qzspfls", rows));
        });
        s.on("POST", "user/hqspForApp", req -> {
            req.user();
            String fl = req.p("flmc");
            List<Map<String, Object>> rows = st.where("videos", r -> !"N".equals(r.get("sfxs"))
                    && (fl == null || fl.isEmpty() || "全部".equals(fl) || fl.equals(s(r.get("spflmc")))));
            return done(map("totalSize", rows.size(), "spzylb", page(req, rows)));
        });

        registerConsultations(s);
        registerGuidesAndDevices(s);
    }

    static Map<String, Object> comment(State st, Map<String, Object> c) {
        Map<String, Object> one = new LinkedHashMap<>(c);
        one.put("plid", s(c.get("id")));
        one.put("plhfs", st.where("commentReplies", "plid", c.get("id")));
        return one;
    }

    // ---- consultations (G1-G3) and the video calls' records (I1-I3) --------------------------
    static List<Map<String, Object>> myConsultations(State st, Map<String, Object> u) {
        // A consultation not yet taken by a doctor (no ysdm) is offered to every doctor.
        return st.where("consultations", r -> r.get("ysdm") == null || yhdm(u).equals(s(r.get("ysdm"))));
    }

    static Map<String, Object> consultation(State st, String zxid) {
        Map<String, Object> c = st.byId("consultations", zxid);
        if (c == null) {
            throw new StandInServer.Fail(200, "ZXJL_BCZ", "咨询记录不存在");
        }
        return c;
    }

    static Map<String, Object> zx(Map<String, Object> c) {
        Map<String, Object> m = new LinkedHashMap<>(c);
        m.put("zxid", s(c.get("id")));
        return m;
    }

    static void registerConsultations(StandInServer s) {
        State st = s.state;
        s.on("POST", "returnvisit/queryZxjl", req -> {
            Map<String, Object> u = req.user();
            List<Object> wzx = new ArrayList<>();
            List<Object> zxz = new ArrayList<>();
            List<Object> yzx = new ArrayList<>();
            for (Map<String, Object> c : myConsultations(st, u)) {
                String zt = s(c.get("zxzt"));
                ("ZXZ".equals(zt) ? zxz : "YZX".equals(zt) ? yzx : wzx).add(zx(c));
            }
            return done(map("zxxxDTO", map("wzxList", wzx, "zxzList", zxz, "yzxList", yzx, "xtsj", now(),
                    "yzxrs", yzx.size())));
        });
        s.on("POST", "returnvisit/moreZxjl", req -> {
            Map<String, Object> u = req.user();
            String zdlx = req.p("zdlx");
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> c : myConsultations(st, u)) {
                if (zdlx == null || zdlx.isEmpty() || zdlx.equals(s(c.get("zxzt")))) {
                    rows.add(zx(c));
                }
            }
            return done(map("totalSize", rows.size(), "xtsj", now(), "hlRvZxjls", page(req, rows)));
        });
        s.on("POST", "returnvisit/updateZxztForYsyh", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> c = consultation(st, req.need("zxid"));
            String action = req.need("zxzt");
            if ("KSZX".equals(action)) {
                c.put("zxzt", "ZXZ");
                c.put("ysdm", yhdm(u));
                c.put("ysmc", u.get("yhmc"));
            } else if ("JSZX".equals(action)) {
                c.put("zxzt", "YZX");
                c.put("zxjssj", now());
            } else {
                c.put("zxzt", action);
            }
            c.put("gxsj", now());
            return done(map("zxjl", zx(c)));
        });
        s.on("POST", "returnvisit/checkSpthsj", req -> {
            req.user();
            String zxid = req.need("zxid");
            consultation(st, zxid);
            long secs = 0;
            for (Map<String, Object> r : st.where("callRecords", "zxid", zxid)) {
                long end = r.get("jssjms") == null ? System.currentTimeMillis() : ((Number) r.get("jssjms")).longValue();
                secs += (end - ((Number) r.get("kssjms")).longValue()) / 1000;
            }
            return done(map("thsj", secs));
        });
        s.on("POST", "returnvisit/beginSpth", req -> {
            Map<String, Object> u = req.user();
            String zxid = req.need("zxid");
            String id = st.newId();
            st.insert("callRecords", map("id", id, "mxid", id, "zxid", zxid, "yhdm", yhdm(u), "kssj", now(),
                    "kssjms", System.currentTimeMillis(), "jssj", null, "jssjms", null));
            return done(map("zxfwmx", map("mxid", id)));
        });
        s.on("POST", "returnvisit/closeSpth", req -> {
            req.user();
            Map<String, Object> r = st.byId("callRecords", req.need("mxid"));
            if (r == null) {
                return refuse("SPTH_BCZ", "通话记录不存在");
            }
            if (r.get("jssjms") == null) {
                r.put("jssj", now());
                r.put("jssjms", System.currentTimeMillis());
            }
            return done(map("zxfwmx", map("mxid", r.get("id"))));
        });
        s.on("POST", "returnvisit/queryHzgrzl", req -> {
            req.user();
            Map<String, Object> p = st.first("patients", "hzdm", req.need("zxrdm"));
            return p == null ? refuse("HZZL_BCZ", "患者资料不存在") : done(map("hlRvJkdaGrzl", p));
        });
        s.on("POST", "returnvisit/queryBljl", req -> {
            req.user();
            String hzdm = req.p("hzdm");
            if ((hzdm == null || hzdm.isEmpty()) && req.p("zxid") != null && st.byId("consultations", req.p("zxid")) != null) {
                hzdm = s(st.byId("consultations", req.p("zxid")).get("zxrdm"));
            }
            String code = hzdm;
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> b : st.where("caseRecords", r -> s(code).equals(s(r.get("hzdm"))) && !"N".equals(r.get("sfyx")))) {
                Map<String, Object> one = new LinkedHashMap<>(b);
                one.put("blid", s(b.get("id")));
                rows.add(one);
            }
            Collections.reverse(rows);
            return done(map("hlRvJkdaBljls", rows));
        });
        s.on("POST", "returnvisit/queryBljlxx", req -> {
            req.user();
            String blid = req.need("blid");
            List<Map<String, Object>> sug = st.where("caseSuggestions", "blid", blid);
            // One path, read by two models: the record's suggestion and its pictures.
            return done(map("hlRvBlzlyjs", sug.isEmpty() ? null : sug.get(sug.size() - 1),
                    "hlRvBltps", st.where("casePictures", "blid", blid)));
        });
        s.on("POST", "returnvisit/queryBcZxjy", req -> {
            req.user();
            String zxid = req.need("zxid");
            List<Map<String, Object>> sug = st.where("caseSuggestions", "zxid", zxid);
            return done(map("bczljy", sug.isEmpty() ? null : sug.get(sug.size() - 1)));
        });
        s.on("POST", "returnvisit/insertBljl", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> c = consultation(st, req.need("zxid"));
            String zljy = req.need("zljy");
            String yjid = req.p("yjid");
            Map<String, Object> sug = yjid == null || yjid.isEmpty() ? null : st.byId("caseSuggestions", yjid);
            if (sug == null) {
                String blid = st.newId();
                st.insert("caseRecords", map("id", blid, "blid", blid, "hzdm", c.get("zxrdm"), "hzmc", c.get("zxrmc"),
                        "jzsj", day(), "jzlx", "线上复诊", "jzlxdm", "XSFZ", "jzyy", u.get("yymc"), "jzks", u.get("yjks"),
                        "ysmc", u.get("yhmc"), "jbmc", req.p("jbmc"), "sfyx", "Y", "cjsj", now(), "gxsj", now()));
                String id = st.newId();
                sug = st.insert("caseSuggestions", map("id", id, "yjid", id, "blid", blid, "zxid", s(c.get("id")),
                        "zlyj", zljy, "zlsj", now(), "sfyx", "Y", "cjsj", now(), "gxsj", now()));
            } else {
                sug.put("zlyj", zljy);
                sug.put("gxsj", now());
                Map<String, Object> rec = st.byId("caseRecords", sug.get("blid"));
                if (rec != null && req.p("jbmc") != null) {
                    rec.put("jbmc", req.p("jbmc"));
                }
            }
            if (!"YZX".equals(c.get("zxzt"))) {
                c.put("zxzt", "ZXZ");
                c.put("ysdm", yhdm(u));
            }
            return done(map("blzlyj", sug));
        });
    }

    // ---- guide services (G4) and the thermal camera's device (J1) ---------------------------
    /** Whether user u has left guide service g (guideExits). */
    static boolean left(State st, Map<String, Object> g, Map<String, Object> u) {
        return !st.where("guideExits", r -> s(g.get("fwid")).equals(s(r.get("fwid")))
                && yhdm(u).equals(s(r.get("yhdm")))).isEmpty();
    }

    static void registerGuidesAndDevices(StandInServer s) {
        State st = s.state;
        s.on("GET", "user/cxwdfwlbForAppNew", req -> {
            req.user();
            Map<String, Object> u = req.user();
            String lx = req.p("ycfwlx");
            return done(map("cyrylbs", st.where("guides", r -> "Y".equals(r.get("sfyx")) && !left(st, r, u)
                    && (lx == null || lx.isEmpty() || lx.equals(s(r.get("fwlxdm")))))));
        });
        s.on("GET", "user/yzsfyqxjr", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> g = st.first("guides", "fwid", req.need("fwid"));
            boolean open = g != null && "Y".equals(g.get("sfyx")) && !left(st, g, u);
            if (open) {
                Map<String, Object> rec = new LinkedHashMap<>(g);
                rec.put("id", st.newId());
                rec.put("cyrdm", yhdm(u));
                rec.put("cyrmc", u.get("yhmc"));
                rec.put("jrsj", now());
                rec.put("cjsj", now());
                st.insert("guideRecords", rec);
            }
            return done(map("sfyqx", open ? "Y" : "N"));
        });
        s.on("POST", "user/tzycfw", req -> {
            Map<String, Object> u = req.user();
            Map<String, Object> g = st.first("guides", "fwid", req.need("fwid"));
            if (g == null) {
                return refuse("YCFW_BCZ", "服务不存在");
            }
            if (yhdm(u).equals(s(g.get("glydm")))) {
                // The manager ends the service for everyone; another member only leaves it.
                g.put("sfyx", "N");
                g.put("tcsj", now());
                g.put("gxsj", now());
            } else {
                st.insert("guideExits", map("fwid", g.get("fwid"), "yhdm", yhdm(u), "tcsj", now()));
            }
            return done(map("ycfwjl", g));
        });
        s.on("GET", "user/cxzdjl", req -> {
            Map<String, Object> u = req.user();
            List<Map<String, Object>> rows = new ArrayList<>();
            for (Map<String, Object> r : st.where("guideRecords", "cyrdm", yhdm(u))) {
                // A record shows whether its service is still open.
                Map<String, Object> g = st.first("guides", "fwid", r.get("fwid"));
                Map<String, Object> one = new LinkedHashMap<>(r);
                one.put("sfyx", g != null && "Y".equals(g.get("sfyx")) && !left(st, g, u) ? "Y" : "N");
                rows.add(0, one);
            }
            return done(map("zdjls", rows));
        });
        s.on("POST", "user/yhbdqz", req -> {
            Map<String, Object> u = req.user();
            String qzid = req.need("qzid");
            st.delete("circleBindings", r -> yhdm(u).equals(s(r.get("yhdm"))));
            st.insert("circleBindings", map("yhdm", yhdm(u), "qzid", qzid, "bdsj", now()));
            return done(null);
        });
        s.on("POST", "user/cxsfbdqz", req -> {
            // The circle the user's device is bound to; none gives qzjbxxb null.
            Map<String, Object> b = st.first("circleBindings", "yhdm", yhdm(req.user()));
            return done(map("qzjbxxb", b == null ? null : st.byId("circles", b.get("qzid"))));
        });
        s.on("POST", "user/freelogin/twycscNew", req -> {
            List<Object> urls = new ArrayList<>();
            for (Req.Upload f : req.files.values()) {
                urls.add(req.baseUrl + st.store(f));
            }
            if (urls.isEmpty()) {
                return refuse("PARAM_MISSING", "缺少图片");
            }
            Map<String, Object> u = req.userOrNull();
            st.insert("snapshots", map("jbxx", req.p("jbxx"), "tw", req.p("tw"), "sbxh", req.p("sbxh"),
                    "sbxlh", req.p("sbxlh"), "yhdm", yhdm(u), "tpdz", urls, "scsj", now()));
            return done(null);
        });
    }
}
