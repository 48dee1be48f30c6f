/*
 * Quantity stepper. The minus and plus buttons and the text field all feed setCount, which accepts
 * a value only within the min and max bounds and reports each accepted or rejected value to the
 * listener. Rejected values and loss of focus write mCount back into the field.
 */
package com.calrirel.flowerstore.common.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.utils.RegexUtils;

public class CountView extends LinearLayout {
    private ImageView ivDecrease;
    private ImageView ivIncrease;
    private EditText etCount;

    /**
     * Both bounds start at 0, so setMinCount and setMaxCount must be called before any count above
     * 0 is accepted.
     */
    private int mCount, mMinCount, mMaxCount;
    private CountWatcher mWatcher;
    private OnCartCountChangedListener mListener;

    public CountView(Context context) {
        this(context, null);
    }

    public CountView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public CountView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {

        View mView = LayoutInflater.from(context).inflate(R.layout.widget_cart_count, this);
        ivDecrease = mView.findViewById(R.id.iv_decrease);
        etCount = mView.findViewById(R.id.et_count);
        ivIncrease = mView.findViewById(R.id.iv_increase);

        ivDecrease.setOnClickListener(v -> setCount(mCount - 1));

        ivIncrease.setOnClickListener(v -> setCount(mCount + 1));

        mWatcher = new CountWatcher();
        etCount.addTextChangedListener(mWatcher);

        // Text left blank or non-numeric while typing is replaced by the last accepted count only
        // when the field loses focus.
        etCount.setOnFocusChangeListener((v, hasFocus) -> {
            if (!hasFocus) {
                resetCount();
            }
        });
    }

    public CountView setMinCount(int minCount) {
        mMinCount = minCount;
        return this;
    }

    public CountView setMaxCount(int maxCount) {
        mMaxCount = maxCount;
        return this;
    }

    public CountView setCount(int count) {
        // An unchanged value returns without notifying the listener or rewriting the text.
        if (mCount == count)
            return this;
        else if (count > mMaxCount) {
            resetCount();
            if (mListener != null) {
                mListener.onTooLarge(count, mMaxCount);
            }
            return this;
        } else if (count < mMinCount) {
            resetCount();
            if (mListener != null) {
                mListener.onTooSmall(count, mMinCount);
            }
            return this;
        }
        // The listener runs before mCount is updated, so getCount() inside onChanged still returns
        // the old value.
        if (mListener != null) {
            mListener.onChanged(this, mCount, count);
        }
        mCount = count;
        resetCount();
        return this;
    }

    public int getCount() {
        return mCount;
    }

    public interface OnCartCountChangedListener {
        void onTooSmall(int newCount, int minCount);

        void onTooLarge(int newCount, int maxCount);

        void onChanged(CountView view, int oldCount, int newCount);
    }

    public CountView setOnCartCountChangedListener(OnCartCountChangedListener l) {
        mListener = l;
        return this;
    }

    private void resetCount() {
        // The watcher is detached while the text is set; otherwise setText would re-enter setCount
        // through afterTextChanged.
        etCount.removeTextChangedListener(mWatcher);
        etCount.setText("" + mCount);
        // Keeps the cursor after the last digit so typing continues at the end.
        etCount.setSelection(etCount.getText().length());
        etCount.addTextChangedListener(mWatcher);
    }

    private class CountWatcher implements TextWatcher {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            String number = s.toString();
            // Only numeric text reaches setCount; anything else stays in the field until focus is
            // lost.
            if (RegexUtils.isNumber(number)) {
                setCount(Integer.valueOf(number));
            }
        }
    }
}
