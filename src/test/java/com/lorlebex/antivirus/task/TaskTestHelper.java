package com.lorlebex.antivirus.task;

import de.greenrobot.event.EventBus;

import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;

import java.util.concurrent.ThreadPoolExecutor;

/**
 * Waits until TaskManager's executor has run every submitted task, then runs what they posted to
 * the main thread (onEventMainThread subscribers).
 */
public final class TaskTestHelper {

    public static void awaitTasks() throws InterruptedException {
        ThreadPoolExecutor executor = (ThreadPoolExecutor) TaskManager.getInstance().executor;
        // A task handed to an idle pool thread is not counted until that thread picks it up.
        Thread.sleep(50);
        long deadline = System.currentTimeMillis() + 20000;
        while (executor.getCompletedTaskCount() < executor.getTaskCount() && System.currentTimeMillis() < deadline) {
            Thread.sleep(10);
        }
        ShadowLooper.idleMainLooper();
    }

    /**
     * Gives the test a new EventBus, as a new process has one. Robolectric drops the main
     * looper's messages between tests: a bus whose main-thread message was dropped waits for it
     * and delivers nothing more.
     */
    public static void freshEventBus() throws Exception {
        Field instance = EventBus.class.getDeclaredField("defaultInstance");
        instance.setAccessible(true);
        instance.set(null, null);
    }
}
