/*
 * Supplies Robolectric shadows that hand the tab classes back to their real framework code and
 * answer one sandbox check. Each tab shadow declares nothing, so no method is intercepted.
 */
package com.seldaro;

import android.app.ActivityGroup;
import android.app.TabActivity;
import android.content.Context;
import android.content.Intent;
import android.widget.TabHost;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowViewGroup;

/**
 * Lets HomeActivity run as the TabActivity it is. Robolectric's own shadows of TabHost, TabSpec,
 * ActivityGroup and TabActivity only record tabs; these replace them with shadows that keep the
 * real framework code, so the tabs' activities are started by LocalActivityManager as on a device.
 * The SDK-sandbox check on that path asks a package-manager call Robolectric lacks; an app's own
 * activity is never a sandbox activity. Registered in robolectric.properties.
 */
public class RealTabShadows {

    /**
     * An empty body means every TabHost call runs the real implementation, while ShadowViewGroup
     * keeps the usual view-group shadowing.
     */
    @Implements(TabHost.class)
    public static class RealTabHost extends ShadowViewGroup {
    }

    @Implements(TabHost.TabSpec.class)
    public static class RealTabSpec {
    }

    @Implements(ActivityGroup.class)
    public static class RealActivityGroup extends ShadowActivity {
    }

    /**
     * Extending RealActivityGroup mirrors TabActivity extending ActivityGroup, so both levels of
     * the hierarchy use the real-code shadows.
     */
    @Implements(TabActivity.class)
    public static class RealTabActivity extends RealActivityGroup {
    }

    /**
     * The class is named by string and marked outside the SDK because it is not part of the public
     * Android API and cannot be referenced directly.
     */
    @Implements(className = "android.app.sdksandbox.sandboxactivity.SdkSandboxActivityAuthority", isInAndroidSdk = false)
    public static class NoSandboxActivity {
        @Implementation
        protected static boolean isSdkSandboxActivityIntent(Context context, Intent intent) {
            // Always false, so activity starts on the tab path are never treated as sandbox
            // activities.
            return false;
        }
    }
}
