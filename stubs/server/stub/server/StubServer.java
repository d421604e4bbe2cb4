/*
 * Each request to /ddServer/ goes through handle: image and coupon-intro paths get raw bytes, and
 * every other path has its query and form fields merged into one map and sent by api to a handler.
 * Handlers find the caller by token through me, read and change the shared Data lists and the
 * codes and payments maps, and signal refusals by throwing Err, which handle turns into its errNo
 * and fields. Requests run one at a time on a single-thread executor, so handlers share that state
 * without locking. With balance payments an order moves from reserved to active on prepay, to
 * unpaid on paymentRequest and to paid on rentFee, or from reserved to cancelled.
 */
package stub.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;

/**
 * Stand-in for the app's backend (ddServer, whose contract the app's own request and response classes
 * define): a small working server on loopback, in memory, seeded from seed.json. Every reply is HTTP
 * 200 JSON with errNo/errMessage. SMS codes are printed on the console (it stands in for the SMS
 * gateway); WeChat and Alipay payments stay unpaid.
 * Run: StubServer &lt;port&gt;; tests: StubServer.start(0), base(), lastSmsCode(), stop().
 */
public class StubServer {
    static final DateTimeFormatter DT = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss");
    static final DateTimeFormatter DTM = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm");
    static final List<String> CURRENT = List.of("reserved", "active", "unpaid");
    static volatile String lastSmsCode;

    final HttpServer http;
    final ExecutorService executor = Executors.newSingleThreadExecutor();
    final Data data;
    final Map<String, String[]> codes = new HashMap<>();   // phone -> {effect, code, expiry}
    final Map<String, String> payments = new HashMap<>();  // tradeNo -> SUCCESS | UNPAY
    final Random random = new Random();

    /** An error reply: errNo, errMessage and any reply fields. */
    static class Err extends RuntimeException {
        final String no;
        final Map<String, Object> fields;
        Err(String no, String msg) {
            this(no, msg, new LinkedHashMap<>());
        }
        Err(String no, String msg, Map<String, Object> fields) {
            super(msg);
            this.no = no;
            this.fields = fields;
        }
    }

    StubServer(int port) throws IOException {
        data = new Gson().fromJson(new InputStreamReader(StubServer.class.getResourceAsStream("seed.json"),
                StandardCharsets.UTF_8), Data.class);
        LocalDateTime now = LocalDateTime.now().withSecond(0).withNano(0);
        for (Data.Lock l : data.locks) {
            if (l.idleHours > 0) {
                l.rentable = "rentable";
                l.idleStartTime = now.format(DTM);
                l.idleEndTime = now.plusHours(l.idleHours).format(DTM);
            }
            if (l.idleRanges == null) {
                l.idleRanges = new ArrayList<>();
                for (int d = 1; d <= 7; d++) {
                    l.idleRanges.add(Map.of("lockId", l.lockid, "day", "" + d, "startTime", "00:00",
                            "endTime", "18:00", "effectiveFlag", "0"));
                }
            }
        }
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.setExecutor(executor);
        http.createContext("/ddServer/", this::handle);
    }

    public static StubServer start(int port) throws IOException {
        StubServer s = new StubServer(port);
        s.http.start();
        return s;
    }

