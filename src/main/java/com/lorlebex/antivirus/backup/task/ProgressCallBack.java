/*
 * Callback that receives a progress value as a boxed Long.
 */
package com.lorlebex.antivirus.backup.task;

public interface ProgressCallBack
{
	public void onProgress(Long progress);
}
