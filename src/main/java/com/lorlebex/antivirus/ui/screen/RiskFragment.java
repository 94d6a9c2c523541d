/*
 * Shows the device's risk screen. It loads detected risks in four levels from the app's antivirus
 * manager and scores the device as 100 minus the priorities of alive level 1 risks. It then
 * animates the score bar and header colour and shows either the risk state or the safe state, and
 * both lead to a card list built by buildCards. Resolving turns each risk into ScanItem actions
 * that open Chrome's history, launch the system uninstaller or submit a clean task to TaskManager.
 * Results return through onActivityResult and EventBus main-thread events, which mark risks
 * resolved and send the broadcasts the lazily registered ActionResolveReceiver listens for.
 * onCreate must set mainActivity before onCreateView uses it, EventBus registration spans onStart
 * to onStop, and the receiver is unregistered in onDestroy.
 */
package com.lorlebex.antivirus.ui.screen;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.AntivirusDatabase;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.data.ItemState;
import com.lorlebex.antivirus.data.ScanItem;
import com.lorlebex.antivirus.data.ScannedApp;
import com.lorlebex.antivirus.data.ScannedFile;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.clean.CleanEvent;
import com.lorlebex.antivirus.task.clean.CleanTask;
import com.lorlebex.antivirus.task.clean.ResidualCleanTask;
import com.lorlebex.antivirus.task.clean.CleanTaskEvent;
import com.lorlebex.antivirus.task.version.VersionCheckEvent;
import com.lorlebex.antivirus.task.version.VersionCheckTask;
import com.lorlebex.antivirus.ui.common.CustomProgressBar;
import com.lorlebex.antivirus.ui.common.CustomScrollView;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.common.ScrollCallback;
import com.lorlebex.antivirus.ui.history.AvTestCard;
import com.lorlebex.antivirus.ui.history.BaseCard;
import com.lorlebex.antivirus.ui.history.CardHolder;
import com.lorlebex.antivirus.ui.history.CardItem;
import com.lorlebex.antivirus.ui.history.FeatureCard;
import com.lorlebex.antivirus.ui.history.FeatureType;
import com.lorlebex.antivirus.ui.history.HistoryCard;
import com.lorlebex.antivirus.ui.history.IllustrationCard;
import com.lorlebex.antivirus.ui.history.LevelFourRiskCard;
import com.lorlebex.antivirus.ui.history.LevelThreeRiskCard;
import com.lorlebex.antivirus.ui.history.RateUsAltPopup;
import com.lorlebex.antivirus.ui.history.RateUsCard;
import com.lorlebex.antivirus.ui.history.RiskCard;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Final screen fragment reported under AppScreen.RiskScreen; it overrides BaseScreen's
 * onBackPressed to collapse the sliding panel before leaving.
 */
public final class RiskFragment extends BaseScreen {
	
	/**
	 * Request code 3 asks onActivityResult to refresh the risks, and it is also the base of the
	 * per-card range 300 to 300 plus riskCards.size(); for example, code 302 selects riskCards
	 * entry 2.
	 */
	static int cardRequestBase = 3;
	SlidingUpPanelLayout slidingLayout;
	/**
	 * Kept current by the panel slide listener and read by onBackPressed to decide between
	 * collapsing the panel and finishing the activity.
	 */
	PanelState panelState; 
	LinearLayout headerLayout;
	View rootView;
	CustomScrollView scrollBody;
	RiskViewContainer riskContainer;
	CustomProgressBar scoreBar;
	CustomTextView btnResolveAll;
	private CustomTextView btnAppManager;  
	/**
	 * Activity that hosts risks screen
	 */
	ActivityMain mainActivity;
	/**
	 * Ad menu item
	 */
	MenuItem adMenuItem;
	/**
	 * Current header color
	 */
	int headerColor;
	/**
	 * Cards that follow the fragment's start/stop
	 */
	private List<BaseCard> cards;
	
	/**
	 * Request codes 1, 2, 4 and 5 stay clear of cardRequestBase (3); collectActions also stores
	 * them as each ScanItem's position.
	 */
	int requestUninstall = 1;
	int requestBrowserHistory = 2;
	int requestJunkFile = 4;
	int requestResidualFile = 5;
	List<ScannedApp> pendingApps = new ArrayList<ScannedApp>();
	private boolean flagA = false;
	private boolean flagD = false;
	/**
	 * Receives broadcast when item is removed
	 */
	ActionResolveReceiver removalReceiver = null;
	/*
	 * Actions still waiting to be resolved
	 */
	List<ScanItem> pendingActions = new ArrayList<ScanItem>();
	/**
	 * Once set, the residual (flagE) and junk (flagF) completion events are acted on only once for
	 * the life of this fragment instance.
	 */
	private boolean flagE = false;
	private boolean flagF = false;
	/**
	 * Keep track of dynamically added cards
	 */
	List<RiskCard> riskCards = new ArrayList<RiskCard>();

