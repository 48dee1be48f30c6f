/*
 * Copies the string extra "circleId" from a NewPostActivity's launching intent into its private
 * circleId field by reflection.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class NewPostActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        NewPostActivity realTarget = (NewPostActivity) target;
        try {

            
            field = realTarget.getClass().getDeclaredField("circleId");
            field.setAccessible(true);
            // There is no default here, so a missing extra sets the field to null; reflection
            // failures are only printed.
            field.set(realTarget, realTarget.getIntent().getStringExtra("circleId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
