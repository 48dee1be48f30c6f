/*
 * Shows one store's page: a header with banner, logo, name, favorite state and fan count, and a
 * tab pager with four store sub-pages. The router fills storeId in initData, and that id is then
 * used to build the tabs, to fetch StoreInfo and in the search and favorite handlers. The fetched
 * StoreInfo is kept in mStoreInfo. The intro, favorite, customer-service and share actions all
 * read it, so before it arrives they stop early, show a toast or pass null. Favorite toggling
 * first asks the server, then flips the local state and fan count and redraws the header labels.
 */
package com.calrirel.flowerstore.component.activity.store;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.StoreInfo;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.common.utils.QQUtils;
import com.calrirel.flowerstore.common.widget.pop.ServicePop;
import com.calrirel.flowerstore.component.activity.search.SearchActivity;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreActivePager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreAllGoodsPager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreHomePager;
import com.calrirel.flowerstore.component.fragment.tpg.store.StoreNewestGoodsPager;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.tabnav.adapter.TpgAdapter;
import com.belvabex.tabnav.tpg.PagerFace;
import com.belvabex.tabnav.widget.TpgView;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.SysUtils;
import com.zxl.zlibrary.tool.LActivityTool;
import com.zxl.zlibrary.tool.LToast;

import java.util.ArrayList;
import java.util.List;

/**
 * The router url maps to this screen; StoreActivityAutowired copies the "storeId" intent extra
 * into storeId when inject runs.
 */
@Router(url = "/activity/store/store")
public class StoreActivity extends AbsActivity {
    /**
     * Filled by ERouter inject, or left null when the intent has no "storeId" extra; the same
     * value goes to the API calls, the search screen and every tab page.
     */
    @Autowired private String storeId;

    /**
     * Tab titles in the same order as the getPager positions 0 to 3; the list is cleared before
     * being refilled, so running initData again does not duplicate tabs.
     */
    private final List<String> mTitleList = new ArrayList<>();

    private ImageView ivBanner;
    private ImageView ivBack;
    private TextView tvSearch;
    private ImageView ivShare;
    private ImageView ivLogo;
    private ImageView ivVip;
    private TextView tvName;
    private TextView tvFavor;
    private TextView tvFans;
    private TextView tvIntro;
    private TextView tvTicket;
    private TextView tvServer;
    private TpgView tvContent;

    /**
     * Null until loadStoreInfo returns a non-null result; the favorite callback changes its
     * isFavorate and storeCollect in place.
     */
    private StoreInfo mStoreInfo;
    /**
     * A new popup is built on each click of tvServer, so it always shows the current QQ and phone
     * values.
     */
    private ServicePop servicePop;

    @Override
    public int getLayoutId() {
        return R.layout.activity_store;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        // Pads the header content so it sits below the status bar.
        StatusBarUtils.setPaddingSmart(this, $(R.id.rl_header_content));
        ivBanner = $(R.id.iv_bg_banner);
        ivBack = $(R.id.iv_back);
        tvSearch = $(R.id.tv_search);
        ivShare = $(R.id.iv_share);
        ivLogo = $(R.id.iv_logo);
        ivVip = $(R.id.iv_vip);
        tvName = $(R.id.tv_name);
        tvFavor = $(R.id.tv_favor);
        tvFans = $(R.id.tv_fans);
        tvIntro = $(R.id.tv_introduction);
        tvTicket = $(R.id.tv_ticket);
        tvServer = $(R.id.tv_server);
        tvContent = $(R.id.tv_content);

        // Draws the search box as a rectangle with white fill, a 1-wide accent border and radius
        // 10.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorAccentDark)
                .radius(10).into(tvSearch);
    }

    @Override
    public void initData() {
        // Must run before the adapter is built and before loadData, because both read storeId.
        ERouter.getInstance().inject(this);
        mTitleList.clear();
        mTitleList.add("店铺首页");
        mTitleList.add("全部商品");
        mTitleList.add("商品上新");
        mTitleList.add("店铺活动");
        // The adapter is handed mTitleList, so the titles must be filled first, and tvContent must
        // already have been bound by initView.
        tvContent.setAdapter(new TabAdapter(getSupportFragmentManager()));
        loadData();
    }

    private void loadData() {
        // A null result leaves the header unchanged and mStoreInfo as it was; the message is not
        // shown.
        Api.getInstance().loadStoreInfo(HTTP_TAG, storeId, (storeInfo, msg) -> {
            if (storeInfo == null) return;
            mStoreInfo = storeInfo;
            // Banner and VIP flag are loaded only when their url is non-empty, so the layout's
            // default images remain otherwise; the logo is always loaded.
            if (!TextUtils.isEmpty(mStoreInfo.mbTitleImg))
                ImgUtils.load(ivBanner, mStoreInfo.mbTitleImg);
            ImgUtils.load(ivLogo, mStoreInfo.storeAvatar);
            if (!TextUtils.isEmpty(mStoreInfo.storeFlag))
                ImgUtils.load(ivVip, mStoreInfo.storeFlag);
            tvName.setText(mStoreInfo.storeName);
            tvFavor.setText(mStoreInfo.isFavorate ? "已收藏" : "收藏");
            // storeCollect is a string, so the fan label is that text followed by the suffix.
            tvFans.setText(mStoreInfo.storeCollect + "粉丝");
        });
    }

