package com.lorlebex.antivirus.ui.screen.level2;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;

import com.github.lzyzsd.circleprogress.DonutProgress;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.clean.CleanEvent;
import com.lorlebex.antivirus.task.clean.CleanTask;
import com.lorlebex.antivirus.ui.history.RateUsCard;
import com.lorlebex.antivirus.ui.card.RecommendCard;
import com.lorlebex.antivirus.ui.history.RiskCard;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.Timer;

/**
 * Starts the junk clean as soon as its view is created, shows progress from CleanEvent posts, and
 * then shows the cards and closes.
 */
public final class JunkCleanScreen extends BaseScreen {
    View rootView;
    LayoutInflater inflater;
    RiskViewContainer bodyContainer;
    CustomTextView boostButton;
    CustomTextView junkSizeText;
    CustomTextView releasedText;
    DonutProgress progressDonut;
    Toolbar toolbar;
    ImageView fanImage;
    ImageView fanLight1;
    ImageView fanLight2;

    LinearInterpolator linearInterpolator;
    RotateAnimation fanAnimation;
    RotateAnimation fanLight1Animation;
    RotateAnimation fanLight2Animation;

    Activity activity;
    /**
     * The saved size of junk found by the last scan, in bytes; it defaults to 0 when nothing is
     * stored.
     */
    long[] scannedMemSize = new long[1];
    /**
     * This holds the memory usage percent, not an item count; it is the scale for the donut
     * progress.
     */
    int totalItems;
    int riskYellow;
    int safeBlue;
    boolean isCleanDone = false;

    // Adds the rate-us cards to the body.
    void loadBody() {
        RateUsCard rateUsCard = new RateUsCard(activity);
        rateUsCard.init(R.layout.row_rate_us_item, new RateUsClickListener(this), null, null);
        addRiskItems(rateUsCard);
        RecommendCard recommendCard = new RecommendCard(activity);
        recommendCard.init(R.layout.row_rate_us_item, new LikeUsClickListener(this), null, null);
        addRiskItems(recommendCard);
    }

    @Override
    public String getScreenName() {
        return AppScreen.JunkScreen.title;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scannedMemSize[0] = Prefs.getLong2("junk_scanned_mem_size", 0L);
        totalItems = CommonUtils.getMemoryUsagePercent();
        riskYellow = getActivity().getResources().getColor(R.color.colorRiskYellow);
        safeBlue = getActivity().getResources().getColor(R.color.colorSafeBlue);
        fanAnimation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        fanLight1Animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        fanLight2Animation = new RotateAnimation(0, 360, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        linearInterpolator = new LinearInterpolator();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_junk, container, false);
        activity = getActivity();

        // Get the Toolbar from the activity for further use
        toolbar = (Toolbar) getActivity().findViewById(R.id.toolbar);
        // The toolbar belongs to the activity, so hiding it also hides it for other screens until
        // they show it again.
        toolbar.setVisibility(View.GONE);

        junkSizeText = (CustomTextView) rootView.findViewById(R.id.tv_size_of_junk);
        releasedText = (CustomTextView) rootView.findViewById(R.id.tv_released);
        junkSizeText.setText(String.valueOf(SizeFormatter.formatSize(scannedMemSize[0])));
        releasedText.setText(activity.getResources().getString(R.string.can_be_release));

        bodyContainer = (RiskViewContainer) rootView.findViewById(R.id.ll_body);
        fanImage = (ImageView) rootView.findViewById(R.id.fan);
        fanLight1 = (ImageView) rootView.findViewById(R.id.fan_light_1);
        fanLight2 = (ImageView) rootView.findViewById(R.id.fan_light_2);

        // These slow speeds are replaced by 400 ms further down, so the fans start at cleaning
        // speed.
        fanAnimation.setDuration(4000);
        fanAnimation.setRepeatMode(Animation.RESTART);
        fanAnimation.setRepeatCount(Animation.INFINITE);
        fanAnimation.setInterpolator(linearInterpolator);
        fanImage.startAnimation(fanAnimation);

        fanLight1Animation.setDuration(3000);
        fanLight1Animation.setRepeatMode(Animation.RESTART);
        fanLight1Animation.setRepeatCount(Animation.INFINITE);
        fanLight1Animation.setInterpolator(linearInterpolator);
        fanLight1.startAnimation(fanLight1Animation);

        fanLight2Animation.setDuration(6000);
        fanLight2Animation.setRepeatMode(Animation.RESTART);
        fanLight2Animation.setRepeatCount(Animation.INFINITE);
        fanLight2Animation.setInterpolator(linearInterpolator);
        fanLight2.startAnimation(fanLight2Animation);

        boostButton = (CustomTextView) rootView.findViewById(R.id.btn_boost);
        boostButton.setVisibility(View.GONE);
        junkSizeText.setVisibility(View.GONE);
        releasedText.setText(activity.getResources().getString(R.string.cleaning));

        CleanEvent cleanEvent = new CleanEvent("CleanEvent");
        fanAnimation.setDuration(400);
        fanLight1Animation.setDuration(400);
        fanLight2Animation.setDuration(400);
        CleanTask cleanTask = new CleanTask(cleanEvent);
        // The task is submitted before the listener registers in onStart, so CleanEvents posted
        // before then are missed.
        TaskManager.getInstance().submit(cleanTask);
        // Deletes the junk risk records right away, without waiting for the clean task to finish.
        AntivirusApp.getAvManager().deleteRisk(RiskType.JunkFile);
        ActivityMain caller = (ActivityMain) getActivity();
        // Refreshes the main state immediately, even though cleaning is still in progress.
        caller.setResultOk(1);

        progressDonut = (DonutProgress) rootView.findViewById(R.id.donut_progress);
        progressDonut.setProgress(totalItems);
        this.inflater = inflater;
        ActivityMain caller2 = (ActivityMain) getActivity();
        caller2.setToolbarColor(safeBlue);
        return rootView;
    }

