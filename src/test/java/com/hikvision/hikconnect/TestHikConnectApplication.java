package com.hikvision.hikconnect;

import org.greenrobot.eventbus.EventBus;

import java.lang.reflect.Field;

/**
 * The app's own start, made again for each test (robolectric.properties names it). Robolectric
 * clears the main looper between tests but keeps the process's statics: a bus whose main-thread
 * poster had an event queued when a test ended would wait for it for ever and deliver no later
 * main-thread event. Each test therefore starts with the bus the app installs, as a new process does.
 */
public class TestHikConnectApplication extends HikConnectApplication {

    /**
     * A thread of an earlier test, still running, that asks for the bus while the app starts would make one
     * before the app installs its own: EventBus makes a missing bus under this lock, so such a thread waits
     * for the app's bus, as in a new process, which has no such thread.
     */
    @Override
    public void onCreate() {
        synchronized (EventBus.class) {
            startWithNewBus();
        }
    }

    private void startWithNewBus() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            Field installed = HikConnectApplication.class.getDeclaredField("eventBusInstalled");
            installed.setAccessible(true);
            installed.set(null, false);
            // ARouter, started once, starts the screens it opens without a context from this application.
            Field router = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
            router.setAccessible(true);
            router.set(null, this);
            // ButterKnife takes no click while the one before has not run out on the main looper,
            // which Robolectric clears between tests: a new process takes clicks.
            Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            clicks.setAccessible(true);
            clicks.set(null, true);
            // The devices added by their address are kept in the process: a new one has none.
            Field local = unnamed.LocalDeviceManager.class.getDeclaredField("localDevices");
            local.setAccessible(true);
            ((java.util.List<?>) local.get(unnamed.LocalDeviceManager.getInstance())).clear();
            // nor the players' forms of them (with their logins), which the live view keeps by local id.
            for (String name : new String[] {"deviceInfoCache", "cameraInfoCache"}) {
                Field cache = unnamed.DeviceCameraKey.class.getDeclaredField(name);
                cache.setAccessible(true);
                ((java.util.Map<?, ?>) cache.get(null)).clear();
            }
            // The device list's loader is the process's: a new one has none.
            dropDeviceListLoader();
            // The panels' push registration is the process's: a new one has not registered.
            unnamed.PushRegistrar.INSTANCE.stop();
            Field registered = unnamed.PushRegistrar.class.getDeclaredField("registered");
            registered.setAccessible(true);
            registered.set(null, false);
            // The panel message store keeps the database of the application that first opened it: a new process opens its own.
            Field store = unnamed.PyroMessageStore.class.getDeclaredField("instance");
            store.setAccessible(true);
            store.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onCreate();
        // A device has an Android id, which Android's System settings answer from the Secure ones; Robolectric's has
        // none, and its System settings keep their own.
        android.provider.Settings.Secure.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
        android.provider.Settings.System.putString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "0123456789abcdef");
    }

    /**
     * Robolectric never closes a test's pages, so they still listen to the process's device-list loader when
     * the test ends, and a load still running then posts its answer to the main looper, which may run it while
     * the next test sets up, before any application exists (the page's toast then failed): a process that
     * ends takes its pages with it.
     */
    @Override
    public void onTerminate() {
        try {
            dropDeviceListLoader();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        super.onTerminate();
    }

    private static void dropDeviceListLoader() throws ReflectiveOperationException {
        Field loader = com.oblatix.devicemgr.DeviceManager.class.getDeclaredField("_listLoader");
        loader.setAccessible(true);
        Object oldLoader = loader.get(null);
        if (oldLoader != null) {
            Field listeners = com.oblatix.devicemgr.loader.DeviceListLoader.class.getDeclaredField("listeners");
            listeners.setAccessible(true);
            ((java.util.List<?>) listeners.get(oldLoader)).clear();
        }
        loader.set(null, null);
    }
}
