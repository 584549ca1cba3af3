// Backend stand-in (not part of the app): the servers the app talks to (the policy/news API of
// ApiService, the id-auth gateway of UserApi, the update check, the analytics collector and the
// HTML pages the screens read with Jsoup), on 127.0.0.1, with in-memory state seeded from seed.json.
package backend;

import app.net.api.RequestSigner;
import app.share.CipherUtil;
import app.share.CommonUtils;
import app.share.DigestUtil;
import app.share.HashUtil;
import app.share.MapUtil;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.*;
import java.util.function.Predicate;

import javax.imageio.ImageIO;

public class BackendServer {
    public static final int PORT = 18080;
    private static final Gson GSON = new Gson();
    private static final String SIGN_SECRET = "YOUR_SIGN_SECRET";
    private static HttpServer server;
    private static String base;

    /** The seed file's shape. */
    static class Seed {
        List<Map<String, String>> users, columns, articles;
        List<Policy> policies;
        Map<String, List<String>> subscriptions;
        Map<String, List<Map<String, String>>> messages;
        Map<String, String> version;
    }

    static class Policy {
        String id, name, cname;
        List<Policy> children;
    }

    private static Seed seed;
    private static final Map<String, Map<String, String>> users = new LinkedHashMap<>();
    private static final Map<String, String> smsCodes = new HashMap<>();
    private static final Map<String, String> sessions = new HashMap<>();
    private static final Map<String, Set<String>> subscriptions = new HashMap<>();
    private static final Map<String, List<Map<String, Object>>> collections = new HashMap<>();
    private static final Map<String, List<Map<String, String>>> messages = new HashMap<>();
    private static final List<Map<String, String>> feedback = new ArrayList<>();
    private static final Map<String, Map<String, String>> devices = new LinkedHashMap<>();
    private static final Map<String, List<String>> received = new HashMap<>();
    private static final Map<String, String> version = new LinkedHashMap<>();

