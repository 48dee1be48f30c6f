/*
 * Fills ArticleDetailActivity's private mArticle, type and introduce fields from its Intent by
 * reflection. Each field is set in its own try block, so a failure on one is printed and the
 * others are still set.
 */
package com.calrirel.flowerstore.component.activity.article;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

public class ArticleDetailActivityAutowired implements EAutowiredMapper {

    /**
     * Reused for all three lookups; after inject it holds whichever field was handled last.
     */
    private java.lang.reflect.Field field;

    private EJsonParser mJsonParser;

    @Override
    public void inject(java.lang.Object target) {
        // Get JsonParser implements class instance for deserialization.
        mJsonParser = ERouter.getInstance().getJsonParser();

        ArticleDetailActivity instance = (ArticleDetailActivity) target;

        try {
            field = instance.getClass().getDeclaredField("mArticle");
            // Disable Java language access check.
            field.setAccessible(true);

            // A missing "article" extra writes null, overwriting whatever the field held;
            // "introduce" below is handled the same way.
            field.set(instance, instance.getIntent().hasExtra("article") ? (com.calrirel.flowerstore.common.entity.Article) instance.getIntent().getSerializableExtra("article") : null);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        try {
            field = instance.getClass().getDeclaredField("type");
            // Disable Java language access check.
            field.setAccessible(true);

            // The field's current value is the default, so without a "type" extra the field keeps
            // its value, which is 0 on a fresh activity.
            field.set(instance, instance.getIntent().getIntExtra("type", field.getInt(instance)));
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
        try {
            field = instance.getClass().getDeclaredField("introduce");
            // Disable Java language access check.
            field.setAccessible(true);

            field.set(instance, instance.getIntent().hasExtra("introduce") ? (com.calrirel.flowerstore.common.entity.Introduce) instance.getIntent().getSerializableExtra("introduce") : null);
        } catch (java.lang.Exception e) {
            e.printStackTrace();
        }
    }
}
