/*
 * Covers the daily sign-in screen and its gift claims, both opened through ERouter routes.
 * openSign logs in and waits for the member's count of days in a row. openGift opens one gift
 * tier's claim screen by its tab. Both helpers launch the activity the router started, under
 * Robolectric. The tests check toasts, the sign record and the gift orders in the server's state.
 * Some tests change that record directly first, to set up a missed day or enough signed days.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.TextView;

import com.belvabex.erouter.ERouter;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J22: sign-in and its gifts, reached through their routes (nothing in the app leads there).
 */
public class SignTest extends ShopTest {

    private SignActivity openSign() {
        login("lily", "123456");
        // The router starts the activity through the application context. The next line takes that
        // intent from the app shadow and launches it.
        ERouter.getInstance().with(app).to("/activity/mine/sign").go();
        SignActivity sign = launch(SignActivity.class, shadowOf(app).getNextStartedActivity());
        // The member has 14 days in a row before today's sign-in, so this waits for the first
        // load.
        waitFor("the sign-ins", () -> "14".equals(count(sign)));
        return sign;
    }

    private static String count(SignActivity sign) {
        return ((TextView) sign.findViewById(R.id.tv_sign)).getText().toString();
    }

    private SignGetGiftActivity openGift(String tab) {
        ERouter.getInstance().with(app).to("/activity/mine/sign/get").param("tab", tab).go();
        SignGetGiftActivity gift = launch(SignGetGiftActivity.class, shadowOf(app).getNextStartedActivity());
        // The claim screen has loaded once its freight text is no longer empty.
        waitFor("the gift", () -> ((TextView) gift.findViewById(R.id.tv_free_freight)).length() > 0);
        return gift;
    }

    private void toast(String text) {
        // Compares only the latest toast, so a toast shown later than the expected one makes the
        // wait fail.
        waitFor(text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    private JsonObject giftOrder(String tab) {
        return server.state().find("orders", "sign_tab", tab);
    }

    @Test
    public void signInAndTakeAFreeGiftAndOneWithFreight() {
        SignActivity sign = openSign();
        sign.findViewById(R.id.iv_fertilization).performClick();
        toast("请再浇水才能签到成功哦");
        // Fertilizing alone does not sign in: it shows the animation view and asks for watering.
        assertEquals(View.VISIBLE, sign.findViewById(R.id.iv_gif).getVisibility());
        sign.findViewById(R.id.iv_watering).performClick();
        toast("签到成功");
        // Signing in today raises the count from 14 to 15.
        waitFor("the new count", () -> "15".equals(count(sign)));

        // 3 days: free, to lily's default address
        press(sign, "3天礼包");
        SignGetGiftActivity free = next(sign, SignGetGiftActivity.class);
        waitFor("the gift", () -> screen(free).contains("运费 | 免邮"));
        assertTrue(screen(free).contains("收货人：莉莉  13800000001 | 云南省 昆明市 呈贡区"));
        press(free, "确认领取");
        toast("领取成功");
        assertTrue(free.isFinishing());
        // A free gift is created as an order already in state 20, with nothing left to pay.
        assertEquals("20", giftOrder("3").get("order_state").getAsString());
        // After the claim, the sign screen shows the taken label for the 3-day tier, followed in
        // layout order by the next tier's label.
        waitFor("the tier taken", () -> screen(sign).contains("已领取 | 15天礼包"));

        // 15 days: its freight goes through the billing stand-in, which answers unpaid
        press(sign, "15天礼包");
        SignGetGiftActivity paid = next(sign, SignGetGiftActivity.class);
        waitFor("the gift", () -> screen(paid).contains("运费 | + ￥10.00"));
        press(paid, "确认领取");
        waitFor("the payment", () -> shadowOf(app).getLatestPopupWindow() != null);
        View pay = latestPopup();
        assertTrue(texts(pay).contains("本次交易需支付10.0元"));
        pay.findViewById(R.id.rl_ali).performClick();
        toast("支付失败");
        // The failed payment leaves the 15-day gift's order unpaid, in state 10, with the freight
        // of 10.00 as its amount.
        assertEquals("10", giftOrder("15").get("order_state").getAsString());
        assertEquals("10.00", giftOrder("15").get("order_amount").getAsString());
    }

    @Test
    public void signInOnceADayInARowAndGiftsOnlyWhenEarnedAndOnce() {
        // lily missed yesterday: her days in a row start again
        JsonObject record = server.state().find("signs", "user_id", "1");
        // Moves the last sign-in to the start of the day two days back, so yesterday was missed
        // and today's sign-in restarts the count at 1.
        record.addProperty("sign_time", String.valueOf(server.state().dayStart(-2)));
        SignActivity sign = openSign();
        sign.findViewById(R.id.iv_fertilization).performClick();
        sign.findViewById(R.id.iv_watering).performClick();
        waitFor("the count restarted", () -> "1".equals(count(sign)));
        sign.findViewById(R.id.iv_watering).performClick();
        // A second watering on the same day is refused.
        toast("今天已经签到过了，明天再来吧");
        // The refused second sign-in leaves the count at 1.
        assertEquals("1", record.get("sign_count").getAsString());

        SignGetGiftActivity gift = openGift("30");
        assertTrue(screen(gift).contains("运费 | 免邮"));
        press(gift, "确认领取");
        // With a count of 1, the 30-day tier is refused and no order is created for it.
        toast("签到天数不足30天，不能领取");
        assertEquals(null, giftOrder("30"));

        // Raises the count straight to 3 on the server so the 3-day tier is earned without signing
        // in on three days.
        record.addProperty("sign_count", "3");
        press(openGift("3"), "确认领取");
        toast("领取成功");
        press(openGift("3"), "确认领取");
        toast("这个礼物已经领取过了");
        // Two claims of the same tier leave exactly one order for it.
        assertEquals(1, server.state().filter("orders", "sign_tab", "3").size());
    }
}
