package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

import org.greenrobot.eventbus.EventBus;

/**
 * The door stations' fingerprint lock (a door opens only after a fingerprint check while it is
 * on), kept per device, and the news that a door was opened or closed.
 */
public class DoorStateHelper {

    private static SharedPreferences preferences() {
        return LocalInfo.getInstance().context.getSharedPreferences("door_fingerprint_lock", Context.MODE_PRIVATE);
    }

    /** Whether the door asks for a fingerprint before it opens. */
    public static boolean isSupported(String deviceSerial) {
        return preferences().getBoolean(deviceSerial, false);
    }

    public static void setLocked(String deviceSerial, boolean locked) {
        preferences().edit().putBoolean(deviceSerial, locked).apply();
    }

    /** Tells the screens that the device's door has been opened or closed. */
    public static void notifyDoorStateChanged(String deviceSerial, Context context) {
        EventBus.getDefault().post(new DoorStatusEvent(deviceSerial));
    }

    /** The door page's door operation has ended: the screens read the door anew. */
    public static void close(String deviceSerial, Context context) {
        notifyDoorStateChanged(deviceSerial, context);
    }
}
