package unnamed;

/** Posted when a device changed; the update's type tells what changed (5, 23, 31 and 99 touch the list). */
public class DeviceUpdateEvent {

    public final UpdateInfo updateInfo;

    public DeviceUpdateEvent(int type) {
        this.updateInfo = new UpdateInfo(type);
    }

    /** What changed on the device. */
    public static class UpdateInfo {

        private final int type;

        public UpdateInfo(int type) {
            this.type = type;
        }

        public int getType() {
            return type;
        }
    }
}
