/*
 * Drives the share popup from four screens and checks where each target goes. A WeChat target
 * starts a screen in WeChat's package, and the test reads that request back with the SDK's own Req
 * class; a QQ target ends in a toast. Before each test, installWeChat lets the SDK find WeChat.
 * sentToWeChat reads the queued request, and weChatAnswers feeds a response with the same
 * transaction back to WXEntryActivity, whose toast shows the outcome. route opens goods, store and
 * post screens by path with key–value parameters.
 */
package com.calrirel.flowerstore.common.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EPoster;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.circle.CirclePostDetailActivity;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.calrirel.flowerstore.component.activity.store.StoreActivity;
import com.calrirel.flowerstore.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;

import shopserver.Json;

/**
 * J31: the share entries (mine tab, goods menu, store page, circle post) open the share popup; WeChat
 * targets go to WeChat's SDK and its answer comes back through WXEntryActivity, QQ targets to the QQ
 * stand-in.
 */
public class ShareTest extends ShopTest {

    /**
     * WeChat is installed, signed as its SDK checks.
     */
    @Before
    public void installWeChat() throws Exception {
        // The package is signed with the SDK's own private WX_APP_SIGNATURE value, read by
        // reflection, so the signature matches what the SDK expects.
        Field signature = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        signature.setAccessible(true);
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.applicationInfo = new ApplicationInfo();
        weChat.applicationInfo.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature((String) signature.get(null))};
        shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    @Test
    public void theMineTabSharesTheDownloadLinkToWeChat() {
        MainActivity main = startApp();
        press(main, "个人中心");
        press(main, "分享给好友");
        // The popup appears only once the main looper has run the click's work, so it is polled
        // for instead of read at once.
        waitFor("the share popup", () -> shadowOf(app).getLatestPopupWindow() != null);
        pressIn(latestPopup(), "微信");

        // 微信 picks the chat scene, and the shared link is the file URL of the server's apk entry.
        SendMessageToWX.Req req = sentToWeChat();
        assertEquals(SendMessageToWX.Req.WXSceneSession, req.scene);
        assertEquals("优选商城", req.message.title);
        assertEquals(server.state().fileUrl(Json.str(server.state().data.getAsJsonObject("apk"), "file")),
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // The answer carries the request's transaction, as WeChat's reply would, and ERR_OK must
        // end in the 分享成功 toast.
        weChatAnswers(req.transaction, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsStoreAndPostShareTheirPages() {
        GoodsDetailActivity goods = route("/activity/shopping/goods/detail", GoodsDetailActivity.class, "goodsId", "101");
        waitFor("the goods", () -> screen(goods).contains("已售:"));
        goods.findViewById(R.id.ib_menu).performClick();
        // The menu button opens one popup and its 分享 item opens a second, so latestPopup is read
        // twice and the second read gets the share popup.
        tapItem(latestPopup(), "分享");
        pressIn(latestPopup(), "朋友圈");
        SendMessageToWX.Req req = sentToWeChat();
        // 朋友圈 picks the timeline scene; the link is built from the goods id, 101 here.
        assertEquals(SendMessageToWX.Req.WXSceneTimeline, req.scene);
        assertEquals("红玫瑰 11枝", req.message.title);
        assertEquals("https://www.shop.example/wap/tmpl/product_detail.html?goods_id=101",
                ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        // a cancelled share shows nothing
        ShadowToast.reset();
        weChatAnswers(req.transaction, BaseResp.ErrCode.ERR_USER_CANCEL);
        assertNull(ShadowToast.getTextOfLatestToast());

        StoreActivity store = route("/activity/store/store", StoreActivity.class, "storeId", "1");
        waitFor("the store", () -> screen(store).contains("斗南鲜花旗舰店"));
        // Clearing the toasts first lets the assertion below see only what this share raised.
        ShadowToast.reset();
        store.findViewById(R.id.iv_share).performClick();
        pressIn(latestPopup(), "QQ");
        // The QQ target on the store page ends with the 分享失败 toast, and so does QQ空间 on the post.
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());

        CirclePostDetailActivity post = route("/activity/circle/post/detail", CirclePostDetailActivity.class,
                "circleId", "2", "themeId", "3");
        waitFor("the post", () -> screen(post).contains("多肉浇水频率"));
        ShadowToast.reset();
        post.findViewById(R.id.tv_share).performClick();
        pressIn(latestPopup(), "QQ空间");
        assertEquals("分享失败", ShadowToast.getTextOfLatestToast());
        // The same button opens a fresh popup for a second share, and the WeChat link ends with
        // the circle and theme ids passed to route, 2 and 3.
        post.findViewById(R.id.tv_share).performClick();
        pressIn(latestPopup(), "微信");
        req = sentToWeChat();
        assertTrue(((WXWebpageObject) req.message.mediaObject).webpageUrl.endsWith("/circle/topic?circle_id=2&theme_id=3"));
        weChatAnswers(req.transaction, BaseResp.ErrCode.ERR_OK);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * params must alternate key and value, so its length has to be even. The screen ERouter starts
     * is taken from the application's queue and must be expected before it is launched.
     */
    private <T extends Activity> T route(String path, Class<T> expected, String... params) {
        EPoster poster = ERouter.getInstance().with(app).to(path);
        for (int i = 0; i < params.length; i += 2) poster.param(params[i], params[i + 1]);
        poster.go();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        return launch(expected, intent);
    }

    /**
     * The request the share handed to WeChat (the screen it started in WeChat's package).
     */
    private SendMessageToWX.Req sentToWeChat() {
        // Takes the next intent started from the application; it must target WeChat's package, and
        // its extras rebuild the Req the app sent.
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals("com.tencent.mm", intent.getComponent().getPackageName());
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.fromBundle(intent.getExtras());
        return req;
    }

    /**
     * Delivers to WXEntryActivity what WeChat sends back once the share is done.
     */
    private void weChatAnswers(String transaction, int errCode) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.transaction = transaction;
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        // The checksum extra is computed from the same content, SDK version and package that the
        // other extras carry, so all of them agree.
        String content = "weixin://sendresp?appid=YOUR_WEIXIN_APP_ID";
        // The response bundle and the message extras go into one intent, which is delivered to
        // WXEntryActivity as WeChat's reply.
        launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm")));
    }
}
