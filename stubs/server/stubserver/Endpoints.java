/*
 * Answers the app's /api calls from StubServer's in-memory JSON data. call first checks the MD5
 * sign (the city list is exempt), then dispatches by name to one handler, and wraps the handler's
 * result in the status/message/rows envelope: a Rows page goes into rows, and a String or JSON
 * object goes into message. A thrown Fail becomes an ERROR envelope carrying its text. The
 * handlers read and change the shared data object in place. SMS codes are kept under phone|type
 * until a handler consumes them, and orders, incomes and withdrawals are tied to a clerk by
 * userCode.
 */
package stubserver;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;

/**
 * The /api/X endpoints of the server stand-in, working on StubServer's in-memory state. Callers
 * hold StubServer.lock. Every answer is the envelope {status, message, rows}; data travels as JSON
 * text in message (objects) or rows (paged lists).
 */
class Endpoints {
    /** An answer with status ERROR and this message, shown to the user as it is. */
    static final class Fail extends RuntimeException {
        private static final long serialVersionUID = 1L;

        Fail(String message) {
            super(message);
        }
    }

    /** A page of a list, answered in rows. */
    static final class Rows {
        final List<?> list;

        Rows(List<?> list) {
            this.list = list;
        }
    }

    /** The request's parameters (a GET's query or a POST's JSON body); numbers may come as numbers or strings. */
    static final class Params {
        final Map<String, Object> map;

        Params(Map<String, Object> map) {
            this.map = map;
        }

        String str(String key) {
            Object v = map.get(key);
            return v == null ? "" : String.valueOf(v).trim();
        }

        int num(String key) {
            return new BigDecimal(str(key)).intValueExact();
        }
    }

    private static final SerializerFeature[] FEATURES = {SerializerFeature.WriteMapNullValue,
            SerializerFeature.DisableCircularReferenceDetect};
    private final StubServer server;
    private final SecureRandom random = new SecureRandom();

    Endpoints(StubServer server) {
        this.server = server;
    }

    static JSONObject envelope(String status, String message, String rows) {
        JSONObject env = new JSONObject(true);
        env.put("status", status);
        env.put("message", message);
        env.put("rows", rows);
        return env;
    }

    JSONObject call(String name, Map<String, Object> map) {
        try {
            if (!"getOpendCityList".equals(name) && !signed(map)) throw new Fail("签名错误");
            Object answer = answer(name, new Params(map));
            if (answer instanceof Rows) {
                return envelope("OK", "", JSON.toJSONString(((Rows) answer).list, FEATURES));
            }
            return envelope("OK", answer instanceof String ? (String) answer : JSON.toJSONString(answer, FEATURES), "");
        } catch (Fail f) {
            return envelope("ERROR", f.getMessage(), "");
        }
    }

    private Object answer(String name, Params p) {
        switch (name) {
            case "getmsAuthCode": return sendSmsCode(p);
            case "login": return login(p);
            // wxLogin takes no request parameter here: every call answers for the single account
            // in the data's wechat entry, whatever the app sends.
            case "wxLogin": return wxLogin();
            case "wxBindCellPhone": return wxBindCellPhone(p);
            case "getAppVersion": return appVersion(p);
            case "resetPassWord": return resetPassWord(p);
            case "getOpendCityList": return openCities();
            case "getAddressByLngAndLat": return nearestCity(p);
            case "getHousingListByCityId": return communities(p);
            case "setUserInfo": return setUserInfo(p);
            case "getUserInfo": return userJson(user(p));
            case "modifyPassword": return modifyPassword(p);
            case "modifyCellPhone": return modifyCellPhone(p);
            case "logOut":
                user(p).put("isLogin", 0);
                return "退出成功";
            case "getAppInfo": return settings(user(p));
            case "modifyAppInfo": return modifyAppInfo(p);
            case "saveUserPayPw": return saveUserPayPw(p);
            case "modifyWithdrawPassword": return modifyWithdrawPassword(p);
            case "findUserPayPw": return findUserPayPw(p);
            case "queryOrderListByDelivery": return orderQueue(p);
            case "sopHousingOrder_getOrder": return changeOrderState(p);
            case "queryOrderDetailByOrderId": return orderJson(order(p.num("orderId")));
            case "sopHousingOrder_getDeliveryOrder": return clerkOrders(p);
            case "getMyAccountInfo": return accountInfo(user(p));
            case "withdrawCash": return withdrawCash(p);
            case "getIncomeList": return page(newestFirst(records("incomes", user(p)), "createTime"), p);
            case "getWithdrawList": return page(newestFirst(records("withdrawals", user(p)), "withdrawTime"), p);
            default: throw new Fail("接口不存在");
        }
    }

