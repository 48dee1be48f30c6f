/*
 * Lists a store's goods page by page with pull-to-refresh and load-more, under several sort
 * choices and a price-range filter. Each control writes the shared query state (mKey, order,
 * mMinPrice, mMaxPrice, mCurrentPage) and calls loadData. loadData requests that page for the
 * store id from the "store_id" argument and merges the result into mGoodsList. A fresh load
 * replaces the list and takes a new mRequestSeq, so late answers to older fresh loads are ignored,
 * while a load-more appends. The same mGoodsList backs every GoodsAdapter, and a new adapter is
 * created whenever the layout switches between list and grid.
 */
package com.calrirel.flowerstore.component.fragment.tpg.store;

import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.common.widget.pop.PopStoreComprehensive;
import com.calrirel.flowerstore.common.widget.pop.StoreFilterPopup;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;

import java.util.ArrayList;
import java.util.List;

public class StoreAllGoodsPager extends AbsTpgFragment<StoreActivity> {

    private RecyclerView rvGoods;
    private SmartRefreshLayout srlRefresh;

    /**
     * Both ivSwitch and ivChangeStyle call toggleLayout, but toggleLayout updates only ivSwitch's
     * icon to show the current mode.
     */
    private ImageView ivSwitch; // 切换item布局的开关
    private ImageView ivChangeStyle; //切换布局

    private TextView tvSaleFilter;//销量筛选
    private TextView tvComprehensive;//综合
    private ImageView ivTriangle; //综合排序指示
    private ImageView ivTriangle1; //价格排序指示
    private ImageView ivTriangle2; //销量排序指示
    private TextView tvFilter;//筛选
    private TextView tvSalePrice;//销售价格

    private RadioGroup rgMenu;

    private GoodsAdapter mAdapter;
    /**
     * Built on the first switch to grid and then reused, so the same instance can be removed when
     * switching back to the list.
     */
    private RecyclerView.ItemDecoration mGridDivider;
    /**
     * Counter for fresh loads; loadData captures it and drops any answer whose captured value is
     * no longer current. Example: a refresh takes 5 and a sort tap then takes 6, so if the answer
     * for 5 arrives last it is discarded.
     */
    private int mRequestSeq;

    /**
     * mIsGrid is false for the list and true for the grid. initView toggles it once from false, so
     * the page opens as a grid.
     */
    private boolean mIsGrid; // true 标识 gridView
    /**
     * Starts at 1. Load-more increments it before the request and rolls it back when that page
     * comes back empty.
     */
    private int mCurrentPage; // 当前加载的数据集合的页数
    /**
     * Final, so every GoodsAdapter, including ones built before a reload, shares this one list; it
     * is only cleared and refilled.
     */
    private final List<GoodsItem> mGoodsList = new ArrayList<>();

