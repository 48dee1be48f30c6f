/*
 * Lists a store's newest goods page by page, with pull-to-refresh and load-more. The first load
 * and every refresh reset mCurPage to 1 and replace the list, while load-more raises the page
 * number and appends. Both paths go through loadData, whose callback ends the matching gesture and
 * fills the shared mGoodsList. The callback builds the adapter on the first data and only notifies
 * it after that. When a load-more page comes back empty, the page number is rolled back.
 */
package com.calrirel.flowerstore.component.fragment.tpg.store;

import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺最新上架
 */
public class StoreNewestGoodsPager extends AbsTpgFragment<StoreActivity> {

    private final List<GoodsItem> mGoodsList = new ArrayList<>();
    private String mStoreId;// 店铺id
    /**
     * Starts at 1. It is raised before a load-more request and lowered again if that page comes
     * back empty or fails.
     */
    private int mCurPage;// 当前页号

    private SmartRefreshLayout srlRefresh;// 下拉刷新
    private RecyclerView rvGoods;// 商品列表

    private GoodsAdapter mAdapter;// 商品列表适配器

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_store_newest_goods;
    }


    @Override
    protected void initView() {

        srlRefresh = $(R.id.srl_refresh);
        rvGoods = $(R.id.rv_goods);

        rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));
    }

    @Override
    public void initData() {

        // Missing arguments give an empty id rather than null.
        mStoreId = getArguments() != null ? getArguments().getString("store_id") : "";

        mCurPage = 1;

        loadData(false);
    }


    @Override
    public void initListener() {

        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {

                // Raised before the request so that loadData asks for the next page; for example,
                // from page 2 it requests page 3.
                mCurPage++;

                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A refresh starts over from page 1 and replaces the whole list.
                mCurPage = 1;

                loadData(false);
            }
        });
    }

    /**
     * 加载数据
     *
     * @param loadMore 是否是加载更多
     */
    private void loadData(boolean loadMore) {

        Api.getInstance().loadNewestOfStore(HTTP_TAG, mStoreId, mCurPage, (list, errMsg) -> {

            // Ends only the gesture that started this load, so the other indicator is left alone.
            if (loadMore) {

                srlRefresh.finishLoadMore();

            } else {

                srlRefresh.finishRefresh();
            }

            if (list != null && list.size() > 0) {

                tpgSuccess();

                // Only the first load or a refresh clears the list; load-more appends to it.
                if (!loadMore) {

                    mGoodsList.clear();
                }

                mGoodsList.addAll(list);

                // The adapter is created once over the shared list; later loads change that list
                // and only notify.
                if (mAdapter == null) {

                    mAdapter = new GoodsAdapter(R.layout.item_store_goods_linear, mGoodsList);

                    mAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);

                    mAdapter.setOnItemClickListener((adapter, view, position) -> {

                        // position indexes mGoodsList directly because the adapter wraps that same
                        // list.
                        GoodsItem item = mGoodsList.get(position);

                        Intent intent = new Intent(mActivity, GoodsDetailActivity.class);
                        // The goods id is passed under the key "goodsId".
                        intent.putExtra("goodsId", item.goodsId);
                        startActivity(intent);
                    });

                    rvGoods.setAdapter(mAdapter);

                    rvGoods.addItemDecoration(new RvDivider.Builder(mActivity)
                            .widthDp(0.5f)
                            .color(getResources().getColor(R.color.colorLine))
                            .build());

                } else {

                    mAdapter.notifyDataSetChanged();
                }

            } else {

                // An empty load-more keeps the content shown when items already exist. An empty or
                // failed first page or refresh shows the empty state.
                if (loadMore && mGoodsList.size() > 0) {

                    tpgSuccess();

                } else {

                    tpgEmpty();
                }

                if (loadMore) {

                    // Undoes the earlier increment so the next load-more asks for the same page
                    // again. For example, if page 3 is empty the counter drops back to 2, and the
                    // next load-more requests 3 again.
                    mCurPage--;
                }
            }
        });
    }

    private class GoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

        public GoodsAdapter(int layoutResId, List<GoodsItem> data) {

            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsItem item) {

            // Glide loads the goods image into the row's photo view.
            Glide.with(mActivity).load(item.goodsImage).into((ImageView) helper.getView(R.id.iv_photo));

            helper.setText(R.id.tv_goods_title, item.goodsName);
            helper.setVisible(R.id.tv_goods_descr, false);

            helper.setText(R.id.tv_goods_price, "￥" + item.goodsPrice);
            // Shows the sales count after the label, so 12 sales display as 销量12.
            helper.setText(R.id.tv_sale_count, "销量" + item.goodsSalenum);
        }
    }

}
