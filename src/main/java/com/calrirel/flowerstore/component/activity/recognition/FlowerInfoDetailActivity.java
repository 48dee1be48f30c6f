/*
 * Shows one recognition result, passed through the router as flowerInfo. initData has the router
 * fill that field, then writes the name, Latin name, alias, family and genus, and confidence
 * labels. It loads both the result image and the history image, then requests the encyclopedia
 * text by infoCode. Tapping either image opens a full-screen preview of that image.
 */
package com.calrirel.flowerstore.component.activity.recognition;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FlowerDetail;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.preview.ImgPreCfg;
import com.belvabex.widget.core.preview.PreImgActivity;
import com.belvabex.widget.core.title.TitleBar;

/**
 * 识别花卉 花卉详情
 */
@Router(url = "/activity/recognition/flower/info")
public class FlowerInfoDetailActivity extends AbsActivity {

    /**
     * Set from the serializable flowerInfo extra by FlowerInfoDetailActivityAutowired. If it stays
     * null, no label is filled and no request is sent.
     */
    @Autowired
    private FlowerInfo flowerInfo;

    private TitleBar titleBar;
    private ImageView ivInfo;
    private ImageView ivHistory;
    private TextView tvName;
    private TextView tvLatinName;
    private TextView tvOtherName;
    private TextView tvFamilyName;
    private TextView tvScore;
    private TextView tvEncyclopedia;

    private FlowerDetail flowerDetail;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        ivInfo = $(R.id.iv_info);
        ivHistory = $(R.id.iv_history);
        tvName = $(R.id.tv_name);
        tvLatinName = $(R.id.tv_latin_name);
        tvOtherName = $(R.id.tv_other_name);
        tvFamilyName = $(R.id.tv_family_name);
        tvScore = $(R.id.tv_score);
        tvEncyclopedia = $(R.id.tv_encyclopedia);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
        if (flowerInfo != null) {
            ImgUtils.load(ivInfo, flowerInfo.imageUrl);
            ImgUtils.load(ivHistory, flowerInfo.imgPath);
            tvName.setText("名称：" + flowerInfo.name);
            tvLatinName.setText("拉丁学名：" + flowerInfo.latinName);
            tvOtherName.setText("植物别名：" + flowerInfo.aliasName);
            // Family and genus share one TextView, separated by spaces. The score is shown as a
            // percentage, so a score of 87 is shown as "可信度：87%".
            tvFamilyName.setText("科名：" + flowerInfo.family + "   属名：" + flowerInfo.genus);
            tvScore.setText("可信度：" + flowerInfo.score + "%");
            loadEncyclopedia(flowerInfo.infoCode);
        }
    }

    private void loadEncyclopedia(String infoCode) {
        Api.getInstance().flowerInfo(HTTP_TAG, infoCode, (detail, error) -> {
            // A failed lookup hides the encyclopedia view. A successful one shows it again, since
            // the view may have been hidden before.
            if (detail == null) {
                tvEncyclopedia.setVisibility(View.GONE);
            } else {
                tvEncyclopedia.setVisibility(View.VISIBLE);
                flowerDetail = detail;
                tvEncyclopedia.setText(flowerDetail.description);
            }
        });
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        // Each preview starts from its own ImageView, using imageUrl for the result image and
        // imgPath for the history image, the same sources initData loaded.
        ivInfo.setOnClickListener(v -> PreImgActivity.preview(FlowerInfoDetailActivity.this, new ImgPreCfg<>(ivInfo, flowerInfo.imageUrl)));
        ivHistory.setOnClickListener(v -> PreImgActivity.preview(FlowerInfoDetailActivity.this, new ImgPreCfg<>(ivHistory, flowerInfo.imgPath)));
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_flower_info_detail;
    }
}
