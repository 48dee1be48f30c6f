/*
 * Opens goods details for seeded goods ids and checks both what the page shows and what each
 * action leaves in the server state. The first test covers the cart badge, the spec popup,
 * collecting, the body and comment tabs, buying and the menu, all as a logged-in member. The
 * second starts as a visitor on an off-shelf goods, logs in part way, then opens goods with a
 * video, with stock at the limit and with none left. open() is the shared entry point, and it
 * waits until the page has both drawn and settled so that later clicks act on loaded data.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.order.OrderConfirmGoodsActivity;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.fragment.tpg.goods.GoodsDetailFragment;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J11: goods detail, its spec popup, cart, buying, collecting, comments, body and menu.
 */
public class GoodsDetailTest extends ShopTest {

    /**
     * Ready means four things: the sold label is on screen, goodsSpec has arrived, OkGo has no
     * call in flight and the main looper is idle. The last two keep a late response from redrawing
     * the page under the next click.
     */
    private GoodsDetailActivity open(String goodsId) {
        GoodsDetailActivity detail = launch(GoodsDetailActivity.class,
                new Intent(app, GoodsDetailActivity.class).putExtra("goodsId", goodsId));
        waitFor("the detail", () -> screen(detail).contains("已售:") && detail.goodsSpec != null
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0
                && shadowOf(Looper.getMainLooper()).isIdle());
        return detail;
    }

    /**
     * Many toasts come from server replies, so the latest toast text is polled instead of being
     * read once.
     */
    private void toast(String text) {
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    @Test
    public void viewChooseAddToCartCollectCommentsAndBuy() {
        login("lily", "123456");
        GoodsDetailActivity detail = open("101");
        View root = detail.getWindow().getDecorView();
        // The flash price 59.00 is shown beside the 69.00 list price, and the 今日独享 line below
        // repeats the flash price.
        assertTrue(screen(detail).contains("￥59.00 | ￥69.00 | 已售:320 | 红玫瑰 11枝 | 昆明基地直发"));
        assertTrue(screen(detail).contains("今日独享：￥59.00"));
        assertTrue(screen(detail).contains("送至：云南省  满99.00元免运费 | 有货 | 2人评价"));
        TextView badge = detail.findViewById(R.id.tv_shopping_cart_count);
        // The badge is awaited rather than read at once, since it fills in after the page opens.
        waitFor("the cart badge", () -> "3".equals(badge.getText().toString()));
        // Opening the detail while logged in as lily records a browse row for member 1.
        assertEquals("1", server.state().find("browse", "goods_id", "101").get("member_id").getAsString());
        // the full-gift row's gift opens its goods
        detail.findViewById(R.id.iv_gift).performClick();
        // The gift in the full-gift row is goods 103, and tapping it starts a detail for that id.
        assertEquals("103", shadowOf(detail).getNextStartedActivity().getStringExtra("goodsId"));

        // add two to the cart through the spec popup
        withText(root, "加入花篮").performClick();
        View pop = latestPopup();
        assertTrue(texts(pop).contains("库存：50"));
        assertTrue(texts(pop).contains("11枝") && texts(pop).contains("19枝"));
        // One tap on increase makes the count 2; the badge then rises only from 3 to 4 while
        // goods_num is 2, so it counts cart rows rather than pieces.
        pop.findViewById(R.id.iv_increase).performClick();
        pop.findViewById(R.id.tv_buy).performClick();
        toast("已加入花篮");
        waitFor("the badge grows", () -> "4".equals(badge.getText().toString()));
        assertEquals(2, server.state().find("carts", "goods_id", "101").get("goods_num").getAsInt());
        // back from the basket, where a row was deleted, the badge is counted again
        server.state().list("carts").remove(0);
        comeBack(detail);
        waitFor("the badge shrinks", () -> "3".equals(badge.getText().toString()));

        // collect and uncollect
        detail.findViewById(R.id.rl_collect).performClick();
        toast("收藏成功");
        assertEquals("已收藏", ((TextView) detail.findViewById(R.id.tv_collect)).getText().toString());
        assertNotNull(server.state().find("goods_collect", "goods_id", "101"));
        detail.findViewById(R.id.rl_collect).performClick();
        toast("已取消收藏");
        assertTrue(server.state().filter("goods_collect", "goods_id", "101").isEmpty());

        // the body and the comments by type
        withText(root, "详情").performClick();
        // The body lives in GoodsDetailFragment's WebView, and its HTML is read through the
        // shadow's last loadDataWithBaseURL call.
        View body = detail.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof GoodsDetailFragment).findFirst().get().getView();
        waitFor("the body", () -> shadowOf((WebView) body.findViewById(R.id.webView)).getLastLoadDataWithBaseURL() != null);
        assertTrue(shadowOf((WebView) body.findViewById(R.id.webView)).getLastLoadDataWithBaseURL().data.contains("A级红玫瑰"));
        withText(root, "评价").performClick();
        waitFor("all comments", () -> screen(detail).contains("有两枝花头蔫了") && screen(detail).contains("开了一周还很好看"));
        // The 中评 filter must drop the praising comment and keep the anonymous one.
        withText(root, "中评").performClick();
        waitFor("middle comments", () -> !screen(detail).contains("花很新鲜，包装用心") && screen(detail).contains("匿名用户"));

        // buy now with the chosen count
        withText(root, "立即购买").performClick();
        latestPopup().findViewById(R.id.tv_buy).performClick();
        waitFor("the order", () -> shadowOf(detail).peekNextStartedActivity() != null);
        OrderConfirmGoodsActivity confirm = next(detail, OrderConfirmGoodsActivity.class);
        assertEquals("2", confirm.getIntent().getStringExtra("goodsNum"));
        waitFor("the order goods", () -> screen(confirm).contains("红玫瑰 11枝") && screen(confirm).contains("2件"));

        // the menu's first item goes home
        detail.findViewById(R.id.ib_menu).performClick();
        tapItem(latestPopup(), "首页");
        assertTrue(detail.isFinishing());
    }

