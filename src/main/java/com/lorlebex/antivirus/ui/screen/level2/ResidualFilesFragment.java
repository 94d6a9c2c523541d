/*
 * Screen listing leftover folders on external storage, read from the semicolon-separated
 * RESIDUAL_FOLDERS preference, each with its size and a checkbox. refreshList builds one ticked
 * row per folder, FolderCheckListener keeps selectedFolders in step, and the delete button removes
 * checked folders from residualFolders and submits a background clean. While the screen is started
 * it listens on EventBus; a consumed CleanTaskEvent shows a blocking dialog and queues
 * ResidualCleanTask, which updates the stored risk and refreshes again. With no folders left the
 * body slides out and share cards follow, while three leaf images animate in random rounds.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.animation.TranslateAnimation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.RiskViewContainer;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;
import com.lorlebex.antivirus.utils.SizeFormatter;
import com.lorlebex.antivirus.task.clean.CleanTaskEvent;

import io.lanwa.antivirus.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Random;

public final class ResidualFilesFragment extends BaseScreen {

    /**
     * Three leaf images; each index pairs with the same index in leafAnimations and is what the
     * leaf listeners show and hide.
     */
    ImageView[] leafViews;
    /**
     * One TranslateAnimation per leaf, built once in onCreateView and reused every round. Each
     * round's setStartOffset and setAnimationListener replace the previous values.
     */
    TranslateAnimation[] leafAnimations;

    LinearLayout bottomBar;
    RiskViewContainer bodyView;
    CustomTextView summaryView;
    CustomTextView deleteButton;

    View rootView;
    /**
     * Folder paths relative to the external storage root. They are appended to it with no
     * separator, so each needs its own leading slash. This list, not the preference, is what
     * refreshList shows.
     */
    List<String> residualFolders;
    /**
     * Folders whose box is ticked. refreshList adds every listed folder, and FolderCheckListener
     * removes unticked ones.
     */
    List<String> selectedFolders;
    CustomTextView sizeView;
    CustomTextView titleView;
    LinearLayout riskContainer;
    LayoutInflater inflater;
    /**
     * rowView, titleView, sizeView and riskContainer are overwritten for each row, so after
     * refreshList they hold the last row's views.
     */
    View rowView;
    /**
     * Captured in onCreateView for the listeners, the progress dialog and the share cards.
     */
    Activity activity;

    @Override
    public final void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public final View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_residual_files, container, false);

        deleteButton = (CustomTextView) rootView.findViewById(R.id.btn_delete);
        bottomBar = (LinearLayout) rootView.findViewById(R.id.ll_bottom);
        bodyView = (RiskViewContainer) rootView.findViewById(R.id.ll_body);
        summaryView = (CustomTextView) rootView.findViewById(R.id.tv_tree);

        leafViews = new ImageView[3];

        leafViews[0] = (ImageView) rootView.findViewById(R.id.iv_leaf1);
        leafViews[1] = (ImageView) rootView.findViewById(R.id.iv_leaf2);
        leafViews[2] = (ImageView) rootView.findViewById(R.id.iv_leaf3);

        ((ActivityMain) getActivity()).setToolbarColor(getActivity().getResources().getColor(R.color.colorSafeBlue));
        activity = getActivity();
        selectedFolders = new ArrayList<>();
        // An empty pref still splits into one empty string, so empty entries are dropped to leave
        // none.
        residualFolders = new ArrayList<>(Arrays.asList(Prefs.getString2("RESIDUAL_FOLDERS", "").split(";")));
        residualFolders.removeAll(Arrays.asList(""));
        deleteButton.setText(getString(R.string.delete).toUpperCase(Locale.getDefault()));
        deleteButton.setOnClickListener(new CleanResidualClickListener(this));
        // Kept for refreshList, which inflates rows after onCreateView has returned.
        this.inflater = inflater;

        final LinearInterpolator linearInterpolator = new LinearInterpolator();
        final AccelerateDecelerateInterpolator acceleratingInterpolator = new AccelerateDecelerateInterpolator();
        final DecelerateInterpolator decelerationInterpolator = new DecelerateInterpolator();

        leafAnimations = new TranslateAnimation[3];

        // Deltas are in pixels: leaf 0 moves from (80, 80) to (240, 240) over 3000 ms, and the
        // other two take other paths over 3100 and 3800 ms.
        leafAnimations[0] = new TranslateAnimation(0 + 80, 240, 0 + 80, 240);  //fromX, toX, fromY, toY
        leafAnimations[0].setInterpolator(linearInterpolator);
        leafAnimations[0].setDuration(3000);

        leafAnimations[1] = new TranslateAnimation(0 + 60, 180, 0 + 70, 0 + 140);  //fromX, toX, fromY, toY
        leafAnimations[1].setInterpolator(linearInterpolator);
        leafAnimations[1].setDuration(3100);

        leafAnimations[2] = new TranslateAnimation(0 + 80, 360, 0 + 90, 180);  //fromX, toX, fromY, toY
        leafAnimations[2].setInterpolator(linearInterpolator);
        leafAnimations[2].setDuration(3800);

        // Starts the first random round; the restarting listeners keep it going afterwards.
        startLeafAnimations();

        return rootView;
    }

    @Override
    public final void onResume() {
        // Rebuilt on every resume, so each folder size is measured again.
        refreshList();
        super.onResume();
    }

    @Override
    public final void onStart() {
        super.onStart();
        // Registered here and unregistered in onStop, so CleanTaskEvents arrive only while the
        // screen is started; the pair must stay balanced.
        de.greenrobot.event.EventBus.getDefault().register(this);
    }

    @Override
    public final void onStop() {
        de.greenrobot.event.EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public final String getScreenName() {
        return AppScreen.ResidualScreen.title;
    }

    /**
     * Run on main thread
     */
    public final void onEventMainThread(final CleanTaskEvent cleanTaskEvent) {
        // Only a consumed event starts the follow-up. The dialog cannot be cancelled and stays
        // until ResidualCleanTask dismisses it.
        if (cleanTaskEvent.isConsumed()) {
            final ProgressDialog dialog = ProgressDialog.show(activity, null, "");
            dialog.setCancelable(false);
            final Handler handler = new Handler();
            // The Handler is bound to the main looper because this runs on the main thread. A zero
            // delay still runs the task in a later message, after the dialog has been shown.
            handler.postDelayed(new ResidualCleanTask(this, dialog), 0);
        }
    }

    /**
     * Rebuilds the body from residualFolders, with one ticked row per folder showing its current
     * size, then puts the total in the summary. A null or empty list hides the bottom bar, shows
     * the all-released text and slides the body out, after which ShareDialogCallback adds the
     * share cards.
     */
    public final void refreshList() {
        if (bodyView != null) {
            bodyView.removeAllViews();
        }

        if (residualFolders != null && residualFolders.size() > 0) {
            long totalSize = 0L;
            final Iterator iterator = this.residualFolders.iterator();

            while (iterator.hasNext()) {
                String residualFolder = (String) iterator.next();
                rowView = this.inflater.inflate(R.layout.row_residual_files_item, null);
                titleView = (CustomTextView) rowView.findViewById(R.id.tv_title);
                titleView.setText(residualFolder);
                // Measured anew on each refresh, so the total reflects what is on disk now.
                long folderSize = CommonUtils.getDirectorySize(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + residualFolder));
                totalSize += folderSize;
                String sizeString = SizeFormatter.formatSize(folderSize);
                sizeView = (CustomTextView) rowView.findViewById(R.id.tv_virus_size);
                sizeView.setText(sizeString);
                riskContainer = (LinearLayout) rowView.findViewById(R.id.ll_risk_container);
                ((ImageView) rowView.findViewById(R.id.iv_risk)).setImageResource(R.drawable.icon_residual_folder);
                CheckBox checkBox = (CheckBox) rowView.findViewById(R.id.checkbox);
                // Every row starts ticked; the remove-then-add below puts each folder into
                // selectedFolders once, even across repeat refreshes.
                checkBox.setChecked(true);
                if (this.selectedFolders.contains(residualFolder)) {
                    this.selectedFolders.remove(residualFolder);
                }

                this.selectedFolders.add(residualFolder);
                checkBox.setOnClickListener(new FolderCheckListener(this, residualFolder));
                riskContainer.setOnClickListener(new NoOpClickListener(this));
                bodyView.addView(rowView);
            }

            setSummary(SizeFormatter.formatSize(totalSize), false);
        } else {
            bottomBar.setVisibility(View.GONE);
            // With allReleased true the size argument is ignored and all_released is shown.
            setSummary("0 junk file", true);
            bodyView.slideOut(new ShareDialogCallback(this));
        }
    }

    /**
     * Formats can_be_release2 with size and draws its first size.length() - 2 characters at double
     * size. For "12 MB", 5 characters long, the first 3 are enlarged. size must be at least two
     * characters long. With allReleased true, all_released is shown instead.
     */
    private void setSummary(final String size, boolean allReleased) {
        if (!allReleased) {
            String text = String.format(getString(R.string.can_be_release2), size);
            SpannableString spannable = new SpannableString(text);
            spannable.setSpan(new RelativeSizeSpan(2.0F), 0, size.length() - 2, 0);
            summaryView.setText(spannable);
        } else {
            summaryView.setText(getString(R.string.all_released));
        }
    }

    /**
     * Picks a random round of one, two or three leaves, each delayed 0 to 500 ms in steps of 100,
     * and does nothing unless all three leaf views exist. Among the listeners shown, the next
     * round is started by LeafSingleRestartListener, LeafPairRestartListener or leaf 0's
     * LeafRestartListener.
     */
    final void startLeafAnimations(){
        if( leafViews[0] == null || leafViews[1] == null || leafViews[2] == null) return;
        //Randomly decides to move one, two or three leaves
        int animationSelector = 1+Math.abs(new Random().nextInt()%3);
        if( animationSelector == 1 ){

            // % and * group left to right, so this is (nextInt() % 6) * 100, which ranges from
            // -500 to 500 before abs. A draw of -13 gives -1, then -100, then 100 ms.
            int waitingTime = Math.abs( new Random().nextInt()%6*100);

            int leafToMove = Math.abs(new Random().nextInt()%3);
            leafAnimations[leafToMove].setStartOffset(waitingTime);
            leafAnimations[leafToMove].setAnimationListener(new LeafSingleRestartListener(this, leafToMove));
            leafViews[leafToMove].startAnimation(leafAnimations[leafToMove]);

        } else if ( animationSelector == 2){

            int waitting1 = Math.abs(new Random().nextInt()%6*100);
            int leafToMove1 = Math.abs(new Random().nextInt()%3);
            int waitting2 = Math.abs(new Random().nextInt()%6*100);
            int leafToMove2 = Math.abs(new Random().nextInt()%3);

            // With two different leaves, the first gets LeafPairRestartListener and the second
            // ViewVisibilityListener. When both draws pick the same leaf, only that leaf moves.
            if(leafToMove1!= leafToMove2) {
                leafAnimations[leafToMove1].setStartOffset(waitting1);
                leafAnimations[leafToMove1].setAnimationListener(new LeafPairRestartListener(this, leafToMove1));
                leafAnimations[leafToMove2].setStartOffset(waitting2);
                leafAnimations[leafToMove2].setAnimationListener(new ViewVisibilityListener(this, leafToMove2));
                leafViews[leafToMove1].startAnimation(leafAnimations[leafToMove1]);
                leafViews[leafToMove2].startAnimation(leafAnimations[leafToMove2]);
            }
            else {
                leafAnimations[leafToMove1].setStartOffset(waitting1);
                leafAnimations[leafToMove1].setAnimationListener(new ViewHideAndCallbackListener(this, leafToMove1));
                leafViews[leafToMove1].startAnimation(leafAnimations[leafToMove1]);
            }
        }
        else {
            int leafToMove;
            for (leafToMove = 0; leafToMove < leafAnimations.length; leafToMove++) {
                int waitingTime = Math.abs( new Random().nextInt()%6*100);
                leafAnimations[leafToMove].setStartOffset(waitingTime);
                // Only leaf 0 gets the restarting listener, while leaves 1 and 2 just hide at the
                // end. The next round therefore starts when leaf 0 finishes, possibly while the
                // others are still moving.
                if(leafToMove==0) {
                    leafAnimations[leafToMove].setAnimationListener(new LeafRestartListener(this, leafToMove));
                }else{
                    leafAnimations[leafToMove].setAnimationListener(new LeafEndListener(this, leafToMove));
                }
                leafViews[leafToMove].startAnimation(leafAnimations[leafToMove]);
            }
        }
    }

}
