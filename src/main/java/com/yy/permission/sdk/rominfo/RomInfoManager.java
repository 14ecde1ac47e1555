/*
 * Identifies which ROM the device runs by testing it against rule sets from RomInfoParser.
 * detectRomId walks the parsed rom items in file order and returns the id of the first item whose
 * feature items all match. checkFeature routes each feature item to a system property, the SDK
 * level or a Build field, and matchText or matchVersion applies its condition. getRomId caches the
 * result in romId, with 902 meaning no match. romType keeps the rule file version seen during
 * detection. The singleton and its Build field map are created lazily on first use.
 */
package com.yy.permission.sdk.rominfo;

import android.content.Context;
import android.os.Build;

import com.dorvarex.flashdog.basesdk.utils.Logger;
import com.yy.permission.sdk.rominfo.model.FeatureInfo;
import com.yy.permission.sdk.rominfo.model.RomInfo;
import com.yy.permission.sdk.rominfo.model.RomItem;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class RomInfoManager {
    private static RomInfoManager instance;
    private Context context;
    private RomInfoParser parser;
    /**
     * 902 is returned when no rule set matches or no rules load, and getRomId treats it as not yet
     * detected.
     */
    private int romId = 902;
    private Map<String, String> props = new HashMap();
    /**
     * Holds the low 8 bits of the rule file version, set by detectRomId once rules load. A value
     * of 0 means no rules were seen, which makes getRomId detect again.
     */
    private byte romType = 0;

    /**
     * Lazy singleton without locking. The first caller's context is the one kept, and contexts
     * passed later are ignored.
     */
    public static RomInfoManager getInstance(Context context) {
        if (instance == null) {
            instance = new RomInfoManager(context);
        }
        return instance;
    }

    private RomInfoManager(Context context) {
        this.context = context;
        this.parser = RomInfoParser.getInstance(this.context);
    }

    /**
     * Runs detection again on each call until a result other than 902 is cached and a nonzero rule
     * version has been read. A device that matches no item therefore repeats detection every time.
     */
    public synchronized int getRomId(boolean z) {
        if (this.romId == 902 || this.romType == 0) {
            this.romId = detectRomId();
        }
        Logger.info("RomInfoManager", "mRomId = " + this.romId);
        return this.romId;
    }

    /**
     * Public, so callers can force detection. It updates romType but not romId, which only
     * getRomId stores.
     */
    public synchronized int detectRomId() {
        RomInfo romInfo = this.parser.getRomInfo();
        if (romInfo == null) {
            return 902;
        }
        // Set before any matching, so it reflects the loaded rules even when no item matches.
        this.romType = (byte) romInfo.getVersion();
        // The map is a LinkedHashMap filled in file order, so an earlier item wins when two would
        // match. getRomMap must be non-null, which holds when the file had a rom_items array.
        for (RomItem next : romInfo.getRomMap().values()) {
            if (next != null) {
                FeatureInfo featureInfo = next.getFeatureInfo();
                if (featureInfo != null) {
                    List<FeatureInfo.FeatureItem> items = featureInfo.getItems();
                    if (items != null) {
                        Iterator<FeatureInfo.FeatureItem> it = items.iterator();
                        // Starts true and drops to false at the first failing item, so an item
                        // whose feature list is empty matches any device.
                        Boolean valueOf = Boolean.valueOf(true);
                        while (true) {
                            if (it.hasNext()) {
                                if (!checkFeature(it.next())) {
                                    valueOf = Boolean.valueOf(false);
                                    break;
                                }
                            } else {
                                break;
                            }
                        }
                        // Example: an item with features BRAND equal "abc" and SDK_INT ge 23
                        // returns its id only on a device whose brand is abc, in any case, at API
                        // 23 or above.
                        if (valueOf.booleanValue()) {
                            return next.getRomId();
                        }
                    }
                }
            }
        }
        // Reached when no item has a non-null feature list that fully matches.
        return 902;
    }

    /**
     * Routes by key: keys starting with "ro." read a system property, the exact key "SDK_INT"
     * compares numerically, and any other key reads the Build field map. A null item gives false.
     * In the numeric branch, a non-numeric value or a null condition is caught and gives false.
     */
    private boolean checkFeature(FeatureInfo.FeatureItem featureItem) {
        boolean matched;
        if (featureItem == null) {
            return false;
        }
        if (featureItem.getKey().startsWith("ro.")) {
            String systemPropertyValue = readSystemProperty(featureItem.getKey());
            Logger.debug("RomInfoManager", "systemPropertyValue = " + systemPropertyValue);
            // An unreadable property comes back as "", which matchText always rejects, even for
            // "ne".
            return matchText(featureItem.getValue(), systemPropertyValue, featureItem.getCondition());
        } else if (featureItem.getKey().equals("SDK_INT")) {
            int sdkInt = Build.VERSION.SDK_INT;
            try {
                // Example: value "23" with condition "ge" passes on API 28, while value "M" throws
                // NumberFormatException and yields false.
                int expectedLevel = Integer.parseInt(featureItem.getValue());
                matched = matchVersion(expectedLevel, sdkInt, featureItem.getCondition());
            } catch (Exception e) {
                e.printStackTrace();
                matched = false;
            }
            return matched;
        } else {
            try {
                // Keys missing from the map, such as "MODEL", read as "" and so never match.
                return matchText(featureItem.getValue(), getBuildProp(featureItem.getKey()), featureItem.getCondition());
            } catch (Exception e2) {
                e2.printStackTrace();
                return false;
            }
        }
    }

    /**
     * Case-insensitive match of the expected value against the actual value. A null or
     * empty input, or an unknown condition, gives false. Example: for "ABC" against "xabcx",
     * "contain", "lfm" and "rfm" pass, "equal" fails and "ne" fails. Only "contain" is spelled
     * case-sensitively.
     */
    private boolean matchText(String expected, String actual, String condition) {
        boolean notFound;
        boolean found = true;
        if (expected == null || actual == null || condition == null || expected.isEmpty() || actual.isEmpty() || condition.isEmpty()) {
            return false;
        }
        String expectedLower = expected.toLowerCase();
        String actualLower = actual.toLowerCase();
        if (condition.equals("contain")) {
            return actualLower.contains(expectedLower);
        }
        if (condition.equalsIgnoreCase("equal")) {
            return actualLower.equals(expectedLower);
        }
        if (condition.equalsIgnoreCase("lfm")) {
            // Same test as "contain", written with indexOf.
            if (actualLower.indexOf(expectedLower) < 0) {
                found = false;
            }
            return found;
        } else if (condition.equalsIgnoreCase("ne")) {
            // Inverse of "lfm": true only when the expected text occurs nowhere in the actual
            // text.
            if (actualLower.indexOf(expectedLower) >= 0) {
                notFound = false;
            } else {
                notFound = true;
            }
            return notFound;
        } else if (!condition.equalsIgnoreCase("rfm")) {
            return false;
        } else {
            // lastIndexOf finds a match exactly when indexOf does, so "rfm" also passes whenever
            // the text occurs anywhere.
            int lastIndexOf = actualLower.lastIndexOf(expectedLower);
            if (lastIndexOf < 0) {
                found = false;
            }
            return found;
        }
    }

    /**
     * Compares deviceLevel with expectedLevel, and condition names are case-sensitive. Example:
     * with expectedLevel=23 and deviceLevel=28, "ge", "greater" and "ne" pass, while "le",
     * "less" and "equal" fail.
     */
    private boolean matchVersion(int expectedLevel, int deviceLevel, String condition) {
        boolean lessMatched = true;
        boolean matched = false;
        // A null condition throws here, and the catch in checkFeature turns that into no match.
        if (condition.isEmpty()) {
            return false;
        }
        if (condition.equals("ne")) {
            if (deviceLevel != expectedLevel) {
                matched = true;
            }
            return matched;
        } else if (condition.equals("equal")) {
            if (deviceLevel == expectedLevel) {
                matched = true;
            }
            return matched;
        } else if (condition.equals("ge")) {
            if (deviceLevel >= expectedLevel) {
                matched = true;
            }
            return matched;
        } else if (condition.equals("greater")) {
            if (deviceLevel > expectedLevel) {
                matched = true;
            }
            return matched;
        } else if (condition.equals("le")) {
            // "le" passes when deviceLevel is at most expectedLevel. With 23 and 23, both "le" and
            // "ge" pass, while "less" and "greater" fail.
            if (deviceLevel > expectedLevel) {
                lessMatched = false;
            }
            return lessMatched;
        } else if (!condition.equals("less")) {
            return false;
        } else {
            if (deviceLevel < expectedLevel) {
                lessMatched = true;
            } else {
                lessMatched = false;
            }
            return lessMatched;
        }
    }

    /**
     * Reads android.os.SystemProperties.get(key) by reflection, with no instance needed. Keys not
     * starting with "ro." and every reflection failure return "".
     */
    public static String readSystemProperty(String str) {
        String str2 = "";
        try {
            if (str.startsWith("ro.")) {
                Class<?> cls = Class.forName("android.os.SystemProperties");
                return (String) cls.getDeclaredMethod("get", new Class[]{String.class}).invoke(null, new Object[]{str});
            }
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e2) {
            e2.printStackTrace();
        } catch (IllegalAccessException e3) {
            e3.printStackTrace();
        } catch (IllegalArgumentException e4) {
            e4.printStackTrace();
        } catch (InvocationTargetException e6) {
            e6.printStackTrace();
        }
        return str2;
    }

    /**
     * The map is filled once, on first use. A key that is absent, or whose Build field is null,
     * reads as "".
     */
    private String getBuildProp(String str) {
        if (this.props.isEmpty()) {
            fillBuildProps();
        }
        String str2 = this.props.get(str);
        return str2 == null ? "" : str2;
    }

    private void fillBuildProps() {
        String str = "";
        try {
            // Stored as decimal text, for example "28". The SDK_INT key itself is handled
            // numerically in checkFeature before this map is consulted.
            str = String.valueOf(Build.VERSION.SDK_INT);
        } catch (Exception e) {
        }
        this.props.put("BRAND", Build.BRAND);
        this.props.put("DEVICE", Build.DEVICE);
        this.props.put("DISPLAY", Build.DISPLAY);
        this.props.put("ID", Build.ID);
        this.props.put("MANUFACTURER", Build.MANUFACTURER);
        this.props.put("RELEASE", Build.VERSION.RELEASE);
        this.props.put("SDK_INT", str);
        this.props.put("PRODUCT", Build.PRODUCT);
    }
}
