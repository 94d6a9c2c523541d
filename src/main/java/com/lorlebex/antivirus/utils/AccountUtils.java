/*
 * Static helpers that read the shared application context from AntivirusApp to report facts about
 * the device and its user: whether a phone radio exists, the first Google account name, whether
 * this app holds the default SMS role, and which third-party processes are running according to
 * ps. getRunningProcesses depends on runCommand to execute ps and drop its header before each row
 * is parsed. showUsageAccessDialog wires a UniversalDialog to CancelClickListener and
 * UsageAccessClickListener, which close it or open usage-access settings.
 */
package com.lorlebex.antivirus.utils;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.provider.Telephony;
import android.support.v4.app.Fragment;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.View;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.ui.common.UniversalDialog;

import io.lanwa.antivirus.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class AccountUtils {
    /**
     * Returns 0 when the device reports PHONE_TYPE_NONE (no telephony radio) and 1 for any other
     * phone type, such as GSM or CDMA.
     */
    public static int getPhoneTypeFlag() {
        TelephonyManager tm = (TelephonyManager) AntivirusApp.getAppContext().getSystemService(Context.TELEPHONY_SERVICE);
        int type = tm.getPhoneType();
        if (type == TelephonyManager.PHONE_TYPE_NONE)
            return 0;
        return 1;
    }

    /**
     * Doubles the value whatever the screen density is; for example 12.5f gives 25.0f.
     */
    public static float scaleByTwo(float value) {
        float scale = Resources.getSystem().getDisplayMetrics().density;
        return (float) (value * 2.0f);
    }

    /**
     * Keeps only rows whose last column starts with com., skipping root-owned rows, com.qualcomm,
     * com.android and com.google names, and colon-suffixed sub-processes.
     */
    public static List<TLRunningAppProcessInfo> getRunningProcesses() {
        List result = new ArrayList();
        try {
            List<String> commands = runCommand("ps");

            for (String line : commands) {
                String[] pidName = line.split("\\s+");
                Log.e("AV", Arrays.toString(pidName));
                TLRunningAppProcessInfo s = new TLRunningAppProcessInfo();


                // The name is read from the last column, so rows with extra columns still resolve
                // it; u0_a55 1234 300 1500000 40000 ... com.example.app yields pid 1234, virtual
                // 1500000 and resident 40000.
                final int lastElement = pidName.length - 1;
                //filter
                if (pidName[0].equalsIgnoreCase("root")
                        || !pidName[lastElement].startsWith("com.") ||pidName[lastElement].startsWith("com.qualcomm") ||pidName[lastElement].startsWith("com.android")||pidName[lastElement].startsWith("com.google")
                        ||pidName[lastElement].contains(":"))
                    continue;

                s.pid = Integer.valueOf(pidName[1]);
                s.setVirtualMemory(Long.valueOf(pidName[3]));
                s.setResidentMemory(Long.valueOf(pidName[4]));
                s.setProcessName(pidName[lastElement]);
                result.add(s);
            }
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Reads standard output line by line, then waits for the process to exit; on IOException or
     * interruption, whatever lines were already read are still returned.
     */
    private static List<String> runCommand(String cmd) {
        List<String> commands = new ArrayList<>();
        try {
            Process process = Runtime.getRuntime().exec(cmd);
            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line;
            while ((line = reader.readLine()) != null) {
                commands.add(line);
            }
            reader.close();
            process.waitFor();
        } catch (IOException e) {
            e.printStackTrace();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        // Any command containing ps loses its first line, the column header, as a view over the
        // read list.
        if (cmd.contains("ps") && !commands.isEmpty())
            return commands.subList(1, commands.size()); //skip title
        return commands;
    }

    /**
     * Get google account name
     */
    public static String getGoogleAccountName() {
        AccountManager accountManager = AccountManager.get(AntivirusApp.getAppContext());
        try {
            // The first account of type com.google wins; without permission, the SecurityException
            // is swallowed and the empty string returned.
            Account[] accounts = accountManager.getAccounts();

            for (Account account : accounts) {
                if ("com.google".equals(account.type)) {
                    return account.name;
                }
            }
        } catch (SecurityException e) {
            //ignore
        }
        return "";
    }

    /**
     * The middle button is hidden, leaving Cancel on the left and OK on the right, and the dialog
     * cannot be dismissed otherwise; OK reaches settings through the fragment, which receives
     * requestCode.
     */
    public static void showUsageAccessDialog(Activity activity, Fragment fragment, int requestCode) {
        try{
            String content = activity.getString(R.string.access_app_usage);
            final UniversalDialog dialog = new UniversalDialog(activity,
                    R.drawable.icon_dialog_info, R.drawable.bg_dialog_normal, content,
                    R.color.colorSafeBlue);
            UsageAccessClickListener confirm = new UsageAccessClickListener(dialog, fragment, requestCode);
            CancelClickListener dismiss = new CancelClickListener(dialog);

            dialog.setButtonVisibility(View.VISIBLE, View.GONE, View.VISIBLE);
            dialog.setButtonListeners(dismiss, null, confirm);
            dialog.setRightText(activity.getString(R.string.ok));
            dialog.setLeftText(activity.getString(R.string.cancel));
            dialog.setCancelable(false);
            if(dialog != null)
                dialog.show();
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Returns 0 when this app is the default SMS app already, so that an SMS restore may write at
     * once; 1 when another app, or none, holds that role.
     */
    public static int getSmsAppStatus() {
        Context context = AntivirusApp.getAppContext();
        return context.getPackageName().equals(Telephony.Sms.getDefaultSmsPackage(context)) ? 0 : 1;
    }
}
