/*
 * Contract for a data-category adaptor: back up all items, restore a list of items, and report the
 * backup file path and the item count on the device.
 */
package com.lorlebex.antivirus.backup;

import android.content.Context;

import com.lorlebex.antivirus.backup.task.ProgressCallBack;

import java.util.List;

public interface BackupRestoreAPI {

    public long[] getAllStorable(Context ctx, ProgressCallBack progressCallBack);

    public long[] restoreAllStorable(Context context, List<Storable> olist, ProgressCallBack progressCallBack);

    public String getBackupStoragePath();

    public long getSize(Context context);
}
