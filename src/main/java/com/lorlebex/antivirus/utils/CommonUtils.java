package com.lorlebex.antivirus.utils;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.ActivityManager.RunningAppProcessInfo;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.AppOpsManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.ContactsContract;
import android.provider.Settings;
import android.support.v4.app.NotificationCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.onekeyshare.OnekeyShare;

import com.plattysoft.leonids.ParticleSystem;
import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreConstant;
import com.lorlebex.antivirus.backup.Storable;
import com.lorlebex.antivirus.backup.StorableCallLog;
import com.lorlebex.antivirus.backup.StorableContact;
import com.lorlebex.antivirus.backup.StorableSMS;
import com.lorlebex.antivirus.device.receiver.AdminReceiver;
import com.lorlebex.antivirus.event.EventSubscriber;
import org.apache.http.NameValuePair;
import com.lorlebex.antivirus.data.RiskItem;
import com.lorlebex.antivirus.data.RiskType;
import com.lorlebex.antivirus.service.ApkUploadService;
import com.lorlebex.antivirus.task.device.ScanStatsData;
import com.lorlebex.antivirus.ui.common.UniversalDialog;
import com.lorlebex.antivirus.ui.common.toast.CustomToast;
import com.lorlebex.antivirus.ui.common.toast.ToastMessage;

