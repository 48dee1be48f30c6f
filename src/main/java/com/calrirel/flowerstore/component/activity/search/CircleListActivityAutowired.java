/*
 * Sets CircleListActivity's private keyWord field from the launching intent's "keyWord" string
 * extra, using reflection. Any failure, such as a missing field, is printed and leaves the field
 * unchanged.
 */
package com.calrirel.flowerstore.component.activity.search;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class CircleListActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object obj) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        final CircleListActivity t = (CircleListActivity) obj;
        try {
            field = t.getClass().getDeclaredField("keyWord");
            field.setAccessible(true);
            field.set(t, t.getIntent().getStringExtra("keyWord"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
