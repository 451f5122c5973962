package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hccameralistEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // HomeChannelListFragment has its own entry. It does not pick up the five entries listed
        // for BaseChannelListFragment through this map.
        putIndex(new brc(com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.HomeChannelListEvent.class, ThreadMode.MAIN),
        }));

        // Registered under the base class. A subclass passed to the lookup gets null, since Class
        // keys compare by identity.
        putIndex(new brc(com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.RefreshChannelListViewEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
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
