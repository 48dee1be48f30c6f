/*
 * Sets the routed extras on OrderConfirmActivity by reflection, one field per try block, so that a
 * failure on one field still lets the other be set. count reads the "count" int extra, using the
 * field's current value as the default, so it stays 0 when the extra is absent. goodsId takes the
 * "goodsId" string extra, or null.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class OrderConfirmActivityAutowired implements EAutowiredMapper {

    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        OrderConfirmActivity t = (OrderConfirmActivity) target;

        try {
            field = t.getClass().getDeclaredField("count");
            field.setAccessible(true);
            field.set(t, t.getIntent().getIntExtra("count", field.getInt(t)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = t.getClass().getDeclaredField("goodsId");
            field.setAccessible(true);
            field.set(t, t.getIntent().getStringExtra("goodsId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
