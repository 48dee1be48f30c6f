/*
 * Shows one page of MonopolyGoods rows in a vertical RecyclerView, using the list stored under
 * "monopoly" in the fragment arguments. Each row shows the image, name, current and original price
 * and stock. Rows whose time is "today" get a red button that opens the goods detail route. Other
 * rows get a transparent button that cannot be clicked. Tapping any row also opens the detail
 * route, but rows not marked "today" show a confirmation dialog first.
 */
package com.calrirel.flowerstore.component.fragment.tpg.monopoly;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.entity.MonopolyGoods;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>今日抢购出现的时间段</p>
 */

public class MonopolyItemPager extends AbsTpgFragment<TodayPager> {
    private RecyclerView rvMonopoly;
    private RvAdapter rvAdapter;
    private List<MonopolyGoods> monopolyGoodsList = new ArrayList<>();


    @Override
    protected void initView() {
        rvMonopoly = $(R.id.rv_monopoly);
        rvMonopoly.setLayoutManager(new LinearLayoutManager(getActivity()));
        rvAdapter = new RvAdapter(monopolyGoodsList);
        rvMonopoly.setAdapter(rvAdapter);
    }

    @Override
    public void initListener() {
        // The position indexes monopolyGoodsList, the same list handed to RvAdapter, so the tapped
        // row and the looked-up goods match.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            MonopolyGoods monopolyGoods = monopolyGoodsList.get(position);
            // The literal is compared first, so a null time takes the dialog branch instead of
            // throwing.
            if ("today".equals(monopolyGoods.time)) {
                ERouter.getInstance().with(mActivity)
                        .to("/activity/shopping/goods/detail")
                        .param("goodsId", monopolyGoods.goodsId)
                        .go();
            } else {
                // Confirming opens the detail route with the same goodsId as the direct path and
                // then closes the dialog. Cancelling only closes it.
                new SweetAlertDialog(getActivity()).setTitleText("提示").setContentText("今天没有促销价，是否继续？").setConfirmText("想去看看").setConfirmClickListener(sweetAlertDialog -> {
                    ERouter.getInstance().with(mActivity)
                            .to("/activity/shopping/goods/detail")
                            .param("goodsId", monopolyGoods.goodsId)
                            .go();
                    sweetAlertDialog.dismissWithAnimation();
                }).setCancelText("算了").setCancelClickListener(SweetAlertDialog::dismissWithAnimation).show();
            }


        });
    }

    @Override
    public void initData() {
        // The cast is unchecked. A missing "monopoly" entry yields null and shows the empty state,
        // and so does an empty list; otherwise the rows are copied into the list the adapter
        // displays.
        List<MonopolyGoods> monopolyGoods = (List<MonopolyGoods>) getArguments().getSerializable("monopoly");
        if (monopolyGoods != null && monopolyGoods.size() > 0) {
            monopolyGoodsList.clear();
            monopolyGoodsList.addAll(monopolyGoods);
            rvAdapter.notifyDataSetChanged();
            tpgSuccess();
        } else tpgEmpty();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.tpg_monopoly_pager;
    }


    private class RvAdapter extends BaseQuickAdapter<MonopolyGoods, BaseViewHolder> {

        public RvAdapter(@Nullable List<MonopolyGoods> data) {
            super(R.layout.item_monopoly_today_rv, data);
        }


        @SuppressLint("SetTextI18n")
        @Override
        protected void convert(BaseViewHolder helper, MonopolyGoods item) {
            // convert runs each time a row is bound, including recycled views, so each branch of
            // the button setup must overwrite whatever the other branch set earlier.
            ImgUtils.load(helper.getView(R.id.iv_goods), item.goodsImage);
            helper.setText(R.id.tv_title, item.goodsName);
            helper.setText(R.id.tv_monopoly, "现价： ￥" + item.xianshiPrice);
            helper.setText(R.id.tv_price, "原价： ￥" + item.goodsPrice);
            helper.setText(R.id.tv_stock, "库存：" + item.goodsStorage);

            TextView tvShopping = helper.getView(R.id.tv_shopping);
            if ("today".equals(item.time)) {
                DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .solid(R.color.colorRed)
                        .radius(4)
                        .into(tvShopping);
                // getOuter reaches the enclosing fragment so its activity can serve as the
                // navigation context from inside the adapter.
                tvShopping.setOnClickListener(view -> ERouter.getInstance().with(getOuter().getActivity())
                        .to("/activity/shopping/goods/detail")
                        .param("goodsId", item.goodsId)
                        .go());
            } else {
                DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                        .solid(R.color.alpha)
                        .radius(4)
                        .into(tvShopping);
                // The listener is cleared so a recycled view cannot keep an earlier row's
                // navigation. setClickable(false) must come after it, because assigning a click
                // listener to an Android View makes it clickable again.
                tvShopping.setOnClickListener(null);
                tvShopping.setClickable(false);
            }


        }

        private MonopolyItemPager getOuter() {
            return MonopolyItemPager.this;
        }
    }


}
