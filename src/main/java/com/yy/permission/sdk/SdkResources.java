package com.yy.permission.sdk;

import com.afpubg.pubg.assistant.R;

/**
 * The permission SDK's resources, under the names its classes use.
 */
public final class SdkResources {
    public static final class layout {
        public static final int accessibility_super_onekeyfixpermission = R.layout.accessibility_super_onekeyfixpermission;
        public static final int scan_result_item = R.layout.scan_result_item;
    }

    public static final class id {
        public static final int onekey_root = R.id.onekey_root;
        public static final int onekey_container = R.id.onekey_container;
        public static final int onekey_portal = R.id.onekey_portal;
        public static final int onekey_anchor = R.id.onekey_anchor;
        public static final int onekey_content = R.id.onekey_content;
        public static final int onekey_title = R.id.onekey_title;
        public static final int onekey_subtitle = R.id.onekey_subtitle;
        public static final int onekey_count = R.id.onekey_count;
        public static final int onekey_ready_list = R.id.onekey_ready_list;
        public static final int onekey_manual_list = R.id.onekey_manual_list;
        public static final int onekey_ready_guide = R.id.onekey_ready_guide;
        public static final int onekey_manual_guide = R.id.onekey_manual_guide;
        public static final int onekey_fix = R.id.onekey_fix;
        public static final int onekey_guide = R.id.onekey_guide;
        public static final int onekey_close = R.id.onekey_close;
        public static final int scan_item_title = R.id.scan_item_title;
        public static final int scan_item_desc = R.id.scan_item_desc;
        public static final int scan_item_state = R.id.scan_item_state;
    }

    public static final class string {
        public static final int accessibility_tip_title = R.string.accessibility_tip_title;
        public static final int accessibility_permission_guide_tips = R.string.accessibility_permission_guide_tips;
        public static final int permission_guide_tips = R.string.permission_guide_tips;
        public static final int samsung_permission_guide_tips_step_one = R.string.samsung_permission_guide_tips_step_one;
        public static final int vivo_permission_guide_tips_step_one = R.string.vivo_permission_guide_tips_step_one;
        public static final int common_permission_guide_tips_step_two = R.string.common_permission_guide_tips_step_two;
    }
}
