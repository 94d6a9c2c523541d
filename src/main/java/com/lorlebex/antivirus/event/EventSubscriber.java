/*
 * Lazily created singleton that registers itself with the default greenrobot EventBus when first
 * built, so BaseMessage posts are delivered to onEventMainThread on the main thread, where the
 * handler does nothing.
 */
package com.lorlebex.antivirus.event;

import de.greenrobot.event.EventBus;
import com.lorlebex.antivirus.event.message.BaseMessage;

public final class EventSubscriber {

    private static EventSubscriber instance = null;

    public static EventSubscriber getInstance() {
        if (instance == null) {
            instance = new EventSubscriber();
        }
        return instance;
    }

    private EventSubscriber() {
        // register this instance with the event bus
        EventBus.getDefault().register(this);
    }

    public void onEventMainThread(BaseMessage message) {
    }
}
