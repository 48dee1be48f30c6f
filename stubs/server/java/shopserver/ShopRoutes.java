// Part of the shop server stand-in (stubs/server): goods lists, filters, stores, goods detail, collecting goods, adding to the cart and the first buying step.
// Lists show goods on sale (goods_state 1) of open stores; a goods' price is its flash sale price while one runs,
// but goods lists sort and filter by goods_price, which they show.
// Collections go in "goods_collect" and "store_collect", views in "browse" (one per member and goods), comments are
// read from "evaluations", a member's default address from "addresses" and vouchers from "vouchers".
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.function.Predicate;

class ShopRoutes {

    static void register(ShopServer s) {
        s.on("goodsList", ShopRoutes::goodsList);
        s.on("loadFilterCondition", ShopRoutes::loadFilterCondition);
        s.on("goodsDetail", ShopRoutes::goodsDetail);
        s.on("goodsSpec", ShopRoutes::goodsSpec);
        s.on("goodsVideo", ShopRoutes::goodsVideo);
        s.on("goodsBody", ShopRoutes::goodsBody);
        s.on("loadCommentList", ShopRoutes::loadCommentList);
        s.on("addGoodsCollect", ShopRoutes::addGoodsCollect);
        s.on("delGoodsCollect", ShopRoutes::delGoodsCollect);
        s.on("searchStore", ShopRoutes::searchStore);
        s.on("loadStoreInfo", ShopRoutes::loadStoreInfo);
        s.on("favorStore", ShopRoutes::favorStore);
        s.on("loadStoreHome", ShopRoutes::loadStoreHome);
        s.on("loadGoodsOfStore", ShopRoutes::loadGoodsOfStore);
        s.on("loadNewestOfStore", ShopRoutes::loadNewestOfStore);
        s.on("loadActivitiesOfStore", ShopRoutes::loadActivitiesOfStore);
        s.on("addCart", ShopRoutes::addCart);
        s.on("buyStep1", ShopRoutes::buyStep1);
    }

    //region helpers

    static double money(String text) {
        try {
            return text == null ? 0 : Double.parseDouble(text);
        } catch (NumberFormatException e) {
            throw new Fail("价格格式错误");
        }
    }

    static String money(double value) {
        return String.format(Locale.ROOT, "%.2f", value);
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray array = new JsonArray();
        list.forEach(array::add);
        return array;
    }

