/*
 * Bottom popup that hosts an AreaSelector for picking a province, then a city, then a county,
 * loading each level on demand through Api.areaData. Provinces are requested with parent id 0, and
 * cities and counties with the areaId of the chosen parent. The selection listener stores each
 * level in the three fields and closes the popup once a county is chosen. Every dismissal reports
 * the stored selection to the completion listener and cancels the requests tagged with HTTP_TAG.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Area;
import com.calrirel.flowerstore.common.widget.AreaSelector;
import com.calrirel.flowerstore.common.widget.pop.base.BasePopup;
import com.lzy.okgo.OkGo;
import com.belvabex.utils.core.ViewUtils;

/**
 * 地区选择器
 *
 */
public class AreaSelectorPop extends BasePopup {
    /**
     * Tag derived from this instance's hash code, so that cancelTag in dismiss targets the
     * requests this popup started.
     */
    protected final String HTTP_TAG = "http_tag_" + hashCode();
    private final AreaSelector asArea;

    private Area mProvince;
    private Area mCity;
    private Area mCounty;

    /**
     * 初始化AreaSelector，显示省份列表
     */
    public AreaSelectorPop(Activity activity, View parent) {
        super(activity, parent);
        setHeight(ViewUtils.dp2px(320));

        View view = LayoutInflater.from(mActivity).inflate(R.layout.widget_pop_area_selector, null);
        asArea = view.findViewById(R.id.as_area);

        setContentView(view);
        setAnimationStyle(R.style.BottomPopAnimation);

        // Held so the selection listener below can close the popup.
        final BasePopup pop = this;
        asArea.setAreaProvider(new AreaSelector.AreaProvider() {
            @Override
            public void provideProvinces(AreaSelector.AreaProvider.AreaSender sender) {
                Api.getInstance().areaData(0, HTTP_TAG, (area, msg) ->
                        sender.send(area)
                );
            }

            @Override
            public void provideCities(Area province, AreaSelector.AreaProvider.AreaSender sender) {
                // With no province there is nothing to load, and the sender is not called.
                if (province == null) return;
                Api.getInstance().areaData(province.areaId, HTTP_TAG, (area, msg) ->
                        sender.send(area)
                );
            }

            @Override
            public void provideCounties(Area city, AreaSelector.AreaProvider.AreaSender sender) {
                if (city == null) return;
                Api.getInstance().areaData(city.areaId, HTTP_TAG, (area, msg) ->
                        sender.send(area)
                );
            }
        }).setOnAreaSelectedListener((province, city, county) -> {
            mProvince = province;
            mCity = city;
            mCounty = county;
            // Only a county completes the choice; picking just a province or a city keeps the
            // popup open. Dismissing here also triggers the completion listener.
            if (county != null) {
                pop.dismiss();
            }
        });
    }

    public void toggle() {
        toggle(true);
    }

    public void toggle(boolean alpha) {
        if (!isShowing()) {
            showAtLocation(mParent, Gravity.BOTTOM, 0, 0);
            if (alpha) {
                backgroundAlpha(0.4f);
            }
        } else {
            dismiss();
        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
        // Fires on every dismissal, including a toggle or close before a county is picked, so any
        // of the three areas may be null.
        if (mListener != null) {
            mListener.onSelected(mProvince, mCity, mCounty);
        }
        // Cancels requests still pending so their responses do not feed the selector after it is
        // closed.
        OkGo.getInstance().cancelTag(HTTP_TAG);
    }

    private OnSelectorCompleteListener mListener;

    public AreaSelectorPop setOnSelectorCompleteListener(OnSelectorCompleteListener listener) {
        this.mListener = listener;
        return AreaSelectorPop.this;
    }

    public interface OnSelectorCompleteListener {
        void onSelected(Area province, Area city, Area county);
    }
}
