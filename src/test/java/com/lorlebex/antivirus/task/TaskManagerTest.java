package com.lorlebex.antivirus.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.task.unknownsource.UnknownSourceCheckData;
import com.lorlebex.antivirus.task.unknownsource.UnknownSourceCheckTask;

import de.greenrobot.event.EventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    final List<UnknownSourceCheckData> received = new ArrayList<UnknownSourceCheckData>();

    public void onEventMainThread(UnknownSourceCheckData data) {
        received.add(data);
    }

    @Before
    public void register() {
        EventBus.getDefault().register(this);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }

    @Test
    public void aTaskRunsAndItsResultReachesTheMainThreadThroughTheBus() throws Exception {
        Settings.Secure.putInt(AntivirusApp.getAppContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);

        TaskManager.getInstance().submit(new UnknownSourceCheckTask(new UnknownSourceCheckData("UnknownSourceCheckEvent")));
        TaskTestHelper.awaitTasks();

        assertEquals(1, received.size());
        assertTrue(received.get(0).isConsumed());
        assertTrue(received.get(0).enabled);
        RiskItem risk = AntivirusApp.getAvManager().getRiskList(RiskType.UnknownSource).get(0);
        assertEquals(ItemState.ALIVE, risk.getState());
    }

    @Test
    public void aTaskNamedAsOneThatIsDoneIsNotRunAgainButAnsweredAtOnce() throws Exception {
        BaseTask done = new BaseTask();
        done.taskName = "UnknownSourceCheckTask";
        done.state = TaskState.DONE;
        AntivirusApp.getAvManager().insertTask(done);
        Settings.Secure.putInt(AntivirusApp.getAppContext().getContentResolver(), Settings.Secure.INSTALL_NON_MARKET_APPS, 1);

        TaskManager.getInstance().submit(new UnknownSourceCheckTask(new UnknownSourceCheckData("UnknownSourceCheckEvent")));
        TaskTestHelper.awaitTasks();

        assertEquals(1, received.size());
        assertTrue(received.get(0).isConsumed());
        assertFalse("the check did not run", received.get(0).enabled);
        assertTrue(AntivirusApp.getAvManager().getRiskList(RiskType.UnknownSource).isEmpty());
    }

    @Test
    public void aTaskNamedAsOneThatIsStillRunningIsDropped() throws Exception {
        BaseTask running = new BaseTask();
        running.taskName = "UnknownSourceCheckTask";
        AntivirusApp.getAvManager().insertTask(running);

        TaskManager.getInstance().submit(new UnknownSourceCheckTask(new UnknownSourceCheckData("UnknownSourceCheckEvent")));
        TaskTestHelper.awaitTasks();

        assertTrue(received.isEmpty());
    }
}
