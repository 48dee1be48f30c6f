/*
 * Runs a three-page image guide in a banner. The enter button and the skip button share one
 * delegate, which records that the guide has been seen, opens MainActivity and finishes this
 * screen. SplashActivity reads that stored flag to decide whether to show the guide again.
 */
package com.calrirel.flowerstore.component.activity.main;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;
import cn.bingoogolapple.bgabanner.BGALocalImageSize;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.utils.core.SPUtils;
import com.belvabex.utils.core.StatusBarUtils;

public class GuideActivity extends AbsActivity {

    private BGABanner bgaBanner;
    private TextView tvGuideSkip;
    private TextView tvGo;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.banner_guide));
        bgaBanner = $(R.id.banner_guide);
        tvGuideSkip = $(R.id.tv_guide_skip);
        tvGo = $(R.id.tv_go);
        // Gives the enter button a rounded rectangle background in the accent color with a corner
        // radius of 30.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
            .solid(R.color.colorAccent)
            .radius(30)
            .into(tvGo);
    }

    @Override
    public void initData() {
        // Size bounds the banner uses when it decodes the three local guide images.
        BGALocalImageSize localImageSize = new BGALocalImageSize(720, 1280, 320, 640);
        bgaBanner.setData(
                localImageSize,
                ImageView.ScaleType.CENTER_CROP,
                R.mipmap.img_guide1,
                R.mipmap.img_guide2,
                R.mipmap.img_guide3
        );
    }

    @Override
    public void initEvent() {
        bgaBanner.setEnterSkipViewIdAndDelegate(R.id.tv_go, R.id.tv_guide_skip, () -> {
            // Storing false under "guide" sends later launches from the splash screen straight to
            // MainActivity.
            SPUtils.putBoolean("guide", false);
            startActivity(new Intent(this, MainActivity.class));
            finish();
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_guide;
    }
}
