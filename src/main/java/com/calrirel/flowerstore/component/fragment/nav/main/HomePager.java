package com.calrirel.flowerstore.component.fragment.nav.main;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Adv;
import com.calrirel.flowerstore.common.entity.Banner;
import com.calrirel.flowerstore.common.entity.Brand;
import com.calrirel.flowerstore.common.entity.BrandList;
import com.calrirel.flowerstore.common.entity.FlowerProduct;
import com.calrirel.flowerstore.common.entity.HolidaySale;
import com.calrirel.flowerstore.common.entity.HomeStore;
import com.calrirel.flowerstore.common.entity.HomeStoreList;
import com.calrirel.flowerstore.common.entity.MoreGoods;
import com.calrirel.flowerstore.common.entity.PushedMsg;
import com.calrirel.flowerstore.common.entity.TodayMonopoly;
import com.calrirel.flowerstore.common.entity.TodayNews;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.common.utils.CollectionUtils;
import com.calrirel.flowerstore.component.activity.home.MonopolyActivity;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.user.MsgActivity;
import com.calrirel.flowerstore.component.adapter.MenuAOperationAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.ResUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.adv.AdvView;
import com.belvabex.widget.core.adv.adapter.SimpleAdvAdapter;
import com.belvabex.widget.core.recycler.div.RvDivider;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

/**
 * 首页
 */
public class HomePager extends AbsTpgFragment<MainActivity> implements EvtObserver {
    private LinearLayout llMonopoly;
    private LinearLayout llProduct;
    private LinearLayout llActive;
    private LinearLayout llMore;
    private LinearLayout llToday;
    private LinearLayout llStore;
    private LinearLayout llMoreMonopoly;
    private LinearLayout llMoreActive;

    private SmartRefreshLayout refreshLayout;
    private BGABanner banner;
    private RecyclerView rvMenuA;
    private RecyclerView rvMonopoly;
    private RecyclerView rvStore;
    private RecyclerView rvBrand;
    private RecyclerView rvHoliday;
    private RecyclerView rvMore;
    private RecyclerView rvProduct;//花卉商铺
    private RecyclerView rvTicket;//话费通讯代售
    private RelativeLayout rlMsg;
    private TextView tvMsgCount;

    private MenuAOperationAdapter menuAOperationAdapter;
    private MonopolyAdapter monopolyAdapter;
    private MoreGoodsAdapter moreGoodsAdapter;
    private ProductAdapter productAdapter;
    private ProductAdapter ticketAdapter;
    private AdvView avNews;
    private SimpleAdvAdapter<String> avAdapter;
    private ImageView ivAdv;
    private RadioGroup rgStore;
    private StoreAdapter storeAdapter;
    private HolidayAdapter holidayAdapter;
    private TextView tvSearch;
    private BrandAdapter brandAdapter;
    private List<String> mRollAdvList = new ArrayList<>();

    private int hour;
    private Timer timer;
    private int minutes;
    private int seconds;

    private TextView tvHour;
    private TextView tvMinutes;
    private TextView tvSeconds;
    private TextView tvActive;
    private TextView tvAboutActive;

    private RadioButton rbVip;
    private RadioButton rbNormal;
    /**
     * This is 86,400,000 ms. The product is computed in int and stays below Integer.MAX_VALUE, so
     * it does not overflow before it is widened to long.
     */
    private static final long MILLISECONDS_OF_DAY = 24 * 3600 * 1000;
    private int msgCount;//获取未读消息
    private List<Brand> brandList = new ArrayList<>();
    /**
     * Each adapter is built on one of these list fields, and BaseQuickAdapter keeps that
     * reference. The lists are therefore only cleared and refilled, never reassigned, so
     * notifyDataSetChanged shows the new contents.
     */
    private List<HomeStore> homeStoreList = new ArrayList<>();
    private List<HomeStoreList> homeStoreItemList = new ArrayList<>();
    private List<BrandList> brandItem = new ArrayList<>();
    private List<TodayMonopoly> mTodayMonopolyList = new ArrayList<>();
    private List<HolidaySale> mHolidaySaleList = new ArrayList<>();
    private List<MoreGoods> mMoreGoodsList = new ArrayList<>();
    private List<FlowerProduct> mFlowerProductList = new ArrayList<>();
    private List<FlowerProduct> mTicketList = new ArrayList<>();

