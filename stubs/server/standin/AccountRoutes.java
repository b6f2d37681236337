/*
 * Part of the stand-in server (see StandInServer): the paths of the account jobs (start, login,
 * registration, passwords, update check, settings) and of the Me tab (profile, real-name
 * verification, wallet, feedback, help documents, notices), and the calls that MainActivity makes
 * at start (push ids, keep-alive, device check).
 *
 * Tables: users (see YhxxBean), codes {account, code} (verification codes; each send also prints
 * the code to stdout), realnames (one a user, LookRealNameModel's hl_yhfw_smrzxx) with
 * realnamePhotos, permissions {yhdm, url}, appVersions (UpdateAppModel's hlSysGxrzs rows + xtdm),
 * dictionary {xmdm, dm, mc, mrz}, regions {sheng, shi, lat, lng}, hospitals {yydm, yymc, sheng, shi},
 * bills (BillModel's zdmx rows; zdssr is the owner's yhdm, zdlx SR in / ZC out), feedback
 * (HistoryFeedbackModel's yjfkjls rows), helpDocs {docId, docName, docType}, notices (xtggs rows),
 * devices {sbxlh, sbxh} (the thermal cameras that may be used).
 */
package standin;

import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class AccountRoutes {

    private static final SecureRandom RANDOM = new SecureRandom();

    private AccountRoutes() {
    }

    static void register(StandInServer s) {
        final State st = s.state;

        // ---- A1, A8: start and update check
        s.on("POST", "user/checkVersion", req -> StandInServer.ok(checkVersion(st, req)));
        s.on("POST", "user/checkVersionInfo", req -> versionInfo(st, req));

        // ---- A2, A3: log in
        s.on("POST", "login/login", req -> {
            Map<String, Object> user = findAccount(st, req.p("userCode"));
            if (user == null) {
                return refuse("LOGIN_USER_BCZ", "账号不存在");
            }
            if (user.get("yhmm") == null || !String.valueOf(user.get("yhmm")).equals(req.p("password"))) {
                return refuse("LOGIN_PASSWORD_CW", "密码错误");
            }
            return loggedIn(st, user, req);
        });
        s.on("POST", "login/appLogin", req -> {
            String phone = req.p("yhdh");
            Map<String, Object> user = st.first("users", "yhdh", phone);
            if (user == null) {
                return refuse("LOGIN_USER_BCZ", "该手机号未注册");
            }
            String wrong = useCode(st, phone, req.p("dxyzm"));
            return wrong != null ? refuse("LOGIN_YZM_CW", wrong) : loggedIn(st, user, req);
        });
        s.on("POST", "login/logout", req -> {
            req.user();
            st.tokens.remove(req.token);
            return done(obj());
        });

        // ---- A3, A5, A6, A7: verification codes
        s.on("POST", "login/verificationCodeForApp", req -> {
            sendCode(st, req.need("yhdh"));
            return done(obj());
        });
        s.on("POST", "user/freelogin/hqyxyzm", req -> {
            String mail = req.need("yhyx");
            if (!mail.contains("@")) {
                return refuse("XTXX_YXGSCW", "邮箱格式不正确");
            }
            sendCode(st, mail);
            return done(obj());
        });
        s.onPrefix("login/userExists/", req -> findAccount(st, req.rest) != null
                ? done(obj()) : refuse("LOGIN_USER_BCZ", "账号不存在"));

        // ---- A5: register
        s.on("POST", "login/appRegister", req -> register(st, req, "yhdh", req.p("yhdh"), req.p("dxyzm")));
        s.on("POST", "user/freelogin/mailRegisterNew", req -> register(st, req, "yhyx", req.p("yhyx"), req.p("yxyzm")));

        // ---- A6, A7: reset a password with a code
        s.on("POST", "user/freelogin/forgetYhmmForAppNew", req -> resetPassword(st, req, "yhdh"));
        s.on("POST", "user/freelogin/yxzhforgetYhmmNew", req -> resetPassword(st, req, "yhyx"));

        // ---- A4: WeChat. WeChat itself is absent: the code that its callback brings stands for
        // one WeChat account here, whose openid is "o" + code.
        s.on("POST", "login/freelogin/weChatUserCheck", req -> {
            String openid = "o" + req.need("code");
            Map<String, Object> user = st.first("users", "openid", openid);
            if (user != null) {
                return loggedIn(st, user, req);
            }
            Map<String, Object> reply = refuse("LOGIN_USER_WX_XYH", "请绑定手机号");
            reply.put("status", "WARNING");
            reply.put("transfer", obj("openid", openid));
            return reply;
        });
        s.on("POST", "login/freelogin/weChatUserRegisterAndLogin", req -> {
            String phone = req.need("yhdh");
            String openid = req.need("openid");
            String wrong = useCode(st, phone, req.p("dxyzm"));
            if (wrong != null) {
                return refuse("LOGIN_YZM_CW", wrong);
            }
            Map<String, Object> user = st.first("users", "yhdh", phone);
            if (user == null) {
                user = newUser(st, phone, req);
                user.put("yhdh", phone);
            }
            user.put("openid", openid);
            return loggedIn(st, user, req);
        });

        // ---- H1, H2: the profile (the user lookups are in SocialRoutes)
        s.on("POST", "user/user/updateUser", req -> {
            Map<String, Object> user = req.user();
            String name = req.need("yhmc").trim();
            if (name.length() < 2) {
                return refuse("XTXX_NCCD", "昵称至少两个字");
            }
            user.put("yhmc", name);
            user.put("gxsj", now());
            return done(obj());
        });
        s.on("POST", "user/user/uploadImg", req -> {
            Map<String, Object> user = req.user();
            List<Req.Upload> files = uploads(req, "multipartFile");
            if (files.isEmpty()) {
                return refuse("XTXX_WJWK", "请选择图片");
            }
            String url = req.baseUrl + st.store(files.get(0));
            user.put("txtpdz", url);
            return done(obj("imgPath", url));
        });
        s.on("POST", "login/verificationAuthority", req -> {
            Map<String, Object> user = req.user();
            return allowed(st, user, req.need("requestUrl"))
                    ? done(obj()) : refuse("XTXX_WQX", "没有权限");
        });
        s.on("POST", "user/freelogin/searchGglbForApp", req -> {
            String xtdm = req.p("xtdm");
            List<Map<String, Object>> notices = st.where("notices", r -> xtdm == null || r.get("xtdm") == null
                    || xtdm.equals(r.get("xtdm")));
            notices.sort((a, b) -> String.valueOf(b.get("xskssj")).compareTo(String.valueOf(a.get("xskssj"))));
            return done(obj("xtggs", notices));
        });

        // ---- H3: real-name verification
        s.on("POST", "user/user/querySmrzztForApp", req -> {
            Map<String, Object> user = req.user();
            return done(obj("hl_yhfw_smrzxx", st.first("realnames", "yhdm", user.get("yhdm"))));
        });
        s.on("POST", "user/user/smrzJcxx", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> rn = realname(st, user);
            if ("YSH".equals(rn.get("shzt"))) {
                return refuse("XTXX_YSH", "已通过实名认证");
            }
            for (String k : new String[]{"yhxm", "yhxbdm", "yhxbmc", "yhcsqr", "zyyydm", "zyyymc", "yjks",
                    "yjksdm", "ejks", "yhzcdm", "yhzcmc", "scly"}) {
                rn.put(k, req.p(k));
            }
            if (rn.get("yhxm") == null || String.valueOf(rn.get("yhxm")).isEmpty()) {
                return refuse("PARAM_MISSING", "请填写姓名");
            }
            rn.put("rzlxdm", "YHRYRZ");
            rn.put("rzlxmc", "医护人员认证");
            setState(user, rn, "SRZ");
            return done(obj());
        });
        s.onPrefix("user/user/smrzZjxx/", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> rn = st.first("realnames", "yhdm", user.get("yhdm"));
            if (rn == null) {
                return refuse("XTXX_SMRZ_JCXX", "请先填写基本信息");
            }
            String[] parts = req.rest.split("/", 2);
            List<Req.Upload> files = uploads(req, "multipartFile");
            if (files.isEmpty()) {
                return refuse("XTXX_WJWK", "请上传证件照片");
            }
            String url = req.baseUrl + st.store(files.get(0));
            String label = parts[0];
            st.delete("realnamePhotos", r -> user.get("yhdm").equals(r.get("yhdm")) && label.equals(r.get("zjlxdm")));
            st.insert("realnamePhotos", obj("yhdm", user.get("yhdm"), "zjlxdm", label,
                    "zjlxmc", parts.length > 1 ? parts[1] : "", "tpdz", url, "cjsj", now()));
            boolean all = true;
            for (String need : new String[]{"SFZZM", "SFZFM", "ZYZGZ"}) {
                all &= !st.where("realnamePhotos", r -> need.equals(r.get("zjlxdm"))
                        && user.get("yhdm").equals(r.get("yhdm"))).isEmpty();
            }
            if (all) {
                setState(user, rn, "SHZ");
            }
            return done(obj("imgPath", url));
        });
        s.on("POST", "user/qyorgxSmrz", req -> {
            Map<String, Object> user = req.user();
            Map<String, Object> rn = realname(st, user);
            if ("YSH".equals(rn.get("shzt"))) {
                return refuse("XTXX_YSH", "已通过实名认证");
            }
            List<Req.Upload> files = uploads(req, "files");
            if (files.isEmpty()) {
                return refuse("XTXX_WJWK", "请上传证件照片");
            }
            rn.put("yhxm", req.need("xm"));
            rn.put("yhxbdm", req.p("xbdm"));
            rn.put("yhxbmc", req.p("xbmc"));
            rn.put("yhcsqr", req.p("csrq"));
            rn.put("rzlxdm", req.need("rzlxdm"));
            rn.put("rzlxmc", req.p("rzlxmc"));
            rn.put("dwmc", req.p("dwmc"));
            for (Req.Upload f : files) {
                st.insert("realnamePhotos", obj("yhdm", user.get("yhdm"), "zjlxdm", req.p("rzlxdm"),
                        "zjlxmc", req.p("rzlxmc"), "tpdz", req.baseUrl + st.store(f), "cjsj", now()));
            }
            setState(user, rn, "SHZ");
            return done(obj());
        });
        s.on("POST", "user/xzsmrzForApp", req -> {
            Map<String, Object> me = req.user();
            if (!allowed(st, me, "v1/user/xzsmrzForApp")) {
                return refuse("XTXX_WQX", "没有权限");
            }
            Map<String, Object> user = st.first("users", "yhdm", req.need("yhdm"));
            if (user == null) {
                return refuse("XTXX_YHBCZ", "用户不存在");
            }
            Map<String, Object> rn = realname(st, user);
            if ("YSH".equals(rn.get("shzt"))) {
                return refuse("XTXX_YSH", "该用户已实名认证");
            }
            for (String k : new String[]{"yhxm", "yhxbdm", "yhxbmc", "yhcsqr", "rzlxdm", "rzlxmc", "zyyydm",
                    "zyyymc", "yjksdm", "yjks", "ejks", "yhzcdm", "yhzcmc", "scly", "dwmc", "zjlxdm", "zjlxmc"}) {
                rn.put(k, req.p(k));
            }
            for (Req.Upload f : uploads(req, "file")) {
                st.insert("realnamePhotos", obj("yhdm", user.get("yhdm"), "zjlxdm", req.p("zjlxdm"),
                        "zjlxmc", req.p("zjlxmc"), "tpdz", req.baseUrl + st.store(f), "cjsj", now()));
            }
            rn.put("shrdm", me.get("yhdm"));
            setState(user, rn, "YSH");
            return done(obj());
        });
        s.on("POST", "user/getSysxtzdForApp", req -> {
            req.user();
            return done(obj("hl_sys_xtzds", st.where("dictionary", "xmdm", req.need("xmdm"))));
        });
        s.on("POST", "user/getSysxtzdByDmAndFdmForApp", req -> {
            req.user();
            String dm = req.need("dm");
            String fdm = req.need("fdm");
            List<Map<String, Object>> rows = st.where("dictionary", r -> dm.equals(r.get("dm")) && fdm.equals(r.get("xmdm")));
            if (rows.isEmpty()) {
                return refuse("XTXX_ZDBCZ", "字典项不存在");
            }
            Map<String, Object> item = new LinkedHashMap<>(rows.get(0));
            String mrz = String.valueOf(item.get("mrz"));
            if (!mrz.contains("://")) {
                item.put("mrz", req.baseUrl + mrz);
            }
            return done(obj("hl_sys_xtzd", item));
        });
        s.on("GET", "user/cxshenglbForApp", req -> {
            req.user();
            LinkedHashSet<Object> shengs = new LinkedHashSet<>();
            for (Map<String, Object> r : st.table("regions")) {
                shengs.add(r.get("sheng"));
            }
            return done(obj("shengs", new ArrayList<>(shengs)));
        });
        s.on("POST", "user/cxshilbForApp", req -> {
            req.user();
            List<Object> shis = new ArrayList<>();
            for (Map<String, Object> r : st.where("regions", "sheng", req.need("sheng"))) {
                shis.add(r.get("shi"));
            }
            return done(obj("shis", shis));
        });
        // The outside geocoder that RealnamePositionActivity asks (its address is the setting
        // deyiyun.geocoderUrl): the province of the region nearest to location "lat,lng".
        s.on("GET", "geocoder", req -> {
            String[] at = req.need("location").split(",");
            Map<String, Object> nearest = null;
            double best = Double.MAX_VALUE;
            // A real reverse geocoder names the province and city that contain the point. Here the
            // answer is only the listed region whose stored lat/lng lies nearest by plain squared
            // degree difference, with no earth curvature, so a point near a border can get the
            // neighbouring region's name. For example, location "30.1,120.2" against regions at
            // (30,120) and (31,121) gives 0.01+0.04=0.05 and 0.81+0.64=1.45, so the first region
            // is named. With no region rows carrying lat, addressComponent comes back empty.
            for (Map<String, Object> r : st.where("regions", r -> r.get("lat") != null)) {
                double dLat = ((Number) r.get("lat")).doubleValue() - Double.parseDouble(at[0]);
                double dLng = ((Number) r.get("lng")).doubleValue() - Double.parseDouble(at[1]);
                if (dLat * dLat + dLng * dLng < best) {
                    best = dLat * dLat + dLng * dLng;
                    nearest = r;
                }
            }
            return obj("status", 0, "result", obj("addressComponent", nearest == null ? obj()
                    : obj("province", nearest.get("sheng"), "city", nearest.get("shi"))));
        });
        s.on("POST", "user/cxyylbForApp", req -> {
            req.user();
            String sheng = req.p("sheng");
            String shi = req.p("shi");
            return done(obj("yylbs", st.where("hospitals", r -> (sheng == null || sheng.equals(r.get("sheng")))
                    && (shi == null || shi.equals(r.get("shi"))))));
        });

        // ---- H4: wallet
        s.on("GET", "pay/getJexx", req -> {
            double[] sums = balance(st, req.user());
            return done(obj("zdxxDTO", obj("zje", money(sums[0] + sums[1]), "ktxje", money(sums[0]),
                    "bktxje", money(sums[1]))));
        });
        // WithdrawActivity's confirm: the amount (txje, two decimals at most) within what may be
        // withdrawn, to the chosen method (txfs); it stands in the bills as an expenditure.
        s.on("POST", "pay/txsq", req -> {
            Map<String, Object> user = req.user();
            String text = req.p("txje");
            double amount = text != null && text.matches("\\d+(\\.\\d{0,2})?") ? Double.parseDouble(text) : 0;
            if (amount <= 0) {
                return refuse("PARAM_ERROR", "请输入提现金额");
            }
            if (amount > balance(st, user)[0] + 0.001) {
                return refuse("YE_BZ", "已超出可提现金额！");
            }
            st.insert("bills", obj("zdssr", user.get("yhdm"), "zdlx", "ZC", "dcje", money(amount),
                    "cjms", "提现", "txfs", req.p("txfs"), "cjsj", now()));
            return done(obj());
        });
        s.on("GET", "pay/getZdxx", req -> {
            Map<String, Object> user = req.user();
            String zdlx = req.p("zdlx");
            List<Map<String, Object>> bills = st.where("bills", r -> user.get("yhdm").equals(r.get("zdssr"))
                    && (zdlx == null || zdlx.isEmpty() || zdlx.equals(r.get("zdlx"))));
            bills.sort((a, b) -> String.valueOf(b.get("cjsj")).compareTo(String.valueOf(a.get("cjsj"))));
            return done(obj("zdmx", page(bills, req)));
        });

        // ---- H5: feedback, help documents
        s.on("POST", "live/yjfkjlNewForApp", req -> {
            Map<String, Object> user = req.user();
            String text = req.p("fknr");
            if (text == null || text.trim().isEmpty()) {
                return refuse("PARAM_MISSING", "请填写反馈内容");
            }
            String id = st.newId();
            List<Object> pictures = new ArrayList<>();
            for (Req.Upload f : uploads(req, "files")) {
                pictures.add(obj("id", st.newId(), "fkid", id, "fktpdz", req.baseUrl + st.store(f), "cjsj", now()));
            }
            st.insert("feedback", obj("id", id, "fkid", id, "fkrdm", user.get("yhdm"), "fkrmc", user.get("yhmc"),
                    "fkrdh", user.get("yhdh"), "fknr", text, "fksj", now(), "cjsj", now(), "sfhl", "N",
                    "yjfktps", pictures));
            return done(obj());
        });
        s.on("GET", "live/cxyhdyjfkjl", req -> {
            Map<String, Object> user = req.user();
            List<Map<String, Object>> rows = st.where("feedback", "fkrdm", user.get("yhdm"));
            rows.sort((a, b) -> String.valueOf(b.get("cjsj")).compareTo(String.valueOf(a.get("cjsj"))));
            for (Map<String, Object> r : rows) {
                if (r.get("clnr") != null) {
                    r.put("sfyd", "Y"); // the answer has now been seen
                }
            }
            return done(obj("yjfkjls", rows));
        });
        s.on("GET", "user/queryHelpDocForApp", req -> {
            req.user();
            String name = req.p("helpDocName");
            String type = req.p("helpDocType");
            List<Map<String, Object>> docs = st.where("helpDocs", r ->
                    (name == null || String.valueOf(r.get("docName")).contains(name))
                    && (type == null || type.isEmpty() || type.equals(r.get("docType"))));
            return done(obj("xjnr", page(docs, req)));
        });

        // ---- MainActivity at start, K1
        s.on("POST", "user/keepOnline", req -> {
            req.user().put("zxsj", now());
            return done(obj());
        });
        s.on("POST", "user/updataRegid", req -> {
            req.user().put("regid", req.need("regid"));
            return done(obj());
        });
        s.on("POST", "user/huaweiAndXiaomiUpdateRegid", req -> {
            Map<String, Object> user = req.user();
            user.put("cjregid", req.need("regid"));
            user.put("jxdm", req.p("jxdm"));
            return done(obj());
        });
        s.on("POST", "user/cxsbsfyjzc", req -> {
            req.user();
            return st.first("devices", "sbxlh", req.need("sbxlh")) != null
                    ? done(obj()) : refuse("XTXX_SBWZC", "设备未注册");
        });
    }

    // ---------------------------------------------------------------- helpers

    /** Success that the screens check with messageList[0].code == XTXX_CZCG. */
    static Map<String, Object> done(Object transfer) {
        Map<String, Object> m = StandInServer.ok(transfer);
        m.put("messageList", Arrays.asList(obj("code", "XTXX_CZCG", "value", "操作成功")));
        return m;
    }

    /** A refusal in the app's shape; it carries an empty transfer, without which screens show no message. */
    static Map<String, Object> refuse(String code, String message) {
        Map<String, Object> m = StandInServer.failed(code, message);
        m.put("transfer", obj());
        return m;
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            m.put(String.valueOf(kv[i]), kv[i + 1]);
        }
        return m;
    }

    static String now() {
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f.format(new Date());
    }

    /** A user's withdrawable sum (income less expenditure) and the income still pending (待结算). */
    private static double[] balance(State st, Map<String, Object> user) {
        double[] sums = new double[2];
        for (Map<String, Object> b : st.where("bills", "zdssr", user.get("yhdm"))) {
            double amount = Double.parseDouble(String.valueOf(b.get("dcje")));
            if ("ZC".equals(b.get("zdlx"))) {
                sums[0] -= amount;
            } else if ("DJS".equals(b.get("zdzt"))) {
                sums[1] += amount;
            } else {
                sums[0] += amount;
            }
        }
        return sums;
    }

    private static String money(double v) {
        return String.format(java.util.Locale.ROOT, "%.2f", v);
    }

    /** The rows of the page that pageNumber (from 0) and pageSize ask for. */
    static <T> List<T> page(List<T> rows, Req req) {
        int size = req.p("pageSize") == null ? 10 : Integer.parseInt(req.p("pageSize"));
        int from = (req.p("pageNumber") == null ? 0 : Integer.parseInt(req.p("pageNumber"))) * size;
        return from >= rows.size() ? new ArrayList<T>() : new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + size)));
    }

    /** The user as replies show it: the row without its password. */
    static Map<String, Object> view(Map<String, Object> user) {
        if (user == null) {
            return null;
        }
        Map<String, Object> v = new LinkedHashMap<>(user);
        v.remove("yhmm");
        v.remove("openid");
        return v;
    }

    /** The user whose account, phone or e-mail this is. */
    static Map<String, Object> findAccount(State st, String account) {
        if (account == null || account.isEmpty()) {
            return null;
        }
        List<Map<String, Object>> rows = st.where("users", r -> account.equals(r.get("yhzh"))
                || account.equals(r.get("yhdh")) || account.equals(r.get("yhyx")));
        return rows.isEmpty() ? null : rows.get(0);
    }

    private static Map<String, Object> loggedIn(State st, Map<String, Object> user, Req req) {
        if (req.p("jwd") != null && !req.p("jwd").isEmpty()) {
            user.put("jwd", req.p("jwd"));
        }
        user.put("zxsj", now());
        return done(obj("Authorization", st.login(user), "yhxx", view(user)));
    }

    private static Map<String, Object> newUser(State st, String account, Req req) {
        String id = st.newId();
        return st.insert("users", obj("id", id, "yhdm", "U" + id, "yhzh", account, "yhmm", null, "yhmc", "",
                "yhdh", null, "yhyx", null, "rzzt", "WSH", "txtpdz", "", "sdzt", "N", "jwd", req.p("jwd"),
                "xtdm", req.p("xtdm"), "cjsj", now()));
    }

    private static Object register(State st, Req req, String field, String account, String code) {
        if (account == null || account.isEmpty()) {
            return refuse("PARAM_MISSING", "请输入账号");
        }
        if (findAccount(st, account) != null) {
            return refuse("LOGIN_USER_YCZ", "该账号已注册");
        }
        String password = req.p("yhmm");
        if (password == null || password.isEmpty()) {
            return refuse("PARAM_MISSING", "请设置密码");
        }
        String wrong = useCode(st, account, code);
        if (wrong != null) {
            return refuse("LOGIN_YZM_CW", wrong);
        }
        Map<String, Object> user = newUser(st, account, req);
        user.put(field, account);
        user.put("yhmm", password);
        return loggedIn(st, user, req);
    }

    private static Object resetPassword(State st, Req req, String field) {
        String account = req.need(field);
        String password = req.need("newPassWord");
        if (!password.equals(req.p("newPassWordConfirm"))) {
            return refuse("XTXX_MMBYZ", "两次输入的密码不一致");
        }
        Map<String, Object> user = st.first("users", field, account);
        if (user == null) {
            return refuse("LOGIN_USER_BCZ", "账号不存在");
        }
        String wrong = useCode(st, account, req.p("yzm"));
        if (wrong != null) {
            return refuse("LOGIN_YZM_CW", wrong);
        }
        user.put("yhmm", password);
        user.put("gxsj", now());
        return done(obj());
    }

    /** Makes a new 6-digit code for the phone or e-mail, keeps it in codes and prints it. */
    static String sendCode(State st, String account) {
        String code = String.format("%06d", RANDOM.nextInt(1000000));
        st.delete("codes", r -> account.equals(r.get("account")));
        st.table("codes").add(obj("account", account, "code", code));
        // Unlike a real SMS or e-mail sender, this delivers the code to no phone or mailbox. This
        // print is its only output, so a login, registration or reset can only be tested by
        // reading the code from the server's standard output. Each send first drops the account's
        // earlier code, so only the latest one passes useCode.
        System.out.println("stand-in server: code for " + account + " is " + code);
        return code;
    }

    /** Checks the code sent to the account and uses it up; returns why it is refused, or null. */
    static String useCode(State st, String account, String code) {
        Map<String, Object> row = st.first("codes", "account", account);
        if (row == null) {
            return "请先获取验证码";
        }
        if (code == null || !code.trim().equals(row.get("code"))) {
            return "验证码错误";
        }
        st.delete("codes", r -> account.equals(r.get("account")));
        return null;
    }

    private static boolean allowed(State st, Map<String, Object> user, String url) {
        return !st.where("permissions", r -> user.get("yhdm").equals(r.get("yhdm")) && url.equals(r.get("url"))).isEmpty();
    }

    /** The user's real-name record, made when there is none. */
    private static Map<String, Object> realname(State st, Map<String, Object> user) {
        Map<String, Object> rn = st.first("realnames", "yhdm", user.get("yhdm"));
        if (rn == null) {
            String id = st.newId();
            rn = st.insert("realnames", obj("id", id, "smid", id, "yhdm", user.get("yhdm"), "lxfs", user.get("yhdh"),
                    "shzt", "WSH", "wtgyy", "", "cjsj", now()));
        }
        return rn;
    }

    private static void setState(Map<String, Object> user, Map<String, Object> rn, String state) {
        rn.put("shzt", state);
        rn.put("gxsj", now());
        user.put("rzzt", state);
        if ("YSH".equals(state)) {
            for (String k : new String[]{"yhcsqr", "yhxbdm", "yhxbmc", "yhzcdm", "yhzcmc"}) {
                user.put(k, rn.get(k));
            }
        }
    }

    // ---- update check: versions are compared by their numbers, "v1.2" after "v1.10" is older

    private static int compareVersions(String a, String b) {
        String[] x = a.replaceFirst("^[vV]", "").split("\\.");
        String[] y = b.replaceFirst("^[vV]", "").split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length && x[i].matches("\\d+") ? Integer.parseInt(x[i]) : 0;
            int q = i < y.length && y[i].matches("\\d+") ? Integer.parseInt(y[i]) : 0;
            if (p != q) {
                return Integer.compare(p, q);
            }
        }
        return 0;
    }

    /** The channel's versions, newest first. */
    private static List<Map<String, Object>> versions(State st, String xtdm) {
        List<Map<String, Object>> rows = st.where("appVersions", r -> xtdm == null || r.get("xtdm") == null
                || xtdm.equals(r.get("xtdm")));
        rows.sort((a, b) -> compareVersions(String.valueOf(b.get("bbh")), String.valueOf(a.get("bbh"))));
        return rows;
    }

    private static String absolute(Req req, Object path) {
        String p = path == null ? "" : String.valueOf(path);
        return p.isEmpty() || p.contains("://") ? p : req.baseUrl + p;
    }

    private static Map<String, Object> checkVersion(State st, Req req) {
        String mine = req.p("bbh") == null ? "" : req.p("bbh");
        List<Map<String, Object>> newer = new ArrayList<>();
        String qzgx = "N";
        for (Map<String, Object> v : versions(st, req.p("xtdm"))) {
            if (compareVersions(String.valueOf(v.get("bbh")), mine) > 0) {
                Map<String, Object> row = new LinkedHashMap<>(v);
                row.put("gxdz", absolute(req, v.get("gxdz")));
                newer.add(row);
                if ("Y".equals(v.get("qzgx"))) {
                    qzgx = "Y";
                }
            }
        }
        return obj("yzbbhDTO", obj("new_bbh", newer.isEmpty() ? "" : newer.get(0).get("bbh"), "old_bbh", mine,
                "qzgx", qzgx, "hlSysGxrzs", newer));
    }

    /** HomeService's shape: {code, message, data: UpAppModel}; downloadUrl is relative to the base URL. */
    private static Map<String, Object> versionInfo(State st, Req req) {
        List<Map<String, Object>> rows = versions(st, req.p("xtdm"));
        if (rows.isEmpty()) {
            return obj("code", 404, "message", "没有版本信息", "data", null);
        }
        Map<String, Object> v = rows.get(0);
        return obj("code", 200, "message", "操作成功", "data", obj("versionInfovo", obj(
                "version", String.valueOf(v.get("bbh")).replaceFirst("^[vV]", ""),
                "isMustUpdate", v.get("qzgx"), "downloadUrl", v.get("gxdz"))));
    }

    /**
     * Every file part of a multipart request under the field name. Req.files keeps one part a
     * name, and the app sends several images under one name ("files").
     */
    static List<Req.Upload> uploads(Req req, String field) {
        List<Req.Upload> out = new ArrayList<>();
        String text = new String(req.body, StandardCharsets.ISO_8859_1);
        int eol = text.indexOf("\r\n");
        if (!text.startsWith("--") || eol < 0) {
            return out;
        }
        String sep = "\r\n" + text.substring(0, eol);
        Pattern name = Pattern.compile("[; ]name=\"([^\"]*)\"");
        Pattern fileName = Pattern.compile("filename=\"([^\"]*)\"");
        Pattern type = Pattern.compile("(?i)Content-Type:\\s*([^\\r\\n]*)");
        int pos = eol + 2;
        int end;
        while ((end = text.indexOf(sep, pos)) >= 0) {
            int head = text.indexOf("\r\n\r\n", pos);
            if (head >= 0 && head < end) {
                String headers = new String(req.body, pos, head - pos, StandardCharsets.UTF_8);
                Matcher n = name.matcher(headers);
                Matcher f = fileName.matcher(headers);
                if (n.find() && field.equals(n.group(1)) && f.find()) {
                    Matcher t = type.matcher(headers);
                    out.add(new Req.Upload(field, f.group(1), t.find() ? t.group(1).trim() : "application/octet-stream",
                            Arrays.copyOfRange(req.body, head + 4, end)));
                }
            }
            pos = end + sep.length() + 2;
        }
        return out;
    }
}
