/*
 * Supplies layout id 0 and, in initData, only calls tpgEmpty; it requests nothing.
 */
package com.calrirel.flowerstore.component.fragment.tpg.circle;

import com.calrirel.flowerstore.common.abs.AbsTpgFragment;

public class PostDetailPager extends AbsTpgFragment<PostDetailPager> {

    @Override
    protected int getLayoutId() {
        return 0;
    }

    @Override
    public void initData() {
        tpgEmpty();
    }
}
