// Part of the shop server stand-in (stubs/server): the points store, points orders and the sign-in gifts.
// Points goods ("points_goods") cost points and maybe cash; buying one is two steps: integralOrder keeps the
// goods and count ("points_carts"), submitIntegralOrder spends the points at once ("points_log") and makes a
// points order ("points_orders"; states 10 cash unpaid, 20 to ship, 30 shipped, 40 received). A points order's
// cash is paid with its point_ordersn as pay_sn (pay_type 666). Sign-ins ("signs") count days in a row; a tier's
// gift ("sign_gifts": 3, 15, 30 days) is a shop order in "orders" (sign_tab), paid like any order when it has
// freight.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

class PointsRoutes {

    private static final String[] TABS = {"3", "15", "30"};

    static void register(ShopServer s) {
        s.on("integralStoreHome", PointsRoutes::integralStoreHome);
        s.on("integralGoodsDetail", PointsRoutes::integralGoodsDetail);
        s.on("integralOrder", PointsRoutes::integralOrder);
        s.on("submitIntegralOrder", PointsRoutes::submitIntegralOrder);
        s.on("integralOrderList", PointsRoutes::integralOrderList);
        s.on("integralOrderDetail", PointsRoutes::integralOrderDetail);
        s.on("confirmIntegralOrder", PointsRoutes::confirmIntegralOrder);
        s.on("integralBill", PointsRoutes::integralBill);
        s.on("sign", PointsRoutes::sign);
        s.on("signClick", PointsRoutes::signClick);
        s.on("getGift", PointsRoutes::getGift);
        s.on("signOrder", PointsRoutes::signOrder);
        // Sign-ins are seeded as days from today, signed at 9:00.
        for (JsonElement e : s.state().list("signs")) {
            JsonObject sign = e.getAsJsonObject();
            sign.addProperty("sign_time", String.valueOf(s.state().dayStart(Json.num(sign, "sign_day")) + 9 * 3600));
        }
    }

    private static String id(JsonObject member) {
        return Json.str(member, "member_id");
    }

