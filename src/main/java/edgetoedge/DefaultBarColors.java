/*
 * ARGB scrims for the system bars: a mostly opaque white by default and a half-transparent dark
 * grey at night.
 */
package edgetoedge;

/** Default scrim colours for the system bars (ARGB). */
public final class DefaultBarColors {
    /** Color.argb(0xe6, 0xff, 0xff, 0xff). */
    public static final int light = 0xE6FFFFFF;
    /** Color.argb(0x80, 0x1b, 0x1b, 0x1b). */
    public static final int dark = 0x801B1B1B;

    private DefaultBarColors() {
    }
}
