package hoststub;

import android.hardware.Camera;
import android.os.Handler;
import android.os.Looper;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowCamera;

import camerastub.CameraScene;

import javax.imageio.ImageIO;

/**
 * The phone's camera on this host: Robolectric's camera, whose preview frames show the scene of
 * the stand-in {@link CameraScene}, one a tenth of a second (real time) after it is asked for, and
 * whose picture is a JPEG of that scene at the picture size.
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
    protected void takePicture(Camera.ShutterCallback shutter, Camera.PictureCallback raw, Camera.PictureCallback jpeg) {
        if (shutter != null) {
            shutter.onShutter();
        }
        if (jpeg != null) {
            Camera.Size size = getParameters().getPictureSize();
            BufferedImage picture = new BufferedImage(size.width, size.height, BufferedImage.TYPE_BYTE_GRAY);
            byte[] luma = Arrays.copyOf(CameraScene.frame(size.width, size.height), size.width * size.height);
            picture.getRaster().setDataElements(0, 0, size.width, size.height, luma);
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try {
                ImageIO.write(picture, "jpg", out);
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            jpeg.onPictureTaken(out.toByteArray(), camera);
        }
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
