/*
 * Fills LogisticsActivity's private orderId and pointOrderId from the string extras of its
 * launching intent, writing them by reflection. Each field has its own try block, so a failure on
 * one still lets the other be set, and an absent extra leaves the field null.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class LogisticsActivityAutowired implements EAutowiredMapper {
  private EJsonParser mJsonParser;

  private Field field;

  @Override
  public void inject(Object target) {
    mJsonParser = ERouter.getInstance().getJsonParser();

    // target must be a LogisticsActivity, or the cast throws before either field is set.
    LogisticsActivity substitute = (LogisticsActivity)target;
    try {
      field = substitute.getClass().getDeclaredField("orderId");
      field.setAccessible(true);
      field.set(substitute, substitute.getIntent().getStringExtra("orderId"));
    } catch (Exception e) {
      e.printStackTrace();
    }
    try {
      field = substitute.getClass().getDeclaredField("pointOrderId");
      field.setAccessible(true);
      field.set(substitute, substitute.getIntent().getStringExtra("pointOrderId"));
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
