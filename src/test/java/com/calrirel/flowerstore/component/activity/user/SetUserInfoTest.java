/*
 * Robolectric tests of the profile screen against the test server. The first opens it from the
 * mine tab of a logged-in member, sets a new avatar through the picture picker, changes nickname,
 * sex and introduction, saves, and reopens it to see the saved values. The second checks that a
 * blank nickname is refused. Results are checked both in the member row of the server's state and
 * in what the screen shows. drag feeds the sex wheel a raw touch gesture.
 */
package com.calrirel.flowerstore.component.activity.user;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.google.gson.JsonObject;
import com.luck.picture.lib.PictureSelectorActivity;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import shopserver.Json;

/**
 * J6: edit the profile (avatar, nickname, sex, introduction) from the mine tab.
 */
public class SetUserInfoTest extends ShopTest {

    @Test
    public void editsTheProfileAndShowsItAgain() {
        // Granted before the picker opens, so it finds the storage and camera permissions already
        // held.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA);
        // Logs in before the app starts, so the mine tab opens showing the member.
        login("lily", "123456");
        MainActivity main = startApp();
        press(main, "个人中心");
        press(main, "lily");
        SetUserInfoActivity info = next(main, SetUserInfoActivity.class);
        // The three fields are joined with spaces so they can be compared in one string.
        assertEquals("莉莉 女 爱花的人", text(info, R.id.et_username) + " " + text(info, R.id.tv_sex) + " " + text(info, R.id.et_introduce));

        // the avatar: a photo taken in the picker, cropped, and handed back to the screen
        press(info, "头像");
        // The picker is launched by hand with the intent the profile screen started for a result,
        // and its result is later handed back to that same request.
        Intent pick = shadowOf(info).getNextStartedActivityForResult().intent;
        PictureSelectorActivity picker = launch(PictureSelectorActivity.class, pick);
        // The picker's content root holds a layout whose second child is the picture grid; item 0
        // is clicked.
        ViewGroup grid = (ViewGroup) ((ViewGroup) picker.findViewById(android.R.id.content)).getChildAt(0);
        ((GridView) grid.getChildAt(1)).performItemClick(null, 0, 0);
        shadowOf(info).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
        waitFor("the upload", () -> ShadowToast.showedToast("上传成功"));
        // Member 1 is lily; her avatar URL on the server must match the logged-in user's.
        JsonObject lily = server.state().find("members", "member_id", "1");
        String avatar = Json.str(lily, "member_avatar");
        assertEquals(avatar, app.getCurrentUser().memberAvatar);
        // The part after the last slash of the avatar URL is the file name, which must be among
        // the server's stored files; for a/b/c.jpg that is c.jpg.
        assertTrue(server.state().files.containsKey(avatar.substring(avatar.lastIndexOf('/') + 1)));

        type(info, R.id.et_username, "莉莉花");
        press(info, "性别");
        // Drags the sex wheel of the latest popup 40 dp, turned into pixels by the screen density;
        // the asserts below show the choice moves to the value stored as 1.
        drag(latestPopup().findViewById(R.id.pv_single), 40 * app.getResources().getDisplayMetrics().density);
        type(info, R.id.et_introduce, "只种向日葵");
        press(info, "保存");
        waitFor("the save", info::isFinishing);
        // The server row must hold the new nickname, the sex code and the introduction.
        assertEquals("莉莉花 1 只种向日葵", Json.str(lily, "nick_name") + " " + Json.str(lily, "member_sex") + " " + Json.str(lily, "resume"));

        // Reopening from the mine tab shows the saved values, with sex code 1 shown as its label.
        press(main, "lily");
        SetUserInfoActivity again = next(main, SetUserInfoActivity.class);
        assertEquals("莉莉花 男 只种向日葵", text(again, R.id.et_username) + " " + text(again, R.id.tv_sex) + " " + text(again, R.id.et_introduce));
    }

    @Test
    public void anEmptyNicknameIsRefused() {
        login("lily", "123456");
        SetUserInfoActivity info = launch(SetUserInfoActivity.class);
        // A single space is refused like an empty field, and the screen stays open.
        type(info, R.id.et_username, " ");
        press(info, "保存");
        assertEquals("昵称不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(info.isFinishing());
    }

    /**
     * Sends down, move and up at the same x, 50 ms apart, with the move and up dy pixels below the
     * down point; a positive dy drags downward.
     */
    private static void drag(View view, float dy) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, 100, 100 + dy, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 100, 100 + dy, 0));
    }
}
