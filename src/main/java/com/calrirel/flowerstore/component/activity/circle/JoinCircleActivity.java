/*
 * Lets the user apply to join the circle whose id arrives as a route parameter, by filling in a
 * self-introduction and a reason. initView finds and styles the inputs and the button, initData
 * injects circleId, and initEvent wires back navigation and the submit button. A successful
 * request broadcasts JOIN_CIRCLE through EvtManager and closes the screen.
 */
package com.calrirel.flowerstore.component.activity.circle;

import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.luliang.shapeutils.DevShapeUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;

/**
 * 加入圈子
 */
@Router(url = "/activity/circle/join")
public class JoinCircleActivity extends AbsActivity {

    @Autowired
    private String circleId;

    private TitleBar titleBar;
    private TextView tvJoin;
    private EditText etWhy;
    private EditText etMine;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        etWhy = $(R.id.et_why);
        etMine = $(R.id.et_mine);
        tvJoin = $(R.id.tv_join);
        DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                .solid(R.color.colorOrange)
                .radius(10)
                .into(tvJoin);
        DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                .solid(R.color.white)
                .radius(4)
                .into(etMine);
        DevShapeUtils.shape(DevShapeUtils.SHAPE_RECTANGLE)
                .solid(R.color.white)
                .radius(4)
                .into(etWhy);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        tvJoin.setOnClickListener(v -> {
            // Both inputs are trimmed, so whitespace-only text counts as empty; the
            // self-introduction is checked first, so with both empty only its prompt shows.
            String mine = etMine.getText().toString().trim();
            String why = etWhy.getText().toString().trim();
            if (TextUtils.isEmpty(mine)) {
                toastShort("请填写自我介绍!");
                return;
            }
            if (TextUtils.isEmpty(why)) {
                toastShort("请填写申请理由！");
                return;
            }
            // why and mine are passed in that order. The message is always shown, and JOIN_CIRCLE
            // is sent and the screen closed only on success, so a failure leaves the entries in
            // place for another attempt.
            Api.getInstance().joinCircle(HTTP_TAG, circleId, why, mine, (data, msg) -> {
                toastShort(msg);
                if (data) {
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.JOIN_CIRCLE);
                    finish();
                }
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_join_circle;
    }
}
