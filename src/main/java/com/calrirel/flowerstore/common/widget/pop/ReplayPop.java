/*
 * Small popup offering delete and reply actions next to an anchor view, placed left of it or below
 * it depending on type. The constructor measures the content to fix the popup size, because toggle
 * needs that size to compute the position before the popup is first shown.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.belvabex.utils.core.ViewUtils;

public class ReplayPop extends BasePopup {

    private TextView tvDel, tvReplay;
    private LinearLayout llRoot;

    private OnPopItemListener mListener;
    /**
     * Only 1 and 2 select a placement and background in toggle.
     */
    private int mType;

    public ReplayPop(Activity context, View parent, int type) {
        super(context, parent);

        mType = type;

        View view = LayoutInflater.from(mActivity).inflate(R.layout.pop_circle_replay, null);
        tvDel = view.findViewById(R.id.tv_del);
        llRoot = view.findViewById(R.id.ll_root);
        tvReplay = view.findViewById(R.id.tv_replay);

        // UNSPECIFIED specs let the view take its natural size, so getWidth and getHeight are
        // known before the first show.
        view.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED),
                View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
        setWidth(view.getMeasuredWidth());
        setHeight(view.getMeasuredHeight());

        setContentView(view);

        tvDel.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onDel();
            }
        });

        tvReplay.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onReplay();
            }
        });
    }

    public void setOnPopItemListener(OnPopItemListener listener) {
        mListener = listener;
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean isNeedShowingAnim) {
        int[] location = new int[2];
        mParent.getLocationOnScreen(location);
        if (!isShowing()) {
            // Type 1 example: an anchor at (500, 1000) with height 40, a popup of 200 by 60, and
            // 8dp equal to 24px give x = 500 - 200 - 24 = 276 and y = 1000 - (60 - 40) / 2 = 990.
            // This places the popup left of the anchor, centred vertically on it.
            if (mType == 1) {
                llRoot.setBackgroundResource(R.color.windowBackground);
                showAtLocation(mParent, Gravity.NO_GRAVITY, location[0] - getWidth() - ViewUtils.dp2px(8), location[1] - ((getHeight() - mParent.getHeight()) / 2));
            } else if (mType == 2) {
                llRoot.setBackgroundResource(R.color.popBackground);
                // Type 2 drops the popup below the anchor, shifted right by half its width.
                showAsDropDown(mParent, getWidth() / 2, 0);
            }
            if (isNeedShowingAnim) {
                backgroundAlpha(0.4f);
            }
        } else {
            dismiss();
        }
    }

    public interface OnPopItemListener {
        void onDel();

        void onReplay();
    }
}
