/*
 * Stand-in for the maker's backend (its servers are not part of this project): a small HTTP server on
 * 127.0.0.1 that answers the endpoints the app calls and keeps users, coins, withdraw options and
 * withdrawals in memory. Requests are POSTs with a JSON body; the device id and the user's token come as
 * headers. Every answer is {"code":200,"msg":"ok","data":...}, or another code with a message.
 */
package com.obraren.backend;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.BiFunction;

public class BackendServer {

    /** One user of the app. */
    public static class User {
        public final String id = UUID.randomUUID().toString();
        public String token = "";
        public String wxOpenid = "";
        public String nickname = "";
        public int coin;
        public int signCount;
        public int steps;
        public boolean syncRequested;
        public final List<Float> withdrawals = new ArrayList<>();
    }

    /** An amount that can be withdrawn and the coins it costs. */
    public static class WithdrawOption {
        public final float money;
        public final int coin;

        public WithdrawOption(float money, int coin) {
            this.money = money;
            this.coin = coin;
        }
    }

    private final Map<String, User> usersByDevice = new LinkedHashMap<>();
    private final Map<String, BiFunction<User, JSONObject, Object>> endpoints = new LinkedHashMap<>();
    public final List<WithdrawOption> withdrawOptions = new ArrayList<>();
    /** The exit dialog's configuration (retention test hit, retainConfig); none by default. */
    public volatile JSONObject exitDialogConfig = new JSONObject();
    /** The guide-withdraw test shown on the withdraw page; none by default. */
    public volatile JSONObject jbbWithdrawAb;
    /** The user's groups in the AB tests, by experiment id. */
    public volatile JSONObject abGroups = new JSONObject();
    /** The newest version of the app. */
    public volatile JSONObject latestVersion = new JSONObject().fluentPut("versionCode", 1).fluentPut("versionName", "1.0");
    /** The endpoints called so far, in order. */
    public final List<String> calls = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HttpServer server;

    public BackendServer() {
        withdrawOptions.add(new WithdrawOption(0.3f, 3000));
        withdrawOptions.add(new WithdrawOption(1f, 10000));
        withdrawOptions.add(new WithdrawOption(5f, 50000));
        endpoints.put("api/wx/updateWxUserInfo", this::login);
        endpoints.put("api/user/login", this::login);
        endpoints.put("api/user/checkManyUser", (user, p) -> new JSONObject().fluentPut("many",
                usersByDevice.values().stream().filter(u -> u.wxOpenid.equals(p.getString("wxOpenid"))).distinct().count() > 1));
        endpoints.put("api/user/selectUser", this::selectUser);
        endpoints.put("api/userCreateWithdraw/CreateWithdraw", this::withdraw);
        endpoints.put("api/my/info", (user, p) -> userInfo(user));
        endpoints.put("api/userBalance/getUserWithdrawPage", (user, p) -> withdrawPage());
        endpoints.put("api/logOut", (user, p) -> {
            user.token = "";
            user.wxOpenid = "";
            return new JSONObject();
        });
        endpoints.put("api/step/upload", this::uploadSteps);
        endpoints.put("api/step/reset", (user, p) -> new JSONObject().fluentPut("baseline", user.steps));
        endpoints.put("api/step/reward", (user, p) -> {
            user.coin += p.getIntValue("coins");
            return new JSONObject().fluentPut("coin", user.coin);
        });
        endpoints.put("api/config/exitDialog", (user, p) -> exitDialogConfig);
        endpoints.put("api/ab/groups", (user, p) -> abGroups);
        endpoints.put("api/version/check", (user, p) -> latestVersion);
        endpoints.put("api/dailyActivity", (user, p) -> new JSONObject());
        endpoints.put("api/userProperties", (user, p) -> new JSONObject()
                .fluentPut("coin_balance", user.coin).fluentPut("withdraw_times", user.withdrawals.size()));
    }

