/*
 * Inflates every layout in R.layout, found by reflection, in an activity given the app theme,
 * collecting each failure so one run reports them all. The last check keeps the test from passing
 * when reflection finds too few layouts, such as none at all.
 */
package com.calrirel.flowerstore.res;

import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.calrirel.flowerstore.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LayoutsTest {

    @Test
    public void everyLayoutOfTheAppInflates() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        activity.setTheme(R.style.AppTheme);
        LayoutInflater inflater = LayoutInflater.from(activity);
        List<String> failed = new ArrayList<>();
        // getFields lists the public static int ids, one per layout.
        Field[] layouts = R.layout.class.getFields();
        for (Field field : layouts) {
            try {
                // merge layouts need a parent to attach to
                inflater.inflate(field.getInt(null), new FrameLayout(activity), true);
            } catch (RuntimeException e) {
                // Records the layout's name with the exception and goes on with the next.
                failed.add(field.getName() + ": " + e);
            }
        }
        assertTrue(failed.toString(), failed.isEmpty());
        assertTrue(layouts.length >= 162);
    }
}
