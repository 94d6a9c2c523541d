/*
 * Supplies the navigation drawer. onCreate builds the eight NavItems at their ITEM_ indices, and
 * onCreateView shows them in a RecyclerView through NavAdapter, with item touches wired to
 * DrawerItemClickHandler. setupHeader runs there and on every resume; it shows the account name or
 * a sign-in label and keeps Backup and Locate only while an account token is stored. The host
 * activity calls setUp, which lockDrawer needs first for drawerLayout. menuItems is one list
 * shared by the adapter and ActivityMain, so header changes reach both.
 */
package com.lorlebex.antivirus.ui.screen;

import android.os.Bundle;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.drawer.AboutNavItem;
import com.lorlebex.antivirus.ui.drawer.BackupNavItem;
import com.lorlebex.antivirus.ui.drawer.BoostNavItem;
import com.lorlebex.antivirus.ui.drawer.LocateNavItem;
import com.lorlebex.antivirus.ui.drawer.NavAdapter;
import com.lorlebex.antivirus.ui.drawer.NavItem;
import com.lorlebex.antivirus.ui.drawer.NotificationSettingsNavItem;
import com.lorlebex.antivirus.ui.drawer.PaymentNavItem;
import com.lorlebex.antivirus.ui.drawer.ScanNavItem;
import com.lorlebex.antivirus.ui.drawer.WifiNavItem;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Navigation drawer fragment listing the app's menu items.
 */
public class FragmentDrawer extends BaseScreen {

    private static String TAG = FragmentDrawer.class.getSimpleName();

    private static List<String> drawerTitles;
    private RecyclerView drawerList;
    DrawerLayout drawerLayout;
    View drawerView;
    View drawerContainer;
    android.support.v7.app.ActionBarDrawerToggle drawerToggle;
    OnPositionSelectedListener navigationListener;
    List<NavItem> menuItems;
    NavAdapter adapter;

    /**
     * These are positions in menuItems only while all eight items exist; signed out, the list is
     * Scan, Boost, Payment, Wifi, Settings, About, so Wifi sits at 3, not ITEM_WIFI.
     */
    public static int ITEM_SCAN = 0;
    public static int ITEM_BOOST = 1;
    public static int ITEM_PAYMENT = 2;
    public static int ITEM_BACKUP = 3;
    public static int ITEM_LOCATE = 4;
    public static int ITEM_WIFI = 5;
    public static int ITEM_SETTINGS = 6;
    public static int ITEM_ABOUT = 7;

    static {
        drawerTitles = new ArrayList<String>();
    }

    @Override
    public final String getScreenName() {
        return "FragmentDrawer";
    }


    public final void setNavigationListener(OnPositionSelectedListener listener) {
        this.navigationListener = listener;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // drawer labels
        drawerTitles.clear();

        // An existing list is cleared and reused, so the items are rebuilt in place.
        if (this.menuItems == null) this.menuItems = new ArrayList<NavItem>();
        else this.menuItems.clear();

        ScanNavItem scanNavItem = new ScanNavItem(this.getActivity().getString(R.string.action_scan), R.drawable.selector_menu_icon_scan_sd);
        // Each add lands at the current end of the list, so the items follow the order of the
        // ITEM_ constants.
        this.menuItems.add(ITEM_SCAN, scanNavItem);

        BoostNavItem boostNavItem = new BoostNavItem(getString(R.string.boost), R.drawable.selector_menu_icon_boost);
        this.menuItems.add(ITEM_BOOST, boostNavItem);

        PaymentNavItem paymentNavItem = new PaymentNavItem(getString(R.string.fragment_title_payment), R.drawable.selector_menu_icon_payment);
        this.menuItems.add(ITEM_PAYMENT, paymentNavItem);

        BackupNavItem backupItem = new BackupNavItem(getString(R.string.backup), R.drawable.selector_menu_icon_backup);
        this.menuItems.add(ITEM_BACKUP, backupItem);

        LocateNavItem locateNavItem = new LocateNavItem(getString(R.string.locate), R.drawable.selector_menu_icon_locate);
        this.menuItems.add(ITEM_LOCATE, locateNavItem);

        WifiNavItem wifiNavItem = new WifiNavItem(getString(R.string.wifi), R.drawable.selector_menu_icon_wifi);
        this.menuItems.add(ITEM_WIFI, wifiNavItem);

        NotificationSettingsNavItem settings = new NotificationSettingsNavItem(getString(R.string.action_settings), R.drawable.selector_menu_icon_settings);
        this.menuItems.add(ITEM_SETTINGS, settings);

        AboutNavItem aboutNavItem = new AboutNavItem(getString(R.string.about), R.drawable.selector_menu_icon_about);
        this.menuItems.add(ITEM_ABOUT, aboutNavItem);
    }

