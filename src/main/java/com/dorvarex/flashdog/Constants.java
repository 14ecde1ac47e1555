/*
 * Maps named graphics presets to engine setting values and reads those settings back from an INI
 * device profile as a preset index. Each nested group pairs a list of setting keys with a value
 * table that returns the number for a (type, key) pair, or -1 for a key outside the table. Most
 * groups also have a reader that looks up each key in one fixed INI section. The reader tallies
 * how far each value agrees with each option and returns the first option that every key agrees
 * with; a missing key counts as agreeing with every option. The methods keep no state: they share
 * only the section name and the key strings in CVar.
 */
package com.dorvarex.flashdog;

import android.support.annotation.NonNull;

import com.dorvarex.flashdog.utils.INIConfig;

public class Constants {

    /**
     * Every reader in this class looks its keys up in this one section, so renaming it moves where
     * all of them read.
     */
    private static final String INIDefaultSection = "UserCustom DeviceProfile";

    /**
     * Declared alongside the setting groups, but no method in this class reads it.
     */
    public enum AppType {TYPE_GP, TYPE_CN, TYPE_KR, TYPE_VN, TYPE_LITE, TYPE_BETA}


    /**
     * Holds whole presets that set every listed key at once; unlike the other groups it has a
     * value table but no reader that maps an INI back to a preset.
     */
    public static class Graphics {

        /**
         * Builds a new array on each call, so a caller may change it without affecting later
         * calls. Each name listed here has its own case in getQualityValue.
         */
        public static String[] getCvarNames() {
            return new String[]{
                    Constants.CVar.UserQualitySetting,
                    Constants.CVar.UserShadowSwitch,
                    Constants.CVar.ShadowQuality,
                    Constants.CVar.MobileContentScaleFactor,
                    Constants.CVar.MobileHDR,
                    Constants.CVar.SceneColorFormat,
                    Constants.CVar.BloomQuality,
                    Constants.CVar.ACESStyle,
                    Constants.CVar.MaterialQualityLevel,
                    Constants.CVar.MaxCSMResolution,
                    Constants.CVar.MaxMobileCascades,
                    Constants.CVar.ShadowDistanceScale,
                    Constants.CVar.DynamicObjectShadow,
                    Constants.CVar.StaticMeshLODDistanceScale,
                    Constants.CVar.FoliageLODDistanceScale,
                    Constants.CVar.DetailMode,
                    Constants.CVar.StreamingPoolSize,
                    Constants.CVar.EmitterSpawnRateScale,
                    Constants.CVar.ParticleLODBias,
                    Constants.CVar.NumDynamicPointLights,
                    Constants.CVar.DepthOfFieldQuality,
                    Constants.CVar.RefractionQuality,
                    Constants.CVar.MinLOD,
                    Constants.CVar.MaxAnisotropy,
            };
        }

