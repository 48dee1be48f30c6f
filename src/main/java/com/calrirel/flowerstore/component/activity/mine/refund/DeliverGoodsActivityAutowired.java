/*
 * Fills DeliverGoodsActivity's private refundId from the String extra "refundId" of its launching
 * Intent, by reflection.
 */
package com.calrirel.flowerstore.component.activity.mine.refund;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

/**
 * 为@Autowired字段注入Intent参数
 */
public class DeliverGoodsActivityAutowired implements EAutowiredMapper {

    private EJsonParser mJsonParser;

    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        DeliverGoodsActivity activity = (DeliverGoodsActivity) target;
        try {
            // The lookup is by field name on the runtime class, so renaming refundId makes this
            // throw and leaves the field unset.
            field = activity.getClass().getDeclaredField("refundId");
            field.setAccessible(true);
            // If the Intent has no "refundId" extra, getStringExtra returns null and refundId is
            // set to null.
            field.set(activity, activity.getIntent().getStringExtra("refundId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
