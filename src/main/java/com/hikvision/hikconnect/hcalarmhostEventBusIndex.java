/*
 * Registers handler tables with EventBus for ten alarm-host screens, split between Axiom pages and
 * SCP pages. Several event classes, such as DetectorEvent and AlarmDelayEvent, appear under more
 * than one screen, so a single post updates every registered screen that lists it. The static
 * block builds the map once through putIndex, and getSubscriberInfo only reads it. EventBus
 * resolves each named method on the subscriber class when that class registers.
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
public class hcalarmhostEventBusIndex implements SubscriberInfoIndex {
    /**
     * Maps each subscriber class to its table and is filled only during class initialization.
     */
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Four different method names, each bound to its own event class. For example, a post of
        // AxiomMainRefreshEvent calls refresh, and one of DeviceNameChangedEvent calls
        // updateTitle.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refresh", unnamed.AxiomMainRefreshEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("updateTitle", unnamed.DeviceNameChangedEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("push2refresh", unnamed.Push2RefreshEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("addDevice", com.videogo.eventbus.AddAxiomDeviceEvent.class, ThreadMode.MAIN),
        }));

        // DetectorEvent is listed here, in DetectorBindCameraActivity and in AlarmMainActivity, so
        // one DetectorEvent post reaches all three when they are registered.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.scp.activity.DefendSettingActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.DetectorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.DefendSettingChangedEvent.class, ThreadMode.MAIN),
        }));

        // This entry gives no thread mode, so EventBus uses POSTING and calls onEvent on whichever
        // thread posts the DetectorEvent. The entries around it run on the main thread.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.scp.activity.DetectorBindCameraActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEvent", unnamed.DetectorEvent.class),
        }));

        // Seven event classes share one method name. Each pair of name and event class is a separate
        // entry, so adding another handler of this name means adding a line here too.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.hikvision.hikconnect.alarmhost.scp.activity.UpdatSubSystemEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmDelayEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmSubsystemEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.DetectorEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmStatusEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmZoneEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceDeletedEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.view.LanguageListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("updateStatus", unnamed.AlarmLanguageStatusEvent.class, ThreadMode.MAIN),
        }));

        // Shares AlarmDelayEvent with AlarmMainActivity above, and both handle it on the main
        // thread.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.scp.activity.AlarmHostDelayActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.AlarmDelayEvent.class, ThreadMode.MAIN),
        }));

        // The method name must match a method on ChannelListActivity that takes
        // UpdateChannelListEvent, or EventBus throws when the activity registers.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.ChannelListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshChannel", com.videogo.eventbus.UpdateChannelListEvent.class, ThreadMode.MAIN),
        }));

        // Like AxiomMainNewActivity, this class names its handler refresh. A name only has to
        // match within its own subscriber class and event type.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.view.CardManagementActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refresh", com.videogo.eventbus.RefreshCardEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.view.LanguageSwitchProgressActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("upgradeProgress", com.videogo.eventbus.UpgradeProgressEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomDeviceSettingActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("refreshLanguage", unnamed.AxiomLanguageRefreshEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A put for a class already stored replaces the earlier table.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Null tells EventBus this index has no table for the class.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
