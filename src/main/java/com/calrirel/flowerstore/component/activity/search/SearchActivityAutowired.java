/*
 * Copies the "keyword" and "storeId" string extras from a SearchActivity's launching Intent into
 * that activity's fields of the same names, using reflection, when inject is called with the
 * activity. Each field is set in its own try block, so a failure on one is printed and the other
 * is still attempted.
 */
package com.calrirel.flowerstore.component.activity.search;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class SearchActivityAutowired implements EAutowiredMapper {
    private Field field;
    private EJsonParser mJsonParser;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        SearchActivity inject = (SearchActivity) target;

        try {
            // getDeclaredField searches only the fields declared on the runtime class itself, so a
            // field inherited from a superclass throws here and is skipped.
            field = inject.getClass().getDeclaredField("keyword");
            field.setAccessible(true);
            field.set(inject, ((SearchActivity)target).getIntent().getStringExtra("keyword"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            field = inject.getClass().getDeclaredField("storeId");
            field.setAccessible(true);
            field.set(inject, ((SearchActivity)target).getIntent().getStringExtra("storeId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
