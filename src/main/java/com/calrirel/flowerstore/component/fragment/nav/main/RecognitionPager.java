/*
 * Lets the user photograph or pick a flower image, sends it for recognition, and shows the
 * results. Both photo images open the camera and the photo text opens the gallery; each first
 * requests storage and camera permissions, then starts PictureSelector with request code 188.
 * onActivityResult takes the first returned media and passes its preferred path to loadData.
 * loadData encodes the image, calls oneKeyFlower, stores the first match in history and opens
 * FlowerInfoActivity with the full list. Separately, initData fills the banner from flowerBanner,
 * and the history text opens FlowerInfoHistoryActivity.
 */
package com.calrirel.flowerstore.component.fragment.nav.main;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.bingoogolapple.bgabanner.BGABanner;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsTpgFragment;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FlowerBanner;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.calrirel.flowerstore.common.entity.FlowerInfoHistory;
import com.calrirel.flowerstore.common.utils.Base64Utils;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.recognition.FlowerInfoActivity;
import com.calrirel.flowerstore.component.activity.recognition.FlowerInfoHistoryActivity;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 识花
 * <p>
 */
public class RecognitionPager extends AbsTpgFragment<MainActivity> {
    // 图片选择器的请求码
    private static final int PICTURE_SELECTOR_RETURN_CODE = 188;

    private ImageView ivPhoto, ivPhoto1;
    private TextView tvPhoto, tvHistory;
    private BGABanner banner;

    /**
     * Kept in the server's order, and the banner's image urls are built from it in the same order.
     */
    private List<FlowerBanner> bannerList = new ArrayList<>();
    /**
     * Replaced by each successful recognition; saveToHistory reads its first entry.
     */
    private List<FlowerInfo> flowerInfoList = new ArrayList<>();

    @Override
    protected int getLayoutId() {
        return R.layout.nav_main_recognition;
    }

    @Override
    protected void initView() {
        // 设置状态栏文本或图标为深色
        StatusBarUtils.darkMode(mActivity);
        ivPhoto = $(R.id.iv_photo);
        ivPhoto1 = $(R.id.iv_photo1);
        tvPhoto = $(R.id.tv_photo);
        tvHistory = $(R.id.tv_history);
        banner = $(R.id.banner);

        // Both text buttons get the same rounded solid background, applied in code rather than
        // from a drawable resource.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid("#66ffffff")
                .radius(20)
                .into(tvPhoto);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid("#66ffffff")
                .radius(20)
                .into(tvHistory);
    }

    @Override
    public void initData() {
        tpgSuccess();

        Api.getInstance().flowerBanner(HTTP_TAG, (flowerBannerList, o) -> {
            // A null or empty list leaves the banner untouched, so an earlier set of images stays.
            if (null != flowerBannerList && flowerBannerList.size() > 0) {
                bannerList.clear();
                bannerList.addAll(flowerBannerList);
                List<String> imgPaths = new ArrayList<>();
                for (FlowerBanner flowerBanner : bannerList) {
                    imgPaths.add(flowerBanner.adv.advPic);
                }

                // Each banner page's ImageView loads the url at its position in imgPaths.
                banner.setAdapter(
                        (BGABanner.Adapter<ImageView, String>) (b, itemView, imgUrl, position)
                                -> ImgUtils.load(itemView, imgUrl));
                banner.setData(imgPaths, null);
            }
        });
    }

