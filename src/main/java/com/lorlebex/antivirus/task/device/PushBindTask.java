package com.lorlebex.antivirus.task.device;

import com.baidu.android.pushservice.PushManager;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

public final class PushBindTask extends BaseTask {


    public PushBindTask(PushBindData event) {
        this.event = event;
        // Uses the same task name as DeviceBindTask.
        taskName = "DeviceBindTask";
    }

    @Override
    public final void run() {
        event.setText("Bind Device Start");
        postResult(event);
        // An empty stored id means DeviceBindSubTask has not stored one; push work is started only
        // in that case.
        String deviceId = Prefs.getString2("bcp_device_register_id", "");
        if (deviceId.isEmpty()) {
            PushManager.startWork(AntivirusApp.getAppContext(), 0, CommonUtils.getMetaDataString(AntivirusApp.getAppContext(), "api_key"));
        }
        // Reports the saved preference value, false if absent; it is not a result of the startWork
        // call above.
        event.setText("Bind Device = " + Prefs.getBoolean2("device_bind_result", false));
        this.state = TaskState.FINISHED;
        event.markConsumed(true);
        postResult(event);

    }

}
