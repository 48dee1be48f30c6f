/*
 * Sets FlowerInfoDetailActivity's private flowerInfo field by reflection from the serializable
 * flowerInfo extra. Any reflection or cast failure is caught and printed.
 */
package com.calrirel.flowerstore.component.activity.recognition;

import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class FlowerInfoDetailActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;

    private Field field;

    @SuppressWarnings("ConstantConditions")
    @Override
    public void inject(Object instance) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        FlowerInfoDetailActivity realInstance = (FlowerInfoDetailActivity) instance;

        // field flowerInfo
        try {
            field = realInstance.getClass().getDeclaredField("flowerInfo");
            field.setAccessible(true);
            // When the intent lacks the extra, null is written without reading it. When the extra
            // is present, it is cast to FlowerInfo.
            field.set(realInstance, realInstance.getIntent().hasExtra(
                    "flowerInfo") ? (FlowerInfo) realInstance.getIntent().getSerializableExtra("flowerInfo") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
