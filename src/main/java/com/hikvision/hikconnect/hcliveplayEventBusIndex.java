package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcliveplayEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // RingLivePlayFragment and LivePlayFragment are separate keys. A class is found only by
        // its exact Class object.
        putIndex(new brc(com.hikvision.hikconnect.liveplay.ring.page.RingLivePlayFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.RingLivePlayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.liveplay.base.page.LivePlayFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.DeviceDeletedEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites on an equal key.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null for any class not registered above, including subclasses of those two
     * fragments.
     */
    @Override
    public final brd a(Class<?> subscriberClass) {
        brd info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
