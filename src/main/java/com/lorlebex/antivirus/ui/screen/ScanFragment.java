package com.lorlebex.antivirus.ui.screen;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.event.message.TextMessage;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.CheckPaymentApp.CheckOverlayRiskTask;
import com.lorlebex.antivirus.task.CheckPaymentApp.OverlayRiskEvent;
import com.lorlebex.antivirus.task.avl.AvlScanInfo;
import com.lorlebex.antivirus.task.avl.AvlScanTask;
import com.lorlebex.antivirus.task.backup2.BackupTaskInfo;
import com.lorlebex.antivirus.task.backup2.LocalBackupRecordTask;
import com.lorlebex.antivirus.task.binding.BindingCheckData;
import com.lorlebex.antivirus.task.binding.BindingCheckTask;
import com.lorlebex.antivirus.task.browser.BrowserHisScanTask;
import com.lorlebex.antivirus.task.browser.BrowserScanData;
import com.lorlebex.antivirus.task.cloudscan.CloudScanEventPayload;
import com.lorlebex.antivirus.task.deepclean.DeepCleanEvent;
import com.lorlebex.antivirus.task.deepclean.DeepCleanInitTask;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoData;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoTask;
import com.lorlebex.antivirus.task.junk.JunkScanInfo;
import com.lorlebex.antivirus.task.junk.JunkScanTask;
import com.lorlebex.antivirus.task.riskpayment.FindRiskPaymentTask;
import com.lorlebex.antivirus.task.riskpayment.RiskPaymentData;
import com.lorlebex.antivirus.task.rootcheck.RootedCheckRequest;
import com.lorlebex.antivirus.task.rootcheck.RootedCheckTask;
import com.lorlebex.antivirus.task.stagefright.StageFrightCheckData;
import com.lorlebex.antivirus.task.stagefright.StageFrightCheckTask;
import com.lorlebex.antivirus.task.unknownsource.UnknownSourceCheckData;
import com.lorlebex.antivirus.task.unknownsource.UnknownSourceCheckTask;
import com.lorlebex.antivirus.task.vulnerability.VulnerabilityCheckData;
import com.lorlebex.antivirus.task.vulnerability.VulnerabilityCheckTask;
import com.lorlebex.antivirus.task.wifi.WifiScanTaskLegacy;
import com.lorlebex.antivirus.task.wifi.WifiStatusLegacy;
import com.lorlebex.antivirus.ui.common.CustomRoundProgressBar;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.SizeFormatter;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Screen that lets users know that an anti-virus scan is in progress
 */
public final class ScanFragment extends BaseScreen {

    /**
     * Chooses how the AVL scan starts. With 1 it is submitted after the cloud scan result and
     * added to the counter; with 0 AppUtils fires it straight after the app-info result. The field
     * is static, so all instances share it.
     */
    public static int scanMode = 1;
    View scanView;

    Activity activity;
    Toolbar toolbar;

    int themeColor;
    boolean isInForeground = false;
    CustomRoundProgressBar antivirusProgressBar;
    CustomRoundProgressBar junkProgressBar;
    CustomRoundProgressBar webProgressBar;
    CustomRoundProgressBar paymentProgressBar;

    final ValueAnimator colorAnimator = null;
    /**
     * The tasks submitted by the latest onResume; the list is rebuilt on every resume.
     */
    List<BaseTask> todoTasks;
    int todoTaskCounter;
    int totalTimerOut = 0;
    boolean hasStarted = false;


    @Override
    public final String getScreenName() {

        return AppScreen.ScanScreen.title;
    }

