// Part of the shop server stand-in (stubs/server): refunds and returns, complaints, collection lists, browsing history and coupons.
// A case ("refunds") is on a paid (20) or shipped (30) order of its buyer, for the whole order (order_goods_id "0") or one
// goods line, for at most what was paid; it locks the order while it is open. refund_type 1 refund, 2 return (the goods
// go back); seller_state 1 waiting, 2 agreed, 3 refused; goods_state 1 not sent back, 2 sent back. answer() is what the
// seller does to a case. Collections and views are ShopRoutes' "goods_collect", "store_collect" and "browse"; coupons
// are taken from "voucher_templates" into "vouchers", which ShopRoutes.buyStep1 and OrderRoutes.submitCartsOrder use.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.List;

public class AfterSaleRoutes {

    private static final String[] SELLER_STATES = {"", "待审核", "同意", "不同意"};

    static void register(ShopServer s) {
        s.on("refundInfo", AfterSaleRoutes::refundInfo);
        s.on("uploadRefundImg", AfterSaleRoutes::uploadRefundImg);
        s.on("submitRefund", AfterSaleRoutes::submitRefund);
        s.on("departRefund", AfterSaleRoutes::departRefund);
        s.on("addDepartRefund", AfterSaleRoutes::addDepartRefund);
        s.on("refundList", AfterSaleRoutes::refundList);
        s.on("refundGoodsList", c -> c.ok("", cases(c, "2")));
        s.on("refundDetail", AfterSaleRoutes::refundDetail);
        s.on("getExpressList", c -> c.ok("", c.state().list("express")));
        s.on("returnShip", AfterSaleRoutes::returnShip);
        s.on("refundComplaint", c -> c.ok("", c.state().list("complaint_types")));
        s.on("submitComplaint", AfterSaleRoutes::submitComplaint);
        s.on("goodsCollectList", AfterSaleRoutes::goodsCollectList);
        s.on("storeCollectList", AfterSaleRoutes::storeCollectList);
        s.on("browseRecord", AfterSaleRoutes::browseRecord);
        s.on("clearBrowseRecord", AfterSaleRoutes::clearBrowseRecord);
        s.on("getTicketAdv", c -> c.ok("", c.state().list("ticket_adv")));
        s.on("getTicketList", AfterSaleRoutes::getTicketList);
        s.on("getTick", AfterSaleRoutes::getTick);
    }

    /**
     * The seller agrees to or refuses a waiting case; a refused case unlocks its order.
     */
    public static void answer(State state, String refundId, boolean agree, String message) {
        synchronized (state) {
            JsonObject refund = state.find("refunds", "refund_id", refundId);
            if (refund == null || !"1".equals(Json.str(refund, "seller_state"))) throw new Fail("该退款已处理");
            refund.addProperty("seller_state", agree ? "2" : "3");
            refund.addProperty("seller_message", message);
            refund.addProperty("seller_time", state.now());
            if (!agree) state.find("orders", "order_id", Json.str(refund, "order_id")).addProperty("lock_state", "0");
        }
    }

    //region helpers

    private static String id(JsonObject member) {
        return Json.str(member, "member_id");
    }

