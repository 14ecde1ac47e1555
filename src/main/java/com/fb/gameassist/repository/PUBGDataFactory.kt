/*
 * Holds the fixed layout data for an overlay drawn over the game: image templates tied to screen
 * coordinates, plain regions with an empty SkinImageLoader, and eight lists of skin element
 * layouts. Every entry is a ViewParams built once, when the object first initializes, so
 * offsetValue, screenRatioTo1920 and the CommonUtils screen values are read at that moment and
 * never again. Each entry carries an offset and one of the rule lambdas. When that rule is run on
 * a ViewProperty, applyCommonOffsetRule adds offset times offsetFactor to x, but only on screens
 * with a ratio above 1.8 and only if the rule's side-offset flag resolves to true.
 */
package com.fb.gameassist.repository

import com.fb.gameassist.model.SkinImageLoader
import com.fb.gameassist.model.ViewParams
import com.fb.gameassist.model.ViewProperty
import com.fb.gameassist.utils.AppContext
import com.fb.gameassist.utils.CommonUtils
import com.fb.gameassist.utils.CoordinateTransformUtil
import com.fb.gameassist.utils.NotchUtils

/**
 * As a Kotlin object, one instance is shared by every caller. The skin lists are mutable
 * ArrayLists, so an entry added, removed or changed by one caller is seen by all others.
 */
object PUBGDataFactory {

    val TAG = "PUBGDataFactory"
    /**
     * offsetRule and offsetRule2 read this each time they run, not when the params are built, so
     * setting it after initialization still changes how their entries shift. null leaves the
     * choice to isNoOffsetDevice(), true forces the shift on wide screens, and false turns it off.
     */
    var hasOffsetEachSide:Boolean ?= null

    /**
     * Computed once from the current context when the object initializes. It only scales the
     * coordinate entries in the skin lists, and each product is truncated by toInt(): a ratio of
     * 1.1 would turn 759 into 834, not 834.9.
     */
    val screenRatioTo1920 = NotchUtils.getAspectScale(AppContext.get())


    /**
     * Because this is a getter, each read re-runs the checks. Every ViewParams below reads it in
     * its initializer, though, so they keep the value seen at the first initialization. A notched
     * screen gives 85 even if the special-device check would also pass, because the notch test is
     * made first.
     */
    private val offsetValue:Int get() = if (NotchUtils.hasNotchInScreen(AppContext.get()) ) 85 else {
        val coordinateTransformer = CoordinateTransformUtil.getInstance(AppContext.get())
        // Reached only when there is no notch: the special-device case gives 37, and every other
        // device gives 52.
        if (coordinateTransformer.isSamsungSpecial()){
            37
        }else{
            52
        }
    }

    /**
     * offsetRule and offsetRule2 have the same body; both pass the current hasOffsetEachSide. The
     * ViewParams below read these lambdas while the object initializes, so they must stay declared
     * above them.
     */
    val offsetRule: (ViewProperty) -> Unit = { applyCommonOffsetRule(it, hasOffsetEachSide) }
    val offsetRule2: (ViewProperty) -> Unit = { applyCommonOffsetRule(it, hasOffsetEachSide) }
    /**
     * Always passes null, so isNoOffsetDevice() decides and hasOffsetEachSide is ignored.
     */
    val offsetRuleForJudgeOffset: (ViewProperty) -> Unit = { applyCommonOffsetRule(it, null) }
    /**
     * Forces the shift on any screen with a ratio above 1.8, whatever the device reports or
     * hasOffsetEachSide holds.
     */
    val offsetRule_HasOffset: (ViewProperty) -> Unit = { applyCommonOffsetRule(it, true) }
    /**
     * Passes false, so applyCommonOffsetRule never changes x for entries using this rule, even
     * though most of them store -offsetValue as their offset.
     */
    val offsetRule_NoOffset: (ViewProperty) -> Unit = { applyCommonOffsetRule(it, false) }

