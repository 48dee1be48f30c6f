/*
 * Configures a WebView and loads content into it in two ways: loadData wraps raw HTML in a
 * screen-sized style block plus an asset script via equipData, while loadUrl appends platform=app
 * and optional name/value pairs via equipUrl. The constructor applies the settings at once, so the
 * WebView must be non-null when the helper is built, even though the load methods tolerate null.
 * addJsBridge exposes objects to page script, and onResume, goBack and onDestroy forward the host
 * activity's lifecycle and back-press calls to the view.
 */
package com.calrirel.flowerstore.common.helper;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.calrirel.flowerstore.R;

import java.io.BufferedReader;
import java.io.InputStreamReader;

/**
 * WebView的帮助类
 */
public class WebHelper {

    private WebView mWebView;

    private Activity mActivity;

    public WebHelper(Activity activity, WebView webView) {
        mActivity = activity;
        mWebView = webView;

        initSettings();
    }

    private void initSettings() {

        //web设置
        WebSettings webSettings = mWebView.getSettings();
        webSettings.setDefaultTextEncodingName("utf-8");// 设置编码格式
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
        webSettings.setAppCacheEnabled(true);
        webSettings.setDatabaseEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setAppCachePath(DownHelper.getInstance().getCacheDir());
        webSettings.setAppCacheMaxSize(604800000L);

        //设置webview背景色
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_NONE, null);

    }

    /**
     * 加载HTML数据
     *
     * @param text
     * @return
     */
    public String loadData(String text) {
        // A null view or empty text returns the input unchanged, without loading anything.
        if (mWebView == null || TextUtils.isEmpty(text)) {
            return text;
        }
        text = equipData(text);
        // The returned string is the equipped HTML that was loaded, not the caller's original
        // text.
        mWebView.loadDataWithBaseURL(null, text, "text/html", "UTF-8", null);

        return text;
    }

    /**
     * 加载url
     * <p/>
     * 此方法会自动添加一个参数platform=app
     *
     * @param url
     * @return
     */
    public String loadUrl(String url) {
        return loadUrl(url, null, null);
    }

    /**
     * 加载url并需要添加参数
     * <p/>
     * 此方法会自动添加一个参数platform=app
     *
     * @param url
     * @param argsName
     * @param argsValue
     * @return
     */
    public String loadUrl(String url, String[] argsName, String[] argsValue) {
        // As in loadData, a null view or empty url returns the input unchanged and loads nothing.
        if (mWebView == null || TextUtils.isEmpty(url)) {
            return url;
        }

        url = equipUrl(url, argsName, argsValue);

        mWebView.loadUrl(url);
        return url;
    }

    /**
     * 给HTML添加JS代码
     *
     * @param rawHTML
     * @return
     */
    public String equipData(String rawHTML) {
        //从assets目录读取JS代码
        StringBuilder JSCode = new StringBuilder();    //生成的JS代码
        try {
            // A missing or unreadable asset is only printed, and the page still gets a script
            // block, empty or partly filled.
            BufferedReader in = new BufferedReader(new InputStreamReader(mActivity.getResources().getAssets().open("web-img-compat.js")));
            String line;
            while ((line = in.readLine()) != null) {
                JSCode.append(line).append("\n");
            }
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        }

        StringBuilder header = new StringBuilder();
        // Both values are in dp; for example, with density 2, a dimenWeb of 32px and a screen
        // 1080px wide, the padding is 16 and rawWidth is 540 - 2*16 = 508.
        int horizontalPadding = (int) px2dp(mActivity.getResources().getDimensionPixelSize(R.dimen.dimenWeb));
        int rawWidth = (int) px2dp(mActivity.getWindowManager().getDefaultDisplay().getWidth()) - horizontalPadding * 2;
        header.append("<meta http-equiv=\"Content-Type\" content=\"text/html; charset=utf-8\"/>");
        //禁止用户缩放
        header.append("<meta name='viewport' content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>\n");
        // Forces body, media and tables to the computed width so wide content fits the screen
        // minus the padding on both sides.
        header
                //设置WebView中的HTML元素
                .append("<style type=\"text/css\">")
                //body
                .append("body{margin:0;")
                .append("padding:").append(horizontalPadding).append("px !important;")
                .append("width:").append(rawWidth).append("px !important;")
                .append("}")
                //img,image,video,table
                .append("img,image,video,table{")
                .append("width:").append(rawWidth).append("px !important;")
                .append("padding:0 !important;")
                .append("margin:0 auto !important;")
                .append("}")
                //text
                .append("p{")
                .append("word-break:break-all !important;")
                .append("}")
                .append("</style>\n")
        ;
        header
                .append("<script type=\"text/javascript\">\n")
                .append(JSCode.toString())
                .append("</script>\n");

        // String.replace swaps every occurrence of the closing head tag, so the header is inserted
        // before each one.
        if (rawHTML.contains("</head>")) {
            return rawHTML.replace("</head>", header.append("</head>\n").toString());
        } else {
            String head = header.toString();
            // The builder is cleared and reused to build a new head element placed before the
            // HTML, which has no closing head tag of its own.
            header.delete(0, header.length());
            return header
                    .append("<head>")
                    .append(head)
                    .append("</head>\n")
                    .append(rawHTML)
                    .toString();
        }

    }

    private String equipUrl(String url, String[] argsName, String[] argsValue) {
        // Mismatched lengths throw only when both arrays are given; if either is null, the extra
        // pairs are skipped.
        if (argsName != null && argsValue != null && argsName.length != argsValue.length) {
            throw new IllegalArgumentException("argsName's length must equals argsValue's length.");
        }
        //添加一个参数platform=app
        StringBuffer sb = new StringBuffer(url);

        // For example, "page?x=1" with names {"id"} and values {"5"} becomes
        // "page?x=1&platform=app&id=5".
        if (url.contains("?")) {
            sb.append("&");
        } else {
            sb.append("?");
        }
        sb.append("platform=app");

        //添加其他的参数
        if (argsName != null && argsValue != null) {
            for (int i = 0; i < argsName.length; i++) {
                // Names and values are appended exactly as given, without URL encoding.
                sb.append("&");
                sb.append(argsName[i]);
                sb.append("=");
                sb.append(argsValue[i]);
            }
        }

        return sb.toString();
    }

    /**
     * 添加一个JS桥
     *
     * @param jsBridgeObj
     */
    public void addJsBridge(Object jsBridgeObj) {
        // Page script reaches this object under the name "app".
        addJsBridge("app", jsBridgeObj);
    }

    /**
     * 添加一个JS桥
     *
     * @param interfaceName
     * @param jsBridgeObj
     */
    @SuppressLint({"JavascriptInterface", "AddJavascriptInterface"})
    public void addJsBridge(String interfaceName, Object jsBridgeObj) {
        // A null view or null object is ignored, so nothing is registered.
        if (mWebView == null || jsBridgeObj == null) {
            return;
        }
        mWebView.addJavascriptInterface(jsBridgeObj, interfaceName);
    }

    public void onResume() {
        if (mWebView != null) {
            mWebView.onResume();
        }
    }

    /**
     * 返回
     *
     * @return 返回true，表明当前WebView已回退到上一级，不需要继续执行Activity的finish等操作，否则返回false
     */
    public boolean goBack() {
        // Returns true after stepping back in history, so the caller can skip closing the screen.
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 像素转DP
     *
     * @param pxValue
     * @return
     */
    private float px2dp(float pxValue) {
        // Divides by the display density; for example, 64px at density 2 gives 32dp.
        return pxValue / scale();
    }

    public float scale() {
        return mActivity.getResources().getDisplayMetrics().density;
    }

    public void onDestroy() {
        if (mWebView != null) {
            // The view is detached from its parent before it is destroyed.
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }

            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);

            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            // Any error from destroy is swallowed, so teardown never throws back to the caller.
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
        }
    }
}
