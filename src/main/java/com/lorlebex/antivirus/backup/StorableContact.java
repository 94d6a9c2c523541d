/*
 * Holds one contact as a vCard string with a visibility flag, a lookup id and a list of
 * RawContactData, tagged as the Contact category with its creation time.
 */
package com.lorlebex.antivirus.backup;

import java.util.List;

public class StorableContact extends Storable {

    private String vCard;
    private int isVisible;
    private String lookupId;

    /**
     * The list is stored by reference: setRawContactData keeps the caller's list object, and the
     * getter returns that same object.
     */
    List<RawContactData> rawContactDataList;

    public StorableContact(){
        storableType = BackupRestoreConstant.ActionCategory.Contact.name();
        lastUpdate = System.currentTimeMillis();
    }

    @Override
    public String toString() {
        StringBuilder strb = new StringBuilder();
        strb.append(super.toString());
        strb.append(" isVisible = ").append(isVisible);
        strb.append(" VCard = \n").append(vCard).append("\n");

        return strb.toString();
    }

    public String getvCard() {
        return vCard;
    }
    public void setvCard(String vCard) {
        this.vCard = vCard;
    }

    public int getIsVisible(){ return isVisible; }
    public void setIsVisible( int visible ){ this.isVisible = visible; }

    public List<RawContactData> getRawContactDataList() {
        return rawContactDataList;
    }
    public void setRawContactData(List<RawContactData> rawContactDataList) {
        this.rawContactDataList = rawContactDataList;
    }

    public String getLookupId(){ return lookupId; }
    public void setLookupId( String lookupId ){ this.lookupId = lookupId; }

}
