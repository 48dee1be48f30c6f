/*
 * Builds the integral screen registered under the /activity/mine/integral route. It shows a banner
 * carousel and a two-column goods grid, both fed from one list of ten identical image URLs built
 * in initView. initView styles the two rounded buttons, configures the grid and binds both
 * adapters. initEvent then wires the title bar's back action and a detail button that routes to
 * the integral detail screen. Because initEvent reads titleBar and tvDetail, it depends on
 * initView having assigned them first.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/mine/integral")
public class IntegralActivity extends AbsActivity {

    private TitleBar titleBar;
    private RecyclerView rvGoods;
    private BGABanner banner;
    private TextView tvDetail, tvOrder;

    private RvAdapter rvAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        // The same list backs both the grid adapter and the banner, so the grid gets ten cells and
        // the banner ten pages.
        List<String> imgUrls = new ArrayList<>();
        for (int i = 0; i < 10; i++) {
            imgUrls.add("http:\\/\\/www.shop.example\\/static\\/upload\\/shop\\/adv\\/058593678515325927854671776.jpg");
        }

        titleBar = $(R.id.tb_title);
        rvGoods = $(R.id.rv_goods);
        banner = $(R.id.banner);
        tvDetail = $(R.id.tv_detail);
        tvOrder = $(R.id.tv_order);

        // Both buttons get an identical rectangle background filled with colorAccent and a corner
        // radius of 15.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).radius(15).into(tvDetail);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).radius(15).into(tvOrder);
        // Two spans per row, so the ten items fill five rows.
        rvGoods.setLayoutManager(new GridLayoutManager(this, 2));
        // Dividers are 1 dp wide in the window background colour, using the start-and-end divider
        // type.
        rvGoods.addItemDecoration(new RvDivider.Builder(this)
                .widthDp(1)
                .color(ResUtils.getColor(R.color.windowBackground))
                .type(RvDivider.DividerType.TYPE_WITH_START_END)
                .build()
        );

        rvAdapter = new RvAdapter(imgUrls);
        rvGoods.setAdapter(rvAdapter);

        // Each banner page's view is cast to ImageView and the page's URL is loaded into it. The
        // null second argument to setData passes no tip texts.
        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, view, model, position) -> ImgUtils.load((ImageView) view, model));
        banner.setData(imgUrls, null);
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

        });

        // The lambda's this is the activity, which ERouter uses as the context for navigating to
        // the detail route.
        tvDetail.setOnClickListener(v -> ERouter.getInstance().with(this).to("/activity/mine/integral/detail").go());
    }

    /**
     * Inflates item_grid_goods once for each URL in the list it is given.
     */
    private class RvAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RvAdapter(@Nullable List<String> data) {
            super(R.layout.item_grid_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {

        }

    }

    /**
     * Layout resource for this screen; initView looks up its views by id.
     */
    @Override
    public int getLayoutId() {
        return R.layout.activity_integral;
    }
}