    // ---- sign: MD5 over the sorted "key=value" pairs (sign and nulls skipped) + "&key=" + KEY ----

    private boolean signed(Map<String, Object> map) {
        Object sign = map.get("sign");
        if (sign == null) return false;
        StringBuilder text = new StringBuilder();
        for (String key : new TreeSet<String>(map.keySet())) {
            Object value = map.get(key);
            if ("sign".equals(key) || value == null) continue;
            if (text.length() > 0) text.append('&');
            text.append(key).append('=').append(value instanceof String ? value : JSON.toJSONString(value));
        }
        // A request passes if its sign matches the MD5 under any one of the configured signKeys.
        for (Object key : data().getJSONArray("signKeys")) {
            if (md5(text + "&key=" + key).equals(String.valueOf(sign))) return true;
        }
        return false;
    }

    static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02X", b & 0xff));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    // ---- SMS codes, login, WeChat ----

    private String sendSmsCode(Params p) {
        String phone = p.str("cellPhone");
        String type = p.str("type");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        JSONObject clerk = clerkByPhone(phone);
        if ("106".equals(type)) {
            if (clerk != null) throw new Fail("该手机号已被使用");
        } else if (clerk == null) {
            throw new Fail("该手机号未注册");
        }
        String code = String.format("%06d", random.nextInt(1000000));
        data().getJSONObject("smsCodes").put(phone + "|" + type, code);
        data().getJSONObject("lastSms").put(phone, code);
        // No text message is sent. The code is only stored in smsCodes and lastSms and printed to
        // standard output.
        System.out.println("[SMS] " + phone + " type " + type + " code " + code);
        return "发送成功";
    }

    private void checkCode(String phone, String type, String code) {
        String sent = data().getJSONObject("smsCodes").getString(phone + "|" + type);
        if (code.isEmpty() || !code.equals(sent)) throw new Fail("验证码错误");
    }

    private void consumeCode(String phone, String type) {
        data().getJSONObject("smsCodes").remove(phone + "|" + type);
    }

    private JSONObject login(Params p) {
        JSONObject u = registeredClerk(p);
        String code = p.str("authCode");
        String password = p.str("passWord");
        if (!code.isEmpty()) {
            checkCode(u.getString("cellPhone"), "101", code);
            consumeCode(u.getString("cellPhone"), "101");
        } else if (password.isEmpty()) {
            throw new Fail("请输入验证码或密码");
        } else if (u.getString("loginPassword") == null) {
            throw new Fail("该账号未设置登录密码，请使用验证码登录");
        } else if (!u.getString("loginPassword").equals(password)) {
            throw new Fail("密码错误");
        }
        return loggedIn(u);
    }

    private JSONObject wxLogin() {
        JSONObject wx = data().getJSONObject("wechat");
        JSONObject u = StubServer.find(data(), "users", "wxOpenId", wx.getString("openid"));
        if (u != null) return loggedIn(u);
        JSONObject account = new JSONObject(true);
        account.put("wxOpenId", wx.getString("openid"));
        account.put("wxNickName", wx.getString("nickname"));
        account.put("wxHeadImgUrl", server.url(wx.getString("headImgUrl")));
        return account;
    }

