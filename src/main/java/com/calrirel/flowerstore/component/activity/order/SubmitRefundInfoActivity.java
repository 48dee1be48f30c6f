/*
 * Collects a refund or return request for one order and submits it. initData has the router fill
 * orderId and type, then loadData fetches the refund info that fills the title, amount, store name
 * and the goods list shown through RvAdapter. A tap on an empty image slot opens the picture
 * selector and records that slot in imgType. onActivityResult uploads the chosen file and stores
 * the upload result in the matching callback field. On submit, the file names of the filled slots
 * are joined into refundPic and sent with the typed reason.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.content.Intent;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.ReFundInfo;
import com.calrirel.flowerstore.common.entity.RefundImgCallback;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LFileTool;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LClearEditText;
import com.zxl.zlibrary.view.LTitleBarView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 提交 退换货 信息
 */
@Router(url = "/activity/order/submit/refundInfo")
public class SubmitRefundInfoActivity extends AbsActivity {

    /**
     * Filled with the orderId and type string extras by SubmitRefundInfoActivityAutowired and null
     * until initData runs inject. type is sent with both API requests and selects the title and
     * amount label.
     */
    @Autowired
    private String orderId;        // 订单ID
    @Autowired
    private String type;           // 申请类型：退款 退货

    private LTitleBarView titleBarView;
    private TextView tvStore;
    private RecyclerView recyclerView;
    private TextView tvAllMoney;
    private LClearEditText editText;
    private AppCompatImageView iv1, iv2, iv3;
    private FancyButton fb;
    private TextView tvReason;

    /**
     * One per image slot. Null means the slot has no uploaded image, which is the only state in
     * which a tap on that slot opens the selector. Each is set only by a successful upload.
     */
    private RefundImgCallback callback1, callback2, callback3;
    private RvAdapter rvAdapter;
    private ReFundInfo reFundInfo;

