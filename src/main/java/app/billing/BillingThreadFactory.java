/*
 * Builds named threads for the billing code on top of the platform's default thread factory, with
 * behaviour chosen by the constructor through mode. Mode 0 numbers each thread from a counter that
 * starts at 1. Any other mode wraps the task in a WrappedRunnable and gives every thread the same
 * fixed name.
 */
package app.billing;

import java.io.Serializable;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import threads.WrappedRunnable;

public final class BillingThreadFactory implements ThreadFactory {
    /**
     * Holds an AtomicInteger counter in mode 0 and the thread name String otherwise, and newThread
     * casts it by mode, so the two must stay paired.
     */
    public final Serializable threadNameSource;
    public final ThreadFactory defaultFactory;
    public final int mode;

    /**
     * The client argument is never read; it only selects the counting mode.
     */
    public BillingThreadFactory(PlayBillingClient client) {
        this.mode = 0;
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadNameSource = new AtomicInteger(1);
    }
    public BillingThreadFactory(String threadName) {
        this.mode = 1;
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadNameSource = threadName;
    }

    @Override
    public final Thread newThread(Runnable runnable) {
        switch (mode) {
        case 0: {
            AtomicInteger atomicInteger = (AtomicInteger) threadNameSource;
            Thread threadNewThread = this.defaultFactory.newThread(runnable);
            // getAndIncrement is atomic, so threads created concurrently still get distinct names
            // such as PlayBillingLibrary-1, then PlayBillingLibrary-2.
            threadNewThread.setName("PlayBillingLibrary-" + atomicInteger.getAndIncrement());
            return threadNewThread;
        }
        default: {
            WrappedRunnable wrapped = new WrappedRunnable(runnable, 1);
            Thread threadNewThread2 = this.defaultFactory.newThread(wrapped);
            threadNewThread2.setName((String) threadNameSource);
            return threadNewThread2;
        }
        }
    }
}
