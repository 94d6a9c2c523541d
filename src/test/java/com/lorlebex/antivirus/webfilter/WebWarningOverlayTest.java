package com.lorlebex.antivirus.webfilter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.lorlebex.antivirus.task.CheckPaymentApp.RunningAppMonitorTest.overlayStarted;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.service.ServiceOverlayScreen;
import com.lorlebex.antivirus.task.CheckPaymentApp.CheckRunningAppService;

import io.lanwa.antivirus.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

/**
 * A web warning reaches the running-app monitor's overlay, whose ignore button white-lists the
 * site (WebFilterServiceTest shows that a white-listed site is left alone).
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class WebWarningOverlayTest {
    final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void theOverlayOfAWarnedSiteWhiteListsItWhenIgnored() throws Exception {
        ServiceController<CheckRunningAppService> monitor = Robolectric.buildService(CheckRunningAppService.class).create();
        WebFilterService.showWarning("bad.example");
        Intent intent = overlayStarted();
        assertEquals("bad.example", intent.getStringExtra("packageName"));
        assertTrue(intent.getBooleanExtra("is_risky", false));

        ServiceController<ServiceOverlayScreen> overlay = Robolectric.buildService(ServiceOverlayScreen.class, intent).create().startCommand(0, 1);
        List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE))).getViews();
        View ignore = views.get(views.size() - 1).findViewById(R.id.tv_ignore);
        assertEquals(View.VISIBLE, ignore.getVisibility());
        ignore.performClick();
        assertTrue(shadowOf(overlay.get()).isStoppedBySelf());
        assertTrue(AntivirusApp.getAvManager().isDomainWhiteListed("bad.example"));
        monitor.destroy();
    }
}
