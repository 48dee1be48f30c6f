/*
 * Shows the logistics page of an order in a WebView, with a status view for loading, success and
 * error. initData copies orderId and pointOrderId from the intent and loads the delivery page for
 * whichever is set, adding the current user's token as the key parameter. The Chrome client
 * records load progress in mProgress, and the page client shows success only if that progress had
 * reached 100 when the page finished. Refreshing from the status view shows loading again and
 * reruns initData.
 */
package com.calrirel.flowerstore.component.activity.order;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.view.statusview.LStatusView;

/**
 * 查看物流详情界面
 */
@Router(url = "/activity/order/logistics")
public class LogisticsActivity extends AbsActivity {

    private TitleBar titleBarView;
    private WebView webView;
    private LStatusView statusView;

    /**
     * Last progress the WebView reported, from 0 to 100; read when a page finishes.
     */
    private int mProgress;

    @Autowired
    private String orderId;
    @Autowired
    private String pointOrderId;

    @Override
    public int getLayoutId() {
        return R.layout.activity_logistics;
    }

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));

        titleBarView = $(R.id.tb_title);
        webView = $(R.id.webView);
        statusView = $(R.id.statusView);

        // Loading stays visible until the first page finishes.
        statusView.onLoadingView();

        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");

    }

    @Override
    public void initData() {
        // 注入autowired,将实体类实例统一写成了LogisticsActivityAutowired.java文件
        ERouter.getInstance().inject(this);

        // When both ids are set both loads are started, the orderId page last.
        if (!TextUtils.isEmpty(pointOrderId)) {
            webView.loadUrl("https://www.shop.example/wap/Order/order_delivery_point.html?order_id=" + pointOrderId
                    + "&identify=1&key=" + mApp.getCurrentUser().token);
        }

        if (!TextUtils.isEmpty(orderId)) {
            webView.loadUrl("https://www.shop.example/wap/Order/order_delivery.html?order_id=" + orderId
                    + "&identify=1&key=" + mApp.getCurrentUser().token);
        }

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Followed links open in this WebView rather than being handed to another app.
                view.loadUrl(url);
                return true;
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // A page that finishes after progress last reported 80 shows the error view.
                if (mProgress == 100) {
                    statusView.onSuccessView();
                } else {
                    statusView.onErrorView();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                mProgress = newProgress;
            }
        });
    }

    @Override
    public void initEvent() {

        titleBarView.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View view) {
                finish();
            }
        });

        statusView.setOnViewRefreshListener(() -> {
            statusView.onLoadingView();
            // Reruns injection and both loads, and installs fresh WebView clients.
            initData();
        });
    }
}
