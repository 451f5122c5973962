package unnamed;

import com.videogo.camera.CameraInfoEx;

/** Names of the cached pictures of cameras. */
public final class ImageRequestManager {

    private ImageRequestManager() {
    }

    /** The key a camera's pictures are cached under. */
    public static String getCameraKey(CameraInfoEx camera) {
        return camera.getCameraId();
    }
}
