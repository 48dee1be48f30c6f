/*
 * Drives order confirmation from the cart and from buy-now against the test server, then checks
 * the orders, voucher, cart and stock that the server recorded. order and summary read an order
 * back and flatten its first goods line and totals into one pipe-joined string, so a whole order
 * is compared in one assertion. pickAddress and submit wrap the address list and the submit
 * button, and the payment popups are reached through latestPopup. Payment never completes, so the
 * orders are expected to stay in state 10.
 */
package com.calrirel.flowerstore.component.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.mine.AddressActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J14: confirming an order from the cart and from buy-now, then paying, which stays unpaid here.
 */
public class OrderConfirmTest extends ShopTest {

    private JsonObject order(String id) {
        // A null result is how the tests show that an order was not created.
        return server.state().find("orders", "order_id", id);
    }

    private static String summary(JsonObject order) {
        // Only the first goods line is read, so each compared order is expected to hold one goods
        // line.
        JsonObject line = order.getAsJsonArray("extend_order_goods").get(0).getAsJsonObject();
        // Field order is goods id, quantity, goods amount, shipping fee, order amount, state,
        // receiver. For example, "103|2|118.00|0.00|108.00|10|…".
        return String.join("|", line.get("goods_id").getAsString(), line.get("goods_num").getAsString(),
                order.get("goods_amount").getAsString(), order.get("shipping_fee").getAsString(),
                order.get("order_amount").getAsString(), order.get("order_state").getAsString(),
                order.get("reciver_name").getAsString());
    }

    /**
     * Taps the address row, picks the address of receiver in the list it opens and comes back.
     */
    private void pickAddress(Activity confirm, String receiver) {
        confirm.findViewById(R.id.rl_address).performClick();
        AddressActivity pick = next(confirm, AddressActivity.class);
        waitFor("addresses", () -> screen(pick).contains(receiver));
        tapItem(pick.getWindow().getDecorView(), receiver);
        // Choosing an address closes the list at once, which this line asserts.
        assertTrue(pick.isFinishing());
    }

    private void submit(Activity confirm) {
        withText(confirm.getWindow().getDecorView(), "提交订单").performClick();
    }

