// Stand-in for the Firebase app, written for this project; not Firebase's code.
package appcore;

/** The Firebase app handle: one shared default instance. */
public final class AppHandle {
    private static final AppHandle DEFAULT = new AppHandle();

    private AppHandle() {}

    public static AppHandle getDefault() {
        return DEFAULT;
    }
}
