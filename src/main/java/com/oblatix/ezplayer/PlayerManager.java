package com.oblatix.ezplayer;

import com.oblatix.ezplayer.common.GlobalHolder;
import com.oblatix.ezplayer.common.StreamClientManager;
import com.oblatix.ezplayer.param.DeviceParam;
import com.oblatix.ezplayer.param.GlobalParam;
import com.oblatix.ezplayer.param.RemoteParam;
import com.oblatix.ezplayer.report.preconnect.P2PPreConnectInfo;
import com.oblatix.ezplayer.utils.LogHelper;
import com.oblatix.ezvizlog.OblatixLog;

import android.app.Application;

/** The engine's entry for the app: set it up at start, and connect the cached devices ahead. */
public class PlayerManager {

    private static final String TAG = "PlayerManager";

    private PlayerManager() {
    }

    /** Called once by the Application with the app's parameter implementations. */
    public static void init(Application application, GlobalParam globalParam, RemoteParam remoteParam) {
        GlobalHolder.init(application, globalParam, remoteParam);
    }

    /**
     * Connects, in the background, to each cloud device the app has cached, so that its first play
     * starts sooner; reports the preconnect once when any device was connected.
     */
    public static void startCachePreconnect() {
        if (GlobalHolder.globalParam == null) {
            return;
        }
        GlobalHolder.remoteExecutor.execute(() -> {
            int count = 0;
            for (Object device : GlobalHolder.globalParam.getAllCacheDeviceImpl()) {
                DeviceParam param = GlobalHolder.convertDevice(device);
                if (param != null && StreamClientManager.getInstance().preconnect(param)) {
                    count++;
                }
            }
            LogHelper.d(TAG, "startCachePreconnect:" + count);
            if (count > 0) {
                P2PPreConnectInfo info = new P2PPreConnectInfo(null);
                OblatixLog.group(new String[] {info.getJSONString(null)});
            }
        });
    }
}
