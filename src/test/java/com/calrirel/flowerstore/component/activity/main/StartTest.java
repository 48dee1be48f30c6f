/*
 * Runs the app from the launcher activity the manifest names and follows it through the splash,
 * the guide, the update dialog and every main tab. For each screen it prints the texts and saves a
 * PNG under target/screens; native graphics mode lets show draw real pixels. The other tests cover
 * skipping the guide, logging in from a kept account, password and token, and having no update
 * dialog once the server's version code is 1. settle waits until OkGo's dispatcher has no running
 * or queued calls and then runs the main looper, so each tab is checked with its data loaded.
 */
package com.calrirel.flowerstore.component.activity.main;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;

import com.belvabex.utils.core.SPUtils;
import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.fragment.nav.main.FlowersBasketPager;
import com.calrirel.flowerstore.component.fragment.nav.main.FriendsCirclePager;
import com.calrirel.flowerstore.component.fragment.nav.main.HomePager;
import com.calrirel.flowerstore.component.fragment.nav.main.MinePager;
import com.calrirel.flowerstore.component.fragment.nav.main.RecognitionPager;
import com.google.gson.JsonObject;
import com.lzy.okgo.OkGo;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import okhttp3.Dispatcher;

/**
 * J1, and the README's start command: the manifest's launcher activity against the shop server
 * stand-in, followed to MainActivity and through its tabs; each screen's texts are printed and its
 * screenshot saved under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartTest extends ShopTest {

    /**
     * TABS and PAGES match by index: pressing TABS[i] must show a fragment of class PAGES[i].
     */
    private static final String[] TABS = {"花市", "花友圈", "拍照识花", "花篮", "个人中心"};
    private static final Class<?>[] PAGES = {HomePager.class, FriendsCirclePager.class, RecognitionPager.class,
            FlowersBasketPager.class, MinePager.class};

    @Before
    public void allowStorage() {
        // the version check on start asks for it; the user has allowed it
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    @Test
    public void firstRunGoesThroughTheGuideToTheMainTabs() throws Exception {
        Intent launcher = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        long start = SystemClock.uptimeMillis();
        Activity splash = Robolectric.buildActivity(Class.forName(launcher.getComponent().getClassName())
                .asSubclass(Activity.class), launcher).setup().get();
        // Idling 2.1 s moves the clock past the splash's 2 s wait, and the uptime check confirms
        // that at least 2000 ms passed.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        assertTrue(SystemClock.uptimeMillis() - start >= 2000);
        View logo = splash.findViewById(R.id.iv_splash);
        assertTrue(logo.getAnimation() instanceof AlphaAnimation && logo.getAnimation().hasEnded());
        // drawn as the fade left it (a frame drawn by hand would start the fade again)
        logo.clearAnimation();
        show("1-splash", splash);

        GuideActivity guide = next(splash, GuideActivity.class);
        // The guide banner's first child is its ViewPager; each of its 3 pages is selected and
        // idled for a second before its screenshot is taken.
        ViewPager pages = (ViewPager) ((ViewGroup) guide.findViewById(R.id.banner_guide)).getChildAt(0);
        assertEquals(3, pages.getAdapter().getCount());
        for (int page = 0; page < 3; page++) {
            pages.setCurrentItem(page);
            ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
            show("2-guide-" + (page + 1), guide);
        }
        // On the last page the skip text is gone, and the button ends the guide by storing false
        // under "guide", so later starts go straight on.
        assertEquals(View.GONE, guide.findViewById(R.id.tv_guide_skip).getVisibility());
        press(guide, "立即体验");
        assertFalse(SPUtils.getBoolean("guide", true));

        MainActivity main = next(guide, MainActivity.class);
        // The update dialog appears only after the version reply arrives, so the test waits for
        // it; its text names the version the server offers.
        waitFor("the update dialog", () -> ShadowDialog.getLatestDialog() != null);
        Dialog update = ShadowDialog.getLatestDialog();
        show("3-update", update.getWindow().getDecorView());
        assertTrue(texts(update.getWindow().getDecorView()).contains("发现新版本2.0.0，需要更新吗？"));
        pressIn(update.getWindow().getDecorView(), "暂不更新");
        assertFalse(update.isShowing());

        waitFor("the home page", () -> screen(main).contains("今日特卖"));
        for (int tab = 0; tab < TABS.length; tab++) {
            press(main, TABS[tab]);
            settle();
            assertEquals(PAGES[tab], shownPage(main).getClass());
            show("4-main-" + (tab + 1), main);
        }

        // The first back press only shows a toast, and the second finishes the activity.
        main.onBackPressed();
        assertEquals("再按一次退出斗南花立购", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        main.onBackPressed();
        assertTrue(main.isFinishing());
    }

    @Test
    public void skipRemembersTheGuideAndAKeptAccountLogsInByItself() {
        GuideActivity guide = launch(GuideActivity.class);
        press(guide, "跳过 >");
        next(guide, MainActivity.class);
        assertFalse(SPUtils.getBoolean("guide", true));

        // what a login on an earlier run kept
        JsonObject lily = server.state().find("members", "member_name", "lily");
        // The account, the password and a token newly issued by the server are stored as if an
        // earlier login had kept them.
        SPUtils.putString("account", "lily");
        SPUtils.putString("password", "123456");
        SPUtils.putString("token", server.state().newToken(lily));
        SplashActivity splash = launch(SplashActivity.class);
        // its reply comes while the splash fades in (2 s), before MainActivity asks for the cart
        waitFor("the auto login", () -> app.getCurrentUser() != null);
        // The splash delay is run out only after the login reply, so MainActivity starts with a
        // current user.
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        MainActivity main = next(splash, MainActivity.class);
        assertEquals("1", app.getCurrentUser().memberId);
        // The bottom navigation's third child holds the item labels; a cart count of 3 appears
        // between the basket label and the last label once the cart reply arrives.
        ViewGroup tabBar = (ViewGroup) ((ViewGroup) main.findViewById(R.id.nv_main)).getChildAt(2);
        waitFor("the cart badge", () -> texts(tabBar).equals(Arrays.asList("花市", "花友圈", "拍照识花", "花篮", "3", "个人中心")));
    }

    @Test
    public void noUpdateDialogWhenTheAppIsCurrent() {
        // With version code 1 no update dialog is shown; settle makes sure the version reply was
        // handled before null is asserted.
        server.state().data.getAsJsonObject("apk").addProperty("version_code", 1);
        MainActivity main = startApp();
        waitFor("the home page", () -> screen(main).contains("今日特卖"));
        settle();
        assertNull(ShadowDialog.getLatestDialog());
    }

    /**
     * Waits until no request is under way and runs what the replies posted.
     */
    private void settle() {
        // Both counts must be zero, because a call still in the queue has not run yet.
        Dispatcher dispatcher = OkGo.getInstance().getOkHttpClient().dispatcher();
        waitFor("the replies", () -> dispatcher.runningCallsCount() == 0 && dispatcher.queuedCallsCount() == 0);
        ShadowLooper.idleMainLooper();
    }

    /**
     * Returns the first visible fragment, or null if none is visible.
     */
    private static Fragment shownPage(MainActivity main) {
        for (Fragment page : main.getSupportFragmentManager().getFragments()) {
            if (page.isVisible()) return page;
        }
        return null;
    }

    private static void show(String name, Activity activity) throws Exception {
        show(name, activity.getWindow().getDecorView());
    }

    private static void show(String name, View root) throws Exception {
        System.out.println("SCREEN " + name + ": " + String.join(" | ", texts(root)));
        // The bitmap takes the root's laid-out size, so the root must already be measured. draw
        // renders the views into it, and compress writes a PNG, where the quality of 100 has no
        // effect.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File dir = new File("target/screens");
        // mkdirs creates target/screens on first use, and each run overwrites the file of the same
        // name.
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
