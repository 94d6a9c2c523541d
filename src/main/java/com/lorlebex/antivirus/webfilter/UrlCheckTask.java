/*
 * Checks one reported URL on its own thread. It reduces the URL to a domain and looks for a stored
 * web-filter record. With a record, it only re-warns when the record's severity is WARN. Without
 * one, and with at least one category enabled, it asks the server for the domain's category id. It
 * then applies the action of every WebCategory whose id list holds it: a block-page redirect in
 * the browser, a stored record plus warning, or a log line.
 */
package com.lorlebex.antivirus.webfilter;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.util.Log;

import com.lorlebex.antivirus.AntivirusApp;
import com.lorlebex.antivirus.AppConstants;
import com.lorlebex.antivirus.utils.ServerApi;
import com.lorlebex.antivirus.utils.SizeFormatter;

/**
 * For the given URL, this runnable will do blacklist check and webfilter check. It will block user if the given url is banned in webfilter
 */
final class UrlCheckTask implements Runnable {
    /**
     * Gives access to the service, for its package manager, its URI-to-package map and
     * startActivity.
     */
    final ServiceUrlListener listener;
    final String url;
    final Uri uri;

    UrlCheckTask(ServiceUrlListener listener, String rawUrl, Uri rawUri) {
        this.listener = listener;
        url = rawUrl;
        uri = rawUri;
    }

    @Override
    public final void run() {
        // A null URL does nothing and logs nothing.
        if (url != null) {
            final String starter = SizeFormatter.extractDomain(url);
            if (starter != null && !starter.isEmpty()) {
                // check black list of user

                WebHistoryItem info = AntivirusApp.getAvManager().getWebFilterDomain(starter);
                if (info == null) {
                    //early stop if the web category doesn't has anything
                    if (!WebCategory.hasAnyEnabled()) {
                        // Skips the server call when every category resolves to IGNORE.
                        return;
                    }
                    Log.w("AV", "Check Server Webfiltering Start");
                    WebFilterResult wfResult = ServerApi.queryWebFilter(starter);
                    // Only result code 0 is acted on. Any other code, or a null result, falls
                    // through without logging the else branch.
                    if (wfResult != null && wfResult.getResultCode() == 0) {
                        Log.w("AV", "Check Server Webfiltering end -> " + wfResult.getCategoryId() + wfResult.getCategoryName());
                        for (WebCategory cat : WebCategory.values()) {
                            // Each category is tried in its own try. A failure, such as a
                            // non-numeric category id, is logged and the loop moves on to the next
                            // category.
                            try {
                                final int serverResultInt = Integer.valueOf(wfResult.getCategoryId());

                                // The loop does not stop at a match. With the shown id lists,
                                // which share no ids, at most one category acts.
                                for (int catInt : cat.getCategoryIds()) {
                                    if (catInt == serverResultInt) {
                                        switch (cat.getCurrentState()) {
                                            case BLOCK:
                                                // Both "?????" marks become the domain and "####"
                                                // becomes the id. For example, example.com and id 11
                                                // give
                                                // url=example.com&cid=11&raw=http%3A%2F%2Fexample.com%2F&nv=true
                                                // after the server URL.
                                                String re = AppConstants.getServerUrl() + "/blockpage/?url=?????&cid=####&raw=http%3A%2F%2F?????%2F&nv=true";
                                                re = re.replace("?????", starter);
                                                re = re.replace("####", String.valueOf(catInt));

                                                // redirect the browser to the block page
                                                Log.w("WebFilterService", starter + " blocked and redirect to " + re + " with " + uri.toString());

                                                Uri redUrl = Uri.parse(re);

                                                // The browser package comes from the URI the
                                                // observer reported. With no launch intent, the
                                                // thrown exception is caught below and no redirect
                                                // happens.
                                                Intent i = listener.service.getPackageManager().getLaunchIntentForPackage(listener.service.uriPackageMap.get(uri));
                                                if (i == null)
                                                    throw new PackageManager.NameNotFoundException();
                                                // Starts the browser in a fresh task so it opens the
                                                // block page from this service context.
                                                i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                                i.setAction(android.content.Intent.ACTION_VIEW);
                                                i.setData(redUrl);
                                                listener.service.startActivity(i);
                                                break;
                                            case WARN:
                                                // Stores the server result for the domain, so a
                                                // later check finds a local record and skips the
                                                // server.
                                                AntivirusApp.getAvManager().addWebFilterRecord(starter, wfResult);
                                                cat.name();
                                                WebFilterService.showWarning(starter);
                                                break;
                                            case IGNORE:
                                                Log.w("WebFilterService", starter + " is ignored");
                                                break;
                                            default:
                                                Log.w("WebFilterService", starter + " no state matached");
                                                break;
                                        }
                                    }
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    } else {
                        Log.e("AV", "Server web filtering return null");
                    }
                } else {
                    // Records with any other severity end the check silently.
                    if (info.getSeverity() == ThreatLevel.WARN) {
                        //show remind warning
                        Log.w("AV", " show warning locally");
                        AntivirusApp.getAvManager().insertWebFilterDomain(info);
                        WebFilterService.showWarning(starter);
                    }
                }
            } else {
                Log.e("AV", "url is not available");
            }
        }
    }
}
