/*
 * Shows a web page whose script can control the activity's title bar through IWebViewHost. The
 * setPageTitle, setPullToRefresh, setRightItems and setNavBarConfig calls move their work onto the
 * main thread before they touch the title or web fragments. readArguments reads launch options
 * from Intent extras, and the back style and refresh flag also survive recreation through saved
 * state. A back press goes through handleWebBack, which navigates web history when backStyle is
 * "history". If the page's nav-bar config registered a non-zero Android back button id, the
 * hardware back key is instead reported to the page through the stored JsCallback. Each page start
 * resets this back handling, restores finishListener and shows the title bar again.
 */
package com.dorvarex.flashdog.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.ImageView;

import com.dorvarex.flashdog.webview.api.IJsApiModule.JsCallback;
import com.dorvarex.flashdog.webview.api.IWebViewHost;
import com.dorvarex.flashdog.webview.feature.WebViewFeature;
import com.dorvarex.flashdog.webview.fragment.WebClientListener;
import com.dorvarex.flashdog.webview.title.RightBtnInfo;
import com.dorvarex.flashdog.webview.util.ToJsUtils;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

import tv.athena.klog.api.KLog;
import tv.athena.util.DensityUtils;
import tv.athena.util.StringUtils;

/**
 * 支持JavaScript的Web Activity
 *
 */
public class JsSupportWebActivity extends BaseWebActivity implements IWebViewHost {

    private static final String TAG = "JsSupportWebActivity";

    /**
     * Read from the extra "full_screen". When true, the title bar is hidden and the content is not
     * anchored below it.
     */
    protected boolean fullScreen;
    protected boolean useFeedback;
    protected boolean usePageTitle;
    /**
     * Only the value 1 makes finish set RESULT_OK.
     */
    protected int returnRefresh;
    protected int returnRefreshPart;
    /**
     * Read from the extra "yyweburl" and handed to the web fragment as its initial URL.
     */
    protected String webUrl;
    /**
     * Only the exact string "disableRefresh" turns pull-to-refresh off in initListeners.
     * readArguments overwrites this default, possibly with null.
     */
    protected String disableRefresh = "";
    protected String webTitle = "";
    /**
     * Falls back to "history" when neither saved state nor the intent supplies a value; only
     * "history" makes back presses navigate web history.
     */
    protected String backStyle;
    /**
     * When true, the title back button is not shown, showTitleBar never reveals the bar, and a
     * skip button is added 200 ms after creation.
     */
    protected boolean fromBindPhone;
    /**
     * Bit flags passed to WebViewFeature. The value is 1 when the extra is missing.
     */
    protected int webviewFeature;


    //------------js 回调 自定义 的 按钮-------------------
    private ImageView backButton;
    /**
     * Replaced by each setNavBarConfig call. Back-key and left-button ids are sent through it as a
     * single-quoted JSON string.
     */
    private JsCallback jsCallback;
    /**
     * False only when the latest nav-bar config gave a non-zero androidBackBtn id. onPageStarted
     * resets it to true.
     */
    private boolean webBackEnabled = true;
    /**
     * The value 0 means the page registered no back-button handler.
     */
    private int androidBackBtnId = 0;

