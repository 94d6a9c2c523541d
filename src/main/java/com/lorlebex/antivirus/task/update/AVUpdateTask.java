package com.lorlebex.antivirus.task.update;

import android.content.Context;
import android.util.Log;

import com.cyroza.engine.security.AVLA;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import java.util.HashMap;

/**
 * Runs an engine update. AntivirusApp.debugMode is used as a busy flag so that two updates do not
 * run at once.
 */
public final class AVUpdateTask extends BaseTask {

    String engineVersion;

    String dbVersion;

    private Context context;

    private String updateTrigger;

    public AVUpdateTask(Context context, UpdateResultEvent ev, int updateTrigger) {
        this.event = ev;
        this.context = context;
        this.taskName = "AVUpdateTask";

        // Trigger 0 is "automatic" and 1 is "manual"; any other value leaves it null.
        if (updateTrigger == 0) {
            this.updateTrigger = "automatic";
        } else if (updateTrigger == 1) {
            this.updateTrigger = "manual";
        }
    }

    @Override
    public final void run() {
        HashMap<String, String> keys1 = new HashMap<>();
        keys1.put("type", updateTrigger);
        com.f.a.b_2.a(context, "AVUpdate", keys1);

        int updateStatus;
        // Busy: the update is skipped and the stored versions are reported with status -1.
        if (AntivirusApp.debugMode) {
            Log.e("AV", "!!!!!!! AV is running, not a good time to run AVUpdate !!!!!!");
            engineVersion = Prefs.getString2("av_engine_version", "");
            dbVersion = Prefs.getString2("av_db_version", "");
            updateStatus = -1;

        } else {
            // Set before the update so another run sees the busy flag.
            AntivirusApp.debugMode = true;
            try {
                if (!AVLA.b) {
                    updateStatus = -4;
                } else {
                    updateStatus = AVLA.a().b();
                    if (AVLA.b) {
                        com.cyroza.engine.security.a.a_2.a();
                    }
                }
                StringBuilder sb = new StringBuilder();

                sb.append("[AVL Update status] AVLUpdateStatus = ").append(updateStatus);

                // Every negative code becomes -1, so -4 reaches subscribers as -1.
                if (updateStatus < 0) {
                    updateStatus = -1;
                }
                sb = new StringBuilder();

                sb.append("After AVL Update, avEngVersion:").append(AVLA.a().GetEngineVersion()).append("avDBVersion: ").append(AVLA.a().GetSigLibVersion());
                this.engineVersion = AVLA.a().GetEngineVersion();
                this.dbVersion = AVLA.a().GetSigLibVersion();

                // Stored, so a skipped run can report them later.
                CommonUtils.setEngineVersion(engineVersion);
                CommonUtils.setDbVersion(dbVersion);

            } catch (Exception e) {
                updateStatus = -1;
            }
        }

        ((UpdateResultEvent) event).setStatus(updateStatus);
        ((UpdateResultEvent) event).setEngineVersion(engineVersion);
        ((UpdateResultEvent) event).setDbVersion(dbVersion);
        event.markConsumed(true);
        postResult(event);
        // Cleared only after the result has been posted.
        AntivirusApp.debugMode = false;

    }
}
