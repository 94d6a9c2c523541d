package com.lorlebex.antivirus.task.password;

import android.util.Pair;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.ServerApi;

public final class ForgotPasswordTask extends BaseTask {
    public ForgotPasswordTask(ForgotPasswordData event) {
        this.event = event;
        taskName = "ForgotPasswordTask";
    }

    @Override
    public final void run() {
        // Runs the base task logic before the reset request.
        super.run();
        // Blocks on the request; a null email is passed as is.
        Pair<Boolean, String> result = ServerApi.resetPassword(((ForgotPasswordData)event).getEmail());

        ((ForgotPasswordData)event).setResult(result);

        this.state = TaskState.FINISHED;
        event.markConsumed(true);
        postResult(event);
    }
}
