/*
 * Shows how many contacts, SMS messages and call-log entries exist locally and in the backup, and
 * lets the user back them up or restore them. The work runs as tasks handed to TaskManager.
 * Results come back as EventBus events to the three onEventMainThread methods, which receive them
 * only between onStart and onStop. When an account token is stored, onCreateView queues three
 * local-record queries; onStart submits the first, and its finished result submits the rest.
 * backupCount and restoreCount hold the number of outstanding tasks, and reaching zero resolves
 * the NotBackup risk and shows a success dialog. A restore first needs this app to be the default
 * SMS app, and afterwards it offers the previous default back.
 */
package com.lorlebex.antivirus.ui.screen.level2;

import static com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory.Call_log;
import static com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory.Contact;
import static com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory.SMS;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.Telephony;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.backup.BackupTask;
import com.lorlebex.antivirus.task.backup.BackupTaskData;
import com.lorlebex.antivirus.task.backup2.BackupProgress;
import com.lorlebex.antivirus.task.backup2.BackupStatus;
import com.lorlebex.antivirus.task.backup2.BackupTaskInfo;
import com.lorlebex.antivirus.task.backup2.LocalBackupRecordTask;
import com.lorlebex.antivirus.task.backup3.BackupRestoreRequest;
import com.lorlebex.antivirus.task.backup3.BackupRestoreTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.ui.screen.ActivityMain;
import com.lorlebex.antivirus.ui.screen.AppScreen;
import com.lorlebex.antivirus.ui.screen.BaseScreen;
import com.lorlebex.antivirus.utils.AccountUtils;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.utils.Prefs;

import de.greenrobot.event.EventBus;

