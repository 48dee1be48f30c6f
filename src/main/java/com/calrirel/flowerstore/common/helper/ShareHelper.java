/*
 * Wraps the BiliShare client for one activity: construction configures the global client, and
 * showShareWindow opens a platform picker whose item clicks each map to a SocializeMedia and call
 * shareTo. shareTo asks the Callback for content for that target and hands it to the shared client
 * together with shareListener, which forwards start and completion back to the same Callback.
 * Dismissing the picker calls Callback.onDismiss. The callback lives in one field, so setCallback
 * swaps the receiver of all later events.
 */
package com.calrirel.flowerstore.common.helper;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.bilibili.socialize.share.core.BiliShare;
import com.bilibili.socialize.share.core.BiliShareConfiguration;
import com.bilibili.socialize.share.core.SocializeListeners;
import com.bilibili.socialize.share.core.SocializeMedia;
import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.bilibili.socialize.share.download.AbsImageDownloader;
import com.bilibili.socialize.share.download.IImageDownloader;
import com.calrirel.flowerstore.common.widget.pop.ShareSelectorPop;

public class ShareHelper {

    private AppCompatActivity mActivity;
    private Callback mCallback;

    /**
     * Per-instance tag built from the identity hash, so separate helpers normally get different
     * tags.
     */
    public final String HTTP_TAG = "http_tag_" + hashCode();

    private ShareHelper(AppCompatActivity activity, Callback callback) {
        mActivity = activity;
        mCallback = callback;
        // The fields are already assigned by this point, but a null activity still fails here,
        // before the shared client is configured.
        if (activity == null) {
            throw new NullPointerException();
        }

        // Every construction builds this configuration again and applies it to the process-wide
        // client returned by shareClient(), not to a per-helper client.
        BiliShareConfiguration config = new BiliShareConfiguration.Builder(activity)
                .imageDownloader(new ShareImgDownloader())
                .qq("YOUR_QQ_APP_ID")
                .weixin("YOUR_WEIXIN_APP_ID")
                .sina("")
                .build();
        shareClient().config(config);
    }

    /**
     * Returns a new helper on every call; nothing is cached between calls.
     */
    public static ShareHelper instance(AppCompatActivity activity, Callback callback) {
        return new ShareHelper(activity, callback);
    }

    public void setCallback(Callback callback) {
        mCallback = callback;
    }

    private ShareSelectorPop mPlatformSelector;

    /**
     * 显示分享选择框
     */
    public void showShareWindow(View target) {
        // A new picker is created on each call and replaces the previous reference, which is the
        // one hideShareWindow later dismisses.
        mPlatformSelector = new ShareSelectorPop(mActivity, target, new ShareSelectorPop.OnShareItemClickListener() {
            @Override
            public void onWeChat(ShareSelectorPop shareSelectorPop, View view) {
                shareTo(SocializeMedia.WEIXIN);
            }

            @Override
            public void onWxCircle(ShareSelectorPop shareSelectorPop, View view) {
                shareTo(SocializeMedia.WEIXIN_MONMENT);
            }

            @Override
            public void onQQ(ShareSelectorPop shareSelectorPop, View view) {
                shareTo(SocializeMedia.QQ);
            }

            @Override
            public void onQZone(ShareSelectorPop shareSelectorPop, View view) {
                shareTo(SocializeMedia.QZONE);
            }

            @Override
            public void onSina(ShareSelectorPop shareSelectorPop, View view) {
                shareTo(SocializeMedia.SINA);
            }

        });
        //监听取消事件
        mPlatformSelector.setOnDismissListener(() -> onShareSelectorDismiss());
        //显示
        mPlatformSelector.toggle();
    }

    /**
     * 分享选择框消失
     */
    void onShareSelectorDismiss() {
        // Runs whenever the picker closes, whether or not a platform was chosen.
        mCallback.onDismiss(ShareHelper.this);
    }


    public void hideShareWindow() {
        if (mPlatformSelector != null) {
            mPlatformSelector.dismiss();
        }
    }

    /**
     * Called from each picker item and usable directly; the callback picks the content for the
     * given target.
     */
    public void shareTo(SocializeMedia media) {
        BaseShareParam content = mCallback.getShareContent(ShareHelper.this, media);
        // Null content means the caller declined this target, so nothing is sent and no listener
        // events fire.
        if (content == null) {
            return;
        }
        shareClient().share(mActivity, media, content, shareListener);
    }

    /**
     * One listener instance is reused for every share from this helper, and it checks mCallback
     * for null before forwarding.
     */
    protected SocializeListeners.ShareListener shareListener = new SocializeListeners.ShareListenerAdapter() {

        @Override
        public void onStart(SocializeMedia media) {
            if (mCallback != null) {
                mCallback.onShareStart(ShareHelper.this);
            }
        }

        @Override
        protected void onComplete(SocializeMedia media, int errorCode, Throwable t) {
            if (mCallback != null) {
                // The library's errorCode is passed through unchanged as statusCode.
                mCallback.onShareComplete(ShareHelper.this, errorCode);
            }
        }
    };


    public Context getContext() {
        return mActivity;
    }

    /*================================================ 各种回调接口 ===================================================*/

    public interface Callback {
        /**
         * 根据不同的分享目标返回不同的分享内容
         * 如果返回null，不会进行分享
         *
         * @param helper      分享帮助类
         * @param destination 分享目标
         * @return 分享内容实体类
         */
        BaseShareParam getShareContent(ShareHelper helper, SocializeMedia destination);

        void onShareComplete(ShareHelper helper, int statusCode);

        void onShareStart(ShareHelper helper);

        /**
         * 当分享框被取消时
         *
         * @param helper
         */
        void onDismiss(ShareHelper helper);
    }

    /**
     * Static accessor for the process-wide BiliShare instance that every helper shares.
     */
    public static BiliShare shareClient() {
        return BiliShare.global();
    }


    /**
     * Installed as the image downloader by the constructor; it only reports the start event to the
     * listener and fetches no image.
     */
    public class ShareImgDownloader extends AbsImageDownloader {
        @Override
        protected void downloadDirectly(String imageUri, String requester, IImageDownloader.OnImageDownloadListener listener) {
            // 只通知监听器开始，不进行实际下载
            if (listener != null) {
                listener.onStart();
            }
        }
    }
}
