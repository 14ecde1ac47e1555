/*
 * Holds the display texts and flags for one permission scene: the title and description, scan and
 * fix progress texts, the success, fail and problem screens with their manual variants,
 * integer-keyed text maps, the requested permission ids and a product spec map. Each setter stores
 * its value with no check, so null, empty and repeated values are kept as given and read back
 * unchanged. The maps and the array are kept by reference and returned the same way, so the config
 * shares them with whoever supplied or fetched them. The one setter that does not write a field of
 * this object is the accessibility service name, which goes to a static field of another class.
 */
package com.yy.permission.sdk.model.config;

import java.util.Map;

/**
 * 权限相关配置数据
 */
public class PermissionConfig {
    private String description;

    /**
     * Like every String field here, it stays null until its setter is called, since no default is
     * assigned.
     */
    private String scanProgressText;

    /**
     * Kept as an int rather than a boolean and stored without a range check, so whatever value is
     * set is what getNeedScan returns; this class gives no meaning to particular values.
     */
    private int needScan;

    /**
     * Same as needScan: a raw int passed through setNeedUi and getNeedUi unchanged.
     */
    private int needUi;

    private int version;
    /**
     * 描述TITLE
     */
    private String title;

    /**
     * The scene's success_button_text.
     */
    private String successButtonText;

    /**
     * The scene's fail_title.
     */
    private String failTitle;

    /**
     * The scene's problem_button_text.
     */
    private String problemButtonText;

    /**
     * The scene's success_title.
     */
    private String successTitle;

    /**
     * The scene's problem_item_title_manually.
     */
    private String problemItemTitleManually;

    /**
     * The scene's problem_title_manually.
     */
    private String problemTitleManually;

    /**
     * The scene's problem_button_text_manually.
     */
    private String problemButtonTextManually;

    /**
     * The scene's problem_sub_title.
     */
    private String problemSubTitle;

    /**
     * The scene's problem_sub_title_manually.
     */
    private String problemSubTitleManually;

    /**
     * The scene's success_sub_title.
     */
    private String successSubTitle;

    /**
     * The scene's fix_progress_text.
     */
    private String fixProgressText;

    /**
     * The scene's problem_title.
     */
    private String problemTitle;

    /**
     * The scene's fail_button_text.
     */
    private String failButtonText;

    /**
     * The scene's fail_sub_title.
     */
    private String failSubTitle;

    /**
     * The scene's scan_progress_sub_text.
     */
    private String scanProgressSubText;

    /**
     * The scene's miui_summary.
     */
    private String miuiSummary;

    /**
     * The scene's product_name.
     */
    private String productName;

    /**
     * The scene's fix_progress_sub_text.
     */
    private String fixProgressSubText;

    /**
     * The setter stores the caller's map itself and the getter returns that same map, so an edit
     * made on either side is seen by both, and null is kept as null.
     */
    private Map<Integer, String> successAutoTexts;

    /**
     * Held by reference like successAutoTexts; looking up a missing key yields null from the map,
     * not a default text.
     */
    private Map<Integer, String> failAutoTexts;

    /**
     * Same sharing rule as the other integer-keyed text maps.
     */
    private Map<Integer, String> successManuallyTexts;

    private Map<Integer, String> failManuallyTexts;

    /**
     * Also shared, not copied; unlike the guide model classes, nothing in this config clones its
     * collections.
     */
    private Map<Integer, String> manuallyGuideTexts;

    /**
     * setRequestPermissions keeps the caller's array and getRequestPermissions returns it, so
     * writing an element through either reference changes the config; a null array is stored and
     * returned as null.
     */
    private int[] requestPermissions;

    /**
     * String-to-String map kept by reference, shared in the same way as the integer-keyed text
     * maps.
     */
    private Map<String, String> productSpec;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /**
     * The scene's service name is the SDK-wide one, which the accessibility checks read.
     */
    public void setAccessibilityServiceName(String name) {
        // Writes a static field of the core PermissionConfig class rather than this object, so
        // every config instance sees the same value and the last call wins, even when it is made
        // on another scene's config.
        com.yy.permission.sdk.core.PermissionConfig.accessibilityServiceName = name;
    }

    public int[] getRequestPermissions() {
        return requestPermissions;
    }

    public void setRequestPermissions(int[] requestPermissions) {
        this.requestPermissions = requestPermissions;
    }

    public void setVersion(int version) {
        // Stored with no check; the field is 0 until this is called.
        this.version = version;
    }

