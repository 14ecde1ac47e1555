/*
 * Checks PermissionGuideManager. isPermissionGuideVisible for types 1, 12 and 10 is false with
 * overlay, accessibility and usage access all off, and true with all of them on. showGuide for
 * type 1 with overlay off opens the repair screen, which starts the overlay settings page for this
 * package and then the guide over it. Once the grant appears, the screen is started again with
 * fixtype 1. On its return it finishes and reports result 1 exactly once.
 */
package com.yy.permission.sdk.core;

import android.app.AppOpsManager;
import android.app.Application;
import android.app.usage.UsageStatsManager;
import android.content.Intent;
import android.os.Process;
import android.provider.Settings;

import com.yy.permission.sdk.SdkTestSupport;
import com.yy.permission.sdk.accessibilityopen.ToastTransparentActivity;
import com.yy.permission.sdk.ui.OneKeyPermissionActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowUsageStatsManager;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideManagerTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
    }

    @Test
    public void visibleOnlyWhilePermissionGranted() {
        PermissionGuideManager manager = PermissionGuideManager.getInstance(app);
        ShadowSettings.setCanDrawOverlays(false);
        SdkTestSupport.setAccessibility(app, false);
        assertFalse(manager.isPermissionGuideVisible(1));
        assertFalse(manager.isPermissionGuideVisible(12));
        assertFalse(manager.isPermissionGuideVisible(10));

        ShadowSettings.setCanDrawOverlays(true);
        SdkTestSupport.setAccessibility(app, true);
        long now = System.currentTimeMillis();
        // A usage entry for this package that spans the present, from a second ago to a minute
        // ahead.
        shadowOf(app.getSystemService(UsageStatsManager.class)).addUsageStats(UsageStatsManager.INTERVAL_BEST,
                ShadowUsageStatsManager.UsageStatsBuilder.newBuilder().setPackageName(app.getPackageName())
                        .setFirstTimeStamp(now - 1000).setLastTimeStamp(now + 60000).build());
        // With the app op also allowed, usage access reads as granted for this uid and package.
        shadowOf(app.getSystemService(AppOpsManager.class)).setMode(AppOpsManager.OPSTR_GET_USAGE_STATS,
                Process.myUid(), app.getPackageName(), AppOpsManager.MODE_ALLOWED);
        assertTrue(manager.isPermissionGuideVisible(1));
        assertTrue(manager.isPermissionGuideVisible(12));
        assertTrue(manager.isPermissionGuideVisible(10));
    }

    @Test
    public void guideOpensSettingsWithGuideAndReportsGrantOnce() {
        ShadowSettings.setCanDrawOverlays(false);
        List<Integer> results = SdkTestSupport.results();
        // showGuide has already taken the repair screen's own start from the list, so only the
        // settings and guide intents remain.
        ActivityController<OneKeyPermissionActivity> screen = SdkTestSupport.showGuide(app, 1, results);

        // The guide is started last, over the settings page.
        assertEquals(ToastTransparentActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        // getNextStartedActivity returns the most recent start, so the guide came out first and
        // the settings page comes next.
        Intent settings = shadowOf(app).getNextStartedActivity();
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, settings.getAction());
        // The package: URI limits the overlay settings page to this app.
        assertEquals("package:" + app.getPackageName(), settings.getDataString());

        // Granted on the settings page: the screen is brought back and closes with 1.
        ShadowSettings.setCanDrawOverlays(true);
        // Moving the main looper on by a second runs the work that notices the grant and starts
        // the screen again.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent back = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyPermissionActivity.class.getName(), back.getComponent().getClassName());
        // fixtype carries guide type 1; getIntExtra would give the default 0 if the extra were
        // missing.
        assertEquals(1, back.getIntExtra("fixtype", 0));
        // Pausing, stopping and restarting the screen stands for the return from settings; the
        // next 10 ms let its finish run.
        screen.pause().stop().restart();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(10));
        assertTrue(screen.get().isFinishing());
        screen.destroy();
        // Only one result, despite the restart, the finish and the destroy.
        assertEquals(Collections.singletonList(1), results);
    }
}
