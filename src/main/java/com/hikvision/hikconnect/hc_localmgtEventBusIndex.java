/*
 * Gives EventBus the one handler of the local management fragment, which takes UpdateMyTabEvent on
 * the main thread, so registering the fragment skips a reflective method scan.
 */
package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import org.greenrobot.eventbus.meta.SimpleSubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;
import org.greenrobot.eventbus.meta.SubscriberMethodInfo;

/** Maps subscriber classes to their event handler methods. */
public class hc_localmgtEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // The method name string must match a declared method taking UpdateMyTabEvent. If that
        // method is renamed without this string, EventBus throws when the fragment registers.
        SubscriberInfo info = new SimpleSubscriberInfo(com.hikvision.hikconnect.localmgt.main.LocalMgtFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.UpdateMyTabEvent.class, ThreadMode.MAIN),
        });

        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Any other class gets null here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
