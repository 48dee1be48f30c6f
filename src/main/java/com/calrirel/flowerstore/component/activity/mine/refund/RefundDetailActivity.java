/*
 * Shows the details of one refund. initData injects refundId from the Intent and requests the
 * refund detail. When it arrives, the reply is kept in rd, its refund fields are written into the
 * text views, and its picture list is shown in a four-column grid through RvImgAdapter. The views
 * read here are bound in initView.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.RefundDetail;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.List;

/**
 * 类描述：退款详情
 */
@Router(url = "/activity/mine/refund/detail")
public class RefundDetailActivity extends AbsActivity {

    /**
     * Set by the router injection in initData; every later use depends on that call having run
     * first.
     */
    @Autowired
    private String refundId;

    private TitleBar titleBarView;
    private TextView tvRefundSn;
    private TextView tvReasonInfo;
    private TextView tvRefundAmount;
    private TextView tvBuyerMessage;
    private TextView tvSellerState;
    private TextView tvSellerMessage;
    private TextView tvAdminState;
    private TextView tvAdminMessage;
    private RecyclerView recyclerView;

    /**
     * The last detail received; null until the request returns a non-null result.
     */
    private RefundDetail rd;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBarView = $(R.id.tb_title);
        tvRefundSn = $(R.id.tv_refund_sn);
        tvReasonInfo = $(R.id.tv_reason_info);
        tvRefundAmount = $(R.id.tv_refund_amount);
        tvBuyerMessage = $(R.id.tv_buyer_message);
        tvSellerState = $(R.id.tv_seller_state);
        tvSellerMessage = $(R.id.tv_seller_message);
        tvAdminState = $(R.id.tv_admin_state);
        tvAdminMessage = $(R.id.tv_admin_message);
        recyclerView = $(R.id.recyclerView);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        toastShort(refundId);

        loadData();

    }

    private void loadData() {
        Api.getInstance().refundDetail(HTTP_TAG, refundId, (obj, msg) -> {
            // A null reply leaves every field as the layout defines it and adds no picture grid.
            if (obj != null) {
                rd = obj;
                tvRefundSn.setText(rd.refund.refundSn);
                tvReasonInfo.setText(rd.refund.reasonInfo);
                // The amount gets a full-width yen sign as its currency prefix, for example an
                // amount of 12.5 shows as "￥12.5".
                tvRefundAmount.setText("\uffe5" + rd.refund.refundAmount);
                tvBuyerMessage.setText(rd.refund.buyerMessage);
                tvSellerState.setText(rd.refund.sellerState);
                tvSellerMessage.setText(rd.refund.sellerMessage);
                tvAdminState.setText(rd.refund.adminState);
                tvAdminMessage.setText(rd.refund.adminMessage);
                // The layout manager and adapter are set only once data arrives. With 4 columns, 6
                // pictures fill one row of 4 and a second row of 2.
                recyclerView.setLayoutManager(new GridLayoutManager(this, 4));
                // The grid shows rd.picList as returned.
                RvImgAdapter adapter = new RvImgAdapter(rd.picList);
                recyclerView.setAdapter(adapter);
            }
        });
    }

    @Override
    public void initEvent() {
        // The back icon in the title bar closes the screen.
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_redund_detail;
    }

    /**
     * Binds each string in the picture list to the item_img layout, handing it to ImgUtils.load
     * for that item's iv_img view.
     */
    private class RvImgAdapter extends BaseQuickAdapter<String, BaseViewHolder> {

        public RvImgAdapter(@Nullable List<String> data) {
            super(R.layout.item_img, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, String item) {
            ImgUtils.load(helper.getView(R.id.iv_img), item);
        }
    }

}
