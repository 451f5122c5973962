/*
 * Indexes the EventBus handlers of two entrance screens, all named updateDoorStatus and run on the
 * main thread. DoorStatusEvent reaches both activities, while UpdateEntranceStatusEvent reaches
 * only the guard activity.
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
public class hcentranceEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.entrance.main.EntranceMainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateDoorStatus", unnamed.DoorStatusEvent.class, ThreadMode.MAIN),
        }));

        // Two overloads of updateDoorStatus, one for each event class. Each is found by name and
        // parameter type, so removing either overload makes registration of this activity throw.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateDoorStatus", com.videogo.eventbus.UpdateEntranceStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateDoorStatus", unnamed.DoorStatusEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * Storing a class twice keeps the later entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for any class not stored above.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
