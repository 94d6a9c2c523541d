/*
 * Defines the app's SQLite schema in the file lorlebex.db at version 13. SQLiteOpenHelper calls
 * onCreate when the device has no database and onUpgrade when the stored version is lower, so both
 * methods must end with the same set of tables. onUpgrade first patches the antivirus table column
 * by column according to the old version. It then repeats the CREATE IF NOT EXISTS statements, so
 * tables added after the stored version appear without touching ones already present. Any new
 * table therefore has to be added in both methods.
 */
package com.lorlebex.antivirus.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;

public final class DatabaseHelper extends SQLiteOpenHelper {

	public DatabaseHelper(Context context) {
		// Raising the 13 makes SQLiteOpenHelper hand the stored number to onUpgrade as oldVersion
		// on the next open; a number below the stored version makes the open fail by default.
		super(context, "lorlebex.db", null, 13);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// One row per scanned app: md5 is UNIQUE, so a second row with the same md5 breaks the
		// constraint. app_is_trusted, cert_list, app_is_legit, last_update, app_type, payment_risk
		// and payment_is_trusted are the columns onUpgrade adds to older databases.
		db.execSQL("CREATE TABLE IF NOT EXISTS antivirus (_id INTEGER PRIMARY KEY AUTOINCREMENT, md5 CHAR(50) UNIQUE, package_name CHAR(100)," +
				" display_name CHAR(100), apk_path CHAR(100), apk_size INT, apk_version CHAR(30)," +
				" app_is_system INT, app_is_local_scanned INT, risk_score INT," +
				" app_type INT, payment_risk TEXT, payment_is_trusted INT, virus_name CHAR(200), permissions TEXT, summary TEXT," +
				" app_is_trusted INT, cert_list TEXT, app_is_legit INT, last_update INT)");

		// Both indexes are on antivirus, one on display_name and one on apk_size, and IF NOT
		// EXISTS makes rerunning them harmless.
		db.execSQL("CREATE INDEX IF NOT EXISTS INDEX_DISPLAY_NAME ON antivirus(display_name)");
		db.execSQL("CREATE INDEX IF NOT EXISTS INDEX_DISPLAY_SIZE ON antivirus(apk_size)");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_backup_restore (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"action_time LONG, " +
				"action_type text, " +
				"action_category text, " +
				"action_total_completed LONG, " +
				"action_total_incompleted LONG)");

		// app_folder has no key or UNIQUE column, so repeated appid and folder pairs are all kept.
		db.execSQL("CREATE TABLE IF NOT EXISTS app_folder (appid nvarchar(100), folder nvarchar(200));");

		// domain is the primary key, so each domain has at most one black-list row.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_webfilter_black_list (domain TEXT PRIMARY KEY, " +
				"userid TEXT, " +
				"webfiltercategory TEXT," +
				"desc TEXT," +
				"category INT, state INT,count INT,timestamp TEXT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_push_messages_executed (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"message_id LONG, " +
				"expire_time LONG)");

