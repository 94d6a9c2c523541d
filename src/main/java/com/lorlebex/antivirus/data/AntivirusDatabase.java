/*
 * Persists and queries the antivirus app's local SQLite data: scanned apps with risk scores and
 * trust flags, backup records, web-filter black and white lists, executed push messages, tasks,
 * risk items with their history, and devices. One SQLiteDatabase field is shared by the instance
 * methods that touch the database. It is set by open() or by a method's own null check against the
 * helper. Batch writes run in one transaction closed through endTransactionSafely, so a failure
 * before setTransactionSuccessful rolls the batch back. Rows are decoded by hand (cursorToApp for
 * app rows, inline code for the rest), and several columns hold enum names, enum ordinals, states
 * shifted by one, or JSON arrays that readers must decode the same way. Most methods catch every
 * exception and return null, -1, false or a partial list instead of throwing.
 */
package com.lorlebex.antivirus.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.net.Uri;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionType;
import com.lorlebex.antivirus.task.BaseTask;
import com.lorlebex.antivirus.task.TaskState;
import com.lorlebex.antivirus.utils.PackageSummaryTask;
import com.lorlebex.antivirus.utils.AppSummary;
import com.lorlebex.antivirus.utils.CommonUtils;
import com.lorlebex.antivirus.webfilter.WebCategory;
import com.lorlebex.antivirus.webfilter.WebFilterConstants;
import com.lorlebex.antivirus.webfilter.WebFilterResult;
import com.lorlebex.antivirus.webfilter.WebHistoryItem;
import com.lorlebex.cloudscan.AppCertificate;
import com.lorlebex.cloudscan.AppInfo;
import com.lorlebex.cloudscan.LegitState;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The column-name constants are public so other code can use the same names. The private String
 * arrays are the projections each reader passes to query. Readers look columns up by these names,
 * so a column added to a table must also be added to its projection before a reader can fetch it.
 */
public final class AntivirusDatabase {

	/**
	 * Name of the scanned-app table. Every app reader and writer below targets it, and rows are
	 * matched by package_name rather than by _id.
	 */
	static final String AV_TABLE = "Antivirus";

	/*
	 * column of the table
	 */
	public static final String AV_TABLE_COLUMN_ID = "_id";
	public static final String AV_TABLE_COLUMN_MD5 = "md5";
	public static final String AV_TABLE_COLUMN_APK_PATH = "apk_path";
	public static final String AV_TABLE_COLUMN_PACKAGE_NAME = "package_name";
	public static final String AV_TABLE_COLUMN_DISPLAY_NAME = "display_name";
	/**
	 * Risk score of the app. A value of -1 marks an unrated row for getUnratedApps, 7 is selected
	 * by getRiskScoreSevenApps, and 8 is the bound between getDangerousApps and
	 * getUntrustedLowRiskApps.
	 */
	public static final String AV_TABLE_COLUMN_RISK_SCORE = "risk_score";
	public static final String AV_TABLE_COLUMN_APK_SIZE = "apk_size";
	public static final String AV_TABLE_COLUMN_APP_IS_SYSTEM = "app_is_system";
	/**
	 * Holds ScannedApp.isFlagged(). insertApp and updateApp write it and cursorToApp reads it back
	 * into setFlagged; insertApps does not write this column.
	 */
	public static final String AV_TABLE_COLUMN_APP_IS_LOCAL_SCANNED = "app_is_local_scanned";
	public static final String AV_TABLE_COLUMN_APP_IS_TRUSTED = "app_is_trusted";
	/**
	 * Holds ScannedApp.getSignature(). insertApps writes the text n/a when the signature is null,
	 * so readers may see that text instead of a null.
	 */
	public static final String AV_TABLE_COLUMN_APK_VERSION = "apk_version";
	public static final String AV_TABLE_COLUMN_APP_TYPE = "app_type";
	/**
	 * JSON array text from toJsonArray. The payment queries treat the exact text [] as no payment
	 * risk, which is also what a null risk array becomes.
	 */
	public static final String AV_TABLE_COLUMN_PAYMENT_RISK = "payment_risk";
	/**
	 * Holds ScannedApp.isLocal() on every write path, and cursorToApp reads it back into setLocal.
	 * The payment and trusted queries compare it with 0 and 1.
	 */
	public static final String AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED = "payment_is_trusted";
	public static final String AV_TABLE_COLUMN_VIRUS_NAME = "virus_name";
	public static final String AV_TABLE_COLUMN_PERMISSIONS = "permissions";
	public static final String AV_TABLE_COLUMN_SUMMARY = "summary";
	/**
	 * Written with CommonUtils.toJson. cursorToApp expects a JSON array of objects carrying
	 * pem_issuer, pem_serial, pem_start and pem_expire.
	 */
	public static final String AV_TABLE_COLUMN_CERT_LIST = "cert_list";
	/**
	 * Stores LegitState.getValue(). Writers use LegitState.UNKNOWN when the state is null, and
	 * cursorToApp maps the value back with getLegitStateFromValue.
	 */
	public static final String AV_TABLE_COLUMN_APP_IS_LEGIT = "app_is_legit";

	/*
	 * col list of table AV_TABLE
	 */
	private String[] antivirusColumns = { AV_TABLE_COLUMN_ID,
			AV_TABLE_COLUMN_MD5, AV_TABLE_COLUMN_APK_PATH,
			AV_TABLE_COLUMN_PACKAGE_NAME, AV_TABLE_COLUMN_DISPLAY_NAME,
			AV_TABLE_COLUMN_RISK_SCORE, AV_TABLE_COLUMN_APK_SIZE,
			AV_TABLE_COLUMN_APP_IS_SYSTEM,
			AV_TABLE_COLUMN_APP_IS_LOCAL_SCANNED,
			AV_TABLE_COLUMN_APP_IS_TRUSTED, AV_TABLE_COLUMN_APK_VERSION,
			AV_TABLE_COLUMN_APP_TYPE, AV_TABLE_COLUMN_PAYMENT_RISK,
			AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED, AV_TABLE_COLUMN_VIRUS_NAME,
			AV_TABLE_COLUMN_PERMISSIONS, AV_TABLE_COLUMN_SUMMARY,
			AV_TABLE_COLUMN_CERT_LIST, AV_TABLE_COLUMN_APP_IS_LEGIT };

	/*
	 * backup and restore table
	 */

	public static final String TABLE_BACKUP_RESTORE_TABLE = "table_backup_restore";
	public static final String COLUMN_ACTION_BACK_UP_TIME = "action_time";
	public static final String COLUMN_ACTION_TYPE = "action_type";
	/**
	 * Stores ActionCategory.name(). getLatestBackupRecord filters on that name, so renaming an
	 * enum constant hides records written under the old name.
	 */
	public static final String COLUMN_ACTION_CATEGORY = "action_category";
	public static final String COLUMN_TOTAL_COMPLETED = "action_total_completed";
	public static final String COLUMN_TOTAL_INCOMPLETED = "action_total_incompleted";
	/**
	 * Projection read by getLatestBackupRecord.
	 */
	private String[] backupColumns = { AV_TABLE_COLUMN_ID,
			COLUMN_ACTION_BACK_UP_TIME, COLUMN_ACTION_TYPE,
			COLUMN_ACTION_CATEGORY, COLUMN_TOTAL_COMPLETED,
			COLUMN_TOTAL_INCOMPLETED };

	/*
	 * webfilter table
	 */
	public static final String TABLE_WEBFILTER_BLACK_LIST = "table_webfilter_black_list";
	public static final String COLUMN_DOMAIN = "domain";
	public static final String COLUMN_USER_ID = "userid";
	public static final String COLUMN_CATEGORY = "category";
	public static final String COLUMN_DESCRIPTION = "desc";
	public static final String COLUMN_WEBFILTER_CATEGORY = "webfiltercategory";
	/**
	 * Stored as the item's state minus one and read back as an index into
	 * WebFilterConstants.getStates(), so the stored value must stay inside that array's range.
	 */
	public static final String COLUMN_STATE = "state";
	/**
	 * Kept as text: insertWebFilterDomain writes String.valueOf of the millis and the readers
	 * parse it with Long.valueOf.
	 */
	public static final String COLUMN_TIMESTAMP = "timestamp";
	/**
	 * Visit count. insertWebFilterDomain writes the previous count plus one, and
	 * resetWebFilterCount sets every row back to 0.
	 */
	public static final String COLUMN_COUNT = "count";

	/**
	 * Projection for both black-list readers. It carries no _id, so items are identified only by
	 * their domain.
	 */
	private String[] webFilterColumns = { COLUMN_DOMAIN, COLUMN_USER_ID,
			COLUMN_CATEGORY, COLUMN_DESCRIPTION, COLUMN_WEBFILTER_CATEGORY,
			COLUMN_STATE, COLUMN_TIMESTAMP, COLUMN_COUNT };

	/*
	 * column of webfilterwhitelist
	 */
	public static final String TABLE_WEBFILTER_WHITE_LIST = "table_webfilter_white_list";
	/**
	 * Millis at which insertWhiteListDomain stored the domain.
	 */
	public static final String COLUMN_IGNORE_TIME = "ignore_time";
	private String[] whiteListColumns = { COLUMN_DOMAIN, COLUMN_IGNORE_TIME };

	/*
	 * push messages table
	 */
	public static final String TABLE_PUSH_MESSAGES_EXECUTED = "table_push_messages_executed";
	public static final String COLUMN_MESSAGE_ID = "message_id";
	/**
	 * Millis compared with System.currentTimeMillis() by deleteExpiredPushMessages. Rows below the
	 * current time are removed.
	 */
	public static final String COLUMN_MESSAGE_EXPIRE_TIME = "expire_time";