    /**
     * Bridge calls are posted to this main-looper handler. dispatchMessage catches any Exception
     * or Error thrown by a posted runnable and logs it, so a failed UI update does not propagate.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {

        @Override
        public void dispatchMessage(Message msg) {
            try {
                super.dispatchMessage(msg);
            } catch (Exception e) {
                KLog.error(TAG, e.getMessage(), e);
            } catch (Error e) {
                KLog.error(TAG, e.getMessage(), e);
            }
        }
    };

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // super.onCreate runs every BaseWebActivity hook, so fullScreen, fromBindPhone and the
        // fragments are already set below.
        super.onCreate(savedInstanceState);
        // On Marshmallow and later this replaces the flags again with only the light status bar
        // flag, which drops the layout flags BaseWebActivity set.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getWindow().getDecorView().
                    setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        }
        // May be null if the layout has no R.id.web_back view; applyNavBarConfig checks for this.
        backButton = findViewById(R.id.web_back);
        if (fromBindPhone) {
            // Runs setupTitleRunnable on the main thread 200 ms after creation.
            handler.postDelayed(setupTitleRunnable, 200);
        }
    }


    @Override
    protected void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        // readArguments reads both values back, and saved state takes priority over the intent for
        // both.
        savedInstanceState.putString("disableRefresh", disableRefresh);
        savedInstanceState.putString("web_page_back_style", backStyle);
    }

    @Override
    public void onBackPressed() {
        // handleWebBack consumes the press only when it actually navigated back in history.
        if (handleWebBack()) {
            return;
        }
        super.onBackPressed();
    }


    @Override
    public void finish() {
        // Any other value, including the default 0, leaves the result unset.
        if (returnRefresh == 1) {
            this.setResult(RESULT_OK);
        }
        super.finish();
    }

    @Override
    protected void readArguments(@Nullable Bundle savedInstanceState) {
        Intent intent = getIntent();
        returnRefresh = intent.getIntExtra("return_refresh", 0); //返回刷新标识
        returnRefreshPart = intent.getIntExtra("return_refresh_part", 0);
        fullScreen = intent.getBooleanExtra("full_screen", false); //是否全屏
        useFeedback = intent.getBooleanExtra("usefeedback", false);
        usePageTitle = intent.getBooleanExtra("usepagetitle", true);
        webUrl = intent.getStringExtra("yyweburl");
        // The saved back style wins only if it is non-empty. Otherwise the intent extra is used,
        // and if that is also empty the value becomes "history".
        if (savedInstanceState != null && !StringUtils.isEmpty(savedInstanceState.getString("web_page_back_style"))) {
            backStyle = savedInstanceState.getString("web_page_back_style");
        } else {
            backStyle = intent.getStringExtra("web_page_back_style");
        }
        if (StringUtils.isEmpty(backStyle)) {
            backStyle = "history";
        }

        fromBindPhone = intent.getBooleanExtra("isFromBindPhone", false);
        webviewFeature = intent.getIntExtra("webviewFeature", 1);
        webTitle = intent.getStringExtra("yywebtitle");
        // After recreation disableRefresh comes only from saved state, and the intent's value is
        // ignored.
        if (savedInstanceState != null) {
            disableRefresh = savedInstanceState.getString("disableRefresh");
        } else {
            disableRefresh = intent.getStringExtra("disableRefresh");
        }
    }


    @Override
    protected void createWebFragment(@Nullable Bundle savedInstanceState) {
        WebViewFeature feature = new WebViewFeature(webviewFeature);
        initWebContent(savedInstanceState, webUrl, feature);
        // Registers this activity as the fragment's IWebViewHost. This relies on initWebContent
        // having just assigned webFragment.
        webFragment.setWebViewHost(this);
    }


    @Override
    protected void initTitle() {
        // The title background starts equal to the title font color value, and only feedback pages
        // get a separate background color. The -1 passed below means no text color is applied.
        int titleTextColor = getResources().getColor(R.color.web_title_font_default_color);
        int titleBgRes = titleTextColor;
        if (useFeedback) {
            //feedback页面使用单独的标题背景色
            titleBgRes = getResources().getColor(R.color.simple_title_bg_default_color);
        }
        setupTitleWithText(fullScreen, !fromBindPhone, finishListener, webTitle, titleBgRes, -1);
    }

    @Override
    protected void setupExtra() {

    }

    @Override
    protected void initListeners() {
        // Without a web fragment, no refresh setting or client listener is installed.
        if (webFragment == null) {
            return;
        }
        if (StringUtils.equal(disableRefresh, "disableRefresh")) {
            webFragment.setRefreshEnabled(false);
        }
        webFragment.setWebClientListener(new WebClientListener() {
            @Override
            public void onPageStarted(WebView mWebView, String mUrl, Bitmap mFavicon) {
                if (titleFragment != null) {
                    titleFragment.setBackEnabled(true);
                    titleFragment.setBackClickListener(finishListener);
                }

                showTitleBar();
                webBackEnabled = true;
                androidBackBtnId = 0;
            }

            @Override
            public void onPageFinished(WebView mWebView, String mUrl) {
            }

            @Override
            public void onReceivedTitle(WebView mWebView, String mTitle) {
                // Titles that start with "http", such as a page URL, are ignored so the bar keeps
                // its previous text.
                if (mTitle != null && mTitle.startsWith("http")) {
                    return;
                }

                if (titleFragment != null) {
                    // With the extra "usepagetitle" set to false, the title given at launch stays
                    // in place.
                    if (usePageTitle) {
                        // 更新JS Web页面标题Title.
                        titleFragment.setTitle(mTitle);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning false lets the WebView load empty, file, http and https URLs itself.
                if (TextUtils.isEmpty(url)) {
                    return false;
                }
                if (url.startsWith("file://") || url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                try {
                    Context context = view.getContext();
                    // Any other scheme is parsed as an intent URI. The component and selector are
                    // cleared, so the resulting intent resolves only by its action and data.
                    Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.setComponent(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                        intent.setSelector(null);
                    }
                    PackageManager pm = context.getPackageManager();
                    List<ResolveInfo> info = pm.queryIntentActivities(intent, 0);
                    // The intent is started only when some activity resolves it. True is returned
                    // either way, so the WebView never tries to load the unknown scheme.
                    if (info.size() > 0) {
                        context.startActivity(intent);
                    }
                    // 返回 true, 不支持的scheme , 直接忽略跳转.
                    return true;
                } catch (URISyntaxException e) {
                    // A malformed URI falls through to false and is left to the WebView.
                    e.printStackTrace();
                }
                return false;
            }
        });
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (webFragment != null) {
            // Results are also forwarded to the web fragment.
            webFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Only the first key-down of a back press is handled; repeats go straight to super.
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {
            // When the page claimed the back button, its registered id is sent through jsCallback
            // and super.onKeyDown is skipped. If no callback is stored, the press falls through to
            // super.
            if (!webBackEnabled) {
                if (jsCallback != null) {
                    Map<String, Object> callbackMap = new HashMap<>();
                    callbackMap.put("id", androidBackBtnId);
                    jsCallback.invokeCallback("'" + ToJsUtils.toJson(callbackMap) + "'");
                    return false;
                }
            } else if (webFragment.getWebView().canGoBack()) {
                webFragment.getWebView().goBack();
                return false;
            }
        }
        return super.onKeyDown(keyCode, event);
    }


    /**
     * 处理web页面的回退（站点默认回退方式）
     *
     * @return true 的情况下，消耗此次回退（站点回退如有后退，则执行站点后退操作）
     */
    private boolean handleWebBack() {
        // 如果以前的站点回退方式为使用站点默认的回退，则在返回键点击的时候，自动
        // 执行站点上一页的跳转跳转；
        KLog.info(TAG, "站点默认回退方式  mPageDefBackStyle:"
                + backStyle);
        // Returns true only when backStyle is "history", a web fragment exists and the WebView can
        // go back. Any other style, or an empty history, returns false so the caller continues
        // with its default action.
        if (backStyle != null) {
            if (backStyle.equals("history") && webFragment != null) {
                if (webFragment.getWebView().canGoBack()) {
                    webFragment.getWebView().goBack();
                    return true;
                }
            }
            return false;
        }
        return false;
    }


