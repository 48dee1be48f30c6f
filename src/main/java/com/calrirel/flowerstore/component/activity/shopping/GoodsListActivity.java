/*
 * Shows a paged goods list that the user can sort, filter and switch between a two-column grid and
 * a one-column list. Route parameters are injected into the @Autowired fields. The sort key, order
 * and filter-popup choices are kept in fields and sent with every goods request that loadData
 * makes. Pull-to-refresh and any change of sort or filter reload from page 1 and replace the list,
 * while load-more raises curPage and appends. initEvent uses the adapter built in initView, so
 * initView has to run before it.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FilterCondition;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.common.widget.pop.FilterPopup;
import com.calrirel.flowerstore.common.widget.pop.PopComprehensive;
import com.calrirel.flowerstore.component.adapter.RecyclerGoodsAdapter;
import com.luliang.shapeutils.DevShapeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.layout.status.StatusLayout;
import com.zxl.zlibrary.tool.LTool;

import java.util.ArrayList;
import java.util.List;

/**
 * 商品搜索列表
 */
@Router(url = "/activity/shopping/goodslist")
public class GoodsListActivity extends AbsActivity {
    private LinearLayout llTitle;
    private ImageView icBack;
    private TextView tvSearch;
    private LinearLayout llFilterView;
    private LinearLayout llComprehensive;
    private TextView tvComprehensive;
    private ImageView ivTriangle;
    private TextView tvSaleFilter;
    private TextView tvPeFilter;
    private ImageView ivSwitch;
    private TextView llPriceFilter;
    private LinearLayout llFilter;
    private TextView tvFilter;
    private StatusLayout slContent;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoods;
    /**
     * These fields are filled from intent extras of the same names by the generated injector when
     * initData calls inject; an absent extra leaves the field null.
     */
    @Autowired
    private String hint;
    @Autowired
    private String gcId;
    @Autowired
    private String brandId;
    @Autowired
    private String keyword;
    /**
     * Sort field sent to the server: the handlers below set 1 for sales, 2 for popularity, 3 for
     * price, and an empty string for the default ranking.
     */
    @Autowired
    private String key;
    @Autowired
    private String storeId;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place rather than
     * replaced, so the adapter keeps reading the same instance.
     */
    private List<GoodsItem> goodsItems = new ArrayList<>();

    private PopComprehensive popComprehensive;
    private FilterCondition mFilterCondition;
    private RecyclerGoodsAdapter mAdapter;
    private String order = "2"; // 2倒叙 1正序
    private RvDivider gridDivider;
    private RvDivider listDivider;
    /**
     * Starts false because initView sets up the two-column grid; the switch handler flips it after
     * each layout change.
     */
    private boolean isLinearLayout = false;

    /**
     * One-based page number sent to the server; onLoadMore raises it before loading, and loadData
     * lowers it again when that page comes back empty.
     */
    private int curPage = 1;
    private int lastUpdateNum = -1;

    interface FilterParam {
        int FILTER_SALE = 1;
        int FILTER_LOVE = 2;
        int FILTER_PRICE = 3;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_list;
    }

