/*
 * One-shot task that its TaskSource completes once, after which queued listeners are handed to
 * their executors. lock guards the completion fields, while listeners is a separately synchronized
 * list that callers append to directly. Adding a listener does not deliver anything by itself, so
 * callers call flushIfComplete afterwards to reach a task that may already be complete.
 */
package tasks;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** A task completed once by its TaskSource; each listener runs exactly once after completion. */
public final class TaskImpl implements TaskResult {
    public final List<CompletionEntry> listeners = Collections.synchronizedList(new ArrayList<>());
    private final Object lock = new Object();
    private boolean complete;
    private Object result;
    private Exception exception;

    @Override
    public boolean isSuccessful() {
        synchronized (lock) {
            return complete && exception == null;
        }
    }

    @Override
    public Object getResult() {
        synchronized (lock) {
            return result;
        }
    }

    @Override
    public Exception getException() {
        synchronized (lock) {
            return exception;
        }
    }

    void complete(Object result, Exception exception) {
        synchronized (lock) {
            // A second completion throws, so a result or failure is never overwritten.
            if (complete) throw new IllegalStateException("Task is already complete");
            this.result = result;
            this.exception = exception;
            complete = true;
        }
        // Listeners are dispatched after lock is released, so callbacks do not run while this task
        // holds its lock.
        flushIfComplete();
    }

    public void flushIfComplete() {
        List<CompletionEntry> pending;
        synchronized (lock) {
            // Before completion nothing is drained, and entries stay queued for the flush that
            // complete() starts.
            if (!complete) return;
            synchronized (listeners) {
                // Copying and clearing in one step means concurrent flushes never hand out the
                // same entry twice, so each listener runs once.
                pending = new ArrayList<>(listeners);
                listeners.clear();
            }
        }
        for (CompletionEntry entry : pending) {
            entry.executor.execute(() -> entry.callback.accept(this));
        }
    }
}
