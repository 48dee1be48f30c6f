/*
 * Binds order operation entries into item_mine_order_rv rows, each with an icon, a name and a
 * count badge. The badge gets a rounded accent-coloured rectangle background on every bind. It is
 * shown only when the count is above zero, and GONE removes it from layout otherwise.
 */
package com.calrirel.flowerstore.component.adapter;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.OrderOperation;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.utils.core.ImgUtils;

import java.util.List;

/**
 * 我的订单操作项
 */
public class OrderOperationAdapter extends BaseQuickAdapter<OrderOperation, BaseViewHolder> {

    /**
     * 构造器
     *
     * @param data 数据集
     */
    public OrderOperationAdapter(@Nullable List<OrderOperation> data) {
        super(R.layout.item_mine_order_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, OrderOperation item) {
        TextView tvOrderCount = helper.getView(R.id.tv_order_count);
        // A radius of 100f exceeds half of a small badge's height, and GradientDrawable clamps it,
        // so the ends come out fully round.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorAccent)
                .radius(100f)
                .into(tvOrderCount);
        ImgUtils.load(helper.getView(R.id.iv_order_icon), item.icon);
        if (item.count > 0) {
            tvOrderCount.setVisibility(View.VISIBLE);
            // Appending "" passes text, whereas a bare int given to setText would be read as a
            // string resource id.
            tvOrderCount.setText(item.count + "");
        } else {
            tvOrderCount.setVisibility(View.GONE);
        }
        helper.setText(R.id.tv_order_name, item.name);
    }
}
