/*
 * Covers the coupon centre and the member's own coupons, which share one RecyclerView and switch
 * by radio buttons. open logs in, enters from the mine tab and waits for the centre's coupons.
 * Taking a coupon switches to the member's coupons, and tapping a coupon there opens its store.
 * The second test checks that a coupon is taken once per member and is refused when none are left.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.lzy.okgo.OkGo;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J21: the coupon centre and my coupons, searching, taking a coupon and opening its store.
 */
public class TicketTest extends ShopTest {

    private TicketActivity open() {
        login("lily", "123456");
        TicketActivity ticket = fromMine(R.id.siv_ticket, TicketActivity.class);
        // The centre has loaded once a coupon from the succulent store shows.
        waitFor("the centre", () -> texts(ticket.findViewById(R.id.rv_ticket)).contains("云南多肉小铺"));
        return ticket;
    }

    @Test
    public void searchTakeACouponAndOpenItsStore() {
        TicketActivity ticket = open();
        View list = ticket.findViewById(R.id.rv_ticket);
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("斗南鲜花旗舰店", "¥ 10.00", "满99.00使用")));
        // The garden tools store has no coupon in the centre.
        assertFalse(texts(list).contains("花园工具店"));

        ((TextView) ticket.findViewById(R.id.et_keyword)).setText("多肉");
        press(ticket, "搜索");
        // The keyword filter keeps only the store whose name contains the search text.
        waitFor("the search", () -> texts(list).contains("云南多肉小铺") && !texts(list).contains("斗南鲜花旗舰店"));

        tapItem(list, "云南多肉小铺");
        RadioButton mine = ticket.findViewById(R.id.rb_my_ticket);
        waitFor("my coupons", () -> mine.isChecked() && texts(list).contains("云南多肉小铺"));
        // Taking a coupon checks the my-coupons button and shows a success toast.
        assertEquals("领取成功", ShadowToast.getTextOfLatestToast());
        assertTrue(texts(list).containsAll(java.util.Arrays.asList("¥ 5.00", "满30.00使用")));
        // The one voucher the member owns was issued from template 2.
        assertEquals("2", Json.str(server.state().find("vouchers", "voucher_owner_id", "1"), "voucher_t_id"));

        tapItem(list, "云南多肉小铺");
        // In the member's coupons, tapping a coupon starts the store screen at once, with the
        // store id as an extra.
        Intent store = shadowOf(ticket).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("storeId"));
    }

    @Test
    public void aCouponIsTakenOnceAndWhileSomeAreLeft() {
        TicketActivity ticket = open();
        View list = ticket.findViewById(R.id.rv_ticket);
        tapItem(list, "云南多肉小铺");
        // taking it loads my coupons twice: both replies must be in before the tab changes, or one may
        // come after the centre's and show my coupons again
        waitFor("taken", () -> ShadowToast.showedToast("领取成功")
                && OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);
        // Switching back to the centre lists both stores' coupons again.
        ticket.findViewById(R.id.rb_get_ticket).performClick();
        waitFor("the centre", () -> texts(list).contains("云南多肉小铺") && texts(list).contains("斗南鲜花旗舰店"));
        tapItem(list, "云南多肉小铺");
        waitFor("refused", () -> ShadowToast.showedToast("您已领取过该代金券"));
        // The repeated take was refused, so the member still owns one voucher.
        assertEquals(1, server.state().filter("vouchers", "voucher_owner_id", "1").size());

        // Sets template 1's given-out count to 100 on the server; the test expects the server to
        // then treat that coupon as used up.
        server.state().find("voucher_templates", "voucher_t_id", "1").addProperty("voucher_t_giveout", 100);
        tapItem(list, "斗南鲜花旗舰店");
        waitFor("refused", () -> ShadowToast.showedToast("代金券已领完"));
        // A refused take leaves the centre button checked.
        assertTrue(((RadioButton) ticket.findViewById(R.id.rb_get_ticket)).isChecked());
        press(ticket, "搜索");
        // A fresh search with the empty keyword leaves out the used-up coupon.
        waitFor("the centre", () -> texts(list).contains("云南多肉小铺") && !texts(list).contains("斗南鲜花旗舰店"));
    }
}
