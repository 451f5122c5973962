package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hc_localmgtEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        brd info = new brc(com.hikvision.hikconnect.localmgt.main.LocalMgtFragment.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.UpdateMyTabEvent.class, ThreadMode.MAIN),
        });

        // This map holds a single entry, so every other class looks up to null.
        SUBSCRIBER_INDEX.put(info.a(), info);

    }

    /**
     * Class keys compare by identity, so a subclass of LocalMgtFragment is not found.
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
