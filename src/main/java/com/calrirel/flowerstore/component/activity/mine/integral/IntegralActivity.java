/*
 * Shows the points store: the member's point balance, a banner of advert images and a two-column
 * grid of goods that pulls to refresh and loads more pages. initView wires the views and the
 * adapter, initData asks for page 1, and each response goes through the callback in loadData,
 * which updates the balance, resets the banner and either replaces or extends mGoodsList. page and
 * count are shared with the listeners set in initEvent. Load-more and refresh change page before
 * calling loadData, the detail button forwards count, and tapping a goods cell opens its detail by
 * pgoodsId.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.IntegralStore;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.luliang.shapeutils.DevShapeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城
 */
@Router(url = "/activity/mine/integral")
public class IntegralActivity extends AbsActivity {

    private TitleBar titleBar;
    private RecyclerView rvGoods;
    private BGABanner banner;
    private TextView tvDetail;
    private TextView tvIntegral;
    private TextView tvOrder;
    private SmartRefreshLayout refreshLayout;
    private RvAdapter rvAdapter;

    /**
     * Point balance string from the last successful response. It is null until one arrives, and it
     * is passed unchanged as the count parameter when the detail screen opens.
     */
    private String count;
    /**
     * Page numbers start at 1. Load-more increments this before the request and decrements it when
     * that page comes back empty or the request fails, so the next load-more asks for the same page again.
     */
    private int page;
    /**
     * Backing list for the banner, cleared and refilled from advList on each response that carries
     * adverts.
     */
    private List<String> bannerList = new ArrayList<>();
    /**
     * The grid adapter is built on this same list, so it is cleared and refilled in place and
     * never replaced. Positions from item clicks index straight into it.
     */
    private List<IntegralStore.GoodsList> mGoodsList = new ArrayList<>();

    @Override
    public void initView() {
        //设置沉浸式状态栏
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        rvGoods = $(R.id.rv_goods);
        banner = $(R.id.banner);
        tvDetail = $(R.id.tv_detail);
        tvIntegral = $(R.id.tv_integral);
        tvOrder = $(R.id.tv_order);
        refreshLayout = $(R.id.refresh_layout);
        //round radius := 15
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorAccent)
                .radius(15)
                .into(tvDetail);
        //round radius := 15
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorAccent)
                .radius(15)
                .into(tvOrder);
        //处理rv
        rvGoods.setLayoutManager(new GridLayoutManager(this,2));
        // 2dp dividers in the window background colour between the cells of the two-column grid.
        rvGoods.addItemDecoration(
                new RvDivider.Builder(this)
                        .widthDp(2)
                        .color(ResUtils.getColor(R.color.windowBackground))
                        .type(RvDivider.DividerType.TYPE_WITH_START_END)
                        .build());
        rvAdapter = new RvAdapter(mGoodsList);
        rvGoods.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        page = 1;
        loadData(false);
    }

    /**
     * Requests 20 goods for the current page. loadMore decides whether the result is appended
     * (true) or replaces the list (false), and whether page is rolled back when the result is
     * empty or the request fails.
     */
    private void loadData(boolean loadMore) {
        Api.getInstance().integralStoreHome(HTTP_TAG,page,"20",
                (store,errMsg) -> {
                    // A null store means the request failed. Only a load-more then rolls page
                    // back, and the previous balance, banner and goods stay on screen.
                    if(store != null) {
                        count = store.memberPoints;
                        tvIntegral.setText(count);
                        //处理banner
                        if(!CollectionUtils.isEmpty(store.advList)) {
                            bannerList.clear();
                            bannerList.addAll(store.advList);
                            // Each banner model, an image string from advList, is loaded into that
                            // item's ImageView.
                            banner.setAdapter((banner,itemView,model,position) -> {
                                ImgUtils.load((ImageView)itemView,model);
                            });
                            banner.setData(bannerList,null);
                        }
                        //处理商品
                        if(CollectionUtils.isEmpty(store.goodsList)) {
                            // On a refresh, an empty goods list leaves the grid as it was; only
                            // the load-more path reports errMsg.
                            if(loadMore) {
                                toastShort(errMsg);
                                page --;
                            }
                        } else {
                            // Page 1 (first load or refresh) replaces the grid, and later pages
                            // are appended. For example, 20 goods on page 1 plus two load-mores of
                            // 20 each give 60 cells.
                            if(!loadMore) mGoodsList.clear();
                            mGoodsList.addAll(store.goodsList);
                            rvAdapter.notifyDataSetChanged();
                        }
                    } else if(loadMore) {
                        page --;
                    }
                    //结束刷新动画
                    refreshLayout.finishLoadMore();
                    refreshLayout.finishRefresh();
                });
    }

    @Override
    public void initEvent() {
        //标题事件
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View leftIcon) {
                finish();
            }
        });
        //去查看详情
        tvDetail.setOnClickListener(
                v -> ERouter.getInstance()
                            .with(this)
                            .to("/activity/mine/integral/detail")
                            .param("count",count)
                            .go());
        //刷新事件
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page ++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Refresh restarts at page 1, and loadData(false) then replaces the list instead
                // of appending to it.
                page = 1;
                loadData(false);
            }
        });
        //商品点击事件
        rvAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter,View view,int position) {
                // position indexes mGoodsList directly because the adapter renders that same list.
                ERouter.getInstance()
                        .with(IntegralActivity.this)
                        .to("/activity/mine/integral/goods/detail")
                        .param("goodsId",mGoodsList.get(position).pgoodsId)
                        .go();
            }
        });
        //进入订单列表
        tvOrder.setOnClickListener(
                v -> ERouter.getInstance()
                            .with(this)
                            .to("/activity/mine/integral/order/list")
                            .interceptor("login")
                            .go());
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }

    private class RvAdapter extends BaseQuickAdapter<IntegralStore.GoodsList,BaseViewHolder> {

        public RvAdapter(@Nullable List<IntegralStore.GoodsList> data) {
            super(R.layout.item_store_goods_grid,data);
        }

        /**
         * Binds one goods cell with the sales count hidden. The price reads points then cash:
         * pgoodsPoints 15 and pgoodsNeedPrice 35.00 give "15积分 + ¥ 35.00".
         */
        @Override
        protected void convert(BaseViewHolder helper,IntegralStore.GoodsList item) {
            //不显示销量
            helper.getView(R.id.tv_sale_count).setVisibility(View.GONE);
            //处理图片
            ImgUtils.load(helper.getView(R.id.iv_photo),item.pgoodsImage);
            //处理标题
            helper.setText(R.id.tv_goods_title,item.pgoodsName);
            //处理价格 15 + 35.00
            helper.setText(R.id.tv_goods_price,item.pgoodsPoints + "积分 + ¥ " + item.pgoodsNeedPrice);
        }
    }
}
