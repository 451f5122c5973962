/*
 * Parses the text printed in a device label's QR code on one shared background thread and hands
 * the result back on the main thread. The worker thread and its handler are static and created
 * together; init starts them only once, and decode calls init itself, so callers need not. release
 * quits the worker, and the next decode starts a new one.
 */
package unnamed;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;

import com.hikvision.hikconnect.add.qrcode.parse.entity.QrCodeResult;

/**
 * Reads a device label's QR text off the main thread: its lines are the serial, the
 * verification code, the model and the firmware version, the later ones optional.
 */
public final class QrDecodeManager {

    private static HandlerThread worker;
    private static Handler handler;

    private QrDecodeManager() {
    }

    public static synchronized void init() {
        if (worker == null) {
            worker = new HandlerThread("qr label");
            worker.start();
            handler = new Handler(worker.getLooper());
        }
    }

    public static synchronized void release() {
        if (worker != null) {
            worker.quit();
            worker = null;
            handler = null;
        }
    }

    /**
     * The parse runs on the worker, but the callback is posted to the main looper, so the callback
     * can touch views.
     */
    public static synchronized void decode(final String text, final DecodeCallback callback) {
        init();
        final Handler main = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                final QrCodeResult result = parse(text);
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onResult(result);
                    }
                });
            }
        });
    }

    static QrCodeResult parse(String text) {
        // Trims the text, then splits on runs of line breaks along with the spaces around them, so
        // blank lines collapse. For example, "AB12\r\n  XY\n\nM1" gives three lines: AB12, XY and
        // M1, and the version is left "". Null text gives no lines, so all four fields are "".
        String[] lines = text == null ? new String[0] : text.trim().split("\\s*[\\r\\n]+\\s*");
        QrCodeResult result = new QrCodeResult();
        result.setSerialNo(lines.length > 0 ? lines[0] : "");
        result.setVerifyCode(lines.length > 1 ? lines[1] : "");
        result.setDeviceType(lines.length > 2 ? lines[2] : "");
        result.setDeviceVersion(lines.length > 3 ? lines[3] : "");
        return result;
    }
}
