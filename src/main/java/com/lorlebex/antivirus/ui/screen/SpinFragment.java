/*
 * Runs the start screen: onCreateView inflates the layout, finds the icons and texts and fills the
 * summary lines, and layoutViews sizes them from the screen width and hides them. Each resume
 * hands a new IntroAnimationBuilder to the spin layout unless animationDone is set, and each pause
 * cancels a running animatorSet after removing its listeners. Between onStart and onStop the
 * fragment is registered on the default EventBus; a consumed GenAppInfoData event then triggers
 * the scan requests. Listener classes in this package read its package-private view and path
 * fields directly.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.AnimatorSet;
import android.app.ActionBar;
import android.app.Activity;
import android.graphics.Path;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.BounceInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoData;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.SpinRelativeLayout;
import com.lorlebex.antivirus.utils.AppUtils;
import com.lorlebex.antivirus.utils.CampaignInfo;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import java.util.Locale;
import java.util.TimerTask;

import de.greenrobot.event.EventBus;
import io.lanwa.antivirus.R;

/**
 *
 * SpinFragment shows the app logo, the feature icons and their summaries.
 *
 */
public final class SpinFragment extends BaseScreen {

    /**
     * Static, so one value is shared by all instances; onResume resets it to false.
     */
    public static boolean spinActive = false;

    /**
     * Cached in onCreateView; onStart uses it to load campaign data from assets, relying on
     * onCreateView having run first.
     */
    Activity activity;
    View rootView;

    // element to define and animate UI
    SpinRelativeLayout spinLayout;
    LinearLayout avTestLayout;
    /**
     * Moved along pathBrowse frame by frame by PathAnimationListener.
     */
    ImageView junkIcon;
    /**
     * ShowOnStartListener positions this icon relative to an origin and shows it.
     */
    ImageView paymentIcon;
    ImageView virusIcon;
    ImageView logoIcon;
    ImageView browseIcon;
    CustomTextView versionText;
    CustomTextView junkText;
    CustomTextView paymentText;
    CustomTextView virusText;
    CustomTextView browseText;
    CustomTextView startText;
    CustomTextView junkSummaryText;
    /**
     * Shown by ShowOnStartListener when its animation starts and hidden by HideOnEndListener when
     * its animation ends.
     */
    CustomTextView paymentSummaryText;
    CustomTextView virusSummaryText;
    CustomTextView browseSummaryText;
    CustomTextView summaryTextBlack;
    CustomTextView introText1;
    CustomTextView introText2;
    CustomTextView initializingText;
    // animation paths
    Path pathOuter;
    Path pathJunk;
    Path pathPayment;
    Path pathVirus;
    /**
     * PathAnimationListener measures this path on every frame to place junkIcon.
     */
    Path pathBrowse;
    Path pathLogo;
    Path pathIntro;
    Path pathFinal;

    /**
     * Read here only in onPause, which cancels it while it is running.
     */
    AnimatorSet animatorSet;

    // animation
    AccelerateDecelerateInterpolator accelerateDecelerateInterpolator;
    BounceInterpolator bounceInterpolator;
    LinearInterpolator linearInterpolator;
    DecelerateInterpolator decelerateInterpolator;
    AccelerateInterpolator accelerateInterpolator;

    // control the animation flow
    boolean animationStarted = false;
    /**
     * While false, every onResume installs a fresh intro animation builder; once true, resumes
     * skip the intro.
     */
    boolean animationDone = false;
    boolean introPending = true;

    com.easyandroidanimations.library.c spinAnimator = null;

    /**
     * Created with the fragment object, so it is bound to the looper of the thread that constructs
     * the fragment.
     */
    Handler handler = new Handler();
    TimerTask spinTask = new PollTimerTask(this);

