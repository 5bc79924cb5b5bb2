/*
 * Lowest level of the edgetoedge chain: setUp sets the view's system UI flags and then paints the
 * bars. Each step is a protected hook that the API 26 to 30 subclasses override.
 */
package edgetoedge;

import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import barsetup.SystemBarsSetup;

/** System bar setup for API 24-25: layout flags, light status bar icons and bar colours. */
public class BarsSetupLegacy extends SystemBarsSetup {
    @Override
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        // Flags come before colours. Subclasses override lightIconFlags and setBarColors rather
        // than setUp, except at API 30.
        setSystemUiFlags(view, statusBarIsDark, navigationBarIsDark);
        setBarColors(statusBarStyle, navigationBarStyle, window, statusBarIsDark, navigationBarIsDark);
    }

    /** Lays the content out behind the bars and selects the icon colours. */
    @SuppressWarnings("deprecation")
    protected void setSystemUiFlags(View view, boolean statusBarIsDark, boolean navigationBarIsDark) {
        // LAYOUT_STABLE with the two layout flags lets content extend under both bars while the
        // bars stay visible.
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        view.setSystemUiVisibility(flags | lightIconFlags(statusBarIsDark, navigationBarIsDark));
    }

    /** Visibility flags for light (dark-icon) bars. */
    @SuppressWarnings("deprecation")
    protected int lightIconFlags(boolean statusBarIsDark, boolean navigationBarIsDark) {
        // Sets the light status bar flag (dark icons) only when the status bar is not dark; the
        // navigation bar flag is added at API 26.
        return statusBarIsDark ? 0 : View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
    }

    /** Paints the bar backgrounds with the style scrims. */
    @SuppressWarnings("deprecation")
    protected void setBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        // Without this flag the window does not draw the bar backgrounds, so the colours set below
        // would not show.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(statusBarStyle.getScrim(statusBarIsDark));
        window.setNavigationBarColor(navigationBarStyle.getScrim(navigationBarIsDark));
    }
}
