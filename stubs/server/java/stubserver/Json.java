// Stand-in replacement of the insurer's web service: small helpers to read and build JSON answers.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

public final class Json {
    private Json() {
    }

    /** An object from alternating keys and values (String, Number, Boolean or JsonElement; null = JSON null). */
    public static JsonObject obj(Object... keysAndValues) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            o.add((String) keysAndValues[i], element(keysAndValues[i + 1]));
        }
        return o;
    }

    public static JsonArray arr(Iterable<? extends JsonElement> items) {
        JsonArray a = new JsonArray();
        items.forEach(a::add);
        return a;
    }

    public static JsonArray arr(JsonElement... items) {
        return arr(java.util.Arrays.asList(items));
    }

    /** The refusal of the GET calls: [{"error": message}]. */
    public static JsonArray error(String message) {
        return arr(obj("error", message));
    }

    /** The refusal of the POST calls: {"error": message}. */
    public static JsonObject errorObj(String message) {
        return obj("error", message);
    }

    /** [{"Status": text}], the answer of most GET calls that change something. */
    public static JsonArray status(String text) {
        return arr(obj("Status", text));
    }

    /** The string value of key, "" when absent or null. */
    public static String s(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static JsonObject o(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    public static JsonArray a(JsonObject o, String key) {
        JsonElement e = o == null ? null : o.get(key);
        return e != null && e.isJsonArray() ? e.getAsJsonArray() : new JsonArray();
    }

    private static JsonElement element(Object v) {
        if (v == null) return JsonNull.INSTANCE;
        if (v instanceof JsonElement) return (JsonElement) v;
        if (v instanceof Number) return new JsonPrimitive((Number) v);
        if (v instanceof Boolean) return new JsonPrimitive((Boolean) v);
        return new JsonPrimitive(v.toString());
    }
}
