/*
 * Lets the user add a follow-up review to an item that already has a comment. After the router
 * injects orderId and goodsId, it loads the earlier comment and shows its image, name, score, text
 * and photos read-only. It also offers a separate text box and photo grid for the addition.
 * Submitting follows the same path as a first review: an optional upload of the picked photo
 * files, then postCommentAgain with the returned URL string. Posting needs the loaded comment,
 * since its gevalId is sent; if loading failed, post refuses with a toast.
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
import com.calrirel.flowerstore.common.entity.PostedComment;
import com.belvabex.widget.core.recycler.div.RvDivider;
import com.calrirel.flowerstore.component.adapter.RvMultiPicAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.lzy.ninegrid.ImageInfo;
import com.lzy.ninegrid.NineGridView;
import com.lzy.ninegrid.preview.NineGridViewClickAdapter;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LFileTool;
import com.zxl.zlibrary.tool.LToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import me.zhanghai.android.materialratingbar.MaterialRatingBar;

@Router(url = "/activity/order/post/again/comment")
public class PostCommentAgainActivity extends AbsActivity {
    /**
     * orderId and goodsId are both filled from intent string extras and used for loading the
     * earlier comment and for posting.
     */
    @Autowired
    private String orderId;
    @Autowired
    private String goodsId;

    private TitleBar tbTitle;
    private ImageView ivLogo;
    private TextView tvName;
    private TextView tvContent;
    private MaterialRatingBar mrbStars;
    private NineGridView ngvImg;
    private EditText etContent;
    private RecyclerView rvPhotos;
    private RvMultiPicAdapter<String> mAdapter;

    /**
     * Set in loadComment's callback, possibly to null; post checks it before sending.
     */
    private PostedComment mComment;
    /**
     * Compressed local paths of the newly chosen photos, shared with the grid adapter and changed
     * only together with a notify call.
     */
    final List<String> mPathList = new ArrayList<>();

    @Override
    public void initView() {
        //状态栏图标控制
        StatusBarUtils.darkMode(this);
        //调整状态栏高度
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        ivLogo = $(R.id.iv_logo);
        tvName = $(R.id.tv_name);
        tvContent = $(R.id.tv_content);
        mrbStars = $(R.id.mrb_goods_stars);
        ngvImg = $(R.id.ngv_img);
        // The follow-up uses its own text box and photo grid, separate from the views that show
        // the earlier comment.
        etContent = $(R.id.et_content_again);
        rvPhotos = $(R.id.rv_photos_again);
        rvPhotos.setLayoutManager(new GridLayoutManager(this, 5));
    }

    @Override
    public void initData() {
        // Injection must precede loadComment because it supplies the two ids the request uses.
        ERouter.getInstance().inject(this);
        Api.getInstance().loadComment(HTTP_TAG, orderId, goodsId, (comment, failedMsg) -> {
            // The result is stored before it is checked, so a failed load leaves mComment null and
            // the earlier-comment views keep their layout defaults.
            mComment = comment;
            if (null == mComment || null == mComment.commentGoods) return;
            PostedComment.CommentGoods commentGoods = mComment.commentGoods;
            ImgUtils.load(ivLogo, commentGoods.gevalGoodsimage);
            tvName.setText(commentGoods.gevalGoodsname);
            // An empty score string shows zero stars; otherwise the string is parsed as a float,
            // so "4" gives a rating of 4.0.
            mrbStars.setRating(TextUtils.isEmpty(commentGoods.gevalScores) ? 0 : Float.valueOf(commentGoods.gevalScores));
            tvContent.setText(commentGoods.gevalContent);
            // With no earlier photos the nine-grid is set to GONE, so it takes no space in the
            // layout.
            if (null == commentGoods.gevalImage || commentGoods.gevalImage.size() <= 0) {
                ngvImg.setVisibility(View.GONE);
            } else {
                ngvImg.setVisibility(View.VISIBLE);
                ArrayList<ImageInfo> infos = new ArrayList<>();
                // Each URL serves as both thumbnail and full image, so the preview loads the same
                // file as the grid.
                for (String url : commentGoods.gevalImage) {
                    ImageInfo info = new ImageInfo();
                    info.setThumbnailUrl(url);
                    info.setBigImageUrl(url);
                    infos.add(info);
                }
                ngvImg.setAdapter(new NineGridViewClickAdapter(this, infos));
            }
        });

        // The photo grid is set up right after the load request is issued, without waiting for or
        // depending on its result.
        mAdapter = new RvMultiPicAdapter<>(mPathList, 10);
        mAdapter.setOnSelectClickListener(() -> selectImgs());
        // Removing at i shifts later cells left, so the range from i to the end is rebound; for
        // example, with 3 photos, deleting index 0 leaves 2 and rebinds positions 0 and 1.
        mAdapter.setOnDeleteListener(i -> {
            mPathList.remove(i);
            mAdapter.notifyItemRemoved(i);
            mAdapter.notifyItemRangeChanged(i, mPathList.size() - i);
        });
        rvPhotos.setAdapter(mAdapter);
        rvPhotos.addItemDecoration(new RvDivider.Builder(this).color(Color.TRANSPARENT).widthDp(2).build());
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
                // With no photos the follow-up is posted at once with an empty image string.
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
                // The callback closes the dialog and posts only when a non-empty URL string came
                // back; otherwise it toasts the failure and keeps the screen open.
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

    final void post(String imgUrls) {
        // Without the earlier comment there is no gevalId to attach, so nothing is sent and no
        // loading dialog is shown.
        if (null == mComment || null == mComment.commentGoods) {
            LToast.normal("首次评价信息获取失败");
            return;
        }
        loading("正在提交...");
        // Only the ids, the new text and the image URLs are sent; a follow-up carries no ratings.
        Api.getInstance().postCommentAgain(HTTP_TAG, orderId, goodsId, mComment.commentGoods.gevalId,
                etContent.getText().toString().trim(), imgUrls, (isSuccess, failedMsg) -> {
                    dismiss();
                    if (isSuccess) {
                        toastShort("评论保存成功");
                        // Broadcast before finish so listeners for GOODS_COMMENT learn of the
                        // change.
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
            // Only a successful CHOOSE_REQUEST result reaches here; the selection replaces the
            // current paths, and a null result leaves them empty.
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            // 取压缩后的路径
            mPathList.clear();
            if (null != selectList) {
                for (LocalMedia media : selectList) {
                    mPathList.add(media.getCompressPath());
                }
            }
            // mAdapter is created in initData, so it is checked before notifying.
            if (null != mAdapter) {
                mAdapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * 启动相册
     */
    private void selectImgs() {
        // The picker allows one to nine images, crops them square and compresses them, and returns
        // them to onActivityResult under CHOOSE_REQUEST.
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
        return R.layout.activity_post_comment_again;
    }
}
