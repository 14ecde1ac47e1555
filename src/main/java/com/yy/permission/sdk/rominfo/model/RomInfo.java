/*
 * Holds one parsed rule file: a version number, and rom items keyed by rom id in file order. The
 * map stays null when the file had no rom_items array.
 */
package com.yy.permission.sdk.rominfo.model;

import java.util.LinkedHashMap;

public class RomInfo {
    private LinkedHashMap<Integer, RomItem> romMap;
    private int version;

    public void setVersion(int i) {
        this.version = i;
    }

    public void setRomMap(LinkedHashMap<Integer, RomItem> linkedHashMap) {
        this.romMap = linkedHashMap;
    }

    public int getVersion() {
        return this.version;
    }

    public LinkedHashMap<Integer, RomItem> getRomMap() {
        return this.romMap;
    }

    @Override
    public String toString() {
        return "{ FeatureInfo : mVersion = " + this.version + " mRomMap = " + this.romMap + " }";
    }
}