	/**
	 * Filled by refreshRisks; each list keeps its previous value, possibly null, if its query
	 * throws. Level 1 drives the score and resolve-all, while levels 3 and 4 become cards.
	 */
	List<RiskItem> level1Risks;
	List<RiskItem> level2Risks;
	List<RiskItem> level3Risks;
	List<RiskItem> level4Risks;
	LayoutInflater layoutInflater;
	/**
	 * Sorts the level 3 and level 4 lists in place before their cards are created, so the cards
	 * appear in comparator order.
	 */
	Comparator<RiskItem> riskComparator = new RiskComparator(this);

	@Override
	public final String getScreenName() {
		return AppScreen.RiskScreen.title;
	}
	
	int requestOffset = 110;
	List<Object> items;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// onCreateView and every later method dereference mainActivity, so it is captured here
		// before any view is built.
		mainActivity = (ActivityMain) getActivity();
		// Starts with the safe blue colour; onCreateView applies it to the toolbar before any
		// score is known.
		headerColor = getActivity().getResources().getColor(R.color.colorSafeBlue);

        items = new ArrayList<Object>();


        // On MIUI the permission dialog is offered on every create while the
        // MIUI_AUTO_START_PERMISSION preference reads false, and the dialog receives that same
        // key.
        if (CommonUtils.isMiui() && !Prefs.getBoolean2("MIUI_AUTO_START_PERMISSION", false)) {
            CommonUtils.showPermissionDialog(mainActivity, "MIUI_AUTO_START_PERMISSION");
        }

