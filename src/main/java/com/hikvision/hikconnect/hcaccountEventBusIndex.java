/*
 * Indexes the EventBus handlers of four account screens, all on the main thread. The login
 * activity listens for GuestEvent, and three terminal-binding activities each listen for
 * TerminalBindEvent. The static initializer fills the map through putIndex, and class
 * initialization finishes before getSubscriberInfo can run.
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
public class hcaccountEventBusIndex implements SubscriberInfoIndex {
    private static final Map<Class<?>, SubscriberInfo> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, SubscriberInfo>();

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.account.login.LoginActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", com.videogo.eventbus.GuestEvent.class, ThreadMode.MAIN),
        }));

        // One TerminalBindEvent post reaches every registered instance of these three activities,
        // each through its own onEventMainThread.
        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.account.terminalbind.AccountSafeActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.account.terminalbind.TerminalListActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new SimpleSubscriberInfo(com.hikvision.hikconnect.account.terminalbind.TerminalValidateCodeGetActivity.class, true, new SubscriberMethodInfo[] {
                new SubscriberMethodInfo("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * A second put for the same class replaces the first and drops its handlers.
     */
    private static void putIndex(SubscriberInfo info) {
        SUBSCRIBER_INDEX.put(info.getSubscriberClass(), info);
    }

    @Override
    public final SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        // Only reads; nothing changes the map after the static block.
        SubscriberInfo info = SUBSCRIBER_INDEX.get(subscriberClass);
        if (info != null) {
            return info;
        } else {
            return null;
        }
    }
}