    /**
     * Set when a slot is tapped and read in onActivityResult to pick the ImageView and callback
     * field for the result. The starting value -1 matches no case, so a result that arrives then
     * is ignored.
     */
    private int imgType = -1;         // 图片类型：1、2、3
    /**
     * Cleared and rebuilt on every submit tap, so names from an earlier attempt are not carried
     * over.
     */
    private String refundPic = "";    // 已上传图片文件名，逗号分隔
    /**
     * The adapter wraps this same list instance, so loadData refills it in place rather than
     * replacing it.
     */
    private List<ReFundInfo.GoodsListBean> mGoodsList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.titleBar));

        titleBarView = $(R.id.titleBar);
        tvStore = $(R.id.tv_store);
        recyclerView = $(R.id.recyclerView);
        tvAllMoney = $(R.id.tv_all_money);
        editText = $(R.id.et_refund_reason);
        iv1 = $(R.id.iv_img1);
        iv2 = $(R.id.iv_img2);
        iv3 = $(R.id.iv_img3);
        fb = $(R.id.fb_submit);
        tvReason = $(R.id.tv_reason);

        // The adapter is attached over the still-empty list, and rows appear once loadData fills
        // it.
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(mGoodsList);
        recyclerView.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // inject must run before loadData, because the request reads type and orderId.
        ERouter.getInstance().inject(this);
        loadData();
    }

    private void loadData() {
        // The screen is updated only when info is non-null. On failure the views keep their layout
        // defaults and reFundInfo stays null.
        Api.getInstance().refundInfo(HTTP_TAG, type, orderId, (info, error) -> {
            if (info != null) {
                reFundInfo = info;

                // For the return-goods type the title, the reason text and the amount label
                // change. Any other type keeps the layout title and uses the refund label. Both
                // labels show order.allowRefundAmount.
                if (type.equals("退货")) {
                    titleBarView.setTitle("订单退货");
                    tvReason.setText("退货原因：全部退货");
                    tvAllMoney.setText("退货金额：￥" + reFundInfo.order.allowRefundAmount);
                } else {
                    tvAllMoney.setText("退款金额：￥" + reFundInfo.order.allowRefundAmount);
                }

                tvStore.setText(reFundInfo.order.storeName);
                // A null or empty goods list leaves the current list and rows unchanged.
                if (reFundInfo.goodsList != null && reFundInfo.goodsList.size() > 0) {
                    mGoodsList.clear();
                    mGoodsList.addAll(reFundInfo.goodsList);
                    rvAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    @Override
    public void initEvent() {
        titleBarView.setLeftIconOnClickListener(v -> finish());

        fb.setOnClickListener(v -> {
            // The reason is trimmed, so text made only of spaces counts as empty and stops the
            // submit with a toast before any request is sent.
            String reason = editText.getText().toString().trim();
            if (LEmptyTool.isEmpty(reason)) {
                LToast.normal("请填写说明");
                return;
            }

            // Slots are appended in the order 1, 2, 3, and each name is followed by a comma. For
            // example, if slots 1 and 3 hold a.png and c.png, the result is "a.png,c.png," with
            // the trailing comma kept. If no slot is filled, the result is "".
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

            loading("正在提交申请...");
            // The callback shows the error text. On an error it keeps the screen open; otherwise
            // it posts event 2016 and closes the screen.
            Api.getInstance().submitRefund(HTTP_TAG, type, orderId, reason, refundPic, (success, error) -> {
                dismiss();
                toastShort(error);
                if (!success) {
                    return;
                }
                EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                finish();
            });
        });

        // A filled slot ignores taps, so this screen cannot replace an image once it is uploaded.
        // imgType is read only when the selector result comes back later through onActivityResult.
        iv1.setOnClickListener(v -> {
            if (callback1 == null) {
                initPicSelector();
                imgType = 1;
            }
        });

        iv2.setOnClickListener(v -> {
            if (callback2 == null) {
                initPicSelector();
                imgType = 2;
            }
        });

        iv3.setOnClickListener(v -> {
            if (callback3 == null) {
                initPicSelector();
                imgType = 3;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed pick changes nothing.
        if (resultCode == RESULT_OK) {
            List<LocalMedia> selectList;
            switch (requestCode) {
                // CHOOSE_REQUEST matches the request code passed to forResult in initPicSelector.
                case PictureConfig.CHOOSE_REQUEST:
                    selectList = PictureSelector.obtainMultipleResult(data);
                    // Only the first selected item is used, which matches the selector's limit of
                    // one. If cropping produced a file, its cut path replaces the original path.
                    String path = selectList.get(0).getPath();
                    if (selectList.get(0).isCut()) {
                        path = selectList.get(0).getCutPath();
                    }

                    switch (imgType) {
                        case 1:
                            // The picked image is shown before the upload finishes. If the upload
                            // fails, the image stays shown but callback1 stays null, so the slot
                            // can still be tapped to pick again.
                            ImgUtils.load(iv1, path);
                            loading("正在上传图片...");
                            Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, error) -> {
                                dismiss();
                                if (callback != null) {
                                    callback1 = callback;
                                } else {
                                    toastShort(error);
                                }
                            });
                            break;
                        case 2:
                            // Same flow for slot 2, filling callback2 on success.
                            ImgUtils.load(iv2, path);
                            loading("正在上传图片...");
                            Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, error) -> {
                                dismiss();
                                if (callback != null) {
                                    callback2 = callback;
                                } else {
                                    toastShort(error);
                                }
                            });
                            break;
                        case 3:
                            // Same flow for slot 3, filling callback3 on success.
                            ImgUtils.load(iv3, path);
                            loading("正在上传图片...");
                            Api.getInstance().uploadRefundImg(HTTP_TAG, new File(path), (callback, error) -> {
                                dismiss();
                                if (callback != null) {
                                    callback3 = callback;
                                } else {
                                    toastShort(error);
                                }
                            });
                            break;
                    }
                    break;
            }
        }
    }

    /**
     * Opens the gallery for a single image with the camera allowed. Crop is on, compression is
     * off, and the result returns with request code CHOOSE_REQUEST.
     */
    private void initPicSelector() {
        PictureSelector.create(this)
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

    @Override
    public int getLayoutId() {
        return R.layout.activity_submit_refund;
    }

    /**
     * Binds each goods entry to item_order_goods with its image, name, price and quantity.
     */
    private class RvAdapter extends BaseQuickAdapter<ReFundInfo.GoodsListBean, BaseViewHolder> {

        public RvAdapter(@Nullable List<ReFundInfo.GoodsListBean> data) {
            super(R.layout.item_order_goods, data);
        }

        @Override
        protected void convert(BaseViewHolder holder, ReFundInfo.GoodsListBean info) {
            ImgUtils.load(holder.getView(R.id.iv_goods_img), info.goodsImg360);
            holder.setText(R.id.tv_goods_name, info.goodsName);
            holder.setText(R.id.tv_goods_price, "￥" + info.goodsPrice);
            // For example, goodsNum 2 is shown as "x 2件".
            holder.setText(R.id.tv_count, "x " + info.goodsNum + "件");
        }
    }
}
