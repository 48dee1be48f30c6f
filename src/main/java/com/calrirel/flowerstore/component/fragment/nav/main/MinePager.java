/*
 * Shows the signed-in user's profile header, a four-column grid of order-state shortcuts with
 * counts, and a list of settings rows that each open a route, most of them behind the "login"
 * interceptor. initView binds the views and builds the grid adapter over a copy of
 * Const.ORDER_OPERATION_LIST. initData fills the header from mApp.getCurrentUser() and requests
 * the order counts, and initListener wires the clicks and registers for events. Any of seven event
 * codes repeats the header fill and the count request, and onDestroy unregisters. The share row
 * fetches a download link into url, which getShareContent later puts in the shared web page.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.core.shareparam.ShareParamWebPage;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.OrderNum;
import com.calrirel.flowerstore.common.entity.OrderOperation;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.common.helper.ShareHelper;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.adapter.OrderOperationAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.belvabex.erouter.ERouter;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.utils.core.SysUtils;
import com.belvabex.widget.core.img.round.CircleImageView;
import com.belvabex.widget.core.settings.SettingsItemView;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的
 * <p>
 */
public class MinePager extends AbsTpgFragment<MainActivity> implements EvtObserver {
    private TitleBar tbTitle;
    private TextView tvName;
    private TextView tvNoLogin;
    private LinearLayout llLogin;
    private LinearLayout llMine;
    private LinearLayout llUser;
    private CircleImageView civAvatar;
    /* 我的订单*/
    private RecyclerView rvMine;
    /**
     * Holds the same OrderOperation objects as Const.ORDER_OPERATION_LIST, because addAll copies
     * references. Counts written to the constant list therefore show in the grid once the adapter
     * is notified.
     */
    private final List<OrderOperation> orderOperations = new ArrayList<>();
    private OrderOperationAdapter orderAdapter;
    /* 代金券等 */
    private SettingsItemView sivAddress, sivOrder, sivTracks;
    private SettingsItemView sivSign, sivCollection, sivRefund;
    private SettingsItemView sivCircle, sivShare;
    private SettingsItemView sivTicket, sivIntegral;
    /**
     * Refreshed by fillUserInfo. It is null when no user is signed in, which also switches the
     * header to its not-logged-in block.
     */
    private User mUser;
    /**
     * Default link for the share card. It is replaced by the server's latest download url when the
     * share row's request returns an entity, and kept otherwise.
     */
    private String url = "http://www.shop.example";   //分享内容中的下载链接
    /**
     * Written only by the circle row's click, from mUser. If mUser is null at that click, it keeps
     * whatever an earlier click stored, or null.
     */
    private String memberId;
    private OrderNum orderNum;

    @Override
    protected int getLayoutId() {
        return R.layout.nav_main_mine;
    }

    @Override
    protected void initView() {
        // 设置状态栏文本或图标为深色
        StatusBarUtils.darkMode(mActivity);
        StatusBarUtils.setPaddingSmart(mActivity, $(R.id.tb_title));   //适配状态栏
        tbTitle = $(R.id.tb_title);
        llMine = $(R.id.ll_mine);
        llUser = $(R.id.ll_user);

        rvMine = $(R.id.rv_mine);
        civAvatar = $(R.id.civ_avatar);
        sivAddress = $(R.id.siv_address);
        sivOrder = $(R.id.siv_order);
        sivTracks = $(R.id.siv_tracks);

        sivSign = $(R.id.siv_sign);
        sivCollection = $(R.id.siv_collection);
        sivRefund = $(R.id.siv_refund);

        sivCircle = $(R.id.siv_circle);
        sivShare = $(R.id.siv_share);

        sivTicket = $(R.id.siv_ticket);
        sivIntegral = $(R.id.siv_integral);

        llLogin = $(R.id.ll_login);
        tvNoLogin = $(R.id.tv_no_login);
        tvName = $(R.id.tv_name);

        // Clearing first keeps the list from doubling if initView runs again on the same instance.
        orderOperations.clear();
        orderOperations.addAll(Const.ORDER_OPERATION_LIST);
        // Four columns, so the four order operations fill one row.
        rvMine.setLayoutManager(new GridLayoutManager(mActivity, 4));
        orderAdapter = new OrderOperationAdapter(orderOperations);
        rvMine.setAdapter(orderAdapter);
    }

    @Override
    public void initData() {
        tpgSuccess();
        fillUserInfo();
        loadOrdersStatus();
    }

