package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcmessageEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // Unlike message.MessageFragment, this class also lists RefreshMessageEvent.
        putIndex(new brc(com.hikvision.hikconnect.message.alarm.MessageFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.MessageCountEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.RefreshMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.message.system.SystemMessageFragment.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.SystemMsgRefreshEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.message.detail.MessageImageActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
        }));

        // Every entry in this file that lists MessageFilterSelectedEvent passes the extra true
        // argument.
        putIndex(new brc(com.hikvision.hikconnect.message.calling.CallingLogListFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", unnamed.CallingReadEvent.class, ThreadMode.MAIN),
        }));

        // This class and message.alarm.MessageFragment share a simple name but are different
        // classes. Each gets its own key, and neither entry replaces the other.
        putIndex(new brc(com.hikvision.hikconnect.message.MessageFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.MessageCountEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", unnamed.AlarmMessageEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.message.evbeza.PyroMessageListFragment.class, new brf[] {
                new brf("onEventMainThread", unnamed.PyroMessageEvent.class, ThreadMode.MAIN),
        }));

        // Among this file's subscribers, only this one lists LogoutEvent and ChangeMsgTabEvent.
        putIndex(new brc(com.hikvision.hikconnect.message.MessageTabFragment.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.LogoutEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.MessageFilterSelectedEvent.class, ThreadMode.MAIN, true),
                new brf("onEventMainThread", com.videogo.eventbus.ChangeMsgTabEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.RefreshCallLogEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites, so registering an equal key twice keeps only the later entry.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null for unregistered classes. Keys match by Class identity only.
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
