/*
 * Shows a filter popup that slides in using the pull_in_right animation and holds minimum and
 * maximum price fields. The layout comes from onCreatePopupView, the animation is applied to the
 * view with id content, and the whole popup view is returned as the click-to-dismiss view. Reset
 * clears both fields, and confirm passes their raw text to the submit listener. Two private
 * helpers read the first selected position of a tag flow layout.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.calrirel.flowerstore.R;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import mehdi.sakout.fancybuttons.FancyButton;

import razerdp.basepopup.BasePopupWindow;

public class StoreFilterPopup extends BasePopupWindow implements View.OnClickListener {
    private final List<String> mGoodsTypes = new ArrayList<>();
    private final List<String> mStoreTypes = new ArrayList<>();

    private final EditText etMinPrice;
    private final EditText etMaxPrice;

    private OnSubmitListener mListener;

    public StoreFilterPopup(final Activity activity) {
        super(activity);

        // These lookups run right after super(activity), so they depend on the popup view already
        // being created from onCreatePopupView.
        FancyButton btnReset = (FancyButton) findViewById(R.id.btn_reset);
        FancyButton btnConfirm = (FancyButton) findViewById(R.id.btn_confirm);

        etMinPrice = (EditText) findViewById(R.id.et_min_price);
        etMaxPrice = (EditText) findViewById(R.id.et_max_price);

        setViewClickListener(this, btnReset);
        setViewClickListener(this, btnConfirm);
    }

    @Override
    protected Animation initShowAnimation() {
        // The set does not share one interpolator across its animations, because it is built with
        // false; it holds only the slide-in animation.
        AnimationSet set = new AnimationSet(false);
        set.addAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.pull_in_right));
        return set;
    }

    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_filter_store);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Reset only clears the text; the listener is not told, so a filter already
                // submitted stays in effect until confirm is pressed.
                etMinPrice.setText("");
                etMaxPrice.setText("");
                break;
            case R.id.btn_confirm:
                if (mListener != null) {
                    // Values are passed as typed, possibly empty and not parsed, so checking for
                    // numbers and the min/max order is up to the listener.
                    mListener.onSubmit(
                            etMinPrice.getText().toString(),
                            etMaxPrice.getText().toString()
                    );
                }
                break;
        }
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        mListener = listener;
    }

    public interface OnSubmitListener {
        void onSubmit(String minPrice, String maxPrice);
    }

    /**
     * Returns null when nothing is selected, otherwise the item at the first selected position.
     */
    private <T> T getSelected(TagFlowLayout tfl, List<T> data) {
        int pos = getSelectedIndex(tfl, data);
        if (pos < 0) {
            return null;
        }
        return data.get(pos);
    }

    /**
     * Returns -1 when the selection set is null or empty; otherwise the first position the set's
     * iterator yields.
     */
    private <T> int getSelectedIndex(TagFlowLayout tfl, List<T> data) {
        Set<Integer> selected = tfl.getSelectedList();
        if (selected != null && selected.size() > 0) {
            return selected.iterator().next();
        }
        return -1;
    }
}
