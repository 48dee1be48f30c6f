/*
 * Daily sign-in screen where the user must tap both a fertilize image and a water image before a
 * sign-in request is sent, and each tap plays a GIF for three seconds. Sign data from the server
 * goes through setData, which shows the count, swaps the tree image and colours three reward
 * buttons for the 3, 15 and 30 day thresholds, greying the ones already claimed. A reward button
 * opens the gift route with its threshold as "tab". The activity registers as an event observer,
 * so a GET_GIFT event reloads the sign data. signCount and tabData are filled by setData and read
 * by the click handlers.
 */
package com.calrirel.flowerstore.component.activity.mine;

import android.annotation.SuppressLint;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Sign;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.obsevt.EvtObserver;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

@Router(url = "/activity/mine/sign")
public class SignActivity extends AbsActivity implements EvtObserver {
    private LinearLayout llSign;
    private TextView tvSign, tvGet1, tvGet2, tvGet3;
    private GifImageView ivGif;
    private ImageView ivFertilization, ivWatering, ivTree;
    private TitleBar titleBar;
    /**
     * Both flags start false and are only ever set to true here, so once each image has been
     * tapped, every later tap goes straight to the sign-in request.
     */
    private boolean isFertilization;//施肥
    private boolean isWatering;//浇水
    private Sign sign;
    /**
     * Copy of the server's claimed-reward list, read by the reward click handlers to skip
     * thresholds already claimed; it is refilled only when the server sends a non-empty list.
     */
    private List<String> tabData = new ArrayList<>();
    /**
     * Parsed sign-in count from the last response; it stays 0 until the first response, so every
     * reward click returns early before then.
     */
    private int signCount;