    /**
     * Stores -offsetValue, so when offsetRule fires, x drops by offsetValue times offsetFactor;
     * with 52 and a factor of 1, that is 52 less.
     */
    val SETTING_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/game_setting_icon.png"),  7, -327, 34, 10, 4, 20,-offsetValue, offsetRule)

    /**
     * CHAT_ICON_PARAM and CHAT_ICON_PARAM_2 use the same image; only the second and third integers
     * differ (-58, 364 against -158, 369).
     */
    val CHAT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/game_chat_icon.png"),  7, -58, 364, 6, 2, 20,-offsetValue, offsetRule)

    val CHAT_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/game_chat_icon.png"),  7, -158, 369, 6, 2, 20,-offsetValue, offsetRule)

    val INVITE_JUMPING_DECLINE_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/invite_jumping_decline_icon.png"),  7, -262, 364, 8, 8, 20,-offsetValue, offsetRule)

    /**
     * Unlike the icons around it, this one stores +offsetValue, so a fired rule moves its x in the
     * positive direction.
     */
    val QUIT_FROM_WATCHING_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/quit_from_watching_icon.png"),  3, 90, -92, 6, 2, 20,offsetValue, offsetRule)

    /**
     * Shares the offset and rule of the icons above, but its sixth integer is 60 where most of the
     * icons above have 20.
     */
    val TIME_NOT_SHOWN_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/time_not_shown.png"),  7, -202, 303, 3, 1, 60,-offsetValue, offsetRule)

