/*
 * Activity on the shared base class whose view, data and event hooks are empty and whose layout id
 * is 0.
 */
package com.calrirel.flowerstore.component.activity.home;

import com.calrirel.flowerstore.common.abs.AbsActivity;

public class FlowerCultureActivity extends AbsActivity{
	@Override
	public void initView() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void initEvent() {

	}

	@Override
	public int getLayoutId() {
		return 0;
	}
}
