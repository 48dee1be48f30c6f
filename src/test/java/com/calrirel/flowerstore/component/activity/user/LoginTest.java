/*
 * Covers logging in by account and password, the client's empty-field checks and the server's
 * refusal of a wrong password. On the WeChat path, a code already tied to a member logs in at
 * once, while an unknown one leads to BindingPhoneActivity. weChatAnswers() builds the intent
 * WXEntryActivity would get back from WeChat, so the WeChat answer is faked inside the test. QQ is
 * only checked to start nothing.
 */
package com.calrirel.flowerstore.component.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Bundle;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.mine.settings.BindingPhoneActivity;
import com.calrirel.flowerstore.wxapi.WXEntryActivity;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J2: log in by account and password, by WeChat (on to binding a phone, J5), and by QQ.
 */
public class LoginTest extends ShopTest {

    @Test
    public void logsInFromTheMineTabAndKeepsTheAccount() {
        MainActivity main = startApp();
        press(main, "个人中心");
        press(main, "点击登录");
        LoginActivity login = next(main, LoginActivity.class);
        type(login, R.id.let_account, "lily");
        type(login, R.id.let_password, "123456");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the login", login::isFinishing);
        // The app's current user carries the token the server holds for member 1, lily.
        assertEquals(Json.str(server.state().find("members", "member_id", "1"), "token"), app.getCurrentUser().token);
        waitFor("the mine tab", () -> screen(main).contains("lily") && !screen(main).contains("点击登录"));

        // A new LoginActivity comes up with the last account and password already filled in.
        LoginActivity again = launch(LoginActivity.class);
        assertEquals("lily", text(again, R.id.let_account));
        assertEquals("123456", text(again, R.id.let_password));
    }

    @Test
    public void emptyFieldsAndAWrongPasswordShowTheirMessages() {
        LoginActivity login = launch(LoginActivity.class);
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入账号", ShadowToast.getTextOfLatestToast());
        type(login, R.id.let_account, "lily");
        login.findViewById(R.id.tv_login).performClick();
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());
        // The wrong password gets past the client's checks; the server refuses it, no user is set
        // and the screen stays open.
        type(login, R.id.let_password, "12345");
        login.findViewById(R.id.tv_login).performClick();
        waitFor("the refusal", () -> ShadowToast.showedToast("密码错误"));
        assertNull(app.getCurrentUser());
        assertFalse(login.isFinishing());
    }

    @Test
    public void weChatLogsInOrBindsAPhoneFirstAndQqIsNotThere() {
        LoginActivity login = launch(LoginActivity.class);
        // Pressing QQ starts no activity and keeps the login screen open.
        press(login, "QQ");
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());

        press(login, "微信");
        // wxcode-rose is already tied to member 3, so the answer logs in directly and finishes
        // both the login and the WeChat entry activity.
        WXEntryActivity wx = weChatAnswers("wxcode-rose");
        waitFor("the WeChat login", () -> app.getCurrentUser() != null);
        assertEquals("3", app.getCurrentUser().memberId);
        assertTrue(login.isFinishing());
        assertTrue(wx.isFinishing());

        // wxcode-lotus matches no member, so the entry activity opens the binding screen instead.
        WXEntryActivity wxNew = weChatAnswers("wxcode-lotus");
        waitFor("the binding screen", () -> shadowOf(wxNew).peekNextStartedActivity() != null);
        BindingPhoneActivity bind = next(wxNew, BindingPhoneActivity.class);
        type(bind, R.id.et_mobile, "13900000007");
        press(bind, "获取短信验证码");
        waitFor("the code", () -> ShadowToast.showedToast("验证码已发送"));
        type(bind, R.id.et_code, server.state().smsCode("13900000007"));
        press(bind, "确认绑定");
        waitFor("the binding", bind::isFinishing);
        // The new member is looked up by member_wxopenid equal to the code that was sent.
        JsonObject member = server.state().find("members", "member_wxopenid", "wxcode-lotus");
        assertEquals(Json.str(member, "member_id"), app.getCurrentUser().memberId);
        assertEquals("13900000007", Json.str(member, "member_mobile"));
        assertTrue(wxNew.isFinishing());
    }

    /**
     * Delivers to WXEntryActivity what WeChat sends back once the user has allowed the login.
     */
    private WXEntryActivity weChatAnswers(String code) {
        // The response fields are written into a bundle by toBundle. The other extras add the
        // command type, SDK version and sending package that WXEntryActivity reads alongside it.
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        resp.state = "wechat_sdk_flower_store";
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        String content = "weixin://sendresp?appid=YOUR_WX_APP_ID";
        return launch(WXEntryActivity.class, new Intent(app, WXEntryActivity.class).putExtras(bundle)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_wxapi_command_type", ConstantsAPI.COMMAND_SENDAUTH)
                .putExtra("_mmessage_content", content)
                .putExtra("_mmessage_sdkVersion", Build.SDK_INT)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm")));
    }
}
