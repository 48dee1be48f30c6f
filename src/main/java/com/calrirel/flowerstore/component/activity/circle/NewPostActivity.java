/*
 * Lets the user publish a topic, with a title, content and optional images, to the circle whose id
 * arrives as the circleId extra. Picked images live in selectList, which the grid adapter shows
 * and edits and which onActivityResult refills when the gallery returns. On submit, any selected
 * images are uploaded as compressed files first, and the returned url is passed to post. post
 * calls postTopic, announces POST_TOPIC and closes the screen; with no images it is called with an
 * empty url.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.component.adapter.RvMultiPicAdapter;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@Router(url = "/activity/circle/new/post")
public class NewPostActivity extends AbsActivity {

    private TitleBar tbTitle;
    private RecyclerView rvAddImg;
    private TextView tvNew;
    private EditText etContent;
    private EditText etPost;

    private List<String> imgList = new ArrayList<>();
    private final List<String> mPathList = new ArrayList<>();

    /**
     * Shares selectList as its data, so removals and refills of that list must be followed by a
     * notify call on this adapter.
     */
    private RvMultiPicAdapter<LocalMedia> rvMultiPicAdapter;
    private List<LocalMedia> selectList = new ArrayList<>();
    /**
     * Set from the intent in initData; both the upload and the topic post send it.
     */
    @Autowired
    private String circleId;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tbTitle = $(R.id.tb_title);
        rvAddImg = $(R.id.rv_add_img);

        tvNew = $(R.id.tv_new);
        etContent = $(R.id.et_content);
        etPost = $(R.id.et_post);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvNew);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorAccentDark)
                .into(etContent);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorAccentDark)
                .into(etPost);

        rvAddImg.setLayoutManager(new GridLayoutManager(this, 3));
        // The grid shows three columns; 9 is passed to the adapter as its picture limit.
        rvMultiPicAdapter = new RvMultiPicAdapter<>(selectList, 9);
        // Shows each picked image by its compressed path.
        rvMultiPicAdapter.setImgProvider(new RvMultiPicAdapter.ImgProvider<LocalMedia>() {
            @Override
            public String onLoad(LocalMedia data) {
                return data.getCompressPath();
            }
        });
        rvAddImg.setAdapter(rvMultiPicAdapter);
    }

    @Override
    public void initData() {
        // Fills the @Autowired circleId from the intent's circleId extra, which must happen before
        // any upload or post reads it.
        ERouter.getInstance().inject(this);
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }

        });
        // This provider returns the original path, whereas the one set in initView returns the
        // compressed path.
        rvMultiPicAdapter.setImgProvider(new RvMultiPicAdapter.ImgProvider<LocalMedia>() {
            @Override
            public String onLoad(LocalMedia data) {
                return data.getPath();
            }
        });
        rvMultiPicAdapter.setOnSelectClickListener(new RvMultiPicAdapter.OnSelectClickListener() {
            @Override
            @SuppressLint("CheckResult")
            public void onSelect() {
                // The gallery opens only when granted is true; otherwise a hint asks for storage
                // and camera permission.
                mPermission
                        .request(Manifest.permission.READ_EXTERNAL_STORAGE,
                                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                Manifest.permission.CAMERA)
                        .subscribe(granted -> {
                            if (granted) {
                                selectImg();
                            } else {
                                toastShort("请授权存储设备读取和拍照权限");
                            }
                        });
            }
        });
        rvMultiPicAdapter.setOnDeleteListener(new RvMultiPicAdapter.OnDeleteListener() {
            @Override
            public void onDelete(int pos) {
                // Removing from selectList changes the adapter's data directly; notifyItemRemoved
                // then animates that one cell away.
                selectList.remove(pos);
                rvMultiPicAdapter.notifyItemRemoved(pos);
            }
        });
        // The title is checked before the content; with both present, an empty selection posts at
        // once and any pictures are uploaded first.
        tvNew.setOnClickListener(v -> {
            String title = etPost.getText().toString().trim();
            String content = etContent.getText().toString().trim();
            if (TextUtils.isEmpty(title)) {
                LToast.normal("话题标题不能为空");
            } else if (TextUtils.isEmpty(content)) {
                LToast.normal("话题内容不能为空");
            } else if (selectList.size() == 0) {
                post(title, content, "");
            } else {
                List<File> files = new ArrayList<>();
                for (LocalMedia media : selectList) {
                    // Uses the compressed copies that selectImg asks the picker to produce.
                    files.add(new File(media.getCompressPath()));
                }
                loading("正在上传图片...");
                // The loading dialog is dismissed before branching; a null url shows the error and
                // nothing is posted.
                Api.getInstance().uploadCircleImg(HTTP_TAG, circleId, files, (url, errorText) -> {
                    dismiss();
                    if (url != null) {
                        post(title, content, url);
                    } else {
                        toastShort(errorText);
                    }
                });
            }

        });

    }

    /**
     * Shows its own loading dialog, so the upload path ends up showing two in sequence.
     */
    private void post(String title, String content, String url) {
        loading("正在发表...");
        Api.getInstance().postTopic(HTTP_TAG, circleId, title, content, url, (data, errorText) -> {
            dismiss();
            // On success the server's message is shown, POST_TOPIC is sent through EvtManager, and
            // the screen closes; on failure the form stays open.
            if (data) {
                toastShort(errorText);
                EvtManager.getInstance().notifyEvt(EvtCodeConst.POST_TOPIC);
                finish();
            } else {
                toastShort(errorText);
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_post;
    }


    /**
     * 打开相册选择图片
     */
    final void selectImg() {
        // Opens a multi-select image gallery with a camera option, crops each pick to a 1:1
        // square, saves as png and compresses; the result comes back through onActivityResult
        // under CHOOSE_REQUEST.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)
                .selectionMode(PictureConfig.MULTIPLE)
                .previewImage(true)
                .isCamera(true)
                .imageFormat(".png")
                .isZoomAnim(true)
                .sizeMultiplier(0.5f)// glide 加载的图片大小 0~1之间
                .enableCrop(true)//是否裁剪
                .withAspectRatio(1, 1)//裁剪比例
                .compress(true)//是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);//结果回调onActivityResult code
    }

    /**
     * 处理图片选择结果
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Ignores every other request code, cancelled picks and results without data.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK && data != null) {
            // Clearing first means a new pick replaces the earlier selection instead of adding to
            // it.
            selectList.clear();
            selectList.addAll(PictureSelector.obtainMultipleResult(data));
            // An empty result shows a hint to choose again.
            if (selectList != null && !selectList.isEmpty()) {
                rvMultiPicAdapter.notifyDataSetChanged();
            } else {
                toastShort("图片获取失败，请重新选择");
            }
        }
    }
}
