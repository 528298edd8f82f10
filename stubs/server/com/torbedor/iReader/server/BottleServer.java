// Stand-in for the plug-in's backend server, which this project does not have: one small HTTP
// server on loopback with an in-memory store, serving the paths the plug-in calls.
// main() starts it alone on the port of the setting social.server.port (default 8360).
package com.torbedor.iReader.server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class BottleServer implements HttpHandler {

    public static final String HELP_PATH = "zyco/h5/bottle_help";
    static final int DAILY_THROWS = 5;

    static class Bottle {
        long topicId;
        long time;
        String owner, picker, content, bookId, bookName, chapterName, bottleType;
        boolean ownerNew, pickerNew, ownerDeleted, pickerDeleted;
        final List<String[]> replies = new ArrayList<>(); // user, content, time
    }

    private final List<Bottle> bottles = new ArrayList<>();
    private final Map<String, String> drift = new HashMap<>();
    private final Map<String, Integer> ages = new HashMap<>();
    private long nextTopicId = 1;
    private HttpServer server;

    public static BottleServer start(int port) throws IOException {
        BottleServer bottleServer = new BottleServer();
        bottleServer.server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        bottleServer.server.createContext("/", bottleServer);
        bottleServer.server.start();
        return bottleServer;
    }

    public void stop() {
        server.stop(0);
    }

    public static void main(String[] args) throws IOException {
        int port = Integer.parseInt(System.getProperty("social.server.port", "8360"));
        start(port);
        System.out.println("drift bottle server stand-in on http://127.0.0.1:" + port + "/");
    }

    @Override
    public void handle(HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath().substring(1);
        String type = "application/json; charset=utf-8";
        String body;
        if (HELP_PATH.equals(path)) {
            type = "text/html; charset=utf-8";
            body = "<html><body><h3>漂流瓶帮助</h3><p>在章节末页点击漂流瓶即可拾取陌生人的读后感；"
                    + "每天最多扔出" + DAILY_THROWS + "个漂流瓶。扔出和拾到的漂流瓶都可以回复。</p></body></html>";
        } else {
            JSONObject answer;
            synchronized (this) {
                answer = answer(path, params(exchange));
            }
            if (answer == null) {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
                return;
            }
            body = answer.toJSONString();
        }
        byte[] bytes = body.getBytes("UTF-8");
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, bytes.length);
        OutputStream out = exchange.getResponseBody();
        out.write(bytes);
        out.close();
    }

    private static Map<String, String> params(HttpExchange exchange) throws IOException {
        InputStream in = exchange.getRequestBody();
        ByteArrayOutputStream form = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            form.write(buffer, 0, n);
        }
        Map<String, String> params = new HashMap<>();
        String query = exchange.getRequestURI().getRawQuery();
        for (String raw : new String[]{query, form.toString("UTF-8")}) {
            if (raw == null || raw.isEmpty()) {
                continue;
            }
            for (String pair : raw.split("&")) {
                int eq = pair.indexOf('=');
                if (eq > 0) {
                    params.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
                }
            }
        }
        return params;
    }

    private JSONObject answer(String path, Map<String, String> p) {
        String usr = p.get("usr");
        if (!path.startsWith("zyco/api/") && !path.startsWith("zyuc/api/")) {
            return null;
        }
        if (usr == null || usr.isEmpty()) {
            return refuse(401, "请先登录");
        }
        try {
            switch (path) {
                case "zyuc/api/homepage/home/privacy":
                    return ok(privacy(usr));
                case "zyuc/api/homepage/home/setprivacy":
                    String status = p.get("status");
                    if (!"8".equals(p.get("kinds")) || !("open".equals(status) || "closed".equals(status))) {
                        return refuse(1, "参数错误");
                    }
                    drift.put(usr, status);
                    return ok(privacy(usr));
                case "zyco/api/bottle/check":
                    return ok(check(usr, "true".equals(p.get("create")), "true".equals(p.get("pick"))));
                case "zyco/api/bottle/create":
                    return create(usr, p);
                case "zyco/api/bottle/pick":
                    return pick(usr);
                case "zyco/api/bottle/drop":
                    return drop(usr, find(p));
                case "zyco/api/bottle/reply":
                    return reply(usr, find(p), p.get("content"));
                case "zyco/api/bottle/list":
                    return list(usr, "true".equals(p.get("created")), Integer.parseInt(p.get("page")), Integer.parseInt(p.get("size")));
                case "zyco/api/bottle/detail":
                    return detail(usr, find(p));
                case "zyco/api/bottle/delete":
                    return delete(usr, find(p), "true".equals(p.get("myMode")));
                case "zyco/api/bottle/clear":
                    for (Bottle bottle : bottles) {
                        bottle.ownerDeleted |= usr.equals(bottle.owner);
                        bottle.pickerDeleted |= usr.equals(bottle.picker);
                    }
                    return ok(null);
                case "zyco/api/bottle/newMsg":
                    return ok(newMsg(usr));
                case "zyco/api/bottle/userTag":
                    Integer.parseInt(p.get("sex"));
                    ages.put(usr, Integer.parseInt(p.get("age")));
                    return ok(null);
                default:
                    return null;
            }
        } catch (NumberFormatException e) {
            return refuse(1, "参数错误");
        }
    }

    private JSONObject privacy(String usr) {
        JSONObject privacy = new JSONObject();
        privacy.put("drift", drift.containsKey(usr) ? drift.get(usr) : "open");
        return privacy;
    }

    private JSONObject check(String usr, boolean create, boolean pick) {
        JSONObject permission = new JSONObject();
        if (create) {
            int left = DAILY_THROWS - thrownToday(usr);
            JSONObject createPermission = new JSONObject();
            createPermission.put("mStatus", left > 0 ? 1 : 0);
            createPermission.put("mForbidUntil", left > 0 ? 0 : startOfDay(LocalDate.now().plusDays(1)));
            createPermission.put("mLeftCount", Math.max(left, 0));
            permission.put("createPermission", createPermission);
        }
        if (pick) {
            int notRead = 0;
            for (Bottle bottle : bottles) {
                if (!usr.equals(bottle.owner) && bottle.picker == null) {
                    notRead++;
                }
            }
            JSONObject pickPermission = new JSONObject();
            pickPermission.put("pickCountNotRead", notRead);
            permission.put("pickPermission", pickPermission);
        }
        return permission;
    }

    private int thrownToday(String usr) {
        long today = startOfDay(LocalDate.now());
        int thrown = 0;
        for (Bottle bottle : bottles) {
            if (usr.equals(bottle.owner) && bottle.time >= today) {
                thrown++;
            }
        }
        return thrown;
    }

    private static long startOfDay(LocalDate day) {
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    private JSONObject create(String usr, Map<String, String> p) {
        String content = p.get("content");
        if (content == null || content.trim().isEmpty()) {
            return refuse(1, "内容不能为空");
        }
        if (thrownToday(usr) >= DAILY_THROWS) {
            return refuse(2, "今天的漂流瓶已经扔完了");
        }
        Bottle bottle = new Bottle();
        bottle.topicId = nextTopicId++;
        bottle.time = System.currentTimeMillis();
        bottle.owner = usr;
        bottle.content = content;
        bottle.bookId = p.get("bookId");
        bottle.bookName = p.get("bookName");
        bottle.chapterName = p.get("chapterName");
        bottle.bottleType = p.get("bottleType");
        bottles.add(bottle);
        JSONObject created = new JSONObject();
        created.put("topicId", String.valueOf(bottle.topicId));
        return ok(created);
    }

    private JSONObject pick(String usr) {
        for (Bottle bottle : bottles) {
            if (!usr.equals(bottle.owner) && bottle.picker == null) {
                bottle.picker = usr;
                bottle.pickerNew = false;
                bottle.pickerDeleted = false;
                JSONObject picked = new JSONObject();
                picked.put("topicId", String.valueOf(bottle.topicId));
                picked.put("content", bottle.content);
                picked.put("bookId", bottle.bookId);
                picked.put("bookName", bottle.bookName);
                picked.put("chapterName", bottle.chapterName);
                picked.put("age", ages.containsKey(bottle.owner) ? ages.get(bottle.owner) : 0);
                return ok(picked);
            }
        }
        return refuse(3, "海里暂时没有漂流瓶");
    }

    private Bottle find(Map<String, String> p) {
        long topicId = Long.parseLong(p.get("topicId"));
        for (Bottle bottle : bottles) {
            if (bottle.topicId == topicId) {
                return bottle;
            }
        }
        return null;
    }

    private static boolean mine(String usr, Bottle bottle) {
        return bottle != null && (usr.equals(bottle.owner) || usr.equals(bottle.picker));
    }

    private JSONObject drop(String usr, Bottle bottle) {
        if (bottle == null || !usr.equals(bottle.picker)) {
            return refuse(4, "不是你拾到的漂流瓶");
        }
        bottle.picker = null;
        bottle.pickerNew = false;
        return ok(null);
    }

    private JSONObject reply(String usr, Bottle bottle, String content) {
        if (!mine(usr, bottle)) {
            return refuse(4, "不是你的漂流瓶");
        }
        if (content == null || content.trim().isEmpty()) {
            return refuse(1, "内容不能为空");
        }
        bottle.replies.add(new String[]{usr, content, String.valueOf(System.currentTimeMillis())});
        if (usr.equals(bottle.owner)) {
            bottle.pickerNew = bottle.picker != null;
        } else {
            bottle.ownerNew = true;
        }
        return ok(null);
    }

    private JSONObject list(String usr, boolean created, int page, int size) {
        JSONArray rows = new JSONArray();
        for (int i = bottles.size() - 1; i >= 0; i--) {
            Bottle bottle = bottles.get(i);
            boolean listed = created ? usr.equals(bottle.owner) && !bottle.ownerDeleted
                    : usr.equals(bottle.picker) && !bottle.pickerDeleted;
            if (listed) {
                JSONObject row = new JSONObject();
                row.put("topicId", String.valueOf(bottle.topicId));
                row.put("content", bottle.content);
                row.put("bookName", bottle.bookName);
                row.put("bottleType", bottle.bottleType);
                row.put("time", bottle.time);
                row.put("hasNewReply", created ? bottle.ownerNew : bottle.pickerNew);
                rows.add(row);
            }
        }
        int from = Math.min(Math.max(page - 1, 0) * size, rows.size());
        JSONObject list = new JSONObject();
        if (from < rows.size()) {
            // an empty page comes back without a list
            list.put("mBottles", rows.subList(from, Math.min(from + size, rows.size())));
        }
        return ok(list);
    }

    private JSONObject detail(String usr, Bottle bottle) {
        if (!mine(usr, bottle)) {
            return refuse(4, "不是你的漂流瓶");
        }
        if (usr.equals(bottle.owner)) {
            bottle.ownerNew = false;
        } else {
            bottle.pickerNew = false;
        }
        JSONArray replies = new JSONArray();
        for (String[] reply : bottle.replies) {
            JSONObject row = new JSONObject();
            row.put("content", reply[1]);
            row.put("time", Long.parseLong(reply[2]));
            row.put("mine", usr.equals(reply[0]));
            replies.add(row);
        }
        JSONObject detail = new JSONObject();
        detail.put("topicId", String.valueOf(bottle.topicId));
        detail.put("content", bottle.content);
        detail.put("bookName", bottle.bookName);
        detail.put("time", bottle.time);
        detail.put("replies", replies);
        return ok(detail);
    }

    private JSONObject delete(String usr, Bottle bottle, boolean myMode) {
        if (bottle != null && myMode && usr.equals(bottle.owner)) {
            bottle.ownerDeleted = true;
        } else if (bottle != null && !myMode && usr.equals(bottle.picker)) {
            bottle.pickerDeleted = true;
        } else {
            return refuse(4, "不是你的漂流瓶");
        }
        return ok(null);
    }

    private JSONObject newMsg(String usr) {
        boolean created = false;
        boolean picked = false;
        for (Bottle bottle : bottles) {
            created |= usr.equals(bottle.owner) && !bottle.ownerDeleted && bottle.ownerNew;
            picked |= usr.equals(bottle.picker) && !bottle.pickerDeleted && bottle.pickerNew;
        }
        JSONObject result = new JSONObject();
        result.put("has_new_reply", created || picked);
        result.put("c_has_new_reply", created);
        result.put("p_has_new_reply", picked);
        return result;
    }

    private static JSONObject ok(Object data) {
        JSONObject answer = refuse(0, "");
        answer.put("data", data);
        return answer;
    }

    private static JSONObject refuse(int code, String msg) {
        JSONObject answer = new JSONObject();
        answer.put("code", code);
        answer.put("msg", msg);
        return answer;
    }
}
