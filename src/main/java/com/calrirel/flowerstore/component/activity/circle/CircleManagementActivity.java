/*
 * Edits a circle's name, introduction and cover image, then uploads them. Views are bound and
 * styled in initView, and initData fills circleId from the launching Intent through the router's
 * generated injector. The submit button checks both text fields and the picked image, then sends
 * them with circleId through Api. On success it broadcasts an event and closes the screen. Tapping
 * the image asks for storage and camera permissions and opens a single-image picker.
 * onActivityResult then stores the compressed file path in imgPath, which the submit step
 * requires.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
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
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.io.File;
import java.util.List;

/**
 * 修改圈子信息界面
 */
@Router(url = "/activity/circle/management")
public class CircleManagementActivity extends AbsActivity {

    private TitleBar tbTitle;
    private ImageView ivUploadImg;
    private TextView tvNew;
    private EditText etName, etIntroduce;

    // 圈子id
    @Autowired
    private String circleId;
    /**
     * Filled from the Intent extra of the same key by CircleManagementActivityAutowired.
     */
    @Autowired
    private String circleName;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this); //黑色状态栏，即状态栏文字黑色
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title)); //为标题栏预留状态栏高度
        tbTitle = $(R.id.tb_title);
        ivUploadImg = $(R.id.iv_upload_img);
        tvNew = $(R.id.tv_new);
        etName = $(R.id.et_name);
        etIntroduce = $(R.id.et_introduce);
        // The submit button gets an orange rounded background, and both input fields get a white
        // fill with a 1-unit accent border.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.colorOrange).radius(10f).into(tvNew);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.white).line(1, R.color.colorAccentDark).into(etName);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE).solid(R.color.white).line(1, R.color.colorAccentDark).into(etIntroduce);
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_management_circle;
    }

    @Override
    public void initData() {
        // Circle id and name are set by reflection from Intent extras, and a missing extra leaves
        // the field null, which is then passed as-is to updateCircle.
        ERouter.getInstance().inject(this); // 参数注入
    }

    /**
     * Stays null until a picture is chosen, and submit refuses to upload while it is empty, so a
     * new cover image is mandatory for every edit.
     */
    private String imgPath;

    @Override
    public void initEvent() {
        CircleManagementActivity activity = this;
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        tvNew.setOnClickListener(view -> {
            // Both texts are trimmed, so input made only of spaces counts as empty and is rejected
            // below.
            String introduce = activity.etIntroduce.getText().toString().trim();
            String name = activity.etName.getText().toString().trim();
            if (TextUtils.isEmpty(name)) {
                toastShort("圈子简介不能为空！");
                return;
            }
            if (TextUtils.isEmpty(introduce)) {
                toastShort("圈子公告不能为空");
                return;
            }
            if (TextUtils.isEmpty(imgPath)) {
                toastShort("请选择封面图片");
                return;
            }
            loading("正在修改...");
            // Argument order here is introduce before name. The callback hides the loading dialog
            // first, so the dialog closes on failure as well as success.
            Api.getInstance().updateCircle(HTTP_TAG, circleId, introduce, name, new File(imgPath), (success, message) -> {
                dismiss();
                toastShort(message);
                if (success) {
                    // Only on success are subscribers of CIRCLE_MANGER told to refresh and the
                    // screen closed; on failure it stays open showing the server message.
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.CIRCLE_MANGER);  // 发送通知
                    finish();
                }
            });
        });

        // All requested permissions must be granted before the picker opens, because it offers a
        // camera button as well as the gallery.
        ivUploadImg.setOnClickListener(view -> mPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA).subscribe(granted -> {
            if (granted) {
                selectImg();
            } else {
                toastShort("请授权存储设备读取和拍照权限");
            }
        }));

    }

    /**
     * The picker returns its result through onActivityResult under CHOOSE_REQUEST.
     */
    private void selectImg() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage()) //图片
                .imageSpanCount(3) //每行多少个
                .selectionMode(PictureConfig.SINGLE) //单选
                .previewImage(true) //是否可预览图片
                .isCamera(true) //是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG) //拍摄保存图片格式后缀
                .isZoomAnim(true) //图片列表点击 缩放效果
                .sizeMultiplier(0.5f) //glide 加载图片大小 0~1之间
                .compress(true)
                .forResult(PictureConfig.CHOOSE_REQUEST); //结果回调onActivityResult code
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Other request codes, a cancelled picker and a null Intent are ignored, so any earlier
        // imgPath is kept.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == Activity.RESULT_OK && data != null) {
            List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
            if (selectList != null && !selectList.isEmpty()) {
                // SINGLE mode yields at most one item, so index 0 is the pick, and the compressed
                // path pairs with compress(true) in selectImg.
                imgPath = selectList.get(0).getCompressPath();
                ImgUtils.load(ivUploadImg, imgPath);
            } else {
                toastShort("图片获取失败，请重新选择");
            }
        }
    }
}
