/*
 * Holds the guide tip lines that PermissionGuide hands to GuideViewManager for display.
 */
package com.yy.permission.sdk.data;

import java.util.List;

public class GuideTexts {
    /**
     * 提示列表
     */
    private List<CharSequence> texts;

    public List<CharSequence> getTexts() {
        return texts;
    }

    public void setTexts(List<CharSequence> texts) {
        this.texts = texts;
    }
}