    // ---- running ----

    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        load();
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", BackendServer::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        System.out.println("[backend] serving on " + base);
    }

    /** Stops outside the lock: the server waits for a request in hand, which needs the lock to finish. */
    public static void stop() {
        HttpServer stopping;
        synchronized (BackendServer.class) {
            stopping = server;
            server = null;
        }
        if (stopping != null) {
            stopping.stop(0);
        }
    }

    public static void main(String[] args) throws IOException {
        start(args.length > 0 ? Integer.parseInt(args[0]) : PORT);
    }

    /** Reads the seed (from the class path, else stubs/backend/seed.json under the working directory). */
    private static void load() throws IOException {
        InputStream in = BackendServer.class.getResourceAsStream("seed.json");
        if (in == null) {
            in = new FileInputStream(System.getProperty("backend.seed", "stubs/backend/seed.json"));
        }
        try (InputStreamReader reader = new InputStreamReader(in, StandardCharsets.UTF_8)) {
            seed = GSON.fromJson(reader, Seed.class);
        }
        for (Map<?, ?> m : List.of(users, smsCodes, sessions, subscriptions, collections, messages, devices, received, version)) {
            m.clear();
        }
        feedback.clear();
        for (Map<String, String> u : seed.users) {
            users.put(u.get("userId"), new LinkedHashMap<>(u));
        }
        seed.subscriptions.forEach((user, ids) -> subscriptions.put(user, new LinkedHashSet<>(ids)));
        seed.messages.forEach((user, list) -> {
            List<Map<String, String>> copy = new ArrayList<>();
            list.forEach(m -> copy.add(new LinkedHashMap<>(m)));
            messages.put(user, copy);
        });
        version.putAll(seed.version);
    }

    // ---- accessors for tests ----

    public static String baseUrl() { return base; }
    public static String smsCode(String mobile) { return smsCodes.get(mobile); }
    public static Map<String, String> user(String account) { return findUser(account); }
    public static Set<String> subscriptions(String userId) { return subscriptions.getOrDefault(userId, Collections.emptySet()); }
    public static List<Map<String, Object>> collections(String userId, String source) { return collections.getOrDefault(userId + "|" + source, Collections.emptyList()); }
    public static List<Map<String, String>> messages(String userId) { return messages.getOrDefault(userId, Collections.emptyList()); }
    public static List<Map<String, String>> feedback() { return feedback; }
    public static Map<String, Map<String, String>> devices() { return devices; }
    public static Map<String, String> version() { return version; }
    /** What the analytics collector was sent on a route ("ta", "openapi/appDeviceId", ...). */
    public static List<String> received(String route) { return received.getOrDefault(route, Collections.emptyList()); }

    // ---- dispatch ----

    /** A refused request: answered as a BaseBean with this code and message (a page without a code: 404). */
    static class Refusal extends RuntimeException {
        final String code;

        Refusal(String code, String message) {
            super(message);
            this.code = code;
        }
    }

    private static synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().replaceAll("/+", "/");
        try {
            String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            if (path.startsWith("/api/v1/natural/") || path.equals("/api/v1/encrypt")) {
                idAuth(ex, path.substring("/api/v1/".length()), body);
            } else if (path.startsWith("/api/v1/")) {
                reply(ex, "200", "success", null, policyApi(ex, path.substring("/api/v1/".length()), body), null);
            } else if (path.equals("/ta") || path.startsWith("/openapi/") || path.startsWith("/tadebug/")) {
                received.computeIfAbsent(path.substring(1), k -> new ArrayList<>()).add(body);
                send(ex, 200, "application/json", "{\"status\":\"ok\"}".getBytes(StandardCharsets.UTF_8));
            } else {
                page(ex, path);
            }
        } catch (Refusal r) {
            if (r.code == null) {
                send(ex, 404, "text/plain", new byte[0]);
            } else {
                reply(ex, r.code, r.getMessage(), null, null, null);
            }
        } catch (Exception | Error e) {
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private static void check(boolean ok, String code, String message) {
        if (!ok) {
            throw new Refusal(code, message);
        }
    }

    // ---- the policy and news API (answers code "200") ----

    private static Object policyApi(HttpExchange ex, String route, String body) {
        Map<String, String> p = new HashMap<>(params(ex.getRequestURI().getRawQuery()));
        Map<String, Object> json = new HashMap<>();
        if (String.valueOf(ex.getRequestHeaders().getFirst("Content-Type")).contains("json") && !body.isEmpty()) {
            json = GSON.fromJson(body, new TypeToken<Map<String, Object>>() { }.getType());
            json.forEach((k, v) -> {
                if (v instanceof String) {
                    p.put(k, (String) v);
                }
            });
        } else if (!body.isEmpty()) {
            p.putAll(params(body));
        }
        // The token is the app's own CommonUtils.getToken(buildSignString(..)) over the other values.
        String token = p.remove("token");
        Map<String, String> signed = new HashMap<>(p);
        signed.remove("androidSign");
        check(token != null && token.equals(CommonUtils.getToken(CommonUtils.buildSignString(signed, null))),
                "401", "签名校验失败");
        String uid = p.get("userId");
        String id = String.valueOf(p.getOrDefault("newsId", p.get("id")));
        List<Map<String, Object>> collected = collections.computeIfAbsent(uid + "|" + p.getOrDefault("collectSource", "1"),
                k -> new ArrayList<>());
        List<Map<String, String>> inbox = messages.computeIfAbsent(uid, k -> new ArrayList<>());
        switch (route) {
            case "news/addCollect": {
                check(uid != null && p.get("newsId") != null, "400", "缺少参数");
                Map<String, Object> item = new LinkedHashMap<>();
                for (String k : new String[]{"userId", "newsTitle", "newsUrl", "newsImgUrl", "newsAbstract", "newsId",
                        "newsReleaseTime", "newsReleaseDepartment"}) {
                    item.put(k, p.get(k));
                }
                item.put("collectSource", Integer.valueOf(p.getOrDefault("collectSource", "1")));
                item.put("createTime", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
                collected.removeIf(c -> id.equals(c.get("newsId")));
                collected.add(0, item);
                return new ArrayList<>();
            }
            case "news/cancelCollect":
                check(collected.removeIf(c -> id.equals(c.get("newsId"))), "404", "收藏不存在");
                return new ArrayList<>();
            case "news/collectStatus":
                return Collections.singletonMap("status", collected.stream().anyMatch(c -> id.equals(c.get("newsId"))) ? "1" : "0");
            case "news": {
                int size = Integer.parseInt(p.getOrDefault("size", "20"));
                int from = Math.min(Math.max(Integer.parseInt(p.getOrDefault("page", "1")) - 1, 0) * size, collected.size());
                Map<String, Object> result = new LinkedHashMap<>();
                result.put("total", String.valueOf(collected.size()));
                result.put("data", new ArrayList<>(collected.subList(from, Math.min(from + size, collected.size()))));
                return result;
            }
            case "bindDeviceNo":
                devices.put(p.get("deviceToken") + "|" + uid, p);
                return new ArrayList<>();
            case "getVersion": {
                Map<String, String> v = new LinkedHashMap<>(version);
                v.put("updateUrl", base + "static/app-release.apk");
                return v;
            }
            case "getPolicyList":
                return policyTree(seed.policies, "0", subscriptions.getOrDefault(uid, Collections.emptySet()));
            case "getNewsColumn": {
                List<Map<String, String>> list = new ArrayList<>();
                for (Map<String, String> c : seed.columns) {
                    Map<String, String> col = new LinkedHashMap<>(c);
                    col.put("url", base + "pages/column/" + c.get("chnlId") + ".html");
                    list.add(col);
                }
                return list;
            }
            case "getMessageList": {
                List<Map<String, Object>> list = new ArrayList<>();
                inbox.forEach(m -> list.add(message(m)));
                return list;
            }
            case "getMessageItem": {
                Map<String, String> m = messages.values().stream().flatMap(List::stream)
                        .filter(x -> x.get("id").equals(id)).findFirst().orElseThrow(() -> new Refusal("404", "消息不存在"));
                m.put("readType", "0");
                return message(m);
            }
            case "getMessageCount":
                return Collections.singletonMap("count", (int) inbox.stream().filter(m -> "1".equals(m.get("readType"))).count());
            case "delMessage":
                check(inbox.removeIf(m -> m.get("id").equals(id)), "404", "消息不存在");
                return new ArrayList<>();
            case "submitFeedback":
                check(!blank(p.get("content")), "400", "反馈内容不能为空");
                feedback.add(p);
                return new ArrayList<>();
            case "getImg":
                return base + "static/welcome.png";
            case "performSubscription": {
                Set<String> subs = subscriptions.computeIfAbsent(uid, k -> new LinkedHashSet<>());
                for (Object label : (List<?>) json.getOrDefault("labelInfo", new ArrayList<>())) {
                    String policyId = String.valueOf(((Map<?, ?>) label).get("id"));
                    if ("act_sub".equals(p.get("action"))) {
                        subs.add(policyId);
                    } else if ("act_cancel".equals(p.get("action"))) {
                        subs.remove(policyId);
                    }
                }
                return new ArrayList<>();
            }
            default:
                throw new Refusal("404", "接口不存在");
        }
    }

    private static List<Map<String, Object>> policyTree(List<Policy> nodes, String parentId, Set<String> subs) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Policy node : nodes) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", node.id);
            m.put("name", node.name);
            m.put("cname", node.cname);
            m.put("parentId", parentId);
            m.put("isRoot", "0".equals(parentId) ? "true" : "false");
            m.put("isSubscribe", subs.contains(node.id) ? 1 : 0);
            if (node.children != null) {
                m.put("children", policyTree(node.children, node.id, subs));
            }
            list.add(m);
        }
        return list;
    }

    private static Map<String, Object> message(Map<String, String> m) {
        Map<String, Object> out = new LinkedHashMap<>(m);
        out.put("readType", Integer.valueOf(m.get("readType")));
        return out;
    }

    // ---- the id-auth gateway (answers code "000000", reads what signEncryptedRequest sent) ----

    private static void idAuth(HttpExchange ex, String route, String body) throws IOException {
        String timestamp = ex.getRequestHeaders().getFirst("timestamp");
        String nonce = ex.getRequestHeaders().getFirst("nonce");
        String baseEncrypt = CommonUtils.md5(SIGN_SECRET + nonce + timestamp);
        String key = DigestUtil.digest(HashUtil.hash(baseEncrypt).getBytes()).substring(0, 16);
        String iv = HashUtil.hash(baseEncrypt).substring(0, 16);
        // RequestSigner hands CipherUtil (iv, key), so the same order undoes it.
        Map<String, String> p = GSON.fromJson(CipherUtil.decrypt(iv, key,
                params("GET".equals(ex.getRequestMethod()) ? ex.getRequestURI().getRawQuery() : body).get("dataStr")),
                new TypeToken<Map<String, String>>() { }.getType());
        String sign = CommonUtils.md5(HashUtil.hash(RequestSigner.buildSplitString(MapUtil.toSignMap(p), timestamp, nonce)
                + baseEncrypt)).toUpperCase();
        check(sign.equals(ex.getRequestHeaders().getFirst("sign")), "100001", "签名错误");
        String mobile = p.getOrDefault("mobilePhone", p.get("mobileNo"));
        Map<String, String> user;
        Object data = new ArrayList<>();
        String message = "success";
        String authorization = null;
        switch (route) {
            case "natural/send-sms-code": {
                user = findUser(p.get("loginName"));
                mobile = user != null ? user.get("mobileNo") : p.get("loginName");
                check(mobile != null && mobile.matches("1\\d{10}"), "100404", "账号不存在");
                String code = String.format("%06d", new Random().nextInt(1000000));
                smsCodes.put(mobile, code);
                System.out.println("[backend] SMS code for " + mobile + ": " + code);
                data = Collections.singletonMap("mobileNo", mask(mobile));
                message = "验证码已发送";
                break;
            }
            case "natural/check-mobile": {
                boolean taken = findUser(mobile) != null;
                reply(ex, "000000", taken ? "该手机号已注册" : "该手机号可以注册", taken ? "130031" : "130020", data, null);
                return;
            }
            case "natural/check-sms-code":
                check(codeMatches(mobile, p.get("smsCode")), "130040", "验证码错误");
                break;
            case "natural/register": {
                check(findUser(mobile) == null, "130031", "该手机号已注册");
                check(codeMatches(mobile, p.get("smsCode")), "130040", "验证码错误");
                check(!blank(p.get("password")) && p.get("password").equals(p.get("confirmPwd")), "100103", "两次输入的密码不一致");
                String userId = "u" + (1001 + users.size());
                users.put(userId, new LinkedHashMap<>(Map.of("userId", userId, "loginNo", mobile, "mobileNo", mobile,
                        "password", p.get("password"), "isReal", "0")));
                smsCodes.remove(mobile);
                message = "注册成功";
                break;
            }
            case "natural/login": {
                user = findUser(p.get("userName"));
                check(user != null && user.get("password").equals(p.get("password")), "100101", "用户名或密码错误");
                user.put("accessToken", UUID.randomUUID().toString().replace("-", ""));
                user.put("refreshToken", UUID.randomUUID().toString().replace("-", ""));
                user.put("tokenExpireTime", String.valueOf(System.currentTimeMillis() + 7200_000L));
                authorization = UUID.randomUUID().toString().replace("-", "");
                sessions.put(authorization, user.get("userId"));
                Map<String, String> login = new LinkedHashMap<>();
                for (String k : new String[]{"accessToken", "refreshToken", "tokenExpireTime", "isReal", "loginNo"}) {
                    login.put(k, user.get(k));
                }
                login.put("loginType", "1");
                data = login;
                message = "登录成功";
                break;
            }
            case "natural/get-info":
                user = findUser(p.get("loginNo"));
                check(user != null && p.get("accessToken") != null && p.get("accessToken").equals(user.get("accessToken")),
                        "100401", "登录已失效，请重新登录");
                data = userInfo(user, false);
                break;
            case "natural/get-mask-info":
                user = findUser(p.get("loginNo"));
                check(user != null, "130020", "账号不存在");
                data = userInfo(user, true);
                break;
            case "natural/verify": {
                user = findUser(p.get("loginNo"));
                String auth = String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replace("Bearer ", "");
                check(user != null && user.get("userId").equals(sessions.get(auth)), "100401", "登录已失效，请重新登录");
                String idCard = String.valueOf(p.get("idCard"));
                check(!blank(p.get("name")) && (idCard.length() == 15 || idCard.length() == 18), "130050", "姓名或身份证号不正确");
                user.put("certName", p.get("name"));
                user.put("certNo", idCard);
                user.put("certType", p.getOrDefault("certType", "111"));
                user.put("isReal", "1");
                data = Collections.singletonMap("isReal", "1");
                message = "实名认证成功";
                break;
            }
            case "natural/modify-password":
                // With oldPwd (change password) the old one must match; without (forgotten password) the SMS code.
                user = findUser(p.get("loginName"));
                check(user != null, "130020", "账号不存在");
                if (p.containsKey("oldPwd")) {
                    check(user.get("password").equals(p.get("oldPwd")), "100102", "原密码错误");
                } else {
                    check(codeMatches(user.get("mobileNo"), p.get("vericode")), "130040", "验证码错误");
                }
                check(!blank(p.get("loginPwd")) && p.get("loginPwd").equals(p.get("confirmPwd")), "100103", "两次输入的密码不一致");
                user.put("password", p.get("loginPwd"));
                smsCodes.remove(user.get("mobileNo"));
                message = "密码修改成功";
                break;
            case "natural/modify-mobile":
                user = findUser(p.getOrDefault("userid", p.getOrDefault("userId", p.get("loginNo"))));
                check(user != null, "130020", "账号不存在");
                check(findUser(mobile) == null, "130031", "该手机号已注册");
                check(codeMatches(mobile, p.get("smsCode")), "130040", "验证码错误");
                if (user.get("loginNo").equals(user.get("mobileNo"))) {
                    user.put("loginNo", mobile);
                }
                user.put("mobileNo", mobile);
                smsCodes.remove(mobile);
                data = Collections.singletonMap("mobileNo", mobile);
                message = "手机号修改成功";
                break;
            case "encrypt":
                data = new ArrayList<>(MapUtil.toSignMap(p).values()).stream().map(v -> CipherUtil.encrypt(iv, key, v)).toList();
                break;
            default:
                throw new Refusal("100404", "接口不存在");
        }
        reply(ex, "000000", message, null, data, authorization);
    }

    private static Map<String, String> findUser(String account) {
        for (Map<String, String> u : users.values()) {
            if (account != null && (account.equals(u.get("userId")) || account.equals(u.get("loginNo"))
                    || account.equals(u.get("mobileNo")) || account.equals(u.get("certNo")))) {
                return u;
            }
        }
        return null;
    }

    private static boolean codeMatches(String mobile, String code) {
        return code != null && code.equals(smsCodes.get(mobile));
    }

    private static Map<String, String> userInfo(Map<String, String> user, boolean masked) {
        Map<String, String> out = new LinkedHashMap<>(user);
        out.remove("password");
        if (masked) {
            out.remove("accessToken");
            out.remove("refreshToken");
            out.put("mobileNo", mask(user.get("mobileNo")));
            out.computeIfPresent("loginNo", (k, v) -> mask(v));
            out.computeIfPresent("certNo", (k, v) -> mask(v));
            out.computeIfPresent("certName", (k, v) -> "*" + v.substring(1));
        }
        out.put("realLevel", "1".equals(user.get("isReal")) ? "2" : "0");
        return out;
    }

    private static String mask(String s) {
        return s == null || s.length() < 8 ? s : s.substring(0, 3) + "****" + s.substring(s.length() - 4);
    }

    // ---- HTML pages (meta tags as FocusNewsInfo/FocusNewsList/PolicyInfo read them), images, apk ----

    private static void page(HttpExchange ex, String path) throws IOException {
        Map<String, String> q = params(ex.getRequestURI().getRawQuery());
        String name = path.substring(path.lastIndexOf('/') + 1).replace(".html", "");
        StringBuilder html = new StringBuilder();
        if (path.endsWith(".png")) {
            send(ex, 200, "image/png", png(path.contains("welcome") ? 360 : 240, path.contains("welcome") ? 640 : 160, path));
            return;
        } else if (path.endsWith(".apk")) {
            send(ex, 200, "application/vnd.android.package-archive",
                    ("stand-in apk " + version.get("versionNum")).getBytes(StandardCharsets.UTF_8));
            return;
        } else if (path.startsWith("/pages/column/") || path.startsWith("/pages/list/")) {
            Map<String, String> column = find(seed.columns, "chnlId", name);
            check(column != null, null, path);
            head(html, column.get("name"), "ColumnName", column.get("name"));
            articleLinks(html, a -> name.equals(a.get("column")));
            if (path.startsWith("/pages/column/")) {
                html.append("<p><a href=\"").append(base).append("pages/list/").append(name).append(".html\">更多</a></p>");
            }
        } else if (path.startsWith("/pages/art/")) {
            Map<String, String> a = find(seed.articles, "id", name);
            check(a != null, null, path);
            Map<String, String> column = find(seed.columns, "chnlId", a.get("column"));
            head(html, a.get("title"), "ArticleTitle", a.get("title"), "DOCCONTENT", a.get("content"),
                    "PubDate", a.get("date"), "ContentSource", a.get("source"), "Image", "./" + a.get("id") + ".png",
                    "ColumnType", column != null ? column.get("name") : "政策", "IDCode", a.get("id"), "tel", a.get("tel"));
            html.append("<h1>").append(esc(a.get("title"))).append("</h1><p>").append(esc(a.get("date")))
                    .append(" ").append(esc(a.get("source"))).append("</p><img src=\"./").append(a.get("id"))
                    .append(".png\"/><p>").append(esc(a.get("content"))).append("</p>");
        } else if (path.equals("/app/zw/wyzzc/")) {
            head(html, "政策");
            html.append("<p><button onclick=\"android.subPolicy()\">我的订阅</button> "
                    + "<button onclick=\"android.subPolicyGuide()\">订阅指南</button></p><ul id=\"sub\"></ul>"
                    + "<script>function dyzt(flag, list){var ul=document.getElementById('sub');ul.innerHTML='';"
                    + "for(var i=0;i<list.length;i++){ul.innerHTML+='<li>'+list[i].name+'</li>';}}"
                    + "if(window.android&&android.getSubPolicy){dyzt(1,JSON.parse(android.getSubPolicy()));}</script>");
            articleLinks(html, a -> "policy".equals(a.get("column")));
        } else if (path.equals("/app/zw/wyzzc/zcnrss/") || path.equals("/was5/web/search")) {
            boolean policy = path.startsWith("/app/");
            head(html, "搜索");
            String word = q.getOrDefault("searchword", "");
            html.append("<form><input name=\"searchword\" value=\"").append(esc(word)).append("\"/></form>");
            articleLinks(html, a -> policy == "policy".equals(a.get("column")) && (a.get("title") + a.get("content")).contains(word));
        } else if (path.equals("/getPrivacyPolicy") || path.equals("/getUserAgreement")) {
            String title = path.contains("Privacy") ? "隐私政策" : "用户协议";
            head(html, title);
            html.append("<h1>").append(title).append("</h1><p>本客户端依法保护您的个人信息。</p>");
        } else {
            throw new Refusal(null, path);
        }
        html.append("</body></html>");
        send(ex, 200, "text/html; charset=utf-8", html.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Opens a page: title and the given meta name/content pairs (pairs whose content is null are left out). */
    private static void head(StringBuilder html, String title, String... metas) {
        html.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"/><title>").append(esc(title)).append("</title>");
        for (int i = 0; i + 1 < metas.length; i += 2) {
            if (metas[i + 1] != null) {
                html.append("<meta name=\"").append(metas[i]).append("\" content=\"").append(esc(metas[i + 1])).append("\"/>");
            }
        }
        html.append("</head><body>");
    }

    /** A list of links to the articles the filter picks (news articles open with device=app). */
    private static void articleLinks(StringBuilder html, Predicate<Map<String, String>> filter) {
        html.append("<ul>");
        for (Map<String, String> a : seed.articles) {
            if (filter.test(a)) {
                html.append("<li><a href=\"").append(base).append("pages/art/").append(a.get("id")).append(".html")
                        .append("policy".equals(a.get("column")) ? "" : "?device=app").append("\">")
                        .append(esc(a.get("title"))).append("</a> <span>").append(esc(a.get("date"))).append("</span></li>");
            }
        }
        html.append("</ul>");
    }

    private static Map<String, String> find(List<Map<String, String>> list, String key, String value) {
        return list.stream().filter(m -> value.equals(m.get(key))).findFirst().orElse(null);
    }

    private static byte[] png(int w, int h, String seedText) throws IOException {
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int color = 0x2060c0 + ((seedText.hashCode() & 0x7f) << 8);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, y < h / 4 ? 0xffffff : color);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    // ---- HTTP helpers ----

    private static Map<String, String> params(String raw) {
        Map<String, String> map = new LinkedHashMap<>();
        if (raw != null && !raw.isEmpty()) {
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                String k = eq < 0 ? pair : pair.substring(0, eq);
                map.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                        eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
        return map;
    }

    /** A BaseBean as BaseResultFunc and ResponseResultFunc read it, with the Authorization header when one is given. */
    private static void reply(HttpExchange ex, String code, String message, String status, Object data,
                              String authorization) throws IOException {
        Map<String, Object> bean = new LinkedHashMap<>();
        boolean ok = "200".equals(code) || "000000".equals(code);
        bean.put("code", code);
        bean.put("message", message);
        bean.put("status", status);
        bean.put("success", ok);
        bean.put("result", ok ? "1" : "0");
        bean.put("data", data);
        if (authorization != null) {
            ex.getResponseHeaders().add("Authorization", authorization);
        }
        send(ex, 200, "application/json; charset=utf-8", GSON.toJson(bean).getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length == 0 ? -1 : bytes.length);
        if (bytes.length > 0) {
            ex.getResponseBody().write(bytes);
        }
        ex.close();
    }

    private static boolean blank(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String esc(String s) {
        return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
