package com.lorlebex.antivirus.ui.screen;

import android.util.Log;
import android.util.SparseArray;

/**
 * Keeps one screen per AppScreen ordinal for the activity that shows them, built from the entry's
 * class on first use.
 */
public final class ScreenManager {
    private static ActivityMain activity;
    private static final SparseArray<BaseScreen> screens = new SparseArray<BaseScreen>();

    /**
     * A fragment belongs to one activity, so another activity starts a new set of screens.
     */
    public static void init(ActivityMain main) {
        if (activity != main) {
            activity = main;
            screens.clear();
        }
    }

    /**
     * Returns null when the screen class cannot be built.
     */
    public static BaseScreen getScreen(int ordinal) {
        BaseScreen screen = screens.get(ordinal);
        if (screen == null) {
            try {
                screen = AppScreen.values()[ordinal].screenClass.newInstance();
                screens.put(ordinal, screen);
            } catch (Exception e) {
                Log.e("AV", "screen " + ordinal + " not built: " + e);
            }
        }
        return screen;
    }
}
