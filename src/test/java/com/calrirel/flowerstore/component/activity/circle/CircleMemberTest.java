/*
 * Member 2 opens member 1's page from the avatar on one of their posts in the circles tab. They
 * then follow and unfollow that member and open the three lists the page links to. Each follow
 * change is checked on screen and in the server's member_follows rows through followOf.
 */
package com.calrirel.flowerstore.component.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.component.activity.main.MainActivity;

import org.junit.Test;

/**
 * J27: a member's page with their posts, following them, their fans and following lists and the
 * circles they follow.
 */
public class CircleMemberTest extends CircleTest {

    @Test
    public void memberPageFollowFansAndCircles() {
        login("13800000002", "654321");
        MainActivity main = openCirclesTab();
        waitShown(main, "我的阳台玫瑰开了");
        inRow(main.getWindow().getDecorView(), "我的阳台玫瑰开了", R.id.civ_avatar).performClick();
        UserInfoActivity user = next(main, UserInfoActivity.class);
        waitShown(user, "Ta的主页 | 莉莉 | 个人简介: 爱花的人 | 关注 | Ta的粉丝 (0) | 关注的人 (1) | 关注的圈子 (1)");
        waitShown(user, "今年第一朵，分享给大家。");

        tap(user, "关注");
        waitToast("关注成功");
        assertTrue(screen(user).contains("取消关注"));
        assertNotNull(followOf("2", "1"));

        tap(user, "Ta的粉丝 (0)");
        FansListActivity fans = next(user, FansListActivity.class);
        waitShown(fans, "Ta的粉丝 | 花友小王");
        // Right after the follow, 花友小王 appears among lily's fans, and the fans list hides
        // tv_follow.
        assertEquals(View.GONE, fans.findViewById(R.id.tv_follow).getVisibility());

        tap(user, "关注的人 (1)");
        FansListActivity following = next(user, FansListActivity.class);
        waitShown(following, "Ta的关注 | 花友小王");

        tap(user, "关注的圈子 (1)");
        FollowCircleActivity circles = next(user, FollowCircleActivity.class);
        waitShown(circles, "多肉一家亲");

        // Unfollowing turns the button back to 关注 and removes the member_follows row.
        tap(user, "取消关注");
        waitToast("取消关注成功");
        assertTrue(screen(user).contains("莉莉 | 个人简介: 爱花的人 | 关注 |"));
        assertNull(followOf("2", "1"));
    }

    /**
     * Returns the member_follows row in which memberId follows followId, or null if there is none;
     * when rows repeat, the first match is returned.
     */
    private Object followOf(String memberId, String followId) {
        return server.state().filter("member_follows", "member_id", memberId).stream()
                .filter(f -> followId.equals(f.get("follow_id").getAsString())).findFirst().orElse(null);
    }
}
