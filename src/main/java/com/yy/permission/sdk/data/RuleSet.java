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
        return parser.getIconIds();
    }

    public Map<String, String> getParams() {
        if (parser == null) return null;
        return parser.getProperties();
    }

    /**
     * An empty string rather than null when nothing is loaded.
     */
    public String getTitle() {
        return parser == null
                ? ""
                : parser.getTitle();
    }

    public String getSubtitle() {
        return parser == null ? null : parser.getModel();
    }

    public String getButtonText() {
        return parser == null ? null : parser.getBrand();
    }

    public String getDescription() {
        return parser == null ? null : parser.getContent();
    }

    public String getFooter() {
        return parser == null ? null : parser.getDescription();
    }

    public String getHint() {
        return parser == null ? null : parser.getLabel();
    }

    public String getLabel() {
        return parser == null ? null : parser.getButton();
    }

    public String getImageUrl() {
        return parser == null ? null : parser.getMessage();
    }

    public String getIconUrl() {
        return parser == null ? null : parser.getTip();
    }

    public String getHelpUrl() {
        return parser == null ? null : parser.getWarning();
    }

    public String getWarning() {
        return parser == null ? null : parser.getSubtitle();
    }

    public String getNote() {
        return parser == null ? null : parser.getCaption();
    }

    public String getTip() {
        return parser == null ? null : parser.getFooter();
    }

    public String getAction() {
        return parser == null ? null : parser.getHeading();
    }

    public String getLink() {
        return parser == null ? null : parser.getCancel();
    }

    public String getDetail() {
        return parser == null ? null : parser.getConfirm();
    }

    public String getTag() {
        return parser == null ? null : parser.getNotice();
    }

    public String getExtra() {
        return parser == null ? null : parser.getHint();
    }

    public Map<Integer, String> getStepTexts() {
        return parser == null ? null : parser.getTitlesById();
    }

    public Map<Integer, String> getVendorTexts() {
        return parser == null ? null : parser.getSummariesById();
    }

    public Map<Integer, String> getBrandTexts() {
        return parser == null ? null : parser.getMessagesById();
    }

    public Map<Integer, String> getModelTexts() {
        return parser == null ? null : parser.getButtonsById();
    }

    public Map<Integer, String> getVersionTexts() {
        return parser == null ? null : parser.getLabelsById();
    }

    public String getCode() {
        return parser == null ? null : parser.getPrompt();
    }

    public String getToken() {
        return parser == null ? null : parser.getSummary();
    }

    /**
     * Defaults to 1 when no config is loaded.
     */
    public int getRuleCount() {
        return parser == null ? 1 : parser.getRomVersion();
    }

    public int getVersion() {
        return parser == null ? 1 : parser.getAndroidVersion();
    }

    /**
     * create compares this value to decide whether to replace the shared instance.
     */
    public int getSceneId() {
        return this.sceneId;
    }
}
