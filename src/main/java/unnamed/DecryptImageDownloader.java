package unnamed;

import android.content.Context;

import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.oblatix.devicemgr.DeviceManager;
import com.videogo.pre.model.device.DeviceInfoExt;
import com.videogo.remoteplayback.RemoteListUtil;
import com.videogo.universalimageloader.core.download.DecryptFileInfo;

import java.io.IOException;
import java.io.InputStream;

/**
 * Opens device pictures. An encrypted one (its extra a DecryptFileInfo) opens only when one of the
 * device's known passwords matches the picture's key checksum; else there is no stream.
 */
public class DecryptImageDownloader extends BaseImageDownloader {

    public DecryptImageDownloader(Context context) {
        super(context);
    }

    @Override
    public InputStream getStream(String imageUri, Object extra) throws IOException {
        if (extra instanceof DecryptFileInfo) {
            DecryptFileInfo info = (DecryptFileInfo) extra;
            DeviceInfoExt device = (DeviceInfoExt) DeviceManager.getDevice(info.deviceSerial).local();
            if (device == null || RemoteListUtil.getDecryptKey(device.getDeviceInfoEx(), info.checksum) == null) {
                return null;
            }
        }
        return super.getStream(imageUri, extra);
    }
}
