package com.lorlebex.cloudscan;

import com.google.gson.annotations.SerializedName;

/**
 * Stand-in for the maker's cloud-scan module: one signing certificate of an app, kept and sent
 * under the keys pem_issuer, pem_serial, pem_start and pem_expire.
 */
public class AppCertificate {

    @SerializedName("pem_issuer")
    private String pemIssuer;
    @SerializedName("pem_serial")
    private String pemSerialNumber;
    @SerializedName("pem_start")
    private long pemStartDate;
    @SerializedName("pem_expire")
    private long pemExpiredDate;

    public void setPemIssuer(String pemIssuer) {
        this.pemIssuer = pemIssuer;
    }

    public void setPemSerialNumber(String pemSerialNumber) {
        this.pemSerialNumber = pemSerialNumber;
    }

    public void setPemStartDate(long pemStartDate) {
        this.pemStartDate = pemStartDate;
    }

    public void setPemExpiredDate(long pemExpiredDate) {
        this.pemExpiredDate = pemExpiredDate;
    }

    @Override
    public String toString() {
        return "[issuer=" + pemIssuer + ", serial=" + pemSerialNumber + ", valid " + pemStartDate + "-" + pemExpiredDate + "]";
    }
}
