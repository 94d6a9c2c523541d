package com.lorlebex.antivirus.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.concurrent.TimeUnit;

/**
 * Text is measured for real (NATIVE graphics), as the screens' own drawing needs.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = ProcessMemoryShadow.class)
public class ActivityLevel1Test {

    @Before
    public void server() throws Exception {
        BackendServer.start();
        // The spin ring redraws itself on every frame: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    private static Fragment shown(ActivityMain activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void launchShowsSpinScreenAndStartOpensScan() throws Exception {
        ActivityLevel1 activity = Robolectric.buildActivity(ActivityLevel1.class).setup().visible().get();
        assertTrue(shown(activity) instanceof SpinFragment);
        TextView start = (TextView) activity.findViewById(R.id.tv_start);

        // START works once the app is initialized and the intro has revealed it. The intro is
        // built when the ring first draws.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        View decor = activity.getWindow().getDecorView();
        decor.draw(new Canvas(Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888)));
        for (int i = 0; i < 150 && !start.hasOnClickListeners(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        }
        assertEquals("START", start.getText().toString());
        assertTrue(start.hasOnClickListeners());
        start.performClick();
        activity.getSupportFragmentManager().executePendingTransactions();
        assertTrue(shown(activity) instanceof ScanFragment);
    }

    @Test
    public void scanEndsOnRiskScreen() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel1.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.ScanScreen.ordinal());
        ActivityLevel1 activity = Robolectric.buildActivity(ActivityLevel1.class, intent).setup().visible().get();
        assertTrue(shown(activity) instanceof ScanFragment);
        // The four rings run for 25 s at most; then the screen waits for its checks to report.
        for (int i = 0; i < 1700; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
        for (int i = 0; i < 50 && !(shown(activity) instanceof RiskFragment); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
            activity.getSupportFragmentManager().executePendingTransactions();
        }
        assertTrue(shown(activity) instanceof RiskFragment);
    }

    @Test
    public void eachDrawerItemOpensItsScreen() throws Exception {
        Prefs.setString("account_token", "token");
        ActivityLevel1 activity = Robolectric.buildActivity(ActivityLevel1.class).setup().visible().get();
        AppScreen[] screens = {AppScreen.ScanScreen, AppScreen.JunkScreen, AppScreen.PaymentScreen,
                AppScreen.BackupScreen, AppScreen.DeviceScreen, AppScreen.WIFIScreen,
                AppScreen.NotificationSettingScreen, AppScreen.AboutScreen};
        assertEquals(screens.length, activity.drawerItems.size());
        for (int i = 0; i < screens.length; i++) {
            activity.onPositionSelected(i);
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertNotNull(intent);
            assertEquals(screens[i].ordinal(), intent.getIntExtra("pref_key_current_fragment_index", -1));
            Class<? extends ActivityMain> target = Class.forName(intent.getComponent().getClassName())
                    .asSubclass(ActivityMain.class);
            ActivityMain opened = Robolectric.buildActivity(target, intent).setup().get();
            assertEquals(screens[i].screenClass, shown(opened).getClass());
        }
    }
}
