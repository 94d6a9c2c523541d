package com.lorlebex.antivirus.ui.screen;

import android.support.v4.app.Fragment;

/**
 * Base of every AppScreen that ActivityMain shows in container_body, and of the drawer.
 */
public class BaseScreen extends Fragment {

    /**
     * Tag the screen is shown under. Screens return their AppScreen title.
     */
    public String getScreenName() {
        return getClass().getSimpleName();
    }

    /**
     * Back on a screen that handles it itself (ActivityMain: the payment and login screens).
     * Finishes the activity unless the screen overrides it.
     */
    protected void onBackPressed() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }

    /**
     * Shows the screen's name as the toolbar title.
     */
    protected void setupScreen() {
        ((ActivityMain) getActivity()).setToolbarTitle(getScreenName());
    }

    /**
     * Called when the app leaves the foreground while this screen is shown; not when the screen is
     * replaced or its activity finishes.
     */
    protected void onBackgrounded() {
    }

    /**
     * Ends the screen by finishing its activity.
     */
    protected void finishScreen() {
        getActivity().finish();
    }

    @Override
    public void onStop() {
        super.onStop();
        if (!isRemoving() && getActivity() != null && !getActivity().isFinishing()) {
            onBackgrounded();
        }
    }
}
