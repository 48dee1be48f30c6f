/*
 * Covers the points store, its points bill, buying points goods and the points orders. openStore
 * grants storage permission, logs in and opens the store from the mine tab. buy opens a goods'
 * detail and sets a count in the buy popup. confirm waits for the order confirmation that the buy
 * starts. The tests read the points order, member and points goods records from the server's
 * state. They check that points are taken at submission, that payment failures leave orders unpaid
 * and that an order detail shows only its owner's order.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.order.LogisticsActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J23: the points store, its bill, buying a points goods and the points orders.
 */
public class IntegralTest extends ShopTest {

    private IntegralActivity openStore() {
        // asked for by the version check on start; the user has allowed it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("lily", "123456");
        // press finds the tab by its label.
        MainActivity main = launch(MainActivity.class);
        press(main, "个人中心");
        main.findViewById(R.id.siv_integral).performClick();
        IntegralActivity store = next(main, IntegralActivity.class);
        waitFor("the store", () -> screen(store).contains("玫瑰香薰蜡烛"));
        return store;
    }

    /**
     * Opens the goods' detail and its buy popup and buys count of it.
     */
    private IntegralGoodsDetailActivity buy(IntegralActivity store, String goods, int count) {
        press(store, goods);
        IntegralGoodsDetailActivity detail = next(store, IntegralGoodsDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("销量: "));
        press(detail, "立即兑换");
        View pop = latestPopup();
        // The popup starts at a count of 1, so the increase button is clicked count - 1 times:
        // once for 2 and never for 1 or less.
        for (int i = 1; i < count; i++) pop.findViewById(R.id.iv_increase).performClick();
        pop.findViewById(R.id.tv_buy).performClick();
        return detail;
    }

