/*
 * Robolectric tests of push handling. jpush builds a broadcast shaped like JPush's, sends it
 * through the app and idles the main looper, so the receiver's work is done before the test reads
 * anything. Notices are kept in the LitePal database with the id of the member logged in at the
 * time, and the home tab's badge counts those not yet read. The first test follows the badge and
 * the alias through login, an opened notice, an order-update message and logout; the second opens,
 * long-presses and clears messages in the message centre.
 */
package com.calrirel.flowerstore.component.receiver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.common.entity.PushedMsg;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.SettingsActivity;
import com.calrirel.flowerstore.component.activity.order.OrderDetailActivity;
import com.calrirel.flowerstore.component.activity.user.MsgActivity;

import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.jpush.android.api.JPushInterface;

/**
 * J32: JPushReceiver takes JPush's broadcasts (kept, counted, opened, order updates), the message
 * centre lists, opens and deletes the member's messages, and the alias follows login and logout.
 */
public class PushTest extends ShopTest {

    /**
     * A broadcast as JPush sends it to the app.
     */
    private void jpush(String action, Object... extras) {
        // The action is JPush's prefix plus the short name, and the category is the app's package.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName());
        // Extras come as key/value pairs; an odd count throws on the missing value.
        for (int i = 0; i < extras.length; i += 2) {
            // Integers are put as int and every other value is cast to String, so any other type
            // throws ClassCastException.
            if (extras[i + 1] instanceof Integer) intent.putExtra("cn.jpush.android." + extras[i], (int) extras[i + 1]);
            else intent.putExtra("cn.jpush.android." + extras[i], (String) extras[i + 1]);
        }
        app.sendBroadcast(intent);
        // Runs the receiver and what it posts before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notification(int id, String title, String alert, String extra) {
        jpush("NOTIFICATION_RECEIVED", "NOTIFICATION_ID", id, "NOTIFICATION_CONTENT_TITLE", title, "ALERT", alert,
                "EXTRA", extra);
    }

    private static String msgCount(MainActivity main) {
        // The badge sits in the home tab's fragment, found by its tag.
        TextView count = main.getSupportFragmentManager().findFragmentByTag("nav_page_0").getView().findViewById(R.id.tv_msg_count);
        // A hidden badge reads as empty, so no unread messages compares equal to the empty string.
        return count.getVisibility() == View.VISIBLE ? count.getText().toString() : "";
    }

    private static View row(RecyclerView list, String text) {
        View row = withText(list, text);
        while (row.getParent() != list) row = (View) row.getParent();
        return row;
    }

    @Test
    public void pushesAreKeptCountedAndOpenedAndTheAliasFollowsTheMember() {
        // the mine tab first shows the order counts of a static list, which an earlier test may have loaded:
        // start from a new process's zeros, so that only this test's counts can show
        Const.ORDER_OPERATION_LIST.forEach(operation -> operation.count = 0);
        login("lily", "123456");
        // Logging in sets the JPush alias to the member id, 1 for lily.
        assertEquals("1", JPushInterface.getRecordedAlias());
        MainActivity main = startApp();
        assertEquals("", msgCount(main));

        notification(11, "订单已发货", "您的订单已发货", "{\"type\":\"order\",\"id\":3}");
        notification(12, "新品上架", "多肉组合盆栽上新了", "{\"type\":\"goods\",\"id\":104}");
        // Both notices count, and each stored row carries the logged-in member's id.
        assertEquals("2", msgCount(main));
        assertEquals("1", DataSupport.where("noticeid = ?", "11").find(PushedMsg.class).get(0).memberId);

        // Opening notice 11, whose extra names order 3, starts the order detail and drops the
        // badge to 1.
        jpush("NOTIFICATION_OPENED", "NOTIFICATION_ID", 11);
        OrderDetailActivity order = next(main, OrderDetailActivity.class);
        waitFor("the order", () -> screen(order).contains("订单编号：2024060100003"));
        assertEquals("1", msgCount(main));

        // the seller ships order 1 and JPush says so: the mine tab's order counts follow
        press(main, "个人中心");
        View mine = main.getSupportFragmentManager().findFragmentByTag("nav_page_4").getView();
        // texts joins each label with its count, and a zero count shows no number; before the
        // update order 1 counts as awaiting payment.
        waitFor("the order counts", () -> String.join(",", texts(mine.findViewById(R.id.rv_mine))).contains("待付款,1,待发货,"));
        // The server moves order 1 to state 20 before the push, so the refreshed counts can read
        // it.
        server.state().find("orders", "order_id", "1").addProperty("order_state", "20");
        jpush("MESSAGE_RECEIVED", "MESSAGE", "订单状态改变了", "EXTRA", "{\"type\":\"order_update\",\"value\":1}");
        // Now order 1 counts as awaiting shipping, and awaiting payment shows no number.
        waitFor("the new counts", () -> String.join(",", texts(mine.findViewById(R.id.rv_mine))).contains("待付款,待发货,1,"));

        ((ViewGroup) mine.findViewById(R.id.tb_title)).getChildAt(0).performClick();
        press(next(main, SettingsActivity.class), "退出登录");
        // Logging out clears the alias, and member 1's notices no longer count.
        assertNull(JPushInterface.getRecordedAlias());
        assertEquals("", msgCount(main));
        notification(13, "欢迎", "欢迎来到花立购", "");
        // A notice received while logged out is stored with member id 0 and counts for the guest.
        assertEquals("1", msgCount(main));
        assertEquals("0", DataSupport.where("noticeid = ?", "13").find(PushedMsg.class).get(0).memberId);
    }

