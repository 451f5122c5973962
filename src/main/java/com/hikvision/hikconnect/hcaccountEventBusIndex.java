package com.hikvision.hikconnect;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.ThreadMode;

import unnamed.brc;
import unnamed.brd;
import unnamed.bre;
import unnamed.brf;

/** Maps subscriber classes to their event handler methods. */
public class hcaccountEventBusIndex implements bre {
    private static final Map<Class<?>, brd> SUBSCRIBER_INDEX;

    static {
        SUBSCRIBER_INDEX = new HashMap<Class<?>, brd>();

        // LoginActivity listens only for GuestEvent. The method name string must match the real
        // handler, since nothing here checks it.
        putIndex(new brc(com.hikvision.hikconnect.account.login.LoginActivity.class, new brf[] {
                new brf("onEventMainThread", com.videogo.eventbus.GuestEvent.class, ThreadMode.MAIN),
        }));

        // The three terminalbind screens each list TerminalBindEvent separately. Lookup never
        // walks packages or supertypes.
        putIndex(new brc(com.hikvision.hikconnect.account.terminalbind.AccountSafeActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.account.terminalbind.TerminalListActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

        putIndex(new brc(com.hikvision.hikconnect.account.terminalbind.TerminalValidateCodeGetActivity.class, new brf[] {
                new brf("onEventMainThread", unnamed.TerminalBindEvent.class, ThreadMode.MAIN),
        }));

    }

    /**
     * HashMap.put overwrites on an equal key, so the last registration of a class wins.
     */
    private static void putIndex(brd info) {
        SUBSCRIBER_INDEX.put(info.a(), info);
    }

    /**
     * Returns null for classes not registered above.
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
