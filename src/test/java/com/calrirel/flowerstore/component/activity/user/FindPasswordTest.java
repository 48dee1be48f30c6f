/*
 * Covers finding a password. The path runs from the mine tab through login to
 * ModifyPasswordActivity, checks the SMS code, sets a new password on SetNewPasswordActivity and
 * ends logged in as that member. The code typed is read from the server state for MOBILE, so no
 * fixed code is needed. The second test checks that empty fields and a wrong code are refused and
 * nothing starts.
 */
package com.calrirel.flowerstore.component.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J4: find the password by SMS code, set a new one and log in with it.
 */
public class FindPasswordTest extends ShopTest {

    /**
     * The number belongs to member 2, whose stored password is checked after the reset.
     */
    private static final String MOBILE = "13800000002";

    @Test
    public void resetsThePasswordAndLogsInWithIt() {
        MainActivity main = startApp();
        press(main, "个人中心");
        press(main, "点击登录");
        LoginActivity login = next(main, LoginActivity.class);
        press(login, "忘记密码？");
        ModifyPasswordActivity find = next(login, ModifyPasswordActivity.class);
        sendCode(find, MOBILE);
        type(find, R.id.et_code, server.state().smsCode(MOBILE));
        press(find, "下一步");
        waitFor("the check", find::isFinishing);
        SetNewPasswordActivity set = next(find, SetNewPasswordActivity.class);
        type(set, R.id.et_password, "tulip2024");
        press(set, "完成");
        waitFor("the login", set::isFinishing);

        // Finishing the reset also closes the login screen, so the user lands back on the main
        // activity.
        assertTrue(login.isFinishing());
        assertEquals("2", app.getCurrentUser().memberId);
        assertEquals("tulip2024", Json.str(server.state().find("members", "member_id", "2"), "member_passwd"));
        waitFor("the mine tab", () -> screen(main).contains(MOBILE));
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        ModifyPasswordActivity find = launch(ModifyPasswordActivity.class);
        // The empty-field checks answer on the client at once, so their toasts are read without
        // waiting.
        press(find, "下一步");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        sendCode(find, MOBILE);
        press(find, "下一步");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // The wrong code is chosen to differ from the real one: 111111 if the real code is 000000,
        // otherwise 000000. The refusal comes from the server, so it is awaited.
        type(find, R.id.et_code, server.state().smsCode(MOBILE).equals("000000") ? "111111" : "000000");
        press(find, "下一步");
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertNull(shadowOf(find).getNextStartedActivity());
        assertFalse(find.isFinishing());
    }
}
