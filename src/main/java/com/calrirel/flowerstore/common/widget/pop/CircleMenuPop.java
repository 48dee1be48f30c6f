/*
 * Drop-down menu popup anchored to a view, listing MenuOperation entries in a RecyclerView. The
 * type picks both the menu list and the background: 1 uses CIRCLE_MENU_LIST on a grey rounded
 * shape, and 2 uses GOODS_MENU_LIST. Tapping an item passes the view and position to the listener
 * and then closes the popup. The constructor measures the layout so that toggle can use its width
 * to line the popup up against the anchor.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.MenuOperation;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.tabnav.utils.DensityUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;

import java.util.List;

/**
 * 朋友圈设置弹窗
 */

public class CircleMenuPop extends BasePopup {

    private final RecyclerView rvPop;
    private PopAdapter popAdapter;
    private View mAnchor;
    /**
     * Set once in the constructor; toggle reads it again to pick the vertical offset.
     */
    private int mType;
    private OnPopItemListener mListener;

    public CircleMenuPop(Activity activity, View anchor, int type) {
        super(activity, anchor);
        mAnchor = anchor;
        mType = type;
        View layout = LayoutInflater.from(mActivity).inflate(R.layout.pop_circle_friends_menu, null);
        rvPop = layout.findViewById(R.id.rv_pop);
        LinearLayout llPop = layout.findViewById(R.id.ll_pop);
        rvPop.setLayoutManager(new LinearLayoutManager(activity));
        // Only types 1 and 2 create an adapter, and the click listener is attached to it next, so
        // callers must pass one of these two values.
        if (type == 1) {
            popAdapter = new PopAdapter(Const.CIRCLE_MENU_LIST);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid("#f2f2f2")
                    .radius(8)
                    .into(llPop);
        } else if (type == 2) {
            popAdapter = new PopAdapter(Const.GOODS_MENU_LIST);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.white)
                    .radius(8)
                    .into(llPop);
        }
        popAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The listener is optional; the popup closes after a tap whether or not one is
                // set.
                if (mListener != null) {
                    mListener.onClick(view, position);
                }
                dismiss();
            }
        });
        rvPop.setAdapter(popAdapter);
        //设置contentView
        layout.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        setWidth(WindowManager.LayoutParams.WRAP_CONTENT);
        setContentView(layout);
        setAnimationStyle(R.style.PopupAnimation);
    }


    public void setOnPopItemListener(OnPopItemListener listener) {
        mListener = listener;
    }

    public interface OnPopItemListener {
        void onClick(View view, int position);
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean alpha) {
        if (!isShowing()) {
            // The x offset places the popup's right edge 14dp to the right of the anchor's centre.
            // For example, with width 300, anchor 100 and 14dp = 42px, the offset is -200 - 50 +
            // 42 = -208, so the right edge lands at anchor left + 92, which is 42 past the centre
            // at 50.
            int width = getContentView().getMeasuredWidth();
            int offsetX = width - mAnchor.getWidth();
            if (mType == 1) {
                showAsDropDown(mAnchor, -offsetX - mAnchor.getWidth() / 2 + DensityUtils.dp2px(mActivity, 14), 10);
            }

            // Type 2 uses a negative y offset, so the popup starts 10px above the anchor's bottom
            // edge instead of 10px below it.
            if (mType == 2) {
                showAsDropDown(mAnchor, -offsetX - mAnchor.getWidth() / 2 + DensityUtils.dp2px(mActivity, 14), -10);
            }
            // The background is dimmed only when alpha is true, and only when the popup opens.
            if (alpha) {
                backgroundAlpha(0.4f);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Binds each entry's icon and name, with fixed text and divider colours for every row.
     */
    private class PopAdapter extends BaseQuickAdapter<MenuOperation, BaseViewHolder> {

        public PopAdapter(@Nullable List<MenuOperation> data) {
            super(R.layout.item_pop_circle_friends, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MenuOperation item) {
            TextView tvMenu = helper.getView(R.id.tv_menu);
            View view = helper.getView(R.id.view);
            tvMenu.setTextColor(ResUtils.getColor(R.color.textPrimary));
            view.setBackgroundColor(ResUtils.getColor(R.color.colorLine));
            ImgUtils.load(helper.getView(R.id.iv_pop), item.operationIcon);
            tvMenu.setText(item.operationName);
        }
    }
}
