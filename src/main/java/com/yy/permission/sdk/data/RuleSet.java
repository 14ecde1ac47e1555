/*
 * Keeps one process-wide rule set per scene ID and exposes fields of the PermissionConfig that
 * SceneRuleLoader returns. Callers call create first and then load. Until load yields a config,
 * every getter gives its fallback: null for most texts and maps, an empty string for the title,
 * and 1 for the need-scan and need-UI flags. create keeps the existing instance when the scene ID
 * matches, even if the request code differs.
 */
package com.yy.permission.sdk.data;

import com.yy.permission.sdk.model.config.PermissionConfig;
import com.yy.permission.sdk.parser.SceneRuleLoader;

import java.util.Map;

/**
 * The RuleSet class manages the loading of rule values based on the scene ID
 * and provides access to individual values
 */
public class RuleSet {

    private static RuleSet instance;

    private SceneRuleLoader loader;
    private boolean ready = false;
    private PermissionConfig config;
    /**
     * Compared in create to decide whether the singleton must be rebuilt.
     */
    private int sceneId;

    private RuleSet(int sceneId, int requestCode) {
        loader = new SceneRuleLoader(sceneId, requestCode);
        this.sceneId = sceneId;
    }

    /**
     * Creates the rule set, replacing the current one when the scene ID differs
     */
    public static RuleSet create(int sceneId, int requestCode) {
        // Example: create(5, 1) then create(5, 2) returns the first instance, whose loader still
        // uses request code 1; a later create(6, 2) replaces it.
        if (instance == null) {
            instance = new RuleSet(sceneId, requestCode);
        } else if (sceneId != instance.getSceneId()) {
            instance = new RuleSet(sceneId, requestCode);
        }
        return instance;
    }

    /**
     * Gets the current instance, or null if none has been created
     */
    public static RuleSet getInstance() {
        // Returns the last instance built by create, or null before the first create.
        RuleSet rs = null;
        if (instance == null) {
            rs = null;
        } else {
            rs = instance;
        }
        return rs;
    }

    /**
     * ready never returns to false. A later failed load clears the config but ready stays true.
     */
    public boolean load() {
        // Every call reloads through the loader and overwrites config, even with null, which sends
        // all getters back to their fallbacks.
        this.config = loader.load();
        if (this.config != null) {
            this.ready = true;
        }
        return this.ready;
    }

    public int[] getIds() {
        if (config == null) return null;
        return config.getRequestPermissions();
    }

    public Map<String, String> getParams() {
        if (config == null) return null;
        return config.getProductSpec();
    }

    /**
     * Unlike the other text getters, the title falls back to an empty string instead of null.
     */
    public String getTitle() {
        return config == null
                ? ""
                : config.getTitle();
    }

    public String getScanProgressText() {
        return config == null ? null : config.getScanProgressText();
    }

    public String getScanProgressSubText() {
        return config == null ? null : config.getScanProgressSubText();
    }

    public String getFixProgressText() {
        return config == null ? null : config.getFixProgressText();
    }

    public String getFixProgressSubText() {
        return config == null ? null : config.getFixProgressSubText();
    }

    public String getProblemTitle() {
        return config == null ? null : config.getProblemTitle();
    }

    public String getProblemSubTitle() {
        return config == null ? null : config.getProblemSubTitle();
    }

    public String getProblemButtonText() {
        return config == null ? null : config.getProblemButtonText();
    }

    public String getSuccessTitle() {
        return config == null ? null : config.getSuccessTitle();
    }

    public String getSuccessSubTitle() {
        return config == null ? null : config.getSuccessSubTitle();
    }

    public String getSuccessButtonText() {
        return config == null ? null : config.getSuccessButtonText();
    }

    public String getFailTitle() {
        return config == null ? null : config.getFailTitle();
    }

    public String getFailSubTitle() {
        return config == null ? null : config.getFailSubTitle();
    }

    public String getFailButtonText() {
        return config == null ? null : config.getFailButtonText();
    }

    public String getProblemTitleManually() {
        return config == null ? null : config.getProblemTitleManually();
    }

    public String getProblemSubTitleManually() {
        return config == null ? null : config.getProblemSubTitleManually();
    }

    public String getProblemButtonTextManually() {
        return config == null ? null : config.getProblemButtonTextManually();
    }

    public String getProblemItemTitleManually() {
        return config == null ? null : config.getProblemItemTitleManually();
    }

    public Map<Integer, String> getSuccessAutoTexts() {
        return config == null ? null : config.getSuccessAutoTexts();
    }

    public Map<Integer, String> getFailAutoTexts() {
        return config == null ? null : config.getFailAutoTexts();
    }

    public Map<Integer, String> getSuccessManuallyTexts() {
        return config == null ? null : config.getSuccessManuallyTexts();
    }

    public Map<Integer, String> getFailManuallyTexts() {
        return config == null ? null : config.getFailManuallyTexts();
    }

    public Map<Integer, String> getManuallyGuideTexts() {
        return config == null ? null : config.getManuallyGuideTexts();
    }

    public String getProductName() {
        return config == null ? null : config.getProductName();
    }

    public String getMiuiSummary() {
        return config == null ? null : config.getMiuiSummary();
    }

    /**
     * The default of 1 applies both before load and after a load that returned null; getNeedUi
     * does the same.
     */
    public int getNeedScan() {
        return config == null ? 1 : config.getNeedScan();
    }

    public int getNeedUi() {
        return config == null ? 1 : config.getNeedUi();
    }

    public int getSceneId() {
        return this.sceneId;
    }
}
