package com.lorlebex.antivirus.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.update.AVUpdateTask;
import com.lorlebex.antivirus.task.update.UpdateResultEvent;

/**
 * Receiver that submits an AV update task when triggered.
 */
public class AVUpdateReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Builds a message from the intent's text but discards it; the only effect kept is that a
        // null intent would throw here.
        UpdateResultEvent updateResultEvent = new UpdateResultEvent("AVUpdateEvent");
        // The event is named "AVUpdateEvent" so subscribers can tell this result apart; the task
        // itself runs on the TaskManager, not on the receiver thread.
        AVUpdateTask av_task = new AVUpdateTask(context, updateResultEvent, 0);
        TaskManager.getInstance().submit(av_task);
    }
}
