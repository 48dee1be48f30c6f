/*
 * Sets the activity's private goodsId and goodsNum through reflection, copying intent string
 * extras of the same names. Each field has its own try block, so a failure on one still lets the
 * other be set; errors are only printed.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class OrderConfirmGoodsActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private java.lang.reflect.Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        OrderConfirmGoodsActivity mTarget = (OrderConfirmGoodsActivity) target;
        try {
            field = mTarget.getClass().getDeclaredField("goodsId");
            field.setAccessible(true);
            // getStringExtra returns null when the extra is absent, so the field becomes null.
            field.set(mTarget, mTarget.getIntent().getStringExtra("goodsId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            field = mTarget.getClass().getDeclaredField("goodsNum");
            field.setAccessible(true);
            field.set(mTarget, mTarget.getIntent().getStringExtra("goodsNum"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
