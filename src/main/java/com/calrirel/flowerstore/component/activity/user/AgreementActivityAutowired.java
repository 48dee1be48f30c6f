/*
 * Sets AgreementActivity's private int field type by reflection from the intent extra "type". The
 * field's current value is the default, so a missing extra leaves it unchanged. Any exception is
 * printed and swallowed.
 */
package com.calrirel.flowerstore.component.activity.user;

public class AgreementActivityAutowired implements com.belvabex.erouter.mapper.EAutowiredMapper {  private  com.belvabex.erouter.common.EJsonParser mJsonParser;private java.lang.reflect.Field field;@Override  public void inject(Object target) {
        mJsonParser = com.belvabex.erouter.ERouter.getInstance().getJsonParser();
    
        com.calrirel.flowerstore.component.activity.user.AgreementActivity substitute = (com.calrirel.flowerstore.component.activity.user.AgreementActivity)target;
        try {
          field = substitute.getClass().getDeclaredField("type");
field.setAccessible(true);
field.set(substitute,substitute.getIntent().getIntExtra("type",field.getInt(substitute)));
        } catch (Exception e) { e.printStackTrace(); } }}
