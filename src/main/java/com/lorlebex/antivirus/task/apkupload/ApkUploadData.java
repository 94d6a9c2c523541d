/*
 * Event message that ApkUploadTask fills with start and finish text before posting it.
 */
package com.lorlebex.antivirus.task.apkupload;

import com.lorlebex.antivirus.event.message.TextMessage;

public final class ApkUploadData extends TextMessage {

    public ApkUploadData(String text) {
        super(text);
    }
}
