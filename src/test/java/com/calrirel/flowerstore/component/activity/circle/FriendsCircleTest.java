/*
 * Checks the circles tab of MainActivity by reading each of its four lists through tab, which
 * finds the child fragment of FriendsCirclePager whose "type" argument matches. The first test
 * logs in and compares list contents and orders. It then opens the circle classes from the menu,
 * searches a word, follows the result to a circle, and checks that the word was kept as search
 * history and shown when search opens again. The second test shows that, without a login, the
 * followed and joined lists stay at their placeholder.
 */
package com.calrirel.flowerstore.component.activity.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.EditText;

import com.belvabex.utils.core.SPUtils;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.search.CircleListActivity;
import com.calrirel.flowerstore.component.activity.search.SearchCircleActivity;
import com.calrirel.flowerstore.component.fragment.nav.main.FriendsCirclePager;

import org.junit.Test;

import java.util.List;

/**
 * J24: the circles tab (four lists), the circle classes and the circle search with its hot words
 * and kept history.
 */
public class FriendsCircleTest extends CircleTest {

    @Test
    public void tabsClassesAndSearchShowTheCircles() {
        login("13800000002", "654321");
        MainActivity main = openCirclesTab();
        // Lists load after their replies arrive, so each list is first waited on for one known
        // entry before its order is compared by indexOf.
        waitFor("newest posts", () -> tab(main, "hot_theme").contains("我的阳台玫瑰开了"));
        List<String> posts = tab(main, "hot_theme");
        assertTrue(posts.indexOf("多肉浇水频率") < posts.indexOf("月季和玫瑰怎么区分"));
        tap(main, "热门圈子");
        waitFor("hot circles", () -> tab(main, "new_circle").contains("兰花雅集"));
        List<String> hot = tab(main, "new_circle");
        assertTrue(hot.indexOf("玫瑰爱好者") < hot.indexOf("多肉一家亲"));
        tap(main, "我的关注");
        waitFor("followed circles", () -> tab(main, "my_circle").contains("玫瑰爱好者"));
        // Followed and joined differ: one circle here is joined but not followed.
        assertTrue(!tab(main, "my_circle").contains("多肉一家亲"));
        tap(main, "已加入");
        waitFor("joined circles", () -> tab(main, "join_circle").contains("多肉一家亲"));
        assertTrue(tab(main, "join_circle").contains("玫瑰爱好者"));

        main.findViewById(R.id.iv_menu).performClick();
        tap(popup(), "圈子分类");
        CircleClassActivity classes = next(main, CircleClassActivity.class);
        waitShown(classes, "兰花雅集");
        assertTrue(screen(classes).startsWith("圈子分类 | 养花交流 | 多肉控 | 玫瑰爱好者"));

        // The first child of the tab pager view is its tab bar, and the bar's second child opens
        // the circle search.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.tpg_view)).getChildAt(0);
        tabBar.getChildAt(1).performClick();
        SearchCircleActivity search = next(main, SearchCircleActivity.class);
        waitShown(search, "热门搜索 | 玫瑰 | 多肉");
        ((EditText) search.findViewById(R.id.et_search)).setText("兰花");
        tap(search, "搜索");
        CircleListActivity found = next(search, CircleListActivity.class);
        waitShown(found, "兰花雅集 | 国兰与洋兰的栽培");
        tap(found, "兰花雅集");
        CircleDetailActivity detail = next(found, CircleDetailActivity.class);
        waitShown(detail, "圈主: 莉莉");

        // History is kept in SPUtils under "searchList" as a JSON array, so one search gives a
        // one-element array; a fresh search screen then lists it under history, ahead of the hot
        // words.
        assertEquals("[\"兰花\"]", SPUtils.getString("searchList", ""));
        SearchCircleActivity again = launch(SearchCircleActivity.class, new Intent(app, SearchCircleActivity.class));
        waitShown(again, "历史搜索 | 兰花 | 热门搜索 | 玫瑰 | 多肉 | 兰花");
    }

    @Test
    public void followedAndJoinedTabsNeedALogin() {
        MainActivity main = openCirclesTab();
        tap(main, "已加入");
        waitToast("登陆后可以查看");
        // Both lists hold only the placeholder, so tab returns a one-element list for each.
        assertEquals("[暂无数据]", tab(main, "join_circle").toString());
        assertEquals("[暂无数据]", tab(main, "my_circle").toString());
    }

    /**
     * The texts of the circles tab's list of this type.
     */
    private static List<String> tab(MainActivity main, String type) {
        // Lists that are not yet created or have no view are skipped. If none matches, an empty
        // list comes back, so a waitFor keeps retrying.
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (!(page instanceof FriendsCirclePager)) continue;
            for (Fragment list : page.getChildFragmentManager().getFragments()) {
                if (type.equals(list.getArguments().getString("type")) && list.getView() != null) return texts(list.getView());
            }
        }
        return java.util.Collections.emptyList();
    }
}
