package hoststub;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import camerastub.CameraScene;

/**
 * The phone's camera on this host: Robolectric's camera, whose preview frames show the scene of
 * the stand-in {@link CameraScene}, one a tenth of a second (real time) after it is asked for.
 */
@Implements(Camera.class)
public class ShadowSceneCamera extends ShadowCamera {

    /** The camera's frame clock: frames come in real time, as from a sensor. */
    private static final ScheduledExecutorService FRAMES = Executors.newSingleThreadScheduledExecutor(r -> {
        Thread t = new Thread(r, "camera frames");
        t.setDaemon(true);
        return t;
    });

    /** The camera opened last, while it is open. */
    public static volatile Camera lastOpened;

    @RealObject
    private Camera camera;

    @Implementation
    protected static Camera open() {
        lastOpened = ShadowCamera.open();
        return lastOpened;
    }

    @Implementation
    @Override
    protected void setOneShotPreviewCallback(final Camera.PreviewCallback callback) {
        super.setOneShotPreviewCallback(callback);
        final Camera.Size size = getParameters().getPreviewSize();
        FRAMES.schedule(() -> new Handler(Looper.getMainLooper()).post(() -> {
            if (!isReleased()) {
                callback.onPreviewFrame(CameraScene.frame(size.width, size.height), camera);
            }
        }), 100, TimeUnit.MILLISECONDS);
    }

    @Implementation
    @Override
    protected void release() {
        super.release();
        if (lastOpened == camera) {
            lastOpened = null;
        }
    }
}
