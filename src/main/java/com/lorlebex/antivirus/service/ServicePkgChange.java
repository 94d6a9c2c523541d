/*
 * Reacts to package install, removal and update intents by keeping the AV manager's app records,
 * risk entries and protection history up to date, and follows each install through scanning. An
 * added package becomes a ScannedApp, is kept in currentApp and is sent for a cloud scan. The
 * cloud result arrives through EventBus at the SingleScanEvent handler, which notifies and logs
 * the install or, if nothing was flagged, passes the pending list to a local AVL scan. That scan's
 * SingleScanInfo result reaches the other handler. Removal stores the old record and the time in
 * previousApp and removalTimeMillis, which the handlers use to decide whether an install is
 * logged.
 */
package com.lorlebex.antivirus.service;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.IBinder;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.avl.SingleAvlScanTask;
import com.lorlebex.antivirus.task.avl.SingleScanInfo;
import com.lorlebex.antivirus.task.cloudscan.SingleCloudScanTask;
import com.lorlebex.antivirus.task.cloudscan.SingleScanEvent;
import com.lorlebex.antivirus.task.riskpayment.FindRiskPaymentTask;
import com.lorlebex.antivirus.task.riskpayment.RiskPaymentData;
import com.lorlebex.antivirus.ui.screen.ActivityLevel1;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.level2.ActivityLevel2;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;
import com.lorlebex.cloudscan.AppInfo;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Runs only as a started service: onBind returns null, so all work arrives through onStartCommand
 * and EventBus events.
 */
public class ServicePkgChange extends Service {

    /**
     * The ScannedApp built for the latest added or replaced package. It is reset to null at the
     * start of every command, so a scan result that arrives after a removal command finds null and
     * shows no notification.
     */
    ScannedApp currentApp;
    /**
     * Apps from the latest add command waiting for the local AVL scan. Each command with an intent
     * clears it, and an add command then puts in its one app.
     */
    List<ScannedApp> pendingScanList = new ArrayList<>();
    /**
     * Reused list handed to the cloud scan event; a ScannedApp can be added to it because it is an
     * AppInfo.
     */
    List<AppInfo> scanAppInfos = new ArrayList<>();
    /**
     * Stored record of the last removed package, read before that record is deleted. Later
     * installs are compared with it by package name and signature, and the replace branch uses it
     * when the stored record is already gone.
     */
    ScannedApp previousApp = null;
    /**
     * Wall-clock time of the last removal in ms from System.currentTimeMillis; zero until the
     * first removal.
     */
    long removalTimeMillis = 0;
    /**
     * 45 * 1000 = 45000 ms. A reinstall of the removed package with the same signature is logged
     * only if it comes more than this long after the removal.
     */
    private long recentWindowMillis = 45 * 1000;

