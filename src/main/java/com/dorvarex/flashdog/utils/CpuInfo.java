/*
 * Derives a CPU model name and splits it into a letter prefix and a suffix that starts at the
 * first digit. getCpuModel tries a system property, then Build.HARDWARE, then Build.BOARD. If the
 * name has no digit, it retries Build.BOARD and finally the Hardware line of /proc/cpuinfo. A
 * non-null result is kept in a static cache for later calls.
 */
package com.dorvarex.flashdog.utils;

import android.os.Build;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Log;

import com.dorvarex.flashdog.basesdk.utils.DebugLogger;

import java.io.FileInputStream;
import java.lang.reflect.Method;
import java.util.Scanner;

public class CpuInfo {
    public static class CpuModel {
        public String fullName;
        public String prefix;
        public String suffix;
    }

    /**
     * A null from any path is not kept, so the next call computes again.
     */
    private static CpuModel cachedCpuModel;

    @Nullable
    public static CpuModel getCpuModel() {
        if (cachedCpuModel != null) {
            return cachedCpuModel;
        }
        CpuModel cpuModel = new CpuModel();
        String fullName = null;
        // getprop ro.hardware.alter
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // Reads the property through reflection; any failure is logged and the build fields
            // are tried next.
            fullName = (String) get.invoke(null, "ro.hardware.alter");
        } catch (Exception e) {
            DebugLogger.INSTANCE.error("Cpu", "get system properties occurs error: " + Log.getStackTraceString(e));
        }
        if (TextUtils.isEmpty(fullName)) {
            fullName = Build.HARDWARE;
        }
        if (TextUtils.isEmpty(fullName)) {
            fullName = Build.BOARD;
        }
        if (TextUtils.isEmpty(fullName)) {
            DebugLogger.INSTANCE.error("Cpu", "Can not access the cpu");
            return null;
        }
        // fullName keeps the original spelling, spaces included; only the copy used for splitting
        // loses them.
        cpuModel.fullName = fullName;
        fullName = fullName.replaceAll(" ", "");
        int firstNumberIndex = -1;
        // E.g. "XY 8150" becomes "XY8150", with its first digit at index 2, giving prefix "XY" and
        // suffix "8150".
        for (int i = 0; i < fullName.length(); i++) {
            if (fullName.charAt(i) >= '0' && fullName.charAt(i) <= '9') {
                firstNumberIndex = i;
                break;
            }
        }
        if (firstNumberIndex == -1) {
            // With no digit in the name, Build.BOARD is scanned as is, without removing spaces,
            // and a hit rebuilds fullName as prefix, space, suffix.
            fullName = Build.BOARD;
            for (int i = 0; i < fullName.length(); i++) {
                if (fullName.charAt(i) >= '0' && fullName.charAt(i) <= '9') {
                    firstNumberIndex = i;
                    break;
                }
            }
            if (firstNumberIndex != -1) {
                cpuModel.prefix = fullName.substring(0, firstNumberIndex);
                cpuModel.suffix = fullName.substring(firstNumberIndex);
                cpuModel.fullName = cpuModel.prefix + " " + cpuModel.suffix;
            } else {
                // The cpuinfo result may be null, or a model with all fields null when no Hardware
                // line is found.
                cpuModel = parseCpuModelFromCpuinfo();
            }
        } else {
            cpuModel.prefix = fullName.substring(0, firstNumberIndex);
            cpuModel.suffix = fullName.substring(firstNumberIndex);
        }

        cachedCpuModel = cpuModel;
        return cachedCpuModel;
    }

    private static CpuModel parseCpuModelFromCpuinfo() {
        CpuModel cpuModel = new CpuModel();
        String hardware = readHardwareFromCpuinfo();
        if (hardware != null) {
            String[] parts = hardware.split(" ");
            // Only the last space-separated word is split: "Vendor Inc AB845" gives "AB" and
            // "845", shown as "AB 845".
            String lastPart = parts[parts.length - 1];
            int firstNumberIndex = -1;
            for (int i = 0; i < lastPart.length(); i++) {
                if (lastPart.charAt(i) >= '0' && lastPart.charAt(i) <= '9') {
                    firstNumberIndex = i;
                    break;
                }
            }
            if (firstNumberIndex != -1) {
                cpuModel.prefix = lastPart.substring(0, firstNumberIndex);
                cpuModel.suffix = lastPart.substring(firstNumberIndex);
                cpuModel.fullName = cpuModel.prefix + " " + cpuModel.suffix;
            } else {
                cpuModel = null;
            }
        }
        return cpuModel;
    }

    private static String readHardwareFromCpuinfo() {
        try (Scanner scanner = new Scanner(new FileInputStream("/proc/cpuinfo"))) {
            while (scanner.hasNextLine()) {
                // findInLine searches only the current line; on a match, nextLine returns the rest
                // of that line after the label.
                String hardware = scanner.findInLine("Hardware\t:");
                if (hardware != null) {
                    return scanner.nextLine().trim();
                }
                // Skips a line without the label.
                scanner.nextLine();
            }
        } catch (Throwable t) {
            // Any error, such as an unreadable file, ends the search with null.
            t.printStackTrace();
        }
        return null;
    }

}
