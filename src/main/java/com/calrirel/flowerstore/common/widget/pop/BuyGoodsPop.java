/*
 * Bottom popup for redeeming a points item: it shows the item's image, name, price and stock, and
 * lets the user pick a quantity. The quantity is held in mCount, which the CountView listener
 * keeps in sync. The buy button sends the item id and quantity to Api.integralOrder. On a non-null
 * order it opens the confirm-order route with the same count and goods id and closes the popup;
 * otherwise it shows the returned message.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.IntegralGoodsDetail;
import com.calrirel.flowerstore.common.widget.CountView;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ToastUtils;

/**
 * 弹窗
 */

public class BuyGoodsPop extends BasePopup {
    private final ImageView ivImg;
    private final TextView tvName;
    private final TextView tvPrice;
    private final TextView tvStorage;
    private final CountView cvCount;
    private final LinearLayout llDismissPop;
    private final TextView tvBuy;

    private IntegralGoodsDetail.Prodinfo mDetail;
    /**
     * Starts at 1 to match the CountView's initial count. The buy click reads it, and onChanged
     * updates it.
     */
    private int mCount = 1;

    public BuyGoodsPop(Activity activity, IntegralGoodsDetail.Prodinfo detail, View parent) {
        super(activity, parent);
        mDetail = detail;
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.pop_add_goods_to_cart, null);
        ivImg = layout.findViewById(R.id.iv_img);
        tvName = layout.findViewById(R.id.tv_name);
        tvPrice = layout.findViewById(R.id.tv_price);
        tvStorage = layout.findViewById(R.id.tv_storage);
        cvCount = layout.findViewById(R.id.cv_count);
        llDismissPop = layout.findViewById(R.id.ll_dismiss_pop);
        tvBuy = layout.findViewById(R.id.tv_buy);

        llDismissPop.setOnClickListener(v -> {
            dismiss();
        });

        //设置contentView
        setContentView(layout);
        setAnimationStyle(R.style.BottomPopAnimation);

        // Must run after every view is looked up and mDetail is set, since it fills those views
        // from the item.
        initData();
        final BuyGoodsPop pop = this;
        tvBuy.setOnClickListener(v -> {
            ToastUtils.shortT(mCount + "__");
            // The activity's hash code is passed as the request tag, followed by the goods id and
            // the chosen count.
            Api.getInstance().integralOrder(activity.hashCode() + "", mDetail.pgoodsId, mCount,
                    (order, msg) -> {
                        // A null order means the request failed; msg carries the text shown
                        // instead.
                        if (order != null) {
                            ERouter.getInstance().with(activity)
                                    .to("/activity/mine/integral/confirm/oder")
                                    .param("count", mCount)
                                    .param("goodsId", mDetail.pgoodsId)
                                    .go();
                            pop.dismiss();
                        } else {
                            ToastUtils.shortT(msg);
                        }
                    });

        });
    }

    private void initData() {
        ImgUtils.load(ivImg, mDetail.pgoodsImage);
        tvName.setText(mDetail.pgoodsName);
        tvPrice.setText(mDetail.pgoodsPoints + "积分 + ¥ " + mDetail.pgoodsNeedPrice);
        tvStorage.setText("库存:" + mDetail.pgoodsStorage);
        // Limits the quantity to between 1 and the stock count. For example, a stock of 5 allows 1
        // to 5, and steps outside that range go to onTooSmall or onTooLarge.
        cvCount.setMinCount(1)
                .setMaxCount(Integer.valueOf(mDetail.pgoodsStorage)).setCount(1);
        cvCount.setOnCartCountChangedListener(new CountView.OnCartCountChangedListener() {
            @Override
            public void onChanged(CountView countView, int oldCount, int count) {
                mCount = count;
            }

            @Override
            public void onTooSmall(int count, int minCount) {
                ToastUtils.shortT("最少不能低于库存" + minCount + "件");
            }

            @Override
            public void onTooLarge(int count, int maxCount) {
                ToastUtils.shortT("最多不能超过库存" + maxCount + "件");
            }
        });
    }

    /**
     * Shows the popup at the bottom of the parent with the background dimmed to 0.4 alpha, or
     * closes it if it is already showing.
     */
    public void toggle() {
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            backgroundAlpha(0.4f);
        } else {
            dismiss();
        }
    }
}
