/* Stand-in for the Hiido SDK's start options (com.yy.hiidostatis, the maker's library, not served). */
package com.yy.hiidostatis.api;

public class h {
    String appId;
    String appKey;
    String from;
    String version;

    public void a(String appId) {
        this.appId = appId;
    }

    public void b(String appKey) {
        this.appKey = appKey;
    }

    public void c(String from) {
        this.from = from;
    }

    public void d(String version) {
        this.version = version;
    }
}
