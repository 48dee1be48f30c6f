/*
 * Lists the user's collected stores page by page, with pull-to-refresh, load-more, tap to open a
 * store and long-press to drop it from the collection. loadData reads favoritesList out of the
 * StoreCollectItem reply and replaces or appends to favoritesListBeanList, then stops both refresh
 * indicators. A tap first checks the store through loadStoreInfo and routes only when info comes
 * back; a long press confirms through PopupOk and then calls favorStore.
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
import com.calrirel.flowerstore.common.entity.StoreCollectItem;
import com.calrirel.flowerstore.common.widget.pop.PopupOk;
import com.calrirel.flowerstore.component.activity.mine.CollectionActivity;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 收藏店铺
 */
public class StoreCollectionPager extends AbsTpgFragment<CollectionActivity> {
    private RecyclerView recyclerView;
    private SmartRefreshLayout refreshLayout;
    RvAdapter rvAdapter;
    private StoreCollectItem StoreCollect;
    private int page = 1;
    /**
     * Backing list for RvAdapter and both click handlers; it holds the beans of favoritesList, not
     * StoreCollectItem itself.
     */
    List<StoreCollectItem.FavoritesListBean> favoritesListBeanList = new ArrayList<>();

    @Override
    protected void initView() {
        recyclerView = $(R.id.recyclerView);
        refreshLayout = $(R.id.refreshLayout);
        //设置通用配置
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvAdapter = new RvAdapter(favoritesListBeanList);
        recyclerView.setAdapter(rvAdapter);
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
        //Rv点击事件
        rvAdapter.setOnItemClickListener((adapter, view, position) ->
                Api.getInstance().loadStoreInfo(HTTP_TAG, favoritesListBeanList.get(position).storeId, ((t, msg) -> {
                    // A non-null store info is the only condition for opening the store page; the
                    // storeId is read from the list again, at the tapped position, when the reply
                    // arrives.
                    if (t != null) {
                        ERouter.getInstance().with(getActivity())
                                .to("/activity/store/store")
                                .param("storeId", favoritesListBeanList.get(position).storeId)
                                .go();
                    } else {
                        // A null reply shows a fixed toast saying the store has been taken down,
                        // instead of navigating.
                        toastShort("该店铺已被下架!");
                    }
                })));
        rvAdapter.setOnItemLongClickListener(
                new BaseQuickAdapter.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                        // Captures the bean itself so the later removal does not depend on its
                        // position.
                        StoreCollectItem.FavoritesListBean item = (StoreCollectItem.FavoritesListBean) adapter.getItem(position);
                        PopupOk ok = new PopupOk(getActivity(), "提示", "确定取消收藏？");
                        ok.setOnOkClickLisenter(() -> {
                            // favorStore is called with the store id and true; only the success
                            // flag of the reply is used, and msg is ignored.
                            Api.getInstance().favorStore(HTTP_TAG, item.storeId, true, (success, msg) -> {
                                // On success the bean is removed by equals and the whole list
                                // redrawn; on failure nothing is shown and the popup stays open.
                                if (success) {
                                    favoritesListBeanList.remove(item);
                                    rvAdapter.notifyDataSetChanged();
                                    ok.dismiss();
                                }

                            });
                        });
                        ok.showPopupWindow();
                        return true;
                    }
                });
    }

    @Override
    public void initData() {
        page = 1;
        loadData(false);
    }

    private void loadData(boolean loadMore) {
        Api.getInstance().storeCollectList(HTTP_TAG, page, (info, msg) -> {
            // The page is nested in info.favoritesList; a null reply, null list or empty list all
            // count as no data.
            if (info == null || info.favoritesList == null || info.favoritesList.size() <= 0) {
                if (loadMore) {
                    toastShort(msg);
                    // Example: an empty page 5 on load-more toasts msg and sets page back to 4, so
                    // the next pull asks for 5 again.
                    page--;
                } else
                    tpgEmpty();
            } else {
                // Only a first-page load replaces the rows; an empty first page calls tpgEmpty and
                // leaves earlier rows in place.
                if (!loadMore) favoritesListBeanList.clear();
                favoritesListBeanList.addAll(info.favoritesList);
                rvAdapter.notifyDataSetChanged();
                tpgSuccess();
            }
            // Both indicators are stopped after every reply, whichever one started the request.
            refreshLayout.finishRefresh();
            refreshLayout.finishLoadMore();
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_collect;
    }

    class RvAdapter extends BaseQuickAdapter<StoreCollectItem.FavoritesListBean, BaseViewHolder> {

        public RvAdapter(@Nullable List<StoreCollectItem.FavoritesListBean> data) {
            super(R.layout.item_store_collection_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, StoreCollectItem.FavoritesListBean item) {
            ImageView view = helper.getView(R.id.iv_img);
            ImgUtils.load(view, item.storeAvatarUrl);
            helper.setText(R.id.tv_name, item.storeName);
            // The storeCollect value is shown with a 人关注 suffix, as the follower count.
            helper.setText(R.id.tv_count, item.storeCollect + "人关注");
        }
    }
}
