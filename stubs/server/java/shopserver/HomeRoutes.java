// Part of the shop server stand-in (stubs/server): the home page: its sections (homeData, in the
// item_type/item_data form HomePager parses), the rolling news titles, the stores by class and the
// flash sales of today, tomorrow and the day after by goods class. Only goods on sale (goods_state 1)
// are shown; today's flash sales are those running now.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

class HomeRoutes {

    static void register(ShopServer s) {
        s.on("homeData", HomeRoutes::homeData);
        s.on("homeRollAdv", HomeRoutes::homeRollAdv);
        s.on("homeStore", HomeRoutes::homeStore);
        s.on("getMonopolyData", HomeRoutes::getMonopolyData);
    }

    /**
     * The goods with this id while it is on sale, else null.
     */
    static JsonObject goodsOnSale(State state, String goodsId) {
        JsonObject goods = state.find("goods", "goods_id", goodsId);
        return goods != null && "1".equals(Json.str(goods, "goods_state")) ? goods : null;
    }

    private static JsonObject section(String type, JsonElement data) {
        return Json.obj("item_type", type, "item_data", data);
    }

    private static Reply homeData(Call c) {
        State state = c.state();
        JsonObject home = state.data.getAsJsonObject("home");
        JsonArray sections = new JsonArray();
        sections.add(section("adv_list", links(state, home.getAsJsonArray("adv_list"))));
        sections.add(section("today_monopoly", todaySales(state)));
        sections.add(section("flower_goods", home.get("flower_goods")));
        JsonObject adv = home.getAsJsonObject("home1");
        sections.add(Json.obj("item_type", "home1", "item_data", shown(state, adv) ? adv : ""));
        sections.add(section("home3", home.get("home3")));
        JsonObject holiday = home.getAsJsonObject("home5");
        JsonObject holidaySection = section("home5", holidaySales(state, holiday.getAsJsonArray("items")));
        holidaySection.add("item_title", holiday.get("title"));
        sections.add(holidaySection);
        sections.add(section("goods", moreGoods(state, home.getAsJsonArray("goods"))));
        return c.ok("", sections);
    }

    /**
     * An image link of type "goods" is shown only while its goods (data) is on sale.
     */
    private static boolean shown(State state, JsonObject link) {
        return !"goods".equals(Json.str(link, "type")) || goodsOnSale(state, Json.str(link, "data")) != null;
    }

    private static JsonArray links(State state, JsonArray links) {
        JsonArray shown = new JsonArray();
        for (JsonElement e : links) {
            if (shown(state, e.getAsJsonObject())) shown.add(e);
        }
        return shown;
    }

    private static JsonArray todaySales(State state) {
        JsonArray sales = new JsonArray();
        for (JsonElement e : state.list("xianshi")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject goods = goodsOnSale(state, Json.str(sale, "goods_id"));
            if (goods == null || state.saleNow(Json.str(sale, "goods_id")) != sale) continue;
            JsonObject item = Json.copy(goods, "goods_id", "goods_name", "goods_image", "goods_price", "store_id");
            item.add("xianshi_price", sale.get("xianshi_price"));
            sales.add(item);
        }
        return sales;
    }

    /**
     * Holiday pictures, each with its goods (activeInfo), or "" when that goods is not on sale.
     */
    private static JsonArray holidaySales(State state, JsonArray items) {
        JsonArray sales = new JsonArray();
        for (JsonElement e : items) {
            JsonObject item = e.getAsJsonObject();
            JsonObject goods = goodsOnSale(state, Json.str(item, "goods_id"));
            sales.add(Json.obj("squareImage", Json.str(item, "squareImage"), "activeInfo", goods == null ? ""
                    : Json.obj("goodsId", Json.str(goods, "goods_id"), "goodsName", Json.str(goods, "goods_name"),
                    "goodsPrice", state.price(goods))));
        }
        return sales;
    }

    private static JsonArray moreGoods(State state, JsonArray ids) {
        JsonArray list = new JsonArray();
        for (JsonElement id : ids) {
            JsonObject goods = goodsOnSale(state, id.getAsString());
            if (goods == null) continue;
            JsonObject item = Json.copy(goods, "goods_id", "goods_name", "goods_image");
            item.addProperty("goods_promotion_price", state.price(goods));
            list.add(item);
        }
        return list;
    }

    /**
     * News titles, newest first.
     */
    private static Reply homeRollAdv(Call c) {
        List<JsonObject> news = new ArrayList<>();
        for (JsonElement e : c.state().list("news")) {
            news.add(e.getAsJsonObject());
        }
        news.sort(Comparator.comparingLong((JsonObject n) -> n.get("article_time").getAsLong()).reversed());
        JsonArray titles = new JsonArray();
        for (JsonObject n : news) {
            titles.add(Json.copy(n, "article_id", "article_title"));
        }
        return c.ok("", titles);
    }

    /**
     * The open stores of each home store class (by grade_id).
     */
    private static Reply homeStore(Call c) {
        JsonArray classes = new JsonArray();
        for (JsonElement e : c.state().data.getAsJsonObject("home").getAsJsonArray("store_classes")) {
            JsonObject storeClass = e.getAsJsonObject();
            JsonArray stores = new JsonArray();
            for (JsonObject store : c.state().filter("stores", "grade_id", Json.str(storeClass, "grade_id"))) {
                if ("1".equals(Json.str(store, "store_state"))) stores.add(Json.copy(store, "store_id", "store_name", "store_label"));
            }
            classes.add(Json.obj("class_name", Json.str(storeClass, "class_name"), "store_list", stores));
        }
        return c.ok("", classes);
    }

    /**
     * The flash sales running on the day (today, tomorrow or threeday: the day after), by goods class
     * in the order of goods_classes; each goods says "today" as its time while its sale runs now.
     */
    private static Reply getMonopolyData(Call c) {
        State state = c.state();
        String day = c.need("day");
        int days = Arrays.asList("today", "tomorrow", "threeday").indexOf(day);
        if (days < 0) throw new Fail("参数错误day");
        long from = days == 0 ? state.now() : state.dayStart(days);
        long to = state.dayStart(days + 1);
        JsonArray classes = new JsonArray();
        for (JsonElement e : state.list("goods_classes")) {
            JsonObject goodsClass = e.getAsJsonObject();
            JsonArray goodsList = new JsonArray();
            for (JsonElement s : state.list("xianshi")) {
                JsonObject sale = s.getAsJsonObject();
                JsonObject goods = goodsOnSale(state, Json.str(sale, "goods_id"));
                if (goods == null || !Json.str(goodsClass, "gc_id").equals(Json.str(goods, "gc_id"))
                        || sale.get("start_time").getAsLong() >= to || sale.get("end_time").getAsLong() <= from) continue;
                JsonObject item = Json.copy(goods, "goods_id", "goods_name", "goods_image", "goods_price",
                        "goods_storage", "store_id", "gc_id");
                for (String key : new String[]{"xianshi_id", "xianshi_name", "xianshi_price", "start_time", "end_time"}) {
                    item.add(key, sale.get(key));
                }
                item.addProperty("time", state.saleNow(Json.str(goods, "goods_id")) == sale ? "today" : day);
                goodsList.add(item);
            }
            if (goodsList.size() > 0) {
                classes.add(Json.obj("gc_id", Json.str(goodsClass, "gc_id"), "gc_name", Json.str(goodsClass, "gc_name"),
                        "goods_list", goodsList));
            }
        }
        return c.ok("", classes);
    }
}
