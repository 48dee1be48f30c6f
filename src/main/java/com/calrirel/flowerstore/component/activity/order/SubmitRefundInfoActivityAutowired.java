/*
 * Sets SubmitRefundInfoActivity's private orderId and type fields by reflection, using the
 * intent's string extras of the same names.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class SubmitRefundInfoActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;

    private Field field;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void inject(Object instance) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        SubmitRefundInfoActivity realInstance = (SubmitRefundInfoActivity) instance;

        // field orderId
        try {
            // Each field has its own try block, so a failure on one is printed and does not stop
            // the other. A missing extra sets the field to null.
            field = realInstance.getClass().getDeclaredField("orderId");
            field.setAccessible(true);
            field.set(realInstance, realInstance.getIntent().getStringExtra("orderId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        // field type
        try {
            field = realInstance.getClass().getDeclaredField("type");
            field.setAccessible(true);
            field.set(realInstance, realInstance.getIntent().getStringExtra("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
