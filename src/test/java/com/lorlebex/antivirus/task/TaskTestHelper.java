package com.lorlebex.antivirus.task;

import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Waits until TaskManager's executor has run every submitted task, then runs what they posted to
 * the main thread (onEventMainThread subscribers).
 */
public final class TaskTestHelper {

    public static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskManager.getInstance().executor;
        long deadline = System.currentTimeMillis() + 20000;
        // A task handed to a new worker thread is counted only once that thread runs it, so the
        // counts must agree for a while (10 readings in a row) before the executor counts as idle.
        for (int idle = 0; idle < 10 && System.currentTimeMillis() < deadline; ) {
            idle = executor.getCompletedTaskCount() < executor.getTaskCount() ? 0 : idle + 1;
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
