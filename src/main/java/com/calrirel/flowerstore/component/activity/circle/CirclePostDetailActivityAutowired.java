/*
 * Fills CirclePostDetailActivity's three @Autowired fields from its launching Intent by reflection
 * when ERouter's inject is called. circlePost comes from the Serializable extra "circlePost" and
 * is null when that extra is absent; circleId and themeId come from the string extras of the same
 * names. Each field is set in its own try block, so a failure on one is printed and the others are
 * still set.
 */
package com.calrirel.flowerstore.component.activity.circle;

import com.calrirel.flowerstore.common.entity.CirclePost;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class CirclePostDetailActivityAutowired implements EAutowiredMapper {
    private EJsonParser mJsonParser;
    private Field field;

    @Override
    public void inject(Object target) {
        mJsonParser = ERouter.getInstance().getJsonParser();

        CirclePostDetailActivity mTarget = (CirclePostDetailActivity) target;

        try {
            field = mTarget.getClass().getDeclaredField("circlePost");
            field.setAccessible(true);
            // hasExtra is checked first, so a missing extra writes null instead of attempting the
            // cast.
            field.set(mTarget, mTarget.getIntent().hasExtra("circlePost") ? (CirclePost) mTarget.getIntent().getSerializableExtra("circlePost") : null);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = mTarget.getClass().getDeclaredField("circleId");
            field.setAccessible(true);
            field.set(mTarget, mTarget.getIntent().getStringExtra("circleId"));
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            field = mTarget.getClass().getDeclaredField("themeId");
            field.setAccessible(true);
            field.set(mTarget, mTarget.getIntent().getStringExtra("themeId"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