	/*
	 * Task Summary table
	 */
	public static final String TABLE_TASK = "table_task";
	public static final String COLUMN_TASK_NAME = "column_task_name";
	public static final String COLUMN_TASK_TIME = "column_task_time";
	/**
	 * Task state minus one. getTask reads it back as an index into TaskState.getStates().
	 */
	public static final String COLUMN_TASK_STATE = "column_task_state";
	/**
	 * Holds BaseTask.count on both write and read.
	 */
	public static final String COLUMN_COUNT_PRIORITY = "column_task_priority";
	/**
	 * Projection read by getTask.
	 */
	private String[] taskColumns = { COLUMN_TASK_NAME, COLUMN_TASK_TIME,
			COLUMN_TASK_STATE, COLUMN_COUNT_PRIORITY };

	/*
	 * risk table
	 */
	public static final String TABLE_RISK = "table_risk";
	/**
	 * Level read by getRisksByLevel. getRiskList walks only levels 1 to 4.
	 */
	public static final String COLUMN_RISK_LEVEL = "column_risk_level";
	/**
	 * Stores RiskType.name(). Readers rebuild it with RiskType.valueOf, which throws for a name no
	 * longer in the enum.
	 */
	public static final String COLUMN_RISK_TYPE = "column_risk_type";
	public static final String COLUMN_RISK_TITLE = "column_risk_title";
	public static final String COLUMN_RISK_DESC = "column_risk_desc";
	/**
	 * Holds RiskItem.getPriority(). The risk readers sort on this column from high to low.
	 */
	public static final String COLUMN_RISK_SCORE = "column_risk_score";
	public static final String COLUMN_RISK_TIME = "column_risk_time";
	/**
	 * Stores ItemState.ordinal() and is read back through ItemState.values(), so reordering the
	 * enum changes the meaning of existing rows.
	 */
	public static final String COLUMN_RISK_STATE = "column_risk_state";

	/**
	 * Projection for getRisk and getRisksByLevel.
	 */
	private String[] riskColumns = { COLUMN_RISK_TYPE, COLUMN_RISK_TITLE,
			COLUMN_RISK_DESC, COLUMN_RISK_SCORE, COLUMN_RISK_LEVEL,
			COLUMN_RISK_STATE, COLUMN_RISK_TIME };

	public static final String TABLE_RISK_HISTORY = "table_risk_history";
	/**
	 * Record id built by recordRiskAction from the current millis followed by the event name.
	 */
	public static final String COLUMN_HISTORY_ACTION_ID = "column_history_action_id";
	/**
	 * Stores ProtectionEvent.name(). It is matched by getLatestRiskHistory and deleteRiskHistory
	 * and rebuilt with valueOf.
	 */
	public static final String COLUMN_HISTORY_ACTION = "column_history_action";
	public static final String COLUMN_HISTORY_ACTION_TIME = "column_history_action_time";
	public static final String COLUMN_HISTORY_RISK_PACKAGE_NAME = "column_history_risk_package_name";
	/**
	 * Projection for the two history readers.
	 */
	private String[] riskHistoryColumns = { COLUMN_HISTORY_ACTION_ID,
			COLUMN_HISTORY_ACTION, COLUMN_HISTORY_ACTION_TIME,
			COLUMN_HISTORY_RISK_PACKAGE_NAME };

	/*
	 * device table
	 */
	public static final String TABLE_DEVICE_LIST = "table_device_list";
	public static final String COLUMN_DEVICE_ID = "device_id";
	public static final String COLUMN_MANUFACTURER = "manufacturer";
	public static final String COLUMN_DEVICE_TYPE = "device_type";
	public static final String COLUMN_NICK_NAME = "nickname";
	public static final String COLUMN_S_ICON = "small_icon";
	public static final String COLUMN_L_ICON = "large_icon";
	public static final String COLUMN_BCP_REG_ID = "bcp_reg_id";
	public static final String COLUMN_GCM_REG_ID = "gcm_reg_id";
	public static final String COLUMN_LATITUDE = "recent_latitude";
	public static final String COLUMN_LONGITUDE = "recent_longitude";
	/**
	 * getDevices reads these columns by position, 0 to 9, so reordering this array changes which
	 * value lands in each DeviceInfo argument.
	 */
	private String[] deviceColumns = { COLUMN_DEVICE_ID, COLUMN_MANUFACTURER,
			COLUMN_DEVICE_TYPE, COLUMN_NICK_NAME, COLUMN_S_ICON, COLUMN_L_ICON,
			COLUMN_GCM_REG_ID, COLUMN_BCP_REG_ID, COLUMN_LATITUDE,
			COLUMN_LONGITUDE };

	public static final String COLUMN_DATA_TYPE = "column_data_type";
	public static final String COLUMN_DID = "column_did";
	public static final String COLUMN_AID = "column_aid";
	public static final String COLUMN_ADID = "column_ad_id";
	public static final String COLUMN_DATA_TIME = "column_data_time";
	public static final String COLUMN_DATA_POSITION = "column_data_placement";

	public static final String TABLE_DATA_COLLECTION = "table_data_collection";

	private String dataCollectionColumns[] = { COLUMN_DATA_TYPE, COLUMN_DID,
			COLUMN_AID, COLUMN_ADID, COLUMN_DATA_TIME, COLUMN_DATA_POSITION };

	/**
	 * Source of the writable database; created in the constructor.
	 */
	private DatabaseHelper helper;
	/**
	 * Shared handle used by the instance methods. It stays null until open() or a method's own
	 * null check fetches it from the helper.
	 */
	private SQLiteDatabase database = null;

	/**
	 * helper is still null on a new instance, so a fresh helper is built from the context here. No
	 * database is opened at this point.
	 */
	public AntivirusDatabase(Context context) {
		if (helper == null)
			helper = new DatabaseHelper(context);
		else {
			helper.close();
			helper = new DatabaseHelper(context);
		}
	}

	/**
	 * Opens the shared handle once. It is synchronized so two threads calling open() do not both
	 * fetch it, and later calls do nothing while the handle is set.
	 */
	public synchronized void open() {
		if (database == null) {
			// Guard unsuccessful SQL open attempts
			try {
				database = helper.getWritableDatabase();
			} catch (SQLException e) {
				// On failure the handle stays null, so the next method that checks for null tries
				// getWritableDatabase again.
				e.printStackTrace();
				if (database != null) {
					database.close();
					helper.close();
					database = null;
				}
			}
		}
	}

	/**
	 * Ends the transaction begun on db. If setTransactionSuccessful was not reached, Android rolls
	 * the changes back. An exception from endTransaction, such as when beginTransaction never ran
	 * because opening failed, is swallowed so it cannot replace an exception already in flight.
	 */
	private void endTransactionSafely(SQLiteDatabase db) {
		try {
			if (db != null)
				db.endTransaction();
		} catch (Exception ex) {
			String tmp = ex.getLocalizedMessage();
		}
	}

