/*
 * Builds and starts the intent for JsSupportWebActivity. launch and launchWithFeature fill in
 * default options and delegate to launchWithOptions. The URL is passed through UrlSchemeConverter
 * before it is stored, and the extra keys match the ones JsSupportWebActivity.readArguments reads.
 */
package com.dorvarex.flashdog.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.dorvarex.flashdog.webview.feature.WebViewFeature;
import com.dorvarex.flashdog.webview.util.UrlSchemeConverter;

import tv.athena.klog.api.KLog;

/**
 * Used to launch Activity which can display web page with an optional toolbar.
 */
public class WebViewLauncher {

    public static void launch(Context context, String url) {
        launchWithFeature(context, url, WebViewFeature.defaultFeature(), false);
    }

    public static void launchWithFeature(Context context, String url, int featureFlags, boolean isUseDisableRefresh) {
        launchWithOptions(context, url, featureFlags, isUseDisableRefresh, false);
    }

    public static void launchWithOptions(Context context, String url, int featureFlags, boolean isUseDisableRefresh, boolean useFeedback) {
        Intent intent = new Intent();
        // A null context is logged and nothing is started.
        if (context == null) {
            KLog.warn("toJSSupportedWebView", "context is null");
            return;
        } else {
            intent.setClass(context, JsSupportWebActivity.class);
        }
        url = UrlSchemeConverter.instance.convertToHttp(url);
        intent.putExtra("yyweburl", url);
        intent.putExtra("webviewFeature", featureFlags);
        // These extras are added only when true, and readArguments treats missing ones as off.
        if (isUseDisableRefresh) {
            intent.putExtra("disableRefresh", "disableRefresh");
        }
        if (useFeedback) {
            intent.putExtra("usefeedback", true);
        }
        // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }


}
