/*
 * Reuses the article tab layout but only applies the StatusBarUtils dark mode and the title-bar
 * padding; it loads no data and registers no listeners.
 */
package com.calrirel.flowerstore.component.activity.article;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.belvabex.utils.core.StatusBarUtils;

public class IntroduceArticleActivity extends AbsActivity {

    @Override
    public int getLayoutId() {
        return R.layout.activity_article;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
    }

    @Override
    public void initData() {

    }

    @Override
    public void initEvent() {

    }
}
