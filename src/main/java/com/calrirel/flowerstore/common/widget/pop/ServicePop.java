/*
 * Bottom sheet offering two contact rows and a close text; each row passes its stored value to an
 * OnServiceSelectedListener. The constructor inflates the layout and wires the clicks, and toggle
 * shows or hides the sheet at the bottom of the anchor's window.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopupWindow;

/**
 * 客服
 */
public class ServicePop extends BasePopupWindow {
    private RelativeLayout rlQQ, rlPhone;
    private TextView tvClose;

    private View mView, mParent;
    private OnServiceSelectedListener mListener;

    /**
     * Both values are handed back unchanged to the listener; the popup never displays or checks
     * them.
     */
    private String mQQ, mPhone;


    public ServicePop(Activity activity, View anchor, String qq, String phone) {
        super(activity);

        mParent = anchor;
        mQQ = qq;
        mPhone = phone;

        mView = LayoutInflater.from(mActivity).inflate(R.layout.widget_pop_service, null);

        tvClose = mView.findViewById(R.id.tv_close);
        rlQQ = mView.findViewById(R.id.rl_qq);
        rlPhone = mView.findViewById(R.id.rl_phone);

        setContentView(mView);

        setAnimationStyle(R.style.BottomPopupAnimation);

        tvClose.setOnClickListener(view -> {
            dismiss();
        });

        // Choosing a row only calls the listener; the sheet stays open until dismissed.
        rlQQ.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onQQ(mQQ);
            }
        });

        rlPhone.setOnClickListener(view -> {
            if (mListener != null) {
                mListener.onPhone(mPhone);
            }
        });
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * Showing dims the background to 0.5 only when requested; a call while already showing
     * dismisses instead.
     */
    @SuppressLint("RtlHardcoded")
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

    public interface OnServiceSelectedListener {
        public void onQQ(String qq);

        public void onPhone(String phone);
    }

    public void setOnServiceSelectedListener(OnServiceSelectedListener listener) {
        mListener = listener;
    }
}
