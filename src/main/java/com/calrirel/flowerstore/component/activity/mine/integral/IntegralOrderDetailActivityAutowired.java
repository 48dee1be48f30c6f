/*
 * Sets the routed orderId on IntegralOrderDetailActivity by reflection: it looks up the private
 * field, makes it accessible and assigns the "orderId" string extra, which is null when the extra
 * is absent. If the reflection fails, the exception is printed and the field keeps its old value.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class IntegralOrderDetailActivityAutowired implements EAutowiredMapper {

    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        IntegralOrderDetailActivity t = (IntegralOrderDetailActivity) target;

        try {
            field = t.getClass().getDeclaredField("orderId");
            field.setAccessible(true);
            field.set(t, t.getIntent().getStringExtra("orderId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
