/*
 * Routes registering and posting through EventBus's default instance, checking registration state
 * first so callers need not track it.
 */
package com.tallevo.base.myUtils;

import org.greenrobot.eventbus.EventBus;

/**
 * EventBus's default bus. Registering twice or unregistering an unknown subscriber does nothing.
 */
public class BusUtil {

    public static void register(Object subscriber) {
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(Object event) {
        // Reaches only subscribers of the default bus, the same instance register uses.
        EventBus.getDefault().post(event);
    }
}
