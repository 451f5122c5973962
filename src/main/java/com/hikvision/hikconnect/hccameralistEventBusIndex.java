/*
 * Supplies EventBus with handler tables for two camera-list fragments, all on the main thread. The
 * home fragment takes ShareCountEvent. The base fragment takes five events: adapter updates,
 * logout, list refresh, refresh state and device updates.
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
public class hccameralistEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.cameralist.home.HomeChannelListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.ShareCountEvent.class, ThreadMode.MAIN),
        }));

        // Five overloads share one name, and EventBus tells them apart by parameter type. Each
        // listed event class therefore needs a matching overload on the fragment, or registration
        // throws.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.cameralist.base.page.BaseChannelListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.UpdateCameraAdapterEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.RefreshChannelListViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.SetRefreshingChannelListViewEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A repeated class key keeps only the last table put.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Lookup is by exact class. EventBus queries again for each superclass it walks.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
