/*
 * Injects AddAddressActivity's private item field by reflection from the launching Intent.
 */
package com.calrirel.flowerstore.component.activity.mine;

import com.calrirel.flowerstore.common.entity.Address;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class AddAddressActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        AddAddressActivity activity = (AddAddressActivity) target;
        try {
            field = activity.getClass().getDeclaredField("item");
            field.setAccessible(true);
            // A missing "item" extra sets the field to null, which the activity treats as add
            // mode; any reflection or cast failure is printed and the field is left as it was.
            field.set(activity, (activity.getIntent().hasExtra("item")) ? (Address)activity.getIntent().getSerializableExtra("item"):null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
