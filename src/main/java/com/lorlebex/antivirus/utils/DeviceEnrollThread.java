package com.lorlebex.antivirus.utils;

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

/**
 * Posts the device id and email to the enroll endpoint once, on this thread. The response body is
 * kept in result; errors are only printed.
 */
final class DeviceEnrollThread extends Thread {
	HttpResponse response;
	HttpClient httpClient = new DefaultHttpClient();
	String result = "";
	final String deviceId;
	final String email;
	
	DeviceEnrollThread(String _deviceId, String _email) {
		this.deviceId = _deviceId;
		this.email = _email;
	}
	
	/**
	 * result stays "" if the request fails or no response arrives.
	 */
	public final void run() {
		try {
    		HttpPost httpPost = new HttpPost(CommonUtils.getServerUrl() + "/fmd/enroll/");
    		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
    		nameValuePairs.add(new BasicNameValuePair("devid", deviceId));
    		nameValuePairs.add(new BasicNameValuePair("email", this.email));
    		
			// The user agent is set both as a header and as a client parameter, using the system
			// http.agent property.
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
