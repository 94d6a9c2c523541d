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
        // A task handed to an idle pool thread is counted only once that thread takes it up.
        Thread.sleep(20);
        while (executor.getCompletedTaskCount() < executor.getTaskCount() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }
}
