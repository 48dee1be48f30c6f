// Stand-in for BiliShare's com.bilibili.socialize.share.core.shareparam.BaseShareParam, which no registry serves:
// what is shared.
package com.bilibili.socialize.share.core.shareparam;

public abstract class BaseShareParam {
    private final String mTitle;
    private final String mContent;
    private final String mTargetUrl;

    protected BaseShareParam(String title, String content, String targetUrl) {
        mTitle = title;
        mContent = content;
        mTargetUrl = targetUrl;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getContent() {
        return mContent;
    }

    public String getTargetUrl() {
        return mTargetUrl;
    }
}
