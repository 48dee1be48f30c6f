/*
 * Fills UserInfoActivity's private memberId by reflection with the launching intent's "memberId"
 * string extra when inject is called; any lookup or access failure is printed and leaves the field
 * unchanged.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * This is the implementation of assembly support code, and the related variables will be assigned.
 *
 * @see com.calrirel.flowerstore.component.activity.circle.UserInfoActivity
 */
public class UserInfoActivityAutowired implements EAutowiredMapper {

    private Field field;

    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        UserInfoActivity mTarget = (UserInfoActivity) target;

        try {
            field = mTarget.getClass().getDeclaredField("memberId");
            field.setAccessible(true);
            // getStringExtra returns null when the extra is missing, so memberId becomes null.
            field.set(mTarget, mTarget.getIntent().getStringExtra("memberId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
