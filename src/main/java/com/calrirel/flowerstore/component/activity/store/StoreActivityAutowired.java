/*
 * Copies the "storeId" string extra from the StoreActivity intent into its private storeId field
 * by reflection. Any exception, such as a missing field, is caught and printed, leaving the field
 * as it was.
 */
package com.calrirel.flowerstore.component.activity.store;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class StoreActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        StoreActivity mTarget = (StoreActivity) target;
        try {
            field = mTarget.getClass().getDeclaredField("storeId");
            field.setAccessible(true);
            // getStringExtra gives null when the extra is absent, so storeId is then set to null.
            field.set(mTarget, mTarget.getIntent().getStringExtra("storeId"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
