/*
 * Opens the flash sales from the home page and checks the day pages. page finds a day's fragment
 * view by its class, and opened takes the next started activity and compares its simple class
 * name. Each goods press is therefore checked by the intent it fires and that intent's goodsId
 * extra. Today's goods open at once, while a goods of another day first shows a dialog, and only
 * its confirm button opens the goods.
 */
package com.calrirel.flowerstore.component.activity.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;

import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.TodayPager;
import com.calrirel.flowerstore.component.fragment.tpg.monopoly.TomorrowPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/**
 * J12: the daily flash sales of today, tomorrow and the day after, by goods class.
 */
public class MonopolyTest extends ShopTest {

    @Test
    public void todaysSalesOpenTheGoodsAndAnotherDaysAskFirst() {
        MainActivity main = startApp();
        waitFor("the flash-sale strip", () -> screen(main).contains("今日特卖"));
        press(main, "今日特卖");
        MonopolyActivity monopoly = next(main, MonopolyActivity.class);
        waitFor("today's sales", () -> screen(monopoly).contains("红玫瑰 11枝"));
        // Joining the page texts with " | " lets one contains call check a class, a title, both
        // prices and the stock in their shown order.
        String today = String.join(" | ", texts(page(monopoly, TodayPager.class)));
        assertTrue(today, today.contains("鲜花 | 多肉 | 红玫瑰 11枝 | 现价： ￥59.00 | 原价： ￥69.00 | 库存：50"));
        pressIn(page(monopoly, TodayPager.class), "红玫瑰 11枝");
        assertEquals("101", opened(monopoly, "GoodsDetailActivity").getStringExtra("goodsId"));

        // After switching to tomorrow's tab, its page must load its own classes before a class can
        // be pressed.
        pressIn(monopoly.getWindow().getDecorView(), "明天");
        waitFor("tomorrow's sales", () -> texts(page(monopoly, TomorrowPager.class)).contains("绿植"));
        View tomorrow = page(monopoly, TomorrowPager.class);
        pressIn(tomorrow, "绿植");
        pressIn(tomorrow, "绿萝 中号");
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("今天没有促销价，是否继续？"));
        pressIn(ask.getWindow().getDecorView(), "想去看看");
        assertEquals("105", opened(monopoly, "GoodsDetailActivity").getStringExtra("goodsId"));
    }

    private static View page(MonopolyActivity monopoly, Class<? extends Fragment> day) {
        for (Fragment page : monopoly.getSupportFragmentManager().getFragments()) {
            if (day.isInstance(page)) return page.getView();
        }
        // Fails with the day's class name when no such fragment exists.
        throw new AssertionError("no " + day.getSimpleName());
    }

    private static Intent opened(MonopolyActivity monopoly, String screen) {
        Intent intent = shadowOf(monopoly).getNextStartedActivity();
        // The regex removes everything up to the last dot, turning a full class name into its
        // simple name.
        assertEquals(screen, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }
}
