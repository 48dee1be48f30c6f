/*
 * Bottom sheet that shows the amount to pay and lets the user pick one of two payment rows,
 * reporting the choice to an OnPaySelectedListener. The constructor inflates the layout,
 * highlights the price in the title, and wires the close and row clicks. toggle shows or hides the
 * sheet at the bottom of the anchor's window.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.widget.ColorAndSizeSpan;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopupWindow;
import com.belvabex.tabnav.utils.DensityUtils;

public class PayPop extends BasePopupWindow {

    private final RelativeLayout rlWx, rlAli;
    private final TextView tvClose, tvTitle;

    private String mPrice;

    private final View mView, mParent;
    private OnPaySelectedListener mListener;

    /**
     * price must be non-null, since setTitle calls indexOf and length on it.
     */
    public PayPop(Activity activity, View anchor, String price) {
        super(activity);

        mParent = anchor;
        mPrice = price;

        mView = LayoutInflater.from(mActivity).inflate(R.layout.view_pop_pay, null);
        tvClose = mView.findViewById(R.id.tv_close);
        tvTitle = mView.findViewById(R.id.tv_title);
        rlWx = mView.findViewById(R.id.rl_wx);
        rlAli = mView.findViewById(R.id.rl_ali);

        setContentView(mView);

        setAnimationStyle(R.style.BottomPopupAnimation);
        setTitle();

        tvClose.setOnClickListener(view -> {
            dismiss();
        });

        // Choosing a row only calls the listener; the sheet stays open until the caller or the
        // close text dismisses it.
        rlWx.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onWx();
            }
        });

        rlAli.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onAli();
            }
        });
    }

    private void setTitle() {
        // Example: price "88" starts at index 7, after the seven-character prefix, so the span
        // covers 7 to 9 and is drawn in colorOrange at 24sp converted to pixels.
        String msg = "本次交易需支付" + mPrice + "元";
        int start = msg.indexOf(mPrice);

        SpannableString ss = new SpannableString(msg);
        ss.setSpan(new ColorAndSizeSpan(mActivity.getResources().getColor(R.color.colorOrange), DensityUtils.sp2px(mActivity, 24)), start, start + mPrice.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        tvTitle.setText(ss);
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Showing dims the background to 0.5 only when isNeedShowingAnim is true; a call while already
     * showing dismisses instead.
     */
    public void toggle(boolean isNeedShowingAnim) {
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            if (isNeedShowingAnim) {
                backgroundAlpha(0.5f);
            }
        } else {
            dismiss();
        }
    }

    public interface OnPaySelectedListener {
        void onWx();

        void onAli();
    }

    public void setOnPaySelectedListener(OnPaySelectedListener listener) {
        mListener = listener;
    }
}
