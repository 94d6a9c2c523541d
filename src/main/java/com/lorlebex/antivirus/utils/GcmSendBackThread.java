package com.lorlebex.antivirus.utils;

import com.lorlebex.antivirus.AntivirusApp;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;
import org.json.JSONObject;

/**
 * Sends a push-message reply carrying location, battery and action data in a single form POST.
 * Runs once per thread instance.
 */
final class GcmSendBackThread extends Thread {
	final String regId;
	final String bcpId;
	final String msgId;
	final double latitude;
	final double longitude;
	final double latitudeLast;
	final double longitudeLast;
	final float accuracy;
	final double battery;
	final String provider;
	final String address;
	final String action;
	HttpResponse response;
	HttpClient httpClient = new DefaultHttpClient();
    String result = "";
    
    GcmSendBackThread(String _regId, String _bcpId, String _msgId, double _latitude, double _longitude, double _latitudeLast, double _longitudeLast, float _accuracy, double _battery, String _provider, String _address, String _action) {
    	this.regId = _regId;
    	this.bcpId = _bcpId;
    	this.msgId = _msgId;
    	this.latitude = _latitude;
    	this.longitude = _longitude;
    	this.latitudeLast = _latitudeLast;
    	this.longitudeLast = _longitudeLast;
    	this.accuracy = _accuracy;
    	this.battery = _battery;
    	this.provider = _provider;
    	this.address = _address;
    	this.action = _action;
    }
    
    /**
     * The ids are sent as separate form fields, and everything else goes in one JSON string under
     * "data".
     */
    public final void run() {
    	try {
    		HttpPost httpPost = new HttpPost(CommonUtils.getServerUrl() + "/serv/gcm/sendback/");
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    		nameValuePairs.add(new BasicNameValuePair("regid", this.regId));
    		nameValuePairs.add(new BasicNameValuePair("bcpid", this.bcpId));
    		nameValuePairs.add(new BasicNameValuePair("msgid", this.msgId));
    		
    		// Numbers are stored as strings, not JSON numbers. For example, a latitude of 37.5 is
    		// sent as "37.5".
    		JSONObject data = new JSONObject();
    		data.put("latitude", Double.toString(this.latitude));
    		data.put("longitude", Double.toString(this.longitude));
    		data.put("latitude_last", Double.toString(this.latitudeLast));
    		data.put("longitude_last", Double.toString(this.longitudeLast));
    		data.put("accuracy", Float.toString(this.accuracy));
    		data.put("battery", Double.toString(this.battery));
    		data.put("provider", this.provider);	
    		data.put("address", this.address);
    		// The device id is looked up when the thread runs, not when it is constructed.
    		data.put("device_id", CommonUtils.getDeviceIdentifier(AntivirusApp.getAppContext()));
    		data.put("action", action);
    		
    		nameValuePairs.add(new BasicNameValuePair("data", data.toString()));
    		
			httpPost.setHeader("User-Agent", System.getProperty("http.agent"));
			httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded");
			httpPost.setEntity(new UrlEncodedFormEntity(nameValuePairs, "UTF-8"));
			httpClient.getParams().setParameter("http.useragent", System.getProperty("http.agent"));
			
    		response = httpClient.execute(httpPost);
    		if(response != null) {
    			result = EntityUtils.toString(response.getEntity());
    		}
    	} catch(Exception e) {
			e.printStackTrace();
    	} 
   }
}
