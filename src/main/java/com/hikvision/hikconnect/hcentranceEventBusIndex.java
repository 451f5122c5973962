package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcentranceEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // EntranceMainActivity listens only for DoorStatusEvent, not UpdateEntranceStatusEvent.
        putIndex(new brc(com.hikvision.hikconnect.entrance.main.EntranceMainActivity.class, new brf[] {
                new brf("updateDoorStatus", unnamed.DoorStatusEvent.class, ThreadMode.MAIN),
        }));

        // Both entries use "updateDoorStatus" and differ only in event class.
        putIndex(new brc(com.hikvision.hikconnect.entrance.main.EntranceGuardMainActivity.class, new brf[] {
                new brf("updateDoorStatus", com.videogo.eventbus.UpdateEntranceStatusEvent.class, ThreadMode.MAIN),
                new brf("updateDoorStatus", unnamed.DoorStatusEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites, so the last registration of a class wins.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null for unregistered classes.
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
