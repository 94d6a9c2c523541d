/*
 * Finds leftover folders that belong to apps that are no longer installed and turns their total
 * size into a residual-file risk. Each pair from the clean list is kept when its package is
 * missing from the manager's list and its folder exists on external storage. The kept paths are
 * sized, joined with ';', and saved under RESIDUAL_FOLDERS, in the same form ResidualCleanTask
 * splits. The event is then posted marked consumed.
 */
package com.lorlebex.antivirus.task.deepclean;

import android.os.Environment;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.NameValuePair;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public final class DeepCleanInitTask extends BaseTask {

    public DeepCleanInitTask(DeepCleanEvent deepCleanEvent) {
        this.event = deepCleanEvent;
        this.taskName = "DeepCleanInitializationTask";
    }

    public final void run() {
        List<NameValuePair> folderList = CommonUtils.fetchCleanList();

        List<String> realInstallPackagesArray = AntivirusApp.getAvManager().getPackageNames();

        List<String> pathsToBeDeleted = new ArrayList<>();

        for (NameValuePair nameValuePair : folderList) {
            String pn = nameValuePair.getKey();
            String path = nameValuePair.getValue();
            // The key is a package name and the value is a path relative to storage; both
            // conditions must hold, so an installed app's folder is never listed.
            if (!realInstallPackagesArray.contains(pn) && CommonUtils.fileExistsOnSdcard(path)) {
                StringBuilder sb = new StringBuilder();
                sb.append(pn).append(" ").append(path);
                pathsToBeDeleted.add(path);
            }
        }

        long residualSize = 0;
        String paths = "";
        for (String p : pathsToBeDeleted) {
            File tmp = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + p);
            residualSize += CommonUtils.getDirectorySize(tmp);
            // Every path gets a trailing ';': ["/a", "/b"] gives "/a;/b;", and an empty list gives
            // an empty string.
            paths += p + ";";
        }

        String natural_size = SizeFormatter.formatSize(residualSize);

        // The threshold is 4096 bytes: a total of exactly 4096 resolves the risk, while 4097
        // raises it.
        if (residualSize > 1024 * 4) {
            RiskItem residualApkRisk = new RiskItem(RiskType.ResidualFile,
                    natural_size + " " + AntivirusApp.getAppContext().getString(R.string.risk_desc_residual),
                    AntivirusApp.getAppContext().getString(R.string.risk_desc_junk_file));
            AntivirusApp.getAvManager().insertRisk(residualApkRisk);
            } else {
            AntivirusApp.getAvManager().resolveRisk(RiskType.ResidualFile);
        }

        // The value is saved even when it is empty, so a run that finds nothing clears the
        // previous list.
        Prefs.setString("RESIDUAL_FOLDERS", paths);
        this.event.setText("Deep clean finished.");
        this.event.markConsumed(true);
        postResult(this.event);
    }
}
