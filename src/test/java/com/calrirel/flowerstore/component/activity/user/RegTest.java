/*
 * Robolectric tests of registering by mobile, run against the test server whose state the ShopTest
 * base exposes. The SMS code is read from that state instead of a phone, and the new member row
 * and the agreement texts are checked there too. The first test walks the whole path from the mine
 * tab through login, registration and the password screen, and ends logged in. The second runs the
 * form's refusals in order, and the third opens both agreement links. sendCode must come after a
 * phone number is typed, since with no number the button only gives a toast.
 */
package com.calrirel.flowerstore.component.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import shopserver.Json;

/**
 * J3: register by mobile (SMS code, password, login) and the agreements.
 */
public class RegTest extends ShopTest {

    /**
     * Typed as the phone number and used as the key for the server's sent code and for the new
     * member row, so all three uses must agree.
     */
    private static final String MOBILE = "13900000001";

    /**
     * Presses the send button and returns only when the code label shows the first count-down
     * text; callers then read the server's code, so it must have been sent first.
     */
    private void sendCode(RegActivity reg) {
        press(reg, "获取短信验证码");
        waitFor("the count-down", () -> text(reg, R.id.tv_code).equals("59秒后重新发送"));
    }

    @Test
    public void registersByMobileAndIsLoggedIn() {
        MainActivity main = startApp();
        press(main, "个人中心");
        press(main, "点击登录");
        LoginActivity login = next(main, LoginActivity.class);
        press(login, "注册");
        RegActivity reg = next(login, RegActivity.class);

        type(reg, R.id.et_phone, MOBILE);
        sendCode(reg);
        // The code is taken from the server's state, the same one the server checks on the next
        // step.
        type(reg, R.id.et_code, server.state().smsCode(MOBILE));
        press(reg, "下一步");
        // The password screen is started only after the server's answer arrives, so the test waits
        // for a started activity before taking it.
        waitFor("the password screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        SetPasswordActivity password = next(reg, SetPasswordActivity.class);
        type(password, R.id.et_password, "flower88");
        press(password, "注册");
        waitFor("the login", password::isFinishing);
        // Finishing the password screen also closes registration and login, leaving the main
        // screen on top.
        assertTrue(reg.isFinishing());
        assertTrue(login.isFinishing());
        // The new member row is found by mobile and holds the password as typed.
        assertEquals("flower88", Json.str(server.state().find("members", "member_mobile", MOBILE), "member_passwd"));
        waitFor("the mine tab", () -> screen(main).contains(MOBILE));
    }

    @Test
    public void emptyFieldsAndAnOldCodeAreRefused() {
        RegActivity reg = launch(RegActivity.class);
        // With no phone typed, asking for a code is refused by toast.
        press(reg, "获取短信验证码");
        assertEquals("请输入正确的手机号码！", ShadowToast.getTextOfLatestToast());
        type(reg, R.id.et_phone, MOBILE);
        // A phone but no code is refused before the server is asked.
        press(reg, "下一步");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        sendCode(reg);
        String old = server.state().smsCode(MOBILE);
        type(reg, R.id.et_code, old);
        // The agreement box starts checked, so this click unchecks it and the next step is refused
        // for that alone.
        reg.findViewById(R.id.cb_agree).performClick();
        press(reg, "下一步");
        assertEquals("请勾选用户协议", ShadowToast.getTextOfLatestToast());

        // after the count-down a code sent again replaces the one before
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        // 61 seconds of main-looper time carry the 60-second count-down past its end, so the label
        // shows the send text again.
        assertEquals("获取短信验证码", text(reg, R.id.tv_code));
        sendCode(reg);
        // Checks the box again so that only the stale code, still in the field, can cause the
        // refusal.
        reg.findViewById(R.id.cb_agree).performClick();
        press(reg, "下一步");
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        // A refused code starts no activity.
        assertNull(shadowOf(reg).getNextStartedActivity());

        type(reg, R.id.et_code, server.state().smsCode(MOBILE));
        press(reg, "下一步");
        waitFor("the password screen", () -> shadowOf(reg).peekNextStartedActivity() != null);
        SetPasswordActivity password = next(reg, SetPasswordActivity.class);
        // Five characters fall short of the 6-20 range, so the refusal toast shows before any
        // request.
        type(password, R.id.et_password, "12345");
        press(password, "注册");
        assertEquals("请设置6-20位的密码", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void agreementsShowTheServersTextForEachType() {
        RegActivity reg = launch(RegActivity.class);
        // Each row holds the link text, a title expected on the agreement screen, and the key of
        // that agreement's text in the server data.
        for (String[] c : new String[][]{{"《用户协议》", "注册协议", "1025"}, {"《隐私政策》", "隐私协议", "2025"}}) {
            press(reg, c[0]);
            AgreementActivity agreement = next(reg, AgreementActivity.class);
            WebView web = agreement.findViewById(R.id.web_view);
            waitFor("the text", () -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
            assertTrue(screen(agreement).contains(c[1]));
            // The WebView's loaded data must end with the server's text for that key; anything the
            // screen puts before it is allowed.
            assertTrue(shadowOf(web).getLastLoadDataWithBaseURL().data
                    .endsWith(Json.str(server.state().data.getAsJsonObject("agreements"), c[2])));
        }
    }
}
