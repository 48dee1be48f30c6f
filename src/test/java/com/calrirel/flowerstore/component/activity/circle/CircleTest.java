package com.calrirel.flowerstore.component.activity.circle;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.belvabex.erouter.ERouter;
import com.belvabex.erouter.common.EPoster;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.luck.picture.lib.PictureSelectorActivity;

import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * Helpers of the circle job tests (J24-J27): the circles tab, taps on shown texts, dialogs and
 * popups, toasts. The screen is tall, so that lists show all their rows.
 */
@Config(qualifiers = "w360dp-h1600dp")
abstract class CircleTest extends ShopTest {

    /**
     * The app's main screen with its circles tab (花友圈) open and its newest posts loaded.
     */
    MainActivity openCirclesTab() {
        MainActivity main = launch(MainActivity.class);
        tap(main, "花友圈");
        waitShown(main, "最新帖子");
        return main;
    }

    /**
     * Clicks the view showing text, or its nearest ancestor that takes clicks (list rows, tabs).
     */
    static void tap(View root, String text) {
        View view = withText(root, text);
        while (!view.hasOnClickListeners() && !view.isClickable()) {
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) fail("nothing takes a click on \"" + text + "\"");
            view = (View) parent;
        }
        view.performClick();
    }

    void tap(Activity activity, String text) {
        tap(activity.getWindow().getDecorView(), text);
        idle();
    }

    void waitShown(Activity activity, String text) {
        try {
            waitFor(text, () -> screen(activity).contains(text));
        } catch (AssertionError e) {
            fail(e.getMessage() + " on " + activity.getClass().getSimpleName() + ": " + screen(activity));
        }
    }

    void waitToast(String text) {
        waitFor("toast " + text, () -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    void idle() {
        waitFor("idle", () -> true);
    }

    /**
     * The root view of the dialog shown last (confirmations, the comment input).
     */
    static View dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        if (dialog == null || !dialog.isShowing()) fail("no dialog shown");
        return dialog.getWindow().getDecorView();
    }

    /**
     * The content of the popup shown last (menus).
     */
    View popup() {
        PopupWindow popup = shadowOf(app).getLatestPopupWindow();
        if (popup == null || !popup.isShowing()) fail("no popup shown");
        return popup.getContentView();
    }

    /**
     * Opens the screen of a route with String params (name, value, ...), as the router does.
     */
    <T extends Activity> T open(String path, Class<T> expected, String... params) {
        EPoster poster = ERouter.getInstance().with(app).to(path);
        for (int i = 0; i < params.length; i += 2) poster.param(params[i], params[i + 1]);
        poster.go();
        Intent intent = shadowOf(app).getNextStartedActivity();
        if (intent == null || !expected.getName().equals(intent.getComponent().getClassName())) fail("route " + path + " started " + intent);
        return launch(expected, intent);
    }

    /**
     * The view with this id in the list row that shows text.
     */
    static View inRow(View root, String text, int id) {
        View view = withText(root, text);
        while (!(view.getParent() instanceof RecyclerView)) view = (View) view.getParent();
        return view.findViewById(id);
    }

    /**
     * Clicks button of from, which opens the picture picker, and takes one photo with the picker's
     * camera (storage and camera allowed).
     */
    void takePhoto(Activity from, View button) {
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        button.performClick();
        idle();
        ShadowActivity.IntentForResult pick = shadowOf(from).getNextStartedActivityForResult();
        if (pick == null) fail("no picture picker opened");
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, pick.intent);
        ViewGroup content = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) content.getChildAt(1)).performItemClick(null, 0, 0);
        if (!picker.isFinishing()) ((ViewGroup) content.getChildAt(0)).getChildAt(2).performClick();
        shadowOf(from).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        idle();
    }
}
