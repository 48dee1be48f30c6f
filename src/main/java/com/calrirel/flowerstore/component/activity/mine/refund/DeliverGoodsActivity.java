/*
 * Screen where the buyer reports how a returned item was shipped. initData injects the refund id
 * and fetches the courier list into mDeliverCompanyList. Tapping the company field opens a popup
 * over that list, and the choice is kept in mSelected. The confirm button checks the courier and
 * tracking number, then sends the refund id, the courier's eCode and the number. On reply it
 * notifies DELIVER_GOODS observers and closes.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.DeliverCompany;
import com.calrirel.flowerstore.common.widget.pop.DeliverSelectorPop;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.obsevt.EvtManager;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LEmptyTool;
import com.zxl.zlibrary.tool.LToast;

import java.util.ArrayList;
import java.util.List;

import mehdi.sakout.fancybuttons.FancyButton;

/**
 * 类描述：退货物流
 */
@Router(url = "/activity/refund/deliver")
public class DeliverGoodsActivity extends AbsActivity {

    @Autowired
    private String refundId;

    private TitleBar titleBarView;
    private TextView tvCompany;
    private EditText etDeliver;
    private FancyButton fbOk;

    /**
     * Null until a courier is picked in the popup. The confirm button refuses to submit while it
     * is empty.
     */
    private DeliverCompany mSelected;

    /**
     * Filled only by the courier list request; the company field refuses to open the popup while
     * it is empty.
     */
    private List<DeliverCompany> mDeliverCompanyList = new ArrayList<>();

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBarView = $(R.id.tb_title);
        tvCompany = $(R.id.tv_company);
        etDeliver = $(R.id.et_deliver);
        fbOk = $(R.id.fb_ok);
    }

    @Override
    public void initData() {
        ERouter.getInstance().inject(this);

        // A null or empty reply leaves the list empty, so tapping the company field then shows the
        // error toast instead of an empty popup.
        Api.getInstance().getExpressList(HTTP_TAG, (obj, msg) -> {
            if (obj != null && obj.size() > 0) {
                mDeliverCompanyList.clear();
                mDeliverCompanyList.addAll(obj);
            }
        });

        loadData();

    }

    private void loadData() {

    }

    @Override
    public void initEvent() {
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        tvCompany.setOnClickListener(v -> {
            if (LEmptyTool.isEmpty(mDeliverCompanyList)) {
                LToast.normal("数据出错了，请重试");
                return;
            }
            // The popup is anchored to the ll_root view and lists mDeliverCompanyList under the
            // "请选择" heading.
            DeliverSelectorPop pop = new DeliverSelectorPop(this, $(R.id.ll_root), "请选择", mDeliverCompanyList, "");
            pop.setOnSelectedListener(obj -> {
                // The label shows the company's toString(), while the object itself is kept so its
                // eCode can be sent later.
                tvCompany.setText(obj.toString());
                mSelected = obj;
            });
            pop.toggle();
        });

        fbOk.setOnClickListener(v -> {
            if (LEmptyTool.isEmpty(mSelected)) {
                LToast.normal("请选择物流公司");
                return;
            }

            // Checks the raw, untrimmed text length. For example "12345" (5 characters) is
            // rejected and "123456" passes.
            if (etDeliver.getText().length() < 6) {
                LToast.normal("请输入正确订单号");
                return;
            }

            String deliverSn = etDeliver.getText().toString();

            if (LEmptyTool.isEmpty(deliverSn)) {
                LToast.normal("请填写物流单号");
                return;
            }

            loading("正在上传...");
            // The callback does not look at code: on every reply it closes the loading dialog,
            // shows msg, notifies DELIVER_GOODS observers and finishes.
            Api.getInstance().returnShip(HTTP_TAG, refundId, mSelected.eCode, deliverSn, (code, msg) -> {
                dismiss();
                toastShort(msg);
                // Lets observers registered with EvtManager for DELIVER_GOODS react once this
                // screen has submitted.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.DELIVER_GOODS);
                finish();
            });
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_deliver_goods;
    }

}
