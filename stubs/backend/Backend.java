// Stand-in for the app's REST backend (the one under base URL https://app.example that NetworkApi calls), started on this machine by the tests and the start command.
package backend;

import com.google.gson.*;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.*;
import java.net.*;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;
import java.util.concurrent.*;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.regex.*;

public final class Backend {
    private static final String API = "/api/medicalcare/";
    private static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final DateTimeFormatter TIME = DateTimeFormatter.ofPattern("HH:mm:ss");
    private static final Pattern NAME = Pattern.compile("(?i)[;\\s]name=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("(?i)[;\\s]filename=\"([^\"]*)\"");
    private static final String LOGIN_EXPIRED = "登录已失效，请重新登录";

    /** A pending SMS code: who it was sent to, the code, and when it stops being valid. */
    private static final class Code {
        final String mobile, code;
        final LocalDateTime expires;
        Code(String mobile, String code, LocalDateTime expires) { this.mobile = mobile; this.code = code; this.expires = expires; }
    }

    /** An answer with a 4xx status and body {"errcode", "errmsg"}. */
    private static final class ApiError extends Exception {
        private static final long serialVersionUID = 1L;
        final int status;
        final String errcode;
        ApiError(int status, String errcode, String errmsg) { super(errmsg); this.status = status; this.errcode = errcode; }
    }

    private final Gson gson = new Gson();
    private final SecureRandom random = new SecureRandom();
    private final Map<String, Code> codes = new ConcurrentHashMap<>();                   // send_id -> code
    private final Map<String, String> inbox = new ConcurrentHashMap<>();                 // mobile -> last SMS text
    private final Map<String, String> userIds = new ConcurrentHashMap<>();               // mobile -> user id
    private final Map<String, Map<String, Object>> sessions = new ConcurrentHashMap<>(); // token -> user
    private final Map<String, byte[]> files = new ConcurrentHashMap<>();                 // stored name -> bytes
    private final AtomicInteger lastUserId = new AtomicInteger();
    private final HttpServer server;
    private final ExecutorService executor;