    private void setupHeader(View view) {
        CustomTextView tvName = (CustomTextView) view.findViewById(R.id.tv_name);
        LinearLayout navHeaderLayout = (LinearLayout) view.findViewById(R.id.nav_header_container);

        // Only the presence of a stored account token decides the signed-in layout; its value is
        // not examined.
        if (Prefs.getString2("account_token", null) != null) {
            String account = Prefs.getString2("pref_key_account_username", null);
            if (account != null)
                tvName.setText(CommonUtils.truncateAccount(account));

            // add the Backup and Locate items if they're not there
            if (menuItems.size() == 6) {
                BackupNavItem backupNavItem = new BackupNavItem(getString(R.string.backup), R.drawable.selector_menu_icon_backup);
                this.menuItems.add(ITEM_BACKUP, backupNavItem);

                LocateNavItem locateNavItem = new LocateNavItem(getString(R.string.locate), R.drawable.selector_menu_icon_locate);
                this.menuItems.add(ITEM_LOCATE, locateNavItem);
            }
        } else
        {
            tvName.setText(getString(R.string.sign_in));

            // remove the Backup and Locate items if they are there
            if (menuItems.size() == 8)
            {
                // Locate goes first: removing Backup at 3 first would shift Locate to 3, and
                // remove(4) would then take Wifi.
                this.menuItems.remove(ITEM_LOCATE);
                this.menuItems.remove(ITEM_BACKUP);
            }
        }

        navHeaderLayout.setOnClickListener(new MyAccountClickListener(this));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment framework adds the returned view to the
        // container.
        this.drawerView = inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
        this.drawerList = (RecyclerView) this.drawerView.findViewById(R.id.drawerList);
        // The adapter wraps the same menuItems list, so later changes appear after
        // notifyDataSetChanged.
        this.adapter = new NavAdapter(getActivity(), this.menuItems);
        this.drawerList.setAdapter(this.adapter);
        this.drawerList.setLayoutManager(new LinearLayoutManager(getActivity()));
        this.drawerList.addOnItemTouchListener(new RecyclerItemTouchListener(getActivity(), this.drawerList, new DrawerItemClickHandler(this)));
        // For a signed-out user this already drops Backup and Locate before the view is returned.
        this.setupHeader(this.drawerView);
        return this.drawerView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Signing in or out happens on other screens: back here, the header and items follow it.
        this.setupHeader(this.drawerView);
        // setupHeader may have changed the list in place, so the adapter is told to rebind.
        this.adapter.notifyDataSetChanged();
    }

    public final void setUp(int fragmentId, DrawerLayout drawerLayout, Toolbar toolbar) {
        // Found through the activity's view tree, which ActivityMain sets with setContentView
        // before calling setUp.
        this.drawerContainer = this.getActivity().findViewById(R.id.fragment_navigation_drawer);
        this.drawerLayout = drawerLayout;
        this.drawerToggle = new DrawerToggle(this, this.getActivity(), drawerLayout, toolbar, R.string.drawer_open, R.string.drawer_close, toolbar);
        // With the indicator disabled, the toggle does not show its drawer icon on the toolbar.
        this.drawerToggle.setDrawerIndicatorEnabled(false);
        this.drawerLayout.addDrawerListener(this.drawerToggle);
        // The runnable is posted to run later on the UI thread, after setUp returns.
        this.drawerLayout.post(new DrawerRefreshRunnable(this));
    }

    public final void lockDrawer()
    {
        // LOCK_MODE_LOCKED_CLOSED blocks the user's gestures; openDrawer called from code still
        // opens the drawer.
        this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
    }
}
