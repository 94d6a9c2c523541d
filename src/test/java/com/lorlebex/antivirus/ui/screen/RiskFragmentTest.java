package com.lorlebex.antivirus.ui.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;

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
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel1.class)
                .putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
        activity = Robolectric.buildActivity(ActivityLevel1.class, intent).setup().get();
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
}