    public void setSuccessAutoTexts(Map<Integer, String> successAutoTexts) {
        this.successAutoTexts = successAutoTexts;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setNeedScan(int needScan) {
        this.needScan = needScan;
    }

    public Map<String, String> getProductSpec() {
        return productSpec;
    }

    public void setProductSpec(Map<String, String> productSpec) {
        this.productSpec = productSpec;
    }

    public String getScanProgressText() {
        return scanProgressText;
    }

    public void setScanProgressText(String scanProgressText) {
        this.scanProgressText = scanProgressText;
    }

    public void setNeedUi(int needUi) {
        this.needUi = needUi;
    }

    public String getFixProgressText() {
        return fixProgressText;
    }

    public void setFixProgressText(String fixProgressText) {
        this.fixProgressText = fixProgressText;
    }

    public void setFailAutoTexts(Map<Integer, String> failAutoTexts) {
        this.failAutoTexts = failAutoTexts;
    }

    public void setSuccessManuallyTexts(Map<Integer, String> successManuallyTexts) {
        this.successManuallyTexts = successManuallyTexts;
    }

    public void setFailManuallyTexts(Map<Integer, String> failManuallyTexts) {
        this.failManuallyTexts = failManuallyTexts;
    }

    public void setManuallyGuideTexts(Map<Integer, String> manuallyGuideTexts) {
        this.manuallyGuideTexts = manuallyGuideTexts;
    }

    public String getProblemTitle() {
        return problemTitle;
    }

    public void setProblemTitle(String problemTitle) {
        this.problemTitle = problemTitle;
    }

    public String getProblemButtonText() {
        return problemButtonText;
    }

    public void setProblemButtonText(String problemButtonText) {
        this.problemButtonText = problemButtonText;
    }

    public String getSuccessTitle() {
        return successTitle;
    }

    public void setSuccessTitle(String successTitle) {
        this.successTitle = successTitle;
    }

    public String getSuccessButtonText() {
        return successButtonText;
    }

    public void setSuccessButtonText(String successButtonText) {
        this.successButtonText = successButtonText;
    }

    public String getFailTitle() {
        return failTitle;
    }

    public void setFailTitle(String failTitle) {
        this.failTitle = failTitle;
    }

    public String getFailButtonText() {
        return failButtonText;
    }

    public void setFailButtonText(String failButtonText) {
        this.failButtonText = failButtonText;
    }

    public String getProblemTitleManually() {
        return problemTitleManually;
    }

    public void setProblemTitleManually(String problemTitleManually) {
        this.problemTitleManually = problemTitleManually;
    }

    public String getProblemButtonTextManually() {
        return problemButtonTextManually;
    }

    public void setProblemButtonTextManually(String problemButtonTextManually) {
        this.problemButtonTextManually = problemButtonTextManually;
    }

    public String getProblemSubTitle() {
        return problemSubTitle;
    }

    public void setProblemSubTitle(String problemSubTitle) {
        this.problemSubTitle = problemSubTitle;
    }

    public String getProblemSubTitleManually() {
        return problemSubTitleManually;
    }

    public void setProblemSubTitleManually(String problemSubTitleManually) {
        this.problemSubTitleManually = problemSubTitleManually;
    }

    public String getSuccessSubTitle() {
        return successSubTitle;
    }

    public void setSuccessSubTitle(String successSubTitle) {
        this.successSubTitle = successSubTitle;
    }

    public String getFailSubTitle() {
        return failSubTitle;
    }

    public void setFailSubTitle(String failSubTitle) {
        this.failSubTitle = failSubTitle;
    }

    public String getScanProgressSubText() {
        return scanProgressSubText;
    }

    public void setScanProgressSubText(String scanProgressSubText) {
        this.scanProgressSubText = scanProgressSubText;
    }

    public String getFixProgressSubText() {
        return fixProgressSubText;
    }

    public void setFixProgressSubText(String fixProgressSubText) {
        this.fixProgressSubText = fixProgressSubText;
    }

    public String getProblemItemTitleManually() {
        return problemItemTitleManually;
    }

    public void setProblemItemTitleManually(String problemItemTitleManually) {
        this.problemItemTitleManually = problemItemTitleManually;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public void setMiuiSummary(String miuiSummary) {
        this.miuiSummary = miuiSummary;
    }

    public String getMiuiSummary() {
        return miuiSummary;
    }

    public int getNeedScan() {
        return needScan;
    }

    public int getNeedUi() {
        return needUi;
    }

    public Map<Integer, String> getSuccessAutoTexts() {
        return successAutoTexts;
    }

    public Map<Integer, String> getFailAutoTexts() {
        return failAutoTexts;
    }

    public Map<Integer, String> getSuccessManuallyTexts() {
        return successManuallyTexts;
    }

    public Map<Integer, String> getFailManuallyTexts() {
        return failManuallyTexts;
    }

    public Map<Integer, String> getManuallyGuideTexts() {
        return manuallyGuideTexts;
    }
}
