/*
 * Builds a filter panel where the user picks tags for area, service, goods type and store type,
 * and types a minimum and maximum price. The constructor finds the views, then initData fills the
 * two fixed string lists. Only when the passed condition has both an area list and a service list
 * does initAdapter bind all four tag layouts. Reset rebuilds the adapters and clears the prices.
 * Confirm turns each tag selection into an id or a one-based index string, hands everything to the
 * OnSubmitListener, and leaves the popup open.
 */
package com.calrirel.flowerstore.common.widget.pop;

import android.app.Activity;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.FilterArea;
import com.calrirel.flowerstore.common.entity.FilterCondition;
import com.calrirel.flowerstore.common.entity.FilterService;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.utils.core.ToastUtils;
import com.zhy.view.flowlayout.FlowLayout;
import com.zhy.view.flowlayout.TagAdapter;
import com.zhy.view.flowlayout.TagFlowLayout;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import mehdi.sakout.fancybuttons.FancyButton;

import razerdp.basepopup.BasePopupWindow;

public class FilterPopup extends BasePopupWindow implements View.OnClickListener {

    private final TagFlowLayout tflArea, tflService, tflGoodsType, tflStoreType;
    private final EditText etMinPrice, etMaxPrice;

    /**
     * Source of the area and service tags. It may be null, in which case no adapters are bound and
     * confirm reports a null area and service.
     */
    private final FilterCondition mCondition;
    private final List<String> mGoodsTypes = new ArrayList<>();
    private final List<String> mStoreTypes = new ArrayList<>();

    /**
     * These four fields hold the values built by the last confirm; each is overwritten on every
     * confirm and is null when nothing was chosen.
     */
    private String mArea;  // areaId
    private String mService;// id
    private String mGoodsType;
    private String mStoreType;

    private OnSubmitListener mListener;

