package com.lorlebex.antivirus.task;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Waits until TaskManager's executor has run every submitted task, then runs what they posted to
 * the main thread (onEventMainThread subscribers).
 */
public final class TaskTestHelper {

    /**
     * Tasks submitted and not finished. The pool's own counts miss a task that is still on its way
     * to a thread, so the pool is replaced once by one that counts them.
     */
    static final AtomicInteger unfinished = new AtomicInteger();

    public static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskManager.getInstance().executor;
        long deadline = System.currentTimeMillis() + 20000;
        // A task handed to a new worker thread is counted only once that thread runs it, so the
        // counts must agree for a while (10 readings in a row) before the executor counts as idle.
        for (int idle = 0; idle < 10 && System.currentTimeMillis() < deadline; ) {
            idle = executor.getCompletedTaskCount() < executor.getTaskCount() ? 0 : idle + 1;
            Thread.sleep(10);
        }
        while (unfinished.get() > 0 && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        if (unfinished.get() == 0 && !(executor instanceof CountingExecutor)) {
            TaskManager.getInstance().executor = new CountingExecutor();
        }
        ShadowLooper.idleMainLooper();
    }

    static final class CountingExecutor extends ThreadPoolExecutor {
        CountingExecutor() {
            super(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
        }

        @Override
        public void execute(Runnable task) {
            unfinished.incrementAndGet();
            super.execute(task);
        }

        @Override
        protected void afterExecute(Runnable task, Throwable t) {
            unfinished.decrementAndGet();
        }
    }
}
