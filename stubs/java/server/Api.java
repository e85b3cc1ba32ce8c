package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The backend's endpoints and H5 pages, answered from in-memory state seeded from /server/seed.json. */
final class Api {
    static final Gson G = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private static final String[] MEASURES = {"bloodPressure", "bloodSugar", "weight", "waterIntake", "heartRate", "amountOfExercise", "selfPerception", "height"};

    static final class Req {
        final Map<String, String> p = new HashMap<>();
        JsonElement body = JsonNull.INSTANCE;
        String id, token = "", headerUid = "", msg = "成功";

        String s(String k) {
            String v = p.get(k);
            return v == null ? "" : v.trim();
        }

        int i(String k, int d) {
            try {
                return Integer.parseInt(s(k));
            } catch (NumberFormatException e) {
                return d;
            }
        }
    }

    static final class Fail extends RuntimeException {
        final String code;

        Fail(String code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    interface H {
        Object run(Req r);
    }

    private final String base;
    private final JsonObject seed;
    private final Map<String, List<JsonObject>> db = new HashMap<>();
    private final Set<String> rel = new LinkedHashSet<>();
    private final Map<String, Integer> sessions = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Set<String> stsTokens = new HashSet<>();
    private final Map<String, H> routes = new HashMap<>();
    private final Random rnd = new Random();
    private int seq;

    Api(String base) {
        this.base = base;
        String text;
        try {
            text = new String(TuchunServer.read(Api.class.getResourceAsStream("/server/seed.json")), StandardCharsets.UTF_8).replace("{base}", base);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        // "@+3" is a date-time 3 days from today, "@-1d" the date of yesterday
        Matcher m = Pattern.compile("@([+-]\\d+)(d?)").matcher(text);
        StringBuffer sb = new StringBuffer();
        while (m.find()) m.appendReplacement(sb, day(Integer.parseInt(m.group(1))) + (m.group(2).isEmpty() ? " 09:00:00" : ""));
        seed = G.fromJson(m.appendTail(sb).toString(), JsonObject.class);
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (!e.getValue().isJsonArray()) continue;
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement x : e.getValue().getAsJsonArray())
                if (x.isJsonObject()) l.add(x.getAsJsonObject());
                else rel.add(x.getAsString());
            db.put(e.getKey(), l);
        }
        routes();
    }

    synchronized String code(String phone, String type) {
        return codes.get(phone + ":" + type);
    }

    /** Whether an upload's security token was handed out by oss/token and has not run out. */
    synchronized boolean stsValid(String token) {
        return stsTokens.contains(token);
    }

    /** The security tokens handed out so far run out, as they do an hour after oss/token. */
    synchronized void expireSts() {
        stsTokens.clear();
    }

    synchronized String call(String path, Req r) {
        H h = routes.get(path);
        int i = path.lastIndexOf('/');
        if (h == null && i > 0) {
            h = routes.get(path.substring(0, i + 1) + "*");
            r.id = path.substring(i + 1);
        }
        if (h == null) return null;
        JsonObject env = new JsonObject();
        try {
            JsonElement res = G.toJsonTree(h.run(r));
            env.addProperty("appCode", "00000");
            env.addProperty("appMsg", r.msg);
            env.add("result", res);
        } catch (Fail f) {
            env.addProperty("appCode", f.code);
            env.addProperty("appMsg", f.getMessage());
            env.add("result", JsonNull.INSTANCE);
        } catch (RuntimeException e) {
            e.printStackTrace();
            env.addProperty("appCode", "99999");
            env.addProperty("appMsg", "参数错误：" + e);
            env.add("result", JsonNull.INSTANCE);
        }
        return G.toJson(env);
    }

    private void on(String path, H h) {
        routes.put(path, h);
    }