    private void loadOrdersStatus() {
        // Runs asynchronously. The callback needs orderAdapter, so initView must have run before
        // initData or any event reaches this.
        Api.getInstance().orderNum(HTTP_TAG, (num, s) -> {
            // A null result leaves the previous counts in place.
            if (num != null) {
                // 位置参考 ORDER_OPERATION_LIST
                Const.ORDER_OPERATION_LIST.get(0).count = Integer.parseInt(num.stateNew);
                Const.ORDER_OPERATION_LIST.get(1).count = Integer.parseInt(num.stateNosend);
                Const.ORDER_OPERATION_LIST.get(2).count = Integer.parseInt(num.stateSend);
                Const.ORDER_OPERATION_LIST.get(3).count = Integer.parseInt(num.stateNoeval);
                orderAdapter.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void initListener() {
        // Paired with unRegist in onDestroy, so events are received only between these two calls.
        EvtManager.getInstance().regist(this);
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void rightIconClick(View view) {   //右侧通知消息跳转
                ERouter.getInstance()
                        .with(mActivity)
                        .to("/activity/user/msg")
                        .interceptor("login")
                        .go();
            }

            @Override
            public void leftIconClick(View view) {  //设置
                ERouter.getInstance()
                        .with(mActivity)
                        .to("/activity/mine/settings")
                        .interceptor("login")
                        .go();
            }
        });

        // Position i indexes Const.ORDER_OPERATION_LIST, which has the same order as the adapter's
        // list, and that operation's name is passed as the "type" param.
        orderAdapter.setOnItemClickListener((adapter, view, i) -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/order")
                .interceptor("login")
                .param("type", Const.ORDER_OPERATION_LIST.get(i).name)
                .go());

        sivOrder.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/order")
                .interceptor("login")
                .go());

        sivTracks.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/tracks")
                .interceptor("login")
                .go());

        sivAddress.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/user/address")
                .interceptor("login")
                .go());

        sivCollection.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/collection")
                .interceptor("login")
                .go());

        sivRefund.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/refund/refund")
                .interceptor("login")
                .go());

        sivIntegral.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/integral")
                .interceptor("login")
                .go());

        sivTicket.setOnClickListener(view -> ERouter.getInstance()
                .with(MinePager.this)
                .to("/activity/mine/ticket")
                .interceptor("login")
                .go());

        // Reads memberId from mUser at click time, so the most recently filled user is used.
        sivCircle.setOnClickListener(view -> {   //跳转到个人的圈子
            if (null != mUser) {
                memberId = mUser.memberId;
            }
            ERouter.getInstance()
                    .with(mActivity)
                    .to("/activity/circle/user/info")
                    .param("memberId", memberId)
                    .interceptor("login")
                    .go();
        });

        sivSign.setOnClickListener(view -> {
            toastShort("小可爱们，10000份礼物已经被被领光啦~ 下一波神秘礼物正在筹备中，请大家敬请期待！");
        });

        // The share sheet opens only after the request's callback fires, whether or not it
        // returned an entity; with a null entity the previous url is shared.
        sivShare.setOnClickListener(view -> {
            // 请求最新Apk的下载路径, so that the share carries it
            mApi.apkLatestVersion(SysUtils.getVersionCode() - 1, HTTP_TAG, (entity, s) -> {
                if (null != entity) {
                    url = entity.url;
                }
                startShare($(R.id.rl_root));
            });
        });

        llUser.setOnClickListener(view -> ERouter.getInstance()   //跳转到用户信息页面
                .with(MinePager.this)
                .to("/activity/user/uesrinfo")
                .interceptor("login")
                .go());
    }

    /**
     * 填充用户信息
     */
    private void fillUserInfo() {
        // The current user decides which header block is visible. INVISIBLE rather than GONE keeps
        // the hidden block's space in the layout.
        mUser = mApp.getCurrentUser();
        if (null == mUser) {
            ImgUtils.load(civAvatar, R.mipmap.img_default);
            tvNoLogin.setVisibility(View.VISIBLE);
            llLogin.setVisibility(View.INVISIBLE);
        } else {
            tvNoLogin.setVisibility(View.INVISIBLE);
            llLogin.setVisibility(View.VISIBLE);
            ImgUtils.load(civAvatar, mUser.memberAvatar);  //头像
            tvName.setText(mUser.username);  //用户名
        }
    }

    @Override
    public void notifyEvt(int code, Bundle bundle) {
        fillUserInfo();
        loadOrdersStatus();
    }

    @Override
    public int[] getEvtCode() {
        // Only these seven codes are returned, and notifyEvt treats all of them alike.
        return new int[]{EvtCodeConst.LOGIN, EvtCodeConst.REGISTER, EvtCodeConst.ORDER_STATUS_CHANGED, EvtCodeConst.LOGOUT, EvtCodeConst.FIND_PASSWORD, EvtCodeConst.USER_UPDATE, EvtCodeConst.MAIN_MINE};
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }

    @Override
    public BaseShareParam getShareContent(ShareHelper helper, SocializeMedia shareChannel) {
        // Reads url at share time, so the value set in the share row's callback becomes the page
        // link.
        return new ShareParamWebPage("优选商城", "发现个很好用的买花APP", url);
    }
}
