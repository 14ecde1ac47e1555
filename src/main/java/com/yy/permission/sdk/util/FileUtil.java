/*
 * Two overloads open a UTF-8 JsonReader, one on a file in a directory and one on an app asset.
 * Both return null instead of throwing, and the caller must close the reader, which also closes
 * the underlying stream.
 */
package com.yy.permission.sdk.util;

import android.content.Context;
import android.util.JsonReader;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/**
 * Opens the SDK's JSON files, either from a directory or from the app's assets.
 */
public class FileUtil {

    /**
     * Null when the directory is null or the file is missing.
     */
    public static JsonReader openJsonReader(String dir, String fileName) {
        if (dir == null) {
            return null;
        }
        File file = new File(dir, fileName);
        try {
            // exists is checked first, so a missing file gives null without an exception; a file
            // that exists but cannot be opened still lands in the catch.
            return file.exists() ? reader(new FileInputStream(file)) : null;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Opens an asset; null when the context is null or the asset is missing.
     */
    public static JsonReader openJsonReader(Context context, String assetName) {
        if (context == null) {
            return null;
        }
        try {
            // AssetManager.open throws when the asset is missing, and the catch turns that into
            // null.
            return reader(context.getAssets().open(assetName));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    private static JsonReader reader(InputStream is) {
        return new JsonReader(new InputStreamReader(is, StandardCharsets.UTF_8));
    }
}
