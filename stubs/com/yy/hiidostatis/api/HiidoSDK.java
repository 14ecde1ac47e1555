// Stand-in for Hiido's HiidoSDK (TEMP, issue 4 until issue 3's Hiido stand-in lands).
package com.yy.hiidostatis.api;

import com.yy.hiidostatis.defs.obj.Property;

public class HiidoSDK {
    private static final HiidoSDK INSTANCE = new HiidoSDK();

    public static HiidoSDK instance() {
        return INSTANCE;
    }

    public void a(long uid, String eventId, String label, Property property) {
    }
}
