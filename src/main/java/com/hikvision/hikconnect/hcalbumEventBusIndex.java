package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcalbumEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // The two handlers have different names. "onDeleteInPreview" must keep this exact
        // spelling, because the string is not checked by the compiler.
        brd info = new brc(com.hikvision.hikconnect.album.AlbumActivity.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.PlaybackDownloadEvent.class, ThreadMode.MAIN),
                new brf("onDeleteInPreview", unnamed.PreviewDeleteEvent.class, ThreadMode.MAIN),
        });

        SUBSCRIBER_INDEX.put(info.a(), info);

    }

    /**
     * Returns null for any class other than AlbumActivity itself.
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
