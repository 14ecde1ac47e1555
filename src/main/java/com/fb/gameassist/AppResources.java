package com.fb.gameassist;

import com.afpubg.pubg.assistant.R;

/**
 * The resources of com.fb.gameassist, under the names its classes use (R under another name).
 */
public final class AppResources {

    public static final class layout {
        public static final int activity_main = R.layout.activity_main;
        public static final int ml_setting_list_item = R.layout.ml_setting_list_item;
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
    }

    public static final class drawable {
        public static final int app_icon = R.drawable.app_icon;
    }

    public static final class string {
        public static final int app_name = R.string.app_name;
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
