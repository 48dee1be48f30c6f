/*
 * Goes from the mine tab's pending-comment entry to the comment screen of a received order. There
 * it posts a rated, anonymous comment with one photo, then appends a second comment. After each
 * step it checks the evaluation the server stored and the button on the order's row. addPhoto
 * drives the picture selector inside the test: it captures the pick request, selects the first
 * grid cell, confirms, and feeds the selector's result back to the comment screen.
 */
package com.calrirel.flowerstore.component.activity.order;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.mine.OrderActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * J16: commenting a received order from the "待评价" tab, with a photo, anonymously, then appending.
 */
public class PostCommentTest extends ShopTest {

    /**
     * Takes one photo with the picker's camera cell and hands the picked photo back to screen.
     */
    private void addPhoto(Activity screen) {
        RecyclerView rv = screen.findViewById(R.id.rv_photos);
        // The first cell of the photo list opens the picker for a result.
        rv.getChildAt(0).findViewById(R.id.iv_selected_img).performClick();
        // The request is only peeked, so next can still take the picker. Its intent is kept to
        // match the result handed back later.
        Intent pick = shadowOf(screen).peekNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = next(screen, PictureSelectorActivity.class);
        ViewGroup content = picker.findViewById(android.R.id.content);
        // The grid is the second child of the picker's content root, and cell 0 is the camera
        // cell.
        GridView grid = (GridView) ((ViewGroup) content.getChildAt(0)).getChildAt(1);
        grid.performItemClick(null, 0, 0);
        // The button text counts 1 photo picked out of 9, so exactly one photo is confirmed.
        withText(picker.getWindow().getDecorView(), "完成(1/9)").performClick();
        // Delivers the picker's result intent to the comment screen as if the picker had returned
        // normally.
        shadowOf(screen).receiveResult(pick, Activity.RESULT_OK, shadowOf(picker).getResultIntent());
    }

    @Test
    public void commentWithAPhotoAnonymouslyThenAppend() {
        login("lily", "123456");
        MainActivity main = launch(MainActivity.class);
        openTab(main, "个人中心");
        waitFor("mine tab", () -> screen(main).contains("待评价"));
        tapItem(main.findViewById(R.id.rv_mine), "待评价");
        OrderActivity orders = next(main, OrderActivity.class);
        View list = orders.getWindow().getDecorView();
        waitFor("received order", () -> screen(orders).contains("多肉组合盆栽 | ￥39.90 | x 1件 | 评价晒单"));

        withText(list, "评价晒单").performClick();
        PostCommentActivity post = next(orders, PostCommentActivity.class);
        assertEquals("多肉组合盆栽", ((TextView) post.findViewById(R.id.tv_name)).getText().toString());
        ((MaterialRatingBar) post.findViewById(R.id.mrb_goods_stars)).setRating(4);
        ((EditText) post.findViewById(R.id.et_content)).setText("多肉很萌，包装仔细");
        addPhoto(post);
        // Ticking hide-name makes the comment anonymous, which shows up as geval_isanonymous 1.
        post.findViewById(R.id.cb_hide_name).performClick();
        withText(post.getWindow().getDecorView(), "提交").performClick();
        waitFor("posted", post::isFinishing);

        JsonObject comment = server.state().find("evaluations", "geval_orderid", "2");
        // The rating set to 4 arrives as geval_scores 4, stored for goods 104 of order 2.
        assertEquals("104|4|多肉很萌，包装仔细|1", String.join("|", comment.get("geval_goodsid").getAsString(),
                comment.get("geval_scores").getAsString(), comment.get("geval_content").getAsString(),
                comment.get("geval_isanonymous").getAsString()));
        assertEquals(1, comment.getAsJsonArray("geval_image").size());
        // The order's evaluation_state becomes 1, and the list row is then expected to switch to
        // the append button.
        assertEquals("1", server.state().find("orders", "order_id", "2").get("evaluation_state").getAsString());
        waitFor("commented", () -> screen(orders).contains("多肉组合盆栽 | ￥39.90 | x 1件 | 追加评价"));

        withText(list, "追加评价").performClick();
        PostCommentAgainActivity again = next(orders, PostCommentAgainActivity.class);
        waitFor("first comment", () -> screen(again).contains("多肉很萌，包装仔细"));
        // The photo from the first comment shows in that comment's image grid.
        assertEquals(View.VISIBLE, again.findViewById(R.id.ngv_img).getVisibility());
        ((EditText) again.findViewById(R.id.et_content_again)).setText("养了一个月还很精神");
        withText(again.getWindow().getDecorView(), "提交").performClick();
        waitFor("appended", again::isFinishing);
        // comment is the object read before the append. This assertion passes only if the server
        // updates that stored object rather than replacing it.
        assertEquals("养了一个月还很精神", comment.get("geval_content_again").getAsString());
        // After the append, the row shows the already-commented state.
        waitFor("commented twice", () -> screen(orders).contains("多肉组合盆栽 | ￥39.90 | x 1件 | 已评价"));
    }
}
