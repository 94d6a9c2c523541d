package com.lorlebex.antivirus.utils;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.os.Debug;

import com.lorlebex.antivirus.ui.screen.ProcessMemoryShadow;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A device with the processes a test starts: each holds memory (PSS), and stopping a package's
 * processes frees it. Robolectric's own device has no process memory and frees nothing.
 */
@Implements(ActivityManager.class)
public class RunningProcessShadow extends ProcessMemoryShadow {
    static final List<RunningAppProcessInfo> PROCESSES = new ArrayList<>();
    static final Map<Integer, Integer> PSS_KB = new HashMap<>();
    public static final List<String> STOPPED = new ArrayList<>();
    static ActivityManager.MemoryInfo memory;

    /** Starts with memory in use at the given percent of the machine's memory. */
    public static void boot(int usedPercent) {
        PROCESSES.clear();
        PSS_KB.clear();
        STOPPED.clear();
        memory = new ActivityManager.MemoryInfo();
        memory.availMem = CommonUtils.getMemoryBytes(100 - usedPercent);
        ((RunningProcessShadow) Shadow.extract(RuntimeEnvironment.getApplication().getSystemService(ActivityManager.class)))
                .setMemoryInfo(memory);
    }

    /** Runs a background process of the package that takes the given percent of memory. */
    public static void run(String packageName, int pid, int percent) {
        RunningAppProcessInfo info = new RunningAppProcessInfo(packageName, pid, new String[]{packageName});
        info.importance = RunningAppProcessInfo.IMPORTANCE_BACKGROUND;
        PROCESSES.add(info);
        int kb = (int) (CommonUtils.getMemoryBytes(percent) / 1024) + 1;
        PSS_KB.put(pid, kb);
        memory.availMem -= kb * 1024L;
    }

    @Implementation
    protected List<RunningAppProcessInfo> getRunningAppProcesses() {
        return new ArrayList<>(PROCESSES);
    }

    @Implementation
    protected Debug.MemoryInfo[] getProcessMemoryInfo(int[] pids) {
        Debug.MemoryInfo[] infos = super.getProcessMemoryInfo(pids);
        for (int i = 0; i < pids.length; i++) {
            infos[i].otherPss = PSS_KB.containsKey(pids[i]) ? PSS_KB.get(pids[i]) : 0;
        }
        return infos;
    }

    @Implementation
    protected void killBackgroundProcesses(String packageName) {
        STOPPED.add(packageName);
        for (RunningAppProcessInfo info : getRunningAppProcesses()) {
            if (info.pkgList[0].equals(packageName)) {
                PROCESSES.remove(info);
                memory.availMem += PSS_KB.remove(info.pid) * 1024L;
            }
        }
    }
}
