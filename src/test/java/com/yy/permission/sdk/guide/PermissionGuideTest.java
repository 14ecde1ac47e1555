/*
 * Checks how PermissionGuide.resolveGuideType picks a guide type. A null rule gives 1, and a rule
 * with a non-zero guideType keeps it. With guideType 0 the rule's type decides: 2 gives 1, 4 gives
 * 1004 and 1 gives 2000. For type 1 the ro.miui.ui.version.name property changes the answer, with
 * V6 giving 2006 and V10 giving 2010.
 */
package com.yy.permission.sdk.guide;

import com.yy.permission.sdk.SdkTestSupport;
import com.yy.permission.sdk.model.guide.GuideAction;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowSystemProperties;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class PermissionGuideTest {

    /**
     * Builds a rule with only type and guideType set.
     */
    private static GuideAction rule(int type, int guideType) {
        GuideAction rule = new GuideAction();
        rule.setType(type);
        rule.setGuideType(guideType);
        return rule;
    }

    @Test
    public void guideTypeFromFlagsRequestCodeAndMiuiStyle() throws Exception {
        // Fresh SDK singletons and BasicConfig before any resolving.
        SdkTestSupport.setUp();
        PermissionGuide guide = new PermissionGuide();
        assertEquals(1, guide.resolveGuideType(null));
        assertEquals(1004, guide.resolveGuideType(rule(1, 1004)));
        assertEquals(1, guide.resolveGuideType(rule(2, 0)));
        assertEquals(1004, guide.resolveGuideType(rule(4, 0)));
        assertEquals(2000, guide.resolveGuideType(rule(1, 0)));
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V6");
        assertEquals(2006, guide.resolveGuideType(rule(1, 0)));
        ShadowSystemProperties.override("ro.miui.ui.version.name", "V10");
        assertEquals(2010, guide.resolveGuideType(rule(1, 0)));
    }
}
