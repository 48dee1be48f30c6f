/*
 * Shows a bottom popup with five share targets, each a text view wired to its own callback in
 * OnShareItemClickListener. Every click first dismisses the popup, then forwards the popup and the
 * clicked view to the listener if one is set. The listener comes from the constructor and can be
 * replaced later through the setter. toggle shows the popup at the bottom of the parent, dimming
 * the background to 0.5 by default, or dismisses it when already showing.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;

public class ShareSelectorPop extends BasePopup {
    private final TextView
            tvWeChat,
            tvWxCircle,
            tvQQ, tvQZone,
            tvSina;

    /**
     * May be null, both from the constructor and from the setter, so every click handler checks it
     * before calling.
     */
    private OnShareItemClickListener mListener;

    public ShareSelectorPop(Activity activity, View parent, OnShareItemClickListener listener) {
        super(activity, parent);
        mListener = listener;
        View view = LayoutInflater.from(mActivity).inflate(R.layout.widget_pop_share, null);
        tvWeChat = view.findViewById(R.id.tv_wechat);
        tvWxCircle = view.findViewById(R.id.tv_wxcircle);
        tvQQ = view.findViewById(R.id.tv_qq);
        tvQZone = view.findViewById(R.id.tv_qzone);
        tvSina = view.findViewById(R.id.tv_sina);

        tvWeChat.setOnClickListener(v -> {
            // Dismissing before the callback means the popup is already closed when the listener
            // runs, for example when it opens another screen.
            dismiss();
            if (mListener != null) {
                mListener.onWeChat(this, v);
            }
        });
        tvWxCircle.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onWxCircle(this, v);
            }
        });
        tvQQ.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onQQ(this, v);
            }
        });
        tvSina.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onSina(this, v);
            }
        });
        tvQZone.setOnClickListener(v -> {
            dismiss();
            if (mListener != null) {
                mListener.onQZone(this, v);
            }
        });

        setContentView(view);
        setAnimationStyle(R.style.BottomPopAnimation);
    }

    /**
     * 显示或隐藏
     */
    public void toggle() {
        toggle(true);
    }

    /**
     * 显示或隐藏
     *
     * @param alpha 是否需要变暗
     */
    public void toggle(boolean alpha) {
        // Opens anchored to the bottom of the parent with no offset.
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            if (alpha) {
                // Darker than the 0.4 used by the other bottom popups here.
                backgroundAlpha(0.5f);
            }
        } else {
            dismiss();
        }
    }

    /**
     * Each method gets the popup and the view that was tapped; by then the popup has already been
     * dismissed.
     */
    public interface OnShareItemClickListener {
        /**
         * 微信
         */
        void onWeChat(ShareSelectorPop pop, View view);

        /**
         * 朋友圈
         */
        void onWxCircle(ShareSelectorPop pop, View view);

        /**
         * QQ好友
         */
        void onQQ(ShareSelectorPop pop, View view);

        /**
         * 新浪微博
         */
        void onSina(ShareSelectorPop pop, View view);

        /**
         * Q空间
         */
        void onQZone(ShareSelectorPop pop, View view);
    }

    public void setOnShareItemClickListener(OnShareItemClickListener mListener) {
        this.mListener = mListener;
    }
}
