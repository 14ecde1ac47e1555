/*
 * Helpers shared by the permission SDK tests. setUp uses reflection to null the static instance
 * field of each listed SDK class, so the next getInstance builds a new object; it then initialises
 * BasicConfig with the app. setAccessibility writes the two secure settings that the platform
 * reads for enabled services. showGuide drives PermissionGuideManager.showGuide and returns the
 * OneKeyPermissionActivity it started, already set up. results() gives the list that showGuide
 * records into.
 */
package com.yy.permission.sdk;

import android.app.Application;
import android.content.Intent;
import android.provider.Settings;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.yy.permission.sdk.core.PermissionGuideManager;
import com.yy.permission.sdk.ui.OneKeyPermissionActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/**
 * The app's context for the SDK, fresh SDK singletons for each test, and the device's switches.
 */
public class SdkTestSupport {
    /**
     * Class name of the app's accessibility service, joined to the package name with a slash, as
     * ENABLED_ACCESSIBILITY_SERVICES expects.
     */
    public static final String SERVICE = "com.fb.gameassist.accessibility.GameAssistAccessibilityService";

    public static Application setUp() throws Exception {
        // Names are relative to com.yy.permission.sdk, and each class must declare a static field
        // named instance; otherwise Class.forName or getDeclaredField throws and setUp fails.
        String[] singletons = {"core.PermissionGuideManager", "ui.FixManager", "messenger.SettingMessenger",
                "PermissionMonitor", "data.RuleSet", "data.RuleConfigLoader", "rominfo.RomInfoManager",
                "rominfo.RomInfoParser", "data.SdkSetting"};
        for (String name : singletons) {
            java.lang.reflect.Field field = Class.forName("com.yy.permission.sdk." + name).getDeclaredField("instance");
            field.setAccessible(true);
            // A null receiver sets the static field.
            field.set(null, null);
        }
        Application app = RuntimeEnvironment.getApplication();
        BasicConfig.getInstance().init(app);
        return app;
    }

    public static void setAccessibility(Application app, boolean on) {
        Settings.Secure.putInt(app.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, on ? 1 : 0);
        // Turning accessibility off clears the list of enabled services.
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                on ? app.getPackageName() + "/" + SERVICE : "");
    }

    /**
     * Asks for the guide of that permission as the app does and opens the repair screen it starts.
     */
    public static ActivityController<OneKeyPermissionActivity> showGuide(Application app, int type, List<Integer> results) {
        PermissionGuideManager.getInstance(app).showGuide(type, "tool_gfx", new PermissionGuideManager.OnResultListener() {
            @Override
            public void onResult(int result) {
                results.add(result);
            }
        });
        // Runs the main-looper work so that the start of the repair screen is recorded before it
        // is read.
        shadowOf(getMainLooper()).idle();
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(OneKeyPermissionActivity.class.getName(), intent.getComponent().getClassName());
        // setup() takes the activity through create, start and resume with the started intent, so
        // the activity sees the guide request.
        return Robolectric.buildActivity(OneKeyPermissionActivity.class, intent).setup();
    }

    public static List<Integer> results() {
        // A new mutable list for each test; onResult appends each reported result to it.
        return new ArrayList<>();
    }
}
