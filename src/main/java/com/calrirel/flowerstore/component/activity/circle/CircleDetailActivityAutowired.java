/*
 * Copies the intent extras "circleId" and "circleName" into the matching CircleDetailActivity
 * fields through reflection. Each field has its own try block, so a failure on one is printed and
 * the other is still attempted.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class CircleDetailActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        CircleDetailActivity activity = (CircleDetailActivity)target;

        try {
            // getDeclaredField looks only at the runtime class, so for a subclass it throws
            // NoSuchFieldException, which is caught and printed.
            field = activity.getClass().getDeclaredField("circleId");
            field.setAccessible(true);
            field.set(target, activity.getIntent().getStringExtra("circleId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("circleName");
            field.setAccessible(true);
            field.set(target, activity.getIntent().getStringExtra("circleName"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
