// Stand-in for the attendance backend, which cannot be had: a small HTTP server answering every
// endpoint of the app's KQApi with real work on data that starts from a plain data file.
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLConnection;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Listens on 127.0.0.1. Paths are matched without regard to case and relative to the root, as
 * the app's Retrofit base URL is the server's root. Answers are JSON (errors: {"Message": ...};
 * the token endpoint: {"error": ...}). Each request and each "sent" SMS is one log line, printed
 * and kept.
 */
public final class KQServer {

    private static final int MAX_BODY = 32 * 1024 * 1024;
    private static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    /** The fixed paths that need a member's token; so do api/Members/{id} and api/Applications/{id}. */
    private static final Set<String> WITH_MEMBER = new HashSet<>(Arrays.asList(
            "api/members/userinfo", "api/members/changepassword", "api/members/summary", "api/members/history",
            "api/members", "api/applications", "api/applications/search", "api/locations", "api/locations/search",
            "api/files/upload", "api/userrecords/index", "api/userrecords/summary", "api/userrecords/search",
            "api/guestrecords/search", "api/versions/last"));

    /** A request the server refuses, with its HTTP status and JSON answer. */
    static final class Failure extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int status;
        final JsonObject body;

        Failure(int status, String message) {
            super(message);
            this.status = status;
            this.body = new JsonObject();
            body.addProperty("Message", message);
        }

