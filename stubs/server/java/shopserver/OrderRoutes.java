// Part of the shop server stand-in (stubs/server): the cart, orders and their states, payment orders, comments,
// addresses and areas. Order states: 0 cancelled, 10 unpaid, 20 paid, 30 shipped, 40 received. Payment is not
// rebuilt: the pay routes make the order a payment request and nothing marks it paid (a test may, by its own
// code); ship() is what a seller does to a paid order.
package shopserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class OrderRoutes {

    static void register(ShopServer s) {
        s.on("loadCartList", OrderRoutes::loadCartList);
        s.on("invalidCart", OrderRoutes::invalidCart);
        s.on("editCartCount", OrderRoutes::editCartCount);
        s.on("deleteCart", OrderRoutes::deleteCart);
        s.on("invalidDelCart", OrderRoutes::invalidDelCart);
        s.on("addressList", OrderRoutes::addressList);
        s.on("addAddress", c -> saveAddress(c, null));
        s.on("editAddress", c -> saveAddress(c, ownAddress(c)));
        s.on("delAddress", OrderRoutes::delAddress);
        s.on("modifyDefaultAddr", OrderRoutes::modifyDefaultAddr);
        s.on("areaData", OrderRoutes::areaData);
        s.on("publicOrder", OrderRoutes::publicOrder);
        s.on("submitCartsOrder", OrderRoutes::submitCartsOrder);
        s.on("createWxOrder", OrderRoutes::createWxOrder);
        s.on("createAliOrder", OrderRoutes::createAliOrder);
        s.on("orderList", OrderRoutes::orderList);
        s.on("orderDetail", OrderRoutes::orderDetail);
        s.on("cancelOrder", OrderRoutes::cancelOrder);
        s.on("deleteOrder", OrderRoutes::deleteOrder);
        s.on("confirmOrder", OrderRoutes::confirmOrder);
        s.on("uploadImageList", OrderRoutes::uploadImageList);
        s.on("postComment", OrderRoutes::postComment);
        s.on("loadComment", OrderRoutes::loadComment);
        s.on("postCommentAgain", OrderRoutes::postCommentAgain);
    }

    /**
     * The seller ships a paid order (state 20 to 30).
     */
    public static void ship(State state, String orderId) {
        synchronized (state) {
            JsonObject order = state.find("orders", "order_id", orderId);
            if (order == null || Json.num(order, "order_state") != 20) throw new Fail("该订单不能发货");
            order.addProperty("order_state", "30");
            order.addProperty("shipping_time", String.valueOf(state.now()));
            order.addProperty("shipping_code", "SF" + Json.str(order, "order_sn"));
        }
    }

    //region money, goods, ownership

    static BigDecimal money(String value) {
        return value == null || value.isEmpty() ? BigDecimal.ZERO : new BigDecimal(value);
    }

    static String text(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /**
     * Freight of one store's goods (as buyStep1 shows it): the store's freight, free from its free-shipping amount
     * (the goods themselves add none).
     */
    static BigDecimal freight(JsonObject store, List<JsonObject> goods, BigDecimal goodsTotal) {
        BigDecimal free = money(Json.str(store, "store_free_price"));
        if (free.signum() > 0 && goodsTotal.compareTo(free) >= 0) return BigDecimal.ZERO;
        return money(Json.str(store, "store_freight"));
    }

    private static String id(JsonObject member) {
        return Json.str(member, "member_id");
    }

    private static JsonObject own(Call c, String list, String idKey, String id, String missing) {
        JsonObject item = c.state().find(list, idKey, id);
        String ownerKey = list.equals("addresses") ? "member_id" : "buyer_id";
        if (item == null || !id(c.login()).equals(Json.str(item, ownerKey))) throw new Fail(missing);
        return item;
    }

    /**
     * The goods while it is on sale in an open store, else null.
     */
    private static JsonObject onSale(State state, String goodsId) {
        JsonObject goods = HomeRoutes.goodsOnSale(state, goodsId);
        JsonObject store = goods == null ? null : state.find("stores", "store_id", Json.str(goods, "store_id"));
        return store != null && "1".equals(Json.str(store, "store_state")) ? goods : null;
    }

    private static int count(String text) {
        try {
            return Integer.parseInt(text);
        } catch (NumberFormatException e) {
            throw new Fail("数量错误");
        }
    }

    //endregion

    //region cart

    private static List<JsonObject> carts(Call c, boolean valid) {
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject cart : c.state().filter("carts", "buyer_id", id(c.login()))) {
            if ((onSale(c.state(), Json.str(cart, "goods_id")) != null) == valid) found.add(cart);
        }
        return found;
    }

    private static JsonObject cartGoods(State state, JsonObject cart) {
        JsonObject goods = state.find("goods", "goods_id", Json.str(cart, "goods_id"));
        JsonObject store = state.find("stores", "store_id", Json.str(goods, "store_id"));
        int num = Json.num(cart, "goods_num");
        BigDecimal price = money(state.price(goods));
        JsonObject item = Json.copy(cart, "cart_id", "buyer_id", "goods_id");
        item.add("store_id", goods.get("store_id"));
        item.add("store_name", store.get("store_name"));
        item.add("goods_name", goods.get("goods_name"));
        item.addProperty("goods_price", price.doubleValue());
        item.addProperty("goods_num", String.valueOf(num));
        item.add("goods_image", goods.get("goods_image"));
        item.add("goods_image_url", goods.get("goods_image"));
        item.add("goods_state", goods.get("goods_state"));
        item.addProperty("goods_storage", Json.str(goods, "goods_storage"));
        item.addProperty("state", true);
        item.addProperty("storage_state", Json.num(goods, "goods_storage") >= num);
        item.addProperty("goods_total", text(price.multiply(BigDecimal.valueOf(num))));
        JsonObject sale = state.saleNow(Json.str(goods, "goods_id"));
        if (sale != null) item.add("xianshi_info", Json.copy(sale, "xianshi_id", "xianshi_name", "goods_id", "xianshi_price"));
        return item;
    }

    private static Reply loadCartList(Call c) {
        Map<String, JsonObject> groups = new LinkedHashMap<>();
        BigDecimal sum = BigDecimal.ZERO;
        for (JsonObject cart : carts(c, true)) {
            JsonObject goods = cartGoods(c.state(), cart);
            JsonObject group = groups.computeIfAbsent(Json.str(goods, "store_id"), storeId -> {
                JsonObject store = c.state().find("stores", "store_id", storeId);
                BigDecimal free = money(Json.str(store, "store_free_price"));
                BigDecimal freight = money(Json.str(store, "store_freight"));
                String rule = freight.signum() == 0 ? "免运费"
                        : free.signum() > 0 ? "满" + text(free) + "元免运费" : "运费￥" + text(freight);
                return Json.obj("store_id", storeId, "store_name", Json.str(store, "store_name"), "free_freight", rule,
                        "goods_list", new JsonArray());
            });
            group.getAsJsonArray("goods_list").add(goods);
            sum = sum.add(money(Json.str(goods, "goods_total")));
        }
        JsonArray list = new JsonArray();
        groups.values().forEach(list::add);
        return c.ok("", Json.obj("sum", sum.doubleValue(), "cart_list", list));
    }

    /**
     * Cart goods no longer on sale.
     */
    private static Reply invalidCart(Call c) {
        JsonArray list = new JsonArray();
        for (JsonObject cart : carts(c, false)) {
            JsonObject goods = c.state().find("goods", "goods_id", Json.str(cart, "goods_id"));
            JsonObject item = Json.copy(cart, "cart_id", "buyer_id", "goods_id");
            item.addProperty("goods_num", Json.str(cart, "goods_num"));
            if (goods != null) {
                JsonObject store = c.state().find("stores", "store_id", Json.str(goods, "store_id"));
                item.add("store_id", goods.get("store_id"));
                item.add("store_name", store.get("store_name"));
                item.add("goods_name", goods.get("goods_name"));
                item.add("goods_price", goods.get("goods_price"));
                item.add("goods_image", goods.get("goods_image"));
                item.add("goods_image_url", goods.get("goods_image"));
                item.add("goods_state", goods.get("goods_state"));
                item.addProperty("goods_storage", Json.str(goods, "goods_storage"));
            }
            list.add(item);
        }
        return c.ok("", list);
    }

    /**
     * Sets a cart's count within 1..stock; answers the new count (cart_count, as the cart screen reads it).
     */
    private static Reply editCartCount(Call c) {
        JsonObject cart = own(c, "carts", "cart_id", c.need("cart_id"), "购物车商品不存在");
        JsonObject goods = onSale(c.state(), Json.str(cart, "goods_id"));
        if (goods == null) throw new Fail("该商品已下架");
        int quantity = count(c.need("quantity"));
        if (quantity < 1) throw new Fail("数量不能少于1件");
        int storage = Json.num(goods, "goods_storage");
        if (quantity > storage) throw new Fail("库存不足，最多" + storage + "件");
        cart.addProperty("goods_num", quantity);
        BigDecimal price = money(c.state().price(goods));
        return c.ok("修改成功", Json.obj("cart_count", String.valueOf(quantity), "quantity", String.valueOf(quantity),
                "goods_num", String.valueOf(quantity), "goods_price", text(price.multiply(BigDecimal.valueOf(quantity)))));
    }

    private static Reply deleteCart(Call c) {
        JsonObject cart = own(c, "carts", "cart_id", c.need("cart_id"), "购物车商品不存在");
        c.state().list("carts").remove(cart);
        return c.ok("删除成功", null);
    }

    private static Reply invalidDelCart(Call c) {
        List<JsonObject> invalid = carts(c, false);
        int removed = 0;
        for (String cartId : c.need("cart_ids").split(",")) {
            for (JsonObject cart : invalid) {
                if (cartId.equals(Json.str(cart, "cart_id")) && c.state().list("carts").remove(cart)) removed++;
            }
        }
        if (removed == 0) throw new Fail("没有可清除的失效商品");
        return c.ok("清除成功", null);
    }

    //endregion

    //region addresses and areas

    private static List<JsonObject> addresses(Call c) {
        return c.state().filter("addresses", "member_id", id(c.login()));
    }

    /**
     * The member's default address, else their first, else null.
     */
    static JsonObject defaultAddress(State state, String memberId) {
        List<JsonObject> list = state.filter("addresses", "member_id", memberId);
        for (JsonObject address : list) {
            if ("1".equals(Json.str(address, "is_default"))) return address;
        }
        return list.isEmpty() ? null : list.get(0);
    }

    private static JsonObject ownAddress(Call c) {
        return own(c, "addresses", "address_id", c.need("address_id"), "地址不存在");
    }

    private static void makeDefault(Call c, JsonObject address) {
        for (JsonObject other : addresses(c)) {
            other.addProperty("is_default", other == address ? "1" : "0");
        }
    }

    private static JsonObject area(State state, String areaId, int parentId) {
        for (JsonElement e : state.list("areas")) {
            JsonObject area = e.getAsJsonObject();
            if (Json.str(area, "area_id").equals(areaId) && Json.num(area, "area_parent_id") == parentId) return area;
        }
        return null;
    }

    /**
     * Adds (address null) or edits an address; area_id is a province and city_id one of its cities.
     */
    private static Reply saveAddress(Call c, JsonObject address) {
        JsonObject member = c.login();
        String name = c.need("true_name");
        String phone = c.need("mob_phone");
        if (!phone.matches("1\\d{10}")) throw new Fail("手机号格式不正确");
        String areaId = c.param("area_id");
        String cityId = c.param("city_id");
        if (areaId == null || area(c.state(), areaId, 0) == null || cityId == null
                || area(c.state(), cityId, Integer.parseInt(areaId)) == null) throw new Fail("请选择所在地区");
        String detail = c.need("address");
        boolean added = address == null;
        if (added) {
            address = Json.obj("address_id", c.state().nextId("addresses", "address_id"), "member_id", id(member));
            c.state().list("addresses").add(address);
        }
        address.addProperty("true_name", name);
        address.addProperty("mob_phone", phone);
        address.addProperty("area_id", areaId);
        address.addProperty("city_id", cityId);
        address.addProperty("area_info", c.need("area_info"));
        address.addProperty("address", detail);
        if ("1".equals(c.param("is_default")) || addresses(c).size() == 1) makeDefault(c, address);
        else address.addProperty("is_default", "0");
        return c.ok(added ? "添加成功" : "修改成功", null);
    }

    private static Reply addressList(Call c) {
        JsonArray list = new JsonArray();
        addresses(c).forEach(list::add);
        return c.ok("", list);
    }

    private static Reply delAddress(Call c) {
        JsonObject address = ownAddress(c);
        c.state().list("addresses").remove(address);
        return c.ok("删除成功", null);
    }

    private static Reply modifyDefaultAddr(Call c) {
        makeDefault(c, ownAddress(c));
        return c.ok("设置成功", null);
    }

    private static Reply areaData(Call c) {
        int parent = c.intParam("area_id", 0);
        JsonArray list = new JsonArray();
        for (JsonElement e : c.state().list("areas")) {
            if (Json.num(e.getAsJsonObject(), "area_parent_id") == parent) list.add(e);
        }
        return c.ok("", list);
    }

    //endregion

    //region submitting and paying

    private static Reply publicOrder(Call c) {
        JsonObject address = defaultAddress(c.state(), id(c.login()));
        return c.ok("", Json.obj("address_info", address, "vat_deny", false, "inv_info", Json.obj("content", "不需要发票")));
    }

    /**
     * The store's unused voucher of the member named in "voucherId|storeId|price" entries, usable for goodsTotal.
     */
    private static JsonObject voucher(Call c, String vouchers, String storeId, BigDecimal goodsTotal) {
        if (vouchers == null) return null;
        for (String entry : vouchers.split(",")) {
            String[] parts = entry.split("\\|");
            if (parts.length < 2 || !parts[1].equals(storeId)) continue;
            JsonObject voucher = c.state().find("vouchers", "voucher_id", parts[0]);
            if (voucher == null || !id(c.login()).equals(Json.str(voucher, "voucher_owner_id"))
                    || !storeId.equals(Json.str(voucher, "voucher_store_id")) || !"1".equals(Json.str(voucher, "voucher_state"))
                    || goodsTotal.compareTo(money(Json.str(voucher, "voucher_limit"))) < 0) {
                throw new Fail("代金券不可用");
            }
            return voucher;
        }
        return null;
    }

    /**
     * The message for a store's order: pay_message holds "key|text" entries keyed by store id (cart) or goods id
     * (buy now).
     */
    private static String message(String messages, String storeId, List<JsonObject> goods) {
        if (messages == null) return "";
        for (String entry : messages.split(",")) {
            int bar = entry.indexOf('|');
            if (bar < 0) continue;
            String key = entry.substring(0, bar);
            boolean match = key.equals(storeId);
            for (JsonObject g : goods) {
                match |= key.equals(Json.str(g, "goods_id"));
            }
            if (match) return entry.substring(bar + 1);
        }
        return "";
    }

    /**
     * Makes one order per store of the goods ("goodsId|num" when if_cart is 0, "cartId|num,..." when 1), all under
     * one pay_sn: takes the goods out of stock and the carts out of the cart.
     */
    private static Reply submitCartsOrder(Call c) {
        JsonObject member = c.login();
        State state = c.state();
        String addressId = c.param("address_id");
        JsonObject address = addressId == null ? null : state.find("addresses", "address_id", addressId);
        if (address == null || !id(member).equals(Json.str(address, "member_id"))) throw new Fail("请选择收货地址");
        boolean fromCart = "1".equals(c.param("if_cart"));

        Map<String, List<JsonObject>> byStore = new LinkedHashMap<>();
        Map<JsonObject, Integer> counts = new LinkedHashMap<>();
        List<JsonObject> usedCarts = new ArrayList<>();
        for (String entry : c.need("cart_id").split(",")) {
            String[] parts = entry.split("\\|");
            if (parts.length != 2) throw new Fail("参数错误cart_id");
            String goodsId = parts[0];
            if (fromCart) {
                JsonObject cart = own(c, "carts", "cart_id", parts[0], "购物车商品不存在");
                usedCarts.add(cart);
                goodsId = Json.str(cart, "goods_id");
            }
            JsonObject goods = onSale(state, goodsId);
            if (goods == null) throw new Fail("商品已下架");
            int num = count(parts[1]);
            if (counts.containsKey(goods)) throw new Fail("参数错误cart_id");
            if (num < 1 || num > Json.num(goods, "goods_storage")) throw new Fail(Json.str(goods, "goods_name") + "库存不足");
            counts.put(goods, num);
            byStore.computeIfAbsent(Json.str(goods, "store_id"), k -> new ArrayList<>()).add(goods);
        }

        String paySn = String.format("8%d%07d", state.now(), Integer.parseInt(state.nextId("orders", "order_id")));
        BigDecimal sum = BigDecimal.ZERO;
        for (Map.Entry<String, List<JsonObject>> group : byStore.entrySet()) {
            JsonObject store = state.find("stores", "store_id", group.getKey());
            BigDecimal goodsTotal = BigDecimal.ZERO;
            JsonArray lines = new JsonArray();
            for (JsonObject goods : group.getValue()) {
                int num = counts.get(goods);
                String price = state.price(goods);
                goodsTotal = goodsTotal.add(money(price).multiply(BigDecimal.valueOf(num)));
                lines.add(Json.obj("rec_id", nextRecId(state, lines), "goods_id", Json.str(goods, "goods_id"),
                        "goods_name", Json.str(goods, "goods_name"), "goods_price", text(money(price)),
                        "goods_num", String.valueOf(num), "goods_image_url", Json.str(goods, "goods_image")));
            }
            BigDecimal freight = freight(store, group.getValue(), goodsTotal);
            JsonObject voucher = voucher(c, c.param("voucher"), group.getKey(), goodsTotal);
            BigDecimal off = voucher == null ? BigDecimal.ZERO : money(Json.str(voucher, "voucher_price")).min(goodsTotal);
            BigDecimal amount = goodsTotal.add(freight).subtract(off);
            String orderId = state.nextId("orders", "order_id");
            String orderSn = new SimpleDateFormat("yyyyMMdd").format(new Date()) + String.format("%05d", Integer.parseInt(orderId));
            JsonObject order = Json.obj("order_id", orderId, "order_sn", orderSn, "pay_sn", paySn, "store_id", group.getKey(),
                    "store_name", Json.str(store, "store_name"), "buyer_id", id(member),
                    "buyer_name", Json.str(member, "member_name"), "add_time", String.valueOf(state.now()),
                    "goods_amount", text(goodsTotal), "shipping_fee", text(freight), "order_amount", text(amount),
                    "order_state", "10", "evaluation_state", "0", "refund_state", "0", "lock_state", "0", "delete_state", "0",
                    "address_id", addressId, "reciver_name", Json.str(address, "true_name"),
                    "reciver_phone", Json.str(address, "mob_phone"),
                    "reciver_addr", Json.str(address, "area_info") + " " + Json.str(address, "address"),
                    "order_message", message(c.param("pay_message"), group.getKey(), group.getValue()),
                    "promotion", voucher == null ? null : "代金券抵扣￥" + text(off), "extend_order_goods", lines);
            state.list("orders").add(order);
            if (voucher != null) {
                voucher.addProperty("voucher_state", "2");
                voucher.addProperty("voucher_order_id", orderId);
            }
            sum = sum.add(amount);
        }
        for (Map.Entry<JsonObject, Integer> line : counts.entrySet()) {
            JsonObject goods = line.getKey();
            goods.addProperty("goods_storage", Json.num(goods, "goods_storage") - line.getValue());
            goods.addProperty("goods_salenum", Json.num(goods, "goods_salenum") + line.getValue());
        }
        for (JsonObject cart : usedCarts) {
            state.list("carts").remove(cart);
        }
        return c.ok("订单提交成功", Json.obj("sum", text(sum), "pay_sn", paySn, "payment_code", "online"));
    }

    private static String nextRecId(State state, JsonArray pending) {
        int max = 0;
        for (JsonElement e : state.list("orders")) {
            for (JsonElement g : e.getAsJsonObject().getAsJsonArray("extend_order_goods")) {
                max = Math.max(max, Json.num(g.getAsJsonObject(), "rec_id"));
            }
        }
        return String.valueOf(max + pending.size() + 1);
    }

    /**
     * What the member owes on pay_sn: its points order's cash (pay_type 666), else its unpaid shop orders' total.
     */
    private static BigDecimal unpaid(Call c, String paySn) {
        if (c.intParam("pay_type", 6) == 666) return PointsRoutes.unpaidCash(c, paySn);
        List<JsonObject> orders = c.state().filter("orders", "pay_sn", paySn);
        BigDecimal total = BigDecimal.ZERO;
        for (JsonObject order : orders) {
            if (!id(c.login()).equals(Json.str(order, "buyer_id"))) throw new Fail("订单不存在");
            if (Json.num(order, "order_state") == 10) total = total.add(money(Json.str(order, "order_amount")));
        }
        if (orders.isEmpty()) throw new Fail("订单不存在");
        if (total.signum() == 0) throw new Fail("该订单已支付或已取消");
        return total;
    }

    private static String md5(String text) throws Exception {
        StringBuilder hex = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    /**
     * A WeChat Pay request for what is owed on pay_sn, signed over its fields.
     */
    private static Reply createWxOrder(Call c) throws Exception {
        String paySn = c.need("pay_sn");
        BigDecimal total = unpaid(c, paySn);
        // Unlike a real WeChat Pay app payment, whose prepayid comes back from WeChat's unified
        // order API, this stub makes prepayid itself from pay_sn and the amount owed in cents
        // (12.50 owed gives 1250), with fixed appid and partnerid values.
        JsonObject order = Json.obj("appid", "YOUR_WX_APP_ID", "noncestr", md5(paySn + c.state().now()).substring(0, 16),
                "package", "Sign=WXPay", "partnerid", "1900000109",
                "prepayid", "wx" + paySn + total.movePointRight(2).intValue(), "timestamp", String.valueOf(c.state().now()));
        StringBuilder signed = new StringBuilder();
        for (String key : new String[]{"appid", "noncestr", "package", "partnerid", "prepayid", "timestamp"}) {
            signed.append(key).append('=').append(Json.str(order, key)).append('&');
        }
        // The sign is an uppercase MD5 over the six fields in key order, as WeChat's MD5 scheme
        // does, but it ends with a fixed key instead of a merchant API key, so WeChat Pay would
        // not accept it.
        order.addProperty("sign", md5(signed + "key=stand-in"));
        return c.ok("", order);
    }

    /**
     * An Alipay order string for what is owed on pay_sn.
     */
    private static Reply createAliOrder(Call c) throws Exception {
        String paySn = c.need("pay_sn");
        String order = "app_id=2016000000000000&method=alipay.trade.app.pay&charset=utf-8&biz_content={\"out_trade_no\":\""
                + paySn + "\",\"total_amount\":\"" + text(unpaid(c, paySn)) + "\",\"subject\":\"花立购订单\"}";
        // Alipay's app payment expects the order string signed with the merchant's RSA key and a
        // sign_type field; this stub instead appends an unkeyed MD5 of the string, which Alipay
        // would not accept.
        return c.ok("", Json.obj("signStr", order + "&sign=" + md5(order)));
    }

    //endregion

    //region orders

    private static final String[] TYPES = {"state_new", "state_nosend", "state_send", "state_finish"};

    /**
     * The text of an order state (0, 10, 20, 30, 40), for shop and points orders alike.
     */
    static String stateText(int state) {
        switch (state) {
            case 0:
                return "已取消";
            case 10:
                return "待付款";
            case 20:
                return "待发货";
            case 30:
                return "待收货";
            default:
                return "已完成";
        }
    }

    /**
     * 0 not commented, 1 commented, 2 commented again.
     */
    private static String evaluated(State state, JsonObject order, JsonObject line) {
        JsonObject comment = comment(state, Json.str(order, "order_id"), Json.str(line, "goods_id"));
        return comment == null ? "0" : Json.str(comment, "geval_content_again") == null ? "1" : "2";
    }

    private static JsonObject comment(State state, String orderId, String goodsId) {
        for (JsonObject comment : state.filter("evaluations", "geval_orderid", orderId)) {
            if (goodsId.equals(Json.str(comment, "geval_goodsid"))) return comment;
        }
        return null;
    }

    private static String time(String seconds) {
        if (seconds == null) return null;
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long.parseLong(seconds) * 1000));
    }

    private static JsonObject orderItem(State state, JsonObject order) {
        JsonObject item = Json.without(order, "extend_order_goods");
        int orderState = Json.num(order, "order_state");
        boolean locked = Json.num(order, "lock_state") > 0;
        item.addProperty("state_desc", stateText(Json.num(order, "order_state")));
        item.addProperty("if_lock", locked);
        item.addProperty("if_cancel", orderState == 10);
        item.addProperty("if_receive", orderState == 30 && !locked);
        item.addProperty("if_delete", orderState == 0 || orderState == 40);
        item.addProperty("if_evaluation", orderState == 40 && Json.num(order, "evaluation_state") == 0);
        JsonArray goods = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject().deepCopy();
            line.addProperty("is_evaluate", evaluated(state, order, line));
            goods.add(line);
        }
        item.add("extend_order_goods", goods);
        return item;
    }

    private static Reply orderList(Call c) {
        String type = c.param("state");
        List<JsonObject> orders = new ArrayList<>();
        for (JsonObject order : c.state().filter("orders", "buyer_id", id(c.login()))) {
            if ("1".equals(Json.str(order, "delete_state"))) continue;
            int orderState = Json.num(order, "order_state");
            if (type != null) {
                int index = java.util.Arrays.asList(TYPES).indexOf(type);
                if (index < 0) throw new Fail("参数错误state");
                if (orderState != (index + 1) * 10) continue;
            }
            orders.add(order);
        }
        orders.sort((a, b) -> Long.compare(b.get("add_time").getAsLong(), a.get("add_time").getAsLong()));
        JsonArray list = new JsonArray();
        for (JsonObject order : orders) {
            list.add(orderItem(c.state(), order));
        }
        return c.ok("", c.page(list));
    }

    private static JsonObject ownOrder(Call c) {
        JsonObject order = own(c, "orders", "order_id", c.need("order_id"), "订单不存在");
        if ("1".equals(Json.str(order, "delete_state"))) throw new Fail("订单不存在");
        return order;
    }

    private static Reply orderDetail(Call c) {
        JsonObject order = ownOrder(c);
        JsonObject item = orderItem(c.state(), order);
        JsonObject store = c.state().find("stores", "store_id", Json.str(order, "store_id"));
        JsonObject detail = Json.copy(item, "order_id", "order_sn", "pay_sn", "order_state", "state_desc", "store_id",
                "store_name", "goods_amount", "order_amount", "shipping_fee", "promotion", "order_message", "evaluation_state",
                "refund_state", "reciver_name", "reciver_phone", "reciver_addr", "if_lock", "if_receive", "if_evaluation");
        detail.addProperty("real_pay_amount", Json.str(order, "order_amount"));
        detail.addProperty("add_time", time(Json.str(order, "add_time")));
        detail.addProperty("payment_time", time(Json.str(order, "payment_time")));
        detail.addProperty("shipping_time", time(Json.str(order, "shipping_time")));
        detail.addProperty("finnshed_time", time(Json.str(order, "finnshed_time")));
        detail.addProperty("if_buyer_cancel", Json.num(order, "order_state") == 10);
        detail.addProperty("if_deliver", Json.num(order, "order_state") >= 30);
        detail.add("store_phone", store.get("store_phone"));
        detail.add("store_qq", store.get("store_qq"));
        detail.add("store_member_id", store.get("member_id"));
        JsonArray goods = new JsonArray();
        int orderState = Json.num(order, "order_state");
        for (JsonElement e : item.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject row = Json.copy(line, "rec_id", "goods_id", "goods_name", "goods_price", "goods_num", "is_evaluate");
            row.add("image_url", line.get("goods_image_url"));
            row.addProperty("refund", (orderState == 20 || orderState == 30) && Json.num(order, "lock_state") == 0 ? "1" : "0");
            goods.add(row);
        }
        detail.add("goods_list", goods);
        return c.ok("", detail);
    }

    /**
     * Only an unpaid order can be cancelled; its goods go back into stock.
     */
    private static Reply cancelOrder(Call c) {
        JsonObject order = ownOrder(c);
        if (Json.num(order, "order_state") != 10) throw new Fail("该订单不能取消");
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            JsonObject line = e.getAsJsonObject();
            JsonObject goods = c.state().find("goods", "goods_id", Json.str(line, "goods_id"));
            if (goods == null) continue;
            goods.addProperty("goods_storage", Json.num(goods, "goods_storage") + Json.num(line, "goods_num"));
            goods.addProperty("goods_salenum", Json.num(goods, "goods_salenum") - Json.num(line, "goods_num"));
        }
        order.addProperty("order_state", "0");
        return c.ok("订单已取消", null);
    }

    /**
     * Only cancelled and received orders can be deleted.
     */
    private static Reply deleteOrder(Call c) {
        JsonObject order = ownOrder(c);
        int orderState = Json.num(order, "order_state");
        if (orderState != 0 && orderState != 40) throw new Fail("该订单不能删除");
        order.addProperty("delete_state", "1");
        return c.ok("删除成功", null);
    }

    /**
     * Only a shipped order can be received.
     */
    private static Reply confirmOrder(Call c) {
        JsonObject order = ownOrder(c);
        if (Json.num(order, "order_state") != 30) throw new Fail("该订单不能确认收货");
        if (Json.num(order, "lock_state") > 0) throw new Fail("该订单退款处理中");
        order.addProperty("order_state", "40");
        order.addProperty("finnshed_time", String.valueOf(c.state().now()));
        return c.ok("确认收货成功", null);
    }

    //endregion

    //region comments

    /**
     * Keeps the uploaded pictures; answers their addresses joined by commas.
     */
    private static Reply uploadImageList(Call c) {
        JsonObject member = c.login();
        List<Call.Part> images = c.files("images");
        if (images.isEmpty()) throw new Fail("请选择图片");
        List<String> urls = new ArrayList<>();
        for (Call.Part image : images) {
            String name = "comment_" + id(member) + "_" + c.state().files.size() + "_" + image.fileName;
            urls.add(c.state().saveFile(name, image.bytes));
        }
        return c.ok("上传成功", String.join(",", urls));
    }

    private static JsonArray images(String urls) {
        JsonArray list = new JsonArray();
        if (urls != null) {
            for (String url : urls.split(",")) {
                list.add(url);
            }
        }
        return list;
    }

    /**
     * The first comment on one goods of a received order; the order counts as commented once all its goods are.
     */
    private static Reply postComment(Call c) {
        JsonObject member = c.login();
        JsonObject order = ownOrder(c);
        if (Json.num(order, "order_state") != 40) throw new Fail("订单未完成，不能评价");
        JsonObject line = null;
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            if (e.getAsJsonObject().get("rec_id").getAsString().equals(c.need("rec_id"))) line = e.getAsJsonObject();
        }
        if (line == null) throw new Fail("订单商品不存在");
        if (comment(c.state(), Json.str(order, "order_id"), Json.str(line, "goods_id")) != null) {
            throw new Fail("该商品已评价");
        }
        int score = Math.round(Float.parseFloat(c.need("goods_score")));
        if (score < 1 || score > 5) throw new Fail("请为商品评分");
        JsonObject comment = Json.obj("geval_id", c.state().nextId("evaluations", "geval_id"),
                "geval_orderid", Json.str(order, "order_id"), "geval_orderno", Json.str(order, "order_sn"),
                "geval_ordergoodsid", Json.str(line, "rec_id"), "geval_goodsid", Json.str(line, "goods_id"),
                "geval_goodsname", Json.str(line, "goods_name"), "geval_goodsprice", Json.str(line, "goods_price"),
                "geval_goodsimage", Json.str(line, "goods_image_url"), "geval_scores", String.valueOf(score),
                "geval_content", c.param("content") == null ? "" : c.param("content"),
                "geval_isanonymous", "1".equals(c.param("anonymous")) ? "1" : "0",
                "geval_addtime", c.state().now(), "geval_storeid", Json.str(order, "store_id"),
                "geval_storename", Json.str(order, "store_name"), "geval_frommemberid", id(member),
                "geval_frommembername", Json.str(member, "member_name"), "geval_image", images(c.param("images")),
                "desc_score", c.param("desc_score"), "service_score", c.param("service_score"),
                "delivery_score", c.param("delivery_score"));
        c.state().list("evaluations").add(comment);
        JsonObject goods = c.state().find("goods", "goods_id", Json.str(line, "goods_id"));
        if (goods != null) goods.addProperty("evaluation_count", Json.num(goods, "evaluation_count") + 1);
        boolean all = true;
        for (JsonElement e : order.getAsJsonArray("extend_order_goods")) {
            all &= comment(c.state(), Json.str(order, "order_id"), Json.str(e.getAsJsonObject(), "goods_id")) != null;
        }
        if (all) order.addProperty("evaluation_state", "1");
        return c.ok("评价成功", null);
    }

    private static JsonObject ownComment(Call c) {
        JsonObject order = ownOrder(c);
        JsonObject comment = comment(c.state(), Json.str(order, "order_id"), c.need("goods_id"));
        if (comment == null) throw new Fail("该商品还没有评价");
        return comment;
    }

    private static Reply loadComment(Call c) {
        JsonObject comment = ownComment(c);
        JsonObject store = c.state().find("stores", "store_id", Json.str(comment, "geval_storeid"));
        return c.ok("", Json.obj("store_info", Json.copy(store, "store_id", "store_name", "store_label", "store_phone"),
                "evaluate_goods", Json.without(comment, "desc_score", "service_score", "delivery_score")));
    }

    /**
     * The one appended comment on a first comment.
     */
    private static Reply postCommentAgain(Call c) {
        JsonObject comment = ownComment(c);
        if (!Json.str(comment, "geval_id").equals(c.need("geval_id"))) throw new Fail("评价不存在");
        if (Json.str(comment, "geval_content_again") != null) throw new Fail("已追加过评价");
        String content = c.param("content");
        if (content == null && c.param("images") == null) throw new Fail("请填写追加内容");
        comment.addProperty("geval_content_again", content == null ? "" : content);
        comment.addProperty("geval_addtime_again", c.state().now());
        comment.addProperty("geval_image_again", c.param("images") == null ? "" : c.param("images"));
        return c.ok("追加评价成功", null);
    }

    //endregion
}
