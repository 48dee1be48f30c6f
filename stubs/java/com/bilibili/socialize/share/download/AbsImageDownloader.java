// Stand-in for BiliShare's com.bilibili.socialize.share.download.AbsImageDownloader, which no registry serves: base
// of an image downloader; a subclass fetches one image into a file.
package com.bilibili.socialize.share.download;

public abstract class AbsImageDownloader implements IImageDownloader {

    protected abstract void downloadDirectly(String imageUrl, String filePath, OnImageDownloadListener listener);
}
