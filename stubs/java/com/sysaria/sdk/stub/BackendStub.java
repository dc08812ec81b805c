/**
 * Stand-in for the SDK's back end (a game's server, not rebuilt here). A plain JDK HTTP server on
 * 127.0.0.1 that answers every endpoint the SDK's request classes call, computing each answer from
 * the request and its in-memory state (accounts, sessions, SMS codes, phones, identities, orders).
 * Tests and the README example start it before the SDK's init and stop it afterwards.
 * <p>
 * Answers are {"code":0,"message":"ok","data":...}; a refused request gets code 10001 (20804/20809
 * for pay limits) and a message. Endpoints, relative to {@link #getBaseUrl()}:
 * <ul>
 * <li>config/common (platform) - common config: base_url, pay_url, boss_url, h5_url, Base64
 * encoded, pointing back at this server (api/, pay/, boss/, h5/);</li>
 * <li>api/game/config (gameId, channelId) - game config, the keys SZSDKConfigManager.saveConfigInfo
 * reads, plus whatever {@link #setGameConfigValue} set (alert_content, sdk_update...);</li>
 * <li>api/user/login (username, password), api/user/register (account, password),
 * api/user/third_login (openid, code, type, packageChannel) - the account: LOGIN_ACCOUNT (the
 * account name, also the uid), SESSION_ID, PHONE, NICK_NAME (real name), IDENTITY_ID, IS_ADULT, AGE,
 * ONLINE_PARMAS {MINOR_USE_LIMIT, MINOR_TIP_LIMIT}; third_login adds IS_REGISTER, CHANNEL_ID,
 * CHANNEL_EXT, ext;</li>
 * <li>api/user/real_name (uid, token, nickName, identityId), api/user/password/change (account,
 * oldPassword, password), api/user/password/code (account), api/user/password/reset (account,
 * code, password), api/user/phone/bind_code (phone, uid, token), api/user/phone/bind (+ code),
 * api/user/phone/unbind_code (uid, token), api/user/phone/unbind (uid, token, code) - an SMS code
 * is "sent" to a phone and read back with {@link #getSmsCode};</li>
 * <li>boss/event/install, init, ad_request, role (uid, roleId, actionType...), pay_result -
 * uploads, kept for {@link #getRequests};</li>
 * <li>pay/config (packageId, uid) - package_id, is_szpay, is_pay_h5; pay/channels (packageId,
 * isPayH5) - data is a list of PAYWAY, ICON, URL, PLATFORM, SUBJECT; pay/order (channel plug-in
 * order) - data {order_id, sign_resource}; pay/platform_order (payPlatform, payMethod) - data
 * {order_id, sz_signstr, sign_source, pay_url}; pay/order_status (orderId);</li>
 * <li>h5/... - GET pages: icon/NAME.png, pay, service (with a szsdk://copy?qq= link), kefu,
 * privacy, game, notice, download/NAME (a file for the SDK update).</li>
 * </ul>
 */