    public ServicePkgChange() {
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Registering makes the onEventMainThread methods receive scan results posted to the
        // default bus, delivered on the main thread. onDestroy undoes this, so a destroyed service
        // gets no more events.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {

        currentApp = null;

        if (intent != null) {
            String action = intent.getAction();
            // Every action empties the list. If a removal or update command arrives before an
            // add's cloud result, the later local scan is sent an empty list.
            pendingScanList.clear();
            if (action.equals(Intent.ACTION_PACKAGE_ADDED)) {

                // An add intent with no data URI has no package name to scan, so the command ends
                // here without scanning.
                if (intent.getData() == null) {
                    Map<String, String> map = new HashMap<String, String>();
                    map.put("package_name", "n/a");
                    CommonUtils.addDeviceId(map);
                    return -1;
                }

                // For a package: URI the scheme-specific part is the package name; the encoded
                // form is taken here.
                String packageName = intent.getData().getEncodedSchemeSpecificPart();

                PackageInfo pinfo = SizeFormatter.getPackageInfo(this, packageName);

                // A null PackageInfo skips the scan and only logs a warning, and currentApp stays
                // null.
                if (pinfo != null) {
                    currentApp = SizeFormatter.toScannedApp(this, pinfo);

                    if (currentApp != null) {
                        // The app is queued for the local scan before the cloud scan is submitted,
                        // so the list is ready if the cloud result flags nothing.
                        pendingScanList.add(currentApp);

                        SingleScanEvent event = new SingleScanEvent("SingleCloudScanEvent");
                        scanAppInfos.clear();
                        scanAppInfos.add(currentApp);
                        event.setAppInfos(scanAppInfos);
                        SingleCloudScanTask singleScanTask = new SingleCloudScanTask(event);
                        // The result comes back as a SingleScanEvent to the last handler in this
                        // class.
                        TaskManager.getInstance().submit(singleScanTask);

                    }
                } else {
                    Log.w("AV","Skip the scan due to get packinfo failure : " + packageName);
                }
            } else if (action.equals(Intent.ACTION_PACKAGE_REMOVED)) {
                // Any exception in this block is swallowed, such as a null data URI, or a package
                // with no stored record making app null. The remaining removal steps, including
                // the risk recount, are then skipped.
                try {
                    String packageName = intent.getData().getSchemeSpecificPart();

                    ScannedApp app = AntivirusApp.getAvManager().getApp(packageName);

                    // Only scores above 8 count as a virus: a score of 9 records UninstalledVirus,
                    // while a score of 8 records UninstalledSafeApp.
                    if (app.getScore() > 8) {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.UninstalledVirus, app.getAppId());
                    } else {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.UninstalledSafeApp, app.getAppId());
                    }

                    // Read before deleteApp, so the record outlives the deletion for the install
                    // checks and the replace branch.
                    previousApp = AntivirusApp.getAvManager().getApp(packageName);

                    // The 45-second window in the scan handlers is measured from this moment.
                    removalTimeMillis = System.currentTimeMillis();

                    AntivirusApp.getAvManager().deleteApp(packageName);

                    Intent mark = new Intent("COM.LORLEBEX.PACKAGE_REMOVED");
                    // Announces the removal with a custom action to any receiver registered for
                    // it.
                    sendBroadcast(mark);

                    // virus
                    int virusCount = AntivirusApp.getAvManager().getDangerousApps(8).size();
                    // After the deletion, the apps returned by getDangerousApps(8) are counted
                    // again. A non-zero count stores a Virus risk whose title is that count, and
                    // zero resolves the Virus risk.
                    if (virusCount > 0) {
                        RiskItem virusRisk = new RiskItem(RiskType.Virus,
                                String.valueOf(virusCount),
                                AntivirusApp.getAppContext().getString(R.string.risk_desc_risky_apps));
                        AntivirusApp.getAvManager().insertRisk(virusRisk);
                    } else {
                        AntivirusApp.getAvManager().resolveRisk(RiskType.Virus);
                    }

                    // payment risk
                    int sensitiveCount = AntivirusApp.getAvManager().countPaymentRiskApps();
                    // Only a count of exactly zero resolves the payment risk; a negative count
                    // would leave the stored entry as it is.
                    if (sensitiveCount > 0) {
                        RiskItem paymentRisk = new RiskItem(RiskType.Payment,
                                String.valueOf(sensitiveCount),
                                AntivirusApp.getAppContext().getString(R.string.risk_desc_payment));
                        AntivirusApp.getAvManager().insertRisk(paymentRisk);
                    } else if (sensitiveCount == 0) {
                        AntivirusApp.getAvManager().resolveRisk(RiskType.Payment);
                    }

                    // adware
                    int adwareCount = AntivirusApp.getAvManager().getRiskScoreSevenApps(7).size();
                    // The adware title joins the count, a space and the adware_found text; for
                    // example, 2 becomes "2 " followed by that text.
                    if (adwareCount > 0) {
                        RiskItem adRisk = new RiskItem(RiskType.Adware,
                                String.valueOf(adwareCount) + " " + AntivirusApp.getAppContext().getString(R.string.adware_found),
                                AntivirusApp.getAppContext().getString(R.string.adware_carriers));
                        AntivirusApp.getAvManager().insertRisk(adRisk);
                    } else if (adwareCount == 0) {
                        AntivirusApp.getAvManager().resolveRisk(RiskType.Adware);
                    }

                } catch (Exception e) {
                }

            } else if (action.equals(Intent.ACTION_PACKAGE_REPLACED)) {
                try {
                    // getSchemeSpecificPart returns the decoded form, unlike the encoded form read
                    // for added packages.
                    String packageName = intent.getData().getSchemeSpecificPart();

                    PackageInfo pinfo = SizeFormatter.getPackageInfo(this, packageName);

                    if (pinfo != null) {
                        currentApp = SizeFormatter.toScannedApp(this, pinfo);

                        // The stored record, or the one kept at removal, decides virus or safe,
                        // using the same above-8 rule as removal.
                        ScannedApp scannedApp = AntivirusApp.getAvManager().getApp(packageName);
                        // previousApp is used only when its package name matches, so the removal
                        // of a different package cannot decide this update.
                        if (scannedApp == null && previousApp != null && packageName.equals(previousApp.getPackageName())) {
                            scannedApp = previousApp;
                        }

                        // A missing record with no matching removal falls to the safe branch. The
                        // update is recorded, and the uninstall entry of the same kind for this
                        // app id is deleted, so history keeps the update rather than an uninstall.
                        if (scannedApp != null && scannedApp.getScore() > 8) {
                            AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.UpdatedVirus, currentApp.getAppId());
                            AntivirusApp.getAvManager().deleteRiskHistory(ProtectionEvent.UninstalledVirus, currentApp.getAppId());
                        } else {
                            AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.UpdatedSafeApp, currentApp.getAppId());
                            AntivirusApp.getAvManager().deleteRiskHistory(ProtectionEvent.UninstalledSafeApp, currentApp.getAppId());
                        }

                        // The fresh ScannedApp is written through insertApp; no scan is submitted
                        // for an update.
                        AntivirusApp.getAvManager().insertApp(currentApp);

                    } else {
                        Log.w("AV","Skip the scan due to get packinfo failure : " + packageName);
                    }
                } catch (Exception e) {
                }
            }
        }
        return 0;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    /**
     * Receives SingleScanInfo results, such as the local scan the cloud handler submits for apps
     * it did not flag, and acts only on consumed events. When getDone is true, it shows a risky
     * notification that opens the virus screen and may log InstalledVirus. Otherwise it shows a
     * safe notification that opens the risk screen and may log InstalledSafeApp. Logging sits
     * inside the notification-preference check, so with that preference off nothing is shown or
     * logged.
     */
    public void onEventMainThread(SingleScanInfo event) {

        if (event.isConsumed()) {

            if (event.getDone()) {

                if (currentApp != null && Prefs.getBoolean2("pref_key_notification_virus", true)) {

                    Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
                    // An activity started from a service context needs NEW_TASK; CLEAR_TASK makes
                    // the chosen screen the only one in that task.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("pref_key_current_fragment_index", AppScreen.VirusScreen.ordinal());
                    // Each notification here uses request code 0 with FLAG_CANCEL_CURRENT, so an
                    // earlier PendingIntent for the same activity is cancelled and the new extras
                    // are used.
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification, currentApp.getAppId() + getString(R.string.notification_is_risky), event.getText(), contentIntent);

                // log the install unless the removed package came back with another signature or within the recent window
                boolean isStartUpActivity = false;
                // Trace: with no previous removal, or with a removed package other than this one,
                // isStartUpActivity is true and the install is logged.
                if (previousApp != null) {
                    isStartUpActivity = !currentApp.getPackageName().equals(previousApp.getPackageName());
                } else {
                    isStartUpActivity = true;
                }

                boolean shouldLogActivity = false;
                if (previousApp != null
                        && currentApp.getPackageName().equals(previousApp.getPackageName())
                        && currentApp.getSignature().equals(previousApp.getSignature())) {
                    // Example: package removed at time T and the same package with the same
                    // signature back at T+30000 ms. 30000 is not above 45000, so nothing is
                    // logged; at T+60000 ms it is logged. A different signature leaves both flags
                    // false.
                    if (System.currentTimeMillis() - removalTimeMillis > recentWindowMillis) {
                        shouldLogActivity = true;
                    }
                }
                if (isStartUpActivity || shouldLogActivity) {
                    AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.InstalledVirus, currentApp.getAppId());
                }

                }

            } else {
                // In this branch the preference is checked first, so with it off the null check
                // below is never reached.
                if (Prefs.getBoolean2("pref_key_notification_virus", true)) {

                    // Nothing is shown or logged here unless an added app is recorded.
                    if (currentApp == null) {
                        return;
                    }

                    Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel1.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("pref_key_current_fragment_index", AppScreen.RiskScreen.ordinal());
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification, currentApp.getAppId() + getString(R.string.notification_is_safe), null, contentIntent);

                    // log the install unless the removed package came back with another signature or within the recent window
                    boolean isStartUpActivity = false;
                    if (previousApp != null) {
                        isStartUpActivity = !currentApp.getPackageName().equals(previousApp.getPackageName());
                    } else {
                        isStartUpActivity = true;
                    }

                    boolean shouldLogActivity = false;
                    // The added app is known to be non-null here because of the return above.
                    if (previousApp != null && currentApp.getPackageName().equals(previousApp.getPackageName())
                            && currentApp.getSignature().equals(previousApp.getSignature())) {
                        if (System.currentTimeMillis() - removalTimeMillis > recentWindowMillis) {
                            shouldLogActivity = true;
                        }
                    }
                    if (isStartUpActivity || shouldLogActivity) {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.InstalledSafeApp, currentApp.getAppId());
                    }
                }
            }
        }
    }

    /**
     * Handles the result of a single cloud scan.
     */
    public void onEventMainThread(SingleScanEvent event) {
        // Virus, adware and payment results each notify and may log the install, but only for an
        // added app with the preference on. Adware is logged as InstalledVirus and a payment risk
        // as VisitedPaymentApp; any other result sends pendingScanList to the local scan.
        if (event.isConsumed()) {
            if (event.isVirus()) {
                if (currentApp != null && Prefs.getBoolean2("pref_key_notification_virus", true)) {
                    Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    intent.putExtra("pref_key_current_fragment_index", AppScreen.VirusScreen.ordinal());
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification, currentApp.getAppId() + getString(R.string.notification_is_risky), event.getText(), contentIntent);

                    // log the install unless the removed package came back with another signature or within the recent window
                    boolean isStartUpActivity = false;
                    if (previousApp != null) {
                        isStartUpActivity = !currentApp.getPackageName().equals(previousApp.getPackageName());
                    } else {
                        isStartUpActivity = true;
                    }

                    boolean shouldLogActivity = false;
                    // Same rule as above: the same package and signature only count once more than
                    // 45000 ms have passed since removalTimeMillis.
                    if (previousApp != null && currentApp.getPackageName().equals(previousApp.getPackageName())) {
                        if (currentApp.getSignature().equals(previousApp.getSignature())) {
                            if (System.currentTimeMillis() - removalTimeMillis > recentWindowMillis) {
                                shouldLogActivity = true;
                            }
                        }
                    }
                    if (isStartUpActivity || shouldLogActivity) {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.InstalledVirus, currentApp.getAppId());
                    }
                }
            } else if (event.isAdware()) {
                if (currentApp != null && Prefs.getBoolean2("pref_key_notification_virus", true)) {
                    Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // Adware also opens the virus screen, and its notification has an empty detail
                    // text.
                    intent.putExtra("pref_key_current_fragment_index", AppScreen.VirusScreen.ordinal());
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);

                    CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification,
                            currentApp.getAppId() + getString(R.string.notification_is_adware), "", contentIntent);

                    // log the install unless the removed package came back with another signature or within the recent window
                    boolean isStartUpActivity = false;
                    if (previousApp != null) {
                        isStartUpActivity = !currentApp.getPackageName().equals(previousApp.getPackageName());
                    } else {
                        isStartUpActivity = true;
                    }

                    boolean shouldLogActivity = false;
                    if (previousApp != null && currentApp.getPackageName().equals(previousApp.getPackageName())) {
                        if (currentApp.getSignature().equals(previousApp.getSignature())) {
                            if (System.currentTimeMillis() - removalTimeMillis > recentWindowMillis) {
                                shouldLogActivity = true;
                            }
                        }
                    }
                    if (isStartUpActivity || shouldLogActivity) {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.InstalledVirus, currentApp.getAppId());
                    }
                }
            } else if (event.isPaymentRisk()) {
                if (currentApp != null && Prefs.getBoolean2("pref_key_notification_virus", true)) {
                    Intent intent = new Intent(AntivirusApp.getAppContext(), ActivityLevel2.class);
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    // A payment risk opens the payment screen instead of the virus screen.
                    intent.putExtra("pref_key_current_fragment_index", AppScreen.PaymentScreen.ordinal());
                    PendingIntent contentIntent = PendingIntent.getActivity(this, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
                    CommonUtils.showNotification(AntivirusApp.getAppContext(), R.drawable.logo_notification, currentApp.getAppId() + getString(R.string.notification_is_risky_payment), "", contentIntent);

                    // log the visit unless the removed package came back with another signature or within the recent window
                    boolean isStartUpActivity = false;
                    if (previousApp != null) {
                        isStartUpActivity = !currentApp.getPackageName().equals(previousApp.getPackageName());
                    } else {
                        isStartUpActivity = true;
                    }

                    boolean shouldLogActivity = false;
                    if (previousApp != null && currentApp.getPackageName().equals(previousApp.getPackageName())) {
                        if (currentApp.getSignature().equals(previousApp.getSignature())) {
                            if (System.currentTimeMillis() - removalTimeMillis > recentWindowMillis) {
                                shouldLogActivity = true;
                            }
                        }
                    }
                    if (isStartUpActivity || shouldLogActivity) {
                        AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.VisitedPaymentApp, currentApp.getAppId());
                    }

                }
            } else {
                // This list holds at most the app from the last add command; a removal or update
                // command since then will have emptied it.
                List<ScannedApp> appList = pendingScanList;

                SingleScanInfo event2 = new SingleScanInfo("SingleAVLScanEvent");
                event2.setApps(appList);
                SingleAvlScanTask singleScanTask = new SingleAvlScanTask(event2);
                // This scan's SingleScanInfo result reaches the first handler in this class.
                TaskManager.getInstance().submit(singleScanTask);
            }

            //find risk payment apps
            RiskPaymentData riskPaymentData = new RiskPaymentData("FindRiskyPaymentAppEvent");
            // This search and the refresh below run for every consumed cloud result, whichever
            // branch ran, even when currentApp is null or notifications are off.
            FindRiskPaymentTask riskPaymentTask = new FindRiskPaymentTask(riskPaymentData);
            TaskManager.getInstance().submit(riskPaymentTask);

            // Refreshes scan results from the full list of stored apps after this install.
            SizeFormatter.updateScanResults(AntivirusApp.getAvManager().getAllApps());
        }
    }

}
