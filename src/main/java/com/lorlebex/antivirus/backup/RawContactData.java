package com.lorlebex.antivirus.backup;

/**
 * One data row of a contact (a phone number, an e-mail address, ...) as the contacts provider
 * holds it.
 */
public class RawContactData {

    String mimeType;
    String data1;
    String data2;
    String data3;

    public RawContactData(String mimeType, String data1, String data2, String data3) {
        this.mimeType = mimeType;
        this.data1 = data1;
        this.data2 = data2;
        this.data3 = data3;
    }
}
