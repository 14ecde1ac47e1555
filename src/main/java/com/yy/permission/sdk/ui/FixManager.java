/*
 * Singleton that holds the state of one permission-repair session and relays automatic-fix
 * progress. A session starts with prepare, takes its rules from setRules and ends with report,
 * which clears the result listener so the caller is told only once. Every text comes from the
 * RuleSet, and each getter returns an empty string when the set or the entry is missing. As the
 * ActionChain listener it forwards each event to the listener the repair screen set, and after a
 * full success it brings OneKeyPermissionActivity back to the front.
 */
package com.yy.permission.sdk.ui;

import android.content.Context;

import com.yy.permission.sdk.action.ActionChain;
import com.yy.permission.sdk.core.PermissionGuideManager;
import com.yy.permission.sdk.data.RuleSet;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.util.ActivityUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * One repair session: the permissions to fix with their rules, the scene's texts, the caller's
 * result listener (told once), and the repair screen's listener of the automatic fixes.
 */
public class FixManager implements ActionChain.Listener {
    /**
     * Created lazily under the class lock and never reset, so one session's fields stay in place
     * for the next session until they are overwritten.
     */
    private static FixManager instance;

    private Context context;
    private RuleSet ruleSet;
    private List<GuideAction> permissions = new ArrayList<>();
    private String functionName = "";
    private PermissionGuideManager.OnResultListener resultListener;
    private ActionChain.Listener actionListener;
    private boolean running;

    /**
     * The context may be null; the first non-null one is kept.
     */
    public static synchronized FixManager getInstance(Context context) {
        if (instance == null) {
            instance = new FixManager();
        }
        // The application context is kept rather than the caller's activity, so the singleton
        // holds no screen; any later context is ignored.
        if (instance.context == null && context != null) {
            instance.context = context.getApplicationContext();
        }
        return instance;
    }

    /**
     * Starts a session; the listener is told the report code of its repair screen.
     */
    public void prepare(String functionName, PermissionGuideManager.OnResultListener listener) {
        // Null becomes "", so getFunctionName never returns null.
        this.functionName = functionName == null ? "" : functionName;
        this.resultListener = listener;
    }

    public void setRules(RuleSet ruleSet, List<GuideAction> permissions) {
        this.ruleSet = ruleSet;
        // The list is stored as given and not copied, so later changes by the caller show here; a
        // null argument replaces the initial empty list.
        this.permissions = permissions;
    }

    public String getFunctionName() {
        return functionName;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public List<GuideAction> getPermissions() {
        return permissions;
    }

    public RuleSet getRuleSet() {
        return ruleSet;
    }

    /** The product name of the scene. */
    public String getTitle() {
        String title = ruleSet == null ? null : ruleSet.getProductName();
        return title == null ? "" : title;
    }

    /** The scene's manual guide text for that permission type. */
    public String getTip(int type) {
        return text(ruleSet == null ? null : ruleSet.getManuallyGuideTexts(), type);
    }

    public CharSequence getRetryText() {
        String retry = ruleSet == null ? null : ruleSet.getProblemButtonTextManually();
        return retry == null ? "" : retry;
    }

    /**
     * The scene's text for a permission row: fixed or not, in the automatic or the manual flow.
     */
    public String getDescription(boolean safe, boolean autoMode, int type) {
        if (ruleSet == null) {
            return "";
        }
        if (autoMode) {
            return text(safe ? ruleSet.getSuccessAutoTexts() : ruleSet.getFailAutoTexts(), type);
        }
        return text(safe ? ruleSet.getSuccessManuallyTexts() : ruleSet.getFailManuallyTexts(), type);
    }

    private static String text(Map<Integer, String> texts, int type) {
        // A missing map or a missing type yields "": for example, type 12 absent from the map
        // gives an empty row text.
        String text = texts == null ? null : texts.get(type);
        return text == null ? "" : text;
    }

    /**
     * Ends the session with 1 (all fixed), 2 (some not) or 3 (some not, manual).
     */
    public void report(int code) {
        // The listener is read and cleared before it is called, so a second report, even one made
        // from inside onResult, finds null and does nothing.
        running = false;
        PermissionGuideManager.OnResultListener listener = resultListener;
        resultListener = null;
        if (listener != null) {
            listener.onResult(code);
        }
    }

    public void setActionListener(ActionChain.Listener listener) {
        this.actionListener = listener;
    }

    /**
     * Accessibility was switched on from its settings page: the repair screen comes back.
     */
    public static void onAccessibilityEnabled(Context context) {
        // This is static and uses its own context argument, so it works even if getInstance never
        // stored a context; fixtype 12 is the permission type it reports.
        ActivityUtil.bringToFront(context, OneKeyPermissionActivity.class, 12);
    }

    @Override
    public void onStep(int step) {
        // With no screen listener set, progress callbacks are dropped and the chain itself is not
        // affected.
        if (actionListener != null) {
            actionListener.onStep(step);
        }
    }

    @Override
    public void onRuleStart(GuideAction rule) {
        if (actionListener != null) {
            actionListener.onRuleStart(rule);
        }
    }

    @Override
    public void onRuleResult(GuideAction rule, boolean success, int returnCode) {
        if (actionListener != null) {
            actionListener.onRuleResult(rule, success, returnCode);
        }
    }

    /**
     * A fully successful automatic pass marks every automatic permission fixed (fixtype 1000).
     */
    @Override
    public void onFinished(boolean success) {
        // Bringing the screen back needs the stored context; if none was ever given, only the
        // listener is told.
        if (success && context != null) {
            ActivityUtil.bringToFront(context, OneKeyPermissionActivity.class, 1000);
        }
        if (actionListener != null) {
            actionListener.onFinished(success);
        }
    }
}
