/*
 * Sits over the SDK's singletons. Creating the manager initializes SdkSetting. showGuide loads
 * this ROM's rules, registers the listener with FixManager and sends a start request for the scene
 * through SettingMessenger. Only the application context is kept.
 */
package com.yy.permission.sdk.core;

import android.content.Context;

import com.yy.permission.sdk.data.RuleConfigLoader;
import com.yy.permission.sdk.data.SceneParams;
import com.yy.permission.sdk.data.SdkSetting;
import com.yy.permission.sdk.messenger.SettingMessenger;
import com.yy.permission.sdk.rominfo.RomInfoManager;
import com.yy.permission.sdk.ui.FixManager;
import com.yy.permission.sdk.util.AppConstants;
import com.yy.permission.sdk.util.RomPermissionChecker;

/**
 * The app's entry to the SDK: whether a permission (1 floating window, 10 usage access,
 * 12 accessibility) is granted, and the guide that gets it granted.
 */
public class PermissionGuideManager {
    private static PermissionGuideManager instance;
    private final Context context;

    public interface OnResultListener {
        /**
         * @param result 1 when the permission is granted, 2 or 3 when it is not
         */
        void onResult(int result);
    }

    private PermissionGuideManager(Context context) {
        this.context = context;
        // This runs once, with the first manager, so SdkSetting.getInstance() is non-null from
        // then on.
        SdkSetting.init(context);
    }

    public static synchronized PermissionGuideManager getInstance(Context context) {
        if (instance == null) {
            // The application context is stored so the long-lived singleton does not keep an
            // activity alive.
            instance = new PermissionGuideManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPermissionGuideVisible(int type) {
        return RomPermissionChecker.checkPermission(context, type, 2) == 3;
    }

    /**
     * Opens the repair of that permission (its scene) with this ROM's rules; the listener is told
     * the result once the user is done.
     */
    public void showGuide(int type, String assistId, OnResultListener listener) {
        RuleConfigLoader loader = RuleConfigLoader.getInstance();
        loader.load(RomInfoManager.getInstance(context).getRomId(false));
        // Type 12 is prepared under the accessibility tool id whatever assistId is; other types
        // use assistId. The listener is stored before the start request goes out.
        FixManager.getInstance(context).prepare(type == 12 ? AppConstants.TOOL_ACCESSIBILITY : assistId, listener);
        SceneParams params = new SceneParams();
        params.setScene(type);
        // All loaded rules go into the params, not filtered by type.
        params.setRequestPermissionRuleList(loader.getRules());
        SettingMessenger.getInstance(context).sendStartSetting(params);
    }
}
