/*
 * Registers the routes of the "activity" group into a caller-supplied table. Each path string is
 * paired with a RouterMeta built from that same path, the target activity class, the ACTIVITY
 * route type, the group name "activity", and either null or a map from parameter name to an
 * integer code. The single method load is the entry point: whoever owns the map calls it, and
 * afterwards a destination can be found by its path string. The class keeps no state of its own.
 * Everything it produces goes into the map it is handed, so the map's owner decides how long these
 * entries live and whether entries from other groups sit beside them.
 */
package com.belvabex.erouter.group;

import com.calrirel.flowerstore.component.activity.article.ArticleDetailActivity;
import com.calrirel.flowerstore.component.activity.circle.CircleClassActivity;
import com.calrirel.flowerstore.component.activity.circle.CircleDetailActivity;
import com.calrirel.flowerstore.component.activity.circle.CircleManagementActivity;
import com.calrirel.flowerstore.component.activity.circle.CirclePostDetailActivity;
import com.calrirel.flowerstore.component.activity.circle.FansListActivity;
import com.calrirel.flowerstore.component.activity.circle.FollowCircleActivity;
import com.calrirel.flowerstore.component.activity.circle.JoinCircleActivity;
import com.calrirel.flowerstore.component.activity.circle.MyCircleActivity;
import com.calrirel.flowerstore.component.activity.circle.MyPostActivity;
import com.calrirel.flowerstore.component.activity.circle.NewCircleActivity;
import com.calrirel.flowerstore.component.activity.circle.NewPostActivity;
import com.calrirel.flowerstore.component.activity.circle.UserInfoActivity;
import com.calrirel.flowerstore.component.activity.home.TodayNewsDetailActivity;
import com.calrirel.flowerstore.component.activity.mine.AddAddressActivity;
import com.calrirel.flowerstore.component.activity.mine.AddressActivity;
import com.calrirel.flowerstore.component.activity.mine.CollectionActivity;
import com.calrirel.flowerstore.component.activity.mine.OrderActivity;
import com.calrirel.flowerstore.component.activity.mine.SignActivity;
import com.calrirel.flowerstore.component.activity.mine.SignGetGiftActivity;
import com.calrirel.flowerstore.component.activity.mine.TicketActivity;
import com.calrirel.flowerstore.component.activity.mine.TracksActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralDetailActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralGoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralOrderActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.IntegralOrderDetailActivity;
import com.calrirel.flowerstore.component.activity.mine.integral.OrderConfirmActivity;
import com.calrirel.flowerstore.component.activity.mine.refund.ComplaintActivity;
import com.calrirel.flowerstore.component.activity.mine.refund.DeliverGoodsActivity;
import com.calrirel.flowerstore.component.activity.mine.refund.RefundActivity;
import com.calrirel.flowerstore.component.activity.mine.refund.RefundDetailActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.BindingPhoneActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.FeedBackActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.SettingsActivity;
import com.calrirel.flowerstore.component.activity.order.DepartRefundActivity;
import com.calrirel.flowerstore.component.activity.order.LogisticsActivity;
import com.calrirel.flowerstore.component.activity.order.OrderConfirmCartActivity;
import com.calrirel.flowerstore.component.activity.order.OrderConfirmGoodsActivity;
import com.calrirel.flowerstore.component.activity.order.OrderDetailActivity;
import com.calrirel.flowerstore.component.activity.order.PostCommentActivity;
import com.calrirel.flowerstore.component.activity.order.PostCommentAgainActivity;
import com.calrirel.flowerstore.component.activity.order.SubmitRefundInfoActivity;
import com.calrirel.flowerstore.component.activity.recognition.FlowerInfoDetailActivity;
import com.calrirel.flowerstore.component.activity.search.CircleListActivity;
import com.calrirel.flowerstore.component.activity.search.SearchActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsListActivity;
import com.calrirel.flowerstore.component.activity.shopping.StoreListActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.calrirel.flowerstore.component.activity.user.AgreementActivity;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.activity.user.MsgActivity;
import com.calrirel.flowerstore.component.activity.user.SetUserInfoActivity;
import com.belvabex.erouter.common.RouterMeta;
import com.belvabex.erouter.common.RouterType;
import com.belvabex.erouter.mapper.ERouterGroupMapper;