    @Override
    public void initEvent() {
        icBack.setOnClickListener(view -> finish());

        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is raised before the request so loadData(true) asks for the next page;
                // loadData rolls it back if that page is empty.
                curPage++;
                loadData(true);
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                curPage = 1;
                loadData(false);
            }
        });

        // Looks up the goods id by adapter position in goodsItems, which lines up because the
        // adapter was built over this same list.
        mAdapter.setOnItemListener((view, position, data) -> {
            ERouter.getInstance().with(GoodsListActivity.this).to("/activity/shopping/goods/detail")
                    .param("goodsId", goodsItems.get(position).goodsId)
                    .go();
        });

        llFilter.setOnClickListener(view -> {
            // The popup is built once, on the first tap, with whatever mFilterCondition held at
            // that moment; later taps reuse it.
            if (filterPop == null) {
                filterPop = new FilterPopup(this, mFilterCondition);
                // Submitting stores all six choices in fields that every later loadData call
                // sends, then reloads from page 1.
                filterPop.setOnSubmitListener((area, service, type, storeType, min, max) -> {
                    this.mArea = area;
                    this.mService = service;
                    this.mGoodsType = type;
                    this.mStoreType = storeType;
                    this.mMinPrice = min;
                    this.mMaxPrice = max;
                    loadData(false);
                    filterPop.dismiss();
                });
            }
            filterPop.showPopupWindow();
        });

        // Sales sort, best selling first.
        tvSaleFilter.setOnClickListener(view -> {
            // Dismisses any ranking popup created earlier before switching to sales sort.
            if (popComprehensive != null) {
                popComprehensive.dismiss();
            }
            // Highlights only the sales label and resets the ranking label and arrow, so one sort
            // control appears active at a time.
            tvSaleFilter.setTextColor(getResources().getColor(R.color.colorBlue));
            tvComprehensive.setText("综合排序");
            tvComprehensive.setTextColor(getResources().getColor(R.color.textPrimary));
            tvPeFilter.setTextColor(getResources().getColor(R.color.textPrimary));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_gray);
            key = "1";
            order = "2";
            loadData(false);
        });

        ivSwitch.setOnClickListener(view -> {
            // Both dividers are removed before one is added, so repeated switching never stacks
            // decorations; adapter type 1 goes with two columns and type 0 with one, and
            // notifyDataSetChanged rebinds rows in the new style.
            if (isLinearLayout) {
                ivSwitch.setImageResource(R.drawable.ic_menu3_white_24dp);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(GoodsListActivity.this, 2);
                rvGoods.removeItemDecoration(gridDivider);
                rvGoods.removeItemDecoration(listDivider);
                rvGoods.addItemDecoration(gridDivider);
                rvGoods.setLayoutManager(gridLayoutManager);
                mAdapter.setType(1);
                mAdapter.notifyDataSetChanged();
                isLinearLayout = false;
            } else {
                ivSwitch.setImageResource(R.drawable.ic_list_menu_white_24dp);
                GridLayoutManager gridLayoutManager = new GridLayoutManager(GoodsListActivity.this, 1);
                rvGoods.removeItemDecoration(listDivider);
                rvGoods.removeItemDecoration(gridDivider);
                rvGoods.addItemDecoration(listDivider);
                rvGoods.setLayoutManager(gridLayoutManager);
                mAdapter.setType(0);
                mAdapter.notifyDataSetChanged();
                isLinearLayout = true;
            }
        });

        // Opens the search page with the current keyword and store id, then finishes this screen
        // so it is not left underneath.
        tvSearch.setOnClickListener(view -> {
            ERouter.getInstance().with(LTool.getContext()).to("/activity/search/goods/store")
                    .param("keyword", keyword)
                    .param("storeId", storeId)
                    .go();
            finish();
        });

        tvPeFilter.setOnClickListener(view -> {
            // 按人气排序
            key = "2";
            // This button always sorts popularity descending; ascending popularity is reachable
            // only from the ranking popup.
            order = "2";
            tvSaleFilter.setTextColor(getResources().getColor(R.color.textPrimary));
            tvComprehensive.setText("综合排序");
            tvComprehensive.setTextColor(getResources().getColor(R.color.textPrimary));
            tvPeFilter.setTextColor(getResources().getColor(R.color.colorBlue));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_gray);
            loadData(false);
        });

        llComprehensive.setOnClickListener(view -> {
            tvSaleFilter.setTextColor(getResources().getColor(R.color.textPrimary));
            tvPeFilter.setTextColor(getResources().getColor(R.color.textPrimary));
            tvComprehensive.setTextColor(getResources().getColor(R.color.colorBlue));
            ivTriangle.setImageResource(R.mipmap.ic_triangle_pink);
            // A new popup is created on every tap, replacing the reference that the sales button
            // uses to dismiss it.
            popComprehensive = new PopComprehensive(GoodsListActivity.this, "", "");
            popComprehensive.showPopupWindow(llComprehensive);
            popComprehensive.setOnItemSelectListener(item -> {
                tvComprehensive.setText(item);
                // Matches on the exact label text, and the default ranking sends an empty key and
                // order. For a label not listed here, the title still changes and the popup
                // closes, but key, order and the list stay as they were.
                switch (item) {
                    case "价格由高到低":
                        key = "3";
                        order = "2";
                        loadData(false);
                        break;
                    case "价格由低到高":
                        key = "3";
                        order = "1";
                        loadData(false);
                        break;
                    case "综合排序":
                        key = "";
                        order = "";
                        loadData(false);
                        break;
                    case "人气由低到高":
                        key = "2";
                        order = "1";
                        loadData(false);
                        break;
                }
                popComprehensive.dismiss();
            });
        });
    }

    @Override
    public void initData() {
        curPage = 1;
        // Injection fills the @Autowired fields before they are read below. The keyword extra is
        // then read again directly. A store_id extra, when present, overrides the injected
        // storeId.
        ERouter.getInstance().inject(this);
        // The hint is replaced only when one was passed, otherwise the view keeps the hint it
        // already has.
        if (!TextUtils.isEmpty(hint)) {
            tvSearch.setHint(hint);
        }
        if (getIntent().hasExtra("keyword")) {
            keyword = getIntent().getStringExtra("keyword");
            tvSearch.setText(keyword);
        }

        if (getIntent().hasExtra("store_id")) {
            storeId = getIntent().getStringExtra("store_id");
        }
        loadData(false);
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_title));
        llTitle = $(R.id.ll_title);
        icBack = $(R.id.ic_back);
        tvSearch = $(R.id.tv_search);
        llFilterView = $(R.id.ll_filter_view);
        llComprehensive = $(R.id.ll_comprehensive);
        tvComprehensive = $(R.id.tv_comprehensive);
        ivTriangle = $(R.id.iv_triangle);
        tvSaleFilter = $(R.id.tv_sale_filter);
        ivSwitch = $(R.id.iv_switch);
        llPriceFilter = $(R.id.ll_price_filter);
        llFilter = $(R.id.ll_filter);
        tvFilter = $(R.id.tv_filter);
        slContent = $(R.id.sl_content);
        refreshLayout = $(R.id.refresh_layout);
        rvGoods = $(R.id.rv_goods);
        tvPeFilter = $(R.id.tv_pe_filter);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8)
                .into(tvSearch);


        // Two dividers are kept so the layout switch can swap between a 2 dp gap for the grid and
        // a 0.5 dp line for the list.
        gridDivider = new RvDivider.Builder(this).widthDp(2)
                .color(getResources().getColor(R.color.windowBackground)).build();
        listDivider = new RvDivider.Builder(this).widthDp(0.5f)
                .color(getResources().getColor(R.color.windowBackground)).build();
        mAdapter = new RecyclerGoodsAdapter(this, goodsItems);
        // Starts in grid mode with adapter type 1, matching isLinearLayout being false.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(GoodsListActivity.this, 2);
        rvGoods.addItemDecoration(gridDivider);
        rvGoods.setLayoutManager(gridLayoutManager);
        mAdapter.setType(1);
        rvGoods.setAdapter(mAdapter);
    }

    private FilterPopup filterPop;
    private String mArea;
    private String mService;
    private String mGoodsType;
    private String mStoreType;
    private String mMinPrice;
    private String mMaxPrice;

    /**
     * @param isLoadMore true 时追加下一页，否则重新加载列表
     */
    private void loadData(Boolean isLoadMore) {
        // A fresh load always restarts at page 1, so callers that pass false need not reset
        // curPage themselves.
        if (!isLoadMore) {
            curPage = 1;
        }
        // Requests 15 items per page together with every current route, sort and filter value,
        // including any still null.
        Api.getInstance().goodsList(HTTP_TAG, 15, curPage, storeId, keyword, gcId, brandId, key,
                order, mArea, mService, mGoodsType, mStoreType, mMinPrice, mMaxPrice,
                (list, msg) -> {
                    // With results, a fresh load replaces the list and a load-more appends to it.
                    if (list != null && list.size() > 0) {
                        slContent.showSuccess();
                        if (!isLoadMore) {
                            goodsItems.clear();
                        }
                        goodsItems.addAll(list);
                        mAdapter.notifyDataSetChanged();
                    } else {
                        // An empty next page shows the server message and undoes the page step: if
                        // page 3 comes back empty, curPage returns to 2, so the next load-more
                        // asks for page 3 again.
                        if (isLoadMore) {
                            toastShort(msg);
                            curPage--;
                        } else {
                            // An empty fresh load clears old rows, so results from a previous sort
                            // or filter do not stay on screen under the empty state.
                            goodsItems.clear();
                            mAdapter.notifyDataSetChanged();
                            slContent.showEmpty();
                        }
                    }
                    // Both indicators are stopped once the goods reply is in.
                    refreshLayout.finishRefresh();
                    refreshLayout.finishLoadMore();
                }
        );

        // Filter conditions are fetched on each load and kept only when the reply has data, so a
        // failed fetch leaves the previous conditions in place; the filter popup sees only the
        // value present when it was first built.
        Api.getInstance().loadFilterCondition(HTTP_TAG, (data, msg) -> {
            if (data != null) {
                mFilterCondition = data;
            }
        });
    }
}
