/*
 * Copies the activity's intent extras into its private buyGoodsInfo and cartIds fields by
 * reflection when ERouter injects it. Each field is set in its own try block, so if one fails the
 * error is printed and the other is still set. buyGoodsInfo becomes null when its extra is absent,
 * and cartIds takes whatever getStringExtra returns.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.calrirel.flowerstore.common.entity.BuyGoodsInfo;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class OrderConfirmCartActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;
    @Override
    public void inject(Object obj) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        OrderConfirmCartActivity myObj = (OrderConfirmCartActivity) obj;
        try {
            field = myObj.getClass().getDeclaredField("buyGoodsInfo");
            field.setAccessible(true);
            field.set(myObj, myObj.getIntent().hasExtra("buyGoodsInfo") ? (BuyGoodsInfo) myObj.getIntent().getSerializableExtra("buyGoodsInfo") : null);
        } catch(Exception e) {
            e.printStackTrace();
        }
        try {
            field = myObj.getClass().getDeclaredField("cartIds");
            field.setAccessible(true);
            field.set(myObj, myObj.getIntent().getStringExtra("cartIds"));
        } catch(Exception e) {
            e.printStackTrace();
        }
    }

}
