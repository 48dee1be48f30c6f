/*
 * Fetches the brand list from the server once and shows it as a vertical list, with each row
 * giving the brand's picture, its name and a three-line introduction. The adapter is built in
 * initView around the same brandList instance that loadData later refills, so the list must be
 * changed in place and the adapter then notified. Tapping the title bar's left icon closes the
 * screen.
 */
package com.calrirel.flowerstore.component.activity.home;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.BrandList;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

public class BrandLibraryActivity extends AbsActivity {

    private TitleBar titleBar;
    private RecyclerView rvBrand;
    /**
     * This exact list object is handed to the adapter, so replacing the field with a new list
     * would leave the adapter showing stale rows.
     */
    private List<BrandList> brandList = new ArrayList<>();
    private RvAdapter rvAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        rvBrand = $(R.id.rv_brand);
        rvBrand.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(brandList);
        rvBrand.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        Api.getInstance().moreBrand(HTTP_TAG, (list, error) -> {
            // A null or empty response leaves the rows already shown untouched, and the error
            // argument is ignored.
            if (list != null && list.size() > 0) {
                // The list is cleared before the new items are added so that a repeat load
                // replaces the rows instead of appending duplicates.
                brandList.clear();
                brandList.addAll(list);
                rvAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_brand_library;
    }

    private class RvAdapter extends BaseQuickAdapter<BrandList, BaseViewHolder> {

        public RvAdapter(@Nullable List<BrandList> data) {
            super(R.layout.item_article_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrandList item) {
            ImgUtils.load(helper.getView(R.id.riv_img), item.brandPic);
            helper.setText(R.id.tv_title, item.brandName);
            TextView tvAbstract = helper.getView(R.id.tv_abstract);
            // The introduction is held to exactly three lines whatever its length, so every row
            // has the same height.
            tvAbstract.setLines(3);
            tvAbstract.setText(item.brandIntroduction);
        }
    }
}
