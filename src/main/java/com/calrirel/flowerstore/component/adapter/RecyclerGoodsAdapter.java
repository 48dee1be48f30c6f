/*
 * Displays goods in one of two layouts chosen for the whole list by setType: 0 gives
 * item_linear_goods rows and any other value gives item_grid_goods cells. getItemViewType returns
 * that single value for every position, so holder creation and binding pick the same holder class.
 * Binding fills name, store, price, sales count and a Glide-loaded image. Each holder's root view
 * passes taps and long presses, with the layout position and the GoodsItem, to the listeners set
 * through setOnItemListener and setOnLongItemListener. The context must be an Activity because
 * binding casts it for Glide.
 */
package com.calrirel.flowerstore.component.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.GoodsItem;
import com.zxl.zlibrary.tool.LogTool;

import java.util.List;

public class RecyclerGoodsAdapter extends RecyclerView.Adapter<RecyclerGoodsAdapter.BaseViewHolder> {

    private static final String TAG = "RecyclerGoodsAdapter";
    private List<GoodsItem> goodsItems;
    private LayoutInflater inflater;
    private Context mContext;
    /**
     * The default of 0 selects the linear layout.
     */
    private int type = 0;

    private OnItemListener listener;
    private OnLongItemListener onLongItemListener;
    public RecyclerGoodsAdapter(Context mContext, List<GoodsItem> goodsItems) {

        this.goodsItems = goodsItems;
        this.mContext = mContext;

        inflater = LayoutInflater.from(mContext);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int type) {
        // If inflation throws, the error is logged and null is returned.
        try {
            if (type == 0) {
                View view = inflater.inflate(R.layout.item_linear_goods, viewGroup, false);
                return new LinearViewHolder(view);

            }else {
                View view = inflater.inflate(R.layout.item_grid_goods, viewGroup, false);
                return new GridViewHolder(view);
            }

        }catch (Exception e) {
            LogTool.e(TAG,e);
        }
        return null;
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder baseViewHolder, final int i) {
        GoodsItem item = goodsItems.get(i);
        // Branches on the field, not on the holder, so the cast below holds only while the holder
        // was created under the current type value.
        if (type == 0) {
            LinearViewHolder holder = (LinearViewHolder) baseViewHolder;
            holder.tvName.setText(item.goodsName);
            holder.tvDesc.setText(item.storeName);
            // For example, goodsPrice 12.5 shows "￥12.5" and goodsSalenum 30 shows "销量:30件".
            holder.tvPrice.setText("￥"+item.goodsPrice);
            holder.tvSaleCount.setText("销量:"+item.goodsSalenum+"件");
            holder.store.setText(""+item.storeName);
            // Throws ClassCastException unless the adapter was built with an Activity; Glide then
            // ties the load to that Activity.
            Glide.with((Activity) mContext)
                    .load(item.goodsImage)
                    .into(holder.ivPhoto);
        }else {
            GridViewHolder holder = (GridViewHolder) baseViewHolder;
            holder.tvName.setText(item.goodsName);
            holder.tvDesc.setText(item.storeName);
            holder.tvPrice.setText("￥"+item.goodsPrice);
            holder.tvSaleCount.setText("销量:"+item.goodsSalenum+"件");
            holder.store.setText(""+item.storeName);
            Glide.with((Activity) mContext)
                    .load(item.goodsImage)
                    .into(holder.ivPhoto);
        }
    }

    /**
     * Common base for both holders, so the click wiring is set up once per created view.
     */
    public class BaseViewHolder extends RecyclerView.ViewHolder {
        public BaseViewHolder(@NonNull View view) {
            super(view);
            // The holder is captured so that the position is read at tap time instead of at
            // construction.
            BaseViewHolder holder = this;
            view.setOnClickListener(v -> {
                if (RecyclerGoodsAdapter.this.listener != null) {
                    // The item is fetched from goodsItems by the current layout position, so it
                    // matches the row on screen when tapped.
                    RecyclerGoodsAdapter.this.listener.onClick(v, holder.getLayoutPosition(), goodsItems.get(holder.getLayoutPosition()));
                }
            });

            view.setOnLongClickListener(v -> {
                if (onLongItemListener != null) {
                    onLongItemListener.onClick(v,holder.getLayoutPosition(),goodsItems.get(holder.getLayoutPosition()));
                }
                // Returning true once a long-item listener has run consumes the long press, so the
                // ordinary click does not also fire on release.
                return onLongItemListener != null;
            });
        }
    }

    /**
     * Read at tap time, so it can be set before or after rows are created.
     */
    public void setOnItemListener(OnItemListener listener) {
        this.listener = listener;
    }

    public void setOnLongItemListener(OnLongItemListener onLongItemListener) {
        this.onLongItemListener = onLongItemListener;
    }

    /**
     * Both holders look up the same six ids, so both item layouts must define all of them.
     */
    public class LinearViewHolder extends BaseViewHolder {
        /**
         * 商品名称
         */
        private TextView tvName;

        /**
         * 商品描述
         */
        private TextView tvDesc;

        /**
         * 商品图片
         */
        private ImageView ivPhoto;

        /**
         * 商品价格
         */
        private TextView tvPrice;

        /**
         * 销量
         */
        private TextView tvSaleCount;

        /**
         * 商家
         */
        private TextView store;

        /**
         * 构造器
         * @param view view
         */
        public LinearViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_goods_title);
            tvDesc = view.findViewById(R.id.tv_goods_descr);
            tvPrice = view.findViewById(R.id.tv_goods_price);
            tvSaleCount = view.findViewById(R.id.tv_sale_count);
            ivPhoto = view.findViewById(R.id.iv_photo);
            store = view.findViewById(R.id.tv_store);
        }
    }

    /**
     * Same fields and lookups as LinearViewHolder, but the view comes from item_grid_goods.
     */
    public class GridViewHolder extends BaseViewHolder {
        private TextView tvName;
        private TextView tvDesc;
        private TextView tvPrice;
        private TextView tvSaleCount;
        private ImageView ivPhoto;
        private TextView store;
        public GridViewHolder(@NonNull View view) {
            super(view);
            tvName = view.findViewById(R.id.tv_goods_title);
            tvDesc = view.findViewById(R.id.tv_goods_descr);
            tvPrice = view.findViewById(R.id.tv_goods_price);
            tvSaleCount = view.findViewById(R.id.tv_sale_count);
            ivPhoto = view.findViewById(R.id.iv_photo);
            store = view.findViewById(R.id.tv_store);
        }
    }

    /**
     * obj is the GoodsItem at position.
     */
    public interface OnItemListener {
        /**
         * 点击事件
         * @param view 触发事件的视图
         * @param position 项目位置
         * @param obj 数据源
         */
        void onClick(View view, int position, Object obj);
    }

    /**
     * obj is the GoodsItem at position.
     */
    public interface OnLongItemListener {
        /**
         * 点击事件
         * @param view 触发事件的视图
         * @param position 项目位置
         * @param obj 数据源
         */
        void onClick(View view, int position, Object obj);
    }

    @Override
    public int getItemViewType(int position) {
        // Ignores position, which makes every row the same view type.
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public int getItemCount() {
        // goodsItems is the caller's list held by reference, so its current size is used.
        return goodsItems.size();
    }


}
