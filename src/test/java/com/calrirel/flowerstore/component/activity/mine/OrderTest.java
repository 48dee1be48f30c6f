/*
 * Covers the orders reached from the mine tab, on a screen tall enough to lay out every row. The
 * mine helper logs in, opens the mine tab and waits for fresh order counts. Each test then drives
 * the order list and its detail screens. It also changes the server's order records directly,
 * through the order helper, to simulate changes made elsewhere. The ok helper checks the question
 * shown in each confirmation popup before confirming it. Tests read the server's state afterwards
 * to check that each action reached it.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.order.LogisticsActivity;
import com.calrirel.flowerstore.component.activity.order.OrderDetailActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import shopserver.OrderRoutes;

/**
 * J15: my orders, from the mine tab (on a tall screen, so all orders are laid out).
 */
@Config(qualifiers = "h1400dp")
public class OrderTest extends ShopTest {

    private JsonObject order(String id) {
        // Returns the live record held in the server's state, so addProperty on it changes what
        // the server answers to the next request.
        return server.state().find("orders", "order_id", id);
    }

    private static String badge(MainActivity main, String shortcut) {
        // Finds the shortcut's row by its label and keeps the nearest ancestor that also holds a
        // tv_order_count view.
        View row = rowOf(withText(main.findViewById(R.id.rv_mine), shortcut), R.id.tv_order_count);
        TextView count = row.findViewById(R.id.tv_order_count);
        // A hidden badge reads as an empty string, so the joined counts keep their positions. For
        // example, "1||1|1" means the second shortcut shows no count.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private MainActivity mine() {
        login("lily", "123456");
        MainActivity main = launch(MainActivity.class);
        openTab(main, "个人中心");
        // the counts of the mine tab shown last (by any test) show at once: wait for this one's reply
        waitFor("counts", () -> "1".equals(badge(main, "待付款"))
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        return main;
    }

    private void ok(String question) {
        View popup = latestPopup();
        assertTrue(texts(popup).contains(question));
        // Confirms by the label of the popup's button rather than a view id.
        withText(popup, "确定").performClick();
    }

    @Test
    public void allOrdersWithAShippedOneReceivedTrackedAndShownInDetail() {
        MainActivity main = mine();
        assertEquals("1||1|1", String.join("|", badge(main, "待付款"), badge(main, "待发货"), badge(main, "待收货"), badge(main, "待评价")));
        main.findViewById(R.id.siv_order).performClick();
        OrderActivity orders = next(main, OrderActivity.class);
        waitFor("orders", () -> screen(orders).contains("园艺修枝剪"));

        withText(orders.getWindow().getDecorView(), "确认收货").performClick();
        ok("您确认收货吗？");
        // Confirming receipt moves order 3 to state 40 on the server. The test polls because the
        // request is asynchronous.
        waitFor("received", () -> "40".equals(order("3").get("order_state").getAsString()));
        // Once the list has reloaded, no row offers the receive button any more.
        waitFor("list reloaded", () -> !screen(orders).contains("确认收货"));
        // screen joins the visible texts with " | " in layout order, so this checks a whole row of
        // the unpaid order, from store name to pay button.
        assertTrue(screen(orders).contains("斗南鲜花旗舰店 | 待付款 | 红玫瑰 11枝 | ￥69.00 | x 1件 | 共1件商品，合计 | ￥69.00 | （含运费￥0.00） | 去支付"));
        assertTrue(screen(orders).contains("花园工具店 | 已完成 | 园艺修枝剪 | ￥45.00 | x 1件 | 评价晒单 | 共1件商品，合计 | ￥45.00 | （含运费￥0.00）"));

        tapItem(orders.getWindow().getDecorView(), "园艺修枝剪");
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor("detail", () -> screen(detail).contains("已收货"));
        assertTrue(screen(detail).contains("莉莉    13800000001 | 云南省 昆明市 呈贡区 斗南街道花卉大道88号"));
        withText(detail.getWindow().getDecorView(), "查看物流").performClick();
        LogisticsActivity logistics = next(detail, LogisticsActivity.class);
        // The logistics page URL carries the order id, an identify flag and the current user's
        // token.
        assertEquals("https://www.shop.example/wap/Order/order_delivery.html?order_id=3&identify=1&key=" + app.getCurrentUser().token,
                shadowOf((WebView) logistics.findViewById(R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void anUnpaidOrderIsPaidAgainUnpaidThenCancelledAndDeleted() {
        MainActivity main = mine();
        tapItem(main.findViewById(R.id.rv_mine), "待付款");
        OrderActivity orders = next(main, OrderActivity.class);
        waitFor("unpaid order", () -> screen(orders).contains("红玫瑰 11枝"));
        withText(orders.getWindow().getDecorView(), "去支付").performClick();
        ((View) withText(latestPopup(), "支付宝支付").getParent()).performClick();
        waitFor("Alipay answer", () -> ShadowToast.showedToast("支付失败"));
        // The failed payment leaves order 1 in state 10, unpaid.
        assertEquals("10", order("1").get("order_state").getAsString());

        tapItem(orders.getWindow().getDecorView(), "红玫瑰 11枝");
        OrderDetailActivity detail = next(orders, OrderDetailActivity.class);
        waitFor("detail", () -> screen(detail).contains("需付款：￥69.00"));
        withText(detail.getWindow().getDecorView(), "取消订单").performClick();
        ok("确认取消订单吗？");
        waitFor("cancelled", () -> screen(detail).contains("已取消"));
        // Cancelling the order puts its quantity back into the stock of goods 101, which then
        // reads 51.
        assertEquals(51, server.state().find("goods", "goods_id", "101").get("goods_storage").getAsInt());
        waitFor("list follows", () -> !screen(orders).contains("去支付"));

        // order 2 is unpaid meanwhile: once order 1 is deleted, the all tab's rows move up, each with the
        // button of its own order
        order("2").addProperty("order_state", "10");
        // The RecyclerView of the all tab is found by climbing from a row it still shows. It is
        // copied into the effectively final list so the lambdas below can use it.
        View all = withText(orders.getWindow().getDecorView(), "花园工具店");
        while (!(all instanceof RecyclerView)) all = (View) all.getParent();
        View list = all;
        withText(detail.getWindow().getDecorView(), "删除订单").performClick();
        ok("您确认删除订单吗？");
        // A successful delete finishes the detail activity.
        waitFor("deleted", detail::isFinishing);
        // Deletion sets delete_state to 1; the order record stays in the server's state.
        assertEquals("1", order("1").get("delete_state").getAsString());
        waitFor("the all tab", () -> !texts(list).contains("斗南鲜花旗舰店"));
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("去支付", "确认收货")));
    }

    @Test
    public void onlyAllowedStateChangesHappen() {
        login("lily", "123456");
        Intent intent = new Intent(app, OrderDetailActivity.class).putExtra("orderId", "1");
        OrderDetailActivity detail = launch(OrderDetailActivity.class, intent);
        waitFor("unpaid", () -> screen(detail).contains("等待付款"));
        // paid meanwhile (a test may mark it paid): it can no longer be cancelled
        order("1").addProperty("order_state", "20");
        withText(detail.getWindow().getDecorView(), "取消订单").performClick();
        ok("确认取消订单吗？");
        waitFor("refused", () -> ShadowToast.showedToast("该订单不能取消"));

        // OrderRoutes.ship moves order 1 to shipped on the server. The detail screen is then
        // relaunched with the same intent so it loads the new state.
        OrderRoutes.ship(server.state(), "1");
        OrderDetailActivity shipped = launch(OrderDetailActivity.class, intent);
        waitFor("shipped", () -> screen(shipped).contains("确认收货"));
        // received meanwhile on another device
        order("1").addProperty("order_state", "40");
        withText(shipped.getWindow().getDecorView(), "确认收货").performClick();
        ok("您确认收货吗？");
        waitFor("refused", () -> ShadowToast.showedToast("该订单不能确认收货"));
    }
}
