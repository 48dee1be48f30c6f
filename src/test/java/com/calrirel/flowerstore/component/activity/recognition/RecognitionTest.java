/*
 * Exercises the plant-recognition tab: picking a photo, the candidate cards with their
 * encyclopedia text and goods, the stored recognition history with deleting and clearing, and the
 * detail view. A Gallery content provider registered under the "media" authority serves the images
 * the picker lists. Native graphics mode lets the generated images be decoded and drawn. pick
 * drives the picture selector by hand, firstCandidate checks the newest LitePal history row
 * against the first card, and longPress and confirm handle the delete dialog. Results are compared
 * with the test server's flower records and with the history rows saved on the device.
 */
package com.calrirel.flowerstore.component.activity.recognition;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.TextView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.common.entity.FlowerInfo;
import com.calrirel.flowerstore.common.entity.FlowerInfoHistory;
import com.calrirel.flowerstore.common.utils.JsonUtils;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.calrirel.flowerstore.component.activity.shopping.GoodsDetailActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Before;
import org.junit.Test;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

import shopserver.Json;

/**
 * J29: the recognition tab, its results, the history and the plant detail.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RecognitionTest extends ShopTest {

    /**
     * Set up before each test; a test adds file paths to it before opening the picker.
     */
    private Gallery gallery;

    @Before
    public void allowCameraAndGallery() {
        // Granted up front so that the picker and camera do not stop at a permission request.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Registers Gallery for the "media" authority that MediaStore URIs use, so the picker's
        // image queries reach it.
        gallery = Robolectric.setupContentProvider(Gallery.class, "media");
    }

    @Test
    public void aPhotoIsRecognisedWithItsGoodsAndKeptInTheHistory() {
        MainActivity main = recognitionTab();
        ViewPager banner = (ViewPager) ((ViewGroup) main.findViewById(R.id.banner)).getChildAt(0);
        waitFor("the banner", () -> banner.getAdapter() != null);
        // The banner's adapter is expected to hold two pages.
        assertEquals(2, banner.getAdapter().getCount());

        // Position -1 leaves the grid untouched, so the result is what the picker returns from its
        // camera.
        FlowerInfoActivity result = pick(main, main.findViewById(R.id.iv_photo), -1, FlowerInfoActivity.class);
        RecyclerView cards = result.findViewById(R.id.rv_more_info);
        // Waits for a card and also for its encyclopedia text, which can fill in after the cards
        // appear.
        waitFor("the candidates with their encyclopedia", () -> cards.getChildCount() > 0
                && !text(cards.getChildAt(0), R.id.tv_encyclopedia).isEmpty());
        assertEquals(3, cards.getAdapter().getItemCount());
        String name = text(cards.getChildAt(0), R.id.tv_name);
        // The name shown on the card selects the server's flower record, whose description and
        // Latin name the card must repeat.
        JsonObject flower = server.state().find("flowers", "Name", name);
        assertEquals(Json.str(flower, "description"), text(cards.getChildAt(0), R.id.tv_encyclopedia));
        assertEquals(Json.str(flower, "LatinName"), text(cards.getChildAt(0), R.id.tv_latin_name));
        // the goods to buy, best sellers first, under the first candidate
        RecyclerView goods = cards.getChildAt(0).findViewById(R.id.rv_goods);
        assertEquals("绿萝 中号", text(goods.getChildAt(0), R.id.tv_name));
        goods.getChildAt(0).performClick();
        // Taking the intent removes it from the started list, so it cannot be picked up by a later
        // next.
        Intent detail = shadowOf(result).getNextStartedActivity();
        assertEquals(GoodsDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("105", detail.getStringExtra("goodsId"));

        main.findViewById(R.id.tv_history).performClick();
        FlowerInfoHistoryActivity history = next(main, FlowerInfoHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        // Exactly one row is expected, the recognition made just before.
        waitFor("the history", () -> rows.getChildCount() == 1);
        rows.getChildAt(0).performClick();
        FlowerInfoDetailActivity info = next(history, FlowerInfoDetailActivity.class);
        // The detail screen shows the name with the 名称： prefix.
        assertEquals("名称：" + name, text(info.getWindow().getDecorView(), R.id.tv_name));
        waitFor("the encyclopedia", () -> Json.str(flower, "description").equals(
                text(info.getWindow().getDecorView(), R.id.tv_encyclopedia)));
    }

    @Test
    public void theHistoryKeepsWhatWasRecognisedAndLosesWhatWasDeleted() throws Exception {
        // Two single-colour PNGs and one text file named as a PNG become gallery cells 1, 2 and 3,
        // since cell 0 is the camera.
        gallery.add(image("red", 0xE02030));
        gallery.add(image("blue", 0x3060E0));
        File notAnImage = new File(app.getFilesDir(), "note.png");
        Files.write(notAnImage.toPath(), "not a picture".getBytes());
        gallery.add(notAnImage.getPath());
        MainActivity main = recognitionTab();
        View album = main.findViewById(R.id.tv_photo);

        // gallery position 0 is the camera
        assertEquals("玫瑰", firstCandidate(pick(main, album, 1, FlowerInfoActivity.class)));
        assertEquals("绣球", firstCandidate(pick(main, album, 2, FlowerInfoActivity.class)));
        // The unreadable file starts no result screen, only a failure toast, and adds no history
        // row, so the count stays 2.
        pick(main, album, 3, null);
        waitFor("the failure", () -> "识别失败！".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(main).getNextStartedActivity());
        assertEquals(2, DataSupport.findAll(FlowerInfoHistory.class).size());

        main.findViewById(R.id.tv_history).performClick();
        FlowerInfoHistoryActivity history = next(main, FlowerInfoHistoryActivity.class);
        RecyclerView rows = history.findViewById(R.id.recycler_view);
        waitFor("the history", () -> rows.getChildCount() == 2);
        // Newest first: the second recognition is at the top.
        assertEquals("绣球", text(rows.getChildAt(0), R.id.tv_name));
        // The long press must not open the detail; it shows a dialog whose delete button is
        // pressed next.
        longPress(rows.getChildAt(0));
        assertNull("a long press opens nothing", shadowOf(history).getNextStartedActivity());
        confirm("立即删除");
        assertEquals(1, rows.getAdapter().getItemCount());
        // Finishing and reopening shows that the deletion was stored, not only removed from the
        // adapter.
        history.finish();

        main.findViewById(R.id.tv_history).performClick();
        FlowerInfoHistoryActivity again = next(main, FlowerInfoHistoryActivity.class);
        RecyclerView kept = again.findViewById(R.id.recycler_view);
        waitFor("the history", () -> kept.getChildCount() == 1);
        assertEquals("玫瑰", text(kept.getChildAt(0), R.id.tv_name));
        // Clearing and confirming empties the LitePal table and shows the empty view.
        withText(again.getWindow().getDecorView(), "清空").performClick();
        confirm("立即删除");
        assertTrue(DataSupport.findAll(FlowerInfoHistory.class).isEmpty());
        View empty = again.findViewById(R.id.ll_null);
        assertEquals(View.VISIBLE, empty.getVisibility());

        // The empty view's button also opens the picker. After a result, the history screen
        // finishes and one new row is saved.
        assertEquals("玫瑰", firstCandidate(pick(again, again.findViewById(R.id.tv_go), 1, FlowerInfoActivity.class)));
        assertTrue(again.isFinishing());
        assertEquals(1, DataSupport.findAll(FlowerInfoHistory.class).size());
    }

    private MainActivity recognitionTab() {
        MainActivity main = startApp();
        ((View) withText(main.findViewById(R.id.nv_main), "拍照识花").getParent().getParent()).performClick();
        // iv_photo exists only once the recognition page has been attached.
        waitFor("the recognition tab", () -> main.findViewById(R.id.iv_photo) != null);
        return main;
    }

    /**
     * Clicks button, which opens the picker, takes cell position of the gallery (-1: the picker is the
     * camera) and hands the result back; then the screen that host starts, or null when none comes.
     */
    private <T extends Activity> T pick(Activity host, View button, int position, Class<T> expected) {
        button.performClick();
        // The picker start is taken from the for-result list. The next line removes the same start
        // from the plain list, so later next calls do not meet the picker.
        ShadowActivity.IntentForResult request = shadowOf(host).getNextStartedActivityForResult();
        shadowOf(host).getNextStartedActivity();
        // The picker is built from the captured intent, so its result code and intent can be read
        // after the click.
        Activity picker = Robolectric.buildActivity(PictureSelectorActivity.class, request.intent).setup().get();
        if (position >= 0) {
            GridView grid = find(picker.getWindow().getDecorView(), GridView.class);
            // The item click passes a null view, so it works only if the grid's listener uses the
            // position alone.
            grid.performItemClick(null, position, position);
        }
        // Whatever result code the picker set is passed on unchanged, so a picker that sets no
        // success result is forwarded as it is.
        shadowOf(host).receiveResult(request.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        // With no expected screen the method returns at once, because a failed recognition starts
        // nothing to wait for.
        if (expected == null) return null;
        // Recognition replies asynchronously, so the method waits until host starts the result
        // screen.
        waitFor("the recognition", () -> shadowOf(host).peekNextStartedActivity() != null);
        return next(host, expected);
    }

    private String firstCandidate(FlowerInfoActivity result) {
        RecyclerView cards = result.findViewById(R.id.rv_more_info);
        waitFor("the candidates", () -> cards.getChildCount() > 0);
        String name = text(cards.getChildAt(0), R.id.tv_name);
        List<FlowerInfoHistory> saved = DataSupport.findAll(FlowerInfoHistory.class);
        // The newest history row (last in findAll) holds the flower shown on the first card, so
        // each recognition is saved.
        assertEquals(name, JsonUtils.fromJson(saved.get(saved.size() - 1).infoJson, FlowerInfo.class).name);
        // Finishing the result screen returns control to host for the next pick.
        result.finish();
        return name;
    }

    private static void longPress(View view) {
        long down = SystemClock.uptimeMillis();
        // The down event lands at (10, 10) inside the view, with its time taken from the uptime
        // clock.
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // Advances the main looper past the long-press timeout plus 200 ms, so the long-press
        // fires before the up event. For example, a 500 ms timeout idles 700 ms.
        ShadowLooper.idleMainLooper(ViewConfiguration.getLongPressTimeout() + 200, TimeUnit.MILLISECONDS);
        // The up event carries the advanced clock as its event time.
        view.dispatchTouchEvent(MotionEvent.obtain(down, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 10, 10, 0));
        // Runs whatever the up event posted.
        ShadowLooper.idleMainLooper();
    }

    private void confirm(String button) {
        // Clicks the button with this text in the most recent dialog.
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), button).performClick();
    }

    private String image(String name, int rgb) throws Exception {
        // A 64 × 64 image filled with the single colour rgb (for example 0xE02030) is saved as
        // name.png in the app's files folder, and the returned path is what Gallery lists.
        BufferedImage image = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 64; x++) image.setRGB(x, y, rgb);
        }
        File file = new File(app.getFilesDir(), name + ".png");
        ImageIO.write(image, "png", file);
        return file.getPath();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /**
     * Searches depth-first, the view itself before its children in order, and returns the first
     * match, or null when nothing matches.
     */
    private static <V extends View> V find(View view, Class<V> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                V found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /**
     * The device's images as MediaStore lists them.
     */
    public static class Gallery extends ContentProvider {
        /**
         * Kept in insertion order, which fixes the order of the cursor rows and so of the grid
         * cells after the camera.
         */
        private final List<String> paths = new ArrayList<>();

        void add(String path) {
            paths.add(path);
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            // Only the DATA column is offered, whatever projection, selection or sort order is
            // asked for.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            for (String path : paths) cursor.addRow(new Object[]{path});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // The provider is read-only: insert returns null, and delete and update report 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
