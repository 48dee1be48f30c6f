/*
 * Robolectric test of the home tab against the test server. After the page loads it checks what
 * each section shows, then taps each kind of tile and checks the screen it opens and the extras
 * passed on. The main field is set at the start of the test and shared with the helpers. opened
 * takes and checks the next started activity, so each tap that opens a screen is followed by one
 * opened call, in the order the screens were started. click, count and number read RecyclerViews
 * and text views of the main screen.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.temporal.ChronoUnit;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/**
 * J7: the home tab shows what homeData, homeRollAdv and homeStore return, and each tile leads on.
 */
public class HomeTest extends ShopTest {

    private MainActivity main;

    @Test
    public void theHomeTabShowsTheMarketAndEachTileLeadsOn() {
        main = startApp();
        waitFor("the home page", () -> screen(main).contains("更多好货") && screen(main).contains("优选商家")
                && screen(main).contains("母亲节康乃馨价格回落"));
        // drops the storage permission request of the version check on start
        while (shadowOf(main).getNextStartedActivity() != null) ;

        // the banner holds the pictures whose goods is on sale (not 107's) and the keyword one
        assertEquals(2, ((ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0)).getAdapter().getCount());
        assertEquals(Arrays.asList("多肉", "鲜花", "绿植", "种子", "干花", "苗木", "花盆", "花园工具"), texts(main.findViewById(R.id.rv_menu_a)));
        // today's flash sales only (not tomorrow's 105, the day after's 106 or the ended one of 103)
        assertEquals(Arrays.asList("红玫瑰 11枝", "￥59.00", "￥69.00", "多肉组合盆栽", "￥29.90", "￥39.90"),
                texts(main.findViewById(R.id.rv_monopoly)));
        // Seconds from now until midnight; the shown hh:mm:ss count-down must be within 5 seconds
        // of it, so at 22:30:00 both are 5400.
        long left = ChronoUnit.SECONDS.between(LocalDateTime.now(), LocalDate.now().plusDays(1).atStartOfDay());
        long shown = 3600 * number(R.id.tv_hh) + 60 * number(R.id.tv_mm) + number(R.id.tv_ss);
        assertTrue("count-down " + shown + " for " + left, Math.abs(shown - left) <= 5);
        // Adapter counts include items not yet laid out.
        assertEquals(2, count(R.id.rv_product));
        assertEquals(4, count(R.id.rv_ticket));
        assertEquals("关于母亲节花礼", ((TextView) main.findViewById(R.id.tv_about_active)).getText().toString());
        // The second holiday item shows only a price sign; tapping it below is refused by a toast.
        assertEquals(Arrays.asList("白百合 5枝", "￥59.00", "￥"), texts(main.findViewById(R.id.rv_holiday)));
        assertEquals(Arrays.asList("红玫瑰 11枝", "￥59.00", "红玫瑰 19枝", "￥109.00", "多肉组合盆栽", "￥29.90",
                "绿萝 中号", "￥25.00", "园艺修枝剪", "￥45.00"), texts(main.findViewById(R.id.rv_more)));
        assertEquals("VIP商家", ((TextView) main.findViewById(R.id.rb_vip)).getText().toString());
        assertEquals(1, count(R.id.rv_store));

        // Each tap below starts one screen or shows a toast, and opened consumes each started
        // intent in turn.
        press(main, "绿植");
        assertEquals("1684", opened("GoodsListActivity").getStringExtra("gcId"));
        click(R.id.rv_product, 0);
        assertEquals("玫瑰", opened("GoodsListActivity").getStringExtra("keyword"));
        press(main, "多肉组合盆栽");
        assertEquals("104", opened("GoodsDetailActivity").getStringExtra("goodsId"));
        press(main, "今日特卖");
        opened("MonopolyActivity");
        main.findViewById(R.id.iv_adv).performClick();
        assertEquals("103", opened("GoodsDetailActivity").getStringExtra("goodsId"));
        click(R.id.rv_ticket, 0);
        assertEquals("1", opened("GoodsListActivity").getStringExtra("key"));
        click(R.id.rv_ticket, 3);
        opened("LoginActivity");
        press(main, "白百合 5枝");
        assertEquals("103", opened("GoodsDetailActivity").getStringExtra("goodsId"));
        click(R.id.rv_holiday, 1);
        assertEquals("商品信息有误", ShadowToast.getTextOfLatestToast());
        press(main, "园艺修枝剪");
        assertEquals("106", opened("GoodsDetailActivity").getStringExtra("goodsId"));
        press(main, "母亲节康乃馨价格回落");
        opened("TodayNewsDetailActivity");
        press(main, "关于母亲节花礼");
        // The article screen starts only after a server answer, so the test waits for it.
        waitFor("the article", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals(1, opened("ArticleDetailActivity").getIntExtra("type", 0));

        // Switching from VIP to normal stores shows two stores; the second opens store 3.
        main.findViewById(R.id.rb_normal).performClick();
        assertEquals(2, count(R.id.rv_store));
        click(R.id.rv_store, 1);
        waitFor("the store", () -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("3", opened("StoreActivity").getStringExtra("storeId"));
        main.findViewById(R.id.tv_search).performClick();
        opened("SearchActivity");
    }

    /**
     * Takes the next started intent, fails when there is none, and compares its class name without
     * the package: the greedy regex removes everything up to the last dot, so a.b.StoreActivity
     * becomes StoreActivity.
     */
    private Intent opened(String screen) {
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertNotNull("nothing opened", intent);
        assertEquals(screen, intent.getComponent().getClassName().replaceAll(".*\\.", ""));
        return intent;
    }

    private void click(int list, int position) {
        // Runs work due within 50 ms first, so the list has laid out its children; the index is a
        // child index, which matches the adapter position only while the list is scrolled to the
        // top.
        ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        ((RecyclerView) main.findViewById(list)).getChildAt(position).performClick();
        // Runs what the click posted.
        ShadowLooper.idleMainLooper();
    }

    private int count(int list) {
        return ((RecyclerView) main.findViewById(list)).getAdapter().getItemCount();
    }

    private int number(int id) {
        // Parses the whole text, so 05 gives 5, while a text that is not a number throws.
        return Integer.parseInt(((TextView) main.findViewById(id)).getText().toString());
    }
}
