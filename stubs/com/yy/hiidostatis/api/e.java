/* Stand-in for the Hiido SDK's uid provider interface (com.yy.hiidostatis, the maker's library, not served). */
package com.yy.hiidostatis.api;

public interface e {
    long getCurrentUid();
}
