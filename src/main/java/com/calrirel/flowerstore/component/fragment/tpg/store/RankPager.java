/*
 * Shows up to three ranked goods from a serialized list passed in the fragment arguments under
 * "goods_list", each in a fixed slot with image and sales count, and a price for the first slot
 * only. initView binds the three slots, and initData fills them and hides any unused ones.
 * initListener routes a tap on slot n to goods detail with the nth item's goodsId. The click
 * handlers read mGoodsList when tapped, so they rely on initData having stored it.
 */
package com.calrirel.flowerstore.component.fragment.tpg.store;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.List;

public class RankPager extends AbsTpgFragment<StoreHomePager> {

    private ImageView ivLogo1, ivLogo2, ivLogo3;
    private TextView tvSaledCount1, tvSaledCount2, tvSaledCount3;
    private TextView tvPrice1;
    private RelativeLayout rlGoods1, rlGoods2, rlGoods3;

    /**
     * Holds only the most recently tapped item; each click handler overwrites it before routing.
     */
    private GoodsItem goodsItem;

    /**
     * Set in initData from the arguments, and null when there are none; the click handlers index
     * it directly.
     */
    private List<GoodsItem> mGoodsList;

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_store_home_rank;
    }

    @Override
    protected void initView() {
        rlGoods1 = $(R.id.rl_goods_1);
        rlGoods2 = $(R.id.rl_goods_2);
        rlGoods3 = $(R.id.rl_goods_3);

        ivLogo1 = $(R.id.iv_logo_1);
        ivLogo2 = $(R.id.iv_logo_2);
        ivLogo3 = $(R.id.iv_logo_3);

        tvSaledCount1 = $(R.id.tv_saled_count_1);
        tvSaledCount2 = $(R.id.tv_saled_count_2);
        tvSaledCount3 = $(R.id.tv_saled_count_3);

        tvPrice1 = $(R.id.tv_price_1);
    }

    @Override
    public void initListener(){
        rlGoods1.setOnClickListener(view -> {
            // Index 0 corresponds to slot 1; once a list is loaded, initData leaves a slot visible
            // only if the list has an item at that index.
            goodsItem = mGoodsList.get(0);
            ERouter.getInstance().with(getActivity()).to("/activity/shopping/goods/detail").param("goodsId",goodsItem.goodsId).go();
        });
        rlGoods2.setOnClickListener(view -> {
            goodsItem = mGoodsList.get(1);
            ERouter.getInstance().with(getActivity()).to("/activity/shopping/goods/detail").param("goodsId",goodsItem.goodsId).go();
        });
        rlGoods3.setOnClickListener(view -> {
            goodsItem = mGoodsList.get(2);
            ERouter.getInstance().with(getActivity()).to("/activity/shopping/goods/detail").param("goodsId",goodsItem.goodsId).go();
        });
    }

    @Override
    public void initData() {
        ImageView[] ivLogos = {ivLogo1, ivLogo2, ivLogo3};
        TextView[] tvSaledCounts = {tvSaledCount1, tvSaledCount2, tvSaledCount3};
        RelativeLayout[] rlGoods = {rlGoods1, rlGoods2, rlGoods3};

        if (getArguments() != null) {
            // Unchecked cast: the argument must hold a Serializable List of GoodsItem.
            mGoodsList = (List<GoodsItem>) getArguments().getSerializable("goods_list");
        } else {
            mGoodsList = null;
        }

        if(mGoodsList == null){
            tpgEmpty();
            return;
        }

        // Success is shown even for an empty list, in which case the loop below makes all three
        // slots invisible.
        tpgSuccess();

        // Clamps to the three slots: a list of 5 gives 3, and a list of 2 gives 2, so slot 3
        // becomes INVISIBLE and still keeps its space in the layout.
        int length = mGoodsList.size() > 3 ? 3 : mGoodsList.size();

        for (int i = 0; i < rlGoods.length; i++) {
            rlGoods[i].setVisibility(i < length ? View.VISIBLE : View.INVISIBLE);
        }

        for (int i = 0; i < length; i++) {

            ImgUtils.load(ivLogos[i],mGoodsList.get(i).goodsImage);

            tvSaledCounts[i].setText("已售" + mGoodsList.get(i).goodsSalenum);

            // Only slot 1 has a price view.
            if (i == 0) {
                tvPrice1.setText("￥" + mGoodsList.get(i).goodsPrice);
            }
        }
    }
}
