/*
 * Sets OrderDetailActivity's private orderId field through reflection, using the target intent's
 * "orderId" string extra.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class OrderDetailActivityAutowired implements EAutowiredMapper {

  private EJsonParser mJsonParser;
  private Field       field;

  @Override public void inject(Object target) {
    mJsonParser = ERouter.getInstance().getJsonParser();
    OrderDetailActivity temp = (OrderDetailActivity)target;
    /*
     * autowire field orderId
     */
    try {
      // If the field lookup or the set throws, the exception is printed and orderId stays
      // unchanged; a missing extra sets it to null.
      field = temp.getClass().getDeclaredField("orderId");
      field.setAccessible(true);
      field.set(temp,temp.getIntent().getStringExtra("orderId"));
    }catch (Exception e) {
      e.printStackTrace();
    }
  }
}
