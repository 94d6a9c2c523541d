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
        // A task whose thread is still starting is not counted yet: all must stay done for 100 ms.
        for (long done = System.currentTimeMillis(); System.currentTimeMillis() < deadline; Thread.sleep(10)) {
            if (executor.getCompletedTaskCount() < executor.getTaskCount()) {
                done = System.currentTimeMillis();
            } else if (System.currentTimeMillis() > done + 100) {
                break;
            }
        }
        ShadowLooper.idleMainLooper();
    }
}
