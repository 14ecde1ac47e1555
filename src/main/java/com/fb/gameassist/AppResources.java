package com.fb.gameassist;

import com.afpubg.pubg.assistant.R;

/**
 * The resources of com.fb.gameassist, under the names its classes use (R under another name).
 */
public final class AppResources {

    public static final class layout {
        public static final int activity_main = R.layout.activity_main;
        public static final int ml_setting_list_item = R.layout.ml_setting_list_item;
        public static final int pubg_setting_layout = R.layout.pubg_setting_layout;
        public static final int sight_item = R.layout.sight_item;
    }

    public static final class id {
        public static final int mobileLegengsPkg = R.id.mobileLegengsPkg;
        public static final int pubgPkg = R.id.pubgPkg;
        public static final int meizuGallery = R.id.meizuGallery;
        public static final int sunsungGallery = R.id.sunsungGallery;
        public static final int picFoler = R.id.picFoler;
        public static final int addedPkg = R.id.addedPkg;
        public static final int editTextPkg = R.id.editTextPkg;
        public static final int startButton = R.id.startButton;
        public static final int ivUsing = R.id.ivUsing;
        public static final int skinBorder = R.id.skinBorder;
        public static final int skinCover = R.id.skinCover;
        public static final int skinName = R.id.skinName;
        public static final int tabSight = R.id.tabSight;
        public static final int tabResource = R.id.tabResource;
        public static final int tabWeaponDetail = R.id.tabWeaponDetail;
        public static final int sightLayout = R.id.sightLayout;
        public static final int resourceLayout = R.id.resourceLayout;
        public static final int weaponDetailLayout = R.id.weaponDetailLayout;
        public static final int resourceMap = R.id.resourceMap;
        public static final int sight_switch = R.id.sight_switch;
        public static final int sight_always = R.id.sight_always;
        public static final int sight_size_mid = R.id.sight_size_mid;
        public static final int sight_size_large = R.id.sight_size_large;
        public static final int resourceMap_check = R.id.resourceMap_check;
        public static final int weaponDetailCheckbox = R.id.weaponDetailCheckbox;
        public static final int rvSightSkin = R.id.rvSightSkin;
        public static final int rvSightColor = R.id.rvSightColor;
        public static final int closeBtn = R.id.closeBtn;
        public static final int btFeedback = R.id.btFeedback;
        public static final int sightImg = R.id.sightImg;
    }

    public static final class drawable {
        public static final int app_icon = R.drawable.app_icon;
        public static final int gun_detail_switch_bg = R.drawable.gun_detail_switch_bg;
        public static final int sight_select = R.drawable.sight_select;
        public static final int unselect_bg = R.drawable.unselect_bg;
        public static final int color_select = R.drawable.color_select;
        public static final int possible_vehicle = R.drawable.possible_vehicle;
        public static final int advance_weapon_icon = R.drawable.advance_weapon_icon;
        public static final int car_icon = R.drawable.car_icon;
        public static final int normal_weapon_icon = R.drawable.normal_weapon_icon;
        public static final int gun_res_icon = R.drawable.gun_res_icon;
        public static final int medium_weapon_icon = R.drawable.medium_weapon_icon;
    }

    public static final class string {
        public static final int app_name = R.string.app_name;
        public static final int floating_setting_feedback_toast = R.string.floating_setting_feedback_toast;
        public static final int pubg_weapon_detail = R.string.pubg_weapon_detail;
    }

    public static final class dimen {
        public static final int setting_layout_width = R.dimen.setting_layout_width;
        public static final int setting_layout_height = R.dimen.setting_layout_height;
    }

    public static final class Styleables {
        public static final int[] RadarView = R.styleable.RadarView;
        public static final int RadarView_radarLineWidth = R.styleable.RadarView_radarLineWidth;
        public static final int RadarView_valueLineWidth = R.styleable.RadarView_valueLineWidth;
        public static final int RadarView_valueCircleRadius = R.styleable.RadarView_valueCircleRadius;
        public static final int RadarView_textSize = R.styleable.RadarView_textSize;
        public static final int RadarView_polygonCount = R.styleable.RadarView_polygonCount;
        public static final int RadarView_radarSizePercent = R.styleable.RadarView_radarSizePercent;
        public static final int RadarView_radarLineColor = R.styleable.RadarView_radarLineColor;
        public static final int RadarView_valueLineColor = R.styleable.RadarView_valueLineColor;
        public static final int RadarView_valueColor = R.styleable.RadarView_valueColor;
        public static final int RadarView_textColor = R.styleable.RadarView_textColor;
    }
}
