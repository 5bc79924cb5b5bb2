/*
 * Posts each callback to a Handler on the main looper, so callbacks run later on the main thread
 * in the order they were posted.
 */
package tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executor;

/** Executors for delivering task callbacks. */
public final class CallbackExecutors {
    private CallbackExecutors() {}

    private static final Handler MAIN_HANDLER = new Handler(Looper.getMainLooper());

    public static final Executor mainThread = MAIN_HANDLER::post;
}