    @Override
    public void onAttach(Activity activity2) {
        super.onAttach(activity2);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        // Registered only between onStart and onStop; events posted while the screen is stopped
        // are not delivered.
        super.onStart();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    protected void finishScreen() {
        super.finishScreen();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /* --------------------- Event response -------------------------- */

    /**
     * Updates the cleaning progress.
     */
    public void onEventMainThread(CleanEvent cleanEvent) {
        releasedText.setText(activity.getResources().getString(R.string.cleaning) + '\n' +
            cleanEvent.getLastPackage());
        // Progress rises to totalItems as items are done. With usage 80 and 3 of 4 items done, the
        // progress is 60. A total count of 0 gives NaN, which casts to 0.
        double progressValue = totalItems *
                (1d * cleanEvent.getProcessedCount() / cleanEvent.getTotalCount());
        progressDonut.setProgress((int)progressValue);
        if (cleanEvent.isConsumed()) {
            junkSizeText.setVisibility(View.VISIBLE);
            int releasedMemUsagePercent = totalItems - cleanEvent.getMemoryLevel();
            // The figure shown is memory usage after cleaning. For example, 80 before minus 15
            // released shows 65.
            int leftMemUsagePercent = totalItems - releasedMemUsagePercent;
            junkSizeText.setText(leftMemUsagePercent + "");
            releasedText.setText("% " + activity.getResources().getString(R.string.freed));
            // slow down the fans
            fanAnimation.setDuration(1000);
            fanLight1Animation.setDuration(500);
            fanLight2Animation.setDuration(2000);
            Timer timer = new Timer();
            // Schedules the end of the screen 15 s after cleaning finishes. The Timer runs its
            // task on its own background thread.
            timer.schedule(new FinishActivityTask(this), 15000);
            // A finished clean adds one diamond, and each finished event adds another.
            CommonUtils.incrementDiamond();

            ValueAnimator valueAnimator = ValueAnimator.ofInt(0, releasedMemUsagePercent);
            valueAnimator.setDuration(750);
            valueAnimator.addUpdateListener(new ProgressUpdateListener(this));
            valueAnimator.addListener(new BoostAnimatorListener(this, leftMemUsagePercent));
            valueAnimator.start();

            Handler handler = new Handler();
            // The body cards appear 2 s later, after the 750 ms released-percent animation has
            // ended.
            handler.postDelayed(new ShowBodyRunnable(this), 2000l);
        }
    }

    final void addRiskItems(RiskCard riskCard) {
        // Each card is added with a 500 ms delay.
        bodyContainer.addWithDelay(riskCard.getView(), 500, false);
    }
}
