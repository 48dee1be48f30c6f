// Stand-in for BiliShare's com.bilibili.socialize.share.core.BiliShareConfiguration, which no registry serves: the
// app ids of the share targets.
package com.bilibili.socialize.share.core;

import android.content.Context;

import com.bilibili.socialize.share.download.IImageDownloader;

public class BiliShareConfiguration {
    final IImageDownloader imageDownloader;
    final String qqAppId;
    final String weixinAppId;
    final String sinaAppKey;

    private BiliShareConfiguration(Builder builder) {
        imageDownloader = builder.mImageDownloader;
        qqAppId = builder.mQqAppId;
        weixinAppId = builder.mWeixinAppId;
        sinaAppKey = builder.mSinaAppKey;
    }

    public static class Builder {
        private IImageDownloader mImageDownloader;
        private String mQqAppId;
        private String mWeixinAppId;
        private String mSinaAppKey;

        public Builder(Context context) {
        }

        public Builder imageDownloader(IImageDownloader downloader) {
            mImageDownloader = downloader;
            return this;
        }

        public Builder qq(String appId) {
            mQqAppId = appId;
            return this;
        }

        public Builder weixin(String appId) {
            mWeixinAppId = appId;
            return this;
        }

        public Builder sina(String appKey) {
            mSinaAppKey = appKey;
            return this;
        }

        public BiliShareConfiguration build() {
            return new BiliShareConfiguration(this);
        }
    }
}
