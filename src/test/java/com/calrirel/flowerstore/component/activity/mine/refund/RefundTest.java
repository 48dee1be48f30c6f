/*
 * Covers after-sale cases: refunding a whole paid order, returning one goods of a shipped order,
 * and the refund and return lists. It also covers a case's detail, shipping returned goods back
 * and complaining. Before each test the member is logged in with storage and camera permissions.
 * The order helper opens an order's detail through its route and waits for it. addPhoto takes a
 * picture through the picker and hands its result back, and ask calls the Api directly and waits
 * for its callback. AfterSaleRoutes and direct edits of the server's state set up seller answers
 * and order states between steps.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.belvabex.erouter.ERouter;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.component.activity.order.DepartRefundActivity;
import com.calrirel.flowerstore.component.activity.order.OrderDetailActivity;
import com.calrirel.flowerstore.component.activity.order.SubmitRefundInfoActivity;
import com.calrirel.flowerstore.component.fragment.tpg.refund.RefundGoodsPager;
import com.calrirel.flowerstore.component.fragment.tpg.refund.RefundPager;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import shopserver.AfterSaleRoutes;
import shopserver.Json;

/**
 * J17: refunding and returning a whole order or one goods, the refund and return lists, a case's detail,
 * sending returned goods back and complaining.
 */
public class RefundTest extends ShopTest {

    @Before
    public void logIn() {
        // Granting storage and camera permissions up front lets the picker and its camera run
        // without a permission prompt.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        login("lily", "123456");
    }

    private OrderDetailActivity order(String orderId) {
        ERouter.getInstance().with(app).to("/activity/order/order/detail").param("orderId", orderId).go();
        OrderDetailActivity detail = launch(OrderDetailActivity.class, shadowOf(app).getNextStartedActivity());
        // The detail has loaded once the order number ending in orderId shows.
        waitFor("the order", () -> screen(detail).contains("订单编号：202406010000" + orderId));
        return detail;
    }

    private JsonObject refund(String id) {
        return server.state().find("refunds", "refund_id", id);
    }

    private void toast(String text) {
        // showedToast checks every toast shown so far, not only the latest one.
        waitFor(text, () -> ShadowToast.showedToast(text));
    }

