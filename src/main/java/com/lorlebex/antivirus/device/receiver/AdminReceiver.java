package com.lorlebex.antivirus.device.receiver;

import android.app.admin.DeviceAdminReceiver;

/**
 * The device-admin component that lets remote commands lock and wipe this phone
 * (res/xml/device_admin.xml).
 */
public class AdminReceiver extends DeviceAdminReceiver {
}
