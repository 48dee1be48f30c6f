/*
 * Opens articles from two places and checks what their screens show. The first is the home page's
 * activity article and news ticker; the second is the settings' about-us page, including the
 * server's message once that article is gone. Article bodies are read by html from the last
 * loadDataWithBaseURL call on a screen's WebView. The setup grants the storage permission before
 * each test, since the version check on start asks for it.
 */
package com.calrirel.flowerstore.component.activity.article;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.home.TodayNewsDetailActivity;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.SettingsActivity;
import com.calrirel.flowerstore.component.fragment.nav.main.MinePager;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/**
 * J28: the home page's activity article and news, and the settings' "about us".
 */
public class ArticlesTest extends ShopTest {

    @Before
    public void allowStorage() {
        // asked for by the version check on start
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void theHomeOpensTheActivityArticleAndTheNews() {
        MainActivity main = startApp();
        View home = main.findViewById(R.id.nv_main);
        waitFor("the home page", () -> screen(main).contains("关于母亲节花礼"));
        withText(home, "关于母亲节花礼").performClick();
        // The click's request must be answered before a screen is started, so the test waits until
        // one is queued; next then takes it.
        waitFor("the article", () -> shadowOf(main).peekNextStartedActivity() != null);
        ArticleDetailActivity about = next(main, ArticleDetailActivity.class);
        assertTrue(screen(about).contains("节日介绍"));
        // The activity article shows its header title 关于活动, whereas about us below hides
        // tv_header_title.
        assertEquals("关于活动", ((TextView) about.findViewById(R.id.tv_header_title)).getText().toString());
        assertTrue(html(about, R.id.wv_content).contains("<p>活动商品数量有限，售完即止。</p>"));

        // the ticker shows the newest news first
        ViewGroup news = main.findViewById(R.id.av_news);
        // The ticker is filled once the news reply arrives, with three items in this server state,
        // and child 0 must be the newest.
        waitFor("the news", () -> news.getChildCount() == 3);
        assertEquals("母亲节康乃馨价格回落", ((TextView) news.getChildAt(0)).getText().toString());
        news.getChildAt(0).performClick();
        TodayNewsDetailActivity detail = next(main, TodayNewsDetailActivity.class);
        assertTrue(screen(detail).contains("母亲节康乃馨价格回落"));
        // The news detail loads its text after the screen opens, so the WebView's content is
        // polled.
        waitFor("the news text", () -> html(detail, R.id.webView).contains("今年康乃馨产量增加，价格较去年回落。"));
    }

    @Test
    public void aboutUsShowsOnlyItsTextAndAMissingArticleTheServersMessage() {
        login("lily", "123456");
        MainActivity main = startApp();
        ((View) withText(main.findViewById(R.id.nv_main), "个人中心").getParent().getParent()).performClick();
        // The bottom bar item is the text's grandparent, and the MinePager fragment is looked up
        // only after the tab's click has been handled, hence the wait.
        waitFor("the mine tab", () -> main.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof MinePager));
        MinePager mine = (MinePager) main.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof MinePager).findFirst().get();
        // the title bar's left icon opens the settings
        ((ViewGroup) mine.getView().findViewById(R.id.tb_title)).getChildAt(0).performClick();
        SettingsActivity settings = next(main, SettingsActivity.class);

        settings.findViewById(R.id.ll_about).performClick();
        waitFor("about us", () -> shadowOf(settings).peekNextStartedActivity() != null);
        ArticleDetailActivity about = next(settings, ArticleDetailActivity.class);
        assertTrue(screen(about).contains("关于我们"));
        assertEquals(View.GONE, about.findViewById(R.id.tv_header_title).getVisibility());
        assertTrue(html(about, R.id.wv_content).contains("斗南花立购连接云南花农与爱花的你。"));

        // Once article 31 is removed from the server's state, the next tap on the about entry gets
        // the server's 文章不存在 as a toast, and no screen starts.
        server.state().list("articles").remove(server.state().find("articles", "article_id", "31"));
        settings.findViewById(R.id.ll_about).performClick();
        waitFor("the message", () -> "文章不存在".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(settings).getNextStartedActivity());
    }

    /**
     * Returns an empty string when nothing was loaded, so conditions polled by waitFor can call
     * contains before the page arrives.
     */
    private static String html(Activity activity, int id) {
        ShadowWebView.LoadDataWithBaseURL loaded = shadowOf((WebView) activity.findViewById(id)).getLastLoadDataWithBaseURL();
        return loaded == null ? "" : loaded.data;
    }
}
