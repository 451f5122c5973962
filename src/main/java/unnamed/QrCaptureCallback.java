package unnamed;

import android.view.SurfaceView;

import com.google.zxing.Result;
import com.zijunlin.Zxing.Demo.view.ViewfinderView;

/** A QR scanning screen: where the camera shows and what the scan found. */
public interface QrCaptureCallback {

    SurfaceView getPreviewView();

    ViewfinderView getViewfinderView();

    void onQrCodeScanned(Result result);
}
