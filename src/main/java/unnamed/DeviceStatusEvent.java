package unnamed;

/** One device status task, as {@link DeviceStatusListener} hears it. */
public class DeviceStatusEvent {
}
