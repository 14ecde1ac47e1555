/*
 * Builds a WebView inside a SwipeRefreshLayout, loads the url from its arguments and passes
 * loading events to a WebClientListener. newInstance stores the url and feature flags as
 * arguments, so they survive the fragment being recreated, and onCreateView reads them again. The
 * host, the listener and the refresh flags live in fields that the view code reads at each event.
 * applyRefreshEnabled is the one place the two refresh flags reach the layout. Pages with the JS
 * API feature reach JsApiRegistry modules through JsBridge, whose answers return on the main
 * thread.
 */
package com.dorvarex.flashdog.webview.fragment;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.dorvarex.flashdog.webview.api.IJsApiModule;
import com.dorvarex.flashdog.webview.api.IJsSupportWebApi;
import com.dorvarex.flashdog.webview.api.IWebViewHost;
import com.dorvarex.flashdog.webview.api.JsApiRegistry;
import com.dorvarex.flashdog.webview.api.WebViewConfig;
import com.dorvarex.flashdog.webview.bean.ResultData;
import com.dorvarex.flashdog.webview.feature.WebViewFeature;
import com.dorvarex.flashdog.webview.util.JsonParser;

/**
 * Shows one web page in a WebView under pull-to-refresh, and hands the page's calls to the JS
 * modules of JsApiRegistry. The setters may be called before the view exists: their values are
 * kept and applied when it is made.
 */
public class WebViewFragment extends Fragment implements IJsSupportWebApi {

    /**
     * The page calls window.flashdogJsApi.invoke(module, method, param, callbackName); the module's
     * answer comes back as callbackName(answer).
     */
    public static final String JS_INTERFACE_NAME = "flashdogJsApi";

    private static final String ARG_URL = "url";
    private static final String ARG_FEATURE = "feature";

    /**
     * Bound to the main looper, so JsBridge callbacks that arrive on the WebView's own thread
     * touch the WebView only on the UI thread.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());
    private WebView webView;
    private SwipeRefreshLayout refreshLayout;
    private IWebViewHost webViewHost;
    private WebClientListener webClientListener;
    /**
     * Both flags start true, and the layout is enabled only while both are true, so either setter
     * alone can switch pull-to-refresh off.
     */
    private boolean refreshEnabled = true;
    private boolean pullToRefreshEnabled = true;

    public static WebViewFragment newInstance(String url, WebViewFeature feature) {
        Bundle args = new Bundle();
        args.putString(ARG_URL, url);
        // Only the int flags are stored, since a Bundle cannot hold the WebViewFeature itself;
        // onCreateView rebuilds one from them.
        args.putInt(ARG_FEATURE, feature.getFlags());
        WebViewFragment fragment = new WebViewFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        Context context = inflater.getContext();
        webView = new WebView(context);
        refreshLayout = new SwipeRefreshLayout(context);
        refreshLayout.addView(webView);
        // A pull reloads the current page, and onPageFinished stops the spinner.
        refreshLayout.setOnRefreshListener(webView::reload);
        // Applies refresh flags set before the view existed, which the setters could not apply
        // while refreshLayout was null.
        applyRefreshEnabled();

        WebSettings settings = webView.getSettings();
        settings.setDomStorageEnabled(true);
        String suffix = WebViewConfig.getUserAgentSuffix();
        // With an empty suffix the default user agent stays as it is; otherwise the suffix is
        // appended after a space.
        if (!suffix.isEmpty()) {
            settings.setUserAgentString(settings.getUserAgentString() + " " + suffix);
        }
        // JavaScript stays off and no bridge is added unless the feature flags include
        // FEATURE_JS_API.
        if (new WebViewFeature(getArguments().getInt(ARG_FEATURE)).has(WebViewFeature.FEATURE_JS_API)) {
            settings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsBridge(), JS_INTERFACE_NAME);
        }
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (webClientListener != null) {
                    webClientListener.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // Ends the refresh spinner after pulls and after any other load, even when no
                // listener is set.
                refreshLayout.setRefreshing(false);
                if (webClientListener != null) {
                    webClientListener.onPageFinished(view, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Without a listener this is false, so the WebView loads every url itself.
                return webClientListener != null && webClientListener.shouldOverrideUrlLoading(view, url);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (webClientListener != null) {
                    webClientListener.onReceivedTitle(view, title);
                }
            }
        });
        // An empty or missing url leaves the WebView blank until a page is loaded through
        // getWebView.
        String url = getArguments().getString(ARG_URL);
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
        return refreshLayout;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            // Releases the WebView's native resources when the fragment itself is destroyed.
            webView.destroy();
        }
    }

    /**
     * Null before onCreateView has run.
     */
    public WebView getWebView() {
        return webView;
    }

    public void setWebViewHost(IWebViewHost host) {
        webViewHost = host;
    }

    @Override
    public IWebViewHost getWebViewHost() {
        return webViewHost;
    }

    public void setWebClientListener(WebClientListener listener) {
        webClientListener = listener;
    }

    /** Whether this screen may refresh at all (the launcher's option). */
    public void setRefreshEnabled(boolean enabled) {
        refreshEnabled = enabled;
        applyRefreshEnabled();
    }

    /** Whether the page wants pull-to-refresh. */
    public void setPullToRefreshEnabled(boolean enabled) {
        pullToRefreshEnabled = enabled;
        applyRefreshEnabled();
    }

    /**
     * Does nothing before the view exists; onCreateView calls it again once refreshLayout is made.
     */
    private void applyRefreshEnabled() {
        if (refreshLayout != null) {
            refreshLayout.setEnabled(refreshEnabled && pullToRefreshEnabled);
        }
    }

    /**
     * The object a page calls. The WebView calls it on its own thread, so the answer to the page
     * is posted to the UI thread.
     */
    public final class JsBridge {

        @JavascriptInterface
        public String invoke(String module, String method, String param, String callback) {
            // A null module name is not looked up, and an unknown name also gives a null module.
            IJsApiModule jsModule = module == null ? null : JsApiRegistry.getModule(module);
            if (jsModule == null || method == null) {
                // Unknown modules and null methods get a result with code -1 as JSON, returned
                // straight to the page, and no callback is ever made.
                return JsonParser.toJson(new ResultData<>(-1, "", ""));
            }
            // With no callback name the module gets null and can answer only through its return
            // value.
            IJsApiModule.JsCallback jsCallback = TextUtils.isEmpty(callback) ? null
                    : result -> uiHandler.post(() -> {
                        if (webView != null) {
                            // The result goes between the callback's parentheses as given:
                            // callback done and result {"ok":1} run done({"ok":1}).
                            webView.evaluateJavascript(callback + "(" + result + ")", null);
                        }
                    });
            // The fragment is passed as the IJsSupportWebApi, so a module can reach the host
            // through getWebViewHost; a null param becomes an empty string.
            return jsModule.invoke(method, param == null ? "" : param, jsCallback, WebViewFragment.this);
        }
    }
}
