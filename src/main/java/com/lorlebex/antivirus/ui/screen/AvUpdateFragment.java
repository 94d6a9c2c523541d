/*
 * Shows the engine update screen and stores the result of an update. onCreateView inflates the
 * layout and hands the update button to an AvUpdateClickListener. Between onStart and onStop the
 * fragment is registered on the default EventBus, which delivers each UpdateResultEvent to
 * onEventMainThread on the main thread. Prefs change only for a consumed event with status 1: the
 * updated flag and both version strings are stored. Any other status, or an event that is not
 * consumed, leaves Prefs unchanged.
 */
package com.lorlebex.antivirus.ui.screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lorlebex.antivirus.task.update.UpdateResultEvent;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.utils.Prefs;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

public final class AvUpdateFragment extends BaseScreen {
    View rootView;
    CustomTextView updateButton;

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        this.rootView = inflater.inflate(R.layout.fragment_av_update, container, false);
        // The cast requires btn_av_update in fragment_av_update to be a CustomTextView, or a
        // ClassCastException follows.
        this.updateButton = (CustomTextView) this.rootView.findViewById(R.id.btn_av_update);
        this.updateButton.setOnClickListener(new AvUpdateClickListener(this));
        return this.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        // Unregistering before super.onStop mirrors registering after super.onStart. Events
        // therefore reach this fragment only while it is started, and each register has one
        // matching unregister.
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void onEventMainThread(UpdateResultEvent event) {
        if (event.isConsumed()) {
            StringBuilder append = new StringBuilder("updateStatus: ").append(event.getStatus());
            switch (event.getStatus()) {
                case 1:
                    Prefs.setBoolean("av_engine_updated", true);
                    Prefs.setString("av_engine_version", event.getEngineVersion());
                    Prefs.setString("av_db_version", event.getDbVersion());
                    append = new StringBuilder("AV Engine Version: ").append(event.getEngineVersion()).append("\nAV DB Version: ").append(event.getDbVersion());
                    StringBuilder append2 = new StringBuilder("AV update success: ");
                    append2.append(append);
                    break;
                default:
                    break;
            }
        }
    }
}
