package unnamed;

/** The summary row (device count and power) of an alarm hub in the home list. */
public class DeviceSummaryItem {

    public final DeviceItem deviceInfo;

    public DeviceSummaryItem(DeviceItem deviceInfo) {
        this.deviceInfo = deviceInfo;
    }
}