    @Test
    public void offShelfGoodsAndTheStockLimitBuying() {
        // No one is logged in at this point, so this part runs as a visitor.
        GoodsDetailActivity off = open("107");
        waitFor("off shelf", () -> off.findViewById(R.id.tv_off).getVisibility() == View.VISIBLE);
        // An off-shelf goods leaves both the buy and the add-to-cart buttons unclickable.
        assertFalse(off.findViewById(R.id.tv_buy).isClickable());
        assertFalse(off.findViewById(R.id.tv_to_shopCart).isClickable());
        // a visitor who collects is sent to log in
        off.findViewById(R.id.rl_collect).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(off).getNextStartedActivity().getComponent().getClassName());

        login("lily", "123456");
        // the spec row still opens the popup; the server refuses the off-shelf goods
        off.findViewById(R.id.rl_buy_num).performClick();
        latestPopup().findViewById(R.id.tv_buy).performClick();
        toast("该商品已下架");

        // goods with a video show it before the images; the count stops at the stock, and all of it can be bought
        GoodsDetailActivity succulents = open("104");
        // With a video, vp_video_image is shown and the banner is hidden.
        assertEquals(View.VISIBLE, succulents.findViewById(R.id.vp_video_image).getVisibility());
        assertEquals(View.GONE, succulents.findViewById(R.id.banner).getVisibility());
        withText(succulents.getWindow().getDecorView(), "立即购买").performClick();
        View pop = latestPopup();
        ((TextView) pop.findViewById(R.id.et_count)).setText("100");
        pop.findViewById(R.id.iv_increase).performClick();
        assertEquals("最多不能超过库存100件", ShadowToast.getTextOfLatestToast());
        pop.findViewById(R.id.tv_buy).performClick();
        waitFor("the order", () -> shadowOf(succulents).peekNextStartedActivity() != null);
        assertEquals("100", next(succulents, OrderConfirmGoodsActivity.class).getIntent().getStringExtra("goodsNum"));

        // nothing left: buying is refused
        GoodsDetailActivity empty = open("105");
        withText(empty.getWindow().getDecorView(), "立即购买").performClick();
        latestPopup().findViewById(R.id.tv_buy).performClick();
        // With no stock, buy now is refused on the client at once, since the toast is read without
        // waiting.
        assertEquals("库存不足,无法购买", ShadowToast.getTextOfLatestToast());
        // and the server keeps the cart within the stock
        withText(empty.getWindow().getDecorView(), "加入花篮").performClick();
        latestPopup().findViewById(R.id.tv_buy).performClick();
        // Adding to the cart is not stopped on the client; the server answers 库存不足, so this toast
        // is awaited.
        toast("库存不足");
    }
}