import java.util.HashMap;
import java.util.Map;

/**
 * Implements ERouterGroupMapper, so code that holds only that interface can fill a map with this
 * group's routes by calling load.
 */
public class RouterGroupActivity_$$_DefaultModule implements ERouterGroupMapper {


    /**
     * Adds entries with put and never clears or reads the map, so earlier contents stay unless one
     * of these paths is already present, in which case put replaces the older value. The argument
     * must be a non-null map that accepts put. A null reference throws NullPointerException at the
     * first call, and an unmodifiable Map throws UnsupportedOperationException. Calling load again
     * puts the same keys again and replaces the values stored the first time.
     */
    @Override
    public void load(Map<String, RouterMeta> map) {

        // Each parameter map uses double-brace initialization. The outer braces declare an
        // anonymous subclass of HashMap, and the inner braces are its instance initializer, which
        // runs the put calls while the object is built. The integer beside each name is a code
        // handed unchanged to RouterMeta.build. Its meaning is defined by whatever reads
        // RouterMeta, not here.
        map.put("/activity/address/add/edit", RouterMeta.build("/activity/address/add/edit", AddAddressActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("item", 9);
            }}));
        // Passing null instead of a map gives a route with no declared parameters. The same form
        // is used for every route below that names none, such as the my-group, settings, feedback
        // and login screens.
        map.put("/activity/circle/class", RouterMeta.build("/activity/circle/class", CircleClassActivity.class, RouterType.ACTIVITY, "activity", null));
        // A route can declare several names. HashMap keeps no insertion order, so code reading
        // these parameters has to look them up by name rather than rely on position. Here both
        // names carry the same code, 8.
        map.put("/activity/circle/detail", RouterMeta.build("/activity/circle/detail", CircleDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("circleId", 8);
                put("circleName", 8);
            }}));
        // Codes are chosen per parameter, not per route: this map pairs "type" with 3 and
        // "memberId" with 8, so one route can mix codes.
        map.put("/activity/circle/fans/list", RouterMeta.build("/activity/circle/fans/list", FansListActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("type", 3);
                put("memberId", 8);
            }}));
        map.put("/activity/circle/follow", RouterMeta.build("/activity/circle/follow", FollowCircleActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("memberId", 8);
            }}));
        map.put("/activity/circle/join", RouterMeta.build("/activity/circle/join", JoinCircleActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("circleId", 8);
            }}));
        map.put("/activity/circle/management", RouterMeta.build("/activity/circle/management", CircleManagementActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("circleId", 8);
                put("circleName", 8);
            }}));
        map.put("/activity/circle/my/group", RouterMeta.build("/activity/circle/my/group", MyCircleActivity.class, RouterType.ACTIVITY, "activity", null));
        // The same name can carry different codes on different routes. "type" is 3 here and on the
        // fans-list, article and agreement routes, but 8 on the mine order, binding and
        // refund-info routes. Changing one route's code therefore does not carry over to another.
        map.put("/activity/circle/my/post", RouterMeta.build("/activity/circle/my/post", MyPostActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("type", 3);
            }}));
        map.put("/activity/circle/new/circle", RouterMeta.build("/activity/circle/new/circle", NewCircleActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/circle/new/post", RouterMeta.build("/activity/circle/new/post", NewPostActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("circleId", 8);
            }}));
        map.put("/activity/circle/post/detail", RouterMeta.build("/activity/circle/post/detail", CirclePostDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                // Three names with two codes: "circlePost" uses 9 while the two id names use 8.
                put("circlePost", 9);
                put("themeId", 8);
                put("circleId", 8);
            }}));
        map.put("/activity/circle/user/info", RouterMeta.build("/activity/circle/user/info", UserInfoActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("memberId", 8);
            }}));
        // The order of puts inside one initializer does not change the result, because the names
        // in each block differ. A name repeated inside one block would keep only the last code
        // given.
        map.put("/activity/detail/article", RouterMeta.build("/activity/detail/article", ArticleDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("introduce", 9);
                put("type", 3);
                put("article", 9);
            }}));
        map.put("/activity/home/news/detail", RouterMeta.build("/activity/home/news/detail", TodayNewsDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("todayNews", 9);
            }}));
        map.put("/activity/login/reg/agreement", RouterMeta.build("/activity/login/reg/agreement", AgreementActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("type", 3);
            }}));
        map.put("/activity/mine/Integral/order/detail", RouterMeta.build("/activity/mine/integral/order/detail", IntegralOrderDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
            }}));
        map.put("/activity/mine/collection", RouterMeta.build("/activity/mine/collection", CollectionActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/mine/integral", RouterMeta.build("/activity/mine/integral", IntegralActivity.class, RouterType.ACTIVITY, "activity", null));
        // "count" is paired with 3 here but with 8 on the integral detail route just below,
        // another case where the code is set per route rather than per name.
        map.put("/activity/mine/integral/confirm/oder", RouterMeta.build("/activity/mine/integral/confirm/oder", OrderConfirmActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("goodsId", 8);
                put("count", 3);
            }}));
        map.put("/activity/mine/integral/detail", RouterMeta.build("/activity/mine/integral/detail", IntegralDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("count", 8);
            }}));
        map.put("/activity/mine/integral/goods/detail", RouterMeta.build("/activity/mine/integral/goods/detail", IntegralGoodsDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("goodsId", 8);
            }}));
        map.put("/activity/mine/integral/order/list", RouterMeta.build("/activity/mine/integral/order/list", IntegralOrderActivity.class, RouterType.ACTIVITY, "activity", null));
        // Entries are listed in ascending order of their map keys, which only aids reading. Put
        // order has no effect on the resulting table because no two keys are equal.
        map.put("/activity/mine/order", RouterMeta.build("/activity/mine/order", OrderActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("type", 8);
            }}));
        map.put("/activity/mine/refund/complaint", RouterMeta.build("/activity/mine/refund/complaint", ComplaintActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
            }}));
        map.put("/activity/mine/refund/detail", RouterMeta.build("/activity/mine/refund/detail", RefundDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("refundId", 8);
            }}));
        map.put("/activity/mine/refund/refund", RouterMeta.build("/activity/mine/refund/refund", RefundActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/mine/settings", RouterMeta.build("/activity/mine/settings", SettingsActivity.class, RouterType.ACTIVITY, "activity", null));
        // Both names here use 8. On other routes "type" and "memberId" use whatever code their own
        // map gives, 3 or 8.
        map.put("/activity/mine/settings/binding", RouterMeta.build("/activity/mine/settings/binding", BindingPhoneActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("type", 8);
                put("memberId", 8);
            }}));
        map.put("/activity/mine/settings/feedback", RouterMeta.build("/activity/mine/settings/feedback", FeedBackActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/mine/sign", RouterMeta.build("/activity/mine/sign", SignActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/mine/sign/get", RouterMeta.build("/activity/mine/sign/get", SignGetGiftActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("tab", 8);
            }}));
        map.put("/activity/mine/ticket", RouterMeta.build("/activity/mine/ticket", TicketActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/mine/tracks", RouterMeta.build("/activity/mine/tracks", TracksActivity.class, RouterType.ACTIVITY, "activity", null));
        // "cartIds" and "buyGoodsInfo" take different codes, 8 and 9, within one route.
        map.put("/activity/order/confirm/cart", RouterMeta.build("/activity/order/confirm/cart", OrderConfirmCartActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("cartIds", 8);
                put("buyGoodsInfo", 9);
            }}));
        map.put("/activity/order/confirm/goods", RouterMeta.build("/activity/order/confirm/goods", OrderConfirmGoodsActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("goodsId", 8);
                put("goodsNum", 8);
            }}));
        map.put("/activity/order/depart/refund", RouterMeta.build("/activity/order/depart/refund", DepartRefundActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
                put("goodsId", 8);
            }}));
        map.put("/activity/order/logistics", RouterMeta.build("/activity/order/logistics", LogisticsActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
                put("pointOrderId", 8);
            }}));
        map.put("/activity/order/order/detail", RouterMeta.build("/activity/order/order/detail", OrderDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
            }}));
        map.put("/activity/order/post/again/comment", RouterMeta.build("/activity/order/post/again/comment", PostCommentAgainActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
                put("goodsId", 8);
            }}));
        map.put("/activity/order/post/comment", RouterMeta.build("/activity/order/post/comment", PostCommentActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                // "mGoods" and "goods" both carry 9 but are separate keys, so each must be
                // supplied under its exact spelling.
                put("mGoods", 9);
                put("orderId", 8);
                put("goods", 9);
            }}));
        map.put("/activity/order/submit/refundInfo", RouterMeta.build("/activity/order/submit/refundinfo", SubmitRefundInfoActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("orderId", 8);
                put("type", 8);
            }}));
        map.put("/activity/recognition/flower/info", RouterMeta.build("/activity/recognition/flower/info", FlowerInfoDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("flowerInfo", 9);
            }}));
        map.put("/activity/refund/deliver", RouterMeta.build("/activity/refund/deliver", DeliverGoodsActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("refundId", 8);
            }}));
        // Lookup goes by the path string alone, so the path need not echo the class name. This
        // search path leads to SearchActivity, while the next one leads to CircleListActivity.
        map.put("/activity/search/goods/store", RouterMeta.build("/activity/search/goods/store", SearchActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("keyword", 8);
                put("storeId", 8);
            }}));
        // Parameter names are case-sensitive strings. "keyWord" here and "keyword" on the
        // neighbouring search, goods-list and store-list routes are distinct names, and a value
        // stored under one spelling is not found under the other.
        map.put("/activity/search/list", RouterMeta.build("/activity/search/list", CircleListActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("keyWord", 8);
            }}));
        map.put("/activity/shopping/goods/detail", RouterMeta.build("/activity/shopping/goods/detail", GoodsDetailActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("goodsId", 8);
            }}));
        map.put("/activity/shopping/goodslist", RouterMeta.build("/activity/shopping/goodslist", GoodsListActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                // The largest parameter set in the group: six names, all with code 8.
                put("hint", 8);
                put("gcId", 8);
                put("brandId", 8);
                put("keyword", 8);
                put("storeId", 8);
                put("key", 8);
            }}));
        map.put("/activity/shopping/storelist", RouterMeta.build("/activity/shopping/storelist", StoreListActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("keyword", 8);
            }}));
        map.put("/activity/store/store", RouterMeta.build("/activity/store/store", StoreActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                put("storeId", 8);
            }}));
        map.put("/activity/user/address", RouterMeta.build("/activity/user/address", AddressActivity.class, RouterType.ACTIVITY, "activity", new HashMap<String, Integer>() {{
                // The only parameter in this group paired with code 0; every other declared name
                // uses 3, 8 or 9.
                put("isOrder", 0);
            }}));
        map.put("/activity/user/login", RouterMeta.build("/activity/user/login", LoginActivity.class, RouterType.ACTIVITY, "activity", null));
        map.put("/activity/user/msg", RouterMeta.build("/activity/user/msg", MsgActivity.class, RouterType.ACTIVITY, "activity", null));
        // Final entry. Once this put returns, load is done and the map holds each path of this
        // group alongside whatever it held before the call.
        map.put("/activity/user/uesrinfo", RouterMeta.build("/activity/user/uesrinfo", SetUserInfoActivity.class, RouterType.ACTIVITY, "activity", null));

    }

}
