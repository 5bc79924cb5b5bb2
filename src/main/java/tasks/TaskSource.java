/*
 * Owns its TaskImpl and completes it once; a second setResult or setException throws
 * IllegalStateException.
 */
package tasks;

/** Producer side of a TaskImpl: sets its result or failure once. */
public final class TaskSource {
    public final TaskImpl task = new TaskImpl();

    public void setResult(Object result) {
        task.complete(result, null);
    }

    public void setException(Exception exception) {
        task.complete(null, exception);
    }
}
