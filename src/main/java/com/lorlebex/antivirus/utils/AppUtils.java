package com.lorlebex.antivirus.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.task.TaskManager;
import com.lorlebex.antivirus.task.apkupload.ApkUploadData;
import com.lorlebex.antivirus.task.apkupload.ApkUploadTask;
import com.lorlebex.antivirus.task.avl.AvlScanInfo;
import com.lorlebex.antivirus.task.avl.AvlScanTask;
import com.lorlebex.antivirus.task.device.DeviceBindData;
import com.lorlebex.antivirus.task.device.DeviceBindSubData;
import com.lorlebex.antivirus.task.device.DeviceBindSubTask;
import com.lorlebex.antivirus.task.device.DeviceBindTask;
import com.lorlebex.antivirus.task.device.DeviceListData;
import com.lorlebex.antivirus.task.device.DeviceListTask;
import com.lorlebex.antivirus.task.device.PushBindData;
import com.lorlebex.antivirus.task.device.PushBindTask;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoData;
import com.lorlebex.antivirus.task.genappinfo.GenAppInfoTask;
import com.lorlebex.antivirus.task.cloudscan.CloudScanEventPayload;
import com.lorlebex.antivirus.task.cloudscan.CloudScanEventTask;
import com.lorlebex.antivirus.task.cloudscan.CloudScanResultEvent;

import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static helpers that queue background tasks and run local device checks. Holds only static
 * members.
 */
public final class AppUtils {
	/**
	 * Written by checkVulnerability. Index 0 is set from the version check and index 1 from the
	 * key-specific check. The values persist across calls until overwritten.
	 */
	public static boolean[] vulnerableFlags = {false, false };
	
	
	public static void sendGenAppInfoEvent() {
		GenAppInfoData data = new GenAppInfoData("GenAppInfoEvent");
		GenAppInfoTask genAppInfoTask = new GenAppInfoTask(data);
		TaskManager.getInstance().submit(genAppInfoTask);
	}

	/**
	 * The app list is captured when this is called, not when the task runs.
	 */
	public static void sendAvlScanEvent() {
		AvlScanInfo info = new AvlScanInfo("AVLScanEvent");
		info.setApps(AntivirusApp.getAvManager().getAllApps());
		AvlScanTask task = new AvlScanTask(info);
		TaskManager.getInstance().submit(task);
	}

	public static void sendCloudScanEvent() {
		CloudScanEventPayload data = new CloudScanEventPayload("CloudScanEvent");
		CloudScanEventTask task = new CloudScanEventTask(data);
		TaskManager.getInstance().submit(task);
	}

	public static void sendGetDeviceListEvent() {
		DeviceListData data = new DeviceListData("GetDeviceListEvent");
		DeviceListTask task = new DeviceListTask(data);
		TaskManager.getInstance().submit(task);
	}

	public static void sendDeviceBindEvent() {
		PushBindData data = new PushBindData("DeviceBindEvent");
		PushBindTask task = new PushBindTask(data);
		TaskManager.getInstance().submit(task);
	}
	
	
	/**
	 * Each argument is copied into the payload as given. pushId goes to the bcp id field and
	 * fcmAccount to the account field.
	 */
	public static void sendCommandDeviceEvent(String regId, String pushId, String fcmAccount, String serialNumber, String phoneModel) {
		DeviceBindData data = new DeviceBindData("CommandDeviceEvent");
		data.setPhoneModel(phoneModel);
		data.setAccount(fcmAccount);
		data.setRegId(regId);
		data.setBcpId(pushId);
		data.setSerialNumber(serialNumber);
		
		DeviceBindTask task = new DeviceBindTask(data);
		TaskManager.getInstance().submit(task);
	}

	/**
	 * Here the FCM registration id is stored in the bcp id field. The context travels with the
	 * payload.
	 */
	public static void sendDeviceBindSubEvent(Context context, String deviceId, String fcmRegId) {
		DeviceBindSubData data = new DeviceBindSubData("DeviceBindSubEvent");
		data.setContext(context);
        data.setDeviceId(deviceId);
        data.setBcpId(fcmRegId);
		DeviceBindSubTask task = new DeviceBindSubTask(data);
		TaskManager.getInstance().submit(task);
	}
	
	
    /**
     * Three checks run cheapest first, and the first hit returns true: build tags, then a known
     * superuser APK path, then running "which su".
     */
    public static boolean isDeviceRooted() {
        // get from build info
        String buildTags = android.os.Build.TAGS;
        // TAGS can be null on some builds, so it is null-checked before contains.
        if (buildTags != null && buildTags.contains("test-keys")) {
            return true;
        }
        // check if /system/app/Superuser.apk is present
        try {
            File file = new File("/system/app/Superuser.apk");
            if (file.exists()) {
                return true;
            }
        } catch (Exception e1) {
        }

        // These are tried in order, and the first command that starts returns true.
        return canExecuteCommand("/system/xbin/which su")
                || canExecuteCommand("/system/bin/which su")
                || canExecuteCommand("which su");
    }

    // executes a command on the system
    private static boolean canExecuteCommand(String command) {
        // The result reflects only whether exec() threw. The process's exit code and output are
        // never read.
        boolean executedSuccesfully;

        try {
            Runtime.getRuntime().exec(command);
            executedSuccesfully = true;
        } catch (Exception e) {
            executedSuccesfully = false;
        }

        return executedSuccesfully;
    }
	