		// Needed for onPrepareOptionsMenu to be called, which is where the ad menu item is
		// captured.
		setHasOptionsMenu(true);
	}

    boolean flagV = false;

    ImageView shieldIcon = null;
    ImageView diamondIcon = null;

    boolean flagY = false;
   	boolean flagFlagA = false;
   	boolean flagC = false;
   	boolean flagB = false;
   	boolean flagG = false;
   	boolean flagH = false;

	@Override
	public final View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, Bundle savedInstanceState) {
		// Stored so onActivityResult can later call refreshRisks without a fresh inflater.
		this.layoutInflater = inflater;
		
		// The toolbar belongs to the host activity's layout, not to this fragment's view, so it is
		// looked up through mainActivity.
		Toolbar toolbar = (Toolbar)mainActivity.findViewById(R.id.toolbar);
		toolbar.setVisibility(View.VISIBLE);

        rootView = inflater.inflate(R.layout.fragment_risk, container, false);

		slidingLayout = (SlidingUpPanelLayout) rootView.findViewById(R.id.sliding_layout);
		// A zero panel height keeps the sliding panel hidden, and panelState starts as COLLAPSED
		// to match.
		slidingLayout.setPanelHeight(0);
		panelState = PanelState.COLLAPSED;
		headerLayout = (LinearLayout) rootView.findViewById(R.id.ll_header);

		rootView.post(new Runnable() {

			@Override
			public void run() {
			}
		});

		slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.PanelSlideListener() {
			
			@Override
			public void onPanelSlide(View panel, float slideOffset) {
			}

			@Override
			public void onPanelStateChanged(View panel,
					PanelState previousState, PanelState newState) {
				// Keeps panelState in step with the panel so onBackPressed sees the real state.
				panelState = newState;
			}
		});

		scrollBody = (CustomScrollView) rootView.findViewById(R.id.sv_body);
		scrollBody.setOverScrollMode(View.OVER_SCROLL_NEVER);
		scrollBody.setScrollListener(new ScrollCallback() {

			@Override
			public void onScroll(CustomScrollView scrollView) {
			}
		});

		riskContainer = (RiskViewContainer) rootView.findViewById(R.id.ll_body);
		scoreBar = ((CustomProgressBar) rootView.findViewById(R.id.cpb_score));
		
		btnResolveAll = (CustomTextView) rootView.findViewById(R.id.btn_resolve_all);
		// The label is upper-cased with the device's default locale.
		btnResolveAll.setText(getString(R.string.resolve_all).toUpperCase(
                Locale.getDefault()));
		btnResolveAll.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Spinners replace the alive level 1 risk views before any action runs, so the
				// user sees progress straight away.
				showResolvingProgress();
				// The receiver is registered only on the first click; later clicks reuse it, and
				// onDestroy unregisters it.
				if (removalReceiver == null) {
					registerRemovalReceiver();
				}
				// Cleared so actions left over from an earlier click or card are not started
				// again.
				pendingActions.clear();
				// Only alive level 1 risks are collected. The button is made visible only by
				// showRiskState, which runs only after level1Risks was loaded with at least one
				// alive item.
				for (RiskItem risk : level1Risks) {
					if (risk.getState() == ItemState.ALIVE) {
						collectActions(risk);
					}
				}
				if (!pendingActions.isEmpty()) {
					// Only the first collected action starts here; resolveAction removes it from
					// the list and leaves the rest pending.
					resolveAction(pendingActions.get(0));
				}
			}
		});
		
		btnAppManager = (CustomTextView) rootView.findViewById(R.id.btn_app_manager);
		// Kept invisible here, and the safe state hides it completely with GONE.
		btnAppManager.setVisibility(View.INVISIBLE);
		btnAppManager.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
			}
		});
		
		((ActivityMain)getActivity()).setToolbarColor(headerColor);

		// immediate is true on first display, so an initial safe state shows 100 straight away
		// without the count-up animation.
		refreshRisks(inflater, true);
		/**
		 * Check for a new version
		 */
		VersionCheckEvent event = new VersionCheckEvent("VersionCheckEvent");
        // The version check runs on TaskManager; its VersionCheckEvent reaches
        // onEventMainThread(VersionCheckEvent) only while EventBus registration from onStart is
        // active.
        VersionCheckTask checkTask = new VersionCheckTask(event, getActivity().getApplicationContext());
        TaskManager.getInstance().submit(checkTask);
		
		return rootView;
	}
	
	/**
	 * Retrieves detected risks and shows either the risk state or the safe state.
	 * When immediate is set or the stored score is 100, the safe state is shown without the score animation.
	 */
	final void refreshRisks(LayoutInflater inflater, final boolean immediate) {
		// The four levels are fetched in order; if one query throws, the exception is dropped and
		// that list and any later ones keep their previous values.
		try {
			level1Risks = AntivirusApp.getAvManager().getRisksByLevel(1);
			Log.e("AV","risk 1 list = " + level1Risks.size());
			level2Risks = AntivirusApp.getAvManager().getRisksByLevel(2);
			Log.e("AV","risk 2 list = " + level2Risks.size());
			level3Risks = AntivirusApp.getAvManager().getRisksByLevel(3);
			Log.e("AV","risk 3 list = " + level3Risks.size());
			level4Risks = AntivirusApp.getAvManager().getRisksByLevel(4);
			Log.e("AV","risk 4 list = " + level4Risks.size());
		} catch (Exception e) {
			e.getMessage();
		}
		layoutInflater = inflater;

		if (mainActivity == null) {
			mainActivity = (ActivityMain) getActivity();
		}

		// flag stays true unless some level 1 risk is ALIVE. For example, two level 1 risks that
		// are both resolved leave it true, which selects the safe state.
		boolean flag = true;
		if (level1Risks != null) {
			for (RiskItem dangerousApp : level1Risks) {
				if (dangerousApp.getState() == ItemState.ALIVE) {
					flag = false;
					break;
				}
			}
		} 
		
		if (level2Risks != null) {
			for (RiskItem dangerousApp : level2Risks) {
				if (dangerousApp.getState() == ItemState.ALIVE) {
					break;
				}
			}
		}

        for (RiskItem app : AntivirusApp.getAvManager().getRisksByLevel(2)) {
            app.getState().name();
        }

		if (mainActivity != null) {
			
			// The risk state needs a loaded, non-empty level 1 list with at least one alive risk;
			// anything else, including a null list, falls to the safe state.
			if (level1Risks != null && level1Risks.size() > 0 && flag == false) {
				showRiskState(inflater);
			} else {
				// The safe state touches resources and views, so it runs only while the fragment
				// is attached.
				if (isAdded()) {
					// safe state
					btnResolveAll.setVisibility(View.GONE);
					btnAppManager.setVisibility(View.GONE);

					Handler hd = new Handler();
					hd.postDelayed(new Runnable() {

						@Override
						public void run() {
						}
					}, 500);

                    /**
					 * Animate the score from the previous value up to 100
					 */
					final int prevScore = Prefs.getInt2("user_score", 0);
					
					int score = 100;
					// 100 is stored before any animation, so the next refresh starts from 100 and
					// skips the count-up.
					Prefs.setInt("user_score", score);
					/**
					 * Change state text
					 */
					mainActivity.setToolbarTitle(
							mainActivity.getResources().
							getString(R.string.health_healthy));
					
					// The starting header colour blends red and yellow by prevScore / 100; a
					// stored 50 gives a ratio of 0.5.
					int c = CommonUtils.blendColors(
							mainActivity.getResources().getColor(R.color.colorDangerRed),
							 mainActivity.getResources().getColor(R.color.colorRiskYellow),
							 (float)prevScore / 100);
					headerColor = c;
					applyHeaderColor();

					scoreBar.animateProgress(prevScore);
					scoreBar.setScoreText(prevScore);
					// The count-up runs only when not immediate and the stored score was below
					// 100. Over 2000 ms it moves, for example, from 65 to 100, and only then shows
					// the diamond, turns the header blue and builds the cards.
					if (!immediate && prevScore != 100) {
						if (prevScore < score) {
							CommonUtils.animateInt(prevScore, score,
									2000,
									new ValueAnimator.AnimatorUpdateListener() {
										
										@Override
										public void onAnimationUpdate(ValueAnimator animation) {
											setScore((Integer) animation.getAnimatedValue());
										}
									}, new AnimatorListenerAdapter() {
										
										@Override
										public void onAnimationEnd(Animator animation) {
											
                                            // This runs at the end of the count-up, so the
                                            // diamond, the blue header and the card list appear
                                            // only after the score reaches 100.
                                            showDiamondAnimation();
											
											headerColor = mainActivity.getResources().getColor(R.color.colorSafeBlue);
				                            applyHeaderColor();
				                            
				                            buildCards();
										}
									});
						}
					} else {
						// Immediate path: the same end state as the animation's end, reached
						// without the count-up.
						headerColor = mainActivity.getResources().getColor(R.color.colorSafeBlue);
                        applyHeaderColor();
						setScore(score);
						scoreBar.animateProgress(score);
						scoreBar.refresh();
                        scoreBar.completeProgress(score);
                        showDiamondAnimation();
						buildCards();
					}
							
				} 
			}
		}
		
	}

	private void showRiskState(final LayoutInflater inflater) {
		btnResolveAll.setVisibility(View.VISIBLE);

		// The panel stays hidden in the risk state as well.
		slidingLayout.setPanelHeight(0);
		if (isAdded()) {
			// risk state
			// get previous score if previous scan was performed
			final int prevScore = Prefs.getInt2("user_score", 0);
			
			// subtract calculated penalty from 100
			int calculatedScore = 100;
			// Penalty loop: each alive level 1 risk subtracts its priority from 100. For example,
			// priorities 20 and 15 give 65.
			for (RiskItem app : level1Risks) {

				if (app.getState() == ItemState.ALIVE) {
					calculatedScore -= app.getPriority();
					Prefs.setInt("user_score", calculatedScore);
				}
			}

			// The final score is stored here and becomes prevScore on the next refresh, which
			// decides whether the score animates.
			Prefs.setInt("user_score", calculatedScore);

			// Title bands: below 69 is in danger, 69 to 88 is unhealthy, and 89 and up is
			// optimizable. The example score of 65 reads in danger.
			if (calculatedScore < 69) {
				mainActivity.setToolbarTitle(
						mainActivity.getResources().
						getString(R.string.health_in_danger));
			} else if (calculatedScore >= 69 && calculatedScore < 89) {
				mainActivity.setToolbarTitle(
						mainActivity.getResources().
						getString(R.string.health_unhealthy));
			} else if (calculatedScore >= 89) {
				mainActivity.setToolbarTitle(
						mainActivity.getResources().
						getString(R.string.health_optimizable));
			}
			// The header first takes the previous score's colour; it moves to the new score's
			// colour only after the animation, or at once when the scores match.
			int c = CommonUtils.blendColors(
					mainActivity.getResources().getColor(R.color.colorDangerRed),
					 mainActivity.getResources().getColor(R.color.colorRiskYellow),
					 (float)prevScore / 100);
			headerColor = c;
			applyHeaderColor();

			scoreBar.animateProgress(prevScore);
			scoreBar.setScoreText(prevScore);

			// The diamond counter belongs to the safe state and is hidden here;
			// showDiamondAnimation makes it visible again.
			LinearLayout diamondContainer = (LinearLayout) scoreBar.findViewById(R.id.ll_diamond);
			if (diamondContainer != null) {
				diamondContainer.setVisibility(View.INVISIBLE);
			}

			// When the score is unchanged, the bar, colour and card listener are set directly.
			// Otherwise the bar animates from prevScore to calculatedScore, and call() finishes
			// the same work.
			if (prevScore == calculatedScore) {
				c = CommonUtils.blendColors(
						mainActivity.getResources().getColor(R.color.colorDangerRed),
						mainActivity.getResources().getColor(R.color.colorRiskYellow),
						(float)calculatedScore / 100);
				headerColor = c;
				applyHeaderColor();

				scoreBar.animateProgress(calculatedScore);
				scoreBar.refresh();

				setScore(calculatedScore);
				addRiskCards(inflater);
				
			} else {
				final int finalScore = calculatedScore;
				scoreBar.animateProgress(prevScore, calculatedScore,
						new CustomProgressBar.AnimationEndListener() {

							@Override
							public void onValueChanged(int value) {
								setScore(value);
							}

							@Override
							public void onProgress(int startValue, int endValue,
									float progress) {
								// Linear interpolation of the shown number; going from 100 to 65
								// at progress 0.5 shows 100 + (65 - 100) * 0.5 = 82 after the int
								// cast.
								setScore((int) (startValue + (endValue - startValue) * progress));
							}

							@Override
							public void call() {
								// The header colour is computed once from the final score at the
								// end of the animation, not on each frame.
								headerColor = CommonUtils.blendColors(
										mainActivity.getResources().getColor(R.color.colorDangerRed),
										 mainActivity.getResources().getColor(R.color.colorRiskYellow),
										 (float)finalScore / 100);

								btnResolveAll.setVisibility(View.VISIBLE);
								btnResolveAll.setTextColor(Color.WHITE);

                                applyHeaderColor();

								scoreBar.animateProgress(finalScore);
								scoreBar.refresh();

								// The card listener is installed only after the score animation
								// has finished.
								addRiskCards(inflater);
							}
						});
			}
		}
	}

    /**
     * Installs no cards itself: it registers a listener so that each time riskContainer reports a
     * card added to its view, buildCards rebuilds the body.
     */
    protected final void addRiskCards(final LayoutInflater inflater) {
        riskContainer.setCardAddedListener(new RiskViewContainer.CardAddedListener() {

            @Override
            public void addedToView(View newCard) {
                buildCards();
            }

            @Override
            public void addingToView(int currentCardCount) {
            }
        });
    }

	/**
	 * Sorts level3Risks in place with riskComparator, then creates one card for each alive risk
	 * while the fragment is attached.
	 */
	private void addLevel3Cards() {
		/**
		 * Add level 3 risks 
		 */
		Collections.sort(level3Risks, riskComparator);

		for (final RiskItem level3Risk : level3Risks) {
			if (isAdded() && level3Risk.getState() == ItemState.ALIVE) {
				RiskCard card = new LevelThreeRiskCard(mainActivity);
				riskCards.add(card);

				// The card has just been appended, so indexOf returns its position. riskCards is
				// not cleared by buildCards, so the indexes keep growing across rebuilds;
				// onActivityResult maps request code 300 plus this index back to the card.
				card.index = riskCards.indexOf(card);

				card.init(R.layout.card_level_3_risk, 
						new View.OnClickListener() {
							
					@Override
					public void onClick(View view) {
						// The card's button resolves only this risk: it collects that risk's
						// actions and starts the first one.
						pendingActions.clear();
						collectActions(level3Risk);
						if (!pendingActions.isEmpty()) {
							resolveAction(pendingActions.get(0));
						}
					}
				}, new View.OnClickListener() {

					@Override
					public void onClick(View view) {
					}
				}, level3Risk);
				
				addCard(card);
			}
		}
	}

	/**
	 * Same as the level 3 cards, using the level 4 layout; both of its click listeners do nothing.
	 */
	private void addLevel4Cards() {
		/**
		 * Add level 4 risks
		 */
		Collections.sort(level4Risks, riskComparator);
		for (final RiskItem level4Risk : level4Risks) {
			if (isAdded() && level4Risk.getState() == ItemState.ALIVE) {
				final RiskCard card = new LevelFourRiskCard(mainActivity);
				riskCards.add(card);
				card.index = riskCards.indexOf(card);
				
				card.init(R.layout.card_fourth_level_risk,
						new View.OnClickListener() {

							@Override
							public void onClick(View view) {
							}
						}, new View.OnClickListener() {
							
							@Override
							public void onClick(View view) {
							}
						}, level4Risk);
				
				addCard(card);
			}
		}
	}

	/**
	 * Every card added through here joins the container with a 500 ms delay via addWithDelay.
	 */
	private void addCard(RiskCard card) {
		View view = card.getView();
		riskContainer.addWithDelay(view, 500, false);
	}
	
	/**
	 * The old text is cleared before the new score is written, for both animated and direct
	 * updates.
	 */
	final void setScore(int score) {
		scoreBar.clearScoreText();
		scoreBar.setScoreText(score);
	}

	/**
	 * Resolves a pending action: opens the browser history, uninstalls the app or starts a cleanup task.
	 */
	final void resolveAction(ScanItem action) {
		if (action.getType() == RiskType.BrowserHistory) {
			if (Build.VERSION.SDK_INT < 21) {
				// Below API 21 the history page is opened through Chrome's own launch intent;
				// getLaunchIntentForPackage returns null when Chrome is not installed, and then
				// nothing is opened.
				Intent launchIntent = getActivity().getPackageManager()
						.getLaunchIntentForPackage("com.android.chrome");
				if (launchIntent != null) {
					launchIntent.setData(Uri.parse("chrome://history/"));
					startActivityForResult(launchIntent, requestBrowserHistory);
				}
			} else {
				// From API 21 an explicit Chrome component opens the history page, and a missing
				// activity is caught and only logged.
				Intent historyIntent = new Intent(Intent.ACTION_VIEW);
				historyIntent.setComponent(ComponentName.unflattenFromString(
						"com.android.chrome/com.google.android.apps.chrome.Main"));
				historyIntent.addCategory(Intent.CATEGORY_LAUNCHER);
				historyIntent.setData(Uri.parse("chrome://history/"));
				try {
					startActivityForResult(historyIntent, requestBrowserHistory);
				} catch (ActivityNotFoundException e) {
					Log.e("AV", "browser history activity not found");
				}
			}
		}
		// Virus and Payment actions both launch the system uninstaller for the action's app.
		if (action.getType() == RiskType.Virus) {
			uninstallApp(action.getApp());
		}
		if (action.getType() == RiskType.Payment) {
			uninstallApp(action.getApp());
		}
		// The junk clean runs on TaskManager and reports back as a CleanEvent in
		// onEventMainThread(CleanEvent).
		if (action.getType() == RiskType.JunkFile) {
			CleanEvent cleanEvent = new CleanEvent("CleanEvent");
			CleanTask cleanTask = new CleanTask(cleanEvent);
			TaskManager.getInstance().submit(cleanTask);
		}
		if (action.getType() == RiskType.ResidualFile) {
			// The residual clean targets the folder list stored under RESIDUAL_FOLDERS; completion
			// arrives as a CleanTaskEvent and clears that preference.
			String folders = Prefs.getString2("RESIDUAL_FOLDERS", "");
			CleanTaskEvent cleanEvent = new CleanTaskEvent("CleanResidualFilesEvent");
			cleanEvent.setActivity(mainActivity);
			cleanEvent.setResidualPaths(folders);
			ResidualCleanTask cleanTask = new ResidualCleanTask(cleanEvent);
			TaskManager.getInstance().submit(cleanTask);
		}
		// The action is removed whatever its type, and whether or not an activity was actually
		// launched.
		pendingActions.remove(action);
	}

	/**
	 * Adds the actions needed to resolve the given risk to the pending actions.
	 */
	private void collectActions(RiskItem risk) {
		// Each action's position is the matching request code constant. Browser history, junk and
		// residual risks add one action each, and the ScanItem creation for browser history is
		// wrapped so a failure there adds no action.
		if (risk.getType() == RiskType.BrowserHistory) {
			try {
				ScanItem action = new ScanItem(risk.getType());
				action.setPosition(requestBrowserHistory);
				pendingActions.add(action);
			} catch (Exception e) {
			}
		}
		if (risk.getType() == RiskType.Virus) {
			// One uninstall action is added per app returned for the argument 8; an empty result
			// adds nothing, and the click then starts nothing.
			for (ScannedApp app : AntivirusApp.getAvManager().getDangerousApps(8)) {
				ScanItem action = new ScanItem(risk.getType());
				action.setPosition(requestUninstall);
				action.setApp(app);
				pendingActions.add(action);
			}
		}
		if (risk.getType() == RiskType.Payment) {
			// Payment risks likewise get one uninstall action per payment app.
			for (ScannedApp app : AntivirusApp.getAvManager().getPaymentApps()) {
				ScanItem action = new ScanItem(risk.getType());
				action.setPosition(requestUninstall);
				action.setApp(app);
				pendingActions.add(action);
			}
		}
		if (risk.getType() == RiskType.JunkFile) {
			ScanItem action = new ScanItem(risk.getType());
			action.setPosition(requestJunkFile);
			pendingActions.add(action);
		}
		if (risk.getType() == RiskType.ResidualFile) {
			ScanItem action = new ScanItem(risk.getType());
			action.setPosition(requestResidualFile);
			pendingActions.add(action);
		}
	}

	/**
	 * Replaces the content of every alive level 1 risk view with a spinner.
	 */
	private void showResolvingProgress() {
		for (RiskItem risk : level1Risks) {
			try {
				if (isAdded() && risk.getState() == ItemState.ALIVE) {
					// Each risk's view is looked up by the ordinal of its risk type used as a view
					// id.
					RelativeLayout riskLayout = (RelativeLayout) riskContainer.findViewById(risk.getType().ordinal())
							.findViewById(R.id.ll_risk_container);
					ProgressBar progressBar = new ProgressBar(mainActivity);
					progressBar.setIndeterminateDrawable(mainActivity.getResources().getDrawable(R.drawable.progress_bar_circle));
					LinearLayout wrapper = new LinearLayout(mainActivity);
					LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
							LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
					params.gravity = Gravity.CENTER;
					wrapper.setLayoutParams(params);
					wrapper.setGravity(Gravity.CENTER);
					wrapper.addView(progressBar);
					// The risk's content is replaced by a centred indeterminate spinner.
					riskLayout.removeAllViews();
					riskLayout.addView(wrapper);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	private void registerRemovalReceiver() {
		// The filter covers the four actions that this class sends with sendBroadcast once a
		// removal or clean completes.
		removalReceiver = new ActionResolveReceiver(this, (byte) 0);
		IntentFilter removalFilter = new IntentFilter("COM.LORLEBEX.PACKAGE_REMOVED");
		removalFilter.addAction("COM.LORLEBEX.BROWSER_HISTORY_REMOVED");
		removalFilter.addAction("COM.LORLEBEX.JUNK_REMOVED");
		removalFilter.addAction("COM.LORLEBEX.RESIDUAL_REMOVED");
		// Registered on the activity rather than the fragment, which is why onDestroy unregisters
		// it through getActivity().
		getActivity().registerReceiver(removalReceiver, removalFilter);
	}

	/**
	 * Shows the last diamond count with a flip animation
	 */
	final void showDiamondAnimation() {

		LinearLayout diamondContainer = (LinearLayout) scoreBar.findViewById(R.id.ll_diamond);
		if (diamondContainer != null) {
			diamondContainer.setVisibility(View.VISIBLE);
		}
		
		final CustomTextView diamond = (CustomTextView) scoreBar.findViewById(R.id.tv_diamond);
		
		// The count shown is the long stored under pref_key_diamond_last_show, defaulting to 0.
		long diamondCount = Prefs.getLong2("pref_key_diamond_last_show", 0L);
		Log.e("AV", " last show " + diamondCount);
		diamond.setText("" + diamondCount + " ");
		
		// A full 360-degree flip around the X axis over 1000 ms, easing in and out.
		ObjectAnimator rotationAnimator = ObjectAnimator.ofFloat(
                diamond, "rotationX", 0.0f, 360f);
		rotationAnimator.setDuration(1000);
		rotationAnimator
				.setInterpolator(new AccelerateDecelerateInterpolator());
		rotationAnimator.start();
		
		// Added after start, the listener still fires when the animation ends and resets the
		// rotation to 0, which looks the same as 360.
		rotationAnimator.addListener(new AnimatorListenerAdapter() {
			
			@Override
			public void onAnimationEnd(Animator animation) {
				diamond.setRotationX(0f);
			}
		});
	}

	/**
	 * Rebuilds the cards shown in the body
	 */
	final void buildCards() {
        // The body is emptied and rebuilt on every call, so repeated calls do not stack duplicate
        // cards in the container.
        riskContainer.setBackgroundColor(getResources().getColor(R.color.colorGrayBackGround));
        riskContainer.removeAllViews();

        /**
		 * Place the body between the header and the resolve button
		 */
		ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
				ViewGroup.MarginLayoutParams.MATCH_PARENT, ViewGroup.MarginLayoutParams.MATCH_PARENT);
		params.setMargins(0, 0, 0, 0);
		RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(params);
		// The scroll body is placed below the header and above the resolve button.
		lp.addRule(RelativeLayout.BELOW, headerLayout.getId());
		lp.addRule(RelativeLayout.ABOVE, btnResolveAll.getId());
		scrollBody.setLayoutParams(lp);

		// The card list is reused and cleared rather than replaced, so onStart and onStop always
		// iterate the current set.
		if (cards == null) {
			cards = new ArrayList<BaseCard>();
		} else {
			cards.clear();
		}

		/**
		 * Backup feature card
		 */
		FeatureCard backupCard =  new FeatureCard(FeatureType.Backup, mainActivity);
		backupCard.init(R.layout.card_feature_backup2, new View.OnClickListener() {
			
			@Override
			public void onClick(View appBackupBtn) {
				
			}
		}, null, null);

		FeatureCard locateCard =  new FeatureCard(FeatureType.Locate, mainActivity);
		locateCard.init(R.layout.card_feature_locate2, new View.OnClickListener() {
			
			@Override
			public void onClick(View locateBtn) {
			}
			
		}, null, null);
		
		FeatureCard wifiCard =  new FeatureCard(FeatureType.Wifi, mainActivity);
		wifiCard.init(R.layout.card_feature_wifi2, new View.OnClickListener() {
			
			@Override
			public void onClick(View wifiBtn) {
				
			}
		}, null, null);

		List<CardItem> subCards = new ArrayList<CardItem>();
		subCards.add(backupCard);
		subCards.add(locateCard);
		subCards.add(wifiCard);
		
		// The holder groups the three feature cards, and each feature card reports to it through
		// setListener.
		CardHolder holder = new CardHolder(mainActivity, subCards);
		holder.init(R.layout.card_three_cards_holder, null, null, subCards);
		
		backupCard.setListener(holder);
		locateCard.setListener(holder);
        wifiCard.setListener(holder);
        addCard(holder);

		// Risk cards go after the feature holder and before the rate-us cards, so they appear in
		// that position.
		addLevel3Cards();
		addLevel4Cards();

        RateUsCard rateUsCard = new RateUsCard(mainActivity);
        rateUsCard.init(R.layout.row_rate_us_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null, null);
        addCard(rateUsCard);

        RateUsAltPopup rateUsAltPopup = new RateUsAltPopup(mainActivity);
        rateUsAltPopup.init(R.layout.row_rate_us_item, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null, null);
        addCard(rateUsAltPopup);

		// rowCards is the same list as cards; only the history card is added to it, so only the
		// history card receives onStart and onStop.
		List<BaseCard> rowCards = cards;

        HistoryCard historyCard = new HistoryCard(mainActivity, scrollBody);
        historyCard.init(R.layout.card_action_history_aggregation, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        }, null, null);

        // The history, illustration and AV-test cards are added directly with the same 500 ms
        // delay that addCard uses.
        riskContainer.addWithDelay(historyCard.getView(), 500, false);
        rowCards.add(historyCard);

        IllustrationCard illustrationCard = new IllustrationCard(mainActivity);
		illustrationCard.init(R.layout.card_app_info_illustration, null, null, null);
        riskContainer.addWithDelay(illustrationCard.getView(), 500, false);

            AvTestCard avTestCard = new AvTestCard(mainActivity);
            avTestCard.init(R.layout.card_av_test, null, null, null);
        riskContainer.addWithDelay(avTestCard.getView(), 500, false);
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
	public final void onResume() {
		super.onResume();
	}

	@Override
	public final void onStart() {
		super.onStart();

		// Registering here pairs with the unregister in onStop, so task events are handled only
		// while the fragment is started.
		EventBus.getDefault().register(this);
        if (cards != null) {
            for (BaseCard card : cards) {
                card.onStart();
            }
        }
	}

	public final void onEventMainThread(VersionCheckEvent event) {

	}

    /**
     * EXTRA_RETURN_RESULT makes the uninstaller return a result code, which onActivityResult
     * receives under requestUninstall.
     */
    private void uninstallApp(ScannedApp app) {
        String packageName = app.getPackageName();

        Intent intent = new Intent(Intent.ACTION_UNINSTALL_PACKAGE);
        intent.setData(Uri.parse("package:" + packageName));
        intent.putExtra(Intent.EXTRA_RETURN_RESULT, true);

        startActivityForResult(intent, requestUninstall);
    }

    @Override
	public final void onStop() {
       // Unregistered before the cards stop, which reverses the order used in onStart.
       EventBus.getDefault().unregister(this);
        if (cards != null) {
            for (BaseCard card : cards) {
                card.onStop();
            }
        }
		super.onStop();
	}

    /*
     * Receive residual files clean result
     */
    public final void onEventMainThread(CleanTaskEvent event) {
        // The non-short-circuit & still calls isConsumed() every time. The first consumed event
        // resolves the residual risk, clears the stored folders and broadcasts RESIDUAL_REMOVED.
        if (!flagE & event.isConsumed()) {

            AntivirusApp.getAvManager().resolveRisk(RiskType.ResidualFile);
            Prefs.setString("RESIDUAL_FOLDERS", "");

            Intent removalIntent = new Intent("COM.LORLEBEX.RESIDUAL_REMOVED");
            AntivirusApp.getAppContext().sendBroadcast(removalIntent);

            flagE = true;
        }
    }

    /*
     * Receive junk clean result
     */
    public final void onEventMainThread(CleanEvent event) {
        // The first consumed junk event resolves the junk risk and broadcasts JUNK_REMOVED; flagF
        // makes later events do nothing.
        if (event.isConsumed()) {
            if (!flagF) {
                AntivirusApp.getAvManager().resolveRisk(RiskType.JunkFile);

                Intent removalIntent = new Intent("COM.LORLEBEX.JUNK_REMOVED");
                AntivirusApp.getAppContext().sendBroadcast(removalIntent);

                flagF = true;
            }
        }
    }

	@Override
	public final void onDestroy() {
        // Unregisters only if resolve-all ever registered the receiver; any exception is logged so
        // super.onDestroy still runs.
        try {
            if (removalReceiver != null) {
                getActivity().unregisterReceiver(removalReceiver);
            }
        } catch (Exception e) {
            Log.e("AV", "unregister receiver error");
        }

		super.onDestroy();
	}

	@Override
	public final void onActivityResult(int requestCode, int resultCode, Intent data) {
		Log.e("AV", "onActivityResult " + requestCode);
		
        // The uninstall result arrives here because uninstallApp starts the uninstaller with
        // requestUninstall and EXTRA_RETURN_RESULT.
        if (requestCode == requestUninstall) {
			// The removal broadcast is sent only when the uninstaller reports Activity.RESULT_OK.
			if (resultCode == Activity.RESULT_OK) {
				Intent removalIntent = new Intent("COM.LORLEBEX.PACKAGE_REMOVED");
                AntivirusApp.getAppContext().sendBroadcast(removalIntent);
            }
		} else if (requestCode == requestBrowserHistory) {
			// After the history page returns, Chrome's history is read again. The risk is resolved
			// only if the result is null or empty, but the removal broadcast is sent either way.
			AntivirusApp.getAvManager();
			List<ScannedFile> remaining = AntivirusDatabase.getBrowserBookmarks(mainActivity,
					Uri.parse("content://com.android.chrome.browser/history"));
			
			if (remaining == null || remaining.size() == 0) {
				AntivirusApp.getAvManager().resolveRisk(RiskType.BrowserHistory);
			}
			Intent removalIntent = new Intent("COM.LORLEBEX.BROWSER_HISTORY_REMOVED");
            AntivirusApp.getAppContext().sendBroadcast(removalIntent);
			
		} else if (requestCode == cardRequestBase) {
			if (resultCode == Activity.RESULT_OK) {
				int resultCode1 = data.getIntExtra("result_data", 0);

				
				refreshRisks(layoutInflater, false);
			}
		} else if (requestCode >= (cardRequestBase * 100) && requestCode <= (cardRequestBase * 100) + riskCards.size()) {
			
			if (resultCode == Activity.RESULT_OK) {
				
				int index = requestCode - (cardRequestBase * 100);
				
				if (riskCards.size() > 0) {
						
					RiskCard card = riskCards.get(index);
					card.onResolved();
				}
			}
		} else {
			Log.e("AV", "Unknown request code");
		}
	}

	/**
	 * The header colour is pushed to the toolbar, the header layout and, from Lollipop on, the
	 * status bar, so all three always match.
	 */
	final void applyHeaderColor() {
		mainActivity.setToolbarColor(headerColor);
		
		headerLayout.setBackgroundColor(headerColor);
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
			mainActivity.getWindow().setStatusBarColor(headerColor);
		}
	}
	
	@Override
	protected final void onBackPressed() {
		// Back collapses an expanded panel first; only a non-expanded panel finishes the host
		// activity.
		if (panelState == PanelState.EXPANDED) {
			slidingLayout.setPanelState(PanelState.COLLAPSED);
		} else if (getActivity() != null) {
			getActivity().finish();
		}
	}

	@Override
	public final void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// The ad item is looked up each time the menu is prepared, so the field always refers to
		// the current menu.
		adMenuItem = menu.findItem(R.id.action_ad);
	}

}
