package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcaddEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // Two event classes are handled under one method name. The strings must stay in step with
        // the real methods, because the compiler does not check them.
        putIndex(new brc(com.hikvision.hikconnect.add.qrcode.activity.QrCodeCaptureActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.QrCodeScanEvent.class, ThreadMode.MAIN),
                new brf("onEventMainThread", com.videogo.eventbus.LoginEvent.class, ThreadMode.MAIN),
        }));

        // The event class here is ChimeInfo from a bean package. Any class can serve as the event
        // key.
        putIndex(new brc(com.hikvision.hikconnect.add.devices.doorbell.oblatix.ChimeTypeSelectActivity.class, new brf[] {
                new brf("onUpdateChimeInfo", com.videogo.pre.http.bean.device.doorbell.ChimeInfo.class, ThreadMode.MAIN),
        }));

        // DeviceTypeClickEvent is handled here as "onClickMain" and by DeviceSubTypeChooseActivity
        // as "onClickEvent". Renaming one does not affect the other.
        putIndex(new brc(com.hikvision.hikconnect.add.choose.SelectDeviceTypeActivity.class, new brf[] {
                new brf("onClickMain", com.hikvision.hikconnect.add.choose.DeviceTypeChooseAdapter.DeviceTypeClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.add.activity.BatchAddActivity.class, new brf[] {
                new brf("onFinishClick", com.hikvision.hikconnect.add.BatchAddFinishClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.add.sadp.SADPDeviceListActivity.class, new brf[] {
                new brf("onEventMainThread", com.mcu.iVMS.business.sadpdevice.RefreshSadpListEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.add.w2s.wirelessconfig.W2sWireLessConfigActivity.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.W2sWifiConfigEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.add.choose.DeviceSubTypeChooseActivity.class, new brf[] {
                new brf("onClickEvent", com.hikvision.hikconnect.add.choose.DeviceTypeChooseAdapter.DeviceTypeClickEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.add.localdevice.AddDeviceHomeActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.DeviceUpdateEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites, so a repeated class keeps only its later entry.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null for any class not registered above. Subclasses are not matched.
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
