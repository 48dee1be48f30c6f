/*
 * Robolectric tests of the cart tab against the test server's cart rows. They check the shown
 * total as rows are checked, counted up, deleted and cleared, that settling opens the order
 * confirmation, that a count above the stock left is refused, and that an empty cart leads to
 * shopping. openCart logs in before the main screen is launched and then opens the tab, and cart
 * reads a row back from the server, null once it is deleted. Each test waits for the server's
 * answer to show before it clicks.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.order.OrderConfirmCartActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsListActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J13: the cart tab.
 */
public class FlowersBasketTest extends ShopTest {

    private MainActivity openCart(String account, String password) {
        login(account, password);
        MainActivity main = launch(MainActivity.class);
        openTab(main, "花篮");
        return main;
    }

    private JsonObject cart(String id) {
        return server.state().find("carts", "cart_id", id);
    }

    @Test
    public void changeCountDeleteClearInvalidAndSettle() {
        MainActivity main = openCart("lily", "123456");
        View root = main.getWindow().getDecorView();
        waitFor("cart", () -> screen(main).contains("多肉组合盆栽") && screen(main).contains("满天星干花束"));
        // The total is the price view in the row that holds the settle button.
        TextView total = rowOf(withText(root, "结算"), R.id.tv_price).findViewById(R.id.tv_price);

        // No row starts checked: checking lily's 2 at ￥59.00 gives ￥118.00, and select-all adds
        // the succulents' ￥29.90 for ￥147.90; the invalid dried-flower row is not counted.
        rowOf(withText(root, "白百合 5枝"), R.id.ll_check).findViewById(R.id.ll_check).performClick();
        assertEquals("￥118.00", total.getText().toString());
        ((View) withText(root, "全选").getParent()).performClick();
        assertEquals("￥147.90", total.getText().toString());
        // One more lily makes 3 × ￥59.00 + ￥29.90 = ￥206.90, once the server has saved the new
        // count.
        rowOf(withText(root, "白百合 5枝"), R.id.ll_check).findViewById(R.id.iv_increase).performClick();
        waitFor("count saved", () -> "3".equals(cart("1").get("goods_num").getAsString()));
        waitFor("new total", () -> "￥206.90".equals(total.getText().toString()));

        rowOf(withText(root, "多肉组合盆栽"), R.id.ll_check).findViewById(R.id.iv_delete).performClick();
        // Deleting asks first; the dialog's confirm button removes cart row 2.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "确定").performClick();
        waitFor("deleted", () -> cart("2") == null && !screen(main).contains("多肉组合盆栽") && screen(main).contains("白百合 5枝"));
        // Only the 3 lilies remain checked: 3 × ￥59.00 = ￥177.00.
        assertEquals("￥177.00", total.getText().toString());

        // Clearing invalid goods removes cart row 3 from the server and the screen.
        withText(root, "清空失效商品").performClick();
        waitFor("invalid cleared", () -> cart("3") == null && !screen(main).contains("满天星干花束"));

        // Drops earlier started screens, so the peek below sees only the one the settle button
        // starts.
        shadowOf(main).clearNextStartedActivities();
        withText(root, "结算").performClick();
        waitFor("settled", () -> shadowOf(main).peekNextStartedActivity() != null);
        OrderConfirmCartActivity confirm = next(main, OrderConfirmCartActivity.class);
        waitFor("confirm", () -> screen(confirm).contains("白百合 5枝"));
        // The confirmation shows the lilies with their quantity of 3.
        assertTrue(screen(confirm).contains("x3"));
    }

    @Test
    public void uncheckingOneOfAStoresGoodsLeavesTheOthersChecked() {
        // Adds a second good of store 1 to lily's cart, one red rose, so that store has more than
        // one row.
        server.state().list("carts").add(Json.obj("cart_id", "9", "buyer_id", "1", "store_id", "1", "goods_id", "101", "goods_num", 1));
        MainActivity main = openCart("lily", "123456");
        View root = main.getWindow().getDecorView();
        waitFor("cart", () -> screen(main).contains("红玫瑰 11枝"));
        press(main, "全选");
        rowOf(withText(root, "红玫瑰 11枝"), R.id.ll_check).findViewById(R.id.ll_check).performClick();
        // With the rose unchecked the total is ￥118.00 + ￥29.90 = ￥147.90, so the store's other
        // goods stay checked.
        waitFor("the store's other goods still counted", () -> screen(main).contains("合计： | ￥147.90"));
    }

    @Test
    public void countBeyondTheStockLeftIsRefusedAndAnEmptyCartGoesShopping() {
        MainActivity main = openCart("lily", "123456");
        View root = main.getWindow().getDecorView();
        waitFor("cart", () -> screen(main).contains("白百合 5枝"));
        // another buyer took all but two while the cart was open
        server.state().find("goods", "goods_id", "103").addProperty("goods_storage", 2);
        // The stock was dropped to 2 after the cart loaded, so asking for a third lily is refused.
        rowOf(withText(root, "白百合 5枝"), R.id.ll_check).findViewById(R.id.iv_increase).performClick();
        waitFor("refused", () -> ShadowToast.showedToast("库存不足，最多2件"));
        // The saved count stays at 2.
        assertEquals(2, cart("1").get("goods_num").getAsInt());

        // Logs out so the second account, whose cart is empty, can open the tab.
        app.logout();
        MainActivity other = openCart("13800000002", "654321");
        waitFor("empty cart", () -> screen(other).contains("去逛逛"));
        withText(other.getWindow().getDecorView(), "去逛逛").performClick();
        Intent shopping = shadowOf(other).getNextStartedActivity();
        assertEquals(GoodsListActivity.class.getName(), shopping.getComponent().getClassName());
        // The shopping button opens the goods list with key 1.
        assertEquals("1", shopping.getStringExtra("key"));
    }
}