    // sizes and positions the views; the top area height is the width scaled by ratio
    void layoutViews(int width, int height, int oldWidth, int oldHeight, float ratio) {
        // Truncates toward zero: width 1080 with ratio 0.8 gives an 864 px area, so each feature
        // icon is 864*10/50 = 172 px square and the logo is 864/12 = 72 px square.
        int areaHeight = (int) (width * ratio);
        if (spinLayout != null) {
            // From ICE_CREAM_SANDWICH (API 14) on the background is the gradient drawable; older
            // devices get the plain safe-blue colour.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                spinLayout.setBackgroundDrawable(getResources().getDrawable(R.drawable.spin_blue_gradient));
            } else {
                spinLayout.setBackgroundColor(getResources().getColor(R.color.colorSafeBlue));
            }
        }
        if (versionText != null) {
            // Half the area wide and a twelfth high, lifted a twenty-fourth of the area: 432 by 72
            // px with a 36 px bottom margin for an 864 px area.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight / 2, areaHeight / 12);
            marginParams.setMargins(0, 0, 0, areaHeight / 24);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            versionText.setLayoutParams(layoutParams);
            // Each call hides every positioned view except initializingText; ShowOnStartListener,
            // for example, makes the payment icon visible again.
            versionText.setVisibility(View.INVISIBLE);
        }
        if (logoIcon != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight / 12, areaHeight / 12);
            // Bottom margin is a ninth of the area, 864*4/36 = 96 px in the example above.
            marginParams.setMargins(0, 0, 0, areaHeight * 4 / 36);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
            logoIcon.setLayoutParams(layoutParams);
            logoIcon.setVisibility(View.INVISIBLE);
        }
        if (junkIcon != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight * 10 / 50, areaHeight * 10 / 50);
            // Icons start right below the top area; the outer pair is inset 2/50 of the width from
            // each side and the inner pair 14/50, that is 43 and 302 px at width 1080.
            marginParams.setMargins(width * 2 / 50, areaHeight, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            junkIcon.setLayoutParams(layoutParams);
            junkIcon.setVisibility(View.INVISIBLE);
        }
        if (paymentIcon != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight * 10 / 50, areaHeight * 10 / 50);
            marginParams.setMargins(width * 14 / 50, areaHeight, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            paymentIcon.setLayoutParams(layoutParams);
            paymentIcon.setVisibility(View.INVISIBLE);
        }
        if (virusIcon != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight * 10 / 50, areaHeight * 10 / 50);
            marginParams.setMargins(0, areaHeight, width * 14 / 50, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            virusIcon.setLayoutParams(layoutParams);
            virusIcon.setVisibility(View.INVISIBLE);
        }
        if (browseIcon != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(areaHeight * 10 / 50, areaHeight * 10 / 50);
            marginParams.setMargins(0, areaHeight, width * 2 / 50, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            browseIcon.setLayoutParams(layoutParams);
            browseIcon.setVisibility(View.INVISIBLE);
        }
        if (junkText != null) {
            // Each label is as wide as its icon and sits below it with a width/50 top gap; the
            // BELOW rule reads junkIcon.getId(), so the icon must already have been found.
            ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(areaHeight * 10 / 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(baseParams);
            marginParams.setMargins(width * 2 / 50, width * 1 / 50, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, junkIcon.getId());
            junkText.setLayoutParams(layoutParams);
            junkText.setVisibility(View.INVISIBLE);
        }
        if (paymentText != null) {
            ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(areaHeight * 10 / 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(baseParams);
            marginParams.setMargins(width * 14 / 50, width * 1 / 50, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
            layoutParams.addRule(RelativeLayout.BELOW, paymentIcon.getId());
            paymentText.setLayoutParams(layoutParams);
            paymentText.setVisibility(View.INVISIBLE);
        }
        if (virusText != null) {
            ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(areaHeight * 10 / 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(baseParams);
            marginParams.setMargins(0, width * 1 / 50, width * 14 / 50, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, virusIcon.getId());
            virusText.setLayoutParams(layoutParams);
            virusText.setVisibility(View.INVISIBLE);
        }
        if (browseText != null) {
            ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(areaHeight * 10 / 50, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(baseParams);
            marginParams.setMargins(0, width * 1 / 50, width * 2 / 50, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.BELOW, browseIcon.getId());
            browseText.setLayoutParams(layoutParams);
            browseText.setVisibility(View.INVISIBLE);
        }
        if (summaryTextBlack != null) {
            // Covers the whole top area: full width, areaHeight tall, pinned to the parent's top.
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, areaHeight);
            marginParams.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            summaryTextBlack.setLayoutParams(layoutParams);
            summaryTextBlack.setVisibility(View.INVISIBLE);
        }
        if (introText2 != null) {
            // introText2's bottom lines up with junkText's, raised by a twentieth of the area, and
            // introText1 is stacked directly above introText2, so both rely on those views' ids.
            ActionBar.LayoutParams baseParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams) baseParams);
            marginParams.setMargins(0, 0, 0, areaHeight / 20);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ALIGN_BOTTOM, junkText.getId());
            introText2.setLayoutParams(layoutParams);
            introText2.setGravity(Gravity.TOP | Gravity.CENTER_HORIZONTAL);
            introText2.setVisibility(View.INVISIBLE);
        }
        if (introText1 != null) {
            ActionBar.LayoutParams baseParams = new ActionBar.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams((ViewGroup.LayoutParams) baseParams);
            marginParams.setMargins(0, 0, 0, 0);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            layoutParams.addRule(RelativeLayout.ABOVE, introText2.getId());
            introText1.setLayoutParams(layoutParams);
            introText1.setGravity(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            introText1.setVisibility(View.INVISIBLE);
        }
        if (startText != null) {
            ViewGroup.LayoutParams baseParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(baseParams);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            // Sits above the logo; its text is the start string upper-cased in the default locale.
            layoutParams.addRule(RelativeLayout.ABOVE, logoIcon.getId());
            layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
            startText.setLayoutParams(layoutParams);
            startText.setGravity(Gravity.CENTER);
            startText.setVisibility(View.INVISIBLE);
            startText.setText(getString(R.string.spin_start).toUpperCase(Locale.getDefault()));
        }
        if (initializingText != null) {
            ViewGroup.MarginLayoutParams marginParams = new ViewGroup.MarginLayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(marginParams);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
            // Margins go on the RelativeLayout params after construction; the text begins two
            // thirds down the area, 576 px for 864, and unlike the other views stays VISIBLE.
            layoutParams.setMargins(0, areaHeight * 2 / 3, 0, 0);
            initializingText.setLayoutParams(layoutParams);
            initializingText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("AV", "Fragment OnCreate");

        // Credited once per fragment, not on view or state recreation.
        if (savedInstanceState == null) {
            CommonUtils.addDiamonds(200);
        }

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        activity = getActivity();
        // hide tool bar
        Toolbar toolbar = (Toolbar) activity.findViewById(R.id.toolbar);
        // The toolbar is looked up in the host activity's layout, so that layout must contain
        // R.id.toolbar or this line throws NullPointerException.
        toolbar.setVisibility(View.GONE);

        rootView = inflater.inflate(R.layout.fragment_spin, container, false);

        spinLayout = (SpinRelativeLayout) rootView.findViewById(R.id.rl_spin);

        junkIcon = (ImageView ) rootView.findViewById(R.id.iv_junk);
        paymentIcon = (ImageView ) rootView.findViewById(R.id.iv_payment);
        virusIcon = (ImageView ) rootView.findViewById(R.id.iv_virus);
        browseIcon = (ImageView ) rootView.findViewById(R.id.iv_browse);
        logoIcon = (ImageView ) rootView.findViewById(R.id.iv_logo);

        versionText = (CustomTextView ) rootView.findViewById(R.id.tv_version);
        // Resource text, a space, then the app version from CommonUtils.
        versionText.setText(getResources().getString(R.string.lorlebex_version) + " " + CommonUtils.getAppVersion());

        junkText = (CustomTextView ) rootView.findViewById(R.id.tv_junk);
        paymentText = (CustomTextView ) rootView.findViewById(R.id.tv_payment);
        virusText = (CustomTextView ) rootView.findViewById(R.id.tv_virus);
        browseText = (CustomTextView ) rootView.findViewById(R.id.tv_browse);
        startText = (CustomTextView ) rootView.findViewById(R.id.tv_start);
        summaryTextBlack = (CustomTextView ) rootView.findViewById(R.id.tv_risky);
        introText1 = (CustomTextView ) rootView.findViewById(R.id.tv_intro1);
        introText2 = (CustomTextView ) rootView.findViewById(R.id.tv_intro2);
        initializingText = (CustomTextView ) rootView.findViewById(R.id.tv_initilizing);

        junkSummaryText = (CustomTextView) rootView.findViewById(R.id.tv_junk_summary);
        paymentSummaryText = (CustomTextView) rootView.findViewById(R.id.tv_payment_summary);
        virusSummaryText = (CustomTextView) rootView.findViewById(R.id.tv_virus_summary);
        browseSummaryText = (CustomTextView) rootView.findViewById(R.id.tv_browse_summary);

        avTestLayout = (LinearLayout) rootView.findViewById(R.id.ll_avtest);

        // Each fixed figure is formatted into its template and then enlarged by setSummaryText.
        setSummaryText(junkSummaryText, R.string.junk_total, "506.7GB");
        setSummaryText(paymentSummaryText, R.string.payment_total, "319");
        setSummaryText(virusSummaryText, R.string.virus_total, "4,500,000");
        setSummaryText(browseSummaryText, R.string.web_total, "209,000+");

        return rootView;
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onStart() {
        super.onStart();

        CommonUtils.saveScreenInches(getActivity());

        // register to the event bus
        EventBus.getDefault().register(this);

        // Sent after registration, so this fragment is already subscribed to any event that
        // follows from the request.
        AppUtils.sendGenAppInfoEvent();

        // send campaign data unless it was sent already
        if(!Prefs.getBoolean2("campaigin_data_successfully_sent", false)) {
            // Campaign data is loaded from assets only when none is stored through AntivirusApp
            // yet, so later starts reuse it.
            if(AntivirusApp.getCampaignData() == null) {
                // campaign data has not been created yet
                CampaignInfo campaignData = new CampaignInfo();
                campaignData.loadFromAssets(activity);
                AntivirusApp.setCampaignData(campaignData);
            }

            // run the thread
            new Thread(new CampaignDataPoster(this)).start();
        }



    }


    @Override
    public void onResume() {
        super.onResume();

        // Cleared on every resume, before the intro may be started again.
        spinActive = false;

        startAnimation();

    }

    /**
     * Asks the spin layout for a new layout pass and registers a fresh IntroAnimationBuilder as
     * its listener; nothing happens when animationDone is true or the layout was not found.
     */
    private void startAnimation() {

        // show intro animation
        if(!animationDone) {

            IntroAnimationBuilder animatorBuilder = new IntroAnimationBuilder(this);

            if(spinLayout != null) {
                spinLayout.requestRelayout(true);
                spinLayout.setListener(animatorBuilder);
            }

        }
    }

    @Override
    public void onPause() {
        super.onPause();

        // stop layout animation
        if(animatorSet != null && animatorSet.isRunning()) {

            // cancel() delivers onAnimationCancel and onAnimationEnd to listeners; removing them
            // first keeps one that restarts on end, such as AnimatorSetRestarter, from starting
            // the set again.
            animatorSet.removeAllListeners();

            animatorSet.cancel();
        }

    }

    @Override
    public void onStop() {
        // unregister from event bus
        EventBus.getDefault().unregister(this);

        // Unregistering balances the register call in onStart; greenrobot EventBus rejects
        // registering the same subscriber twice, so the two calls must stay paired across start
        // and stop.
        super.onStop();

    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        Log.e("AV", "Activity onSaveInstanceState");

        // Save current fragment
        outState.putInt("keyFragment", 1);
    }

    @Override
    public String getScreenName() {
        // Returns the enum's own title instance, which is what AppScreen.findByTitle matches by
        // identity.
        return AppScreen.SpinScreen.title;
    }

    // handle general app info event
    public void onEventMainThread(GenAppInfoData event) {

        // EventBus calls this on the main thread for each GenAppInfoData posted while registered,
        // between onStart and onStop; unconsumed events are only logged.
        Log.e("AV", event.getText() + " " + event.isConsumed());

        if(event.isConsumed()) {

            animationStarted = true;

            // send scan cloud data event
            AppUtils.sendCloudScanEvent();

            // The cloud scan is requested for every consumed event, the AVL scan only while
            // ScanFragment.scanMode is 0.
            if(ScanFragment.scanMode == 0) {
                AppUtils.sendAvlScanEvent();
            }

        }
    }


    /**
     * Formats the template with the figure, then scales the first occurrence of that figure to 1.3
     * times the text size. For a template "%s files" and "319" the text is "319 files" with a span
     * over 0 to 3. If the formatted text lacks the figure, the view keeps whatever text it had.
     */
    private void setSummaryText(TextView textView, int id, String highlight) {

        String text = String.format(getString(id), highlight);

        int start = text.indexOf(highlight);
        if(start >= 0) {
            SpannableString spannableString = new SpannableString(text);
            spannableString.setSpan(new RelativeSizeSpan(1.3f), start, start + highlight.length(), 0);

            textView.setText(spannableString);
        }
    }


}
