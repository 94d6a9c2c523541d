package com.lorlebex.antivirus.webfilter;

import android.net.Uri;

/**
 * Invoked when the URL in a browser changes; the check runs on a new thread.
 */
final class ServiceUrlListener implements UrlChangeListener {
    /**
     * Held so check tasks can reach the service's package map and start activities.
     */
    final WebFilterService service;

    ServiceUrlListener(WebFilterService service) {
        this.service = service;
    }

    @Override
    public final void onUrlChanged(final String rawUrl, final Uri rawUri) {

        // Each change gets its own thread, because the check may call the server and must stay off
        // the observer's handler thread.
        UrlCheckTask checkTask = new UrlCheckTask(this, rawUrl, rawUri);
        new Thread(checkTask).start();
    }
}