    /**
     * The logo entries store a fixed offset of 63 instead of offsetValue, so the notch result
     * reaches them only through whether the rule fires. This entry and the next three use the
     * device-decided rule.
     */
    val PUBG_LOGO_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 477, 26, 5, 2, 20,63, offsetRuleForJudgeOffset)

    val PUBG_LOGO_ICON_SECOND_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 489, 26, 5, 2, 20,63, offsetRuleForJudgeOffset)

    val PUBG_LOGO_ICON_THIRD_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 374, 49, 5, 2, 48,63, offsetRuleForJudgeOffset)

    /**
     * Identical to PUBG_LOGO_ICON_THIRD_PARAM except for the third integer: 47 instead of 49.
     */
    val PUBG_LOGO_ICON_THIRD_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 374, 47, 5, 2, 48,63, offsetRuleForJudgeOffset)

    /**
     * Same numbers as PUBG_LOGO_ICON_PARAM; only the rule differs, and it forces the shift.
     * Callers choose between device-decided and forced shifting by picking which entry they use.
     */
    val PUBG_LOGO_ICON_PARAM_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 477, 26, 5, 2, 20,63, offsetRule_HasOffset)

    val PUBG_LOGO_ICON_SECOND_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 489, 26, 5, 2, 20,63, offsetRule_HasOffset)

    val PUBG_LOGO_ICON_THIRD_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/top_pubg_logo_new.png"),  1, 374, 49, 5, 2, 48,63, offsetRule_HasOffset)

    /**
     * Each map template here has a _NO_OFFSET partner that differs only in its stored offset. This
     * one uses offsetRule2, so its shift follows hasOffsetEachSide.
     */
    val PUBG_MAP_SCROLL_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_scroller_icon.png"),  7, -60, 719, 6, 2, 60,-offsetValue, offsetRule2)

    /**
     * Stores offset 0, so even when offsetRule2 fires, x + 0 * offsetFactor leaves x as built,
     * whatever hasOffsetEachSide holds.
     */
    val PUBG_MAP_SCROLL_ICON_PARAM_NO_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_scroller_icon.png"),  7, -60, 719, 6, 2, 60,0, offsetRule2)

    val PUBG_MAP_SCROLL_BLACK_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_scroller_black_icon.png"),  7, -60, 940, 6, 2, 60,-offsetValue, offsetRule2)

    val PUBG_MAP_SCROLL_BLACK_ICON_PARAM_NO_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_scroller_black_icon.png"),  7, -60, 940, 6, 2, 60,0, offsetRule2)

    val PUBG_MAP_POINT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_point_icon.png"),  7, -184, 1023, 6, 2, 60,-offsetValue, offsetRule2)

    val PUBG_MAP_POINT_ICON_PARAM_NO_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_point_icon.png"),  7, -184, 1023, 6, 2, 60,0, offsetRule2)

    /**
     * Same as PUBG_MAP_POINT_ICON_PARAM_NO_OFFSET except for the second integer: -177 instead of
     * -184.
     */
    val PUBG_MAP_POINT_ICON_PARAM_NO_OFFSET_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/pubg_map_point_icon.png"),  7, -177, 1023, 6, 2, 60,0, offsetRule2)

    /**
     * From here the map identity templates use offsetRule_NoOffset, so applyCommonOffsetRule never
     * applies their stored -offsetValue.
     */
    val ISLAND_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/island_map_identity.png"),  7, -138, 26, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * Shares every number with ISLAND_MAP_ICON_PARAM; only the image path differs.
     */
    val ISLAND_SHADOW_MAP_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/island_shadow_map_identity_2.png"),  7, -138, 26, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * Differs from the island entries above in its second and third integers (-159, 23) and in its
     * sixth integer, 30 instead of 60.
     */
    val ISLAND_SHADOW_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/island_shadow_map_identity.png"),  7, -159, 23, 6, 6, 30,-offsetValue, offsetRule_NoOffset)

    val ISLAND_CORNER_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/island_corner_icon.png"),  7, -307, 73, 4, 4, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * The forest and snow entries all share -1194. Each base entry and its _2 variant differ only
     * in the third integer, 5 against 11.
     */
    val FOREST_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/forest_map_identity.png"),  7, -1194, 5, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val FOREST_MAP_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/forest_map_identity.png"),  7, -1194, 11, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val FOREST_SHADOW_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/forest_shadow_map_identity.png"),  7, -1194, 5, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val FOREST_SHADOW_MAP_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/forest_shadow_map_identity.png"),  7, -1194, 11, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * The desert entries come in pairs, plain black and black-blue, and each pair shares all its
     * numbers; the right pair uses -128, 212 and the left pair -1183, 248.
     */
    val DESERT_BLACK_RIGHT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/desert_black_rigth.png"),  7, -128, 212, 4, 4, 60,-offsetValue, offsetRule_NoOffset)

    val DESERT_BLACK_BLUE_RIGHT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/desert_black_blue_right.png"),  7, -128, 212, 4, 4, 60,-offsetValue, offsetRule_NoOffset)

    val DESERT_BLACK_LEFT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/desert_black_left.png"),  7, -1183, 248, 4, 4, 60,-offsetValue, offsetRule_NoOffset)

    val DESERT_BLACK_BLUE_LEFT_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/desert_black_blue_left.png"),  7, -1183, 248, 4, 4, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * The snow entries reuse exactly the numbers of the forest entries above; only the images
     * differ.
     */
    val SNOW_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/snow_map_identity.png"),  7, -1194, 5, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val SNOW_MAP_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/snow_map_identity.png"),  7, -1194, 11, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val SNOW_SHADOW_MAP_ICON_PARAM = ViewParams( "", SkinImageLoader(
        path = "pubg/images/snow_shadow_map_identity.png"),  7, -1194, 5, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    val SNOW_SHADOW_MAP_ICON_PARAM_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/snow_shadow_map_identity.png"),  7, -1194, 11, 6, 6, 60,-offsetValue, offsetRule_NoOffset)

    /**
     * Built with a default SkinImageLoader and no path. Its numbers match the small_map entry of
     * skinsResListOne (7, -277, 0, 277, 283), but here the offset is only -offsetValue and the
     * rule never fires.
     */
    val SMALL_MAP_PARAM = ViewParams( "", SkinImageLoader(), 7, -277, 0, 277, 283, 0, -offsetValue, offsetRule_NoOffset)

    /**
     * The black-region variants below differ from each other only in the second integer: -49, -43,
     * -55 and -52.
     */
    val EQUIPMENT_WINDOW_OPENED_YELLOW_REGION = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_yellow_region.png"), 7, -49, 216, 4, 4, 40, -offsetValue, offsetRule_NoOffset)

    val EQUIPMENT_WINDOW_OPENED_BLACK_REGION = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_black_region.png"), 7, -49, 176, 4, 4, 20, -offsetValue, offsetRule_NoOffset)

    val EQUIPMENT_WINDOW_OPENED_BLACK_REGION_2 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_black_region.png"), 7, -43, 176, 4, 4, 20, -offsetValue, offsetRule_NoOffset)

    val EQUIPMENT_WINDOW_OPENED_BLACK_REGION_3 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_black_region.png"), 7, -55, 176, 4, 4, 20, -offsetValue, offsetRule_NoOffset)

    val EQUIPMENT_WINDOW_OPENED_BLACK_REGION_4 = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_black_region.png"), 7, -52, 176, 4, 4, 20, -offsetValue, offsetRule_NoOffset)

    /**
     * Unlike the equipment entries above, this one uses offsetRule2, so it can shift depending on
     * hasOffsetEachSide. Its _NO_OFFSET partner stores 0 and therefore never moves.
     */
    val EQUIPMENT_WINDOW_OPENED_YELLOW_REGION_JUDGE = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_yellow_region.png"), 7, -14, 216, 4, 4, 40, -offsetValue, offsetRule2)

    val EQUIPMENT_WINDOW_OPENED_YELLOW_REGION_JUDGE_NO_OFFSET = ViewParams( "", SkinImageLoader(
        path = "pubg/images/equipment_window_yellow_region.png"), 7, -14, 216, 4, 4, 40,0, offsetRule2)

    /**
     * One integer is offsetValue/2+105, computed with integer division: 85 gives 147, 52 gives 131
     * and 37 gives 123. Like the quit icon, it stores +offsetValue.
     */
    val PAKCAGE_ICON_PARAM = ViewParams( "", SkinImageLoader(), 1, 86, 930, offsetValue/2+105, 105, 0, offsetValue, offsetRule_NoOffset)

    /**
     * A region with an empty loader. FIRST_GUN_NAME_POSTION and SECOND_GUN_NAME_POSTION differ
     * only in the second integer, 37 against 454.
     */
    val FIRST_GUN_NAME_POSTION = ViewParams( "", SkinImageLoader(), 7,
        -874, 37, 490, 380, 0, -offsetValue, offsetRule_NoOffset)

    val SECOND_GUN_NAME_POSTION = ViewParams( "", SkinImageLoader(), 7,
        -874, 454, 490, 380, 0, -offsetValue, offsetRule_NoOffset)

    /**
     * Also a region with an empty loader and the no-shift rule, so its stored -offsetValue is
     * never applied by applyCommonOffsetRule.
     */
    val ARMORY_SWITCH_VIEW_POSITION = ViewParams( "", SkinImageLoader(), 7,
        -1007, 438, 103, 103, 0, -offsetValue, offsetRule_NoOffset)

    /**
     * Uses named arguments, so the integers it does not pass take the ViewParams defaults. Besides
     * the resource map, it is the only top-level entry with a non-empty name.
     */
    val PUBG_FLOATING_BALL_PARAM = ViewParams( "floating_ball", SkinImageLoader(
        path = "float_setting_btn.png"),  7,
        -460,  80,  1, 1,
        offset = -offsetValue, offsetRule = offsetRule)

    /**
     * (SCREEN_HEIGHT/SCALE).toInt() is written three times and truncated each time: with 1080 and
     * 1.0 it gives 1080, and the first coordinate becomes -1200. It is read once at
     * initialization, so later changes to those CommonUtils values do not resize this entry.
     */
    val PUBG_RESOURCE_MAP_PARAM = ViewParams( "resource_map", SkinImageLoader(
        path = "pubg/resourcemap/island/advanced_supplies_map.png"), 7, -(CommonUtils.SCREEN_HEIGHT/CommonUtils.SCALE).toInt()-120, 0,
        (CommonUtils.SCREEN_HEIGHT/CommonUtils.SCALE).toInt(), (CommonUtils.SCREEN_HEIGHT/CommonUtils.SCALE).toInt(), offset = -offsetValue, offsetRule = offsetRule_NoOffset)

    /**
     * The two armory detail regions share -877 and 200. They differ in the third and fifth
     * integers: -10, 52 against 413, 47.
     */
    val ARMORY_DETAIL_VIEW_POSITION_1 = ViewParams( "", SkinImageLoader(), 7,
        -877, -10, 200, 52, 60, -offsetValue, offsetRule_NoOffset)

    val ARMORY_DETAIL_VIEW_POSITION_2 = ViewParams( "", SkinImageLoader(), 7,
        -877, 413,  200, 47,  60, -offsetValue, offsetRule_NoOffset)

    /**
     * Unlike the first two gun name regions, its sixth integer is 60 rather than 0, and its size
     * values are much smaller (188, 47).
     */
    val THIRD_GUN_NAME_POSTION = ViewParams( "", SkinImageLoader(), 7,  -706, 831, 188, 47, 60, -offsetValue, offsetRule_NoOffset)

    // 1:遗留
    val skinsResListOne = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"),
            1, 0, 0, 352, 78, offset = offsetValue, offsetRule = offsetRule
        ),
        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -463, 65, 463, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -428, -131, 130, 122, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),
        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -315, -160, 630, 160, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),
        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 295, -131, 130, 122, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),
        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -66, -463, 66, 463, offset = - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),
        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -277, 0, 277, 283, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),
        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (759*screenRatioTo1920).toInt(), 95, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // -width /2 parses as (-width)/2, and Kotlin Int division truncates toward zero, so a
            // width of 759 gives x = -379. It replaces the 0 passed in, so the element's x follows
            // its scaled width. Every entry in these skin lists uses offsetRule, so whether they
            // shift follows hasOffsetEachSide at the time the rule runs.
            x = -width /2
        }
    )


    // 2:自由的
    val skinsResListTwo = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 349, 61, offset = offsetValue, offsetRule = offsetRule
        ),

        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -330, 55, 330, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -493, -133, 204, 133, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -289, -148, 578, 148, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 289, -133, 202, 133, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -55, -330, 55, 330, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -267, 0, 268, 279, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (840*screenRatioTo1920).toInt(), 102, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x as in the first list; if width comes out at 840, x becomes
            // -420.
            x = -width /2
        }

    )


    // 3:皮肤1
    val skinsResListThree = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 331, 67, offset = offsetValue, offsetRule = offsetRule
        ),

        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -300, 37, 300, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -421, -126, 116, 116, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -292, -158, 583, 158, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 302, -126, 116, 116, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -37, -300, 37, 300, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -278, 0, 278, 284, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (735*screenRatioTo1920).toInt(), 80, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // After the coordinate entry, this list adds bottom_frame. It is the only skin list
            // with a ninth entry, so code that walks these lists must not assume a fixed length of
            // eight.
            x = -width /2
        },


        ViewParams(
            "bottom_frame",
            SkinImageLoader(path = "bottom_frame.png"), 6, -923, -3, 1846, 3, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        )
    )


    // 4:皮肤2
    val skinsResListFour = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 342, 73, offset = offsetValue, offsetRule = offsetRule
        ),
        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -376, 187, 376, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -425, -133, 125, 127, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -425, -165, 848, 165, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 299, -133, 125, 127, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -187, -376, 187, 376, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -281, 0, 281, 294, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (983*screenRatioTo1920).toInt(), 100, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x; an odd width rounds toward zero, so a width of 983 gives
            // -491.
            x = -width /2
        }

    )

    // 5:皮肤3
    val skinsResListFive = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 4, 2, 323, 52, offset = offsetValue, offsetRule = offsetRule
        ),

        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -194, 52, 194, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -419, -124, 108, 107, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -505, -151, 1009, 151, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 309, -124, 108, 107, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -52, -194, 52, 194, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),
        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -291, 0, 291, 287, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (930*screenRatioTo1920).toInt(), 95, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x; a width of 930 gives -465.
            x = -width /2
        }
    )

    // 6:皮肤4
    val skinsResListSix = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 339, 58, offset = offsetValue, offsetRule = offsetRule
        ),

        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -329, 412, 329, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -423, -124, 118, 114, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -512, -163, 1006, 162, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 301, -124, 118, 114, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -362, -329, 362, 329, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -280, 0, 280, 302, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (771*screenRatioTo1920).toInt(), 107, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x; a width of 771 gives -385.
            x = -width /2
        }
    )

    // 7:皮肤5
    val skinsResListSeven = arrayListOf(

        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 388, 108, offset = offsetValue, offsetRule = offsetRule
        ),

        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -383, 120, 270, offsetRule = offsetRule
        ),

        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -443, -141, 137, 131, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -490, -189, 983, 188, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 302, -141, 140, 131, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -108, -374, 108, 311, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -317, 0, 317, 342, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (900*screenRatioTo1920).toInt(), 153, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x; a width of 900 gives -450.
            x = -width /2
        }
    )

    // 8:皮肤6
    val skinsResListEight = arrayListOf(
        ViewParams(
            "people_num_column",
            SkinImageLoader(path = "people_num_column.png"), 1, 0, 0, 326, 52, offset = offsetValue, offsetRule = offsetRule
        ),
        ViewParams(
            "left_frame",
            SkinImageLoader(path = "left_frame.png"), 3, 0, -224, 108, 224, offsetRule = offsetRule
        ),
        ViewParams(
            "left_property",
            SkinImageLoader(path = "left_property.png"), 6, -420, -122, 120, 103, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),
        ViewParams(
            "weapon_column",
            SkinImageLoader(path = "weapon_column.png"), 6, -504, -146, 1013, 146, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_property",
            SkinImageLoader(path = "right_property.png"), 6, 302, -122, 120, 103, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ),

        ViewParams(
            "right_frame",
            SkinImageLoader(path = "right_frame.png"), 9, -108, -224, 108, 224, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "small_map",
            SkinImageLoader(path = "small_map.png"), 7, -282, 0, 282, 288, offset = -offsetValue - CommonUtils.HALF_OF_NOTCH_HEIGHT*2, offsetRule = offsetRule
        ),

        ViewParams(
            "coordinate",
            SkinImageLoader(path = "coordinate.png"), 4, 0, 0, (751*screenRatioTo1920).toInt(), 105, offset = -CommonUtils.HALF_OF_NOTCH_HEIGHT, offsetRule = offsetRule
        ).apply {
            // The same centring on x; a width of 751 gives -375. The offset and rule pattern
            // matches every other list: people_num_column stores +offsetValue, small_map stores
            // -offsetValue minus twice HALF_OF_NOTCH_HEIGHT, and left_frame passes no offset.
            x = -width /2
        }
    )

    // On screens wider than 1.8, shifts the view unless the side offset is turned off
    // (null: decided by the device).
    private fun applyCommonOffsetRule(property: ViewProperty, hasOffsetEachSide: Boolean?) {
        // Looked up on every call, so screenRatio reflects whatever instance getInstance returns
        // for the current context when the rule runs, not at initialization.
        val coordinateTransformer = CoordinateTransformUtil.getInstance(AppContext.get())
        // The ratio test comes first, so at a ratio of 1.8 or below, neither the flag nor
        // isNoOffsetDevice() is evaluated. For example, a ratio of 2.0 with a null flag shifts
        // unless the device reports no offset, while a ratio of 1.78 never shifts.
        if (coordinateTransformer.screenRatio > 1.8 && when (hasOffsetEachSide) {
                // true and false are taken as given; only null falls through to the device check.
                true -> true
                false -> false
                else -> !CoordinateTransformUtil.getInstance(AppContext.get()).isNoOffsetDevice()
            }) {
            // Changes the passed property in place and is not idempotent: with offset -52 and a
            // factor of 1, running the rule twice turns x from -60 into -112 and then -164.
            property.x = property.x + property.offset * property.offsetFactor
        }
    }

}
