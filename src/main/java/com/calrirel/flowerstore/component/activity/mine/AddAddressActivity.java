/*
 * Shows a form for adding a new receipt address or editing one passed in as the routed item extra,
 * and sends it through Api. initData injects item first; when it is present the form is prefilled
 * and flag switches saving to the edit request. The area text and the ids sent to the server come
 * from AreaSelectorPop's callback. In edit mode, when no new area was picked, they fall back to
 * the values stored on item. On a successful save it posts RECEIPT_ADDRESS_ADDED_EDITED so other
 * screens can reload, then closes.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Address;
import com.calrirel.flowerstore.common.entity.Area;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.widget.CheckBox;
import com.calrirel.flowerstore.common.widget.pop.AreaSelectorPop;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.RegexUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.LClearEditText;

@Router(url = "/activity/address/add/edit")
public class AddAddressActivity extends AbsActivity {
    
    private InputMethodManager mImm;
    /**
     * True only in edit mode; set in initData when an Address was injected, and read by the save
     * handler to choose editAddress over addAddress.
     */
    private boolean flag = false;
    
    private TitleBar tbTitle;
    private TextView tvSave;
    private TextView tvArea;
    private LClearEditText etAddress;
    private LClearEditText etPhone;
    private LClearEditText etName;
    private CheckBox cbDefault;
    
    /**
     * Filled by ERouter.inject through AddAddressActivityAutowired from the "item" extra; null
     * when the screen is opened without one, which means add mode.
     */
    @Autowired
    private Address item;
    
    private Area mProvince;
    private Area mCity;
    private Area mCounty;
    /**
     * areaId holds the province id and cityId the city id, both as strings from the selector
     * callback; each stays null until a level is returned for it.
     */
    private String areaId;
    private User mUser;
    private String cityId;
    /**
     * Space-separated area names built by the selector callback and sent as areaInfo; in edit mode
     * it is replaced by item.areaInfo when no area was picked.
     */
    private String areaInfo;
    
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        tvSave = $(R.id.tv_save);
        tvArea = $(R.id.tv_area);
        etAddress = $(R.id.et_address);
        etPhone = $(R.id.et_phone);
        etName = $(R.id.et_name);
        cbDefault = $(R.id.cb_default);
        
        DevShapeUtils
            .shape(GradientDrawable.RECTANGLE)
            .solid(R.color.colorOrange)
            .radius(10)
            .into(tvSave);
    }
    
    @Override
    public void initData() {
        // Injection must run before item is read below, otherwise edit mode would never be
        // detected.
        ERouter.getInstance().inject(this);
        mUser = mApp.getCurrentUser();
        if (item != null) {
            flag = true;
            tbTitle.setTitle("编辑地址");
            etName.setText(item.trueName);
            // The cursor is moved to the end of the prefilled text so typing continues after it.
            etName.setSelection(item.trueName.length());
            etPhone.setText(item.mobPhone);
            etPhone.setSelection(item.mobPhone.length());
            tvSave.setText("修改");
            
            StringBuilder sb1 = new StringBuilder();
            // Stored area info joins its parts with '+'; for display each part is followed by a
            // space, e.g. "A+B+C" shows as "A B C ".
            String[] split = item.areaInfo.split("\\+");
            for (String s : split) {
                sb1.append(s + " ");
            }
            tvArea.setText(sb1.toString());
            etAddress.setText(item.address);
            // Only the exact string "0" leaves the box unchecked; any other value, including null,
            // checks it.
            if ("0".equals(item.isDefault)) {
                cbDefault.setChecked(false);
            }
            else {
                cbDefault.setChecked(true);
            }
        }
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // The request is posted 100 ms later rather than called at once, so it runs after the
        // window is laid out.
        getWindow().getDecorView().postDelayed(() -> {
            if (mImm != null) {
                mImm.showSoftInput(etName, InputMethodManager.SHOW_FORCED);//显示
            }
        }, 100);
    }
    
    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        
        tvArea.setOnClickListener(v -> {
            // The keyboard is hidden before the area popup is opened over the root layout.
            if (mImm != null) {
                mImm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
            }
            new AreaSelectorPop(this, $(R.id.ll_root))
                .setOnSelectorCompleteListener((mProvince, mCity, mCounty) -> {
                    this.mProvince = mProvince;
                    this.mCity = mCity;
                    this.mCounty = mCounty;
                    StringBuilder sb = new StringBuilder();
                    // Each level is optional: a null province leaves areaId as it was, a null city
                    // leaves cityId as it was, and the text holds only the levels returned, e.g.
                    // province and city only gives "P C ".
                    if (this.mProvince != null) {
                        areaId = String.valueOf(this.mProvince.areaId);
                        sb.append(this.mProvince.areaName + " ");
                    }
                    if (this.mCity != null) {
                        cityId = String.valueOf(this.mCity.areaId);
                        sb.append(this.mCity.areaName + " ");
                    }
                    if (this.mCounty != null) {
                        sb.append(this.mCounty.areaName);
                    }
                    areaInfo = sb.toString();
                    tvArea.setText(areaInfo);
                }).toggle();
        });
        
        tvSave.setOnClickListener(v -> {
            String receiver = etName.getText().toString().trim();
            String phone = etPhone.getText().toString().trim();
            String address = etAddress.getText().toString().trim();
            // The check below uses the displayed text, not areaId, so it passes whenever any area
            // text is shown, including the prefilled text in edit mode.
            String area = tvArea.getText().toString();
            String isDefault = cbDefault.isChecked() ? "1" : "0";
            // Checks run in the order receiver, phone, area, detail address; the first failure
            // shows a toast and stops the save.
            if (TextUtils.isEmpty(receiver)) {
                toastShort("收货人不能为空");
                return;
            }
            if (!RegexUtils.isMobile(phone)) {
                toastShort("输入正确的手机号码");
                return;
            }
            if (TextUtils.isEmpty(area)) {
                toastShort("地区不能为空");
                return;
            }
            if (TextUtils.isEmpty(address)) {
                toastShort("详细地址不能为空");
                return;
            }
            if (flag) {
                // An empty areaId means no area was picked on this screen, so the ids and info
                // stored on item are reused and the saved area stays as it was.
                if (TextUtils.isEmpty(areaId)) {
                    areaId = item.areaId;
                    cityId = item.cityId;
                    areaInfo = item.areaInfo;
                }
                // 编辑
                loading("正在修改...");
                Api.getInstance().editAddress(HTTP_TAG, item.addressId, receiver, phone,
                    areaId, cityId, areaInfo, address, isDefault, (success, msg) -> {
                        // The loading dialog is closed and the server message shown on success and
                        // failure alike; only success notifies listeners and closes the screen.
                        dismiss();
                        toastShort(msg);
                        if (success) {
                            EvtManager.getInstance().notifyEvt(EvtCodeConst.RECEIPT_ADDRESS_ADDED_EDITED);
                            finish();
                        }
                    });
            }
            else {
                // 添加
                loading("正在添加...");
                Api.getInstance().addAddress(HTTP_TAG, receiver, phone, areaId, cityId, areaInfo, address, isDefault,
                    (success, msg) -> {
                        dismiss();
                        toastShort(msg);
                        if (success) {
                            EvtManager.getInstance().notifyEvt(EvtCodeConst.RECEIPT_ADDRESS_ADDED_EDITED);
                            finish();
                        }
                    });
            }
        });
    }
    
    @Override
    public int getLayoutId() {
        return R.layout.activity_add_address;
    }
    
    @Override
    protected void onPause() {
        // The keyboard is hidden both here and in onStop whenever the screen leaves the
        // foreground.
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        }
        super.onPause();
    }
    
    @Override
    protected void onStop() {
        if (mImm != null) {
            mImm.hideSoftInputFromWindow(etName.getWindowToken(), 0);
        }
        super.onStop();
    }
    
}
