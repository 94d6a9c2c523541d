/*
 * Maps groups of server category ids to user-set filter actions. Each category has string
 * resources, a preference key, its ids and a default action. getCurrentState reads the preference,
 * and hasAnyEnabled scans all categories with the same rules. UrlCheckTask uses both to decide
 * whether to ask the server and what to do with its answer.
 */
package com.lorlebex.antivirus.webfilter;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.lorlebex.antivirus.AntivirusApp;

import io.lanwa.antivirus.R;

public enum WebCategory {

    /**
     * Malicious and Adult_Content default to WARN, so with no stored preferences hasAnyEnabled
     * returns true.
     */
    Malicious(R.string.malicious,
            R.string.security_filter_title,
            R.string.security_filter_summary,
            "PREF_SECURITY_FILTERING",
            new int[]{1, 2, 3, 4, 5, 6},FilterAction.WARN), // WARN by default

    Adult_Content(R.string.adult_content,
            R.string.adult_content_filter_title,
            R.string.adult_content_filter_summary,
            "PREF_ADULT_CONTENT_FILTERING",
            new int[]{11, 12, 13},FilterAction.WARN),// WARN by default

    Kids_Unfriendly(R.string.kids_unfriendly,
            R.string.kids_unfriendly_content_filter_title,
            R.string.kids_unfriendly_content_filter_summary,
            "PREF_KIDS_UNFRIENDLY_FILTERING",
            new int[]{15, 45, 53, 71},FilterAction.IGNORE), //IGNORE by default

    Finance_Related(R.string.finance_related,
            R.string.finance_content_filter_title,
            R.string.finance_content_filter_summary,
            "PREF_FINANCE_CONTENT_FILTERING",
            new int[]{19, 22, 23, 30, 39},FilterAction.IGNORE), // IGNORE by default

    SPAM(R.string.spam,
            R.string.spam_content_filter_title,
            R.string.spam_content_filter_summary,
            "PREF_SPAM_CONTENT_FILTERING",
            new int[]{65, 66, 67},FilterAction.IGNORE); // IGNORE by default

    private int nameRes, titleRes, summaryRes;
    private String prefKey;
    private int[] categoryIds;
    private FilterAction defaultAction;

    public final String getPrefKey() {
        return this.prefKey;
    }

    /**
     * Returns the enum's own array, not a copy.
     */
    public final int[] getCategoryIds() {
        return this.categoryIds;
    }

    WebCategory(int nameRes, int titleRes, int summaryRes, String prefKey, int[] categoryIds, FilterAction defaultAction) {
        this.nameRes = nameRes;
        this.titleRes = titleRes;
        this.summaryRes = summaryRes;
        this.prefKey = prefKey;
        this.categoryIds = categoryIds;
        this.defaultAction = defaultAction;
    }

    /**
     * Returns true once any category resolves to something other than IGNORE; a category left
     * unset counts with its default action, as getCurrentState reads it.
     */
    public static boolean hasAnyEnabled() {
        boolean hasEnabled = false;
        FilterAction action = FilterAction.IGNORE;
        for (WebCategory category : WebCategory.values()) {
            final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AntivirusApp.getAppContext());
            try {
                // A stored string must be an exact FilterAction name. A missing key falls back to
                // the default action's name.
                action = FilterAction.valueOf(preferences.getString(category.prefKey, category.defaultAction.name()));
            }catch (ClassCastException ex){
                // getString throws ClassCastException when the key holds a boolean. True is read
                // as WARN and false as IGNORE.
                Boolean b = preferences.getBoolean(category.prefKey, false);
                action = b ? FilterAction.WARN : FilterAction.IGNORE;
            }catch (Exception ex){
                // Any other failure, such as a string that names no action, counts as IGNORE.
                action = FilterAction.IGNORE;
            }
            if (action != FilterAction.IGNORE) {
                hasEnabled = true;
                // Stops at the first category that is not IGNORE, since one is enough for the
                // result.
                break;
            }
        }
        return hasEnabled;
    }

    /**
     * Same lookup as hasAnyEnabled for one category. For example, a stored boolean true gives
     * WARN, "BLOCK" gives BLOCK, and an unset Kids_Unfriendly gives IGNORE.
     */
    public final FilterAction getCurrentState() {
        FilterAction currentState = FilterAction.IGNORE;
        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(AntivirusApp.getAppContext());
        try{
            currentState = FilterAction.valueOf(preferences.getString(prefKey, defaultAction.name()));
        }catch(ClassCastException ex){
            Boolean b = preferences.getBoolean(prefKey, false);
            currentState = b ? FilterAction.WARN : FilterAction.IGNORE;
        }catch (Exception ex){
            currentState = FilterAction.IGNORE;
        }
        return currentState;
    }

    public final FilterAction getDefaultAction() {
        return defaultAction;
    }

}