package com.sysaria.sdk.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class BackendStub {

    /** The port of baseKey in assets/SysaRiaSDKConfig.txt. */
    public static final int DEFAULT_PORT = 18765;

    private static final int OK = 0;
    private static final int FAIL = 10001;
    private static final int PAY_FORBIDDEN = 20804;
    private static final int PAY_EXCEED = 20809;

    private static class Account {
        String name;
        String password;
        String phone = "";
        String realName = "";
        String identityId = "";
        int age;
        double ordered;
    }

    private static class Order {
        String id;
        String account;
        double price;
        String status = "created";
    }

    private final int port;
    private HttpServer server;
    private final Random random = new Random();
    private int orderCount;

    private final Map<String, Account> accounts = new HashMap<>();
    /** token -> account name */
    private final Map<String, String> sessions = new HashMap<>();
    /** phone -> {purpose, code} of the last code sent there */
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private final Map<String, List<Map<String, String>>> requests = new HashMap<>();
    private final Map<String, String> refusals = new HashMap<>();
    private final Map<String, Object> gameConfigValues = new LinkedHashMap<>();

    private boolean szPay;
    private int payH5 = 1;
    private boolean minorUseLimit;
    private boolean minorTipLimit;
    /** The vivo app id the back end keeps for this package (as in assets/sz_c_config.properties). */
    private String channelAppId = "105000001";

    public BackendStub() {
        this(DEFAULT_PORT);
    }

    public BackendStub(int port) {
        this.port = port;
    }

    public void start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                serve(exchange);
            }
        });
        server.start();
    }

    public void stop() {
        if (server != null) {
            server.stop(0);
            server = null;
        }
    }

    public String getBaseUrl() {
        return "http://127.0.0.1:" + port + "/";
    }

    // ---------------- set and read by tests and the example ----------------

    public synchronized void addAccount(String name, String password) {
        Account account = new Account();
        account.name = name;
        account.password = password;
        accounts.put(name, account);
    }

    /** The account as kept (account, password, phone, realName, identityId, age), or null. */
    public synchronized JSONObject getAccount(String name) {
        Account a = accounts.get(name);
        if (a == null) {
            return null;
        }
        try {
            return new JSONObject().put("account", a.name).put("password", a.password).put("phone", a.phone)
                    .put("realName", a.realName).put("identityId", a.identityId).put("age", a.age);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The last SMS code sent to the phone, or null. */
    public synchronized String getSmsCode(String phone) {
        String[] sent = smsCodes.get(phone);
        return sent == null ? null : sent[1];
    }

    /** The forms received on an endpoint (e.g. "boss/event/role"), oldest first. */
    public synchronized List<Map<String, String>> getRequests(String path) {
        List<Map<String, String>> list = requests.get(path);
        return list == null ? new ArrayList<Map<String, String>>() : new ArrayList<>(list);
    }

    /** Makes an endpoint refuse every request with the message (a download, h5/download/NAME, breaks off halfway); null makes it answer again. */
    public synchronized void refuse(String path, String message) {
        if (message == null) {
            refusals.remove(path);
        } else {
            refusals.put(path, message);
        }
    }

    /** Adds or replaces a key of the game config answer (e.g. alert_content, sdk_update); null removes it. */
    public synchronized void setGameConfigValue(String key, Object value) {
        gameConfigValues.put(key, value);
    }

    public synchronized void setPayConfig(boolean szPay, int payH5) {
        this.szPay = szPay;
        this.payH5 = payH5;
    }

    /** ONLINE_PARMAS of the account answers. */
    public synchronized void setMinorLimits(boolean useLimit, boolean tipLimit) {
        this.minorUseLimit = useLimit;
        this.minorTipLimit = tipLimit;
    }

    // ---------------- HTTP ----------------

    private synchronized void serve(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        try {
            if (path.startsWith("h5/")) {
                page(exchange, path.substring(3), form(exchange.getRequestURI().getRawQuery()));
                return;
            }
            Map<String, String> form = form(readBody(exchange));
            List<Map<String, String>> list = requests.get(path);
            if (list == null) {
                list = new ArrayList<>();
                requests.put(path, list);
            }
            list.add(form);
            JSONObject answer = refusals.containsKey(path) ? result(FAIL, refusals.get(path), null) : answer(path, form);
            if (answer == null) {
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            } else {
                send(exchange, HttpURLConnection.HTTP_OK, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
            }
        } catch (JSONException e) {
            send(exchange, HttpURLConnection.HTTP_INTERNAL_ERROR, "text/plain", String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JSONObject answer(String path, Map<String, String> f) throws JSONException {
        switch (path) {
            case "config/common":
                return commonConfig(f);
            case "api/game/config":
                return result(OK, "ok", gameConfig(f));
            case "api/user/login":
                return login(f);
            case "api/user/register":
                return register(f);
            case "api/user/third_login":
                return thirdLogin(f);
            case "api/user/real_name":
                return realName(f);
            case "api/user/password/change":
                return changePassword(f);
            case "api/user/password/code":
                return forgetPasswordCode(f);
            case "api/user/password/reset":
                return resetPassword(f);
            case "api/user/phone/bind_code":
                return bindPhoneCode(f);
            case "api/user/phone/bind":
                return bindPhone(f);
            case "api/user/phone/unbind_code":
                return unbindPhoneCode(f);
            case "api/user/phone/unbind":
                return unbindPhone(f);
            case "boss/event/install":
            case "boss/event/init":
            case "boss/event/ad_request":
            case "boss/event/pay_result":
                return result(OK, "ok", new JSONObject());
            case "boss/event/role":
                return role(f);
            case "pay/config":
                return payConfig(f);
            case "pay/channels":
                return payChannels(f);
            case "pay/order":
                return createOrder(f, null);
            case "pay/platform_order":
                return createOrder(f, get(f, "payPlatform"));
            case "pay/order_status":
                return orderStatus(f);
            default:
                return null;
        }
    }

    // ---------------- config ----------------

    private JSONObject commonConfig(Map<String, String> f) throws JSONException {
        if (get(f, "platform").isEmpty()) {
            return result(FAIL, "缺少平台参数", null);
        }
        String root = getBaseUrl();
        return result(OK, "ok", new JSONObject()
                .put("base_url", base64(root + "api/"))
                .put("pay_url", base64(root + "pay/"))
                .put("boss_url", base64(root + "boss/"))
                .put("h5_url", base64(root + "h5/")));
    }

    private JSONObject gameConfig(Map<String, String> f) throws JSONException {
        String h5 = getBaseUrl() + "h5/";
        JSONObject config = new JSONObject()
                .put("app_key", "standin-app-key")
                .put("game_id", get(f, "gameId"))
                .put("package_id", get(f, "channelId"))
                .put("kefu_url", h5 + "kefu")
                .put("game_link", h5 + "game")
                .put("privacy_url", h5 + "privacy")
                .put("service_url", h5 + "service")
                .put("is_online", "0")
                .put("report_online_interval", "5")
                .put("channel_label", "")
                .put("is_popup_auth", "1")
                .put("con_pay_types", "1")
                .put("is_auth_channel", "0")
                .put("paysort", new JSONArray());
        for (Map.Entry<String, Object> entry : gameConfigValues.entrySet()) {
            if (entry.getValue() == null) {
                config.remove(entry.getKey());
            } else {
                config.put(entry.getKey(), entry.getValue());
            }
        }
        return config;
    }

    // ---------------- accounts ----------------

    private JSONObject login(Map<String, String> f) throws JSONException {
        Account account = accounts.get(get(f, "username"));
        if (account == null) {
            return result(FAIL, "账号不存在", null);
        }
        if (account.password == null || !account.password.equals(get(f, "password"))) {
            return result(FAIL, "密码错误", null);
        }
        return result(OK, "登录成功", accountData(account, newSession(account)));
    }

    private JSONObject register(Map<String, String> f) throws JSONException {
        String name = get(f, "account");
        String password = get(f, "password");
        if (name.isEmpty() || password.isEmpty()) {
            return result(FAIL, "账号和密码不能为空", null);
        }
        if (accounts.containsKey(name)) {
            return result(FAIL, "账号已存在", null);
        }
        addAccount(name, password);
        Account account = accounts.get(name);
        return result(OK, "注册成功", accountData(account, newSession(account)));
    }

    private JSONObject thirdLogin(Map<String, String> f) throws JSONException {
        String openid = get(f, "openid");
        if (openid.isEmpty() || get(f, "code").isEmpty()) {
            return result(FAIL, "渠道登录信息无效", null);
        }
        String channel = get(f, "packageChannel");
        String name = channel + "_" + openid;
        boolean isRegister = !accounts.containsKey(name);
        if (isRegister) {
            addAccount(name, null);
        }
        Account account = accounts.get(name);
        return result(OK, "登录成功", accountData(account, newSession(account))
                .put("IS_REGISTER", isRegister ? 1 : 0)
                .put("CHANNEL_ID", channel)
                .put("CHANNEL_EXT", get(f, "type"))
                .put("ext", new JSONObject().put("openid", openid).toString()));
    }

    private JSONObject realName(Map<String, String> f) throws JSONException {
        Account account = sessionAccount(f);
        if (account == null) {
            return result(FAIL, "登录已失效，请重新登录", null);
        }
        String name = get(f, "nickName");
        String identityId = get(f, "identityId").toUpperCase();
        if (name.isEmpty()) {
            return result(FAIL, "请输入真实姓名", null);
        }
        int age = ageOf(identityId);
        if (age < 0) {
            return result(FAIL, "身份证号码格式错误", null);
        }
        account.realName = name;
        account.identityId = identityId;
        account.age = age;
        return result(OK, "实名认证成功", identityData(account));
    }

    private JSONObject changePassword(Map<String, String> f) throws JSONException {
        Account account = accounts.get(get(f, "account"));
        if (account == null) {
            return result(FAIL, "账号不存在", null);
        }
        if (account.password == null || !account.password.equals(get(f, "oldPassword"))) {
            return result(FAIL, "原密码错误", null);
        }
        if (get(f, "password").isEmpty()) {
            return result(FAIL, "新密码不能为空", null);
        }
        account.password = get(f, "password");
        return result(OK, "密码修改成功", new JSONObject());
    }

    private JSONObject forgetPasswordCode(Map<String, String> f) throws JSONException {
        Account account = accounts.get(get(f, "account"));
        if (account == null) {
            return result(FAIL, "账号不存在", null);
        }
        if (account.phone.isEmpty()) {
            return result(FAIL, "该账号未绑定手机，请联系客服", null);
        }
        sendCode(account.phone, "reset");
        return result(OK, "验证码已发送", new JSONObject().put("PHONE", masked(account.phone)));
    }

    private JSONObject resetPassword(Map<String, String> f) throws JSONException {
        Account account = accounts.get(get(f, "account"));
        if (account == null) {
            return result(FAIL, "账号不存在", null);
        }
        if (!checkCode(account.phone, "reset", get(f, "code"))) {
            return result(FAIL, "验证码错误", null);
        }
        if (get(f, "password").isEmpty()) {
            return result(FAIL, "新密码不能为空", null);
        }
        account.password = get(f, "password");
        return result(OK, "密码已重置", new JSONObject());
    }

    private JSONObject bindPhoneCode(Map<String, String> f) throws JSONException {
        Account account = sessionAccount(f);
        if (account == null) {
            return result(FAIL, "登录已失效，请重新登录", null);
        }
        String phone = get(f, "phone");
        String refusal = phoneRefusal(account, phone);
        if (refusal != null) {
            return result(FAIL, refusal, null);
        }
        sendCode(phone, "bind");
        return result(OK, "验证码已发送", new JSONObject());
    }

    private JSONObject bindPhone(Map<String, String> f) throws JSONException {
        Account account = sessionAccount(f);
        if (account == null) {
            return result(FAIL, "登录已失效，请重新登录", null);
        }
        String phone = get(f, "phone");
        String refusal = phoneRefusal(account, phone);
        if (refusal != null) {
            return result(FAIL, refusal, null);
        }
        if (!checkCode(phone, "bind", get(f, "code"))) {
            return result(FAIL, "验证码错误", null);
        }
        account.phone = phone;
        return result(OK, "绑定成功", new JSONObject().put("PHONE", phone));
    }

    private JSONObject unbindPhoneCode(Map<String, String> f) throws JSONException {
        Account account = sessionAccount(f);
        if (account == null) {
            return result(FAIL, "登录已失效，请重新登录", null);
        }
        if (account.phone.isEmpty()) {
            return result(FAIL, "该账号未绑定手机", null);
        }
        sendCode(account.phone, "unbind");
        return result(OK, "验证码已发送", new JSONObject());
    }

    private JSONObject unbindPhone(Map<String, String> f) throws JSONException {
        Account account = sessionAccount(f);
        if (account == null) {
            return result(FAIL, "登录已失效，请重新登录", null);
        }
        if (account.phone.isEmpty()) {
            return result(FAIL, "该账号未绑定手机", null);
        }
        if (!checkCode(account.phone, "unbind", get(f, "code"))) {
            return result(FAIL, "验证码错误", null);
        }
        account.phone = "";
        return result(OK, "解绑成功", new JSONObject());
    }

    private JSONObject role(Map<String, String> f) throws JSONException {
        if (!accounts.containsKey(get(f, "uid"))) {
            return result(FAIL, "用户不存在", null);
        }
        return result(OK, "ok", new JSONObject().put("uid", get(f, "uid")).put("roleId", get(f, "roleId"))
                .put("actionType", get(f, "actionType")));
    }

    // ---------------- pay ----------------

    private JSONObject payConfig(Map<String, String> f) throws JSONException {
        if (!accounts.containsKey(get(f, "uid"))) {
            return result(FAIL, "用户不存在", null);
        }
        return result(OK, "ok", new JSONObject().put("package_id", get(f, "packageId"))
                .put("is_szpay", szPay).put("is_pay_h5", payH5));
    }

    private JSONObject payChannels(Map<String, String> f) throws JSONException {
        boolean h5 = "1".equals(get(f, "isPayH5"));
        JSONArray channels = new JSONArray()
                .put(channel("wechat", h5 ? "now_wechat_h5" : "now_wechat_app", "微信支付"))
                .put(channel("alipay", h5 ? "alipay_h5" : "alipay_app", "支付宝支付"));
        return result(OK, "ok", channels);
    }

    private JSONObject channel(String payWay, String platform, String subject) throws JSONException {
        return new JSONObject().put("PAYWAY", payWay).put("ICON", "icon/" + payWay + ".png")
                .put("URL", getBaseUrl() + "h5/pay").put("PLATFORM", platform).put("SUBJECT", subject);
    }

    /**
     * An order for a channel plug-in (platform null) or for one of the SDK's pay channels. Pay
     * limits follow the real-name age: under 8 no pay; under 16 at most 50 a time and 200 in all;
     * under 18 at most 100 a time and 400 in all.
     */
    private JSONObject createOrder(Map<String, String> f, String platform) throws JSONException {
        Account account = accounts.get(get(f, "uid"));
        if (account == null) {
            return result(FAIL, "用户不存在", null);
        }
        double price;
        try {
            price = Double.parseDouble(get(f, "price"));
        } catch (NumberFormatException e) {
            price = 0;
        }
        if (price <= 0) {
            return result(FAIL, "商品金额错误", null);
        }
        if (platform != null && !platform.matches("alipay_h5|alipay_app|now_wechat_h5|now_wechat_app")) {
            return result(FAIL, "不支持的支付方式", null);
        }
        if (!account.identityId.isEmpty() && account.age < 18) {
            if (account.age < 8) {
                return result(PAY_FORBIDDEN, "未满8周岁的用户不能充值", null);
            }
            int single = account.age < 16 ? 50 : 100;
            int total = account.age < 16 ? 200 : 400;
            if (price > single || account.ordered + price > total) {
                return result(PAY_EXCEED, "未成年人单次充值不超过" + single + "元，累计不超过" + total + "元", null);
            }
        }
        Order order = new Order();
        order.id = "SZ" + System.currentTimeMillis() + (++orderCount);
        order.account = account.name;
        order.price = price;
        orders.put(order.id, order);
        account.ordered += price;

        String amount = String.valueOf(Math.round(price * 100));
        String itemName = get(f, "itemName");
        if (platform == null) {
            JSONObject sign = new JSONObject()
                    .put("appId", channelAppId)
                    .put("cpOrderNumber", order.id)
                    .put("orderAmount", amount)
                    .put("productName", itemName)
                    .put("productDesc", itemName)
                    .put("notifyUrl", getBaseUrl() + "pay/notify")
                    .put("extInfo", get(f, "itemOrderId"));
            sign.put("vivoSignature", md5(sign.toString()));
            return result(OK, "ok", new JSONObject().put("order_id", order.id).put("sign_resource", sign));
        }
        JSONObject sign = new JSONObject()
                .put("order_id", order.id)
                .put("amount", amount)
                .put("pay_platform", platform)
                .put("pay_method", get(f, "payMethod"))
                .put("subject", itemName);
        sign.put("sign", md5(sign.toString()));
        String payUrl = platform.endsWith("_h5") ? getBaseUrl() + "h5/pay?order_id=" + order.id + "&platform=" + platform : "";
        return result(OK, "ok", new JSONObject().put("order_id", order.id).put("sz_signstr", sign.toString())
                .put("sign_source", sign).put("pay_url", payUrl));
    }

    private JSONObject orderStatus(Map<String, String> f) throws JSONException {
        Order order = orders.get(get(f, "orderId"));
        if (order == null) {
            return result(FAIL, "订单不存在", null);
        }
        return result(OK, "ok", new JSONObject().put("order_id", order.id).put("status", order.status));
    }

    // ---------------- h5 pages ----------------

    private void page(HttpExchange exchange, String name, Map<String, String> query) throws IOException {
        if (name.startsWith("icon/")) {
            send(exchange, HttpURLConnection.HTTP_OK, "image/png", png(name.hashCode() & 0xFFFFFF));
            return;
        }
        if (name.startsWith("download/")) {
            byte[] file = new byte[64 * 1024];
            new Random(name.hashCode()).nextBytes(file);
            if (refusals.containsKey("h5/" + name)) {
                // A refused download stalls halfway for a second, then breaks off as a dropped
                // connection does.
                exchange.sendResponseHeaders(HttpURLConnection.HTTP_OK, 0);
                exchange.getResponseBody().write(file, 0, file.length / 2);
                exchange.getResponseBody().flush();
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException ignored) {
                }
                throw new IOException(refusals.get("h5/" + name));
            }
            send(exchange, HttpURLConnection.HTTP_OK, "application/octet-stream", file);
            return;
        }
        String body;
        switch (name) {
            case "pay": {
                Order order = orders.get(get(query, "order_id"));
                if (order == null) {
                    body = "<p>订单不存在</p>";
                } else {
                    String app = get(query, "platform").startsWith("alipay") ? "alipays://platformapi/startapp?orderId=" : "weixin://wap/pay?orderId=";
                    body = "<p>订单 " + order.id + "</p><p>金额 " + String.format("%.2f", order.price) + " 元</p>"
                            + "<a href=\"" + app + order.id + "\">去支付</a>";
                }
                break;
            }
            case "service":
                body = "<h3>客服中心</h3><p>QQ 800012345 <a href=\"szsdk://copy?qq=800012345\">复制</a></p>";
                break;
            case "kefu":
            case "privacy":
            case "game":
            case "notice":
                body = "<h3>" + name + "</h3><p>" + get(query, "id") + "</p>";
                break;
            default:
                send(exchange, HttpURLConnection.HTTP_NOT_FOUND, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                return;
        }
        send(exchange, HttpURLConnection.HTTP_OK, "text/html; charset=utf-8",
                ("<html><head><meta charset=\"utf-8\"></head><body>" + body + "</body></html>").getBytes(StandardCharsets.UTF_8));
    }

    // ---------------- helpers ----------------

    private static JSONObject result(int code, String message, Object data) throws JSONException {
        JSONObject result = new JSONObject().put("code", code).put("message", message);
        if (data != null) {
            result.put("data", data);
        }
        return result;
    }

    private JSONObject accountData(Account account, String token) throws JSONException {
        return identityData(account).put("LOGIN_ACCOUNT", account.name).put("SESSION_ID", token).put("PHONE", account.phone);
    }

    private JSONObject identityData(Account account) throws JSONException {
        return new JSONObject()
                .put("NICK_NAME", account.realName)
                .put("IDENTITY_ID", account.identityId)
                .put("IS_ADULT", !account.identityId.isEmpty() && account.age >= 18 ? 1 : 0)
                .put("AGE", account.age)
                .put("ONLINE_PARMAS", new JSONObject().put("MINOR_USE_LIMIT", minorUseLimit ? 1 : 0)
                        .put("MINOR_TIP_LIMIT", minorTipLimit ? 1 : 0));
    }

    private String newSession(Account account) {
        String token = Long.toHexString(random.nextLong()) + Long.toHexString(random.nextLong());
        sessions.put(token, account.name);
        return token;
    }

    /** The account of uid when token is one of its sessions, else null. */
    private Account sessionAccount(Map<String, String> f) {
        String uid = get(f, "uid");
        return uid.equals(sessions.get(get(f, "token"))) ? accounts.get(uid) : null;
    }

    private String phoneRefusal(Account account, String phone) {
        if (!phone.matches("1\\d{10}")) {
            return "手机号格式错误";
        }
        if (!account.phone.isEmpty()) {
            return "账号已绑定手机";
        }
        for (Account other : accounts.values()) {
            if (phone.equals(other.phone)) {
                return "该手机号已绑定其他账号";
            }
        }
        return null;
    }

    private void sendCode(String phone, String purpose) {
        smsCodes.put(phone, new String[]{purpose, String.format("%06d", random.nextInt(1000000))});
    }

    /** A code is good once, for the purpose it was sent for. */
    private boolean checkCode(String phone, String purpose, String code) {
        String[] sent = smsCodes.get(phone);
        if (sent == null || !sent[0].equals(purpose) || !sent[1].equals(code)) {
            return false;
        }
        smsCodes.remove(phone);
        return true;
    }

    /** Age from an 18-character identity number (birth date at 6..14), or -1 when it is not one. */
    private static int ageOf(String identityId) {
        if (!identityId.matches("\\d{17}[\\dX]")) {
            return -1;
        }
        try {
            LocalDate birth = LocalDate.parse(identityId.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            if (birth.isAfter(LocalDate.now())) {
                return -1;
            }
            return Period.between(birth, LocalDate.now()).getYears();
        } catch (DateTimeParseException e) {
            return -1;
        }
    }

    private static String masked(String phone) {
        return phone.substring(0, 3) + "****" + phone.substring(7);
    }

    private static String get(Map<String, String> f, String name) {
        String value = f.get(name);
        return value == null ? "" : value;
    }

    private static String base64(String s) {
        return Base64.getEncoder().encodeToString(s.getBytes(StandardCharsets.UTF_8));
    }

    private static String md5(String s) {
        try {
            StringBuilder sb = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                sb.append(String.format("%02x", b));
            }
            return sb.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, String> form(String encoded) throws IOException {
        Map<String, String> form = new LinkedHashMap<>();
        if (encoded == null || encoded.isEmpty()) {
            return form;
        }
        for (String pair : encoded.split("&")) {
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), "UTF-8");
            form.put(name, eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return form;
    }

    private static String readBody(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) != -1) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange exchange, int status, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(status, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) throws IOException {
        int size = 16;
        ByteArrayOutputStream pixels = new ByteArrayOutputStream();
        DeflaterOutputStream deflater = new DeflaterOutputStream(pixels);
        for (int y = 0; y < size; y++) {
            deflater.write(0);
            for (int x = 0; x < size; x++) {
                deflater.write(rgb >> 16);
                deflater.write(rgb >> 8);
                deflater.write(rgb);
            }
        }
        deflater.close();
        ByteArrayOutputStream header = new ByteArrayOutputStream();
        DataOutputStream h = new DataOutputStream(header);
        h.writeInt(size);
        h.writeInt(size);
        h.write(new byte[]{8, 2, 0, 0, 0});
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(png);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1A, '\n'});
        chunk(out, "IHDR", header.toByteArray());
        chunk(out, "IDAT", pixels.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return png.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(data);
        out.writeInt(data.length);
        out.write(typeBytes);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
