/*
 * start begins a pass over the rules, next advances it after a page, and release stops the poll.
 * index is a cursor into rules, shared by openNext and the progress getters. While a page is open,
 * a single watcher checks its permission once a second for up to two minutes. On a grant the
 * watcher marks the type fixed and brings the screen forward. Fixed state lives in the
 * PermissionStateProvider, so rules already fixed are skipped in both modes.
 */
package com.yy.permission.sdk.onekeyfixpermissions;

import android.accessibilityservice.AccessibilityService;
import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.yy.permission.sdk.accessibilityopen.ToastTransparentActivity;
import com.yy.permission.sdk.action.ActionChain;
import com.yy.permission.sdk.core.AccessibilityHolder;
import com.yy.permission.sdk.data.RuleSet;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.permissionguide.GuideRegistry;
import com.yy.permission.sdk.permissionguide.GuideViewBundle;
import com.yy.permission.sdk.permissionguide.GuideViewFactory;
import com.yy.permission.sdk.ui.FixManager;
import com.yy.permission.sdk.util.ActivityUtil;
import com.yy.permission.sdk.util.RomPermissionChecker;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * Walks the repair screen's permissions. With the accessibility service connected it fixes them
 * through ActionChain; otherwise it opens each unfixed permission's settings page in turn with the
 * floating guide over it, watches for the grant, and brings the screen back once it is given.
 */
public class OneKeyFixer {
    private static final long CHECK_INTERVAL = 1000;
    /**
     * With CHECK_INTERVAL this gives up after 120 checks of 1000 ms, about two minutes; the page
     * stays open but is no longer watched.
     */
    private static final int MAX_CHECKS = 120;

    private final Activity activity;
    private final List<GuideAction> rules;
    private final RuleSet ruleSet;
    private final String functionName;
    private final PermissionStateProvider provider;
    /**
     * Main-looper handler, so the watcher runs on the UI thread.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    /** How many rules have been looked at; the last of them is the page now open. */
    private int index;
    private boolean autoFix;
    private GuideAction opened;
    private Runnable watcher;

    public OneKeyFixer(Activity activity, List<GuideAction> rules, RuleSet ruleSet, String functionName,
                       PermissionStateProvider provider) {
        this.activity = activity;
        this.rules = rules;
        this.ruleSet = ruleSet;
        this.functionName = functionName;
        this.provider = provider;
    }

    public void start(boolean userManual) {
        FixManager.getInstance(activity).setRunning(true);
        index = 0;
        opened = null;
        // userManual skips the automatic path. If auto fix cannot start (no service, the check
        // fails, or nothing is left to do), the manual walk begins instead.
        autoFix = !userManual && startAutoFix();
        if (!autoFix) {
            openNext();
        }
    }

    /**
     * The user is back from the open page: records its state and opens the next one.
     */
    public void next() {
        if (opened != null) {
            int type = opened.getType();
            // The permission is checked again on return. A grant made after the watcher gave up is
            // still recorded, and a page left without a grant is recorded as not fixed.
            provider.setFixed(type, RomPermissionChecker.checkPermission(activity, type, 3) == 3);
        }
        openNext();
    }

    private boolean startAutoFix() {
        AccessibilityService service = AccessibilityHolder.getInstance().getAccessibilityService();
        // The service object must be present and the enabled check must pass before any actions
        // are sent.
        if (service == null || !RomPermissionChecker.isAccessibilityServiceOn(activity)) {
            return false;
        }
        List<GuideAction> autoRules = new ArrayList<>();
        for (GuideAction rule : rules) {
            if (!rule.isManual() && rule.getSteps() != null && !provider.isFixed(rule.getType())) {
                autoRules.add(rule);
            }
        }
        if (autoRules.isEmpty()) {
            return false;
        }
        // index jumps to the end. A later next() then opens nothing and finishes the screen when
        // the UI is enabled, and getCurrentIndex equals getTotalCount.
        index = rules.size();
        // FixManager is handed to the chain to receive its results.
        new ActionChain(activity, autoRules).execute(FixManager.getInstance(activity));
        return true;
    }

    private void openNext() {
        // Stops the previous page's watcher first, so at most one poll runs at a time.
        stopWatching();
        while (index < rules.size()) {
            // index moves past every rule looked at, opened or not, so a rule that is fixed or
            // fails to launch is skipped for the rest of this pass.
            GuideAction rule = rules.get(index++);
            if (!provider.isFixed(rule.getType()) && open(rule)) {
                return;
            }
        }
        opened = null;
        // Nothing is left to open: silent mode closes itself while asked, the screen is closed here.
        if (provider.isUiEnabled()) {
            activity.finish();
        }
    }

    private boolean open(GuideAction rule) {
        // A rule without its own guide text borrows the rule set's manual tip for its type. The
        // rule object itself is changed, so the tip stays on it afterwards.
        if (rule.getGuideTexts() == null && ruleSet != null) {
            Map<Integer, String> tips = ruleSet.getManuallyGuideTexts();
            String tip = tips == null ? null : tips.get(rule.getType());
            if (tip != null) {
                rule.setGuideTexts(Collections.singletonList(tip));
            }
        }
        // A rule whose page cannot be launched returns false, and openNext moves on to the next
        // rule.
        if (!rule.launch(activity)) {
            return false;
        }
        opened = rule;
        // Registered under key 0, the same float_type passed below, so ToastTransparentActivity
        // shows this rule's guide.
        GuideRegistry.getInstance().register(0, new GuideViewBundle(0, new GuideViewFactory(activity, rule)));
        Intent guide = new Intent(activity, ToastTransparentActivity.class);
        guide.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // need_switch makes the transparent activity close at once, leaving the settings page
        // usable under the toast.
        guide.putExtra("need_switch", true);
        guide.putExtra("float_type", 0);
        guide.putExtra("onekey_function", functionName);
        activity.startActivity(guide);
        watch(rule.getType());
        return true;
    }

    private void watch(final int type) {
        watcher = new Runnable() {
            // Counts the checks for this page only; each new watcher starts again from 0.
            private int checks;

            @Override
            public void run() {
                if (RomPermissionChecker.checkPermission(activity, type, 3) == 3) {
                    provider.setFixed(type, true);
                    // No further post is made after a grant, so the poll ends here; the screen
                    // comes back with the granted type.
                    ActivityUtil.bringToFront(activity, activity.getClass(), type);
                } else if (++checks < MAX_CHECKS) {
                    handler.postDelayed(this, CHECK_INTERVAL);
                }
            }
        };
        // The first check comes one interval after launch, not at once.
        handler.postDelayed(watcher, CHECK_INTERVAL);
    }

    private void stopWatching() {
        if (watcher != null) {
            handler.removeCallbacks(watcher);
            watcher = null;
        }
    }

    public int getCurrentIndex() {
        return index;
    }

    public int getTotalCount() {
        return rules.size();
    }

    public boolean isAutoFix() {
        return autoFix;
    }

    /**
     * Removes the pending poll, so no check or bringToFront runs after this; an ActionChain
     * already started is not touched here.
     */
    public void release() {
        stopWatching();
    }
}