    @Test
    public void settleTwoShopsWithAVoucherAndFreightPickAnAddressSubmitAndPayWhichStaysUnpaid() {
        login("lily", "123456");
        // lily holds a voucher of the rose shop: 10 off from 99
        server.state().list("vouchers").add(Json.obj("voucher_id", "9", "voucher_owner_id", "1", "voucher_store_id", "1",
                "store_id", "1", "voucher_state", "1", "voucher_price", "10.00", "voucher_limit", "99.00"));
        MainActivity main = launch(MainActivity.class);
        openTab(main, "花篮");
        waitFor("cart", () -> screen(main).contains("多肉组合盆栽"));
        ((View) withText(main.getWindow().getDecorView(), "全选").getParent()).performClick();
        withText(main.getWindow().getDecorView(), "结算").performClick();
        waitFor("settled", () -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmCartActivity confirm = next(main, OrderConfirmCartActivity.class);
        // the address the cart handed over shows at once: wait for the screen's own reply too
        waitFor("default address", () -> screen(confirm).contains("收货人：莉莉  13800000001")
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        // 2 x 59 less the voucher, free shipping from 99; 29.90 plus 8.00 freight below 59
        assertTrue(screen(confirm).contains("斗南鲜花旗舰店 | 白百合 5枝 | ￥59.00 | x2 | 优惠券 | 节省 ¥10.00 | 商品金额 | ￥118.00"));
        assertTrue(screen(confirm).contains("云南多肉小铺 | 多肉组合盆栽 | ￥29.90 | x1 | 商品金额 | ￥29.90 | 运费 | +￥8.00"));
        // The total is 145.90 = (118.00 − 10.00) + (29.90 + 8.00).
        assertTrue(screen(confirm).contains("合计： | ￥145.90"));

        // the default address was deleted meanwhile on another device
        server.state().list("addresses").remove(server.state().find("addresses", "address_id", "1"));
        ((EditText) confirm.findViewById(R.id.et_message)).setText("请周六送达");
        submit(confirm);
        waitFor("refused", () -> ShadowToast.showedToast("请选择收货地址"));
        // No order 4 exists after the refusal, so the rejected submit left nothing on the server.
        assertNull(order("4"));
        pickAddress(confirm, "莉莉妈妈");
        submit(confirm);
        waitFor("submitted", () -> screen(confirm).contains("马上付款"));
        // The goods amount stays 118.00 while the order amount is 108.00, which shows the voucher
        // cut; shipping is 0.00 because 118 reaches 99.
        assertEquals("103|2|118.00|0.00|108.00|10|莉莉妈妈", summary(order("4")));
        assertEquals("104|1|29.90|8.00|37.90|10|莉莉妈妈", summary(order("5")));
        // Both orders share one pay_sn, which matches the popup asking for their sum, 145.9.
        assertEquals(order("4").get("pay_sn"), order("5").get("pay_sn"));
        assertEquals("请周六送达", order("4").get("order_message").getAsString());
        assertEquals("2", server.state().find("vouchers", "voucher_id", "9").get("voucher_state").getAsString());
        // After settling, the member's cart keeps a single row.
        assertTrue(server.state().filter("carts", "buyer_id", "1").size() == 1);
        // The stock of goods 103 is expected to be 28 once the order for 2 units is placed.
        assertEquals(28, server.state().find("goods", "goods_id", "103").get("goods_storage").getAsInt());

        View pay = latestPopup();
        assertTrue(texts(pay).contains("本次交易需支付145.9元"));
        ((View) withText(pay, "微信支付").getParent()).performClick();
        withText(confirm.getWindow().getDecorView(), "马上付款").performClick();
        ((View) withText(latestPopup(), "支付宝支付").getParent()).performClick();
        // The second payment option ends in a failure toast, and the order keeps state 10.
        waitFor("Alipay answer", () -> ShadowToast.showedToast("支付失败"));
        assertEquals("10", order("4").get("order_state").getAsString());

        // Backing out asks for confirmation first, and confirming finishes the screen.
        confirm.onBackPressed();
        View ask = latestPopup();
        assertTrue(texts(ask).contains("您确定要取消这个订单吗"));
        withText(ask, "确定").performClick();
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void buyNowNeedsTheNoReturnTickAndPaysAgainWithoutASecondOrder() {
        login("lily", "123456");
        OrderConfirmGoodsActivity confirm = launch(OrderConfirmGoodsActivity.class,
                new Intent(app, OrderConfirmGoodsActivity.class).putExtra("goodsId", "102").putExtra("goodsNum", "1"));
        waitFor("goods", () -> screen(confirm).contains("红玫瑰 19枝"));
        assertTrue(screen(confirm).contains("该商品不支持退货，我已知晓并同意"));

        submit(confirm);
        // Without the tick, the refusal toast comes synchronously, with no wait, and no order 4 is
        // created.
        assertTrue(ShadowToast.showedToast("要购买该商品，必须先同意不支持退货条款！"));
        assertNull(order("4"));
        confirm.findViewById(R.id.checkbox).performClick();
        submit(confirm);
        waitFor("submitted", () -> screen(confirm).contains("马上付款"));
        assertEquals("102|1|109.00|0.00|109.00|10|莉莉", summary(order("4")));
        // The stock of goods 102 is 19 after one unit is ordered.
        assertEquals(19, server.state().find("goods", "goods_id", "102").get("goods_storage").getAsInt());

        // Closing the pay popup and pressing pay again reopens payment for the same order with
        // 109.0 due, and no order 5 appears.
        latestPopup().findViewById(R.id.tv_close).performClick();
        withText(confirm.getWindow().getDecorView(), "马上付款").performClick();
        assertTrue(texts(latestPopup()).contains("本次交易需支付109.0元"));
        assertNull("paying again makes no second order", order("5"));
    }
}