    @Test
    public void theMessageCentreOpensAndDeletesTheMembersMessages() {
        login("lily", "123456");
        MainActivity main = startApp();
        notification(21, "订单已发货", "您的订单已发货", "{\"type\":\"order\",\"id\":3}");
        notification(22, "新品上架", "多肉组合盆栽上新了", "{\"type\":\"goods\",\"id\":104}");
        main.findViewById(R.id.rl_msg).performClick();
        MsgActivity msgs = next(main, MsgActivity.class);
        RecyclerView list = msgs.findViewById(R.id.rv_msg);
        // The list's texts are joined with each ",yyyy-MM-dd" date removed, so the order of title
        // and text pairs can be compared without the day.
        assertEquals("订单已发货,您的订单已发货,新品上架,多肉组合盆栽上新了",
                String.join(",", texts(list)).replaceAll(",\\d{4}-\\d\\d-\\d\\d", ""));

        tapItem(list, "新品上架");
        // Lets the delayed tap handling run.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        // Tapping the goods notice shows its goods id 104 and hides its unread mark, leaving the
        // order notice unread.
        assertEquals("商品ID为：104", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, row(list, "新品上架").findViewById(R.id.v_read).getVisibility());
        assertEquals(View.VISIBLE, row(list, "订单已发货").findViewById(R.id.v_read).getVisibility());
        assertEquals("1", msgCount(main));

        // a long press asks before deleting and opens nothing
        View row = row(list, "订单已发货");
        long down = SystemClock.uptimeMillis();
        row.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        // Holding past the long-press and tap timeouts lets the long press fire before the finger
        // lifts.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + ViewConfiguration.getTapTimeout(), TimeUnit.MILLISECONDS);
        row.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // nothing opened (the version check's permission request aside)
        for (Intent started; (started = shadowOf(msgs).getNextStartedActivity()) != null; ) {
            // Only permission requests may have started; any other screen means the long press
            // also opened the message.
            assertEquals("android.content.pm.action.REQUEST_PERMISSIONS", started.getAction());
        }
        View ask = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(ask).contains("确定要删除该通知吗？"));
        pressIn(ask, "立即删除");
        // Deleting removes the row from the database, leaving the goods notice.
        assertEquals(1, DataSupport.findAll(PushedMsg.class).size());
        assertTrue(screen(msgs).contains("新品上架") && !screen(msgs).contains("订单已发货"));

        // the mine tab's message icon opens the centre too; "清空" deletes all of this member's
        PushedMsg others = new PushedMsg();
        // A notice of member 2, saved straight to the database, must survive the clear.
        others.memberId = "2";
        others.save();
        press(main, "个人中心");
        View mine = main.getSupportFragmentManager().findFragmentByTag("nav_page_4").getView();
        ((ViewGroup) mine.findViewById(R.id.tb_title)).getChildAt(2).performClick();
        MsgActivity again = next(main, MsgActivity.class);
        press(again, "清空");
        pressIn(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即删除");
        // Member 1 has no rows left, and only member 2's row remains.
        assertEquals(0, DataSupport.where("memberid = ?", "1").find(PushedMsg.class).size());
        assertEquals(1, DataSupport.findAll(PushedMsg.class).size());
        assertTrue(!screen(again).contains("新品上架"));
        assertEquals("", msgCount(main));
    }
}
