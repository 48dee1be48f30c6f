/*
 * Shows the list of recognition results passed in as the serializable extra flowerInfoList.
 * initData requests recommended goods, attaches any that come back to the first result, and only
 * then builds MoreInfoAdapter, so the list stays empty until the request answers. Each result row
 * fetches its own encyclopedia text. A row that has goods shows them in a nested horizontal
 * GoodsAdapter, and a tap on a goods item opens the goods detail route with its goodsId.
 */
package com.calrirel.flowerstore.component.activity.recognition;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FlowerDetail;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class FlowerInfoActivity extends AbsActivity {

    /**
     * Created inside the recognitionGoods callback, not in initView.
     */
    private MoreInfoAdapter moreInfoAdapter;

    private TitleBar titleBar;
    private RecyclerView rvMoreInfo;
    private List<FlowerInfo> flowerInfoList = new ArrayList<>();
    /**
     * Holds a copy of the returned goods. Rows read recGoodsList, not this list.
     */
    private List<FlowerInfo.RecognitionGoods> goodsList = new ArrayList<>();
    /**
     * Overwritten by each row's detail response, so it holds whichever response arrived last.
     */
    private FlowerDetail flowerDetail;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        rvMoreInfo = $(R.id.rv_more_info);
        rvMoreInfo.setLayoutManager(new LinearLayoutManager(this));
    }

    @SuppressWarnings("unchecked")
    @Override
    public void initData() {
        // The cast is unchecked, so the extra must be a serializable List of FlowerInfo.
        flowerInfoList = (List<FlowerInfo>) getIntent().getSerializableExtra("flowerInfoList");
        Api.getInstance().recognitionGoods(HTTP_TAG, (list, error) -> {
            if (list != null && list.size() > 0) {
                goodsList.clear();
                goodsList.addAll(list);

                // Goods are attached only to the first result, so only row 0 can show the goods
                // strip. On a null or empty answer, recGoodsList keeps whatever value came in the
                // extra.
                flowerInfoList.get(0).recGoodsList = new ArrayList<>();
                flowerInfoList.get(0).recGoodsList.addAll(list);
            }

            // The adapter is built whether or not goods came back, so the results still show when
            // the goods request fails.
            moreInfoAdapter = new MoreInfoAdapter(flowerInfoList);
            rvMoreInfo.setAdapter(moreInfoAdapter);
        });
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flower_info;
    }

    private class MoreInfoAdapter extends BaseQuickAdapter<FlowerInfo, BaseViewHolder> {

        public MoreInfoAdapter(@Nullable List<FlowerInfo> data) {
            super(R.layout.item_flower_info, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FlowerInfo info) {
            ImgUtils.load(holder.getView(R.id.iv_img), info.imageUrl);
            holder.setText(R.id.tv_name, info.name);
            holder.setText(R.id.tv_other_name, info.aliasName);
            holder.setText(R.id.tv_latin_name, info.latinName);
            holder.setText(R.id.tv_family_name, info.family);
            holder.setText(R.id.tv_generic_name, info.genus);
            holder.setText(R.id.tv_score, "可信度 " + info.score + "%");
            // The row view is tagged with its item so the async callback below can check the row
            // still shows that item. If the view was recycled for another item, the identity check
            // fails and the old description is not written.
            holder.itemView.setTag(R.id.tv_encyclopedia, info);
            // A request is sent every time a row is bound, including rebinds while scrolling.
            Api.getInstance().flowerInfo(HTTP_TAG, info.infoCode, (detail, error) -> {
                flowerDetail = detail;
                if (flowerDetail != null && holder.itemView.getTag(R.id.tv_encyclopedia) == info) {
                    holder.setText(R.id.tv_encyclopedia, flowerDetail.description);
                }
            });

            LinearLayout llGoods = holder.getView(R.id.ll_goods);
            if (info.recGoodsList != null && info.recGoodsList.size() > 0) {
                llGoods.setVisibility(View.VISIBLE);
                RecyclerView rvGoods = holder.getView(R.id.rv_goods);
                // A new layout manager and a new GoodsAdapter are created on every bind of a row
                // that has goods.
                rvGoods.setLayoutManager(new LinearLayoutManager(FlowerInfoActivity.this, LinearLayoutManager.HORIZONTAL, false));
                GoodsAdapter goodsAdapter = new GoodsAdapter(info.recGoodsList);
                rvGoods.setAdapter(goodsAdapter);

                goodsAdapter.setOnItemClickListener(new OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                        // position indexes info.recGoodsList, the same list the nested adapter
                        // shows.
                        ERouter.getInstance().with(FlowerInfoActivity.this).to("/activity/shopping/goods/detail").param("goodsId", info.recGoodsList.get(position).goodsId).go();
                    }
                });
            } else {
                // A row without goods hides the strip, so a recycled view does not keep showing
                // another row's goods.
                llGoods.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Binds image, price and name. The price string is shown as it comes, with no currency prefix.
     */
    private class GoodsAdapter extends BaseQuickAdapter<FlowerInfo.RecognitionGoods, BaseViewHolder> {

        public GoodsAdapter(@Nullable List<FlowerInfo.RecognitionGoods> data) {
            super(R.layout.item_recognition_goods_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, FlowerInfo.RecognitionGoods goods) {
            ImgUtils.load(holder.getView(R.id.riv_img), goods.goodsImage);
            holder.setText(R.id.tv_price, goods.goodsPrice);
            holder.setText(R.id.tv_name, goods.goodsName);
        }
    }
}
