/*
 * Shows a store's home tab by fetching the store home data for the store id in the fragment
 * arguments. The callback fills up to three sections: an image banner, a two-tab ranking pager and
 * a two-column grid of recommended goods. Each section's container is made visible only when that
 * section's data is non-empty. The page shows the empty state when the result is null or every
 * section is empty. The fetched StoreHome is kept in a field so that banner clicks and the ranking
 * adapter can read it after the callback, and the callback uses the views found in initView.
 */
package com.calrirel.flowerstore.component.fragment.tpg.store;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.calrirel.flowerstore.common.entity.StoreHome;
import com.calrirel.flowerstore.common.entity.StoreSlider;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.belvabex.erouter.ERouter;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.ImgUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 首页
 */
public class StoreHomePager extends AbsTpgFragment<StoreActivity> {

    /**
     * Tab titles for the ranking pager. Their order matters, because RankPagerAdapter gives index
     * 0 the collect ranking and any other index the hot sales list.
     */
    private final List<String> mRankTitles = new ArrayList<>();
    /**
     * Backing list of the recommend adapter. The click listener indexes it by position, so it must
     * hold exactly what the grid shows.
     */
    private final List<GoodsItem> mGoodsList = new ArrayList<>();

    private View mView;// 根布局对象

    private String mStoreId;// 店铺ID
    /**
     * Set in the load callback and null until a non-null result arrives, which
     * RankPagerAdapter.getPager checks.
     */
    private StoreHome mStore;// 店铺对象

    private BGABanner bnrSlider;// 轮播广告位
    private TpgView tpgRank;// 排行榜
    private RecyclerView rvRecommend;// 推荐商品

    private LinearLayout llRank;// 排行榜容器
    private LinearLayout llRec;// 推荐商品容器

    private RankPagerAdapter mPagerAdapter;// 排行榜适配器

    private GoodsAdapter mGoodsAdapter;// 商品Adapter
    @Override
    protected void initView() {

        bnrSlider = $(R.id.bnr_slider);
        tpgRank = $(R.id.tv_rank);
        rvRecommend = $(R.id.rv_recommend);

        llRank = $(R.id.ll_rank);
        llRec = $(R.id.ll_rec);

        // Two columns, so recommended goods are laid out two to a row.
        rvRecommend.setLayoutManager(new GridLayoutManager(mActivity, 2));
    }

