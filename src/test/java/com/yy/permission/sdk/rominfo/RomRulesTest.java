/*
 * Checks how the permission SDK identifies the ROM and which rules it loads.
 * RomInfoManager.getRomId reads build values and system properties, or a rule file in the app's
 * permission_sdk directory when one is written there. RuleConfigLoader.load gives the guide
 * actions for a ROM id. RuleSet.create gives a scene's permission ids and texts.
 */
package com.yy.permission.sdk.rominfo;

import android.app.Application;

import com.yy.permission.sdk.SdkTestSupport;
import com.yy.permission.sdk.data.RuleConfigLoader;
import com.yy.permission.sdk.data.RuleSet;
import com.yy.permission.sdk.data.SdkSetting;
import com.yy.permission.sdk.model.guide.GuideAction;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowSystemProperties;

import java.io.File;
import java.nio.file.Files;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class RomRulesTest {
    private Application app;

    @Before
    public void setUp() throws Exception {
        app = SdkTestSupport.setUp();
    }

    /**
     * Resets the singletons each time, so a new RomInfoManager reads the properties as they stand
     * at the call.
     */
    private int romId() throws Exception {
        SdkTestSupport.setUp();
        return RomInfoManager.getInstance(app).getRomId(false);
    }

    @Test
    public void romIdFromBuildValuesAndSystemProperties() throws Exception {
        // With no overrides the id is 902.
        assertEquals(902, romId());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        assertEquals(6, romId());
        ShadowSystemProperties.override("ro.miui.ui.version.name", "");
        ShadowBuild.setManufacturer("samsung");
        // With the manufacturer changed, the id is 8.
        assertEquals(8, romId());
    }

    @Test
    public void romFileWithExtraFieldsReadAfterABadOne() throws Exception {
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V12");
        File file = new File(app.getDir("permission_sdk", 0), "cm_cn_permission.json");
        // A file whose version is a string gives 902, even with the V12 property that gave 6 on
        // its own.
        Files.write(file.toPath(), "{\"version\": \"one\"}".getBytes());
        RomInfoManager manager = RomInfoManager.getInstance(app);
        assertEquals(902, manager.getRomId(false));
        Files.write(file.toPath(), ("{\"version\": 1, \"date\": \"2019\", \"rom_items\": [{\"rom_id\": 6, \"os\": [1], "
                + "\"feature_items\": [{\"key\": \"ro.miui.ui.version.name\", \"value\": \"V\", \"condition\": \"lfm\", "
                + "\"note\": {}}]}]}").getBytes());
        // The same manager reads the rewritten file on the next call; unknown fields such as note
        // do not stop it. The feature item's value V under condition lfm matches the V12 property,
        // giving rom 6.
        assertEquals(6, manager.getRomId(false));
    }

    @Test
    public void romRulesFallBackTo902() {
        // SdkSetting is initialised with the app before the loader reads rules.
        SdkSetting.init(app);
        RuleConfigLoader loader = RuleConfigLoader.getInstance();
        loader.load(6);
        GuideAction miuiOverlay = loader.getRules().get(0);
        assertEquals("Display pop-up windows", miuiOverlay.getName());
        // The first rule for rom 6 opens an intent with this action, carrying the app's package
        // name as extra_pkgname.
        assertEquals("miui.intent.action.APP_PERM_EDITOR", miuiOverlay.getIntent().createIntent().getAction());
        assertEquals(app.getPackageName(), miuiOverlay.getIntent().createIntent().getStringExtra("extra_pkgname"));

        loader.load(3);
        List<GuideAction> rules = loader.getRules();
        assertEquals("Display over other apps", rules.get(0).getName());
        // Rom 3 yields three rules.
        assertEquals(3, rules.size());
    }

    @Test
    public void sceneGivesItsPermissionsAndTexts() {
        RuleSet scene = RuleSet.create(12, 902);
        scene.load();
        assertArrayEquals(new int[]{12}, scene.getIds());
        assertEquals("Turn on accessibility", scene.getProblemTitleManually());
        // Fail texts are keyed by permission id, here 12.
        assertEquals("Off: tap fix to open its settings", scene.getFailManuallyTexts().get(12));
    }
}
