package com.lorlebex.antivirus.ui.screen.level3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.server.BackendServer;

import io.lanwa.antivirus.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

/**
 * The account, notification and news screens, against the backend stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class Level3ScreensTest {

    @Before
    public void server() throws Exception {
        BackendServer.start();
    }

    private static ActivityMain open(Class<? extends ActivityMain> activity, AppScreen screen) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), activity)
                .putExtra("pref_key_current_fragment_index", screen.ordinal());
        return Robolectric.buildActivity(activity, intent).setup().get();
    }

    /** Lets the task thread answer and its event reach the main thread. */
    private static void await(Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    private static void submit(ActivityMain activity, String email, String password) {
        ((EditText) activity.findViewById(R.id.et_email)).setText(email);
        if (password != null) {
            ((EditText) activity.findViewById(R.id.et_password)).setText(password);
        }
        activity.findViewById(R.id.btn_submit).performClick();
    }

    @Test
    public void signUpCreatesTheAccountAndRefusesItTwice() throws Exception {
        final ActivityMain first = open(ActivityLevel3.class, AppScreen.SignUpScreen);
        submit(first, "ann@example.org", "secret");
        await(first::isFinishing);
        assertTrue(first.isFinishing());

        final ActivityMain second = open(ActivityLevel3.class, AppScreen.SignUpScreen);
        final TextView message = (TextView) second.findViewById(R.id.tv_message);
        submit(second, "ann@example.org", "secret");
        await(() -> message.length() > 0);
        assertEquals(second.getString(R.string.msg_002), message.getText().toString());
        assertFalse(second.isFinishing());
    }

    @Test
    public void signUpRefusesAMalformedEmail() throws Exception {
        ActivityMain activity = open(ActivityLevel3.class, AppScreen.SignUpScreen);
        final TextView message = (TextView) activity.findViewById(R.id.tv_message);
        submit(activity, "ann@gmial.com", "secret");
        await(() -> message.length() > 0);
        assertEquals(activity.getString(R.string.invalid_email), message.getText().toString());
    }

    @Test
    public void forgotPasswordTellsAnUnknownAccount() throws Exception {
        ActivityMain activity = open(ActivityLevel3.class, AppScreen.ForgotPasswordScreen);
        final TextView message = (TextView) activity.findViewById(R.id.tv_message);
        submit(activity, "nobody@example.org", null);
        await(() -> message.length() > 0);
        assertEquals(activity.getString(R.string.msg_005), message.getText().toString());
    }

    @Test
    public void notificationSettingsStoreWhatTheServicesRead() {
        ActivityMain activity = open(ActivityLevel3.class, AppScreen.NotificationSettingScreen);
        ListView list = (ListView) activity.findViewById(R.id.lv_notifications);
        list.measure(0, 0);
        list.layout(0, 0, 480, 2000);
        ((CheckBox) list.getChildAt(0).findViewById(R.id.cb_enabled)).performClick();
        assertFalse(Prefs.getBoolean2("pref_key_notification_virus", true));

        SeekBar junk = (SeekBar) list.getChildAt(NotificationAdapter.JUNK_ROW).findViewById(R.id.sb_junk_percentage);
        junk.setProgress(33);
        assertEquals(40, junk.getProgress());
        assertEquals(70, Prefs.getInt2("pref_key_notification_junk_percentage", 0));
        junk.setProgress(60);
        assertEquals(80, Prefs.getInt2("pref_key_notification_junk_percentage", 0));
    }

    @Test
    public void newsShowsTheServersReports() throws Exception {
        ActivityMain activity = open(ActivityLevel1.class, AppScreen.NewsScreen);
        final LinearLayout news = (LinearLayout) activity.findViewById(R.id.ll_news);
        await(() -> news.getChildCount() > 0);
        assertTrue(news.getChildCount() > 0);
        assertTrue(((TextView) news.getChildAt(0).findViewById(R.id.tv_title)).length() > 0);
        // each row's image comes from the server
        final ImageView image = (ImageView) news.getChildAt(0).findViewById(R.id.iv_news_image);
        await(() -> image.getDrawable() != null);
        assertNotNull(image.getDrawable());
    }
}
