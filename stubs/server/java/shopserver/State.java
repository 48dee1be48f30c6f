// Part of the shop server stand-in (stubs/server): the in-memory state every route reads and changes,
// loaded from stubs/server/resources/seed.json at each start ("${host}" in it becomes the server's
// address). Routes run one at a time, holding this object's lock.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

public class State {

    /**
     * The seed's data, changed in place: lists by name ("members", "stores", "goods", "xianshi",
     * "carts", "orders", ...) and objects ("apk", "home", "agreements").
     */
    public final JsonObject data;
    /**
     * Files the download route serves, by name: the seed's APK and uploaded images.
     */
    public final Map<String, byte[]> files = new HashMap<>();
    /**
     * Mobiles whose SMS code for a new password was checked (findPassword) and not used yet.
     */
    public final Set<String> resetMobiles = new HashSet<>();

    private final Properties api;
    private final Map<String, String[]> smsCodes = new HashMap<>();
    private final Random random = new Random();

    State(Properties api) throws IOException {
        this.api = api;
        String seed = new String(Files.readAllBytes(Paths.get("stubs/server/resources/seed.json")), StandardCharsets.UTF_8);
        data = new JsonParser().parse(seed.replace("${host}", api.getProperty("host"))).getAsJsonObject();
        // Flash sales are seeded as days from today (end day included) and kept as times in seconds.
        for (JsonElement e : list("xianshi")) {
            JsonObject sale = e.getAsJsonObject();
            sale.addProperty("start_time", dayStart(Json.num(sale, "start_day")));
            sale.addProperty("end_time", dayStart(Json.num(sale, "end_day") + 1));
        }
        JsonObject apk = data.getAsJsonObject("apk");
        byte[] apkBytes = new byte[Json.num(apk, "size")];
        random.nextBytes(apkBytes);
        files.put(Json.str(apk, "file"), apkBytes);
    }

    /**
     * The named list, made empty when the seed has none.
     */
    public JsonArray list(String name) {
        if (!data.has(name)) data.add(name, new JsonArray());
        return data.getAsJsonArray(name);
    }

    /**
     * The entries of list whose key has value as text.
     */
    public List<JsonObject> filter(String list, String key, String value) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : list(list)) {
            if (value != null && value.equals(Json.str(e.getAsJsonObject(), key))) found.add(e.getAsJsonObject());
        }
        return found;
    }

    public JsonObject find(String list, String key, String value) {
        List<JsonObject> found = filter(list, key, value);
        return found.isEmpty() ? null : found.get(0);
    }

    /**
     * One more than the largest numeric key in list.
     */
    public String nextId(String list, String key) {
        int max = 0;
        for (JsonElement e : list(list)) {
            max = Math.max(max, Json.num(e.getAsJsonObject(), key));
        }
        return String.valueOf(max + 1);
    }

    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /**
     * Seconds at the start of the day that is days from today.
     */
    public long dayStart(int days) {
        return LocalDate.now().plusDays(days).atStartOfDay(ZoneId.systemDefault()).toEpochSecond();
    }

    /**
     * Makes and keeps a 6-digit code for mobile and purpose type (no SMS is sent).
     */
    public String newSmsCode(String mobile, String type) {
        String code = String.format("%06d", random.nextInt(1000000));
        smsCodes.put(mobile, new String[]{type, code});
        return code;
    }

    /**
     * The last code made for mobile, for tests.
     */
    public synchronized String smsCode(String mobile) {
        String[] kept = smsCodes.get(mobile);
        return kept == null ? null : kept[1];
    }

    /**
     * True, and the code is used up, when code is the one kept for mobile and type.
     */
    public boolean useSmsCode(String mobile, String type, String code) {
        String[] kept = smsCodes.get(mobile);
        if (kept == null || !kept[0].equals(type) || !kept[1].equals(code)) return false;
        smsCodes.remove(mobile);
        return true;
    }

    /**
     * Gives member a new token; the old one stops working.
     */
    public String newToken(JsonObject member) {
        String token = UUID.randomUUID().toString().replace("-", "");
        member.addProperty("token", token);
        return token;
    }

    /**
     * Keeps bytes as a file the download route serves and returns its address.
     */
    public String saveFile(String name, byte[] bytes) {
        files.put(name, bytes);
        return fileUrl(name);
    }

    public String fileUrl(String name) {
        return api.getProperty("host") + api.getProperty("download") + "/" + name;
    }

    /**
     * The flash sale of goodsId running now, or null.
     */
    public JsonObject saleNow(String goodsId) {
        long now = now();
        for (JsonObject sale : filter("xianshi", "goods_id", goodsId)) {
            if (sale.get("start_time").getAsLong() <= now && now < sale.get("end_time").getAsLong()) return sale;
        }
        return null;
    }

    /**
     * What goods costs now: its flash sale price while one runs, else its price.
     */
    public String price(JsonObject goods) {
        JsonObject sale = saleNow(Json.str(goods, "goods_id"));
        return sale == null ? Json.str(goods, "goods_price") : Json.str(sale, "xianshi_price");
    }
}