    public static void main(String[] args) throws IOException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 18080);
        System.out.println("panda server stand-in at " + s.base());
    }

    public String base() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/ddServer";
    }

    public static String lastSmsCode() {
        return lastSmsCode;
    }

    public void stop() {
        http.stop(0);
        executor.shutdown();
    }

    void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring("/ddServer".length());
        byte[] body;
        String type = "application/json; charset=utf-8";
        if (path.startsWith("/img/")) {
            body = image(path);
            type = "image/png";
        } else if (path.equals("/html/coupon_intro.html")) {
            body = data.couponIntro.getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            Map<String, String> p = new HashMap<>();
            parse(ex.getRequestURI().getRawQuery(), p);
            parse(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8), p);
            Map<String, Object> reply = new LinkedHashMap<>();
            try {
                Map<String, Object> fields = api(path, p);
                reply.put("errNo", "200");
                reply.put("errMessage", "成功");
                reply.putAll(fields);
            } catch (Err e) {
                reply.put("errNo", e.no);
                reply.put("errMessage", e.getMessage());
                reply.putAll(e.fields);
            } catch (RuntimeException e) {
                e.printStackTrace();
                reply.put("errNo", "500");
                reply.put("errMessage", "未知错误");
            }
            body = new Gson().toJson(reply).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** Query or form; a second '?' (a token already in the URL) counts as '&'. */
    static void parse(String raw, Map<String, String> p) {
        if (raw == null || raw.isEmpty()) {
            return;
        }
        for (String pair : raw.split("[&?]")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.put(URLDecoder.decode(pair.substring(0, eq), StandardCharsets.UTF_8),
                        URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8));
            }
        }
    }

    /** A plain placeholder map picture: one solid colour per map kind. */
    static byte[] image(String path) throws IOException {
        BufferedImage img = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
        Color c = path.contains("vectormap") ? new Color(0x3F7FD0) : path.contains("navimap") ? new Color(0xE08A2E) : new Color(0x4CAF50);
        java.awt.Graphics g = img.getGraphics();
        g.setColor(c);
        g.fillRect(0, 0, 320, 240);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }

    Map<String, Object> api(String path, Map<String, String> p) {
        switch (path) {
            case "/user/login": return login(p);
            case "/user/refreshUserInfo": return m("userInfo", userInfo(me(p)));
            case "/user/register": return register(p);
            case "/user/verificationCode": return verificationCode(p);
            case "/user/findbackPasswd": return findbackPasswd(p);
            case "/user/change": return changePasswd(p);
            case "/user/changePhoneNum": return changePhoneNum(p);
            case "/app/upgrade": return m("version", data.version, "url", base() + data.apkUrl);
            case "/user/queryAreas": return queryAreas(p);
            case "/user/queryLocksInArea": return queryLocksInArea(p);
            case "/user/rentLock": return rentLock(p);
            case "/user/cancelRental": return cancelRental(p);
            case "/user/payment": return payment(p);
            case "/user/queryPaymentResult": return queryPaymentResult(p);
            case "/user/paymentRequest": return paymentRequest(p);
            case "/user/parkingRecordRequest": return parkingRecords(p);
            case "/user/shareParking": return shareParking(p);
            case "/user/orderLock": return orderLock(p);
            case "/user/reportLock": return reportLock(p);
            case "/user/bindLock": return bindLock(p);
            case "/user/makeRentable": return makeRentable(p);
            case "/user/makeUnrentable": return makeUnrentable(p);
            case "/user/changeLockIdleRanges": return changeLockIdleRanges(p);
            case "/user/queryShareLockRequest": return queryShareLock(p);
            case "/user/shareLockRequest": return shareLock(p);
            case "/user/changeIncomeAccount": return changeIncomeAccount(p);
            case "/user/requestCreditInfo": return requestCreditInfo(p);
            case "/user/creditLock": return credit(p, true);
            case "/user/uncreditLock": return credit(p, false);
            case "/user/queryRewardInfo": return m("rewardInfo", m("rewardMsg", String.format("出租车位每成功出租一次，奖励%.2f元", data.rewardPerShare / 100.0), "lockId", p.get("lockId")));
            case "/user/queryLockDinnerInfo": return queryLockDinnerInfo(p);
            case "/user/queryUserCouponRecords": return queryCoupons(p);
            case "/user/queryWithdrawableMoney": return m("money", "" + income(me(p), false, false));
            case "/user/queryRewardMoney": return queryRewardMoney(p);
            case "/user/accountSummaryRequest": return accountSummary(p);
            case "/user/queryRewardRecord": return queryRewardRecord(p);
            case "/user/rentRecordRequest": return rentRecords(p);
            case "/user/queryLockCost": return queryLockCost(p);
            case "/user/queryPreferentialActivity": return preferential(p);
            default: throw new Err("500", "未知接口 " + path);
        }
    }

    // ---- account ----

    Map<String, Object> login(Map<String, String> p) {
        Data.User u = findUser(p.get("userid"));
        if (u == null) {
            throw new Err("404", "用户不存在");
        }
        if (!u.passwd.equalsIgnoreCase(p.getOrDefault("passwd", ""))) {
            throw new Err("401", "密码错误");
        }
        u.token = UUID.randomUUID().toString().replace("-", "");
        u.pushId = p.get("pushId");
        u.model = p.get("model");
        return m("userInfo", userInfo(u));
    }

    Map<String, Object> register(Map<String, String> p) {
        String phone = p.get("phonenum");
        checkCode(phone, "register", p.get("code"));
        if (findUser(phone) != null) {
            throw new Err("405", "手机号已存在");
        }
        if (findUser(p.get("userid")) != null) {
            throw new Err("400", "用户已存在");
        }
        Data.User u = new Data.User();
        u.userid = p.get("userid");
        u.phonenum = phone;
        u.passwd = p.get("passwd");
        u.model = p.get("model");
        u.token = UUID.randomUUID().toString().replace("-", "");
        data.users.add(u);
        return m("userInfo", userInfo(u));
    }

    Map<String, Object> verificationCode(Map<String, String> p) {
        String phone = p.get("phonenum"), effect = p.getOrDefault("effect", "register");
        boolean exists = findUser(phone) != null;
        if (exists && !effect.equals("findbackPasswd")) {
            throw new Err("405", "手机号已存在");
        }
        if (!exists && effect.equals("findbackPasswd")) {
            throw new Err("404", "手机号不存在");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, new String[] {effect, code, LocalDateTime.now().plusMinutes(10).format(DT)});
        lastSmsCode = code;
        System.out.println("[SMS] " + phone + " " + effect + " 验证码 " + code);
        return m();
    }

    void checkCode(String phone, String effect, String code) {
        String[] c = codes.get(phone);
        if (c == null || !c[0].equals(effect) || !c[1].equals(code) || LocalDateTime.now().isAfter(time(c[2]))) {
            throw new Err("403", "验证码错误");
        }
        codes.remove(phone);
    }

    Map<String, Object> findbackPasswd(Map<String, String> p) {
        Data.User u = findUser(p.get("phonenum"));
        if (u == null) {
            throw new Err("404", "手机号不存在");
        }
        checkCode(u.phonenum, "findbackPasswd", p.get("code"));
        u.passwd = p.get("newpasswd");
        return m();
    }

    Map<String, Object> changePasswd(Map<String, String> p) {
        Data.User u = me(p);
        JsonObject pw = JsonParser.parseString(p.get("passwd")).getAsJsonObject();
        if (!passwdMatches(u, pw.get("oldpasswd").getAsString())) {
            throw new Err("401", "原密码错误");
        }
        u.passwd = pw.get("newpasswd").getAsString();
        return m();
    }

    Map<String, Object> changePhoneNum(Map<String, String> p) {
        Data.User u = me(p);
        String phone = p.get("phoneNum");
        checkCode(phone, "changePhoneNum", p.get("code"));
        if (findUser(phone) != null) {
            throw new Err("405", "手机号已存在");
        }
        u.phonenum = phone;
        return m();
    }

    /** The app sends an MD5; a plain password (the change-income-account comment) is accepted too. */
    static boolean passwdMatches(Data.User u, String passwd) {
        return u.passwd.equalsIgnoreCase(passwd) || u.passwd.equalsIgnoreCase(md5(passwd));
    }

    static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    Data.User findUser(String id) {
        for (Data.User u : data.users) {
            if (id != null && (id.equalsIgnoreCase(u.userid) || id.equalsIgnoreCase(u.phonenum))) {
                return u;
            }
        }
        return null;
    }

    /** the event pages of the zone, 450 when it has none */
    Map<String, Object> preferential(Map<String, String> p) {
        me(p);
        List<String> urls = new ArrayList<>();
        for (String url : data.events.getOrDefault(p.get("zoneCode"), List.of())) {
            urls.add(base() + url);
        }
        if (urls.isEmpty()) {
            throw new Err("450", "暂无优惠活动");
        }
        return m("urls", urls);
    }

    Data.User me(Map<String, String> p) {
        for (Data.User u : data.users) {
            if (u.token != null && u.token.equals(p.get("token"))) {
                return u;
            }
        }
        throw new Err("410", "登录已失效，请重新登录");
    }

    Map<String, Object> userInfo(Data.User u) {
        List<Object> own = new ArrayList<>(), credited = new ArrayList<>(), rented = new ArrayList<>();
        for (Data.Lock l : data.locks) {
            if (u.userid.equals(l.owner)) {
                own.add(lockInfo(l));
            } else if (isCredited(l, u)) {
                credited.add(lockInfo(l));
            }
        }
        Data.Order o = currentOrder(u);
        if (o != null) {
            Data.Lock l = lock(o.lockId);
            Map<String, Object> li = lockInfo(l);
            li.put("rentLockInfo", rentLockInfo(l));
            li.put("currParkingRecord", parkingRecord(o));
            rented.add(li);
        }
        return m("token", u.token, "userid", u.userid, "phonenum", u.phonenum, "userType", own.isEmpty() ? "0" : "1",
                "incomeAccount", u.incomeAccount,
                "unpayOrder", o != null && o.state.equals("unpaid") ? m("lockId", o.lockId) : null,
                "accountInfos", outlay(u.deposit), "lockInfos", own, "creditLockInfos", credited, "rentLockInfos", rented);
    }

    static List<Object> outlay(long amount) {
        return List.of(m("accountType", "outlay", "amount", "" + amount, "unitType", "0"));
    }

    // ---- areas and locks ----

    Data.Lock lock(String id) {
        for (Data.Lock l : data.locks) {
            if (l.lockid.equalsIgnoreCase(String.valueOf(id))) {
                return l;
            }
        }
        throw new Err("444", "地锁不存在");
    }

    Data.Area area(String id) {
        for (Data.Area a : data.areas) {
            if (a.areaId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    Data.Lock ownLock(Data.User u, String id) {
        Data.Lock l = lock(id);
        if (!u.userid.equals(l.owner)) {
            throw new Err("408", "无权操作");
        }
        return l;
    }

    boolean isCredited(Data.Lock l, Data.User u) {
        for (Map<String, String> c : l.credited) {
            if (c.get("userId").equalsIgnoreCase(u.phonenum) || c.get("userId").equalsIgnoreCase(u.userid)) {
                return true;
            }
        }
        return false;
    }

    /** Rentable now: shared for a range that has not ended, and no renter holds it. */
    boolean rentableNow(Data.Lock l) {
        return l.rentable.equals("rentable") && LocalDateTime.now().isBefore(time(l.idleEndTime)) && currentOrder(l) == null;
    }

    Map<String, Object> lockInfo(Data.Lock l) {
        Data.Area a = area(l.areaId);
        Data.Order o = currentOrder(l);
        return m("lockid", l.lockid, "userid", l.owner, "areaName", a.areaName, "areaCode", l.areaCode,
                "storey", l.storey, "latitude", "" + a.latitude, "longitude", "" + a.longitude,
                "btPairCode", l.btPairCode, "bindCode", l.bindCode, "instructionPrefix", l.instructionPrefix,
                "state", l.state, "creditCount", "" + l.credited.size(), "offlineFlag", l.offlineFlag,
                "rentableFlag", l.rentableFlag,
                "areaCoType", a.areaCoType, "idleRanges", l.idleRanges,
                "lockRentableStatus", m("rentable", l.rentable, "idleStartTime", l.idleStartTime, "idleEndTime", l.idleEndTime),
                "renterInfo", o != null && o.state.equals("active")
                        ? m("startTime", time(o.startTime).format(DTM), "phoneNum", findUser(o.userid).phonenum) : null);
    }

    Map<String, Object> rentLockInfo(Data.Lock l) {
        Data.Area a = area(l.areaId);
        return m("lockId", l.lockid, "idleStartTime", l.idleStartTime, "idleEndTime", l.idleEndTime, "storey", l.storey,
                "daytimeRate", yuan(l.dayRate), "nighttimeRate", yuan(l.nightRate), "overtimeRate", "" + l.overtimeRate,
                "areaCode", l.areaCode, "areaCoType", a.areaCoType, "areaMaps", areaMaps(a));
    }

    List<Object> areaMaps(Data.Area a) {
        List<Object> maps = new ArrayList<>();
        for (String name : a.maps) {
            maps.add(m("name", name, "url", base() + "/img/" + a.areaId + "_" + name + ".png"));
        }
        return maps;
    }

    static String yuan(long fenPerHour) {
        return new java.math.BigDecimal(fenPerHour).movePointLeft(2).stripTrailingZeros().toPlainString();
    }

    Map<String, Object> queryAreas(Map<String, String> p) {
        double lat, lon, len;
        try {
            lat = Double.parseDouble(p.get("latitude"));
            lon = Double.parseDouble(p.get("longitude"));
        } catch (RuntimeException e) {
            throw new Err("423", "经纬度错误");
        }
        try {
            len = Double.parseDouble(p.get("length"));
        } catch (RuntimeException e) {
            throw new Err("424", "距离错误");
        }
        String type = p.getOrDefault("areaType", "all");
        List<Object> list = new ArrayList<>();
        for (Data.Area a : data.areas) {
            if (!type.equals("all") && !type.equals(a.areaCoType) || "normal".equals(p.get("usage")) && !"normal".equals(a.usage)
                    || km(lat, lon, a.latitude, a.longitude) > len) {
                continue;
            }
            long low = Long.MAX_VALUE, high = 0, n = 0;
            for (Data.Lock l : data.locks) {
                if (a.areaId.equals(l.areaId) && rentableNow(l)) {
                    n++;
                    low = Math.min(low, l.dayRate);
                    high = Math.max(high, l.dayRate);
                }
            }
            if (n > 0) {
                list.add(m("areaId", a.areaId, "areaName", a.areaName, "address", a.address, "latitude", "" + a.latitude,
                        "longitude", "" + a.longitude, "lockNum", "" + n, "lowestRate", yuan(low), "highestRate", yuan(high),
                        "areaCoType", a.areaCoType, "areaMaps", areaMaps(a)));
            }
        }
        if (list.isEmpty()) {
            throw new Err("415", "区域内没有车位");
        }
        return m("areaLockInfos", list);
    }

    static double km(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.pow(Math.sin(dLat / 2), 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.pow(Math.sin(dLon / 2), 2);
        return 2 * 6371 * Math.asin(Math.sqrt(h));
    }

    Map<String, Object> queryLocksInArea(Map<String, String> p) {
        String areaId = p.get("areaId");
        if (areaId == null || areaId.isEmpty()) {
            throw new Err("412", "区域为空");
        }
        List<Object> list = new ArrayList<>();
        for (Data.Lock l : data.locks) {
            if (areaId.equals(l.areaId) && rentableNow(l)) {
                list.add(rentLockInfo(l));
            }
        }
        list = page(list, p);
        if (list.isEmpty()) {
            throw new Err("415", "区域内没有车位");
        }
        return m("locks", list);
    }

    // ---- renting, bills and payments ----

    Data.Order currentOrder(Data.User u) {
        for (Data.Order o : data.orders) {
            if (o.userid.equals(u.userid) && CURRENT.contains(o.state)) {
                return o;
            }
        }
        return null;
    }

    Data.Order currentOrder(Data.Lock l) {
        for (Data.Order o : data.orders) {
            if (o.lockId.equals(l.lockid) && CURRENT.contains(o.state)) {
                return o;
            }
        }
        return null;
    }

    Map<String, Object> rentLock(Map<String, String> p) {
        Data.User u = me(p);
        if (u.forbidden) {
            throw new Err("470", "用户已被禁用");
        }
        Data.Lock l = lock(p.get("lockId"));
        if (u.userid.equals(l.owner)) {
            throw new Err("417", "不能租用自己的车位");
        }
        if (currentOrder(u) != null) {
            throw new Err("420", "您已购买过车位");
        }
        if (!rentableNow(l)) {
            throw new Err("416", "车位已被租用");
        }
        LocalDateTime now = LocalDateTime.now();
        Data.Order o = new Data.Order();
        o.orderId = now.format(DateTimeFormatter.ofPattern("yyyyMMddHHmmss")) + (data.orders.size() + 1000);
        o.lockId = l.lockid;
        o.userid = u.userid;
        o.plateNo = p.get("plateNo");
        o.state = "reserved";
        o.startTime = now.format(DT);
        o.idleEndTime = time(l.idleEndTime).format(DT);
        o.prepayment = fee(l, now, time(l.idleEndTime), false);
        data.orders.add(o);
        return m("orderId", o.orderId, "prepayment", "" + o.prepayment,
                "actualPrepayment", "" + Math.max(0, o.prepayment - u.deposit),
                "prepayMsg", u.deposit > 0 ? "押金已抵扣" + yuan(Math.min(u.deposit, o.prepayment)) + "元" : "",
                "accountInfos", outlay(u.deposit), "accountInfos2", outlay(Math.max(0, u.deposit - o.prepayment)));
    }

    Map<String, Object> cancelRental(Map<String, String> p) {
        Data.User u = me(p);
        for (Data.Order o : data.orders) {
            if (o.orderId.equals(p.get("orderId")) && o.userid.equals(u.userid)) {
                if (!o.state.equals("reserved")) {
                    throw new Err("490", "订单已支付");
                }
                o.state = "cancelled";
                return m();
            }
        }
        throw new Err("445", "订单号错误");
    }

    /** Fee per started quarter hour: day rate 07:00-19:00, night rate otherwise, or the overtime rate. */
    static long fee(Data.Lock l, LocalDateTime from, LocalDateTime to, boolean overtime) {
        long sum = 0;
        for (LocalDateTime t = from; t.isBefore(to); t = t.plusMinutes(15)) {
            long rate = overtime ? l.overtimeRate : t.getHour() >= 7 && t.getHour() < 19 ? l.dayRate : l.nightRate;
            sum += (rate + 3) / 4;
        }
        return sum;
    }

    /** The order's detailed fees; sets its money. */
    List<Object> detailedFees(Data.Order o) {
        Data.Lock l = lock(o.lockId);
        LocalDateTime start = time(o.startTime), end = time(o.endTime), idleEnd = time(o.idleEndTime);
        LocalDateTime normalEnd = end.isBefore(idleEnd) ? end : idleEnd.isBefore(start) ? start : idleEnd;
        long normal = fee(l, start, normalEnd, false), over = fee(l, normalEnd, end, true);
        o.money = normal + over;
        return List.of(
                m("feeType", "normal", "startTime", o.startTime, "endTime", normalEnd.format(DT), "money", "" + normal,
                        "feeRates", List.of(m("feeType", "day", "feeRate", "" + l.dayRate), m("feeType", "night", "feeRate", "" + l.nightRate))),
                m("feeType", "overtime", "startTime", normalEnd.format(DT), "endTime", o.endTime, "money", "" + over,
                        "feeRate", "" + l.overtimeRate, "feeRates", List.of(m("feeType", "overtime", "feeRate", "" + l.overtimeRate))));
    }

    static String minutes(Data.Order o) {
        return "" + java.time.Duration.between(time(o.startTime), time(o.endTime)).toMinutes();
    }

    Map<String, Object> paymentRequest(Map<String, String> p) {
        Data.User u = me(p);
        Data.Order o = currentOrder(u);
        if (o == null || o.state.equals("reserved") || !o.lockId.equalsIgnoreCase(p.get("lockId"))) {
            throw new Err("419", "您未租用此车位");
        }
        if (o.state.equals("active")) {
            o.endTime = LocalDateTime.now().format(DT);
            o.state = "unpaid";
        }
        List<Object> fees = detailedFees(o);
        long before = u.deposit + o.prepaid, after = Math.max(0, before - o.money);
        List<Object> coupons = new ArrayList<>();
        for (Data.Coupon c : u.coupons) {
            if (usable(c) && c.feeThreshold <= o.money) {
                coupons.add(coupon(c));
            }
        }
        return m("money", "" + o.money, "orderMoney", "" + o.money, "actualMoney", "" + (o.money - (before - after)),
                "plateNo", o.plateNo, "startTime", o.startTime, "endTime", o.endTime, "duration", minutes(o),
                "orderId", o.orderId, "accountInfos", outlay(before), "accountInfos2", outlay(after),
                "couponRecords", coupons, "detailedFees", fees);
    }

    Map<String, Object> payment(Map<String, String> p) {
        Data.User u = me(p);
        String channel = p.get("paymentChannel"), type = p.get("paymentType");
        if (!List.of("balance", "alipay", "weixin").contains(channel)) {
            throw new Err("440", "支付渠道错误");
        }
        if (!List.of("prepay", "rentFee").contains(type)) {
            throw new Err("441", "支付类型错误");
        }
        Data.Order o = currentOrder(u);
        if (o == null || !o.state.equals(type.equals("prepay") ? "reserved" : "unpaid")) {
            if (o != null ? type.equals("prepay") : lastOrderPaid(u)) {
                throw new Err("491", "已完成支付");
            }
            throw new Err("419", "您未租用此车位");
        }
        Data.Coupon coupon = null;
        if (type.equals("rentFee")) {
            for (JsonElement e : JsonParser.parseString(p.getOrDefault("couponRecords", "[]")).getAsJsonArray()) {
                coupon = checkCoupon(u, e.getAsJsonObject().get("couponId").getAsString(), o.money);
            }
        }
        String tradeNo = UUID.randomUUID().toString().replace("-", "");
        if (!channel.equals("balance")) {
            payments.put(tradeNo, "UNPAY");
            return m("tradeNo", tradeNo, "paymentReq", m("paymentChannel", channel,
                    "paymentReqAlipay", m("paymentMsg", ""), "paymentReqWeixin", m("appId", "", "partnerId", "",
                            "prepayId", "", "packageValue", "", "nonceStr", "", "timeStamp", "", "sign", "")));
        }
        if (type.equals("prepay")) {
            if (u.deposit < o.prepayment) {
                throw new Err("500", "订金余额不足");
            }
            u.deposit -= o.prepayment;
            o.prepaid = o.prepayment;
            o.state = "active";
        } else {
            o.couponFee = coupon == null ? 0 : Math.min(coupon.amount, o.money);
            long due = o.money - o.couponFee;
            if (u.deposit + o.prepaid < due) {
                throw new Err("500", "订金余额不足");
            }
            u.deposit += o.prepaid - due;
            o.accountFee = due;
            o.paymentChannel = channel;
            o.state = "paid";
            if (coupon != null) {
                coupon.status = "used";
            }
            Data.Lock l = lock(o.lockId);
            if (!LocalDateTime.now().isBefore(time(l.idleEndTime))) {
                l.rentable = "unrentable";
            }
        }
        payments.put(tradeNo, "SUCCESS");
        return m("tradeNo", tradeNo, "paymentReq", m("paymentChannel", channel));
    }

    boolean lastOrderPaid(Data.User u) {
        Data.Order last = null;
        for (Data.Order o : data.orders) {
            if (o.userid.equals(u.userid)) {
                last = o;
            }
        }
        return last != null && last.state.equals("paid");
    }

    Data.Coupon checkCoupon(Data.User u, String id, long money) {
        for (Data.User other : data.users) {
            for (Data.Coupon c : other.coupons) {
                if (c.couponId.equals(id)) {
                    if (other != u) {
                        throw new Err("485", "停车券不属于您");
                    }
                    if (c.status.equals("used")) {
                        throw new Err("483", "停车券已使用");
                    }
                    if (!usable(c)) {
                        throw new Err("482", "停车券已过期");
                    }
                    if (c.feeThreshold > money) {
                        throw new Err("486", "停车券不可用");
                    }
                    return c;
                }
            }
        }
        throw new Err("481", "停车券不存在");
    }

    static boolean usable(Data.Coupon c) {
        LocalDateTime now = LocalDateTime.now();
        return c.status.equals("unused") && !now.isBefore(time(c.effTime)) && now.isBefore(time(c.expTime));
    }

    static Map<String, Object> coupon(Data.Coupon c) {
        return m("couponId", c.couponId, "amount", "" + c.amount, "feeThreshold", "" + c.feeThreshold,
                "effTime", c.effTime, "expTime", c.expTime, "status", c.status,
                "usage", m("code", c.code, "explanation", c.explanation, "usageFlag", c.usageFlag));
    }

    Map<String, Object> queryPaymentResult(Map<String, String> p) {
        me(p);
        String status = payments.get(p.get("tradeNo"));
        if (status == null) {
            throw new Err("442", "无此订单");
        }
        return m("resultCode", status, "resultMsg", status.equals("UNPAY") ? "NOTPAY" : "");
    }

    Map<String, Object> parkingRecord(Data.Order o) {
        Data.Lock l = lock(o.lockId);
        Data.Area a = area(l.areaId);
        boolean ended = o.endTime != null;
        return m("orderId", o.orderId, "lockId", o.lockId, "areaCode", l.areaCode, "areaName", a.areaName,
                "areaCoType", a.areaCoType, "storey", l.storey, "plateNo", o.plateNo, "startTime", o.startTime,
                "endTime", ended ? o.endTime : "", "duration", ended ? minutes(o) : "0",
                "detailedFees", ended ? detailedFees(o) : List.of(), "fee", "" + o.money, "paymentFee", "" + o.paymentFee,
                "couponFee", "" + o.couponFee, "accountFee", "" + o.accountFee,
                "paymentChannel", o.paymentChannel == null ? "balance" : o.paymentChannel, "lockIdleEndTime", o.idleEndTime);
    }

    /** Paid orders, newest first: the caller's parking records, or the rent records of the caller's locks. */
    List<Data.Order> paidOrders(Data.User u, boolean asOwner) {
        List<Data.Order> list = new ArrayList<>();
        for (Data.Order o : data.orders) {
            if (o.state.equals("paid") && (asOwner ? u.userid.equals(lock(o.lockId).owner) : o.userid.equals(u.userid))) {
                list.add(0, o);
            }
        }
        return list;
    }

    Map<String, Object> parkingRecords(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Data.Order o : paidOrders(me(p), false)) {
            list.add(parkingRecord(o));
        }
        list = page(list, p);
        if (list.isEmpty()) {
            throw new Err("430", "无停车记录", m("parkingRecords", list));
        }
        return m("parkingRecords", list);
    }

    Map<String, Object> shareParking(Map<String, String> p) {
        if (paidOrders(me(p), false).isEmpty()) {
            throw new Err("500", "无分享内容");
        }
        return m("content", m("url", base() + data.shareUrl, "title", data.shareTitle, "description", data.shareDescription));
    }

    // ---- lock operation ----

    Map<String, Object> orderLock(Map<String, String> p) {
        Data.User u = me(p);
        Data.Lock l = lock(p.get("lockid"));
        Data.Order o = currentOrder(l);
        boolean mine = u.userid.equals(l.owner) || isCredited(l, u);
        if (o != null && o.userid.equals(u.userid) && !o.state.equals("reserved")) {
            return m("bleInstruction", l.instructionPrefix);
        }
        if (mine && o != null) {
            throw new Err("446", "地锁出租中");
        }
        if (!mine) {
            throw o != null ? new Err("416", "车位已被租用") : new Err("408", "无权操作");
        }
        return m("bleInstruction", l.instructionPrefix);
    }

    Map<String, Object> reportLock(Map<String, String> p) {
        me(p);
        Data.Lock l = lock(p.get("lockid"));
        System.out.println("[lock] " + l.lockid + " " + p.get("oper") + " " + p.get("lockResult"));
        if ("bleSuc".equals(p.get("lockResult"))) {
            l.state = "rise".equals(p.get("oper")) ? "rised" : "droped";
            l.battery = p.get("batteryVolume");
        }
        return m();
    }

    Map<String, Object> bindLock(Map<String, String> p) {
        Data.User u = me(p);
        JsonObject info = JsonParser.parseString(p.get("lockInfo")).getAsJsonObject();
        Data.Lock l = lock(info.get("lockid").getAsString());
        if (l.owner != null && !l.owner.equals(u.userid)) {
            throw new Err("407", "地锁已被绑定");
        }
        if (!info.has("bindCode") || !l.bindCode.equalsIgnoreCase(info.get("bindCode").getAsString())) {
            throw new Err("411", "绑定码错误");
        }
        l.owner = u.userid;
        return m("lockInfo", lockInfo(l));
    }

    // ---- owner: renting out ----

    Map<String, Object> makeRentable(Map<String, String> p) {
        Data.User u = me(p);
        Data.Lock l = ownLock(u, p.get("lockId"));
        if (!"Y".equals(l.rentableFlag) || rentableNow(l) || currentOrder(l) != null) {
            throw new Err("446", "地锁出租中");
        }
        LocalDateTime start, end;
        try {
            start = time(p.get("startTime"));
            end = time(p.get("endTime"));
        } catch (RuntimeException e) {
            throw new Err("451", "时间格式错误");
        }
        if (!end.isAfter(start)) {
            throw new Err("451", "时间格式错误");
        }
        l.rentable = "rentable";
        l.idleStartTime = start.format(DTM);
        l.idleEndTime = end.format(DTM);
        return m("userInfo", userInfo(u));
    }

    Map<String, Object> makeUnrentable(Map<String, String> p) {
        Data.User u = me(p);
        Data.Lock l = ownLock(u, p.get("lockId"));
        if (currentOrder(l) != null) {
            throw new Err("446", "地锁出租中");
        }
        long reward = 0;
        if (l.rentable.equals("rentable")) {
            for (Data.Order o : data.orders) {
                if (o.lockId.equals(l.lockid) && o.state.equals("paid") && !time(o.startTime).isBefore(time(l.idleStartTime))) {
                    reward = data.rewardPerShare;
                }
            }
        }
        l.rentable = "unrentable";
        Map<String, String> record = Map.of("money", "" + reward, "rewardTime", LocalDateTime.now().format(DT), "rewardType", "share");
        if (reward > 0) {
            u.rewards.add(record);
        }
        return m("userInfo", userInfo(u), "rewardRecord", record);
    }

    Map<String, Object> changeLockIdleRanges(Map<String, String> p) {
        Data.User u = me(p);
        Data.Lock l = ownLock(u, p.get("lockId"));
        List<Map<String, String>> ranges = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(p.get("idleRanges")).getAsJsonArray()) {
            Map<String, String> r = new LinkedHashMap<>();
            for (String k : List.of("day", "startTime", "endTime", "effectiveFlag")) {
                r.put(k, e.getAsJsonObject().has(k) ? e.getAsJsonObject().get(k).getAsString() : "");
            }
            if (!r.get("day").matches("[1-7]") || !r.get("startTime").matches("\\d\\d:\\d\\d") || !r.get("endTime").matches("\\d\\d:\\d\\d")) {
                throw new Err("451", "无效的空闲时段");
            }
            r.put("lockId", l.lockid);
            ranges.add(r);
        }
        l.idleRanges = ranges;
        return m("urls", List.of());
    }

    Map<String, Object> queryShareLock(Map<String, String> p) {
        Data.Lock l = ownLock(me(p), p.get("lockId"));
        throw new Err(l.shareState, "共享申请状态", m("areaCode", l.areaCode, "areaName", area(l.areaId).areaName, "storey", l.storey));
    }

    /** A share application is approved at once. */
    Map<String, Object> shareLock(Map<String, String> p) {
        Data.Lock l = ownLock(me(p), p.get("lockId"));
        if (l.shareState.equals("610") || l.shareState.equals("612")) {
            throw new Err(l.shareState, l.shareState.equals("610") ? "共享申请审核中" : "共享申请已通过");
        }
        l.areaCode = p.getOrDefault("areaCode", l.areaCode);
        l.storey = p.getOrDefault("storey", l.storey);
        l.shareState = "612";
        l.rentableFlag = "Y";
        return m();
    }

    Map<String, Object> changeIncomeAccount(Map<String, String> p) {
        Data.User u = me(p);
        if (!passwdMatches(u, p.getOrDefault("passwd", ""))) {
            throw new Err("401", "密码错误");
        }
        JsonObject a = JsonParser.parseString(p.get("incomeAccount")).getAsJsonObject();
        u.incomeAccount = Map.of("incomeAccountType", a.get("incomeAccountType").getAsString(),
                "incomeAccountId", a.get("incomeAccountId").getAsString());
        return m();
    }

    // ---- owner: authorised persons ----

    Map<String, Object> requestCreditInfo(Map<String, String> p) {
        Data.Lock l = ownLock(me(p), p.get("lockId"));
        return m("creditInfo", m("lockId", l.lockid, "userIds", l.credited));
    }

    /** creditLock (add) and uncreditLock: all or nothing; any refusal is a 414 with the three lists. */
    Map<String, Object> credit(Map<String, String> p, boolean add) {
        Data.User u = me(p);
        List<Object> invalidUsers = new ArrayList<>(), refused = new ArrayList<>(), invalidLocks = new ArrayList<>();
        List<Runnable> changes = new ArrayList<>();
        for (JsonElement e : JsonParser.parseString(p.get("creditInfos")).getAsJsonArray()) {
            String lockId = e.getAsJsonObject().get("lockId").getAsString();
            Data.Lock l;
            try {
                l = ownLock(u, lockId);
            } catch (Err err) {
                invalidLocks.add(lockId);
                continue;
            }
            for (JsonElement pe : e.getAsJsonObject().getAsJsonArray("userIds")) {
                String userId = pe.getAsJsonObject().get("userId").getAsString();
                String nickName = pe.getAsJsonObject().has("nickName") ? pe.getAsJsonObject().get("nickName").getAsString() : "";
                Map<String, String> person = Map.of("nickName", nickName.isEmpty() ? userId : nickName, "userId", userId);
                Data.User target = findUser(userId);
                if (target == null) {
                    invalidUsers.add(person);
                } else if (isCredited(l, target) == add) {
                    refused.add(person);
                } else {
                    changes.add(() -> l.credited.removeIf(c -> findUser(c.get("userId")) == target));
                    if (add) {
                        changes.add(() -> l.credited.add(person));
                    }
                }
            }
        }
        Map<String, Object> lists = m("invalidUsers", invalidUsers, add ? "creditedUsers" : "nonCreditedUsers", refused, "invalidLocks", invalidLocks);
        if (!invalidUsers.isEmpty() || !refused.isEmpty() || !invalidLocks.isEmpty()) {
            throw new Err("414", add ? "授权失败" : "取消授权失败", lists);
        }
        changes.forEach(Runnable::run);
        return lists;
    }

    // ---- owner: info, income, rewards ----

    Map<String, Object> queryLockDinnerInfo(Map<String, String> p) {
        me(p);
        Data.Lock l = lock(p.get("lockId"));
        String type = p.getOrDefault("feeType", "overtime");
        long rate = type.equals("overtime") ? l.overtimeRate : type.equals("night") ? l.nightRate : l.dayRate;
        return m("feeRates", List.of(m("feeType", type, "feeRate", "" + rate)));
    }

    Map<String, Object> queryCoupons(Map<String, String> p) {
        Data.User u = me(p);
        LocalDateTime from = time(p.get("startTime")), to = time(p.get("endTime"));
        List<Object> list = new ArrayList<>();
        for (Data.Coupon c : u.coupons) {
            if (!time(c.effTime).isAfter(to) && !time(c.expTime).isBefore(from)) {
                list.add(coupon(c));
            }
        }
        return m("couponRecords", list);
    }

    /** Rent income of the caller's locks: all of it, this month's, or what is not yet transferred. */
    long income(Data.User u, boolean thisMonth, boolean all) {
        long sum = 0;
        String month = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM"));
        for (Data.Order o : paidOrders(u, true)) {
            if ((all || o.transferred.equals("N")) && (!thisMonth || o.endTime.startsWith(month))) {
                sum += o.money;
            }
        }
        return sum;
    }

    long rewards(Data.User u, String type) {
        long sum = 0;
        for (Map<String, String> r : u.rewards) {
            if (type.equals("all") || type.equals(r.get("rewardType"))) {
                sum += Long.parseLong(r.get("money"));
            }
        }
        return sum;
    }

    Map<String, Object> queryRewardMoney(Map<String, String> p) {
        return m("money", "" + rewards(me(p), p.getOrDefault("rewardType", "all")));
    }

    Map<String, Object> accountSummary(Map<String, String> p) {
        Data.User u = me(p);
        return m("totalIncome", "" + income(u, false, true), "curMonthIncome", "" + income(u, true, true),
                "incomeBalance", "" + income(u, false, false), "outcomeBalance", "" + u.deposit);
    }

    Map<String, Object> queryRewardRecord(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Map<String, String> r : me(p).rewards) {
            list.add(0, r);
        }
        list = page(list, p);
        if (list.isEmpty()) {
            throw new Err("620", "无奖励记录", m("rewardRecords", list));
        }
        return m("rewardRecords", list);
    }

    Map<String, Object> rentRecords(Map<String, String> p) {
        List<Object> list = new ArrayList<>();
        for (Data.Order o : paidOrders(me(p), true)) {
            Data.Lock l = lock(o.lockId);
            list.add(m("orderId", o.orderId, "lockId", o.lockId, "areaCode", l.areaCode, "areaName", area(l.areaId).areaName,
                    "duration", minutes(o), "startTime", o.startTime, "endTime", o.endTime, "fee", "" + o.money,
                    "transferred", o.transferred));
        }
        list = page(list, p);
        if (list.isEmpty()) {
            throw new Err("432", "无出租记录", m("rentRecords", list));
        }
        return m("rentRecords", list);
    }

    Map<String, Object> queryLockCost(Map<String, String> p) {
        Data.User u = me(p);
        List<Object> list = new ArrayList<>();
        for (Data.Lock l : data.locks) {
            if (u.userid.equals(l.owner) && l.cost != null) {
                list.add(m("lockId", l.lockid, "money", l.cost.get("money"), "saleTime", l.cost.get("saleTime")));
            }
        }
        return m("lockCosts", list);
    }

    // ---- helpers ----

    static List<Object> page(List<Object> list, Map<String, String> p) {
        int offset = Integer.parseInt(p.getOrDefault("offset", "0")), count = Integer.parseInt(p.getOrDefault("count", "10"));
        return new ArrayList<>(list.subList(Math.min(offset, list.size()), Math.min(offset + count, list.size())));
    }

    /** yyyy-MM-dd HH:mm[:ss], blanks normalised (the app may send a double space). */
    static LocalDateTime time(String s) {
        s = s.trim().replaceAll("\\s+", " ");
        return LocalDateTime.parse(s.length() == 16 ? s + ":00" : s, DT);
    }

    static Map<String, Object> m(Object... kv) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            map.put((String) kv[i], kv[i + 1]);
        }
        return map;
    }
}
