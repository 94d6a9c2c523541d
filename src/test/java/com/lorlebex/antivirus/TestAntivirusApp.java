package com.lorlebex.antivirus;

import com.lorlebex.antivirus.task.TaskTestHelper;

import de.greenrobot.event.EventBus;

import org.robolectric.TestLifecycleApplication;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * The app as each test starts it (robolectric.properties names it), kept apart from the tests
 * before it as a new process would be. Robolectric keeps static state between tests and empties
 * the main looper: a delivery that a task posted as the last test ended would be dropped, and the
 * old EventBus would then never deliver on the main thread again; a task still running would
 * write into the next test's database. So each test gets a new bus and waits for its own tasks.
 */
public class TestAntivirusApp extends AntivirusApp implements TestLifecycleApplication {
    @Override
    public void onCreate() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
    }

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            // A result on the main thread may start the next task.
            for (int i = 0; i < 3; i++) {
                TaskTestHelper.awaitTasks();
            }
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
