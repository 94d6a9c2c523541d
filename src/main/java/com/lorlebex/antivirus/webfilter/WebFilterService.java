/*
 * Hosts the web filter as a started service. onCreate fills a map from browser content URIs to
 * package names. onStartCommand registers one BrowserHistoryObserver, whose ServiceUrlListener
 * starts a UrlCheckTask per reported URL. The task uses the map to reopen the right browser on a
 * block page, or calls showWarning.
 */
package com.lorlebex.antivirus.webfilter;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Browser;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.event.EventSubscriber;
import com.lorlebex.antivirus.task.CheckPaymentApp.PaymentAppEvent;

import io.lanwa.antivirus.R;

import java.util.HashMap;
import java.util.Map;

public class WebFilterService extends Service {

    BrowserHistoryObserver observer;

    Uri bookmarksUri = Uri.parse("content://com.android.chrome.browser/bookmarks");
    Uri historyUri = Uri.parse("content://com.android.chrome.browser/history");

    Uri sbrowserHistoryUri = Uri.parse("content://com.sec.android.app.sbrowser.browser/history");
    Uri sbrowserBookmarksUri = Uri.parse("content://com.sec.android.app.sbrowser/bookmarks");

    /**
     * Read by UrlCheckTask to find the package to relaunch for the URI an observer reported.
     */
    Map<Uri, String> uriPackageMap = new HashMap<Uri, String>();

    @Override
    public void onCreate() {
        uriPackageMap.put(Browser.BOOKMARKS_URI, "com.android.browser");

        uriPackageMap.put(bookmarksUri, "com.android.chrome");
        uriPackageMap.put(historyUri, "com.android.chrome");

        uriPackageMap.put(sbrowserHistoryUri, "com.sec.android.app.sbrowser");
        uriPackageMap.put(sbrowserBookmarksUri, "com.sec.android.app.sbrowser");


    }

    @Override
    public int onStartCommand(Intent intent, int flag, int startId) {
        // onStartCommand can run many times for one instance. The single observer is created and
        // registered once, so only one listener and handler exist.
        if (observer == null) {
            observer = new BrowserHistoryObserver(this, new Handler(), new ServiceUrlListener(this));
            // Only the Chrome history URI is watched, and descendant URIs are not.
            getContentResolver().registerContentObserver(historyUri, false, observer);
        }
        // Asks the system to recreate the service after it is killed. The null check above avoids
        // a second registration on later starts.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        if (observer != null) {
            getContentResolver().unregisterContentObserver(observer);
        }
    }

    /**
     * Raises the overlay by posting a PaymentAppEvent on the default EventBus. The event carries
     * app type 2, the domain in the package-name slot, and the risky and consumed flags set.
     */
    static void showWarning(String url){
        PaymentAppEvent event = new PaymentAppEvent("CheckPaymentAppEvent");
        event.setAppType(2);
        event.setPackageName(url);
        event.setRisky(true);
        event.markConsumed(true);
        EventSubscriber.getInstance();
        de.greenrobot.event.EventBus.getDefault().post(event);
        Log.e("AV", "Overlay Warning :" + url);

        // add a browser history risk item while there are risks
        if (AntivirusApp.getAvManager().getRiskList(null).size() > 0) {
            RiskItem item = new RiskItem(RiskType.BrowserHistory, AntivirusApp.getAppContext().getString(R.string.has), AntivirusApp.getAppContext().getString(R.string.risk_desc_browser));
            AntivirusApp.getAvManager().insertRisk(item);
        }
    }
}
