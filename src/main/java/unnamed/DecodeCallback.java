package unnamed;

import com.hikvision.hikconnect.add.qrcode.parse.entity.QrCodeResult;

/** Told on the main thread what a device's label code says. */
public interface DecodeCallback {
    void onResult(QrCodeResult result);
}
