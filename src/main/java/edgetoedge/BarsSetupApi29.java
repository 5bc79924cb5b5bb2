/*
 * Keeps the API 28 colours and cutout mode. After painting the scrims, it disables the contrast
 * scrims that the system would otherwise add to both bars.
 */
package edgetoedge;

import android.view.Window;

/** System bar setup for API 29: turns off system contrast enforcement (the app paints its own scrim). */
public class BarsSetupApi29 extends BarsSetupApi28 {
    @Override
    @SuppressWarnings("deprecation")
    protected void setBarColors(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window,
            boolean statusBarIsDark, boolean navigationBarIsDark) {
        super.setBarColors(statusBarStyle, navigationBarStyle, window, statusBarIsDark, navigationBarIsDark);
        window.setStatusBarContrastEnforced(false);
        window.setNavigationBarContrastEnforced(false);
    }
}