    private OrderConfirmActivity confirm(IntegralGoodsDetailActivity detail) {
        // The detail starts the confirmation only after its request replies. peek waits without
        // consuming the intent, so next can still take it.
        waitFor("the confirmation", () -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderConfirmActivity confirm = next(detail, OrderConfirmActivity.class);
        // The confirmation has loaded once the default address's receiver line shows.
        waitFor("the order", () -> screen(confirm).contains("收货人：莉莉  13800000001"));
        return confirm;
    }

    private void scrollTo(IntegralActivity store, int position) {
        ((RecyclerView) store.findViewById(R.id.rv_goods)).scrollToPosition(position);
        // Idling the main looper lays out the scrolled items so that press can find the goods by
        // its text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void toast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject member() {
        return server.state().find("members", "member_id", "1");
    }

    @Test
    public void buyWithPointsAndCashThenFollowTheOrders() {
        IntegralActivity store = openStore();
        assertTrue(screen(store).contains("我的积分： | 520"));
        assertTrue(screen(store).contains("玫瑰香薰蜡烛 | 200积分 + ¥ 19.90"));

        press(store, "积分明细");
        IntegralDetailActivity bill = next(store, IntegralDetailActivity.class);
        // The bill has loaded once its gift exchange entry for order 700000000000000001 shows.
        waitFor("the bill", () -> screen(bill).contains("礼品兑换 | 兑换礼品信息700000000000000001消耗积分"));
        assertTrue(screen(bill).contains("当前积分： | 520"));
        assertTrue(screen(bill).contains("-80 | 购物消费"));

        // two candles: 400 points and ¥39.80, to lily's default address
        OrderConfirmActivity confirm = confirm(buy(store, "玫瑰香薰蜡烛", 2));
        // Two candles at 200 points plus ¥19.90 each come to 400 points plus ¥39.80, shown as
        // 39.8.
        assertTrue(screen(confirm).contains("400积分 + ￥ 39.8"));
        press(confirm, "提交订单");
        waitFor("the payment", () -> screen(confirm).contains("马上付款"));
        View pay = latestPopup();
        assertTrue(texts(pay).contains("本次交易需支付39.8元"));
        JsonObject order = server.state().find("points_orders", "point_orderid", "2");
        assertEquals("10", order.get("point_orderstate").getAsString());
        // The points are taken when the order is submitted, before the cash is paid: 520 - 400 =
        // 120.
        assertEquals("120", member().get("member_points").getAsString());
        // Submitting also lowers the stock of points goods 2, which then reads 8.
        assertEquals("8", server.state().find("points_goods", "pgoods_id", "2").get("pgoods_storage").getAsString());

        // the billing stand-in answers unpaid: the order still waits for its cash
        pay.findViewById(R.id.rl_ali).performClick();
        toast("支付失败");
        assertEquals("10", order.get("point_orderstate").getAsString());
        // "马上付款" pays the order made instead of submitting another
        press(confirm, "马上付款");
        // The payment popup asks again for the same 39.8.
        assertTrue(texts(latestPopup()).contains("本次交易需支付39.8元"));

        // the orders: the new one waits for payment; the shipped one is received from its detail
        press(store, "兑换记录");
        IntegralOrderActivity orders = next(store, IntegralOrderActivity.class);
        // the all tab (order 1 is in no other loaded tab); the waiting-for-payment tab loads apart from it
        waitFor("the orders", () -> screen(orders).contains("订单编号: 700000000000000001 | 待收货 | 多肉小盆栽"));
        // The new order shows as waiting for payment.
        assertTrue(screen(orders).contains("待付款 | 玫瑰香薰蜡烛"));
        press(orders, "订单编号: 700000000000000001");
        IntegralOrderDetailActivity detail = next(orders, IntegralOrderDetailActivity.class);
        waitFor("the order", () -> screen(detail).contains("待收货..."));
        assertTrue(screen(detail).contains("莉莉    13800000001"));
        assertTrue(screen(detail).contains("总计：80积分 + ￥0.00"));
        press(detail, "确认收货");
        latestPopup().findViewById(R.id.tv_ok).performClick();
        toast("确认收货成功");
        // Confirming receipt moves points order 1 to state 40.
        assertEquals("40", server.state().find("points_orders", "point_orderid", "1").get("point_orderstate").getAsString());
        waitFor("the order received", () -> screen(detail).contains("已收货"));
        // The order list updates to completed while the detail is still open.
        waitFor("the list told", () -> screen(orders).contains("已完成 | 多肉小盆栽"));
        press(detail, "查看物流");
        Intent logistics = shadowOf(detail).getNextStartedActivity();
        assertEquals(LogisticsActivity.class.getName(), logistics.getComponent().getClassName());
        // The logistics screen gets the points order id under pointOrderId.
        assertEquals("1", logistics.getStringExtra("pointOrderId"));
    }

    @Test
    public void pointsOnlyOrderIsConfirmedAndTooFewPointsAreRefused() {
        IntegralActivity store = openStore();
        // Scrolling to position 2 lays out the five-piece tool set before buy looks for it.
        scrollTo(store, 2);
        buy(store, "园艺工具五件套", 1);
        // The set needs 800 points against the member's 520, so the buy is refused with a toast.
        toast("积分不足，需要800积分，您当前有520积分");
        latestPopup();

        scrollTo(store, 0);
        OrderConfirmActivity confirm = confirm(buy(store, "多肉小盆栽", 1));
        // A points-only goods shows ¥0.0 as cash, and submitting asks for confirmation in a dialog
        // rather than a payment popup.
        assertTrue(screen(confirm).contains("100积分 + ￥ 0.0"));
        press(confirm, "提交订单");
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确定消耗100积分来兑换商品?"));
        withText(dialog, "立即兑换").performClick();
        toast("兑换成功");
        assertTrue(confirm.isFinishing());
        // A points-only order starts in state 20 once it is exchanged.
        assertEquals("20", server.state().find("points_orders", "point_orderid", "2").get("point_orderstate").getAsString());
        // 520 - 100 = 420 points remain.
        assertEquals("420", member().get("member_points").getAsString());

        // someone else's order is not shown
        app.logout();
        login("13800000002", "654321");
        // The order id alone is passed, so the other member's detail screen loads order 1 by id
        // and gets nothing back.
        IntegralOrderDetailActivity other = launch(IntegralOrderDetailActivity.class,
                new Intent(app, IntegralOrderDetailActivity.class).putExtra("orderId", "1"));
        waitFor("the empty view", () -> screen(other).contains("暂无数据"));
        assertFalse(screen(other).contains("多肉小盆栽"));
    }
}
