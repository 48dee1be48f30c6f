/*
 * Lets the user rate and review one purchased item. It shows the item's image and name from
 * whichever goods object the router injected, then collects four star ratings, text, a hide-name
 * flag and photos picked in the gallery. Picked photos come back through onActivityResult into
 * mPathList, which the grid adapter displays. The title bar's right action either uploads those
 * files first and passes the returned URL string to post, or posts at once with an empty string
 * when no photos are chosen. A successful post broadcasts GOODS_COMMENT and closes the screen.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.content.Intent;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.OrderDetail;
import com.calrirel.flowerstore.common.entity.OrderItem;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.adapter.RvMultiPicAdapter;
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
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LFileTool;
import com.zxl.zlibrary.view.LCheckBox;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@Router(url = "/activity/order/post/comment")
public class PostCommentActivity extends AbsActivity {
    /**
     * Filled from the "goods" intent extra when present. initData applies it after mGoods, so it
     * wins if both were passed.
     */
    @Autowired
    private OrderDetail.GoodsListBean goods;
    @Autowired
    private OrderItem.Goods mGoods;
    /**
     * Filled from the "orderId" string extra and sent unchanged with the comment.
     */
    @Autowired
    private String orderId;
    /**
     * Item record id sent with the comment. initData copies it from whichever goods object is
     * non-null, and it stays null if neither is.
     */
    private String recId;

    private TitleBar tbTitle;
    private ImageView ivLogo;
    private TextView tvName;
    private MaterialRatingBar mrbGoods;
    private EditText etContent;
    private LCheckBox cbHideName;
    private RecyclerView rvPhotos;
    private RvMultiPicAdapter<String> mImgAdapter;
    /**
     * Compressed local paths of the chosen photos, also handed to the grid adapter; each change to
     * it below is followed by an adapter notify call.
     */
    final List<String> mPathList = new ArrayList<>();
    private MaterialRatingBar mrbDesc;
    private MaterialRatingBar mrbService;
    private MaterialRatingBar mrbSend;
    //选择好的图片集合
    private List<LocalMedia> mMediaList;

    @Override
    public void initView() {
        //状态栏图标控制
        StatusBarUtils.darkMode(this);
        //调整状态栏高度
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        ivLogo = $(R.id.iv_logo);
        tvName = $(R.id.tv_name);
        mrbGoods = $(R.id.mrb_goods_stars);
        etContent = $(R.id.et_content);
        cbHideName = $(R.id.cb_hide_name);
        rvPhotos = $(R.id.rv_photos);
        mrbDesc = $(R.id.mrb_desc_stars);
        mrbService = $(R.id.mrb_service_stars);
        mrbSend = $(R.id.mrb_send_stars);

        // Five photo cells per row, and nested scrolling is off so drags over the grid are handled
        // by the outer scroll container.
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 5));
        rvPhotos.setNestedScrollingEnabled(false);

        mImgAdapter = new RvMultiPicAdapter<>(mPathList, 10);
        mImgAdapter.setOnSelectClickListener(() -> selectImgs());
        // Removing at i shifts later cells left, so besides notifyItemRemoved the range from i to
        // the end is rebound; for example, with 4 photos, deleting index 1 leaves 3 and rebinds
        // positions 1 and 2.
        mImgAdapter.setOnDeleteListener(i -> {
            mPathList.remove(i);
            mImgAdapter.notifyItemRemoved(i);
            mImgAdapter.notifyItemRangeChanged(i, mPathList.size() - i);
        });
        rvPhotos.setAdapter(mImgAdapter);
        rvPhotos.addItemDecoration(new RvDivider.Builder(this).color(Color.TRANSPARENT).widthDp(2).build());
    }

    @Override
    public void initData() {
        // Injection must come first: it fills mGoods, goods and orderId from the launching intent,
        // and everything after reads them.
        ERouter.getInstance().inject(this);
        if (null != mGoods) {
            ImgUtils.load(ivLogo, mGoods.goodsImageUrl);
            tvName.setText(mGoods.goodsName);
            recId = mGoods.recId;
        }
        // If both objects were passed, this block runs last and overwrites the image, name and
        // recId set above.
        if (null != goods) {
            ImgUtils.load(ivLogo, goods.imageUrl);
            tvName.setText(goods.goodsName);
            recId = goods.recId;
        }
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightTextClick(View v) {
                // With no photos the comment goes out immediately with an empty image string and
                // no upload.
                if (null == mPathList || mPathList.size() == 0) {
                    post("");
                    return;
                }
                //获取选配图片
                List<File> files = new ArrayList<>();
                for (String path : mPathList) {
                    File file = new File(path);
                    files.add(file);
                }
                //图片上传之后 提交评论
                loading("正在上传图片...");
                // The upload runs asynchronously. Its callback closes the loading dialog and only
                // posts when a non-empty URL string came back; otherwise a failure toast is shown
                // and the screen stays open.
                Api.getInstance().uploadImageList(HTTP_TAG, files, (imgUrls, failedMsg) -> {
                    dismiss();
                    if (imgUrls == null || TextUtils.isEmpty(imgUrls)) {
                        toastShort("上传失败");
                        return;
                    }
                    post(imgUrls);
                });
            }
        });
    }

    /**
     * Sends ratings, trimmed text, image URLs and the hide-name flag (1 when checked, else 0). On
     * failure the dialog is dismissed, the message shown and the screen stays open.
     */
    final void post(String imgUrls) {
        loading("正在提交...");
        // Ratings, text and the checkbox are read when post runs, so changes made while photos
        // were uploading are included.
        Api.getInstance().postComment(HTTP_TAG, orderId, recId, mrbGoods.getRating(),
                etContent.getText().toString().trim(), imgUrls, cbHideName.isChecked() ? 1 : 0,
                mrbDesc.getRating(), mrbService.getRating(), mrbSend.getRating(),
                (isSuccess, failedMsg) -> {
                    dismiss();
                    if (isSuccess) {
                        toastShort("评论保存成功");
                        // Broadcast before finish so listeners for GOODS_COMMENT learn of the new
                        // comment.
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.GOODS_COMMENT);
                        finish();
                    } else {
                        toastShort(failedMsg);
                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 图片选择结果回调
        if (resultCode == RESULT_OK && requestCode == PictureConfig.CHOOSE_REQUEST) {
            // Only a successful return for CHOOSE_REQUEST reaches here, and the new selection
            // replaces the current photos rather than adding to them.
            mMediaList = PictureSelector.obtainMultipleResult(data);
            // 取压缩后的路径
            mPathList.clear();
            // A null result leaves the list empty, so the grid then shows no photos.
            if (null != mMediaList) {
                for (LocalMedia media : mMediaList) {
                    mPathList.add(media.getCompressPath());
                }
            }
            // Checked for null because the adapter is only created in initView.
            if (null != mImgAdapter) {
                mImgAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 启动相册
     */
    private void selectImgs() {
        // The picker allows one to nine images, crops them square and compresses them; the chosen
        // items arrive in onActivityResult under CHOOSE_REQUEST.
        int SELECT_IMG_MAX_COUNT = 9;
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .theme(R.style.picture_default_style)
                .maxSelectNum(SELECT_IMG_MAX_COUNT)
                .minSelectNum(1)
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .previewVideo(false)
                .enablePreviewAudio(false) // 是否可播放音频
                .isCamera(true)
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)
                .setOutputCameraPath("/CustomPath")// 自定义拍照保存路径
                .enableCrop(true)
                .compress(true)
                .glideOverride(600, 600)
                .withAspectRatio(1, 1)
                .hideBottomControls(true)
                .isGif(false)
                .compressSavePath(LFileTool.getDirName(new File("htmall_img")))
                .freeStyleCropEnabled(true) // 裁剪框是否可拖拽
                .showCropFrame(false)
                .showCropGrid(false)
                .openClickSound(false)
                .previewEggs(true)//预览图片时 是否增强左右滑动图片体验(图片滑动一半即可看到上一张是否选中)
                .minimumCompressSize(100) //小于100kb 不压缩
                .scaleEnabled(true)
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_post_comment;
    }
}
