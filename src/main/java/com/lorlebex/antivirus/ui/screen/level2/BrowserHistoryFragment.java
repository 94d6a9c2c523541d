/*
 * Shows a risk summary of the browser history scan. Each onResume submits a ChromeHistoryTask to
 * TaskManager, and the finished ChromeHistoryEvent comes back through EventBus to
 * onEventMainThread. That method counts the items by WebCategory and rebuilds riskContainer with
 * one section per nonzero category and one row per item. It also tints the header, toolbar and
 * status bar through applyRiskColor: yellow when risky items exist, blue when none do. With no
 * risky items, the list slides out and RateUsCallback adds rate-us cards in its place.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.lorlebex.antivirus.data.ScannedFile;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.history.ChromeHistoryEvent;
import com.lorlebex.antivirus.task.history.ChromeHistoryTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.webfilter.WebCategory;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.List;
import java.util.Locale;

public final class BrowserHistoryFragment extends BaseScreen {
    CustomTextView adultCountText;
    RiskViewContainer adultContainer;
    RelativeLayout adultLayout;
    View rootView;
    CustomTextView clearAllButton;
    LinearLayout bottomLayout;
    RelativeLayout headerLayout;
    /**
     * Saved from onCreateView; every result row is inflated with it.
     */
    LayoutInflater inflater;
    CustomTextView financeCountText;
    RiskViewContainer financeContainer;
    RelativeLayout financeLayout;
    ImageView shieldImage;
    CustomTextView scoreText;
    CustomTextView securityCountText;
    RiskViewContainer securityContainer;
    RelativeLayout securityLayout;
    /**
     * Holds the category sections; onEventMainThread empties it and adds back only the sections
     * whose count is above zero, in the order adult, finance, security.
     */
    RiskViewContainer riskContainer;
    /**
     * The current theme color read by applyRiskColor: yellow from onCreate and for risky results,
     * blue when a scan finds nothing risky.
     */
    int riskColor;
    ScrollView scrollView;
    ActivityMain activity;
    /**
     * The three shimmer wires run at 800, 1000 and 1200 ms, so they pulse out of step with each
     * other.
     */
    ShimmerFrameLayout wire1;
    ShimmerFrameLayout wire2;
    ShimmerFrameLayout wire3;

    @Override
    public final String getScreenName() {
        return AppScreen.BrowserHistoryScreen.title;
    }

    @Override
    public final void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        // The screen starts yellow until a scan result says otherwise.
        this.riskColor = this.getActivity().getResources().getColor(R.color.colorRiskYellow);
        this.activity = (ActivityMain)this.getActivity();
        // When checkOverlayPermission returns true, the usage access dialog opens with request
        // code 100, which onActivityResult handles.
        if (CommonUtils.checkOverlayPermission()) {
            AccountUtils.showUsageAccessDialog(this.activity, this, 100);
        }
    }

    @Override
    public final void onResume() {
        super.onResume();
        if (this.activity == null) {
            this.activity = (ActivityMain)this.getActivity();
        }
        // A fresh task is submitted on every resume, so the list is rebuilt whenever the user
        // comes back, for example from Chrome's history.
        ChromeHistoryEvent event = new ChromeHistoryEvent("ChromeHistoryEvent");
        ChromeHistoryTask task = new ChromeHistoryTask(event, this.getActivity());
        TaskManager.getInstance().submit(task);
    }

    @Override
    public final View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle saveInstanceState) {
        this.rootView = layoutInflater.inflate(R.layout.fragment_browserhistory, viewGroup, false);
        this.scrollView = (ScrollView)this.rootView.findViewById(R.id.sv_body);
        this.headerLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_header);
        this.shieldImage = (ImageView)this.rootView.findViewById(R.id.iv_sixedge);
        this.shieldImage.setAlpha(0.2f);
        this.adultCountText = (CustomTextView)this.rootView.findViewById(R.id.tv_adult);
        this.financeCountText = (CustomTextView)this.rootView.findViewById(R.id.tv_finance);
        this.securityCountText = (CustomTextView)this.rootView.findViewById(R.id.tv_security);
        this.scoreText = (CustomTextView)this.rootView.findViewById(R.id.tv_score);
        this.riskContainer = (RiskViewContainer)this.rootView.findViewById(R.id.ll_body_view);
        this.adultLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_adult);
        this.financeLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_finance);
        this.securityLayout = (RelativeLayout)this.rootView.findViewById(R.id.rl_security);
        this.bottomLayout = (LinearLayout)this.rootView.findViewById(R.id.ll_bottom);
        this.adultContainer = (RiskViewContainer)this.rootView.findViewById(R.id.ll_adultbody);
        this.financeContainer = (RiskViewContainer)this.rootView.findViewById(R.id.ll_financebody);
        this.securityContainer = (RiskViewContainer)this.rootView.findViewById(R.id.ll_securitybody);
        this.wire1 = (ShimmerFrameLayout)this.rootView.findViewById(R.id.fl_wire1);
        this.wire2 = (ShimmerFrameLayout)this.rootView.findViewById(R.id.fl_wire2);
        this.wire3 = (ShimmerFrameLayout)this.rootView.findViewById(R.id.fl_wire3);
        this.wire1.setDuration(800);
        this.wire1.setBaseAlpha(0.4f);
        this.wire1.setRepeatMode(1);
        this.wire1.startShimmerAnimation();
        this.wire2.setDuration(1000);
        this.wire2.setBaseAlpha(0.4f);
        this.wire2.setRepeatMode(1);
        this.wire2.startShimmerAnimation();
        this.wire3.setDuration(1200);
        this.wire3.setBaseAlpha(0.4f);
        this.wire3.setRepeatMode(1);
        this.wire3.startShimmerAnimation();
        this.clearAllButton = (CustomTextView)this.rootView.findViewById(R.id.tv_clear_all);
        // The clear-all label is upper-cased with the default locale, so the result follows the
        // device language's casing rules.
        this.clearAllButton.setText(this.getString(R.string.clear_all).toUpperCase(Locale.getDefault()));
        this.clearAllButton.setOnClickListener((View.OnClickListener)new ResolveAllClickListener(this));
        this.inflater = layoutInflater;
        // applyRiskColor needs headerLayout, so it can only run after the views are found; it also
        // uses the activity field set in onCreate.
        this.applyRiskColor();
        // The finance section starts hidden. It is only added back into riskContainer, and shown,
        // when the finance count is above zero.
        this.financeLayout.setVisibility(View.GONE);
        return this.rootView;
    }

    @Override
    public final void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // The fragment is registered only between onStart and onStop, so a scan result that
        // arrives while the screen is stopped is not delivered to it.
        EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    public final void onEventMainThread(ChromeHistoryEvent ev) {
        // Any exception, such as getActivity returning null once the fragment is detached, is
        // printed and the update is dropped.
        try {
            // Events not marked consumed are ignored and leave the screen as it was.
            if (ev.isConsumed()) {
                List<ScannedFile> list = ev.getItems();
                int adultCount = 0;
                int financeCount = 0;
                int securityCount = 0;
                // Items with a null category or any other category are not counted. Example: two
                // adult, one malicious and one null item give adultCount 2, financeCount 0,
                // securityCount 1 and riskCount 3.
                for (ScannedFile f : list) {
                    if (f.getCategory() != null) {
                        if (f.getCategory() == WebCategory.Adult_Content) {
                            adultCount ++;
                        } else if (f.getCategory() == WebCategory.Finance_Related) {
                            financeCount ++;
                        } else if (f.getCategory() == WebCategory.Malicious) {
                            securityCount ++;
                        }
                    }
                }
                final int riskCount = adultCount + financeCount + securityCount;
                if (riskCount > 0) {
                    this.riskColor = this.getActivity().getResources().getColor(R.color.colorRiskYellow);
                    this.applyRiskColor();
                    this.clearAllButton.setBackgroundDrawable(this.getActivity().getResources().getDrawable(R.drawable.yellow_button_selector));
                    // Emptying first keeps repeated results from stacking duplicate sections.
                    this.riskContainer.removeAllViews();
                    if (adultCount > 0) {
                        this.riskContainer.addView((View)this.adultLayout);
                        this.adultContainer.setVisibility(View.VISIBLE);
                        // Old rows are cleared only for categories that have items; empty
                        // categories just hide their list.
                        this.adultContainer.removeAllViews();
                    } else {
                        this.adultContainer.setVisibility(View.GONE);
                    }
                    if (financeCount > 0) {
                        this.riskContainer.addView((View)this.financeLayout);
                        this.financeLayout.setVisibility(View.VISIBLE);
                        this.financeContainer.setVisibility(View.VISIBLE);
                        this.financeContainer.removeAllViews();
                    } else {
                        this.financeContainer.setVisibility(View.GONE);
                    }
                    if (securityCount > 0) {
                        this.riskContainer.addView((View)this.securityLayout);
                        this.securityContainer.setVisibility(View.VISIBLE);
                        this.securityContainer.removeAllViews();
                    } else {
                        this.securityContainer.setVisibility(View.GONE);
                    }
                    this.bottomLayout.setVisibility(View.VISIBLE);
                    // A row is inflated for every item, but it is attached only to its category's
                    // list; items with a null or other category get a row that is never added.
                    for (ScannedFile f2 : list) {
                        // Each entry gets its own row, in its category's list.
                        View view = this.inflater.inflate(R.layout.row_browserhistory_item, null);
                        ImageView icon = (ImageView)view.findViewById(R.id.iv_weblogo);
                        CustomTextView urlTextView = (CustomTextView)view.findViewById(R.id.tv_weburl);
                        ((ImageView)view.findViewById(R.id.iv_cancel)).setOnClickListener((View.OnClickListener)new RemoveItemClickListener(this));
                        urlTextView.setText(f2.getPath());
                        // The icon is decoded from getSignatureBytes when those bytes exist;
                        // otherwise the app logo is used.
                        icon.setImageBitmap(f2.getSignatureBytes() != null ? BitmapFactory.decodeByteArray(f2.getSignatureBytes(), 0, f2.getSignatureBytes().length) : BitmapFactory.decodeResource(this.getResources(), R.drawable.app_logo));
                        if (f2.getCategory() != null) {
                            if (f2.getCategory() == WebCategory.Adult_Content) { if (adultCount > 0) {
                                this.adultContainer.addView(view);
                            }
                            } else if (f2.getCategory() == WebCategory.Malicious) { if (securityCount > 0) {
                                this.securityContainer.addView(view);
                            }
                            } else if (f2.getCategory() == WebCategory.Finance_Related) {
                                this.financeContainer.addView(view);
                            }
                        }
                    }
                } else {
                    // No risky items: the theme turns blue, the list slides out, RateUsCallback
                    // adds rate-us cards once the slide ends, the bottom bar hides, and the
                    // activity result is marked ok.
                    this.riskColor = this.getActivity().getResources().getColor(R.color.colorSafeBlue);
                    this.applyRiskColor();
                    this.clearAllButton.setBackgroundDrawable(this.getActivity().getResources().getDrawable(R.drawable.blue_button_selector));
                    if (this.inflater != null) {
                        this.riskContainer.slideOut(new RateUsCallback(this));
                    }
                    this.bottomLayout.setVisibility(View.GONE);
                    ((ActivityMain)this.getActivity()).setResultOk(1);
                }
                // Labels are set only for nonzero counts, which matches the sections added to
                // riskContainer above.
                if (adultCount > 0) {
                    this.adultCountText.setText(String.format(this.getString(R.string.adult_no), new Object[]{adultCount}));
                }
                if (financeCount > 0) {
                    this.financeCountText.setText(String.format(this.getString(R.string.finance_no), new Object[]{financeCount}));
                }
                if (securityCount > 0) {
                    this.securityCountText.setText(String.format(this.getString(R.string.security_no), new Object[]{securityCount}));
                }
                // The span doubles only the first character of the formatted text; if that text
                // begins with the count, a count of 12 enlarges only the 1.
                SpannableString string = new SpannableString(String.format(this.getString(R.string.sensitive_website), new Object[]{riskCount}));
                string.setSpan(new RelativeSizeSpan(2.0f), 0, 1, 0);
                this.scoreText.setText(string);
            }
        }
        catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Applies riskColor to the header and the ActivityMain toolbar. On API 21 and up, where
     * Window.setStatusBarColor exists, it also colors the status bar. It needs headerLayout from
     * onCreateView and the activity field from onCreate.
     */
    private void applyRiskColor() {
        this.headerLayout.setBackgroundColor(this.riskColor);
        ((ActivityMain)this.getActivity()).setToolbarColor(this.riskColor);
        if (Build.VERSION.SDK_INT >= 21) {
            this.activity.getWindow().setStatusBarColor(this.riskColor);
        }
    }

    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 100, from the usage access dialog opened in onCreate, is handled here;
        // it marks the screen's result ok.
        if (requestCode == 100) {
            CommonUtils.checkOverlayPermission();
            ((ActivityMain)this.getActivity()).setResultOk(1);
        }
    }
}