    // ---- helpers ----
    static String day(int offset) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DATE, offset);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    static String s(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int n(JsonObject o, String k) {
        try {
            return (int) Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static double d(String v) {
        try {
            return Double.parseDouble(v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static String fmt(double v) {
        return v == Math.rint(v) ? String.valueOf((long) v) : String.valueOf(Math.round(v * 10) / 10.0);
    }

    static JsonObject o(Object... kv) {
        JsonObject j = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) j.add((String) kv[i], G.toJsonTree(kv[i + 1]));
        return j;
    }

    static String esc(String v) {
        return v.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("'", "&#39;").replace("\"", "&quot;");
    }

    static <T> List<T> page(List<T> l, Req r) {
        int ps = r.i("pageSize", 10), from = (Math.max(1, r.i("pageNo", 1)) - 1) * ps;
        return ps <= 0 || from >= l.size() ? new ArrayList<T>() : new ArrayList<>(l.subList(from, Math.min(l.size(), from + ps)));
    }

    private List<JsonObject> t(String name) {
        return db.computeIfAbsent(name, k -> new ArrayList<>());
    }

    private JsonObject find(String table, String key, Object v) {
        for (JsonObject o : t(table)) if (s(o, key).equals(String.valueOf(v))) return o;
        return null;
    }

    private JsonObject get(String table, Object id) {
        return find(table, "id", id);
    }

    private JsonObject must(String table, Object id) {
        JsonObject o = get(table, id);
        if (o == null) throw new Fail("10002", "数据不存在");
        return o;
    }

    private int next(String table) {
        int m = 0;
        for (JsonObject o : t(table)) m = Math.max(m, n(o, "id"));
        return m + 1;
    }

    private List<JsonObject> where(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonObject o : t(table)) if (f.test(o)) l.add(o);
        return l;
    }

    /** Matching rows, newest (last added) first. */
    private List<JsonObject> recent(String table, Predicate<JsonObject> f) {
        List<JsonObject> l = where(table, f);
        Collections.reverse(l);
        return l;
    }

    private boolean has(String kind, Object a, Object b) {
        return a != null && rel.contains(kind + ":" + a + ":" + b);
    }

    private int cnt(String kind, Object a, Object b) {
        int c = 0;
        for (String x : rel) {
            String[] p = x.split(":");
            if (p[0].equals(kind) && (a == null || p[1].equals(String.valueOf(a))) && (b == null || p[2].equals(String.valueOf(b)))) c++;
        }
        return c;
    }

    private void set(String kind, Object a, Object b, boolean on) {
        if (on) rel.add(kind + ":" + a + ":" + b);
        else rel.remove(kind + ":" + a + ":" + b);
    }

    // ---- identity: the session of the token header (or token param), else the userId header, else the userId param ----
    private JsonObject user(Req r) {
        Integer id = sessions.get(r.token.isEmpty() ? r.s("token") : r.token);
        JsonObject u = id == null ? null : get("users", id);
        if (u == null) u = get("users", r.headerUid);
        return u != null ? u : get("users", r.s("userId"));
    }

    private Integer uid(Req r) {
        JsonObject u = user(r);
        return u == null ? null : n(u, "id");
    }

    private JsonObject me(Req r) {
        JsonObject u = user(r);
        if (u == null) throw new Fail("02019", "请先登录");
        return u;
    }

    private String nick(Object uid) {
        return s(get("users", uid), "nickname");
    }

    private String head(Object uid) {
        return s(get("users", uid), "headPic");
    }

    private int mutual(Integer me, int other) {
        boolean a = has("follow", me, other), b = has("follow", other, me);
        return a && b ? 2 : a ? 1 : 0;
    }

    private boolean member(JsonObject u) {
        return s(u, "expireTime").compareTo(now()) > 0;
    }

    private boolean contracted(Integer me, Object dietUserId) {
        for (JsonObject x : t("orders"))
            if (String.valueOf(me).equals(s(x, "userId")) && n(x, "orderType") == 1 && n(x, "status") == 2 && s(x, "expirationDate").compareTo(now()) > 0
                    && (dietUserId == null || s(get("services", s(x, "prodId")), "userId").equals(String.valueOf(dietUserId)))) return true;
        return false;
    }

    private String place(String code) {
        for (JsonObject a : t("areas")) {
            JsonObject p = a.getAsJsonObject("province");
            if (s(p, "adcode").equals(code)) return s(p, "name");
            for (JsonElement c : a.getAsJsonArray("city"))
                if (s(c.getAsJsonObject(), "adcode").equals(code)) return s(c.getAsJsonObject(), "name");
        }
        return "";
    }

    private String latest(JsonObject u, String type) {
        String v = "";
        for (JsonObject m : t("measures")) if (n(m, "userId") == n(u, "id") && s(m, "type").equals(type)) v = s(m, "value");
        return !v.isEmpty() ? v : type.equals("03") ? s(u, "weight") : type.equals("08") ? s(u, "height") : "";
    }

    private void measure(JsonObject u, String type, String value) {
        t("measures").add(o("userId", n(u, "id"), "type", type, "value", value, "createTime", now()));
        if (type.equals("03") || type.equals("08")) u.addProperty(type.equals("03") ? "weight" : "height", value);
    }

    // ---- views (keys are the app's bean fields) ----
    private JsonObject diet(Object userId) {
        return find("dietitians", "userId", userId);
    }

    private List<JsonObject> certs(JsonObject d) {
        List<JsonObject> l = new ArrayList<>();
        if (d != null) for (JsonElement e : d.getAsJsonArray("certificates")) l.add(o("name", e.getAsString()));
        return l;
    }

    private JsonObject prof(JsonObject d, Integer me) {
        int u = n(d, "userId");
        return o("id", n(d, "id"), "userId", u, "nickName", nick(u), "headPic", head(u), "hxAccount", s(get("users", u), "hxAccount"),
                "jobTitleName", s(d, "jobTitleName"), "description", s(d, "description"), "goodSkillName", s(d, "goodSkillName"),
                "mutual", mutual(me, u), "tcDietitianCertificateVos", certs(d));
    }

    private JsonObject post(JsonObject p, Integer me) {
        int id = n(p, "id"), au = n(p, "userId");
        return o("id", id, "userId", au, "title", s(p, "title"), "content", s(p, "content"), "nickname", nick(au), "headPic", head(au),
                "jobTitleName", s(diet(au), "jobTitleName"), "updateTime", s(p, "updateTime").replace(' ', 'T'), "images", s(p, "images"),
                "visitCnt", n(p, "visitCnt"), "collectCnt", cnt("collectPost", null, id), "commentCnt", comments(2, id).size(),
                "likeCnt", cnt("likePost", null, id), "collected", has("collectPost", me, id), "liked", has("likePost", me, id), "mutual", mutual(me, au));
    }

    private JsonObject article(JsonObject a, Integer me) {
        int id = n(a, "id"), au = n(a, "userId");
        return o("id", id, "title", s(a, "title"), "content", s(a, "content"), "nickName", nick(au), "headPic", head(au),
                "userType", n(get("users", au), "type"), "visitCnt", n(a, "visitCnt"), "likeCnt", cnt("likeArticle", null, id),
                "collected", has("collectArticle", me, id), "liked", has("likeArticle", me, id));
    }

    private JsonObject question(JsonObject q) {
        int id = n(q, "id");
        return o("id", id, "title", s(q, "title"), "describe", s(q, "describe"), "image", s(q, "image"), "visitCnt", n(q, "visitCnt"),
                "commentCnt", comments(1, id).size() + where("answers", a -> n(a, "questionId") == id).size());
    }

    private List<JsonObject> comments(int type, int id) {
        return recent("comments", c -> n(c, "resourceType") == type && n(c, "resourceId") == id);
    }

    private JsonObject comment(JsonObject c, Integer me) {
        List<JsonObject> replies = new ArrayList<>();
        for (JsonElement e : c.getAsJsonArray("replies")) {
            JsonObject x = e.getAsJsonObject();
            int ru = n(x, "userId");
            replies.add(o("id", s(x, "id"), "responseUserId", ru, "responseUserName", nick(ru), "responseUserHeadPic", head(ru), "getReplys", new JsonArray(),
                    "tcCommentContentVos", Collections.singletonList(o("content", s(x, "content"), "createTime", s(x, "createTime"), "responseUserName", nick(ru)))));
        }
        int id = n(c, "id"), cu = n(c, "userId");
        return o("id", s(c, "id"), "resourceId", n(c, "resourceId"), "resourceType", n(c, "resourceType"), "commentContent", s(c, "content"),
                "commentUserId", cu, "commentUserName", nick(cu), "commentUserHeadPic", head(cu), "createTime", s(c, "createTime"),
                "likeCnt", cnt("likeComment", null, id), "liked", has("likeComment", me, id), "status", "1", "tcCommentResponseVos", replies);
    }

    private JsonObject course(JsonObject c) {
        JsonObject d = get("dietitians", s(c, "dietitianId"));
        int u = n(d, "userId");
        return o("id", n(c, "id"), "suitTitle", s(c, "suitTitle"), "suitContent", s(c, "suitContent"), "suitCoverUrl", s(c, "suitCoverUrl"),
                "suitPeriods", c.getAsJsonArray("periods").size(), "nickName", nick(u), "headPic", head(u), "jobTitleName", s(d, "jobTitleName"),
                "tcDietitianCertificateVos", certs(d));
    }

    private JsonObject activity(JsonObject a, Integer me) {
        String today = day(0);
        boolean joined = has("join", me, n(a, "id"));
        int st;
        String name;
        if (today.compareTo(s(a, "endTime").substring(0, 10)) > 0) { st = 2; name = "已结束"; }
        else if (joined && today.compareTo(s(a, "beginTime").substring(0, 10)) >= 0) { st = 7; name = "去打卡"; }
        else if (joined) { st = 9; name = "已报名"; }
        else if (today.compareTo(s(a, "joinBegin").substring(0, 10)) < 0) { st = 0; name = "未开始"; }
        else if (today.compareTo(s(a, "joinEnd").substring(0, 10)) > 0) { st = 5; name = "报名截止"; }
        else { st = 1; name = "立即参加"; }
        return o("id", n(a, "id"), "name", s(a, "name"), "thumbnail", s(a, "thumbnail"), "activityDesc", s(a, "activityDesc"),
                "joinBegin", s(a, "joinBegin"), "joinEnd", s(a, "joinEnd"), "beginTime", s(a, "beginTime"), "endTime", s(a, "endTime"),
                "partakeCnt", n(a, "partakeCnt"), "partakeStatus", st, "partakeStatusName", name);
    }

    private JsonObject address(JsonObject a) {
        return o("id", n(a, "id"), "name", s(a, "name"), "mobile", s(a, "mobile"), "provinceName", place(s(a, "provinceCode")),
                "cityName", place(s(a, "cityCode")), "provinceCode", s(a, "provinceCode"), "cityCode", s(a, "cityCode"),
                "consigneeAddress", s(a, "consigneeAddress"), "asDefault", n(a, "asDefault"));
    }

    private JsonObject slim(JsonObject u) {
        if (u == null) return null;
        String w = latest(u, "03"), h = latest(u, "08"), bmi = "", st = "";
        if (d(w) > 0 && d(h) > 0) {
            double b = d(w) / (d(h) / 100 * d(h) / 100);
            bmi = fmt(b);
            st = b < 18.5 ? "偏瘦" : b < 24 ? "正常" : b < 28 ? "超重" : "肥胖";
        }
        return o("weight", w, "targetWeight", s(u, "targetWeight"), "bmi", bmi, "bfp", s(u, "bfp"), "heightstr", h, "status", st);
    }

    private JsonObject order(Req r, String kind) {
        JsonObject u = me(r), x = find("orders", "orderCode", r.id != null ? r.id : r.s(kind));
        if (x == null || n(x, "userId") != n(u, "id")) throw new Fail("10002", "订单不存在");
        return x;
    }

    private List<Object> map(List<JsonObject> l, java.util.function.Function<JsonObject, Object> f) {
        List<Object> out = new ArrayList<>();
        for (JsonObject o : l) out.add(f.apply(o));
        return out;
    }

    private boolean like(String text, String word) {
        return !word.isEmpty() && text.contains(word);
    }

    private void routes() {
        // ---- users, SMS, sessions ----
        on("sms/verifyCode", r -> {
            String phone = r.s("phone"), type = r.s("type");
            if (phone.isEmpty()) throw new Fail("10002", "请输入手机号");
            if (type.equals("2") && find("users", "phone", phone) == null) throw new Fail("10003", "该手机号未注册");
            // The code is printed to standard output instead of being sent by SMS. user/login and
            // user/retrievePassword look it up under phone:type and remove it once it has been
            // used.
            String code = String.format("%06d", rnd.nextInt(1000000));
            codes.put(phone + ":" + type, code);
            System.out.println("[SMS] " + phone + " type " + type + " verify code: " + code);
            r.msg = "验证码已发送";
            return null;
        });
        on("user/login", r -> {
            String phone = r.s("phone");
            JsonObject u = find("users", "phone", phone);
            if (r.s("loginType").equals("1")) {
                if (phone.isEmpty() || !r.s("verifyCode").equals(codes.get(phone + ":1"))) throw new Fail("10003", "验证码错误");
                codes.remove(phone + ":1");
                if (u == null) {
                    JsonObject inviter = r.s("inviteCode").isEmpty() ? null : find("users", "invitationCode", r.s("inviteCode"));
                    if (!r.s("inviteCode").isEmpty() && inviter == null) throw new Fail("10003", "邀请码不存在");
                    int id = next("users");
                    u = o("id", id, "phone", phone, "password", "", "nickname", "用户" + phone.substring(Math.max(0, phone.length() - 4)), "headPic", "",
                            "sex", "", "birthday", "", "height", "", "weight", "", "areaCode", "", "type", 1, "expireTime", "", "integral", 0,
                            "balance", "0.00", "hxAccount", "tc_u" + id, "hxPwd", "hx" + phone, "invitationCode", String.format("TC%04d", id),
                            "invitedBy", inviter == null ? 0 : n(inviter, "id"), "createTime", now());
                    t("users").add(u);
                }
            } else if (u == null || phone.isEmpty() || !s(u, "password").equalsIgnoreCase(r.s("password"))) {
                throw new Fail("10003", "手机号或密码错误");
            }
            String token = UUID.randomUUID().toString().replace("-", "");
            sessions.put(token, n(u, "id"));
            r.msg = "登录成功";
            return o("username", s(u, "nickname"), "userId", s(u, "id"), "token", token, "password", s(u, "password"),
                    "hxAccount", s(u, "hxAccount"), "hxPwd", s(u, "hxPwd"));
        });
        on("user/logout", r -> {
            sessions.remove(r.token);
            r.msg = "已退出登录";
            return null;
        });
        on("user/retrievePassword", r -> {
            String phone = r.s("phone");
            JsonObject u = find("users", "phone", phone);
            if (phone.isEmpty() || !r.s("verifyCode").equals(codes.get(phone + ":2"))) throw new Fail("10003", "验证码错误");
            if (u == null) throw new Fail("10003", "该手机号未注册");
            codes.remove(phone + ":2");
            u.addProperty("password", r.s("password"));
            r.msg = "密码重置成功";
            return null;
        });
        on("user/updatePassword", r -> {
            JsonObject u = me(r);
            if (!s(u, "password").equalsIgnoreCase(r.s("oldPassword"))) throw new Fail("10003", "原密码错误");
            u.addProperty("password", r.s("newPassword"));
            r.msg = "密码修改成功";
            return null;
        });
        on("user/info", r -> {
            JsonObject u = me(r);
            int id = n(u, "id");
            String area = s(u, "areaCode"), city = place(area), prov = area.length() == 6 ? place(area.substring(0, 2) + "0000") : "";
            return o("nickname", s(u, "nickname"), "headPic", s(u, "headPic"), "member", member(u), "expireTime", s(u, "expireTime"),
                    "type", n(u, "type"), "sex", s(u, "sex").equals("1") ? "男" : s(u, "sex").equals("2") ? "女" : "",
                    "birthday", s(u, "birthday"), "height", s(u, "height"), "weight", s(u, "weight"), "address", prov.equals(city) ? city : prov + city,
                    "attentionCount", cnt("follow", id, null), "fansCount", cnt("follow", null, id),
                    "dynamicCount", where("posts", p -> n(p, "userId") == id).size(), "integral", n(u, "integral"), "balance", s(u, "balance"));
        });
        on("user/update", r -> {
            JsonObject u = me(r);
            String[][] keys = {{"nickname", "nickname"}, {"areaCode", "areaCode"}, {"birth", "birthday"}, {"sex", "sex"}, {"headPic", "headPic"}};
            for (String[] k : keys) if (!r.s(k[0]).isEmpty()) u.addProperty(k[1], r.s(k[0]));
            if (!r.s("weight").isEmpty()) measure(u, "03", r.s("weight"));
            if (!r.s("height").isEmpty()) measure(u, "08", r.s("height"));
            r.msg = "保存成功";
            return null;
        });
        // OSS's STS service issues working temporary credentials, but here the key id and secret
        // are random strings. Only the security token is remembered, so that stsValid can check
        // uploads against it.
        on("oss/token", r -> {
            String token = UUID.randomUUID().toString();
            stsTokens.add(token);
            return o("accessKeyId", "STS.local" + rnd.nextInt(100000), "accessKeySecret", UUID.randomUUID().toString(),
                    "securityToken", token, "expiration", day(1) + " 09:00:00");
        });
        on("user/invitation", r -> {
            String code = s(me(r), "invitationCode");
            return o("invitationCode", code, "invitationCodeUrl", base + "img/invite-" + code + ".png");
        });
        on("user/myInvitations", r -> {
            int id = n(me(r), "id");
            return map(page(recent("users", u -> n(u, "invitedBy") == id), r),
                    u -> o("beInviteUserName", s(u, "nickname"), "beInviteHeadPic", s(u, "headPic"), "createTime", s(u, "createTime")));
        });
        on("user/attention/*", r -> {
            int me = n(me(r), "id"), other = n(must("users", r.id), "id");
            if (me == other) throw new Fail("10002", "不能关注自己");
            boolean follow = !has("follow", me, other);
            set("follow", me, other, follow);
            r.msg = follow ? "关注成功" : "已取消关注";
            return mutual(me, other);
        });
        on("user/recommendAttention", r -> {
            Integer me = uid(r);
            return map(page(where("dietitians", d -> me == null || n(d, "userId") != me), r), d -> prof(d, me));
        });

        // ---- posts, comments ----
        on("bbs/list", r -> {
            Integer me = uid(r);
            String w = r.s("word");
            return map(page(recent("posts", p -> !w.isEmpty() ? like(s(p, "title"), w) || like(s(p, "content"), w)
                    : me == null || n(p, "userId") == me || has("follow", me, n(p, "userId"))), r), p -> post(p, me));
        });
        on("bbs/owner", r -> {
            Integer me = uid(r);
            Set<String> ids = new LinkedHashSet<>();
            if (r.body.isJsonObject() && r.body.getAsJsonObject().has("userIds"))
                for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("userIds")) ids.add(e.getAsString());
            return map(page(recent("posts", p -> ids.contains(s(p, "userId"))), r), p -> post(p, me));
        });
        on("bbs/details", r -> {
            JsonObject p = must("posts", r.s("id"));
            p.addProperty("visitCnt", n(p, "visitCnt") + 1);
            return post(p, uid(r));
        });
        on("bbs/collect", r -> {
            int me = n(me(r), "id");
            set("collectPost", me, n(must("posts", r.s("id")), "id"), !r.s("type").equals("2"));
            return 0;
        });
        on("bbs/like/*", r -> {
            int me = n(me(r), "id"), id = n(must("posts", r.id), "id");
            set("likePost", me, id, !r.s("type").equals("2"));
            return cnt("likePost", null, id);
        });
        on("comment/list", r -> {
            Integer me = uid(r);
            return map(page(comments(r.i("resourceType", 2), r.i("resourceId", 0)), r), c -> comment(c, me));
        });
        on("comment/send", r -> {
            JsonObject u = me(r);
            int type = r.i("resourceType", 0);
            must(type == 1 ? "questions" : type == 2 ? "posts" : "none", r.s("resourceId"));
            if (r.s("commentContent").isEmpty()) throw new Fail("10002", "请输入评论内容");
            int id = next("comments");
            t("comments").add(o("id", id, "resourceType", type, "resourceId", r.i("resourceId", 0), "userId", n(u, "id"),
                    "content", r.s("commentContent"), "createTime", now(), "replies", new JsonArray()));
            r.msg = "评论成功";
            return String.valueOf(id);
        });
        on("comment/reply", r -> {
            JsonObject u = me(r), c = must("comments", r.s("id"));
            if (r.s("responseContent").isEmpty()) throw new Fail("10002", "请输入回复内容");
            JsonArray replies = c.getAsJsonArray("replies");
            String id = s(c, "id") + "-" + (replies.size() + 1);
            replies.add(o("id", id, "userId", n(u, "id"), "content", r.s("responseContent"), "createTime", now()));
            r.msg = "回复成功";
            return id;
        });
        on("comment/like/*", r -> {
            int me = n(me(r), "id"), id = n(must("comments", r.id), "id");
            set("likeComment", me, id, !r.s("type").equals("2"));
            return cnt("likeComment", null, id);
        });

        // ---- articles ----
        on("article/attention", r -> {
            int me = n(me(r), "id");
            return map(page(recent("articles", a -> has("follow", me, n(a, "userId"))), r), a -> article(a, me));
        });
        on("article/owner", r -> {
            String author = r.p.remove("userId");
            Integer me = uid(r);
            return map(page(recent("articles", a -> s(a, "userId").equals(author)), r), a -> article(a, me));
        });
        on("article/search", r -> {
            Integer me = uid(r);
            String w = r.s("title").isEmpty() ? r.s("content") : r.s("title");
            return map(page(recent("articles", a -> like(s(a, "title"), w) || like(s(a, "content"), w)), r), a -> article(a, me));
        });
        on("article/hotWords", r -> page(t("hotWords"), r));
        on("article/collectionList", r -> {
            int me = n(me(r), "id");
            return map(page(recent("articles", a -> has("collectArticle", me, n(a, "id"))), r), a -> article(a, me));
        });
        on("article/collect", r -> {
            int me = n(me(r), "id");
            set("collectArticle", me, n(must("articles", r.s("id")), "id"), !r.s("type").equals("1"));
            return 1;
        });
        on("article/like/*", r -> {
            int me = n(me(r), "id"), id = n(must("articles", r.id), "id");
            set("likeArticle", me, id, !r.s("type").equals("2"));
            return cnt("likeArticle", null, id);
        });

        // ---- questions ----
        on("question/list", r -> map(page(recent("questions", q -> true), r), this::question));
        on("question/details", r -> {
            JsonObject q = must("questions", r.s("id"));
            q.addProperty("visitCnt", n(q, "visitCnt") + 1);
            return question(q);
        });
        on("question/answers", r -> {
            Integer me = uid(r);
            return map(page(where("answers", a -> s(a, "questionId").equals(r.s("questionsId"))), r), a -> o("id", n(a, "id"), "userId", n(a, "userId"), "nickName", nick(s(a, "userId")), "headPic", head(s(a, "userId")),
                    "content", s(a, "content"), "createTime", s(a, "createTime"), "mutual", mutual(me, n(a, "userId"))));
        });
        on("question/save", r -> {
            JsonObject u = me(r);
            if (r.s("title").isEmpty()) throw new Fail("10002", "请输入问题标题");
            t("questions").add(o("id", next("questions"), "userId", n(u, "id"), "title", r.s("title"), "describe", r.s("describe"), "image", r.s("image"),
                    "coverUrl", r.s("coverUrl"), "type", r.s("type"), "visitCnt", 0, "createTime", now()));
            r.msg = "提交成功";
            return null;
        });
        on("dict/items", r -> {
            JsonObject d = find("dicts", "name", r.s("name"));
            List<JsonObject> l = new ArrayList<>();
            if (d != null) for (JsonElement e : d.getAsJsonArray("items")) l.add(e.getAsJsonObject());
            return page(l, r);
        });
        on("dict/groups", r -> {
            List<JsonObject> l = new ArrayList<>();
            for (JsonElement e : r.body.getAsJsonObject().getAsJsonArray("nameList")) {
                JsonObject d = find("dicts", "name", e.getAsString());
                if (d != null) l.add(o("name", s(d, "name"), "remark", s(d, "remark"), "tcDictDetailVoList", d.get("items")));
            }
            return l;
        });
        on("dict/activityLevels", r -> t("activityLevels"));

        // ---- courses ----
        on("course/list", r -> map(page(where("courses", c -> r.s("dietitianId").isEmpty() || s(c, "dietitianId").equals(r.s("dietitianId"))), r), this::course));
        on("course/mine", r -> {
            int me = n(me(r), "id");
            return map(page(where("courses", c -> !where("orders", x -> n(x, "userId") == me && n(x, "orderType") == 2 && n(x, "status") == 2
                    && s(x, "prodId").equals(s(c, "id"))).isEmpty()), r), this::course);
        });
        on("course/details", r -> {
            JsonObject c = must("courses", r.s("id"));
            c.addProperty("visitCnt", n(c, "visitCnt") + 1);
            return o("tcCourseSuitsVo", o("suitTitle", s(c, "suitTitle"), "suitContent", s(c, "suitContent"), "suitCoverUrl", s(c, "suitCoverUrl")),
                    "coursePeriods", c.getAsJsonArray("periods").size(), "visitCnt", n(c, "visitCnt"), "courseTitle", s(c, "suitTitle"), "periodsList", c.get("periods"));
        });

        // ---- activities ----
        on("activity/choice", r -> {
            Integer me = uid(r);
            return map(page(where("activities", a -> a.get("choice").getAsBoolean()), r), a -> activity(a, me));
        });
        on("activity/list", r -> {
            Integer me = uid(r);
            return map(page(where("activities", a -> true), r), a -> activity(a, me));
        });
        on("activity/joined", r -> {
            int me = n(me(r), "id");
            return map(page(where("activities", a -> has("join", me, n(a, "id"))), r), a -> activity(a, me));
        });
        on("activity/mine", r -> {
            int me = n(me(r), "id");
            boolean done = r.s("typeStatus").equals("2");
            return map(page(where("activities", a -> has("join", me, n(a, "id")) && (day(0).compareTo(s(a, "endTime").substring(0, 10)) > 0) == done), r),
                    a -> activity(a, me));
        });
        on("activity/join/*", r -> {
            int me = n(me(r), "id");
            JsonObject a = must("activities", r.id);
            if (n(activity(a, me), "partakeStatus") != 1) throw new Fail("10004", has("join", me, n(a, "id")) ? "您已参加该活动" : "当前不在报名时间");
            set("join", me, n(a, "id"), true);
            a.addProperty("partakeCnt", n(a, "partakeCnt") + 1);
            r.msg = "报名成功";
            return 1;
        });
        on("activity/checkIn/*", r -> {
            int me = n(me(r), "id");
            JsonObject a = must("activities", r.id);
            if (n(activity(a, me), "partakeStatus") != 7) throw new Fail("10004", has("join", me, n(a, "id")) ? "不在活动时间内" : "请先参加活动");
            if (rel.contains("checkin:" + me + ":" + n(a, "id") + ":" + day(0))) throw new Fail("10004", "今天已经打过卡了");
            rel.add("checkin:" + me + ":" + n(a, "id") + ":" + day(0));
            r.msg = "打卡成功";
            return 0;
        });
        on("activity/checkInRecords/*", r -> {
            int me = n(me(r), "id");
            JsonObject a = must("activities", r.id);
            List<JsonObject> l = new ArrayList<>();
            String begin = s(a, "beginTime").substring(0, 10), end = s(a, "endTime").substring(0, 10);
            for (int i = 0; l.size() < 400; i--) {
                String dd = day(i);
                if (dd.compareTo(begin) < 0) break;
                if (dd.compareTo(end) <= 0) l.add(o("date", dd, "status", rel.contains("checkin:" + me + ":" + n(a, "id") + ":" + dd)));
            }
            return l;
        });

        // ---- dietitians ----
        on("dietitian/list", r -> {
            Integer me = uid(r);
            return map(page(where("dietitians", d -> true), r), d -> prof(d, me));
        });
        on("dietitian/details", r -> {
            Integer me = uid(r);
            JsonObject d = diet(r.s("id"));
            if (d == null) throw new Fail("10002", "营养师不存在");
            int u = n(d, "userId");
            JsonObject v = prof(d, me);
            v.addProperty("contracted", me != null && contracted(me, u));
            v.addProperty("attentionCount", cnt("follow", u, null));
            v.addProperty("fansCount", cnt("follow", null, u));
            v.addProperty("articleCount", where("articles", a -> n(a, "userId") == u).size());
            return v;
        });
        on("dietitian/services", r -> map(page(where("services", x -> s(x, "userId").equals(r.s("userId"))), r),
                x -> o("id", n(x, "id"), "TIME", s(x, "TIME"), "chargingStandarddesc", s(x, "chargingStandarddesc"))));
        on("dietitian/quickConsult", r -> map(page(where("dietitians", d -> true), r), d -> {
            JsonObject u = get("users", s(d, "userId"));
            return o("hxAccount", s(u, "hxAccount"), "nickName", s(u, "nickname"), "headPic", s(u, "headPic"));
        }));
        on("dietitian/introduction", r -> seed.get("introduction"));

        // ---- home, categories, config ----
        on("home/banners", r -> map(where("banners", b -> s(b, "bannerType").equals(r.s("bannerType"))), b -> o("name", s(b, "name"), "imgUrl", s(b, "imgUrl"))));
        on("home/select", r -> o("tcActivityVoList", map(page(where("activities", a -> a.get("choice").getAsBoolean()), r),
                        a -> o("id", n(a, "id"), "name", s(a, "name"), "thumbnail", s(a, "thumbnail"), "activityDesc", s(a, "activityDesc"))),
                "tcCourseSuitVoList", map(page(where("courses", c -> true), r), this::course),
                "tcQuestionsVoList", map(page(recent("questions", q -> true), r), this::question)));
        on("category/list", r -> {
            List<JsonObject> l = new ArrayList<>(t("categories"));
            return map(page(l, r), c -> o("id", n(c, "id"), "cateName", s(c, "cateName"), "image", s(c, "image")));
        });
        on("category/details", r -> {
            JsonObject c = must("categories", r.s("id"));
            List<Object> courses = new ArrayList<>(), questions = new ArrayList<>();
            for (JsonElement e : c.getAsJsonArray("courseIds")) courses.add(course(must("courses", e.getAsString())));
            for (JsonElement e : c.getAsJsonArray("questionIds")) questions.add(question(must("questions", e.getAsString())));
            return o("describe", s(c, "describe"), "banner", s(c, "banner"), "slimHealth", slim(user(r)), "categoryTabVoList", c.get("tabs"),
                    "tcCourseSuitVoList", courses, "tcQuestionsVoList", questions);
        });
        on("area/list", r -> t("areas"));
        on("vip/list", r -> map(t("vipPrices"), v -> o("id", n(v, "id"), "name", s(v, "name"), "amount", d(s(v, "amount")))));
        on("config/*", r -> {
            JsonElement v = seed.getAsJsonObject("configs").get(r.id);
            if (v == null) throw new Fail("10002", "配置不存在");
            return o("confKey", r.id, "confValue", v.getAsString());
        });
        on("help/list", r -> map(page(t("helps"), r), h -> o("problem", s(h, "problem"), "answer", s(h, "answer"))));

        // ---- health data, archive ----
        on("measure/top", r -> {
            JsonObject u = me(r), v = new JsonObject();
            for (int i = 0; i < MEASURES.length; i++) v.addProperty(MEASURES[i], latest(u, String.format("%02d", i + 1)));
            return v;
        });
        on("measure/save", r -> {
            JsonObject u = me(r);
            int type = r.i("userMeasureType", 0);
            if (type < 1 || type > 8 || r.s("measuredData").isEmpty()) throw new Fail("10002", "请输入测量数据");
            measure(u, String.format("%02d", type), r.s("measuredData"));
            r.msg = "保存成功";
            return null;
        });
        on("measure/slimHealth", r -> {
            JsonObject u = me(r);
            if (!r.s("weight").isEmpty()) measure(u, "03", r.s("weight"));
            if (!r.s("height").isEmpty()) measure(u, "08", r.s("height"));
            for (String k : new String[]{"targetWeight", "bfp"}) if (!r.s(k).isEmpty()) u.addProperty(k, r.s(k));
            r.msg = "保存成功";
            return null;
        });
        on("archives/get", r -> {
            JsonObject u = me(r), a = find("archives", "userId", n(u, "id"));
            String b = s(u, "birthday");
            // none saved yet: an unsaved archive (no id) from the profile, which the app then saves
            return a != null ? a : o("height", s(u, "height"), "weight", s(u, "weight"), "sex", s(u, "sex").isEmpty() ? null : n(u, "sex"),
                    "age", b.length() < 4 ? null : Integer.parseInt(day(0).substring(0, 4)) - Integer.parseInt(b.substring(0, 4)));
        });
        on("archives/save", r -> {
            int me = n(me(r), "id");
            if (find("archives", "userId", me) != null) throw new Fail("10004", "档案已存在");
            JsonObject a = r.body.getAsJsonObject();
            a.addProperty("id", String.valueOf(next("archives")));
            a.addProperty("userId", me);
            t("archives").add(a);
            r.msg = "保存成功";
            return s(a, "id");
        });
        on("archives/update", r -> {
            JsonObject a = find("archives", "userId", n(me(r), "id"));
            if (a == null || !s(a, "id").equals(r.s("id"))) throw new Fail("10002", "档案不存在");
            for (Map.Entry<String, JsonElement> e : r.body.getAsJsonObject().entrySet()) if (!e.getKey().equals("userId")) a.add(e.getKey(), e.getValue());
            r.msg = "保存成功";
            return s(a, "id");
        });

        // ---- foods, meal plans ----
        on("food/list", r -> map(page(where("foods", f -> r.s("foodName").isEmpty() || like(s(f, "foodName"), r.s("foodName"))), r),
                f -> o("id", s(f, "id"), "foodName", s(f, "foodName"), "gramNumber", s(f, "gramNumber"), "kcal", s(f, "kcal"))));
        on("recipe/plan", r -> {
            JsonObject u = me(r);
            int me = n(u, "id"), signing = contracted(me, null) ? 1 : 0;
            String date = r.s("startdate").matches("\\d{4}-\\d{2}-\\d{2}") ? r.s("startdate") : day(0);
            List<JsonObject> detail = new ArrayList<>();
            double sum = 0;
            for (int type = 1; type <= 5; type++) {
                List<JsonObject> items = new ArrayList<>();
                double heat = 0;
                for (JsonObject p : t("plans"))
                    if (n(p, "userId") == me && s(p, "date").equals(date) && n(p, "recipeType") == type) {
                        JsonObject f = get("foods", s(p, "foodId"));
                        double sh = d(s(p, "shares")), k = d(s(f, "kcal")) * sh;
                        heat += k;
                        items.add(o("id", s(p, "id"), "foodName", s(f, "foodName"), "gramNumber", fmt(d(s(f, "gramNumber")) * sh), "kcal", fmt(k), "shares", fmt(sh)));
                    }
                sum += heat;
                List<JsonObject> sec = new ArrayList<>();
                if (!items.isEmpty()) sec.add(o("id", date + "_" + type, "title", "", "hot", fmt(heat), "detail", items));
                detail.add(o("isSigning", signing, "recipeType", type, "totalHeat", fmt(heat), "viptotalHeat", "0", "detail", sec, "vipDetail", new JsonArray()));
            }
            return o("residualHeat", fmt(seed.get("dailyKcal").getAsInt() - sum), "totalSumHeat", fmt(sum), "isSigning", signing, "detail", detail);
        });
        on("recipe/save", r -> {
            JsonObject u = me(r);
            must("foods", r.s("fooddetailsId"));
            int type = r.i("recipeType", 0);
            if (type < 1 || type > 5) throw new Fail("10002", "餐次错误");
            String rid = r.s("userrecipeId"), date = rid.matches("\\d{4}-\\d{2}-\\d{2}_\\d") ? rid.substring(0, 10) : day(0);
            double shares = r.s("shares").isEmpty() ? 1 : d(r.s("shares"));
            t("plans").add(o("id", next("plans"), "userId", n(u, "id"), "date", date, "recipeType", type, "foodId", r.s("fooddetailsId"), "shares", shares));
            return 1;
        });
        on("recipe/delete", r -> {
            int me = n(me(r), "id"), before = t("plans").size();
            List<String> ids = java.util.Arrays.asList(r.s("ids").split(","));
            t("plans").removeIf(p -> n(p, "userId") == me && ids.contains(s(p, "id")));
            return before - t("plans").size();
        });

        // ---- addresses ----
        on("address/list", r -> {
            int me = n(me(r), "id");
            List<JsonObject> l = recent("addresses", a -> n(a, "userId") == me);
            l.sort((a, b) -> n(a, "asDefault") - n(b, "asDefault"));
            return map(page(l, r), this::address);
        });
        on("address/save", r -> {
            int me = n(me(r), "id");
            if (r.s("name").isEmpty() || r.s("mobile").isEmpty() || r.s("consigneeAddress").isEmpty()) throw new Fail("10002", "请填写完整的收货信息");
            JsonObject a = r.s("id").isEmpty() ? null : get("addresses", r.s("id"));
            if (a == null || n(a, "userId") != me) {
                if (!r.s("id").isEmpty()) throw new Fail("10002", "地址不存在");
                t("addresses").add(a = o("id", next("addresses"), "userId", me));
            }
            for (String k : new String[]{"name", "mobile", "provinceCode", "cityCode", "consigneeAddress", "postCode"}) a.addProperty(k, r.s(k));
            a.addProperty("asDefault", r.i("asDefault", 1));
            if (r.i("asDefault", 1) == 0)
                for (JsonObject x : t("addresses")) if (n(x, "userId") == me && x != a) x.addProperty("asDefault", 1);
            r.msg = "保存成功";
            return n(a, "id");
        });
        on("address/delete/*", r -> {
            int me = n(me(r), "id");
            return t("addresses").removeIf(a -> n(a, "userId") == me && s(a, "id").equals(r.id)) ? 1 : 0;
        });

        // ---- orders, payment (nothing here marks an order paid) ----
        on("order/create", r -> {
            JsonObject u = me(r);
            int type = r.i("prodType", 0);
            String name, amount;
            if (type == 1) {
                JsonObject x = must("services", r.s("prodId"));
                name = "签约营养师" + s(x, "TIME");
                amount = s(x, "chargingStandarddesc");
            } else if (type == 2) {
                JsonObject c = must("courses", r.s("prodId"));
                name = s(c, "suitTitle");
                amount = s(c.getAsJsonArray("periods").get(0).getAsJsonObject(), "coursePrice");
            } else if (type == 3) {
                JsonObject v = must("vipPrices", r.s("prodId"));
                name = s(v, "name");
                amount = s(v, "amount");
            } else throw new Fail("10002", "商品类型错误");
            String code = "TC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", ++seq % 100);
            t("orders").add(o("orderCode", code, "userId", n(u, "id"), "orderType", type, "prodId", r.i("prodId", 0), "prodName", name,
                    "orderAmount", String.valueOf(d(amount)), "status", 1, "payMode", r.s("payMode"), "remark", r.s("remark"),
                    "createTime", now(), "paymentTime", "", "expirationDate", "", "prodCount", 1));
            r.msg = "下单成功";
            return o("orderCode", code);
        });
        on("pay/wechat", r -> {
            JsonObject x = order(r, "orderCode");
            if (n(x, "status") == 2) throw new Fail("10004", "订单已支付");
            String nonce = UUID.randomUUID().toString().replace("-", "");
            // WeChat Pay expects sign to be a signature computed over these fields. Here it is
            // just the first 16 characters of the nonce in upper case.
            return o("appid", "YOUR_WX_APP_ID", "partnerid", "1900000109", "prepayid", "wx" + s(x, "orderCode"), "packages", "Sign=WXPay",
                    "noncestr", nonce, "timestamp", String.valueOf(System.currentTimeMillis() / 1000), "sign", nonce.substring(0, 16).toUpperCase());
        });
        on("pay/alipay", r -> {
            JsonObject x = order(r, "orderNo");
            if (n(x, "status") == 2) throw new Fail("10004", "订单已支付");
            // Alipay's app payment expects an RSA signature of the parameters. Here sign is a
            // random hex string.
            return "app_id=local&method=alipay.trade.app.pay&charset=utf-8&out_trade_no=" + s(x, "orderCode") + "&total_amount=" + s(x, "orderAmount")
                    + "&subject=" + s(x, "prodName") + "&sign=" + UUID.randomUUID().toString().replace("-", "");
        });
        on("order/list", r -> {
            int me = n(me(r), "id");
            return map(page(recent("orders", x -> n(x, "userId") == me), r), x -> o("orderCode", s(x, "orderCode"), "orderType", n(x, "orderType"),
                    "detalis", s(x, "prodName"), "orderAmount", s(x, "orderAmount"), "prodCount", n(x, "prodCount")));
        });
        H detail = r -> {
            JsonObject x = order(r, "orderCode");
            JsonObject sv = n(x, "orderType") == 1 ? get("services", s(x, "prodId")) : null;
            return o("prodName", s(x, "prodName"), "status", n(x, "status"), "orderCode", s(x, "orderCode"), "createTime", s(x, "createTime"),
                    "paymentTime", s(x, "paymentTime"), "orderAmount", s(x, "orderAmount"), "nickName", sv == null ? "" : nick(s(sv, "userId")),
                    "expirationDate", s(x, "expirationDate"), "num", n(x, "num"), "consigneeAddress", s(x, "consigneeAddress"));
        };
        on("order/details/sign/*", detail);
        on("order/details/member/*", detail);
        on("order/details/integral/*", detail);

        // ---- points, account ----
        on("wallet/points", r -> n(me(r), "integral"));
        on("wallet/pointsList", r -> {
            int me = n(me(r), "id");
            return map(page(recent("scores", x -> n(x, "userId") == me), r), x -> o("typeName", s(x, "typeName"), "createTime", s(x, "createTime"), "num", n(x, "num")));
        });
        on("wallet/deals", r -> {
            int me = n(me(r), "id");
            Map<String, JsonObject> groups = new LinkedHashMap<>();
            for (JsonObject x : page(recent("deals", y -> n(y, "userId") == me), r)) {
                String key = s(x, "createTime").substring(0, 4) + "年" + s(x, "createTime").substring(5, 7) + "月";
                groups.computeIfAbsent(key, k -> o("key", k, "value", new JsonArray())).getAsJsonArray("value")
                        .add(o("title", s(x, "title"), "createTime", s(x, "createTime"), "type", n(x, "type"), "price", s(x, "price")));
            }
            return new ArrayList<>(groups.values());
        });
        on("shop/commodities", r -> page(t("commodities"), r));
        on("shop/exchange", r -> {
            JsonObject u = me(r), c = must("commodities", r.s("commodityId")), a = get("addresses", r.s("addressid"));
            int count = Math.max(1, r.i("commodityCount", 1)), total = n(c, "integral") * count;
            if (a == null || n(a, "userId") != n(u, "id")) throw new Fail("10002", "请选择收货地址");
            if (n(u, "integral") < total) throw new Fail("10004", "积分不足");
            u.addProperty("integral", n(u, "integral") - total);
            JsonObject v = address(a);
            t("orders").add(o("orderCode", "TC" + new SimpleDateFormat("yyyyMMddHHmmss").format(new Date()) + String.format("%02d", ++seq % 100),
                    "userId", n(u, "id"), "orderType", 5, "prodId", n(c, "id"), "prodName", s(c, "commodityName"), "orderAmount", String.valueOf(n(c, "integral")),
                    "status", 2, "num", total, "remark", r.s("remark"), "createTime", now(), "paymentTime", now(), "expirationDate", "", "prodCount", count,
                    "consigneeAddress", s(v, "name") + " " + s(v, "mobile") + " " + s(v, "provinceName") + s(v, "cityName") + s(v, "consigneeAddress")));
            r.msg = "兑换成功";
            return null;
        });

        // ---- messages ----
        on("message/count/*", r -> {
            JsonObject u = get("users", r.id);
            if (u == null) u = me(r);
            int me = n(u, "id");
            return o("count", String.valueOf(where("notices", x -> !has("read", me, n(x, "id"))).size()
                    + where("messages", x -> n(x, "userId") == me && !has("readMsg", me, n(x, "id"))).size()));
        });
        on("message/own", r -> {
            int me = n(me(r), "id");
            return map(page(recent("messages", x -> n(x, "userId") == me), r), x -> {
                set("readMsg", me, n(x, "id"), true);
                return o("title", s(x, "title"), "content", s(x, "content"), "createTime", s(x, "createTime"));
            });
        });
        on("message/notices", r -> {
            me(r);
            return map(page(recent("notices", x -> true), r), x -> o("id", n(x, "id"), "parentTitle", s(x, "parentTitle"), "noticeTitle", s(x, "noticeTitle"),
                    "noticeContent", s(x, "noticeContent"), "createTime", s(x, "createTime")));
        });
        on("message/noticeRead", r -> {
            set("read", n(me(r), "id"), n(must("notices", r.s("noticeId")), "id"), true);
            return null;
        });
    }

    // ---- H5 pages ----
    synchronized String page(String path, Req r) {
        String[] p = path.split("/");
        if (p.length == 3 && p[1].equals("protocol") && seed.getAsJsonObject("pages").has(p[2]))
            return html("", seed.getAsJsonObject("pages").get(p[2]).getAsString());
        if (p.length == 3 && p[1].equals("article") && get("articles", p[2]) != null) {
            JsonObject a = get("articles", p[2]);
            a.addProperty("visitCnt", n(a, "visitCnt") + 1);
            return html(s(a, "title"), "<p class=\"meta\">" + esc(nick(s(a, "userId"))) + " · " + s(a, "createTime") + " · 阅读 " + n(a, "visitCnt")
                    + "</p>" + s(a, "content"));
        }
        if (p.length == 3 && p[1].equals("activity") && get("activities", p[2]) != null) {
            JsonObject v = activity(get("activities", p[2]), uid(r));
            int st = n(v, "partakeStatus");
            String button = st == 1 ? "<button id=\"join\" onclick=\"join()\">" + s(v, "partakeStatusName") + "</button>"
                    : st == 7 ? "<button id=\"checkin\" onclick=\"java2js.onRefreshActivityStatus(7,'" + s(v, "beginTime") + "','" + s(v, "endTime") + "')\">"
                    + s(v, "partakeStatusName") + "</button>" : "<button disabled>" + s(v, "partakeStatusName") + "</button>";
            String script = "<script>function join(){var x=new XMLHttpRequest();x.open('POST','" + base + "activity/join/" + s(v, "id") + "');"
                    + "x.setRequestHeader('Content-Type','application/x-www-form-urlencoded');x.setRequestHeader('token','" + esc(r.s("token")) + "');"
                    + "x.onload=function(){var j=JSON.parse(x.responseText);alert(j.appMsg);if(j.appCode=='00000'){java2js.onRefreshActivityStatus(1,'','');location.reload();}};"
                    + "x.send('activityId=" + s(v, "id") + "');}</script>";
            return html(s(v, "name"), "<img src=\"" + s(v, "thumbnail") + "\" style=\"width:100%\"><p class=\"meta\">报名：" + s(v, "joinBegin") + " 至 " + s(v, "joinEnd")
                    + "<br>活动：" + s(v, "beginTime") + " 至 " + s(v, "endTime") + "<br>已有 " + n(v, "partakeCnt") + " 人参加</p>" + s(v, "activityDesc") + button + script);
        }
        if (p.length == 2 && p[1].equals("register"))
            return html("邀请注册", "<p>好友邀请您加入，注册时填写邀请码：<b>" + esc(r.s("inviteCode")) + "</b></p>");
        return null;
    }

    private static String html(String title, String body) {
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + esc(title)
                + "</title><style>body{font-family:sans-serif;padding:12px}.meta{color:#888}button{width:100%;padding:10px}</style></head><body>"
                + (title.isEmpty() ? "" : "<h2>" + esc(title) + "</h2>") + body + "</body></html>";
    }
}