    private String mStoreId;
    /**
     * Sort key sent with each request: initData and "综合排序" set 1, the two price choices and the
     * radio fallback set 2, sales sets 3, "收藏排行" sets 4, and tvSalePrice sets 5.
     */
    private int mKey;
    /**
     * Created on the first filter tap and then reused together with its submit listener.
     */
    private StoreFilterPopup mPop;
    /**
     * Goes with mKey. It is null until a sort control is used, empty for the default sort, and "1"
     * or "2" otherwise.
     */
    private String order;
    private String mMinPrice;
    private String mMaxPrice;
    private PopStoreComprehensive popComprehensive;
    private LinearLayout llComprehensive;
    private LinearLayout llFilter;

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_store_all_goods;
    }

    @Override
    protected void initView() {
        rgMenu = $(R.id.rg_menu);
        tvFilter = $(R.id.tv_filter);
        ivChangeStyle = $(R.id.iv_change_style);
        srlRefresh = $(R.id.srl_refresh);
        rvGoods = $(R.id.rv_goods);
        ivSwitch = $(R.id.iv_switch);
        tvSaleFilter = $(R.id.tv_sale_filter);
        tvComprehensive = $(R.id.tv_comprehensive);
        ivTriangle = $(R.id.iv_triangle);
        ivTriangle1 = $(R.id.iv_triangle_1);
        ivTriangle2 = $(R.id.iv_triangle_2);
        llComprehensive = $(R.id.ll_comprehensive);
        llFilter = $(R.id.ll_filter);
        tvSalePrice = $(R.id.tv_sale_price);

        // The initial highlight marks the comprehensive sort as active, matching the mKey of 1
        // that initData sets.
        ivTriangle.setImageResource(R.mipmap.ic_triangle_pink);
        tvComprehensive.setTextColor(getResources().getColor(R.color.colorBlue));
        // The line divider goes on each new RecyclerView once; the grid divider comes and goes with
        // the layout.
        rvGoods.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(0.5f)
                .color(getResources().getColor(R.color.colorLine))
                .build());
        // Always assigns mAdapter, so it is non-null from here on.
        toggleLayout();
    }

    @Override
    public void initData() {
        if (getArguments() != null) {
            mStoreId = getArguments().getString("store_id");
        } else {
            mStoreId = null;
        }

        // Defaults: page 1, a price range of "0" to "100000" sent as strings, and sort key 1;
        // order stays null.
        mCurrentPage = 1;
        mMinPrice = "0";
        mMaxPrice = "100000";
        mKey = 1;
        loadData(false);
    }

    @Override
    public void initListener() {
        srlRefresh.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page advances before the request, and loadData(true) undoes this if that
                // page comes back empty.
                mCurrentPage++;
                loadData(true);
            }

            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                mCurrentPage = 1;
                loadData(false);
            }
        });

        ivSwitch.setOnClickListener(view -> toggleLayout());

        tvSaleFilter.setOnClickListener(view -> {
            tvSaleFilter.setTextColor(getResources().getColor(R.color.colorBlue));
            // Choosing sales resets the comprehensive label to its default text and greys the
            // other controls; ivTriangle2 is the sales indicator.
            tvComprehensive.setText("综合排序");
            tvComprehensive.setTextColor(getResources().getColor(R.color.text_gray));
            tvSalePrice.setTextColor(getResources().getColor(R.color.text_gray));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_gray);
            ivTriangle1.setImageResource(R.mipmap.ic_triangle_gray);
            ivTriangle2.setImageResource(R.mipmap.ic_triangle_pink);
            mKey = 3;
            order = "2";
            mCurrentPage = 1;
            loadData(false);
        });

        llComprehensive.setOnClickListener(view -> {
            tvComprehensive.setTextColor(getResources().getColor(R.color.colorBlue));
            tvSaleFilter.setTextColor(getResources().getColor(R.color.text_gray));
            tvSalePrice.setTextColor(getResources().getColor(R.color.text_gray));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_pink);
            ivTriangle1.setImageResource(R.mipmap.ic_triangle_gray);
            ivTriangle2.setImageResource(R.mipmap.ic_triangle_gray);
            // A new popup is built on every tap, and its listener sets the sort from the chosen
            // label.
            popComprehensive = new PopStoreComprehensive(getActivity(),"","");
            popComprehensive.showPopupWindow(tvComprehensive);
            popComprehensive.setOnItemSelectListener(s -> {
                // Cleared first, so a label that matches no case changes the text but leaves order
                // empty and triggers no reload.
                order = "";
                tvComprehensive.setText(s);
                switch (s){
                    case "综合排序":
                        mKey = 1;
                        order = "";
                        mCurrentPage = 1;
                        loadData(false);
                        break;
                    case "价格从低到高":
                        mKey = 2;
                        order = "1";
                        mCurrentPage = 1;
                        loadData(false);
                        break;
                    case "价格从高到低":
                        mKey = 2;
                        order = "2";
                        mCurrentPage = 1;
                        loadData(false);
                        break;
                    case "收藏排行":
                        mKey = 4;
                        order = "2";
                        mCurrentPage = 1;
                        loadData(false);
                        break;
                }
                // Dismissed whichever label was picked.
                popComprehensive.dismiss();
            });
        });

        tvSalePrice.setOnClickListener(view -> {
            tvSalePrice.setTextColor(getResources().getColor(R.color.colorBlue));
            tvComprehensive.setTextColor(getResources().getColor(R.color.text_gray));
            tvComprehensive.setText("综合排序");
            tvSaleFilter.setTextColor(getResources().getColor(R.color.text_gray));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_gray);
            ivTriangle1.setImageResource(R.mipmap.ic_triangle_pink);
            ivTriangle2.setImageResource(R.mipmap.ic_triangle_gray);
            // The price control always sends key 5 with order "2", so its direction is fixed.
            mKey = 5;
            order = "2";
            mCurrentPage = 1;
            loadData(false);
        });

        // Any checked id other than rb_sale_count selects key 2, and order is left unchanged.
        rgMenu.setOnCheckedChangeListener((radioGroup, i) -> {
            if (i == R.id.rb_sale_count) {
                mKey = 3;
            } else {
                mKey = 2;
            }
            mCurrentPage = 1;
            loadData(false);
        });

        ivChangeStyle.setOnClickListener(view -> toggleLayout());

        llFilter.setOnClickListener(view -> {
            // Built lazily so the filter popup and its listener are created only once.
            if(mPop == null){
                mPop = new StoreFilterPopup(mActivity);
                // The popup's min and max are stored and sent as is with the next request, which
                // starts again from page 1.
                mPop.setOnSubmitListener((minPrice, maxPrice) -> {
                    mMinPrice = minPrice;
                    mMaxPrice = maxPrice;
                    mCurrentPage = 1;
                    loadData(false);
                    mPop.dismiss();
                });
            }
            mPop.showPopupWindow();
        });
    }

    private void loadData(final boolean loadMore) {
        // A fresh load takes a new sequence number, while load-more reuses the current one. A
        // load-more therefore becomes stale if any fresh load starts while it is in flight.
        final int requestSeq = loadMore ? mRequestSeq : ++mRequestSeq;
        Api.getInstance().loadGoodsOfStore(HTTP_TAG, mStoreId, mCurrentPage, mMinPrice, mMaxPrice, order, mKey,(list, s)
                -> {
            // The indicators are finished before the staleness check, so a dropped answer still
            // stops the spinner.
            if (loadMore) {
                srlRefresh.finishLoadMore();
            } else {
                srlRefresh.finishRefresh();
            }

            if (requestSeq != mRequestSeq) {
                return;
            }

            if (list != null && list.size() > 0) {

                if (!loadMore) {
                    // Only non-empty results reach here; a fresh load with no results is handled
                    // in the else branch.
                    mGoodsList.clear();
                }

                mGoodsList.addAll(list);

                // An append needs only a notify because the adapter already holds mGoodsList. A
                // fresh load, or a missing adapter, rebuilds the adapter for the current layout.
                if (loadMore && mAdapter != null) {
                    mAdapter.notifyDataSetChanged();
                } else {
                    setAdapter();
                }

                tpgSuccess();
            } else {

                if (!loadMore) {
                    mGoodsList.clear();
                    if (mAdapter != null) {
                        mAdapter.notifyDataSetChanged();
                    }
                }

                // The empty state shows after any empty fresh load, but after an empty load-more
                // only if nothing is listed; otherwise the existing rows stay.
                if (!loadMore || loadMore && mGoodsList.size() == 0) {
                    tpgEmpty();
                }

                if (loadMore) {
                    // Example: page 3 comes back empty, so mCurrentPage returns to 2 and the next
                    // load-more asks for page 3 again.
                    mCurrentPage--;
                }
            }
        });
    }

    /**
     * 设置适配器，并改变 item 显示样式
     */
    private void setAdapter() {
        // Picks the item layout from mIsGrid; the layout manager is not changed here, since
        // toggleLayout already set it.
        if (!mIsGrid) {//false 为列表
            mAdapter = new GoodsAdapter(R.layout.item_store_goods_linear, mGoodsList);
            adapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {
            mAdapter = new GoodsAdapter(R.layout.item_store_goods_grid, mGoodsList);
            adapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置 adapter 的基本属性，包括点击事件等
     */
    private void adapter(BaseQuickAdapter adapter) {
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Position i indexes mGoodsList directly, which is also the adapter's data list.
        adapter.setOnItemClickListener((adapter1, view, i) -> {
            GoodsItem item = mGoodsList.get(i);
            ERouter.getInstance().with(mActivity).to("/activity/shopping/goods/detail").param("goodsId",item.goodsId).go();
        });
        rvGoods.setAdapter(adapter);
    }

    /**
     * 切换item布局
     */
    private void toggleLayout() {
        // Example: false becomes true, so the grid branch runs.
        mIsGrid = !mIsGrid;
        if (!mIsGrid) {//false 为列表
            rvGoods.setLayoutManager(new LinearLayoutManager(mActivity));
            if (mGridDivider != null) {
                // Removing the grid divider leaves only the line divider added in initView.
                rvGoods.removeItemDecoration(mGridDivider);
            }
            ivSwitch.setImageResource(R.drawable.ic_list_menu_white_24dp);
            mAdapter = new GoodsAdapter(R.layout.item_store_goods_linear, mGoodsList);
            adapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        } else {//grid
            // Two columns per row in grid mode.
            rvGoods.setLayoutManager(new GridLayoutManager(mActivity, 2));
            if (mGridDivider == null) {
                mGridDivider = new RvDivider.Builder(mActivity)
                        .widthDp(2f)
                        .color(ResUtils.getColor(R.color.windowBackground))
                        .type(RvDivider.DividerType.TYPE_WITH_START_END)
                        .build();
            }
            rvGoods.addItemDecoration(mGridDivider);
            ivSwitch.setImageResource(R.drawable.ic_menu3_white_24dp);
            mAdapter = new GoodsAdapter(R.layout.item_store_goods_grid, mGoodsList);
            adapter(mAdapter);
            mAdapter.notifyDataSetChanged();
        }

        if(mAdapter!=null) {
            adapter(mAdapter);
        }
    }

    private class GoodsAdapter extends BaseQuickAdapter<GoodsItem, BaseViewHolder> {

        public GoodsAdapter(int layoutResId, List<GoodsItem> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsItem item) {
            // Each row shows the image, name, price with a currency prefix and sales count; the
            // list and grid layouts must both contain these four ids.
            ImgUtils.load(helper.getView(R.id.iv_photo),item.goodsImage);
            helper.setText(R.id.tv_goods_title, item.goodsName)
                    .setText(R.id.tv_goods_price, "￥" + item.goodsPrice)
                    .setText(R.id.tv_sale_count, "销量" + item.goodsSalenum);
        }
    }
}
