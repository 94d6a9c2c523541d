package com.lorlebex.antivirus.webfilter;

import android.net.Uri;

/**
 * Invoked when a new URL shows up in a browser's history
 */
public interface UrlChangeListener {
    /**
     * url may be null when no entry could be read. uri is the provider that changed.
     */
    void onUrlChanged(String url, Uri uri);
}
