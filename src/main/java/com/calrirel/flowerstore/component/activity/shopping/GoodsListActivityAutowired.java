/*
 * Copies a goods-list screen's route parameters from its launching intent into its six private
 * @Autowired fields by reflection. Each field is set by name from the string extra of the same
 * name, inside its own try block. A failure on one name only prints a stack trace, and the
 * remaining fields are still set. An absent extra sets the field to null.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * @Description: ERouter 注入类
 */
public class GoodsListActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        // The cast requires the target to be a GoodsListActivity; any other object throws
        // ClassCastException before any field is set.
        GoodsListActivity activity = (GoodsListActivity) target;
        try {
            field = activity.getClass().getDeclaredField("hint");
            // setAccessible is needed because the target fields are private.
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("hint"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("gcId");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("gcId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("brandId");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("brandId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("keyword");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("keyword"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("key");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("key"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = activity.getClass().getDeclaredField("storeId");
            field.setAccessible(true);
            field.set(activity, activity.getIntent().getStringExtra("storeId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