    private static String date(long seconds, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(seconds * 1000));
    }

    private static List<JsonObject> mine(Call c, String list, String ownerKey, String timeKey) {
        List<JsonObject> found = c.state().filter(list, ownerKey, id(c.login()));
        found.sort(Comparator.comparingLong((JsonObject o) -> o.get(timeKey).getAsLong()).reversed());
        return found;
    }

    //endregion

    //region refunds and returns

    private static JsonObject ownOrder(Call c) {
        JsonObject order = c.state().find("orders", "order_id", c.need("order_id"));
        if (order == null || !id(c.login()).equals(Json.str(order, "buyer_id")) || "1".equals(Json.str(order, "delete_state"))) {
            throw new Fail("订单不存在");
        }
        return order;
    }

    /**
     * The member's order when a case can be opened on it: a whole-order refund ("退款") needs a paid order, a whole
     * return ("退货") a shipped one, one goods (type null) either; and no open case.
     */
    private static JsonObject applicable(Call c, String type) {
        JsonObject order = ownOrder(c);
        int orderState = Json.num(order, "order_state");
        boolean ok = type == null ? orderState == 20 || orderState == 30 : orderState == ("退款".equals(type) ? 20 : 30);
        if (!ok) throw new Fail("该订单不能申请" + (type == null ? "退款" : type));
        if (Json.num(order, "lock_state") > 0) throw new Fail("该订单退款处理中");
        return order;
    }

    private static String wholeType(Call c) {
        String type = c.need("type");
        if (!type.equals("退款") && !type.equals("退货")) throw new Fail("参数错误type");
        return type;
    }

    private static JsonObject line(JsonObject order, String recId) {
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            if (recId.equals(Json.str(e.getAsJsonObject(), "rec_id"))) return e.getAsJsonObject();
        }
        throw new Fail("订单商品不存在");
    }

    private static JsonObject goodsRow(JsonObject line) {
        JsonObject row = Json.copy(line, "goods_id", "goods_name", "goods_price", "goods_num");
        row.add("goods_img_360", line.get("goods_image_url"));
        row.addProperty("goods_spec", "");
        row.addProperty("goods_type", "1");
        return row;
    }

    private static Reply refundInfo(Call c) {
        JsonObject order = applicable(c, wholeType(c));
        JsonObject info = Json.copy(order, "store_name", "store_id", "order_id", "order_sn", "order_amount");
        info.add("allow_refund_amount", order.get("order_amount"));
        info.addProperty("book_amount", "0.00");
        info.addProperty("order_type", "1");
        JsonArray goods = new JsonArray();
        order.getAsJsonArray("extend_order_goods").forEach(e -> goods.add(goodsRow(e.getAsJsonObject())));
        return c.ok("", Json.obj("order", info, "goods_list", goods));
    }

    private static Reply uploadRefundImg(Call c) {
        JsonObject member = c.login();
        Call.Part image = c.file("image");
        if (image == null) throw new Fail("请选择图片");
        String name = "refund_" + id(member) + "_" + c.state().files.size() + "_" + image.fileName;
        return c.ok("上传成功", Json.obj("file_name", name, "pic", c.state().saveFile(name, image.bytes)));
    }

    /**
     * The addresses of the member's uploaded pictures named in refund_pic ("a,b,"), at most three.
     */
    private static JsonArray pictures(Call c) {
        JsonArray urls = new JsonArray();
        String names = c.param("refund_pic");
        if (names == null) return urls;
        for (String name : names.split(",")) {
            if (name.isEmpty()) continue;
            if (!name.startsWith("refund_" + id(c.login()) + "_") || !c.state().files.containsKey(name)) throw new Fail("凭证图片不存在");
            urls.add(c.state().fileUrl(name));
        }
        if (urls.size() > 3) throw new Fail("最多上传3张凭证");
        return urls;
    }

    /**
     * Opens a case on the order (line null: the whole order) and locks the order.
     */
    private static JsonObject open(Call c, JsonObject order, JsonObject line, String refundType, String amount) {
        State state = c.state();
        JsonObject member = c.login();
        String refundId = state.nextId("refunds", "refund_id");
        JsonObject refund = Json.obj("refund_id", refundId,
                "refund_sn", date(state.now(), "yyyyMMdd") + String.format("%05d", Integer.parseInt(refundId)),
                "order_id", Json.str(order, "order_id"), "order_sn", Json.str(order, "order_sn"),
                "store_id", Json.str(order, "store_id"), "store_name", Json.str(order, "store_name"),
                "buyer_id", id(member), "buyer_name", Json.str(member, "member_name"),
                "order_goods_id", line == null ? "0" : Json.str(line, "rec_id"),
                "goods_id", line == null ? "0" : Json.str(line, "goods_id"),
                "refund_type", refundType, "return_type", refundType, "refund_amount", amount,
                "seller_state", "1", "goods_state", "1", "add_time", state.now(), "pic_info", pictures(c));
        state.list("refunds").add(refund);
        order.addProperty("lock_state", "1");
        return refund;
    }

    private static Reply submitRefund(Call c) {
        String type = wholeType(c);
        JsonObject order = applicable(c, type);
        String reason = c.param("reason");
        if (reason == null) throw new Fail("请填写说明");
        JsonObject refund = open(c, order, null, "退货".equals(type) ? "2" : "1", Json.str(order, "order_amount"));
        int num = 0;
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            num += Json.num(e.getAsJsonObject(), "goods_num");
        }
        refund.addProperty("goods_num", String.valueOf(num));
        refund.addProperty("reason_id", "0");
        refund.addProperty("reason_info", "订单全部" + type);
        refund.addProperty("buyer_message", reason);
        return c.ok(type + "申请已提交", null);
    }

    private static Reply departRefund(Call c) {
        JsonObject order = applicable(c, null);
        JsonObject line = line(order, c.need("goods_id"));
        JsonObject goods = goodsRow(line);
        goods.add("order_goods_id", line.get("rec_id"));
        goods.add("store_id", order.get("store_id"));
        goods.addProperty("goods_pay_price", OrderRoutes.text(OrderRoutes.money(Json.str(line, "goods_price"))
                .multiply(BigDecimal.valueOf(Json.num(line, "goods_num")))));
        JsonObject info = Json.copy(order, "order_id", "order_sn", "store_id", "order_amount", "store_name");
        info.addProperty("order_type", "1");
        return c.ok("", Json.obj("goods", goods, "order", info, "reason_list", c.state().list("refund_reasons")));
    }

    /**
     * A case on one goods line: up to its count, for up to what was paid; goods not shipped yet can only be refunded.
     */
    private static Reply addDepartRefund(Call c) {
        JsonObject order = applicable(c, null);
        JsonObject line = line(order, c.need("order_goods_id"));
        JsonObject reason = c.state().find("refund_reasons", "reason_id", c.param("reason_id"));
        if (reason == null) throw new Fail("请选择退款原因");
        int num = c.intParam("goods_num", 1);
        if (num < 1 || num > Json.num(line, "goods_num")) throw new Fail("退货数量错误");
        BigDecimal amount;
        try {
            amount = OrderRoutes.money(c.need("refund_amount"));
        } catch (NumberFormatException e) {
            throw new Fail("退款金额错误");
        }
        BigDecimal paid = OrderRoutes.money(Json.str(order, "order_amount"));
        if (amount.signum() <= 0) throw new Fail("退款金额错误");
        if (amount.compareTo(paid) > 0) throw new Fail("退款金额不能超过实付金额￥" + OrderRoutes.text(paid));
        String refundType = c.need("refund_type");
        if (!refundType.equals("1") && !refundType.equals("2")) throw new Fail("参数错误refund_type");
        if (Json.num(order, "order_state") == 20) refundType = "1";
        JsonObject refund = open(c, order, line, refundType, OrderRoutes.text(amount));
        refund.addProperty("goods_num", String.valueOf(num));
        refund.add("reason_id", reason.get("reason_id"));
        refund.add("reason_info", reason.get("reason_info"));
        refund.addProperty("buyer_message", c.param("buyer_message") == null ? "" : c.param("buyer_message"));
        return c.ok(refundType.equals("2") ? "退货申请已提交" : "退款申请已提交", null);
    }

    private static JsonArray goodsOf(State state, JsonObject refund) {
        JsonObject order = state.find("orders", "order_id", Json.str(refund, "order_id"));
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject();
            if ("0".equals(Json.str(refund, "order_goods_id")) || Json.str(refund, "order_goods_id").equals(Json.str(line, "rec_id"))) {
                goods.add(Json.copy(goodsRow(line), "goods_id", "goods_name", "goods_img_360", "goods_spec"));
            }
        }
        return goods;
    }

    /**
     * The member's cases of refundType, newest first, as the lists read them.
     */
    private static JsonArray cases(Call c, String refundType) {
        JsonArray list = new JsonArray();
        for (JsonObject refund : mine(c, "refunds", "buyer_id", "add_time")) {
            if (!refundType.equals(Json.str(refund, "refund_type"))) continue;
            JsonObject item = Json.copy(refund, "refund_id", "order_id", "refund_sn", "order_sn", "store_id", "store_name",
                    "refund_amount", "goods_id", "goods_num", "return_type");
            item.addProperty("seller_state", SELLER_STATES[Json.num(refund, "seller_state")]);
            item.add("seller_state_v", refund.get("seller_state"));
            item.add("goods_state_v", refund.get("goods_state"));
            item.addProperty("ship_state", "2".equals(Json.str(refund, "goods_state")) ? "1" : "0");
            item.addProperty("delay_state", "0");
            item.addProperty("admin_state", "处理中");
            item.addProperty("admin_state_v", "1");
            item.addProperty("add_time", date(refund.get("add_time").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
            item.add("goods_list", goodsOf(c.state(), refund));
            list.add(item);
        }
        return list;
    }

    private static Reply refundList(Call c) {
        JsonArray page = c.page(cases(c, "1"));
        return c.ok(page.size() == 0 ? "没有更多了" : "", page);
    }

    private static JsonObject ownCase(Call c) {
        JsonObject refund = c.state().find("refunds", "refund_id", c.need("refund_id"));
        if (refund == null || !id(c.login()).equals(Json.str(refund, "buyer_id"))) throw new Fail("退款记录不存在");
        return refund;
    }

    private static Reply refundDetail(Call c) {
        JsonObject refund = ownCase(c);
        JsonObject item = Json.copy(refund, "refund_id", "order_id", "order_sn", "refund_sn", "reason_info", "refund_amount",
                "buyer_message", "store_name", "seller_message", "admin_message", "store_id", "goods_id");
        JsonArray goods = goodsOf(c.state(), refund);
        JsonObject first = goods.get(0).getAsJsonObject();
        item.add("goods_img_360", first.get("goods_img_360"));
        item.addProperty("goods_name", goods.size() == 1 ? Json.str(first, "goods_name") : "订单全部商品");
        item.addProperty("add_time", date(refund.get("add_time").getAsLong(), "yyyy-MM-dd HH:mm:ss"));
        item.addProperty("seller_state", SELLER_STATES[Json.num(refund, "seller_state")]);
        item.addProperty("admin_state", "处理中");
        return c.ok("", Json.obj("refund", item, "pic_list", refund.get("pic_info")));
    }

    /**
     * The buyer sends back the goods of a return the seller agreed to.
     */
    private static Reply returnShip(Call c) {
        JsonObject refund = ownCase(c);
        if (!"2".equals(Json.str(refund, "refund_type")) || !"2".equals(Json.str(refund, "seller_state"))
                || !"1".equals(Json.str(refund, "goods_state"))) {
            throw new Fail("该退货不能发货");
        }
        JsonObject express = c.state().find("express", "e_code", c.param("express_code"));
        if (express == null) throw new Fail("请选择物流公司");
        refund.add("express_id", express.get("id"));
        refund.addProperty("invoice_no", c.need("shipping_sn"));
        refund.addProperty("ship_time", c.state().now());
        refund.addProperty("goods_state", "2");
        return c.ok("发货成功", null);
    }

    private static Reply submitComplaint(Call c) {
        JsonObject member = c.login();
        JsonObject type = c.state().find("complaint_types", "mct_id", c.param("complain_type_id"));
        if (type == null) throw new Fail("请选择投诉类型");
        String content = c.param("content");
        if (content == null) throw new Fail("投诉内容不能为空");
        c.state().list("complaints").add(Json.obj("complain_id", c.state().nextId("complaints", "complain_id"),
                "member_id", id(member), "mct_id", Json.str(type, "mct_id"), "content", content, "add_time", c.state().now()));
        return c.ok("投诉已提交", null);
    }

    //endregion

    //region collections and views

    private static Reply goodsCollectList(Call c) {
        State state = c.state();
        JsonArray list = new JsonArray();
        for (JsonObject fav : mine(c, "goods_collect", "member_id", "fav_time")) {
            JsonObject goods = state.find("goods", "goods_id", Json.str(fav, "goods_id"));
            if (goods == null) continue;
            JsonObject item = Json.copy(goods, "goods_name", "goods_image", "store_id", "goods_jingle", "goods_salenum");
            item.add("fav_id", goods.get("goods_id"));
            item.add("store_name", state.find("stores", "store_id", Json.str(goods, "store_id")).get("store_name"));
            item.addProperty("log_price", state.price(goods));
            list.add(item);
        }
        JsonArray page = c.page(list);
        return c.ok(page.size() == 0 ? "没有更多了" : "", page);
    }

    private static Reply storeCollectList(Call c) {
        State state = c.state();
        JsonArray list = new JsonArray();
        for (JsonObject fav : mine(c, "store_collect", "member_id", "fav_time")) {
            String storeId = Json.str(fav, "store_id");
            JsonObject store = state.find("stores", "store_id", storeId);
            if (store == null) continue;
            JsonObject item = Json.copy(store, "store_id", "store_name", "store_avatar");
            item.add("store_avatar_url", store.get("store_avatar"));
            item.addProperty("store_collect", String.valueOf(state.filter("store_collect", "store_id", storeId).size()));
            item.addProperty("goods_count", String.valueOf(state.filter("goods", "store_id", storeId).stream()
                    .filter(g -> "1".equals(Json.str(g, "goods_state"))).count()));
            item.addProperty("fav_time", Json.str(fav, "fav_time"));
            item.addProperty("fav_time_text", date(fav.get("fav_time").getAsLong(), "yyyy-MM-dd"));
            list.add(item);
        }
        JsonArray page = c.page(list);
        return c.ok(page.size() == 0 ? "没有更多了" : "", Json.obj("favorites_list", page));
    }

    private static Reply browseRecord(Call c) {
        State state = c.state();
        JsonArray list = new JsonArray();
        for (JsonObject view : mine(c, "browse", "member_id", "browsetime")) {
            JsonObject goods = state.find("goods", "goods_id", Json.str(view, "goods_id"));
            if (goods == null) continue;
            JsonObject item = Json.copy(goods, "goods_id", "store_id", "goods_image", "goods_name", "goods_jingle", "goods_salenum");
            item.add("store_name", state.find("stores", "store_id", Json.str(goods, "store_id")).get("store_name"));
            item.addProperty("goods_price", state.price(goods));
            list.add(item);
        }
        JsonArray page = c.page(list);
        return c.ok(page.size() == 0 ? "没有更多了" : "", page);
    }

    private static Reply clearBrowseRecord(Call c) {
        List<JsonObject> views = c.state().filter("browse", "member_id", id(c.login()));
        if (views.isEmpty()) throw new Fail("暂无浏览记录");
        views.forEach(c.state().list("browse")::remove);
        return c.ok("清空成功", null);
    }

    //endregion

    //region coupons

    private static long start(State state, JsonObject template) {
        return state.dayStart(Json.num(template, "start_day"));
    }

    private static long end(State state, JsonObject template) {
        return state.dayStart(Json.num(template, "end_day") + 1);
    }

    private static boolean matches(String keyword, String... texts) {
        if (keyword == null) return true;
        for (String text : texts) {
            if (text != null && text.contains(keyword)) return true;
        }
        return false;
    }

    /**
     * The coupon centre (type 300: templates running now and not all taken) or the member's unused coupons that have
     * not ended (type 100), by keyword in title or store name, paged.
     */
    private static Reply getTicketList(Call c) {
        State state = c.state();
        String keyword = c.param("keyword");
        int type = c.intParam("type", 0);
        List<JsonObject> found = new ArrayList<>();
        if (type == 300) {
            for (JsonElement e : state.list("voucher_templates")) {
                JsonObject t = e.getAsJsonObject();
                JsonObject store = state.find("stores", "store_id", Json.str(t, "voucher_t_store_id"));
                if (start(state, t) <= state.now() && state.now() < end(state, t)
                        && Json.num(t, "voucher_t_giveout") < Json.num(t, "voucher_t_total")
                        && matches(keyword, Json.str(t, "voucher_t_title"), Json.str(store, "store_name"))) {
                    found.add(Json.obj("voucher_id", Json.str(t, "voucher_t_id"), "voucher_t_id", Json.str(t, "voucher_t_id"),
                            "voucher_title", Json.str(t, "voucher_t_title"), "voucher_desc", Json.str(t, "voucher_t_desc"),
                            "voucher_price", Json.str(t, "voucher_t_price"), "voucher_limit", Json.str(t, "voucher_t_limit"),
                            "mangou_price", Json.str(t, "voucher_t_limit"), "store_id", Json.str(store, "store_id"),
                            "voucher_store_id", Json.str(store, "store_id"), "store_name", Json.str(store, "store_name"),
                            "store_avatar", Json.str(store, "store_avatar"), "start_time", date(start(state, t), "yyyy-MM-dd"),
                            "end_time", date(end(state, t) - 1, "yyyy-MM-dd"), "voucher_count", Json.str(t, "voucher_t_total"),
                            "voucher_get_count", Json.str(t, "voucher_t_giveout"), "people_limit", "1"));
                }
            }
        } else if (type == 100) {
            for (JsonObject v : mine(c, "vouchers", "voucher_owner_id", "voucher_active_date")) {
                if ("1".equals(Json.str(v, "voucher_state")) && state.now() < v.get("voucher_end_date").getAsLong()
                        && matches(keyword, Json.str(v, "voucher_title"), Json.str(v, "store_name"))) {
                    found.add(v);
                }
            }
        } else {
            throw new Fail("参数错误type");
        }
        JsonArray all = new JsonArray();
        found.forEach(all::add);
        JsonArray page = c.page(all);
        return c.ok(page.size() == 0 ? "暂无优惠券" : "", page);
    }

    /**
     * Takes a coupon of the template for the member: once each, while it runs and some are left.
     */
    private static Reply getTick(Call c) {
        State state = c.state();
        JsonObject member = c.login();
        JsonObject t = state.find("voucher_templates", "voucher_t_id", c.need("voucher_id"));
        if (t == null || !Json.str(t, "voucher_t_store_id").equals(c.param("store_id"))) throw new Fail("代金券不存在");
        if (state.now() < start(state, t) || state.now() >= end(state, t)) throw new Fail("代金券不在领取时间内");
        if (Json.num(t, "voucher_t_giveout") >= Json.num(t, "voucher_t_total")) throw new Fail("代金券已领完");
        for (JsonObject v : state.filter("vouchers", "voucher_owner_id", id(member))) {
            if (Json.str(t, "voucher_t_id").equals(Json.str(v, "voucher_t_id"))) throw new Fail("您已领取过该代金券");
        }
        JsonObject store = state.find("stores", "store_id", Json.str(t, "voucher_t_store_id"));
        String voucherId = state.nextId("vouchers", "voucher_id");
        state.list("vouchers").add(Json.obj("voucher_id", voucherId, "voucher_code", String.format("V%s%06d", Json.str(t, "voucher_t_id"), Integer.parseInt(voucherId)),
                "voucher_t_id", Json.str(t, "voucher_t_id"), "voucher_title", Json.str(t, "voucher_t_title"),
                "voucher_desc", Json.str(t, "voucher_t_desc"), "voucher_price", Json.str(t, "voucher_t_price"),
                "voucher_limit", Json.str(t, "voucher_t_limit"), "mangou_price", Json.str(t, "voucher_t_limit"),
                "voucher_store_id", Json.str(store, "store_id"), "store_id", Json.str(store, "store_id"),
                "store_name", Json.str(store, "store_name"), "store_avatar", Json.str(store, "store_avatar"),
                "voucher_state", "1", "voucher_owner_id", id(member), "voucher_owner_name", Json.str(member, "member_name"),
                "voucher_active_date", state.now(), "voucher_start_date", start(state, t), "voucher_end_date", end(state, t),
                "start_time", date(start(state, t), "yyyy-MM-dd"), "end_time", date(end(state, t) - 1, "yyyy-MM-dd")));
        t.addProperty("voucher_t_giveout", Json.num(t, "voucher_t_giveout") + 1);
        return c.ok("领取成功", null);
    }

    //endregion
}
