/*
 * Base of a chain of per-API-level system-bar setups in edgetoedge, each extending the one below
 * it. Callers run setUp with both bar styles and their dark flags, and run applyWindowLayout
 * separately.
 */
package barsetup;

import android.view.View;
import android.view.Window;

import edgetoedge.BarStyle;

/** Draws the window edge-to-edge behind the system bars; one subclass per API level. */
public abstract class SystemBarsSetup {
    /**
     * The dark flags pick each BarStyle's scrim and decide whether that bar gets the light-bar
     * appearance.
     */
    public abstract void setUp(BarStyle statusBarStyle, BarStyle navigationBarStyle, Window window, View view,
            boolean statusBarIsDark, boolean navigationBarIsDark);

    /** Adjusts the window layout (display cutout); nothing to do below API 28. */
    public void applyWindowLayout(Window window) {
    }
}
