/*
 * Sets the private goodsId field of IntegralGoodsDetailActivity by reflection from the goodsId
 * string extra in its intent, which is null when the extra is absent. The field is found by name,
 * so renaming it throws inside the try. The exception is then printed and goodsId keeps its
 * earlier value.
 */
package com.calrirel.flowerstore.component.activity.mine.integral;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * Router name: /activity/mine/integral/goods/detail
 */
public class IntegralGoodsDetailActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object object) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        IntegralGoodsDetailActivity destObj = (IntegralGoodsDetailActivity) object;

        try {
            field = destObj.getClass().getDeclaredField("goodsId");
            field.setAccessible(true);
            // get field raw data
            Object content =
                    destObj.getIntent().getStringExtra("goodsId");

            field.set(destObj, content);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
