/*
 * Injects the two String fields of CircleManagementActivity from its launching Intent by
 * reflection, looking up each field by name and copying the extra with the same key. Each field
 * has its own try block, so a failure on one is printed and does not stop the other.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class CircleManagementActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        // A target of any other type throws ClassCastException here, before either try block runs.
        CircleManagementActivity substitute = (CircleManagementActivity) target;
        // CircleManagementActivity 参数注入
        try {
            field = substitute.getClass().getDeclaredField("circleId");
            field.setAccessible(true); // 暴力反射：允许访问私有变量
            field.set(substitute, substitute.getIntent().getStringExtra("circleId")); // 反射为属性赋值
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            field = substitute.getClass().getDeclaredField("circleName");
            field.setAccessible(true); // 暴力反射：允许访问私有变量
            field.set(substitute, substitute.getIntent().getStringExtra("circleName")); // 反射为属性赋值
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
