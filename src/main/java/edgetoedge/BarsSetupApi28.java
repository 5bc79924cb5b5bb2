/*
 * Adds a display-cutout mode to the API 26 setup; later levels reuse setCutoutMode with a
 * different mode.
 */
package edgetoedge;

import android.view.Window;
import android.view.WindowManager;

/** System bar setup for API 28: also draws into the short-edge display cutout. */
public class BarsSetupApi28 extends BarsSetupApi26 {
    @Override
    public void applyWindowLayout(Window window) {
        setCutoutMode(window, WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES);
    }

    /** Sets the display cutout mode on the window attributes. */
    protected void setCutoutMode(Window window, int mode) {
        // The attributes are changed on the object and then set back, because the window applies
        // them only through setAttributes.
        WindowManager.LayoutParams attributes = window.getAttributes();
        attributes.layoutInDisplayCutoutMode = mode;
        window.setAttributes(attributes);
    }
}
