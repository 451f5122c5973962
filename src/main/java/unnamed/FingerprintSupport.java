package unnamed;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;

/** Whether this device can log in by fingerprint: a sensor with at least one enrolled finger. */
public class FingerprintSupport {

    public static boolean isSupported() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }
}
