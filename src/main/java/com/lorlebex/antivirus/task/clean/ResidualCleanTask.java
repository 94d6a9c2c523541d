/*
 * Deletes the leftover folders named in a CleanTaskEvent. Each path is resolved under the external
 * storage root, its size is added to a running total, and the folder is removed. The event is then
 * posted once, marked consumed, and a cleared-junk action is recorded with the formatted total.
 */
package com.lorlebex.antivirus.task.clean;

import android.os.Environment;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.SizeFormatter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class ResidualCleanTask extends BaseTask {

    long deletedBytes = 0;

    public ResidualCleanTask(CleanTaskEvent event) {
        this.event = event;
        this.taskName = "CleanResidualFilesTask";
    }

    public final void run() {

        CleanTaskEvent cleanTaskEvent = (CleanTaskEvent) this.event;

        String residualPaths = cleanTaskEvent.residualPaths;
        // String.split drops trailing empty entries, so "/a;/b;" gives two paths; a leading or
        // doubled ';' still yields empty entries, which the check below skips.
        List<String> fileList = new ArrayList<String>(Arrays.asList(residualPaths.split(";")));


        for (String path : fileList) {
            // an empty entry would resolve to the storage root itself
            if (path.isEmpty()) {
                continue;
            }
            // The path is appended to the root as it is, so entries need a leading separator: "/x"
            // becomes the root followed by "/x".
            File targetFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + path);
            // The size has to be measured before the delete, because the folder is gone
            // afterwards.
            deletedBytes += CommonUtils.getDirectorySize(targetFile);
            CommonUtils.deleteDirectory(targetFile);
            StringBuilder sb = new StringBuilder();
            sb.append("delete ").append(Environment.getExternalStorageDirectory().getAbsolutePath()).append(path);
        }

        // deletedBytes counts the sizes measured before each delete, whether or not the delete
        // succeeded.
        String deletedBytesString = SizeFormatter.formatSize(deletedBytes);

        this.event.markConsumed(true);
        postResult(this.event);

        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.ClearedJunkFile, deletedBytesString);
    }
}
