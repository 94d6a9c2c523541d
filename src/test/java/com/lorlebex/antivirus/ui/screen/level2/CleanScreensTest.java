package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Build;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.RunningProcessShadow;
import com.lorlebex.antivirus.utils.ServerApi;
import com.lorlebex.antivirus.utils.SizeFormatter;
import com.lorlebex.antivirus.webfilter.BrowserHistoryProvider;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashSet;
import java.util.concurrent.TimeUnit;

/**
 * The clean-up screens as the drawer and the risk cards open them in ActivityLevel2.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = RunningProcessShadow.class)
public class CleanScreensTest {

    @Before
    public void frames() {
        // The fans and leaves turn for ever: frames come only as the clock moves.
        ShadowChoreographer.setPaused(true);
        ShadowChoreographer.setFrameDelay(Duration.ofMillis(16));
    }

    @After
    public void close() {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 35);
        opened.pause().stop().destroy();
    }

    ActivityController<ActivityLevel2> opened;

    ActivityLevel2 open(AppScreen screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", screen.ordinal());
        opened = Robolectric.buildActivity(ActivityLevel2.class, intent).setup().visible();
        return opened.get();
    }

    /** Lets the clock run frame by frame (a layout pass holds other messages until its frame). */
    static void frames(int millis) {
        for (int i = 0; i < millis / 16; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
        }
    }

    static Fragment shown(ActivityLevel2 activity) {
        return activity.getSupportFragmentManager().findFragmentById(R.id.container_body);
    }

    @Test
    public void boostStopsBackgroundAppsAndShowsFreedMemory() throws Exception {
        // Processes are read from the activity manager below API 22 (from `ps` above it, which
        // this machine's ps does not answer in Android's form).
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        RunningProcessShadow.boot(40);
        RunningProcessShadow.run("io.lanwa.antivirus", 11, 10);
        RunningProcessShadow.run("com.android.chrome", 12, 10);
        RunningProcessShadow.run("com.example.game", 13, 15);
        RunningProcessShadow.run("com.example.chat", 14, 5);

        ActivityLevel2 activity = open(AppScreen.JunkScreen);
        JunkCleanScreen screen = (JunkCleanScreen) shown(activity);
        assertEquals(80, screen.totalItems);
        TaskTestHelper.awaitTasks();
        frames(3200);

        assertEquals(new HashSet<>(Arrays.asList("com.example.game", "com.example.chat")),
                new HashSet<>(RunningProcessShadow.STOPPED));
        // 20 % of the memory freed, as the boost records it.
        String freed = SizeFormatter.formatSize(CommonUtils.getMemoryBytes(20));
        assertEquals(freed + " freed", screen.junkSizeText.getText() + " " + screen.releasedText.getText());
        assertEquals(freed, AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.BoostedMemory).getActionTarget());
        assertEquals(2, screen.bodyContainer.getChildCount());
        // The figure stays readable when the result cards come in: below its digits is the
        // header's colour, not the text's.
        View decor = activity.getWindow().getDecorView();
        Bitmap shot = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
        decor.draw(new Canvas(shot));
        int[] at = new int[2];
        screen.junkSizeText.getLocationInWindow(at);
        assertNotEquals(screen.junkSizeText.getCurrentTextColor(),
                shot.getPixel(at[0] + screen.junkSizeText.getWidth() / 2, at[1] + screen.junkSizeText.getHeight() - 2));
    }

    @Test
    public void boostWithNothingButTheAppAndTheBrowserRunningSaysMemoryIsAtItsBest() throws Exception {
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", 21);
        RunningProcessShadow.boot(40);
        RunningProcessShadow.run("io.lanwa.antivirus", 11, 10);
        RunningProcessShadow.run("com.android.chrome", 12, 10);

        ActivityLevel2 activity = open(AppScreen.JunkScreen);
        JunkCleanScreen screen = (JunkCleanScreen) shown(activity);
        TaskTestHelper.awaitTasks();
        frames(1000);
        assertTrue(RunningProcessShadow.STOPPED.isEmpty());
        assertEquals(activity.getString(R.string.widget_boost_best), screen.releasedText.getText().toString());
    }

    @Test
    public void residualCleanDeletesTheListedFolders() throws Exception {
        File root = Environment.getExternalStorageDirectory();
        File gone = new File(root, "com.example.gone/cache");
        gone.mkdirs();
        Files.write(new File(gone, "a.tmp").toPath(), new byte[3000]);
        new File(root, "com.example.old").mkdirs();
        Files.write(new File(root, "com.example.old/b.tmp").toPath(), new byte[2000]);
        Prefs.setString("RESIDUAL_FOLDERS", "/com.example.gone/cache;/com.example.old;");
        AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.ResidualFile, "5 KB", "residual"));

        ActivityLevel2 activity = open(AppScreen.ResidualScreen);
        ResidualFilesFragment screen = (ResidualFilesFragment) shown(activity);
        assertEquals(2, screen.bodyView.getChildCount());
        TextView size = (TextView) screen.bodyView.getChildAt(0).findViewById(R.id.tv_virus_size);
        assertEquals(SizeFormatter.formatSize(3000), size.getText().toString());
        screen.deleteButton.performClick();
        TaskTestHelper.awaitTasks();
        frames(500);
        assertFalse(new File(root, "com.example.gone/cache").exists());
        assertFalse(new File(root, "com.example.old").exists());
        assertTrue(new File(root, "com.example.gone").exists());
        assertEquals("", Prefs.getString2("RESIDUAL_FOLDERS", null));
        assertEquals(ItemState.RESOLVED, AntivirusApp.getAvManager().getRiskList(RiskType.ResidualFile).get(0).getState());
        assertEquals(SizeFormatter.formatSize(5000),
                AntivirusApp.getAvManager().getLatestRiskHistory(ProtectionEvent.ClearedJunkFile).getActionTarget());
        assertEquals(activity.getString(R.string.all_released), screen.summaryView.getText().toString());
    }


    @Test
    public void browserHistoryListsTheFilteredSitesByCategoryAndClearAllOpensTheBrowser() throws Exception {
        BackendServer.start();
        BrowserHistoryProvider.install();
        for (String host : new String[]{"malware.example", "adult.example", "bank.example"}) {
            AntivirusApp.getAvManager().addWebFilterRecord(host, ServerApi.queryWebFilter(host));
            BrowserHistoryProvider.visit("http://" + host + "/page", 1);
        }
        BrowserHistoryProvider.visit("http://news.example/", 2);

        ActivityLevel2 activity = open(AppScreen.BrowserHistoryScreen);
        BrowserHistoryFragment screen = (BrowserHistoryFragment) shown(activity);
        TaskTestHelper.awaitTasks();
        frames(500);
        assertEquals(String.format(activity.getString(R.string.sensitive_website), 3), screen.scoreText.getText().toString());
        for (ViewGroup list : new ViewGroup[]{screen.securityContainer, screen.adultContainer, screen.financeContainer}) {
            assertEquals(1, list.getChildCount());
            assertTrue(list.isShown());
        }
        assertEquals("http://bank.example/page",
                ((TextView) screen.financeContainer.getChildAt(0).findViewById(R.id.tv_weburl)).getText().toString());

        screen.clearAllButton.performClick();
        assertEquals("chrome://history/", shadowOf(activity).getNextStartedActivity().getDataString());
    }

    @Test
    public void anEmptyHistoryResolvesTheBrowserRisk() throws Exception {
        BrowserHistoryProvider.install();
        AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.BrowserHistory, "has", "browser"));

        ActivityLevel2 activity = open(AppScreen.BrowserHistoryScreen);
        BrowserHistoryFragment screen = (BrowserHistoryFragment) shown(activity);
        TaskTestHelper.awaitTasks();
        frames(500);
        assertEquals(View.GONE, screen.bottomLayout.getVisibility());
        assertEquals(ItemState.RESOLVED, AntivirusApp.getAvManager().getRiskList(RiskType.BrowserHistory).get(0).getState());
    }
}