    private Backend() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        executor = Executors.newCachedThreadPool(r -> { Thread t = new Thread(r, "backend"); t.setDaemon(true); return t; });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
    }

    public static Backend start() {
        try {
            Backend backend = new Backend();
            // The dispatcher thread inherits daemon status from the thread that starts the server.
            Thread starter = new Thread(backend.server::start);
            starter.setDaemon(true);
            starter.start();
            starter.join();
            return backend;
        } catch (IOException | InterruptedException e) {
            throw new IllegalStateException("backend did not start", e);
        }
    }

    public String url() { return "http://127.0.0.1:" + server.getAddress().getPort() + "/"; }

    public String lastMessage(String mobile) { return inbox.get(mobile); }

    public void stop() { server.stop(0); executor.shutdownNow(); }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod(), path = ex.getRequestURI().getPath();
            Object answer;
            if (method.equals("POST") && path.equals(API + "staff/send-message")) answer = sendMessage(json(ex));
            else if (method.equals("POST") && path.equals(API + "staff/validate-message")) answer = validate(json(ex));
            else if (method.equals("GET") && path.equals(API + "staff/token/info")) answer = user(ex.getRequestHeaders().getFirst("Staff-Token"));
            else if (method.equals("POST") && path.equals(API + "staff/token/info")) answer = refresh(form(ex).get("token"));
            else if (method.equals("POST") && path.equals(API + "common/file/upload")) answer = upload(ex).get(0);
            else if (method.equals("POST") && path.equals(API + "common/file/batch/upload")) answer = upload(ex);
            else if (method.equals("GET") && path.startsWith("/files/") && files.containsKey(path.substring(7))) {
                String type = URLConnection.guessContentTypeFromName(path);
                send(ex, 200, type == null ? "application/octet-stream" : type, files.get(path.substring(7)));
                return;
            } else throw new ApiError(404, "40400", "资源不存在");
            send(ex, 200, gson.toJson(answer));
        } catch (ApiError e) {
            send(ex, e.status, error(e.errcode, e.getMessage()));
        } catch (JsonParseException e) {
            send(ex, 400, error("40000", "请求格式错误"));
        } catch (RuntimeException e) {
            send(ex, 500, error("50000", "服务器内部错误"));
        } finally {
            ex.close();
        }
    }

    private Object sendMessage(JsonObject body) throws ApiError {
        String mobile = str(body, "mobile");
        if (mobile == null || mobile.trim().isEmpty()) throw new ApiError(400, "40003", "手机号不能为空");
        String code = String.format("%06d", random.nextInt(1000000)), sendId = UUID.randomUUID().toString();
        LocalDateTime now = LocalDateTime.now(), expires = now.plusMinutes(5);
        codes.put(sendId, new Code(mobile, code, expires));
        // Sends no SMS: the code is only printed and kept as the number's last message, which
        // lastMessage hands to the tests.
        inbox.put(mobile, code);
        System.out.println("SMS to " + mobile + ": " + code);
        return map("mobile", mobile, "send_id", sendId, "effective_date", DATE.format(now), "expire_date", DATE.format(expires),
                "current_check_num", 0, "max_check_num", 5, "effective_time", TIME.format(now),
                "expire_time", TIME.format(expires), "check_flag", "0");
    }

    private Object validate(JsonObject body) throws ApiError {
        String mobile = str(body, "mobile"), sendId = str(body, "send_id");
        Code code = sendId == null ? null : codes.get(sendId);
        if (code == null || !code.mobile.equals(mobile) || code.expires.isBefore(LocalDateTime.now()))
            throw new ApiError(400, "40001", "验证码已失效");
        if (!code.code.equals(str(body, "check_num"))) throw new ApiError(400, "40001", "验证码错误");
        if (!codes.remove(sendId, code)) throw new ApiError(400, "40001", "验证码已失效"); // used concurrently
        String id = userIds.computeIfAbsent(mobile, m -> String.valueOf(lastUserId.incrementAndGet()));
        LocalDateTime now = LocalDateTime.now();
        String token = newToken();
        sessions.put(token, map("id", id, "mobile", mobile, "staff_name", "医生" + id, "staff_type", "doctor",
                "login_date", DATE.format(now), "login_time", TIME.format(now)));
        return map("token", token);
    }

    private Map<String, Object> user(String token) throws ApiError {
        Map<String, Object> user = token == null ? null : sessions.get(token);
        if (user == null) throw new ApiError(401, "40101", LOGIN_EXPIRED);
        return user;
    }

    private Object refresh(String token) throws ApiError {
        Map<String, Object> user = token == null ? null : sessions.remove(token);
        if (user == null) throw new ApiError(401, "40101", LOGIN_EXPIRED);
        String fresh = newToken();
        sessions.put(fresh, user);
        return map("errcode", "0", "errmsg", "ok", "data", map("token", fresh));
    }

    /** Keeps every part named "file" that has a filename; answers one result per kept part. */
    private List<Map<String, Object>> upload(HttpExchange ex) throws ApiError, IOException {
        user(ex.getRequestHeaders().getFirst("Staff-Token"));
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        int at = type == null ? -1 : type.toLowerCase().indexOf("boundary=");
        if (at < 0) throw new ApiError(400, "40002", "没有文件");
        String boundary = type.substring(at + 9).split(";")[0].trim().replace("\"", "");
        byte[] body = readAll(ex.getRequestBody());
        byte[] first = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] delimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        List<Map<String, Object>> results = new ArrayList<>();
        int pos = indexOf(body, first, 0);
        while (pos >= 0) {
            int start = pos + first.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break; // closing delimiter
            int headersEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int end = headersEnd < 0 ? -1 : indexOf(body, delimiter, headersEnd + 4);
            if (end < 0) break;
            String headers = new String(body, start, headersEnd - start, StandardCharsets.UTF_8);
            Matcher name = NAME.matcher(headers), filename = FILENAME.matcher(headers);
            if (name.find() && name.group(1).equals("file") && filename.find()) {
                String original = filename.group(1);
                int dot = original.lastIndexOf('.');
                String stored = UUID.randomUUID() + (dot >= 0 ? original.substring(dot) : "");
                files.put(stored, Arrays.copyOfRange(body, headersEnd + 4, end));
                results.add(map("file_name", original, "file_web_url", url() + "files/" + stored,
                        "thumb_web_url", url() + "files/" + stored));
            }
            pos = end + 2;
        }
        if (results.isEmpty()) throw new ApiError(400, "40002", "没有文件");
        return results;
    }

    private JsonObject json(HttpExchange ex) throws IOException {
        String text = new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8);
        JsonObject body = gson.fromJson(text, JsonObject.class); // throws JsonParseException on bad JSON
        if (body == null) throw new JsonParseException("empty body");
        return body;
    }

    private static Map<String, String> form(HttpExchange ex) throws IOException {
        Map<String, String> fields = new HashMap<>();
        for (String pair : new String(readAll(ex.getRequestBody()), StandardCharsets.UTF_8).split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) fields.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
        }
        return fields;
    }

    private static String str(JsonObject o, String key) {
        JsonElement e = o.get(key);
        return e != null && e.isJsonPrimitive() ? e.getAsString() : null;
    }

    /** An ordered JSON object from alternating keys and values. */
    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        return map;
    }

    private String newToken() {
        byte[] bytes = new byte[24];
        random.nextBytes(bytes);
        return Base64.getUrlEncoder().withoutPadding().encodeToString(bytes);
    }

    private String error(String errcode, String errmsg) { return gson.toJson(map("errcode", errcode, "errmsg", errmsg)); }

    private static void send(HttpExchange ex, int status, String json) throws IOException {
        send(ex, status, "application/json;charset=UTF-8", json.getBytes(StandardCharsets.UTF_8));
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) { out.write(body); }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
        return out.toByteArray();
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) if (data[i + j] != pattern[j]) continue outer;
            return i;
        }
        return -1;
    }
}
