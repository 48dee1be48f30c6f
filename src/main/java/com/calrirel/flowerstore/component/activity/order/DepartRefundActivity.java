/*
 * Shows a refund form for one goods line of an order and submits it. initData copies orderId and
 * goodsId from the launching intent, then loadData fetches the refund details, fills the goods
 * views and feeds the reason list into the spinner. Each of the three image slots opens a
 * single-image picker, and onActivityResult uses imgType to tell which slot asked, shows the
 * picked image and uploads it, keeping the upload result in callback1 to callback3. Submit
 * combines mRefund, the chosen reason and the uploaded file names into one request, so it works
 * only after loadData has succeeded.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.DepartRefund;
import com.calrirel.flowerstore.common.entity.RefundImgCallback;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LFileTool;
import com.zxl.zlibrary.tool.LToast;

import java.io.File;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.angmarch.views.NiceSpinner;

@Router(url = "/activity/order/depart/refund")
public class DepartRefundActivity extends AbsActivity {
    private TitleBar titleBarView;
    private NiceSpinner niceSpinner;
    private EditText etReason;
    private TextView tvAmount;
    private ImageView ivGoodsImg;
    private TextView tvGoodsName;
    private TextView tvGoodsPrice;
    private TextView tvCount;
    private FancyButton fbSubmit;

    @Autowired
    private String orderId;
    @Autowired
    private String goodsId;

    private ImageView iv1, iv2, iv3;
    /**
     * Stays -1 until a slot is tapped; a picker result that arrives while it is -1 falls to the
     * default branch and is ignored.
     */
    private int imgType = -1;// 1:第一张图片被点击，2：第二张图片被点击，3：第三张图片被点击

    /**
     * Null until loadData gets a response; submit refuses to send while it is null.
     */
    private DepartRefund mRefund;
    /**
     * The spinner is filled from this same list, so a spinner index picks the matching entry here.
     */
    private List<DepartRefund.ReasonListBean> reasonList;
    /**
     * Only assigned on submit, from the spinner's current selection.
     */
    private DepartRefund.ReasonListBean reason;

    /**
     * Upload results for slots 1 to 3; a non-null value marks the slot as filled, which blocks
     * further taps on it and adds its fileName to the submitted list.
     */
    private RefundImgCallback callback1, callback2, callback3;

    /**
     * Comma-joined uploaded file names, rebuilt on every submit.
     */
    private String refundPic;

    @Override
    public int getLayoutId() {
        return R.layout.activity_depart_refund;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBarView = $(R.id.tb_title);
        niceSpinner = $(R.id.niceSpinner);
        tvAmount = $(R.id.tv_order_amount);
        etReason = $(R.id.et_reason);
        iv1 = $(R.id.iv_img1);
        iv2 = $(R.id.iv_img2);
        iv3 = $(R.id.iv_img3);
        ivGoodsImg = $(R.id.iv_goods_img);
        tvGoodsName = $(R.id.tv_goods_name);
        tvGoodsPrice = $(R.id.tv_goods_price);
        tvCount = $(R.id.tv_count);
        fbSubmit = $(R.id.fb_submit);
    }

    @Override
    public void initData() {
        // 注入autowired,将实体类实例统一写成了DepartRefundActivityAutowired.java文件
        ERouter.getInstance().inject(this);

        // Must run after inject, because the request uses the orderId and goodsId read from the
        // intent.
        loadData();
    }

    @Override
    public void initEvent() {
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        // A slot can be picked only while it has no successful upload, so later taps are ignored.
        // imgType is set just after opening the picker, which is still before the result can come
        // back.
        iv1.setOnClickListener(view -> {
            if (callback1 == null) {
                initPicSelector();
                imgType = 1;
            }
        });

        iv2.setOnClickListener(view -> {
            if (callback2 == null) {
                initPicSelector();
                imgType = 2;
            }
        });

        iv3.setOnClickListener(view -> {
            if (callback3 == null) {
                initPicSelector();
                imgType = 3;
            }
        });

        fbSubmit.setOnClickListener(view -> {
            if (LEmptyTool.isEmpty(mRefund)) {
                LToast.normal("数据出错，请重试");
                return;
            }
            // If the list is empty, reason keeps the value from an earlier submit, which on the
            // first submit is null and ends in the error below.
            if (LEmptyTool.isNotEmpty(reasonList)) {
                reason = reasonList.get(niceSpinner.getSelectedIndex());
            }

            if (LEmptyTool.isEmpty(reason)) {
                LToast.normal("数据出错，请重试");
                return;
            }

            // Joins uploaded names in slot order, each followed by a comma. With slots 1 and 3
            // filled as a.png and c.png it becomes "a.png,c.png,", and with no uploads it stays
            // empty.
            refundPic = "";
            if (LEmptyTool.isNotEmpty(callback1)) {
                refundPic = callback1.fileName + ",";
            }
            if (LEmptyTool.isNotEmpty(callback2)) {
                refundPic = refundPic + callback2.fileName + ",";
            }
            if (LEmptyTool.isNotEmpty(callback3)) {
                refundPic = refundPic + callback3.fileName + ",";
            }

            // On both success and failure the server's message is shown and the loading dialog
            // closed; the screen stays open either way.
            loading("正在提交申请...");
            Api.getInstance().addDepartRefund(HTTP_TAG, orderId, mRefund.goods.orderGoodsId,
                    mRefund.order.orderAmount, mRefund.goods.goodsNum, reason.reasonId, refundPic == null ? "" : refundPic,
                    "2", etReason.getText().toString().trim(),
                    (success, message) -> {
                        LToast.normal(message);
                        dismiss();
                    });
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK) {
            // CHOOSE_REQUEST is the request code passed to forResult in initPicSelector.
            if (requestCode == PictureConfig.CHOOSE_REQUEST) {
                // 图片选择结果回调
                List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                // Only the first item is used, matching the single-selection picker; if the image
                // was cropped, the cropped file replaces the original path.
                String path = selectList.get(0).getPath();
                if (selectList.get(0).isCut()) {
                    path = selectList.get(0).getCutPath();
                }

                switch (imgType){
                    case 1:
                        // The preview shows before the upload ends. On failure it stays visible
                        // but callback1 remains null, so the slot can be picked again.
                        ImgUtils.load(iv1, path);
                        loading("正在上传图片...");
                        Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, message) -> {
                            dismiss();
                            if (callback != null) {
                                callback1 = callback;
                            } else {
                                LToast.normal(message);
                            }
                        });
                        break;

                    case 2:
                        ImgUtils.load(iv2, path);
                        loading("正在上传图片...");
                        Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, message) -> {
                            dismiss();
                            if (callback != null) {
                                callback2 = callback;
                            } else {
                                LToast.normal(message);
                            }
                        });
                        break;

                    case 3:
                        ImgUtils.load(iv3, path);
                        loading("正在上传图片...");
                        Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, message) -> {
                            dismiss();
                            if (callback != null){
                                callback3 = callback;
                            } else {
                                LToast.normal(message);
                            }
                        });
                        break;

                    default:
                        break;
                }

            }
        }
    }

    /**
     * Opens the gallery (with camera) for exactly one image, cropped 1:1; the result comes back to
     * onActivityResult under request code CHOOSE_REQUEST.
     */
    private void initPicSelector() {
        // Images only, single selection, saved as png and cropped at a 1:1 ratio with free-style
        // cropping allowed; compression is turned off.
        PictureSelector.create(DepartRefundActivity.this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(1)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.SINGLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")
                .enableCrop(true)
                .compress(false)
                .glideOverride(600, 600)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .compressSavePath(LFileTool.getDirName(new File("htmall_img")))
                .freeStyleCropEnabled(true)
                .circleDimmedLayer(false)
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)
                .minimumCompressSize(100)
                .synOrAsy(true)
                .rotateEnabled(true)
                .scaleEnabled(true)
                .videoMaxSecond(15)
                .videoMinSecond(10)
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * Fetches refund details for orderId and goodsId. On a null response nothing is filled in and
     * mRefund stays null, so submit reports an error.
     */
    private void loadData() {
        Api.getInstance().departRefund(HTTP_TAG, orderId, goodsId, (refund, message) -> {
            if (refund != null) {
                mRefund = refund;
                reasonList = mRefund.reasonList;
                ImgUtils.load(ivGoodsImg, mRefund.goods.goodsImg360);
                // The spinner shows the reason entries in list order, which keeps its selected
                // index aligned with reasonList.
                niceSpinner.attachDataSource(mRefund.reasonList);
                tvGoodsName.setText(mRefund.goods.goodsName);
                tvGoodsPrice.setText("￥" + mRefund.goods.goodsPrice);
                tvCount.setText("x" + mRefund.goods.goodsNum);
                tvAmount.setText("￥" + mRefund.order.orderAmount);
            }
        });
    }
}
