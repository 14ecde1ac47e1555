/* Stand-in for the Hiido SDK's report content, key/value pairs (com.yy.hiidostatis, the maker's library, not served). */
package com.yy.hiidostatis.api;

import java.util.LinkedHashMap;
import java.util.Map;

public class StatisContent {
    protected final Map<String, String> values = new LinkedHashMap<>();

    @Override
    public String toString() {
        return values.toString();
    }
}
