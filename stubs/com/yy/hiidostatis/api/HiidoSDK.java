/*
 * Stand-in for the Hiido statistics SDK's entry point (com.yy.hiidostatis, the maker's library, not served).
 * Keeps each report it is given as one line in the app's file "hiido_statis.txt" instead of uploading it;
 * the hdid is a random id kept in the prefs file "hiido_sdk", so it can be read before the SDK is started.
 */
package com.yy.hiidostatis.api;

import android.content.Context;

import com.yy.hiidostatis.defs.obj.Property;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class HiidoSDK {

    /** The SDK options that the app sets: a and d (for a test server), e, and i, the business type. */
    public static class Options {
        public int a;
        public String d;
        public boolean e;
        public int i;
    }

    private static final HiidoSDK sdk = new HiidoSDK();
    private Options options = new Options();
    private Context context;
    private final List<String> pending = new ArrayList<>();

    public static Options b() {
        return sdk.options;
    }

    public static HiidoSDK instance() {
        return sdk;
    }

    public void a(Options options) {
        this.options = options;
    }

    /** Starts the SDK with the app's key, channel and version. */
    public void a(Context ctx, h option, e uidProvider) {
        context = ctx.getApplicationContext();
        keep("start appId=" + option.appId + " appKey=" + option.appKey + " from=" + option.from + " ver=" + option.version
                + " uid=" + uidProvider.getCurrentUid() + " businessType=" + options.i);
    }

    /** Reports an app run. */
    public void a(Context ctx) {
        context = ctx.getApplicationContext();
        keep("run");
    }

    public void a(String act, StatisContent content) {
        keep("content act=" + act + " " + content);
    }

    public void a(long uid, String eventId, String label, Property property) {
        keep("event uid=" + uid + " id=" + eventId + " label=" + label + " " + property);
    }

    /** Reports the install attribution data. */
    public void a(String data) {
        keep("appsflyer " + data);
    }

    /** The device's id, made once and kept. */
    public String b(Context ctx) {
        android.content.SharedPreferences prefs = ctx.getSharedPreferences("hiido_sdk", Context.MODE_PRIVATE);
        String hdid = prefs.getString("hdid", null);
        if (hdid == null) {
            hdid = UUID.randomUUID().toString().replace("-", "");
            prefs.edit().putString("hdid", hdid).apply();
        }
        return hdid;
    }

    private synchronized void keep(String line) {
        pending.add(line);
        if (context == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(new File(context.getFilesDir(), "hiido_statis.txt"), true)) {
            for (String l : pending) {
                writer.write(l + "\n");
            }
            pending.clear();
        } catch (IOException ignore) {
        }
    }
}
