/*
 * Checks a permission for this process by passing its own pid and uid to Context.checkPermission.
 */
package permcheck;

import android.content.Context;
import android.os.Process;

/** Checks whether this process holds a permission. */
public final class SelfPermission {
    private SelfPermission() {}

    public static int check(Context context, String permission) {
        return context.checkPermission(permission, Process.myPid(), Process.myUid());
    }
}
