// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * A parsed request: query string, form-urlencoded body and multipart/form-data body all end in
 * params; multipart file parts end in files.
 */
public class Req {
    public final String method;
    public final String path;
    public final String remoteIp;
    public final Map<String, String> params = new LinkedHashMap<>();
    public final Map<String, Upload> files = new LinkedHashMap<>();
    public final Map<String, String> headers = new LinkedHashMap<>();

    /** One uploaded file part. */
    public static class Upload {
        public final String field;
        public final String filename;
        public final String contentType;
        public final byte[] data;

        Upload(String field, String filename, String contentType, byte[] data) {
            this.field = field;
            this.filename = filename;
            this.contentType = contentType;
            this.data = data;
        }
    }

    Req(HttpExchange ex) throws IOException {
        method = ex.getRequestMethod();
        path = ex.getRequestURI().getRawPath();
        remoteIp = ex.getRemoteAddress().getAddress().getHostAddress();
        for (Map.Entry<String, java.util.List<String>> h : ex.getRequestHeaders().entrySet()) {
            if (!h.getValue().isEmpty()) {
                // Only the first value of a repeated header is kept, under a lower-cased name,
                // whereas the exchange's Headers holds every value as a list.
                headers.put(h.getKey().toLowerCase(), h.getValue().get(0));
            }
        }
        parseUrlEncoded(ex.getRequestURI().getRawQuery());
        byte[] body = readAll(ex.getRequestBody());
        String ct = headers.get("content-type");
        if (ct == null) {
            ct = "";
        }
        String lower = ct.toLowerCase();
        if (lower.startsWith("multipart/form-data")) {
            parseMultipart(body, boundaryOf(ct));
        } else if (body.length > 0) {
            // Form posts (Volley and the gateway SDK) and bodies sent without a type.
            parseUrlEncoded(new String(body, StandardCharsets.UTF_8));
        }
    }

    /** Builds a request by hand (for tests that call endpoints without HTTP). */
    public Req(String path, Map<String, String> params) {
        this.method = "POST";
        this.path = path;
        this.remoteIp = "127.0.0.1";
        this.params.putAll(params);
    }

    public String p(String name) {
        String v = params.get(name);
        return v == null ? "" : v;
    }

    public String p(String name, String def) {
        String v = params.get(name);
        return v == null || v.isEmpty() ? def : v;
    }

    public boolean has(String name) {
        String v = params.get(name);
        return v != null && !v.isEmpty();
    }

    public int i(String name, int def) {
        try {
            return Integer.parseInt(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    public double d(String name, double def) {
        try {
            return Double.parseDouble(p(name).trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    /** The first value among several spellings of one param (courseId, courseid ...). */
    public String any(String... names) {
        for (String n : names) {
            if (has(n)) {
                return p(n);
            }
        }
        return "";
    }

    /** Fails with 40001 when a required param is missing. */
    public String need(String name) {
        if (!has(name)) {
            throw new ApiError(40001, "缺少参数" + name);
        }
        return p(name);
    }

    private void parseUrlEncoded(String s) {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String pair : s.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String k = eq < 0 ? pair : pair.substring(0, eq);
            String v = eq < 0 ? "" : pair.substring(eq + 1);
            params.put(decode(k), decode(v));
        }
    }

    private static String decode(String s) {
        try {
            return URLDecoder.decode(s, "UTF-8");
        } catch (Exception e) {
            return s;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static String boundaryOf(String ct) {
        for (String part : ct.split(";")) {
            String t = part.trim();
            if (t.toLowerCase().startsWith("boundary=")) {
                String b = t.substring(9);
                if (b.startsWith("\"") && b.endsWith("\"") && b.length() > 1) {
                    b = b.substring(1, b.length() - 1);
                }
                return b;
            }
        }
        return "";
    }

    /** Splits a multipart body on its boundary; parts with a filename become uploads. */
    private void parseMultipart(byte[] body, String boundary) {
        if (boundary.isEmpty()) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            // skip CRLF after the boundary line
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int end = next;
            if (end >= 2 && body[end - 2] == '\r' && body[end - 1] == '\n') {
                end -= 2;
            }
            readPart(body, start, end);
            pos = next;
        }
    }

    private void readPart(byte[] body, int start, int end) {
        byte[] sep = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int hEnd = indexOf(body, sep, start);
        if (hEnd < 0 || hEnd > end) {
            return;
        }
        String head = new String(body, start, hEnd - start, StandardCharsets.UTF_8);
        String name = null;
        String filename = null;
        String type = "application/octet-stream";
        for (String line : head.split("\r\n")) {
            String l = line.toLowerCase();
            if (l.startsWith("content-disposition:")) {
                name = attr(line, "name");
                filename = attr(line, "filename");
            } else if (l.startsWith("content-type:")) {
                type = line.substring(13).trim();
            }
        }
        if (name == null) {
            return;
        }
        int dStart = hEnd + sep.length;
        byte[] data = new byte[Math.max(0, end - dStart)];
        System.arraycopy(body, dStart, data, 0, data.length);
        if (filename != null) {
            files.put(name, new Upload(name, filename, type, data));
        } else {
            params.put(name, new String(data, StandardCharsets.UTF_8));
        }
    }

    private static String attr(String line, String key) {
        for (String part : line.split(";")) {
            String t = part.trim();
            if (t.startsWith(key + "=")) {
                String v = t.substring(key.length() + 1);
                if (v.startsWith("\"") && v.endsWith("\"") && v.length() > 1) {
                    v = v.substring(1, v.length() - 1);
                }
                return v;
            }
        }
        return null;
    }

    private static int indexOf(byte[] hay, byte[] needle, int from) {
        outer:
        for (int i = Math.max(0, from); i <= hay.length - needle.length; i++) {
            for (int j = 0; j < needle.length; j++) {
                if (hay[i + j] != needle[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
