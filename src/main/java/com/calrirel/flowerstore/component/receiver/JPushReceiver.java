/*
 * Broadcast receiver for push-service intents that branches on the intent action. Registration,
 * rich-push and connection broadcasts are only logged. A custom message may raise an order-status
 * event. A received notification is saved as an unread PushedMsg row and a change event is sent.
 * An opened notification is matched to that saved row by notification id, marked read, has its
 * click handling run, and triggers the same event. mApp is refreshed from the context on each
 * broadcast and tags saved messages with the current member.
 */
package com.calrirel.flowerstore.component.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.calrirel.flowerstore.App;
import com.calrirel.flowerstore.common.entity.CustomMsg;
import com.calrirel.flowerstore.common.entity.PushedMsg;
import com.calrirel.flowerstore.common.helper.PushedMsgHelper;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.calrirel.flowerstore.common.global.EvtCodeConst;
import com.belvabex.erouter.utils.LogUtils;
import com.belvabex.obsevt.EvtManager;

import java.util.Iterator;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.litepal.crud.DataSupport;

public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JIGUANG-Example";
    /**
     * Set only when the application context is an App; otherwise it keeps its previous value or
     * stays null.
     */
    private App mApp;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (context.getApplicationContext() instanceof App) {
            mApp = ((App) context.getApplicationContext());
        }
        try {
            Bundle bundle = intent.getExtras();
            // Every extra is logged through printBundle before the action is dispatched.
            LogUtils.d(TAG, "[MyReceiver] onReceive - " + intent.getAction() + ", extras: " + printBundle(bundle));

            if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
                String regId = bundle.getString("cn.jpush.android.REGISTRATION_ID");

                LogUtils.d(TAG, "[MyReceiver] 接收Registration Id : " + regId);

            } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的自定义消息: " + bundle.getString("cn.jpush.android.MESSAGE"));
                processCustomMessage(context, bundle);

            } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知");
                int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
                LogUtils.d(TAG, "[MyReceiver] 接收到推送下来的通知的ID: " + notificationId);
                LogUtils.d(TAG, "接收到的通知内容为：" + printBundle(bundle));

                // 解析并保存消息
                parseMsg(bundle);

                // The event is sent after the row is saved, so listeners that reload messages see
                // the new one.
                EvtManager.getInstance().notifyEvt(EvtCodeConst.MSG_OR_STATUS_CHANGED);
            } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户点击打开了通知");
                // 找到这条消息
                List<PushedMsg> pushedMsgs = DataSupport.where("noticeid = ?", "" + bundle.getInt("cn.jpush.android.NOTIFICATION_ID")).find(PushedMsg.class);
                if (pushedMsgs != null && pushedMsgs.size() > 0) {
                    // If several rows share the id, only the first returned is updated.
                    PushedMsg pushedMsg = pushedMsgs.get(0);
                    // The read flag is persisted before the click handling runs and before the
                    // change event is sent.
                    pushedMsg.read = true;
                    pushedMsg.save();
                    PushedMsgHelper.get(context, pushedMsg).onClick();
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.MSG_OR_STATUS_CHANGED);
                }

            } else if ("cn.jpush.android.intent.ACTION_RICHPUSH_CALLBACK".equals(intent.getAction())) {
                LogUtils.d(TAG, "[MyReceiver] 用户收到到RICH PUSH CALLBACK: " + bundle.getString("cn.jpush.android.EXTRA"));

            } else if ("cn.jpush.android.intent.CONNECTION".equals(intent.getAction())) {
                // Defaults to false when the extra is absent.
                boolean connected = intent.getBooleanExtra("cn.jpush.android.CONNECTION_CHANGE", false);
                LogUtils.w(TAG, "[MyReceiver]" + intent.getAction() + " connected state change to " + connected);
            } else {
                LogUtils.d(TAG, "[MyReceiver] Unhandled intent - " + intent.getAction());
            }
        } catch (Exception e) {

        }
    }

    /**
     * Builds one unread PushedMsg from the notification extras; the extra JSON is stored raw in
     * ext, not parsed.
     */
    private void parseMsg(Bundle bundle) {
        int notificationId = bundle.getInt("cn.jpush.android.NOTIFICATION_ID");
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        String content = bundle.getString("cn.jpush.android.ALERT");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        PushedMsg pushedMsg = new PushedMsg();
        pushedMsg.noticeId = notificationId;
        // Falls back to member id "0" when mApp is null or no user is logged in, so notifications
        // received while logged out are still saved.
        pushedMsg.memberId = (mApp != null && mApp.getCurrentUser() != null) ? mApp.getCurrentUser().memberId : "0";
        pushedMsg.title = title;
        pushedMsg.content = content;
        pushedMsg.ext = extra;
        // Local receipt time in milliseconds, not a time sent by the server.
        pushedMsg.dateTime = System.currentTimeMillis();
        pushedMsg.read = false;
        pushedMsg.save();
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        // Integer and boolean extras are read with their typed getters; all other keys go through
        // getString.
        StringBuilder sb = new StringBuilder();
        for (String key : bundle.keySet()) {
            if (key.equals("cn.jpush.android.NOTIFICATION_ID")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getInt(key));
            } else if (key.equals("cn.jpush.android.CONNECTION_CHANGE")) {
                sb.append("\nkey:" + key + ", value:" + bundle.getBoolean(key));
            } else if (key.equals("cn.jpush.android.EXTRA")) {
                // An empty EXTRA adds no line; otherwise each top-level JSON field gets its own
                // line, e.g. {"a":1,"b":"x"} yields "value: [a - 1]" and "value: [b - x]".
                if (TextUtils.isEmpty(bundle.getString("cn.jpush.android.EXTRA"))) {
                    LogUtils.i(TAG, "This message has no Extra data");
                    continue;
                }

                try {
                    JSONObject json = new JSONObject(bundle.getString("cn.jpush.android.EXTRA"));
                    Iterator<String> it = json.keys();

                    while (it.hasNext()) {
                        String myKey = it.next();
                        sb.append("\nkey:" + key + ", value: [" +
                                myKey + " - " + json.optString(myKey) + "]");
                    }
                } catch (JSONException e) {
                    // Malformed JSON is logged and that key adds no lines; the loop goes on with
                    // the other keys.
                    LogUtils.e(TAG, "Get message extra JSON error!");
                }

            } else {
                // Bundle.getString returns null for a value of another type, so such values print
                // as null.
                sb.append("\nkey:" + key + ", value:" + bundle.getString(key));
            }
        }
        return sb.toString();
    }

    /**
     * The order event fires only when the message equals the exact order-status text and the extra
     * parses to a CustomMsg with type order_update and value 1. Any message with both text and
     * extra present has its extra logged. If either is empty, nothing happens.
     */
    private void processCustomMessage(Context context, Bundle bundle) {
        String msg = bundle.getString("cn.jpush.android.MESSAGE");
        String extra = bundle.getString("cn.jpush.android.EXTRA");
        if (!TextUtils.isEmpty(msg) && !TextUtils.isEmpty(extra)) {
            if ("订单状态改变了".equals(msg)) {
                CustomMsg customMsg = JsonUtils.fromJson(extra, CustomMsg.class);
                if (customMsg != null && "order_update".equals(customMsg.type) && customMsg.value == 1) { // 订单更新
                    EvtManager.getInstance().notifyEvt(EvtCodeConst.ORDER_STATUS_CHANGED);
                }
            }
            LogUtils.d(TAG, extra);
        }
    }
}
