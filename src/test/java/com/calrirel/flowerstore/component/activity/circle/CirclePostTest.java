/*
 * Drives the circle post screens end to end through the CircleTest helpers. Each step logs in,
 * taps a shown text, waits for a screen text or a toast, and checks both the screen and the rows
 * the server stored. The first test likes, filters, replies to and deletes a reply on a post. The
 * second posts with a photo, deletes that post from the member's own posts, and follows a reply
 * back to its post. The third checks that non-members cannot write and only authors can delete,
 * both through the screens and through direct Api calls.
 */
package com.calrirel.flowerstore.component.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import shopserver.Json;

/**
 * J26: a post with its replies (like, reply, reply to a reply, delete), a new post with a picture,
 * my posts and the replies to me.
 */
public class CirclePostTest extends CircleTest {

    @Test
    public void memberLikesAndRepliesToAPost() {
        login("13800000002", "654321");
        MainActivity main = openCirclesTab();
        waitShown(main, "我的阳台玫瑰开了");
        tap(main, "我的阳台玫瑰开了");
        CirclePostDetailActivity post = next(main, CirclePostDetailActivity.class);
        waitShown(post, "恭喜！花开得真好 | 莉莉回复花友小王：谢谢");
        // The post starts with one like from this member, so clicking the count toggles it off:
        // the toast reports the like cancelled and the count falls from 1 to 0.
        TextView like = post.findViewById(R.id.tv_attention);
        assertEquals("1", like.getText().toString());
        like.performClick();
        waitToast("已取消点赞");
        assertEquals("0", like.getText().toString());

        // Filtering to the poster's own replies leaves none here, so a toast says so and the reply
        // text disappears; switching back to all replies must show it again.
        tap(post, "只看楼主");
        waitToast("没有回复啦");
        assertFalse(screen(post).contains("恭喜！花开得真好"));
        tap(post, "全部回复");
        waitShown(post, "恭喜！花开得真好");

        // Replying to the post opens the input with one hint, while tapping an existing reply
        // opens it with a hint naming that reply's author; send checks the hint, so each step
        // proves the right dialog opened.
        post.findViewById(R.id.ll_answer).performClick();
        send("说点儿什么吧", "我也想种");
        waitShown(post, "我也想种");
        tap(post, "莉莉回复花友小王：谢谢");
        send("回复莉莉", "一起加油");
        waitShown(post, "花友小王回复莉莉：一起加油");
        // Two replies were stored before and two were added here, so theme 1 now has 4.
        assertEquals(4, server.state().filter("circle_replies", "theme_id", "1").size());

        // A reply's menu button sits in the list row that holds its text; deleting goes through
        // the popup menu and then a confirmation, and the stored count drops from 4 back to 3.
        inRow(post.findViewById(R.id.rv_post), "我也想种", R.id.tv_reply).performClick();
        tap(popup(), "删除");
        tap(dialog(), "立即删除");
        waitToast("删除成功");
        waitFor("the reply gone", () -> !screen(post).contains("我也想种"));
        assertEquals(3, server.state().filter("circle_replies", "theme_id", "1").size());
    }

