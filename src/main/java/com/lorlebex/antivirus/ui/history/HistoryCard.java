/*
 * Builds the protection history card. setupView hides the day rows and submits an aggregation
 * task. onEventMainThread then takes an ActionHistoryData, binds today, the second and third days
 * and an "Earlier" bucket, and attaches the click listeners. Each row shows one cell per category.
 * Tapping a date, the today label or a category cell fills that row's detail container through
 * addEntryRow, which the listener classes call back into. When today has at most two categories,
 * the today row also recommends a missing category and wires the toggle and recommendation
 * listeners.
 */
package com.lorlebex.antivirus.ui.history;

import android.content.Context;
import android.graphics.Typeface;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.RelativeSizeSpan;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionEvent;
import com.lorlebex.antivirus.data.ProtectionHistory;
import com.lorlebex.antivirus.data.ProtectionRecord;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.event.ActionHistoryData;
import com.lorlebex.antivirus.task.event.ActionHistoryTask;
import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.utils.CommonUtils;

import io.lanwa.antivirus.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class HistoryCard extends BaseCard {
    ScrollView scrollView;

    /**
     * Becomes true only after all groups bind without an exception, so a later consumed event does
     * not bind twice; setupView resets it so a reload binds again.
     */
    private boolean loaded = false;

    /**
     * Groups are kept in fields so later binding can compare them by identity: secondGroup picks
     * the date color and earlierGroup the cell layout.
     */
    ProtectionHistory todayGroup;
    View todayRow;

    ProtectionHistory secondGroup;
    View secondRow;

    ProtectionHistory thirdGroup;
    View thirdRow;

    ProtectionHistory earlierGroup;
    View earlierRow;
    View headerRow;

    /**
     * The given view must be a ScrollView, otherwise the cast throws ClassCastException.
     */
    public HistoryCard(Context context, View view) {
        super(context);
        scrollView = (ScrollView) view;
    }

    /**
     * The rows looked up here are written by onEventMainThread, so this must run before a result
     * is handled. All rows start hidden, and only those whose group has data are shown again.
     */
    @Override
    public final void setupView(View card) {
        loaded = false;

        Log.e("AV", "--->History Load");
        ActionHistoryData event = new ActionHistoryData("ActionHistoryAggregationEvent");
        ActionHistoryTask task = new ActionHistoryTask(event);
        TaskManager.getInstance().submit(task);

        // get references to the rows in a table like structure
        todayRow = card.findViewById(R.id.row_today);
        todayRow.setVisibility(View.GONE);

        secondRow = card.findViewById(R.id.row_second);
        secondRow.setVisibility(View.GONE);

        thirdRow = card.findViewById(R.id.row_third);
        thirdRow.setVisibility(View.GONE);

        earlierRow = card.findViewById(R.id.row_rest);
        earlierRow.setVisibility(View.GONE);

        headerRow = card.findViewById(R.id.ll_action_history_header);
        headerRow.setVisibility(View.GONE);
    }

    public final void onEventMainThread(ActionHistoryData event) {

        // Unconsumed events, and any event after a successful bind, are ignored, so only the first
        // completed result fills the card.
        if (!event.isConsumed() || loaded) { // bail out when data is not ready or loaded already
            return;
        }

        try {
            Log.e("AV", "--->History back");


            // A null category map marks a period with no records and leaves its row hidden; the
            // column header appears only together with today's row.
            todayGroup = event.today;
            secondGroup = event.secondDay;
            thirdGroup = event.thirdDay;
            earlierGroup = event.restDay;

            // populate the rows and hook up listeners to respond to click events
            if (todayGroup.recordsByCategory != null) {
                Log.e("AV", "--->History today display " + todayGroup.recordsByCategory.size());
                todayRow.setVisibility(View.VISIBLE);
                bindTodayGroup(todayGroup, todayRow);
                headerRow.setVisibility(View.VISIBLE);
            }
            if (secondGroup.recordsByCategory != null) {
                secondRow.setVisibility(View.VISIBLE);
                bindDatedGroup(secondGroup, secondRow);
            }
            if (thirdGroup.recordsByCategory != null) {
                thirdRow.setVisibility(View.VISIBLE);
                bindDatedGroup(thirdGroup, thirdRow);
            }
            // The "Earlier" row is bound inline: a bold label with its own color, and a tap
            // listener on the whole row rather than on the label as for today.
            if (earlierGroup.recordsByCategory != null) {
                earlierRow.setVisibility(View.VISIBLE);
                final ProtectionHistory group = this.earlierGroup;
                final View view = earlierRow;
                CustomTextView labelEarlier = view.findViewById(R.id.tv_date);
                String labelText = context.getString(R.string.Earlier);
                labelEarlier.setText(labelText);
                labelEarlier.setTextSize(14);
                labelEarlier.setTypeface(null, Typeface.BOLD);
                labelEarlier.setBackgroundColor(context.getResources().getColor(R.color.colorEarlierHistory));
                earlierRow.setOnClickListener(new EarlierClickListener(this, view, group));
                populateEntries(group, view);
            }
            loaded = true;
        } catch (Exception e) {
            // Any failure, such as a null group or an exception during binding, is only printed.
            // loaded stays false so a later consumed event can retry, while rows already shown
            // stay visible.
            e.printStackTrace();
        }
    }

    private void bindTodayGroup(final ProtectionHistory group, final View view) {
        CustomTextView labelToday = view.findViewById(R.id.tv_date);
        String labelText = context.getString(R.string.today);
        labelToday.setText(labelText);
        labelToday.setTextSize(14);
        labelToday.setTypeface(null, Typeface.BOLD);
        labelToday.setBackgroundColor(context.getResources().getColor(R.color.colorTodayHistory));
        labelToday.setOnClickListener(new TodayClickListener(this, view, group));
        populateEntries(group,
                view);

        // With two or fewer categories recorded today, the row recommends one of the missing
        // categories; otherwise the recommendation views stay as the layout inflated them.
        if (group.recordsByCategory.size() <= 2) {
            view.findViewById(R.id.view_status_color).setVisibility(View.VISIBLE);

            CustomTextView recommendActionTextView = view.findViewById(R.id.tv_recommend_action);
            recommendActionTextView.setVisibility(View.VISIBLE);

            final Set<HistoryCategory> occurrenceCategorySet = group.recordsByCategory.keySet();
            // LinkedHashSet keeps enum declaration order after removeAll, so the last element is
            // the missing category declared last. For example, with constants A, B, C, D and today
            // holding B and D, C is chosen. If every category occurred, the set is empty and index
            // -1 throws, which onEventMainThread catches.
            Set<HistoryCategory> allCategorySet = new LinkedHashSet<>();
            for (HistoryCategory category : HistoryCategory.values()) {
                allCategorySet.add(category);
            }

            allCategorySet.removeAll(occurrenceCategorySet);
            HistoryCategory recommendCategory = (HistoryCategory) allCategorySet.toArray()[allCategorySet.size() - 1];

            // The recommendation time is the newest record time among all events of the category;
            // it stays 0 when none has a record and then prints as the never string.
            long recommendTime = 0; //default time
            List<ProtectionEvent> eventList = ProtectionEvent.eventsOf(recommendCategory);
            for (ProtectionEvent event : eventList) {
                ProtectionRecord eventRecord = AntivirusApp.getAvManager().getLatestRiskHistory(event);
                if (eventRecord != null) {
                    recommendTime = Math.max(recommendTime, eventRecord.getTime());
                }
            }

            String never = context.getString(R.string.never).toLowerCase();
            String timeText = recommendTime > 0 ? CommonUtils.formatTimeAgo(recommendTime) : never;

            // Joins the last string, the lowercased category title and either the time-ago text or
            // never.
            String recommendText = "" + context.getString(R.string.last) + " " + context.getString(recommendCategory.titleResId).toLowerCase() + " : " + timeText;
            recommendActionTextView.setText(recommendText);

            LinearLayout clickContainer = view.findViewById(R.id.ll_item_selection);

            final LinearLayout animationLayout = view.findViewById(R.id.ll_app_items);

            final TextView recommendLabelTextView = view.findViewById(R.id.tv_recommend_action);
            // Reads back the text just set on the same tv_recommend_action view and keeps it, so
            // AnimationEndListener can restore it after AnimationStartListener replaces it.
            final String noticeText = recommendLabelTextView.getText().toString();

            TextView recommendButton = view.findViewById(R.id.btn_recommend_action);
            // Categories without a case below keep the boost icon.
            int recommendButtonResId = R.drawable.white_boost;

            switch (recommendCategory) {
                case BoostedMemory:
                    recommendButtonResId = R.drawable.white_boost;
                    break;
                case ScanedDevice:
                    recommendButtonResId = R.drawable.white_scan;
                    break;
                case BackedUp:
                    recommendButtonResId = R.drawable.white_backup;
                    break;
            }

            recommendButton.setCompoundDrawablesWithIntrinsicBounds(context.getResources().getDrawable(recommendButtonResId), null, null, null);

            recommendButton.setOnClickListener(new RecommendClickListener(this, recommendCategory));

            // The dimension is read in pixels and truncated to int; it is the horizontal shift of
            // the recommendation layout while the selection slides in.
            final int slideDistance = (int) context.getResources().getDimension(R.dimen.action_history);

            final LinearLayout recommendContainer = animationLayout;
            final HistoryCategory category = recommendCategory;

            final String text = noticeText;
            final TextView label = recommendLabelTextView;
            // Tapping the app items layout opens or closes ll_item_selection, while the
            // recommendation button separately opens the category's screen.
            animationLayout.setOnClickListener(new ToggleClickListener(this, clickContainer, recommendContainer, slideDistance, label, category, text));
        }
    }

    private void bindDatedGroup(final ProtectionHistory group, final View view) {
        CustomTextView labelSecondDay = view.findViewById(R.id.tv_date);
        // Identity with secondGroup picks the color; any other group passed here gets the
        // third-day color.
        if (group == secondGroup) {
            labelSecondDay.setBackgroundColor(context.getResources().getColor(R.color.colorSecondHistory));
        } else {
            labelSecondDay.setBackgroundColor(context.getResources().getColor(R.color.colorThirdHistory));
        }

        String labelText = "";
        Date date = new Date(group.timestamp);
        // Puts the day number over the short month name in the default locale, for example
        // "05\nMar". The span then enlarges the first two characters, the day digits, 2.2 times.
        labelText = new SimpleDateFormat("dd\nMMM").format(date);
        final String dateStr = labelText;
        Spannable spannable = new SpannableString(labelText);
        spannable.setSpan(new RelativeSizeSpan(2.2f), 0, 2, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        labelSecondDay.setText(spannable);
        // Here the whole row is clickable, and the unstyled date text is handed to the listener.
        view.setOnClickListener(new DateClickListener(this, dateStr, view, group));
        populateEntries(group,
                view);
    }

    private void populateEntries(final ProtectionHistory group,
                                 final View groupRow) {
        LinearLayout entryContainer = groupRow.findViewById(R.id.ll_history_container);
        // Cleared first so that rebinding a row does not append duplicate cells.
        entryContainer.removeAllViews();

        // One inflated cell per category, in the map's iteration order.
        for (Map.Entry<HistoryCategory, List<ProtectionRecord>> recordEntry : group.recordsByCategory.entrySet()) {
            View entry = View.inflate(context, R.layout.action_history, null);

            CustomTextView entryName = entry.findViewById(R.id.tv_action);

            // Earlier cells put the count above the title and enlarge the count's digits 1.6
            // times; for example, 12 records give "12\n<title>" with the span over characters 0 to
            // 2. Other rows show the icon above the title and the count in a separate counter.
            if (group == earlierGroup) {
                String text = recordEntry.getValue().size() + "\n" + context.getString(recordEntry.getKey().titleResId);
                Spannable span = new SpannableString(text);
                span.setSpan(new RelativeSizeSpan(1.6f), 0, String.valueOf(recordEntry.getValue().size()).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                entryName.setText(span);
            } else {
                entryName.setText(context.getString(recordEntry.getKey().titleResId));
                entryName.setCompoundDrawablesWithIntrinsicBounds(
                        null,
                        context.getResources().getDrawable(recordEntry.getKey().iconResId),
                        null,
                        null
                );
                CustomTextView entryCounter = entry.findViewById(R.id.tv_counter);
                entryCounter.setText(String.valueOf(recordEntry.getValue().size()));
            }

            // Passing groupRow makes the category's records open in this row's own detail
            // container.
            entryName.setOnClickListener(new EntryNameClickListener(this, recordEntry, groupRow));
            entryContainer.addView(entry);
        }
    }

    /**
     * Called by every click listener to append one detail row per record, using the inherited
     * inflater.
     */
    void addEntryRow(LinearLayout container, ProtectionRecord record) {
        View entryRow = inflater.inflate(R.layout.row_protection_detail, null);

        CustomTextView protectEntry = entryRow.findViewById(R.id.tv_protection_entry);
        CustomTextView protectTime = entryRow.findViewById(R.id.tv_protection_time);
        // Pattern kk gives hours 1 to 24, so a record at 00:30 shows as 24:30.
        SimpleDateFormat sdf = new SimpleDateFormat("kk:mm");
        protectTime.setText(sdf.format(new Date(record.getTime())));

        ImageView protectRisk = entryRow.findViewById(R.id.iv_protection_risk);

        // The icon comes from the history category the record's action maps to, so all records of
        // one category share it.
        protectRisk.setImageResource(record.getActionCategory().historyCategory.iconResId);

        // Most actions format their string resource with the action target. Scan and
        // browsing-history cleanup use a fixed string, boost appends the target after a space, and
        // an action without a case keeps the layout's default text.
        switch (record.getActionCategory()) {
            case InstalledVirus:
                protectEntry.setText(String.format(context.getString(R.string.action_history_install_virus), record.getActionTarget()));
                break;
            case InstalledSafeApp:
                protectEntry.setText(String.format(context.getString(R.string.action_history_install_safe), record.getActionTarget()));
                break;
            case UninstalledSafeApp:
                protectEntry.setText(String.format(context.getString(R.string.action_history_uninstall_safe), record.getActionTarget()));
                break;
            case UninstalledVirus:
                protectEntry.setText(String.format(context.getString(R.string.action_history_uninstall_virus), record.getActionTarget()));
                break;
            case ScanedDevice:
                protectEntry.setText(context.getString(R.string.action_history_scan_device));
                break;
            case ClearedJunkFile:
                protectEntry.setText(String.format(context.getString(R.string.action_history_clear_junk), record.getActionTarget()));
                break;
            case ClearedBrowsingHistory:
                protectEntry.setText(context.getString(R.string.action_history_clear_bh));
                break;
            case VisitedPaymentApp:
                protectEntry.setText(String.format(context.getString(R.string.action_history_visit), record.getActionTarget()));
                break;
            case IgnoredRiksyPayment:
                protectEntry.setText(String.format(context.getString(R.string.action_history_ignore_payment), record.getActionTarget()));
                break;
            case IgnoredVirus:
                protectEntry.setText(String.format(context.getString(R.string.action_history_ignore_virus), record.getActionTarget()));
                break;
            case BoostedMemory:
                protectEntry.setText(context.getString(R.string.action_history_boost_mem) + " " + record.getActionTarget());
                break;
            case BackedUp:
                protectEntry.setText(String.format(context.getString(R.string.action_history_backup), record.getActionTarget()));
                break;
            case Restored:
                protectEntry.setText(String.format(context.getString(R.string.action_history_restore), record.getActionTarget()));
                break;
            case LocatedDevice:
                protectEntry.setText(String.format(context.getString(R.string.action_history_locate_device), record.getActionTarget()));
                break;
            case LockedDevice:
                protectEntry.setText(String.format(context.getString(R.string.action_history_lock_device), record.getActionTarget()));
                break;
            case UnlockedDevice:
                protectEntry.setText(String.format(context.getString(R.string.action_history_unlock_device), record.getActionTarget()));
                break;
            case WhippedData:
                protectEntry.setText(String.format(context.getString(R.string.action_history_whipe_device), record.getActionTarget()));
                break;
            case AlarmedDevice:
                protectEntry.setText(String.format(context.getString(R.string.action_history_alarm_device), record.getActionTarget()));
                break;
            case UpdatedVirus:
                protectEntry.setText(String.format(context.getString(R.string.action_history_update_virus), record.getActionTarget()));
                break;
            case UpdatedSafeApp:
                protectEntry.setText(String.format(context.getString(R.string.action_history_update_safe_app), record.getActionTarget()));
                break;
        }

        container.addView(entryRow);
    }
}
