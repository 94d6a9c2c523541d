/*
 * Hosts a toolbar, a locked navigation drawer and one content fragment at a time. onCreate wires
 * FragmentDrawer, shares its item list and then calls the initScreen hook, which subclasses use to
 * call showScreen. showScreen fetches a fragment from ScreenManager by AppScreen ordinal, swaps it
 * into container_body and records currentScreenIndex, which onSaveInstanceState, onActivityResult
 * and onBackPressed read later. Drawer taps arrive through onPositionSelected and launch the
 * matching NavItem.
 */
package com.lorlebex.antivirus.ui.screen;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;

import com.lorlebex.antivirus.ui.drawer.NavItem;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.List;

public class ActivityMain extends ActivityAnalytics implements OnPositionSelectedListener {
    public int currentScreenIndex = 0;

    BaseScreen currentFragment = null;
    private FragmentDrawer drawerFragment;
    private Toolbar toolbar;

    List<NavItem> drawerItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AV", "Activity OnCreate = " + (savedInstanceState == null ? "null" : "fragment"));

        setContentView(R.layout.activity_main);
        this.toolbar = (Toolbar) findViewById(R.id.toolbar);

        this.drawerFragment = (FragmentDrawer) getSupportFragmentManager().findFragmentById(R.id.fragment_navigation_drawer);
        this.drawerFragment.setUp(R.id.fragment_navigation_drawer, (DrawerLayout) findViewById(R.id.drawer_layout), toolbar);
        this.drawerFragment.setNavigationListener(this);
        // This is the same list object as the drawer's, so Backup and Locate added or removed by
        // its setupHeader show up here too.
        this.drawerItems = this.drawerFragment.menuItems;
        // Locked closed, the drawer cannot be opened by swipes; the action_more item still opens
        // it from code.
        this.drawerFragment.lockDrawer();
        // Runs after the drawer is wired; the base hook does nothing, and ActivityLevel1 chooses
        // the first screen here.
        this.initScreen(savedInstanceState, toolbar);


        this.setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("");
    }

    protected void initScreen(Bundle savedInstanceState, Toolbar toolbar) {

    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_short_main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        // Home finishes the activity with a slide-out transition.
        if (id == android.R.id.home) {
            finish();
            overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
            return true;
        }

        // Opens the end-side drawer, then still returns the superclass result instead of true.
        if (id == R.id.action_more) {
            DrawerLayout mDrawerLayout = (DrawerLayout) this.findViewById(R.id.drawer_layout);
            mDrawerLayout.openDrawer(Gravity.END);
        }
        return super.onOptionsItemSelected(item);

    }

    @Override
    public final void onPositionSelected(int position) {
        // The list holds 8 items when signed in and 6 when not, so positions are checked against
        // its current size.
        if (position >= 0 && position < drawerItems.size()) {
            NavItem navItem = drawerItems.get(position);
            navItem.launch(this);

            overridePendingTransition(R.anim.slide_in_right, R.anim.slide_out_left);

        }
    }

    public final void showScreen(AppScreen screen) {
        // Only the risk screen's ordinal is written to the preference that ActivityLevel1 falls
        // back to.
        if (screen == AppScreen.RiskScreen)
            Prefs.setInt("pref_key_current_fragment_index", screen.ordinal());

        ScreenManager.init(this);
        this.currentFragment = ScreenManager.getScreen(screen.ordinal());
        // The index is updated even when no fragment comes back and nothing is replaced.
        this.currentScreenIndex = screen.ordinal();

        if (this.currentFragment != null) {
            FragmentTransaction transaction = this.getSupportFragmentManager().beginTransaction();

            //Slide Animation for RiskDigging
            if (screen == AppScreen.RiskScreen)
                transaction.setCustomAnimations(R.anim.slide_in_bottom, R.anim.slide_out_top);

            //Replace Main Content
            transaction.replace(R.id.container_body, this.currentFragment, this.currentFragment.getScreenName());

            if (screen == AppScreen.LoginScreen) {
                transaction.addToBackStack(AppScreen.LoginScreen.title);
            }
            // A commit that throws, for example after state was saved, is swallowed and the old
            // screen stays shown.
            try {
                transaction.commit();
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        ShareSDK.stopSDK(this);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The index saved here under CurrentFragment is what ActivityLevel1 restores when the
        // intent carries none; any exception is swallowed.
        try {
            super.onSaveInstanceState(outState);
            Log.e("AV", "Activity onSaveInstanceState");
            // Save the index of the current screen
            outState.putInt("CurrentFragment", this.currentScreenIndex);
        } catch (Exception e) {
            e.getMessage();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        ScreenManager.init(this);
        // The result goes first to the fragment for the current index; request code 0 also
        // delivers it to the login screen's fragment.
        this.currentFragment = ScreenManager.getScreen(this.currentScreenIndex);
        this.currentFragment.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 0) {
            ScreenManager.init(this);
            BaseScreen fragment = ScreenManager.getScreen(AppScreen.LoginScreen.ordinal());
            if (fragment != null)
                fragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    public final void setToolbarColor(int color) {
        this.toolbar.setBackgroundColor(color);
    }

    public final void setToolbarTitle(String title) {
        ((TextView) this.toolbar.findViewById(R.id.toolbar_title)).setText(title);
    }

    @Override
    public void onBackPressed() {
        // On the payment and login screens, back calls onBackPressed on the current screen instead of
        // leaving. The slide animation runs in both cases.
        if (this.currentScreenIndex == AppScreen.PaymentScreen.ordinal() ||
                this.currentScreenIndex == AppScreen.LoginScreen.ordinal()) {
            this.currentFragment.onBackPressed();
        } else {
            super.onBackPressed();
        }

        overridePendingTransition(R.anim.slide_in_left, R.anim.slide_out_right);
    }



    /**
     * Puts result_data = 1 into this activity's own intent and sets RESULT_OK, on the parent
     * activity instead when this one is embedded.
     */
    public final void setResultOk(int result) {
        Intent data = this.getIntent();
        data.putExtra("result_data", 1);
        if (this.getParent() == null) {
            this.setResult(RESULT_OK, data);
        } else {
            this.getParent().setResult(RESULT_OK, data);
        }
    }
}