    public FilterPopup(Activity context, FilterCondition condition) {
        super(context);

        mCondition = condition;

        // findViewById searches the layout returned by onCreatePopupView, which the base
        // constructor has already built by this point.
        FancyButton btnReset = (FancyButton) findViewById(R.id.btn_reset);
        FancyButton btnConfirm = (FancyButton) findViewById(R.id.btn_confirm);

        tflArea = (TagFlowLayout) findViewById(R.id.tfl_area);
        tflService = (TagFlowLayout) findViewById(R.id.tfl_service);
        tflGoodsType = (TagFlowLayout) findViewById(R.id.tfl_goods_type);
        tflStoreType = (TagFlowLayout) findViewById(R.id.tfl_store_type);

        etMinPrice = (EditText) findViewById(R.id.et_min_price);
        etMaxPrice = (EditText) findViewById(R.id.et_max_price);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.alpha).radius(8).into(etMaxPrice);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.alpha).radius(8).into(etMinPrice);

        setViewClickListener(this, btnReset);
        setViewClickListener(this, btnConfirm);

        // initData must run after the flow layouts are assigned, because initAdapter sets adapters
        // on them.
        initData();
    }

    /**
     * The goods and store lists are filled before the null checks, so they exist even on an early
     * return. An early return shows a toast and leaves all four layouts without adapters, so
     * nothing can be selected.
     */
    private void initData() {
        mGoodsTypes.add("赠品");
        mGoodsTypes.add("抢购");
        mGoodsTypes.add("限时折扣");
        mGoodsTypes.add("虚拟");

        mStoreTypes.add("平台自营");

        if (mCondition == null) {
            ToastUtils.shortT("数据获取失败");
            return;
        }
        if (mCondition.areaList == null) {
            ToastUtils.shortT("地区数据获取失败");
            return;
        }
        if (mCondition.service == null) {
            ToastUtils.shortT("服务数据获取失败");
            return;
        }

        initAdapter();
    }

    /**
     * Each call installs fresh adapters, and TagFlowLayout clears its selected set when an adapter
     * is set; this is how reset drops the chosen tags. The tag position in each layout equals the
     * index in the list passed here, which getSelected relies on.
     */
    private void initAdapter() {
        tflArea.setAdapter(new TagAdapter<FilterArea>(mCondition.areaList) {
            @Override
            public View getView(FlowLayout parent, int position, FilterArea s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_flow_layout, tflArea, false);
                tv.setText(s.areaName);
                return tv;
            }
        });

        tflService.setAdapter(new TagAdapter<FilterService>(mCondition.service) {
            @Override
            public View getView(FlowLayout parent, int position, FilterService s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_flow_layout, tflService, false);
                // A null service entry, or one without a name, still yields an empty tag that
                // takes a position, so positions stay aligned with the service list.
                if (s == null || TextUtils.isEmpty(s.name)) {
                    return tv;
                }
                tv.setText(s.name);
                return tv;
            }
        });

        tflGoodsType.setAdapter(new TagAdapter<String>(mGoodsTypes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_flow_layout, tflService, false);
                tv.setText(s);
                return tv;
            }
        });

        tflStoreType.setAdapter(new TagAdapter<String>(mStoreTypes) {
            @Override
            public View getView(FlowLayout parent, int position, String s) {
                TextView tv = (TextView) LayoutInflater.from(getContext()).inflate(R.layout.item_text_flow_layout, tflService, false);
                tv.setText(s);
                return tv;
            }
        });
    }


    /**
     * The set holds only the animation loaded from pull_in_right, played on the view returned by
     * initAnimaView.
     */
    @Override
    protected Animation initShowAnimation() {
        AnimationSet set = new AnimationSet(false);
        Animation animation = AnimationUtils.loadAnimation(getContext(), R.anim.pull_in_right);
        set.addAnimation(animation);
        return set;
    }

    /**
     * The whole popup view is returned as the click-to-dismiss area.
     */
    @Override
    public View getClickToDismissView() {
        return getPopupWindowView();
    }

    @Override
    public View onCreatePopupView() {
        return createPopupById(R.layout.pop_filter);
    }

    @Override
    public View initAnimaView() {
        return findViewById(R.id.content);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_reset:
                // Rebuilding is skipped under the same conditions initData rejects, since
                // initAdapter reads both lists.
                if (mCondition != null && mCondition.areaList != null && mCondition.service != null) {
                    initAdapter();
                }
                etMinPrice.setText("");
                etMaxPrice.setText("");
                break;
            case R.id.btn_confirm:
                // getSelected maps the selected tag position back to its list element; with no
                // selection or no condition the area id is null.
                FilterArea area = mCondition == null ? null : getSelected(tflArea, mCondition.areaList);
                if (area != null) {
                    mArea = area.areaId;  // 地区编号
                } else {
                    mArea = null;
                }

                FilterService service = mCondition == null ? null : getSelected(tflService, mCondition.service);
                if (service != null) {
                    mService = service.id;// 服务ID
                } else {
                    mService = null;
                }

                // Index -1 for no selection becomes 0 and is turned into null below; otherwise the
                // value is one-based. For example, the third goods tag (index 2) gives "3" and the
                // only store tag gives "1".
                mGoodsType = (getSelectedIndex(tflGoodsType, mGoodsTypes) + 1) + "";// 特色类型 1 赠品..
                mStoreType = (getSelectedIndex(tflStoreType, mStoreTypes) + 1) + "";// 店铺类型 1 平台自营

                mGoodsType = "0".equals(mGoodsType) ? null : mGoodsType;
                mStoreType = "0".equals(mStoreType) ? null : mStoreType;

                // Prices are passed as raw text, so either may be empty. The popup is not
                // dismissed here.
                if (mListener != null) {
                    mListener.onSubmit(mArea, mService, mGoodsType, mStoreType,
                            etMinPrice.getText().toString(), etMaxPrice.getText().toString());
                }
                break;
        }
    }

    public void setOnSubmitListener(OnSubmitListener listener) {
        mListener = listener;
    }

    /**
     * 获取选中的数据
     *
     * @param flow TagFlowLayout
     * @param data 源数据
     * @param <T>  数据类型
     * @return 选中的数据
     */
    private <T> T getSelected(TagFlowLayout flow, List<T> data) {
        // Returns null when nothing is selected; otherwise the position indexes the same list the
        // adapter was built from.
        int selected = getSelectedIndex(flow, data);
        if (selected < 0) {
            return null;
        }
        return data.get(selected);
    }

    /**
     * Returns the first position the selected set's iterator yields, so if several tags are
     * selected the choice follows set order; -1 means no set or an empty one.
     */
    private <T> int getSelectedIndex(TagFlowLayout flow, List<T> data) {
        Set<Integer> selectedList = flow.getSelectedList();
        if (selectedList == null || selectedList.size() <= 0) {
            return -1;
        }
        Iterator<Integer> iterator = selectedList.iterator();
        return iterator.next();
    }

    public interface OnSubmitListener {
        void onSubmit(String area, String service, String goodsType, String storeType, String minPrice, String maxPrice);
    }
}
