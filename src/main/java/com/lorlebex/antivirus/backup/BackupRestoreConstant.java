/*
 * Shared constants for the backup feature: the categories of data that can be backed up, each with
 * a label, an icon and a string key, the two operation kinds, and the restore strategy in force.
 */
package com.lorlebex.antivirus.backup;

import io.lanwa.antivirus.R;

public class BackupRestoreConstant {

    /**
     * Global, mutable setting read at restore time; CleanAndCopy makes the call log restore delete
     * every existing entry first, while Merge keeps them and only inserts missing ones.
     */
    public static RESTOREALGORITHEM restoreAlgorithem = RESTOREALGORITHEM.Merge;

    public enum ActionCategory {
        Contact(R.string.contact, R.drawable.contacts140, "contacts"), Call_log(R.string.call_log, R.drawable.call140x140,
                "calllogs"), SMS(R.string.sms, R.drawable.sms140, "smses");
        ;

        ActionCategory(int textResource, int iconDrawable, String key) {
            this.textResource = textResource;
            this.iconDrawable = iconDrawable;
            this.key = key;
        }

        private int textResource;
        private int iconDrawable;
        private String key;

        public final int getTextResource() {
            return textResource;
        }

        public final int getIconDrawable() {
            return iconDrawable;
        }

        public final String getKey() {
            return key;
        }

    }

    public enum ActionType {
        BackUp(R.string.backup), Restore(R.string.restore),
        ;

        ActionType(int textResource) {
            this.textResource = textResource;
        }

        private int textResource;

        public final int getTextResource() {
            return textResource;
        }

        /**
         * Changes the label of the enum constant itself, so the new value is seen everywhere in
         * the process.
         */
        public final void setText(int textResource) {
            this.textResource = textResource;
        }

    }

    public enum RESTOREALGORITHEM
    {
    	CleanAndCopy, Merge 
    }
}
