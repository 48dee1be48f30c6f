package com.calrirel.flowerstore.common.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.calrirel.flowerstore.R;
import com.calrirel.flowerstore.common.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JsonUtilsTest {

    @Test
    public void memberJsonMapsToItsSerializedNamesAndPrettyPrints() {
        User user = JsonUtils.fromJson("{\"member_id\":\"7\",\"member_sex\":\"1\"}", User.class);
        assertEquals("7", user.memberId);
        assertEquals("1", user.memberSex);
        assertTrue(JsonUtils.formatJson("{\"a\":1}").contains("\n"));
        assertEquals("not json {", JsonUtils.formatJson("not json {"));
        assertEquals("花店", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
