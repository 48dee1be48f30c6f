/*
 * Shows a bottom popup with a single picker over three sex values, always listed as MALE, FEMALE,
 * SECRECY and labelled by each value's sex field. The constructor preselects the value it is
 * given, or SECRECY when none is given. Every pick is stored in mSex before the listener, if any,
 * is told. toggle shows the popup at the bottom of the parent view or dismisses it when it is
 * already showing.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.belvabex.widget.core.picker.PickerView;

import java.util.ArrayList;
import java.util.List;

public class SexSelectorPop extends BasePopup {
    private TextView tvTitle;
    private PickerView<Const.Sex> pvSex;

    /**
     * Current choice, starting as the constructor argument and replaced on every pick.
     */
    private Const.Sex mSex;
    private final List<Const.Sex> mSexList;
    private OnSexSelectedListener mListener;

    public SexSelectorPop(Activity activity, View parent) {
        this(activity, parent, Const.Sex.SECRECY);
    }

    public SexSelectorPop(Activity activity, View parent, Const.Sex sex) {
        super(activity, parent);
        mSex = sex;
        mSexList = new ArrayList<>();
        mSexList.add(Const.Sex.MALE);
        mSexList.add(Const.Sex.FEMALE);
        mSexList.add(Const.Sex.SECRECY);
        View view = LayoutInflater.from(mActivity).inflate(R.layout.widget_pop_single_selector, null);
        tvTitle = view.findViewById(R.id.tv_title);
        pvSex = (PickerView<Const.Sex>) view.findViewById(R.id.pv_single);
        setContentView(view);
        setAnimationStyle(R.style.BottomPopAnimation);

        tvTitle.setText("选择性别");
        // The label function and the preselection both use the sex field, so the initial value is
        // matched by the same text the picker shows.
        pvSex.setData(mSexList, (t, position) -> t.sex)
             .setOnSelectListener(selected -> {
                 // Stored before the callback, so a listener that reads the popup sees the same
                 // value it was passed.
                 mSex = selected;
                 if (mListener != null) {
                     mListener.onSelected(this, mSex);
                 }
             })
             .setSelected(mSex.sex);
    }

    /**
     * Replaces any earlier listener; null turns notifications off, since the pick handler checks
     * for it.
     */
    public void setOnSexSelectedListener(OnSexSelectedListener mListener) {
        this.mListener = mListener;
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
        // Dimming is applied only on the showing branch; dismissing here does not call
        // backgroundAlpha.
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            if (alpha) {
                backgroundAlpha(0.4f);
            }
        } else {
            dismiss();
        }
    }

    public interface OnSexSelectedListener {
        void onSelected(SexSelectorPop pop, Const.Sex sex);
    }
}