        Failure(int status, JsonObject body) {
            super(body.toString());
            this.status = status;
            this.body = body;
        }
    }

    private final HttpServer http;
    private final ExecutorService executor;
    private final Store store;
    private final List<String> log = new ArrayList<>();
    private boolean stopped;

    private KQServer(int port, Path dataFile, Path uploadDir) throws IOException {
        Files.createDirectories(uploadDir);
        this.store = new Store(dataFile, uploadDir, this::log);
        this.http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        this.executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "kq-server");
            t.setDaemon(true);
            return t;
        });
        http.setExecutor(executor);
        http.createContext("/", this::handle);
    }

    /**
     * Starts a server on the port (0: any free port) and returns at once. Each start reads the
     * data file afresh; uploaded files go to uploadDir.
     */
    public static KQServer start(int port, Path dataFile, Path uploadDir) {
        try {
            KQServer server = new KQServer(port, dataFile, uploadDir);
            server.http.start();
            server.log("KQServer listening on " + server.baseUrl() + " (data " + dataFile + ", uploads " + uploadDir + ")");
            return server;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public synchronized void stop() {
        if (stopped) {
            return;
        }
        stopped = true;
        http.stop(0);
        executor.shutdownNow();
        log("KQServer stopped");
    }

    /** Every line the server printed so far. */
    public List<String> log() {
        synchronized (log) {
            return new ArrayList<>(log);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    /** The root URL, for example "http://127.0.0.1:8089/". */
    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    /** Arguments: port (8089), data file (stubs/server/data.json), upload folder (a new temp folder). */
    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8089;
        Path data = Paths.get(args.length > 1 ? args[1] : "stubs/server/data.json");
        Path uploads = args.length > 2 ? Paths.get(args[2]) : Files.createTempDirectory("kq-uploads");
        KQServer server = start(port, data, uploads);
        Runtime.getRuntime().addShutdownHook(new Thread(server::stop));
    }

    private void log(String line) {
        synchronized (log) {
            log.add(line);
        }
        System.out.println(line);
    }

    // ---------------------------------------------------------------- HTTP

    private void handle(HttpExchange exchange) throws IOException {
        String what = exchange.getRequestMethod() + " " + exchange.getRequestURI();
        Reply reply;
        try {
            reply = route(new Request(exchange));
        } catch (Failure f) {
            reply = Reply.json(f.status, f.body);
        } catch (RuntimeException | IOException e) {
            JsonObject body = new JsonObject();
            body.addProperty("Message", "Server error: " + e);
            reply = Reply.json(500, body);
            log("Error on " + what + ": " + e);
        }
        log(what + " -> " + reply.status);
        try {
            exchange.getResponseHeaders().set("Content-Type", reply.type);
            exchange.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                try (OutputStream out = exchange.getResponseBody()) {
                    out.write(reply.body);
                }
            }
        } finally {
            exchange.close();
        }
    }

    private Reply route(Request r) throws IOException {
        switch (r.path) {
            case "token":
                r.expect("POST");
                return Reply.json(200, store.token(r.form()));
            case "api/users/userexists":
                r.expect("GET");
                return Reply.json(200, store.userExists(r.query.get("PhoneNumber")));
            case "api/users/requestcode":
                r.expect("GET");
                return Reply.json(200, store.requestCode(r.query.get("phoneNumber")));
            case "api/users/validatecode": {
                r.expect("POST");
                Map<String, String> form = r.form();
                return Reply.json(200, store.validateCode(form.get("PhoneNumber"), form.get("Code")));
            }
            case "api/members/register":
                r.expect("POST");
                return Reply.json(200, store.register(r.form(), r.base));
            case "api/departments":
                r.expect("GET");
                return Reply.json(200, store.departments());
            default:
                break;
        }
        String[] segments = r.path.split("/");
        if (segments.length == 2 && (segments[0].equals("files") || segments[0].equals("downloads"))) {
            r.expect("GET");
            String name = r.segments[1];
            Path file = segments[0].equals("files") ? store.uploaded(name) : store.download(name);
            if (file == null) {
                throw new Failure(404, "No file " + name);
            }
            return Reply.file(file);
        }

        boolean byId = segments.length == 3 && segments[0].equals("api")
                && (segments[1].equals("members") || segments[1].equals("applications"));
        if (!byId && !WITH_MEMBER.contains(r.path)) {
            throw new Failure(404, "No such endpoint: " + r.method + " /" + String.join("/", r.segments));
        }
        Store.Member me = member(r);
        switch (r.path) {
            case "api/members/userinfo":
                r.expect("GET");
                return Reply.json(200, store.member(me.id, r.base));
            case "api/members/changepassword":
                r.expect("POST");
                return Reply.json(200, store.changePassword(me, r.form()));
            case "api/members/summary":
                r.expect("GET");
                return Reply.json(200, store.summary(orDefault(r.query.get("Id"), me.id)));
            case "api/members/history":
                r.expect("GET");
                return Reply.json(200, store.history(orDefault(r.query.get("Id"), me.id)));
            case "api/members":
                r.expect("GET");
                return Reply.json(200, store.members(r.base));
            case "api/applications":
                r.expect("POST");
                return Reply.json(200, store.createApplication(me, r.form(), r.base));
            case "api/applications/search":
                r.expect("GET");
                return Reply.json(200, store.searchApplications(r.query, r.base));
            case "api/locations":
                r.expect("POST");
                return Reply.json(200, store.createLocation(me, r.form()));
            case "api/locations/search":
                r.expect("GET");
                return Reply.json(200, store.searchLocations(r.query));
            case "api/files/upload": {
                r.expect("POST");
                Map<String, String> fields = caseInsensitiveMap();
                List<Store.Upload> files = new ArrayList<>();
                r.multipart(fields, files);
                return Reply.json(200, store.upload(me, fields, files, r.base));
            }
            case "api/userrecords/index":
                r.expect("GET");
                return Reply.json(200, store.recordsIndex(r.query.get("CreatedDate")));
            case "api/userrecords/summary":
                r.expect("GET");
                return Reply.json(200, store.recordsSummary(r.query.get("Department"), r.query.get("CreatedDate")));
            case "api/userrecords/search":
                r.expect("GET");
                return Reply.json(200, store.recordsSearch(r.query.get("Department"), r.query.get("CreatedDate"),
                        r.query.get("Status")));
            case "api/guestrecords/search":
                r.expect("GET");
                return Reply.json(200, store.visitors(r.query.get("CreatedDate")));
            case "api/versions/last":
                r.expect("GET");
                return Reply.json(200, store.lastVersion(r.query, r.base));
            default:
                break;
        }
        if (segments[1].equals("members")) {
            String id = r.segments[2];
            if (r.method.equals("PATCH")) {
                return Reply.json(200, store.patchMember(me, id, r.patch(), r.base));
            }
            r.expect("GET");
            return Reply.json(200, store.member(id, r.base));
        }
        String id = r.segments[2];
        if (r.method.equals("PATCH")) {
            return Reply.json(200, store.patchApplication(me, id, r.patch(), r.base));
        }
        r.expect("GET");
        return Reply.json(200, store.application(id, r.base));
    }

    /** The member of the Authorization header ("bearer <token>"), else 401. */
    private Store.Member member(Request r) {
        Store.Member m = store.memberForAuthorization(r.header("Authorization"));
        if (m == null) {
            throw new Failure(401, "Authorization has been denied for this request.");
        }
        return m;
    }

    private static String orDefault(String value, String fallback) {
        return value == null || value.isEmpty() ? fallback : value;
    }

    /** A map whose keys are looked up without regard to case. */
    private static Map<String, String> caseInsensitiveMap() {
        return new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
    }

    private static final class Reply {
        final int status;
        final String type;
        final byte[] body;

        private Reply(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Reply json(int status, JsonElement json) {
            return new Reply(status, "application/json; charset=utf-8", GSON.toJson(json).getBytes(StandardCharsets.UTF_8));
        }

        static Reply file(Path file) throws IOException {
            byte[] bytes = Files.readAllBytes(file);
            String type = URLConnection.guessContentTypeFromName(file.getFileName().toString());
            if (type == null) {
                type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
            }
            if (type == null) {
                type = file.toString().endsWith(".txt") ? "text/plain; charset=utf-8" : "application/octet-stream";
            }
            return new Reply(200, type, bytes);
        }
    }

    private final class Request {
        final String method;
        /** The path without its leading and trailing slashes, in lower case. */
        final String path;
        /** The path's segments as sent. */
        final String[] segments;
        final Map<String, String> query;
        /** This server's root URL as the client reached it, for the URLs in answers. */
        final String base;
        private final HttpExchange exchange;
        private byte[] body;

        Request(HttpExchange exchange) {
            this.exchange = exchange;
            this.method = exchange.getRequestMethod().toUpperCase(Locale.ROOT);
            String raw = exchange.getRequestURI().getRawPath().replaceAll("^/+|/+$", "");
            this.segments = raw.split("/");
            for (int i = 0; i < segments.length; i++) {
                segments[i] = decode(segments[i].replace("+", "%2B"));
            }
            this.path = String.join("/", segments).toLowerCase(Locale.ROOT);
            this.query = parseForm(exchange.getRequestURI().getRawQuery());
            String host = header("Host");
            this.base = host == null || host.isEmpty() ? baseUrl() : "http://" + host + "/";
        }

        String header(String name) {
            return exchange.getRequestHeaders().getFirst(name);
        }

        void expect(String wanted) {
            if (!method.equals(wanted)) {
                throw new Failure(405, method + " is not allowed here; use " + wanted);
            }
        }

        byte[] body() throws IOException {
            if (body == null) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (InputStream in = exchange.getRequestBody()) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        if (out.size() > MAX_BODY) {
                            throw new Failure(413, "The request body is too large.");
                        }
                    }
                }
                body = out.toByteArray();
            }
            return body;
        }

        Map<String, String> form() throws IOException {
            return parseForm(new String(body(), StandardCharsets.UTF_8));
        }

        /** A JSON Patch document: an array of operations. */
        JsonArray patch() throws IOException {
            JsonElement json;
            try {
                json = GSON.fromJson(new String(body(), StandardCharsets.UTF_8), JsonElement.class);
            } catch (JsonParseException e) {
                throw new Failure(400, "The body is not JSON: " + e.getMessage());
            }
            if (json == null || !json.isJsonArray()) {
                throw new Failure(400, "A JSON Patch document (an array of operations) is required.");
            }
            return json.getAsJsonArray();
        }

        /**
         * Splits multipart/form-data: a part with a file name, or with a content type other than
         * text, JSON or form-data, is a file; the others are text fields. A text part sent as JSON
         * (Retrofit's Gson converter writes a String part as "\"Applications\"") is unquoted.
         */
        void multipart(Map<String, String> fields, List<Store.Upload> files) throws IOException {
            String type = header("Content-Type");
            Matcher b = type == null ? null : Pattern.compile("boundary=\"?([^\";]+)\"?").matcher(type);
            if (b == null || !type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data") || !b.find()) {
                throw new Failure(400, "multipart/form-data with a boundary is required.");
            }
            byte[] data = body();
            byte[] delimiter = ("--" + b.group(1)).getBytes(StandardCharsets.ISO_8859_1);
            int at = indexOf(data, delimiter, 0);
            while (at >= 0) {
                int start = at + delimiter.length;
                if (start + 1 < data.length && data[start] == '-' && data[start + 1] == '-') {
                    break;
                }
                start += 2;
                int next = indexOf(data, delimiter, start);
                if (next < 0) {
                    throw new Failure(400, "The multipart body is cut short.");
                }
                int headerEnd = indexOf(data, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                if (headerEnd < 0 || headerEnd > next) {
                    throw new Failure(400, "A multipart part has no header end.");
                }
                String headers = new String(data, start, headerEnd - start, StandardCharsets.UTF_8);
                byte[] content = Arrays.copyOfRange(data, headerEnd + 4, Math.max(headerEnd + 4, next - 2));
                addPart(headers, content, fields, files);
                at = next;
            }
        }

        private void addPart(String headers, byte[] content, Map<String, String> fields, List<Store.Upload> files) {
            String name = null;
            String fileName = null;
            String type = null;
            for (String line : headers.split("\r\n")) {
                String lower = line.toLowerCase(Locale.ROOT);
                if (lower.startsWith("content-disposition:")) {
                    name = attribute(line, "name");
                    fileName = attribute(line, "filename");
                } else if (lower.startsWith("content-type:")) {
                    type = lower.substring("content-type:".length()).trim();
                }
            }
            if (name == null) {
                throw new Failure(400, "A multipart part has no name.");
            }
            boolean text = type == null || type.startsWith("text/") || type.startsWith("application/json")
                    || type.startsWith("multipart/form-data");
            if (fileName != null || !text) {
                files.add(new Store.Upload(name, fileName, content));
                return;
            }
            String value = new String(content, StandardCharsets.UTF_8);
            if (type != null && type.startsWith("application/json")) {
                try {
                    JsonElement json = GSON.fromJson(value, JsonElement.class);
                    if (json != null && json.isJsonPrimitive()) {
                        value = json.getAsString();
                    }
                } catch (JsonParseException e) {
                    // Not JSON after all: keep the text as it came.
                }
            }
            fields.put(name, value);
        }
    }

    private static String attribute(String header, String name) {
        Matcher m = Pattern.compile("(?i)[;\\s]" + name + "=\"([^\"]*)\"").matcher(header);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    /** Parses "a=1&b=2" (query or form body) into a map with case-insensitive keys. */
    private static Map<String, String> parseForm(String text) {
        Map<String, String> map = caseInsensitiveMap();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String key = decode(eq < 0 ? pair : pair.substring(0, eq));
            String value = eq < 0 ? "" : decode(pair.substring(eq + 1));
            map.putIfAbsent(key, value);
        }
        return Collections.unmodifiableMap(map);
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            throw new Failure(400, "Bad URL encoding: " + text);
        }
    }
}