    /**
     * Holds the parsed "leftItem" fields. enabled stays a string, and only the literal "false"
     * disables the button.
     */
    class LeftItemInfo {
        String enabled = null;
        boolean hidden = false;
        int id = 0;
    }

    /**
     * 增加头部右侧跳过按钮
     */
    private void addSkipButton() {
        // The skip button can only be added once the title fragment exists.
        if (titleFragment == null) {
            return;
        }
        // 显示跳过按钮
        RightBtnInfo rightBtnInfo = new RightBtnInfo();
        rightBtnInfo.width = ViewGroup.LayoutParams.WRAP_CONTENT;
        rightBtnInfo.title = "跳过";
        titleFragment.addRightButton(rightBtnInfo, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Finishing through finish() still applies the returnRefresh result.
                finish();
            }
        });
    }

    public void hideTitleBar() {
        // Compares thread ids: off the main thread the work is posted with runOnUiThread,
        // otherwise it runs inline. The null check happens when the work actually runs.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (titleFragment != null) {
                        titleFragment.setTitleBarVisibility(View.GONE);
                    }
                }
            });
        } else {
            if (titleFragment != null) {
                titleFragment.setTitleBarVisibility(View.GONE);
            }
        }
    }

    public void showTitleBar() {
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    // For bind-phone launches this is a no-op, so the bar stays hidden after
                    // setupTitleRunnable, even across page starts.
                    if (titleFragment != null && !fromBindPhone) {
                        titleFragment.setTitleBarVisibility(View.VISIBLE);
                    }
                }
            });
        } else {
            if (titleFragment != null && !fromBindPhone) {
                titleFragment.setTitleBarVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Invoked on the main thread by SetTitleRunnable.
     */
    final void setTitleText(String title) {
        if (titleFragment != null) {
            titleFragment.setTitle(title);
        }
    }

    /**
     * Invoked on the main thread by SetRefreshRunnable.
     */
    final void setPullToRefreshEnabled(boolean enabled) {
        if (webFragment != null) {
            webFragment.setPullToRefreshEnabled(enabled);
        }
    }

    @Override
    public void setPageTitle(String title) {
        // Always posted, even from the main thread, so the title changes after the current message
        // finishes.
        handler.post(new SetTitleRunnable(this, title));
    }

    @Override
    public void setPullToRefresh(boolean enabled) {
        handler.post(new SetRefreshRunnable(this, enabled));
    }

    @Override
    public void setRightItems(String json, JsCallback callback) {
        handler.post(new RightItemsRunnable(this, json, callback));
    }

    @Override
    public void setTitleStyle(int titleStyle) {
        // Unlike the other host setters, this one applies immediately on the calling thread.
        titleFragment.setTitleStyle(titleStyle);
    }


    /**
     * Handles title back clicks by going back in web history if possible and otherwise finishing.
     * As a field initializer it is set before onCreate, so initTitle can pass it.
     */
    private View.OnClickListener finishListener = view -> {
        KLog.info(TAG, "finishActivityListener clicked");
        if (handleWebBack()) {
            return;
        }
        finish();
    };

    @Override
    public void setNavBarConfig(String json, JsCallback callback) {
        // Parsing and view updates always happen on the main thread.
        if (Thread.currentThread().getId() != Looper.getMainLooper().getThread().getId()) {
            this.runOnUiThread(() -> applyNavBarConfig(json, callback));
        } else {
            applyNavBarConfig(json, callback);
        }
    }

    /**
     * If the JSON fails to parse, the error is logged and every item stays null, so only
     * jsCallback changes.
     */
    private void applyNavBarConfig(String json, JsCallback callback) {
        this.jsCallback = callback;
        JSONObject titleItem = null;
        JSONObject rightItem = null;
        JSONObject leftItem = null;
        JSONObject androidBackBtn = null;
        LeftItemInfo leftItemInfo = new LeftItemInfo();
        try {
            JSONObject jsonObject = new JSONObject(json);
            titleItem = jsonObject.optJSONObject("title");
            leftItem = jsonObject.optJSONObject("leftItem");
            rightItem = jsonObject.optJSONObject("rightItem");
            androidBackBtn = jsonObject.optJSONObject("androidBackBtn");
            if (androidBackBtn != null) {
                // optInt yields 0 when "id" is missing, which later means the page takes no
                // handling of the back key.
                androidBackBtnId = androidBackBtn.optInt("id");
            }
        } catch (Exception e) {
            KLog.error(TAG, "", e);
        }
        //处理返回按钮的回调
        if (leftItem != null) {
            try {
                // optString returns "" for a missing key, so enabled is never null here and a
                // missing value counts as enabled.
                leftItemInfo.enabled = leftItem.optString("enabled");
                leftItemInfo.hidden = leftItem.optBoolean("hidden");
                leftItemInfo.id = leftItem.optInt("id");
                // The full-screen back button is rewired only while it is visible. A non-zero id
                // sends clicks to the page; 0 restores finishListener.
                if (backButton != null && backButton.getVisibility() == View.VISIBLE) {
                    if (leftItemInfo.id != 0) {
                        backButton.setOnClickListener(view -> {
                            KLog.info(TAG, "FullScreenMode backBtn clicked : call H5 self back");
                            if (jsCallback != null) {
                                Map<String, Object> callbackMap = new HashMap<>();
                                callbackMap.put("id", leftItemInfo.id);
                                jsCallback.invokeCallback("'" + ToJsUtils.toJson(callbackMap) + "'");
                            }
                        });
                    } else {
                        backButton.setOnClickListener(finishListener);
                    }
                }
            } catch (Throwable e) {
                KLog.error(TAG, "Left Item parse error : ", e);
            }
        }
        // Title bar changes apply only once the title fragment is attached, while the full-screen
        // back button above is rewired regardless.
        if (titleFragment != null && titleFragment.isAdded()) {
            //设置标题标题
            if (titleItem != null) {
                titleFragment.setTitle(titleItem.optString("title"));
            }
            //设置返回按钮
            if (leftItem != null) {
                if (leftItemInfo.enabled != null && leftItemInfo.enabled.equals("false")) {
                    titleFragment.setBackEnabled(false);
                } else {
                    //默认是true 可点击
                    titleFragment.setBackEnabled(true);
                }
                if (leftItemInfo.id != 0) {
                    titleFragment.setBackClickListener(view -> {
                        if (jsCallback != null) {
                            Map<String, Object> callbackMap = new HashMap<String, Object>();
                            callbackMap.put("id", leftItemInfo.id);
                            jsCallback.invokeCallback("'" + ToJsUtils.toJson(callbackMap) + "'");
                        }
                    });
                } else {
                    titleFragment.setBackClickListener(finishListener);
                }
                // hidden true hides the whole title bar, and false shows it (except for bind-phone
                // launches).
                if (leftItemInfo.hidden) {
                    //隐藏标题栏
                    hideTitleBar();
                } else {
                    //显示标题栏
                    showTitleBar();
                }
            }
            if (rightItem != null) {
                // Nav-bar right items are added with image size 0, while setRightItems passes 22
                // dp.
                addRightItemDefault(rightItem, jsCallback);
            }
            if (androidBackBtn != null) {
                // Because this sits inside the isAdded check, webBackEnabled changes only when the
                // title fragment is attached, whereas androidBackBtnId was already updated above.
                // A missing androidBackBtn leaves it unchanged.
                if (androidBackBtnId != 0) {
                    webBackEnabled = false;
                } else {
                    webBackEnabled = true;
                }
            }

        }
    }

    final void setRightItemsConfig(String json, JsCallback callback) {
        this.applyRightItems(json, callback);
    }

    /**
     * Called on the main thread through RightItemsRunnable, and it returns early without a title
     * fragment.
     */
    private void applyRightItems(String json, JsCallback callback) {
        if (titleFragment == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(json);
            // A missing "rightItems" key makes get throw, which the catch below logs. An array
            // adds one button per element, a single object adds one button, and other types are
            // ignored.
            if (jsonObject.get("rightItems") == null) {
                return;
            }
            if (jsonObject.get("rightItems") instanceof JSONArray) {
                JSONArray jsonArray = jsonObject.optJSONArray("rightItems");
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject returns null for non-object elements. addRightItem then
                    // throws, and the outer catch stops the remaining elements.
                    final JSONObject rightItemObject = jsonArray.optJSONObject(i);
                    addRightItem(rightItemObject, callback, DensityUtils.dpToPx(JsSupportWebActivity.this, 22.0F));
                }
            } else if (jsonObject.get("rightItems") instanceof JSONObject) {
                JSONObject rightItem = jsonObject.optJSONObject("rightItems");
                addRightItem(rightItem, callback, DensityUtils.dpToPx(JsSupportWebActivity.this, 22.0F));

            }
        } catch (Throwable e) {
            KLog.error(TAG, "", e);
        }
    }

    private void addRightItem(JSONObject rightItem, JsCallback callback, int imgSize) {
        RightBtnInfo rightBtnInfo = new RightBtnInfo();
        String enabledAttr = rightItem.optString("enabled");
        boolean hiddenAttr = rightItem.optBoolean("hidden");
        String titleAttr = rightItem.optString("title");
        int colorAttr = rightItem.optInt("color");
        int styleAttr = rightItem.optInt("rightBarItemImgStyle", 0);
        String imgAttr = rightItem.optString("img");
        rightBtnInfo.style = rightItem.optString("style");
        rightBtnInfo.title = titleAttr;
        rightBtnInfo.hidden = hiddenAttr;
        rightBtnInfo.img = imgAttr;
        // The alpha byte is forced to opaque, so a color of 0x3366FF becomes 0xFF3366FF, and a
        // missing color (0) becomes opaque black.
        rightBtnInfo.color = 0xFF000000 | colorAttr;
        rightBtnInfo.rightBarItemImgStyle = styleAttr;
        // Only the literal "false" disables the button; a missing value reads as "" and leaves it
        // enabled.
        if (enabledAttr != null && enabledAttr.equals("false")) {
            rightBtnInfo.enable = false;
        } else {
            rightBtnInfo.enable = true;
        }
        titleFragment.addRightButton(rightBtnInfo, view -> {
            if (callback != null) {
                // A click sends the whole item JSON back to the page, wrapped in single quotes.
                callback.invokeCallback("'" + rightItem.toString() + "'");
            }
        });
    }

    private void addRightItemDefault(JSONObject rightItem, JsCallback callback) {
        addRightItem(rightItem, callback, 0);
    }

    /**
     * Posted from onCreate only for bind-phone launches. It adds a skip button that finishes the
     * activity, then hides the title bar.
     */
    Runnable setupTitleRunnable = new Runnable() {
        @Override
        public void run() {
            addSkipButton();
            hideTitleBar();
        }
    };

    @Override
    public void onPause() {
        // Hides the soft keyboard before the activity pauses.
        hideInputMethod();
        super.onPause();
    }

    private void hideInputMethod() {
        try {
            KLog.info(TAG, "hideInputMethod ");
            InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            // If nothing has focus, getCurrentFocus returns null. The resulting exception is
            // caught and only logged.
            manager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        } catch (Exception e) {
            KLog.info(TAG, "hideInputMethod error!");
        }
    }

    @Override
    public Activity getActivity() {
        return this;
    }
}
