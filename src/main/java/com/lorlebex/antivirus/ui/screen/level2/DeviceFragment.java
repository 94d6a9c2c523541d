/*
 * Shows the signed-in account's registered devices one at a time in a swipeable ViewFlipper, marks
 * the selected device on an AMap 2D map with its reverse-geocoded address, and sends remote
 * locate, alarm, lock, unlock and wipe commands to it. EventBus results drive the state:
 * DeviceListData fills the devices list once and moves this handset to index 0, and ScanStatsData
 * applies command results and reported coordinates, then flips to the reporting device.
 * currentIndex is shared by the flipper, the map and the command buttons, and index 0 is treated
 * as the local handset, which costs no diamond and cannot be locked, unlocked or wiped. The map
 * pulls live positions through the LocationSource pair activate/deactivate, and onLocationChanged
 * writes them into the first device. onCreateView must run before the other methods because they
 * use the views it looks up, and events arrive only between onStart and onStop.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps2d.AMap;
import com.amap.api.maps2d.CameraUpdateFactory;
import com.amap.api.maps2d.LocationSource;
import com.amap.api.maps2d.LocationSource.OnLocationChangedListener;
import com.amap.api.maps2d.MapView;
import com.amap.api.maps2d.model.BitmapDescriptorFactory;
import com.amap.api.maps2d.model.CameraPosition;
import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;
import com.amap.api.maps2d.model.MyLocationStyle;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.data.DeviceInfo;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.task.device.DefaultTaskData;
import com.lorlebex.antivirus.task.device.DeviceBindData;
import com.lorlebex.antivirus.task.device.DeviceListData;
import com.lorlebex.antivirus.task.device.PushBindData;
import com.lorlebex.antivirus.task.device.ScanStatsData;
import com.lorlebex.antivirus.ui.common.ConfirmDialog;
import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.AddressFormatter;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class DeviceFragment extends BaseScreen implements GestureDetector.OnGestureListener, View.OnClickListener, View.OnTouchListener, AMapLocationListener, LocationSource, GeocodeSearch.OnGeocodeSearchListener {

    /**
     * Inflated only on the first onCreateView and reused afterwards, so views found in it keep
     * their state across view recreation.
     */
    View rootView;

    TextView messageView;

    /**
     * Cached in onCreateView; onClick fetches it again if it is still null.
     */
    ActivityMain activity;

    ImageButton locateButton;

    ImageButton screamButton;

    ImageButton lockButton;

    ImageButton unlockButton;

    ImageButton wipeButton;

    TextView fromLeftView;

    TextView fromRightView;

    Handler handler;

    /**
     * Posted to handler in onResume, only when an account token is stored.
     */
    Runnable locationRunnable;

    /**
     * Position in devices of the item shown in the flipper and on the map. showDeviceItem is the
     * only place that changes it, and 0 is the local handset whenever its identifier was found in
     * the list.
     */
    int currentIndex;

    ImageView deviceImage;

    ViewFlipper deviceFlipper;

    GestureDetector gestureDetector;

    LinearLayout noticeLayout;

    /**
     * Most recent successful location result, kept only while the device list is non-empty.
     */
    AMapLocation lastLocation;

    /**
     * Null until setUpMap runs; showDeviceOnMap and onLocationChanged skip all map drawing while
     * it is null.
     */
    AMap aMap;

    MapView mapView;
    // 当前显示的汉字地址
    private String address;
    // 逆地理编码搜索对象
    private GeocodeSearch geocodeSearch;
    // 高德定位客户端
    private AMapLocationClient locationClient;
    // 定位参数
    private AMapLocationClientOption locationOption;
    // 位置变化监听
    private OnLocationChangedListener locationChangedListener;

    /**
     * Replaced by the manager's list on the first successful DeviceListData. The other methods
     * assume that index 0 is this handset.
     */
    List<DeviceInfo> devices = new ArrayList<>();
    HashMap<Integer, Bitmap> bitmaps = new HashMap<>();
    Marker marker = null;

    /**
     * When true, the location and geocode callbacks leave the address notice hidden; the locate
     * button sets it back to false.
     */
    boolean noticeSuppressed = false;

    /**
     * Copied from the success flag of each consumed DeviceListData event.
     */
    boolean deviceOnline = false;

    final Handler messageHandler = new ImageHandler(this);

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AV", "Fragment OnCreate");

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.e("AV", "Fragment onCreateView");

        activity = (ActivityMain) getActivity();

        setupScreen();

        // The layout is inflated only once; later calls attach the same hierarchy again.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_device, container, false);
        }

        ((ActivityMain) getActivity()).setToolbarColor(getActivity().getResources().getColor(R.color.colorSafeBlue));

        // A new search object is made on each view creation, and its results come back to
        // onRegeocodeSearched on this fragment.
        geocodeSearch = new GeocodeSearch(getActivity());
        geocodeSearch.setOnGeocodeSearchListener(this);

        mapView = (MapView) rootView.findViewById(R.id.bmapView);

        mapView.removeAllViews();

        // MapView needs each host lifecycle call forwarded to it; onCreate gets the saved state
        // that onSaveInstanceState stored.
        mapView.onCreate(savedInstanceState);

        messageView = (TextView) rootView.findViewById(R.id.tv_message);
        messageView.setVisibility(View.GONE);

        fromLeftView = (TextView) rootView.findViewById(R.id.tv_from_left);
        fromRightView = (TextView) rootView.findViewById(R.id.tv_from_right);
        locateButton = (ImageButton) rootView.findViewById(R.id.tv_locate);
        screamButton = (ImageButton) rootView.findViewById(R.id.tv_scream);
        lockButton = (ImageButton) rootView.findViewById(R.id.tv_lock);
        unlockButton = (ImageButton) rootView.findViewById(R.id.tv_unlock);
        wipeButton = (ImageButton) rootView.findViewById(R.id.tv_wipe);
        deviceFlipper = (ViewFlipper) rootView.findViewById(R.id.vf_device);
        noticeLayout = (LinearLayout) rootView.findViewById(R.id.layout_notice);

        // Add listener
        locateButton.setOnClickListener(this);
        screamButton.setOnClickListener(this);
        lockButton.setOnClickListener(this);
        unlockButton.setOnClickListener(this);
        wipeButton.setOnClickListener(this);
        fromLeftView.setOnClickListener(this);
        fromRightView.setOnClickListener(this);
        // Touches on the flipper go to onTouch, which passes them to gestureDetector so that
        // onFling can change the device.
        deviceFlipper.setOnTouchListener(this);

        // This fragment is the gesture listener; only onFling does any work.
        gestureDetector = new GestureDetector(this);

        handler = new Handler();
        locationRunnable = new BindCheckRunnable(this);

        // Each new view starts on the first device, the local handset.
        currentIndex = 0;

        if (Prefs.getString2("account_token", null) != null) {
            ((ActivityMain) getActivity()).setResultOk(1);
        }

        return rootView;
    }

    @Override
    public void onLocationChanged(AMapLocation aLocation) {

        // A null listener means the map has deactivated the location source, so late results are
        // dropped here before any use of aLocation.
        if (locationChangedListener == null || aLocation == null) {
            return;
        }
        // An error code of 0 is treated as success; any other code is only logged in the else
        // branch.
        if (aLocation != null && aLocation.getErrorCode() == 0) {
            // Live positions are stored only after the device list has loaded, since they are
            // written into element 0.
            if (devices != null && devices.size() != 0) {
                lastLocation = aLocation;
                AMapLocation aMapLocation = lastLocation;
                if (aMap != null && aMapLocation != null) {
                    ProgressBar progressBar = (ProgressBar) rootView.findViewById(R.id.pb_waiting);
                    progressBar.setVisibility(View.INVISIBLE);
                    double lat = aMapLocation.getLatitude();
                    double lng = aMapLocation.getLongitude();
                    // The handset's own entry in devices follows its live position, so
                    // showDeviceOnMap(0) draws the current location.
                    devices.get(0).setRecentLatitude(lat);
                    devices.get(0).setRecentLongitude(lng);
                    // The map is redrawn only when the handset is the device on screen, so a
                    // remote device's marker is not replaced.
                    if (currentIndex == 0) {
                        aMap.clear();
                        showDeviceOnMap(0);
                    }
                }


                // Passing the result to the map's listener moves the built-in my-location dot.
                locationChangedListener.onLocationChanged(aLocation);// 显示系统小蓝点

                // Show address
                if (aLocation != null && !noticeSuppressed) {
                    noticeLayout.setVisibility(View.VISIBLE);
                    TextView textView = (TextView) rootView.findViewById(R.id.tv_notice_location);


                    textView.setText(AddressFormatter.format(aLocation));

                }

            }

        } else {
            // aLocation cannot be null here because the first check returned on null.
            Log.e("AmapErr", "定位失败," + aLocation.getErrorCode() + ": " + aLocation.getErrorInfo());
        }

    }

    @Override
    public void onStart() {
        super.onStart();
        Log.e("AV", "Fragment OnStart");
        // Registration makes the onEventMainThread methods below receive events; onStop
        // unregisters, so no events arrive while the fragment is stopped.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        Log.e("AV", "Fragment OnResume");

        super.onResume();

        // Forwarded so the map resumes drawing; onPause forwards the matching pause.
        mapView.onResume();

        // With more than one device both arrows are shown, then the left arrow is hidden again on
        // the first device, which has nothing before it.
        if (Prefs.getString2("account_token", null) != null) {
            // Show from left/right
            if (devices.size() > 1) {
                fromLeftView.setVisibility(View.VISIBLE);
                fromRightView.setVisibility(View.VISIBLE);
            }

            if (currentIndex == 0) {
                fromLeftView.setVisibility(View.INVISIBLE);
            }
        }

        // When system location services are off, a non-cancelable dialog offers the location
        // settings or a cancel.
        if (!CommonUtils.isLocationEnabled(AntivirusApp.getAppContext())) {
            String message = getString(R.string.location_service_disable);
            final UniversalDialog dialog = new UniversalDialog(activity, R.drawable.icon_dialog_warning,
                    R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

            OnClickListener okOnClickListener = new LocationSettingsListener(this, dialog);
            OnClickListener cancelOnClickListener = new CancelDialogClickListener(this, dialog);

            dialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
            dialog.setButtonListeners(cancelOnClickListener, null, okOnClickListener);
            dialog.setRightText(getString(R.string.ok));
            dialog.setLeftText(getString(R.string.cancel));
            dialog.setCancelable(false);

            if (dialog != null) {
                dialog.show();
            }

        }

        // Start device id check scheduler
        if (Prefs.getString2("account_token", null) != null) {
            handler.post(locationRunnable);
        }

        // Prompt if no token
        if (Prefs.getString2("account_token", null) == null) {
            String content = getActivity().getResources().getString(R.string.login_needed_locate);
            CommonUtils.showConfirmDialog(getActivity(), content);
        }


    }

    @Override
    public void onStop() {
        super.onStop();
        Log.e("AV", "Fragment OnStop");
        // Unregistering here pairs with the register call in onStart.
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        // Hide location
        deactivate();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The MapView must be destroyed with its host to release its resources.
        mapView.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        mapView.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    /**
     * When the stored LockWipePremiumFreeTime is 0, which is also the default when it is missing,
     * the three destructive buttons are disabled and greyed; moveToNext enables them again but
     * leaves the grey icons.
     */
    public void onEventMainThread(DefaultTaskData data) {
        if (data.isConsumed()) {
            if (Prefs.getLong2("LockWipePremiumFreeTime", 0L) == 0) {
                lockButton.setEnabled(false);
                unlockButton.setEnabled(false);
                wipeButton.setEnabled(false);

                lockButton.setImageResource(R.drawable.icon_device_locked_disable);
                unlockButton.setImageResource(R.drawable.icon_device_unlock_disable);
                wipeButton.setImageResource(R.drawable.icon_device_wipe_disable);
            }

        }
    }

    /**
     * A command result for some device. Success dialogs and risk records appear only while a
     * remote device is selected, and the index into AppConstants.commandNames picks the action: 0
     * alarm, 1 locate, 2 lock, 3 wipe, 8 unlock.
     */
    public void onEventMainThread(ScanStatsData data) {

        if (data.isSuccess()) {
            // messageView is hidden in onCreateView, so this raw summary of the result is not
            // visible by default.
            messageView.setText(data.getDeviceId() + " " +
                    " " + data.getLatitude() + " " + data.getLongitude() + " " + data.getLocationTime() +
                    " " + data.getStatusCode() + " " + data.getText());

            // The label recorded with each risk action is the selected device's manufacturer and
            // model.
            String device = devices.get(currentIndex).getManufacturer() + " " + devices.get(currentIndex).getDeviceType();

            if (data.getCommand().equals(AppConstants.commandNames[0]) && currentIndex != 0) {
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.alarm_success));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.AlarmedDevice, device);
            }
            if (data.getCommand().equals(AppConstants.commandNames[1]) && currentIndex != 0) {
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.locate_success));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.LocatedDevice, device);

                // This geocodes the coordinates stored before this event. The loop below then
                // stores the event's coordinates, and showDeviceOnMap geocodes those as well.
                reverseGeocode(devices.get(currentIndex).getRecentLatitude(), devices.get(currentIndex).getRecentLongitude());

            }
            if (data.getCommand().equals(AppConstants.commandNames[2]) && currentIndex != 0) {
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.lock_success));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.LockedDevice, device);
            }
            if (data.getCommand().equals(AppConstants.commandNames[3]) && currentIndex != 0) {
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.wipe_success));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.WhippedData, device);
            }
            if (data.getCommand().equals(AppConstants.commandNames[8]) && currentIndex != 0) {
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.unlock_success));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.UnlockedDevice, device);
            }

            // Every entry whose id matches is updated and flipped to. Coordinates of exactly 0.0
            // and 0.0 are treated as having no position, and the map is then left unchanged.
            for (int i = 0; i < devices.size(); i++) {
                if (devices.get(i).getDeviceId().equals(data.getDeviceId())) {
                    if (data.getLatitude() != 0.0 || data.getLongitude() != 0.0) {
                        devices.get(i).setRecentLatitude(data.getLatitude());
                        devices.get(i).setRecentLongitude(data.getLongitude());
                        showDeviceOnMap(i);
                    }
                    // Each moveToPrevious or moveToNext call changes currentIndex, so the number
                    // of steps is taken once before the loop.
                    int steps = Math.abs(currentIndex - i);
                    // Example: currentIndex 3 and a match at i = 1 give steps = 2, so
                    // moveToPrevious runs twice and ends with currentIndex 1. Each step also
                    // redraws the map for the device it lands on.
                    for (int j = 0; j < steps; j++) {
                        if (currentIndex - i > 0) {
                            moveToPrevious();
                        } else if (currentIndex - i < 0) {
                            moveToNext();
                        }

                    }
                }
            }
        }
    }

    public void onEventMainThread(PushBindData data) {
    }

    public void onEventMainThread(DeviceListData data) {
        // Only consumed events are handled; deviceOnline records whether the request succeeded.
        if (data.isConsumed()) {

            deviceOnline = data.isSuccess();

            if (data.isSuccess()) {
                // The list is filled only while empty, so later list events neither replace nor
                // reorder the devices already shown.
                if (devices.size() == 0) {
                    LinearLayout commandLayout = (LinearLayout) rootView.findViewById(R.id.layout_commands);
                    devices = AntivirusApp.getAvManager().getDevices();
                    if (devices.size() > 0) {
                        // Show current device first
                        for (int i = 0; i < devices.size(); i++) {
                            if (devices.get(i).getDeviceId().equals(CommonUtils.getDeviceIdentifier(AntivirusApp.getAppContext()))) {
                                DeviceInfo tempInfo = devices.get(i);
                                devices.remove(i);
                                devices.add(0, tempInfo);
                                break;
                            }
                        }

                        // With equal indices no wrap applies, so this shows device 0 and sets
                        // currentIndex to 0.
                        showDeviceItem(currentIndex, 0);

                        // Show from left/right
                        fromLeftView.setVisibility(View.INVISIBLE);
                        fromRightView.setVisibility(devices.size() > 1 ? View.VISIBLE : View.INVISIBLE);

                        commandLayout.setVisibility(View.VISIBLE);
                    } else {
                        commandLayout.setVisibility(View.GONE);
                    }

                    fromLeftView.setVisibility(View.INVISIBLE);
                    fromRightView.setVisibility(devices.size() > 1 ? View.VISIBLE : View.INVISIBLE);

                }
                // An empty list after a successful load gets the same blocking dialog as a failed
                // load.
                if (devices.size() <= 0) {
                    showDeviceListDisabled();
                }

            } else {
                showDeviceListDisabled();
            }
        }
    }

    public void onEventMainThread(DeviceBindData data) {
        // A failed bind shows a non-cancelable dialog naming the phone model, with one button
        // handled by CancelAndExitListener.
        if (data.isConsumed()) {
            if (!data.isBindSucceeded()) {

                // Get device name
                String deviceName = data.getPhoneModel();
                String message = String.format(getString(R.string.device_list_disable), deviceName);
                UniversalDialog bindDeviceNameDialog = new UniversalDialog(activity, R.drawable.icon_dialog_info,
                        R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

                OnClickListener cancelOnClickListener = new CancelAndExitListener(this, bindDeviceNameDialog);

                bindDeviceNameDialog.setButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
                bindDeviceNameDialog.setButtonListeners(null, null, cancelOnClickListener);
                bindDeviceNameDialog.setRightText(getString(R.string.ok));
                bindDeviceNameDialog.setCancelable(false);

                if (bindDeviceNameDialog != null) {
                    bindDeviceNameDialog.show();
                }
            }
            messageView.setText(data.getAccount() + " " + data.getPhoneModel() + " " + data.isBindSucceeded());
        }
    }


    @Override
    public String getScreenName() {

        return AppScreen.DeviceScreen.title;
    }

    @Override
    public void onClick(View view) {

        if (activity == null) {
            activity = (ActivityMain) getActivity();
        }

        switch (view.getId()) {

            case R.id.tv_locate:
                // Locate lets the address notice show again even if a map or marker tap had hidden
                // it.
                noticeSuppressed = false;
                com.f.a.b_2.a(activity, "FragmentDevice_LocateButton");
                // Check precondition
                if (CommonUtils.getDiamondCount() <= 0) {
                    CommonUtils.showToast(view, getString(R.string.diamond_not_enough), R.color.colorGreen);
                } else {
                    // Use a diamond for another device, then send the command
                    if (currentIndex != 0) {
                        CommonUtils.decrementDiamond();
                    }
                    AppUtils.sendCommandDeviceEvent(devices.get(currentIndex).getGcmRegId(), devices.get(currentIndex).getBcpRegId(),
                            devices.get(currentIndex).getDeviceId(), "",
                            AppConstants.commandNames[1]);
                }
                // This runs even when the command was refused. For the locate command it only
                // hides the badge, because updateAlarmIcon shows a badge only for alarm and wipe.
                updateAlarmIcon(AppConstants.commandNames[1]);
                break;

            case R.id.tv_scream:

                com.f.a.b_2.a(activity, "FragmentDevice_ScreamButton");
                // Check precondition
                if (CommonUtils.getDiamondCount() <= 0) {
                    CommonUtils.showToast(view, getString(R.string.diamond_not_enough), R.color.colorGreen);
                } else {
                    // Use a diamond for another device, then send the command
                    if (currentIndex != 0) {
                        CommonUtils.decrementDiamond();
                    }
                    AppUtils.sendCommandDeviceEvent(devices.get(currentIndex).getGcmRegId(), devices.get(currentIndex).getBcpRegId(),
                            devices.get(currentIndex).getDeviceId(), "",
                            AppConstants.commandNames[0]);

                    // The alarm badge is shown only after the command has gone out.
                    updateAlarmIcon(AppConstants.commandNames[0]);
                }
                break;
            case R.id.tv_lock:
                com.f.a.b_2.a(activity, "FragmentDevice_LockButton");

                // Lock is allowed only for a remote device and goes through a confirm dialog whose
                // buttons are LockDialogCancelListener and LockDialogOkListener; for the handset
                // itself a toast explains the refusal.
                if (currentIndex != 0) {
                    String message = getString(R.string.lock_prompt_text);

                    final ConfirmDialog dialog = new ConfirmDialog(activity, R.drawable.icon_dialog_lock_device,
                            R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

                    OnClickListener cancelOnClickListener = new LockDialogCancelListener(this, dialog);
                    OnClickListener okOnClickListener = new LockDialogOkListener(this, dialog);

                    dialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                    dialog.setButtonListeners(cancelOnClickListener, null, okOnClickListener);
                    dialog.setRightText(getString(R.string.ok));
                    dialog.setLeftText(getString(R.string.cancel));
                    dialog.setCancelable(false);

                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.device_not_lock_self), Toast.LENGTH_LONG).show();

                }
                break;
            case R.id.tv_unlock:
                com.f.a.b_2.a(activity, "FragmentDevice_UnlockButton");

                // Unlock has no confirm dialog. For a remote device the badge is cleared, one
                // diamond is taken and the command is sent.
                if (currentIndex != 0) {
                    updateAlarmIcon(AppConstants.commandNames[8]);
                    CommonUtils.decrementDiamond();
                    AppUtils.sendCommandDeviceEvent(devices.get(currentIndex).getGcmRegId(), devices.get(currentIndex).getBcpRegId(),
                            devices.get(currentIndex).getDeviceId(), "",
                            AppConstants.commandNames[8]);
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.device_not_unlock_self), Toast.LENGTH_LONG).show();
                }

                break;
            case R.id.tv_wipe:
                com.f.a.b_2.a(activity, "FragmentDevice_WipeButton");

                // Wipe, like lock, is allowed only for a remote device and asks for confirmation
                // first, through WipeDialogCancelListener and WipeDialogOkListener.
                if (currentIndex != 0) {
                    String message = getString(R.string.wipe_prompt_text);

                    final UniversalDialog dialog = new UniversalDialog(activity, R.drawable.icon_dialog_warning,
                            R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

                    OnClickListener cancelOnClickListener = new WipeDialogCancelListener(this, dialog);
                    OnClickListener okOnClickListener = new WipeDialogOkListener(this, dialog);

                    dialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
                    dialog.setButtonListeners(cancelOnClickListener, null, okOnClickListener);
                    dialog.setRightText(getString(R.string.ok));
                    dialog.setLeftText(getString(R.string.cancel));
                    dialog.setCancelable(false);
                    if (dialog != null) {
                        dialog.show();
                    }
                } else {
                    Toast.makeText(activity, getResources().getString(R.string.device_not_wipe_self), Toast.LENGTH_LONG).show();
                }
                break;
            case R.id.tv_from_left:

                // The arrows call the move methods directly; the fling handler bounds its moves.
                moveToPrevious();
                break;

            case R.id.tv_from_right:

                moveToNext();
                break;

            default:
                break;
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // Every touch goes to the detector and is reported as consumed, so the flipper gets the
        // whole gesture and the fling can be recognised.
        gestureDetector.onTouchEvent(motionEvent);
        return true;
    }

    @Override
    public boolean onDown(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public void onShowPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent motionEvent) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent motionEvent) {

    }

    @Override
    public boolean onFling(MotionEvent motionEvent, MotionEvent motionEvent1, float v, float v1) {

        // The sign of the horizontal travel picks the direction. Example: a finger down at x = 300
        // and up at x = 120 gives -180, a right-to-left fling, so the next device is shown unless
        // the last one is already on screen.
        float fromX = motionEvent.getX();
        float toX = motionEvent1.getX();
        int flingDistance = (int) (toX - fromX);

        // A finger moving to the right shows the previous device, and nothing happens on the first
        // one. A travel of zero takes the else branch.
        if (flingDistance > 0) {
            if (currentIndex > 0) {
                moveToPrevious();
            }
        } else {
            if (currentIndex < devices.size() - 1) {
                moveToNext();
            }
        }

        // Returning false does not affect the move, which has already happened.
        return false;
    }

    private void showDeviceOnMap(int index) {
        if (aMap != null) {

            String englishName = "";
            String chineseName = "";

            if (devices.get(index).getDeviceType().contains(devices.get(index).getManufacturer())) {
                englishName = devices.get(index).getDeviceType();
            } else {
                chineseName = devices.get(index).getManufacturer();
                englishName = devices.get(index).getManufacturer() + " " + devices.get(index).getDeviceType();
            }

            double lat = devices.get(index).getRecentLatitude();
            double lng = devices.get(index).getRecentLongitude();
            // The notice is hidden while the new address is looked up; onRegeocodeSearched shows
            // it again unless it is suppressed.
            noticeLayout.setVisibility(View.INVISIBLE);

            // Clearing removes the previous device's marker. A device at exactly 0.0, 0.0
            // therefore leaves an empty map with the camera where it was.
            aMap.clear();

            if (lat != 0.0 || lng != 0.0) {
                final MarkerOptions markerOpt = new MarkerOptions()
                        .position(new LatLng(lat, lng))
                        .visible(true);

                marker = aMap.addMarker(markerOpt);

                // The camera flies to the device at zoom level 15.
                CameraPosition cameraPosition = new CameraPosition.Builder()
                        .target(new LatLng(lat, lng))
                        .zoom(15)
                        .build();

                aMap.animateCamera(CameraUpdateFactory.newCameraPosition(cameraPosition));

                // Both click listeners are set again on every redraw, replacing the earlier ones.
                aMap.setOnMarkerClickListener(new MarkerClickListener(this));

                aMap.setOnMapClickListener(new MapClickListener(this));

                // The address lookup is asynchronous; the text arrives through
                // onRegeocodeSearched.
                reverseGeocode(lat, lng);


                new Handler();
            }


        }

    }

    /**
     * 响应逆地理编码
     * 逆地理编码就是将地理坐标转换成文字地址的过程。
     */
    private void reverseGeocode(double latitude, double longitude) {

        LatLonPoint latLonPoint = new LatLonPoint(latitude, longitude);

        // The query searches within 20 metres of the point.
        RegeocodeQuery query = new RegeocodeQuery(latLonPoint, 20.0f, "autonavi");// 第一个参数表示一个Latlng，第二参数表示范围多少米，第三个参数表示是火系坐标系还是GPS原生坐标系

        geocodeSearch.getFromLocationAsyn(query);

    }

    /**
     * 逆地理编码查询回调
     */
    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rcode) {
        // Only result code 0 with a formatted address updates the text; any other outcome leaves
        // the previous notice as it was.
        if (rcode == 0) {
            if (result != null && result.getRegeocodeAddress() != null && result.getRegeocodeAddress().getFormatAddress() != null) {
                // The stored address is the formatted address with "附近" ("nearby") appended.
                address = result.getRegeocodeAddress().getFormatAddress() + "附近";

                TextView textView = (TextView) rootView.findViewById(R.id.tv_notice_location);
                if (!noticeSuppressed) {
                    noticeLayout.setVisibility(View.VISIBLE);
                }

                // The text shown is the geocoded address held in the address field.
                textView.setText(address);
            }
        }
    }

    @Override
    public void onGeocodeSearched(GeocodeResult result, int rcode) {
    }

    /**
     * Builds a fresh item view for nextIndex, starts an ImageLoaderThread for that index, appends
     * the view to the flipper and makes nextIndex current.
     */
    private void showDeviceItem(int prevIndex, int nextIndex) {

        LayoutInflater inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View deviceItem = inflater.inflate(R.layout.row_device_item, null);
        deviceImage = (ImageView) deviceItem.findViewById(R.id.iv_device);
        TextView deviceText = (TextView) deviceItem.findViewById(R.id.tv_device);

        // Indices past either end wrap around. Example: with three devices, going from 2 to 3
        // gives 0, and going from 0 to -1 gives 2. Equal indices skip the wrap.
        if ((prevIndex < nextIndex) && nextIndex > (devices.size() - 1))
            nextIndex = 0;
        else if ((prevIndex > nextIndex) && nextIndex < 0)
            nextIndex = devices.size() - 1;

        Thread loadThread = new ImageLoaderThread(this, nextIndex);
        loadThread.start();

        try {
            String englishName = "";

            if (devices.get(nextIndex).getDeviceType().contains(devices.get(nextIndex).getManufacturer())) {
                englishName = devices.get(nextIndex).getDeviceType();
            } else {
                englishName = devices.get(nextIndex).getManufacturer() + " " + devices.get(nextIndex).getDeviceType();
            }

            deviceText.setText(englishName);

            // The flipper keeps at most two children: the oldest is removed before the new one is
            // added. updateAlarmIcon depends on this when it reads child 0 or child 1.
            if (deviceFlipper.getChildCount() > 1) {
                deviceFlipper.removeViewAt(0);
            }

            deviceFlipper.addView(deviceItem, deviceFlipper.getChildCount());

            // currentIndex changes only after the view was added. If the index is out of range,
            // for example with an empty list, the exception is printed and currentIndex stays as
            // it was.
            currentIndex = nextIndex;

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void moveToPrevious() {
        // showDeviceItem runs first so that currentIndex already points at the new device when the
        // animation plays and the map redraws.
        showDeviceItem(currentIndex, currentIndex - 1);
        deviceFlipper.setInAnimation(activity, R.anim.device_in_left_right);
        deviceFlipper.setOutAnimation(activity, R.anim.device_out_left_right);
        deviceFlipper.showPrevious();
        showDeviceOnMap(currentIndex);
        // The left arrow is hidden on the first device; the right arrow is only ever made visible
        // here.
        if (currentIndex == 0) {
            fromLeftView.setVisibility(View.INVISIBLE);
        } else {
            fromLeftView.setVisibility(View.VISIBLE);
        }
        if (currentIndex < devices.size() - 1) {
            fromRightView.setVisibility(View.VISIBLE);
        }
    }

    private void moveToNext() {
        // Going forward from the last device wraps to device 0 through showDeviceItem.
        showDeviceItem(currentIndex, currentIndex + 1);
        deviceFlipper.setInAnimation(activity, R.anim.device_in_right_left);
        deviceFlipper.setOutAnimation(activity, R.anim.device_out_right_left);
        deviceFlipper.showNext();
        showDeviceOnMap(currentIndex);
        if (currentIndex == devices.size() - 1) {
            fromRightView.setVisibility(View.INVISIBLE);
        } else {
            fromRightView.setVisibility(View.VISIBLE);
        }

        if (currentIndex > 0) {
            fromLeftView.setVisibility(View.VISIBLE);
        }

        // Forward moves enable the destructive buttons again after the DefaultTaskData handler
        // disabled them; moveToPrevious does not.
        lockButton.setEnabled(true);
        unlockButton.setEnabled(true);
        wipeButton.setEnabled(true);
    }

    private void showDeviceListDisabled() {
        // Non-cancelable dialog with only its right button visible; DismissThenExitListener
        // handles that button.
        String message = getString(R.string.device_list_disable);
        final UniversalDialog bindDeviceNameDialog = new UniversalDialog(activity, R.drawable.icon_dialog_warning,
                R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

        OnClickListener okOnClickListener = new DismissThenExitListener(this, bindDeviceNameDialog);

        bindDeviceNameDialog.setButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
        bindDeviceNameDialog.setButtonListeners(null, null, okOnClickListener);
        bindDeviceNameDialog.setRightText(getString(R.string.ok));
        bindDeviceNameDialog.setLeftText(getString(R.string.cancel));
        bindDeviceNameDialog.setCancelable(false);

        if (bindDeviceNameDialog != null) {
            bindDeviceNameDialog.show();
        }
    }

    /**
     * This blocking dialog is shown when device registration fails. Its single button runs
     * DismissAndExitListener.
     */
    /**
     * A tap on the map or a marker keeps the address notice hidden until the next locate.
     */
    void slideDetail(boolean suppressed) {
        noticeSuppressed = suppressed;
    }

    void showDeviceRegisterFailedDialog() {
        // Built like the other blocking dialogs: non-cancelable, with only the right button
        // visible and DismissAndExitListener on it.
        String message = getString(R.string.device_register_fail);
        UniversalDialog registerFailedDialog = new UniversalDialog(activity, R.drawable.icon_dialog_warning,
                R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

        OnClickListener okOnClickListener = new DismissAndExitListener(this, registerFailedDialog);

        registerFailedDialog.setButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
        registerFailedDialog.setButtonListeners(null, null, okOnClickListener);
        registerFailedDialog.setRightText(getString(R.string.ok));
        registerFailedDialog.setLeftText(getString(R.string.cancel));
        registerFailedDialog.setCancelable(false);

        if (registerFailedDialog != null) {
            registerFailedDialog.show();
        }
    }

    /**
     * 初始化地图并显示定位小蓝点
     */
    void setUpMap() {
        // Runs only once; later calls return at once because aMap is already set.
        if (aMap == null) {
            aMap = mapView.getMap();
            MyLocationStyle myLocationStyle = new MyLocationStyle();
            myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.location_marker));
            myLocationStyle.strokeColor(Color.BLACK);
            // The accuracy circle is filled with blue at an alpha of 100 out of 255.
            myLocationStyle.radiusFillColor(Color.argb(100, 0, 0, 180));
            myLocationStyle.strokeWidth(1.0f);
            aMap.setMyLocationStyle(myLocationStyle);
            // Registering this fragment as the location source makes the map call activate when
            // my-location is enabled on the next line.
            aMap.setLocationSource(this);
            aMap.getUiSettings().setMyLocationButtonEnabled(true);
            aMap.setMyLocationEnabled(true);
        }
    }

    /**
     * Shows the alarm or wiped badge for the given command on the current device item.
     */
    void updateAlarmIcon(String commandName) {

        // Child 0 is used for the first device and child 1 for any other; this relies on
        // showDeviceItem keeping at most two children in the flipper.
        int ImageIndex = currentIndex == 0 ? 0 : 1;

        ImageView imageView = (ImageView) deviceFlipper.getChildAt(ImageIndex).findViewById(R.id.iv_device_alarm);
        // The badge is hidden first, so any command other than alarm (index 0) or wipe (index 3)
        // leaves it hidden.
        imageView.setVisibility(View.INVISIBLE);

        if (commandName.equals(AppConstants.commandNames[0])) {
            imageView.setImageResource(R.drawable.icon_device_find_item_alarm);
            imageView.setVisibility(View.VISIBLE);
        }
        if (commandName.equals(AppConstants.commandNames[3])) {
            imageView.setImageResource(R.drawable.icon_device_find_item_wiped);
            imageView.setVisibility(View.VISIBLE);
        }

    }

    @Override
    public void activate(OnLocationChangedListener listener) {
        // onLocationChanged drops every result while this listener is null, so it must be stored
        // before location starts.
        locationChangedListener = listener;

        // A client is built only when none exists, so repeated activate calls do not start a
        // second one.
        if (locationClient == null) {
            /* 响应定位 初始化定位 */
            locationClient = new AMapLocationClient(getActivity());
            locationOption = new AMapLocationClientOption();
            // 设置定位监听
            locationClient.setLocationListener(this);
            // 设置为高精度定位模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            // 设置定位参数
            locationOption.setGpsFirst(true);//设置优先返回GPS定位结果
            // In high-accuracy mode with GPS first, a location request is sent every 1000 ms until
            // deactivate stops the client.
            locationOption.setInterval(1000);//设置发送定位请求的时间间隔
            locationClient.setLocationOption(locationOption);    // 将定位参数设置给客户端
            locationClient.startLocation();    // 启动定位
        }
    }

    @Override
    public void deactivate() {
        // The listener is cleared first so that any late result returns at the null check in
        // onLocationChanged.
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        // Clearing the reference lets the next activate build and start a new client.
        locationClient = null;
    }

}
