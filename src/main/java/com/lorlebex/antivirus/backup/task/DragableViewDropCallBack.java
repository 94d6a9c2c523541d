/*
 * Callback that reports a drop, passing the action type and category.
 */
package com.lorlebex.antivirus.backup.task;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionType;

public interface DragableViewDropCallBack
{
	public void dropTheView(ActionType action, ActionCategory category);
}
