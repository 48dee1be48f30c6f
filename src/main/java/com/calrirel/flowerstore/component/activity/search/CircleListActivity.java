/*
 * Searches circles by a keyword received through ERouter at "/activity/search/list" and lists the
 * results. initData first injects keyWord, puts it in the search bar as a hint, then calls
 * searchCircle. A non-empty result is copied into circleList, the list the adapter already holds.
 * A null or empty result shows the no-data text instead. Tapping the search bar opens
 * SearchCircleActivity and finishes this screen. Tapping a row routes to the circle detail page
 * with that circle's id and name.
 */
package com.calrirel.flowerstore.component.activity.search;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/search/list")
public class CircleListActivity extends AbsActivity {

    /**
     * The same list instance is passed to RvAdapter, so it is refilled in place and never
     * reassigned.
     */
    private List<Circle> circleList = new ArrayList<>();
    private RvAdapter rvAdapter;

    private LinearLayout llTitleBar;
    private ImageView icBack;
    private LinearLayout llSearch;
    private RecyclerView rvCircle;
    private TextView tvNoData;
    private TextView etSearch;
    @Autowired
    private String keyWord;

    @Override
    public int getLayoutId() {
        return R.layout.activity_ciecle_list;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_title_bar));

        llTitleBar = $(R.id.ll_title_bar);
        icBack = $(R.id.iv_back);
        llSearch = $(R.id.ll_search);
        rvCircle = $(R.id.rv_circle);
        tvNoData = $(R.id.tv_no);
        etSearch = $(R.id.et_search);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.alpha)
                .radius(8F)
                .into(llSearch);
        rvCircle.setLayoutManager(new LinearLayoutManager(this));
        // Built once here. initEvent sets the click listener on it, so initView must run before
        // initEvent.
        rvAdapter = new RvAdapter(circleList);
        rvCircle.setAdapter(rvAdapter);

    }

    @Override
    public void initData() {
        // Injection must come before setHint and loadData, both of which read keyWord.
        ERouter.getInstance().inject(this);
        etSearch.setHint(keyWord);
        loadData();
    }

    private void loadData() {
        loading("正在搜索...");
        // The callback's circleList parameter shadows the field. Results are copied into
        // this.circleList with clear and addAll so the adapter's reference stays valid. On failure
        // the earlier rows are left as they were and only tvNoData is shown.
        Api.getInstance().searchCircle(HTTP_TAG, keyWord, (circleList, errorMsg) -> {
            dismiss();
            if (circleList != null && circleList.size() > 0) {
                this.circleList.clear();
                this.circleList.addAll(circleList);
                rvAdapter.notifyDataSetChanged();
            } else {
                tvNoData.setVisibility(View.VISIBLE);
            }

        });
    }

    @Override
    public void initEvent() {
        icBack.setOnClickListener(v -> finish());
        llSearch.setOnClickListener(v -> {
            startActivity(new Intent(this, SearchCircleActivity.class));
            // Finishing here means going back from the new search page skips this result list.
            this.finish();
        });
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            // position indexes circleList, which is the adapter's own data list, so the row and
            // the circle always match.
            String circleId = circleList.get(position).circleId;
            String circleTitle = circleList.get(position).circleName;
            ERouter
                    .getInstance()
                    .with(this)
                    .to("/activity/circle/detail")
                    .param("circleId", circleId)
                    .param("circleName", circleTitle)
                    .go();
        });
    }

    private class RvAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

        public RvAdapter(@Nullable List<Circle> data) {
            super(R.layout.item_circle_rv, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, Circle item) {
            // Fills one row from a Circle: image, name, description, and the two count fields.
            ImgUtils.load(helper.getView(R.id.riv_img), item.circleImg);
            helper.setText(R.id.tv_title, item.circleName);
            helper.setText(R.id.tv_abs, item.circleDesc);
            helper.setText(R.id.tv_comment, item.circleManCount);
            helper.setText(R.id.tv_post_count, item.circlePostCount);
        }
    }
}