    @Override
    public final void onCreate(Bundle bundle) {

        super.onCreate(bundle);
        Log.e("AV", "add diamond by scan ");
        // Each creation of this fragment adds 20 diamonds.
        CommonUtils.addDiamonds(20);
        isInForeground = true;
        this.themeColor = getActivity().getResources().getColor(R.color.colorSafeBlue);


        // Window.setStatusBarColor exists only from API 21, so older devices keep their current
        // status bar color.
        if(Build.VERSION.SDK_INT >= 21) {
            getActivity().getWindow().setStatusBarColor(this.themeColor);
        }
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        scanView = inflater.inflate(R.layout.fragment_scan, container, false);

        // Cached for the notification, timer and screen-switch code, which all reach the activity
        // through this field.
        activity = getActivity();

        CustomTextView versionView = (CustomTextView) scanView.findViewById(R.id.tv_version);
        CustomTextView scanText = (CustomTextView) scanView.findViewById(R.id.tv_scanning);
        scanText.setText(AntivirusApp.getAppContext().getResources().getString(R.string.scanning));
        versionView.setText(getResources().getString(R.string.lorlebex_version) + " " + CommonUtils.getAppVersion());

        // 调整progress，需要计算一下进度条的尺寸
        // - 得到屏幕的大小
        // - percentage这个值是填屏比例
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);

        int screenWidth = point.x;
        int screenHeight = point.y;

        // Example: 1080x1920 gives a ratio of 0.5625, so the first branch yields text size 1080/14
        // = 77 and stroke 1080/25 = 43. 1200x1600 gives 0.75, so text size is (int)(1200*0.85)/14
        // = 1020/14 = 72 and stroke is 48.
        float ratio = ((float) screenWidth) / screenHeight;
        int ratioWidth;
        int roadWidth; // 进度条的线条宽度
        if (ratio <= 0.6) { // 宽高比不大于0.6时按整个屏幕宽度计算
            ratioWidth = screenWidth / 14;
            roadWidth = screenWidth / 25;
        } else { // 否则按屏幕宽度的85%计算
            double percentage = 0.85;
            ratioWidth = (int) (screenWidth * percentage) / 14;
            roadWidth = screenWidth / 25;
        }

        // The activity's toolbar is hidden while the scan screen is showing.
        toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        toolbar.setVisibility(View.GONE);

        antivirusProgressBar = (CustomRoundProgressBar) scanView.findViewById(R.id.pb_scan_1);
        antivirusProgressBar.setText(getResources().getString(R.string.scan_task_antivirus));
        antivirusProgressBar.setTextSize(ratioWidth);
        // A max of 1000 matches the 0 to 1000 range that startProgressAnimation animates.
        antivirusProgressBar.setMax(1000);
        antivirusProgressBar.setStrokeWidth(roadWidth);

        junkProgressBar = (CustomRoundProgressBar) scanView.findViewById(R.id.pb_scan_2);
        junkProgressBar.setIconRes(R.drawable.icon_junk_scan);
        junkProgressBar.setText(getResources().getString(R.string.scan_task_junk));
        junkProgressBar.setTextSize(ratioWidth);
        junkProgressBar.setMax(1000);
        junkProgressBar.setStrokeWidth(roadWidth);

        webProgressBar = (CustomRoundProgressBar) scanView.findViewById(R.id.pb_scan_3);
        webProgressBar.setIconRes(R.drawable.icon_browsing_scan);
        webProgressBar.setText(getResources().getString(R.string.scan_task_web));
        webProgressBar.setTextSize(ratioWidth);
        webProgressBar.setMax(1000);
        webProgressBar.setStrokeWidth(roadWidth);

        paymentProgressBar = (CustomRoundProgressBar) scanView.findViewById(R.id.pb_scan_4);
        paymentProgressBar.setIconRes(R.drawable.icon_payment_scan);
        paymentProgressBar.setText(getResources().getString(R.string.scan_task_payment));
        paymentProgressBar.setTextSize(ratioWidth);
        paymentProgressBar.setMax(1000);
        paymentProgressBar.setStrokeWidth(roadWidth);

        Random random = new Random();
        // Each of the first three bars gets a random duration of 10 to 24 seconds, because
        // nextInt(15) returns 0 to 14.
        int firstTime = (random.nextInt(15) + 10) * 1000;
        int secondTime = (random.nextInt(15) + 10) * 1000;
        int thirdTime = (random.nextInt(15) + 10) * 1000;
        // All four bars start together, and 25 seconds is longer than any random duration above.
        // The fourth bar therefore always ends last.
        int fourStartTime = 25000;

