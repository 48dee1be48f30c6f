/*
 * Walks through the settings screen against the test server: opening each entry, submitting
 * feedback, logging out, and a version check that offers a newer release and downloads its
 * package. openSettings is shared with BindingPhoneTest. The @Before step grants storage and logs
 * in, so every test here starts with a logged-in member. Results are checked both on screen and in
 * the server's stored state.
 */
package com.calrirel.flowerstore.component.activity.mine.settings;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvabex.utils.core.SPUtils;
import com.belvabex.version.helper.widget.VersionDialog;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.article.ArticleDetailActivity;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.user.ModifyPasswordActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import shopserver.Json;

/**
 * J30: the settings entries, feedback, logout, and the version check with its download.
 */
public class SettingsTest extends ShopTest {

    /**
     * From the app's start (logged in), through the settings icon of the mine tab's title.
     */
    static void openSettings(MainActivity main) {
        // Selects the mine tab first, so that the fragment looked up next has been created and has
        // a view.
        press(main, "个人中心");
        // The first child of this fragment's title bar is clicked as the settings icon, and the
        // caller then takes the started screen with next.
        View mine = main.getSupportFragmentManager().findFragmentByTag("nav_page_4").getView();
        ((ViewGroup) mine.findViewById(R.id.tb_title)).getChildAt(0).performClick();
    }

    @Before
    public void logIn() {
        // the version check asks for storage first; the user allows it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        login("lily", "123456");
    }

    @Test
    public void entriesFeedbackAndLogout() {
        MainActivity main = startApp();
        // Waiting for the cart count 3 in the navigation bar shows the cart has loaded. This makes
        // the later check, that 3 is gone after logout, meaningful.
        waitFor("the cart badge", () -> texts(main.findViewById(R.id.nv_main)).contains("3"));
        openSettings(main);
        SettingsActivity settings = next(main, SettingsActivity.class);
        press(settings, "修改密码");
        // Each entry is only checked for starting its screen, and the settings activity stays the
        // host for the next press.
        next(settings, ModifyPasswordActivity.class);
        press(settings, "绑定手机");
        next(settings, BindingPhoneActivity.class);
        press(settings, "关于我们");
        // The about entry starts its screen only after a reply, so the test waits for a started
        // activity before taking it with next.
        waitFor("the article", () -> shadowOf(settings).peekNextStartedActivity() != null);
        assertTrue(screen(next(settings, ArticleDetailActivity.class)).contains("关于我们"));

        press(settings, "意见反馈");
        FeedBackActivity feedback = next(settings, FeedBackActivity.class);
        press(feedback, "提交");
        // Empty content is refused at once with a toast, with no wait, before anything is sent.
        assertEquals("内容不能为空！", ShadowToast.getTextOfLatestToast());
        ((TextView) feedback.findViewById(R.id.et_fb)).setText("希望多上些多肉");
        press(feedback, "提交");
        waitFor("the feedback", feedback::isFinishing);
        // The feedback the server stored for member 1 holds exactly the typed text.
        assertEquals("希望多上些多肉", Json.str(server.state().find("feedbacks", "member_id", "1"), "content"));

        press(settings, "退出登录");
        // Logout finishes settings and clears the current user and the saved token. The main
        // screen then drops the cart count and shows the login prompt.
        assertTrue(settings.isFinishing());
        assertNull(app.getCurrentUser());
        assertNull(SPUtils.getString("token", null));
        assertFalse(texts(main.findViewById(R.id.nv_main)).contains("3"));
        assertTrue(screen(main).contains("点击登录"));
    }

    @Test
    public void versionCheckShowsTheNewVersionAndDownloadsIt() throws Exception {
        // Lets the app request package installs, which the install step at the end of the download
        // needs.
        shadowOf(app.getPackageManager()).setCanRequestPackageInstalls(true);
        SettingsActivity settings = launch(SettingsActivity.class);
        TextView version = settings.findViewById(R.id.tv_version);
        // The screen asks for the latest version when it opens and shows it in tv_version, before
        // any button is pressed.
        waitFor("the version", () -> version.getText().toString().equals("新版本2.0.0"));

        press(settings, "检查更新");
        waitFor("the dialog", () -> ShadowDialog.getLatestDialog() instanceof VersionDialog);
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertTrue(texts(dialog).contains("发现新版本2.0.0，需要更新吗？"));
        withText(dialog, "立即更新").performClick();
        // The installer is started through the application, so its intent is read from the
        // application's shadow rather than the activity's.
        waitFor("the installer", () -> shadowOf(app).peekNextStartedActivity() != null);
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File[] saved = app.getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS).listFiles();
        // saved[0] is taken as the only file in the downloads folder, and its bytes must equal the
        // package the server serves.
        assertArrayEquals(server.state().files.get("flowerstore-2.0.0.apk"), Files.readAllBytes(saved[0].toPath()));
    }
}
