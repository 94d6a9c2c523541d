package com.lorlebex.antivirus.ui.screen.level2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.lorlebex.antivirus.service.DrawOnTopService;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;

import io.lanwa.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.concurrent.TimeUnit;

/**
 * What leaves the app: the share and Weibo cards, and a store page with the tutorial drawn over it.
 */
@RunWith(RobolectricTestRunner.class)
public class OutsideLinksTest {

    private static ActivityMain open(AppScreen screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ActivityLevel2.class)
                .putExtra("pref_key_current_fragment_index", screen.ordinal());
        return Robolectric.buildActivity(ActivityLevel2.class, intent).setup().get();
    }

    @Test
    public void withNoAdwareTheShareAndWeiboCardsOpenTheShareChooserAndWeibo() {
        ActivityMain activity = open(AppScreen.AdwareScreen);
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        ViewGroup body = (ViewGroup) activity.findViewById(R.id.ll_body);
        body.getChildAt(0).findViewById(R.id.tv_action).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_content)));

        body.getChildAt(1).findViewById(R.id.tv_action).performClick();
        assertEquals("weibo.example", shadowOf(activity).getNextStartedActivity().getData().getHost());
    }

    @Test
    public void aRecommendedPaymentAppOpensTheStoreWithTheTutorialOverItUntilTouchedOrDone() {
        ActivityMain activity = open(AppScreen.PaymentScreen);
        shadowOf(RuntimeEnvironment.getApplication()).clearStartedServices();
        activity.findViewById(R.id.ll_payment_box1).performClick();
        assertEquals("market", shadowOf(activity).getNextStartedActivity().getData().getScheme());
        Intent tutorial = shadowOf(activity).getNextStartedService();
        assertEquals(DrawOnTopService.class.getName(), tutorial.getComponent().getClassName());

        DrawOnTopService touched = Robolectric.buildService(DrawOnTopService.class, tutorial).create().get();
        WindowManager windows = (WindowManager) touched.getSystemService(Context.WINDOW_SERVICE);
        View overlay = Shadow.<ShadowWindowManagerImpl>extract(windows).getViews().get(0);
        overlay.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        assertTrue(shadowOf(touched).isStoppedBySelf());

        DrawOnTopService watched = Robolectric.buildService(DrawOnTopService.class, tutorial).create().get();
        ShadowLooper.idleMainLooper(4, TimeUnit.SECONDS);
        assertTrue(shadowOf(watched).isStoppedBySelf());
    }
}
