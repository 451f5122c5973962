package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcalarmhostEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // These handler names differ from "onEventMainThread" and must match the methods exactly,
        // since they are unchecked strings.
        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.main.AxiomMainNewActivity.class, new brf[] {
                new brf("refresh", unnamed.AxiomMainRefreshEvent.class, ThreadMode.MAIN),
                new brf("updateTitle", unnamed.DeviceNameChangedEvent.class, ThreadMode.MAIN),
                new brf("push2refresh", unnamed.Push2RefreshEvent.class, ThreadMode.MAIN),
        }));

        // DetectorEvent is also listed by DetectorBindCameraActivity and AlarmMainActivity. Each
        // subscriber needs its own entry.
        putIndex(new brc(com.hikvision.hikconnect.alarmhost.scp.activity.DefendSettingActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.DetectorEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.DefendSettingChangedEvent.class, ThreadMode.MAIN),
        }));

        // This is the only entry built without a ThreadMode. It gets whatever the two-argument brf
        // constructor sets, rather than the explicit MAIN used elsewhere.
        putIndex(new brc(com.hikvision.hikconnect.alarmhost.scp.activity.DetectorBindCameraActivity.class, new brf[] {
                new brf("onEvent", unnamed.DetectorEvent.class),
        }));

        // Six event classes share one method name. Each pair of name and event class is a separate
        // entry, so adding another handler of this name means adding a line here too.
        putIndex(new brc(com.hikvision.hikconnect.alarmhost.scp.activity.AlarmMainActivity.class, new brf[] {
                new brf("onEventMainThread", com.hikvision.hikconnect.alarmhost.scp.activity.UpdatSubSystemEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.AlarmDelayEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.AlarmSubsystemEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.DetectorEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.AlarmStatusEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", unnamed.AlarmZoneEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.view.LanguageListActivity.class, new brf[] {
                new brf("updateStatus", unnamed.AlarmLanguageStatusEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.alarmhost.scp.activity.AlarmHostDelayActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.AlarmDelayEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.setting.ipc.ChannelListActivity.class, new brf[] {
                new brf("refreshChannel", com.videogo.eventbus.UpdateChannelListEvent.class, ThreadMode.MAIN),
        }));

        // AxiomMainNewActivity also uses "refresh", with a different event class. Entries are per
        // subscriber, so the two never collide.
        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.view.CardManagementActivity.class, new brf[] {
                new brf("refresh", com.videogo.eventbus.RefreshCardEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.view.LanguageSwitchProgressActivity.class, new brf[] {
                new brf("upgradeProgress", com.videogo.eventbus.UpgradeProgressEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.alarmhost.axiom.setting.AxiomDeviceSettingActivity.class, new brf[] {
                new brf("refreshLanguage", unnamed.AxiomLanguageRefreshEvent.class, ThreadMode.MAIN),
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
