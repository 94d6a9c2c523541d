/*
 * Runs on the main thread and brings the stored residual-file risk in line with the folders the
 * fragment still lists. With none left it resolves the ResidualFile risk and empties the saved
 * list. Otherwise it saves the remaining folders and inserts a ResidualFile risk with their
 * formatted total size. Either way it then rebuilds the list and sets the activity result.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.ProgressDialog;
import android.os.Environment;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;

import io.lanwa.antivirus.R;

import java.io.File;
import java.util.Iterator;

final class ResidualCleanTask implements Runnable {
   final ResidualFilesFragment fragment;
   final ProgressDialog dialog;

   ResidualCleanTask(ResidualFilesFragment fragment, final ProgressDialog dialog) {
      this.fragment = fragment;
      this.dialog = dialog;
   }

   @Override
   public final void run() {
      // The dialog comes from onEventMainThread and is dismissed first, so it is gone before the
      // list is rebuilt.
      if(this.dialog != null && this.dialog.isShowing()) {
         this.dialog.dismiss();
      }

      if(this.fragment.residualFolders.size() == 0) {
         AntivirusApp.getAvManager().resolveRisk(RiskType.ResidualFile);
         Prefs.setString("RESIDUAL_FOLDERS", "");
      } else {
         String folders = "";
         long totalSize = 0L;

         long folderSize;
         // Sizes are added in the update clause after each body. Folders "/a" and "/b" are saved
         // as "/a;/b;", which onCreateView splits back into the same two entries.
         for(Iterator iterator = this.fragment.residualFolders.iterator(); iterator.hasNext(); totalSize += folderSize) {
            String folder = (String)iterator.next();
            folderSize = CommonUtils.getDirectorySize(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + folder));
            folders = folders + folder + ";";
         }

         Prefs.setString("RESIDUAL_FOLDERS", folders);
         String sizeString = SizeFormatter.formatSize(totalSize);
         RiskItem riskItem = new RiskItem(RiskType.ResidualFile, sizeString, AntivirusApp.getAppContext().getString(R.string.risk_desc_residual));
         AntivirusApp.getAvManager().insertRisk(riskItem);
      }

      this.fragment.refreshList();
      ((ActivityMain)this.fragment.getActivity()).setResultOk(1);
   }
}
