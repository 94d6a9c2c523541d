/*
 * Handles a tap on one account action row. It puts the action's title under "name" in a one-entry
 * map and passes it, with the activity and the "FragmentMyAccount" tag, to b_2.a. It then switches
 * on the action id: ids 1 and 2 open ActivityLevel3 on the device or backup screen with a slide
 * transition, id 3 logs out through the fragment, and any other id only logs an error.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Intent;
import android.util.Log;
import android.view.View;

import com.f.a.b_2;
import com.lorlebex.antivirus.ui.common.popup.ActionItem;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;

import io.lanwa.antivirus.R;

import java.util.HashMap;

final class ActionClickListener
        implements View.OnClickListener {

    final ActionItem action;
    final MyAccountScreenFragment fragment;

    ActionClickListener(MyAccountScreenFragment myAccountScreenFragment, ActionItem actionItem) {
        fragment = myAccountScreenFragment;
        action = actionItem;
    }

    public final void onClick(View view) {
        HashMap<String, String> event = new HashMap<String, String>();
        event.put("name", action.getTitle());
        b_2.a(fragment.activity, "FragmentMyAccount", event);

        switch(action.getActionId()){
            case 1:
                Intent intent = new Intent(fragment.getActivity(), ActivityLevel3.class);
                // The target screen travels as an enum ordinal under this key, so reordering the
                // AppScreen constants changes which int is sent.
                intent.putExtra("pref_key_current_fragment_index", AppScreen.DeviceScreen.ordinal());
                fragment.startActivity(intent);
                // The transition is set right after startActivity so the new screen slides in from
                // the right while this one slides out to the left.
                fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;
            case 2:
                Intent intent2 = new Intent(fragment.getActivity(), ActivityLevel3.class);
                intent2.putExtra("pref_key_current_fragment_index", AppScreen.BackupScreen.ordinal());
                fragment.startActivity(intent2);
                fragment.activity.overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);
                return;

            case 3:
                //log out
                fragment.logout();
                return;
            // Any other id does not navigate; it only writes an error to the log.
            default:
                Log.e("AV", "no such action");
                return;
        }
    }
}
