/*
 * Extends the legacy icon flags so that a light navigation bar also gets dark icons.
 */
package edgetoedge;

import android.view.View;

/** System bar setup for API 26-27: adds light navigation bar icons. */
public class BarsSetupApi26 extends BarsSetupLegacy {
    @Override
    @SuppressWarnings("deprecation")
    protected int lightIconFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        // For example, with both bars light (both flags false) the result holds LIGHT_STATUS_BAR
        // and LIGHT_NAVIGATION_BAR.
        return super.lightIconFlags(statusBarIsDark, navigationBarIsDark)
                | (navigationBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR);
    }
}
