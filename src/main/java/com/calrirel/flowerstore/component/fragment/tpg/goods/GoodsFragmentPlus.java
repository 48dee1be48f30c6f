/*
 * Shows one goods item's detail page inside a GoodsDetailActivity host, which must be the
 * fragment's activity because several callbacks cast to it. initView binds and styles the views
 * and initData reads the goods id and resets state, so both must run before initNet. initNet then
 * sends four requests: video, detail, HTML body and spec. The header media waits for both the
 * video and the detail callbacks, using two finished flags, and then picks either a plain image
 * banner or a pager with the video first. The host calls refreshSpecificCount back with the chosen
 * spec and count, and every resume refreshes the host's cart badge.
 */
package com.calrirel.flowerstore.component.fragment.tpg.goods;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.BaseFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.CreditItem;
import com.calrirel.flowerstore.common.entity.GiftItem;
import com.calrirel.flowerstore.common.entity.GoodsDetail;
import com.calrirel.flowerstore.common.entity.GoodsEvalList;
import com.calrirel.flowerstore.common.entity.GoodsImgText;
import com.calrirel.flowerstore.common.entity.GoodsSpec;
import com.calrirel.flowerstore.common.entity.GoodsVideo;
import com.calrirel.flowerstore.common.entity.HotSaleItem;
import com.calrirel.flowerstore.common.entity.ImageItem;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.helper.WebHelper;
import com.calrirel.flowerstore.common.widget.LineTextView;
import com.calrirel.flowerstore.common.widget.ObsEventVideoPlayer;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.widget.core.preview.ImgPreCfg;
import com.belvabex.widget.core.preview.PreImgActivity;
import com.zxl.zlibrary.tool.LToast;

import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

/**
 * Each network callback writes straight into the bound views, so the views must already be bound
 * by initView before initNet runs.
 */
public class GoodsFragmentPlus extends BaseFragment {

    // 规格选择弹框恢复数据
    private List<GoodsSpec.SpecBean.SpecValueBean> mSpecList;
    /**
     * Purchase quantity: starts at 1 in initData, is replaced by refreshSpecificCount, and is
     * handed back to the host when the buy-number row is tapped.
     */
    private int mCount;

    private String goodsId;
    private TextView tvGoodsName, tvGoodsPrice, tvSaleNum, tvGoodsAbstract, tvDiscount;
    private LinearLayout llActive, llDiscount, llGift;
    private RecyclerView rvGift;
    private TextView tvAddressInfo,tvHaveGoods;
    private RelativeLayout rlBuyNum,rlComment;
    private TextView tvBuyNum,tvGoodCommentPercent, tvGoodCommentNum;
    private TextView tvStoreName, tvDescA, tvServerA, tvDeliveryA,
            tvDesc, tvServer, tvDelivery;
    private ImageView ivStore,ivVip;
    private LineTextView tvMarketPrice;
    private BGABanner banner;
    private ViewPager vpVideoImage;
    private WebView webView;

    private RecyclerView rvComment,rvHot;
    private LinearLayout llStore;

    private GoodsDetail detail;
    private GoodsImgText mGoodsText;
    private GoodsVideo mVideo;
    private NestedScrollView nsvRoot;
    private TextView tvDetailTitle;
    /**
     * Reused two-slot array that getLocationOnScreen fills on every scroll; slot 1 holds the
     * on-screen y of the detail title.
     */
    private int[] mDetailTitleLocation;
    /**
     * Set by the video callback even when its result is null; half of the gate checked in
     * checkMediasBanner.
     */
    private boolean mVideoFinished;
    /**
     * Set only when a detail response arrives, so a failed detail request keeps the header media
     * from ever being built.
     */
    private boolean mDetailFinished;
    private SmartRefreshLayout refreshLayout;
    /**
     * Rebuilt by checkMediasBanner each time it picks the video pager.
     */
    private VPAdapter mVpAdapter;
    /**
     * Wraps webView; the goods body HTML is loaded through it once goodsBody returns.
     */
    private WebHelper mHelper;
    private GoodsSpec goodsSpec;
    /**
     * Backing list shared with commentAdapter, so clearing and adding here plus
     * notifyDataSetChanged refreshes the list; it holds at most the first evaluation.
     */
    private List<GoodsEvalList> goodsEvalList = new ArrayList<>();
    private CommentAdapter commentAdapter;
    private String value;
    private User mUser;

