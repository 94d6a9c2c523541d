package com.lorlebex.antivirus.ui.screen;

import android.view.View;

import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.update.AVUpdateTask;
import com.lorlebex.antivirus.task.update.UpdateResultEvent;

/**
 * The update button starts a manual engine and database update; the screen hears its result.
 */
final class AvUpdateClickListener implements View.OnClickListener {
    final AvUpdateFragment fragment;

    AvUpdateClickListener(AvUpdateFragment avUpdateFragment) {
        this.fragment = avUpdateFragment;
    }

    @Override
    public final void onClick(View view) {
        com.f.a.b_2.a(fragment.getActivity(), "FragmentAvUpdate_UpdateButton");
        UpdateResultEvent event = new UpdateResultEvent("UpdateResultEvent");
        TaskManager.getInstance().submit(new AVUpdateTask(fragment.getActivity().getApplicationContext(), event, 1));
    }
}
