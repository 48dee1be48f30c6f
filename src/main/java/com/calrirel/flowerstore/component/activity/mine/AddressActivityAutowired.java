/*
 * Injects AddressActivity's private isOrder flag by reflection from the launching Intent.
 */
package com.calrirel.flowerstore.component.activity.mine;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class AddressActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        AddressActivity activity = (AddressActivity) target;
        try {
            field = activity.getClass().getDeclaredField("isOrder");
            field.setAccessible(true);
            // The field's current value serves as the default, so a missing "isOrder" extra keeps
            // false; failures are printed and the field is left as it was.
            field.set(activity, activity.getIntent().getBooleanExtra("isOrder", field.getBoolean(activity)));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
