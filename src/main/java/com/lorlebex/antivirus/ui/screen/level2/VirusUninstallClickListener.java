/*
 * Starts a batch uninstall of the checked apps. Selected apps are appended to the fragment's
 * pendingUninstalls queue and the first is launched at once; VirusFragment.onActivityResult
 * launches each following app as each system dialog returns.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.util.Log;
import android.view.View;

import com.lorlebex.antivirus.data.ScannedApp;

final class VirusUninstallClickListener implements View.OnClickListener {

    final VirusFragment fragment;

    VirusUninstallClickListener(VirusFragment virusFragment) {
        fragment = virusFragment;
    }


    @Override
    public void onClick(View view) {
        com.f.a.b_2.a(fragment.activity, "FragmentMyAccount_UninstallButton");

        for(ScannedApp app : fragment.virusList){
            if(app.isSelected()){
                fragment.pendingUninstalls.add(app);
            }

        }

        // With nothing checked the queue stays empty and no dialog opens.
        if(fragment.pendingUninstalls.size() > 0){
            ScannedApp app = fragment.pendingUninstalls.get(0);
            Log.e("AV", "remove "+fragment.pendingUninstalls.get(0).getAppId());
            // Removed before launch, so the queue holds only apps not yet shown to the user.
            fragment.pendingUninstalls.remove(0);
            fragment.uninstallApp(app);
        }
    }
}
