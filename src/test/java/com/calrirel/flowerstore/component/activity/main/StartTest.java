package com.calrirel.flowerstore.component.activity.main;

import static org.junit.Assert.assertTrue;

import android.os.SystemClock;

import com.calrirel.flowerstore.ShopTest;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends ShopTest {

    @Test
    public void firstRunGoesThroughTheGuideToTheMainTabs() {
        SplashActivity splash = launch(SplashActivity.class);
        ShadowLooper.idleMainLooper(2100, TimeUnit.MILLISECONDS);
        GuideActivity guide = next(splash, GuideActivity.class);
        System.out.println("GUIDE: " + screen(guide));
    }
}
