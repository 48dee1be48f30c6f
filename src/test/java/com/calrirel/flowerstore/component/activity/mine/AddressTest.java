/*
 * Checks the address list reached from the mine tab against the addresses the server stored.
 * openAddresses logs in and opens the list. fill types a name and phone; when a province is given
 * it also picks province, city and county in turn from the latest popup and types a street. It
 * then saves and waits for the form to finish. address reads a stored row by its id. One test
 * adds, edits, sets the default and deletes; the other starts with no addresses and shows that the
 * first one added becomes the default.
 */
package com.calrirel.flowerstore.component.activity.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.ShopTest;
import com.calrirel.flowerstore.component.activity.main.MainActivity;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * J18: addresses from the mine tab (on a tall screen, so the whole list is laid out).
 */
@Config(qualifiers = "h1000dp")
public class AddressTest extends ShopTest {

    private AddressActivity openAddresses(String account, String password) {
        login(account, password);
        MainActivity main = launch(MainActivity.class);
        openTab(main, "个人中心");
        main.findViewById(R.id.siv_address).performClick();
        return next(main, AddressActivity.class);
    }

    /**
     * Fills the add/edit form (area through the picker when province is given) and saves it.
     */
    private void fill(AddAddressActivity form, String name, String phone, String province, String city, String county) {
        ((EditText) form.findViewById(R.id.et_name)).setText(name);
        ((EditText) form.findViewById(R.id.et_phone)).setText(phone);
        // With no province the area picker is not touched, so an edit keeps the stored area, as
        // the later area_info check shows.
        if (province != null) {
            form.findViewById(R.id.tv_area).performClick();
            // Each level loads after the previous pick, so the popup is waited on until it shows
            // the name, and only then tapped.
            for (String area : new String[]{province, city, county}) {
                waitFor(area, () -> texts(latestPopup()).contains(area));
                tapItem(latestPopup(), area);
            }
            ((EditText) form.findViewById(R.id.et_address)).setText("篆新农贸市场1号");
        }
        form.findViewById(R.id.tv_save).performClick();
        // The form finishes only after a save, so isFinishing marks the save as done.
        waitFor("saved", form::isFinishing);
    }

    private JsonObject address(String id) {
        return server.state().find("addresses", "address_id", id);
    }

    @Test
    public void addEditMakeDefaultAndDelete() {
        AddressActivity list = openAddresses("lily", "123456");
        View root = list.getWindow().getDecorView();
        waitFor("list", () -> screen(list).contains("莉莉妈妈"));
        assertTrue(screen(list).contains("莉莉 | 13800000001 | 默认 | 云南省 昆明市 呈贡区 斗南街道花卉大道88号"));

        list.findViewById(R.id.ll_add_address).performClick();
        fill(next(list, AddAddressActivity.class), "小王", "13700000000", "云南省", "昆明市", "五华区");
        waitFor("added", () -> screen(list).contains("小王"));
        // Two addresses existed before, so the new one gets id 3. Its area ids, area text, street
        // and default flag are joined with "|" so that one comparison checks them all.
        JsonObject added = address("3");
        assertEquals("1|101|云南省 昆明市 五华区|篆新农贸市场1号|0", String.join("|", added.get("area_id").getAsString(),
                added.get("city_id").getAsString(), added.get("area_info").getAsString(), added.get("address").getAsString(),
                added.get("is_default").getAsString()));

        // The edit button is taken from the row holding the new name, and it opens the form with
        // that address filled in.
        rowOf(withText(root, "小王"), R.id.tv_edit).findViewById(R.id.tv_edit).performClick();
        AddAddressActivity edit = next(list, AddAddressActivity.class);
        assertTrue(screen(edit).contains("编辑地址"));
        fill(edit, "小王二", "13700000000", null, null, null);
        waitFor("edited", () -> screen(list).contains("小王二"));
        assertEquals("云南省 昆明市 五华区", address("3").get("area_info").getAsString());

        // Checking default on the new address moves the flag: it becomes "1" on address 3 and "0"
        // on address 1.
        rowOf(withText(root, "小王二"), R.id.cb_default).findViewById(R.id.cb_default).performClick();
        waitFor("default", () -> "1".equals(address("3").get("is_default").getAsString())
                && screen(list).contains("小王二 | 13700000000 | 默认"));
        assertEquals("0", address("1").get("is_default").getAsString());

        // deleting the first address moves the rows up; binding them sets no default
        rowOf(withText(root, "莉莉"), R.id.tv_delete).findViewById(R.id.tv_delete).performClick();
        withText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "立即删除").performClick();
        waitFor("deleted", () -> !texts(root).contains("莉莉"));
        assertNull(address("1"));
        // Reopening the list reads it from the server again, showing that the new default stayed
        // and that address 2 is still not the default.
        AddressActivity again = launch(AddressActivity.class);
        waitFor("reloaded", () -> screen(again).contains("莉莉妈妈"));
        assertTrue(screen(again).contains("小王二 | 13700000000 | 默认"));
        assertEquals("0", address("2").get("is_default").getAsString());
    }

    @Test
    public void aMemberWithoutAddressesAddsAFirstOneThatBecomesTheDefault() {
        AddressActivity list = openAddresses("13800000002", "654321");
        waitFor("empty", () -> screen(list).contains("您还没有收货地址"));
        list.findViewById(R.id.tv_add).performClick();
        fill(next(list, AddAddressActivity.class), "小王", "13800000002", "云南省", "大理白族自治州", "大理市");
        waitFor("listed", () -> screen(list).contains("默认"));
        // The new address is stored under the logged-in member's id, 2.
        assertEquals("2", server.state().find("addresses", "true_name", "小王").get("member_id").getAsString());
    }
}
