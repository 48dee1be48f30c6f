/*
 * Sets a GoodsDetailActivity's private goodsId field, by reflection, to the "goodsId" string extra
 * of its launching Intent. Any exception is printed and leaves the field as it was.
 */
package com.calrirel.flowerstore.component.activity.shopping;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * 自动注入代码.
 */
public class GoodsDetailActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        GoodsDetailActivity object = (GoodsDetailActivity) target;
        try {
            field = object.getClass().getDeclaredField("goodsId");
            field.setAccessible(true);
            field.set(object, object.getIntent().getStringExtra("goodsId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
