/*
 * Covers the viewed goods list reached from the mine tab. The test opens one goods from the list,
 * comes back through a fresh screen and clears all views after confirming a popup. It then checks
 * that the server's browse table holds nothing for the member.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;

import org.junit.Test;

/**
 * J20: the goods the member viewed, opening one and clearing them all.
 */
public class TracksTest extends ShopTest {

    @Test
    public void viewedGoodsOpenAndClear() {
        login("lily", "123456");
        TracksActivity tracks = fromMine(R.id.siv_tracks, TracksActivity.class);
        waitFor("the views", () -> screen(tracks).contains("白百合 5枝"));
        // screen joins texts in layout order, so this checks one item's name, tag, price, sales
        // and store, followed by the next item.
        assertTrue(screen(tracks).contains("绿萝 中号 | 净化空气 | ￥25.00 | 销量：400 | 云南多肉小铺 | 白百合 5枝"));

        tapItem(tracks.getWindow().getDecorView(), "白百合 5枝");
        Intent detail = shadowOf(tracks).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("103", detail.getStringExtra("goodsId"));
        // Opening a goods finishes the tracks screen, which is why the next step enters from the
        // mine tab again.
        assertTrue(tracks.isFinishing());

        TracksActivity again = fromMine(R.id.siv_tracks, TracksActivity.class);
        waitFor("the views", () -> screen(again).contains("白百合 5枝"));
        press(again, "清空");
        latestPopup().findViewById(R.id.tv_ok).performClick();
        waitFor("cleared", () -> screen(again).contains("暂无数据"));
        // Clearing removes every browse row of member 1 on the server.
        assertTrue(server.state().filter("browse", "member_id", "1").isEmpty());
    }
}
