/*
 * Builds the guide tip lines, each passed through Html.fromHtml. Guide types 1001, 1002 and 1004
 * use the title and tip from FixManager. Every other guide type falls through to a choice keyed by
 * the request code. There, code 3 further depends on whether the device is Samsung on Android 6.0
 * or later, or Vivo.
 */
package com.yy.permission.sdk.guide;

import android.content.Context;
import android.os.Build;
import android.text.Html;

import com.afpubg.pubg.assistant.R;
import com.yy.permission.sdk.ui.FixManager;
import com.yy.permission.sdk.util.rom.SamsungRom;
import com.yy.permission.sdk.util.rom.VivoRom;

import java.util.ArrayList;
import java.util.List;

public class GuideTextProvider {

    public static List<CharSequence> buildGuideTexts(final Context context, final int type, final int requestCode) {
        return buildTexts(context, type, requestCode);
    }

    /**
     * Returns a set of tips corresponding to the given guide type
     */
    private static List<CharSequence> buildTexts(final Context context, final int type, final int requestCode) {
        List<CharSequence> list;
        switch (type) {
            // Two lines: the FixManager title, then its tip for this request code.
            case 1001:
            case 1004:
                list = new ArrayList<>();
                list.add(Html.fromHtml(FixManager.getInstance(context).getTitle()));
                list.add(Html.fromHtml(FixManager.getInstance(context).getTip(requestCode)));
                break;
            // The title appears twice: first formatted into accessibility_tip_title, then on its
            // own.
            case 1002:
                list = new ArrayList<>();
                list.add(Html.fromHtml(
                        context.getString(
                                R.string.accessibility_tip_title,
                                FixManager.getInstance(context).getTitle()
                        )
                ));
                list.add(Html.fromHtml(FixManager.getInstance(context).getTitle()));
                break;
            // Every other guide type, including the plain overlay type 1, picks its texts by
            // request code rather than by type.
            default:
                list = buildTipsForType(context, requestCode);
                break;
        }
        return list;
    }

    /**
     * Returns a set of tips corresponding to the given request code
     */
    private static List<CharSequence> buildTipsForType(final Context context, int type) {
        List<CharSequence> list = new ArrayList<>();
        switch (type) {
            case 12:
                list.add(Html.fromHtml(context.getResources().getString(R.string.accessibility_permission_guide_tips)));
                break;
            case 2:
                list.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                break;
            case 3:
                // Samsung is checked before Vivo, so a device matching both on API 23 or later
                // gets the Samsung wording. A Samsung device below API 23 falls through to the
                // Vivo check.
                if (SamsungRom.isSamsung() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    list.add(Html.fromHtml(context.getResources().getString(R.string.samsung_permission_guide_tips_step_one)));
                    list.add(Html.fromHtml(context.getResources().getString(R.string.common_permission_guide_tips_step_two)));
                } else {
                    if (VivoRom.isVivo()) {
                        list.add(Html.fromHtml(context.getResources().getString(R.string.vivo_permission_guide_tips_step_one)));
                        list.add(Html.fromHtml(context.getResources().getString(R.string.common_permission_guide_tips_step_two)));
                    } else {
                        list.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                    }
                }

                break;
            // Request codes other than 12, 2 and 3 get the same single generic tip as code 2.
            default:
                list.add(Html.fromHtml(context.getResources().getString(R.string.permission_guide_tips)));
                break;
        }
        return list;
    }
}
