/*
 * Gives EventBus handler tables for seven message screens: two message fragments, system messages,
 * message image detail, calling log, a pyro message list and the message tab. Four of them
 * subscribe to MessageFilterSelectedEvent as sticky, so each picks up the last filter choice
 * posted sticky as soon as it registers. All handlers share the name onEventMainThread and run on
 * the main thread. The static block fills the map, and getSubscriberInfo reads it.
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
public class hcmessageEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // On the filter entry, the arguments 0 and true set priority 0 and sticky delivery. The
        // other entries use the three-argument form, which is not sticky.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.alarm.MessageFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageCountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.RefreshMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.system.SystemMessageFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.SystemMsgRefreshEvent.class, ThreadMode.MAIN),
        }));

        // Both MessageFragment classes also list AlarmMessageEvent, so one post reaches each
        // registered screen.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.detail.MessageImageActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.calling.CallingLogListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", unnamed.CallingReadEvent.class, ThreadMode.MAIN),
        }));

        // This MessageFragment sits in a different package from the one above. The map key is the
        // class object, so the two entries coexist.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.MessageFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageCountEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.evbeza.PyroMessageListFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.PyroMessageEvent.class, ThreadMode.MAIN),
        }));

        // The camera-list base fragment and the main tab activity also handle LogoutEvent.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.message.MessageTabFragment.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, 0, true),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.ChangeMsgTabEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.RefreshCallLogEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A put for a class already present replaces its table.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null for classes not listed here.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
