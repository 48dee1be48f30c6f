/*
 * Fills PostCommentAgainActivity's orderId and goodsId by reflection from string extras of the
 * same names in its launching intent.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class PostCommentAgainActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;
    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        PostCommentAgainActivity t = ((PostCommentAgainActivity) target);
        // Each field is set in its own try block, so a failure is printed and the other field is
        // still attempted; an absent extra leaves the field null.
        try {
            field = t.getClass().getDeclaredField("orderId");
            field.setAccessible(true);
            field.set(t, t.getIntent().getStringExtra("orderId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = t.getClass().getDeclaredField("goodsId");
            field.setAccessible(true);
            field.set(t, t.getIntent().getStringExtra("goodsId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
