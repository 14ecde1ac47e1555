/*
 * Drives the accessibility service through a settings page one step at a time. execute checks the
 * service and intent, launches the page, and hands over to runStep, which schedules each step on
 * the main looper. A step either retries itself after a scroll, fails the whole run, or moves on
 * to the next, so at most one step is pending at a time. The callback gets onProgress with each
 * step index as it runs and a single onComplete at the end.
 */
package com.yy.permission.sdk.action;

import android.accessibilityservice.AccessibilityService;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.accessibility.AccessibilityNodeInfo;

import com.yy.permission.sdk.model.guide.IntentBuilder;
import com.yy.permission.sdk.model.guide.RuleStep;
import com.yy.permission.sdk.model.guide.step.CheckNode;

import java.util.List;

/**
 * Runs one rule through the accessibility service: opens the rule's settings page, then for each
 * step waits its delay, finds the node by its locate texts (scrolling the step's scroll container
 * while it is not on screen), and performs the operation unless the check node already shows the
 * wanted state. At the end it goes back unless the last step says not to. The result code is 0
 * when every step ran, else the number of the step that failed (never a multiple of 100).
 */
public class ActionExecutor {
    /**
     * Scroll attempts allowed per step before its node counts as not found; the counter resets to
     * 0 for each new step.
     */
    private static final int MAX_SCROLLS = 5;

    private final Context context;
    private final AccessibilityService service;
    private final IntentBuilder intent;
    private final RuleStep[] steps;
    private final Handler handler = new Handler(Looper.getMainLooper());

    public ActionExecutor(Context context, AccessibilityService service, IntentBuilder intent, RuleStep[] steps,
                          int type) {
        this.context = context;
        this.service = service;
        this.intent = intent;
        this.steps = steps;
    }

    /**
     * @param mode 2, the only mode: operate on the page the rule opens
     */
    public void execute(int mode, ActionCallback callback) {
        // A missing service or intent ends the run with code 1 before anything is opened.
        if (service == null || intent == null) {
            callback.onComplete(1);
            return;
        }
        try {
            // NEW_TASK lets the launch work from a non-activity context; any launch failure also
            // reports 1.
            context.startActivity(intent.createIntent().addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (Exception e) {
            e.printStackTrace();
            callback.onComplete(1);
            return;
        }
        // Steps start at index 0 with no scrolls used.
        runStep(0, 0, callback);
    }

    private void runStep(final int index, final int scrolls, final ActionCallback callback) {
        if (index >= steps.length) {
            // Back is pressed once after the last step unless that step sets skipBack; with no
            // steps it is always pressed.
            if (steps.length == 0 || !steps[steps.length - 1].isSkipBack()) {
                service.performGlobalAction(AccessibilityService.GLOBAL_ACTION_BACK);
            }
            callback.onComplete(0);
            return;
        }
        final RuleStep step = steps[index];
        // Each attempt, a retry after a scroll included, waits at least 300 ms: a step delay of
        // 100 waits 300, and 800 waits 800.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                callback.onProgress(index);
                AccessibilityNodeInfo root = service.getRootInActiveWindow();
                AccessibilityNodeInfo node = find(root,
                        step.getLocateNode() == null ? null : step.getLocateNode().getTexts());
                // Not found yet: the code scrolls the first scrollable container with a matching
                // class and tries the same step again, up to five times.
                if (node == null && scrolls < MAX_SCROLLS && step.getScrollNode() != null
                        && scroll(root, step.getScrollNode().getClassName())) {
                    runStep(index, scrolls + 1, callback);
                } else if (node == null
                        && (step.getIdentifyNode() == null || !step.getIdentifyNode().isAllowSkip())) {
                    // Still not found and not skippable: the run stops with the one-based step
                    // number, so a failure at index 2 reports 3.
                    callback.onComplete(index + 1);
                } else {
                    // This branch is reached when the node was found, or when a missing node may
                    // be skipped. A found node is acted on only if its check node does not already
                    // show the wanted state.
                    if (node != null && !isCorrect(node, step.getCheckNode())) {
                        perform(node,
                                step.getOperationNode() == null ? null : step.getOperationNode().getBehavior());
                    }
                    runStep(index + 1, 0, callback);
                }
            }
        }, Math.max(step.getDelay(), 300));
    }

    /**
     * Tries each text in list order and returns the first node found for the first text that
     * matches anything; null root or texts give null.
     */
    private static AccessibilityNodeInfo find(AccessibilityNodeInfo root, List<String> texts) {
        if (root == null || texts == null) {
            return null;
        }
        for (String text : texts) {
            List<AccessibilityNodeInfo> nodes = root.findAccessibilityNodeInfosByText(text);
            if (nodes != null && !nodes.isEmpty()) {
                return nodes.get(0);
            }
        }
        return null;
    }

    /**
     * Depth-first: the node itself is tried before its children. The first scrollable node whose
     * class name matches gets the scroll, and any class matches when className is null. Returns
     * whether the scroll action was accepted, so false when nothing scrolled.
     */
    private static boolean scroll(AccessibilityNodeInfo node, String className) {
        if (node == null) {
            return false;
        }
        if (node.isScrollable() && (className == null || className.contentEquals(node.getClassName()))) {
            return node.performAction(AccessibilityNodeInfo.ACTION_SCROLL_FORWARD);
        }
        for (int i = 0; i < node.getChildCount(); i++) {
            if (scroll(node.getChild(i), className)) {
                return true;
            }
        }
        return false;
    }

    /**
     * The check node is parent_deep levels above the found node, then its child_index child; it is
     * correct when its checked state is the wanted one.
     */
    private static boolean isCorrect(AccessibilityNodeInfo node, CheckNode check) {
        if (check == null) {
            return false;
        }
        AccessibilityNodeInfo target = node;
        // Walks up parentDepth ancestors; running out of parents makes target null, and the check
        // fails.
        for (int i = 0; i < check.getParentDepth() && target != null; i++) {
            target = target.getParent();
        }
        // The child step applies only when parentDepth is above 0; with depth 0 the found node
        // itself is checked. An out-of-range index checks the ancestor itself. Example: depth 2
        // and index 1 check the second child of the grandparent.
        if (target != null && check.getParentDepth() > 0 && check.getChildIndex() < target.getChildCount()) {
            target = target.getChild(check.getChildIndex());
        }
        return target != null && target.isChecked() == check.isCorrectStatus();
    }

    private static void perform(AccessibilityNodeInfo node, String behavior) {
        // Only a null behavior or "click" acts; any other behavior leaves the node alone.
        if (behavior != null && !"click".equals(behavior)) {
            return;
        }
        // The click goes to the found node or its nearest clickable ancestor; if none is
        // clickable, nothing is clicked.
        while (node != null && !node.isClickable()) {
            node = node.getParent();
        }
        if (node != null) {
            node.performAction(AccessibilityNodeInfo.ACTION_CLICK);
        }
    }
}
