package com.hikvision.hikconnect.add;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;

import com.videogo.pre.CloudStub;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import camerastub.CameraScene;
import hoststub.HostSurfaces;

/** Opens the add flow's screens as the app does, and waits for where they lead. */
public final class AddFlow {

    private AddFlow() {
    }

    /**
     * Forgets on the phone the stand-in's devices that a test added, so that later tests see the
     * account as the stand-in starts it.
     */
    public static void forgetAddedDevices() {
        for (String serial : new String[]{"C00000008", "C00000009", "C00000010", "C00000011"}) {
            unnamed.DeviceCacheRepository.INSTANCE.deleteDevice(serial).local();
        }
        com.oblatix.devicemgr.DeviceManager.clearCache();
    }

    /**
     * Screens that the router opens without a context start from the application: on this host a
     * new one each test, which the router, set up once, is told of here.
     */
    public static void routeFromThisApplication() throws ReflectiveOperationException {
        java.lang.reflect.Field context = Class.forName("com.alibaba.android.arouter.launcher._ARouter").getDeclaredField("mContext");
        context.setAccessible(true);
        context.set(null, RuntimeEnvironment.getApplication());
    }

    /** A scanner opened with the camera allowed and its surface made, the camera showing the code. */
    public static <A extends Activity> A scan(Class<A> scanner, Intent intent, String code) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        CameraScene.show(code);
        A activity = Robolectric.buildActivity(scanner, intent).setup().get();
        HostSurfaces.create(activity);
        return activity;
    }

    /** The next screen the activity starts, waited for; the system's permission requests pass by. */
    public static Intent next(Activity activity) throws InterruptedException {
        Intent[] next = new Intent[1];
        CloudStub.idleUntil(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null && next[0].getComponent() != null);
        return next[0];
    }

    /** The next screen started from anywhere in the app, waited for. */
    public static Intent nextInApp() throws InterruptedException {
        Intent[] next = new Intent[1];
        CloudStub.idleUntil(() -> (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && next[0].getComponent() != null);
        return next[0];
    }

    /** The screen the intent opens, created as Android would. */
    public static <A extends Activity> A open(Class<A> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }
}
