/*
 * Checks that ToastTransparentActivity, started with the extras a storage-permission guide uses,
 * shows a toast and finishes. The toast's view must hold the permission_guide_tips text. A
 * GuideViewBundle is first registered under 0 in GuideRegistry, matching the float_type extra,
 * with a plain activity as the context of its GuideConfigImpl.
 */
package com.yy.permission.sdk.accessibilityopen;

import android.app.Activity;
import android.content.Intent;
import android.text.Html;
import android.widget.TextView;

import com.afpubg.pubg.assistant.R;
import com.yy.permission.sdk.SdkTestSupport;
import com.yy.permission.sdk.permissionguide.GuideConfigImpl;
import com.yy.permission.sdk.permissionguide.GuideRegistry;
import com.yy.permission.sdk.permissionguide.GuideViewBundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ToastTransparentActivityTest {

    /** As the home screen does for the storage permission over the app's details page. */
    @Test
    public void showsRegisteredStorageGuideAndLeaves() throws Exception {
        SdkTestSupport.setUp();
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        GuideRegistry.getInstance().register(0, new GuideViewBundle(0, new GuideConfigImpl(home, null)));
        Intent intent = new Intent(home, ToastTransparentActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("need_switch", true);
        intent.putExtra("float_type", 0);
        intent.putExtra("onekey_function", "tool_WTITE_STORAGE");

        // Only create() runs, so both the toast and the finish must happen during onCreate.
        ToastTransparentActivity guide = Robolectric.buildActivity(ToastTransparentActivity.class, intent).create().get();

        TextView tips = (TextView) ShadowToast.getLatestToast().getView();
        // Both sides are compared as rendered text, so markup in the string resource does not
        // affect the comparison.
        assertEquals(Html.fromHtml(home.getString(R.string.permission_guide_tips)).toString(), tips.getText().toString());
        assertTrue(guide.isFinishing());
    }
}
