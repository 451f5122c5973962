package unnamed;

/** Hears the device status tasks of {@link DeviceStatusManager}: each starts, updates, fails or completes. */
public interface DeviceStatusListener {

    void onStart(DeviceStatusEvent event);

    void onError(DeviceStatusEvent event, int errorCode);

    void onComplete(DeviceStatusEvent event);

    void onUpdate(DeviceStatusEvent event);
}
