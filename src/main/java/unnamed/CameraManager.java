/*
 * Holds the one camera the QR scanners share: openDriver opens it on the given surface, sized near
 * 640 x 480 and turned for portrait, and starts the preview. requestPreviewFrame arms a one-shot
 * callback that posts the next frame to a handler, which is how CaptureController pulls frames one
 * at a time. The surface callbacks keep the last holder so that reopen can restart the camera
 * after release.
 */
package unnamed;

import android.content.Context;
import android.hardware.Camera;
import android.os.Handler;
import android.view.SurfaceHolder;

import org.greenrobot.eventbus.EventBus;

import java.io.IOException;
import java.util.List;

/**
 * The camera of the QR scanners: opens it on the preview surface (portrait), hands single preview
 * frames to the decoder, and switches the torch.
 */
public final class CameraManager {

    private static CameraManager instance;
    /** The height of the scanner's screen, which the preview may fill. */
    private static int previewHeight;

    private Camera camera;
    private SurfaceHolder holder;
    private boolean previewing;
    private Camera.Size previewSize;
    private Handler frameHandler;
    private int frameMessage;

    /**
     * Runs once per requestPreviewFrame; the handler is taken and cleared under the lock, so a
     * frame arriving after closeDriver finds null and is dropped.
     */
    private final Camera.PreviewCallback frameCallback = new Camera.PreviewCallback() {
        @Override
        public void onPreviewFrame(byte[] data, Camera camera) {
            Handler handler;
            synchronized (CameraManager.this) {
                handler = frameHandler;
                frameHandler = null;
            }
            if (handler != null && previewSize != null) {
                // arg1 and arg2 carry the preview width and height, which the decoder needs to
                // read the raw frame bytes.
                handler.obtainMessage(frameMessage, previewSize.width, previewSize.height, data).sendToTarget();
            }
        }
    };

    private CameraManager() {
    }

    /**
     * Creates the instance only once; get and getInstance return null until this has run.
     */
    public static synchronized void init(Context context) {
        if (instance == null) {
            instance = new CameraManager();
        }
    }

    public static CameraManager get() {
        return instance;
    }

    public static CameraManager getInstance() {
        return instance;
    }

    public static void setPreviewHeight(int height) {
        previewHeight = height;
    }

    public synchronized void openDriver(SurfaceHolder surfaceHolder) throws IOException {
        holder = surfaceHolder;
        // The camera is opened only when none is held; a second call just restarts a stopped
        // preview.
        if (camera == null) {
            Camera opened = Camera.open();
            if (opened == null) {
                throw new IOException("no camera");
            }
            try {
                opened.setPreviewDisplay(surfaceHolder);
                Camera.Parameters parameters = opened.getParameters();
                Camera.Size size = closestSize(parameters.getSupportedPreviewSizes());
                if (size != null) {
                    parameters.setPreviewSize(size.width, size.height);
                    opened.setParameters(parameters);
                }
                opened.setDisplayOrientation(90);
            } catch (IOException | RuntimeException e) {
                // Releasing before rethrowing leaves camera null, so a later openDriver or reopen
                // can try again.
                opened.release();
                throw e;
            }
            camera = opened;
            // Read back after setting, so previewSize is whatever the camera accepted, or its
            // default when no size was chosen.
            previewSize = camera.getParameters().getPreviewSize();
        }
        if (!previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The supported size nearest 640 x 480. */
    private static Camera.Size closestSize(List<Camera.Size> sizes) {
        Camera.Size best = null;
        if (sizes != null) {
            for (Camera.Size size : sizes) {
                // Compares areas only: with 720 x 480 (off by 38400) and 352 x 288 (off by
                // 205824), 720 x 480 wins; on a tie the earlier size stays, and a null or empty
                // list gives null.
                if (best == null || Math.abs(size.width * size.height - 640 * 480) < Math.abs(best.width * best.height - 640 * 480)) {
                    best = size;
                }
            }
        }
        return best;
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // The torch goes off first because setTorch does nothing once camera is null.
            turnOffFlashlight();
            camera.stopPreview();
            camera.release();
            camera = null;
        }
        previewing = false;
        frameHandler = null;
    }

    /** Lets the camera go for other apps. */
    public void release() {
        closeDriver();
    }

    /** Opens the camera again on the last surface, after another app had it. */
    public void reopen() {
        if (holder != null) {
            try {
                openDriver(holder);
            } catch (IOException | RuntimeException e) {
                Logger.logError("CameraManager", "reopen failed", e);
            }
        }
    }

    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        holder = surfaceHolder;
    }

    /** Asks the scanner for a preview as wide as the surface and as tall as the camera's proportions want. */
    public void surfaceChanged(SurfaceHolder surfaceHolder, int format, int width, int height) {
        holder = surfaceHolder;
        Camera.Size size = previewSize;
        if (size != null && size.height > 0 && width > 0) {
            // Integer math: a 1080-wide surface with a 640 x 480 preview wants 1080 * 640 / 480 =
            // 1440, capped to previewHeight when that is set, e.g. 1200.
            int wanted = width * size.width / size.height;
            EventBus.getDefault().post(new PreviewSizeEvent(width, previewHeight > 0 ? Math.min(wanted, previewHeight) : wanted));
        }
    }

    public void surfaceDestroyed(SurfaceHolder surfaceHolder) {
        holder = null;
    }

    /** The next preview frame goes to the handler as message what, with its width and height. */
    public synchronized void requestPreviewFrame(Handler handler, int what) {
        // When the camera is closed or not previewing, the request is dropped, so no frame comes
        // back and the caller's loop stops until it asks again.
        if (camera != null && previewing) {
            frameHandler = handler;
            frameMessage = what;
            camera.setOneShotPreviewCallback(frameCallback);
        }
    }

    public void turnOnFlashlight() {
        setTorch(true);
    }

    public void turnOffFlashlight() {
        setTorch(false);
    }

    public void openFlash() {
        setTorch(true);
    }

    public void closeFlash() {
        setTorch(false);
    }

    private synchronized void setTorch(boolean on) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        parameters.setFlashMode(on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF);
        camera.setParameters(parameters);
    }
}
