/*
 * Runs the scan loop between the camera and a decode thread: this main-thread handler asks
 * CameraManager for one frame, the frame goes to a handler on its own thread for ZXing to decode,
 * and the outcome comes back here as a message. A failed frame leads to the next request at once;
 * a found code goes to the activity and no further frame is asked for.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Vector;

/**
 * Drives a scanner's live scan: asks the camera for a frame, decodes it off the main thread, and
 * asks again until a code is found, which goes to the screen. Scanning then rests until the
 * screen sends {@code R.id.restart_preview}.
 */
public class CaptureController extends Handler {

    private final QrCaptureCallback callback;
    private final HandlerThread decodeThread = new HandlerThread("qr decode");
    private final Handler decoder;
    private final MultiFormatReader reader = new MultiFormatReader();
    private boolean running = true;

    public CaptureController(Activity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        // The activity must implement QrCaptureCallback, or this cast throws.
        callback = (QrCaptureCallback) activity;
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // A null or empty format list falls back to QR codes only.
        Collection<BarcodeFormat> formats = decodeFormats == null || decodeFormats.isEmpty()
                ? EnumSet.of(BarcodeFormat.QR_CODE) : decodeFormats;
        hints.put(DecodeHintType.POSSIBLE_FORMATS, formats);
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        reader.setHints(hints);
        decodeThread.start();
        decoder = new Handler(decodeThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                decode((byte[]) msg.obj, msg.arg1, msg.arg2);
            }
        };
        // The first frame is asked for here, so scanning starts as soon as the controller exists.
        requestFrame();
    }

    private void requestFrame() {
        if (running && CameraManager.get() != null) {
            CameraManager.get().requestPreviewFrame(decoder, R.id.decode);
        }
    }

    private void decode(byte[] data, int width, int height) {
        Result result = null;
        try {
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // no code in this frame
        } finally {
            // Reset after every frame, found or not, so the reader keeps no state from one frame
            // to the next.
            reader.reset();
        }
        // Posted to this handler, so the outcome is handled on the main thread.
        obtainMessage(result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        // After quit, messages already queued or still coming from the decode thread are ignored.
        if (!running) {
            return;
        }
        if (msg.what == R.id.decode_succeeded) {
            callback.onQrCodeScanned((Result) msg.obj);
        } else if (msg.what == R.id.decode_failed || msg.what == R.id.restart_preview) {
            if (msg.what == R.id.restart_preview && callback.getViewfinderView() != null) {
                callback.getViewfinderView().drawViewfinder();
            }
            // Each failed frame leads straight to the next request, which is the loop's only way
            // to go on.
            requestFrame();
        }
    }

    /** Stops scanning for good. */
    public void quit() {
        running = false;
        removeCallbacksAndMessages(null);
        decodeThread.quit();
    }
}
