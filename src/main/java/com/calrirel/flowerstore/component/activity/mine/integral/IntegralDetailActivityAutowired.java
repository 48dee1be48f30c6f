/*
 * Fills the private count field of IntegralDetailActivity by reflection from the intent's string
 * extra named count. The field is looked up by name, so renaming it makes the lookup throw; the
 * exception is printed and swallowed, and count keeps its previous value.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * Router name: /activity/mine/integral/detail
 */
public class IntegralDetailActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        IntegralDetailActivity destObj = (IntegralDetailActivity) object;

        try {
            field = destObj.getClass().getDeclaredField("count");
            field.setAccessible(true);
            // get field raw data
            Object content =
                    destObj.getIntent().getStringExtra("count");

            field.set(destObj, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
