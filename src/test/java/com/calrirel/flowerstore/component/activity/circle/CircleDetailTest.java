/*
 * Walks circle screens as two members and checks both the screens' texts and the server's state
 * afterwards. Each waitShown string is a run of visible texts joined by " | " in layout order, as
 * screen builds them. Screens are reached through the circles tab and its menu, or directly by
 * route with key–value parameters through open.
 */
package com.calrirel.flowerstore.component.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Test;

import shopserver.Json;
import shopserver.State;

/**
 * J25: a circle's page (join, follow, quit, manage), my circles, a new circle and a join request.
 */
public class CircleDetailTest extends CircleTest {

    @Test
    public void memberJoinsFollowsAndQuitsACircle() {
        login("lily", "123456");
        MainActivity main = openCirclesTab();
        tap(main, "热门圈子");
        waitShown(main, "多肉一家亲");
        tap(main, "多肉一家亲");
        CircleDetailActivity detail = next(main, CircleDetailActivity.class);
        // 加入 means lily is not yet in circle 2, which has one member; after joining, 圈友数量 goes
        // from 1 to 2 and the button reads 退出.
        waitShown(detail, "加入 | 已关注 | 帖子数: 1 | 关注度数: 1 | 分类: 多肉控 | 圈友数量: 1");
        // it loads its detail twice (on create and on resume): the second reply must not come after the join's
        waitFor("both loads", () -> OkGo.getInstance().getOkHttpClient().dispatcher().runningCallsCount() == 0);

        tap(detail, "加入");
        waitToast("加入成功");
        waitShown(detail, "退出 | 已关注 | 帖子数: 1 | 关注度数: 1 | 分类: 多肉控 | 圈友数量: 2");
        tap(detail, "已关注");
        waitToast("取消关注成功");
        // Unfollowing turns the follow button into 关注, while the membership button stays 退出.
        waitShown(detail, "退出 | 关注 |");
        tap(detail, "关注");
        waitToast("关注成功");
        waitShown(detail, "退出 | 已关注 |");

        // The menu lives on main, which is still open beneath the detail screen; 我的圈子 then lists
        // the joined circle next to 玫瑰爱好者.
        main.findViewById(R.id.iv_menu).performClick();
        tap(popup(), "我的圈子");
        MyCircleActivity mine = next(main, MyCircleActivity.class);
        waitShown(mine, "多肉一家亲");
        assertTrue(screen(mine).contains("玫瑰爱好者"));

        tap(detail, "退出");
        // Quitting asks for confirmation first; after 我要退出 the member count is back to 1, both on
        // screen and in circle_members.
        tap(dialog(), "我要退出");
        waitToast("退出成功");
        waitShown(detail, "加入 | 已关注 | 帖子数: 1 | 关注度数: 1 | 分类: 多肉控 | 圈友数量: 1");
        assertEquals(1, server.state().filter("circle_members", "circle_id", "2").size());
    }

    @Test
    public void theMasterManagesTheirCircle() {
        login("lily", "123456");
        // Circle 1 is opened by route, and the test waits for 管理 because it appears once the
        // detail has loaded.
        CircleDetailActivity detail = open("/activity/circle/detail", CircleDetailActivity.class, "circleId", "1", "circleName", "玫瑰爱好者");
        waitShown(detail, "管理");
        tap(detail, "管理");
        CircleManagementActivity manage = next(detail, CircleManagementActivity.class);
        ((EditText) manage.findViewById(R.id.et_name)).setText("玫瑰花园");
        ((EditText) manage.findViewById(R.id.et_introduce)).setText("每周六晒花");
        tap(manage, "保存修改");
        // A save without a cover image is refused and the form stays, so takePhoto supplies one
        // before the second save.
        waitToast("请选择封面图片");
        takePhoto(manage, manage.findViewById(R.id.iv_upload_img));
        tap(manage, "保存修改");
        waitToast("修改成功");
        assertTrue(manage.isFinishing());
        // The edit screen finishes, and the detail screen, still open, shows the new name and the
        // notice, so it has reloaded after the edit.
        waitShown(detail, "玫瑰花园");
        assertTrue(screen(detail).contains("圈子公告 | 每周六晒花"));
        State state = server.state();
        String img = Json.str(state.find("circles", "circle_id", "1"), "circle_img");
        // The stored circle_img URL ends in a file name that the server keeps in its files map, so
        // the image was uploaded.
        assertNotNull(state.files.get(img.substring(img.lastIndexOf('/') + 1)));
    }

    @Test
    public void newCirclesAndJoinRequestsWaitForReview() {
        login("13800000002", "654321");
        MainActivity main = openCirclesTab();
        main.findViewById(R.id.iv_menu).performClick();
        tap(popup(), "创建圈子");
        NewCircleActivity create = next(main, NewCircleActivity.class);
        waitShown(create, "养花交流");
        // a name in use is refused and the form stays
        ((EditText) create.findViewById(R.id.et_name)).setText("兰花雅集");
        ((EditText) create.findViewById(R.id.et_introduce)).setText("绣球的调色与修剪");
        ((EditText) create.findViewById(R.id.et_why)).setText("想和大家交流");
        tap(create, "提交申请");
        // A name already used by another circle is refused with this toast, and the screen stays
        // open for a new name.
        waitToast("圈子名称已存在");
        assertTrue(!create.isFinishing());
        ((EditText) create.findViewById(R.id.et_name)).setText("绣球花园");
        tap(create, "提交申请");
        waitToast("提交成功，正在审核当中...");
        JsonObject circle = server.state().find("circles", "circle_name", "绣球花园");
        // The new circle is stored with state 0, class id 1 and member 2 as its master.
        assertEquals("0", Json.str(circle, "circle_state"));
        assertEquals("1", Json.str(circle, "class_id"));
        assertEquals("2", Json.str(circle, "circle_masterid"));

        JoinCircleActivity join = open("/activity/circle/join", JoinCircleActivity.class, "circleId", "3");
        tap(join, "申请加入");
        // An empty et_mine is refused with this toast; the second attempt fills both fields.
        waitToast("请填写自我介绍!");
        ((EditText) join.findViewById(R.id.et_mine)).setText("养了五年兰花");
        ((EditText) join.findViewById(R.id.et_why)).setText("想学洋兰");
        tap(join, "申请加入");
        waitToast("申请已提交，请等待圈主审核");
        assertTrue(join.isFinishing());
        JsonObject apply = server.state().find("circle_applies", "member_id", "2");
        assertEquals("想学洋兰", Json.str(apply, "reason"));
        assertEquals("养了五年兰花", Json.str(apply, "intro"));

        CircleDetailActivity detail = open("/activity/circle/detail", CircleDetailActivity.class, "circleId", "3", "circleName", "兰花雅集");
        // A request still under review shows 审核中 in place of 加入; tapping it only raises a toast,
        // and circle 3 keeps its single member.
        waitShown(detail, "审核中");
        tap(detail, "审核中");
        waitToast("您的申请正在审核中...");
        assertEquals(1, server.state().filter("circle_members", "circle_id", "3").size());
    }
}
