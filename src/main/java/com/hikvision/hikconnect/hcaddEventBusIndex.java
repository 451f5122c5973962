/*
 * Supplies EventBus with handler tables for eight device-adding screens: QR scanning, doorbell
 * chime choice, device type and subtype selection, batch add, SADP and wireless lists, and the
 * local add home page. Each table names a method and the event class it takes, all delivered on
 * the main thread. putIndex stores the tables in one static map, and getSubscriberInfo looks them
 * up by subscriber class.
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
public class hcaddEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        // Both event classes on this screen share the name onEventMainThread. Each entry resolves
        // to the overload that takes its class.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.qrcode.activity.QrCodeCaptureActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.PreviewSizeEvent.class, ThreadMode.MAIN),
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.LoginEvent.class, ThreadMode.MAIN),
        }));

        // The event type here is a bean class, ChimeInfo, rather than an event wrapper. Any
        // ChimeInfo posted to the bus reaches this handler.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onUpdateChimeInfo", com.videogo.pre.http.bean.device.doorbell.ChimeInfo.class, ThreadMode.MAIN),
        }));

        // SelectDeviceTypeActivity and DeviceSubTypeChooseActivity both listen for
        // DeviceTypeClickEvent under different method names. One post reaches both screens when
        // both are registered.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onClickMain", com.hikvision.hikconnect.add.choose.DeviceTypeChooseAdapter.DeviceTypeClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.activity.BatchAddActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onFinishClick", com.hikvision.hikconnect.add.BatchAddFinishClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.sadp.SADPDeviceListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.mcu.iVMS.business.sadpdevice.RefreshSadpListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.w2s.wirelessconfig.W2sWireLessConfigActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.W2sWifiConfigEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.choose.DeviceSubTypeChooseActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onClickEvent", com.hikvision.hikconnect.add.choose.DeviceTypeChooseAdapter.DeviceTypeClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A later put for a class already in the map overwrites it.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // EventBus asks each index in turn, and null here passes the class on.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
