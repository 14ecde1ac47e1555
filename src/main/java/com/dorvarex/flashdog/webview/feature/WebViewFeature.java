/*
 * Wraps an int of feature bits. defaultFeature gives the bits a page gets by default, and has
 * tests bits against the stored ones.
 */
package com.dorvarex.flashdog.webview.feature;

/**
 * Bit flags for what a web page may use. The launcher passes them as the "webviewFeature" extra.
 */
public class WebViewFeature {

    /** JavaScript, and the JS bridge to the app's modules. */
    public static final int FEATURE_JS_API = 1;

    private final int flags;

    public WebViewFeature(int flags) {
        this.flags = flags;
    }

    public static int defaultFeature() {
        return FEATURE_JS_API;
    }

    public int getFlags() {
        return flags;
    }

    /**
     * True when any bit of the mask is set, so with flags 1, has(FEATURE_JS_API) is true and
     * has(2) is false.
     */
    public boolean has(int feature) {
        return (flags & feature) != 0;
    }
}
