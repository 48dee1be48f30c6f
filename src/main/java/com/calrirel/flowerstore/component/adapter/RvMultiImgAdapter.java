/*
 * Shows picked images followed by one select cell while fewer than mMaxCount images are held.
 * getItemCount and getItemViewType together lay out positions: indices within the data are image
 * cells, and the index just past the data is the select cell, which is dropped once the list
 * reaches the maximum. Image cells load their entry as a bitmap through Glide and show a delete
 * button that reports the bound position. The select cell shows a fixed icon and reports taps to
 * the select listener.
 */
package com.calrirel.flowerstore.component.adapter;

import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.calrirel.flowerstore.R;

import java.util.List;

/**
 * 多图选择视图
 */

public class RvMultiImgAdapter<T> extends RecyclerView.Adapter<RvMultiImgAdapter.ViewHolder> {

    /**
     * 图片列表
     */
    private List<T> mDataList;

    /**
     * 最大数目
     */
    private int mMaxCount;

    /**
     * 选择事件
     */
    private OnSelectClickListener mOnSelectClickListener;

    /**
     * 删除事件
     */
    private OnDeleteListener mOnDeleteListener;

    /**
     * 选择类型
     */
    private static final int TYPE_SELECT = 1001;

    /**
     * 图片类型
     */
    private static final int TYPE_IMG = 1000;

    /**
     * 构造器
     * @param dataList 数据列表
     * @param maxCount 最大数
     */
    public RvMultiImgAdapter(List<T> dataList, int maxCount) {
        this.mDataList = dataList;
        this.mMaxCount = maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // A null list counts as size 0. With max 3 and two images, positions 0 and 1 are images
        // and 2 is select.
        int listSize = mDataList == null ? 0 : mDataList.size();
        // At the maximum there is no select cell. Above it, getItemCount returns the list size, so
        // position == listSize never occurs and every cell is an image.
        if (listSize == mMaxCount) {
            return TYPE_IMG;
        } else if (position == listSize) {
            return TYPE_SELECT;
        } else {
            return TYPE_IMG;
        }
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_img_rv, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (TYPE_IMG == holder.getItemViewType()) {
            // Each entry is handed to Glide as it stands, so T must be something Glide can load.
            Glide.with(holder.ivSelected.getContext()).asBitmap().load(mDataList.get(position))
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
                            holder.ivSelected.setImageBitmap(resource);
                            // Copies the view's current width into its layout height once the
                            // bitmap arrives, to make the cell square.
                            holder.ivSelected.getLayoutParams().height = holder.ivSelected.getWidth();
                        }
                    });
            holder.ivSelected.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnDeleteListener != null) {
                        // Reports the position this holder was bound at.
                        mOnDeleteListener.onDelete(position);
                    }
                }
            });

        } else {
            // The select cell sets a fixed resource and hides the delete button, so a recycled
            // image holder shows no stale picture or delete button.
            holder.ivSelected.setImageResource(R.mipmap.ic_select_img);
            holder.ivSelected.setScaleType(ImageView.ScaleType.FIT_XY);
            holder.ivDelete.setVisibility(View.GONE);
            holder.ivSelected.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mOnSelectClickListener != null) {
                        mOnSelectClickListener.onSelect();
                    }
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        // With max 3: null gives 1 (select only), one image gives 2, and three or more give the
        // list size.
        if (mDataList == null) {
            return 1;
        } else if (mDataList.size() >= mMaxCount) {
            return mDataList.size();
        } else {
            return mDataList.size() + 1;
        }
    }

    /**
     * Read at tap time, so setting it after binding still takes effect.
     */
    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.mOnSelectClickListener = onSelectClickListener;
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {

        /**
         * 选择图片
         */
        public ImageView ivSelected;

        /**
         * 删除图片
         */
        public ImageView ivDelete;

        /**
         * 构造器
         * @param itemView 实例
         */
        public ViewHolder(View itemView) {
            super(itemView);
            ivSelected = itemView.findViewById(R.id.iv_selected_img);
            ivDelete = itemView.findViewById(R.id.iv_img_delete);
        }
    }

    /**
     * 选择事件
     */
    public interface OnSelectClickListener {
        /**
         * 选择
         */
        void onSelect();
    }

    /**
     * position is the adapter position the image cell was bound at.
     */
    public interface OnDeleteListener {
        void onDelete(int position);
    }
}
