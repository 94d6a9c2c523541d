package com.lorlebex.antivirus.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.AntivirusDatabase;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskTestHelper;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

import java.util.concurrent.TimeUnit;

/**
 * The risk dashboard's level-3 cards: fix opens the risk's screen, whose result removes the card;
 * ignore stores the risk as ignored.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RiskFragmentTest {
    ActivityLevel1 activity;

    @Before
    public void openRiskScreen() throws Exception {
        BackendServer.start();
        AntivirusApp.getAvManager().insertRisk(new RiskItem(RiskType.DebugMode, "Debug mode", "USB debugging is on"));
        activity = riskScreen().get();
    }

    private static ActivityController<ActivityLevel1> riskScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel1.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
        return Robolectric.buildActivity(ActivityLevel1.class, intent).setup();
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.toolbar_title)).getText().toString();
    }

    @Test
    public void fixOpensTheRiskScreenAndItsResultRemovesTheCard() {
        View body = activity.findViewById(R.id.ll_body);
        body.findViewById(R.id.tv_fix).performClick();
        ShadowActivity.IntentForResult opened = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull(opened);
        assertEquals(AppScreen.DebugModeScreen.ordinal(),
                opened.intent.getIntExtra("pref_key_current_fragment_index", -1));

        // The risk's screen runs in its own activity, then its result comes back here.
        Robolectric.buildActivity(ActivityLevel2.class, opened.intent).setup();
        shadowOf(activity).receiveResult(opened.intent, Activity.RESULT_OK, new Intent().putExtra("result_data", 1));
        assertNull(body.findViewById(R.id.tv_fix));
    }

    @Test
    public void ignoreKeepsTheRiskIgnored() {
        activity.findViewById(R.id.ll_body).findViewById(R.id.tv_ignore).performClick();
        RiskItem risk = AntivirusApp.getAvManager().getRisksByLevel(3).get(0);
        assertEquals(ItemState.IGNORED, risk.getState());
    }

    @Test
    public void theScoreIsAHundredLessTheAliveLevelOneRisksAndNamesItsBand() {
        AntivirusDatabase db = AntivirusApp.getAvManager();
        RiskType[] risks = {RiskType.Virus, RiskType.JunkFile, RiskType.BrowserHistory};
        int[] scores = {50, 80, 90};
        int[] bands = {R.string.health_in_danger, R.string.health_unhealthy, R.string.health_optimizable};
        for (int i = 0; i < risks.length; i++) {
            db.insertRisk(new RiskItem(risks[i], "1", null));
            assertEquals(activity.getString(bands[i]), title(riskScreen().get()));
            assertEquals(scores[i], Prefs.getInt2("user_score", 0));
            db.resolveRisk(risks[i]);
        }
        RiskItem ignored = new RiskItem(RiskType.Virus, "1", null);
        ignored.setState(ItemState.IGNORED);
        db.insertRisk(ignored);
        assertEquals(activity.getString(R.string.health_healthy), title(riskScreen().get()));
        assertEquals(100, Prefs.getInt2("user_score", 0));
    }

    @Test
    public void onlyAliveRisksGetCardsLevelThreeBeforeLevelFour() {
        AntivirusDatabase db = AntivirusApp.getAvManager();
        db.insertRisk(new RiskItem(RiskType.StageFright, "Stagefright", "The media library is vulnerable"));
        db.insertRisk(new RiskItem(RiskType.UnknownSource, "Unknown sources", "Apps from unknown sources"));
        db.resolveRisk(RiskType.UnknownSource);
        ViewGroup body = (ViewGroup) riskScreen().get().findViewById(R.id.ll_body);
        assertEquals("Debug mode", ((TextView) body.getChildAt(1).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("Stagefright", ((TextView) body.getChildAt(2).findViewById(R.id.tv_title)).getText().toString());
        assertNull(body.getChildAt(3).findViewById(R.id.tv_risk_desc));
    }

    @Test
    public void aFeatureCardActivatesThenOpensItsScreen() {
        ViewGroup wifi = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.ll_cards_holder)).getChildAt(2);
        wifi.findViewById(R.id.ll_deactivate_container).performClick();
        shadowOf(activity.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        assertTrue(Prefs.getBoolean2("feature_card_wifi", false));
        assertEquals(View.GONE, wifi.findViewById(R.id.ll_deactivate_container).getVisibility());
        wifi.findViewById(R.id.ll_activate_container).performClick();
        assertEquals(AppScreen.WIFIScreen.ordinal(),
                shadowOf(activity).getNextStartedActivity().getIntExtra("pref_key_current_fragment_index", -1));
    }

    private static void addHistory(int daysAgo) {
        ContentValues values = new ContentValues();
        long time = System.currentTimeMillis() - daysAgo * 86400000L;
        values.put(AntivirusDatabase.COLUMN_HISTORY_ACTION_ID, time + "ScanedDevice");
        values.put(AntivirusDatabase.COLUMN_HISTORY_ACTION, ProtectionEvent.ScanedDevice.name());
        values.put(AntivirusDatabase.COLUMN_HISTORY_ACTION_TIME, time);
        values.put(AntivirusDatabase.COLUMN_HISTORY_RISK_PACKAGE_NAME, "");
        SQLiteDatabase db = RuntimeEnvironment.getApplication().openOrCreateDatabase("lorlebex.db", 0, null);
        db.insert(AntivirusDatabase.TABLE_RISK_HISTORY, null, values);
        db.close();
    }

    private static ViewGroup entries(View card, int row) {
        return (ViewGroup) card.findViewById(row).findViewById(R.id.ll_history_container);
    }

    @Test
    public void theHistoryCardGroupsTodayByCategoryAndEachOlderDayThenEarlier() throws Exception {
        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.ScanedDevice, null);
        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.BoostedMemory, "120 MB");
        addHistory(2);
        ActivityController<ActivityLevel1> screen = riskScreen();
        TaskTestHelper.awaitTasks();
        View card = (View) screen.get().findViewById(R.id.row_today).getParent();
        assertEquals(2, entries(card, R.id.row_today).getChildCount());
        assertEquals(1, entries(card, R.id.row_second).getChildCount());
        assertEquals(View.GONE, card.findViewById(R.id.row_third).getVisibility());
        assertEquals(View.GONE, card.findViewById(R.id.row_rest).getVisibility());

        addHistory(3);
        addHistory(10);
        addHistory(11);
        screen.stop().start();
        TaskTestHelper.awaitTasks();
        assertEquals(View.VISIBLE, card.findViewById(R.id.row_third).getVisibility());
        TextView earlier = (TextView) entries(card, R.id.row_rest).getChildAt(0).findViewById(R.id.tv_action);
        assertEquals("2\nScan device", earlier.getText().toString());
    }
}
