/*
 * Checks OneKeyPermissionActivity for guide type 1 with overlay and accessibility both off. After
 * its scan, the manual list holds one warning row and the title names the floating-window fix;
 * closing then reports 2 once. A second instance opened while the first is alive finishes at once
 * and reports nothing. A return from settings without the overlay grant reports 3.
 */
package com.yy.permission.sdk.ui;

import android.app.Application;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.afpubg.pubg.assistant.R;
import com.yy.permission.sdk.SdkTestSupport;
import com.yy.permission.sdk.ui.view.scanresult.ScanResultAdapter;
import com.yy.permission.sdk.ui.view.scanresult.ScanResultState;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSettings;

import java.time.Duration;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OneKeyPermissionActivityTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
        // Both permissions start off, so the type 1 permission is unfixed when the scan runs.
        ShadowSettings.setCanDrawOverlays(false);
        SdkTestSupport.setAccessibility(app, false);
    }

    @Test
    public void scansListsResultsAndReportsOnce() {
        List<Integer> results = SdkTestSupport.results();
        ActivityController<OneKeyPermissionActivity> screen = SdkTestSupport.showGuide(app, 1, results);
        OneKeyPermissionActivity activity = screen.get();
        // Four seconds of main-looper time let the scan's delayed steps finish.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));

        RecyclerView manual = (RecyclerView) activity.findViewById(R.id.onekey_manual_list);
        assertEquals(View.VISIBLE, manual.getVisibility());
        ScanResultAdapter rows = (ScanResultAdapter) manual.getAdapter();
        // One row, for the single permission behind type 1.
        assertEquals(1, rows.getItemCount());
        assertEquals(ScanResultState.WARINING, rows.getItem(0).getState());
        assertEquals("Off: tap fix to open its settings", rows.getItem(0).getDescription());
        assertEquals("Turn on the floating window",
                ((TextView) activity.findViewById(R.id.onekey_title)).getText().toString());

        // Close and then destroy: the result list shows one report of 2, not one per step.
        activity.findViewById(R.id.onekey_close).performClick();
        screen.destroy();
        assertTrue(activity.isFinishing());
        assertEquals(Collections.singletonList(2), results);
    }

    @Test
    public void duplicateLaunchReportsNothingAndUnfixedManualReturnReports3() {
        List<Integer> results = SdkTestSupport.results();
        ActivityController<OneKeyPermissionActivity> screen = SdkTestSupport.showGuide(app, 1, results);

        // Built without an intent while the first screen is alive, this instance finishes during
        // create.
        ActivityController<OneKeyPermissionActivity> twice = Robolectric.buildActivity(OneKeyPermissionActivity.class).create();
        assertTrue(twice.get().isFinishing());
        twice.destroy();
        assertTrue(results.isEmpty());

        // Back from the settings page without the grant while accessibility is on.
        SdkTestSupport.setAccessibility(app, true);
        // Restarting stands for the return from settings; 3 is reported with overlay still off and
        // without any looper idling.
        screen.pause().stop().restart();
        assertEquals(Collections.singletonList(3), results);
    }
}
