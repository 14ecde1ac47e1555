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
    private String manufacturer;

    private String model;

    private int romVersion;

    private int androidVersion;

    private int sdkVersion;
    /**
     * 描述TITLE
     */
    private String title;

    /**
     * 描述SUBTITLE
     */
    private String subtitle;

    /**
     * 描述CAPTION
     */
    private String caption;

    /**
     * 描述MESSAGE
     */
    private String message;

    /**
     * 描述TIP
     */
    private String tip;

    /**
     * 描述HINT
     */
    private String hint;

    /**
     * 描述CANCEL
     */
    private String cancel;

    /**
     * 描述NOTICE
     */
    private String notice;

    /**
     * 描述BUTTON
     */
    private String button;

    /**
     * 描述CONFIRM
     */
    private String confirm;

    /**
     * 描述WARNING
     */
    private String warning;

    /**
     * 描述CONTENT
     */
    private String content;

    /**
     * 描述label
     */
    private String label;

    /**
     * 描述HEADING
     */
    private String heading;

    /**
     * 描述footer
     */
    private String footer;

    /**
     * 描述BRAND
     */
    private String brand;

    /**
     * 描述SUMMARY
     */
    private String summary;

    /**
     * 描述PROMPT
     */
    private String prompt;

    /**
     * 描述DESCRIPTION
     */
    private String description;

    /**
     * The id maps are kept by reference, so later changes to a map passed in show through this
     * config.
     */
    private Map<Integer, String> titlesById;

    private Map<Integer, String> summariesById;

    private Map<Integer, String> messagesById;

    private Map<Integer, String> buttonsById;

    private Map<Integer, String> labelsById;

    /**
     * The array is returned as is, so writing to its elements changes this config.
     */
    private int[] iconIds;

    /**
     * Shared by reference with whoever set it or read it.
     */
    private Map<String, String> properties;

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

    public int[] getIconIds() {
        return iconIds;
    }

    public void setIconIds(int[] iconIds) {
        this.iconIds = iconIds;
    }

    public void setSdkVersion(int sdkVersion) {
        this.sdkVersion = sdkVersion;
    }

    public void setTitlesById(Map<Integer, String> titlesById) {
        this.titlesById = titlesById;
    }

    public void setManufacturer(String manufacturer) {
        this.manufacturer = manufacturer;
    }

    public void setRomVersion(int romVersion) {
        this.romVersion = romVersion;
    }

    public Map<String, String> getProperties() {
        return properties;
    }

    public void setProperties(Map<String, String> properties) {
        this.properties = properties;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public void setAndroidVersion(int androidVersion) {
        this.androidVersion = androidVersion;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setSummariesById(Map<Integer, String> summariesById) {
        this.summariesById = summariesById;
    }

    public void setMessagesById(Map<Integer, String> messagesById) {
        this.messagesById = messagesById;
    }

    public void setButtonsById(Map<Integer, String> buttonsById) {
        this.buttonsById = buttonsById;
    }

    public void setLabelsById(Map<Integer, String> labelsById) {
        this.labelsById = labelsById;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getTip() {
        return tip;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getCaption() {
        return caption;
    }

    public void setCaption(String caption) {
        this.caption = caption;
    }

    public String getHeading() {
        return heading;
    }

    public void setHeading(String heading) {
        this.heading = heading;
    }

    public String getCancel() {
        return cancel;
    }

    public void setCancel(String cancel) {
        this.cancel = cancel;
    }

    public String getNotice() {
        return notice;
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getButton() {
        return button;
    }

    public void setButton(String button) {
        this.button = button;
    }

    public String getConfirm() {
        return confirm;
    }

    public void setConfirm(String confirm) {
        this.confirm = confirm;
    }

    public String getWarning() {
        return warning;
    }

    public void setWarning(String warning) {
        this.warning = warning;
    }

    public String getFooter() {
        return footer;
    }

    public void setFooter(String footer) {
        this.footer = footer;
    }

    public String getBrand() {
        return brand;
    }

    public void setBrand(String brand) {
        this.brand = brand;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getHint() {
        return hint;
    }

    public void setHint(String hint) {
        this.hint = hint;
    }

    public String getPrompt() {
        return prompt;
    }

    public void setPrompt(String prompt) {
        this.prompt = prompt;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public int getRomVersion() {
        return romVersion;
    }

    public int getAndroidVersion() {
        return androidVersion;
    }

    public Map<Integer, String> getTitlesById() {
        return titlesById;
    }

    public Map<Integer, String> getSummariesById() {
        return summariesById;
    }

    public Map<Integer, String> getMessagesById() {
        return messagesById;
    }

    public Map<Integer, String> getButtonsById() {
        return buttonsById;
    }

    public Map<Integer, String> getLabelsById() {
        return labelsById;
    }
}