    private static String time(long seconds) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(seconds * 1000));
    }

    private static JsonArray newestFirst(List<JsonObject> items, String timeKey) {
        items.sort((a, b) -> Long.compare(b.get(timeKey).getAsLong(), a.get(timeKey).getAsLong()));
        JsonArray list = new JsonArray();
        items.forEach(list::add);
        return list;
    }

    /**
     * The member's address of the param address_id.
     */
    private static JsonObject address(Call c, JsonObject member) {
        JsonObject address = c.state().find("addresses", "address_id", c.param("address_id"));
        if (address == null || !id(member).equals(Json.str(address, "member_id"))) throw new Fail("请选择收货地址");
        return address;
    }

    private static String pageMessage(JsonArray page) {
        return page.size() == 0 ? "没有更多数据了" : "";
    }

    //region points store

    private static List<JsonObject> shownGoods(State state) {
        return state.filter("points_goods", "pgoods_show", "1");
    }

    private static JsonObject shownGoods(State state, String pgoodsId) {
        JsonObject goods = state.find("points_goods", "pgoods_id", pgoodsId);
        if (goods == null || !"1".equals(Json.str(goods, "pgoods_show"))) throw new Fail("该礼品已下架");
        return goods;
    }

    private static Reply integralStoreHome(Call c) {
        JsonObject member = c.login();
        JsonArray goods = new JsonArray();
        shownGoods(c.state()).forEach(goods::add);
        JsonArray page = c.page(goods);
        return c.ok(pageMessage(page), Json.obj("member_points", String.valueOf(Json.num(member, "member_points")),
                "adv", c.state().list("points_adv"), "pgoods_list", page));
    }

    private static Reply integralGoodsDetail(Call c) {
        JsonObject goods = shownGoods(c.state(), c.need("pgoods_id"));
        JsonArray recommend = new JsonArray();
        for (JsonObject other : shownGoods(c.state())) {
            if (other != goods && recommend.size() < 4) recommend.add(other);
        }
        return c.ok("", Json.obj("prodinfo", goods, "recommend_pointsprod", recommend));
    }

    /**
     * Refuses a count beyond the stock or points beyond the member's.
     */
    private static void checkBuy(JsonObject member, JsonObject goods, int quantity) {
        if (quantity < 1 || quantity > Json.num(goods, "pgoods_storage")) throw new Fail("库存不足");
        int points = Json.num(goods, "pgoods_points") * quantity;
        if (points > Json.num(member, "member_points")) {
            throw new Fail("积分不足，需要" + points + "积分，您当前有" + Json.num(member, "member_points") + "积分");
        }
    }

    private static BigDecimal cash(JsonObject goods, int quantity) {
        return OrderRoutes.money(Json.str(goods, "pgoods_need_price")).multiply(BigDecimal.valueOf(quantity));
    }

    /**
     * Step 1: checks the goods and count, keeps them as the member's points cart and answers what the order
     * would be, with the member's default address.
     */
    private static Reply integralOrder(Call c) {
        JsonObject member = c.login();
        State state = c.state();
        JsonObject goods = shownGoods(state, c.need("pgoods_id"));
        int quantity = c.intParam("quantity", 1);
        checkBuy(member, goods, quantity);
        state.list("points_carts").remove(state.find("points_carts", "member_id", id(member)));
        state.list("points_carts").add(Json.obj("member_id", id(member), "pgoods_id", Json.str(goods, "pgoods_id"),
                "quantity", quantity));

        JsonObject line = goods.deepCopy();
        line.addProperty("quantity", String.valueOf(quantity));
        line.addProperty("onepoints", Json.str(goods, "pgoods_points"));
        line.addProperty("price", cash(goods, quantity).doubleValue());
        JsonArray lines = new JsonArray();
        lines.add(line);
        return c.ok("", Json.obj("address_info", OrderRoutes.defaultAddress(state, id(member)),
                "pointprod_arr", Json.obj("price_total", cash(goods, quantity).doubleValue(),
                        "pgoods_pointall", String.valueOf(Json.num(goods, "pgoods_points") * quantity),
                        "pointprod_list", lines)));
    }

    /**
     * Step 2: orders the points cart to the address: spends the points, takes the goods out of stock; the
     * order waits for its cash, or is paid already when there is none (then the reply has no data).
     */
    private static Reply submitIntegralOrder(Call c) {
        JsonObject member = c.login();
        State state = c.state();
        JsonObject cart = state.find("points_carts", "member_id", id(member));
        if (cart == null) throw new Fail("请先选择要兑换的礼品");
        JsonObject address = address(c, member);
        JsonObject goods = shownGoods(state, Json.str(cart, "pgoods_id"));
        int quantity = Json.num(cart, "quantity");
        checkBuy(member, goods, quantity);

        int points = Json.num(goods, "pgoods_points") * quantity;
        BigDecimal cash = cash(goods, quantity);
        String orderId = state.nextId("points_orders", "point_orderid");
        String orderSn = String.format("7%d%07d", state.now(), Integer.parseInt(orderId));
        JsonArray lines = new JsonArray();
        lines.add(Json.obj("point_recid", orderId, "point_orderid", orderId,
                "point_goodsid", Json.str(goods, "pgoods_id"), "point_goodsname", Json.str(goods, "pgoods_name"),
                "point_goodspoints", Json.str(goods, "pgoods_points"),
                "point_need_price", Json.str(goods, "pgoods_need_price"), "point_goodsnum", String.valueOf(quantity),
                "point_goodsimage", Json.str(goods, "pgoods_image"),
                "point_goodsimage_small", Json.str(goods, "pgoods_image")));
        state.list("points_orders").add(Json.obj("point_orderid", orderId, "point_ordersn", orderSn,
                "point_buyerid", id(member), "point_buyername", Json.str(member, "member_name"),
                "point_addtime", String.valueOf(state.now()), "point_allpoint", String.valueOf(points),
                "point_allprice", OrderRoutes.text(cash), "point_ordermessage", c.param("message"),
                "point_orderstate", cash.signum() > 0 ? "10" : "20", "prodlist", lines,
                "address", Json.obj("point_orderid", orderId, "point_truename", Json.str(address, "true_name"),
                        "point_mobphone", Json.str(address, "mob_phone"), "point_areaid", Json.str(address, "area_id"),
                        "point_areainfo", Json.str(address, "area_info"),
                        "point_address", Json.str(address, "address"))));

        member.addProperty("member_points", String.valueOf(Json.num(member, "member_points") - points));
        state.list("points_log").add(Json.obj("pl_id", state.nextId("points_log", "pl_id"), "pl_memberid", id(member),
                "pl_membername", Json.str(member, "member_name"), "pl_points", "-" + points,
                "pl_addtime", String.valueOf(state.now()), "pl_stage", "pointorder", "stagetext", "礼品兑换",
                "pl_desc", "兑换礼品信息" + orderSn + "消耗积分"));
        goods.addProperty("pgoods_storage", String.valueOf(Json.num(goods, "pgoods_storage") - quantity));
        goods.addProperty("pgoods_salenum", String.valueOf(Json.num(goods, "pgoods_salenum") + quantity));
        state.list("points_carts").remove(cart);
        if (cash.signum() == 0) return c.ok("兑换成功", null);
        return c.ok("订单提交成功", Json.obj("sum", cash.doubleValue(), "payment_code", "online",
                "point_ordersn", orderSn, "pay_sn", orderSn));
    }

    /**
     * For the pay routes (pay_type 666): the cash due on the member's unpaid points order whose point_ordersn
     * is paySn.
     */
    static BigDecimal unpaidCash(Call c, String paySn) {
        JsonObject order = c.state().find("points_orders", "point_ordersn", paySn);
        if (order == null || !id(c.login()).equals(Json.str(order, "point_buyerid"))) throw new Fail("订单不存在");
        if (Json.num(order, "point_orderstate") != 10) throw new Fail("该订单已支付或已取消");
        return OrderRoutes.money(Json.str(order, "point_allprice"));
    }

    //endregion

    //region points orders and bill

    private static final String[] STATES = {"state_new", "state_pay", "state_send", "state_noeval"};

    /**
     * The order as the app reads it, its goods and address under the given names.
     */
    private static JsonObject orderItem(JsonObject order, String goodsKey, String addressKey) {
        JsonObject item = Json.without(order, "prodlist", "address", "point_addtime", "point_shippingtime",
                "point_finnshedtime");
        int state = Json.num(order, "point_orderstate");
        item.addProperty("point_addtime", time(order.get("point_addtime").getAsLong()));
        for (String key : new String[]{"point_shippingtime", "point_finnshedtime"}) {
            if (order.has(key)) item.addProperty(key, time(order.get(key).getAsLong()));
        }
        item.addProperty("point_orderstatetext", OrderRoutes.stateText(state));
        item.addProperty("point_orderallowreceiving", state == 30);
        item.addProperty("point_orderallowcancel", false);
        item.addProperty("point_orderallowdelete", false);
        item.add(goodsKey, order.get("prodlist"));
        if (addressKey != null) item.add(addressKey, order.get("address"));
        return item;
    }

    private static JsonObject ownOrder(Call c) {
        JsonObject order = c.state().find("points_orders", "point_orderid", c.need("point_order_id"));
        if (order == null || !id(c.login()).equals(Json.str(order, "point_buyerid"))) throw new Fail("订单不存在");
        return order;
    }

    /**
     * The member's points orders, newest first; state_new .. state_noeval pick states 10 .. 40.
     */
    private static Reply integralOrderList(Call c) {
        String type = c.param("state");
        int wanted = 0;
        if (type != null) {
            int index = Arrays.asList(STATES).indexOf(type);
            if (index < 0) throw new Fail("参数错误state");
            wanted = (index + 1) * 10;
        }
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : c.state().filter("points_orders", "point_buyerid", id(c.login()))) {
            if (wanted == 0 || Json.num(order, "point_orderstate") == wanted) orders.add(order);
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : c.page(newestFirst(orders, "point_addtime"))) {
            list.add(orderItem(e.getAsJsonObject(), "prodlist", null));
        }
        return c.ok(pageMessage(list), list);
    }

    private static Reply integralOrderDetail(Call c) {
        JsonObject item = orderItem(ownOrder(c), "prod_list", "orderaddress_info");
        return c.ok("", Json.obj("order_info", item));
    }

    /**
     * Only a shipped points order can be received.
     */
    private static Reply confirmIntegralOrder(Call c) {
        JsonObject order = ownOrder(c);
        if (Json.num(order, "point_orderstate") != 30) throw new Fail("该订单未发货，不能确认收货");
        order.addProperty("point_orderstate", "40");
        order.addProperty("point_finnshedtime", String.valueOf(c.state().now()));
        return c.ok("确认收货成功", null);
    }

    private static Reply integralBill(Call c) {
        JsonArray list = new JsonArray();
        List<JsonObject> log = c.state().filter("points_log", "pl_memberid", id(c.login()));
        for (JsonElement e : c.page(newestFirst(log, "pl_addtime"))) {
            JsonObject item = e.getAsJsonObject().deepCopy();
            item.addProperty("addtimetext", time(item.get("pl_addtime").getAsLong()));
            list.add(item);
        }
        return c.ok(pageMessage(list), list);
    }

    //endregion

    //region sign-in and gifts

    private static JsonObject signOf(State state, JsonObject member) {
        JsonObject sign = state.find("signs", "user_id", id(member));
        if (sign == null) {
            sign = Json.obj("sign_id", state.nextId("signs", "sign_id"), "user_id", id(member), "sign_count", "0",
                    "sign_time", "0");
            state.list("signs").add(sign);
        }
        return sign;
    }

    private static List<JsonObject> giftOrders(State state, JsonObject member) {
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : state.filter("orders", "buyer_id", id(member))) {
            if (order.has("sign_tab")) orders.add(order);
        }
        return orders;
    }

    /**
     * The sign-in count and the tiers whose gift is taken (free or paid; not while its freight is unpaid).
     */
    private static JsonObject signReply(State state, JsonObject member) {
        JsonObject sign = signOf(state, member).deepCopy();
        JsonArray tabs = new JsonArray();
        for (JsonObject order : giftOrders(state, member)) {
            if (Json.num(order, "order_state") >= 20) tabs.add(Json.str(order, "sign_tab"));
        }
        sign.add("tab", tabs);
        return sign;
    }

    private static Reply sign(Call c) {
        return c.ok("", signReply(c.state(), c.login()));
    }

    /**
     * One sign-in a day; the count goes on from yesterday's sign-in, else starts again at 1.
     */
    private static Reply signClick(Call c) {
        JsonObject member = c.login();
        State state = c.state();
        JsonObject sign = signOf(state, member);
        long last = sign.get("sign_time").getAsLong();
        if (last >= state.dayStart(0)) throw new Fail("今天已经签到过了，明天再来吧");
        int count = last >= state.dayStart(-1) ? Json.num(sign, "sign_count") + 1 : 1;
        sign.addProperty("sign_count", String.valueOf(count));
        sign.addProperty("sign_time", String.valueOf(state.now()));
        return c.ok("签到成功", signReply(state, member));
    }

    private static JsonObject gift(Call c) {
        String tab = c.need("tab");
        if (!Arrays.asList(TABS).contains(tab)) throw new Fail("参数错误tab");
        return c.state().data.getAsJsonObject("sign_gifts").getAsJsonObject(tab);
    }

    /**
     * The tier's freight ("0" when free) and the member's default address.
     */
    private static Reply getGift(Call c) {
        JsonObject member = c.login();
        return c.ok("", Json.obj("order_amout", Json.str(gift(c), "freight"),
                "default_address", OrderRoutes.defaultAddress(c.state(), id(member))));
    }

    /**
     * Orders the tier's gift once the member has signed in on enough days: free of charge and ready to ship,
     * or waiting for its freight. Asking again while the freight is unpaid answers that same order.
     */
    private static Reply signOrder(Call c) {
        JsonObject member = c.login();
        State state = c.state();
        JsonObject gift = gift(c);
        String tab = c.need("tab");
        if (Json.num(signOf(state, member), "sign_count") < Integer.parseInt(tab)) {
            throw new Fail("签到天数不足" + tab + "天，不能领取");
        }
        JsonObject order = null;
        for (JsonObject giftOrder : giftOrders(state, member)) {
            if (!tab.equals(Json.str(giftOrder, "sign_tab")) || Json.num(giftOrder, "order_state") == 0) continue;
            if (Json.num(giftOrder, "order_state") > 10) throw new Fail("这个礼物已经领取过了");
            order = giftOrder;
        }
        if (order == null) {
            JsonObject address = address(c, member);
            JsonObject goods = HomeRoutes.goodsOnSale(state, Json.str(gift, "goods_id"));
            if (goods == null || Json.num(goods, "goods_storage") < 1) throw new Fail("礼物已经被领光啦");
            order = giftOrder(state, member, tab, goods, Json.str(gift, "freight"), address);
        }
        return c.ok("", Json.obj("tab", tab, "order_info", Json.obj("order_sn", Json.str(order, "order_sn"),
                "pay_sn", Json.str(order, "pay_sn"), "order_amout", Json.str(order, "order_amount"))));
    }

    /**
     * A shop order of one gift (price 0) plus freight, out of the goods' stock.
     */
    private static JsonObject giftOrder(State state, JsonObject member, String tab, JsonObject goods, String freight,
                                        JsonObject address) {
        BigDecimal amount = OrderRoutes.money(freight);
        String orderId = state.nextId("orders", "order_id");
        int recId = 0;
        for (JsonElement e : state.list("orders")) {
            for (JsonElement line : e.getAsJsonObject().getAsJsonArray("extend_order_goods")) {
                recId = Math.max(recId, Json.num(line.getAsJsonObject(), "rec_id"));
            }
        }
        JsonArray lines = new JsonArray();
        lines.add(Json.obj("rec_id", String.valueOf(recId + 1), "goods_id", Json.str(goods, "goods_id"),
                "goods_name", Json.str(goods, "goods_name"), "goods_price", "0.00", "goods_num", "1",
                "goods_image_url", Json.str(goods, "goods_image")));
        JsonObject store = state.find("stores", "store_id", Json.str(goods, "store_id"));
        int number = Integer.parseInt(orderId);
        JsonObject order = Json.obj("order_id", orderId,
                "order_sn", new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", number),
                "pay_sn", String.format("8%d%07d", state.now(), number), "sign_tab", tab,
                "store_id", Json.str(goods, "store_id"), "store_name", Json.str(store, "store_name"),
                "buyer_id", id(member), "buyer_name", Json.str(member, "member_name"),
                "add_time", String.valueOf(state.now()), "goods_amount", "0.00",
                "shipping_fee", OrderRoutes.text(amount), "order_amount", OrderRoutes.text(amount),
                "order_state", amount.signum() > 0 ? "10" : "20", "evaluation_state", "0", "refund_state", "0",
                "lock_state", "0", "delete_state", "0", "address_id", Json.str(address, "address_id"),
                "reciver_name", Json.str(address, "true_name"), "reciver_phone", Json.str(address, "mob_phone"),
                "reciver_addr", Json.str(address, "area_info") + " " + Json.str(address, "address"),
                "order_message", "签到" + tab + "天礼物", "extend_order_goods", lines);
        if (amount.signum() == 0) order.addProperty("payment_time", String.valueOf(state.now()));
        state.list("orders").add(order);
        goods.addProperty("goods_storage", Json.num(goods, "goods_storage") - 1);
        goods.addProperty("goods_salenum", Json.num(goods, "goods_salenum") + 1);
        return order;
    }

    //endregion
}
