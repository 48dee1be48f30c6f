/*
 * Acts on a tapped push message. onClick parses the message's ext JSON into a PushedMsgExt, and
 * open routes on its type: "order" opens the order detail screen, "goods" toasts the id, and any
 * other type toasts that nothing matched. A missing message or an empty ext only shows a toast.
 */
package com.calrirel.flowerstore.common.helper;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.calrirel.flowerstore.common.entity.PushedMsg;
import com.calrirel.flowerstore.common.entity.PushedMsgExt;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.belvabex.erouter.ERouter;
import com.belvabex.utils.core.ToastUtils;

/**
 * Pushed Msg Helper
 */
public class PushedMsgHelper {
    private Context mCtx;
    private PushedMsg mMsg;

    private PushedMsgHelper(Context ctx, PushedMsg msg) {
        this.mCtx = ctx;
        this.mMsg = msg;
    }

    public void onClick() {
        if (this.mMsg != null) {
            if (!TextUtils.isEmpty(this.mMsg.ext)) {
                // open reads ext.type without a null check, so the parsed object must not be null.
                open(JsonUtils.fromJson(this.mMsg.ext, PushedMsgExt.class));
            } else {
                ToastUtils.shortT("消息扩展信息不存在");
            }
        } else {
            ToastUtils.shortT("消息不存在");
        }
    }

    private void open(PushedMsgExt ext) {
        if ("order".equals(ext.type)) {
            // NEW_TASK allows the start from a non-activity context, and CLEAR_TOP drops any
            // screens above an existing detail screen; the id is sent as a string.
            ERouter.getInstance()
                    .with(mCtx)
                    .to("/activity/order/order/detail")
                    .flag(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)
                    .param("orderId", "" + ext.id)
                    .go();
        } else if ("goods".equals(ext.type)) {
            ToastUtils.shortT("商品ID为：" + ext.id);
        } else {
            ToastUtils.shortT("未找到匹配的消息类型");
        }
    }

    /**
     * Get Instance.
     */
    public static PushedMsgHelper get(Context ctx, PushedMsg msg) {
        return new PushedMsgHelper(ctx, msg);
    }
}
