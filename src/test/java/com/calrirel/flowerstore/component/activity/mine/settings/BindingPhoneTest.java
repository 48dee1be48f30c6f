/*
 * Drives the phone-binding screen against the in-process test server. One test reaches it from the
 * settings and binds a new number with the code the server issued. The other launches it directly
 * and checks that empty fields and a wrong code are refused. Both tests read the outcome back from
 * the server's member record through lilysMobile.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J5 from the settings (after a WeChat login: LoginTest).
 */
public class BindingPhoneTest extends ShopTest {

    private static final String MOBILE = "13900000005";

    /**
     * Reads member 1's stored mobile from the server state, so the assertions check what the
     * server kept rather than what the screen shows.
     */
    private String lilysMobile() {
        return Json.str(server.state().find("members", "member_id", "1"), "member_mobile");
    }

    @Test
    public void bindsANewPhoneFromTheSettings() {
        login("lily", "123456");
        MainActivity main = startApp();
        SettingsTest.openSettings(main);
        SettingsActivity settings = next(main, SettingsActivity.class);
        press(settings, "绑定手机");
        BindingPhoneActivity bind = next(settings, BindingPhoneActivity.class);
        sendCode(bind, MOBILE);
        // The code is read from the server state after sendCode, so the test always types the code
        // the server actually issued.
        type(bind, R.id.et_code, server.state().smsCode(MOBILE));
        press(bind, "确认绑定");
        waitFor("the binding", bind::isFinishing);
        assertTrue(ShadowToast.showedToast("绑定成功"));
        assertEquals(MOBILE, lilysMobile());
    }

    @Test
    public void emptyFieldsAndAWrongCodeAreRefused() {
        login("lily", "123456");
        BindingPhoneActivity bind = launch(BindingPhoneActivity.class);
        press(bind, "确认绑定");
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        sendCode(bind, MOBILE);
        press(bind, "确认绑定");
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Picks whichever of the two fixed codes differs from the issued one, so the typed code is
        // wrong for any issued value.
        type(bind, R.id.et_code, server.state().smsCode(MOBILE).equals("000000") ? "111111" : "000000");
        press(bind, "确认绑定");
        waitFor("the refusal", () -> ShadowToast.showedToast("验证码错误"));
        assertFalse(bind.isFinishing());
        // The mobile still holds the seeded number, so neither refusal reached the stored member.
        assertEquals("13800000001", lilysMobile());
    }
}
