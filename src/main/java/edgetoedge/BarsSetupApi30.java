/*
 * Replaces the inherited visibility-flag step with setDecorFitsSystemWindows(false) and
 * WindowInsetsController appearance flags. It keeps the inherited bar colours, contrast settings
 * and cutout helper.
 */
package edgetoedge;

import android.view.View;
import android.view.Window;
import android.view.WindowInsetsController;
import android.view.WindowManager;

/** System bar setup for API 30+: decor fitting and insets controller instead of visibility flags. */
public class BarsSetupApi30 extends BarsSetupApi29 {
    @Override
    @SuppressWarnings("deprecation")
    public void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        // Lets the content lay out behind the system bars.
        window.setDecorFitsSystemWindows(false);
        setBarColors(statusBarStyle, navigationBarStyle, window, statusBarIsDark, navigationBarIsDark);
        int flags = (statusBarIsDark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS)
                | (navigationBarIsDark ? 0 : WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
        // The mask covers both light-bar bits, so any bit left out of flags is cleared. With both
        // bars dark, flags is 0 and both bars get light icons.
        window.getInsetsController().setSystemBarsAppearance(flags,
                WindowInsetsController.APPEARANCE_LIGHT_STATUS_BARS
                        | WindowInsetsController.APPEARANCE_LIGHT_NAVIGATION_BARS);
    }

    @Override
    public void applyWindowLayout(Window window) {
        // Overrides API 28's SHORT_EDGES mode with ALWAYS.
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_ALWAYS);
    }
}
