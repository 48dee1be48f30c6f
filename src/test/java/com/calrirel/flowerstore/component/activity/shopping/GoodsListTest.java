/*
 * Checks the goods list against the seeded goods: the order each sort gives, the filter popup
 * narrowing by area, service and price, and the grid or list switch. It also checks opening a
 * goods and paging by pull gestures. shows() compares the whole title order, so any change to the
 * seeded goods or their sort keys changes the expected strings. The paging test copies a goods
 * twelve times into the server state before launching, so there are more rows than one page holds.
 * It then drives the refresh layout with synthetic drags made by pull().
 */
package com.calrirel.flowerstore.component.activity.shopping;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * J9: the goods list with its sorts, filter, layouts and pages.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class GoodsListTest extends ShopTest {

    /**
     * The titles must match exactly and in order, not just be present.
     */
    private void shows(GoodsListActivity list, String titles) {
        waitFor(titles, () -> titles.equals(goodsTitles(list.getWindow().getDecorView())));
    }

    @Test
    public void sortFilterSwitchTheLayoutAndOpenAGoods() {
        GoodsListActivity list = launch(GoodsListActivity.class, new Intent(app, GoodsListActivity.class));
        View root = list.getWindow().getDecorView();
        // This is the order with no sort chosen.
        shows(list, "红玫瑰 11枝,红玫瑰 19枝,白百合 5枝,多肉组合盆栽,绿萝 中号,园艺修枝剪");

        withText(root, "销量").performClick();
        shows(list, "绿萝 中号,红玫瑰 11枝,多肉组合盆栽,红玫瑰 19枝,白百合 5枝,园艺修枝剪");
        list.findViewById(R.id.ll_comprehensive).performClick();
        // The 综合 popup is where price ordering is picked; 价格由低到高 puts 绿萝 中号 first and 红玫瑰 19枝
        // last.
        tapItem(latestPopup(), "价格由低到高");
        shows(list, "绿萝 中号,多肉组合盆栽,园艺修枝剪,白百合 5枝,红玫瑰 11枝,红玫瑰 19枝");
        // sales again after an ascending sort still puts the best selling first
        withText(root, "销量").performClick();
        shows(list, "绿萝 中号,红玫瑰 11枝,多肉组合盆栽,红玫瑰 19枝,白百合 5枝,园艺修枝剪");
        withText(root, "人气").performClick();
        shows(list, "多肉组合盆栽,红玫瑰 11枝,白百合 5枝,红玫瑰 19枝,绿萝 中号,园艺修枝剪");

        // the filter: areas and services come from the server; Yunnan, flash sales, at most 65 (as the
        // rows show it: 红玫瑰 11枝 costs 69.00, 59.00 in its flash sale)
        list.findViewById(R.id.ll_filter).performClick();
        View filter = latestPopup();
        assertTrue(texts(filter).contains("破损补寄"));
        withText(filter, "云南省").performClick();
        withText(filter, "限时折扣").performClick();
        filter.findViewById(R.id.btn_confirm).performClick();
        shows(list, "多肉组合盆栽,红玫瑰 11枝");
        // 绿萝 中号 sorts cheaper than 多肉组合盆栽 in the ascending price order, so it is under 65 as well.
        // It is still missing here, so the reopened filter keeps applying Yunnan and the flash
        // sale.
        list.findViewById(R.id.ll_filter).performClick();
        ((TextView) latestPopup().findViewById(R.id.et_max_price)).setText("65");
        latestPopup().findViewById(R.id.btn_confirm).performClick();
        shows(list, "多肉组合盆栽");

        // grid first, the switch turns it into a list
        RecyclerView rv = list.findViewById(R.id.rv_goods);
        // The list starts as a two-span grid, and the switch drops it to one span on the same
        // GridLayoutManager.
        assertEquals(2, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        list.findViewById(R.id.iv_switch).performClick();
        assertEquals(1, ((GridLayoutManager) rv.getLayoutManager()).getSpanCount());
        shows(list, "多肉组合盆栽");
        // The only row left is 多肉组合盆栽, which opens goods 104.
        rv.getChildAt(0).performClick();
        Intent detail = shadowOf(list).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("104", detail.getStringExtra("goodsId"));
    }

    @Test
    public void theStandInPagesByFifteenAndRefreshes() {
        // Six seeded goods plus twelve copies of goods 106 (ids 201 to 212, named 花剪1 to 花剪12)
        // make 18 goods, so a page of 15 is followed by one of 3.
        for (int i = 1; i <= 12; i++) {
            JsonObject copy = server.state().find("goods", "goods_id", "106").deepCopy();
            copy.addProperty("goods_id", String.valueOf(200 + i));
            copy.addProperty("goods_name", "花剪" + i);
            server.state().list("goods").add(copy);
        }
        GoodsListActivity list = launch(GoodsListActivity.class, new Intent(app, GoodsListActivity.class));
        RecyclerView rv = list.findViewById(R.id.rv_goods);
        waitFor("the first page", () -> rv.getAdapter().getItemCount() == 15);

        View refresh = list.findViewById(R.id.refresh_layout);
        // Loading more is triggered from the bottom, so the list is first scrolled until it can no
        // longer move down.
        rv.scrollToPosition(14);
        waitFor("the end of the list", () -> !rv.canScrollVertically(1));
        // A negative dy drags the finger upward, which is the pull-up gesture for the next page.
        pull(refresh, -900);
        waitFor("the second page", () -> rv.getAdapter().getItemCount() == 18);
        rv.scrollToPosition(17);
        waitFor("the end of the list", () -> !rv.canScrollVertically(1));
        pull(refresh, -900);
        // A third pull finds nothing more to load; the toast says so and the count stays at 18.
        waitFor("no more", () -> "没有更多商品了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(18, rv.getAdapter().getItemCount());

        // The goods is renamed only in the server state, so the new title can appear only if the
        // pull-down reloads it.
        server.state().find("goods", "goods_id", "101").addProperty("goods_name", "红玫瑰 12枝");
        rv.scrollToPosition(0);
        waitFor("the top of the list", () -> !rv.canScrollVertically(-1));
        // A positive dy at the top is the pull-down refresh, and it shrinks the list back to a
        // single page of 15.
        pull(refresh, 900);
        waitFor("the refreshed list", () -> goodsTitles(rv.getRootView()).startsWith("红玫瑰 12枝,"));
        assertEquals(15, rv.getAdapter().getItemCount());
    }

    /**
     * Drags a finger dy pixels over view, from its middle.
     */
    private static void pull(View view, int dy) {
        // All events share downTime t and are dispatched at the view's centre.
        float x = view.getWidth() / 2f;
        float y = view.getHeight() / 2f;
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        // The finger moves in ten steps 10 ms apart, each covering a tenth of dy. For dy -900 the
        // fifth move is 450 px above the start, and the up event at t+120 lands at the full
        // distance.
        for (int i = 1; i <= 10; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + dy * i / 10f, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, x, y + dy, 0));
    }
}
