package com.lorlebex.antivirus.task;

import com.lorlebex.antivirus.AntivirusApp;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Process-wide dispatcher that runs each task on a cached thread pool, unless a task with the same
 * name is already known.
 */
public final class TaskManager {

    private static TaskManager instance;

    ExecutorService executor = Executors.newCachedThreadPool();

    /**
     * Lazy singleton without synchronisation, so it is meant to be first reached from one thread.
     */
    public static TaskManager getInstance() {
        if (instance == null) {
            instance = new TaskManager();
        }
        return instance;
    }

    private TaskManager() {

    }

    /**
     * If a task with this name is found and DONE, its work is not repeated: the new task's event
     * is posted as consumed at once. A found task in any other state is ignored. Only unknown
     * names are executed.
     */
    public final void submit(BaseTask task) {
        BaseTask t = AntivirusApp.getAvManager().getTask(task.taskName);
        if (t != null) {
            if (t.state == TaskState.DONE) {
                task.event.markConsumed(true);
                BaseTask.postResult(task.event);
            } else if (t.state == TaskState.NEW) {

            }
        } else {
            executor.execute(task);
        }
    }

}
