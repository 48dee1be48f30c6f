/*
 * Shows one points-store item: image, name, tag line, price in points plus cash, sales count, an
 * HTML description in a WebView and a four-column grid of recommended items. initData lets the
 * router set goodsId from the intent, then loadData fetches the detail, keeps it in mDetail and
 * calls sync to fill the views. The buy button and the recommended cells depend on that state. Buy
 * does nothing until mDetail is set, and a recommended cell opens another instance of this screen
 * for its own pgoodsId.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import android.annotation.SuppressLint;
import android.os.Build;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.IntegralGoodsDetail;
import com.calrirel.flowerstore.common.helper.WebHelper;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.common.widget.pop.BuyGoodsPop;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 积分商城商品详情
 */
@Router(url = "/activity/mine/integral/goods/detail")
public class IntegralGoodsDetailActivity extends AbsActivity {
    private TitleBar titleBar;
    private ImageView ivImg;
    private TextView tvGoodsName;
    private TextView tvGoodsAbstract;
    private TextView tvGoodsPrice;
    private TextView tvSaleNum;
    private RecyclerView rvHot;
    private TextView tvBuy;
    private WebView webView;
    private SaleItemsAdapter rvAdapter;
    private WebHelper mHelper;
    /**
     * Last detail loaded. It is null until a request succeeds, and the buy handler checks for that
     * before using it.
     */
    private IntegralGoodsDetail mDetail;

    @Autowired
    private String goodsId;
    /**
     * Backing list of the recommendation grid. sync refills it in place, so the adapter built on
     * it sees the change.
     */
    private List<IntegralGoodsDetail.Prodinfo> list = new ArrayList<>();

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public void initView() {
        //设置沉浸式状态栏
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        ivImg = $(R.id.iv_img);
        tvGoodsName = $(R.id.tv_goods_name);
        tvGoodsAbstract = $(R.id.tv_goods_abstract);
        tvGoodsPrice = $(R.id.tv_goods_price);
        tvSaleNum = $(R.id.tv_sale_num);
        rvHot = $(R.id.rv_hot);
        tvBuy = $(R.id.tv_buy);
        webView = $(R.id.webView);
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        mHelper = new WebHelper(this, webView);
        //不可以在webView中滚动
        webView.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        webView.clearFocus();
        // setNestedScrollingEnabled on View exists only from Lollipop, hence the version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }
        //处理rv
        rvHot.setLayoutManager(new GridLayoutManager(this,4));
        rvAdapter = new SaleItemsAdapter(list);
        rvHot.setNestedScrollingEnabled(false);
        rvHot.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // goodsId must be injected before loadData uses it in the request.
        ERouter.getInstance().inject(this);
        loadData();
    }

    private void loadData() {
        // Only a non-null result is kept. On failure nothing is shown and mDetail stays as it was,
        // so after a failed first load the buy button does nothing.
        Api.getInstance().integralGoodsDetail(HTTP_TAG,goodsId,(goodsDetail,errMsg) -> {
            if(goodsDetail != null) {
                mDetail = goodsDetail;
                sync();
            }
        });
    }

    /**
     * Copies mDetail into the views and expects both mDetail and its prodinfo to be set. For 15
     * points and 35.00 cash the price reads "15积分 + ¥ 35.00", and a sales number of 120 reads "销量:
     * 120".
     */
    private void sync(){
        ImgUtils.load(ivImg,mDetail.prodinfo.pgoodsImage);
        tvGoodsName.setText(mDetail.prodinfo.pgoodsName);
        tvGoodsPrice.setText(mDetail.prodinfo.pgoodsPoints + "积分 + ¥ " + mDetail.prodinfo.pgoodsNeedPrice);
        tvSaleNum.setText("销量: " + mDetail.prodinfo.pgoodsSalenum);
        //摘要信息
        if(TextUtils.isEmpty(mDetail.prodinfo.pgoodsTag))
            tvGoodsAbstract.setVisibility(View.GONE);
        else {
            tvGoodsAbstract.setVisibility(View.VISIBLE);
            tvGoodsAbstract.setText(mDetail.prodinfo.pgoodsTag);
        }
        //热门推荐
        if(!CollectionUtils.isEmpty(mDetail.recommendPointsprod)) {
            $(R.id.ll_hot).setVisibility(View.VISIBLE);
            list.clear();
            list.addAll(mDetail.recommendPointsprod);
            rvAdapter.notifyDataSetChanged();
        } else $(R.id.ll_hot).setVisibility(View.GONE);

        //处理html代码
        if(!TextUtils.isEmpty(mDetail.prodinfo.pgoodsBody)){
            mHelper.loadData(mDetail.prodinfo.pgoodsBody);
        }
    }


    @Override
    public void initEvent() {
        //标题点击
        titleBar.setOnTitleBarListener(
          new TitleBar.OnTitleBarListener() {
              @Override
              public void leftIconClick(View leftIcon) {
                  finish();
              }
          }
        );
        //购买
        tvBuy.setOnClickListener(v -> {
            //详情未加载时不弹出
            if(mDetail == null) return;
            // The popup is given the loaded product info and the buy button view.
            new BuyGoodsPop(this,mDetail.prodinfo,tvBuy).toggle();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_integral_goods_detail;
    }

    //适配器
    private class SaleItemsAdapter extends BaseQuickAdapter<IntegralGoodsDetail.Prodinfo,BaseViewHolder> {

        public SaleItemsAdapter(List<IntegralGoodsDetail.Prodinfo> data) {
            super(R.layout.vlayout_commend,data);
        }

        /**
         * Binds one recommended item with the same price format as the header. A click on ll_view
         * opens this same route with the item's pgoodsId, which opens a new detail screen.
         */
        @Override
        protected void convert(BaseViewHolder helper,IntegralGoodsDetail.Prodinfo item) {
            //处理图片
            ImgUtils.load(helper.getView(R.id.iv_img),item.pgoodsImage);
            //处理标题
            helper.setText(R.id.tv_goods_name,item.pgoodsName);
            //处理价格
            helper.setText(R.id.tv_goods_price,item.pgoodsPoints + "积分 + ¥ " + item.pgoodsNeedPrice);
            //跳转详情
            helper.getView(R.id.ll_view).setOnClickListener(
                    v -> ERouter.getInstance()
                                .with(IntegralGoodsDetailActivity.this)
                                .to("/activity/mine/integral/goods/detail")
                                .param("goodsId",item.pgoodsId)
                                .go());
        }
    }
}
