/*
 * Bottom popup with a PickerView for choosing a delivery company. The picker works on strings:
 * each company is shown by its toString text, and a picked text is mapped back to a company by
 * getDeliverCompany(String). The two public constructors build the view through the private one,
 * then preselect a company by flag or by text, falling back to the first company. The listener
 * gets the current mSelected on each pick and again on every dismissal.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.DeliverCompany;
import com.calrirel.flowerstore.common.widget.PickerView;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopupWindow;

import java.util.ArrayList;
import java.util.List;

/**
 * 配送方式选择器
 */

public class DeliverSelectorPop extends BasePopupWindow {
    private View                     mParent;
    private TextView                 tvPopTitle;
    private PickerView               pvSelector;
    private DeliverCompany           mSelected;
    private OnSelectedListener       mListener;
    /**
     * Display texts in the same order as mDeliverCompanyList; this is what the picker actually
     * holds.
     */
    private List<String>             mCompanyTextList;
    private List<DeliverCompany> mDeliverCompanyList;

    public DeliverSelectorPop(Activity activity, View parent, String title, List<DeliverCompany> deliverCompanyList, int selectedFlag) {
        this(activity, parent, title, deliverCompanyList);
        // A flag that matches no company makes the first company the selection, so the list must
        // not be empty. The picker itself is not moved in that case, because setSelected(int)
        // returns early.
        mSelected = getDeliverCompany(selectedFlag) != null ? getDeliverCompany(selectedFlag) : mDeliverCompanyList.get(0);
        setSelected(selectedFlag);
    }

    public DeliverSelectorPop(Activity activity, View parent, String title, List<DeliverCompany> deliverCompanyList, String selectedText) {
        this(activity, parent, title, deliverCompanyList);
        // Same fallback for text. Here the raw text is still passed to the picker even when it
        // matches no company.
        mSelected = getDeliverCompany(selectedText) != null ? getDeliverCompany(selectedText) : deliverCompanyList.get(0);
        setSelected(selectedText);
    }

    private DeliverSelectorPop(Activity activity, View parent, String title, List<DeliverCompany> deliverCompanyList) {
        super(activity);
        mParent = parent;
        // Set before setAdapterData so the field holds the list even when that method returns
        // early on null.
        mDeliverCompanyList = deliverCompanyList;
        View view = View.inflate(mActivity, R.layout.widget_pop_single_selector_a, null);
        tvPopTitle = view.findViewById(R.id.tv_pop_title);
        pvSelector = view.findViewById(R.id.pv_single_selector);
        setContentView(view);
        setAnimationStyle(R.style.BottomPopupAnimation);

        setTitle(title);
        setAdapterData(mDeliverCompanyList);
        pvSelector.setOnSelectListener(new PickerView.onSelectListener() {
            @Override
            public void onSelect(String text) {
                // Empty text keeps the previous choice. Non-empty text that matches no company
                // sets mSelected to null.
                if (!TextUtils.isEmpty(text)) {
                    mSelected = getDeliverCompany(text);
                }

                if (mListener != null) {
                    mListener.onSelected(mSelected);
                }
            }
        });
    }

    public void setTitle(String title) {
        tvPopTitle.setText(title);
    }

    public void setSelected(String selectedText) {
        pvSelector.setSelected(selectedText);
    }

    public void setSelected(int selectedFlag) {
        DeliverCompany deliveryCompany = getDeliverCompany(selectedFlag);
        if (deliveryCompany == null) {
            return;
        }
        // The picker is keyed by text, so the flag is turned into the company's display string
        // first.
        setSelected(deliveryCompany.toString());
    }

    public void setAdapterData(List<DeliverCompany> deliverCompanyList) {
        // A null list is ignored, leaving the previous data and picker contents unchanged.
        if (deliverCompanyList == null) {
            return;
        }
        mDeliverCompanyList = deliverCompanyList;
        // A fresh text list is built on each call, so repeated calls replace the picker data
        // rather than appending to it.
        mCompanyTextList = new ArrayList<>();
        for (DeliverCompany deliverCompany : deliverCompanyList) {
            mCompanyTextList.add(deliverCompany.toString());
        }
        pvSelector.setData(mCompanyTextList);
    }

    public void toggle() {
        toggle(true);
    }

    /**
     * The background is dimmed only when isBack is true.
     */
    public void toggle(boolean isBack) {
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            if (isBack) {
                backgroundAlpha(0.4f);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Runs even if nothing changed, so a listener can receive the same company twice: once
        // from the pick and once on close.
        if (mListener != null) {
            mListener.onSelected(mSelected);
        }
    }

    private DeliverCompany getDeliverCompany(String text) {
        if (mDeliverCompanyList != null) {
            for (DeliverCompany deliverCompany : mDeliverCompanyList) {
                // text must be non-null. If several companies share a display text, the first one
                // wins.
                if (text.equals(deliverCompany.toString())) {
                    return deliverCompany;
                }
            }
        }
        return null;
    }

    private DeliverCompany getDeliverCompany(int flag) {
        if (mDeliverCompanyList != null) {
            for (DeliverCompany deliverCompany : mDeliverCompanyList) {
                // Returns the first company whose flag matches, or null when none does or the list
                // is unset.
                if (flag == deliverCompany.flag) {
                    return deliverCompany;
                }
            }
        }
        return null;
    }

    public interface OnSelectedListener {
        void onSelected(DeliverCompany deliverCompany);
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        mListener = listener;
    }
}
