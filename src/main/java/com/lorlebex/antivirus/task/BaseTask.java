package com.lorlebex.antivirus.task;

import de.greenrobot.event.EventBus;

import android.util.Log;

import com.lorlebex.antivirus.event.EventSubscriber;
import com.lorlebex.antivirus.event.message.BaseMessage;
import com.lorlebex.antivirus.event.message.TextMessage;

/**
 * Base class for task
 */
public class BaseTask implements Runnable {

    /**
     * Lifecycle state, compared with TaskState values by TaskManager to decide whether a
     * same-named task is re-run.
     */
    public int state = TaskState.NEW;

    /**
     * Deduplication key: TaskManager looks up tasks by this name.
     */
    public String taskName;

    public int count;

    public TextMessage event;

    public long timestamp;

    /**
     * Subclasses override this; the base version only logs.
     */
    @Override
    public void run() {
        Log.e("AV", "Please implement your own code");
    }

    /**
     * Makes sure the subscriber is initialised before posting, so the event is not posted with no
     * receiver set up.
     */
    public static void postResult(BaseMessage event) {
        EventSubscriber.getInstance();
        EventBus.getDefault().post(event);
    }

}