    @Override
    public void initData() {

        // Without arguments the id stays null and is passed to the request as is.
        mStoreId = getArguments() != null ? getArguments().getString("store_id") : null;

        // Cleared first so a repeated initData does not add the two titles twice.
        mRankTitles.clear();
        mRankTitles.add("收藏排行");
        mRankTitles.add("销量排行");

        loadData();

        // Runs as soon as loadData returns, so the callback can still switch the state to empty
        // afterwards.
        tpgSuccess();
    }
    private void loadData() {

        // The lambda's mStore parameter shadows the field, so it is copied into the field below
        // before the nested click handlers read this.mStore.
        Api.getInstance().loadStoreHome(HTTP_TAG, mStoreId, (mStore, errMsg) -> {

            // On a null result (request failed) the empty state and the error message are shown.
            if (mStore != null) {

                this.mStore = mStore;

                // The store is treated as empty only when sliders, hot sales, collect rank and
                // recommended goods are all null or empty. For example, a store with just two
                // recommended goods still takes the else branch.
                if ((mStore == null) || ((mStore.storeInfo == null || mStore.storeInfo.mbSliders == null || mStore.storeInfo.mbSliders.size() == 0)
                        && (mStore.storeHotSales == null || mStore.storeHotSales.size() == 0)
                        && (mStore.storeCollectRank == null || mStore.storeCollectRank.size() == 0)
                        && (mStore.recGoodsList == null || mStore.recGoodsList.size() == 0))) {

                    tpgEmpty();

                } else {

                    // Each section below calls tpgSuccess on its own, so any one non-empty section
                    // is enough to show content.
                    if (mStore.storeInfo != null && mStore.storeInfo.mbSliders != null && mStore.storeInfo.mbSliders.size() > 0) {

                        tpgSuccess();

                        List<Object> banners = new ArrayList<>();

                        bnrSlider.setVisibility(View.VISIBLE);

                        // Only image URLs go to the banner; the full slider objects stay on the
                        // field for click handling.
                        for (StoreSlider banner : this.mStore.storeInfo.mbSliders) {

                            banners.add(banner.imgUrl);
                        }

                        bnrSlider.setAdapter(new BGABanner.Adapter() {
                            @Override
                            public void fillBannerItem(BGABanner banner, View view, @Nullable Object o, int position) {

                                // o is one of the URL strings collected above.
                                ImgUtils.load((ImageView) view, o);

                            }
                        });

                        bnrSlider.setData(banners, null);

                        bnrSlider.setDelegate((banner, view, o, position) -> {

                            // position indexes the same mbSliders list the URLs were built from,
                            // so both lists share one order.
                            StoreSlider item = this.mStore.storeInfo.mbSliders.get(position);

                            // Only sliders of type "2" open goods detail with the slider's
                            // goodsId; clicks on other types do nothing.
                            if ("2".equals(item.type)) {

                                ERouter.getInstance()
                                        .with(getActivity())
                                        .to("/activity/shopping/goods/detail")
                                        .param("goodsId", item.goodsId)
                                        .go();

                                return;
                            }
                        });
                    }

                    // Both lists must be non-empty because the pager always builds both tabs; if
                    // either list is empty, the whole ranking section stays hidden.
                    if (mStore.storeCollectRank != null && mStore.storeHotSales != null && mStore.storeCollectRank.size() > 0 && mStore.storeHotSales.size() > 0) {


                        tpgSuccess();

                        llRank.setVisibility(View.VISIBLE);

                        // The child fragment manager is used because the ranking pages are nested
                        // inside this fragment.
                        mPagerAdapter = new RankPagerAdapter(this.getChildFragmentManager());

                        tpgRank.setAdapter(mPagerAdapter);
                    }

                    if (mStore.recGoodsList != null && mStore.recGoodsList.size() > 0) {


                        tpgSuccess();

                        llRec.setVisibility(View.VISIBLE);

                        // Cleared and then refilled so the grid shows only the goods from this
                        // response.
                        mGoodsList.clear();

                        if (this.mStore.recGoodsList != null) {

                            mGoodsList.addAll(this.mStore.recGoodsList);
                        }

                        mGoodsAdapter = new GoodsAdapter(mGoodsList);


                        mGoodsAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);


                        mGoodsAdapter.setOnItemClickListener((adapter, view, position) -> {

                            // The adapter was built on mGoodsList, so position maps straight into
                            // it.
                            GoodsItem item = mGoodsList.get(position);

                            ERouter.getInstance()
                                    .with(getActivity())
                                    .to("/activity/shopping/goods/detail")
                                    .param("goodsId", item.goodsId)
                                    .go();
                        });

                        rvRecommend.setAdapter(mGoodsAdapter);

                        // Draws a 0.5 dp divider in the line color between grid cells.
                        rvRecommend.addItemDecoration(new RvDivider.Builder(mActivity)
                                .color(mActivity.getResources().getColor(R.color.colorLine))
                                .widthDp(0.5f)
                                .build());
                    }
                }
            } else {
                tpgEmpty();
                toastShort(errMsg);
            }
        });
    }

    /**
     * 排行榜适配器
     */
    private class RankPagerAdapter extends TpgAdapter<String> {

        /**
         * The titles are mRankTitles, so the pager has two tabs.
         */
        RankPagerAdapter(FragmentManager fm) {

            super(fm, mRankTitles);
        }

        @Override
        public PagerFace getPager(int pagerPosition) {

            RankPager pager = new RankPager();

            // Without loaded store data, the page is created without arguments.
            if (mStore != null) {

                Bundle bundle = new Bundle();
                // Index 0 gets storeCollectRank and any other index gets storeHotSales, matching
                // the title order. The cast means the list's runtime type must be Serializable, or
                // a ClassCastException is thrown.
                bundle.putSerializable("goods_list", (Serializable) (pagerPosition == 0 ? mStore.storeCollectRank : mStore.storeHotSales));

                pager.setArguments(bundle);
            }

            return pager;
        }

        @Override
        public CharSequence getTitle(int pagerPosition, String itemValue) {

            return itemValue;
        }
    }

    /**
     * 推荐商品适配器
     */
    private class GoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

        GoodsAdapter(List<GoodsItem> data) {

            super(R.layout.item_grid_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsItem item) {

            // The description and the extra row are hidden because this grid shows only the image,
            // name and price.
            helper.getView(R.id.tv_goods_descr).setVisibility(View.GONE);
            helper.getView(R.id.rl_etc).setVisibility(View.GONE);

            ImgUtils.load(helper.getView(R.id.iv_photo), item.goodsImage);

            helper.setText(R.id.tv_goods_title, item.goodsName);
            // The yuan sign is prefixed to the price, so a price of 25 shows as ￥25.
            helper.setText(R.id.tv_goods_price, "￥" + item.goodsPrice);
        }
    }

    @Override
    protected int getLayoutId() {

        return R.layout.tpg_store_home;
    }

}
