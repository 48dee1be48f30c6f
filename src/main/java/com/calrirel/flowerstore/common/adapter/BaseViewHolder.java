/*
 * Sets the item view to full width and wrap-content height and records child view ids that
 * AbsAdapter connects to its child click listener on each bind. Its setters return this, so calls
 * can be chained.
 */
package com.calrirel.flowerstore.common.adapter;

import android.support.annotation.StringRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.LinkedHashSet;

public class BaseViewHolder extends RecyclerView.ViewHolder {

    private final LinkedHashSet<Integer> mClickChildIdSet;

    public BaseViewHolder(View itemView) {
        super(itemView);
        itemView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        mClickChildIdSet = new LinkedHashSet<>();
    }

    public <V extends View> V getView(int resId) {
        return itemView.findViewById(resId);
    }

    public BaseViewHolder addClickChild(int resId) {
        mClickChildIdSet.add(resId);
        return this;
    }

    public LinkedHashSet<Integer> getClickChildIdSet() {
        return mClickChildIdSet;
    }

    public BaseViewHolder setText(int resId, CharSequence value) {
        View view = itemView.findViewById(resId);
        // Missing ids and views that are not TextViews are ignored.
        if (view != null && view instanceof TextView){
            ((TextView)view).setText(value);
        }
        return this;
    }

    public BaseViewHolder setText(int resId, @StringRes int value) {
        // The string resource is resolved through the item view's resources.
        return setText(resId, itemView.getResources().getString(value));
    }

    public BaseViewHolder setVisibility(int resId, int visibility) {
        // Only VISIBLE, GONE and INVISIBLE are applied; any other value leaves the view unchanged.
        if (visibility == View.VISIBLE || visibility == View.GONE || visibility == View.INVISIBLE){
            View view = itemView.findViewById(resId);
            view.setVisibility(visibility);
        }
        return this;
    }
}