        /**
         * Picks the outer case by exact string match on the key, then the inner case by preset. A
         * null cVar throws NullPointerException from the string switch. A null type throws in the
         * inner switch for any key that has one. It does not throw for keys that return a fixed
         * number without checking the type, such as UserShadowSwitch.
         */
        public static float getQualityValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                // Not ordered by preset strength: Balanced gives 1 while Smooth_HD and HD give 2.
                // For example HD yields 2 and Smooth yields 0.
                case Constants.CVar.UserQualitySetting:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 2;
                        case Balanced:
                            return 1;
                        case HDR:
                        case Smooth_HDR:
                            return 2;
                    }
                    break;
                // Same value for all seven presets, so the type is never examined for this key.
                case Constants.CVar.UserShadowSwitch:
                    return 1;
                case Constants.CVar.ShadowQuality:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 1;
                        case Balanced:
                            return 1;
                        case HDR:
                            return 1;
                        case Smooth_HDR:
                            return 0;
                    }
                    break;
                // Only Smooth_HDR scales below 1 (0.86). The Resolution and FPS groups write this
                // same key from their own tables with other numbers.
                case Constants.CVar.MobileContentScaleFactor:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 1;
                        case Smooth_HD:
                        case HD:
                            return 1;
                        case Balanced:
                            return 1;
                        case HDR:
                            return 1;
                        case Smooth_HDR:
                            return 0.86f;
                    }
                    break;
                case Constants.CVar.MobileHDR:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 0;
                        case Balanced:
                            return 0;
                        case HDR:
                        case Smooth_HDR:
                            return 1;
                    }
                    break;
                case Constants.CVar.SceneColorFormat:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 0;
                        case Balanced:
                            return 0;
                        case HDR:
                            return 2;
                        case Smooth_HDR:
                            return 0;
                    }
                    break;
                case Constants.CVar.BloomQuality:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 0;
                        case Balanced:
                            return 0;
                        case HDR:
                            return 1;
                        case Smooth_HDR:
                            return 0;
                    }
                    break;
                case Constants.CVar.ACESStyle:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 1;
                        case Smooth_HD:
                        case HD:
                            return 1;
                        case Balanced:
                            return 1;
                        case HDR:
                            return 0;
                        case Smooth_HDR:
                            return 1;
                    }
                    break;
                case Constants.CVar.MaterialQualityLevel:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                        case HD:
                            return 1;
                        case Balanced:
                            return 2;
                        case HDR:
                        case Smooth_HDR:
                            return 1;
                    }
                    break;
                // The 4 used by the smooth presets is the same number Shadows.getShadowValue gives
                // for Disable. Balanced rises to 512 and HD/HDR to 1024.
                case Constants.CVar.MaxCSMResolution:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 4;
                        case Smooth_HD:
                        case Smooth_HDR:
                            return 4;
                        case Balanced:
                            return 512;
                        case HD:
                        case HDR:
                            return 1024;
                    }
                    break;
                // HD, HDR and Smooth_HDR give 2. The Shadows reader also treats "2" as the
                // shadows-off value for this key, so for those presets the other shadow keys
                // decide its answer.
                case Constants.CVar.MaxMobileCascades:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                            return 0;
                        case Balanced:
                            return 1;
                        case HD:
                            return 2;
                        case Smooth_HDR:
                            return 2;
                        case HDR:
                            return 2;
                    }
                    break;
                // Fractional scales are returned as float. 0 here matches the shadows-off value
                // the Shadows reader looks for.
                case Constants.CVar.ShadowDistanceScale:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                            return 0;
                        case Balanced:
                            return 0.3f;
                        case HD:
                            return 0.5f;
                        case Smooth_HDR:
                            return 0;
                        case HDR:
                            return 0.5f;
                    }
                    break;
                case Constants.CVar.DynamicObjectShadow:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                            return 0;
                        case Balanced:
                            return 0;
                        case HD:
                            return 1;
                        case Smooth_HDR:
                            return 0;
                        case HDR:
                            return 1;
                    }
                    break;
                case Constants.CVar.StaticMeshLODDistanceScale:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 1.3f;
                        case Smooth_HD:
                            return 1.3f;
                        case Balanced:
                            return 1.1f;
                        case HD:
                            return 0.8f;
                        case Smooth_HDR:
                            return 1.1f;
                        case HDR:
                            return 0.8f;
                    }
                    break;
                case Constants.CVar.FoliageLODDistanceScale:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0.6f;
                        case Smooth_HD:
                            return 0.6f;
                        case Balanced:
                            return 0.8f;
                        case HD:
                            return 1;
                        case Smooth_HDR:
                            return 0.8f;
                        case HDR:
                            return 1;
                    }
                    break;
                case Constants.CVar.DetailMode:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                            return 2;
                        case Balanced:
                            return 1;
                        case HD:
                            return 2;
                        case Smooth_HDR:
                            return 0;
                        case HDR:
                            return 2;
                    }
                    break;
                // The only key where So_Smooth and Smooth differ (100 against 200). Every other
                // key lets So_Smooth fall through to Smooth.
                case Constants.CVar.StreamingPoolSize:
                    switch (type) {
                        case So_Smooth:
                            return 100;
                        case Smooth:
                            return 200;
                        case Smooth_HD:
                            return 300;
                        case Balanced:
                            return 250;
                        case HD:
                            return 300;
                        case Smooth_HDR:
                            return 250;
                        case HDR:
                            return 300;
                    }
                    break;
                case Constants.CVar.EmitterSpawnRateScale:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0.5f;
                        case Smooth_HD:
                            return 0.5f;
                        case Balanced:
                            return 0.75f;
                        case HD:
                            return 1;
                        case Smooth_HDR:
                            return 0.75f;
                        case HDR:
                            return 1;
                    }
                    break;
                case Constants.CVar.ParticleLODBias:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 2;
                        case Smooth_HD:
                            return 2;
                        case Balanced:
                            return 1;
                        case HD:
                            return 0;
                        case Smooth_HDR:
                            return 2;
                        case HDR:
                            return 0;
                    }
                    break;
                case Constants.CVar.NumDynamicPointLights:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 0;
                        case Smooth_HD:
                            return 0;
                        case Balanced:
                            return 0;
                        case HD:
                            return 1;
                        case Smooth_HDR:
                            return 0;
                        case HDR:
                            return 1;
                    }
                    break;
                // These three keys give 0 for every preset without looking at the type.
                case Constants.CVar.DepthOfFieldQuality:
                    return 0;
                case Constants.CVar.RefractionQuality:
                    return 0;
                case Constants.CVar.MinLOD:
                    return 0;
                // All presets give 4 except Smooth_HDR, which gives 1.
                case Constants.CVar.MaxAnisotropy:
                    switch (type) {
                        case So_Smooth:
                        case Smooth:
                            return 4;
                        case Smooth_HD:
                            return 4;
                        case Balanced:
                            return 4;
                        case HD:
                            return 4;
                        case Smooth_HDR:
                            return 1;
                        case HDR:
                            return 4;
                    }
                    break;
            }
            // Reached for any key that none of the cases above name. Each inner switch names all
            // seven presets, so a listed key with a non-null type always returns from its own
            // case.
            return -1;
        }


        /**
         * The value tables switch on constant names, not ordinals, so reordering these constants
         * does not change what getQualityValue returns.
         */
        public enum Type {
            So_Smooth,
            Smooth_HD,
            Smooth,
            Balanced,
            HD,
            Smooth_HDR,
            HDR
        }
    }

    /**
     * Maps six render-scale options to the scale-factor key, and reads the INI back to the index
     * of the matching option.
     */
    public static class Resolution {


        /**
         * PUBGLDR is private in CVar, but it is still visible here because both classes are nested
         * in the same top-level class.
         */
        public static String[] getCvarNames() {
            return new String[]{
                    CVar.MobileContentScaleFactor,
                    CVar.PUBGLDR
            };
        }

        /**
         * Runs a vote. Each of the two keys adds one to every option it agrees with, and the
         * method returns the first option that reached two. For example scale "1.3" with PUBGLDR
         * "1" gives counts[3] = 2, so it returns 3 (_1600x900).
         */
        public static int getResolutionScale(@NonNull INIConfig config) {
            // One counter per Resolution.Type, in the enum's declaration order.
            final int[] counts = new int[6];

            String[] cvarArray = getCvarNames();
            for (String key : cvarArray) {
                String value = config.getValue(INIDefaultSection, key);
                // A missing key votes for every option, so a profile lacking both keys makes every
                // count 2, and the ascending scan below returns 0.
                if (value == null) {
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }
                // Compares exact strings. "1.0" or "0.750" matches no case and votes for nothing,
                // so no count can reach 2 and the method falls through to 5.
                if (key.equals(CVar.MobileContentScaleFactor)) {
                    switch (value) {
                        case "0.75":
                            counts[0]++;
                            break;
                        case "1":
                            counts[1]++;
                            break;
                        case "1.12":
                            counts[2]++;
                            break;
                        case "1.3":
                            counts[3]++;
                            break;
                        case "1.5":
                            counts[4]++;
                            break;
                        case "2":
                            counts[5]++;
                            break;
                    }
                } else {
                    // This branch handles PUBGLDR: any present value, whatever it is, votes for
                    // every option.
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                }

            }

            // Needs agreement from all keys. The scan runs upward, so when several options tie,
            // the lowest index wins.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == cvarArray.length) {
                    return i;
                }
            }

            // Used when the scale factor holds a value not in the table above.
            return 5;
        }


        /**
         * The numbers returned for the scale factor are the same values the reader matches as
         * strings ("0.75" up to "2"), so writing one and reading it back gives the same index.
         * PUBGLDR is 1 for every option. Any other key gets -1.
         */
        public static float getResolutionValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.MobileContentScaleFactor:
                    switch (type) {
                        case _960x540:
                            return 0.75f;
                        case _1280x720:
                            return 1;
                        case _1440_HD:
                            return 1.12f;
                        case _1600x900:
                            return 1.3f;
                        case _1920x1080:
                            return 1.5f;
                        case _2560x1440:
                            return 2;
                    }
                    break;
                case Constants.CVar.PUBGLDR:
                    return 1;
                default:
                    return -1f;
            }

            return -1f;
        }


        /**
         * Declaration order must stay in step with the counter indices in getResolutionScale,
         * because that method returns a position in this order.
         */
        public enum Type {_960x540, _1280x720, _1440_HD, _1600x900, _1920x1080, _2560x1440}
    }

    /**
     * Maps three frame-rate caps to four per-tier FPS keys, plus a fixed scale factor, and reads
     * the cap back from the INI.
     */
    public static class FPS {

        /**
         * Lists five keys, so getFpsLevel needs five agreeing votes for a level.
         */
        public static String[] getCvarNames() {
            return new String[]{
                    CVar.MobileContentScaleFactor,
                    CVar.PUBGDeviceFPSLow,
                    CVar.PUBGDeviceFPSMid,
                    CVar.PUBGDeviceFPSHigh,
                    CVar.PUBGDeviceFPSHDR
            };
        }

        /**
         * For each key, adds one to every level that its value agrees with. It returns the first
         * level all five keys agree with. For example scale present and all four FPS keys "40"
         * gives counts[1] = 5, so it returns 1 (_40FP).
         */
        public static int getFpsLevel(@NonNull INIConfig config) {
            final int[] counts = new int[3];

            String[] cvarNames = getCvarNames();
            for (String cVarKey : cvarNames) {
                String cVarValue = config.getValue(INIDefaultSection, cVarKey);
                // A key that is absent votes for all three levels.
                if (cVarValue == null) {//若没有字段,那么所有field设为默认
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }

                // The scale factor's value is never examined here: any present value votes for
                // every level.
                if (cVarKey.equals(CVar.MobileContentScaleFactor)) {
                    counts[0]++;
                    counts[1]++;
                    counts[2]++;
                } else {
                    // Exact string match. A value such as "45" or "60.0" votes for nothing, which
                    // keeps every count below five.
                    switch (cVarValue) {
                        case "30":
                            counts[0]++;
                            break;
                        case "40":
                            counts[1]++;
                            break;
                        case "60":
                            counts[2]++;
                            break;
                    }
                }
            }


            // Mixed caps fail the test. For example Low "30" with the other three "60" gives
            // counts[0] = 2 and counts[2] = 4, so no level matches and the method falls to 0.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == cvarNames.length) {
                    return i;
                }
            }

            // Falls back to the first level, _30FP.
            return 0;
        }


        /**
         * The scale factor is 0.75 for any cap. The four FPS keys all get the same number for a
         * given cap, 30, 40 or 60. Any other key gets -1.
         */
        public static float getFpsValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.MobileContentScaleFactor:
                    return 0.75f;
                case Constants.CVar.PUBGDeviceFPSLow:
                case Constants.CVar.PUBGDeviceFPSMid:
                case Constants.CVar.PUBGDeviceFPSHigh:
                case Constants.CVar.PUBGDeviceFPSHDR:
                    switch (type) {
                        case _30FP:
                            return 30;
                        case _40FP:
                            return 40;
                        case _60FP:
                            return 60;
                    }
                    break;
            }
            return -1;
        }

        /**
         * Ordinals line up with the counter indices in getFpsLevel.
         */
        public enum Type {_30FP, _40FP, _60FP}
    }

    /**
     * Maps four bloom levels to a single key and reads the level back.
     */
    public static class LightEffects {

        public static String[] getCvarNames() {
            return new String[]{
                    Constants.CVar.BloomQuality
            };
        }

        /**
         * With one key the threshold is one vote, so the result is simply the index named by that
         * key's value.
         */
        public static int getBloomQuality(@NonNull INIConfig config) {
            final int[] counts = new int[4];


            String[] cvarArray = getCvarNames();
            for (String key : cvarArray) {
                String value = config.getValue(INIDefaultSection, key);

                if (value == null) {
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }

                // Values "0" to "3" select the same index. Any other string votes for nothing.
                switch (value) {
                    case "0":
                        ++counts[0];
                        break;
                    case "1":
                        ++counts[1];
                        break;
                    case "2":
                        ++counts[2];
                        break;
                    case "3":
                        ++counts[3];
                        break;
                }
            }

            // Scans from the top down. When the key is missing, every count is 1 and this returns
            // 3 rather than 0.
            for (int i = counts.length - 1; i >= 0; i--) {
                if (counts[i] == cvarArray.length) {
                    return i;
                }
            }
            // Also the answer for an unrecognised value such as "4", since that leaves every count
            // at 0.
            return 3;//默认高
        }


        /**
         * The returned number equals the type's ordinal (Disable 0 through high 3), which is the
         * string the reader matches.
         */
        public static float getBloomValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.BloomQuality:
                    switch (type) {
                        case Disable:
                            return 0;
                        case Low:
                            return 1;
                        case Medium:
                            return 2;
                        case high:
                            return 3;
                    }
                    break;
            }

            return -1;
        }


        /**
         * Order must match the counter indices used by getBloomQuality.
         */
        public enum Type {Disable, Low, Medium, high}
    }

    /**
     * Switches shadows between enabled and disabled by writing a fixed value to six keys, and
     * decides from the INI whether those values are in place.
     */
    public static class Shadows {


        /**
         * Each name here has a Disable value in getShadowValue and a matching string case in
         * isShadowEnabled. A name added without such a case can never vote "off", so the method
         * would then always report true.
         */
        public static String[] getCvarNames() {
            return new String[]{
                    CVar.ShadowQuality,
                    CVar.MaxCSMResolution,
                    CVar.MaxMobileCascades,
                    CVar.ShadowDistanceScale,
                    CVar.DynamicObjectShadow,
                    CVar.UserShadowSwitch
            };
        }

        /**
         * Slot 0 counts keys holding their shadows-off value. Slot 1 only grows for missing keys.
         * Shadows count as disabled only when every key is missing or holds its off value.
         */
        public static boolean isShadowEnabled(@NonNull INIConfig config) {
            final int[] counts = new int[2];
            String[] cvarArray = getCvarNames();
            for (String key : cvarArray) {
                String value = config.getValue(INIDefaultSection, key);
                // A missing key raises both slots, so it never argues for either answer by itself.
                if (value == null) {
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }

                // Each inner case matches the string form of the Disable number from
                // getShadowValue: "0", "4", "2", "0", "0", "0". The match is exact, so for example
                // "0.0" does not count as off.
                switch (key) {
                    case CVar.ShadowQuality:
                        switch (value) {
                            case "0":
                                counts[0]++;
                                break;
                        }
                        break;
                    case CVar.MaxCSMResolution:
                        switch (value) {
                            case "4":
                                counts[0]++;
                                break;
                        }
                        break;
                    case CVar.MaxMobileCascades:
                        switch (value) {
                            case "2":
                                counts[0]++;
                                break;
                        }
                        break;
                    case CVar.ShadowDistanceScale:
                        switch (value) {
                            case "0":
                                counts[0]++;
                                break;
                        }
                        break;
                    case CVar.DynamicObjectShadow:
                        switch (value) {
                            case "0":
                                counts[0]++;
                                break;
                        }
                        break;
                    case CVar.UserShadowSwitch:
                        switch (value) {
                            case "0":
                                counts[0]++;
                                break;
                        }
                        break;
                }
            }

            // Slot 0 is tested first, so a profile with none of the six keys returns false. If
            // ShadowQuality is "1", slot 0 stops at five and slot 1 cannot reach six, so the
            // method returns true.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == cvarArray.length) {
                    switch (i) {
                        case 0:
                            return false;
                        case 1:
                            return true;
                    }
                }
            }
            // Any other mix is treated as shadows on.
            return true;
        }


        /**
         * Only Disable has values. Passing Enable returns -1 for every key, as does any key
         * outside the list.
         */
        public static float getShadowValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.ShadowQuality:
                    switch (type) {
                        case Disable:
                            return 0;
                    }
                    break;
                case Constants.CVar.MaxCSMResolution:
                    switch (type) {
                        case Disable:
                            return 4;
                    }
                    break;
                case Constants.CVar.MaxMobileCascades:
                    switch (type) {
                        case Disable:
                            return 2;
                    }
                    break;
                case Constants.CVar.ShadowDistanceScale:
                    switch (type) {
                        case Disable:
                            return 0;
                    }
                    break;
                case Constants.CVar.DynamicObjectShadow:
                    switch (type) {
                        case Disable:
                            return 0;
                    }
                    break;
                case Constants.CVar.UserShadowSwitch:
                    switch (type) {
                        case Disable:
                            return 0;
                    }
                    break;

            }
            return -1;
        }


        /**
         * The reader returns a boolean rather than an index into this enum.
         */
        public enum Type {Disable, Enable}
    }

    /**
     * Maps three anti-aliasing modes to four keys and reads the mode back by vote.
     */
    public static class AntiAliasing {


        /**
         * Four keys, so a mode needs four agreeing votes.
         */
        public static String[] getCvarNames() {
            return new String[]{
                    CVar.UserMSAASetting,
                    CVar.AntiAliasing,
                    CVar.MobileMSAA,
                    CVar.MSAACount
            };
        }

        /**
         * Adds one to each mode a key's value agrees with, and returns the first mode that reaches
         * four. For example UserMSAASetting "1", AntiAliasing "3", MobileMSAA "4" and MSAACount
         * "4" give counts[2] = 4 and counts[1] = 3, so it returns 2 (_4X).
         */
        public static int getAntiAliasingMode(@NonNull INIConfig config) {
            final int[] counts = new int[3];

            String[] cvarArray = getCvarNames();
            for (String key : cvarArray) {
                String value = config.getValue(INIDefaultSection, key);
                if (value == null) {
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }

                switch (key) {
                    // "1" votes for both 2X and 4X, so MobileMSAA is the only key that tells those
                    // two apart.
                    case CVar.UserMSAASetting:
                        switch (value) {
                            case "0":
                                counts[0]++;
                                break;
                            case "1":
                                counts[1]++;
                                counts[2]++;
                                break;
                        }
                        break;
                    // "3" agrees with every mode. Any other value agrees with none, which stops
                    // every mode reaching four and sends the method to its fallback.
                    case CVar.AntiAliasing:
                        switch (value) {
                            case "3":
                                counts[0]++;
                                counts[1]++;
                                counts[2]++;
                                break;

                        }
                        break;
                    // "1", "2" and "4" map to Disable, 2X and 4X, mirroring getAntiAliasingValue.
                    case CVar.MobileMSAA:
                        switch (value) {
                            case "1":
                                counts[0]++;
                                break;
                            case "2":
                                counts[1]++;
                                break;
                            case "4":
                                counts[2]++;
                                break;
                        }
                        break;
                    // Like AntiAliasing, only the value "4" is accepted, and it votes for all
                    // modes.
                    case CVar.MSAACount:
                        switch (value) {
                            case "4":
                                counts[0]++;
                                counts[1]++;
                                counts[2]++;
                                break;
                        }
                        break;
                }
            }

            // Ascending scan; a profile missing all four keys returns 0.
            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == cvarArray.length) {
                    return i;
                }
            }
            // Falls back to Disable.
            return 0;
        }


        /**
         * AntiAliasing (3) and MSAACount (4) are the same for every mode. Only UserMSAASetting and
         * MobileMSAA vary, and the reader's string cases mirror these numbers.
         */
        public static float getAntiAliasingValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.UserMSAASetting:
                    switch (type) {
                        case Disable:
                            return 0;
                        case _2X:
                            return 1;
                        case _4X:
                            return 1;
                    }
                    break;
                case Constants.CVar.AntiAliasing:
                    switch (type) {
                        case Disable:
                            return 3;
                        case _2X:
                            return 3;
                        case _4X:
                            return 3;
                    }
                    break;
                case Constants.CVar.MobileMSAA:
                    switch (type) {
                        case Disable:
                            return 1;
                        case _2X:
                            return 2;
                        case _4X:
                            return 4;
                    }
                    break;
                case Constants.CVar.MSAACount:
                    switch (type) {
                        case Disable:
                            return 4;
                        case _2X:
                            return 4;
                        case _4X:
                            return 4;
                    }
                    break;
            }
            return -1;
        }


        /**
         * Ordinals line up with the counter indices in getAntiAliasingMode.
         */
        public enum Type {Disable, _2X, _4X}

    }

    /**
     * Maps five colour styles to one key and reads the style back.
     */
    public static class Style {


        public static String[] getCvarNames() {
            return new String[]{
                    CVar.UserHDRSetting
            };
        }

        /**
         * The stored value is one more than the returned index: "1" gives 0 and "5" gives 4. A
         * missing key votes for every style, and the ascending scan then returns 0. An unknown
         * value votes for none, so it also ends at 0.
         */
        public static int getHdrStyle(@NonNull INIConfig config) {
            final int[] counts = new int[5];
            String[] cvarArray = getCvarNames();
            for (String key : cvarArray) {
                String value = config.getValue(INIDefaultSection, key);
                if (value == null) {
                    for (int i = 0; i < counts.length; i++) {
                        counts[i]++;
                    }
                    continue;
                }
                switch (value) {
                    case "1":
                        counts[0]++;
                        break;
                    case "2":
                        counts[1]++;
                        break;
                    case "3":
                        counts[2]++;
                        break;
                    case "4":
                        counts[3]++;
                        break;
                    case "5":
                        counts[4]++;
                        break;
                }
            }


            for (int i = 0; i < counts.length; i++) {
                if (counts[i] == cvarArray.length) {
                    return i;
                }
            }

            return 0;
        }


        /**
         * Returns the type's ordinal plus one, the inverse of the offset in getHdrStyle. For
         * example Soft gives 4.
         */
        public static float getHdrValue(Type type, @NonNull String cVar) {
            switch (cVar) {
                case Constants.CVar.UserHDRSetting:
                    switch (type) {
                        case Classic:
                            return 1;

                        case Colorful:
                            return 2;

                        case Realistic:
                            return 3;

                        case Soft:
                            return 4;

                        case Movie:
                            return 5;
                    }
            }
            return -1;
        }


        /**
         * Order must match the offset mapping used by both methods above.
         */
        public enum Type {Classic, Colorful, Realistic, Soft, Movie}
    }

    /**
     * Only an enum: this group has no key list, value table or reader in this class.
     */
    public static class RenderingQuality {


        public enum Type {Low, Medium, high}
    }


    //以下为引擎cvar的名称常量
    private static class CVar {

        /**
         * Each constant is a static final String set from a literal, which makes it a compile-time
         * constant. That is what allows the switch statements above to use these fields as case
         * labels.
         */
        public static final String UserQualitySetting = "r.UserQualitySetting";

        public static final String UserShadowSwitch = "r.UserShadowSwitch";

        public static final String ShadowQuality = "r.ShadowQuality";

        /**
         * Shared by the Graphics, Resolution and FPS groups, each of which returns its own number
         * for this key.
         */
        public static final String MobileContentScaleFactor = "r.MobileContentScaleFactor";

        public static final String MobileHDR = "r.MobileHDR";

        public static final String SceneColorFormat = "r.Mobile.SceneColorFormat";

        /**
         * Shared by Graphics, which uses only 0 and 1, and LightEffects, which reads and writes 0
         * to 3.
         */
        public static final String BloomQuality = "r.BloomQuality";

        public static final String ACESStyle = "r.ACESStyle";

        public static final String MaterialQualityLevel = "r.MaterialQualityLevel";

        public static final String MaxCSMResolution = "r.Shadow.MaxCSMResolution";

        public static final String MaxMobileCascades = "r.Shadow.CSM.MaxMobileCascades";

        public static final String ShadowDistanceScale = "r.Shadow.DistanceScale";

        public static final String DynamicObjectShadow = "r.Mobile.DynamicObjectShadow";

        public static final String StaticMeshLODDistanceScale = "r.StaticMeshLODDistanceScale";

        public static final String FoliageLODDistanceScale = "foliage.LODDistanceScale";

        public static final String DetailMode = "r.DetailMode";

        public static final String StreamingPoolSize = "r.Streaming.PoolSize";

        public static final String EmitterSpawnRateScale = "r.EmitterSpawnRateScale";

        public static final String ParticleLODBias = "r.ParticleLODBias";

        public static final String NumDynamicPointLights = "r.MobileNumDynamicPointLights";

        public static final String DepthOfFieldQuality = "r.DepthOfFieldQuality";

        public static final String RefractionQuality = "r.RefractionQuality";

        public static final String MinLOD = "foliage.MinLOD";

        public static final String MaxAnisotropy = "r.MaxAnisotropy";

        public static final String UserMSAASetting = "r.UserMSAASetting";

        public static final String MobileMSAA = "r.MobileMSAA";

        public static final String MSAACount = "r.MSAACount";

        public static final String AntiAliasing = "r.DefaultFeature.AntiAliasing";

        public static final String UserHDRSetting = "r.UserHDRSetting";

        public static final String PUBGDeviceFPSLow = "r.PUBGDeviceFPSLow";

        public static final String PUBGDeviceFPSMid = "r.PUBGDeviceFPSMid";

        public static final String PUBGDeviceFPSHigh = "r.PUBGDeviceFPSHigh";

        public static final String PUBGDeviceFPSHDR = "r.PUBGDeviceFPSHDR";

        /**
         * Private, unlike its neighbours, yet still reachable from the Resolution group because
         * both are nested in Constants.
         */
        private static final String PUBGLDR = "r.PUBGLDR";

    }

}
