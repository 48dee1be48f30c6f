/*
 * Binds each address into an item_address_rv row and shows whether it is the default address
 * through a checkbox, a label and a marker view. The area text is built by splitting areaInfo on
 * '+' and joining the parts with spaces in front of the street address. Edit and delete taps are
 * registered as child clicks for the base adapter's child-click handling. Checking the box passes
 * the row's Address to the listener set through setOnCheckBoxCheckedListener, while unchecking
 * reports nothing.
 */
package com.calrirel.flowerstore.component.adapter;

import android.view.View;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.widget.CheckBox;

import java.util.List;

/**
 * 地址适配器
 */
public class AddressAdapter extends BaseQuickAdapter<Address, BaseViewHolder> {

    /**
     * 监听器
     */
    private OnCheckBoxCheckedListener mListener;

    /**
     * 构造器
     *
     * @param data 数据集
     */
    public AddressAdapter(List<Address> data) {
        super(R.layout.item_address_rv, data);
    }

    @Override
    protected void convert(BaseViewHolder helper, Address item) {
        TextView tv_def = helper.getView(R.id.tv_deft_addr);
        CheckBox cbDefault = helper.getView(R.id.cb_default);
        // The '+' is escaped because split takes a regex; for example "A+B+C" yields "A B C " and
        // the trailing space then separates it from item.address.
        String[] areaInfo = item.areaInfo.split("\\+");
        String strAddress = "";
        for (String s : areaInfo) {
            strAddress += s + " ";
        }
        helper.setText(R.id.tv_username, item.trueName);
        helper.setText(R.id.tv_mobile, item.mobPhone);
        helper.setText(R.id.tv_address_info, strAddress + item.address);

        helper.addOnClickListener(R.id.tv_edit).addOnClickListener(R.id.tv_delete);

        // A reused row's box still holds the previous address's listener; binding must send nothing.
        cbDefault.setOnCheckedChangeListener(null);
        // Only "0" and "1" are handled, so any other isDefault value leaves the box, label and
        // marker as the reused row last had them.
        if ("0".equals(item.isDefault)) {
            cbDefault.setChecked(false);
            helper.setText(R.id.tv_defl, "设置默认地址");
            tv_def.setVisibility(View.GONE);
        } else if ("1".equals(item.isDefault)) {
            cbDefault.setChecked(true);
            helper.setText(R.id.tv_defl, "当前默认地址");
            tv_def.setVisibility(View.VISIBLE);
        }

        // Attached after setChecked, so binding never fires it; mListener is read at tap time, so
        // a listener set after binding is still used.
        cbDefault.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (mListener != null && isChecked) {
                mListener.onCheckData(item);
            }
        });
    }

    /**
     * checkBox 点击选中监听器
     */
    public interface OnCheckBoxCheckedListener {
        /**
         * Receives the Address whose box was just checked.
         */
        void onCheckData(Address address);
    }

    /**
     * 设置监听器
     *
     * @param listener 监听器
     */
    public void setOnCheckBoxCheckedListener(OnCheckBoxCheckedListener listener) {
        this.mListener = listener;
    }
}
