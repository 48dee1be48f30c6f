/*
 * Shows an article, a festival introduction, an about page or a platform introduction on the web
 * detail screen, choosing by the injected extras. initData injects them, adjusts the header views
 * for the case and calls loadData. getData returns the content text of whichever object was
 * passed.
 */
package com.calrirel.flowerstore.component.activity.article;

import android.view.View;

import com.calrirel.flowerstore.common.abs.AbsWebActivity;
import com.calrirel.flowerstore.common.entity.Article;
import com.calrirel.flowerstore.common.entity.Introduce;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.DateUtils;

@Router(url = "/activity/detail/article")
public class ArticleDetailActivity extends AbsWebActivity {

    @Autowired("article")
    private Article mArticle;

    @Autowired("introduce")
    private Introduce introduce;

    @Autowired
    private int type; // 1节日介绍 2文章详情 3关于我们

    @Override
    public void initData() {
        // Injection must come first; every field below stays at its default (null or 0) until this
        // fills it from the Intent.
        ERouter.getInstance().inject(this);
        if (null != mArticle) {
            if (type == 1) {
                tbTitle.setTitle("节日介绍");
                tvTitle.setText(mArticle.articleTitle);
                // The 1000L factor makes the product a long, turning a seconds value into
                // milliseconds for formatting without int overflow.
                tvAuthor.setText(DateUtils.formatDateTime(mArticle.articleTime * 1000L, "yyyy年MM月dd日"));
                tvVisitCount.setVisibility(View.GONE);
            }
            if (type == 2) {
                tbTitle.setTitle("文章详情");
                tvTitle.setText(mArticle.articleTitle);
                tvAuthor.setText(mArticle.articleAuthor + "　" + DateUtils.formatDateTime(mArticle.articleTime * 1000L, "yyyy年MM月dd日"));
                tvVisitCount.setText(mArticle.articleClicknum + "");
            }
            if (type == 3) {
                tbTitle.setTitle("关于我们");
                llHeader.setVisibility(View.GONE);
                tvTitle.setVisibility(View.GONE);
                tvAuthor.setVisibility(View.GONE);
                tvVisitCount.setVisibility(View.GONE);
            }
        }
        // Checked after the article cases, so when both extras are present the platform title wins
        // here, as introduce's content also does in getData. With no article, type alone changes
        // nothing.
        if (null != introduce) {
            tbTitle.setTitle("平台介绍");
            tvTitle.setVisibility(View.GONE);
            tvAuthor.setVisibility(View.GONE);
            tvVisitCount.setVisibility(View.GONE);
        }
        loadData();
    }

    @Override
    public String getData() {
        String data = "";
        if (null != mArticle) {
            data = mArticle.articleContent;
        }
        if (null != introduce) {
            data = introduce.docContent;
        }
        return data;
    }
}
