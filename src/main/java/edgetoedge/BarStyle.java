/*
 * Pairs a light and a dark scrim colour for one system bar, together with the dark-mode detector
 * to use for it.
 */
package edgetoedge;

import functions.UnaryFunction;

/** Scrim colours of one system bar for light and dark mode. */
public final class BarStyle {
    public final int lightScrim;
    public final int darkScrim;
    public final UnaryFunction darkModeDetector;

    public BarStyle(int lightScrim, int darkScrim, UnaryFunction darkModeDetector) {
        this.lightScrim = lightScrim;
        this.darkScrim = darkScrim;
        this.darkModeDetector = darkModeDetector;
    }

    /**
     * isDark picks the colour: true returns darkScrim, false returns lightScrim.
     */
    public int getScrim(boolean isDark) {
        return isDark ? darkScrim : lightScrim;
    }
}