    /**
     * Taps the picture slot and takes a photo with the picker's camera; waits for its upload.
     */
    private void addPhoto(Activity from, int slot) {
        from.findViewById(slot).performClick();
        // The slot starts the picker for a result, and the test launches that intent itself.
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, pick.intent);
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) content.getChildAt(1)).performItemClick(null, 0, 0);
        // Hands the picker's result code and intent back to the form as onActivityResult input.
        shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // The upload has finished once the latest dialog is no longer showing.
        waitFor("the upload", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void refundAndReturnThenShipBackAndComplain() {
        // the buyer has paid order 1 (billing is not rebuilt); order 3 is shipped
        server.state().find("orders", "order_id", "1").addProperty("order_state", "20");

        // the whole paid order: refunded, with a picture
        OrderDetailActivity paid = order("1");
        assertTrue(screen(paid).contains("待发货"));
        paid.findViewById(R.id.tv_cancel_order).performClick();
        SubmitRefundInfoActivity whole = next(paid, SubmitRefundInfoActivity.class);
        waitFor("the form", () -> screen(whole).contains("斗南鲜花旗舰店") && screen(whole).contains("退款金额：￥69.00"));
        assertTrue(screen(whole).contains("红玫瑰 11枝"));
        addPhoto(whole, R.id.iv_img1);
        type(whole, R.id.et_refund_reason, "买错了");
        whole.findViewById(R.id.fb_submit).performClick();
        waitFor("the refund", whole::isFinishing);
        assertEquals("退款申请已提交", ShadowToast.getTextOfLatestToast());
        // Refund 1 is of type 1, for the whole 69.00, with the typed reason and one picture.
        assertEquals("1 69.00 买错了 1", Json.str(refund("1"), "refund_type") + " " + Json.str(refund("1"), "refund_amount")
                + " " + Json.str(refund("1"), "buyer_message") + " " + refund("1").getAsJsonArray("pic_info").size());

        // one goods of the shipped order: returned for the reason picked in the spinner
        OrderDetailActivity shipped = order("3");
        shipped.findViewById(R.id.tv_refund).performClick();
        DepartRefundActivity one = next(shipped, DepartRefundActivity.class);
        waitFor("the reasons", () -> screen(one).contains("不想要了") && screen(one).contains("园艺修枝剪"));
        one.findViewById(R.id.niceSpinner).performClick();
        ((ListView) latestPopup()).performItemClick(null, 2, 2);
        type(one, R.id.et_reason, "刀口生锈");
        one.findViewById(R.id.fb_submit).performClick();
        toast("退货申请已提交");
        // Refund 2 is of type 2, a return, for 45.00, with the picked reason and the typed
        // message.
        assertEquals("2 45.00 与描述不符 刀口生锈", Json.str(refund("2"), "refund_type") + " " + Json.str(refund("2"), "refund_amount")
                + " " + Json.str(refund("2"), "reason_info") + " " + Json.str(refund("2"), "buyer_message"));
        // Opening a case sets lock_state to 1 on order 3.
        assertEquals("1", Json.str(server.state().find("orders", "order_id", "3"), "lock_state"));

        // the sellers answer: the refund refused, the return agreed
        AfterSaleRoutes.answer(server.state(), "1", false, "鲜花已打包发出");
        AfterSaleRoutes.answer(server.state(), "2", true, "请寄回店铺");

        RefundActivity lists = fromMine(R.id.siv_refund, RefundActivity.class);
        View refunds = page(lists, RefundPager.class);
        View returns = page(lists, RefundGoodsPager.class);
        // Waits for both pagers: the refund list shows the refusal and the return list shows the
        // agreement.
        waitFor("the lists", () -> texts(refunds).contains("不同意") && texts(returns).contains("同意"));
        assertTrue(texts(refunds).containsAll(java.util.Arrays.asList("斗南鲜花旗舰店", "红玫瑰 11枝", "退款金额：￥69.00", "平台客服")));
        assertTrue(texts(returns).containsAll(java.util.Arrays.asList("花园工具店", "园艺修枝剪", "退款金额：￥45.00", "退货发货")));

        // the case's detail
        tapItem(refunds, "斗南鲜花旗舰店");
        RefundDetailActivity detail = next(lists, RefundDetailActivity.class);
        waitFor("the detail", () -> screen(detail).contains("鲜花已打包发出"));
        assertTrue(screen(detail).contains("订单全部退款 | 退款金额 | ￥69.00 | 退款说明 | 买错了 | 商家处理 | 不同意"));
        // The detail lists the one picture sent with the refund.
        assertEquals(1, ((ViewGroup) detail.findViewById(R.id.recyclerView)).getChildCount());

        // a complaint about the refused refund
        withText(refunds, "平台客服").performClick();
        ComplaintActivity complaint = next(lists, ComplaintActivity.class);
        waitFor("the types", () -> screen(complaint).contains("商家拒绝退款"));
        assertTrue(screen(complaint).contains("订单编号：2024060100001"));
        type(complaint, R.id.et_content, "花还没发货却不给退款");
        complaint.findViewById(R.id.fb_sb).performClick();
        waitFor("the complaint", complaint::isFinishing);
        assertEquals("投诉已提交", ShadowToast.getTextOfLatestToast());
        assertEquals("花还没发货却不给退款", Json.str(server.state().find("complaints", "member_id", "1"), "content"));

        // the returned goods sent back; the return list shows it at once
        withText(returns, "退货发货").performClick();
        DeliverGoodsActivity deliver = next(lists, DeliverGoodsActivity.class);
        waitFor("the companies", () -> {
            // The company list loads asynchronously, so the tap is repeated inside the wait until
            // its popup is showing.
            deliver.findViewById(R.id.tv_company).performClick();
            return shadowOf(app).getLatestPopupWindow() != null && shadowOf(app).getLatestPopupWindow().isShowing();
        });
        // Drags the selector up by 40 dp converted to pixels with the screen density; the test
        // expects this to select the company checked next.
        drag(latestPopup().findViewById(R.id.pv_single_selector), -40 * app.getResources().getDisplayMetrics().density);
        assertEquals("圆通速递", ((TextView) deliver.findViewById(R.id.tv_company)).getText().toString());
        type(deliver, R.id.et_deliver, "YT1234567890");
        deliver.findViewById(R.id.fb_ok).performClick();
        waitFor("the shipping", deliver::isFinishing);
        assertEquals("发货成功", ShadowToast.getTextOfLatestToast());
        // Shipping stores company 2, the typed tracking number and goods_state 2 on refund 2.
        assertEquals("2 YT1234567890 2", Json.str(refund("2"), "express_id") + " " + Json.str(refund("2"), "invoice_no")
                + " " + Json.str(refund("2"), "goods_state"));
        waitFor("the refreshed return", () -> !texts(returns).contains("退货发货"));
    }

    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        // The three events share the down time t and x = 100, 50 ms apart, and end dy pixels from
        // where they started.
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }

    private String[] ask(java.util.function.Consumer<String[]> request) {
        // Slot 0 receives the success flag where a callback sets one, and slot 1 the message.
        String[] reply = new String[2];
        request.accept(reply);
        // The wait ends once the callback has set the message.
        waitFor("the reply", () -> reply[1] != null);
        return reply;
    }

    @Test
    public void casesOnlyOnOwnPaidOrdersForWhatWasPaid() {
        Api api = Api.getInstance();
        // an unpaid order, another member's order
        assertEquals("该订单不能申请退款", ask(r -> api.refundInfo(this, "退款", "1", (d, m) -> r[1] = m))[1]);
        // Order 3 belongs to another member only for the next call and is given back right after.
        server.state().find("orders", "order_id", "3").addProperty("buyer_id", "2");
        assertEquals("订单不存在", ask(r -> api.departRefund(this, "3", "3", (d, m) -> r[1] = m))[1]);
        server.state().find("orders", "order_id", "3").addProperty("buyer_id", "1");
        // more than was paid
        assertEquals("false 退款金额不能超过实付金额￥45.00", String.join(" ", ask(r -> api.addDepartRefund(this, "3", "3", "45.01", "1", "1", "",
                "2", "", (ok, m) -> { r[0] = String.valueOf(ok); r[1] = m; }))));
        // goods not shipped yet are refunded, not returned
        server.state().find("orders", "order_id", "1").addProperty("order_state", "20");
        ask(r -> api.addDepartRefund(this, "1", "1", "69.00", "1", "1", "", "2", "", (ok, m) -> r[1] = m));
        assertEquals("1", Json.str(refund("1"), "refund_type"));
        // a return is sent back only once the seller agreed
        ask(r -> api.addDepartRefund(this, "3", "3", "45.00", "1", "2", "", "2", "", (ok, m) -> r[1] = m));
        // Return 2 has not been agreed yet, so shipping it back is refused.
        assertEquals("该退货不能发货", ask(r -> api.returnShip(this, "2", "ems", "EMS123456", (ok, m) -> r[1] = m))[1]);

        // a second case while one is open, from the screen
        AfterSaleRoutes.answer(server.state(), "2", false, "");
        OrderDetailActivity shipped = order("3");
        shipped.findViewById(R.id.tv_refund).performClick();
        DepartRefundActivity one = next(shipped, DepartRefundActivity.class);
        waitFor("the reasons", () -> screen(one).contains("不想要了"));
        one.findViewById(R.id.fb_submit).performClick();
        toast("退货申请已提交");
        one.findViewById(R.id.fb_submit).performClick();
        // The case opened by the first submit is still open, so the second submit is refused.
        toast("该订单退款处理中");
    }
}
