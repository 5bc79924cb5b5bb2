/*
 * Runs the wrapped task on the current thread. When mode is 1 it first drops that thread to
 * background priority, which is not restored afterwards. Any other mode leaves the priority
 * unchanged.
 */
package threads;

import android.os.Process;

/** Runs a task on a thread lowered to the background priority (mode 1). */
public final class WrappedRunnable implements Runnable {
    public final Runnable task;
    public final int mode;

    public WrappedRunnable(Runnable task, int mode) {
        this.task = task;
        this.mode = mode;
    }

    @Override
    public void run() {
        if (mode == 1) {
            Process.setThreadPriority(Process.THREAD_PRIORITY_BACKGROUND);
        }
        task.run();
    }
}
