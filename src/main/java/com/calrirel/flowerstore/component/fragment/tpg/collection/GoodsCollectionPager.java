/*
 * Lists the user's collected goods one server page at a time, with pull-to-refresh, load-more, tap
 * to open a goods page and long-press to remove the item from the collection. loadData either
 * replaces or appends to goodsCollectItemList and then stops both SmartRefreshLayout indicators.
 * Removal goes through a PopupOk confirmation and delGoodsCollect, and changes the list only after
 * the server reports success.
 */
package com.calrirel.flowerstore.component.fragment.tpg.collection;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsCollectItem;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.component.activity.mine.CollectionActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏的商品
 */
public class GoodsCollectionPager extends AbsTpgFragment<CollectionActivity> {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    RvAdapter rvAdapter;
    /**
     * 1-based page index; initData and onRefresh reset it to 1, onLoadMore increments it before
     * loading.
     */
    private int page = 1;
    List<GoodsCollectItem> goodsCollectItemList = new ArrayList<>();

    @Override
    protected void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAdapter = new RvAdapter(goodsCollectItemList);
        recyclerView.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(1).color(ResUtils.getColor(R.color.colorLine))
                .type(RvDivider.DividerType.TYPE_WITH_START_END)
                .build());
        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        page = 1;
        loadData(false);
    }

    private void loadData(boolean loadMore) {
        // Only the page number is sent; the page size is left to the API. A null or empty list
        // counts as no data.
        Api.getInstance().goodsCollectList(HTTP_TAG, page, (list, msg) -> {
            if (list == null || list.size() <= 0) {
                if (loadMore) {
                    toastShort(msg);
                    // Example: load-more from page 2 asks for page 3; if it is empty, msg is
                    // toasted and page returns to 2. An empty first page calls tpgEmpty and keeps
                    // any old rows.
                    page--;
                } else tpgEmpty();
            } else {
                // Only a first-page load clears the list, so load-more appends after the rows
                // already shown.
                if (!loadMore) goodsCollectItemList.clear();
                goodsCollectItemList.addAll(list);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            }
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    public void initListener() {
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                page++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                page = 1;
                loadData(false);
            }
        });
        // The detail route receives the row's favId under the goodsId key.
        rvAdapter.setOnItemClickListener((adapter, view, position) ->
                ERouter.getInstance().with(getActivity())
                        .to("/activity/shopping/goods/detail")
                        .param("goodsId", goodsCollectItemList.get(position).favId)
                        .go());
        rvAdapter.setOnItemLongClickListener(
                new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // The item object, not its position, is captured, so the later removal
                        // still finds it if rows shift while the popup is open.
                        GoodsCollectItem item = (GoodsCollectItem) adapter.getItem(position);
                        PopupOk ok = new PopupOk(getActivity(), "提示", "确定取消收藏？");
                        ok.setOnOkClickLisenter(() -> {
                            Api.getInstance().delGoodsCollect(HTTP_TAG, item.favId, (success, msg) -> {
                                toastShort(msg);
                                if (success) {
                                    // List.remove(Object) matches by equals; the whole list is
                                    // then redrawn.
                                    goodsCollectItemList.remove(item);
                                    rvAdapter.notifyDataSetChanged();
                                    // The popup is dismissed only on success; after a failed
                                    // delete only the toast appears and the popup stays up.
                                    ok.dismiss();
                                }
                            });
                        });
                        ok.showPopupWindow();
                        // Returning true reports the long press as handled.
                        return true;
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    class RvAdapter extends BaseQuickAdapter<GoodsCollectItem, BaseViewHolder> {
        public RvAdapter(@Nullable List<GoodsCollectItem> data) {
            super(R.layout.item_linear_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsCollectItem item) {
            helper.setText(R.id.tv_goods_title, item.goodsName);
            helper.setText(R.id.tv_goods_descr, item.goodsJingle);
            // Price is shown with a ￥ prefix and sales with a 销量： label; the image loads through
            // ImgUtils.
            helper.setText(R.id.tv_goods_price, "￥" + item.logPrice);
            helper.setText(R.id.tv_sale_count, "销量：" + item.goodsSalenum);
            helper.setText(R.id.tv_store, item.storeName);
            ImgUtils.load(helper.getView(R.id.iv_photo), item.goodsImage);
        }
    }
}