    private JSONObject wxBindCellPhone(Params p) {
        String openId = p.str("wxOpenId");
        JSONObject u = registeredClerk(p);
        String phone = u.getString("cellPhone");
        checkCode(phone, "110", p.str("authCode"));
        String bound = u.getString("wxOpenId");
        if (!bound.isEmpty() && !bound.equals(openId)) throw new Fail("该手机号已绑定其他微信");
        JSONObject owner = StubServer.find(data(), "users", "wxOpenId", openId);
        if (owner != null && owner != u) throw new Fail("该微信已绑定其他手机号");
        consumeCode(phone, "110");
        u.put("wxOpenId", openId);
        return loggedIn(u);
    }

    private JSONObject loggedIn(JSONObject u) {
        u.put("isLogin", 1);
        return userJson(u);
    }

    /** The clerk whose phone is cellPhone. */
    private JSONObject registeredClerk(Params p) {
        if (p.str("cellPhone").isEmpty()) throw new Fail("请输入手机号");
        JSONObject u = clerkByPhone(p.str("cellPhone"));
        if (u == null) throw new Fail("该手机号未注册");
        return u;
    }

    private JSONObject appVersion(Params p) {
        JSONObject app = data().getJSONObject("app");
        JSONObject v = new JSONObject(true);
        v.put("force", app.getString("force"));
        v.put("hasNew", app.getIntValue("versionCode") > p.num("versionCode"));
        return v;
    }

    // ---- passwords, phone, profile, settings ----

    private String resetPassWord(Params p) {
        JSONObject u = registeredClerk(p);
        checkCode(u.getString("cellPhone"), "103", p.str("authCode"));
        checkLoginPassword(p.str("passWord"));
        consumeCode(u.getString("cellPhone"), "103");
        u.put("loginPassword", p.str("passWord"));
        return "密码重置成功";
    }

    private String modifyPassword(Params p) {
        JSONObject u = user(p);
        int type = p.num("type");
        String current = u.getString("loginPassword");
        if (type == 2) {
            if (current != null) throw new Fail("登录密码已设置");
        } else {
            if (current == null) throw new Fail("尚未设置登录密码");
            if (!current.equals(p.str("oldPassword"))) throw new Fail("原密码错误");
        }
        String password = p.str("newPassword");
        if (!password.equals(p.str("newPasswordAgain"))) throw new Fail("两次输入的密码不一致");
        checkLoginPassword(password);
        u.put("loginPassword", password);
        if (type == 1) u.put("isLogin", 0);
        return type == 2 ? "设置成功" : "修改成功";
    }

    private static void checkLoginPassword(String password) {
        if (!password.matches("(?=.*[A-Za-z])(?=.*\\d)[A-Za-z\\d]{6,16}")) throw new Fail("密码为6-16位数字和字母组合");
    }

    private String modifyCellPhone(Params p) {
        JSONObject u = user(p);
        String phone = p.str("cellPhone");
        if (!phone.matches("1\\d{10}")) throw new Fail("请输入正确的手机号");
        if (clerkByPhone(phone) != null) throw new Fail("该手机号已被使用");
        checkCode(phone, "106", p.str("authCode"));
        consumeCode(phone, "106");
        u.put("cellPhone", phone);
        u.put("isLogin", 0);
        return "手机号码修改成功";
    }

    private JSONObject setUserInfo(Params p) {
        JSONObject u = user(p);
        if (!p.str("storeId").isEmpty()) u.put("storeId", p.str("storeId"));
        if (!p.str("receiptType").isEmpty()) u.put("receiptType", p.num("receiptType"));
        // the app sends the avatar as a JPEG in plain Base64
        String image = p.str("filesbase64");
        if (!image.isEmpty()) {
            int seq = data().getIntValue("avatarSeq") + 1;
            data().put("avatarSeq", seq);
            String name = u.getString("userCode") + "_" + seq + ".jpg";
            // The decoded avatar bytes are kept in memory in server.avatars, and userImage gets
            // the relative path avatar/<name>, which userJson turns into a full URL through
            // server.url.
            server.avatars.put(name, Base64.getDecoder().decode(image));
            u.put("userImage", "avatar/" + name);
        }
        return userJson(u);
    }

