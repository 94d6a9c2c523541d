package com.lorlebex.antivirus.task.device;

import android.content.Context;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

public final class DeviceBindSubTask extends BaseTask {

    /**
     * The event must be a DeviceBindSubData; run casts it without checking.
     */
    public DeviceBindSubTask(DeviceBindSubData event) {
        this.event = event;
        taskName = "DeviceBindSubTask";
    }

    @Override
    public final void run() {
        event.setText("Bind Device");
        String device_id = ((DeviceBindSubData)event).getDeviceId();
        String bcp_id = ((DeviceBindSubData)event).getBcpId();
        Context context = ((DeviceBindSubData)event).getContext();
        // Stored as "deviceId,bcpId"; for example "d1" and "b2" give "d1,b2". A null part is
        // written as the text "null".
        String bcp_device_register_id = device_id + "," + bcp_id;
        //store this id into preference
        Prefs.setString("bcp_device_register_id", bcp_device_register_id);
        // Runs after the id is saved to preferences.
        CommonUtils.registerDeviceServer(context);
        // The state is set to FINISHED before the result is posted, so listeners already see a
        // finished task.
        this.state = TaskState.FINISHED;
        event.markConsumed(true);
        postResult(event);
    }
}
