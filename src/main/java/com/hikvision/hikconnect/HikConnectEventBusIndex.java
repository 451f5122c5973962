package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class HikConnectEventBusIndex implements bre {
    /**
     * Filled only in the static initializer below and never written afterwards. The keys are exact
     * subscriber classes.
     */
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // All ten handlers share the name "onEventMainThread" and differ only by event class. The
        // names are plain strings, so the compiler does not catch a renamed handler.
        brd info = new brc(com.hikvision.hikconnect.main.MainTabActivity.class, new brf[]{
                new brf("onEventMainThread", com.videogo.eventbus.UnreadMessageEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", com.videogo.eventbus.LoginEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.RefreshSessionExpireEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.FilterModeEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.DeviceDoneEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.ChangeMainTabEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", unnamed.PushNotifyEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.MessageReadEvent.class, ThreadMode.MAIN)
        }
        );

        // HashMap.put overwrites, so a later entry with an equal key would replace this one.
        SUBSCRIBER_INDEX.put(info.a(), info);

    }

    /**
     * Returns null for any class without an entry, including subclasses of MainTabActivity,
     * because Class keys compare by identity.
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
