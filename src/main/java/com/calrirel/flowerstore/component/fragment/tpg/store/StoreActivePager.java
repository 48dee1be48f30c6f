/*
 * Fills a store's activities tab from a single request. initView gives both lists vertical linear
 * layouts, then initData reads the store id from the "store_id" argument and asks
 * Api.loadActivitiesOfStore for that store's activities. When a result arrives, the mansong block
 * gets its title, time range and gift list, or is hidden if absent. The xianshi list is bound only
 * when it has entries. Tapping a row in either list routes to the goods list with a store id, and
 * a null result shows the empty state.
 */
package com.calrirel.flowerstore.component.fragment.tpg.store;

import android.content.Intent;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GiftItem;
import com.calrirel.flowerstore.common.entity.StoreAct;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.List;

/**
 * 活动tab
 */

public class StoreActivePager extends AbsTpgFragment<StoreActivity> {

    private RecyclerView rvMansong;//满送
    private RecyclerView rvXianshi;//限时优惠

    /**
     * Rebuilt on every result rather than reused, and each new instance gets its own click
     * listener.
     */
    private MansongAdapter mansongAdapter;
    private XianshiAdapter xianshiAdapter;

    private TextView tvActTitle;
    private TextView tvActTime;

    /**
     * Wraps the mansong header and list; it is hidden when the result has no mansong.
     */
    private LinearLayout llMansong;

    /**
     * Null when the fragment has no arguments; it is still passed to the request as is.
     */
    private String mStoreId;

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_store_activities;
    }

    @Override
    protected void initView() {
        rvMansong = $(R.id.rv_mansong);
        rvXianshi = $(R.id.rv_xianshi);
        tvActTitle = $(R.id.tv_act_title);
        tvActTime = $(R.id.tv_act_time);
        llMansong = $(R.id.ll_mansong);
        // Both lists scroll vertically with one row per item.
        rvMansong.setLayoutManager(new LinearLayoutManager(mActivity));
        rvXianshi.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mStoreId = getArguments().getString("store_id");
        } else {
            mStoreId = null;
        }

        // A null act in the callback switches the page to the empty state instead of the content.
        Api.getInstance().loadActivitiesOfStore(HTTP_TAG, mStoreId, (act, s) -> {
            if (act != null) {
                tpgSuccess();
                //满送
                if (act.mansong != null) {
                    tvActTitle.setText(act.mansong.mansongName);
                    // Start and end are joined in that order from the already formatted text
                    // fields.
                    tvActTime.setText("活动时间：" + act.mansong.startTimeText + "至" + act.mansong.endTimeText);
                    mansongAdapter = new MansongAdapter(act.mansong.giftList);
                    rvMansong.setAdapter(mansongAdapter);
                    if (mansongAdapter != null) {
                        // Every mansong row leads to the same place: the goods list for the
                        // mansong's storeId, not for the tapped gift.
                        mansongAdapter.setOnItemClickListener((adapter, view, i) -> {
                            String storeId = act.mansong.storeId;
                            ERouter.getInstance().with(mActivity).to("/activity/shopping/goodslist").param("storeId",storeId).go();
                        });
                    } else {
                        mansongAdapter.notifyDataSetChanged();
                    }

                } else {
                    // This hides only the mansong block; the xianshi section below is still
                    // processed.
                    llMansong.setVisibility(View.GONE);
                }

                //限时优惠
                if (act.xianshiList != null && act.xianshiList.size() > 0) {
                    xianshiAdapter = new XianshiAdapter(act.xianshiList);
                    rvXianshi.setAdapter(xianshiAdapter);
                    if (xianshiAdapter != null) {
                        xianshiAdapter.setOnItemClickListener((adapter, view, i) -> {
                           // Unlike mansong rows, each xianshi row uses its own item's storeId,
                           // looked up by the tapped position.
                           String storeId = act.xianshiList.get(i).storeId;
                            ERouter.getInstance().with(mActivity).to("/activity/shopping/goodslist").param("storeId",storeId).go();
                        });
                    } else {
                        xianshiAdapter.notifyDataSetChanged();
                    }
                }
            } else {
                tpgEmpty();
            }

        });

    }

    //限时优惠
    private class XianshiAdapter extends BaseQuickAdapter<StoreAct.XianshiItem, BaseViewHolder> {

        public XianshiAdapter(@Nullable List<StoreAct.XianshiItem> list) {
            super(R.layout.item_store_activities_rv, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreAct.XianshiItem item) {
            // Each row shows the name, the start-to-end time, and lowerLimit, the per-item
            // quantity needed for the discount price.
            helper.setText(R.id.tv_act_title, item.xianshiName)
                    .setText(R.id.tv_act_time, "活动时间：" + item.startTimeText + "至" + item.endTimeText)
                    .setText(R.id.tv_act_limit, "单件活动商品满" + item.lowerLimit + "件即可享受折扣价");
        }
    }

    //满送
    private class MansongAdapter extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

        public MansongAdapter(List<GiftItem> list) {
            super(R.layout.item_promotion_info, list);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftItem item) {

            // price is set as is, so it must already be text.
            helper.setText(R.id.tv_purchase, item.price);
            ImageView ivGift = helper.getView(R.id.iv_gift);
            LinearLayout llMoney = helper.getView(R.id.ll_money);
            LinearLayout llGift = helper.getView(R.id.ll_gift);
            // Every label in the row is forced to white, whatever colors the layout declares.
            helper.setTextColor(R.id.tv_a, Color.WHITE)
                    .setTextColor(R.id.tv_b, Color.WHITE)
                    .setTextColor(R.id.tv_c, Color.WHITE)
                    .setTextColor(R.id.tv_d, Color.WHITE)
                    .setTextColor(R.id.tv_e, Color.WHITE)
                    .setTextColor(R.id.tv_reduce, Color.WHITE)
                    .setTextColor(R.id.tv_purchase, Color.WHITE);


            // A non-empty gift image URL is what marks a row as having a gift. Tapping the image
            // opens goods detail with the gift's goods id under "goodsId".
            if (!TextUtils.isEmpty(item.goodsImageUrl)) {
                llGift.setVisibility(View.VISIBLE);
                //加载图片
                ImgUtils.load(ivGift,item.goodsImageUrl);

                // A listener is set on each bind. Rows are recycled, so the else branch clears it
                // to keep a gift-less row from opening a previous item's goods.
                ivGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Opens GoodsDetailActivity through an Intent instead of the router used
                        // for the list rows.
                        Intent intent = new Intent(StoreActivePager.this.getContext(), GoodsDetailActivity.class);
                        intent.putExtra("goodsId", item.goodsId);
                        StoreActivePager.this.startActivity(intent);
                    }
                });
            } else {
                llGift.setVisibility(View.GONE);
                ivGift.setOnClickListener(null);
            }

            // Any discount other than the string "0", null included, passes this test and makes
            // llMoney visible with that text.
            if (!"0".equals(item.discount)) {
                llMoney.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_reduce,item.discount);
            }
        }
    }
}