    @Override
    public void initEvent() {
        ivBack.setOnClickListener(v -> finish());
        tvSearch.setOnClickListener(v -> {
            Bundle bd = new Bundle();
            // The search screen gets the store's id under the key "store_id", also before the info loads.
            bd.putString("store_id", storeId);
            LActivityTool.startActivity(bd, SearchActivity.class);
        });
        // mStoreInfo may still be null here; StoreIntroActivity then shows a failure toast and
        // leaves its fields blank.
        tvIntro.setOnClickListener(v -> {
            Bundle bd = new Bundle();
            bd.putSerializable("store", mStoreInfo);
            LActivityTool.startActivity(bd, StoreIntroActivity.class);
        });
        tvFavor.setOnClickListener(v -> {
            // The login check comes before the null check, so a logged-out user is sent to login
            // even before the store info has loaded.
            if (mApp.getCurrentUser() == null) {
                toastShort("请先登录!");
                startActivity(new Intent(this, LoginActivity.class));
                return;
            }
            if (mStoreInfo == null) return;
            // The current isFavorate is sent so the server knows whether to add or remove the
            // favorite; local state flips only after the server reports success.
            Api.getInstance().favorStore(HTTP_TAG, storeId, mStoreInfo.isFavorate, (isSuccess, msg) -> {
                if (isSuccess) {
                    mStoreInfo.isFavorate = !mStoreInfo.isFavorate;
                    // A blank count counts as 0; for example, storeCollect "12" with a new
                    // favorite becomes 13, and removing it from "12" gives 11.
                    int fans = TextUtils.isEmpty(mStoreInfo.storeCollect) ? 0 : Integer.valueOf(mStoreInfo.storeCollect);
                    if (mStoreInfo.isFavorate) fans++;
                    else fans--;
                    mStoreInfo.storeCollect = "" + fans;
                    tvFavor.setText(mStoreInfo.isFavorate ? "已收藏" : "收藏");
                    tvFans.setText(mStoreInfo.storeCollect + "粉丝");
                    toastShort(mStoreInfo.isFavorate ? "收藏成功" : "取消成功");
                } else toastShort("操作失败！");
            });
        });
        tvServer.setOnClickListener(v -> {
            if (mStoreInfo == null) return;
            // rl_root is the anchor view for the popup, which is offered the store's QQ and phone
            // values.
            servicePop = new ServicePop(this, $(R.id.rl_root), mStoreInfo.storeQq, mStoreInfo.storePhone);
            servicePop.setOnServiceSelectedListener(new ServicePop.OnServiceSelectedListener() {
                @Override
                public void onQQ(String qq) {
                    // An empty QQ id ends here with a toast; otherwise the chat opens only when
                    // the QQ client is installed.
                    if (TextUtils.isEmpty(qq)) {
                        toastShort("没有QQ客服");
                        return;
                    }
                    if (QQUtils.isInstalled(StoreActivity.this))
                        QQUtils.toChat(StoreActivity.this, qq);
                    else LToast.normal("请先安装QQ客户端");
                }

                @Override
                @SuppressLint("CheckResult")
                public void onPhone(String phone) {
                    if (TextUtils.isEmpty(phone)) {
                        toastShort("抱歉，该店铺没有预留电话！");
                        return;
                    }
                    // CALL_PHONE is a runtime permission, so the number is dialed only after the
                    // user grants it; a refusal only shows a toast.
                    mPermission.request(Manifest.permission.CALL_PHONE).subscribe(grant -> {
                        if (grant) {
                            SysUtils.callPhone(phone);
                        } else {
                            toastShort("请授权拨打电话权限");
                        }
                    });
                }
            });
            servicePop.toggle();
        });
        // Sharing is started with rl_root as the anchor view.
        ivShare.setOnClickListener(v -> startShare($(R.id.rl_root)));
    }

    /**
     * Returns null after a toast while the store info is still missing; otherwise it shares a web
     * page built from the store's name, description and url.
     */
    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia media) {
        if (mStoreInfo == null) {
            LToast.normal("店铺信息获取失败");
            return null;
        }
        return new ShareParamWebPage(mStoreInfo.storeName, mStoreInfo.storeDescription, mStoreInfo.storeUrl);
    }

    /**
     * Reads the outer activity's mTitleList for its titles and storeId for each page's arguments.
     */
    private class TabAdapter extends TpgAdapter<String> {
        public TabAdapter(FragmentManager fm) {
            super(fm, mTitleList);
        }

        @Override
        public CharSequence getTitle(int position, String name) {
            return name;
        }

        @Override
        public PagerFace getPager(int position) {
            AbsTpgFragment<StoreActivity> pager;
            // Positions 0 to 3 map to home, all goods, newest goods and activities; any other
            // position falls back to the home page.
            switch (position) {
                case 0:
                    pager = new StoreHomePager();
                    break;
                case 1:
                    pager = new StoreAllGoodsPager();
                    break;
                case 2:
                    pager = new StoreNewestGoodsPager();
                    break;
                case 3:
                    pager = new StoreActivePager();
                    break;
                default:
                    pager = new StoreHomePager();
                    break;
            }

            // Every page receives the store id under the key "store_id".
            Bundle bd = new Bundle();
            bd.putString("store_id", storeId);
            pager.setArguments(bd);
            return pager;
        }
    }
}
