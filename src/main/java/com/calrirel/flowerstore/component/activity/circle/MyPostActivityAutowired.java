/*
 * Fills a MyPostActivity's private type field from its launching intent by reflection.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class MyPostActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        MyPostActivity realTarget = (MyPostActivity) target;
        try {

            
            field = realTarget.getClass().getDeclaredField("type");
            field.setAccessible(true);
            // The field's current value is read first and passed as the default, so a missing
            // "type" extra leaves it as it was; a field holding 0 stays 0.
            field.set(realTarget, realTarget.getIntent().getIntExtra("type", field.getInt(realTarget)));

        } catch (Exception e) {
            // A missing field or an access failure is only printed, and the field keeps its value.
            e.printStackTrace();
        }
    }
}
