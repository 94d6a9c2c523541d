/*
 * Shows the account screen: the account name in the header, one tappable row per account action, a
 * logout link and an animated diamond count. onCreate sends the user to the login screen when no
 * account token is stored. onCreateView inflates the layout, rebuilds the action list and wires an
 * ActionClickListener to each row and a LogoutClickListener to the logout text. onResume relies on
 * views saved by onCreateView: it refreshes the location-off notice and flips the diamond view,
 * whose DiamondAnimatorListener updates the count at the end. logout queues a logout task, clears
 * the stored account data, records a not-bound risk and returns to the login screen.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.common.popup.ActionItem;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.logout.LogoutRequest;
import com.lorlebex.antivirus.task.logout.LogoutTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.ui.screen.level3.ActivityLevel3;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.task.TaskManager;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Account screen: lists the account actions (locate device, backup/restore) and offers logout.
 */
public final class MyAccountScreenFragment extends BaseScreen {

    /**
     * Rebuilt on every onCreateView; an existing list is cleared instead of being replaced.
     */
    List<ActionItem> actions;
    /**
     * Set in onCreateView and read by ActionClickListener for the event call and the screen
     * transitions.
     */
    ActivityMain activity;
    LayoutInflater inflater;
    View rootView;
    RiskViewContainer riskContainer;
    RelativeLayout headerLayout;
    /**
     * locationServiceView is assigned only while building the row with action id 1, and onResume
     * dereferences it, so that row must be built first.
     */
    CustomTextView titleView, locationServiceView;
    /**
     * Holds only the most recently inflated row.
     */
    View rowView;
    ScrollView scrollView;

    @Override
    public final String getScreenName() {
        return AppScreen.MyAccountScreen.title;
    }

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // A missing token comes back as null, which is taken to mean nobody is signed in.
        String token = Prefs.getString2("account_token", null);

