/*
 * Static helpers over one private SharedPreferences file reached through the application context.
 * Two passthroughs read and write the AppInfo list through AntivirusApp's AV manager. Each getter
 * returns the caller's default when the key is absent. Each setter opens its own editor and
 * commits it synchronously, so the value is written to storage before the call returns.
 */
package com.lorlebex.antivirus.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.cloudscan.AppInfo;

import java.util.List;

public final class Prefs {
	/**
	 * The preferences object is fetched on every call, and every method must use the same file
	 * name string, or it would read or write a different file.
	 */
	public static long getLong2(String key, long defValue) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		// getLong throws ClassCastException when the key holds another type, for example a value
		// written by setInt.
		long i = prefs.getLong(key, defValue);
		return i;
	}

	public static int getInt2(String key, int defValue) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		int i = prefs.getInt(key, defValue);
		return i;
	}

	public static boolean getBoolean2(String key, boolean defaultBool) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		boolean b = prefs.getBoolean(key, defaultBool);
		return b;
	}

	public static String getString2(String key, String defaultString) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		String s = prefs.getString(key, defaultString);
		return s;
	}

	public static void setBoolean(String key, boolean val) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putBoolean(key, val);
		// commit returns whether the write reached storage; that result is not passed on to the
		// caller.
		edit.commit();
	}

	public static void setLong(String key, long val) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putLong(key, val);
		edit.commit();
	}

	public static void setInt(String key, int val) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putInt(key, val);
		edit.commit();
	}

	public static void setString(String key, String val) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.putString(key, val);
		edit.commit();
	}

	public static void remove(String key) {
		SharedPreferences prefs = AntivirusApp.getAppContext().getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
		SharedPreferences.Editor edit = prefs.edit();
		edit.remove(key);
		edit.commit();
	}

	public static List<AppInfo> getAppInfos() {
		return AntivirusApp.getAvManager().getAllAppInfos();
	}

	public static boolean saveAppInfos(List<AppInfo> appInfos) {
		return AntivirusApp.getAvManager().insertAppInfosChecked(appInfos);
	}

}
