/*
 * Supplies BarStyle's default dark-mode detector. It masks the night bits out of the resources'
 * uiMode and compares them with UI_MODE_NIGHT_YES, so both "undefined" and "no" count as light.
 */
package edgetoedge;

import android.content.res.Configuration;
import android.content.res.Resources;

import functions.UnaryFunction;

/** Defaults for {@link BarStyle}. */
public final class BarStyleDefaults {
    /** Takes {@link Resources}; returns Boolean.TRUE when the night UI mode is active. */
    public static final UnaryFunction darkModeDetector = argument ->
            (((Resources) argument).getConfiguration().uiMode & Configuration.UI_MODE_NIGHT_MASK)
                    == Configuration.UI_MODE_NIGHT_YES;

    private BarStyleDefaults() {
    }
}
