/*
 * Read side of a task: successful means completed with no exception.
 */
package tasks;

/** Read-only view of a finished asynchronous task. */
public interface TaskResult {
    boolean isSuccessful();

    Object getResult();

    Exception getException();
}
