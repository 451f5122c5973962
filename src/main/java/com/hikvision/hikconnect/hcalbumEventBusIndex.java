/*
 * Indexes the two EventBus handlers of the album activity, both on the main thread:
 * onEventMainThread for PlaybackDownloadEvent and onDeleteInPreview for PreviewDeleteEvent. The
 * static block fills the map once, and getSubscriberInfo reads it.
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
public class hcalbumEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Two playback classes also handle PlaybackDownloadEvent, so a download post updates the
        // album too when it is registered.
        SubscriberInfo info = new SimpleSubscriberInfo(com.hikvision.hikconnect.album.AlbumActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onDeleteInPreview", unnamed.PreviewDeleteEvent.class, ThreadMode.MAIN),
        });

        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Unknown classes yield null.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
