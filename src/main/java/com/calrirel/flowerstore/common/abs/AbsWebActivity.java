/*
 * Hosts a WebView page under a title bar and loads either an HTML string or a URL with arguments,
 * chosen through subclass hooks. initView finds the views and then builds the WebHelper around the
 * WebView, so mHelper is usable only after initView has run. The WebViewClient sends http and
 * https links back through the helper, sends tel links to the router once call permission is
 * granted, and lets DownHelper answer resource requests first. The chrome client switches between
 * the progress bar and the header, and BaseJsBridge takes calls from the page for image previews
 * and posts its work back to the UI thread.
 */
package com.calrirel.flowerstore.common.abs;

import android.Manifest;
import android.app.AlertDialog;
import android.net.Uri;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.helper.DownHelper;
import com.calrirel.flowerstore.common.helper.WebHelper;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.utils.LogUtils;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.preview.ImgPreCfg;
import com.belvabex.widget.core.preview.PreImgActivity;
import com.belvabex.widget.core.title.TitleBar;

public abstract class AbsWebActivity extends AbsActivity {

    protected static final String LOG_TAG = "WebActivity";

    /**
     * Set by loadData from getDataSourceType; it decides whether getData or the URL hooks supply
     * the page.
     */
    private DataSourceType mDataSourceType;

    protected TitleBar tbTitle;
    ProgressBar pbLoading;
    private ScrollView svContent;
    protected LinearLayout llHeader;
    protected TextView tvTitle;
    protected TextView tvAuthor;
    protected TextView tvVisitCount;

    protected WebView wvContent;
    protected WebHelper mHelper;

    public enum DataSourceType {
        HTML,
        URL
    }

