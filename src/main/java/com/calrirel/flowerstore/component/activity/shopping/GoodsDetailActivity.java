/*
 * Shows one product's page, keyed by the goodsId string taken from the launching Intent, as a
 * three-tab pager (商品, 详情, 评价) with footer actions for collecting, contacting the store, adding to
 * cart and buying. initData injects goodsId before building the tabs and starting requests,
 * because every fragment and API call takes it. The detail and spec requests run separately and
 * fill goodsDetail and goodsSpec when they return, so each handler that needs them first checks
 * for null and shows a toast. One spec and count popup is created on first use and reused, and its
 * callbacks either start the order-confirm route or add to the cart and refresh the badge.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.jzvd.JZVideoPlayer;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.flyco.tablayout.SlidingTabLayout;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.abs.BaseFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.GoodsDetail;
import com.calrirel.flowerstore.common.entity.GoodsSpec;
import com.calrirel.flowerstore.common.entity.Sales;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.common.utils.QQUtils;
import com.calrirel.flowerstore.common.widget.GoodsViewPager;
import com.calrirel.flowerstore.common.widget.pop.CircleMenuPop;
import com.calrirel.flowerstore.common.widget.pop.ServicePop;
import com.calrirel.flowerstore.common.widget.pop.SpecificCountPop;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.adapter.TVPAdapter;
import com.calrirel.flowerstore.component.fragment.tpg.goods.GoodsCommentFragment;
import com.calrirel.flowerstore.component.fragment.tpg.goods.GoodsDetailFragment;
import com.calrirel.flowerstore.component.fragment.tpg.goods.GoodsFragmentPlus;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.belvabex.widget.layout.status.StatusLayout;
import com.zxl.zlibrary.tool.LToast;

import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/shopping/goods/detail")
public class GoodsDetailActivity extends AbsActivity implements View.OnClickListener {

    private ImageButton mBack;
    private ImageButton mShare;
    private GoodsViewPager mViewpager;
    private SlidingTabLayout mTab;

    /**
     * Fills titles and fragments in matching order, so index 0 is always the GoodsFragmentPlus
     * that specificCount casts fragmentList.get(0) to. Clearing first keeps both lists at three
     * entries if this runs again. It needs goodsId injected and mViewpager bound first.
     */
    private void initTabData() {
        titleList.clear();
        titleList.add("商品");
        titleList.add("详情");
        titleList.add("评价");
        fragmentList.clear();
        fragmentList.add(GoodsFragmentPlus.newInstance(goodsId));
        fragmentList.add(GoodsDetailFragment.newInstance(goodsId));
        fragmentList.add(GoodsCommentFragment.newInstance(goodsId));
        // TVPAdapter receives both lists, and the title at each position labels the fragment at
        // the same position.
        tvpAdapter = new TVPAdapter(getSupportFragmentManager(), fragmentList, titleList);
        mViewpager.setAdapter(tvpAdapter);
        // The tab strip is attached after the adapter is set, so it reads the three pages the
        // adapter now holds.
        mTab.setViewPager(mViewpager);
    }

    /**
     * Bound to R.id.title_bar, which is a different view from titleBar (R.id.tb_title). Each gets
     * its own listener in initEvent.
     */
    private TitleBar title_bar;
    /**
     * Does nothing until initView has bound mViewpager. The second argument requests a smooth
     * scroll to the page.
     */
    public void setPage(int index) {
        if (mViewpager != null)
            mViewpager.setCurrentItem(index, true);
    }

    private ServicePop servicePop;
    private List<Sales> mSaleList;
    /**
     * The spec values last picked in the popup, stored by its selection listener.
     */
    private List<GoodsSpec.SpecBean.SpecValueBean> mSpecList;
    private ImageView ivCollect;
    private TextView tvCollect;
    private LinearLayout virtualPop;
    private RelativeLayout rlPhone, rlQq;


    private TextView tvCartNum;
    private View collectView;
    public StatusLayout statusLayout;
    private TVPAdapter tvpAdapter;
    private List<BaseFragment> fragmentList = new ArrayList<>();
    private List<String> titleList = new ArrayList<>();
    private SpecificCountPop mSpecificCountPop;
    /**
     * The quantity last picked in the popup. It starts at 1 in initData and is passed back in each
     * time the buy or cart button reopens the popup.
     */
    private int mCount;


    @Override
    public int getLayoutId() {
        return R.layout.activity_goods_detail;
    }

    private TitleBar titleBar;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tabLayout));
        StatusBarUtils.setPaddingSmart(this, $(R.id.rl_toolbar));
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        StatusBarUtils.setPaddingSmart(this, $(R.id.title_bar));

        mBack = $(R.id.ib_back);
        mShare = $(R.id.ib_menu);
        mViewpager = $(R.id.viewPager);
        mTab = $(R.id.tabLayout);
        tvCartNum = $(R.id.tv_shopping_cart_count);
        collectView = $(R.id.rl_collect);
        ivCollect = $(R.id.iv_collect);
        tvCollect = $(R.id.tv_collect);
        virtualPop = $(R.id.virtual_pop);
        rlPhone = $(R.id.rl_phone);
        rlQq = $(R.id.rl_qq);
        statusLayout = $(R.id.sl_status);
        titleBar = $(R.id.tb_title);
        title_bar = $(R.id.title_bar);
        llFoot = $(R.id.ll_foot);

        // Gives the cart badge an accent-coloured rounded background. A radius of 100 is larger
        // than half the badge height, so the ends come out fully round.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorAccent).radius(100).into(tvCartNum);

    }

    @Autowired
    private String goodsId;

    @Override
    public void initData() {
        // Must run first: it sets goodsId from the Intent extra, and every later step here passes
        // goodsId on.
        ERouter.getInstance().inject(this);
        initTabData();
        loadData();
        initCartNum();
        // The first opening of the popup starts at a quantity of one.
        mCount = 1;
    }

    private LinearLayout llFoot;

    @Override
    public void initEvent() {
        // The detail title bar that showDetailTitle fades in and out. Left closes the page and
        // right opens the circle menu, while the tb_title bar below only closes.
        title_bar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }

            @Override
            public void rightIconClick(View view) {
                menuClick();
            }
        });
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });
        mBack.setOnClickListener(this);
        mShare.setOnClickListener(this);
        $(R.id.ll_service).setOnClickListener(this);
        $(R.id.tv_to_shopCart).setOnClickListener(this);
        $(R.id.tv_buy).setOnClickListener(this);
        $(R.id.rl_shopping_cart).setOnClickListener(this);
        $(R.id.ll_add_cart).setOnClickListener(this);
        // Needs loaded detail and a non-empty store phone. CALL_PHONE is requested at run time,
        // and the number is dialled only when the permission is granted. Otherwise the user is
        // asked to grant it.
        rlPhone.setOnClickListener((v -> {
            if (goodsDetail == null) {
                toastShort("数据出现问题");
                return;
            }
            String phone = goodsDetail.storeInfo.storePhone;
            if (TextUtils.isEmpty(phone)) {
                toastShort("抱歉，该店铺没有预留电话！");
                return;
            }
            mPermission.request(Manifest.permission.CALL_PHONE)
                    .subscribe(aBoolean -> {
                        if (aBoolean)
                            SysUtils.callPhone(phone);
                        else
                            toastShort("请授权拨打电话权限");
                    });
        }));
        // Opens a chat with the store's QQ number only when the QQ client is installed. Otherwise
        // it asks the user to install it.
        rlQq.setOnClickListener(v -> {
            if (goodsDetail == null) {
                toastShort("数据出现问题");
                return;
            }
            String qq = goodsDetail.storeInfo.storeQq;
            if (TextUtils.isEmpty(qq)) {
                toastShort("没有QQ客服");
                return;
            }
            if (QQUtils.isInstalled(this)) {
                QQUtils.toChat(this, qq);
            } else
                LToast.normal("请先安装QQ客户端");
        });
        // Signed-out users are sent to login. For signed-in users the current label picks the
        // request, and label and icon change only when the server reports success, so a failed
        // request leaves the state unchanged. The server's message is toasted either way.
        collectView.setOnClickListener((v -> {
            if (mApp.getCurrentUser() == null) {
                toastShort("请先登录！");
                startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
            } else {
                // Only the exact text "收藏" counts as not collected, and any other label sends a
                // delete. loadData and the success branches below set the label to one of the two
                // values.
                if (tvCollect.getText().toString().equals("收藏")) {
                    Api.getInstance().addGoodsCollect(HTTP_TAG, goodsId, (aBoolean, msg) -> {
                        toastShort(msg);
                        if (aBoolean) {
                            tvCollect.setText("已收藏");
                            ivCollect.setImageResource(R.mipmap.ic_collected);
                        }
                    });
                } else {
                    Api.getInstance().delGoodsCollect(HTTP_TAG, goodsId, (aBoolean, msg) -> {
                        toastShort(msg);
                        if (aBoolean) {
                            tvCollect.setText("收藏");
                            ivCollect.setImageResource(R.mipmap.ic_collect_default);
                        }
                    });
                }

            }
        }));
    }

    /**
     * Public accessors that let other classes reach the footer bar and the toolbar. getTitleView
     * looks the view up again on each call.
     */
    public LinearLayout getFooter() {
        return llFoot;
    }

    public View getTitleView() {
        return $(R.id.rl_toolbar);

    }

    /**
     * b true fades the detail title bar in and false fades it out, over 200 ms. The early returns
     * skip the call when the bar is already in the requested state, so repeated calls don't
     * restart the animation. The same b is passed to the pager's setSlide.
     */
    public void showDetailTitle(boolean b) {
        TitleBar title_bar = $(R.id.title_bar);
        if (b && title_bar.getVisibility() == View.VISIBLE)
            return;
        if (!b && title_bar.getVisibility() == View.GONE)
            return;
        mViewpager.setSlide(b);
        AlphaAnimation aInAnimation = new AlphaAnimation(0.0f, 1.0f);
        AlphaAnimation aOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        aInAnimation.setDuration(200);
        aOutAnimation.setDuration(200);
        title_bar.startAnimation(b ? aInAnimation : aOutAnimation);
        title_bar.setVisibility(b ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ib_back:
                finish();
                break;
            case R.id.ib_menu:
                menuClick();
                break;
            // Posts OPEN_CART_PAGER on the event bus and closes this page. No cart request is made
            // here.
            case R.id.ll_add_cart:
                EvtManager.getInstance().notifyEvt(EvtCodeConst.OPEN_CART_PAGER);
                finish();
                break;
            case R.id.ll_service:
                if (goodsDetail == null) {
                    toastShort("数据出现问题");
                    break;
                }
                // A new popup is built on each click from the store's current QQ and phone. Its
                // callbacks repeat the checks of the rl_qq and rl_phone handlers.
                servicePop = new ServicePop(this, $(R.id.ll_root), goodsDetail.storeInfo.storeQq, goodsDetail.storeInfo.storePhone);
                servicePop.setOnServiceSelectedListener(new ServicePop.OnServiceSelectedListener() {
                    @Override
                    public void onQQ(String qq) {
                        if (TextUtils.isEmpty(qq)) {
                            toastShort("没有QQ客服");
                            return;
                        }
                        if (QQUtils.isInstalled(GoodsDetailActivity.this)) {
                            QQUtils.toChat(GoodsDetailActivity.this, qq);
                        } else
                            LToast.normal("请先安装QQ客户端");
                    }

                    @Override
                    @SuppressLint("CheckResult")
                    public void onPhone(String phone) {
                        if (TextUtils.isEmpty(phone)) {
                            toastShort("抱歉，该店铺没有预留电话！");
                            return;
                        }
                        mPermission.request(Manifest.permission.CALL_PHONE)
                                .subscribe(aBoolean -> {
                                    if (aBoolean)
                                        SysUtils.callPhone(phone);
                                    else
                                        toastShort("请授权拨打电话权限");
                                });
                    }
                });
                servicePop.toggle();
                break;
            // Both buttons open the same popup with the last chosen quantity. The flag selects the
            // buy mode or the add-to-cart mode.
            case R.id.tv_buy:
                specificCount(mCount, true);
                break;
            case R.id.tv_to_shopCart:
                specificCount(mCount, false);
                break;
        }
    }


    /**
     * @param count 原先选中的数量
     * @param isBuy 是否为立即购买
     */
    public void specificCount(int count, boolean isBuy) {
        // Detail and spec come from separate requests, and either may still be null or may have
        // failed.
        if (goodsDetail == null || goodsSpec == null) {
            toastShort("数据出现问题");
            return;
        }
        // The popup and its listeners are built only on the first call, so the detail, spec and
        // count given to the constructor come from that call. Later calls only toggle it with the
        // new mode.
        if (mSpecificCountPop == null) {
            mSpecificCountPop = new SpecificCountPop(this, $(R.id.ll_root), goodsDetail, goodsSpec, count, isBuy);
            // Stores the chosen count and specs and forwards them to the first tab.
            mSpecificCountPop.setOnSpecificCountSetListener((specList, count1, isSoldOut) -> {
                this.mCount = count1;
                mSpecList = specList;
                ((GoodsFragmentPlus) fragmentList.get(0)).refreshSpecificCount(specList, count1);
            });
            mSpecificCountPop.setOnBuyListener((skuList, count1, isBuyMode) -> {
                // A spec choice is required only when the goods has a non-empty spec list. Goods
                // with a null or empty list skip this check.
                if (goodsSpec.spec != null && goodsSpec.spec.size() > 0) {
                    if (skuList == null || skuList.isEmpty()) {
                        toastShort("请选择规格！！");
                        return;
                    }
                }
                if (mApp.getCurrentUser() == null) {
                    toastShort("请先登录！");
                    startActivity(new Intent(GoodsDetailActivity.this, LoginActivity.class));
                    return;
                }
                if (isBuyMode) {
                    // Buying is refused once the count exceeds the stock. With 5 in stock, 6 is
                    // refused and 5 is allowed.
                    if (goodsDetail.goodsStorage < count1) {
                        toastShort("库存不足,无法购买");
                        mSpecificCountPop.dismiss();
                        return;
                    }
                    // The first argument joins id and count with "|", so goods "42" with count 3
                    // sends "42|3". The popup is dismissed right after the request starts. A
                    // non-null result routes to order confirmation behind the login interceptor,
                    // and otherwise the server message is toasted.
                    Api.getInstance().buyStep1(HTTP_TAG, goodsId + "|" + count1, "0", (object, msg) -> {
                        if (object != null) {
                            ERouter.getInstance().with(GoodsDetailActivity.this).to("/activity/order/confirm/goods")
                                    .param("goodsId", goodsDetail.goodsId)
                                    .param("goodsNum", "" + count1)
                                    .interceptor("login").go();
                        } else {
                            toastShort(msg);
                        }
                    });
                    mSpecificCountPop.dismiss();
                    return;
                } else {
                    // The quantity sent is mCount, the value the selection listener last stored.
                    // On success the badge is refetched and ADD_TO_CART is posted. The popup is
                    // dismissed in the callback whatever the result.
                    Api.getInstance().addCart(HTTP_TAG, goodsDetail.goodsId, mCount + "", (cartNum, msg) -> {
                        toastShort(msg);
                        if (cartNum != null) {
                            initCartNum();
                            EvtManager.getInstance().notifyEvt(EvtCodeConst.ADD_TO_CART);
                        }
                        mSpecificCountPop.dismiss();
                    });
                    return;
                }
            });

        }
        mSpecificCountPop.toggle(isBuy);

    }


    private GoodsDetail goodsDetail;
    public GoodsSpec goodsSpec;

    /**
     * On success this stores the detail and shows the content, and on failure it shows the empty
     * state. The spec request starts right after without waiting, so the two responses can arrive
     * in either order.
     */
    private void loadData() {
        Api.getInstance().goodsDetail(HTTP_TAG, goodsId, (data, msg) -> {
            if (data != null) {
                this.goodsDetail = data;
                statusLayout.showSuccess();
                // An empty goodsState counts as on sale. Any other value except "1" marks the
                // goods as off the shelf: it shows the tv_off label and makes both purchase
                // buttons unclickable.
                if (!TextUtils.isEmpty(goodsDetail.goodsState) && !("1".equals(goodsDetail.goodsState))) {
                    // 商品下架
                    $(R.id.tv_off).setVisibility(View.VISIBLE);
                    $(R.id.tv_buy).setClickable(false);
                    $(R.id.tv_to_shopCart).setClickable(false);
                }
                if (mApp.getCurrentUser() != null) {//检查收藏情况
                    // An isFavorites of "0" means not collected, and any other non-empty value
                    // means collected. An empty value leaves the label from the layout.
                    if (!TextUtils.isEmpty(goodsDetail.isFavorites)) {
                        if ("0".equals(goodsDetail.isFavorites)) {
                            tvCollect.setText("收藏");
                            ivCollect.setImageResource(R.mipmap.ic_collect_default);
                        } else {
                            tvCollect.setText("已收藏");
                            ivCollect.setImageResource(R.mipmap.ic_collected);
                        }
                    }

                }
            } else {
                statusLayout.showEmpty();
            }
        });
        initSpec();
    }

    private void initSpec() {
        // Stores the response as it is, so a failed request leaves goodsSpec null and
        // specificCount keeps refusing to open.
        Api.getInstance().goodsSpec(HTTP_TAG, goodsId, (data, msg) -> {
            this.goodsSpec = data;
        });
    }

    private void initCartNum() {
        // Signed-out users get no request, and the badge is made visible only when the server
        // returns a count.
        if (mApp.getCurrentUser() == null) return;
        Api.getInstance().cartNum(HTTP_TAG, (data, msg) -> {
            if (data == null) return;
            tvCartNum.setVisibility(View.VISIBLE);
            tvCartNum.setText(data.cartCount);
        });
    }

    private void menuClick() {
        // A new menu anchored to the share button is built on each tap. Positions 0 and 2 post
        // home and mine events, and 1 opens feedback behind the login interceptor. Each of these
        // three closes the page, while 3 starts sharing and keeps it open.
        CircleMenuPop circleMenuPop = new CircleMenuPop(this, mShare, 2);
        circleMenuPop.toggle(false);
        circleMenuPop.setOnPopItemListener((v, position) -> {
            switch (position) {
                case 0:
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.MAIN_HOME);
                    finish();
                    break;
                case 1:
                    ERouter.getInstance().with(this).to("/activity/mine/settings/feedback").interceptor("login").go();
                    finish();
                    break;
                case 2:
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.MAIN_MINE);
                    finish();
                    break;
                case 3:
                    startShare($(R.id.ll_root));
                    break;
            }
        });

    }


    @Override
    public void onBackPressed() {
        // The video player gets the press first and returns early when it consumes it. Next an
        // open virtual_pop is hidden, and only then does the default back action close the page.
        if (JZVideoPlayer.backPress()) {
            return;
        }
        if (virtualPop.getVisibility() == View.VISIBLE) {
            virtualPop.setVisibility(View.GONE);
            return;
        }

        super.onBackPressed();
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops every video when the page leaves the foreground, so playback doesn't go on behind
        // the next screen.
        JZVideoPlayer.releaseAllVideos();
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper shareHelper, SocializeMedia socializeMedia) {
        // Returns null, with a toast, when the detail hasn't loaded. Otherwise it shares the goods
        // name, content and share URL as a web page.
        if (goodsDetail == null) {
            LToast.normal("商品信息获取失败");
            return null;
        }
        return new ShareParamWebPage(goodsDetail.goodsName, goodsDetail.content, goodsDetail.shareUrl);
    }

}
