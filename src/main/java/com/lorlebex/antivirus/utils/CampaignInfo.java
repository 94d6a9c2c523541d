/*
 * Holds four campaign attribution fields (source, name, medium, content) and moves them between a
 * JSON object, a bundled aux.properties asset and an attribution link. loadFromAssets fills the
 * fields from the asset and stores their JSON in Prefs under campaign_data, in the same shape the
 * JSON-string constructor parses back. toString picks the link layout from the source value.
 */
package com.lorlebex.antivirus.utils;

import android.content.Context;

import java.io.IOException;
import java.util.Properties;

import org.json.JSONException;
import org.json.JSONObject;

public final class CampaignInfo {
	public String campaignName;
	public String source;
	public String medium;
	public String content;

	final String defaultContent = "lorlebex-internal";
	final String debugMedium = "engineering-debug";
	final String directInstallMedium = "direct-apk-install";
	final String playStoreSource = "google-play-store";
	final String webSource = "lorlebex-main-web";

	public CampaignInfo() {
	}

	public CampaignInfo(String jsonString) {
		try {
			// getString throws on the first missing key, so fields assigned before it keep their
			// values and the rest stay null.
			JSONObject json = new JSONObject(jsonString);
			source = json.getString("source");
			campaignName = json.getString("name");
			medium = json.getString("medium");
			content = json.getString("content");
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	public final void loadFromAssets(Context context) {
		Properties props = new Properties();
		try {
			// If the asset cannot be opened, the IOException comes before any assignment, so the
			// fields stay unchanged and nothing is stored.
			props.load(context.getAssets().open("aux.properties"));

			source = props.getProperty("referral", "no-referral");
			// The campaign name ignores the asset and comes from the app version; for example,
			// version 2.1 gives Release_2.1.
			campaignName = "Release_" + CommonUtils.getAppVersion();
			content = props.getProperty("content", defaultContent);
			medium = props.getProperty("medium", "n-a");
			// Store Campaign Info globally
			Prefs.setString("campaign_data", toJson().toString());
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public final String toString() {
		// Calling equalsIgnoreCase on the constant means a null source falls through to the last
		// branch instead of throwing.
		if (webSource.equalsIgnoreCase(this.source)) {
			return String.format("https://downloads.example/shared/antivirus-latest.apk?utm_source=" +
					source + "&utm_medium=direct_apk&utm_campaign=" + campaignName);
		} else if (playStoreSource.equalsIgnoreCase(this.source)) {
			return "https://play.google.com/store/apps/details?id=com.lorlebex.antivirus&referrer=utm_source%3D" +
					source + "%26utm_medium%3D" + medium + "%26utm_content%3D" + content + "%26utm_campaign%3D" +
					campaignName;
		} else {
			return String.format("http://dummysite.com/?utm_source=" + source + "&utm_medium=" + medium + "&utm_content=" + content + "&utm_campaign=" + campaignName);
		}
	}

	public final JSONObject toJson() {
		JSONObject campaignJson = new JSONObject();
		try {
			campaignJson.put("source", source);
			campaignJson.put("name", campaignName);
			campaignJson.put("medium", medium);
			campaignJson.put("content", content);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return campaignJson;
	}

}