    /** Starts on 127.0.0.1 at the port (0: any free port) and returns the server's base URL. */
    public synchronized String start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", this::handle);
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/";
    }

    public void stop() {
        HttpServer stopped;
        synchronized (this) {
            stopped = server;
            server = null;
        }
        if (stopped != null) {
            stopped.stop(0);
        }
    }

    /** The user that a device is signed in as; one is made on the device's first request. */
    public synchronized User user(String deviceId) {
        return usersByDevice.computeIfAbsent(deviceId, d -> new User());
    }

    private void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        BiFunction<User, JSONObject, Object> endpoint = null;
        for (Map.Entry<String, BiFunction<User, JSONObject, Object>> e : endpoints.entrySet()) {
            if (path.endsWith(e.getKey())) {
                endpoint = e.getValue();
                calls.add(e.getKey());
            }
        }
        if (endpoint == null) {
            send(exchange, 404, "no such endpoint: " + path);
            return;
        }
        String body = new String(readAll(exchange.getRequestBody()), StandardCharsets.UTF_8);
        JSONObject params = body.isEmpty() ? new JSONObject() : JSON.parseObject(body);
        JSONObject answer;
        synchronized (this) {
            User user = caller(exchange);
            try {
                answer = new JSONObject().fluentPut("code", 200).fluentPut("msg", "ok")
                        .fluentPut("data", endpoint.apply(user, params));
            } catch (IllegalStateException refused) {
                answer = new JSONObject().fluentPut("code", 500).fluentPut("msg", refused.getMessage());
            }
        }
        send(exchange, 200, answer.toJSONString());
    }

    private User caller(HttpExchange exchange) {
        String token = exchange.getRequestHeaders().getFirst("token");
        if (token != null && !token.isEmpty()) {
            for (User u : usersByDevice.values()) {
                if (token.equals(u.token)) {
                    return u;
                }
            }
        }
        String deviceId = exchange.getRequestHeaders().getFirst("deviceId");
        return user(deviceId == null ? "" : deviceId);
    }

    private Object login(User user, JSONObject params) {
        user.wxOpenid = params.getString("wxOpenid") == null ? "" : params.getString("wxOpenid");
        user.nickname = params.getString("nickname") == null ? "" : params.getString("nickname");
        user.token = UUID.randomUUID().toString();
        return new JSONObject().fluentPut("token", user.token).fluentPut("userId", user.id);
    }

    /** Keeps the highest count of today; asks for a sync once when one is requested for the user. */
    private Object uploadSteps(User user, JSONObject params) {
        if (user.syncRequested) {
            user.syncRequested = false;
            return new JSONObject().fluentPut("sync", true);
        }
        user.steps = Math.max(user.steps, params.getIntValue("steps"));
        return new JSONObject().fluentPut("baseline", user.steps);
    }

    private Object selectUser(User caller, JSONObject params) {
        String openid = params.getString("wxOpenid");
        for (Map.Entry<String, User> e : usersByDevice.entrySet()) {
            if (e.getValue() != caller && e.getValue().wxOpenid.equals(openid)) {
                for (Map.Entry<String, User> device : usersByDevice.entrySet()) {
                    if (device.getValue() == caller) {
                        device.setValue(e.getValue());
                    }
                }
                return new JSONObject().fluentPut("userId", e.getValue().id);
            }
        }
        throw new IllegalStateException("no user with this WeChat account");
    }

    private Object withdraw(User user, JSONObject params) {
        float amount = Float.parseFloat(params.getString("amount"));
        for (WithdrawOption option : withdrawOptions) {
            if (option.money == amount) {
                if (user.coin < option.coin) {
                    throw new IllegalStateException("balance not enough");
                }
                user.coin -= option.coin;
                user.withdrawals.add(amount);
                return new JSONObject().fluentPut("coin", user.coin);
            }
        }
        throw new IllegalStateException("no such amount");
    }

    private JSONObject userInfo(User user) {
        return new JSONObject().fluentPut("coin", user.coin).fluentPut("signCount", user.signCount)
                .fluentPut("showInvitedCodeButton", user.wxOpenid.isEmpty());
    }

    private JSONObject withdrawPage() {
        JSONArray list = new JSONArray();
        for (WithdrawOption option : withdrawOptions) {
            list.add(new JSONObject().fluentPut("show", true).fluentPut("money", option.money).fluentPut("coin", option.coin));
        }
        return new JSONObject().fluentPut("withdrawList", list).fluentPut("jbbWithdrawAb", jbbWithdrawAb);
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange exchange, int status, String body) throws IOException {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        exchange.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(bytes);
        }
    }
}