    private static List<JsonObject> all(State state, String list, Predicate<JsonObject> keep) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonElement e : state.list(list)) {
            if (keep.test(e.getAsJsonObject())) found.add(e.getAsJsonObject());
        }
        return found;
    }

    private static JsonObject goods(Call c) {
        JsonObject goods = c.state().find("goods", "goods_id", c.need("goods_id"));
        if (goods == null) throw new Fail("商品不存在");
        return goods;
    }

    private static JsonObject openStore(State state, String storeId) {
        JsonObject store = state.find("stores", "store_id", storeId);
        if (store == null || !"1".equals(Json.str(store, "store_state"))) throw new Fail("该店铺不存在或已关闭");
        return store;
    }

    private static boolean onSale(State state, JsonObject goods) {
        JsonObject store = state.find("stores", "store_id", Json.str(goods, "store_id"));
        return "1".equals(Json.str(goods, "goods_state")) && store != null && "1".equals(Json.str(store, "store_state"));
    }

    private static List<JsonObject> goodsOfStore(State state, String storeId) {
        return all(state, "goods", g -> onSale(state, g) && Json.str(g, "store_id").equals(storeId));
    }

    private static int collects(State state, String goodsId) {
        return state.filter("goods_collect", "goods_id", goodsId).size();
    }

    private static List<JsonObject> evaluations(State state, String goodsId) {
        return state.filter("evaluations", "geval_goodsid", goodsId);
    }

    private static boolean has(State state, String list, String key, String id, JsonObject member) {
        if (member == null) return false;
        for (JsonObject o : state.filter(list, key, id)) {
            if (Json.str(member, "member_id").equals(Json.str(o, "member_id"))) return true;
        }
        return false;
    }

    /**
     * The store's full-gift activity running now, or null.
     */
    private static JsonObject mansongNow(State state, String storeId) {
        long now = state.now();
        for (JsonObject m : state.filter("mansong", "store_id", storeId)) {
            if (state.dayStart(Json.num(m, "start_day")) <= now && now < state.dayStart(Json.num(m, "end_day") + 1)) return m;
        }
        return null;
    }

    private static JsonArray gifts(State state, JsonObject mansong) {
        JsonArray gifts = new JsonArray();
        for (JsonElement e : mansong.getAsJsonArray("rules")) {
            JsonObject rule = e.getAsJsonObject();
            JsonObject gift = state.find("goods", "goods_id", Json.str(rule, "goods_id"));
            JsonObject item = Json.copy(rule, "rule_id", "price", "discount", "goods_id");
            item.add("mansong_id", mansong.get("mansong_id"));
            if (gift != null) {
                item.addProperty("mansong_goods_name", Json.str(gift, "goods_name"));
                item.addProperty("goods_image_url", Json.str(gift, "goods_image"));
                item.addProperty("goods_storage", Json.str(gift, "goods_storage"));
            }
            gifts.add(item);
        }
        return gifts;
    }

    private static boolean hasGift(State state, String storeId) {
        JsonObject mansong = mansongNow(state, storeId);
        if (mansong == null) return false;
        for (JsonElement rule : mansong.getAsJsonArray("rules")) {
            if (Json.str(rule.getAsJsonObject(), "goods_id") != null) return true;
        }
        return false;
    }

    /**
     * Whether the goods offers the service (contract_ids; service 1 is returns within 7 days).
     */
    private static boolean hasService(JsonObject goods, String serviceId) {
        JsonArray ids = goods.getAsJsonArray("contract_ids");
        return ids != null && ids.contains(new JsonPrimitive(serviceId));
    }

    /**
     * The goods as a list item (GoodsItem).
     */
    private static JsonObject goodsItem(State state, JsonObject goods) {
        String id = Json.str(goods, "goods_id");
        JsonObject store = state.find("stores", "store_id", Json.str(goods, "store_id"));
        JsonObject item = Json.copy(goods, "goods_id", "goods_commonid", "goods_name", "goods_jingle", "store_id", "gc_id",
                "goods_price", "goods_marketprice", "goods_salenum", "goods_image", "group_flag");
        boolean sale = state.saleNow(id) != null;
        item.addProperty("goods_promotion_price", state.price(goods));
        item.addProperty("goods_promotion_type", sale ? "2" : "0");
        item.addProperty("xianshi_flag", sale);
        item.addProperty("evaluation_count", String.valueOf(evaluations(state, id).size()));
        item.addProperty("store_name", Json.str(store, "store_name"));
        item.addProperty("is_own_shop", Json.str(store, "is_own_shop"));
        item.addProperty("have_gift", hasGift(state, Json.str(goods, "store_id")) ? "1" : "0");
        item.addProperty("is_virtual", "1".equals(Json.str(goods, "is_virtual")) ? "1" : "0");
        return item;
    }

    private static JsonArray goodsItems(State state, List<JsonObject> goods) {
        JsonArray items = new JsonArray();
        goods.forEach(g -> items.add(goodsItem(state, g)));
        return items;
    }

    /**
     * Sorts by the comparator, highest first unless order is "1".
     */
    private static void sort(List<JsonObject> goods, Comparator<JsonObject> by, String order) {
        goods.sort("1".equals(order) ? by : by.reversed());
    }

    /**
     * The price the goods lists show (goods_price), by which they sort and filter.
     */
    private static double listPrice(JsonObject goods) {
        return money(Json.str(goods, "goods_price"));
    }

    private static void priceRange(List<JsonObject> goods, String min, String max) {
        if (min != null) goods.removeIf(g -> listPrice(g) < money(min));
        if (max != null) goods.removeIf(g -> listPrice(g) > money(max));
    }

    private static JsonObject credit(JsonObject store, String key, String text) {
        int credit = Json.num(store, key);
        return Json.obj("credit", String.valueOf(credit), "text", text, "percent", credit * 20 + "%",
                "percent_text", credit >= 5 ? "高于同行" : credit == 4 ? "持平同行" : "低于同行");
    }

    /**
     * Share of good comments (4 stars and up) in percent; 100 without comments.
     */
    private static int goodPercent(List<JsonObject> evaluations) {
        if (evaluations.isEmpty()) return 100;
        long good = evaluations.stream().filter(e -> Json.num(e, "geval_scores") >= 4).count();
        return (int) (good * 100 / evaluations.size());
    }

    /**
     * The store as Store reads it (also the base of StoreInfo).
     */
    private static JsonObject store(State state, JsonObject store) {
        String id = Json.str(store, "store_id");
        JsonObject o = Json.without(store, "mb_sliders");
        o.addProperty("store_collect", String.valueOf(state.filter("store_collect", "store_id", id).size()));
        o.addProperty("store_avatar_url", Json.str(store, "store_avatar"));
        o.addProperty("goods_count", String.valueOf(goodsOfStore(state, id).size()));
        o.add("store_credit", Json.obj("store_desccredit", credit(store, "store_desccredit", "描述相符"),
                "store_servicecredit", credit(store, "store_servicecredit", "服务态度"),
                "store_deliverycredit", credit(store, "store_deliverycredit", "发货速度")));
        o.addProperty("store_credit_percent", String.valueOf(goodPercent(state.filter("evaluations", "geval_storeid", id))));
        return o;
    }

    /**
     * The store as StoreInfo reads it, with whether member favours it.
     */
    private static JsonObject storeInfo(State state, JsonObject store, JsonObject member) {
        String id = Json.str(store, "store_id");
        JsonObject o = store(state, store);
        o.add("mb_sliders", store.has("mb_sliders") ? store.get("mb_sliders") : new JsonArray());
        o.addProperty("is_own_shop", "1".equals(Json.str(store, "is_own_shop")));
        o.addProperty("is_favorate", has(state, "store_collect", "store_id", id, member));
        o.addProperty("mb_title_img", Json.str(store, "store_banner"));
        o.addProperty("store_time_text", date(Long.parseLong(Json.str(store, "store_time")), "yyyy-MM-dd"));
        o.addProperty("store_url", "https://www.shop.example/wap/tmpl/store.html?store_id=" + id);
        return o;
    }

    //endregion

    //region goods

    /**
     * On-sale goods by store, keyword, class, brand, area (the store's province), service, goods type
     * (1 gift, 2 group buy, 3 flash sale, 4 virtual), store type (1 own shop) and price; sorted by key
     * (1 sales, 2 popularity, 3 price, else as listed) and order, then paged.
     */
    private static Reply goodsList(Call c) {
        State state = c.state();
        String keyword = c.param("keyword");
        String goodsType = c.param("goods_type");
        List<JsonObject> found = all(state, "goods", g -> {
            JsonObject store = state.find("stores", "store_id", Json.str(g, "store_id"));
            return onSale(state, g)
                    && (c.param("store_id") == null || c.param("store_id").equals(Json.str(g, "store_id")))
                    && (keyword == null || Json.str(g, "goods_name").contains(keyword) || Json.str(g, "goods_jingle").contains(keyword))
                    && (c.param("gc_id") == null || c.param("gc_id").equals(Json.str(g, "gc_id")))
                    && (c.param("brand_id") == null || c.param("brand_id").equals(Json.str(g, "brand_id")))
                    && (c.param("area") == null || c.param("area").equals(Json.str(store, "province_id")))
                    && (c.param("service") == null || hasService(g, c.param("service")))
                    && (goodsType == null
                    || "1".equals(goodsType) && hasGift(state, Json.str(g, "store_id"))
                    || "2".equals(goodsType) && "true".equals(Json.str(g, "group_flag"))
                    || "3".equals(goodsType) && state.saleNow(Json.str(g, "goods_id")) != null
                    || "4".equals(goodsType) && "1".equals(Json.str(g, "is_virtual")))
                    && (c.param("store_type") == null || "1".equals(Json.str(store, "is_own_shop")));
        });
        priceRange(found, c.param("min_price"), c.param("max_price"));
        String key = c.param("key");
        if ("1".equals(key)) sort(found, Comparator.comparingInt(g -> Json.num(g, "goods_salenum")), c.param("order"));
        if ("2".equals(key)) sort(found, Comparator.comparingInt(g -> Json.num(g, "goods_click")), c.param("order"));
        if ("3".equals(key)) sort(found, Comparator.comparingDouble(ShopRoutes::listPrice), c.param("order"));
        JsonArray page = c.page(goodsItems(state, found));
        return c.ok(page.size() == 0 ? "没有更多商品了" : "", page);
    }

    private static Reply loadFilterCondition(Call c) {
        JsonArray areas = new JsonArray();
        for (JsonObject area : c.state().filter("areas", "area_parent_id", "0")) {
            areas.add(Json.copy(area, "area_id", "area_name"));
        }
        return c.ok("", Json.obj("area_list", areas, "tmp", c.state().list("goods_services")));
    }

    /**
     * The goods with its images, store, first comment, gifts and the store's hot sales; a member's
     * view is kept in "browse" and counts for its popularity.
     */
    private static Reply goodsDetail(Call c) {
        State state = c.state();
        JsonObject goods = goods(c);
        String id = Json.str(goods, "goods_id");
        String storeId = Json.str(goods, "store_id");
        JsonObject member = c.member();
        goods.addProperty("goods_click", Json.num(goods, "goods_click") + 1);
        if (member != null) {
            JsonObject view = null;
            for (JsonObject b : state.filter("browse", "goods_id", id)) {
                if (Json.str(member, "member_id").equals(Json.str(b, "member_id"))) view = b;
            }
            if (view == null) {
                view = Json.obj("member_id", Json.str(member, "member_id"), "goods_id", id);
                state.list("browse").add(view);
            }
            view.addProperty("browsetime", state.now());
        }
        JsonObject store = state.find("stores", "store_id", storeId);
        JsonObject detail = goodsItem(state, goods);
        detail.add("goods_storage", goods.get("goods_storage"));
        detail.add("goods_state", goods.get("goods_state"));
        detail.addProperty("is_favorites", has(state, "goods_collect", "goods_id", id, member) ? "1" : "0");
        JsonArray images = new JsonArray();
        JsonArray urls = goods.has("images") ? goods.getAsJsonArray("images") : new JsonArray();
        if (urls.size() == 0) urls.add(Json.str(goods, "goods_image"));
        urls.forEach(url -> images.add(Json.obj("goods_image", url)));
        detail.add("image_list", images);
        List<JsonObject> evaluations = evaluations(state, id);
        evaluations.sort(Comparator.comparingLong((JsonObject e) -> e.get("geval_addtime").getAsLong()).reversed());
        JsonArray evalList = new JsonArray();
        for (JsonObject e : evaluations) {
            JsonObject item = Json.copy(e, "geval_id", "geval_scores", "geval_content");
            item.addProperty("geval_frommembername", "1".equals(Json.str(e, "geval_isanonymous")) ? "匿名用户" : Json.str(e, "geval_frommembername"));
            item.addProperty("geval_addtime", date(e.get("geval_addtime").getAsLong(), "yyyy-MM-dd"));
            evalList.add(item);
        }
        detail.add("goods_eval_list", evalList);
        detail.addProperty("goods_percent", String.valueOf(goodPercent(evaluations)));
        detail.add("store_info", store(state, store));
        List<JsonObject> hot = goodsOfStore(state, storeId);
        hot.removeIf(g -> Json.str(g, "goods_id").equals(id));
        hot.sort(Comparator.comparingInt((JsonObject g) -> Json.num(g, "goods_salenum")).reversed());
        JsonArray hotSales = new JsonArray();
        for (JsonObject g : hot.subList(0, Math.min(4, hot.size()))) {
            JsonObject item = Json.copy(g, "goods_id", "store_id", "goods_image", "goods_jingle", "goods_name");
            item.addProperty("goods_promotion_price", state.price(g));
            hotSales.add(item);
        }
        detail.add("hot_sales", hotSales);
        JsonObject mansong = mansongNow(state, storeId);
        if (mansong != null) detail.add("mansong", gifts(state, mansong));
        JsonObject sale = state.saleNow(id);
        if (sale != null) detail.addProperty("xianshititle", Json.str(sale, "xianshi_name") + "：￥" + Json.str(sale, "xianshi_price"));
        JsonObject address = defaultAddress(state, member);
        detail.addProperty("area_name", address == null ? "全国" : Json.str(address, "area_info").split(" ")[0]);
        double free = money(Json.str(store, "store_free_price"));
        detail.addProperty("content", free == 0 ? "免运费" : "满" + money(free) + "元免运费");
        detail.addProperty("if_store_cn", Json.num(goods, "goods_storage") > 0 ? "有货" : "无货");
        detail.addProperty("share_url", "https://www.shop.example/wap/tmpl/product_detail.html?goods_id=" + id);
        return c.ok("", detail);
    }

    /**
     * The spec groups of the goods' common goods (spec_value: group id -> value id -> text) and which
     * goods each value set (spec_sign) is.
     */
    private static Reply goodsSpec(Call c) {
        JsonObject goods = goods(c);
        JsonArray spec = new JsonArray();
        JsonObject names = goods.getAsJsonObject("spec_name");
        JsonObject values = goods.has("spec_value") ? goods.getAsJsonObject("spec_value") : new JsonObject();
        for (String group : names.keySet()) {
            JsonArray groupValues = new JsonArray();
            if (values.has(group)) {
                values.getAsJsonObject(group).entrySet().forEach(v -> groupValues.add(Json.obj("id", v.getKey(), "value", v.getValue())));
            }
            spec.add(Json.obj("id", group, "value", names.get(group), "spec_value", groupValues));
        }
        JsonArray specList = new JsonArray();
        for (JsonObject g : c.state().filter("goods", "goods_commonid", Json.str(goods, "goods_commonid"))) {
            specList.add(Json.obj("goods_id", Json.str(g, "goods_id"), "spec_sign", String.join("|", g.getAsJsonObject("goods_spec").keySet())));
        }
        return c.ok("", Json.obj("spec", spec, "spec_list", specList));
    }

    private static Reply goodsVideo(Call c) {
        JsonObject goods = goods(c);
        return c.ok("", Json.obj("goods_video", Json.str(goods, "goods_video"), "video_poster", Json.str(goods, "goods_image")));
    }

    private static Reply goodsBody(Call c) {
        JsonObject goods = goods(c);
        return c.ok("", Json.obj("goods_commonid", Json.str(goods, "goods_commonid"), "goods_body", Json.str(goods, "goods_body"),
                "mobile_body", Json.str(goods, "goods_body")));
    }

    /**
     * Comments of the goods, newest first, by type: 0 all, 1 good (4-5 stars), 2 middle (2-3),
     * 3 bad (1), 4 with images, 5 with an appended comment.
     */
    private static Reply loadCommentList(Call c) {
        State state = c.state();
        int type = c.intParam("type", 0);
        List<JsonObject> found = evaluations(state, Json.str(goods(c), "goods_id"));
        found.removeIf(e -> {
            int scores = Json.num(e, "geval_scores");
            return type == 1 && scores < 4 || type == 2 && (scores < 2 || scores > 3) || type == 3 && scores > 1
                    || type == 4 && urls(e, "geval_image").size() == 0
                    || type == 5 && Json.str(e, "geval_content_again") == null;
        });
        found.sort(Comparator.comparingLong((JsonObject e) -> e.get("geval_addtime").getAsLong()).reversed());
        JsonArray comments = new JsonArray();
        for (JsonObject e : found) {
            boolean anonymous = "1".equals(Json.str(e, "geval_isanonymous"));
            JsonObject author = state.find("members", "member_id", Json.str(e, "geval_frommemberid"));
            JsonObject comment = Json.copy(e, "geval_scores", "geval_content", "geval_frommemberid", "geval_explain",
                    "geval_content_again", "geval_explain_again");
            comment.addProperty("geval_frommembername", anonymous ? "匿名用户" : Json.str(e, "geval_frommembername"));
            comment.addProperty("member_avatar", anonymous || author == null ? "" : Json.str(author, "member_avatar"));
            comment.addProperty("geval_addtime", date(e.get("geval_addtime").getAsLong(), "yyyy-MM-dd"));
            if (e.has("geval_addtime_again")) {
                comment.addProperty("geval_addtime_again", date(e.get("geval_addtime_again").getAsLong(), "yyyy-MM-dd"));
            }
            comment.add("geval_image_240", urls(e, "geval_image"));
            comment.add("geval_image_again_240", urls(e, "geval_image_again"));
            comments.add(comment);
        }
        JsonArray page = c.page(comments);
        return c.ok(page.size() == 0 ? "暂无评价" : "", page);
    }

    /**
     * A comment's pictures, kept as a list or as addresses joined by commas.
     */
    private static JsonArray urls(JsonObject comment, String key) {
        JsonElement value = comment.get(key);
        if (value != null && value.isJsonArray()) return value.getAsJsonArray();
        JsonArray urls = new JsonArray();
        String text = Json.str(comment, key);
        if (text != null && !text.isEmpty()) Arrays.stream(text.split(",")).forEach(urls::add);
        return urls;
    }

    private static Reply addGoodsCollect(Call c) {
        JsonObject member = c.login();
        String id = Json.str(goods(c), "goods_id");
        if (has(c.state(), "goods_collect", "goods_id", id, member)) throw new Fail("您已经收藏过该商品");
        c.state().list("goods_collect").add(Json.obj("member_id", Json.str(member, "member_id"), "goods_id", id,
                "fav_time", c.state().now()));
        return c.ok("收藏成功", null);
    }

    private static Reply delGoodsCollect(Call c) {
        JsonObject member = c.login();
        String id = c.need("goods_id");
        if (!has(c.state(), "goods_collect", "goods_id", id, member)) throw new Fail("您没有收藏该商品");
        c.state().list("goods_collect").remove(all(c.state(), "goods_collect",
                o -> id.equals(Json.str(o, "goods_id")) && Json.str(member, "member_id").equals(Json.str(o, "member_id"))).get(0));
        return c.ok("已取消收藏", null);
    }

    //endregion

    //region stores

    /**
     * Open stores by class, name keyword and area; order 1 sales, 2 grade, 3 fans, else as listed.
     */
    private static Reply searchStore(Call c) {
        State state = c.state();
        String keyword = c.param("keyword");
        List<JsonObject> found = all(state, "stores", s -> "1".equals(Json.str(s, "store_state"))
                && (c.param("sc_id") == null || c.param("sc_id").equals(Json.str(s, "sc_id")))
                && (keyword == null || Json.str(s, "store_name").contains(keyword) || Json.str(s, "store_zy").contains(keyword))
                && (c.param("area_info") == null || Json.str(s, "area_info").contains(c.param("area_info"))));
        String order = c.param("order");
        if ("1".equals(order)) sort(found, Comparator.comparingInt(s -> Json.num(s, "store_sales")), "2");
        if ("2".equals(order)) sort(found, Comparator.comparingInt(s -> Json.num(s, "grade_id")), "2");
        if ("3".equals(order)) sort(found, Comparator.comparingInt(s -> state.filter("store_collect", "store_id", Json.str(s, "store_id")).size()), "2");
        JsonArray stores = new JsonArray();
        found.forEach(s -> stores.add(store(state, s)));
        return c.ok(stores.size() == 0 ? "没有找到相关店铺" : "", stores);
    }

    private static Reply loadStoreInfo(Call c) {
        return c.ok("", storeInfo(c.state(), openStore(c.state(), c.need("store_id")), c.member()));
    }

    /**
     * is_favorite is the state the member sees: true removes the favourite, false adds it.
     */
    private static Reply favorStore(Call c) {
        JsonObject member = c.login();
        String id = Json.str(openStore(c.state(), c.need("store_id")), "store_id");
        boolean favoured = has(c.state(), "store_collect", "store_id", id, member);
        if ("true".equals(c.param("is_favorite"))) {
            if (!favoured) throw new Fail("您没有收藏该店铺");
            c.state().list("store_collect").remove(all(c.state(), "store_collect",
                    o -> id.equals(Json.str(o, "store_id")) && Json.str(member, "member_id").equals(Json.str(o, "member_id"))).get(0));
            return c.ok("取消成功", null);
        }
        if (favoured) throw new Fail("您已经收藏过该店铺");
        c.state().list("store_collect").add(Json.obj("member_id", Json.str(member, "member_id"), "store_id", id, "fav_time", c.state().now()));
        return c.ok("收藏成功", null);
    }

    /**
     * The store's header with its slides, its three most collected and best selling goods and its
     * recommended goods (goods_commend 1).
     */
    private static Reply loadStoreHome(Call c) {
        State state = c.state();
        JsonObject store = openStore(state, c.need("store_id"));
        List<JsonObject> goods = goodsOfStore(state, Json.str(store, "store_id"));
        List<JsonObject> byCollects = new ArrayList<>(goods);
        byCollects.sort(Comparator.comparingInt((JsonObject g) -> collects(state, Json.str(g, "goods_id")))
                .thenComparingInt(g -> Json.num(g, "goods_salenum")).reversed());
        List<JsonObject> bySales = new ArrayList<>(goods);
        sort(bySales, Comparator.comparingInt(g -> Json.num(g, "goods_salenum")), "2");
        goods.removeIf(g -> !"1".equals(Json.str(g, "goods_commend")));
        return c.ok("", Json.obj("store_info", storeInfo(state, store, c.member()),
                "store_collect_rank", goodsItems(state, byCollects.subList(0, Math.min(3, byCollects.size()))),
                "store_hot_sales", goodsItems(state, bySales.subList(0, Math.min(3, bySales.size()))),
                "rec_goods_list", goodsItems(state, goods), "rec_goods_list_count", String.valueOf(goods.size())));
    }

    /**
     * The store's goods in a price range; key 2 price, 3 sales, 4 collections, 5 newest, else as
     * listed; then paged.
     */
    private static Reply loadGoodsOfStore(Call c) {
        State state = c.state();
        List<JsonObject> goods = goodsOfStore(state, Json.str(openStore(state, c.need("store_id")), "store_id"));
        priceRange(goods, c.param("min_price"), c.param("max_price"));
        String order = c.param("order");
        switch (c.intParam("key", 1)) {
            case 2:
                sort(goods, Comparator.comparingDouble(ShopRoutes::listPrice), order);
                break;
            case 3:
                sort(goods, Comparator.comparingInt(g -> Json.num(g, "goods_salenum")), order);
                break;
            case 4:
                sort(goods, Comparator.comparingInt(g -> collects(state, Json.str(g, "goods_id"))), order);
                break;
            case 5:
                sort(goods, Comparator.comparingInt(g -> Json.num(g, "goods_id")), order);
                break;
        }
        JsonArray page = c.page(goodsItems(state, goods));
        return c.ok(page.size() == 0 ? "没有更多商品了" : "", page);
    }

    private static Reply loadNewestOfStore(Call c) {
        State state = c.state();
        List<JsonObject> goods = goodsOfStore(state, Json.str(openStore(state, c.need("store_id")), "store_id"));
        sort(goods, Comparator.comparingInt(g -> Json.num(g, "goods_id")), "2");
        JsonArray page = c.page(goodsItems(state, goods));
        return c.ok(page.size() == 0 ? "没有更多商品了" : "", page);
    }

    /**
     * The store's running full-gift activity and its flash sales that have not ended.
     */
    private static Reply loadActivitiesOfStore(Call c) {
        State state = c.state();
        JsonObject store = openStore(state, c.need("store_id"));
        String storeId = Json.str(store, "store_id");
        JsonObject result = new JsonObject();
        JsonObject mansong = mansongNow(state, storeId);
        if (mansong != null) {
            JsonObject item = Json.copy(mansong, "mansong_id", "mansong_name", "remark", "store_id");
            item.addProperty("store_name", Json.str(store, "store_name"));
            item.addProperty("start_time_text", date(state.dayStart(Json.num(mansong, "start_day")), "yyyy-MM-dd"));
            item.addProperty("end_time_text", date(state.dayStart(Json.num(mansong, "end_day")), "yyyy-MM-dd"));
            item.add("rules", gifts(state, mansong));
            result.add("mansong", item);
        }
        JsonArray sales = new JsonArray();
        for (JsonElement e : state.list("xianshi")) {
            JsonObject sale = e.getAsJsonObject();
            JsonObject goods = state.find("goods", "goods_id", Json.str(sale, "goods_id"));
            if (!storeId.equals(Json.str(goods, "store_id")) || sale.get("end_time").getAsLong() <= state.now()) continue;
            JsonObject item = Json.copy(sale, "xianshi_id", "xianshi_name");
            item.addProperty("xianshi_title", Json.str(goods, "goods_name"));
            item.addProperty("store_id", storeId);
            item.addProperty("store_name", Json.str(store, "store_name"));
            item.addProperty("lower_limit", "1");
            item.addProperty("start_time_text", date(sale.get("start_time").getAsLong(), "yyyy-MM-dd HH:mm"));
            item.addProperty("end_time_text", date(sale.get("end_time").getAsLong(), "yyyy-MM-dd HH:mm"));
            sales.add(item);
        }
        result.add("xianshi", sales);
        return c.ok("", result);
    }

    //endregion

    //region cart and buying

    /**
     * Adds quantity of the goods to the member's cart (to its line when there is one), within stock.
     */
    private static Reply addCart(Call c) {
        State state = c.state();
        JsonObject member = c.login();
        JsonObject goods = goods(c);
        int quantity = c.intParam("quantity", 1);
        if (quantity < 1) throw new Fail("购买数量错误");
        if (!onSale(state, goods)) throw new Fail("该商品已下架");
        String memberId = Json.str(member, "member_id");
        JsonObject line = null;
        for (JsonObject cart : state.filter("carts", "buyer_id", memberId)) {
            if (Json.str(goods, "goods_id").equals(Json.str(cart, "goods_id"))) line = cart;
        }
        int count = quantity + (line == null ? 0 : Json.num(line, "goods_num"));
        if (count > Json.num(goods, "goods_storage")) throw new Fail("库存不足");
        if (line == null) {
            line = Json.obj("cart_id", state.nextId("carts", "cart_id"), "buyer_id", memberId,
                    "store_id", Json.str(goods, "store_id"), "goods_id", Json.str(goods, "goods_id"));
            state.list("carts").add(line);
        }
        line.addProperty("goods_num", count);
        return c.ok("已加入花篮", Json.obj("cart_count", String.valueOf(state.filter("carts", "buyer_id", memberId).size()),
                "goods_num", String.valueOf(count), "quantity", String.valueOf(quantity)));
    }

    static JsonObject defaultAddress(State state, JsonObject member) {
        if (member == null) return null;
        List<JsonObject> addresses = state.filter("addresses", "member_id", Json.str(member, "member_id"));
        for (JsonObject address : addresses) {
            if ("1".equals(Json.str(address, "is_default"))) return address;
        }
        return addresses.isEmpty() ? null : addresses.get(0);
    }

    private static Reply buyStep1(Call c) {
        JsonObject member = c.login();
        String cartId = c.param("cart_id");
        if (cartId == null) throw new Fail("请选择要购买的商品");
        return c.ok("", buyInfo(c.state(), member, cartId, c.param("if_cart")));
    }

    /**
     * What member would buy (BuyGoodsInfo): lines "goodsId|num,..." (ifCart "0") or the member's cart
     * lines "cartId|num,..." (ifCart "1"), each on sale and in stock, grouped by store with the freight
     * and the best usable voucher as OrderRoutes.submitCartsOrder charges them; plus the total and
     * the member's default address.
     */
    static JsonObject buyInfo(State state, JsonObject member, String cartId, String ifCart) {
        Map<String, JsonObject> stores = new LinkedHashMap<>();
        Map<String, List<JsonObject>> storeGoods = new LinkedHashMap<>();
        for (String part : cartId.split(",")) {
            String[] idNum = part.split("\\|");
            int num;
            try {
                num = Integer.parseInt(idNum[1]);
            } catch (RuntimeException e) {
                throw new Fail("参数错误cart_id");
            }
            if (num < 1) throw new Fail("购买数量错误");
            JsonObject goods;
            if ("1".equals(ifCart)) {
                JsonObject cart = state.find("carts", "cart_id", idNum[0]);
                if (cart == null || !Json.str(member, "member_id").equals(Json.str(cart, "buyer_id"))) throw new Fail("购物车中没有该商品");
                goods = state.find("goods", "goods_id", Json.str(cart, "goods_id"));
            } else {
                goods = state.find("goods", "goods_id", idNum[0]);
                if (goods == null) throw new Fail("商品不存在");
            }
            if (!onSale(state, goods)) throw new Fail(Json.str(goods, "goods_name") + "已下架");
            if (num > Json.num(goods, "goods_storage")) throw new Fail(Json.str(goods, "goods_name") + "库存不足");
            String storeId = Json.str(goods, "store_id");
            JsonObject store = stores.computeIfAbsent(storeId, id -> Json.obj("store_id", id,
                    "store_name", Json.str(state.find("stores", "store_id", id), "store_name"), "goods_list", new JsonArray()));
            storeGoods.computeIfAbsent(storeId, id -> new ArrayList<>()).add(goods);
            String price = state.price(goods);
            JsonObject line = Json.copy(goods, "goods_id", "goods_commonid", "goods_name", "gc_id", "store_id", "goods_image");
            line.addProperty("cart_id", "1".equals(ifCart) ? idNum[0] : Json.str(goods, "goods_id"));
            line.addProperty("store_name", Json.str(store, "store_name"));
            line.addProperty("goods_price", price);
            line.addProperty("goods_num", String.valueOf(num));
            line.addProperty("goods_storage", Json.str(goods, "goods_storage"));
            line.addProperty("goods_image_url", Json.str(goods, "goods_image"));
            line.addProperty("goods_total", money(money(price) * num));
            line.addProperty("state", true);
            line.addProperty("storage_state", true);
            line.addProperty("is_return", hasService(goods, "1") ? "1" : "0");
            store.getAsJsonArray("goods_list").add(line);
        }
        double amount = 0;
        JsonArray storeList = new JsonArray();
        for (JsonObject store : stores.values()) {
            String storeId = Json.str(store, "store_id");
            double total = 0;
            for (JsonElement line : store.getAsJsonArray("goods_list")) {
                total += money(Json.str(line.getAsJsonObject(), "goods_total"));
            }
            double freight = OrderRoutes.freight(state.find("stores", "store_id", storeId), storeGoods.get(storeId),
                    BigDecimal.valueOf(total)).doubleValue();
            JsonArray vouchers = new JsonArray();
            JsonObject best = null;
            for (JsonObject voucher : state.filter("vouchers", "voucher_owner_id", Json.str(member, "member_id"))) {
                if (storeId.equals(Json.str(voucher, "voucher_store_id")) && "1".equals(Json.str(voucher, "voucher_state"))
                        && total >= money(Json.str(voucher, "voucher_limit"))) {
                    vouchers.add(voucher);
                    if (best == null || money(Json.str(voucher, "voucher_price")) > money(Json.str(best, "voucher_price"))) best = voucher;
                }
            }
            double off = best == null ? 0 : Math.min(money(Json.str(best, "voucher_price")), total);
            for (JsonElement line : store.getAsJsonArray("goods_list")) {
                line.getAsJsonObject().addProperty("goods_freight", money(freight));
            }
            store.addProperty("store_goods_total", money(total));
            store.addProperty("freight", freight > 0 ? "1" : "0");
            store.addProperty("store_freight_total", money(freight));
            store.addProperty("store_final_total", money(total + freight - off));
            store.add("store_voucher_list", vouchers);
            if (best != null) store.add("store_voucher_info", best);
            amount += total + freight - off;
            storeList.add(store);
        }
        JsonObject info = Json.obj("store_cart_list", storeList, "order_amount", money(amount));
        JsonObject address = defaultAddress(state, member);
        if (address != null) info.add("address_info", address.deepCopy());
        return info;
    }

    //endregion
}
