package com.lorlebex.cloudscan;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the maker's cloud-scan module (not to be had here): an installed app as the cloud
 * scan sees it. The local engine fills its virus name; the cloud answer fills its score, cloud
 * virus name, app type, payment risk, summary and legit state (see Scanner).
 */
public class AppInfo {

    private final String packageName;
    private String apkPath;
    private String md5;
    private long sizeInBytes;
    private boolean systemApp;
    private int score;
    private String virusName;
    private String virusNameInCloud;
    private int appType;
    private String[] paymentRisk = new String[0];
    private String[] summary = new String[0];
    private LegitState legitState;
    private List<AppCertificate> certList = new ArrayList<>();

    public AppInfo(String packageName) {
        this.packageName = packageName;
    }

    public String getPackageName() {
        return packageName;
    }

    public String getApkPath() {
        return apkPath;
    }

    public void setApkPath(String apkPath) {
        this.apkPath = apkPath;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public long getSizeInBytes() {
        return sizeInBytes;
    }

    public void setSizeInBytes(long sizeInBytes) {
        this.sizeInBytes = sizeInBytes;
    }

    public boolean isSystemApp() {
        return systemApp;
    }

    public void setSystemApp(boolean systemApp) {
        this.systemApp = systemApp;
    }

    public int getScore() {
        return score;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public String getVirusName() {
        return virusName;
    }

    public void setVirusName(String virusName) {
        this.virusName = virusName;
    }

    public String getVirusNameInCloud() {
        return virusNameInCloud;
    }

    void setVirusNameInCloud(String virusNameInCloud) {
        this.virusNameInCloud = virusNameInCloud;
    }

    public int getAppType() {
        return appType;
    }

    public void setAppType(int appType) {
        this.appType = appType;
    }

    public String[] getPaymentRisk() {
        return paymentRisk;
    }

    public void setPaymentRisk(String[] paymentRisk) {
        this.paymentRisk = paymentRisk;
    }

    public String[] getSummary() {
        return summary;
    }

    public void setSummary(String[] summary) {
        this.summary = summary;
    }

    public LegitState getLegitState() {
        return legitState;
    }

    public void setLegitState(LegitState legitState) {
        this.legitState = legitState;
    }

    public List<AppCertificate> getCertList() {
        return certList;
    }

    public void setCertList(List<AppCertificate> certList) {
        this.certList = certList;
    }

    /** The app as the cloud query sends it. */
    public JSONObject toJSON(boolean localbuild) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("packageName", packageName);
            jo.put("MD5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    /** The app as the cloud's legit check reads it. */
    public JSONObject toLegitCheckPayload() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("appid", packageName);
            jo.put("MD5", md5);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }

    public JSONObject toSaveJSON() {
        JSONObject jo = new JSONObject();
        try {
            jo.put("packageName", packageName);
            jo.put("MD5", md5);
            jo.put("result", virusName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jo;
    }
}
