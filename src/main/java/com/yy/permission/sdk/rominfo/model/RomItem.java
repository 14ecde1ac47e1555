/*
 * One rom entry of the rule file: an id, a name read only by toString, and the feature list whose
 * items must all match before RomInfoManager.detectRomId returns this id.
 */
package com.yy.permission.sdk.rominfo.model;

public class RomItem {
    private FeatureInfo featureInfo;
    private int romId;
    private String romName;

    public void setRomId(int i) {
        this.romId = i;
    }

    public void setRomName(String str) {
        this.romName = str;
    }

    public void setFeatureInfo(FeatureInfo featureInfo2) {
        this.featureInfo = featureInfo2;
    }

    public int getRomId() {
        return this.romId;
    }

    public FeatureInfo getFeatureInfo() {
        return this.featureInfo;
    }

    @Override
    public String toString() {
        return "{ RomItem : mId = " + this.romId + " mName = " + this.romName + " mFeatureInfo = " + this.featureInfo + " }";
    }
}
