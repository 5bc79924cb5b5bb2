/*
 * One Runnable class whose behaviour an index chooses, with two untyped slots for its inputs. Only
 * index 2 is handled: it expects a FirebaseMessaging in first and a TaskSource in second, fetches
 * the token and completes the task with it. Any other index throws when run, not when constructed.
 */
package runnables;

import com.google.firebase.messaging.FirebaseMessaging;

import tasks.TaskSource;

/** A runnable selected by index; index 2 fetches the messaging token into a TaskSource. */
public final class IndexedRunnable implements Runnable {
    private final int index;
    private final Object first;
    private final Object second;

    public IndexedRunnable(int index, Object first, Object second) {
        this.index = index;
        this.first = first;
        this.second = second;
    }

    @Override
    public void run() {
        switch (index) {
            case 2 -> {
                TaskSource source = (TaskSource) second;
                try {
                    source.setResult(((FirebaseMessaging) first).blockingGetToken());
                } catch (Exception e) {
                    source.setException(e);
                }
            }
            default -> throw new IllegalStateException("Unknown runnable index " + index);
        }
    }
}
