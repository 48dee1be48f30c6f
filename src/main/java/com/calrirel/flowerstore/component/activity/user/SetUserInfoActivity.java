/*
 * Shows the signed-in user's avatar, nickname, sex and introduction for editing, and saves changes
 * to the server. initData fills the views from the app's current user and seeds mSex. The sex
 * popup and the title bar's save action both work on mSex and on mUser, which is edited in place.
 * The avatar takes a separate path: a permission request opens the image picker, onActivityResult
 * chooses a file path, and uploadAvatar uploads it at once, independent of the save action. After
 * each successful update, mUser is saved through mApp and USER_UPDATE is broadcast.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.Manifest;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.common.global.Const;
import com.calrirel.flowerstore.common.widget.pop.SexSelectorPop;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.img.round.CircleImageView;
import com.belvabex.widget.core.title.TitleBar;

import java.io.File;
import java.util.List;

/**
 * 个人信息
 * 修改资料模块
 *
 */
@Router(url = "/activity/user/uesrinfo")
public class SetUserInfoActivity extends AbsActivity {
    private TitleBar tbTitle;
    private LinearLayout llAvatar;
    private LinearLayout llNick;
    private LinearLayout llSex;
    private CircleImageView civAvatar;
    EditText etUsername;
    private TextView tvSex;
    EditText etIntroduce;

    /**
     * Set in initData. Every keyboard call checks it for null first.
     */
    private InputMethodManager mImm;
    private List<LocalMedia> mediaList;

    /**
     * The sex that the save action sends. It starts from the stored value and changes only when a
     * choice is made in the popup.
     */
    Const.Sex mSex;
    /**
     * The object returned by mApp.getCurrentUser(). Fields are assigned on it only after a server
     * call succeeds, and it is then saved back.
     */
    User mUser;


    @Override
    public int getLayoutId() {
        return R.layout.activity_set_userinfo;
    }

    @Override
    public void initView() {

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this,$(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        llAvatar = $(R.id.ll_avatar);
        llNick = $(R.id.ll_nick);
        llSex = $(R.id.ll_sex);
        civAvatar = $(R.id.civ_avatar);
        etUsername = $(R.id.et_username);
        tvSex = $(R.id.tv_sex);
        etIntroduce = $(R.id.et_introduce);
    }

    @Override
    public void initData() {
        // mUser must be non-null here, because the next lines read its fields directly. A
        // memberSex of "1" maps to MALE, "2" to FEMALE, and any other value, including null, to
        // SECRECY. The cursor is moved to the end of each prefilled text.
        mUser = mApp.getCurrentUser();
        //用户头像
        ImgUtils.load(civAvatar, mUser.memberAvatar);
        //昵称
        if (mUser.nickName != null) {
            etUsername.setText(mUser.nickName);
            etUsername.setSelection(mUser.nickName.length());

        }
        //性别
        mSex = "1".equals(mUser.memberSex) ? Const.Sex.MALE : "2".equals(mUser.memberSex) ? Const.Sex.FEMALE : Const.Sex.SECRECY;
        tvSex.setText(mSex.sex);
        //个人简介
        if (!TextUtils.isEmpty(mUser.resume)){
            etIntroduce.setText(mUser.resume);
            etIntroduce.setSelection(mUser.resume.length());
        }
        /**
         * 软键盘
         */
        mImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // 页面启动后立马弹出软键盘
        getWindow().getDecorView().postDelayed(() -> {
            // Runs 100 ms later from the decor view and forces the keyboard open on the nickname
            // field.
            if (mImm != null) mImm.showSoftInput(etUsername, InputMethodManager.SHOW_FORCED);
        }, 100);
    }

    @Override
    public void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }

            @Override
            public void rightTextClick(View view) {
                // The nickname is required after trimming. The introduction may be empty and is
                // then sent as an empty string.
                String nick = etUsername.getText().toString().trim();
                String intro = etIntroduce.getText().toString().trim();
                if (TextUtils.isEmpty(nick)) {
                    toastShort("昵称不能为空");
                    return;
                }
                loading("正在修改，请稍候...");
                // Sends mSex.code, which holds the latest popup choice or the stored value if no
                // choice was made. The avatar is not part of this request, because uploadAvatar
                // saves it on its own.
                Api.getInstance().updateUserInfo(HTTP_TAG, nick, mSex.code, intro, (user, msg) -> {
                    dismiss();
                    toastShort(msg);
                    if (user != null) {
                        // Only these four fields are copied onto the existing object, so the
                        // stored user's other fields keep their values.
                        mUser.memberAvatar = user.memberAvatar;
                        mUser.nickName = user.nickName;
                        mUser.memberSex = user.memberSex;
                        mUser.resume = user.resume;
                        // 更新本地保存的用户对象
                        mApp.saveUser(mUser);
                        //通知关注该事件的页面，更新数据
                        EvtManager.getInstance().notifyEvt(EvtCodeConst.USER_UPDATE);
                        finish();
                    }
                });
            }
        });
