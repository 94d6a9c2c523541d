/*
 * Background task that counts local items for one category and fetches that category's cloud
 * backup record. When a record is found, it also schedules its download URL through
 * BackupScheduler. A toast is shown before the work starts. On the UI thread, the local and cloud
 * counts are written into the two text views.
 */
package com.lorlebex.antivirus.backup.task;

import android.content.Context;
import android.os.AsyncTask;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreAPI;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.CallLogAdaptor;
import com.lorlebex.antivirus.backup.ContactAdaptor;
import com.lorlebex.antivirus.backup.SMSAdaptor;
import com.lorlebex.antivirus.utils.ServerApi;
import com.lorlebex.scheduler.backup.BackupScheduler;

import java.util.HashMap;
import java.util.Map;

/**
 * Compare the (phoneData, serverData) from local, remote host.
 * */
public class CompareLocalRemoteTask2 extends AsyncTask<Object, Object, Object>
{
	public static final int CONTACT = 1;
	public static final int SMS = 2;
	public static final int CALL_LOG = 3;
	
	private static final String TAG="CompareLocalRemoteTask2";
	
	Context context;
	/**
	 * Category to adaptor class. Each run instantiates the class reflectively, so adaptors need a
	 * public no-argument constructor.
	 */
	Map<ActionCategory, Class<? extends BackupRestoreAPI>> backupRestoreMap;
	private ActionCategory actionCategory;
	private View middleButton;
	TextView tvLocal;
	TextView tvCloud;

	public CompareLocalRemoteTask2(Context context, ActionCategory actionCategory, TextView tvCloud, TextView tvLocal)
	{
		this.context = context;
		this.actionCategory = actionCategory;
		this.tvCloud = tvCloud;
		this.tvLocal = tvLocal;
		initMap();
	}
	
	private void initMap()
	{
		backupRestoreMap = new HashMap<ActionCategory, Class<? extends BackupRestoreAPI>>();
		backupRestoreMap.put(ActionCategory.Contact, ContactAdaptor.class);  
		backupRestoreMap.put(ActionCategory.Call_log, CallLogAdaptor.class);
		backupRestoreMap.put(ActionCategory.SMS, SMSAdaptor.class);
		
	}


	@Override
	protected void onPreExecute()
	{
		Toast.makeText(context, "task is preparing",Toast.LENGTH_LONG).show();
	}

	@Override
	protected BackupData doInBackground(Object... params)
	{
		BackupData ret = new BackupData();
		try
		{
			// A category missing from the map makes get return null. The resulting exception, like
			// one from newInstance, is caught, and both counts stay 0.
			ret.setLocalNumber(backupRestoreMap.get(actionCategory).newInstance().getSize(context));
			BackupRecord serverData = getServerData();
			// A null record leaves the remote number and update time at 0, so the cloud view shows
			// 0.
			if (null != serverData)
			{
				// Only the completed count is used here, whereas StorableObserver also adds the
				// incomplete count.
				ret.setRemoteNumber(serverData.getTotalCompleted());
				ret.setRemoteLastUpdate(serverData.getTimeBackUp());
			}

		} catch (Exception e)
		{
			// A failure after the local count is set keeps that count and leaves the remote fields
			// at 0.
			e.printStackTrace();
		}
		
		return ret;

	}

	/**
	 * Get ServerData and hand its download URL to the backup scheduler
	 * */
	private BackupRecord getServerData()
	{
		BackupRecord record = ServerApi.fetchCloudBackupRecord(actionCategory);
		if(record != null)
		{
			// A new scheduler is created on every call, so each run with a record schedules again.
			BackupScheduler bs = new BackupScheduler();
			bs.schedule(actionCategory, record.getDownloadUrl());
		}
		return record;
	}

	@Override
	protected void onPostExecute(Object object)
	{
		// doInBackground always returns a non-null BackupData, even after an exception, so these
		// casts hold.
		long localNumber = ((BackupData)object).getLocalNumber();
		long cloudNumber = ((BackupData)object).getRemoteNumber();
		long cloudLastUpdate = ((BackupData)object).getRemoteLastUpdate();
		// The number is turned into a string because setText(int) would treat it as a resource id.
		tvCloud.setText(""+cloudNumber);
		tvLocal.setText(""+localNumber);
	}


	
	/**
	 * Result holder whose fields default to 0 until the background step sets them.
	 */
	class BackupData
	{
		private long localNumber;
		private long remoteNumber;
		private long remoteLastUpdate;

		public long getLocalNumber()
		{
			return localNumber;
		}

		public void setLocalNumber(long localNumber)
		{
			this.localNumber = localNumber;
		}

		public long getRemoteNumber()
		{
			return remoteNumber;
		}

		public void setRemoteNumber(long remoteNumber)
		{
			this.remoteNumber = remoteNumber;
		}

		public long getRemoteLastUpdate()
		{
			return remoteLastUpdate;
		}

		public void setRemoteLastUpdate(long remoteLastUpdate)
		{
			this.remoteLastUpdate = remoteLastUpdate;
		}
	}
}
