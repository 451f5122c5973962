package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcplaybackEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // Both subscribers here list PlaybackDownloadEvent. Each class needs its own entry because
        // lookup is per exact class.
        putIndex(new brc(com.hikvision.hikconnect.playback.download.PlaybackDownloadActivity.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

        // PlayBackOpControl is keyed the same way as the activity. The key can be any class.
        putIndex(new brc(com.hikvision.hikconnect.playback.manager.PlayBackOpControl.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites on an equal key.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null when the class has no entry.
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