    private JSONObject settings(JSONObject u) {
        JSONObject s = new JSONObject(true);
        s.put("voiceState", u.getIntValue("voiceState"));
        s.put("shockState", u.getIntValue("shockState"));
        return s;
    }

    private String modifyAppInfo(Params p) {
        JSONObject u = user(p);
        u.put("voiceState", p.num("voiceState"));
        u.put("shockState", p.num("shockState"));
        return "设置成功";
    }

    // ---- pay password ----

    private String saveUserPayPw(Params p) {
        JSONObject u = user(p);
        String type = p.str("type");
        String phone = p.str("cellPhone");
        if ("1".equals(type)) {
            if (!phone.equals(u.getString("cellPhone"))) throw new Fail("手机号与账号不符");
            checkCode(phone, "103", p.str("authCode"));
        } else if (u.getString("payPassword") != null) {
            throw new Fail("支付密码已设置");
        }
        checkPayPassword(p.str("payPassWord"));
        if ("1".equals(type)) consumeCode(phone, "103");
        u.put("payPassword", p.str("payPassWord"));
        return "支付密码设置成功";
    }

    private String modifyWithdrawPassword(Params p) {
        JSONObject u = user(p);
        if (u.getString("payPassword") == null) throw new Fail("尚未设置支付密码");
        if (!u.getString("payPassword").equals(p.str("oldPayPassWord"))) throw new Fail("原支付密码错误");
        checkPayPassword(p.str("newPayPassWord"));
        u.put("payPassword", p.str("newPayPassWord"));
        return "支付密码修改成功";
    }

    /** Checks the 103 code without consuming it: saveUserPayPw type 1 takes the same code next. */
    private String findUserPayPw(Params p) {
        JSONObject u = registeredClerk(p);
        checkCode(u.getString("cellPhone"), "103", p.str("authCode"));
        return "验证成功";
    }

    private static void checkPayPassword(String password) {
        if (!password.matches("\\d{6}")) throw new Fail("支付密码为6位数字");
    }

    // ---- orders ----