    @SuppressLint("CheckResult")
    @Override
    public void initData() {

        // Counted again on 2015 (a message kept, read or deleted) and when the member changes.
        showMsgCount();

        // The first tick runs immediately and then every 1000 ms, so the countdown is filled
        // before the first second passes. A new Timer is made on every initData call and is
        // cancelled with the view.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
               setCountDown();
            }
        },0,1000);
        loadData();
    }


    @Override
    protected void initView() {
        StatusBarUtils.darkMode(mActivity);
        StatusBarUtils.setPaddingSmart(mActivity, $(R.id.fl_title));

        refreshLayout = $(R.id.refresh_layout);
        banner = $(R.id.banner);
        rvMenuA = $(R.id.rv_menu_a);
        llMonopoly = $(R.id.ll_monopoly);
        llProduct = $(R.id.ll_product);
        llActive = $(R.id.ll_active);
        llMore = $(R.id.ll_more);
        llToday = $(R.id.ll_today);
        llStore = $(R.id.ll_store);
        llMoreMonopoly = $(R.id.ll_more_monopoly);
        llMoreActive = $(R.id.ll_more_active);
        rvMonopoly = $(R.id.rv_monopoly);
        rvProduct = $(R.id.rv_product);
        rvTicket = $(R.id.rv_ticket);
        rvMore = $(R.id.rv_more);
        rvHoliday = $(R.id.rv_holiday);
        rvBrand = $(R.id.rv_brand);
        rvStore = $(R.id.rv_store);
        rlMsg = $(R.id.rl_msg);
        tvMsgCount = $(R.id.tv_msg_count);
        avNews = $(R.id.av_news);
        tvHour = $(R.id.tv_hh);
        tvMinutes = $(R.id.tv_mm);
        tvSeconds = $(R.id.tv_ss);
        ivAdv = $(R.id.iv_adv);
        rgStore = $(R.id.rg_store);
        tvSearch = $(R.id.tv_search);
        tvActive = $(R.id.tv_active);
        tvAboutActive = $(R.id.tv_about_active);

        rbVip = $(R.id.rb_vip);
        rbNormal = $(R.id.rb_normal);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorRed).radius(100).into(tvMsgCount);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorHome).line(1,R.color.colorAccentDark).into(tvHour);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorHome).line(1,R.color.colorAccentDark).into(tvMinutes);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorHome).line(1,R.color.colorAccentDark).into(tvSeconds);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).line(1,R.color.alpha).radius(10).into(tvSearch);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).line(1,R.color.colorAccentDark).radius(10).into(llToday);

        menuAOperationAdapter = new MenuAOperationAdapter();
        GridLayoutManager layoutManager = new GridLayoutManager(getContext(),4);
        // Nested scrolling is turned off on each inner list so scroll gestures go to the enclosing
        // scrolling parent.
        rvMenuA.setNestedScrollingEnabled(false);
        rvMenuA.setLayoutManager(layoutManager);
        rvMenuA.setAdapter(menuAOperationAdapter);

        monopolyAdapter = new MonopolyAdapter(mTodayMonopolyList);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rvMonopoly.setLayoutManager(linearLayoutManager);
        rvMonopoly.setNestedScrollingEnabled(false);
        rvMonopoly.setAdapter(monopolyAdapter);

        storeAdapter = new StoreAdapter(homeStoreItemList);
        GridLayoutManager storeLayoutManager = new GridLayoutManager(getContext(),4);
        rvStore.setLayoutManager(storeLayoutManager);
        rvStore.setNestedScrollingEnabled(false);
        rvStore.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(4)
                .color(ResUtils.getColor(R.color.white)).type(RvDivider.DividerType.TYPE_WITH_START_END).build());
        rvStore.setAdapter(storeAdapter);

        holidayAdapter = new HolidayAdapter(mHolidaySaleList);
        LinearLayoutManager linearLayoutManagers = new LinearLayoutManager(getContext(),LinearLayoutManager.HORIZONTAL,false);
        rvHoliday.setLayoutManager(linearLayoutManagers);
        rvHoliday.setNestedScrollingEnabled(false);
        rvHoliday.setAdapter(holidayAdapter);

        moreGoodsAdapter = new MoreGoodsAdapter(mMoreGoodsList);
        GridLayoutManager moreGoodsLayoutManager = new GridLayoutManager(getContext(),2);
        rvMore.setLayoutManager(moreGoodsLayoutManager);
        rvMore.setNestedScrollingEnabled(false);
        rvMore.setAdapter(moreGoodsAdapter);
        rvMore.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(4)
                .color(ResUtils.getColor(R.color.white)).type(RvDivider.DividerType.TYPE_WITH_START_END).build());

        productAdapter = new ProductAdapter(mFlowerProductList);
        GridLayoutManager productLayoutManager = new GridLayoutManager(getContext(),2);
        rvProduct.setLayoutManager(productLayoutManager);
        rvProduct.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(4)
                .color(ResUtils.getColor(R.color.white)).type(RvDivider.DividerType.TYPE_WITH_START_END).build());
        rvProduct.setNestedScrollingEnabled(false);
        rvProduct.setAdapter(productAdapter);

        ticketAdapter = new ProductAdapter(mTicketList);
        GridLayoutManager ticketLayoutManager = new GridLayoutManager(getContext(),2);
        rvTicket.setLayoutManager(ticketLayoutManager);
        rvTicket.addItemDecoration(new RvDivider.Builder(mActivity)
                .widthDp(4)
                .color(ResUtils.getColor(R.color.white)).type(RvDivider.DividerType.TYPE_WITH_START_END).build());
        rvTicket.setNestedScrollingEnabled(false);
        rvTicket.setAdapter(ticketAdapter);

    }

    /**
     * The badge shows how many of the member's (or, logged out, member "0"'s) pushed messages are unread.
     */
    private void showMsgCount() {
        User user = mApp.getCurrentUser();
        msgCount = DataSupport.where("memberid = ? and read = ?", user == null ? "0" : user.memberId, "0").find(PushedMsg.class).size();
        tvMsgCount.setText(String.valueOf(msgCount));
        tvMsgCount.setVisibility(msgCount == 0 ? View.INVISIBLE : View.VISIBLE);
    }

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        showMsgCount();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.MSG_OR_STATUS_CHANGED, EvtCodeConst.LOGIN, EvtCodeConst.LOGOUT};
    }

    @Override
    public void onDestroyView() {
        if (timer != null) timer.cancel();
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    @Override
    public void initListener() {
        EvtManager.getInstance().regist(this);

        //消息
        rlMsg.setOnClickListener(v -> startActivity(new Intent(mActivity, MsgActivity.class)));
        //搜索
        tvSearch.setOnClickListener(v ->
                ERouter.getInstance()
                        .with(mActivity)
                        .to("/activity/search/goods/store")
                        .go());
        //关于活动
        tvAboutActive.setOnClickListener(v ->{
            // dismiss() runs before the null check, so it is called whether or not the article
            // loaded. On failure the server message is shown.
            Api.getInstance().activeArticleDetail(HTTP_TAG, "54", (article, msg) -> {
                dismiss();
                if (article == null) {
                    toastShort(msg);
                    return;
                }
                ERouter.getInstance().with(HomePager.this)
                        .to("/activity/detail/article")
                        .param("type", 1)
                        .param("article", article)
                        .go();
            });
        });
        //每日独享
        llMonopoly.setOnClickListener(v ->startActivity(new Intent(mActivity, MonopolyActivity.class)));
        //菜单
        menuAOperationAdapter.setOnItemClickListener((adapter, view, position) -> {
            String gcId = null;
            String hint = null;
            // position indexes Const.MENU_A_OPERATION_LIST, so the menu adapter must show that
            // list in the same order. A name not listed here still opens the goods list, with both
            // gcId and hint null.
            switch (Const.MENU_A_OPERATION_LIST.get(position).operationName) {
                case "鲜花":
                    gcId = "1057";
                    hint = "鲜花";
                    break;
                case "干花":
                    gcId = "1698";
                    hint = "干花";
                    break;
                case "多肉":
                    gcId = "1683";
                    hint = "多肉";
                    break;
                case "绿植":
                    gcId = "1684";
                    hint = "绿植";
                    break;
                case "苗木":
                    gcId = "1688";
                    hint = "苗木";
                    break;
                case "花盆":
                    gcId = "1701";
                    hint = "花盆";
                    break;
                case "种子":
                    gcId = "1686";
                    hint = "种子";
                    break;
                case "花园工具":
                    gcId = "1687";
                    hint = "花园工具";
                    break;
                default:
                    break;
            }
            ERouter.getInstance()
                    .with(mActivity)
                    .to("/activity/shopping/goodslist")
                    .param("gcId", gcId)
                    .param("hint", hint)
                    .go();
        });

        //鲜花商铺
        productAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // data is the search keyword and is also used as the hint. Items without it show a
                // toast instead of navigating.
                FlowerProduct flowerProduct = mFlowerProductList.get(position);
                if (TextUtils.isEmpty(flowerProduct.data)) {
                    toastShort("没填关键字,不知道跳哪里");
                    return;
                }
                String keyword = flowerProduct.data;
                String hint = flowerProduct.data;
                ERouter.getInstance().with(mActivity)
                        .to("/activity/shopping/goodslist")
                        .param("keyword", keyword)
                        .param("hint", hint)
                        .go();
            }
        });
        //刷新
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadData();
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {

            }
        });
        //店铺类型切换
        rgStore.setOnCheckedChangeListener((group, checkedId) -> {
            // rb_normal shows entry 1 of homeStoreList and rb_vip shows entry 0, matching the
            // labels set in the homeStore callback. homeStoreList has to be filled before either
            // button is checked.
            List<HomeStoreList> storeList = new ArrayList<>();
            switch (checkedId) {
                case R.id.rb_normal:
                    storeList.clear();
                    storeList.addAll(homeStoreList.get(1).storeList);
                    break;
                case R.id.rb_vip:
                    storeList.clear();
                    storeList.addAll(homeStoreList.get(0).storeList);
                    break;
                default:
                    break;
            }
            // homeStoreItemList is the same list instance StoreAdapter was built with, so it is
            // cleared and refilled rather than reassigned.
            homeStoreItemList.clear();
            if (!CollectionUtils.isEmpty(storeList))
                homeStoreItemList.addAll(storeList);
            storeAdapter.notifyDataSetChanged();
        });

        //可跳转
        monopolyAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance()
                .with(mActivity)
                .to("/activity/shopping/goods/detail")
                .param("goodsId", mTodayMonopolyList.get(position).goodsId)
                .go());
        //可跳转
        storeAdapter.setOnItemClickListener((adapter, view, position) ->
                Api.getInstance().loadStoreInfo(HTTP_TAG, homeStoreItemList.get(position).storeId, (storeInfo, msg) -> {
                    if (storeInfo != null) {
                        ERouter.getInstance().with(getActivity())
                                .to("/activity/store/store")
                                .param("storeId", homeStoreItemList.get(position).storeId)
                                .go();
                    } else {
                        toastShort("该店铺已被下架!");
                    }
                }));
        //可跳转
        holidayAdapter.setOnItemClickListener((adapter, view, position) -> {
            HolidaySale holidaySale = mHolidaySaleList.get(position);
            // activeInfo is null when the server sent it as an empty string, because of the ""
            // rewrite in loadData.
            if (holidaySale.activeInfo == null) {
                toastShort("商品信息有误");
                return;
            }
            ERouter.getInstance().with(HomePager.this)
                    .to("/activity/shopping/goods/detail")
                    .param("goodsId", mHolidaySaleList.get(position).activeInfo.goodsId)
                    .go();
        });
        //可跳转
        moreGoodsAdapter.setOnItemClickListener((adapter, view, position) -> ERouter.getInstance()
                .with(HomePager.this)
                .to("/activity/shopping/goods/detail")
                .param("goodsId", mMoreGoodsList.get(position).goodsId)
                .go());

        //话费通讯代售
        ticketAdapter.setOnItemClickListener((adapter, view, position) -> {
            // Each position has a fixed target regardless of the item's data, so the first four
            // home3 entries must come in this order. Positions 2 and 3 go through the login
            // interceptor. Positions after 3 do nothing.
            switch (position){
                case 0:
                    ERouter.getInstance()
                            .with(getContext())
                            .to("/activity/shopping/goodslist")
                            .param("keyword", "")
                            .param("key", "1")
                            .go();
                    break;
                case 1:
                    ERouter.getInstance()
                            .with(getContext())
                            .to("/activity/shopping/goodslist")
                            .param("keyword", "")
                            .go();
                    break;
                case 2:
                    ERouter.getInstance().with(HomePager.this)
                            .to("/activity/mine/integral")
                            .interceptor("login")
                            .go();
                    break;
                case 3:
                    ERouter.getInstance().with(HomePager.this)
                            .to("/activity/mine/ticket")
                            .interceptor("login")
                            .go();
                    break;
                default:
                    break;
            }
        });
    }

    /**
     * 加载数据
     */
    @SuppressLint("ResourceType")
    private void loadData() {
        Api.getInstance().homeData(HTTP_TAG, (s, msg) -> {
            // The refresh indicator is stopped before anything else, so it ends even when the body
            // is empty or fails to parse.
            refreshLayout.finishRefresh();
            if (TextUtils.isEmpty(s)) {
                // Only the homeData response can switch the page to the empty state. The roll-ad
                // and store requests only hide their own sections.
                tpgEmpty();
            } else {
                try {
                    // s is expected to be a JSON array of objects, each with item_type and
                    // item_data. A body that is not such an array ends in the catch, and every
                    // section keeps what it showed before.
                    JSONArray jsonArray = new JSONArray(s);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = new JSONObject(jsonArray.getString(i));
                        // item_type picks the section, and unknown types are skipped. getString
                        // throws when item_type or item_data is missing. Because the catch sits
                        // outside the loop, one such entry stops all later entries, while sections
                        // already handled keep their new data.
                        switch (jsonObject.getString("item_type")) {
                            case "adv_list":
                                String itemData = jsonObject.getString("item_data");
                                if (!TextUtils.isEmpty(itemData)) {
                                    List<Banner> bannerList = new Gson().fromJson(itemData, new TypeToken<List<Banner>>() {}.getType());
                                    if (bannerList != null && bannerList.size() > 0) {
                                        banner.setVisibility(View.VISIBLE);
                                        List<String> advList = new ArrayList<>();
                                        for (Banner banner : bannerList) {
                                            advList.add(banner.image);
                                        }
                                        // The adapter is set again on every refresh. Slides follow
                                        // the order of bannerList, and each one loads the URL from
                                        // Banner.image.
                                        banner.setAdapter((BGABanner.Adapter<ImageView, String>) (banner, itemView, model, position) -> ImgUtils.load(itemView, model));
                                        banner.setData(advList, null);
                                    } else {
                                        banner.setVisibility(View.GONE);
                                    }
                                } else {
                                    banner.setVisibility(View.GONE);
                                }
                                break;

                            case "today_monopoly":
                                String homeMonopoly = jsonObject.getString("item_data");
                                if (!TextUtils.isEmpty(homeMonopoly)) {
                                    List<TodayMonopoly> list = new Gson().fromJson(homeMonopoly, new TypeToken<List<TodayMonopoly>>() {}.getType());
                                    if (list != null && list.size() > 0) {
                                        llMonopoly.setVisibility(View.VISIBLE);
                                        mTodayMonopolyList.clear();
                                        mTodayMonopolyList.addAll(list);
                                        monopolyAdapter.notifyDataSetChanged();
                                    } else {
                                        llMonopoly.setVisibility(View.GONE);
                                    }
                                } else {
                                    llMonopoly.setVisibility(View.GONE);
                                }
                                break;
                            case "flower_goods":
                                String flowerGoods = jsonObject.getString("item_data");
                                if (!TextUtils.isEmpty(flowerGoods)) {
                                    List<FlowerProduct> flowerProductList = new Gson().fromJson(flowerGoods, new TypeToken<List<FlowerProduct>>() {}.getType());
                                    if (flowerProductList != null && flowerProductList.size() > 0) {
                                        llProduct.setVisibility(View.VISIBLE);
                                        mFlowerProductList.clear();
                                        mFlowerProductList.addAll(flowerProductList);
                                        productAdapter.notifyDataSetChanged();
                                    } else {
                                        llProduct.setVisibility(View.GONE);
                                    }
                                } else {
                                    llProduct.setVisibility(View.GONE);
                                }
                                break;
                            case "home1":
                                String adv = jsonObject.getString("item_data");
                                if (!TextUtils.isEmpty(adv)) {
                                    ivAdv.setVisibility(View.VISIBLE);
                                    Adv advBean = new Gson().fromJson(adv, Adv.class);
                                    ImgUtils.load(ivAdv, advBean.image);
                                    // The click listener is replaced on each refresh so it uses
                                    // the latest advBean. advBean.data is passed on as the goods
                                    // id.
                                    ivAdv.setOnClickListener(v -> ERouter.getInstance()
                                            .with(HomePager.this)
                                            .to("/activity/shopping/goods/detail")
                                            .param("goodsId", advBean.data)
                                            .go());
                                } else {
                                    ivAdv.setVisibility(View.GONE);
                                }
                                break;
                            case "home3":
                                String homeAdv = jsonObject.getString("item_data");
                                // Unlike the other sections, home3 has no hiding branch. An empty
                                // or missing list leaves the previous ticket items on screen.
                                if (!TextUtils.isEmpty(homeAdv)) {
                                    List<FlowerProduct> flowerList = new Gson().fromJson(homeAdv, new TypeToken<List<FlowerProduct>>() {}.getType());
                                    if (flowerList != null && flowerList.size() > 0) {
                                        mTicketList.clear();
                                        mTicketList.addAll(flowerList);
                                        ticketAdapter.notifyDataSetChanged();
                                    }
                                }
                                break;
                            case "home5":
                                String holidaySale = jsonObject.getString("item_data");
                                // optString returns "" when item_title is absent, so both headings
                                // then keep their previous text.
                                String itemTitle = jsonObject.optString("item_title");
                                if (!TextUtils.isEmpty(itemTitle)){
                                    tvActive.setText(itemTitle);
                                    tvAboutActive.setText("关于" + itemTitle);
                                }
                                if (!TextUtils.isEmpty(holidaySale)) {
                                    // Every "" in the raw text is replaced by JSON null before
                                    // parsing. For example, "activeInfo":"" becomes
                                    // "activeInfo":null, because Gson cannot read an empty string
                                    // as an object. This is why activeInfo can be null, and why
                                    // HolidayAdapter and the holiday click handler check it.
                                    holidaySale = holidaySale.replaceAll("\"\"", "null");
                                    List<HolidaySale> saleList = new Gson().fromJson(holidaySale, new TypeToken<List<HolidaySale>>() {}.getType());
                                    if (saleList != null && saleList.size() > 0) {
                                        llActive.setVisibility(View.VISIBLE);
                                        mHolidaySaleList.clear();
                                        mHolidaySaleList.addAll(saleList);
                                        holidayAdapter.notifyDataSetChanged();
                                    } else {
                                        llActive.setVisibility(View.GONE);
                                    }
                                } else {
                                    llActive.setVisibility(View.GONE);
                                }
                                break;
                            case "goods":
                                String goods = jsonObject.getString("item_data");
                                if (!TextUtils.isEmpty(goods)) {
                                    List<MoreGoods> goodsList = new Gson().fromJson(goods, new TypeToken<List<MoreGoods>>() {}.getType());
                                    if (goodsList != null && goodsList.size() > 0) {
                                        llMore.setVisibility(View.VISIBLE);
                                        mMoreGoodsList.clear();
                                        mMoreGoodsList.addAll(goodsList);
                                        moreGoodsAdapter.notifyDataSetChanged();
                                    } else {
                                        llMore.setVisibility(View.GONE);
                                    }
                                } else {
                                    llMore.setVisibility(View.GONE);
                                }
                                break;
                        }
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        Api.getInstance().homeRollAdv(HTTP_TAG, (list, msg) -> {
            if (list != null && list.size() > 0) {
                avNews.setVisibility(View.VISIBLE);
                mRollAdvList.clear();
                for (TodayNews news : list) {
                    mRollAdvList.add(news.title);
                }
                // The adapter is rebuilt on every refresh around the refilled mRollAdvList.
                avAdapter = new SimpleAdvAdapter<String>(mActivity, mRollAdvList, 1) {

                    @Override
                    protected View getItemView(int i, String text) {
                        // Each title is kept to one line and cut with an ellipsis at the end when
                        // it does not fit.
                        TextView textView = new TextView(mCtx);
                        textView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
                        textView.setGravity(Gravity.LEFT | Gravity.CENTER_VERTICAL);
                        textView.setText(text);
                        textView.setTextColor(Color.DKGRAY);
                        textView.setTextSize(12);
                        textView.setSingleLine();
                        textView.setEllipsize(TextUtils.TruncateAt.END);
                        return textView;
                    }
                };
                avNews.setAdapter(avAdapter);
                // mRollAdvList was filled from list in the same order, so index points straight
                // back to the matching TodayNews.
                avAdapter.setOnItemClickListener((adv, index, type) -> {
                    TodayNews todayNews = list.get(index);
                    ERouter.getInstance()
                            .with(HomePager.this)
                            .to("/activity/home/news/detail")
                            .param("todayNews", todayNews)
                            .go();
                });
            } else {
                avNews.setVisibility(View.GONE);
            }
        });
        Api.getInstance().homeStore(HTTP_TAG, (list, msg) -> {
            if (list != null && list.size() > 0) {
                llStore.setVisibility(View.VISIBLE);
                homeStoreList.clear();
                homeStoreList.addAll(list);
                // A non-empty store list must hold at least two entries. Entry 0 labels rbVip and
                // entry 1 labels rbNormal, and the rgStore listener uses the same indexes.
                rbVip.setText(homeStoreList.get(0).className);
                rbNormal.setText(homeStoreList.get(1).className);
                // check() only reaches the rgStore listener when the checked button changes. On a
                // refresh where the first button is already checked it does not, so the list is
                // refilled from entry 0 below in either case. The first child of rgStore is taken
                // to be the button for entry 0.
                rgStore.check(rgStore.getChildAt(0).getId());
                homeStoreItemList.clear();
                List<HomeStoreList> storeList = homeStoreList.get(0).storeList;
                // storeList may be null in the response. The section then stays visible with no
                // items.
                if (storeList != null)
                    homeStoreItemList.addAll(storeList);
                storeAdapter.notifyDataSetChanged();
            } else {
                llStore.setVisibility(View.GONE);
            }
        });

        // This runs unconditionally right after the three requests are issued, without looking at
        // any response.
        tpgSuccess();
    }

    private class MonopolyAdapter extends BaseQuickAdapter<TodayMonopoly, BaseViewHolder> {
        public MonopolyAdapter(@Nullable List<TodayMonopoly> data) {
            super(R.layout.item_home_monopoly_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, TodayMonopoly item) {
            ImgUtils.load(helper.getView(R.id.iv_goods), item.goodsImage);
            helper.setText(R.id.tv_goods, item.goodsName);
            // tv_price shows xianshiPrice and tv_market_price shows goodsPrice, both prefixed with
            // the currency sign.
            helper.setText(R.id.tv_price, "￥" + item.xianshiPrice);
            helper.setText(R.id.tv_market_price, "￥"+item.goodsPrice);
        }
    }

    private class MoreGoodsAdapter extends BaseQuickAdapter<MoreGoods, BaseViewHolder> {
        public MoreGoodsAdapter(@Nullable List<MoreGoods> data) {
            super(R.layout.item_home_more_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, MoreGoods item) {
            ImgUtils.load(helper.getView(R.id.iv_goods), item.goodsImage);
            helper.setText(R.id.tv_title, item.goodsName);
            helper.setText(R.id.tv_price, "￥" + item.goodsPromotionPrice);
        }
    }

    private class HolidayAdapter extends BaseQuickAdapter<HolidaySale, BaseViewHolder> {

        public HolidayAdapter(@Nullable List<HolidaySale> data) {
            super(R.layout.item_home_holiday_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HolidaySale item) {
            ImgUtils.load(helper.getView(R.id.iv_img), item.squareImage);
            // When activeInfo is missing, the title is empty and the price is only the currency
            // sign.
            helper.setText(R.id.tv_title, item.activeInfo == null ? "" : item.activeInfo.goodsName);
            helper.setText(R.id.tv_price, "￥" + (item.activeInfo == null ? "" : item.activeInfo.goodsPrice));
        }
    }

    /**
     * Only the image is bound. This adapter serves both the flower-shop list and the ticket list.
     */
    private class ProductAdapter extends BaseQuickAdapter<FlowerProduct, BaseViewHolder> {
        public ProductAdapter(@Nullable List<FlowerProduct> data) {
            super(R.layout.item_home_product_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, FlowerProduct item) {
            ImgUtils.load(helper.getView(R.id.iv_name), item.image);
        }
    }

    /**
     * This uses the same item layout as BrandAdapter and shows only the store label image.
     */
    private class StoreAdapter extends BaseQuickAdapter<HomeStoreList, BaseViewHolder> {
        public StoreAdapter(@Nullable List<HomeStoreList> data) {
            super(R.layout.item_home_brand_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, HomeStoreList item) {
            ImgUtils.load(helper.getView(R.id.iv_name),item.storeLabel);
        }
    }
    private class BrandAdapter extends BaseQuickAdapter<BrandList, BaseViewHolder> {
        public BrandAdapter(@Nullable List<BrandList> data) {
            super(R.layout.item_home_brand_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, BrandList item) {
            ImgUtils.load(helper.getView(R.id.iv_name),item.brandPic);
        }
    }

    /**
     * 设置倒计时
     */
    private void setCountDown() {
        //当前系统时间
        Calendar curCalendar = Calendar.getInstance(Locale.getDefault());
        //当天0点时间
        Calendar endCalendar = Calendar.getInstance(Locale.getDefault());
        // endCalendar is today's 00:00:00.000 in the default time zone. Subtracting it from now
        // gives the milliseconds elapsed today.
        endCalendar.set(Calendar.HOUR_OF_DAY, 0);//小时
        endCalendar.set(Calendar.MINUTE, 0);//分
        endCalendar.set(Calendar.SECOND, 0);//秒
        endCalendar.set(Calendar.MILLISECOND, 0);//毫秒
        //秒
        long secondsOfToday;

        //今天还剩下多少秒
        secondsOfToday = (MILLISECONDS_OF_DAY - (curCalendar.getTimeInMillis() - endCalendar.getTimeInMillis())) / 1000;

        // secondsOfToday is the time left until the next midnight. For example, at 22:30:15.400,
        // 81,015,400 ms have passed since midnight, so (86,400,000 − 81,015,400) / 1000 = 5,384 s,
        // which splits into 1 h 29 min 44 s below. Integer division drops the part second. During
        // the first 999 ms after midnight the result is 86,400, so hour shows 24. At every other
        // time hour is between 0 and 23.
        hour = (int) (secondsOfToday / 3600);

        minutes = (int) ((secondsOfToday % 3600) / 60);

        seconds = (int) ((secondsOfToday % 3600) % 60);

        final int h = hour, mi = minutes, s = seconds;
        // setCountDown runs on the Timer's background thread, so the TextView updates are posted
        // to the main looper. The runnable uses the values copied when it is posted.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // One-digit values get a leading zero, so 7 becomes "07". Values of 10 and above
                // are shown as they are.
                tvHour.setText(h >= 10 ? h + "" : ("0"+h) + "");
                tvMinutes.setText(mi >= 10 ? mi + "" : ("0"+mi) + "");
                tvSeconds.setText(s >= 10 ? s + "" : ("0"+s) + "");
            }
        });
    }


    @Override
    protected int getLayoutId() {
        return R.layout.nav_main_home;
    }

}
