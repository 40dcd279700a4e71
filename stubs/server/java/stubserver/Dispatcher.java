// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes every request by its path to the endpoint an area class registered. The same paths
 * answer whether they come straight from Volley or through the API-gateway SDK.
 */
public class Dispatcher implements HttpHandler {
    private static final byte[] PNG = Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    private final State state;
    private final Map<String, Endpoint> routes = new LinkedHashMap<>();
    /** Path of every request served, in order (for tests). */
    final List<String> log = new ArrayList<>();

    public Dispatcher(State state) {
        this.state = state;
    }

    public void add(String path, Endpoint e) {
        routes.put(path, e);
    }

    public boolean has(String path) {
        return routes.containsKey(path);
    }

    public List<String> paths() {
        return new ArrayList<>(routes.keySet());
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try {
            Req req = new Req(ex);
            Object out;
            synchronized (state) {
                log.add(req.path);
                out = call(req);
            }
            send(ex, out);
        } catch (Exception e) {
            e.printStackTrace();
            send(ex, Js.o("errcode", 500, "errmsg", "server error: " + e));
        } finally {
            ex.close();
        }
    }

    /** Runs one request against the routes; also usable without HTTP. */
    public Object call(Req req) throws Exception {
        String path = req.path;
        if (path.startsWith("/files/")) {
            return file(path);
        }
        Endpoint e = routes.get(path);
        if (e == null) {
            return Js.o("errcode", 404, "errmsg", "no such endpoint: " + path);
        }
        try {
            Object out = e.handle(req);
            if (out instanceof JsonObject && !((JsonObject) out).has("errcode")) {
                ((JsonObject) out).addProperty("errcode", 0);
                if (!((JsonObject) out).has("errmsg")) {
                    ((JsonObject) out).addProperty("errmsg", "ok");
                }
            }
            return out;
        } catch (ApiError err) {
            return Js.o("errcode", err.code, "errmsg", err.getMessage());
        }
    }

    /** Files under /files/: uploads are served back as stored, other names as a tiny image or text. */
    private Object file(String path) {
        JsonObject up = state.find("uploads", "path", path);
        if (up != null) {
            return Base64.getDecoder().decode(Js.s(up, "data"));
        }
        if (path.endsWith(".png") || path.endsWith(".jpg")) {
            return PNG;
        }
        return ("stand-in file " + path).getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, Object out) throws IOException {
        byte[] body;
        String type;
        if (out instanceof byte[]) {
            body = (byte[]) out;
            type = "application/octet-stream";
            String p = ex.getRequestURI().getPath();
            if (p.endsWith(".png")) {
                type = "image/png";
            } else if (p.endsWith(".jpg")) {
                type = "image/jpeg";
            }
        } else if (out instanceof String) {
            body = ((String) out).getBytes(StandardCharsets.UTF_8);
            type = "text/html; charset=utf-8";
        } else {
            body = new GsonBuilder().disableHtmlEscaping().create().toJson(out).getBytes(StandardCharsets.UTF_8);
            type = "application/json; charset=utf-8";
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream os = ex.getResponseBody()) {
            os.write(body);
        }
    }
}
