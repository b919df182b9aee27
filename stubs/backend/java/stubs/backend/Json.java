/* Stand-in for the app's backend server: small JSON helpers and the error a handler throws for a status. */
package stubs.backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Function;

final class Json {
    static final Gson GSON = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();

    /** Thrown by a handler to answer with this status. */
    static final class ApiError extends RuntimeException {
        final int status;

        ApiError(int status, String message) {
            super(message);
            this.status = status;
        }
    }

    /** An object from key, value pairs; values go through Gson (null becomes JSON null). */
    static JsonObject o(Object... kv) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            o.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v == null ? JsonNull.INSTANCE : GSON.toJsonTree(v));
        }
        return o;
    }

    static <T> JsonArray arr(Collection<T> items, Function<T, JsonElement> f) {
        JsonArray a = new JsonArray();
        items.forEach(x -> a.add(f.apply(x)));
        return a;
    }

    static JsonElement get(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? null : e;
    }

    static String str(JsonObject o, String k, String def) {
        JsonElement e = get(o, k);
        return e == null ? def : e.getAsString();
    }

    static JsonObject obj(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : null;
    }

    static int integer(JsonObject o, String k, int def) {
        JsonElement e = get(o, k);
        return e == null ? def : e.getAsInt();
    }

    static Boolean bool(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return e == null ? null : e.getAsBoolean();
    }

    static List<Integer> ints(JsonObject o, String k) {
        List<Integer> out = new ArrayList<>();
        JsonElement e = get(o, k);
        if (e != null) for (JsonElement x : e.getAsJsonArray()) out.add(x.getAsInt());
        return out;
    }

    static List<String> strs(JsonObject o, String k) {
        JsonElement e = get(o, k);
        return Catalogue.strings(e == null ? null : e.getAsJsonArray());
    }

    static String need(JsonObject o, String k) {
        String s = str(o, k, "").trim();
        if (s.isEmpty()) throw new ApiError(400, k + " is required");
        return s;
    }
}
