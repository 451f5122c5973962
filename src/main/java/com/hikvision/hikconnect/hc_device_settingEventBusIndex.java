/*
 * Lists the handlers of three device-setting screens for EventBus, all on the main thread. The two
 * update activities each take DeviceUpdateEvent, and the settings activity takes two event
 * classes. The static block stores each table through putIndex into one map, which
 * getSubscriberInfo reads later.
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
public class hc_device_settingEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateLoginActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.devicesetting.netupdate.NetUpdateActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

        // Both entries use the same method name. EventBus finds each by name and event class
        // together, so they stay distinct overloads.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.devicesetting.setting.DeviceSettingActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.WarnToneDelayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.DeviceSettingInfoRefreshEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * The map is keyed by subscriber class, so storing the same class twice keeps only the later
     * entry.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null means this index knows nothing of the class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