        // Values from 500 to 790 in steps of 10; they are only logged below.
        int viewProgress1 = (random.nextInt(30) + 50) * 10;
        int viewProgress2 = (random.nextInt(30) + 50) * 10;
        int viewProgress3 = (random.nextInt(30) + 50) * 10;
        int viewProgress4 = (random.nextInt(30) + 50) * 10;

        Log.w("AV", " progressValue : " + viewProgress1);
        Log.w("AV", " progressValue : " + viewProgress2);
        Log.w("AV", " progressValue : " + viewProgress3);
        Log.w("AV", " progressValue : " + viewProgress4);

        startProgressAnimation(antivirusProgressBar, 1000, firstTime);
        startProgressAnimation(junkProgressBar, 1000, secondTime);
        startProgressAnimation(webProgressBar, 1000, thirdTime);
        // Only the longest animation gets the completion listener, so timeout polling starts once,
        // after every bar has filled.
        startProgressAnimation(paymentProgressBar, 1000, fourStartTime).addListener(
                new ScanCompletionListener(this, scanText)
        );

        // Fades the scanning text in and then out over 1.5 s each. ScanSetAnimationListener
        // restarts the set whenever it ends, which gives a 3 s pulse that repeats with no stop.
        ObjectAnimator animOut = ObjectAnimator.ofFloat(scanText, View.ALPHA, 0f, 1f).setDuration(1500);
        ObjectAnimator animIn = ObjectAnimator.ofFloat(scanText, View.ALPHA, 1f, 0f).setDuration(1500);
        AnimatorSet animSet = new AnimatorSet();
        animSet.play(animOut).before(animIn);
        animSet.addListener(new ScanSetAnimationListener(this, animSet));


        animSet.start();

        return scanView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    public final void onDetach() {
        super.onDetach();
    }

    public final void onStart() {

        super.onStart();

    }

