// Stand-in for BiliShare's com.bilibili.socialize.share.core.shareparam.ShareParamWebPage, which no registry
// serves: a web page to share.
package com.bilibili.socialize.share.core.shareparam;

public class ShareParamWebPage extends BaseShareParam {

    public ShareParamWebPage(String title, String content, String targetUrl) {
        super(title, content, targetUrl);
    }
}
