/*
 * Shows the current user's circles, opens a circle's detail when a row is tapped, and lets the
 * user leave a circle from its row after confirming in a dialog. initData loads the list once into
 * circleList, which backs the adapter. When a leave request succeeds, the row is removed after
 * looking it up by circleId.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.ontbee.legacyforks.cn.pedant.SweetAlert.SweetAlertDialog;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.ImgUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的圈子列表
 */
@Router(url = "/activity/circle/my/group")
public class MyCircleActivity extends AbsActivity {

    private TitleBar titleBar;
    private RecyclerView rvMyCircle;

    private List<Circle> circleList = new ArrayList<>();
    private RvAdapter rvAdapter;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        rvMyCircle = $(R.id.rv_circle);
        rvMyCircle.setLayoutManager(new LinearLayoutManager(this));
        rvAdapter = new RvAdapter(circleList);
        rvMyCircle.setAdapter(rvAdapter);
    }

    @Override
    public void initData() {
        // Only a non-empty result replaces the rows; a null or empty result leaves the list as it
        // was, with no empty-state view.
        Api.getInstance().loadMyCircle(HTTP_TAG, (data, msg) -> {
            if (data != null && data.size() > 0) {
                circleList.clear();
                circleList.addAll(data);
                rvAdapter.notifyDataSetChanged();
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

        // circleId and circleName of the tapped row are passed to the detail route.
        rvAdapter.setOnItemClickListener((adapter, view, position) -> {
            ERouter.getInstance().with(MyCircleActivity.this)
                    .to("/activity/circle/detail")
                    .param("circleId", circleList.get(position).circleId)
                    .param("circleName", circleList.get(position).circleName)
                    .go();
        });
    }

    private class RvAdapter extends BaseQuickAdapter<Circle, BaseViewHolder> {

        public RvAdapter(@Nullable List<Circle> data) {
            super(R.layout.item_my_circle_rv, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Circle item) {

            ImgUtils.load(helper.getView(R.id.civ_img), item.circleImg);
            helper.setText(R.id.tv_circle_name, item.circleName);
            helper.setText(R.id.tv_abstract, item.circleDesc);
            helper.setText(R.id.tv_man_count, item.circleManCount);
            helper.setText(R.id.tv_post_count, item.circlePostCount);

            // Captures the adapter so the nested callbacks can call its private getDataPosition.
            RvAdapter adapter = this;
            TextView tvQuit = helper.getView(R.id.tv_quit);
            tvQuit.setOnClickListener(v -> {
                new SweetAlertDialog(MyCircleActivity.this)
                        .setTitleText("提示")
                        .setContentText("确定要退出圈子吗？")
                        .setConfirmText("我要退出")
                        .setConfirmClickListener(sweetAlertDialog -> {
                            // The dialog is dismissed right after the request is sent, without
                            // waiting for the reply; the toast shows the reply message either way.
                            Api.getInstance().exitCircle(HTTP_TAG, item.circleId, (data, msg) -> {
                                toastShort(msg);
                                if (data) {
                                    // The row is found by circleId at reply time rather than by
                                    // its bound position, since earlier removals can shift rows;
                                    // if the circle is no longer listed, the -1 result skips the
                                    // removal.
                                    int index = adapter.getDataPosition(item);
                                    if (index > -1) {
                                        rvAdapter.remove(index);
                                    }
                                }
                            });
                            sweetAlertDialog.dismissWithAnimation();
                        })
                        .setCancelText("点错了")
                        .setCancelClickListener(SweetAlertDialog::dismissWithAnimation)
                        .show();
            });
        }

        /**
         * Scans the adapter's data in order comparing circleId and returns the first match's
         * index, or -1. For rows A, B, C, a reply for B that arrives after A was removed yields 0.
         */
        private int getDataPosition(Circle circle) {
            for (int i = 0; i < mData.size(); i++) {
                if (mData.get(i).circleId.equals(circle.circleId)) {
                    return i;
                }
            }
            return -1;
        }

    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_my_circle;
    }

}
