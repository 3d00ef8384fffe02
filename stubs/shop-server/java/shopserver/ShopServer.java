// Stand-in for the app's own shop server (base path api/v1/, the 38 POST endpoints of net/ApiService):
// JDK com.sun.net.httpserver plus Gson, state in memory, seeded from shopserver/seed.json.
// No SMS gateway (codes are printed), no real WeChat sign-in and no real payment (nothing is ever paid).
package shopserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;

import javax.crypto.Cipher;

public class ShopServer {
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    private static final String API = "/api/v1/";
    // Refusal codes (200 = success, -1000 = bad token, as ResponseSubscriber reads them).
    private static final int BAD_LOGIN = -1001, BAD_SMS = -1002, TAKEN = -1003, NO_STOCK = -1004,
            NOT_FOUND = -1005, BAD_STATE = -1006, BAD_REQUEST = -1007;

    private final HttpServer http;
    private final ExecutorService pool;
    private final String host;
    private final KeyPair keys;
    private final String publicKey;
    private final SecureRandom random = new SecureRandom();

    // Catalogue (seed)
    private final JsonObject appInfo;
    private int pageSize;
    private final Map<Long, JsonObject> goods = new LinkedHashMap<>();
    private final Map<Long, JsonObject> combos = new HashMap<>();   // priceAndCntId -> combo (+ goodsId)
    private final List<JsonObject> categories = new ArrayList<>();  // with level, parentCode
    private final List<JsonObject> regions = new ArrayList<>();     // with level, parentCode
    private final JsonObject home, searchPage;
    private final JsonArray reasons, markets;
    // Computed state
    private final Map<Integer, User> users = new LinkedHashMap<>();
    private final Map<String, String> saltByMobile = new HashMap<>();
    private final Map<String, String> sessions = new HashMap<>();   // not-logged-in token -> mobile
    private final Map<String, Integer> tokens = new HashMap<>();    // user token -> user id
    private final Map<String, String> smsCodes = new HashMap<>();   // codes not used yet
    private final Map<String, String> printedSms = new HashMap<>();
    private final Map<Integer, JsonObject> addresses = new LinkedHashMap<>();
    private final Map<Integer, Integer> addressOwner = new HashMap<>();
    private final Map<Integer, JsonArray> carts = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final List<JsonObject> messages = new ArrayList<>();
    private final JsonArray complaints = new JsonArray();
    private final Map<String, byte[]> uploads = new HashMap<>();
    private int nextUserId = 1, nextAddressId = 1, orderSeq;

    private static class User {
        int id, upUserId;
        String mobile, pwd, openid, userName, headImgUrl;
    }

    private static class Order {
        String id, buyerRemark;
        int userId, status, trackingType;
        long addDate;
        double freight, amount;
        JsonArray items, tracking;
        JsonObject address, trackingInfo;
    }

    private static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public static ShopServer start(int port) {
        try {
            return new ShopServer(port);
        } catch (Exception e) {
            throw new IllegalStateException("shop server did not start", e);
        }
    }