		// As in antivirus, md5 is UNIQUE here, which limits table_apk_info to one row per md5.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_apk_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"apk_path TEXT, " +
				"display_name NVARCHAR(200)," +
				"virus_name NVARCHAR(200)," +
				"is_selected BOOLEAN," +
				"updated_date LONG," +
				"apk_size LONG," +
				"audit_state TEXT," +
				"audit_result INT," +
				"audit_summary TEXT," +
				"md5 TEXT UNIQUE," +
				"is_new BOOLEAN," +
				"session_id TEXT," +
				"submit_time LONG," +
				"upload_percent FLOAT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_task (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, column_task_name text " +
				"UNIQUE, column_task_time LONG, column_task_state INT, column_task_priority INT)");
		
		// column_risk_type is UNIQUE, giving one stored row per risk type.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_risk (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_risk_type text UNIQUE, column_risk_title text, column_risk_desc text, " +
				"column_risk_time LONG, column_risk_level INT, column_risk_state INT, column_risk_score INT)");

		//device list

		db.execSQL("CREATE TABLE IF NOT EXISTS table_device_list ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id TEXT UNIQUE, " +
				"manufacturer TEXT, " +
				"device_type TEXT, " +
				"nickname TEXT, " +
				"small_icon TEXT, " +
				"large_icon TEXT, " +
				"gcm_reg_id TEXT, " +
				"bcp_reg_id TEXT," +
				"recent_latitude DOUBLE," +
				"recent_longitude DOUBLE )" );

		// This table must exist before the trigger below is created, because the trigger reads
		// from it and deletes from it.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_risk_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_history_action_id text, column_history_risk_package_name text, " +
				"column_history_action text, column_history_action_time LONG)");
		
		// Caps history at 50 rows. After an insert that leaves, say, 53 rows, it deletes count
		// minus 50, here 3, rows with the lowest _id; under AUTOINCREMENT those are the oldest.
		db.execSQL("CREATE TRIGGER if not exists delete_risk_history AFTER INSERT ON table_risk_history WHEN (select count(*) from table_risk_history) > 50 "
				+ "BEGIN DELETE FROM table_risk_history WHERE table_risk_history._id IN  (SELECT table_risk_history._id FROM table_risk_history "
				+ "ORDER BY table_risk_history._id limit (select count(*) -50 from table_risk_history )); END");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_webfilter_white_list (domain TEXT PRIMARY KEY, ignore_time LONG )");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_data_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_data_type text, column_did text, column_aid text, column_ad_id text, " +
				"column_data_time LONG, column_data_placement text)");


		db.execSQL("CREATE TABLE IF NOT EXISTS table_advertisement (id TEXT PRIMARY KEY, " +
				"subject TEXT, " +
				"description TEXT, " +
				"imageIcon TEXT, " +
				"imageBanner TEXT, " +
				"link TEXT, " +
				"rating FLOAT )");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Logs both versions at error level on every upgrade.
		Log.e("AV", "old: " + oldVersion + ", new: " + newVersion);
		// Runs only for a version 1 database, adding app_is_trusted with 0 in existing rows.
		if (oldVersion == 1) {
			db.execSQL("ALTER TABLE antivirus ADD COLUMN app_is_trusted INT DEFAULT 0");
		}
		// The checks are separate ifs, not else-ifs, so an old database runs every block it
		// qualifies for, in order: version 3 gets both the below-5 and the below-9 columns.
		// Existing rows receive app_is_legit 999 and last_update -1.
		if (oldVersion < 5) {
			Log.e("AV", "upgrade table");
			db.execSQL("ALTER TABLE antivirus ADD COLUMN cert_list TEXT");
			db.execSQL("ALTER TABLE antivirus ADD COLUMN app_is_legit INT DEFAULT 999");
			db.execSQL("ALTER TABLE antivirus ADD COLUMN last_update INT DEFAULT -1");
			// Also sets debugFlag on AntivirusApp whenever this block runs.
			AntivirusApp.debugFlag = true;
		}
		if (oldVersion < 9) {
			db.execSQL("ALTER TABLE antivirus ADD COLUMN app_type INT");
			db.execSQL("ALTER TABLE antivirus ADD COLUMN payment_risk TEXT");
			db.execSQL("ALTER TABLE antivirus ADD COLUMN payment_is_trusted TEXT");
			// The white list is dropped here and recreated further down by its CREATE IF NOT
			// EXISTS with the current two-column layout, so its stored rows are lost on this
			// upgrade.
			db.execSQL("DROP TABLE IF EXISTS table_webfilter_white_list");
		}
		
		// From here on, every statement runs on each upgrade; IF NOT EXISTS leaves existing tables
		// and their rows alone and adds only the tables the old version lacked.
		db.execSQL("CREATE TABLE IF NOT EXISTS table_backup_restore (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"action_time LONG, " +
				"action_type text, " +
				"action_category text, " +
				"action_total_completed LONG, " +
				"action_total_incompleted LONG)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS table_webfilter_black_list (domain TEXT PRIMARY KEY, " +
				"userid TEXT, " +
				"webfiltercategory TEXT," +
				"desc TEXT," +
				"category INT, state INT,count INT,timestamp TEXT)");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_push_messages_executed (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"message_id LONG, " +
				"expire_time LONG)");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_apk_info (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"apk_path TEXT, " +
				"display_name NVARCHAR(200)," +
				"virus_name NVARCHAR(200)," +
				"is_selected BOOLEAN," +
				"updated_date LONG," +
				"apk_size LONG," +
				"audit_state TEXT," +
				"audit_result INT," +
				"audit_summary TEXT," +
				"md5 TEXT UNIQUE," +
				"is_new BOOLEAN," +
				"session_id TEXT," +
				"submit_time LONG," +
				"upload_percent FLOAT)");

		db.execSQL("CREATE TABLE IF NOT EXISTS app_folder (appid nvarchar(100), folder nvarchar(200));");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_task (" +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, column_task_name text UNIQUE, " +
				"column_task_time LONG, column_task_state INT, column_task_priority INT)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS table_risk (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_risk_type text UNIQUE, column_risk_title text, column_risk_desc text, " +
				"column_risk_time LONG, column_risk_level INT, column_risk_state INT, column_risk_score INT)");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS table_webfilter_black_list (domain TEXT PRIMARY KEY, " +
				"userid TEXT, " +
				"webfiltercategory TEXT," +
				"desc TEXT," +
				"category INT, state INT,count INT,timestamp TEXT)");



		db.execSQL("CREATE TABLE IF NOT EXISTS table_device_list ( " +
				"_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"device_id TEXT UNIQUE, " +
				"manufacturer TEXT, " +
				"device_type TEXT, " +
				"nickname TEXT, " +
				"small_icon TEXT, " +
				"large_icon TEXT, " +
				"gcm_reg_id TEXT, " +
				"bcp_reg_id TEXT," +
				"recent_latitude DOUBLE," +
				"recent_longitude DOUBLE )" );
		db.execSQL("CREATE TABLE IF NOT EXISTS table_risk_history (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_history_action_id text, column_history_risk_package_name text, " +
				"column_history_action text, column_history_action_time LONG)");
		// As in onCreate, the trigger follows the creation of table_risk_history, and IF NOT
		// EXISTS skips it on databases that already have it.
		db.execSQL("CREATE TRIGGER if not exists delete_risk_history AFTER INSERT ON table_risk_history WHEN (select count(*) from table_risk_history) > 50 "
				+ "BEGIN DELETE FROM table_risk_history WHERE table_risk_history._id IN  (SELECT table_risk_history._id FROM table_risk_history "
				+ "ORDER BY table_risk_history._id limit (select count(*) -50 from table_risk_history )); END");

		db.execSQL("CREATE TABLE IF NOT EXISTS table_webfilter_white_list (domain TEXT PRIMARY KEY, ignore_time LONG )");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_data_collection (_id INTEGER PRIMARY KEY AUTOINCREMENT, " +
				"column_data_type text, column_did text, column_aid text, column_ad_id text, " +
				"column_data_time LONG, column_data_placement text)");
		db.execSQL("CREATE TABLE IF NOT EXISTS table_advertisement (id TEXT PRIMARY KEY, " +
				"subject TEXT, " +
				"description TEXT, " +
				"imageIcon TEXT, " +
				"imageBanner TEXT, " +
				"link TEXT, " +
				"rating FLOAT )");

	}


	public static final Uri CONTENT_URI = Uri.parse("content://com.lorlebex.com/apkinfo");

}
