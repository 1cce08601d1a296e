// Part of the stand-in for the app's backend, which cannot be had: HTTP server, routing, parameters, envelope, paging.
package com.elletix.refinedtaste.stub.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.function.Function;

public final class StubServer {

    public interface Handler {
        Reply handle(Req r) throws Exception;
    }

    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final Store store = new Store();
    private final Map<String, Handler> routes = new HashMap<>();
    private final Map<String, Handler> prefixes = new LinkedHashMap<>();
    private final HttpServer http;
    private final ExecutorService pool;

    private StubServer(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newFixedThreadPool(4, new ThreadFactory() {
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stub-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(pool);
        http.createContext("/", this::serve);
        new UserApi(this).register();
        new HomeApi(this).register();
        new FollowApi(this).register();
        new OrderApi(this).register();
        new PayApi(this).register();
        new PhotoApi(this).register();
        new TraceApi(this).register();
        new QuestionApi(this).register();
        new MessageApi(this).register();
        new InviteApi(this).register();
        new ImApi(this).register();
        new FileApi(this).register();
        new FaceApi(this).register();
    }

    public static StubServer start(int port) {
        try {
            final StubServer s = new StubServer(port);
            Thread starter = new Thread(new Runnable() {
                public void run() {
                    s.http.start();
                }
            });
            starter.setDaemon(true); // the HTTP dispatcher thread inherits this
            starter.start();
            starter.join();
            return s;
        } catch (IOException e) {
            throw new IllegalStateException("stub server cannot bind 127.0.0.1:" + port, e);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            throw new IllegalStateException(e);
        }
    }

    public String baseUrl() {
        return "http://127.0.0.1:" + port() + "/";
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public Store store() {
        return store;
    }

    public static void main(String[] args) throws InterruptedException {
        StubServer s = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
        System.out.println("[stub-server] listening on " + s.baseUrl());
        Thread.currentThread().join();
    }

    /** Exact path without the leading slash, e.g. "app/user/login". */
    void route(String path, Handler h) {
        routes.put(path, h);
    }

    /** Any path starting with this prefix, e.g. "files/". */
    void prefix(String prefix, Handler h) {
        prefixes.put(prefix, h);
    }

    private void serve(HttpExchange ex) throws IOException {
        Reply reply;
        try {
            Req req = new Req(ex);
            Handler h = routes.get(req.path);
            if (h == null) {
                String best = null;
                for (String p : prefixes.keySet()) {
                    if (req.path.startsWith(p) && (best == null || p.length() > best.length())) best = p;
                }
                if (best != null) h = prefixes.get(best);
            }
            if (h == null) {
                System.out.println("[stub-server] no route for " + req.method + " /" + req.path);
                reply = fail("404", "no such endpoint: /" + req.path);
            } else {
                synchronized (store) {
                    reply = h.handle(req);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            reply = fail("500", "stub server error: " + e);
        }
        try {
            for (Map.Entry<String, String> e : reply.headers.entrySet()) ex.getResponseHeaders().set(e.getKey(), e.getValue());
            ex.getResponseHeaders().set("Content-Type", reply.contentType);
            ex.sendResponseHeaders(reply.status, reply.body.length == 0 ? -1 : reply.body.length);
            if (reply.body.length > 0) {
                OutputStream out = ex.getResponseBody();
                out.write(reply.body);
                out.close();
            }
        } finally {
            ex.close();
        }
    }

    // ---- replies ----

    public static final class Reply {
        final int status;
        final String contentType;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Reply(int status, String contentType, byte[] body) {
            this.status = status;
            this.contentType = contentType;
            this.body = body;
        }

        Reply header(String name, String value) {
            headers.put(name, value);
            return this;
        }
    }

    static Reply ok(Object result) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("errorCode", "0");
        env.put("errorMsg", "");
        env.put("result", result);
        return json(200, env);
    }

    static Reply fail(String code, String msg) {
        Map<String, Object> env = new LinkedHashMap<>();
        env.put("errorCode", code);
        env.put("errorMsg", msg);
        return json(200, env);
    }

    static Reply json(int status, Object body) {
        return new Reply(status, "application/json; charset=utf-8", GSON.toJson(body).getBytes(StandardCharsets.UTF_8));
    }

    static Reply bytes(int status, String contentType, byte[] body) {
        return new Reply(status, contentType, body);
    }

    /** The page object of api.md 1.2; pageIndex is 1-based. */
    static <T> Map<String, Object> page(Req r, List<T> items, Function<T, Object> render) {
        return page(r.num("pageIndex", 1), r.num("pageSize", 10), items, render);
    }

    static <T> Map<String, Object> page(int pageIndex, int pageSize, List<T> items, Function<T, Object> render) {
        if (pageIndex < 1) pageIndex = 1;
        if (pageSize < 1) pageSize = 10;
        int total = items.size();
        int totalPages = (total + pageSize - 1) / pageSize;
        List<Object> rows = new ArrayList<>();
        for (int i = (pageIndex - 1) * pageSize; i < Math.min(total, pageIndex * pageSize); i++) {
            rows.add(render.apply(items.get(i)));
        }
        Map<String, Object> page = new LinkedHashMap<>();
        page.put("totalPages", totalPages);
        page.put("totalResults", total);
        page.put("pageSize", pageSize);
        page.put("startPage", pageIndex);
        page.put("firstPage", pageIndex == 1);
        page.put("result", rows);
        return page;
    }

    // ---- requests ----

    public static final class Part {
        final String name;
        final String fileName;
        final String contentType;
        final byte[] data;

        Part(String name, String fileName, String contentType, byte[] data) {
            this.name = name;
            this.fileName = fileName;
            this.contentType = contentType;
            this.data = data;
        }
    }

    /** One request: query string, form body, JSON body and multipart text parts merged into one parameter map. */
    public static final class Req {
        final String method;
        final String path;
        final byte[] body;
        final List<Part> files = new ArrayList<>();
        private final HttpExchange ex;
        private final Map<String, String> params = new LinkedHashMap<>();
        private final Map<String, JsonElement> json = new LinkedHashMap<>();

        Req(HttpExchange ex) throws IOException {
            this.ex = ex;
            method = ex.getRequestMethod().toUpperCase(Locale.ROOT);
            String p = ex.getRequestURI().getRawPath();
            while (p.contains("//")) p = p.replace("//", "/");
            path = decode(p.startsWith("/") ? p.substring(1) : p, false);
            body = readAll(ex.getRequestBody());
            parseForm(ex.getRequestURI().getRawQuery(), false);
            String type = header("Content-Type").toLowerCase(Locale.ROOT);
            String text = new String(body, StandardCharsets.UTF_8).trim();
            if (type.startsWith("multipart/")) {
                parseMultipart(header("Content-Type"));
            } else if (type.contains("json") || text.startsWith("{")) {
                parseJson(text);
            } else if (type.contains("x-www-form-urlencoded") || (type.isEmpty() && text.contains("="))) {
                parseForm(text, true);
            }
        }

        String header(String name) {
            String v = ex.getRequestHeaders().getFirst(name);
            return v == null ? "" : v;
        }

        boolean has(String key) {
            return params.containsKey(key);
        }

        /** The first parameter present among keys, or "". */
        String str(String... keys) {
            for (String k : keys) {
                String v = params.get(k);
                if (v != null) return v;
            }
            return "";
        }

        int num(String key, int def) {
            try {
                return (int) Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        double dbl(String key, double def) {
            try {
                return Double.parseDouble(str(key).trim());
            } catch (NumberFormatException e) {
                return def;
            }
        }

        /** A JSON array of scalars, or a comma-separated parameter. */
        List<String> list(String key) {
            List<String> out = new ArrayList<>();
            JsonElement e = json.get(key);
            String s = str(key).trim();
            if (e == null && s.startsWith("[")) {
                try {
                    e = JsonParser.parseString(s);
                } catch (RuntimeException ignored) {
                    e = null;
                }
            }
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonPrimitive()) out.add(x.getAsString());
                }
            } else {
                for (String x : s.split(",")) {
                    if (!x.trim().isEmpty()) out.add(x.trim());
                }
            }
            return out;
        }

        /** A JSON array of objects (sent as JSON or as JSON text in a form field); empty when absent. */
        List<JsonObject> objects(String key) {
            List<JsonObject> out = new ArrayList<>();
            JsonElement e = json.get(key);
            if (e == null && str(key).trim().startsWith("[")) {
                try {
                    e = JsonParser.parseString(str(key));
                } catch (RuntimeException ignored) {
                    e = null;
                }
            }
            if (e != null && e.isJsonArray()) {
                for (JsonElement x : e.getAsJsonArray()) {
                    if (x.isJsonObject()) out.add(x.getAsJsonObject());
                }
            }
            return out;
        }

        JsonObject object(String key) {
            JsonElement e = json.get(key);
            return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
        }

        private void put(String k, String v) {
            if (k != null && !k.isEmpty() && v != null) params.put(k, v);
        }

        private void parseForm(String raw, boolean plusIsSpace) {
            if (raw == null || raw.isEmpty()) return;
            for (String pair : raw.split("&")) {
                int i = pair.indexOf('=');
                if (i < 0) put(decode(pair, plusIsSpace), "");
                else put(decode(pair.substring(0, i), plusIsSpace), decode(pair.substring(i + 1), plusIsSpace));
            }
        }

        private void parseJson(String text) {
            JsonElement root;
            try {
                root = JsonParser.parseString(text);
            } catch (RuntimeException e) {
                return;
            }
            if (!root.isJsonObject()) return;
            for (Map.Entry<String, JsonElement> e : root.getAsJsonObject().entrySet()) {
                if (e.getKey().isEmpty()) continue;
                json.put(e.getKey(), e.getValue());
                JsonElement v = e.getValue();
                if (v.isJsonPrimitive()) put(e.getKey(), v.getAsString());
                else if (!v.isJsonNull()) put(e.getKey(), v.toString());
            }
        }

        private void parseMultipart(String contentType) {
            int b = contentType.toLowerCase(Locale.ROOT).indexOf("boundary=");
            if (b < 0) return;
            String boundary = contentType.substring(b + 9).split(";")[0].trim();
            if (boundary.startsWith("\"")) boundary = boundary.substring(1, boundary.length() - 1);
            byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
            int pos = indexOf(body, delim, 0);
            while (pos >= 0) {
                int start = pos + delim.length;
                if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') break;
                start += 2; // CRLF
                int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
                int next = indexOf(body, delim, start);
                if (headerEnd < 0 || next < 0) break;
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int dataEnd = next - 2;
                byte[] data = new byte[Math.max(0, dataEnd - (headerEnd + 4))];
                System.arraycopy(body, headerEnd + 4, data, 0, data.length);
                String name = null;
                String fileName = null;
                String type = "application/octet-stream";
                for (String line : headers.split("\r\n")) {
                    String lower = line.toLowerCase(Locale.ROOT);
                    if (lower.startsWith("content-disposition:")) {
                        name = attr(line, "name");
                        fileName = attr(line, "filename");
                    } else if (lower.startsWith("content-type:")) {
                        type = line.substring(13).trim();
                    }
                }
                if (fileName != null) files.add(new Part(name, fileName, type, data));
                else put(name, new String(data, StandardCharsets.UTF_8));
                pos = next;
            }
        }

        private static String attr(String header, String name) {
            for (String piece : header.split(";")) {
                String t = piece.trim();
                if (t.startsWith(name + "=")) {
                    String v = t.substring(name.length() + 1);
                    return v.startsWith("\"") && v.endsWith("\"") && v.length() >= 2 ? v.substring(1, v.length() - 1) : v;
                }
            }
            return null;
        }
    }

    static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) continue outer;
            }
            return i;
        }
        return -1;
    }

    static String decode(String s, boolean plusIsSpace) {
        try {
            return URLDecoder.decode(plusIsSpace ? s : s.replace("+", "%2B"), "UTF-8");
        } catch (IllegalArgumentException | UnsupportedEncodingException e) {
            return s;
        }
    }

    static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) out.write(buf, 0, n);
        return out.toByteArray();
    }
}
