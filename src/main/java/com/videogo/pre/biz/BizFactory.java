package com.videogo.pre.biz;

import com.videogo.pre.biz.device.IDeviceBiz;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.biz.device.impl.VideoIntercomBiz;
import com.videogo.pre.biz.device.IEntraceGuardBiz;
import com.videogo.pre.biz.device.IPyronixBiz;
import com.videogo.pre.biz.device.impl.DeviceBiz;
import com.videogo.pre.biz.device.IVideoIntercomBiz;
import com.videogo.pre.biz.device.IAlarmHostBiz;
import com.videogo.pre.biz.device.impl.AlarmHostBiz;
import com.videogo.pre.biz.device.impl.EntraceGuardBiz;
import com.videogo.pre.biz.device.impl.EvbezaBiz;
import com.videogo.pre.biz.device.impl.VideoIntercomBiz;
import com.videogo.pre.biz.guest.IGuestBiz;
import com.videogo.pre.biz.guest.impl.GuestBiz;
import com.videogo.pre.biz.user.IAccountBiz;
import com.videogo.pre.biz.user.ILoginBiz;
import com.videogo.pre.biz.user.impl.AccountBiz;
import com.videogo.pre.biz.user.impl.LoginBiz;

import java.util.HashMap;
import java.util.Map;

/**
 * Gives the business object that implements a biz interface; one instance each.
 */
public final class BizFactory {

    private static final Map<Class<?>, Object> BIZ = new HashMap<>();

    private BizFactory() {
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T create(Class<T> type) {
        Object biz = BIZ.get(type);
        if (biz == null) {
            biz = newBiz(type);
            BIZ.put(type, biz);
        }
        return (T) biz;
    }

    private static Object newBiz(Class<?> type) {
        if (type == ILoginBiz.class) {
            return new LoginBiz();
        }
        if (type == IPyronixBiz.class) {
            return new EvbezaBiz();
        }
        if (type == IGuestBiz.class) {
            return new GuestBiz();
        }
        if (type == IEntraceGuardBiz.class) {
            return new EntraceGuardBiz();
        }
        if (type == IAlarmHostBiz.class) {
            return new AlarmHostBiz();
        }
        if (type == IAccountBiz.class) {
            return new AccountBiz();
        }
        if (type == IDeviceBiz.class) {
            return new DeviceBiz();
        }
        if (type == IVideoIntercomBiz.class) {
            return new VideoIntercomBiz();
        }
        throw new IllegalArgumentException("no biz for " + type.getName());
    }
}
