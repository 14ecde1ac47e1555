/* Stand-in for the Hiido SDK's report content that callers fill (com.yy.hiidostatis, the maker's library, not served). */
package com.yy.hiidostatis.api;

public class f extends StatisContent {
    public void a(String key, String value) {
        values.put(key, value);
    }
}
