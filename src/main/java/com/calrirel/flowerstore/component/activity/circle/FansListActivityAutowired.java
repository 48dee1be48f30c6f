/*
 * Copies intent extras into FansListActivity's private type and memberId fields by reflection when
 * ERouter injects it.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class FansListActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        FansListActivity target = (FansListActivity)object;

        try {
            // Each field has its own try block, so a failure on one is printed and the other is
            // still set.
            field = target.getClass().getDeclaredField("type");
            field.setAccessible(true);
            // The field's current value serves as the default, so without a "type" extra, type
            // keeps what it held, 0 for a fresh int field.
            field.set(target, target.getIntent().getIntExtra("type", field.getInt(target)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            field = target.getClass().getDeclaredField("memberId");
            field.setAccessible(true);
            // getStringExtra returns null when the extra is absent, so memberId becomes null in
            // that case.
            field.set(target, target.getIntent().getStringExtra("memberId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
