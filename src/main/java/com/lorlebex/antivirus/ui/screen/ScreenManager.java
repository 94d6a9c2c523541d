package com.lorlebex.antivirus.ui.screen;

import android.util.Log;
import android.util.SparseArray;

import java.util.Map;
import java.util.WeakHashMap;

/**
 * Keeps one screen per AppScreen ordinal for each activity that shows them, built from the entry's
 * class on first use.
 */
public final class ScreenManager {
    private static final Map<ActivityMain, SparseArray<BaseScreen>> screensByActivity =
            new WeakHashMap<ActivityMain, SparseArray<BaseScreen>>();
    private static SparseArray<BaseScreen> screens;

    /**
     * Selects the screens of this activity: a fragment belongs to one activity, and a result that
     * comes back to an activity goes to the screen it shows.
     */
    public static void init(ActivityMain main) {
        screens = screensByActivity.get(main);
        if (screens == null) {
            screens = new SparseArray<BaseScreen>();
            screensByActivity.put(main, screens);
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
