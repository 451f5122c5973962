package unnamed;

import android.util.Base64;

/** The cloud relay's encoding of a request's bytes: Base64 on one line. */
public final class PayloadEncoder {
    private PayloadEncoder() {
    }

    public static String encode(byte[] bytes) {
        return Base64.encodeToString(bytes, Base64.NO_WRAP);
    }
}
