/*
 * Drives the collection screen from the mine tab as a logged-in member. The test waits for both
 * pagers to load and checks their order and texts. It opens a collected goods and a collected
 * store through the intents they start, then removes one of each and checks the server's
 * collection tables. The remove helper needs the list view and the exact text shown in the target
 * row.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.calrirel.flowerstore.component.fragment.tpg.collection.GoodsCollectionPager;
import com.calrirel.flowerstore.component.fragment.tpg.collection.StoreCollectionPager;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * J19: the collected goods and stores, opening one and removing one.
 */
public class CollectionTest extends ShopTest {

    /**
     * Long-presses the row that shows text and confirms the popup.
     */
    private void remove(View list, String text) {
        View row = withText(list, text);
        while (!(row.getParent() instanceof android.support.v7.widget.RecyclerView)) row = (View) row.getParent();
        row.performLongClick();
        latestPopup().findViewById(R.id.tv_ok).performClick();
    }

    @Test
    public void openAndRemoveCollectedGoodsAndStores() {
        login("lily", "123456");
        CollectionActivity collection = fromMine(R.id.siv_collection, CollectionActivity.class);
        View goods = page(collection, GoodsCollectionPager.class);
        View stores = page(collection, StoreCollectionPager.class);
        waitFor("the lists", () -> texts(goods).contains("多肉组合盆栽") && texts(stores).contains("云南多肉小铺"));
        // Both indexOf calls read the same text list, so this checks that the shears come before
        // the potted succulents.
        assertTrue(texts(goods).indexOf("园艺修枝剪") < texts(goods).indexOf("多肉组合盆栽"));
        assertTrue(texts(goods).containsAll(java.util.Arrays.asList("￥45.00", "花园工具店")));
        assertTrue(texts(stores).contains("1人关注"));

        tapItem(goods, "园艺修枝剪");
        Intent detail = shadowOf(collection).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("106", detail.getStringExtra("goodsId"));
        remove(goods, "多肉组合盆栽");
        waitFor("the goods removed", () -> !texts(goods).contains("多肉组合盆栽"));
        assertEquals("已取消收藏", ShadowToast.getTextOfLatestToast());
        // After one of the member's two goods collections is removed, exactly one row remains for
        // member 1 on the server.
        assertEquals(1, server.state().filter("goods_collect", "member_id", "1").size());

        tapItem(stores, "云南多肉小铺");
        // The store tap only starts its activity after some asynchronous step, so the test waits
        // here. The goods tap above started its activity at once.
        waitFor("the store", () -> shadowOf(collection).peekNextStartedActivity() != null);
        Intent store = shadowOf(collection).getNextStartedActivity();
        assertEquals(StoreActivity.class.getName(), store.getComponent().getClassName());
        assertEquals("2", store.getStringExtra("storeId"));
        remove(stores, "云南多肉小铺");
        waitFor("the store removed", () -> !texts(stores).contains("云南多肉小铺"));
        assertTrue(server.state().filter("store_collect", "member_id", "1").isEmpty());
    }
}
