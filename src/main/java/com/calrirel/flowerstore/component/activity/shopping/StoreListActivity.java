/*
 * Shows the stores that match a keyword passed in by the router, in a single-column list with thin
 * dividers. initData injects the keyword, shows it as the search box hint and runs one search
 * whose results fill the adapter's backing list. Tapping a store first asks the server for that
 * store's details and opens its page only if they come back. Tapping the search box returns to the
 * search page.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Store;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.layout.status.StatusLayout;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 店铺搜索列表
 */
@Router(url = "/activity/shopping/storelist")
public class StoreListActivity extends AbsActivity {
    private LinearLayout llTitle;
    private ImageView icBack;
    private TextView tvSearch;
    private StatusLayout slContent;
    private RecyclerView rvStore;
    @Autowired
    private String keyword;

    private List<Store> storeList = new ArrayList<>();
    private RvStoreAdapter rvStoreAdapter;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_list;
    }

    @Override
    public void initEvent() {
        icBack.setOnClickListener(view -> finish());

        // Passes only the keyword back, unlike the goods list, which also sends a store id, then
        // closes this screen.
        tvSearch.setOnClickListener(view -> {
            ERouter.getInstance().with(LTool.getContext())
                    .to("/activity/search/goods/store")
                    .param("keyword", keyword)
                    .go();
            finish();
        });

        // 跳转点击
        rvStoreAdapter.setOnItemClickListener((BaseQuickAdapter adapter, View view, int i) -> {
            // The tapped row is read from the adapter, and the tap is ignored when LEmptyTool
            // reports it empty.
            Store store = (Store) adapter.getItem(i);
            if (LEmptyTool.isEmpty(store)) {
                return;
            }
            // 加载店铺信息
            Api.getInstance().loadStoreInfo(HTTP_TAG, store.storeId, (data, msg) -> {
                // Navigation waits for the reply: a non-null result opens the store page, while a
                // null one only shows the toast saying the store was taken down.
                if (data != null) {
                    ERouter.getInstance().with(this).to("/activity/store/store")
                            .param("storeId", store.storeId)
                            .go();
                } else {
                    toastShort("该店铺已被下架!");
                }
            });
        });
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        // The keyword is set as the hint, not as the box's text.
        tvSearch.setHint(keyword);
        searchStore();
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_title));
        llTitle = $(R.id.ll_title);
        icBack = $(R.id.ic_back);
        tvSearch = $(R.id.tv_search);
        slContent = $(R.id.sl_content);
        rvStore = $(R.id.rv_store);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8)
                .into(tvSearch);

        // The adapter wraps storeList itself, so searchStore can clear and refill that list and
        // then just notify the adapter.
        rvStore.setLayoutManager(new LinearLayoutManager(this));
        rvStoreAdapter = new RvStoreAdapter(storeList);
        rvStore.setAdapter(rvStoreAdapter);
        rvStore.addItemDecoration(
                new RvDivider.Builder(LTool.getContext())
                        .widthDp(0.5f)
                        .color(getResources().getColor(R.color.colorLine))
                        .build()
        );
    }

    private void searchStore() {
        // Only the keyword is sent, with the other three arguments null. Results replace the list;
        // an empty or null reply switches to the empty state without clearing existing rows.
        Api.getInstance().searchStore(HTTP_TAG, null, keyword, null, null,
                (list, msg) -> {
                    if (list != null && list.size() > 0) {
                        slContent.showSuccess();
                        storeList.clear();
                        storeList.addAll(list);
                        rvStoreAdapter.notifyDataSetChanged();
                    } else {
                        slContent.showEmpty();
                    }
                });
    }

    /**
     * Binds each store's avatar, name and follower count, shown with the 人关注 suffix, into the
     * item_collect_store row layout.
     */
    private class RvStoreAdapter extends BaseQuickAdapter<Store, BaseViewHolder> {

        public RvStoreAdapter(@Nullable List<Store> data) {
            super(R.layout.item_collect_store, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Store item) {
            ImgUtils.load(helper.getView(R.id.iv_img), item.storeAvatarUrl);
            helper.setText(R.id.tv_name, item.storeName);
            helper.setText(R.id.tv_collect_num, item.storeCollect + "人关注");
        }
    }
}
