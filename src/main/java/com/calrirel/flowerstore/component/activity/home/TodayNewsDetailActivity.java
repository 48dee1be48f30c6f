/*
 * Shows one news article in a WebView and is opened through the router path in its annotation. The
 * TodayNews summary comes from the launching intent by injection; its title fills the title bar
 * and its id is used to fetch the full detail. The article HTML gets viewport meta tags and an
 * image-width rule prepended before it is loaded. The status view moves from loading to success,
 * or to empty on failure, and its refresh action runs initData again.
 */
package com.calrirel.flowerstore.component.activity.home;

import android.view.View;
import android.webkit.WebView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.entity.TodayNews;
import com.calrirel.flowerstore.common.entity.TodayNewsDetail;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LWebViewTool;
import com.zxl.zlibrary.view.statusview.LStatusView;

@Router(url = "/activity/home/news/detail")
public class TodayNewsDetailActivity extends AbsActivity {

    private WebView webView;
    private LStatusView statusView;
    private TitleBar titleBarView;
    private TodayNewsDetail todayNewsDetail;
    /**
     * This field is filled by the injection in initData from the intent extra "todayNews"; it is
     * set to null when that extra is missing.
     */
    @Autowired private TodayNews todayNews;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        webView = $(R.id.webView);
        titleBarView = $(R.id.tb_title);
        statusView = $(R.id.statusView);
        // The loading state stays visible until the detail request returns.
        statusView.onLoadingView();
    }

    @Override
    public void initData() {
        // Injection has to happen before todayNews is read on the next line.
        ERouter.getInstance().inject(this);
        titleBarView.setTitle(todayNews.title);
        LWebViewTool.initWebView(this, webView);
        Api.getInstance().todayNewsDetail(HTTP_TAG, todayNews.id, (todayNewsDetail, error) -> {
            if (todayNewsDetail != null) {
                TodayNewsDetailActivity.this.todayNewsDetail = todayNewsDetail;
                // The meta tags fix the page to the device width and turn off zooming. The style
                // sets every img width to the screen width converted to dp, minus 18; for example,
                // a 1080-pixel screen at density 3 gives 360 − 18 = 342.
                String style = "<meta " +
                        "name='viewport' " +
                        "content='width=device-width, " +
                        "initial-scale=1.0, " +
                        "maximum-scale=1.0, " +
                        "user-scalable=0'>" +
                        "<meta " +
                        "name='apple-mobile-web-app-capable' " +
                        "content='yes'>" +
                        "<meta " +
                        "name='apple-mobile-web-app-status-bar-style' " +
                        "content='black'>" +
                        "<meta " +
                        "name='format-detection' " +
                        "content='telephone=no'>" +
                        "<style type='text/css'>img{width:" + (int) (DensityUtil.px2dp(TodayNewsDetailActivity.this.getWindowManager().getDefaultDisplay().getWidth()) - 18) + "px}</style>";
                LWebViewTool.loadData(webView, style + TodayNewsDetailActivity.this.todayNewsDetail.articleContent);
                statusView.onSuccessView();
            } else {
                // A null detail shows the empty view, and its refresh listener can then retry the
                // request.
                statusView.onEmptyView();
            }
        });

    }

    @Override
    public void initEvent() {
        // A refresh resets the view to loading and repeats the whole of initData: injection,
        // title, WebView setup and the fetch.
        statusView.setOnViewRefreshListener(() -> {
            statusView.onLoadingView();
            initData();
        });
        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_today_news_detail;
    }
}
