/*
 * Shows a registration or privacy agreement page. The router injects the int type, and initData
 * uses it to pick the title and to request the text from Api.agreement. The callback adds viewport
 * meta tags and an image-width style in front of the returned HTML, then loads the result into the
 * WebView. The title bar's left icon closes the screen.
 */
package com.calrirel.flowerstore.component.activity.user;

import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.abs.AbsActivity;
import com.calrirel.flowerstore.common.api.Api;
import com.scwang.smartrefresh.layout.util.DensityUtil;
import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.annotation.Autowired;
import com.belvabex.erouter.annotation.Router;
import com.belvabex.utils.core.StatusBarUtils;
import com.belvabex.widget.core.title.TitleBar;
import com.zxl.zlibrary.tool.LWebViewTool;

@Router(url = "/activity/login/reg/agreement")
public class AgreementActivity extends AbsActivity {
    private TitleBar titleBar;
    private WebView webView;
    /**
     * Filled from the intent extra "type" by ERouter injection. 1025 selects the registration
     * title and any other value selects the privacy title. The same value is sent to the server to
     * choose the text.
     */
    @Autowired
    private int type;

    @Override
    public void initView() {
        StatusBarUtils.darkMode(this);
        StatusBarUtils.setPaddingSmart(this, $(R.id.tb_title));
        titleBar = $(R.id.tb_title);
        webView = $(R.id.web_view);
    }

    @Override
    public void initData() {
        // Injection must run before type is read below. Otherwise type keeps the int default 0 and
        // the privacy title is shown.
        ERouter.getInstance().inject(this);
        if (type == 1025) {
            titleBar.setTitle("注册协议");
        } else {
            titleBar.setTitle("隐私协议");
        }
        Api.getInstance().agreement(HTTP_TAG, type, (data, errorMsg) -> {
            // A null or empty response returns silently and leaves the WebView blank.
            if (TextUtils.isEmpty(data)) {
                return ;
            }
            // Images get the screen width, converted by px2dp, minus 18: if px2dp gives 360, the
            // style becomes img{width:342px}. The meta tags fix the scale at 1.0, turn off user
            // zoom and turn off phone-number detection.
            String css = "<meta name='viewport' " +
                    "content='width=device-width, initial-scale=1.0, maximum-scale=1.0, user-scalable=0'>" +
                    "<meta name='apple-mobile-web-app-capable' content='yes'>" +
                    "<meta name='apple-mobile-web-app-status-bar-style' content='black'>" +
                    "<meta name='format-detection' content='telephone=no'>" +
                    "<style type='text/css'>" +
                    "img{width:" + (int) (DensityUtil.px2dp(getWindowManager().getDefaultDisplay().getWidth()) - 18) + "px}" +
                    "</style>";
            LWebViewTool.loadData(webView, css + data);
        });
    }

    @Override
    public void initEvent() {
        titleBar.setOnTitleBarListener(new TitleBar.OnTitleBarListener() {
            @Override
            public void leftIconClick(View v) {
                finish();
            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_agreement;
    }
}