import io.lanwa.antivirus.R;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.RandomAccessFile;
import java.lang.reflect.Type;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.CoreProtocolPNames;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class CommonUtils {

  public static com.lorlebex.antivirus.device.FlashlightController deviceInfo;
  public static boolean initialized = false;
  public static String getServerUrl() { return AppConstants.getServerUrl(); }

  public static String toJson(final List<?> objList) {
      String res = "[]";
      try {
          if (objList != null) {
              Type listType = new ListTypeToken().getType();
              com.google.gson.Gson gson = new com.google.gson.Gson();
              res = gson.toJsonTree(objList, listType).getAsJsonArray().toString();
          }
      } catch(Exception e) {
          e.printStackTrace();
      }
    return res;
  }

  public static void addDeviceId(Map<String, String> props) {
    props.put("device_id", getDeviceId2());
  }

    public static String[] parseStringArray(String strArray) {
        String[] sa = null;
        if (strArray != null && strArray.length() > 0) {
            // convert json array to java string array
            try {
                JSONArray jsonArray = new JSONArray(strArray);
                sa = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    sa[i] = jsonArray.getString(i);
                }
            } catch (JSONException e) {
                sa = null;
            }
        }
        return sa;
    }
    public static String[] parseJsonArray(final String jsonArrayStr) {
        String[] sa = null;
        if (jsonArrayStr != null && jsonArrayStr.length() > 0) {
            // convert json array to java string array
            try {
                JSONArray jsonArray = new JSONArray(jsonArrayStr);
                sa = new String[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    sa[i] = jsonArray.getString(i);
                }
            } catch (JSONException e) {
                sa = null;
            }
        }
        return sa;
    }

  public static String getDeviceId2() {
    Context context = AntivirusApp.getAppContext();
    String deviceId = Prefs.getString2("device_id", null);
    if (deviceId == null) {
      deviceId = Settings.Secure.getString(context.getContentResolver(),
              Settings.Secure.ANDROID_ID);
      Prefs.setString("device_id", deviceId);
    }
    return deviceId;
  }

  public static BackupRecord getBackupRecord(BackupRestoreConstant.ActionCategory actionCategory) {
    return AntivirusApp.getAvManager().getLatestBackupRecord(actionCategory);
  }

  public static void exportBackup(Context context, String fileName, List<Storable> storables) {
    com.google.gson.stream.JsonWriter mJsonWriter;
    FileOutputStream mOutputStream;
    final com.google.gson.GsonBuilder builder = new com.google.gson.GsonBuilder();
    builder.serializeNulls();
    final com.google.gson.Gson endlessGson = builder.create();
    try {
      mOutputStream = new FileOutputStream(fileName);
      mJsonWriter = new com.google.gson.stream.JsonWriter(new OutputStreamWriter(mOutputStream));
      mJsonWriter.beginArray();
      for (Storable storable : storables) {
        if (storable.getClass().equals(StorableContact.class)) {
          endlessGson.toJson(storable, StorableContact.class, mJsonWriter);
        }  else if (storable.getClass().equals(StorableCallLog.class)) {
          endlessGson.toJson(storable, StorableCallLog.class, mJsonWriter);
        } else if (storable.getClass().equals(StorableSMS.class)) {
          endlessGson.toJson(storable, StorableSMS.class, mJsonWriter);
        }

      }
      mJsonWriter.endArray();
      mJsonWriter.close();
      mOutputStream.close();
    } catch (Exception e) {
      e.printStackTrace();
    }


  }

  public static String readFileToString(String fileName) {
    File file = new File(fileName);
    StringBuilder contents = new StringBuilder();
    char[] buf = new char[4096];
    int c;

    try {
      BufferedReader br = new BufferedReader(new FileReader(file));
      while ((c = br.read(buf)) != -1) {
        contents.append(buf, 0, c);
      }
      br.close();
    } catch (Exception e) {
      e.printStackTrace();
    }
    return contents.toString();
  }

  public static long downloadFile(String url, final String dest) {
    int downloaded = 0;
    try {
      if (url == null) {
        Log.w("AV", "urk is null");
        return -1;
      }

      URL obj = new URL(url);
      URLConnection conn = obj.openConnection();

      StringBuilder sb = new StringBuilder();
      sb.append("sessionid=");
      sb.append(Prefs.getString2("account_token", null));
      conn.setRequestProperty("Cookie", sb.toString());
      conn.connect();

      // download the file
      FileOutputStream fos = new FileOutputStream(dest);
      InputStream is = conn.getInputStream();
      conn.getContentLength();

      byte[] buffer = new byte[1024];
      int len1 = 0;

      while ((len1 = is.read(buffer)) > 0) {
        fos.write(buffer, 0, len1);
        downloaded += len1;
      }
      fos.close();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return downloaded;
  }

  public static String formatTimeAgo(final long timestamp) {
    Context context = AntivirusApp.getAppContext();
    long now = System.currentTimeMillis();
    long diff = now - timestamp;

    if (diff > 7 * 24 * 60 * 60 * 1000L) {
      SimpleDateFormat format = new SimpleDateFormat("MM.dd");
      return format.format(new Date(timestamp));
    } else if (diff > 24 * 60 * 60 * 1000L) {
      return String.format(context.getResources().getString(R.string.days_ago), (diff / (24 * 60 * 60 * 1000L)));
    } else if (diff > 60 * 60 * 1000L) {
      return String.format(context.getResources().getString(R.string.hours_ago), (diff / (60 * 60 * 1000L)));
    } else if (diff > 60 * 1000L) {
      return String.format(context.getResources().getString(R.string.minutes_ago), (diff / (60 * 1000L)));
    }
    return context.getResources().getString(R.string.just_now);
  }

  public static void showParticleBurst(Activity activity, View view) {
    ParticleSystem system = new ParticleSystem(activity, 200, R.drawable.slice_bomb_scan_5px, 400L);
    system.addModifier(new com.plattysoft.leonids.b.b_2(3.0f, 1.0f, 0L, 400L));
    system.a(.25f, .5f);
    system.oneShot(view, 200, new LinearInterpolator());
  }

  public static Map<String, ItemGroup> getRunningProcesses(final Context context) {
    Map<String, ItemGroup> running = new HashMap<String, ItemGroup>();

    ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
    List<RunningAppProcessInfo> processes = am.getRunningAppProcesses();
    for (RunningAppProcessInfo pi : processes) {
      if (pi.pkgList.length == 0) {
        // no package
        StringBuilder sb = new StringBuilder();
        sb.append("process ");
        sb.append(pi);
        sb.append(" unknown.");
        continue;
      }
      if (pi.importance != RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
              && pi.importance != RunningAppProcessInfo.IMPORTANCE_SERVICE
              && pi.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
        int importance = pi.importance;
      }
    }

    for (RunningAppProcessInfo pi : processes) {
      if (pi.pkgList.length == 0) {
        // no package
        StringBuilder sb = new StringBuilder();
        sb.append("process ");
        sb.append(pi);
        sb.append(" unknown.");
        continue;
      }

      if (pi.importance != RunningAppProcessInfo.IMPORTANCE_PERCEPTIBLE
              && pi.importance != RunningAppProcessInfo.IMPORTANCE_SERVICE
              && pi.importance != RunningAppProcessInfo.IMPORTANCE_FOREGROUND
              && pi.importance != RunningAppProcessInfo.IMPORTANCE_BACKGROUND) {
        continue;
      }

      String packageName = pi.pkgList[0];

      android.os.Debug.MemoryInfo[] mem = am.getProcessMemoryInfo(new int[] {pi.pid});
      long totalPss = mem[0].getTotalPss();
      ProcessEntry procEnt = new ProcessEntry(pi.processName, pi.pid, pi.uid);
      if (!packageName.equalsIgnoreCase(context.getPackageName())) {
        if (!running.keySet().contains(packageName)) {
          ItemGroup itemGroup = new ItemGroup(packageName);
          itemGroup.addItem(procEnt);
          itemGroup.setLastUpdate(totalPss);
          running.put(packageName, itemGroup);
        } else {
          running.get(packageName).addItem(procEnt);
        }
      }
      StringBuilder sb = new StringBuilder();
      sb.append("Task: ");
      sb.append(packageName);
      sb.append(" ");
      sb.append(totalPss);
    }

    return running;
  }

  public static String getDeviceIdentifier(Context context) {
    WifiManager wifiMan = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
    String macAddress = wifiMan.getConnectionInfo().getMacAddress();
    if (macAddress == null) {
      final TelephonyManager tm = (TelephonyManager) context.
              getSystemService(Context.TELEPHONY_SERVICE);
      macAddress = tm.getDeviceId();
      if (macAddress == null) {
        macAddress = Settings.Secure.
                getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
      }
    }
    return macAddress;
  }

  /*
   * Register device to the server
   */
  public static void registerDeviceServer(Context context) {
    String acctToken = Prefs.getString2("account_token", null);
    if (acctToken != null) {
      String appId = "com.lorlebex.antivirus";
      String deviceId = getDeviceIdentifier(context);
      String deviceModel = Build.MODEL;
      String manufacturer = Build.MANUFACTURER;
      String deviceInch = String.valueOf(AntivirusApp.getAppContext()
              .getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE)
              .getFloat("device_inch", 0.0f))
              .substring(0, 3);

      String nickname = "";
      Cursor c =
              context.getContentResolver().query(ContactsContract.Profile.CONTENT_URI, null, null, null, null);
      if (c != null) {
        int columnRawNumber = c.getColumnIndex(ContactsContract.Profile.DISPLAY_NAME);

        int count = c.getCount();
        if (count > 0) {
          c.moveToFirst();
          String rawOwnerNumber = c.getString(columnRawNumber);
          nickname = rawOwnerNumber;
        }
      }
      StringBuffer sb = new StringBuffer();

      sb.append("====> OwnerName = ");
      sb.append(nickname);
      String email = Prefs.getString2("account_email", null);
      deviceId = getDeviceIdentifier(context);
      DeviceEnrollThread enrollThread = new DeviceEnrollThread(deviceId, email);
      enrollThread.start();

      HttpClient httpclient = new DefaultHttpClient();

      String serverUrl = CommonUtils.getServerUrl();

      try {
        String gcmId = Prefs.getString2("gcm_device_register_id", "");
        String bcpId = Prefs.getString2("bcp_device_register_id", "");

        sb.append("token/appid/devid/devmd/regid/bcpid/deviceModel/deviceInch=");
        sb.append(acctToken);
        sb.append("/");
        sb.append(appId);
        sb.append("/");
        sb.append(deviceId);
        sb.append("/");
        sb.append(gcmId);
        sb.append("/");
        sb.append(bcpId);
        sb.append("/");
        sb.append(deviceModel);
        sb.append(deviceModel);
        sb.append("/");
        sb.append(deviceInch);

        HttpPost httppost = new HttpPost(serverUrl + "/serv/gcm/register/");

        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("token", acctToken));
        valuePairs.add(new BasicNameValuePair("appid", appId));
        valuePairs.add(new BasicNameValuePair("devid", deviceId));
        valuePairs.add(new BasicNameValuePair("devtype", deviceModel));
        valuePairs.add(new BasicNameValuePair("manufacturer", manufacturer));
        valuePairs.add(new BasicNameValuePair("diagonal", deviceInch));
        valuePairs.add(new BasicNameValuePair("nickname", nickname));
        valuePairs.add(new BasicNameValuePair("regid", gcmId));
        valuePairs.add(new BasicNameValuePair("bcpid", bcpId));
        httppost.setHeader("User-Agent", System.getProperty("http.agent"));
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF-8"));
        sb.append("valuPairs = ");
        sb.append(valuePairs.toString());

        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                System.getProperty("http.agent"));
        HttpResponse response = httpclient.execute(httppost);

        Prefs.setBoolean("device_bind_api_finished", true);

        if (response != null) {
          String jsonString = EntityUtils.toString(response.getEntity());
          sb.append("registerDeviceServer response = ");
          sb.append(jsonString);
          JSONObject jsonObj = new JSONObject(jsonString);
          if (!gcmId.isEmpty() || !bcpId.isEmpty()) {
            Prefs.setBoolean("device_bind_result",
                    jsonObj.getBoolean("success"));

            // save the device bind response
            if (Prefs.getBoolean2("device_bind_result", false)) {
              RiskItem item = new RiskItem();
              item.setType(RiskType.NotBinding);
              AntivirusApp.getAvManager().resolveRisk(item.getType());
            }
          }
        }
      } catch (IOException e) {
        e.printStackTrace();
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
  }

  public static void saveScreenInches(Context context) {
    PreferenceManager.getDefaultSharedPreferences(context);
    DisplayMetrics dm = new DisplayMetrics();
    Activity ac = (Activity) context;
    ac.getWindowManager().getDefaultDisplay().getMetrics(dm);

    DisplayMetrics metrics = new DisplayMetrics();
    ac.getWindowManager().getDefaultDisplay().getMetrics(metrics);
    int width = dm.widthPixels;
    int height = dm.heightPixels;
    double x = Math.pow(width / dm.xdpi, 2);
    double y = Math.pow(height / dm.ydpi, 2);
    double screenInches = Math.sqrt(x + y);//Diagonal in Inches
    StringBuffer sb = new StringBuffer();
    sb.append("screenInches = ");
    sb.append(screenInches);
    SharedPreferences pf = AntivirusApp.getAppContext()
            .getSharedPreferences("lorlebex_antivirus_shared_pref", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = pf.edit();
    editor.putFloat("device_inch", (float) screenInches);
    editor.commit();
  }

  public static String getMetaDataString(Context context, String key) {
    String value = null;
    try {
      if (context == null) {
        return null;
      }
      ApplicationInfo applicationInfo =
              context.getPackageManager().getApplicationInfo(context.getPackageName(),
                      PackageManager.GET_META_DATA);
      Bundle metaData = null;
      if (applicationInfo != null) {
        metaData = applicationInfo.metaData;
      }
      if (metaData != null) {
        value = metaData.getString(key);
      }
    } catch (PackageManager.NameNotFoundException ignore) {
    }
    return value;
  }

  public static boolean isExpired(long lastTime) {
    return AntivirusApp.getAvManager().isExpired(lastTime);
  }

  public static long getValueBetween(long low, long high) {
    return AntivirusApp.getAvManager().getValueBetween(low, high);
  }

  public static long getCounter() {
    return AntivirusApp.getAvManager().getCounter();
  }

  public static boolean isBlacklistedDevice() {
    String currentDevice = Build.MANUFACTURER + "," + Build.MODEL;
    boolean found = false;
    for (int i = 0; i < AppConstants.deviceModels.length; i++) {
      if (AppConstants.deviceModels[i].equals(currentDevice)) {
        found = true;
        break;
      }
    }
    return found;

  }

  public static void clearBindingState() {
    Prefs.setString("bcp_device_register_id", "");
    Prefs.setString("gcm_device_register_id", "");
    Prefs.setBoolean("device_bind_api_finished", false);
    Prefs.setBoolean("device_bind_result", false);
  }

  public static void sendLocationUpdate(String mid, double lat, double lng,
                                        double lat_old, double lng_old,
                                        float accuracy, double bettery, String tm,
                                        String gmap, String addr) {
    String gcmId = Prefs.getString2("gcm_device_register_id", "");
    String bcpId = Prefs.getString2("bcp_device_register_id", "");

    StringBuilder sb = new StringBuilder();
    sb.append("token/mid/lat/lng/accuracy/batteryLevel=");
    sb.append(mid);
    sb.append("/");
    sb.append(lat);
    sb.append("/");
    sb.append(lng);
    sb.append("/");
    sb.append(accuracy);
    sb.append("/");
    sb.append(bettery);

    GcmSendBackThread gcmSendBackThread =
            new GcmSendBackThread(gcmId, bcpId, mid, lat, lng, lat_old, lng_old, accuracy, bettery, tm, gmap, addr);
    gcmSendBackThread.start();
  }

  public static boolean isDeviceAdmin(Context context) {

    boolean res = false;
    DevicePolicyManager devicePolicyMgr =
            (DevicePolicyManager) context.getSystemService(Context.
                    DEVICE_POLICY_SERVICE);
    ComponentName componentName =
            new ComponentName(context.getApplicationContext(), AdminReceiver.class);

    res = devicePolicyMgr.isAdminActive(componentName);
    return res;
  }

  public static void clearExternalStorageDirs() {
      StringBuilder sb = new StringBuilder();
      Environment.getExternalStorageDirectory().toString();
      List<String> mMounts = new ArrayList<String>();
      String sState = Environment.getExternalStorageState();

      if (Environment.MEDIA_MOUNTED.equals(sState) ||
              Environment.MEDIA_MOUNTED_READ_ONLY.equals(sState)) {
          // Add primary external storage path
          File primExt = Environment.getExternalStorageDirectory();
          String sParentPath = primExt.getParent();

          if (sParentPath == null) {
              sb.append("External Storage: ");
              sb.append(primExt);
              sb.append("\n");
              mMounts.add(primExt.toString());
          } else {
              File fParent = new File(sParentPath);
              File[] files = fParent.listFiles();
              String sGrandParentPath = fParent.getParent();
              if (sGrandParentPath == null) {
                  for (File file : files) {
                      if (file.isDirectory()) {
                          if (file.canRead() && file.listFiles().length > 0) {
                              sb.append("External Storage: ");
                              sb.append(file.getAbsolutePath());
                              sb.append("\n");
                              mMounts.add(file.getAbsolutePath());
                          }
                      }
                  }
              } else {
                  File fGrandParent = new File(sGrandParentPath);
                  File[] filesGP = fGrandParent.listFiles();
                  for (File file : filesGP) {
                      if (file.isDirectory()) {
                          if (file.canRead() && file.listFiles().length > 0) {
                              sb.append("External Storage: ");
                              sb.append(file.getAbsolutePath());
                              sb.append("\n");
                              mMounts.add(file.getAbsolutePath());
                          }
                      }
                  }
              }
          }
      }

      String[] filesWhitelist = {"/acct", "/vendor", "/etc", "/system", "/sys", "/proc", "/dev"};

      for (int i = 0; i < filesWhitelist.length; i++) {
          if (mMounts.contains(filesWhitelist[i])) {
              mMounts.remove(filesWhitelist[i]);
          }
      }

      for (String file : mMounts) {
          sb.setLength(0);
          sb.append("External Storage: ");
          sb.append(file);
          deleteRecursively(file);
      }
  }


  private static void deleteRecursively(String filename) {
    StringBuilder sb = new StringBuilder();
    File file = new File(filename);

        if (file.isDirectory()) {
            File[] files = file.listFiles();

            if (files != null) {

                int filesLength = files.length;
                int cnt = 0;

                if (filesLength > 0) {

                    for (File child : files) {
                        if (child.isDirectory()) {
                            deleteRecursively(child.toString());
                        } else {
                            if (child.delete()) {
                            sb.setLength(0);
                            sb.append(child.toString());
                            sb.append(" file");
                            }
                        }
                        cnt++;

                        if (cnt == files.length) {
                            file.delete();
                            sb.setLength(0);
                            sb.append(file.toString());
                            sb.append(" folder");
                        }
                    }
                } else {
                    file.delete();
                    sb.setLength(0);
                    sb.append(file.toString());
                    sb.append(" folder");
                }
            }
        } else {
            if (file.delete()) {
            sb.setLength(0);
            sb.append(file.toString());
            sb.append(" file");
            }
        }
    }

  public static boolean sendDeviceCommand(String deviceId, String gcmId,
                                          String bcpId, String command,
                                          String data) {
    boolean res = false;

    String token = Prefs.getString2("account_token", null);
    if (token != null) {
      Context context = AntivirusApp.getAppContext();
      String appId = "com.lorlebex.antivirus";
      String source = getDeviceIdentifier(context);
      HttpClient httpclient = new DefaultHttpClient();
      String serverUrl = CommonUtils.getServerUrl();
      HttpPost httppost;
      try {
        httppost = new HttpPost(serverUrl + "/serv/gcm/command/");
        List<NameValuePair> valuePairs = new ArrayList<NameValuePair>();
        valuePairs.add(new BasicNameValuePair("token", token));
        valuePairs.add(new BasicNameValuePair("appid", appId));
        valuePairs.add(new BasicNameValuePair("dest_devid", deviceId));
        valuePairs.add(new BasicNameValuePair("orig_devid", source));
        valuePairs.add(new BasicNameValuePair("regid", gcmId));
        valuePairs.add(new BasicNameValuePair("bcpid", bcpId));
        valuePairs.add(new BasicNameValuePair("action", command));


        StringBuffer sb = new StringBuffer("gcm://");
        sb.append(Prefs.getString2("gcm_device_register_id", ""));
        sb.append("|bcp://");
        sb.append(Prefs.getString2("bcp_device_register_id", ""));

        valuePairs.add(new BasicNameValuePair("callback", sb.toString()));

        JSONObject dataJson = new JSONObject();
        dataJson.put("password", data);

        valuePairs.add(new BasicNameValuePair("data", dataJson.toString()));


        httppost.setHeader("User-Agent", System.getProperty("http.agent"));
        httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
        httppost.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF-8"));

        httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
                System.getProperty("http.agent"));
        HttpResponse response = httpclient.execute(httppost);

        if (response != null) {
          String jsonString = EntityUtils.toString(response.getEntity());
          StringBuilder sbResp = new StringBuilder();
          sbResp.append("response = ");
          sbResp.append(jsonString);
          JSONObject jsonObj = new JSONObject(jsonString);
          res = jsonObj.getBoolean("success");
        }

      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return res;
  }

  public static void animateInt(int startValue, int endValue, int duration,
                                ValueAnimator.AnimatorUpdateListener updateListener,
                                Animator.AnimatorListener animatorListener) {
    ValueAnimator valueAnimator = ValueAnimator.ofInt(startValue, endValue);
    valueAnimator.setDuration(duration);
    valueAnimator.addUpdateListener(updateListener);
    valueAnimator.addListener(animatorListener);
    valueAnimator.start();
  }

  public static int blendColors(int color1, int color2, float ratio) {
    final float inverseRatio = 1f - ratio;
    final float r = (Color.red(color2) * ratio) + (Color.red(color1) * inverseRatio);
    final float g = (Color.green(color2) * ratio) + (Color.green(color1) * inverseRatio);
    final float b = (Color.blue(color2) * ratio) + (Color.blue(color1) * inverseRatio);
    return Color.rgb((int) r, (int) g, (int) b);
  }

  public static void postCommandReply(String action, String cmdData, boolean success,
                                       double tick, double tock, double result,
                                       double result2, String maddr) {

    if (tick != 0 || tock != 0) {
      AntivirusApp.getAvManager().updateDeviceLocation(maddr, tick, tock);
    }
    ScanStatsData payload = new ScanStatsData("CommandReplyEvent");
    payload.setReply(true);
    payload.setAction(action);
    payload.setCommandData(cmdData);
    payload.setTick(tick);
    payload.setTock(tock);
    payload.setResult(result);
    payload.setResult2(result2);
    payload.setAddress(maddr);
    payload.setText(cmdData);
    payload.setSuccess(success);

    EventSubscriber.getInstance();
    de.greenrobot.event.EventBus.getDefault().post(payload);

  }

  public static void showNotification(Context context, int icon, String title, String message, PendingIntent pi) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
            .setTicker(title)
            .setSmallIcon(R.drawable.logo_notification)
            .setAutoCancel(true)
            .setContentTitle(title)
            .setContentText(message);

    if (pi != null) {
      notificationBuilder.setContentIntent(pi);
    }
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(1, notificationBuilder.build());
  }

  public static void showAndCancelNotification(Context context, int icon, String title, String message, PendingIntent pi) {
    NotificationCompat.Builder notificationBuilder = new NotificationCompat.Builder(context)
      .setTicker(title)
      .setSmallIcon(R.drawable.logo_notification)
      .setAutoCancel(true)
      .setContentTitle(title)
      .setContentText(message);

    if (pi != null) {
      notificationBuilder.setContentIntent(pi);
    }
    NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    nm.notify(1, notificationBuilder.build());
    nm.cancel(1);
  }

  public static void openChromeHistory(Context context) {
    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
      Intent intent = context.getPackageManager().getLaunchIntentForPackage("com.android.chrome");
      intent.setData(Uri.parse("chrome://history/"));
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity((intent));
    } else {
      Intent launchIntent = new Intent(Intent.ACTION_VIEW);
      launchIntent.setComponent(ComponentName.unflattenFromString("com.android.chrome/com.google.android.apps.chrome.Main"));
      launchIntent.addCategory(Intent.CATEGORY_LAUNCHER);
      launchIntent.setData(Uri.parse("chrome://history/"));
      context.startActivity(launchIntent);
    }
  }

  public static String getAppVersion() {
    Context context = AntivirusApp.getAppContext();
    String version = "0.0.0";
    try {
      PackageInfo pInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
      version = pInfo.versionName;
    } catch (Exception e) {
    }
    return version;
  }

  public static int getMemoryUsagePercent(){
    String meminfo = readMemInfoLine();
    int percent = 0;
    if (meminfo != null) {
      String[] toks = meminfo.split("\\s+");
      Long total = Long.parseLong(toks[1]);
      total = total * 1024;
      Context context = AntivirusApp.getAppContext();
      ActivityManager.MemoryInfo mi = new ActivityManager.MemoryInfo();
      ActivityManager activityManager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
      activityManager.getMemoryInfo(mi);
      long availableMegs = total - mi.availMem;

      percent = (int) ((double)availableMegs / (Long.parseLong(toks[1])*1024) * 100);
    }
    return percent;
  }

  private static String readMemInfoLine() {
    String line = null;
    try {
      RandomAccessFile reader = new RandomAccessFile("/proc/meminfo", "r");
      line = reader.readLine();
    } catch (IOException e) {
      e.printStackTrace();
    }
    return line;
  }

  public static void removeWifiNetwork(final String networkName) {
    WifiManager wifiManager = (WifiManager) AntivirusApp.getAppContext().getSystemService(Context.WIFI_SERVICE);
    List<WifiConfiguration> list = wifiManager.getConfiguredNetworks();
    for( WifiConfiguration i : list ) {
      String ssid = i.SSID;
      ssid = ssid.replaceAll("\"", "");
      if(ssid.equals(networkName)) {
        wifiManager.removeNetwork(i.networkId);
        wifiManager.saveConfiguration();
      }
    }
  }

  public static void scheduleUploadAlarm() {
    Intent intent = new Intent(AntivirusApp.getAppContext(), ApkUploadService.class);
    PendingIntent pendingIntent = PendingIntent.getService(AntivirusApp.getAppContext(), 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    AlarmManager alarmManager = (AlarmManager) AntivirusApp.getAppContext().getSystemService(Context.ALARM_SERVICE);
    alarmManager.setRepeating(AlarmManager.RTC, System.currentTimeMillis() + 2 * DateUtils.MINUTE_IN_MILLIS, DateUtils.DAY_IN_MILLIS, pendingIntent);
  }

  public static boolean isPackageInstalled(String packagename, Context context) {
    PackageManager pm = context.getPackageManager();
    try {
      PackageInfo packageInfo = pm.getPackageInfo(packagename, 0);
      if (packageInfo == null) {
        return false;
      } else {
        return true;
      }
    } catch (PackageManager.NameNotFoundException e) {
      return false;
    }
  }

  public static boolean isPlayStoreInstalled() {
    return isPackageInstalled("com.android.vending", AntivirusApp.getAppContext());
  }

  public static void openWeibo(Activity activity) {
    Intent intent = new Intent(Intent.ACTION_VIEW);
    intent.setData(Uri.parse("http://weibo.example/u/1000000000?topnav=1&wvr=6&topsug=1&is_all=1"));
    activity.startActivity(intent);
  }

  public static void shareApp(Activity activity) {
    ShareSDK.initSDK(activity);
    OnekeyShare oks = new OnekeyShare();
    //关闭sso授权
    oks.disableSSOWhenAuthorize();
    oks.setTitle(activity.getString(R.string.share_title));
    oks.setTitleUrl("https://downloads.example/social-share/app-release.apk");
    oks.setText(activity.getString(R.string.share_content));
    oks.setImageUrl("http://www.vendor.example/static/img/logo/app_logo.png");
    oks.setUrl("http://m.vendor.example/app/down/");
    oks.setComment(activity.getString(R.string.share_content));
    oks.setSite(activity.getString(R.string.app_name));
    oks.setSiteUrl("http://www.vendor.example/static/img/logo/app_logo.png");
    oks.show(activity);
  }

  public static long getDiamondCount() {
    return Prefs.getLong2("pref_key_diamond", (long) 0);
  }

  public static void incrementDiamond() {
    Prefs.setLong("pref_key_diamond", Prefs.getLong2("pref_key_diamond", (long) 0) + 1);
  }

  public static void addDiamonds(int diamonds) {
    Prefs.setLong("pref_key_diamond",
            Prefs.getLong2("pref_key_diamond", (long) 0) + diamonds);
  }

  public static void decrementDiamond() {
    long diamonds = Prefs.getLong2("pref_key_diamond", (long) 0) - 1;
    if (diamonds < 0) {
      diamonds = 0;
    }
    Prefs.setLong("pref_key_diamond", diamonds);
  }

  public static String getAppLabel(String packageName) {

    final PackageManager pm = AntivirusApp.getAppContext().getPackageManager();
    ApplicationInfo ai = null;
    try {
      ai = pm.getApplicationInfo(packageName, 0);
    } catch (final PackageManager.NameNotFoundException e) {
    }
    return (String) ((ai != null) ? pm.getApplicationLabel(ai) : "");
  }

  public static Boolean isLocationEnabled(Context context) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
      int locationMode = 0;

      try {
        locationMode = Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.LOCATION_MODE);
      } catch (Settings.SettingNotFoundException e) {
        e.printStackTrace();
      }
      return !(locationMode == Settings.Secure.LOCATION_MODE_OFF);
    } else {
      String locationProviders = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.LOCATION_PROVIDERS_ALLOWED);
      return !TextUtils.isEmpty(locationProviders);
    }
  }

  public static void resetDeviceBinding() {
    Prefs.setString("bcp_device_register_id", "");
    Prefs.setString("gcm_device_register_id", "");
    Prefs.setBoolean("device_bind_api_finished", false);
    Prefs.setBoolean("device_bind_result", false);
  }

  public static String quoteIfNeeded(final String value) {
    String quoted = value;
    if (TextUtils.isEmpty(quoted)) {
      quoted = "";
    } else {
      int strLength = quoted.length() - 1;
      if (strLength >= 0) {
        if ((quoted.charAt(0) != '\"') || (quoted.charAt(strLength) != '\"')) {
          quoted = "\"" + quoted + "\"";
        }
      }
    }
    return quoted;
  }

  public static void showToast(View view, String message, int gravity) {
    ToastMessage data = new ToastMessage(1, message);
    CustomToast toast = new CustomToast(AntivirusApp.getAppContext(), 1);
    toast.setMessage(data);

    // set toast border color
    View displayView = toast.getView();
    ScrollView scrollView = (ScrollView)displayView;
    GradientDrawable drawable = (GradientDrawable) scrollView.getBackground();
    int strokeWidth = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
            3, AntivirusApp.getAppContext().getResources().getDisplayMetrics());
    int borderColor = AntivirusApp.getAppContext().getResources().getColor(R.color.colorGreen);
    drawable.setStroke(strokeWidth, borderColor);

    toast.showAt(view);
  }

  public static Map<String, ItemGroup> getRunningProcessMap(final Context context) {
    List<TLRunningAppProcessInfo> processes = AccountUtils.getRunningProcesses();

    Map<String, ItemGroup> running = new HashMap<String, ItemGroup>();
    for (TLRunningAppProcessInfo pi : processes) {
      if (pi.pid == 0) {
        // no package
        StringBuilder sb = new StringBuilder();
        sb.append("process ");
        sb.append(pi);
        sb.append(" unknown.");
        continue;
      }
      String packageName = pi.getProcessName();

      ProcessEntry procEnt = new ProcessEntry(pi.getProcessName(), pi.pid, pi.pid);
      long totalPss = pi.getMemorySize();

      if (!packageName.equalsIgnoreCase(context.getPackageName())) {
        if (!running.keySet().contains(packageName)) {
          ItemGroup itemGroup = new ItemGroup(packageName);
          itemGroup.addItem(procEnt);
          itemGroup.setLastUpdate(totalPss);
          running.put(packageName, itemGroup);
        } else {
          running.get(packageName).addItem(procEnt);
        }
      }
    }

    return running;
  }

  public static boolean isLollipopNot50() {
    return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && !Build.VERSION.RELEASE.equals("5.0");
  }

  private static boolean hasUsageStatsAccess() {
    boolean granted = false;
    try {
      PackageManager packageManager = AntivirusApp.getAppContext().getPackageManager();
      ApplicationInfo applicationInfo = packageManager.getApplicationInfo(AntivirusApp.getAppContext().getPackageName(), 0);
      AppOpsManager appOpsManager = (AppOpsManager) AntivirusApp.getAppContext().getSystemService(Context.
              APP_OPS_SERVICE);
      int mode = appOpsManager.checkOpNoThrow("android:get_usage_stats",
              applicationInfo.uid, applicationInfo.packageName);
      granted = (mode == AppOpsManager.MODE_ALLOWED);
    } catch (PackageManager.NameNotFoundException e) {
    }

    return granted;
  }

  public static boolean checkOverlayPermission() {
    if ((isLollipopNot50())) {
      if (!hasUsageStatsAccess()) {
        RiskItem riskItem = new RiskItem(RiskType.OverLay,
                AntivirusApp.getAppContext().getString(R.string.overlay_access_app_usage),
                AntivirusApp.getAppContext().getString(R.string.risk_desc_overlay));
        AntivirusApp.getAvManager().insertRisk(riskItem);
        return true;
      } else {
        AntivirusApp.getAvManager().resolveRisk(RiskType.OverLay);
      }
    }
    return false;
  }

  public static boolean isMiui() {
      boolean miuiSystem = false;
      try {
          Process cmd = Runtime.getRuntime().exec("getprop ro.miui.ui.version.name");
          BufferedReader in = new BufferedReader(new InputStreamReader(cmd.getInputStream()), 1024);
          String System = in.readLine();
          miuiSystem = !System.isEmpty() ? true : false;
      } catch (IOException e) {
          e.printStackTrace();
          return miuiSystem;
      }
      return miuiSystem;
  }

    public static boolean isHuaweiManagerInstalled() {
        return isPackageInstalled("com.huawei.systemmanager", AntivirusApp.getAppContext());
    }

  public static void showSuccessDialog(Context context, String text) {
    LayoutInflater inflater = (LayoutInflater) context.
            getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    View successView = inflater.inflate(R.layout.dialog_action_success, null);
    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context).setView(successView);
    alertDialogBuilder.setCancelable(true);
    AlertDialog alertDialog = alertDialogBuilder.create();
    TextView textView = (TextView) successView.findViewById(R.id.tv_ok);
    textView.setText(text);
    View diamondView = successView.findViewById(R.id.container_diamond);
    if (alertDialog != null) {
      alertDialog.show();
    }
    Handler handler = new Handler();
    handler.postDelayed(new DialogDismissRunnable(alertDialog), 3000);
  }

  public static void showConfirmDialog(Activity context, String message) {
    final int bodyLayoutId = R.drawable.icon_dialog_warning;
    UniversalDialog tmDialog = new UniversalDialog(context, bodyLayoutId, R.drawable.bg_dialog_normal,
            message, R.color.colorSafeBlue);

    View.OnClickListener rightBtnClick = new LoginRedirectClickListener(tmDialog, context);

    tmDialog.setButtonVisibility(View.GONE, View.GONE, View.VISIBLE);
    tmDialog.setButtonListeners(null, null, rightBtnClick);
    tmDialog.setRightText(context.getString(R.string.ok));
    tmDialog.setLeftText(context.getString(R.string.cancel));
    tmDialog.setCancelable(false);
    if (tmDialog != null) {
      tmDialog.show();
    }
  }
  public static void showPermissionDialog(Activity activity, String DialogMsg) {
    final int bodyLayoutId = R.drawable.icon_dialog_info;

    String PopupMsg = null;
    try {
      if (DialogMsg.equals("MIUI_DISPLAY_POPUP_PERMISSION")) {
        PopupMsg = activity.getResources().getString(R.string.miui_popup_permission);
      }
      if (DialogMsg.equals("MIUI_AUTO_START_PERMISSION")) {
        PopupMsg = activity.getResources().getString(R.string.miui_auto_start_permission);
      }
      if (DialogMsg.equals("HUAWEI_DISPLAY_POPUP_PERMISSION")) {
        PopupMsg = activity.getResources().getString(R.string.huawei_popup_permission);
      }

      UniversalDialog tmDialog = new UniversalDialog(activity, bodyLayoutId, R.drawable.bg_dialog_normal,
              PopupMsg, R.color.colorSafeBlue);

      View.OnClickListener leftBtnClick = new DialogCancelClickListener(tmDialog);
      View.OnClickListener rightBtnClick = new PermissionGuideClickListener(tmDialog, DialogMsg, activity);

      tmDialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
      tmDialog.setButtonListeners(leftBtnClick, null, rightBtnClick);

      tmDialog.setRightText(activity.getString(R.string.ok));
      tmDialog.setLeftText(activity.getString(R.string.cancel));
      tmDialog.setCancelable(false);
      if (tmDialog != null) {
        tmDialog.show();
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  public static List<com.lorlebex.antivirus.data.NameValuePair> fetchCleanList() {
    List<com.lorlebex.antivirus.data.NameValuePair> registeredPairs = new ArrayList<com.lorlebex.antivirus.data.NameValuePair>();
    HttpClient httpclient = new DefaultHttpClient();

    HttpPost httppost;
    try {
      httppost = new HttpPost(AppConstants.getServerUrl() + "/drapp/api/v1/cleanlist/");

      List<NameValuePair> valuePairs =
              new ArrayList<NameValuePair>();
      valuePairs.add(new BasicNameValuePair("token", Prefs.getString2("account_token", null)));
      valuePairs.add(new BasicNameValuePair("data", "{\"appid\":\"" +
              AntivirusApp.getAppContext().getPackageName() + "\"}"));

      httppost.setHeader("User-Agent", System.getProperty("http.agent"));
      httppost.setHeader("Content-Type", "application/x-www-form-urlencoded");
      httppost.setEntity(new UrlEncodedFormEntity(valuePairs, "UTF-8"));
      httpclient.getParams().setParameter(CoreProtocolPNames.USER_AGENT,
              System.getProperty("http.agent"));
      HttpResponse response = httpclient.execute(httppost);
      if (response != null) {
        String jsonString = EntityUtils.toString(response.getEntity());
        StringBuilder sb = new StringBuilder();
        sb.append("response=");
        sb.append(jsonString);
        JSONObject jsonObj = new JSONObject(jsonString);
        boolean success = jsonObj.getBoolean("success");
        if (success) {
          JSONArray jsonArray = jsonObj.getJSONArray("data");
          for (int i = 0; i < jsonArray.length(); i++) {
            String json = jsonArray.getString(i).replace("[", "{\"appid\":").
                    replace("]", "}").replace("\\", "").replace(",", ",\"cache\":");
            StringBuilder subSb = new StringBuilder();
            subSb.append("jsonArray.folderData = ");
            subSb.append(json);
            JSONObject jo = new JSONObject(json);
            String pkgname = jo.getString("appid");
            String folder = jo.getString("cache");
            com.lorlebex.antivirus.data.NameValuePair regEntry =
                    new com.lorlebex.antivirus.data.NameValuePair(pkgname, folder);
            registeredPairs.add(regEntry);
          }
        }
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
    return registeredPairs;
  }

  public static boolean fileExistsOnSdcard(String filePath) {
    StringBuilder fullPathSB = new StringBuilder();
    String externalPath = Environment.getExternalStorageDirectory().getAbsolutePath();
    fullPathSB.append(externalPath);
    fullPathSB.append(filePath);
    File file = new File(fullPathSB.toString());
    boolean exists = file.exists();
    return exists;
  }

  public static long getDirectorySize(File directory) {
    long length = 0;
    if (directory != null && directory.listFiles() != null && directory.isDirectory()) {
      try {
        for (File file : directory.listFiles()) {
          if (file != null) {
            if (file.isFile()) {
              length += file.length();
            } else {
              length += getDirectorySize(file);
            }
          }
        }
      } catch (Exception e) {
      }
    }
    return length;
  }

  public static boolean deleteDirectory(File dir) {
    int files = -1;

    if(dir.exists())
    {
      File[] fileChilds = dir.listFiles();
      if (fileChilds == null) {
        return true;
      }
      int fileCount = fileChilds.length;
      for(files=0; files<fileCount; files++)
      {
        if(fileChilds[files].isDirectory())
        {
          deleteDirectory(fileChilds[files]);
        }
        else if (!fileChilds[files].getAbsolutePath().toString().contains("Lorlebex/backup")) {
          fileChilds[files].delete();
        }
      }
    }

    return dir.delete();
  }

  public static void setEngineVersion(String version) {
    Prefs.setString("av_engine_version", version);
  }

  public static void setDbVersion(String version) {
    Prefs.setString("av_db_version", version);
  }

  public static String getStringResourceByName(String aString) {
    String packageName = AntivirusApp.getAppContext().getPackageName();
    int resId =
            AntivirusApp.getAppContext().getResources().getIdentifier(aString, "string", packageName);
    String str = "";
    try {
      str = AntivirusApp.getAppContext().getString(resId);
    } catch (Exception e) {
    }
    return str;
  }

  public static String truncateAccount(String account) {
    String name = "";
    name = account;
    int pos = name.indexOf("@");
    if (pos > 0) {
      name = name.substring(0, pos);
    }
    if (name.length() > 15) {
      name = name.substring(0, 12) + "...";
    }
    return name;
  }

  public static boolean isNetworkConnected() {
    Context context = AntivirusApp.getAppContext();
    ConnectivityManager connManager =
        (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
    NetworkInfo activeInfo = connManager.getActiveNetworkInfo();
    return (null != activeInfo) && activeInfo.isConnected();
  }

  public static long getMemoryBytes(int percent) {
    String meminfo = readMemInfoLine();
    String[] toks = meminfo.split("\\s+");
    Long total = Long.parseLong(toks[1]);
    total = total * 1024 * percent / 100;
    return total;
  }

  public static String getLocaleCode() {
    String strLanguageCode = Locale.getDefault().getLanguage() + "_" + Locale.getDefault().getCountry();

    return strLanguageCode;
  }
}
