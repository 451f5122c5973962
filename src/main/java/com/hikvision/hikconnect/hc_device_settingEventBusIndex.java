package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hc_device_settingEventBusIndex implements bre {
    /**
     * Written only by putIndex during static initialization.
     */
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // NetUpdateLoginActivity and NetUpdateActivity each need their own entry for
        // DeviceUpdateEvent. Sharing an event class does not merge subscribers.
        putIndex(new brc(com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateLoginActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.WarnToneDelayEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.DeviceSettingInfoRefreshEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites, so registering an equal key twice keeps only the later entry.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Exact-class lookup that returns null when the class never went through putIndex.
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
