/*
 * Shows a form for applying to create a circle, with a name, an introduction, a reason and a class
 * spinner. initView binds and styles the views, initData loads circle classes from Api into
 * circleClassList and the spinner, and initEvent wires the back icon and the submit button. On
 * submit, the spinner's selected index picks a class id out of circleClassList, so the list and
 * the spinner must hold the same entries in the same order. The user must be logged in and all
 * three texts must be non-empty before createCircle is sent.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.Circle;
import com.calrirel.flowerstore.common.entity.CircleClass;
import com.calrirel.flowerstore.common.entity.User;
import com.calrirel.flowerstore.component.activity.user.LoginActivity;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

import java.util.ArrayList;
import java.util.List;

import org.angmarch.views.NiceSpinner;

/**
 * Maps this activity to the route path so the router can open it by URL.
 */
@Router(url = "/activity/circle/new/circle")
public class NewCircleActivity extends AbsActivity{


    private TitleBar titleBar;
    private EditText etName;
    private EditText etIntroduce;
    private EditText etWhy;
    private TextView tvNewCircle;
    private NiceSpinner niceSpinner;
    private User mUser;
    private Circle mCircle;

    /**
     * Holds the classes shown by niceSpinner; it stays empty until a class request returns a
     * non-empty list, and the submit handler checks for that.
     */
    private List<CircleClass> circleClassList=new ArrayList<>();
    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        etName = $(R.id.et_name);
        etIntroduce = $(R.id.et_introduce);
        etWhy = $(R.id.et_why);
        tvNewCircle = $(R.id.tv_new_circle);
        niceSpinner = $(R.id.niceSpinner);
        // Each input gets a white rectangle with a 1-unit colorLine border and radius 4; the
        // submit button gets an orange fill and radius 10.
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorLine)
                .radius(4)
                .into(etName);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorLine)
                .radius(4)
                .into(etIntroduce);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.white)
                .line(1, R.color.colorLine)
                .radius(4)
                .into(etWhy);
        DevShapeUtils.shape(GradientDrawable.RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10).into(tvNewCircle);
    }

    @Override
    public void initData() {
        Api.getInstance().circleClass(HTTP_TAG, (data, errorText) -> {
            // A null or empty response keeps the previous list and spinner contents, so a failed
            // first load leaves the list empty and blocks submit.
            if (data != null&&data.size()>0) {
                circleClassList.clear();
                circleClassList.addAll(data);
                niceSpinner.attachDataSource(circleClassList);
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

        tvNewCircle.setOnClickListener(v -> {
            String name = etName.getText().toString().trim();
            String jianJie = etIntroduce.getText().toString().trim();
            String liYou = etWhy.getText().toString().trim();
            // Nothing to pick from until the class list has loaded.
            if (circleClassList.isEmpty()) {
                toastShort("请选择圈子分类！");
                return;
            }
            // The spinner was given circleClassList itself, so its selected index points at the
            // same entry; index 2 yields the third class's classId.
            String classId = circleClassList.get(niceSpinner.getSelectedIndex()).classId;
            // Only the first failing check shows its message, in this order: no current user opens
            // LoginActivity, then an empty name, introduction or reason is rejected; trimmed text
            // means whitespace-only input counts as empty.
            if (mApp.getCurrentUser() == null) {
                toastShort("请先登录!");
                startActivity(new Intent(this, LoginActivity.class));
            } else if (TextUtils.isEmpty(name)) {
                toastShort("请输入圈子名称！");
            } else if (TextUtils.isEmpty(jianJie)) {
                toastShort("圈子简介不能为空！");
            } else if (TextUtils.isEmpty(liYou)) {
                toastShort("请填写申请理由！");
            } else {
                // On an error the form stays open; otherwise the screen closes.
                Api.getInstance().createCircle(HTTP_TAG, name, jianJie,  liYou, classId, (data, errorText) -> {
                    // data is the success flag; on failure the API's errorText is shown.
                    if (!data) {
                        toastShort(errorText);
                    } else {
                        toastShort("提交成功，正在审核当中...");
                        finish();
                    }
                });
            }

        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_new_circle;
    }
}