    @Override
    public final void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        tbTitle = $(R.id.tb_title);
        pbLoading = $(R.id.pb_loading);
        svContent = $(R.id.sv_content);
        llHeader = $(R.id.ll_header);
        tvTitle = $(R.id.tv_header_title);
        tvAuthor = $(R.id.tv_author);
        tvVisitCount = $(R.id.tv_visit_count);
        wvContent = $(R.id.wv_content);
        // Runs last because WebHelper is constructed around wvContent, which must already be
        // found.
        initWebView();
    }

    private void initWebView() {
        mHelper = new WebHelper(this, wvContent);

        // Returning true for ACTION_MOVE consumes drag events, so the WebView does not handle move
        // gestures itself; other actions return false and pass through.
        wvContent.setOnTouchListener((v, event) -> event.getAction() == MotionEvent.ACTION_MOVE);
        wvContent.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web links reload in this same WebView through the helper, and tel links go to
                // the router only after permission is granted. Any other scheme still reaches
                // return true and is not loaded.
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    mHelper.loadUrl(url);
                } else if (url.startsWith("tel:")) {
                    // The permission result arrives asynchronously, so this method returns before
                    // the dial request or the toast happens.
                    mPermission.request(Manifest.permission.CALL_PHONE).subscribe(agree -> {
                        if (agree) {
                            ERouter.getInstance().with(AbsWebActivity.this)
                                    .uri(Uri.parse(url))
                                    .go();
                        } else {
                            toastShort("请授权拨打电话");
                        }
                    });
                }
                return true;
            }

            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
                // DownHelper gets the first chance to supply a response for each URL; a null
                // result lets the WebView fetch the URL normally.
                WebResourceResponse response = DownHelper.getInstance().shouldInterceptRequest(url);
                if (response == null) {
                    return super.shouldInterceptRequest(view, url);
                } else {
                    return response;
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                pbLoading.setVisibility(View.GONE);
            }
        });
        wvContent.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // At 100 the header appears and the bar hides. Any lower value, such as 40, hides
                // the header and shows the bar at 40.
                if (newProgress == 100) {
                    llHeader.setVisibility(View.VISIBLE);
                    pbLoading.setVisibility(View.GONE);
                } else {
                    llHeader.setVisibility(View.GONE);
                    pbLoading.setVisibility(View.VISIBLE);
                    pbLoading.setProgress(newProgress);
                }
            }

            @Override
            public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
                new AlertDialog.Builder(AbsWebActivity.this)
                        .setTitle("标题")//这里是表头的内容
                        .setMessage(message)//这里是中间显示的具体信息
                        .setPositiveButton("确定", (dialog, which) -> result.confirm())
                        .setOnCancelListener(dialog -> result.cancel()).show();
                // Returning true tells the WebView the alert is handled. The page's alert call
                // returns once confirm or cancel is called.
                return true;
            }
        });
    }

    /**
     * 加载网页数据
     */
    protected void loadData() {
        // Content is loaded first and the bridge from getJsBridge is added afterwards. With the
        // default hooks, HTML mode is chosen and getData returns null.
        mDataSourceType = getDataSourceType();
        if (mDataSourceType == DataSourceType.HTML) {
            // Only the HTML branch logs the value returned by the helper.
            LogUtils.i(LOG_TAG, mHelper.loadData(getData()));
        } else {
            mHelper.loadUrl(getUrl(), getArgsName(), getArgsValue());
        }
        mHelper.addJsBridge(getJsBridge());
    }

    /**
     * 获取数据来源类型
     *
     * @return {@link DataSourceType#HTML} or {@link DataSourceType#URL}
     */
    protected DataSourceType getDataSourceType() {
        // The default is HTML, so a subclass that loads a URL overrides this along with getUrl.
        return DataSourceType.HTML;
    }

    /**
     * 获取url
     *
     * @return url
     */
    protected String getUrl() {
        return null;
    }

    /**
     * 获取url携带的参数的名称
     *
     * @return 参数名称
     */
    protected String[] getArgsName() {
        return null;
    }

    /**
     * 获取url携带的参数的值
     *
     * @return 参数值
     */
    protected String[] getArgsValue() {
        return null;
    }

    /**
     * 获取Html数据
     *
     * @return Html数据
     */
    protected String getData() {
        return null;
    }

    /**
     * 获取Html代码与Java代码交互的接口
     *
     * @return Html代码与Java代码交互的接口
     */
    protected BaseJsBridge getJsBridge() {
        // Subclasses may return a BaseJsBridge subclass to add methods the page can call; preview
        // and imgPreview are final.
        return new BaseJsBridge();
    }

    /**
     * An inner class, so its methods can read this activity's views and helper. The page calls in
     * through the JavascriptInterface methods.
     */
    public class BaseJsBridge {
        /**
         * 调用网页中的 preview 方法
         *
         * @param index 下标
         */
        @JavascriptInterface
        public final void preview(final int index) {
            // Measures the scroll offset from the bottom of the header. For example, scrollY 500
            // with a 120 px header gives 380, and a scroll still inside the header gives a
            // negative value.
            final int scrollHeight = svContent.getScrollY() - llHeader.getHeight();
            LogUtils.i("ScrollHeight", "scrollHeight = " + scrollHeight + "px, index = " + index);
            // JavascriptInterface methods are invoked off the UI thread, so the script is posted
            // back before the WebView is touched.
            runOnUiThread(() -> {
                // Calls the page's preview function with the offset, the helper's scale and the
                // index, in that order.
                String script = "javascript:preview(" + scrollHeight + "," + activity().mHelper.scale() + "," + index + ")";
                activity().wvContent.loadUrl(script);
            });
        }

        /**
         * 预览图片
         *
         * @param src    src
         * @param x      x
         * @param y      y
         * @param width  width
         * @param height height
         */
        @JavascriptInterface
        public final void imgPreview(String src, int x, int y, int width, int height) {
            // An empty or null src ends the call without opening a preview.
            if (TextUtils.isEmpty(src)) {
                return;
            }
            LogUtils.i("Preview", "y = " + y + "px");
            // Shifts the page-relative y down by the title bar height so the start rectangle sits
            // below the bar. For example, y 200 with a 56 px bar gives 256.
            final int top = y + tbTitle.getHeight();
            LogUtils.i("Preview", "x = " + x + "px, y = " + top + "px, width = " + width + "px, height = " + height + "px");
            runOnUiThread(() -> {
                ImgPreCfg<String> config = new ImgPreCfg<>(x, top, width, height, src);
                PreImgActivity.preview(activity(), config);
            });
        }

        private AbsWebActivity activity() {
            return AbsWebActivity.this;
        }
    }

    @Override
    public final void initEvent() {
        tbTitle.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View icon) {
                onBackPressed();
            }
        });
    }

    @Override
    public final int getLayoutId() {
        return R.layout.activity_web_abs;
    }

    @Override
    public void onBackPressed() {
        // The helper is asked to go back first. The activity takes the default back action only
        // when the helper is absent or goBack returns false.
        if (mHelper == null || !mHelper.goBack()) {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mHelper != null) {
            mHelper.onResume();
        }
    }

    @Override
    protected void onDestroy() {
        // The helper is torn down before the superclass destroy runs.
        if (mHelper != null) {
            mHelper.onDestroy();
        }
        super.onDestroy();
    }

}
