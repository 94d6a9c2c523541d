/*
 * Static client for the server: web-filter lookups, backup upload and metadata, login,
 * registration, password reset, logout and a news feed. Most form posts go through executePost,
 * which sets JSON and form headers and then calls executeWithTimeouts. Most network and parse
 * failures are caught and surface as an empty body, null, false, or the msg_999 code. Auth replies
 * are JSON objects carrying success, msgid and token. The account token kept in Prefs
 * authenticates backup calls, and logout clears it when the server confirms.
 */
package com.lorlebex.antivirus.utils;

import android.util.Log;
import android.util.Pair;

import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.backup.BackupRecord;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionCategory;
import com.lorlebex.antivirus.backup.BackupRestoreConstant.ActionType;
import com.lorlebex.antivirus.data.AuthProvider;
import com.lorlebex.antivirus.data.LoginCredential;
import com.lorlebex.antivirus.data.NewsCategory;
import com.lorlebex.antivirus.data.ThreatReport;
import com.lorlebex.antivirus.webfilter.WebFilterClient;
import com.lorlebex.antivirus.webfilter.WebFilterResult;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.util.EntityUtils;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class ServerApi
{
    /**
     * Returns null when the lookup throws an IOException or JSONException; any other exception
     * reaches the caller.
     */
    public static WebFilterResult queryWebFilter(String url)
    {
        WebFilterResult result = null;
        try
        {
            // The instance returned here is not kept, and the lookup itself is a static call.
            WebFilterClient.getInstance();
            result = WebFilterClient.lookup("YOUR_WEBFILTER_API_KEY", url);
        }
        catch (IOException e)
        {
            e.printStackTrace();
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    // Mdm

    public static BackupRecord fetchCloudBackupRecord(ActionCategory category)
    {
        // Reads backup metadata with a GET. httpGet returns an empty string on any failure, which
        // makes the JSONObject constructor throw, so the method returns null. For example, an
        // unsupported category gives a null URL, new URL fails, and the result is null. Missing
        // size or last_update fall back to 0 through optLong, and a missing download_url becomes
        // an empty string.
        String token = Prefs.getString2("account_token", null);
        ActionType action = ActionType.Restore;
        String strUrl = buildBackupUrl(category);
        BackupRecord result = null;
        try
        {
            String ret = httpGet(strUrl);
            JSONObject json = new JSONObject(ret);
            long size = json.optLong("size");
            long date = json.optLong("last_update");
            String dl_url = json.optString("download_url");
            result = new BackupRecord(date, ActionType.Restore, category, size, 0L);
            result.setDownloadUrl(dl_url);
        }
        catch (JSONException e)
        {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * Posts the file as a multipart form carrying the token, last_update and the file itself under
     * the category's key. Returns the server's success flag, or false when no token is stored or
     * execution or parsing throws.
     */
    public static boolean uploadBackup(ActionCategory category, String path, long lastSyncTime)
    {
        boolean result = false;
        File file = new File(path);
        if (file != null)
        {
            String token = Prefs.getString2("account_token", null);
            ActionType action = ActionType.BackUp;
            String strUrl = buildBackupUrl(category);
            // The token check comes before any request object is built, so a call made while
            // logged out does no network work.
            if (token == null)
            {
                return result;
            }
            HttpPost httpPost = new HttpPost(strUrl);
            HttpClient client = new DefaultHttpClient();
            MultipartEntityBuilder mb = MultipartEntityBuilder.create();
            mb.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
            mb.addTextBody("token", token);
            mb.addTextBody("last_update", String.valueOf(lastSyncTime));
            FileBody body = new FileBody(file);
            mb.addPart(category.getKey(), body);
            httpPost.setEntity(mb.build());
            try
            {
                HttpResponse httpResponse = client.execute(httpPost);
                if (httpResponse != null)
                {
                    String response = EntityUtils.toString(httpResponse.getEntity());
                    JSONObject jsonObject = new JSONObject(response);
                    // optBoolean yields false when the reply has no success key.
                    result = jsonObject.optBoolean("success");
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }
        return result;
    }

    /**
     * Maps the three supported categories to their server paths. For example, Contact gives the
     * server URL plus /serv/mdm/contacts/. Any other category logs a warning and returns null, so
     * callers must cope with a null URL.
     */
    private static String buildBackupUrl(ActionCategory category)
    {
        String strUrl = null;
        switch (category)
        {
            case Contact:
                strUrl = AppConstants.getServerUrl() + "/serv/mdm/contacts/";
                break;
            case Call_log:
                strUrl = AppConstants.getServerUrl() + "/serv/mdm/calllogs/";
                break;
            case SMS:
                strUrl = AppConstants.getServerUrl() + "/serv/mdm/smses/";
                break;
            default:
                Log.w("AV", "action category not available");
                break;
        }
        return strUrl;
    }

    /**
     * Reads the whole body line by line and appends each line without its terminator, so
     * multi-line JSON is joined into one string. The stored token is sent as a sessionid cookie,
     * and only a 5 s connect timeout is set. Every exception path returns an empty string, and the
     * finally block disconnects on success and on failure.
     */
    private static String httpGet(String strUrl)
    {
        HttpURLConnection connection = null;
        StringBuilder result = new StringBuilder();
        try
        {
            URL url = new URL(strUrl);
            connection = (HttpURLConnection) url.openConnection();
            connection.setConnectTimeout(5000);
            connection.setRequestProperty("Cookie", "sessionid=" + Prefs.getString2("account_token", null));
            Log.e("AV", "Cookie: sessionid set");
            InputStream in = new BufferedInputStream(connection.getInputStream());
            BufferedReader reader = new BufferedReader(new InputStreamReader(in));
            String line;
            while ((line = reader.readLine()) != null)
            {
                result.append(line);
            }
            return result.toString();
        }
        catch (ClientProtocolException e)
        {
            return "";
        }
        catch (MalformedURLException e)
        {
            e.printStackTrace();
            return "";
        }
        catch (IOException e)
        {
            e.printStackTrace();
            return "";
        }
        catch (Exception e)
        {
            e.printStackTrace();
            return "";
        }
        finally
        {
            if (connection != null)
            {
                connection.disconnect();
            }
        }
    }


    /**
     * Callers must already have set the form entity. This method adds the Accept and Content-Type
     * headers and returns the response body, or an empty string when the request fails.
     */
    public static String executePost(HttpPost httpPost)
    {
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        String body = executeWithTimeouts(httpPost, 10000, 15000, null);
        return body;
    }

    /**
     * Puts a 10 s connect and 15 s socket timeout on the request's parameters, executes it with a
     * fresh client, reads the entity as text, and shuts down the client's connection manager. If
     * anything throws, the body stays empty and the error is logged. The response argument is used
     * only in the FileNotFoundException branch.
     */
    private static String executeWithTimeouts(HttpPost httpPost, int connectTimeout, int readTimeout, String response)
    {
        String body = "";
        try
        {
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 15000);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            body = EntityUtils.toString(httpResponse.getEntity());
            client.getConnectionManager().shutdown();
        }
        catch (FileNotFoundException fnfe)
        {
            Log.e("AV", new StringBuilder("FNFE, remove ").append(response).append(" from interest list").toString());
            SizeFormatter.removeFromInterestList(response);
            Log.e("AV", fnfe.getLocalizedMessage());
            Map<String, String> params = new HashMap<String, String>();
            params.put("error", fnfe.getMessage());
            params.put("md5", response);
            CommonUtils.addDeviceId(params);
        }
        catch (IOException e)
        {
            Map<String, String> params = new HashMap<String, String>();
            // The null check on the action header avoids calling toString on a missing header. A
            // present header renders as its name and value.
            params.put("post_action", httpPost.getFirstHeader("action") == null ? "n/a" : httpPost.getFirstHeader("action").toString());
            params.put("connection_to", String.valueOf(connectTimeout));
            params.put("socket_to", String.valueOf(readTimeout));
            params.put("error", e.getMessage());
            CommonUtils.addDeviceId(params);
            Log.e("AV", "========== NETWORK ERROR ========");
            e.printStackTrace();
        }
        catch (Exception e)
        {
            body = "";
            Map<String, String> params = new HashMap<String, String>();
            params.put("post_action", httpPost.getFirstHeader("action") == null ? "n/a" : httpPost.getFirstHeader("action").toString());
            params.put("connection_to", String.valueOf(connectTimeout));
            params.put("socket_to", String.valueOf(readTimeout));
            params.put("error", e.getMessage());
            CommonUtils.addDeviceId(params);
            Log.e("AV", "========== POST ERROR ========");
            e.printStackTrace();
        }
        return body;
    }


    /**
     * Exchanges a third-party access token for an account by posting it, with the email, to the
     * provider's URL from AppConstants.loginUrls. A msgid containing x in either case is an error:
     * the server's message is returned with a null credential, so msgid "x12" gives (null,
     * message). Otherwise the reply goes to the provider-aware parseLoginResult. Any exception
     * yields msg_999, including a missing name key or an empty body from a failed post.
     */
    public static Pair<LoginCredential, String> loginWithToken(AuthProvider authProvider, String accessToken, String email)
    {
        Pair<LoginCredential, String> xret = null;
        HttpPost httpPost = new HttpPost(AppConstants.loginUrls.get(authProvider));
        List<BasicNameValuePair> nvPairs = new ArrayList<BasicNameValuePair>();
        nvPairs.add(new BasicNameValuePair("access_token", accessToken));
        nvPairs.add(new BasicNameValuePair("email", email));
        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            String response = executePost(httpPost);
            JSONObject jsonObject = new JSONObject(response);
            String msgId = jsonObject.getString("msgid");
            if (msgId.contains("x") || msgId.contains("X"))
            {
                String msgString = jsonObject.getString("message");
                return new Pair<LoginCredential, String>(null, msgString);
            }
            String first_name = jsonObject.getString("first_name");
            String last_name = jsonObject.getString("last_name");
            String fullName = first_name + " " + last_name;
            // The concatenation is never null. When both names are empty it is exactly one space
            // ("" + " " + ""), so displayname is read instead.
            if (fullName == null || fullName.equalsIgnoreCase(" "))
            {
                fullName = jsonObject.getString("displayname");
            }
            String username = jsonObject.getString("username");
            // The username is passed as both the username and the display name.
            xret = parseLoginResult(username, username, response, authProvider);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            xret = new Pair<LoginCredential, String>(null, "msg_999");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            xret = new Pair<LoginCredential, String>(null, "msg_999");
        }
        catch (Exception e)
        {
            e.printStackTrace();
            xret = new Pair<LoginCredential, String>(null, "msg_999");
        }
        return xret;
    }


    /**
     * Posts username and password directly rather than through executePost, with the same headers
     * and 10 s and 15 s timeouts. An IOException yields msg_999. The JSONException clause covers
     * parseLoginResult's declared throw, which that method catches itself. Other runtime
     * exceptions reach the caller.
     */
    public static Pair<LoginCredential, String> login(String username, String password)
    {
        Pair<LoginCredential, String> ret = null;
        try
        {
            HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/serv/login/");
            List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
            nvPairs.add(new BasicNameValuePair("username", username));
            nvPairs.add(new BasicNameValuePair("password", password));
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            httpPost.setHeader("Accept", "application/json");
            httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
            HttpConnectionParams.setConnectionTimeout(httpPost.getParams(), 10000);
            HttpConnectionParams.setSoTimeout(httpPost.getParams(), 15000);
            HttpClient client = new DefaultHttpClient();
            HttpResponse httpResponse = client.execute(httpPost);
            String body = EntityUtils.toString(httpResponse.getEntity());
            client.getConnectionManager().shutdown();
            ret = parseLoginResult(username, username, body);
        }
        catch (IOException e)
        {
            e.printStackTrace();
            ret = new Pair<LoginCredential, String>(null, "msg_999");
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            ret = new Pair<LoginCredential, String>(null, "msg_999");
        }
        return ret;
    }

    /**
     * With success true, builds a credential from the returned token; in both cases the server's
     * msgid is the message. For example, {"success":true,"token":"t","msgid":"m"} gives
     * (credential, "m"). Missing keys or unparsable text give (null, msg_999), so the declared
     * JSONException never leaves this method.
     */
    private static Pair<LoginCredential, String> parseLoginResult(String username, String displayName, String result) throws JSONException
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success"))
            {
                LoginCredential cred = new LoginCredential(username, displayName, jsonObject.getString("token"));
                return new Pair<LoginCredential, String>(cred, jsonObject.getString("msgid"));
            }
            return new Pair<LoginCredential, String>(null, jsonObject.getString("msgid"));
        }
        catch (JSONException e)
        {
            return new Pair<LoginCredential, String>(null, "msg_999");
        }
    }

    /**
     * Same as the three-argument form, but the credential also records the auth provider that
     * issued the login.
     */
    private static Pair<LoginCredential, String> parseLoginResult(String username, String displayname, String result, AuthProvider authProvider)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);
            if (jsonObject.getBoolean("success"))
            {
                LoginCredential cred = new LoginCredential(username, displayname, jsonObject.getString("token"), authProvider);
                return new Pair<LoginCredential, String>(cred, jsonObject.getString("msgid"));
            }
            return new Pair<LoginCredential, String>(null, jsonObject.getString("msgid"));
        }
        catch (JSONException e)
        {
            return new Pair<LoginCredential, String>(null, "msg_999");
        }
    }

    /**
     * Sends the password twice, as password1 and password2, along with the default locale's
     * language code such as "en". Returns the server's success flag and msgid.
     */
    public static Pair<Boolean, String> register(String username, String password)
    {
        Pair<Boolean, String> result = null;
        HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/serv/register/");
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new BasicNameValuePair("username", username));
        nvPairs.add(new BasicNameValuePair("password1", password));
        nvPairs.add(new BasicNameValuePair("password2", password));
        nvPairs.add(new BasicNameValuePair("locale", Locale.getDefault().getLanguage()));
        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            String body = executePost(httpPost);
            result = parseAuthResponse(body);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            result = new Pair<Boolean, String>(false, "msg_999");
        }
        return result;
    }

    /**
     * msgid is read before success. A reply missing either key, or the empty body from a failed
     * post, therefore becomes (false, msg_999).
     */
    private static Pair<Boolean, String> parseAuthResponse(String res)
    {
        Pair<Boolean, String> result = null;
        try
        {
            JSONObject jsonObject = new JSONObject(res);
            String msgid = jsonObject.getString("msgid");
            result = new Pair<Boolean, String>(jsonObject.getBoolean("success"), msgid);
        }
        catch (JSONException xe)
        {
            result = new Pair<Boolean, String>(false, "msg_999");
        }
        return result;
    }

    /**
     * Posts the email to the reset endpoint and returns the success flag and msgid produced by
     * parseAuthResponse.
     */
    public static Pair<Boolean, String> resetPassword(String email)
    {
        Pair<Boolean, String> result = null;
        HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/serv/password/reset/");
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new BasicNameValuePair("email", email));
        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            String body = executePost(httpPost);
            result = parseAuthResponse(body);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            result = new Pair<Boolean, String>(false, "msg_999");
        }
        return result;
    }

    /**
     * Every path assigns result, so it is never null at the check below. The stored token and
     * account JSON are cleared only when the server reports success, so a failed request leaves
     * the local session in place.
     */
    public static Pair<Boolean, String> logout(String token)
    {
        Pair<Boolean, String> result = null;
        HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/serv/logout/");
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new BasicNameValuePair("token", token));
        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            String body = executePost(httpPost);
            result = parseAuthResponse(body);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
            result = new Pair<Boolean, String>(false, "msg_999");
        }
        if (((Boolean) result.first).booleanValue())
        {
            Prefs.setString("account_token", null);
            Prefs.setString("account_json", null);
        }
        return result;
    }


    /**
     * Fetches the feed for the current locale and turns each entry into a ThreatReport, marking
     * the first entry in the array TOP. Also returns the highest numeric id seen: ids "5", "9",
     * "7" give 9. An empty body or malformed JSON ends the loop at that point, so entries parsed
     * before it are still returned. The id is read before the rest of an entry, so a malformed
     * entry can still raise latestId. No content at all gives (0, empty list).
     */
    public static Pair<Integer, List<ThreatReport>> fetchNews()
    {
        List<ThreatReport> news = new ArrayList<ThreatReport>();
        String content = fetchNewsContent(CommonUtils.getLocaleCode());
        int latestId = 0;
        try
        {
            JSONArray jsonArray = new JSONObject(content).getJSONArray("entries");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject newsJson = jsonArray.getJSONObject(i);
                int id = Integer.parseInt(newsJson.getString("id"));
                if (id > latestId)
                {
                    latestId = id;
                }
                List<String> keywords = new ArrayList<String>();
                JSONArray keywordsArray = newsJson.getJSONArray("keywords");
                for (int j = 0; j < keywordsArray.length(); j++)
                {
                    keywords.add(keywordsArray.get(j).toString());
                }
                JSONObject imageJson = newsJson.getJSONObject("image");
                ThreatReport report = new ThreatReport(newsJson.getString("id"), parseDate(newsJson.getString("date")), newsJson.getString("subject"),
                        keywords, newsJson.getString("tagline"), newsJson.getString("author"), newsJson.getString("source"), newsJson.getString("content"),
                        imageJson.getString("url"), null, null);
                if (i == 0)
                {
                    report.setStatus(NewsCategory.TOP);
                }
                news.add(report);
            }
        }
        catch (Exception e1)
        {
            e1.printStackTrace();
        }
        return new Pair<Integer, List<ThreatReport>>(latestId, news);
    }

    /**
     * Expects year/month/day separated by slashes. Text that fails to parse becomes the current
     * time instead of null, so every report gets a date.
     */
    private static Date parseDate(String dateText)
    {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        Date ret = null;
        try
        {
            ret = sdf.parse(dateText);
        }
        catch (Exception e)
        {
            e.printStackTrace();
            ret = new Date();
        }
        return ret;
    }


    /**
     * The headers set here are set again by executePost with the same values. An empty string
     * comes back directly only if UTF-8 encoding is unsupported; network failures arrive as the
     * empty body from executePost.
     */
    private static String fetchNewsContent(String locale)
    {
        HttpPost httpPost = new HttpPost(AppConstants.getServerUrl() + "/ucontent/");
        httpPost.setHeader("Accept", "application/json");
        httpPost.setHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
        List<NameValuePair> nvPairs = new ArrayList<NameValuePair>();
        nvPairs.add(new BasicNameValuePair("locale", locale));
        try
        {
            httpPost.setEntity(new UrlEncodedFormEntity(nvPairs, "UTF-8"));
            return executePost(httpPost);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }
        return "";
    }

}
