/*
 * Lists installed apps under one of five filters, shows a count for each category, and uninstalls
 * apps through the system uninstall screen. Two receivers for custom broadcasts are registered in
 * onCreate and released in onDestroy. The removal receiver reloads the list and reads
 * lastRemovedApp. loadApps depends on the views created in onCreateView, so it first runs from
 * onResume. Uninstalls run one at a time: each result delivered to onActivityResult starts the
 * next app queued in pendingRemovals.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ResultComparator;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class FragmentAppManager extends BaseScreen {

    View rootView;

    ListView appList;
    Activity activity;

    AppListAdapter adapter;

    List<ScannedApp> apps = new ArrayList<ScannedApp>();

    View buttonContainer;
    CustomTextView ignoreButton;
	/**
	 * Apps waiting to be uninstalled. onActivityResult takes them from the front, one for each
	 * finished uninstall screen.
	 */
	List<ScannedApp> pendingRemovals = new ArrayList<ScannedApp>();

	int uninstallRequestCode = 1;

	boolean loaded = false;

	/**
	 * The app whose uninstall was started most recently. PackageRemovedReceiver reads it to award
	 * diamonds and then clears it.
	 */
	ScannedApp lastRemovedApp = null;
    PackageRemovedReceiver removedReceiver = null;

    AppChangeReceiver ignoredReceiver = null;

   
    /**
     * Selects which manager list loadApps shows; it is compared against the FilterMode constants.
     */
    int filterMode = FilterMode.ALL;
    
    float scrollOffsetX = 0f;
    float scrollOffsetY = 0f;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        removedReceiver = new PackageRemovedReceiver(this, (byte)0);
        ignoredReceiver = new AppChangeReceiver(this, (byte)0);
        // onCreate can run before onCreateView has set activity, so the activity is fetched here
        // in order to register the receivers.
        if (activity == null) {
            activity = getActivity();
        }
        // The filters match only these custom action strings; each registration is paired with an
        // unregister in onDestroy.
        IntentFilter removedFilter = new IntentFilter("COM.LORLEBEX.PACKAGE_REMOVED");
        activity.registerReceiver(removedReceiver, removedFilter);
        IntentFilter ignoredFilter = new IntentFilter("COM.LORLEBEX.APP_IGNORED");
        activity.registerReceiver(ignoredReceiver, ignoredFilter);
    }
	

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_appmanager, container, false);

        activity = getActivity();
        
        ((ActivityMain)getActivity()).setToolbarColor(getActivity().getResources().getColor(R.color.colorSafeBlue));

        buttonContainer = rootView.findViewById(R.id.ll_container_buttons);
        ignoreButton = ((CustomTextView)rootView.findViewById(R.id.btn_ignore));

        appList =(ListView) rootView.findViewById(R.id.lv_apps);
        adapter = new AppListAdapter(this);
        appList.setAdapter(adapter);

        buttonContainer.setOnClickListener(new AppManagerUninstallClickListener(this));
        ignoreButton.setOnClickListener(new SelectAllClickListener(this));
        
        appList.setOnItemClickListener(new AppItemClickListener(this));

        return rootView;
    }


    @Override
    public void onStart() {
        super.onStart();
    }
	
	@Override
	public void onStop() {
		super.onStop();
	}
	
	@Override
	public final String getScreenName() {
		return AppScreen.AppManagerScreen.title;
	}

	final void loadApps(){
        // ALL builds its own list by dropping system apps and this app's own package. The other
        // modes take the lists the manager returns. If no mode matches, apps keeps its previous
        // contents.
        if(filterMode == FilterMode.ALL) {
            List<ScannedApp> allApps = AntivirusApp.getAvManager().getAllApps();
            List<ScannedApp> filtered = new ArrayList<ScannedApp>();
            for (ScannedApp app : allApps) {
                if (!app.isSystemApp() && !"com.lorlebex.antivirus".equals(app.getPackageName())) {
                    filtered.add(app);
                }
            }
            apps = filtered;
        }
        if(filterMode == FilterMode.SAFE)
            apps = AntivirusApp.getAvManager().getUntrustedLowRiskApps(8);
        if(filterMode == FilterMode.VIRUS)
            apps = AntivirusApp.getAvManager().getDangerousApps(8);
        if(filterMode == FilterMode.RISKY)
            apps = AntivirusApp.getAvManager().getUntrustedPaymentRiskApps();
        if(filterMode == FilterMode.WHITE_LIST)
            apps = AntivirusApp.getAvManager().getTrustedApps();
        // A null list skips sorting and counting, and the labels keep their old text.
        if(apps != null) {
            Collections.sort(apps, new ResultComparator());
            adapter.notifyDataSetChanged();
		    int virusCount = 0;
            int riskCount = 0;
            // Null entries are skipped. The virus and risk tests are separate, so one app can
            // count in both.
            for(int index=0; index < apps.size(); index++){
                if(apps.get(index) != null){
                    // A virus needs both a score above 7 and an untrusted result.
                    if(apps.get(index).getScore() > 7 && !apps.get(index).isTrusted()){
                        virusCount = virusCount + 1;
                    }
                    if(apps.get(index).getPaymentRisk() != null && apps.get(index).getPaymentRisk().length > 0 && apps.get(index).isLocal()){
                        riskCount = riskCount + 1;
                    }
                }

            }

            // The counts come from the list for the current filterMode, so they change when the
            // filter changes.
            TextView allNumberText = (TextView)rootView.findViewById(R.id.tv_all_number);
            TextView safeNumberText = (TextView)rootView.findViewById(R.id.tv_safe_number);
            TextView virusNumberText = (TextView)rootView.findViewById(R.id.tv_virus_number);
            TextView riskNumberText = (TextView)rootView.findViewById(R.id.tv_risk_number);
            TextView whiteListNumberText = (TextView)rootView.findViewById(R.id.tv_white_list_number);

            allNumberText.setText(String.format(getResources().getString(R.string.app_all), apps.size()));
            // Each label also switches the filter through its own click listener.
            allNumberText.setOnClickListener(new AllAppsFilterClickListener(this));
            
            // Safe is whatever remains; for example, 10 apps with 2 viruses and 1 risky app give
            // 10 - 0 - 2 - 1 = 7.
            safeNumberText.setText(String.format(getResources().getString(R.string.app_safe), (apps.size()+0-virusCount-riskCount)));
            safeNumberText.setOnClickListener(new SafeAppsFilterClickListener(this));

            virusNumberText.setText(String.format(getResources().getString(R.string.app_virus), (virusCount)));
            virusNumberText.setOnClickListener(new VirusAppsFilterClickListener(this));

            riskNumberText.setText(String.format(getResources().getString(R.string.app_risky), (riskCount)));
            riskNumberText.setOnClickListener(new RiskyAppsFilterClickListener(this));

            whiteListNumberText.setText(String.format(getResources().getString(R.string.app_white_list), 0));
            whiteListNumberText.setOnClickListener(new WhiteListFilterClickListener(this));

        }
	}

    final void uninstall(ScannedApp app){
    	String packageName = app.getPackageName();

        // EXTRA_RETURN_RESULT asks the system uninstaller to report back, so onActivityResult
        // receives the outcome under uninstallRequestCode.
        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        startActivityForResult(intent, uninstallRequestCode);
    }

    ScannedApp selectedApp = null;

    /**
     * The row's selection panel uninstalls its app; the removal receiver rewards it as
     * lastRemovedApp.
     */
    final void selectApp(ScannedApp app) {
        lastRemovedApp = app;
        uninstall(app);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // On success, OK is reported to ActivityMain and the refresh flag read by
        // AppBarPanelListener is raised. A cancel changes nothing, but the queue still advances.
        if(requestCode == uninstallRequestCode) {
        	
	    	if(resultCode == Activity.RESULT_CANCELED) {
	    	}else if(resultCode == Activity.RESULT_OK) {
                ((ActivityMain)getActivity()).setResultOk(1);
                Prefs.setBoolean("APP_MANAGEMENT_REFRESH_FLAG", true);
            }

    		// The next queued app is started, recorded as lastRemovedApp and removed from the
    		// queue, so the chain stops once the list is empty.
    		if (pendingRemovals.size() > 0) {
                Log.e("AV", "remove " + pendingRemovals.get(0).getAppId());
				uninstall(pendingRemovals.get(0));
				lastRemovedApp = pendingRemovals.get(0);
                pendingRemovals.remove(0);
            }
	    		
        }
    }
	
	@Override
	public void onResume() {
		// Only the first resume loads the list; later resumes keep it. loaded also tells
		// PackageRemovedReceiver that it may reload.
		if(!loaded) {
			loadApps();
		}
		
		loaded = true;
		super.onResume();
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Releases both receivers registered in onCreate so they no longer call into this
		// fragment.
		getActivity().unregisterReceiver(removedReceiver);
        getActivity().unregisterReceiver(ignoredReceiver);
	}
      
}
