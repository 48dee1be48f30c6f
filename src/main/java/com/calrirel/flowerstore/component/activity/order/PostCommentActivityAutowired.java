/*
 * Copies the launching intent's extras into PostCommentActivity's fields by reflection, using each
 * field's name as the extra key.
 */
package com.calrirel.flowerstore.component.activity.order;

import com.calrirel.flowerstore.common.entity.OrderDetail;
import com.calrirel.flowerstore.common.entity.OrderItem;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class PostCommentActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;
    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();
        PostCommentActivity t = ((PostCommentActivity) target);
        try {
            // Each field is set in its own try block, so a missing field or a bad cast only prints
            // a stack trace and the remaining fields are still filled.
            field = t.getClass().getDeclaredField("mGoods");
            field.setAccessible(true);
            // An absent extra sets the field to null explicitly, which initData relies on to
            // decide which goods object to show.
            field.set(t, t.getIntent().hasExtra("mGoods") ? (OrderItem.Goods) t.getIntent().getSerializableExtra("mGoods") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = t.getClass().getDeclaredField("goods");
            field.setAccessible(true);
            field.set(t, t.getIntent().hasExtra("goods") ? (OrderDetail.GoodsListBean) t.getIntent().getSerializableExtra("goods") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = t.getClass().getDeclaredField("orderId");
            field.setAccessible(true);
            // getStringExtra yields null when the key is absent, so orderId may end up null.
            field.set(t, t.getIntent().getStringExtra("orderId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
