/*
 * Android service that keeps content observers registered on the contacts, call log and SMS
 * conversation providers so that changes can be handled while the app is not in front. A start
 * intent names one category to watch, or "restart" to re-register every category whose stored flag
 * is false. Each observer is built once and kept in a field. When an observer calls stopMe, it is
 * unregistered, and the service stops itself once every category's flag reads true. onDestroy
 * unregisters whatever observers exist.
 */
package com.lorlebex.antivirus.backup;

import android.app.Service;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.IBinder;
import android.provider.CallLog;
import android.provider.ContactsContract;

import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.observer.ObserverCallback;
import com.lorlebex.antivirus.backup.observer.StorableObserver;
import com.lorlebex.antivirus.utils.Prefs;

public class BackupRestoreService extends Service {

    private static final String TAG = "BackupRestoreService";

    @Override
    public void onCreate() {
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // START_STICKY lets the system restart the service with a null intent, so this check is
        // needed; in that case no observer is registered until a new intent arrives.
        if (intent != null) {
            String c = intent.getStringExtra("action_category");

            if (c.equalsIgnoreCase("restart")) {
                for (ActionCategory ac : ActionCategory.values()) {
                    if (!Prefs.getBoolean2(ac.name(), false)) {
                        regObserver(ac);
                    }
                }
            } else {
                // The extra must match an enum constant name exactly, e.g. "Call_log"; valueOf is
                // case-sensitive and throws IllegalArgumentException for any other text.
                regObserver(ActionCategory.valueOf(c));
            }
        }
        return START_STICKY;
    }

    private void regObserver(ActionCategory category) {
        switch (category) {
            case Contact:
                regContactObserver();
                break;
            case Call_log:
                regCallLogObserver();
                break;
            case SMS:
                regSMSObserver();
                break;
            default:
                break;
        }
    }

    Uri uriContact = ContactsContract.Contacts.CONTENT_URI;
    Uri uriCallLog = CallLog.Calls.CONTENT_URI;
    /**
     * This URI is registered with notifyForDescendants true, so changes under any child path also
     * reach the SMS observer; the contact and call log URIs are registered with false.
     */
    Uri uriSms = Uri.parse("content://mms-sms/conversations");

    StorableObserver contactObserver;
    StorableObserver calllogObserver;
    StorableObserver smsObserver;

    private void regSMSObserver() {
        // The observer is created once and reused on later calls, and the callback reads the
        // field, so it unregisters the same instance that was registered.
        if (smsObserver == null) {
            smsObserver = new StorableObserver(this, new Handler(), ActionCategory.SMS, new ObserverCallback() {

                @Override
                public void stopMe() {
                    getContentResolver().unregisterContentObserver(smsObserver);
                    stopServiceIfNoObserver();
                }
            });
        }
        getContentResolver().registerContentObserver(uriSms, true, smsObserver);
    }

    private void regCallLogObserver() {
        if (calllogObserver == null) {
            calllogObserver = new StorableObserver(this, new Handler(), ActionCategory.Call_log, new ObserverCallback() {

                @Override
                public void stopMe() {
                    getContentResolver().unregisterContentObserver(calllogObserver);
                    stopServiceIfNoObserver();
                }
            });
        }
        getContentResolver().registerContentObserver(uriCallLog, false, calllogObserver);
    }

    private void regContactObserver() {
        if (contactObserver == null) {
            contactObserver = new StorableObserver(this, new Handler(), ActionCategory.Contact, new ObserverCallback() {

                @Override
                public void stopMe() {
                    getContentResolver().unregisterContentObserver(contactObserver);
                    stopServiceIfNoObserver();
                }
            });
        }
        getContentResolver().registerContentObserver(uriContact, false, contactObserver);
    }

    @Override
    public IBinder onBind(Intent arg0) {
        // Returning null means the service can only be started, not bound.
        return null;
    }

    @Override
    public void onDestroy() {
        if (contactObserver != null)
            getContentResolver().unregisterContentObserver(contactObserver);

        if (calllogObserver != null)
            getContentResolver().unregisterContentObserver(calllogObserver);

        if (smsObserver != null)
            getContentResolver().unregisterContentObserver(smsObserver);

    }

    final void stopServiceIfNoObserver() {
        boolean shutDown = true;
        for (ActionCategory ac : ActionCategory.values()) {
            // Because && short-circuits, once one category reads false the remaining lookups are
            // skipped and shutDown stays false.
            shutDown = shutDown && Prefs.getBoolean2(ac.name(), true);
        }

        if (shutDown) {
            stopSelf();
        }
    }
}
