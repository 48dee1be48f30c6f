/*
 * Injects OrderActivity's private type field by reflection from the launching Intent's "type"
 * String extra.
 */
package com.calrirel.flowerstore.component.activity.mine;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class OrderActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        OrderActivity activity = (OrderActivity) target;
        try {
            field = activity.getClass().getDeclaredField("type");
            field.setAccessible(true);
            // A missing extra sets null; reflection failures are printed and the field is left as
            // it was.
            field.set(activity, activity.getIntent().getStringExtra("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