	// replace the existing app infos in DB
	public void replaceAppInfos(List<AppInfo> list) {
		// Each element is cast to ScannedApp, so an AppInfo of another type throws
		// ClassCastException. There is no catch, so that exception reaches the caller after the
		// finally block ends the transaction without success and rolls back the rows already
		// inserted. insertApp swallows its own failures, so a single bad row does not stop the
		// batch.
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			
			// One transaction wraps the loop. insertApp runs inside it and does not start a
			// transaction of its own.
			database.beginTransaction();

			for (AppInfo appInfo : list) {
				insertApp((ScannedApp)appInfo);
			}
			database.setTransactionSuccessful();
		} finally {
			endTransactionSafely(database);
		}
	}

	public void insertApps(List<ScannedApp> list) {
		// Bulk-writes the list through one compiled INSERT OR REPLACE, binding each app in turn.
		// md5, app_type, payment_risk, summary, virus_name and app_is_local_scanned are not in the
		// column list, so a replaced row gets their default values.
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.beginTransaction();

			// Twelve placeholders in the order bound below. Changing the column list means
			// renumbering every bind call.
			String sql = "INSERT OR REPLACE INTO " + AV_TABLE + " ("
					+ AV_TABLE_COLUMN_PACKAGE_NAME + ", "
					+ AV_TABLE_COLUMN_DISPLAY_NAME + ", "
					+ AV_TABLE_COLUMN_APK_PATH + ", " + AV_TABLE_COLUMN_APK_SIZE
					+ ", " + AV_TABLE_COLUMN_APK_VERSION + ", "
					+ AV_TABLE_COLUMN_APP_IS_SYSTEM + ", "
					+ AV_TABLE_COLUMN_PERMISSIONS + ", "
					+ AV_TABLE_COLUMN_CERT_LIST + ","
					+ AV_TABLE_COLUMN_APP_IS_LEGIT + ", "
					+AV_TABLE_COLUMN_APP_IS_TRUSTED+", "
					+AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED+", "
					+ AV_TABLE_COLUMN_RISK_SCORE + ") VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?,?,?, ?);";

			SQLiteStatement t = database.compileStatement(sql);

			for (ScannedApp app : list) {
				// bindString throws on null. A null package name or apk path therefore aborts the
				// loop, the catch skips setTransactionSuccessful, and the whole batch rolls back.
				t.bindString(1, app.getPackageName());
				// The display name comes from getAppId and is written as an empty string when
				// null.
				t.bindString(2, app.getAppId() != null ? app.getAppId() : "");
				t.bindString(3, app.getApkPath());
				t.bindLong(4, app.getSizeInBytes());
				// The signature is written as n/a when null, so this bind never receives a null.
				t.bindString(5, app.getSignature() != null ? app.getSignature() : "n/a");
				t.bindLong(6, app.isSystemApp() ? 1 : 0);
				t.bindString(7, toJsonArray(app.getPermissions()));
				t.bindString(8, CommonUtils.toJson(app.getCertList()));
				// New rows start with the UNKNOWN legit state whatever the app carries. insertApp
				// and updateApp write the app's own state instead.
				t.bindLong(9, LegitState.UNKNOWN.getValue());
				t.bindLong(10, app.isTrusted()? 1 : 0);
				// isLocal goes into payment_is_trusted, the same mapping that insertApp and
				// updateApp use.
				t.bindLong(11, app.isLocal()? 1 : 0);
				t.bindLong(12, app.getScore());
				
				t.execute();
				// Clearing the bindings lets the same compiled statement be reused for the next
				// app.
				t.clearBindings();
			}

			database.setTransactionSuccessful();

		} catch (Exception ex) {

			ex.printStackTrace();
		} finally {
			endTransactionSafely(database);
		}
	}

	/**
	 * Writes each package's md5 into the row with that package name inside one transaction. A
	 * package with no row updates nothing. packageName and md5 are declared outside the try so the
	 * catch block still sees the pair being written when a failure happened.
	 */
	public void updateMd5s(Map<String, String> map) {

		String packageName = null;
		String md5 = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.beginTransaction();

			String sql = "UPDATE " + AV_TABLE + " SET " + AV_TABLE_COLUMN_MD5
					+ " = ?" + " WHERE " + AV_TABLE_COLUMN_PACKAGE_NAME
					+ " = ?;";

			SQLiteStatement t = database.compileStatement(sql);

			for (String key : map.keySet()) {

				packageName = key;
				md5 = map.get(key);
				// A null md5 is only logged, so that package keeps whatever md5 it had before.
				if(md5 !=null){
					t.bindString(1, md5);
					t.bindString(2, packageName);
					t.execute();
					t.clearBindings();
				}else{
					Log.e("AV", packageName+"'s md5 is null");
					Map<String, String> params = new HashMap<String, String>();
					params.put("package_name", packageName+"");
					CommonUtils.addDeviceId(params);
				}
				
			}


			database.setTransactionSuccessful();

		} catch (SQLiteConstraintException ex) {

			// A constraint failure stops the loop. Because setTransactionSuccessful was not
			// reached, the md5 updates already made in this call are undone as well.
			Map<String, String> params = new HashMap<String, String>();
			params.put("package_name", packageName+"");
			params.put("md5", md5);
			CommonUtils.addDeviceId(params);
		} catch(Exception ex){
		}
		finally {
			endTransactionSafely(database);
		}
	}

	/**
	 * Runs updateApp for each app in one transaction and returns true when the loop reached the
	 * end of the list. updateApp catches its own exceptions and counts a zero-row update as done,
	 * so a package absent from the table still counts. An empty list returns true.
	 */
	public boolean insertAppsChecked(List<ScannedApp> list) {

		int expectedInserted = list.size();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			database.beginTransaction();
			// Holds the list's monitor during iteration, so code that also synchronizes on the
			// list cannot change it mid-loop.
			synchronized (list) {
				for (ScannedApp app : list) {
					updateApp(app);
					expectedInserted--;
				}
			}
			database.setTransactionSuccessful();
			

		} catch (Exception ex) {
			

		} finally {
			endTransactionSafely(database);
		}

		// expectedInserted starts at the list size and drops by one per finished call. For three
		// apps it goes 3, 2, 1, 0 and the method returns true. An exception thrown after the first
		// app leaves 2 and returns false.
		if (expectedInserted == 0)
			return true;
		else
			return false;
	}

	/**
	 * Uses the same counting scheme as insertAppsChecked, but writes through updateAppInfo, which
	 * sets fewer columns.
	 */
	public boolean insertAppInfosChecked(List<AppInfo> list) {

		int expectedInserted = list.size();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			database.beginTransaction();
			synchronized (list) {
				for (AppInfo appinfo : list) {
					updateAppInfo(appinfo);
					expectedInserted--;
				}
			}
			database.setTransactionSuccessful();
			

		} catch (Exception ex) {
			

		} finally {
			endTransactionSafely(database);
		}

		if (expectedInserted == 0)
			return true;
		else
			return false;
	}
	
	// update an app in DB and return the number of affected rows
	public long updateApp(ScannedApp app) {

		// Starts at -1, so a thrown exception returns -1. A successful call returns the update's
		// row count, which is 0 when no row has this package name.
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			// Only existing rows are changed. md5, package_name, cert_list and permissions are not
			// in these values, so they keep what insertApp or updateMd5s stored.
			ContentValues values = new ContentValues();
			values.put(AV_TABLE_COLUMN_DISPLAY_NAME, app.getAppId());
			values.put(AV_TABLE_COLUMN_APK_PATH, app.getApkPath());
			values.put(AV_TABLE_COLUMN_APK_SIZE, app.getSizeInBytes());
			values.put(AV_TABLE_COLUMN_APP_IS_SYSTEM, app.isSystemApp());
			values.put(AV_TABLE_COLUMN_APP_IS_LOCAL_SCANNED, app.isFlagged());
			values.put(AV_TABLE_COLUMN_APP_IS_TRUSTED, app.isTrusted());
			values.put(AV_TABLE_COLUMN_RISK_SCORE, app.getScore());
			values.put(AV_TABLE_COLUMN_APK_VERSION, app.getSignature());
			// payment apk
			values.put(AV_TABLE_COLUMN_APP_TYPE, app.getAppType());
			values.put(AV_TABLE_COLUMN_PAYMENT_RISK,
					toJsonArray(app.getPaymentRisk()));
			values.put(AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED, app.isLocal());
			// summary
			values.put(AV_TABLE_COLUMN_SUMMARY,
					toJsonArray(app.getSummary()));

			// A null state is stored as UNKNOWN, so this path never writes a null legit state.
			if (app.getLegitState()==null) {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, LegitState.UNKNOWN.getValue());
			} else {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, app.getLegitState().getValue());
			}
			// The virus name is written only when known, so an earlier cloud verdict survives an
			// update that carries none.
			if(app.getVirusNameInCloud() != null){
				values.put(AV_TABLE_COLUMN_VIRUS_NAME, app.getVirusNameInCloud());
			}

			// Rows are matched by package name. If several rows share it, all of them receive
			// these values.
			insertId = database.update(AV_TABLE, values,
					AV_TABLE_COLUMN_PACKAGE_NAME + " = ?", new String[] { app.getPackageName() });

			if (insertId == -1) {
				Log.e("AV", "replacing (" + app.getPackageName() + " failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;
	}

	

	/**
	 * Updates an existing row from a plain AppInfo. Unlike updateApp, it leaves display_name, both
	 * trust flags, app_is_local_scanned and apk_version untouched. It returns the row count, or -1
	 * on an exception.
	 */
	private long updateAppInfo(AppInfo appinfo) {

		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put(AV_TABLE_COLUMN_APK_PATH, appinfo.getApkPath());
			values.put(AV_TABLE_COLUMN_APK_SIZE, appinfo.getSizeInBytes());
			values.put(AV_TABLE_COLUMN_APP_IS_SYSTEM, appinfo.isSystemApp());
			values.put(AV_TABLE_COLUMN_RISK_SCORE, appinfo.getScore());
			// payment apk
			values.put(AV_TABLE_COLUMN_APP_TYPE, appinfo.getAppType());
			values.put(AV_TABLE_COLUMN_PAYMENT_RISK,
					toJsonArray(appinfo.getPaymentRisk()));
			// summary
			values.put(AV_TABLE_COLUMN_SUMMARY,
					toJsonArray(appinfo.getSummary()));

			if (appinfo.getLegitState()==null) {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, LegitState.UNKNOWN.getValue());
			} else {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, appinfo.getLegitState().getValue());
			}
			if(appinfo.getVirusNameInCloud() != null){
				values.put(AV_TABLE_COLUMN_VIRUS_NAME, appinfo.getVirusNameInCloud());
			}

			insertId = database.update(AV_TABLE, values,
					AV_TABLE_COLUMN_PACKAGE_NAME + " = ?", new String[] { appinfo.getPackageName() });

			if (insertId == -1) {
				Log.e("AV", "replacing (" + appinfo.getPackageName() + " failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;
	}
	
	/**
	 * Inserts one full row, replacing any row it clashes with on a unique constraint. A replaced
	 * row is deleted first, so a column not put here (such as virus_name when the cloud name is
	 * null) reverts to its default. The method does not open the database itself, so database must
	 * already be set, as replaceAppInfos ensures; otherwise the NullPointerException is caught and
	 * -1 is returned.
	 */
	public long insertApp(ScannedApp app) {

		long insertId = -1;
		try {

			ContentValues values = new ContentValues();
			values.put(AV_TABLE_COLUMN_MD5, app.getMd5());
			values.put(AV_TABLE_COLUMN_PACKAGE_NAME, app.getPackageName());
			values.put(AV_TABLE_COLUMN_DISPLAY_NAME, app.getAppId());
			values.put(AV_TABLE_COLUMN_APK_PATH, app.getApkPath());
			values.put(AV_TABLE_COLUMN_APK_SIZE, app.getSizeInBytes());
			values.put(AV_TABLE_COLUMN_APP_IS_SYSTEM, app.isSystemApp());
			values.put(AV_TABLE_COLUMN_APP_IS_LOCAL_SCANNED, app.isFlagged());
			values.put(AV_TABLE_COLUMN_RISK_SCORE, app.getScore());
			values.put(AV_TABLE_COLUMN_APK_VERSION, app.getSignature());
			values.put(AV_TABLE_COLUMN_CERT_LIST,
					CommonUtils.toJson(app.getCertList()));
			values.put(AV_TABLE_COLUMN_APP_IS_TRUSTED, app.isTrusted());

			// payment apk
			values.put(AV_TABLE_COLUMN_APP_TYPE, app.getAppType());
			values.put(AV_TABLE_COLUMN_PAYMENT_RISK,
					toJsonArray(app.getPaymentRisk()));
			values.put(AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED, app.isLocal());

			if (app.getLegitState()==null) {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, LegitState.UNKNOWN.getValue());
			} else {
				values.put(AV_TABLE_COLUMN_APP_IS_LEGIT, app.getLegitState().getValue());
			}

			if(app.getVirusNameInCloud() != null){
				values.put(AV_TABLE_COLUMN_VIRUS_NAME, app.getVirusNameInCloud());
			}
			
			// summary
			values.put(AV_TABLE_COLUMN_SUMMARY, toJsonArray(app.getSummary()));
			values.put(AV_TABLE_COLUMN_PERMISSIONS, toJsonArray(app.getPermissions()));
			
			// Returns the new row id, or -1 when SQLite reports a failure.
			insertId = database.insertWithOnConflict(AV_TABLE, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert (" + app.getPackageName() + " failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Turns a string array into JSON text: {"a", "b"} becomes ["a","b"]. Both null and an empty
	 * array become [], the text the payment queries read as no payment risk.
	 */
	private static String toJsonArray(String[] values) {
		
		if (values == null)
			return "[]";
		
		JSONArray jsonArray = new JSONArray(Arrays.asList(values));
		return jsonArray.toString();
	}

	/**
	 * Deletes every scanned-app row in one transaction. Like open(), it is synchronized, so it
	 * does not run at the same time as another synchronized method of the same instance.
	 */
	public synchronized void clearApps() {

		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}

			database.beginTransaction();
			database.execSQL("DELETE FROM " + AV_TABLE);
			database.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			endTransactionSafely(database);
		}
	}

	/**
	 * Deletes the rows with this package name. When nothing matches, nothing is deleted and the
	 * transaction still commits.
	 */
	public void deleteApp(String packageName) {

		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}

			database.beginTransaction();

			database.delete(AV_TABLE, AV_TABLE_COLUMN_PACKAGE_NAME + " = ?",
					new String[] { packageName });
			database.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			endTransactionSafely(database);
		}
	}

	// get the ScannedApp obj by the package name
	public ScannedApp getApp(String packageName) {
		// Null is returned both when no row matches and when any exception occurs.
		ScannedApp app = null;

		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { packageName };
			// Sorted by display name, so if several rows share the package name, the first one by
			// name is returned.
			Cursor cursor = database.query(AV_TABLE, antivirusColumns,
					AV_TABLE_COLUMN_PACKAGE_NAME + " = ?", whereArgs, null,
					null, AV_TABLE_COLUMN_DISPLAY_NAME);

			cursor.moveToFirst();
			if (cursor.isAfterLast()) {
				cursor.close();
				app = null;
			} else {
				app = cursorToApp(cursor);
				cursor.close();
			}

		} catch (Exception ex) {
			app = null;
		}

		return app;
	}

	/**
	 * Loads every app row through cursorToApp, smallest apk_size first. Each row also refreshes
	 * that package's entry in AntivirusApp.serviceCache. An exception part-way returns the rows
	 * read so far.
	 */
	public List<AppInfo> getAllAppInfos() {
		AppInfo info = null;
		List<AppInfo> lstInfo = new ArrayList<AppInfo>();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			Cursor cursor = database.query(AV_TABLE, // from
					antivirusColumns, // select
					null, // where
					null, // selection whereArgs
					null, // groupBy
					null, // having
					AV_TABLE_COLUMN_APK_SIZE); // orderBy
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				info = cursorToApp(cursor);
				lstInfo.add(info);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}

		return lstInfo;
	}
	
	/**
	 * Loads every app row the same way as getAllAppInfos, then runs a PackageSummaryTask over the
	 * list on a new thread and blocks until it finishes. The caller receives the list only after
	 * that task has run.
	 */
	public List<ScannedApp> getAllApps() {

		ScannedApp app = null;
		
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			Cursor cursor = database.query(AV_TABLE, // from
					antivirusColumns, // select
					null, // where
					null, // selection whereArgs
					null, // groupBy
					null, // having
					AV_TABLE_COLUMN_APK_SIZE); // orderBy
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
			
			// run the worker on the loaded list and wait for it
			PackageSummaryTask worker = new PackageSummaryTask(lstApp);
			Thread t = new Thread(worker);
			t.start();
			try {
				// join makes the worker effectively synchronous. If this thread is interrupted,
				// the wait ends early and the list is returned while the worker may still be
				// running.
				t.join();
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		} catch (Exception ex) {

		}

		return lstApp;
	}

	/**
	 * Returns the apps whose risk score equals -1, the unrated value, smallest apk first.
	 */
	public List<ScannedApp> getUnratedApps() {

		ScannedApp app = null;

		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			String[] whereArgs = { "-1" };

			Cursor cursor = database.query(AV_TABLE, // from
					antivirusColumns, // select
					AV_TABLE_COLUMN_RISK_SCORE + " == ?", // where
					whereArgs, // selection whereArgs
					null, // groupBy
					null, // having
					AV_TABLE_COLUMN_APK_SIZE); // orderBy
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}

		return lstApp;
	}

	/**
	 * Returns the apk size of the first row with this md5, or 0 when none matches or the query
	 * fails, so 0 also stands for unknown.
	 */
	public long getApkSizeByMd5(String md5) {

		long size = 0;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			// Only apk_size is selected, so column 0 is the size.
			Cursor c = database.query(AV_TABLE,
					new String[] { AV_TABLE_COLUMN_APK_SIZE },

					AV_TABLE_COLUMN_MD5 + " = ?", new String[] { md5 }, null,
					null, null);

			if (c != null && c.getCount() > 0) {

				c.moveToFirst();
				size = c.getLong(0);

				c.close();
			}

		} catch (Exception ex) {

		}

		return size;
	}

	/**
	 * Builds a ScannedApp from the current cursor row, which must come from a query using
	 * antivirusColumns; the cursor is not moved. As a side effect, it stores an AppSummary for the
	 * package in AntivirusApp.serviceCache.
	 */
	private static ScannedApp cursorToApp(Cursor cursor) {

		// The constructor receives display_name first and package_name second.
		ScannedApp app = new ScannedApp(cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_DISPLAY_NAME)),
				cursor.getString(cursor
						.getColumnIndex(AV_TABLE_COLUMN_PACKAGE_NAME)));

		app.setApkPath(cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APK_PATH)));
		app.setMd5(cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_MD5)));
		app.setSizeInBytes(cursor.getLong(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APK_SIZE)));
		app.setScore(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_RISK_SCORE)));
		app.setSignature(cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APK_VERSION)));
		app.setVirusName(cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_VIRUS_NAME)));

		// payment apk
		app.setAppType(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APP_TYPE)));
		String strjsonArray = cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_PAYMENT_RISK));
		app.setPaymentRisk(CommonUtils.parseJsonArray(strjsonArray));
		// Booleans are stored as integers, so any value above 0 reads as true.
		app.setSystemApp(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APP_IS_SYSTEM)) > 0);
		app.setTrusted(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APP_IS_TRUSTED)) > 0);
		
		// payment_is_trusted feeds setLocal and app_is_local_scanned feeds setFlagged, mirroring
		// the writes in insertApp and updateApp.
		app.setLocal(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED)) > 0);

		app.setFlagged(cursor.getInt(cursor
				.getColumnIndex(AV_TABLE_COLUMN_APP_IS_LOCAL_SCANNED)) > 0);
		
		// summary
		String summaryJsonArray = cursor.getString(cursor
				.getColumnIndex(AV_TABLE_COLUMN_SUMMARY));
		app.setSummary(CommonUtils.parseJsonArray(summaryJsonArray));
		
		// AppSummary receives the raw JSON text of permissions, cert_list and summary, not the
		// parsed arrays.
		AppSummary service = new AppSummary(
				
				cursor.getString(cursor
						.getColumnIndex(AV_TABLE_COLUMN_PERMISSIONS)),
				cursor.getString(cursor
						.getColumnIndex(AV_TABLE_COLUMN_CERT_LIST)),
				cursor.getString(cursor
						.getColumnIndex(AV_TABLE_COLUMN_SUMMARY))
						);
		
		// Certificates are parsed here from cert_list. A null column yields an empty list. A
		// JSONException, such as a missing pem_issuer key, stops parsing and keeps only the
		// certificates read before it.
		ArrayList<AppCertificate> list = new ArrayList<AppCertificate>();
		try {
			String summaryArray = cursor.getString(cursor.getColumnIndex(AV_TABLE_COLUMN_CERT_LIST));
			if (summaryArray != null) {
				JSONArray array = new JSONArray(summaryArray);
				for (int i = 0; i < array.length(); i++) {

					// Each element is turned into text and parsed again as an object, so it must
					// be a JSON object.
					JSONObject object = new JSONObject(array.get(i).toString());

					AppCertificate certificate = new AppCertificate();
					certificate.setPemIssuer(object.getString("pem_issuer"));
					certificate.setPemSerialNumber(object.getString("pem_serial"));
					certificate.setPemStartDate(object.getLong("pem_start"));
					certificate.setPemExpiredDate(object.getLong("pem_expire"));

					list.add(certificate);
				}
			}
		} catch (JSONException ex) {
			ex.printStackTrace();
		}
		
		// The list is set even when parsing stopped early, so this path never leaves the app with
		// a null certificate list.
		app.setCertList(list);
		AntivirusApp.serviceCache.put(app.getPackageName(), service);
		
		// app is legit
		app.setLegitState(LegitState.getLegitStateFromValue(
				cursor.getInt(cursor
						.getColumnIndex(AV_TABLE_COLUMN_APP_IS_LEGIT))));

		return app;
	}

	/**
	 * Returns the newest record for the category, or null when none exists or reading fails. The
	 * sort string carries LIMIT 1 after DESC, which works because the ORDER BY text is appended at
	 * the end of the query.
	 */
	public BackupRecord getLatestBackupRecord(ActionCategory actionCategory) {
		BackupRecord record = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { actionCategory.name() };
			Cursor cursor = database.query(TABLE_BACKUP_RESTORE_TABLE,
					backupColumns, COLUMN_ACTION_CATEGORY + " == ?",
					whereArgs, null, null, COLUMN_ACTION_BACK_UP_TIME
							+ " DESC LIMIT 1");
			cursor.moveToFirst();
			if (cursor != null && cursor.getCount() > 0) {

				long time = cursor.getLong(cursor
						.getColumnIndex(COLUMN_ACTION_BACK_UP_TIME));
				// ActionType.valueOf needs the stored name to match a current constant. Otherwise
				// it throws and the method returns null.
				ActionType type = ActionType.valueOf(cursor.getString(cursor
						.getColumnIndex(COLUMN_ACTION_TYPE)));
				long totalCompleted = cursor.getLong(cursor
						.getColumnIndex(COLUMN_TOTAL_COMPLETED));
				long totalIncompleted = cursor.getLong(cursor
						.getColumnIndex(COLUMN_TOTAL_INCOMPLETED));

				record = new BackupRecord(time, type, actionCategory,
						totalCompleted, totalIncompleted);
			} else {
				record = null;
			}

			cursor.close();

		} catch (Exception e) {

		}

		return record;
	}

	/**
	 * Stores the record with its action type and category as enum names, the form
	 * getLatestBackupRecord reads. Returns the new row id, or -1.
	 */
	public long insertBackupRecord(BackupRecord record) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put(COLUMN_ACTION_BACK_UP_TIME, record.getTimeBackUp());
			values.put(COLUMN_ACTION_TYPE, record.getActionType().name());
			values.put(COLUMN_ACTION_CATEGORY, record.getActionCategory()
					.name());
			values.put(COLUMN_TOTAL_COMPLETED, record.getTotalCompleted());
			values.put(COLUMN_TOTAL_INCOMPLETED, record.getTotalIncompleted());

			insertId = database.insert(TABLE_BACKUP_RESTORE_TABLE, null, values);

			if (insertId == -1) {
				Log.e("AV",
						"insert (" + record.getTimeBackUp()
								+ record.getActionType().name()
								+ record.getActionCategory().name() + " ) failed.");
			}

		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Writes or replaces the black-list row for the domain and bumps its visit count. The previous
	 * count comes from AntivirusApp.getAvManager(). When that lookup finds no item, the count
	 * starts from 0 and the row gets 1; after resetWebFilterCount, the next visit also stores 1.
	 */
	public long insertWebFilterDomain(WebHistoryItem webHistoryItem) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			WebHistoryItem oldItem = AntivirusApp.getAvManager()
					.getWebFilterDomain(webHistoryItem.getDomain());
			int oldCount = 0;
			if (oldItem != null) {
				oldCount = oldItem.getCount();
			}

			ContentValues values = new ContentValues();
			values.put(COLUMN_DOMAIN, webHistoryItem.getDomain());
			values.put(COLUMN_USER_ID, webHistoryItem.getUserId());
			values.put(COLUMN_CATEGORY, webHistoryItem.getCategory());
			values.put(COLUMN_DESCRIPTION, webHistoryItem.getDescription());
			values.put(COLUMN_WEBFILTER_CATEGORY,
					webHistoryItem.getWebFilterCategory());
			// The state is shifted down by one before storage. The readers use the stored value as
			// an index into WebFilterConstants.getStates().
			values.put(COLUMN_STATE, webHistoryItem.getState() - 1);
			values.put(COLUMN_TIMESTAMP,
					String.valueOf(webHistoryItem.getTimestamp()));
			values.put(COLUMN_COUNT, oldCount + 1);

			// CONFLICT_REPLACE replaces any row this one clashes with on a unique constraint.
			// Returns the row id, or -1.
			insertId = database.insertWithOnConflict(TABLE_WEBFILTER_BLACK_LIST,
					null, values, SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert (" + webHistoryItem.getDomain() + " ) failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Reads the first black-list row for the domain into a WebHistoryItem, or returns null when
	 * none matches. The finally block closes the cursor on every path.
	 */
	public WebHistoryItem getWebFilterDomain(String domain) {
		
		WebHistoryItem item = null;
		Cursor cursor = null;
		
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { domain };

			cursor = database.query(TABLE_WEBFILTER_BLACK_LIST,
					webFilterColumns,
					COLUMN_DOMAIN + " == ?",
					whereArgs, null, null, null);
			
			cursor.moveToFirst();
			StringBuilder sb = new StringBuilder();
			sb.append(cursor.getCount());
			if (!cursor.isAfterLast()) {

			item = new WebHistoryItem();

			item.setDomain(cursor.getString(cursor
					.getColumnIndex(COLUMN_DOMAIN)));
			item.setUserId(cursor.getString(cursor
					.getColumnIndex(COLUMN_USER_ID)));
			item.setWebFilterCategory(cursor.getString(cursor
					.getColumnIndex(COLUMN_WEBFILTER_CATEGORY)));

			item.setDescription(cursor.getString(cursor
					.getColumnIndex(COLUMN_DESCRIPTION)));
			item.setCategory(cursor.getInt(cursor
					.getColumnIndex(COLUMN_CATEGORY)));
			// A stored state outside the getStates() range throws, and the catch below swallows
			// that exception.
			item.setState(WebFilterConstants.getStates()[cursor.getInt(cursor
					.getColumnIndex(COLUMN_STATE))]);
			// Timestamp and count are parsed from text with Long.valueOf and Integer.valueOf.
			item.setTimestamp(Long.valueOf(cursor.getString(cursor
					.getColumnIndex(COLUMN_TIMESTAMP))).longValue());
			item.setCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_COUNT)))
					.intValue());
			
			}
			
		} catch (Exception ex) {

		} finally{
			if(cursor != null)
				cursor.close();
		}

		return item;
	}

	/**
	 * Returns every black-list row as a WebHistoryItem, decoded the same way as
	 * getWebFilterDomain. The query has no selection, so all domains come back.
	 */
	public List<WebHistoryItem> getWebFilterDomains(String domain) {

		WebHistoryItem item = null;
	
		List<WebHistoryItem> items = new ArrayList<WebHistoryItem>();
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}

			Cursor cursor = database.query(TABLE_WEBFILTER_BLACK_LIST,
					webFilterColumns, null,
					null, null, null, null);
			cursor.moveToFirst();

			while (!cursor.isAfterLast()) {

				item = new WebHistoryItem();

				item.setDomain(cursor.getString(cursor
						.getColumnIndex(COLUMN_DOMAIN)));
				item.setUserId(cursor.getString(cursor
						.getColumnIndex(COLUMN_USER_ID)));
				item.setWebFilterCategory(cursor.getString(cursor
						.getColumnIndex(COLUMN_WEBFILTER_CATEGORY)));

				item.setDescription(cursor.getString(cursor
						.getColumnIndex(COLUMN_DESCRIPTION)));
				item.setCategory(cursor.getInt(cursor
						.getColumnIndex(COLUMN_CATEGORY)));
				item.setState(WebFilterConstants.getStates()[cursor.getInt(cursor
						.getColumnIndex(COLUMN_STATE))]);
				item.setTimestamp(Long.valueOf(cursor.getString(cursor
						.getColumnIndex(COLUMN_TIMESTAMP))).longValue());
				item.setCount(Integer.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_COUNT)))
						.intValue());
				
				items.add(item);
				
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return items;
	}

	/**
	 * Sets the visit count of every black-list row to 0, without a transaction. The rows stay, so
	 * later visits count up from 1.
	 */
	public void resetWebFilterCount() {
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.execSQL("UPDATE " + TABLE_WEBFILTER_BLACK_LIST
					+ " SET " + COLUMN_COUNT + "='" + 0 + "'");

		} catch (Exception ex) {

		}

	}

	/**
	 * Returns true when a row with this message id exists. The id is a long, so putting it
	 * directly into the where clause gives a plain numeric comparison. Failures return false.
	 */
	public boolean hasPushMessageExecuted(long id) {
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			Cursor cursor = database.query(TABLE_PUSH_MESSAGES_EXECUTED, null, COLUMN_MESSAGE_ID + " = " + id, null, null, null, null);
			int count = cursor.getCount();
			cursor.close();
			return count > 0;
		} catch (Exception ex) {

		}
		return false;
	}
	
	/**
	 * Removes the rows whose expire time is before now and returns how many were deleted, or -1 if
	 * an exception was thrown.
	 */
	public long deleteExpiredPushMessages() {
		long status = -1;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			// The where clause embeds the current millis as a number.
			String whereClause = COLUMN_MESSAGE_EXPIRE_TIME + " < " + System.currentTimeMillis();
			status = database.delete(TABLE_PUSH_MESSAGES_EXECUTED, whereClause, null);
			if (status == -1)
				Log.e("AV", "delete push message failed.");
		} catch (Exception ex) {
			
		}
		return status;
	}
	
	/**
	 * Records a message id with its expiry. A clash on a unique constraint replaces the old row.
	 */
	public long insertPushMessage(long id, long expireTime) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			ContentValues values = new ContentValues();
			values.put(COLUMN_MESSAGE_ID, id);
			values.put(COLUMN_MESSAGE_EXPIRE_TIME, expireTime);

			insertId = database.insertWithOnConflict(
					TABLE_PUSH_MESSAGES_EXECUTED, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert push message failed.");
			}

		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Writes the task row with its state shifted down by one, the index form that getTask decodes.
	 * Returns the row id, or -1.
	 */
	public long insertTask(BaseTask task) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			Log.e("AV", "insert (" + task.taskName + " )");

			ContentValues values = new ContentValues();
			values.put(COLUMN_TASK_NAME, task.taskName);
			values.put(COLUMN_TASK_TIME, task.timestamp);
			values.put(COLUMN_TASK_STATE, task.state - 1);
			values.put(COLUMN_COUNT_PRIORITY, task.count);

			insertId = database.insertWithOnConflict(TABLE_TASK, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert(" + task.taskName + " ) failed.");
			}

		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Deletes the task rows with this name in one transaction.
	 */
	public void deleteTask(String name) {

		String[] whereArgs = { name };

		Log.e("AV", "delete (" + name + " )");
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.beginTransaction();

			database.delete(TABLE_TASK, COLUMN_TASK_NAME + " = ?", whereArgs);
			database.setTransactionSuccessful();
		} catch (Exception ex) {

		} finally {
			endTransactionSafely(database);
		}

	}

	/**
	 * Rebuilds the task from the row of this name with the earliest time, or returns null when
	 * none exists or decoding fails.
	 */
	public BaseTask getTask(String name) {
		BaseTask task = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { name };
			Cursor cursor = database.query(TABLE_TASK, taskColumns,
					COLUMN_TASK_NAME + " = ?", whereArgs, null, null,
					COLUMN_TASK_TIME);

			cursor.moveToFirst();

			if (cursor.isAfterLast()) {
				task = null;
				cursor.close();
			} else {
				task = new BaseTask();
				task.taskName = cursor.getString(cursor
						.getColumnIndex(COLUMN_TASK_NAME));
				task.timestamp = cursor.getLong(cursor
						.getColumnIndex(COLUMN_TASK_TIME));
				// The stored state is used as an index into TaskState.getStates(), undoing the
				// minus one applied on write. For example, a state of 2 is stored as 1 and read
				// back as getStates()[1].
				task.state = TaskState.getStates()[cursor.getInt(cursor
						.getColumnIndex(COLUMN_TASK_STATE))];
				task.count = cursor.getInt(cursor
						.getColumnIndex(COLUMN_COUNT_PRIORITY));
				cursor.close();

			}

		} catch (Exception ex) {
			task = null;
		}
		return task;
	}

	/**
	 * Updates the time, state and count of the rows with the task's name and returns how many rows
	 * changed. It uses database without opening it, so a call made before any open returns -1.
	 */
	public long updateTask(BaseTask task) {

		long insertId = -1;
		try {

			String[] whereArgs = { task.taskName };
			ContentValues values = new ContentValues();

			values.put(COLUMN_TASK_TIME, task.timestamp);
			values.put(COLUMN_TASK_STATE, task.state - 1);
			values.put(COLUMN_COUNT_PRIORITY, task.count);

			insertId = database.updateWithOnConflict(TABLE_TASK, values,
					COLUMN_TASK_NAME + " = ?", whereArgs,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert(" + task.taskName + " ) failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;

	}

	/**
	 * Returns untrusted apps whose risk score is 8 or more, lowest score first. The 8 is the same
	 * bound getUntrustedLowRiskApps uses from the other side.
	 */
	public List<ScannedApp> getDangerousApps(int score) {
		ScannedApp app = null;

		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			String[] whereArgs = { "8" };
			Cursor cursor = database.query(AV_TABLE, // from
					antivirusColumns, // select
					AV_TABLE_COLUMN_RISK_SCORE + " >= ?" + " and "
							+ AV_TABLE_COLUMN_APP_IS_TRUSTED + " = 0", // where
					whereArgs, // selection whereArgs
					null, // groupBy
					null, // having
					AV_TABLE_COLUMN_RISK_SCORE); // orderBy
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return lstApp;
	}

	// insert a risk item
	public long insertRisk(RiskItem item) {
		// getRisk runs before the try and opens the database itself if needed. An exception there
		// yields null, which lets the insert go ahead.
		long insertId = -1;
		RiskItem oldItem = getRisk(item.getType());
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			// skip the item if it has been ignored
			if (oldItem == null || oldItem.getState() != ItemState.IGNORED) {
				Log.e("AV", "insert (" + item.getType().name() + " )");

				ContentValues values = new ContentValues();
				values.put(COLUMN_RISK_TYPE, item.getType().name());
				values.put(COLUMN_RISK_TITLE, item.getTitle());
				values.put(COLUMN_RISK_DESC, item.getDescription());
				values.put(COLUMN_RISK_LEVEL, item.getLevel());
				values.put(COLUMN_RISK_SCORE, item.getPriority());
				values.put(COLUMN_RISK_TIME, item.getTime());
				values.put(COLUMN_RISK_STATE, item.getState().ordinal());

				// Returns the row id, or -1 when the item was skipped as ignored or the insert
				// failed. A clash on a unique constraint replaces the stored row.
				insertId = database.insertWithOnConflict(TABLE_RISK, null,
						values, SQLiteDatabase.CONFLICT_REPLACE);

				if (insertId == -1) {
					Log.e("AV", "insert(" + item.getType().name() + " ) failed.");
				}
			}
		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Reads the risks of the type sorted by score from high to low. The loop overwrites item on
	 * each row, so with several rows the last one (the lowest score) is returned, and with none
	 * the result is null.
	 */
	private RiskItem getRisk(RiskType type) {

		RiskItem item = null;
		
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { type.name() };

			Cursor cursor = database.query(TABLE_RISK, riskColumns,
					COLUMN_RISK_TYPE + " = ?", whereArgs, null, null,
					COLUMN_RISK_SCORE + " DESC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				item = new RiskItem();
				item.setType(RiskType.valueOf(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_TYPE))));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_TITLE)));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_DESC)));
				item.setLevel(cursor
						.getInt(cursor.getColumnIndex(COLUMN_RISK_LEVEL)));
				item.setTime((cursor
						.getLong(cursor.getColumnIndex(COLUMN_RISK_TIME))));
				item.setState(ItemState.values()[(cursor.getInt(cursor.getColumnIndex(COLUMN_RISK_STATE)))]);
				item.setPriority(cursor.getInt(cursor.getColumnIndex(COLUMN_RISK_SCORE)));

				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}

		return item;
	}

	/**
	 * remove a risk item from database
	 */
	public void deleteRisk(RiskType type) {

		// Deletes the rows of this type. The transaction commits only when at least one row was
		// removed; otherwise it ends unsuccessfully with nothing to undo.
		String[] whereArgs = { type.name() };
		Log.e("AV", "delete (" + type.name() + " )");
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.beginTransaction();
			int count = database.delete(TABLE_RISK, COLUMN_RISK_TYPE + " = ?",
					whereArgs);
			if (count > 0) {
				Log.e("AV", "add diamond by remove risk " + type.name());
				database.setTransactionSuccessful();
			}
		} catch (Exception ex) {

		} finally {
			endTransactionSafely(database);
		}
	}

	/**
	 * Marks every row of the type RESOLVED unless the stored item is IGNORED. It returns 0 on each
	 * path, including failures.
	 */
	public long resolveRisk(RiskType type) {
		
		RiskItem item = getRisk(type);
	
		// do not resolve an ignored item
		if (item != null && item.getState() == ItemState.IGNORED) {
			return 0;
		}

		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { type.name() };
			Log.e("AV", "delete (" + type.name() + " )");
			database.beginTransaction();

			ContentValues values = new ContentValues();
			values.put(COLUMN_RISK_STATE, ItemState.RESOLVED.ordinal());

			database.updateWithOnConflict(TABLE_RISK, values,
					COLUMN_RISK_TYPE + " = ?", whereArgs,
					SQLiteDatabase.CONFLICT_REPLACE);

			database.setTransactionSuccessful();

		} catch (Exception ex) {
			return 0;
		} finally {
			endTransactionSafely(database);
		}

		return 0;
	}

	/**
	 * Returns the risks at this level, highest score first. The level is bound as text, so 2
	 * becomes "2". A row whose type or state no longer decodes ends the read, and the items
	 * gathered so far are returned.
	 */
	public List<RiskItem> getRisksByLevel(int level) {

		List<RiskItem> items = new ArrayList<RiskItem>();
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { String.valueOf(level) };

			Cursor cursor = database.query(TABLE_RISK, riskColumns,
					COLUMN_RISK_LEVEL + " = ?", whereArgs, null, null,
					COLUMN_RISK_SCORE + " DESC");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				RiskItem item = new RiskItem();
				item.setType(RiskType.valueOf(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_TYPE))));
				item.setTitle(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_TITLE)));
				item.setDescription(cursor.getString(cursor
						.getColumnIndex(COLUMN_RISK_DESC)));
				item.setLevel(cursor
						.getInt(cursor.getColumnIndex(COLUMN_RISK_LEVEL)));
				item.setTime((cursor
						.getLong(cursor.getColumnIndex(COLUMN_RISK_TIME))));
				item.setState(ItemState.values()[(cursor.getInt(cursor.getColumnIndex(COLUMN_RISK_STATE)))]);
				item.setPriority(cursor.getInt(cursor.getColumnIndex(COLUMN_RISK_SCORE)));
				items.add(item);

				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return items;
	}

	/**
	 * Adds a history row for reportable events only. The id joins the current millis and the event
	 * name: 12345 and an event named EVENT give "12345EVENT". A null package is stored as an empty
	 * string.
	 */
	public void recordRiskAction(ProtectionEvent actionCategory,
			String packagename) {
		if (actionCategory.reportable) {
			ProtectionRecord record = new ProtectionRecord();
			record.setTime(System.currentTimeMillis());
			if (packagename == null) {
				record.setActionTarget("");
			} else {
				record.setActionTarget(packagename);
			}
			record.setId(String.valueOf(System.currentTimeMillis())
					+ actionCategory.name());
			record.setActionCategory(actionCategory);
			insertRiskHistory(record);
		}
	}

	/**
	 * Builds a black-list entry for the domain from the filter result and stores it through
	 * insertWebFilterDomain, which sets its count. Integer.valueOf throws NumberFormatException
	 * for a non-numeric category id, and that exception reaches the caller.
	 */
	public void addWebFilterRecord(String domain,
			WebFilterResult webFilterResult) {
		String description = webFilterResult.getDescription();
		int state = WebFilterConstants.defaultState;
		long timeStamp = System.currentTimeMillis();

		// Every record built here gets this fixed user id.
		final String userId = "uId";

		String category;
		int categoryType;

		// map the result category id to the index of the web category containing it
		final int ooo = Integer.valueOf(webFilterResult.getCategoryId());
		categoryType = 0;
		// break leaves only the inner loop, so the scan continues through later categories and the
		// last one whose ids contain ooo wins; with no match, categoryType stays 0. For example,
		// if ooo is 15 and only the category with ordinal 3 lists 15, categoryType becomes 3 and
		// category becomes "3".
		for (WebCategory webCategory : WebCategory.values()) {
			final int[] ids = webCategory.getCategoryIds();
			for (int id : ids) {
				if (id == ooo) {
					categoryType = webCategory.ordinal();
					break;
				}
			}
		}
		category = String.valueOf(categoryType);

		WebHistoryItem item = new WebHistoryItem();
		item.setDomain(domain);
		item.setUserId(userId);
		item.setDescription(description);
		item.setCategory(categoryType);
		item.setWebFilterCategory(category);
		item.setState(state);
		item.setTimestamp(timeStamp);
		insertWebFilterDomain(item);
	}

	/**
	 * Counts rows with app_type 1, a payment risk other than [], and payment_is_trusted 0, the
	 * same filter getUntrustedPaymentRiskApps uses. A null payment_risk fails the != test, so such
	 * rows are not counted.
	 */
	public int countPaymentRiskApps() {
		int count = 0;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = {"1" ,"[]"};
			Cursor cursor = database
					.query(AV_TABLE,
							antivirusColumns,
							AV_TABLE_COLUMN_APP_TYPE + " = ? AND "+AV_TABLE_COLUMN_PAYMENT_RISK + " != ? AND " + AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED + " = 0",
							whereArgs, null, null,
							null);

			count = cursor.getCount();
			cursor.close();
		} catch (Exception ex) {

		}
		
		return count;
	}

	
	/**
	 * Writes one device row, replacing any row it clashes with on a unique constraint. Returns the
	 * row id, or -1.
	 */
	public long insertDevice(DeviceInfo device) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			Log.e("AV", "insert (" + device.getDeviceId() + " )");

			ContentValues values = new ContentValues();
			values.put(COLUMN_DEVICE_ID, device.getDeviceId());
			values.put(COLUMN_MANUFACTURER, device.getManufacturer());
			values.put(COLUMN_DEVICE_TYPE, device.getDeviceType());
			values.put(COLUMN_NICK_NAME, device.getNickname());
			values.put(COLUMN_S_ICON, device.getSmallIcon());
			values.put(COLUMN_L_ICON, device.getLargeIcon());
			values.put(COLUMN_GCM_REG_ID, device.getGcmRegId());
			values.put(COLUMN_BCP_REG_ID, device.getBcpRegId());
			values.put(COLUMN_LATITUDE, device.getRecentLatitude());
			values.put(COLUMN_LONGITUDE, device.getRecentLongitude());

			insertId = database.insertWithOnConflict(TABLE_DEVICE_LIST, null,
					values, SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert(" + device.getDeviceId() + " ) failed.");
			}

		} catch (Exception ex) {

		}
		return insertId;
	}

	/**
	 * Reads every device row by column position from deviceColumns. Positions 7 and 6 are passed
	 * in that order, so bcp_reg_id comes before gcm_reg_id in the DeviceInfo call, the reverse of
	 * the projection order.
	 */
	public List<DeviceInfo> getDevices() {
		DeviceInfo item = null;
		List<DeviceInfo> devices = new ArrayList<DeviceInfo>();
		
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}

			Cursor cursor = database.query(TABLE_DEVICE_LIST, deviceColumns, null,
					null, null, null, null);
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				item = new DeviceInfo(cursor.getString(0), cursor.getString(1),
						cursor.getString(2), cursor.getString(3),
						cursor.getString(4), cursor.getString(5),
						cursor.getString(7), cursor.getString(6), cursor.getDouble(8), cursor.getDouble(9));
				

				devices.add(item);
				cursor.moveToNext();
			}
			// make sure to close the cursor
			cursor.close();
			
		} catch (Exception ex) {
		
		}
		
		return devices;
	}
	
	/**
	 * Deletes all device rows in one transaction.
	 */
	public void deleteDevices() {
		
		Log.e("AV", "delete (" + "table_device_list" + " )");
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			database.beginTransaction();
			database.delete(TABLE_DEVICE_LIST,null, null);
			
			database.setTransactionSuccessful();
			
		} catch (Exception ex) {

		} finally {
			endTransactionSafely(database);
		}
	}
	
	/**
	 * Sets the latest coordinates of the device with this id and returns how many rows changed,
	 * which is 0 for an unknown id. It is synchronized with the instance's other synchronized
	 * methods.
	 */
	public synchronized long updateDeviceLocation(String deviceId, double latitude, double longitude) {
	
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			String[] whereArgs = { deviceId };
			ContentValues values = new ContentValues();

			values.put(COLUMN_LATITUDE, latitude);
			values.put(COLUMN_LONGITUDE, longitude);

			insertId = database.updateWithOnConflict(TABLE_DEVICE_LIST, values,
					COLUMN_DEVICE_ID + " = ?", whereArgs,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert(" + deviceId + " ) failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;

	}

	// get payment apps with payment risks first, then the ones without
	public List<ScannedApp> getPaymentApps() {
		
		// Two queries fill one list. First come app_type 1 rows with a payment risk other than [],
		// then app_type 1 rows whose risk is exactly []; each group is sorted lowest score first.
		// A null payment_risk matches neither test, so such rows are left out.
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		ScannedApp app = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			
			
			String[] whereArgs = { "1","[]" };
			Cursor cursor = database
					.query(AV_TABLE,
							antivirusColumns,
							AV_TABLE_COLUMN_APP_TYPE + " = ? AND "+AV_TABLE_COLUMN_PAYMENT_RISK + " != ?",
							whereArgs, null, null,
							AV_TABLE_COLUMN_RISK_SCORE);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
			
			// riskWhereArgs holds the same values as before; only the comparison operator differs.
			String[] riskWhereArgs = { "1","[]" };
			Cursor riskCursor = database
					.query(AV_TABLE,
							antivirusColumns,
							AV_TABLE_COLUMN_APP_TYPE + " = ? AND "+AV_TABLE_COLUMN_PAYMENT_RISK + " = ?",
							riskWhereArgs, null, null,
							AV_TABLE_COLUMN_RISK_SCORE);

			riskCursor.moveToFirst();
			while (!riskCursor.isAfterLast()) {

				app = cursorToApp(riskCursor);
				lstApp.add(app);

				riskCursor.moveToNext();
			}

			// make sure to close the cursor
			riskCursor.close();
			
			
		} catch (Exception ex) {

		}
		
		
		return lstApp;
	}
	
	// return the apps which have payment risks and haven't been answered
		public List<ScannedApp> getUntrustedPaymentRiskApps() {
			// Uses the same filter as countPaymentRiskApps, but the rows are decoded and returned,
			// lowest score first.
			List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
			ScannedApp app = null;
			try {
				if (database == null) {
					database = helper.getWritableDatabase();
				}
				String[] whereArgs = { "1" ,"[]"};
				Cursor cursor = database
						.query(AV_TABLE,
								antivirusColumns,
								AV_TABLE_COLUMN_APP_TYPE + " = ? AND "+AV_TABLE_COLUMN_PAYMENT_RISK + " != ? AND " + AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED + " = 0",
								whereArgs, null, null,
								AV_TABLE_COLUMN_RISK_SCORE);

				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					app = cursorToApp(cursor);
					lstApp.add(app);

					cursor.moveToNext();
				}

				// make sure to close the cursor
				cursor.close();
			} catch (Exception ex) {

			}
			return lstApp;

		}
	
	/**
	 * Returns the first app_type 1 row with this package name by score, or null when none exists.
	 */
	public ScannedApp getPaymentAppByPackage(String packName) {
		
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		ScannedApp app = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			
			String[] whereArgs = { "1" ,packName};
			Cursor cursor = database
					.query(AV_TABLE,
							antivirusColumns,
							AV_TABLE_COLUMN_APP_TYPE + " = ? and "+AV_TABLE_COLUMN_PACKAGE_NAME + " = ?",
							whereArgs, null, null,
							AV_TABLE_COLUMN_RISK_SCORE);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
			
			// Only the first decoded row is returned; any other matches are dropped.
			app = (lstApp.size() > 0)?lstApp.get(0) : null;
			
		} catch (Exception ex) {

		}
		
		return app;
	}

	// read browser history entries that are not bookmarks
	public static List<ScannedFile> getBrowserBookmarks(Context context,
			Uri uri) {

		// Static and independent of the database field: it queries the content provider at uri.
		// The columns title, url, favicon, _id and visits, and the bookmark flag, must exist there
		// or the query fails without a catch.
		List<ScannedFile> bookmarks = new ArrayList<ScannedFile>();
		String[] projection = new String[] { "title",
				"url", "favicon",
				"_id", "visits" };
		Cursor mCur = context.getContentResolver().query(uri, projection,
				"bookmark = 0", null, null);

		// The outer moveToNext steps onto the first row and the inner loop walks to the end, so
		// the outer test fails on its next call. A null cursor yields an empty list.
		while (mCur != null && mCur.moveToNext()) {

			while (!mCur.isAfterLast()) {

				ScannedFile bi = new ScannedFile();

				bi.setName(mCur.getString(mCur
						.getColumnIndex("title")));
				bi.setPath(mCur.getString(mCur
						.getColumnIndex("url")));
				// The favicon bytes are kept through setSignatureBytes on each ScannedFile.
				bi.setSignatureBytes(mCur.getBlob(mCur
						.getColumnIndex("favicon")));
				bookmarks.add(bi);

				mCur.moveToNext();

			}

		}

		if (mCur != null)
			mCur.close();

		return bookmarks;
	}
	
	/**
	 * Writes one protection record with its event stored by name. It is reached from
	 * recordRiskAction and returns the row id, or -1.
	 */
	private long insertRiskHistory(ProtectionRecord record) {
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}

			ContentValues values = new ContentValues();
			values.put(COLUMN_HISTORY_ACTION_ID, record.getId());
			values.put(COLUMN_HISTORY_ACTION, record.getActionCategory().name());
			values.put(COLUMN_HISTORY_ACTION_TIME, record.getTime());
			values.put(COLUMN_HISTORY_RISK_PACKAGE_NAME, record.getActionTarget());

			insertId = database.insertWithOnConflict(TABLE_RISK_HISTORY, null,
					values, SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert(" + record.getId() + " ) failed.");
			}
		} catch (Exception ex) {

		}
		return insertId;
	}
	
		/**
		 * A record whose event name is no longer a ProtectionEvent makes valueOf throw, which ends
		 * the read with the records already collected.
		 */
		public List<ProtectionRecord> getRiskHistoryBefore(long timeBefore) {

			List<ProtectionRecord> items = new ArrayList<ProtectionRecord>();
			ProtectionRecord item;
			try {
				if (database == null) {
					database = helper.getWritableDatabase();
				}

				// The bound is passed as text and compared with the stored millis.
				String[] whereArgs = {String.valueOf(timeBefore)};

				// Records at or before timeBefore are returned, newest first.
				Cursor cursor = database.query(TABLE_RISK_HISTORY, riskHistoryColumns,
						COLUMN_HISTORY_ACTION_TIME + " <=" + " ?", whereArgs, null, null,
						COLUMN_HISTORY_ACTION_TIME + " DESC");
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					item = new ProtectionRecord();
					
					item.setId(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_ACTION_ID)));
					item.setActionCategory(ProtectionEvent.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_ACTION))));
					item.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_HISTORY_ACTION_TIME)));
					item.setActionTarget(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_RISK_PACKAGE_NAME)));
					
					items.add(item);

					cursor.moveToNext();

				}
				// make sure to close the cursor
				cursor.close();
			} catch (Exception ex) {

			}
			return items;
		}

		/**
		 * Returns the newest record for the event, or null when none exists. LIMIT 1 is appended
		 * to the sort string, so the loop runs at most once.
		 */
		public ProtectionRecord getLatestRiskHistory(ProtectionEvent actionCategory) {

			ProtectionRecord item = null;
			
			try {
				
				if (database == null) {
					database = helper.getWritableDatabase();
				}
				
				String[] whereArgs = {String.valueOf(actionCategory.name())};
				
				Cursor cursor = database.query(TABLE_RISK_HISTORY, riskHistoryColumns,
						COLUMN_HISTORY_ACTION + " == ?", whereArgs, null, null,
						COLUMN_HISTORY_ACTION_TIME + " DESC Limit 1");
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {
					
					item = new ProtectionRecord();
					
					item.setId(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_ACTION_ID)));
					item.setActionCategory(ProtectionEvent.valueOf(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_ACTION))));
					item.setTime(cursor.getLong(cursor.getColumnIndex(COLUMN_HISTORY_ACTION_TIME)));
					item.setActionTarget(cursor.getString(cursor.getColumnIndex(COLUMN_HISTORY_RISK_PACKAGE_NAME)));
	
					cursor.moveToNext();
				}
				cursor.close();
			} catch (Exception ex) {

			}
			return item;
		}

	
		
		/**
		 * Returns only the package names, without cursorToApp, so serviceCache is not touched.
		 * Column 1 is package_name because the projection is _id followed by package_name.
		 */
		public List<String> getPackageNames() {

			List<String> packageNames = new ArrayList<String>();

			try {
				if (database == null) {
					database = helper.getWritableDatabase();
				}

				Cursor cursor = database.query(AV_TABLE, // from
						new String[]{AV_TABLE_COLUMN_ID, AV_TABLE_COLUMN_PACKAGE_NAME}, // select
						null, // where
						null, // selection whereArgs
						null, // groupBy
						null, // having
						AV_TABLE_COLUMN_APK_SIZE); // orderBy
				
				cursor.moveToFirst();
				while (!cursor.isAfterLast()) {

					packageNames.add(cursor.getString(1));

					cursor.moveToNext();
				}

				// make sure to close the cursor
				cursor.close();
			} catch (Exception ex) {

			}

			return packageNames;
		}

		/**
		 * For reportable events, deletes the history rows matching both the event name and the
		 * package, in one transaction. recordRiskAction stores a null package as an empty string,
		 * so those rows match an empty package here.
		 */
		public void deleteRiskHistory(ProtectionEvent actionCategory,
				String packagename) {

			if (actionCategory.reportable) {
				
				try {
					
					if (database == null) {
						database = helper.getWritableDatabase();
					}
					
					String[] whereArgs = {
							(actionCategory.name()), (packagename)};
					
					
					database.beginTransaction();
					
					database.delete(TABLE_RISK_HISTORY,
							  
							COLUMN_HISTORY_ACTION + "=?" + " AND " + COLUMN_HISTORY_RISK_PACKAGE_NAME + "=?", whereArgs);
					database.setTransactionSuccessful();
					
				} catch (Exception ex) {
				} finally {
					endTransactionSafely(database);
				}
			}
		}

	/**
	 * Returns apps with either app_is_trusted or payment_is_trusted set to 1, lowest score first.
	 */
	public List<ScannedApp> getTrustedApps() {
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		ScannedApp app = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}

			Cursor cursor = database.query(AV_TABLE, // from
					antivirusColumns, // select
					AV_TABLE_COLUMN_PAYMENT_IS_TRUSTED + " = 1" + " or "
							+ AV_TABLE_COLUMN_APP_IS_TRUSTED + " = 1", // where
					null, // selection whereArgs
					null, // groupBy
					null, // having
					AV_TABLE_COLUMN_RISK_SCORE); // orderBy
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {

				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return lstApp;

	}
	
	
	/**
	 * Collects two groups in one query: app_type 0 rows that are untrusted and score below 8, and
	 * app_type 1 rows with no payment risk that are not trusted. Together with the 8 in
	 * getDangerousApps, an untrusted app_type 0 row lands in exactly one of the two lists: a score
	 * of 5 here, a score of 8 there.
	 */
	public List<ScannedApp> getUntrustedLowRiskApps(int score) {
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		ScannedApp app = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { "8" };
			Cursor cursor = database
					.query(AV_TABLE,
							antivirusColumns,
							"(app_type = 0 and risk_score < ? and app_is_trusted = 0 ) or (app_type = 1 and payment_risk = '[]' and payment_is_trusted = 0)",
							whereArgs, 
							null, 
							null,
							AV_TABLE_COLUMN_RISK_SCORE);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return lstApp;

	}

	/**
	 * Stores the domain with the current millis. Inserting the same domain again replaces the row
	 * on a unique clash, which refreshes its time.
	 */
	public long insertWhiteListDomain(String domain) {
		
		long insertId = -1;
		try {

			if (database == null) {
				database = helper.getWritableDatabase();
			}
			
			ContentValues values = new ContentValues();

			values.put(COLUMN_DOMAIN, domain);
			values.put(COLUMN_IGNORE_TIME, System.currentTimeMillis());

			insertId = database.insertWithOnConflict(
					TABLE_WEBFILTER_WHITE_LIST, null, values,
					SQLiteDatabase.CONFLICT_REPLACE);

			if (insertId == -1) {
				Log.e("AV", "insert ( " + domain + " ) failed.");
			}

		} catch (Exception ex) {

		}
		return insertId;
	}
	
	/**
	 * Returns true when at least one white-list row has exactly this domain. Failures return
	 * false.
	 */
	public boolean isDomainWhiteListed(String domain){
		boolean result = false;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { domain };
			Cursor cursor = database.query(TABLE_WEBFILTER_WHITE_LIST,
					whiteListColumns, COLUMN_DOMAIN + " == ?", whereArgs, null,
					null, null);
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				result = true;
			}
			cursor.close();

		} catch (Exception ex) {

		}
		return result;
	}
	
	/**
	 * Returns every app whose score is exactly 7, whether trusted or not.
	 */
	public List<ScannedApp> getRiskScoreSevenApps(int score) {
		List<ScannedApp> lstApp = new ArrayList<ScannedApp>();
		ScannedApp app = null;
		try {
			if (database == null) {
				database = helper.getWritableDatabase();
			}
			String[] whereArgs = { "7" };
			Cursor cursor = database
					.query(AV_TABLE,
							antivirusColumns,
							AV_TABLE_COLUMN_RISK_SCORE + " == ?",
							whereArgs, null, null,
							AV_TABLE_COLUMN_RISK_SCORE);

			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				app = cursorToApp(cursor);
				lstApp.add(app);

				cursor.moveToNext();
			}

			// make sure to close the cursor
			cursor.close();
		} catch (Exception ex) {

		}
		return lstApp;

	}

	/**
	 * Risks of every level, or of one type when a type is given.
	 */
	public List<RiskItem> getRiskList(RiskType type) {
		// Levels are walked from 1 to 4, and each level is sorted by score from high to low, so
		// level 1 items come first. With a null type, every item is kept. Risks stored at other
		// levels never appear.
		List<RiskItem> items = new ArrayList<RiskItem>();
		for (int level = 1; level <= 4; level++) {
			for (RiskItem item : getRisksByLevel(level)) {
				if (type == null || item.getType() == type) {
					items.add(item);
				}
			}
		}
		return items;
	}

	/**
	 * A stored time has expired once it lies in the past.
	 */
	public boolean isExpired(long time) {
		// The comparison is strictly earlier than now, so a time equal to the current millis is
		// not yet expired.
		return time < System.currentTimeMillis();
	}

	/**
	 * Number of protection history records between the two times, both included.
	 */
	public long getValueBetween(long low, long high) {
		// BETWEEN is inclusive, so low 100 and high 200 count the records timed 100 through 200.
		// There is no try here, so database errors reach the caller.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return DatabaseUtils.queryNumEntries(database, TABLE_RISK_HISTORY, COLUMN_HISTORY_ACTION_TIME + " BETWEEN ? AND ?",
				new String[] { String.valueOf(low), String.valueOf(high) });
	}

	/**
	 * Number of protection history records.
	 */
	public long getCounter() {
		// Counts every history row. As in getValueBetween, errors are not caught.
		if (database == null) {
			database = helper.getWritableDatabase();
		}
		return DatabaseUtils.queryNumEntries(database, TABLE_RISK_HISTORY);
	}
}
