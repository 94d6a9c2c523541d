/*
 * Holds one call-log entry as a plain set of fields with getters and setters, tagged as the
 * Call_log category of Storable. Its constructor fills the inherited storableType and lastUpdate
 * fields, so each instance carries its category name and creation time from the moment it is made.
 * Numbers, labels and lookup values are strings, date and duration are longs, and flag-like values
 * such as read and new are ints. toString adds only number, type, date and duration to the base
 * class text.
 */
package com.lorlebex.antivirus.backup;

public class StorableCallLog extends Storable {

    private String callNumber;
    private String callNumberPresentation;
    private String callType;
    /**
     * callDate and callDuration are longs stored exactly as passed in; this class does no unit
     * conversion on them.
     */
    private long callDate;
    private long callDuration;
    private int callIsRead;
    private int callNew;
    private String callVoiceMailUri;
    private String callCountryISO;
    private String callGeocodedLocation;
    private String callCachedNumberLabel;
    private int callCachedNumberType;
    private String callCachedLookupUri;
    private String callCachedMatchedNumber;
    private String callCachedNormalizedNumber;
    private String callCachedPhotoId;
    private String callCachedFormattedNumber;
    /**
     * photoId is an int and is separate from the string field callCachedPhotoId; setting one does
     * not change the other.
     */
    private int photoId;
    private String callCachedName;

    public String getCallNumber() {
        return callNumber;
    }
    public void setCallNumber(String callNumber) {
        this.callNumber = callNumber;
    }

    public String getCallType() {
        return callType;
    }
    public void setCallType(String callType) {
        this.callType = callType;
    }

    public long getCallDate() {
        return callDate;
    }
    public void setCallDate(long callDate) {
        this.callDate = callDate;
    }

    public long getCallDuration() {
        return callDuration;
    }
    public void setCallDuration(long callDuration) {
        this.callDuration = callDuration;
    }

    /**
     * storableType takes the enum constant name, so it equals
     * BackupRestoreConstant.ActionCategory.Call_log.name() exactly. lastUpdate is the construction
     * time in milliseconds since the epoch, from System.currentTimeMillis.
     */
    public StorableCallLog(){
        storableType = BackupRestoreConstant.ActionCategory.Call_log.name();
        lastUpdate = System.currentTimeMillis();
    }

    /**
     * Starts with the base class text, then a newline and four of the fields. The cached,
     * presentation, voicemail, country and location fields are left out, so two entries can print
     * the same while differing in those values.
     */
    @Override
    public String toString() {
        StringBuilder strb = new StringBuilder();
        strb.append(super.toString());
        strb.append("\nCallNumber = ").append(this.callNumber);
        strb.append(" CallType = ").append(this.callType);
        strb.append(" CallDate = ").append(this.callDate);
        strb.append(" CallDuration = ").append(this.callDuration).append("\n");
        return strb.toString();
    }

    public String getCallCachedName() {
        return callCachedName;
    }

    public void setCallCachedName(String callCachedName) {
        this.callCachedName = callCachedName;
    }

    public String getCallCachedNumberLabel() {
        return callCachedNumberLabel;
    }

    public void setCallCachedNumberLabel(String callCachedNumberLabel) {
        this.callCachedNumberLabel = callCachedNumberLabel;
    }

    public int getCallCachedNumberType() {
        return callCachedNumberType;
    }

    public void setCallCachedNumberType(int callCachedNumberType) {
        this.callCachedNumberType = callCachedNumberType;
    }

    public int getCallIsRead() {
        return callIsRead;
    }

    public void setCallIsRead(int callIsRead) {
        this.callIsRead = callIsRead;
    }

    public int getCallNew() {
        return callNew;
    }

    public void setCallNew(int callNew) {
        this.callNew = callNew;
    }

    public String getCallNumberPresentation() {
        return callNumberPresentation;
    }

    public void setCallNumberPresentation(String callNumberPresentation) {
        this.callNumberPresentation = callNumberPresentation;
    }

    public String getCallVoiceMailUri() {
        return callVoiceMailUri;
    }

    public void setCallVoiceMailUri(String callVoiceMailUri) {
        this.callVoiceMailUri = callVoiceMailUri;
    }

    public String getCallCountryISO() {
        return callCountryISO;
    }

    public void setCallCountryISO(String callCountryISO) {
        this.callCountryISO = callCountryISO;
    }

    public String getCallGeocodedLocation() {
        return callGeocodedLocation;
    }

    public void setCallGeocodedLocation(String callGeocodedLocation) {
        this.callGeocodedLocation = callGeocodedLocation;
    }

    public String getCallCachedLookupUri() {
        return callCachedLookupUri;
    }

    public void setCallCachedLookupUri(String callCachedLookupUri) {
        this.callCachedLookupUri = callCachedLookupUri;
    }

    public String getCallCachedMatchedNumber() {
        return callCachedMatchedNumber;
    }

    public void setCallCachedMatchedNumber(String callCachedMatchedNumber) {
        this.callCachedMatchedNumber = callCachedMatchedNumber;
    }

    public String getCallCachedNormalizedNumber() {
        return callCachedNormalizedNumber;
    }

    public void setCallCachedNormalizedNumber(String callCachedNormalizedNumber) {
        this.callCachedNormalizedNumber = callCachedNormalizedNumber;
    }

    public String getCallCachedPhotoId() {
        return callCachedPhotoId;
    }

    public void setCallCachedPhotoId(String callCachedPhotoId) {
        this.callCachedPhotoId = callCachedPhotoId;
    }

    /**
     * The accessor names spell Formated while the field is callCachedFormattedNumber, so callers
     * and any name-based mapping must use the accessor names as written.
     */
    public String getCallCachedFormatedNumber() {
        return callCachedFormattedNumber;
    }

    public void setCallCachedFormatedNumber(String callCachedFormattedNumber) {
        this.callCachedFormattedNumber = callCachedFormattedNumber;
    }

    public int getPhotoId() {
        return photoId;
    }

    public void setPhotoId(int photoId) {
        this.photoId = photoId;
    }
}
