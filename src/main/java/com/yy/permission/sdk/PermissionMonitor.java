/*
 * Turns a scene request into the repair screen. init loads the RuleSet for the scene and this ROM,
 * and narrows the caller's rules to the scene's permission ids. It hands both to the FixManager
 * singleton, then starts OneKeyPermissionActivity with extras taken from the rule set and
 * FixManager. The rules are stored in FixManager before the activity is launched.
 */
package com.yy.permission.sdk;

import android.content.Context;
import android.content.Intent;

import com.yy.permission.sdk.data.RuleSet;
import com.yy.permission.sdk.data.SceneParams;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.rominfo.RomInfoManager;
import com.yy.permission.sdk.ui.FixManager;
import com.yy.permission.sdk.ui.OneKeyPermissionActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Starts the repair of a scene: the scene's texts and permission list for this ROM, the rules of
 * those permissions, and the one-key repair screen.
 */
public class PermissionMonitor {
    private static PermissionMonitor instance;

    /**
     * Lazily creates the single shared instance; synchronized, so concurrent first calls get the
     * same object.
     */
    public static synchronized PermissionMonitor getInstance(Context context) {
        if (instance == null) {
            instance = new PermissionMonitor();
        }
        return instance;
    }

    public void init(Context context, SceneParams params) {
        int scene = params.getScene();
        // The set depends on both the scene and the ROM id, and load() runs before getIds and the
        // need flags are read.
        RuleSet ruleSet = RuleSet.create(scene, RomInfoManager.getInstance(context).getRomId(false));
        ruleSet.load();
        // Without a scene entry the scene id is the one permission type to fix.
        int[] ids = ruleSet.getIds() != null ? ruleSet.getIds() : new int[]{scene};
        List<GuideAction> permissions = new ArrayList<>();
        if (params.getRequestPermissionRuleList() != null) {
            for (GuideAction rule : params.getRequestPermissionRuleList()) {
                // The nested loop keeps the caller's rule order, and a rule whose type appears
                // twice in ids is added twice. Example: ids {1, 10} with rules of types 10, 12, 1
                // give [10, 1].
                for (int id : ids) {
                    if (rule.getType() == id) {
                        permissions.add(rule);
                    }
                }
            }
        }
        FixManager fixManager = FixManager.getInstance(context);
        fixManager.setRules(ruleSet, permissions);
        Intent intent = new Intent(context, OneKeyPermissionActivity.class);
        // NEW_TASK is needed because context may be an application or service context rather than
        // an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("guide_type", 1);
        intent.putExtra("onekey_need_scan", ruleSet.getNeedScan());
        intent.putExtra("onekey_need_ui", ruleSet.getNeedUi());
        intent.putExtra("onekey_function", fixManager.getFunctionName());
        context.startActivity(intent);
    }
}
