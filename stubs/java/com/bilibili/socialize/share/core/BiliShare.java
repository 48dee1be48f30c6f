// Stand-in for BiliShare (com.bilibili.socialize.share.core.BiliShare), which no registry serves. Each share goes to
// what can do it here: WeChat through WeChat's SDK (its answer comes back through BaseWXEntryActivity), QQ and
// QZone through the QQ stand-in (no QQ here: error); Sina Weibo has no SDK here (error).
package com.bilibili.socialize.share.core;

import android.app.Activity;
import android.os.Bundle;

import com.bilibili.socialize.share.core.shareparam.BaseShareParam;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

public class BiliShare {
    public static final int CODE_SUCCESS = 200;
    public static final int CODE_CANCEL = 201;
    public static final int CODE_ERROR = 202;

    private static final BiliShare sGlobal = new BiliShare();

    private BiliShareConfiguration mConfig;
    /** The WeChat share waiting for WeChat's answer. */
    private String mWxTransaction;
    private SocializeMedia mWxType;
    private SocializeListeners.ShareListener mWxListener;

    public static BiliShare global() {
        return sGlobal;
    }

    public void config(BiliShareConfiguration config) {
        mConfig = config;
    }

    public void share(Activity activity, SocializeMedia type, BaseShareParam params,
                      SocializeListeners.ShareListener listener) {
        listener.onStart(type);
        switch (type) {
            case WEIXIN:
            case WEIXIN_MONMENT:
                shareToWeixin(activity, type, params, listener);
                break;
            case QQ:
            case QZONE:
                shareToQQ(activity, type, params, listener);
                break;
            // SINA and any other target end here with an error, unlike BiliShare, which shares to
            // Sina Weibo through Weibo's SDK.
            default:
                listener.onError(type, CODE_ERROR, new Exception(type + " is not available here"));
        }
    }

    private void shareToWeixin(Activity activity, SocializeMedia type, BaseShareParam params,
                               SocializeListeners.ShareListener listener) {
        WXMediaMessage msg = new WXMediaMessage(new WXWebpageObject(params.getTargetUrl()));
        msg.title = params.getTitle();
        msg.description = params.getContent();
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = "webpage" + System.currentTimeMillis();
        req.message = msg;
        req.scene = type == SocializeMedia.WEIXIN ? SendMessageToWX.Req.WXSceneSession
                : SendMessageToWX.Req.WXSceneTimeline;

        IWXAPI api = WXAPIFactory.createWXAPI(activity, mConfig.weixinAppId);
        api.registerApp(mConfig.weixinAppId);
        if (api.sendReq(req)) {
            mWxTransaction = req.transaction;
            mWxType = type;
            mWxListener = listener;
        } else {
            listener.onError(type, CODE_ERROR, new Exception("WeChat is not installed"));
        }
    }

    /** WeChat's answer to a share, handed over by BaseWXEntryActivity. */
    public void onWxShareResp(BaseResp resp) {
        if (mWxListener == null || (resp.transaction != null && !resp.transaction.equals(mWxTransaction))) return;
        SocializeListeners.ShareListener listener = mWxListener;
        mWxListener = null;
        if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
            listener.onSuccess(mWxType, CODE_SUCCESS);
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            listener.onCancel(mWxType);
        } else {
            listener.onError(mWxType, CODE_ERROR, new Exception(resp.errStr));
        }
    }

    private void shareToQQ(Activity activity, SocializeMedia type, BaseShareParam params,
                           SocializeListeners.ShareListener listener) {
        Bundle bundle = new Bundle();
        bundle.putString("title", params.getTitle());
        bundle.putString("summary", params.getContent());
        bundle.putString("targetUrl", params.getTargetUrl());
        IUiListener qqListener = new IUiListener() {
            @Override
            public void onComplete(Object response) {
                listener.onSuccess(type, CODE_SUCCESS);
            }

            @Override
            public void onError(UiError e) {
                listener.onError(type, CODE_ERROR, new Exception(e.errorMessage));
            }

            @Override
            public void onCancel() {
                listener.onCancel(type);
            }
        };
        Tencent tencent = Tencent.createInstance(mConfig.qqAppId, activity);
        if (type == SocializeMedia.QQ) {
            tencent.shareToQQ(activity, bundle, qqListener);
        } else {
            tencent.shareToQzone(activity, bundle, qqListener);
        }
    }
}
