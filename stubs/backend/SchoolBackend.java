// Stand-in for the music school's backend and for the whiteboard cloud's REST room service,
// for development only. In-memory store loaded from a seed JSON file; nothing is persisted.
// Usage: java -cp "<classes>:gson-2.10.1.jar" backend.SchoolBackend [port=8080] [seed=stubs/backend/seed.json]
// School API: POST {base}api/{controller}/{action}, form fields -> {"code":1|0,"msg","time","data"}.
// Whiteboard: POST {base}white/room (name, limit) and POST {base}white/room/join (uuid).
// Files: GET {base}uploads/... from the uploads/ folder beside the seed (placeholder images only).
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.SecureRandom;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;
import java.util.stream.Stream;
import static java.nio.charset.StandardCharsets.UTF_8;

public class SchoolBackend {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final SecureRandom RND = new SecureRandom();

    /** Thrown by a route to refuse the call: becomes code 0 with this message. */
    static class Refuse extends RuntimeException { Refuse(String m) { super(m); } }
    record Reply(Object data, String msg) {}
    interface Route extends Function<Map<String, String>, Reply> {}

    final List<JsonObject> users, courses, docs, messages, categories, videos, levels;
    final JsonObject configs, version;
    // Records that only the real backend would act on.
    final List<JsonObject> feedback = new ArrayList<>(), evaluations = new ArrayList<>(),
            shares = new ArrayList<>(), plays = new ArrayList<>();
    final Map<String, String> smsCodes = new HashMap<>();   // account|event -> code
    final Map<String, JsonObject> rooms = new HashMap<>();  // whiteboard uuid -> room (with token)
    final Map<String, Route> routes = new HashMap<>();
    Path uploads;  // the folder GET uploads/... serves

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = args.length > 1 ? args[1] : "stubs/backend/seed.json";
        SchoolBackend b = new SchoolBackend(JsonParser.parseString(Files.readString(Path.of(seed), UTF_8)).getAsJsonObject());
        b.uploads = Path.of(seed).resolveSibling("uploads");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", b::handle);
        server.start();
        System.out.println("School backend stub on http://127.0.0.1:" + port + "/ (seed " + seed + ")");
    }

    SchoolBackend(JsonObject seed) {
        users = list(seed, "users"); courses = list(seed, "courses"); docs = list(seed, "documents");
        messages = list(seed, "messages"); categories = list(seed, "categories"); videos = list(seed, "videos");
        levels = list(seed, "levels");
        configs = seed.has("configs") ? seed.getAsJsonObject("configs") : new JsonObject();
        version = seed.getAsJsonObject("version");
        for (JsonObject c : courses) fillCourse(c);
        registerRoutes();
    }

    static List<JsonObject> list(JsonObject seed, String key) {
        List<JsonObject> l = new ArrayList<>();
        if (seed.has(key)) for (JsonElement e : seed.getAsJsonArray(key)) l.add(e.getAsJsonObject());
        return l;
    }

    // ---------------------------------------------------------------- HTTP

    synchronized void handle(HttpExchange ex) throws IOException {
        try {
            Map<String, String> p = new HashMap<>();
            parseForm(ex.getRequestURI().getRawQuery(), p);
            parseForm(new String(ex.getRequestBody().readAllBytes(), UTF_8), p);
            List<String> seg = Arrays.stream(ex.getRequestURI().getPath().split("/")).filter(s -> !s.isEmpty()).toList();
            int n = seg.size(), u = seg.indexOf("uploads");
            Map<String, String> shown = new TreeMap<>(p);
            shown.replaceAll((k, v) -> k.contains("password") || k.equals("captcha") ? "***" : v);
            System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " " + shown);
            if (u >= 0 && ex.getRequestMethod().equals("GET")) { serveFile(ex, uploads.resolve(String.join("/", seg.subList(u + 1, n)))); return; }
            if (n >= 2 && seg.get(n - 2).equals("white") && seg.get(n - 1).equals("room")) { whiteCreate(ex, p); return; }
            if (n >= 3 && seg.get(n - 3).equals("white") && seg.get(n - 2).equals("room") && seg.get(n - 1).equals("join")) { whiteJoin(ex, p); return; }
            JsonObject out;
            try {
                Route r = n >= 3 && seg.get(n - 3).equals("api") ? routes.get((seg.get(n - 2) + "/" + seg.get(n - 1)).toLowerCase()) : null;
                if (r == null) throw new Refuse("接口不存在");
                Reply rep = r.apply(p);
                out = obj("code", 1, "msg", rep.msg(), "time", now() + "", "data", rep.data());
            } catch (Refuse | NumberFormatException e) {
                out = obj("code", 0, "msg", e instanceof Refuse ? e.getMessage() : "参数错误", "time", now() + "", "data", null);
            }
            send(ex, 200, out);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, obj("code", 0, "msg", "服务器错误", "time", now() + "", "data", null));
        } finally {
            ex.close();
        }
    }

    static void parseForm(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            if (kv.isEmpty()) continue;
            String[] a = kv.split("=", 2);
            p.put(URLDecoder.decode(a[0], UTF_8), a.length > 1 ? URLDecoder.decode(a[1], UTF_8) : "");
        }
    }

    static void send(HttpExchange ex, int status, JsonElement body) throws IOException {
        send(ex, status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] b) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, b.length);
        ex.getResponseBody().write(b);
    }

    static void serveFile(HttpExchange ex, Path f) throws IOException {
        if (!Files.isRegularFile(f)) { send(ex, 404, obj("code", 0, "msg", "文件不存在")); return; }
        String name = f.getFileName().toString();
        send(ex, 200, "image/" + name.substring(name.lastIndexOf('.') + 1), Files.readAllBytes(f));
    }

    // ---------------------------------------------------------------- whiteboard room service

    void whiteCreate(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject room = new JsonObject();
        room.addProperty("uuid", UUID.randomUUID().toString().replace("-", ""));
        room.addProperty("name", p.getOrDefault("name", ""));
        room.addProperty("limit", num(p.getOrDefault("limit", "0")));
        String token = "ROOMTOKEN-" + hex(24);
        rooms.put(room.get("uuid").getAsString(), obj("room", room, "roomToken", token));
        send(ex, 200, obj("code", 200, "msg", obj("room", room, "roomToken", token)));
    }

    void whiteJoin(HttpExchange ex, Map<String, String> p) throws IOException {
        JsonObject r = rooms.get(p.getOrDefault("uuid", ""));
        if (r == null) send(ex, 404, obj("code", 404, "msg", "room not found"));
        else send(ex, 200, obj("code", 200, "msg", obj("roomToken", r.get("roomToken"))));
    }

    // ---------------------------------------------------------------- school API

    void registerRoutes() {
        // user
        routes.put("user/login", p -> {
            JsonObject u = byAccount(p(p, "account"));
            if (u == null || !s(u, "password").equals(p(p, "password"))) throw new Refuse("账号或密码错误");
            return new Reply(userOut(u), "登录成功");
        });
        routes.put("user/info", p -> new Reply(userOut(user(p, "user_id")), "获取成功"));
        routes.put("user/changepwd", p -> {
            JsonObject u = user(p, "user_id");
            if (!s(u, "password").equals(p(p, "oldpassword"))) throw new Refuse("旧密码错误");
            u.addProperty("password", required(p, "newpassword", "新密码不能为空"));
            return new Reply(null, "修改成功");
        });
        routes.put("sms/send", p -> {
            String account = p(p, "account");
            if (byAccount(account) == null) throw new Refuse("账号不存在");
            String code = String.format("%04d", RND.nextInt(10000));
            smsCodes.put(account + "|" + p(p, "event"), code);
            // The code is only printed to the console, where a real SMS service would deliver it
            // to the account's phone.
            System.out.println("SMS to " + account + ": " + code);
            return new Reply(null, "发送成功");
        });
        routes.put("user/resetpwd", p -> {
            String account = p(p, "account"), key = account + "|resetpwd";
            JsonObject u = byAccount(account);
            if (u == null || !smsCodes.containsKey(key) || !smsCodes.get(key).equals(p(p, "captcha"))) throw new Refuse("验证码错误");
            String pwd = required(p, "newpassword", "新密码不能为空");
            smsCodes.remove(key);
            u.addProperty("password", pwd);
            return new Reply(null, "重置成功");
        });
        routes.put("userdengji/get", p -> new Reply(levels.stream().filter(l -> i(l, "user_id") == num(p(p, "user_id")))
                .findFirst().orElseThrow(() -> new Refuse("暂无等级信息")), "获取成功"));
        routes.put("userdengji/pinggu", p -> {
            evaluations.add(record("user_id", num(p(p, "user_id"))));
            return new Reply(null, "提交成功，老师会尽快为您评估");
        });
        routes.put("fankui/fankui", p -> {
            feedback.add(record("user_id", num(p(p, "user_id")), "content", required(p, "content", "反馈内容不能为空")));
            return new Reply(null, "提交成功");
        });
        // index
        routes.put("index/versionupdate", p -> new Reply(version, "获取成功"));
        routes.put("index/getconfig", p -> {
            JsonElement v = configs.get(p(p, "name"));
            if (v == null) throw new Refuse("配置不存在");
            return new Reply(v.getAsString(), "获取成功");
        });
        // course
        routes.put("course/select", p -> {
            String role = "1".equals(p(p, "is_teacher")) ? "teacher_id" : "stu_user_id";
            int uid = num(p(p, "user_id"));
            return new Reply(page(courses.stream().filter(c -> i(c, role) == uid
                    && (p(p, "status").isEmpty() || s(c, "status").equals(p(p, "status")))), p)
                    .stream().map(this::courseOut).toList(), "获取成功");
        });
        routes.put("course/update", p -> {
            JsonObject c = course(p, "id");
            c.addProperty("status", required(p, "status", "状态不能为空"));
            if (!p(p, "remark").isEmpty()) c.addProperty("remark", p(p, "remark"));
            c.addProperty("updatetime", now());
            return new Reply(null, "更新成功");
        });
        routes.put("course/delete", p -> {
            courses.remove(course(p, "id"));
            return new Reply(null, "删除成功");
        });
        routes.put("course/recordstart", p -> {
            course(p, "course_id").addProperty("_recording_started", now());
            return new Reply("录制已开始", "操作成功");
        });
        routes.put("course/selectwhiteuuid", p -> {
            String uuid = s(course(p, "course_id"), "white_uuid");
            if (uuid.isEmpty()) throw new Refuse("白板尚未创建");
            return new Reply(uuid, "获取成功");
        });
        routes.put("course/updatewhiteuuid", p -> {
            course(p, "course_id").addProperty("white_uuid", required(p, "uuid", "uuid不能为空"));
            return new Reply(null, "保存成功");
        });
        routes.put("course/selectcourseimagedoc", p -> {
            Set<Integer> ids = ids(s(course(p, "course_id"), "_doc_ids"));
            return new Reply(docs.stream().filter(d -> ids.contains(i(d, "id"))).toList(), "获取成功");
        });
        routes.put("course/selectdoc", p -> {
            JsonObject c = course(p, "course_id");
            Set<Integer> ids = ids(p(p, "ids"));
            if (ids.isEmpty()) throw new Refuse("请选择文档");
            c.addProperty("_doc_ids", ids.stream().map(String::valueOf).collect(Collectors.joining(",")));
            c.addProperty("remark", p(p, "remark"));
            return new Reply(null, "选择成功");
        });
        // A teacher gets the own courses; a student every course that holds a slot (as taken() counts them).
        routes.put("course/teachercourse", p -> {
            int uid = num(p(p, "user_id"));
            JsonObject u = byId(users, uid);
            boolean teacher = u != null && i(u, "group_id") == 1;
            return new Reply(courses.stream().filter(c -> (!teacher || i(c, "teacher_id") == uid)
                            && !s(c, "status").equals("4") && s(c, "yueke_date").equals(p(p, "yueke_date"))
                            && s(c, "time_type").equals(p(p, "time_type")))
                    .sorted(Comparator.comparingInt(c -> i(c, "lable"))).map(this::courseOut).toList(), "获取成功");
        });
        routes.put("course/yuyue", p -> {
            JsonObject stu = user(p, "user_id");
            JsonObject teacher = users.stream().filter(u -> i(u, "group_id") == 1).findFirst().orElseThrow(() -> new Refuse("暂无老师"));
            String date = required(p, "yueke_date", "请选择日期"), tt = "1".equals(p(p, "time_type")) ? "1" : "0";
            Set<Integer> labels = ids(p(p, "lable"));
            if (labels.isEmpty()) throw new Refuse("请选择时间段");
            for (int l : labels) {
                slot(tt, l);
                if (taken(date, tt, l)) throw new Refuse("该时间段已被预约");
            }
            String type = "2".equals(p(p, "type")) ? "2" : "1", inst = "2".equals(p(p, "instrument_type")) ? "2" : "1";
            List<JsonObject> booked = new ArrayList<>();
            for (int l : labels) {
                JsonObject c = obj("id", nextId(courses), "name", ("2".equals(inst) ? "小提琴" : "钢琴") + ("2".equals(type) ? "陪练课" : "一对一课"),
                        "teacher_id", i(teacher, "id"), "lable", l, "stu_user_id", i(stu, "id"), "yueke_date", date, "type", type,
                        "instrument_type", inst, "is_notice", "1", "status", "1", "time_type", tt);
                fillCourse(c);
                courses.add(c);
                booked.add(courseOut(c));
            }
            return new Reply(booked, "预约成功");
        });
        routes.put("course/teacheryuyue", p -> {
            int uid = num(p(p, "user_id"));
            Set<Integer> labels = ids(p(p, "lable"));
            List<JsonObject> hit = courses.stream().filter(c -> i(c, "teacher_id") == uid && s(c, "status").equals("1")
                    && labels.contains(i(c, "lable")) && s(c, "yueke_date").equals(p(p, "yueke_date"))
                    && s(c, "time_type").equals(p(p, "time_type"))).toList();
            if (hit.isEmpty()) throw new Refuse("该时间段没有可取消的课程");
            for (JsonObject c : hit) { c.addProperty("status", "4"); c.addProperty("updatetime", now()); }
            return new Reply(null, "已取消" + hit.size() + "节课");
        });
        routes.put("course/pingjia", p -> {
            JsonObject c = course(p, "course_id");
            c.addProperty("_pingjia", required(p, "content", "评价内容不能为空"));
            return new Reply(null, "评价成功");
        });
        // documents
        routes.put("imagedoc/select", p -> new Reply(page(docs.stream().filter(d -> i(d, "user_id") == num(p(p, "user_id"))), p), "获取成功"));
        routes.put("imagedoc/search", p -> new Reply(docs.stream().filter(d -> s(d, "name").contains(p(p, "key"))).toList(), "获取成功"));
        routes.put("imagedoc/share", p -> {
            doc(p);
            shares.add(record("user_id", num(p(p, "user_id")), "doc_id", num(p(p, "id"))));
            return new Reply(null, "分享成功");
        });
        routes.put("imagedoc/delete", p -> {
            JsonObject d = doc(p);
            if (i(d, "user_id") != num(p(p, "user_id"))) throw new Refuse("只能删除自己的文档");
            docs.remove(d);
            return new Reply(null, "删除成功");
        });
        // messages
        routes.put("liuyan/select", p -> {
            int cid = num(p(p, "course_id"));
            return new Reply(messages.stream().filter(m -> i(m, "course_id") == cid)
                    .sorted(Comparator.<JsonObject>comparingLong(m -> lng(m, "createtime")).thenComparingInt(m -> i(m, "id")))
                    .map(this::messageOut).toList(), "获取成功");
        });
        routes.put("liuyan/add", p -> {
            JsonObject author = user(p, "user_id");
            JsonObject m = record("id", nextId(messages), "course_id", num(p(p, "course_id")), "user_id", i(author, "id"),
                    "content", required(p, "content", "留言内容不能为空"), "type", p(p, "type").isEmpty() ? "1" : p(p, "type"));
            messages.add(m);
            return new Reply(messageOut(m), "留言成功");
        });
        // videos
        routes.put("category/select", p -> new Reply(categories.stream()
                .filter(c -> p(p, "type").isEmpty() || s(c, "type").equals(p(p, "type"))).toList(), "获取成功"));
        routes.put("video/videofile", p -> new Reply(page(videos.stream()
                .filter(v -> p(p, "category_id").isEmpty() || i(v, "category_id") == num(p(p, "category_id"))), p), "获取成功"));
        routes.put("video/play", p -> {
            JsonObject r = record();
            for (String k : List.of("video_id", "user_id", "name", "description", "category_id", "url", "image")) r.addProperty(k, p(p, k));
            plays.add(r);
            return new Reply(null, "记录成功");
        });
    }

    // ---------------------------------------------------------------- entities

    /** Public copy: drops server-side fields (password, keys starting with "_"). */
    static JsonObject pub(JsonObject o) {
        JsonObject c = o.deepCopy();
        for (String k : new ArrayList<>(c.keySet())) if (k.startsWith("_") || k.equals("password")) c.remove(k);
        return c;
    }

    JsonObject userOut(JsonObject u) {
        JsonObject o = pub(u);
        int id = i(u, "id");
        o.addProperty("course", courses.stream().filter(c -> (i(c, "teacher_id") == id || i(c, "stu_user_id") == id)
                && !s(c, "status").equals("4")).count());
        return o;
    }

    JsonObject courseOut(JsonObject c) {
        JsonObject o = pub(c);
        JsonObject stu = byId(users, i(c, "stu_user_id")), te = byId(users, i(c, "teacher_id"));
        o.addProperty("type_text", s(c, "type").equals("2") ? "陪练课" : "一对一课");
        o.addProperty("instrument_type_text", s(c, "instrument_type").equals("2") ? "小提琴" : "钢琴");
        o.addProperty("is_notice_text", s(c, "is_notice").equals("1") ? "已提醒" : "未提醒");
        o.addProperty("status_text", switch (s(c, "status")) { case "3" -> "已完成"; case "4" -> "已取消"; default -> "待上课"; });
        o.addProperty("time_type_text", s(c, "time_type").equals("1") ? "50分钟" : "25分钟");
        o.addProperty("stu_user_text", stu == null ? "" : s(stu, "nickname"));
        o.addProperty("teacher_text", te == null ? "" : s(te, "nickname"));
        o.addProperty("stu_account", stu == null ? "" : s(stu, "username"));
        o.addProperty("teacher_account", te == null ? "" : s(te, "username"));
        return o;
    }

    JsonObject messageOut(JsonObject m) {
        JsonObject o = pub(m), u = byId(users, i(m, "user_id"));
        o.add("user", obj("nickname", u == null ? "" : s(u, "nickname"), "avatar", u == null ? "" : s(u, "avatar")));
        return o;
    }

    /** Fills a course's derived and default fields (start_time, end_time, room_id, ...) where missing. */
    void fillCourse(JsonObject c) {
        String tt = s(c, "time_type"), slot = slot(tt, i(c, "lable")), date = s(c, "yueke_date");
        int id = i(c, "id");
        long t = now();
        def(c, "start_time", date + " " + slot);
        def(c, "end_time", date + " " + slot.substring(6));
        def(c, "room_id", "room" + id);
        for (String k : List.of("white_uuid", "remark", "video_url")) def(c, k, "");
        def(c, "is_notice", "1");
        if (!c.has("teacher_room_id")) c.addProperty("teacher_room_id", id);
        if (!c.has("createtime")) c.addProperty("createtime", t);
        if (!c.has("updatetime")) c.addProperty("updatetime", lng(c, "createtime"));
    }

    /** Slot label text "HH:mm-HH:mm": time_type "0" = 27 slots of 25 min every 30 min, "1" = 14 slots of 50 min every hour, from 08:00. */
    static String slot(String timeType, int lable) {
        boolean fifty = "1".equals(timeType);
        if (lable < 0 || lable >= (fifty ? 14 : 27)) throw new Refuse("时间段不存在");
        int start = 8 * 60 + lable * (fifty ? 60 : 30), end = start + (fifty ? 50 : 25);
        return String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60);
    }

    boolean taken(String date, String tt, int lable) {
        return courses.stream().anyMatch(c -> s(c, "yueke_date").equals(date) && s(c, "time_type").equals(tt)
                && i(c, "lable") == lable && !s(c, "status").equals("4"));
    }

    /** Sorts by the "sort" field (numeric, default id) in "order" (asc/desc, default desc), then offset/limit (no limit = all). */
    static List<JsonObject> page(Stream<JsonObject> s, Map<String, String> p) {
        String key = p(p, "sort").isEmpty() ? "id" : p(p, "sort");
        Comparator<JsonObject> cmp = Comparator.<JsonObject>comparingLong(o -> lng(o, key)).thenComparingLong(o -> lng(o, "id"));
        if (!"asc".equalsIgnoreCase(p(p, "order"))) cmp = cmp.reversed();
        int offset = p(p, "offset").isEmpty() ? 0 : num(p(p, "offset")), limit = p(p, "limit").isEmpty() ? 0 : num(p(p, "limit"));
        Stream<JsonObject> r = s.sorted(cmp).skip(Math.max(0, offset));
        return (limit > 0 ? r.limit(limit) : r).toList();
    }

    JsonObject byAccount(String account) {
        return users.stream().filter(u -> s(u, "username").equals(account) && !account.isEmpty()).findFirst().orElse(null);
    }

    JsonObject user(Map<String, String> p, String key) { return find(users, p(p, key), "用户不存在"); }

    JsonObject course(Map<String, String> p, String key) { return find(courses, p(p, key), "课程不存在"); }

    JsonObject doc(Map<String, String> p) { return find(docs, p(p, "id"), "文档不存在"); }

    static JsonObject find(List<JsonObject> l, String id, String refusal) {
        JsonObject o = byId(l, num(id));
        if (o == null) throw new Refuse(refusal);
        return o;
    }

    static JsonObject byId(List<JsonObject> l, int id) {
        return l.stream().filter(o -> i(o, "id") == id).findFirst().orElse(null);
    }

    static int nextId(List<JsonObject> l) {
        return l.stream().mapToInt(o -> i(o, "id")).max().orElse(0) + 1;
    }

    // ---------------------------------------------------------------- small helpers

    static long now() { return System.currentTimeMillis() / 1000; }

    static String p(Map<String, String> p, String k) { return p.getOrDefault(k, "").trim(); }

    static String required(Map<String, String> p, String k, String refusal) {
        if (p(p, k).isEmpty()) throw new Refuse(refusal);
        return p(p, k);
    }

    static int num(String s) { return s.isEmpty() ? 0 : Integer.parseInt(s.trim()); }

    static String s(JsonObject o, String k) {
        JsonElement e = o.get(k);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static int i(JsonObject o, String k) { return (int) lng(o, k); }

    static long lng(JsonObject o, String k) {
        try { return Long.parseLong(s(o, k)); } catch (NumberFormatException e) { return 0; }
    }

    static Set<Integer> ids(String csv) {
        Set<Integer> s = new LinkedHashSet<>();
        for (String x : csv.split(",")) if (!x.isBlank()) s.add(num(x));
        return s;
    }

    static void def(JsonObject o, String k, String v) { if (s(o, k).isEmpty()) o.addProperty(k, v); }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RND.nextBytes(b);
        return HexFormat.of().formatHex(b);
    }

    /** JSON object from key/value pairs. */
    static JsonObject obj(Object... kv) {
        JsonObject o = new JsonObject();
        for (int k = 0; k < kv.length; k += 2) o.add((String) kv[k], kv[k + 1] instanceof JsonElement e ? e : GSON.toJsonTree(kv[k + 1]));
        return o;
    }

    /** A stored record with a createtime. */
    static JsonObject record(Object... kv) {
        JsonObject o = obj(kv);
        o.addProperty("createtime", now());
        return o;
    }
}
