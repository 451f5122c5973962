package unnamed;

import com.oblatix.ezplayer.param.CameraParam;

/**
 * 抓图路径: where a camera's captures go, without extension.
 */
public final class CaptureUtil {

    private CaptureUtil() {
    }

    public static String getCapturePath(CameraParam camera) {
        return camera.getCaptureFilePath(System.currentTimeMillis())[0];
    }
}
