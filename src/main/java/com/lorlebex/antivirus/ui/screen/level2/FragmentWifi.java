/*
 * Wi-Fi screen that inflates its layout, tints the toolbar blue and lists nearby networks through
 * a WifiAdapter that reads the networks field directly. onStart registers with the EventBus and
 * submits a WifiScanTask to the TaskManager; the WifiStatus events that arrive in
 * onEventMainThread update the SSID, the status line and the list. onStop unregisters the task's
 * scan receiver and the bus, so it relies on onStart having created ssidScanTask. Tapping a row
 * opens a dialog whose connect button calls connectToNetwork with that row's position, and a
 * posted WaveLayoutRunnable starts the ring animation once the header is laid out.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Context;
import android.net.NetworkInfo;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ScoredItem;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.wifi.WifiScanTask;
import com.lorlebex.antivirus.task.wifi.WifiStatus;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.RingWave;
import com.lorlebex.antivirus.utils.WifiNetworkConnector;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class FragmentWifi extends BaseScreen {
    /**
     * Indexed by a network's score in WifiAdapter, so scores must lie in 0 to 4; a score of 5 or
     * more throws ArrayIndexOutOfBoundsException.
     */
    int[] signalIcons = new int[]{R.drawable.icon_wifi_signal_strength_0, R.drawable.icon_wifi_signal_strength_1, R.drawable.icon_wifi_signal_strength_2, R.drawable.icon_wifi_signal_strength_3, R.drawable.icon_wifi_signal_strength_4};
    TextView statusText;
    ListView wifiList;
    /**
     * Shared with WifiAdapter and the dialog listeners, which index it by list position; each
     * accepted scan replaces the whole list.
     */
    List<ScoredItem> networks;
    Activity activity;
    TextView ssidText;
    ImageView signalIcon;
    RingWave ringWave;
    ImageView towerIcon;
    ImageView towerSmallIcon;
    RelativeLayout headerLayout;
    LinearLayout waveLayout;
    /**
     * Created anew in each onStart; onStop needs it to unregister the scan receiver.
     */
    WifiScanTask ssidScanTask;
    WifiAdapter adapter;
    /**
     * SSID from the last consumed WifiStatus with double quotes removed; empty until such a status
     * arrives.
     */
    String connectedSsid;
    View rootView;
    /**
     * Set once a scan's network list has been shown; a CONNECTED status clears it so the next
     * status carrying networks refreshes the list again.
     */
    boolean scanReported;

    public FragmentWifi() {
        this.adapter = null;
        this.scanReported = false;
    }

    /**
     * Finds the platform scan result whose SSID equals the label of the row at position and
     * returns what WifiNetworkConnector.connect reports for it with the given password; returns
     * false when no scan result matches. With duplicate SSIDs the first one in getScanResults is
     * used.
     */
    static boolean connectToNetwork(FragmentWifi fragment, int position, String password) {
        final WifiManager systemService = (WifiManager) AntivirusApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
        if (!systemService.isWifiEnabled()) {
        }
        for (ScanResult scanResult : systemService.getScanResults()) {
            if (fragment.networks.get(position).getLabel().equals(scanResult.SSID)) {
                return WifiNetworkConnector.connect(systemService, scanResult, password);
            }
        }
        return false;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup viewGroup, final Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.rootView = inflater.inflate(R.layout.fragment_wifi, viewGroup, false);
        ((ActivityMain) this.getActivity()).setToolbarColor(this.getActivity().getResources().getColor(R.color.colorSafeBlue));
        this.statusText = ((TextView) this.rootView.findViewById(R.id.tv_wifi_state));
        this.ssidText = ((TextView) this.rootView.findViewById(R.id.tv_wifi_ssid));
        this.signalIcon = ((ImageView) this.rootView.findViewById(R.id.iv_wifi_signal));
        this.ringWave = ((RingWave) this.rootView.findViewById(R.id.rv_radio));
        this.towerIcon = ((ImageView) this.rootView.findViewById(R.id.iv_wifi_tower));
        this.towerSmallIcon = ((ImageView) this.rootView.findViewById(R.id.iv_wifi_tower_small));
        this.wifiList = ((ListView) this.rootView.findViewById(R.id.lv_wifi));
        this.waveLayout = ((LinearLayout) this.rootView.findViewById(R.id.ll_wave));
        this.headerLayout = ((RelativeLayout) this.rootView.findViewById(R.id.ll_header));
        this.activity = this.getActivity();
        this.connectedSsid = "";
        this.statusText.setText("Device Command");
        // Must exist before setAdapter, because the adapter's getCount reads its size.
        this.networks = new ArrayList<ScoredItem>();
        this.adapter = new WifiAdapter(this);
        this.wifiList.setAdapter(this.adapter);
        this.wifiList.setOnItemClickListener(new WifiItemClickListener(this));
        // Posted to the view's queue so the wave geometry is read after the views have been
        // measured and laid out.
        this.rootView.post(new WaveLayoutRunnable(this));
        return this.rootView;
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Paired with the unregister in onStop, so WifiStatus events reach this screen only while
        // it is started.
        de.greenrobot.event.EventBus.getDefault().register(this);
        final WifiStatus wifiStatus = new WifiStatus("SSIDScanEvent");
        this.ssidScanTask = new WifiScanTask(wifiStatus);
        final TaskManager instance = TaskManager.getInstance();
        final WifiScanTask ssidScanTask = this.ssidScanTask;
        instance.submit(ssidScanTask);
    }

    @Override
    public final void onStop() {
        super.onStop();
        this.ssidScanTask.unregisterScanReceiver();
        de.greenrobot.event.EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus delivers each posted WifiStatus here on the main thread; statuses not marked
     * consumed are ignored entirely.
     */
    public final void onEventMainThread(final WifiStatus wifiStatus) {
        if (wifiStatus.isConsumed()) {
            // The platform reports SSIDs wrapped in double quotes; for example a quoted Home is
            // stored and shown as Home.
            this.connectedSsid = wifiStatus.getSsid().replace("\"", "");
            this.ssidText.setText(this.connectedSsid);
            if (wifiStatus.isSecured()) {
                this.statusText.setText(this.getString(R.string.deep_audit_apk_status_safe));
            } else {
                this.statusText.setText(this.getString(R.string.os_risky));
            }
            this.signalIcon.setImageResource(R.drawable.icon_wifi_sign_white);
            // These state checks run in order and each may overwrite ssidText: DISCONNECTED shows
            // the disconnected text, CONNECTING prefixes the connecting text to the SSID,
            // CONNECTED shows the bare SSID, and any other state keeps the SSID set above.
            if (wifiStatus.getState() == NetworkInfo.State.DISCONNECTED) {
                this.ssidText.setText(this.getString(R.string.frag_wifi_disconnected));
                // The status line is hidden only while disconnected.
                this.statusText.setVisibility(View.INVISIBLE);
            } else {
                this.statusText.setVisibility(View.VISIBLE);
            }
            if (wifiStatus.getState() == NetworkInfo.State.CONNECTING) {
                this.ssidText.setText(this.getString(R.string.frag_wifi_connecting) + " " + this.connectedSsid);
            }
            if (wifiStatus.getState() == NetworkInfo.State.CONNECTED) {
                this.ssidText.setText(this.connectedSsid);
                this.scanReported = false;
            }
            // Only the first status with a non-null network list after a reset is applied; later
            // lists are ignored until a CONNECTED status clears scanReported, and an empty list
            // still counts and hides the progress bar.
            if (!this.scanReported && wifiStatus.getNetworks() != null) {
                ((ProgressBar) this.rootView.findViewById(R.id.pb_scan)).setVisibility(View.INVISIBLE);
                this.networks = wifiStatus.getNetworks();
                final Iterator<ScoredItem> iterator = this.networks.iterator();
                while (iterator.hasNext()) {
                    final ScoredItem scoredItem = iterator.next();
                }
                this.adapter.notifyDataSetChanged();
                this.scanReported = true;
            }
        }
    }

    @Override
    public final String getScreenName() {
        return AppScreen.WIFIScreen.title;
    }
}
