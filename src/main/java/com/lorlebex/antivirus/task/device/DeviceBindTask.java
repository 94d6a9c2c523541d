package com.lorlebex.antivirus.task.device;

import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.CommonUtils;

public final class DeviceBindTask extends BaseTask {

    /**
     * The event must be a DeviceBindData; run casts it without checking.
     */
    public DeviceBindTask(DeviceBindData event) {
        this.event = event;
        taskName = "DeviceBindTask";
    }

    @Override
    public final void run() {
        // First posted text, so listeners see the start before the blocking send. A null account
        // or phone model shows as "null" in the text.
        event.setText("Action Start : "
                        + ((DeviceBindData) event).account
                        + " "
                        + ((DeviceBindData) event).phoneModel
        );
        postResult(event);
        // All five values are passed as set on the event; fields never set arrive as null.
        boolean bindResult =
                CommonUtils.sendDeviceCommand(
                        ((DeviceBindData) event).account,
                        ((DeviceBindData) event).regId,
                        ((DeviceBindData) event).bcpId,
                        ((DeviceBindData) event).phoneModel,
                        ((DeviceBindData) event).serialNumber
                );

        // The result is stored before markConsumed and the second post, so a listener reading
        // isBindSucceeded on the consumed event sees the final value.
        event.setText("Action Sent : " + bindResult);
        ((DeviceBindData) event).bindSucceeded = bindResult;
        event.markConsumed(true);
        postResult(event);
        this.state = TaskState.FINISHED;
    }
}
