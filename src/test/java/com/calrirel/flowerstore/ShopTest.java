package com.calrirel.flowerstore;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrirel.flowerstore.common.api.Api;
import com.calrirel.flowerstore.common.global.SPConst;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.main.SplashActivity;
import com.belvabex.utils.core.SPUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import shopserver.ShopServer;

/**
 * Base of the job tests: a fresh shop server stand-in for each test, the app as its manifest starts it,
 * and helpers that drive the screens as a user would.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ShopTest {

    protected ShopServer server;
    protected App app;
    private final List<ActivityController<?>> launched = new ArrayList<>();

    @Before
    public void startServer() throws Exception {
        server = ShopServer.start();
        app = (App) RuntimeEnvironment.getApplication();
    }

    /**
     * Ends the test's screens as the system would, so none of them (registered with the app's static
     * event bus) hears the events of a later test; then stops the server.
     */
    @After
    public void stopServer() {
        for (ActivityController<?> controller : launched) {
            if (!controller.get().isDestroyed()) controller.pause().stop().destroy();
        }
        ShopServer.stop();
    }

    /**
     * Runs the main looper until cond holds (replies arrive on OkHttp's threads), for at most 10 s.
     */
    protected void waitFor(String what, BooleanSupplier cond) {
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            if (cond.getAsBoolean()) return;
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
        }
        fail("timed out waiting for " + what);
    }

    protected <T extends Activity> T launch(Class<T> c) {
        return launch(c, new Intent(RuntimeEnvironment.getApplication(), c));
    }

    protected <T extends Activity> T launch(Class<T> c, Intent intent) {
        ActivityController<T> controller = Robolectric.buildActivity(c, intent);
        launched.add(controller);
        return controller.setup().get();
    }

    /**
     * Pauses and resumes a launched screen, as leaving it for another and coming back does.
     */
    protected void comeBack(Activity activity) {
        for (ActivityController<?> controller : launched) {
            if (controller.get() == activity) controller.pause().resume();
        }
    }

    /**
     * Waits for the next screen that from starts, then creates and shows it as the system would.
     */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next(Activity from, Class<T> expected) {
        Intent[] next = new Intent[1];
        // the system's permission dialog, asked for by a screen started earlier, is no app screen
        waitFor("a screen started from " + from, () -> {
            Intent intent;
            do {
                intent = shadowOf(from).getNextStartedActivity();
            } while (intent != null && "android.content.pm.action.REQUEST_PERMISSIONS".equals(intent.getAction()));
            next[0] = intent;
            return intent != null;
        });
        Intent intent = next[0];
        if (intent.getComponent() == null || !expected.getName().equals(intent.getComponent().getClassName())) {
            fail("started " + intent + ", not " + expected.getName());
        }
        return launch(expected, intent);
    }

    /**
     * Starts the app at its launcher screen with the guide already seen, lets the splash fade in
     * and returns the MainActivity it opens.
     */
    protected MainActivity startApp() {
        SPUtils.putBoolean(SPConst.GUIDE, false);
        SplashActivity splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        return next(splash, MainActivity.class);
    }

    /**
     * From the app's start, taps the mine tab's entry id (the version check on start may save files)
     * and returns the screen it opens.
     */
    protected <T extends Activity> T fromMine(int id, Class<T> expected) {
        shadowOf(app).grantPermissions(android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = startApp();
        press(main, "个人中心");
        main.findViewById(id).performClick();
        return next(main, expected);
    }

    /**
     * The view of activity's page (fragment) of type.
     */
    protected static View page(android.support.v4.app.FragmentActivity activity, Class<?> type) {
        return activity.getSupportFragmentManager().getFragments().stream().filter(type::isInstance).findFirst().get().getView();
    }

    /**
     * Logs the member in through the app's own Api and keeps them in App, as LoginActivity does.
     */
    protected void login(String account, String password) {
        Api.getInstance().login(account, password, this, (user, msg) -> {
            if (user != null) app.saveUser(user);
        });
        waitFor("login", () -> app.getCurrentUser() != null);
    }

    /**
     * The texts of the shown TextViews under view, in layout order.
     */
    protected static List<String> texts(View view) {
        List<String> out = new ArrayList<>();
        collect(view, out);
        return out;
    }

    /**
     * The content of the popup window shown last, laid out.
     */
    protected View latestPopup() {
        shadowOf(Looper.getMainLooper()).idle();
        android.widget.PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) fail("no popup shown");
        return popup.getContentView();
    }

    /**
     * Opens the main tab titled title, as a tap on the bottom bar does.
     */
    protected static void openTab(MainActivity main, String title) {
        ((View) withText(main.findViewById(R.id.nv_main), title).getParent().getParent()).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The nearest ancestor of view (or view itself) that holds a view with id, e.g. a list row.
     */
    protected static View rowOf(View view, int id) {
        while (view.findViewById(id) == null) view = (View) view.getParent();
        return view;
    }

    /**
     * Taps the list item (the RecyclerView's child) that shows text.
     */
    protected static void tapItem(View root, String text) {
        View view = withText(root, text);
        while (!(view.getParent() instanceof android.support.v7.widget.RecyclerView)) view = (View) view.getParent();
        view.performClick();
    }

    /**
     * The goods titles the rv_goods list under root shows, in order, joined by commas.
     */
    protected static String goodsTitles(View root) {
        ViewGroup rv = root.findViewById(R.id.rv_goods);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            titles.add(((TextView) rv.getChildAt(i).findViewById(R.id.tv_goods_title)).getText().toString());
        }
        return String.join(",", titles);
    }

    protected static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    protected static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Types mobile into et_mobile and asks for an SMS code; waits until the code was sent.
     */
    protected void sendCode(Activity activity, String mobile) {
        type(activity, R.id.et_mobile, mobile);
        press(activity, "获取短信验证码");
        waitFor("the code", () -> ShadowToast.showedToast("验证码已发送"));
    }

    protected static String screen(Activity activity) {
        return String.join(" | ", texts(activity.getWindow().getDecorView()));
    }

    private static void collect(View view, List<String> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) collect(group.getChildAt(i), out);
        }
    }

    /**
     * The shown view under root whose text is text.
     */
    protected static TextView withText(View root, String text) {
        List<TextView> found = new ArrayList<>();
        find(root, text, found);
        if (found.isEmpty()) fail("no view shows \"" + text + "\": " + texts(root));
        return found.get(0);
    }

    /**
     * Clicks what shows text on the activity's screen (or its nearest ancestor that takes clicks:
     * rows, tabs), then runs what the click posted.
     */
    protected static void press(Activity activity, String text) {
        View view = withText(activity.getWindow().getDecorView(), text);
        while (!view.hasOnClickListeners() && view.getParent() instanceof View) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Taps what shows text under root (a dialog's window too): the nearest view that takes taps (tabs,
     * rows, buttons), then runs what the tap posted.
     */
    protected static void pressIn(View root, String text) {
        View view = withText(root, text);
        while (!view.isClickable()) view = (View) view.getParent();
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void find(View view, String text, List<TextView> out) {
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) out.add((TextView) view);
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) find(group.getChildAt(i), text, out);
        }
    }
}
