/*
 * Drives the search screen under Robolectric. It is reached from the home pager or from a store
 * page, and it searches goods either by the button or by the keyboard's search action, or searches
 * stores instead. It also reads and clears the kept history. Each step works on the activity the
 * step before it started, so the calls must run in the order written. The history checks relaunch
 * SearchActivity to read what the earlier searches left behind.
 */
package com.calrirel.flowerstore.component.activity.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsListActivity;
import com.calrirel.flowerstore.component.activity.shopping.StoreListActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.calrirel.flowerstore.component.fragment.nav.main.HomePager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * J8: searching goods or stores, with the kept history.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class SearchTest extends ShopTest {

    @Test
    public void searchFromTheHomeKeepsTheNewestFifteenUntilCleared() {
        MainActivity main = launch(MainActivity.class);
        // The search box lives in the HomePager fragment's view, so it is found through the
        // fragment manager rather than the activity; findFirst().get() throws if no HomePager is
        // attached.
        main.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof HomePager).findFirst().get()
                .getView().findViewById(R.id.tv_search).performClick();
        SearchActivity search = next(main, SearchActivity.class);
        // No search has been made yet in this test, so the history block is expected to be hidden.
        assertEquals(View.GONE, search.findViewById(R.id.ll_history).getVisibility());
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("玫瑰");
        withText(search.getWindow().getDecorView(), "搜索").performClick();
        GoodsListActivity list = next(search, GoodsListActivity.class);
        // The keyword 玫瑰 must match both rose goods and leave out the lily.
        waitFor("roses", () -> screen(list).contains("红玫瑰 11枝") && screen(list).contains("红玫瑰 19枝"));
        assertFalse(screen(list).contains("白百合 5枝"));

        keyword.setText("多肉");
        // The store-search button's text embeds the current keyword, so the keyword has to be set
        // before the button is looked up.
        withText(search.getWindow().getDecorView(), "查看搜索“多肉”店铺").performClick();
        // The store list itself is not driven; only the started Intent's target class and its
        // keyword extra are checked.
        Intent stores = shadowOf(search).getNextStartedActivity();
        assertEquals(StoreListActivity.class.getName(), stores.getComponent().getClassName());
        assertEquals("多肉", stores.getStringExtra("keyword"));

        // Fifteen searches go through IME_ACTION_SEARCH, the keyboard's search key, on the same
        // SearchActivity; the goods lists they start are never read.
        for (int i = 1; i <= 15; i++) {
            keyword.setText("花" + i);
            keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        }
        // At least sixteen keywords were searched (玫瑰, then 花1 to 花15), yet fifteen rows remain,
        // newest first: 花15 at index 0 and 花1 at index 14, so the oldest entries fall off.
        SearchActivity again = launch(SearchActivity.class);
        ViewGroup history = again.findViewById(R.id.tfl_history);
        assertEquals(15, history.getChildCount());
        assertEquals("花15", ((TextView) history.getChildAt(0)).getText().toString());
        assertEquals("花1", ((TextView) history.getChildAt(14)).getText().toString());
        // Counting from the newest, index 2 is 花15, 花14, 花13, so tapping it fills in 花13.
        history.getChildAt(2).performClick();
        assertEquals("花13", ((EditText) again.findViewById(R.id.et_keyword)).getText().toString());

        // Clearing asks first in a dialog; the history goes only after 立即删除 is tapped.
        again.findViewById(R.id.iv_clear).performClick();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("确定要删除历史吗？"));
        withText(dialog, "立即删除").performClick();
        assertEquals("清除成功", ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, again.findViewById(R.id.ll_history).getVisibility());
        // A freshly launched SearchActivity also shows no history, so clearing removed the stored
        // list and not just the rows on screen.
        assertEquals(View.GONE, launch(SearchActivity.class).findViewById(R.id.ll_history).getVisibility());
    }

    @Test
    public void aSearchStartedInAStoreStaysInTheStore() {
        StoreActivity store = launch(StoreActivity.class, new Intent(app, StoreActivity.class).putExtra("storeId", "1"));
        waitFor("the store", () -> screen(store).contains("斗南鲜花旗舰店"));
        store.findViewById(R.id.tv_search).performClick();
        SearchActivity search = next(store, SearchActivity.class);
        EditText keyword = search.findViewById(R.id.et_keyword);
        keyword.setText("枝");
        keyword.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        GoodsListActivity list = next(search, GoodsListActivity.class);
        waitFor("the store's goods", () -> screen(list).contains("白百合 5枝"));
        assertFalse(screen(list).contains("园艺修枝剪"));

        // the list's search box opens the search again for the same store
        list.findViewById(R.id.tv_search).performClick();
        SearchActivity more = next(list, SearchActivity.class);
        assertEquals("枝", ((EditText) more.findViewById(R.id.et_keyword)).getText().toString());
        withText(more.getWindow().getDecorView(), "搜索").performClick();
        GoodsListActivity again = next(more, GoodsListActivity.class);
        waitFor("the store's goods", () -> screen(again).contains("红玫瑰 19枝"));
        assertFalse(screen(again).contains("园艺修枝剪"));
    }
}
