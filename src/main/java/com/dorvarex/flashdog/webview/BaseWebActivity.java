/*
 * Hosts a web page in an activity whose onCreate sets the content layout and window flags, then
 * calls five abstract hooks in a fixed order: readArguments, createWebFragment, initTitle,
 * initListeners, setupExtra. Because of that order, a subclass can read its arguments before it
 * builds the web fragment, and the fragment exists before listeners are attached. Subclasses call
 * the helpers initWebContent and setupTitleWithText from those hooks. The helpers reuse fragments
 * found by the tags "web_content" and "web_title" after recreation and store them in the shared
 * webFragment and titleFragment fields. The title helper also positions the web container relative
 * to the title container, depending on full-screen mode.
 */
package com.dorvarex.flashdog.webview;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dorvarex.flashdog.webview.feature.WebViewFeature;
import com.dorvarex.flashdog.webview.fragment.WebViewFragment;
import com.dorvarex.flashdog.webview.title.CommonTitleFragment;

import tv.athena.platform.components.AeFragmentActivity;

public abstract class BaseWebActivity extends AeFragmentActivity {

    /**
     * Assigned by initWebContent during the createWebFragment hook, so it is null before that hook
     * runs.
     */
    protected WebViewFragment webFragment;
    /**
     * Assigned only by setupTitleBar, so it stays null unless a subclass calls setupTitleWithText.
     */
    protected CommonTitleFragment titleFragment;

    /**
     * setSystemUiVisibility replaces the whole flag set rather than adding to it, so the
     * setStableLayoutFlags call that follows in onCreate overwrites these flags.
     */
    protected void setTransparentStatusBar() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getWindow().getDecorView()
                    .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            getWindow().setStatusBarColor(Color.TRANSPARENT);
        }
    }

    /**
     * Runs on every API level and leaves only the stable and fullscreen layout flags set on the
     * decor view.
     */
    protected void setStableLayoutFlags() {
        getWindow().getDecorView()
                .setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                        | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must exist before the hooks run, because initWebContent and
        // updateContentLayout look up R.id.web_content and R.id.web_title inside it.
        setContentView(R.layout.layout_js_web_act);
        setTransparentStatusBar();
        setStableLayoutFlags();
        // Runs first so that createWebFragment and initTitle in subclasses can use the fields it
        // fills.
        readArguments(savedInstanceState);

        createWebFragment(savedInstanceState);
        initTitle();
        initListeners();
        setupExtra();

    }


    /**
     * After recreation the fragment manager restores the fragment under the tag "web_content", so
     * that fragment is reused. The replace runs only on a fresh start (savedInstanceState null),
     * since a restored fragment is already attached, and commitAllowingStateLoss tolerates
     * committing after state was saved.
     */
    protected void initWebContent(@Nullable Bundle savedInstanceState, String mWebUrl, WebViewFeature webFeature) {
        webFragment = (WebViewFragment) getSupportFragmentManager().findFragmentByTag("web_content");
        if (webFragment == null) {
            webFragment = WebViewFragment.newInstance(mWebUrl, webFeature);
        }
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().replace(R.id.web_content, webFragment, "web_content").commitAllowingStateLoss();
        }
    }


    /**
     * Configures the title bar first, then sets the text; the text is skipped if no title fragment
     * could be obtained.
     */
    protected void setupTitleWithText(boolean mIsFullScreen, boolean mShowTitleBack, View.OnClickListener mFinishListener, String mWebTitle, int mTitleBgRes, int mTitleTextColorId) {
        setupTitleBar(mIsFullScreen, mShowTitleBack, mFinishListener, mTitleBgRes, mTitleTextColorId);
        if (titleFragment != null) {
            titleFragment.setTitle(mWebTitle);
        }
    }


    /**
     * Unlike initWebContent, this replace also runs after recreation and re-attaches the found or
     * new fragment. The setters below run right after an asynchronous commit, so they are called
     * before the transaction executes.
     */
    private void setupTitleBar(boolean mIsFullScreen, boolean mShowTitleBack, View.OnClickListener mFinishListener, int mTitleBgRes, int mTitleTextColorId) {
        updateContentLayout(mIsFullScreen);
        titleFragment = (CommonTitleFragment) getSupportFragmentManager().findFragmentByTag("web_title");
        if (titleFragment == null) {
            titleFragment = CommonTitleFragment.newInstance(mShowTitleBack);
        }
        getSupportFragmentManager().beginTransaction().replace(R.id.web_title, titleFragment, "web_title").commitAllowingStateLoss();
        titleFragment.setTitleBarShown(!mIsFullScreen);
        titleFragment.setBackClickListener(mFinishListener);
        titleFragment.setDividerVisibility(View.VISIBLE);
        titleFragment.setTitleBarColor(mTitleBgRes);
        // Only positive values are applied, so passing -1 (as JsSupportWebActivity.initTitle does)
        // skips setting a text color.
        if (mTitleTextColorId > 0) {
            titleFragment.setTitleTextColor(mTitleTextColorId);
        }
    }


    /**
     * Silently does nothing if either container is missing or if the web container's params are
     * not RelativeLayout params.
     */
    private void updateContentLayout(boolean mIsFullScreen) {
        final View webContent = findViewById(R.id.web_content);
        final View titleContent = findViewById(R.id.web_title);
        if (webContent == null || titleContent == null) {
            return;
        }
        final ViewGroup.LayoutParams lp = webContent.getLayoutParams();
        if (lp == null || !(lp instanceof RelativeLayout.LayoutParams)) {
            return;
        }
        // In full screen the BELOW anchor is set to -1 instead of the title container's id, which
        // detaches the web content from the title; otherwise the web content is anchored below the
        // title.
        if (mIsFullScreen) {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, -1);
        } else {
            ((RelativeLayout.LayoutParams) lp).addRule(RelativeLayout.BELOW, R.id.web_title);
        }
    }


    /**
     * Called third, after createWebFragment, so webFragment is already set.
     */
    protected abstract void initTitle();

    /**
     * Called first, before any fragment exists; it receives the same saved state as onCreate.
     */
    protected abstract void readArguments(@Nullable Bundle savedInstanceState);

    protected abstract void initListeners();

    /**
     * JsSupportWebActivity implements this through initWebContent, which is what sets webFragment.
     */
    protected abstract void createWebFragment(@Nullable Bundle savedInstanceState);

    /**
     * Called last, after listeners are installed.
     */
    protected abstract void setupExtra();


}
