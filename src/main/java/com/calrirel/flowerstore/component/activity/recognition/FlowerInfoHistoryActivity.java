/*
 * Shows the saved flower-recognition history and lets the user start a new recognition from the
 * same screen. initData reads every stored FlowerInfoHistory row, reverses the order, and turns
 * each row's JSON into a FlowerInfo that the adapter shows. Tapping a row routes to the detail
 * page. A long press deletes that one row, and the title bar's right text deletes every row. The
 * "go" button asks for permissions and opens the picture selector. onActivityResult passes the
 * chosen image path to loadData, which Base64-encodes it and calls the recognition API. On success
 * the top result is saved to history, the results go to FlowerInfoActivity, and this activity
 * finishes.
 */
package com.calrirel.flowerstore.component.activity.recognition;

import android.Manifest;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.calrirel.flowerstore.common.entity.FlowerInfoHistory;
import com.calrirel.flowerstore.common.utils.Base64Utils;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luliang.shapeutils.DevShapeUtils;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.litepal.crud.DataSupport;

public class FlowerInfoHistoryActivity extends AbsActivity {

    private TitleBar titleBar;
    private RecyclerView rvHistory;
    LinearLayout llNull;
    private TextView tvGo;

    RVAdapter rvAdapter;
    /**
     * historyList and flowerInfoList are parallel lists: index i in each refers to the same
     * record, because initData builds one from the other in order. The long-press delete removes
     * the same position from both so they stay aligned.
     */
    private List<FlowerInfoHistory> historyList = new ArrayList<>();
    List<FlowerInfo> flowerInfoList = new ArrayList<>();

    @Override
    public int getLayoutId() {
        return R.layout.activity_flower_info_history;
    }

    @Override
    public void initView() {

        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBar = $(R.id.tb_title);
        rvHistory = $(R.id.recycler_view);
        llNull = $(R.id.ll_null);
        tvGo = $(R.id.tv_go);

        rvHistory.setLayoutManager(new LinearLayoutManager(this));
        // The adapter holds flowerInfoList itself, so clearing or adding to that list and then
        // calling notifyDataSetChanged updates the rows.
        rvAdapter = new RVAdapter(flowerInfoList);
        rvHistory.setAdapter(rvAdapter);

        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(2, R.color.colorPrimary)
                .radius(4F)
                .into(tvGo);
    }

    @Override
    public void initData() {
        // Uses rvAdapter and llNull, so initView must have run first.
        historyList = DataSupport.findAll(FlowerInfoHistory.class);

        flowerInfoList.clear();

       if (historyList != null && historyList.size() > 0) {
           // Reversing puts the last record returned by findAll at the top of the list.
           Collections.reverse(historyList);
           for (FlowerInfoHistory history : historyList ) {
               FlowerInfo flowerInfo = JsonUtils.fromJson(history.infoJson, FlowerInfo.class);
               // The image path comes from the history row rather than from the JSON, because
               // saveToHistory stores the path and the JSON as separate values.
               flowerInfo.imgPath = history.imgPath;
               flowerInfoList.add(flowerInfo);
               rvAdapter.notifyDataSetChanged();
           }
       } else {
            llNull.setVisibility(View.VISIBLE);
       }
    }

    @Override
    public void initEvent() {

        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }

