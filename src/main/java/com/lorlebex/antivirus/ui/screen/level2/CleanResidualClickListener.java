/*
 * Handles the delete button of the residual-files screen. It joins the checked folders into one
 * semicolon-terminated string, drops each from the fragment's residualFolders, and submits a
 * task.clean.ResidualCleanTask built from a CleanTaskEvent through TaskManager.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;

import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.clean.ResidualCleanTask;
import com.lorlebex.antivirus.task.clean.CleanTaskEvent;
import com.lorlebex.antivirus.ui.screen.ActivityMain;

import java.util.Iterator;

final class CleanResidualClickListener implements View.OnClickListener {
   final ResidualFilesFragment fragment;

   CleanResidualClickListener(ResidualFilesFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      String paths = "";

      String folder;
      // The update clause runs after the body, so each folder is appended first and then removed
      // from residualFolders. With "/a" and "/b" checked, paths becomes "/a;/b;".
      for (Iterator iterator = this.fragment.selectedFolders.iterator(); iterator.hasNext(); this.fragment.residualFolders.remove(folder)) {
         folder = (String)iterator.next();
         paths = paths + folder + ";";
      }

      CleanTaskEvent event = new CleanTaskEvent("CleanResidualFilesEvent");
      event.setActivity((ActivityMain)this.fragment.activity);
      event.setResidualPaths(paths);
      ResidualCleanTask task = new ResidualCleanTask(event);
      TaskManager.getInstance().submit(task);
   }
}