    private Rows orderQueue(Params p) {
        JSONObject u = user(p);
        int state = p.num("orderState");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : rows("orders")) {
            boolean mine = state == 1
                    ? o.getIntValue("orderState") == 1 && o.getString("userCode").isEmpty()
                    && o.getString("storeId").equals(u.getString("storeId")) && u.getIntValue("receiptType") == 1
                    : o.getIntValue("orderState") == state && o.getString("userCode").equals(u.getString("userCode"));
            if (mine) list.add(o);
        }
        return page(orderRows(newestFirst(list, "orderDate")), p);
    }

    private Rows clerkOrders(Params p) {
        JSONObject u = user(p);
        return page(orderRows(newestFirst(records("orders", u), "orderDate")), p);
    }

    private String changeOrderState(Params p) {
        JSONObject u = user(p);
        JSONObject o = order(p.num("orderId"));
        if (p.num("orderState") == 2) {
            if (o.getIntValue("orderState") != 1 || !o.getString("userCode").isEmpty()) throw new Fail("订单已被接走");
            if (!o.getString("storeId").equals(u.getString("storeId"))) throw new Fail("该订单不在您的配送小区");
            o.put("userCode", u.getString("userCode"));
            o.put("acceptDate", now());
            o.put("orderState", 2);
            return "接单成功";
        }
        // the app's other target: 6, delivered
        if (!o.getString("userCode").equals(u.getString("userCode"))) throw new Fail("该订单不是您配送的订单");
        if (o.getIntValue("orderState") != 4) throw new Fail("订单当前状态不能确认送达");
        String now = now();
        o.put("orderState", 6);
        o.put("realSendDate", now);
        BigDecimal balance = u.getBigDecimal("accountAmount").add(o.getBigDecimal("transferAmount"));
        u.put("accountAmount", balance);
        JSONObject income = new JSONObject(true);
        income.put("id", nextId("incomes"));
        income.put("userCode", u.getString("userCode"));
        income.put("orderCode", o.getString("orderCode"));
        income.put("receiptAmount", o.getBigDecimal("transferAmount"));
        income.put("accountAmount", balance);
        income.put("createTime", now);
        income.put("month", StubServer.month(now));
        data().getJSONArray("incomes").add(income);
        return "送达成功";
    }

    private JSONObject order(int id) {
        JSONObject o = StubServer.find(data(), "orders", "id", id);
        if (o == null) throw new Fail("订单不存在");
        return o;
    }

    /** The order as the app's order beans read it, with its store's name and address and the items. */
    private JSONObject orderJson(JSONObject o) {
        JSONObject r = new JSONObject(true);
        r.putAll(o);
        r.remove("items");
        JSONObject store = store(o.getString("storeId"));
        r.put("storeName", store.getString("storeName"));
        r.put("storeAddress", store.getString("address"));
        JSONArray items = new JSONArray();
        for (Object i : o.getJSONArray("items")) {
            JSONObject item = new JSONObject(true);
            item.putAll((JSONObject) i);
            item.put("imageUrl", server.url(item.getString("imageUrl")));
            items.add(item);
        }
        r.put("orderItemList", items);
        return r;
    }

    private List<JSONObject> orderRows(List<JSONObject> orders) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject o : orders) list.add(orderJson(o));
        return list;
    }

    // ---- money ----

    private JSONObject accountInfo(JSONObject u) {
        String today = now().substring(0, 10);
        BigDecimal in = BigDecimal.ZERO.setScale(2);
        for (JSONObject r : records("incomes", u)) {
            if (r.getString("createTime").startsWith(today)) in = in.add(r.getBigDecimal("receiptAmount"));
        }
        BigDecimal pending = BigDecimal.ZERO.setScale(2);
        for (JSONObject o : records("orders", u)) {
            int state = o.getIntValue("orderState");
            if ((state == 2 || state == 4) && o.getString("acceptDate").startsWith(today)) {
                pending = pending.add(o.getBigDecimal("transferAmount"));
            }
        }
        JSONObject mine = new JSONObject(true);
        mine.put("accountAmount", u.getBigDecimal("accountAmount"));
        mine.put("todayInAmount", in);
        mine.put("todayNotInAmount", pending);
        mine.put("userImage", server.url(u.getString("userImage")));
        return mine;
    }

    private String withdrawCash(Params p) {
        JSONObject u = user(p);
        String payPassword = u.getString("payPassword");
        if (payPassword == null) throw new Fail("请先设置支付密码");
        if (!payPassword.equals(p.str("payPassWord"))) throw new Fail("支付密码错误");
        if (!p.str("cellPhone").equals(u.getString("cellPhone"))) throw new Fail("手机号与账号不符");
        if (p.str("aliAccount").isEmpty()) throw new Fail("请输入支付宝账号");
        if (p.str("aliUserName").isEmpty()) throw new Fail("请输入真实姓名");
        // the app sends a positive amount of at most two decimals
        BigDecimal amount = new BigDecimal(p.str("withdrawAmount"));
        BigDecimal balance = u.getBigDecimal("accountAmount");
        if (amount.compareTo(balance) > 0) throw new Fail("余额不足");
        balance = balance.subtract(amount).setScale(2);
        u.put("accountAmount", balance);
        u.put("alipayAccount", p.str("aliAccount"));
        u.put("alipayTrueName", p.str("aliUserName"));
        String now = now();
        JSONObject w = new JSONObject(true);
        w.put("id", nextId("withdrawals"));
        w.put("userCode", u.getString("userCode"));
        w.put("aliAccount", p.str("aliAccount"));
        w.put("amount", amount.setScale(2));
        w.put("accountAmount", balance);
        w.put("withdrawTime", now);
        w.put("month", StubServer.month(now));
        // The withdrawal only lowers the stored balance and adds a row to withdrawals; this code
        // makes no payment to the Alipay account.
        data().getJSONArray("withdrawals").add(w);
        return "提现申请已提交";
    }

    // ---- places ----

    private List<JSONObject> openCities() {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject c : rows("cities")) list.add(city(c));
        return list;
    }

    private JSONObject nearestCity(Params p) {
        double lng = Double.parseDouble(p.str("longitude"));
        double lat = Double.parseDouble(p.str("latitude"));
        JSONObject best = null;
        double bestDistance = Double.MAX_VALUE;
        for (JSONObject c : rows("cities")) {
            double dLat = c.getDoubleValue("latitude") - lat;
            double dLng = (c.getDoubleValue("longitude") - lng) * Math.cos(Math.toRadians(lat));
            double distance = dLat * dLat + dLng * dLng;
            if (distance < bestDistance) {
                best = c;
                bestDistance = distance;
            }
        }
        return city(best);
    }

    private static JSONObject city(JSONObject c) {
        JSONObject r = new JSONObject(true);
        r.put("cityId", c.getIntValue("cityId"));
        r.put("cityName", c.getString("cityName"));
        return r;
    }

    private List<JSONObject> communities(Params p) {
        int cityId = p.num("cityId");
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject s : rows("stores")) {
            if (s.getIntValue("cityId") != cityId) continue;
            JSONObject r = new JSONObject(true);
            r.put("storeId", s.getString("storeId"));
            r.put("storeName", s.getString("storeName"));
            r.put("address", s.getString("address"));
            r.put("cellPhone", s.getString("cellPhone"));
            list.add(r);
        }
        return list;
    }

    // ---- users ----

    private JSONObject user(Params p) {
        JSONObject u = StubServer.find(data(), "users", "userCode", p.str("userCode"));
        if (u == null) throw new Fail("用户不存在，请重新登录");
        return u;
    }

    private JSONObject clerkByPhone(String phone) {
        return StubServer.find(data(), "users", "cellPhone", phone);
    }

    private JSONObject store(String storeId) {
        return StubServer.find(data(), "stores", "storeId", storeId);
    }

    /** The UserInfoBean fields the app reads; passWord only tells whether a login password is set. */
    private JSONObject userJson(JSONObject u) {
        JSONObject store = store(u.getString("storeId"));
        JSONObject r = new JSONObject(true);
        r.put("userCode", u.getString("userCode"));
        r.put("cellPhone", u.getString("cellPhone"));
        r.put("userName", u.getString("userName"));
        r.put("userImage", server.url(u.getString("userImage")));
        r.put("passWord", u.getString("loginPassword") == null ? "" : "set");
        r.put("isSettingPayPw", u.getString("payPassword") == null ? 0 : 1);
        r.put("receiptType", u.getIntValue("receiptType"));
        r.put("storeId", u.getString("storeId"));
        r.put("storeName", store == null ? "" : store.getString("storeName"));
        r.put("accountAmount", u.getBigDecimal("accountAmount").setScale(2).toPlainString());
        r.put("alipayAccount", u.getString("alipayAccount"));
        r.put("alipayTrueName", u.getString("alipayTrueName"));
        return r;
    }

    // ---- helpers ----

    private JSONObject data() {
        return server.data();
    }

    private List<JSONObject> rows(String key) {
        return StubServer.rows(data(), key);
    }

    /** The rows of that array that belong to the user. */
    private List<JSONObject> records(String key, JSONObject u) {
        List<JSONObject> list = new ArrayList<JSONObject>();
        for (JSONObject r : rows(key)) {
            if (u.getString("userCode").equals(r.getString("userCode"))) list.add(r);
        }
        return list;
    }

    private static List<JSONObject> newestFirst(List<JSONObject> list, String timeKey) {
        list.sort((a, b) -> {
            int byTime = b.getString(timeKey).compareTo(a.getString(timeKey));
            return byTime != 0 ? byTime : b.getIntValue("id") - a.getIntValue("id");
        });
        return list;
    }

    /** limit rows from the 1-based offset. */
    private static Rows page(List<?> list, Params p) {
        int limit = p.num("limit");
        int from = p.num("offset") - 1;
        return new Rows(from >= list.size() ? new ArrayList<Object>() : list.subList(from, Math.min(list.size(), from + limit)));
    }

    private int nextId(String key) {
        int max = 0;
        for (JSONObject r : rows(key)) max = Math.max(max, r.getIntValue("id"));
        return max + 1;
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }
}