    /**
     * Message 100 is posted by toggleGif three seconds after a GIF starts, and it hides the GIF
     * view again.
     */
    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 100) {
                ivGif.setVisibility(View.GONE);
            }
        }
    };

    @Override
    public int getLayoutId() {
        return R.layout.activity_sign;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.ll_root));
        titleBar = $(R.id.tb_title);
        llSign = $(R.id.ll_sign);
        tvSign = $(R.id.tv_sign);
        tvGet1 = $(R.id.tv_get_1);
        tvGet2 = $(R.id.tv_get_2);
        tvGet3 = $(R.id.tv_get_3);
        ivGif = $(R.id.iv_gif);
        ivFertilization = $(R.id.iv_fertilization);
        ivWatering = $(R.id.iv_watering);
        ivTree = $(R.id.iv_tree);
        // Starting look: all reward buttons are grey and rounded until setData recolours them from
        // server data.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .tlRadius(50)
                .blRadius(50)
                .into(llSign);
        DevShapeUtils.shape(GradientDrawable.OVAL)
                .solid(R.color.white)
                .line(2, R.color.colorOrange)
                .into(tvSign);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorLine)
                .radius(8)
                .into(tvGet1);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorLine)
                .radius(8)
                .into(tvGet2);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorLine)
                .radius(8)
                .into(tvGet3);
    }

    @Override
    public void initData() {
        loadData();
    }

    private void loadData() {
        // The response is applied only when it is non-null; otherwise the screen keeps its current
        // state and the message is ignored.
        Api.getInstance().sign(HTTP_TAG, (result, msg) -> {
            if (result != null) {
                sign = result;
                setData(sign);
            }
        });
    }

    private void setData(Sign sign) {
        tvSign.setText(sign.signCount);
        // The count string is shown as is and then parsed for the threshold checks below and in
        // the reward click handlers.
        signCount = Integer.valueOf(sign.signCount);
        // Thresholds are checked from the highest down, so each count lands in exactly one branch;
        // for example, a count of 20 skips the 30 branch and takes the 15 branch, which loads the
        // middle tree and colours the 3 and 15 buttons orange while the 30 button stays grey.
        if(signCount >= 30) {
            ImgUtils.load(ivTree, R.mipmap.img_sign_big);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet1);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet2);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet3);
        } else if (signCount >= 15) {
            ImgUtils.load(ivTree, R.mipmap.img_sign_middle);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet1);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet2);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet3);
        } else if (signCount >= 3) {
            // Below 15 the tree image is not changed; only the button colours are set.
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorOrange)
                    .radius(8)
                    .into(tvGet1);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet2);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet3);
        }else {
            // Under 3 days no reward is reachable, so all three buttons are grey.
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet1);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet2);
            DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                    .solid(R.color.colorLine)
                    .radius(8)
                    .into(tvGet3);
        }

        // Claimed rewards override the colouring above: a claimed threshold turns grey and gets
        // the claimed label. A missing or empty list leaves tabData and the labels as they were.
        if (sign.tab != null && sign.tab.size() > 0) {
            tabData.clear();
            tabData.addAll(sign.tab);
            // Entries are matched against the threshold strings "3", "15" and "30", and any other
            // value is ignored.
            for (String type : tabData) {
                if ("3".equals(type)) {
                    tvGet1.setText("已领取");
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.colorLine)
                            .radius(8)
                            .into(tvGet1);
                }
                if ("15".equals(type)) {
                    tvGet2.setText("已领取");
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.colorLine)
                            .radius(8)
                            .into(tvGet2);
                }
                if ("30".equals(type)) {
                    tvGet3.setText("已领取");
                    DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                            .solid(R.color.colorLine)
                            .radius(8)
                            .into(tvGet3);
                }
            }
        }
    }

    @Override
    public void initEvent() {
        // Registration pairs with unRegist in onDestroy, and the subscribed code comes from
        // getEvtCode.
        EvtManager.getInstance().regist(this);
        ivFertilization.setOnClickListener(v -> {
            isFertilization = true;
            // The GIF starts on every tap, even when sign() then only asks for the other step.
            toggleGif(R.mipmap.gif_fertilization);
            sign();
        });
        ivWatering.setOnClickListener(v -> {
            isWatering = true;
            toggleGif(R.mipmap.gif_watering);
            sign();
        });
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
        // Each reward button checks its own threshold and then the claimed list before routing;
        // for example, with a count of 10 and tab holding "3", tvGet1 returns because "3" is
        // claimed and tvGet2 fails the 15 check.
        tvGet1.setOnClickListener(v -> {
            if (signCount < 3) {
                return;
            }else if (tabData.contains("3")) {
                return;
            }
            // Opens SignGetGiftActivity, whose injected tab field receives this threshold string.
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/mine/sign/get")
                    .param("tab", "3")
                    .go();
        });
        tvGet2.setOnClickListener(v -> {
            if (signCount < 15) {
                return;
            }else if (tabData.contains("15")) {
                return;
            }
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/mine/sign/get")
                    .param("tab", "15")
                    .go();
        });
        tvGet3.setOnClickListener(v -> {
            if (signCount < 30) {
                return;
            }else if(tabData.contains("30")) {
                return;
            }
            ERouter.getInstance()
                    .with(this)
                    .to("/activity/mine/sign/get")
                    .param("tab", "30")
                    .go();
        });
    }

    /**
     * Both steps are required, in either order, and the first missing one is named in a toast; the
     * request goes out only when both flags are set.
     */
    private void sign() {
        if (!isFertilization) {
            toastShort("请再施肥才能签到成功哦");
            return;
        } else if (!isWatering) {
            toastShort("请再浇水才能签到成功哦");
            return;
        }

        // The loading dialog is dismissed in the callback before any result handling.
        loading("正在签到...");
        Api.getInstance().signClick(HTTP_TAG, (result, msg) -> {
            dismiss();
            // The server message is toasted whether or not a result came back; a non-null result
            // replaces the sign data and redraws.
            toastShort(msg);
            if (result != null) {
                sign = result;
                setData(sign);
            }
        });
    }

    private void toggleGif(int id) {
        // A new tap is ignored while a GIF is showing, so the second animation does not replace
        // the first mid-play and no extra hide message is queued.
        if (ivGif.getVisibility() == View.VISIBLE) {
            return;
        }
        ivGif.setVisibility(View.VISIBLE);
        ivGif.setImageResource(id);
        // mHandler hides the view again after 3000 ms.
        mHandler.sendEmptyMessageDelayed(100, 3000);
    }

    @Override
    public void notifyEvt(int evtCode, Bundle obj) {
        // Any event delivered here triggers a reload regardless of evtCode, and only GET_GIFT is
        // subscribed.
        loadData();
    }

    @Override
    public int[] getEvtCode() {
        return new int[]{EvtCodeConst.GET_GIFT};
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EvtManager.getInstance().unRegist(this);
    }
}
