/*
 * Sets JoinCircleActivity's private circleId field from the intent's "circleId" string extra when
 * ERouter injects it.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class JoinCircleActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        JoinCircleActivity target = (JoinCircleActivity)object;

        try {
            field = target.getClass().getDeclaredField("circleId");
            field.setAccessible(true);
            // The extra is null when absent; exceptions are printed and not rethrown, so injection
            // does not fail the caller.
            field.set(target, target.getIntent().getStringExtra("circleId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
