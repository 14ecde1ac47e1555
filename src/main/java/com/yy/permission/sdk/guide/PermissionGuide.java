/*
 * Picks a guide style for a rule and shows it. show resolves a numeric guide type, builds the tip
 * lines, then dispatches on the type. Type 1 pushes the texts into GuideViewManager and shows its
 * view. The 2000 range starts MIUIGuideActivity with the offset from 2000 and hides that view.
 * Types 1001, 1002, 1004 and unknown types do nothing here. Guide texts supplied by the rule take
 * priority over generated ones.
 */
package com.yy.permission.sdk.guide;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.yy.permission.sdk.data.GuideTexts;
import com.yy.permission.sdk.model.guide.GuideAction;
import com.yy.permission.sdk.ui.GuideViewManager;
import com.yy.permission.sdk.ui.MIUIGuideActivity;
import com.yy.permission.sdk.util.rom.MiuiRom;
import com.yy.permission.sdk.util.rom.RomStyle;
import com.yy.permission.sdk.util.rom.RomVersion;

import java.util.ArrayList;
import java.util.List;

public class PermissionGuide {

    public void show(Context context, GuideAction guideAction) {
        int type = resolveGuideType(guideAction);
        List<CharSequence> texts = buildTexts(context, type, guideAction);
        showGuide(context, type, texts, guideAction);
    }

    /**
     * Non-null rule texts are used as given, skipping null entries. An empty list there gives an
     * empty result, not generated tips. Without a rule, request code 3 is assumed.
     */
    public List<CharSequence> buildTexts(final Context context, final int type, final GuideAction rule) {
        if (rule != null && rule.getGuideTexts() != null) {
            final List<CharSequence> list = new ArrayList<>();

            for (String permission : rule.getGuideTexts()) {
                if (permission != null) {
                    list.add(Html.fromHtml(permission));
                }
            }

            return list;
        }
        // The rule's type is passed on as the request code to GuideTextProvider.
        return GuideTextProvider.buildGuideTexts(context, type, rule != null ? rule.getType() : 3);
    }

    /**
     * A nonzero guide type from the rule overrides everything else. Otherwise the type follows the
     * rule's permission type and the ROM checks.
     */
    public int resolveGuideType(GuideAction rule) {
        // A null rule gets the plain guide type 1.
        if (rule == null) {
            return 1;
        }
        if (rule.getGuideType() != 0) {
            return rule.getGuideType();
        }
        switch (rule.getType()) {
            case 1:
                // When both sixth and seventh style report true, the sixth wins, giving 2006.
                if (MiuiRom.isSixthStyle() || MiuiRom.isSeventhStyle()) {
                    return MiuiRom.isSixthStyle() ? 2006 : 2007;
                }

                if (MiuiRom.isTenthStyle()) {
                    return 2010;
                }

                // Base-style ROMs return 2001 or 2000, depending on usesFirstStyle.
                if (MiuiRom.isBaseStyle() || MiuiRom.isBaseStyleVariant()) {
                    return MiuiRom.usesFirstStyle() ? 2001 : 2000;
                }

                if (MiuiRom.isFirstStyle() || MiuiRom.isFirstStyleVariant()) {
                    return 2001;
                }

                if (RomVersion.matches(45)) {
                    return 2011;
                }

                if (RomStyle.isTwelfthStyle()) {
                    return 2012;
                }

                return 2000;

            case 2:
                // On API 19 and above this is the plain guide type 1; API 18 maps to 1001 and
                // anything lower to 1002.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    return 1;
                }
                return Build.VERSION.SDK_INT == Build.VERSION_CODES.JELLY_BEAN_MR2 ? 1001 : 1002;

            case 4:
                return 1004;

            case 3:
            default:
                return 1;
        }
    }

    public void showGuide(final Context context, final int type, final List<CharSequence> texts, final GuideAction rule) {
        switch (type) {
            case 1:
                GuideTexts content = new GuideTexts();
                content.setTexts(texts);
                GuideViewManager.getInstance().setGuideTexts(content);
                GuideViewManager.getInstance().show();
                break;
            case 1001:
            case 1002:
            case 1004:
                break;
            case 2000:
            case 2001:
            case 2002:
            case 2003:
            case 2004:
            case 2005:
            case 2006:
            case 2007:
            case 2008:
            case 2009:
            case 2010:
            case 2011:
            case 2012:
                // Example: type 2010 starts the activity with 10, and the flag repeats the same
                // RomVersion check that yields 2011. Types 2002 to 2005, 2008 and 2009 arrive here
                // only when the rule sets them as its guide type.
                MIUIGuideActivity.start(context, type - 2000, RomVersion.matches(45));
                GuideViewManager.getInstance().hide();
                break;
            default:
                break;
        }
    }
}