/**
         * 注册用户头像上传事件
         */
        llAvatar.setOnClickListener(view -> mPermission.request(
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.CAMERA)
                .subscribe((b) -> {
                    // The picker opens only after the permission result arrives. A false result
                    // shows a hint and does nothing else.
                    if (b){
                        initPicSelector();
                    } else {
                        toastShort("请授权存储设备读取和拍照权限");
                    }
                }));

        /**
         * 注册用户昵称修改事件
         */
        llNick.setOnClickListener(view -> {
            // Making the row focusable and requesting focus, together with forcing the keyboard
            // state to always visible, keeps the keyboard up when the row is tapped.
            llNick.setFocusable(true);
            llNick.setFocusableInTouchMode(true);
            llNick.requestFocus();
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
        });
        /**
         * 注册用户性别修改事件
         */
        llSex.setOnClickListener(view -> {
            // 隐藏键盘
            if (mImm != null) mImm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
            // A new popup is built on each tap. Its preselected value comes from the saved
            // memberSex, not from mSex, so a choice not yet saved is not the one preselected when
            // the popup opens again.
            Const.Sex sex = "1".equals(mUser.memberSex) ? Const.Sex.MALE : "2".equals(mUser.memberSex) ? Const.Sex.FEMALE : Const.Sex.SECRECY;
            SexSelectorPop sexPop = new SexSelectorPop(this, $(R.id.ll_root), sex) ;
            sexPop.setOnSexSelectedListener((pop, picked) -> {
                // The choice updates only the label and mSex. Nothing is sent until the title
                // bar's save action runs.
                tvSex.setText(picked.sex);
                mSex = picked;
            });
            sexPop.toggle();
        });
    }

    /**
     * 图片选择结果回调
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 数据
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // CHOOSE_REQUEST must match the request code passed to forResult in initPicSelector.
        if (requestCode == PictureConfig.CHOOSE_REQUEST && resultCode == RESULT_OK) {
            if (data != null) {
                List<LocalMedia> list = PictureSelector.obtainMultipleResult(data);
                if (list == null || list.isEmpty()) {
                    toastShort("图片获取失败，请重新选择");
                } else {
                    // Only the first item is used, which fits the single selection mode. Paths are
                    // tried in the order compressed, cropped, original. Because initPicSelector
                    // enables both cropping and compression, a compressed image uploads its
                    // compressed file before its cropped one.
                    LocalMedia media = list.get(0);
                    if (media.isCompressed()) {
                        uploadAvatar(media.getCompressPath());
                    } else if (media.isCut()) {
                        uploadAvatar(media.getCutPath());
                    } else {
                        uploadAvatar(media.getPath());
                    }
                }
            }
        }
    }

    /**
     * 上传头像
     * @param path 头像文件路径
     */
    private void uploadAvatar(String path) {
        // path must be non-null, since new File(null) throws a NullPointerException.
        File file = new File(path);
        loading("正在上传，请稍候...");
        Api.getInstance().uploadImage(HTTP_TAG, file, (memberAvatar, msg) -> {
            dismiss();
            // A null or empty avatar address counts as failure. In that case a fixed message is
            // shown in place of the server's.
            if (!TextUtils.isEmpty(memberAvatar)) {
                // 上传成功更新上传的头像
                ImgUtils.load(civAvatar, memberAvatar);
                // Unlike the other fields, the new avatar is stored and broadcast right away, even
                // if the user then leaves without saving the rest.
                mUser.memberAvatar = memberAvatar;
                // 同时更新本地保存的对象
                mApp.saveUser(mUser);
                toastShort(msg);
                // 通知关注该事件的页面，更新数据
                EvtManager.getInstance().notifyEvt(EvtCodeConst.USER_UPDATE);
            } else {
                toastShort("上传失败");
            }
        });
    }

    private void initPicSelector() {
        // Uses single selection with a 1:1 crop and compression. onActivityResult reads only the
        // first result and prefers its compressed path.
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)                      // 单行列表数量
                .selectionMode(PictureConfig.SINGLE)                       // 单选模式
                .previewImage(true)                     // 是否预览
                .isCamera(true)                         // 显示拍摄按钮
                .imageFormat(".png")                    // 拍摄照片格式
                .isZoomAnim(true)                       // 是否启用动画
                .sizeMultiplier(0.5f)
                .enableCrop(true)                       // 是否裁剪
                .withAspectRatio(1, 1)                  // 裁剪时的宽高比
                .compress(true)                         // 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    /**
     * activity pause 隐藏键盘
     */
    @Override
    protected void onPause() {
        // The keyboard is hidden on both pause and stop, using the nickname field's window token,
        // so the keyboard forced open in initData does not stay up after the screen is left.
        if (mImm != null) mImm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
        super.onPause();
    }


    /**
     * activity stop 隐藏键盘
     */
    @Override
    protected void onStop() {
        if (mImm != null) mImm.hideSoftInputFromWindow(etUsername.getWindowToken(), 0);
        super.onStop();
    }
}
