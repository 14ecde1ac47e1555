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
    /**
     * Null until load succeeds, and set back to null by a later failing load.
     */
    private PermissionConfig parser;
    private int sceneId;

    private RuleSet(int sceneId, int requestCode) {
        loader = new SceneRuleLoader(sceneId, requestCode);
        this.sceneId = sceneId;
    }

    /**
     * Creates the rule set, replacing the current one when the scene ID differs
     */
    public static RuleSet create(int sceneId, int requestCode) {
        // The same scene reuses the instance even when the request code differs, so a new request
        // code alone never rebuilds the loader.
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
        RuleSet rs = null;
        if (instance == null) {
            rs = null;
        } else {
            rs = instance;
        }
        return rs;
    }

    /**
     * ready never returns to false. A later failed load clears the parser but ready stays true.
     */
    public boolean load() {
        this.parser = loader.load();
        if (this.parser != null) {
            this.ready = true;
        }
        return this.ready;
    }

    /**
     * Before a successful load, getters return null, except getTitle, which returns an empty
     * string, and the two int getters, which return 1.
     */
    public int[] getIds() {
        if (parser == null) return null;
        return parser.getRequestPermissions();
    }

    public Map<String, String> getParams() {
        if (parser == null) return null;
        return parser.getProductSpec();
    }

    /**
     * An empty string rather than null when nothing is loaded.
     */
    public String getTitle() {
        return parser == null
                ? ""
                : parser.getTitle();
    }

    public String getScanProgressText() {
        return parser == null ? null : parser.getScanProgressText();
    }

    public String getScanProgressSubText() {
        return parser == null ? null : parser.getScanProgressSubText();
    }

    public String getFixProgressText() {
        return parser == null ? null : parser.getFixProgressText();
    }

    public String getFixProgressSubText() {
        return parser == null ? null : parser.getFixProgressSubText();
    }

    public String getProblemTitle() {
        return parser == null ? null : parser.getProblemTitle();
    }

    public String getProblemSubTitle() {
        return parser == null ? null : parser.getProblemSubTitle();
    }

    public String getProblemButtonText() {
        return parser == null ? null : parser.getProblemButtonText();
    }

    public String getSuccessTitle() {
        return parser == null ? null : parser.getSuccessTitle();
    }

    public String getSuccessSubTitle() {
        return parser == null ? null : parser.getSuccessSubTitle();
    }

    public String getSuccessButtonText() {
        return parser == null ? null : parser.getSuccessButtonText();
    }

    public String getFailTitle() {
        return parser == null ? null : parser.getFailTitle();
    }

    public String getFailSubTitle() {
        return parser == null ? null : parser.getFailSubTitle();
    }

    public String getFailButtonText() {
        return parser == null ? null : parser.getFailButtonText();
    }

    public String getProblemTitleManually() {
        return parser == null ? null : parser.getProblemTitleManually();
    }

    public String getProblemSubTitleManually() {
        return parser == null ? null : parser.getProblemSubTitleManually();
    }

    public String getProblemButtonTextManually() {
        return parser == null ? null : parser.getProblemButtonTextManually();
    }

    public String getProblemItemTitleManually() {
        return parser == null ? null : parser.getProblemItemTitleManually();
    }

    public Map<Integer, String> getSuccessAutoTexts() {
        return parser == null ? null : parser.getSuccessAutoTexts();
    }

    public Map<Integer, String> getFailAutoTexts() {
        return parser == null ? null : parser.getFailAutoTexts();
    }

    public Map<Integer, String> getSuccessManuallyTexts() {
        return parser == null ? null : parser.getSuccessManuallyTexts();
    }

    public Map<Integer, String> getFailManuallyTexts() {
        return parser == null ? null : parser.getFailManuallyTexts();
    }

    public Map<Integer, String> getManuallyGuideTexts() {
        return parser == null ? null : parser.getManuallyGuideTexts();
    }

    public String getProductName() {
        return parser == null ? null : parser.getProductName();
    }

    public String getMiuiSummary() {
        return parser == null ? null : parser.getMiuiSummary();
    }

    /**
     * Defaults to 1 when no config is loaded.
     */
    public int getNeedScan() {
        return parser == null ? 1 : parser.getNeedScan();
    }

    public int getNeedUi() {
        return parser == null ? 1 : parser.getNeedUi();
    }

    /**
     * create compares this value to decide whether to replace the shared instance.
     */
    public int getSceneId() {
        return this.sceneId;
    }
}
