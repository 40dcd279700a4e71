// Stand-in backend for the course app's server (tests and the local start only).
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.Locale;

/** Small JSON helpers shared by the endpoint classes. */
public final class Js {
    private Js() {
    }

    /** A string field, "" when absent or null. */
    public static String s(JsonObject o, String k) {
        if (o == null) {
            return "";
        }
        JsonElement e = o.get(k);
        if (e == null || e.isJsonNull()) {
            return "";
        }
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static double d(JsonObject o, String k) {
        try {
            return Double.parseDouble(s(o, k));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static boolean b(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonPrimitive() && ("true".equals(e.getAsString()) || "1".equals(e.getAsString()));
    }

    public static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    public static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    /** Money as the app shows it: two decimals. */
    public static String money(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** Builds an object from key, value pairs. */
    public static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i + 1 < kv.length; i += 2) {
            put(o, (String) kv[i], kv[i + 1]);
        }
        return o;
    }

    public static void put(JsonObject o, String k, Object v) {
        if (v == null) {
            o.add(k, com.google.gson.JsonNull.INSTANCE);
        } else if (v instanceof JsonElement) {
            o.add(k, (JsonElement) v);
        } else if (v instanceof Number) {
            o.add(k, new JsonPrimitive((Number) v));
        } else if (v instanceof Boolean) {
            o.add(k, new JsonPrimitive((Boolean) v));
        } else {
            o.addProperty(k, v.toString());
        }
    }

    /** The success envelope. */
    public static JsonObject ok() {
        return o("errcode", 0, "errmsg", "ok");
    }

    public static JsonArray strings(Iterable<String> values) {
        JsonArray a = new JsonArray();
        for (String v : values) {
            a.add(v);
        }
        return a;
    }
}
