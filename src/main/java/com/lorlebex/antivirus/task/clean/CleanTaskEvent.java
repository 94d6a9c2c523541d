/*
 * Request message for ResidualCleanTask, holding a ';'-separated string of paths relative to
 * external storage and a reference to the main activity.
 */
package com.lorlebex.antivirus.task.clean;

import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

public final class CleanTaskEvent extends TextMessage {

    String residualPaths;
    ActivityMain activity;

    public CleanTaskEvent(String taskName) {
        super(taskName);
    }

    /**
     * This must be set before ResidualCleanTask runs, because that task splits the string without
     * a null check.
     */
    public final void setResidualPaths(String residualPaths) {
        this.residualPaths = residualPaths;
    }

    public final void setActivity(ActivityMain activity) {
        this.activity = activity;
    }
}
