/*
 * Shows pictures plus a select cell, never more than mMaxCount cells in total. getItemCount caps
 * the count at the maximum, and getItemViewType marks the last cell as select unless the list size
 * equals the maximum exactly. Image cells take a URL from String entries directly, or from the
 * ImgProvider for other types. Delete taps report the holder's position at tap time and select
 * taps go to the select listener.
 */
package com.calrirel.flowerstore.component.adapter;

import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.calrirel.flowerstore.R;
import com.belvabex.utils.core.ImgUtils;

import java.util.List;

/**
 *
 * 多图展示视图
 */

public class RvMultiPicAdapter<T> extends RecyclerView.Adapter<RvMultiPicAdapter.ViewHolder> {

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
     * 提供图片
     */
    private ImgProvider<T> mProvider;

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
    public RvMultiPicAdapter(List<T> dataList, int maxCount) {
        this.mDataList = dataList;
        this.mMaxCount = maxCount;
    }

    @Override
    public int getItemViewType(int position) {
        // Uses the capped item count, not the list size. For example, with max 3, one picture
        // gives count 2, so position 0 is an image and 1 is select.
        int listSize = getItemCount();
        // Only an exact match removes the select cell. With max 3 and five pictures, the count is
        // 3 and position 2 still becomes select, so only the first two pictures show.
        if (mDataList.size() == mMaxCount) {
            return TYPE_IMG;
        }

        if (listSize == mMaxCount) {
            if (position == listSize - 1) {
                return TYPE_SELECT;
            } else {
                return TYPE_IMG;
            }
        } else {
            // For an empty list the count is 1, so position 0 fails this test and becomes select.
            if (position < listSize - 1) {
                return TYPE_IMG;
            } else {
                return TYPE_SELECT;
            }
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View inflate = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_multi_pic_rv, null);
        return new ViewHolder(inflate);
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        if (TYPE_IMG == holder.getItemViewType()) {
            String url = null;
            // String entries are used directly as URLs; other types need the provider, and without
            // one url stays null.
            if (mDataList.get(position) instanceof String) {
                url = (String) mDataList.get(position);
            } else if (mProvider != null) {
                url = mProvider.onLoad(mDataList.get(position));
            }

            ImgUtils.load(holder.ivSelected, url);
            holder.ivSelected.setScaleType(ImageView.ScaleType.CENTER_CROP);
            holder.ivDelete.setVisibility(View.VISIBLE);
            holder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Read at tap time, so a row shifted by earlier deletions gives its current
                    // place; NO_POSITION, returned while changes are pending, is skipped.
                    int pos = holder.getAdapterPosition();
                    if (mOnDeleteListener != null && pos != RecyclerView.NO_POSITION) {
                        // Reports the row's current position.
                        mOnDeleteListener.onDelete(pos);
                    }
                }
            });

        } else {
            // The select icon is loaded through ImgUtils by resource id, and the delete button is
            // hidden, so a recycled image holder shows no stale delete button.
            ImgUtils.load(holder.ivSelected, R.mipmap.ic_select_img);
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
        // With max 3: null or empty gives 1, two pictures give 3, and three or more give 3.
        if (mDataList == null || mDataList.isEmpty()) {
            return 1;
        } else if (mDataList.size() >= mMaxCount) {
            return mMaxCount;
        } else {
            return mDataList.size() + 1;
        }
    }

    /**
     * 设置 选择点击事件
     * @param onSelectClickListener onSelectClickListener
     */
    public void setOnSelectClickListener(OnSelectClickListener onSelectClickListener) {
        this.mOnSelectClickListener = onSelectClickListener;
    }

    /**
     * 设置 删除点击事件
     * @param onDeleteListener onDeleteListener
     */
    public void setOnDeleteListener(OnDeleteListener onDeleteListener) {
        this.mOnDeleteListener = onDeleteListener;
    }

    /**
     * 设置图片网址提供者
     * @param provider provider
     */
    public void setImgProvider(ImgProvider<T> provider) {
        // Consulted only for entries that are not Strings.
        this.mProvider = provider;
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
     * 删除事件
     */
    public interface OnDeleteListener {
        /**
         *  删除
         * @param position 位置
         */
         void onDelete(int position);
    }

    /**
     * 图片提供者
     * @param <T> 泛型
     */
    public interface ImgProvider<T> {
        /**
         * Maps one data entry to the URL to load.
         */
        String onLoad(T url);
    }
}
