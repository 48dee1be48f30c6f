/*
 * Copies the type and memberId string extras from the launching intent into BindingPhoneActivity's
 * private fields by reflection. Each field has its own try block, so an exception on one is
 * printed and the other is still set.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class BindingPhoneActivityAutowired implements EAutowiredMapper {

    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object o) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        BindingPhoneActivity target = (BindingPhoneActivity) o;

        try {
            field = target.getClass().getDeclaredField("type");
            field.setAccessible(true);
            // getStringExtra returns null when the extra is absent, so the field is then set to
            // null.
            field.set(target, target.getIntent().getStringExtra("type"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = target.getClass().getDeclaredField("memberId");
            field.setAccessible(true);
            field.set(target, target.getIntent().getStringExtra("memberId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
