/*
 * Acts as a watchdog for a Future. When run, it cancels the task with interruption if the task is
 * still pending, logs a warning and runs the timeout action.
 */
package app.billing;

import com.google.android.gms.internal.play_billing.BillingHelper;

import java.util.concurrent.Future;

public final class TimeoutCancelTask implements Runnable {
    public final Future task;
    public final Runnable timeoutAction;
    public final int mode;


    public TimeoutCancelTask(Future task, Runnable timeoutAction, int mode) {
        this.mode = mode;
        this.task = task;
        this.timeoutAction = timeoutAction;
    }

    @Override // java.lang.Runnable
    public final void run() {
        // Mode 0 skips a null timeoutAction, but any other mode calls it without a check, so those
        // callers must pass a non-null action.
        switch (mode) {
        case 0: {
            Future task = this.task;
            Runnable onTimeout = this.timeoutAction;
            // A task that has finished or was already cancelled is left alone, so a watchdog that
            // fires late has no effect.
            if (!task.isDone() && !task.isCancelled()) {
                // Passing true lets cancel interrupt the thread that is running the task.
                task.cancel(true);
                BillingHelper.logWarning("BillingClient", "Async task is taking too long, cancel it!");
                if (onTimeout != null) {
                    onTimeout.run();
                }
            }
            break;
        }
        default: {
            Future task = this.task;
            Runnable onTimeout = this.timeoutAction;
            if (!task.isDone() && !task.isCancelled()) {
                task.cancel(true);
                BillingHelper.logWarning("BillingClient", "Async task is taking too long, cancel it!");
                onTimeout.run();
            }
            break;
        }
        }
    }
}
