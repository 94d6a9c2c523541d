/*
 * Splits the protection history recorded before now into four day buckets and stores each one in
 * ActionHistoryData as a category-grouped map with its day start. run cuts the list at today's
 * midnight. It then takes the newest remaining record, finds that record's own midnight and cuts
 * again, so the second and third buckets are the next two older days that have records, not
 * necessarily yesterday and the day before. The bucket lists are subList views of the fetched
 * list.
 */
package com.lorlebex.antivirus.task.event;

import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.data.HistoryCategory;
import com.lorlebex.antivirus.data.ProtectionRecord;
import com.lorlebex.antivirus.task.BaseTask;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;

public final class ActionHistoryTask extends BaseTask {

    /**
     * Bucket lists filled by run; a bucket stays null when no older records remain, and the fill
     * step then leaves its ProtectionHistory untouched.
     */
    List<ProtectionRecord> todayEvents;
    List<ProtectionRecord> secondDayEvents;
    List<ProtectionRecord> thirdDayEvents;
    List<ProtectionRecord> restDayEvents;

    /**
     * Midnight starts of each bucket's day, used as the bucket timestamps; restDayStart is never
     * reassigned, so the rest bucket's timestamp is 0.
     */
    long todayStart;
    long secondDayStart;
    long thirdDayStart;
    long restDayStart = 0;


    private Comparator<ProtectionRecord> comparator = new ActionComparator(this);


    public ActionHistoryTask(ActionHistoryData result) {
        this.event = result;
        taskName = "ActionHistoryEvent";
    }

    @Override
    public final void run() {
        List<ProtectionRecord> historyRecords = AntivirusApp.getAvManager().getRiskHistoryBefore(System.currentTimeMillis());

        Log.e("AV", "--->Action History Ready");

        long currentTime = System.currentTimeMillis();

        // Clearing the hours, minutes and seconds of the current time gives today's start in the
        // default time zone.
        Date today = new Date(currentTime);
        today.setHours(0);
        today.setMinutes(0);
        today.setSeconds(0);
        todayStart = today.getTime();

        // Example, newest first: today 10:00 and 08:00, day D 22:00 and 09:00, day E 12:00, day F
        // 07:00. Index 2 gives todayEvents the first two records. D 22:00 then sets secondDayStart
        // to D 00:00 and two more records are cut. E 12:00 sets thirdDayStart and one record is
        // cut, and F 07:00 is left for restDayEvents.
        int todayNextIndex = indexBeforeDayStart(historyRecords, todayStart);
        todayEvents = historyRecords.subList(0, todayNextIndex);

        // Each nested cut runs only when records remain past the previous one, so get(0) on the
        // remaining sublist always has an element.
        if (todayNextIndex < historyRecords.size()) {
            List<ProtectionRecord> secondDayHead = historyRecords.subList(todayNextIndex, historyRecords.size());

            long secondDayTime = secondDayHead.get(0).getTime();
            Date secondDay = new Date(secondDayTime);
            secondDay.setHours(0);
            secondDay.setMinutes(0);
            secondDay.setSeconds(0);
            secondDayStart = secondDay.getTime();

            int secondDayNextIndex = indexBeforeDayStart(secondDayHead, secondDayStart);
            secondDayEvents = secondDayHead.subList(0, secondDayNextIndex);

            if (secondDayNextIndex < secondDayHead.size()) {
                List<ProtectionRecord> thirdDayHead = secondDayHead.subList(secondDayNextIndex, secondDayHead.size());

                long thirdDayTime = thirdDayHead.get(0).getTime();
                Date thirdDay = new Date(thirdDayTime);
                thirdDay.setHours(0);
                thirdDay.setMinutes(0);
                thirdDay.setSeconds(0);
                thirdDayStart = thirdDay.getTime();

                int thirdDayNextIndex = indexBeforeDayStart(thirdDayHead, thirdDayStart);
                thirdDayEvents = thirdDayHead.subList(0, thirdDayNextIndex);

                if (thirdDayNextIndex < thirdDayHead.size()) {
                    restDayEvents = thirdDayHead.subList(thirdDayNextIndex, thirdDayHead.size());
                }
            }
        }

        Log.e("AV", "--->Action History Seperate");

        // todayEvents is always set by the cut above, so today is filled even when its map is
        // empty.
        if (todayEvents != null) {
            Log.e("AV", "--->Today Action History Generate Start");
            ((ActionHistoryData) event).today.timestamp = todayStart;
            ((ActionHistoryData) event).today.recordsByCategory = groupByCategory(todayEvents);
            Log.e("AV", "--->Today Action History Generate End");
        }
        if (secondDayEvents != null) {
            Log.e("AV", "--->Second day Action History Generate Start");
            ((ActionHistoryData) event).secondDay.timestamp = secondDayStart;
            ((ActionHistoryData) event).secondDay.recordsByCategory = groupByCategory(secondDayEvents);
            Log.e("AV", "--->Second day Action History Generate End");
        }
        if (thirdDayEvents != null) {
            Log.e("AV", "--->Third day Action History Generate Start");
            ((ActionHistoryData) event).thirdDay.timestamp = thirdDayStart;
            ((ActionHistoryData) event).thirdDay.recordsByCategory = groupByCategory(thirdDayEvents);
            Log.e("AV", "--->Third day Action History Generate End");
        }
        if (restDayEvents != null) {
            Log.e("AV", "--->Rest day Action History Generate Start");
            ((ActionHistoryData) event).restDay.timestamp = restDayStart;
            ((ActionHistoryData) event).restDay.recordsByCategory = groupByCategory(restDayEvents);
            Log.e("AV", "--->Rest day Action History Generate End");
        }

        event.markConsumed(true);
        this.postResult(event);
        Log.e("AV", "--->History Sent");
    }

    // Index of the first record older than dayStart, or the list size if there is none.
    private static int indexBeforeDayStart(List<ProtectionRecord> records, long dayStart) {

        // Stops at the first record older than dayStart, so the split relies on the list being
        // ordered newest first, and later records are not checked. An empty list returns 0.
        int size = records.size();
        for (int i = 0; i < records.size(); i++) {
            if (records.get(i).getTime() < dayStart) {
                return i;
            }
        }

        return size;
    }

    /**
     * Groups records by their action category's historyCategory. The LinkedHashMap keeps
     * categories in the order in which their first record appears, and each list keeps the input
     * order.
     */
    private static LinkedHashMap<HistoryCategory, List<ProtectionRecord>> groupByCategory(List<ProtectionRecord> records) {
        LinkedHashMap<HistoryCategory, List<ProtectionRecord>> historyMap = new LinkedHashMap<HistoryCategory, List<ProtectionRecord>>();

        for (ProtectionRecord record : records) {
            if (historyMap.get(record.getActionCategory().historyCategory) == null) {
                List<ProtectionRecord> recordList = new ArrayList<>();
                recordList.add(record);
                historyMap.put(record.getActionCategory().historyCategory, recordList);
            } else {
                List<ProtectionRecord> recordList = historyMap.get(record.getActionCategory().historyCategory);
                recordList.add(record);
                historyMap.put(record.getActionCategory().historyCategory, recordList);
            }
        }

        return historyMap;
    }


}