import io.lanwa.antivirus.R;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public final class BackupFragment extends BaseScreen
{
    /**
     * Request codes passed to startActivityForResult and matched again in onActivityResult;
     * onActivityResult tests the first one as the literal 1, so both values must stay in step.
     */
    private final int requestChangeSms = 1;
    private final int requestResetSms = 2;
    /**
     * Equal to Activity.RESULT_CANCELED (0) and Activity.RESULT_OK (-1), the results the
     * default-SMS change screen reports; being compile-time constants they can serve as switch
     * case labels.
     */
    private final int resultCanceled = 0;
    private final int resultOk = -1;

    /**
     * Set once the prompt to give back the previous default SMS app has been launched;
     * startRestore clears it so each restore run prompts at most once.
     */
    private boolean defaultSmsPromptShown = false;
    TextView backupButton;
    TextView restoreButton;
    /**
     * Number of restore tasks still outstanding: set by startRestore, decremented by each consumed
     * BackupRestoreRequest event, and the finish actions run when it reaches zero.
     */
    private int restoreCount = 0;
    /**
     * Number of backup tasks still outstanding: set by startBackup, decremented by each consumed
     * BackupTaskData event, with the finish actions at zero.
     */
    int backupCount = 0;
    /**
     * Mirrors the enabled state last applied through setButtonsEnabled.
     */
    boolean buttonsEnabled = true;
    CustomTextView middleText;
    Activity activity;
    int blueColor;
    String logTag = "FragmentBackup";
    ResidualViewHolder viewHolder;
    /**
     * Local-record queries built in onCreateView and submitted later, the first by onStart and the
     * remainder after the first consumed BackupTaskInfo event.
     */
    List<BaseTask> pendingEvents = new ArrayList();
    ImageView cloudWhite;
    ImageView cloudWhiteReverse;
    ImageView cloudDark;
    ImageView cloudDarkReverse;
    /**
     * The plain animations drive the white cloud layers through CloudSwapListener and
     * CloudResetListener; the slow set drives the dark cloud layer.
     */
    Animation cloudAnim0To100;
    Animation cloudAnim100To0;
    Animation cloudAnim100To100;
    Animation cloudAnim0To100Slow;
    Animation cloudAnim100To0Slow;
    Animation cloudAnim100To100Slow;
    private int pendingTaskCount;
    /**
     * Default SMS package read when a restore is requested; resetDefaultSmsApp hands the role back
     * to it once the restore finishes.
     */
    String defaultSmsPackage;
    View rootView;

    /**
     * Per-category status icons, switched to the backed-up image once that category completes.
     */
    private ImageView tapeContact;
    private ImageView tapeMessage;
    private ImageView tapeCall;

    public BackupFragment()
    {
    }

    final void disableButtons(boolean enabled)
    {
        setButtonsEnabled(false);
    }

    /**
     * Submits one backup task per category regardless of the phone-type flag, so backupCount ends
     * at 3 and the BackupTaskData handler needs three consumed events before its success actions
     * run.
     */
    final void startBackup()
    {
        // Reset before submitting so that a count left from an earlier run cannot delay or skip
        // the zero check.
        backupCount = 0;
        BackupTaskData contactData = new BackupTaskData("Backup Contact Event");
        contactData.setCategory(Contact);
        BackupTask contactTask = new BackupTask(contactData);
        TaskManager.getInstance().submit(contactTask);
        backupCount++;

        BackupTaskData smsData = new BackupTaskData("Backup SMS Event");
        smsData.setCategory(SMS);
        BackupTask smsTask = new BackupTask(smsData);
        TaskManager.getInstance().submit(smsTask);
        backupCount++;

        BackupTaskData callLogData = new BackupTaskData("Backup Call Log Event");
        callLogData.setCategory(Call_log);
        BackupTask callLogTask = new BackupTask(callLogData);
        TaskManager.getInstance().submit(callLogTask);
        backupCount++;
    }

    // Restores directly when this app is the default SMS app, otherwise asks the user to make it the default first
    final void requestRestore()
    {
        // getDefaultSmsPackage returns null when the device has no default SMS app, which leads to
        // the toast below.
        defaultSmsPackage = Telephony.Sms.getDefaultSmsPackage(getActivity());
        if (defaultSmsPackage != null)
        {
            // Package names are compared case-insensitively; a match means the restore can start
            // at once.
            if (defaultSmsPackage.equalsIgnoreCase(getActivity().getPackageName()))
            {
                startRestore();
            }
            else
            {
                // Asks the system to make this app the default SMS app; the answer arrives in
                // onActivityResult under requestChangeSms, where RESULT_OK starts the restore.
                Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
                intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, getActivity().getPackageName());
                startActivityForResult(intent, requestChangeSms);
            }
        }
        else
        {
            // No restore task is submitted in this case.
            Toast.makeText(getActivity(), getResources().getString(R.string.device_not_support_sms), Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        Resources res = getActivity().getResources();
        blueColor = res.getColor(R.color.colorSafeBlue);

        // Without a stored account token the user is told to log in; the screen still builds, but
        // onCreateView then queues no local-record queries.
        if(Prefs.getString2("account_token", null) == null)
            CommonUtils.showConfirmDialog(getActivity(),getActivity().getResources().getString(R.string.login_needed_backup));
    }

    /** {@inheritDoc} */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Kept for the success dialogs shown later from the event handlers.
        activity = getActivity();

        setupScreen();

        rootView = inflater.inflate(R.layout.fragment_backup, container, false);


        // The holder survives view recreation, but its view references are bound again below to
        // the newly inflated layout each time.
        if (viewHolder == null)
        {
            viewHolder = new ResidualViewHolder(this, (byte) 0);
        }
        // Rows, progress bars and texts follow the order contact, SMS, call log; progress1-3 and
        // text1-3 are the cloud column, progress4-6 and text4-6 the local column, and text7 the
        // last-sync line.
        viewHolder.row1 = (RelativeLayout) rootView.findViewById(R.id.rl_local_contact_container);
        viewHolder.row2 = (RelativeLayout) rootView.findViewById(R.id.rl_local_sms_container);
        viewHolder.row3 = (RelativeLayout) rootView.findViewById(R.id.rl_local_call_log_container);
        viewHolder.progress1 = (ProgressBar) rootView.findViewById(R.id.pb_cloud_contact);
        viewHolder.progress2 = (ProgressBar) rootView.findViewById(R.id.pb_cloud_sms);
        viewHolder.progress3 = (ProgressBar) rootView.findViewById(R.id.pb_cloud_call_log);
        viewHolder.progress4 = (ProgressBar) rootView.findViewById(R.id.pb_local_contact);
        viewHolder.progress5 = (ProgressBar) rootView.findViewById(R.id.pb_local_sms);
        viewHolder.progress6 = (ProgressBar) rootView.findViewById(R.id.pb_local_call_log);
        viewHolder.text1 = (CustomTextView) rootView.findViewById(R.id.tv_contact_cloud);
        viewHolder.text2 = (CustomTextView) rootView.findViewById(R.id.tv_sms_cloud);
        viewHolder.text3 = (CustomTextView) rootView.findViewById(R.id.tv_calllog_cloud);
        viewHolder.text4 = (CustomTextView) rootView.findViewById(R.id.tv_contact_local);
        viewHolder.text5 = (CustomTextView) rootView.findViewById(R.id.tv_sms_local);
        viewHolder.text6 = (CustomTextView) rootView.findViewById(R.id.tv_calllog_local);
        viewHolder.text7 = (CustomTextView) rootView.findViewById(R.id.tv_last_sync_time);

        // Queries are only queued for a logged-in user; they are submitted from onStart, after
        // EventBus registration, so their results have a receiver.
        if(Prefs.getString2("account_token", null) != null) {

            BackupTaskInfo  contactRequest= new BackupTaskInfo("Get Contact Event");
            contactRequest.setCategory(Contact);
            LocalBackupRecordTask contactTask = new LocalBackupRecordTask(contactRequest);
            pendingEvents.add(contactTask);

            BackupTaskInfo  smsRequest = new BackupTaskInfo("Get SMS Event");
            smsRequest.setCategory(SMS);
            LocalBackupRecordTask smsTask = new LocalBackupRecordTask(smsRequest);
            pendingEvents.add(smsTask);

            BackupTaskInfo  callLogRequest = new BackupTaskInfo("Get Call log Event");
            callLogRequest.setCategory(Call_log);
            LocalBackupRecordTask callLogTask = new LocalBackupRecordTask(callLogRequest);
            pendingEvents.add(callLogTask);

            pendingTaskCount = pendingEvents.size();
        }

        cloudWhite = (ImageView) rootView.findViewById(R.id.cloud_white);
        cloudWhiteReverse = (ImageView) rootView.findViewById(R.id.cloud_white_reverse);

        cloudDark = (ImageView) rootView.findViewById(R.id.cloud_dark);


        cloudDarkReverse = (ImageView) rootView.findViewById(R.id.cloud_dark_reverse);

        // Loaded with the application context and restarted by the listeners below, so the same
        // instances keep cycling for the life of the view.
        cloudAnim0To100 = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_0_100);
        cloudAnim100To0 = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_100_0);
        cloudAnim100To100 = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_100_100);

        cloudAnim0To100Slow = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_0_100_slow);
        cloudAnim100To0Slow = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_100_0_slow);
        cloudAnim100To100Slow = AnimationUtils.loadAnimation(AntivirusApp.getAppContext(), R.anim.backup_cloud_100_100_slow);

        // One linear interpolator shared by all six animations gives each of them a constant rate.
        LinearInterpolator interpolator = new LinearInterpolator();
        cloudAnim0To100.setInterpolator(interpolator);
        cloudAnim100To0.setInterpolator(interpolator);
        cloudAnim100To100.setInterpolator(interpolator);

        cloudAnim0To100Slow.setInterpolator(interpolator);
        cloudAnim100To0Slow.setInterpolator(interpolator);
        cloudAnim100To100Slow.setInterpolator(interpolator);

        // Starting cloudAnim0To100 opens the white cloud loop: its listener runs the reverse cloud
        // alongside and hands over to cloudAnim100To0, whose listener restarts cloudAnim0To100.
        cloudWhite.setAnimation(cloudAnim0To100);
        cloudWhite.startAnimation(cloudAnim0To100);

        cloudDark.setAnimation(cloudAnim0To100Slow);
        cloudDark.startAnimation(cloudAnim0To100Slow);

        cloudAnim0To100.setAnimationListener(new CloudSwapListener(this));

        cloudAnim100To0.setAnimationListener(new CloudResetListener(this));

        cloudAnim0To100Slow.setAnimationListener(new AnimationChainListener(this));

        cloudAnim100To0Slow.setAnimationListener(new ResultAnimationListener(this));

        middleText = (CustomTextView) rootView.findViewById(R.id.tv_middle);
        backupButton = (TextView) rootView.findViewById(R.id.btn_backup);
        // Labels are upper-cased with the device's default locale.
        backupButton.setText(getString(R.string.backup).toUpperCase(Locale.getDefault()));
        backupButton.setOnClickListener(new BackupClickListener(this));
        restoreButton = (TextView) rootView.findViewById(R.id.btn_restore);
        restoreButton.setText(getString(R.string.restore).toUpperCase(Locale.getDefault()));
        restoreButton.setOnClickListener(new RestoreClickListener(this));
        // Buttons start disabled; only the event handlers enable them again, when a task reports
        // that it is consumed.
        setButtonsEnabled(false);

        ((ActivityMain) getActivity()).setToolbarColor(blueColor);

        // Every category starts with the not-yet-backed-up image until an event marks it done.
        tapeContact = (ImageView)rootView.findViewById(R.id.iv_tape_contact);
        tapeContact.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.backup_new_org));

        tapeMessage = (ImageView)rootView.findViewById(R.id.iv_tape_message);
        tapeMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.backup_new_org));

        tapeCall= (ImageView)rootView.findViewById(R.id.iv_tape_call);
        tapeCall.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.backup_new_org));

        // SMS and call log rows are hidden for this account level
        if(AccountUtils.getPhoneTypeFlag() == 0){
            viewHolder.row2.setVisibility(View.GONE);
            viewHolder.row3.setVisibility(View.GONE);
        }

        return rootView;
    }

    /**
     * Enables or disables both buttons together and records the state in buttonsEnabled.
     */
    final void setButtonsEnabled(boolean value)
    {
        backupButton.setEnabled(value);
        restoreButton.setEnabled(value);
        buttonsEnabled = value;
    }

    /**
     * The contact restore is always submitted; SMS and call-log restores only when the phone-type
     * flag is non-zero, which matches the rows onCreateView hides. With flag 0, restoreCount ends
     * at 1, so one consumed contact event completes the run.
     */
    final void startRestore()
    {
        restoreCount = 0;
        // Cleared so the prompt to give back the default SMS app can appear once for this run.
        defaultSmsPromptShown = false;
        BackupRestoreRequest contactRequest = new BackupRestoreRequest("Restore Contact Event");
        contactRequest.setCategory(Contact);
        BackupRestoreTask contactTask = new BackupRestoreTask(contactRequest);
        TaskManager.getInstance().submit(contactTask);

        restoreCount++;
        if(AccountUtils.getPhoneTypeFlag() != 0){
            BackupRestoreRequest smsRequest = new BackupRestoreRequest("Restore SMS Event");
            smsRequest.setCategory(SMS);
            BackupRestoreTask smsTask = new BackupRestoreTask(smsRequest);
            TaskManager.getInstance().submit(smsTask);
            restoreCount++;
        }

        if(AccountUtils.getPhoneTypeFlag() != 0){
            BackupRestoreRequest callLogRequest = new BackupRestoreRequest("Restore Call Log Event");
            callLogRequest.setCategory(Call_log);
            BackupRestoreTask callLogTask = new BackupRestoreTask(callLogRequest);
            TaskManager.getInstance().submit(callLogTask);
            restoreCount++;
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public void onDetach()
    {
        super.onDetach();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        // Registers the onEventMainThread handlers; onStop unregisters them, so events posted
        // while the fragment is stopped are not delivered here.
        EventBus.getDefault().register(this);
        Log.e("AV", "Fragment OnStart");

        // Only the first queued query starts here; the others wait for its consumed result, which
        // submits the rest.
        if(pendingEvents.size() > 0) {
            BaseTask nextTask = pendingEvents.get(0);
            TaskManager.getInstance().submit(nextTask);
            pendingEvents.remove(0);
        }
    }

    @Override
    public void onStop()
    {
        EventBus.getDefault().unregister(this);
        super.onStop();
    }

    @Override
    public void onSaveInstanceState(Bundle outState)
    {
        super.onSaveInstanceState(outState);
        Log.e("AV", "Activity onSaveInstanceState");

        outState.putInt("keyFragment", 1);
    }

    @Override
    public String getScreenName()
    {
        return AppScreen.BackupScreen.title;
    }

    /**
     * Handles results of the local-record queries. Events not yet consumed are ignored; a consumed
     * one updates its category by status and then starts any queued queries.
     */
    public void onEventMainThread(BackupTaskInfo backupTaskInfo)
    {
        if(backupTaskInfo.isConsumed())
        {
            setButtonsEnabled(true);
            BackupProgress progress = backupTaskInfo.getProgress();
            // SUCCESS puts completed in the cloud column and size in the local column. Completed
            // equal to size means nothing new: 40 of 40 contacts gives the backed-up icon, while
            // 38 of 40 keeps 40 visible as the local count.
            if(progress.getStatus() == BackupStatus.SUCCESS) {
                // These flags are local to one event, so the middle text set below reflects only
                // the category this event carries.
                boolean isContactNotBackup = false, isCallLogNotBackup = false, isSMSNotBackup = false;
                backupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_selector));
                backupButton.setClickable(true);
                restoreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_selector));
                restoreButton.setClickable(true);
                if (backupTaskInfo.getCategory() == Contact) {
                    viewHolder.progress1.setVisibility(View.INVISIBLE);
                    viewHolder.progress4.setVisibility(View.INVISIBLE);
                    viewHolder.text1.setText("" + progress.getCompleted());
                    viewHolder.text4.setText("" + progress.getSize());
                    if(progress.getCompleted() == progress.getSize()){
                        isContactNotBackup = false;
                        tapeContact.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                        viewHolder.text4.setVisibility(View.INVISIBLE);
                        ((ActivityMain)getActivity()).setResultOk(1);
                    }else{
                        isContactNotBackup = true;
                        viewHolder.text4.setText(String.valueOf(progress.getSize()));
                    }
                    // The last-sync line uses the contact result's timestamp, formatted as time
                    // ago; other categories leave it alone.
                    viewHolder.text7.setText(String.format(getResources().getString(R.string.last_sync_time), CommonUtils.formatTimeAgo(progress.getTimestamp())));
                } else if (backupTaskInfo.getCategory() == SMS) {
                    viewHolder.progress2.setVisibility(View.INVISIBLE);

                    viewHolder.text2.setText("" + progress.getCompleted());
                    if(progress.getCompleted() == progress.getSize()){
                        isSMSNotBackup = false;
                        tapeMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                        viewHolder.progress5.setVisibility(View.INVISIBLE);
                        viewHolder.text5.setVisibility(View.INVISIBLE);
                    }else{
                        isSMSNotBackup = true;
                        viewHolder.progress5.setVisibility(View.INVISIBLE);
                        viewHolder.text5.setText(String.valueOf(progress.getSize()));
                    }
                } else if (backupTaskInfo.getCategory() == Call_log) {
                    viewHolder.progress3.setVisibility(View.INVISIBLE);
                    viewHolder.text3.setText("" + progress.getCompleted());
                    if(progress.getCompleted() == progress.getSize()){
                        isCallLogNotBackup = false;
                        tapeCall.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                        viewHolder.progress6.setVisibility(View.INVISIBLE);
                        viewHolder.text6.setVisibility(View.INVISIBLE);
                    }else{
                        isCallLogNotBackup = true;
                        viewHolder.progress6.setVisibility(View.INVISIBLE);
                        viewHolder.text6.setText(String.valueOf(progress.getSize()));
                    }
                }
                if(!isContactNotBackup && !isSMSNotBackup && !isCallLogNotBackup)
                    middleText.setText(getResources().getString(R.string.no_data_to_be_backup));
                else
                    middleText.setText(getResources().getString(R.string.new_data_to_be_backup));
            } else if(progress.getStatus() == BackupStatus.NEVER){
                // NEVER means no backup exists yet, so the buttons stay usable and the counts are
                // shown without changing any icon.
                backupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_selector));
                backupButton.setClickable(true);
                restoreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.blue_button_selector));
                restoreButton.setClickable(true);
                middleText.setText(getResources().getString(R.string.never_backup));
                updateCategoryViews(backupTaskInfo, progress);
            } else if(progress.getStatus() == BackupStatus.NETWORK_ERROR){
                // NETWORK_ERROR: the buttons were enabled above but are now made unclickable and
                // given the white style, so neither action can start.
                middleText.setText(getResources().getString(R.string.network_error));
                backupButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector));
                backupButton.setClickable(false);
                restoreButton.setBackgroundDrawable(getResources().getDrawable(R.drawable.white_button_selector));
                restoreButton.setClickable(false);
                updateCategoryViews(backupTaskInfo, progress);
            }
            // After the first consumed result every remaining queued query is submitted at once,
            // and later results find the list empty.
            while(pendingEvents.size() > 0) {
                BaseTask nextTask = pendingEvents.get(0);
                TaskManager.getInstance().submit(nextTask);
                pendingEvents.remove(0);
            }
        }
    }

    /**
     * Hides both progress bars of the category and writes completed to the cloud column and size
     * to the local column, without touching icons or text visibility.
     */
    private void updateCategoryViews(BackupTaskInfo backupTaskInfo, BackupProgress progress){
        if (backupTaskInfo.getCategory() == Contact) {
            viewHolder.progress1.setVisibility(View.INVISIBLE);
            viewHolder.progress4.setVisibility(View.INVISIBLE);
            viewHolder.text1.setText("" + progress.getCompleted());
            viewHolder.text4.setText("" + progress.getSize());
        } else if (backupTaskInfo.getCategory() == SMS) {
            viewHolder.progress2.setVisibility(View.INVISIBLE);
            viewHolder.progress5.setVisibility(View.INVISIBLE);
            viewHolder.text2.setText("" + progress.getCompleted());
            viewHolder.text5.setText("" + progress.getSize());
        } else if (backupTaskInfo.getCategory() == Call_log) {
            viewHolder.progress3.setVisibility(View.INVISIBLE);
            viewHolder.progress6.setVisibility(View.INVISIBLE);
            viewHolder.text3.setText("" + progress.getCompleted());
            viewHolder.text6.setText("" + progress.getSize());
        }
    }

    /**
     * Each backup event, consumed or not, shows its progress in the cloud column and the middle
     * text; a consumed one also marks its category done and counts down backupCount.
     */
    public void onEventMainThread(BackupTaskData backupTaskData)
    {
        if(backupTaskData.getCategory() == Contact)
            {
            viewHolder.text1.setText(String.valueOf(backupTaskData.getProgress()));
            middleText.setText(getString(R.string.backup_contact)+ " "+backupTaskData.getProgress());
        } else if(backupTaskData.getCategory() == SMS) {
            viewHolder.text2.setText(String.valueOf(backupTaskData.getProgress()));
            middleText.setText(getString(R.string.backup_sms)+ " "+backupTaskData.getProgress());
        } else if(backupTaskData.getCategory() == Call_log) {
            viewHolder.text3.setText(String.valueOf(backupTaskData.getProgress()));
            middleText.setText(getString(R.string.backup_call_log)+ " "+backupTaskData.getProgress());
        }

        if(backupTaskData.isConsumed())
        {
            setButtonsEnabled(true);

            if(backupTaskData.getCategory() == Contact) {
                tapeContact.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text4.setVisibility(View.INVISIBLE);
                // The last-sync time comes from the clock at the moment the contact backup
                // completes.
                viewHolder.text7.setText(String.format(getResources().getString(R.string.last_sync_time), CommonUtils.formatTimeAgo(System.currentTimeMillis())));
                ((ActivityMain)getActivity()).setResultOk(1);
            } else if(backupTaskData.getCategory() == SMS) {
                tapeMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text5.setVisibility(View.INVISIBLE);
            } else if(backupTaskData.getCategory() == Call_log) {
                tapeCall.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text6.setVisibility(View.INVISIBLE);
            }

            // Example: three tasks give backupCount 3; after contact and SMS complete it is 1, and
            // the call-log completion brings it to 0, which runs the actions below once.
            backupCount--;
            if(backupCount == 0) {
                //update risk status
                setNotBackupStatus();
                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.backup_success));
                middleText.setText(getResources().getString(R.string.no_data_to_be_backup));
                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.BackedUp, null);
            }
        }
    }

    /**
     * Restore progress and completion events; once every restore has completed, the user is
     * offered the previous default SMS app back.
     */
    public void onEventMainThread(BackupRestoreRequest backupRestoreRequest)
    {
        // A consumed event finishes one category; otherwise the event carries progress and only
        // the local column's count changes.
        if(backupRestoreRequest.isConsumed())
        {
            setButtonsEnabled(true);

            if(backupRestoreRequest.getCategory() == Contact)
            {
                tapeContact.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text4.setVisibility(View.INVISIBLE);
                ((ActivityMain)getActivity()).setResultOk(1);
            }
            else if(backupRestoreRequest.getCategory() == SMS)
            {
                tapeMessage.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text5.setVisibility(View.INVISIBLE);
            }
            else if(backupRestoreRequest.getCategory() == Call_log)
            {
                tapeCall.setImageDrawable(getActivity().getResources().getDrawable(R.drawable.icon_backuped));
                viewHolder.text6.setVisibility(View.INVISIBLE);
            }

            // With a non-zero phone-type flag three restores are outstanding, so the completion
            // actions run on the third consumed event; with flag 0 they run on the first.
            restoreCount--;
            if (restoreCount==0) {
                setNotBackupStatus();
                middleText.setText(getResources().getString(R.string.restore_complete));

                CommonUtils.showSuccessDialog(activity, getResources().getString(R.string.restore_success));

                AntivirusApp.getAvManager().recordRiskAction(ProtectionEvent.Restored, null);
            }
        }
        else
        {
            if(backupRestoreRequest.getCategory() == Contact)
            {
                viewHolder.text4.setText(String.valueOf(backupRestoreRequest.getProgress()));
            }
            else if(backupRestoreRequest.getCategory() == SMS)
            {
                viewHolder.text5.setText(String.valueOf(backupRestoreRequest.getProgress()));
            }
            else if(backupRestoreRequest.getCategory() == Call_log)
            {
                viewHolder.text6.setText(String.valueOf(backupRestoreRequest.getProgress()));
            }
        }

        // This runs only after every submitted restore task has completed. defaultSmsPromptShown
        // limits the prompt to a single time.
        if (backupRestoreRequest.isConsumed() && restoreCount == 0)
            resetDefaultSmsApp();

    }

    /**
     * Clears the NotBackup risk through the app's manager; it is called when either a backup run
     * or a restore run finishes.
     */
    private static void setNotBackupStatus()
    {
            AntivirusApp.getAvManager().resolveRisk(RiskType.NotBackup);
    }



    /**
     * Prompts for the previous default SMS app at most once per restore run, and only when a
     * package was recorded and it was not this app already.
     */
    final void resetDefaultSmsApp()
    {
        if ((!defaultSmsPromptShown) && (defaultSmsPackage != null) && (!defaultSmsPackage.equalsIgnoreCase(getActivity().getPackageName())))
        {
            Intent intent = new Intent(Telephony.Sms.Intents.ACTION_CHANGE_DEFAULT);
            intent.putExtra(Telephony.Sms.Intents.EXTRA_PACKAGE_NAME, defaultSmsPackage);
            // The outcome returns to onActivityResult under requestResetSms.
            startActivityForResult(intent, requestResetSms);
            defaultSmsPromptShown = true;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        Log.e("AV", "request = " + requestCode + "resultCode = " + resultCode);

        // Only the two request codes used here are handled; any other code falls through the
        // switch with no action.
        switch (requestCode) {
            // Literal 1 is requestChangeSms, the prompt to make this app the default SMS app.
            case 1:
                switch (resultCode) {
                    case resultOk:
                        // The user accepted the change, so the restore that requestRestore
                        // deferred starts now.
                        startRestore();
                        break;
                    case resultCanceled:
                        String sms_app_change_alert_dialog_message = getResources().getString(R.string.sms_app_change_notice);
                        // Declined: a dialog explains the refusal, and no restore starts.
                        showDefaultSmsDialog(requestCode, getString(R.string.prompt_user_reject_change_default_sms_app_to_lorlebex));
                        break;
                    default:
                        Log.w("AV", "User choose neither yes nor no");
                        break;
                }
                break;
            case requestResetSms:
                switch (resultCode) {
                    case resultOk:
                        // Giving the role back needs nothing beyond logging.
                        Log.w("AV", "User choose reset default SMS app");
                        break;
                    case resultCanceled:
                        String sms_app_change_alert_dialog_message1 = getResources().getString(R.string.sms_app_change_notice);
                        // Declined: a dialog tells the user about the refused change.
                        showDefaultSmsDialog(requestCode, getString(R.string.prompt_user_reject_change_default_sms_app_to_default));
                        break;
                    default:
                        Log.w("AV", "User choose neither yes nor no");
                        break;
                }
                break;
        }
    }

    private void showDefaultSmsDialog(int requestCode, String message)
    {
        // Info dialog with only the right-hand button visible, labelled with the OK text and not
        // cancellable, so the user must press it; DialogButtonListener receives the request code
        // that led here.
        UniversalDialog dialog = new UniversalDialog(getActivity(), R.drawable.icon_dialog_info, R.drawable.bg_dialog_normal, message, R.color.colorSafeBlue);

        DialogButtonListener dialogBtnListener = new DialogButtonListener(BackupFragment.this, dialog, requestCode);
        dialog.setButtonVisibility(View.GONE, View.GONE, 0);
        dialog.setButtonListeners(null, null, dialogBtnListener);
        dialog.setRightText(getString(R.string.dialog_ok_i_know));
        dialog.setCancelable(false);

        if (dialog != null)
        {
            dialog.show();
        }
    }
}
