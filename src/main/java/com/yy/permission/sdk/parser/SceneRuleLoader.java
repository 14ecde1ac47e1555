/*
 * Loads the PermissionConfig for one scene and one ROM from a JSON rules file. load prefers
 * cm_cn_scenes.json in the accessibility directory and uses the bundled flashdog_scene_lib.json
 * asset when that file is absent or fails to parse. parseScene reads the root version, picks the
 * scene whose scene_id equals sceneId, fills text and base fields, then resolves the requested
 * permission ids. sceneId and romId from the constructor drive the scene lookup and every ROM
 * match. load returns null only when no source parses; a missing scene still yields a config
 * holding at most the version.
 */
package com.yy.permission.sdk.parser;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;

import com.dorvarex.flashdog.basesdk.task.BasicConfig;
import com.dorvarex.flashdog.basesdk.utils.DebugLogger;
import com.yy.permission.sdk.model.config.PermissionConfig;
import com.yy.permission.sdk.util.AccessibilityUtil;
import com.yy.permission.sdk.util.StreamUtil;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SceneRuleLoader {
    /**
     * Compared with each scene's scene_id. A scene without scene_id counts as 0, so a sceneId of 0
     * also selects such an entry.
     */
    private int sceneId;
    /**
     * Used twice: as a string key such as "7" for romId 7 inside permission objects, and as a
     * number inside each rom_ids array.
     */
    private int romId;

    public SceneRuleLoader(int sceneId, int romId) {
        this.sceneId = sceneId;
        this.romId = romId;
    }

    /**
     * Streams opened here are owned and closed by this method, not by parseScene.
     */
    public PermissionConfig load() {
        PermissionConfig config = null;
        InputStream is = null;
        try {
            String accessibilityDir = AccessibilityUtil.getAccessibilityDir();
            is = openRuleFile(accessibilityDir);
            // A missing directory or file gives null rather than an exception, so the asset is
            // opened here without passing through the catch block.
            if (null == is) {
                DebugLogger.INSTANCE.log("PermissionTest", "permission test parseRuleFile openRuleFile fail");
                is = openBundledRules();

            }
            config = parseScene(is);
        } catch (Exception e) {
            // fall back to the rules bundled in the assets, closing the stream that failed first
            try {
                if (null != is) {
                    is.close();
                }
                is = openBundledRules();
                config = parseScene(is);
            } catch (Exception e1) {
                e1.printStackTrace();
                config = null;
            }
            e.printStackTrace();
        } finally {
            // Closes whichever stream is current, which after a fallback is the bundled one.
            try {
                if (null != is) {
                    is.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return config;
    }

    /**
     * A failure to open the asset is printed and turned into null instead of an exception.
     */
    private InputStream openBundledRules() {
        Context context = BasicConfig.getInstance().getAppContext();
        AssetManager mgr = context.getResources().getAssets();
        try {
            return mgr.open("flashdog_scene_lib.json");
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * The returned FileInputStream belongs to the caller. TextUtils.isEmpty treats both null and
     * "" as no directory.
     */
    private InputStream openRuleFile(String dir) throws FileNotFoundException {
        InputStream is = null;
        if (TextUtils.isEmpty(dir)) {
            return null;
        }
        File scenesFile = new File(dir, "cm_cn_scenes.json");
        if (scenesFile.exists()) {
            is = new FileInputStream(scenesFile);
        } else {
            return null;
        }
        return is;
    }

    /**
     * Returns the first scene in array order whose id matches; later duplicates are never seen.
     */
    private JSONObject findScene(JSONArray scenes, int sceneId) throws JSONException {
        if (null == scenes) {
            return null;
        }

        for (int i = 0; i < scenes.length(); i++) {
            JSONObject scene = scenes.getJSONObject(i);
            if (null == scene)
                continue;

            int id = 0;
            if (scene.has("scene_id"))
                id = scene.getInt("scene_id");
            if (id == sceneId)
                return scene;
        }
        return null;
    }

    /**
     * Each key fills the setter named after it. An
     * absent key leaves the field as it was.
     */
    private void applyTexts(PermissionConfig config, JSONObject scene) throws JSONException {

        if (scene.has("scan_progress_text")) {
            config.setScanProgressText(scene.getString("scan_progress_text"));
        }
        if (scene.has("scan_progress_sub_text")) {
            config.setScanProgressSubText(scene.getString("scan_progress_sub_text"));
        }
        if (scene.has("fix_progress_text")) {
            config.setFixProgressText(scene.getString("fix_progress_text"));
        }
        if (scene.has("fix_progress_sub_text")) {
            config.setFixProgressSubText(scene.getString("fix_progress_sub_text"));
        }
        if (scene.has("problem_title")) {
            config.setProblemTitle(scene.getString("problem_title"));
        }

        if (scene.has("problem_sub_title")) {
            config.setProblemSubTitle(scene.getString("problem_sub_title"));
        }
        if (scene.has("problem_title_manually")) {
            config.setProblemTitleManually(scene.getString("problem_title_manually"));
        }

        if (scene.has("problem_sub_title_manually")) {
            config.setProblemSubTitleManually(scene.getString("problem_sub_title_manually"));
        }
        if (scene.has("problem_item_title_manually")) {
            config.setProblemItemTitleManually(scene.getString("problem_item_title_manually"));
        }
        if (scene.has("problem_button_text")) {
            config.setProblemButtonText(scene.getString("problem_button_text"));
        }
        if (scene.has("problem_button_text_manually")) {
            config.setProblemButtonTextManually(scene.getString("problem_button_text_manually"));
        }
        if (scene.has("success_title")) {
            config.setSuccessTitle(scene.getString("success_title"));
        }
        if (scene.has("success_sub_title")) {
            config.setSuccessSubTitle(scene.getString("success_sub_title"));
        }
        if (scene.has("success_button_text")) {
            config.setSuccessButtonText(scene.getString("success_button_text"));
        }
        if (scene.has("fail_title")) {
            config.setFailTitle(scene.getString("fail_title"));
        }
        if (scene.has("fail_sub_title")) {
            config.setFailSubTitle(scene.getString("fail_sub_title"));
        }
        if (scene.has("fail_button_text")) {
            config.setFailButtonText(scene.getString("fail_button_text"));
        }
        if (scene.has("success_auto_text")) {
            config.setSuccessAutoTexts(parseTextMap(scene.getJSONArray("success_auto_text")));
        }
        if (scene.has("fail_auto_text")) {
            config.setFailAutoTexts(parseTextMap(scene.getJSONArray("fail_auto_text")));
        }
        if (scene.has("success_manually_text")) {
            config.setSuccessManuallyTexts(parseTextMap(scene.getJSONArray("success_manually_text")));
        }
        if (scene.has("fail_manually_text")) {
            config.setFailManuallyTexts(parseTextMap(scene.getJSONArray("fail_manually_text")));
        }
        if (scene.has("manually_guide_text")) {
            config.setManuallyGuideTexts(parseTextMap(scene.getJSONArray("manually_guide_text")));
        }

        if (scene.has("product_name")) {
            config.setProductName(scene.getString("product_name"));
        }
    }

    /**
     * Builds an id-to-text map and skips entries lacking either key. A duplicate id keeps the
     * later text, so [{id:1,text:"a"},{id:1,text:"b"}] gives {1:"b"}.
     */
    private Map<Integer, String> parseTextMap(JSONArray itemList) throws JSONException {
        if (null == itemList) {
            return null;
        }

        Map<Integer, String> items = new HashMap<Integer, String>();
        for (int i = 0; i < itemList.length(); i++) {
            JSONObject item = itemList.getJSONObject(i);
            if (item.has("id") && item.has("text")) {
                items.put(item.getInt("id"), item.getString("text"));
            }
        }

        return items;
    }

    /**
     * Fills the text fields first, then the service name, description, summary, product spec and
     * the scan and UI flags.
     */
    private void applyBaseFields(PermissionConfig permissionConfig, JSONObject scene) throws JSONException {

        if (null == scene)
            return;
        applyTexts(permissionConfig, scene);
        if (scene.has("accessibility_service_name")) {
            permissionConfig.setAccessibilityServiceName(scene.getString("accessibility_service_name"));
        }

        if (scene.has("description")) {
            permissionConfig.setDescription(scene.getString("description"));
        }

        if (scene.has("miui_summary")) {
            permissionConfig.setMiuiSummary(scene.getString("miui_summary"));
        }

        // The product spec is replaced by a new map even when the array is empty, which gives an
        // empty map. Pairs lacking key or value are skipped, and a duplicate key keeps the later
        // value.
        if (scene.has("product_spec")) {

            Map<String, String> properties = new HashMap<String, String>();

            JSONArray itemList = scene.getJSONArray("product_spec");
            if (null != itemList) {
                for (int i = 0; i < itemList.length(); i++) {
                    JSONObject item = itemList.getJSONObject(i);
                    if (null != item && item.has("key") && item.has("value"))
                        properties.put(item.getString("key"), item.getString("value"));
                }
            }
            permissionConfig.setProductSpec(properties);


        }

        if (scene.has("need_scan")) {
            permissionConfig.setNeedScan(scene.getInt("need_scan"));
        }

        // Only "need_ui" has a default (1). A missing "need_scan" leaves needScan
        // unchanged.
        if (scene.has("need_ui")) {
            permissionConfig.setNeedUi(scene.getInt("need_ui"));
        } else {
            permissionConfig.setNeedUi(1);
        }
    }

    /**
     * Looks for an array under the ROM id as a string and falls back to "default_permissions" only
     * when that key is absent. The ids are copied into an int array in order. When neither key
     * exists, the requested permissions keep any earlier value.
     */
    private void applyPermissions(PermissionConfig permissionConfig, JSONObject permissionsObj) throws JSONException {

        if (null == permissionsObj)
            return;

        JSONArray defaultPers = null;
        if (permissionsObj.has(String.valueOf(romId))) {
            defaultPers = permissionsObj.getJSONArray(String.valueOf(romId));
        } else if (permissionsObj.has("default_permissions")) {
            defaultPers = permissionsObj.getJSONArray("default_permissions");
        }

        if (null == defaultPers) {
            return;
        }

        int[] permissions = new int[defaultPers.length()];
        for (int j = 0; j < defaultPers.length(); j++) {
            permissions[j] = defaultPers.getInt(j);
        }

        permissionConfig.setRequestPermissions(permissions);
    }

    /**
     * True only when rom_ids holds romId. A missing rom_ids array means no match.
     */
    private boolean matchesRom(JSONObject permission) throws JSONException {
        if (!permission.has("rom_ids"))
            return false;

        JSONArray rom_ids = permission.getJSONArray("rom_ids");
        if (null == rom_ids)
            return false;

        boolean romMatched = false;
        for (int j = 0; j < rom_ids.length(); j++) {
            if (rom_ids.getInt(j) == romId) {
                romMatched = true;
                break;
            }
        }

        return romMatched;
    }

    /**
     * Reads the whole stream as text but does not close it, leaving that to load.
     */
    private PermissionConfig parseScene(InputStream is) throws IOException, JSONException {
        PermissionConfig permissionConfig = new PermissionConfig();

        String json = StreamUtil.readStreamToString(is);
        JSONObject rootNode = new JSONObject(json);

        JSONArray scenes = null;
        JSONObject scene = null;

        if (rootNode.has("version")) {
            permissionConfig.setVersion(rootNode.getInt("version"));
        }

        // Without scene_items the config holds only the version, if one is present.
        if (!rootNode.has("scene_items")) {
            return permissionConfig;
        }

        scenes = rootNode.getJSONArray("scene_items");
        scene = findScene(scenes, sceneId);
        if (scene == null) {
            return permissionConfig;
        }

        applyBaseFields(permissionConfig, scene);

        // default permissions;
        if (scene.has("request_permissions")) {
            JSONObject permissionsObj = scene.getJSONObject("request_permissions");
            applyPermissions(permissionConfig, permissionsObj);
        }

        JSONArray permissions = null;
        // rom_items are applied after request_permissions, so a matching entry overrides the scene
        // default. When several entries match, the last one that holds a usable key wins, since
        // each goes through applyPermissions and needs ids under the ROM id string or
        // default_permissions.
        if (scene.has("rom_items")) {
            permissions = scene.getJSONArray("rom_items");
            if (null != permissions) {
                JSONObject permission = null;
                for (int i = 0; i < permissions.length(); i++) {
                    permission = permissions.getJSONObject(i);
                    if (null != permission) {
                        if (matchesRom(permission))
                            applyPermissions(permissionConfig, permission);
                    }
                }
            }
        }

        return permissionConfig;
    }
}
