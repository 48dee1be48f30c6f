/*
 * Sets FollowCircleActivity's private memberId field from the intent's "memberId" string extra
 * when ERouter injects it.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class FollowCircleActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        FollowCircleActivity target = (FollowCircleActivity)object;

        try {
            field = target.getClass().getDeclaredField("memberId");
            field.setAccessible(true);
            // A missing extra yields null; any reflection failure is printed and swallowed,
            // leaving the field unchanged.
            field.set(target, target.getIntent().getStringExtra("memberId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
