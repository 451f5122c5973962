package unnamed;

import android.util.Base64;

import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.Mac;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.PBEKeySpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * The hotspot setup's protection: a key from the device's verification code (PBKDF2 with the
 * device's salt and iterations), an authorization that answers the device's challenge for the Wi-Fi
 * (HMAC-SHA256), and the Wi-Fi password encrypted with the key (AES-CBC, a fresh iv).
 */
public final class ApConfigCrypto {

    /** What a setup request carries. */
    public static final class AuthInfo {
        public final String authorization;
        public final String password;
        public final String iv;

        AuthInfo(String authorization, String password, String iv) {
            this.authorization = authorization;
            this.password = password;
            this.iv = iv;
        }
    }

    private ApConfigCrypto() {
    }

    /** Null when the data cannot make a key (no code, a bad salt). */
    public static AuthInfo generate(String code, String salt, String ssid, String password, int iterations, String challenge) {
        if (code == null || salt == null || challenge == null || ssid == null || password == null) {
            return null;
        }
        try {
            SecretKeySpec key = new SecretKeySpec(SecretKeyFactory.getInstance("PBKDF2WithHmacSHA256").generateSecret(
                    new PBEKeySpec(code.toCharArray(), unhex(salt), iterations, 256)).getEncoded(), "AES");
            Mac mac = Mac.getInstance("HmacSHA256");
            mac.init(key);
            String authorization = hex(mac.doFinal((challenge + ssid).getBytes(StandardCharsets.UTF_8)));
            byte[] iv = new byte[16];
            new SecureRandom().nextBytes(iv);
            Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
            cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
            String encrypted = Base64.encodeToString(cipher.doFinal(password.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
            return new AuthInfo(authorization, encrypted, hex(iv));
        } catch (GeneralSecurityException | IllegalArgumentException e) {
            return null;
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02x", b));
        }
        return sb.toString();
    }

    private static byte[] unhex(String hex) {
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }
}
