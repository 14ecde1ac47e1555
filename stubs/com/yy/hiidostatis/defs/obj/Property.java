// Stand-in for Hiido's Property (TEMP, issue 4 until issue 3's Hiido stand-in lands): event properties by name.
package com.yy.hiidostatis.defs.obj;

import java.util.LinkedHashMap;
import java.util.Map;

public class Property {
    private final Map<String, Object> values = new LinkedHashMap<>();

    public void putString(String key, String value) {
        values.put(key, value);
    }

    public int size() {
        return values.size();
    }
}
