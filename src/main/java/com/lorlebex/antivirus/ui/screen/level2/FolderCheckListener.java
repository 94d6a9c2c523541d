/*
 * Keeps the fragment's selectedFolders in step with one folder's checkbox; refreshList creates one
 * listener per row.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.view.View;
import android.widget.CheckBox;

final class FolderCheckListener implements View.OnClickListener {
   final ResidualFilesFragment fragment;
   final String folder;

   FolderCheckListener(ResidualFilesFragment fragment, String folder) {
      this.fragment = fragment;
      this.folder = folder;
   }

   @Override
   public final void onClick(View view) {
      // A CheckBox has already toggled when onClick runs, so isChecked gives the new state.
      // Removing first keeps the folder from being listed twice.
      if(this.fragment.selectedFolders.contains(this.folder)) {
         this.fragment.selectedFolders.remove(this.folder);
      }

      if(((CheckBox)view).isChecked()) {
         this.fragment.selectedFolders.add(this.folder);
      }

   }
}
