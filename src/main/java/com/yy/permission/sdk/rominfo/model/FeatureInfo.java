/*
 * Holds the parsed checks of one ROM entry as a mutable list of key, condition and value triples.
 * getItems returns the list itself, so items added later still appear in a list a caller already
 * holds.
 */
package com.yy.permission.sdk.rominfo.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The feature items of one ROM entry; a device matches the entry when every item passes.
 */
public class FeatureInfo {
    private final List<FeatureItem> items = new ArrayList<>();

    public void addItem(FeatureItem item) {
        items.add(item);
    }

    public List<FeatureItem> getItems() {
        return items;
    }

    @Override
    public String toString() {
        // The list prints through ArrayList.toString, so each item appears inside brackets in its
        // own FeatureItem format.
        return "{ FeatureInfo : mItems = " + items + " }";
    }

    /**
     * One check: the Build field, SDK_INT or "ro." system property named by key, compared with
     * value under condition.
     */
    public static class FeatureItem {
        private String key;
        private String value;
        private String condition;

        public String getKey() {
            return key;
        }

        public void setKey(String key) {
            this.key = key;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }

        public String getCondition() {
            return condition;
        }

        public void setCondition(String condition) {
            this.condition = condition;
        }

        @Override
        public String toString() {
            // Key, condition and value appear in that order, and any null field prints as "null".
            return "{ " + key + " " + condition + " " + value + " }";
        }
    }
}
