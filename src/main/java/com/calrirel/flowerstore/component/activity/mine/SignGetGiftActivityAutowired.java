/*
 * Copies the "tab" string extra from the activity's intent into SignGetGiftActivity's private tab
 * field by reflection.
 */
package com.calrirel.flowerstore.component.activity.mine;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class SignGetGiftActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        SignGetGiftActivity target = (SignGetGiftActivity) object;

        // Any reflection failure is printed and swallowed, leaving tab unchanged, which means null
        // if nothing set it earlier.
        try {
            field = target.getClass().getDeclaredField("tab");
            field.setAccessible(true);
            field.set(target, target.getIntent().getStringExtra("tab"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
