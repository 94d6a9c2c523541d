package com.lorlebex.antivirus.ui.screen.level3;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;

import com.lorlebex.antivirus.ui.common.CustomTextView;
import com.lorlebex.antivirus.utils.Prefs;

import io.lanwa.antivirus.R;

/**
 * One row per notification preference the services read (all on by default); the junk row also
 * holds the memory-use threshold, 50 to 80 percent.
 */
final class NotificationAdapter extends BaseAdapter {
    static final String[] KEYS = {"pref_key_notification_virus", "pref_key_notification_payment",
            "pref_key_notification_browser", "pref_key_notification_wifi", "pref_key_notification_junk",
            "pref_key_notification_backup"};
    static final int[] TITLES = {R.string.notification_virus, R.string.notification_payment,
            R.string.notification_browser, R.string.notification_wifi, R.string.notification_junk,
            R.string.notification_backup};
    static final int JUNK_ROW = 4;

    final Context context;
    /**
     * The junk threshold in percent, as stored under pref_key_notification_junk_percentage.
     */
    int selectedPosition;

    NotificationAdapter(Context context) {
        this.context = context;
        this.selectedPosition = Prefs.getInt2("pref_key_notification_junk_percentage", 70);
    }

    @Override
    public final int getCount() {
        return KEYS.length;
    }

    @Override
    public final Object getItem(int position) {
        return KEYS[position];
    }

    @Override
    public final long getItemId(int position) {
        return position;
    }

    @Override
    public final View getView(final int position, View convertView, ViewGroup parent) {
        View row = LayoutInflater.from(context).inflate(R.layout.row_notification_setting, parent, false);
        ((CustomTextView) row.findViewById(R.id.tv_title)).setText(context.getString(TITLES[position]));
        CheckBox enabled = (CheckBox) row.findViewById(R.id.cb_enabled);
        enabled.setChecked(Prefs.getBoolean2(KEYS[position], true));
        enabled.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                Prefs.setBoolean(KEYS[position], checked);
            }
        });
        SeekBar percentage = (SeekBar) row.findViewById(R.id.sb_junk_percentage);
        if (position == JUNK_ROW) {
            // 50, 60, 70, 80 percent sit at steps 0, 20, 40, 60 of the bar.
            percentage.setProgress((selectedPosition - 50) / 10 * 20);
            percentage.setOnSeekBarChangeListener(new JunkPercentSeekListener(this));
        } else {
            percentage.setVisibility(View.GONE);
        }
        return row;
    }
}
