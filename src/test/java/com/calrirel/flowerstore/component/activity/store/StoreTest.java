/*
 * Walks from a keyword store list into a store page and through its four pagers. It checks
 * favouring, sorting and filtering the store's own goods, the newest and activity pagers, the
 * intro screen and the phone-call option. pager() finds a pager's view by its fragment type, and
 * tab() clicks the view that holds a tab title. openedGoods() clicks a view and returns the goods
 * id of the detail it started. A store is closed in the server state after the list has loaded,
 * and the call permission is granted before the phone option is used.
 */
package com.calrirel.flowerstore.component.activity.store;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.shopping.StoreListActivity;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreActivePager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreAllGoodsPager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreHomePager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreNewestGoodsPager;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;


/**
 * J10: the store list, the store page with its pagers, favouring, the intro and customer service.
 */
@Config(qualifiers = "w360dp-h1400dp")
public class StoreTest extends ShopTest {

    /**
     * findFirst().get() throws if no fragment of that type is attached; the newest and activity
     * pagers are looked up only after tab() selects them.
     */
    private static View pager(StoreActivity store, Class<? extends Fragment> type) {
        return store.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * The title text is found and its parent, the view holding it, receives the click.
     */
    private void tab(StoreActivity store, String title) {
        ((View) withText(store.getWindow().getDecorView(), title).getParent()).performClick();
    }

    /**
     * The intent is taken from the application shadow, so the check works whichever activity or
     * fragment context made the call.
     */
    private String openedGoods(View from) {
        from.performClick();
        Intent detail = shadowOf(app).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("goodsId");
    }

    @Test
    public void findAStoreBrowseItsPagersFavourItAndCallIt() {
        // Searching stores by 花 lists stores whose names contain it and leaves out 云南多肉小铺.
        StoreListActivity list = launch(StoreListActivity.class, new Intent(app, StoreListActivity.class).putExtra("keyword", "花"));
        waitFor("the stores", () -> screen(list).contains("花园工具店"));
        assertTrue(screen(list).contains("斗南鲜花旗舰店 | 0人关注"));
        assertFalse(screen(list).contains("云南多肉小铺"));
        RecyclerView stores = list.findViewById(R.id.rv_store);
        // a store closed since the search is refused
        server.state().find("stores", "store_id", "3").addProperty("store_state", "0");
        stores.getChildAt(1).performClick();
        waitFor("refused", () -> "该店铺已被下架!".equals(ShadowToast.getTextOfLatestToast()));
        stores.getChildAt(0).performClick();
        waitFor("the store page", () -> shadowOf(list).peekNextStartedActivity() != null);
        StoreActivity store = next(list, StoreActivity.class);
        waitFor("the header", () -> screen(store).contains("斗南鲜花旗舰店 | 0粉丝"));

        View home = pager(store, StoreHomePager.class);
        waitFor("the rankings", () -> texts(home).contains("已售320") && texts(home).contains("白百合 5枝"));

        // A visitor favouring the store is sent to log in; after logging in, the same tap favours
        // it, and the fan count goes from 0 to 1.
        store.findViewById(R.id.tv_favor).performClick();
        assertEquals(LoginActivity.class.getName(), shadowOf(store).getNextStartedActivity().getComponent().getClassName());
        login("lily", "123456");
        store.findViewById(R.id.tv_favor).performClick();
        waitFor("favoured", () -> screen(store).contains("已收藏") && screen(store).contains("1粉丝"));
        assertEquals("1", server.state().find("store_collect", "store_id", "1").get("member_id").getAsString());

        View all = pager(store, StoreAllGoodsPager.class);
        waitFor("all goods", () -> "红玫瑰 11枝,红玫瑰 19枝,白百合 5枝".equals(goodsTitles(all)));
        // In the all-goods pager, 价格从高到低 orders by price descending. tv_sale_price then gives the
        // newest-first order, and a minimum price of 60 drops 白百合 5枝.
        all.findViewById(R.id.ll_comprehensive).performClick();
        tapItem(latestPopup(), "价格从高到低");
        waitFor("by price", () -> "红玫瑰 19枝,红玫瑰 11枝,白百合 5枝".equals(goodsTitles(all)));
        all.findViewById(R.id.tv_sale_price).performClick();
        waitFor("newest", () -> "白百合 5枝,红玫瑰 19枝,红玫瑰 11枝".equals(goodsTitles(all)));
        all.findViewById(R.id.ll_filter).performClick();
        ((TextView) latestPopup().findViewById(R.id.et_min_price)).setText("60");
        latestPopup().findViewById(R.id.btn_confirm).performClick();
        waitFor("from 60", () -> "红玫瑰 19枝,红玫瑰 11枝".equals(goodsTitles(all)));

        tab(store, "商品上新");
        View newest = pager(store, StoreNewestGoodsPager.class);
        waitFor("the newest", () -> goodsTitles(newest).startsWith("白百合 5枝,"));
        // The newest goods is 白百合 5枝, and opening it starts a detail for goods 103.
        assertEquals("103", openedGoods(((RecyclerView) newest.findViewById(R.id.rv_goods)).getChildAt(0)));

        tab(store, "店铺活动");
        View acts = pager(store, StoreActivePager.class);
        waitFor("the activities", () -> texts(acts).contains("满199减20送百合") && texts(acts).contains("今日独享"));
        // The activity pager's gift points to the same goods 103.
        assertEquals("103", openedGoods(acts.findViewById(R.id.iv_gift)));

        store.findViewById(R.id.tv_introduction).performClick();
        StoreIntroActivity intro = next(store, StoreIntroActivity.class);
        assertTrue(screen(intro).contains("类型：鲜花花卉") && screen(intro).contains("4 持平同行 80%"));

        // CALL_PHONE is granted first, so picking 电话客服 starts a call intent carrying the store's
        // tel: number.
        shadowOf(app).grantPermissions(Manifest.permission.CALL_PHONE);
        store.findViewById(R.id.tv_server).performClick();
        ((View) withText(latestPopup(), "电话客服").getParent()).performClick();
        Intent call = shadowOf(app).getNextStartedActivity();
        assertNotNull(call);
        assertEquals("tel:0871-66660001", call.getDataString());
    }
}
