package com.hikvision.ezviz.pub.sadp;

import cloudstub.AddArea;

/**
 * Stand-in for the device search SDK: devices on the phone's network answer an inquiry, and a
 * device announces itself when it joins. Answers come on the SDK's own thread.
 */
public final class Sadp {

    /** Told of each device that answers. */
    public interface Listener {
        void onDeviceFound(SadpDeviceInfo device);
    }

    private static volatile Listener listener;

    private Sadp() {
    }

    /** Starts listening and sends a first inquiry. */
    public static void start(Listener l) {
        listener = l;
        inquiry();
    }

    /** Asks the devices on the network to answer. */
    public static void inquiry() {
        final Listener l = listener;
        if (l == null) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                for (SadpDeviceInfo device : AddArea.devicesOnPhoneNetwork()) {
                    l.onDeviceFound(device);
                }
            }
        }, "sadp").start();
    }

    /** A device that joined the network says hello. */
    public static void announce(SadpDeviceInfo device) {
        Listener l = listener;
        if (l != null) {
            l.onDeviceFound(device);
        }
    }

    public static void stop() {
        listener = null;
    }
}
