/*
 * Gives EventBus a prebuilt table of the main tab activity's event handlers, so registering it
 * needs no reflective scan of its methods. A static block fills a map keyed by subscriber class
 * once, when the class is initialized, and getSubscriberInfo only reads that map afterwards. Ten
 * entries bind the one method name onEventMainThread to ten event classes, all delivered on the
 * main thread.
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
public class HikConnectEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Two entries, UnreadMessageEvent and ChangeMainTabEvent, pass priority 0 and sticky true.
        // On registration the activity at once receives the last such event that was posted
        // sticky. The three-argument entries default to priority 0 and are not sticky.
        SubscriberInfo info = new SimpleSubscriberInfo(com.hikvision.hikconnect.main.MainTabActivity.class, true, new SubscriberMethodInfo[]{
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.UnreadMessageEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.LoginEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.RefreshSessionExpireEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.FilterModeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.DeviceDoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.ChangeMainTabEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", unnamed.PushNotifyEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageReadEvent.class, ThreadMode.MAIN)
        }
        );

        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);

    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Returns null for any class not in the map, so EventBus tries its next index or falls
        // back to reflection.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
