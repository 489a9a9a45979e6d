// Stand-in for the hbox box-management REST server (not served here), the server the app talks to
// through net/AliApi.java (Retrofit, base URL setting `api_url`, routes under /api/test/app/),
// plus the box's LAN probe (TCP 21303: "/GetBox" -> Response<Box>, see net/scan/SocketIpScanner).
// It keeps users, sessions, boxes, user-box links, persons, devices, plans, presence events,
// activity minutes and push messages in memory (loaded from a data JSON at start) and answers every
// route from that state and the request (stubs/server/README.md describes the data file).
// Errors go as HTTP 200 with statusCode in the body (400 bad request, 401 no session,
// 300 no current box, 301 box pending). Times are epoch seconds; MACs are 48-bit longs.
package hbox.server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HboxServer {

    public static final String PREFIX = "/api/test/app/";
    public static final String COOKIE = "HBOXSESSION";
    public static final int DEFAULT_PROBE_PORT = 21303;

    private static final String[] BOX_IDENTITY = {"bmac", "rmac", "bssid", "essid", "bip", "rip", "bno", "bver"};
    private static final String[] USER_FIELDS = {"nickname", "umobile", "uaddr", "uicon", "umac"};
    private static final String[] PERSON_FIELDS = {"nickname", "uname", "umobile", "uaddr", "uicon", "umac",
            "wxuuid", "addtype", "channel", "care", "block"};
    private static final String[] PLAN_FIELDS = {"ptype", "starttime", "endtime", "blocking"};

    /** 一个盒子及其报告的数据（设备、成员、计划、上下线、每分钟活动）。 */
    static final class BoxState {
        final JSONObject box;
        final List<JSONObject> devices = new ArrayList<>();
        final List<JSONObject> persons = new ArrayList<>();
        final List<JSONObject> plans = new ArrayList<>();
        final List<JSONObject> presents = new ArrayList<>();
        final List<JSONObject> activities = new ArrayList<>();

        BoxState(JSONObject box) {
            this.box = box;
        }

        long bid() {
            return box.getLongValue("bid");
        }
    }

    static final class Session {
        final long uid;
        Long bid;

        Session(long uid) {
            this.uid = uid;
        }
    }

    /** 以 HTTP 200 + statusCode 返回的错误。 */
    static final class ApiError extends RuntimeException {
        final int code;
        final Object data;

        ApiError(int code, String message) {
            this(code, message, null);
        }

        ApiError(int code, String message, Object data) {
            super(message);
            this.code = code;
            this.data = data;
        }
    }

    /** 一次请求：方法、路径段、查询参数、JSON 请求体、会话。 */
    static final class Call {
        final String method;
        final String[] seg;
        final Map<String, String> query;
        final JSONObject body;
        final Session session;
        String newSession;

        Call(String method, String[] seg, Map<String, String> query, JSONObject body, Session session) {
            this.method = method;
            this.seg = seg;
            this.query = query;
            this.body = body;
            this.session = session;
        }

        /** pattern 形如 "dev/*"：段数相同，非 * 段逐字相等。 */
        boolean is(String m, String pattern) {
            if (!method.equals(m)) return false;
            String[] p = pattern.split("/");
            if (p.length != seg.length) return false;
            for (int i = 0; i < p.length; i++) {
                if (!p[i].equals("*") && !p[i].equals(seg[i])) return false;
            }
            return true;
        }

        Long qLong(String key) {
            String v = query.get(key);
            if (v == null || v.isEmpty() || v.equals("null")) return null;
            try {
                return Long.parseLong(v);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + key);
            }
        }

        Integer qInt(String key) {
            Long v = qLong(key);
            return v == null ? null : v.intValue();
        }

        long pathLong(int i) {
            try {
                return Long.parseLong(seg[i]);
            } catch (NumberFormatException e) {
                throw new ApiError(400, "参数错误: " + seg[i]);
            }
        }
    }

    private final long mMidnight;
    private final List<JSONObject> mUsers = new ArrayList<>();
    private final List<BoxState> mBoxes = new ArrayList<>();
    private final List<JSONObject> mLinks = new ArrayList<>();
    private final List<JSONObject> mMessages = new ArrayList<>();
    private final Map<String, Session> mSessions = new HashMap<>();
    private final JSONObject mProbeBox;
    private final JSONObject mAppVersion;
    private final int mApkSize;
    private final List<JSONObject> mNews = new ArrayList<>();
    private final List<JSONObject> mBoxOffline = new ArrayList<>();
    private final SecureRandom mRandom = new SecureRandom();
    private long mNextUid = 1001;
    private long mNextBid = 1;
    private long mNextDid = 1;
    private long mNextPlan = 1;
    private long mNextPresent = 1;
    private long mNextMessage = 1;

    private HttpServer mHttp;
    private ExecutorService mExecutor;
    private ServerSocket mProbe;

    // ============================ 启动 / 停止 ============================

    public static HboxServer start(int port, String dataJson) throws IOException {
        return start(port, DEFAULT_PROBE_PORT, dataJson);
    }

    /** port 0 = 任意空闲端口；probePort 0 = 不开局域网探测端口。 */
    public static HboxServer start(int port, int probePort, String dataJson) throws IOException {
        HboxServer server = new HboxServer(JSON.parseObject(dataJson));
        server.listen(port, probePort);
        return server;
    }

    public int getPort() {
        return mHttp.getAddress().getPort();
    }

    public int getProbePort() {
        return mProbe == null ? 0 : mProbe.getLocalPort();
    }

    public void stop() {
        mHttp.stop(0);
        mExecutor.shutdownNow();
        try {
            if (mProbe != null) mProbe.close();
        } catch (IOException ignored) {
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length < 1) {
            System.err.println("usage: HboxServer <data.json> [port=8080] [probePort=21303, 0 = off]");
            System.exit(2);
        }
        String data = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 8080;
        int probePort = args.length > 2 ? Integer.parseInt(args[2]) : DEFAULT_PROBE_PORT;
        HboxServer server = start(port, probePort, data);
        System.out.println("hbox server: http://127.0.0.1:" + server.getPort() + PREFIX
                + (server.mProbe == null ? "" : "  (LAN probe on 127.0.0.1:" + server.getProbePort() + ")"));
    }

    private void listen(int port, int probePort) throws IOException {
        mExecutor = Executors.newCachedThreadPool();
        mHttp = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        mHttp.createContext("/", this::serve);
        mHttp.setExecutor(mExecutor);
        mHttp.start();
        if (probePort > 0) {
            try {
                mProbe = new ServerSocket();
                mProbe.setReuseAddress(true);
                mProbe.bind(new InetSocketAddress(InetAddress.getLoopbackAddress(), probePort));
            } catch (IOException e) {
                stop();
                throw e;
            }
            mExecutor.execute(this::probeLoop);
        }
    }

    // ============================ 数据文件 ============================

    private HboxServer(JSONObject data) {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.HOUR_OF_DAY, 0);
        cal.set(Calendar.MINUTE, 0);
        cal.set(Calendar.SECOND, 0);
        cal.set(Calendar.MILLISECOND, 0);
        mMidnight = cal.getTimeInMillis() / 1000;

        for (JSONObject u : list(data, "users")) {
            if (u.get("uid") == null) u.put("uid", mNextUid++);
            mNextUid = Math.max(mNextUid, u.getLongValue("uid") + 1);
            if (u.get("addtime") == null) u.put("addtime", dateText(now()));
            if (u.get("uptime") == null) u.put("uptime", u.get("addtime"));
            putDefault(u, "uicon", 0);
            mUsers.add(u);
        }
        for (JSONObject p : list(data, "persons")) {
            mNextUid = Math.max(mNextUid, p.getLongValue("uid") + 1);
        }

        JSONObject box = data.getJSONObject("box");
        if (box == null) throw new IllegalArgumentException("data: \"box\" is required");
        for (String k : new String[]{"bmac", "rmac", "bssid"}) {
            if (box.get(k) != null) box.put(k, mac(box.get(k)));
        }
        mProbeBox = new JSONObject();
        for (String k : BOX_IDENTITY) {
            if (box.get(k) != null) mProbeBox.put(k, box.get(k));
        }
        BoxState bs = new BoxState(newBox(box));
        if (box.get("bid") != null) {
            bs.box.put("bid", box.getLong("bid"));
            mNextBid = Math.max(mNextBid, box.getLongValue("bid") + 1);
        }
        if (box.get("bstatus") != null) bs.box.put("bstatus", box.getBoolean("bstatus"));
        bs.box.put("nnmode", box.getBooleanValue("nnmode"));
        mBoxes.add(bs);

        for (JSONObject p : list(data, "persons")) {
            if (p.get("uid") == null) p.put("uid", mNextUid++);
            putDefault(p, "nickname", "");
            putDefault(p, "uicon", 0);
            putDefault(p, "care", false);
            putDefault(p, "block", false);
            bs.persons.add(p);
        }
        Long admin = box.getLong("uid");
        if (admin != null) {
            bs.box.put("uid", admin);
            addLink(admin, bs.bid(), 1);
            JSONObject u = userById(admin);
            if (u != null) ensurePerson(bs, u);
        }
        for (JSONObject d : list(data, "devices")) {
            d.put("dmac", mac(d.get("dmac")));
            if (d.get("did") == null) d.put("did", mNextDid);
            mNextDid = Math.max(mNextDid, d.getLongValue("did") + 1);
            putDefault(d, "dname", "");
            putDefault(d, "dtype", 0);
            putDefault(d, "pid", 0L);
            putDefault(d, "online", false);
            putDefault(d, "block", 2);
            putDefault(d, "blocking", d.get("block"));
            if (d.get("firsttime") != null) d.put("firsttime", time(d.get("firsttime")));
            if (d.get("lasttime") != null) d.put("lasttime", time(d.get("lasttime")));
            bs.devices.add(d);
        }
        for (JSONObject p : list(data, "plans")) {
            p.put("dmac", mac(p.get("dmac")));
            if (p.get("pid") == null) p.put("pid", mNextPlan);
            mNextPlan = Math.max(mNextPlan, p.getLongValue("pid") + 1);
            checkPlan(p);
            bs.plans.add(p);
        }
        for (JSONObject e : list(data, "presents")) {
            e.put("dmac", mac(e.get("dmac")));
            e.put("time", time(e.get("time")));
            putDefault(e, "onoff", 1);
            e.put("id", mNextPresent++);
            bs.presents.add(e);
        }
        for (JSONObject a : list(data, "activities")) {
            // "minutes": n 表示从 time 起连续 n 分钟的相同记录（让样例文件保持很小）
            int n = Math.max(1, a.getIntValue("minutes"));
            long t = time(a.get("time"));
            for (int i = 0; i < n; i++) {
                JSONObject row = new JSONObject();
                row.put("dmac", mac(a.get("dmac")));
                row.put("time", t + 60L * i);
                row.put("pkt", a.getIntValue("pkt"));
                row.put("sns", a.getIntValue("sns"));
                row.put("atype", a.getIntValue("atype"));
                row.put("adesc", a.getString("adesc"));
                row.put("url", a.getString("url"));
                bs.activities.add(row);
            }
        }
        mAppVersion = data.getJSONObject("appVersion");
        mApkSize = data.containsKey("apkSize") ? data.getIntValue("apkSize") : 4096;
        mNews.addAll(list(data, "news"));
        for (JSONObject o : list(data, "boxOffline")) {
            putDefault(o, "bid", bs.bid());
            mBoxOffline.add(o);
        }
        for (JSONObject m : list(data, "messages")) {
            // 已有的推送（比运行中产生的都早）：dstid, type, uid, bid（默认本盒）, title, body, readed, createtime
            JSONObject pushed = push(m.getLongValue("dstid"), m.getIntValue("type"), m.getLongValue("uid"),
                    m.get("bid") == null ? bs.bid() : m.getLongValue("bid"), m.getString("title"), m.getString("body"));
            pushed.put("readed", m.getBooleanValue("readed"));
            if (m.get("createtime") != null) {
                pushed.put("createtime", time(m.get("createtime")));
                pushed.put("sendtime", pushed.get("createtime"));
            }
        }
    }

    private static List<JSONObject> list(JSONObject data, String key) {
        List<JSONObject> out = new ArrayList<>();
        JSONArray arr = data.getJSONArray(key);
        if (arr != null) {
            for (int i = 0; i < arr.size(); i++) out.add(arr.getJSONObject(i));
        }
        return out;
    }

    private static void putDefault(JSONObject o, String key, Object value) {
        if (o.get(key) == null) o.put(key, value);
    }

    /** 数据文件里 |t| < 10^9 的时间是相对于服务器启动当天本地零点的秒数，其余是绝对 epoch 秒。 */
    private long time(Object v) {
        long t = v instanceof Number ? ((Number) v).longValue() : Long.parseLong(String.valueOf(v).trim());
        return Math.abs(t) < 1_000_000_000L ? mMidnight + t : t;
    }

    /** MAC：十进制 long，或 "aa:bb:cc:dd:ee:ff" / "aa-bb-..." / 裸十六进制。 */
    static Long mac(Object v) {
        if (v == null) return null;
        if (v instanceof Number) return ((Number) v).longValue();
        String s = v.toString().trim();
        if (s.isEmpty() || s.equals("null")) return null;
        try {
            if (s.matches("\\d+")) return Long.parseLong(s);
            return Long.parseLong(s.replaceAll("[:\\-.]", ""), 16);
        } catch (NumberFormatException e) {
            throw new ApiError(400, "MAC 格式错误: " + s);
        }
    }

    private static long now() {
        return System.currentTimeMillis() / 1000;
    }

    private static String dateText(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    // ============================ HTTP ============================

    private void serve(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            if (!path.startsWith(PREFIX)) {
                send(ex, 404, env(404, "not found: " + path, null));
                return;
            }
            String sub = path.substring(PREFIX.length());
            while (sub.endsWith("/")) sub = sub.substring(0, sub.length() - 1);
            String method = ex.getRequestMethod().toUpperCase();
            if (method.equals("GET") && sub.equals("file/jxh/latest")) {
                sendApk(ex);
                return;
            }
            Map<String, String> query = parseQuery(ex.getRequestURI().getRawQuery());
            byte[] raw = readAll(ex.getRequestBody());
            JSONObject reply;
            Call call = null;
            synchronized (this) {
                try {
                    JSONObject body = new JSONObject();
                    if (raw.length > 0) {
                        try {
                            Object parsed = JSON.parse(new String(raw, StandardCharsets.UTF_8));
                            if (parsed instanceof JSONObject) body = (JSONObject) parsed;
                        } catch (JSONException e) {
                            throw new ApiError(400, "请求体不是 JSON");
                        }
                    }
                    call = new Call(method, sub.split("/"), query, body, mSessions.get(cookie(ex)));
                    reply = route(call);
                } catch (ApiError e) {
                    reply = env(e.code, e.getMessage(), e.data);
                }
            }
            if (reply == null) {
                send(ex, 404, env(404, "no route: " + method + " " + sub, null));
                return;
            }
            if (call != null && call.newSession != null) {
                ex.getResponseHeaders().add("Set-Cookie", COOKIE + "=" + call.newSession + "; Path=/");
            }
            send(ex, 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, env(500, String.valueOf(e), null));
        } finally {
            ex.close();
        }
    }

    private static void send(HttpExchange ex, int http, JSONObject reply) throws IOException {
        byte[] out = JSON.toJSONBytes(reply);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=UTF-8");
        ex.sendResponseHeaders(http, out.length);
        ex.getResponseBody().write(out);
    }

    /** APK：原始字节（不套信封），长度 = 数据文件的 apkSize，以 zip 文件头开头。 */
    private void sendApk(HttpExchange ex) throws IOException {
        byte[] apk = new byte[mApkSize];
        for (int i = 0; i < apk.length; i++) apk[i] = (byte) (i * 31 + 7);
        byte[] magic = {'P', 'K', 3, 4};
        System.arraycopy(magic, 0, apk, 0, Math.min(magic.length, apk.length));
        ex.getResponseHeaders().set("Content-Type", "application/vnd.android.package-archive");
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=\"latest.apk\"");
        ex.sendResponseHeaders(200, apk.length);
        ex.getResponseBody().write(apk);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static Map<String, String> parseQuery(String raw) throws IOException {
        Map<String, String> q = new HashMap<>();
        if (raw == null) return q;
        for (String pair : raw.split("&")) {
            if (pair.isEmpty()) continue;
            int eq = pair.indexOf('=');
            String k = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            q.put(k, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return q;
    }

    private static String cookie(HttpExchange ex) {
        List<String> headers = ex.getRequestHeaders().get("Cookie");
        if (headers == null) return null;
        for (String h : headers) {
            for (String part : h.split(";")) {
                String p = part.trim();
                if (p.startsWith(COOKIE + "=")) return p.substring(COOKIE.length() + 1);
            }
        }
        return null;
    }

    static JSONObject env(int code, String message, Object data) {
        JSONObject r = new JSONObject();
        r.put("statusCode", code);
        if (message != null) r.put("message", message);
        if (data != null) r.put("data", data);
        return r;
    }

    static JSONObject ok(Object data) {
        return env(200, "success", data);
    }

    /** 分页：total = 条件匹配数，offset = 下一页的起点。 */
    static JSONObject page(List<JSONObject> rows, Integer limit, Integer offset) {
        int from = Math.min(rows.size(), offset == null ? 0 : Math.max(0, offset));
        int to = limit == null ? rows.size() : Math.min(rows.size(), from + Math.max(0, limit));
        JSONObject r = ok(new JSONArray(new ArrayList<Object>(rows.subList(from, to))));
        r.put("total", rows.size());
        r.put("offset", to);
        return r;
    }

    // ============================ 路由 ============================

    private JSONObject route(Call c) {
        if (c.is("POST", "register")) return register(c);
        if (c.is("POST", "login")) return login(c, false);
        if (c.is("POST", "login/wechat")) return login(c, true);
        if (c.is("GET", "file/latest")) return ok(mAppVersion);
        if (c.is("GET", "news")) return news(c);

        if (c.session == null) throw new ApiError(401, "未登录或登录已过期");
        JSONObject me = userById(c.session.uid);
        if (c.is("POST", "logout")) {
            mSessions.values().remove(c.session);
            return ok("ok");
        }
        if (c.is("POST", "usr/upasswd")) return changePassword(c, me);
        if (c.is("PUT", "usr/*")) return updateUser(c, me);
        if (c.is("GET", "box/all")) return boxes(c, me);
        if (c.is("GET", "usr-box/*")) return boxUsers(c, me);
        if (c.is("POST", "usr-box/authority")) return authorize(c, me);
        if (c.is("DELETE", "usr-box/reject")) return reject(c, me);
        if (c.is("POST", "usrbox")) return chooseBox(c, me);
        if (c.is("POST", "box/bind")) return bind(c, me);
        if (c.is("GET", "history-push")) return messages(c, me);
        if (c.is("PUT", "history-push/readed/*")) return markRead(c, me);
        if (c.is("GET", "box/offline/*")) return boxOffline(c);

        BoxState b = currentBox(c);
        if (c.is("PUT", "box/study/*")) {
            b.box.put("nnmode", Boolean.parseBoolean(c.seg[2]));
            b.box.put("uptime", System.currentTimeMillis());
            return ok("ok");
        }
        if (c.is("GET", "dev")) return devices(c, b);
        if (c.is("GET", "dev/*")) {
            JSONObject d = device(b, mac(c.seg[1]));
            return ok(d == null ? null : deviceOut(b, d));
        }
        if (c.is("PUT", "dev/*")) return updateDevice(c, b, false);
        if (c.is("PUT", "dev/*/block")) return updateDevice(c, b, true);
        if (c.is("GET", "dev-plan")) return devicePlans(c, b);
        if (c.is("GET", "person")) return persons(c, b);
        if (c.is("GET", "person/orderbyonline/*")) {
            List<JSONObject> rows = personsOnlineFirst(b);
            return ok(new JSONArray(new ArrayList<Object>(rows.subList(0, (int) Math.min(rows.size(), c.pathLong(2))))));
        }
        if (c.is("GET", "manager")) {
            JSONObject p = person(b, b.box.getLongValue("uid"));
            return ok(p == null ? null : personOut(b, p));
        }
        if (c.is("GET", "person/findById/*")) {
            JSONObject p = person(b, c.pathLong(2));
            return ok(p == null ? null : personOut(b, p));
        }
        if (c.is("GET", "person-cared")) {
            for (JSONObject p : b.persons) {
                if (p.getBooleanValue("care")) return ok(personOut(b, p));
            }
            return ok(null);
        }
        if (c.is("PUT", "person/*/care")) {
            JSONObject p = needPerson(b, c.pathLong(1));
            setCare(b, p, c.body.getBooleanValue("care"));
            return ok("ok");
        }
        if (c.is("PUT", "person/*")) return savePerson(c, b, needPerson(b, c.pathLong(1)));
        if (c.is("POST", "person")) {
            JSONObject p = new JSONObject();
            p.put("uid", mNextUid++);
            p.put("nickname", "");
            p.put("uicon", 0);
            p.put("care", false);
            p.put("block", false);
            b.persons.add(p);
            return savePerson(c, b, p);
        }
        if (c.is("DELETE", "person/*")) {
            JSONObject p = needPerson(b, c.pathLong(1));
            b.persons.remove(p);
            for (JSONObject d : b.devices) {
                if (d.getLongValue("pid") == p.getLongValue("uid")) d.put("pid", 0L);
            }
            return ok("ok");
        }
        if (c.is("GET", "present/hour")) return liveness(c, b);
        if (c.is("GET", "present")) return presents(c, b);
        if (c.is("GET", "plan/*")) return ok(new JSONArray(new ArrayList<Object>(plansOf(b, mac(c.seg[1])))));
        if (c.is("POST", "plan")) {
            JSONObject p = new JSONObject();
            p.put("pid", mNextPlan++);
            p.put("ptype", 0);
            p.put("starttime", 0L);
            p.put("endtime", 86400L);
            p.put("blocking", true);
            return savePlan(c, b, p, true);
        }
        if (c.is("PUT", "plan/*")) return savePlan(c, b, needPlan(b, c.pathLong(1)), false);
        if (c.is("DELETE", "plan/*")) {
            b.plans.remove(needPlan(b, c.pathLong(1)));
            return ok("ok");
        }
        if (c.is("GET", "activity/minnew")) return activities(c, b);
        return null;
    }

    // ============================ 用户 ============================

    private JSONObject register(Call c) {
        String uname = c.body.getString("uname");
        String upasswd = c.body.getString("upasswd");
        if (isEmpty(uname) || isEmpty(upasswd)) throw new ApiError(400, "用户名和密码不能为空");
        if (userByName(uname) != null) throw new ApiError(400, "用户名已存在");
        JSONObject u = newUser(c.body);
        u.put("uname", uname);
        u.put("upasswd", upasswd);
        startSession(c, u);
        return ok(userOut(u));
    }

    /** login / login/wechat：200 = 会话已挂在已授权的盒子上，301 = 该盒子待授权，300 = 没有可用的盒子。 */
    private JSONObject login(Call c, boolean wechat) {
        JSONObject u;
        if (wechat) {
            String wxuuid = c.body.getString("wxuuid");
            if (isEmpty(wxuuid)) throw new ApiError(400, "缺少 wxuuid");
            u = null;
            for (JSONObject x : mUsers) {
                if (wxuuid.equals(x.getString("wxuuid"))) u = x;
            }
            if (u == null) {
                u = newUser(c.body);
                u.put("wxuuid", wxuuid);
                putDefault(u, "uname", "wx_" + wxuuid);
                putDefault(u, "nickname", u.getString("uname"));
            }
        } else {
            u = userByName(c.body.getString("uname"));
            if (u == null || !String.valueOf(u.getString("upasswd")).equals(c.body.getString("upasswd"))) {
                throw new ApiError(400, "用户名或密码错误");
            }
        }
        Session s = startSession(c, u);
        Long bmac = mac(c.body.get("bmac"));
        BoxState b = bmac == null ? null : boxByMac(bmac);
        JSONObject link = b == null ? null : link(u.getLongValue("uid"), b.bid());
        if (link != null && link.getIntValue("authority") >= 1) {
            s.bid = b.bid();
            return ok(userOut(u));
        }
        if (link != null) return env(301, "绑定成功,需管理员授权后可访问", userOut(u));
        return env(300, "请选择或绑定盒子", userOut(u));
    }

    private JSONObject newUser(JSONObject body) {
        JSONObject u = new JSONObject();
        u.put("uid", mNextUid++);
        for (String k : new String[]{"uname", "nickname", "umobile", "uaddr", "uicon", "umac", "addtype", "channel"}) {
            if (body.get(k) != null) u.put(k, body.get(k));
        }
        putDefault(u, "nickname", body.getString("uname"));
        // 头像序号：没选过的是 0（客户端按序号取图，不能为空）
        putDefault(u, "uicon", 0);
        u.put("addtime", dateText(now()));
        u.put("uptime", u.get("addtime"));
        mUsers.add(u);
        return u;
    }

    private Session startSession(Call c, JSONObject u) {
        byte[] b = new byte[16];
        mRandom.nextBytes(b);
        StringBuilder sid = new StringBuilder();
        for (byte x : b) sid.append(String.format("%02x", x));
        Session s = new Session(u.getLongValue("uid"));
        mSessions.put(sid.toString(), s);
        c.newSession = sid.toString();
        return s;
    }

    private JSONObject changePassword(Call c, JSONObject me) {
        if (!String.valueOf(me.getString("upasswd")).equals(c.body.getString("upasswd"))) {
            throw new ApiError(400, "原密码错误");
        }
        if (isEmpty(c.body.getString("newUpasswd"))) throw new ApiError(400, "新密码不能为空");
        me.put("upasswd", c.body.getString("newUpasswd"));
        me.put("uptime", dateText(now()));
        return ok("ok");
    }

    private JSONObject updateUser(Call c, JSONObject me) {
        for (String k : USER_FIELDS) {
            if (c.body.get(k) != null) me.put(k, c.body.get(k));
        }
        me.put("uptime", dateText(now()));
        return ok(userOut(me));
    }

    private JSONObject userOut(JSONObject u) {
        JSONObject o = new JSONObject(new HashMap<>(u));
        o.remove("upasswd");
        return o;
    }

    private JSONObject userById(long uid) {
        for (JSONObject u : mUsers) {
            if (u.getLongValue("uid") == uid) return u;
        }
        return null;
    }

    private JSONObject userByName(String uname) {
        for (JSONObject u : mUsers) {
            if (uname != null && uname.equals(u.getString("uname"))) return u;
        }
        return null;
    }

    // ============================ 盒子 / 授权 ============================

    private JSONObject newBox(JSONObject from) {
        JSONObject box = new JSONObject();
        for (String k : BOX_IDENTITY) {
            if (from.get(k) != null) box.put(k, k.equals("bmac") || k.equals("rmac") || k.equals("bssid") ? mac(from.get(k)) : from.get(k));
        }
        box.put("bid", mNextBid++);
        box.put("bstatus", true);
        box.put("nnmode", false);
        box.put("addtime", System.currentTimeMillis());
        box.put("uptime", System.currentTimeMillis());
        return box;
    }

    private BoxState boxByMac(long bmac) {
        for (BoxState b : mBoxes) {
            if (b.box.getLongValue("bmac") == bmac) return b;
        }
        return null;
    }

    private BoxState boxById(long bid) {
        for (BoxState b : mBoxes) {
            if (b.bid() == bid) return b;
        }
        return null;
    }

    private BoxState currentBox(Call c) {
        BoxState b = c.session.bid == null ? null : boxById(c.session.bid);
        if (b == null) throw new ApiError(300, "当前没有可用的盒子");
        return b;
    }

    private JSONObject link(long uid, long bid) {
        for (JSONObject l : mLinks) {
            if (l.getLongValue("uid") == uid && l.getLongValue("bid") == bid) return l;
        }
        return null;
    }

    private JSONObject addLink(long uid, long bid, int authority) {
        JSONObject l = new JSONObject();
        l.put("uid", uid);
        l.put("bid", bid);
        l.put("authority", authority);
        mLinks.add(l);
        return l;
    }

    /** 用户在盒子里的“自己”这个成员（uid 与用户相同）；管理员的就是 manager。 */
    private void ensurePerson(BoxState b, JSONObject u) {
        if (person(b, u.getLongValue("uid")) != null) return;
        JSONObject p = new JSONObject();
        p.put("uid", u.getLongValue("uid"));
        p.put("uname", u.getString("uname"));
        p.put("nickname", isEmpty(u.getString("nickname")) ? u.getString("uname") : u.getString("nickname"));
        p.put("uicon", u.getIntValue("uicon"));
        p.put("care", false);
        p.put("block", false);
        b.persons.add(p);
    }

    private JSONObject boxes(Call c, JSONObject me) {
        Long bmac = mac(c.query.get("bmac"));
        JSONArray out = new JSONArray();
        for (JSONObject l : mLinks) {
            if (l.getLongValue("uid") != me.getLongValue("uid")) continue;
            BoxState b = boxById(l.getLongValue("bid"));
            if (b != null && (bmac == null || b.box.getLongValue("bmac") == bmac)) out.add(b.box);
        }
        return ok(out);
    }

    private BoxState adminBox(Call c, JSONObject me, long bid) {
        BoxState b = boxById(bid);
        if (b == null) throw new ApiError(400, "盒子不存在");
        if (b.box.getLongValue("uid") != me.getLongValue("uid")) throw new ApiError(400, "无管理员权限");
        return b;
    }

    private JSONObject boxUsers(Call c, JSONObject me) {
        BoxState b = adminBox(c, me, c.pathLong(1));
        JSONArray out = new JSONArray();
        for (JSONObject l : mLinks) {
            JSONObject u = l.getLongValue("bid") == b.bid() ? userById(l.getLongValue("uid")) : null;
            if (u == null) continue;
            JSONObject o = userOut(u);
            o.put("authority", l.getIntValue("authority"));
            o.put("bmac", b.box.get("bmac"));
            out.add(o);
        }
        return ok(out);
    }

    private JSONObject authorize(Call c, JSONObject me) {
        Long uid = c.qLong("uid");
        Long tid = c.qLong("tid");
        if (uid == null || tid == null) throw new ApiError(400, "缺少 uid 或 tid");
        BoxState b = adminBox(c, me, tid);
        JSONObject l = link(uid, tid);
        JSONObject u = userById(uid);
        if (l == null || u == null) throw new ApiError(400, "该用户没有绑定此盒子");
        boolean grant = Boolean.parseBoolean(c.query.get("authority"));
        boolean wasGranted = l.getIntValue("authority") >= 1;
        l.put("authority", grant ? 1 : 0);
        if (grant && !wasGranted) {
            ensurePerson(b, u);
            push(uid, 6, uid, b.bid(), "绑定成功", "管理员已同意你绑定盒子 " + b.box.getString("essid"));
        }
        return ok("ok");
    }

    private JSONObject reject(Call c, JSONObject me) {
        Long uid = c.qLong("uid");
        Long tid = c.qLong("tid");
        if (uid == null || tid == null) throw new ApiError(400, "缺少 uid 或 tid");
        adminBox(c, me, tid);
        JSONObject l = link(uid, tid);
        if (l == null || uid == me.getLongValue("uid")) throw new ApiError(400, "没有该绑定申请");
        mLinks.remove(l);
        return ok("ok");
    }

    /** POST usrbox：把会话的当前盒子设为它（已授权 200，待授权 301，未知 400）。 */
    private JSONObject chooseBox(Call c, JSONObject me) {
        Long bid = c.body.getLong("bid");
        Long bmac = mac(c.body.get("bmac"));
        BoxState b = bid != null ? boxById(bid) : bmac != null ? boxByMac(bmac) : null;
        if (b == null) throw new ApiError(400, "盒子不存在");
        JSONObject l = link(me.getLongValue("uid"), b.bid());
        if (l == null) throw new ApiError(400, "未绑定该盒子");
        if (l.getIntValue("authority") < 1) throw new ApiError(301, "绑定成功,需管理员授权后可访问");
        c.session.bid = b.bid();
        return ok("ok");
    }

    /** 首个绑定者成为管理员（200）；之后的绑定者待授权（301）并给管理员发 type 5 推送。 */
    private JSONObject bind(Call c, JSONObject me) {
        Long bmac = mac(c.body.get("bmac"));
        if (bmac == null) throw new ApiError(400, "缺少 bmac");
        BoxState b = boxByMac(bmac);
        if (b == null) {
            b = new BoxState(newBox(c.body));
            mBoxes.add(b);
        }
        for (String k : new String[]{"vlat", "vlng"}) {
            if (c.body.get(k) != null) b.box.put(k, c.body.getDouble(k));
        }
        b.box.put("uptime", System.currentTimeMillis());
        long uid = me.getLongValue("uid");
        if (b.box.get("uid") == null) {
            b.box.put("uid", uid);
            JSONObject l = link(uid, b.bid());
            if (l == null) addLink(uid, b.bid(), 1);
            else l.put("authority", 1);
            ensurePerson(b, me);
            c.session.bid = b.bid();
            return ok(b.box);
        }
        JSONObject l = link(uid, b.bid());
        if (l != null && l.getIntValue("authority") >= 1) {
            c.session.bid = b.bid();
            return ok(b.box);
        }
        if (l == null) {
            addLink(uid, b.bid(), 0);
            String who = isEmpty(me.getString("nickname")) ? me.getString("uname") : me.getString("nickname");
            push(b.box.getLongValue("uid"), 5, uid, b.bid(), "绑定申请", who + " 申请绑定盒子 " + b.box.getString("essid"));
        }
        throw new ApiError(301, "绑定成功,需管理员授权后可访问", b.box);
    }

    private JSONObject boxOffline(Call c) {
        long bid = c.pathLong(2);
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject o : mBoxOffline) {
            if (o.getLongValue("bid") == bid) rows.add(o);
        }
        JSONObject r = ok(new JSONArray(new ArrayList<Object>(rows)));
        r.put("total", rows.size());
        return r;
    }

    private JSONObject news(Call c) {
        Integer type = c.qInt("type");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject n : mNews) {
            if (type == null || n.get("type") == null || n.getIntValue("type") == type) rows.add(n);
        }
        JSONObject r = page(rows, c.qInt("limit"), c.qInt("offset"));
        if (r.getIntValue("offset") >= rows.size()) r.put("offset", -1);
        return r;
    }

    // ============================ 推送 ============================

    /** 给 dst 用户记一条推送；uid = 相关用户（type 5 为申请者），extras = {"extra":{"bid":..,"uid":..}}。 */
    private JSONObject push(long dst, int type, long uid, long bid, String title, String body) {
        JSONObject m = new JSONObject();
        m.put("id", mNextMessage++);
        m.put("dstid", dst);
        m.put("uid", uid);
        m.put("bid", bid);
        m.put("type", type);
        m.put("title", title);
        m.put("body", body);
        m.put("readed", false);
        m.put("createtime", now());
        m.put("sendtime", now());
        JSONObject extra = new JSONObject();
        extra.put("bid", bid);
        extra.put("uid", uid);
        extra.put("type", type);
        JSONObject extras = new JSONObject();
        extras.put("extra", extra);
        m.put("extras", extras.toJSONString());
        mMessages.add(m);
        return m;
    }

    private JSONObject messages(Call c, JSONObject me) {
        List<JSONObject> rows = new ArrayList<>();
        for (int i = mMessages.size() - 1; i >= 0; i--) {
            if (mMessages.get(i).getLongValue("dstid") == me.getLongValue("uid")) rows.add(mMessages.get(i));
        }
        return page(rows, c.qInt("limit"), c.qInt("offset"));
    }

    private JSONObject markRead(Call c, JSONObject me) {
        long id = c.pathLong(2);
        for (JSONObject m : mMessages) {
            if (m.getLongValue("id") == id && m.getLongValue("dstid") == me.getLongValue("uid")) {
                m.put("readed", true);
                return ok("ok");
            }
        }
        throw new ApiError(400, "消息不存在");
    }

    // ============================ 设备 ============================

    private static JSONObject device(BoxState b, Long dmac) {
        for (JSONObject d : b.devices) {
            if (dmac != null && d.getLongValue("dmac") == dmac) return d;
        }
        return null;
    }

    /** 设备只通过 pid 关联成员；读出时嵌入 person。 */
    private JSONObject deviceOut(BoxState b, JSONObject d) {
        JSONObject o = new JSONObject(new HashMap<>(d));
        JSONObject p = person(b, d.getLongValue("pid"));
        if (p != null) o.put("person", personOut(b, p));
        return o;
    }

    private JSONObject devices(Call c, BoxState b) {
        Integer online = c.qInt("online");
        Integer haspid = c.qInt("haspid");
        Long pid = c.qLong("pid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject d : b.devices) {
            boolean on = d.getBooleanValue("online");
            long owner = d.getLongValue("pid");
            if (online != null && online == 1 && !on || online != null && online == 2 && on) continue;
            if (haspid != null && haspid == 1 && owner == 0 || haspid != null && haspid == 2 && owner != 0) continue;
            if (pid != null && owner != pid) continue;
            rows.add(deviceOut(b, d));
        }
        rows.sort(Comparator.comparing((JSONObject d) -> !d.getBooleanValue("online"))
                .thenComparing(d -> -d.getLongValue("lasttime")));
        return page(rows, c.qInt("limit"), c.qInt("offset"));
    }

    /** PUT dev/{dmac}：pid（0 = 解除）、block（1 屏蔽 / 2 放行，同时写入 blocking）、dname、dtype。 */
    private JSONObject updateDevice(Call c, BoxState b, boolean blockOnly) {
        JSONObject d = device(b, mac(c.seg[1]));
        if (d == null) throw new ApiError(400, "设备不存在");
        int block = c.body.getIntValue("block");
        if (block == 1 || block == 2) {
            d.put("block", block);
            d.put("blocking", block);
        }
        if (blockOnly) return ok("ok");
        if (c.body.containsKey("pid")) {
            Long pid = c.body.getLong("pid");
            d.put("pid", pid == null ? 0L : pid);
        }
        if (c.body.get("dname") != null) d.put("dname", c.body.getString("dname"));
        if (c.body.get("dtype") != null) d.put("dtype", c.body.getIntValue("dtype"));
        return ok(deviceOut(b, d));
    }

    private JSONObject devicePlans(Call c, BoxState b) {
        Long pid = c.qLong("pid");
        JSONArray out = new JSONArray();
        for (JSONObject d : b.devices) {
            if (pid != null && d.getLongValue("pid") != pid) continue;
            JSONObject o = deviceOut(b, d);
            o.put("plans", new JSONArray(new ArrayList<Object>(plansOf(b, d.getLong("dmac")))));
            out.add(o);
        }
        return ok(out);
    }

    // ============================ 成员 ============================

    private static JSONObject person(BoxState b, long uid) {
        for (JSONObject p : b.persons) {
            if (uid != 0 && p.getLongValue("uid") == uid) return p;
        }
        return null;
    }

    private static JSONObject needPerson(BoxState b, long uid) {
        JSONObject p = person(b, uid);
        if (p == null) throw new ApiError(400, "成员不存在");
        return p;
    }

    /** online = 该成员的任一设备在线。 */
    private static boolean personOnline(BoxState b, JSONObject p) {
        for (JSONObject d : b.devices) {
            if (d.getLongValue("pid") == p.getLongValue("uid") && d.getBooleanValue("online")) return true;
        }
        return false;
    }

    private static JSONObject personOut(BoxState b, JSONObject p) {
        JSONObject o = new JSONObject(new HashMap<>(p));
        o.put("online", personOnline(b, p));
        return o;
    }

    private static List<JSONObject> personsOnlineFirst(BoxState b) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : b.persons) rows.add(personOut(b, p));
        rows.sort(Comparator.comparing((JSONObject p) -> !p.getBooleanValue("online")));
        return rows;
    }

    private JSONObject persons(Call c, BoxState b) {
        Integer online = c.qInt("online");
        Integer hasplan = c.qInt("hasplan");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : personsOnlineFirst(b)) {
            boolean on = p.getBooleanValue("online");
            if (online != null && online == 1 && !on || online != null && online == 2 && on) continue;
            if (hasplan != null && hasplan == 1 && !hasPlan(b, p)) continue;
            rows.add(p);
        }
        return page(rows, c.qInt("limit"), c.qInt("offset"));
    }

    private static boolean hasPlan(BoxState b, JSONObject p) {
        for (JSONObject d : b.devices) {
            if (d.getLongValue("pid") == p.getLongValue("uid") && !plansOf(b, d.getLong("dmac")).isEmpty()) return true;
        }
        return false;
    }

    /** 同一时间只关心一个成员。 */
    private static void setCare(BoxState b, JSONObject p, boolean care) {
        if (care) {
            for (JSONObject x : b.persons) x.put("care", false);
        }
        p.put("care", care);
    }

    private JSONObject savePerson(Call c, BoxState b, JSONObject p) {
        for (String k : PERSON_FIELDS) {
            if (c.body.get(k) == null) continue;
            if (k.equals("care")) setCare(b, p, c.body.getBooleanValue("care"));
            else p.put(k, c.body.get(k));
        }
        return ok(personOut(b, p));
    }

    // ============================ 计划 ============================

    private static List<JSONObject> plansOf(BoxState b, Long dmac) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : b.plans) {
            if (dmac != null && p.getLongValue("dmac") == dmac) rows.add(p);
        }
        rows.sort(Comparator.comparing((JSONObject p) -> p.getLongValue("starttime")));
        return rows;
    }

    private static JSONObject needPlan(BoxState b, long id) {
        for (JSONObject p : b.plans) {
            if (p.getLongValue("pid") == id) return p;
        }
        throw new ApiError(400, "计划不存在");
    }

    private static void checkPlan(JSONObject p) {
        putDefault(p, "ptype", 0);
        putDefault(p, "blocking", true);
        int t = p.getIntValue("ptype");
        if (t < 0 || t > 2) throw new ApiError(400, "ptype 只能是 0、1、2");
        long s = p.getLongValue("starttime");
        long e = p.getLongValue("endtime");
        if (s < 0 || e > 86400 || s >= e) throw new ApiError(400, "计划时间应为当天的秒数且开始早于结束");
    }

    private JSONObject savePlan(Call c, BoxState b, JSONObject p, boolean create) {
        JSONObject n = new JSONObject(new HashMap<>(p));
        for (String k : PLAN_FIELDS) {
            if (c.body.get(k) != null) n.put(k, c.body.get(k));
        }
        Long dmac = mac(c.body.get("dmac"));
        if (dmac != null) n.put("dmac", dmac);
        if (device(b, n.getLong("dmac")) == null) throw new ApiError(400, "设备不存在");
        checkPlan(n);
        if (create) b.plans.add(n);
        else p.putAll(n);
        return ok(create ? n : p);
    }

    // ============================ 在线记录 / 活跃度 / 活动 ============================

    /** 上下线事件，按 time 倒序（orderby=asc 时正序）；total = 匹配数，offset = 下一页起点。 */
    private JSONObject presents(Call c, BoxState b) {
        Long dmac = mac(c.query.get("dmac"));
        Long start = c.qLong("starttime");
        Long end = c.qLong("endtime");
        boolean asc = "asc".equalsIgnoreCase(c.query.get("orderby"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject e : b.presents) {
            long t = e.getLongValue("time");
            if (dmac != null && e.getLongValue("dmac") != dmac) continue;
            if (start != null && t < start || end != null && t > end) continue;
            rows.add(e);
        }
        Comparator<JSONObject> byTime = Comparator.comparing((JSONObject e) -> e.getLongValue("time"))
                .thenComparing(e -> e.getLongValue("id"));
        rows.sort(asc ? byTime : byTime.reversed());
        JSONObject r = page(rows, c.qInt("limit"), c.qInt("offset"));
        JSONArray out = new JSONArray();
        for (Object o : r.getJSONArray("data")) out.add(presentOut(b, (JSONObject) o));
        r.put("data", out);
        return r;
    }

    private JSONObject presentOut(BoxState b, JSONObject e) {
        JSONObject o = new JSONObject(new HashMap<>(e));
        JSONObject d = device(b, e.getLong("dmac"));
        JSONObject p = d == null ? null : person(b, d.getLongValue("pid"));
        o.put("dname", d == null ? "" : d.getString("dname"));
        o.put("dtype", d == null ? 0 : d.getIntValue("dtype"));
        o.put("uid", p == null ? 0L : p.getLongValue("uid"));
        o.put("nickname", p == null ? "" : p.getString("nickname"));
        o.put("uicon", p == null ? "" : String.valueOf(p.getIntValue("uicon")));
        if (p != null) o.put("person", personOut(b, p));
        if (d != null) o.put("dev", new JSONObject(new HashMap<>(d)));
        return o;
    }

    /** 本地时区下 t 所在小时 / 当天的起点（秒）。 */
    private static long floorLocal(long t, long unit) {
        long offset = TimeZone.getDefault().getOffset(t * 1000) / 1000;
        return t - Math.floorMod(t + offset, unit);
    }

    /**
     * 每小时一行（仅设备出现过的小时）：present = 在线分钟数（由上下线事件算出），
     * activity = 该小时每分钟活动 pkt 之和，atype = 出现最多的活动类型。
     */
    private JSONObject liveness(Call c, BoxState b) {
        Long dmac = mac(c.query.get("dmac"));
        if (dmac == null) throw new ApiError(400, "缺少 dmac");
        long now = now();
        Long qs = c.qLong("starttime");
        Long qe = c.qLong("endtime");
        long start = qs == null ? 0 : qs;
        long end = qe == null ? now : qe;
        JSONObject dev = device(b, dmac);

        List<JSONObject> events = new ArrayList<>();
        for (JSONObject e : b.presents) {
            if (e.getLongValue("dmac") == dmac) events.add(e);
        }
        events.sort(Comparator.comparing((JSONObject e) -> e.getLongValue("time")));
        List<long[]> spans = new ArrayList<>();
        Long open = null;
        for (JSONObject e : events) {
            long t = e.getLongValue("time");
            if (e.getIntValue("onoff") == 1) {
                if (open == null) open = t;
            } else if (open != null) {
                spans.add(new long[]{open, t});
                open = null;
            }
        }
        if (open != null && dev != null && dev.getBooleanValue("online")) spans.add(new long[]{open, now});

        TreeMap<Long, long[]> hours = new TreeMap<>(); // hour -> {在线秒数, pkt 之和}
        Map<Long, Map<Integer, Integer>> types = new HashMap<>();
        for (long[] s : spans) {
            long a = Math.max(s[0], start);
            long z = Math.min(s[1], end);
            for (long h = floorLocal(a, 3600); h < z; h += 3600) {
                long seg = Math.min(z, h + 3600) - Math.max(a, h);
                if (seg > 0) hours.computeIfAbsent(h, k -> new long[2])[0] += seg;
            }
        }
        for (JSONObject m : b.activities) {
            long t = m.getLongValue("time");
            if (m.getLongValue("dmac") != dmac || t < start || t >= end) continue;
            long h = floorLocal(t, 3600);
            hours.computeIfAbsent(h, k -> new long[2])[1] += m.getIntValue("pkt");
            if (m.getIntValue("atype") != 0) types.computeIfAbsent(h, k -> new HashMap<>()).merge(m.getIntValue("atype"), 1, Integer::sum);
        }
        JSONArray out = new JSONArray();
        long id = 1;
        for (Map.Entry<Long, long[]> e : hours.entrySet()) {
            if (e.getValue()[0] <= 0 && e.getValue()[1] <= 0) continue;
            Map<Integer, Integer> t = types.get(e.getKey());
            int atype = t == null ? 0 : t.entrySet().stream().max(Map.Entry.comparingByValue()).get().getKey();
            JSONObject row = new JSONObject();
            row.put("id", id++);
            row.put("dmac", dmac);
            row.put("date", floorLocal(e.getKey(), 86400));
            row.put("hour", e.getKey());
            row.put("present", (int) ((e.getValue()[0] + 59) / 60));
            row.put("activity", e.getValue()[1]);
            row.put("atype", atype);
            out.add(row);
        }
        return ok(out);
    }

    /** 每分钟活动：按时间升序，每分钟至多一行（同一分钟的 pkt 相加，sns 取或），pkt/sns/atype 不为 null。 */
    private JSONObject activities(Call c, BoxState b) {
        Long dmac = mac(c.query.get("dmac"));
        Long start = c.qLong("starttime");
        Long end = c.qLong("endtime");
        TreeMap<Long, JSONObject> minutes = new TreeMap<>();
        for (JSONObject m : b.activities) {
            long t = m.getLongValue("time");
            if (dmac != null && m.getLongValue("dmac") != dmac) continue;
            if (start != null && t < start || end != null && t > end) continue;
            long minute = t - Math.floorMod(t, 60);
            JSONObject row = minutes.get(minute);
            if (row == null) {
                row = new JSONObject();
                row.put("id", minute / 60);
                row.put("time", minute);
                row.put("pkt", 0);
                row.put("sns", 0);
                row.put("atype", 0);
                minutes.put(minute, row);
            }
            row.put("pkt", row.getIntValue("pkt") + m.getIntValue("pkt"));
            row.put("sns", row.getIntValue("sns") | m.getIntValue("sns"));
            if (row.getIntValue("atype") == 0) row.put("atype", m.getIntValue("atype"));
            if (row.get("adesc") == null && m.get("adesc") != null) row.put("adesc", m.get("adesc"));
            if (row.get("url") == null && m.get("url") != null) row.put("url", m.get("url"));
        }
        return ok(new JSONArray(new ArrayList<Object>(minutes.values())));
    }

    // ============================ 局域网探测 ============================

    /** 客户端写 "/GetBox"（无换行）后一直读到 EOF：读到命令或超时后回 Response<Box> 并关闭连接。 */
    private void probeLoop() {
        while (!mProbe.isClosed()) {
            try (Socket s = mProbe.accept()) {
                s.setSoTimeout(1000);
                StringBuilder req = new StringBuilder();
                InputStream in = s.getInputStream();
                byte[] buf = new byte[256];
                try {
                    int n;
                    while (req.indexOf("/GetBox") < 0 && (n = in.read(buf)) > 0) {
                        req.append(new String(buf, 0, n, StandardCharsets.UTF_8));
                    }
                } catch (SocketTimeoutException ignored) {
                }
                JSONObject reply;
                synchronized (this) {
                    reply = req.indexOf("/GetBox") >= 0 ? ok(mProbeBox) : env(400, "unknown request: " + req, null);
                }
                OutputStream out = s.getOutputStream();
                out.write((reply.toJSONString() + "\n").getBytes(StandardCharsets.UTF_8));
                out.flush();
            } catch (IOException e) {
                if (mProbe.isClosed()) return;
            }
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.isEmpty();
    }
}
