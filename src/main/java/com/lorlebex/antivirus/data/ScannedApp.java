/*
 * Extends AppInfo with scan-side state: local, trusted, selected and flagged flags, permissions,
 * signature, last update time and icon. Virus status comes from the virus name's prefix, and
 * danger from the score and the trust flag; ResultComparator uses both to order results. Equality
 * and hashing use only the package name, while compareTo orders by descending score. Three methods
 * build different JSON objects from the package name, md5 and related data.
 */
package com.lorlebex.antivirus.data;

import android.graphics.drawable.Drawable;

import com.lorlebex.cloudscan.AppCertificate;
import com.lorlebex.cloudscan.AppInfo;

import org.json.JSONException;
import org.json.JSONObject;

public final class ScannedApp extends AppInfo implements Comparable<AppInfo> {

	private String appId;
	private boolean local;
	private boolean trusted;
	private boolean selected;
	private boolean flagged;
	private String[] permissions;
	private String signature;
	private long lastUpdate;

	private Drawable icon;

	public Drawable getIcon() {
		return icon;
	}

	public void setIcon(Drawable icon) {
		this.icon = icon;
	}

	/**
	 * Score 8 on an untrusted app counts as dangerous; score 9 on a trusted app does not.
	 */
	public boolean isDangerous() {
		return getScore() >= 8 && !trusted;
	}

	public boolean isTrusted() {
		return trusted;
	}

	public void setTrusted(boolean trusted) {
		this.trusted = trusted;
	}

	public boolean isLocal() {
		return local;
	}

	public void setLocal(boolean local) {
		this.local = local;
	}

	public boolean isSelected() {
		return selected;
	}

	public void setSelected(boolean selected) {
		this.selected = selected;
	}

	public boolean isFlagged() {
		return flagged;
	}

	public void setFlagged(boolean flagged) {
		this.flagged = flagged;
	}


	public String[] getPermissions() {
		return permissions;
	}

	public String getSignature() {
		return signature;
	}

	public void setSignature(String signature) {
		this.signature = signature;
	}

	public ScannedApp(String appId, String packageName) {
		this(appId, packageName, "");
	}

	private ScannedApp(String appId, String packageName, String md5) {
		super(packageName);
		this.appId = appId;
		this.setMd5(md5);
		selected = false;
		flagged = false;
	}

	public String getAppId() {
		return appId;
	}

	/**
	 * This is a case-sensitive prefix test, so "Trojan.X" counts but "trojan.X" and "Adware.X" do
	 * not; a null name means no virus.
	 */
	public boolean isVirus() {
		String vn = getVirusName();
		return vn != null && (vn.startsWith("Trojan") || vn.startsWith("Virus") || vn.startsWith("Worm"));
	}

	public String toString() {
		return String.format("AppInfo [pn=%s, virus=%s, trusted=%s, md5=%s, score=%s, certificates=%s, legit=%s, lastUpdate=%s]",
				getPackageName(), getVirusName(), trusted, getMd5(), getScore(), certificatesText(), getLegitState() != null ? getLegitState().getCause() : "", lastUpdate);
	}

	/**
	 * Null certificates add nothing, and any exception is printed and yields an empty string
	 * instead of failing toString.
	 */
	private String certificatesText() {
		try {
			StringBuffer sb = new StringBuffer();

			if (getCertList() != null) {
				for (AppCertificate appCertificate : getCertList()) {
					sb.append(appCertificate == null ? "" : appCertificate.toString());
				}
			}
			return sb.toString();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return "";
	}

	public int compareTo(AppInfo another) {
		// Example: this scoring 3 against another scoring 7 returns 4, so this sorts after the
		// higher score; equal scores return 0 even for different apps.
		if (this == another) {
			return 0;
		}
		// from b to a, not a to b (descent)
		return another.getScore() - getScore();
	}

	@Override
	public boolean equals(Object o) {
		if (this == o) {
			return true;
		}
		if (!(o instanceof ScannedApp)) {
			return false;
		}
		ScannedApp app = (ScannedApp) o;
		// Two instances with the same package name are equal whatever their md5 or score, which
		// matches hashCode below.
		return getPackageName().equals(app.getPackageName());
	}

	@Override
	public int hashCode() {
		return getPackageName().hashCode();
	}

	public long getLastUpdate() {
		return lastUpdate;
	}

	public void setLastUpdate(long lastUpdate) {
		this.lastUpdate = lastUpdate;
	}

	/**
	 * CertListType carries the List<AppCertificate> generic type, so Gson serializes the list with
	 * its element type.
	 */
	private com.google.gson.JsonArray certificatesJson() {
		return new com.google.gson.Gson().toJsonTree(getCertList(), new CertListType(this).getType()).getAsJsonArray();
	}

	@Override
	public JSONObject toJSON(boolean localbuild) {
		JSONObject joJSONObject = new JSONObject();
		try {
			joJSONObject.put("packageName", getPackageName());
			joJSONObject.put("MD5", getMd5());
			joJSONObject.put("size", getSizeInBytes());
			joJSONObject.put("isSystem", isSystemApp());
			// The pem certificate array is added only when localbuild is true.
			if (localbuild) {
				joJSONObject.put("pem", certificatesJson());
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joJSONObject;
	}

	@Override
	public JSONObject toLegitCheckPayload(){
		JSONObject joJSONObject = new JSONObject();
		try {
			// Unlike toJSON, this puts the package name under "appid", always includes pem and
			// leaves out size.
			joJSONObject.put("appid", getPackageName());
			joJSONObject.put("MD5", getMd5());
			joJSONObject.put("isSystem", isSystemApp());
			joJSONObject.put("pem", certificatesJson());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return joJSONObject;
	}

	@Override
	public JSONObject toSaveJSON() {
		JSONObject jo = new JSONObject();
		try {
			jo.put("packageName", getPackageName());
			jo.put("MD5", getMd5());
			// Android's JSONObject.put removes the key when the value is null, so an app without a
			// virus name has no "result" entry.
			jo.put("result", getVirusName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return jo;
	}
}
