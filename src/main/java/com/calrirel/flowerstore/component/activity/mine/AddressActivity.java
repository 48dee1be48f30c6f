/*
 * Lists the user's receipt addresses and lets them be edited, deleted or set as default, or, when
 * opened with isOrder, picked for an order. The list is fetched in loadAddress and held in
 * addressList, the same list the adapter displays, so each change is made on that list and
 * followed by a notify call. Add and edit open AddAddressActivity, and this screen observes event
 * code 2003 to fetch the list again. Server results decide whether the list container or the empty
 * view is visible.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.component.adapter.AddressAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 功能描述：地址管理
 */
@Router(url = "/activity/user/address")
public class AddressActivity extends AbsActivity implements EvtObserver {
    
    private TitleBar tbTitle;
    private TextView tvAdd;
    
    private RecyclerView rvAddress;
    private AddressAdapter addressAdapter;
    /**
     * Shared with AddressAdapter by reference; it must be changed in place, not replaced, for the
     * adapter to see updates.
     */
    private List<Address> addressList = new ArrayList<>();
    private LinearLayout rlAddress;
    private LinearLayout llAddAddress;
    private LinearLayout llNoAddress;
    /**
     * Set by AddressActivityAutowired from the "isOrder" extra; false when the extra is absent.
     */
    @Autowired
    private boolean isOrder;
    private boolean isBuyPager = false;
    
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tvAdd = $(R.id.tv_add);
        llAddAddress = $(R.id.ll_add_address);
        llNoAddress = $(R.id.ll_no_address);
        rlAddress = $(R.id.rl_address);
        rvAddress = $(R.id.rv_address);
        
        DevShapeUtils
            .shape(GradientDrawable.RECTANGLE)
            .solid(R.color.white)
            .radius(10)
            .into(tvAdd);
        addressAdapter = new AddressAdapter(addressList);
        rvAddress.setLayoutManager(new LinearLayoutManager(this));
        rvAddress.setNestedScrollingEnabled(false);
        rvAddress.setAdapter(addressAdapter);
        
    }
    
    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        loadAddress();
    }
    
    private void loadAddress() {
        Api.getInstance().addressList(HTTP_TAG, (o, s) -> {
            // A null or empty result shows the empty view and leaves addressList as it was.
            if (o != null && o.size() > 0) {
                rlAddress.setVisibility(View.VISIBLE);
                llNoAddress.setVisibility(View.GONE);
                addressList.clear();
                addressList.addAll(o);
                addressAdapter.notifyDataSetChanged();
            }
            else {
                rlAddress.setVisibility(View.GONE);
                llNoAddress.setVisibility(View.VISIBLE);
            }
        });
    }
    
    @Override
    public void initEvent() {
        EvtManager.getInstance().regist(this);
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        // Both add buttons start AddAddressActivity without an "item" extra, which opens it in add
        // mode.
        tvAdd.setOnClickListener(v -> {
            startActivity(new Intent(this, AddAddressActivity.class));
        });
        llAddAddress.setOnClickListener(v -> {
            startActivity(new Intent(this, AddAddressActivity.class));
        });
        
        addressAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            Address address = addressList.get(position);
            switch (view.getId()) {
                case R.id.tv_edit:
                    // Passing the Address under "item" makes AddAddressActivity open in edit mode
                    // for it.
                    ERouter.getInstance().with(this).to("/activity/address/add/edit").param("item", address).go();
                    break;
                case R.id.tv_delete:
                    new SweetAlertDialog(this)
                        .setTitleText("提示")
                        .setContentText("确定要删除该地址吗？")
                        .setConfirmText("立即删除")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // Deletion runs only after the user confirms in the dialog.
                            deleteAddress(position);
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("点错了")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
                    break;
            }
        });
        addressAdapter.setOnCheckBoxCheckedListener(address -> {
            if (address != null) {
                loading("正在设置...");
                // The new default is sent to the server first; local isDefault flags change only
                // after success.
                Api.getInstance().modifyDefaultAddr(HTTP_TAG, address.addressId,
                    (success, s) -> {
                        dismiss();
                        toastShort(s);
                        if (success) {
                            // After success, the addresses whose addressId equals the chosen one
                            // get "1" and every other gets "0", so the list shows a single
                            // default.
                            for (int i = 0; i < addressList.size(); i++) {
                                if (address.addressId.equals(addressList.get(i).addressId)) {
                                    addressList.get(i).isDefault = "1";
                                }
                                else {
                                    addressList.get(i).isDefault = "0";
                                }
                            }
                            // RecyclerView throws if its adapter is notified while it computes
                            // layout, so the refresh runs only when the list is idle and not
                            // laying out.
                            if (rvAddress.getScrollState() == RecyclerView.SCROLL_STATE_IDLE && !rvAddress.isComputingLayout()) {
                                addressAdapter.notifyDataSetChanged();
                            }
                        }
                    });
            }
        });
        addressAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Row taps act only in order mode: the chosen address is posted in a Bundle under
            // "addr" with ADD_ADDRESS, and the screen closes.
            if (isOrder) {
                Address address = addressList.get(position);
                Bundle bundle = new Bundle();
                bundle.putSerializable("addr", address);
                EvtManager.getInstance().notifyEvt(EvtCodeConst.ADD_ADDRESS, bundle);
                finish();
            }
        });
    }
    
    private void deleteAddress(int position) {
        // The Address is taken before the request and removed by object in the callback, not by
        // index.
        Address address = addressList.get(position);
        loading("正在删除...");
        Api.getInstance().delAddress(HTTP_TAG, address.addressId, (success, s) -> {
            dismiss();
            toastShort(s);
            if (success) {
                addressList.remove(address);
                addressAdapter.notifyDataSetChanged();
                // When the last address is deleted the list is hidden and the empty view shown.
                if (addressList.size() <= 0) {
                    rlAddress.setVisibility(View.GONE);
                    llNoAddress.setVisibility(View.VISIBLE);
                }
            }
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_address;
    }
    
    @Override
    public void notifyEvt(int code, Bundle bundle) {
        // Every event delivered here reloads the whole list; the code is not checked.
        loadAddress();
    }
    
    @Override
    public int[] getEvtCode() {
        // Only code 2003 is subscribed, so it is the one event that triggers a reload.
        return new int[]{
            2003,
        };
    }
    
}
