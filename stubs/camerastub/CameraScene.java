package camerastub;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

/**
 * Stand-in for what the phone's camera sees: a printed QR code held in front of the lens (its text
 * set with {@link #show}, or by the system property camera.qr), or nothing. {@link #frame} gives
 * one preview frame of it in the camera's NV21 format: the code in black on white in the middle,
 * or a plain grey picture when nothing is held up.
 */
public final class CameraScene {

    private static volatile String shown = System.getProperty("camera.qr");

    private CameraScene() {
    }

    /** Holds a QR code with this text in front of the lens; null takes it away. */
    public static void show(String text) {
        shown = text;
    }

    public static byte[] frame(int width, int height) {
        byte[] nv21 = new byte[width * height * 3 / 2];
        java.util.Arrays.fill(nv21, (byte) 128);
        String text = shown;
        if (text == null || text.isEmpty()) {
            return nv21;
        }
        int side = Math.min(width, height) * 3 / 4;
        BitMatrix code;
        try {
            code = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, side, side);
        } catch (WriterException e) {
            return nv21;
        }
        int left = (width - code.getWidth()) / 2;
        int top = (height - code.getHeight()) / 2;
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                nv21[(top + y) * width + left + x] = code.get(x, y) ? (byte) 0 : (byte) 255;
            }
        }
        return nv21;
    }
}