    public GoodsFragmentPlus() {
        // Required empty public constructor
    }

    /**
     * The id is stored under "id", the key initData reads back, so a fragment built any other way
     * has no goods id.
     */
    public static BaseFragment newInstance(String goodsId) {
        GoodsFragmentPlus fragment = new GoodsFragmentPlus();
        Bundle args = new Bundle();
        args.putString("id", goodsId);
        fragment.setArguments(args);
        return fragment;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initView() {
        tvAddressInfo = $(R.id.tv_address_info);
        tvHaveGoods = $(R.id.tv_have_goods);
        tvBuyNum = $(R.id.tv_buy_num);
        rlBuyNum = $(R.id.rl_buy_num);
        tvGoodCommentPercent = $(R.id.tv_good_comment_percent);
        tvGoodCommentNum = $(R.id.tv_good_comment_num);
        rlComment = $(R.id.rl_comment);
        rvComment = $(R.id.rv_comment);
        tvStoreName = $(R.id.tv_store_name);
        ivStore = $(R.id.iv_store);
        ivVip = $(R.id.iv_vip);
        tvDesc = $(R.id.tv_desc);
        tvDescA = $(R.id.tv_desc_a);
        tvServer = $(R.id.tv_server);
        tvServerA = $(R.id.tv_server_a);
        tvDelivery = $(R.id.tv_delivery);
        tvDeliveryA = $(R.id.tv_delivery_a);
        llStore = $(R.id.ll_store);
        rvHot = $(R.id.rv_hot);
        tvDetailTitle = $(R.id.tv_detail_title);
        nsvRoot = $(R.id.nsv_root);
        webView = $(R.id.webView);
        banner = $(R.id.banner);
        vpVideoImage = $(R.id.vp_video_image);
        tvGoodsName = $(R.id.tv_goods_name);
        tvGoodsPrice = $(R.id.tv_goods_price);
        tvMarketPrice = $(R.id.tv_market_price);
        tvSaleNum = $(R.id.tv_sale_num);
        tvGoodsAbstract = $(R.id.tv_goods_abstract);

        llActive = $(R.id.ll_active);
        llDiscount = $(R.id.ll_discount);
        llGift = $(R.id.ll_gift);
        tvDiscount = $(R.id.tv_discount);
        rvGift = $(R.id.recycler_view);

        View vDot = $(R.id.view);
        TextView tvMan = $(R.id.tv_man);

        // With LAYER_TYPE_NONE the web view is drawn without an offscreen layer.
        webView.setLayerType(View.LAYER_TYPE_NONE, null);
        mHelper = new WebHelper(getActivity(), webView);
        // ACTION_MOVE is consumed before the WebView handles it, so drags never scroll the page
        // content inside it. Other actions return false, so taps still reach the page.
        webView.setOnTouchListener((v, event) -> {
            int action = event.getAction();
            if (action == MotionEvent.ACTION_MOVE) {
                return true;
            }
            return false;
        });
        webView.clearFocus();

        // View.setNestedScrollingEnabled only exists from API 21, hence the version check; it
        // stops the web view joining the outer NestedScrollView's nested scrolling.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webView.setNestedScrollingEnabled(false);
        }

        rvComment.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter gets the shared, still empty list; the detail callback fills it later.
        commentAdapter = new CommentAdapter(goodsEvalList);
        rvComment.setAdapter(commentAdapter);

        // Builds red rounded-rectangle backgrounds in code: radius 15 for the dot view and radius
        // 6 for the tag text.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorRed)
                .radius(15f)
                .into(vDot);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorRed)
                .radius(6f)
                .into(tvMan);
    }

    @Override
    public void initData() {
        // Assumes the fragment was created by newInstance, which puts the id under this key.
        goodsId = getArguments().getString("id");
        initCartNum();
        // Both flags start false so checkMediasBanner waits for both the video and the detail
        // callbacks of this load.
        mVideoFinished = false;
        mDetailFinished = false;
        mCount = 1;
        // Allocated once and reused on every scroll event rather than allocating per event.
        mDetailTitleLocation = new int[2];
    }

    /**
     * Does nothing while no member is logged in. Runs from initData and again on every onResume so
     * the cart badge in the host activity is refreshed.
     */
    private void initCartNum() {
        mUser = ((App) getActivity().getApplication()).getCurrentUser();
        // With no logged-in user the badge is left untouched and no request is sent.
        if (mUser == null) return;
        // A null count means the request gave nothing, and the badge stays as it was. Otherwise
        // the badge view is looked up in the host activity's layout, made visible and set to
        // cartCount.
        Api.getInstance().cartNum(HTTP_TASK_TAG, (num, e) -> {
            if (num == null) return;
            TextView textView = (TextView) getActivity().findViewById(R.id.tv_shopping_cart_count);
            textView.setVisibility(View.VISIBLE);
            textView.setText(num.cartCount);
        });
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void initEvent() {
        // The cast picks NestedScrollView's listener type over View's. Each scroll compares the
        // detail title's screen y with the host title bar's height. For example, a bar 120 px tall
        // and the title at y=80 gives true, so the host shows its detail title.
        nsvRoot.setOnScrollChangeListener((NestedScrollView.OnScrollChangeListener) (v, scrollX, scrollY, oldScrollX, oldScrollY) -> {
            View mTitle = ((GoodsDetailActivity) getActivity()).getTitleView();
            tvDetailTitle.getLocationOnScreen(mDetailTitleLocation);
            ((GoodsDetailActivity) getActivity()).showDetailTitle(mDetailTitleLocation[1] < mTitle.getHeight());
        });

        // 点击规格数量
        rlBuyNum.setOnClickListener((view) -> {
            ((GoodsDetailActivity) getActivity()).specificCount(mCount, false);
        });

        // Tapping the previewed comment asks the host to switch to page 2, as the comment header
        // row does; the instanceof check keeps the cast from failing if the fragment sits in
        // another activity.
        commentAdapter.setOnItemClickListener((adapter, view, position) -> {
            FragmentActivity activity = getActivity();
            if (activity instanceof GoodsDetailActivity) {
                ((GoodsDetailActivity) activity).setPage(2);
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        // Keeps the badge in step after leaving and returning, for example from the cart.
        initCartNum();
    }

    @Override
    public void initNet() {
        // The result is stored even when null, and the flag is still raised, so a goods item with
        // no video falls back to the image banner.
        Api.getInstance()
                .goodsVideo(HTTP_TASK_TAG, goodsId, (mVideo, e) -> {
                    this.mVideo = mVideo;
                    mVideoFinished = true;
                    checkMediasBanner();
                });

        Api.getInstance()
                .goodsDetail(HTTP_TASK_TAG, goodsId, (result, e) -> {
                    // The host's status layout is switched to success before the result is
                    // checked, then to error if the result is null.
                    GoodsDetailActivity activity = (GoodsDetailActivity) getActivity();
                    activity.statusLayout.showSuccess();
                    if (result != null) {
                        detail = result;
                        mDetailFinished = true;
                        checkMediasBanner();
                        // Only the first evaluation is shown as a preview; the rest are reached
                        // through the comment page.
                        if (detail.goodsEvalList != null && detail.goodsEvalList.size() > 0) {
                            goodsEvalList.clear();
                            goodsEvalList.add(detail.goodsEvalList.get(0));
                            commentAdapter.notifyDataSetChanged();
                        }
                        // Promotion type "2" shows the promotion price as the main price and the
                        // regular price in tvMarketPrice; any other type shows the regular price
                        // and hides the market price view.
                        if ("2".equals(detail.goodsPromotionType)){
                            tvGoodsPrice.setText("￥" + detail.goodsPromotionPrice);
                            tvMarketPrice.setText("￥" + detail.goodsPrice);
                        }else {
                            tvGoodsPrice.setText("￥" + detail.goodsPrice);
                            tvMarketPrice.setVisibility(View.GONE);
                        }
                        tvGoodsName.setText(detail.goodsName);
                        // An empty slogan hides the abstract line instead of leaving a blank gap.
                        if (TextUtils.isEmpty(detail.goodsJingle)){
                            tvGoodsAbstract.setVisibility(View.GONE);
                        }else {
                            tvGoodsAbstract.setText(detail.goodsJingle);
                            tvGoodsAbstract.setVisibility(View.VISIBLE);
                        }
                        tvSaleNum.setText("已售:" + detail.goodsSalenum);
                        // The activity block appears when there is at least one gift or a
                        // time-limit title. Each of its two rows is then shown or hidden on its
                        // own.
                        if ((detail.giftList != null && detail.giftList.size() > 0)
                                || !TextUtils.isEmpty(detail.TimeLimitTitle)) {
                            llActive.setVisibility(View.VISIBLE);
                            if (!TextUtils.isEmpty(detail.TimeLimitTitle)) {
                                llDiscount.setVisibility(View.VISIBLE);
                                tvDiscount.setText(detail.TimeLimitTitle);
                            } else {
                                llDiscount.setVisibility(View.GONE);
                            }
                            if (detail.giftList != null && detail.giftList.size() > 0) {
                                // When the discount row is also visible, the gift row's margins
                                // are reset to zero. The params are copied from the existing ones,
                                // which keeps the width and height.
                                if (!TextUtils.isEmpty(detail.TimeLimitTitle)) {
                                    LinearLayout.LayoutParams layoutParams =
                                            new LinearLayout.LayoutParams(llGift.getLayoutParams());
                                    layoutParams.setMargins(0, 0, 0, 0);
                                    llGift.setLayoutParams(layoutParams);
                                }
                                llGift.setVisibility(View.VISIBLE);
                                PromotionAdapter promotionAdapter = new PromotionAdapter(detail.giftList);
                                rvGift.setNestedScrollingEnabled(false);
                                rvGift.setLayoutManager(new LinearLayoutManager(getContext()));
                                rvGift.setAdapter(promotionAdapter);
                            }else {
                                llGift.setVisibility(View.GONE);
                            }
                        }else {
                            llActive.setVisibility(View.GONE);
                        }

                        // Shows the "送至：" prefix, then the area name, two spaces and the content
                        // text.
                        tvAddressInfo.setText("送至："+detail.areaName+"  "+detail.content);
                        tvHaveGoods.setText(detail.ifStoreCn);
                        // The store's credit percent is shown with a "%" suffix after the "好评率 "
                        // label.
                        tvGoodCommentPercent.setText("好评率 "+detail.storeInfo.storeCreditPercent+"%");
                        tvGoodCommentNum.setText(detail.evaluationCount+"人评价");
                        rlComment.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                FragmentActivity activity = getActivity();
                                if (activity instanceof GoodsDetailActivity) {
                                    ((GoodsDetailActivity) activity).setPage(2);
                                }
                            }
                        });

                        tvStoreName.setText(detail.storeInfo.storeName);
                        ImgUtils.load(ivStore, detail.storeInfo.storeAvatar);
                        ImgUtils.load(ivVip, detail.storeInfo.storeFlag);

                        // The three credit rows are filled only when credit data exists; otherwise
                        // they keep their layout defaults.
                        if (detail.storeInfo.storeCredit != null){
                            CreditItem desc = detail.storeInfo.storeCredit.storeDesccredit;
                            CreditItem server = detail.storeInfo.storeCredit.storeServicecredit;
                            CreditItem deliver = detail.storeInfo.storeCredit.storeDeliverycredit;

                            tvDesc.setText(desc.text+"："+desc.credit);
                            tvServer.setText(server.text+"："+server.credit);
                            tvDelivery.setText(deliver.text+"："+deliver.credit);

                            tvDescA.setText(desc.percentText);
                            tvServerA.setText(server.percentText);
                            tvDeliveryA.setText(deliver.percentText);
                        }

                        // The store is re-checked with loadStoreInfo on each tap. A non-null
                        // result routes to the store page with the store id; a null one shows a
                        // toast instead.
                        llStore.setOnClickListener(view ->{
                            Api.getInstance()
                                    .loadStoreInfo(HTTP_TASK_TAG, detail.storeInfo.storeId, (storeInfo, msg) -> {
                                        if (storeInfo != null) {
                                            ERouter.getInstance().with(getActivity()).to("/activity/store/store").param("storeId", detail.storeInfo.storeId).go();
                                        } else {
                                            LToast.normal("该店铺已被下架!");
                                        }
                                    });
                        });

                        // Hot sales use a 4-column grid with nested scrolling off, so the outer
                        // NestedScrollView does all the scrolling.
                        SaleItemsAdapter adapter = new SaleItemsAdapter(detail.hotSales);
                        rvHot.setLayoutManager(new GridLayoutManager(getContext(), 4));
                        rvHot.setNestedScrollingEnabled(false);
                        rvHot.setAdapter(adapter);
                    } else {
                        activity.statusLayout.showError();
                    }
                });

        // The getActivity check drops the result if the fragment has been detached by the time the
        // body arrives.
        Api.getInstance()
                .goodsBody(HTTP_TASK_TAG, goodsId, (goodsText, e) -> {
                    if (goodsText != null) {
                        if (getActivity() == null) return;
                        mGoodsText = goodsText;
                        mHelper.loadData(mGoodsText.goodsBody);
                    }
                });
        // The fragment's own status view is marked successful right away, without waiting for any
        // callback.
        statusView.onSuccessView();
        // The spec request is sent last; its result is only stored in goodsSpec.
        initSpec();
    }

    /**
     * Called from both the video and the detail callbacks, it acts only on the call that finds
     * both flags set. If the video returns first, that call does nothing and the later detail call
     * builds the media. With no video URL it shows the image banner; otherwise it shows the pager,
     * whose first page is the video.
     */
    private void checkMediasBanner() {
        if (mVideoFinished && mDetailFinished && (mVideo != null || detail != null)) {
            if (mVideo == null || TextUtils.isEmpty(mVideo.goodsVideo)) {
                vpVideoImage.setVisibility(View.GONE);
                banner.setVisibility(View.VISIBLE);

                // Collects the image URLs in server order; the list stays empty when the detail
                // has no images.
                List<String> list = new ArrayList<>();
                if (detail != null && detail.imageList != null && detail.imageList.size() > 0){
                    for (ImageItem item:detail.imageList){
                        list.add(item.img);
                    }
                }

                // Each banner page loads its URL into the item view, which the lambda casts to
                // ImageView.
                banner.setAdapter((b, v, m, p) -> ImgUtils.load((ImageView) v, m));
                banner.setData(list, null);
                // A tap opens the full-screen preview at the tapped position, but only when there
                // is at least one image.
                banner.setDelegate((b, v, s, p) -> {
                    if (!list.isEmpty()) {
                        ImgPreCfg<String> cfg = new ImgPreCfg<>(null, list, p);
                        PreImgActivity.preview(getActivity(), cfg);
                    }
                });
            } else {
                vpVideoImage.setVisibility(View.VISIBLE);
                banner.setVisibility(View.GONE);
                // A fresh adapter is built so the pager reads the current video and image data.
                mVpAdapter = new VPAdapter();
                vpVideoImage.setAdapter(mVpAdapter);
            }
        }
    }

    /**
     * Stores the spec response for this goods id, overwriting any earlier one.
     */
    private void initSpec() {
        Api.getInstance()
                .goodsSpec(HTTP_TASK_TAG, goodsId, (spec, e) -> {
                    goodsSpec = spec;
                });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_goods_plus;
    }

    /**
     * Pager over the video and the images: when a video URL exists, page 0 is the video and pages
     * 1 onward are images.
     */
    private class VPAdapter extends PagerAdapter {

        /**
         * Recomputed on every getCount. For example, 3 images plus a video gives 4; with no video
         * it gives 3.
         */
        public int mRealCount;

        @Override
        public int getCount() {
            mRealCount = detail != null && detail.imageList != null ? detail.imageList.size() : 0;
            mRealCount = mVideo != null && !TextUtils.isEmpty(mVideo.goodsVideo) ? mRealCount + 1 : mRealCount;
            return mRealCount;
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.item_goods_detail_banner_vp, null);
            ObsEventVideoPlayer player = inflate.findViewById(R.id.oevp_player);
            ImageView ivImg = inflate.findViewById(R.id.iv_img);

            List<String> list = new ArrayList<>();
            if (detail != null && detail.imageList != null){
                for (ImageItem item:detail.imageList){
                    list.add(item.img);
                }
            }

            // Positions stay below getCount's value, so p equals position; for example, position 2
            // of 4 gives 2.
            int p = position % mRealCount;
            if (mVideo != null && !TextUtils.isEmpty(mVideo.goodsVideo)) {
                if (p == 0) {
                    player.setVisibility(View.VISIBLE);
                    ivImg.setVisibility(View.GONE);
                    // Page 0 sets up the player with the video URL and shows the poster image as
                    // its cropped thumbnail.
                    player.setUp(mVideo.goodsVideo, 1);
                    player.thumbImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                    ImgUtils.load(player.thumbImageView, mVideo.videoPoster);
                } else {
                    player.setVisibility(View.GONE);
                    ivImg.setVisibility(View.VISIBLE);
                    // Image pages shift back one to skip the video page; with a video, position 2
                    // loads image index 1.
                    ImgUtils.load(ivImg, list.get(p - 1));
                }
            } else {
                player.setVisibility(View.GONE);
                ivImg.setVisibility(View.VISIBLE);
                // Without a video, position p maps directly to image index p.
                ImgUtils.load(ivImg, list.get(p));
            }
            // Tapping an image opens a preview anchored on the tapped view, with download turned
            // off.
            ivImg.setOnClickListener(v -> {
                if (!list.isEmpty()) {
                    // the video occupies the first page, so image indices are shifted by one
                    int index = TextUtils.isEmpty(getFragment().mVideo.goodsVideo) ? p : p - 1;
                    ImgPreCfg<String> cfg = new ImgPreCfg<>((ImageView) v, list, index);
                    cfg.setDownloadable(false);
                    PreImgActivity.preview(getFragment().getActivity(), cfg);
                }
            });
            // The inflated view is both added and returned as the page key, which is why
            // isViewFromObject compares by identity.
            container.addView(inflate);
            return inflate;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            // Removes the page view that instantiateItem added for this position.
            container.removeView((View) object);
        }

        private GoodsFragmentPlus getFragment() {
            return GoodsFragmentPlus.this;
        }
    }

    /**
     * Called by the host after a spec choice. It keeps the values for the next specificCount call
     * and shows each spec value followed by "；", then the count and "件". For example, values Red
     * and Large with count 2 give "已选择：Red；Large；2件".
     */
    @SuppressLint("SetTextI18n")
    public void refreshSpecificCount(List<GoodsSpec.SpecBean.SpecValueBean> specList, int count) {
        mSpecList = specList;
        mCount = count;
        StringBuilder sb = new StringBuilder();
        if (mSpecList != null && !mSpecList.isEmpty()) {
            for (GoodsSpec.SpecBean.SpecValueBean spec : mSpecList) {
                sb.append(spec.value).append("；");
            }
        }
        tvBuyNum.setText("已选择："+sb.toString() + count + "件");
    }
    /**
     * Lists the gift and promotion entries from the detail response in the activity block.
     */
    private class PromotionAdapter extends BaseQuickAdapter<GiftItem, BaseViewHolder> {

        public PromotionAdapter(List<GiftItem> data) {
            super(R.layout.item_promotion_info, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GiftItem item) {
            helper.setText(R.id.tv_purchase,item.price);
            ImageView ivGift = helper.getView(R.id.iv_gift);
            LinearLayout llMoney = helper.getView(R.id.ll_money);
            LinearLayout llGift = helper.getView(R.id.ll_gift);

            // A gift image makes the gift row visible and tappable, opening that gift's detail.
            // Otherwise the row is hidden and the listener cleared, so a recycled holder does not
            // keep an old item's click.
            if (!TextUtils.isEmpty(item.goodsImageUrl)){
                llGift.setVisibility(View.VISIBLE);
                ImgUtils.load(ivGift,item.goodsImageUrl);
                ivGift.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(getContext(), GoodsDetailActivity.class);
                        // Opens the goods detail with the item's goods id under the "goodsId" extra.
                        intent.putExtra("goodsId",item.goodsId);
                        startActivity(intent);
                    }
                });
            } else {
                llGift.setVisibility(View.GONE);
                ivGift.setOnClickListener(null);
            }
            // The money row is shown with the discount text whenever the discount is anything
            // other than the string "0".
            if (!"0".equals(item.discount)){
                llMoney.setVisibility(View.VISIBLE);
                helper.setText(R.id.tv_reduce,item.discount);
            }
        }
    }

    /**
     * Hot-sale grid cells show the image, the name and the promotion price; tapping a cell routes
     * to the goods detail route with that item's goods id.
     */
    private class SaleItemsAdapter extends BaseQuickAdapter<HotSaleItem, BaseViewHolder> {

        public SaleItemsAdapter(List<HotSaleItem> data) {
            super(R.layout.vlayout_commend, data);
        }

        @Override
        protected void convert(final BaseViewHolder vh, final HotSaleItem item) {
            ImgUtils.load(vh.getView(R.id.iv_img), item.goodsImage);
            vh.setText(R.id.tv_goods_name, item.goodsName);
            vh.setText(R.id.tv_goods_price, "￥" + item.goodsPromotionPrice);
            vh.getView(R.id.ll_view).setOnClickListener((v) -> {
                ERouter.getInstance().with(getFragment().getActivity()).to("/activity/shopping/goods/detail").param("goodsId", item.goodsId).go();
            });
        }

        private GoodsFragmentPlus getFragment() {
            return GoodsFragmentPlus.this;
        }
    }

    /**
     * Renders the single previewed evaluation: a star rating, the member name, the time and the
     * text.
     */
    private class CommentAdapter extends BaseQuickAdapter<GoodsEvalList, BaseViewHolder>{
        public CommentAdapter(@Nullable List<GoodsEvalList> data) {
            super(R.layout.item_goods_comment_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, GoodsEvalList item) {

            MaterialRatingBar mrbStars = helper.getView(R.id.mrb_stars);
            float scores;
            // An empty score string gives zero stars; otherwise the string is parsed as a float
            // for the rating bar.
            if (!TextUtils.isEmpty(item.gevalScores)){
                scores = Float.valueOf(item.gevalScores);
            }else {
                scores = 0;
            }
            mrbStars.setRating(scores);

            helper.setText(R.id.tv_name,item.gevalFrommembername);

            helper.setText(R.id.tv_date,item.gevalAddtime);

            String gevalContent = item.gevalContent;
            // An empty comment body is replaced with the placeholder "暂无评论内容" so the row is never
            // blank.
            if (TextUtils.isEmpty(gevalContent)){
                gevalContent = "暂无评论内容";
            }
            helper.setText(R.id.tv_content,gevalContent);
        }
    }

}