            @Override
            public void rightTextClick(View v) {
                // An empty list has nothing to delete, so no dialog is shown.
                if (flowerInfoList == null || flowerInfoList.size() == 0) return;
                new SweetAlertDialog(FlowerInfoHistoryActivity.this)
                        .setTitleText("提示")
                        .setContentText("确定要删除该全部历史吗？")
                        .setConfirmText("立即删除")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // Removes all stored rows, then empties the shown list and shows the
                            // empty-state view.
                            DataSupport.deleteAll(FlowerInfoHistory.class);
                            flowerInfoList.clear();
                            rvAdapter.notifyDataSetChanged();
                            llNull.setVisibility(View.VISIBLE);
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("取消")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            }
        });

        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            FlowerInfo flowerInfo = flowerInfoList.get(position);
            ERouter
                    .getInstance()
                    .with(FlowerInfoHistoryActivity.this)
                    .to("/activity/recognition/flower/info")
                    .param("flowerInfo", flowerInfo)
                    .go();
        });

        rvAdapter.setOnItemLongClickListener((adapter, view, position) -> {
            new SweetAlertDialog(FlowerInfoHistoryActivity.this)
                    .setTitleText("提示")
                    .setContentText("确定要删除该这条历史吗？")
                    .setConfirmText("立即删除")
                    .setConfirmClickListener(sweetAlertDialog -> {
                        // remove(position) returns the history record, and its delete() removes
                        // the stored row. The same position is then taken out of flowerInfoList so
                        // both lists keep matching indexes.
                        historyList.remove(position).delete();
                        flowerInfoList.remove(position);
                        rvAdapter.notifyDataSetChanged();
                        if (flowerInfoList == null || flowerInfoList.size() == 0) {
                            llNull.setVisibility(View.VISIBLE);
                        }
                        sweetAlertDialog.dismissWithAnimation();
                    })
                    .setCancelText("取消")
                    .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                    .show();
            // Returning true consumes the long press.
            return true;
        });

        tvGo.setOnClickListener(v -> {
            // The selector opens only when the request emits true. Any other result shows a toast
            // asking for storage and camera access.
            mPermission.request(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA)
                    .subscribe(aBoolean -> {
                        if (aBoolean) {
                            initPicSelector();
                        } else {
                            toastShort("请授权存储设备读取和拍照权限");
                        }
                    });
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            // Only the picture selector's request code is handled here. The first selected item is
            // used, and an empty selection returns quietly.
            case PictureConfig.CHOOSE_REQUEST:
                if (data != null && resultCode == RESULT_OK) {
                    List<LocalMedia> selectList = PictureSelector.obtainMultipleResult(data);
                    if (selectList == null || selectList.isEmpty()) return;
                    LocalMedia media = selectList.get(0);
                    if (media == null) {
                        toastShort("图片获取失败，请重新选择");
                        return;
                    }
                    try {
                        // Path priority is compressed, then cropped, then original.
                        // initPicSelector sets compress(true) and enableCrop(false), so the
                        // compressed branch is the one expected to run.
                        if (media.isCompressed()) {
                            loadData(media.getCompressPath());
                        } else if (media.isCut()) {
                            loadData(media.getCutPath());

                        } else {
                            loadData(media.getPath());
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Shows a loading dialog and encodes the file to Base64 before the request. If encoding
     * throws, the dialog is dismissed and a failure toast is shown, with no request sent.
     */
    private void loadData(String imagePath) {
        loading("正在识别，请稍后...");
        try {
            String base64Image = Base64Utils.encode(imagePath);

            // The callback's flowerInfoList parameter shadows the field. A non-null list counts as
            // success, and errorMsg is not read.
            Api.getInstance().oneKeyFlower(HTTP_TAG, base64Image, (flowerInfoList, errorMsg) -> {
                dismiss();
                if (flowerInfoList != null) {
                    // Replacing the field lets saveToHistory store the first result and the intent
                    // carry the whole result list.
                    this.flowerInfoList = flowerInfoList;
                    saveToHistory(imagePath);
                    Intent intent = new Intent(this, FlowerInfoActivity.class);
                    intent.putExtra("flowerInfoList", (Serializable) this.flowerInfoList);
                    startActivity(intent);
                    this.finish();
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

    /**
     * Keeps only the top result (index 0) together with the image path. An empty path or an empty
     * result list saves nothing.
     */
    private void saveToHistory(String imagePath) {
        if (TextUtils.isEmpty(imagePath)) return;
        if (flowerInfoList.size() == 0) return;
        String infoJson = JsonUtils.toJson(flowerInfoList.get(0));
        FlowerInfoHistory history = new FlowerInfoHistory(imagePath, infoJson);
        history.save();
    }

    /**
     * Opens the gallery for a single image, with a camera option, PNG photos and compression on.
     * The result comes back through onActivityResult under CHOOSE_REQUEST.
     */
    private void initPicSelector() {
        PictureSelector.create(this)
                .openGallery(PictureMimeType.ofImage())
                .imageSpanCount(4)// 每行显示个数
                .selectionMode(PictureConfig.SINGLE)// 多选 or 单选
                .previewImage(true)// 是否可预览图片
                .isCamera(true)// 是否显示拍照按钮
                .imageFormat(PictureMimeType.PNG)// 拍照保存图片格式后缀,默认jpeg
                .isZoomAnim(true)// 图片列表点击 缩放效果 默认true
                .sizeMultiplier(0.5f)// glide 加载图片大小 0~1之间 如设置 .glideOverride() 无效
                .enableCrop(false)// 是否裁剪
                .withAspectRatio(1, 1)// 裁剪比例 如16:9 3:2 3:4 1:1 可自定义
                .compress(true)// 是否压缩
                .forResult(PictureConfig.CHOOSE_REQUEST);
    }

    class RVAdapter extends BaseQuickAdapter<FlowerInfo, BaseViewHolder> {

        public RVAdapter(@Nullable List<FlowerInfo> data) {
            super(R.layout.item_recognition_history_rv, data);
        }
        @Override
        protected void convert(BaseViewHolder helper, FlowerInfo item) {
            // Each row shows the result's imageUrl, family and alias joined by a space, and the
            // score with a percent sign (a score of 87 shows as "87%").
            ImgUtils.load(helper.getView(R.id.riv_img), item.imageUrl);
            helper.setText(R.id.tv_family_name, item.family + " " +item.aliasName);
            helper.setText(R.id.tv_score, item.score + "%");
            helper.setText(R.id.tv_name, item.name);
            helper.setText(R.id.tv_latin_name, item.latinName);
        }
    }
}
