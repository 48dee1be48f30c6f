/*
 * Screen for filing a complaint against one order. initData injects the order id from the
 * launching Intent, shows it, and requests the complaint types, which fill both complaintTypes and
 * the spinner. The submit button checks the typed text and that types have loaded, then sends the
 * type at the spinner's selected index with the text. initData uses views that initView has bound.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import android.view.View;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.ComplaintType;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LToast;
import com.zxl.zlibrary.view.LClearEditText;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

import org.angmarch.views.NiceSpinner;

/**
 * 类描述：投诉
 */
@Router(url = "/activity/mine/refund/complaint")
public class ComplaintActivity extends AbsActivity {

    @Autowired
    private String orderId;

    private TextView tvOrderId;
    private NiceSpinner niceSpinner;
    private LClearEditText etContent;
    private FancyButton fbSb;
    private TitleBar titleBarView;

    /**
     * Holds the same list that is attached to the spinner, so the spinner's selected index can be
     * used as an index into it. It stays empty until a non-empty response arrives.
     */
    private List<ComplaintType> complaintTypes = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        tvOrderId = $(R.id.tv_order_id);
        niceSpinner = $(R.id.niceSpinner);
        etContent = $(R.id.et_content);
        fbSb = $(R.id.fb_sb);
        titleBarView = $(R.id.tb_title);
    }

    @Override
    public void initData() {
        // Must run before orderId is read; without it orderId stays null and the label reads
        // "订单编号：null".
        ERouter.getInstance().inject(this);
        tvOrderId.setText("订单编号：" + orderId);

        loadData();

    }

    private void loadData() {
        Api.getInstance().refundComplaint(HTTP_TAG, (obj, msg) -> {
            // A null or empty reply leaves the list and spinner as they were, so a later submit
            // stops at the complaint-type check.
            if (obj != null && obj.size() > 0) {
                complaintTypes.clear();
                complaintTypes.addAll(obj);
                niceSpinner.attachDataSource(complaintTypes);
            }
        });
    }

    @Override
    public void initEvent() {
        fbSb.setOnClickListener(v -> {
            String content = etContent.getText().toString().trim();
            if (LEmptyTool.isEmpty(content)) {
                LToast.normal("咨询内容不能为空");
                return;
            }

            // Stops submission while no types have loaded, so the get by index below never runs on
            // an empty list.
            if (LEmptyTool.isEmpty(complaintTypes)) {
                LToast.normal("咨询类型出错了，稍后重试！");
                return;
            }

            // The index maps straight into complaintTypes because this list is the spinner's data
            // source, for example index 2 picks the third type returned by the server.
            ComplaintType ct = complaintTypes.get(niceSpinner.getSelectedIndex());
            loading("正在提交...");
            // The callback closes the dialog, shows the server message and finishes once the
            // complaint is taken; on an error the form stays open.
            Api.getInstance().submitComplaint(HTTP_TAG, ct.mctId, content, (success, msg) -> {
                dismiss();
                toastShort(msg);
                if (success) finish();
            });
        });

        // The title bar's left icon closes the screen without submitting.
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_complaint;
    }

}
