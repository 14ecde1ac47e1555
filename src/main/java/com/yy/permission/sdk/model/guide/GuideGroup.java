/*
 * Holds a group type and a list of guide actions, copying the actions on the way in and again on
 * the way out so that the group and its callers do not share GuideAction objects.
 */
package com.yy.permission.sdk.model.guide;

import java.util.ArrayList;
import java.util.List;

/**
 * 引导组
 */

public class GuideGroup {
    /**
     * 引导组类型
     */
    private int groupType;
    /**
     * 引导组数据
     */
    private List<GuideAction> items;

    /**
     * Get guide items.
     *
     * @return the guide item list
     */
    public List<GuideAction> getItems() {
        // A group whose items were never set returns null, not an empty list.
        if (items == null) {
            return null;
        }
        List<GuideAction> tempItems = new ArrayList<>();
        for (GuideAction guideAction : items) {
            if (guideAction == null) {
                continue;
            }
            tempItems.add((GuideAction) guideAction.clone());
        }

        return tempItems;
    }

    /**
     * Sets guide items.
     *
     * @param items the guide item list
     */
    public void setItems(List<GuideAction> items) {
        if (items != null) {
            this.items = new ArrayList<>();
            for (GuideAction guideAction : items) {
                if (guideAction == null) {
                    continue;
                }
                // Null entries are dropped, and a null list leaves the current items in place;
                // each clone still shares its guideTexts list with the original.
                this.items.add((GuideAction) guideAction.clone());
            }
        }
    }
    /**
     * 设置引导组类型
     * @param groupType 引导组类型
     */
    public void setGroupType(int groupType) {
        this.groupType = groupType;
    }
}
