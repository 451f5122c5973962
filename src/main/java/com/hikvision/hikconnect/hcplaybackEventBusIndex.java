/*
 * Lists EventBus handlers for two playback classes, the download activity and the playback
 * operation controller, each taking PlaybackDownloadEvent on the main thread. A single download
 * post therefore reaches both, along with the album activity in its own index.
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
public class hcplaybackEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.playback.download.PlaybackDownloadActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

        // Subscribers need not be activities or fragments, and this controller is one. It must be
        // registered with EventBus for this entry to take effect.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.playback.manager.PlayBackOpControl.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A repeated class key overwrites the earlier entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null means there is no entry for this class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
