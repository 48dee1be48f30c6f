// Part of the shop server stand-in (stubs/server): small helpers for the Gson trees the state is made of.
package shopserver;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

public class Json {

    private static final Gson GSON = new Gson();

    /**
     * The value as text (numbers too), null when absent or JSON null.
     */
    public static String str(JsonObject o, String key) {
        JsonElement value = o.get(key);
        return value == null || value.isJsonNull() ? null : value.getAsString();
    }

    public static int num(JsonObject o, String key) {
        String value = str(o, key);
        return value == null || value.isEmpty() ? 0 : Integer.parseInt(value);
    }

    /**
     * An object from name/value pairs; values go through Gson, nulls are left out.
     */
    public static JsonObject obj(Object... pairs) {
        JsonObject o = new JsonObject();
        for (int i = 0; i < pairs.length; i += 2) {
            if (pairs[i + 1] != null) o.add((String) pairs[i], GSON.toJsonTree(pairs[i + 1]));
        }
        return o;
    }

    /**
     * A copy holding only the given keys that src has.
     */
    public static JsonObject copy(JsonObject src, String... keys) {
        JsonObject o = new JsonObject();
        for (String key : keys) {
            if (src.has(key)) o.add(key, src.get(key).deepCopy());
        }
        return o;
    }

    /**
     * A copy of src without the given keys.
     */
    public static JsonObject without(JsonObject src, String... keys) {
        JsonObject o = src.deepCopy();
        for (String key : keys) {
            o.remove(key);
        }
        return o;
    }
}