    private void loadData(final String path) {
        // The loading dialog opened here is closed by dismiss, either in the callback or in the
        // catch block, so both outcomes remove it.
        loading("正在识别，请稍后...");
        try {
            // The path goes through Base64Utils.encode and the result is sent to oneKeyFlower. An
            // exception here skips the request and ends in the catch below.
            String encode = Base64Utils.encode(path);
            Api.getInstance().oneKeyFlower(HTTP_TAG, encode, (flowerInfoList1, o) -> {
                dismiss();
                // A null list means recognition failed. A non-null list, even an empty one, opens
                // the result screen, though saveToHistory then stores nothing.
                if (null != flowerInfoList1) {
                    flowerInfoList = flowerInfoList1;
                    saveToHistory(path);

                    Intent intent = new Intent(mActivity, FlowerInfoActivity.class);
                    // The list is cast to Serializable for the extra, so the list object the api
                    // returns must be serializable at runtime.
                    intent.putExtra("flowerInfoList", (Serializable) flowerInfoList);
                    startActivity(intent);
                } else {
                    toastShort("识别失败！");
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            dismiss();
            toastShort("识别失败！");
        }
    }

    private void saveToHistory(final String path) {
        // Skips saving when there is no path or no match, since the record needs both the image
        // path and a first result.
        if (TextUtils.isEmpty(path) || flowerInfoList.size() == 0) {
            return;
        }
        // Only the first result is kept, stored as JSON next to the image path.
        String flowerJson = JsonUtils.toJson(flowerInfoList.get(0));
        FlowerInfoHistory flowerInfoHistory = new FlowerInfoHistory(path, flowerJson);
        flowerInfoHistory.save();
    }

    @Override
    public void initListener() {
        ivPhoto.setOnClickListener(view -> picCamera());
        ivPhoto1.setOnClickListener(view -> picCamera());
        tvPhoto.setOnClickListener(view -> picSelector());
        tvHistory.setOnClickListener(view -> {
            startActivity(new Intent(mActivity, FlowerInfoHistoryActivity.class));
        });
    }

    /**
     * No disposable is kept for this subscription, and the annotation silences the lint check
     * about the ignored result.
     */
    @SuppressLint("CheckResult")
    private void picCamera() {
        // Requests the same three permissions as picSelector. A denial only shows a toast and
        // nothing is opened.
        mPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        initPicCamera();
                    } else {
                        toastShort("请授权存储设备读取和拍照权限");
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void picSelector() {
        mPermission
                .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE,
                        Manifest.permission.CAMERA)
                .subscribe(granted -> {
                    if (granted) {
                        initPicSelector();
                    } else {
                        toastShort("请授权存储设备读取和拍照权限");
                    }
                });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only code 188 is handled; results with other codes go no further than the super call.
        switch (requestCode) {
            case PICTURE_SELECTOR_RETURN_CODE:
                // A cancelled pick or a null intent is ignored without a message.
                if (resultCode == Activity.RESULT_OK && null != data) {
                    List<LocalMedia> result = PictureSelector.obtainMultipleResult(data);
                    if (null != result && !result.isEmpty()) {
                        LocalMedia media = result.get(0);
                        if (null != media) {
                            try {
                                // Path priority is the compressed file, then the cropped file,
                                // then the original; for example, a camera shot that was cropped
                                // and compressed sends the compressed path.
                                if (media.isCompressed()) {
                                    loadData(media.getCompressPath());
                                } else if (media.isCut()) {
                                    loadData(media.getCutPath());
                                } else {
                                    loadData(media.getPath());
                                }
                            } catch (Exception e) {
                                // A failure while choosing the path is only logged; loadData
                                // handles its own errors and shows its own toast.
                                e.printStackTrace();
                            }
                        } else {
                            toastShort("图片获取失败，请重新选择");
                        }
                    }
                }
                break;
        }
    }

    /**
     * 通过 相机获取图片
     */
    private void initPicCamera() {
        // A camera capture is cropped to a 1:1 square, saved as PNG and compressed before
        // returning.
        PictureSelector.create(this)
                .openCamera(PictureMimeType.ofImage())
                .previewImage(false)
                .imageFormat(PictureMimeType.PNG)
                .enableCrop(true)
                .withAspectRatio(1, 1)
                .compress(true)
                .forResult(PICTURE_SELECTOR_RETURN_CODE);
    }

    /**
     * 通过 相册获取图片,设置 selectionMode = PictureConfig.SINGLE 表示 选中一张图片后直接返回
     */
    private void initPicSelector() {
        // Single mode returns after one tap, and the four-column grid includes a camera tile.
        // Cropping is off here, so loadData receives the compressed path or the original path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)  //预览图片
                .isCamera(true)    //显示相机
                .imageFormat(PictureMimeType.PNG)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .enableCrop(false)
                .withAspectRatio(1, 1)
                .compress(true)
                .forResult(PICTURE_SELECTOR_RETURN_CODE);
    }
}
