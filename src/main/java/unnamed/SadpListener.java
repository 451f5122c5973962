package unnamed;

import com.hikvision.ezviz.pub.sadp.SadpDeviceInfo;

/** Told of each device the local network search finds. */
public interface SadpListener {
    void onSadpDeviceFound(SadpDeviceInfo deviceInfo);
}