    public static void main(String[] args) {
        ShopServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8099);
        System.out.println("Shop server running at " + server.baseUrl());
    }

    private ShopServer(int port) throws Exception {
        KeyPairGenerator gen = KeyPairGenerator.getInstance("RSA");
        gen.initialize(1024);
        keys = gen.generateKeyPair();
        publicKey = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        host = "http://127.0.0.1:" + http.getAddress().getPort();

        JsonObject seed;
        try (InputStream in = ShopServer.class.getResourceAsStream("/shopserver/seed.json")) {
            if (in == null) throw new IOException("shopserver/seed.json not on the class path");
            seed = JsonParser.parseString(new String(readAll(in), StandardCharsets.UTF_8).replace("${host}", host)).getAsJsonObject();
        }
        appInfo = seed.getAsJsonObject("appInfo");
        pageSize = seed.get("pageSize").getAsInt();
        home = seed.getAsJsonObject("home");
        searchPage = seed.getAsJsonObject("searchPage");
        reasons = seed.getAsJsonArray("reasons");
        markets = seed.getAsJsonArray("markets");
        flatten(seed.getAsJsonArray("categories"), categories, 1, "");
        flatten(seed.getAsJsonArray("regions"), regions, 1, "");
        for (JsonElement e : seed.getAsJsonArray("goods")) {
            JsonObject g = e.getAsJsonObject();
            goods.put(g.get("goodsId").getAsLong(), g);
            for (JsonElement c : g.getAsJsonArray("combos")) {
                c.getAsJsonObject().add("goodsId", g.get("goodsId"));
                combos.put(c.getAsJsonObject().get("id").getAsLong(), c.getAsJsonObject());
            }
        }
        for (JsonElement e : seed.getAsJsonArray("users")) {
            JsonObject s = e.getAsJsonObject();
            User u = new User();
            u.id = s.get("id").getAsInt();
            u.mobile = str(s, "mobile");
            u.openid = str(s, "openid");
            u.userName = str(s, "userName");
            u.headImgUrl = str(s, "headImgUrl");
            u.upUserId = s.has("upUserId") ? s.get("upUserId").getAsInt() : 0;
            saltByMobile.put(u.mobile, str(s, "salt"));
            u.pwd = md5(str(s, "password"), str(s, "salt"));
            users.put(u.id, u);
            nextUserId = Math.max(nextUserId, u.id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("addresses")) {
            JsonObject a = e.getAsJsonObject().deepCopy();
            int owner = a.remove("userId").getAsInt();
            fillRegionNames(a);
            int id = a.get("addressId").getAsInt();
            addresses.put(id, a);
            addressOwner.put(id, owner);
            nextAddressId = Math.max(nextAddressId, id + 1);
        }
        for (JsonElement e : seed.getAsJsonArray("messages")) messages.add(e.getAsJsonObject());
        for (JsonElement e : seed.getAsJsonArray("orders")) {
            JsonObject s = e.getAsJsonObject();
            Order o = newOrder(s.get("userId").getAsInt(), s.get("addressId").getAsInt(), s.get("trackingType").getAsInt(),
                    str(s, "buyerRemark"), s.getAsJsonArray("items"), false);
            o.id = str(s, "orderId");
            o.status = s.get("status").getAsInt();
            o.addDate = s.get("addDate").getAsLong();
            o.trackingInfo = s.getAsJsonObject("trackingInfo");
            for (JsonElement t : s.getAsJsonArray("tracking")) {
                t.getAsJsonObject().add("addDate", t.getAsJsonObject().get("time"));
                o.tracking.add(t);
            }
            orders.put(o.id, o);
        }

        pool = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "shop-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
    }

    public String baseUrl() {
        return host + API;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    /** The last SMS code printed for this mobile (what a user reads off the printed line). */
    public synchronized String lastSmsCode(String mobile) {
        return printedSms.get(mobile);
    }

    /** Sets how many goods one page of a goods list holds (the seed's pageSize at start). */
    public synchronized void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /** Publishes another app version (its download file stays app-update.apk). */
    public synchronized void setAppVersion(String version, boolean forced) {
        appInfo.addProperty("version", version);
        appInfo.addProperty("forcedUpdateFlag", forced);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            if (path.startsWith(API)) {
                JsonObject resp;
                try {
                    synchronized (this) {
                        resp = api(path.substring(API.length()), body, ex.getRequestHeaders().getFirst("Content-Type"));
                    }
                } catch (Refused r) {
                    resp = result(r.code, r.getMessage(), null, 0);
                } catch (Exception e) {
                    resp = result(BAD_REQUEST, "请求有误：" + e, null, 0);
                }
                send(ex, 200, "application/json; charset=UTF-8", GSON.toJson(resp).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/img/")) {
                Matcher m = Pattern.compile("_(\\d{1,4})x(\\d{1,4})\\.png$").matcher(path);
                boolean sized = m.find();
                int w = sized ? Math.max(1, Math.min(2000, Integer.parseInt(m.group(1)))) : 240;
                int h = sized ? Math.max(1, Math.min(2000, Integer.parseInt(m.group(2)))) : 240;
                send(ex, 200, "image/png", png(w, h, 0x404040 | (path.hashCode() & 0xBFBFBF)));
            } else if (path.startsWith("/upload/") && uploadBytes(path) != null) {
                String p = path.toLowerCase();
                send(ex, 200, p.endsWith(".png") ? "image/png" : p.endsWith(".gif") ? "image/gif"
                        : p.endsWith(".webp") ? "image/webp" : "image/jpeg", uploadBytes(path));
            } else if (path.equals("/download/app-update.apk")) {
                byte[] apk = new byte[64 * 1024];
                new java.util.Random(1).nextBytes(apk);
                apk[0] = 'P';
                apk[1] = 'K';
                send(ex, 200, "application/vnd.android.package-archive", apk);
            } else if (path.startsWith("/page/")) {
                send(ex, 200, "text/html; charset=UTF-8", ("<html><body><h3>" + path.substring(6)
                        + "</h3><p>stand-in shop server page</p></body></html>").getBytes(StandardCharsets.UTF_8));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } finally {
            ex.close();
        }
    }

    private synchronized byte[] uploadBytes(String path) {
        return uploads.get(path.substring("/upload/".length()));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] bytes) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(bytes);
        }
    }

    private static JsonObject result(int code, String msg, JsonElement data, int totalCnt) {
        JsonObject r = new JsonObject();
        r.addProperty("code", code);
        r.addProperty("msg", msg);
        if (data != null) r.add("data", data);
        r.addProperty("totalCnt", totalCnt);
        return r;
    }

    private static JsonObject ok(JsonElement data) {
        return result(200, "success", data, data != null && data.isJsonArray() ? data.getAsJsonArray().size() : 0);
    }

    // ---------------------------------------------------------------- API

    private JsonObject api(String path, byte[] body, String contentType) throws Exception {
        if (path.equals("image/n/add")) return upload(body, contentType);
        JsonElement req = body.length == 0 ? new JsonObject() : JsonParser.parseString(new String(body, StandardCharsets.UTF_8));
        String token = null;
        if (req.isJsonObject()) {
            token = str(req.getAsJsonObject(), "token");
            JsonElement data = req.getAsJsonObject().get("data");
            if (data != null && data.isJsonArray()) {          // cipher client: {token, data:[segments]}
                req = JsonParser.parseString(decrypt(data.getAsJsonArray()));
                if (token == null && req.isJsonObject()) token = str(req.getAsJsonObject(), "token");
            }
        }
        JsonObject q = req.isJsonObject() ? req.getAsJsonObject() : new JsonObject();
        Integer uid = token == null ? null : tokens.get(token);
        if (path.contains("/t/")) {
            boolean signIn = path.startsWith("user/t/") && !path.equals("user/t/getUserRelationship") && !path.equals("user/t/bindingWechat");
            if (uid == null && !(signIn && token != null && sessions.containsKey(token))) {
                throw new Refused(-1000, "token无效，请重新登录");
            }
        }
        User me = uid == null ? null : users.get(uid);
        switch (path) {
            // ---- users
            case "user/n/getPrePublicKey": {
                String mobile = need(q, "mobile");
                String session = "S" + hex(16);
                sessions.put(session, mobile);
                JsonObject u = new JsonObject();
                User known = byMobile(mobile);
                if (known != null) u.addProperty("id", known.id);
                u.addProperty("token", session);
                u.addProperty("publicKey", publicKey);
                u.addProperty("webSalt", salt(mobile));
                u.addProperty("mobile", mobile);
                return ok(u);
            }
            case "user/t/login": {
                User u = byMobile(need(q, "mobile"));
                if (u == null || u.pwd == null || !u.pwd.equalsIgnoreCase(str(q, "pwd"))) throw new Refused(BAD_LOGIN, "手机号或密码错误");
                return ok(userInfo(u, newToken(u)));
            }
            case "user/t/sendSms": {
                String mobile = need(q, "mobile");
                String code = String.format("%06d", random.nextInt(1000000));
                smsCodes.put(mobile, code);
                printedSms.put(mobile, code);
                System.out.println("SMS code for " + mobile + ": " + code);
                return ok(null);
            }
            case "user/t/add": {
                String mobile = need(q, "mobile");
                checkSms(mobile, q);
                if (byMobile(mobile) != null) throw new Refused(TAKEN, "该手机号已注册");
                User u = newUser();
                u.mobile = mobile;
                u.pwd = need(q, "pwd");
                smsCodes.remove(mobile);
                return ok(null);
            }
            case "user/t/forgetPwd": {
                String mobile = need(q, "mobile");
                checkSms(mobile, q);
                User u = byMobile(mobile);
                if (u == null) throw new Refused(NOT_FOUND, "该手机号未注册");
                u.pwd = need(q, "pwd");
                smsCodes.remove(mobile);
                return ok(null);
            }
            case "user/t/weixin/login": {        // stand-in for WeChat's code exchange: the code names the WeChat account
                // Real WeChat sign-in codes are single-use and new each time, so a server trades
                // them with WeChat for the openid; here the code itself is stored as the openid,
                // so the same code always reaches the same account.
                String code = need(q, "mobile");
                User u = null;
                for (User x : users.values()) if (code.equals(x.openid)) u = x;
                if (u == null) {
                    u = newUser();
                    wechat(u, code);
                }
                return ok(userInfo(u, newToken(u)));
            }
            case "user/t/bindingMobile": {
                String mobile = need(q, "mobile");
                checkSms(mobile, q);
                User owner = byMobile(mobile);
                if (me == null) {                 // not logged in: sign in by SMS code
                    if (owner == null) {
                        owner = newUser();
                        owner.mobile = mobile;
                    }
                    smsCodes.remove(mobile);
                    return ok(userInfo(owner, newToken(owner)));
                }
                if (owner != null && owner != me) throw new Refused(TAKEN, "该手机号已绑定其他账号");
                me.mobile = mobile;
                smsCodes.remove(mobile);
                return ok(userInfo(me, token));
            }
            case "user/t/bindingWechat": {
                String code = need(q, "mobile");
                for (User x : users.values()) {
                    if (code.equals(x.openid) && x != me) throw new Refused(TAKEN, "该微信已绑定其他账号");
                }
                wechat(me, code);
                return ok(userInfo(me, token));
            }
            case "user/t/getUserRelationship": {
                JsonObject f = new JsonObject();
                User up = users.get(me.upUserId);
                if (up != null) {
                    JsonObject o = new JsonObject();
                    o.addProperty("upUserId", up.id);
                    o.addProperty("mobile", up.mobile);
                    f.add("upUser", o);
                }
                JsonArray down = new JsonArray();
                for (User x : users.values()) {
                    if (x.upUserId == me.id) {
                        JsonObject o = new JsonObject();
                        o.addProperty("downUserId", x.id);
                        o.addProperty("mobile", x.mobile);
                        down.add(o);
                    }
                }
                f.add("downUser", down);
                return ok(f);
            }
            case "marketing/n/getShareAppUrl": {
                JsonObject s = new JsonObject();
                s.addProperty("shareAppUrl", host + "/page/share.html" + (me == null ? "" : "?u=" + me.id));
                return ok(s);
            }
            case "appInfo/n/get":
                return ok(appInfo.deepCopy());
            case "marketing/t/getAmazonPart":
                return ok(markets.deepCopy());
            // ---- goods
            case "goods/n/find": {
                long goodsId = q.has("goodsId") ? q.get("goodsId").getAsLong() : 0;
                if (goodsId != 0) return ok(goodsDetail(goodsId));
                String category = str(q, "category"), key = str(q, "key");
                List<Long> found = new ArrayList<>();
                if (empty(category) && empty(key)) {
                    for (JsonElement id : home.getAsJsonArray("hotsalePart")) found.add(id.getAsLong());
                } else {
                    for (JsonObject g : goods.values()) {
                        String c = str(g, "category");
                        boolean inCat = empty(category) || c.equals(category) || c.startsWith(category) && category.length() == 2;
                        boolean hasKey = empty(key) || (str(g, "title") + str(g, "description")).toLowerCase().contains(key.toLowerCase());
                        if (inCat && hasKey) found.add(g.get("goodsId").getAsLong());
                    }
                }
                int page = Math.max(1, q.has("currentPage") ? q.get("currentPage").getAsInt() : 1);
                JsonArray list = new JsonArray();
                for (int i = (page - 1) * pageSize; i < Math.min(found.size(), page * pageSize); i++) list.add(goodsJson(found.get(i)));
                return result(200, "success", list, found.size());
            }
            case "marketing/n/getAllPart": {
                JsonObject h = new JsonObject();
                h.add("topPart", goodsList(home.getAsJsonArray("topPart"), home.getAsJsonArray("topPart").size()));
                h.add("middlePart", goodsList(home.getAsJsonArray("middlePart"), home.getAsJsonArray("middlePart").size()));
                h.add("hotsalePart", goodsList(home.getAsJsonArray("hotsalePart"), pageSize));
                return result(200, "success", h, home.getAsJsonArray("hotsalePart").size());
            }
            case "goods/n/getAdsOfSearchPage": {
                JsonObject s = new JsonObject();
                s.add("keyWord", searchPage.get("keyWord").deepCopy());
                s.add("link", goodsJson(searchPage.get("link").getAsLong()));
                return ok(s);
            }
            case "category/n/get":
                return ok(levelOrChildren(categories, q));
            case "address/t/getAddressList":
                return ok(levelOrChildren(regions, q));
            // ---- addresses
            case "address/t/getUserAddressList": {
                JsonArray list = new JsonArray();
                for (Map.Entry<Integer, JsonObject> a : addresses.entrySet()) {
                    if (addressOwner.get(a.getKey()) == me.id) list.add(a.getValue().deepCopy());
                }
                return ok(list);
            }
            case "address/t/addUserAddress": {
                JsonObject a = new JsonObject();
                int id = nextAddressId++;
                a.addProperty("addressId", id);
                boolean first = !addressOwner.containsValue(me.id);
                addressOwner.put(id, me.id);
                setAddress(a, q, me.id, first);
                addresses.put(id, a);
                return ok(null);
            }
            case "address/t/updateUserAddress": {
                JsonObject a = myAddress(me, q);
                setAddress(a, q, me.id, false);
                return ok(null);
            }
            case "address/t/deleteUserAddress": {
                JsonObject a = myAddress(me, q);
                addresses.remove(a.get("addressId").getAsInt());
                addressOwner.remove(a.get("addressId").getAsInt());
                if (a.get("defaultAddressFlag").getAsBoolean()) {
                    for (Map.Entry<Integer, JsonObject> e : addresses.entrySet()) {
                        if (addressOwner.get(e.getKey()) == me.id) {
                            e.getValue().addProperty("defaultAddressFlag", true);
                            break;
                        }
                    }
                }
                return ok(null);
            }
            // ---- cart
            case "cart/t/get": {
                JsonArray list = new JsonArray();
                for (JsonElement e : carts.getOrDefault(me.id, new JsonArray())) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject c = combo(line.get("priceAndCntId").getAsLong());
                    JsonObject g = goods.get(c.get("goodsId").getAsLong());
                    JsonObject s = new JsonObject();
                    s.add("goodsId", c.get("goodsId"));
                    s.add("goodsCnt", c.get("stock"));
                    s.add("cartCnt", line.get("cnt"));
                    s.add("freight", g.get("freight"));
                    s.add("priceAndCntId", c.get("id"));
                    s.add("specificationKey", c.get("key"));
                    s.add("pacPrice", c.get("price"));
                    s.add("title", g.get("title"));
                    s.addProperty("saleStatus", true);
                    s.add("description", g.get("description"));
                    s.add("mainImgUrl", g.get("mainImgUrl").deepCopy());
                    s.addProperty("isSelect", false);
                    list.add(s);
                }
                return ok(list);
            }
            case "cart/t/add": {                 // the whole local cart replaces the stored one
                if (!req.isJsonArray()) throw new Refused(BAD_REQUEST, "购物车数据有误");
                JsonArray cart = new JsonArray();
                for (JsonElement e : req.getAsJsonArray()) {
                    JsonObject line = e.getAsJsonObject();
                    JsonObject c = combo(line.get("priceAndCntId").getAsLong());
                    long cnt = line.get("cnt").getAsLong();
                    if (c.get("goodsId").getAsLong() != line.get("goodsId").getAsLong() || cnt < 1) throw new Refused(BAD_REQUEST, "购物车数据有误");
                    if (cnt > c.get("stock").getAsLong()) throw new Refused(NO_STOCK, str(goods.get(c.get("goodsId").getAsLong()), "title") + " 库存不足");
                    JsonObject l = new JsonObject();
                    l.add("priceAndCntId", c.get("id"));
                    l.addProperty("cnt", cnt);
                    cart.add(l);
                }
                carts.put(me.id, cart);
                return ok(null);
            }
            case "cart/t/delete":
                carts.remove(me.id);
                return ok(null);
            // ---- orders
            case "order/t/getFreight": {
                Order o = newOrder(me.id, intOf(q, "addressId"), intOf(q, "trackingType"), null, q.getAsJsonArray("orderItemList"), true);
                JsonObject r = q.deepCopy();
                r.addProperty("totalFreight", o.freight);
                r.addProperty("totalAmount", o.amount);
                return ok(r);
            }
            case "order/t/add": {
                Order o = newOrder(me.id, intOf(q, "addressId"), intOf(q, "trackingType"), str(q, "buyerRemark"), q.getAsJsonArray("orderItemList"), true);
                for (JsonElement e : o.items) {
                    JsonObject c = combo(e.getAsJsonObject().get("priceAndCntId").getAsLong());
                    c.addProperty("stock", c.get("stock").getAsInt() - e.getAsJsonObject().get("cnt").getAsInt());
                }
                do {
                    o.id = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%04d", ++orderSeq);
                } while (orders.containsKey(o.id));
                o.status = 1;
                o.addDate = System.currentTimeMillis();
                orders.put(o.id, o);
                JsonObject r = new JsonObject();
                r.addProperty("orderId", o.id);
                return ok(r);
            }
            case "order/t/get": {
                List<Order> mine = new ArrayList<>();
                for (Order o : orders.values()) if (o.userId == me.id) mine.add(o);
                mine.sort((a, b) -> Long.compare(b.addDate, a.addDate));
                JsonArray list = new JsonArray();
                for (Order o : mine) list.add(orderJson(o));
                return ok(list);
            }
            case "order/t/delete": {             // cancels an unpaid order and puts its stock back
                Order o = myOrder(me, q, 1);
                for (JsonElement e : o.items) {
                    JsonObject c = combo(e.getAsJsonObject().get("priceAndCntId").getAsLong());
                    c.addProperty("stock", c.get("stock").getAsInt() + e.getAsJsonObject().get("cnt").getAsInt());
                }
                orders.remove(o.id);
                return ok(null);
            }
            case "order/t/confirmReceipt": {
                Order o = myOrder(me, q, 3);
                o.status = 4;
                JsonObject t = new JsonObject();
                t.addProperty("trackingId", o.tracking.size() + 1);
                t.addProperty("time", System.currentTimeMillis());
                t.addProperty("addDate", System.currentTimeMillis());
                t.addProperty("info", "买家已确认收货");
                t.addProperty("deliveryStatus", "已签收");
                t.addProperty("signFlag", true);
                JsonArray tracking = new JsonArray();
                tracking.add(t);
                tracking.addAll(o.tracking);
                o.tracking = tracking;
                return ok(null);
            }
            case "order/t/complaints": {
                Order o = myOrder(me, q, 4);
                boolean known = false;
                for (JsonElement r : reasons) known |= r.getAsJsonObject().get("code").getAsInt() == intOf(q, "reasonId");
                if (!known) throw new Refused(BAD_REQUEST, "请选择投诉原因");
                JsonObject c = q.deepCopy();
                c.addProperty("userId", me.id);
                c.addProperty("addDate", System.currentTimeMillis());
                complaints.add(c);
                o.status = 5;                    // under complaint: the order card hides its actions
                return ok(null);
            }
            case "order/t/getUserAddressAndTrackingInfo": {
                Order o = myOrder(me, q, 0);
                JsonObject t = new JsonObject();
                t.add("address", o.address.deepCopy());
                t.add("tracking", o.tracking.deepCopy());
                if (o.trackingInfo != null) t.add("trackingInfo", o.trackingInfo.deepCopy());
                return ok(t);
            }
            case "order/t/getComplaintsReasonList":
                return ok(reasons.deepCopy());
            // ---- payment stand-ins: built from the order, never signed, never reported as paid
            case "pay/t/alipay/getOrderInfo": {
                Order o = myOrder(me, q, 1);
                String biz = "{\"out_trade_no\":\"" + o.id + "\",\"total_amount\":\"" + money(o.amount)
                        + "\",\"subject\":\"order " + o.id + "\",\"product_code\":\"QUICK_MSECURITY_PAY\"}";
                // Alipay's app-pay string carries timestamp as yyyy-MM-dd HH:mm:ss and an RSA2
                // signature over the parameters; here the timestamp is epoch seconds and the sign
                // is a fixed text.
                return ok(new JsonPrimitive("app_id=STAND-IN&biz_content=" + java.net.URLEncoder.encode(biz, "UTF-8")
                        + "&charset=utf-8&method=alipay.trade.app.pay&sign_type=RSA2&timestamp="
                        + System.currentTimeMillis() / 1000 + "&version=1.0&sign=UNSIGNED-STAND-IN"));
            }
            case "pay/t/weixinPay/getOrderInfo": {
                Order o = myOrder(me, q, 1);
                JsonObject w = new JsonObject();
                // WeChat Pay's app request also needs package (Sign=WXPay) and a sign made with
                // the merchant key; this object has no package and a fixed sign.
                w.addProperty("appid", "STAND-IN");
                w.addProperty("partnerid", "STAND-IN");
                w.addProperty("prepayid", "standin-prepay-" + o.id);
                w.addProperty("noncestr", hex(8));
                w.addProperty("timestamp", String.valueOf(System.currentTimeMillis() / 1000));
                w.addProperty("sign", "UNSIGNED-STAND-IN");
                return ok(w);
            }
            // ---- messages
            case "msg/t/get": {
                JsonObject m = new JsonObject();
                JsonArray from = new JsonArray(), to = new JsonArray();
                for (JsonObject msg : messages) {
                    int status = msg.get("status").getAsInt();
                    if (msg.get("toId").getAsInt() == me.id && status == 0) from.add(msgJson(msg));
                    if (msg.get("fromId").getAsInt() == me.id && status == 1 && !msg.get("readFlag").getAsBoolean()) to.add(msgJson(msg));
                }
                m.add("from", from);
                m.add("to", to);
                return ok(m);
            }
            case "msg/t/add": {
                int action = intOf(q, "action");
                if (action == 1) {               // cancel the referral to toId
                    if (me.upUserId == 0 || me.upUserId != intOf(q, "toId")) throw new Refused(NOT_FOUND, "没有这个推荐关系");
                    me.upUserId = 0;
                    return ok(null);
                }
                JsonObject msg = null;
                for (JsonObject x : messages) if (x.get("msgId").getAsInt() == intOf(q, "msgId")) msg = x;
                if (action == 5) {               // mark an answered message of mine as read
                    if (msg == null || msg.get("fromId").getAsInt() != me.id) throw new Refused(NOT_FOUND, "消息不存在");
                    msg.addProperty("readFlag", true);
                    return ok(null);
                }
                if (action != 3 && action != 4) throw new Refused(BAD_REQUEST, "未知操作");
                if (msg == null || msg.get("toId").getAsInt() != me.id) throw new Refused(NOT_FOUND, "消息不存在");
                if (msg.get("status").getAsInt() != 0) throw new Refused(BAD_STATE, "该消息已处理");
                User sender = users.get(msg.get("fromId").getAsInt());
                if (action == 3 && msg.get("action").getAsInt() == 2 && sender != null) {
                    if (sender.upUserId != 0) throw new Refused(BAD_STATE, "对方已有推荐人");
                    sender.upUserId = me.id;
                }
                msg.addProperty("status", 1);
                msg.addProperty("response", action);
                msg.addProperty("responseMsg", (empty(me.mobile) ? me.userName : me.mobile) + (action == 3 ? " 同意了您的请求" : " 拒绝了您的请求"));
                return ok(null);
            }
            default:
                throw new Refused(NOT_FOUND, "没有这个接口：" + path);
        }
    }

    // ---------------------------------------------------------------- helpers: users

    private User byMobile(String mobile) {
        for (User u : users.values()) if (mobile.equals(u.mobile)) return u;
        return null;
    }

    private User newUser() {
        User u = new User();
        u.id = nextUserId++;
        u.userName = "";
        u.headImgUrl = host + "/img/avatar-" + u.id + ".png";
        users.put(u.id, u);
        return u;
    }

    private void wechat(User u, String code) {
        u.openid = code;
        if (empty(u.userName)) u.userName = "微信用户" + code.substring(Math.max(0, code.length() - 4));
    }

    private String salt(String mobile) {
        if (!saltByMobile.containsKey(mobile)) saltByMobile.put(mobile, hex(4));
        return saltByMobile.get(mobile);
    }

    private String newToken(User u) {
        String t = "U" + hex(16);
        tokens.put(t, u.id);
        return t;
    }

    private JsonObject userInfo(User u, String token) {
        JsonObject o = new JsonObject();
        o.addProperty("id", u.id);
        o.addProperty("token", token);
        o.addProperty("publicKey", publicKey);
        if (u.mobile != null) {
            o.addProperty("webSalt", salt(u.mobile));
            o.addProperty("mobile", u.mobile);
        }
        o.addProperty("userName", u.userName);
        o.addProperty("headImgUrl", u.headImgUrl);
        return o;
    }

    private void checkSms(String mobile, JsonObject q) {
        String code = smsCodes.get(mobile);
        if (code == null || !code.equals(str(q, "sms"))) throw new Refused(BAD_SMS, "验证码错误");
    }

    /** What utilcode's EncryptUtils.encryptMD5ToString(data, salt) gives: upper-case hex MD5 of data + salt. */
    private static String md5(String data, String salt) throws Exception {
        byte[] d = MessageDigest.getInstance("MD5").digest((data + salt).getBytes(StandardCharsets.UTF_8));
        StringBuilder sb = new StringBuilder();
        for (byte b : d) sb.append(String.format("%02X", b));
        return sb.toString();
    }

    private String decrypt(JsonArray segments) {
        StringBuilder sb = new StringBuilder();
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            for (JsonElement s : segments) {
                sb.append(new String(c.doFinal(Base64.getDecoder().decode(s.getAsString())), StandardCharsets.UTF_8));
            }
        } catch (Exception e) {
            throw new Refused(BAD_REQUEST, "请求无法解密");
        }
        return sb.toString();
    }

    // ---------------------------------------------------------------- helpers: catalogue

    private static void flatten(JsonArray tree, List<JsonObject> into, int level, String parent) {
        for (JsonElement e : tree) {
            JsonObject n = e.getAsJsonObject().deepCopy();
            JsonArray children = n.has("children") ? n.remove("children").getAsJsonArray() : new JsonArray();
            n.addProperty("level", level);
            n.addProperty("parentCode", parent);
            into.add(n);
            flatten(children, into, level + 1, str(n, "code"));
        }
    }

    private static JsonArray levelOrChildren(List<JsonObject> nodes, JsonObject q) {
        String parent = str(q, "parentCode");
        int level = q.has("level") && q.get("level").getAsInt() > 0 ? q.get("level").getAsInt() : 1;
        JsonArray out = new JsonArray();
        for (JsonObject n : nodes) {
            boolean hit = empty(parent) ? n.get("level").getAsInt() == level : parent.equals(str(n, "parentCode"));
            if (hit) {
                JsonObject o = n.deepCopy();
                o.remove("parentCode");
                out.add(o);
            }
        }
        return out;
    }

    private JsonObject combo(long priceAndCntId) {
        JsonObject c = combos.get(priceAndCntId);
        if (c == null) throw new Refused(NOT_FOUND, "商品规格不存在");
        return c;
    }

    private JsonObject goodsJson(long goodsId) {
        JsonObject g = goods.get(goodsId);
        if (g == null) throw new Refused(NOT_FOUND, "商品不存在");
        JsonObject o = g.deepCopy();
        JsonArray specs = o.remove("specs").getAsJsonArray(), cs = o.remove("combos").getAsJsonArray();
        JsonObject first = cs.get(0).getAsJsonObject();
        int stock = 0;
        for (JsonElement c : cs) stock += combos.get(c.getAsJsonObject().get("id").getAsLong()).get("stock").getAsInt();
        o.add("price", first.get("price"));
        o.add("priceAndCntId", first.get("id"));
        o.addProperty("cnt", stock);
        o.addProperty("saleStatus", true);
        o.addProperty("specification", specs.size());
        o.add("cntOfSpecification", g.get("monthSaleCnt"));
        return o;
    }

    private JsonArray goodsList(JsonArray ids, int max) {
        JsonArray out = new JsonArray();
        for (int i = 0; i < Math.min(max, ids.size()); i++) out.add(goodsJson(ids.get(i).getAsLong()));
        return out;
    }

    private JsonObject goodsDetail(long goodsId) {
        JsonObject d = new JsonObject();
        d.add("goods", goodsJson(goodsId));
        JsonObject g = goods.get(goodsId);
        JsonArray pac = new JsonArray(), spec = new JsonArray();
        for (JsonElement e : g.getAsJsonArray("combos")) {
            JsonObject c = e.getAsJsonObject(), p = new JsonObject();
            p.add("priceAndCntId", c.get("id"));
            p.addProperty("goodsId", goodsId);
            p.add("pacPrice", c.get("price"));
            p.add("pacCnt", c.get("stock"));
            p.add("specificationKey", c.get("key"));
            p.add("addDate", g.get("addDate"));
            pac.add(p);
        }
        JsonArray specs = g.getAsJsonArray("specs");
        for (int i = 0; i < specs.size(); i++) {
            JsonObject s = specs.get(i).getAsJsonObject().deepCopy();
            s.addProperty("specificationId", goodsId * 10 + i + 1);
            s.addProperty("goodsId", goodsId);
            s.addProperty("orderIndex", i);
            s.add("addDate", g.get("addDate"));
            spec.add(s);
        }
        d.add("priceAndCnt", pac);
        d.add("specification", spec);
        return d;
    }

    // ---------------------------------------------------------------- helpers: addresses, orders, messages

    private void fillRegionNames(JsonObject a) {
        for (String level : new String[]{"province", "city", "county", "street"}) {
            String code = str(a, level + "Code"), name = "";
            for (JsonObject r : regions) if (str(r, "code").equals(code)) name = str(r, "name");
            a.addProperty(level + "Name", name);
        }
    }

    private JsonObject myAddress(User me, JsonObject q) {
        int id = intOf(q, "addressId");
        if (!addresses.containsKey(id) || addressOwner.get(id) != me.id) throw new Refused(NOT_FOUND, "地址不存在");
        return addresses.get(id);
    }

    private void setAddress(JsonObject a, JsonObject q, int owner, boolean forceDefault) {
        for (String f : new String[]{"name", "contactNumber", "detailedAddress", "provinceCode", "cityCode", "countyCode", "streetCode"}) {
            a.addProperty(f, f.equals("detailedAddress") || f.equals("streetCode") ? str(q, f) : need(q, f));
        }
        boolean def = forceDefault || q.has("defaultAddressFlag") && q.get("defaultAddressFlag").getAsBoolean();
        if (def) {
            for (Map.Entry<Integer, JsonObject> e : addresses.entrySet()) {
                if (addressOwner.get(e.getKey()) == owner) e.getValue().addProperty("defaultAddressFlag", false);
            }
        }
        a.addProperty("defaultAddressFlag", def);
        fillRegionNames(a);
    }

    /** Prices the items from the catalogue; freight = goods' freight x count for trackingType 1 (express, the app's 快递配送), none for 2 (pickup, 上门自提). */
    private Order newOrder(int userId, int addressId, int trackingType, String remark, JsonArray items, boolean checkStock) {
        if (!addresses.containsKey(addressId) || addressOwner.get(addressId) != userId) throw new Refused(NOT_FOUND, "请先选择收货地址");
        if (items == null || items.size() == 0) throw new Refused(BAD_REQUEST, "订单中没有商品");
        Order o = new Order();
        o.userId = userId;
        o.trackingType = trackingType;
        o.buyerRemark = remark == null ? "" : remark;
        o.address = addresses.get(addressId).deepCopy();
        o.items = new JsonArray();
        o.tracking = new JsonArray();
        double goodsTotal = 0, freight = 0;
        for (JsonElement e : items) {
            JsonObject in = e.getAsJsonObject(), c = combo(in.get("priceAndCntId").getAsLong());
            int cnt = in.get("cnt").getAsInt();
            JsonObject g = goods.get(c.get("goodsId").getAsLong());
            if (cnt < 1) throw new Refused(BAD_REQUEST, "商品数量有误");
            if (checkStock && cnt > c.get("stock").getAsInt()) throw new Refused(NO_STOCK, str(g, "title") + " 库存不足");
            JsonObject item = new JsonObject();
            item.add("goodsId", c.get("goodsId"));
            item.add("priceAndCntId", c.get("id"));
            item.add("specificationKey", c.get("key"));
            item.add("pacPrice", c.get("price"));
            item.addProperty("cnt", cnt);
            o.items.add(item);
            goodsTotal += c.get("price").getAsDouble() * cnt;
            freight += g.get("freight").getAsDouble() * cnt;
        }
        if (trackingType == 2) freight = 0;
        o.freight = round(freight);
        o.amount = round(goodsTotal + freight);
        return o;
    }

    private Order myOrder(User me, JsonObject q, int status) {
        Order o = orders.get(str(q, "orderId"));
        if (o == null || o.userId != me.id) throw new Refused(NOT_FOUND, "订单不存在");
        if (status != 0 && o.status != status) throw new Refused(BAD_STATE, "订单当前状态不能进行此操作");
        return o;
    }

    private JsonObject orderJson(Order o) {
        JsonObject head = new JsonObject();
        head.addProperty("orderId", o.id);
        head.addProperty("totalAmount", o.amount);
        head.addProperty("totalFreight", o.freight);
        head.addProperty("status", o.status);
        head.addProperty("addDate", o.addDate);
        head.addProperty("trackingType", o.trackingType);
        head.addProperty("buyerRemark", o.buyerRemark);
        JsonArray gs = new JsonArray();
        for (JsonElement e : o.items) {
            JsonObject item = e.getAsJsonObject(), g = goodsJson(item.get("goodsId").getAsLong());
            g.add("priceAndCntId", item.get("priceAndCntId"));
            g.add("specificationKey", item.get("specificationKey"));
            g.add("price", item.get("pacPrice"));
            g.add("buyCount", item.get("cnt"));
            gs.add(g);
        }
        JsonObject r = new JsonObject();
        r.add("order", head);
        r.add("goods", gs);
        r.add("orderItem", o.items.deepCopy());
        return r;
    }

    private JsonObject msgJson(JsonObject msg) {
        JsonObject m = msg.deepCopy();
        User from = users.get(msg.get("fromId").getAsInt()), to = users.get(msg.get("toId").getAsInt());
        m.addProperty("fromMobile", from == null ? "" : from.mobile);
        m.addProperty("toMobile", to == null ? "" : to.mobile);
        return m;
    }

    // ---------------------------------------------------------------- helpers: upload, PNG, small things

    /** multipart/form-data: every part with a filename is stored and served back under /upload/. */
    private JsonObject upload(byte[] body, String contentType) {
        String boundary = null;
        if (contentType != null && contentType.contains("boundary=")) {
            boundary = contentType.substring(contentType.indexOf("boundary=") + 9).split(";")[0].replace("\"", "").trim();
        } else if (body.length > 2 && body[0] == '-' && body[1] == '-') {
            boundary = new String(body, 2, indexOf(body, "\r\n".getBytes(StandardCharsets.ISO_8859_1), 0) - 2, StandardCharsets.ISO_8859_1);
        }
        if (boundary == null) throw new Refused(BAD_REQUEST, "没有上传的图片");
        byte[] delim = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] withCrlf = new byte[body.length + 2];
        withCrlf[0] = '\r';
        withCrlf[1] = '\n';
        System.arraycopy(body, 0, withCrlf, 2, body.length);
        JsonArray urls = new JsonArray();
        int pos = indexOf(withCrlf, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 >= withCrlf.length || withCrlf[start] == '-' && withCrlf[start + 1] == '-') break;
            int headEnd = indexOf(withCrlf, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(withCrlf, delim, headEnd + 4);
            if (headEnd < 0 || next < 0) break;
            Matcher m = Pattern.compile("filename=\"([^\"]*)\"").matcher(new String(withCrlf, start, headEnd - start, StandardCharsets.UTF_8));
            if (m.find()) {
                String name = uploads.size() + 1 + "-" + m.group(1).replaceAll("[^A-Za-z0-9._-]", "_");
                uploads.put(name, Arrays.copyOfRange(withCrlf, headEnd + 4, next));
                urls.add(host + "/upload/" + name);
            }
            pos = next;
        }
        if (urls.size() == 0) throw new Refused(BAD_REQUEST, "没有上传的图片");
        JsonObject img = new JsonObject();
        img.add("imageUrl", urls);
        return ok(img);
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    /** A solid-colour RGB PNG, written by hand (no AWT). */
    private static byte[] png(int w, int h, int rgb) throws IOException {
        byte[] row = new byte[1 + w * 3];
        for (int x = 0; x < w; x++) {
            row[1 + x * 3] = (byte) (rgb >> 16);
            row[2 + x * 3] = (byte) (rgb >> 8);
            row[3 + x * 3] = (byte) rgb;
        }
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) raw.write(row);
        Deflater deflater = new Deflater();
        deflater.setInput(raw.toByteArray());
        deflater.finish();
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        while (!deflater.finished()) z.write(buf, 0, deflater.deflate(buf));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        byte[] ihdr = {(byte) (w >> 24), (byte) (w >> 16), (byte) (w >> 8), (byte) w,
                (byte) (h >> 24), (byte) (h >> 16), (byte) (h >> 8), (byte) h, 8, 2, 0, 0, 0};
        chunk(out, "IHDR", ihdr);
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.ISO_8859_1);
        out.write(new byte[]{(byte) (data.length >> 24), (byte) (data.length >> 16), (byte) (data.length >> 8), (byte) data.length});
        out.write(t);
        out.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        long c = crc.getValue();
        out.write(new byte[]{(byte) (c >> 24), (byte) (c >> 16), (byte) (c >> 8), (byte) c});
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private String hex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e == null || e.isJsonNull() ? null : e.getAsString();
    }

    private static String need(JsonObject o, String key) {
        String s = str(o, key);
        if (empty(s)) throw new Refused(BAD_REQUEST, "缺少参数：" + key);
        return s;
    }

    private static int intOf(JsonObject o, String key) {
        return o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsInt() : 0;
    }

    private static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    private static double round(double d) {
        return Math.round(d * 100) / 100.0;
    }

    private static String money(double d) {
        return String.format(java.util.Locale.ROOT, "%.2f", d);
    }
}
