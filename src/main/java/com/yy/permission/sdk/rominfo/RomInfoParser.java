/*
 * Loads the ROM rule set from JSON and keeps it for RomInfoManager. loadRomInfo first tries a
 * rules file in the SDK's private directory and falls back to a file opened through the context.
 * It then streams the document with JsonReader into RomInfo, RomItem and FeatureInfo objects. The
 * state field records progress so that a load in progress is not restarted, and romInfo is set
 * only after the whole document has parsed. getRomInfo triggers loading lazily while no rules are
 * held.
 */
package com.yy.permission.sdk.rominfo;

import android.content.Context;
import android.util.JsonReader;

import com.yy.permission.sdk.rominfo.model.FeatureInfo;
import com.yy.permission.sdk.rominfo.model.RomInfo;
import com.yy.permission.sdk.rominfo.model.RomItem;
import com.yy.permission.sdk.util.AccessibilityUtil;
import com.yy.permission.sdk.util.FileUtil;

import java.io.IOException;
import java.util.LinkedHashMap;

public class RomInfoParser {
    private static RomInfoParser instance;
    private Context context;
    private String TAG = "RomInfoParser";
    private RomInfo romInfo;
    private int state = ParseState.IDLE;

    /**
     * Lazy singleton with no locking, and the first context passed is the one kept.
     */
    public static RomInfoParser getInstance(Context context) {
        if (instance != null) {
            return instance;
        }
        instance = new RomInfoParser(context);
        return instance;
    }

    private RomInfoParser(Context context) {
        this.context = context;
    }

    private RomInfoParser() {
    }

    /**
     * Returns null when loading failed. While romInfo stays null, each call goes through
     * loadRomInfo again.
     */
    public RomInfo getRomInfo() {
        if (this.romInfo == null) {
            loadRomInfo();
        }
        return this.romInfo;
    }

    protected int loadRomInfo() {
        // Returns early only for READY or LOADING, so a call made while a parse is under way does
        // not start a second one. Any other state starts a fresh load.
        if (this.state == ParseState.READY || this.state == ParseState.LOADING) {
            return this.state;
        }
        // Cleared first so that a failed reload leaves no earlier rules visible.
        this.romInfo = null;
        this.state = ParseState.LOADING;
        // The file in the permission_sdk directory takes precedence, and rom_info_data.json is
        // read only when that one cannot be opened.
        JsonReader openJsonReader = FileUtil.openJsonReader(AccessibilityUtil.getAccessibilityDir(), "cm_cn_permission.json");
        if (openJsonReader == null) {
            openJsonReader = FileUtil.openJsonReader(this.context, "rom_info_data.json");
        }
        if (openJsonReader == null) {
            this.state = ParseState.FAILED;
            return this.state;
        }
        try {
            // Expected shape: {"version": n, "rom_items": [{"rom_id": n, "rom_name": s,
            // "feature_items": [{"key": s, "value": s, "condition": s}]}]}. Other fields at any
            // level are skipped.
            openJsonReader.beginObject();
            RomInfo romInfo2 = new RomInfo();
            while (openJsonReader.hasNext()) {
                String nextName = openJsonReader.nextName();
                if ("version".equals(nextName)) {
                    romInfo2.setVersion(openJsonReader.nextInt());
                } else if ("rom_items".equals(nextName)) {
                    // A file without rom_items leaves the map on RomInfo null.
                    openJsonReader.beginArray();
                    LinkedHashMap<Integer, RomItem> linkedHashMap = new LinkedHashMap<>();
                    while (openJsonReader.hasNext()) {
                        openJsonReader.beginObject();
                        RomItem romItem = new RomItem();
                        while (openJsonReader.hasNext()) {
                            String nextName2 = openJsonReader.nextName();
                            if ("rom_id".equals(nextName2)) {
                                romItem.setRomId(openJsonReader.nextInt());
                            } else if ("rom_name".equals(nextName2)) {
                                romItem.setRomName(openJsonReader.nextString());
                            } else if ("feature_items".equals(nextName2)) {
                                openJsonReader.beginArray();
                                FeatureInfo featureInfo = new FeatureInfo();
                                while (openJsonReader.hasNext()) {
                                    openJsonReader.beginObject();
                                    FeatureInfo.FeatureItem featureItem = new FeatureInfo.FeatureItem();
                                    while (openJsonReader.hasNext()) {
                                        String nextName3 = openJsonReader.nextName();
                                        if ("key".equals(nextName3)) {
                                            featureItem.setKey(openJsonReader.nextString());
                                        } else if ("value".equals(nextName3)) {
                                            // nextString also accepts a JSON number and returns
                                            // its text, so "value": 23 reads as "23".
                                            featureItem.setValue(openJsonReader.nextString());
                                        } else if ("condition".equals(nextName3)) {
                                            featureItem.setCondition(openJsonReader.nextString());
                                        } else {
                                            openJsonReader.skipValue();
                                        }
                                    }
                                    // Added even when key, value or condition was absent, which
                                    // leaves that field null.
                                    featureInfo.addItem(featureItem);
                                    openJsonReader.endObject();
                                }
                                romItem.setFeatureInfo(featureInfo);
                                openJsonReader.endArray();
                            } else {
                                openJsonReader.skipValue();
                            }
                        }
                        // Items without rom_id get 0. A repeated rom_id replaces the earlier item
                        // but keeps the first one's position in iteration order.
                        linkedHashMap.put(Integer.valueOf(romItem.getRomId()), romItem);
                        openJsonReader.endObject();
                    }
                    romInfo2.setRomMap(linkedHashMap);
                    openJsonReader.endArray();
                } else {
                    openJsonReader.skipValue();
                }
            }
            openJsonReader.endObject();
            // Published only after endObject succeeds, so a malformed file never exposes
            // half-built rules.
            this.romInfo = romInfo2;
            this.state = ParseState.LOADED;
            return this.state;
        } catch (Exception e) {
            e.printStackTrace();
            this.state = ParseState.FAILED;
            return this.state;
        } finally {
            // Runs on success and on failure. The reader is non-null here because the null case
            // returned before the try.
            try {
                openJsonReader.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
