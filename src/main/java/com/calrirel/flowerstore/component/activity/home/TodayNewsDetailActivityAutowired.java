/*
 * Fills the private todayNews field of a TodayNewsDetailActivity by reflection, using the
 * "todayNews" serializable extra from its intent, or null when that extra is absent. Any failure,
 * such as a bad cast or a missing field, is printed and swallowed, which leaves the field
 * unchanged.
 */
package com.calrirel.flowerstore.component.activity.home;

import com.calrirel.flowerstore.common.entity.TodayNews;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EJsonParser;
import com.belvabex.erouter.mapper.EAutowiredMapper;

import java.lang.reflect.Field;

public class TodayNewsDetailActivityAutowired implements EAutowiredMapper {

	private Field field;
	private EJsonParser mJsonParser;

	@Override
	public void inject(Object o) {
		mJsonParser = ERouter.getInstance().getJsonParser();
		TodayNewsDetailActivity mObj = (TodayNewsDetailActivity)o;
		try{

			{
				// The field is looked up by its exact name, so renaming it in the activity makes
				// this lookup fail.
				field = mObj.getClass().getDeclaredField("todayNews");
				field.setAccessible(true);
				field.set(mObj, mObj.getIntent().hasExtra("todayNews") ? (TodayNews)mObj.getIntent().getSerializableExtra("todayNews") : null);
			}

		}catch(Exception e){
			e.printStackTrace();
		}

	}

}
