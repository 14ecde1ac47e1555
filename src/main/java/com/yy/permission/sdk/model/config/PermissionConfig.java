package com.yy.permission.sdk.model.config;

import java.util.Map;

/**
 * 权限相关配置数据
 */
public class PermissionConfig {
    /**
     * Plain holder with no copying: unlike the guide models, its setters store and its getters
     * return the caller's objects.
     */
    private String description;

    private String scanProgressText;

    private int needScan;

    private int needUi;

    private int version;
    /**
     * 描述TITLE
     */
    private String title;

    /**
     * 描述SUBTITLE
     */
    private String successButtonText;

    /**
     * 描述CAPTION
     */
    private String failTitle;

    /**
     * 描述MESSAGE
     */
    private String problemButtonText;

    /**
     * 描述TIP
     */
    private String successTitle;

    /**
     * 描述HINT
     */
    private String problemItemTitleManually;

    /**
     * 描述CANCEL
     */
    private String problemTitleManually;

    /**
     * 描述NOTICE
     */
    private String problemButtonTextManually;

    /**
     * 描述BUTTON
     */
    private String problemSubTitle;

    /**
     * 描述CONFIRM
     */
    private String problemSubTitleManually;

    /**
     * 描述WARNING
     */
    private String successSubTitle;

    /**
     * 描述CONTENT
     */
    private String fixProgressText;

    /**
     * 描述label
     */
    private String problemTitle;

    /**
     * 描述HEADING
     */
    private String failButtonText;

    /**
     * 描述footer
     */
    private String failSubTitle;

    /**
     * 描述BRAND
     */
    private String scanProgressSubText;

    /**
     * 描述SUMMARY
     */
    private String miuiSummary;

    /**
     * 描述PROMPT
     */
    private String productName;

    /**
     * 描述DESCRIPTION
     */
    private String fixProgressSubText;

    /**
     * The id maps are kept by reference, so later changes to a map passed in show through this
     * config.
     */
    private Map<Integer, String> successAutoTexts;

    private Map<Integer, String> failAutoTexts;

    private Map<Integer, String> successManuallyTexts;

    private Map<Integer, String> failManuallyTexts;

    private Map<Integer, String> manuallyGuideTexts;

    /**
     * The array is returned as is, so writing to its elements changes this config.
     */
    private int[] requestPermissions;

    /**
     * Shared by reference with whoever set it or read it.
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
        com.yy.permission.sdk.core.PermissionConfig.accessibilityServiceName = name;
    }

    public int[] getRequestPermissions() {
        return requestPermissions;
    }

    public void setRequestPermissions(int[] requestPermissions) {
        this.requestPermissions = requestPermissions;
    }

    public void setVersion(int version) {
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
