/*
 * Pairs a TaskImpl listener with the executor it runs on. TaskImpl hands the finished task to
 * callback through executor, so the executor decides the thread.
 */
package tasks;

import java.util.concurrent.Executor;
import java.util.function.Consumer;

/** A completion listener together with the executor it runs on. */
public final class CompletionEntry {
    public final Executor executor;
    public final Consumer<TaskResult> callback;

    public CompletionEntry(Executor executor, Consumer<TaskResult> callback) {
        this.executor = executor;
        this.callback = callback;
    }
}