    /**
     * key must be non-null; it is compared with equals. Only "FREAK" and "HEARTBLEED" fill the
     * version list; any other key leaves it empty. Returns null if reading the library fails, ""
     * if no OpenSSL marker is found, otherwise the token after the marker.
     */
    public static String checkVulnerability(String key) {
    	List<String> vulVersions = new ArrayList<String>();
    	
		if(key.equals("FREAK")) {
			vulVersions.add("1.0.1a");
			vulVersions.add("1.0.1b");
			vulVersions.add("1.0.1c");
			vulVersions.add("1.0.1d");
			vulVersions.add("1.0.1e");
			vulVersions.add("1.0.1f");
			vulVersions.add("1.0.1g");
			vulVersions.add("1.0.1h");
			vulVersions.add("1.0.1i");
			vulVersions.add("1.0.1j");
		}
		
		if(key.equals("HEARTBLEED")) {
			vulVersions.add("1.0.1a");
			vulVersions.add("1.0.1b");
			vulVersions.add("1.0.1c");
			vulVersions.add("1.0.1d");
			vulVersions.add("1.0.1e");
			vulVersions.add("1.0.1f");
			vulVersions.add("1.0.2-beta1");
		}
   	
    	DataInputStream lib = null;
    	File f = new File("/system/lib/libssl.so");
		// The whole library is read into memory, so the buffer is sized to the file length.
		byte[] bytes = new byte[(int) f.length()];
        String version = null;
        try {
            lib = new DataInputStream(new FileInputStream(f));
            lib.readFully(bytes);
            lib.close();
            String result = new String(bytes, "UTF-8");
            
            version = "";
            String find = "SSLv2 part of OpenSSL";
            int idx = result.indexOf(find);
            // The SSLv2 marker is tried first. The SSLv3 marker is used only if that yields no
            // version.
            if(idx > 0) {
            	// Skips the marker and one separator character, then keeps the 19 characters after
            	// them. The version ends at the first space. For "...OpenSSL 1.0.1e 11 Feb...",
            	// this gives "1.0.1e".
            	String temp = result.substring(idx + find.length() + 1, idx + find.length() + 20);
            	int spaceIdx = temp.indexOf(" ");
            	version = temp.substring(0, spaceIdx);
            }
            
            // version was reset to "" above, so an empty value here means the SSLv2 marker
            // produced nothing.
            if(version.equals("")) {
            	find = "SSLv3 part of OpenSSL";
            	idx = result.indexOf(find);
            	if(idx > 0) {
            		String _temp = result.substring(idx + find.length() + 1, idx + find.length() + 20);
            		int _spaceIdx = _temp.indexOf(" ");
            		version = _temp.substring(0, _spaceIdx);
            	}
            }
                    
         
            /* VULNERABILITY CHECK */
    		// version < 0.9.8zd, 1.0.0 <= version < 1.0.0p, 1.0.1 <= version < 1.0.1k
    		if(key.equals("FREAK") && (version.compareTo("0.9.8zd") < 0 
    				|| (version.compareTo("1.0.0") >= 0 && version.compareTo("1.0.0p") < 0) 
    				|| (version.compareTo("1.0.1") >= 0 && version.compareTo("1.0.1k") < 0)))
    			vulnerableFlags[0] = true;
    		
    		if(key.equals("HEARTBLEED") && vulVersions.contains(version))
    			vulnerableFlags[0] = true;
    		
    		/* system lib fix check */
    		vulnerableFlags[0] = true;
    		
    		if(key.equals("FREAK")) 
    			vulnerableFlags[1] = true;
    		
    		if(key.equals("HEARTBLEED")) {
    			// check if contain tls1_heartbeat

    			if(result.indexOf("tls1_heartbeat") != -1)
    				vulnerableFlags[1] = true;
    			else 
    				vulnerableFlags[1] = false;
    		} 
        } catch (IOException e) {
            e.printStackTrace();
        }
        return version;
 	}

	/**
	 * Reads the secure setting with a default of 0. Only a stored value of exactly 1 counts as
	 * enabled.
	 */
	public static boolean isUnknownSourcesEnabled(Context context) {
		ContentResolver cResolver = context.getContentResolver();
		boolean unknown_sources = (1 == Settings.Secure.getInt(cResolver, Settings.Secure.INSTALL_NON_MARKET_APPS, 0));
		return unknown_sources;
	}

	public static void sendApkUploadEvent() {
		ApkUploadData data = new ApkUploadData("ApkUploadEvent");
		ApkUploadTask task = new ApkUploadTask(data);
		TaskManager.getInstance().submit(task);
	}

	public static void logBanner(String title) {
		Log.e("AV", "<=====================================>");
		Log.e("AV", "<==" + title + " " + CommonUtils.getRunningProcesses(AntivirusApp.getInstance())+"==>");
		Log.e("AV", "<=====================================>");
	}
	
	/**
	 * The AV manager's result is updated before the event is queued, so the task sees state that
	 * already includes it.
	 */
	public static void postCloudScanResultEvent(CloudScanResultEvent event) {
		AntivirusApp.getAvManager().insertAppInfosChecked(event.scanResult);
		
		TaskManager.getInstance().submit(event);
	}
}
