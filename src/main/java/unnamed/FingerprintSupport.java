package unnamed;

import android.support.v4.hardware.fingerprint.FingerprintManagerCompat;
import android.support.v4.os.CancellationSignal;

/**
 * Whether this device can log in by fingerprint (a sensor with at least one enrolled finger), and
 * one fingerprint check at a time through the support library.
 */
public class FingerprintSupport {

    /** What a fingerprint check tells its caller, on the main thread. */
    public interface AuthenticationCallback {
        void onNoEnrolledFingerprints();

        void onAuthenticationStart();

        void onAuthenticationError(int errMsgId, CharSequence errString);

        void onAuthenticationFailed();

        void onAuthenticationHelp(int helpMsgId, CharSequence helpString);

        void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result);

        void onAuthenticationCancel();
    }

    private static CancellationSignal cancellationSignal;
    private static AuthenticationCallback currentCallback;

    public static boolean isSupported() {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context);
        return manager.isHardwareDetected() && manager.hasEnrolledFingerprints();
    }

    /** Starts a check for the callback, ending the one before it. */
    public static void authenticate(final AuthenticationCallback callback) {
        FingerprintManagerCompat manager = FingerprintManagerCompat.from(LocalInfo.getInstance().context);
        if (!manager.hasEnrolledFingerprints()) {
            callback.onNoEnrolledFingerprints();
            return;
        }
        cancelAuthentication();
        final CancellationSignal signal = new CancellationSignal();
        cancellationSignal = signal;
        currentCallback = callback;
        callback.onAuthenticationStart();
        manager.authenticate(null, 0, signal, new FingerprintManagerCompat.AuthenticationCallback() {
            @Override
            public void onAuthenticationError(int errMsgId, CharSequence errString) {
                if (finish(signal)) {
                    callback.onAuthenticationError(errMsgId, errString);
                }
            }

            @Override
            public void onAuthenticationHelp(int helpMsgId, CharSequence helpString) {
                if (signal == cancellationSignal) {
                    callback.onAuthenticationHelp(helpMsgId, helpString);
                }
            }

            @Override
            public void onAuthenticationSucceeded(FingerprintManagerCompat.AuthenticationResult result) {
                if (finish(signal)) {
                    callback.onAuthenticationSucceeded(result);
                }
            }

            @Override
            public void onAuthenticationFailed() {
                if (signal == cancellationSignal) {
                    callback.onAuthenticationFailed();
                }
            }
        }, null);
    }

    /** Ends the running check, if any, and tells its callback. */
    public static void cancelAuthentication() {
        CancellationSignal signal = cancellationSignal;
        AuthenticationCallback callback = currentCallback;
        if (finish(signal)) {
            signal.cancel();
            callback.onAuthenticationCancel();
        }
    }

    /** Whether the signal is the running check's; it stops being so. */
    private static boolean finish(CancellationSignal signal) {
        if (signal == null || signal != cancellationSignal) {
            return false;
        }
        cancellationSignal = null;
        currentCallback = null;
        return true;
    }
}