        if (token == null) {
            // without a token, go to the login screen
            ((ActivityMain) getActivity()).showScreen(AppScreen.LoginScreen);
            return;
        }

    }

    public final void onStart() {
        super.onStart();
        // Registered in onStart and unregistered in onStop, so events arrive only while the
        // fragment is started.
        EventBus.getDefault().register(this);
        Log.e("AV", "Fragment OnStart");
    }

    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    /**
     * EventBus registration needs at least one onEvent method. This one receives LogoutRequest
     * events on the main thread and takes no action.
     */
    public final void onEventMainThread(LogoutRequest request) {

    }

    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        activity = (ActivityMain) getActivity();
        this.inflater = inflater;

        String token = Prefs.getString2("account_token", null);

        activity.setToolbarTitle(AppScreen.MyAccountScreen.title);
        rootView = inflater.inflate(R.layout.fragment_my_account, container, false);
        ((ActivityMain) getActivity()).setToolbarColor(getActivity().getResources().getColor(R.color.colorSafeBlue));
        scrollView = (ScrollView) rootView.findViewById(R.id.sv_body);

        riskContainer = (RiskViewContainer) rootView.findViewById(R.id.ll_body);
        headerLayout = (RelativeLayout) rootView.findViewById(R.id.ll_header);
        // show the account name in the header
        CustomTextView nameTextView = (CustomTextView) headerLayout.findViewById(R.id.tv_name);
        String accountName = Prefs.getString2("pref_key_account_username", null);
        if (accountName != null) {
            // The shortened name is formatted into the title_account string resource.
            String name = CommonUtils.truncateAccount(accountName);

            nameTextView.setText(String.format(getString(R.string.title_account), name));

        } else {
            // INVISIBLE rather than GONE keeps the name's space in the header layout.
            nameTextView.setVisibility(View.INVISIBLE);
        }

        if (riskContainer != null) {
            // Rows are appended below, so clearing first prevents duplicate rows when the view is
            // created again.
            riskContainer.removeAllViews();
        }

        ActionClickListener listener = null;
        if (actions == null) {
            actions = new ArrayList<ActionItem>();
        } else {
            actions.clear();
        }

        // Ids 1 and 2 must match the cases in ActionClickListener.onClick.
        ActionItem actionLocate = new ActionItem(1, activity.getResources().getString(R.string.locate), R.drawable.icon_account_find_device);
        ActionItem actionBackupRestore = new ActionItem(2, activity.getResources().getString(R.string.activity_backup_restore), R.drawable.icon_account_backup);
        actions.add(actionLocate);
        actions.add(actionBackupRestore);

        if (actions != null && actions.size() > 0) {
            for (ActionItem item : actions) {
                listener = new ActionClickListener(this, item);
                // With a null parent, the layout attributes on the row's root are ignored, and
                // addView later gives it default parameters.
                rowView = inflater.inflate(R.layout.row_account_action_item, null);

                // The diamond text, the title and the icon share one listener, so tapping any of
                // them runs the same action.
                CustomTextView diamondTextView = (CustomTextView) rowView.findViewById(R.id.tv_diamond);
                diamondTextView.setOnClickListener(listener);
                titleView = (CustomTextView) rowView.findViewById(R.id.tv_title);
                titleView.setText(item.getTitle());
                ImageView imgView = (ImageView) rowView.findViewById(R.id.iv_risk);
                imgView.setImageDrawable(activity.getResources().getDrawable(item.getIconRes()));

                if (item.getActionId() == 1) {
                    locationServiceView = (CustomTextView) rowView.findViewById(R.id.tv_location_service);
                    // The text is always the location-off message; only its visibility follows the
                    // current location setting.
                    locationServiceView.setText(activity.getString(R.string.fragment_my_account_location_service_off));
                    if (!CommonUtils.isLocationEnabled(AntivirusApp.getAppContext())) {
                        locationServiceView.setVisibility(View.VISIBLE);
                    } else {
                        locationServiceView.setVisibility(View.GONE);
                    }
                }

                titleView.setOnClickListener(listener);
                imgView.setOnClickListener(listener);
                riskContainer.addView(rowView);
            }
        }

        //logout
        TextView logout = (TextView) rootView.findViewById(R.id.tv_logout);
        logout.setOnClickListener(new LogoutClickListener(this));
        return rootView;
    }

    @Override
    public final void onResume() {
        super.onResume();

        // Checked again on every resume so the notice changes after the user turns location on or
        // off elsewhere and comes back.
        if (CommonUtils.isLocationEnabled(AntivirusApp.getAppContext())) {
            locationServiceView.setVisibility(View.GONE);
        } else {
            locationServiceView.setVisibility(View.VISIBLE);
        }


        final CustomTextView diamond = (CustomTextView) rootView.findViewById(R.id.tv_diamond);
        // Starts from the last shown count, or 0 if none is stored. For example, if 5 was last
        // shown and 8 is stored now, the view reads "5 " during the flip and "8 " once it ends.
        long diamond_last_show = Prefs.getLong2("pref_key_diamond_last_show", 0);

        Log.e("AV", " last show " + diamond_last_show);
        diamond.setText(diamond_last_show + " ");

        // Turns the view one full turn around its X axis over 1000 ms, easing in and out.
        ObjectAnimator rotator = ObjectAnimator.ofFloat(diamond,
                "rotationX", 0.0f, 360.0f);
        rotator.setDuration(1000);
        rotator.setInterpolator(new AccelerateDecelerateInterpolator());
        rotator.start();
        // The listener is added after start(); only its onAnimationEnd does anything, and that
        // still runs when the flip finishes.
        rotator.addListener(new DiamondAnimatorListener(this, diamond));
    }

    /**
     * Logs out and returns to the login screen.
     */
    final void logout() {

        // The task is queued on TaskManager, and the local state below is cleared right away
        // without waiting for the task's result.
        LogoutRequest requestBody = new LogoutRequest("LogoutEvent");

        LogoutTask task = new LogoutTask(requestBody, getActivity().getApplicationContext());

        TaskManager.getInstance().submit(task);

        // Records a NotBinding risk that carries the need-login title and the not-binding
        // description.
        RiskItem riskNotBinding = new RiskItem(RiskType.NotBinding, AntivirusApp.getAppContext().getString(R.string.need_login), AntivirusApp.getAppContext().getString(R.string.risk_desc_not_binding));
        AntivirusApp.getAvManager().insertRisk(riskNotBinding);

        // With the token removed, onCreate redirects to login the next time this screen is
        // created.
        Prefs.remove("account_token");
        Prefs.remove("pref_key_account_username");
        Prefs.remove("pref_key_account_photo");
        Prefs.remove("pref_key_account_type");


        // Device binding is reset after the account keys are removed, and another NotBinding risk
        // is then inserted.
        CommonUtils.resetDeviceBinding();
        RiskItem riskNotBinding2 = new RiskItem(RiskType.NotBinding, AntivirusApp.getAppContext().getString(R.string.need_login), AntivirusApp.getAppContext().getString(R.string.risk_desc_not_binding));
        AntivirusApp.getAvManager().insertRisk(riskNotBinding2);

        ((ActivityMain) getActivity()).setResultOk(1);
        ((ActivityMain) getActivity()).showScreen(AppScreen.LoginScreen);

    }
}
