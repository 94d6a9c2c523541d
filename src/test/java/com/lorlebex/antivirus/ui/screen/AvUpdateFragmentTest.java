package com.lorlebex.antivirus.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.task.update.UpdateResultEvent;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import de.greenrobot.event.EventBus;
import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The AV update screen, opened through its AppScreen entry (nothing in the app links to it): its
 * button updates the engine's signatures from the backend.
 */
@RunWith(RobolectricTestRunner.class)
public class AvUpdateFragmentTest {
    ActivityLevel2 activity;
    UpdateResultEvent result;

    public void onEventMainThread(UpdateResultEvent event) {
        result = event;
    }

    @Before
    public void openUpdateScreen() throws Exception {
        BackendServer.start();
        EventBus.getDefault().register(this);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.AVUpdateScreen.ordinal());
        activity = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
    }

    @Test
    public void updateStoresTheEngineAndSignatureVersions() throws Exception {
        activity.findViewById(R.id.btn_av_update).performClick();
        TaskTestHelper.awaitTasks();
        assertEquals("1.0.0", Prefs.getString2("av_engine_version", ""));
        // The backend's list (stubs/.../server/siglib.txt) is newer than the engine's own.
        assertEquals("2024.06.01", Prefs.getString2("av_db_version", ""));
    }

    @Test
    public void anUpdateThatCannotReachTheServerReportsItsFailure() throws Exception {
        String server = System.getProperty("security.server");
        System.setProperty("security.server", "http://127.0.0.1:1");
        try {
            activity.findViewById(R.id.btn_av_update).performClick();
            TaskTestHelper.awaitTasks();
        } finally {
            System.setProperty("security.server", server);
        }
        assertEquals(-1, result.getStatus());
        assertFalse(Prefs.getBoolean2("av_engine_updated", false));
    }
}
