/*
 * Shows the details of a store received as a serialized StoreInfo under the "store" intent extra:
 * logo, name, type, three credit ratings, company, area, date, main goods, working hours and
 * phone. Without that extra it only shows a failure toast and leaves the views as the layout
 * defines them. The favorite button requires a logged-in user and the store data. After the server
 * confirms, it flips the local favorite state, adjusts the fan count and redraws both labels, as
 * StoreActivity does for its own copy.
 */
package com.calrirel.flowerstore.component.activity.store;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.StoreInfo;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;

public class StoreIntroActivity extends AbsActivity {

    private TitleBar tbTitle;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvType;
    private TextView tvLevel;
    private TextView tvFavor;
    private TextView tvFans;
    private TextView tvPercentDesc;
    private TextView tvPercentService;
    private TextView tvPercentLogistics;
    private TextView tvCompany;
    private TextView tvArea;
    private TextView tvDate;
    private TextView tvGoods;
    private TextView tvWorkTime;
    private TextView tvContact;

    /**
     * Read in initData and read again on each favorite click, so a login done after this screen
     * opened is noticed.
     */
    private User mUser;
    /**
     * Null when the "store" extra is missing, for example when StoreActivity opened this screen
     * before its own info loaded.
     */
    private StoreInfo mStore;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store_intro;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        ivLogo = $(R.id.iv_logo);
        tvName = $(R.id.tv_name);
        tvType = $(R.id.tv_type);
        tvLevel = $(R.id.tv_level);
        tvFavor = $(R.id.tv_favor);
        tvFans = $(R.id.tv_fans);
        tvPercentDesc = $(R.id.tv_percent_desc);
        tvPercentService = $(R.id.tv_percent_service);
        tvPercentLogistics = $(R.id.tv_percent_logistics);
        tvCompany = $(R.id.tv_company);
        tvArea = $(R.id.tv_area);
        tvDate = $(R.id.tv_date);
        tvGoods = $(R.id.tv_goods);
        tvWorkTime = $(R.id.tv_work_time);
        tvContact = $(R.id.tv_contact);
    }

    @Override
    public void initData() {
        mUser = mApp.getCurrentUser();
        mStore = (StoreInfo) getIntent().getSerializableExtra("store");
        if (mStore != null) {
            ImgUtils.load(ivLogo, mStore.storeAvatar);
            tvName.setText(mStore.storeName);
            tvType.setText("类型：" + mStore.scName);
            // The level label is fixed text and does not depend on the store data.
            tvLevel.setText("普通店铺");
            tvFavor.setText(mStore.isFavorate ? "已收藏" : "收藏");
            tvFans.setText(mStore.storeCollect + "粉丝");
            // Each rating line joins credit, percentText and percent with single spaces; credit
            // 4.8, text X and percent 12% give "4.8 X 12%".
            tvPercentDesc.setText(mStore.storeCredit.storeDesccredit.credit + " " + mStore.storeCredit.storeDesccredit.percentText + " " + mStore.storeCredit.storeDesccredit.percent);
            tvPercentService.setText(mStore.storeCredit.storeServicecredit.credit + " " + mStore.storeCredit.storeServicecredit.percentText + " " + mStore.storeCredit.storeServicecredit.percent);
            tvPercentLogistics.setText(mStore.storeCredit.storeDeliverycredit.credit + " " + mStore.storeCredit.storeDeliverycredit.percentText + " " + mStore.storeCredit.storeDeliverycredit.percent);
            tvCompany.setText(mStore.storeCompanyName);
            tvArea.setText(mStore.areaInfo);
            tvDate.setText(mStore.storeTimeText);
            tvGoods.setText(mStore.storeZy);
            tvWorkTime.setText(mStore.storeWorkingtime);
            tvContact.setText(mStore.storePhone);
        } else {
            LToast.normal("店铺信息获取失败");
        }
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        tvFavor.setOnClickListener(v -> {
            // Re-read on every click, so a user who logged in after this screen opened can
            // favorite without reopening it.
            mUser = mApp.getCurrentUser();
            if (mUser == null) {
                toastShort("请先登录!");
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (mStore == null) {
                LToast.normal("店铺信息获取失败");
                return;
            }
            // Uses the id carried inside the passed StoreInfo, since this screen receives no
            // separate store id.
            Api.getInstance().favorStore(HTTP_TAG, mStore.storeId, mStore.isFavorate, (isSuccess, msg) -> {
                if (isSuccess) {
                    mStore.isFavorate = !mStore.isFavorate;
                    // A blank count counts as 0; for example, unfavoriting with storeCollect "5"
                    // gives 4, and favoriting from "5" gives 6.
                    int fans = TextUtils.isEmpty(mStore.storeCollect) ? 0 : Integer.valueOf(mStore.storeCollect);
                    if (mStore.isFavorate) fans++;
                    else fans--;
                    mStore.storeCollect = "" + fans;
                    tvFavor.setText(mStore.isFavorate ? "已收藏" : "收藏");
                    tvFans.setText(mStore.storeCollect + "粉丝");
                    toastShort(mStore.isFavorate ? "收藏成功" : "取消成功");
                } else toastShort("操作失败！");
            });
        });
    }
}
