/*
 * STAND-IN for the app's backend API (the server behind AppService and OkGo's video upload),
 * which these machines cannot reach. A small working server on this machine: it holds its data
 * in memory, seeded from a JSON data file, and computes every answer from that data and from
 * what the app sends. Its SMS sending is a sign-in stand-in: the code is printed on this console.
 *
 * Usage, alone:
 *   javac -cp gson.jar -d classes stubs/server/java/standin/*.java
 *   java -cp classes:gson.jar standin.ApiServer 8080 stubs/server/sample-data.json
 * (port 0 = any free port); it prints its URL, e.g. http://127.0.0.1:8080/ , which the app takes
 * as -Dserver.url=... . In tests: ApiServer s = ApiServer.start(0, dataFile); s.url(); s.stop().
 * Data file (JSON; sample-data.json shows every key; the text {base} stands for this URL):
 *   page_size, sms_ttl_seconds, class_name;
 *   banners [{image, title, link}]; homework_index [{title}];
 *   users [{id, identity_card (the sign-in ID), name, mobile, avatar}];
 *   protocols {flag: {title, content}};
 *   assignments [{id (numeric), kind "homework"|"class", type (as the app sends it, "1"), title, content}];
 *   feedback [{assignment_id, user_id, class_feedback, teacher_feedback, job_evaluation}];
 *   trees {type ("fq"): {introduce {...}, category [...]}} in TreeRespBean's shape, returned as is;
 *   questions [{id, title, type, category, options [{key, value}], right (a key), analysis, analysis_image []}];
 *   studies [{id, title, content, video, question_id}];
 *   forum_categories [{id, name, remark}];
 *   forum [{id, category_id, user_id, title, content, image [], audio, views, created_at (epoch s)}];
 *   comments [{id, forum_id, parent_id ("0" = on the post), user_id, content, created_at}].
 * Ids the server makes count from 1000. Submissions, answers, likes, tokens and uploads live in
 * memory only (uploads in a temp dir, served back under files/).
 *
 * Every answer is the app's envelope {http_code:"200", success:"true"|"false", msg, data,
 * pagination{page,pageSize,total,pageCount}}; a refusal is success "false" with a msg.
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ApiServer {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    static final String TOKEN_TYPE = "Bearer ";

    private final HttpServer http;
    private final ExecutorService pool;
    private final File uploadDir;
    private final JsonObject data;
    private final int pageSize;
    private final long smsTtlMillis;
    private final SecureRandom random = new SecureRandom();

    private final Map<String, String[]> smsCodes = new HashMap<>();      // identity_card -> {code, expiry ms}
    private final Map<String, String> tokens = new HashMap<>();          // live access_token -> user id
    private final Map<String, Map<String, List<String>>> submissions = new HashMap<>(); // "assignment|user" -> fields
    private final Map<String, String> uploadNames = new HashMap<>();     // served URL -> original name
    private final Map<String, String[]> answers = new HashMap<>();       // "question|user" -> {content, score}
    private final List<JsonObject> posts = new ArrayList<>();
    private final List<JsonObject> comments = new ArrayList<>();
    private final Map<String, Set<String>> likes = new HashMap<>();      // "forum:ID" / "comment:ID" -> user ids
    private int nextId = 1000;

    private ApiServer(int port, File dataJson) throws IOException {
        // It listens only on the loopback address, so unlike the remote backend it stands in for,
        // only this machine can reach it.
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        uploadDir = Files.createTempDirectory("standin-uploads").toFile();
        uploadDir.deleteOnExit();
        String text = new String(Files.readAllBytes(dataJson.toPath()), StandardCharsets.UTF_8);
        data = new JsonParser().parse(text.replace("{base}", url())).getAsJsonObject();
        pageSize = data.has("page_size") ? data.get("page_size").getAsInt() : 10;
        smsTtlMillis = 1000L * (data.has("sms_ttl_seconds") ? data.get("sms_ttl_seconds").getAsInt() : 300);
        for (JsonElement e : arr(data, "forum")) posts.add(e.getAsJsonObject().deepCopy());
        for (JsonElement e : arr(data, "comments")) comments.add(e.getAsJsonObject().deepCopy());
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
    }

    /** Starts the server on 127.0.0.1:port (0 = any free port) with the data of dataJson. */
    public static ApiServer start(int port, File dataJson) {
        try {
            ApiServer s = new ApiServer(port, dataJson);
            s.http.start();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stand-in server did not start: " + e, e);
        }
    }

    /** "http://127.0.0.1:PORT/" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort() + "/";
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
        File[] files = uploadDir.listFiles();
        if (files != null) for (File f : files) f.delete();
        uploadDir.delete();
    }

    public static void main(String[] args) {
        if (args.length < 2) {
            System.err.println("usage: java standin.ApiServer PORT DATA.json");
            System.exit(2);
        }
        ApiServer s = start(Integer.parseInt(args[0]), new File(args[1]));
        System.out.println("stand-in API server at " + s.url());
    }

    // ---------------------------------------------------------------- HTTP plumbing

    /** One request: its path (no leading or trailing "/"), fields (query + form), upload and user. */
    static final class Req {
        String path;
        final Map<String, List<String>> fields = new HashMap<>();
        String uploadName;      // the "file" part's file name, decoded
        byte[] upload;
        String token;           // the Authorization header's token, live or not
        String user;            // user id of a live token, or null
        String get(String k) {
            List<String> v = fields.get(k);
            return v == null || v.isEmpty() ? "" : v.get(0);
        }
        List<String> all(String k) {
            List<String> v = fields.get(k);
            return v == null ? new ArrayList<String>() : v;
        }
    }

    /** Thrown to answer with a refusal. */
    static final class Refusal extends RuntimeException {
        Refusal(String msg) { super(msg); }
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath().trim().replaceAll("^/+|/+$", "");
            if (ex.getRequestMethod().equals("GET") && path.startsWith("files/")) {
                serveFile(ex, path.substring("files/".length()));
                return;
            }
            Req r = new Req();
            r.path = path;
            parseForm(ex.getRequestURI().getRawQuery(), r.fields);
            byte[] body = readAll(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.startsWith("multipart/form-data")) {
                parseMultipart(body, type, r);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), r.fields);
            }
            Map<String, Object> reply;
            synchronized (this) {
                String auth = ex.getRequestHeaders().getFirst("Authorization");
                if (auth != null && auth.startsWith(TOKEN_TYPE)) {
                    r.token = auth.substring(TOKEN_TYPE.length());
                    r.user = tokens.get(r.token);
                }
                try {
                    Object[] a = route(r);
                    reply = a.length == 0 ? envelope("404", false, "no such request: " + path, null, 0, 1, 0)
                            : a.length == 1 ? envelope("200", true, "ok", a[0], 1, pageSize, sizeOf(a[0]))
                            : envelope("200", true, "ok", a[0], (Integer) a[1], pageSize, (Integer) a[2]);
                } catch (Refusal refusal) {
                    // the video upload's reader dereferences data, so it gets an empty object
                    reply = envelope("200", false, refusal.getMessage(),
                            path.equals("common/upload/video") ? new JsonObject() : null, 1, pageSize, 0);
                }
            }
            send(ex, reply.get("http_code").equals("404") ? 404 : 200, reply);
        } catch (RuntimeException e) {
            e.printStackTrace();
            send(ex, 500, envelope("500", false, "server error: " + e, null, 0, 1, 0));
        } finally {
            ex.close();
        }
    }

    private static Map<String, Object> envelope(String code, boolean ok, String msg, Object data, int page, int size, int total) {
        Map<String, Object> pagination = new LinkedHashMap<>();
        pagination.put("page", String.valueOf(page));
        pagination.put("pageSize", String.valueOf(size));
        pagination.put("total", String.valueOf(total));
        pagination.put("pageCount", String.valueOf(size <= 0 ? 0 : (total + size - 1) / size));
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("http_code", code);
        m.put("success", String.valueOf(ok));
        m.put("msg", msg);
        m.put("data", data);
        m.put("pagination", pagination);
        return m;
    }

    private static void send(HttpExchange ex, int status, Object body) throws IOException {
        byte[] bytes = GSON.toJson(body).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(status, bytes.length);
        try (OutputStream o = ex.getResponseBody()) { o.write(bytes); }
    }

    private void serveFile(HttpExchange ex, String name) throws IOException {
        File f = new File(uploadDir, name);
        if (name.contains("/") || name.contains("..") || !f.isFile()) {
            ex.sendResponseHeaders(404, -1);
            return;
        }
        String type = Files.probeContentType(f.toPath());
        ex.getResponseHeaders().set("Content-Type", type == null ? "application/octet-stream" : type);
        ex.sendResponseHeaders(200, f.length());
        try (OutputStream o = ex.getResponseBody()) { Files.copy(f.toPath(), o); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
        return out.toByteArray();
    }

    private static void parseForm(String s, Map<String, List<String>> into) {
        if (s == null || s.isEmpty()) return;
        for (String pair : s.split("&")) {
            int eq = pair.indexOf('=');
            String k = decode(eq < 0 ? pair : pair.substring(0, eq)).trim();
            String v = eq < 0 ? "" : decode(pair.substring(eq + 1));
            into.computeIfAbsent(k, x -> new ArrayList<>()).add(v);
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    /** Reads the parts of a multipart body: the "file" part becomes the upload, others fields. */
    private static void parseMultipart(byte[] body, String type, Req r) {
        int b = type.indexOf("boundary=");
        if (b < 0) return;
        String boundary = type.substring(b + 9).replace("\"", "").split(";")[0].trim();
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
            start += 2; // CRLF after the boundary
            int next = indexOf(body, delim, start);
            if (next < 0) break;
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd < 0 || headerEnd > next) break;
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentEnd = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - headerEnd - 4)];
            System.arraycopy(body, headerEnd + 4, content, 0, content.length);
            String name = headerParam(headers, "name");
            String fileName = headerParam(headers, "filename");
            if (fileName != null && "file".equals(name)) {
                r.uploadName = decode(fileName);
                r.upload = content;
            } else if (name != null) {
                r.fields.computeIfAbsent(name, x -> new ArrayList<>()).add(new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerParam(String headers, String key) {
        java.util.regex.Matcher m = java.util.regex.Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) if (hay[i + j] != needle[j]) continue outer;
            return i;
        }
        return -1;
    }

    // ---------------------------------------------------------------- the API

    /**
     * Answers one request: {} = no such request; {data} = one object; {list page, page, total}.
     */
    private Object[] route(Req r) {
        switch (r.path) {
            case "banner/banner/index": return one(arr(data, "banners"));
            case "assignment/assignment/index": return one(arr(data, "homework_index"));
            case "article/page/show": return one(find(obj(data, "protocols"), r.get("flag"), "没有该文章"));
            case "common/sms/captcha": return sendCode(r);
            case "user/login/with-code": return login(r);
            case "user/user/update-status":
                needUser(r);
                tokens.remove(r.token);
                return one(new ArrayList<>());
            case "assignment/assignment/list": return homeworkList(r, "homework");
            case "assignment/assignment/class-list": return homeworkList(r, "class");
            case "assignment/assignment/class-show": return classShow(r);
            case "assignment/assignment/create": return submit(r);
            case "assignment/assignment/show": needUser(r); assignment(r.get("assignments_id")); return one(new JsonObject());
            case "common/upload/image": return upload(r, "image");
            case "common/upload/audio": return upload(r, "audio");
            case "common/upload/file": return upload(r, "file");
            case "common/upload/video": return upload(r, "video");
            case "forum/forum/index": return forumList(r);
            case "forum/forum/show": return forumShow(r);
            case "forum/forum/create": return forumCreate(r);
            case "forum/forum/reply": return comment(r, post(r.get("forum_id")), null);
            case "forum/comment/reply": return reply(r);
            case "forum/forum/enjoy": post(r.get("forum_id")); return like(r, "forum:" + r.get("forum_id"));
            case "forum/comment/enjoy": comment(r.get("comment_id")); return like(r, "comment:" + r.get("comment_id"));
            case "forum/comment/index": post(r.get("forum_id")); return commentList(r.get("forum_id"), "0", true);
            case "forum/comment/comment": comment(r.get("comment_id")); return commentList(null, r.get("comment_id"), false);
            case "question/category/tree": return one(find(obj(data, "trees"), r.get("type"), "没有该科目"));
            case "question/question/show": return questionShow(r);
            case "question/answer/create": return answer(r);
            case "study/study/show": return studyShow(r);
            default: return new Object[0];
        }
    }

    private Object[] sendCode(Req r) {
        String id = r.get("identity_card").trim();
        if (id.isEmpty()) throw new Refusal("请输入身份证号");
        userByCard(id);
        String code = String.format("%06d", random.nextInt(1000000));
        long expiry = System.currentTimeMillis() + smsTtlMillis;
        smsCodes.put(id, new String[]{code, String.valueOf(expiry)});
        System.out.println("[stand-in SMS] code for " + id + ": " + code + " (valid " + smsTtlMillis / 1000 + " s)");
        JsonObject o = new JsonObject();
        o.addProperty("invalid_at", String.valueOf(expiry / 1000));
        return one(o);
    }

    private Object[] login(Req r) {
        String id = r.get("identity_card").trim();
        JsonObject user = userByCard(id);
        String[] sent = smsCodes.get(id);
        if (sent == null || r.get("code").trim().isEmpty()) throw new Refusal("请先获取验证码");
        if (System.currentTimeMillis() > Long.parseLong(sent[1])) {
            smsCodes.remove(id);
            throw new Refusal("验证码已过期");
        }
        if (!sent[0].equals(r.get("code").trim())) throw new Refusal("验证码错误");
        smsCodes.remove(id);
        String token = UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, str(user, "id"));
        JsonObject o = new JsonObject();
        o.addProperty("access_token", token);
        o.addProperty("token_type", TOKEN_TYPE);
        o.add("user", userBean(str(user, "id")));
        return one(o);
    }

    private Object[] homeworkList(Req r, String kind) {
        String user = needUser(r);
        List<Object> rows = new ArrayList<>();
        for (JsonElement e : arr(data, "assignments")) {
            JsonObject a = e.getAsJsonObject();
            if (!kind.equals(str(a, "kind")) || !r.get("type").equals(str(a, "type"))) continue;
            Map<String, List<String>> sub = submissions.get(str(a, "id") + "|" + user);
            Map<String, Object> row = new LinkedHashMap<>();
            if (kind.equals("homework")) {
                row.put("id", str(a, "id"));
                row.put("title", str(a, "title"));
                row.put("user_fulfill", sub == null ? "0" : "1");
            } else {
                JsonObject fb = feedback(str(a, "id"), user);
                row.put("id", Integer.parseInt(str(a, "id")));
                row.put("class_name", str(a, "title"));
                row.put("class_feedback", str(fb, "class_feedback").isEmpty() ? 0 : 1);
                row.put("teacher_feedback", str(fb, "teacher_feedback").isEmpty() ? 0 : 1);
                row.put("student_feedback", 0);
                row.put("status", sub == null ? 0 : fb.size() == 0 ? 1 : 2);
            }
            rows.add(row);
        }
        int page = page(r);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("class_name", str(data, "class_name"));
        o.put("data", slice(rows, page));
        return new Object[]{o, page, rows.size()};
    }

    private Object[] classShow(Req r) {
        String user = needUser(r);
        JsonObject a = assignment(r.get("assignments_id"));
        Map<String, List<String>> sub = submissions.get(str(a, "id") + "|" + user);
        if (sub == null) sub = new HashMap<>();
        JsonObject fb = feedback(str(a, "id"), user);
        List<Object> files = new ArrayList<>();
        for (String url : list(sub, "file[]")) {
            Map<String, String> f = new LinkedHashMap<>();
            f.put("original", uploadNames.containsKey(url) ? uploadNames.get(url) : url.substring(url.lastIndexOf('/') + 1));
            f.put("file", url);
            files.add(f);
        }
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("content", str(a, "content"));
        o.put("user_fulfill_content", sub.containsKey("content") ? sub.get("content").get(0) : "");
        o.put("image", list(sub, "image[]"));
        o.put("video", list(sub, "video[]"));
        o.put("audio", list(sub, "audio[]"));
        o.put("file", files);
        o.put("class_feedback", str(fb, "class_feedback"));
        o.put("teacher_feedback", str(fb, "teacher_feedback"));
        o.put("job_evaluation", str(fb, "job_evaluation"));
        return one(o);
    }

    private Object[] submit(Req r) {
        String user = needUser(r);
        JsonObject a = assignment(r.get("assignments_id"));
        Map<String, List<String>> sub = new HashMap<>();
        sub.put("content", Collections.singletonList(r.get("content")));
        boolean any = !r.get("content").trim().isEmpty();
        for (String k : new String[]{"image[]", "audio[]", "video[]", "file[]"}) {
            List<String> v = new ArrayList<>();
            for (String s : r.all(k)) if (!s.trim().isEmpty()) v.add(s);
            sub.put(k, v);
            any |= !v.isEmpty();
        }
        if (!any) throw new Refusal("您未作答或未修改任何内容~");
        submissions.put(str(a, "id") + "|" + user, sub);
        return one(new ArrayList<>());
    }

    private Object[] upload(Req r, String type) {
        if (r.upload == null) throw new Refusal("没有收到文件");
        String original = r.uploadName == null || r.uploadName.isEmpty() ? type : r.uploadName;
        String stored = (nextId++) + "-" + original.replaceAll("[^A-Za-z0-9._-]", "_");
        try {
            Files.write(new File(uploadDir, stored).toPath(), r.upload);
        } catch (IOException e) {
            throw new Refusal("保存失败: " + e.getMessage());
        }
        String url = url() + "files/" + stored;
        uploadNames.put(url, original);
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("type", type);
        o.put("original", original);
        o.put("size", String.valueOf(r.upload.length));
        if (type.equals("image")) {
            o.put("title", original);
            o.put("filePath", "files/" + stored);
        } else {
            o.put("name", stored);
            o.put("path", "files/" + stored);
        }
        o.put("url", url);
        return one(o);
    }

    // forum ------------------------------------------------------------

    private Object[] forumList(Req r) {
        List<JsonObject> sorted = new ArrayList<>(posts);
        sorted.sort((x, y) -> {
            int c = Long.compare(num(y, "created_at"), num(x, "created_at"));
            return c != 0 ? c : Long.compare(num(y, "id"), num(x, "id"));
        });
        List<Object> rows = new ArrayList<>();
        for (JsonObject p : sorted) {
            Map<String, Object> row = postBean(p);
            row.remove("content");
            JsonObject category = find(arrAsObj(data, "forum_categories"), str(p, "category_id"), null);
            row.put("category", category);
            rows.add(row);
        }
        int page = page(r);
        return new Object[]{slice(rows, page), page, rows.size()};
    }

    private Object[] forumShow(Req r) {
        JsonObject p = post(r.get("forum_id"));
        p.addProperty("views", String.valueOf(num(p, "views") + 1));
        return one(postBean(p));
    }

    private Object[] forumCreate(Req r) {
        String user = needUser(r);
        if (r.get("title").trim().isEmpty() || r.get("content").trim().isEmpty()) throw new Refusal("标题和内容不能为空");
        JsonObject p = new JsonObject();
        p.addProperty("id", String.valueOf(nextId++));
        p.addProperty("category_id", r.get("category_id"));
        p.addProperty("user_id", user);
        p.addProperty("title", r.get("title").trim());
        p.addProperty("content", r.get("content").trim());
        p.addProperty("audio", r.get("audio"));
        p.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        JsonArray images = new JsonArray();
        for (String s : r.all("image[]")) if (!s.trim().isEmpty()) images.add(s);
        p.add("image", images);
        posts.add(p);
        return one(idOf(p));
    }

    private Object[] reply(Req r) {
        JsonObject c = comment(r.get("comment_id"));
        // a reply to a reply joins the top comment's replies
        if (!"0".equals(str(c, "parent_id"))) c = comment(str(c, "parent_id"));
        return comment(r, post(str(c, "forum_id")), c);
    }

    private Object[] comment(Req r, JsonObject post, JsonObject parent) {
        String user = needUser(r);
        if (r.get("content").trim().isEmpty()) throw new Refusal("内容不能为空");
        JsonObject c = new JsonObject();
        c.addProperty("id", String.valueOf(nextId++));
        c.addProperty("forum_id", str(post, "id"));
        c.addProperty("parent_id", parent == null ? "0" : str(parent, "id"));
        c.addProperty("user_id", user);
        c.addProperty("content", r.get("content").trim());
        c.addProperty("created_at", String.valueOf(System.currentTimeMillis() / 1000));
        comments.add(c);
        return one(idOf(c));
    }

    /** Each user's like counts once: a second like leaves the count as it is. */
    private Object[] like(Req r, String key) {
        String user = needUser(r);
        Set<String> who = likes.computeIfAbsent(key, k -> new HashSet<>());
        who.add(user);
        JsonObject o = new JsonObject();
        o.addProperty("enjoys", String.valueOf(who.size()));
        return one(o);
    }

    /** A post's comments (newest first, each with its replies) or a comment's replies (oldest first). */
    private Object[] commentList(String forumId, String parentId, boolean withChildren) {
        List<Object> rows = new ArrayList<>();
        for (JsonObject c : comments) {
            if (!str(c, "parent_id").equals(parentId) || (forumId != null && !str(c, "forum_id").equals(forumId))) continue;
            Map<String, Object> row = commentBean(c);
            if (withChildren) {
                row.put("child", commentList(null, str(c, "id"), false)[0]);
                rows.add(0, row);
            } else {
                rows.add(row);
            }
        }
        return new Object[]{rows, 1, rows.size()};
    }

    private Map<String, Object> postBean(JsonObject p) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "category_id", "user_id", "title", "content", "audio", "created_at"}) o.put(k, str(p, k));
        o.put("views", String.valueOf(num(p, "views")));
        int replies = 0;
        for (JsonObject c : comments) if (str(c, "forum_id").equals(str(p, "id"))) replies++;
        o.put("replies", String.valueOf(replies));
        o.put("enjoys", likeCount("forum:" + str(p, "id")));
        o.put("image", p.has("image") ? p.get("image") : new JsonArray());
        o.put("user", userBean(str(p, "user_id")));
        return o;
    }

    private Map<String, Object> commentBean(JsonObject c) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "user_id", "forum_id", "parent_id", "content", "created_at"}) o.put(k, str(c, k));
        o.put("updated_at", str(c, "created_at"));
        o.put("status", "1");
        int replies = 0;
        for (JsonObject x : comments) if (str(x, "parent_id").equals(str(c, "id"))) replies++;
        o.put("replies", String.valueOf(replies));
        o.put("enjoys", likeCount("comment:" + str(c, "id")));
        o.put("user", userBean(str(c, "user_id")));
        return o;
    }

    private String likeCount(String key) {
        Set<String> who = likes.get(key);
        return String.valueOf(who == null ? 0 : who.size());
    }

    // questions and study ----------------------------------------------

    private Object[] questionShow(Req r) {
        JsonObject q = question(r.get("question_id"));
        Map<String, Object> o = questionBean(q);
        o.put("analysis", str(q, "analysis"));
        o.put("analysis_image", q.has("analysis_image") ? q.get("analysis_image") : new JsonArray());
        String[] a = r.user == null ? null : answers.get(str(q, "id") + "|" + r.user);
        Map<String, String> userAnswer = null;
        if (a != null) {
            userAnswer = new LinkedHashMap<>();
            userAnswer.put("content", a[0]);
            userAnswer.put("score", a[1]);
        }
        o.put("user_answer", userAnswer);
        return one(o);
    }

    private Object[] answer(Req r) {
        String user = needUser(r);
        JsonObject q = question(r.get("question_id"));
        String content = r.get("content").trim();
        if (content.isEmpty()) throw new Refusal("请选择答案");
        String score = content.equals(str(q, "right")) ? "100" : "0";
        answers.put(str(q, "id") + "|" + user, new String[]{content, score});
        JsonObject o = new JsonObject();
        o.addProperty("score", score);
        return one(o);
    }

    private Object[] studyShow(Req r) {
        JsonObject s = find(arrAsObj(data, "studies"), r.get("study_id"), "暂无内容");
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "title", "content", "video"}) o.put(k, str(s, k));
        o.put("question", str(s, "question_id").isEmpty() ? null : questionBean(question(str(s, "question_id"))));
        return one(o);
    }

    private Map<String, Object> questionBean(JsonObject q) {
        Map<String, Object> o = new LinkedHashMap<>();
        for (String k : new String[]{"id", "title", "type", "category"}) o.put(k, str(q, k));
        Map<String, Object> content = new LinkedHashMap<>();
        content.put("options", q.has("options") ? q.get("options") : new JsonArray());
        o.put("content", content);
        return o;
    }

    // lookups -----------------------------------------------------------

    private String needUser(Req r) {
        if (r.user == null) throw new Refusal("请先登录");
        return r.user;
    }

    private JsonObject userByCard(String card) {
        for (JsonElement e : arr(data, "users")) {
            if (str(e.getAsJsonObject(), "identity_card").equals(card)) return e.getAsJsonObject();
        }
        throw new Refusal("该用户不存在");
    }

    private JsonObject userBean(String id) {
        JsonObject u = find(arrAsObj(data, "users"), id, null);
        JsonObject o = new JsonObject();
        o.addProperty("id", id);
        for (String k : new String[]{"name", "mobile", "avatar"}) o.addProperty(k, str(u, k));
        return o;
    }

    private JsonObject assignment(String id) { return find(arrAsObj(data, "assignments"), id, "没有该作业"); }
    private JsonObject question(String id) { return find(arrAsObj(data, "questions"), id, "没有该题目"); }
    private JsonObject post(String id) { return find(posts, id, "没有该帖子"); }
    private JsonObject comment(String id) { return find(comments, id, "没有该评论"); }

    private JsonObject feedback(String assignmentId, String user) {
        for (JsonElement e : arr(data, "feedback")) {
            JsonObject f = e.getAsJsonObject();
            if (str(f, "assignment_id").equals(assignmentId) && str(f, "user_id").equals(user)) return f;
        }
        return new JsonObject();
    }

    /** The object with this "id" in a list, or the value under this key in an object. */
    private static JsonObject find(Object in, String id, String refusal) {
        if (in instanceof JsonObject) {
            JsonElement e = ((JsonObject) in).get(id);
            if (e != null && e.isJsonObject()) return e.getAsJsonObject();
        } else {
            for (Object o : (List<?>) in) if (str((JsonObject) o, "id").equals(id)) return (JsonObject) o;
        }
        if (refusal == null) return new JsonObject();
        throw new Refusal(refusal);
    }

    private static JsonArray arr(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonArray() ? o.getAsJsonArray(k) : new JsonArray();
    }

    private static List<JsonObject> arrAsObj(JsonObject o, String k) {
        List<JsonObject> l = new ArrayList<>();
        for (JsonElement e : arr(o, k)) l.add(e.getAsJsonObject());
        return l;
    }

    private static JsonObject obj(JsonObject o, String k) {
        return o.has(k) && o.get(k).isJsonObject() ? o.getAsJsonObject(k) : new JsonObject();
    }

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String k) {
        try {
            return Long.parseLong(str(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static List<String> list(Map<String, List<String>> m, String k) {
        return m.containsKey(k) ? m.get(k) : new ArrayList<String>();
    }

    private static JsonObject idOf(JsonObject o) {
        JsonObject r = new JsonObject();
        r.addProperty("id", str(o, "id"));
        return r;
    }

    private static int page(Req r) {
        try {
            return Math.max(1, Integer.parseInt(r.get("page").trim()));
        } catch (NumberFormatException e) {
            return 1;
        }
    }

    private List<Object> slice(List<Object> rows, int page) {
        int from = Math.min(rows.size(), (page - 1) * pageSize);
        return new ArrayList<>(rows.subList(from, Math.min(rows.size(), from + pageSize)));
    }

    private static int sizeOf(Object data) {
        return data instanceof List ? ((List<?>) data).size() : data instanceof JsonArray ? ((JsonArray) data).size() : 1;
    }

    private static Object[] one(Object data) {
        return new Object[]{data};
    }
}