    public final void onStop() {

        this.isInForeground = false;

        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void onResume() {

        super.onResume();

        // Every resume starts a fresh task list; tasks from an earlier resume are not kept.
        if (todoTasks == null) {
            todoTasks = new ArrayList();
        } else {
            todoTasks.clear();
        }

        // The app list is rebuilt below, so the cloud scan is run again on it, as the drawer's Scan
        // does: its DONE record would answer it at once.
        AntivirusApp.getAvManager().deleteTask("CloudScanTask");
        // Its result handler starts the cloud scan, which in turn queues further tasks.
        GenAppInfoData genAppInfoPayload = new GenAppInfoData("GenAppInfoEvent");
        final GenAppInfoTask genAppInfoTask = new GenAppInfoTask(genAppInfoPayload);
        todoTasks.add(genAppInfoTask);

        JunkScanInfo junkScanEvent = new JunkScanInfo("JunkScanEvent");
        final JunkScanTask junkScanTask = new JunkScanTask(junkScanEvent);
        todoTasks.add(junkScanTask);

        RootedCheckRequest rootedCheckPayload = new RootedCheckRequest("RootedCheckEvent");
        RootedCheckTask rootScanTask = new RootedCheckTask(rootedCheckPayload);
        todoTasks.add(rootScanTask);

        BindingCheckData bindingCheckPayload = new BindingCheckData("BindingCheckEvent");
        BindingCheckTask bindingCheckTask = new BindingCheckTask(bindingCheckPayload);
        todoTasks.add(bindingCheckTask);

        WifiStatusLegacy wifiStateScanEvent = new WifiStatusLegacy("WifiStateScanEvent");
        WifiScanTaskLegacy wifiTask = new WifiScanTaskLegacy(wifiStateScanEvent);
        todoTasks.add(wifiTask);

        // Only the contact category is requested for the backup record.
        BackupTaskInfo backupInfo = new BackupTaskInfo("Get Contact Event");
        backupInfo.setCategory(BackupRestoreConstant.ActionCategory.Contact);
        LocalBackupRecordTask backupTask = new LocalBackupRecordTask(backupInfo);
        todoTasks.add(backupTask);

        BrowserScanData browserScanEvent = new BrowserScanData("BrowserHisScanEvent");
        BrowserHisScanTask browserHisScanTask = new BrowserHisScanTask(browserScanEvent);
        todoTasks.add(browserHisScanTask);

        OverlayRiskEvent overlayRiskEvent = new OverlayRiskEvent("CheckOverLayRiskEvent");
        CheckOverlayRiskTask checkOverlayRiskTask = new CheckOverlayRiskTask(overlayRiskEvent);
        todoTasks.add(checkOverlayRiskTask);

        UnknownSourceCheckData unknownSourceCheckData = new UnknownSourceCheckData("UnknownSourceCheckEvent");
        UnknownSourceCheckTask unknownSourceCheckTask = new UnknownSourceCheckTask(unknownSourceCheckData);
        todoTasks.add(unknownSourceCheckTask);

        VulnerabilityCheckData vulnerabilityCheckData = new VulnerabilityCheckData("VulnerabilityCheckEvent");
        VulnerabilityCheckTask vulnerabilityCheckTask = new VulnerabilityCheckTask(vulnerabilityCheckData);
        todoTasks.add(vulnerabilityCheckTask);

        StageFrightCheckData stageFrightCheckData = new StageFrightCheckData("StageFrightCheckEvent");
        StageFrightCheckTask stageFrightCheckTask = new StageFrightCheckTask(stageFrightCheckData);
        todoTasks.add(stageFrightCheckTask);

        DeepCleanEvent deepCleanInitData = new DeepCleanEvent("DeepCleanInitializationEvent");
        DeepCleanInitTask deepCleanInitTask = new DeepCleanInitTask(deepCleanInitData);
        todoTasks.add(deepCleanInitTask);

        // finish add todo task
        todoTaskCounter = todoTasks.size();
        // EventBus throws if a subscriber registers twice, hence the check. Registering before the
        // submits below means no result event is posted before this fragment is listening.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        for (BaseTask task : todoTasks) {
            TaskManager.getInstance().submit(task);
        }

        isInForeground = true;

        // Refreshes the cached activity only when onCreateView has already set it.
        if (activity != null)
            this.activity = this.getActivity();

    }

    @Override
    protected final void onBackgrounded() {
        super.onBackgrounded();
        // While the scan runs in the background, a notification leads back to ActivityLevel1.
        Intent notificationIntent = new Intent(AntivirusApp.getAppContext(), ActivityLevel1.class);

        // Skipped when onCreateView has not yet stored the activity.
        if (activity != null) {
            // FLAG_CANCEL_CURRENT cancels any earlier pending intent with request code 0 and
            // builds a new one from this intent.
            PendingIntent pendingIntent = PendingIntent
                    .getActivity(activity, 0, notificationIntent, PendingIntent.FLAG_CANCEL_CURRENT);
            CommonUtils.showAndCancelNotification(
                    AntivirusApp.getAppContext(),
                    R.drawable.logo_notification,
                    getResources().getString(R.string.scan_in_background),
                    "Tap to open",
                    pendingIntent
            );
        }

    }



    /**
     * EventBus picks these onEventMainThread methods by event type and calls them on the main
     * thread. Each result handler counts only events that are marked consumed.
     */
    public void onEventMainThread(AvlScanInfo event) {

        if (event.isConsumed()) {
            Log.e("AV", event.getText() + "finished");
            onTaskResult(event);
        }

    }