    @Test
    public void memberPostsWithAPictureAndManagesTheirPosts() {
        login("13800000002", "654321");
        MainActivity main = openCirclesTab();
        tap(main, "热门圈子");
        waitShown(main, "玫瑰爱好者");
        tap(main, "玫瑰爱好者");
        CircleDetailActivity detail = next(main, CircleDetailActivity.class);
        // The leave button shows the member has joined this circle and may post; the third child
        // of the title bar then opens the new post screen.
        waitShown(detail, "退出");
        ((ViewGroup) detail.findViewById(R.id.tb_title)).getChildAt(2).performClick();
        NewPostActivity newPost = next(detail, NewPostActivity.class);
        ((EditText) newPost.findViewById(R.id.et_post)).setText("阳台月季");
        ((EditText) newPost.findViewById(R.id.et_content)).setText("第二茬花开了");
        // takePhoto grants the permissions, clicks the picture slot and feeds the picker's result
        // back, so the post carries one picture when it is published.
        takePhoto(newPost, newPost.findViewById(R.id.iv_selected_img));
        tap(newPost, "发表");
        waitToast("发表成功");
        assertTrue(newPost.isFinishing());
        waitShown(detail, "阳台月季");
        // The stored theme lists its picture URLs; the last path segment of the first URL must
        // name a file the server kept, which proves the picture was uploaded with the post.
        JsonObject theme = server.state().find("circle_themes", "theme_name", "阳台月季");
        String url = theme.getAsJsonArray("images").get(0).getAsString();
        assertNotNull(server.state().files.get(url.substring(url.lastIndexOf('/') + 1)));

        // The main screen's menu opens the member's own posts. Deleting the new post must leave
        // the older post listed and remove the stored theme, so find returns null.
        main.findViewById(R.id.iv_menu).performClick();
        tap(popup(), "我的帖子");
        MyPostActivity mine = next(main, MyPostActivity.class);
        waitShown(mine, "第二茬花开了");
        inRow(mine.getWindow().getDecorView(), "第二茬花开了", R.id.iv_clear).performClick();
        tap(dialog(), "立即删除");
        waitToast("删除成功");
        waitFor("the post gone", () -> !screen(mine).contains("第二茬花开了"));
        assertTrue(screen(mine).contains("新手求教，看着都一样。"));
        assertEquals(null, server.state().find("circle_themes", "theme_name", "阳台月季"));

        // The replies-to-me tab lists replies written to this member; tapping one opens the post
        // it belongs to, and that post's title, author and source circle are checked.
        tap(mine, "回复我的");
        waitShown(mine, "回复 @花友小王 :看叶子和刺");
        assertTrue(screen(mine).contains("回复 @莉莉 :谢谢"));
        tap(mine, "回复 @花友小王 :看叶子和刺");
        CirclePostDetailActivity post = next(mine, CirclePostDetailActivity.class);
        waitShown(post, "月季和玫瑰怎么区分 | 花友小王");
        assertTrue(screen(post).contains("新手求教，看着都一样。 | 来源：玫瑰爱好者> | 全部回复 | 只看楼主 | 莉莉"));
    }

    @Test
    public void onlyMembersWriteAndOnlyAuthorsDelete() {
        login("lily", "123456");
        // The route opens a post in circle 2, which this member has not joined, so tapping reply
        // asks to join instead of opening the input.
        CirclePostDetailActivity post = open("/activity/circle/post/detail", CirclePostDetailActivity.class, "circleId", "2", "themeId", "3");
        waitShown(post, "夏天多久浇一次？");
        post.findViewById(R.id.ll_answer).performClick();
        assertTrue(texts(dialog()).contains("加入圈子后才能发表话题,加入圈子?"));

        // In circle 1 this member tries to delete a reply written by someone else; the delete is
        // refused with a toast and the circle keeps its 3 stored replies.
        CirclePostDetailActivity other = open("/activity/circle/post/detail", CirclePostDetailActivity.class, "circleId", "1", "themeId", "1");
        waitShown(other, "恭喜！花开得真好");
        inRow(other.findViewById(R.id.rv_post), "恭喜！花开得真好", R.id.tv_reply).performClick();
        tap(popup(), "删除");
        tap(dialog(), "立即删除");
        waitToast("只能删除自己的回复");
        assertEquals(3, server.state().filter("circle_replies", "circle_id", "1").size());

        // The same rules are checked on the server by calling the Api directly. The three
        // callbacks may arrive in any order, so their messages are collected and compared as a
        // set, and the theme count stays at 3.
        List<String> answers = new ArrayList<>();
        Api.getInstance().postTopic(this, "2", "标题", "内容", null, (ok, msg) -> answers.add(msg));
        Api.getInstance().reply(this, "2", "3", null, "hi", (reply, msg) -> answers.add(msg));
        Api.getInstance().delPost(this, "3", (ok, msg) -> answers.add(msg));
        waitFor("the answers", () -> answers.size() == 3);
        assertTrue(answers.containsAll(java.util.Arrays.asList("加入圈子后才能发帖", "加入圈子后才能回复", "只能删除自己的帖子")));
        assertEquals(3, server.state().list("circle_themes").size());
    }

    /**
     * Types text into the comment input dialog (shown with hint) and sends it.
     */
    private void send(String hint, String text) {
        // The input is taken as the first child of the send button's parent. The hint check
        // confirms that the dialog shown last is the one expected.
        View input = dialog();
        EditText edit = (EditText) ((ViewGroup) withText(input, "发送").getParent()).getChildAt(0);
        assertEquals(hint, edit.getHint().toString());
        edit.setText(text);
        tap(input, "发送");
        // idle runs the posted work, so the reply is sent before the caller waits for it to show.
        idle();
    }
}
