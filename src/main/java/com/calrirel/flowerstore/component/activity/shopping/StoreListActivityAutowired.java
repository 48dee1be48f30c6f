/*
 * Sets a store-list screen's private keyword field by reflection from the intent's keyword string
 * extra, or null if that extra is absent; any failure is printed and not rethrown.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * @Description: ERouter 注入类
 */
public class StoreListActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        StoreListActivity activity = (StoreListActivity) target;
        try {
            field = activity.getClass().getDeclaredField("keyword");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("keyword"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