    public void onEventMainThread(CloudScanEventPayload event) {

        // Submits the risk-payment task, whose result is counted down by its own handler.
        if (event.isConsumed()) {
            Log.e("AV", event.getText() + "finished");
            // cloud scan completed

            RiskPaymentData payload = new RiskPaymentData("FindRiskyPaymentAppEvent");
            FindRiskPaymentTask findRiskPaymentTask = new FindRiskPaymentTask(payload);
            TaskManager.getInstance().submit(findRiskPaymentTask);
            // The counter is raised before the submit, so the AVL result is already accounted for
            // when it arrives and is counted down.
            if (scanMode == 1) {
                todoTaskCounter++;
                AvlScanInfo avlScanPayload = new AvlScanInfo("AVLScanEvent");
                avlScanPayload.setApps(AntivirusApp.getAvManager().getAllApps());
                AvlScanTask avlTask = new AvlScanTask(avlScanPayload);
                TaskManager.getInstance().submit(avlTask);
            }

            // Passes the manager's full app list, as now known, to
            // SizeFormatter.updateScanResults.
            List<ScannedApp> unknownNewAppInfoList = AntivirusApp.getAvManager().getAllApps();
            StringBuilder sb = new StringBuilder();
            sb.append("unknownNewAppInfoList: ").append(unknownNewAppInfoList.toString());
            SizeFormatter.updateScanResults(unknownNewAppInfoList);
        }
    }

    public void onEventMainThread(RiskPaymentData event) {

        if (event.isConsumed()) {
            onTaskResult(event);
        }

    }

    public void onEventMainThread(JunkScanInfo event) {

        if (event.isConsumed()) {
            onTaskResult(event);
        }

    }

    public void onEventMainThread(VulnerabilityCheckData event) {

        if (event.isConsumed()) {
            onTaskResult(event);
        }

    }

    public void onEventMainThread(StageFrightCheckData event) {

        if (event.isConsumed()) {
            onTaskResult(event);
        }
    }

    public void onEventMainThread(RootedCheckRequest event) {
        if (event.isConsumed())
            onTaskResult(event);
    }

    public void onEventMainThread(BindingCheckData event) {
        if (event.isConsumed())
            onTaskResult(event);
    }

    public void onEventMainThread(WifiStatusLegacy event) {
        if (event.isConsumed())
            onTaskResult(event);
    }


    public void onEventMainThread(BackupTaskInfo event) {
        if (event.isConsumed()) {
            onTaskResult(event);
        }
    }

    public void onEventMainThread(BrowserScanData event) {
        if (event.isConsumed())
            onTaskResult(event);
    }


    /**
     * This handler does not touch the counter. A consumed app-info result starts the cloud scan
     * event and, in scanMode 0, the AVL scan event right away.
     */
    public void onEventMainThread(GenAppInfoData event) {
        Log.e("AV", event.getText() + " " + event.isConsumed());
        if (event.isConsumed()) {
            AppUtils.sendCloudScanEvent();
            if (scanMode == 0) {
                AppUtils.sendAvlScanEvent();
            }
        }
    }

    public void onEventMainThread(OverlayRiskEvent event) {
        if (event.isConsumed())
            onTaskResult(event);
    }

    public void onEventMainThread(DeepCleanEvent event) {
        if (event.isConsumed())
            onTaskResult(event);
    }

    public void onEventMainThread(UnknownSourceCheckData event) {
        if (event.isConsumed())
            onTaskResult(event);
    }

    private void onTaskResult(TextMessage event) {
        TextView statusText = new TextView(getActivity());
        statusText.setText(event.getText());
        todoTaskCounter--;
        Log.w("AV", todoTaskCounter + " event : " + event.getText());
    }

    /**
     * Animates from 0 to 1000 over the given number of ms, with SpinProgressListener updating the
     * bar on each frame. It returns the animator already started, so a caller can still add
     * listeners.
     */
    private ValueAnimator startProgressAnimation(CustomRoundProgressBar progressBar, int value, int delay) { // delay is the duration in ms
        ValueAnimator progressAnimator = ValueAnimator.ofInt(0, 1000); // the current value of how much it should currently be done, max value: 1000
        progressAnimator.setDuration(delay);

        progressAnimator.addUpdateListener(new SpinProgressListener(this, progressBar));

        progressAnimator.start();

        return progressAnimator;
    }
}
