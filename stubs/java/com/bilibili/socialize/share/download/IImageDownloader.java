// Stand-in for BiliShare's com.bilibili.socialize.share.download.IImageDownloader, which no registry serves: fetches
// the images of a share (web page shares, the only ones the app makes, carry none).
package com.bilibili.socialize.share.download;

public interface IImageDownloader {

    interface OnImageDownloadListener {
        void onStart();

        void onSuccess(String filePath);

        void onFailed(String url);
    }
}
